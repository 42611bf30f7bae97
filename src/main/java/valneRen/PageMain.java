package valneRen;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import app.ui.CityBattleScreen;
import panel.PanelManager;
import valneRen.conn.ConnUpdater;
import valneRen.game.GameMenuPage;
import valneRen.data.RoleData;
import valneRen.data.ScriptData;
import valneRen.data.UnitTable;
import valneRen.game.ArmyListPage;
import valneRen.game.AttackPanel;
import valneRen.game.BattleInfoPage;
import valneRen.game.BattlePage;
import valneRen.game.BattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.ChannelState;
import valneRen.game.CityMap;
import valneRen.game.CityPageFlow;
import valneRen.game.CountryPage;
import valneRen.game.FiefMapPage;
import valneRen.game.LoginFlow;
import valneRen.game.LoginScreen;
import valneRen.game.MailPage;
import valneRen.game.MailPage2;
import valneRen.game.MarketPage;
import valneRen.game.RechargePage;
import valneRen.game.SocialPage;
import valneRen.game.SplashScreen;
import valneRen.game.SupportPanel;
import valneRen.game.TaskPage;
import valneRen.game.TopListPage;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.CheckInPage;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.FamousVisitPage;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.NewHandGuide;
import valneRen.gameHD.RolePanel;
import valneRen.gameHD.ShopScreen;

/**
 * The frame entry of the game. The host calls run() (one logic frame) and then draw() (one paint
 * frame) every frame. The status picks the page whose logic and draw entries run; a page that is
 * left goes back to the temp status. The new-hand guide calls run() and draw() again from inside
 * its own frame (NewHandGuide.inPageUpdate), so the guide overlays the real page; the per-frame
 * work outside the pages runs only in the outermost call.
 */
public class PageMain {
    /** 防沉迷 state: 3 = not verified (dialog shown), 4 = verified. */
    public static int FCMMainstatus;
    /** True when the resource packs were already loaded before login, so no traffic prompt is needed. */
    public static boolean isResAdvanceLoad;
    /** The status before the last switch. */
    public static int preMainStatus;

    private static int status;
    private static int tempStatus;
    // server time minus local time, set from the game login reply
    private static long timeOffset;
    private static boolean started;
    /** A game login's reply was read: the login pages' command groups go once the game's page is shown. */
    private static boolean loginPagesLeft;
    // depth of nested run() calls; the per-frame work runs at depth 0 only
    private static int runDepth;

    public static int getStatus() {
        return status;
    }

    /**
     * Callers that open a page set the temp status first, so the old status is kept as the page to
     * go back to.
     */
    public static void setStatus(int newStatus) {
        preMainStatus = status;
        status = newStatus;
    }

    /**
     * Draws the page of status {@code under} (the page another was opened over) once, then sets status
     * {@code own} again, keeping the status before it (preMainStatus).
     */
    public static void drawUnder(int under, int own) {
        int pre = preMainStatus;
        setStatus(under);
        draw();
        setStatus(own);
        preMainStatus = pre;
    }

    public static int getTempStatus() {
        return tempStatus;
    }

    public static void setTempStatus(int newTempStatus) {
        tempStatus = newTempStatus;
    }

    /**
     * 返回上一级: goes back to the temp status. Input is cleared so the press that closed the page
     * does not act on the page below.
     */
    public static void invokeReturn() {
        BaseInput.clearState();
        setStatus(tempStatus);
    }

    /** The shared return button closes the current page from outside it. */
    public static void CloseReturn() {
        invokeReturn();
    }

    /** Millisecond game clock: the local clock moved to the server time of the login reply. */
    public static long getCurTime() {
        return BaseUtil.getCurTime() + timeOffset;
    }

    public static void setCurTime(long serverTime) {
        timeOffset = serverTime - BaseUtil.getCurTime();
    }

