package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;

public class ArmyListPage {
    public static int pageCount;
    public static int buttonY;
    public static int buttonHeight;
    public static int pageSize;
    public static int itemGap;
    public static short currentArmyId;
    public static int selectedIndex2;
    public static int[] frameRect;
    public static short[] armyIcons;
    public static int guanzhuRowHeight;
    public static String[] itemNames;
    public static String[] buttonLabels;
    public static byte[] commandTypes;
    public static int[] itemLevels;
    public static byte actionType;
    public static short armyIndexCur;
    public static long armyKey;
    public static int state;
    public static int hoverIndex2;
    public static byte armyIndex;
    public static boolean dirty;
    public static int armyStateArg;
    public static byte catalogFlag;
    public static short[] panelBounds;
    public static short[] entryIds;
    public static short[] baseMenuRect;
    public static int pageIndex;
    public static short[] cellBuffer;
    public static byte navButton;
    public static short[] armyNames;
    public static short[] bottomButtonRect;
    public static byte pageStatus;
    public static byte menuIndex;
    public static byte cursor;
    public static short cellSize;
    public static short[] armyRects;
    public static short[] armyPoints;
    public static short[] armyPos;
    public static int counter;
    public static int screenWidth = BaseUtil.getScreenW();
    public static final int dialogX;
    public static final int centerX;
    public static int buttonLeft;
    public static int hoverIndex;
    public static int menuTop;
    public static final short[][] layoutTable;
    public static byte sortMode;
    public static int lineGap;
    public static short bufferSize;
    public static int maxPages;
    public static boolean alertOn;
    public static String titleText;
    public static boolean armyRequestPending;

    /**
     * Returns true when page i holds at least one -1 slot. With pageSize 4 and i 2 it checks
     * indices 8 to 11 and stops with false at the first index past the end of entryIds.
     */
    public static boolean hasEmptySlot(int i) {
        for (int j = 0; j < pageSize; j++) {
            if (i * pageSize + j >= entryIds.length) return false;
            if (entryIds[i * pageSize + j] == -1) {
                return true;
            }
        }
        return false;
    }

    public static void setMenu(int menuId) {
        menuIndex = (byte) menuId;
        GameUtil.layoutSkillSlot("menu", menuId);
    }

    /**
     * entryIds is left null here; drawEntryList treats null as an empty list and hasEmptySlot must
     * not be called until it is set again.
     */
    public static void releasePageResources() {
        GameUtil.clearLists();
        ButtonUi.release();
        GameUtil.clearMenus();
        entryIds = null;
    }

