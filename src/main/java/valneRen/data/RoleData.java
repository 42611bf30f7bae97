/*
 * Holds the logged-in role's state in static fields and fills it from server replies read through
 * BaseIO under a stream key. loadAll reads a full login reply: loadFull parses the role record,
 * then game data, skills, award and unit tables, cities and soldier tables follow in the stream's
 * order, so every read must match the sender's layout. loadState applies tagged partial updates
 * and loadBrief a resource snapshot, while updateAccumulators adds hourly production between
 * replies using the lastCollect timestamps. reset clears this class's timers and a long list of
 * static tables held by other pages, and saveRoleValue keeps a role-id-to-grade table persisted in
 * a record store.
 */
package valneRen.data;

import app.ui.CityBattleScreen;

import app.house.AwardPanel;

import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.MarketPage;
import valneRen.game.MailPage;
import valneRen.game.AchieveConfig;
import valneRen.game.RechargePage;
import valneRen.game.CityPageFlow;
import valneRen.game.ChatPanel;
import valneRen.game.TaskPage;
import valneRen.game.TopListPage;
import valneRen.game.CountryPage;
import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.game.CityMap;
import valneRen.game.SocialPage;
import valneRen.game.GeneralPanel;
import valneRen.game.LoginScreen;

/**
 * All state is static, so there is one current role at a time; the loaders overwrite it and reset
 * clears the related tables in other classes.
 */
public class RoleData {

    // 角色名称
    public static String name;

