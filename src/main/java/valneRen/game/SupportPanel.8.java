package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.RolePanel;
import layout.LayoutUtil;

/**
 * Static state and handlers for one panel. Every field is static, so all callers share a single
 * panel state.
 */
public class SupportPanel {

    public static byte cityState, announceFlag, buildType, actionType, commandType, selectFlag, viewMode, refreshFlag;
    public static short bitsShort, borderShort, cityLevelL;
    public static int cityLevel2, selectedIndex2, ownerIndex, focusIndex, pendingStatus;
    public static int fontHeight, gridLevelIndex, clickX, layoutIndex, gridColumns, selectedIndex, collectMode, cachedCount, centerX, menuCount, bit5, cityCapacity;
    public static int emblemColorB, cityCount, scrollOffset, rowCount, tabIndex, listTop;
    public static long lastUpdate, startTime;
    public static String commandText, bannerText, announceText, titleText, cityStageName, inputText;
    public static int[] bindings, emblemData, cityPositions, accessSupport, defenseBtnRect, cityGarrisons, panelData, actionRectA, actionRectB, boundsRect3, cellHeights, boundsRect, hitBounds, cityStates, cityIds2, cityPower;
    public static String[] itemNames, listNames, panelNames, descNames, commandTexts;
    public static long[] cityIds5, rates, timeStamps, cityList, cityRecordIds;
    public static byte[] iconData, kindBytes, dataBytes, slotBytes, totemGroups, totemColors, selectFlags, rowBytes;
    public static boolean finished;
    public static boolean[] flagArray;
    public static short[] baseLayout, playerPortraitIds, altIcons, rowSizes, boundsAlt, rowFlags, fieldShortsC, iconIds, frameIds, levelValues, typeValues;
    public static short[][] cellRects;

    /**
     * Acts on row gridLevelIndex of the "player" list. With currentTab player rows, rows 0 to
     * currentTab-1 are players, row currentTab opens the page-number input, currentTab+1 goes to
     * the previous page and currentTab+2 to the next page.
     */
    public static void navigatePages() {
        int currentTab = CityBattleScreen.getItemCount("player");
        if(gridLevelIndex < currentTab) {
            // The local role's own row opens RolePanel (status 75) instead of SocialPage.
            if(itemNames[gridLevelIndex].equals(RoleData.name)) {
                PageMain.setStatus(75);
                RolePanel.activeTab = 0;
                RolePanel.reset();
                return;
            }
            // The parallel arrays must hold at least currentTab entries. SocialPage fields are set
            // from this row before openKingInfo is called.
            String lordNameVal = itemNames[gridLevelIndex];
            byte cityListModeVal = iconData[gridLevelIndex];
            long lastTickVal = cityList[gridLevelIndex];
            byte lastModeVal = kindBytes[gridLevelIndex];
            byte spriteMirrorVal = dataBytes[gridLevelIndex];
            String mailTargetVal = listNames[gridLevelIndex];
            String cityNameVal = descNames[gridLevelIndex];
            long friendCountVal = cityIds5[gridLevelIndex];
            int playerPowerVal = panelData[gridLevelIndex];
            String kingNoteVal = panelNames[gridLevelIndex];
            long contributionVal = rates[gridLevelIndex];
            short cityPoolSizeVal = rowSizes[gridLevelIndex];
            byte fiefCountVal = totemGroups[gridLevelIndex];
            byte playerCampVal = totemColors[gridLevelIndex];
            long expireTickVal = timeStamps[gridLevelIndex];
            byte armyGroupTypeVal = selectFlags[gridLevelIndex];
            String armyGroupNameVal = commandTexts[gridLevelIndex];
            byte armyGroupFlagVal = rowBytes[gridLevelIndex];
            short menuGapVal = playerPortraitIds[gridLevelIndex];
            short gridGapVal = boundsAlt[gridLevelIndex];
            short menuBaseVal = rowFlags[gridLevelIndex];
            SocialPage.lordName = lordNameVal;
            SocialPage.lastTick = lastTickVal;
            SocialPage.cityListMode = cityListModeVal;
            SocialPage.lastMode = spriteMirrorVal;
            SocialPage.mailTarget = mailTargetVal;
            SocialPage.cityName = cityNameVal;
            SocialPage.friendCount = friendCountVal;
            SocialPage.playerPower = playerPowerVal;
            SocialPage.kingNote = kingNoteVal;
            SocialPage.contribution = contributionVal;
            SocialPage.cityPoolSize = cityPoolSizeVal;
            SocialPage.fiefCount = fiefCountVal;
            SocialPage.expireTick = expireTickVal;
            SocialPage.playerCamp = armyGroupTypeVal;
            SocialPage.armyGroupName = armyGroupNameVal;
            SocialPage.armyGroupType = armyGroupFlagVal;
            SocialPage.gridGap = gridGapVal;
            SocialPage.menuGap = menuBaseVal;
            int btnBuffer = 0;
            SocialPage.openKingInfo(btnBuffer);
            clickX = pendingStatus;
            GameDialogUi.pageOpen = true;
            return;
        }

        // rows after the player list: page number input, previous page, next page
        if(gridLevelIndex == currentTab) {
            String titleForPage = CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
            // The input box starts with the current page number.
            String initialTextForPage = cityCount + "";
            // Uses the same "compage" input tag as the page input in stepPage.
            BaseInput.showText("compage", titleForPage, initialTextForPage, 0, 1, 5, 1, false);
            return;
        }

        if(gridLevelIndex == currentTab + 1) {
            // Page 1 is the first page, so no request is sent from it.
            if(cityCount > 1) {
                int newPage = cityCount - 1;
                long param2Local = startTime;
                String dataLocal = CityData.getName(param2Local);
                sendCityRoleList(newPage, param2Local, dataLocal);
                // The old page's rows are cleared while the request for the new page is pending.
                CityBattleScreen.resetList("player");
                bannerText = CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
            }
            return;
        }

        // emblemColorB is treated as the last page number, so this row does nothing on the last
        // page.
        if(gridLevelIndex == currentTab + 2 && cityCount < emblemColorB) {
            int newPage = cityCount + 1;
            long param2Local = startTime;
            String dataLocal = CityData.getName(param2Local);
            sendCityRoleList(newPage, param2Local, dataLocal);
            CityBattleScreen.resetList("player");
            bannerText = CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
        }
    }

