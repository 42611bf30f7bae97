/*
 * Holds the state of named script-facing controls in static parallel arrays: variables, records,
 * lists, tab bars, grid cells and a small text queue. It also lays out lists and tab bars and
 * handles pointer and key input for them. Each kind is looked up by name through indexOfName on
 * its names array, and that index addresses the matching rows of the kind's other arrays. For a
 * tab bar or list, the input handler first lays it out, then hit-tests input against the laid-out
 * positions minus the stored scroll offset. It then updates the selection and scroll offset and
 * clears BaseInput state. All state is static and shared, so every per-kind array needs a row for
 * each index its names array can return.
 */
package ui;

import attr.AttributeTable;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.gameHD.HdRenderer;
import scroll.ScrollMath;

public class UiControls {
    /**
     * Per-variable attribute rows; appendVariableValue writes the running size into slot 5.
     */
    public static int[][] variableAttrs;
    public static int[][] auxTable;
    /**
     * Per-variable value slots, created with 1024 entries on the first append; a 0 marks a free
     * slot.
     */
    public static int[][] variableValues;
    public static int currentId = -1;
    public static byte currentMode;
    public static int currentValue;
    public static long lastTime;
    public static int lastIndex;
    public static short[] idList;
    /**
     * Per-variable type: 0 counts every slot in the size, 1 counts only even positions, and any
     * other type is never appended to.
     */
    public static byte[] variableTypes;
    public static int totalCount;
    public static short[] codeList;
    public static long nextTime;
    public static int nextIndex;
    public static int itemCount;
    public static int pendingIndex = -1;
    public static int pendingId = -1;
    public static short[] typeList;
    public static int typeCount;
    public static long[] timeValues;
    public static short[] levelList;
    public static String currentName;
    public static int nameCount;
    public static long savedTime;
    public static short[] mappedValues;
    /**
     * Per-list bounds read as {x, y, width, height}.
     */
    public static short[][] listRects;
    public static int offsetX;
    public static int offsetY;
    /**
     * Selected item of each list, kept as a byte.
     */
    public static byte[] listSelections;
    public static short[] offsetList;
    /**
     * Horizontal scroll offset of each list, subtracted from item positions when hit-testing;
     * layout leaves it unchanged.
     */
    public static short[] listScrollOffsets;
    public static String[] labelList;
    /**
     * Per-step scroll deltas of the current arrow animation, eight entries, applied one per
     * handleListInput call.
     */
    public static short[] scrollSteps;
    /**
     * Index into scrollSteps of the next step, or -1 while no animation runs; arrow keys and
     * reaching either end cancel it.
     */
    public static short scrollStepIndex;
    /**
     * Per-record attribute rows; appendRecordValue writes the running size into slot 5.
     */
    public static int[][] recordAttrs;
    public static short[] itemCodes;
    /**
     * Per-list item positions from the last layout: the x of each item across, the y of each item
     * in a vertical list.
     */
    public static short[][] listItemPositions;
    /**
     * Row of arrowStyles used by each list, for its arrow image and its item gap.
     */
    public static byte[] listArrowTypes;
    public static int[][] recordValues;
    /**
     * Per-list style; 37 swaps the arrow image for resource 8527 and takes its tap height from
     * DrawHelper.controlHeight(37).
     */
    public static byte[] listStyles;
    /**
     * Per-list item sizes: widths for a horizontal list, heights for a vertical one; their count
     * is the item count.
     */
    public static short[][] itemRows;
    public static short[] listWidths;
    /**
     * True when a list stacks its items vertically; it picks both the layout and the input path.
     */
    public static boolean[] listVertical;
    public static byte status;
    public static String[] textList;
    /**
     * Per-row keys matched by valueForKey; position pos pairs with valueTable[index][pos].
     */
    public static byte[][] keyTable;
    /**
     * Pointer x at the previous drag event, or -1 when no drag is in progress.
     */
    public static int lastDragX;
    public static int[][] valueTable;
    /**
     * Per-tab-bar bounds read as {x, y, width}; the tabs share the width less 4 pixels.
     */
    public static short[][] tabBarRects;
    public static String[] titleList;
    public static int selectedIndex;
    public static int hoverIndex = -1;
    public static String[] nameList;
    public static long timestamp;
    public static short[] valueList;
    public static long elapsed;
    public static String[][] textTable;
    public static String[] messageList;
    public static short[] sizeList;
    /**
     * Selected tab of each bar.
     */
    public static byte[] tabSelections;
    /**
     * Horizontal scroll offset of each tab bar, subtracted from tab positions when hit-testing.
     */
    public static short[] tabScrollOffsets;
    /**
     * Per-bar x of each tab, recomputed by layoutTabBar; its length is the tab count.
     */
    public static short[][] tabPositions;
    /**
     * Per grid cell rectangle {x, y, width, height}, filled by setGridCell.
     */
    public static short[][][] cellRects;
    public static int pageIndex;
    public static int focusType;
    /**
     * Width of each tab bar from its last layout; handleTabInput narrows it by 4 for the hit area.
     */
    public static short[] tabBarWidths;
    public static int focusParam = 1;
    public static String currentText;
    public static int focusAction = 1;
    public static short[] widthList;
    public static String inputText;
    /**
     * Row and column of the focused grid cell; setGridCell copies that cell's action, type and
     * parameter into the focus fields.
     */
    public static int focusRow;
    public static int scrollPosition;
    public static int focusColumn;
    /**
     * Ids paired by position with entryValues; a null array counts as empty.
     */
    public static short[] entryIds;
    public static String[][] cellTexts;
    public static long[] timeList;
    public static int[] entryValues;
    public static String[][] cellNames;
    public static boolean dirty;
    /**
     * Rows of {style, arrow resource id, item gap}: column 0 of the fourth row feeds
     * DrawHelper.controlHeight in tabHeight, column 1 sizes list arrows, and column 2 is the gap
     * between items.
     */
    public static short[][] arrowStyles = {{4, 1876, 4}, {40, 7792, 4}, {43, -1, 4}, {44, -1, 4}};
    /**
     * Four parallel queue slots of kind, text and lock flag; a slot is free while it is unlocked
     * and its text is null.
     */
    public static byte[] queuedKinds = {-1, -1, -1, -1};
    public static String[] queuedTexts = new String[4];
    public static boolean[] queuedLocked = {false, false, false, false};

