/*
 * Paints a city garrison panel and handles the answer to a discard-item dialog, sharing one set of
 * static fields between them. drawPanel stacks a header image, three tab buttons, a permission
 * title and either a message or a scrollable garrison list, all placed relative to
 * GameDialogUi.panelRect. The list rows read BuildPage arrays that share one index.
 * handleDiscardDialog reads the dialog result, may send a discard request from the drop fields,
 * and then resets the primary or secondary page state unless the keep or lock flags prevent it.
 */
package valneRen.game;

import valneRen.game.SoldierData.BagConfig;
import valneRen.game.AppCore.TextMetrics;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

public class CityPageFlow {
    /**
     * Horizontal space added after each row's icon before its text lines.
     */
    public static int gap;
    public static int rowHeight;
    /**
     * Secondary page state; handleDiscardDialog sets it to 0 when a non-zero dropType finishes and
     * secondaryLocked is false.
     */
    public static byte kAction;
    public static byte primaryState;
    public static int[] cachedBounds;
    public static int[] garrisonRectB;
    public static int[] garrisonRectC;
    public static int[] garrisonRectD;
    public static int[] cityRect2;
    public static int selectedIndex2;
    /**
     * Focus of the panel: 3, 2 and 0 highlight the three tab buttons, and 1 means the list has
     * focus, which enables row selection and highlighting.
     */
    public static int garrisonIndex;
    public static int garrisonListCount;
    public static int pageCount2;
    public static int dropType;
    public static int dropCount;
    /**
     * dropType, dropParamA, dropCount and dropParamB are passed unchanged to requestDiscard, and
     * dropType 0 also picks the primary page for the reset.
     */
    public static long dropParamA;
    public static long dropParamB;
    public static long cityId;
    /**
     * Title strings indexed by permission level; index 0 is never read, because levels of 0 or
     * below map to 1.
     */
    public static final String[] labels;
    public static final short[][] bodyTextColors;
    public static boolean active;
    public static boolean keepPage;
    /**
     * When set, it stops a finished discard dialog from resetting the matching page state;
     * secondaryLocked does the same for the secondary page.
     */
    public static boolean primaryLocked;
    public static boolean secondaryLocked;
    public static boolean isDropping;
    public static boolean emptyTitle;

