package app.ui;

import app.house.AwardPanel;
import layout.Align;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.ArmyListPage;
import valneRen.game.AttackPanel;
import valneRen.game.BattlePage;
import valneRen.game.BuildPage;
import valneRen.game.ChatPanel;
import valneRen.game.CityMap;
import valneRen.game.CountryPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GameTimer;
import valneRen.game.TopListPage;
import valneRen.gameHD.RolePanel;

/**
 * Static state and actions for the city battle screen. Fields named loaded* or read by
 * loadSaveData and loadHeader are staging copies, and copyState moves them into the fields that
 * dispatchStep and the layout read.
 */
public class CityBattleScreen {

    public static int[][] cellTable;
    public static int cellCount;
    public static String[] entryNames;
    public static int[] cellValues;
    public static boolean cellsReady;
    public static int cellIndex;
    public static int[][] rowTable;
    public static int rowCount;
    public static short[] rowOffsets;
    public static int[] rowValues;
    public static int rowIndex;
    public static long rowTime;
    public static short[] rowBounds;
    public static int[][] columnTable;
    public static int columnCount;
    public static short[] columnOffsets;
    public static int modeCode;
    public static long columnTime;
    public static short[] columnBounds;
    public static int[] slotIds;
    public static int slotCount;
    public static short[] slotBounds;
    public static String dataKey;
    public static int slotIndex;
    public static int activeIndex = -1;
    public static int listCount;
    public static byte[] flagBytes;
    public static long loadTime;
    public static short[] listBounds;
    public static int cityResultMode;
    public static int listIndex;
    public static long lastInputTime;
    public static long[][] dataLongs;
    public static int currentSlot;
    public static String currentKey;
    public static String[] serverUrls;
    public static int countA;
    public static String[] headerKeys;
    public static String activeUrl;
    public static long[] keyValues;
    public static long cooldownEnd;
    public static short[] idKeys;
    public static int menuIndex;
    public static short[] pairKeys;
    public static int[] menuValues;
    public static int menuCount;
    public static short[] pairValues;
    public static long cancelTime;
    public static int[] dataInts;
    public static short[] menuBounds;
    public static int[][] effectCodes;
    public static byte[] costs;
    public static short[] itemBounds;
    public static String itemText;
    public static int[][] effectArgs;
    public static short[] itemOffsets;
    public static int[] shownScores;
    public static int[][] sizeTable;
    public static int shownDrumTotal;
    public static String[][] labelTable;
    public static int boxLevel;
    public static int[][] taskRewards;
    public static byte[] itemFlags;
    public static int currentPage;
    public static int activeTabCount;
    public static byte[] itemTypes;
    public static int attackMode;
    public static int choiceMode;
    public static boolean[] cacheDirty;
    public static int count;
    public static short[] panelRect;
    public static short[] shortBuffer;
    public static String cityName;
    public static int[] pointerRect;
    public static int costCursor;
    public static String cityInfo;
    public static int currentStep;
    public static int colCount;
    public static boolean[] activeFlags;
    public static String currentTitle;
    public static long requestTime;
    public static int clipTop;
    public static byte viewMode;
    public static String[] nameList;
    public static String currentSubtitle;
    public static int netRequestState;
    public static int[] buttonInfo;
    public static String defaultLabel = "";
    public static boolean badgeShown;
    public static int bestCount;
    public static boolean drumOpen;
    public static String emptyText = "";
    public static int state;
    public static short[] dialogRect;
    public static long drumStartTime;
    public static short dataVersion;
    public static int selectedIndex;
    public static int cityId;
    public static short[] contentRect;
    public static long drumEndTime;
    public static byte[][] byteKeys;
    public static int[] rewardIds;
    public static int columnWidth;
    public static short[] resultIds;
    public static int[][] dropCountsAlt;
    public static String messageText;
    public static int[] rewardCounts;
    public static String hintText;
    public static int[] resultCounts;
    public static String noticeText;
    public static int[] rewardFlags;
    public static String headerText;
    public static String[] gainLabels;
    public static long[][] idTable;
    public static String infoText;
    public static int infoIndex;
    public static int activeSlotIndex = -1;
    public static String[] rewardNames;
    public static long lastTick2;
    public static short[] cellBounds;
    public static int mode;
    public static int optionCode;
    public static int[] slotCounts2;
    public static String currentKey2;
    public static short[] confirmRect;
    public static short[] lineBounds;
    public static int[] cityScores;
    public static short[] cancelRectB;
    public static String menuTitle;
    public static int drumTotal;
    public static String nameText;
    public static int loadedBoxLevel;
    public static short[][] rowPositions;
    public static String optionText;
    public static int pageIndex;
    public static short panelCenterX;
    public static boolean pending;
    public static int loadedCount;
    public static int rollStep;
    public static byte[] flags2;
    public static String descriptionText;
    public static String effectTitle;
    public static int[] resultValues;
    public static int resultIndex;
    public static String[][] labelTexts;
    public static short[] sizeBounds;
    public static String loadedTitle;
    public static boolean showDetails;
    public static int scrollIndex;
    public static byte[] tabFlags;
    public static String subtitle;
    public static short[][] unitRects;
    public static boolean showBadge;
    public static String[][] detailNames;
    public static long[] slotTimes;
    public static short[][] labelFirstValues;
    public static int loadedState;
    public static int bannerState;
    public static String[][] descGrid;
    public static boolean closing;
    public static short[] stateCodes;
    public static short[][] labelSecondValues;
    public static long startTime;
    public static int loadedCityId;
    public static long animStartTime;
    public static byte[] coreLevels;
    public static int[] entryIds;
    public static String lastKey = "";
    public static int[] entryKinds;
    public static int[] entryFlags2;
    public static byte[] coreTotals;
    /**
     * Entry 8 is the one dispatchStep step 6 stores into optionCode. The -1 entries at both ends
     * sit in a fixed position, so the table must not be reordered.
     */
    public static final int[] optionCodes = {-1, 13119, 13118, 13117, 13114, 13115, 13116, 13116, 4180, -1};
    public static int activeSlot = -1;