    static {
        // Starts at -1 so no scroll animation runs before an arrow is tapped.
        scrollStepIndex = -1;
    }

    // Stores the value in the first empty slot and records the running size in attribute slot 5.
    public static void appendVariableValue(String name, int value) {
        // An unknown name stores nothing and leaves the attributes untouched.
        int index = indexOfVariable(name);
        if (index >= 0) {
            byte[] types = variableTypes;
            byte type = types[index];
            int pos = 0;
            if (type == 0) {
                int[][] values = variableValues;
                if (values[index] == null) {
                    values[index] = new int[1024];
                }
                // The size sums every visited slot plus 4, the free slot included, then adds the
                // stored value: with slots 5, 7, 0 and value 3 it is (5+4)+(7+4)+(0+4)+3 = 27.
                int size = 0;
                while (true) {
                    int[][] table = variableValues;
                    // A full row stores nothing but still writes the sum of all slots, plus 4
                    // each, as the size.
                    if (pos >= table[index].length) {
                        break;
                    }
                    size += table[index][pos] + 4;
                    if (table[index][pos] == 0) {
                        // The value is narrowed to a short before being stored, so a value that
                        // narrows to 0 leaves the slot looking free.
                        table[index][pos] = (short) value;
                        size += table[index][pos];
                        break;
                    }
                    pos++;
                }
                variableAttrs[index][5] = size;
                return;
            }
            if (types[index] == 1) {
                int[][] values = variableValues;
                if (values[index] == null) {
                    values[index] = new int[1024];
                }
                int size = 0;
                while (true) {
                    int[][] table = variableValues;
                    if (pos >= table[index].length) {
                        break;
                    }
                    // only even slots count towards the size
                    int parity = pos % 2;
                    if (parity != 1) {
                        size = table[index][pos] + 4 + size;
                    }
                    // The free slot is searched at every position, odd ones too: slots 5, 7, 0
                    // with value 3 give (5+4)+(0+4)+3 = 16, since odd slot 1 is skipped.
                    if (table[index][pos] != 0) {
                        pos++;
                        continue;
                    }
                    table[index][pos] = (short) value;
                    if (parity != 1) {
                        size += table[index][pos];
                    }
                    break;
                }
                variableAttrs[index][5] = size;
                return;
            }
        }
    }