    // 本地执行重置
    public static void reset() {
        // 资源产量相关
        lastCollectA = lastCollectB = 0;
        // the map's switch to the fief (0) stays on while the fief is shown; a new login enters the fief
        // again (with it on, CityMap.enterMode took the login into the city's build page over the login page)
        valneRen.game.GameTimer.activeIndex = -1;

        // reset assigns no value to roleId, name, grade or the roleIds table, so the next loadFull
        // still sees the previous role's grade as its oldGrade.
        extraTime = 0;

        // -1 is the same value the field starts with, marking no session until loadFull reads one.
        sessionId = -1;

        // 国家相关
        CountryData.reset();

        // 奖励相关
        AwardPanel.confirmRect2 = null;
        AwardPanel.countWeights = null;
        AwardPanel.longIds = null;
        AwardPanel.idTable = null;
        AwardPanel.bonusTimes = null;
        AwardPanel.bitFlags2 = null;
        AwardPanel.colorIndices = null;
        // 战争相关
        BattleData.battleLabels = null;
        BattleData.battleNames = null;
        BattleData.battleStatus = null;
        BattleData.battleIcons = null;
        BattleData.battleTimes = null;
        BattleData.battleFlags = null;
        BattleData.battleOwners = null;
        BattleData.battleIds = null;
        BattleData.battleSlots = null;
        BattleData.battleRects = null;
        BattleData.battleLevels = null;
        BattleData.battleCodes = null;
        BattleData.battlePositions = null;
        BattleData.battleTexts = null;
        BattleData.battleKeys = null;
        BattleData.battleValues = null;
        BattleData.battleCounts = null;
        BattleData.battleDelays = null;
        BattleData.battleMarks = null;
        BattleData.battleNotes = null;
        BattleData.battleBytes = null;
        BattleData.battleSetA = null;
        BattleData.battleSetB = null;
        BattleData.battleSetC = null;
        BattleData.battleSetD = null;
        BattleData.battleSetE = null;
        BattleData.battleSetF = null;
        BattleData.battleSetG = null;
        BattleData.battleSetH = null;
        BattleData.battleSetI = null;
        BattleData.battleSetJ = null;
        BattleData.battleSetK = null;

        // 城市相关
        CityData.cityA = 0;
        CityData.cityB = null;
        CityData.cityC = null;
        CityData.cityF2 = null;
        CityData.cityG = null;
        CityData.cityH = null;
        CityData.cityI = null;
        CityData.cityJ = null;
        CityData.cityK = null;
        CityData.cityM = null;
        CityData.cityZ = null;
        CityData.cityLA = null;
        CityData.cityLB = null;
        CityData.cityLC = null;
        CityData.cityLD = null;
        CityData.cityN = null;
        CityData.cityO = null;
        CityData.cityP = null;
        CityData.cityQ = null;
        CityData.cityR = null;
        CityData.cityS = null;
        CityData.cityT = null;
        CityData.cityU = null;
        CityData.cityV = null;
        CityData.cityW = null;
        CityData.cityY = null;
        CityData.cityX = null;
        CityData.cityZ = null;
        CityData.cityLA = null;
        CityData.cityLB = null;
        CityData.cityLC = null;
        CityData.cityLD = null;
        CityData.cityE = null;
        CityData.cityMe = null;
        CityData.cityNa = null;
        // 国家相关
        CountryData.reset();
        // 奖励相关
        AwardPanel.confirmRect2 = null;
        AwardPanel.countWeights = null;
        AwardPanel.longIds = null;
        // the props store is empty, as before the first login: the game login adds only the props held
        AwardPanel.confirmRect2 = new int[0];
        // 城内驻军相关
        UnitTable.slotIds = null;
        UnitTable.slotTypeIds = null;
        UnitTable.slotStats = null;
        UnitTable.slotExtraShorts = null;
        UnitTable.slotFlags = null;
        UnitTable.slotSpans = null;
        UnitTable.slotCounts = null;
        UnitTable.slotKeys = null;
        UnitTable.slotNames = null;
        // 城市战报相关
        CityBattleScreen.itemIds = null;
        CityBattleScreen.itemTypes2 = null;
        CityBattleScreen.itemKinds = null;
        CityBattleScreen.itemNames = null;
        CityBattleScreen.keyValues = null;
        CityBattleScreen.itemLevels = null;
        CityBattleScreen.itemPrices = null;
        CityBattleScreen.itemRanks = null;
        CityBattleScreen.itemStates2 = null;
        CityBattleScreen.itemTiers = null;
        CityBattleScreen.itemStock = null;
        CityBattleScreen.itemSpecials = null;
        CityBattleScreen.stateBytes = null;
        CityBattleScreen.typeFlags = null;
        CityBattleScreen.expireTimes = null;
        CityBattleScreen.subTypes = null;
        CityBattleScreen.subExpire = null;
        CityBattleScreen.extTypes = null;
        CityBattleScreen.extTimes = null;
        CityBattleScreen.dropItems = null;
        CityBattleScreen.dropCounts = null;
        CityBattleScreen.byteKeys = null;
        CityBattleScreen.dropCountsAlt = null;
        // 战报相关
        CityBattleScreen.idTable = null;
        CityBattleScreen.byteTables = null;
        CityBattleScreen.counters = null;
        CityBattleScreen.counters2 = null;
        CityBattleScreen.groupStates = null;
        CityBattleScreen.durationTable = null;
        CityBattleScreen.blobTable = null;
        CityBattleScreen.groupFlags = null;
        // 奖励相关
        AwardPanel.keyIds = null;
        AwardPanel.dueTimes = null;
        AwardPanel.byteGrid4 = null;
        // keyList and records get fresh objects instead of null, unlike the arrays around them: an
        // empty long array and a zeroed 5x5 table, so code reading their length or rows finds them
        // empty rather than null.
        AwardPanel.keyList = new long[0];
        AwardPanel.entryValues2 = null;
        AwardPanel.entryCounts = null;
        AwardPanel.countGrid = null;
        AwardPanel.cellSizes = null;
        AwardPanel.bytesR = null;
        AwardPanel.bitTable = null;
        AwardPanel.houseNamesY = null;
        AwardPanel.byteTableA = null;
        AwardPanel.byteTableB = null;
        AwardPanel.houseShortsZ = null;
        AwardPanel.codeTable = null;
        AwardPanel.cellTable = null;
        AwardPanel.byteTableE = null;
        AwardPanel.cellValues = null;
        AwardPanel.cellGrid = null;
        AwardPanel.gridH = null;
        AwardPanel.gridI = null;
        AwardPanel.grid = null;
        AwardPanel.slotRects = null;
        AwardPanel.cardRects = null;
        AwardPanel.slotRects2 = null;
        AwardPanel.buttonRects2 = null;
        AwardPanel.creditPosX = null;
        AwardPanel.creditPosY = null;
        AwardPanel.creditWidths = null;
        AwardPanel.byteTableR = null;
        AwardPanel.byteTableS = null;
        AwardPanel.houseIntsT = null;
        AwardPanel.houseShortsU = null;
        AwardPanel.cellLevels = null;
        AwardPanel.byteTableW = null;
        AwardPanel.boxRects = null;
        AwardPanel.houseShortsY = null;
        AwardPanel.groupIds2 = null;
        AwardPanel.houseLongsA = null;
        AwardPanel.gridValues = null;
        AwardPanel.houseIntsF = null;
        AwardPanel.cellRects2 = null;
        AwardPanel.houseShortsH = null;
        AwardPanel.timeTable = null;
        AwardPanel.houseLongsJ = null;
        AwardPanel.byteMatrix = null;
        AwardPanel.boundsGrid = null;
        AwardPanel.cooldownEnds = null;
        AwardPanel.houseTableC = null;
        AwardPanel.houseShortsD = null;
        AwardPanel.byteArrayY = null;
        AwardPanel.byteTableN = null;
        AwardPanel.houseShortsO = null;
        AwardPanel.houseShortsP = null;
        AwardPanel.houseLongsR = null;
        AwardPanel.barTexts = null;
        AwardPanel.houseNamesT = null;
        AwardPanel.houseLongsU = null;
        AwardPanel.houseNamesV = null;
        AwardPanel.houseNamesW = null;
        AwardPanel.houseLongsX = null;
        AwardPanel.entryIds = null;
        AwardPanel.goldChargeStates = null;
        AwardPanel.records = new long[5][5];
        AwardPanel.keyIds2 = null;
        AwardPanel.byteListO = null;
        AwardPanel.entryTable = null;
        AwardPanel.byteListQ = null;
        AwardPanel.intListR = null;
        AwardPanel.countsS = null;
        AwardPanel.longArrayT = null;
        AwardPanel.longArrayU = null;
        AwardPanel.infoV = null;
        AwardPanel.byteArrayW = null;
        AwardPanel.byteArrayY2 = null;
        AwardPanel.byteArrayZ = null;
        AwardPanel.intArrayA = null;
        // 城市战报相关
        CityBattleScreen.clearTables();
        // 奖励相关
        AwardPanel.clearLists();
        // 军队列表相关
        valneRen.game.ArmyListPage.releasePageResources();
        // 聊天面板相关
        ChatPanel.resetChatState();
        // 支援面板相关
        int supportWidth = valneRen.game.SupportPanel.screenWidth;
        // 按钮绘制相关
        ButtonDrawer.clearButtons();
        // 城市战报相关
        CityBattleScreen.clearTablesB();
        // 按钮绘制相关
        ButtonDrawer.refreshButtons();
        CityBattleScreen.clearAll();
        // 支援面板相关
        valneRen.game.SupportPanel.screenWidth = BaseUtil.getScreenW();
        BaseUtil.getScreenH();
        // 国家面板相关
        CountryPage.resetCountryData();
        // 征讨面板相关
        AttackPanel.clearExpedData();
        // 建造页面相关
        BuildPage.clearSelection();
        // the city page's tab bar goes with the tabs: the page opens again on its first tab, whose lists
        // it lays out (a later tab's list, e.g. the buildings', is no more)
        BuildPage.pageIndex = 0;
        // 社交页面相关
        SocialPage.clearCaches();
        // 市场面板相关
        int marketWidth = MarketPage.screenWidth;
        CityBattleScreen.clearAll();
        CityBattleScreen.clearTablesB();
        // 按钮绘制相关
        ButtonDrawer.clearButtons();
        ButtonDrawer.resetButtons();
        // 城市战报相关
        CityBattleScreen.clearTablesC();
        // 基础输入相关
        BaseInput.clearState();
        // 市场面板相关
        MarketPage.todayQuota = 0;
        MarketPage.copperRate = 0;
        MarketPage.grainRate = 0;
        MarketPage.dataGrade = 0;
        MarketPage.goldUnit = MarketPage.grainUnit = 0;
        // 邮件相关
        MailPage.answerIds = null;
        MailPage.itemFlags = null;
        MailPage.mailDates = null;
        MailPage.mailSenders = null;
        MailPage.detailTexts = null;
        MailPage.contents2 = null;
        MailPage.ids = null;
        MailPage.itemTypes = null;
        MailPage.byteBuffer2 = null;
        MailPage.replyTexts = null;
        MailPage.subNamesB = null;
        MailPage.enemyDetailTexts = null;
        MailPage.detailTexts2 = null;
        MailPage.idList = null;
        MailPage.attrPairsA = null;
        MailPage.attrCounts = null;
        MailPage.attrPairsB = null;
        MailPage.attrPairsC = null;
        MailPage.itemNames = null;
        MailPage.docIds = null;
        MailPage.pageTitles = null;
        MailPage.optionTexts = null;
        MailPage.entryTypes = null;
        MailPage.extraNames = null;
        MailPage.keyIds = null;
        MailPage.listItems = null;
        // 城市页流程缓存重置
        CityPageFlow.resetCaches();
        // 任务面板相关
        TaskPage.reset();
        // 武将面板相关
        GeneralPanel.clearRowArrays();
        GeneralPanel.clearSlot(0);
        GeneralPanel.clearSlot(1);
        GeneralPanel.famousNames = null;
        GeneralPanel.famousFlags = null;
        GeneralPanel.famousIds = null;
        GeneralPanel.famousKinds = null;
        GeneralPanel.cooldownEnds = null;
        // 榜单相关
        TopListPage.clearAll();
        CityMap.messageQueue = null;
        CityMap.logLines = null;
        CityMap.cityIds2 = null;
        CityMap.cityPositions = null;
        CityMap.cityBlobs = null;
        CityMap.cityNames2 = null;
        CityMap.byteArrayT = null;
        CityMap.byteArrayU = null;
        CityMap.byteArrayV = null;
        CityMap.byteArrayW = null;
        CityMap.cityLabels = null;
        CityMap.byteArrayY = null;
        CityMap.cityDescs = null;
        CityMap.cityKeys = null;
        CityMap.cityPower = null;
        CityMap.cityGrid = null;
        CityMap.cityCoords = null;
        CityMap.cityOffsets = null;
        CityMap.cityLevels = null;
        CityMap.cityTimes = null;
        CityMap.cityCoords2 = null;
        // 游戏数据相关
        GameData.ioReady = false;
        AchieveConfig.achieveTitles = null;
        AchieveConfig.achieveNames = null;
        AchieveConfig.achieveDescs = null;
        AchieveConfig.achieveIcons = null;
        AchieveConfig.achieveGroups = null;
        AchieveConfig.achieveKeys = null;
        AchieveConfig.achieveTargets = null;
        AchieveConfig.achieveRewards = null;
        AchieveConfig.achieveFlags = null;
        AchieveConfig.achieveStages = null;
        AchieveConfig.achieveLevels = null;
        AchieveConfig.achieveValues = null;
        AchieveConfig.achieveCosts = null;
        AchieveConfig.achieveCounts = null;
        AchieveConfig.achieveOrders = null;
        AchieveConfig.achieveSlots = null;
        AchieveConfig.achieveTypes = null;
        AchieveConfig.achieveLimits = null;
        AchieveConfig.achieveCount = 0;
        AchieveConfig.achieveTime = 0;
        AchieveConfig.achieveTexts = null;
        AchieveConfig.achieveBytes = null;
        AchieveConfig.achieveDeadlines = null;
        AchieveConfig.achieveIdsU = null;
        AchieveConfig.achieveIdsV = null;
        AchieveConfig.achieveGoals = null;
        AchieveConfig.achieveExtras = null;
        AchieveConfig.achieveIndex = 0;
        AchieveConfig.achieveStamp = 0;
        AchieveConfig.achieveCodes = null;
        AchieveConfig.achieveTable = null;
        AchieveConfig.achieveMarks = null;
        AchieveConfig.achieveMap = null;
        AchieveConfig.achieveState = null;
        // 奖励相关
        AwardPanel.cacheC = null;
        AwardPanel.cacheD = null;
        AwardPanel.cacheG = null;
        AwardPanel.cacheI = null;
        AwardPanel.cacheF = null;
        AwardPanel.cacheE = null;
        AwardPanel.cacheH = null;
        AwardPanel.cacheJ = null;
        AwardPanel.cacheK = null;
        AwardPanel.clearLists();
        AwardPanel.ids = null;
        AwardPanel.recordCodes = null;
        AwardPanel.recordTypes = null;
        AwardPanel.cityNames = null;
        AwardPanel.doneFlags = null;
        AwardPanel.factionIds = null;
        AwardPanel.cityDescs = null;
        AwardPanel.recordEffectIds = null;
        AwardPanel.recordEffectLevels = null;
        AwardPanel.extraCountsA = null;
        AwardPanel.extraCountsB = null;
        AwardPanel.dispatchTimes = null;
        AwardPanel.expireTimes2 = null;
        AwardPanel.cityValues = null;
        AwardPanel.rarityIds = null;
        AwardPanel.recordSpecial = null;
        AwardPanel.recordEffects = null;
        // 充值相关
        RechargePage.channelTypeIds = null;
        RechargePage.loadingList = false;
    }