    /** Load stage 0: the locale table (record 23 of the script store, else the bundled file). */
    public static void loading0() {
        if (!CityBattleScreen.localizerReady) {
            byte[] record;
            BaseIO.openRms("king_script1.34");
            if (BaseIO.isRecordExist("king_script1.34", 23)) {
                record = BaseIO.getRecord("king_script1.34", 23);
            } else {
                String name = ScriptData.en[21];
                BaseIO.openDis("/script/" + name, name);
                record = BaseIO.dis2ByteArray(name);
                BaseIO.closeDis(name);
            }
            BaseIO.closeRms("king_script1.34");
            CityBattleScreen.initTranslator(record);
        }
    }

    /** Load stage 1: the resource id mapping table, read on its first use. */
    public static void loading1() {
        CityBattleScreen.mapResId((short) 0);
    }

    /** Load stage 2: the unit slot tables, the building table and the tactics. */
    public static void loading2() {
        UnitTable.initTables();
        BaseIO.openDis("/script/scriptBuilding.sc", "scriptBuilding");
        CityBattleScreen.loadTable("scriptBuilding");
        BaseIO.closeDis("scriptBuilding");
        // the tactics (the commander mansion's: CityBattleScreen.loadRowTable, read by indexOfCode)
        BaseIO.openDis("/script/scriptTactic.sc", "scriptTactic");
        CityBattleScreen.loadRowTable("scriptTactic");
        BaseIO.closeDis("scriptTactic");
    }

    /** Load stage 3: the index of the scripts stored by earlier updates. */
    public static void loading3() {
        ScriptData.loadIndex();
    }

    /** Load stage 4: the saved account from its record store. */
    public static void loading4() {
        CityBattleScreen.loadAccount();
    }

    /**
     * Load stage 5, the last one: notes whether the resource packs are already loaded and marks
     * the resources ready for the splash screen.
     */
    public static void loading5() {
        isResAdvanceLoad = BaseExt.getResLoadState("sc/login.sc") == null
                && BaseExt.getResLoadState("sc/fiefScene.sc") == null;
        SplashScreen.resReady = true;
    }

    /** One logic frame. */
    public static void run() {
        if (!started) {
            started = true;
            SplashScreen.initPlatform(0);
        }
        if (runDepth == 0) {
            updateFrameWork();
        }
        runDepth++;
        try {
            if (NewHandGuide.shouldShowGuide()) {
                NewHandGuide.updateGuide();
            } else {
                runPage();
            }
            if (runDepth == 1) {
                valneRen.game.DrawHelper.pollUnasked();
            }
        } finally {
            runDepth--;
        }
    }

    /** One paint frame. */
    public static void draw() {
        if (NewHandGuide.shouldShowGuide()) {
            NewHandGuide.drawGuide();
        } else {
            drawPage();
        }
        valneRen.game.DrawHelper.drawUnseenBox();
    }

    /**
     * Work that runs every frame whatever the page: the passport and game-server traffic and, once
     * in the game, the timers that count down between replies.
     */
    private static void updateFrameWork() {
        valneRen.game.GameData.GameUtil.processNetwork();
        ConnUpdater.update();
        // the game login reply has been read: the world map around the role's first city is asked for
        if (LoginFlow.consumeLoginFlag()) {
            loginPagesLeft = true;
            LoginFlow.focusStartPosition();
        }
        valneRen.game.GameTimer.run();
        // the login pages (71, LoginFlow's 4) are left for the game's page: their command groups go, as a page's
        // when it closes; not at the game login's reply, as the login page runs on until the game's page is shown
        // and a form that reads its group then keeps the -1 of a group gone (the role form's fadeStepF)
        if (loginPagesLeft && status != 71 && status != 4) {
            loginPagesLeft = false;
            valneRen.game.GameData.GameUtil.clearMenus();
        }
        int st = status;
        if (st != 0 && st != 2 && st != 3 && st != 4 && st != 71) {
            RoleData.updateAccumulators();
            BattleInfoPage.tickTimers();
            TaskPage.updateCountdown();
            CityBattleScreen.updateTimers();
            // the day's check-in opens after a new player's guide, not under it (the guide's skip leaves it)
            if (!NewHandGuide.guideActive) {
                CheckInPage.checkDaily();
            }
        }
    }