    /**
     * Runs the action for one step code and records it in currentStep. Every path returns -1,
     * including step 7's early return, and unknown codes do nothing.
     */
    public static int dispatchStep(int step) {
        currentStep = step;

        if (currentStep == 1) {
            long userId = 0;
            // The single reward section has an empty header and user id 0. Each reward list is
            // wrapped as the only row of its two-dimensional argument, so the four lists must be
            // index-aligned with each other.
            String title = android.support.v13.app.a_2.k("= ", CityBattleScreen.localize(2425, "di_奖励", null), " =");
            String[] header;

            int[] rewardIds;
            int[] rewardCounts;
            int[] rewardFlags;
            String[] rewardNames;
            header = new String[1];
            header[0] = "";

            rewardIds = CityBattleScreen.rewardIds;
            rewardCounts = CityBattleScreen.rewardCounts;
            rewardFlags = CityBattleScreen.rewardFlags;
            rewardNames = CityBattleScreen.rewardNames;

            int[][] allGids = new int[][] { rewardIds };
            int[][] allAmounts = new int[][] { rewardCounts };
            int[][] allHoles = new int[][] { rewardFlags };
            String[][] allErrors = new String[][] { rewardNames };
            AwardPanel.setChallengeData(userId, title, -1, header, allGids, allAmounts, allHoles, allErrors);
            AwardPanel.showAwardPanel(0, 0, scriptAPI.baseAPI.BaseUtil.getScreenW(), scriptAPI.baseAPI.BaseUtil.getScreenH(), true);
        } else if (currentStep == 2) {
            DrawHelper.showWaiting(localize(219, "di_请求中", null));
            DrawHelper.cancelable = false;
            // currentPage is the only value sent with the request. It must be set, normally by
            // copyState, before this step runs.
            int roleId = currentPage;
            long now = scriptAPI.baseAPI.BaseUtil.getCurTime();
            cooldownEnd = 0;
            // The same stream name is used to open, write, extract and close. A mismatch would
            // send a body that was never written.
            scriptAPI.baseAPI.BaseIO.openDos("REQ_GGZJ_CONFIRM");
            scriptAPI.baseAPI.BaseIO.writeInt("REQ_GGZJ_CONFIRM", roleId);
            byte[] body = scriptAPI.baseAPI.BaseIO.dos2DataArray("REQ_GGZJ_CONFIRM");
            scriptAPI.baseAPI.BaseIO.closeDos("REQ_GGZJ_CONFIRM");
            // The body is handed to registerPending under its own code. requestTime is stamped
            // only after that, so reply timing counts from registration.
            registerPending((short) 25618, body);
            requestTime = scriptAPI.baseAPI.BaseUtil.getCurTime();
        } else if (currentStep == 4) {
            // nothing to do for this step
        } else if (currentStep == 5) {
            GameData.openDetail(0L);
        } else if (currentStep == 6) {
            String uServerAddress = CityBattleScreen.currentTitle;
            long iSrcStationId = RoleData.roleId;
            int iDstAreaId = CityBattleScreen.optionCodes[8];
            String passportStr = CityBattleScreen.currentSubtitle;
            int pasN = 0;

            int attackType = 21;

            CityBattleScreen.bestCount = pasN;
            CityBattleScreen.hintText = uServerAddress;
            CityBattleScreen.headerText = passportStr;
            CityBattleScreen.lastTick2 = iSrcStationId;
            CityBattleScreen.optionCode = iDstAreaId;
            AttackPanel.openExpeditionForm(attackType, -1);
            AttackPanel.ready = false;

            // Step 6 layout uses a 25 px side inset and the title height at the top. The bottom
            // leaves one button height plus 25 px for the footer buttons.
            int w = DrawHelper.buttonHeight(40);
            CityBattleScreen.dialogRect = GameDialogUi.computeLayout();
            short[] tmp4 = new short[4];
            {
            tmp4[0] = (short) (CityBattleScreen.dialogRect[0] + 25);
            tmp4[1] = (short) (CityBattleScreen.dialogRect[1] + GameDialogUi.titleHeight);
            tmp4[2] = (short) (CityBattleScreen.dialogRect[2] - 25 - 25);
            tmp4[3] = (short) (CityBattleScreen.dialogRect[3] - GameDialogUi.titleHeight - (w + 25));
            }
            CityBattleScreen.contentRect = tmp4;

            // Two columns share the inner width with a 10 px gap. For a dialog 460 wide this gives
            // (460 - 50 - 10) / 2 = 200 per column.
            CityBattleScreen.columnWidth = ((CityBattleScreen.dialogRect[2] - 25 - 25 - 10) / 2);
            int wB = DrawHelper.buttonWidth(40);
            int hB = DrawHelper.buttonHeight(40);
            int footerY = LayoutMath.alignEnd(CityBattleScreen.dialogRect[1], CityBattleScreen.dialogRect[3], -15, hB);
            short[] tmp5b = new short[5];
            {
            tmp5b[0] = (short) (CityBattleScreen.dialogRect[0] + 25);
            tmp5b[1] = (short) footerY;
            tmp5b[2] = (short) wB;
            tmp5b[3] = (short) hB;
            // The fifth element is 25 + 15 = 40, the same for both buttons.
            tmp5b[4] = (short) (25 + 15);
            }
            CityBattleScreen.confirmRect = tmp5b;

            short[] tmp5c = new short[5];
            {
            // The cancel button is aligned to the right edge with a 25 px inset, mirroring the
            // confirm button's left inset.
            tmp5c[0] = (short) LayoutMath.alignEnd(CityBattleScreen.dialogRect[0], CityBattleScreen.dialogRect[2], -25, wB);
            tmp5c[1] = (short) LayoutMath.alignEnd(CityBattleScreen.dialogRect[1], CityBattleScreen.dialogRect[3], -15, hB);
            tmp5c[2] = (short) wB;
            tmp5c[3] = (short) hB;
            tmp5c[4] = (short) (25 + 15);
            }
            CityBattleScreen.cancelRectB = tmp5c;

            CityBattleScreen.activeSlot = -1;
            AttackPanel.expanded = false;
        } else if (currentStep == 8) {
            DrawHelper.showWaiting(localize(219, "di_请求中", null));
            DrawHelper.cancelable = false;
            int roleId = currentPage;
            long now = scriptAPI.baseAPI.BaseUtil.getCurTime();
            lastInputTime = 0;
            scriptAPI.baseAPI.BaseIO.openDos("REQ_GGZJ_GO");
            scriptAPI.baseAPI.BaseIO.writeInt("REQ_GGZJ_GO", roleId);
            byte[] body = scriptAPI.baseAPI.BaseIO.dos2DataArray("REQ_GGZJ_GO");
            scriptAPI.baseAPI.BaseIO.closeDos("REQ_GGZJ_GO");
            registerPending((short) 25617, body);
            requestTime = scriptAPI.baseAPI.BaseUtil.getCurTime();
        } else if (currentStep == 7) {
            // first battle of type 7, or 0 when there is none
            long g = 0;
            // BattleData.types is indexed in parallel with the id array and must be at least as
            // long.
            long[] pos = BattleData.getIds();
            for (int i = 0; i < pos.length; i++) {
                if (BattleData.types[i] == 7) {
                    g = pos[i];
                    break;
                }
            }

            GameTimer.battleId = g;
            GameTimer.step = 0;
            // Input state and press time are cleared after the timer is switched, so a touch still
            // held from this screen is not read by the next one.
            GameTimer.setState(1);
            scriptAPI.baseAPI.BaseInput.clearState();
            DrawHelper.pressTime = 0L;
            return -1;
        } else if (currentStep == 9) {

            GameData.openTab(38, 1);

        } else if (currentStep == 10) {
            DrawHelper.showWaiting(localize(219, "di_请求中", null));
            DrawHelper.cancelable = false;
            int roleId = currentPage;
            long now = scriptAPI.baseAPI.BaseUtil.getCurTime();
            cancelTime = 0;
            scriptAPI.baseAPI.BaseIO.openDos("REQ_GGZJ_CANCLE");
            scriptAPI.baseAPI.BaseIO.writeInt("REQ_GGZJ_CANCLE", roleId);
            byte[] body = scriptAPI.baseAPI.BaseIO.dos2DataArray("REQ_GGZJ_CANCLE");
            scriptAPI.baseAPI.BaseIO.closeDos("REQ_GGZJ_CANCLE");
            registerPending((short) 25619, body);
            requestTime = scriptAPI.baseAPI.BaseUtil.getCurTime();
        } else if (currentStep == 11) {
            ArmyListPage.open();
        } else if (currentStep == 12) {
                ChatPanel.layoutForm(0);
                // mode is set before layoutSkillSlot because that call reads ChatPanel.mode.
                ChatPanel.mode = 2;

            {
                layoutSkillSlot(ChatPanel.chatListKey, ChatPanel.mode);

            }
        } else if (currentStep == 13) {
            CityMap.refreshMap();
            PageMain.setStatus(6);
        } else if (currentStep == 14) {
            requestNetData();
        } else if (currentStep == 15) {

            BattlePage.active = false;
            // The current status is saved as the temporary status before the battle page is
            // entered, so it can be restored when that page is left.
            PageMain.setTempStatus(PageMain.getStatus());
            BattlePage.enterPage(4);
        } else if (currentStep == 16) {

            PageMain.setStatus(15);

            AttackPanel.initLayout2();
            // keyValues must hold at least one entry. Its first value supplies both map
            // coordinates.
            AttackPanel.showPage(2, CityData.getX(keyValues[0]), CityData.getY(keyValues[0]));

        } else if (currentStep == 17) {

            RolePanel.activeTab = 6;
            RolePanel.reset();

            setScrollPos("roleMainlablepanel", 6);
            PageMain.setStatus(75);
        } else if (currentStep == 18) {
            ButtonDrawer.open(0);
        } else if (currentStep == 19) {
            long g = AttackPanel.lastTick;
            // A lastTick of -1 means no city is selected. The code then falls back to
            // resolveCityId(0) and refreshes that city's rewards before entering.
            if (g == -1) {
                g = resolveCityId(0);
                BuildPage.refreshRewards(g);
            }
            PageMain.setStatus(15);
            AttackPanel.enterPage(g);
        } else if (currentStep == 20) {
            TopListPage.initLayout();
            TopListPage.openTopList(5);
        }

        return -1;
    }

