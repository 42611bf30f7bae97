package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.AchieveConfig;
import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.game.CityPageFlow;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.TopListPage;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.UiKit;

/**
 * Static state and per-frame logic for the role screen. The label panel "roleMainlablepanel" picks
 * the tab (0 to 6), and each tab has its own sub-mode field: displayMode, achieveMode, callMode or
 * commandsDirty.
 */
public class RolePanel {

    public static int listStart;
    public static boolean[] comGroupEnabled;
    public static int listEnd;
    public static short[] commandPanelRect;
    public static long[] titleIdList;
    public static boolean commandsDirty;
    public static int bufferCount;
    public static int listTotalCount;
    public static int scrollIndex;
    public static int scrollOffset;
    public static int rowCount;
    public static int achieveGroup;
    public static String[] achievePageNames;
    public static byte achieveMode;
    public static int popupX;
    public static int comRectY;
    public static byte callMode;
    public static byte maxCount;                  // 总数量（用于分页）
    public static long[][] achieveRewards;
    public static String[][] achieveNames;
    public static int pageSize;
    public static byte[][] achieveStates;
    public static int itemCount;
    public static byte pageState;
    public static int panelX;
    public static short[] buttonRect;
    public static int panelY;
    public static String[][] rewardNames;
    public static int activeTab;                  // 当前激活的主标签
    public static int panelWidth;
    public static String[][] rewardDescs;
    public static int panelHeight;
    public static int selectedSlot;
    public static short[][] iconRects;
    public static int panelWidth2 = 400;
    public static boolean needsRedraw;
    public static int[] valueList;
    public static byte displayMode;               // 当前页面模式
    public static long[][] rewardIds;
    public static short[][] itemRects;
    public static long[][] rewardValues;
    public static short[] buttonIds;
    public static byte[] levelCodes;
    public static String[][] groupNames;
    public static int drawX;
    public static int focusIndex;
    public static int colSpacing;
    public static int titleCount;
    public static String[][] groupDescs;
    public static int offsetY;
    public static int viewMode;
    public static int pageIndex2;
    public static int pendingIndex;
    public static short[] iconRect;
    public static int requestState;
    public static int rankValue;
    public static int selectedRow;
    public static int commandLevels;
    public static int[] valueTable;
    public static short[] listRect;
    public static short[] borderRect;
    public static long[] comValues;
    public static short[] infoRect;
    public static short[] tabRectB;
    public static boolean guideShown;
    public static short[] ministryRect;
    public static String[] titleNames;
    public static boolean active2;
    public static short[] rect3;
    public static int baseX;
    public static short[] rect4;
    public static String[] achieveDescs;
    public static int baseY;
    public static short[] rect5;
    public static String[] achieveDescs2;
    public static boolean active = false;

    // --- 颜色表 ---
    public static int[] colorPalette = {28864, 0xB050, 16760832, 10486015, 14408667};

    public static boolean debugFlag = false;
    public static byte currentPage = 1;           // 当前页码，从1开始
    public static String emptyText = "";
    public static int defaultPage = GameDialogUi.defaultPage;
    public static int selectedIndex;
    public static boolean netLoading;
    public static short iconId;
    public static String currentTitle;
    public static byte requestType;
    public static long lastReplyTime;


