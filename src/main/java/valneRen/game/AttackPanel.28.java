package valneRen.game;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import layout.LayoutUtil;
import valneRen.gameHD.AutoSettingsStore;
import valneRen.gameHD.IndexMath;

public class AttackPanel {
    public static int selectedIndex;
    public static int scrollOffset;
    public static int itemCount;
    public static byte attackPhase;
    public static long generalIds[];
    public static short itemTypes[];
    public static long cityIds[];
    public static short iconIds[];
    public static String nameList[];
    public static boolean listDirty;
    public static long teamIds[];
    public static int pageCount;
    public static int currentPage;
    public static int focusIndex;
    public static byte cityType;
    public static String message;
    public static int listTop;
    public static int panelWidth;
    public static String subtitle;
    public static boolean confirmShown;
    public static int listHeight;
    public static long troopIds[];
    public static String title;
    public static int values[];
    public static long targetIds[];
    public static boolean commandSent;
    public static int cursorX;
    public static byte viewMode;
    public static int cursorY;
    public static long armyIds[];
    public static boolean loading;
    public static long lastRequestTime;
    public static int tabIndex;
    public static byte dialogType;
    public static int listScroll;
    public static int rowIndex;
    public static int columnIndex;
    public static int expedCmdType;
    public static long expedCntAll[];
    public static byte troopFilter;
    public static byte sortOrder;
    public static String cityNames[];
    public static String generalNameList[];
    public static byte listMode;
    public static long fiefIds[];
    public static String labels[];
    public static int counts[];
    public static byte panelState;
    public static short resIds[];
    public static byte selectMode;
    public static int expedType;
    public static int countdown;
    public static String hint;
    public static int menuIndex;
    public static byte stepIndex;
    public static byte flags[];
    public static short m_arrRoundRect1[];      // main panel rect
    public static String playerName;
    public static short iconId;
    public static short m_arrRoundRect2[];      // inner panel rect
    public static short listRect[];
    public static byte confirmType;
    public static short verticalButtonRect[];
    public static int selectedSlot;
    public static long targetId;
    public static byte slotTable[][];
    public static long memberIds[];
    public static byte states[];
    public static int sortMode;
    public static long recordIds[];
    public static String options[];
    public static boolean detailShown;
    public static int tickCounter;
    public static String cityName;
    public static short m_arrRoundRect100[];
    public static byte attackPhase2;
    public static short m_arrRoundRect4[];
    public static long generalStates[];
    public static short buttonRects2[][];
    public static long armyIds2[];
    public static int resultCode;
    public static short cellWidth;
    public static short rightButtonRect[];
    public static int rowCount;
    public static int buttonCount;
    public static String tips[];
    public static int screenWidth = BaseUtil.getScreenW();
    public static int cityIndex3;
    public static int frameCounter;
    public static long lastTick;
    public static int pageIndex2;
    public static boolean visible;
    public static String targetName;
    public static int requestState;
    public static String cmdName;
    public static String tipText;
    public static short tabRects[][];
    public static int expedStage;

