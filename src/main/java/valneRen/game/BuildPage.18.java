package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import app.dialog.DialogHelper;
import text.TextHelper;
import ui.UiManager;
import valneRen.data.PlayerData;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * Static state and network handlers for the build page. Every field is shared, so a handler that
 * changes one also changes what the next draw reads.
 */
public class BuildPage {
    public static int activeTab;
    public static int[] buildBytes;
    public static int[] slotValues;
    public static long[][] hireSlots;
    public static int[] cellBounds;
    public static int scrollOffset3;
    public static short[] armyIcons;
    public static short[][][] levelTable;
    public static long[] cooldownMs;
    public static short[] actionRects;
    public static int confirmIndex;
    public static int buildProgress;
    public static int focusIndex;
    public static byte barFlag;
    public static int[][] gridCells;
    public static int pendingAction;
    public static int[] slotStates;
    public static int bannerY;
    public static int[] slotCounts;
    public static byte colorIndex;
    public static int[] slotKinds;
    public static int buildLevel;
    public static short selectedType;
    public static int buildIconId;
    public static short[] btn3Rect;
    public static int pageIndex;
    public static short[] propIds;
    public static int pageOffset2;
    public static long lastTick;
    public static int selectedRow;
    public static short[] btn4Rect;
    public static byte bagIndex;
    public static byte[] woundFlags;
    public static short[] buildIcons;
    public static short[] itemIds;
    public static int[] amountArray;
    public static short[] panelRect;
    public static int buildTabIndex;
    public static int listHeight2;
    public static int woundCount;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int lineHeight = BasePaint.getFontHeight();
    /**
     * Scales with screen height against a 320-pixel base, e.g. a 640-pixel screen gives 10. It is
     * computed once at class load, so a later change to screenHeight does not update it.
     */
    public static int panelScale = BuildPage.screenHeight * 5 / 320;
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static long selectedId = -1L;
    public static int lastIndex = -1;
    public static int pageSize = 2;
    public static int buildCursor = 0;
    public static short[] cancelCosts = {1, 2, 3, 4, 5, 6, 8};
    public static int activeFlag = 1;
    public static byte cancelIndex = 0;
    public static int employMode = -1;
    public static int woundCapacity = 1;
    public static byte noAction = -1;
    public static byte confirmCode = 1;
    public static byte dismissAction = 2;
    public static boolean dirty = false;
    public static byte leftSoftKey = -6;
    public static byte rightSoftKey = -7;
    /**
     * Index into hireSlots for drawSlots. The -1 start means no row is chosen yet.
     */
    public static int unitSlotMask = -1;
    public static int eventIndex = 0;

    // Lays out the slot buttons of the given page, three slots per page.
    public static void drawSlots(int pageNum) {
        long[][] allSlots = hireSlots;
        int mask = unitSlotMask;
        int n = 0;
        if (allSlots != null && mask < allSlots.length && allSlots[mask] != null) {
            n = allSlots[mask].length;
        }
        // Page count at three slots per page, rounded up and never below 1. For example, 7 slots
        // give 3 pages, 6 give 2 and 0 give 1.
        focusIndex = n == 0 ? 1 : n / 3 + (n % 3 == 0 ? 0 : 1);
        if (pageNum < 1) {
            pageNum = 1;
        }
        // buildProgress keeps the current page within 1..focusIndex.
        buildProgress = pageNum > focusIndex ? focusIndex : pageNum;
        int btnW = valneRen.gameHD.ButtonMetrics.lineSpan(2);
        int btnH = valneRen.gameHD.ButtonMetrics.iconSpan(2);
        // Three equal columns after 40 pixels of spacing: a 10-pixel left margin, two 10-pixel
        // gaps and a 10-pixel right margin. For example, a width of 340 gives columns of 100.
        buildTabIndex = (amountArray[2] - 40) / 3;
        listHeight2 = amountArray[3] - 10 - 5 - 5 - btnH;
        ButtonDrawer.setVisible("E_Right_CMD", true);
        if (ButtonDrawer.getFlag("E_Right_CMD") == 0) {
            int x = amountArray[0] + 10;
            int y = valneRen.data.CommonUtil.layoutY(amountArray[1], listHeight2, 5, btnH);
            // Slots left from the start of this page, capped at 3 and floored at 0. For example, 7
            // slots on page 3 give 1 button.
            int count = n - (buildProgress - 1) * 3;
            int maxSlots = 3;
            if (count <= 3) {
                maxSlots = count < 0 ? 0 : count;
            }
            for (int i = 0; i < maxSlots; ++i) {
                String btnId = "E_Right_CMD" + i;
                ButtonDrawer.setFrame(btnId, 2, 10617, 10617);
                // Centres each button inside its column. The x step below then skips one column
                // and one gap.
                ButtonDrawer.setPosition("E_Right_CMD", btnId, (buildTabIndex - btnW) / 2 + x, y);
                x += buildTabIndex + 10;
            }
        }
    }