    /**
     * Reads a result block whose layout depends on its leading mode byte. Mode -2 carries two
     * longs that are read and discarded so the stream stays in step. Mode 1 carries a
     * length-prefixed int list, a drum total and a record. Any other mode carries nothing more.
     */
    public static void loadSaveData(String loadKey) {
        CityBattleScreen.loadTime = scriptAPI.baseAPI.BaseUtil.getCurTime();
        CityBattleScreen.cityResultMode = scriptAPI.baseAPI.BaseIO.readByte(loadKey);
        if (CityBattleScreen.cityResultMode == -2) {
            scriptAPI.baseAPI.BaseIO.readLong(loadKey);
            scriptAPI.baseAPI.BaseIO.readLong(loadKey);
        } else if (CityBattleScreen.cityResultMode == 1) {
            int len = scriptAPI.baseAPI.BaseIO.readInt(loadKey);
            // A negative length read here makes the array allocation throw.
            CityBattleScreen.cityScores = new int[len];
            for (int i = 0; i < len; i++) {
                int v = scriptAPI.baseAPI.BaseIO.readInt(loadKey);
                CityBattleScreen.cityScores[i] = v;
            }

            CityBattleScreen.drumTotal = scriptAPI.baseAPI.BaseIO.readInt(loadKey);
            loadRecord(loadKey);
        }
    }

