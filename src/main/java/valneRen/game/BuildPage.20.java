package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.RoleData;
import layout.LayoutUtil;

// Handlers for the king intro, remove-type, wound list and prisoner dialogs.
public class BuildPage {

    public static int armyCount;
    public static int menuPhase;
    public static boolean adjustFlag;
    public static int[] buildLevels;
    public static int selectedIndex;
    public static byte[] buildTypes;
    public static int[] queueIds;
    public static byte queueMode;
    public static int[] queueTimes;
    public static int[] queueTotals;
    public static short[] soldierCounts;
    public static long[] queueEndTimes;
    public static int[] buildIds;
    public static byte[] buildStates;
    public static byte tabIndex;
    public static int panelState;
    public static int queueCount;
    public static int queueCursor;
    public static short[][][] soldierTable;
    public static short[][][] buildTable;
    public static boolean queueDirty;
    public static int[] prisonerIds;
    public static boolean prisonerLoaded;
    public static int soldierCount;
    public static long[] prisonerTimes;
    public static int buildCount;
    public static int actionCode;
    public static short[] menuRect;
    public static int[] woundCounts;
    public static int soldierInfoIndex;
    public static int viewState;
    public static int activeIndex;
    public static byte actionCode2;
    public static int pendingAction;
    public static int heroCount;
    public static byte heroMode;
    public static short[][] heroTable;
    public static boolean heroLoaded;
    public static int heroIndex;
    public static long captiveCount;
    public static int hudState;
    public static long captiveCountAlt;
    public static byte captiveMode;
    public static byte captiveStatus;
    public static int captiveIndex;
    public static String targetName;
    public static long[] expelIds;
    public static int listCursor;
    public static int pageIndex;
    public static String actionKey;
    public static long lastRequestTime;
    public static int requestCount;
    public static byte[] queueStates;
    public static boolean requestPending;
    public static int requestType;
    public static int cacheCounter;
    public static int cursorIndex;
    public static byte dismissAllFlag;
    public static byte healPayType;
    public static long[] completeTimes;
    public static short[] idleListRect;
    public static byte flipState;
    public static short[] woundListRect;
    public static byte cmdByte;
    public static int healAmount;
    public static int dialogId;
    public static int soldierId;
    public static byte curFief;
    public static int fiefCount;
    public static int fiefIndex;
    public static final int lineHeight = BasePaint.getFontHeight();
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int fontHeight = BasePaint.getFontHeight();
    /**
     * Scales with screen height at 5 per 320 px, using integer division. For example, a height of
     * 480 gives 7.
     */
    public static int panelScale = screenHeight * 5 / 320;
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static int scrollOffset = 0;
    public static int margin = DrawHelper.scaleValue(8);
    public static int panelWidth2 = gapSmall * 2 + 60;
    public static long selectedId = -1L;
    public static final short[][] iconPairs = { { 2200, 2201 }, { 2162, 2161 }, { 2197, 2196 }, { 2183, 2182 },
            { 2283, 2282 }, { 2253, 2252 } };
    public static int PHASE_IDLE = 0;
    public static int PHASE_ASK = 1;
    public static int PHASE_DONE = 2;
    public static final int resHeight = BaseRes.getResHeight(1876, 0);
    public static int popupIndex = 0;
    public static int employMode = -1;
    public static byte prisonerAction = -1;
    public static boolean detailShown = false;
    public static byte backCode = -3;
    public static byte cancelCode = -4;
    public static byte closeCode = -5;
    public static byte errorCode = -6;
    public static int maxColumns = 3;
    public static int columnIndex = 0;
    public static long cityId = -1L;

