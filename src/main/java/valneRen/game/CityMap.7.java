package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.AppCore.TextMetrics;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.CityHudScreen;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import app.ui.CityBattleScreen;

/**
 * 城池地图：城池绘制、子状态轮询与待执行动作分发。
 */
public class CityMap {

    public static String[] cityKeys;
    public static int menuTop;
    public static int[][] cityPower;
    public static int bufferOffset;
    public static short[][] cityValueTable;
    public static int cityCursor;
    public static boolean[] cityFlags;
    public static int gameMode;
    /** 上次选中城市X位置 */
    public static int lastSelX;
    public static short[] selectedCity2;
    /** 上次选中城市Y位置 */
    public static int lastSelY;
    public static int selectedIndex;
    public static String[] logLines;
    /** 当前子面板状态码 */
    public static int subState;
    public static byte[] actionQueue;
    public static boolean mapReady;
    public static boolean active;
    public static int gridF0;
    public static int offsetX;
    public static int offsetY;
    public static long[] cityIds2;
    public static short[][] cityPositions;
    public static byte[][] cityByteTable;
    public static String[] cityNames2;
    public static byte[] cityIconTypes;
    public static byte[] cityRateSigns;
    public static byte[] cityRates;
    public static byte[] cityTaxRates;
    public static String[] cityLabels;
    public static byte[] cityOwnerLevels;
    public static String[] cityDescs;
    public static int offsetZ0;
    public static final short[] keyCodes = { 4178, 4177, 4181, 4180, 4179 };
    public static final short[] alliedIcons = { 4178, 4177, 4181, 4180, 4179 };
    /** 屏幕宽度 */
    public static int screenWidth = BaseUtil.getScreenW();
    /** 屏幕高度 */
    public static int screenHeight = BaseUtil.getScreenH();
    public static int cacheLevel;
    public static int cacheDepth;
    public static String mapName;
    public static int tileWidth;
    public static long cacheTime1;
    public static long cacheTime2;
    public static long cacheTime3;
    public static int[] cancelRect;
    public static int page;
    public static boolean[] cityDisabled;
    public static short[] buttonIcons;
    public static int selectedSlot;
    public static int selectedSub;
    public static final int[] colorTable;
    public static final short[] iconTable;
    public static int currentIndex;
    public static int exitMode;
    public static boolean bakBufferPending;
    public static final String[] loadingMessages;
    public static int dialogIndex;

    /**
     * 将日志字符串放入 logLines 的第一个空位（最多10条）。
     */
    public static void addLog(String message) {
        if (!ArmyListPage.alertOn) return;
        if (message.equals("")) return;
        if (logLines == null) {
            logLines = new String[10];
        }
        for (int i = 0; i < 10; i++) {
            if (logLines[i] == null) {
                logLines[i] = message;
                return;
            }
        }
    }

