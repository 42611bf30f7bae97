package valneRen.game;

import command.CommandTable;
import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.PlayerData;
import valneRen.gameHD.GeneralManagerPage;
import text.TextHelper;
import app.ui.CityBattleScreen;

/**
 * 出征选将面板。
 */
public class AttackPanel {
	public static byte rowCount;//当前将领分组页签，0为全部
	public static short[] armyIcons;
	public static short[] armyLevelsB;
	public static long[] armyIds;
	public static String[] armyNames;
	public static boolean busyFlag;
	public static int[] config;
	public static long[] results;
	public static int[] config2;
	public static int generalCount;
	public static byte attackMode;
	public static String[] expedKNamesB;
	public static int listCount;
	public static String[] armyLevels;
	public static byte descMode;
	public static byte selectedMode;
	public static int troopCounts;
	public static long[] expedSTimes;
	public static boolean fiefListLoaded;
	public static int dirtyFlag;
	public static long[] armyIds2;
	public static boolean commandSent;//武将管理界面已打开
	public static int marchTimeA;
	public static int chooseTab;
	public static long[] expedZTimes;
	public static int startY;
	public static String caption0;
	public static boolean openRequested;
	public static byte phase;
	public static byte activePhase;
	public static String[] hintTexts;
	public static short[] panelRect;
	public static int pageIndex2;//出征类型，5为驻防
	public static String caption1;
	public static long[] expectedTimes;
	public static byte mode;
	public static long lastTick;
	public static short[] indexRow;
	public static String playerID;//目标城池所属
	public static short[] selRect;
	public static short[] expedTimeB;
	public static long lastTick2;
	public static byte[][] bitmapTable;
	public static int fiefCountB;
	public static int cellGap;
	public static int baseY;
	public static String command;
	public static int cityCountsB;
	public static short[] cellStarIds;
	public static byte focusArea;//0 将领列表 1 按钮
	public static byte orderMode;
	public static long[] selectedGenerals;//已选出征将领，-1为空
	public static byte adjustIndex;
	public static short[][] galleryRows;
	public static long[] generalIds;
	public static short cellSize;
	public static String cmdName2;//点击的按钮命令
	public static int selectedIndex;
	public static byte expedState;//已选出征将领数
	public static String[] menuLabels;
	public static int errorCode;
	public static long lastKey;//目标城池ID
	public static int pageIndex;
	public static String listId;
	public static String label0;
	public static String label1;
	public static String label2;
	public static byte expedHideFlag;

    /**
     * Switches the description list to mode newMode. listCount is reset to -1 first and stays -1
     * whenever the data is requested rather than already held, so -1 means the list is still
     * unknown.
     */
    public static void handleMode(int newMode) {
        byte m = (byte) newMode;
        descMode = m;
        listCount = -1;
        // Mode 0 reads the active times only while no fief list has been loaded for this panel.
        if (m == 0) {
            if (!fiefListLoaded) {
                cache.potType = CityBattleScreen.getActiveTimes();
                listCount = CityBattleScreen.getActiveTimes().length;
            }
        } else if (m == 1) {
            String[] names = expedKNamesB;
            // On the first visit no names are cached, so the fief list for the city at pageIndex
            // is requested and fiefListLoaded is set. Later visits reuse expedKNamesB and only
            // refresh the list.
            if (names == null) {
                cityCountsB = 1;
                fiefCountB = 1;
                int index = pageIndex;
                String cityName = CityData.getCityName(CityBattleScreen.keyValues[index]);
                dirtyFlag = 0;
                fiefListLoaded = true;
                reqCityFief(cityName, 1);
                selectedMode = 1;
            } else {
                listCount = names.length;
                refreshList();
            }
        } else if (m == 2) {
            requestCountryInfo();
            adjustIndex = 0;
        } else if (m == 3) {
            long[] times = expedZTimes;
            // Times are reused once present; otherwise a pending request is registered and
            // listCount stays -1.
            if (times != null) {
                listCount = times.length;
                refreshList();
            } else {
                CityBattleScreen.registerPending((short) 5490, new byte[0]);
            }
        } else if (m == 4) {
            expedSTimes = CityData.getCityIds();
            listCount = expedSTimes.length;
        } else if (m == 5) {
            CityBattleScreen.registerPending((short) 5488, new byte[0]);
        } else if (m == 6) {
            sendRequest();
            expedHideFlag = (byte) 3;
        }
    }

