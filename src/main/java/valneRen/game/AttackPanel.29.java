package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseRes;

public class AttackPanel {

    public static byte attackType;

    public static String activeLabel;

    public static boolean autoSweep;

    public static byte expedHideFlag;

    public static long[] candidateIds;

    public static int listCount;

    public static int scrollOffset;

    public static long[] armyIds2;

    public static int[] armyLevels;

    public static long[] entryLongsG;

    public static short[] expedSPositions;

    public static long[] expedSTimes;

    public static String[] entryCaptionsF;

    public static String[] hintTexts;

    public static int cellGap;

    public static String cacheKey;

    public static long[] fleetIds;

    public static byte jobType;

    public static int errorCode;

    public static byte campType;

    public static int expedType;

    public static short[] bottomRect;

    public static short[][] buttonRects2;

    public static String[] menuLabels;

    public static short[] armyLevels2;

    public static String[] tags;

    public static byte armyFlag;

    public static byte cityIndex;

    public static String playerName;

    public static long[] armyIds;

    public static String[] armyTitles;

    public static byte expedState;

    public static String command;

    public static int bestIndex;

    public static short[] armyIcons;

    public static int lastIndex;

    public static long lastTick;

    public static int generalCount;

    public static String cmdName;

    // ------------------------------------------------------------------------
    // refreshSlots(int, int)
    // ------------------------------------------------------------------------
    public static void refreshSlots(int mode, int slot) {
        String key = cmdName;
        app.ui.CityBattleScreen.clearEntry(key);
        int[] slots = app.ui.CityBattleScreen.getRect(key);
        int curPatForm = BaseExt.getCurPatForm();
        int index = 0;
        // A stored rect from getRect is reused as is; one is computed only when none exists.
        // Pattern form 3 leaves out the extra row-height offset below the header resource.
        if (curPatForm != 3 && BaseExt.getCurPatForm() != 3) {
            if (slots == null) {
                slots = new int[4];
                short[] rect = GameScreen.panelRect;
                slots[0] = (short) (rect[0] + 5);
                int top = rect[4] + 5;
                int below = BaseRes.getResHeight(874, 0) + top;
                slots[1] = (short) (valneRen.gameHD.HdRenderer.getRowHeight(4) + 6 + below);
                short[] rect1 = GameScreen.panelRect;
                slots[2] = (short) (rect1[2] - 30);
                // Height is the panel height less a 10 margin, the header resource and the same
                // row-plus-6 offset added to the top, so the list ends inside the panel.
                slots[3] = (short) (rect1[5] - 10 - BaseRes.getResHeight(874, 0) - (valneRen.gameHD.HdRenderer.getRowHeight(4) + 6));
            }
        } else if (slots == null) {
            slots = new int[4];
            short[] rect = GameScreen.panelRect;
            slots[0] = (short) (rect[0] + 5);
            int top = rect[4] + 5;
            slots[1] = (short) (BaseRes.getResHeight(874, 0) + top);
            short[] rect1 = GameScreen.panelRect;
            slots[2] = (short) (rect1[2] - 30);
            slots[3] = (short) (rect1[5] - 10 - BaseRes.getResHeight(874, 0));
        }
        // Stays all zeros when no rect exists or it has fewer than four values.
        short[] buf = {0, 0, 0, 0};
        if (slots != null && slots.length >= 4) {
            buf = new short[]{(short) slots[0], (short) slots[1], (short) slots[2], (short) slots[3]};
        }
        // Mode 0 lists armyIds2 from loadFilteredRecords; any other mode reads row mode - 1 of the
        // bag records.
        if (mode == 0) {
            loadFilteredRecords(slot);
            // Rows are added only when addCacheEntry returns 0, but the candidate array below is
            // reset either way.
            if (app.ui.CityBattleScreen.addCacheEntry(key, buf) == 0) {
                for (int k = 0; k < armyIds2.length; k++) {
                    app.ui.CityBattleScreen.addItem(key, 60);
                }
            }
            expedState = 0;
            // Every candidate starts as -1, meaning an empty slot.
            AttackPanel.candidateIds = new long[armyIds2.length];
            while (true) {
                long[] candidateIds = AttackPanel.candidateIds;
                if (index >= candidateIds.length) {
                    return;
                }
                candidateIds[index] = -1L;
                index++;
            }
        }
        expedState = 0;
        if (app.ui.CityBattleScreen.addCacheEntry(key, buf) == 0) {
            long[][] records = SoldierData.BagConfig.records;
            int count = 0;
            // Only the first five positions of the row are read; ids of zero or less are empty
            // slots.
            for (int k = 0; k < 5; k++) {
                if (records[mode - 1][k] > 0L) {
                    count++;
                }
            }
            // If addCacheEntry does not return 0, candidateIds and the list are left as they were.
            AttackPanel.candidateIds = new long[count];
            for (int k = 0; k < count; k++) {
                AttackPanel.candidateIds[k] = -1L;
            }
            boolean isNomad = app.ui.CityBattleScreen.localize(434, "di_\u6e38\u6c11", null)
                    .equals(valneRen.data.CountryData.g(valneRen.data.RoleData.cityId));
            String name = AttackPanel.playerName;
            // A player name counts only when it is non-null, non-empty and not the localized
            // "none" label.
            int hasPlayerName = name != null && !name.equals(app.ui.CityBattleScreen.localize(2274, "di_\u65e0", null)) && !AttackPanel.playerName.equals("") ? 1 : 0;
            for (int pos = 0; pos < 5; pos++) {
                int row = mode - 1;
                long id = records[row][pos];
                if (id > 0L) {
                    app.ui.CityBattleScreen.addItem(key, 60);
                    int accepted;
                    // decides whether this entry may be offered for the current expedition type
                    check: {
                        // Every entry needs rank reached and a house list of 0, plus a positive
                        // time value unless expedType is 8.
                        if ((SoldierData.BagConfig.getLongByKey(SoldierData.BagConfig.getTimeList(0, SoldierData.BagConfig.findBitIndex(0, id))) > 0L || AttackPanel.expedType == 8) && SoldierData.BagConfig.isRankReached(id)
                                && SoldierData.BagConfig.getHouseList(0, SoldierData.BagConfig.findBitIndex(0, id)) == 0) {
                            int type = AttackPanel.expedType;
                            // Types other than 5 take this branch, except type 0 with a player
                            // name or a nomad city, which take the stricter branch.
                            if (type != 5 && (type != 0 || hasPlayerName == 0) && (type != 0 || !isNomad)) {
                                if (SoldierData.BagConfig.levelByKey(id) == 5) {
                                    int type1 = AttackPanel.expedType;
                                    if (type1 == 5 || type1 == 4 || type1 == 2 || type1 == 1 || type1 == 6 || type1 == 7) {
                                        accepted = 0;
                                        break check;
                                    }
                                }
                                // Accepted only when notContainedIn returns false for lastTick.
                                if (!SoldierData.BagConfig.notContainedIn(AttackPanel.lastTick, id)) {
                                    accepted = 1;
                                } else {
                                    accepted = 0;
                                }
                            } else {
                                int kind = SoldierData.BagConfig.levelByKey(id);
                                // The stricter branch needs unit level 15 or more and a value
                                // product over a city threshold: 2000 for city 0, 1000 for cities
                                // 1 and 2, 500 otherwise. For example, 40 × 30 = 1200 passes for
                                // city 1 but not city 0.
                                if (SoldierData.BagConfig.getUnitLevel(0, SoldierData.BagConfig.findBitIndex(0, id)) >= 15) {
                                    if (cityIndex == 0) {
                                        int value = SoldierData.BagConfig.getItemValue(kind);
                                        if (SoldierData.BagConfig.getValueByKey(id) * value < 2000) {
                                            accepted = 0;
                                            break check;
                                        }
                                    }
                                    byte city = cityIndex;
                                    if (city == 1 || city == 2) {
                                        int value = SoldierData.BagConfig.getItemValue(kind);
                                        if (SoldierData.BagConfig.getValueByKey(id) * value < 1000) {
                                            accepted = 0;
                                            break check;
                                        }
                                    }
                                    byte city1 = cityIndex;
                                    // Kinds 0, 1, 2, 3 and 6 are always rejected, as is kind 5 on
                                    // type 5. Nomads also reject kinds 4, 10 and 13 and all of
                                    // type 5.
                                    if ((city1 != 3 && city1 != 4 || SoldierData.BagConfig.getItemValue(kind) * SoldierData.BagConfig.getValueByKey(id) >= 500)
                                            && SoldierData.BagConfig.getItemValue(kind) * SoldierData.BagConfig.getValueByKey(id) >= 500 && (!isNomad || AttackPanel.expedType != 5)
                                            && (!isNomad || kind != 0 && kind != 1 && kind != 2 && kind != 3 && kind != 4
                                            && kind != 6 && kind != 10 && kind != 13) && (isNomad || kind != 0 && kind != 1
                                            && kind != 2 && kind != 3 && (kind != 6 && (kind != 5 || AttackPanel.expedType != 5)))
                                            && (kind != 0 && kind != 1 && kind != 2) && kind != 3
                                            && ((kind != 5 || AttackPanel.expedType != 5) && kind != 6)) {
                                        accepted = 1;
                                    } else {
                                        accepted = 0;
                                    }
                                } else {
                                    accepted = 0;
                                }
                            }
                        } else {
                            accepted = 0;
                        }
                    }
                    if (accepted != 0) {
                        int target = 0;
                        // Target is the number of positive ids before pos. Row {7, 0, 9, 0, 4}
                        // gives count 3, and the id at pos 4 goes to index 2, so each id keeps its
                        // compacted position and rejected ones leave -1.
                        for (int k = 0; k < records[row].length && k != pos; k++) {
                            if (records[row][k] > 0L) {
                                target++;
                            }
                        }
                        AttackPanel.candidateIds[target] = id;
                        // expedState counts accepted entries; it was reset to 0 above.
                        expedState++;
                    }
                }
            }
        }
    }
}