    /**
     * 城市子状态轮询：根据 {@link #subState} 推进对应子面板。
     * <p>返回非0表示子状态已结束。
     */
    public static int pollSubState() {
        // Returns 0 while the active sub-panel keeps running and 1 once it has finished. Case 21
        // returns 2 after refreshing the build panel. States not listed here always return 0.
        switch (subState) {
            case 1:
            case 2:
                if (SupportPanel.runMainState() == 0) {
                    return 1;
                }
                break;
            case 3:
                // The state ends only after a shown popup reports 0. The flag is cleared so the
                // next poll does not update the popup again.
                if (DrawHelper.popupShown
                        && DrawHelper.updatePopup() == 0) {
                    DrawHelper.popupShown = false;
                    return 1;
                }
                break;
            case 4:
            case 5:
                // This resets the map mode but still returns 0, so the caller does not treat the
                // state as finished.
                if (AttackPanel.updateState() == 0) {
                    gameMode = 0;
                }
                break;
            case 8:
                // While a popup is up, only the popup is advanced. The list state runs only when
                // no popup is shown.
                if (DrawHelper.popupShown) {
                    if (DrawHelper.updatePopup() == 0) {
                        DrawHelper.popupShown = false;
                        return 1;
                    }
                } else if (SupportPanel.runListState() == 0 && !DrawHelper.popupShown) {
                    return 1;
                }
                break;
            case 21:
                // A result of 0 ends the state. A result of 1 rebuilds the build panel for the
                // attack page's selected index and returns 2. Any other value keeps polling.
                int mapResult = AttackPanel.updateMapPage();
                if (mapResult == 0) {
                    return 1;
                }
                if (mapResult == 1) {
                    BuildPage.refreshBuildPanel();
                    BuildPage.refreshRewards(AttackPanel.selectedIndex);
                    GeneralManagerPage.initLayout(true);
                    return 2;
                }
                break;
            case 22:
                int subPage = BuildPage.handleInput();
                if (subPage == 0) {
                    gameMode = 0;
                } else if (subPage == 1) {
                    gameMode = 0;
                    int entry = BuildPage.selectedEntry;
                    long firstId = CityBattleScreen.getEntryId(0);
                    // A selected entry past the end of the entries falls back to the id of entry
                    // 0. The entries must therefore not be empty.
                    breakDungeon(-1, entry < CityBattleScreen.getEntries().length ? CityBattleScreen.getEntryId(entry) : firstId);
                }
                break;
            case 23:
                int castleResult = LoginFlow.runCastleState();
                if (castleResult == 0) {
                    return 1;
                }
                if (castleResult == 1) {
                    gameMode = 0;
                    GameData.applyCastleChange();
                    return 1;
                }
                break;
            case 24:
                if (GeneralPanel.runState() == 0) {
                    return 1;
                }
                break;
            case 25:
                if (CountryPage.runDutyState() == 0) {
                    return 1;
                }
                break;
            case 26:
                // A city index of 4 or more waits on the illustration dialog. Lower indices run
                // the abdication flow instead.
                if (RoleData.findCityIndex() >= 4) {
                    if (GameDialogUi.pollIlluChoice() == 0) {
                        return 1;
                    }
                } else if (CountryPage.runAbdicateFlow() == 0) {
                    return 1;
                }
                break;
            case 27:
                // This state never reports completion from here.
                TaskPage.handleInput();
                break;
            case 28:
                if (BattleInfoPage.runStateStep() == 0) {
                    return 1;
                }
                break;
            case 29:
                int tabIndex = BuildPage.getCurrentPageIndex();
                if (tabIndex == 0 || tabIndex == 1) {
                    return 1;
                }
                break;
            case 30:
                // This returns 0 only when update() is nonzero and the phase is not 1. An update
                // result of 0 or phase 1 ends the state.
                if (BattleInfoPage.update() != 0) {
                    byte phase = BattleInfoPage.phase;
                    byte phaseCopy = BattleInfoPage.phase;
                    if (phase != 1) {
                        return 0;
                    }
                }
                return 1;
            case 31:
                int statResult = HdRenderer.pollStatus();
                // A negative status keeps polling. Any status of 0 or more ends the state, and
                // only 0 sends the role status first.
                if (statResult >= 0) {
                    if (statResult == 0) {
                        CityBattleScreen.sendRoleStatus((int) GameData.statusCityId, GameData.statusValue, 1, 1);
                    }
                    return 1;
                }
                break;
            case 32:
                if (RechargePage.update() == 0) {
                    return 1;
                }
                break;
            case 33:
                int listResult = CityHudScreen.handleNoticeListClick();
                if (listResult == 4) {
                    return 1;
                }
                if (listResult == 0) {
                    // The list position is global across pages, with pageIndex counted from 1. For
                    // example, pageIndex 2, pageSize 5 and selectedIndex 3 give entry 8.
                    int idx = LoginFlow.indexOf(LoginScreen.roleNames, LoginScreen.roleNames[(CityHudScreen.pageIndex - 1) * CityHudScreen.pageSize + CityHudScreen.selectedIndex]);
                    // Details already fetched are shown at once. Otherwise a request is sent and a
                    // placeholder text is shown. Both paths move to state 34.
                    if (LoginScreen.itemDetails[idx] == null) {
                        LoginScreen.openBulletin(LoginScreen.roleNames[(CityHudScreen.pageIndex - 1) * CityHudScreen.pageSize + CityHudScreen.selectedIndex]);
                        // State 34 waits on the dialog. When the dialog is dismissed, it drops
                        // back to 33 so the list is polled again.
                        subState = 34;
                        GameDialogUi.showIllu(CityBattleScreen.localize(53, "di_联网数据请求", null), (short) 8289, null, 0);
                    } else {
                        GameDialogUi.showIllu(LoginScreen.itemDetails[idx], (short) 8289, null, 0);
                        subState = 34;
                    }
                }
                break;
            case 34:
                if (GameDialogUi.pollIlluChoice() == 0) {
                    subState = 33;
                }
                break;
        }
        return 0;
    }