    public static void resetTimer() {
        CityBattleScreen.bannerState = 2;
        CityBattleScreen.animStartTime = scriptAPI.baseAPI.BaseUtil.getCurTime();
    }

    public static void setFlag(String key, boolean value) {
        // Keys that are not found are ignored.
        int i = indexOfKey(key);
        if (i >= 0) {
            CityBattleScreen.cacheDirty[i] = value;
        }
    }

    /**
     * Returns null when the id at idTable[r][c] has no award log entry. r and c must be in range.
     */
    public static int[] getItemArray(int r, int c) {
        int k = AwardPanel.indexOfLogId(CityBattleScreen.idTable[r][c]);
        if (k >= 0) {
            return AwardPanel.entryCounts[k];
        }
        return null;
    }

    public static int findIdByKey(long key) {
        // Only dataInts is checked for null. dataLongs[2] must exist and be index-aligned with
        // dataInts. A miss returns 0, which cannot be told apart from a stored 0.
        if (CityBattleScreen.dataInts != null) {
            for (int i = 0; i < CityBattleScreen.dataLongs[2].length; i++) {
                if (CityBattleScreen.dataLongs[2][i] == key) {
                    return CityBattleScreen.dataInts[i];
                }
            }
        }

        return 0;
    }

    public static int indexOfShort(short code) {
        // A null stateCodes counts as empty, so the result is -1.
        int len = CityBattleScreen.stateCodes == null ? 0 : CityBattleScreen.stateCodes.length;
        for (int i = 0; i < len; i++) {
            if (code == CityBattleScreen.stateCodes[i]) {
                return i;
            }
        }
        return -1;
    }

