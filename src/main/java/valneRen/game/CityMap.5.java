package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

/**
 * Frame logic for the city map: pending steps from other pages, key and pointer input, city
 * selection, map scrolling and buffer block requests.
 */
public class CityMap {

    public static short[] cityLevels;
    
    public static String[] messageQueue;

    public static int gameMode;
    public static short[] selectedCity2;
    public static int selectedIndex;
    public static int subState; 
    public static long lastPoolId;
    public static byte[] cachedMapData;
    public static byte[] byteArrayC2;
    public static long lastSelectTime;

    public static boolean active;

    public static int contentHeight;
    public static int offsetX;
    public static int offsetY;
    /**
     * Each entry holds tile x at [0] and tile y at [1]. Null entries are skipped everywhere.
     */
    public static short[][] cityPositions;
    public static byte[] byteArrayT;
    public static byte[] byteArrayV;
    public static byte[] byteArrayW;

    public static final short[] keyCodes = {4178, 4177, 4181, 4180, 4179};
    public static final short[] pageLevels = {1, 2, 3, 4, 4};

    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    
    public static String mapName;
    public static int tileWidth;
    public static int tileHeight;
    public static long cacheTime3;
    public static short[] cacheRect;
    public static int[] cancelRect;
    /**
     * -1 while no press is in progress.
     */
    public static int cursorX;
    public static int cursorY;
    public static int cursorZ;
    public static int pageIndex;
    public static int pointIndexB0;
    /**
     * A value of -1 at [0] means no tap is pending.
     */
    public static short[] pressedCity;
    public static int hoverIndex;
    public static int cityCursor;
    public static String coorBoxName;
    public static boolean flagB2;