    /**
     * Applies a partial role update: fixed fields come first, then a byte count of entries, each a
     * type code followed by that type's value. Every BaseIO read advances the same stream named by
     * key, so the reads must follow the sender's order exactly.
     */
    public static void loadState(String key) {
        accumA = BaseIO.readLong(key);
        accumB = BaseIO.readLong(key);
        rateA = BaseIO.readInt(key);
        rateB = BaseIO.readInt(key);
        // Here the two CityBattleScreen stats are read as ints, while loadBrief reads them as
        // longs; each reply's layout decides the width.
        CityBattleScreen.roleStatA = BaseIO.readInt(key);
        CityBattleScreen.roleStatB = BaseIO.readInt(key);
        CityBattleScreen.roleStatTime = BaseIO.readLong(key);
        region = BaseIO.readByte(key);
        // Production timing restarts now, so updateAccumulators only adds production from this
        // moment on top of the totals just read.
        lastCollectA = lastCollectB = PageMain.getCurTime();
        // count is a signed byte, so one update carries at most 127 entries.
        byte count = BaseIO.readByte(key);
        for (int i = 0; i < count; i++) {
            byte type = BaseIO.readByte(key);
            // Type 0 is the grade; a change is saved through saveRoleValue only when the old grade
            // was nonzero and differs, so a grade arriving while none was known is not written
            // here.
            if (type == 0) {
                byte oldGrade = grade;
                grade = BaseIO.readByte(key);
                if (oldGrade != 0 && grade != oldGrade) {
                    saveRoleValue(roleId, grade);
                }
            } else if (type == 1) {
                expireTime = BaseIO.readLong(key);
            } else if (type == 2) {
                // Type 2: when the value changes, the previous value moves into lastTime; e.g.
                // prevValue 100 followed by 150 leaves prevValue 150 and lastTime 100. An
                // unchanged value leaves lastTime alone, and a later type 12 entry in the same
                // update overwrites it.
                long oldValue = prevValue;
                prevValue = BaseIO.readLong(key);
                if (oldValue != prevValue)
                    lastTime = oldValue;
            } else if (type == 3) {
                // Types 3 and 10 carry a value this class does not keep; it is still read so the
                // next entry starts at the right byte.
                BaseIO.readLong(key);
            } else if (type == 4) {
                limitA = BaseIO.readLong(key);
                // Type 4 updates limitA and mirrors it into both CityBattleScreen fields, as
                // loadFull does.
                app.ui.CityBattleScreen.gold = limitA;
                app.ui.CityBattleScreen.available = limitA;
            } else if (type == 5) {
                bonusB = BaseIO.readLong(key);
                // the role's silver, as loadFull keeps it
                app.ui.CityBattleScreen.silver = bonusB;
            } else if (type == 6) {
                capA = BaseIO.readLong(key);
            } else if (type == 7) {
                capB = BaseIO.readLong(key);
            } else if (type == 8) {
                stage = BaseIO.readByte(key);
            } else if (type == 9) {
                mode = BaseIO.readByte(key);
            } else if (type == 10) {
                BaseIO.readByte(key);
            } else if (type == 11) {
                // Type 11 carries the office id followed by a byte-counted list of booleans that
                // replaces CountryData.countryFlags as a whole; a count of 0 leaves an empty
                // array.
                cityId = BaseIO.readShort(key);
                String label = CountryData.countryLabel;
                byte flagCount = BaseIO.readByte(key);
                CountryData.countryFlags = new boolean[flagCount];
                for (int j = 0; j < flagCount; j++)
                    CountryData.countryFlags[j] = BaseIO.readBoolean(key);
            } else if (type == 12) {
                lastTime = BaseIO.readLong(key);
            } else if (type == 13) {
                tier = BaseIO.readByte(key);
            } else if (type == 14) {
                rank = BaseIO.readByte(key);
            } else if (type == 15) {
                power = BaseIO.readInt(key);
            } else if (type == 91) {
                // Type 91 is a UTF string; a type code not listed here reads nothing more, so that
                // entry is taken as having no payload.
                tag = BaseIO.readUTF(key);
            }
        }
    }

