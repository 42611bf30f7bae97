package valneRen.game;

import valneRen.game.SoldierData.BagConfig;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.PositionCalc;

/**
 * Static state for a page that draws list rows in several modes, handles the prompt dialog and
 * builds the state pop-up menu. Every field is shared, so all callers see the same selection and
 * mode.
 */
public class BuildPage {
    public static int cursorIndex;
    public static boolean busy;
    public static int selectedIndex;
    public static int selectMode;
    public static int[] buildNeeds;
    public static int[] actionRects;
    public static int drawMode;
    public static long[] itemIds;
    public static long[][] hireSlots;
    public static int[] hitRect2;
    public static int[][][] gridCells;
    public static int[] hitRect3;
    public static short[] iconIds;
    public static int[][][] gridCells3;
    public static int[] buttonRects;
    public static byte[] flagBytes;
    public static String[][][] textTables;
    public static byte stateFlag;
    public static short[][][] maxItemLevels;
    public static short[][][] itemLevelTables;
    public static int[] hitRect;
    public static int listMode;
    public static String currentTip;
    public static byte actionCode2;
    public static int[] bottomLeftBounds;
    public static short[][] layerGrid;
    public static short buildIconId;
    public static boolean dismissPending;
    public static int hudState;
    public static byte armyType;
    public static String targetName;
    public static long lastTime;
    public static long checkPlayerId;
    public static byte actionCode3;
    public static int scrollOffset3;
    public static String[] itemNames;
    public static byte[] armyFlags;
    public static short[] borderPos;
    public static short[] btn4Rect;
    public static short[] buttonRects2;
    public static int cellIndex;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int gapSmall = BuildPage.screenWidth * 5 / 240;
    /**
     * Scales 5 per 320 pixels of height: a 640-pixel screen gives 10.
     */
    public static int panelScale = BuildPage.screenHeight * 5 / 320;
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int margin = DrawHelper.scaledSize(8);
    /**
     * Static initializers run in textual order, so this must stay below gapSmall. Moved above it,
     * gapSmall would still read 0 here and the width would be 60. With gapSmall 10 it is 80.
     */
    public static int panelWidth2 = BuildPage.gapSmall * 2 + 60;
    public static long selectedId = -1L;
    public static final short[][] iconPairs = {{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182},
            {2283, 2282}, {2253, 2252}};
    public static boolean dirty = false;
    public static byte noneCode = -7;
    public static byte[] emptyBytes = new byte[0];
    public static int maxRows = 5;

