package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.data.MathUtil;

/**
 * Static state and drawing for the battle info page. Which view is drawn is chosen by phase, and
 * the list widgets are addressed by the string keys titleText2 and battleInfoListId.
 */
public class BattleInfoPage  {

    public static int[] indexTable;
    public static int rowHeight;
    public static int pageIndex;
    public static String challengerName;
    public static int selectedSlot;
    public static int scrollValue;
    public static byte phase;
    public static int[] slotValues;
    public static String statusText;
    public static int expandState;
    public static int levelColumn;
    public static String promptText;
    public static int tabIndex;
    public static int columnCount;
    public static int[] colorPalette;
    public static int gridWidth;
    public static boolean loaded;
    public static short[] frameRect;
    public static short[] panelBounds;
    public static String titleText;
    public static int[] itemIds;
    public static int panelWidth;
    public static byte pageMode;
    public static int[] itemCounts;
    public static byte battleState2;
    public static String[][] groupNames;
    public static int selectedItem;
    public static String[][] nameTable;
    public static String[][] descTable;
    public static String[][] tipTexts;
    public static int listSize;
    public static String[][][] cityGrid;
    public static int itemTotal;
    public static String[] labels;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int bottomLimit = DrawHelper.canvasHeight - 15;
    public static int startX;
    public static int startY;
    public static byte leftMode;
    public static byte columnType;
    public static byte layerType;
    public static byte bottomMode;
    public static String titleText2;
    public static String listKey;
    public static byte tabMode;
    public static byte subMode;
    public static byte viewMode;
    public static String battleInfoListId;
    public static byte optionIndex;
    public static byte resultCode;
    public static String messageText;
    public static byte attemptCount;
    public static long attackTimer;
    public static long lastUpdateTime;

