package valneRen.game;
import layout.Centering;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.Geometry;
import valneRen.data.RoleData;
import valneRen.game.ButtonUi.CacheManager;
import panels.PanelLayout;

/**
 * Static state for the attack panel. The parallel arrays share an index, and applyMode reads the
 * selected row of each through expedMIndex. A list must therefore be at least as long as its
 * partner lists for any index that can be chosen.
 */
public class AttackPanel {
    public static int listTop;
    public static String[] entryDisplayNames;
    public static int[] expedAIds;
    public static short[] cityLevels;
    public static int listBottom;
    public static short[] bonusOffsets;
    public static boolean listDirty;
    public static byte[] unitLevels;
    public static int[] cursorSteps;
    public static String[] cityNames;
    public static int listCount;
    public static short[] dialogIds;
    public static long[] cityTroopIds;
    public static long[] armyPowers;
    public static short[] markerOffsets;
    public static short[] armyIcons;
    public static byte[] cityTroopLevels;
    public static long[] marchIds;
    public static short[] marchOffsets;
    public static String[] entryCaptionsF;
    public static String enemyCityName;
    public static String[] cityTroopOwners;
    public static boolean marchVisible;
    public static int[] cityCountsB;
    public static short expedGValue;
    public static short[] cityTroopX;
    public static int[] marchTimes;
    public static int[] entryIntsH;
    public static int[] cityCountsA;
    public static short expedHValue;
    public static short[] cityTroopY;
    public static int marchCount;
    public static int marchPage;
    public static int expedIMode;
    public static int[] counts2;
    public static short[] expedHeroes;
    public static String expedITitle;
    public static int marchSelected;
    public static byte marchState;
    public static short[] expedJStates;
    public static long[] expedHpList;
    public static byte[] expedJTypes;
    public static boolean marchRefresh;
    public static String[] expedKNames;
    public static String[] expedKNamesB;
    public static byte[] expedKTypes;
    public static String marchTitle;
    public static byte[] expedKinds;
    public static String[] expedLNames;
    public static int[] expedLIds;
    public static int panelWidth;
    public static int expedMIndex;
    public static String[] adjustKeys;
    public static byte[] expedMTypes;
    public static int expedNIndex;
    public static String[] labels;
    public static byte[] expedFlagList;
    public static int[] expedNIds;
    public static int expedOMode;
    public static long[] rosterIds;
    public static byte[] expedCountList;
    public static String[][] cellTexts;
    public static byte[] rosterFlags;
    public static int[] expedPIds;
    public static short[][] entrySubShorts;
    public static String[] rosterNames;
    public static int[] expedQIds;
    public static long[] expedRTimes;
    public static long[] expedDurations;
    public static short[] rosterX;
    public static short[] cityTroopPowerB;
    public static short[] expedSPositions;
    public static int rosterCount;
    public static long[] expedSTimes;
    public static short[][] entrySubShortsS;
    public static String[] expedNotes;
    public static short[] rosterY;
    public static short[] cityTroopPowerA;
    public static byte[][] cellLevels;
    public static byte[] expedTTypesB;
    public static byte[] rosterLevels;
    public static String[] cityGeneralNames;
    public static byte[][] cellTypes;
    public static short[] expedTitlesAlt;
    public static byte[] rosterKinds;
    public static byte[] cityGeneralLevels;
    public static byte[][] cellRanks;
    public static short[] expedIcons;
    public static byte[] rosterStates;
    public static String[] cityGeneralLevelsB;
    public static int expedInfoState;
    public static int[][] cellTotals;
    public static String[] expedLabels;
    public static int[] rosterCounts;
    public static String[] cityGeneralRoles;
    public static int[] rosterLimits;
    public static boolean rosterLoaded;
    public static int[] expedBonus;
    public static int[] rosterValues;
    public static int[] expedGrades;
    public static int[] rosterScores;
    public static long[] garrisonIds;
    public static boolean rosterVisible;
    public static byte[][] rosterGrids;
    public static int[] rosterPowers;
    public static byte[] garrisonLevels;
    public static int infoAreaWidth;
    public static int[] rosterRanks;
    public static String[] garrisonNames;
    public static int infoAreaHeight;
    public static String[][] buildingGroups;
    public static short[] garrisonX;
    public static int infoScroll;
    public static int dropIndex;
    public static int infoLineCount;
    public static byte[][] dropGrids;
    public static short[] garrisonY;
    public static short[][] effectTiles;
    public static byte[][] expedExtras;
    public static byte[] garrisonKinds;
    public static byte[][] expedGTypes;
    public static byte[] garrisonStates;
    public static long[] expedDurationList;
    public static int[][] expedHValues;
    public static int[] garrisonRewards;
    public static byte infoMode;
    public static byte infoTab;
    public static String[] infoLines;
    public static String[] armyTitles;
    public static long[] rosterTimes;
    public static int[] garrisonMarks;
    public static byte[] expedBuffList;
    public static int[] garrisonResources;
    public static short[] infoOffsets;
    public static String[] expedKNamesC;
    public static int expedType;
    public static int infoIndex;
    public static String infoTitle;
    public static byte[] expedFlagBytes;
    public static int[] garrisonCounts;
    public static byte infoState;
    public static int[] garrisonCapacities;
    public static byte pointMode;
    public static long pointTime;
    public static String pointTitle;
    public static String[] expedNNamesB;
    public static short[] garrisonDefense;
    public static byte[] expedFlags;
    public static short[] garrisonAttack;
    public static short[] panelRect;
    public static short pointIcon;
    public static String[] pointNames;
    public static String[] expedCaptions;
    public static String[] garrisonLeaders;
    public static short[] panelRect2;
    public static short[] contentRect;
    public static byte[] garrisonLeaderLevels;
    public static short[] pointOffsets;
    public static short[] expedColors;
    public static String[] garrisonOwners;
    public static short[] pointSizes;
    public static int pointIndex;
    public static long pointTargetId;
    public static byte[][] pointGrids;
    public static long[] timeStamps;
    public static long[] timeStamps2;
    public static String[] garrisonGroups;
    public static byte[] expedModes;
    public static String[] cityGeneralTitles;
    public static short[] pointWidths;
    public static String[] expedCityLabels;
    public static String[] cityGeneralRanks;
    public static short[] pointHeights;
    public static long[] pointIds;
    public static short[] expedShapes;
    public static byte[] cityGeneralGrades;
    public static short[][] pointRects;
    public static short[] expedWStatesB;
    public static int pointCount;
    public static byte[] expedXTypes;
    public static byte[] expedFlags2;
    public static byte[] expedYTypesC;
    public static int pointPage;
    public static String[] pointLabels;
    public static byte[] expedRaw;
    public static String[] cityPoolValues;
    public static int searchX;
    public static int searchY;
    public static int searchRange;
    public static short[] searchRect;
    public static boolean searchActive;
    public static String searchText;
    public static int searchResult;
    public static byte searchState;
    public static String expedInfoText;
    public static short[][] searchRects;

