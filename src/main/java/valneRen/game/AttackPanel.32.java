package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CountryData;
import valneRen.data.RoleData;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.game.AppCore.TextMetrics;
import app.ui.CityBattleScreen;

// This file is one section of a larger class and covers the expedition flow: running the
// expedition menu, validating a chosen general and its troops, and drawing the info panel.
// Members used here that are declared in other sections:
//   public static void openExpeditionForm(int expedType, int i)
//   public static void initExpedition(int expedType, int i)
//   public static long pollAdjust()
//   public static void sendAddArmyRequest(long[] ls)
//   public static long[] getActiveIds()
//   public static int countActive()
//   public static int indexOfId(long l1)
//   public static void addRecentId(long l1)
//   public static void showAdjustPanel(int i)
//   public static void layoutSoliderCmd(int i, int i1)
public class AttackPanel {
    /**
     * Runs one input step of the expedition menu. It returns 0 while the adjust panel is open and
     * -1 otherwise, including after every rejected selection.
     */
    public static int getRunExpeditionState() {
        int su1 = BaseExt.getCurPatForm();
        String city = "";

        long id = 0L;
        boolean needReset = false;
        // Form 3 uses the simpler layout handled after this block. Every other form uses the
        // tabbed layout below.
        if (su1 != 3 && BaseExt.getCurPatForm() != 3) {
            // While the adjust panel is open, its result is polled and all other input is ignored.
            if (ready) {
                long choice = pollAdjust();
                // -10 closes the panel without choosing anything.
                if (choice == -10L) {
                    ready = false;
                    return 0;
                } else if (choice >= 0L) {
                    int slotIdx = CityBattleScreen.indexOfSlot(choice);
                    ready = false;
                    initExpedition(expedType, slotIdx);
                    return 0;
                } else if (choice <= -100L) {
                    ready = false;
                }
                return 0;
            } else {
                // Indices 0–5 are tabs, 6 is batch replenish and 7 opens the adjust panel.
                int sv2 = CacheManager.getDataIndex("NewExpedionLableCmd");
                int ps = cursorY2;
                for (int i = 0; i < 6; i++) {
                    if (sv2 == i) {
                        cursorY2 = i;
                        // The soldier command list is laid out again only when the tab actually
                        // changes.
                        if (i != ps) {
                            layoutSoliderCmd(cursorY2, -1);
                        }
                        break;
                    }
                }
                // Batch replenish needs at least one selected general. With none selected it only
                // shows a prompt.
                if (sv2 == 6) {
                    if (countActive() == 0) {
                        DrawHelper.showMessage(CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                        return -1;
                    }
                    sendAddArmyRequest(getActiveIds());
                    DrawHelper.showNotice(CityBattleScreen.localize(618, "di_\u8054\u7f51\u6279\u91cf\u8865\u5175", null));
                } else if (sv2 == 7) {
                    ready = true;
                    showAdjustPanel(defaultCmd);
                }
                // A non-negative index means a soldier command row was tapped, and that opens the
                // general's detail page instead of toggling selection.
                int soupIndex = CacheManager.getDataIndex("setSoliderCmd");
                if (soupIndex >= 0) {
                    if (cursorY2 > 0) {
                        int idx = -1;
                        // Tabs above 0 read row cursorY2-1 of the records, where entries of 0 or
                        // less are empty and not listed. With a row of {12, 0, 7, 0, 9}, list
                        // index 1 resolves to 7.
                        for (int j = 0; j < 5; j++) {
                            if (AwardPanel.records[cursorY2 - 1][j] <= 0L) {
                                continue;
                            }
                            idx++;
                            if (idx == soupIndex) {
                                id = AwardPanel.records[cursorY2 - 1][j];
                                break;
                            }
                        }
                    } else {
                        id = armyIds2[soupIndex];
                    }
                    GeneralManagerPage.initLayout(false);
                    GeneralManagerPage.selectByKey(id);
                    GeneralManagerPage.detailY = 2;
                    commandSent = true;
                    return -1;
                }
                int idx = CityBattleScreen.handleItemListInput("NewExpedionGeneralLable");
                // The list reports a tap as 10000 plus the row index. Anything below 10000 means
                // no row was tapped.
                if (idx >= 10000) {
                    idx -= 10000;
                } else {
                    return -1;
                }
                if (cursorY2 > 0) {
                    // the list only shows the occupied slots of the selected group
                    int count = -1;
                    for (int j = 0; j < 5; ++j) {
                        if (AwardPanel.records[cursorY2 - 1][j] > 0L) {
                            ++count;
                            if (count == idx) {
                                id = AwardPanel.records[cursorY2 - 1][j];
                                break;
                            }
                        }
                    }
                } else {
                    id = armyIds2[idx];
                }
                // Tapping a general that is already selected deselects it (its slot becomes 0).
                // Otherwise the general must pass the checks below before being added.
                int recIndex = indexOfId(id);
                if (recIndex == -1) {
                    // At most 5 generals can be selected at the same time.
                    if (countActive() >= 5) {
                        DrawHelper.showMessage(CityBattleScreen.localize(630, "di_\u63d0\u793a\u540c\u65f65\u4e2a", null), 1);
                        return -1;
                    } else {
                        boolean cantRace = CityBattleScreen.localize(434, "di_\u6e38\u6c11", null).equals(CountryData.getCountryName(RoleData.cityId));
                        boolean hasPlayer = playerName != null && !playerName.equals(CityBattleScreen.localize(2274, "di_\u65e0", null)) && !playerName.equals("");
                        // These checks always apply to expedType 5. For expedType 0 they apply
                        // only when playerName is set (non-null, non-empty and not the localized
                        // 2274 text) or when cantRace holds.
                        if (expedType == 5 || expedType == 0 && hasPlayer || expedType == 0 && cantRace) {
                            int uuu = AwardPanel.levelByKey(id);
                            String n = CityBattleScreen.localize(expedType == 5 ? 622 : 623, expedType == 5 ? "di_\u9a7b\u9632\u57ce\u6c60" : "di_\u653b\u5360\u57ce\u6c60", null);
                            // The general must be at least level 15.
                            if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, id)) < 15) {
                                DrawHelper.showMessage(android.support.v13.app.a_2.p(n)
                                        .append(CityBattleScreen.localize(624, "di_\u9700\u898115\u7ea7", null)).toString(), 1);
                                return -1;
                            }
                            // The troop total is the count times the unit size, with a minimum set
                            // by cityIndex: 2000 for 0, 1000 for 1–2 and 500 for 3–4. For example,
                            // 40 × 30 = 1200 passes for cityIndex 1 but fails for cityIndex 0.
                            if (cityIndex == 0) {
                                int unitSize = AwardPanel.getItemValue(uuu);
                                if (AwardPanel.getValueByKey(id) * unitSize < 2000) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2625, "re_\u5e26\u5175\u4e0d\u8db3", new String[][]{{"\u6570\u91cf", "2000"}}), 1);
                                    return -1;
                                }
                            }
                            if (cityIndex == 1 || cityIndex == 2) {
                                int unitSize = AwardPanel.getItemValue(uuu);
                                if (AwardPanel.getValueByKey(id) * unitSize < 1000) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2625, "re_\u5e26\u5175\u4e0d\u8db3", new String[][]{{"\u6570\u91cf", "1000"}}), 1);
                                    return -1;
                                }
                            }
                            if (cityIndex == 3 || cityIndex == 4) {
                                int unitSize = AwardPanel.getItemValue(uuu);
                                if (AwardPanel.getValueByKey(id) * unitSize < 500) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2625, "re_\u5e26\u5175\u4e0d\u8db3", new String[][]{{"\u6570\u91cf", "500"}}), 1);
                                    return -1;
                                }
                            }
                            // For cityIndex 0–4 the checks above already ensure at least 500, so
                            // this floor only rejects other cityIndex values, and it shows a
                            // different message.
                            int unitSize = AwardPanel.getItemValue(uuu);
                            if (AwardPanel.getValueByKey(id) * unitSize < 500) {
                                DrawHelper.showMessage(android.support.v13.app.a_2.p(n)
                                        .append(CityBattleScreen.localize(625, "di_\u9700\u8981\u5e26\u5175", null)).toString(), 1);
                                return -1;
                            }
                            if (cantRace && expedType == 5) {
                                DrawHelper.showMessage(CityBattleScreen.localize(827, "re_\u63d0\u793a\u6e38\u6c11\u64cd\u4f5c", new String[][]{{"\u5b98\u804c", CountryData.getCountryName(RoleData.cityId)}}), 1);
                                return -1;
                            }
                            // When cantRace holds, unit types 0, 1, 2, 3, 4, 6, 10 and 13 are
                            // refused. Otherwise types 0, 1, 2, 3 and 6 are refused, and type 5 is
                            // refused only for expedType 5.
                            if (cantRace && (uuu == 0 || uuu == 1 || uuu == 2 || uuu == 3 || uuu == 4 || uuu == 6 || uuu == 10 || uuu == 13)) {
                                DrawHelper.showMessage(CityBattleScreen.localize(2182, "re_\u643a\u5e26\u5175\u884c\u4e3a", new String[][]{{"\u5175\u79cd", ""}, {"\u884c\u4e3a", n}}), 1);
                                return -1;
                            }
                            if (!cantRace && (uuu == 0 || uuu == 1 || uuu == 2 || uuu == 3 || uuu == 6 || uuu == 5 && expedType == 5)) {
                                DrawHelper.showMessage(CityBattleScreen.localize(626, "re_\u63d0\u793a\u643a\u5e26\u6c11\u5175", new String[][]{{"\u5175\u79cd",
                                        expedType == 5
                                        ? TextMetrics.formatString(2265, "di_\u51b2\u57ce\u8f66", null,
                                        android.support.v13.app.a_2.p("\u3001")) : city}, {"\u884c\u4e3a", n}}), 1);
                                return -1;
                            }
                        }
                        // Unit type 5 cannot go on expedTypes 1, 2, 4, 5, 6 or 7. Each rejection
                        // in this chain falls through to return -1.
                        if (AwardPanel.levelByKey(id) == 5 && (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7)) {
                            DrawHelper.showMessage(CityBattleScreen.localize(2262, "di_\u51b2\u57ce\u8f66\u65e0\u6cd5\u51fa\u5f81", null), 1);
                        } else if (AwardPanel.getLevelByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, id))) < 0 && expedType != 8) {
                            DrawHelper.showMessage(CityBattleScreen.localize(627, "di_\u63d0\u793a\u6ca1\u6709\u914d\u5175", null), 1);
                        } else {
                            if (AwardPanel.isRankReached(id)) {
                                if (AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, id)) != 0) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(629, "di_\u63d0\u793a\u5c06\u9886\u5fd9", null), 1);
                                } else if (AwardPanel.notContainedIn(lastTick, id)) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2605, "di_\u63d0\u793a\u5c06\u975e\u5c01\u5730", null), 1);
                                } else {
                                    String hint = null;
                                    // When cachedRect is set, it lists the allowed unit types, and
                                    // armyCount at the same index gives the minimum troops for
                                    // each. armyCount must therefore be at least as long as
                                    // cachedRect. If the general has no index, the check is
                                    // skipped.
                                    if (cachedRect != null) {
                                        idx = AwardPanel.findBitIndex(0, id);
                                        if (idx >= 0) {
                                            long troop = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, idx));
                                            int uu = AwardPanel.levelByKey(id);
                                            int j = 0;
                                            boolean matched = false;
                                            // Every matching entry is checked, and the first
                                            // shortfall stops the loop with that entry's minimum
                                            // in the hint.
                                            for (; j < cachedRect.length; ++j) {
                                                int v = armyCount[j];
                                                if (uu == cachedRect[j]) {
                                                    matched = true;
                                                    if (troop < v) {
                                                        hint = CityBattleScreen.localize(2806, "re_\u51fa\u5f81\u5175\u529b\u4e0d\u8db3\u8bf4\u660e", new String[][]{{"\u5175\u529b", android.support.v13.app.a_2.d(v, "")}});
                                                        break;
                                                    }
                                                }
                                            }
                                            // A unit type that matches no entry is refused with
                                            // the generic restriction hint.
                                            if (!matched) {
                                                hint = CityBattleScreen.localize(2807, "di_\u5175\u79cd\u9650\u5236\u63d0\u793a\u8bf4\u660e", null);
                                            }
                                            if (hint != null) {
                                                DrawHelper.showMessage(hint, 1);
                                                return -1;
                                            }
                                        }
                                    }
                                    // The general is added only when every check above has passed.
                                    needReset = true;
                                    if (needReset) {
                                        addRecentId(id);
                                    }
                                }
                            } else {
                                DrawHelper.showMessage(CityBattleScreen.localize(628, "di_\u63d0\u793a\u4f53\u529b\u4e0d\u8db3\u51fa\u5f81", null), 1);
                            }
                        }
                    }
                } else {
                    // Clearing the slot to 0 is how a selected general is removed.
                    expedIds[recIndex] = 0L;
                }
                return -1;
            }
        }
        // Form 3 layout. The adjust result here opens the expedition form rather than initialising
        // it.
        if (ready) {
            long result = pollAdjust();
            if (result == -10L) {
                ready = false;
            } else if (result >= 0L) {
                int slotIdx = CityBattleScreen.indexOfSlot(result);
                ready = false;
                openExpeditionForm(expedType, slotIdx);
            } else if (result <= -100L) {
                ready = false;
            }
            return 0;
        } else {
            // There are no tabs in this layout, so 0 is batch replenish and 1 opens the adjust
            // panel. The list always comes from armyIds2.
            int col = CacheManager.getDataIndex("NewExpedionLableCmd");
            if (col == 0) {
                if (countActive() == 0) {
                    DrawHelper.showMessage(CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                    return -1;
                }
                sendAddArmyRequest(getActiveIds());
                DrawHelper.showNotice(CityBattleScreen.localize(618, "di_\u8054\u7f51\u6279\u91cf\u8865\u5175", null));
            } else if (col == 1) {
                ready = true;
                showAdjustPanel(defaultCmd);
            }

            int idx = CityBattleScreen.handleItemListInput("NewExpedionGeneralLable");
            if (idx >= 10000) {
                idx -= 10000;
                id = armyIds2[idx];
                int recIndex = indexOfId(id);
                if (recIndex == -1) {
                    if (countActive() >= 5) {
                        DrawHelper.showMessage(CityBattleScreen.localize(630, "di_\u63d0\u793a\u540c\u65f65\u4e2a", null), 1);
                        return -1;
                    } else {
                        // This is a shorter rule set than the tabbed layout. cantRace plays no
                        // part, and there are no fief or cachedRect checks.
                        if (expedType == 5 || expedType == 0 && playerName != null && !playerName.equals(CityBattleScreen.localize(2274, "di_\u65e0", null)) && !playerName.equals("")) {
                            int uuu = AwardPanel.levelByKey(id);
                            String n = CityBattleScreen.localize(expedType == 5 ? 622 : 623, expedType == 5 ? "di_\u9a7b\u9632\u57ce\u6c60" : "di_\u653b\u5360\u57ce\u6c60", null);
                            if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, id)) < 15) {
                                DrawHelper.showMessage(android.support.v13.app.a_2.p(n)
                                        .append(CityBattleScreen.localize(624, "di_\u9700\u898115\u7ea7", null)).toString(), 1);
                                return -1;
                            }
                            if (cityIndex == 0) {
                                int unitSize = AwardPanel.getItemValue(uuu);
                                if (AwardPanel.getValueByKey(id) * unitSize < 2000) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2625, "re_\u5e26\u5175\u4e0d\u8db3", new String[][]{{"\u6570\u91cf", "2000"}}), 1);
                                    return -1;
                                }
                            }
                            if (cityIndex == 1 || cityIndex == 2) {
                                int unitSize = AwardPanel.getItemValue(uuu);
                                if (AwardPanel.getValueByKey(id) * unitSize < 1000) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2625, "re_\u5e26\u5175\u4e0d\u8db3", new String[][]{{"\u6570\u91cf", "1000"}}), 1);
                                    return -1;
                                }
                            }
                            if (cityIndex == 3 || cityIndex == 4) {
                                int unitSize = AwardPanel.getItemValue(uuu);
                                if (AwardPanel.getValueByKey(id) * unitSize < 500) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2625, "re_\u5e26\u5175\u4e0d\u8db3", new String[][]{{"\u6570\u91cf", "500"}}), 1);
                                    return -1;
                                }
                            }
                            int unitSize = AwardPanel.getItemValue(uuu);
                            if (AwardPanel.getValueByKey(id) * unitSize < 500) {
                                DrawHelper.showMessage(android.support.v13.app.a_2.p(n)
                                        .append(CityBattleScreen.localize(625, "di_\u9700\u8981\u5e26\u5175", null)).toString(), 1);
                                return -1;
                            }
                            // Unit types 0, 1, 2, 3 and 6 are always refused, and type 5 is
                            // refused only for expedType 5.
                            if (uuu == 0 || uuu == 1 || uuu == 2 || uuu == 3 || uuu == 5 && expedType == 5 || uuu == 6) {
                                DrawHelper.showMessage(CityBattleScreen.localize(2182, "re_\u643a\u5e26\u5175\u884c\u4e3a",
                                        new String[][]{{"\u5175\u79cd",
                                        android.support.v13.app.a_2.k("\u3001",
                                        expedType != 5 ? "" : CityBattleScreen.localize(2265, "di_\u51b2\u57ce\u8f66", null), "")},
                                        {"\u884c\u4e3a", n}}), 1);
                                return -1;
                            }
                        }
                        if (AwardPanel.levelByKey(id) == 5 && (expedType == 5 || expedType == 4
                                || expedType == 2 || expedType == 1 || expedType == 6
                                || expedType == 7)) {
                            DrawHelper.showMessage(CityBattleScreen.localize(2262, "di_\u51b2\u57ce\u8f66\u65e0\u6cd5\u51fa\u5f81", null), 1);
                            return -1;
                        }
                        // Troops count as missing when the value is 0 or less. Stamina is then
                        // checked before busy state, which is the reverse of the order in the
                        // tabbed layout.
                        if (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, id))) <= 0L && expedType != 8) {
                            DrawHelper.showMessage(CityBattleScreen.localize(627, "di_\u63d0\u793a\u6ca1\u6709\u914d\u5175", null), 1);
                        } else if (!AwardPanel.isRankReached(id)) {
                            DrawHelper.showMessage(CityBattleScreen.localize(628, "di_\u63d0\u793a\u4f53\u529b\u4e0d\u8db3\u51fa\u5f81", null), 1);
                        } else if (AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, id)) != 0) {
                            DrawHelper.showMessage(CityBattleScreen.localize(629, "di_\u63d0\u793a\u5c06\u9886\u5fd9", null), 1);
                        } else {
                            addRecentId(id);
                        }
                    }
                } else {
                    expedIds[recIndex] = 0L;
                }
            }
        }
        return -1;
    }

    /**
     * Draws the info dialog, with the title text followed by the action text.
     */
    public static void drawInfo() {
        GameDialogUi.drawMessageFrameIcon((short) 210);
        short[] r = CacheManager.getBoundsOf(expedVText);
        int h = r[2];
        // If expedVText does not fit the box, the text width is increased by 20.
        if (!CacheManager.fitsInRect(expedVText, r[0] + h, r[1] + 5, r[3] - 10)) {
            h += 20;
        }

        int h2 = r[5];
        BasePaint.setColor(6280918);
        int textX = r[0] + 10;
        int fromY = GameDialogUi.panelRect[4] + 5 - h2;
        int toX = r[0] + 10;
        int toY = GameDialogUi.panelRect[4] + 5;
        int maxW = h - 10;
        int maxH = GameDialogUi.panelRect[5] - 10;
        // The title is placed so that it ends at panelRect[4]+5, starting h2 above that point.
        int y = BasePaint.drawStringRect(titleText2, textX, fromY, toX, toY, maxW, maxH);
        // The returned y, moved up by rowOffset, is where the action text starts, so the action
        // text always follows the title.
        y -= rowOffset;
        BasePaint.setColor(3328089);
        int textX2 = r[0] + 10;
        int toX2 = r[0] + 10;
        int toY2 = GameDialogUi.panelRect[4];
        int maxH2 = GameDialogUi.panelRect[5] - 10;
        BasePaint.drawStringRect(actionText, textX2, y, toX2, toY2, maxW, maxH2);
        CityBattleScreen.drawText("expedinfo", expedPhase == 1, true);
    }

    public static short[] panelRect;
    public static int rowCount;
    public static int columnCount;
    public static int cellGap;
    public static int buttonHeight;
    public static int scrollOffset;
    public static int scrollOffset2;
    public static short[][] buttonRects2;
    public static byte cityType;
    public static byte attackType;
    public static byte adjustIndex;
    public static int errorCode;
    public static byte jobType;
    public static byte cityIndex;
    public static boolean isVisible;
    public static boolean autoSweep;
    public static String expedVText;
    public static String armyArrivalText;
    public static int expedIMode;
    public static int expedPhase;
    public static short[] levelIds;
    public static int[] armyLevels;
    public static short[] armyLevels2;
    public static int[] armyCount;
    public static int generalCount;
    public static short[] unitAttack;
    public static short[] armyIcons;
    public static short[] cachedRect;
    public static long lastTick;
    public static long lastTick3;
    public static long[] armyIds;
    public static long[] armyIds2;
    public static String[] armyTitles;
    public static String cmdName;
    public static String defaultKey;
    public static String lastLabel;
    public static String[] entryCaptionsF;
    public static long[] entryLongsG;
    public static String allianceName;
    public static int defaultCmd;
    public static long[] baseCosts;
    public static short[] cache;
    public static int listCount;
    public static String actionText;
    public static String playerName;
    public static String cacheKey;
    public static String[] menuLabels;
    public static long[] ends;
    public static long[] expedIds;
    public static long[] expedSTimes;
    public static int retryCount;
    public static String titleText2;
    public static int[] troopCounts;
    public static String[] hintTexts;
    public static String activeLabel;
    public static byte armyFlag;
    public static boolean ready;
    /**
     * This is read once when the class is initialised and does not follow later changes to the
     * screen size.
     */
    public static int screenWidth2 = BaseUtil.getScreenW();
    public static int bestIndex;
    public static int rowOffset;
    public static int expedType;
    public static boolean commandSent;
    public static int cursorX2;
    public static int cursorY2;
    public static String[] tags;
    public static String[] adjustKeys;
}
