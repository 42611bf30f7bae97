package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import app.ui.CityBattleScreen;

public class CityMap {
    public static byte loadState;
    public static int bufferY;
    public static int columnCount;
    public static byte countryFlag;
    public static int gameMode;
    public static int pendingTarget;
    public static long[] cityIds;
    public static String[] cityNames;
    public static short[] cityLevels2;
    public static long[] tileOwnerIds;
    public static int panelLeft;
    public static short[][][] mapTiles;
    public static int layoutMode;
    public static byte[][] tileFlags;
    public static byte[] tileRelations;
    public static boolean active;
    public static int viewMode;
    public static int viewIndex;
    public static int itemWidth2;
    public static int itemHeight2;
    public static long[] idValues;
    public static short[][] cityPositions;
    public static String[] textValues;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int stateIndex;
    public static String stateText;
    public static int stateCode;
    public static int panelWidth;
    public static int titleGap;
    public static String[] countryNames;
    public static int modeFlag;
    public static final int[] colorTable;
    public static short selectedCity;
    public static int ownCityCount;
    public static short filterX;
    public static short filterY;
    public static String selectedName;
    public static boolean taskPanelExpanded;
    public static short savedPanelLeft;
    public static short savedPanelTop;
    public static short savedPanelWidth;
    public static byte gameSetState;

    /**
     * Draws a horizontally tiled bar
     */
    public static void drawTopBar(int x, int y, int width) {
        int w_png1 = BaseRes.getResWidth(0x77F, 0);
        int w_png2 = BaseRes.getResWidth(0x780, 0);
        int w_png3 = BaseRes.getResWidth(0x781, 0);
        BaseRes.drawPng(0x77F, x - 5, y, 0);
        // The +1 adds a middle tile so the leftover width smaller than one tile is still covered.
        // For example, width 100 with caps of 10 and a middle of 20 gives 80/20+1 = 5.
        int n_count = (width - w_png1 - w_png3) / w_png2 + 1;
        for (int i = 0; i < n_count; i++) {
            BaseRes.drawPng(0x780, w_png2 * i + (x - 5 + w_png1), y, 0);
        }
        // The right cap is anchored to the right screen edge, not to x + width.
        BaseRes.drawPng(0x781, screenWidth - w_png3, y, 0);
    }

    public static void drawCountryItem(String text, int x, int y, int width, int height) {
        if (countryNames == null) {
            // The order of these names must match the order of the flags in strip 0x785, because
            // the match index selects the slice.
            countryNames = ((new String[]{
                CityBattleScreen.localize(0x7a4, "di_国胡", null), CityBattleScreen.localize(0x7a5, "di_国陈", null), CityBattleScreen.localize(0x7a6, "di_国汉", null),
                CityBattleScreen.localize(0x7a7, "di_国吴", null), CityBattleScreen.localize(0x7a8, "di_国晋", null), CityBattleScreen.localize(0x79d, "di_国鲁", null), CityBattleScreen.localize(0x81a, "di_国楚", null),
                CityBattleScreen.localize(0x7a9, "di_国蛮", null), CityBattleScreen.localize(0x7aa, "di_国羌", null), CityBattleScreen.localize(0x7ab, "di_国蜀", null),
                CityBattleScreen.localize(0x7ac, "di_国魏", null), CityBattleScreen.localize(0x7ad, "di_国秦", null), CityBattleScreen.localize(0x7ae, "di_国燕", null), CityBattleScreen.localize(0x7af, "di_国赵", null)
            }));
        }
        if (itemWidth2 == 0) {
            // Flag slices are equal-width cuts of one strip, taken in countryNames order. A 280px
            // strip holding 14 names gives 20px slices. This is computed only once, while
            // itemWidth2 is still 0.
            itemWidth2 = BaseRes.getResWidth(0x785, 0) / countryNames.length;
            itemHeight2 = BaseRes.getResHeight(0x785, 0);
        }

        boolean isOK2 = false;
        int curId = 0;
        for (int i = 0; i < countryNames.length; i++) {
            if (text.equals(countryNames[i])) {
                isOK2 = true;
                curId = i;

                break;
            }
        }
        if (isOK2) // known country: draw its flag from the strip
        {
            BaseRes.drawPng(0x785, AppCore.TextMetrics.alignPos(width, itemWidth2, 2, x), AppCore.TextMetrics.alignPos(height, itemHeight2, 2, y), itemWidth2 * curId, 0, itemWidth2, itemHeight2, 0, true);
        } else { // otherwise draw the name as text
            int colorId = resolveCityCode(text);
            DrawHelper.drawStringAt(text, AppCore.TextMetrics.alignText(text, width, 2, x), AppCore.TextMetrics.alignPos(height, fontHeight, 2, y), colorTable[colorId], 0, 0);
        }
    }