    /**
     * Lays out the "point" button group: find and the four move buttons (modes 0 and 1), return,
     * occupy (mode 0) or annihilate (other modes), filter (mode 1) and commander notes (mode 2).
     */
    public static void drawButtons(int mode) {
        String[] ids = new String[]{
                "movefind", "moveup", "movedown", "moveleft", "moveright", "pointreturn",
                "NewExpeditionjiaomie", "saixuan", "zhushuaiguize"};
        short[] positions = new short[]{3777, 2843, 2844, 2845, 2846, 2547, 10392, 10394, 3671};

        // Both rows of buttons share one baseline: 15 px above the panel's bottom edge, less the
        // height of a style-40 button. The left margin is 25 px, the same as the right margin used
        // for the return button.
        int leftStartX = panelRect[0] + 25, leftStartY = panelRect[1] + panelRect[3] - 15 - DrawHelper.getButtonHeight(40);
        // moveBtnHeight holds the width of a style-39 button. It is used as the horizontal step
        // for each of the four move buttons.
        int moveBtnWidth = DrawHelper.getButtonWidth(40), moveBtnHeight = DrawHelper.getButtonWidth(39);
        // five equal gaps around the find button and the four move buttons
        int spacing = panelRect[2] - moveBtnWidth * 2 - (moveBtnHeight * 4) - 10 - 10 - 10 - 10 - 10;
        // Worked example: panelRect[2] = 400, moveBtnWidth = 60 and moveBtnHeight = 40 give 400 -
        // 120 - 160 - 50 = 70, so each gap is 14 px. Integer division drops any remainder, so the
        // row can end a few pixels short of the return button.
        spacing /= 5;

        // Every button below is placed into the "point" group, so each id has to be unique within
        // it.
        GameData.GameUtil.createGroup("point", true);
        GameData.GameUtil.getGroupState("point");

        if (mode == 0 || mode == 1) {
            CacheManager.createButton(ids[0], 40, positions[0], positions[0],
                    "\u67e5\u627e", moveBtnWidth);
            GameData.GameUtil.setPosition("point", ids[0], leftStartX, leftStartY);
            for (int i = 1; i <= 4; i++) {
                CacheManager.createButton(ids[i], 39,
                        positions[i], positions[i], "", moveBtnHeight);
                // Move button i sits one find-button width plus one gap to the right of the start,
                // then one further gap and step per button. With the numbers above, i = 1 lands at
                // x + 74 and i = 2 at x + 128.
                GameData.GameUtil.setPosition("point", ids[i], leftStartX + moveBtnWidth + spacing + (spacing + moveBtnHeight) * (i - 1), leftStartY);
            }
        }
        CacheManager.createButton(ids[5], 40, positions[5], positions[5],
                "\u8fd4\u56de", moveBtnWidth);
        // The return button is right-aligned with a 25 px margin, mirroring the find button, and
        // is shown in every mode.
        GameData.GameUtil.setPosition("point", ids[5], panelRect[0] + panelRect[2] - 25 - moveBtnWidth, leftStartY);

        // Both branches reuse ids[6], so occupy and annihilate take the same slot. Only mode 0
        // uses the fixed resource 2632; every other mode uses positions[6].
        if (mode == 0) {
            CacheManager.createButton(ids[6], 51, 2632, 2632, "\u5360\u9886",
                    DrawHelper.getButtonWidth(51));
        } else {
            CacheManager.createButton(ids[6], 51, positions[6],
                    positions[6], "\u527f\u706d", DrawHelper.getButtonWidth(51));
        }
        int btnX = panelRect[0] + panelRect[2] - 35 - DrawHelper.getButtonWidth(51);
        int offsetY = LayoutCalc.offsetY(51, panelRect2[1], 3);
        int btnY = BasePaint.getFontHeight() + offsetY;
        // The style-51 button's x and y are kept in expedSPositions. They are cast to short, so
        // coordinates above 32767 would wrap.
        expedSPositions = new short[]{(short) btnX, (short) btnY};
        GameData.GameUtil.setPosition("point", ids[6], btnX, btnY);
        // The filter and notes buttons use the same right-aligned bottom slot. The modes are
        // exclusive, so at most one of them is created.
        if (mode == 1) {
            CacheManager.createButton(ids[7], 50, positions[7],
                    positions[7], "\u7b5b\u9009", moveBtnWidth);
            int filterX = Geometry.alignRight(panelRect2[0], panelWidth, moveBtnWidth, -10);
            PanelLayout.placeButton(50, 40, 2, panelRect2[1] + panelRect2[3] - 45, "point", ids[7], filterX);
        }
        if (mode == 2) {
            CacheManager.createButton(ids[8], 50, positions[8],
                    positions[8], "\u4e3b\u5e05\u8bf4\u660e", moveBtnWidth);
            int notesX = Geometry.alignRight(panelRect2[0], panelWidth, moveBtnWidth, -10);
            PanelLayout.placeButton(50, 40, 2, panelRect2[1] + panelRect2[3] - 45, "point", ids[8], notesX);
        }
    }