    /**
     * Draws row index for the current drawMode. Mode 1 reads SupportPanel, 3 reads SocialPage, 4
     * reads AttackPanel, and any other mode reads the GameUtil general found through itemIds. The
     * flag icon is drawn last, at whatever x the branch leaves.
     */
    public static void drawEntry(int index, int x, int y, int size, int rowHeight) {
        short iconId = GameUtil.resId((short) 64);
        int iconHeight = BaseRes.getResHeight(iconId, 0);
        int iconWidth = BaseRes.getResWidth(iconId, 0);
        int mode = BuildPage.drawMode;
        short flagRes;
        if (mode == 1) {
            flagRes = DrawHelper.iconRes(GameUtil.iconIndex(0, SupportPanel.byteData[index]), 0);
            String title = android.support.v13.app.a_2.o(
                    new StringBuilder().append(SupportPanel.cityNames3[index]).append("("),
                    GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][] {{"\u7b49\u7ea7",
                                    android.support.v13.app.a_2.m(new StringBuilder(), SupportPanel.byteData[index], "")}}),
                    ")");
            int textLeft = iconWidth + x;
            int titleX = BuildPage.gapSmall + textLeft;
            int lineHeight = BuildPage.fontHeight;
            // three lines spread evenly over the row
            int titleY = (rowHeight - lineHeight * 3) / 4 + y;
            BasePaint.setColor(16383799);
            BasePaint.drawString(title, titleX, titleY, 0);
            // The second line sits two slack quarters plus one line below y. With rowHeight 60 and
            // lineHeight 12, the slack is 24, titleY is y+6 and descY is y+24. A row shorter than
            // three lines makes the slack negative and pushes the text above y.
            int descY = (rowHeight - lineHeight * 3) * 2 / 4 + y + lineHeight;
            String desc = SupportPanel.cityDescriptions[index];
            TextMetrics.drawTextOffset(BuildPage.gapSmall, textLeft, 16383799, desc, descY, 0);
            if (SupportPanel.cityTypes[index] == 2) {
                int tagWidth = BasePaint.getStringWidth("\u5c01\u9091");
                int tagX = PositionCalc.rightAlignX(x, size, -20, tagWidth);
                int tagHeight = GameDialogUi.fontHeight;
                int tagY = TextMetrics.centerY(rowHeight, tagHeight, 2, y);
                DrawHelper.drawBox(2, tagX - 2, tagY - 2, tagWidth + 4, tagHeight + 4);
                BasePaint.setColor(65280);
                BasePaint.drawString("\u5c01\u9091", tagX, tagY, 0);
            }
            StringBuilder builder = new StringBuilder();
            TextMetrics.appendText(2171, "di_\u6240\u5728\u57ce", null, builder, "\uff1a");
            String location = android.support.v13.app.a_2.m(builder.append(SupportPanel.cityName).append("(")
                    .append(SupportPanel.cityLevel).append(","), SupportPanel.cityType, ")");
            int locationX = textLeft + BuildPage.gapSmall;
            TextPainter.drawLine(lineHeight, 2, (rowHeight - lineHeight * 3) * 3 / 4 + y, 3381657, location,
                    locationX, 0);
        } else if (mode == 3) {
            flagRes = DrawHelper.iconRes(GameUtil.iconIndex(0, SocialPage.cityFlags[index]), 0);
            String title = android.support.v13.app.a_2.o(
                    new StringBuilder().append(SocialPage.cityNames[index]).append("("),
                    GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][] {{"\u7b49\u7ea7",
                                    android.support.v13.app.a_2.m(new StringBuilder(), SocialPage.cityFlags[index], "")}}),
                    ")");
            int textLeft = iconWidth + x;
            int titleX = BuildPage.gapSmall + textLeft;
            BasePaint.setColor(16383799);
            BasePaint.drawString(title, titleX, y, 0);
            String stateText = GameUtil.getText(243, "di_\u6b63\u5e38", null);
            byte camp = SocialPage.playerCamp;
            if (camp == 1) {
                stateText = GameUtil.getText(244, "di_\u514d\u6218", null);
            } else if (camp == 2) {
                stateText = GameUtil.getText(245, "di_\u65b0\u624b\u4fdd\u62a4", null);
            }
            String state = GameUtil.getText(1978, "di_\u6807\u9898\u72b6\u6001", null) + ":" + stateText;
            int stateX = BuildPage.gapSmall + textLeft;
            // Here the title sits at y and the state and location lines sit at one third and two
            // thirds of the row.
            int stateY = rowHeight / 3 + y;
            BasePaint.setColor(15204202);
            BasePaint.drawString(state, stateX, stateY, 0);
            StringBuilder builder = new StringBuilder();
            TextMetrics.appendText(2171, "di_\u6240\u5728\u57ce", null, builder, "\uff1a");
            String location = android.support.v13.app.a_2.m(builder.append(SocialPage.locationCityNames[index])
                    .append("(").append(SocialPage.locationXs[index]).append(","), SocialPage.locationYs[index], ")");
            int locationX = textLeft + BuildPage.gapSmall;
            int locationY = rowHeight * 2 / 3 + y;
            BasePaint.setColor(3381657);
            BasePaint.drawString(location, locationX, locationY, 0);
        } else if (mode == 4) {
            int textLeft;
            if (BuildPage.selectMode == 4) {
                // checkbox in front of the entry
                int boxWidth = BaseRes.getResWidth(1656, 0);
                int boxY = (rowHeight - BaseRes.getResHeight(1656, 0)) / 2 + y;
                BaseRes.drawPng(1656, x, boxY, 0, false);
                byte[] selected = BuildPage.emptyBytes;
                if (index < selected.length && selected[index] == 1) {
                    BaseRes.drawPng(1657, x, boxY, 0, false);
                }
                // Leaves a 5-pixel gap between the checkbox and the text.
                boxWidth += 5;
                textLeft = boxWidth + x;
            } else {
                textLeft = x;
            }
            flagRes = DrawHelper.iconRes(GameUtil.iconIndex(0, AttackPanel.expedFlagList[index]), 0);
            int textX = LayoutHelper.drawStringAdvance(iconWidth, textLeft, 10, 8321219,
                    AttackPanel.expedKNamesB[index], y, 0);
            StringBuilder builder = new StringBuilder();
            builder.append(AttackPanel.expedLNames[index]);
            builder.append("(");
            TextMetrics.drawTextAt(y, 16, 16383799, TextUtil2.appendLocalized(builder, AttackPanel.expedMTypes[index],
                    1586, "di_\u7ea7", null, ")"), textX, 0);
            if (AttackPanel.fiefFlags[index] == 2) {
                int tagWidth = BasePaint.getStringWidth("\u5c01\u9091");
                int tagX = PositionCalc.rightAlignX(x, size, -20, tagWidth);
                int tagHeight = GameDialogUi.fontHeight;
                int tagY = TextMetrics.centerY(rowHeight, tagHeight, 2, y);
                DrawHelper.drawBox(2, tagX - 2, tagY - 2, tagWidth + 4, tagHeight + 4);
                BasePaint.setColor(65280);
                BasePaint.drawString("\u5c01\u9091", tagX, tagY, 0);
            }
            String stateText = GameUtil.getText(243, "di_\u6b63\u5e38", null);
            byte[] states = AttackPanel.expedCountList;
            // expedCountList is indexed in step with the other AttackPanel arrays, so every list
            // must hold at least index+1 entries.
            if (states[index] == 1) {
                stateText = GameUtil.getText(244, "di_\u514d\u6218", null);
            } else if (states[index] == 2) {
                stateText = GameUtil.getText(245, "di_\u65b0\u624b\u4fdd\u62a4", null);
            }
            TextMetrics.drawTextAt(y, 32, 15204202,
                    GameUtil.getText(1978, "di_\u6807\u9898\u72b6\u6001", null) + ":" + stateText, textX, 0);
            // Moves x past the checkbox so the flag icon drawn at the end does not overlap it.
            x = textLeft;
        } else {
            // The slot indexes generalLocations, generalLevels, generalNames and generalFiefFlags
            // directly, with no range check.
            int slot = GameUtil.indexOfId(BuildPage.itemIds[index]);
            long location = GameUtil.generalLocations[slot];
            int cityIndex = CityData.indexOf(location);
            flagRes = DrawHelper.iconRes(GameUtil.iconIndex(0, GameUtil.generalLevels[slot]), 0);
            // This shift also moves the flag icon drawn after the branch.
            x += 5;
            String title = android.support.v13.app.a_2.o(
                    new StringBuilder().append(GameUtil.generalNames[slot]).append("("),
                    GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][] {{"\u7b49\u7ea7",
                                    android.support.v13.app.a_2.m(new StringBuilder(), GameUtil.generalLevels[slot], "")}}),
                    ")");
            int textX = iconWidth + x;
            TextMetrics.drawTextAt(y, 3, 13421772, title, textX, 0);
            // The city line is drawn only when the location resolves to a known city. Otherwise
            // only the title line appears.
            if (cityIndex >= 0) {
                int typeIndex = CityData.getTypeIndex(location);
                // Only the first character of the type name is shown, so the name must not be
                // empty or substring throws.
                String typeName = CityData.typeNames[typeIndex].substring(0, 1);
                LayoutHelper.drawLineText(rowHeight, 2, y, 3328089,
                        CityData.getName(location) + "(" + typeName + " " + CityData.getX(location) + ","
                                + CityData.getY(location) + ")", textX, 0);
            }
            if (GameUtil.generalFiefFlags[slot] == 2) {
                int tagWidth = BasePaint.getStringWidth("\u5c01\u9091");
                int tagX = PositionCalc.rightAlignX(x, size, -20, tagWidth);
                int tagHeight = GameDialogUi.fontHeight;
                int tagY = TextMetrics.centerY(rowHeight, tagHeight, 2, y);
                DrawHelper.drawBox(2, tagX - 2, tagY - 2, tagWidth + 4, tagHeight + 4);
                BasePaint.setColor(65280);
                BasePaint.drawString("\u5c01\u9091", tagX, tagY, 0);
            }
        }
        // The icon is centred vertically in the row at the x left by the mode branch.
        BaseRes.drawPng(flagRes, x, (rowHeight - iconHeight) / 2 + y, 0, false);
    }

    /**
     * Keeps the type in armyType for later handling. Type 2 and type 0 use their own prompt texts.
     * Any other type shows a confirm text followed by targetName.
     */
    public static void showActionPrompt(int actionType) {
        byte type = (byte) actionType;
        BuildPage.armyType = type;
        if (type == 2) {
            DrawHelper.showPrompt(GameUtil.getText(832, "di_\u63d0\u793a\u53ec\u56de\u5c06\u9886", null), 0);
        } else if (type == 0) {
            DrawHelper.showPrompt(GameUtil.getText(833, "re_\u63d0\u793a\u662f\u5426\u64cd\u4f5c",
                    new String[][] {{"\u7c7b\u578b",
                            android.support.v13.app.a_2.i(GameUtil.getText(2149, "di_\u9a71\u9010", null), "")},
                            {"\u76ee\u6807\u5c01\u5730\u540d",
                                    android.support.v13.app.a_2.o(new StringBuilder(), BuildPage.targetName, "")}}),
                    0);
        } else {
            GameUtil.getText(2214, "di_\u6d3e\u9063", null);
            DrawHelper.showPrompt(GameUtil.getText(46, "di_\u63d0\u793a\u786e\u5b9a\u6d3e\u9063", null)
                    + BuildPage.targetName, 0);
        }
    }

    /**
     * Returns 0 when the news-return check reports 0 or the dialog ends with result 2. It returns
     * -1 while the dialog stays open.
     */
    public static int handleInput2() {
        if (GameDialogUi.checkNewsReturn() == 0) {
            return 0;
        }
        int dialogResult = DrawHelper.dialogResult();
        if (dialogResult == 0) {
            if (BaseInput.isPointerAction(1, hitRect[0], hitRect[1], hitRect[2], hitRect[3])) {
                DrawHelper.highlightRect(hitRect[0], hitRect[1], hitRect[2], hitRect[3]);
            }
            CacheManager.prepare("illu", 3);
            // Clearing input after dismissing keeps the same press from being handled again on
            // this frame.
            if (BaseInput.isSingleKeyPressed(262144)) {
                DrawHelper.dismiss();
                BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(65536)) {
                dialogResult = 2;
            }
        }
        if (dialogResult == 2) {
            // The tip is cleared only on result 2, before leaving.
            BuildPage.currentTip = "";
            return 0;
        }
        return -1;
    }

    /**
     * Draws according to hudState. States not listed draw nothing.
     */
    public static void updatePage() {
        switch (BuildPage.hudState) {
            case 0:
                AttackPanel.drawPanel2();
                break;
            case 4:
                drawPanel();
                break;
            case 6:
                DrawHelper.drawBackground(8321219);
                break;
            case 8:
                SocialPage.closeDialog();
                break;
            case 10:
                // The panel is drawn under the state frame only while an action event is set.
                if (BuildPage.actionCode3 != 0) {
                    drawPanel();
                }
                GameDialogUi.drawStateCompFrame();
                break;
            case 12:
                drawPanel();
                break;
            case 13:
                if (AttackPanel.frameIndex == 2) {
                    drawPanelByMode();
                } else {
                    DrawHelper.drawBackground(8321219);
                }
                break;
        }
    }

    /**
     * Records the action and opens the state pop-up. Its menu depends on cityKind and on whether
     * startTime is one of the ids in BagConfig.getIds(0).
     */
    public static void startAction(long startTime, long cityId, int event) {
        BuildPage.lastTime = startTime;
        BuildPage.actionCode3 = (byte) event;
        BuildPage.checkPlayerId = cityId;
        // actionCode2 is always set to 3, whichever menu is built.
        BuildPage.actionCode2 = 3;
        boolean isCheckAction = false;
        // getIds(0) is called on every pass and every comparison, so it must return the same list
        // each time.
        for (int i = 0; i < BagConfig.getIds(0).length; i++) {
            if (BagConfig.getIds(0)[i] == BuildPage.lastTime) {
                isCheckAction = true;
                break;
            }
        }
        short[] extraCodes;
        String[] menuTexts;
        String[] rightTexts = {"", "", ""};
        if (AttackPanel.cityKind == 0) {
            extraCodes = new short[] {isCheckAction ? (short) 2961 : (short) 2934, (short) 2933,
                    (short) 2938};
            menuTexts = new String[] {isCheckAction ? "call" : "expel", "check", "expel_return"};
        } else if (AttackPanel.cityKind == 1 && isCheckAction) {
            extraCodes = new short[] {(short) 3230, (short) 2933, (short) 2938};
            menuTexts = new String[] {"send", "check", "expel_return"};
        } else {
            extraCodes = new short[] {(short) 2933, (short) 2938};
            menuTexts = new String[] {"check", "expel_return"};
            // extraCodes, menuTexts and rightTexts must keep equal lengths, so rightTexts shrinks
            // to two entries here.
            rightTexts = new String[] {"", ""};
        }
        GameDialogUi.showStatePop(extraCodes, menuTexts, rightTexts);
    }
}