    /**
     * Acts on actionCode2: 0 sets up an expedition, 1 opens the expel list, 2 starts the action on
     * the active expel entry, and 3 sends employ info. A player at city index 5 is stopped first
     * by the same tip when the city kind is 1, or when selectedId is not in GameUtil's id set.
     */
    public static void onConfirmAction() {
        byte cityKind = AttackPanel.cityKind;
        int requiredRank = 2;
        if (cityKind == 1
                && valneRen.data.RoleData.findCityIndex() == 5) {
            DrawHelper.showMessage(GameData.GameUtil.localize(827, "re_提示游民操作",
                    new String[][] { { "官职", CountryData.getCountryName(RoleData.cityId) } }));
        } else if (AttackPanel.cityKind != 1
                && valneRen.data.RoleData.findCityIndex() == 5
                && !GameData.GameUtil.containsId(selectedId)) {
            DrawHelper.showMessage(GameData.GameUtil.localize(827, "re_提示游民操作",
                    new String[][] { { "官职", CountryData.getCountryName(RoleData.cityId) } }));
        } else if (actionCode2 == 0) {
            if (AttackPanel.cityKind == 0) {
                pendingAction = 6;
                AttackPanel.setResourceId(selectedId);
                long resourceId = selectedId;
                int cityIndex = GameData.GameUtil.indexOfSlot(resourceId);
                AttackPanel.setupExped(null, 6, resourceId, GameData.GameUtil.cityNameList[cityIndex]);
            } else {
                SupportPanel.kindIndex = SupportPanel.menuCount;
                if (!AttackPanel.containsId(AttackPanel.lastTick)) {
                    AttackPanel.reset();
                }
                long startTime = SupportPanel.startTime;
                AttackPanel.setupExped(null, 5, startTime, CityData.getCityName(startTime));
            }
            hudState = 0;
        } else if (actionCode2 == 1) {
            // Turns the city's rank into the rank the player needs: 2 or 3 need 2, 4 or 5 need 3,
            // 6 or 7 need 4, and 8 needs 5. Any other value is used as it is. For example, rank 6
            // needs 4, so a player at index 2 (rank 3) is refused unless they own the city.
            int sResult = CityData.getRankOf(SupportPanel.startTime);
            if (sResult != 2 && sResult != 3) {
                if (sResult != 4 && sResult != 5) {
                    if (sResult != 6 && sResult != 7) {
                        if (sResult == 8) {
                            requiredRank = 5;
                        } else {
                            requiredRank = sResult;
                        }
                    } else {
                        requiredRank = 4;
                    }
                } else {
                    requiredRank = 3;
                }
            }
            valneRen.data.RoleData.findCityIndex();
            // Maps findCityIndex() to a rank by position: index 0 gives 5 and index 5 gives 0.
            // findCityIndex() must return 0 to 5 or this lookup throws.
            int cData[] = new int[] { 5, 4, 3, 2, 1, 0 };
            if (AttackPanel.cityKind != 1 || valneRen.data.RoleData.findCityIndex() != 5) {
                if (!valneRen.data.RoleData.name.equals(CityData
                        .getCityOwnerName(SupportPanel.startTime))
                        && cData[valneRen.data.RoleData.findCityIndex()] < requiredRank
                        && AttackPanel.cityKind == 1
                        && valneRen.data.RoleData.findCityIndex() != 5) {
                    // 官职太低
                    DrawHelper
                            .showMessage(GameData.GameUtil.localize(828, "di_提示官职太低", null));
                } else if (expelIds != null) {
                    // Only reached when the rank check passes and expelIds is loaded. Otherwise
                    // the tap does nothing.
                    if (AttackPanel.cityKind == 0) {
                        pendingAction = 6;
                    } else {
                        SupportPanel.kindIndex = SupportPanel.menuCount;
                    }
                    hudState = 4;
                    setMode(3, 0);
                }
            }
        } else if (actionCode2 == 2) {
            // A time of -1 for the active entry means there is nothing to act on, and the dialog
            // stays as it is.
            if (completeTimes[activeIndex] == -1L) {
                return;
            }
            // Same rank mapping as the expel branch. The test below is the exact negation of the
            // "rank too low" check, so an unqualified player gets no message here and nothing
            // happens.
            int sResult = CityData.getRankOf(SupportPanel.startTime);
            if (sResult != 2 && sResult != 3) {
                if (sResult != 4 && sResult != 5) {
                    if (sResult != 6 && sResult != 7) {
                        if (sResult == 8) {
                            requiredRank = 5;
                        } else {
                            requiredRank = sResult;
                        }
                    } else {
                        requiredRank = 4;
                    }
                } else {
                    requiredRank = 3;
                }
            }
            valneRen.data.RoleData.findCityIndex();
            int cData[] = new int[] { 5, 4, 3, 2, 1, 0 };
            if ((AttackPanel.cityKind != 1 || valneRen.data.RoleData.findCityIndex() != 5)
                    && (valneRen.data.RoleData.name.equals(CityData
                            .getCityOwnerName(SupportPanel.startTime))
                            || cData[valneRen.data.RoleData.findCityIndex()] >= requiredRank
                            || AttackPanel.cityKind != 1
                            || valneRen.data.RoleData.findCityIndex() == 5)) {
                if (AttackPanel.cityKind == 0) {
                    pendingAction = 6;
                } else {
                    SupportPanel.kindIndex = SupportPanel.menuCount;
                }
                hudState = 10;
                int cityIndex = GameData.GameUtil.indexOfSlot(selectedId);
                targetName = GameData.GameUtil.cityNameList[cityIndex];
                startAction(expelIds[activeIndex], completeTimes[activeIndex], 0);
            }
        } else if (actionCode2 == 3) {
            // Employ info is sent only while the page status is 12.
            if (PageMain.getStatus() == 12) {
                employMode = 0;
                sendEmployInfo(selectedId);
            }
        }
    }