    /**
     * Draws the page for the current phase. Phase 1 draws the two side panels and the list inline.
     * Phases 3, 5 and 7 delegate to other methods. Any other phase draws only the background and,
     * if enabled, the focus border.
     */
    public static void drawRewardPanel() {
        if (gridWidth == 0) {
            GameDialogUi.drawBakBuffer();
        } else if (gridWidth == 1) {
            GameDialogUi.drawBakBuffer();
        }

        if (GameDialogUi.renderMode == 0 && GameData.nightMode == 1 && !BattlePage.active) {
            int[][] stops = GameDialogUi.colorStops;
            int stopX = stops[2][0];
            int stopY = stops[2][1];
            int areaWidth = GameDialogUi.screenWidth;
            int areaHeight = GameDialogUi.screenHeight;
            int areaWidth2 = GameDialogUi.screenWidth;
        }

        if (phase == 1) {
            // attemptCount of -1 selects the message keyed 53 in two places: instead of the
            // empty-list text keyed 5, and as the status line of row 1.
            boolean isLoading = attemptCount == -1;

            HdRenderer.drawFrame(frameRect[0], frameRect[1], frameRect[2], frameRect[3], 8321);

            // The left panel is drawn 5 px wider than panelWidth, and its header box uses the same
            // width.
            GameDialogUi.drawClippedFrame(panelBounds[0], panelBounds[1], panelWidth + 5, panelBounds[3]);

            DrawHelper.drawBox(1, panelBounds[0], panelBounds[1], panelWidth + 5, DrawHelper.heightOf(1));
            int headerLabelX = panelBounds[0];
            int _w0 = LayoutMath.computeWidth(10390, 0, panelWidth + 5, 2, headerLabelX);
            int headerLabelY = panelBounds[1];
            AppCore.TextMetrics.drawImageRow(10390, 0, DrawHelper.heightOf(1), 2, headerLabelY, 10390, _w0, 0);
            valneRen.game.GameData.GameUtil.drawText(titleText2, listSize == 1, false);

            // Slots 0 to 3 of the tab index array are the list's x, y, width and height. Slot 4 is
            // the scroll offset, and slot 5 is divided by the item count below.
            int listX = valneRen.game.GameData.GameUtil.getTabIndexArray(titleText2)[0];
            int listY = valneRen.game.GameData.GameUtil.getTabIndexArray(titleText2)[1];
            int listWidth = valneRen.game.GameData.GameUtil.getTabIndexArray(titleText2)[2];
            int listHeight = valneRen.game.GameData.GameUtil.getTabIndexArray(titleText2)[3];

            // A zero or negative item count shows only a box and a message, and the clip is left
            // untouched.
            if (valneRen.game.GameData.GameUtil.getItemCount(titleText2) <= 0) {
                int paddingLeft = 5;
                DrawHelper.drawBox(5, listX, listY, listWidth, listHeight);
                String msgText = isLoading ? valneRen.game.GameData.GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null) : valneRen.game.GameData.GameUtil.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                DrawHelper.drawStringAt(msgText, listX + paddingLeft, listY + 10, 0x7EF8C3, 0, 0);
            } else {
                valneRen.game.GameData.GameUtil.drawItemRect(titleText2, listX + listWidth, listY, listHeight);

                int rowHeight = valneRen.game.GameData.GameUtil.getTabIndexArray(titleText2)[5] / valneRen.game.GameData.GameUtil.getItemCount(titleText2);
                int scrollOffset = valneRen.game.GameData.GameUtil.getTabIndexArray(titleText2)[4];
                // The caller's clip is saved here and restored after the loop, so every row and
                // selection border stays inside the list area.
                int[] oldClip = BasePaint.getClip();
                // The clip starts 3 px above listY. This keeps the selection border, which is
                // raised 3 px, visible on the first row.
                BasePaint.setClip(listX, listY - 3, listWidth, listHeight);

                for (int i = 0; i < valneRen.game.GameData.GameUtil.getItemCount(titleText2); i++) {
                    // A row is three font lines tall, but never under 60 px. A 16 px font gives
                    // 48, raised to 60; a 24 px font gives 72.
                    int itemHeight = fontHeight * 3;
                    if (itemHeight < 60) itemHeight = 60;
                    int slotOffset = valneRen.game.GameData.GameUtil.getSlotOffset(titleText2, i);
                    // Rows wholly above the viewport or starting below listHeight are skipped.
                    // With slotOffset 120, height 60 and scroll 200, 120 + 60 - 200 = -20, so the
                    // row is skipped.
                    if (slotOffset + itemHeight - scrollOffset <= 0 || slotOffset - scrollOffset > listHeight) continue;

                    // A row counts as selected only while listSize is 0. Passing listSize == 1 to
                    // drawText above is a separate flag.
                    boolean isSelected = valneRen.game.GameData.GameUtil.getDataIndex(titleText2) == i && listSize == 0;
                    int itemY = slotOffset + listY;
                    int drawY = itemY - scrollOffset;
                    DrawHelper.drawBox(5, listX, drawY, listWidth - 10, itemHeight);

                    int iconX = listX - 2;
                    int iconH = BaseRes.getResHeight(3160, 0);
                    int iconW = BaseRes.getResWidth(3160, 0);

                    // left padding of the status line; only the first row may shift it
                    int paddingOffset = 0;
                    if (i == 0) {
                        short iconId = DrawHelper.resIdOf(BattlePage.mapId, 0);
                        // A non-positive icon id from the map lookup falls back to a fixed icon.
                        if (iconId <= 0) iconId = 2126;
                        String text = i + 1 + ". " + valneRen.game.GameData.GameUtil.localize(75, "di_\u6218\u5f79\u526f\u672c", null);
                        // In portrait mode with lastItemKey 0, the icon is drawn 10 px further
                        // right, at iconX + 15. The text is shifted 15 px further, 20 instead of
                        // 5, to match.
                        int textX = iconX + iconW + 5 + (GameData.portraitMode && BattlePage.lastItemKey == 0 ? 20 : 5);
                        // This vertically centres a two-line block in the row.
                        int textY = (itemHeight - BasePaint.getFontHeight() * 2) / 2 + drawY;
                        BasePaint.setColor(0x7EF8C3);
                        BasePaint.drawString(text, textX, textY, 0);

                        int iconDrawY = drawY + 3;
                        // paddingOffset is set in both branches. The row 0 status lines read it,
                        // except for outcomes 9 to 11 and the fallback, which use a fixed 20.
                        if (!GameData.portraitMode || BattlePage.lastItemKey != 0) {
                            iconDrawY += 3;
                            BaseRes.drawPng(iconId, iconX + 5, iconDrawY, 0);
                            paddingOffset = 5;
                        } else {
                            iconDrawY += 3;
                            BaseRes.drawPng(iconId, iconX + 15, iconDrawY, 0);
                            BaseRes.getResHeight(iconId, 0);
                            paddingOffset = 0;
                        }
                    } else if (i == 1) {
                        StringBuilder builder = TextUtil.beginRow(itemHeight, iconH, 2, drawY, DrawHelper.resIdOf(3159, 0), iconX + 5, 0);
                        TextUtil2.appendIndex(i, 1, builder, ". ");
                        String text = builder.append(((i) == 1)
                                        ? valneRen.game.GameData.GameUtil.localize(69, "di_\u65e0\u635f\u95ef\u5173", null)
                                        : valneRen.game.GameData.GameUtil.localize(70, "di_\u62a2\u57ce\u593a\u5b9d", null))
                                .toString();
                        int textX = MathUtil.sumFour(iconX, iconW, 5, 5);
                        // Row 1 reserves two lines because it always gets a status line below its
                        // title.
                        int textH = i == 1 ? 2 * BasePaint.getFontHeight() : BasePaint.getFontHeight();
                        TextUtil2.drawRowText(itemHeight, textH, 2, drawY, 0x7EF8C3, text, textX, 0);
                    } else if (i == 2) {
                        String text = TextUtil.beginRow(itemHeight, iconH, 2, drawY, 3171, iconX + 5, 0)
                                .append(i + 1)
                                .append(". ")
                                .append(valneRen.game.GameData.GameUtil.localize(70, "di_\u62a2\u57ce\u593a\u5b9d", null))
                                .toString();

                        int textX = MathUtil.sumFour(iconX, iconW, 5, 5);
                        int textH = i == 0 ? BasePaint.getFontHeight() * 2 : BasePaint.getFontHeight();
                        int textY = AppCore.TextMetrics.computeY(itemHeight, textH, 2, drawY);
                        short[][] drawArgs = DrawHelper.cache;
                        BasePaint.setColor(0x7EF8C3);
                        BasePaint.drawString(text, textX, textY, 0);
                    } else if (i == 3) {
                        int iconId = DrawHelper.resIdOf(3160, 0);
                        String text = TextUtil.beginRow(itemHeight, iconH, 2, drawY, iconId, iconX + 5, 0)
                                .append(i + 1)
                                .append(". ")
                                .append(valneRen.game.GameData.GameUtil.localize(76, "di_\u4e2a\u4eba\u7ade\u6280", null))
                                .toString();

                        int textX = MathUtil.sumFour(iconX, iconW, 5, 5);
                        int textH = i == 0 ? BasePaint.getFontHeight() * 2 : BasePaint.getFontHeight();
                        TextUtil2.drawRowText(itemHeight, textH, 2, drawY, 0x7EF8C3, text, textX, 0);
                    }

                    // Only rows 0 and 1 get a second status line. Rows 2 and 3 show their title
                    // alone.
                    if (i == 1) {
                        // attemptCount -1 is checked before battleState2. The text is shifted by
                        // the width of the "2. " prefix so it lines up under the title text.
                        if (attemptCount == -1) {
                            String text = valneRen.game.GameData.GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                            int textX = MathUtil.sumFour(iconX, iconW, 5, 5) + BasePaint.getStringWidth(i + 1 + ". ");
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleState2 == leftMode) {
                            String text = valneRen.game.GameData.GameUtil.localize(71, "di_\u6b63\u5728\u6311\u6218", null) + challengerName;
                            int textX = MathUtil.sumFour(iconX, iconW, 5, 5);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleState2 == columnType) {
                            String text = valneRen.game.GameData.GameUtil.localize(72, "di_\u6311\u6218\u5df2\u6ee1", null);
                            int textX = MathUtil.sumFour(iconX, iconW, 5, 5);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleState2 == layerType) {
                            String text = new StringBuilder().append(valneRen.game.GameData.GameUtil.localize(73, "di_\u51b7\u5374\u65f6\u95f4", null)).toString();
                            // The cooldown is appended to its label by formatDuration from
                            // attackTimer, using the unit 1000L.
                            text = TextUtil2.formatDuration(attackTimer, 1000L, new StringBuilder().append(text));
                            int textX = MathUtil.sumFour(iconX, iconW, 5, 5);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleState2 == bottomMode) {
                            String text = valneRen.game.GameData.GameUtil.localize(74, "di_\u5173\u5361\u5f00\u542f", null);
                            int textX = MathUtil.sumFour(iconX, iconW, 5, 5);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        }
                    } else if (i == 0) {
                        // battleOutcome -1 and any value outside 0 to 11 both show the message
                        // keyed 53. Those two cases also shift right by the width of the "1. "
                        // prefix.
                        byte battleOutcome = BattlePage.battleOutcome;
                        if (battleOutcome == -1) {
                            String text = valneRen.game.GameData.GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                            int textX = MathUtil.sumFour(iconX, iconW, 5, paddingOffset) + BasePaint.getStringWidth(i + 1 + ". ");
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleOutcome == 0) {
                            String text = valneRen.game.GameData.GameUtil.localize(77, "di_\u7a7a\u95f2", null);
                            int textX = MathUtil.sumFour(iconX, iconW, 5, paddingOffset);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleOutcome == 1 || battleOutcome == 2) {
                            String text = AppCore.TextMetrics.buildLabel(118, "di_\u6218\u6597", null, android.support.v13.app.a_2.p("\uff08"), "\uff09");
                            int textX = MathUtil.sumFour(iconX, iconW, 5, paddingOffset);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleOutcome == 3) {
                            String text = AppCore.TextMetrics.buildLabel(100, "di_\u5931\u8d25", null, android.support.v13.app.a_2.p("\uff08"), "\uff09");
                            int textX = MathUtil.sumFour(iconX, iconW, 5, paddingOffset);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleOutcome == 4 || battleOutcome == 5) {
                            String text = AppCore.TextMetrics.buildLabel(99, "di_\u80dc\u5229", null, android.support.v13.app.a_2.p("\uff08"), "\uff09");
                            int textX = MathUtil.sumFour(iconX, iconW, 5, paddingOffset);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleOutcome == 6 || battleOutcome == 7 || battleOutcome == 8) {
                            String text = valneRen.game.GameData.GameUtil.localize(78, "di_\u65e0\u72b6\u6001", null);
                            int textX = MathUtil.sumFour(iconX, iconW, 5, paddingOffset);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else if (battleOutcome == 9 || battleOutcome == 10 || battleOutcome == 11) {
                            String text = valneRen.game.GameData.GameUtil.localize(79, "di_\u7ec4\u961f", null);
                            int textX = MathUtil.sumFour(iconX, iconW, 5, 20);
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        } else {
                            String text = valneRen.game.GameData.GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                            int textX = MathUtil.sumFour(iconX, iconW, 5, 20) + BasePaint.getStringWidth(i + 1 + ". ");
                            int textY = TextUtil2.lineYOf(2, itemHeight, 2, drawY) + BasePaint.getFontHeight();
                            BasePaint.setColor(colorPalette[0]);
                            BasePaint.drawString(text, textX, textY, 0);
                        }
                    }

                    // The selection border wraps the row with 3 px above and 3 px below. It starts
                    // at listX - 2 with width listWidth - 6, so it sticks out 2 px on each side of
                    // the row box.
                    if (isSelected) {
                        itemY -= 3;
                        itemHeight += 6;
                        DrawHelper.drawBox(3, iconX, itemY - scrollOffset, listWidth - 10 + 4, itemHeight);
                    }
                }

                BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            }

            // The right panel is flush with the right edge of panelBounds.
            GameDialogUi.drawClippedFrame(panelBounds[0] + panelBounds[2] - panelWidth, panelBounds[1], panelWidth, panelBounds[3]);
            DrawHelper.drawBox(1, panelBounds[0] + panelBounds[2] - panelWidth, panelBounds[1], panelWidth, DrawHelper.heightOf(1));
            // This centres the header image in the right panel. With panelWidth 100 and an image
            // 40 wide, _w = 70, so the image starts 30 px into the panel, which is (100 - 40) / 2.
            int _w = (panelWidth + BaseRes.getResWidth(10390, 0)) / 2;
            AppCore.TextMetrics.drawImageRow(10390, 0, DrawHelper.heightOf(1), 2, panelBounds[1], 10390, panelBounds[0] + panelBounds[2] - _w, 0);
        } else if (phase == 3) {
            render();
        } else if (phase == 5) {
            drawSiegeView();
        } else if (phase == 7) {
            drawDianaCommand((short) 8322);
        }

        // The focus border is drawn last so it stays on top of every phase.
        if (DrawHelper.outlineOn) {
            DrawHelper.drawFocusBorder(0x7EF8C3);
        }
    }