    /**
     * Called once per frame. Order matters: pending steps, then input, selection, scrolling with
     * edge limits, and finally block requests for the new offset.
     */
    public static void update() {
        // restore the map buffer kept aside before the map was switched
        if (cachedMapData != null && BaseExt.getCurPatForm()==3) {
            BaseRes.resetBufferMap(mapName, offsetX, offsetY, cachedMapData);
            BaseRes.resetBufferImage(mapName);
            cachedMapData = null;
            flagB2 = true;
        }
        long nowTime = PageMain.getCurTime();
        // This is compared after input handling; a changed selection resets cacheTime3.
        int prevSelectedIndex = selectedIndex;
        active = true;

        if (cursorZ == 0) {
            if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm()==3) {
                // A nonzero result from chat handling consumes the whole frame.
                if (valneRen.game.ChatPanel.processChat() != 0) {
                    return;
                }
                // run the pending step requested by other pages
                int mallIndex = valneRen.data.GameData.getStepType(0);
                if (mallIndex == 0) {
                    int cityIndex = valneRen.game.FiefMapPage.playerId;
                    long defaultCityId = GameData.GameUtil.getCityIdAt(0);
                    // An out-of-range playerId falls back to the first city.
                    if (cityIndex >= 0 && cityIndex < GameData.GameUtil.getCityList().length) {
                        defaultCityId = GameData.GameUtil.getCityIdAt(cityIndex);
                    }
                    long cityId = defaultCityId;
                    if (getCityIdFromTable(-1, cityId) == 1) {
                        valneRen.game.BuildPage.openCityPanel(1);
                    }
                } else if (mallIndex == 3) {
                    resetMapState(valneRen.data.CountryData.countryKey);
                    gameMode = 6;
                } else if (mallIndex == 4) {
                    long cityId = valneRen.data.GameData.selectedRoleKey;
                    long startKey = GameData.GameUtil.cityKeyList[0];
                    if (cityId >= 0L) {
                        int cityIndexx = GameData.GameUtil.findKeyIndex(cityId);
                        startKey = GameData.GameUtil.cityKeyList[cityIndexx];
                    }
                    // City coordinates are in 64 px tiles; the result is a pixel position.
                    scrollMap(valneRen.data.CityData.getCityX(startKey) * 64, valneRen.data.CityData.getCityY(startKey) * 64);
                } else if (mallIndex == 5) {
                    showCoorDialog();
                } else if (mallIndex == 6) {
                    String[] list = valneRen.data.GameData.pendingArgs;
                    scrollMap(BaseUtil.intValue(list[0]) * 64, BaseUtil.intValue(list[1]) * 64);
                } else if (mallIndex == 7) {
                    PageMain.setTempStatus(PageMain.getStatus());
                    valneRen.gameHD.ArenaPage.reqArenaMain();
                    valneRen.game.DrawHelper.showWaiting(GameData.GameUtil.localize(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));	
                } else if (mallIndex == 8) {
                    gameMode = 4;
                    valneRen.game.LoginFlow.showGameSettings();
                    subState = 23;
                } else if (mallIndex == 9) {
                    if (valneRen.data.RoleData.findCityIndex() >= 4) {
                        valneRen.game.LayoutHelper.submitLocalized(2283, "di_\u5b98\u804c\u8bf4\u660e", null, (byte) 5);
                        valneRen.game.CountryPage.applyIndex = 3;
                    } else {
                        gameMode = 4;
                        valneRen.game.CountryPage.openMemberRank();
                        valneRen.game.CountryPage.setMemberRank(0);
                        subState = 26;
                    }
                } else if (mallIndex == 10) {
                    if (valneRen.data.RoleData.findCityIndex() >= 4) {
                        valneRen.game.LayoutHelper.submitLocalized(2283, "di_\u5b98\u804c\u8bf4\u660e", null, (byte) 5);
                        valneRen.game.CountryPage.applyIndex = 3;
                    } else {
                        gameMode = 4;
                        valneRen.game.CountryPage.openMemberRank();
                        valneRen.game.CountryPage.setMemberRank(0);
                        subState = 26;
                    }
                } else if (mallIndex == 11) {
                    int index = valneRen.data.GameData.pendingIndex;
                    if (index >= 0) {
                        gameMode = 4;
                        subState = 27;
                        valneRen.game.TaskPage.selectTask(index, 0L);
                        valneRen.game.TaskPage.openTask(valneRen.data.GameData.pendingIndex, 0L);
                        valneRen.game.TaskPage.rewardType = 5;
                    }
                } else if (mallIndex == 12) {
                    PageMain.setTempStatus(PageMain.getStatus());
                    long cityId = valneRen.data.GameData.selectedRoleKey;
                    long startKey = GameData.GameUtil.cityKeyList[0];
                    if (cityId >= 0L) {
                        int cityIndexx = GameData.GameUtil.findKeyIndex(cityId);
                        if (cityIndexx >= 0) {
                            startKey = GameData.GameUtil.cityKeyList[cityIndexx];
                        }
                    }
                    int statusx = valneRen.data.CityData.getCityStatus(startKey);
                    if (statusx == 0) {
                        valneRen.game.SupportPanel.setCityId(startKey);
                        valneRen.game.SupportPanel.resetLayout();
                        PageMain.setStatus(10);
                    } else if (statusx == 1) {
                        valneRen.game.SupportPanel.pendingAction = 0;
                        valneRen.game.SupportPanel.requestCityInfo(0, startKey, null);
                        valneRen.game.DrawHelper.showWaiting(GameData.GameUtil.localize(188, "di_\u8054\u7f51\u57ce\u6c60\u6570\u636e", null));
                    }
                } else if (mallIndex == 13) {
                    valneRen.game.BattleInfoPage.open(1, 0);
                    valneRen.game.BattleInfoPage.pendingCommand = 3;
                    valneRen.game.DrawHelper.showWaiting(GameData.GameUtil.localize(1646, "di_\u66f4\u65b0\u4e2d", null));
                } else if (mallIndex == 14) {
                    gameMode = 4;
                    subState = 28;
                    valneRen.game.BattleInfoPage.open(2, 0);
                    valneRen.game.BattleInfoPage.resetPhase();
                } else if (mallIndex == 50) {
                    gameMode = 20;
                } else if (mallIndex == 15) {
                    gameMode = 4;
                    subState = 29;
                    valneRen.game.BuildPage.requestMallGoods(valneRen.data.GameData.pendingValue);
                } else if (mallIndex == 16) {
                    gameMode = 4;
                    subState = 31;
                    valneRen.gameHD.HdRenderer.showMessage(GameData.GameUtil.localize(2284, "di_\u63d0\u793a\u786e\u5b9a\u53d6\u6d88\u72b6\u6001", null)+"\uff1f",0);valneRen.gameHD.HdRenderer.visible=false;
                } else if (mallIndex == 23) {
                    gameMode = 4;
                    subState = 32;
                    valneRen.game.RechargePage.checkAndStart();
                } else if (mallIndex == 24) {
                    PageMain.setStatus(81);
                    valneRen.data.GameData.setPendingTaskId(valneRen.game.TaskPage.awaitedTaskId);
                } else if (mallIndex == 25) {
                    valneRen.game.LoginScreen.requestBulletin(0);
                    gameMode = 4;
                    subState = 33;
                }
                // Steps 4 and 6 have already scrolled the map, so the frame ends before key or
                // drag input can move it again.
                if (mallIndex == 4 || mallIndex == 6) {
                    return;
                }
            } else if (valneRen.gameHD.CityHudScreen.handleInput(0) > 0
                    || valneRen.gameHD.CityHudScreen.stateCode == 2) {
                return;
            }
        }
        // direction bits: 1 left, 2 right, 4 up, 8 down
        int direction = 0;
        int scrollSpeedX = 10;
        int scrollSpeedY = 10;
        if (valneRen.game.ChatPanel.getChatVisibleState() == 0
                && valneRen.data.GameData.mapInputState != 2) {
            // Right is checked first, so it wins when several direction keys are held.
            if (BaseInput.isSingleKeyPressed(8) || BaseInput.isSteadyKeyPressed(8)) {
                direction = 2;//向右
            } else if (BaseInput.isSingleKeyPressed(4) || BaseInput.isSteadyKeyPressed(4)) {
                direction = 1;//向左
            } else if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) {
                direction = 4;//向上
            } else if (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2)) {
                direction = 8;//向下
            } else if (selectedCity2 != null && BaseInput.isSingleKeyPressed(65536)) {
                short[] ptr = selectedCity2;
                if (BaseUtil.inField(ptr[0]*64-offsetX, ptr[1]*64-offsetY, 128, 64, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())!=1) {
                    loadMapLayout();
                }
            } else if (cursorZ == 0 && (BaseInput.isSingleKeyPressed(0x20000)
                    || BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]))) {
                        if (valneRen.data.GameData.mapState != 1) {
                            gameMode = 2;
                            openMenu();
                        }
            } else if (cursorZ == 0 && BaseInput.isSingleKeyPressed(262144)) {
                if (valneRen.data.GameData.mapState == 1 && !valneRen.gameHD.NewHandGuide.shouldShowGuide()) {
                    valneRen.game.DrawHelper.showConfirm(valneRen.game.GameData.GameUtil.localize(2166, "di_\u662f\u9000\u51fa\u6e38\u620f", null) + "?", 0);
                    gameMode = 11;
                } else {
                    PageMain.setTempStatus(PageMain.getStatus());
                    PageMain.setStatus(28);
                    valneRen.gameHD.ShopScreen.initLayout();
                }
                // Input is cleared so the same key press is not handled again next frame.
                BaseInput.clearState();
            } else if (cursorZ == 0 && BaseInput.isSingleKeyPressed(8192)) {
                if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
                    valneRen.data.GameData.onBackKey();
                }
            } else {
                // pointer handling: a press picks a city, a drag scrolls the map
                cursorZ = 0;
                int touchX = BaseInput.getPointX();
                int touchY = BaseInput.getPointY();

                int pointer8 = 0;
                // The first test catches a press anywhere; the second limits it to the screen. A
                // press off screen cancels any pending tap and clears input.
                if (BaseInput.isPointerAction(8, -999, -999, 9999, 9999)) {
                    if (BaseInput.isPointerAction(8, 0, 0, screenWidth, screenHeight)) {
                        pointer8 = 1;
                    } else {
                        pressedCity[0] = -1;
                        BaseInput.clearState();
                    }
                }
                if (pointer8 != 0) {
                    cursorZ = 1;
                    // cursorX of -1 marks the first frame of a press. Later frames treat movement
                    // as a drag.
                    if (cursorX == -1) {
                        cursorX = touchX;
                        cursorY = touchY;
                        pageIndex = touchX;
                        pointIndexB0 = touchY;
                        lastPoolId = nowTime;

                        int ix = 0;
                        while (ix < cityPositions.length) {
                            // The press point is tested as a 1x1 box against each city box, which
                            // is two tiles wide and one tile high. Any result other than 1 counts
                            // as a hit.
                            if (cityPositions[ix] != null
                                    && BaseUtil.inField(cityPositions[ix][0]*tileWidth-offsetX, cityPositions[ix][1]*tileHeight-offsetY, tileWidth*2, tileHeight, pageIndex, pointIndexB0, 1, 1) != 1) {
                                pressedCity[0] = cityPositions[ix][0];
                                pressedCity[1] = cityPositions[ix][1];
                                hoverIndex = ix;
                                selectedCity2 = cityPositions[ix];
                                selectedIndex = ix;
                                break;
                            }
                            ix++;
                        }
                    }
                    else {
                        // Drag speed is the pixel movement since the last frame, so the map
                        // follows the finger. Moving the finger from x 100 to 130 gives speed 30
                        // and bit 1, capped to 20 in mapState 0.
                        scrollSpeedX = BaseMath.abs(cursorX - touchX);
                        scrollSpeedY = BaseMath.abs(cursorY - touchY);
                        if (cursorY < touchY) {
                            direction = 0 + 4;
                        } else if (cursorY > touchY) {
                            direction = 0 + 8;
                        }
                        if (cursorX < touchX) {
                            direction += 1;
                        } else if (cursorX > touchX) {
                            direction += 2;
                        }
                        cursorY = touchY;
                        cursorX = touchX;
                    }
                    // a long or far press is a drag, not a city tap
                    if (nowTime - lastPoolId >= 500L) {
                        pressedCity[0] = -1;
                    }
                    if (BaseMath.abs(touchX - pageIndex) > 50 || BaseMath.abs(touchY - pointIndexB0) > 50) {
                        pressedCity[0] = -1;
                    }
                    // active is false while pressed or scrolling, and set true only when idle.
                    active = false;
                } else {
                    cursorX = -1;
                    cursorY = -1;
                    // On release, a surviving pressedCity[0] with touchX at -1 means the press was
                    // a tap, so the city found on press (hoverIndex) is opened. Otherwise the
                    // release point is searched for a city.
                    if (pressedCity[0] == -1 || touchX != -1) {
                        if (cityPositions != null) {
                            int ix = 0;
                            while (ix < cityPositions.length) {
                                if (cityPositions[ix] != null
                                        && BaseInput.isPointAction(1, cityPositions[ix][0]*tileWidth-offsetX, cityPositions[ix][1]*tileHeight-offsetY, tileWidth*2, tileHeight)) {
                                    pageIndex = touchX;
                                    pointIndexB0 = touchY;
                                	pressedCity[0] = cityPositions[ix][0];
                                	pressedCity[1] = cityPositions[ix][1];
                                    hoverIndex = ix;
                                    selectedCity2 = cityPositions[ix];
                                    selectedIndex = ix;
                                    break;
                                }
                                ix++;
                            }
                        }
                    } else {
                        selectedCity2 = cityPositions[hoverIndex];
                        selectedIndex = hoverIndex;
                        loadMapLayout();
                        pressedCity[0] = -1;
                        BaseInput.clearState();
                    }
                }
            }
        }

        if (direction != 0) {
            active = false;
            // move the selection to the nearest visible city in the given direction
            if (PageMain.getCurTime() - lastSelectTime >= 300L) {
                // Both limits start at 10, so left and right only reach cities at most 10 columns
                // away on the same row. Up and down only reach rows less than 10 away.
                int minDeltaX = 10;
                int minDeltaY = 10;
                int bestIndex = -1;
                for (int i2 = 0; i2 < cityPositions.length; i2++) {
                    if (cityPositions[i2] == null || cityPositions[i2].length < 2) continue;
                    if (selectedCity2 == null || selectedCity2.length < 2) continue;
                    boolean match = false;
                    if (direction == 1 && cityPositions[i2][0] < selectedCity2[0]) {
                        match = true;
                    } else if (direction == 2 && cityPositions[i2][0] > selectedCity2[0]) {
                        match = true;
                    } else if (direction == 4 && cityPositions[i2][1] < selectedCity2[1]) {
                        match = true;
                    } else if (direction == 8 && cityPositions[i2][1] > selectedCity2[1]) {
                        match = true;
                    }
                    if (!match) continue;
                    // The city box is shrunk by a third of a tile on the left, and only a result
                    // of 2 from inField counts. With tileWidth 64 the box starts 21 px in and is
                    // 128 - 42 = 86 px wide.
                    int visibility = BaseUtil.inField(
                            cityPositions[i2][0] * tileWidth - offsetX + tileWidth / 3,
                            cityPositions[i2][1] * tileHeight - offsetY,
                            tileWidth * 2 - tileWidth * 2 / 3,
                            tileHeight,
                            0, 0,
                            screenWidth, screenHeight);
                    if (visibility != 2) continue;

                    if ((direction & 1) == 1 && cityPositions[i2][0] < selectedCity2[0] && cityPositions[i2][1] == selectedCity2[1]
                            && selectedCity2[0] - cityPositions[i2][0] <= minDeltaX) {
                        minDeltaX = selectedCity2[0] - cityPositions[i2][0];
                        bestIndex = i2;
                    }
                    if ((direction & 2) == 2 && cityPositions[i2][0] > selectedCity2[0] && cityPositions[i2][1] == selectedCity2[1]
                            && cityPositions[i2][0] - selectedCity2[0] <= minDeltaX) {
                        minDeltaX = cityPositions[i2][0] - selectedCity2[0];
                        bestIndex = i2;
                    }
                    // Up and down pick the nearest row first, then the smaller horizontal gap.
                    // Because the test is <=, a later entry wins a full tie. From (5,5) going
                    // down, (7,6) then (4,6) both have dy 1, and (4,6) wins with dx 1 against 2.
                    if ((direction & 4) == 4 && cityPositions[i2][1] < selectedCity2[1]) {
                        if (selectedCity2[1] - cityPositions[i2][1] < minDeltaY) {
                            minDeltaY = selectedCity2[1] - cityPositions[i2][1];
                            minDeltaX = BaseMath.abs(cityPositions[i2][0] - selectedCity2[0]);
                            bestIndex = i2;
                        } else if (selectedCity2[1] - cityPositions[i2][1] == minDeltaY
                                && BaseMath.abs(cityPositions[i2][0] - selectedCity2[0]) <= minDeltaX) {
                            minDeltaY = selectedCity2[1] - cityPositions[i2][1];
                            minDeltaX = BaseMath.abs(cityPositions[i2][0] - selectedCity2[0]);
                            bestIndex = i2;
                        }
                    }
                    if ((direction & 8) == 8 && cityPositions[i2][1] > selectedCity2[1]) {
                        if (cityPositions[i2][1] - selectedCity2[1] < minDeltaY) {
                            minDeltaY = cityPositions[i2][1] - selectedCity2[1];
                            minDeltaX = BaseMath.abs(cityPositions[i2][0] - selectedCity2[0]);
                            bestIndex = i2;
                        } else if (cityPositions[i2][1] - selectedCity2[1] == minDeltaY
                                && BaseMath.abs(cityPositions[i2][0] - selectedCity2[0]) <= minDeltaX) {
                            minDeltaY = cityPositions[i2][1] - selectedCity2[1];
                            minDeltaX = BaseMath.abs(cityPositions[i2][0] - selectedCity2[0]);
                            bestIndex = i2;
                        }
                    }
                }
                if (bestIndex >= 0) {
                    selectedCity2 = cityPositions[bestIndex];
                    selectedIndex = bestIndex;
                    lastSelectTime = PageMain.getCurTime();
                }
            }
        } else if (cursorZ == 0) {
            active = true;
        }

        if (valneRen.data.GameData.mapState != 1) {
            int spriteSeries = BaseRes.getSpriteSeries("citySelect2");
            if (byteArrayT != null
                    && spriteSeries != pageLevels[byteArrayT[selectedIndex]]) {
                BaseRes.playSprite("citySelect2", pageLevels[byteArrayT[selectedIndex]], -1);
            }
            BaseRes.runSprite("citySelect1");
            BaseRes.runSprite("citySelect2");
        }

        if (prevSelectedIndex != selectedIndex) {
            cacheTime3 = PageMain.getCurTime();
        }
        if (valneRen.data.GameData.mapState == 0) {
            // In mapState 0 the per-frame scroll is capped at 20 px; key presses use the default
            // of 10.
            if (scrollSpeedX > 20) {
                scrollSpeedX = 20;
            }
            if (scrollSpeedY > 20) {
                scrollSpeedY = 20;
            }
        }
        int mapWidth = BaseRes.getMapW(mapName);
        int mapHeight = BaseRes.getMapH(mapName);

        // keep the last 64 pixels of the map out of reach when scrolling right or down
        if (mapWidth % BaseRes.getBufferMapRectW(mapName) == 0) {
            if ((direction & 2) == 2) {
                if (offsetX + screenWidth >= mapWidth - 64) {
                    direction -= 2;
                } else if (scrollSpeedX > mapWidth - 64 - (offsetX + screenWidth)) {
                    scrollSpeedX = mapWidth - 64 - (offsetX + screenWidth);
                }
            }
        }

        if (mapHeight % BaseRes.getBufferMapRectH(mapName) == 0) {
            if ((direction & 8) == 8) {
                if (offsetY + screenHeight >= mapHeight - 64) {
                    direction -= 8;
                } else if (scrollSpeedY > mapHeight - 64 - (offsetY + screenHeight)) {
                    scrollSpeedY = mapHeight - 64 - (offsetY + screenHeight);
                }
            }
        }
        int moveResult = BaseRes.runMap(mapName, direction, scrollSpeedX, scrollSpeedY);
        offsetX = BaseRes.getMapOffX(mapName);
        offsetY = BaseRes.getMapOffY(mapName);

        // After runMap the offset is clamped so the screen never extends past the map's right or
        // bottom edge. The clamped value is written back to the map.
        if (offsetX + screenWidth > mapWidth) {
            BaseRes.setMapOffX(mapName, ( offsetX = mapWidth - screenWidth));
        }
        if (offsetY + screenHeight > mapHeight) {
            BaseRes.setMapOffY(mapName, ( offsetY = mapHeight - screenHeight));
        }

        // Bit 1 of the runMap result reloads city data, but only if byteArrayC2 exists. Bit 2
        // opens the popup.
        if ((moveResult & 1) == 1 && byteArrayC2 != null) {
            loadCityData();
        }
        if ((moveResult & 2) == 2) {
            showDialogPopup(0);
        }

        // request the map blocks the buffer is missing
        short[][] requestData = BaseRes.getBufferReqDatas(mapName);
        if (requestData != null) {
            BaseIO.openDos("cacheData");
            // The first byte is 10 in mapState 1, else 0. The entry count goes out as a single
            // byte, followed by two shorts per requested block.
            BaseIO.writeByte("cacheData", (byte) ((0) + ((valneRen.data.GameData.mapState == 1) ? 10 : 0)));
            BaseIO.writeByte("cacheData", (byte) requestData.length);
            for (int i = 0; i < requestData.length; i++) {
                BaseIO.writeShort("cacheData", requestData[i][0]);
                BaseIO.writeShort("cacheData", requestData[i][1]);
            }
            valneRen.game.RequestSender.send("cacheData", "cacheData", (short) 4104);
        }
    }

    /**
     * Empty messages are ignored, and a null message throws from equals. The queue is created with
     * 10 slots on first use. The message fills the first free slot and is dropped when all ten are
     * taken.
     */
    static public void addMessage(String message) {
        if (message.equals("")) {
            return;
        }
        if (messageQueue==null) {
            messageQueue = new String[10];
        }
        for (int index = 0; index < 10; index++) {
            if (messageQueue[index] == null) {
                messageQueue[index] = message;
                break;
            }
        }
    }
}