    public static void initLayout2() {
        // Main panel
        short mr[] = ScreenLayout.getPanelRect();
        m_arrRoundRect1 = mr;
        // Half of the main width after removing the 50 px of side insets and a 10 px gap. Example:
        // width 500 gives (500 - 60) / 2 = 220.
        panelWidth = (mr[2] - 50 - 10) / 2;

        // Inner panel (inset by 25 from each side)
        short mr2[] = new short[4];
        mr2[0] = (short)(mr[0] + 25);
        mr2[1] = (short)(mr[1] + ScreenLayout.titleBarHeight);
        mr2[2] = (short)(m_arrRoundRect1[2] - 50);
        mr2[3] = (short)LayoutMath.limit(40, 25, m_arrRoundRect1[3] - ScreenLayout.titleBarHeight);
        m_arrRoundRect2 = mr2;

        // List area (inset by 5)
        short mr3[] = new short[4];
        short mx[] = m_arrRoundRect2;
        mr3[0] = (short)(mx[0] + 5);
        mr3[1] = (short)(mx[1] + ScreenLayout.innerTitleHeight + 5);
        mr3[2] = (short)(mx[2] - 10);
        mr3[3] = (short)(mx[3] - ScreenLayout.innerTitleHeight - 10);
        listRect = mr3;

        int panelW = DrawHelper2.getFrameWidth(40);
        int panelH = DrawHelper2.getFrameWidth(41);
        int btnW = DrawHelper2.getFrameHeight(40);
        int offsetX = -25;
        int offsetY = -15;
        short m_arrRoundRect5[] = new short[4];
        short rr[] = m_arrRoundRect1;
        // This rect is aligned to the far end of the main panel, pulled in by 25 horizontally and
        // 15 vertically.
        m_arrRoundRect5[0] = (short)LayoutMath.alignEnd(rr[0], rr[2], offsetX, panelW);
        m_arrRoundRect5[1] = (short)LayoutMath.alignEnd(rr[1], rr[3], offsetY, btnW);
        m_arrRoundRect5[2] = (short)panelW;
        m_arrRoundRect5[3] = (short)btnW;
        m_arrRoundRect4 = m_arrRoundRect5;

        // The image is centred on the title text line. The y offset moves up by half of (image
        // height - font height): a 40 px image with 20 px font rises 10.
        verticalButtonRect = new short[]{(short)(rr[0] + 25), (short)(rr[1] + ScreenLayout.titleTextY + 10 - (BaseRes.getResHeight(0x369, 0) - BasePaint.getFontHeight()) / 2), (short)BaseRes.getResWidth(0x369, 0), (short)BaseRes.getResHeight(0x369, 0)};

        // Button panel 2
        short m_arrRoundRect6[] = new short[4];
        rr = m_arrRoundRect1;
        m_arrRoundRect6[0] = (short)(rr[0] + 25);
        // Both button rects copy the y of m_arrRoundRect5 so the three buttons share one row.
        m_arrRoundRect6[1] = m_arrRoundRect5[1];
        m_arrRoundRect6[2] = (short)panelH;
        m_arrRoundRect6[3] = (short)btnW;
        m_arrRoundRect100 = m_arrRoundRect6;

        // Button panel 3
        short m_arrRoundRect7[] = new short[4];
        m_arrRoundRect7[0] = (short)LayoutUtil.center(rr[2], panelH, 2, rr[0]);
        m_arrRoundRect7[1] = m_arrRoundRect5[1];
        m_arrRoundRect7[2] = (short)panelH;
        m_arrRoundRect7[3] = (short)btnW;
        rightButtonRect = m_arrRoundRect7;

        // Seven row rects, centered on the screen
        int scrollH = DrawHelper2.getFrameHeight(22);
        int spacing = LayoutMath.rowSpacing(scrollH, 7, LayoutMath.limit(40, 25, m_arrRoundRect1[3] - ScreenLayout.gridTop), 9);
        int listW = DrawHelper2.getFrameWidth(22);

        short sl[][] = new short[7][4];
        buttonRects2 = sl;
        for(int k = 0; k < 7; k++) {
            // screenWidth is read once when the class loads. Example: screen 800 with list 600
            // gives x = 100.
            int x = (screenWidth - listW) / 2;
            sl[k][0] = (short)x;
            sl[k][1] = (short)LayoutMath.rowY(scrollH, spacing, k, spacing * 2 + (m_arrRoundRect1[1] + ScreenLayout.gridTop));
            sl[k][2] = (short)listW;
            sl[k][3] = (short)scrollH;
        }

        // Reset of selection and dialog state. Calling this again also closes any open detail or
        // confirm view.
        rowCount = 1;
        HdRenderer.reset();

        detailShown = false;
        confirmShown = false;
        listScroll = 0;
    }