    public static void onBuildResult(String response) {
        byte type = BaseIO.readByte(response);
        // -1 reloads the skill and city config, and only 0 counts as success. A -1 still ends in
        // the failure message below.
        if (type == -1) {
            GameData.loadSkillConfig(response);
            valneRen.data.CityData.loadCities(response);
        } else if (type == 0) {
            PlayerData.loadData(response);
            long slotId = BaseIO.readLong(response);
            int idx = GameData.indexOfSlot(slotId);
            // The build type and events are read only for a known slot. For an unknown slot the
            // rest of the response is left unread.
            if (idx >= 0) {
                short buildType = BaseIO.readShort(response);
                GameData.cityShorts[idx] = (short) buildType;
                GameData.loadEvents(idx, response);
            }
        }
        if (type == 0) {
            String msg = TextHelper.localizeText(722, "di_提示粮食增产", null, new StringBuilder(), "25%");
            int buffVal = 0;
            // The boost shown depends on the selected prop: 25% by default, 50% for 103 or 104,
            // 100% for 352. buffVal (0, 1 or 2) picks the matching remaining-time calculation.
            if (propIds[eventIndex] == 103 || propIds[eventIndex] == 104) {
                buffVal = 1;
                msg = TextHelper.localizeText(722, "di_提示粮食增产", null, new StringBuilder(), "50%");
            } else if (propIds[eventIndex] == 352) {
                buffVal = 2;
                msg = TextHelper.localizeText(722, "di_提示粮食增产", null, new StringBuilder(), "100%");
            }
            StringBuilder builder = android.support.v13.app.a_2.q(msg, "\n");
            TextHelper.appendLocalized(1805, "di_标题剩余时间", null, builder, ":");
            UiManager.showError(builder.append(UiManager.formatTime(GameData.getRemainingSeconds2(pageOffset2, buffVal))).append("\n").toString());
        } else {
            UiManager.showError(GameData.localize(902, "di_提示增产失败", null));
        }
    }

    public static void onRenameResult(String response) {
        byte errorCode = BaseIO.readByte(response);
        String msg = BaseIO.readUTF(response);
        // Codes 0 and 1 reload both slot tables and show the guide message. Any other code reloads
        // only table 1.
        if (errorCode == 0 || errorCode == 1) {
            PlayerData.loadSlotTables(0, response);
            PlayerData.loadSlotTables(1, response);
            int guideState = GuideEvents.state;
            GuideEvents.showMessage("获得名将");
        } else {
            PlayerData.loadSlotTables(1, response);
        }
        // A non-empty message from the server is shown as is. Only an empty one is replaced by the
        // text for the error code, and unknown codes get the generic failure text.
        if (msg.equals("")) {
            if (errorCode == -1) {
                msg = GameData.localize(930, "di_提示俘虏不在", null);
            } else if (errorCode == -2) {
                msg = GameData.localize(1349, "di_提示武将上限", null);
            } else if (errorCode == -3) {
                msg = GameData.localize(2275, "di_提示劝降频率过快", null);
            } else if (errorCode == -4) {
                msg = GameData.localize(2276, "di_提示营救频率过快", null);
            } else if (errorCode == -5) {
                msg = GameData.localize(201, "di_提示铜钱不足", null);
            } else if (errorCode == -6) {
                msg = GameData.localize(2098, "di_黄金不足", null);
            } else if (errorCode == -7) {
                msg = GameData.localize(2277, "di_提示劝降失败将领没逃", null);
            } else if (errorCode == -8) {
                msg = GameData.localize(2278, "di_提示劝降失败将领逃跑", null);
            } else if (errorCode == -9) {
                msg = GameData.localize(2279, "di_提示营救失败没有突围", null);
            } else if (errorCode == -10) {
                msg = GameData.localize(2280, "di_提示营救失败突围失败", null);
            } else if (errorCode == -11) {
                msg = GameData.localize(2281, "di_提示劝降超时", null);
            } else if (errorCode == -20) {
                msg = GameData.localize(935, "di_提示已被劝降", null);
            } else {
                msg = GameData.localize(2282, "di_提示劝降失败", null);
            }
        }
        // Code 1 succeeds without a dialog.
        if (errorCode != 1) {
            UiManager.showDialog(msg, 1);
        }
        UiManager.inProgress = false;
        pendingAction = 0;
        finishRequest();
    }