    public static void showRemoveConfirm(int type) {
        // Records which removal the confirm is for, so the "sure" handler can act on it.
        actionCode = type;
        GameData.GameUtil.showPanel("removesure", true);
        int maxW = DrawHelper.scaleSize(40);
        ButtonUi.CacheManager.addButtonEntry("removesure_sure", 40, 2570, 2570, "", maxW);
        ButtonUi.CacheManager.addButtonEntry("removesure_return", 40, 2547, 2547, "", maxW);
        // Placement runs only while the panel reports state 0. The return button is right-aligned
        // by subtracting its width.
        if (GameData.GameUtil.getPanelState("removesure") == 0) {
            GameData.GameUtil.placeButton("removesure", "removesure_sure", GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            GameData.GameUtil.placeButton("removesure", "removesure_return", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - maxW, GameDialogUi.bottomY);
        }
    }

    /**
     * 控制信息
     */
    public static void sendPrisonerCtrl(int ctrl, long captive) {
        // The packet body is one byte of ctrl (low 8 bits only) followed by the captive id as a
        // long. The write order is the wire order for opcode 4659.
        BaseIO.openDos("reqPrisonerCtrlInfo");
        BaseIO.writeByte("reqPrisonerCtrlInfo", (byte) ctrl);
        BaseIO.writeLong("reqPrisonerCtrlInfo", captive);
        byte[] package_data = BaseIO.dos2DataArray("reqPrisonerCtrlInfo");
        BaseIO.closeDos("reqPrisonerCtrlInfo");
        GameData.GameUtil.sendPacket((short) 4659, package_data);
    }

    public static void openKingIntro() {
        pendingAction = 5;
        // Buttons and tables are cleared before showKingIntro registers its own. Scene 1 gives the
        // dismiss layout.
        ButtonUi.CacheManager.clearButtons();
        GameData.GameUtil.clearTables();
        pendingAction = 5;
        viewState = 6;
        showKingIntro(GameData.GameUtil.soldierTypes[pageIndex][soldierInfoIndex], 1);
        GameDialogUi.pageOpen = true;
    }

    public static void showRemoveTypeMenu() {

        panelWidth = GameDialogUi.panelRect[2] - 10;
        final int gridW = DrawHelper.scaleSize(48);

        GameData.GameUtil.showPanel("removetype", true);
        ButtonUi.CacheManager.addButtonEntry("removetype_one", 48, 2553, 2553, "", gridW);
        ButtonUi.CacheManager.addButtonEntry("removetype_all", 48, 2556, 2556, "", gridW);

        // 返回
        if (TextUtil.addButton(40, "removetype_return", 40, 2547, 2547, "", "removetype") == 0) {
            // Both type buttons share one row, two scaled button heights plus 5 px above the
            // panel's bottom edge.
            final int eastY = GameDialogUi.panelRect[4] + GameDialogUi.panelRect[5] - 5 - DrawHelper.scaleValue(48) * 2;
            // The free width is split into three equal gaps: left, between and right. For example,
            // a width of 200 with 48 px buttons gives gaps of 34, placing the buttons at x+34 and
            // x+116. Truncation moves the 2 px remainder into the right gap.
            final int buttonGap = (GameDialogUi.panelRect[2] - DrawHelper.scaleSize(48) * 2) / 3;
            GameData.GameUtil.placeButton("removetype", "removetype_one", GameDialogUi.panelRect[0] + buttonGap, eastY);
            GameData.GameUtil.placeButton("removetype", "removetype_all", buttonGap * 2 + GameDialogUi.panelRect[0]
                    + gridW, eastY);
            GameData.GameUtil.placeButton("removetype", "removetype_return", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.scaleSize(40), GameDialogUi.bottomY);
        }
    }

    public static void handleRansomResult(String action) {
        // The read order must match the reply layout: result byte, absent flag, then two longs
        // only when the captive is present. Results other than 0 and 1 close the dialog and leave
        // the longs unread.
        byte ok = BaseIO.readByte(action);
        boolean subSuc = BaseIO.readByte(action) == 1 ? true : false;
        if (subSuc) {
            // 俘虏不在
            DrawHelper.showTip(
                    GameData.GameUtil.localize(930, "di_提示俘虏不在", null),
                    1);
        } else {
            DrawHelper.dialogOpen = false;
            if (ok == 0) {// 劝降
                captiveCount = BaseIO.readLong(action);
                captiveCountAlt = BaseIO.readLong(action);
                // Persuade takes the name from BagConfig row 1 and moves to stage 4. Rescue below
                // uses row 0 and stage 2.
                String name = SoldierData.BagConfig.getStringAt(1, SoldierData.BagConfig.findBitIndex(1, GeneralPanel.stallId));// 俘虏名字
                String s = GameData.GameUtil.localize(931, "re_提示劝降俘虏", new String[][]{{"将领名", name},{"数量", captiveCount + ""}, {"数量1", captiveCountAlt + ""}});
                GeneralPanel.showResumeType(s);
                GeneralPanel.drawStage = 4;
            } else if (ok == 1) {// 营救
                captiveCount = BaseIO.readLong(action);
                captiveCountAlt = BaseIO.readLong(action);
                String name = SoldierData.BagConfig.getStringAt(0, SoldierData.BagConfig.findBitIndex(0, GeneralPanel.stallId));
                String s = GameData.GameUtil.localize(932, "re_提示营救被俘", new String[][]{{"将领名", name},{"数量", captiveCount + ""}, {"数量1", captiveCountAlt + ""}});
                GeneralPanel.showResumeType(s);
                GeneralPanel.drawStage = 2;
            }
        }
    }

    public static void handleBaseMenuAction() {
        GameDialogUi.pageOpen = true;
        final int buildIndex = selectedIndex;
        if (buildIndex == 0) {// 转移
            long cityId = GameData.GameUtil.keyValues[pageIndex];
            int cType = CityData.getCityStatus(cityId);
            // Only city status 0 (local) and 1 (networked) are handled. Any other status does
            // nothing.
            if (cType == 0) {
                // 转移到非联网城
                PageMain.setStatus(10);
                SupportPanel.resetLayout();
                SupportPanel.setCityId(cityId);
            } else if (cType == 1) {
                // 转移到联网城
                SupportPanel.requestCityInfo(0, cityId, null);
                SupportPanel.pendingAction = 1;
                DrawHelper
                        .showPanelMessage(GameData.GameUtil.localize(
                                188, "di_联网城池数据", null));
            }
        } else if (buildIndex == 1) {
        	pendingAction = 2;
            panelState = 2;
            showCommand(7, 4610);
        } else if (buildIndex == 2) {
        	pendingAction = 2;
            panelState = 2;
            showCommand(8, 4612);
        } else if (buildIndex == 3) {
            pendingAction = 2;
            setPanelState(4);
        } else if (buildIndex == 4) {// 迁封
            // Page 0 is the base. Moving, renaming and abandoning are refused there with a tip.
            if (pageIndex == 0) {
                DrawHelper.showTip(
                        GameData.GameUtil.localize(705, "di_提示基地迁封", null),
                        1);
            } else {
                showCommand(10, 4626);
                panelState = 2;
                
                pendingAction = 2;
            }
        } else if (buildIndex == 5) {// 改名
            if (pageIndex == 0) {
                DrawHelper.showTip(
                        GameData.GameUtil.localize(706, "di_提示基地改名", null),
                        1);
            } else {
                pendingAction = 2;
                setPanelState(0);
            }
        } else if (buildIndex == 6) {// 放弃
            if (pageIndex == 0) {
                DrawHelper.showTip(
                        GameData.GameUtil.localize(707, "di_提示基地放弃", null),
                        1);
            } else {
                pendingAction = 2;
                panelState = 6;
                DrawHelper.showConfirm(GameData.GameUtil.localize(
                        725, "di_提示确定弃封", null), 0);
                // PHASE_IDLE is a plain field. After this line it holds the ask value while the
                // abandon confirm is open.
                PHASE_IDLE = PHASE_ASK;
            }
        }
	}

    /**
     * 显示招募、解散、治疗的数量调整框
     */
    public static void showRecruitInfo(int session, int bagType) {
        menuPhase = bagType;
        adjustFlag = false;

        if (session == 0) {
            dialogId = SoldierData.BagConfig.maxAffordable(bagType, 0);
            String typeName = SoldierData.BagConfig.getTypeName(bagType);
            int idleCount = GameData.GameUtil.getIdleCount(pageIndex, bagType);
            // 资源可招，人口可招
            int canRecruitA = (int) (RoleData.accumA / SoldierData.BagConfig
                    .getItemCount(bagType));
            int canRecruitP = (int) (RoleData.accumB / SoldierData.BagConfig
                    .getValue(bagType));
            int canRecruit = canRecruitA < canRecruitP ? canRecruitA
                    : canRecruitP;
            // This divisor is looked up by session, not by bagType. Integer division truncates, so
            // any remainder is dropped.
            int canPeople = (int) ((RoleData.capB - RoleData.capA) / SoldierData.BagConfig
                    .getItemValue(session));

            CountryPage.showAdjust(1L, dialogId,
                    GameData.GameUtil.localize(779, "di_招募数量", null)
                            + GameData.GameUtil.localize(780, "di_当前空闲", null)
                            + typeName + " " + idleCount + "\n"
                            + GameData.GameUtil.localize(781, "di_资源可招", null) + " "
                            + canRecruit
                            + "\n" + GameData.GameUtil.localize(782, "di_人口可招", null)
                            + " " + canPeople, GameData.GameUtil.localize(783, "di_招募数", null));
        } else if (session == 2) {
            dialogId = SoldierData.BagConfig.maxAffordable(bagType, 1);
            String typeName = SoldierData.BagConfig.getTypeName(bagType);
            int idleCount = GameData.GameUtil.getIdleCount(pageIndex, bagType);
            // 资源可招，人口可招
            int canRecruitA = (int) (RoleData.accumA / (SoldierData.BagConfig
                    .getItemCount(bagType) * 2));
            int canRecruitP = (int) (RoleData.accumB / (SoldierData.BagConfig
                    .getValue(bagType) * 2));
            int canRecruit = canRecruitA < canRecruitP ? canRecruitA
                    : canRecruitP;
            int canPeople = (int) ((RoleData.capB - RoleData.capA) / SoldierData.BagConfig
                    .getItemValue(session));

            CountryPage.showAdjust(1L, dialogId,
                    GameData.GameUtil.localize(784, "di_解散数量", null) + "\n"
                            + GameData.GameUtil.localize(780, "di_当前空闲", null)
                            + typeName + " " + idleCount + "\n"
                            + GameData.GameUtil.localize(781, "di_资源可招", null) + " "
                            + canRecruit
                            + "\n" + GameData.GameUtil.localize(782, "di_人口可招", null)
                            + " " + canPeople, GameData.GameUtil.localize(783, "di_招募数", null));
        } else if (session == 1) {
            // Dismissing is capped by the idle count. Healing below is capped by the wounded count
            // of the row chosen in the wound popup (cacheCounter).
            dialogId = GameData.GameUtil.getIdleCount(pageIndex, bagType);
            int idleCount = GameData.GameUtil.getIdleCount(pageIndex, bagType);
            String typeName = SoldierData.BagConfig.getTypeName(bagType);
            CountryPage.showAdjust(1L, dialogId,
                    GameData.GameUtil.localize(784, "di_解散数量", null) + "\n"
                            + GameData.GameUtil.localize(785, "di_空闲数", null)
                            + typeName + " " + idleCount, GameData.GameUtil.localize(786, "di_解散数", null));
        } else if (session == 3) {
            dialogId = GameData.GameUtil.dropCountsAlt[pageIndex][cacheCounter];
            String typeName = SoldierData.BagConfig.getTypeName(bagType);

            CountryPage.showAdjust(1L, dialogId,
                    GameData.GameUtil.localize(787, "di_治愈数量", null) + "\n"
                            + GameData.GameUtil.localize(788, "di_当前伤兵", null) + ":"
                            + typeName + " " + dialogId, GameData.GameUtil.localize(789, "di_治疗数", null));
        }
        // Stores the session so the adjust-box handlers know which action the amount belongs to.
        // It is set even when the session is outside 0 to 3, in which case no box is shown and
        // dialogId keeps its old value.
        curFief = (byte) session;
    }

    public static void refreshIdleSoldierList() {
        int rowCount = GameData.GameUtil.getRowCount("idlesoldier");
        // The list is rebuilt only when its row count differs from the number of soldier types,
        // which keeps the selection and scroll stable between frames.
        if (rowCount == GameData.GameUtil.soldierTypes[pageIndex].length) {
            return;
        }
        // Selection and scroll (state slot 4) are saved before resetList wipes them and put back
        // afterwards.
        int selected = GameData.GameUtil.getSelectedIndex("idlesoldier");
        int scroll = GameData.GameUtil.getListState("idlesoldier")[4];
        GameData.GameUtil.resetList("idlesoldier");
        short[] rect = new short[4];
        // The list sits 5 px inside idleListRect on the left and top. It is 30 px narrower,
        // leaving room for the scroll bar side, and 10 px shorter.
        rect[0] = (short) (idleListRect[0] + 5);
        rect[1] = (short) (idleListRect[1] + 5);
        rect[2] = (short) (idleListRect[2] - 30);
        rect[3] = (short) (idleListRect[3] - 10);
        // Rows are added only when setupList returns 0.
        if (GameData.GameUtil.setupList("idlesoldier", rect) == 0) {
            for (int i = 0; i < GameData.GameUtil.soldierTypes[pageIndex].length; i++) {
                GameData.GameUtil.addRow("idlesoldier", 60);
            }
        }
        // 恢复选中项，超出范围时选最后一项
        if (selected < 0) {
            GameData.GameUtil.setSelectedIndex("idlesoldier", selected);
        } else if (selected >= GameData.GameUtil.getRowCount("idlesoldier")) {
            GameData.GameUtil.setSelectedIndex("idlesoldier", GameData.GameUtil.getRowCount("idlesoldier") - 1);
        } else {
            GameData.GameUtil.setSelectedIndex("idlesoldier", selected);
        }
        GameData.GameUtil.getListState("idlesoldier")[4] = scroll;
    }
    
    public static void handleWoundPopAction() {
        if (listCursor == 0) { 
            GameDialogUi.pageOpen = true;

            cursorIndex = 6;
            // 创建弹出按钮
            GameDialogUi.showStatePop(new short[]{2598, 2599, 2596, 2547, 2776},
            new String[]{"woundpop_healall",
                    "woundpop_heal", 
                    "woundpop_dismiss", 
                    "woundpop_return",
                    "woundpop_illu",},
            new String[]{"","","","",""});

            // 选中的是第几项
            cacheCounter = GameData.GameUtil.getSelectedIndex("woundlist");
            soldierId = queueStates[cacheCounter];
        } else if (listCursor == 1) {
            // 治疗请求
            if (actionKey.equals("woundlist_healall")) {
                healPayType = 2;
                cursorIndex = 8;
                // Heal-all passes -1 for the amount and for both counts to applyHealState.
                healAmount = -1;
                applyHealState(selectedId, -1, -1);
                // 现有
                StringBuilder builder = new StringBuilder();
                builder.append(GameData.GameUtil.localize(836, "di_现有铜钱", null));
                builder.append(RoleData.accumA);
                TextUtil2.appendLocalized(builder, "\n", 837, "di_现有黄金", null);
                healSoldiers(healPayType, builder.append(GameData.GameUtil.available)
                        .append("\n").append(GameData.GameUtil.localize(838, "di_治疗请求", null)).toString());
            } else if (actionKey.equals("woundlist_dismissall")) {// 全部遣散
                dismissAllFlag = 1;
                DrawHelper.showConfirm(
                        GameData.GameUtil.localize(839, "di_提示遣散全部",
                                null), 0);
                cursorIndex = 9;
            } else if (actionKey.equals("woundlist_illu")) {// 伤兵说明
                cursorIndex = 4;
                showTipPanel(1,
                        GameData.GameUtil.localize(840, "di_说明伤兵", null),
                        (short) 219);
            }
        }
        // Set for both cursor states, including when no action key matches.
        pendingAction = 7;
    }

    public static void showKingIntro(byte actionId, int pageEntryScene) {
        cmdByte = actionId;
        final int bottomH = BaseRes.getResHeight(DrawHelper.resIdOf(SoldierData.BagConfig.getItemLevel(actionId), 0), 0);

        // panelHeight is the panel height less 10. The list takes what is left after the bottom
        // image and a 20 px gap. For example, a panel height of 300 and a bottom height of 60 give
        // 290 and 210.
        listHeight = (panelHeight = GameDialogUi.panelRect[5] - 10) - bottomH - 20;
        panelWidth = GameDialogUi.panelRect[2] - 10;
        short leftX = GameDialogUi.panelRect[0];
        final int gridW = DrawHelper.scaleSize(40);

        GameData.GameUtil.showPanel("kingIntro", true);
        ButtonUi.CacheManager.addButtonEntry("kingIntro_recruit", 40, 2589,
                2589, "", gridW);
        ButtonUi.CacheManager.addButtonEntry("kingIntro_hurry", 40, 2584,
                2584, "", gridW);
        ButtonUi.CacheManager.addButtonEntry("kingIntro_return", 40, 2547,
                2547, "", gridW);
        ButtonUi.CacheManager.addButtonEntry("kingIntro_dismiss", 40, 2586,
                2586, "", gridW);

        // Buttons are placed only while the panel reports state 0. Scene 0 shows recruit on the
        // left and hurry centred on the screen. Any other scene shows dismiss on the left. Return
        // is always right-aligned.
        if (GameData.GameUtil.getPanelState("kingIntro") == 0) {
            if (pageEntryScene == 0) {// 招募、加速
                GameData.GameUtil.placeButton("kingIntro", "kingIntro_recruit",
                        GameDialogUi.panelRect[0], GameDialogUi.bottomY);
                GameData.GameUtil.placeButton("kingIntro", "kingIntro_hurry",
                        (screenWidth - gridW)/2, GameDialogUi.bottomY);
            } else {
                // 解散
                GameData.GameUtil.placeButton("kingIntro", "kingIntro_dismiss",
                        GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            }
            
            GameData.GameUtil.placeButton(
                    "kingIntro",
                    "kingIntro_return",
                    GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - gridW, GameDialogUi.bottomY);
        }

        ButtonUi.CacheManager.addScrollArea("soldierdetail1");
        short[] buttonRectC3 = new short[4];
        buttonRectC3[0] = (short) (GameDialogUi.panelRect[0] + 5);
        // The scroll area starts below the bottom image: panel top + 5 + bottomH + 10.
        buttonRectC3[1] = (short) LayoutUtil.sumFour(GameDialogUi.panelRect[4], 5,
                bottomH, 10);
        buttonRectC3[2] = (short) (GameDialogUi.panelRect[2] - 30);
        buttonRectC3[3] = (short) (listHeight);
        ButtonUi.CacheManager.setButtonRect("soldierdetail1", buttonRectC3);
        // The scroll content is the description text height plus 13 lines reserved for the intro
        // block. A negative description index measures null text.
        final int introHeight = fontHeight * 13;
        int descIndex = SoldierData.BagConfig.getDescIndex(cmdByte);
        int contentHeight = DrawHelper.getTextHeight(descIndex >= 0 ? SoldierData.BagConfig.descriptions[descIndex] : null,
                buttonRectC3[2]) + introHeight;
        ButtonUi.CacheManager.setButtonPosition("soldierdetail1",
                buttonRectC3[2], contentHeight);
        
        flipState = 1;
    }

    public static void refreshWoundList() {
        // The assignment inside the test runs on every call, so queueStates always holds the
        // current wounded types for pageIndex, even when the early return skips the rebuild.
        if ((queueStates = GameData.GameUtil.woundedTypes[pageIndex]).length == GameData.GameUtil.getRowCount("woundlist")) {
            return;
        }
        int selected = GameData.GameUtil.getSelectedIndex("woundlist");
        int scroll = GameData.GameUtil.getListState("woundlist")[4];
        GameData.GameUtil.clearList("woundlist");
        for (int i = 0; i < queueStates.length; i++) {
            GameData.GameUtil.addRow("woundlist", 55);
        }
        // 恢复选中项，超出范围时选最后一项
        if (selected < 0) {
            GameData.GameUtil.setSelectedIndex("woundlist", selected);
        } else if (selected >= GameData.GameUtil.getRowCount("woundlist")) {
            GameData.GameUtil.setSelectedIndex("woundlist", GameData.GameUtil.getRowCount("woundlist") - 1);
        } else {
            GameData.GameUtil.setSelectedIndex("woundlist", selected);
            // Scroll is restored only when the old selection still fits; when the selection is
            // clamped to the last row, the list keeps the scroll it got from clearList.
            GameData.GameUtil.getListState("woundlist")[4] = scroll;
        }
    }

}