    /**
     * Runs the logic entry of the current status. A page that returns 0 is left, unless it has
     * already switched the status itself.
     */
    private static void runPage() {
        int current = status;
        int result = -1;
        switch (current) {
        case -3: // the external page is shown outside the game
        case 3: // the cut-scene chain is over
            invokeReturn();
            break;
        case 0:
            SplashScreen.update();
            break;
        case 2:
            ChannelState.run();
            break;
        case 4:
            LoginFlow.update();
            break;
        case 6:
            CityMap.runCityFrame();
            break;
        case 8:
            result = CountryPage.update();
            // the page closes: the donate commands' group (DonateScreen) goes with it
            if (result == 0) {
                CityBattleScreen.removeEntry("sui_donate", true);
            }
            break;
        case 9:
        case 13:
            FiefMapPage.update();
            break;
        case 10:
            // the city-management page: the 'citymenu' tabs that every way into status 10 lays out
            SupportPanel.updateCityMenu();
            break;
        case 12:
            BuildPage.updateFrame();
            break;
        case 14:
            BattleScreen.updateBattle();
            break;
        case 15:
            result = AttackPanel.updateMapPage();
            if (result == 1) {
                // the adjust menu's "adjust generals" (调整将领): as the world map's own expedition state
                // hands it on (CityMap.pollSubState, case 21), the page is left for the generals page of
                // its fief (lastTick), which returns where the page would have
                invokeReturn();
                BuildPage.refreshBuildPanel();
                BuildPage.refreshRewards(AttackPanel.lastTick);
                GeneralManagerPage.initLayout(true);
            }
            break;
        case 20:
            result = SocialPage.update();
            break;
        case 22:
            result = TaskPage.processInput();
            // the page closes (or leaves its status itself): its tabs' and its list's command groups go with it
            if (result == 0 || status != 22) {
                CityBattleScreen.removeEntry("menu", true);
                CityBattleScreen.removeEntry(TaskPage.taskListWidget, true);
            }
            break;
        case 24:
            result = MailPage.update();
            break;
        case 26:
            result = MarketPage.activateIcon();
            break;
        case 28:
            result = ShopScreen.update();
            break;
        case 32:
            result = ArmyListPage.update(0);
            break;
        case 34:
            result = TopListPage.update(0);
            break;
        case 36:
            result = AttackPanel.runAttackStep();
            // the resource points page closes: the info panel's group it lays out (CityPageFlow.initInfoPanel) goes
            if (result == 0) {
                CityBattleScreen.removeEntry("info", true);
            }
            break;
        case 40:
            result = runAcademyList();
            break;
        case 42:
            result = CityPageFlow.updateStatusPanel();
            break;
        case 62:
            result = GameMenuPage.update();
            break;
        case 56:
            result = RechargePage.update();
            // closed over the page AppConfig.openRecharge opened it from: back on that page, whose own
            // return is given back (the mall's return leaves the mall, not for the mall again)
            if (result == 0 && valneRen.gameHD.AppConfig.openerReturn >= 0) {
                invokeReturn();
                tempStatus = valneRen.gameHD.AppConfig.openerReturn;
                valneRen.gameHD.AppConfig.openerReturn = -1;
            }
            // closed over the page MailPage2.openRecharge opened it from (its 黄金不足 box), kept in rechargeId:
            // back on that page, which keeps its own return
            if (result == 0 && MailPage2.rechargeId > 0) {
                BaseInput.clearState();
                setStatus(MailPage2.rechargeId);
                MailPage2.rechargeId = 0;
            }
            break;
        case 60:
            result = BattleInfoPage.run();
            // the help box of the battle page's Info (page mode 7, opened from page 1 alone) closes
            // onto that page: its 0 is the box closed, not the page left
            if (result == 0 && BattleInfoPage.pageMode == 7) {
                BattleInfoPage.pageMode = 1;
                result = -1;
            }
            // the page closes: its main list's command group goes with it
            if (result == 0) {
                CityBattleScreen.removeEntry(BattleInfoPage.mainListKey, true);
            }
            break;
        case 69:
            // the online dungeon page: updateStage runs it by phase (the chapter list, the stage
            // panel of handleCopyerActions, the team state); BattlePage.update() draws it by phase
            result = BattlePage.updateStage();
            // left with its round's fight over (the lost stage's again panel, or the fight watched): the Battle
            // page's row reads 空闲 where it read the fight's 战斗, as the round state says once the result is taken
            if (result == 0 && (BattlePage.battleOutcome == 1 || BattlePage.battleOutcome == 2)) {
                BattlePage.battleOutcome = 0;
            }
            break;
        case 71:
            LoginScreen.updateFrame();
            break;
        case 75:
            result = RolePanel.updateState();
            // the page closes (or leaves its status itself): the state popup's group, made as the role's data came
            // (CityPageFlow.onRefreshRead), goes
            if (result == 0 || status != 75) {
                CityBattleScreen.removeEntry("statepop", true);
            }
            break;
        case 76:
            result = DepotManagePage.handleInput();
            break;
        case 77:
            // the depot's charge list (DepotManagePage's button 1 opens it)
            result = app.ui.ChatPanelState.update();
            break;
        case 78:
            result = GeneralManagerPage.handleTeamPage();
            break;
        case 79:
            result = FamousVisitPage.update();
            break;
        case 82:
            result = CheckInPage.getServerStatus();
            // the page closes: its calendar's command group goes with it
            if (result == 0) {
                CityBattleScreen.removeEntry("CM_PAINT_CALENDAR_CHECKANDRECHECK", true);
            }
            break;
        case 80:
            // the system page of the HD fief page's side icon: its task list, detail and awards
            result = valneRen.data.GameData.runSystemPage();
            break;
        case 83:
            result = AutoConfigPage.updateVipMenu();
            break;
        case 90:
        case 92:
            // 0 when the map or the exchange page closes: runPanel has gone back to the page that opened it
            result = PanelManager.runPanel();
            break;
        default:
            break;
        }
        if (result == 0 && status == current) {
            invokeReturn();
        }
    }