    public static void setupLayout(int part) {
        CityBattleScreen.activeTabCount = part;

        if (CityBattleScreen.activeTabCount == 1) {
            String key = CityBattleScreen.headerKeys[CityBattleScreen.costCursor];
            CountryPage.buildIlluPage(key);
        } else if (CityBattleScreen.activeTabCount == 2) {
            CityBattleScreen.choiceMode = 0;

            // colCount and clipTop take the screen width and height here.
            CityBattleScreen.colCount = scriptAPI.baseAPI.BaseUtil.getScreenW();
            CityBattleScreen.clipTop = scriptAPI.baseAPI.BaseUtil.getScreenH();

            int w0 = scriptAPI.baseAPI.BaseRes.getResWidth(12953, 0);
            int h0 = scriptAPI.baseAPI.BaseRes.getResHeight(12953, 0);
            // The panel is centred on screen. A screen 800 wide with an image 600 wide gives wA =
            // 100.
            int wA = (CityBattleScreen.colCount - w0) / 2;
            int hA = (CityBattleScreen.clipTop - h0) / 2;
            CityBattleScreen.panelRect = new short[] { (short) wA, (short) hA, (short) w0, (short) h0 };
            CityBattleScreen.panelCenterX = (short) (w0 / 2 + wA);

            int wB = scriptAPI.baseAPI.BaseRes.getResWidth(12952, 0);
            int hB = scriptAPI.baseAPI.BaseRes.getResHeight(12952, 0);
            CityBattleScreen.pointerRect = new int[] {
                    Align.center(CityBattleScreen.panelRect[2], wB, 2, CityBattleScreen.panelRect[0]),
                    Align.center(CityBattleScreen.panelRect[3], hB, 2, CityBattleScreen.panelRect[1]),
                    wB, hB
            };

            // Eight rows share the panel height minus 180 px of top and bottom margin. A height of
            // 500 gives rows of (500 - 180) / 8 = 40.
            int rows = (h0 - 160 - 20) / 8;

            CityBattleScreen.rowPositions = new short[8][2];
            for (int i = 0; i < 8; i++) {
                // Odd rows are indented 10 px more than even ones. With wA = 100, x alternates
                // between 180 and 190.
                int off = (i % 2 == 1) ? 20 : 10;
                CityBattleScreen.rowPositions[i] = new short[] {
                    (short) (wA + 70 + off),
                    (short) (i * rows + (hA + 80))
                };
            }

            int wC = scriptAPI.baseAPI.BaseRes.getResWidth(10266, 0);
            int hC = scriptAPI.baseAPI.BaseRes.getResHeight(10266, 0);
            int dx = LayoutMath.alignCenter(wA, w0, wC, -50);
            int dy = hA + 12;
            CityBattleScreen.buttonInfo = new int[] {
                    dx,
                    dy,
                    wC, hC,
                    10266,
                    10352
            };
            // Opening this tab clears the roll, drum and result state, so nothing from a previous
            // roll stays visible.
            CityBattleScreen.slotTimes = new long[20];
            CityBattleScreen.closing = false;

            CityBattleScreen.rollStep = 0;
            CityBattleScreen.cellBounds = null;
            CityBattleScreen.slotCounts2 = null;
            CityBattleScreen.resultIds = new short[0];
            CityBattleScreen.resultCounts = new int[0];
            CityBattleScreen.gainLabels = new String[0];
            CityBattleScreen.drumOpen = false;
            CityBattleScreen.drumStartTime = 0;
            CityBattleScreen.drumEndTime = 0;
        } else if (CityBattleScreen.activeTabCount == 3) {
            String name = CityBattleScreen.localize(3362, "di_概率说明", null);
            // All five tables are indexed by costCursor, which must be in range for each of them.
            int[] rates = CityBattleScreen.effectCodes[CityBattleScreen.costCursor];
            int[] rateNorm = CityBattleScreen.effectArgs[CityBattleScreen.costCursor];
            int[] intensity = CityBattleScreen.taskRewards[CityBattleScreen.costCursor];
            int[] title = CityBattleScreen.sizeTable[CityBattleScreen.costCursor];
            String[] items = CityBattleScreen.labelTable[CityBattleScreen.costCursor];
            setAwardPanel(name, "", rates, rateNorm, intensity, title, items);
        }
    }

