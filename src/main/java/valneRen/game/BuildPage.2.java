package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.TechData;

// Study/build info panel and prop purchase panel drawing.
public class BuildPage {
    public static int studyCount;
    public static int buyAmount;
    public static boolean needRefresh;
    public static boolean listReady;
    public static int[] studyIds;
    public static int studyIndex;
    public static byte[] studyStates;
    public static short[] buyButtonRect;
    public static int[] studyLevels;
    public static byte studyMode;
    public static int[] tipIconPos;
    public static int[] studyTimes;
    public static int[] studyCosts;
    public static int[] queueIds;
    public static short[] bottomY;
    public static short[] propRect;
    public static int[] gailvPanelRect;
    public static short[] bagRect;
    public static boolean confirmPending;
    public static byte[] flagBytes;
    public static byte lastKey;
    public static int selectedIndex2;
    public static int itemHeight;
    public static int[] queueTimes;
    public static int[] queueLevels;
    public static int scrollOffset;
    public static int[] propIds;
    public static int[] propCounts;
    public static int[] propPrices;
    public static int[] remainTimes;
    public static short[] goldPrices;
    public static short[] alternatePrices;
    public static int[] propLimits;
    public static int propTotal;
    public static String propTip;
    public static short propType;
    public static int pageIndex;
    public static int[] pageIds;
    public static int pageCount;
    public static byte pageMode;
    public static long[] endTimes;
    public static long lastTick;
    public static int scrollY;
    public static byte tabIndex;
    public static byte subTab;
    public static int focusIndex;
    public static long refreshTime;
    public static int pageOffset2;
    public static long requestTime;
    public static int listCount;
    public static String[] propNames;
    public static byte[] propFlags;
    public static short[] iconIds;
    public static byte viewMode;
    public static byte mallState;
    public static short[] resIds;
    public static int selectedProp;
    public static int rowCount;
    public static int columnCount;
    public static int maxBuyAmount;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int lineHeight = BasePaint.getFontHeight();
    public static int panelScale = (screenHeight * 5) / 320;
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static int buttonTop = 0;
    public static int margin = DrawHelper.scaleHeight(8);
    public static int panelWidth2 = (gapSmall * 2) + 60;
    public static long selectedId = -1L;
    public static final short[][] iconPairs = {{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282},
            {2253, 2252}};
    public static int pageSize = 2;
    public static int buildCursor = 0;
    public static String buildStudyPanelKey = "infoPanelBuildstudy";
    public static int dialogState = 0;
    public static int activeFlag = 1;
    public static byte keyNone = -1;
    public static byte cancelFlag = -4;
    public static byte closeFlag = -5;
    public static byte noneCode = -7;
    public static String[] buttonNames = {"prop_popup_buy", "prop_popup_use", "prop_popup_return", "small_button_sure",
            "small_button_buy", "small_button_cancel", "big_button_surebuy", "small_button_recharge",
            "small_button_return", "prop_popup_somesue"};
    public static int buttonCodeA = 2;
    public static int buttonCodeB = 3;
    public static int buttonCodeC = 4;
    public static byte adjustMode = 0;
    public static boolean inBuyFlow = false;
    public static boolean inPanelDrag = false;