    public static int indexOfEntry(short id) {
        // Linear scan; when ids repeat, the first matching position wins.
        short[] ids = UiControls.entryIds;
        int count = ids == null ? 0 : ids.length;
        for (int i = 0; i < count; i++) {
            if (id == UiControls.entryIds[i]) {
                return i;
            }
        }
        return -1;
    }

    public static short mappedValueOf(int id) {
        int index = indexOfMapping(id);
        if (index >= 0) {
            // Returns -1 both for an unknown id and for a stored -1.
            return mappedValues[index];
        }
        return -1;
    }

    public static short[] itemRowAt(int index) {
        return itemRows[index];
    }

    public static void setGridCell(int row, int column, int[] info, int action, int x, int y) {
        int type = info[0];
        // Only the focused cell updates the focus fields, so info[2] is read just for that cell.
        if (row == focusRow && column == focusColumn) {
            UiControls.focusAction = action;
            focusType = type;
            focusParam = info[2];
        }
        int resId = info[1];
        // A rectangle is recorded only for a resource id of 0 or more and a type up to 4; other
        // cells keep their previous rectangle.
        if (info[1] >= 0 && type <= 4) {
            int resWidth = BaseRes.getResWidth(resId, 0);
            int resHeight = BaseRes.getResHeight(resId, 0);
            // Narrow resources get a 50 by 50 tap area: a 30 by 80 image becomes 50 by 50, while a
            // 60 by 20 one stays 60 by 20.
            if (resWidth < 50) {
                resWidth = 50;
                resHeight = 50;
            }
            cellRects[row][column] = new short[]{(short) x, (short) y, (short) resWidth, (short) resHeight};
        }
    }

    // Returns the newly tapped tab, or -1 if nothing changed.
    public static int handleTabInput(String name) {
        int index = indexOfTabBar(name);
        if (index < 0) {
            return -1;
        }
        // Layout runs first so that tabPositions and tabBarWidths match the current bar rectangle
        // before hit-testing.
        layoutTabBar(name);
        byte previous = tabSelections[index];
        int count = tabCount(name);
        short[][] rects = UiControls.tabBarRects;
        short[] rect = rects[index];
        int tab = 0;
        short barX = rect[0];
        short barWidth = rects[index][2];
        int height = tabHeight(previous);
        // The hit area is the bar inset 2 pixels on each side, starting 5 pixels above the bar and
        // 10 pixels taller than a tab.
        int areaWidth = tabBarWidths[index] - 4;
        int areaX = barX + 2;
        int areaY = UiControls.tabBarRects[index][1] - 5;
        int areaHeight = height + 10;
        // Both the visibility check and a press on the whole area must pass before any single tab
        // is tested.
        if (HdRenderer.isRectVisible(areaX, areaY, areaWidth, areaHeight) && BaseInput.isPointAction(1, areaX, UiControls.tabBarRects[index][1] - 5, areaWidth, areaHeight)) {
            for (; tab < count; tab++) {
                int width = tabWidth(index);
                // Tabs are tested at their laid-out x minus the bar's scroll offset, so in a
                // scrolled bar the pointer hits the tab drawn under it.
                if (BaseInput.isPointerAction(1, UiControls.tabPositions[index][tab] - UiControls.tabScrollOffsets[index], UiControls.tabBarRects[index][1] - 5, width, areaHeight)) {
                    tabSelections[index] = (byte) tab;
                    short[][] positions = UiControls.tabPositions;
                    int right = positions[index][tab] + width;
                    short[] offsets = UiControls.tabScrollOffsets;
                    // A tab cut off at the right gets its offset from LayoutMath.alignEnd; one cut
                    // off at the left is scrolled so its left edge meets the area's left edge.
                    if (right - offsets[index] > areaX + areaWidth) {
                        offsets[index] = (short) LayoutMath.alignEnd(positions[index][tab], width, areaX, areaWidth);
                    } else if (positions[index][tab] - offsets[index] < areaX) {
                        offsets[index] = (short) (positions[index][tab] - areaX);
                    }
                    // BaseInput state is cleared on any tab hit, including a re-tap of the
                    // selected tab, which returns -1.
                    BaseInput.clearState();
                    if (previous != tab) {
                        return tab;
                    }
                    return -1;
                }
            }
        }
        return -1;
    }

