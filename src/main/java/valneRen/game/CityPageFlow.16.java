/*
 * Holds the shared static state and drawing code for a screen whose `render` switches on `state`.
 * Depending on the state it draws a scrollable treasure list, an info popup, a detail panel with
 * frame rows and footer text, or a background, or it hands off to other pages. The refresh and
 * init methods rebuild named lists by creating or clearing them, adding one entry of a fixed
 * height per item, and clamping the selection. `loadRoleData` fills parallel arrays of timed
 * entries and title flags from a stream, and `getRemainingTime` and `refreshRoleStatus2` read
 * those arrays, so the load must happen first.
 */
package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.ButtonUi.CacheManager;

public class CityPageFlow {
    /**
     * Holds x, y and width for the frame row that state 2 draws only when both `dirty` and
     * `alternateEnabled` are true.
     */
    public static int[] alternateRect;
    public static int pageIndex;
    public static int rowHeight;
    /**
     * Chooses the branch of `render`: values 0 to 8, 10 and 11 are handled, and any other value
     * draws nothing.
     */
    public static byte state;
    public static int outerState;
    /**
     * Picks the highlighted frame row in state 2: 0 is the `cityLevels` row, 1 is the alternate
     * row and 2 is the extra panel row.
     */
    public static int checkState;
    public static String infoText;
    public static boolean dirty;
    public static boolean hasExtraPanel;
    public static int[] bodyRect;
    /**
     * Parallel with `cacheFlags`, `cacheData`, `itemNames` and `cacheTimes`, all filled by
     * `loadRoleData`; an id of -1 marks an entry with no expiry time, or one that
     * `getRemainingTime` has cleared.
     */
    public static long[] cachedIds;
    public static short[] cacheFlags;
    public static byte[] cacheData;
    public static String[] itemNames;
    /**
     * Holds x, y, width and height of the treasure list area; `render` shrinks the height before
     * using it.
     */
    public static short[] treasureRect;
    public static long[] cacheTimes;
    /**
     * Kind 0 lists all bag items, kind 5 lists items of kind 5, and any other value lists items of
     * kind `treasureKind - 1`.
     */
    public static byte treasureKind;
    public static boolean[] titleEnabled;
    /**
     * A value of 1 is passed as the list's visible flag, and the selection frame is drawn only
     * when the value is 0.
     */
    public static byte activeFlag;
    public static String[] names;
    public static short[] treasureIds;
    public static String[] enabledTitles;
    public static int pickMode;
    public static String[] enabledCaptions;
    public static int treasureListIndex;
    public static int listMode;
    public static boolean loaded;
    public static byte tabIndex;
    public static int scrollOffset;
    public static short[] frameRect;
    public static short[] contentRect;
    /**
     * Passed as the type filter to `UnitTable`; the value 4 instead takes bag items of kind 4.
     */
    public static byte panelBg;
    public static int cursorX;
    public static boolean emptyTitle;
    public static long[] ownedIds;
    public static int cursorY;
    public static int expelCount;
    public static int buffCount;
    public static short[] iconTable;
    public static long[] extraIds;
    public static int selectedIndex;
    public static int garrisonTotal;
    public static byte viewMode;
    public static int[] xPositions;
    public static int[] yPositions;
    /**
     * Used as x, y and width of the first frame row in state 2.
     */
    public static int[] cityLevels;
    public static int bottomMargin;
    public static int rowPadding;
    public static int itemCount;
    public static int rowSpan;
    public static boolean isDropping;
    public static boolean alternateEnabled;
    public static String footerText;
    public static String unitListName;
    public static boolean expiredFlag;

