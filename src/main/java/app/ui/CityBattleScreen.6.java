package app.ui;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.gameHD.HdRenderer;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;

public class CityBattleScreen {
    public static int[][] attrTable;
    public static boolean dragActive;
    public static int[][] boardRects;
    public static long dragStartTime;
    public static int[][] cellCoords;
    public static int[] itemIndices;
    public static int selectedIndex = -1;
    public static byte[] boardFlags;
    public static int dragLastY = -1;
    public static int pressAnchorY;
    public static long pressTime;
    public static byte dragTarget = -1;
    public static int baseWidth = 400;
    public static long lastTime;
    public static String bannerText;
    public static short[][] codeGrid;
    public static int[] buttonRect;
    public static int awardNoticeHeight;
    public static String itemName;
    public static int hoverIndex;
    public static int markerIndex;
    public static int pageIndex;
    public static short[] itemCodeTable;
    public static short[] iconRects;
    public static short[] arrowRects;
    public static short currentCode;
    public static int[][] cacheArgs;
    public static short[] slotCodes;
    public static int[][] itemBarRects;
    public static short[] slotCounts;
    public static int[][] cacheExtra;
    public static boolean[] slotEnabled;
    public static boolean[] cacheDirty;
    public static boolean[] slotChecked;
    public static int[] cacheCounts;
    public static int dataByte = -1;
    public static int itemDragLastY = -1;
    public static int itemPressAnchorY;
    public static byte stateFlag;
    public static String[] cityNames;
    public static long itemPressTime;
    public static int cacheCounter;
    public static boolean[] iconFlags;
    public static int cacheStamp;
    public static int scrollVelocity;
    public static String awardNoticeText;
    public static short[] rowCodes;
    public static int selectedRow;
    public static int lastIndex = -1;
    public static String[] labelNames;
    public static long lastTick;
    public static short[] iconCodes;
    public static long lastUpdateTime;
    public static String[][] bodyRows;
    public static String[] itemNames;
    public static short[] effectCodes;
    public static byte[][] slotFlags;
    public static String statusText;
    public static short[] levelCodes;
    public static boolean visible;
    public static byte[] stateBytes;
    public static short[] sortCodes;

