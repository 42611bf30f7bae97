package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.LayoutHelper;
import valneRen.game.LoginScreen;
import valneRen.game.ResLayout;
import valneRen.game.TextUtil;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;

/**
 * AutoConfigPage - automation settings UI.
 *
 * Draws the panels for:
 *   - the list of items excluded from upgrading
 *   - auto-add honest (copper or gold)
 *   - auto affairs (low-level or high-level buildings first)
 *   - auto cap (copper or gold, with a numeric input)
 *   - auto save (copper or gold)
 */
public class AutoConfigPage {

    public static byte dirtyFlags;
    public static byte[] toggleStates;
    public static int gridCols;
    public static int gridRows;
    public static int counterF0;
    public static boolean[] flagsEnabled;
    public static short[] actionBounds;
    public static short[] anchorPos;
    public static short[] actionPos;
    public static int cursor;
    public static int[] itemIds;
    public static boolean autoAddHonestOn;
    public static int hitIndex;
    public static short[] affairButtonPos;
    public static String[] itemNames2;
    /**
     * One entry per item in itemIds and itemNames2, read by the same index; 1 marks the item as
     * chosen. It must be at least as long as itemIds or the grid walk runs past its end.
     */
    public static byte[] filterValues;
    public static byte affairKind;
    public static short[] checkRects;
    public static int[] cellIds;
    public static short[] layoutRect2;
    public static short[] applyRect;
    public static short[] detailRect;
    public static int capDuration;
    public static short[] detailBounds;
    public static boolean altFlag;
    public static long lastTickTime;
    public static byte autoBuildFlag;
    public static long blinkTime;
    public static short[] buttonRects;
    public static short[] optionRects;
    public static short[] frameRects;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int touchY;
    public static int touchX;
    public static int frameCount;
    public static int resPackHeight;
    public static String currentLayout;
    public static int[] itemIds2;
    public static int selectedIndex2;
    public static short[] buttonColors;
    public static String statusText;
    public static String affairDefault;
    public static String hintLine1;
    public static String affairSelected;
    /**
     * Selection code shared by the item panel: 1 and 2 pick the two frames below the grid, and idx
     * + 10 picks grid cell idx, so cell 0 is 10.
     */
    public static int selectedItem;
    public static long lastActionTime;
    public static String descriptionText;
    public static String capPrompt;
    public static String bodyText;
    public static String hintText2;
    public static boolean autoSaveOn;