    public static void onDemolishResult(String response) {
        byte result = BaseIO.readByte(response);
        if (result == -1) {
            GameData.loadSkillConfig(response);
            valneRen.data.CityData.loadCities(response);
        } else if (result == 0 || result == -2) {
            GameData.loadAddressInfo(BaseIO.readLong(response), response);
            if (result == 0) {
                PlayerData.loadData(response);
            }
        }
        if (result == 0) {
            UiManager.inProgress = false;
            updateBuildTabs();
        } else {
            UiManager.showError(GameData.localize(915, "di_提示拆除失败", null));
        }
    }

    public static int getSelectedIndex() {
        return GameData.indexOfSlot(selectedId);
    }

    public static void onEmployCancelled(String response) {
        byte errorCode = BaseIO.readByte(response);
        if (errorCode == 0) {
            PlayerData.loadSlotTables(1, response);
        }
        UiManager.inProgress = false;
        if (errorCode != 0) {
            UiManager.showDialog(GameData.localize(933, "di_提示释放失败", null), 1);
        } else {
            UiManager.showDialog(GameData.localize(934, "di_提示释放成功", null), 1);
        }
        UiManager.inProgress = false;
        pendingAction = 0;
        finishRequest();
    }

    /**
     * Field order is slot id, item id, target id, extra. itemId is cut to a short on the wire.
     */
    public static void sendBuildItemUse(int command, long slotId, int itemId, long targetId, short extra) {
        BaseIO.openDos("buildItemUse");
        BaseIO.writeLong("buildItemUse", slotId);
        BaseIO.writeShort("buildItemUse", (short) itemId);
        BaseIO.writeLong("buildItemUse", targetId);
        BaseIO.writeShort("buildItemUse", extra);
        byte[] data = BaseIO.dos2DataArray("buildItemUse");
        BaseIO.closeDos("buildItemUse");
        GameData.registerPending((short) command, data);
    }

    /**
     * Field order is long id, byte type, short soldier id, int amount. The request goes out under
     * command 4656 with flag as a byte.
     */
    public static void sendGeneralWithSoldier(long generalId, int type, int soldierId, int amount, int flag) {
        BaseIO.openDos("generalWithSoldier");
        BaseIO.writeLong("generalWithSoldier", generalId);
        BaseIO.writeByte("generalWithSoldier", (byte) type);
        BaseIO.writeShort("generalWithSoldier", (short) soldierId);
        BaseIO.writeInt("generalWithSoldier", amount);
        valneRen.data.CommonUtil.sendRequest("generalWithSoldier", (byte) flag, "generalWithSoldier", "generalWithSoldier",
                (short) 4656);
    }