    /**
     * Handles one frame of input for the item list registered under key. cacheArgs[idx] holds x,
     * y, width, height, scroll offset and content height. Returns -1 for an unknown key. On the
     * release that ends a tap it returns -(row + 100). Once a pending click has waited 100 ms it
     * returns row + 10000. Otherwise it returns the selected row.
     */
    public static int handleItemListInput(String key) {
        long d = PageMain.getCurTime();

        int idx = indexOfKey(key);
        if (idx < 0) {
            return -1;
        }
        // iname is stored in HdRenderer.clickKey so that a pending click belongs to this list
        // only.
        String iname = android.support.v13.app.a_2.i("ItemList", key);

        int idx_index = cacheCounts[idx];

        int idx_n = countFilledSlots(key);

        int idx_x = cacheArgs[idx][0];
        // Hit tests use y shifted down by 3; the stored y is not changed.
        int idx_y = cacheArgs[idx][1] + 3;
        int idx_w = cacheArgs[idx][2];
        int idx_h = cacheArgs[idx][3];
        int idx_offset = cacheArgs[idx][4];

        int idx_size = cacheArgs[idx][5];
        byte result = 0;

        // result is 0 with no pending click, 1 while this list's click is younger than 100 ms, 2
        // once it matures, and 3 while another list owns the click. Only 0 lets new input through,
        // so a second click cannot start while one is pending.
        if (HdRenderer.clickTime != 0 && HdRenderer.clickKey != null) {
            if (!HdRenderer.clickKey.equals(iname)) {
                result = 3;
            } else if (PageMain.getCurTime() - HdRenderer.clickTime >= 100L) {
                HdRenderer.clickTime = 0L;
                HdRenderer.clickKey = null;
                result = 2;
            } else {
                result = 1;
            }
        }

        int idx_currentPointY = BaseInput.getMouseY();
        int idx_currentPointX = BaseInput.getMouseX();

        int wheelPos = BaseInput.getMouseWheelPos();


        boolean lsxxx25 = false;
        lsxxx25 = (idx_currentPointX >= idx_x) && (idx_currentPointX <= idx_x + idx_w) && (idx_currentPointY >= idx_y) && (idx_currentPointY <= idx_y + idx_h);


        if (result == 0) {
            if ((wheelPos > 0) && (lsxxx25 == true)) {

                // Each wheel notch scrolls 20 px, so wheelPos 2 moves the content 40 px up.
                int tmp_left = BaseMath.abs(wheelPos) * 20;
                cacheArgs[idx][4] -= tmp_left;


                if (cacheArgs[idx][4] < 0) {
                    cacheArgs[idx][4] = 0;
                }
            } else if ((wheelPos < 0) && (lsxxx25 == true)) {
                // Downward wheel scrolling only happens when the content is taller than the view.
                // The offset then stops at content minus view, for example 500 - 200 = 300.
                if (cacheArgs[idx][5] > idx_h) {

                    int tmp_left = BaseMath.abs(wheelPos) * 20;
                    cacheArgs[idx][4] += tmp_left;


                    if (cacheArgs[idx][5] - cacheArgs[idx][4] < idx_h) {
                        cacheArgs[idx][4] = cacheArgs[idx][5] - idx_h;
                    }
                }
            } else {
                int x1 = BaseInput.getPointX();
                int y1 = BaseInput.getPointY();
                if (HdRenderer.inTouchArea(idx_x, idx_y, idx_w, idx_h)) {

                    // cacheStamp is refreshed only when cacheCounter % 3 == 1. It therefore lags
                    // the pointer by up to three frames, so the fling speed below measures that
                    // span rather than a single frame.
                    if (cacheStamp == -1) {
                        cacheStamp = y1;
                    } else {
                        int mod_temp = 3;
                        cacheCounter++;
                        if (cacheCounter % mod_temp == 1) {
                            cacheStamp = y1;
                        }
                    }


                    if (BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
                        // An itemDragLastY of -1 marks the first frame of a press. Anchor, time
                        // and candidate row are set on that frame, and later frames drag.
                        if (itemDragLastY == -1) {
                            itemDragLastY = y1;
                            itemPressAnchorY = y1;
                            itemPressTime = d;
                            int idx_row_x1 = 0;
                            // Rows stack downward with a 3 px gap. For example, heights 40 and 60
                            // give tops 0 and 43, and the next row starts at 106. Rows whose top
                            // is below the view or whose bottom is above it are skipped.
                            for (int k = 0; k < idx_n; k++) {

                                int left_offset = idx_row_x1 - idx_offset;
                                if (left_offset < idx_h) {

                                    int idx_row_y = 0;
                                    idx_row_y = idx_row_x1 + cacheExtra[idx][k] - idx_offset;
                                    if (idx_row_y > 0) {
                                        boolean ss1 = false;
                                        ss1 = BaseUtil.inField(x1, y1, 2, 2, idx_x, left_offset + idx_y, idx_w, cacheExtra[idx][k]) == 1;
                                        if (!ss1) {
                                            itemPressAnchorY = y1;
                                            dataByte = k;
                                            cacheCounts[idx] = k;
                                        }
                                    }
                                }

                                int tmp_h = cacheExtra[idx][k];
                                idx_row_x1 = idx_row_x1 + tmp_h + 3;
                            }
                        } else {
                            // Moving the pointer up (smaller y) raises the offset, so the content
                            // follows the finger. The offset is then clamped to [0, content -
                            // view]; when the content is shorter than the view it is forced to 0.
                            cacheArgs[idx][4] += itemDragLastY - y1;
                            itemDragLastY = y1;
                            if (cacheArgs[idx][4] > cacheArgs[idx][5] - cacheArgs[idx][3]) {
                                cacheArgs[idx][4] = cacheArgs[idx][5] - cacheArgs[idx][3];
                            }
                            if (cacheArgs[idx][4] < 0 || cacheArgs[idx][5] - cacheArgs[idx][3] < 0) {
                                cacheArgs[idx][4] = 0;
                            }
                        }
                        // A press held 250 ms or longer, or moved more than 30 px, counts as a
                        // drag rather than a tap, so the candidate row is dropped.
                        if (d - itemPressTime >= 250) {
                            dataByte = -1;
                        }
                        if (BaseMath.abs(y1 - itemPressAnchorY) > 30) {
                            dataByte = -1;
                        }
                    } else {
                        // An x1 of -1 is read as the pointer being released. Releasing with a
                        // candidate row starts the 100 ms pending click and returns -(row + 100).
                        // For example, row 2 gives -102, which cannot clash with -1 or a row
                        // index.
                        if (dataByte != -1 && x1 == -1) {
                            HdRenderer.clickTime = PageMain.getCurTime();
                            HdRenderer.clickKey = iname;
                            dataByte = -1;
                            itemDragLastY = -1;
                            BaseInput.clearState();
                            return -(cacheCounts[idx] + 100);
                        }


                        if (BaseInput.isPointerAction(1, 0, 0, GameDialogUi.width, GameDialogUi.height)) {

                            // A click scrolls the hit row into view. A row above the top is
                            // aligned to the top, measured from row 0's offset, if it fits in the
                            // view. A row past the bottom has its bottom aligned to the view's
                            // bottom.
                            if (BaseInput.isPointerAction(1, idx_x, idx_y, idx_w, idx_h)) {
                                itemDragLastY = -1;
                                int idx_row_x1 = 0;
                                for (int k = 0; k < idx_n; k++) {
                                    int idx_row_h = cacheExtra[idx][k];
                                    int idx_row_y = idx_row_x1 - idx_offset;
                                    if ((idx_row_y < idx_h) && ((idx_row_x1 + idx_row_h - idx_offset) > 0)) {
                                        boolean ss1 = false;
                                        ss1 = BaseInput.isPointerAction(1, idx_x, idx_row_y + idx_y, idx_w, idx_row_h);
                                        if (ss1 == true) {
                                            itemPressAnchorY = y1;
                                            dataByte = k;
                                            cacheCounts[idx] = k;

                                            int v_h = getEntryOffset(key, k);
                                            if ((v_h - idx_offset) < 0 && (idx_row_h < idx_h)) {
                                                cacheArgs[idx][4] = v_h - getEntryOffset(key, 0);
                                            } else if ((v_h + idx_row_h - idx_offset) > idx_h) {
                                                cacheArgs[idx][4] = v_h + idx_row_h - idx_h;
                                            }
                                        }
                                    }
                                    int tmp_h = idx_row_h + 3;
                                    idx_row_x1 = idx_row_x1 + tmp_h;
                                }
                            }
                        } else {
                            itemDragLastY = -1;
                        }


                    }

                } else {
                    // Dragging the scroll bar beside the list
                    int bar_x = itemBarRects[idx][0];
                    int bar_y = itemBarRects[idx][1];
                    int bar_h = itemBarRects[idx][2];
                    // The touch width is the bar image width, at least 20, plus a 15 px margin.
                    int bar_w = 20;
                    int si_width = BaseRes.getResWidth(HdRenderer.resTable[itemBarRects[idx][3]][2], 0);
                    if (si_width >= 20) {
                        bar_w = si_width;
                    }
                    bar_w += 15;

                    if (HdRenderer.inTouchArea(bar_x, bar_y, bar_w, bar_h)) {
                        if (itemDragLastY == -1) {
                            itemDragLastY = y1;
                            itemPressAnchorY = y1;
                            itemPressTime = d;
                        }
                        // A scrollBarPos of -1 or -2 pages by 1000 px; the clamp below limits that
                        // to the content range.
                        int barPos = HdRenderer.scrollBarPos(0, bar_x, bar_y, bar_h, idx_h, idx_size, idx_offset, itemDragLastY);
                        itemDragLastY = y1;
                        if (barPos == -1) {
                            cacheArgs[idx][4] -= 1000;
                        } else if (barPos == -2) {
                            cacheArgs[idx][4] += 1000;
                        } else {
                            cacheArgs[idx][4] = barPos;
                        }

                        if (cacheArgs[idx][4] > cacheArgs[idx][5] - cacheArgs[idx][3]) {
                            cacheArgs[idx][4] = cacheArgs[idx][5] - cacheArgs[idx][3];
                        }

                        if (cacheArgs[idx][4] < 0 || cacheArgs[idx][5] - cacheArgs[idx][3] < 0) {
                            cacheArgs[idx][4] = 0;
                        }
                    }

                    // A non-negative HdRenderer.sliderState drops the drag anchor, so the next
                    // press starts fresh.
                    if (HdRenderer.sliderState >= 0) {
                        itemDragLastY = -1;
                    }
                }

            }
        }

        // This is reached only after the pending click has timed out. Adding 10000 lets callers
        // tell a confirmed click from a plain index.
        if (result == 2) {
            BaseInput.clearState();
            return cacheCounts[idx] + 10000;
        }

        if (BaseInput.isPointerAction(8, idx_x, idx_y, idx_w, idx_h)) {
            if (cacheStamp != -1 && BaseInput.getPointY() != -1) {
                // Fling speed is the distance since cacheStamp divided by 5, capped at one eighth
                // of the view height. For example, a 240 px view allows at most 30 px per frame.
                scrollVelocity = (cacheStamp - BaseInput.getPointY()) / 5;
            } else {
                scrollVelocity = 0;
            }

            if (scrollVelocity > cacheArgs[idx][3] / 8) {
                scrollVelocity = cacheArgs[idx][3] / 8;
            } else if (scrollVelocity < -(cacheArgs[idx][3] / 8)) {
                scrollVelocity = -(cacheArgs[idx][3] / 8);
            }

            HdRenderer.resetTouchTime();
        } else if (scrollVelocity != 0) {

            // After release, the fling shrinks each frame by 5 or one sixth of itself, whichever
            // is larger, and stops exactly at 0. For example, 30 goes to 25, 20, 15, 10, 5, 0.
            cacheArgs[idx][4] += scrollVelocity;

            if (scrollVelocity > 0) {
                scrollVelocity -= BaseMath.max(5, scrollVelocity / 6);
                if (scrollVelocity < 0) {
                    scrollVelocity = 0;
                }
            } else {
                scrollVelocity += BaseMath.max(5, -scrollVelocity / 6);
                if (scrollVelocity > 0) {
                    scrollVelocity = 0;
                }
            }
        } else {
            // With no fling, an offset above the top springs back by 8 or a fifth of the
            // overshoot, whichever is larger. For example, -50 goes to -40, -32, -24, -16, -8, 0.
            if (cacheArgs[idx][4] < 0) {
                cacheArgs[idx][4] += BaseMath.max(8, -cacheArgs[idx][4] / 5);

                if (cacheArgs[idx][4] > 0) {
                    cacheArgs[idx][4] = 0;
                }
            } else {

                // Content shorter than the view snaps to offset 0. Content scrolled past its end
                // is pulled back by 8 or a fifth of the overshoot, whichever is larger.
                if (cacheArgs[idx][5] < cacheArgs[idx][3]) {
                    cacheArgs[idx][4] = 0;
                } else {
                    if (cacheArgs[idx][4] + cacheArgs[idx][3] > cacheArgs[idx][5]) {
                        cacheArgs[idx][4] -= BaseMath.max(8, (cacheArgs[idx][3] + cacheArgs[idx][4] - cacheArgs[idx][5]) / 5);
                    }
                }

            }
        }

        // A dirty cache cancels any fling.
        if (cacheDirty[idx] == true) {
            scrollVelocity = 0;
        }
        return cacheCounts[idx];
    }

