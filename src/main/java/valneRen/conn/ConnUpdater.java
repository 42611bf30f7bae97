package valneRen.conn;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.game.ArmyListPage;
import valneRen.game.AttackPanel;
import valneRen.game.BattleInfoPage;
import valneRen.game.BattlePage;
import valneRen.game.BuildPage;
import valneRen.game.CityMap;
import valneRen.game.CityPageFlow;
import valneRen.game.DonateScreen;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GeneralPanel;
import valneRen.game.LocaleFlags;
import valneRen.game.LoginFlow;
import valneRen.game.LoginScreen;
import valneRen.game.MallPage;
import valneRen.game.MarketPage;
import valneRen.game.RechargePage;
import valneRen.game.SupportPanel;
import valneRen.game.TaskPage;
import valneRen.game.TopListPage;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.CheckInPage;
import valneRen.gameHD.FamousVisitPage;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.RolePanel;
import valneRen.gameHD.ShopScreen;

/**
 * The per-frame network update of the game connection. The packets queued by
 * CityBattleScreen.registerPending go to the game endpoint (CityBattleScreen.serverUrl) in one
 * HTTP POST; the reply carries the answering packets, and each is handed to its handler.
 *
 * A POST body and a reply body are zero or more frames, each {@code short code, int length,
 * byte[length] body} (big-endian). A reply frame carries the code of the request it answers;
 * an empty POST asks for the packets the server holds for this session.
 */
public class ConnUpdater {

    /** The engine HTTP connection name of the game endpoint. */
    static final String HTTP_NAME = "gameServer";

    /** The stream a reply body is opened under for the handlers that read a stream name. */
    static final String REPLY = "netReply";

    /** Milliseconds between polls while nothing is queued. */
    static final long POLL_INTERVAL = 2000L;

    /**
     * The city list of the loaded map blocks ("flushCitys", CityMap.loadCityData). No request in
     * the tree names its code, so the server pushes it under this one after the map data.
     */
    public static final short FLUSH_CITYS = 4105;

    /** True while a POST is out and its reply not yet taken. */
    static boolean sending;

    /** POSTs sent so far: the one out is number posts. */
    public static int posts;

    /** When the last POST went out. */
    static long lastSendTime;

    /** The first byte of the last map request (4104) sent: 2 or 12 asks for a named place. */
    static byte mapRequestKind;

    /** The first byte of the last building request (4608) sent: 0 upgrades, 1 demolishes. */
    static byte fiefMoveKind;

    public static void update() {
        String url = CityBattleScreen.serverUrl;
        if (url == null) {
            return;
        }
        if (sending) {
            if (!BaseIO.checkRespData(HTTP_NAME)) {
                return;
            }
            byte[] reply = BaseIO.pollRespData(HTTP_NAME);
            BaseIO.closeHttp(HTTP_NAME);
            sending = false;
            // The packets of that POST are answered (or lost with a failed POST): their slots
            // are freed before the handlers run, as the handlers may queue new packets.
            removeSent();
            if (reply != null) {
                // a loading box opened since this POST went out waits for a later one's reply
                DrawHelper.holdWait(posts);
                dispatchFrames(reply);
                DrawHelper.restoreWait();
            }
        }
        long now = BaseUtil.getCurTime();
        if (CityBattleScreen.registeredCount > 0 || now - lastSendTime >= POLL_INTERVAL) {
            BaseIO.openHttp(HTTP_NAME, url, buildFrames(now), null);
            sending = true;
            posts++;
            lastSendTime = now;
        }
    }