    /** Runs the draw entry of the current status. */
    private static void drawPage() {
        switch (status) {
        case 0:
            SplashScreen.renderState();
            break;
        case 2:
            ChannelState.draw();
            break;
        case 4:
            LoginFlow.paint();
            break;
        case 6:
            CityMap.render();
            break;
        case 8:
            CountryPage.drawMainPanel();
            break;
        case 9:
            valneRen.data.GameData.drawCity();
            break;
        case 10:
            // the city menu's states: its tabs (drawCityPage) in state 0, its forms and lists over them
            SupportPanel.paint();
            break;
        case 12:
            BuildPage.drawCurrentPage();
            break;
        case 13:
            FiefMapPage.draw();
            break;
        case 14:
            BattleScreen.drawBattle();
            break;
        case 15:
            AttackPanel.drawPage();
            break;
        case 20:
            SocialPage.drawPage2();
            break;
        case 22:
            TaskPage.update();
            break;
        case 24:
            MailPage.drawPanel2();
            break;
        case 26:
            MarketPage.paint();
            break;
        case 28:
            ShopScreen.draw();
            break;
        case 32:
            ArmyListPage.drawPage();
            break;
        case 34:
            TopListPage.render(true);
            break;
        case 36:
            // the resource-point page (runAttackStep's list, detail, confirms and expedition)
            AttackPanel.drawPanel();
            break;
        case 40:
            drawAcademyList();
            break;
        case 42:
            CityPageFlow.drawPage();
            break;
        case 62:
            GameMenuPage.draw();
            break;
        case 56:
            valneRen.gameHD.AppConfig.redrawOpener();
            MailPage2.drawMail();
            break;
        case 60:
            BattleInfoPage.drawRewardPanel();
            break;
        case 69:
            // while the page waits for a reply its loading box is drawn in its place, as where the
            // battle page is drawn over another page (CityBattleScreen's step 15): the start's
            // expedition info (BattlePage afterAction 7) is laid out only by its reply
            if (valneRen.game.DrawHelper.isWaiting()) {
                valneRen.game.DrawHelper.drawLoading(8321219);
                break;
            }
            // update() draws the page by phase: the team page (draw()) in phase 1, the result's box
            // and the fight in phase 5
            BattlePage.update();
            break;
        case 71:
            LoginScreen.drawScreen();
            break;
        case 75:
            RolePanel.paint();
            break;
        case 76:
            DepotManagePage.render();
            break;
        case 77:
            app.ui.ChatPanelState.draw();
            break;
        case 78:
            GeneralManagerPage.drawScreen();
            break;
        case 79:
            FamousVisitPage.drawPanel();
            break;
        case 82:
            CheckInPage.paint();
            break;
        case 80:
            valneRen.data.GameData.drawSystemPage();
            break;
        case 83:
            AutoConfigPage.drawVipPanel();
            break;
        case 90:
        case 92:
            PanelManager.draw();
            break;
        default:
            break;
        }
    }

