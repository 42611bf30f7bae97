package valneRen.game;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.HdRenderer;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

public class AttackPanel {
    public static int attackTime;
    public static boolean isVisible;
    public static int[] cursorCoords;
    public static long[] ends;
    public static short[] bodyRect;
    public static long[] fleetIds;
    public static short[] buttonRect;
    public static byte cityIndex;
    public static String[] entryCaptions;
    public static boolean attackActive;
    public static int[] cityCounts;
    public static long[] entryLongs;
    public static int panelHeight;
    public static byte attackType;
    public static int lastIndex;
    public static int panelWidth;
    public static String[] hintTexts;
    public static int page;
    public static short[] expedPositions;
    public static int scrollOffset;
    public static long[] expedTimes;
    public static short[] bottomRect;
    public static int generalCount;
    public static long[] expedIds;
    public static boolean autoSweep;
    public static int bestIndex;
    public static byte bagState;
    public static byte stateFlag;
    public static byte armyFlag;
    public static String[] labels;
    public static String[] armyTitles;
    public static byte attackPhase;
    public static long[] armyPowers;
    public static String attackTitle;
    public static short[] armyLevels;
    public static int expedType;
    public static int listCount;
    public static int menuMode;
    public static byte cityType;
    public static short[] panelRect;
    public static String playerName;
    public static short[] entryShorts;
    public static short[] panelRect2;
    public static short[] cornerRect;
    public static int skipCounter;
    public static long accumulatedTime;
    public static String activeLabel;
    public static short[] bounds;
    public static byte attackPhase2;
    public static byte expedHideFlag;
    public static short[] buttonRect2;
    public static long[] candidateIds;
    public static short[][] panelRects;
    public static long[] armyIds2;
    public static short[] buttonRect3;
    public static String command;
    public static byte expedState;
    public static long[] armyIds;
    public static int activeSlot;
    public static String[] menuLabels;
    public static int cellGap;
    public static int adjustX;
    public static long lastTick;
    public static int adjustY;
    public static String lastKey;
    public static String cmdName;
    public static String cityTextD;
    public static int cityIndex2;
    public static String titleText;
    public static byte menuState;

    /**
     * Rebuilds the general list for the expedition panel. Mode 0 loads the filtered records; a
     * mode above 0 reads row mode - 1 of AwardPanel.records. In both cases expedIds is reset to
     * five zeros.
     */
    public static void layoutSoliderCmd(int mode, int recordFilter) {
        int panelPadding = DrawHelper2.getMargin(1) + 2;
        short[] layoutRect;

        if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
            // The list box is right-aligned inside panelRect2. With panelRect2 = {0, 0, 400, 300}
            // and panelWidth 200, x is 400 - 200 + 5 = 205 and the width is 170.
            layoutRect = new short[]{(short) ((panelRect2[0] + panelRect2[2]) - panelWidth + 5), (short) (panelRect2[1] + panelPadding + 4), (short) (panelWidth - 30), (short) ((panelRect2[3] - panelPadding) - 8)};
        } else {
            // Same box, but moved down by scaled(16), and its height shrinks by the same amount so
            // the bottom edge stays put.
            layoutRect = new short[]{(short) ((panelRect2[0] + panelRect2[2]) - panelWidth + 5), (short) (HdRenderer.scaled(16) + panelRect2[1] + panelPadding + 4), (short) (panelWidth - 30), (short) ((panelRect2[3] - HdRenderer.scaled(16)) - panelPadding - 8)};
        }

        // The entry is cleared first so that a second layout call does not stack slots on top of
        // the old ones.
        CityBattleScreen.clearEntry("NewExpedionGeneralLable");