    // Like appendVariableValue, but grows the array by 20 slots when it is full.
    public static void appendRecordValue(String name, int value) {
        // An unknown record name stores nothing.
        int index = indexOfRecord(name);
        if (index >= 0) {
            int[][] values = recordValues;
            if (values[index] == null) {
                values[index] = new int[1024];
            }
            int copied = 0;
            int pos = 0;
            int size = 0;
            int[][] table;
            int stored;
            while (true) {
                table = recordValues;
                if (pos >= table[index].length) {
                    stored = 0;
                    break;
                }
                // Each visited slot adds its value plus 3, the free slot included: slots 5, 0 with
                // value 2 give (5+3)+(0+3)+2 = 13.
                size += table[index][pos] + 3;
                if (table[index][pos] == 0) {
                    table[index][pos] = (short) value;
                    size += table[index][pos];
                    stored = 1;
                    break;
                }
                pos++;
            }
            // With no free slot the row grows by 20: a full 1024-slot row becomes 1044 long, the
            // old slots are copied, and the value goes at position 1024.
            if (stored == 0) {
                int newLength = table[index].length + 20;
                int[] old = table[index];
                table[index] = new int[newLength];
                for (; copied < old.length; copied++) {
                    recordValues[index][copied] = old[copied];
                }
                recordValues[index][old.length] = (short) value;
                size += value;
            }
            recordAttrs[index][5] = size;
            return;
        }
    }

    public static int entryValueOf(short id) {
        // Returns 0 for an unknown id, the same as a stored 0; a null entryIds counts as empty.
        short[] ids = UiControls.entryIds;
        int count = ids == null ? 0 : ids.length;
        for (int i = 0; i < count; i++) {
            if (UiControls.entryIds[i] == id) {
                return entryValues[i];
            }
        }
        return 0;
    }

    public static short itemCodeAt(int index) {
        return itemCodes[index];
    }

    public static int sumValues(int index) {
        // Adds every slot of the row; the int sum wraps on overflow.
        int pos = 0;
        int sum = 0;
        while (true) {
            int[][] values = UiControls.valueTable;
            if (pos >= values[index].length) {
                return sum;
            }
            sum += values[index][pos];
            pos++;
        }
    }

    public static void setGridCellText(int row, int column, int[] info, int action, int x, int y, String name, String text) {
        // Text and name are stored even when setGridCell records no rectangle for the cell.
        cellTexts[row][column] = text;
        cellNames[row][column] = name;
        setGridCell(row, column, info, action, x, y);
    }