    /**
     * Draws the exclusion grid: a header with the chosen count, a clipped four-column grid of
     * items scrolled by the info panel offset, then two selectable frames below it.
     */
    public static void drawItemPanel() {

        int fontHT = GameDialogUi.fontHeight;
        short[] auto1 = checkRects;
        short[] panel2 = layoutRect2;
        GameDialogUi.drawMessageFrameIcon((short) 1632);
        int selectedCount = 0;
        // Counts every chosen entry in filterValues, not only those that have a cell in the grid.
        for (int i = 0; i < filterValues.length; i++) {
            if (filterValues[i] == 1)
                selectedCount++;
        }
        String text = CityBattleScreen.localize(2992,
                "di_\u9009\u62e9\u4e0d\u5347\u7ea7\u79d1\u6280\u63cf\u8ff0", null) + selectedCount;
        DrawHelper.drawRect(5, auto1[0], auto1[4], auto1[2], panel2[1] - auto1[4]);
        // Centres the text vertically in the header strip running from auto1[4] down to panel2[1];
        // a 40 px strip with a 20 px font puts the text 10 px down.
        DrawHelper.drawString(text, auto1[0] + 20, auto1[4] + (panel2[1] - auto1[4] - fontHT) / 2,
                             13421772, 0, 0);

        // Values are read by position. Indices 0 to 3 bound both the clip and the visibility test,
        // and index 5 is subtracted from every cell's y as the scroll offset.
        short[] infoPanel = AutoSettingsStore.Layouts.loadRects("UNUPGRADE_SET_INFOPANEL");
        short panelX = infoPanel[0];
        short panelY = infoPanel[1];
        short panelW = infoPanel[2];
        short panelH = infoPanel[3];
        short spacingX = infoPanel[4];
        short scrollY = infoPanel[5];
        short posX = infoPanel[6];
        short posY = infoPanel[7];

        int elementCount = itemIds.length;
        int cols = 4;
        // Rounds up so a partial last row still gets drawn: 9 items give 2 + 1 = 3 rows, 8 give
        // exactly 2, and an empty list gives 0 rows and no cells.
        int rows = elementCount / cols + (elementCount % cols == 0 ? 0 : 1);
        // horizontal gap between four 80-pixel cells
        int gap = (panelW - 320) / 5;
        int[] oldClip = BasePaint.getClip();
        // The clip keeps scrolled cells inside the info panel; the old clip is saved first so it
        // can be put back.
        BasePaint.setClip(panelX, panelY, panelW, panelH); // 裁剪

        for (int row = 0; row < rows; ++row) {
            for (int c = 0; c < cols; ++c) {
                int idx = row * cols + c;
                // Only the last row can be partial; once idx passes the end, the rest of that row
                // is skipped.
                if (idx < elementCount) {
                    short cellW = 80;
                    short cellH = 80;
                    // With panelW 420 the gap is (420 - 320) / 5 = 20, giving five equal gaps
                    // around four cells; a panel narrower than 320 makes the gap negative and the
                    // cells overlap.
                    int cellX = ResLayout.scaledSum(gap, cellW, c, panelX, gap);
                    // Rows are 88 px apart, leaving 8 px between 80 px cells; scrollY shifts the
                    // whole grid up, so a larger offset shows later rows.
                    int cellY = panelY + row * 88 + 8 - scrollY;
                    // only cells inside the visible area are drawn
                    if (cellY + cellH > panelY && cellY < panelY + panelH) {
                        DrawHelper.drawRect(5, cellX, cellY, cellW, cellH);
                        if (selectedItem == idx + 10) {
                            DrawHelper.drawRect(5, cellX, cellY, cellW, cellH);
                        }
                        short resCode = DrawHelper.loadResId(CityBattleScreen.idOf(itemIds[idx]), 0);
                        int resW = BaseRes.getResWidth(resCode, 0);
                        int resH = BaseRes.getResHeight(resCode, 0);
                        int resX = ShopTextDrawer.alignX(cellW, resW, 2, cellX);
                        BaseRes.drawPng(resCode, resX, cellY + 5, 0);
                        String name = itemNames2[idx];
                        int nameW = ShopTextDrawer.measureText(name, cellW, 2, cellX);
                        int nameH = fontHT;
                        int nameX = cellW - resH - 5;
                        int nameY = cellY + 5 + resH;
                        ShopTextDrawer.drawTextBlock(nameX, nameH, 2, nameY, name, nameW, 0);
                        if (filterValues[idx] == 1) {
                            BaseRes.drawPng(8552, cellX + 60, cellY - 5, 0);
                        }
                    }
                } else
                    break;
            }
        }
        // Restored before the two frames below are drawn, otherwise they would be cut to the grid
        // area.
        BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        short[] auto2 = detailRect;
        // These frames light up only when selectedItem is 1 or 2, never for grid selections, which
        // start at 10.
        DrawHelper.drawSelectFrame(auto2[0], auto2[1], auto2[4], auto2[2], 2570, selectedItem == 1);
        short[] auto4 = detailBounds;
        DrawHelper.drawSelectFrame(auto4[0], auto4[1], auto4[4], auto4[2], 2547, selectedItem == 2);
    }