    public static void loadHeader(String loadKey) {
        CityBattleScreen.lastInputTime = scriptAPI.baseAPI.BaseUtil.getCurTime();
        CityBattleScreen.currentSlot = scriptAPI.baseAPI.BaseIO.readInt(loadKey);
        CityBattleScreen.currentKey = scriptAPI.baseAPI.BaseIO.readUTF(loadKey);
        loadRecord(loadKey);
        // countA is assigned after loadRecord, so it takes whatever pageIndex holds once the
        // record is read.
        CityBattleScreen.countA = CityBattleScreen.pageIndex;
    }

    public static void copyState() {
        // shownScores and cityScores now refer to the same array, and the reward arrays below are
        // shared in the same way. Later writes to either name are seen through both.
        int[] scores = CityBattleScreen.shownScores = CityBattleScreen.cityScores;
        CityBattleScreen.shownDrumTotal = CityBattleScreen.drumTotal;
        CityBattleScreen.boxLevel = CityBattleScreen.loadedBoxLevel;
        CityBattleScreen.currentPage = CityBattleScreen.pageIndex;
        // This throws if cityScores is null or pageIndex is outside it.
        CityBattleScreen.attackMode = scores[CityBattleScreen.currentPage];
        CityBattleScreen.count = CityBattleScreen.loadedCount;
        CityBattleScreen.cityName = CityBattleScreen.descriptionText;
        CityBattleScreen.cityInfo = CityBattleScreen.effectTitle;
        CityBattleScreen.currentTitle = CityBattleScreen.loadedTitle;
        CityBattleScreen.currentSubtitle = CityBattleScreen.subtitle;
        CityBattleScreen.badgeShown = CityBattleScreen.showBadge;
        CityBattleScreen.state = CityBattleScreen.loadedState;
        CityBattleScreen.cityId = CityBattleScreen.loadedCityId;
        CityBattleScreen.rewardIds = CityBattleScreen.entryIds;
        CityBattleScreen.rewardCounts = CityBattleScreen.entryKinds;
        CityBattleScreen.rewardFlags = CityBattleScreen.entryFlags2;
        CityBattleScreen.rewardNames = CityBattleScreen.entryNames;
        CityBattleScreen.mode = CityBattleScreen.modeCode;
        CityBattleScreen.currentKey2 = CityBattleScreen.dataKey;
    }