    /**
     * Handles one frame of input on the choose-general panel. It returns -1 when the input was
     * consumed or a tip was shown and the panel stays open. It returns 0 when the panel check
     * fails or the return button is hit, 1 for "expedGene_exped", 2 for "expedGene_switch" and 3
     * for "expedGene_piliang".
     */
    public static int handleChooseGeneral() {
        boolean waiting = commandSent;
        // i is shared by the counting loops below. Each path runs at most one of them and returns
        // right after, so starting at 0 is enough.
        int i = 0;
        // While the team page opened from here is showing, all input goes to it. This panel
        // resumes only after that page reports 0.
        if (waiting) {
            if (GeneralManagerPage.handleTeamPage() == 0) {
                commandSent = false;
            }
            return -1;
        }
        int curPatForm = BaseExt.getCurPatForm();
        String key = "di_\u653b\u5360\u57ce\u6c60";
        String emptyName = "";
        long generalId = 0L;
        // Platform form 3 skips this branch and uses the one further down. That branch has no
        // command for opening the team page, no rank-title rules and no fief check.
        if (curPatForm != 3 && BaseExt.getCurPatForm() != 3) {
            if (PanelState.check() == 0) {
                return 0;
            }
            // A pending "setSoliderCmd_ExpedChooseGene" command carries a row index. The team page
            // is opened for that general instead of handling list input.
            int chooseIndex = CommandTable.indexOf("setSoliderCmd_ExpedChooseGene");
            if (chooseIndex < 0) {
                int tabIndex = CommandTable.indexOf("SixLableCmd");
                if (tabIndex >= 0) {
                    byte oldTab = rowCount;
                    byte newTab = (byte) tabIndex;
                    // The team is reloaded only when the tab really changes, so pressing the
                    // current tab again keeps the list as it is.
                    if (oldTab != newTab) {
                        rowCount = newTab;
                        loadTeam(newTab, pageIndex);
                    }
                }
                String list = listId;
                int state = DrawHelper.getInputState();
                if (state == 0) {
                    byte area = CityBattleScreen.getFocusArea(list);
                    // While the buttons have focus, the key that leads back from the area the list
                    // reports returns focus to the list. The input state is cleared so the same
                    // press is not handled twice.
                    if (focusArea == 1) {
                        if (area == 0 && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
                            focusArea = 0;
                            BaseInput.clearState();
                        } else if (area == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                            focusArea = 0;
                            BaseInput.clearState();
                        }
                    }
                    if (BaseInput.isSingleKeyPressed(131072)) {
                        ListPaging.pageUp(list, 1);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        LayoutMath.pageDown(list, 1, list);
                    }
                    // A slot result ending in "2" activates the named button in this frame. A
                    // result ending in "1" only moves focus to it and returns.
                    String slot = CityBattleScreen.handleSlotInput(list, focusArea == 1 ? 3 : 2);
                    if (slot.endsWith("2")) {
                        focusArea = 1;
                        cmdName2 = android.support.v13.app.a_2.f(slot, 1, 0);
                        state = 2;
                    } else if (slot.endsWith("1")) {
                        focusArea = 1;
                        cmdName2 = android.support.v13.app.a_2.f(slot, 1, 0);
                        return -1;
                    }
                    int itemInput = CityBattleScreen.handleItemListInput(list);
                    // Item codes: 10000 or more selects a row; a value equal to the filled count
                    // or -1 moves to the buttons; -100 or less keeps focus on the list. With an
                    // empty list, code 0 sends focus to the buttons.
                    if (CityBattleScreen.countFilledSlots(list) != 0) {
                        if (itemInput >= 10000) {
                            focusArea = 0;
                            state = 2;
                        } else if (itemInput == CityBattleScreen.countFilledSlots(list)) {
                            focusArea = 1;
                            CityBattleScreen.setByteValue(list, 1);
                            BaseInput.clearState();
                        } else if (itemInput == -1) {
                            focusArea = 1;
                            CityBattleScreen.setByteValue(list, 0);
                            BaseInput.clearState();
                        } else if (itemInput <= -100) {
                            focusArea = 0;
                        }
                    } else if (itemInput == 0 && focusArea == 0) {
                        focusArea = 1;
                    }
                }
                if (state == 2) {
                    int row = CityBattleScreen.getIntValue(list);
                    byte focus = focusArea;
                    if (focus == 0) {
                        long chosenId;
                        // On a group tab, the row counts only the positive ids among the five
                        // slots of records[tab - 1]. Example: with {0, 7, 0, 9, 4}, row 1 gives 9.
                        // A row past the last filled slot gives 0.
                        if (rowCount != 0) {
                            int found = -1;
                            int k = 0;
                            while (true) {
                                if (k >= 5) {
                                    chosenId = 0L;
                                    break;
                                }
                                long[][] records = AwardPanel.records;
                                byte tab = rowCount;
                                if (records[tab - 1][k] > 0L && ++found == row) {
                                    chosenId = records[tab - 1][k];
                                    break;
                                }
                                k++;
                            }
                        } else {
                            chosenId = generalIds[row];
                        }
                        boolean vagrant = CityBattleScreen.localize(434, "di_\u6e38\u6c11", null)
                                .equals(CountryData.getOfficialTitle(PlayerData.rankId));
                        String owner = playerID;
                        // The target counts as owned only when playerID is non-null, not empty and
                        // not the localized text for no owner.
                        boolean hasOwner = owner != null && !owner.equals(CityBattleScreen.localize(2274, "di_\u65e0", null))
                                && !playerID.equals("");
                        int type = pageIndex2;
                        // The level, troop and soldier-type rules apply only to garrison (type 5)
                        // and to attack (type 0) on an owned city.
                        if (type == 5 || type == 0 && hasOwner) {
                            int soldierType = AwardPanel.levelByKey(chosenId);
                            String action;
                            if (pageIndex2 == 5) {
                                action = CityBattleScreen.localize(622, "di_\u9a7b\u9632\u57ce\u6c60", null);
                            } else {
                                action = CityBattleScreen.localize(623, "di_\u653b\u5360\u57ce\u6c60", null);
                            }
                            // The general must be at least level 15.
                            if (AwardPanel.getLevelAt(0, AwardPanel.findBitIndex(0, chosenId)) < 15) {
                                DrawHelper.showTip(android.support.v13.app.a_2.p(action)
                                        .append(CityBattleScreen.localize(624, "di_\u9700\u898115\u7ea7", null)).toString(), 1);
                                return -1;
                            }
                            int perUnit = AwardPanel.getItemValue(soldierType);
                            // The troop value times the per-unit value of the soldier type must
                            // reach 500. Example: 120 troops at 4 each give 480 and are refused.
                            if (AwardPanel.getValueByKey(chosenId) * perUnit < 500) {
                                DrawHelper.showTip(android.support.v13.app.a_2.p(action)
                                        .append(CityBattleScreen.localize(625, "di_\u9700\u8981\u5e26\u5175", null)).toString(), 1);
                                return -1;
                            }
                            // A general whose rank title equals the localized vagrant title may
                            // not garrison at all, and may not carry soldier types 0-4, 6, 10 or
                            // 13.
                            if (vagrant && pageIndex2 == 5) {
                                DrawHelper.showTip(CityBattleScreen.localize(827, "re_\u63d0\u793a\u6e38\u6c11\u64cd\u4f5c",
                                        new String[][]{{"\u5b98\u804c", CountryData.getOfficialTitle(PlayerData.rankId)}}),
                                        1);
                                return -1;
                            }
                            if (vagrant && (soldierType == 0 || soldierType == 1 || soldierType == 2 || soldierType == 3
                                    || soldierType == 4 || soldierType == 6 || soldierType == 10 || soldierType == 13)) {
                                DrawHelper.showTip(CityBattleScreen.localize(2182, "re_\u643a\u5e26\u5175\u884c\u4e3a",
                                        new String[][]{{"\u5175\u79cd", ""}, {"\u884c\u4e3a", action}}), 1);
                                return -1;
                            }
                            // Other ranks may not carry types 0-3 or 6, and may not take type 5
                            // into a garrison. The tip then lists that type with a separator.
                            if (!vagrant && (soldierType == 0 || soldierType == 1 || soldierType == 2 || soldierType == 3
                                    || soldierType == 6 || soldierType == 5 && pageIndex2 == 5)) {
                                DrawHelper.showTip(CityBattleScreen.localize(626, "re_\u63d0\u793a\u643a\u5e26\u6c11\u5175",
                                        new String[][]{{"\u5175\u79cd",
                                        pageIndex2 == 5
                                        ? TextHelper.localizeWith(2265, "di_\u51b2\u57ce\u8f66", null,
                                        android.support.v13.app.a_2.p("\u3001")) : emptyName}, {"\u884c\u4e3a", action}}), 1);
                                return -1;
                            }
                        }
                        //冲城车不能参与这些出征类型
                        if (AwardPanel.levelByKey(chosenId) == 5) {
                            int expedType = pageIndex2;
                            if (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6
                                    || expedType == 7) {
                                DrawHelper.showTip(CityBattleScreen.localize(2262, "di_\u51b2\u57ce\u8f66\u65e0\u6cd5\u51fa\u5f81", null), 1);
                                return -1;
                            }
                        }
                        // A general with no troops assigned may go only on type 8.
                        if (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, chosenId))) <= 0L
                                && pageIndex2 != 8) {
                            DrawHelper.showTip(CityBattleScreen.localize(627, "di_\u63d0\u793a\u6ca1\u6709\u914d\u5175", null), 1);
                            return -1;
                        }
                        if (!AwardPanel.isRankReached(chosenId)) {
                            DrawHelper.showTip(CityBattleScreen.localize(628, "di_\u63d0\u793a\u4f53\u529b\u4e0d\u8db3\u51fa\u5f81", null), 1);
                            return -1;
                        }
                        if (AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, chosenId)) != 0) {
                            DrawHelper.showTip(CityBattleScreen.localize(629, "di_\u63d0\u793a\u5c06\u9886\u5fd9", null), 1);
                            return -1;
                        }
                        // The general must belong to the target city lastKey.
                        if (AwardPanel.notContainedIn(lastKey, chosenId)) {
                            DrawHelper.showTip(CityBattleScreen.localize(2605, "di_\u63d0\u793a\u5c06\u975e\u5c01\u5730", null), 1);
                            return -1;
                        }
                        //选中将领加入或移出出征队列，最多5个
                        long[] selected = selectedGenerals;
                        if (selected[row] < 0L) {
                            expedState = 0;
                            long[] all = selectedGenerals;
                            for (; i < all.length; i++) {
                                if (all[i] >= 0L) {
                                    expedState++;
                                }
                            }
                            byte count = expedState;
                            // A sixth general is refused with a tip, and the selection is left
                            // unchanged.
                            if (count < 5) {
                                all[row] = chosenId;
                                expedState = (byte) (count + 1);
                                return -1;
                            }
                            DrawHelper.showTip(CityBattleScreen.localize(630, "di_\u63d0\u793a\u540c\u65f65\u4e2a", null), 1);
                            return -1;
                        }
                        // Clicking an already selected row clears it, then the count is taken
                        // again.
                        selected[row] = -1L;
                        expedState = 0;
                        long[] all = selectedGenerals;
                        for (; i < all.length; i++) {
                            if (all[i] >= 0L) {
                                expedState++;
                            }
                        }
                        return -1;
                    }
                    // With button focus, any other command name falls through to -1 and the panel
                    // stays open.
                    if (focus == 1) {
                        if (cmdName2.equals("expedGene_switch")) {
                            return 2;
                        }
                        if (cmdName2.equals("expedGene_exped")) {
                            return 1;
                        }
                        if (cmdName2.equals("expedGene_return")) {
                            return 0;
                        }
                        if (cmdName2.equals("expedGene_piliang")) {
                            return 3;
                        }
                    }
                }
                return -1;
            }
            //打开武将管理界面
            if (chooseTab > 0) {
                int found = -1;
                for (int k = 0; k < 5; k++) {
                    long[][] records = AwardPanel.records;
                    int tab = chooseTab;
                    if (records[tab - 1][k] > 0L && ++found == chooseIndex) {
                        generalId = records[tab - 1][k];
                        break;
                    }
                }
            } else {
                generalId = generalIds[chooseIndex];
            }
            // The team page is set up before commandSent is set, so the next call sends input to
            // it.
            GeneralManagerPage.initLayout(false);
            GeneralManagerPage.selectByKey(generalId);
            GeneralManagerPage.selectionCol = 2;
            commandSent = true;
            return -1;
        }
        // Same list and focus handling as above, for platform form 3.
        if (PanelState.check() != 0) {
            String list = listId;
            int state = DrawHelper.getInputState();
            if (state == 0) {
                byte area = CityBattleScreen.getFocusArea(list);
                if (focusArea == 1) {
                    if (area == 0 && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
                        focusArea = 0;
                        BaseInput.clearState();
                    } else if (area == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                        focusArea = 0;
                        BaseInput.clearState();
                    }
                }
                if (BaseInput.isSingleKeyPressed(131072)) {
                    ListPaging.pageUp(list, 1);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    LayoutMath.pageDown(list, 1, list);
                }
                String slot = CityBattleScreen.handleSlotInput(list, focusArea == 1 ? 3 : 2);
                if (slot.endsWith("2")) {
                    focusArea = 1;
                    cmdName2 = android.support.v13.app.a_2.f(slot, 1, 0);
                    state = 2;
                } else if (slot.endsWith("1")) {
                    focusArea = 1;
                    cmdName2 = android.support.v13.app.a_2.f(slot, 1, 0);
                    return -1;
                }
                int itemInput = CityBattleScreen.handleItemListInput(list);
                if (CityBattleScreen.countFilledSlots(list) != 0) {
                    if (itemInput >= 10000) {
                        focusArea = 0;
                        state = 2;
                    } else if (itemInput == CityBattleScreen.countFilledSlots(list)) {
                        focusArea = 1;
                        CityBattleScreen.setByteValue(list, 1);
                        BaseInput.clearState();
                    } else if (itemInput == -1) {
                        focusArea = 1;
                        CityBattleScreen.setByteValue(list, 0);
                        BaseInput.clearState();
                    } else if (itemInput <= -100) {
                        focusArea = 0;
                    }
                } else if (itemInput == 0 && focusArea == 0) {
                    focusArea = 1;
                }
            }
            if (state == 2) {
                int row = CityBattleScreen.getIntValue(list);
                byte focus = focusArea;
                if (focus == 0) {
                    long chosenId;
                    if (rowCount != 0) {
                        int found = -1;
                        int k = 0;
                        while (true) {
                            if (k >= 5) {
                                chosenId = 0L;
                                break;
                            }
                            long[][] records = AwardPanel.records;
                            byte tab = rowCount;
                            if (records[tab - 1][k] > 0L && ++found == row) {
                                chosenId = records[tab - 1][k];
                                break;
                            }
                            k++;
                        }
                    } else {
                        chosenId = generalIds[row];
                    }
                    int type = pageIndex2;
                    // The block is left early, skipping its rules, unless the expedition is a
                    // garrison or an attack on an owned city.
                    ownerCheck: {
                        if (type != 5) {
                            if (type != 0) {
                                break ownerCheck;
                            }
                            String owner = playerID;
                            if (owner == null || owner.equals(CityBattleScreen.localize(2274, "di_\u65e0", null)) || playerID.equals("")) {
                                break ownerCheck;
                            }
                        }
                        int soldierType = AwardPanel.levelByKey(chosenId);
                        int textId;
                        if (pageIndex2 == 5) {
                            // key starts as the attack text and is switched only for garrison, so
                            // action always matches pageIndex2.
                            key = "di_\u9a7b\u9632\u57ce\u6c60";
                            textId = 622;
                        } else {
                            textId = 623;
                        }
                        String action = CityBattleScreen.localize(textId, key, null);
                        if (AwardPanel.getLevelAt(0, AwardPanel.findBitIndex(0, chosenId)) < 15) {
                            DrawHelper.showTip(android.support.v13.app.a_2.p(action)
                                    .append(CityBattleScreen.localize(624, "di_\u9700\u898115\u7ea7", null)).toString(), 1);
                            return -1;
                        }
                        int perUnit = AwardPanel.getItemValue(soldierType);
                        if (AwardPanel.getValueByKey(chosenId) * perUnit < 500) {
                            DrawHelper.showTip(android.support.v13.app.a_2.p(action)
                                    .append(CityBattleScreen.localize(625, "di_\u9700\u8981\u5e26\u5175", null)).toString(), 1);
                            return -1;
                        }
                        // This path has one soldier-type rule for every rank title: types 0-3 and
                        // 6 are refused, and type 5 is also refused for garrison.
                        if (soldierType == 0 || soldierType == 1 || soldierType == 2 || soldierType == 3
                                || soldierType == 5 && pageIndex2 == 5 || soldierType == 6) {
                            DrawHelper.showTip(CityBattleScreen.localize(2182, "re_\u643a\u5e26\u5175\u884c\u4e3a",
                                    new String[][]{{"\u5175\u79cd",
                                    android.support.v13.app.a_2.k("\u3001",
                                    pageIndex2 != 5 ? "" : CityBattleScreen.localize(2265, "di_\u51b2\u57ce\u8f66", null), "")},
                                    {"\u884c\u4e3a", action}}), 1);
                            return -1;
                        }
                    }
                    //冲城车不能参与这些出征类型
                    if (AwardPanel.levelByKey(chosenId) == 5) {
                        int expedType = pageIndex2;
                        if (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6
                                || expedType == 7) {
                            DrawHelper.showTip(CityBattleScreen.localize(2262, "di_\u51b2\u57ce\u8f66\u65e0\u6cd5\u51fa\u5f81", null), 1);
                            return -1;
                        }
                    }
                    // These checks run in order, and only the first that fails shows its tip. A
                    // busy general gets its tip only after the troop and rank checks pass.
                    if (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, chosenId))) <= 0L
                            && pageIndex2 != 8) {
                        DrawHelper.showTip(CityBattleScreen.localize(627, "di_\u63d0\u793a\u6ca1\u6709\u914d\u5175", null), 1);
                    } else if (!AwardPanel.isRankReached(chosenId)) {
                        DrawHelper.showTip(CityBattleScreen.localize(628, "di_\u63d0\u793a\u4f53\u529b\u4e0d\u8db3\u51fa\u5f81", null), 1);
                    } else {
                        if (AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, chosenId)) == 0) {
                            //选中将领加入或移出出征队列，最多5个
                            long[] selected = selectedGenerals;
                            // Same toggle as above, with a limit of five selected generals.
                            if (selected[row] < 0L) {
                                expedState = 0;
                                long[] all = selectedGenerals;
                                for (; i < all.length; i++) {
                                    if (all[i] >= 0L) {
                                        expedState++;
                                    }
                                }
                                byte count = expedState;
                                if (count < 5) {
                                    all[row] = chosenId;
                                    expedState = (byte) (count + 1);
                                    return -1;
                                }
                                DrawHelper.showTip(CityBattleScreen.localize(630, "di_\u63d0\u793a\u540c\u65f65\u4e2a", null), 1);
                                return -1;
                            }
                            selected[row] = -1L;
                            expedState = 0;
                            long[] all = selectedGenerals;
                            for (; i < all.length; i++) {
                                if (all[i] >= 0L) {
                                    expedState++;
                                }
                            }
                            return -1;
                        }
                        DrawHelper.showTip(CityBattleScreen.localize(629, "di_\u63d0\u793a\u5c06\u9886\u5fd9", null), 1);
                    }
                } else if (focus == 1) {
                    if (cmdName2.equals("expedGene_switch")) {
                        return 2;
                    }
                    if (cmdName2.equals("expedGene_exped")) {
                        return 1;
                    }
                    if (cmdName2.equals("expedGene_return")) {
                        return 0;
                    }
                    if (cmdName2.equals("expedGene_piliang")) {
                        return 3;
                    }
                }
            }
            return -1;
        }
        return 0;
    }
}
