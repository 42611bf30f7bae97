package app.ui;

import award.AwardTable;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.HuaweiAPI;
import valneRen.data.GameData;
import valneRen.data.ResCenter;
import valneRen.game.DrawHelper;
import valneRen.game.ResLayout;
import valneRen.gameHD.HdFrame;
import text.TextDrawer;

/**
 * Shared static UI state and helpers: tab, strip, menu and list drawing,
 * record loading, resource id mapping and login reset.
 */
public class CityBattleScreen {
    public static int[][] listRects;
    public static short[] mapFrom;
    public static int[][] listItemOffsets;
    public static short[] mapTo;
    public static int[][] listItemWidths;
    public static int[] listSelections;
    public static long startTime;
    public static int listFocus = -1;
    public static long[][] entryIds;
    public static long lastTime;
    public static String[][] entryNames;
    public static short[] discKeys;
    public static String currentTitle;
    public static String[] discTexts;
    public static short[][] entryValues;
    public static int pageCount;
    public static int pageIndex;
    public static byte[][] entryTypes;
    public static long lastUpdate;
    public static byte[][] entryLevels;
    public static int menuCount;
    public static int menuCursor;
    public static String[][] entryTexts;
    public static short[][] tabRects;
    public static String[][] entryNotes;
    public static short[][][] tabFrames;
    public static int listCount;
    public static byte[][] entryNewFlags;
    public static String[][] tabLabels;
    public static int tabCount;
    public static byte[] tabSelections;
    public static short[] tabScrollX;
    public static String[] resultTexts;
    public static int[] slotValues;
    public static int currentIndex = -1;
    public static short[][] tabItemX;
    public static short[] itemLevels;
    public static int bonus;
    public static byte[] tabArrowStyles;
    public static int rank;
    public static byte[] tabLabelStyles;
    public static boolean[] slotFlags;
    public static byte[] tabBoxStyles;
    public static short[] tabWidths;
    public static long syncTime;
    public static byte[] encKey;
    public static short[][] effectIds;
    public static boolean[] verticalTabs;
    public static int syncCount;
    public static int[][] effectValues;
    public static boolean[] tabFocused;
    public static short[] iconIds;
    public static int scrollY;
    public static String titleText;
    public static long expireTime;
    public static int stepCount;
    public static int[][] effectDurations;
    public static int totalCount;
    public static byte state;
    public static byte[] stateFlags;
    public static String[] optionTexts;
    public static String[] hintTexts;
    public static String hintText;
    public static int hintIndex;
    public static int[] rewardIds;
    public static boolean[] sectionLoaded;
    public static String inputText = "";
    public static byte[][] tabCellTypes;
    public static short[] cellIds;
    public static int[] cellValues;
    public static boolean cellVisible;
    public static int cellIndex;
    public static boolean dirty;
    public static String promptText = "";
    public static short[] frameIds;
    public static boolean frameVisible;
    public static int frameIndex;
    public static boolean listActive;
    public static int errorCode;
    public static boolean hasEntries;
    public static String loginAccount;
    public static short[][] stripRects;
    public static String loginSession;
    public static String[] tipTexts;
    public static short[][][] stripFrames;
    public static String statusText;
    public static int offsetX;
    public static int pressedIndex = -1;
    public static String[] labelTexts;
    public static long beginTime;
    public static short[] countValues;
    public static long endTime;
    public static String[][] groupTexts;
    public static String[] nameTexts;
    public static byte[][] itemStates;
    public static byte[] stripSelections;
    public static short[] stripScrollX;
    public static int[][] itemCounts;
    public static short[][] stripItemX;
    public static long[][] itemDeadlines;
    public static byte mode;
    public static byte[] stripCellTypes;
    public static String label;
    public static String messageText;
    public static int[] orderIds;
    public static int offsetY;
    public static short[] stripWidths;
    public static byte[] menuOrientations;
    public static int[] rowValues;
    public static String[][] menuTexts;
    public static int[] columnValues;
    public static short[] sizeValues;
    public static String serverName;
    public static boolean showing;
    public static int[] scoreValues;
    public static byte[] menuSelections;
    public static short[][] menuRects;
    public static long[] timeValues;
    public static short[][] menuX;
    public static boolean loading;
    public static short[][] menuY;
    public static short[] shortIds;
    public static String defaultLabel = "";
    public static String[] titles;
    public static short[][] arrowStyles = {{4, 1876, 4}, {40, 7792, 4}, {43, -1, 4}, {44, -1, 4}};
    public static final int[] awardNodeIds = {13100, 13100, 13099, 13098, 13094, 13095, 13096, 13097, 4180};
    public static boolean mapLoaded = false;