    /**
     * Loads the entry selected by expedMIndex from the list that expedOMode names, then opens the
     * page. Cases 0 and 1 and the attack branches call setAttackData; the other sources fill
     * garrison data.
     */
    public static void applyMode() {
        long id;
        switch (expedOMode) {
            case 0: {
                id = BuildPage.itemIds[expedMIndex];
                // The id must appear in the member list. The row found here also supplies the city
                // id used for the city name, level and coordinates.
                int index = GameData.GameUtil.findMember(id);
                long roleInfo = GameData.GameUtil.memberCityIds[index];
                setAttackData(id, GameData.GameUtil.memberNames[index],
                        (byte) GameData.GameUtil.memberLevels[index],
                        CityData.getName(roleInfo), (byte) CityData.getLevel(roleInfo), CountryData.ownerName, CountryData.groupName,
                        RoleData.name, (short) RoleData.level,
                        (short) CityData.getX(roleInfo), (short) CityData.getY(roleInfo), (byte) RoleData.rank);
                break;
            }
            case 1: {
                id = expedHpList[expedMIndex];
                String name = expedKNamesB[expedMIndex];
                byte cityType = expedFlagList[expedMIndex];
                String cityOwner = enemyCityName;
                // These enemy entries carry no player type. The player name is always the
                // localized unknown text.
                byte playerType = 0;
                String playerOwner = expedITitle;
                String playerName = GameData.GameUtil.getText(185, "di_\u672a\u77e5", null);
                String generalName = expedLNames[expedMIndex];
                short exp1 = (short) expedMTypes[expedMIndex];
                short exp2 = expedGValue;
                short exp3 = expedHValue;
                byte exp4 = expedCountList[expedMIndex];

                setAttackData(id, name, cityType, cityOwner,
                        playerType, playerOwner, playerName, generalName, exp1, exp2, exp3, exp4);
                break;
            }
            case 2: {
                id = expedRTimes[expedMIndex];
                int index = SoldierData.BagConfig.findIndex(id);

                int mapCnt = SoldierData.BagConfig.memberItemIds[index].length;
                int gtCnt = SoldierData.BagConfig.extraItemIds[index].length;

                // Every array has mapCnt + gtCnt slots. For example, with mapCnt = 3 and gtCnt =
                // 2, slots 0–2 come from the item table and slot 3 reads extra entry 0.
                long[] ids = new long[mapCnt + gtCnt];
                String[] names = new String[mapCnt + gtCnt];
                byte[] type1B = new byte[mapCnt + gtCnt];
                byte[] type2B = new byte[mapCnt + gtCnt];
                int[] count = new int[mapCnt + gtCnt];
                byte[] unitIconId2 = new byte[mapCnt + gtCnt];
                short[] propertyValue = new short[mapCnt + gtCnt];
                short[] dialogSubType = new short[mapCnt + gtCnt];

                // item entries first, then the extra entries stored per index
                for (int i = 0; i < ids.length; i++) {
                    if (i < mapCnt) {
                        ids[i] = SoldierData.BagConfig.memberItemIds[index][i];
                        // Item entries store only ids. Their name, type, grade, count, icon,
                        // attack and defense are looked up in item table 0 through the row that
                        // findItem returns.
                        int itemIndex = SoldierData.BagConfig.findItem(0, ids[i]);
                        names[i] = SoldierData.BagConfig.getItemName(0, itemIndex);
                        type1B[i] = (byte) SoldierData.BagConfig.getItemType(0, itemIndex);
                        type2B[i] = (byte) SoldierData.BagConfig.getItemGrade(0, itemIndex);
                        count[i] = (int) SoldierData.BagConfig.convertCount(SoldierData.BagConfig.getItemValue(0, itemIndex));
                        unitIconId2[i] = (byte) SoldierData.BagConfig.getItemIcon(ids[i]);
                        dialogSubType[i] = SoldierData.BagConfig.getItemAttack(0,
                                itemIndex);
                        propertyValue[i] = SoldierData.BagConfig.getItemDefense(0,
                                itemIndex);
                    } else {
                        ids[i] = SoldierData.BagConfig.extraItemIds[index][i - mapCnt];
                        names[i] = SoldierData.BagConfig.extraNames[index][i - mapCnt];
                        type1B[i] = SoldierData.BagConfig.extraTypes[index][i - mapCnt];
                        type2B[i] = SoldierData.BagConfig.extraGrades[index][i - mapCnt];
                        count[i] = SoldierData.BagConfig.extraCounts[index][i - mapCnt];
                        unitIconId2[i] = SoldierData.BagConfig.extraIcons[index][i - mapCnt];
                        dialogSubType[i] = SoldierData.BagConfig.extraAttacks[index][i - mapCnt];
                        propertyValue[i] = SoldierData.BagConfig.extraDefenses[index][i - mapCnt];
                    }
                }

                // expedIMode records which source fed loadGarrisonData: 0 for this bag entry, 1
                // for army entries in case 5, and 2 for duration entries in case 6.
                expedIMode = 0;
                String cityOwner = SoldierData.BagConfig.getOwnerName(SoldierData.BagConfig.ownerIds[index]);
                byte owner2B = (byte) SoldierData.BagConfig.levels[index];
                // positions[index] holds two values; element 0 and element 1 are passed as the
                // fort arguments.
                short fortType = SoldierData.BagConfig.positions[index][0];
                short fortLevel = SoldierData.BagConfig.positions[index][1];
                loadGarrisonData(id, cityOwner, owner2B, fortType, fortLevel, RoleData.name,
                        SoldierData.BagConfig.troopCounts[index],
                        SoldierData.BagConfig.troopLimits[index], names, type1B, type2B, count, unitIconId2,
                        dialogSubType, propertyValue);
                break;
            }
            case 3: {
                id = garrisonIds[expedMIndex];
                setGarrisonInfo(id, garrisonNames[expedMIndex], garrisonLevels[expedMIndex],
                        garrisonKinds[expedMIndex], garrisonStates[expedMIndex],
                        garrisonX[expedMIndex], garrisonY[expedMIndex],
                        garrisonCounts[expedMIndex], garrisonCapacities[expedMIndex], garrisonOwners[expedMIndex],
                        garrisonGroups[expedMIndex],
                        garrisonLeaders[expedMIndex], (short) garrisonLeaderLevels[expedMIndex], garrisonAttack[expedMIndex],
                        garrisonDefense[expedMIndex], garrisonResources[expedMIndex], garrisonRewards[expedMIndex]);
                break;
            }
            case 4: {
                id = expedSTimes[expedMIndex];
                if (CityData.getSourceType(id) == 1) {
                    // city data has to be fetched first
                    SupportPanel.requestCityInfo(0, id, null);
                    SupportPanel.pendingAction = 3;
                    DrawHelper.showLoading(GameData.GameUtil.getText(188, "di_\u8054\u7f51\u57ce\u6c60\u6570\u636e", null));
                    // The early return skips pageOpen, updateGarrison and the dropIndex reset.
                    // With pendingAction set to 3, the page is expected to be opened again after
                    // the city data arrives.
                    return;
                }
                // The city is loaded before any CityData getter reads it by this id. Only the
                // first element of the resources and rewards arrays is passed on.
                CityData.load(id);
                setGarrisonInfo(id, CityData.getName(id), (byte) CityData.getLevel(id),
                        (byte) CityData.getKind(id), (byte) CityData.getState(id),
                        (short) CityData.getX(id), (short) CityData.getY(id),
                        (short) CityData.getCount(id),
                        (short) CityData.getCapacity(id), CountryData.ownerName, CountryData.groupName,
                        CityData.getLeader(id),
                        (short) CityData.getLeaderLevel(id), CityData.getAttack(id), CityData.getDefense(id),
                        CityData.getResources(id)[0], CityData.getRewards(id)[0]);
                break;
            }
            case 5: {
                // In this mode expedMIndex runs across three lists placed end to end: troop ids,
                // then timeStamps2, then armyPowers. For example, with lengths 2, 3 and 4, index 4
                // is timeStamps2[2] and index 6 is armyPowers[1].
                if (expedMIndex < cityTroopIds.length) {
                    setGarrisonInfo(cityTroopIds[expedMIndex], cityTroopOwners[expedMIndex], cityTroopLevels[expedMIndex],
                            expedJTypes[expedMIndex],
                            expedKTypes[expedMIndex], cityTroopX[expedMIndex], cityTroopY[expedMIndex],
                            expedPIds[expedMIndex], expedQIds[expedMIndex], cityGeneralLevelsB[expedMIndex],
                            cityGeneralRoles[expedMIndex], cityGeneralNames[expedMIndex],
                            (short) cityGeneralLevels[expedMIndex], cityTroopPowerA[expedMIndex],
                            cityTroopPowerB[expedMIndex],
                            expedNIds[expedMIndex], expedLIds[expedMIndex]);
                } else if (expedMIndex < cityTroopIds.length + timeStamps2.length) {
                    setAttackData(timeStamps2[expedMIndex - cityTroopIds.length],
                            cityGeneralTitles[expedMIndex - cityTroopIds.length],
                            expedXTypes[expedMIndex - cityTroopIds.length],
                            cityPoolValues[expedMIndex - cityTroopIds.length], (byte) 0,
                            cityNames[expedMIndex - cityTroopIds.length],
                            GameData.GameUtil.getText(185, "di_\u672a\u77e5", null), cityGeneralRanks[expedMIndex - cityTroopIds.length],
                            (short) cityGeneralGrades[expedMIndex - cityTroopIds.length],
                            cityLevels[expedMIndex - cityTroopIds.length],
                            bonusOffsets[expedMIndex - cityTroopIds.length],
                            expedYTypesC[expedMIndex - cityTroopIds.length]);
                } else if (expedMIndex < cityTroopIds.length + timeStamps2.length + armyPowers.length) {
                    // expedNIndex keeps the position within the army list so later code can find
                    // the same entry.
                    expedNIndex = expedMIndex - cityTroopIds.length - timeStamps2.length;
                    expedIMode = 1;
                    loadGarrisonData(armyPowers[expedNIndex],
                            entryDisplayNames[expedNIndex], unitLevels[expedNIndex],
                            dialogIds[expedNIndex],
                            armyIcons[expedNIndex], entryCaptionsF[expedNIndex],
                            counts2[expedNIndex], entryIntsH[expedNIndex],
                            cellTexts[expedNIndex],
                            cellTypes[expedNIndex], cellLevels[expedNIndex],
                            cellTotals[expedNIndex],
                            cellRanks[expedNIndex], entrySubShorts[expedNIndex],
                            entrySubShortsS[expedNIndex]);
                }
                break;
            }
            case 6: {
                // Case 6 uses the same end-to-end indexing over timeStamps, expedDurationList and
                // expedDurations. An index past all three loads nothing but still opens the page
                // below.
                if (expedMIndex < timeStamps.length) {
                    setGarrisonInfo(timeStamps[expedMIndex], expedCityLabels[expedMIndex],
                            expedModes[expedMIndex], expedFlags2[expedMIndex], expedRaw[expedMIndex],
                            expedWStatesB[expedMIndex], expedShapes[expedMIndex],
                            cityCountsB[expedMIndex], cityCountsA[expedMIndex],
                            adjustKeys[expedMIndex],
                            labels[expedMIndex], expedKNames[expedMIndex],
                            (short) expedKinds[expedMIndex], expedJStates[expedMIndex],
                            expedHeroes[expedMIndex],
                            cursorSteps[expedMIndex], expedAIds[expedMIndex]);
                } else if (expedMIndex < timeStamps.length + expedDurationList.length) {
                    setAttackData(expedDurationList[expedMIndex - timeStamps.length],
                            armyTitles[expedMIndex - timeStamps.length],
                            expedBuffList[expedMIndex - timeStamps.length],
                            expedCaptions[expedMIndex - timeStamps.length],
                            (byte) 0, expedNNamesB[expedMIndex - timeStamps.length],
                            GameData.GameUtil.getText(185, "di_\u672a\u77e5", null), expedKNamesC[expedMIndex -
                            timeStamps.length],
                            (short) expedFlagBytes[expedMIndex - timeStamps.length],
                            contentRect[expedMIndex - timeStamps.length],
                            expedColors[expedMIndex - timeStamps.length], expedFlags[expedMIndex - timeStamps.length]);
                } else if (expedMIndex < timeStamps.length + expedDurationList.length + expedDurations.length) {
                    int durationIndex = expedMIndex - timeStamps.length - expedDurationList.length;
                    expedIMode = 2;
                    loadGarrisonData(expedDurations[durationIndex], expedNotes[durationIndex],
                            expedTTypesB[durationIndex], expedTitlesAlt[durationIndex],
                            expedIcons[durationIndex], expedLabels[durationIndex],
                            expedBonus[durationIndex], expedGrades[durationIndex], buildingGroups[durationIndex],
                            expedExtras[durationIndex], dropGrids[durationIndex], expedHValues[durationIndex],
                            expedGTypes[durationIndex], null, effectTiles[durationIndex]);
                }
            }
            break;
        }

        // Every case reaches this point except the networked-city branch of case 4, which returns
        // early.
        GameDialogUi.pageOpen = true;
        updateGarrison();
        // dropIndex is reset to 2 on every successful load, after updateGarrison has run.
        AttackPanel.dropIndex = 2;
    }