    /**
     * Returns 0 when finished or cancelled, 1 when a second dialog was just opened, and -1 for any
     * other dialog result. expedStage decides which dialog result is read.
     */
    public static int checkExpedResult() {
        // Stage 2 reads the item dialog opened below, not the confirm dialog. Result 1 sends the
        // forced recall, and result 0 ends without sending.
        if(expedStage == 2) {
            // Status query has its own result code encoding.
            int statusResult = ComfiefDetect.getDialogResult();
            if(statusResult == 0) return 0;
            if(statusResult == 1) {
                sendForceRecall(expedCmdType, expedCntAll, true);
                DrawHelper2.showTip(CityBattleScreen.localize(34, "di_联网提示召回", null));
                return 0;
            }
            return -1;
        }

        int queueResult = DrawHelper2.getConfirmResult();
        if(queueResult == 0) {
            // In stage 1, when sumWeightByKey(714) is not positive, the recall is not sent yet.
            // expedStage must become 2 before the dialog opens so the next call reads the dialog
            // result. Any other stage confirms without sending anything.
            if(expedStage == 1) {
                if(AwardPanel.sumWeightByKey(714) <= 0) {
                    expedStage = 2;
                    ComfiefDetect.openItemDialog(714);
                    return 1;
                }
                sendForceRecall(expedCmdType, expedCntAll, true);
                DrawHelper2.showTip(CityBattleScreen.localize(34, "di_联网提示召回", null));
            }
            return 0;
        }
        if(queueResult == 1) {
            return 0;
        }
        return -1;
    }