    public static void resetDrag() {
        dragActive = false;
        dragStartTime = 0L;
    }

    public static byte flagAt(int row, int col) {
        return slotFlags[row][col];
    }

    /**
     * Returns the first position of code in a linear search. A null table yields -1.
     */
    public static int indexOfCode(short code) {
        short[] itemCodeTable = CityBattleScreen.itemCodeTable;
        int len = itemCodeTable == null ? 0 : itemCodeTable.length;
        for (int i = 0; i < len; i++) {
            if (code == itemCodeTable[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns -1 when GameData.indexOf reports no entry.
     */
    public static int idOf(int index) {
        int i = GameData.indexOf(index);
        return i >= 0 ? GameData.ids[i] : -1;
    }

    /**
     * 读取一个标志位并立即清空它（读完即清空）
     *
     * @param index 标志位编号
     * @return 标志位之前的布尔值
     */
    public static boolean takeFlag(int index) {
        // The 7 flags are allocated on first use, so index must lie in 0..6.
        if (iconFlags == null) {
            iconFlags = new boolean[7];
        }
        boolean id = iconFlags[index];
        iconFlags[index] = false;
        return id;
    }

    /**
     * Same scrolling list as handleItemListInput, but backed by attrTable, with 4 px row gaps and
     * y shifted by 4. Bit 1 of type enables keys and bit 2 enables pointer input. Returns -1 for
     * an unknown key or Up on the first row, and idx_n for Down on the last row. Taps and confirms
     * use the same -(row + 100) and row + 10000 codes.
     */
    public static int handleListInput(String key, int type) {
        long d = PageMain.getCurTime();

        int idx = indexInList(key);
        if (idx < 0) {
            return -1;
        }
        int idx_index = itemIndices[idx];

        int idx_n = countListItems(key);

        int idx_x = attrTable[idx][0];
        int idx_y = attrTable[idx][1] + 4;
        int idx_w = attrTable[idx][2];
        int idx_h = attrTable[idx][3];
        int idx_offset = attrTable[idx][4];

        int idx_size = attrTable[idx][5];

        int result = DrawHelper.getClickState();

        int idx_currentPointY = BaseInput.getMouseY();
        int idx_currentPointX = BaseInput.getMouseX();

        int wheelPos = BaseInput.getMouseWheelPos();

        boolean lsxxx25 = false;
        lsxxx25 = (idx_currentPointX >= idx_x) && (idx_currentPointX <= idx_x + idx_w) && (idx_currentPointY >= idx_y) && (idx_currentPointY <= idx_y + idx_h);


        if (result == 0) {


            // Key 65536 confirms at once and resets key timing.
            if (((type & 1) == 1) && (BaseInput.isSingleKeyPressed(65536))) {

                baseWidth = 400;
                lastTime = 0;
                BaseInput.clearState();
                result = 2;
            } else if (((type & 1) == 1) && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {

                // baseWidth is the key repeat delay in ms. The first press sets it to 420, which
                // becomes 400. The next step drops it to 120 for Up or 200 for Down, and each
                // repeat removes 20 more, down to 40 for Up and 60 for Down. For example, Up runs
                // 400, 100, 80, 60, 40, so holding a key speeds it up.
                if (d - lastTime < baseWidth) {
                    return itemIndices[idx];
                }

                if (lastTime == 0) {
                    baseWidth = 420;
                } else {
                    if (baseWidth == 400) {
                        baseWidth = 120;
                    }
                }

                lastTime = d;

                if (baseWidth > 40) {
                    baseWidth -= 20;
                }


                // Moving up realigns the offset when the new row's top is above the view.
                if (idx_index > 0) {
                    int v_h = getSlotOffset(key, idx_index - 1);
                    if ((v_h - idx_offset) < 0) {
                        attrTable[idx][4] = v_h - getSlotOffset(key, 0);
                    }
                    itemIndices[idx]--;
                } else {
                    return -1;
                }
                // State is cleared only for a single press, so a held key keeps repeating.
                if (BaseInput.isSingleKeyPressed(1)) {
                    BaseInput.clearState();
                }
            } else if (((type & 1) == 1) && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {

                if (d - lastTime < baseWidth) {
                    return itemIndices[idx];
                }

                if (lastTime == 0) {
                    baseWidth = 420;
                } else {
                    if (baseWidth == 400) {
                        baseWidth = 200;
                    }
                }

                lastTime = d;

                if (baseWidth > 60) {
                    baseWidth -= 20;
                }


                // Moving down aligns the new row's bottom with the view's bottom when it would
                // fall below it.
                if (idx_index < idx_n - 1) {
                    int v_h = getSlotOffset(key, idx_index + 1);

                    if ((v_h + cellCoords[idx][idx_index + 1] - idx_offset) > idx_h) {
                        attrTable[idx][4] = (v_h + cellCoords[idx][idx_index + 1] - idx_h);
                    }

                    itemIndices[idx]++;
                } else {
                    return idx_n;
                }

                if (BaseInput.isSingleKeyPressed(2)) {
                    BaseInput.clearState();
                }
            } else if (wheelPos > 0 && (lsxxx25 == true)) {

                int tmp_left = BaseMath.abs(wheelPos) * 20;
                attrTable[idx][4] -= tmp_left;

                if (attrTable[idx][4] < 0) {
                    attrTable[idx][4] = 0;
                }
            } else if ((wheelPos < 0) && (lsxxx25 == true)) {
                if (attrTable[idx][5] > idx_h) {
                    int tmp_left = BaseMath.abs(wheelPos) * 20;
                    attrTable[idx][4] += tmp_left;

                    if (attrTable[idx][5] - attrTable[idx][4] < idx_h) {
                        attrTable[idx][4] = attrTable[idx][5] - idx_h;
                    }
                }
            } else {
                // Any frame without an arrow key or wheel resets the repeat delay, so the next
                // press starts slow again.
                if (((type & 1) == 1)) {
                    baseWidth = 400;
                    lastTime = 0;
                }
                if (((type & 2) == 2)) {
                    int x1 = BaseInput.getPointX();
                    int y1 = BaseInput.getPointY();
                    int x = boardRects[idx][0];
                    int y = boardRects[idx][1];
                    int h = boardRects[idx][2];

                    int si_width = 0;
                    int si_height = 0;

                    si_width = BaseRes.getResWidth(DrawHelper.resTable[boardRects[idx][3]][2], 0);
                    si_height = BaseRes.getResHeight(DrawHelper.resTable[boardRects[idx][3]][2], 0);

                    // The scroll bar touch width is at least 10; a 15 px margin is added when
                    // testing for a drag.
                    if (si_width < 10) {
                        si_width = 10;
                    }


                    if (BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
                        // dragTarget is -1 for none, 0 for the list and 1 for the scroll bar. Once
                        // set it holds for the whole drag, so a finger crossing from the list onto
                        // the bar keeps dragging the list.
                        if ((dragTarget == -1 || dragTarget == 0) && BaseInput.isPointerAction(8, idx_x, idx_y, idx_w, idx_h)) {
                            dragTarget = 0;
                        } else if ((dragTarget == -1 || dragTarget == 1)) {
                            si_width += 15;


                            if (BaseInput.isPointerAction(8, x, y, si_width, h)) {
                                dragTarget = 1;
                            }
                        }

                        if (dragTarget == 0) {
                            int idx_row_y = 0;

                            if (dragLastY == -1) {
                                dragLastY = y1;
                                pressAnchorY = y1;
                                pressTime = d;

                                int idx_row_x1 = 0;

                                for (int k = 0; k < idx_n; k++) {
                                    // boardFlags 0 lays out one row per entry. boardFlags 1 places
                                    // two entries per row with odd k in the right half, and the
                                    // row top advances only after an odd k. For example, with
                                    // heights of 50, k 0 and 1 sit at top 0 and k 2 and 3 at top
                                    // 54.
                                    if (boardFlags[idx] == 0) {
                                        idx_row_y = idx_row_x1 - idx_offset;
                                        if (idx_row_y < idx_h) {
                                            if ((idx_row_x1 + cellCoords[idx][k] - idx_offset) > 0) {
                                                boolean ss1 = false;
                                                ss1 = BaseUtil.inField(x1, y1, 2, 2, idx_x, idx_row_y + idx_y, idx_w, cellCoords[idx][k]) == 1;
                                                if (ss1 != true) {
                                                    pressAnchorY = y1;
                                                    selectedIndex = (short) k;
                                                    itemIndices[idx] = (short) k;
                                                }
                                            }
                                        }

                                        idx_row_x1 = idx_row_x1 + cellCoords[idx][k] + 4;
                                    } else if (boardFlags[idx] == 1) {
                                        int xxxyy = 0;


                                        idx_row_y = idx_row_x1 - idx_offset;
                                        if (idx_row_y < idx_h) {
                                            if ((idx_row_x1 + cellCoords[idx][k] - idx_offset) > 0) {
                                                boolean ss1 = false;
                                                xxxyy = 0;
                                                if (k % 2 == 1) {
                                                    xxxyy = idx_w / 2;
                                                }
                                                ss1 = BaseUtil.inField(x1, y1, 2, 2, idx_x + xxxyy, idx_row_y + idx_y, idx_w / 2, cellCoords[idx][k]) == 1;
                                                if (ss1 != true) {
                                                    pressAnchorY = y1;
                                                    selectedIndex = (short) k;
                                                    itemIndices[idx] = (short) k;
                                                }
                                            }
                                        }

                                        if ((k % 2 == 1)) {
                                            idx_row_x1 = idx_row_x1 + cellCoords[idx][k] + 4;
                                        }
                                    }
                                }
                            } else {
                                attrTable[idx][4] += dragLastY - y1;
                                dragLastY = y1;
                                if (attrTable[idx][4] > attrTable[idx][5] - attrTable[idx][3]) {
                                    attrTable[idx][4] = attrTable[idx][5] - attrTable[idx][3];
                                }
                                if (attrTable[idx][4] < 0 || attrTable[idx][5] - attrTable[idx][3] < 0) {
                                    attrTable[idx][4] = 0;
                                }
                            }

                        } else if (dragTarget == 1) {
                            int xxxy = 0;

                            if (dragLastY == -1) {
                                dragLastY = y1;
                                pressAnchorY = y1;
                                pressTime = d;
                            } else {
                                // Maps the pointer's position on the bar to an offset: (y1 - y) *
                                // (content - view) / (bar height - thumb height). For example,
                                // with bar 300, thumb 20, content 1000 and view 400, a point 140
                                // px down gives 140 * 600 / 280 = 300. Bar height must differ from
                                // thumb height.
                                xxxy = (int) ((y1 - y) * (attrTable[idx][5] - attrTable[idx][3]) / (h - si_height));

                                attrTable[idx][4] = xxxy;
                                if (attrTable[idx][4] > attrTable[idx][5] - attrTable[idx][3]) {
                                    attrTable[idx][4] = attrTable[idx][5] - attrTable[idx][3];
                                }

                                if (attrTable[idx][4] < 0 || attrTable[idx][5] - attrTable[idx][3] < 0) {
                                    attrTable[idx][4] = 0;
                                }
                            }
                        }

                        // Holding for 250 ms or moving more than 50 px cancels the tap candidate.
                        if ((d - pressTime) >= 250) {
                            selectedIndex = -1;
                        }

                        if (BaseMath.abs(y1 - pressAnchorY) > 50) {
                            selectedIndex = -1;
                        }


                    } else {
                        // Releasing with a candidate marks a click through DrawHelper.markClick
                        // and returns -(row + 100).
                        if (selectedIndex != -1 && x1 == -1) {
                            DrawHelper.markClick();
                            selectedIndex = -1;
                            dragLastY = -1;
                            BaseInput.clearState();
                            return -(itemIndices[idx] + 100);
                        }


                        if (BaseInput.isPointerAction(1, 0, 0, GameDialogUi.width, GameDialogUi.height)) {
                            boolean found = false;
                            if (BaseInput.isPointerAction(1, idx_x, idx_y, idx_w, idx_h)) {
                                dragLastY = -1;
                                int idx_row_x1 = 0;
                                for (int k = 0; k < idx_n; k++) {
                                    boolean ss1 = false;
                                    if (boardFlags[idx] == 0) {
                                        int idx_row_y = idx_row_x1 - idx_offset;
                                        if (idx_row_y >= idx_h) {
                                            ss1 = false;
                                        } else if ((idx_row_x1 + cellCoords[idx][k] - idx_offset) <= 0) {
                                            ss1 = false;
                                        } else {
                                            ss1 = BaseInput.isPointerAction(1, idx_x, idx_row_y + idx_y, idx_w, cellCoords[idx][k]);
                                        }
                                    } else if (boardFlags[idx] == 1) {
                                        int idx_row_y = idx_row_x1 - idx_offset;
                                        if (idx_row_y >= idx_h) {
                                            ss1 = false;
                                        } else if ((idx_row_x1 + cellCoords[idx][k] - idx_offset) <= 0) {
                                            ss1 = false;
                                        } else {
                                            int xxxyy = 0;
                                            if (k % 2 == 1) {
                                                xxxyy = idx_w / 2;
                                            }
                                            ss1 = BaseInput.isPointerAction(1, idx_x + xxxyy, idx_row_y + idx_y, idx_w / 2, cellCoords[idx][k]);
                                        }
                                    }

                                    if ((ss1) == true) {
                                        found = true;
                                    } else {
                                        found = false;
                                    }


                                    if (found == true) {
                                        pressAnchorY = y1;
                                        selectedIndex = k;
                                        itemIndices[idx] = (short) k;

                                        // Scrolls the clicked row fully into view, checking its
                                        // top first.
                                        int v_h = getSlotOffset(key, k);
                                        if ((v_h - idx_offset) < 0) {
                                            attrTable[idx][4] = v_h - getSlotOffset(key, 0);
                                        } else if ((v_h + cellCoords[idx][k] - idx_offset) > idx_h) {
                                            attrTable[idx][4] = v_h + cellCoords[idx][k] - idx_h;
                                        }
                                    }

                                    if (boardFlags[idx] == 0 || boardFlags[idx] == 1 && k % 2 == 1) {
                                        idx_row_x1 = idx_row_x1 + cellCoords[idx][k] + 4;
                                    }
                                }
                            } else if (BaseInput.isPointerAction(1, x, y, si_width, h)) {
                                dragLastY = -1;
                                int xxxyy = (int) ((y1 - y) * (attrTable[idx][5] - attrTable[idx][3]) / (h - si_height));
                                attrTable[idx][4] = xxxyy;
                                if (attrTable[idx][4] > attrTable[idx][5] - attrTable[idx][3]) {
                                    attrTable[idx][4] = attrTable[idx][5] - attrTable[idx][3];
                                }
                                if (attrTable[idx][4] < 0 || attrTable[idx][5] - attrTable[idx][3] < 0) {
                                    attrTable[idx][4] = 0;
                                }
                            }
                        } else {
                            // A frame with no action 1 inside the dialog ends the gesture and
                            // frees dragTarget.
                            dragTarget = -1;
                            dragLastY = -1;
                        }
                    }


                }


            }
        }

        if (result == 2) {
            BaseInput.clearState();
            return itemIndices[idx] + 10000;
        }


        // DrawHelper.touchTime is zeroed on every frame the pointer is held over the list.
        if (BaseInput.isPointerAction(8, idx_x, idx_y, idx_w, idx_h)) {
            DrawHelper.touchTime = 0L;
        }

        return itemIndices[idx];
    }
}
