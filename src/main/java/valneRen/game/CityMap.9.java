package valneRen.game;

import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.GameConfig;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.HdRenderer;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;

/**
 * 地图界面：条目分组、城市列表与坐标输入的绘制
 */
public class CityMap {

    public static int screenWidth = BaseUtil.getScreenW();

    public static int screenHeight = BaseUtil.getScreenH();

    public static int gameMode;

    public static boolean mapReady;

    public static int boxTop;

    public static int commandKind;

    /**
     * listKind=0 城市列表
     * . listKind=2 联网请求中或列表
     * . 其他值 坐标输入
     */
    public static int listKind;

    public static short[] cacheRect;

    public static int cacheLevel;

    public static int cacheLevel2;

    public static int editField;
    public static String commandName;
    public static String coorBoxName;
    public static String collectCityListName;
    public static int cityCursor;
    public static int[][] cityCoords;
    public static String[] candidateNames;
    public static String[] cityNames;
    public static byte[] stateBytes;
    public static byte[] valueBytes;
    public static long[] cityCaches;
    public static long[] entryLevels;
    public static byte[] candidateTypes;
    public static short[] candidateX;
    public static short[] candidateY;
    public static short[][] cityPositions;
    public static String coorMapName;
    public static int coorPointSpacing;
    public static int[] commandRect;
    public static String[] coorValues;
    public static String coordPrefix;
    public static int bufferY;

    public static int commandFieldIndex;
    public static int currentIndex;
    public static byte[][] cityBlobs;
    public static String[][] itemLabels;
    public static byte[][] itemToggleFlags;
    public static byte[][] pageGroups;
    public static short[][] itemRects;
    public static byte[] actionQueue;
    public static short rowHeight;
    public static String mapName;

    public static int exitMode;
    public static int subState;

    public static int boxLeft;
    public static int boxWidth;
    public static int boxHeight;
    public static final int fontHeight = BasePaint.getFontHeight();