    /**
     * Status 40, the main menu's technology entry: the academies (building type 3) of all the
     * role's fiefs, as BuildPage.collectOwnedTechs lays them out: the 'owntech' list, one row an
     * academy (BuildPage.ownedTechIds), and the return button (BuildPage.buildIcons). Choosing a
     * row opens that academy in its fief's city page, as the building tab does; the button or the
     * right soft key (as on the role page, CityPageFlow.updateStatusPanel) goes back.
     */
    private static int runAcademyList() {
        // state 0 (collectOwnedTechs): the press that chose the menu entry is not a choice here
        if (BuildPage.listStateL3 == 0) {
            BuildPage.listStateL3 = 1;
            BaseInput.clearState();
            return -1;
        }
        short[] back = BuildPage.buildIcons;
        if (BaseInput.isPointerAction(1, back[0], back[1], back[2], back[3])
                || BaseInput.isSingleKeyPressed(0x40000)) {
            BaseInput.clearState();
            return 0;
        }
        int code = CityBattleScreen.handleListInput("owntech", 3);
        int[] cell = code >= 10000 ? academyCell(BuildPage.ownedTechIds[code - 10000]) : null;
        if (cell != null) {
            // the fief's city page as the fief page enters it, then the building as the building tab opens it
            long fief = CityBattleScreen.itemIds[cell[0]];
            BaseInput.clearState();
            BuildPage.reset();
            BuildPage.refreshRewards(fief);
            setStatus(12);
            BuildPage.pendingAction = 3;
            valneRen.game.ButtonUi.CacheManager.clear();
            widget.Widgets.releaseAll();
            BuildPage.selectBuild(fief, cell[1]);
        }
        return -1;
    }

    /** The fief row and building slot of an academy id in CityBattleScreen's building tables, null if none. */
    private static int[] academyCell(long id) {
        for (int r = 0; r < CityBattleScreen.idTable.length; r++) {
            for (int c = 0; CityBattleScreen.idTable[r] != null && c < CityBattleScreen.idTable[r].length; c++) {
                if (CityBattleScreen.idTable[r][c] == id && CityBattleScreen.byteTables[r][c] == 3) {
                    return new int[] { r, c };
                }
            }
        }
        return null;
    }