    public static void drawTeamPanel() {
        // While a command is sent, the general manager screen is drawn instead. dirtyFlag is
        // raised only around that draw and cleared right after.
        if(commandSent) {
            GeneralManagerPage.dirtyFlag = true;
            GeneralManagerPage.drawScreen();
            GeneralManagerPage.dirtyFlag = false;
            return;
        }
        if(BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
            drawTeamPanel2();
            return;
        }

        // The title bar and outer frame extend 20 px past the list panel on each side.
        int panelX = ScreenLayout.listPanelRect[0] - 20;
        int panelY = (ScreenLayout.listPanelRect[1] + ScreenLayout.listTitleHeight) - 5;
        int panelW = ScreenLayout.listPanelRect[2] + 40;
        DrawHelper.drawTitleBar(ScreenLayout.listPanelRect[3], ScreenLayout.listTitleHeight, 5, 24, panelX, panelY, panelW);

        int outerX = ScreenLayout.listPanelRect[0] - 20;
        int outerY = ScreenLayout.listPanelRect[1];
        int outerW = ScreenLayout.listPanelRect[2] + 40;
        int outerH = ScreenLayout.listFrameHeight;
        DrawHelper2.drawFrame(outerX, outerY, outerH, outerW, 8316, false);

        int contentX = ScreenLayout.listPanelRect[0];
        int contentY = BaseRes.getResHeight(874, 0) + ScreenLayout.listPanelRect[4] - 2;
        int contentW = ScreenLayout.listPanelRect[2];
        int contentH = ScreenLayout.listPanelRect[5] - BaseRes.getResHeight(874, 0) + 2;
        ScreenLayout.drawContentArea(contentX, contentY, contentW, contentH);

        ScreenLayout.drawContentFrame();

        int fiefX = BaseRes.getResWidth(874, 0) + (ScreenLayout.listPanelRect[0] + 10);
        int fiefY = LayoutMath.centerLine(BaseRes.getResHeight(874, 0), 2, ScreenLayout.listPanelRect[4], -5);

        String fiefText = CityBattleScreen.localize(2603, "di_所在封地", null);
        // pageIndex2 must be a valid index into CityBattleScreen.fiefNames.
        fiefText = fiefText + CityBattleScreen.fiefNames[pageIndex2];

        DrawHelper2.drawOutlinedString(fiefText, fiefX, fiefY, 1125928, 10452794, 0);

        String tabKeys[] = {"Sixcmd_all", "Sixcmd_one", "Sixcmd_two", "Sixcmd_three", "Sixcmd_four", "Sixcmd_five"};
        AutoSettingsStore.ButtonDrawer.loadGroup("SixLableCmd");

        // attackPhase indexes both tabKeys and cmdLabelRes, so it must stay within 0..5.
        int tabX = AutoSettingsStore.ButtonDrawer.getButtonX("SixLableCmd", tabKeys[attackPhase]);
        int tabY = AutoSettingsStore.ButtonDrawer.getButtonY("SixLableCmd", tabKeys[attackPhase]);

        short cmdLabelRes[] = {0x2890, 0x2891, 0x2892, 0x2893, 0x2894, 0x2895};

        HdRenderer.drawTab(4, tabX, tabY, cmdLabelRes[attackPhase], 2);

        String currentName = CityBattleScreen.currentCmdName;

        int standbyIconId = 873;

        // Icon 874 replaces 873 only when the current command name is cmdName and its byte
        // attribute is 0. Positions elsewhere are always measured with 874.
        if(currentName != null && currentName.equals(cmdName) && CityBattleScreen.getByteAttr(cmdName) == 0)
            standbyIconId = 874;

        BaseRes.drawPng(standbyIconId, ScreenLayout.listPanelRect[0] + 5, ScreenLayout.listPanelRect[4] - 5, 0);

        if(CityBattleScreen.countFilledSlots(cmdName) <= 0) {
            int boxX = ScreenLayout.listPanelRect[0] + 10;
            int boxY = ScreenLayout.listPanelRect[4] + 5 + BaseRes.getResHeight(874, 0) + HdRenderer.getTabHeight(4) + 6;
            int boxW = ScreenLayout.listPanelRect[2] - 20;
            int boxH = ScreenLayout.listPanelRect[5] - 10 - BaseRes.getResHeight(874, 0) - (HdRenderer.getTabHeight(4) + 6);

            DrawHelper2.drawBox(5, boxX, boxY, boxW, boxH);

            // Phase 0 shows the plain empty-list text. Other phases pass attackPhase as the
            // formation placeholder value.
            if(attackPhase == 0) {
                String statusText = CityBattleScreen.localize(5, "di_列表为空", null);

                int textColor = 8321219;
                int textX = ScreenLayout.listPanelRect[0] + 15;
                int textY = ScreenLayout.listPanelRect[4] + 10 + BaseRes.getResHeight(874, 0) + HdRenderer.getTabHeight(4) + 6;

                DrawHelper2.drawOutlinedString(statusText, textX, textY, textColor, 0, 0);
            } else {
                String statusText = CityBattleScreen.localize(2599, "re_编队没有将领",
                        new String[][]{{"编队", android.support.v13.app.a_2.m(new StringBuilder(), attackPhase, "")}});
                int textColor = 8321219;
                int textX = ScreenLayout.listPanelRect[0] + 15;
                int textY = ScreenLayout.listPanelRect[4] + 10 + BaseRes.getResHeight(874, 0) + HdRenderer.getTabHeight(4) + 6;

                DrawHelper2.drawOutlinedString(statusText, textX, textY, textColor, 0, 0);
            }
        } else {
            // entry holds x, y, width and height in [0..3], the scroll offset in [4] and the
            // content height in [5].
            int entry[] = CityBattleScreen.findEntryByName(cmdName);

            int entryX = entry[0];
            int entryY = entry[1];
            int entryW = entry[2];
            int entryH = entry[3];

            int extraW = 0;

            // When drawRowRect returns false, the row width grows by 20. listW keeps the unwidened
            // entry[2] for placing the mark.
            if(!CityBattleScreen.drawRowRect(cmdName, entryX + entryW, entryY, entryH))
                extraW = 20;

            entryW += extraW;
            int listW = entry[2];

            // The branch guarantees at least one filled slot, so the division is safe. Example:
            // entry[5] = 300 with 3 slots gives 300 / 3 - 3 = 97 per row.
            int itemH = entry[5] / CityBattleScreen.countFilledSlots(cmdName) - 3;

            int scrollY = entry[4];
            int markW = BaseRes.getResWidth(8231, 0);
            int markH = BaseRes.getResHeight(8231, 0);
            // The caller's clip is saved here and restored after the loop. Nothing inside may
            // return early, or the narrowed clip would leak into later drawing.
            int clip[] = BasePaint.getClip();

            BasePaint.setClip(entryX, entryY, entryW, entryH);

            for(int i = 0; i < CityBattleScreen.countFilledSlots(cmdName); i++) {
                int rowOffset = CityBattleScreen.getEntryOffset(cmdName, i);

                // A row is drawn only if part of it lies inside the clipped window: its bottom is
                // below the scroll top and its top is no lower than entryH.
                if(rowOffset + itemH - scrollY > 0 && (rowOffset - scrollY) <= entryH) {
                    byte isSelected = 0;
                    if(CityBattleScreen.getIntValue(cmdName) == i && attackPhase2 == 0)
                        isSelected = 1;

                    int rowY = entryY + rowOffset;
                    int listItemY = rowY - scrollY;

                    DrawHelper2.drawBox(5, entryX, listItemY, entryW, itemH);

                    long generalKey = 0L;
                    // Phase 0 takes keys straight from armyIds2. Other phases take the i-th
                    // positive key among the 5 slots of formation attackPhase - 1. If fewer keys
                    // exist, generalKey stays 0.
                    if(attackPhase == 0) {
                        generalKey = armyIds2[i];
                    } else {
                        int found = -1;
                        for(int j = 0; j < 5; j++) {
                            if(AwardPanel.records[attackPhase - 1][j] > 0L) {
                                // 说明有人
                                found++;
                                if(found == i) {
                                    generalKey = AwardPanel.records[attackPhase - 1][j];
                                    break;
                                }
                            }
                        }
                    }

                    int generalIdx = AwardPanel.findBitIndex(0, generalKey);
                    if(generalIdx != -1) {
                        String entryName = AwardPanel.getStringAt(0, generalIdx);
                        int houseType = AwardPanel.getHouseType(0, generalIdx);
                        short generalIcon = DrawHelper2.getIconId(AwardPanel.codeAt(0, generalIdx), 0);

                        int iconH = BaseRes.getResHeight(generalIcon, 0);
                        int iconW = BaseRes.getResWidth(generalIcon, 0);
                        int iconX = entryX + 5;
                        int iconY = (itemH - iconH) / 2 + entryY + rowOffset - scrollY;
                        BaseRes.drawPng(generalIcon, iconX, iconY, 0, false);

                        GeneralManagerPage.drawIconAt(AwardPanel.getTimeEntry(0, generalIdx), iconX, iconY, iconH);

                        // The badge needs both a non-negative generalStates[i] and the rank check.
                        // generalStates must have an entry for every visible row index.
                        if(generalStates[i] >= 0L && AwardPanel.isRankReached(generalKey))
                            BaseRes.drawPng(1640, iconX, entryY + 5 + rowOffset - scrollY, 0);

                        int textX = entryX + iconW + 10;

                        long troopCount = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, generalIdx));

                        int troopType = AwardPanel.levelByKey(generalKey);

                        short troopIcon;
                        // A negative troop type means no troop is assigned, so the fallback icon
                        // 2125 is shown and the level line uses the "di_未配兵" text.
                        if(troopType >= 0)
                            troopIcon = DrawHelper2.getIconId(AwardPanel.getIntByKey(troopType), 1);
                        else
                            troopIcon = 2125;

                        BasePaint.setColor(isSelected != 0 ? 5242587 : ScreenLayout.textColors[2]);
                        BasePaint.drawString(entryName, BaseRes.getResWidth(troopIcon, 0) + textX + 5, listItemY, 0);

                        BasePaint.setColor(isSelected != 0 ? 5242587 : ScreenLayout.textColors[2]);

                        String bandString;
                        // House type 0 shows level and plant name after the name. Other house
                        // types show the house type name, shifted further right by cityIndex3.
                        if(houseType == 0) {
                            bandString = android.support.v13.app.a_2.p("(")
                                    .append(CityBattleScreen.localize(32, "res_将领等级",
                                            new String[][]{{"等级", "" + AwardPanel.getGeneralLevel(0, generalIdx)}}))
                                    .append(AwardPanel.getPlantName(0, generalIdx)).append(")").toString();

                            int nameX = BaseRes.getResWidth(troopIcon, 0) + (textX + 5);
                            BasePaint.drawString(bandString, BasePaint.getStringWidth(entryName) + nameX, listItemY, 0);
                        } else {
                            bandString = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("),
                                    Constants2.houseTypeNames[houseType], ")");

                            int nameX = IndexMath.afterIcon(troopIcon, 0, textX, 5);
                            BasePaint.drawString(bandString, BasePaint.getStringWidth(entryName) + nameX + cityIndex3, listItemY, 0);
                        }

                        // The second and third text lines sit 20 and 16 px below the row top line.
                        listItemY += 20;

                        BasePaint.setColor(isSelected != 0 ? 3328089 : ScreenLayout.textColors[2]);

                        BaseRes.drawPng(troopIcon, textX, listItemY, 0);

                        String bandLevel;

                        if(troopCount >= 0L && troopType >= 0)
                            bandLevel = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, generalIdx)) +
                                    "/" + AwardPanel.getTroopCapacity(0, generalIdx) +
                                    "(" + AwardPanel.getTypeName(troopType) + ")";
                        else
                            bandLevel = CityBattleScreen.localize(30, "di_未配兵", null);

                        BasePaint.drawString(bandLevel, BaseRes.getResWidth(troopIcon, 0) + textX + 5, listItemY, 0);

                        listItemY += 16;

                        String valueSummary = IndexMath.drawLabel(listItemY, 5, 2007, textX + 2, 0)
                                .append(AwardPanel.getHouseValue(0, generalIdx)).append("/")
                                .append(AwardPanel.cellValue(0, generalIdx)).toString();

                        BasePaint.drawString(valueSummary, BaseRes.getResWidth(troopIcon, 0) + textX + 5, listItemY, 0);

                        boolean isIdleCountry = CityBattleScreen.localize(434, "di_游民", null).equals(CountryData.getName(RoleData.cityId));
                        boolean hasPlayerName = playerName != null && !playerName.equals(CityBattleScreen.localize(2274, "di_无", null)) && !playerName.equals("");

                        boolean slotHandled = false;

                        // Recruit rules apply only when expedType is 5, or when it is 0 and
                        // playerName is neither null, empty nor the localized "di_无" text. In
                        // order, a row is blocked for general level under 15, then for banding
                        // times item value under 500 (for example 40 * 12 = 480 is blocked), then
                        // by country and battalion type.
                        if(expedType == 5 ||
                           (expedType == 0 && hasPlayerName)
                         ) {
                            int battalionType = AwardPanel.levelByKey(generalKey);
                            int frontIdx = AwardPanel.findBitIndex(0, generalKey);
                            int frontLevel = AwardPanel.getGeneralLevel(0, frontIdx);
                            boolean recruitBlocked = false;
                            if(frontLevel < 15) {
                                recruitBlocked = true;
                            } else {
                                int itemValue = AwardPanel.getItemValue(battalionType);
                                int banding = AwardPanel.getValueByKey(generalKey);
                                if(banding * itemValue < 500) {
                                    recruitBlocked = true;
                                } else if(isIdleCountry && expedType == 5) {
                                    recruitBlocked = true;
                                } else if(isIdleCountry &&
                                          (battalionType == 0 || battalionType == 1 || battalionType == 2 ||
                                           battalionType == 3 || battalionType == 4 || battalionType == 6 ||
                                           battalionType == 10 || battalionType == 13)) {
                                    recruitBlocked = true;
                                } else if(!isIdleCountry && (
                                           battalionType == 0 || battalionType == 1 || battalionType == 2 ||
                                           battalionType == 3 || battalionType == 6 ||
                                           (battalionType == 5 && expedType == 5))) {
                                    recruitBlocked = true;
                                }
                            }
                            if(recruitBlocked) {
                                IndexMath.drawDisabledMask(entry[1], entry[4], rowOffset, 8, entryX, entryW, itemH);
                                slotHandled = true;
                            }
                        }
                        // Battalion type 5 is masked for expedTypes 1, 2, 4, 5, 6 and 7.
                        // slotHandled keeps each row to at most one mask, so whichever rule
                        // matches first draws it.
                        if(AwardPanel.levelByKey(generalKey) == 5 &&
                           (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7) &&
                           !slotHandled) {
                            IndexMath.drawDisabledMask(entry[1], entry[4], rowOffset, 8, entryX, entryW, itemH);
                            slotHandled = true;
                        }
                        {
                            int trainIdx = AwardPanel.findBitIndex(0, generalKey);
                            long trainCount = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, trainIdx));
                            if(trainCount <= 0L && expedType != 8) {
                                if(!slotHandled) {
                                    IndexMath.drawDisabledMask(entry[1], entry[4], rowOffset, 8, entryX, entryW, itemH);
                                    slotHandled = true;
                                }
                            } else if(!AwardPanel.isRankReached(generalKey)) {
                                if(!slotHandled) {
                                    IndexMath.drawDisabledMask(entry[1], entry[4], rowOffset, 8, entryX, entryW, itemH);
                                    slotHandled = true;
                                }
                            } else if(AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, generalKey)) != 0) {
                                if(!slotHandled) {
                                    IndexMath.drawDisabledMask(entry[1], entry[4], rowOffset, 8, entryX, entryW, itemH);
                                    slotHandled = true;
                                }
                            } else if(AwardPanel.notContainedIn(lastTick, generalKey)) {
                                if(!slotHandled) {
                                    IndexMath.drawDisabledMask(entry[1], entry[4], rowOffset, 8, entryX, entryW, itemH);
                                    slotHandled = true;
                                }
                            }
                        }

                        // Aura animation around the general's icon
                        if(!slotHandled) {
                            short auraCell = AwardPanel.getAuraCell(0, generalIdx);
                            if(auraCell > 0) {
                                int auraAnim = ScreenLayout.getAuraAnimation(auraCell);
                                if(auraAnim > 0) {
                                    int spX = iconW / 2 + iconX;
                                    int spY = iconH / 2 + iconY;
                                    String spKey = "exp1GeneralGuanhuan_" + entryName;
                                    BaseRes.newSprite(spKey, auraAnim, spX, spY);
                                    if(1 == BaseRes.isPlaying(spKey))
                                        BaseRes.playSprite(spKey, 0, -1);
                                    LayoutMath.drawSprite(spKey,
                                        spX, spKey,
                                        spY, spKey,
                                        spKey, 0);
                                }
                            }
                        }

                        int markX = LayoutMath.alignRight(entryX, listW, markW, 8);
                        // The mark is centred vertically in the row at its scrolled position,
                        // entry[1] - entry[4] + rowOffset, and sits 8 from the right edge of
                        // listW.
                        int markY = LayoutUtil.center(itemH, markH, 2, entry[1] - entry[4] + rowOffset);

                        // When inField returns 1, the mark is not drawn and the position is parked
                        // at -100, -100 (-110 after the shift below). This moves the row's button
                        // off-screen instead of leaving it at a stale spot.
                        if(BaseUtil.inField(markX, markY, markW, markH, entryX, entryY, listW, entryH) == 1) {
                            markX = -100;
                            markY = -100;
                        } else {
                            BaseRes.drawPng(8231, markX, markY, 0);
                        }

                        String cmdKey = LayoutMath.joinKey("setSoliderCmd_ExpedChooseGene", "_", i);
                        // The tap area starts 10 px up and left of the mark image. Each row
                        // registers its own key, built from the group name and i.
                        markX -= 10;
                        markY -= 10;
                        AutoSettingsStore.ButtonDrawer.setButtonPosition("setSoliderCmd_ExpedChooseGene", cmdKey, markX, markY);

                        if(isSelected != 0) {
                            // The highlight sticks out 2 px on each side and 3 px above and below
                            // the row: top minus 3, height plus 6.
                            rowY -= 3;
                            DrawHelper2.drawBox(3, entryX - 2, rowY - scrollY, entryW + 4, itemH + 6);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }

        // The text is drawn after the clip is restored, so it is not cut to the row window.
        CityBattleScreen.drawText(cmdName, attackPhase2 == 1, false);
    }

}