    public static int getStatus(int row, int col) {
        // A negative state means status 0 whatever the counts; otherwise a positive count gives 2
        // for a positive deadline and 3 for a negative one, and every other case gives 1.
        if (itemStates[row][col] < 0) {
            return 0;
        }
        if (itemCounts[row][col] > 0) {
            long[][] deadlines = itemDeadlines;
            if (deadlines[row][col] > 0L) {
                return 2;
            }
            if (deadlines[row][col] < 0L) {
                return 3;
            }
        }
        return 1;
    }

    public static int getEffectValue(int row, int effectId) {
        int[] values = effectValues[row];
        // A null row counts as empty; 0 is returned both when the effect is missing and when its
        // value is 0.
        int count = values == null ? 0 : values.length;
        for (int i = 0; i < count; i++) {
            // effectIds and effectValues of a row are parallel arrays indexed together.
            if (effectId == effectIds[row][i]) {
                return values[i];
            }
        }
        return 0;
    }

    public static int getAttrValue(int itemId, int attr) {
        int index = GameData.findItem(itemId);
        if (index >= 0) {
            int slot = GameData.findAttrSlot(index, attr);
            if (slot >= 0) {
                // Returns -1 when either the item or the attribute slot is not found.
                return GameData.attrValues[index][slot];
            }
        }
        return -1;
    }

    /** Reads one record section from the stream; returns the section type. */
    public static int readData(String s) {
        initLazyArrays();
        byte type = BaseIO.readByte(s);
        // Types 0, 1 and 2 take the plain loadSection path; 3 to 6 carry extra fields around their
        // section.
        if (type != 0 && type != 1 && type != 2) {
            if (type == 3) {
                byte subType = BaseIO.readByte(s);
                currentIndex = subType;
                if (subType == 0) {
                    loadHeader(s);
                    // For subtype 0 the bonus short sits between the header and the section, so
                    // this read order must match the stream exactly.
                    bonus = BaseIO.readShort(s);
                    loadSection(type, s);
                    loadFooter(s);
                } else if (subType == 1) {
                    loadHeader(s);
                    loadSection(type, s);
                    loadFooter(s);
                } else if (subType == 2) {
                    // Subtype 2 carries only bonus and rank, with no header, section or footer.
                    bonus = BaseIO.readShort(s);
                    rank = BaseIO.readShort(s);
                }
                // The list is active for every subtype except 2.
                listActive = currentIndex != 2;
            } else if (type == 4) {
                loadSection(type, s);
                totalCount = BaseIO.readShort(s);
                long[][] ids = entryIds;
                // hasEntries is true only when the type 4 id list exists and is non-empty after
                // loading.
                hasEntries = ids[4] != null && ids[4].length > 0;
            } else if (type == 5) {
                loadSection(type, s);
            } else if (type == 6) {
                loadSection(type, s);
                if (entryIds == null) {
                    initLazyArrays();
                }
                short count = BaseIO.readShort(s);
                long[] newIds = new long[0];
                String[] newNames = new String[0];
                short[] newValues = new short[0];
                byte[] newTypes = new byte[0];
                byte[] newLevels = new byte[0];
                String[] newTexts = new String[0];
                String[] newNotes = new String[0];
                byte[] newFlags = new byte[0];
                // Every entry's seven fields are read even when the entry is skipped, so the
                // stream stays aligned for the next record.
                for (int i = 0; i < count; i++) {
                    long id = BaseIO.readLong(s);
                    String name = BaseIO.readUTF(s);
                    short value = BaseIO.readShort(s);
                    byte kind = BaseIO.readByte(s);
                    byte level = BaseIO.readByte(s);
                    String text = BaseIO.readUTF(s);
                    String note = BaseIO.readUTF(s);
                    // only entries not already known are appended
                    if (BaseMath.isContains(id, entryIds[type]) < 0) {
                        newIds = DrawHelper.appendLongs(newIds, new long[]{id});
                        newNames = DrawHelper.appendStrings(newNames, new String[]{name});
                        newValues = DrawHelper.appendShorts(newValues, new short[]{value});
                        newTypes = DrawHelper.appendBytes(newTypes, new byte[]{kind});
                        newLevels = DrawHelper.appendBytes(newLevels, new byte[]{level});
                        newTexts = DrawHelper.appendStrings(newTexts, new String[]{text});
                        newNotes = DrawHelper.appendStrings(newNotes, new String[]{note});
                        // Entries added by this call are flagged 1 in entryNewFlags.
                        newFlags = DrawHelper.appendBytes(newFlags, new byte[]{1});
                    }
                }
                // The eight entry arrays for a type are parallel and must grow together; appending
                // one without the others would shift every later index.
                long[][] ids = entryIds;
                ids[type] = DrawHelper.appendLongs(ids[type], newIds);
                String[][] names = entryNames;
                names[type] = DrawHelper.appendStrings(names[type], newNames);
                short[][] values = entryValues;
                values[type] = DrawHelper.appendShorts(values[type], newValues);
                byte[][] types = entryTypes;
                types[type] = DrawHelper.appendBytes(types[type], newTypes);
                byte[][] levels = entryLevels;
                levels[type] = DrawHelper.appendBytes(levels[type], newLevels);
                String[][] texts = entryTexts;
                texts[type] = DrawHelper.appendStrings(texts[type], newTexts);
                String[][] notes = entryNotes;
                notes[type] = DrawHelper.appendStrings(notes[type], newNotes);
                byte[][] flags = entryNewFlags;
                flags[type] = DrawHelper.appendBytes(flags[type], newFlags);
            }
        } else {
            loadSection(type, s);
        }
        // The type byte is used directly as an index, so a value outside sectionLoaded's range
        // throws here.
        sectionLoaded[type] = true;
        return type;
    }