    public static void drawSpriteAt(String name, int x, int y) {
        if (name == null) {
            return;
        }

        // A result of 1 from newSprite skips playing and drawing for this call.
        if (BaseRes.newSprite(name, 0x5b5, 0, 0, false) == 1) {
            return;
        }
        BaseRes.playSprite(name, 0, -1);
        BaseRes.runSprite(name);
        BaseRes.moveSprite(name, x, y);
        BaseRes.drawSprite(name, 0);
    }

    public static void drawCountryPanel() {
        if (loadState == 0) {
            drawForceMap();

            GameDialogUi.drawMessageFrameIcon((short) 0x22cc);

            {
                // With no entries, one of two prompts is shown, chosen by whether cityIds is null.
                if (CityBattleScreen.countEntries("forceCountry") <= 0) {
                    DrawHelper.fillBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);

                    String str = "";
                    if (cityIds == null) {
                        str = CityBattleScreen.localize(0x7d8, "di_提示下国数据", null);
                    } else {
                        str = CityBattleScreen.localize(0x7d9, "di_提示没国势数据", null);
                    }

                    DrawHelper.drawStringAt(str, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.colors[0], 0, 0);
                } else {
                    int[] indexInfo = CityBattleScreen.getTabIndexArray("forceCountry");
                    int l_x1 = indexInfo[0];
                    int l_y1 = indexInfo[1];
                    int l_width = indexInfo[2];
                    int l_height = indexInfo[3];

                    CityBattleScreen.drawItemRect("forceCountry", l_x1 + l_width, l_y1 + 2, l_height - 4);

                    {

                        int itemHeight = AppCore.TextMetrics.textHeightOf("forceCountry", indexInfo[5], 3);
                        int scrollY = indexInfo[4];
                        // The clip is saved and restored so rows partly scrolled out are cut at
                        // the list edges and later drawing is not clipped.
                        int[] tempClip = BasePaint.getClip();

                        BasePaint.setClip(l_x1, l_y1, l_width, l_height);

                        for (int q = 0; q < CityBattleScreen.countEntries("forceCountry"); q++) {
                            int tempPEY = CityBattleScreen.getSlotOffset("forceCountry", q);
                            // only rows inside the visible area are drawn
                            if (tempPEY + itemHeight - scrollY > 0 && tempPEY - scrollY <= l_height) {
                                // the highlights
                                boolean bSel = CityBattleScreen.getDataIndex("forceCountry") == q && countryFlag == 0; // True, the current selected then alter colours

                                int itemY1 = l_y1 + tempPEY;
                                int tempPX = TextLayout.textLeftMargin(itemY1, scrollY, 5, l_x1, l_width, itemHeight, l_y1, scrollY, tempPEY);
                                int showy1 = AppCore.TextMetrics.alignPos(itemHeight, fontHeight, 2, tempPX);

                                StringBuilder buf = new StringBuilder();
                                TextUtil2.appendIndex(q, 1, buf, ".");
                                // cityNames and cityLevels2 are indexed by list row, so both need
                                // at least countEntries entries.
                                buf.append(cityNames[q]);
                                AppCore.TextMetrics.appendLabel(buf, "    ", 0x94, "di_城池", null, ":");
                                buf.append(cityLevels2[q]);
                                String strStr = buf.toString();
                                BasePaint.setColor(bSel ? GameDialogUi.colors[0] : 0x8E43);
                                BasePaint.drawString(strStr, l_x1 + 5, showy1, 0);

                                if (bSel) {
                                    // The selection box is offset by scrollY like its row and
                                    // padded 3px on every side.
                                    DrawHelper.fillBox(3, l_x1 - 3, itemY1 - 3 - scrollY, l_width + 6, itemHeight + 6);
                                }

                            }
                        }

                        BasePaint.setClip(tempClip[0], tempClip[1], tempClip[2], tempClip[3]);

                    }
                    GameDialogUi.drawEmptyField();
                }
            }

            // Rows are highlighted only while countryFlag is 0.
            CityBattleScreen.drawText("forceCountry", countryFlag == 1, true);
        } else if (loadState == 1) {
            drawForceMap();
        }