    public static void addEntry(String key, String value) {
        int i = findKeyIndex(key);
        if (i < 0) {
            return;
        }

        // Plain entries are accepted only for keys whose flag is 0. Keys with flag 1 go through
        // addEntryWithValues.
        if (CityBattleScreen.flags2[i] != 0) {
            return;
        }

        if (CityBattleScreen.labelTexts[i] == null) {
            CityBattleScreen.labelTexts[i] = new String[50];
        }

        // Each key holds at most 50 texts. A value that arrives when all slots are full is dropped
        // without notice.
        for (int j = 0; j < CityBattleScreen.labelTexts[i].length; j++) {
            if (CityBattleScreen.labelTexts[i][j] == null) {
                CityBattleScreen.labelTexts[i][j] = value;
                return;
            }
        }
    }

    public static int[] getSlotCounts(int r, int c) {
        int k = AwardPanel.indexOfLogId(CityBattleScreen.idTable[r][c]);
        if (k >= 0) {
            return AwardPanel.cellSizes[k];
        }
        return null;
    }

    public static String buildPasswordUrl() {
        if (CityBattleScreen.activeUrl == null) {
            CityBattleScreen.activeUrl = CityBattleScreen.serverUrls[0];
        }
        String url = CityBattleScreen.activeUrl;
        if (url.startsWith("http://")) {
            url = url.substring("http://".length(), url.length());
        }
        if (!url.endsWith("/")) {
            url = android.support.v13.app.a_2.i(url, "/");
        }

        url = android.support.v13.app.a_2.i(url, "system/user/password.action");
        return url;
    }

    public static boolean canUpgrade(int index) {
        int maxCore = CityBattleScreen.coreTotals[index];
        int currentCore = CityBattleScreen.coreLevels[index];
        int dataLevel = CityBattleScreen.dataVersion;
        // Both the total and dataVersion must be positive, which also guards the division below.
        if (maxCore <= 0 || dataLevel <= 0) {
            return false;
        }

        // A total that is not an exact multiple of dataVersion never allows an upgrade.
        if (maxCore % dataLevel != 0) {
            return false;
        }
        // For a total of 30 and dataVersion 10, the cap is 3, so levels 0 to 2 may upgrade if they
        // are also under the costs cap.
        int maxPlayerLevel = maxCore / dataLevel;
        int i = indexOfCode(CityBattleScreen.stateCodes[index]);
        // An unknown state code gives a cap of 0, which blocks the upgrade.
        int maxLevel = i >= 0 ? CityBattleScreen.costs[i] : 0;

        if (maxPlayerLevel > currentCore && currentCore < maxLevel) {
            return true;
        }
        return false;
    }

