package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.conn.ConnUpdater;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.data.ArmyData.ButtonPanel;
import app.ui.CityBattleScreen;
import valneRen.gameHD.HdRenderer;

public class CityMap
{

    //当前显示分辨率宽
    public static int screenWidth = BaseUtil.getScreenW();
    //当前显示分辨率高
    public static int screenHeight = BaseUtil.getScreenH();
    //城池地图名
    public static String mapName;
    //地图单个切图宽度
    public static int tileWidth;
    //地图单个切图高度
    public static int tileHeight;
    public static short[] cacheRect;
    public static int[] cancelRect;
    public static int cursorX, cursorY, cursorZ;
    public static int pageIndex;
    public static int cityCursor;
    //城池操作按钮列表名
    public static String cityActListName;
    public static int currentIndex;
    //坐标选项名
    public static String coorMapName;
    public static String coorBoxName;
    public static String commandName;
    //坐标选择输入框
    public static String coorName;
    public static String[] coorValues;
    public static String cityNameKey;
    public static String coordPrefix;
    public static String collectCityListName;
    public static long lastTime;
    public static short filterX, filterY;
    public static int dialogIndex;
    public static int listKind;
    public static int commandKind;
    //地图xy偏移
    public static int offsetX, offsetY;
    public static short[] cityLevels2;
    //城池id和名称
    public static long[] cityIds;
    public static String[] cityNames;
    public static long[] cityIds2;
    public static int[][] cityPower;
    public static short[][] cityGrid;
    public static short[][] cityPositions;
    public static int cityPower2, dataVersion;
    public static long lastRefreshTime2;
    public static long[] cityTimes;
    public static long[] cityCaches;
    public static boolean[] cityFlags;
    public static String[] cityLabels;
    public static String[] cityLabels2;
    public static short[] cityLevels;
    public static long[] collectIds;
    public static short[] candidateX;
    public static short[] candidateY;
    public static int commandFieldIndex;
    //游戏地图的当前模式
    public static int gameMode;
    public static int rowCount;
    public static long[] groupIds;
    public static short[][][] mapTiles;
    public static byte[] groupTypes;
    public static byte[][] tileFlags;
    public static byte[] actionQueue;
    public static long lastPoolId;
    public static byte[] stateBytes;
    public static byte[] stateBytes2;
    public static int columnCount;
    //城池信息加载状态
    public static byte loadState;
    public static int editField;

    /**
     * Reads the city grid: a short group count, then per group a long id, a type byte, a short
     * tile count and that many (x, y) short pairs. A negative count makes the array allocation
     * throw NegativeArraySizeException.
     */
    public static void loadCityGrid(String file)
    {
        DrawHelper.dialogPending = false;
        short limit = BaseIO.readShort(file);
        groupIds = new long[limit];
        mapTiles = new short[limit][][];
        groupTypes = new byte[limit];
        tileFlags = new byte[limit][];
        for (int i = 0; i < limit; ++i)
        {
            groupIds[i] = BaseIO.readLong(file);
            groupTypes[i] = BaseIO.readByte(file);
            short tileCount = BaseIO.readShort(file);
            mapTiles[i] = new short[tileCount][2];
            tileFlags[i] = new byte[tileCount];
            for (int j = 0; j < tileCount; ++j)
            {
                mapTiles[i][j][0] = BaseIO.readShort(file);
                mapTiles[i][j][1] = BaseIO.readShort(file);
                // Only type-0 groups get tile flags. Tiles of other groups keep the default 0 from
                // the new byte array.
                if (groupTypes[i] == 0)
                {
                    short tileX = mapTiles[i][j][0];
                    short tileY = mapTiles[i][j][1];
                    tileFlags[i][j] = 0;
                    int cityTotal = CityData.cities.length;
                    int cityIndex = -1;
                    // Scans from the last city down and stops at the first hit, so when two cities
                    // share a tile, the one with the higher index decides the flag.
                    for (int z = cityTotal - 1; z >= 0; --z)
                    {
                        if (CityData.posX[z] == tileX && CityData.posY[z] == tileY)
                        {
                            cityIndex = z;
                            break;
                        }
                    }
                    if (cityIndex >= 0)
                    {
                        byte cityKind = -1;
                        if (cityIndex >= 0)
                        {
                            cityKind = CityData.cityKinds[cityIndex];
                        }
                        // Flag 1 marks a tile that holds a city of kind 1. Every other tile in a
                        // type-0 group stays 0.
                        if (cityKind == 1)
                        {
                            tileFlags[i][j] = 1;
                        }
                    }
                }
                // A negative filterX turns this lookup off. Otherwise lastTime takes the id of the
                // group holding (filterX, filterY), and a later group with the same tile
                // overwrites an earlier one.
                if (filterX >= 0 && filterX == mapTiles[i][j][0] && filterY == mapTiles[i][j][1])
                {
                    lastTime = groupIds[i];
                }
            }
        }
        // loadState is set only after every group is read, and initForceMap runs after it, so it
        // always sees the complete tile arrays.
        loadState = 1;
        initForceMap();
    }