    /**
     * Draws the auto-add honest panel: three buttons, a description, and two exclusive options
     * whose mark follows autoAddHonestOn.
     */
    public static void drawAutoAddHonestPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 1005);
        short[] f = GameDialogUi.panelRect;
        // Inner frame inset 5 px on each side, with f[0], f[4] as origin and f[2], f[5] as size; a
        // 300 px panel width gives a 290 px rect.
        DrawHelper.drawRect(5, f[0] + 5, f[4] + 5, f[2] - 10, (f[5] - 10));
        // The first button's colour follows the toggle of the current entry: buttonColors[5] when
        // it is 0, buttonColors[10] otherwise. Each button is drawn pressed (2) while the touch
        // point is on it.
        if (toggleStates[selectedIndex2] == 0) {
            DrawHelper.drawButton(40,
                    AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][0], AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][1],
                    buttonColors[5], BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        } else {
            DrawHelper.drawButton(40, AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][0], AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][1],
                    buttonColors[10], BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        }
        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[1][0],
                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[1][1],
                buttonColors[4],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[1][0],
                                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[1][1], touchX, touchY)
                        ? 2
                        : 0);
        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[2][0],
                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[2][1],
                buttonColors[7],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[2][0],
                                AutoSettingsStore.Layouts.getButtonPos("autoaddhonest")[2][1], touchX, touchY)
                        ? 2
                        : 0);
        // 描述文字

        BasePaint.setColor(65535);
        String desc = descriptionText;
        // The description wraps inside the panel with 10 px margins on both sides, width f[2] -
        // 20.
        BasePaint.drawStringRect(desc, f[0] + 10, f[4] + 10, f[0] + 10, f[4] + 10, f[2] - 20, 50);
        int cb0Y = f[4] + 50;
        int cb0YH = cb0Y + BasePaint.getFontHeight();
        int resHeight = BaseRes.getResHeight(8551, 0);
        int resY = LayoutMath.alignY(resHeight, 2, cb0YH);

        BaseRes.drawPng(8551, f[0] + 30, cb0YH, 0);

        // < 使用铜钱
        String coinText = CityBattleScreen.localize(2536, "di_\u4f7f\u7528\u94dc\u94b1", null);
        int coinTextX = f[0] + 30 + 2;
        BasePaint.drawString(coinText, coinTextX + BaseRes.getResWidth(8551, 0), resY, 0);

        // The second option sits three font heights below the first; the check mark below uses the
        // same offset, so both must change together.
        BaseRes.drawPng(8551, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);

        // < 使用黄金
        String goldText = CityBattleScreen.localize(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null);
        LayoutHelper.drawLineAt(3, resY, goldText, f[0] + 30 + 2 + BaseRes.getResWidth(8551, 0), 0);
        // check mark on the chosen option
        if (autoAddHonestOn) {
            BaseRes.drawPng(8552, f[0] + 30, cb0YH, 0);
        } else {
            BaseRes.drawPng(8552, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        }
    }

    public static void drawAutoAffairsPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 1016);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, f[0] + 5, f[4] + 5, f[2] - 10, f[5] - 10);

        if (toggleStates[selectedIndex2] == 0) {
            DrawHelper.drawButton(40,
                    AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][0], AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][1],
                    buttonColors[5], BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        } else {
            DrawHelper.drawButton(40,
                    AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][0], AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][1],
                    buttonColors[10], BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        }
        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[1][0],
                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[1][1],
                buttonColors[4],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[1][0],
                                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[1][1], touchX, touchY)
                        ? 2
                        : 0);
        // This panel takes row 3 of its button layout for the third button, not row 2 as the other
        // panels do.
        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[3][0],
                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[3][1],
                buttonColors[7],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[3][0],
                                AutoSettingsStore.Layouts.getButtonPos("autoaffairs")[3][1], touchX, touchY)
                        ? 2
                        : 0);
        DrawHelper.drawButton(41, affairButtonPos[0], affairButtonPos[1], -1,
                              BaseInput.isPointAction(1, affairButtonPos[0], affairButtonPos[1],
                                                            frameCount, touchY) ? 2 : 0);
        BasePaint.setColor(65535);
        String buttonLabel = affairSelected;
        BasePaint.drawString(buttonLabel,
                ShopTextDrawer.measureText(buttonLabel, frameCount, 2,
                        affairButtonPos[0]),
                affairButtonPos[1] + (touchY - BasePaint.getFontHeight()) / 2, 0);

        // On the special channel the default hint is wrapped to a width of f[2] - 140; elsewhere
        // both hints are drawn as single lines.
        if (LoginScreen.isSpecialChannel()) {
            String hintText1 = hintLine1;
            LayoutHelper.drawLineAt(2, f[4] + 20, hintText1, f[0] + 10, 0);
            String defaultHint = affairDefault;
            BasePaint.drawStrRect(defaultHint, f[0] + 10, (f[4] + 10), f[0] + 10, (f[4] + 10), (f[2] - 140),
                    ShopTextDrawer.getSpacing(4, 8), 0);
        } else {
            String hintText1 = hintLine1;
            BasePaint.drawString(hintText1, f[0] + 10, (f[4] + 20 + BasePaint.getFontHeight()), 0);
            String defaultHint = affairDefault;
            BasePaint.drawString(defaultHint, f[0] + 10, (f[4] + 10), 0);
        }
        int cb0Y = ShopTextDrawer.getSpacing(2, (f[4] + 40));
        int cb0YH = cb0Y;
        int resHeight = BaseRes.getResHeight(8551, 0);
        int resY = LayoutMath.alignY(resHeight, 2, cb0YH);

        // < 优先低等级建筑
        BaseRes.drawPng(8551, f[0] + 30, cb0YH, 0);
        String affairText1 = CityBattleScreen.localize(2542,
                "di_\u4f18\u5148\u4f4e\u7b49\u7ea7\u5efa\u7b51", null);
        BasePaint.drawString(affairText1, f[0] + 30 + 4 + BaseRes.getResWidth(8551, 0), resY, 0);

        // < 优先高等级建筑
        BaseRes.drawPng(8551, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        String affairText2 = CityBattleScreen.localize(2543,
                "di_\u4f18\u5148\u9ad8\u7b49\u7ea7\u5efa\u7b51", null);
        LayoutHelper.drawLineAt(3, resY, affairText2, f[0] + 30 + 4 + BaseRes.getResWidth(8551, 0), 0);

        // 0 marks the first option; any other value marks the second.
        if (affairKind == 0) {
            BaseRes.drawPng(8552, f[0] + 30, cb0YH, 0);
        } else {
            BaseRes.drawPng(8552, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        }
    }

    /**
     * Draws the auto cap panel; the value field shows capDuration, with a blinking bar only in
     * state 3.
     */
    public static void drawAutoCapPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 1017);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, f[0] + 5, (f[4] + 5), f[2] - 10, f[5] - 10);

        int state = BaseExt.getCurPatForm();
        // Only state 3 gets the blinking bar; every other state draws the bare value.
        if (state == 3) {
            long currentTime = BaseUtil.getCurTime();
            // The interval is taken before the reset, so the frame that crosses one second still
            // sees the full value; the timer restarts only once at least 1000 ms have passed.
            long interval = currentTime - lastTickTime;
            if (interval >= 1000L) {
                lastTickTime = currentTime;
            }
            // blinking cursor after the value
            String counterStr = (interval <= 500L && toggleStates[selectedIndex2] == 0)
                    ? android.support.v13.app.a_2.m(new StringBuilder(), capDuration, "|")
                    : android.support.v13.app.a_2.m(new StringBuilder(), capDuration, " ");
            DrawHelper.drawLabel(applyRect[0], applyRect[1], applyRect[2], counterStr, false);
        } else {
            DrawHelper.drawLabel(applyRect[0], applyRect[1], applyRect[2],
                    android.support.v13.app.a_2.m(new StringBuilder(), capDuration, ""), false);
        }

        BasePaint.setColor(65535);
        String capLabel = capPrompt;
        BasePaint.drawString(capLabel, f[0] + 10, (f[4] + 10), 0);
        String capDesc = bodyText;
        // The body starts one line height of style 11 below the prompt and wraps with 10 px
        // margins on both sides.
        BasePaint.drawStringRect(capDesc, f[0] + 10, (f[4] + 10) + DrawHelper.getLineHeight(11), f[0] + 10,
                (f[4] + 10) + DrawHelper.getLineHeight(11), GameDialogUi.panelRect[2] - 20, 50);
        if (toggleStates[selectedIndex2] == 0) {
            DrawHelper.drawButton(40,
                    AutoSettingsStore.Layouts.getButtonPos("autocap")[0][0], AutoSettingsStore.Layouts.getButtonPos("autocap")[0][1],
                    buttonColors[5], BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autocap")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autocap")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        } else {
            DrawHelper.drawButton(40,
                    AutoSettingsStore.Layouts.getButtonPos("autocap")[0][0], AutoSettingsStore.Layouts.getButtonPos("autocap")[0][1],
                    buttonColors[10], BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autocap")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autocap")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        }
        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autocap")[1][0],
                AutoSettingsStore.Layouts.getButtonPos("autocap")[1][1],
                buttonColors[4],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autocap")[1][0],
                                AutoSettingsStore.Layouts.getButtonPos("autocap")[1][1], touchX, touchY)
                        ? 2 : 0);
        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autocap")[2][0],
                AutoSettingsStore.Layouts.getButtonPos("autocap")[2][1],
                buttonColors[7],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autocap")[2][0],
                                AutoSettingsStore.Layouts.getButtonPos("autocap")[2][1], touchX, touchY)
                        ? 2 : 0);
        int cb0Y = f[4] + 60;
        int cb0YH = cb0Y + BasePaint.getFontHeight();
        int resHeight = BaseRes.getResHeight(8551, 0);
        int resY = LayoutMath.alignY(resHeight, 2, cb0YH);
        BaseRes.drawPng(8551, f[0] + 30, cb0YH, 0);
        String coinLabel = CityBattleScreen.localize(2536, "di_\u4f7f\u7528\u94dc\u94b1", null);
        int coinX = f[0] + 30 + 2;
        BasePaint.drawString(coinLabel, coinX + BaseRes.getResWidth(8551, 0), resY, 0);

        BaseRes.drawPng(8551, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        String goldLabel = CityBattleScreen.localize(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null);
        LayoutHelper.drawLineAt(3, resY, goldLabel,
                f[0] + 30 + 2 + BaseRes.getResWidth(8551, 0), 0);
        // true marks the first option, false the second, so exactly one is always marked.
        if (altFlag) {
            BaseRes.drawPng(8552, f[0] + 30, cb0YH, 0);
        } else {
            BaseRes.drawPng(8552, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        }
    }

    public static void drawAutoSavePanel() {
        GameDialogUi.drawMessageFrameIcon((short) 1003);
        short[] f = GameDialogUi.panelRect;
        DrawHelper.drawRect(5, (f[0] + 5), (f[4] + 5), f[2] - 10, f[5] - 10);

        if (toggleStates[selectedIndex2] == 0) {
            DrawHelper.drawButton(40,
                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][0],
                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][1],
                    buttonColors[5],
                    BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        } else {
            DrawHelper.drawButton(
                    40,
                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][0],
                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][1],
                    buttonColors[10],
                    BaseInput.isPointAction(1,
                                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][0],
                                    AutoSettingsStore.Layouts.getButtonPos("autosave")[0][1], touchX, touchY)
                            ? 2
                            : 0);
        }
        DrawHelper.drawButton(40, AutoSettingsStore.Layouts.getButtonPos("autosave")[1][0],
                              AutoSettingsStore.Layouts.getButtonPos("autosave")[1][1], buttonColors[4],
                              BaseInput.isPointAction(1,
                                      AutoSettingsStore.Layouts.getButtonPos("autosave")[1][0],
                                      AutoSettingsStore.Layouts.getButtonPos("autosave")[1][1], touchX, touchY) ? 2 : 0);

        DrawHelper.drawButton(40,
                AutoSettingsStore.Layouts.getButtonPos("autosave")[2][0],
                AutoSettingsStore.Layouts.getButtonPos("autosave")[2][1],
                buttonColors[7],
                BaseInput.isPointAction(1,
                                AutoSettingsStore.Layouts.getButtonPos("autosave")[2][0],
                                AutoSettingsStore.Layouts.getButtonPos("autosave")[2][1], touchX, touchY)
                        ? 2
                        : 0);
        BasePaint.setColor(65535);
        String autoSaveText = hintText2;
        BasePaint.drawString(autoSaveText, f[0] + 10, (f[4] + 10), 0);
        // cb0YH and cb0YW both take this value, so the checkbox image and its label are aligned to
        // the same row.
        int cb0Y = TextUtil.measureOffset((f[4] + 10), 20);
        int cb0YH = cb0Y;
        int cb0YW = cb0Y;
        int resHeight = BaseRes.getResHeight(8551, 0);
        int resY = LayoutMath.alignY(resHeight, 2, cb0YW);
        String coinText = CityBattleScreen.localize(2536, "di_\u4f7f\u7528\u94dc\u94b1", null);
        BaseRes.drawPng(8551, f[0] + 30, cb0YH, 0);
        int coinTextX = f[0] + 30 + 2;
        BasePaint.drawString(coinText, coinTextX + BaseRes.getResWidth(8551, 0), resY, 0);

        String goldText = CityBattleScreen.localize(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null);
        BaseRes.drawPng(8551, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        int goldTextX = f[0] + 30 + 2;
        LayoutHelper.drawLineAt(3, resY, goldText,
                goldTextX + BaseRes.getResWidth(8551, 0), 0);
        // true marks the first option, false the second, so exactly one is always marked.
        if (autoSaveOn) {
            BaseRes.drawPng(8552, f[0] + 30, cb0YH, 0);
        } else {
            BaseRes.drawPng(8552, f[0] + 30, (cb0YH + BasePaint.getFontHeight() * 3), 0);
        }
    }

}