    /**
     * altIcons is a panel rect {x, y, w, h}. Buttons are i6 by i8, arranged in two columns. The
     * left column uses rows 0, 3 and 4, and the right column uses rows 0, 2, 3 and 4.
     */
    public static void layoutRects() {
        BasePaint.getFontHeight();
        int i6 = DrawHelper.scaledWidth(8);
        int i7 = DrawHelper.scaledWidth(41);
        int i8 = DrawHelper.scaledHeight(8);
        int i9 = DrawHelper.scaledHeight(40);
        // vertical gap between the button rows
        int i15 = LayoutUtil.spacing(i9, 5, altIcons[3] - i9, 6, -5);
        // Left column x sits just left of the panel centre. For example, x=10, w=400, i6=80 gives
        // 200+10-80-15 = 115.
        int i20 = altIcons[2] / 2 + altIcons[0] - i6 - 15;
        int i23 = LayoutMath.alignEnd(altIcons[0], altIcons[2], i6, -15);
        // The row pitch uses i9, not the button height i8. For example, a gap of 10 and i9=40 give
        // a step of 50, so row 3 lands 160 below the panel top.
        int rowStep = i15 + i9;
        int top = altIcons[1] + i15;
        cityIds2 = new int[]{i20, top, i6, i8};
        cellHeights = new int[]{i20, top + rowStep * 3, i6, i8};
        boundsRect = new int[]{i20, top + rowStep * 4, i6, i8};
        hitBounds = new int[]{i23, top + rowStep * 3, i6, i8};
        cityStates = new int[]{i23, top + rowStep * 4, i6, i8};
        cityGarrisons = new int[]{i23, top, i6, i8};
        defenseBtnRect = new int[]{i23, top + rowStep * 2, i6, i8};
        cityPositions = new int[]{LayoutMath.alignCenter(altIcons[0], altIcons[2], -15, i6), LayoutMath.alignEnd(altIcons[1], altIcons[3], i8, -5), i6, i8};
        cityPower = new int[]{baseLayout[0] + 25, LayoutMath.alignCenter(baseLayout[1], baseLayout[3], -15, i9), i7, i9};
        // Focus returns to the first button after every relayout.
        focusIndex = 0;
    }