    public static void setMode(byte mode) {
        CityBattleScreen.mode = mode;
    }

    public static int indexOfShortId(short id) {
        short[] ids = shortIds;
        // A null id table behaves as empty and yields -1.
        int count = ids == null ? 0 : ids.length;
        for (int i = 0; i < count; i++) {
            if (shortIds[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Draws a tab bar, either stacked vertically or as a scrolling row. */
    public static void drawTabs(String key) {
        int tab = findTab(key);
        if (tab < 0) {
            return;
        }
        if (verticalTabs[tab]) {
            layoutVerticalTabs(key);
            int count = getTabItemCount(key);
            short[][] frames = tabFrames[tab];
            byte selected = tabSelections[tab];
            short[][] rects = tabRects;
            short x = rects[tab][0];
            // Items start 5 pixels below the rect top, while bgY restores the original top for the
            // background, e.g. rect y 100 puts items from 105 and the background at 100.
            int y = rects[tab][1] + 5;
            short width = rects[tab][2];
            short height = rects[tab][3];
            int resWidth = BaseRes.getResWidth(DrawHelper.cellResIds[tabCellTypes[tab][0]][0], 0);
            int[] clip = BasePaint.getClip();
            // The background starts right of the tab column, whose width is taken from the first
            // item's cell resource.
            int boxX = x + resWidth;
            int bgX = boxX + 2;
            int bgY = y - 5;
            int bgWidth = width - resWidth;
            BasePaint.setClip(bgX, bgY, bgWidth, height);
            BaseRes.drawPng(7966, bgX, bgY, 0);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            if (tabFocused[tab]) {
                bgWidth += 4;
                DrawHelper.drawBox(31, boxX - 1, bgY, bgWidth, height);
            } else {
                byte boxStyle = tabBoxStyles[tab];
                // The frame is 4 pixels wider than the clipped background and starts one pixel to
                // its left.
                bgWidth += 4;
                DrawHelper.drawBox(boxStyle, boxX - 1, bgY, bgWidth, height);
            }
            for (int item = 0; item < count; item++) {
                int itemHeight = getTabItemHeight(tab, item);
                if (selected == item) {
                    DrawHelper.drawCell(tabCellTypes[tab][item], x,
                            LayoutUtil.rowOffset(item, 3, itemHeight * item + y, 2), frames[item][1], 2);
                } else {
                    DrawHelper.drawCell(tabCellTypes[tab][item], x,
                            LayoutUtil.rowOffset(item, 3, itemHeight * item + y, 2), frames[item][0], 0);
                }
            }
            return;
        }
        layoutHorizontalTabs(key);
        int count = getTabItemCount(key);
        short[][] frames = tabFrames[tab];
        byte selected = tabSelections[tab];
        short scroll = tabScrollX[tab];
        // A negative scroll is treated as 0, so the row never shifts right of its origin.
        if (scroll < 0) {
            scroll = 0;
        }
        short[][] rects = tabRects;
        short x = rects[tab][0];
        short y = rects[tab][1];
        short width = rects[tab][2];
        short height = rects[tab][3];
        short[][] resIds = DrawHelper.cellResIds;
        BaseRes.getResWidth(resIds[tabCellTypes[tab][0]][0], 0);
        int resHeight = BaseRes.getResHeight(resIds[tabCellTypes[tab][0]][0], 0);
        boolean scrollable = isScrollable(tab);
        short tabWidth = tabWidths[tab];
        if (scrollable) {
            BaseRes.getResWidth(arrowStyles[0][1], 0);
        }
        if (scrollable) {
            BaseRes.getResWidth(arrowStyles[0][1], 0);
        }
        short fullWidth = tabWidths[tab];
        short[][] arrows = arrowStyles;
        // Two arrow widths plus 4 pixels are reserved, e.g. a 200-wide bar with 10-pixel arrows
        // leaves 176 for items.
        int visibleWidth = fullWidth - (BaseRes.getResWidth(arrows[0][1], 0) * 2 + 4);
        int visibleX = ResLayout.alignAfter(arrows[0][1], 0, x, 2);
        int[] clip = BasePaint.getClip();
        int bodyY = y + resHeight;
        int bodyHeight = height - resHeight;
        BasePaint.setClip(x, bodyY, width, bodyHeight);
        LayoutUtil.drawCenteredY(7966, 0, height - 4, 2, bodyY + 1, 7966,
                ResCenter.centerX(7966, 0, width - 4, 2, x + 1), 0);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        DrawHelper.drawBox(tabBoxStyles[tab], x, bodyY, width, bodyHeight + 2);
        int[] itemClip = BasePaint.getClip();
        int clipY = y - 4;
        BasePaint.setClip(visibleX - 2, clipY, visibleWidth + 4, resHeight + 4);
        int fontSize = DrawHelper.getFontSize(tabCellTypes[tab][0]);
        for (int item = 0; item < count; item++) {
            if (selected != item) {
                int itemWidth = getTabItemWidth(tab, item);
                int itemX = tabItemX[tab][item] - scroll;
                // Only items overlapping the visible span and having frames are drawn; the
                // selected item is skipped here and drawn last.
                if (itemWidth + itemX >= visibleX && itemX < visibleX + visibleWidth && frames[item] != null) {
                    DrawHelper.drawCell(tabCellTypes[tab][item], itemX, y - 1, frames[item][0], 0);
                }
            }
        }
        BasePaint.setClip(itemClip[0], itemClip[1], itemClip[2], itemClip[3]);
        if (hasLeftArrow(tab)) {
            BaseRes.drawPng(arrowStyles[tabArrowStyles[tab]][1], x - 2, y + 5, 0);
        }
        if (hasRightArrow(tab)) {
            short[][] arrowRes = arrowStyles;
            short arrow = arrowRes[tabArrowStyles[tab]][1];
            int right = x + tabWidths[tab];
            BaseRes.drawPng(arrow, ResLayout.alignBefore(arrowRes[0][1], 0, right, 2), y + 5, 2);
        }
        // the selected tab is drawn last, raised above the others
        visibleX -= 4;
        // The clip is widened by 4 on each side and made taller so the raised selected tab is not
        // cut off.
        BasePaint.setClip(visibleX, clipY, visibleWidth + 8, resHeight + 10);
        if (frames[selected] != null) {
            DrawHelper.drawCell(tabCellTypes[tab][selected], tabItemX[tab][selected] - scroll,
                    bodyY - fontSize - 1, frames[selected][1], 2);
        } else {
            DrawHelper.drawLabelCell(tabItemX[tab][selected] - scroll, bodyY - fontSize - 1,
                    tabLabelStyles[tab], getTabItemWidth(tab, selected), tabLabels[tab][selected], true);
        }
        BasePaint.setClip(itemClip[0], itemClip[1], itemClip[2], itemClip[3]);
    }

    public static byte getItemState(int row, int col) {
        byte[][] states = itemStates;
        if (states == null) {
            return -1;
        }
        return states[row][col];
    }

    public static int getEffectDuration(int row, int effectId) {
        int[] durations = effectDurations[row];
        // A null row counts as empty, and durations are matched to ids by position as in
        // getEffectValue.
        int count = durations == null ? 0 : durations.length;
        for (int i = 0; i < count; i++) {
            if (effectId == effectIds[row][i]) {
                return durations[i];
            }
        }
        return 0;
    }

    public static int getFirstColumnValue(int itemId, int column) {
        int index = GameData.findItem(itemId);
        if (index >= 0) {
            int slot = GameData.findColumnSlot(index, column);
            if (slot >= 0) {
                return GameData.firstColumn[index][slot];
            }
        }
        return -1;
    }

    public static void loadGroupTexts(String s) {
        try {
            short count = BaseIO.readShort(s);
            GameData.groupTypes = new byte[count];
            GameData.groupTexts = new String[count][];
            for (int i = 0; i < count; i++) {
                // The group type is stored as a short in the stream but kept as a byte, so values
                // above 127 wrap.
                GameData.groupTypes[i] = (byte) BaseIO.readShort(s);
                byte textCount = BaseIO.readByte(s);
                GameData.groupTexts[i] = new String[textCount];
                for (int j = 0; j < textCount; j++) {
                    byte kind = BaseIO.readByte(s);
                    // Kinds 0 to 5 each read one UTF string; any other kind reads nothing and
                    // leaves the slot null.
                    if (kind == 0) {
                        GameData.groupTexts[i][j] = BaseIO.readUTF(s);
                    } else if (kind == 1) {
                        GameData.groupTexts[i][j] = BaseIO.readUTF(s);
                    } else if (kind == 2) {
                        GameData.groupTexts[i][j] = BaseIO.readUTF(s);
                    } else if (kind == 3) {
                        GameData.groupTexts[i][j] = BaseIO.readUTF(s);
                    } else if (kind == 4) {
                        GameData.groupTexts[i][j] = BaseIO.readUTF(s);
                    } else if (kind == 5) {
                        GameData.groupTexts[i][j] = BaseIO.readUTF(s);
                    }
                }
            }
        } catch (Exception e) {
            // On failure GameData keeps whatever groups were filled before the error.
            e.printStackTrace();
        }
    }

    public static void setLabel(String label) {
        CityBattleScreen.label = label;
    }

    public static long getElapsedTime() {
        // Measured in the units of BaseUtil.getCurTime from startTime, so startTime must be set
        // first.
        return BaseUtil.getCurTime() - startTime;
    }

    /** Draws a text menu, centred in a column or at fixed positions. */
    public static void drawMenu(String key, boolean focused, boolean redraw) {
        int highlight;
        // Selection highlight is shown only when the menu is focused and HD drawing is on.
        if (focused && DrawHelper.useHd) {
            highlight = 1;
        } else {
            highlight = 0;
        }
        int menu = findMenu(key);
        if (menu < 0) {
            return;
        }
        int count = getItemCount(key);
        if (menuOrientations[menu] == 0) {
            int totalHeight = 0;
            for (int item = 0; item < count; item++) {
                totalHeight += TextDrawer.textHeight(menuTexts[menu][item]);
            }
            short[][] rects = menuRects;
            // Free height is split into count + 1 equal gaps, e.g. height 100 with three 20-pixel
            // lines gives gap 10 and lines at 10, 40 and 70; when the text is taller than the rect
            // the gap is clamped to 0 and text runs past the bottom.
            int gap = (rects[menu][3] - totalHeight) / (count + 1);
            if (gap < 0) {
                gap = 0;
            }
            short x = rects[menu][0];
            int y = rects[menu][1] + gap;
            short width = rects[menu][2];
            for (int item = 0; item < count; item++) {
                TextDrawer.drawLabel((width - TextDrawer.textWidth(menuTexts[menu][item])) / 2 + x, y,
                        menuTexts[menu][item], menuSelections[menu] == item && highlight != 0);
                y += TextDrawer.textHeight(menuTexts[menu][item]) + gap;
            }
        } else {
            for (int item = 0; item < count; item++) {
                short x = menuX[menu][item];
                short y = menuY[menu][item];
                String[][] texts = menuTexts;
                // In fixed-position mode an item is highlighted only when its text also equals
                // defaultLabel.
                TextDrawer.drawLabel(x, y, texts[menu][item],
                        menuSelections[menu] == item && highlight != 0 && defaultLabel.equals(texts[menu][item]));
            }
        }
    }

    public static int getPropValue(int id, int level) {
        int index = AwardTable.indexOfStep(id);
        if (index >= 0) {
            // level is 1-based; level 0 or one past the table row throws.
            return AwardTable.gridInts[index][level - 1];
        }
        return -1;
    }

    /** Maps a resource id through the mapping table, loading it on first use. */
    public static short mapResId(short resId) {
        // With mapping disabled every id passes through and the table is never loaded.
        if (GameData.mapEnabled == 0) {
            return resId;
        }
        if (!mapLoaded) {
            BaseIO.openDis("/script/scriptResMapping.sc", "residmapping");
            short count = BaseIO.readShort("residmapping");
            mapFrom = new short[count];
            mapTo = new short[count];
            for (int i = 0; i < count; i++) {
                BaseIO.readShort("residmapping");
                // Each mapping record is a short followed by two ints; the short is skipped and
                // the ints are narrowed to short, so values outside the short range wrap.
                mapFrom[i] = (short) BaseIO.readInt("residmapping");
                mapTo[i] = (short) BaseIO.readInt("residmapping");
            }
            BaseIO.closeDis("residmapping");
            // The flag is set only after the whole table is read; if reading throws, the next call
            // tries to load it again.
            mapLoaded = true;
        }
        int pos = BaseMath.isContains(resId, mapFrom);
        // Ids missing from the table are returned unchanged.
        return pos >= 0 ? mapTo[pos] : resId;
    }

    public static int getSecondColumnValue(int itemId, int column) {
        int index = GameData.findItem(itemId);
        if (index >= 0) {
            int slot = GameData.findColumnSlot(index, column);
            if (slot >= 0) {
                return GameData.secondColumn[index][slot];
            }
        }
        return -1;
    }

    public static void resetLogin() {
        // Stored credentials are cleared before the new login starts.
        loginAccount = "";
        loginSession = "";
        HuaweiAPI.startLogin();
    }

    /** Selects a list item and scrolls the list so that it is visible. */
    public static void selectListItem(String key, int index) {
        int list = findList(key);
        if (list >= 0) {
            int count = getListItemCount(key);
            // An out-of-range index is ignored and leaves both selection and scroll unchanged.
            if (index >= 0 && index < count) {
                listSelections[list] = index;
                int itemX = getListItemX(key, index);
                int[][] rects = listRects;
                int viewWidth = rects[list][3];
                int scroll = rects[list][4];
                // An item left of the view is scrolled to the left edge, measured from the first
                // item's x.
                if (itemX - scroll < 0) {
                    rects[list][4] = itemX - getListItemX(key, 0);
                } else {
                    int[][] widths = listItemWidths;
                    if (widths[list][index] + itemX - scroll > viewWidth) {
                        // An item past the right edge is scrolled so its right edge meets the
                        // view's edge, e.g. x 300, width 50, view 200 gives scroll 150.
                        rects[list][4] = itemX + widths[list][index] - viewWidth;
                    }
                }
            }
        }
    }

    /** Builds the props decryption key once and caches it. */
    public static byte[] getEncryptKey() {
        if (encKey == null) {
            BaseIO.openDis("/script/1590000.k", "propsencryKey");
            byte[] keyData = BaseIO.dis2ByteArray("propsencryKey");
            BaseIO.closeDis("propsencryKey");
            BaseIO.openDis(keyData, "propsencryKeyInsname");
            int length = BaseIO.readInt("propsencryKeyInsname");
            byte[] keyBytes = new byte[length];
            for (int i = 0; i < length; i++) {
                keyBytes[i] = BaseIO.readByte("propsencryKeyInsname");
            }
            BaseIO.closeDis("propsencryKeyInsname");
            BaseIO.openDos("propsencryKeyIDos");
            BaseIO.writeUTF("propsencryKeyIDos", "PROPS_KEY_SEED");
            byte[] seed = BaseIO.dos2DataArray("propsencryKeyIDos");
            BaseIO.closeDos("propsencryKeyIDos");
            // The key is derived from the seed bytes and the length-prefixed block read from the
            // key file; it is built once and cached in encKey.
            encKey = subtractKeyBytes(seed, keyBytes);
        }
        // A null result is replaced by an empty array, so callers never receive null and the key
        // is not rebuilt on later calls.
        if (encKey == null) {
            encKey = new byte[0];
        }
        return encKey;
    }

    /** Draws a scrolling strip of cells over a framed panel. */
    public static void drawStrip(String key) {
        int strip = findStrip(key);
        if (strip < 0) {
            return;
        }
        layoutStrip(key);
        int count = getStripItemCount(key);
        short[][] frames = stripFrames[strip];
        byte selected = stripSelections[strip];
        short scroll = stripScrollX[strip];
        short[][] rects = stripRects;
        short x = rects[strip][0];
        short y = rects[strip][1];
        short width = rects[strip][2];
        short height = rects[strip][3];
        int itemWidth = getStripItemWidth(strip);
        int itemHeight = getStripItemHeight(strip);
        boolean scrollable = isStripScrollable(strip);
        // Scrollable strips reserve 12 pixels on each side for arrows, e.g. width 200 gives 172
        // visible pixels starting at x + 14; otherwise 196 pixels from x + 2.
        int visibleWidth = stripWidths[strip] - 4 - (scrollable ? 24 : 0);
        int visibleX = x + (scrollable ? 12 : 0) + 2;
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        int innerX = x + 1;
        int bodyY = y + itemHeight;
        int innerY = bodyY + 1;
        int innerWidth = width - 2;
        int bodyHeight = height - itemHeight;
        int innerHeight = bodyHeight - 2;
        BasePaint.setClip(innerX, innerY, innerWidth, innerHeight);
        // The background image is centred inside the panel's inner rect, one pixel in from each
        // border.
        BaseRes.drawPng(7966, (innerWidth - BaseRes.getResWidth(7966, 0)) / 2 + innerX,
                (innerHeight - BaseRes.getResHeight(7966, 0)) / 2 + innerY, 0);
        BasePaint.setClip(x, bodyY, width, bodyHeight);
        HdFrame.drawFrame(10, x, bodyY, width, bodyHeight);
        BasePaint.setClip(visibleX, y - 4, visibleWidth, itemHeight + 4);
        for (int item = 0; item < count; item++) {
            if (selected != item) {
                int itemX = stripItemX[strip][item] - scroll;
                if (itemX + itemWidth >= visibleX && itemX < visibleX + visibleWidth && frames[item] != null) {
                    drawStripCell(stripCellTypes[strip], itemX, y - 1, frames[item][0], false);
                }
            }
        }
        // The selected cell is drawn after the others with a taller clip so it sits above them; if
        // its frames are null it is not drawn.
        BasePaint.setClip(visibleX, y - 2, visibleWidth, itemHeight + 10);
        if (frames[selected] != null) {
            drawStripCell(stripCellTypes[strip], stripItemX[strip][selected] - scroll, y - 1, frames[selected][1], true);
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    public static int getBonusValue(int id, int level) {
        int index = AwardTable.indexOfStep(id);
        if (index >= 0) {
            // level is 1-based, as in getPropValue.
            return AwardTable.scoreTable[index][level - 1];
        }
        return -1;
    }

    public static String getDisc(int id) {
        int index = indexOfDisc(id);
        if (index >= 0) {
            return discTexts[index];
        }
        // Unknown ids give an empty string rather than null.
        return "";
    }

    public static int getThirdColumnValue(int itemId, int column) {
        int index = GameData.findItem(itemId);
        if (index >= 0) {
            int slot = GameData.findColumnSlot(index, column);
            if (slot >= 0) {
                return GameData.thirdColumn[index][slot];
            }
        }
        return -1;
    }
}