    /**
     * Returns 1 when checkNewsReturn gives 0. Otherwise it returns the list's byte attribute z (0
     * or 1) on a confirm while expandState is 1, and -1 in every other case.
     */
    public static int handleInput() {
        if (GameDialogUi.checkNewsReturn() == 0) return 1;

        String item = battleInfoListId;
        int index = DrawHelper.readInputKind();
        int dataIndex = valneRen.game.GameData.GameUtil.getDataIndex(item);
        // z is read before the keys below call setByteValue, so the value returned is the one from
        // before this frame's change.
        byte z = valneRen.game.GameData.GameUtil.getByteAttr(item);
        byte blackAction = 0;

        if (index == 0) {
            if (expandState == 1) {
                if (valneRen.game.GameData.GameUtil.getByteAttr(item) == 0) {
                    if (BaseInput.isSingleKeyPressed(1)) {
                        expandState = 0;
                        BaseInput.clearState();
                    }
                }
            }
            // This sets the byte value to one below findFreeSlot. A result of 0 from findFreeSlot
            // gives -1.
            if (BaseInput.isSingleKeyPressed(262144)) {
                valneRen.game.GameData.GameUtil.setByteValue(battleInfoListId, valneRen.game.GameData.GameUtil.findFreeSlot(item) - 1);
                DrawHelper.markDirty();
                BaseInput.clearState();
            }
            // Resets the byte value to 0 and moves expandState to 1.
            if (BaseInput.isSingleKeyPressed(131072)) {
                valneRen.game.GameData.GameUtil.setByteValue(battleInfoListId, 0);
                expandState = 1;
                DrawHelper.markDirty();
                BaseInput.clearState();
            }
            
            // A result ending in "1" leaves at once with -1, skipping the list handling. A result
            // ending in "2" is treated like a confirm.
            String input = valneRen.game.GameData.GameUtil.handleSlotInput(item, expandState == 1 ? 3 : 2);
            if (input.endsWith("2")) {
                BaseInput.clearState();
                blackAction = 1;
            } else if (input.endsWith("1")) {
                expandState = 1;
                return -1;
            }

            // An empty list cannot keep focus in state 0, so focus moves to state 1.
            if (valneRen.game.GameData.GameUtil.getItemCount(item) <= 0 && expandState == 0) {
                expandState = 1;
            } else {
                int count = expandState != 0 ?
                	valneRen.game.GameData.GameUtil.handleListInput(item, 2) :
                	valneRen.game.GameData.GameUtil.handleListInput(item, 3);
                // A count equal to the item count moves to state 1. A count of -100 or less
                // returns to state 0. A count of 10000 or more returns to state 0 and also sets
                // the confirm flag.
                if (count == valneRen.game.GameData.GameUtil.getItemCount(item) && expandState == 0) {
                    expandState = 1;
                    BaseInput.clearState();
                } else if (count <= -100) {
                    expandState = 0;
                } else if (count >= 10000) {
                    expandState = 0;
                    blackAction = 1;
                }
            }
        }

        // A confirm yields z only when expandState is still 1. Any z other than 0 or 1 falls
        // through to -1.
        if (index == 2 || blackAction != 0) {
            if (expandState != 0) {
                if (expandState == 1) {
                    if (z == 1) {
                        return z;
                    } else if (z == 0) {
                        return z;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Draws a description box for [columnCount][levelColumn], a heading, and then the list of
     * cityGrid entries for the same pair.
     */
    public static void drawTeamInfo() {
        int item = 308;
        GameDialogUi.drawMessageFrameIcon((short) item);
        valneRen.game.GameData.GameUtil.drawText(battleInfoListId, expandState == 1, false);

        int textX = 5;
        int y = textX + GameDialogUi.panelRect[4];
        // groupNames and tipTexts must both have an entry at [columnCount][levelColumn].
        String content = groupNames[columnCount][levelColumn] + "\n" + tipTexts[columnCount][levelColumn];
        DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, y, GameDialogUi.panelRect[2] - 10, rowHeight);

        int paddingLeft = 5;
        y += paddingLeft;
        DrawHelper.drawWrappedText(content, GameDialogUi.panelRect[0] + 10, y, GameDialogUi.panelRect[0] + 10, y, GameDialogUi.panelRect[2] - 20, rowHeight, 0x7EF8C3, 0);

        y += rowHeight;
        String msg1 = valneRen.game.GameData.GameUtil.localize(81, "di_\u5c06\u9886\u4fe1\u606f", null);
        BasePaint.setColor(0x99FF33);
        BasePaint.drawString(msg1, GameDialogUi.panelRect[0] + 5, y, 0);

        y += 5;
        if (valneRen.game.GameData.GameUtil.getItemCount(battleInfoListId) <= 0) {
            // The empty box fills from y down to 5 px above the bottom of the panel, where the
            // bottom is panelRect[4] + panelRect[5].
            DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + paddingLeft, y, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[4] + GameDialogUi.panelRect[5] - paddingLeft - y);
            String msg2 = valneRen.game.GameData.GameUtil.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
            DrawHelper.drawStringAt(msg2, GameDialogUi.panelRect[0] + 10, y + paddingLeft, 0x7EF8C3, 0, 0);
        } else {
            int[] p1 = valneRen.game.GameData.GameUtil.getTabIndexArray(battleInfoListId);
            int p1_0 = p1[0];
            int listY = p1[1];
            int p1_2 = p1[2];
            int p1_3 = p1[3];

            int scrollArrowColdown = 20;
            // When drawItemRect returns false, the list is 20 px wider. For example, a width of
            // 200 becomes 220.
            int listWidth = (valneRen.game.GameData.GameUtil.drawItemRect(battleInfoListId, p1_0 + p1_2, listY, p1_3) ? 0 : scrollArrowColdown) + p1_2;
            int listHeight = p1[5];
            int itemHeight = AppCore.TextMetrics.countRows(battleInfoListId, listHeight, 3);
            // selectedIndex holds p1[4] and is used as the scroll offset.
            int selectedIndex = p1[4];
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(p1_0, listY, listWidth, p1_3);

            for (int i = 0; i < valneRen.game.GameData.GameUtil.getItemCount(battleInfoListId); i++) {
                int itemY = valneRen.game.GameData.GameUtil.getSlotOffset(battleInfoListId, i);
                // This is the same visibility test as the phase 1 list: the row must end below the
                // top and start no lower than p1_3.
                if (itemY + itemHeight - selectedIndex > 0 && itemY - selectedIndex <= p1_3) {
                    boolean isSelected = valneRen.game.GameData.GameUtil.getDataIndex(battleInfoListId) == i && expandState == 0;
                    int itemTop = listY;
                    int itemDrawY = itemY + itemTop;
                    int drawY = itemDrawY - selectedIndex;
                    DrawHelper.drawBox(5, p1_0, drawY, listWidth, itemHeight);

                    // text is clipped to the visible part of the list
                    int _top = drawY < itemTop ? itemTop : drawY;
                    int itemE = itemTop + p1_3;
                    // Example: itemTop 100 and p1_3 200 give itemE 300. A row at _top 260 with
                    // height 60 is limited to a drawH of 40.
                    int drawH = _top + itemHeight > itemE ? itemE - _top : itemHeight;
                    // cityGrid[columnCount][levelColumn] needs at least as many entries as the
                    // list has items.
                    String text = android.support.v13.app.a_2.o(new StringBuilder(), cityGrid[columnCount][levelColumn][i], "");
                    int textX2 = p1_0 + 5;
                    int textY = TextUtil.alignOffset(fontHeight, 2, itemHeight, 2, drawY);
                    DrawHelper.drawWrappedText(text, textX2, textY, textX2, _top, listWidth - 10, drawH, 0x7EF8C3, 0);

                    if (isSelected) {
                        // The border is raised 3 px, 6 px taller than the row and 2 px wider on
                        // each side.
                        itemDrawY -= 3;
                        DrawHelper.drawBox(3, p1_0 - 2, itemDrawY - selectedIndex, listWidth + 4, itemHeight + 6);
                    }
                }
            }

            // Restoring the clip here undoes the setClip above for the caller.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

}
