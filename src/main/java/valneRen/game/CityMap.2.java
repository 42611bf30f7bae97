package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class CityMap {
    public static String[] cityKeys;
    public static short[] candidateX;
    public static int[][] cityPower;
    public static short[] candidateY;
    public static short[][] cityGrid;
    public static int[][] cityCoords;
    public static int[][] cityOffsets;
    public static boolean[] cityFlags;
    public static short[] cityLevels;
    public static long[] cityTimes;
    public static int[][] cityStats;
    public static boolean mapLoaded;
    public static int gameMode;
    public static short[] cityMarks;
    public static int selectedIndex;
    public static long[] cityIds;
    public static int cityCursor;
    public static short[][][] mapTiles;
    public static int layoutMode;
    public static byte[][] tileFlags;
    public static byte[][] labelStates;
    public static byte[] actionQueue;
    public static short[][] itemRects;
    public static byte[][] itemSelections;
    public static boolean active;
    public static int boxLeft;
    public static int boxTop;
    public static int boxWidth;
    public static int boxHeight;
    public static int commandKind;
    public static int onlineBagWidth;
    public static int contentHeight;
    public static short[] onlineBagRect;
    public static long[] cityCaches;
    public static int[] commandRect;
    public static long[] cityIds2;
    public static short[][] cityPositions;
    public static byte[][] cityBlobs;
    public static String[] cityNames2;
    public static short[] mapRect;
    public static byte[] cityByteA;
    public static byte[] cityByteB;
    public static byte[] cityByteC;
    public static int commandFieldIndex;
    public static byte[] cityByteD;
    public static String[] cityLabels;
    public static String[] cityLabels2;
    public static byte[] cityLabelFlags;
    public static String[] cityDescs;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static int cacheLevel2;
    public static int cacheMode;
    public static long lastTime2;
    public static long syncTime;
    public static long cacheTime;
    public static short[] selectedCities;
    public static int cacheOffsetX;
    public static int cacheOffsetY;
    public static int[] cancelRect;
    public static String forceSpriteName;
    public static int viewState;
    public static int layoutGap;
    public static int currentIndex;
    public static String[] itemKeys;
    public static String[][] itemLabels;
    public static short rowHeight;
    public static short itemWidth;
    public static String coorMapName;
    public static String coorBoxName;
    public static int coorPointSpacing;
    public static String commandName;
    public static short selectedCity;
    public static long lastTime;
    public static int tileState;
    public static short filterX;
    public static short filterY;
    public static byte[] dialogModes;
    public static short[][] forceDialogIds;
    public static short[][] forceDialogColors;
    public static int dialogIndex;
    public static short onlineBagSpriteId;
    public static short onlineBagLabelSpriteId;

    public static void initForceMap() {
        BaseRes.clearMap("forcemap", false);
        BaseRes.newMap("forcemap", 3601, 0, 0);
        int mapW = BaseRes.getMapW("forcemap");
        int mapH = BaseRes.getMapH("forcemap");
        // Offsetting by map size minus screen size scrolls the view to the bottom-right corner.
        BaseRes.setMapOffX("forcemap", mapW - screenWidth);
        BaseRes.setMapOffY("forcemap", mapH - screenHeight);
        GameData.GameUtil.setPanelVisible("forceMap", true);
        ButtonUi.CacheManager.addSizedEntry("forceMapswitch", DrawHelper.scaleX(8) + 20, DrawHelper.scaleY(8) + 20);
        ButtonUi.CacheManager.addTextWidget("forceMaplist", 48, 3617, 3617, "", DrawHelper.scaleX(8) + 10);
        ButtonUi.CacheManager.addTextWidget("forceMapselfcity", 48, 2920, 2920, "", DrawHelper.scaleX(8) + 10);
        ButtonUi.CacheManager.addTextWidget("forceMapreturn", 8, 2547, 2547, "", DrawHelper.scaleX(8) + 10);
        int fontHeight = BasePaint.getFontHeight() + 5;
        // Widgets are positioned only while the panel state is 0. In any other state they keep
        // their earlier places.
        if (GameData.GameUtil.getPanelState("forceMap") == 0) {
            int iconW = DrawHelper.scaleX(8);
            int iconH = DrawHelper.scaleY(8);
            int listW = DrawHelper.scaleX(48);
            int listH = DrawHelper.scaleY(48);
            int centerX = (screenWidth - listW) / 2;
            int doubleW = iconW * 2;
            GameData.GameUtil.placeWidget("forceMap", "forceMapswitch", centerX - 60 - doubleW, screenHeight - fontHeight - 7 - iconH);
            GameData.GameUtil.placeWidget("forceMap", "forceMaplist", centerX - iconW, screenHeight - fontHeight - 7 - listH);
            GameData.GameUtil.placeWidget("forceMap", "forceMapselfcity", centerX + 70, screenHeight - fontHeight - 7 - listH);
            GameData.GameUtil.placeWidget("forceMap", "forceMapreturn", centerX + doubleW + 60, screenHeight - fontHeight - 7 - iconH);
        }
        // selectedCity keeps its old value when no id equals lastTime.
        if (cityIds != null) {
            int idx = 0;
            while (true) {
                long[] ids = cityIds;
                if (idx >= ids.length) {
                    break;
                }
                if (ids[idx] == lastTime) {
                    selectedCity = (short) idx;
                    break;
                }
                idx++;
            }
        }
        if (mapTiles != null) {
            int tileRow = 0;
            while (tileRow < mapTiles.length) {
                int tileCol = 0;
                while (true) {
                    short[][][] tiles = mapTiles;
                    // Each row is scanned only until the first tile at (filterX, filterY). Its
                    // flag becomes tileState and the scan moves on to the next row. A later row
                    // that matches overwrites tileState, and a row with no match leaves it
                    // unchanged.
                    if (tileCol < tiles[tileRow].length) {
                        if (tiles[tileRow][tileCol][0] != filterX || tiles[tileRow][tileCol][1] != filterY) {
                            tileCol++;
                            continue;
                        }
                        if ((tileState = tileFlags[tileRow][tileCol]) == 1) {
                            // A flag of 1 is replaced by the length of the returned tile bytes,
                            // narrowed to a byte.
                            tileState = (byte) valneRen.data.CityData.getTileBytes(5, 1).length;
                        }
                    }
                    tileRow++;
                    break;
                }
            }
        }
    }

    public static void computeMapRect() {
        int resHeight = BaseRes.getResHeight(1919, 0);
        int resHeight1 = BaseRes.getResHeight(1919, 0);
        // In layout mode 0 the top is fixed at 50. Otherwise sumFour derives it from the two
        // heights, layoutGap and 10.
        int top = (layoutMode == 0 ? 50 : DrawActions.sumFour(resHeight, layoutGap, resHeight1, 10)) + cacheOffsetY + 3;
        int resWidth = BaseRes.getResWidth(onlineBagSpriteId, 0);
        int left = GameDialogUi.screenWidth - resWidth;
        int resHeight2 = BaseRes.getResHeight(onlineBagSpriteId, 0);
        int height = BaseRes.getResHeight(onlineBagLabelSpriteId, 0) + resHeight2;
        // For region code "109", the rect is moved to x = -1 - 5 * width and y = -1, which puts it
        // left of the screen.
        if (valneRen.data.GameData.getRegionCode().equals("109")) {
            left = -1 - resWidth * 5;
            top = -1;
        }
        // mapRect holds {x, y, w, h}, and its height stacks the bag sprite over the label sprite.
        mapRect = new short[]{(short) (left), (short) (top), (short) (resWidth), (short) (height)};
        valneRen.data.GameData.refreshLayoutData();
    }

    public static void showForceSprite() {
        BaseRes.newSprite(forceSpriteName, 7017, 52, 81, true);
        short flag = valneRen.data.RoleData.flagBits;
        short[] frameIds = new short[]{128, 129, 130, 131, 132, 717, 718, 719};
        BaseRes.playSprite(forceSpriteName, 0, -1);
        BaseRes.moveSprite(forceSpriteName, 39, 80);
        BaseRes.showFrame(forceSpriteName, 0, 0, true);
        // Frame 0 is always shown. The frame whose position in frameIds equals flagBits is shown
        // as well, and with no match only frame 0 appears.
        for (int idx = 0; idx < 8; idx++) {
            if (frameIds[idx] == flag) {
                BaseRes.showFrame(forceSpriteName, 0, idx, true);
            }
        }
    }

    public static void layoutViewRect() {
        cancelRect[2] = DrawHelper.scaleX(14);
        cancelRect[3] = DrawHelper.scaleY(14);
        int[] rect = cancelRect;
        rect[1] = screenHeight - rect[3];
        rect[0] = 0;
        int screenW = screenWidth;
        // Slot 4 is the right-aligned x and slot 5 the centred x. With a 480-wide screen and width
        // 60, they are 420 and 210. cancelRect must already hold at least six slots.
        rect[4] = screenW - rect[2];
        rect[5] = (screenW - rect[2]) / 2;
    }

    public static void initCityPanel() {
        if (valneRen.data.GameData.serverMode == 1) {
            int fontHeight = GameDialogUi.fontHeight;
            // The row height is at least 30: a font height of 20 gives 30, and one of 28 gives 32.
            rowHeight = (short) (fontHeight + 4 > 30 ? fontHeight + 4 : 30);
            itemWidth = (short) (BaseRes.getResWidth(5706, 0) + 6);
        }
        // These arrays are created once, sized to itemKeys, and reused by later calls. itemKeys
        // must not grow after the first call.
        if (actionQueue == null) {
            String[] keys = itemKeys;
            labelStates = new byte[keys.length][];
            actionQueue = new byte[keys.length];
            itemRects = new short[keys.length][];
            itemSelections = new byte[keys.length][];
        }
        currentIndex = 0;
        actionQueue[0] = 0;
        int totalH = rowHeight * itemLabels[0].length;
        short[][] rects = itemRects;
        short[] rect = new short[4];
        rect[0] = 0;
        int screenH = screenHeight;
        // On screens shorter than 320 the list sits flush with the bottom edge. Taller screens
        // keep scaleY(17) + 5 free below it.
        rect[1] = (short) (screenH - (screenH < 320 ? 0 : DrawHelper.scaleY(17) + 5) - totalH);
        rect[2] = itemWidth;
        rect[3] = (short) (totalH);
        // loadCityEntries reads itemRects[0], so this rect must be stored before that call.
        rects[0] = rect;
        loadCityEntries(0);
        String[][] labels = itemLabels;
        int idx = currentIndex;
        int length = labels[idx].length;
        labelStates[idx] = new byte[length];
        itemSelections[0] = new byte[]{0};
        BaseInput.clearState();
    }

    public static void initCitySelect() {
        gameMode = 0;
        layoutViewRect();
        if (valneRen.data.GameData.serverMode != 1) {
            BaseRes.newSprite("citySelect1", 155, 0, 0);
            BaseRes.newSprite("citySelect2", 155, 1, 0);
            BaseRes.playSprite("citySelect1", 0, -1);
            BaseRes.playSprite("citySelect2", 1, -1);
        }
        active = true;
    }

    public static void loadCityEntries(int index) {
        GameData.GameUtil.setPanelVisible(itemKeys[index], true);
        String key = itemKeys[index];
        short[][] rects = itemRects;
        GameData.GameUtil.setBounds(key, rects[index][0], rects[index][1], rects[index][2], rects[index][3]);
        for (int j = 0; j < itemLabels[index].length; j++) {
            String text = itemLabels[index][j];
            // Labels longer than four characters show their first three characters plus "...", so
            // "Capital" shows "Cap...". The widget is still keyed by the full label.
            if (text.length() > 4) {
                text = text.substring(0, 3) + "...";
            }
            ButtonUi.CacheManager.addTextWidget(itemLabels[index][j], 17, -1, -1, text, itemRects[index][2]);
            GameData.GameUtil.addEntry(itemKeys[index], itemLabels[index][j]);
        }
    }

    public static void initOnlineBag() {
        BaseRes.getResHeight(1919, 0);
        BaseRes.getResHeight(2099, 0);
        int resWidth = BaseRes.getResWidth(1926, 0);
        int resHeight2 = BaseRes.getResHeight(1926, 0);
        int resHeight3 = BaseRes.getResHeight(3772, 0);
        int resWidth1 = BaseRes.getResWidth(3772, 0);
        onlineBagWidth = resWidth1;
        contentHeight = resHeight3;
        int centerY = DrawActions.sumFour(resHeight2, 27, resHeight3, 20);
        onlineBagRect = new short[]{
                (short) (resWidth + 56 + 12 - 22 - resWidth1 / 2),
                (short) (centerY - resHeight3 / 2),
                (short) (resWidth1 - 12 + 6),
                (short) (resHeight3 - 6)
        };
        BaseRes.clearSprite("onlinebag", false);
        short[] rect = onlineBagRect;
        short x = rect[0];
        // The sprite is anchored at the rect's centre, using the full sprite width even though the
        // stored rect width is 6 smaller.
        int cx = x + onlineBagWidth / 2;
        short y = rect[1];
        BaseRes.newSprite("onlinebag", 3772, cx, y + contentHeight / 2);
        // A countdown of zero plays animation 1, and any other value plays animation 0.
        if (TaskPage.countdown == 0L) {
            BaseRes.playSprite("onlinebag", 1, -1);
        } else {
            BaseRes.playSprite("onlinebag", 0, -1);
        }
    }

    public static void showCoorDialog() {
        gameMode = 3;
        short[] panel = GameDialogUi.panelRect;
        boxWidth = panel[2] - 10;
        boxHeight = panel[5] - GameDialogUi.gapSize - 10;
        short[] panel2 = GameDialogUi.panelRect;
        boxLeft = panel2[0] + 5;
        boxTop = panel2[4] + GameDialogUi.gapSize + 5;
        GameData.GameUtil.prepareCoorPanel(coorMapName);
        String mapName = coorMapName;
        short[] rect = new short[4];
        short[] panel3 = GameDialogUi.panelRect;
        rect[0] = panel3[0];
        rect[1] = panel3[4];
        rect[2] = panel3[2];
        rect[3] = panel3[5];
        // The three tab entries are added only when ensurePanel returns true.
        if (GameData.GameUtil.ensurePanel(mapName, rect)) {
            GameData.GameUtil.addTextEntry(coorMapName, new short[]{2261, 2260}, GameData.GameUtil.localizeText(2002, "di_\u6807\u9898\u81ea\u6709\u57ce\u6c60", null), false, (byte) 44);
            GameData.GameUtil.addTextEntry(coorMapName, new short[]{2249, 2248}, GameData.GameUtil.localizeText(2003, "di_\u6807\u9898\u9009\u62e9\u5750\u6807", null), false, (byte) 44);
            GameData.GameUtil.addTextEntry(coorMapName, new short[]{2189, 2188}, GameData.GameUtil.localizeText(2168, "di_\u6536\u85cf\u57ce\u6c60", null), false, (byte) 44);
        }
        GameData.GameUtil.setSelected(coorMapName, 0);
        // The box's previous selection is read before its entries are cleared, so that it can be
        // restored after the rebuild. An unknown name falls back to 0.
        int selIndex = GameData.GameUtil.getIndexByName(coorBoxName);
        if (selIndex < 0) {
            selIndex = 0;
        }
        GameData.GameUtil.clearEntries(coorBoxName);
        GameData.GameUtil.setRect(coorBoxName, new short[]{(short) (boxLeft + 5), (short) (boxTop + 5), (short) (boxWidth - 30), (short) (boxHeight - 10)});
        cityCaches = valneRen.data.CityData.loadCityIds();
        // The box gets one item per cached city id.
        for (int i = 0; i < cityCaches.length; i++) {
            GameData.GameUtil.addItem(coorBoxName, coorPointSpacing);
        }
        GameData.GameUtil.selectItem(coorBoxName, selIndex);
        int iconH = DrawHelper.scaleY(8);
        int iconW = DrawHelper.scaleX(8);
        int[] cmd = new int[4];
        commandRect = cmd;
        cmd[0] = boxLeft + 5;
        cmd[1] = boxTop + 5;
        cmd[2] = boxWidth - 10;
        cmd[3] = boxHeight - 10;
        int spacing = valneRen.data.LayoutMath.computeSpacing(iconH, 2, cmd[3], 3);
        int rowY = cmd[1] + spacing;
        GameData.GameUtil.setPanelVisible(commandName, true);
        GameData.GameUtil.getPanelState(commandName);
        int[] fieldRect = commandRect;
        int fieldW = fieldRect[2] - 30 - iconW;
        int startX = fieldRect[0] + 10;
        ButtonUi.CacheManager.addSizedEntry("name_coorCmdname", fieldW, iconH);
        GameData.GameUtil.placeWidget(commandName, "name_coorCmdname", startX, rowY);
        ButtonUi.CacheManager.addTextWidget("name_coorCmdnamesure", 8, 2570, 2570, GameData.GameUtil.localizeText(2004, "di_\u6309\u94ae\u786e\u5b9a", null), iconW);
        String panelName = commandName;
        int[] sureRect = commandRect;
        GameData.GameUtil.placeWidget(panelName, "name_coorCmdnamesure", sureRect[0] + sureRect[2] - 10 - iconW, rowY);
        int nextY = spacing + iconH + rowY;
        int stringWidth = BasePaint.getStringWidth("X:");
        int spaceW = (fieldW - stringWidth * 2 - 10 - iconW) / 4;
        // The coordinate fields are sized to hold twelve wide digits.
        int stringWidth1 = BasePaint.getStringWidth("888888888888");
        ButtonUi.CacheManager.addSizedEntry("name_coorCmdx", stringWidth1, iconH);
        GameData.GameUtil.placeWidget(commandName, "name_coorCmdx", startX + stringWidth + 5, nextY);
        ButtonUi.CacheManager.addSizedEntry("name_coorCmdy", stringWidth1, iconH);
        String panelNameY = commandName;
        int[] yRect = commandRect;
        int baseX = yRect[0];
        // The y field starts just past the horizontal middle of the command area, not counting the
        // button, plus room for its "X:"-wide caption.
        GameData.GameUtil.placeWidget(panelNameY, "name_coorCmdy", baseX + (yRect[2] - iconW - 5) / 2 + 5 + stringWidth + 5, nextY);
        ButtonUi.CacheManager.addTextWidget("name_coorCmdxySure", 8, 2570, 2570, GameData.GameUtil.localizeText(2004, "di_\u6309\u94ae\u786e\u5b9a", null), iconW);
        String panelNameXy = commandName;
        int[] xySureRect = commandRect;
        GameData.GameUtil.placeWidget(panelNameXy, "name_coorCmdxySure", xySureRect[0] + xySureRect[2] - iconW - 10, nextY);
        short panelX = GameDialogUi.panelRect[0];
        int bottomRow = GameDialogUi.bottomY;
        ButtonUi.CacheManager.addTextWidget("name_coorCmdforce", 41, 3616, 3616, "", DrawHelper.scaleX(41));
        GameData.GameUtil.placeWidget(commandName, "name_coorCmdforce", panelX, bottomRow);
        short[] panel4 = GameDialogUi.panelRect;
        int returnX = panel4[0] + panel4[2] - DrawHelper.scaleX(40);
        ButtonUi.CacheManager.addTextWidget("name_coorCmdreturn", 40, 2547, 2547, GameData.GameUtil.localizeText(167, "di_\u6309\u94ae\u8fd4\u56de", null), DrawHelper.scaleX(40));
        GameData.GameUtil.placeWidget(commandName, "name_coorCmdreturn", returnX, bottomRow);
        // These fields are reset so that each opening starts on the first field with no candidate
        // list.
        commandFieldIndex = 0;
        cityLabels2 = null;
        candidateX = null;
        candidateY = null;
        commandKind = 0;
    }

    public static void showDialogPopup(int index) {
        dialogIndex = index;
        int popupW = BaseRes.getResWidth(8126, 0) + 30;
        short popupX = (short) valneRen.data.LayoutMath.computeOffset(popupW, 2);
        // The cast applies before the halving. For a 320-high screen, (320 - 135) / 2 = 92, which
        // centres the fixed 135-high box.
        int popupY = (short) (GameDialogUi.screenHeight - 135) / 2;
        short[][] ids = forceDialogIds;
        String[] texts;
        // A null or empty id row gives the box no label widgets. Otherwise each widget is named by
        // its id in decimal, and all of them share a width taken from the first id's sprite plus
        // 40.
        if (ids[index] == null || ids[index].length <= 0) {
            texts = null;
        } else {
            int labelX = BaseRes.getResWidth(ids[index][0], 0) + 40;
            texts = new String[ids[index].length];
            for (int k = 0; k < forceDialogIds[index].length; k++) {
                texts[k] = forceDialogIds[index][k] + "";
                ButtonUi.CacheManager.addTextWidget(texts[k], 40, forceDialogIds[index][k], forceDialogColors[index][k], null, labelX);
            }
        }
        // Index 0 always passes 1000. Other indexes pass 30000 when their mode is 1, and 0
        // otherwise.
        DrawHelper.drawDialogBox(popupX, popupY, popupW, 135, texts,
                index == 0 ? 1000 : (dialogModes[dialogIndex] == 1 ? 30000 : 0),
                dialogModes[dialogIndex]);
    }

    public static void readCoorData(String path) {
        byte type = BaseIO.readByte(path);
        int x = BaseIO.readInt(path);
        int y = BaseIO.readInt(path);
        // Type 1 ignores the coordinates and opens popup 4 instead. showDialogPopup sets
        // dialogIndex again before it reads dialogModes.
        if (type == 1) {
            dialogIndex = -1;
            showDialogPopup(4);
        } else {
            // The point is offset by half the screen size less a 128x64 margin, and each axis is
            // clamped at 0. For example, with a 480-wide screen and x = 1000, left = 1000 - 176 =
            // 824.
            int left = x - (BaseUtil.getScreenW() - 128) / 2;
            int top = y - (BaseUtil.getScreenH() - 64) / 2;
            setPendingSize(left < 0 ? 0 : left, top < 0 ? 0 : top);
        }
    }

    public static void readCityRecords(String path) {
        short count = BaseIO.readShort(path);
        long[] ids = cityIds2;
        if (ids != null && ids.length > 0) {
            cityFlags = new boolean[ids.length];
        } else {
            cityFlags = new boolean[0];
        }
        // Each position pair marks at most one slot, the first one whose stored position equals
        // it. Flags are rebuilt from false on every call, and slots with a null position are never
        // marked.
        for (int k = 0; k < count; k++) {
            short a = BaseIO.readShort(path);
            short b = BaseIO.readShort(path);
            for (int j = 0; j < cityIds2.length; j++) {
                short[][] positions = cityPositions;
                if (positions[j] != null && positions[j][0] == a && positions[j][1] == b) {
                    cityFlags[j] = true;
                    break;
                }
            }
        }
        short entryCount = BaseIO.readShort(path);
        int n = 0;
        while (n < entryCount) {
            short[] pos = new short[2];
            long id = BaseIO.readLong(path);
            pos[0] = BaseIO.readShort(path);
            pos[1] = BaseIO.readShort(path);
            byte flags0 = BaseIO.readByte(path);
            // the top two bits hold the number of entries, 0 standing for 4
            int bsLen = flags0 >>> 6 & 3;
            if (bsLen == 0) {
                bsLen = 4;
            }
            byte[] bs = new byte[bsLen];
            // The first entry is the low six bits of the flags byte, and each further entry takes
            // one more byte, also cut to six bits. For example, flags0 = (byte) 0x85 gives a
            // length of 2 and bs[0] = 5, and then one more byte is read. The shift acts on the
            // sign-extended int, but the & 3 keeps only bits 6 and 7, so a negative byte still
            // gives 0 to 3.
            bs[0] = (byte) (flags0 & 0x3F);
            for (int m = 1; m < bsLen; m++) {
                bs[m] = (byte) (BaseIO.readByte(path) & 0x3F);
            }
            String tag = BaseIO.readUTF(path);
            byte byteA = BaseIO.readByte(path);
            byte byteB = BaseIO.readByte(path);
            byte byteC = BaseIO.readByte(path);
            byte byteD = BaseIO.readByte(path);
            String label = BaseIO.readUTF(path);
            // The flag byte is in the stream only when the label is non-empty. Reading it in any
            // other case would shift every later field of the record.
            byte labelFlag = !label.equals("") ? BaseIO.readByte(path) : (byte) 0;
            String descA = BaseIO.readUTF(path);
            String descB = BaseIO.readUTF(path);
            int[] ints = new int[]{
                    BaseIO.readInt(path),
                    BaseIO.readInt(path),
                    BaseIO.readInt(path)
            };
            short[] shorts = new short[]{
                    BaseIO.readShort(path),
                    BaseIO.readShort(path)
            };
            int[] ints1 = new int[]{BaseIO.readInt(path), BaseIO.readInt(path)};
            int[] ints2 = new int[]{BaseIO.readInt(path), BaseIO.readInt(path)};
            // These two ints are read and dropped so that the level and time fields that follow
            // stay aligned.
            BaseIO.readInt(path);
            BaseIO.readInt(path);
            short level = BaseIO.readShort(path);
            long time = BaseIO.readLong(path);
            // A record whose id matches no slot is still read in full and then dropped. The loop
            // bound is cityPositions.length but it indexes cityIds2 and every per-city array, so
            // all of them must have the same length.
            for (int x = 0; x < cityPositions.length; x++) {
                long[] idList = cityIds2;
                if (idList[x] == id) {
                    idList[x] = id;
                    cityPositions[x] = pos;
                    cityBlobs[x] = bs;
                    cityNames2[x] = tag;
                    cityByteA[x] = byteA;
                    cityByteB[x] = byteB;
                    cityByteC[x] = byteC;
                    cityByteD[x] = byteD;
                    cityLabels[x] = label;
                    cityLabelFlags[x] = labelFlag;
                    cityDescs[x] = descA;
                    cityKeys[x] = descB;
                    cityPower[x] = ints;
                    cityGrid[x] = shorts;
                    int[][] coords = cityCoords;
                    coords[x] = ints1;
                    cityOffsets[x] = ints2;
                    coords[x] = ints1;
                    cityLevels[x] = level;
                    cityTimes[x] = time;
                    // When CityData also knows this id, the first power value and the first grid
                    // short are copied into its count and level tables.
                    if (valneRen.data.CityData.indexOfCity(id) >= 0) {
                        int firstValue = ints[0];
                        int idxN = valneRen.data.CityData.indexOfCity(id);
                        if (idxN >= 0) {
                            valneRen.data.CityData.cityCounts[idxN] = firstValue;
                        }
                        short firstShort = shorts[0];
                        int idxQ = valneRen.data.CityData.indexOfCity(id);
                        if (idxQ >= 0) {
                            valneRen.data.CityData.cityLevelsShort[idxQ] = firstShort;
                        }
                    }
                    break;
                }
            }
            n++;
        }
    }

    public static void saveCacheData(int x, int y) {
        BaseIO.openDos("cacheData");
        // The header byte is 11 in server mode 1 and 1 otherwise. The coordinates that follow are
        // narrowed to shorts.
        BaseIO.writeByte("cacheData", (byte) ((valneRen.data.GameData.serverMode == 1 ? 10 : 0) + 1));
        BaseIO.writeShort("cacheData", (short) x);
        BaseIO.writeShort("cacheData", (short) y);
        BaseIO.writeByte("cacheData", (byte) cacheLevel2);
        valneRen.data.LayoutMath.writeCacheData("cacheData", (byte) cacheMode, "cacheData", "cacheData", (short) 4104);
    }

    public static void updateCityCoords(long[] ids, int[] values) {
        if (cityIds2 != null) {
            for (int i = 0; i < ids.length; i++) {
                long id = ids[i];
                int value = values[i];
                int contains = BaseMath.isContains(id, cityIds2);
                // The value goes into the third power entry of the matched slot, and separately
                // into CityData when the id is listed there.
                if (contains > 0) {
                    int[] row = cityPower[contains];
                    if (row != null) {
                        row[2] = value;
                    }
                }
                int cityIndex = valneRen.data.CityData.indexOfCity(id);
                if (cityIndex >= 0) {
                    valneRen.data.CityData.cityValues[cityIndex] = value;
                }
            }
        }
        BaseUtil.getCurTime();
    }
}