        if (mode == 0) {
            loadFilteredRecords(recordFilter);
            // Slots are added only when the cache entry was created, which is when addCacheEntry
            // returns 0.
            if (CityBattleScreen.addCacheEntry("NewExpedionGeneralLable", layoutRect) == 0) {
                generalCount = AttackPanel.armyIds2.length;
                for (int i = 0; i < generalCount; i++) {
                    CityBattleScreen.addSlot("NewExpedionGeneralLable", 60);
                }
            }
            AttackPanel.expedIds = new long[5];
            for (int i = 0; i < 5; i++) {
                AttackPanel.expedIds[i] = 0;
            }
        } else {
            generalCount = 0;
            AttackPanel.expedIds = new long[5];
            for (int i = 0; i < 5; i++) {
                AttackPanel.expedIds[i] = 0;
            }
            if (CityBattleScreen.addCacheEntry("NewExpedionGeneralLable", layoutRect) == 0) {
                boolean flag2 = CityBattleScreen.localize(0x1b2, "di_\u6e38\u6c11", null).equals(CountryData.getCountryByCity(RoleData.cityId));
                boolean groupFull = playerName != null && !playerName.equals(CityBattleScreen.localize(0x8e2, "di_\u65e0", null)) && !playerName.equals("");
                long[][] record = AwardPanel.records;
                for (int i = 0; i < 5; i++) {
                    // Each record row holds five army ids. An id of 0 or below is an empty slot
                    // and gets no list slot.
                    long armyId = record[mode - 1][i];
                    if (armyId > 0L) {
                        // generalCount counts every id present in the row, including ones the
                        // checks below leave out, so slot and button counts follow the row and not
                        // the eligible set.
                        generalCount++;
                        CityBattleScreen.addSlot("NewExpedionGeneralLable", 60);
                        // A general is considered only if the time-keyed value is above zero
                        // (expedType 8 skips this test), the rank check passes, and the house type
                        // is 0.
                        if ((AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, armyId))) > 0L || AttackPanel.expedType == 8) && AwardPanel.isRankReached(armyId) && AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, armyId)) == 0) {
                            if (AttackPanel.expedType != 5 && (AttackPanel.expedType != 0 || !groupFull) && (AttackPanel.expedType != 0 || !flag2)) {
                                // Level 5 is never listed for expedition types 1, 2, 4, 5, 6 or 7.
                                // handleSweepInput refuses the same combination with a tip.
                                if (AwardPanel.levelByKey(armyId) == 5 && (AttackPanel.expedType == 5 || AttackPanel.expedType == 4 || AttackPanel.expedType == 2 || AttackPanel.expedType == 1 || AttackPanel.expedType == 6 || AttackPanel.expedType == 7)) {
                                    continue;
                                }
                                // addRecentId runs only when notContainedIn returns false.
                                if (!AwardPanel.notContainedIn(AttackPanel.lastTick, armyId)) {
                                    addRecentId(armyId);
                                }
                            } else {
                                // Garrisoning or occupying a city only takes generals of level 15 and up with enough troops
                                int level = AwardPanel.levelByKey(armyId);
                                if (AwardPanel.getE4(0, AwardPanel.findBitIndex(0, armyId)) >= 15) {
                                    // The troop threshold depends on cityIndex: 2000 for index 0,
                                    // 1000 for 1 and 2, and 500 for 3 and 4. The check below still
                                    // requires at least 500 for any other index.
                                    if (AttackPanel.cityIndex == 0 && AwardPanel.getItemValue(level) * AwardPanel.getValueByKey(armyId) < 2000) continue;
                                    if ((AttackPanel.cityIndex == 1 || AttackPanel.cityIndex == 2) && AwardPanel.getItemValue(level) * AwardPanel.getValueByKey(armyId) < 1000) continue;
                                    if ((AttackPanel.cityIndex == 3 || AttackPanel.cityIndex == 4) && AwardPanel.getItemValue(level) * AwardPanel.getValueByKey(armyId) < 500) continue;
                                    if (AwardPanel.getItemValue(level) * AwardPanel.getValueByKey(armyId) >= 500
                                            && (!flag2 || AttackPanel.expedType != 5)
                                            && (!flag2 || level != 0 && level != 1 && level != 2 && level != 3 && level != 4 && level != 6 && level != 10 && level != 13)
                                            && (flag2 || level != 0 && level != 1 && level != 2 && level != 3 && level != 6 && (level != 5 || AttackPanel.expedType != 5))
                                            && !AwardPanel.notContainedIn(AttackPanel.lastTick, armyId)) {
                                        addRecentId(armyId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each general gets one button, sized from resource 8231 with 20 px of padding in each
        // direction.
        ButtonDrawer.setButtonVisible("setSoliderCmd", true);

        if (ButtonDrawer.isButtonVisible("setSoliderCmd") == 0) {
            int w = BaseRes.getResWidth(8231, 0) + 20;
            int height = BaseRes.getResHeight(8231, 0) + 20;
            for (int k = 0; k < generalCount; k++) {
                String vKey = "setSoliderCmd_" + k;
                ButtonDrawer.setButtonSize(vKey, w, height);
                ButtonDrawer.addButton("setSoliderCmd", vKey, 0, 0);
            }
        }
    }

    /**
     * Return codes: 0 leaves the panel (screen mode 0 or "saohuang_return"), 2 switch, 3 batch, 4
     * start or stop, 5 record request, 6 settings, and -1 means the input was consumed or nothing
     * happened.
     */
    public static int handleSweepInput() {
        if (HdRenderer.getScreenMode() == 0) {
            return 0;
        }
        String commandId = cmdName;
        int panelState = DrawHelper2.getPanelState();
        int instanceIndex = 0;

        if (panelState == 0) {
            byte slotType = CityBattleScreen.getByteAttr(commandId);
            if (attackPhase2 == 1) {
                // While in phase 1, key 2 on a type 0 slot or key 1 on a type 1 slot drops back to
                // phase 0. Input state is cleared so the same press is not handled again later in
                // this frame.
                if (slotType == 0 && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
                    attackPhase2 = 0;
                    BaseInput.clearState();
                } else if (slotType == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                    attackPhase2 = 0;
                    BaseInput.clearState();
                }
            }
            if (BaseInput.isSingleKeyPressed(131072)) {
                DrawHelper.drawLabel(commandId, 1);
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                LayoutMath.layoutText(commandId, 1, commandId);
            }
            // 点开引发文本输入
            String inputText;
            if (BaseExt.getCurPatForm() == 3) {
                if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 0) {
                    // On platform 3 the text field is read with the current value as its default,
                    // parsed, and shown again straight away. This happens only while the toggle is
                    // off, and no range clamp is applied until start.
                    inputText = BaseInput.getText("autoaddpower_inputtext", android.support.v13.app.a_2.p("").append(cityIndex2).toString());
                    cityIndex2 = BaseUtil.intValue(inputText);
                    BaseInput.showText(1, "autoaddpower_inputtext", "", android.support.v13.app.a_2.p("").append(cityIndex2).toString(), 0, 0, 3, 1, false);
                }
            } else {
                inputText = BaseInput.getText("autoaddpower_inputtext");
                // Only non-empty, all-digit text is accepted. For type 100 the value is capped at
                // 10, so typing 25 gives 10. For type 101 it is capped at helpMode. Any other type
                // keeps cityIndex2 but still clears the text.
                if (!inputText.equals("") && BaseUtil.isDigital(inputText)) {
                    instanceIndex = BaseUtil.intValue(inputText);
                    if (cityIndex2 != instanceIndex) {
                        if (expedType == 100) {
                            if (instanceIndex > 10) {
                                cityIndex2 = 10;
                            } else {
                                cityIndex2 = instanceIndex;
                            }
                        } else if (expedType == 101) {
                            cityIndex2 = instanceIndex;
                            if (cityIndex2 >= AutoConfigPage.helpMode) {
                                cityIndex2 = AutoConfigPage.helpMode;
                            }
                        }
                        BaseInput.clearText("autoaddpower_inputtext");
                        BaseInput.clearState();
                        // Returning after clearing the text ensures the new value is acted on once
                        // and not re-read next frame.
                        return -1;
                    }
                }
            }
            if (BaseInput.isPointAction(1, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3])) {
                // While the toggle is 1 the count cannot be edited, so tapping the box only shows
                // a tip.
                if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1) {
                    DrawHelper2.showTip(CityBattleScreen.localize(0x9f5, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                    return -1;
                }
                if (BaseExt.getCurPatForm() != 3) {
                    BaseInput.showText("autoaddpower_inputtext", cityTextD, android.support.v13.app.a_2.m(new StringBuilder(), cityIndex2, ""), 0, 1, 2, 1, false);
                    BaseInput.clearState();
                }
            }
            String listResult = CityBattleScreen.handleSlotInput(commandId, attackPhase2 == 1 ? 3 : 2);
            // A result ending in "2" stores the command and falls through to panelState 2 in the
            // same frame. A result ending in "1" only stores the command and returns.
            if (listResult.endsWith("2")) {
                attackPhase2 = 1;
                command = android.support.v13.app.a_2.f(listResult, 1, 0);
                panelState = 2;
            } else if (listResult.endsWith("1")) {
                attackPhase2 = 1;
                command = android.support.v13.app.a_2.f(listResult, 1, 0);
                return -1;
            }
            int listIndex = CityBattleScreen.handleListInput(commandId, attackPhase2 == 0 ? 3 : 2);
            // The order of these tests matters: -1 has to be matched before the <= -100 case. An
            // index of 10000 or more selects a list row.
            if (CityBattleScreen.getAltCode(commandId) != 0) {
                if (listIndex >= 10000) {
                    attackPhase2 = 0;
                    panelState = 2;
                } else if (listIndex == CityBattleScreen.getAltCode(commandId)) {
                    attackPhase2 = 1;
                    CityBattleScreen.setByteValue(commandId, 1);
                    BaseInput.clearState();
                } else if (listIndex == -1) {
                    attackPhase2 = 1;
                    CityBattleScreen.setByteValue(commandId, 0);
                    BaseInput.clearState();
                } else if (listIndex <= -100) {
                    attackPhase2 = 0;
                }
            } else if (listIndex == 0) {
                if (attackPhase2 == 0) {
                    attackPhase2 = 1;
                }
            }
        }
        if (panelState == 2) {
            if (attackPhase2 == 0) {
                // While the toggle is 1, the selection cannot change.
                if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1) {
                    DrawHelper2.showTip(CityBattleScreen.localize(0x9f5, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                    return -1;
                }
                int dataIndex = CityBattleScreen.getDataIndex(commandId);
                // Garrisoning (type 5), or type 0 with a non-empty playerName that differs from
                // the localized string, requires level 15, at least 500 troop value, and a unit id
                // outside the excluded set.
                if (expedType == 5 || (expedType == 0 && (playerName != null) && !playerName.equals(CityBattleScreen.localize(0x8e2, "di_\u65e0", null)) && !playerName.equals(""))) {
                    int unitId = AwardPanel.levelByKey(armyIds2[dataIndex]);
                    String actionName = expedType == 5 ? CityBattleScreen.localize(0x26e, "di_\u9a7b\u9632\u57ce\u6c60", null) : CityBattleScreen.localize(0x26f, "di_\u653b\u5360\u57ce\u6c60", null);
                    if (AwardPanel.getE4(0, AwardPanel.findBitIndex(0, armyIds2[dataIndex])) < 15) {
                        DrawHelper2.showError(android.support.v13.app.a_2.p(actionName).append(CityBattleScreen.localize(0x270, "di_\u9700\u898115\u7ea7", null)).toString());
                        return -1;
                    }
                    int unitValue = AwardPanel.getItemValue(unitId);
                    if (AwardPanel.getValueByKey(armyIds2[dataIndex]) * unitValue < 500) {
                        DrawHelper2.showError(android.support.v13.app.a_2.p(actionName).append(CityBattleScreen.localize(0x271, "di_\u9700\u8981\u5e26\u5175", null)).toString());
                        return -1;
                    }
                    if (unitId == 0 || unitId == 1 || unitId == 2 || unitId == 3 || (unitId == 5 && expedType == 5) || unitId == 6) {
                        DrawHelper2.showTip(CityBattleScreen.localize(0x886, "re_\u643a\u5e26\u5175\u884c\u4e3a", new String[][]{{"\u5175\u79cd", android.support.v13.app.a_2.k("\u3001", expedType != 5 ? "" : CityBattleScreen.localize(0x8d9, "di_\u51b2\u57ce\u8f66", null), "")}, {"\u884c\u4e3a", actionName}}), 1);
                        return -1;
                    }
                }
                if (AwardPanel.levelByKey(armyIds2[dataIndex]) == 5 && (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7)) {
                    DrawHelper2.showTip(CityBattleScreen.localize(0x8d6, "di_\u51b2\u57ce\u8f66\u65e0\u6cd5\u51fa\u5f81", null), 1);
                    return -1;
                }
                // Expedition type 8 skips the zero-value check.
                if ((AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, armyIds2[dataIndex])))) <= 0L && expedType != 8) {
                    DrawHelper2.showTip(CityBattleScreen.localize(0x273, "di_\u63d0\u793a\u6ca1\u6709\u914d\u5175", null), 1);
                    return -1;
                }
                if (!AwardPanel.isRankReached(armyIds2[dataIndex])) {
                    DrawHelper2.showTip(CityBattleScreen.localize(0x274, "di_\u63d0\u793a\u4f53\u529b\u4e0d\u8db3\u51fa\u5f81", null), 1);
                    return -1;
                }
                if (AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, armyIds2[dataIndex])) != 0) {
                    DrawHelper2.showTip(CityBattleScreen.localize(0x275, "di_\u63d0\u793a\u5c06\u9886\u5fd9", null), 1);
                    return -1;
                }
                // In candidateIds a negative value means not selected, so tapping a row toggles
                // it. expedState is recounted from the array each time instead of trusted, and at
                // most 5 can be selected: with five entries at 0 or above, a sixth tap is refused.
                if (candidateIds[dataIndex] < 0L) {
                    expedState = 0;
                    for (int i = 0; i < candidateIds.length; i++) {
                        if (candidateIds[i] >= 0L) {
                            expedState++;
                        }
                    }
                    if (expedState < 5) {
                        candidateIds[dataIndex] = armyIds2[dataIndex];
                        expedState++;
                    } else {
                        DrawHelper2.showTip(CityBattleScreen.localize(0x276, "di_\u63d0\u793a\u540c\u65f65\u4e2a", null), 1);
                        return -1;
                    }
                } else {
                    candidateIds[dataIndex] = -1L;
                    expedState = 0;
                    for (int i = 0; i < candidateIds.length; i++) {
                        if (candidateIds[i] >= 0L) {
                            expedState++;
                        }
                    }
                }
            } else if (attackPhase2 == 1) {
                if (command.equals("saohuang_return")) {
                    return 0;
                }
                if (command.equals("saohuang_switch")) {
                    if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1) {
                        DrawHelper2.showTip(CityBattleScreen.localize(0x9f5, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                        return -1;
                    }
                    return 2;
                }
                if (command.equals("saohuang_open")) {
                    // 开始运行
                    if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 0) {
                        // Validation happens only when starting (toggle 0). When the toggle is 1
                        // the same command stops the run by saving 0.
                        if (expedState == 0) {
                            DrawHelper2.showTip(CityBattleScreen.localize(0x268, "di_\u63d0\u793a\u9009\u62e9\u5c06\u9886", null), 1);
                            return -1;
                        }
                        if (BaseExt.getCurPatForm() != 3 && cityIndex2 <= 0) {
                            DrawHelper2.showTip(CityBattleScreen.localize(0x9f5, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            return -1;
                        }
                    }
                    if (expedType == 100) {
                        if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1) {
                            AutoConfigPage.saveVipItemSetting((short) 8, 0);
                        } else if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 0) {
                            // Platform 3 clamps here because its edit path does not. Type 100 is
                            // kept within 1..10 and type 101 within 1..helpMode.
                            if (BaseExt.getCurPatForm() == 3) {
                                if (cityIndex2 > 10) {
                                    cityIndex2 = 10;
                                } else if (cityIndex2 < 1) {
                                    cityIndex2 = 1;
                                }
                            }
                            AutoConfigPage.saveVipItemSetting((short) 8, 1);
                        }
                    } else if (expedType == 101) {
                        if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1) {
                            AutoConfigPage.saveVipItemSetting((short) 10, 0);
                        } else if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 0) {
                            if (BaseExt.getCurPatForm() == 3) {
                                if (cityIndex2 > AutoConfigPage.helpMode) {
                                    cityIndex2 = AutoConfigPage.helpMode;
                                } else if (cityIndex2 < 1) {
                                    cityIndex2 = 1;
                                }
                            }
                            AutoConfigPage.saveVipItemSetting((short) 10, 1);
                        }
                    }
                    // Returns 4 for both start and stop. The toggle state tells the caller which
                    // one happened.
                    return 4;
                }
                if (command.equals("saohuang_piliang")) {
                    if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1) {
                        DrawHelper2.showTip(CityBattleScreen.localize(0x9f5, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                        return -1;
                    }
                    return 3;
                }
                // Setting id 8 belongs to type 100 and id 10 to type 101. The info message is
                // shown even when the type is neither.
                if (command.equals("saohuang_record")) {
                    if (expedType == 100) {
                        AutoConfigPage.saveVipItemRecord((short) 8);
                    } else if (expedType == 101) {
                        AutoConfigPage.saveVipItemRecord((short) 10);
                    }
                    DrawHelper2.showInfo(CityBattleScreen.localize(0x9ea, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                    return 5;
                }
                if (command.equals("saohuang_set")) {
                    return 6;
                }
            }
        }
        return -1;
    }

}