    /**
     * 主渲染入口：按 gameMode 绘制地图与各子界面，最后绘制加载提示框。
     */
    public static void render() {
        if (gameMode == 3) {
            GameDialogUi.drawBakBuffer();
            if (GameDialogUi.screenState == 0
                    && GameData.layoutMode == 1) {
                int[][] areas = GameDialogUi.areas;
                int areaX = areas[2][0];
                int areaY = areas[2][1];
                int areaW = GameDialogUi.width;
                int areaH = GameDialogUi.height;
                int areaWCopy = GameDialogUi.width;
            }
            drawCoordinateCommand();
        } else if (gameMode == 6) {
            drawCountryPanel();
        } else {
            // This is a one-shot step. The flag is cleared first, so the back buffer is created
            // only on the first frame after it is set.
            if (bakBufferPending) {
                bakBufferPending = false;
                GameDialogUi.bakBufferFlag = true;
                GameDialogUi.createBakBuffer(true);
                GameDialogUi.bakBufferFlag = true;
                GameDialogUi.setSmallScreenFlag(true);
            }
            // This uses the same condition as the restoreGraphics call at the end of the branch,
            // so the two calls stay paired.
            if (cityPositions != null
                    && active && ChatPanel.getChatVisibleState() != 1) {
                GameDialogUi.restoreCurGraphics();
            }
            // Only the height is re-read each frame. screenWidth keeps its value from class load.
            if (screenHeight != BaseUtil.getScreenH()) {
                screenHeight = BaseUtil.getScreenH();
            }
            if (gameMode == 4 || gameMode == 6) {
                BaseRes.drawMap(mapName);
                if (gridF0 != 2) {
                    BaseRes.drawActLayer(mapName, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }
                drawCities();
            } else {
                BaseRes.drawMap(mapName);
                if (gridF0 != 2) {
                    BaseRes.drawActLayer(mapName, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }
                drawCities();
            }
            if (gameMode == 0) {
                updateState();
            } else if (gameMode == 1) {
                updateState();
                BaseRes.getResWidth(2060, 0);
                BaseRes.getResHeight(2060, 0);
                throw null;
            } else if (gameMode == 2) {
                updateState();
                drawEntries();
            } else if (gameMode == 4) {
                if (GameDialogUi.screenState == 0
                        && GameData.layoutMode == 1) {
                    GameDialogUi.drawBakBuffer();
                    int[][] areas = GameDialogUi.areas;
                    BasePaint.fillAlphaRect(areas[2][0], areas[2][1], 0, 0, GameDialogUi.width, GameDialogUi.height);
                }
                dispatchState();
                if (DrawHelper.popupShown) {
                    DrawHelper.drawPopup(8321219);
                }
            } else if (gameMode == 7) {
                TaskPage.drawTaskDetail();
            } else if (gameMode == 8) {
                drawCoordinateCommand();
                // The statepop box is widened by 10 on each side. For example, a tag at (100, 60)
                // with width 200 draws at (90, 50) with width 220.
                int statepopX = CityBattleScreen.getTagPositions("statepop")[0] - 10;
                int statepopY = CityBattleScreen.getTagPositions("statepop")[1] - 10;
                int statepopW = CityBattleScreen.getTagPositions("statepop")[2] + 20;
                ResLayout.drawAndSubmit(CityBattleScreen.getTagPositions("statepop")[3], 20, 4, statepopX, statepopY, statepopW, "statepop", true, false);
            } else if (gameMode == 9) {
                drawCoordinateCommand();
                DrawHelper.drawPopup(8321219);
            } else if (gameMode == 20) {
                CacheManager.drawPage();
            } else if (gameMode == 22) {
                if (DrawHelper.isPopupActive()) {
                    DrawHelper.drawPopup(8321219);
                }
            } else if (gameMode == 10) {
                updateState();
                drawGameSetDialog();
            } else if (gameMode == 23) {
                if (GameData.getChannel().startsWith("appstore") && GameData.getSubChannel().startsWith("gamebox") || GameData.getChannel().startsWith("gamebox") && GameData.getSubChannel().startsWith("inhouse")) {
                    CacheManager.drawAppStorePage();
                } else {
                    CacheManager.drawStandardPage();
                }
            } else if (gameMode == 11) {
                DrawHelper.drawPopup(8321219);
            }
            if (cityPositions != null
                    && active && ChatPanel.getChatVisibleState() != 1) {
                GameDialogUi.restoreGraphics();
            }
        }
        // The loading overlay is drawn last so it sits on top in every mode, including 3 and 6.
        // dialogIndex must index loadingMessages.
        if (dialogIndex != -1) {
            BasePaint.fillAlphaRect(GameDialogUi.colors[2], 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            String msg = loadingMessages[dialogIndex];
            int boxW = BaseRes.getResWidth(8126, 0) + 30;
            short boxX = (short) LayoutMath.centerOnScreen(boxW, 2);
            // The cast applies before the division. For example, a height of 480 gives (480 − 135)
            // / 2 = 172.
            int boxY = (short) (GameDialogUi.height - 135) / 2;
            DrawHelper.prepareText(msg, GameDialogUi.colors[0], 0, 0);
            // dialogIndex 1 gets only the dimmed screen, with no frame or text.
            if (dialogIndex == 0 || dialogIndex > 1) {
                DrawHelper.drawFrame(26, boxX + 10, boxY + 8, boxW - 20, 83);
                int sx = boxX + 25;
                int sw = boxW - 50;
                int strWidth = BasePaint.getStringWidth(msg);
                // The text is centred in the inner area and then shifted 5 to the right. For
                // example, boxX 100 and boxW 330 give sx 125 and sw 280, so a string 180 wide
                // gives textX 125 + 50 + 5 = 180.
                int textX = sx + ((sw - strWidth) / 2) + 5;
                int sy = boxY + 25;
                BasePaint.drawStringRect(msg, textX, sy, sx, sy, sw, 75);
            }
        }
    }

    /**
     * 处理待执行动作：读取 actionQueue[currentIndex] 分发到对应处理。
     * <ul>
     *   <li>0 — 清理资源并切回状态6，刷新地图</li>
     *   <li>1 — 打开状态34页面</li>
     *   <li>2 — 打开 LoginFlow 面板（子状态23）</li>
     *   <li>3 — 打开客服页面</li>
     *   <li>4 — 打开帮助页</li>
     *   <li>5 — 切换到状态-3</li>
     *   <li>6 — 显示版本信息</li>
     *   <li>7 — 标记退出并显示确认弹窗</li>
     * </ul>
     *
     * @return 固定返回 -2
     */
    public static int processPendingAction() {
        // currentIndex must be a valid index into actionQueue. Actions 3, 5 and 7 leave
        // currentIndex and gameMode as they are, and every action returns -2.
        byte action = actionQueue[currentIndex];
        if (action == 0) {
            currentIndex = -1;
            gameMode = 0;
            // Images and resources are cleared and the map is reloaded only when status 6 is not
            // already current.
            if (PageMain.getStatus() != 6) {
                BaseRes.clearAllImg();
                BaseRes.clearRes();
                PageMain.setStatus(6);
                refreshMap();
            }
        } else if (action == 1) {
            // The current status is saved as the temp status before switching, so the opened page
            // can return to it.
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(34);
            PageNavigator.open();
            currentIndex = -1;
            gameMode = 0;
        } else if (action == 2) {
            mapReady = true;
            LoginFlow.openCastle();
            subState = 23;
            currentIndex = -1;
            // Pending input is cleared after the castle panel opens, before sub-state 23 is first
            // polled.
            BaseInput.clearState();
        } else if (action == 3) {
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(24);
            MailPage.reset();
            MailPage.selectMenuItem(2);
            MailPage.setPendingSelection(2);
            MailPage.lastMessage = CityBattleScreen.localize(1664, "di_客服", null);
        } else if (action == 4) {
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(62);
            HelpScreen.open();
            currentIndex = -1;
            gameMode = 0;
        } else if (action == 5) {
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(-3);
            GameData.openExternalPage();
        } else if (action == 6) {
            ResLayout.switchStatus(62);
            int helpTab = HelpScreen.currentTab;
            // The update choice is offered only when the published version number is greater than
            // the running one.
            if (CityBattleScreen.latestVersion > CityBattleScreen.getVersionNum()) {
                String[] strArr2 = new String[]{"update", DrawHelper.backKey};
                short[] sArr2 = new short[]{3295, 2547};
                String[] strArr3 = new String[]{"版本更新", "返回"};
                DrawHelper.showChoiceDialog(CityBattleScreen.localize(1515, "re_提示更最新版", new String[][]{new String[]{"当前版本", CityBattleScreen.getVersionFullNum()}, new String[]{"最新版本", android.support.v13.app.a_2.m(new StringBuilder(), CityBattleScreen.latestVersion, "")}}), strArr2, sArr2, strArr3, 0);
            } else {
                DrawHelper.showMessage(CityBattleScreen.localize(2046, "re_提示当前版本不更新", new String[][]{new String[]{"当前版本", CityBattleScreen.getVersionFullNum()}}), 1);
            }
            HelpScreen.backState = 5;
            currentIndex = -1;
            gameMode = 0;
        } else if (action == 7) {
            // The exit mode is set while the popup flag is cleared, for a confirmation message
            // with type 0.
            exitMode = 2;
            DrawHelper.showMessage(CityBattleScreen.localize(1953, "di_提示退出游戏", null), 0);
            DrawHelper.popupShown = false;
        }
        return -2;
    }

    public static void drawToggleIcon(int x, int y, boolean on) {
        int img;
        // Layout mode 1 swaps both states for its own pair of images.
        img = on ? 1882 : 1883;
        if (GameData.layoutMode == 1) {
            img = 5707;
            if (on) {
                img = 5708;
            }
        }
        BaseRes.drawPng(img, x, y, 0);
    }

    /**
     * 禁用/启用指定索引的按钮（cityDisabled 标记），越界时忽略。
     *
     * @param mResIdx int — 按钮索引
     * @param color   boolean — true=禁用，false=启用
     */
    public static void setCityDisabled(int mResIdx, boolean color) {
        // Indices outside the array are ignored. cityDisabled itself must already be allocated.
        if (mResIdx >= 0 && mResIdx < cityDisabled.length) {
            cityDisabled[mResIdx] = color;
        }
    }

    /**
     * 绘制底部按钮行：两个功能按钮（索引小于0时不画），以及可选的图标按钮条。
     * 图标 1762 替换为 5837。
     */
    public static void drawButtonRow(int mSelIdx, int leftBtnIcon, boolean rightBtnIcon) {
        // A negative value hides the second button. Icon 1762 is always replaced before drawing.
        if (leftBtnIcon == 1762) {
            leftBtnIcon = 5837;
        }
        if (mSelIdx >= 0) {
            DrawHelper.drawButton(cancelRect[4],
                    ResLayout.resHeightOffset(21, 0, cancelRect[1], 5) - (cancelRect[3] * 2), 14, cancelRect[2],
                    mSelIdx, currentIndex != -1);
        }
        if (leftBtnIcon >= 0) {
            DrawHelper.drawButton(cancelRect[4],
                    ResLayout.resHeightOffset(21, 0, cancelRect[1], 5) - 0, 14, cancelRect[2], leftBtnIcon, false);
        }
        if (rightBtnIcon) {
            // This hint table has five entries, so buttonIcons must have at most five icons or
            // arr[i] goes out of bounds.
            int[] arr = {1, 2, 4, 5, 7};
            for (int i = 0; i < buttonIcons.length; i++) {
                int btnX = LayoutMath.slotX(selectedSub, bufferOffset, i, offsetZ0);
                // The selected slot is drawn 6 pixels higher than the others.
                int btnY = menuTop - (selectedSlot == i ? 6 : 0);
                short icon = buttonIcons[i];
                // The icon is centred horizontally in a slot that is bufferOffset wide.
                BaseRes.drawPng(icon, (bufferOffset - BaseRes.getResWidth(icon, 0)) / 2 + btnX, btnY, 0);
                // j2me 平台在按钮上方绘制数字键提示
                if (BaseExt.getCurPatForm() == 0 && arr[i] >= 0
                        && GameData.layoutMode == 0
                        && GameData.getPlatform().equals("j2me")) {
                    DrawHelper.drawKeyHint(arr[i], 9, btnX, cityCursor + btnY - DrawHelper.getHintHeight(9) - 6);
                }
                // Button i uses flag i + 3 and its own flicker sprite name.
                if (isFlagSet(i + 3)) {
                    drawSpriteAt(android.support.v13.app.a_2.e("flickerShow", i + 3), bufferOffset / 2 + btnX, cityCursor / 2 + btnY - 1);
                }
            }
        }
    }

    /**
     * 绘制城池图标、名称标签、选中框以及选中城的属性提示框。
     */
    public static void drawCities() {
        BasePaint.setFont(-1, GameDialogUi.fontStyle);
        int logoW = BaseRes.getResWidth(2077, 0);
        int logoH = BaseRes.getResHeight(2077, 0);
        int plateH = BaseRes.getResHeight(9240, 0);
        int badgeOffsetY = DrawHelper.scaleValue(16);
        int labelRight;
        int labelTop;
        if (cityPositions != null) {
            int length = cityPositions.length;
            byte layoutMode = GameData.layoutMode;
            short[] icons = layoutMode == 1 ? alliedIcons : keyCodes;
            int iconOffsetX;
            if (layoutMode == 1) {
                iconOffsetX = 0;
            } else {
                iconOffsetX = 8;
            }
            labelRight = 0;
            labelTop = 0;
            for (int i = 0; i < length; i++) {
                if (cityPositions[i] != null) {
                    short[] pos = cityPositions[i];
                    // Positions are tile coordinates at 64 pixels, shifted by the scroll offset.
                    // For example, tile (3, 2) with offset (100, 50) lands at (92, 78), and each
                    // city occupies a 128×64 cell.
                    int cityX = pos[0] * 64 - offsetX;
                    int cityY = pos[1] * 64 - offsetY;
                    // A city is drawn unless inField reports 1 for its 128×64 cell.
                    if (BaseUtil.inField(cityX, cityY, 128, 64, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH()) != 1) {
                        // Both icon tables hold five entries, so cityIconTypes values must be 0 to
                        // 4.
                        short icon = icons[cityIconTypes[i]];
                        int iconW = BaseRes.getResWidth(icon, 0);
                        int iconH = BaseRes.getResHeight(icon, 0);
                        int iconX = ResLayout.centerOffset(128, iconW, 2, cityX, iconOffsetX);
                        int iconY = TextMetrics.center(64, iconH, 2, cityY);
                        if (BaseRes.isResExist(icon)) {
                            BaseRes.drawPng(icon, iconX, iconY, 0);
                        }
                        // Labels are shown only while the map is active and chat is not in state
                        // 1. When gridF0 is 2, only the selected city gets a label.
                        if (ChatPanel.getChatVisibleState() != 1 && active && (gridF0 != 2 || i == selectedIndex)) {
                            String cityName = cityNames2[i];
                            long cityId = cityIds2[i];
                            int nameW = BasePaint.getStringWidth(cityName);
                            int labelW = nameW + logoW + 20;
                            // The label is centred over a width of tileWidth × 2, then moved 10
                            // left. For example, tileWidth 64 and a label 100 wide start at cityX
                            // + 4.
                            int labelX = (tileWidth * 2 - labelW) / 2 - 10 + cityX;
                            int labelY = cityY - (BasePaint.getFontHeight() + 17);
                            BaseRes.drawPng(9240, labelX + 5, labelY, 0);
                            int country = getCountryIndex(cityKeys[i]);
                            short countryIcon = iconTable[country];
                            int flagX = labelX + 3;
                            LayoutMath.drawCentered(plateH, logoH, 2, labelY, countryIcon, flagX, 0);
                            drawCountryItem(cityKeys[i], flagX, labelY - 3, logoW, plateH);
                            int textAreaW = labelW - 2 - logoW;
                            DrawHelper.drawText(cityName, TextMetrics.center(textAreaW, nameW, 2, labelX + 2 + logoW),
                                    LayoutMath.centerY(plateH, 2, labelY), colorTable[country], 0, 0);
                            // The selected city's label corner anchors the tooltip below. It stays
                            // (0, 0) if that city was not labelled this frame.
                            if (selectedIndex == i) {
                                labelRight = labelX + labelW;
                                labelTop = labelY;
                            }
                            long[] related = CityBattleScreen.filterByKey(cityId);
                            int badgeW = BaseRes.getResWidth(2080, 0);
                            int gap = LayoutMath.spacing(badgeW, 2, textAreaW, 3);
                            int badgeX = gap + logoW + labelX;
                            int badgeY = badgeOffsetY + 2 + labelY;
                            if (related.length > 0) {
                                BaseRes.drawPng(2080, badgeX, badgeY, 0);
                                // The owner badge moves right only when the related badge was
                                // drawn.
                                badgeX += gap + badgeW;
                            }
                            if (cityLabels[i].equals(RoleData.name)) {
                                BaseRes.drawPng(2079, badgeX, badgeY, 0);
                            }
                            if (cityFlags != null && cityFlags[i]) {
                                // Each sprite name includes the city id, so every fighting city
                                // runs its own sprite. A newSprite result of 1 skips drawing it.
                                String fighting = android.support.v13.app.a_2.h("fighting", cityId);
                                if (BaseRes.newSprite(fighting, 906, iconX, iconY, false) != 1) {
                                    BaseRes.playSprite(fighting, 0, -1);
                                    BaseRes.moveSprite(fighting, iconW / 2 + iconX, iconH / 2 + iconY - 10);
                                    BaseRes.runSprite(fighting);
                                    BaseRes.drawSprite(fighting, 0);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            labelRight = 0;
            labelTop = 0;
        }
        // 当前选中城绘制精灵
        if (selectedCity2 == null) {
            return;
        }
        // The selection marker sits 56 right and 32 down from the cell origin. For example, tile
        // (3, 2) with offset (100, 50) gives (148, 110).
        int selScreenX = selectedCity2[0] * 64 - offsetX + 64 - 8;
        int selScreenY = selectedCity2[1] * 64 - offsetY + 32;
        // The sound plays only when the selected tile changes and that city is flagged. The last
        // position is updated every frame afterwards.
        if (lastSelX != selectedCity2[0]
                || lastSelY != selectedCity2[1]) {
            if (cityFlags != null && cityFlags[selectedIndex]) {
                GameData.playSound(1, 1, "choose.mp3", 1);
            }
        }
        lastSelX = selectedCity2[0];
        lastSelY = selectedCity2[1];
        if (GameData.layoutMode != 1
                && BaseUtil.inField(selScreenX, selScreenY, 128, 64, 0, 0,
                        BaseUtil.getScreenW(), BaseUtil.getScreenH()) != 1) {
            BaseRes.moveSprite("citySelect2", selScreenX, selScreenY);
            BaseRes.drawSprite("citySelect2", 0);
            // Flagged cities get only citySelect2. Every other city also gets citySelect1 on top.
            if (cityFlags == null
                    || !cityFlags[selectedIndex]) {
                BaseRes.moveSprite("citySelect1", selScreenX, selScreenY);
                BaseRes.drawSprite("citySelect1", 0);
            }
        }
        // 选中城属性提示框
        if (ChatPanel.getChatVisibleState() != 1 && active
                && gameMode == 0
                && PageMain.getCurTime() - cacheTime3 >= cacheTime1
                && PageMain.getCurTime() - cacheTime3 <= cacheTime2) {
            String[] observers = new String[4];
            StringBuilder observers0 = new StringBuilder();
            LayoutHelper.appendDataString(cityRateSigns[selectedIndex], observers0, "+");
            observers[0] = android.support.v13.app.a_2.m(observers0, cityRates[selectedIndex], "%");
            observers[1] = android.support.v13.app.a_2.m(new StringBuilder().append(
                    CityBattleScreen.localize(194, "di_税率", null)), cityTaxRates[selectedIndex], "%");
            observers[2] = CityBattleScreen.localize(388, "di_封地数", null)
                    + cityPower[selectedIndex][0] + "/"
                    + cityPower[selectedIndex][1];
            StringBuilder observers1 = new StringBuilder().append(
                    CityBattleScreen.localize(192, "di_城主", null));
            String owner;
            // An empty owner label shows the localized "none" text instead of a name and level.
            if (cityLabels[selectedIndex].equals("")) {
                owner = CityBattleScreen.localize(2043, "di_标题无", null);
            } else {
                StringBuilder observers2 = new StringBuilder();
                observers2.append(cityLabels[selectedIndex]);
                observers2.append("(");
                owner = TextJoin.appendLocalized(observers2, cityOwnerLevels[selectedIndex], 1586, "di_级", null, ")");
            }
            observers[3] = observers1.append(owner).toString();
            int maxWidth = 0;
            for (int i = 0; i < 4; i++) {
                int nameLen = BasePaint.getStringWidth(observers[i]);
                if (maxWidth < nameLen) {
                    maxWidth = nameLen;
                }
            }
            // The width adds 8 pixels of padding on each side of the widest line, matching the +8
            // text indent. The height fits exactly four font lines.
            int w = maxWidth + 16;
            int h = (BasePaint.getFontHeight() + 0) * 4;
            // The tooltip is drawn only when inField does not report 1 for the box at the label
            // corner, and reports 2 for the shifted selection cell.
            if (BaseUtil.inField(labelRight, labelTop, w, h, 0, 0, screenWidth, screenHeight) != 1) {
                selScreenX += 32;
                if (BaseUtil.inField(selScreenX, selScreenY, 64, 64, 0, 0,
                        screenWidth, screenHeight) == 2) {
                    DrawHelper.drawFrame(10, labelRight, labelTop, w, h);
                    BasePaint.setColor(7265480);
                    labelRight += 8;
                    int lineY = labelTop + 0;
                    BasePaint.setColor(9881800);
                    for (int i2 = 0; i2 < 4; i2++) {
                        BasePaint.drawString(observers[i2], labelRight, lineY, 0);
                        lineY += BasePaint.getFontHeight() + 0;
                    }
                }
            }
        }
        BasePaint.resetDefaultFont();
    }
}