    /** Draws status 40: each academy's fief and level in its row, the chosen row framed, and the return button. */
    private static void drawAcademyList() {
        valneRen.game.DrawHelper.drawPagePanel(8321219);
        int[] list = CityBattleScreen.getTabIndexArray("owntech");
        for (int i = 0; list != null && i < BuildPage.ownedTechIds.length; i++) {
            int y = list[1] + CityBattleScreen.getSlotOffset("owntech", i) - list[4];
            int[] cell = academyCell(BuildPage.ownedTechIds[i]);
            valneRen.game.DrawHelper.drawFrame(i == CityBattleScreen.getDataIndex("owntech") ? 3 : 5, list[0], y, list[2], 56);
            if (cell != null) {
                scriptAPI.baseAPI.BasePaint.drawString(CityBattleScreen.itemNames[cell[0]], list[0] + 10, y + 8, 0);
                valneRen.game.DrawHelper.drawNumberAt(5, CityBattleScreen.counters[cell[0]][cell[1]], -1, list[0] + list[2] / 2, y + 8, true);
            }
        }
        if (list != null && BuildPage.ownedTechIds.length == 0) {
            // no academy in his fiefs: the code's word for it (the role page's research queue, RolePanel)
            scriptAPI.baseAPI.BasePaint.setColor(16383799);
            scriptAPI.baseAPI.BasePaint.drawString(CityBattleScreen.localize(1801, "di_\u6807\u9898\u65e0\u4e66\u9662", null), list[0] + 10, list[1] + 8, 0);
        }
        short[] back = BuildPage.buildIcons;
        valneRen.game.DrawHelper.drawTab(back[0], back[1], 1, back[2], 2547, false);
    }

    /**
     * Leaves the game through the exit path of the splash screen, which shows the channel's exit
     * screen or quits.
     */
    public static void exitGame() {
        initExit(1);
    }

    /** Starts the exit path; a non-zero reason makes the splash screen leave instead of start. */
    public static void initExit(int reason) {
        setStatus(0);
        SplashScreen.initPlatform(reason);
    }

    /**
     * Checks a resident ID number (15 or 18 characters). Returns 0 when empty, 1 for a wrong
     * length, 2 for a wrong character, 3 for an impossible birth date, 4 for a wrong check
     * character, and 5 when the number is valid.
     */
    public static int checkIdCard(String id) {
        if (id == null || id.length() == 0) {
            return 0;
        }
        int length = id.length();
        if (length != 15 && length != 18) {
            return 1;
        }
        for (int i = 0; i < length; i++) {
            char c = id.charAt(i);
            if ((c < '0' || c > '9') && !(i == 17 && (c == 'X' || c == 'x'))) {
                return 2;
            }
        }
        // 18 characters carry a four-digit year; the old 15-character form a two-digit 19xx year.
        String birth = length == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        int year = Integer.parseInt(birth.substring(0, 4));
        int month = Integer.parseInt(birth.substring(4, 6));
        int day = Integer.parseInt(birth.substring(6, 8));
        int[] monthDays = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        if (month < 1 || month > 12) {
            return 3;
        }
        int maxDay = monthDays[month - 1];
        if (month == 2 && (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)) {
            maxDay = 29;
        }
        if (year < 1900 || day < 1 || day > maxDay) {
            return 3;
        }
        if (length == 18) {
            int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * weights[i];
            }
            if (Character.toUpperCase(id.charAt(17)) != "10X98765432".charAt(sum % 11)) {
                return 4;
            }
        }
        return 5;
    }

    /** Reply of passport kind 15: the device push token was saved, or the error it gave. */
    public static void reqSaveDeciveTokenResult(String reply) {
        logTokenReply("device token", reply);
    }

    /** Reply of passport kind 21: the same for the Windows Phone push token. */
    public static void wpReqSaveDeciveTokenResult(String reply) {
        logTokenReply("wp device token", reply);
    }

    // A failure reply starts with a negative number, optionally followed by "`" and a message.
    private static void logTokenReply(String what, String reply) {
        String[] parts = ExtAPI.split(reply, "`");
        if (parts[0].startsWith("-") && BaseUtil.intValue(parts[0]) < 0) {
            BaseUtil.println("save " + what + " failed: " + (parts.length >= 2 ? parts[1] : parts[0]));
        } else {
            BaseUtil.println("save " + what + " ok");
        }
    }
}
