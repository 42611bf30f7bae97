package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.SoldierData.BagConfig;
import valneRen.PageMain;
import valneRen.data.ArmyData;
import valneRen.data.ListLayout;
import valneRen.gameHD.HdPainter;
import valneRen.game.GameData.GameUtil;

public class ArmyListPage {
    public static int pageCount;
    public static int itemGap;
    public static int guanzhuCount;
    public static short hoverIndex2;
    public static short itemCount;
    public static int selectedIndex2;
    public static int[] markerPos;
    public static int emptyBoxColor;
    public static short[] alertRect;
    public static short defendEnabled;
    public static short auxCount;
    public static int hoverIndex;
    public static boolean dirty;
    public static short[] panelBounds;
    public static short[] cellBuffer;
    public static short[] secondButtonRect;
    public static short[] bottomButtonRect;
    public static byte pageStatus;
    public static byte menuIndex;
    public static byte stateFlag;
    /**
     * 当前行索引
     */
    public static byte cursor;
    public static short cellSize;
    public static short[] armyRects;
    public static short[] armyPoints;
    public static short[] armyPos;
    public static int counter;
    public static int fullPageCount;
    public static final int dialogX;
    public static final int dialogY;
    public static int centerX;
    public static int centerY;
    public static int scrollOffset;
    public static final short[][] layoutRects;
    public static byte sortMode;
    public static int pageIndex2;
    public static int lineGap;
    public static short buttonLeft;
    public static int maxPages;
    public static String catalogTag;
    public static boolean alertOn;
    public static String titleText;
    public static String adjustIlluKey;

    /**
     * Draws the frame, the active tab's page of rows, the sort icons, the page indicator and the
     * two bottom buttons. The tab comes from menuIndex 0..3; any other value draws only the frame
     * and the buttons. A row's absolute index is pageIndex2 * pageCount + i, so page 2 with
     * pageCount 8, row 3 gives 19. cursor is compared with this absolute index, not with the row
     * within the page.
     */
    public static void drawList() {
        HdPainter.drawFrame(panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3], 8303);
        GameUtil.drawItem("menu");