    public static int getRateA() {
        return rateA;
    }

    public static int getCityId() {
        return cityId;
    }

    // 据城市ID获取所在分组下标
    public static int findCityIndex() {
        // Scans each group of CountryData.countryGroups for cityId and returns the first group
        // index that holds it; e.g. groups {{1,2},{5}} with cityId 5 give 1. A null table and an
        // absent id both give 0, which is indistinguishable from a match in group 0.
        if (CountryData.countryGroups == null) return 0;
        for (int i = 0; i < CountryData.countryGroups.length; i++) {
            for (int j = 0; j < (CountryData.countryGroups[i]).length; j++) {
                if (cityId == CountryData.countryGroups[i][j])
                    return i;
            }
        }
        return 0;
    }

    public static String getTag() {
        return tag;
    }

    public static long getLastTime() {
        return lastTime;
    }

    public static int getStage() {
        return stage;
    }

    public static long getLimitA() {
        return limitA;
    }

    public static int getRateB() {
        return rateB;
    }

    public static short getFlagBits() {
        return flagBits;
    }

    public static long getExpireTime() {
        return expireTime;
    }

    public static int getPower() {
        return power;
    }

    public static int getGrade() {
        return grade;
    }

    public static int getRank() {
        return rank;
    }

    public static int getTier() {
        return tier;
    }