    /**
     * Builds the expedition info dialog: a text area inside the dialog and the sure, arrive and
     * return buttons along its bottom edge.
     */
    public static void drawExpedInfo() {
        int buttonWidth = DrawHelper.getButtonWidth(40);
        int buttonHeight = DrawHelper.getButtonHeight(40);
        int arriveWidth = DrawHelper.getButtonWidth(41);
        // The info area is the screen less 10 px in width, and less 20 px plus one style-40 button
        // height in height.
        AttackPanel.infoAreaWidth = DrawHelper.screenWidth - 10;
        infoAreaHeight = DrawHelper.screenHeight - 20 - buttonHeight;
        // The previous text area is removed first, so repeated calls replace the area instead of
        // adding another one.
        CacheManager.removeArea(expedInfoText);
        short[] textRect = new short[4];
        short[] dialogRect = GameDialogUi.dialogRect;
        textRect[0] = (short) (dialogRect[0] + 5);
        // The text rectangle takes its top and height from dialogRect elements 4 and 5. It is
        // inset 5 px on the left and top, is 30 px narrower, and is 10 px shorter.
        textRect[1] = (short) (dialogRect[4] + 5);
        textRect[2] = (short) (dialogRect[2] - 30);
        textRect[3] = (short) (dialogRect[5] - 10);
        CacheManager.createArea(expedInfoText, textRect);
        GameData.GameUtil.createGroup("expedinfo", true);
        // The buttons are created on every call, but they are positioned only while the group
        // state is 0.
        CacheManager.createButton("exped_arrive", 41, 2803, 2803, "", arriveWidth);
        CacheManager.createButton("exped_sure", 40, 2570, 2570, "", buttonWidth);
        CacheManager.createButton("exped_return", 40, 2547, 2547, "", buttonWidth);
        if (GameData.GameUtil.getGroupState("expedinfo") == 0) {
            short[] sureRect = GameDialogUi.dialogRect;
            short sureX = sureRect[0];
            // The sure button is left-aligned with the dialog, 15 px above its bottom edge.
            BottomBar.placeButton(sureRect[1], sureRect[3], -15, buttonHeight, "expedinfo", "exped_sure", sureX);
            // the arrive button is only offered for these expedition types
            if (expedType == 0 || expedType == 1 || expedType == 19) {
                short[] arriveRect = GameDialogUi.dialogRect;
                short arriveLeft = arriveRect[0];
                int arriveX = Centering.center(arriveRect[2], arriveWidth, 2, arriveLeft);
                BottomBar.placeButton(arriveRect[1], arriveRect[3], -15, buttonHeight, "expedinfo", "exped_arrive", arriveX);
            }
            short[] returnRect = GameDialogUi.dialogRect;
            // The return button's right edge sits flush with the dialog's right edge.
            int returnX = returnRect[0] + returnRect[2] - buttonWidth;
            BottomBar.placeButton(returnRect[1], returnRect[3], -15, buttonHeight, "expedinfo", "exped_return", returnX);
        }
        // expedInfoState is set to 1 after the layout, whether or not the buttons were placed on
        // this call.
        expedInfoState = 1;
    }
}