    /**
     * 角色界面入口。
     */
    public static int runRoleCommand() {
        int tab = activeTab;
        int index = 0;
        // When net state is 0 and the current tab is on its base view (tab 0 in display mode 1,
        // tab 3 in achieve mode 1, tab 4 in call mode 0, or tab 2), the frame ends here with 0 and
        // clears active. Tab 0 in display mode 4 skips this check, so the city page flow keeps
        // running.
        if ((tab != 0 || displayMode != 4) && HdRenderer.getNetState() == 0) {
            int curTab = activeTab;
            if (curTab == 0 && displayMode == 1 || curTab == 4 && callMode == 0 || curTab == 3 && achieveMode == 1
                    || curTab == 2) {
                if (active) {
                    active = false;
                }
                return 0;
            }
        }

        // 检测标签切换
        int labelIndex = CityBattleScreen.getByteValueByName("roleMainlablepanel");
        activeTab = labelIndex;
        if (labelIndex == 0) {
            if (displayMode == 1) {
                CityBattleScreen.restoreSelection("roleMainlablepanel");
            }
        } else if (labelIndex == 3) {
            if (achieveMode == 1) {
                CityBattleScreen.restoreSelection("roleMainlablepanel");
            }
        } else if (labelIndex == 4) {
            if (callMode == 0) {
                CityBattleScreen.restoreSelection("roleMainlablepanel");
            }
        } else if (labelIndex == 6) {
            if (CityBattleScreen.isLocked()) {
                CityBattleScreen.restoreSelection("roleMainlablepanel");
            }
        } else {
            CityBattleScreen.restoreSelection("roleMainlablepanel");
        }
        int newTab = CityBattleScreen.getByteValueByName("roleMainlablepanel");
        int oldTab = activeTab;
        // activeTab was just set to labelIndex, so this branch runs only when restoreSelection
        // changed the label value between the two reads. Otherwise the current tab's own logic
        // below handles the frame.
        if (oldTab != newTab) {
            activeTab = newTab;
            // 根据新标签初始化布局
            if (newTab == 0) {
                // Only tabs 0, 3 and 4 close the open popup and clear the button cache before
                // their layout is built.
                AutoSettingsStore.ButtonDrawer.closePopup();
                AutoSettingsStore.ButtonDrawer.clearCache();
                layoutInfoPanel();
                needsRedraw = true;
            } else if (newTab == 3) {
                AutoSettingsStore.ButtonDrawer.closePopup();
                AutoSettingsStore.ButtonDrawer.clearCache();
                layoutOfficeMenu();
                needsRedraw = true;
            } else if (newTab == 4) {
                AutoSettingsStore.ButtonDrawer.closePopup();
                AutoSettingsStore.ButtonDrawer.clearCache();
                layoutTrendsCommands();
                needsRedraw = true;
            } else if (newTab == 2) {
                refreshPanel();
                needsRedraw = true;
            } else if (newTab == 1) {
                layoutBaseCommands();
                needsRedraw = true;
            } else if (newTab == 5) {
                showNetLoading();
                needsRedraw = true;
            } else if (newTab == 6) {
                initCallPage();
                needsRedraw = true;
            }
            // Switching to any tab other than 4 clears active.
            if (active && newTab != 4) {
                active = false;
            }
        } else if (oldTab == 0) {
            // 个人信息标签
            byte mode = displayMode;
            int res;
            if (mode == 1) {
                int idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("Role_Base_Cmd");
                // Role_Base_Cmd is handled the same way on every base view: 0 returns to the
                // previous level, and 1 opens the top list in status 34.
                if (idx == 0) {
                    PageMain.invokeReturn();          // 返回上一级
                } else if (idx == 1) {
                    PageMain.setStatus(34);
                    TopListPage.initLayout();
                } else {
                    int infoCmd = AutoSettingsStore.ButtonDrawer.findCommandIndex("roleInfoPanelCommandList");
                    if (infoCmd == 0) {
                        // An empty currentTitle means no title is worn, so nothing is shown.
                        if (!currentTitle.equals("")) {
                            int titleIndex = 0;
                            // The loop is bounded by achieveDescs.length but reads titleNames, so
                            // titleNames needs at least that many entries when it is non-null. The
                            // last match wins, and with no match titleIndex stays 0.
                            for (; index < achieveDescs.length; index++) {
                                String[] names = titleNames;
                                if (names != null && currentTitle.equals(names[index])) {
                                    titleIndex = index;
                                }
                            }
                            if (titleNames == null) {
                                DrawHelper.showTip(CityBattleScreen.localize(1646, "di_更新中", null), 1);
                            } else {
                                HdRenderer.showNotice(achieveDescs2[titleIndex] + "\n" + achieveDescs[titleIndex], 1);
                            }
                        }
                    } else if (infoCmd == 1) {
                        // This city-index test must agree with the one in mode 3 below, so that
                        // the flow polled there is the one opened here.
                        if (RoleData.findCityIndex() >= 4) {
                            HdRenderer.showInfo(CityBattleScreen.localize(2283, "di_官职说明", null));
                            GameDialogUi.openDialog((byte) 5);
                            CountryPage.entryMode = 1;
                        } else {
                            displayMode = 3;
                            CountryPage.initLayout();
                            CountryPage.selectTab(0);
                        }
                        UiKit.TextInput.setText("");
                    } else if (infoCmd == 2) {
                        // Clearing the render buffer, the input state and the touch timestamp
                        // means the new sub-page starts with no input left over from the tap that
                        // opened it.
                        displayMode = 4;
                        UiKit.TextInput.setText("");
                        CityPageFlow.loadCities();               // 加载城市数据
                        HdRenderer.resetBuffer();
                        BaseInput.clearState();
                        DrawHelper.lastTouchTime = 0L;
                    } else if (infoCmd == 3) {
                        displayMode = 2;
                        UiKit.TextInput.setText("");
                        AttackPanel.resetState();
                        HdRenderer.resetBuffer();
                        BaseInput.clearState();
                        DrawHelper.lastTouchTime = 0L;
                    } else if (infoCmd == 4) {
                        // 领取俸禄
                        if (active2) {
                            if (guideShown) {
                                HdRenderer.showInfo(CityBattleScreen.localize(55, "di_联网获取信息", null));
                            } else {
                                requestSalary(1);
                                HdRenderer.showInfo(CityBattleScreen.localize(2417, "di_领取俸禄中", null));
                            }
                        } else {
                            DrawHelper.showTip(CityBattleScreen.localize(2611, "di_当前不能领取俸禄", null), 1);
                        }
                        if (active2) {
                            GameData.requestSync(RoleData.roleId, BaseUtil.getCurTime(), GameData.ackToken, false);
                        }
                    } else if (infoCmd == 5) {
                        displayMode = 5;       // 切换到修改头像页
                        int vipLv = RoleData.vipLevel;

                        // buttonIds and levelCodes are parallel arrays of 8 entries. levelCodes[k]
                        // is the value sent when head k is chosen, and the VIP level 1 set
                        // replaces both arrays together.
                        buttonIds = new short[]{7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999};
                        levelCodes = new byte[]{4, 5, 6, 7, 8, 9, 10, 11};
                        if (vipLv == 1) {
                            buttonIds = new short[]{7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};
                            levelCodes = new byte[]{0, 1, 2, 3, 12, 13, 14, 15};
                        }

                        short[] panel = GameDialogUi.panelRect;      // 面板矩形：[x, y, width, height, ...]
                        drawX = 90;
                        colSpacing = 90;

                        // There are four heads of width drawX (90) per row, which take up the 360,
                        // and five equal gaps share what is left. Example: a panel width of 560
                        // gives a gap of 40, so the heads start at x offsets 40, 170, 300 and 430,
                        // and the last one ends 40 short of the right edge. This only holds while
                        // drawX stays 90.
                        int headSpacing = (panel[2] - 360) / 5; // 每行 4 个头像，5 个间隔
                        int headX = panel[0] + headSpacing;

                        int totalHeads = buttonIds.length;
                        itemRects = new short[totalHeads][];

                        // The close icon cell is 40 by 40 in scaled units, placed by layoutPos
                        // with offsets -20 and -15.
                        int headCellW = DrawHelper.scaleWidth(40);
                        int headCellH = DrawHelper.scaleHeight(40);

                        iconRect = new short[]{
                                (short) LayoutMath.layoutPos(panel[0], panel[2], headCellW, -20),
                                (short) LayoutMath.layoutPos(panel[1], panel[3], headCellH, -15),
                                (short) headCellW,
                                (short) headCellH
                        };


                        // The first row starts colSpacing below panel[4]. Each later row is
                        // colSpacing + 15 lower, so with 8 heads the two rows are at panel[4] + 90
                        // and panel[4] + 195.
                        int rowY = panel[4] + colSpacing;
                        int colX = headX;
                        for (int k = 0; k < totalHeads; k++) {
                            if (k > 0 && k % 4 == 0) {
                                rowY = colSpacing + 15 + rowY;    // 每满4个换行
                                colX = headX;
                            }
                            itemRects[k] = new short[]{(short) colX, (short) rowY, (short) drawX, (short) colSpacing};
                            colX += drawX + headSpacing;
                        }

                        // 初始选中项设为“未选任何头像”
                        offsetY = -1;
                        pageIndex2 = -1;
                    }
                    needsRedraw = true;
                }
                res = -1;
            } else if (mode == 2) {
                needsRedraw = false;
                res = AttackPanel.getActiveSlot();
            } else if (mode == 3) {
                needsRedraw = false;
                if (RoleData.findCityIndex() >= 4) {
                    res = GameDialogUi.pollIlluChoice();
                } else {
                    res = CountryPage.runAbdicateFlow();
                }
            } else if (mode == 4) {
                needsRedraw = false;
                res = CityPageFlow.updateScreen();
            } else if (mode == 5) {
                needsRedraw = false;
                int event;
                // When checkNewsReturn reports 0, event becomes 0 and mode 5 ends with res 0,
                // which takes the panel back to the info page.
                if (GameDialogUi.checkNewsReturn() != 0) {
                    event = -1;
                    int evt = DrawHelper.getPointerState();
                    if (evt == 0) {
                        // 按下：检测头像区域与图标区域
                        offsetY = -1;
                        pageIndex2 = -1;

                        int numHeads = itemRects == null ? 0 : itemRects.length;
                        boolean hit = false;
                        for (int k = 0; k < numHeads; k++) {
                            short ax = itemRects[k][0];
                            short ay = itemRects[k][1];
                            short aw = itemRects[k][2];
                            short ah = itemRects[k][3];

                            if (BaseInput.isPointAction(1, ax, ay, aw, ah)) {
                                DrawHelper.setPointerArea(ax, ay, aw, ah);
                                offsetY = k;
                                hit = true;
                                break;
                            }
                        }

                        if (!hit && BaseInput.isPointAction(1, iconRect[0], iconRect[1], iconRect[2], iconRect[3])) {
                            DrawHelper.setPointerArea(iconRect[0], iconRect[1], iconRect[2], iconRect[3]);
                            pageIndex2 = 0;
                        }
                    } else if (evt == 2) {
                        // 释放
                        if (offsetY >= 0) {
                            // A head release is reported as index + 100 so that it never equals 0
                            // (icon or leave) or -1 (nothing). Example: a release on head k = 5
                            // gives 105, which sends levelCodes[5].
                            event = offsetY + 100;
                        } else if (pageIndex2 == 0) {
                            event = 0;
                        }
                    }
                } else {
                    event = 0;
                }

                if (event == 0) {
                    res = 0;
                } else {
                    // 发送头像修改消息
                    if (event >= 100) {
                        byte holdId = levelCodes[event - 100];
                        BaseUtil.getCurTime();

                        // lastReplyTime is reset to -1 before the request is sent. Touch is
                        // disabled while the sync hint is shown.
                        lastReplyTime = -1L;
                        LayoutMath.sendHeadModify(
                                "REQ_ROLE_MODIFY_HEAD",
                                "REQ_ROLE_MODIFY_HEAD",
                                holdId,
                                "REQ_ROLE_MODIFY_HEAD",
                                "REQ_ROLE_MODIFY_HEAD",
                                (short) 0x1149
                        );

                        DrawHelper.touchActive = false;
                        DrawHelper.showHint(CityBattleScreen.localize(2, "di_联网同步中", null));
                    }
                    res = -1;
                }
            } else {
                res = -1;
            }
            // A result of 0 from any tab-0 sub-mode returns the panel to the base info layout with
            // pageState 1.
            if (res == 0) {
                pageState = 1;
                layoutInfoPanel();
            }
        } else if (oldTab == 3) {
            // 成就页逻辑
            if (achieveMode == 1) {
                int idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("Role_Base_Cmd");

                if (idx == 0) {
                    PageMain.invokeReturn();          // 返回上一级
                } else if (idx == 1) {
                    PageMain.setStatus(34);
                    TopListPage.initLayout();
                } else {
                    int newGroup = AutoSettingsStore.ButtonDrawer.findCommandIndex("roleachievecommand");
                    // achieveGroup changes only on a real group press, so later indexing keeps the
                    // last group chosen. achieveRewards, achieveNames, achieveStates and
                    // achievePageNames therefore need an entry for each of groups 0 to 3.
                    if (newGroup >= 0) achieveGroup = newGroup;
                    if (newGroup == 0) {
                        selectedSlot = 0;
                        // Each group hides the other three grids. It lays its own grid out from
                        // cached rewards, or requests the list when nothing is cached yet. The
                        // request uses the 1-based group number, so group 0 is requested as 1.
                        AutoSettingsStore.ButtonDrawer.setHidden("achievefamily", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievecountry", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievegroupbody", true);
                        if (achieveRewards != null && achieveRewards[achieveGroup] != null) {
                            short[] buttonRect = RolePanel.buttonRect;
                            layoutGrid("achievecomgroup", buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], (short) 0x1F97, achieveRewards[achieveGroup].length);
                        } else {
                            requestAchievementList((byte) (achieveGroup + 1), -100L, null);
                        }
                    } else if (newGroup == 1) {
                        selectedSlot = 0;
                        AutoSettingsStore.ButtonDrawer.setHidden("achievecomgroup", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievecountry", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievegroupbody", true);
                        if (achieveRewards != null && achieveRewards[achieveGroup] != null) {
                            short[] buttonRect = RolePanel.buttonRect;
                            layoutGrid("achievefamily", buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], (short) 0x1F97, achieveRewards[achieveGroup].length);
                        } else {
                            requestAchievementList((byte) (achieveGroup + 1), -100L, null);
                        }
                    } else if (newGroup == 2) {
                        selectedSlot = 0;
                        AutoSettingsStore.ButtonDrawer.setHidden("achievecomgroup", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievefamily", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievegroupbody", true);
                        if (achieveRewards != null && achieveRewards[achieveGroup] != null) {
                            short[] buttonRect = RolePanel.buttonRect;
                            layoutGrid("achievecountry", buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], (short) 0x1F97, achieveRewards[achieveGroup].length);
                        } else {
                            requestAchievementList((byte) (achieveGroup + 1), -100L, null);
                        }
                    } else if (newGroup == 3) {
                        selectedSlot = 0;
                        AutoSettingsStore.ButtonDrawer.setHidden("achievecomgroup", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievecountry", true);
                        AutoSettingsStore.ButtonDrawer.setHidden("achievefamily", true);
                        if (achieveRewards != null && achieveRewards[achieveGroup] != null) {
                            short[] buttonRect = RolePanel.buttonRect;
                            layoutGrid("achievegroupbody", buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], (short) 0x1F97, achieveRewards[achieveGroup].length);
                        } else {
                            requestAchievementList((byte) (achieveGroup + 1), -100L, null);
                        }
                    }
                    int pageBtn = AutoSettingsStore.ButtonDrawer.findCommandIndex("roleachievepage");
                    if (pageBtn == 0) { // 上一页
                        // Paging moves first and clamps afterwards. currentPage is 1-based and
                        // stays within 1 to maxCount, and the entries are placed again only when
                        // the new page is in range.
                        currentPage--;
                        if (currentPage >= 1) {
                            selectedSlot = 0;
                            placeRoleEntries(currentPage, achievePageNames[achieveGroup]);
                        } else {
                            currentPage = 1;
                        }
                    } else if (pageBtn == 2) { // 下一页
                        currentPage++;
                        if (currentPage <= maxCount) {
                            selectedSlot = 0;
                            placeRoleEntries(currentPage, achievePageNames[achieveGroup]);
                        } else {
                            currentPage = maxCount;
                        }
                    } else if (pageBtn == 3) {
                        // Button 3 registers request 12678 with an empty payload and shows the
                        // fetching message.
                        byte[] data = {};
                        CityBattleScreen.registerPending((short) 12678, data);
                        HdRenderer.showInfo(CityBattleScreen.localize(0x693, "di_联网请求内容", null));
                    }
                    // 成就列表项点击
                    int listIdx = AutoSettingsStore.ButtonDrawer.findCommandIndex(achievePageNames[achieveGroup]);
                    if (listIdx >= 0) {
                        if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                            // The absolute entry index is (currentPage - 1) * pageSize +
                            // selectedSlot. Example: page 2, pageSize 6, slot 1 gives entry 7.
                            selectedSlot = listIdx;
                            if (GameData.pendingCheck) {
                                // Only the first entry with a matching name that has not yet been
                                // viewed is marked as viewed.
                                for (int i = 0; i < AchieveConfig.entryCount; i++) {
                                    if (achieveNames[achieveGroup][(currentPage - 1) * pageSize + selectedSlot].equals(AchieveConfig.entryNames[i])
                                            && !AchieveConfig.viewed[i]) {
                                        AchieveConfig.viewed[i] = true;
                                        break;
                                    }
                                }
                                if (!DrawHelper.isAllChecked(false, AchieveConfig.viewed)) {
                                    GameData.pendingCheck = false;
                                }
                            }
                            // State 2 entries open a one-item popup to claim the reward. The popup
                            // is anchored at the pressed button's x plus half the width and y plus
                            // a quarter of the height of resource 0x1F97, the same resource the
                            // grid cells use.
                            if (achieveStates[achieveGroup][(currentPage - 1) * pageSize + selectedSlot] == 2) {
                                pageState = 2;
                                String[] buttonNames2 = new String[itemCount];
                                for (int i = 0; i < itemCount; i++) {
                                    buttonNames2[i] = achievePageNames[achieveGroup] + "name" + i;
                                }
                                String[] rightMenuItems = {CityBattleScreen.localize(2421, "di_领取奖励", null)};
                                HdRenderer.closeMenu("comlistpopmenu");
                                AutoSettingsStore.ButtonDrawer.setHidden("comlistpopmenu", true);
                                int popX = AutoSettingsStore.ButtonDrawer.getButtonX(achievePageNames[achieveGroup], buttonNames2[selectedSlot]) + BaseRes.getResWidth(0x1F97, 0) / 2;
                                int popY = AutoSettingsStore.ButtonDrawer.getButtonY(achievePageNames[achieveGroup], buttonNames2[selectedSlot]) + BaseRes.getResHeight(0x1F97, 0) / 4;
                                HdRenderer.showPopupMenu("comlistpopmenu", 0, popX, popY, 5, rightMenuItems);
                            }
                        } else {
                            showAchievementDetail(listIdx);
                        }
                    }
                }
            } else if (achieveMode == 2) {
                // State 1 returns to the achievement list and state 0 sends the activation again.
                // Any other state keeps waiting in mode 2.
                int state = queryActivationState();
                if (state == 1) {
                    achieveMode = 1;
                    needsRedraw = true;
                } else if (state == 0) {
                    HdRenderer.showInfo(CityBattleScreen.localize(2034, "di_提示激活称号中", null));
                    requestActivationNickname(comValues[commandLevels]);
                }
            }
        } else if (oldTab == 4) {
            // 称号页逻辑
            if (callMode == 0) {
                int idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("Role_Base_Cmd");
                if (idx == 0) {
                    PageMain.invokeReturn();          // 返回上一级
                } else if (idx == 1) {
                    PageMain.setStatus(34);
                    TopListPage.initLayout();
                } else {
                    int comItemIdx = AutoSettingsStore.ButtonDrawer.findCommandIndex("callcomlist");
                    String buttonName4 = "chenhaozhuanhuan";
                    // Input on the title list is taken only while isPlaying for "chenhaozhuanhuan"
                    // reports neither 1 nor 0.
                    if (BaseRes.isPlaying(buttonName4) != 1 && BaseRes.isPlaying(buttonName4) != 0) {
                        if (comItemIdx == 0) { // 上一页
                            if (comGroupEnabled != null) {
                                currentPage--;
                                if (currentPage >= 1) {
                                    placeRoleEntries(currentPage, "callcomgroup");
                                } else {
                                    currentPage = 1;
                                }
                            }
                        } else if (comItemIdx == 2) { // 下一页
                            if (comGroupEnabled != null) {
                                currentPage++;
                                if (currentPage <= maxCount) {
                                    placeRoleEntries(currentPage, "callcomgroup");
                                } else {
                                    currentPage = maxCount;
                                }
                            }
                        } else if (comItemIdx == 3) {
                            // Mode 2 waits until GameData reports no pending requests, then
                            // returns to the list.
                            GameData.requestRole(31, 0);
                            callMode = 2;
                        }
                    }
                    int modifyIdx = AutoSettingsStore.ButtonDrawer.findCommandIndex("callcomgroup");
                    if (modifyIdx >= 0 && BaseRes.isPlaying(buttonName4) != 1
                            && BaseRes.isPlaying(buttonName4) != 0) {
                        if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                            selectedSlot = modifyIdx;
                            // comGroupEnabled is indexed by the absolute entry index, so a
                            // selectable title needs a true entry at (currentPage - 1) * pageSize
                            // + selectedSlot.
                            if (comGroupEnabled != null && comGroupEnabled[(currentPage - 1) * pageSize + selectedSlot]) {
                                pageState = 2;
                                String[] buttonNames2 = new String[itemCount];
                                for (int i = 0; i < itemCount; i++) {
                                    buttonNames2[i] = LayoutMath.getGroupName("callcomgroup", "name", i);
                                    for (int k = 0; k < AchieveConfig.entryCount; k++) {
                                        if (AchieveConfig.newFlags[k] && AchieveConfig.titleIds[k] == comValues[i]) {
                                            AchieveConfig.newFlags[k] = false;
                                            break;
                                        }
                                    }
                                }
                                String[] rightMenuItems = {CityBattleScreen.localize(2428, "di_激活称号", null)};
                                HdRenderer.closeMenu("comlistpopmenu");
                                AutoSettingsStore.ButtonDrawer.setHidden("comlistpopmenu", true);
                                int popX = AutoSettingsStore.ButtonDrawer.getButtonX("callcomgroup", buttonNames2[selectedSlot]) + BaseRes.getResWidth(0x1F97, 0) / 2;
                                int popY = AutoSettingsStore.ButtonDrawer.getButtonY("callcomgroup", buttonNames2[selectedSlot]) + BaseRes.getResHeight(0x1F97, 0) / 4;
                                HdRenderer.showPopupMenu("comlistpopmenu", 0, popX, popY, 5, rightMenuItems);
                                // The pressed button's position is kept in popupX and comRectY
                                // after the popup opens.
                                popupX = AutoSettingsStore.ButtonDrawer.getButtonX("callcomgroup", buttonNames2[selectedSlot]);
                                comRectY = AutoSettingsStore.ButtonDrawer.getButtonY("callcomgroup", buttonNames2[selectedSlot]);
                            }
                        } else {
                            selectedSlot = modifyIdx;
                            // commandLevels holds the absolute entry index. Call mode 1 later uses
                            // it to index comGroupEnabled and comValues.
                            commandLevels = (currentPage - 1) * pageSize + modifyIdx;
                            viewMode = 2;
                            showMessage(achieveDescs2[commandLevels] + "\n \n " + achieveDescs[commandLevels], 0);
                            callMode = 1;
                        }
                    }
                    String str3 = "chenhaozhuanhuan";
                    // When the sprite reports 1, it is restarted and the activation request is
                    // sent for the title selected on the current page. runSprite then advances the
                    // sprite once per frame.
                    if (BaseRes.isPlaying(str3) == 1) {
                        BaseRes.playSprite(str3, 0, -1);
                        requestActivationNickname(comValues[(currentPage - 1) * pageSize + selectedSlot]);
                    }
                    BaseRes.runSprite(str3);
                }
            } else if (callMode == 1) {
                int state = queryActivationState();
                if (state == 0) {
                    // When an activation is still pending (state 0), it is sent again only if the
                    // title is enabled. Otherwise the panel falls back to the list.
                    if (comGroupEnabled[commandLevels]) {
                        HdRenderer.showInfo(CityBattleScreen.localize(2034, "di_提示激活称号中", null));
                        requestActivationNickname(comValues[commandLevels]);
                    } else {
                        callMode = 0;
                    }
                    needsRedraw = true;
                } else if (state == 1) {
                    callMode = 0;
                    needsRedraw = true;
                }
            } else if (callMode == 2) {
                if (GameData.getPendingCount() == 0) {
                    callMode = 0;
                    needsRedraw = true;
                }
            }
        } else if (oldTab == 2) {
            updateRoleStatus();
        } else if (oldTab == 1) {
            // 动态标签
            int idx;
            if (commandsDirty) {
                // commandsDirty is true while a trends item list is open. Either checkNewsReturn
                // reporting 0 or NewTrendsCMD index 0 closes that list.
                if (GameDialogUi.checkNewsReturn() == 0) {
                    commandsDirty = false;
                } else {
                    // 检查是否关闭命令列表
                    idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("NewTrendsCMD");
                    // 根据选中项跳转到具体内容
                    if (idx == 0) {
                        commandsDirty = false;
                    } else {
                        listTotalCount = CityBattleScreen.getSelectedIndex("NewTrendsItemlist");
                        if (CityBattleScreen.countFilledSlots("NewTrendsItemlist") > 0) {
                            // The selected index is encoded. Values of 10000 and above mean item
                            // (value - 10000) was picked, so 10250 is item 250. Values of -100 and
                            // below map to (-value) - 100, so -103 becomes 3. A value equal to the
                            // filled-slot count is stepped back by one.
                            if (listTotalCount >= 10000) {
                                listTotalCount -= 10000; // 计算点击的列表项序号
                                // bufferCount is the trends category picked earlier. Categories 0
                                // to 2 open BuildPage in display mode 1, 4 opens mode 4, 5 opens
                                // mode 2, 6 opens mode 3, and 3 opens the general manager layout
                                // instead. The current status is saved as the temp status before
                                // switching to status 12.
                                if (bufferCount == 0) {
                                    BuildPage.reset();
                                    BuildPage.refreshRewards(CityBattleScreen.getActiveTimes()[listTotalCount]);
                                    BuildPage.setDisplayMode(1);
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(12);
                                } else if (bufferCount == 1) {
                                    BuildPage.reset();
                                    BuildPage.refreshRewards(CityBattleScreen.getActiveTimes()[listTotalCount]);
                                    BuildPage.setDisplayMode(1);
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(12);
                                } else if (bufferCount == 2) {
                                    BuildPage.reset();
                                    BuildPage.refreshRewards(CityBattleScreen.getActiveTimes()[listTotalCount]);
                                    BuildPage.setDisplayMode(1);
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(12);
                                } else if (bufferCount == 3) {
                                    GeneralManagerPanel.layoutUi();
                                } else if (bufferCount == 4) {
                                    BuildPage.reset();
                                    BuildPage.refreshRewards(CityBattleScreen.getActiveTimes()[listTotalCount]);
                                    BuildPage.setDisplayMode(4);
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(12);
                                } else if (bufferCount == 5) {
                                    BuildPage.reset();
                                    BuildPage.refreshRewards(CityBattleScreen.getActiveTimes()[listTotalCount]);
                                    BuildPage.setDisplayMode(2);
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(12);
                                } else if (bufferCount == 6) {
                                    BuildPage.reset();
                                    BuildPage.refreshRewards(CityBattleScreen.getActiveTimes()[listTotalCount]);
                                    BuildPage.setDisplayMode(3);
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(12);
                                }
                                commandsDirty = false;
                            } else if (listTotalCount == CityBattleScreen.countFilledSlots("NewTrendsItemlist")) {
                                listTotalCount--;
                            } else if (listTotalCount <= -100) {
                                listTotalCount = (-listTotalCount) - 100;
                            }
                        }
                    }
                }
            } else {
                idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("Role_Base_Cmd");
                if (idx == 0) {
                    PageMain.invokeReturn();          // 返回上一级
                } else if (idx == 1) {
                    PageMain.setStatus(34);
                    TopListPage.initLayout();
                } else {
                    if (HdRenderer.getNetState() == 0) {
                        // index is still 0 at this point, so net state 0 ends the frame with 0
                        // before the trends commands are read.
                        return index;
                    }
                    idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("CmdList_Trends");
                    if (idx >= 0) {
                        bufferCount = idx;
                        commandsDirty = true;
                        AutoSettingsStore.ButtonDrawer.setHidden("NewTrendsCMD", true);
                        // The close button is created and added only while getButtonState reports
                        // 0 for "NewTrendsCMD".
                        if (AutoSettingsStore.ButtonDrawer.getButtonState("NewTrendsCMD") == 0) {
                            AutoSettingsStore.ButtonDrawer.createButton("NewTrendsCMD0", 17, 2547, 2547);
                            short[] c = GameDialogUi.panelRect;
                            AutoSettingsStore.ButtonDrawer.addButton("NewTrendsCMD", "NewTrendsCMD0",
                                    c[0] + c[2] - HdRenderer.getTextWidth(17),
                                    GameDialogUi.panelTop);
                        }
                        int len = CityBattleScreen.getActiveTimes().length;
                        short[] c = GameDialogUi.panelRect;
                        // The list area is inset 5 from the left and top of the panel's content
                        // area. It is 30 narrower than panel[2] and 10 shorter than panel[5].
                        short[] listArea = new short[]{
                                (short) (c[0] + 5), (short) (c[4] + 5),
                                (short) (c[2] - 30), (short) (c[5] - 10)};
                        CityBattleScreen.clearEntry("NewTrendsItemlist");
                        // One list entry is added for each active time, and only when
                        // addCacheEntry returns 0.
                        if (CityBattleScreen.addCacheEntry("NewTrendsItemlist", listArea) == 0) {
                            for (int i = 0; i < len; i++) {
                                CityBattleScreen.addListItem("NewTrendsItemlist", 0x3C);
                            }
                        }
                        listTotalCount = 0;
                    }
                }
            }
        } else if (oldTab == 5) {
            int idx = AutoSettingsStore.ButtonDrawer.findCommandIndex("Role_Base_Cmd");
            boolean switched = false;

            if (idx == 0) {
                PageMain.invokeReturn();
            } else if (idx == 1) {
                PageMain.setStatus(34);
                TopListPage.initLayout();
            } else if (DrawHelper.isPanelBusy()) {
                if (DrawHelper.getScrollDelta() >= 0) {
                    DrawHelper.touchActive = false;
                }
            } else if (netLoading) {
                // The loading flag clears 20 s (20000 ms) after lastLoadTime, or as soon as a
                // request time has been recorded.
                if (BaseUtil.getCurTime() - AwardPanel.lastLoadTime > 20000L) {
                    netLoading = false;
                }
                if (AwardPanel.lastRequestTime > 0L) {
                    netLoading = false;
                }
            } else {
                int touchEvent = DrawHelper.getPointerState();
                if (touchEvent == 0) {
                    // The seven areas are tested in order and the first hit wins. The selection
                    // changes only while nothing is loading and dataType is 0, but onPress runs on
                    // every press.
                    if (!netLoading && AwardPanel.dataType == 0) {
                        if (BaseInput.isPointerAction(1, borderRect[0], borderRect[1], borderRect[2], borderRect[3])) {
                            DrawHelper.clearPointer();
                            selectedIndex = 0;
                        } else if (BaseInput.isPointerAction(1, tabRectB[0], tabRectB[1], tabRectB[2], tabRectB[3])) {
                            DrawHelper.clearPointer();
                            selectedIndex = 1;
                        } else if (BaseInput.isPointerAction(1, ministryRect[0], ministryRect[1], ministryRect[2], ministryRect[3])) {
                            DrawHelper.clearPointer();
                            selectedIndex = 2;
                        } else if (BaseInput.isPointerAction(1, rect3[0], rect3[1], rect3[2], rect3[3])) {
                            DrawHelper.clearPointer();
                            selectedIndex = 3;
                        } else if (BaseInput.isPointerAction(1, rect4[0], rect4[1], rect4[2], rect4[3])) {
                            DrawHelper.clearPointer();
                            selectedIndex = 4;
                        } else if (BaseInput.isPointerAction(1, rect5[0], rect5[1], rect5[2], rect5[3])) {
                            DrawHelper.clearPointer();
                            selectedIndex = 5;
                        } else if (BaseInput.isPointerAction(1, commandPanelRect[0], commandPanelRect[1], commandPanelRect[2], commandPanelRect[3])) {
                            DrawHelper.setPointerArea(commandPanelRect[0], commandPanelRect[1], commandPanelRect[2], commandPanelRect[3]);
                            selectedIndex = 6;
                        } else {
                            selectedIndex = -1;
                        }
                    }
                    AwardPanel.onPress();
                } else if (touchEvent == 2) {
                    if (selectedIndex == 0) {
                        setMainTab(0);
                        switched = true;
                    } else if (selectedIndex == 1) {
                        setMainTab(1);
                        switched = true;
                    } else {
                        if (selectedIndex == 2) { // 升级礼部
                            // A ministry opens when it already has a level, or when its unlock
                            // level is no higher than the typeOne level. Otherwise a warning is
                            // shown and nothing switches.
                            if (AwardPanel.getLevel(AwardPanel.typeThree) != 0) {
                                setMainTab(2);
                                switched = true;
                            } else {
                                if (AwardPanel.getUnlockLevel(AwardPanel.typeThree) <= AwardPanel.getLevel(AwardPanel.typeOne)) {
                                    setMainTab(2);
                                    switched = true;
                                } else {
                                    DrawHelper.showWarning(CityBattleScreen.localize(2995, "di_解锁升级礼部提示", null));
                                }
                            }
                        } else if (selectedIndex == 3) { // 升级兵部
                            if (AwardPanel.getLevel(AwardPanel.typeFour) != 0) {
                                setMainTab(3);
                                switched = true;
                            } else {
                                if (AwardPanel.getUnlockLevel(AwardPanel.typeFour) <= AwardPanel.getLevel(AwardPanel.typeOne)) {
                                    setMainTab(3);
                                    switched = true;
                                } else {
                                    DrawHelper.showWarning(CityBattleScreen.localize(2996, "di_解锁升级兵部提示", null));
                                }
                            }
                        } else if (selectedIndex == 4) { // 升级工部
                            if (AwardPanel.getLevel(AwardPanel.typeFive) != 0) {
                                setMainTab(4);
                                switched = true;
                            } else {
                                if (AwardPanel.getUnlockLevel(AwardPanel.typeFive) <= AwardPanel.getLevel(AwardPanel.typeOne)) {
                                    setMainTab(4);
                                    switched = true;
                                } else {
                                    DrawHelper.showWarning(CityBattleScreen.localize(2997, "di_解锁升级工部提示", null));
                                }
                            }
                        } else if (selectedIndex == 5) { // 升级刑部
                            if (AwardPanel.getLevel(AwardPanel.typeSix) != 0) {
                                setMainTab(5);
                                switched = true;
                            } else {
                                if (AwardPanel.getUnlockLevel(AwardPanel.typeSix) <= AwardPanel.getLevel(AwardPanel.typeOne)) {
                                    setMainTab(5);
                                    switched = true;
                                } else {
                                    DrawHelper.showWarning(CityBattleScreen.localize(2998, "di_解锁升级刑部提示", null));
                                }
                            }
                        } else if (selectedIndex == 6) {
                            // The command panel area maps to main tab 7, not 6.
                            setMainTab(7);
                            switched = true;
                        }
                        // A release that did not switch tabs drops the selection and clears the
                        // input state, so the next press starts fresh.
                        if (!switched) {
                            selectedIndex = -1;
                            BaseInput.clearState();
                        }
                    }
                }
            }

            if (switched) {
                return 10;
            }
        } else if (oldTab == 6) {
            // handleRoleInput returning 1 maps to 10 and returning 0 maps to 0. Any other value
            // falls through to -1.
            int res = handleRoleInput();
            if (res == 1) {
                return 10;
            }
            if (res == 0) {
                return 0;
            }
        }
        return -1;
    }

}