        if (DrawHelper.hasPending()) {
            DrawHelper.pendingVisible = false;
            DrawHelper.setBgColor(0x7ef8c3);
        }

    }

    /**
     * Show the empire map
     */
    public static void drawForceMap() {
        BaseRes.drawMap("forcemap");
        int[] db_color = new int[]{0x00FF00, 0xB252, 0xFF0000, 0xFFFFFF, 0xFFFF00};

        // Marker sizes scale from a 240px-wide layout using integer division. At 480px ii is 6 and
        // i2 is 4; at 320px ii is 4 and i2 is 2.
        int ii = screenWidth * 3 / 240;
        int i2 = screenWidth * 2 / 240;

        if (mapTiles != null) {
            int so_sx = -1;
            int so_sy = -1;
            for (int k = 0; k < mapTiles.length; k++) {
                int maxL = mapTiles[k].length;
                for (int n = 0; n < maxL; n++) {
                    int tempLeft = BaseExt.notchLength();
                    // Maps a tile x from map units (0..bufferY) onto the screen width, less a 10px
                    // margin and the notch, then shifts it right by the notch. For example, width
                    // 480, notch 0, x 50 and bufferY 100 give 470*50/100 = 235. bufferY and
                    // columnCount must not be zero.
                    int drawx = (screenWidth - 10 - BaseExt.notchLength()) * mapTiles[k][n][0] / bufferY + tempLeft;
                    // Tile y is scaled the same way against columnCount, over the height left
                    // after the bottom bar, the font line and 15px.
                    int drawy = (screenHeight - 15 - AchieveConfig.barHeight - fontHeight) * mapTiles[k][n][1] / columnCount;

                    // tileOwnerIds is indexed in step with mapTiles by k. Tiles belonging to the
                    // selected city get the larger marker ii. selectedCity must be a valid cityIds
                    // index whenever it is not negative.
                    if (selectedCity >= 0 && tileOwnerIds[k] == cityIds[selectedCity]) {
                        int ii0 = ii;
                        if (tileRelations != null) {
                            if (tileRelations[k] == 0) {
                                // When the player has cities, their own unflagged tiles (relation
                                // 0) drop back to the small size, which also skips the white
                                // backdrop.
                                if (ownCityCount > 0 && tileFlags[k][n] == 0) {
                                    ii0 = i2;
                                }
                            }
                        }

                        // The white square is 2px wider than the marker and starts 1px up and left
                        // of it, so it shows as a one-pixel frame.
                        if (ii0 != i2) {
                            int s0 = drawx;
                            int s1 = drawy;
                            int s2 = ii0 + 2;

                            // This mask leaves 0xFFFFFF, which is white.
                            BasePaint.setColor(0x00FFFFFF & 0xFFFFFFFF);
                            BasePaint.fillRect(s0 - 1, s1 - 1, s2, s2);
                        }

                        // Relations 0..3 index db_color directly. Flag 1 overrides this with
                        // db_color[4], and anything outside 0..3 is drawn red and counted as
                        // relation 2.
                        if (tileRelations != null && tileRelations[k] >= 0 && tileRelations[k] <= 3) {
                            BasePaint.setColor(db_color[tileRelations[k]]);
                            // pendingTarget keeps the relation of the last selected-city tile
                            // drawn, and the info line below reads it, so the tile loop has to run
                            // before that line is built. If no tile of the selected city is drawn,
                            // the value left from an earlier frame stays.
                            pendingTarget = tileRelations[k];
                            if (tileFlags[k][n] == 1) {
                                BasePaint.setColor(db_color[4]);
                            }
                        } else {
                            {
                                pendingTarget = 2;
                                BasePaint.setColor(0xFF0000);
                            }
                        }
                        BasePaint.fillRect(drawx, drawy, ii0, ii0);

                    } else if (tileOwnerIds[k] != -1) {
                        // An owner id of -1 marks an unowned tile, which gets no marker here.
                        if (tileRelations != null && tileRelations[k] >= 0 && tileRelations[k] <= 3) {
                            BasePaint.setColor(db_color[tileRelations[k]]);
                            if (tileFlags[k][n] == 1) {
                                BasePaint.setColor(db_color[4]);
                            }
                            BasePaint.fillRect(drawx, drawy, i2, i2);
                        } else {
                            BasePaint.setColor(db_color[2]);
                            BasePaint.fillRect(drawx, drawy, i2, i2);
                        }
                    }

                    // mark the tile at the filter coordinates
                    if (filterX >= 0 && filterY >= 0) {
                        if (filterX == mapTiles[k][n][0] && filterY == mapTiles[k][n][1]) {
                            // Unowned tiles have no marker of their own, so the filter position
                            // gets a grey square with a white border.
                            if (tileOwnerIds[k] == -1) {
                                BasePaint.setColor(0x00414141);
                                int s0 = drawx - 1;
                                int s1 = drawy - 1;
                                int s2 = i2 + 2;

                                BasePaint.fillRect(s0, s1, s2, s2);

                                BasePaint.setColor(0x00FFFFFF & 0xFFFFFFFF);
                                BasePaint.drawRect(s0, s1, s2, s2);
                            }

                            // When several tiles match the filter coordinates, the last one drawn
                            // sets where the label goes.
                            so_sy = drawy;
                            so_sx = drawx;
                        }
                    }
                }

            }
            // Draw a label next to the marked tile, flipped to stay on screen
            if (so_sx >= 0) {
                String str = selectedName;
                int w_png = BaseRes.getResWidth(0x314e, 0);
                int h_png = BaseRes.getResHeight(0x314e, 0);
                // The label is first placed above and to the left of the tile. Any axis that goes
                // negative is flipped to 7px past the tile, and the anchor and text offsets change
                // to match.
                int drawX = so_sx - w_png;
                int drawY = so_sy - h_png;
                int addgx = -15;
                int anchor;
                int addgy;
                if (drawX < 0 && drawY < 0) {
                    anchor = 3;
                    addgy = -10;
                } else if (drawX >= 0) {
                    if (drawY < 0) {
                        anchor = 1;
                    } else {
                        addgx = 15;
                        anchor = 0;
                    }
                    addgy = 10;
                } else {
                    addgx = 15;
                    anchor = 2;
                    addgy = -10;
                }
                if (drawX < 0) {
                    drawX = so_sx + 7;
                }
                if (drawY < 0) {
                    drawY = so_sy + 7;
                }

                BaseRes.drawPng(0x314e, drawX, drawY, anchor);
                TextUtil.drawLabel(h_png - addgx, 2, drawY, 0xFFFFFF, str, AppCore.TextMetrics.alignText(str, w_png - addgy, 2, drawX), 0);
            }
        }

        int lowy = ButtonUi.CacheManager.measureButtonHeight("forceMapreturn");

        // Bar height is one font line plus the button height plus 15px, and it sits 2px above the
        // screen bottom.
        int highy = (fontHeight + lowy + 15);
        int barTop = screenHeight - highy - 2;

        DrawHelper.fillBox(8, 0, barTop, screenWidth, highy);

        // info line for the selected city
        {
            String tempStr = "(";
            String strD = "";
            int tempI = 0;
            String[] strName = new String[]{
                "",
                CityBattleScreen.localize(0x7da, "di_附加盟国", null),
                CityBattleScreen.localize(0x7db, "di_附加敌国", null)
            };
            if (cityNames != null && selectedCity >= 0 && cityNames.length > selectedCity) {
                // Relations 1 and 2 add the ally or enemy suffix from strName. strName[0] is empty
                // so that pendingTarget can index it directly.
                if (tileRelations != null && pendingTarget > 0 && pendingTarget <= 2) {
                    StringBuilder buf = android.support.v13.app.a_2.p(tempStr);
                    buf.append(cityNames[selectedCity]);
                    AppCore.TextMetrics.appendLabel(buf, ")    ", 0x94, "di_城池", null, ": ");
                    buf.append(cityLevels2[selectedCity]);
                    buf.append(strName[pendingTarget]);
                    strD = buf.toString();
                    tempI = db_color[pendingTarget];
                } else if (pendingTarget == 0 && ownCityCount > 0) {
                    StringBuilder buf = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(0x7d2, "di_标题自有城池", null, buf, ": ");
                    strD = buf.append(ownCityCount).toString();
                    tempI = db_color[4];
                } else {
                    StringBuilder buf = android.support.v13.app.a_2.p(tempStr);
                    buf.append(cityNames[selectedCity]);
                    AppCore.TextMetrics.appendLabel(buf, ")    ", 0x94, "di_城池", null, ": ");
                    buf.append(cityLevels2[selectedCity]);
                    strD = buf.toString();
                    tempI = db_color[0];
                }

                int l_x = AppCore.TextMetrics.centerX(strD, screenWidth, 2);
                // Centres the text vertically in the part of the bar below the button. For
                // example, highy 50, lowy 20 and font 15 give (50-25-15)/2 = 5, plus barTop+22.
                int l_y1 = (highy - (lowy + 5) - fontHeight) / 2 + (lowy + 2 + barTop);
                BasePaint.setColor(tempI);
                BasePaint.drawString(strD, l_x, l_y1, 0);
            }
        }
        CityBattleScreen.drawText("forceMap", true, true);

        int ic_x1 = CityBattleScreen.lookupValue("forceMap", "forceMapswitch");
        int ic_y1 = CityBattleScreen.findIdByPair("forceMap", "forceMapswitch");
        int anim_FRAME = 0;
        int obj_cls = CityBattleScreen.getByteAttr("forceMap");
        if (obj_cls == 0) {
            //show the button over effects
            int pointX = BaseInput.getPointX();
            int current_ic_x1 = CityBattleScreen.lookupValue("forceMap", "forceMapswitch");
            // Only the pointer x is tested for the hover frame, over the icon width plus 20px.
            if ((pointX <= DrawHelper.widthOf(8) + current_ic_x1 + 20)
                && (BaseInput.getPointX() >= CityBattleScreen.lookupValue("forceMap", "forceMapswitch"))) {
                anim_FRAME = 2;
            }
        }
        DrawHelper.drawTabIcon(8, ic_x1, ic_y1, 0x9f4, anim_FRAME);
    }

    /**
     * Draws the game settings dialog
     */
    public static void drawGameSetDialog() {
        if (gameSetState == 0) {

            {
                int w = 110;
                // Room for five rows of unitSize(39), plus 32px of padding.
                int h = 20 + 12 + DrawHelper.unitSize(39) * 5;
                int x = (GameDialogUi.screenWidth - w) / 2;
                int y = (GameDialogUi.screenHeight - h) / 2;
                DrawHelper.fillBox(22, x, y, w, h);
            }
            CityBattleScreen.drawText("ForeUI_GAMESET", true, true);
        } else if (gameSetState == 1) {
            LoginFlow.drawGameSettings();
        }
    }

    /**
     * Show tasks
     */
    public static void drawTaskPanel() {
        // Nothing is drawn until loginState is 1.
        if (valneRen.data.GameSession.loginState != 1) {
            return;
        }

        // the init parameters
        savedPanelWidth = (short) panelWidth;
        savedPanelLeft = (short) panelLeft;
        savedPanelTop = (short) (layoutMode + titleGap + 3);
        drawTopBar(savedPanelLeft, savedPanelTop, savedPanelWidth);
        // At index 0 only the header is drawn. Otherwise the right icon is 0x1F0B while expanded
        // and 0x1F0C while collapsed.
        if (DialogText.currentIndex == 0) {
            BaseRes.drawPng(0x1E64, savedPanelLeft + 5, savedPanelTop + 3, 0);
            BaseRes.drawPng(0x1F0B, savedPanelLeft + savedPanelWidth - 20, savedPanelTop + 7, 0);
        } else {
            if (taskPanelExpanded) {
                BaseRes.drawPng(0x1E64, savedPanelLeft + 5, savedPanelTop + 3, 0);
                BaseRes.drawPng(0x1F0B, savedPanelLeft + savedPanelWidth - 20, savedPanelTop + 7, 0);

                // the frame box
                int l_x = savedPanelLeft;
                int l_y = savedPanelTop + BaseRes.getResHeight(0x77F, 0);
                int l_width = savedPanelWidth + 5;
                int l_height = 100;
                DrawHelper.fillBox(22, l_x - 5, l_y, l_width, l_height);

                // show details
                int lastY = l_y + 5;

                // display tasks, the formatting
                if (TaskPage.taskIds != null) {
                    BasePaint.setFont(-1, GameDialogUi.marginSmall);
                    // Splits the space left over after four text lines into three gaps. With a
                    // 16px font that is (90-64)/3 = 8px.
                    int jiange = (l_height - 10) - BasePaint.getFontHeight() * 4;
                    jiange /= 3;

                    // Uses list 0 unless it is empty, then list 1. taskIds[0] must not be null
                    // here.
                    int IDindex = ((TaskPage.taskIds != null) && (TaskPage.taskIds[0].length != 0)) ? 0 : 1;

                    // At most four tasks are shown, matching the four lines allowed for in the gap
                    // calculation.
                    for (int taskIndex = 0; TaskPage.taskIds[IDindex] != null && taskIndex < TaskPage.taskIds[IDindex].length && taskIndex < 4; taskIndex++) {
                        // task name
                        String finishVoyager = CityBattleScreen.localize(0x7e3, "di_附加未完成", null);

                        // Progress 1 swaps the suffix to the completed text.
                        if (TaskPage.taskProgress[IDindex][taskIndex] == 1) {
                            finishVoyager = CityBattleScreen.localize(0x7e4, "di_附加完成", null);
                        }
                        String taskNameW = android.support.v13.app.a_2.o(new StringBuilder(), TaskPage.taskNames[IDindex][taskIndex], finishVoyager);
                        DrawHelper.drawStringAt(taskNameW, l_x, lastY, GameDialogUi.colors[0], 0, 0);

                        lastY = TextUtil.nextLineY(jiange, lastY);
                    }
                    // Undoes the smaller font set before the loop so later text uses the default
                    // font.
                    BasePaint.resetDefaultFont();
                } else // Note (no data)
                {
                    String txtStr;
                    // requestState 0 shows the empty-list prompt. Any other value shows the
                    // request prompt.
                    if (TaskPage.requestState == 0) {
                        txtStr = CityBattleScreen.localize(0x7e1, "di_提示任务为空", null);
                    } else {
                        txtStr = CityBattleScreen.localize(0x7e2, "di_提示任务请求", null);
                    }

                    DrawHelper.drawStringAt(txtStr, l_x, lastY, GameDialogUi.colors[0], 0, 0);

                }

            } else
            // displays a brief task prompt
            {
                BaseRes.drawPng(0x1E64, savedPanelLeft + 5, savedPanelTop + 3, 0);
                BaseRes.drawPng(0x1F0C, savedPanelLeft + savedPanelWidth - 20, savedPanelTop + 7, 0);
            }
        }
    }

    //************************************** update the module **************************************//
    /**
     * Update
     */
    public static void updateState() {
        if (active) {
            if (gameMode != 1) {
                if (ChatPanel.getChatVisibleState() != 1 && BaseExt.getCurPatForm() != 3) {
                    BaseExt.getCurPatForm();
                }

                if (DialogText.currentIndex != 0) {
                    ChatPanel.drawChat();
                }

            }

            if (ChatPanel.getChatVisibleState() != 1) {
                if ((BaseExt.getCurPatForm() == 3) || (BaseExt.getCurPatForm() == 3)) {
                    if (cityPositions != null) {
                        // Platform form 3 with city positions loaded switches to side mode 0.
                        // Other forms draw the main HUD, and both cases apply only while the chat
                        // is not in state 1.
                        valneRen.data.GameSession.setSideMode(0);

                    }
                } else {
                    valneRen.gameHD.HudView.drawMainHud();
                }

            }

        }

    }
}
