package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;

// Server reply handlers and list layouts of the BuildPage class.
// Members used here but declared elsewhere in the class:
//   public static int gapSmall
//   public static void layoutSlots()
//   public static void resetSlots()
//   public static void clearSelection()
//   public static void refreshRewards(long cooldown)
//   public static void openCityAction(int kind, long id)
public class BuildPage {
    public static boolean refreshPending;
    public static int[] columnX;
    public static int[] columnY;
    public static long[] selectableIds;
    public static int[] columnW;
    public static long[][] groupedIds;
    public static int[][][] gridValues;
    public static byte tabIndex;
    public static int scrollOffset;
    public static int panelState;
    public static short[] buildIcons;
    public static short[][][] iconFrames;
    public static byte listStateL3;
    public static long[] pendingIds;
    public static long[] ownedTechIds;
    public static short[] titleRect;
    public static short[][][] slotRects;
    public static int rowHeight;
    public static short[] infoRect;
    public static int[] rowValues;
    public static int cursorX;
    public static int[][] cellX;
    public static int[][] cellValues;
    public static int cursorY;
    public static int[][] cellY;
    public static int selectedRow;
    public static byte menuIndex;
    public static int[][] cellW;
    public static int pendingAction;
    public static int[] itemCounts;
    public static int itemTotal;
    public static int[] itemPrices;
    public static byte confirmType;
    public static short buildIconId;
    public static byte focusIndex;
    public static byte viewMode;
    public static int armyCount;
    public static int jumpOffset;
    public static int keyCode;
    public static int maxPage;
    public static int buttonHeight;
    public static long[] expelIds;
    public static int listCursor;
    public static int[] offsetList;
    public static int pageIndex;
    public static String[] labels;
    public static long lastTick;
    public static byte[] queueStates;
    public static byte[] prisonerTypes;
    public static boolean loaded;
    public static short[] prisonerRanks;
    public static int scrollY;
    public static byte[] armyFlags;
    public static short[] borderPos;
    public static byte sortType;
    public static int[] costArray;
    public static short[] detailRect;
    public static byte actionTypeU2;
    public static long[] completeTimes;
    public static short[] btn3Rect;
    public static String pendingText;
    public static String[] prisonerTitles;
    public static short[] footerRect;
    public static byte[] menuRectD;
    public static String[] prisonerDescs;
    public static boolean busyFlagY2;
    public static short prisonerAttack;
    public static int totalCount;
    public static int visibleCount;
    public static short prisonerSpeed;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int lineHeight = BasePaint.getFontHeight();
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static int margin = DrawHelper.scaled(8);
    /**
     * Computed once, during class initialization, from the value gapSmall has at that moment. With
     * gapSmall 5 it is 5 * 2 + 60 = 70.
     */
    public static int panelWidth2 = BuildPage.gapSmall * 2 + 60;
    /**
     * -1 means no slot is selected.
     */
    public static long selectedId = -1L;
    public static final short[][] iconPairs = {{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282},
            {2253, 2252}};
    public static int hoverIndex = -1;
    public static int dragOffset = 0;
    public static int columns = 2;
    public static final int titleBarHeight = BaseRes.getResHeight(1876, 0);
    public static int animFrame = 0;
    public static int pageCount = 1;
    public static byte chosenType = -1;
    public static boolean confirmShown = false;
    public static byte previousState = -2;
    public static byte stateBase = -7;
    public static byte stateAlt = -8;
    public static int countH2 = 0;
    /**
     * Starts empty rather than null, so the selection counts return 0 before any selection is
     * made.
     */
    public static byte[] selectionFlags = new byte[0];
    public static int cachedIndex = 0;
    public static long targetId = -1L;