    public static int handleListInput(String name, int mode) {
        int index = indexOfList(name);
        if (index < 0 && app.ui.CityBattleScreen.findTab(name) >= 0) {
            // a tab bar of CityBattleScreen.addTab (drawn by its drawTabs, as UiManager.updateTabs
            // takes it): its input is taken there
            app.ui.CityBattleScreen.updateTabs(name, mode);
            return 0;
        }
        // Names known to neither listNames nor CityBattleScreen return -1; every other path
        // returns 0.
        if (index < 0) {
            return -1;
        }
        // Vertical lists take only pointer taps and ignore mode; horizontal lists take keys when
        // mode & 1 is set and the pointer when mode & 2 is set.
        if (listVertical[index]) {
            layoutVerticalList(name);
            int count = listItemCount(name);
            short[][] rects = listRects;
            short listX = rects[index][0];
            int listY = rects[index][1] + 5;
            short listHeight = rects[index][3];
            int itemWidth = listItemWidth(index, 0);
            int left = listX + 2;
            // A vertical list never drags, so any drag anchor is dropped.
            UiControls.lastDragX = -1;
            if (BaseInput.isPointAction(1, left, listY - 5, itemWidth, listHeight)) {
                for (int item = 0; item < count; item++) {
                    int itemHeight = listItemHeight(index, item);
                    // Rows are tested at item times (its height + 3) below the top, matching
                    // layoutVerticalList for equal rows: with 40-pixel rows, item 2 is hit at
                    // listY + 86.
                    if (BaseInput.isPointerAction(1, left, item * 3 + (item * itemHeight + listY), itemWidth, itemHeight)) {
                        listSelections[index] = (byte) item;
                        BaseInput.clearState();
                        return 0;
                    }
                }
                return 0;
            }
            return 0;
        }
        layoutList(name);
        byte selected = listSelections[index];
        int count = listItemCount(name);
        short[][] rects = listRects;
        short listX = rects[index][0];
        short listWidth = rects[index][2];
        short[][] arrows = UiControls.arrowStyles;
        // The arrow image size of the list's style sets both the space reserved for arrows and the
        // arrow tap areas.
        int resWidth = BaseRes.getResWidth(arrows[listArrowTypes[index]][1], 0);
        int resHeight = BaseRes.getResHeight(arrows[listArrowTypes[index]][1], 0);
        if (listStyles[index] == 37) {
            resWidth = BaseRes.getResWidth(8527, 0);
            resHeight = BaseRes.getResHeight(8527, 0);
        }
        boolean arrowsShown = hasScrollArrows(index);
        // With arrows, the visible area is inset by the arrow width plus 2 on each side: width 300
        // with 20-pixel arrows gives areaWidth 256 at listX + 22; without arrows it is 296 at
        // listX + 2.
        int areaWidth = listWidths[index] - ((arrowsShown ? resWidth : 0) + 2) * 2;
        int areaX = listX + (arrowsShown ? resWidth : 0) + 2;
        // an arrow tap started an animated scroll: apply the next step
        short step = scrollStepIndex;
        if (step >= 0) {
            listScrollOffsets[index] += scrollSteps[step];
            int itemWidth = listItemWidth(index, count - 1);
            short[] offsets = listScrollOffsets;
            // Scrolling past either end stops the animation: the offset is clamped to 0, or to the
            // offset that puts the last item's right edge at the area's right edge.
            if (offsets[index] < 0) {
                offsets[index] = 0;
                scrollStepIndex = -1;
            } else {
                short[][] positions = listItemPositions;
                short[] itemPositions = positions[index];
                int last = count - 1;
                if (itemPositions[last] + itemWidth - offsets[index] < areaX + areaWidth) {
                    offsets[index] = (short) (positions[index][last] + itemWidth - areaX - areaWidth + 0);
                    scrollStepIndex = -1;
                }
            }
            short current = scrollStepIndex;
            // After the eighth step the index returns to -1.
            if (current != -1 && (scrollStepIndex = (short) (current + 1)) >= scrollSteps.length) {
                scrollStepIndex = -1;
            }
        }
        int held;
        // A held key counts the same as a single press, so holding left or right keeps moving the
        // selection.
        if (BaseInput.isSteadyKeyPressed(4)) {
            held = 1;
        } else if (BaseInput.isSteadyKeyPressed(8)) {
            held = 2;
        } else {
            held = 0;
        }
        int keyMode = mode & 1;
        // Left key: the selection moves back one and scrolls so the new item's left edge is inside
        // the area; at the first item nothing moves, but input is still cleared.
        if (keyMode == 1 && (BaseInput.isSingleKeyPressed(4) || held == 1)) {
            if (selected > 0) {
                int target = selected - 1;
                short[][] positions = listItemPositions;
                short targetX = positions[index][target];
                short[] offsets = listScrollOffsets;
                if (targetX - offsets[index] < areaX) {
                    offsets[index] = (short) (positions[index][target] - areaX);
                }
                listSelections[index]--;
                scrollStepIndex = -1;
            }
            BaseInput.clearState();
        } else if (keyMode == 1 && (BaseInput.isSingleKeyPressed(8) || held == 2)) {
            // Right key: the selection moves forward one and scrolls so the new item's right edge
            // fits; at the last item only input is cleared.
            if (selected < count - 1) {
                int target = selected + 1;
                int itemWidth = listItemWidth(index, target);
                short[][] positions = listItemPositions;
                int right = positions[index][target] + itemWidth;
                short[] offsets = listScrollOffsets;
                if (right - offsets[index] > areaX + areaWidth) {
                    offsets[index] = (short) (positions[index][target] + itemWidth - areaX - areaWidth + 0);
                }
                listSelections[index]++;
                scrollStepIndex = -1;
            }
            BaseInput.clearState();
        } else if ((mode & 2) == 2) {
            // With arrows shown, a drag across the list's band scrolls it; otherwise taps select
            // items or start arrow scrolling.
            if (arrowsShown) {
                short[][] bounds = listRects;
                // dragging the list horizontally
                if (BaseInput.isPointerAction(8, bounds[index][0], bounds[index][1] - resHeight / 2, bounds[index][2], resHeight * 2)) {
                    int pointX = BaseInput.getPointX();
                    int pointY = BaseInput.getPointY();
                    int dragX = UiControls.lastDragX;
                    // The first drag event only anchors lastDragX and selects the first item for
                    // which BaseUtil.inField does not return 1, without scrolling.
                    if (dragX == -1) {
                        UiControls.lastDragX = pointX;
                        for (int item = 0; item < count; item++) {
                            int itemWidth = listItemWidth(index, item);
                            if (BaseUtil.inField(pointX, pointY, 2, 2, listItemPositions[index][item] - listScrollOffsets[index], listRects[index][1] - 5, itemWidth,
                                    resHeight + 10) != 1) {
                                listSelections[index] = (byte) item;
                                return 0;
                            }
                        }
                        return 0;
                    }
                    short[] offsets = listScrollOffsets;
                    // Later events scroll by the pointer's movement since the last event: moving
                    // left by 12 raises the offset by 12. The offset is then clamped to 0 and to
                    // the end of the last item.
                    offsets[index] += dragX - pointX;
                    if (offsets[index] < 0) {
                        offsets[index] = 0;
                    }
                    int last = count - 1;
                    int lastWidth = listItemWidth(index, last);
                    short[][] positions = listItemPositions;
                    int right = positions[index][last] + lastWidth;
                    short[] currentOffsets = listScrollOffsets;
                    if (right - currentOffsets[index] < areaX + areaWidth) {
                        currentOffsets[index] = (short) (positions[index][last] + lastWidth - areaX - areaWidth + 0);
                    }
                    UiControls.lastDragX = pointX;
                    return 0;
                }
            }
            // No drag happened in this call, so the next drag starts a new anchor.
            UiControls.lastDragX = -1;
            // A tap must land in the visible area before items are tested. That area starts 5
            // pixels above the list and is the arrow height plus 10 tall, or the control height
            // for style 37.
            if (BaseInput.isPointAction(1, areaX, listRects[index][1] - 5, areaWidth, listStyles[index] == 37 ? DrawHelper.controlHeight(37) : resHeight + 10)) {
                for (int item = 0; item < count; item++) {
                    int itemWidth = listItemWidth(index, item);
                    if (BaseInput.isPointerAction(1, listItemPositions[index][item] - listScrollOffsets[index], listRects[index][1] - 5, itemWidth,
                            listStyles[index] == 37 ? DrawHelper.controlHeight(37) : resHeight + 10)) {
                        listSelections[index] = (byte) item;
                        short[][] positions = listItemPositions;
                        int right = positions[index][item] + itemWidth;
                        short[] offsets = listScrollOffsets;
                        // The tapped item is scrolled fully into view, the right edge checked
                        // first, as in handleTabInput.
                        if (right - offsets[index] > areaX + areaWidth) {
                            offsets[index] = (short) (positions[index][item] + itemWidth - areaX - areaWidth + 0);
                        } else if (positions[index][item] - offsets[index] < areaX) {
                            offsets[index] = (short) (positions[index][item] - areaX);
                        }
                        BaseInput.clearState();
                        return 0;
                    }
                }
                // A tap inside the area that misses every item, such as one in a gap, returns
                // without checking the arrows.
                return 0;
            }
            if (arrowsShown) {
                short[][] bounds = listRects;
                // The left arrow's tap area starts 20 pixels left of the list and is the arrow
                // image widened by 26 and heightened by 10.
                int arrowX = bounds[index][0] - 20;
                int arrowY = bounds[index][1] - 5;
                resWidth += 26;
                resHeight += 10;
                if (BaseInput.isPointerAction(1, arrowX, arrowY, resWidth, resHeight)) {
                    // left arrow: scroll back to the start in slowing steps
                    int speed = -listScrollOffsets[index] / 15 - 1;
                    // The eight steps are 3, 3, 2, 2, 2, 1, 1, 1 times the speed. An offset of 150
                    // gives speed -11 and steps of -33, -33, -22, -22, -22, -11, -11, -11, which
                    // sum to -165. The clamp at 0 therefore ends the animation on the seventh
                    // step.
                    scrollStepIndex = 0;
                    short[] steps = new short[8];
                    steps[1] = steps[0] = (short) (speed * 3);
                    short medium = (short) (speed * 2);
                    steps[2] = medium;
                    steps[3] = medium;
                    steps[4] = medium;
                    short slow = (short) (speed * 1);
                    steps[5] = slow;
                    steps[6] = slow;
                    steps[7] = slow;
                    scrollSteps = steps;
                    BaseInput.clearState();
                } else if (BaseInput.isPointerAction(1, areaX + areaWidth - 6, listRects[index][1] - 5, resWidth, resHeight)) {
                    // right arrow: scroll to the end in slowing steps
                    int last = count - 1;
                    int lastWidth = listItemWidth(index, last);
                    // The right arrow's speed comes from ScrollMath.stepDelta of the end offset
                    // and the current offset; its steps follow the same 3-2-1 pattern.
                    int speed = ScrollMath.stepDelta(listItemPositions[index][last] + lastWidth - areaX - areaWidth + 0, listScrollOffsets[index], 15, 1);
                    scrollStepIndex = 0;
                    short[] steps = new short[8];
                    steps[1] = steps[0] = (short) (speed * 3);
                    short medium = (short) (speed * 2);
                    steps[2] = medium;
                    steps[3] = medium;
                    steps[4] = medium;
                    short slow = (short) (speed * 1);
                    steps[5] = slow;
                    steps[6] = slow;
                    steps[7] = slow;
                    scrollSteps = steps;
                    BaseInput.clearState();
                }
            }
        }
        return 0;
    }

