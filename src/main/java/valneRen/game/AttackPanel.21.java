package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import valneRen.data.DrawUtil;

/**
 * Static state and drawing for the attack screen and the garrison screen. City, camp and fort data
 * sit in parallel arrays indexed by selectedTarget, and targetKind picks the family (0 city, 1
 * camp, 2 fort).
 */
public class AttackPanel {
    public static int attackTotal;
    public static int[] fortRoads;
    public static short[] cityGarrisonCounts;
    public static int attackPage;
    public static boolean infoVisible;
    public static String[] cityLordNames;
    public static int attackPageCount;
    public static boolean attackLoaded;
    public static int[] fortWalls;
    public static byte[] cityLordLevels;
    public static int attackSelection;
    public static byte attackStatus;
    public static long[] attackIds;
    public static String[] cityNations;
    public static long[] attackTimes;
    public static int[] fortFiefLimits;
    public static int[] attackValues;
    public static int[] fortFiefCounts;
    public static short[] fortGarrisonLimits;
    public static short[] fortGarrisonCounts;
    public static String[] fortLordNames;
    public static byte[] fortLordLevels;
    public static byte[] cityAssistRates;
    public static int infoWidth;
    public static short[][] cityAssistRanges;
    public static String[] fortNations;
    public static long[][] cityRewards;
    public static byte[] fortAssistRates;
    public static short[][] fortAssistRanges;
    public static byte[] campCountries;
    public static long[][] fortRewards;
    public static String[] campNames;
    public static short[] campXs;
    public static short[] campYs;
    public static short[] attackRect;
    public static int[] attackCosts;
    public static byte[] campTalentTypes;
    public static byte[] campTalentRates;
    public static boolean showGeneralPage;
    public static int[] campRoads;
    public static byte listTab;
    public static boolean maskVisible;
    public static int[] campWalls;
    public static int infoEntryCount;
    public static byte targetKind;
    public static int[] campFiefLimits;
    public static int scrollOffset;
    public static byte requestState;
    public static int selectedTarget;
    public static int[] campFiefCounts;
    public static int listOffset;
    public static short[] campGarrisonLimits;
    public static int listSelection;
    public static int resultCode;
    public static int troopCount;
    public static short[] campGarrisonCounts;
    public static String resultText;
    public static byte editFlag;
    public static String[] campLordNames;
    public static byte cityKind;
    public static long[] troopIds;
    public static String[] campNations;
    public static byte sortMode;
    public static byte filterMode;
    public static String[] troopNames;
    public static String[] generalNames;
    public static byte generalIndex;
    public static long[] generalIds;
    public static String[] messageTexts;
    public static int[] generalLevels;
    public static short[] pageInfo;
    public static int listCount;
    public static byte[] cityCountries;
    public static byte[] campAssistRates;
    public static byte listState;
    public static String[] cityNames;
    public static short[][] campAssistRanges;
    public static byte[] entryFlags;
    public static short[] cityXs;
    public static long[][] campRewards;
    public static short[] frameRect;
    public static short[] cityYs;
    public static short[] infoRect;
    public static String titleText;
    public static short cityId;
    public static byte[][] mapFlags;
    public static short[] mapRect;
    public static short[] listRect;
    public static byte[] cityTalentTypes;
    public static short[] buttonRect;
    public static int itemCount;
    public static long selectedId;
    public static byte[][] troopFlags;
    public static long[] cityIds;
    public static byte[] cityTalentRates;
    public static int cityCount;
    public static long[] playerIds;
    public static String[] playerNames;
    public static int tabIndex;
    public static byte[] fortCountries;
    public static int[] cityRoads;
    public static short[] tabRect;
    public static byte tabState;
    public static String[] fortNames;
    public static short[] fortYs;
    public static int[] cityWalls;
    public static short[] fortXs;
    public static short[] scrollRect;
    public static int[] cityFiefLimits;
    public static byte[] fortTalentTypes;
    public static int[] cityFiefCounts;
    public static int totalHeight;
    public static String[] hintTexts;
    public static byte[] fortTalentRates;
    public static short[] cityGarrisonLimits;
    /**
     * Read once when the class loads, so a later change of screen size is not reflected here.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int contentHeight;
    public static int contentWidth;
    public static int rowOffset;
    public static long lastRequestTime;
    public static int requestCount;
    public static String inputText;
    public static byte inputState;
    public static String hintText;
    public static String errorText;

    /**
     * Draws either the info panel for one target or the paged attack list. The info branch returns
     * early, so the list form, the state button and the mask are never drawn while infoVisible is
     * set.
     */
    public static void updateAttack() {
        short[] frame = AttackPanel.frameRect;
        HdRenderer.drawFrame(frame[0], frame[1], frame[2], frame[3], 10398);
        if (infoVisible) {
            if (showGeneralPage) {
                // The embedded flag is set only for this one paint call and cleared right after,
                // so other callers of GeneralManagerPage.paint see it false.
                GeneralManagerPage.embedded = true;
                GeneralManagerPage.paint();
                GeneralManagerPage.embedded = false;
            } else {
                short[] rect = AttackPanel.infoRect;
                GameDialogUi.drawInfoFrame(rect[0], rect[1], infoWidth + 5, rect[3]);
                // title bar: left half drawn normally, right half mirrored inside a clip
                int[] clip = BasePaint.getClip();
                int titleHeight = BaseRes.getResHeight(10454, 0);
                TextUtil.drawTitleBar(infoWidth, 5, 2, infoRect[0], infoRect[1] + 2, titleHeight);
                BaseRes.drawPng(10454, infoRect[0] + 2, infoRect[1] + 2, 0);
                // Each half of the title bar is half the framed width. For example, infoWidth 195
                // gives (195 + 5) / 2 = 100.
                int halfWidth = (infoWidth + 5) / 2;
                BasePaint.setClip(infoRect[0] + halfWidth, infoRect[1] + 2, halfWidth, titleHeight);
                BaseRes.drawPng(10454, TextUtil2.alignRight(10454, 0, infoWidth + 5 + infoRect[0], 2), infoRect[1] + 2, 2);
                // The clip must be restored before the title and body are drawn, or they would be
                // cut to the right half of the bar.
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                int titleX = LayoutMath.centerX(10478, 0, infoWidth + 5, 2, infoRect[0]);
                BaseRes.drawPng(10478, titleX, (titleHeight - BaseRes.getResHeight(10478, 0)) / 2 + infoRect[1] + 2, 0);
                // This is the default icon for country index 0. Kinds 0 to 2 overwrite it with the
                // target's own country.
                short iconRes = DrawHelper.resId(CityData.countryResIndex(0), 0);
                int iconWidth = BaseRes.getResWidth(iconRes, 0);
                int iconHeight = BaseRes.getResHeight(iconRes, 0);
                // With no entries, only the frame and title are drawn. The body, drawInfoButtons
                // and the NewAttackInfo form are all skipped.
                if (infoEntryCount > 0) {
                    String[] labels = new String[5];
                    String[] values = new String[5];
                    // An empty label leaves the first entry as just the name and coordinates.
                    // firstColumnWidth below is measured from this entry alone.
                    labels[0] = "";
                    labels[1] = TextRes.Appender.textWithSuffix(2093, "di_\u56fd\u5bb6", null, new StringBuilder(), ": ");
                    labels[2] = TextRes.Appender.textWithSuffix(193, "di_\u5929\u8d4b", null, new StringBuilder(), " ");
                    labels[3] = TextRes.Appender.textWithSuffix(1984, "di_\u6807\u9898\u5c01\u5730", null, new StringBuilder(), ": ");
                    labels[4] = TextRes.Appender.textWithSuffix(192, "di_\u57ce\u4e3b", null, new StringBuilder(), " ");
                    String[] defenceLabels = {TextRes.Appender.textWithSuffix(642, "di_\u9a7b\u9632\u5c06\u9886", null, new StringBuilder(), ": "),
                            TextRes.Appender.textWithSuffix(2080, "di_\u9053\u8def", null, new StringBuilder(), ": "),
                            TextRes.Appender.textWithSuffix(130, "di_\u57ce\u5899", null, new StringBuilder(), " ")};
                    String[] defenceValues = new String[3];
                    // These are zeros until a kind is matched. Three entries are required, because
                    // indices 0, 1 and 2 are all read for the reward lines.
                    long[] rewards = new long[3];
                    byte kind = AttackPanel.targetKind;
                    byte assistRate;
                    short[] assistRange;
                    // targetKind must be 0, 1 or 2 whenever there are entries. For any other
                    // value, values and defenceValues stay null, and the values[1] check below
                    // would throw.
                    if (kind == 0) {
                        iconRes = DrawHelper.resId(CityData.countryResIndex(cityCountries[AttackPanel.selectedTarget]), 0);
                        byte country = cityCountries[AttackPanel.selectedTarget];
                        // Only the first character of the country name is shown, so every country
                        // name must be non-empty or substring throws.
                        String countryInitial = CityData.countryNames[country].substring(0, 1);
                        String[] lordNames = cityLordNames;
                        int selected = AttackPanel.selectedTarget;
                        String lordName = lordNames[selected];
                        // An empty lord name shows the shared placeholder text. Otherwise the
                        // level text is added in parentheses after the name.
                        String lord = lordNames[selected].equals("") ? GameData.GameUtil.getText(2043, "di_\u6807\u9898\u65e0", null)
                                : android.support.v13.app.a_2.o(android.support.v13.app.a_2.q(lordName, "("),
                                GameData.GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                new String[][]{{"\u7b49\u7ea7",
                                android.support.v13.app.a_2.m(new StringBuilder(), cityLordLevels[AttackPanel.selectedTarget], "")}}), ")");
                        StringBuilder nameBuilder = new StringBuilder();
                        android.support.v13.app.a_2.x(nameBuilder, cityNames[AttackPanel.selectedTarget], " (", countryInitial);
                        values[0] = android.support.v13.app.a_2.m(nameBuilder.append(cityXs[AttackPanel.selectedTarget]).append(","), cityYs[AttackPanel.selectedTarget], ")");
                        values[1] = cityNations[AttackPanel.selectedTarget];
                        StringBuilder talentBuilder = new StringBuilder();
                        DrawUtil.appendValue(cityTalentTypes[AttackPanel.selectedTarget], talentBuilder, "+");
                        values[2] = android.support.v13.app.a_2.m(talentBuilder, AttackPanel.cityTalentRates[AttackPanel.selectedTarget], "%");
                        StringBuilder fiefBuilder = new StringBuilder();
                        int[] fiefCounts = AttackPanel.cityFiefCounts;
                        int fiefIndex = AttackPanel.selectedTarget;
                        // A fief count of zero or less is shown as 1. For example, count 0 and
                        // limit 5 display "1/5".
                        values[3] = fiefBuilder.append(fiefCounts[fiefIndex] > 0 ? fiefCounts[fiefIndex] : 1).append("/").append(cityFiefLimits[AttackPanel.selectedTarget]).toString();
                        values[4] = lord;
                        defenceValues[0] = (int) cityGarrisonCounts[AttackPanel.selectedTarget] + "/" + (int) cityGarrisonLimits[AttackPanel.selectedTarget];
                        defenceValues[1] = android.support.v13.app.a_2.m(new StringBuilder(), cityRoads[AttackPanel.selectedTarget], "");
                        defenceValues[2] = android.support.v13.app.a_2.m(new StringBuilder(), cityWalls[AttackPanel.selectedTarget], "");
                        long[][] allRewards = cityRewards;
                        int rewardIndex = AttackPanel.selectedTarget;
                        rewards = allRewards[rewardIndex];
                        assistRate = cityAssistRates[rewardIndex];
                        assistRange = cityAssistRanges[rewardIndex];
                    } else if (kind == 1) {
                        iconRes = DrawHelper.resId(CityData.countryResIndex(campCountries[AttackPanel.selectedTarget]), 0);
                        byte country = campCountries[AttackPanel.selectedTarget];
                        String countryInitial = CityData.countryNames[country].substring(0, 1);
                        String[] lordNames = AttackPanel.campLordNames;
                        int selected = AttackPanel.selectedTarget;
                        String lordName = lordNames[selected];
                        // The camp lord is shown without a level, because camps have no level
                        // array.
                        String lord = lordNames[selected].equals("") ? GameData.GameUtil.getText(2043, "di_\u6807\u9898\u65e0", null) : lordName;
                        StringBuilder nameBuilder = new StringBuilder();
                        android.support.v13.app.a_2.x(nameBuilder, campNames[AttackPanel.selectedTarget], " (", countryInitial);
                        values[0] = android.support.v13.app.a_2.m(nameBuilder.append(campXs[AttackPanel.selectedTarget]).append(","), campYs[AttackPanel.selectedTarget], ")");
                        values[1] = campNations[AttackPanel.selectedTarget];
                        StringBuilder talentBuilder = new StringBuilder();
                        DrawUtil.appendValue(campTalentTypes[AttackPanel.selectedTarget], talentBuilder, "+");
                        values[2] = android.support.v13.app.a_2.m(talentBuilder, campTalentRates[AttackPanel.selectedTarget], "%");
                        StringBuilder fiefBuilder = new StringBuilder();
                        int[] fiefCounts = AttackPanel.campFiefCounts;
                        int fiefIndex = AttackPanel.selectedTarget;
                        values[3] = fiefBuilder.append(fiefCounts[fiefIndex] > 0 ? fiefCounts[fiefIndex] : 1).append("/").append(campFiefLimits[AttackPanel.selectedTarget]).toString();
                        values[4] = lord;
                        defenceValues[0] = (int) campGarrisonCounts[AttackPanel.selectedTarget] + "/" + (int) campGarrisonLimits[AttackPanel.selectedTarget];
                        defenceValues[1] = android.support.v13.app.a_2.m(new StringBuilder(), campRoads[AttackPanel.selectedTarget], "");
                        defenceValues[2] = android.support.v13.app.a_2.m(new StringBuilder(), campWalls[AttackPanel.selectedTarget], "");
                        long[][] allRewards = AttackPanel.campRewards;
                        int rewardIndex = AttackPanel.selectedTarget;
                        rewards = allRewards[rewardIndex];
                        assistRate = campAssistRates[rewardIndex];
                        assistRange = campAssistRanges[rewardIndex];
                    } else if (kind == 2) {
                        iconRes = DrawHelper.resId(CityData.countryResIndex(fortCountries[AttackPanel.selectedTarget]), 0);
                        byte country = fortCountries[AttackPanel.selectedTarget];
                        String countryInitial = CityData.countryNames[country].substring(0, 1);
                        String[] lordNames = fortLordNames;
                        int selected = AttackPanel.selectedTarget;
                        String lordName = lordNames[selected];
                        String lord = lordNames[selected].equals("") ? GameData.GameUtil.getText(2043, "di_\u6807\u9898\u65e0", null)
                                : android.support.v13.app.a_2.o(android.support.v13.app.a_2.q(lordName, "("),
                                GameData.GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                new String[][]{{"\u7b49\u7ea7",
                                android.support.v13.app.a_2.m(new StringBuilder(), fortLordLevels[AttackPanel.selectedTarget], "")}}), ")");
                        StringBuilder nameBuilder = new StringBuilder();
                        android.support.v13.app.a_2.x(nameBuilder, fortNames[AttackPanel.selectedTarget], " (", countryInitial);
                        values[0] = android.support.v13.app.a_2.m(nameBuilder.append(fortXs[AttackPanel.selectedTarget]).append(","), fortYs[AttackPanel.selectedTarget], ")");
                        values[1] = fortNations[AttackPanel.selectedTarget];
                        StringBuilder talentBuilder = new StringBuilder();
                        DrawUtil.appendValue(fortTalentTypes[AttackPanel.selectedTarget], talentBuilder, "+");
                        values[2] = android.support.v13.app.a_2.m(talentBuilder, fortTalentRates[AttackPanel.selectedTarget], "%");
                        StringBuilder fiefBuilder = new StringBuilder();
                        int[] fiefCounts = fortFiefCounts;
                        int fiefIndex = AttackPanel.selectedTarget;
                        values[3] = fiefBuilder.append(fiefCounts[fiefIndex] > 0 ? fiefCounts[fiefIndex] : 1).append("/").append(fortFiefLimits[AttackPanel.selectedTarget]).toString();
                        values[4] = lord;
                        defenceValues[0] = (int) fortGarrisonCounts[AttackPanel.selectedTarget] + "/" + (int) fortGarrisonLimits[AttackPanel.selectedTarget];
                        defenceValues[1] = android.support.v13.app.a_2.m(new StringBuilder(), fortRoads[AttackPanel.selectedTarget], "");
                        defenceValues[2] = android.support.v13.app.a_2.p("").append(fortWalls[AttackPanel.selectedTarget]).toString();
                        long[][] allRewards = fortRewards;
                        int rewardIndex = AttackPanel.selectedTarget;
                        rewards = allRewards[rewardIndex];
                        assistRate = fortAssistRates[rewardIndex];
                        assistRange = fortAssistRanges[rewardIndex];
                    } else {
                        // With a zero rate and a null range, the assist block below is skipped, so
                        // the range is never read.
                        assistRate = 0;
                        assistRange = null;
                    }
                    short[] panel = AttackPanel.infoRect;
                    short left = panel[0];
                    short top = panel[1];
                    int contentTop = DrawHelper.styleHeight(1) + top;
                    // The 8 pixels are the gap between the first column and the second column.
                    int firstColumnWidth = BasePaint.getStringWidth(labels[0] + values[0]) + 8;
                    int iconX = left + 10;
                    BaseRes.drawPng(iconRes, iconX, contentTop + 15, 0);
                    BasePaint.setColor(13421772);
                    // An empty nation is replaced by the placeholder before the row loop draws it.
                    if (values[1].equals("")) {
                        values[1] = GameData.GameUtil.getText(2043, "di_\u6807\u9898\u65e0", null);
                    }
                    // The divider sits under the icon. headerHeight uses the same iconHeight + 30,
                    // so the rows below start past it.
                    DrawHelper.drawDivider(left + 4, contentTop + 30 + iconHeight, 10, infoWidth - 3, "", false);
                    int headerHeight = iconHeight + 30;
                    int rowGap = RowLayout.rowSpacing(3, headerHeight, 4);
                    // three rows beside the icon: left column holds entries 0, 2, 4; right column holds 1, 3
                    for (int row = 0; row < 3; row++) {
                        int leftIndex = row * 2;
                        String leftText = labels[leftIndex] + values[leftIndex];
                        int rowTop = contentTop + rowGap;
                        BasePaint.drawString(leftText, left + 15 + iconWidth, (BasePaint.getFontHeight() + rowGap) * row + rowTop, 0);
                        int rightIndex = leftIndex + 1;
                        // Entry 5 does not exist, so the third row has a left entry only.
                        if (rightIndex != 5) {
                            // The right column gets what is left of the framed width after
                            // margins, the icon and the first column. For example, infoWidth 300,
                            // icon 40 and first column 120 give 305 - 20 - 40 - 120 - 5 = 120.
                            int rightWidth = infoWidth + 5 - 20 - iconWidth - firstColumnWidth - 5;
                            if (BasePaint.getStringWidth(labels[rightIndex] + values[rightIndex]) > rightWidth) {
                                // too wide: draw the label and scroll the value
                                String label = labels[rightIndex];
                                int rightX = ColumnLayout.secondColumnX(left, 20, iconWidth, firstColumnWidth);
                                BasePaint.drawString(label, rightX, (BasePaint.getFontHeight() + rowGap) * row + rowTop, 0);
                                // Each row uses its own cache key, so each overflowing value keeps
                                // its own scroll position.
                                ButtonUi.CacheManager.drawScrollingText("NEWATTACKCITYMSG" + row, values[rightIndex], BasePaint.getStringWidth(labels[rightIndex]) + rightX,
                                        (BasePaint.getFontHeight() + rowGap) * row + rowTop,
                                        rightWidth - BasePaint.getStringWidth(labels[rightIndex]), true, 13421772);
                            } else {
                                BasePaint.drawString(labels[rightIndex] + values[rightIndex], ColumnLayout.secondColumnX(left, 20, iconWidth, firstColumnWidth),
                                        (BasePaint.getFontHeight() + rowGap) * row + rowTop, 0);
                            }
                        }
                    }
                    // The defence rows start 15 pixels below the header. Each row adds one font
                    // height, and the final lineY positions the block that follows.
                    int lineY = contentTop + headerHeight + 15;
                    for (int row = 0; row < 3; row++) {
                        BasePaint.drawString(defenceLabels[row] + defenceValues[row], left + 15, lineY, 0);
                        lineY += BasePaint.getFontHeight();
                    }
                    short[] cmdRect = ButtonUi.CacheManager.elementRect("NewAttackInfoPanelCmd");
                    int[] panelClip = BasePaint.getClip();
                    // The assist and reward text is clipped to the command element, so lines that
                    // fall outside it are hidden.
                    BasePaint.setClip(cmdRect[0], cmdRect[1], cmdRect[2], cmdRect[3]);
                    // The block starts right after the defence rows, shifted by cmdRect[5].
                    int textY = lineY - cmdRect[5];
                    // The range is read only when the rate is positive. In that case it must hold
                    // at least two entries, shown as "min-max", for example {2, 5} shows "2-5".
                    if (assistRate > 0) {
                        String assistTitle = GameData.GameUtil.getText(643, "di_\u540d\u5c06\u534f\u9632", null);
                        BasePaint.setColor(3328089);
                        BasePaint.drawString(assistTitle, iconX, textY, 0);
                        textY = BasePaint.getFontHeight() + textY;
                        String[] assistLabels = {GameData.GameUtil.getText(644, "di_\u534f\u9632\u51e0\u7387", null),
                                GameData.GameUtil.getText(645, "di_\u540d\u5c06\u6570\u91cf", null)};
                        String[] assistValues = {android.support.v13.app.a_2.g("", assistRate, "%"), (int) assistRange[0] + "-" + (int) assistRange[1]};
                        for (int line = 0; line < 2; line++) {
                            int labelX = DrawUtil.drawLabelAt(left, 15, 3328089, assistLabels[line], textY, 0);
                            String value = assistValues[line];
                            int valueX = BasePaint.getStringWidth(assistLabels[line]) + labelX;
                            BasePaint.setColor(3328089);
                            BasePaint.drawString(value, valueX, textY, 0);
                            textY += BasePaint.getFontHeight();
                        }
                    }
                    BasePaint.setColor(3328089);
                    String rewardTitle = GameData.GameUtil.getText(646, "di_\u653b\u514b\u5956\u52b1", null);
                    BasePaint.setColor(3328089);
                    BasePaint.drawString(rewardTitle, iconX, textY, 0);
                    int meritY = BasePaint.getFontHeight() + textY;
                    StringBuilder meritBuilder = new StringBuilder();
                    TextRes.Appender.appendText(1896, "di_\u6807\u9898\u6218\u529f", null, meritBuilder, "+");
                    // Reward index 2 feeds the merit line. Its returned x also aligns the copper
                    // line (index 0) and the grain line (index 1) below it.
                    int rewardX = DrawUtil.drawLabelAt(left, 15, 3328089, meritBuilder.append(rewards[2]).toString(), meritY, 0);
                    int copperY = BasePaint.getFontHeight() + meritY;
                    StringBuilder copperBuilder = new StringBuilder();
                    TextRes.Appender.appendText(647, "di_\u56fd\u5e93\u94dc\u94b1", null, copperBuilder, "+");
                    String copperText = copperBuilder.append(rewards[0]).toString();
                    BasePaint.setColor(3328089);
                    BasePaint.drawString(copperText, rewardX, copperY, 0);
                    int grainY = BasePaint.getFontHeight() + copperY;
                    StringBuilder grainBuilder = new StringBuilder();
                    TextRes.Appender.appendText(648, "di_\u56fd\u5e93\u7cae\u98df", null, grainBuilder, "+");
                    String grainText = grainBuilder.append(rewards[1]).toString();
                    BasePaint.setColor(3328089);
                    BasePaint.drawString(grainText, rewardX, grainY, 0);
                    // The panel clip is restored before the buttons and form are drawn, so they
                    // are not cut to the command element.
                    BasePaint.setClip(panelClip[0], panelClip[1], panelClip[2], panelClip[3]);
                    drawInfoButtons();
                    ButtonUi.CacheManager.drawForm("NewAttackInfo");
                }
            }
            return;
        }
        GameData.GameUtil.beginForm("attack");
        // The page indicator is drawn only on the first tab, and only once pageInfo has arrived.
        // Slot 0 is the current page and slot 1 is the page count.
        if (listTab == 0 && AttackPanel.pageInfo != null) {
            int upY = ButtonUi.CacheManager.elementY("attack", "attackup");
            int upX = ButtonUi.CacheManager.elementX("attack", "attackup");
            int downX = ButtonUi.CacheManager.elementX("attack", "attackdown");
            // This centres the indicator between the left edge of the down button and the right
            // edge of the up button. For example, downX 100, upX 300 and width 40 give (40 + 200)
            // / 2 + 100 = 220.
            int pageX = (DrawHelper.styleWidth(40) + (upX - downX)) / 2 + downX;
            int pageY = DrawUtil.centerIn(DrawHelper.styleHeight(40), 2, upY);
            short[] pages = AttackPanel.pageInfo;
            // A page count of zero or less is shown as a single page.
            short pageCount = pages[1] > 0 ? pages[1] : (short) 1;
            GameDialogUi.drawPageIndicator(pageX, pageY, pageCount, pages[0]);
        }
        drawAttackList();
        ButtonUi.CacheManager.drawForm("attack");
        if (AttackPanel.targetKind == 0) {
            // This button appears only for cities. Layout mode 3 selects state 2 and every other
            // mode selects state 0.
            HdRenderer.drawStateButton(2, ButtonUi.CacheManager.elementX("attack", "attackshowchang"), ButtonUi.CacheManager.elementY("attack", "attackshowchang"),
                    2054, ButtonUi.CacheManager.layoutMode == 3 ? 2 : 0);
        }
        if (maskVisible) {
            // The mask is drawn last so it covers the list and all the buttons.
            DrawHelper.drawMask(8321219);
        }
    }

    /**
     * Rebuilds the garrison screen. It shows a resource list when cityKind is 2 and a scroll area
     * for every other kind.
     */
    public static void updateGarrison() {
        int returnWidth = DrawHelper.styleWidth(40);
        int buttonHeight = DrawHelper.styleHeight(40);
        int confirmWidth = DrawHelper.styleWidth(41);
        // Buttons and forms are cleared on every call, so both buttons are added again each time.
        ButtonUi.CacheManager.clearButtons();
        GameData.GameUtil.clearForms();
        ButtonUi.CacheManager.addButton("garrison", 41, 2635, 2635, "", confirmWidth);
        ButtonUi.CacheManager.addButton("garrison_return", 40, 2547, 2547, "", returnWidth);
        int formState = GameData.GameUtil.formState("garrison");
        // Form placement and button-pair layout run only when formState reports 0.
        if (formState == 0) {
            short[] panel = GameDialogUi.panelRect;
            short buttonX = panel[0];
            // The buttons sit 15 pixels above the panel's bottom edge. For example, panel y 100,
            // height 400 and button height 40 give 100 + 400 - 15 - 40 = 445.
            int buttonY = panel[1] + panel[3] - 15 - buttonHeight;
            GameData.GameUtil.placeForm("garrison", "garrison", buttonX, buttonY);
            short[] layoutPanel = GameDialogUi.panelRect;
            TextUtil2.layoutButtonPair(layoutPanel[0], layoutPanel[2], returnWidth, "garrison", "garrison_return", buttonY);
        }
        // editFlag is reset on every call, whatever the kind.
        editFlag = 0;
        if (AttackPanel.cityKind == 2) {
            int flagHeight = BaseRes.getResHeight(2482, 0);
            // The list starts below the flag image, with 10 pixels above the image and 60 pixels
            // below it.
            int listTop = GameDialogUi.panelRect[4] + 10 + flagHeight + 60;
            GameData.GameUtil.beginList("garrisonRes");
            short[] resRect = new short[4];
            short[] panel = GameDialogUi.panelRect;
            resRect[0] = (short) (panel[0] + 5);
            resRect[1] = (short) listTop;
            resRect[2] = (short) (panel[2] - 30);
            resRect[3] = (short) LayoutMath.listHeight(panel[5], -15, flagHeight, 60);
            // Rows are added only when setupList returns 0. There is one 60-pixel row per hint
            // text, so hintTexts must not be null here.
            if (GameData.GameUtil.setupList("garrisonRes", resRect) == 0) {
                for (int row = 0; row < hintTexts.length; row++) {
                    GameData.GameUtil.addListRow("garrisonRes", 60);
                }
            }
        } else {
            // The key "garrsion" must match exactly in beginScroll, setScrollRect and
            // updateScroll.
            ButtonUi.CacheManager.beginScroll("garrsion");
            byte kind = AttackPanel.cityKind;
            // The content height is 5 rows for kind 0 and 8 rows plus 10 pixels for kind 1; any
            // other kind gives 0. For example, rowOffset 30 gives 150 and 250.
            int scrollHeight = kind == 0 ? rowOffset * 5 : kind == 1 ? rowOffset * 8 + 10 : 0;
            short[] scrollArea = new short[4];
            short[] panel = GameDialogUi.panelRect;
            // The scroll area is inset 5 pixels from the panel's content origin. It is 30 pixels
            // narrower and 10 pixels shorter than the panel's content size.
            scrollArea[0] = (short) (panel[0] + 5);
            scrollArea[1] = (short) (panel[4] + 5);
            scrollArea[2] = (short) (panel[2] - 30);
            scrollArea[3] = (short) (panel[5] - 10);
            ButtonUi.CacheManager.setScrollRect("garrsion", scrollArea);
            ButtonUi.CacheManager.updateScroll("garrsion", scrollOffset, scrollHeight);
        }
    }
}