    public static void drawPanel() {
        // A null expelIds means the list data has not arrived, so the empty-list branch shows the
        // pending text instead of the empty text.
        if (BuildPage.expelIds == null) {
            emptyTitle = true;
        } else {
            emptyTitle = false;
        }
        long currentCityId = cityId;
        GameDialogUi.drawMessageFrameIcon((short) 226);
        int height = BaseRes.getResHeight(2468, 0);
        short[] panelRect = GameDialogUi.panelRect;
        // Vertical layout chains from here: with panelRect[4]=40, a 20 pixel header and a 16 pixel
        // font, top is 45, titleY is 70, iconY is 101 and listY is 126.
        int top = panelRect[4] + 5;
        BaseRes.drawPng(3491, panelRect[0] + 5, top, 0);
        int[] garrisonRectB = CityPageFlow.garrisonRectB;
        DrawHelper.drawTabButton(garrisonRectB[0], garrisonRectB[1], 40, garrisonRectB[2], 2547, CityPageFlow.garrisonIndex == 3);
        int[] garrisonRectC = CityPageFlow.garrisonRectC;
        DrawHelper.drawTabButton(garrisonRectC[0], garrisonRectC[1], 41, garrisonRectC[2], 3279, CityPageFlow.garrisonIndex == 2);
        int[] garrisonRectD = CityPageFlow.garrisonRectD;
        DrawHelper.drawTabButton(garrisonRectD[0], garrisonRectD[1], 8, garrisonRectD[2], 3281, CityPageFlow.garrisonIndex == 0);
        int titleX = GameDialogUi.panelRect[0] + 5;
        int costIndex;
        // For command type 96, the permission level comes from MonsterRankReward.startTime instead
        // of the current city id.
        if (MonsterRankReward.commandType == 96) {
            costIndex = CityData.getPermissionLevel(MonsterRankReward.startTime);
        } else {
            costIndex = CityData.getPermissionLevel(currentCityId);
        }
        // Clamps the level so labels is never read at index 0 or below; level 0 gives labels[1]
        // and level 3 gives labels[3].
        int labelIndex = costIndex <= 0 ? 1 : costIndex;
        int rowStep = height + 5;
        int titleY = top + rowStep;
        short[] titleRect = GameDialogUi.panelRect;
        DrawHelper.drawFrame(5, titleRect[0] + 5, titleY, LayoutMath.adjustWidth(8, titleRect[2] - 10, -10), BasePaint.getFontHeight() + 10);
        // A level of exactly -1 replaces the table title with a localized message.
        String title = costIndex == -1 ? CityBattleScreen.localize(1853, "di_\u63d0\u793a\u6743\u9650\u83b7\u53d6", null) : labels[labelIndex];
        int textX = titleX + 5;
        DrawHelper.drawText(title, textX, titleY + 5, 8321219, 0, 0);
        int iconY = BasePaint.getFontHeight() + 10 + 5 + titleY;
        BaseRes.drawPng(2482, titleX, iconY, 0);
        int listY = iconY + rowStep;
        // A city index of 5 shows only a localized message that names the role's country, and no
        // list.
        if (RoleData.findCityIndex() == 5) {
            short[] listRect = GameDialogUi.panelRect;
            DrawHelper.drawFrame(5, listRect[0] + 5, listY, listRect[2] - 10, listRect[4] + listRect[5] - 5 - listY);
            DrawHelper.drawText(CityBattleScreen.localize(829, "re_\u63d0\u793a\u6e38\u6c11\u67e5\u770b", new String[][]{ { CountryData.getName(RoleData.cityId) } }), textX, listY + 5, 13421772, 0, 0);
        } else if (CityBattleScreen.getListSize("garrisonlist") != 0 && !emptyTitle) {
            // x, y, width, height and scroll offset of the list
            int[] drawRect = CityBattleScreen.getTabIndexArray("garrisonlist");
            int listX = drawRect[0];
            int listTop = drawRect[1];
            int listWidth = drawRect[2];
            int listHeight = drawRect[3];
            int rowH = CityPageFlow.rowHeight;
            // The list is widened by 20 pixels when drawItemRect returns false, and keeps its
            // width when it returns true.
            int pageWidth = listWidth + (CityBattleScreen.drawItemRect("garrisonlist", listX + listWidth, listTop + 5, listHeight - 10) ? 0 : 20);
            // The caller's clip is saved so that it can be restored after the rows are drawn;
            // without the restore, later drawing would stay clipped to the list.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, listTop, pageWidth, listHeight);
            // Subtracting the scroll offset in drawRect[4] turns each item's content offset into a
            // screen y.
            int baseY = listTop - drawRect[4];
            for (int i = 0; i < CityBattleScreen.getListSize("garrisonlist"); i++) {
                int offsetY = CityBattleScreen.getItemOffset("garrisonlist", i);
                // Rows that start at or below the visible height are skipped, and the clip trims
                // any row that is only partly visible.
                if (offsetY - drawRect[4] < CityBattleScreen.getTabIndexArray("garrisonlist")[3] && offsetY - drawRect[4] <= CityBattleScreen.getTabIndexArray("garrisonlist")[3]) {
                    int rowY = baseY + offsetY;
                    DrawHelper.drawFrame(5, listX, rowY, pageWidth, rowH);
                    // The selection frame follows selectedIndex2, while the text colour follows
                    // garrisonListCount; both only apply when the list has focus.
                    if (CityPageFlow.selectedIndex2 == i && CityPageFlow.garrisonIndex == 1) {
                        DrawHelper.drawFrame(3, listX - 3, baseY - 3 + offsetY, pageWidth + 6, rowH + 6);
                    }
                    int baseX = listX + 5;
                    boolean highlighted = CityPageFlow.garrisonIndex == 1 && CityPageFlow.garrisonListCount == i;
                    // Each row reads offsetList, labels, prisonerTypes, expelIds, armyFlags,
                    // costArray and prisonerTitles at the same index, so each array needs at least
                    // as many entries as the list.
                    short frame = DrawHelper.getIconRes(BuildPage.offsetList[i], 0);
                    int iconH = BaseRes.getResHeight(frame, 0);
                    int iconW = BaseRes.getResWidth(frame, 0);
                    int iconRight = TextUtil.drawIcon(rowH, iconH, 2, rowY, frame, baseX, 0, baseX, 5);
                    String metaLabel = android.support.v13.app.a_2.o(new StringBuilder().append(BuildPage.labels[i]).append("(")
                            .append(BuildPage.prisonerTypes[i]).append(CityBattleScreen.localize(1586, "di_\u7ea7", null)),
                            CityBattleScreen.localize(1820, "re_\u63d0\u793a\u804c\u4e1a\u5c06",
                            new String[][]{ { "\u804c\u4e1a", BagConfig.getJobName((int) BuildPage.expelIds[i]) } }), ")");
                    int labelX = iconRight + iconW;
                    int metaLabelX = CityPageFlow.gap + labelX;
                    String metaValue = android.support.v13.app.a_2.m(TextUtil.drawColoredText(highlighted ? 8321219 : GameDialogUi.colors[2], metaLabel, metaLabelX, rowY, 0)
                            .append(BagConfig.getFlagName(BuildPage.armyFlags[i])).append(":"), BuildPage.costArray[i], "");
                    int metaValueX = CityPageFlow.gap + labelX;
                    // The second text line sits one font height below the row top; the third line
                    // uses TextMetrics.alignY.
                    int metaValueY = BasePaint.getFontHeight() + rowY;
                    int[] panelColors = GameDialogUi.colors;
                    String metaText = TextMetrics.localizeAppend(1969, "di_\u6807\u9898\u541b\u4e3b", null,
                            TextUtil.drawColoredText(highlighted ? panelColors[0] : panelColors[2], metaValue, metaValueX, metaValueY, 0), ":");
                    int detailX = CityPageFlow.gap + labelX;
                    int detailY = TextMetrics.alignY(2, rowY);
                    BasePaint.setColor(highlighted ? 3381657 : GameDialogUi.colors[2]);
                    BasePaint.drawString(metaText, detailX, detailY, 0);
                    String detailValue = BuildPage.prisonerTitles[i];
                    int nameX = labelX + CityPageFlow.gap;
                    // The title value is drawn right after the measured width of the localized
                    // prefix, on the same baseline.
                    int detailValueX = BasePaint.getStringWidth(metaText) + nameX;
                    int detailValueY = TextMetrics.alignY(2, rowY);
                    int[] textColors = GameDialogUi.colors;
                    BasePaint.setColor(highlighted ? textColors[0] : textColors[2]);
                    BasePaint.drawString(detailValue, detailValueX, detailValueY, 0);
                }
            }
            // Restores the clip saved before the loop.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else {
            short[] listRect = GameDialogUi.panelRect;
            DrawHelper.drawFrame(5, listRect[0] + 5, listY, listRect[2] - 10, listRect[4] + listRect[5] - 5 - listY);
            // Both texts share one frame that fills the panel below listY.
            DrawHelper.drawText(CityPageFlow.emptyTitle ? CityBattleScreen.localize(219, "di_\u8bf7\u6c42\u4e2d", null) : CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), textX, listY + 5, 13421772, 0, 0);
        }
    }

    public static int handleDiscardDialog() {
        // The dialog result decides the path: 0 sends the discard request, 1 only closes, and any
        // other value returns -1 with no changes.
        int result = DrawHelper.getDialogResult();
        if (result == 0) {
            // isDropping is set before the request goes out, and nothing in this class clears it.
            isDropping = true;
            requestDiscard(dropType, dropParamA, dropCount, dropParamB);
            // With keepPage set, only the tip is shown and 0 is returned, leaving the page states
            // as they are.
            if (keepPage) {
                DrawHelper.showTip(CityBattleScreen.localize(1850, "di_\u63d0\u793a\u7269\u54c1\u4e22\u5f03", null));
                return 0;
            }
            DrawHelper.showTip(CityBattleScreen.localize(1850, "di_\u63d0\u793a\u7269\u54c1\u4e22\u5f03", null));
            if (dropType == 0) {
                if (primaryLocked) {
                    return 0;
                }
                // Example: dropType 0 with primaryLocked false resets primaryState, refreshes the
                // primary page, and the method returns -1.
                primaryState = 0;
                refreshPrimaryPage();
            } else {
                if (secondaryLocked) {
                    return 0;
                }
                kAction = 0;
            }
        } else if (result == 1) {
            // With keepPage set, a result of 1 returns 1 without touching either page state.
            if (keepPage) {
                return 1;
            }
            if (dropType == 0) {
                if (primaryLocked) {
                    return 0;
                }
                primaryState = 0;
            } else {
                if (secondaryLocked) {
                    return 0;
                }
                kAction = 0;
            }
        }
        // -1 is returned after a page reset and for any unhandled result; 0 means a lock or
        // keepPage kept the page.
        return -1;
    }
}