    public static void onHealResult(String data) {
        byte healed = BaseIO.readByte(data);
        boolean troopsUpdated = BaseIO.readBoolean(data);
        // The boolean decides whether the response holds full slot tables or a single record, so
        // it must be read before either.
        if (troopsUpdated) {
            PlayerData.loadSlotTables(0, data);
        } else {
            PlayerData.loadRecord(0, data);
        }
        UiManager.inProgress = false;
        boolean troopRestored = false;
        // Code 1 shows no dialog, -20 means already persuaded, 0 is a successful rescue, and any
        // other code is a failure.
        if (healed != 1) {
            if (healed == -20) {
                UiManager.showDialog(GameData.localize(935, "di_提示已被劝降", null), 1);
            } else if (healed == 0) {
                UiManager.showDialog(GameData.localize(936, "di_提示营救成功", null), 1);
                troopRestored = true;
            } else {
                UiManager.showDialog(GameData.localize(937, "di_提示营救失败", null), 1);
            }
        }
        pendingAction = 0;
        MenuFlow.resetFlow((byte) 0);
        if (DialogHelper.active) {
            if (DialogHelper.mode == 1) {
                valneRen.gameHD.CommandPanel.resetCommandState(false);
            } else if (DialogHelper.mode == 3) {
                valneRen.gameHD.StatePanel.resetState(false);
            }
        }
        // The guide message is shown only after the menu flow and dialog state are reset, and only
        // on success.
        if (troopRestored) {
            int guideState = GuideEvents.state;
            GuideEvents.showMessage("营救成功");
        }
    }

    public static void onAddQueueResult(String response) {
        byte result = BaseIO.readByte(response);
        if (result == -1) {
            GameData.loadSkillConfig(response);
            valneRen.data.CityData.loadCities(response);
        } else if (result == 0) {
            PlayerData.loadData(response);
            long slotId = BaseIO.readLong(response);
            int idx = GameData.indexOfSlot(slotId);
            if (idx >= 0) {
                // Skips one byte in front of the event data.
                BaseIO.readByte(response);
                GameData.loadEvents(idx, response);
            }
        }
        if (result == 0) {
            UiManager.showInfo(GameData.localize(2609, "di_增加建筑列队成功", null) + GameData.getRemainingCount(pageOffset2) + "\n" + GameData.localize(1805, "di_标题剩余时间", null) + ":" + UiManager.formatTime(GameData.getCooldownSeconds(pageOffset2, 0)), 1);
        } else {
            UiManager.showError(GameData.localize(1339, "di_提示增加失败", null));
        }
    }

    public static void onTreatResult(String response) {
        byte result = BaseIO.readByte(response);
        // Two longs are read and discarded to reach the flag byte that tells whether troop data
        // follows.
        BaseIO.readLong(response);
        BaseIO.readLong(response);
        if (BaseIO.readByte(response) == 0) {
            readCityTroops(response);
        }
        // The wound list is refreshed whether or not the treatment succeeded.
        refreshWoundList();
        if (result == 0) {
            UiManager.inProgress = false;
        } else {
            // -1 adds the copper shortage text and -3 the gold shortage text to the failure
            // message. Unknown codes show an empty string.
            UiManager.showError(result == -1
                    ? MessageUtil.joinLocalized(201, "di_提示铜钱不足", null, new StringBuilder(), 929,
                    "di_提示治疗失败", null)
                    : result == -2 ? GameData.localize(929, "di_提示治疗失败", null)
                    : result == -3
                    ? MessageUtil.joinLocalized(2098, "di_黄金不足", null, new StringBuilder(), 929,
                    "di_提示治疗失败", null) : "");
        }
    }

    public static void sendEmployCtrl(byte scheme, byte level, long category, long count) {
        // dirty is set before the request is sent.
        dirty = true;
        BaseIO.openDos("reqEmplyCtrl");
        BaseIO.writeByte("reqEmplyCtrl", scheme);
        BaseIO.writeByte("reqEmplyCtrl", level);
        BaseIO.writeLong("reqEmplyCtrl", category);
        BaseIO.writeLong("reqEmplyCtrl", count);
        byte[] data = BaseIO.dos2DataArray("reqEmplyCtrl");
        BaseIO.closeDos("reqEmplyCtrl");
        GameData.registerPending((short) 25170, data);
        // 0 refreshes, confirmCode hires and dismissAction dismisses. These are mutable statics,
        // so the toast follows their current values. Any other scheme sends with no toast.
        if (scheme == 0) {
            UiManager.showToast(GameData.localize(2633, "di_刷新佣兵部队", null));
        } else if (scheme == confirmCode) {
            UiManager.showToast(GameData.localize(2634, "di_雇佣佣兵部队", null));
        } else if (scheme == dismissAction) {
            UiManager.showToast(GameData.localize(2635, "di_解雇佣兵部队", null));
        }
    }