    // Puts the text into the first free, unlocked slot; false if none is free.
    public static boolean enqueueText(int kind, String text) {
        // The four slots are scanned in order, so the lowest free slot is used; a locked slot is
        // skipped even when its text is null.
        int slot = 0;
        while (true) {
            boolean[] locked = UiControls.queuedLocked;
            if (slot >= locked.length) {
                return false;
            }
            if (!locked[slot]) {
                String[] texts = UiControls.queuedTexts;
                if (texts[slot] == null) {
                    // The kind is narrowed to a byte.
                    queuedKinds[slot] = (byte) kind;
                    texts[slot] = text;
                    return true;
                }
            }
            slot++;
        }
    }

    public static int attributeOf(int id, int attribute) {
        // The attribute number is 1-based, so attribute 1 reads column 0; unknown ids and rows
        // without values return 0.
        int index = AttributeTable.indexOf(id);
        if (index >= 0) {
            int[][] values = AttributeTable.values;
            if (values[index] != null) {
                return values[index][attribute - 1];
            }
        }
        return 0;
    }

    public static long timeValueAt(int index) {
        long[] values = timeValues;
        // Returns -1 when no time values exist; an index out of range still throws.
        if (values == null) {
            return -1L;
        }
        return values[index];
    }

    public static int valueForKey(int index, int key) {
        int pos = 0;
        // The first matching key in the row wins, and keys are bytes, so a key outside -128..127
        // never matches. Any exception, such as a missing row or a value row shorter than its key
        // row, returns 0.
        try {
            while (true) {
                byte[][] keys = UiControls.keyTable;
                if (pos >= keys[index].length) {
                    return 0;
                }
                if (keys[index][pos] == key) {
                    return valueTable[index][pos];
                }
                pos++;
            }
        } catch (Exception e) {}
        return 0;
    }