    public static void drawPage() {
        // The refresh runs before the state dispatch so the frame drawn below reflects the dirty
        // data in this same pass.
        if (dirty) {
            MenuFrame.refresh();
        }
        if (state != 0) {
            MenuFrame.update();
        }
        if (MenuFrame.showing) {
            // Back in state 0 the popup flag is cleared, so a popup opened from another state
            // never carries over into the plain list.
            if (state == 0) {
                MenuFrame.showing = false;
            }
            int i = MenuFrame.positions[MenuFrame.currentIndex()][0];
            int j = MenuFrame.positions[MenuFrame.currentIndex()][1];
            int i1 = BaseUtil.getScreenW();
            int j1 = BaseUtil.getScreenH();
            int k1 = MenuFrame.offset;
        }
        if (state == 0) {
            drawList();
        } else if (state == 6) {
            drawEntryList();
        } else if (state == 2) {
            drawStatePanel();
        } else if (state == 4) {
            drawGarrisonPanel();
        } else if (state == 3) {
            // States 3 and 5 are overlays: the list that was open underneath (entry list when
            // hoverIndex2 is 6, plain list when it is 0) is drawn first, then the panel over it.
            if (hoverIndex2 == 6) {
                drawEntryList();
            }
            drawInfoPanel();
        } else if (state == 5) {
            if (hoverIndex2 == 6) {
                drawEntryList();
            } else if (hoverIndex2 == 0) {
                drawList();
            }
            MenuFrame.drawPopup();
        } else if (state == 7) {
            DrawHelper.drawFrame(4, frameRect[0], frameRect[1], frameRect[2], frameRect[3]);
            BasePaint.setColor(MenuFrame.colors[0]);
            // Rows are clipped to the armyIcons rectangle, and the saved clip is restored after
            // the buttons are drawn, so scrolled rows never paint outside the panel.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(armyIcons[0], armyIcons[1], armyIcons[2], armyIcons[3]);
            int itemCount = GameUtil.getItemCount("guanzhuItemList");
            int scrollOffset = GameUtil.getListState("guanzhuItemList")[4];
            if (itemCount == 0) {
                int y = TextMetrics.alignText("\u5f53\u524d\u672a\u5173\u6ce8\u4efb\u4f55\u541b\u4e3b", armyIcons[2], 2, armyIcons[0]);
                TextMetrics.drawLabel(armyIcons[3], 2, armyIcons[1], "\u5f53\u524d\u672a\u5173\u6ce8\u4efb\u4f55\u541b\u4e3b", y, 0);
            }
            int w22 = valneRen.gameHD.HdRenderer.imageWidth(22);
            int w27 = valneRen.gameHD.HdRenderer.imageWidth(27);
            int v22 = valneRen.gameHD.HdRenderer.imageHeight(22);
            int v27 = valneRen.gameHD.HdRenderer.imageHeight(27);
            // Half the size difference between images 27 and 22, used to centre the narrower image
            // in the wider slot; widths 40 and 30 give m22 = 5.
            int m22 = (w27 - w22) / 2;
            int m27 = (v27 - v22) / 2;

            for (int i = 0; i < itemCount; i++) {
                int itemY = GameUtil.getItemY("guanzhuItemList", i);
                // Row top in screen space: list offset plus panel top minus the current scroll, so
                // itemY 60 at scroll 20 with panel top 100 lands at 140.
                int bgY = itemY + armyIcons[1] - scrollOffset;
                DrawHelper.drawFrame(19, armyIcons[0], bgY, armyIcons[2], guanzhuRowHeight);
                int nameX = armyIcons[0] + 5;
                int nameY = valneRen.data.LayoutMath.textTop(guanzhuRowHeight, 2, bgY);
                int nameW = BasePaint.getStringWidth(itemNames[i]);
                BasePaint.setColor(MenuFrame.colors[0]);
                BasePaint.drawString(itemNames[i], nameX, nameY, 0);
                BasePaint.setColor(0x7EF8C3);
                String levTxt = "(" + itemLevels[i] + "\u7ea7)";
                // The angle-bracket part is added only for a non-null, non-empty label; the level
                // part is always shown.
                String buffTxt = buttonLabels[i] == null || buttonLabels[i].equals("") ? "" : "<"
                        + buttonLabels[i] + ">";
                BasePaint.drawString(buffTxt + levTxt, nameX + nameW, nameY, 0);
                String btnName = "guanzhuRemove_btn_" + i;
                int btnX = valneRen.data.LayoutMath.rightEdge(armyIcons[0], armyIcons[2], w22, -15);
                int btnY = TextMetrics.alignY(guanzhuRowHeight, v22, 2, bgY);
                // Command type 1 keeps the type-22 height but moves right by m22; type 0 keeps x
                // and re-centres vertically for the taller type-27 image.
                if (commandTypes[i] == 1) {
                    btnX += m22;
                } else if (commandTypes[i] == 0) {
                    btnY = TextMetrics.alignY(guanzhuRowHeight, v27, 2, bgY);
                }
                ButtonUi.place("guanzhuCommandList",
                        btnName, btnX, btnY);
            }

            ButtonUi.drawAll("guanzhuCommandList");
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        // The waiting overlay is drawn last so it sits above every state's content.
        if (DrawHelper.waiting) {
            DrawHelper.drawWaiting(0x7EF8C3);
        }
    }

    public static void drawEntryList() {
        valneRen.gameHD.HdRenderer.drawBackground(panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], 0x206F);
        MenuFrame.drawPanel(
                baseMenuRect[0], panelBounds[1] + MenuFrame.titleHeight,
                baseMenuRect[2],
                panelBounds[3] - MenuFrame.titleHeight - (DrawHelper.scale(40) + 25));
        if (entryIds != null) {
            if (armyIndex == 2) {
                // header shows the first valid entry, or entry 0 when none is set
                short key = 0;
                for (int bg_y = 0; bg_y < entryIds.length; bg_y++) {
                    if (entryIds[bg_y] < 0) {
                        continue;
                    }
                    key = entryIds[bg_y];
                    break;
                }

                DrawHelper.drawText(GameUtil.localize(21, "di_\u88ab\u88ad\u76ee\u6807", null) + valneRen.data.ArmyData.getFieldName(0, key),
                        baseMenuRect[0] + 5, panelBounds[1] + MenuFrame.titleHeight - BasePaint.getFontHeight()
                                - 10,
                        0x112E28, 0x9F7F3A, 0);
            }
        }
        GameUtil.drawTabs("catalog", catalogFlag == 1, true);
        int x_s = cellBuffer[0] + 10;
        int y_s = cellBuffer[1];

        if (entryIds != null && entryIds.length > 0) {
            if (armyRequestPending) {
                DrawHelper.drawFrame(5, x_s, y_s, cellBuffer[2] - 20,
                        cellBuffer[3]);
                DrawHelper.drawText(GameUtil.localize(1, "di_\u8054\u7f51\u519b\u60c5\u83b7\u53d6", null), x_s + 5, y_s + 10,
                        0x7EF8C3, 0, 0);
            } else {

                // buttonY is the page total passed to the page indicator. On a single page or the
                // last page the row count comes from buttonHeight; every other page shows a full
                // pageSize.
                int pageCount_s;
                if (buttonY == 1) {
                    pageCount_s = buttonHeight;
                } else if (pageIndex + 1 == buttonY) {
                    pageCount_s = buttonHeight;
                } else {
                    pageCount_s = pageSize;
                }
                for (int i = 0; i < pageCount_s; i++) {

                    // Rows whose index runs past entryIds are skipped, so a row count larger than
                    // what remains cannot index out of range.
                    if (pageIndex * pageSize + i >= entryIds.length) {
                        continue;
                    }

                    int i_y_s = valneRen.data.LayoutMath.rowTop(itemGap, cellSize,
                            i, y_s + itemGap) + lineGap;
                    DrawHelper.drawFrame(5, x_s, i_y_s - lineGap,
                            cellBuffer[2] - 20,
                            cellSize);
                    String i_name = "";
                    String i_number = "";
                    String i_state = "";
                    String i_time = "";
                    String i_tip = "";
                    String i_title = "";
                    short i_ex_id =
                            entryIds[pageIndex
                                    * pageSize + i];
                    if (armyIndex == 1) {
                        byte i_state_n = valneRen.data.ArmyData.marchTypes[i_ex_id];
                        i_title = valneRen.data.ArmyData.getMarchTypeName(i_state_n);
                        int i_state_id = valneRen.data.ArmyData.getMarchState(i_ex_id);
                        StringBuilder builder = new StringBuilder();
                        TextMetrics.appendText(1978, "di_\u6807\u9898\u72b6\u6001", null, builder, ":");
                        i_state = builder.append(valneRen.data.ArmyData.stateNames[i_state_id]).toString();
                        if (i_state_id == 1) {
                            // Arrow cases never fall through, so having default before case 7 does
                            // not matter; each case decides on its own which of state, tip and
                            // time stay visible.
                            switch (i_state_n) {
                                case 0 -> {
                                    i_state = GameUtil.localize(8, "di_\u72b6\u6001\u5230\u8fbe", null);
                                    i_tip = "";
                                    i_time = "";
                                }
                                case 2 -> {
                                    i_state = GameUtil.localize(7, "di_\u72b6\u6001\u9a7b\u9632", null);
                                    i_tip = "";
                                    i_time = "";
                                }
                                default ->
                                    i_tip = GameUtil.localize(10, "di_\u6307\u6325\u6218\u6597", null);
                                case 7 -> {
                                    i_tip = GameUtil.localize(13, "di_\u4fa6\u67e5\u7ed3\u679c", null);
                                    i_state = GameUtil.localize(9, "di_\u4fa6\u67e5\u7ed3\u675f", null);
                                    i_time = "";
                                }
                            }
                        } else {
                            // The march time is shown in whole seconds after the ms value is
                            // divided by 1000.
                            i_time = TextUtil.appendTime((int) valneRen.data.ArmyData.getMarchTime(i_ex_id) / 1000, new StringBuilder(
                                    GameUtil.localize(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null) + ":"));
                            i_tip = "";
                        }
                        // Type 7 entries show no target number.
                        i_number = i_state_n == 7 ? ""
                                : BagConfig.formatEntry(0,
                                BagConfig.lookupEntry(0, valneRen.data.ArmyData.marchTargets[i_ex_id][0]));

                        i_name = valneRen.data.ArmyData.marchNames[i_ex_id];
                    } else if (armyIndex == 2) {

                        i_title = valneRen.data.ArmyData.getFieldTitle(0, i_ex_id);
                        i_number = valneRen.data.ArmyData.getFieldNumber(0, i_ex_id);
                        i_name = valneRen.data.ArmyData.getFieldName(0, i_ex_id);
                        long s_time = valneRen.data.ArmyData.getFieldTime(0, i_ex_id);

                        if (s_time <= 0) {
                            i_tip = GameUtil.localize(10, "di_\u6307\u6325\u6218\u6597", null);
                            i_time = "";
                        } else {
                            i_time = TextUtil.appendTime((int) (s_time / 1000), new StringBuilder(
                                    GameUtil.localize(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null) + ":"));
                        }
                    } else if (armyIndex == 5 || armyIndex == 4) {
                        // Army index 4 reads field list 1 and 5 reads list 2; a negative id leaves
                        // the row as an empty frame with no text.
                        int sub_L_1 = armyIndex - 3;
                        if (i_ex_id >= 0) {
                            i_title = valneRen.data.ArmyData.getFieldTitle(sub_L_1, i_ex_id);
                            i_number = valneRen.data.ArmyData.getFieldNumber(sub_L_1, i_ex_id);
                            i_name = valneRen.data.ArmyData.getFieldName(sub_L_1, i_ex_id);
                            long s_time = valneRen.data.ArmyData.getFieldTime(sub_L_1, i_ex_id);

                            if (s_time <= 0) {
                                i_tip = GameUtil.localize(10, "di_\u6307\u6325\u6218\u6597", null);
                                i_time = "";
                            } else {
                                i_time = TextUtil.appendTime((int) (s_time / 1000), new StringBuilder(
                                        GameUtil.localize(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null) + ":"));
                            }
                        }
                    } else if (armyIndex == 3) {
                        i_title = GameUtil.localize(2196, "di_\u9a7b\u5b88", null);// \u9a7b\u5b88
                        i_number = BagConfig.formatEntry(0,
                                BagConfig.lookupEntry(0, valneRen.data.ArmyData.garrisonTargets[i_ex_id][0]));
                        i_name = valneRen.data.ArmyData.garrisonNames[i_ex_id];
                        // Garrison rows show elapsed time since the start time, not time
                        // remaining; a garrison in state 1 hides it and shows the battle state and
                        // tip.
                        long timeMs = PageMain.getCurTime()
                                - valneRen.data.ArmyData.garrisonStartTimes[i_ex_id];
                        long timeSec = timeMs / 1000;
                        i_time = GameUtil.localize(12, "di_\u6301\u7eed\u65f6\u95f4", null)
                                + DrawHelper.formatDuration(timeSec);
                        if (valneRen.data.ArmyData.garrisonStates[i_ex_id] == 1) {
                            i_state = GameUtil.localize(11, "di_\u72b6\u6001\u6218\u6597", null);
                            i_tip = GameUtil.localize(10, "di_\u6307\u6325\u6218\u6597", null);

                            i_time = "";
                        } else {
                            i_tip = "";
                            i_state = "";
                        }
                    }

                    DrawHelper
                            .drawText("\u3010" + i_title + "\u3011" + i_number + i_title
                                            + i_name,
                                    x_s + 5, i_y_s, 0x7EF8C3, 0,
                                    0);
                    DrawHelper
                            .drawText(i_state, x_s + 15, i_y_s + lineGap + BasePaint.getFontHeight(),
                                    0x32C859, 0, 0);
                    // Tip and time are both right-aligned on the same line; the branches above
                    // leave at least one of them empty in most cases, so they rarely overlap.
                    DrawHelper.drawText(
                            i_tip,
                            x_s
                                    + cellBuffer[2] - 35 - BasePaint.getStringWidth(i_tip),
                            i_y_s + lineGap + BasePaint.getFontHeight(), 0xFF0000, 0, 0);
                    DrawHelper.drawText(
                            i_time,
                            x_s
                                    + cellBuffer[2] - 35 - BasePaint.getStringWidth(i_time),
                            i_y_s + BasePaint.getFontHeight() + lineGap,
                            0x7EF8C3, 0, 0);
                    // The open entry is outlined with a frame 2 px wider on each side and 6 px
                    // taller. i_y_s is changed only after all text is drawn, so only the outline
                    // moves up.
                    boolean b13 =
                            armyIndexCur == entryIds[(pageIndex
                                    * pageSize) + i];
                    if (b13) {
                        i_y_s -= 3;
                        DrawHelper.drawFrame(3, x_s - 2, i_y_s - lineGap,
                                cellBuffer[2] - 16,
                                cellSize + 6);
                    }
                }
            }

        } else {
            DrawHelper.drawFrame(5, x_s, y_s, cellBuffer[2] - 20,
                    cellBuffer[3]);
            DrawHelper.drawText(GameUtil.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), x_s + 5, y_s + 10,
                    0x7EF8C3, 0, 0);
        }

