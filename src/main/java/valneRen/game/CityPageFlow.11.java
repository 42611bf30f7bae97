/*
 * Draws a set of city pages and handles two of their requests, with all state kept in the static
 * fields below. drawCurrentPage branches on pageState. It draws a scrollable unit or bag list, a
 * unit detail view with footer buttons or a text panel, or passes the work to other page classes.
 * drawExpelList paints the "expellist" list from SupportPanel's parallel arrays and draws three
 * buttons whose highlight follows expelSelected. checkRenameResult and handleResidenceResult are
 * polled repeatedly; once the dialog confirms, each writes a request with BaseIO and hands it on
 * under a numeric command code. The bounds arrays and id arrays are indexed directly, so they must
 * be non-null and long enough before any drawing method runs.
 */
package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class CityPageFlow {
    /**
     * Button rectangle read at indices 0, 1 and 2 and passed to drawTabButton on the detail page;
     * it needs at least three entries.
     */
    public static int[] expelBounds;
    /**
     * Row height used for every row of the expel list.
     */
    public static int rowHeight;
    /**
     * Set to 0 by checkRenameResult when the rename handler returns 0 and neither active nor
     * useTreasureData is set.
     */
    public static byte renameFlag;
    public static int[] expelRect2;
    public static int[] expelRect;
    /**
     * Set to 60 on every path of handleResidenceResult that waits or sends; left unchanged when
     * the chosen option does not end with "2".
     */
    public static byte cooldown;
    public static String infoText;
    /**
     * Cleared after a residence permission request is sent.
     */
    public static boolean residenceNotified;
    /**
     * Holds the residence option index plus one, which handleResidenceResult sends as the
     * permission byte.
     */
    public static int colWidth;
    /**
     * City targeted by the residence request unless SupportPanel.commandType is 96.
     */
    public static long cityId;
    /**
     * When true, checkRenameResult returns 0 or 1 instead of falling through to -1.
     */
    public static boolean active;
    /**
     * Passed to updateList as true only when it is 1; the list selection frame is drawn only when
     * it is 0.
     */
    public static byte activeTab;
    public static int auxValue;
    /**
     * Selects the drawCurrentPage branch; values 2, 5 and 11, and any value not handled, draw
     * nothing.
     */
    public static byte pageState;
    public static int modeValue;
    public static int equipMode;
    public static short[] shortValues;
    public static int[] expelConfirmBounds;
    /**
     * Focus for the expel page: 0 means the list has focus and rows can show a frame or highlight,
     * and 1 to 3 highlight the three buttons.
     */
    public static int expelSelected;
    /**
     * Row drawn in highlight colours on the expel list; -1 suppresses the icon and text of every
     * row.
     */
    public static int currentIndex;
    /**
     * Chooses the fallback row icon for values 0 to 3; the value 4 switches the list to bag-count
     * rows.
     */
    public static byte lastCursor;
    public static boolean emptyTitle;
    /**
     * The first part of one combined index space: indices below ownedIds.length read this array,
     * and higher ones read extraIds at index minus ownedIds.length.
     */
    public static long[] ownedIds;
    /**
     * Per-row item ids, read only when lastCursor is 4.
     */
    public static short[] iconTable;
    public static long[] extraIds;
    public static int[] expelRectB;
    /**
     * Combined index of the unit shown on the detail page when browseMode is false.
     */
    public static int cursorIndex;
    public static int[] bottomTabBounds;
    /**
     * Focus among the footer buttons of pages 3 and 6, with values 0 to 3.
     */
    public static int focusIndex3;
    public static int[] headerBounds;
    public static int[] optionRectC;
    /**
     * Chooses the loading text rather than the empty-list text when the expel list has no items.
     */
    public static boolean expelLoading;
    public static int[] noneButtonBounds;
    public static int[] costFrame;
    public static int gap;
    public static int bottomMargin;
    public static int lineHeight;
    /**
     * Expel-list row that receives the selection frame.
     */
    public static int selectedIndex2;
    /**
     * Key of the option list read by handleResidenceResult.
     */
    public static String residenceKey;
    /**
     * When true, checkRenameResult returns 0 without resetting renameFlag.
     */
    public static boolean useTreasureData;
    public static String cityListName;
    /**
     * When true, the detail page takes its unit from UnitTable's owned and active lists, indexed
     * by the data index of cityListName.
     */
    public static boolean browseMode;
    public static String equipmentListName;

    /**
     * Draws one frame of whichever page pageState names; it holds no state of its own beyond the
     * shared fields.
     */
    public static void drawCurrentPage() {
        byte b = pageState;
        if (b == 0) {
            // Item list: draw frame, scrollable rows with icon, name, level and quality.
            String listName = equipmentListName;
            // equipMode 1 uses a different panel frame resource; all other values use 2648.
            if (equipMode == 1) {
                GameDialogUi.drawPanelFrame((short) 3305);
            } else {
                GameDialogUi.drawPanelFrame((short) 2648);
            }
            // The list is reset and updated on every frame before its bounds are read, so the
            // bounds and scroll values below are current ones.
            GameData.GameUtil.resetList(listName);
            GameData.GameUtil.updateList(listName, activeTab == 1, false);
            // Bounds indices 0 to 3 are the list rectangle, index 4 is the scroll offset and index
            // 5 feeds measureLine to size a row.
            int left = GameData.GameUtil.getListBounds(listName)[0]; // left
            int top = GameData.GameUtil.getListBounds(listName)[1]; // top
            int width = GameData.GameUtil.getListBounds(listName)[2]; // width
            int height = GameData.GameUtil.getListBounds(listName)[3]; // height
            // With no items, emptyTitle chooses between localized text 53 and 5 inside a plain
            // frame.
            if (GameData.GameUtil.getItemCount(listName) <= 0) {// empty
                DrawHelper.drawFrame(5, left, top, width, height);
                DrawHelper.drawText(emptyTitle ? GameData.GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null) : GameData.GameUtil.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), left + 5, top + 10, 8321219, 0, 0);
            } else {
                GameDialogUi.drawEmptyField();
                GameData.GameUtil.drawItemRect(listName, left + width, top, height);
                int rowSize = AppCore.TextMetrics.measureLine(listName, GameData.GameUtil.getListBounds(listName)[5], 3);
                int scroll = GameData.GameUtil.getListBounds(listName)[4];
                // The previous clip is saved here and restored after the loop, so rows that extend
                // past the list are cut at its edges.
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(left, top - 3, width, height);
                for (int index = 0; index < GameData.GameUtil.getItemCount(listName); index++) {
                    int offset = GameData.GameUtil.getSlotOffset(listName, index);
                    // A row is drawn only when part of it lies inside the view. Example: rowSize
                    // 60 and scroll 100; offset 50 gives 50+60-100=10>0 and -50<=height, so it is
                    // drawn partly; offset 30 gives -10, so it is skipped.
                    if (offset + rowSize - scroll > 0 && offset - scroll <= height) {
                        // The outer selection frame appears only when the list is focused
                        // (activeTab 0).
                        boolean selectedOuterFrame = GameData.GameUtil.getDataIndex(listName) == index && activeTab == 0;
                        int rowTop = offset + top;
                        int rowY = rowTop - scroll;
                        DrawHelper.drawFrame(5, left, rowY, width, rowSize);
                        byte cursor = lastCursor;
                        short iconId;
                        // Fallback icon chosen by lastCursor; for 4 and other values it starts at
                        // 0.
                        if (cursor == 0) {
                            iconId = 2122;
                        } else if (cursor == 1) {
                            iconId = 2121;
                        } else if (cursor == 2) {
                            iconId = 2124;
                        } else if (cursor == 3) {
                            iconId = 2123;
                        } else {
                            iconId = 0;
                        }
                        // In bag mode, iconTable and BagConfig.getCounts(4) are both indexed by
                        // row, so each needs at least as many entries as the list has items.
                        if (4 == cursor) {
                            short foundId = DrawHelper.findResId(GameData.GameUtil.getModeOf(iconTable[index]), 0);
                            if (BaseRes.isResExist(foundId)) {
                                iconId = foundId;
                            }
                            int iconWidth = BaseRes.getResWidth(iconId, 0);
                            int iconHeight = BaseRes.getResHeight(iconId, 0);
                            // An icon id of -1 falls back to a 48x48 footprint so the text still
                            // clears the icon space.
                            if (iconId == -1) {
                                iconWidth = 48;
                                iconHeight = 48;
                            }
                            int textY = TextUtil.computeRowY(rowSize, iconHeight, 2, rowY, iconId, left + 5, 0);
                            int textX = LayoutHelper.drawStringAdvance(left, 10, iconWidth, 15204202, GameData.GameUtil.getItemName(iconTable[index]), textY, 0);
                            String countText = GameData.GameUtil.localize(1808, "di_\u6807\u9898\u4e2a\u6570", null) + (int) SoldierData.BagConfig.getCounts(4)[index];
                            // The count line sits lineHeight above the icon's bottom edge.
                            // Example: rowY 200, icon 48 and lineHeight 20 give y 228.
                            int countY = rowY - lineHeight + iconHeight;
                            BasePaint.setColor(15204202);
                            BasePaint.drawString(countText, textX, countY, 0);
                        } else {
                            // Owned units come first. With 3 owned ids, row 5 reads extraIds[2].
                            long[] owned = ownedIds;
                            if (index < owned.length) {
                                // The unit's own icon is used if that resource exists; otherwise
                                // the lastCursor icon is used.
                                short unitIcon = DrawHelper.findResId(valneRen.data.UnitTable.getMaxValue(owned[index]), 0);
                                if (!BaseRes.isResExist(unitIcon)) {
                                    unitIcon = iconId;
                                }
                                int iconWidth = BaseRes.getResWidth(unitIcon, 0);
                                int iconHeight = BaseRes.getResHeight(unitIcon, 0);
                                if (unitIcon == -1) {
                                    iconHeight = 48;
                                    iconWidth = 48;
                                }
                                long unit = ownedIds[index];
                                String unitName = valneRen.data.UnitTable.getTypeDesc(unit);
                                String stars = "\u2605";
                                // Starts from a single star and calls a_2.i once for each level
                                // the unit has.
                                for (int star = 0; star < valneRen.data.UnitTable.getLevel(unit); star++) {
                                    stars = android.support.v13.app.a_2.i(stars, "\u2605");
                                }
                                // A positive multiplier is appended after a "+" to the name.
                                if (valneRen.data.UnitTable.getMultiplier(unit) > 0) {
                                    unitName = android.support.v13.app.a_2.q(unitName, "+").append(valneRen.data.UnitTable.getMultiplier(unit)).toString();
                                }
                                // Quality is clamped to 0 through qualityNames.length-1 and then
                                // reduced with %4 to pick a colour. Example: level 7 with 5 names
                                // clamps to 4, giving colour index 0.
                                int quality = valneRen.data.UnitTable.getLevel(unit);
                                if (quality < 0) {
                                    quality = 0;
                                }
                                String[] qualityNames = valneRen.data.UnitTable.qualityNames;
                                if (quality >= qualityNames.length) {
                                    quality = qualityNames.length - 1;
                                }
                                int[] colors = {14013395, 2342629, 2420745, 16776960};
                                int textY = TextUtil.computeRowY(rowSize, iconHeight, 2, rowY, unitIcon, left + 5, 0);
                                // Title reads as the name, then the slot cost and localized text
                                // 1586 in parentheses.
                                String title = android.support.v13.app.a_2.q(unitName, "(")
                                        .append(valneRen.data.UnitTable.getCostForSlot(ownedIds[index]))
                                        .append(GameData.GameUtil.localize(1586, "di_\u7ea7", null)).append(")").toString();
                                int textX = left + 10 + iconWidth;
                                int colorIndex = quality % 4;
                                // The builder from buildColoredText gets the quality label, the
                                // stars and the quality name appended, and that line is then drawn
                                // in the same colour.
                                String line = TextUtil.buildColoredText(colors[colorIndex], title, textX, textY, 0)
                                        .append(GameData.GameUtil.localize(1813, "di_\u6807\u9898\u54c1\u8d28", null)).append(":")
                                        .append(stars).append("(").append(valneRen.data.UnitTable.getQualityName(unit)).append(")")
                                        .toString();
                                int lineY = rowY - lineHeight + iconHeight;
                                BasePaint.setColor(colors[colorIndex]);
                                BasePaint.drawString(line, textX, lineY, 0);
                            } else {
                                // Extra units draw their icon directly with drawPng, centred
                                // vertically in the row, and lay out three text lines.
                                int extraIndex = index - owned.length;
                                short unitIcon = DrawHelper.findResId(valneRen.data.UnitTable.getMaxValue(extraIds[extraIndex]), 0);
                                if (!BaseRes.isResExist(unitIcon)) {
                                    unitIcon = iconId;
                                }
                                int iconWidth = BaseRes.getResWidth(unitIcon, 0);
                                int iconHeight = BaseRes.getResHeight(unitIcon, 0);
                                if (unitIcon == -1) {
                                    iconHeight = 48;
                                    iconWidth = 48;
                                }
                                long unit = extraIds[extraIndex];
                                String unitName = valneRen.data.UnitTable.getTypeDesc(unit);
                                String stars = "\u2605";
                                for (int star = 0; star < valneRen.data.UnitTable.getLevel(unit); star++) {
                                    stars = android.support.v13.app.a_2.i(stars, "\u2605");
                                }
                                if (valneRen.data.UnitTable.getMultiplier(unit) > 0) {
                                    unitName = android.support.v13.app.a_2.q(unitName, "+").append(valneRen.data.UnitTable.getMultiplier(unit)).toString();
                                }
                                int quality = valneRen.data.UnitTable.getLevel(unit);
                                if (quality < 0) {
                                    quality = 0;
                                }
                                String[] qualityNames = valneRen.data.UnitTable.qualityNames;
                                if (quality >= qualityNames.length) {
                                    quality = qualityNames.length - 1;
                                }
                                int[] colors = {14013395, 2342629, 2420745, 16776960};
                                BaseRes.drawPng(unitIcon, left + 5, (rowSize - iconHeight) / 2 + rowY, 0);
                                String title = unitName + "(" + valneRen.data.UnitTable.getCostForSlot(extraIds[extraIndex]) + GameData.GameUtil.localize(1586, "di_\u7ea7", null) + ")";
                                int textX = left + 10 + iconWidth;
                                int textY = TextUtil.computeCenterY(lineHeight, 3, rowSize, 2, rowY);
                                int colorIndex = quality % 4;
                                String line = TextUtil.buildColoredText(colors[colorIndex], title, textX, textY, 0)
                                        .append(GameData.GameUtil.localize(1813, "di_\u6807\u9898\u54c1\u8d28", null)).append(":")
                                        .append(stars).append("(").append(valneRen.data.UnitTable.getQualityName(unit)).append(")")
                                        .toString();
                                // Three lines are centred in the row. Example: rowSize 90 and
                                // lineHeight 20 give a top of rowY+15, so this second line lands
                                // at rowY+35.
                                int lineY = (rowSize - lineHeight * 3) / 2 + rowY + lineHeight;
                                BasePaint.setColor(colors[colorIndex]);
                                BasePaint.drawString(line, textX, lineY, 0);
                                // Third line: the slot index is looked up in BagConfig table 0
                                // from the unit's slot key, and that slot's label is drawn two
                                // lines below the first line's y.
                                int slotIndex = SoldierData.BagConfig.findSlotIndex(0, valneRen.data.UnitTable.getKeyForSlot(extraIds[extraIndex]));
                                String heroText = GameData.GameUtil.localize(1814, "di_\u6807\u9898\u88c5\u5907\u5c06\u9886", null) + SoldierData.BagConfig.getItemLabel(0, slotIndex);
                                int heroY = lineHeight * 2 + TextUtil.computeCenterY(lineHeight, 3, rowSize, 2, rowY);
                                BasePaint.setColor(colors[colorIndex]);
                                BasePaint.drawString(heroText, textX, heroY, 0);
                            }
                        }
                        // The frame grows 3 px above and below and 2 px on each side of the row.
                        if (selectedOuterFrame) {
                            rowTop -= 3;
                            DrawHelper.drawFrame(3, left - 2, rowTop - scroll, width + 4, rowSize + 6);
                        }
                    }
                }
                // Restores the clip saved before the loop so that later drawing is not confined to
                // the list.
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
        } else if (b == 1) {
            GeneralPanel.paintPanel();
        } else if (b == 3) {
            // Unit detail: info text coloured by quality, then the footer buttons.
            drawPanel((short) 2545);
            int panelLeft = DrawHelper.panelX + 5;
            int titleBottom = DrawHelper.panelY + 10 + BaseRes.getResHeight(2545, 0);
            // Text area top, computed from the title's bottom and a quarter of the panel width.
            int textTop = ResLayout.dividedSumOffset(9, DrawHelper.panelWidth / 4, 2, titleBottom);

            long unit;
            // In browse mode, data indices past UnitTable's owned ids continue into its active
            // ids, using the same split as ownedIds and extraIds.
            if (browseMode) {
                if (GameData.GameUtil.getDataIndex(cityListName) < valneRen.data.UnitTable.getOwnedIds().length) {
                    unit = valneRen.data.UnitTable.getOwnedIds()[GameData.GameUtil.getDataIndex(cityListName)];
                } else {
                    int activeIndex = GameData.GameUtil.getDataIndex(cityListName) - valneRen.data.UnitTable.getOwnedIds().length;
                    unit = valneRen.data.UnitTable.getActiveIds()[activeIndex];
                }
            } else {
                int cursor = cursorIndex;
                long[] owned = ownedIds;
                if (cursor < owned.length) {
                    unit = owned[cursor];
                } else {
                    int extraIndex = cursor - owned.length;
                    unit = extraIds[extraIndex];
                }
            }
            // Clamped exactly as in the list rows, so the text colour of a unit matches its list
            // colour.
            int quality = valneRen.data.UnitTable.getLevel(unit);
            if (quality < 0) {
                quality = 0;
            }
            String[] qualityNames = valneRen.data.UnitTable.qualityNames;
            if (quality >= qualityNames.length) {
                quality = qualityNames.length - 1;
            }
            int boxWidth = BaseUtil.getScreenW() - 10 - DrawHelper.panelX * 2;
            TextUtil2.drawBarRow(DrawHelper.panelWidth * 3 / 4 - DrawHelper.measureOffset(9), bottomMargin, -8, 5, panelLeft, textTop, boxWidth);
            int textX = panelLeft + 5;
            int textY = textTop + 5;
            int textWidth = android.support.v13.app.a_2.a(DrawHelper.panelX, 2, BaseUtil.getScreenW() - 10, -10);
            // The info text is wrapped into a box up to half the screen height, minus 15, and
            // coloured by quality%4.
            DrawHelper.drawTextBox(infoText, textX, textY, textX, textY, textWidth, BaseUtil.getScreenH() / 2 - 15, (new int[]{14013395, 2342629, 2420745, 16776960})[quality % 4], 0);
            // Buttons for focus 2 and 1 are always drawn. Owned units add buttons 3 and 0; other
            // units show only button 0, with resource 3304.
            DrawHelper.drawTabButton(optionRectC[0], optionRectC[1], 8, optionRectC[2], 2547, focusIndex3 == 2);
            DrawHelper.drawTabButton(costFrame[0], costFrame[1], 8, costFrame[2], 2655, focusIndex3 == 1);
            if (browseMode) {
                if (GameData.GameUtil.getDataIndex(cityListName) < valneRen.data.UnitTable.getOwnedIds().length) {
                    DrawHelper.drawTabButton(expelBounds[0], expelBounds[1], 8, expelBounds[2], 2865, focusIndex3 == 3);
                    DrawHelper.drawTabButton(noneButtonBounds[0], noneButtonBounds[1], 8, noneButtonBounds[2], 2918, focusIndex3 == 0);
                } else {
                    DrawHelper.drawTabButton(noneButtonBounds[0], noneButtonBounds[1], 8, noneButtonBounds[2], 3304, focusIndex3 == 0);
                }
            } else if (cursorIndex < ownedIds.length) {
                DrawHelper.drawTabButton(expelBounds[0], expelBounds[1], 8, expelBounds[2], 2865, focusIndex3 == 3);
                DrawHelper.drawTabButton(noneButtonBounds[0], noneButtonBounds[1], 8, noneButtonBounds[2], 2918, focusIndex3 == 0);
            } else {
                DrawHelper.drawTabButton(noneButtonBounds[0], noneButtonBounds[1], 8, noneButtonBounds[2], 3304, focusIndex3 == 0);
            }
        } else if (b == 4) {
            BuildPage.drawBottomPanel();
        } else if (b == 6) {
            // Text panel with two buttons.
            drawPanel((short) 237);
            int panelLeft = DrawHelper.panelX + 5;
            // Title height comes from resource 2933 although the panel is drawn with 237.
            int titleBottom = DrawHelper.panelY + 10 + BaseRes.getResHeight(2933, 0);
            int textTop = ResLayout.dividedSumOffset(9, DrawHelper.panelWidth / 4, 2, titleBottom);
            DrawHelper.drawFrame(5, panelLeft, textTop, BaseUtil.getScreenW() - 10 - DrawHelper.panelX * 2, TextUtil2.measureBarTop(9, DrawHelper.panelWidth * 3 / 4, -8) - bottomMargin);
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString("", panelLeft, textTop, 0);
            int textX = panelLeft + 5;
            int textY = textTop + 5;
            // infoText is drawn unstyled in a rectangle sized like the detail page's text box.
            BasePaint.drawStringRect(infoText, textX, textY, textX, textY, android.support.v13.app.a_2.a(DrawHelper.panelX, 2, BaseUtil.getScreenW() - 10, -10), BaseUtil.getScreenH() / 2 - 15);
            // Two buttons, selected by focusIndex3 values 1 and 0.
            DrawHelper.drawTabButton(expelRect[0], expelRect[1], 8, expelRect[2], 2547, focusIndex3 == 1);
            DrawHelper.drawTabButton(expelRect2[0], expelRect2[1], 8, expelRect2[2], 2856, focusIndex3 == 0);
        } else if (b == 7) {
            GeneralPanel.drawHeroDetail();
        } else if (b == 8) {
            DrawHelper.fillBackground(8321219);
        } else if (b == 9) {
            DrawHelper.fillBackground(8321219);
        } else if (b == 10) {
            DrawHelper.fillBackground(8321219);
        } else if (b == 12) {
            RechargePage.render();
        }
    }

    /**
     * Returns 0 when the rename handler returns 0 and active or useTreasureData is set, 1 after a
     * confirmed rename while active, and -1 otherwise.
     */
    public static int checkRenameResult() {
        // Rename dialog: on confirm, send the entered name to the server.
        if (DrawHelper.pendingRefresh && DrawHelper.getPendingResult() >= 0) {
            DrawHelper.pendingRefresh = false;
        }

        // Polled on each call; the result 0 or 1 drives the branches below.
        int r = GeneralPanel.handleRename(1);

        if (r == 0) {
            if (active) return 0;

            if (useTreasureData) return 0;
            renameFlag = 0;
        } else if (r == 1) {
            DrawHelper.showToast(GameData.GameUtil.localize(1835, "di_\u63d0\u793a\u541b\u4e3b\u6539\u540d", null));// 1835
            // The new name is read from GeneralPanel.emptyText.
            String renameBuf = GeneralPanel.emptyText;
            // Open, write, read the bytes and close all use the same stream key; the payload is
            // taken before the stream is closed.
            BaseIO.openDos("reqRoleRename");
            BaseIO.writeUTF("reqRoleRename", renameBuf);
            byte[] payload = BaseIO.dos2DataArray("reqRoleRename");
            BaseIO.closeDos("reqRoleRename");
            // Registered under code 4424 whether or not active is set; only the return value
            // depends on active.
            GameData.GameUtil.registerPending((short) 4424, payload);
            if (active) return 1;
        }
        return -1;
    }

    public static void drawExpelList() {
        // Eviction list: empty text, scrollable eviction rows, plus tab buttons.
        GameDialogUi.drawMessageFrameIcon((short) 218);
        // Chooses between the loading text and the empty text when the list has no items.
        boolean loading = expelLoading;
        if (GameData.GameUtil.getItemCount("expellist") <= 0) {
            DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
            String emptyText = loading ? GameData.GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null) : GameData.GameUtil.localize(1857, "di_\u63d0\u793a\u5c01\u5730\u7a7a", null);
            DrawHelper.drawText(emptyText, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, 13421772, 0, 0);
        } else {
            int[] bounds = GameData.GameUtil.getListBounds("expellist");
            int left = bounds[0];
            int top = bounds[1];//top
            int width = bounds[2];//width
            int height = bounds[3];//height
            int itemHeight = rowHeight;
            // The list is widened by 20 px when drawItemRect returns false.
            width += GameData.GameUtil.drawItemRect("expellist", left + width, top + 5, height - 10) ? 0 : 20;
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(left, top, width, height);
            for (int index = 0; index < GameData.GameUtil.getItemCount("expellist"); index++) {
                int offset = GameData.GameUtil.getSlotOffset("expellist", index);
                // Row visibility. Its top relative to the scroll must be above the height, and
                // bounds[5]/count plus that relative offset minus 3 must be positive. Example:
                // 300/5=60, offset 40 and scroll 90 give 60-50-3=7, so the row is drawn. The count
                // is positive in this branch.
                if (offset - bounds[4] < bounds[3]) {
                    if (bounds[5] / GameData.GameUtil.getItemCount("expellist") + (offset - bounds[4]) - 3 > 0) {
                        ResLayout.drawAtOffset(top, bounds[4], offset, 5, left, width, itemHeight);
                        // Frame and highlight follow different indices, selectedIndex2 and
                        // currentIndex, and both need list focus.
                        if (selectedIndex2 == index && expelSelected == 0) {
                            DrawHelper.drawFrame(3, left - 3, TextUtil.computeBarOffset(top, bounds[4], 3, offset), width + 6, itemHeight + 6);
                        }
                        int textX = left + 5;
                        int rowY = top - bounds[4] + offset;
                        boolean highlighted = (expelSelected == 0 && currentIndex == index);
                        if (currentIndex != -1) {
                            // SupportPanel.byteData, cityNames3 and cityDescriptions are read in
                            // parallel by row index, so each needs at least as many entries as the
                            // list has items.
                            short iconId = DrawHelper.findResId(GameData.GameUtil.getSlotCost(0, SupportPanel.byteData[index]), 0);
                            int iconHeight = BaseRes.getResHeight(iconId, 0);
                            int iconWidth = BaseRes.getResWidth(iconId, 0);
                            int textY = TextUtil.computeRowY(itemHeight, iconHeight, 2, rowY, iconId, textX, 0);
                            textX += 5;
                            String title = TextUtil2.buildLocalizedText(new StringBuilder().append(SupportPanel.cityNames3[index]).append("("), SupportPanel.byteData[index], 1586, "di_\u7ea7", null, ")");
                            int iconRight = textX + iconWidth;
                            // Text starts after the icon plus gap, and the text x already includes
                            // the extra 5 px added above.
                            int titleX = gap + iconRight;
                            StringBuilder builder = TextUtil.buildColoredText(highlighted ? 8321219 : GameDialogUi.colors[2], title, titleX, textY, 0);
                            AppCore.TextMetrics.appendLocalized(1969, "di_\u6807\u9898\u541b\u4e3b", null, builder, "\uff1a");
                            String ownerText = builder.append(SupportPanel.cityDescriptions[index]).toString();
                            int ownerX = iconRight + gap;
                            // The owner line goes one font height below the title line.
                            int ownerY = BasePaint.getFontHeight() + textY;
                            BasePaint.setColor(highlighted ? 3381657 : GameDialogUi.colors[2]);
                            BasePaint.drawString(ownerText, ownerX, ownerY, 0);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        int[] header = headerBounds;
        // The spinner is centred horizontally on the header rectangle.
        GameDialogUi.drawCountSpinnerWide(header[2] / 2 + header[0], header[1], SupportPanel.cityHeight, SupportPanel.cityTimer);
        // expelSelected values 1, 2 and 3 highlight these three buttons in order.
        DrawHelper.drawTabButton(expelConfirmBounds[0], expelConfirmBounds[1], 40, expelConfirmBounds[2], 2547, expelSelected == 1);
        DrawHelper.drawTabButton(expelRectB[0], expelRectB[1], 40, expelRectB[2], 2612, expelSelected == 2);
        DrawHelper.drawTabButton(bottomTabBounds[0], bottomTabBounds[1], 40, bottomTabBounds[2], 2617, expelSelected == 3);
    }

    /**
     * Returns 0 and resets cooldown while either the news return or the "taxlistreturn" cache flag
     * is 0; after both are set it returns -1.
     */
    public static int handleResidenceResult() {
        // Once the list reply is in, send the residence permission change if the chosen option ends with "2".
        if (GameDialogUi.checkNewsReturn() == 0) {
            cooldown = 60;
            return 0;
        }
        if (ButtonUi.CacheManager.getCacheFlag("taxlistreturn") == 0) {
            cooldown = 60;
            return 0;
        }
        long targetId;
        // Command type 96 takes the target city from SupportPanel.startTime; any other type uses
        // cityId.
        if (SupportPanel.commandType == 96) {
            targetId = SupportPanel.startTime;
        } else {
            targetId = cityId;
        }
        // The option index is stored plus one, so the first option sends permission 1.
        colWidth = GameData.GameUtil.getOptionIndex(residenceKey) + 1;
        // A request is built only when the slot input string ends with "2"; otherwise nothing is
        // sent and cooldown stays unchanged.
        if (GameData.GameUtil.handleSlotInput(residenceKey, 3).endsWith("2")) {
            DrawHelper.showToast(GameData.GameUtil.localize(1855, "di_\u63d0\u793a\u6743\u9650\u8bbe\u7f6e\u4e2d", null));
            long cityCode = valneRen.data.CityData.getCityCode(targetId);
            String cityName = valneRen.data.CityData.getCityName(targetId);
            int permission = colWidth;
            BaseIO.openDos("reqCityChangeShowResidePermission");//驻军权限设置
            // The name is preferred: a flag byte of 1 is followed by the name, and a 0 flag is
            // followed by the numeric city code.
            if (cityName != null) {
                BaseIO.writeByte("reqCityChangeShowResidePermission", (byte) 1);
                BaseIO.writeUTF("reqCityChangeShowResidePermission", cityName);
            } else {
                BaseIO.writeByte("reqCityChangeShowResidePermission", (byte) 0);
                BaseIO.writeLong("reqCityChangeShowResidePermission", cityCode);
            }
            // The permission byte is written and the request is sent with code 4907 through
            // LayoutMath.sendPacket.
            valneRen.data.LayoutMath.sendPacket("reqCityChangeShowResidePermission", (byte) permission, "reqCityChangeShowResidePermission", "reqCityChangeShowResidePermission", (short) 4907);
            if (residenceNotified) {
                residenceNotified = false;
            }
            cooldown = 60;
        }
        return -1;
    }
}