    /**
     * Names of the variables, records, lists and tab bars, and ids of the value mappings; each
     * index lines up with the arrays of that kind above.
     */
    public static String[] variableNames;
    public static String[] recordNames;
    public static String[] listNames;
    public static String[] tabBarNames;
    public static int[] mappingIds;

    static int indexOfName(String[] names, String name) {
        // A null array and null entries are skipped, and a null name matches nothing; with
        // duplicate names, the first index wins.
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i] != null && names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Index of a variable, -1 when it is unknown. */
    public static int indexOfVariable(String name) {
        return indexOfName(variableNames, name);
    }

    /** Index of a record, -1 when it is unknown. */
    public static int indexOfRecord(String name) {
        return indexOfName(recordNames, name);
    }

    /** Index of a list, -1 when it is unknown. */
    public static int indexOfList(String name) {
        return indexOfName(listNames, name);
    }

    /** Index of a tab bar, -1 when it is unknown. */
    public static int indexOfTabBar(String name) {
        return indexOfName(tabBarNames, name);
    }

    /** Index of the mapping of an id, -1 when it has none. */
    public static int indexOfMapping(int id) {
        // Linear scan of mappingIds; a null array means there are no mappings.
        for (int i = 0; mappingIds != null && i < mappingIds.length; i++) {
            if (mappingIds[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Tabs of a bar: one layout position each. */
    public static int tabCount(String name) {
        int index = indexOfTabBar(name);
        // Unknown bars and bars without positions have 0 tabs.
        return index < 0 || tabPositions[index] == null ? 0 : tabPositions[index].length;
    }

    /** Width of one tab of bar {@code index}: the bar's width shared by its tabs. */
    public static int tabWidth(int index) {
        short[] positions = tabPositions[index];
        // A bar without tabs divides by 1, so there is no division by zero: a 204-wide bar with 4
        // tabs gives 50 per tab.
        int count = positions == null || positions.length == 0 ? 1 : positions.length;
        return (tabBarRects[index][2] - 4) / count;
    }

    /** Height of the tab row; the selected tab is drawn in the same height as the others. */
    public static int tabHeight(byte selected) {
        // The selected index is ignored; the height is DrawHelper.controlHeight of column 0 of the
        // fourth row of arrowStyles.
        return DrawHelper.controlHeight(arrowStyles[3][0]);
    }

    /** Puts the tabs of a bar side by side from its left edge, 2 pixels in. */
    public static void layoutTabBar(String name) {
        int index = indexOfTabBar(name);
        if (index < 0 || tabPositions[index] == null) {
            return;
        }
        // Also records the bar's width, which handleTabInput uses for its hit area.
        tabBarWidths[index] = tabBarRects[index][2];
        int width = tabWidth(index);
        for (int tab = 0; tab < tabPositions[index].length; tab++) {
            // A bar at x 10 that is 204 wide with 4 tabs places them at 12, 62, 112 and 162.
            tabPositions[index][tab] = (short) (tabBarRects[index][0] + 2 + tab * width);
        }
    }

    /** Items of a list: one size each in itemRows. */
    public static int listItemCount(String name) {
        int index = indexOfList(name);
        // Unknown lists and lists without sizes have 0 items.
        return index < 0 || itemRows[index] == null ? 0 : itemRows[index].length;
    }

    /** Width of an item: a row spans a vertical list; across, each item has its own size. */
    public static int listItemWidth(int index, int item) {
        return listVertical[index] ? listRects[index][2] - 4 : itemRows[index][item];
    }

    /** Height of an item: its own size in a vertical list, the list's height across. */
    public static int listItemHeight(int index, int item) {
        return listVertical[index] ? itemRows[index][item] : listRects[index][3];
    }

    /** True when the items of a horizontal list are wider together than the list. */
    public static boolean hasScrollArrows(int index) {
        // The gap comes from column 2 of the list's arrow style and counts only between items:
        // three 100-wide items with gap 4 need 308 pixels, so a 300-wide list shows arrows.
        int gap = arrowStyles[listArrowTypes[index]][2];
        int total = 0;
        for (int item = 0; itemRows[index] != null && item < itemRows[index].length; item++) {
            total += listItemWidth(index, item) + gap;
        }
        return total - gap > listRects[index][2];
    }

    /**
     * Places the items of a horizontal list side by side, after the left arrow when the arrows
     * show, with the gap of its arrow style between them.
     */
    public static void layoutList(String name) {
        int index = indexOfList(name);
        if (index < 0 || itemRows[index] == null) {
            return;
        }
        listWidths[index] = listRects[index][2];
        int gap = arrowStyles[listArrowTypes[index]][2];
        // Items start 2 pixels in, plus the arrow image width when arrows show, so the first item
        // clears the left arrow.
        int x = listRects[index][0] + 2
                + (hasScrollArrows(index) ? BaseRes.getResWidth(arrowStyles[listArrowTypes[index]][1], 0) : 0);
        short[] positions = new short[itemRows[index].length];
        for (int item = 0; item < positions.length; item++) {
            positions[item] = (short) x;
            // A list at x 0 with 20-pixel arrows, gap 4 and items 100 wide places them at 22, 126
            // and 230.
            x += listItemWidth(index, item) + gap;
        }
        // The old positions array is replaced, not updated in place.
        listItemPositions[index] = positions;
    }

    /** Stacks the items of a vertical list from its top, 3 pixels apart. */
    public static void layoutVerticalList(String name) {
        int index = indexOfList(name);
        if (index < 0 || itemRows[index] == null) {
            return;
        }
        listWidths[index] = listRects[index][2];
        // Items start 5 pixels below the top, the same y that handleListInput tests: 40-pixel rows
        // sit at y+5, y+48 and y+91.
        int y = listRects[index][1] + 5;
        short[] positions = new short[itemRows[index].length];
        for (int item = 0; item < positions.length; item++) {
            positions[item] = (short) y;
            y += listItemHeight(index, item) + 3;
        }
        listItemPositions[index] = positions;
    }
}