    public static void readTransferResult(String key) {
        byte action = BaseIO.readByte(key);
        if (action == 0) {
            selectedId = BaseIO.readLong(key);
            lastTick = BaseIO.readLong(key);
            // The tick is narrowed to short before it is stored, so only its low 16 bits reach
            // keyValues.
            GameUtil.keyValues[GameUtil.indexOfSlot(selectedId)] = (short) lastTick;
            if (BaseIO.readByte(key) == 0) {
                BagConfig.loadData(key);
                if (BaseIO.readBoolean(key)) {
                    valneRen.data.CityData.loadCityState(key);
                }
            }
        }
        // The waiting flag is cleared for every code before any message is shown.
        valneRen.game.DrawHelper.waitingResponse = false;
        if (action == -1) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(906, "di_提示没有指定", null));
        } else if (action == -2) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(907, "di_提示迁封无效", null));
        } else if (action == -3) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(908, "di_提示没有空封", null));
        } else if (action == -4) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(909, "di_提示无可迁城", null));
        } else if (action == -5) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(910, "di_提示原封地城池", null));
        } else if (action == -6) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(314, "di_提示其他错误", null));
        } else if (action == -7) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(705, "di_提示基地迁封", null));
        } else if (action == -8) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(137, "di_提示没有城池", null));
        } else if (action == -9) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(911, "di_提示不属于您", null));
        } else if (action == 0) {
            valneRen.game.SocialPage.requestRoleInfo(-1, valneRen.data.RoleData.name);
            openCityAction(0, selectedId);
        } else {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(912, "di_提示迁封失败", null));
        }
        // Only success resets the pending action and lays out the slots again. A failure while
        // cachedIndex is 1 switches the panel to state 8.
        if (action == 0) {
            pendingAction = 0;
            layoutSlots();
        } else if (cachedIndex == 1) {
            panelState = 8;
        }
    }

    /**
     * The first pass counts the cells equal to 3; the second copies the matching idTable ids in
     * the same row-major order. Null rows are skipped in both passes, so the count and the fill
     * agree.
     */
    public static void collectOwnedTechs() {
        int total = 0;
        for (int r = 0; r < GameUtil.byteTables.length; r++) {
            if (GameUtil.byteTables[r] != null) {
                for (int c = 0; c < GameUtil.byteTables[r].length; c++) {
                    if (GameUtil.byteTables[r][c] == 3) total++;
                }
            }
        }
        long[] ids = new long[total];
        int idx = 0;
        for (int r = 0; r < GameUtil.byteTables.length; r++) {
            if (GameUtil.byteTables[r] != null) {
                for (int c = 0; c < GameUtil.byteTables[r].length; c++) {
                    if (GameUtil.byteTables[r][c] == 3) {
                        ids[idx] = GameUtil.idTable[r][c];
                        idx++;
                    }
                }
            }
        }
        ownedTechIds = ids;
        panelHeight = valneRen.game.DrawHelper.areaBottom - 15 - margin;
        panelWidth = valneRen.game.DrawHelper.areaW - 10;
        short[] listRect = {(short) (valneRen.game.DrawHelper.areaX + 5),
            (short) (valneRen.game.DrawHelper.areaY + 5), (short) panelWidth, (short) panelHeight};
        GameUtil.resetList("owntech");
        if (GameUtil.addList("owntech", listRect) == 0 && ownedTechIds != null) {
            for (int i = 0; i < ownedTechIds.length; i++) {
                GameUtil.addItemEntry("owntech", 60);
            }
        }
        // The button sits in the bottom-right corner of the area. With areaX 0, areaW 240 and
        // panelWidth2 70, btnX is 240 - 5 - 70 = 165.
        int btnX = valneRen.game.DrawHelper.areaX + valneRen.game.DrawHelper.areaW - 5 - panelWidth2;
        int btnY = valneRen.game.DrawHelper.areaTop + valneRen.game.DrawHelper.areaH - 3 - margin;
        buildIcons = new short[]{(short) btnX, (short) btnY, (short) panelWidth2, (short) margin};
        listStateL3 = 0;
    }

    public static void readCancelResult(String key) {
        byte action = BaseIO.readByte(key);
        if (action == -3) {
            GameUtil.loadSkillConfig(key);
            valneRen.data.CityData.loadCityState(key);
        } else if (action == -4) {
            GameUtil.loadAddressInfo(BaseIO.readLong(key), key);
        } else if (action == 0) {
            BagConfig.loadData(key);
            valneRen.data.RoleData.accumA = BaseIO.readLong(key);
            valneRen.data.RoleData.accumB = BaseIO.readLong(key);
        }
        // Every code except -5 is followed by a game-data block, so -5 is the only reply that ends
        // after its code.
        if (action != -5) {
            valneRen.data.GameData.loadGameData(key);
        }
        // Only success clears the waiting flag; both paths reset the slots.
        if (action == 0) {
            valneRen.game.DrawHelper.waitingResponse = false;
            resetSlots();
        } else {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(1346, "di_提示取消失败", null));
            resetSlots();
        }
    }

    public static void readRenameResult(String key) {
        byte action = BaseIO.readByte(key);
        if (action == 0) {
            // The id and name are read before the slot lookup, so the stream stays in step even
            // when the slot is missing.
            long id = BaseIO.readLong(key);
            String name = BaseIO.readUTF(key);
            int idx = GameUtil.indexOfSlot(id);
            if (idx >= 0) GameUtil.slotNames[idx] = name;
        }
        // Codes other than 0, 1 and 2 show no message. The pending action is reset and the slots
        // are laid out again for every code.
        if (action == 0) {
            valneRen.game.DrawHelper.waitingResponse = false;
        } else if (action == 1) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(904, "di_提示名称不符", null));
        } else if (action == 2) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(905, "di_提示道具不足", null));
        }
        pendingAction = 0;
        layoutSlots();
    }

    public static void healSoldiers(int maxCount, String reps) {
        // Narrowed to byte, so values above 127 wrap.
        actionTypeU2 = (byte) maxCount;
        pendingText = reps;
        int cmdH = valneRen.game.DrawHelper.scaledSize(40);
        int btnW = valneRen.game.DrawHelper.scaledSize(41);
        String[] regIds = {"healSoldier_heal", "healSoldier_gold", "healSoldier_return"};
        // Old entries are removed first, so repeated calls do not stack duplicate buttons.
        GameUtil.removeEntry("healSoldier", true);
        CacheManager.addButton(regIds[0], 41, 2901, 2901, GameUtil.localize(2230, "di_铜钱治疗", null), btnW);
        CacheManager.addButton(regIds[1], 41, 2876, 2876, GameUtil.localize(2231, "di_黄金治疗", null), btnW);
        CacheManager.addButton(regIds[2], 40, 2547, 2547, "", cmdH);
        if (GameUtil.addCommand("healSoldier") == 0) {
            int baseY = valneRen.game.GameDialogUi.bottomY;
            GameUtil.addEntryWithValues("healSoldier", regIds[0], valneRen.game.GameDialogUi.panelRect[0], baseY);
            // The gold button is centred; with screenWidth 240 and btnW 60 it sits at x 90.
            GameUtil.addEntryWithValues("healSoldier", regIds[1], (screenWidth - btnW) / 2, baseY);
            ButtonRow.addRightAligned(valneRen.game.GameDialogUi.panelRect[0],
                    valneRen.game.GameDialogUi.panelRect[2], cmdH, "healSoldier", regIds[2], baseY);
        }
        busyFlagY2 = false;
    }

    public static void readUseResult(String key) {
        byte action = BaseIO.readByte(key);
        // The message and the game data are sent with every code; the text is shown only when the
        // code is not 0.
        String msg = BaseIO.readUTF(key);
        valneRen.data.GameData.loadGameData(key);
        if (action == 0) {
            valneRen.game.DrawHelper.waitingResponse = false;
        } else {
            valneRen.game.DrawHelper.showTimedMessage(msg, 1);
        }
    }

    public static void readAbandonResult(String key) {
        byte action = BaseIO.readByte(key);
        // Codes 0 and -6 carry the same payload and both take the success path below.
        if (action == 0 || action == -6) {
            GameUtil.loadSkillConfig(key);
            if (BaseIO.readByte(key) == 0) {
                valneRen.data.CityData.loadCityState(key);
            }
            long[] valid = BagConfig.getValidEntries(0);
            long[] times = GameUtil.getActiveTimes();
            if (times.length > 0) {
                long first = times[0];
                int len = valid.length;
                for (int i = 0; i < len; i++) {
                    long t = BagConfig.getLevelTime(0, i);
                    // A valid entry whose level time is not among the active times is reassigned
                    // to the first active time. With no active times, the group ids are left as
                    // they are.
                    if (BaseMath.isContains(t, times) < 0) {
                        BagConfig.groupIds2[0][i] = first;
                    }
                }
            }
        }
        valneRen.game.DrawHelper.waitingResponse = false;
        if (action != 0 && action != -6) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(913, "di_提示弃封失败", null));
            pendingAction = 0;
            layoutSlots();
        } else {
            // Images are always cleared here; other resources are kept only on the j2me platform.
            BaseRes.clearAllImg();
            if (!valneRen.data.GameData.getPlatformName().equals("j2me")) {
                BaseRes.clearRes();
            }
            GameTimer.setPhase(2);
            clearSelection();
            valneRen.game.GameDialogUi.flagP = true;
            BaseInput.clearState();
            long sid = GameUtil.getActiveSlotId(0);
            valneRen.data.GameData.selectedMapId = sid;
            FiefMapPage.mapId = sid;
            FiefMapPage.playerId = GameUtil.indexOfSlot(sid);
            refreshRewards(GameUtil.getActiveSlotId(0));
            int status = CitySelection.status;
            // The first active slot becomes the selected city. A negative id means none, which
            // gives index -1.
            if ((CitySelection.cityId = GameUtil.getActiveSlotId(0)) >= 0L) CitySelection.cityIndex = 0;
            else CitySelection.cityIndex = -1;
        }
    }

    public static void showWoundList() {
        GameUtil.resetList("woundlist");
        short[] listRect = new short[4];
        // The list is inset from btn3Rect: {10, 20, 200, 100} gives {15, 25, 170, 90}.
        listRect[0] = (short) (btn3Rect[0] + 5);
        listRect[1] = (short) (btn3Rect[1] + 5);
        listRect[2] = (short) (btn3Rect[2] - 30);
        listRect[3] = (short) (btn3Rect[3] - 10);
        int idx = GameUtil.indexOfSlot(selectedId);
        queueStates = GameUtil.byteKeys[idx];
        if (GameUtil.addList("woundlist", listRect) == 0 && queueStates != null) {
            for (int i = 0; i < queueStates.length; i++) {
                GameUtil.addItemEntry("woundlist", 55);
            }
        }
        String[] regIds = {"woundlist_healall", "woundlist_dismissall", "woundlist_illu"};
        int btnW = valneRen.game.DrawHelper.scaledSize(41);
        GameUtil.removeEntry("woundlist", true);
        CacheManager.addButton(regIds[0], 41, 2598, 2598, "", btnW);
        CacheManager.addButton(regIds[1], 41, 2597, 2597, "", btnW);
        if (GameUtil.addCommand("woundlist") == 0) {
            CommandBar.addAt(40, borderPos[1] + borderPos[3] - 15, "woundlist", regIds[0], borderPos[0] + 25);
            CommandBar.addAt(40, borderPos[1] + borderPos[3] - 15, "woundlist", regIds[1],
                    TextMetrics.computeWidth(borderPos[2], btnW, 2, borderPos[0]));
        }
        // The cursor starts at the first row each time the list is rebuilt.
        listCursor = 0;
    }

    public static void readItemUse(String key) {
        byte action = BaseIO.readByte(key);
        if (action == -1) {
            GameUtil.loadSkillConfig(key);
            valneRen.data.CityData.loadCityState(key);
        } else if (action == 0) {
            valneRen.data.GameData.loadMapState(key);
            if (BaseIO.readByte(key) == 0) {
                byte slotType = BaseIO.readByte(key);
                // A nested code of 0 means a slot-type payload follows; any other value goes
                // straight to the bag data.
                if (slotType == 3) {
                    valneRen.data.RoleData.rateB = BaseIO.readInt(key);
                    byte count = BaseIO.readByte(key);
                    for (int i = 0; i < count; i++) {
                        // Each record is read in full whether or not its id matches a slot. This
                        // keeps the stream aligned for the next record and for the bag data that
                        // follows.
                        long id = BaseIO.readLong(key);
                        int v = BaseIO.readInt(key);
                        int idx = GameUtil.indexOfSlot(id);
                        if (idx >= 0) GameUtil.slotValues[idx] = v;
                    }
                } else if (slotType == 4) {
                    valneRen.data.RoleData.rateA = BaseIO.readInt(key);
                    byte count = BaseIO.readByte(key);
                    for (int i = 0; i < count; i++) {
                        long id = BaseIO.readLong(key);
                        int v = BaseIO.readInt(key);
                        int idx = GameUtil.indexOfSlot(id);
                        if (idx >= 0) GameUtil.slotExtras[idx] = v;
                    }
                } else if (slotType == 9) {
                    valneRen.data.RoleData.capB = BaseIO.readLong(key);
                } else if (slotType == 14) {
                    byte count = BaseIO.readByte(key);
                    for (int i = 0; i < count; i++) {
                        long id = BaseIO.readLong(key);
                        short g = BaseIO.readShort(key);
                        int t = BaseIO.readInt(key);
                        // Types 14 and 15 look entries up by id in bag group 0, not in the player
                        // slots.
                        int idx = BagConfig.findBitIndex(0, id);
                        if (idx >= 0) {
                            BagConfig.grid[0][idx] = g;
                            BagConfig.creditWidths[0][idx] = t;
                        }
                    }
                } else if (slotType == 15) {
                    byte count = BaseIO.readByte(key);
                    for (int i = 0; i < count; i++) {
                        long id = BaseIO.readLong(key);
                        int h = BaseIO.readInt(key);
                        int idx = BagConfig.findBitIndex(0, id);
                        if (idx >= 0) {
                            BagConfig.houseIntsT[0][idx] = h;
                        }
                    }
                }
            }
            // Bag data follows every successful reply, whatever the nested code or slot type.
            // Unknown slot types read nothing before it.
            BagConfig.loadData(key);
        } else if (action == -2) {
            GameUtil.loadAddressInfo(BaseIO.readLong(key), key);
        }
        if (action == 0) {
            valneRen.game.DrawHelper.waitingResponse = false;
        } else {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(914, "di_提示使用失败", null));
        }
    }

    /**
     * The first pass sizes the array exactly and the second fills it in index order. An index
     * counts only if it lies within both arrays and its flag is exactly 1. Null or empty inputs
     * give an empty array.
     */
    public static long[] getSelectedIds() {
        int total = selectionFlags == null ? 0 : selectionFlags.length;
        int cnt = 0;
        for (int i = 0; i < total; i++) {
            if (selectableIds != null && i < selectableIds.length && selectionFlags[i] == 1) cnt++;
        }
        long[] result = new long[cnt];
        int idx = 0;
        for (int i = 0; i < total; i++) {
            if (selectableIds != null && i < selectableIds.length && selectionFlags[i] == 1) {
                result[idx++] = selectableIds[i];
            }
        }
        return result;
    }

    public static void readCityTroops(String key) {
        long cityId = BaseIO.readLong(key);
        int idx = GameUtil.indexOfSlot(cityId);
        if (idx >= 0) {
            // If the city is not in the slot table, nothing after the id is read, so both troop
            // lists stay in the stream.
            byte tc = BaseIO.readByte(key);
            byte[] sj = new byte[tc];
            int[] js = new int[tc];
            for (int i = 0; i < tc; i++) {
                sj[i] = BaseIO.readByte(key);
                js[i] = BaseIO.readInt(key);
            }
            GameUtil.dropItems[idx] = sj;
            GameUtil.dropCounts[idx] = js;

            byte tc2 = BaseIO.readByte(key);
            byte[] lx = new byte[tc2];
            int[] ls = new int[tc2];
            for (int i = 0; i < tc2; i++) {
                lx[i] = BaseIO.readByte(key);
                ls[i] = BaseIO.readInt(key);
            }
            // These per-slot bytes are what showWoundList later takes as queueStates, one list row
            // per byte.
            GameUtil.byteKeys[idx] = lx;
            GameUtil.dropCountsAlt[idx] = ls;
        }
    }

    public static void sendPrisonerLure(int op, long prisonerId, long cityId, int zoneIdx) {
        // Fields are written as prisonerId, then cityId, then zoneIdx narrowed to one byte. The
        // bytes are copied out before the stream is closed and queued under op.
        BaseIO.openDos("prisonerLure");
        BaseIO.writeLong("prisonerLure", prisonerId);
        BaseIO.writeLong("prisonerLure", cityId);
        BaseIO.writeByte("prisonerLure", (byte) zoneIdx);
        byte[] data = BaseIO.dos2DataArray("prisonerLure");
        BaseIO.closeDos("prisonerLure");
        GameUtil.registerPending((short) op, data);
    }

    /**
     * Counts flags alone, so the result can exceed the length of getSelectedIds when
     * selectionFlags is longer than selectableIds.
     */
    public static int countSelected() {
        int total = selectionFlags == null ? 0 : selectionFlags.length;
        int cnt = 0;
        for (int i = 0; i < total; i++) {
            if (selectionFlags[i] == 1) cnt++;
        }
        return cnt;
    }

    public static void readGarrison(String key) {
        armyCount = BaseIO.readShort(key);
        jumpOffset = BaseIO.readShort(key);
        prisonerAttack = BaseIO.readShort(key);
        prisonerSpeed = BaseIO.readShort(key);
        keyCode = BaseIO.readInt(key);
        maxPage = BaseIO.readByte(key);
        buttonHeight = BaseIO.readByte(key);
        byte count = BaseIO.readByte(key);
        expelIds = new long[count];
        offsetList = new int[count];
        labels = new String[count];
        prisonerRanks = new short[count];
        prisonerTypes = new byte[count];
        armyFlags = new byte[count];
        costArray = new int[count];
        completeTimes = new long[count];
        prisonerTitles = new String[count];
        menuRectD = new byte[count];
        prisonerDescs = new String[count];
        // Each record is eleven fields read in exactly this order. The arrays are replaced on
        // every call, so a count of 0 leaves them all empty.
        for (int i = 0; i < count; i++) {
            expelIds[i] = BaseIO.readLong(key);
            offsetList[i] = BaseIO.readInt(key);
            labels[i] = BaseIO.readUTF(key);
            prisonerRanks[i] = BaseIO.readShort(key);
            prisonerTypes[i] = BaseIO.readByte(key);
            armyFlags[i] = BaseIO.readByte(key);
            costArray[i] = BaseIO.readInt(key);
            completeTimes[i] = BaseIO.readLong(key);
            prisonerTitles[i] = BaseIO.readUTF(key);
            menuRectD[i] = BaseIO.readByte(key);
            prisonerDescs[i] = BaseIO.readUTF(key);
        }
        // With no pending action, only the garrison list is rebuilt. Otherwise the waiting flag is
        // cleared and the item list is built as well.
        if (pendingAction == 0) {
            GameUtil.resetList("garrison");
            short[] listRect = new short[4];
            listRect[0] = (short) (btn3Rect[0] + 5);
            // The garrison list starts below the header image, a 15-pixel gap, the panel and a
            // scaled 48-pixel band. With btn3Rect[1] 20, image height 30, panelHeight 100 and
            // scaled(48) 48, it starts at 20 + 5 + 30 + 15 + 100 + 48 = 218.
            listRect[1] = (short) (btn3Rect[1] + 5 + BaseRes.getResHeight(2482, 0) + 5 + 10
                    + panelHeight + valneRen.game.DrawHelper.scaled(48));
            listRect[2] = (short) (btn3Rect[2] - 30);
            listRect[3] = (short) listHeight;
            if (GameUtil.addList("garrison", listRect) == 0) {
                // For city index 5, when selectedId is not contained, the list is created but gets
                // no rows.
                if (valneRen.data.RoleData.findCityIndex() == 5 && !GameUtil.containsId(selectedId)) {
                    return;
                }
                for (int i = 0; i < expelIds.length; i++) {
                    GameUtil.addItemEntry("garrison", buildIconId);
                }
            }
        } else {
            valneRen.game.DrawHelper.waitingResponse = false;
            countH2 = 0;
            GameUtil.resetList("itemlist");
            short[] listRect = new short[4];
            listRect[0] = (short) (valneRen.game.DrawHelper.areaX + 5);
            listRect[1] = (short) (valneRen.game.DrawHelper.areaY + 5);
            listRect[2] = (short) (valneRen.game.DrawHelper.areaW - 30);
            listRect[3] = (short) (valneRen.game.DrawHelper.areaBottom - 15 - margin);
            if (GameUtil.addList("itemlist", listRect) == 0) {
                for (int i = 0; i < expelIds.length; i++) {
                    GameUtil.addItemEntry("itemlist", rowHeight);
                }
            }
            GameUtil.resetList("garrison");
            short[] garrisonRect = new short[4];
            garrisonRect[0] = (short) (btn3Rect[0] + 5);
            garrisonRect[1] = (short) (btn3Rect[1] + 5 + BaseRes.getResHeight(2482, 0) + 5 + 10
                    + panelHeight + valneRen.game.DrawHelper.scaled(48));
            garrisonRect[2] = (short) (btn3Rect[2] - 30);
            garrisonRect[3] = (short) listHeight;
            if (GameUtil.addList("garrison", garrisonRect) == 0) {
                if (valneRen.data.RoleData.findCityIndex() == 5 && !GameUtil.containsId(selectedId)) return;
                for (int i = 0; i < expelIds.length; i++) {
                    GameUtil.addItemEntry("garrison", buildIconId);
                }
            }
        }
    }

    public static void readGiveUpResult(String key) {
        byte action = BaseIO.readByte(key);
        if (action == 0) {
            // Slot tables for group 0 are reloaded only on success.
            BagConfig.loadSlotTables(0, key);
        }
        valneRen.game.DrawHelper.waitingResponse = false;
        if (action != 0) {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(702, "di_提示放弃失败", null));
        } else {
            valneRen.game.DrawHelper.showMessage(GameUtil.localize(938, "di_提示放弃成功", null));
        }
        pendingAction = 0;
        GeneralPanel.initNameLayout((byte) 0);
        // When the city page flow is active, the panel for phase 1 or 3 is told whether the
        // give-up succeeded.
        if (CityPageFlow.active) {
            int phase = CityPageFlow.counter;
            if (phase == 1) {
                valneRen.gameHD.GeneralManagerPanel.resetCommandState(action == 0);
            } else if (phase == 3) {
                valneRen.gameHD.GeneralManagerPage.resetState(action == 0);
            }
        }
    }
}