        // sortMode 0 gives the first marker image 10251 and the second 10250; sortMode 1 swaps
        // them.
        int p_id = sortMode == 0 ? 10251 : 10250;
        BaseRes.drawPng(p_id, armyRects[0], armyRects[1], 2);

        p_id = sortMode == 1 ? 10251 : 10250;
        BaseRes.drawPng(p_id, armyPoints[0], armyPoints[1], 0);

        // The indicator is centred on armyPos and shows a 1-based page out of buttonY.
        MenuFrame.drawPageIndicator(
                armyPos[0]
                        + (armyPos[2] / 2),
                armyPos[1], pageIndex + 1, buttonY);
    }

    /**
     * Sends one byte then two shorts, each value cut to that width. The buffer is taken before the
     * named stream is closed.
     */
    public static void sendArmyFilter(int orderBy, int needLiving, int needSubRelation) {
        BaseIO.openDos("REQ_FILTERARMY");
        BaseIO.writeByte("REQ_FILTERARMY", (byte) orderBy);
        BaseIO.writeShort("REQ_FILTERARMY",
                (short) needLiving);
        BaseIO.writeShort("REQ_FILTERARMY",
                (short) needSubRelation);
        byte[] sendData = BaseIO.dos2DataArray("REQ_FILTERARMY");
        BaseIO.closeDos("REQ_FILTERARMY");
        GameUtil.registerPending(
                (short) 5634,
                sendData);
        DrawHelper.showLoading(GameUtil.localize(1, "di_\u8054\u7f51\u519b\u60c5\u83b7\u53d6", null));
        // This flag makes drawEntryList show the fetching placeholder instead of rows until
        // loadData clears it.
        armyRequestPending = true;
    }

    public static void loadData(String key) {

        // The read order below must match the reply layout exactly. Slots and titles are stored at
        // groupIndex + 2 but times at groupIndex, in an array of 3, so groupIndex must be 0 to 2.
        int groupIndex = BaseIO.readInt(key);
        String[] groupNames = valneRen.data.ArmyData.groupNames;
        short armyCount = BaseIO.readShort(key);
        int i4 = groupIndex + 2;
        valneRen.data.ArmyData.groupSlots[i4] = new short[armyCount][];
        valneRen.data.ArmyData.groupTitles[i4] = new String[armyCount];
        if (valneRen.data.ArmyData.groupTimes == null) {
            valneRen.data.ArmyData.groupTimes = new long[3][];
        }
        valneRen.data.ArmyData.groupTimes[groupIndex] = new long[armyCount];
        short[] posX = new short[armyCount];
        short[] posY = new short[armyCount];
        for (int i = 0; i < armyCount; i++) {

            valneRen.data.ArmyData.groupTitles[i4][i] = BaseIO.readUTF(key);
            short entryCount = BaseIO.readShort(key);
            valneRen.data.ArmyData.groupSlots[i4][i] = new short[entryCount];
            for (int u = 0; u < entryCount; u++) {
                // Every slot starts as -1, the empty marker that hasEmptySlot looks for; slots the
                // reply does not fill stay empty.
                valneRen.data.ArmyData.groupSlots[i4][i][u] = -1;
            }
            valneRen.data.ArmyData.groupTimes[groupIndex][i] = BaseIO.readLong(key);
            posX[i] = BaseIO.readShort(key);
            posY[i] = BaseIO.readShort(key);
            short size = BaseIO.readShort(key);
            for (int j = 0; j < size; j++) {
                short armyId = BaseIO.readShort(key);

                // Ids are placed from offset posY * posX. If an index passes the end, posX becomes
                // 0 for the rest of this group, so placement restarts at j. With posX 3, posY 2, 8
                // slots and 4 ids, the ids go to 6, 7, 2 and 3; ids that are still out of range
                // are dropped.
                int p = (posY[i]
                        * posX[i])
                        + j;
                if (p >= valneRen.data.ArmyData.groupSlots[i4][i].length) {
                    posX[i] = 0;
                    p = (posY[i]
                            * posX[i])
                            + j;
                }
                if (p < valneRen.data.ArmyData.groupSlots[i4][i].length) {
                    valneRen.data.ArmyData.groupSlots[i4][i][p] = armyId;
                }

            }
        }
        // Group details are read only when the reply had armies; an empty group stops reading
        // here.
        if (armyCount > 0) {
            valneRen.data.ArmyData.readGroupDetails(groupIndex, key);
        }
        DrawHelper.waiting = false;
        armyRequestPending = false;
        // A pending page move is settled here after the reply. navButton 0 becomes 1 and steps
        // back a page. Otherwise navButton 1 steps forward when pageIndex is above 0, and
        // navButton 2 just resets to 1.
        if (state ==6) {
            if (navButton == 0) {
                navButton = 1;
                pageIndex--;
            } else if (pageIndex > 0) {
                if (navButton == 1) {
                    pageIndex++;
                }
            }
            if (navButton == 2) {
                navButton = 1;
            }

            showSelectionList(armyIndex, armyStateArg, true);
        } else if (state == 3) {
            if (hoverIndex2 == 6) {
                showSelectionList(armyIndex, armyStateArg, false);
            }
            showWarnPanel(selectedIndex2,false, false);
        } else if (state == 5) {
            if (hoverIndex2 == 6) {
                showSelectionList(armyIndex, armyStateArg, false);
            }
            showWarnPanel(selectedIndex2,false, false);
        } else {
            showWarnPanel(selectedIndex2,false, false);
        }
    }

    public static void openSelectedEntry() {
        // entryGroups[cursor] holds the group number and the id within that group; findSlots must
        // return at least one slot, because index 0 is read unconditionally.
        short armyGroupNum = valneRen.data.ArmyData.entryGroups[cursor][0];
        short armyGroupId = valneRen.data.ArmyData.entryGroups[cursor][1];
        // A group-2 entry that spans several slots opens the selection list instead of a popup,
        // starting from pageIndex -1.
        if (armyGroupNum == 2 && valneRen.data.ArmyData.findSlots(armyGroupNum,
                armyGroupId).length > 1) {
            pageIndex = -1;
            showSelectionList(armyGroupNum, armyGroupId,true);
        } else {
            armyIndexCur = valneRen.data.ArmyData.findSlots(armyGroupNum,
                    armyGroupId)[0];
            if (armyGroupNum == 1) {
                armyKey = valneRen.data.ArmyData.getMarchKeys()[armyIndexCur];

                int prNum = valneRen.data.ArmyData.getMarchState(armyIndexCur);
                byte prType = valneRen.data.ArmyData.marchTypes[armyIndexCur];
                if (prNum == 1) {
                    if (prType == 2 || prType == 0) {
                        actionType = 2;
                    }  else if(prType == 7){
                        actionType = 5;
                    }else {
                        actionType = 4;
                    }
                } else {
                    // March state 3 opens the intro panel and returns before state changes, so the
                    // current view stays as it is.
                    if (prNum == 3) {
                        MenuFrame.showing = true;
                        showIntroPanel();
                        return;
                    } else {
                        actionType = 0;
                    }
                }
            } else if (armyGroupNum == 2) {
                armyKey = valneRen.data.ArmyData.getFieldKey(0, armyIndexCur);
                long mr_t = valneRen.data.ArmyData.getFieldTime(0, armyIndexCur);
                if (mr_t <= 0) {
                    actionType = 8;
                } else {
                    actionType = 1;
                }
            } else if (armyGroupNum == 3) {
                armyKey = valneRen.data.ArmyData.getGarrisonKey(armyIndexCur);
                if (valneRen.data.ArmyData.garrisonStates[armyIndexCur] == 1) {
                    actionType = 6;
                } else {
                    actionType = 2;
                }
            } else {

                // Groups other than 1 to 3 map straight to an action type one below the group
                // number.
                actionType = (byte) (armyGroupNum - 1);
            }

            // State 5 with hoverIndex2 0 draws the plain list under the action popup.
            state = 5;
            hoverIndex2 = 0;
            refreshSelection();
        }
    }

    /**
     * Uses cursor directly as a march index and applies the same action mapping as the group-1
     * branch of openSelectedEntry.
     */
    public static void openCursorEntry() {
        byte curentry = cursor;
        armyIndexCur = curentry;
        armyKey = valneRen.data.ArmyData.getMarchKeys()[armyIndexCur];
        int prNum = valneRen.data.ArmyData.getMarchState(armyIndexCur);
        byte prType = valneRen.data.ArmyData.marchTypes[armyIndexCur];
        if (prNum == 1) {
            if (prType == 2 || prType == 0) {
                actionType = 2;
            }  else if(prType == 7){
                actionType = 5;
            }else {
                actionType = 4;
            }
        } else {
            if (prNum == 3) {
                MenuFrame.showing = true;
                showIntroPanel();
                return;
            } else {
                actionType = 0;
            }
        }

        state = 5;
        hoverIndex2 = 0;
        refreshSelection();
    }

    public static void openFixedEntry() {
        byte curentry = cursor;
        armyKey = valneRen.data.ArmyData.getGarrisonKey(curentry);
        armyIndexCur = curentry;
        if (valneRen.data.ArmyData.garrisonStates[armyIndexCur] == 1) {
            actionType = 6;
        } else {
            actionType = 2;
        }
        // Unlike the other openers, the selection is refreshed before state becomes 5.
        refreshSelection();
        state = 5;
        hoverIndex2 = 0;
    }

    public static void openGroupEntry() {
        // selectedIndex2 0 selects group 2; 1 and 2 select groups 4 and 5. The field list index is
        // selectedIndex2 itself, matching the armyIndex - 3 rule in drawEntryList.
        int armyGroupNum = selectedIndex2 > 0
                ? selectedIndex2 + 3
                : 2;
        // A group entry with exactly one member opens it directly; otherwise the selection list
        // opens from pageIndex -1.
        if (valneRen.data.ArmyData.getGroupEntries(armyGroupNum)[cursor].length == 1) {
            armyIndexCur = valneRen.data.ArmyData.getGroupEntries(armyGroupNum)[cursor][0];
            armyKey = valneRen.data.ArmyData.getFieldKey(
                    selectedIndex2, armyIndexCur);
            long mr_t = valneRen.data.ArmyData.getFieldTime(selectedIndex2, armyIndexCur);
            if (mr_t <= 0) {
                actionType = 8;
            } else {
                actionType = 1;
            }
            refreshSelection();
            state = 5;
            hoverIndex2 = 0;
        } else {
            pageIndex = -1;
            showSelectionList(armyGroupNum, cursor,true);
        }
    }
}