    /**
     * Draws the upgrade panel for the building chosen by flagBytes[selectedIndex2]. It shows the
     * current level's effect, then either the next level's effect with its costs and requirements,
     * or the max-level text twice.
     */
    public static void drawBuildInfo() {
        GameDialogUi.drawMessageFrameIcon((short) 875);
        DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
        GameData.GameUtil.drawPanelButtons("schoollevel", scrollOffset == 1, false);
        // Index 5 of the cached panel rect is the scroll offset. Content starts that far above the
        // top edge, so scrolled rows slide out under the clip.
        short yOff = ButtonUi.CacheManager.getPanelRect(buildStudyPanelKey)[5];
        int x0 = GameDialogUi.panelRect[0] + 10;
        ButtonUi.CacheManager.drawScrollbar(buildStudyPanelKey, (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2]) - 10, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[5] - 10);
        int y0 = (GameDialogUi.panelRect[4] + 10) - yOff;
        int top = GameDialogUi.panelRect[4] + 10;
        // The caller's clip is saved here and restored on both exits: before the max-level return
        // and at the end of the method.
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
        // Level 0 gives nextLevel 1. The first block then shows the untitled text instead of a
        // current-level effect.
        int nextLevel = GameData.GameUtil.getBuildLevel(flagBytes[selectedIndex2]) + 1;
        int effectKind = GameData.GameUtil.getEffectKind(flagBytes[selectedIndex2]);
        BaseRes.drawPng(957, x0, y0, 0);
        y0 += BaseRes.getResHeight(957, 0);
        BasePaint.setColor(6280918);
        int u;
        if (nextLevel <= 1) {
            // drawStringRect's result plus a 3 px gap becomes the y of the next element.
            u = BasePaint.drawStringRect(GameData.GameUtil.getText(2043, "di_标题无", (String[][]) null), x0, y0, x0, top, panelWidth - 20, buttonTop) + 3;
        } else {
            StringBuilder builder = new StringBuilder().append(GameData.GameUtil.getBuildName(flagBytes[selectedIndex2]));
            int level = nextLevel - 1;
            u = BasePaint.drawStringRect(android.support.v13.app.a_2.p(android.support.v13.app.a_2.o(builder,
                    GameData.GameUtil.getText(32, "res_将领等级", new String[][]{new String[]{"等级", "" + level}}), ":"))
                    .append(GameData.GameUtil.formatEffect(effectKind, GameData.GameUtil.getEffectValue(flagBytes[selectedIndex2], level))).toString(), x0, y0, x0, top, panelWidth - 20, buttonTop) + 3;
        }
        BaseRes.drawPng(2487, x0, u, 0);
        int s2 = u + BaseRes.getResHeight(2488, 0);
        if (GameData.GameUtil.getBuildLevel(flagBytes[selectedIndex2]) < GameData.GameUtil.getMaxBuildLevel(flagBytes[selectedIndex2])) {
            s2 = BasePaint.drawStringRect(android.support.v13.app.a_2.p(android.support.v13.app.a_2.o(new StringBuilder()
                    .append(GameData.GameUtil.getBuildName(flagBytes[selectedIndex2])),
                    GameData.GameUtil.getText(32, "res_将领等级",
                    new String[][]{new String[]{"等级", android.support.v13.app.a_2.d(nextLevel, "")}}), ":"))
                    .append(GameData.GameUtil.formatEffect(effectKind, GameData.GameUtil.getEffectValue(flagBytes[selectedIndex2], nextLevel))).toString(), x0, s2, x0, top, panelWidth - 20, buttonTop) + 3;
            BaseRes.drawPng(958, x0, s2, 0);
            int y02 = s2 + BaseRes.getResHeight(958, 0);
            String[] labels = {AppCore.TextMetrics.textWithSuffix(740, "di_需要铜钱", (String[][]) null, new StringBuilder(), ":"),
                    AppCore.TextMetrics.textWithSuffix(2442, "di_需要白银", (String[][]) null, new StringBuilder(), ":"),
                    AppCore.TextMetrics.textWithSuffix(2800, "di_需要玉石", (String[][]) null, new StringBuilder(), ":"),
                    AppCore.TextMetrics.textWithSuffix(741, "di_前提建筑", (String[][]) null, new StringBuilder(), ":"),
                    GameData.GameUtil.getText(820, "di_前提科技", (String[][]) null),
                    AppCore.TextMetrics.textWithSuffix(778, "di_需要时间", (String[][]) null, new StringBuilder(), ":")};
            // Indices match labels: 0 copper, 1 silver, 2 jade, 3 required building, 4 required
            // tech, 5 build time.
            String[] strArr2 = new String[6];
            strArr2[0] = "" + GameData.GameUtil.getCopperCost(flagBytes[selectedIndex2], nextLevel);
            strArr2[1] = "" + GameData.GameUtil.getSilverCost(flagBytes[selectedIndex2], nextLevel);
            strArr2[2] = "" + GameData.GameUtil.getJadeCost(flagBytes[selectedIndex2], nextLevel);
            strArr2[3] = GameData.GameUtil.getBuildingName(GameData.GameUtil.getRequiredBuilding(flagBytes[selectedIndex2], nextLevel)) + GameData.GameUtil.getText(32, "res_将领等级",
                    new String[][]{new String[]{"等级", "" + GameData.GameUtil.getRequiredBuildingLevel(flagBytes[selectedIndex2], nextLevel)}});
            StringBuilder builder = new StringBuilder();
            int techId = GameData.GameUtil.getRequiredTech(flagBytes[selectedIndex2], nextLevel);
            String[] techNames;
            String techName;
            // A negative id, a null tech table or an id past its end leaves techName null. Row 4
            // is drawn only when the required tech level is non-zero.
            if (techId >= 0 && (techNames = TechData.techNames) != null && techId < techNames.length) {
                techName = techNames[techId];
            } else {
                techName = null;
            }
            strArr2[4] = builder.append(techName).append("")
                    .append(GameData.GameUtil.getText(32, "res_将领等级",
                    new String[][]{new String[]{"等级", "" + GameData.GameUtil.getRequiredTechLevel(flagBytes[selectedIndex2], nextLevel)}})).toString();
            strArr2[5] = DrawHelper.formatTime(GameData.GameUtil.getBuildTime(flagBytes[selectedIndex2], nextLevel));
            for (int row = 0; row < 6; row++) {
                // Costs of zero and missing requirements are skipped; the build time is always shown
                if (row == 0 && !strArr2[row].equals("0") || row == 1 && !strArr2[row].equals("0")
                        || row == 2 && !strArr2[row].equals("0") || row == 3 && GameData.GameUtil.getRequiredBuilding(flagBytes[selectedIndex2], nextLevel) != 0
                        || row == 4 && GameData.GameUtil.getRequiredTechLevel(flagBytes[selectedIndex2], nextLevel) != 0 || row == 5) {
                    BasePaint.drawStringRect(labels[row], x0, y02, x0, top, panelWidth - 20, buttonTop);
                    // The value starts right after its label on the same line. Only the value's
                    // returned y advances the row position.
                    y02 = BasePaint.drawStringRect(strArr2[row], BasePaint.getStringWidth(labels[row]) + x0, y02,
                            BasePaint.getStringWidth(labels[row]) + x0, top, panelWidth - 20, buttonTop);
                }
            }
            // The clip is restored before the hint, so the hint is not limited to the scrolled
            // area.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            BasePaint.setColor(15204202);
            // The copper hint appears only when the next level needs no jade.
            if (GameData.GameUtil.getJadeCost(flagBytes[selectedIndex2], nextLevel) < 1) {
                BasePaint.drawStringRect(GameData.GameUtil.getText(809, "di_提示如果铜钱", (String[][]) null), x0, y02, x0, top, panelWidth - 20, buttonTop - 10);
            }
            return;
        }
        // The building is already at its maximum level.
        String z22 = GameData.GameUtil.getText(2447, "di_已满级", (String[][]) null);
        int y03 = BasePaint.drawStringRect(z22, x0, s2, x0, top, panelWidth - 20, buttonTop) + 3;
        BaseRes.drawPng(958, x0, y03, 0);
        int s22 = y03 + BaseRes.getResHeight(958, 0);
        BasePaint.drawStringRect(GameData.GameUtil.getText(2447, "di_已满级", (String[][]) null), x0, s22, x0, top, panelWidth - 20, buttonTop);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * Lays out the info header, the two header buttons, the bottom button and the scrolling study
     * list inside GameDialogUi.panelRect.
     */
    public static void layoutInfoPanel() {
        int resHeight = BaseRes.getResHeight(DrawHelper.getIconRes(GameData.GameUtil.getEntryIcon(GameData.GameUtil.getListEntry(pageOffset2, buildCursor), 1), 0), 0);
        int xIndent = DrawHelper.scaleWidth(40);
        int yIndent = DrawHelper.scaleHeight(40);
        int a3 = DrawHelper.scaleWidth(8);
        int a4 = DrawHelper.scaleHeight(8);
        int footerHeight = BaseRes.getResHeight(2538, 0);
        panelWidth = GameDialogUi.panelRect[2] - 10;
        // The header height is the entry icon's height plus 6.
        panelHeight = resHeight + 6;
        // The list takes the rest of the dialog. With height 300, an icon of 54 (header 60) and a
        // footer of 30, listHeight = 300 - 60 - 10 - 30 - 10 = 190.
        listHeight = GameDialogUi.panelRect[5] - panelHeight - 10 - footerHeight - 10;
        itemHeight = BasePaint.getFontHeight() * 2;
        // Rows are twice the font height but never under 60: a 20 px font gives 40, which is
        // raised to 60.
        if (itemHeight < 60) {
            itemHeight = 60;
        }
        propRect = new short[]{(short) LayoutMath.offsetPosition(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], a3, -10), (short) AppCore.TextMetrics.centerOffset(panelHeight, a4, 2, GameDialogUi.panelRect[4] + 5), (short) a3, (short) a4};
        bagRect = new short[]{(short) android.support.v13.app.a_2.a(a3, 2, GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2], -20), (short) AppCore.TextMetrics.centerOffset(panelHeight, a4, 2, GameDialogUi.panelRect[4] + 5), (short) a3, (short) a4};
        bottomY = new short[]{(short) (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - xIndent), (short) GameDialogUi.bottomY, (short) xIndent, (short) yIndent};
        // The old list is released first so a new layout can create it again with the new rect.
        GameData.GameUtil.releaseList("itemlist_study");
        short[] sArr = {(short) (GameDialogUi.panelRect[0] + 5), (short) TextUtil2.sumOffsets(GameDialogUi.panelRect[4], panelHeight, 5, footerHeight, 10), (short) (GameDialogUi.panelRect[2] - 30), (short) listHeight};
        // Rows are added only when createList returns 0, one row per flagBytes entry.
        if (GameData.GameUtil.createList("itemlist_study", sArr) == 0) {
            for (int i2 = 0; i2 < flagBytes.length; i2++) {
                GameData.GameUtil.addListItem("itemlist_study", itemHeight);
            }
        }
        lastKey = (byte) 0;
    }

    public static int getCurrentPageIndex() {
        return updatePropPanel(true);
    }

    /**
     * Dispatches on mallState. 1 draws only the prompt, 0 the item description, 2 the buy-amount
     * editor, 4 the recharge page. Any other value draws nothing.
     */
    public static void drawPanelByMode() {
        byte mode = mallState;
        if (mode == 1) {
            DrawHelper.drawPrompt(8321219);
        } else if (mode == 0) {
            GameDialogUi.drawMessageFrameIcon((short) 2751);
            DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
            int x02 = GameDialogUi.panelRect[0] + 10;
            int y02 = GameDialogUi.panelRect[4] + 10;
            BasePaint.setColor(5242587);
            BasePaint.setColor(16383799);
            BasePaint.drawString(GameData.GameUtil.getItemName(selectedProp), x02, lineHeight + y02, 0);
            BasePaint.setColor(3328089);
            // The bracketed name label sits on the first line and the item name one lineHeight
            // below it.
            BasePaint.drawString("【" + GameData.GameUtil.getText(2134, "di_名称", (String[][]) null) + "】", x02, y02, 0);
            BasePaint.drawString(GameData.GameUtil.getText(862, "di_道具说明", (String[][]) null), x02, BasePaint.getFontHeight() * 2 + y02, 0);
            int fontHeight4 = (BasePaint.getFontHeight() * 3) + y02;
            BasePaint.drawStringRect(GameData.GameUtil.getItemDesc(selectedProp) + GameData.GameUtil.getItemDescExtra(selectedProp), x02, fontHeight4, x02, fontHeight4, GameDialogUi.panelRect[2] - 20, GameDialogUi.panelRect[5] - 10);
            GameData.GameUtil.drawPanelButtons("propdec", true, true);
        } else if (mode == 2) {
            GameDialogUi.drawMessageFrameIcon((short) 8297);
            // A zero or negative maximum would divide by zero, so the slider shows full. For
            // example, buying 3 of a maximum 12 gives 25.
            int max = maxBuyAmount;
            int xx;
            // Slider position as a percentage of the maximum, capped at 100
            if (max <= 0 || (xx = buyAmount * 100 / max) > 100) {
                xx = 100;
            }
            int resHeight = BaseRes.getResHeight(8176, 0);
            int resWidth = BaseRes.getResWidth(8176, 0);
            int x0 = GameDialogUi.panelRect[0] + 5;
            int y0 = GameDialogUi.panelRect[4] + 5;
            DrawHelper.drawFrame(5, x0, y0, panelWidth, panelHeight);
            int custom = panelHeight - listHeight - 5;
            short[] adjustRect = ButtonUi.CacheManager.getPanelRect("buyadjust");
            short s2 = adjustRect[0];
            short s3 = adjustRect[1];
            short s52 = adjustRect[2];
            short s62 = adjustRect[3];
            short s7 = adjustRect[5];
            // When drawScrollbar returns false, the clip width is 20 larger.
            int i2 = s52 + (ButtonUi.CacheManager.drawScrollbar("buyadjust", s2 + s52, s3 + 5, s62 - 10) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(s2, s3, i2, s62);
            int x1 = s2 + 5;
            // Index 5 of the panel rect is the scroll offset, so scrolled content moves up out of
            // the clip.
            int y2 = s3 - s7 + 5;
            short icon = DrawHelper.getIconRes(GameData.GameUtil.getPropIcon(selectedProp), 0);
            int iconHeight = BaseRes.getResHeight(icon, 0);
            int iconWidth = BaseRes.getResWidth(icon, 0);
            BaseRes.drawPng(icon, x1, y2, 0);
            int q2 = LayoutHelper.drawStringAfter(iconWidth, x1, 5, 8321219, GameData.GameUtil.getItemName(selectedProp), y2, 0);
            String str = android.support.v13.app.a_2.m(new StringBuilder(), remainTimes[0], "");
            // A negative stock count is shown as the unlimited text instead of a number.
            String str2 = remainTimes[0] < 0 ? GameData.GameUtil.getText(866, "di_无限量", (String[][]) null) : str;
            String j2 = AppCore.TextMetrics.textWithSuffix(867, "di_库存", (String[][]) null, new StringBuilder(), str2);
            int lh = lineHeight;
            BasePaint.setColor(8321219);
            BasePaint.drawString(j2, q2, y2 + lh, 0);
            int fontHeight;
            // The price row starts below whichever is taller, the icon or two text lines, plus 5
            // px.
            if (iconHeight > lh * 2) {
                fontHeight = y2 + iconHeight;
            } else {
                fontHeight = y2 + lh * 2;
            }
            fontHeight += 5;
            String priceLabel = AppCore.TextMetrics.textWithSuffix(868, "di_售价", (String[][]) null, new StringBuilder(), " ");
            short[][] frameRects = DrawHelper.frameRects;
            int a5 = LayoutHelper.textEndX(868, "di_售价", (String[][]) null, TextUtil.drawColoredString(6280918, priceLabel, x1, fontHeight, 0), " ", x1);
            // Each price is drawn only when it is above zero. Gold uses icon 2006 and the
            // alternate price icon 2005.
            if (goldPrices[0] > 0) {
                BasePaint.drawString(android.support.v13.app.a_2.m(ResLayout.drawIconBuilder(fontHeight, 5, 2006, a5, 0), goldPrices[0], ""), BaseRes.getResWidth(2006, 0) + a5 + 2, fontHeight, 0);
            }
            if (alternatePrices[0] > 0) {
                // When both prices exist, the alternate one follows the gold price after the "or"
                // text.
                if (goldPrices[0] > 0) {
                    StringBuilder j3 = new StringBuilder();
                    AppCore.TextMetrics.appendText(868, "di_售价", (String[][]) null, j3, " ");
                    // orX is measured from the label plus gold price text, then past the gold icon
                    // with an 8 px gap.
                    int orX = ResLayout.afterIconX(2006, 0, BasePaint.getStringWidth(j3.append(goldPrices[0]).toString()) + x1, 8);
                    BasePaint.drawString(GameData.GameUtil.getText(869, "di_或", (String[][]) null), orX, fontHeight, 0);
                    int silverIconX = LayoutHelper.textEndX(869, "di_或", (String[][]) null, new StringBuilder(), "  ", orX);
                    BaseRes.drawPng(2005, silverIconX, fontHeight + 5, 0);
                    BasePaint.drawString(android.support.v13.app.a_2.m(new StringBuilder(), alternatePrices[0], ""), BaseRes.getResWidth(2005, 0) + 2 + silverIconX, fontHeight, 0);
                } else {
                    BasePaint.drawString(android.support.v13.app.a_2.m(ResLayout.drawIconBuilder(fontHeight, 5, 2005, a5, 0), alternatePrices[0], ""), BaseRes.getResWidth(2006, 0) + a5, fontHeight, 0);
                }
            }
            int fontHeight2 = fontHeight + lh;
            int goldX = LayoutHelper.textEndX(837, "di_现有黄金", (String[][]) null, new StringBuilder(), " ", x1);
            String z2 = GameData.GameUtil.getText(837, "di_现有黄金", (String[][]) null);
            BasePaint.setColor(6280918);
            BasePaint.drawString(z2, x1, fontHeight2, 0);
            BaseRes.drawPng(2006, goldX, fontHeight2 + 5, 0);
            BasePaint.setColor(8321219);
            BasePaint.drawString(android.support.v13.app.a_2.n(new StringBuilder(), GameData.GameUtil.goldAmount, ""), BaseRes.getResWidth(2006, 0) + goldX + 2, fontHeight2, 0);
            int fontHeight3 = fontHeight2 + lh;
            int silverX = LayoutHelper.textEndX(870, "di_现有白银", (String[][]) null, new StringBuilder(), ": ", x1);
            String z22 = GameData.GameUtil.getText(870, "di_现有白银", (String[][]) null) + ":";
            BasePaint.setColor(6280918);
            BasePaint.drawString(z22, x1, fontHeight3, 0);
            BaseRes.drawPng(2005, silverX, fontHeight3 + 5, 0);
            BasePaint.setColor(8321219);
            BasePaint.drawString(android.support.v13.app.a_2.n(new StringBuilder(), GameData.GameUtil.silverAmount, ""), BaseRes.getResWidth(2006, 0) + silverX + 2, fontHeight3, 0);
            BasePaint.setColor(3328089);
            StringBuilder descBuilder = new StringBuilder();
            AppCore.TextMetrics.appendText(862, "di_道具说明", (String[][]) null, descBuilder, "\n");
            BasePaint.drawStringRect(descBuilder.append(GameData.GameUtil.getItemDesc(selectedProp)).append(GameData.GameUtil.getItemDescExtra(selectedProp)).toString(), x1, fontHeight3 + lh, x1, y0, panelWidth - 20, custom);
            // The clip is restored here because the divider, amount label, slider and buttons lie
            // below the scrolled description area.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            // q3 is the top of the amount row: the content top plus 5, moved down by panelHeight -
            // listHeight.
            int q3 = DrawHelper.contentTop + 5 + panelHeight - listHeight;
            DrawHelper.drawDivider(x1, q3 - 5, 10, panelWidth - 10, -1, false);
            int z1 = GameData.GameUtil.getComponentX("buyadjust", "buyadjust_inputadjust");
            AppCore.TextMetrics.drawColoredText(q3 + 5, 8, 3381657, AppCore.TextMetrics.textWithSuffix(863, "di_购买数", (String[][]) null, new StringBuilder(), ":"), z1 - BasePaint.getStringWidth(GameData.GameUtil.getText(863, "di_购买数", (String[][]) null) + ":"), 0);
            short[] slider = buyButtonRect;
            // The slider line sits one third of the way down the slider rect.
            int lineY = slider[3] / 3 + slider[1];
            DrawHelper.drawSlider(slider[0], lineY, slider[2], xx, lineY);
            // The knob is centred on the xx percent position by subtracting half its width.
            // Vertically it is centred in the rect, plus 1.
            int knobX = LayoutHelper.scaleOffset(slider[2], xx, 100, slider[0]) - resWidth / 2;
            BaseRes.drawPng(8176, knobX, (slider[3] - resHeight) / 2 + slider[1] + 1, 0);
            // The input box text is set from buyAmount on every draw, so it always shows the
            // current amount.
            ButtonUi.CacheManager.setText("buyadjust_inputadjust", "" + buyAmount);
            GameData.GameUtil.drawPanelButtons("buyadjust", adjustMode == 1, true);
            String l2 = GameData.GameUtil.getProbabilityInfo(selectedProp);
            // The probability icon appears only when the item has non-empty probability text.
            if (l2 != null && !l2.equals("")) {
                BaseRes.drawPng(12607, tipIconPos[0], tipIconPos[1], 0);
            }
            // Overlays are drawn after the panel so they cover it. The confirm prompt replaces the
            // state frame while confirmPending is set.
            if (inBuyFlow) {
                if (confirmPending) {
                    DrawHelper.drawPrompt(8321219);
                } else {
                    GameDialogUi.drawStateCompFrame();
                }
            }
            // The probability panel is drawn over everything above it. Its text uses l2 from the
            // icon check.
            if (inPanelDrag) {
                int i3 = gailvPanelRect[0];
                int i4 = gailvPanelRect[1];
                int i5 = gailvPanelRect[2];
                int i6 = gailvPanelRect[3];
                DrawHelper.drawFrame(5, i3, i4, i5, i6);
                DrawHelper.drawFrame(22, i3, i4, i5, i6);
                short[] D02 = ButtonUi.CacheManager.getPanelRect("gailvInfoPanel");
                // As with the buy panel, a false return from drawScrollbar widens the text area by
                // 20.
                int i7 = D02[2] + (ButtonUi.CacheManager.drawScrollbar("gailvInfoPanel", (D02[0] + D02[2]) - 12, D02[1] + 5, D02[3] - 10) ? 0 : 20);
                BasePaint.setColor(16777215);
                BasePaint.drawStringRect(l2, D02[0], D02[1] - D02[5], D02[0], D02[1], i7, D02[3]);
            }
            // This prompt is drawn last, so it stays on top of the buy overlays and the
            // probability panel.
            if (DrawHelper.promptVisible) {
                DrawHelper.drawPrompt(8321219);
            }
        } else if (mode == 4) {
            RechargePage.render();
        }
    }
}