    public static void onCityAction(String response) {
        byte errorCode = BaseIO.readByte(response);
        if (errorCode == -1) {
            GameData.loadSkillConfig(response);
            valneRen.data.CityData.loadCities(response);
        } else if (errorCode == 0 || errorCode == -2) {
            GameData.loadAddressInfo(BaseIO.readLong(response), response);
            if (errorCode == 0) {
                PlayerData.loadData(response);
            }
        }
        if (errorCode == 0) {
            UiManager.inProgress = false;
        } else {
            UiManager.showError(GameData.localize(914, "di_提示使用失败", null));
        }
    }

    public static void sendGeneralSoldierRequest(long generalId, int type, int value) {
        BaseIO.openDos("generalWithSoldier");
        BaseIO.writeLong("generalWithSoldier", generalId);
        BaseIO.writeByte("generalWithSoldier", (byte) type);
        // value travels as a short under command 4658.
        TextHelper.sendShortRequest("generalWithSoldier", (short) value, "generalWithSoldier", "generalWithSoldier", (short) 4658);
    }

    public static void requestEmployInfo(long id) {
        dirty = true;
        BaseIO.openDos("reqEmplyInfo");
        BaseIO.writeLong("reqEmplyInfo", id);
        byte[] data = BaseIO.dos2DataArray("reqEmplyInfo");
        BaseIO.closeDos("reqEmplyInfo");
        GameData.registerPending((short) 25168, data);
        UiManager.showToast(GameData.localize(53, "di_联网数据请求", null));
    }

    public static void selectBuild(long slotId, int slotIdx) {
        // Rewards are refreshed before the status is looked up for this slot.
        refreshRewards(slotId);
        buildCursor = slotIdx;
        int idx = GameData.indexOfSlot(slotId);
        int status = GameData.getStatus(idx, slotIdx);
        // Status 0 to 3 each set their own buildLevel and bannerY pair. Any other status leaves
        // both unchanged.
        if (status == 0) {
            buildLevel = 1;
            bannerY = 4;
            drawCosts();
            BottomBar.refreshNeeded = true;
        } else if (status == 1) {
            // Status 1 gets buildLevel 0 while the flag is below the allowed count for this slot's
            // byte, and 11 once it reaches that count.
            if (GameData.flagAt(idx, slotIdx) < GameData.getCountById(slotId, GameData.getByte(idx, slotIdx))) {
                buildLevel = 0;
            } else {
                buildLevel = 11;
            }
            BottomBar.refreshNeeded = true;
            updateCosts();
            bannerY = 3;
        } else if (status == 2) {
            buildLevel = 2;
            bannerY = 1;
            openBuildPanel();
        } else if (status == 3) {
            buildLevel = 10;
            openBuildPanel();
            bannerY = 1;
        }
    }

    public static void onRecoverResult(String data) {
        if (BaseIO.readByte(data) == 0) {
            readCityTroops(data);
        }
        UiManager.inProgress = false;
        refreshWoundList();
    }

    public static void requestFiefInfo(int type, long id) {
        BaseIO.openDos("reqFiefInfo");
        BaseIO.writeByte("reqFiefInfo", (byte) type);
        BaseIO.writeLong("reqFiefInfo", id);
        byte[] data = BaseIO.dos2DataArray("reqFiefInfo");
        BaseIO.closeDos("reqFiefInfo");
        GameData.registerPending((short) 4678, data);
    }

    public static void sendFiefMove(int type, long id, int position, int value) {
        BaseIO.openDos("fiefMove");
        BaseIO.writeByte("fiefMove", (byte) type);
        BaseIO.writeLong("fiefMove", id);
        BaseIO.writeShort("fiefMove", (short) position);
        TextHelper.sendShortRequest("fiefMove", (short) value, "fiefMove", "fiefMove", (short) 4608);
    }

    public static void refreshBuildPanel() {
        clearSelection();
        // -1 in pageOffset2 means no current slot, so the first one is used.
        if (pageOffset2 == -1) {
            refreshRewards(GameData.getFirstId(0));
        }
        initTabs();
        BottomBar.setVisible(false);
    }