    /**
     * tileWidth and tileHeight must be set and nonzero before this runs, or the division throws
     * ArithmeticException.
     */
    public static void loadMapSettings(String file)
    {
        // Rounds up to one extra tile so a partial edge tile is still covered. For example, width
        // 1000 with 64-pixel tiles gives 1000/64+1 = 16 columns.
        columnCount = BaseIO.readShort(file) / tileWidth + 1;
        rowCount = BaseIO.readShort(file) / tileHeight + 1;
        short count = BaseIO.readShort(file);
        cityIds = new long[count];
        cityNames = new String[count];
        cityLevels2 = new short[count];
        for (int i = 0; i < cityIds.length; ++i)
        {
            cityIds[i] = BaseIO.readLong(file);
            cityNames[i] = BaseIO.readUTF(file);
            cityLevels2[i] = BaseIO.readShort(file);
        }

        // The request carries the screen size as two shorts. It is sent only after the city list
        // has been read from the same file.
        BaseIO.openDos("reqForceMapCity");
        BaseIO.writeShort("reqForceMapCity", (short) screenWidth);
        BaseIO.writeShort("reqForceMapCity", (short) screenHeight);
        byte[] data = BaseIO.dos2DataArray("reqForceMapCity");
        BaseIO.closeDos("reqForceMapCity");
        CityBattleScreen.registerPending((short) 4498, data);
        DrawHelper.showTip(CityBattleScreen.localize(2021, "di_\u63d0\u793a\u521d\u59cb\u57ce\u6c60", (String[][]) null));
    }