    /**
     * Reads one city record in a fixed order: id, flag, count, limit, level, remaining time, kind,
     * rank. Every value is read even when the id is unknown, so the following reads stay in step.
     */
    public static void restoreRecord(String str) {
        long val = BaseIO.readLong(str);
        byte val2 = BaseIO.readByte(str);
        int l = CityData.indexOf(val);
        // When the id is not in CityData, indexOf is negative and the value is dropped.
        if(l >= 0) {
            CityData.flags[l] = val2;
        }

        int val3 = BaseIO.readInt(str);
        int l3 = CityData.indexOf(val);
        if(l3 >= 0) {
            CityData.counts[l3] = val3;
        }

        int val4 = BaseIO.readInt(str);
        int l4 = CityData.indexOf(val);
        if(l4 >= 0) {
            CityData.limits[l4] = val4;
        }

        int val5 = BaseIO.readInt(str);
        int l5 = CityData.indexOf(val);
        if(l5 >= 0) {
            CityData.levels[l5] = val5;
        }

        int val6 = BaseIO.readInt(str);
        int l6 = CityData.indexOf(val);
        if(l6 >= 0) {
            // Stored as an absolute end time. For example, now 1000 plus 300 remaining gives 1300.
            CityData.endTimes[l6] = PageMain.getCurTime() + val6;
        }

        byte val7 = BaseIO.readByte(str);
        int l7 = CityData.indexOf(val);
        if(l7 >= 0) {
            CityData.kinds[l7] = val7;
        }

        int val8 = BaseIO.readInt(str);
        int l8 = CityData.indexOf(val);
        if(l8 >= 0) {
            // The rank is narrowed to short, so values outside the short range wrap.
            CityData.ranks[l8] = (short)val8;
        }

    }

    /**
     * ownerIndex picks the action: 1 is previous page, 2 is page input, 3 is next page, and any
     * other value does nothing. The method always returns -1.
     */
    public static int stepPage() {
        int i = ownerIndex;
        int i2 = -1;
        if(i == 0) {
            return i2;
        } else if(i == 1) {
            if(selectedIndex2 >= 0) {
                short[][] s7 = cellRects;
                if(s7 != null) {
                    int i3 = selectedIndex2;
                    if(s7[i3] != null) {
                        short i4 = s7[i3][0];
                        // cellRects[i] holds {current page, page count}. flagArray[i] marks a
                        // request already sent for entry i, and further presses are ignored while
                        // it stays true.
                        if(i4 > 1 && !flagArray[i3]) {
                            int i5 = i4 - 1;
                            CityBattleScreen.removeRecord(cityStageName);
                            byte i7 = buildType;
                            if(i7 == 3) {
                                int i9 = selectedIndex2;
                                sendRepairRankRequest(i9, i5);
                            } else if(i7 == 4) {
                                int i8 = selectedIndex2;
                                sendRepairRankRequest(i8, i5);
                            } else {
                                int i6 = selectedIndex2;
                                sendRepairRankRequest(i6, i5);
                            }

                            flagArray[selectedIndex2] = true;
                        }
                    }
                }
            }

            return i2;
        } else if(i == 2) {
            String s1 = CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
            // The input starts with the selected entry's current page.
            String s2 = cellRects[selectedIndex2][0] + "";
            BaseInput.showText("compage", s1, s2, 0, 1, 5, 1, false);
            return i2;
        } else if(i != 3) {
            return i2;
        } else {
            if(selectedIndex2 >= 0) {
                short[][] s3 = cellRects;
                if(s3 != null) {
                    int i9 = selectedIndex2;
                    if(s3[i9] != null) {
                        short i10 = s3[i9][0];
                        // Next page is allowed only while the current page is below the page
                        // count.
                        if(i10 < s3[i9][1] && !flagArray[i9]) {
                            int i11 = i10 + 1;
                            CityBattleScreen.removeRecord(cityStageName);
                            byte i13 = buildType;
                            if(i13 == 3) {
                                int i15 = selectedIndex2;
                                sendRepairRankRequest(i15, i11);
                            } else if(i13 == 4) {
                                int i14 = selectedIndex2;
                                sendRepairRankRequest(i14, i11);
                            } else {
                                int i12 = selectedIndex2;
                                sendRepairRankRequest(i12, i11);
                            }

                            flagArray[selectedIndex2] = true;
                        }
                    }
                }
            }

            return i2;
        }
    }

    /**
     * The list area is inset from altIcons. For example, {10,20,400,300} becomes {15,25,370,290}.
     */
    public static void checkNeighbors() {
        CityBattleScreen.initList("neighbor");
        short[] s2 = new short[4];
        short i2 = altIcons[0];
        s2[0] = ((short)(i2 + 5));
        short i3 = altIcons[1];
        s2[1] = ((short)(i3 + 5));
        short i5 = altIcons[2];
        s2[2] = ((short)(i5 - 30));
        short i7 = altIcons[3];
        s2[3] = ((short)(i7 - 10));
        // One row of height 55 is added per city id, only when layoutList returns 0 and ids are
        // present.
        if(CityBattleScreen.layoutList("neighbor", s2) == 0 && cityRecordIds != null) {
            int i = 0;
            while(i < cityRecordIds.length) {
                CityBattleScreen.addRow("neighbor", 55);
                i++;
            }
        }

    }

}