    /**
     * Each call repaints from the static fields only. The one exception is state 0 with an empty
     * bag config, which resets `listMode` and rebuilds the treasure list before drawing.
     */
    public static void render() {
        byte flow = state;
        if (flow == 0) {
            // Rebuilding here keeps `treasureIds` in step with the bag before the loop indexes it.
            if (SoldierData.BagConfig.isEmpty()) {
                listMode = 0;
                refreshTreasureList();
            }

            DrawHelper.drawFrameRow(DrawHelper.panelWidth, DrawHelper.panelY, 9, DrawHelper.frameWidth, 2648, false);

            GameData.GameUtil.resetList("treasureList");
            GameData.GameUtil.setListVisible("treasureList",
                    activeFlag == 1, false);

            short listX = treasureRect[0];
            short listY = treasureRect[1];
            short listW = treasureRect[2];
            // Leaves 5 plus 10 pixels and `bottomMargin` below the list; for example, a rect
            // height of 300 with a margin of 20 gives 265.
            short listH = (short) (treasureRect[3] - 5 - 10 - bottomMargin);

            if (GameData.GameUtil.getListSize("treasureList") > 0) {
                GameDialogUi.drawEmptyField();

                GameData.GameUtil.addListItem("treasureList", listX + listW, listY, listH);

                // Row height comes from list metric 5 and the scroll offset from metric 4.
                int rowH = AppCore.TextMetrics.measureLine("treasureList",
                        GameData.GameUtil.getListMetrics("treasureList")[5], 3);
                int scrollY = GameData.GameUtil.getListMetrics("treasureList")[4];

                // The clip is saved here and restored after the loop, so rows drawn past the list
                // area are cut off and later drawing is not affected.
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(listX, listY - 3, listW, listH);

                for (int i = 0; i < GameData.GameUtil.getListSize("treasureList"); i++) {
                    // For example, with rowH 60, listH 265 and scrollY 100, a row at 30 is skipped
                    // because 30 + 60 - 100 = -10, and a row at 400 is skipped because 300 > 265.
                    int itemTop = GameData.GameUtil.getListItem("treasureList", i);
                    // skip rows scrolled outside the visible area
                    if (itemTop + rowH - scrollY <= 0 || itemTop - scrollY > listH) {
                        continue;
                    }
                    boolean selected = GameData.GameUtil.getListSelected("treasureList") == i && activeFlag == 0;

                    // Turns the list-relative row top into a screen y.
                    int drawTop = itemTop + listY - scrollY;
                    int rowW = listW - 5;

                    DrawHelper.drawBox(5, listX, drawTop, rowW, rowH);

                    short resId = DrawHelper.resIdOf(GameData.GameUtil.getItemResId(treasureIds[i]), 0);
                    int resW = BaseRes.getResWidth(resId, 0);
                    int resH = BaseRes.getResHeight(resId, 0);
                    // A missing resource (-1) is laid out as a 48 by 48 icon.
                    if (resId == -1) {
                        resW = resH = 48;
                    }

                    int drawX = listX + 5;
                    // `layoutIcon` returns the x where the text after the icon starts.
                    drawX = TextUtil.layoutIcon(rowH, resH, 2, drawTop, resId, drawX, 0);

                    String name = GameData.GameUtil.getItemName(treasureIds[i]);
                    drawX = LayoutHelper.drawStringAdvance(listX, 10, resW, 0xE7FF6A,
                            name, drawX, 0);

                    String countStr;
                    int countY;
                    // The count array is chosen with the same kind mapping as
                    // `refreshTreasureList` and indexed by row, so it must line up with
                    // `treasureIds`. The count is drawn `rowPadding` above the icon bottom.
                    if (treasureKind == 0) {
                        countStr = GameData.GameUtil.localize(1808, "di_标题个数", null)
                                + (int) SoldierData.BagConfig.itemCounts[i];
                        countY = drawTop - rowPadding + resH;
                        BasePaint.setColor(0xE7FF6A);
                        BasePaint.drawString(countStr, drawX, countY, 0);
                    } else if (treasureKind == 5) {
                        countStr = GameData.GameUtil.localize(1808, "di_标题个数", null)
                                + (int) SoldierData.BagConfig.countsOfKind(5)[i];
                        countY = drawTop - rowPadding + resH;
                        BasePaint.setColor(0xE7FF6A);
                        BasePaint.drawString(countStr, drawX, countY, 0);
                    } else {
                        countStr = GameData.GameUtil.localize(1808, "di_标题个数", null)
                                + (int) SoldierData.BagConfig.countsOfKind(treasureKind - 1)[i];
                        countY = drawTop - rowPadding + resH;
                        BasePaint.setColor(0xE7FF6A);
                        BasePaint.drawString(countStr, drawX, countY, 0);
                    }

                    // The selection frame is drawn after the row content, 2 pixels wider on each
                    // side and 3 pixels taller above and below.
                    if (selected) {
                        DrawHelper.drawBox(3, listX - 2, drawTop - 3,
                                rowW + 4, rowH + 6);
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            } else {
                DrawHelper.drawBox(5, listX, listY, listW, listH);

                // The text for localization id 5 appears only when neither `emptyTitle` nor
                // `loaded` is set; otherwise the text for id 53 is shown.
                String emptyMsg = !emptyTitle && !loaded
                        ? GameData.GameUtil.localize(5, "di_列表为空", null)
                        : GameData.GameUtil.localize(53, "di_联网数据请求", null);
                DrawHelper.drawLabel(emptyMsg, listX + 5, listY + 10, 0x7EF8C3, 0, 0);
            }
        } else if (flow == 1) {
            // The popup grows the panel bounds by 10 on every side: x - 10, y - 10 and width + 20.
            int popupX = GameData.GameUtil.getPanelBounds("treasurepop")[0] - 10;
            int popupY = GameData.GameUtil.getPanelBounds("treasurepop")[1] - 10;
            int popupW = GameData.GameUtil.getPanelBounds("treasurepop")[2] + 20;
            ResLayout.drawInfoPopup(GameData.GameUtil.getPanelBounds("treasurepop")[3], 20, 4,
                    popupX, popupY, popupW, "treasurepop", true, false);
        } else if (flow == 2) {
            int midX = DrawHelper.panelWidth + 5;
            drawPanel((short) 2545);
            int boxX = DrawHelper.panelWidth + 5;

            int midY = DrawHelper.panelY + 10;

            int barY = BaseRes.getResHeight(2545, 0) + midY;
            // `barY` starts below the resource 2545 header and is then moved by `dividedSumOffset`
            // using a quarter of the panel height.
            barY = ResLayout.dividedSumOffset(9, DrawHelper.panelHeight / 4, 2, barY);

            // The box width is the screen width minus 10 minus twice `panelWidth`, giving the same
            // side margins as the panel.
            DrawHelper.drawBox(5, boxX, barY, BaseUtil.getScreenW() - 10 - DrawHelper.panelWidth * 2,
                    DrawHelper.panelHeight * 3 / 4 - DrawHelper.fontOffset(9) - bottomMargin - 5 - 4);

            // When `pickMode` is 1 the alternate row uses resource 2899, otherwise 2566.
            DrawHelper.drawFrameRow(cityLevels[0], cityLevels[1], 8, cityLevels[2], 2547, checkState == 0);
            if (hasExtraPanel) {
                DrawHelper.drawFrameRow(bodyRect[0], bodyRect[1], 8, bodyRect[2], 2865, checkState == 2);
            }
            if (dirty && alternateEnabled) {
                DrawHelper.drawFrameRow(alternateRect[0], alternateRect[1], 8, alternateRect[2],
                        pickMode == 1 ? 2899 : 2566, checkState == 1);
            }

            // Index 5 of the footer's panel sizes shifts the caption's first position up by that
            // amount.
            short measuredH = CacheManager.getPanelSizes(footerText)[5];
            int innerX = boxX + 5;
            int innerY = barY + 5;
            int textRight = BaseUtil.getScreenW() - 10;
            DrawHelper.drawCaption(infoText, innerX, innerY - measuredH,
                    innerX, innerY,
                    android.support.v13.app.a_2.a(DrawHelper.panelWidth, 2, textRight, -10),
                    BaseUtil.getScreenH() / 2 - 15, GameDialogUi.colors[0], 0);

            int centerX = BaseUtil.getScreenW() + midX - 10 - DrawHelper.panelWidth * 2 - 8 + 3;
            int centerY = barY + 3;
            CacheManager.drawText(footerText, centerX, centerY, BaseUtil.getScreenH() / 2 - 4);
        } else if (flow == 3) {
            // States 3 and 4 only fill the background, and states 5, 6 and 7 all draw the title
            // bar.
            DrawHelper.fillBackground(0x7EF8C3);
        } else if (flow == 4) {
            DrawHelper.fillBackground(0x7EF8C3);
        } else if (flow == 5) {
            drawTitleBar();
        } else if (flow == 7) {
            drawTitleBar();
        } else if (flow == 6) {
            drawTitleBar();
        } else if (flow == 8) {
            MallPage.update();
        } else if (flow == 10) {
            RechargePage.render();
        } else if (flow == 11) {
            // The background fill is drawn over the rename dialog only when `DrawHelper.ready` is
            // set.
            GeneralPanel.drawRenameDialog(1);
            if (DrawHelper.ready) {
                DrawHelper.fillBackground(0x7EF8C3);
            }
        }
    }

    /**
     * Rebuilds the list named by `unitListName` with one 60-pixel entry per item. Bag items of
     * kind 4 are used when `panelBg` is 4; otherwise `UnitTable` ids of types 1 and 2 are listed
     * in sequence. `tabIndex` is reset at the end.
     */
    public static void reloadItems() {
        GameData.GameUtil.clearItems(unitListName);
        ownedIds = null;
        iconTable = null;
        extraIds = null;

        if (4 == panelBg) {
            iconTable = SoldierData.BagConfig.itemsOfKind(4);
            for (int i = 0; i < SoldierData.BagConfig.itemsOfKind(4).length; i++) {
                GameData.GameUtil.addListEntry(unitListName, 60);
            }
        } else {
            ownedIds = valneRen.data.UnitTable.getIdsByType(1, panelBg);
            extraIds = valneRen.data.UnitTable.getIdsByType(2, panelBg);
            // No entries are added when there are no type 1 ids, but entries then cover the owned
            // and extra ids together.
            if (ownedIds != null) {
                for (int i = 0; i < ownedIds.length + extraIds.length; i++) {
                    GameData.GameUtil.addListEntry(unitListName, 60);
                }
            }
        }

        // Clamps the selection to the last row of the combined `UnitTable` ids; for example, 3
        // owned plus 2 extra with `pageIndex` 7 selects 4. This clamp always reads `UnitTable`,
        // even when `panelBg` is 4.
        if (pageIndex > valneRen.data.UnitTable.getIdsByType(1, panelBg).length +
                valneRen.data.UnitTable.getIdsByType(2, panelBg).length - 1) {
            GameData.GameUtil.setListSelection(unitListName,
                    valneRen.data.UnitTable.getIdsByType(1, panelBg).length +
                            valneRen.data.UnitTable.getIdsByType(2, panelBg).length - 1);
        } else {
            GameData.GameUtil.setListSelection(unitListName, pageIndex);
        }

        tabIndex = 0;
    }

    /**
     * Does nothing unless `SoundPanel.expelIds2` is set. The row height is three font lines with a
     * minimum of 60, so a 16-pixel font gives 48, raised to 60.
     */
    public static void initGarrisonList() {
        int borderH = BaseRes.getResHeight(2468, 0);

        if (SoundPanel.expelIds2 != null) {
            rowHeight = BasePaint.getFontHeight() * 3;
            if (rowHeight < 60) {
                rowHeight = 60;
            }

            short listX = (short) (GameDialogUi.panelRect[0] + 5);
            short listY = GameDialogUi.panelRect[4];
            short listW = (short) (GameDialogUi.panelRect[2] - 30);
            // The height takes 25, two border heights, 10 and one font line off the panel height.
            short listH = (short) (GameDialogUi.panelRect[5] - 25 - borderH * 2 - 10 - BasePaint.getFontHeight());

            listY = (short) TextUtil.clampValue(10, listY + borderH * 2 + 20);

            GameData.GameUtil.createList("garrisonlist");
            GameData.GameUtil.setListRect("garrisonlist",
                    new short[]{listX, listY, listW, listH});

            for (int i = 0; i < SoundPanel.expelIds2.length; i++) {
                GameData.GameUtil.addListEntry("garrisonlist", rowHeight);
            }

            // Selection starts on the first row, and `rowSpan` and `outerState` go back to 0.
            GameData.GameUtil.setListSelection("garrisonlist", 0);
            rowSpan = 0;
            outerState = 0;
        }
    }

    /**
     * Reads in a fixed order: a byte count, then for each entry a short flag, a byte, a UTF name
     * and a long id. A long duration follows only when the id is not -1, and it is stored as an
     * absolute time by adding the current time. A byte title count follows, then a boolean and a
     * UTF name per title.
     */
    public static void loadRoleData(String path) {
        long now = PageMain.getCurTime();
        byte len = BaseIO.readByte(path);
        cachedIds = new long[len];
        cacheFlags = new short[len];
        itemNames = new String[len];
        cacheTimes = new long[len];
        cacheData = new byte[len];

        for (int i = 0; i < len; i++) {
            cacheFlags[i] = BaseIO.readShort(path);
            cacheData[i] = BaseIO.readByte(path);
            itemNames[i] = BaseIO.readUTF(path);
            cachedIds[i] = BaseIO.readLong(path);
            if (cachedIds[i] != -1) {
                // Entries with id -1 read no duration and keep a time of 0.
                cacheTimes[i] = BaseIO.readLong(path) + now;
            }
        }

        byte tLen = BaseIO.readByte(path);
        titleEnabled = new boolean[tLen];
        names = new String[tLen];
        // Caption i pairs with title i by its position in the stream.
        String[] captions = {
                GameData.GameUtil.localize(245, "di_新手保护", null),
                GameData.GameUtil.localize(1816, "di_标题王者之师", null),
                GameData.GameUtil.localize(1807, "di_标题师徒加成", null),
        };

        for (int i = 0; i < tLen; i++) {
            titleEnabled[i] = BaseIO.readBoolean(path);
            names[i] = BaseIO.readUTF(path);
        }

        // The first pass counts enabled titles and the second packs them into arrays of exact
        // size; for example, flags [true, false, true] give names 0 and 2 with captions 0 and 2.
        int count = 0;
        for (int i = 0; i < titleEnabled.length; i++) {
            if (titleEnabled[i]) count++;
        }

        enabledTitles = new String[count];
        enabledCaptions = new String[count];
        int idx = 0;
        for (int i = 0; i < titleEnabled.length; i++) {
            if (titleEnabled[i]) {
                enabledTitles[idx] = names[i];
                enabledCaptions[idx] = captions[i];
                idx++;
            }
        }
    }

    /**
     * Recreates `roleStatusList` at `contentRect`, 10 pixels narrower, and restores the earlier
     * selection when it was 0 or more. Enabled title rows come first, then one row per cached
     * entry. Nothing is added when `cachedIds` is null.
     */
    public static void refreshRoleStatus2() {
        int savedIdx = GameData.GameUtil.getListSelected("roleStatusList");
        GameData.GameUtil.createList("roleStatusList");
        GameData.GameUtil.setListRect("roleStatusList",
                new short[]{contentRect[0], contentRect[1],
                        (short) (contentRect[2] - 10), contentRect[3]});

        if (cachedIds != null) {
            buffCount = 0;
            int total = cachedIds.length;

            // For example, 2 enabled titles and 4 cached entries give total 6: rows 0 and 1 are
            // titles and rows 2 to 5 are cached entries 0 to 3.
            if (titleEnabled != null) {
                total = 0;
                for (int i = 0; i < titleEnabled.length; i++) {
                    if (titleEnabled[i]) total++;
                }
                total += cachedIds.length;
            } else {
                total = cachedIds.length;
            }
            garrisonTotal = total;
            for (int i = 0; i < total; i++) {
                int h = BasePaint.getFontHeight();
                // A cached row whose flag still has time left is 18 + `rowPadding` taller than the
                // font and is counted in `buffCount`; every other row is the font height plus 12.
                // `getRemainingTime` may clear expired entries while these heights are measured.
                if (i >= total - cachedIds.length) {
                    short subId = cacheFlags[i - (total - cachedIds.length)];
                    if (getRemainingTime(subId) > 0) {
                        h += 18 + rowPadding;
                        buffCount++;
                    } else {
                        h += 12;
                    }
                } else {
                    h += 12;
                }
                GameData.GameUtil.addListEntry("roleStatusList", h);
            }

            if (savedIdx >= 0) {
                GameData.GameUtil.setListSelection("roleStatusList", savedIdx);
            }
        }
    }

    /**
     * Rebuilds `treasureList` with one 60-pixel entry per item, using the same kind mapping as
     * `render`, and then clamps the selection to `treasureListIndex`.
     */
    public static void refreshTreasureList() {
        GameData.GameUtil.clearItems("treasureList");
        treasureIds = null;

        if (treasureKind == 5) {
            treasureIds = SoldierData.BagConfig.itemsOfKind(5);
            for (int i = 0; i < SoldierData.BagConfig.itemsOfKind(5).length; i++) {
                GameData.GameUtil.addListEntry("treasureList", 60);
            }
        } else if (treasureKind == 0) {
            treasureIds = SoldierData.BagConfig.allItems;
            if (treasureIds != null) {
                for (int i = 0; i < treasureIds.length; i++) {
                    GameData.GameUtil.addListEntry("treasureList", 60);
                }
            }
        } else {
            treasureIds = SoldierData.BagConfig.itemsOfKind(treasureKind - 1);
            for (int i = 0; i < SoldierData.BagConfig.itemsOfKind(treasureKind - 1).length; i++) {
                GameData.GameUtil.addListEntry("treasureList", 60);
            }
        }

        // `isDropping` skips the reset to row 0 once and is cleared here; the clamp below sets the
        // selection in both cases.
        if (!isDropping) {
            GameData.GameUtil.setListSelection("treasureList", 0);
        } else {
            isDropping = false;
        }

        if (treasureKind == 0) {
            // For example, with 3 items and `treasureListIndex` 5 the last row, 2, is selected.
            if (treasureListIndex > treasureIds.length - 1) {
                GameData.GameUtil.setListSelection("treasureList", treasureIds.length - 1);
            } else {
                GameData.GameUtil.setListSelection("treasureList", treasureListIndex);
            }
        } else {
            if (treasureListIndex > SoldierData.BagConfig.itemsOfKind(treasureKind - 1).length - 1) {
                GameData.GameUtil.setListSelection("treasureList",
                        SoldierData.BagConfig.itemsOfKind(treasureKind - 1).length - 1);
            } else {
                GameData.GameUtil.setListSelection("treasureList", treasureListIndex);
            }
        }

        // Any non-zero `listMode` puts `activeFlag` back to 0 so the selection frame shows.
        if (listMode != 0) {
            if (listMode == 1) {
                activeFlag = 0;
            } else {
                activeFlag = 0;
            }
        }
    }

    /**
     * Does nothing unless `SupportPanel.cityNames3` is set. Entries are added only when
     * `setListRect` returns 0, and their number comes from `expelCount`, not from an array length.
     * The selection is always set to row 0.
     */
    public static void initExpelList() {
        if (SupportPanel.cityNames3 != null) {
            // The measured line height is raised to at least 60 pixels.
            rowHeight = LayoutHelper.measureLineHeight("expellist", 3);
            if (rowHeight < 60) {
                rowHeight = 60;
            }

            short listX = (short) (GameDialogUi.panelRect[0] + 5);
            short listY = (short) (GameDialogUi.panelRect[4] + 5);
            short listW = (short) (GameDialogUi.panelRect[2] - 30);
            short listH = (short) (GameDialogUi.panelRect[5] - 10);

            if (GameData.GameUtil.setListRect("expellist",
                    new short[]{listX, listY, listW, listH}) == 0) {
                for (int i = 0; i < expelCount; i++) {
                    GameData.GameUtil.addListEntry("expellist", rowHeight);
                }
            }

            GameData.GameUtil.setListSelection("expellist", 0);
        }
    }

    /**
     * Searches linearly for the first entry whose flag equals `id` and whose id is not -1, and
     * returns 0 when there is none. For example, an entry loaded at time 1000 with a duration of
     * 500 expires at 1500, so a query at 1200 returns 300.
     */
    public static long getRemainingTime(long id) {
        int idx;
        for (idx = 0; idx < cacheFlags.length; idx++) {
            if (id == cacheFlags[idx] && cachedIds[idx] != -1) {
                break;
            }
        }
        if (idx >= cacheFlags.length) {
            return 0;
        }
        long remaining = cacheTimes[idx] - PageMain.getCurTime();
        // an expired entry is cleared and flagged
        if (remaining < 0) {
            // Setting the id to -1 makes later searches skip this entry, so each expiry sets
            // `expiredFlag` only once; nothing in this class clears the flag.
            cachedIds[idx] = -1;
            cacheTimes[idx] = 0;
            expiredFlag = true;
            return 0;
        }
        return remaining;
    }

}