    /**
     * Runs once per frame. An open dialog takes all input; otherwise the handler for the current
     * gameMode runs, then the layer, the periodic nearby-city report and the connection update.
     */
    public static void runCityFrame()
    {
        ButtonPanel.refresh();
        updateFlags();
        if (dialogIndex != -1)
        {
            int result = DrawHelper.pollPopup();
            // A negative popup result is a button index offset by -100, so -100 becomes button 0
            // and -99 becomes button 1.
            if (result < 0)
            {
                result += 100;
                if (dialogIndex == 5)
                {
                    // In dialog 5, button 0 drops all loaded images and resources, clears role
                    // data and returns to status 4. Any other button only closes the dialog.
                    if (result == 0)
                    {
                        BaseRes.clearAllImg();
                        BaseRes.clearRes();
                        dialogIndex = -1;
                        RoleData.reset();
                        PageMain.setStatus(4);
                        LoginFlow.refreshLayout();
                    }
                    else
                    {
                        dialogIndex = -1;
                    }
                }
                else if (dialogIndex == 6)
                {
                    if (result == 0)
                    {
                        BaseUtil.exit();
                    }
                    else
                    {
                        dialogIndex = -1;
                    }
                }
                else
                {
                    dialogIndex = -1;
                }
                // Clears input after a dialog closes so the same press is not handled again by the
                // map on the next frame.
                BaseInput.clearState();
            }
            else if (result == 200)
            {
                if (dialogIndex == 0)
                {
                    dialogIndex = -1;
                }
                else if (dialogIndex == 1)
                {
                    showDialogPopup(2);
                }
            }
        }
        else
        {
            // The layer is reset before the mode handler and run after it, so any mode can add to
            // it in between.
            BaseRes.resetLayer(mapName);
            if (gameMode == 0)
            {
                update();
            }
            else if (gameMode == 1)
            {
                String state = CityBattleScreen.handleSlotInput(cityActListName, 3);
                CityBattleScreen.getByteAttr(cityActListName);
                if (state.endsWith("2"))
                {
                    throw null;
                }
                BaseInput.clearState();
                update();
            }
            else if (gameMode == 2)
            {
                if (handleMenuInput() == -1)
                {
                    gameMode = 0;
                }
            }
            else if (gameMode == 3)
            {
                if (GameDialogUi.checkNewsReturn() == 0)
                {
                    PageMain.invokeReturn();
                }
                String textX = BaseInput.getText(coorName + "0");
                String textY = BaseInput.getText(coorName + "1");
                // Empty or non-numeric text leaves the previous coordinate unchanged.
                if (!textX.equals(""))
                {
                    if (BaseUtil.isDigital(textX))
                    {
                        // Capped at 9 digits so the later intValue stays inside int range:
                        // 999,999,999 is below 2,147,483,647.
                        if (textX.length() > 9)
                        {
                            textX = textX.substring(0, 9);
                        }
                        coorValues[0] = textX;
                    }
                }
                if (!textY.equals(""))
                {
                    if (BaseUtil.isDigital(textY))
                    {
                        if (textY.length() > 9)
                        {
                            textY = textY.substring(0, 9);
                        }

                        coorValues[1] = textY;
                    }
                }
                String cityNameText = BaseInput.getText(cityNameKey);
                if (!cityNameText.equals(""))
                {
                    coordPrefix = cityNameText;
                }
                // On platform form 3 the values are read back with the current ones as defaults.
                // The text box of the focused field is then shown again on every frame.
                if (BaseExt.getCurPatForm() == 3)
                {
                    coorValues[0] = BaseInput.getText(StringUtil.join(new StringBuilder(), coorName, 0), coorValues[0]);
                    coorValues[1] = BaseInput.getText(StringUtil.join(new StringBuilder(), coorName, 1), coorValues[1]);
                    coordPrefix = BaseInput.getText(cityNameKey, coordPrefix);
                    if (listKind == 1)
                    {
                        if (editField == 0)
                        {
                            BaseInput.showText(1, cityNameKey, CityBattleScreen.localize(2005, "di_\u6807\u9898\u8f93\u57ce\u540d", (String[][]) null), coordPrefix, 0, 1, 10, 0, false);
                        }
                        else if (editField == 2)
                        {
                            BaseInput.showText(1, StringUtil.join(new StringBuilder(), coorName, 0), CityBattleScreen.localize(2006, "re_\u6807\u9898\u8f93\u57ce\u6807", new String[][]
                            {
                            {"x/y", "X"}}), android.support.v13.app.a_2.o(new StringBuilder(), coorValues[0], ""), 0, 0, 4, 1, false);
                        }
                        else if (editField == 3)
                        {
                            BaseInput.showText(1, StringUtil.join(new StringBuilder(), coorName, 1), CityBattleScreen.localize(2006, "re_\u6807\u9898\u8f93\u57ce\u6807", new String[][]
                            {
                            {"x/y", "Y"}}), android.support.v13.app.a_2.o(new StringBuilder(), coorValues[1], ""), 0, 0, 4, 1, false);
                        }
                    }
                }
                // On a frame where the tab changes, no list or command input is handled. Only
                // commandKind is reset, in the branch further down.
                int previousKind = listKind;
                CityBattleScreen.handleTabInput(coorMapName, 3);
                listKind = CityBattleScreen.getByteValue(coorMapName);
                if (BaseInput.isSingleKeyPressed(262144))
                {
                    gameMode = 0;
                    BaseInput.clearState();
                }
                else if (previousKind == listKind)
                {
                    if (listKind != 0 && listKind != 2)
                    {
                        if (listKind == 1)
                        {
                            // Key 131072 jumps straight to the force map view from any tab.
                            if (BaseInput.isSingleKeyPressed(131072))
                            {
                                resetMapState(CountryData.countryId);
                                gameMode = 6;
                                BaseInput.clearState();
                            }
                            String state = CityBattleScreen.handleSlotInput(commandName, 3);
                            editField = CityBattleScreen.getByteAttr(commandName);
                            if (state.endsWith("2"))
                            {
                                if (editField == 0)
                                {
                                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, cityNameKey, CityBattleScreen.localize(2005, "di_\u6807\u9898\u8f93\u57ce\u540d", (String[][]) null), coordPrefix, 0, 1, 10, 0, false);
                                }
                                else if (editField == 1)
                                {
                                    if (!coordPrefix.equals(""))
                                    {
                                        saveCache(coordPrefix);
                                    }
                                }
                                else if (editField == 2)
                                {
                                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, StringUtil.join(new StringBuilder(), coorName, 0), CityBattleScreen.localize(2006, "re_\u6807\u9898\u8f93\u57ce\u6807", new String[][]
                                    {
                                    {"x/y", "X"}}), android.support.v13.app.a_2.o(new StringBuilder(), coorValues[0], ""), 0, 0, 4, 1, false);
                                }
                                else if (editField == 3)
                                {
                                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, StringUtil.join(new StringBuilder(), coorName, 1), CityBattleScreen.localize(2006, "re_\u6807\u9898\u8f93\u57ce\u6807", new String[][]
                                    {
                                    {"x/y", "Y"}}), android.support.v13.app.a_2.o(new StringBuilder(), coorValues[1], ""), 0, 0, 4, 1, false);
                                }
                                else if (editField == 4)
                                {
                                    // Both fields must be numeric. The bound check is inclusive:
                                    // with a 6400-pixel-wide map and 64-pixel tiles, x up to 100
                                    // is accepted.
                                    if (BaseUtil.isDigital(coorValues[0]) && BaseUtil.isDigital(coorValues[1]))
                                    {
                                        int coordX = BaseUtil.intValue(coorValues[0]);
                                        int coordY = BaseUtil.intValue(coorValues[1]);
                                        if (BaseRes.getMapH(mapName) / tileHeight >= coordY && BaseRes.getMapW(mapName) / tileWidth >= coordX)
                                        {
                                            // The mode is switched back to the map and the popup
                                            // opened before scrolling, so the map view is active
                                            // when the jump lands.
                                            gameMode = 0;
                                            showDialogPopup(1);
                                            scrollMap(coordX * tileWidth, coordY * tileHeight);
                                        }
                                        else
                                        {
                                            showDialogPopup(3);
                                        }
                                    }
                                    else
                                    {
                                        showDialogPopup(3);
                                    }
                                }
                                else if (editField == 5)
                                {
                                    resetMapState(CountryData.countryId);
                                    gameMode = 6;
                                }
                                else if (editField == 6)
                                {
                                    gameMode = 0;
                                    BaseInput.clearState();
                                }
                            }
                        }
                    }
                    else
                    {
                        String listName;
                        if (listKind == 0)
                        {
                            listName = coorBoxName;
                        }
                        else
                        {
                            listName = collectCityListName;
                        }
                        int selected;
                        if (BaseInput.isPointerAction(1, CityBattleScreen.lookupValue(commandName, "name_coorCmdreturn"), CityBattleScreen.findIdByPair(commandName, "name_coorCmdreturn"), CacheManager.getButtonWidth("name_coorCmdreturn"), CacheManager.getButtonHeight("name_coorCmdreturn")))
                        {
                            selected = -1;
                            gameMode = 0;
                            BaseInput.clearState();
                        }
                        else if (BaseInput.isPointerAction(1, CityBattleScreen.lookupValue(commandName, "name_coorCmdforce"), CityBattleScreen.findIdByPair(commandName, "name_coorCmdforce"), CacheManager.getButtonWidth("name_coorCmdforce"), CacheManager.getButtonHeight("name_coorCmdforce")))
                        {
                            selected = -1;
                            resetMapState(CountryData.countryId);
                            gameMode = 6;
                        }
                        else if (BaseInput.isSingleKeyPressed(131072))
                        {
                            selected = -1;
                            resetMapState(CountryData.countryId);
                            gameMode = 6;
                            BaseInput.clearState();
                        }
                        else if (listKind == 2 && commandFieldIndex != 2)
                        {
                            // commandFieldIndex 0 means the favourites request has not been sent.
                            // Moving it to 1 makes sure it is sent only once, and 2 skips this
                            // branch entirely.
                            if (commandFieldIndex == 0)
                            {
                                commandFieldIndex = 1;
                                AttackPanel.expedHideFlag = 4;
                                AttackPanel.sendRequest();
                            }
                            if (cityLabels2 != null)
                            {
                                updateMenuBuffer();
                            }
                            if (BaseInput.isSingleKeyPressed(65536))
                            {
                                if (commandKind == 1)
                                {
                                    resetMapState(CountryData.countryId);
                                    gameMode = 6;
                                }
                                else
                                {
                                    gameMode = 0;
                                    BaseInput.clearState();
                                }
                            }

                            selected = -1;
                        }
                        else if (commandKind == 0)
                        {
                            selected = CityBattleScreen.handleListInput(listName, 3);
                            // A result below 100 that is at or past the item count means focus
                            // left the end of the list, so it moves on to the command row.
                            if (selected < 100 && selected >= CityBattleScreen.getItemCount(listName))
                            {
                                commandKind = 1;
                            }
                        }
                        else if (BaseInput.isSingleKeyPressed(2))
                        {
                            commandKind = 2;
                            selected = -1;
                        }
                        else if (BaseInput.isSingleKeyPressed(1))
                        {
                            if (commandKind == 2)
                            {
                                commandKind = 1;
                            }
                            else
                            {
                                commandKind = 0;
                            }
                            selected = -1;
                        }
                        else if (!BaseInput.isSingleKeyPressed(65536))
                        {
                            selected = CityBattleScreen.handleListInput(listName, 2);
                        }
                        else
                        {
                            selected = -1;
                            if (commandKind == 1)
                            {
                                resetMapState(CountryData.countryId);
                                gameMode = 6;
                            }
                            else
                            {
                                gameMode = 0;
                                BaseInput.clearState();
                            }
                        }
                        // Results of 10000 and up encode a chosen row as 10000 plus its index.
                        // Results of -100 and below send focus back to the list.
                        if (selected >= 10000)
                        {
                            selected -= 10000;
                            int cityX;
                            int cityY;
                            if (listKind == 0)
                            {
                                cityX = CityData.getX(cityCaches[selected]);
                                cityY = CityData.getY(cityCaches[selected]);
                            }
                            else if (candidateX != null)
                            {
                                cityX = candidateX[selected];
                                cityY = candidateY[selected];
                            }
                            else
                            {
                                cityX = 0;
                                cityY = 0;
                            }
                            // A favourite is not opened directly. Its coordinates are kept in
                            // cityPower2 and dataVersion for mode 8, and a three-entry popup is
                            // built.
                            if (listKind == 2)
                            {
                                cityPower2 = cityX;
                                dataVersion = cityY;
                                gameMode = 8;
                                String[] entryNames = new String[]
                                {
                                    "checkCollect", "deleteCollect", "returnCollect"};
                                short[] entryTexts = new short[]
                                {
                                    2933, 3278, 2938};
                                // For example, a line height of 20 gives 3 * (10 + 20) = 90 pixels
                                // of popup height.
                                int popupHeight = 3 * (10 + DrawHelper.getLineHeight(7));
                                int entryWidth = DrawHelper.getLineWidth(7);
                                // The old popup and its buttons are removed before they are
                                // created again, so reopening the popup does not add duplicate
                                // entries.
                                CityBattleScreen.removeEntry("statepop", true);
                                int k;
                                for (k = 0; k < 3; ++k)
                                {
                                    CacheManager.removeButton(entryNames[k]);
                                }
                                for (k = 0; k < 3; ++k)
                                {
                                    CacheManager.createButton(entryNames[k], 7, entryTexts[k], entryTexts[k], "", entryWidth);
                                }
                                int popupX = (screenWidth - entryWidth) / 2;
                                int popupY = (screenHeight - popupHeight) / 2;
                                int popupWidth = entryWidth + 10;
                                // Entries are added only when the popup was created, which is when
                                // addMenuCommand returns 0.
                                if (CityBattleScreen.addMenuCommand("statepop", popupX, popupY, popupWidth, popupHeight) == 0)
                                {
                                    for (k = 0; k < 3; ++k)
                                    {
                                        CityBattleScreen.addEntry("statepop", entryNames[k]);
                                    }
                                }
                            }
                            else
                            {
                                // List coordinates are scaled by 64 pixels per unit here, the same
                                // scale the nearby-city report uses.
                                scrollMap(cityX * 64, cityY * 64);
                            }
                        }
                        else if (selected <= -100)
                        {
                            commandKind = 0;
                        }
                    }
                }
                else if (listKind == 2)
                {
                    if (commandFieldIndex != 2)
                    {
                        commandKind = 1;
                        if (commandFieldIndex == 0)
                        {
                            commandFieldIndex = 1;
                            AttackPanel.expedHideFlag = 4;
                            AttackPanel.sendRequest();
                        }
                    }
                    commandKind = 1;
                }
                else
                {
                    commandKind = 0;
                }
            }
            else if (gameMode == 6)
            {
                updateSelection();
            }
            else if (gameMode == 4)
            {
                if (DrawHelper.dialogPending && DrawHelper.pollConfirm() == 0)
                {
                    DrawHelper.dialogPending = false;
                }
                int subState = pollSubState();
                if (subState == 1)
                {
                    gameMode = 0;
                    PageMain.invokeReturn();
                    HdRenderer.reset();
                }
                else if (subState == 2)
                {
                    gameMode = 0;
                }
            }
            else if (gameMode == 7)
            {
                TaskPage.handleInput();
            }
            else if (gameMode == 8)
            {
                int choice = -1;
                String state = CityBattleScreen.handleSlotInput("statepop", 3);
                // The back key is passed to the popup as a press on its first button.
                if (BaseInput.isSingleKeyPressed(262144))
                {
                    LayoutMath.pressKey("statepop", 1, "statepop");
                }
                if (state.endsWith("2"))
                {
                    String[] entryNames = new String[]
                    {
                        "checkCollect", "deleteCollect", "returnCollect"};
                    // Entries are matched by name prefix. An unmatched entry leaves choice at -1,
                    // so nothing happens.
                    String entry = android.support.v13.app.a_2.f(state, 1, 0);
                    if (entry.startsWith(entryNames[0]))
                    {
                        choice = 1;
                    }
                    else if (entry.startsWith(entryNames[1]))
                    {
                        choice = 2;
                    }
                    else if (entry.startsWith(entryNames[2]))
                    {
                        choice = 0;
                        BaseInput.clearState();
                    }
                    else
                    {
                        choice = -1;
                    }
                }
                if (choice == 0)
                {
                    gameMode = 3;
                }
                else if (choice == 1)
                {
                    // Goes to the favourite stored when the popup was opened.
                    scrollMap(cityPower2 * 64, dataVersion * 64);
                }
                else if (choice == 2)
                {
                    gameMode = 9;
                    DrawHelper.showConfirm(CityBattleScreen.localize(1946, "di_\u63d0\u793a\u5220\u6536\u85cf", (String[][]) null), 0);
                }
            }
            else if (gameMode == 9)
            {
                int choice = DrawHelper.pollConfirm();
                if (choice == 0)
                {
                    // The favourite to delete is taken from the list's current index at the time
                    // the confirm is answered.
                    int index = CityBattleScreen.getListIndex(collectCityListName);
                    AttackPanel.sendAddFavoriteSpace(1, collectIds[index], 1);
                    DrawHelper.showTip(CityBattleScreen.localize(1955, "di_\u63d0\u793a\u6b63\u5220\u6536\u85cf", (String[][]) null));
                    // The panel returns to mode 3 on both answers. The tip is shown only after the
                    // delete request is sent.
                    gameMode = 3;
                }
                else if (choice == 1)
                {
                    gameMode = 3;
                }
            }
            else if (gameMode == 20)
            {
                if (CacheManager.updatePanel() == -1)
                {
                    gameMode = 0;
                }
            }
            else if (gameMode == 10)
            {
                if (updateGameSetUi() == 4)
                {
                    gameMode = 0;
                }
            }
            else if (gameMode == 22)
            {
                if (DrawHelper.isConfirmShowing())
                {
                    DrawHelper.pollConfirm();
                }
            }
            else if (gameMode == 23)
            {
                // Only these two channel and platform pairs use the store panel. All others use
                // the default panel.
                if ((GameData.getChannel().startsWith("appstore") && GameData.getPlatform().startsWith("gamebox")) || (GameData.getChannel().startsWith("gamebox") && GameData.getPlatform().startsWith("inhouse")))
                {
                    if (CacheManager.updateStorePanel() == -1)
                    {
                        gameMode = 0;
                    }
                }
                else if (CacheManager.updateDefaultPanel() == -1)
                {
                    gameMode = 0;
                }
            }
            else if (gameMode == 11)
            {
                int choice = DrawHelper.pollConfirm();
                if (choice == 0)
                {
                    BaseUtil.exit();
                }
                else if (choice == 1)
                {
                    gameMode = 0;
                }
            }
            BaseRes.runActLayer(mapName);
            long now = PageMain.getCurTime();
            //每20秒上报屏幕附近的城池，请求其交战信息
            if (now - lastRefreshTime2 >= 20000L)
            {
                lastRefreshTime2 = now;
                boolean[] nearby = new boolean[cityPositions != null ? cityPositions.length : 0];
                int nearbyCount = 0;
                if (cityPositions != null)
                {
                    for (int k = 0; k < cityPositions.length; ++k)
                    {
                        if (cityPositions[k] != null)
                        {
                            short[] position = cityPositions[k];
                            // Counts each city whose 128x64 box, placed at its position times 64
                            // minus the map offset, gets a result other than 1 from inField
                            // against the screen widened by 100 pixels on every side.
                            if (BaseUtil.inField(position[0] * 64 - offsetX, position[1] * 64 - offsetY, 128, 64, -100, -100, BaseUtil.getScreenW() + 200, BaseUtil.getScreenH() + 200) != 1)
                            {
                                nearby[k] = true;
                                ++nearbyCount;
                            }
                        }
                    }
                }
                String dosName = "reqFightingCity";
                BaseIO.openDos(dosName);
                // The count is written as one byte, so a count above 127 goes out as its low eight
                // bits; 200, for example, is sent as -56. The request is sent even when the count
                // is 0.
                BaseIO.writeByte(dosName, (byte) nearbyCount);
                if (nearbyCount > 0)
                {
                    // cityIds2, cityLabels, cityPower and cityGrid must be at least as long as
                    // cityPositions, because the same index k is used for all of them.
                    for (int k = 0; k < cityPositions.length; ++k)
                    {
                        if (nearby[k])
                        {
                            BaseIO.writeLong(dosName, cityIds2[k]);
                            BaseIO.writeUTF(dosName, cityLabels[k]);
                            BaseIO.writeInt(dosName, cityPower[k][0]);
                            BaseIO.writeShort(dosName, cityGrid[k][0]);
                        }
                    }
                }

                TextUtil2.sendRequest(dosName, dosName, (short) 4114);
            }
            ConnUpdater.update();
        }
    }

    /**
     * Opens the city picked by cityCursor: it enters the city when its data is already loaded, or
     * requests the data first.
     */
    public static void openNetPool()
    {
        // The pool index must be read before cityCursor is cleared to -1.
        byte poolIndex = actionQueue[cityCursor];
        cityCursor = -1;
        gameMode = 0;
        // The current status is saved as the temporary status before the city scene replaces it.
        PageMain.setTempStatus(PageMain.getStatus());
        int loadResult = CityData.checkLoaded(CityData.cities[poolIndex]);
        // Result 0 means the city data is present locally, and result 1 means it has to be fetched
        // first. For any other result the cursor and mode are still reset, but no city opens.
        if (loadResult == 0)
        {
            CityScene.loadCity(CityData.cities[poolIndex]);
            CityScene.init();
            PageMain.setStatus(10);
        }
        else if (loadResult == 1)
        {
            CityScene.requestMode = 0;
            CityScene.requestCity(0, CityData.cities[poolIndex], null);
            DrawHelper.showTip(CityBattleScreen.localize(188, "di_\u8054\u7f51\u57ce\u6c60\u6570\u636e", (String[][]) null));
        }
    }
}