    public static void onSyncResult(String response) {
        byte result = BaseIO.readByte(response);
        if (result == 0) {
            long slotId = BaseIO.readLong(response);
            // A negative slot id carries no entry data and is skipped.
            if (slotId >= 0) {
                GameData.loadEntry(slotId, response);
                GameData.loadAddressInfo(slotId, response);
            }
        }
    }

    public static void refreshLevelGrid(String response) {
        byte slotType = BaseIO.readByte(response);
        // Second byte is read and ignored.
        BaseIO.readByte(response);
        long slotId = BaseIO.readLong(response);
        // Address info is loaded for a known slot even when the result is an error.
        if (GameData.indexOfSlot(slotId) >= 0) {
            GameData.loadAddressInfo(slotId, response);
        }
        // 0 and 6 are both success. Unknown codes leave an empty message.
        if (slotType != 0 && slotType != 6) {
            String msg;
            msg = slotType == 1 ? GameData.localize(916, "di_提示封地不在", null) : (slotType == 2 ? GameData.localize(917, "di_提示建筑不在", null) : (slotType == 3 ? GameData.localize(918, "di_提示位置错误", null) : (slotType == 4 ? GameData.localize(919, "di_提示条件不足", null) : (slotType == -1 ? GameData.localize(920, "di_提示前提不足", null) : (slotType == -2 ? GameData.localize(921, "di_提示前提不足1", null) : (slotType == -3 ? GameData.localize(922, "di_提示君主不足", null) : (slotType == -4 ? GameData.localize(923, "di_提示人口数量", null) : (slotType == -5 ? GameData.localize(924, "di_提示前提不足2", null) : (slotType == -6 ? GameData.localize(201, "di_提示铜钱不足", null) : (slotType == -7 ? GameData.localize(302, "di_提示粮食不够", null) : (slotType == -8 ? GameData.localize(925, "di_提示正在训练", null) : (slotType == -9 ? GameData.localize(926, "di_提示书院一个", null) : (slotType == -10 ? GameData.localize(2448, "di_建造已满级", null) : (slotType == 5 ? GameData.localize(940, "di_提示队列已满1", null) : (slotType == 7 ? GameData.localize(738, "di_提示5个队列", null) : "")))))))))))))));
            // A full queue (5) offers an item instead of an error. It shows an info box with award
            // key 1 and count 8, and clears the in-progress flag so the page stays usable.
            if (slotType == 5) {
                colorIndex = 2;
                msg = GameData.localize(2101, "di_使用征役", null);
                valneRen.data.Award.awardKey = 1;
                valneRen.data.Award.awardCount = 8;
                bannerY = 20;
                UiManager.showInfo(msg, 0);
                UiManager.inProgress = false;
            } else {
                UiManager.showError(msg);
            }
        } else {
            UiManager.inProgress = false;
            updateBuildTabs();
        }
    }

    public static void showCancelBuildButtons(int index) {
        // The index is stored as a byte, so values above 127 wrap.
        cancelIndex = (byte) index;
        GameData.setGroupVisible("cancelbuild", true);
        int btnW = UiManager.scaledSize(40);
        ButtonDrawer.createTextButton("cancelbuild_sure", 40, 2570, 2570, "", btnW);
        ButtonDrawer.createTextButton("cancelbuild_return", 40, 2547, 2547, "", btnW);
        // Buttons are placed only while the group flag is 0. The confirm button sits at the bar's
        // left edge.
        if (GameData.getGroupFlag("cancelbuild") == 0) {
            GameData.placeButton("cancelbuild", "cancelbuild_sure", BottomBar.barRect[0], BottomBar.barY);
            short[] rect = BottomBar.barRect;
            // The return button is right-aligned in the bar.
            GameData.placeButton("cancelbuild", "cancelbuild_return", rect[0] + rect[2] - btnW, BottomBar.barY);
        }
    }

    public static void requestGarrisonList(long id, int type) {
        BaseIO.openDos("reqGarrisonList");
        BaseIO.writeLong("reqGarrisonList", id);
        // type is sent as the byte flag under command 4652.
        valneRen.data.CommonUtil.sendRequest("reqGarrisonList", (byte) type, "reqGarrisonList", "reqGarrisonList", (short) 4652);
    }
}