    /**
     * 绘制当前页各分组的条目；mapReady 时按 subState 分派绘制
     */
    public static void drawEntries() {
        // When the map is ready, the whole frame goes to dispatchState. The dim overlay is drawn
        // only for draw mode 0 in game.
        if (mapReady) {
            if (GameDialogUi.drawMode == 0 && GameConfig.msImInGame == 1) {
                BasePaint.fillAlphaRect(GameDialogUi.colorStops[2][0], GameDialogUi.colorStops[2][1], 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);
            }
            dispatchState();
        } else if (exitMode != -1) {
            DrawHelper.setColor(8321219);
        } else  if(currentIndex >= 0){
            byte[] elementPos = pageGroups[currentIndex];
            if (GameConfig.msImInGame == 1) {
                BaseRes.getResWidth(5708, 0);
                int iconHeight = BaseRes.getResHeight(5708, 0);

                for (int group = 0; group < elementPos.length; ++group) {
                    short[] rect = itemRects[elementPos[group]];
                    String[] labels = itemLabels[elementPos[group]];
                    short rowTop = rect[1];
                    int[] prevClip = BasePaint.getClip();
                    // The clip is widened by 2 px left, 3 px top and 6 px in height so the frame
                    // border is not cut off. It is restored after each group.
                    BasePaint.setClip(rect[0] - 2, rect[1] - 3, rect[2] + 4, rect[3] + 6);
                    DrawHelper.drawFrame(20, rect[0], rect[1], rect[2], rect[3]);
                    int rowY = rowTop;

                    for (int row = 0; row < labels.length; ++row) {
                        String cur = labels[row];
                        // A label wider than the rect minus 10 px and longer than 4 chars keeps
                        // its first 3 chars plus "...". For example, "Northgate" becomes "Nor...".
                        if (BasePaint.getStringWidth(cur) > rect[2] - 10 && cur.length() > 4) {
                            cur = cur.substring(0, 3) + "...";
                        }

                        int textWidth = BasePaint.getStringWidth(cur);
                        boolean selected = actionQueue[elementPos[group]] == row;
                        // Flag 0 means the row carries a toggle icon. The text width is widened so
                        // the label is centred together with the icon.
                        if (itemToggleFlags[elementPos[group]][row] == 0) {
                            textWidth = ResLayout.resWidthSum(5707, 0, -10, textWidth);
                            drawToggleIcon((rect[2] + textWidth) / 2 + rect[0] + 3, TextMetrics.alignOffset(rowHeight, iconHeight, 2, rowY), actionQueue[elementPos[group]] == row);
                        }

                        DrawHelper.drawLabel(cur, TextMetrics.alignOffset(rect[2],
                                        textWidth, 2, rect[0]),
                                TextMetrics.alignOffset(rowHeight, fontHeight, 2, rowY),
                                selected ? 16776960 : GameDialogUi.colors[0], 0, 0);
                        // Separators go only between rows, never after the last one.
                        if (row != labels.length - 1) {
                            BaseRes.drawPng(6298, LayoutMath.layoutRes(6298, 0, rect[2], 2, rect[0]), rowHeight + rowY - 1, 0);
                        }

                        // The cursor icon marks only the selected row of the focused item.
                        if (currentIndex == elementPos[group]
                                && actionQueue[elementPos[group]] == row) {
                            BasePaint.getStringWidth(GameUtil.localizeText(1948, "di_标题世界地图", null));
                            TextMetrics.drawCursorIcon(5706, 0, rowHeight, 2, rowY, 5706, rect[0] + 3, 0);
                        }

                        rowY += rowHeight;
                    }

                    BasePaint.setClip(prevClip[0], prevClip[1], prevClip[2], prevClip[3]);
                }

                // In game, the layout above is the only one drawn.
                return;
            }

            int iconWidth = BaseRes.getResWidth(1883, 0);
            int iconHeight = BaseRes.getResHeight(1883, 0);

            for (int group = 0; group < elementPos.length; ++group) {
                short[] rect = itemRects[elementPos[group]];
                String[] strArr = itemLabels[elementPos[group]];
                int rowY = rect[1];
                DrawHelper.drawFrame(9, rect[0], rect[1], rect[2], rect[3]);

                for (int row = 0; row < strArr.length; ++row) {
                    String string = strArr[row];
                    if (BasePaint.getStringWidth(string) > rect[2] - 10 && string.length() > 4) {
                        string = string.substring(0, 3) + "...";
                    }

                    int textWidth = BasePaint.getStringWidth(string);
                    int textX = TextMetrics.alignOffset(rect[2], textWidth, 2, rect[0]);
                    TextUtil.drawTextWithShadow(rowHeight, fontHeight, 2, rowY, string, textX, 15785089, 3348224, 0);
                    if (itemToggleFlags[elementPos[group]][row] == 0) {
                        // In this layout the icon is highlighted only for the selected row of an
                        // item that is not focused.
                        drawToggleIcon(LayoutMath.alignCenter(rect[0], rect[2], iconWidth, 2), TextMetrics.alignOffset(rowHeight, iconHeight, 2, rowY), currentIndex != elementPos[group] && actionQueue[elementPos[group]] == row);
                    }

                    if (currentIndex == elementPos[group]) {
                        if (actionQueue[currentIndex] == row) {
                            // The focused item's selected row gets a frame 3 px above the row and
                            // 6 px taller than it.
                            DrawHelper.drawFrame(3, rect[0] - 1, rowY - 3, rect[2] + 2, rowHeight + 6);
                        }
                    }
                    rowY += rowHeight;
                }
            }

        }

    }

    /**
     * 绘制坐标输入界面或城市列表界面
     */
    public static void drawCoordinateCommand() {

        TextUtil2.drawTabFrame(GameDialogUi.panelRect[3], GameDialogUi.innerHeight, 5, 24, GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5, GameDialogUi.panelRect[2] + 40);
        DrawHelper.drawPanel(GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1], GameDialogUi.rowHeight, GameDialogUi.panelRect[2] + 40, -1, false);

        GameDialogUi.drawReturnIcon();
        GameUtil.drawItem(coorMapName);

        int coorY;
        int coorHeight;
        int coorX;
        int coorWidth;