    /**
     * Writes every queued packet that is not yet sent as a frame and stamps its send time in
     * pendingTimes (0 means not yet sent).
     */
    static byte[] buildFrames(long now) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < CityBattleScreen.registeredCount; i++) {
                if (CityBattleScreen.pendingTimes[i] != 0) {
                    continue;
                }
                short code = CityBattleScreen.pendingIds[i];
                byte[] data = CityBattleScreen.pendingData[i];
                if (data == null) {
                    data = new byte[0];
                }
                out.writeShort(code);
                out.writeInt(data.length);
                out.write(data);
                CityBattleScreen.pendingTimes[i] = now;
                if (code == 4104 && data.length > 0) {
                    mapRequestKind = data[0];
                }
                if (code == 4608 && data.length > 0) {
                    fiefMoveKind = data[0];
                }
            }
            out.flush();
        } catch (IOException e) {
            // a ByteArrayOutputStream does not fail
        }
        return bytes.toByteArray();
    }

    /** Drops the sent packets from the queue and moves the unsent ones to the front. */
    static void removeSent() {
        int kept = 0;
        for (int i = 0; i < CityBattleScreen.registeredCount; i++) {
            if (CityBattleScreen.pendingTimes[i] == 0) {
                CityBattleScreen.pendingIds[kept] = CityBattleScreen.pendingIds[i];
                CityBattleScreen.pendingData[kept] = CityBattleScreen.pendingData[i];
                CityBattleScreen.pendingTimes[kept] = 0;
                kept++;
            }
        }
        for (int i = kept; i < CityBattleScreen.registeredCount; i++) {
            CityBattleScreen.pendingData[i] = null;
        }
        CityBattleScreen.registeredCount = kept;
    }

    /** Splits a reply body into its frames and hands each to its handler, in order. */
    static void dispatchFrames(byte[] reply) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply));
        try {
            while (in.available() > 0) {
                short code = in.readShort();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                dispatch(code, body);
            }
        } catch (IOException e) {
            // a truncated frame ends the reply
            BaseUtil.println("ConnUpdater: truncated reply frame");
        }
    }

    /** Hands one reply packet to the handler of its code. */
    static void dispatch(short code, byte[] body) {
        // handlers that take the bytes and open the stream themselves
        switch (code) {
            case 4096:
            case 4097:
                if (PageMain.getStatus() == 71) {
                    LocaleFlags.parseLoginResponse(body);
                } else {
                    LoginFlow.handleAccountMessage(body);
                }
                return;
            case 4100:
                LoginFlow.onGameLoginReply(body);
                return;
            case 4102:
                LoginFlow.readCreatePlayer(body);
                return;
            case 4103:
                LoginScreen.handleCreatePlayerReply(body);
                return;
            case 4104:
                if (mapRequestKind % 10 != 2) {
                    CityMap.onMapData(body);
                    return;
                }
                break;
            case FLUSH_CITYS:
                CityMap.cityListData = body;
                // the map's cities are taken in as the list arrives (the map also takes it again when scrolled)
                CityMap.loadCityData();
                return;
            default:
                break;
        }
        BaseIO.openDis(body, REPLY);
        try {
            if (!readReply(code, REPLY)) {
                BaseUtil.println("ConnUpdater: no handler for packet " + code);
            }
        } finally {
            BaseIO.closeDis(REPLY);
        }
    }

    /**
     * Calls the handler of a reply read from the stream {@code s}. Where two pages each have a
     * handler for one code (the old login screen of status 4 and the HD one of status 71; the city
     * panel of status 10 and the attack pages), the current status picks. The building request
     * 4608 upgrades or demolishes, and the first byte of the one sent picks the handler.
     *
     * @return false when no handler answers the code.
     */
    static boolean readReply(short code, String s) {
        int status = PageMain.getStatus();
        switch (code) {
            // login, account, country
            case 4099: LocaleFlags.handleLoginReply(s); break;
            case 4101: LoginFlow.handleActivation(s); break;
            case 4106:
                if (status == 71) {
                    LoginScreen.onCountryInfo(s, 0);
                } else {
                    // the old login's chooser, the rankings and the city panel read it under
                    // CountryPage's names (CountryPage.confirmState3 tells which waits)
                    valneRen.game.CountryPage.readCountryInfo(s);
                }
                if (status == 4) {
                    // the old login's country chooser (LoginFlow page 32) waits on this reply for
                    // its detail page, whose join button sends 4107
                    LoginFlow.openCountryDetail();
                }
                break;
            case 4107:
                if (status == 71) {
                    LoginScreen.onLoginResult(s);
                } else {
                    LoginFlow.handleGameLoginMessage(s);
                }
                break;
            case 4118: LoginFlow.handleSelectResult(s); break;
            case 4132: LoginFlow.checkFcmState(s); break;
            case 5158: LoginScreen.loadCountryList(s); break;
            // world map
            case 4104: CityMap.readCoorData(s); break;
            case 4114: CityMap.readCityRecords(s); break;
            case 4496: CityMap.loadMapSettings(s); break;
            case 4498: CityMap.loadCityGrid(s); break;
            // items, mall, market
            case 4120: GameDialogUi.MakeDialog(s); break;
            case 4352: BuildPage.showCityMessage(s); break;
            case 4353: MallPage.readData(s); break;
            case 4354: BuildPage.onBuyResult(s); break;
            case 4355: CityPageFlow.onUseResult(s); break;
            case 4420: CityPageFlow.loadState(s); break;
            // the bag expansion's reply (CityPageFlow.runTreasureStep, step 5): its text and the bag,
            // then the bag's size (inferred: no other reply carries it). Pushed after the game login
            // too, where no expansion page is open to show the text: the bag and its size only.
            case 4448:
                if (CityPageFlow.bagSlots != 0) {
                    CityPageFlow.onTaskRead(s);
                } else {
                    BaseIO.readUTF(s);
                    valneRen.game.SoldierData.BagConfig.loadData(s);
                }
                valneRen.game.SoldierData.BagConfig.readBagSize(s);
                break;
            case 4422:
                // the prop list BuildPage.beginSelection asked for: it then lists the props of its
                // kind, as beginSelection does when the table is already here
                CityBattleScreen.readEntryTable(s);
                BuildPage.propIds = valneRen.game.GameData.GameUtil.getPropList(BuildPage.noIndex);
                BuildPage.initPropList();
                break;
            case 4423: ShopScreen.readGoldInfo(s); break;
            // the treasure list's refresh (SoldierData.BagConfig.requestTreasureList)
            case valneRen.game.SoldierData.BagConfig.REQ_TREASURE_LIST: valneRen.game.SoldierData.BagConfig.readTreasureList(s); break;
            case 4432: MarketPage.readMarketInfo(s); break;
            case 4434: MarketPage.readExchangeResult(s); break;
            case 12612:
            case 12593: CityBattleScreen.handleResponse(s); break;
            case 12640: ShopScreen.readGoodsList(s); break;
            case 12642:
            case 24587: ShopScreen.readBuyResult(s); break;
            // role status
            case 4418: CityPageFlow.onItemResult(s); break;
            case 4424: CityPageFlow.onCityNameRead(s); break;
            // the role status list (tab 2 asks while statusIds, filled only by loadRoleData, is null)
            case 4416: CityPageFlow.onRefreshRead(s); break;
            // the head change resets lastReplyTime, which only handleAwardReply stamps
            case 4425: RolePanel.handleAwardReply(s); break;
            // the office groups, pushed after the game login (the "office too low" checks' RoleData.findCityIndex)
            case 4427: valneRen.data.CountryData.readGroups(s); break;
            // the role's state pushed after his resource points change (RoleData.loadState: the held and
            // allowed points, RoleData.tier/rank)
            case 4426: CityBattleScreen.readInfo(s); break;
            // chat: a line's send answered, a line of a channel the role receives (ChatPanel)
            case 6144: valneRen.game.ChatPanel.readSendResult(s); break;
            case 6145: valneRen.game.ChatPanel.readLine(s); break;
            // the social page: a role looked up, a relation list, a relation set or cancelled (SocialPage)
            case 6146: valneRen.game.SocialPage.readRoleInfo(s); break;
            case 6147: valneRen.game.SocialPage.readList(s); break;
            case 6148: valneRen.game.SocialPage.readRelation(s); break;
            // tasks
            case 4400: TaskPage.onUpdateReply(s); break;
            case 4402: TaskPage.onTaskInfoReply(s); break;
            case 4404: TaskPage.onAwardReply(s); break;
            case 4406: TaskPage.readTaskUpdate(s); break;
            case 4480: TaskPage.onAchieveListReply(s); break;
            // rankings
            case 4464: TopListPage.hndCountryLeaderTop(s); break;
            case 4466: TopListPage.hndArmyTopList(s); break;
            case 4468: TopListPage.hndCountryLeaderTopList(s); break;
            case 4470: TopListPage.hndTerritoryTopList(s); break;
            case 4471: TopListPage.hndGeneralTopList(s); break;
            case 4472: TopListPage.hndBattleTopList(s); break;
            // fief, buildings, soldiers, technology
            case 4608:
                if (fiefMoveKind == 1) {
                    BuildPage.onDemolishResult(s);
                } else {
                    BuildPage.refreshLevelGrid(s);
                }
                break;
            case 4614: BuildPage.onCityAction(s); break;
            case 4624: BuildPage.readItemList(s); break;
            case 4655: BuildPage.readBuildState(s); break;
            case 4621: BuildPage.onAddQueueResult(s); break;
            case 4623: BuildPage.readRenameResult(s); break;
            case 4626: BuildPage.readTransferResult(s); break;
            case 4627: BuildPage.readAbandonResult(s); break;
            case 4651: BuildPage.onDisbandResponse(s); break;
            case 4652: BuildPage.onGarrisonInfo(s); break;
            case 4656: BuildPage.onTreatResult(s); break;
            case 4658: BuildPage.onRecoverResult(s); break;
            case 4657: BuildPage.onHealInfo(s); break;
            case 4659: BuildPage.handleRansomResult(s); break;
            case 4669: BuildPage.readRecruitResult(s); break;
            case 4671: BuildPage.readTechResearchResult(s); break;
            case 4677: BuildPage.readTechInfo(s); break;
            // the recruit cancel's reply reloads the barracks and its queue (readItemResult), the
            // research cancel's resets the academy's study panel (readCancelResult)
            case 4674: BuildPage.readItemResult(s); break;
            case 4678: BuildPage.onSyncResult(s); break;
            case 4680: BuildPage.onCommandResult(s); break;
            case 4610: BuildPage.readProductionBoostResult(s); break;
            case 4612: BuildPage.onBuildResult(s); break;
            case 4616:
            case 4619:
            case 4672: BuildPage.readSpeedResult(s); break;
            case 4676: BuildPage.readCancelResult(s); break;
            case 25168: BuildPage.loadEmployData(s); break;
            // the hire/dismiss request: loadEmployData's operate flag is sendEmployCtrl's scheme
            case 25170: BuildPage.loadEmployData(s); break;
            case 4660: BuildPage.onRenameResult(s); break;
            case 4661: BuildPage.onHealResult(s); break;
            // batch replenish (AttackPanel.sendAddArmyRequest): the refilled generals' records
            case 4649: BuildPage.readGeneralUpdates(s); break;
            // generals
            case 4635: GeneralPanel.readRecruitList(s); break;
            case 4653: GeneralPanel.readCommandResult(s); break;
            case GeneralPanel.CODE_EQUIP_BOOST: GeneralPanel.readBoostResult(s); break;
            case 4725: GeneralManagerPage.respGrowUpResult(s); break;
            // the team editor's save (GeneralManagerPage.saveChangeTeam)
            case 4736: GeneralManagerPage.respChangeTeam(s); break;
            // the generals page's extend (GameData.requestGeneralExtend)
            case valneRen.data.GameData.REQ_GENERAL_EXTEND: valneRen.data.GameData.readGeneralExtend(s); break;
            // city and country management
            case 4864:
                // pages 7 and 25-28 of the city panel ask for a city's fief list (AttackPanel.reqCityFief)
                if (status == 10 && SupportPanel.pageIndex != 7 && (SupportPanel.pageIndex < 25 || SupportPanel.pageIndex > 28)) {
                    SupportPanel.loadCityInfo(s);
                } else {
                    AttackPanel.onFiefListReply(s);
                }
                break;
            // the players tab of the city page (SupportPanel.requestPlayerPage)
            case 4866: SupportPanel.readPlayerPage(s); break;
            case 4868: SupportPanel.handleGarrisonResponse(s); break;
            // the repair page's rank tabs (requestRepairRank): a page of one kind's ranking
            case 4870: SupportPanel.loadFiefData(s); break;
            case 4872: SupportPanel.onNoticeResponse(s); break;
            case 4875: SupportPanel.handleApplyFiefResult(s); break;
            case 4882: SupportPanel.showDispatchResult(s); break;
            // the city's role list: the players tab's pages (SupportPanel.requestPlayerPage, navigatePages)
            case 4877: SupportPanel.readPlayerPage(s); break;
            case 4888: SupportPanel.handleCityInfoReply(s); break;
            case 4891: SupportPanel.onCityListReceived(s); break;
            case 4896: SupportPanel.readCityReply(s); break;
            // the city page's troop list (SupportPanel.requestTroopList)
            case SupportPanel.REQ_TROOP_LIST: SupportPanel.readTroopList(s); break;
            case 4898: valneRen.data.CityData.readTalent(s); break;
            case 4902: SupportPanel.handleResetTaxResult(s); break;
            // the residence permission set on the city's garrison page (CityPageFlow.handleResidenceResult)
            case 4907: SupportPanel.handleCityStateResponse(s); break;
            case 4909: SupportPanel.handleYieldResponse(s); break;
            case 4912: SupportPanel.loadState(s); break;
            case 4914: SupportPanel.onCityInfoReceived(s); break;
            case 4916: SupportPanel.loadState2(s); break;
            case 4917: SupportPanel.handleBuildResult(s); break;
            case 4918: SupportPanel.loadTotemData(s); break;
            case 4928: SupportPanel.handleSignupInfo(s); break;
            // a candidate's supporters (sendCampaignInfoRequest, from the applicants' lists):
            // handleTaxResult fills the slot and opens the candidate page (menuState 52) it draws
            case 4930: SupportPanel.handleTaxResult(s); break;
            case 4932: SupportPanel.handleConquestResult(s); break;
            case 4934: SupportPanel.handleApplyReply(s); break;
            case 4936: SupportPanel.handleLordResult(s); break;
            // the treasure hunt of the world map's city panel (its "treasure" event, page 24)
            case 25214: SupportPanel.readTreasureDetail(s); break;
            case 5126: DonateScreen.readData(s); break;
            // the role's mail (MailPage.requestMailList, pushed after the game login and a new mail) and a
            // mail marked read (5889): the list
            case 5888:
            case 5889: valneRen.game.MailPage.readMailList(s); break;
            case DonateScreen.REQ_DONATE_ITEMS: DonateScreen.readItems(s); break;
            case DonateScreen.REQ_DONATE: DonateScreen.readDonation(s); break;
            // army, expedition, attack
            case 5376:
            case 5378: AttackPanel.readAttackList(s); break;
            // the favourites request (AttackPanel.sendRequest) sets expedHideFlag, which only readItemTables reads
            case 5392: AttackPanel.handleNotice(s); break;
            // the capture list: enemy countries, a country's cities, roles, a role's fiefs
            case 5456: AttackPanel.readAttackList(s); break;
            case 5458: AttackPanel.readExpeditionData(s); break;
            case 5472: AttackPanel.readArmyData(s); break;
            case 4880: AttackPanel.readMailData(s); break;
            case 5394: AttackPanel.handleFavoriteResult(s); break;
            case 5408: AttackPanel.applyServerState(s); break;
            // the expedition sent (AttackPanel.sendExpedition): onRecallReply tells "expedition sent" and
            // takes the role's marches, the new one with them (the army list points into them)
            case 5410: AttackPanel.onRecallReply(s); break;
            // the city panel's attack button (SupportPanel "attackenemy", reqCityAttAword): its page 19
            // takes the reply, which onExpeditionReply lays out (SupportPanel's city, pageIndex 19)
            case 4892: AttackPanel.onExpeditionReply(s); break;
            // the forced recall (AttackPanel.sendForceRecall keeps its ids in capturedIds, the asking page
            // sets dataVersion): onRecallPacket takes its answer (the page rebuilt by version, the recall
            // order offered on 0xe3: the army list's mode 6); a site page's (versions 4 and 5) readRecallResult
            case 5414:
                if (AttackPanel.dataVersion == 4 || AttackPanel.dataVersion == 5) {
                    AttackPanel.readRecallResult(s);
                } else {
                    AttackPanel.onRecallPacket(s);
                }
                break;
            case 5416: AttackPanel.onRecallReply(s); break;
            case 5419: AttackPanel.handleDetectResult(s); break;
            case 5421: AttackPanel.readTargetStats(s); break;
            case 5412: AttackPanel.onRecallPacket(s); break;
            case 5490: AttackPanel.readSkillTable(s); break;
            case 8195: AttackPanel.loadThiefList(s); break;
            // the resource sites around a map point (AttackPanel.requestResourceList)
            case 5442: AttackPanel.loadExpedData(s); break;
            // the enemy fiefs (the target lists' third tab, AttackPanel.sendCountryRequest mode 5)
            case 5474: AttackPanel.loadSpaceTable(s); break;
            // the garrison lists' fourth tab (AttackPanel.handleMode 5): loadFavoriteTable, the reader that
            // lays that tab out (jobType 3) and whose three sections applyMode case 5 opens
            case 5488: AttackPanel.loadFavoriteTable(s); break;
            // giving up a resource site: the reply's site list (readCityUpdate) rebuilds the list it was picked from
            case 5494: AttackPanel.handleCityReply(s); break;
            // the role's resource sites (AttackPanel.requestCountryInfo: the resource points page, the
            // garrison lists' sites tab): loadOrderData lays out the page that asked (orderMode)
            case 5492: AttackPanel.loadOrderData(s); break;
            case 5632: ArmyListPage.onArmyDataLoaded(s); break;
            case 5634: ArmyListPage.loadData(s); break;
            // battle and PvE stages
            // the challenge page's reward state, asked by its opening (BattleInfoPage.initChallenge,
            // requestHurdleList): parseRewardState (the grab-city reports' reader parseHurdleList
            // answers 6420, whose sender empties its hint first)
            case 6400: BattleInfoPage.parseRewardState(s); break;
            case 6402: BattleInfoPage.parseHurdleTable(s); break;
            case 6404: BattleInfoPage.parseStageInfo(s); break;
            case 6406: BattleInfoPage.parseSelectableHurdles(s); break;
            case 6408: BattleInfoPage.parseTaskResult(s); break;
            case 6410: BattleInfoPage.parseHurdleOpen(s); break;
            case 6412: BattleInfoPage.parseBattleRecords(s); break;
            case 6414: BattleInfoPage.onCityList(s); break;
            // a city's pages on the grab-city page (runStateStep's confirmed row, reqGrabCityDetail): the
            // roles on it, drawn by drawSiegeView's levelH view
            case 6416: BattleInfoPage.parseIndianaPool(s); break;
            // a grab-city city's info (reqGrabBattleInfo: a row not open on the city list, or a city's
            // pages whose time ran out): its state, time, owner and leader (onGrabCityDetail)
            case 6418: BattleInfoPage.onGrabCityDetail(s); break;
            // the grab-city page's records (BattleInfoPage.runStateStep): the reports of its cities
            case 6420: BattleInfoPage.parseHurdleList(s); break;
            // the course of a combat: the battle page (status 14) plays it
            case 6422: BattleInfoPage.readCourseOfCombat(s); break;
            // the grab-city page's help text (requestIndianaDrenation sets the returnState/isDirty
            // parseNotice reads)
            case 6424: BattleInfoPage.parseNotice(s); break;
            // team dungeon
            case 6448: BattlePage.handleTeamList(s); break;
            // the teams of a copy that sendFbGroups asks for: handleCopyerInfo fills the team list
            // (memberIds, copyerNames) the team page (afterAction 4) reads
            case 6450: BattlePage.handleCopyerInfo(s); break;
            case 6452: BattlePage.handleJoinReply(s); break;
            // the team detail (6454, sendTeamDetailRequest) is read by loadPageData, which takes the
            // flag that sender raises
            case 6454: BattlePage.loadPageData(s); break;
            // the round state that cancelFbBattle asks for (it raises checkedFlag, which the state keeps
            // for states 1 and 2 only, and the fight's reply handleFightResult reads)
            case 6456: BattlePage.handleStateChange(s); break;
            case 6458: BattlePage.handleLeaveReply(s); break;
            case 6459: BattlePage.handleTeamReply(s); break;
            // a stage's records (sendRequest, "reqFBRecords"): readGroupList's rows, which the records page draws
            case 6460: BattlePage.readGroupList(s); break;
            // the fight the round states 1 and 2 ask for
            case 6461: BattlePage.handleFightResult(s); break;
            // the fight's result and chests (sendResultInfoRequest, "reqFBResultInfo": its chests block)
            case 6462: BattlePage.handleTeamInfo(s); break;
            // role page: subsidy, achievements, titles
            // the subsidy request keeps lastRoleIndex so handleActivationReply picks its layout
            case 12619: RolePanel.handleActivationReply(s); break;
            case 12672: RolePanel.handleAchievementDataReply(s); break;
            case 12674: RolePanel.handleAchievementUpdateReply(s); break;
            // the role's titles (requestNicknameList, 0x3183): RolePanel.loadData fills the title list that the
            // titles tab (initCallPage, groupCount 0) and the achievement's title view (groupCount 1) wait for;
            // handleTitleListReply reads the status list's layout (CityPageFlow.loadRoleData's), not a title list
            case 12675: RolePanel.loadData(s); break;
            case 12676: RolePanel.handleTitleActivationReply(s); break;
            case 12679: RolePanel.handleAwardClaimReply(s); break;
            // the achievement page's showAchieve button
            case 12678: RolePanel.handleAchievementDisplayReply(s); break;
            // office: officers, recruits, the six ministries
            case 25345: AwardPanel.readOfficeInfo(s); break;
            case 25346: AwardPanel.readOfficerList(s); break;
            case 25347: AwardPanel.readOfficerAction(s); break;
            case 25348: AwardPanel.readRecruitList(s); break;
            case 25349: AwardPanel.readInternalScript(s); break;
            case 25350: AwardPanel.readInternalInfo(s); break;
            case 25352: AwardPanel.readDropInfo(s); break;
            // the ministry of war (RolePanel.requestInfo(3), REQ_BINGBU_INFO)
            case 25424: AwardPanel.readBingbuInfo(s); break;
            // the ministry of works (RolePanel.requestInfo(4), GameData.requestRankInfo): a ministry's row as 25424's
            case valneRen.data.GameData.REQ_GONGBU_INFO: AwardPanel.readBingbuInfo(s); break;
            case 25620: AwardPanel.readChallengeAward(s); break;
            // check-in and activity
            case 25088: CheckInPage.receiveData(s); break;
            // the check-in's answer claims the day's award (4404), whose answer TaskPage.onAwardReply
            // shows on the check-in page for the check-in's reward type 7; the make-up's answer (its
            // reward type 6 is none of those) loads the calendar again. The cumulative (25094) and
            // activity (25095) awards set reward types 8 and 9, which onAwardReply shows the same
            // way (and loads the page again): their answers claim through 4404 too
            case 25090:
            case 25094:
            case 25095: CheckInPage.receiveData3(s); break;
            case 25092: CheckInPage.receiveCheckIn(s); break;
            // VIP auto-play
            case 25120: AutoConfigPage.openVipPage(s); break;
            // the one-click loyalty's copper and gold buttons (RechargePage.sendRequest)
            case RechargePage.REQ_ONE_ADD: RechargePage.readRequestResult(s); break;
            // a function's page (its kind is the function id requestVipItem sends)
            case 25121: AutoConfigPage.readAutoConfig(s); break;
            // the bandit filters of auto hit-bandits, and the result of saving them
            case 25221: AutoConfigPage.readSettings(s); break;
            case 25222: AutoConfigPage.readMessage(s); break;
            // the switch and record requests clear the reply times these readers stamp
            case 25122: AutoConfigPage.loadVipItemState(s); break;
            case 25123: AutoConfigPage.loadVipItemNames(s); break;
            // commander mansion and GGZJ campaign, famous visits
            case 12915: FamousVisitPage.readVisitList(s); break;
            case 25600: CityBattleScreen.readState(s); break;
            // add strategy points, raise their limit: the result, the gold and the strategy state
            // (runModeStep and runStateMachine wait on readSaveState's and readSaveHeader's flags)
            case 25607: CityBattleScreen.readSaveState(s); break;
            case 25608: CityBattleScreen.readSaveHeader(s); break;
            // set a commander, unlock a seat: the result and the seats (update(phase) states 4, 5)
            case 25605: CityBattleScreen.loadRecord2(s); break;
            case 25606: CityBattleScreen.loadRecord2(s); break;
            case 25616: CityBattleScreen.loadSaveData(s); break;
            case 12592: CityBattleScreen.handleListResponse(s); break;
            case 25617: CityBattleScreen.loadHeader(s); break;
            case 25618: CityBattleScreen.loadRollerState(s); break;
            case 25619: CityBattleScreen.loadRollerMapState(s); break;
            default:
                return false;
        }
        return true;
    }
}