    /**
     * netRequestState records the branch taken. 0 means the internal info was requested, 1 means
     * the role page was opened instead, 2 means the script was requested and 3 means drop info was
     * requested. The waiting dialog is shown only for 0 and 2.
     */
    public static void requestNetData() {
        boolean turnToPage = false;
        if (AwardPanel.idList2 == null) {
            CityBattleScreen.netRequestState = 0;
            DrawHelper.showWaiting(CityBattleScreen.localize(53, "di_联网数据请求", null));
            DrawHelper.cancelable = false;

            AwardPanel.requestInternalInfo();
        } else {
            short count = AwardPanel.itemIdOf(AwardPanel.typeThree);

            // The role page on tab 5 is shown only when the type-three count is 0 and its flag
            // exceeds the type-one id. No request is sent in that case.
            if (count == 0 && AwardPanel.findFlagById(AwardPanel.typeThree) > AwardPanel.itemIdOf(AwardPanel.typeOne)) {
                RolePanel.activeTab = 5;
                RolePanel.reset();

                setScrollPos("roleMainlablepanel", 5);
                PageMain.setStatus(75);
                turnToPage = true;
                CityBattleScreen.netRequestState = 1;
            }

            if (!turnToPage) {
                if (AwardPanel.idList == null) {
                    DrawHelper.showWaiting(CityBattleScreen.localize(53, "di_联网数据请求", null));
                    DrawHelper.cancelable = false;

                    AwardPanel.requestInternalScript();

                    CityBattleScreen.netRequestState = 2;
                } else {
                    AwardPanel.requestDropInfo();
                    CityBattleScreen.netRequestState = 3;
                }
            }
        }
    }

    public static void syncSaveData(String saveKey) {
        GameData.readData(saveKey);
    }

    public static void addEntryWithValues(String key, String value, int a, int b) {
        int i = findKeyIndex(key);
        // Only keys with flag 1 take entries that carry values.
        if (i < 0 || CityBattleScreen.flags2[i] != 1) {
            return;
        }

        // The text array and both value arrays are filled at the same index and are allocated
        // together. The two values are cut to short.
        if (CityBattleScreen.labelTexts[i] == null) {
            CityBattleScreen.labelTexts[i] = new String[50];
            CityBattleScreen.labelFirstValues[i] = new short[50];
            CityBattleScreen.labelSecondValues[i] = new short[50];
        }

        for (int j = 0; j < CityBattleScreen.labelTexts[i].length; j++) {
            if (CityBattleScreen.labelTexts[i][j] == null) {
                CityBattleScreen.labelTexts[i][j] = value;
                CityBattleScreen.labelFirstValues[i][j] = (short) a;
                CityBattleScreen.labelSecondValues[i][j] = (short) b;
                return;
            }
        }
    }

    public static short[] getNodeArray(int r, int c) {
        int k = AwardPanel.indexOfLogId(CityBattleScreen.idTable[r][c]);
        if (k >= 0) {
            return AwardPanel.entryValues2[k];
        }
        return null;
    }

    /**
     * byteKeys holds bytes, so keys outside -128..127 never match. A miss returns 0.
     */
    public static int findValueByByte(int index, int key) {
        for (int i = 0; i < CityBattleScreen.byteKeys[index].length; i++) {
            if (CityBattleScreen.byteKeys[index][i] == key) {
                return CityBattleScreen.dropCountsAlt[index][i];
            }
        }

        return 0;
    }

    public static short findShortByPair(int a, int b) {
        // A null idKeys counts as empty. pairKeys and pairValues must be index-aligned with
        // idKeys. A miss returns 0.
        int len = CityBattleScreen.idKeys == null ? 0 : CityBattleScreen.idKeys.length;
        for (int i = 0; i < len; i++) {
            if (CityBattleScreen.idKeys[i] == a && CityBattleScreen.pairKeys[i] == b) {
                return CityBattleScreen.pairValues[i];
            }
        }
        return 0;
    }

    public static void resetAndLoad(int id1, int type1, int[] is, int id2, int type2, int a5) {
        // Both grids are cleared before resetGrid runs, so stale names or descriptions are not
        // shown.
        CityBattleScreen.detailNames = (String[][]) null;
        CityBattleScreen.descGrid = (String[][]) null;
        resetGrid(id1, type1, is, id2, type2, a5);
    }

}