        // Any listKind other than 0 or 2 shows the coordinate input. editField 0 is the name, 2 is
        // X and 3 is Y.
        if (listKind != 0 && listKind != 2) {
            DrawHelper.drawFrame(5, commandRect[0], commandRect[1], commandRect[2], commandRect[3]);
            coorX = GameUtil.getCellX(commandName, "name_coorCmdname");
            coorY = GameUtil.getCellY(commandName, "name_coorCmdname");
            int eH = DrawHelper.getLineSpan(8);
            coorHeight = DrawHelper.getLineSpan(11);
            // The field is centred in its cell. A cell span of 30 and a field span of 20 gives a 5
            // px offset.
            coorY = (eH - coorHeight) / 2 + coorY;
            coorWidth = CacheManager.getCachedWidth("name_coorCmdname");
            CacheManager.prepareCache("name_coorCmdname");
            coorHeight = DrawHelper.getLineSpan(11);
            BasePaint.setColor(7265480);
            String title = GameUtil.localizeText(2005, "di_标题输城名", null);
            BasePaint.drawString(title, commandRect[0] + 10, coorY - 2 - fontHeight, 0);
            String hudText = HdRenderer.getHudText();
            BasePaint.setFont(0, GameDialogUi.marginSmall);
            // The pending HUD text is appended only to the field being edited.
            DrawHelper.drawEditField(coorX, coorY, 11, coorWidth, coordPrefix + (editField == 0 ? hudText : ""), false);
            BasePaint.resetDefaultFont();
            // The focus frame is drawn only when getCurPatForm() is 0.
            if (editField == 0 && BaseExt.getCurPatForm() == 0) {
                DrawHelper.drawFrame(3, coorX - 3, coorY - 3, coorWidth + 6, coorHeight + 6);
            }
            coorX = GameUtil.getCellX(commandName, "name_coorCmdx");
            coorY = GameUtil.getCellY(commandName, "name_coorCmdx");
            eH = DrawHelper.getLineSpan(8);
            coorHeight = DrawHelper.getLineSpan(11);
            coorY = (eH - coorHeight) / 2 + coorY;
            coorWidth = CacheManager.getCachedWidth("name_coorCmdx");
            CacheManager.prepareCache("name_coorCmdx");
            coorHeight = DrawHelper.getLineSpan(11);
            String mapTitle = GameUtil.localizeText(3109, "di_横坐标", null);
            BasePaint.setColor(7265480);
            BasePaint.drawString(GameUtil.localizeText(2006, "re_标题输城标", new String[][]{{"x/y", ""}}), commandRect[0] + 10, coorY - 2 - fontHeight, 0);
            title = mapTitle + " :";
            TextMetrics.drawTextLine(coorHeight, fontHeight, 2, coorY, title, commandRect[0] + 10, 0);
            BasePaint.setFont(0, GameDialogUi.marginSmall);
            DrawHelper.drawEditField(coorX + 5, coorY, 11, coorWidth - 20, coorValues[0]  + (editField == 2 ? hudText : ""), false);
            BasePaint.resetDefaultFont();
            if (editField == 2 && BaseExt.getCurPatForm() == 0) {
                DrawHelper.drawFrame(3, coorX - 3, coorY - 3, coorWidth + 6, coorHeight + 6);
            }
            // The Y field reuses coorY and coorHeight from the X row, so both sit on one line.
            coorX = GameUtil.getCellX(commandName, "name_coorCmdy");
            BasePaint.setColor(7265480);
            mapTitle = GameUtil.localizeText(3110, "di_纵坐标", null) + " :";
            // The Y label starts half the name field's width past the left margin.
            TextMetrics.drawTextLine(coorHeight, fontHeight, 2, coorY, mapTitle, CacheManager.getCachedWidth("name_coorCmdname") / 2 + commandRect[0] + 10, 0);
            BasePaint.setFont(0, GameDialogUi.marginSmall);
            DrawHelper.drawEditField(coorX, coorY, 11, coorWidth - 20, coorValues[1]  + (editField == 3 ? hudText : ""), false);
            BasePaint.resetDefaultFont();
            if (editField == 3 && BaseExt.getCurPatForm() == 0) {
                DrawHelper.drawFrame(3, coorX - 3, coorY - 3, coorWidth + 6, coorHeight + 6);
            }

            GameUtil.refreshCommand(commandName, true, true);
        } else {
            // While listKind is 2, the request message stays until commandFieldIndex becomes 2.
            if (listKind == 2 && commandFieldIndex != 2) {
                DrawHelper.drawFrame(5, boxLeft, boxTop, boxWidth, boxHeight);
                BasePaint.setColor(7265480);
                BasePaint.drawString(GameUtil.localizeText(53, "di_联网数据请求", null), boxLeft + 10, boxTop + 10, 0);
            } else {
                // listKind 0 lists cityCaches by coorBoxName. Otherwise the candidate arrays are
                // listed by collectCityListName.
                String listName = listKind == 0 ? coorBoxName : collectCityListName;
                int[] boxLayout = GameUtil.getItemBounds(listName);
                int[] oldClip = BasePaint.getClip();
                int itemCount = GameUtil.countItems(listName);
                // A null cityCaches shows the empty message for both lists.
                if (cityCaches == null || itemCount == 0) {
                    DrawHelper.drawFrame(5, boxLeft, boxTop, boxWidth, boxHeight);
                    BasePaint.setColor(7265480);
                    BasePaint.drawString(GameUtil.localizeText(5, "di_列表为空", null), boxLeft + 10, boxTop + 10, 0);
                } else {
                    // 放不下时为滚动条让出 20 像素
                    int rowWidth = boxLayout[2] + (GameUtil.fitsInArea(listName, boxLayout[0] + boxLayout[2] + 5, boxLayout[1], boxLayout[3]) ? 0 : 20);
                    BasePaint.setClip(boxLayout[0], boxLayout[1], rowWidth, boxLayout[3]);
                    int badgeHeight = BaseRes.getResHeight(8185, 0);

                    for (int index = 0; index < itemCount; ++index) {
                        // boxLayout[4] is the scroll offset. Only rows that overlap the box are
                        // drawn.
                        int itemY = GameUtil.getItemOffset(listName, index) + boxLayout[1] - boxLayout[4];
                        if (itemY < boxLayout[1] + boxLayout[3] && itemY + coorPointSpacing > boxLayout[1]) {
                            DrawHelper.drawFrame(5, boxLayout[0], itemY, rowWidth, coorPointSpacing);
                            BasePaint.setColor(454092);
                            String colStr = listKind == 0 ? CityData.getCityName(cityCaches[index]) + "  (" + CityData.getCityX(cityCaches[index]) + "," + CityData.getCityY(cityCaches[index]) + ")" : candidateNames[index] + "  (" + candidateX[index] + "," + candidateY[index] + ")";

                            TextMetrics.drawTextLine(coorPointSpacing, fontHeight, 2, itemY, colStr, boxLayout[0] + 6, 0);

                            int cityTypeIndex;
                            if (listKind == 0) {
                                cityTypeIndex = CityData.getCityType(cityCaches[index]);
                            } else {
                                long entryLevel = entryLevels[index];
                                cityTypeIndex = candidateTypes[index];
                            }
                            // Negative type values fall back to index 0 of cityTypeNames.
                            if (cityTypeIndex < 0)
                                cityTypeIndex = 0;
                            String cityType = CityData.cityTypeNames[cityTypeIndex];

                            // The type text sits 55 px left of the box's right edge. The badge
                            // sits 35 px further left and appears only for cities that have sub
                            // items.
                            int typeX = boxLayout[0] + boxLayout[2] - 55;

                            BasePaint.setColor(GameDialogUi.colors[1]);
                            TextMetrics.drawTextLine(coorPointSpacing, fontHeight, 2, itemY, cityType, typeX, 0);

                            if (listKind == 0 && GameUtil.getSubItems(cityCaches[index]).length > 0) {
                                LayoutMath.drawBadgeIcon(coorPointSpacing, badgeHeight, 2, itemY, 8185, typeX - 35, 0);
                            }

                            // The row selection frame is shown only while commandKind is 0.
                            if (commandKind == 0 && (GameUtil.getSelectedIndex(listName) == index)) {

                                DrawHelper.drawFrame(3, boxLayout[0] - 3, itemY - 3, rowWidth + 6, coorPointSpacing + 6);
                            }
                        }

                    }

                    BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
                }
            }
            // Confirm and return are enabled only while focused, and only for commandKind 1 and 2
            // respectively.
            GameUtil.setCommandEnabled(commandName, "name_coorCmdforce", (commandKind == 1 && DrawHelper.focused), true);
            GameUtil.setCommandEnabled(commandName, "name_coorCmdreturn", (commandKind == 2 && DrawHelper.focused), true);
        }
    }

    /**
     * 按 subState 绘制对应的子界面
     */
    public static void dispatchState() {
        // Any subState not listed here draws nothing.
        switch (subState) {
            case 1:
            case 2:
                SupportPanel.render();
                break;
            case 3:
                DrawHelper.setColor(8321219);
                break;
            case 4:
            case 5:
                AttackPanel.draw();
                break;
            case 8:
                if(DrawHelper.cursorVisible){
                    DrawHelper.drawCursor(DrawHelper.cursorPos, GameDialogUi.colors[0], 4, 0);
                }else{
                    SupportPanel.drawFiefPanel();
                }
                break;
            case 21:
                AttackPanel.drawPage();
                break;
            case 22:
                BuildPage.openBuildPage();
                break;
            case 23:
                LoginFlow.drawGameSettings();
                break;
            case 24:
                GeneralPanel.drawDetailPanel();
                break;
            case 25:
                CountryPage.special_duty();
                break;
            case 26:
                // The illustration is shown only when the city index is at least 4.
                if (RoleData.findCityIndex() >= 4) {
                    GameDialogUi.drawIllu();
                } else {
                    CountryPage.openFallbackPage();
                }
                break;
            case 27:
                TaskPage.drawTaskDetail();
                break;
            case 28:
                WarPage.drawSiegeView();
                break;
            case 29:
                BuildPage.drawPanelByMode();
                break;
            case 30:
                WarPage.drawRewardPanel();
                break;
            case 31:
                HdRenderer.render();
                break;
            case 32:
                RechargePage.render();
                break;
            case 33:
                GameDialogUi.drawBakBuffer();
                valneRen.gameHD.CityHudScreen.drawNoticeList();
                break;
            case 34:
                GameDialogUi.drawIllu();
                break;
        }
    }

    /**
     * 根据模式进入城内或启动计时
     * @param mode， 模式，-1 时自动判断
     * @param cityId， 城市的ID
     * @return 实际使用的模式
     */
    public static int enterMode(int mode, long cityId) {
        // App type 3 always enters the city, whatever mode was passed.
        if (GameConfig.msAppType() == 3) {
            mode = 1;
        }
        // -1 resolves to 1 while timer 0 runs or banner flag 11 is set, else to 0.
        if (mode == -1) {
            if (GameTimer.isActive(0) || GameConfig.bannerFlags[11] != 0) {
                mode = 1;
            } else {
                mode = 0;
            }
        }
        if (mode == 1) {
            //进入城内
            PageMain.setTempStatus(PageMain.getStatus());
            BuildPage.refreshBuildPanel();
            BuildPage.refreshRewards(cityId);
            PageMain.setStatus(12);
            BuildPage.setPageState(1);
        } else {
            // Every mode other than 1 takes this path. pendingId is set before the timer starts so
            // the timer sees this city.
            GameTimer.pendingId = cityId;
            GameTimer.startTimer(0);
        }
        return mode;
    }
    

    /**
     * 写入 cacheData 缓存
     * @param cacheName， 保存的缓存数据的名称
     */
    public static void saveCache(String cacheName) {
        byte version = 0;
        gameMode = 0;
        showDialogPopup(1);
        BaseIO.openDos("cacheData");
        if (GameConfig.msImInGame == 1) {
            version = 10;
        }
        // The header byte is 2 outside the game and 12 in game. Any reader must take the byte, the
        // UTF name, the cacheLevel byte and then the cacheLevel2 block in this order.
        BaseIO.writeByte("cacheData", (byte) (version + 2));
        BaseIO.writeUTF("cacheData", cacheName);
        BaseIO.writeByte("cacheData", (byte) cacheLevel);
        LayoutMath.writeCacheFile("cacheData", (byte) cacheLevel2, "cacheData", "cacheData", (short) 4104);
    }

    /**
     * 通过传入x,y的地图坐标数据刷新地图
     * @param newX
     * @param newY
     */
    public static void scrollMap(int newX, int newY) {
        // Set only when X was pulled back to the right map edge. The centring step below reads it.
        boolean rightOverflow = false;
        if (newX < 0) {
            newX = 0;
        }
        // Keeps the view inside the map. X lies in 0 to map width minus screen width, and Y the
        // same way with the height.
        if (screenWidth + newX > BaseRes.getMapW(mapName)) {
            newX = BaseRes.getMapW(mapName) - screenWidth;
            rightOverflow = true;
        }
        if (newY < 0) {
            newY = 0;
        }
        if (screenHeight + newY > BaseRes.getMapH(mapName)) {
            newY = BaseRes.getMapH(mapName) - screenHeight;
        }
        // The clamped position is saved before the centring offset is applied.
        saveCacheData(newX, newY);
        if (!rightOverflow) {
            // The centring shift is skipped once X was clamped to the right edge, so the view
            // stays flush with that edge. Y is shifted only while the view ends above the map
            // bottom. With a 240-pixel-wide screen the shift is (240 - 128) / 2 = 56, so X 500
            // becomes 444.
            newX -= (BaseUtil.getScreenW() - 128) / 2;
        }
        if (screenHeight + newY < BaseRes.getMapH(mapName)) {
            newY -= (BaseUtil.getScreenH() - 64) / 2;
        }
        // The shift can push a value below zero, so it is clamped to 0 again.
        setPendingSize(newX < 0 ? 0 : newX, newY < 0 ? 0 : newY);
        gameMode = 0;
        showDialogPopup(1);
    }

}