        // running past the end of a list leaves this block and skips the pager as well
        tabs:
        {
            // Tab 0 lists ArmyData.entries, each a pair of type and id. A guanzhuCount of zero or
            // less shows the empty box instead.
            if (menuIndex == 0) {
                int posX = cellBuffer[0] + 10;
                int posY = cellBuffer[1];
                int rows = 0;
                if (guanzhuCount > 0) {
                    // The only page or the last page uses fullPageCount rows, and every other page
                    // uses pageCount. fullPageCount therefore acts as the size of the final page.
                    // With counter 1 the single page is also the last, so both branches give the
                    // same count.
                    if (counter == 1) {
                        rows = fullPageCount;
                    } else if (pageIndex2 + 1 == counter) {
                        rows = fullPageCount;
                    } else {
                        rows = pageCount;
                    }

                    for (int i = 0; i < rows; i++) {
                        // Stops once the absolute index passes the end of entries, so a final page
                        // with fewer items than rows draws nothing extra.
                        if (pageIndex2 * pageCount + i >= ArmyData.entries.length) {
                            break tabs;
                        }
                        int drawX = posX;
                        int drawY = ListLayout.itemY(itemGap, cellSize, i, posY + itemGap) + lineGap;
                        DrawHelper.drawPanel(5, drawX, drawY - lineGap, cellBuffer[2] - 20, cellSize);
                        short type = ArmyData.entries[pageIndex2 * pageCount + i][0];
                        short id = ArmyData.entries[pageIndex2 * pageCount + i][1];
                        // A type 2 id that maps to several indices is drawn as one grouped row
                        // with a "click to view" hint. Grouped rows are handled only in this
                        // branch, so the selection frame drawn further down never appears on them
                        // in this tab.
                        if (type == 2 && ArmyData.indicesOf(type, id).length > 1) {
                            BasePaint.setColor(8321219);
                            String armyName = ArmyData.describeGroup(type, id);
                            BasePaint.drawStringRect(armyName, drawX + 10, drawY, drawX + 10, drawY, cellBuffer[2] - 40, cellSize);
                            String multi = GameUtil.localize(6, "di_点击查看", null);
                            DrawHelper.drawString(multi, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(multi), drawY - lineGap + cellSize - BasePaint.getFontHeight(), 16711680, 0, 0);
                        } else {
                            // Single rows use only the first matching index, so indicesOf must
                            // return at least one element here.
                            short index = ArmyData.indicesOf(type, id)[0];
                            String title;
                            String id2;
                            String phase;
                            String status;
                            String capt;
                            String ming;
                            if (type == 1) {
                                byte stateGrp = ArmyData.states[index];
                                ming = ArmyData.stateName(stateGrp);
                                title = "";
                                // phaseOf's result indexes phaseNames, so it must stay in range.
                                // Phase 1 replaces the status line according to the state and
                                // blanks the timer. Phase 3 blanks only the timer. Any other phase
                                // shows the remaining time.
                                int note = ArmyData.phaseOf(index);

                                status = GameUtil.localize(1978, "di_标题状态", null) + ":" + ArmyData.phaseNames[note];
                                if (note == 1) {
                                    if (stateGrp == 2) {
                                        status = GameUtil.localize(7, "di_状态驻防", null);
                                    } else if (stateGrp != 0) {
                                        if (stateGrp == 7) {
                                            title = GameUtil.localize(13, "di_侦查结果", null);
                                            status = GameUtil.localize(9, "di_侦查结束", null);
                                        } else {
                                            title = GameUtil.localize(10, "di_指挥战斗", null);
                                        }
                                    } else {
                                        status = GameUtil.localize(8, "di_状态到达", null);
                                    }
                                    phase = "";
                                } else if (note == 3) {
                                    phase = "";
                                } else {
                                    StringBuilder builder = new StringBuilder()
                                            .append(GameUtil.localize(1805, "di_标题剩余时间", null))
                                            .append(":");
                                    // Milliseconds become whole seconds with the fraction dropped,
                                    // so 90500 gives 90.
                                    phase = TextUtil.formatTime((int) ArmyData.remainingTimeOf(index) / 1000, builder);
                                }
                                if (stateGrp == 7) {
                                    id2 = "";
                                } else {
                                    // An empty owner list falls back to id -1 for the lookup
                                    // instead of reading element 0. State 7 rows show no owner
                                    // name.
                                    id2 = BagConfig.nameOf(0, BagConfig.findById(0, ArmyData.ownerIds[index].length > 0 ? ArmyData.ownerIds[index][0] : -1L));
                                }
                                capt = ArmyData.targetNames[index];
                            } else if (type == 2) {

                                ming = ArmyData.typeTitle(0, index);
                                id2 = ArmyData.ownerName(0, index);
                                capt = ArmyData.targetName(0, index);

                                // A remaining time of zero or less replaces the countdown with the
                                // battle title.
                                long remaining = ArmyData.remainingTime(0, index);
                                if (remaining <= 0) {
                                    title = GameUtil.localize(10, "di_指挥战斗", null);
                                    phase = "";
                                } else {
                                    title = "";
                                    StringBuilder builder = new StringBuilder()
                                            .append(GameUtil.localize(1805, "di_标题剩余时间", null))
                                            .append(":");
                                    phase = TextUtil.formatTime((int) (remaining / 1000), builder);
                                }
                                status = "";
                            } else if (type == 3) {
                                ming = GameUtil.localize(2196, "di_驻守", null);
                                id2 = BagConfig.nameOf(0, BagConfig.findById(0, ArmyData.garrisonOwnerIds[index][0]));
                                capt = ArmyData.garrisonTargets[index];
                                // Elapsed garrison time is the current time minus the start time
                                // in ms, shown in seconds. A garrison started 125000 ms ago shows
                                // 125 s.
                                long dur = PageMain.getCurTime() - ArmyData.garrisonStartTimes[index];
                                phase = GameUtil.localize(12, "di_持续时间", null) + DrawHelper.formatDuration(dur / 1000);

                                // Garrison state 1 shows the battle status and title and clears
                                // the duration.
                                if (ArmyData.garrisonStates[index] == 1) {
                                    status = GameUtil.localize(11, "di_状态战斗", null);
                                    title = GameUtil.localize(10, "di_指挥战斗", null);
                                    phase = "";
                                } else {
                                    status = "";
                                    title = "";
                                }
                            } else {
                                // Unknown types still draw an empty panel row with blank text.
                                id2 = "";
                                capt = "";
                                ming = "";
                                title = "";
                                status = "";
                                phase = "";
                            }

                            DrawHelper.drawString(android.support.v13.app.a_2.r("【", ming, "】", id2, ming).append(capt).toString(),
                                    drawX + 5, drawY, 8321219, 0, 0);

                            DrawHelper.drawString(status, drawX + 15, BasePaint.getFontHeight() + drawY + lineGap, 3328089, 0, 0);
                            // title and phase share one right-aligned slot, 35 px in from the
                            // cell's right edge. Every branch above leaves at least one of the two
                            // empty, so they never print over each other.
                            DrawHelper.drawString(title, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(title),
                                    BasePaint.getFontHeight() + drawY + lineGap, 16711680, 0, 0);
                            DrawHelper.drawString(phase, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(phase),
                                    BasePaint.getFontHeight() + drawY + lineGap, 8321219, 0, 0);

                            // This is drawn after the row's text so the larger frame lies over it.
                            // The frame starts 2 px further left and 3 px higher, and is 4 px
                            // wider and 6 px taller than the row panel. pageStatus 0 means focus
                            // is on the list rather than on a bottom button.
                            boolean isSelected = pageStatus == 0 && cursor == pageIndex2 * pageCount + i;
                            if (isSelected) {
                                drawY += -3;
                                DrawHelper.drawPanel(3, drawX - 2, drawY - lineGap, cellBuffer[2] - 16, cellSize + 6);
                            }
                        }
                    }
                } else {
                    DrawHelper.drawPanel(5, posX, posY, cellBuffer[2] - 20, cellBuffer[3]);
                    DrawHelper.drawString(GameUtil.localize(5, "di_列表为空", null), posX + 5, posY + 10, 8321219, 0, 0);
                }
                BaseRes.drawPng(sortMode == 0 ? 10251 : 10250, armyRects[0], armyRects[1], 2);
                BaseRes.drawPng(sortMode == 1 ? 10251 : 10250, armyPoints[0], armyPoints[1], 0);
                //显示页数
                PageIndicator.draw(armyPos[0] + armyPos[2] / 2, armyPos[1], pageIndex2 + 1, counter);
            } else if (menuIndex == 1) {
                // Tab 1 indexes states, phaseOf, ownerIds and targetNames directly by absolute
                // index with no length check, so the rows of the last page must fit those arrays.
                // hoverIndex2 of zero or less shows the empty box.
                int posX = cellBuffer[0] + 10;
                int posY = cellBuffer[1];
                if (hoverIndex2 <= 0) {
                    DrawHelper.drawPanel(5, posX, posY, cellBuffer[2] - 20, cellBuffer[3]);
                    DrawHelper.drawString(GameUtil.localize(5, "di_列表为空", null), posX + 5, posY + 10, 8321219, 0, 0);
                } else {

                    int rows = 0;
                    if (counter == 1) {
                        rows = fullPageCount;
                    } else if (pageIndex2 + 1 == counter) {
                        rows = fullPageCount;
                    } else {
                        rows = pageCount;
                    }

                    for (int i = 0; i < rows; i++) {
                        int drawX = posX;
                        int drawY = ListLayout.itemY(itemGap, cellSize, i, posY + itemGap) + lineGap;

                        DrawHelper.drawPanel(5, drawX, drawY - lineGap, cellBuffer[2] - 20, cellSize);

                        byte state = ArmyData.states[(pageIndex2 * pageCount + i)];
                        String capt = ArmyData.stateName(ArmyData.states[(pageIndex2 * pageCount + i)]);
                        String title = "";
                        int note = ArmyData.phaseOf((pageIndex2 * pageCount + i));
                        String status = GameUtil.localize(1978, "di_标题状态", null) + ":" + ArmyData.phaseNames[note];

                        String phase = "";
                        if (note == 1) {
                            if (state == 2) {
                                status = GameUtil.localize(7, "di_状态驻防", null);
                            } else if (state == 0) {
                                status = GameUtil.localize(8, "di_状态到达", null);
                            } else if (state == 7) {
                                title = GameUtil.localize(13, "di_侦查结果", null);
                                status = GameUtil.localize(9, "di_侦查结束", null);
                            } else {
                                title = GameUtil.localize(10, "di_指挥战斗", null);
                            }
                        } else if (note == 3) {
                            phase = "";
                        } else {
                            StringBuilder builder = new StringBuilder()
                                    .append(GameUtil.localize(1805, "di_标题剩余时间", null))
                                    .append(":");
                            phase = TextUtil.formatTime((int) ArmyData.remainingTimeOf((pageIndex2 * pageCount + i)) / 1000, builder);
                        }
                        String id2 = "";
                        // Unlike tab 0, this reads ownerIds element 0 directly, so every entry
                        // whose state is not 7 needs at least one owner id.
                        if (state != 7) {
                            id2 = BagConfig.nameOf(0, BagConfig.findById(0, ArmyData.ownerIds[(pageIndex2 * pageCount + i)][0]));
                        }
                        String capt2 = ArmyData.targetNames[(pageIndex2 * pageCount + i)];
                        DrawHelper.drawString(android.support.v13.app.a_2.r("【", capt, "】", id2, capt).append(capt2).toString(),
                                drawX + 5, drawY, 8321219, 0, 0);

                        DrawHelper.drawString(status, drawX + 15, BasePaint.getFontHeight() + drawY + lineGap, 3328089, 0, 0);
                        DrawHelper.drawString(title, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(title),
                                BasePaint.getFontHeight() + drawY + lineGap, 16711680, 0, 0);
                        DrawHelper.drawString(phase, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(phase),
                                BasePaint.getFontHeight() + drawY + lineGap, 8321219, 0, 0);

                        boolean isSelected = pageStatus == 0 && cursor == pageIndex2 * pageCount + i;
                        if (isSelected) {
                            drawY += -3;
                            DrawHelper.drawPanel(3, drawX - 2, drawY - lineGap, cellBuffer[2] - 16, cellSize + 6);
                        }
                    }
                }
                BaseRes.drawPng(sortMode == 0 ? 10251 : 10250, armyRects[0], armyRects[1], 2);
                BaseRes.drawPng(sortMode == 1 ? 10251 : 10250, armyPoints[0], armyPoints[1], 0);
                //显示页数
                PageIndicator.draw(armyPos[0] + armyPos[2] / 2, armyPos[1], pageIndex2 + 1, counter);
            } else if (menuIndex == 2) {

                int posX = cellBuffer[0] + 10;
                int posY = cellBuffer[1] + 10;
                // The catalog is marked used before its title, text and icon are read for the
                // banner. warnKeys is indexed by selectedIndex2, which must be 0, 1 or 2.
                CacheManager.markUsed(catalogTag);
                String[] warnKeys = {"warnInsideAll", "warnInsideDuishou", "warnInsideGuanzhu"};
                HdPainter.drawBanner(4, CacheManager.titleFor(catalogTag, warnKeys[selectedIndex2]),
                        CacheManager.textFor(catalogTag, warnKeys[selectedIndex2]),
                        CacheManager.iconFor(warnKeys[selectedIndex2], true), 2);

                // The marker strip along the bottom of the cell shows only for selections 0 and 2,
                // and only once markerPos is set.
                if (selectedIndex2 == 0 || selectedIndex2 == 2) {
                    if (markerPos != null) {
                        int firstId = markerPos[0];
                        int secondId = markerPos[1];
                        DrawHelper.drawPanel(5, cellBuffer[0], cellBuffer[1] + cellBuffer[3] - 40, cellBuffer[2], 40);
                        HdPainter.drawBanner(22, firstId, secondId, 12908,
                                maxPages == 2 ? 2 : 0);
                    }
                }

                // A lastRequestTime of 0 is treated as still waiting. The request text is drawn,
                // and the list, sort icons, page indicator and alert icon are all skipped.
                if (SocialPage.lastRequestTime == 0) {
                    DrawHelper.drawPanel(5, posX, posY + buttonLeft, cellBuffer[2] - 20, emptyBoxColor);

                    String wait = GameUtil.localize(53, "di_联网数据请求", null);
                    TextUtil.drawTextAt(posY, buttonLeft, 10, wait, posX + 5, 8321219, 0, 0);
                } else {

                    if (itemCount > 0) {
                        int rows = 0;
                        if (counter == 1) {
                            rows = fullPageCount;
                        } else if (pageIndex2 + 1 == counter) {
                            rows = fullPageCount;
                        } else {
                            rows = pageCount;
                        }
                        // Maps the selection to a data group: 0 → 2, 1 → 4, 2 → 5.
                        int group = selectedIndex2 > 0 ? selectedIndex2 + 3 : 2;

                        short[][] itemList = ArmyData.entriesOf(group);
                        // A null group counts as empty, so the first row breaks out of the tab.
                        int total = itemList == null ? 0 : itemList.length;
                        for (int i = 0; i < rows; i++) {
                            if (pageIndex2 * pageCount + i >= total) {
                                break tabs;
                            }
                            int drawX = posX;
                            // Rows here start buttonLeft lower, the same offset used by the
                            // waiting and empty boxes.
                            int drawY = ListLayout.itemY(itemGap, cellSize, i, posY + buttonLeft + itemGap) + lineGap;
                            DrawHelper.drawPanel(5, drawX, drawY - lineGap, cellBuffer[2] - 20, cellSize);

                            int len = itemList[pageIndex2 * pageCount + i].length;
                            // A one-element row holds a single id. Longer rows are a group,
                            // described from the group number and the absolute index.
                            if (len == 1) {
                                short textCode = itemList[pageIndex2 * pageCount + i][0];
                                String typeTitle = ArmyData.typeTitle(selectedIndex2, textCode);
                                String id2 = ArmyData.ownerName(selectedIndex2, textCode);
                                String name = ArmyData.targetName(selectedIndex2, textCode);

                                long durSec = ArmyData.remainingTime(selectedIndex2, textCode);
                                StringBuilder builder = new StringBuilder()
                                        .append(GameUtil.localize(1805, "di_标题剩余时间", null))
                                        .append("");
                                // The countdown is built for every single row but is only drawn
                                // when time remains.
                                String multi = TextUtil.formatTime((int) (durSec / 1000), builder);
                                DrawHelper.drawString(android.support.v13.app.a_2.r("【", typeTitle, "】", id2, typeTitle).append(name).toString(),
                                        drawX + 5, drawY, 8321219, 0, 0);
                                if (durSec <= 0) {
                                    String instant = GameUtil.localize(10, "di_指挥战斗", null);
                                    DrawHelper.drawString(instant, cellBuffer[2] + drawX - BasePaint.getStringWidth(GameUtil.localize(10, "di_指挥战斗", null)) - 35,
                                            BasePaint.getFontHeight() + drawY + lineGap, 16711680, 0, 0);
                                } else {
                                    DrawHelper.drawString(multi, TextUtil.alignRight(multi, cellBuffer[2] + drawX, -35),
                                            BasePaint.getFontHeight() + drawY + lineGap, 8321219, 0, 0);
                                }
                            } else {
                                BasePaint.setColor(8321219);
                                String multi = ArmyData.describeGroup(group, pageIndex2 * pageCount + i);
                                BasePaint.drawStringRect(multi, drawX + 5, drawY, drawX + 5, drawY, cellBuffer[2] - 16, cellSize);
                                String instant = GameUtil.localize(6, "di_点击查看", null);
                                DrawHelper.drawString(instant, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(instant),
                                        BasePaint.getFontHeight() + drawY + lineGap, 16711680, 0, 0);
                            }

                            // Here the selection frame also covers grouped rows, unlike in tab 0.
                            boolean isSelected = pageStatus == 0 && cursor == pageIndex2 * pageCount + i;
                            if (isSelected) {
                                drawY += -3;
                                DrawHelper.drawPanel(3, drawX - 2, drawY - lineGap, cellBuffer[2] - 16, cellSize + 6);
                            }
                        }
                    } else {
                        DrawHelper.drawPanel(5, posX, posY + buttonLeft, cellBuffer[2] - 20, emptyBoxColor);
                        String leftTime = GameUtil.localize(5, "di_列表为空", null);

                        TextUtil.drawTextAt(posY, buttonLeft, 10, leftTime, posX + 5, 8321219, 0, 0);
                    }
                    BaseRes.drawPng(sortMode == 0 ? 10251 : 10250, armyRects[0], armyRects[1], 2);
                    BaseRes.drawPng(sortMode == 1 ? 10251 : 10250, armyPoints[0], armyPoints[1], 0);
                    //显示页数
                    PageIndicator.draw(armyPos[0] + armyPos[2] / 2, armyPos[1], pageIndex2 + 1, counter);

                    // alertRect is rebuilt every frame from this icon's position, and its size is
                    // always taken from image 12902, whichever of the two images is drawn. Frames
                    // that break out of the tab, or are still waiting for data, keep the previous
                    // rect.
                    int imgWidth = BaseRes.getResWidth(12902, 0);
                    int imgHeight = BaseRes.getResHeight(12902, 0);
                    int px = cellBuffer[0] + cellBuffer[2] - 50;
                    int py = cellBuffer[1] + 15;
                    alertRect = new short[]{(short) px, (short) py, (short) imgWidth, (short) imgHeight};
                    BaseRes.drawPng(!alertOn ? 12903 : 12902, px, py, 0);
                }
            } else if (menuIndex == 3) {
                int posX = cellBuffer[0] + 10;
                int posY = cellBuffer[1];
                // Tab 3 lists garrisons. defendEnabled of zero or less shows the empty box, and
                // garrisonOwnerIds element 0 is read directly for every row.
                if (defendEnabled <= 0) {
                    DrawHelper.drawPanel(5, posX, posY, cellBuffer[2] - 20, cellBuffer[3]);
                    DrawHelper.drawString(GameUtil.localize(5, "di_列表为空", null), posX + 5, posY + 10, 8321219, 0, 0);
                } else {
                    int rows = 0;
                    if (counter == 1) {
                        rows = fullPageCount;
                    } else if (pageIndex2 + 1 == counter) {
                        rows = fullPageCount;
                    } else {
                        rows = pageCount;
                    }

                    for (int i = 0; i < rows; i++) {
                        int drawX = posX;
                        int drawY = ListLayout.itemY(itemGap, cellSize, i, posY + itemGap) + lineGap;

                        DrawHelper.drawPanel(5, drawX, drawY - lineGap, cellBuffer[2] - 20, cellSize);

                        String capt = GameUtil.localize(2196, "di_驻守", null);
                        String typeId = BagConfig.nameOf(0, BagConfig.findById(0, ArmyData.garrisonOwnerIds[pageIndex2 * pageCount + i][0]));
                        String capt2 = ArmyData.garrisonTargets[pageIndex2 * pageCount + i];
                        long dur = PageMain.getCurTime() - ArmyData.garrisonStartTimes[pageIndex2 * pageCount + i];
                        String phase = GameUtil.localize(12, "di_持续时间", null) + DrawHelper.formatDuration(dur / 1000);
                        String status = "";
                        String title = "";
                        if (ArmyData.garrisonStates[pageIndex2 * pageCount + i] == 1) {
                            status = GameUtil.localize(11, "di_状态战斗", null);
                            title = GameUtil.localize(10, "di_指挥战斗", null);
                            phase = "";
                        }
                        DrawHelper.drawString(android.support.v13.app.a_2.r("【", capt, "】", typeId, capt).append(capt2).toString(),
                                drawX + 5, drawY, 8321219, 0, 0);

                        DrawHelper.drawString(status, drawX + 15, BasePaint.getFontHeight() + drawY + lineGap, 3328089, 0, 0);
                        DrawHelper.drawString(title, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(title),
                                BasePaint.getFontHeight() + drawY + lineGap, 16711680, 0, 0);
                        DrawHelper.drawString(phase, cellBuffer[2] + drawX - 35 - BasePaint.getStringWidth(phase),
                                BasePaint.getFontHeight() + drawY + lineGap, 8321219, 0, 0);

                        boolean isSelected = pageStatus == 0 && cursor == pageIndex2 * pageCount + i;
                        if (isSelected) {
                            drawY += -3;
                            DrawHelper.drawPanel(3, drawX - 2, drawY - lineGap, cellBuffer[2] - 16, cellSize + 6);
                        }
                    }
                }
                BaseRes.drawPng(sortMode == 0 ? 10251 : 10250, armyRects[0], armyRects[1], 2);
                BaseRes.drawPng(sortMode == 1 ? 10251 : 10250, armyPoints[0], armyPoints[1], 0);
                //显示页数
                PageIndicator.draw(armyPos[0] + armyPos[2] / 2, armyPos[1], pageIndex2 + 1, counter);
            }
        }

        // The buttons are drawn outside the labeled block, so they still appear when a tab breaks
        // out early. Each one lights up when pageStatus selects it, with 1 for the first and 2 for
        // the second.
        DrawHelper.drawButton(bottomButtonRect[0], bottomButtonRect[1],
                40, bottomButtonRect[2], 2574, pageStatus == 1);
        DrawHelper.drawButton(secondButtonRect[0], secondButtonRect[1],
                40, secondButtonRect[2], 2547, pageStatus == 2);
    }

}