    public static String getName() {
        return name;
    }

    public static long getPrevValue() {
        return prevValue;
    }

    public static long getBonusB() {
        return bonusB;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * -1 until loadFull reads the session value; reset returns it to -1.
     */
    public static long sessionId = -1L;

    /**
     * Parses the full role record in the sender's fixed order, then rebuilds the award flag and
     * state tables from defaults plus the record's entries, and records the grade for this role
     * id. oldGrade is taken before grade is overwritten.
     */
    public static void loadFull(String key) {
        byte oldGrade = grade;
        roleId = BaseIO.readLong(key);
        name = BaseIO.readUTF(key);
        grade = BaseIO.readByte(key);
        accumA = BaseIO.readLong(key);
        accumB = BaseIO.readLong(key);
        sessionId = BaseIO.readLong(key);
        vipLevel = BaseIO.readByte(key);
        flagBits = BaseIO.readShort(key);
        region = BaseIO.readByte(key);
        expireTime = BaseIO.readLong(key);
        lastTime = BaseIO.readLong(key);
        prevValue = BaseIO.readLong(key);
        // Reads with no assignment skip fields this class does not keep; dropping one would shift
        // every later field.
        BaseIO.readLong(key);
        slotCount = BaseIO.readByte(key);
        rateA = BaseIO.readInt(key);
        rateB = BaseIO.readInt(key);
        limitA = BaseIO.readLong(key);
        // the role's gold, which the mall, market, heal and depot pages read as CityBattleScreen.gold (inferred)
        app.ui.CityBattleScreen.gold = limitA;
        // the same gold under the name the market, heal and check-in make-up checks read (as
        // MarketPage.readExchangeResult keeps the two)
        app.ui.CityBattleScreen.available = limitA;
        bonusB = BaseIO.readLong(key);
        // the role's silver, the long after his gold as in the market's exchange reply (4434), under the
        // name the depot, market, mall and research pages read (inferred: nothing reads bonusB)
        app.ui.CityBattleScreen.silver = bonusB;
        capA = BaseIO.readLong(key);
        capB = BaseIO.readLong(key);
        stage = BaseIO.readByte(key);
        mode = BaseIO.readByte(key);
        tier = BaseIO.readByte(key);
        rank = BaseIO.readByte(key);
        BaseIO.readByte(key);
        // cityId is read as a short here, the same width as in loadState's type 11 entry.
        cityId = BaseIO.readShort(key);
        power = BaseIO.readInt(key);
        BaseIO.readInt(key);
        BaseIO.readInt(key);
        BaseIO.readInt(key);
        BaseIO.readInt(key);
        extraTime = BaseIO.readLong(key);
        BaseIO.readLong(key);
        BaseIO.readInt(key);
        // Group entries are a short key followed by a byte-counted list of byte values; they are
        // buffered because the award tables they update are rebuilt from defaults first.
        byte groupCount = BaseIO.readByte(key);
        short[] groupKeys = new short[groupCount];
        byte[][] groupValues = new byte[groupCount][];
        for (int i = 0; i < groupCount; i++) {
            short groupKey = BaseIO.readShort(key);
            byte valueCount = BaseIO.readByte(key);
            byte[] values = new byte[valueCount];
            for (int j = 0; j < valueCount; j++) {
                values[j] = BaseIO.readByte(key);
            }
            groupKeys[i] = groupKey;
            groupValues[i] = values;
        }
        // State entries are short key and byte value pairs, applied only after groupStates has
        // been refilled with -1.
        byte stateCount = BaseIO.readByte(key);
        short[] stateKeys = new short[stateCount];
        byte[] stateValues = new byte[stateCount];
        for (int i = 0; i < stateCount; i++) {
            short stateKey = BaseIO.readShort(key);
            byte stateValue = BaseIO.readByte(key);
            stateKeys[i] = stateKey;
            stateValues[i] = stateValue;
        }
        // The current values are rebuilt as copies of the defaults at the length currentValuesA
        // already has, so that array must exist before the first loadFull and each default array
        // must be at least that long.
        int length = AwardPanel.currentValuesA.length;
        AwardPanel.currentValuesA = new short[length];
        AwardPanel.currentValuesB = new short[length];
        AwardPanel.currentValuesC = new short[length];
        for (int i = 0; i < length; i++) {
            AwardPanel.currentValuesA[i] = AwardPanel.defaultValuesA[i];
            AwardPanel.currentValuesB[i] = AwardPanel.defaultValuesB[i];
            AwardPanel.currentValuesC[i] = AwardPanel.defaultValuesC[i];
        }
        // entryFlags gets one row per group id, sized to that group's entry list and seeded from
        // defaultFlagSets at the index equal to the entry count; e.g. a group with 3 entries
        // copies defaultFlagSets[3]. A set must therefore exist for every entry count in use, each
        // at least that long.
        int groupTotal = AwardPanel.groupIds.length;
        AwardPanel.entryFlags = new boolean[groupTotal][];
        for (int i = 0; i < groupTotal; i++) {
            int entryCount = AwardPanel.groupEntries[i].length;
            boolean[] flags = new boolean[entryCount];
            // 默认标记按条目数量取
            boolean[] defaults = AwardPanel.defaultFlagSets[entryCount];
            for (int j = 0; j < entryCount; j++) {
                flags[j] = defaults[j];
            }
            AwardPanel.entryFlags[i] = flags;
        }
        // Each buffered group is matched to its position in AwardPanel.groupIds and each of its
        // values to a position in that group's entries; only matches set a flag, so unknown keys
        // or values are ignored and flags are only ever turned on over the defaults.
        for (int i = 0; i < groupCount; i++) {
            int groupIndex = BaseMath.isContains(groupKeys[i], AwardPanel.groupIds);
            if (groupIndex >= 0) {
                byte[] entries = AwardPanel.groupEntries[groupIndex];
                byte[] values = groupValues[i];
                for (int j = 0; j < values.length; j++) {
                    int entryIndex = BaseMath.isContains(values[j], entries);
                    if (entryIndex >= 0)
                        AwardPanel.entryFlags[groupIndex][entryIndex] = true;
                }
            }
        }
        // -1 marks every group's state as unset before the record's state pairs are applied
        // through setSlotState.
        AwardPanel.groupStates = new byte[groupTotal];
        for (int i = 0; i < groupTotal; i++) {
            AwardPanel.groupStates[i] = -1;
        }
        for (int i = 0; i < stateCount; i++)
            AwardPanel.setSlotState(stateKeys[i], stateValues[i]);
        // As in loadState, accrual restarts from now over the totals just read.
        lastCollectA = lastCollectB = PageMain.getCurTime();
        if (oldGrade == 0) {
            long currentId = roleId;
            int count = (roleIds == null) ? 0 : roleIds.length;
            for (int index = 0; index < count; index++) {
                if (currentId == roleIds[index]) {
                    int storedValue = roleValues[index];
                    break;
                }
            }
        }
        // The grade is saved for this role id on every load, changed or not, which also adds the
        // id to roleIds the first time it is seen.
        saveRoleValue(roleId, grade);
    }

    /**
     * Reads a whole login reply: the role record, then game data, skill config, a loaded id list,
     * two slot tables, equip types, unit stats, a byte-counted run of pages, the entry table,
     * cities, two flags and the soldier slot data. Each step consumes its part of the same stream,
     * so the calls must stay in this order.
     */
    public static void loadAll(String key) {
        loadFull(key);
        GameData.loadGameData(key);
        CityBattleScreen.loadSkillConfig(key);
        // count is a signed byte; loadedIds is replaced with exactly that many shorts.
        byte count = BaseIO.readByte(key);
        AwardPanel.loadedIds = new short[count];
        for (int i = 0; i < count; i++)
            AwardPanel.loadedIds[i] = BaseIO.readShort(key);
        AwardPanel.loadSlotTables(0, key);
        AwardPanel.loadSlotTables(1, key);
        AwardPanel.loadEquipTypes(key);
        UnitTable.readStatTable(key);
        byte pageCount = BaseIO.readByte(key);
        // the reply holds all the role's generals: the tables hold no other role's (a second login
        // of the session, from the help menu's "log in", would add to the first role's)
        AwardPanel.clearLists();
        for (int i = 0; i < pageCount; i++) {
            AwardPanel.loadPages(key);
        }
        AwardPanel.loadEntryTable(key);
        CityData.loadCities(key);
        CityBattleScreen.flagF = BaseIO.readBoolean(key);
        CityBattleScreen.flagG = BaseIO.readBoolean(key);
        // the soldier types each barracks kind trains, in rank order (BuildPage.layoutMilitiaPanel
        // lists them); the research and speed-up replies send the table again as it changes
        valneRen.game.SoldierData.BagConfig.loadSlotData(key);
        boolean loginFlag = LoginScreen.loginFlag;
        // The login flag is cleared once the reply has been read through to its end.
        LoginScreen.loginFlag = false;
    }

    // 简要读取
    public static void loadBrief(String key) {
        // Reads a resource snapshot: totals, hourly rates, caps and two CityBattleScreen stats.
        // Unlike loadState and loadFull it leaves lastCollectA and lastCollectB as they were, so
        // updateAccumulators keeps measuring from the earlier collect times on top of the new
        // totals.
        accumA = BaseIO.readLong(key);
        accumB = BaseIO.readLong(key);
        rateA = BaseIO.readInt(key);
        rateB = BaseIO.readInt(key);
        capA = BaseIO.readLong(key);
        capB = BaseIO.readLong(key);
        CityBattleScreen.roleStatA = BaseIO.readLong(key);
        CityBattleScreen.roleStatB = BaseIO.readLong(key);
    }

    /**
     * Set by loadFull; it keys the grade written by saveRoleValue and setGrade.
     */
    public static long roleId;

    // 按每小时产量累加
    public static void updateAccumulators() {
        // Adds production for elapsed time to accumA and accumB from the hourly rates and
        // millisecond timestamps. A zero timestamp, as after reset, is set to now first, so that
        // call adds nothing.
        long now = PageMain.getCurTime();
        if (lastCollectA == 0)
            lastCollectA = now;
        if (lastCollectB == 0)
            lastCollectB = now;
        // Whole units only, computed as long because the elapsed time is long: e.g. rateA 1000
        // over 5 minutes gives 1000 * 300000 / 3600000 = 83, and the leftover third of a unit is
        // lost because lastCollectA then moves to now.
        int gained = (int) (rateA * (now - lastCollectA) / 3600000L);
        // While less than one unit has built up the timestamp stays put, so slow rates still
        // accrue: rateA 1 gives 0 after 30 minutes and 1 after 60.
        if (gained >= 1) {
            accumA += gained;
            lastCollectA = now;
        }
        gained = (int) (rateB * (now - lastCollectB) / 3600000L);
        if (gained >= 1) {
            accumB += gained;
            lastCollectB = now;
        }
    }

    /**
     * Millisecond times of the last accrual; 0 means unset and is filled in by the next
     * updateAccumulators.
     */
    public static long lastCollectA = 0;
    public static long lastCollectB = 0;

    /**
     * Parallel arrays: roleValues[i] is the stored value for roleIds[i]; both are null until the
     * first saveRoleValue, which always replaces them together.
     */
    public static long[] roleIds;
    public static int[] roleValues;

    // 保存角色ID对应的值并写入RMS
    public static void saveRoleValue(long id, int value) {
        // Updates the value of an id already present, or appends a new pair by copying both arrays
        // into ones a slot longer; e.g. ids {7} with a new id 9 become {7, 9}. The whole table is
        // then written as an int count followed by long and int pairs, replacing the stored copy.
        int count = (roleIds == null) ? 0 : roleIds.length;
        int found = -1;
        for (int i = 0; i < count; i++) {
            if (roleIds[i] == id) {
                found = i;
                break;
            }
        }
        if (found >= 0 && found < count) {
            roleValues[found] = value;
        } else {
            int newCount = count + 1;
            long[] newIds = new long[newCount];
            int[] newValues = new int[newCount];
            for (int i = 0; i < newCount; i++) {
                if (i == count) {
                    newIds[i] = id;
                    newValues[i] = value;
                } else {
                    newIds[i] = roleIds[i];
                    newValues[i] = roleValues[i];
                }
            }
            roleIds = newIds;
            roleValues = newValues;
        }
        int total = (roleIds == null) ? 0 : roleIds.length;
        BaseIO.openDos("RMS_ROLES_INFO_RY");
        BaseIO.writeInt("RMS_ROLES_INFO_RY", total);
        for (int i = 0; i < total; i++) {
            BaseIO.writeLong("RMS_ROLES_INFO_RY", roleIds[i]);
            BaseIO.writeInt("RMS_ROLES_INFO_RY", roleValues[i]);
        }
        // The bytes are taken from the output stream before it is closed, then stored as record 1
        // between opening and closing the record store of the same name.
        byte[] data = BaseIO.dos2DataArray("RMS_ROLES_INFO_RY");
        BaseIO.closeDos("RMS_ROLES_INFO_RY");
        BaseIO.openRms("RMS_ROLES_INFO_RY");
        BaseIO.setRecord("RMS_ROLES_INFO_RY", 1, data);
        BaseIO.closeRms("RMS_ROLES_INFO_RY");
    }

    /**
     * Same rule as loadState's type 0: the change is saved only when the old grade was nonzero and
     * differs, e.g. 0 to 3 is not saved, 3 to 4 is. The field holds newGrade narrowed to a byte,
     * while the int as passed is what gets saved.
     */
    public static void setGrade(int newGrade) {
        byte oldGrade = grade;
        grade = (byte) newGrade;
        if (oldGrade != 0 && oldGrade != grade)
            saveRoleValue(roleId, newGrade);
    }

    /**
     * Running resource totals, replaced by the load methods and increased by updateAccumulators.
     */
    public static long accumA, accumB;
    public static long extraTime;
    public static int vipLevel;
    public static short flagBits;

    /**
     * A grade of 0 counts as not yet known for the save rules in loadState and setGrade.
     */
    public static byte grade, region;
    public static int slotCount;
    public static long expireTime, prevValue, lastTime, bonusB, capA, capB;
    public static int stage, mode, tier, power;
    public static byte rank;
    /** The role's office (官职), not a city: CountryData.getCountryName names it, findCityIndex finds its group. */
    public static short cityId;
    public static boolean roleFlag;
    public static String tag;

    /**
     * Hourly production rates that updateAccumulators turns into whole units.
     */
    public static int rateA, rateB;
    /**
     * Whenever limitA is read from a reply it is also copied into CityBattleScreen.gold and
     * CityBattleScreen.available.
     */
    public static long limitA;
    /** Role data changed since it was last shown (set by the login flow). */
    public static boolean dirty;
    /** Award value of the role info reply. */
    public static short awardValue;
    /** Name of the role's base, from the rename reply. */
    public static String baseName;

    static {
        // Registers six localized labels with CityBattleScreen under fixed ids when the class
        // loads, and starts tag as an empty string so getTag returns a non-null value before any
        // update sets it.
        CityBattleScreen.localize(434, "di_游民", null);
        CityBattleScreen.localize(435, "di_国民", null);
        CityBattleScreen.localize(2206, "di_官员", null);
        CityBattleScreen.localize(2207, "di_大臣", null);
        CityBattleScreen.localize(381, "di_丞相", null);
        CityBattleScreen.localize(2208, "di_国主", null);
        tag = "";
    }

    /** The role's head icon: the id held in flagBits (getFlagBits). */
    public static short getHeadIcon() {
        return getFlagBits();
    }

    /** Whether the role page shows its seventh tab, the commander mansion's. */
    public static boolean hasExtraTab = true;
}
