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
import valneRen.game.GeneralPanel;
import valneRen.gameHD.GeneralManagerPage;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.TextUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.game.RechargePage;
import valneRen.game.LoginFlow;
import valneRen.game.LoginScreen;
import valneRen.game.LocaleFlags;
import valneRen.gameHD.AutoSettingsStore;
import scriptAPI.baseAPI.BaseMath;
import valneRen.game.TextFormat;
import valneRen.gameHD.HdRenderer;
import scriptAPI.extAPI.HuaweiAPI;
import scriptAPI.extAPI.ZhangQuIOSAPI;
import valneRen.game.ChannelState;
import valneRen.gameHD.CheckInPage;
import general.GeneralData;
import panel.PanelManager;
import layout.LayoutUtil;
import valneRen.data.ArmyData;
import valneRen.data.NetUtil;
import valneRen.game.MainFrame;
import valneRen.data.UnitTable;
import layout.AlignUtil;
import valneRen.game.ResLayout;
import valneRen.data.ResCenter;
import text.TextDrawer;
import valneRen.data.DataStore;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TextUtil2;
import android.support.v13.app.a_2;
import valneRen.data.NetRequest;
import valneRen.game.DrawActions;
import valneRen.data.ColorText;
import valneRen.game.LayoutHelper;
import role.RolePage;
import valneRen.data.EventTimes;
import app.dialog.DialogHelper;
import app.net.NetRequests;
import draw.DrawCalls;
import kit.PaintOps;
import valneRen.data.DrawMath;
import valneRen.data.DrawUtil;
import valneRen.data.NetSender;

import valneRen.game.SoldierData;
/**
 * Static state and actions for the city battle screen. Fields named loaded* or read by
 * loadSaveData and loadHeader are staging copies, and copyState moves them into the fields that
 * dispatchStep and the layout read.
 */
public class CityBattleScreen {

    // Members used here that other parts of the class declare:
    //   public static String handleSlotInput(String name, int slot)
    //   public static void layoutEffectPanel()
    //   public static int indexOfItem(int row, long id)
    //   public static int indexOfSlot(long id)
    //   public static int indexInList(String name)
    //   public static int indexOfKey(String name)
    //   public static void loadBoxInfo(String stream)
    //   public static void loadAddressInfo(long id, String stream)
    //   public static byte getByteAttr(String name)
    //   public static void loadEvents(int index, String stream)
    //   public static String localize(int id, String name, String[][] table)
    //   public static int handleTreasureAction(byte code)

    public static int[][] cellTable;
    public static int cellCount;
    public static String[] entryNames;
    public static int[] cellValues;
    public static boolean cellsReady;
    public static int cellIndex;
    public static int[][] rowTable;
    public static int rowCount;
    public static int[] rowValues;
    public static int rowIndex;
    public static long rowTime;
    public static int[][] columnTable;
    public static int columnCount;
    public static int modeCode;
    public static long columnTime;
    public static short[] columnBounds;
    public static int[] slotIds;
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
    /**
     * This is the base address for kinds without their own address. Timeout failover replaces it
     * with the next remaining entry.
     */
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
    public static byte[] itemTypes2;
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
    public static int loadedState;
    public static int bannerState;
    public static String[][] descGrid;
    public static boolean closing;
    public static short[] stateCodes;
    public static long startTime;
    public static int loadedCityId;
    public static long animStartTime;
    public static byte[] coreLevels;
    public static int[] entryIds2;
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
        // the map's open step (updateScene, drumMax 1) is run under this name
        count = step;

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
            tmp4[1] = (short) (CityBattleScreen.dialogRect[1] + GameDialogUi.topOffset);
            tmp4[2] = (short) (CityBattleScreen.dialogRect[2] - 25 - 25);
            tmp4[3] = (short) (CityBattleScreen.dialogRect[3] - GameDialogUi.topOffset - (w + 25));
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
            // The count 6 draw and press read this layout as dShorts, eShorts, fValue and kShorts.
            CityBattleScreen.dShorts = CityBattleScreen.dialogRect;
            CityBattleScreen.eShorts = CityBattleScreen.contentRect;
            CityBattleScreen.fValue = CityBattleScreen.columnWidth;
            CityBattleScreen.kShorts = CityBattleScreen.confirmRect;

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
            long[] pos = BattleData.getOwnArmyIds();
            for (int i = 0; i < pos.length; i++) {
                if (BattleData.types[i] == 7) {
                    g = pos[i];
                    break;
                }
            }

            GameTimer.pendingKey = g;
            GameTimer.pendingType = 0;
            // Input state and press time are cleared after the timer is switched, so a touch still
            // held from this screen is not read by the next one.
            GameTimer.start(1);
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
            ArmyListPage.init();
        } else if (currentStep == 12) {
                ChatPanel.layoutForm(0);
                // mode is set before scrollToTab because that call reads ChatPanel.mode.
                ChatPanel.mode = 2;

            {
                scrollToTab(ChatPanel.chatListKey, ChatPanel.mode);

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
        // each answer of the map (25616-25619) ends the wait box its request opened (inferred: the
        // map's steps read the answer's stamp while that box shows, and nothing else closes it)
        DrawHelper.busy = false;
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
            int dx = DrawMath.offsetY(wA, w0, wC, -50);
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
        DrawHelper.busy = false;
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
        // the map lays out (layoutRollerMap) and draws (drawCityMap) its cells from the same
        // table, one kind a cell, under these names
        CityBattleScreen.rollerCells = scores;
        CityBattleScreen.cityTypes = scores;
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
        CityBattleScreen.rewardIds = CityBattleScreen.entryIds2;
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

        if (CityBattleScreen.commandItems[i] == null) {
            CityBattleScreen.commandItems[i] = new String[50];
        }

        // Each key holds at most 50 texts. A value that arrives when all slots are full is dropped
        // without notice.
        for (int j = 0; j < CityBattleScreen.commandItems[i].length; j++) {
            if (CityBattleScreen.commandItems[i][j] == null) {
                CityBattleScreen.commandItems[i][j] = value;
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
            short count = AwardPanel.getLevel(AwardPanel.typeThree);

            // The role page on tab 5 is shown only when the type-three count is 0 and its flag
            // exceeds the type-one id. No request is sent in that case.
            if (count == 0 && AwardPanel.getUnlockLevel(AwardPanel.typeThree) > AwardPanel.getLevel(AwardPanel.typeOne)) {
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
        if (CityBattleScreen.commandItems[i] == null) {
            CityBattleScreen.commandItems[i] = new String[50];
            CityBattleScreen.itemXCoords[i] = new short[50];
            CityBattleScreen.itemYCoords[i] = new short[50];
        }

        for (int j = 0; j < CityBattleScreen.commandItems[i].length; j++) {
            if (CityBattleScreen.commandItems[i][j] == null) {
                CityBattleScreen.commandItems[i][j] = value;
                CityBattleScreen.itemXCoords[i][j] = (short) a;
                CityBattleScreen.itemYCoords[i][j] = (short) b;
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
        drawAwardCell(id1, type1, is, id2, type2, a5);
    }

    /**
     * Per-frame logic of the city battle map: a roller map with a cursor that walks between cells, a
     * box-info panel with its own buttons, and sub-steps that take over input while they run.
     */
    /**
     * Cell indices the cursor walks through, used as indices into cellLayouts; set to null once
     * the walk reaches its last entry.
     */
    public static int[] cellCache;

    public static int stepTotal;

    public static short[] tileRect;

    public static int pageStep;

    public static short[] scrollRect;

    public static int[][] rewardTable;

    public static long cityHitTime;

    public static int rewardCount;

    public static short[] detailRect;

    public static byte[] stageFlags;

    public static int dragStartX;

    /**
     * Pointer x at first contact, kept until the pointer lifts; -1 means no pointer is down.
     */
    public static int focusIndex = -1;

    public static int[] awardItemCounts;

    public static int effectIndex = -1;

    public static int[][] cellLayouts;

    public static int baseWidth = 400;

    public static int battleState;

    public static long lastTime;

    public static long animPaused;

    public static String titleText;

    /**
     * The working copy of argNames used during failover. Entries that timed out are set to null. A
     * null list means no failover is in progress.
     */
    public static String[] cityNames;

    public static int confirmFlag;

    public static int lastDragX;

    public static String itemName;

    public static int dragOffset;

    public static String cursorB;

    /**
     * Box-info panel stage: only 1 accepts input; 2 and 3 are 300 ms transitions that settle to 1
     * and 0.
     */
    public static int boxInfoStage;

    public static long boxInfoTime;

    public static byte[] byteValues;

    public static int recordCount;

    public static String infoFailText;

    public static int[] boxInfoButtons;

    public static int[][] boxInfoButtonRects;

    public static int[] backRect;

    public static int dailyLimit;

    public static int listSelected;

    public static byte[] byteBufW;

    public static byte[] byteBufX;

    public static byte pageFlag;

    public static byte[] markBytes;

    public static String subTitle;

    public static int bResult;

    public static boolean cFlag;

    public static short[] frameRect;

    public static short[] footerRect;

    public static short[] gridRect;

    public static String labelText;

    public static int itemHeight;

    public static int selectedCity = -1;

    public static short[] iconRect;

    public static long refreshTime;


    public static String[] slotNames;

    public static short[] cellSizes;

    public static String descText;

    public static int jCount;

    public static String countMarked;

    public static short[] kShorts;

    public static String[] entryTags;


    /**
     * 0 waits for checkOpenStatus; 1 runs the map.
     */
    public static int lastIndex3;

    public static short[] bottomRect;

    public static String statusText = "";

    public static String currentText;

    /**
     * 0 handles map input; 1 runs the sub-step chosen by count until it reports action 0 or
     * higher.
     */
    public static int drumMax;

    public static int actionIndex;

    public static int targetPage;

    public static int[] cityInfoRect;

    public static int[] extraRect;

    public static int[] hideRect;

    public static int[] itemCounts;

    public static int[] closeButtonRect2;

    public static String[][] extraTags;

    public static int[] entryCounts;

    public static short[] hitRects;

    public static boolean loaded;

    public static String commandLabel;

    public static int[] badgeRect;

    public static int[] bannerRect;

    public static int contentH;

    public static int countX3;

    public static short[] battleSlots;

    public static int cursorY;

    public static String[] cityInfoTopItems;

    public static int[] flagArray;

    public static short[] cancelRect;

    /**
     * Runs once per frame: returns 0 to leave the screen, -1 to stay.
     */
    public static int updateScene() {
        if (lastIndex3 == 0) {
            // Statuses other than 0 and 1 leave lastIndex3 at 0, so the check repeats next frame.
            int openStatus = checkOpenStatus();
            if (openStatus == 1) {
                return 0;
            } else if (openStatus == 0) {
                lastIndex3 = 1;
                layoutRollerMap();
                lastIndex3 = 1;
            }
        } else if (lastIndex3 == 1) {
            if (drumMax == 0) {
                int pointerState = DrawHelper.getPointerState();
                int action = -1;
                // During the 300 ms transitions all box-info input is ignored.
                if (boxInfoStage == 2) {
                    if (BaseUtil.getCurTime() - boxInfoTime >= 300L) {
                        boxInfoStage = 1;
                    }
                    action = -1;
                } else if (boxInfoStage == 3) {
                    if (BaseUtil.getCurTime() - boxInfoTime >= 300L) {
                        boxInfoStage = 0;
                    }
                    action = -1;
                } else if (boxInfoStage == 1) {
                    if (countMarked != null) {
                        ButtonDrawer.updateInfoPanel("boxInfo_" + "taskDecInfoPanel", 3);
                    }
                    // Press and release are split: state 0 records which rect is held, and state 2
                    // acts on it. A release with nothing recorded does nothing.
                    if (pointerState == 0) {
                        listSelected = -1;
                        if (boxInfoButtons != null) {
                            for (int idx = 0; idx < boxInfoButtons.length; idx++) {
                                int[] rect = boxInfoButtonRects[idx];
                                if (BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])) {
                                    DrawHelper.pressRect(rect[0], rect[1], rect[2], rect[3]);
                                    listSelected = idx;
                                }
                            }
                        }
                        // battleState still holds the value from the previous frame's task scan,
                        // because it is reset and recomputed only after input handling.
                        if (battleState != 0 && BaseInput.isPointerAction(1, backRect[0], backRect[1], backRect[2], backRect[3])) {
                            DrawHelper.pressRect(backRect[0], backRect[1], backRect[2], backRect[3]);
                            listSelected = 101; // BACK
                        }
                        action = -1;
                    } else if (pointerState == 2) {
                        // 101 is checked before the button lookup so it is never used as an index
                        // into boxInfoButtons; it maps to action 12.
                        if (listSelected == 101) {
                            action = 12;
                        } else if (listSelected >= 0) {
                            // listSelected is only set by the press loop above, so here it is a
                            // valid index into boxInfoButtons.
                            action = boxInfoButtons[listSelected];
                        } else {
                            action = -1;
                        }
                    } else {
                        action = -1;
                    }
                }
                // a chosen box-info button opens its step and ends this frame
                if (action >= 0) {
                    if (action == 1) {
                        dispatchStep(1);
                        drumMax = 1;
                        return -1;
                    } else if (action == 5 || action == 6) {
                        dispatchStep(2);
                        drumMax = 1;
                        return -1;
                    } else if (action == 2) {
                        dispatchStep(7);
                        drumMax = 1;
                        return -1;
                    } else if (action == 3) {
                        dispatchStep(6);
                        drumMax = 1;
                        return -1;
                    } else if (action == 4) {
                        dispatchStep(2);
                        drumMax = 1;
                        return -1;
                    } else if (action == 7) {
                        dispatchStep(2);
                        drumMax = 1;
                        return -1;
                    } else if (action == 8) {
                        dispatchStep(2);
                        drumMax = 1;
                        return -1;
                    } else if (action == 9) {
                        dispatchStep(2);
                        drumMax = 1;
                        return -1;
                    } else if (action == 10) {
                        dispatchStep(10);
                        drumMax = 1;
                        return -1;
                    } else if (action == 11) {
                        // A jCount outside 1..8 does not end the frame, so the map buttons below
                        // still get this frame's input.
                        if (jCount == 1) {
                            dispatchStep(12);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 2) {
                            dispatchStep(13);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 3) {
                            dispatchStep(14);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 4) {
                            dispatchStep(15);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 5) {
                            dispatchStep(16);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 6) {
                            dispatchStep(17);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 7) {
                            dispatchStep(18);
                            drumMax = 1;
                            return -1;
                        } else if (jCount == 8) {
                            dispatchStep(19);
                            drumMax = 1;
                            return -1;
                        }
                    } else if (action == 12) {
                        dispatchStep(11);
                        drumMax = 1;
                        return -1;
                    }
                }
                // Map buttons are tested in this order and only the first hit is recorded. A
                // box-info press in the same frame can also set actionIndex.
                if (pointerState == 0) {
                    actionIndex = 0;
                    if (BaseInput.isPointerAction(1, badgeRect[0], badgeRect[1], badgeRect[2], badgeRect[3])) {
                        DrawHelper.pressRect(badgeRect[0], badgeRect[1], badgeRect[2], badgeRect[3]);
                        actionIndex = 1;
                    } else if (bannerState == 1 && BaseInput.isPointerAction(1, bannerRect[0], bannerRect[1], bannerRect[2], bannerRect[3])) {
                        DrawHelper.pressRect(bannerRect[0], bannerRect[1], bannerRect[2], bannerRect[3]);
                        actionIndex = 2;
                    } else if (loaded && BaseInput.isPointerAction(1, closeButtonRect2[0], closeButtonRect2[1], closeButtonRect2[2], closeButtonRect2[3])) {
                        DrawHelper.pressRect(closeButtonRect2[0], closeButtonRect2[1], closeButtonRect2[2], closeButtonRect2[3]);
                        actionIndex = 3;
                    } else if (BaseInput.isPointerAction(1, cityInfoRect[0], cityInfoRect[1], cityInfoRect[2], cityInfoRect[3])) {
                        DrawHelper.pressRect(cityInfoRect[0], cityInfoRect[1], cityInfoRect[2], cityInfoRect[3]);
                        actionIndex = 4;
                    } else if (extraRect != null && BaseInput.isPointerAction(1, extraRect[0], extraRect[1], extraRect[2], extraRect[3])) {
                        DrawHelper.pressRect(extraRect[0], extraRect[1], extraRect[2], extraRect[3]);
                        actionIndex = 5;
                    } else if (BaseInput.isPointerAction(1, hideRect[0], hideRect[1], hideRect[2], hideRect[3])) {
                        DrawHelper.pressRect(hideRect[0], hideRect[1], hideRect[2], hideRect[3]);
                        actionIndex = 6;
                    }
                } else if (pointerState == 2) {
                    if (actionIndex == 1) {
                        // Releasing on the badge leaves the screen.
                        return 0;
                    }
                    if (actionIndex == 2) {
                        // With no daily uses left, a tip is shown and no sub-step opens.
                        if (dailyLimit <= 0) {
                            DrawHelper.showTip(localize(3376, "di_\u5df2\u8fbe\u4eca\u65e5\u4e0a\u9650", null), 1);
                        } else {
                            dispatchStep(8);
                            drumMax = 1;
                        }
                    } else if (actionIndex == 3) {
                        updateDragState();
                    } else if (actionIndex == 4) {
                        dispatchStep(9);
                        drumMax = 1;
                    } else if (actionIndex == 5) {
                        dispatchStep(5);
                        drumMax = 1;
                    } else if (actionIndex == 6) {
                        dispatchStep(20);
                        drumMax = 1;
                    }
                }
                int pointX = BaseInput.getPointX();
                int pointY = BaseInput.getPointY();
                // The position is captured only at first contact, so a drag is judged by where it
                // started.
                if (pointX >= 0) {
                    if (focusIndex == -1) {
                        focusIndex = pointX;
                        effectIndex = pointY;
                    }
                } else {
                    focusIndex = -1;
                    effectIndex = -1;
                }
                short[] panelRect = ButtonDrawer.getPanelRect("boxInfo_" + "taskDecInfoPanel");
                // A drag that began inside the box-info panel must not scroll the roller map
                // underneath it.
                boolean inPanel = (panelRect != null) ? BaseUtil.inField(focusIndex, effectIndex, panelRect[0], panelRect[1], panelRect[2], panelRect[3]) : false;
                // Eases the scroll linearly from lastDragX to dragOffset over 300 ms. Example: 100
                // to 400 with 150 ms elapsed gives 100 + 300*150/300 = 250.
                if (animPaused > 0) {
                    long elapsed = BaseUtil.getCurTime() - animPaused;
                    if (elapsed >= 300) {
                        dragStartX = dragOffset;
                        animPaused = 0;
                    } else {
                        // The long arithmetic keeps distance*elapsed from overflowing int.
                        dragStartX = (int) ((long) lastDragX + ((long) (dragOffset - lastDragX) * elapsed / 300));
                    }
                    ButtonDrawer.setScrollX("rollerMapInfoPanel", dragStartX);
                }
                // While the roller panel is free to move, its own scroll x (state slot 4) replaces
                // dragStartX.
                if (!inPanel) {
                    ButtonDrawer.updateRollerPanel("rollerMapInfoPanel", 3);
                    dragStartX = ButtonDrawer.getPanelState("rollerMapInfoPanel")[4];
                }
                boolean finishedAnim = false;
                // The cursor walk waits until the eased scroll above has finished.
                if (animPaused <= 0 && cityHitTime > 0) {
                    long elapsed = BaseUtil.getCurTime() - cityHitTime;
                    // Segment pageStep runs from cellCache[pageStep-1] to cellCache[pageStep], so
                    // pageStep must be at least 1 while the walk runs.
                    int from = cellCache[pageStep - 1];
                    int to = cellCache[pageStep];
                    int toX = cellLayouts[to][0] + 75;
                    int toY = cellLayouts[to][1] + 37;
                    // the last cell is wider and is aimed at its top edge
                    if (to == cellLayouts.length - 1) {
                        toX = cellLayouts[to][0] + 100;
                        toY = cellLayouts[to][1];
                    }
                    // elapsed counts from the start of the whole walk, and segment k ends at k*500
                    // ms. With pageStep 3, the segment ends at 1500 ms.
                    if (elapsed >= (long) pageStep * 500) {
                        countX3 = toX;
                        cursorY = toY;
                        finishedAnim = true;
                        if (pageStep >= cellCache.length - 1) {
                            currentPage = cellCache[pageStep];
                            cityHitTime = 0;
                            cellCache = null;
                            faceNextNode(currentPage);
                        } else {
                            pageStep++;
                            faceBetweenNodes(cellCache[pageStep - 1], cellCache[pageStep]);
                            // Cleared again so the box info is rebuilt only when the whole path is
                            // done, not after each segment.
                            finishedAnim = false;
                        }
                    } else {
                        // The segment's own time runs from 0 to 500. Example: pageStep 2 and 1250
                        // ms total gives 250, so the cursor is halfway from the cell's (+75, +37)
                        // point to the target.
                        elapsed -= (long) (pageStep - 1) * 500;
                        countX3 = (int) ((long) cellLayouts[from][0] + 75 + (toX - cellLayouts[from][0] - 75) * elapsed / 500);
                        cursorY = (int) ((long) cellLayouts[from][1] + 37 + (toY - cellLayouts[from][1] - 37) * elapsed / 500);
                    }
                    // Centres the cursor on screen. Example: cursor x 900 on an 800-wide screen
                    // scrolls to 500. Negative results clamp to 0.
                    dragStartX = countX3 - BaseUtil.getScreenW() / 2;
                    if (dragStartX < 0) {
                        dragStartX = 0;
                    }
                    ButtonDrawer.setScrollX("rollerMapInfoPanel", dragStartX);
                }
                if (finishedAnim) {
                    copyState();
                    layoutBoxInfo();
                }
                // Recomputed every frame: 0 means no type-7 task, 1 means one exists, 2 means one
                // has status 1. This gates the box-info back button on the next frame.
                battleState = 0;
                if (!cFlag && boxLevel == 8) {
                    long[] taskIds = BattleData.getOwnArmyIds();
                    if (taskIds != null) {
                        for (int i = 0; i < taskIds.length; i++) {
                            // Assumes taskTypes is indexed in step with the array returned by
                            // getTaskIds.
                            if (BattleData.types[i] == 7) {
                                int taskStatus = BattleData.getState(i);
                                battleState = 1;
                                if (taskStatus == 1) {
                                    battleState = 2;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (drumMax == 1) {
                // The action codes are applied after the chain of count cases below.
                byte action = -1;
                if (count == 1) {
                    if (AwardPanel.updateAwardPanel() == 0) {
                        action = 0;
                    }
                } else if (count == 2) {
                    if (DrawHelper.updateDialog() != 0) {
                        // A positive cooldownEnd marks that the result has arrived. Clearing it
                        // makes each result handled exactly once.
                        if (cooldownEnd > 0) {
                            cooldownEnd = 0;
                            if (confirmFlag != 0) {
                                DrawHelper.showTip(itemName, 1);
                                action = 0;
                            } else {
                                // Start closing the box-info panel before moving on.
                                if (boxInfoStage != 0) {
                                    boxInfoStage = 3;
                                    boxInfoTime = BaseUtil.getCurTime();
                                }
                                // An optional follow-up dialog (count 3) runs before the move or
                                // attack action is taken.
                                if (cursorB != null) {
                                    DrawHelper.showDialog(cursorB);
                                    DrawHelper.rText = false;
                                    count = 3;
                                } else if (boxLevel == 99) {
                                    action = 4;
                                } else {
                                    action = 2;
                                }
                            }
                        } else {
                            action = -1;
                        }
                    } else {
                        // The dialog closed without a result, so just return to the map.
                        action = 0;
                    }
                } else if (count == 3) {
                    if (DrawHelper.updateDialog() == 0) {
                        if (boxLevel == 99) {
                            action = 4;
                        } else {
                            action = 2;
                        }
                    }
                } else if (count == 4) {
                    // Waits for a fresh open status. On 0 the state and box info are rebuilt;
                    // statuses other than 0 and 1 keep waiting.
                    int ggzjStatus = checkOpenStatus();
                    if (ggzjStatus == 0) {
                        copyState();
                        layoutBoxInfo();
                        action = 0;
                    } else if (ggzjStatus == 1) {
                        action = 0;
                    }
                } else if (count == 5) {
                    if (GameData.updateExtraPage() == 0) {
                        action = 0;
                    }
                } else if (count == 6) {
                    if (bestCount == 0) {
                        if (GameDialogUi.checkNewsReturnState(true) != 0) {
                            // While a command is pending, only the team page is updated, until it
                            // reports 0.
                            if (AttackPanel.commandSent) {
                                if (GeneralManagerPage.handleTeamPage() == 0) {
                                    AttackPanel.commandSent = false;
                                }
                            } else {
                                AttackPanel.runExpedition();
                                int pointerState = DrawHelper.getPointerState();
                                if (pointerState == 0) {
                                    activeSlot = -1;
                                    if (BaseInput.isPointerAction(1, kShorts[0], kShorts[1], kShorts[2], kShorts[3])) {
                                        DrawHelper.pressRect(kShorts[0], kShorts[1], kShorts[2], kShorts[3]);
                                        activeSlot = 0;
                                    } else if (BaseInput.isPointerAction(1, cancelRectB[0], cancelRectB[1], cancelRectB[2], cancelRectB[3])) {
                                        DrawHelper.pressRect(cancelRectB[0], cancelRectB[1], cancelRectB[2], cancelRectB[3]);
                                        activeSlot = 1;
                                    }
                                } else if (pointerState == 2) {
                                    if (activeSlot == 0) {
                                        // An expedition needs at least one selected general.
                                        if (AttackPanel.countActive() <= 0) {
                                            DrawHelper.showTip(localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                                        } else {
                                            GeneralPanel.timeStamp = getIdByIndex(0);
                                            if (AttackPanel.pageIndex2 == -1) {
                                                AttackPanel.setResourceId(getIdByIndex(0));
                                            }
                                            AttackPanel.setupExped(AttackPanel.getActiveIds(), 21, lastTick2, hintText);
                                            bestCount = 1;
                                        }
                                        activeSlot = -1;
                                        // Drops leftover pointer state so the release is not
                                        // handled again.
                                        BaseInput.clearState();
                                    } else if (activeSlot == 1) {
                                        action = 0;
                                    } else {
                                        activeSlot = -1;
                                        BaseInput.clearState();
                                    }
                                }
                            }
                        } else {
                            action = 0;
                        }
                    } else if (bestCount == 1) {
                        // An open popup takes all input before the expedition is updated.
                        if (DrawHelper.hasPopup()) {
                            DrawHelper.updateDialog();
                        } else {
                            int expeditionStatus = AttackPanel.updateExpedition();
                            // 0 goes back to general selection; -100 closes the sub-step.
                            if (expeditionStatus == 0) {
                                bestCount = 0;
                            } else if (expeditionStatus == -100) {
                                action = 0;
                            }
                        }
                    } else if (bestCount == 2) {
                        if (DrawHelper.updateDialog() >= 0) {
                            action = 0;
                        }
                    }
                } else if (count == 7) {
                    action = 0;
                } else if (count == 8) {
                    if (DrawHelper.updateDialog() != 0) {
                        // Same single-consumption pattern as cooldownEnd: a positive value marks
                        // an arrived result and is cleared.
                        if (lastInputTime > 0) {
                            lastInputTime = 0;
                            if (currentSlot == 0) {
                                action = 1;
                            } else {
                                DrawHelper.showTip(currentKey, 1);
                                action = 0;
                            }
                        } else {
                            action = -1;
                        }
                    } else {
                        action = 0;
                    }
                } else if (count == 9) {
                    if (GameData.updateCityInfo() == 0) {
                        action = 0;
                    }
                } else if (count == 10) {
                    if (DrawHelper.updateDialog() != 0) {
                        // cancelTime follows the same rule: a positive value is consumed once. A
                        // recordCount of 0 leads to action 3; any other value shows infoFailText.
                        if (cancelTime > 0) {
                            cancelTime = 0;
                            if (recordCount == 0) {
                                action = 3;
                            } else {
                                DrawHelper.showTip(infoFailText, 1);
                                action = 0;
                            }
                        } else {
                            action = -1;
                        }
                    } else {
                        action = 0;
                    }
                } else if (count == 11) {
                    if (ArmyListPage.update(1) == 0) {
                        action = 0;
                    }
                } else if (count == 12) {
                    if (ChatPanel.updateChatFrame(1) == 0) {
                        // Going back through count 4 refreshes the map state after the sub-page
                        // closes.
                        count = 4;
                        requestInfo();
                    }
                } else if (count == 13) {
                    throw null;
                } else if (count == 14) {
                    boolean finished = false;
                    if (bResult == 0) {
                        // Requests repeat while a request time is set; otherwise the step ends
                        // once 20 s have passed since the last load.
                        if (AwardPanel.lastRequestTime > 0) {
                            requestNetData();
                        } else if (BaseUtil.getCurTime() - AwardPanel.lastLoadTime > 20000) {
                            finished = true;
                        }
                    } else if (bResult == 1) {
                        if (RolePanel.updateState() == 0) {
                            finished = true;
                        }
                    } else if (bResult == 2) {
                        if (AwardPanel.lastSyncTime > 0) {
                            requestNetData();
                        } else if (BaseUtil.getCurTime() - AwardPanel.elapsedTime > 20000) {
                            finished = true;
                        }
                    } else if (bResult == 3) {
                        if (AwardPanel.advanceTaskState() == 0) {
                            finished = true;
                        }
                    }
                    if (finished) {
                        count = 4;
                        requestInfo();
                    }
                } else if (count == 15) {
                    // A pending confirm dialog is resolved before the stage is updated again.
                    if (DrawHelper.hasConfirm()) {
                        if (DrawHelper.updateDialog() >= 0) {
                            DrawHelper.rText = false;
                            action = 0;
                        }
                    } else if (BattlePage.updateStage() == 0) {
                        action = 0;
                    }
                } else if (count == 16) {
                    if (AttackPanel.updateState() == 0) {
                        action = 0;
                    }
                } else if (count == 17) {
                    action = 0;
                } else if (count == 18) {
                    if (ButtonDrawer.updatePage(1) == 0) {
                        count = 4;
                        requestInfo();
                    }
                } else if (count == 19) {
                    action = 0;
                } else if (count == 20) {
                    if (TopListPage.update(1) == 0) {
                        action = 0;
                    }
                }
                // 0 returns to the map; 1 moves to page countA with banner state 3; 2 moves or
                // attacks; 3 closes the box info and attacks; 4 re-lays out the roller map.
                if (action == 0) {
                    drumMax = 0;
                } else if (action == 1) {
                    bannerState = 3;
                    animStartTime = BaseUtil.getCurTime();
                    setCurrentPage(countA);
                    drumMax = 0;
                } else if (action == 2) {
                    // At box levels 2 and 3 the cursor must first reach targetPage; the attack
                    // starts only once it is already there.
                    if (boxLevel == 2 || boxLevel == 3) {
                        if (targetPage == currentPage) {
                            attackMode = 2;
                            resetTimer();
                        } else {
                            setCurrentPage(targetPage);
                        }
                    } else {
                        attackMode = 2;
                        resetTimer();
                    }
                    drumMax = 0;
                } else if (action == 3) {
                    if (boxInfoStage != 0) {
                        boxInfoStage = 3;
                        boxInfoTime = BaseUtil.getCurTime();
                    }
                    attackMode = 2;
                    resetTimer();
                    drumMax = 0;
                } else if (action == 4) {
                    layoutRollerMap();
                    drumMax = 0;
                }
            }
        }
        return -1;
    }

    /**
     * 作用：技能槽列表/效果面板/按钮句柄。
     */
    public static int[] effectIds2;
    public static short[] infoPanelRect;
    public static short[] commandPanelRect;
    public static int contentY;
    public static int awardCount2;
    public static short[] hotspotRect;
    public static long lastSyncTime;
    public static short[] buttonRects;
    public static int errorCode;
    public static String[][] dataNames;
    public static short[] iconIds;
    public static short[] buttonRects2;
    public static int lastIndex;
    public static int mode2;
    public static int capacity;
    public static int counter;
    public static String[] labels;
    public static short[] bonusFlags;
    public static int registeredCount;
    public static String[] slotNames2;
    public static short[] commandRects;
    public static short[] commandStars;
    public static short[] iconIds2;
    public static short[] altCodes;
    public static byte[] stateBytes;
    public static short[] arrowRects;
    public static boolean[] commandOverlayFlags;
    public static boolean[] commandWarnFlags;
    public static int pageCount;
    public static int battleCount;
    public static String[] effectTexts;
    public static int[] lens;
    public static int bannerMode;
    public static int frameCount;
    public static boolean dirty;
    public static String currentText2;
    public static int scrollOffset;
    public static String[] titleTexts;
    public static short[] rowRects2;
    public static long lastUpdateTime;
    public static String[][] detailTexts;
    public static String[] hintTexts;
    public static short[] iconRects;
    public static int scrollY;
    public static short[] skillSlots;
    public static int screenState;
    public static byte[] selectedIndices;
    public static short[] ownedSkillIds;
    public static byte[] skillRanks;
    public static long currentTime;
    public static int tickCount;
    public static byte[] enabledFlags2;
    public static int[] columnOffsets;
    public static byte[] skillLevels;
    public static short[] pendingIds = new short[10];
    public static long[] pendingTimes = new long[10];
    public static byte[][] pendingData = new byte[10][];

    /**
     * 按选中、启用、可用、消耗、等级排序已有技能，并重建技能配置界面的列表与布局。
     * @param key 当前部队的键，大于 0 时显示其名称与颜色。
     * @param selectedId 选中的技能，大于 0 时排在最前并在列表头插入空槽。
     */
    public static void rebuildSkillList(long key, short selectedId) {
        // Only skills with enabledFlags2 above 0 enter the list. enabledFlags2 must be at least as
        // long as ownedSkillIds.
        int count = ownedSkillIds == null ? 0 : ownedSkillIds.length;
        short[] ids = new short[0];
        for (int i = 0; i < count; i++) {
            if (enabledFlags2[i] > 0) {
                ids = DrawHelper.mergeShorts(ids, new short[]{ownedSkillIds[i]});
            }
        }
        int length = ids.length;
        int[] enabledVals = new int[length];
        int[] levelVals = new int[length];
        int[] costVals = new int[length];
        int[] availVals = new int[length];
        int[] focusVals = new int[length];
        // Defaults matter here. An id not found by indexOfShort keeps enabled -1, availability 0
        // and level 0, so it sinks below every found id. An id not found by indexOfCode keeps cost
        // 0.
        for (int i = 0; i < length; i++) {
            short id = ids[i];
            enabledVals[i] = -1;
            focusVals[i] = 0;
            int codeIdx = indexOfCode(id);
            if (codeIdx >= 0) {
                costVals[i] = costs[codeIdx];
            }
            int idIdx = indexOfShort(id);
            if (idIdx >= 0) {
                enabledVals[i] = enabledFlags2[idIdx];
                levelVals[i] = skillLevels[idIdx];
                long timeVal = getLongByKey(id);
                boolean blocked = isBlocked(id);
                availVals[i] = 1;
                if (id == selectedId && selectedId > 0) {
                    focusVals[i] = 1;
                }
                // A positive time value or a block makes the skill unavailable, which sorts it
                // after available ones with the same focus and enabled flag.
                if (timeVal > 0 || blocked) {
                    availVals[i] = 0;
                }
            }
        }
        // Bubble sort, descending, with five keys in turn: focus first, then enabled flag,
        // availability, cost, level. Only strict "less than" swaps, so items that tie on all five
        // keys keep their gathered order. Every swap must move all six parallel arrays together,
        // or an id separates from its sort keys.
        for (int pass = 0; pass < length - 1; pass++) {
            for (int i = 0; i < (length - 1) - pass; i++) {
                if (focusVals[i] < focusVals[i + 1]) {
                    int tmp = levelVals[i];
                    levelVals[i] = levelVals[i + 1];
                    levelVals[i + 1] = tmp;
                    tmp = enabledVals[i];
                    enabledVals[i] = enabledVals[i + 1];
                    enabledVals[i + 1] = tmp;
                    tmp = availVals[i];
                    availVals[i] = availVals[i + 1];
                    availVals[i + 1] = tmp;
                    tmp = costVals[i];
                    costVals[i] = costVals[i + 1];
                    costVals[i + 1] = tmp;
                    short temp = ids[i];
                    ids[i] = ids[i + 1];
                    ids[i + 1] = temp;
                    tmp = focusVals[i];
                    focusVals[i] = focusVals[i + 1];
                    focusVals[i + 1] = tmp;
                } else if (focusVals[i] == focusVals[i + 1]) {
                    if (enabledVals[i] < enabledVals[i + 1]) {
                        int tmp = levelVals[i];
                        levelVals[i] = levelVals[i + 1];
                        levelVals[i + 1] = tmp;
                        tmp = enabledVals[i];
                        enabledVals[i] = enabledVals[i + 1];
                        enabledVals[i + 1] = tmp;
                        tmp = availVals[i];
                        availVals[i] = availVals[i + 1];
                        availVals[i + 1] = tmp;
                        tmp = costVals[i];
                        costVals[i] = costVals[i + 1];
                        costVals[i + 1] = tmp;
                        short temp = ids[i];
                        ids[i] = ids[i + 1];
                        ids[i + 1] = temp;
                        tmp = focusVals[i];
                        focusVals[i] = focusVals[i + 1];
                        focusVals[i + 1] = tmp;
                    } else if (enabledVals[i] == enabledVals[i + 1]) {
                        if (availVals[i] < availVals[i + 1]) {
                            int tmp = levelVals[i];
                            levelVals[i] = levelVals[i + 1];
                            levelVals[i + 1] = tmp;
                            tmp = enabledVals[i];
                            enabledVals[i] = enabledVals[i + 1];
                            enabledVals[i + 1] = tmp;
                            tmp = availVals[i];
                            availVals[i] = availVals[i + 1];
                            availVals[i + 1] = tmp;
                            tmp = costVals[i];
                            costVals[i] = costVals[i + 1];
                            costVals[i + 1] = tmp;
                            short temp = ids[i];
                            ids[i] = ids[i + 1];
                            ids[i + 1] = temp;
                            tmp = focusVals[i];
                            focusVals[i] = focusVals[i + 1];
                            focusVals[i + 1] = tmp;
                        } else if (availVals[i] == availVals[i + 1]) {
                            if (costVals[i] < costVals[i + 1]) {
                                int tmp = levelVals[i];
                                levelVals[i] = levelVals[i + 1];
                                levelVals[i + 1] = tmp;
                                tmp = enabledVals[i];
                                enabledVals[i] = enabledVals[i + 1];
                                enabledVals[i + 1] = tmp;
                                tmp = availVals[i];
                                availVals[i] = availVals[i + 1];
                                availVals[i + 1] = tmp;
                                tmp = costVals[i];
                                costVals[i] = costVals[i + 1];
                                costVals[i + 1] = tmp;
                                short temp = ids[i];
                                ids[i] = ids[i + 1];
                                ids[i + 1] = temp;
                                tmp = focusVals[i];
                                focusVals[i] = focusVals[i + 1];
                                focusVals[i + 1] = tmp;
                            } else if (costVals[i] == costVals[i + 1]) {
                                if (levelVals[i] < levelVals[i + 1]) {
                                    int tmp = enabledVals[i];
                                    enabledVals[i] = enabledVals[i + 1];
                                    enabledVals[i + 1] = tmp;
                                    tmp = levelVals[i];
                                    levelVals[i] = levelVals[i + 1];
                                    levelVals[i + 1] = tmp;
                                    tmp = availVals[i];
                                    availVals[i] = availVals[i + 1];
                                    availVals[i + 1] = tmp;
                                    tmp = costVals[i];
                                    costVals[i] = costVals[i + 1];
                                    costVals[i + 1] = tmp;
                                    short temp = ids[i];
                                    ids[i] = ids[i + 1];
                                    ids[i + 1] = temp;
                                    tmp = focusVals[i];
                                    focusVals[i] = focusVals[i + 1];
                                    focusVals[i + 1] = tmp;
                                }
                            }
                        }
                    }
                }
            }
        }
        // With a selection, a -1 entry is put at index 0, ahead of the sorted ids. It goes through
        // the same lookups below, and any field they do not fill keeps its default.
        if (selectedId > 0) {
            ids = DrawHelper.mergeShorts(new short[]{-1}, ids);
        }
        int size;
        if (ids == null) {
            size = 0;
        } else {
            size = ids.length;
        }
        bonusFlags = new short[size];
        slotNames2 = new String[size];
        commandRects = new short[size];
        commandStars = new short[size];
        altCodes = new short[size];
        arrowRects = new short[size];
        commandOverlayFlags = new boolean[size];
        commandWarnFlags = new boolean[size];
        effectTexts = new String[size];
        // the tactic list's effect box (drawSkillPanel) reads a row's effect text under this name
        bList = effectTexts;
        lens = new int[size];
        int[] colors = {0xd3c9c9, 0xc2c900, 0xca1919, 0xa326a8, 0xff6600};
        for (int i = 0; i < size; i++) {
            bonusFlags[i] = ids[i];
            effectTexts[i] = "";
            short id = ids[i];
            int idx = indexOfCode(id);
            if (idx >= 0) {
                slotNames2[i] = labels[idx];
                commandRects[i] = iconIds2[idx];
                commandStars[i] = costs[idx];
                commandOverlayFlags[i] = false;
                commandWarnFlags[i] = false;
                int typeIdx = indexOfShort(id);
                if (typeIdx >= 0) {
                    altCodes[i] = skillRanks[typeIdx];
                    arrowRects[i] = skillLevels[typeIdx];
                    short lvl = arrowRects[i];
                    // A stored level of 0 is looked up as level 1. arrowRects keeps the 0.
                    if (lvl == 0) lvl = 1;
                    effectTexts[i] = lookupText(id, lvl);
                    lens[i] = lookupIndex(idx, lvl);
                    commandOverlayFlags[i] = isBlocked(id);
                    long timeVal = getLongByKey(id);
                    // The warn flag is set when the unit's house type is 6. A positive house type
                    // is also treated as 6 when BattleData holds this time key with state 1.
                    if (timeVal > 0) {
                        int timeIdx = AwardPanel.findBitIndex(0, timeVal);
                        if (timeIdx >= 0) {
                            int rank = AwardPanel.getHouseType(0, timeIdx);
                            if (rank > 0) {
                                int dataIdx = BattleData.indexOfKey(timeVal);
                                if (dataIdx >= 0 && BattleData.getState(dataIdx) == 1) {
                                    rank = 6;
                                }
                            }
                            commandWarnFlags[i] = (rank == 6);
                        }
                    }
                }
                // Only entries found by indexOfCode get this fallback icon when their icon id is
                // negative.
                if (commandRects[i] < 0) commandRects[i] = 12634;
            }
        }
        boolean hasSlot = false;
        if (key > 0) {
            int slot = AwardPanel.findBitIndex(0, key);
            if (slot >= 0) {
                battleCount = AwardPanel.getHouseType(0, slot);
                emptyText = AwardPanel.getStringAt(0, slot);
                String typeName = SoldierData.BagConfig.getTypeName(AwardPanel.getLevelByKey(AwardPanel.getTimeAt(0, slot)));
                if (typeName == null) typeName = localize(30, "di_未配兵", null);
                emptyText += ("<" + typeName + ">");
                int lvl = AwardPanel.getPlantLevel(0, slot);
                // lvl indexes a five-entry table, so the plant level must be 0 to 4. pageCount
                // receives the color, not a count.
                pageCount = colors[lvl];
                hasSlot = true;
            }
        }
        // Runs when key is 0 or less, or when no slot holds it, so no header text or color from an
        // earlier call remains.
        if (!hasSlot) {
            battleCount = 0;
            emptyText = "";
            pageCount = 0;
        }
        int btnW = DrawHelper.scaleX(40);
        int btnH = DrawHelper.scaleY(40);
        buttonRects = new short[]{
                (short) (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.scaleX(17)),
                (short) GameDialogUi.bottomY,
                (short) btnW, (short) btnH, 40
        };
        iconIds = new short[]{
                (short) (GameDialogUi.panelRect[0] + 10),
                (short) GameDialogUi.bottomY, (short) btnW, (short) btnH, 40
        };
        lastIndex = -1;
        short[] panel = GameDialogUi.panelRect;
        // Each rectangle is placed below the one before it, so this order is needed. hotspotRect
        // is 40 high at panelRect[4] + 5. The command panel follows, with height panelRect[5] -
        // 140. The info panel sits 5 below that and is 90 high. buttonRects2 is at the info
        // panel's top right.
        hotspotRect = new short[]{
                (short) (panel[0] + 3),
                (short) (panel[4] + 5),
                (short) (panel[2] - 6), 40
        };
        panel = hotspotRect;
        commandPanelRect = new short[]{
                (short) (panel[0] + 5),
                (short) (panel[1] + panel[3]),
                (short) (panel[2] - 10),
                (short) (GameDialogUi.panelRect[5] - 100 - 40)
        };
        panel = commandPanelRect;
        infoPanelRect = new short[]{
                panel[0], (short) (panel[1] + panel[3] + 5), panel[2], 90
        };
        buttonRects2 = new short[]{
                (short) (infoPanelRect[0] + infoPanelRect[2] - 40), (short) (infoPanelRect[1] + 3),
                30, (short) BasePaint.getFontHeight()
        };
        // drawSkillPanel draws the detail link at detailLinkPos; pollSkillPanel tests the detail
        // link as buttonRects3 and the apply button (iconIds) as buttonRects2
        detailLinkPos = buttonRects2;
        buttonRects3 = buttonRects2;
        buttonRects2 = iconIds;
        int bonusCount = bonusFlags == null ? 0 : bonusFlags.length;
        removeEntry("SKILLConfig_COMMMAND", true);
        ButtonDrawer.remove("SKILLConfig_INFOPANEL");
        int commandW = 56;
        int commandH = 56;
        columnCount = 4;
        // Rows are a ceiling division by 4, so 8 skills give 2 rows and 9 give 3.
        counter = (bonusCount / 4) + ((bonusCount % 4 == 0) ? 0 : 1);
        for (int i = 0; i < bonusCount; i++) {
            ButtonDrawer.createButton("SKILLConfig_command" + i, commandW, commandH);
        }
        int rows = counter;
        // For example, a font height of 20 and 3 rows give (20 + 56 + 20) * 3 + 5 = 293.
        int cmdHeight = (BasePaint.getFontHeight() + commandH + 20) * rows + 5;
        ButtonDrawer.setRect("SKILLConfig_INFOPANEL", commandPanelRect);
        ButtonDrawer.setContentSize("SKILLConfig_INFOPANEL", commandPanelRect[2], cmdHeight);
        // Entries are placed only when addCommand returns 0.
        if (addCommand("SKILLConfig_COMMMAND") == 0) {
            int startX2 = commandPanelRect[0] + 35;
            int spacingX2 = commandW + 38;
            int startY2 = commandPanelRect[1];
            int spacingY2 = commandH + 30;
            int row = 0, col = 0;
            // Grid position from the index: with 4 columns, i = 5 sits at row 1, column 1, which
            // is x = startX2 + 94 and y = startY2 + 86.
            for (int i = 0; i < bonusCount; i++) {
                if (i > 0 && i % columnCount == 0) {
                    row = i / columnCount;
                    col = 0;
                }
                addEntryWithValues("SKILLConfig_COMMMAND",
                        android.support.v13.app.a_2.e("SKILLConfig_command", i),
                        startX2 + spacingX2 * col,
                        startY2 + spacingY2 * row);
                col++;
            }
        }
        // capacity is the row whose effect text the panel shows. Because the selected skill sorts
        // first and the -1 entry goes before it, a found selection normally lands at index 1.
        // capacity stays 0 when nothing matches or selectedId is 0 or less.
        capacity = 0;
        if (selectedId > 0) {
            int total = bonusFlags == null ? 0 : bonusFlags.length;
            for (int i = 0; i < total; i++) {
                if (bonusFlags[i] == selectedId) {
                    capacity = i;
                    break;
                }
            }
        }
        // the row framed is the one OK puts on (pollSkillPanel's lastIndex2) until another is tapped
        lastIndex2 = capacity;
        // Must run last, because it reads infoPanelRect, effectTexts and capacity, all set above.
        layoutEffectPanel();
    }

    /**
     * 处理选项列表的按键与触屏输入，更新当前选中项。
     * @param name 列表名称。
     * @param inputFlags 位 1 允许按键切换，位 2 允许触屏选择。
     * @return 由选中项与输入结果组成的文本；列表不存在时为空串。
     */
    public static String handleSlotInput(String name, int inputFlags) {
        // The padding widens both the touch area and the focus rectangle. On platform form 3 both
        // paddings are 0.
        int destPadY = 4;
        int destPadX = 8;
        if (BaseExt.getCurPatForm() == 3 ||
                BaseExt.getCurPatForm() == 3) {
            destPadX = 0;
            destPadY = 0;
        }
        long curTime = PageMain.getCurTime();
        BaseInput.getPointX();
        int actType = inputFlags;
        int idx = CityBattleScreen.findKeyIndex(name);
        // An unknown name or a missing option list returns "" before any input is read.
        if (idx < 0 || commandItems[idx] == null) {
            return "";
        }
        int len = CityBattleScreen.getItemCount(name);
        int index = selectedIndices[idx];
        // A nonzero press state (a lit press, or 2 on the frame it counts) skips all key and touch
        // handling and is passed through as the outcome.
        int outcome = DrawHelper.getPointerState();
        if (outcome == 0) {
            // This key gives outcome 2, and outcome 2 clears input state again after the branches.
            if ((actType & 1) == 1 && BaseInput.isSingleKeyPressed(0x00010000)) {
                BaseInput.clearState();
                outcome = 2;
            } else if ((actType & 1) == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                // Held keys repeat at most once per 150 ms. The timestamp is shared by all lists.
                // Moving past either end wraps around.
                if (curTime - currentTime > 150) {
                    currentTime = curTime;
                    index--;
                    if (index < 0) {
                        index = len - 1;
                    }
                    if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) {
                        BaseInput.clearState();
                    }
                }
            } else if ((actType & 1) == 1 && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
                if (curTime - currentTime > 150) {
                    currentTime = curTime;
                    index++;
                    if (index >= len) {
                        index = 0;
                    }
                    if (BaseInput.isSingleKeyPressed(2)) {
                        BaseInput.clearState();
                    }
                }
            } else if ((actType & 2) == 2) {
                // Mode 0 stacks the items vertically and splits the leftover height evenly into
                // len + 1 gaps. For example, with a height of 200 and three items 40 high, gap =
                // 80 / 4 = 20, and the items start at +20, +80 and +140.
                if (flags2[idx] == 0) {
                    // 纵向排列：各项居中，按剩余高度均分间距
                    int totalH = 0;
                    for (int k = 0; k < len; k++) {
                        totalH += ButtonDrawer.getHeight(commandItems[idx][k]);
                    }
                    int gapY = (menuRects[idx][3] - totalH) / (len + 1);
                    if (gapY < 0) {
                        gapY = 0;
                    }
                    int ry = menuRects[idx][1] + gapY;
                    int rh = menuRects[idx][2];
                    int rw = menuRects[idx][0];
                    for (int k = 0; k < len; k++) {
                        int th = ButtonDrawer.getHeight(commandItems[idx][k]);
                        int rx2 = rw + (rh - ButtonDrawer.getWidth(commandItems[idx][k])) / 2;
                        if (BaseInput.isPointerAction(1, rx2, ry, rh, th)) {
                            index = k;
                            outcome = 1;
                            DrawHelper.setFocusRect(rw - destPadX, ry - destPadY, rh + 2 * destPadX, th + 2 * destPadY);
                            break;
                        }
                        ry += gapY + th;
                    }
                } else {
                    // Other modes use the stored item positions. The hit box is each item's size
                    // plus padding on every side.
                    for (int k = 0; k < len; k++) {
                        if (BaseInput.isPointerAction(1,
                                itemXCoords[idx][k] - destPadX,
                                itemYCoords[idx][k] - destPadY,
                                ButtonDrawer.getWidth(commandItems[idx][k]) + 2 * destPadX,
                                ButtonDrawer.getHeight(commandItems[idx][k]) + 2 * destPadY)) {
                            index = k;
                            outcome = 1;
                            DrawHelper.setFocusRect(itemXCoords[idx][k] - destPadX, itemYCoords[idx][k] - destPadY,
                                    ButtonDrawer.getWidth(commandItems[idx][k]) + 2 * destPadX,
                                    ButtonDrawer.getHeight(commandItems[idx][k]) + 2 * destPadY);
                            // defaultLabel is updated only by a touch in this layout.
                            CityBattleScreen.defaultLabel = commandItems[idx][k];
                            break;
                        }
                    }
                }
            }
        }
        if (outcome == 2) {
            BaseInput.clearState();
            // the tapped item acts: its focus frame goes with its lit press (else it stays on the page
            // the item opens or returns to)
            DrawHelper.clearHover();
        }
        // The index is stored as a byte, so it survives only while it is 127 or less.
        selectedIndices[idx] = (byte) index;
        if (outcome != 0) {
            chosenCommand = name;
        }
        return TextUtil.concat(new StringBuilder(), commandItems[idx][index], outcome);
    }

    /**
     * 登记一条待处理数据，队列已满时返回 false。
     * @param id 数据编号。
     * @param bytes 数据内容。
     * @return 是否登记成功。
     */
    public static boolean registerPending(short id, byte[] bytes) {
        // Capacity is fixed at the 10 preallocated slots. The same id can be registered more than
        // once, and each entry's time starts at 0.
        if (registeredCount < pendingIds.length) {
            pendingIds[registeredCount] = id;
            pendingData[registeredCount] = bytes;
            pendingTimes[registeredCount] = 0;
            registeredCount++;
            return true;
        }
        return false;
    }

    /**
     * 按编号取名称，找不到时返回空串。
     * @param idx 编号。
     * @return 名称。
     */
    public static String getSkillName(int idx) {
        int typeIdx = AwardPanel.indexOfStep(idx);
        if (typeIdx >= 0) {
            return AwardPanel.stringListG[typeIdx];
        }
        return "";
    }

    /**
     * 在指定分组中按名称查找对应数值，找不到时返回 -1。
     * @param idx 分组下标。
     * @param skillName 名称。
     * @return 对应数值。
     */
    public static long findSkillCost(int idx, String skillName) {
        // dataNames[idx] must be at least as long as dataLongs[idx], and its entries must not be
        // null. The first match wins. A null name or an out-of-range group gives -1.
        int count = dataLongs == null ? 0 : dataLongs.length;
        if (idx >= 0 && idx < count) {
            int count2 = dataLongs[idx] == null ? 0 : dataLongs[idx].length;
            for (int i = 0; i < count2; i++) {
                if (dataNames[idx][i].equals(skillName)) {
                    return dataLongs[idx][i];
                }
            }
        }
        return -1;
    }

    /**
     * 取指定下标的消耗值。
     * @param idx 下标。
     * @return 消耗值。
     */
    public static byte getSlotLevel(int idx) {
        // No bounds check: idx must be a valid index into costs.
        return costs[idx];
    }

    /**
     * 重建效果说明面板，并按当前选中技能的说明文本设置内容高度。
     */
    public static void layoutEffectPanel() {
        ButtonDrawer.remove("SKILLConfig_EFFECTINFOPANEL");
        int headerH = BasePaint.getFontHeight() + 5;
        // The inner area is inset 15 on the left and in width, and sits below a header one font
        // line plus 5 high. For example, with a font height of 20, 90 - 25 - 8 leaves 57.
        short[] innerRect = {
                (short) (infoPanelRect[0] + 15),
                (short) (infoPanelRect[1] + headerH),
                (short) (infoPanelRect[2] - 15),
                (short) (infoPanelRect[3] - headerH - 8)
        };
        ButtonDrawer.setRect("SKILLConfig_EFFECTINFOPANEL", innerRect);
        int w = innerRect[2];
        // lens and effectTexts are allocated with the same size, so this bound also holds for
        // effectTexts. An out-of-range capacity shows no text.
        String text = (capacity >= 0 && capacity < lens.length) ? effectTexts[capacity] : "";
        // The content height is the text wrapped to the inner width, so the panel scrolls only
        // when the description is longer than 57 in the example above.
        int height = DrawHelper.getTextHeight(text, w);
        ButtonDrawer.setContentSize("SKILLConfig_EFFECTINFOPANEL", w, height);
    }
    /**
     * Four request slots. passportKinds, passportRequests and passportBusy are parallel arrays
     * indexed by the same slot number.
     */
    public static final String[] passportHosts;
    public static String baseUrl;
    public static boolean boxInfoVisible;
    public static short[][] cityRects;

    static {
        short[][] sArr = new short[4][];
        sArr[0] = new short[]{4, 1876, 4};
        sArr[1] = new short[]{40, 7792, 4};
        sArr[2] = new short[]{43, -1, 4};
        sArr[3] = new short[]{44, -1, 4};
        initRects = sArr;
        passportHosts = new String[]{"passport1", "passport2", "passport3", "passport4"};
        passportKinds = new byte[]{-1, -1, -1, -1};
        passportRequests = new String[4];
        passportBusy = new boolean[]{false, false, false, false};
    }

    public static int busyCount;
    public static int frameCounter;
    /**
     * One timestamp shared by all four slots. Each send restarts the 30000 ms window for every
     * busy slot.
     */
    public static long requestStartTime;
    public static String[] passportRequests;
    public static boolean[] passportBusy;
    public static byte[] passportKinds;
    public static String altUrlA;
    public static String altUrlB;
    public static String fallbackUrl;
    public static boolean active;
    public static String[] itemNames;
    public static int[] confirmButtonRect2;
    public static int tempValue;
    public static long lastRefreshTime;
    public static int soundFlag;

    public static String userName = "";
    public static String userId = "";
    public static String lastBalance;
    public static String referrerCode = "";
    public static String[] argNames;
    /**
     * The index into argNames of the address currently in use. It is persisted after a reply that
     * follows a failover.
     */
    public static int pendingUrlIndex;

    public static int[][] cityPositions;
    public static int selectedIndex = -1;
    public static int dataValue;
    public static int stateFlag;
    public static int modeIndex;
    public static int[][] routeTable;
    public static int[][] gridCells;
    public static boolean[] cityVisible;
    public static int listStart;
    public static byte[] cityFlags;
    public static int listEnd;
    public static int rowHeight;
    public static String[] menuItems;
    public static short[] titleBounds;
    public static int[] cancelButtonRect;
    public static String tipText;
    public static int tabIndex;
    public static String ownerName;
    public static byte currentTab;
    public static byte[] buttonStates;
    public static String[] rankNames;
    public static String leaderName;
    public static short[] labelBounds;
    public static short[] imageIds;
    public static int itemCount;
    public static int step;
    public static int fontHeight;
    public static short[] textIds;
    public static int[] tabRect;
    public static String rewardText;
    public static int cursor;
    public static int hoverIndex = -1;
    public static String[] buttonLabels;
    public static long endTime;
    public static short[] soundIds;
    public static long battleTime;
    public static int animFrame;
    public static int animTick;
    public static int[] listRect;
    public static int[] scrollBarRect;
    public static int[] titleRect;
    public static int[] iconOffsets;
    public static String[][] detailLines;
    public static int[] cityIds;
    public static short[] menuIds;
    public static boolean loading;
    public static byte[] tileTypes;
    public static int[] cityLevels;
    public static int viewX;
    public static int[] cityOwners;
    public static short[][] pathPoints;
    public static int viewY;
    public static int viewWidth;
    public static short[][] animFrames;
    public static long countdownTime;
    public static long lastTickTime;
    public static int viewHeight;
    public static short[] tipIds;
    public static int[] cityStates;


    /**
     * Called once per frame. For each slot it sends a queued request, then handles a reply if one
     * arrived, then checks for a timeout. A reply is routed by the slot's kind byte, which is set
     * when the request is queued.
     */
    public static void pollPassportResponses() {
        long curTime = BaseUtil.getCurTime();
        for (int i2 = 0; i2 < passportHosts.length; i2++) {
            if (!passportBusy[i2]) {
                if (passportRequests[i2] != null) {
                    String sUrl = activeUrl;
                    // The base address depends on the kind. 110 and up uses baseUrl, 101 to 109
                    // use altUrlB, and 92 uses altUrlA. Every other kind from 91 to 100 uses
                    // fallbackUrl. Kind 12 on channels starting with "02003" uses the channel
                    // prefix, and everything else uses activeUrl.
                    if (passportKinds[i2] >= 110) {
                        sUrl = baseUrl;
                    } else if (passportKinds[i2] > 100) {
                        sUrl = altUrlB;
                    } else if (passportKinds[i2] > 90) {
                        sUrl = passportKinds[i2] == 92 ? altUrlA : fallbackUrl;
                    } else if (passportKinds[i2] == 12 && valneRen.data.GameData.getChannelId().startsWith("02003")) {
                        sUrl = ChannelUrls.urlPrefix;
                    }
                    // The queued request text is a path that gets appended to the chosen base
                    // address.
                    BaseIO.openHttp(passportHosts[i2], (sUrl + passportRequests[i2]), null, buildPasswordUrl());
                    requestStartTime = curTime;
                    passportBusy[i2] = true;
                }
            }
            // The slot is freed before its reply is parsed, so a handler may queue a new request
            // on the same slot.
            if (BaseIO.checkRespData(passportHosts[i2])) {
                passportBusy[i2] = false;
                passportRequests[i2] = null;
                String replyStr = BaseUtil.toString(BaseIO.pollRespData(passportHosts[i2]));
                byte kind = passportKinds[i2];
                if (kind == 0) {
                    int page = LoginFlow.nextPage;
                    String[] parts = ExtAPI.split(replyStr, "`");
                    // A failure reply has a negative number as its first field and, optionally, a
                    // message as its second field. Without a message, the localized default is
                    // shown.
                    if (parts[0].startsWith("-") && BaseUtil.intValue(parts[0]) < 0) {
                        if (parts.length >= 2) {
                            DrawHelper.showTip(parts[1]);
                        } else {
                            DrawHelper.showTip(localize(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null));
                        }
                    } else {
                        DrawHelper.modalShown = false;
                        String[] aRowsType = ExtAPI.split(replyStr, "\n", false);
                        // The first line holds backtick-separated fields: name, id, balance, and
                        // so on. The second-to-last field is an optional prompt, and the last
                        // field is a number.
                        String[] temparr1 = ExtAPI.split(aRowsType[0], "`");
                        userName = temparr1[0];
                        userId = temparr1[1];
                        lastBalance = temparr1[2];
                        // A balance of all zeros counts as unbound, just like an empty one.
                        if (lastBalance.equals("00000000000")) {
                            lastBalance = "";
                        }
                        // The bind prompt appears only while configFlags[13] is 0.
                        if (lastBalance.equals("") && valneRen.data.GameData.configFlags[13] == 0) {
                            DrawHelper.modalShown = true;
                            LoginFlow.bindPromptShown = true;
                            DrawHelper.showPrompt(localize(1523, "di_\u63d0\u793a\u672a\u7ed1\u5b9a", null), 0);
                        }
                        if (!temparr1[temparr1.length - 2].equals("") && temparr1.length > 4) {
                            DrawHelper.modalShown = true;
                            DrawHelper.showPrompt(temparr1[temparr1.length - 2], 1);
                        }
                        BaseUtil.intValue(temparr1[temparr1.length - 1]);
                        // the last field: the notice count the server page's notice button shows
                        LoginFlow.pageNumber = BaseUtil.intValue(temparr1[temparr1.length - 1]);
                        String[] bRowsType = new String[0];
                        // The second line lists extra areas as "id:title" entries separated by
                        // backticks. If it is empty, only the three fixed areas exist.
                        if (!aRowsType[1].equals("")) {
                            bRowsType = ExtAPI.split(aRowsType[1], "`", false);
                        }
                        String[] commonRowsName = {"\u6700\u8fd1", "\u63a8\u8350", "\u5168\u90e8"};
                        int n = commonRowsName.length;
                        if (bRowsType != null) {
                            n = commonRowsName.length + bRowsType.length;
                            LoginFlow.areaIds = new String[n];
                            LoginFlow.areaTitles = new String[n];
                            LoginFlow.areaFlags = new byte[n];
                            for (int i3 = 0; i3 < n; i3++) {
                                // The three fixed areas get ids "1", "2" and "3" and flag 0. Extra
                                // areas from the reply get flag -100.
                                if (i3 < commonRowsName.length) {
                                    LoginFlow.areaIds[i3] = "" + (i3 + 1);
                                    LoginFlow.areaTitles[i3] = commonRowsName[i3];
                                    LoginFlow.areaFlags[i3] = 0;
                                } else {
                                    String[] bInfo = ExtAPI.split(bRowsType[i3 - commonRowsName.length], ":");
                                    LoginFlow.areaIds[i3] = bInfo[0];
                                    LoginFlow.areaTitles[i3] = bInfo[1];
                                    LoginFlow.areaFlags[i3] = -100;
                                }
                            }
                        }
                        boolean onAreaListState = valneRen.data.GameData.getLoginMode() == 1;
                        String[] aGameRowsType = null;
                        if (onAreaListState) {
                            int n1 = 0;
                            // Game rows are every line from index 2 up to, but not including, the
                            // last line. With 6 lines, that means indices 2, 3 and 4. In login
                            // mode 1, only rows containing the marker string are kept. This takes
                            // two passes: one to size the array and one to fill it.
                            for (int i4 = 0; i4 < aRowsType.length - 3; i4++) {
                                if (aRowsType[i4 + 2].indexOf("\u4f53\u9a8c") >= 0) {
                                    n1++;
                                }
                            }
                            aGameRowsType = new String[n1];
                            int index2 = 0;
                            for (int i5 = 0; i5 < aRowsType.length - 3; i5++) {
                                if (aRowsType[i5 + 2].indexOf("\u4f53\u9a8c") >= 0) {
                                    aGameRowsType[index2] = aRowsType[i5 + 2];
                                    index2++;
                                }
                            }
                        } else {
                            // The reply needs at least three lines here. With fewer, the size is
                            // negative and the allocation throws.
                            aGameRowsType = new String[aRowsType.length - 3];
                            for (int i6 = 0; i6 < aGameRowsType.length; i6++) {
                                aGameRowsType[i6] = aRowsType[i6 + 2];
                            }
                        }
                        String[] areaIdNames = new String[aGameRowsType.length];
                        String[] areaNames = new String[aGameRowsType.length];
                        String[] areaUrls = new String[aGameRowsType.length];
                        String[] zoneNames = new String[aGameRowsType.length];
                        String[] zoneUrls = new String[aGameRowsType.length];
                        String[] zoneStatus = new String[aGameRowsType.length];
                        String[] dates = new String[aGameRowsType.length];
                        int[] nums = new int[aGameRowsType.length];
                        int[] flags = new int[aGameRowsType.length];
                        int[] flagOrder = new int[aGameRowsType.length];
                        byte[] playTimes = new byte[aGameRowsType.length];
                        byte[] areaFlags = new byte[aGameRowsType.length];
                        int[] aInfoIds = new int[n];
                        for (int i7 = 0; i7 < aGameRowsType.length; i7++) {
                            // Each game row needs at least 12 backtick fields, indexed 0 to 11.
                            String[] row = ExtAPI.split(aGameRowsType[i7], "`");
                            areaIdNames[i7] = row[0];
                            areaNames[i7] = row[1];
                            // A row whose area id matches no known area is counted under index 2.
                            int aIdIndex = 2;
                            int i8 = 0;
                            while (true) {
                                if (i8 >= LoginFlow.areaIds.length) {
                                    break;
                                } else if (LoginFlow.areaIds[i8].equals(areaIdNames[i7])) {
                                    aIdIndex = i8;
                                    break;
                                } else {
                                    i8++;
                                }
                            }
                            aInfoIds[aIdIndex] = aInfoIds[aIdIndex] + 1;
                            zoneNames[i7] = row[2];
                            zoneUrls[i7] = row[3];
                            zoneStatus[i7] = row[4];
                            nums[i7] = BaseUtil.intValue(row[5]);
                            flags[i7] = BaseUtil.intValue(row[6]);
                            areaFlags[i7] = (byte) BaseUtil.intValue(row[7]);
                            dates[i7] = row[8];
                            playTimes[i7] = (byte) BaseUtil.intValue(row[9]);
                            flagOrder[i7] = BaseUtil.intValue(row[10]);
                            areaUrls[i7] = row[11];
                        }
                        // One row per area. The second dimension is sized by the per-area counts
                        // gathered above.
                        LoginFlow.serverNames = new String[aInfoIds.length][];
                        LoginFlow.optionKeys = new String[aInfoIds.length][];
                        LoginFlow.optionDescs = new String[aInfoIds.length][];
                        LoginFlow.optionUnits = new String[aInfoIds.length][];
                        LoginFlow.serverFlags = new byte[aInfoIds.length][];
                        LoginFlow.serverIds = new int[aInfoIds.length][];
                        LoginFlow.serverOrders = new int[aInfoIds.length][];
                        LoginFlow.optionSubTexts = new String[aInfoIds.length][];
                        LoginFlow.serverStates = new byte[aInfoIds.length][];
                        LoginFlow.optionIcons = new String[aInfoIds.length][];
                        LoginFlow.optionSplits = new String[aInfoIds.length][][];
                        LoginFlow.serverNums = new int[aInfoIds.length][];
                        String gPath = "/game/" + valneRen.data.GameData.getChannelId();
                        for (int i9 = 0; i9 < aInfoIds.length; i9++) {
                            LoginFlow.serverNames[i9] = new String[aInfoIds[i9]];
                            LoginFlow.optionKeys[i9] = new String[aInfoIds[i9]];
                            LoginFlow.optionDescs[i9] = new String[aInfoIds[i9]];
                            LoginFlow.optionUnits[i9] = new String[aInfoIds[i9]];
                            LoginFlow.serverFlags[i9] = new byte[aInfoIds[i9]];
                            LoginFlow.serverIds[i9] = new int[aInfoIds[i9]];
                            LoginFlow.serverOrders[i9] = new int[aInfoIds[i9]];
                            LoginFlow.optionSubTexts[i9] = new String[aInfoIds[i9]];
                            LoginFlow.serverStates[i9] = new byte[aInfoIds[i9]];
                            LoginFlow.optionIcons[i9] = new String[aInfoIds[i9]];
                            LoginFlow.optionSplits[i9] = new String[aInfoIds[i9]][];
                            LoginFlow.serverNums[i9] = new int[aInfoIds[i9]];
                            // Rows are placed into their area in reply order.
                            int aIndex2 = 0;
                            for (int i10 = 0; i10 < aGameRowsType.length; i10++) {
                                if (areaIdNames[i10].equals(LoginFlow.areaIds[i9])) {
                                    LoginFlow.serverNames[i9][aIndex2] = areaNames[i10];
                                    LoginFlow.optionDescs[i9][aIndex2] = zoneNames[i10];
                                    LoginFlow.optionUnits[i9][aIndex2] = zoneUrls[i10];
                                    LoginFlow.serverFlags[i9][aIndex2] = playTimes[i10];
                                    LoginFlow.serverIds[i9][aIndex2] = flags[i10];
                                    LoginFlow.serverOrders[i9][aIndex2] = flagOrder[i10];
                                    LoginFlow.optionSubTexts[i9][aIndex2] = dates[i10];
                                    LoginFlow.serverStates[i9][aIndex2] = areaFlags[i10];
                                    // The status field is split on "Y". The first part is the
                                    // icon, and the rest are resource paths. For example, "aYbYc"
                                    // gives icon "a" and paths {"b", "c"}. With no "Y", the paths
                                    // default to the channel's res and other folders.
                                    String[] areaUrlsTemp = ExtAPI.split(zoneStatus[i10], "Y");
                                    LoginFlow.optionIcons[i9][aIndex2] = areaUrlsTemp[0];
                                    if (areaUrlsTemp.length > 1) {
                                        LoginFlow.optionSplits[i9][aIndex2] = new String[areaUrlsTemp.length - 1];
                                        int m3 = 0;
                                        while (m3 < areaUrlsTemp.length - 1) {
                                            LoginFlow.optionSplits[i9][aIndex2][m3] = areaUrlsTemp[m3 + 1];
                                            m3++;
                                        }
                                    } else {
                                        LoginFlow.optionSplits[i9][aIndex2] = new String[]{gPath + "/res/", gPath + "/other/"};
                                    }
                                    LoginFlow.serverNums[i9][aIndex2] = nums[i10];
                                    LoginFlow.optionKeys[i9][aIndex2] = areaUrls[i10];
                                    aIndex2++;
                                }
                            }
                        }
                        // If the last line is purely digits, it is the server list total.
                        String s7 = aRowsType[aRowsType.length - 1];
                        if (s7 != null && !s7.equals("") && BaseUtil.isDigital(s7)) {
                            LoginFlow.serverListTotal = BaseUtil.intValue(s7);
                        }
                        LoginFlow.showLoginPartition();
                        LoginFlow.runLogin();
                        saveAccount(LoginFlow.accountName, LoginFlow.accountPassword, "", LoginFlow.areaLoaded);
                        LoginFlow.validateSession(userName);
                    }
                } else if (kind == 1) {
                    int page = LoginFlow.nextPage;
                    // The prefix checks run in order, so "-10" with no message matches the "-1"
                    // branch.
                    if (replyStr.startsWith("-")) {
                        String[] temparr1 = ExtAPI.split(replyStr, "`");
                        if ((temparr1 == null ? 0 : temparr1.length) >= 2) {
                            String bInfo = temparr1[1];
                            BaseUtil.println(bInfo);
                            DrawHelper.showTip(bInfo);
                        } else if (replyStr.startsWith("-1")) {
                            BaseUtil.println("\u6ce8\u518c\u5931\u8d25\uff0c\u7528\u6237\u540d\u5df2\u5b58\u5728\u3002");
                            DrawHelper.showTip(localize(1490, "di_\u63d0\u793a\u6ce8\u8d25\u540d\u5728", null));
                        } else if (replyStr.startsWith("-8")) {
                            BaseUtil.println("\u6ce8\u518c\u5931\u8d25\uff0c\u6ce8\u518c\u5df2\u5173\u95ed\u3002");
                            DrawHelper.showTip(localize(1521, "di_\u63d0\u793a\u6ce8\u518c\u5173\u95ed", null));
                        } else if (replyStr.startsWith("-9")) {
                            BaseUtil.println("\u6ce8\u518c\u5931\u8d25\uff0c\u5176\u5b83\u9519\u8bef\u3002");
                            DrawHelper.showTip(localize(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", null));
                        }
                    } else {
                        BaseUtil.println("\u6ce8\u518c\u6210\u529f" + replyStr);
                        String[] temparr1 = ExtAPI.split(replyStr, "`");
                        userName = temparr1[0];
                        LoginFlow.pendingText = temparr1[1];
                        // The reply carries the account name and password. If the password field
                        // is missing, the one entered in the form is used.
                        if (temparr1.length >= 3) {
                            LoginFlow.activeLabel = temparr1[2];
                        } else {
                            LoginFlow.activeLabel = LoginFlow.regFields[1];
                        }
                        String sHint = localize(1447, "di_\u6ce8\u518c\u6210\u529f", null) + "\n" + localize(1366, "di_\u8d26\u53f7", null) + ":" + LoginFlow.pendingText + "\n" + localize(1367, "di_\u5bc6\u7801", null) + ":" + LoginFlow.activeLabel;
                        // Page 46 is set before the dialog buttons are built.
                        LoginFlow.nextPage = 46;
                        LoginFlow.accountName = LoginFlow.pendingText;
                        LoginFlow.accountPassword = LoginFlow.activeLabel;
                        LoginFlow.hintText = sHint;
                        BaseInput.clearText();
                        String[] successButtons = {"registsuc_login", "registsuc_return"};
                        LoginFlow.contentWidth = (short) (DrawHelper.dialogW - 10);
                        // LoginFlow.drawRegisterSuccess draws the text frame from the page panel's
                        // left (panelX + 5): it reaches the dialog's right edge, round the buttons below
                        LoginFlow.contentWidth = (short) (DrawHelper.dialogX + DrawHelper.dialogW - 5 - DrawHelper.panelX);
                        LoginFlow.detailMaxY = (short) ((DrawHelper.contentH - 15) - LoginFlow.fontSizeLarge);
                        // The button width grows with screen width. For example, 240 px gives 40 +
                        // 10 = 50, and 480 px gives 60.
                        int btnFPadding = 40 + ((BaseUtil.getScreenW() * 10) / 240);
                        removeEntry("registsuc", true);
                        AutoSettingsStore.ButtonDrawer.addButton(successButtons[0], 8, 1736, 1736, "", btnFPadding);
                        AutoSettingsStore.ButtonDrawer.addButton(successButtons[1], 8, 1724, 1724, "", btnFPadding);
                        // The button positions are added only when addCommand returns 0.
                        if (addCommand("registsuc") == 0) {
                            // Both buttons sit 5 px above the dialog's bottom edge. The first is 5
                            // px from the left edge, and the second is right-aligned 5 px from the
                            // right edge.
                            int btnY = ((DrawHelper.dialogY + DrawHelper.dialogH) - 5) - DrawHelper.buttonHeight(8);
                            addEntryWithValues("registsuc", successButtons[0], DrawHelper.dialogX + 5, btnY);
                            addEntryWithValues("registsuc", successButtons[1], ((DrawHelper.dialogX + DrawHelper.dialogW) - 5) - btnFPadding, btnY);
                        }
                        LoginFlow.hintText = LoginFlow.hintText;
                        AutoSettingsStore.ButtonDrawer.refresh("registsuc");
                        // The text area is inset 10 px from the content origin and shrunk by 10 px
                        // in each dimension.
                        short[] dialogRect = {(short) (DrawHelper.dialogX + 10), (short) (DrawHelper.contentY + 10), (short) (LoginFlow.contentWidth - 10), (short) (LoginFlow.detailMaxY - 10)};
                        AutoSettingsStore.ButtonDrawer.setTextRect("registsuc", dialogRect);
                        int btnHPadding = DrawHelper.textHeight(LoginFlow.hintText, LoginFlow.contentWidth - 15);
                        AutoSettingsStore.ButtonDrawer.setTextSize("registsuc", LoginFlow.contentWidth - 15, btnHPadding);
                        LoginFlow.registerStep = 1;
                        DrawHelper.modalShown = false;
                    }
                } else if (kind == 2) {
                    int page = LoginFlow.nextPage;
                    if (replyStr.equals("1")) {
                        BaseUtil.println("\u4fee\u6539\u5bc6\u7801\u6210\u529f");
                        DrawHelper.showTip(localize(1524, "di_\u63d0\u793a\u4fee\u5bc6\u6210\u529f", null));
                    } else {
                        BaseUtil.println("\u4fee\u6539\u5bc6\u7801\u5931\u8d25");
                        DrawHelper.showTip(localize(1525, "di_\u63d0\u793a\u4fee\u5bc6\u5931\u8d25", null));
                    }
                } else if (kind == 4) {
                    int page = LoginFlow.nextPage;
                    boolean bSucc = replyStr.equals("1");
                    // The area-enter answer goes to the login flow (LoginScreen.stepLoginFlow waits on it).
                    LoginFlow.onAreaEnterReply(replyStr);
                } else if (kind == 25) {
                    int page = LoginFlow.nextPage;
                    // indexOf must be greater than 0, so "10000" at the very start of the reply
                    // does not count.
                    if ((replyStr.indexOf("10000") > 0 ? (char) 1 : (char) 0) != 0) {
                        BaseIO.openRms("activite_msg");
                        // Record 1 is set to the single byte 0.
                        BaseIO.setRecord("activite_msg", 1, new byte[]{(byte) (1 - 1)});
                        BaseIO.closeRms("activite_msg");
                    }
                } else if (kind == 3) {
                    int page = LoginFlow.nextPage;
                    boolean bSucc1 = replyStr.equals("1");
                } else if (kind == 5) {
                    int page = LoginFlow.nextPage;
                    if (replyStr.equals("-1")) {
                        DrawHelper.showTip(localize(1526, "di_\u63d0\u793a\u83b7\u53d6\u5931\u8d25", null));
                    } else {
                        LoginFlow.noticeText = replyStr;
                        DrawHelper.modalShown = false;
                        // The page is switched after the notice text is stored and the modal is
                        // cleared.
                        LoginFlow.nextPage = 59;
                        GameDialogUi.showIllu(LoginFlow.noticeText, (short) -1, "", 0);
                    }
                } else if (kind == 6) {
                    int page = LoginFlow.nextPage;
                    if (replyStr.equals("-1")) {
                        DrawHelper.showTip(localize(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", null));
                    } else {
                        LoginFlow.messageText = replyStr;
                        GameDialogUi.showIllu(replyStr, (short) 5977, null, 0);
                        LoginFlow.nextPage = 60;
                        DrawHelper.modalShown = false;
                    }
                } else if (kind == 7) {
                    int page = LoginFlow.nextPage;
                    String[] temparr1 = ExtAPI.split(replyStr, "`");
                    // The same failure convention as kind 0 applies, but the second field is read
                    // without a length check.
                    if (temparr1[0].startsWith("-") && BaseUtil.intValue(temparr1[0]) < 0) {
                        DrawHelper.showTip(temparr1[1]);
                    } else {
                        String[] commonRowsName = ExtAPI.split(replyStr, "\n");
                        // The last line is a paging footer, not a game. Its fields are: unused,
                        // total, page, page size.
                        int count = commonRowsName.length - 1;
                        LoginFlow.gameCount = count;
                        LoginFlow.gameNames = new String[count];
                        LoginFlow.gameIds = new int[count];
                        LoginFlow.startTimes = new String[count];
                        LoginFlow.endTimes = new String[count];
                        LoginFlow.cachedNames = new String[count];
                        LoginFlow.serverUrlList = new String[count];
                        LoginFlow.gameStates = new byte[count];
                        for (int i11 = 0; i11 < count; i11++) {
                            String[] fRowType = ExtAPI.split(commonRowsName[i11], "`");
                            if (fRowType.length > 0) {
                                LoginFlow.gameNames[i11] = fRowType[0];
                                // Non-numeric id or state fields leave the value at 0.
                                if (BaseUtil.isDigital(fRowType[1])) {
                                    LoginFlow.gameIds[i11] = BaseUtil.intValue(fRowType[1]);
                                }
                                LoginFlow.startTimes[i11] = fRowType[2];
                                LoginFlow.endTimes[i11] = fRowType[3];
                                LoginFlow.cachedNames[i11] = fRowType[4];
                                if (BaseUtil.isDigital(fRowType[5])) {
                                    LoginFlow.gameStates[i11] = (byte) BaseUtil.intValue(fRowType[5]);
                                }
                            } else {
                                LoginFlow.gameNames[i11] = "";
                                LoginFlow.gameIds[i11] = 0;
                                LoginFlow.startTimes[i11] = "";
                                LoginFlow.endTimes[i11] = "";
                                LoginFlow.cachedNames[i11] = "";
                                LoginFlow.gameStates[i11] = (byte) 0;
                            }
                        }
                        String[] dRowType = ExtAPI.split(commonRowsName[count], "`");
                        if (BaseUtil.isDigital(dRowType[0])) {
                            BaseUtil.intValue(dRowType[0]);
                        }
                        if (BaseUtil.isDigital(dRowType[1])) {
                            LoginFlow.gameListTotal = BaseUtil.intValue(dRowType[1]);
                        }
                        if (BaseUtil.isDigital(dRowType[2])) {
                            LoginFlow.gameListPage = BaseUtil.intValue(dRowType[2]);
                        }
                        if (BaseUtil.isDigital(dRowType[3])) {
                            LoginFlow.gameListSize = BaseUtil.intValue(dRowType[3]);
                        }
                        LoginFlow.showGameList();
                    }
                } else if (kind == 8) {
                    int page = LoginFlow.nextPage;
                    String[] temparr1 = ExtAPI.split(replyStr, "`");
                    if (temparr1[0].startsWith("-") && BaseUtil.intValue(temparr1[0]) < 0) {
                        DrawHelper.showTip(temparr1[1]);
                    } else {
                        String[] fRowType = ExtAPI.split(replyStr, "`");
                        // The game is looked up by the name in the first field, and its detail
                        // text is stored against that entry.
                        int gId = LoginFlow.indexOf(LoginFlow.gameNames, fRowType[0]);
                        LoginFlow.serverUrlList[gId] = fRowType[1];
                        LoginFlow.detailText = LoginFlow.serverUrlList[gId];
                        LoginFlow.nextPage = 52;
                        LoginFlow.showGameInfo(LoginFlow.detailText);
                        DrawHelper.modalShown = false;
                    }
                } else if (kind == 10) {
                    LoginFlow.parseNoticeList(replyStr);
                } else if (kind == 9) {
                    LoginFlow.parseActivityList(replyStr);
                } else if (kind == 18) {
                    int page = LoginFlow.nextPage;
                    if (!replyStr.equals("-1")) {
                        String[] aParas = ExtAPI.split(replyStr, "`");
                        if (aParas.length >= 2) {
                            referrerCode = aParas[1];
                        }
                        // The pending action is dispatched only once activation is set. The
                        // referrer code is stored either way.
                        if (LoginFlow.activated) {
                            LoginFlow.dispatchPending();
                        }
                    }
                } else if (kind == 19) {
                    int page = LoginFlow.nextPage;
                    if (replyStr.startsWith("http")) {
                        // A trailing slash is added so that request paths can be appended
                        // directly. The value is accepted only if it starts with "http".
                        if (!replyStr.endsWith("/")) {
                            replyStr = replyStr + "/";
                        }
                        baseUrl = replyStr;
                    }
                } else if (kind == 30) {
                    int page = LoginFlow.nextPage;
                    String[] temparr1 = ExtAPI.split(replyStr, "`");
                    // With a single field, the whole reply fills all three invite values.
                    if (temparr1.length == 1) {
                        LoginFlow.inviteCode = replyStr;
                        LoginFlow.inviteLink = replyStr;
                        LoginFlow.inviteReward = replyStr;
                    }
                    // Empty code, link or reward fields become "-1". The reward is read from the
                    // fourth field only, and the third field is skipped.
                    if (temparr1.length >= 2) {
                        LoginFlow.inviteCode = temparr1[0];
                        LoginFlow.inviteLink = temparr1[1];
                        if (LoginFlow.inviteCode.equals("")) {
                            LoginFlow.inviteCode = "-1";
                        }
                        if (LoginFlow.inviteLink.equals("")) {
                            LoginFlow.inviteLink = "-1";
                        }
                        // The reward is updated only when at least four fields arrived. Otherwise
                        // the previous value is kept.
                        if (temparr1.length >= 4) {
                            LoginFlow.inviteReward = temparr1[3];
                            if (LoginFlow.inviteReward.equals("")) {
                                LoginFlow.inviteReward = "-1";
                            }
                        }
                    }
                    // On the login screen the same reply answers the passport login that
                    // LoginScreen.getPanelState waits on: the code is the login result and the
                    // link the update result. The loading box is closed.
                    if (PageMain.getStatus() == 71) {
                        LoginFlow.loginResult = LoginFlow.inviteCode;
                        LoginFlow.updateResult = LoginFlow.inviteLink;
                        DrawHelper.waiting = false;
                    }
                } else if (kind == 29) {
                    valneRen.data.GameData.handleConfigReply(replyStr);
                } else if (kind == 31) {
                    BaseUtil.getCurTime();
                    valneRen.data.GameData.activityInfo = replyStr;
                    valneRen.data.GameData.showActivityInfo();
                } else if (kind == 32) {
                    BaseUtil.getCurTime();
                    valneRen.data.GameData.eventInfo = replyStr;
                } else if (kind != 35 && kind != 36 && kind != 38) {
                    if (kind == 50) {
                        LoginScreen.handleLoginResult(replyStr);
                    } else if (kind == 61) {
                        LocaleFlags.handleListResponse(replyStr);
                    } else if (kind == 51) {
                        LoginScreen.handleRegisterResult(replyStr);
                    } else if (kind == 52) {
                        LoginScreen.onChangePasswordResult(replyStr);
                    } else if (kind == 54) {
                        byte state = LoginScreen.state;
                    } else if (kind == 53) {
                        byte state = LoginScreen.state;
                    } else if (kind == 55) {
                        LoginScreen.onRegisterResult(replyStr);
                    } else if (kind == 56) {
                        LoginScreen.onContentLoaded(replyStr);
                    } else if (kind == 57) {
                        LoginScreen.parseAnnouncements(replyStr);
                    } else if (kind == 58) {
                        LoginScreen.handleServerReply(replyStr);
                    } else if (kind == 59) {
                        LoginScreen.parseServerList(replyStr);
                    } else if (kind == 60) {
                        byte state = LoginScreen.state;
                    } else if (kind == 11) {
                        RechargePage.handleChannelList(replyStr);
                    } else if (kind == 12) {
                        RechargePage.handleOrderResult(replyStr);
                    } else if (kind == 13) {
                        RechargePage.handleOrderResponse(replyStr);
                    } else if (kind == 16) {
                        AutoSettingsStore.ButtonDrawer.handleReply(replyStr);
                    } else if (kind == 20) {
                        ChatPanelState.handleReply(replyStr);
                    } else if (kind != 14) {
                        if (kind == 15) {
                            PageMain.reqSaveDeciveTokenResult(replyStr);
                        } else if (kind == 21) {
                            PageMain.wpReqSaveDeciveTokenResult(replyStr);
                        } else if (kind == 17) {
                            RechargePage.handleGatewayUrl(replyStr);
                        } else if (kind == 91) {
                            valneRen.data.GameData.handleNoticeReply(replyStr);
                        } else if (kind == 92) {
                            LoginFlow.handleUpdateUrl(replyStr);
                        } else if (kind == 101) {
                            // Kind 101 goes to a different parser depending on roleListMode.
                            if (valneRen.data.GameData.roleListMode == 1) {
                                LocaleFlags.parseRoleListPacket(replyStr);
                            } else {
                                LoginFlow.parseTransferData(replyStr);
                            }
                        } else if (kind == 102) {
                            LoginFlow.onTransferResponse(replyStr);
                        } else if (kind == 103) {
                            LoginFlow.onTransferResult(replyStr);
                        } else if (kind == 110) {
                            LoginFlow.checkCountryView();
                        } else if (kind == 111) {
                            LoginFlow.pendingCommand = null;
                        } else if (kind == 112) {
                            LoginFlow.dispatchPending();
                        } else if (kind == 113) {
                            int page = LoginFlow.nextPage;
                        } else if (kind == 114) {
                            LoginFlow.dispatchPending();
                        } else if (kind == 115) {
                            LoginFlow.handleArrivalResponse(replyStr);
                        } else if (kind == 116) {
                            int page = LoginFlow.nextPage;
                        } else if (kind == 39) {
                            valneRen.data.GameData.handleGiftReply(replyStr);
                        } else if (kind == 40) {
                            valneRen.data.GameData.handleShopReply(replyStr);
                        } else if (kind == 41) {
                            valneRen.data.GameData.handleListReply(kind, replyStr);
                        } else if (kind == 42) {
                            valneRen.data.GameData.handleListReply(kind, replyStr);
                        } else if (kind == 43) {
                            valneRen.data.GameData.handleListReply(kind, replyStr);
                        } else if (kind == 44) {
                            valneRen.data.GameData.handleMailReply(replyStr);
                        }
                    }
                } else {
                    valneRen.game.UserAgreement.parseRecord(kind, replyStr);
                }
                // A non-null cityNames means a failover happened. On any reply, the channel id and
                // the index of the address that worked are stored in record 1 of
                // "tempPassportUrl". The list is then cleared, so a later timeout starts again
                // from the full argNames list.
                if (CityBattleScreen.cityNames != null) {
                    BaseIO.openDos("tempPassportUrl");
                    BaseIO.writeUTF("tempPassportUrl", valneRen.data.GameData.getChannelId());
                    BaseIO.writeByte("tempPassportUrl", (byte) pendingUrlIndex);
                    byte[] aPassport = BaseIO.dos2DataArray("tempPassportUrl");
                    BaseIO.closeDos("tempPassportUrl");
                    BaseIO.openRms("tempPassportUrl");
                    BaseIO.setRecord("tempPassportUrl", 1, aPassport);
                    BaseIO.closeRms("tempPassportUrl");
                }
                CityBattleScreen.cityNames = null;
            }
            // request timed out: login and registration fail over to the next passport address
            if (passportBusy[i2] && BaseUtil.getCurTime() - requestStartTime >= 30000L) {
                BaseIO.closeHttp(passportHosts[i2]);
                if (passportKinds[i2] == 0 || passportKinds[i2] == 50 || passportKinds[i2] == 1 || passportKinds[i2] == 51) {
                    // The list is copied from argNames only when no failover is in progress, so
                    // repeated timeouts keep removing entries instead of starting over. argNames
                    // must be non-null, and pendingUrlIndex must be a valid index into it.
                    if (CityBattleScreen.cityNames == null) {
                        CityBattleScreen.cityNames = new String[argNames.length];
                        for (int i12 = 0; i12 < argNames.length; i12++) {
                            CityBattleScreen.cityNames[i12] = argNames[i12];
                        }
                    }
                    CityBattleScreen.cityNames[pendingUrlIndex] = null;
                    boolean isEnd = true;
                    // This picks the first address still present: the loop breaks on the first
                    // non-null entry it finds.
                    for (int i13 = 0; i13 < CityBattleScreen.cityNames.length; i13++) {
                        if (CityBattleScreen.cityNames[i13] != null) {
                            pendingUrlIndex = i13;
                            activeUrl = CityBattleScreen.cityNames[i13];
                            isEnd = false;
                        }
                        if (!isEnd) {
                            break;
                        }
                    }
                    if (isEnd) {
                        CityBattleScreen.cityNames = null;
                        passportBusy[i2] = false;
                        passportRequests[i2] = null;
                    } else {
                        passportBusy[i2] = false;
                    }
                } else {
                    passportBusy[i2] = false;
                    passportRequests[i2] = null;
                }
            }
        }
    }

    // Exchange panel for 谋略值 and 战法经验 (paid with 俸禄 or 黄金), plus the
    // layout and lookup helpers used by the screen.
    public static long lastActionTime;
    public static int exchangeRateA;
    public static int exchangeRateB;
    public static long[] itemIds;
    public static long lastTick;
    public static int curTabIndex;
    public static int[][] mapNodes;
    public static short exchangeCountA;
    public static short exchangeCountB;
    public static long prevBattleEndTime;
    public static long nextTurnTime;
    public static String awardTitleText;
    public static String[] awardItemTexts;
    public static int[][][] cellRects;
    public static int boxRows;
    public static short[][] bounds;
    public static long battleStartTime;
    public static long battleEndTime;
    public static int battleRound;
    public static short[][] heightRanges;
    public static int battleLevel;
    public static byte[] byteBuffer;
    public static int battleTotalTime = 300;
    public static short battleGain;
    public static short[] heightLimits;
    public static boolean[] entryEnabled;
    public static byte[] entryStates;
    public static String timeStr = "";
    public static short[][] rowBounds;
    public static String bannerText;
    public static short[][][] cellRanges;
    public static int subTabIndex;
    public static short[] gridWidths;
    public static long pauseTime;
    public static short[] awardPanelBounds;
    public static long available;
    public static byte pendingFlag = -1;
    public static byte loadState2 = -1;
    public static short[][] rowOffsets;
    public static short[] buttonRects4;
    public static short[] labelRects;
    public static byte[][] blobTable;
    public static short[] closeRect;
    public static int pressedButton;
    public static short[] rowHeightLimits;
    public static String[] commandBuffer;
    public static String[][] nameTable;
    public static short[] buttonSize;    // slider rect
    public static int amount;            // slider value
    public static int percent;
    public static short[][] slotCoords;
    public static int layoutMode2;       // 0 = 谋略值, 1 = 战法经验
    public static int generalFacing;

    public static int runStateMachine(boolean isNews) {
        if (state == 1) {
            int result;
            // When this check returns 0, the panel returns 0 at once without handling input.
            if (GameDialogUi.checkNewsReturnState(isNews) != 0) {
                int phase = DrawHelper.getTouchPhase();
                result = -1;

                // 调整部分 (adjust the slider)
                if (phase == 0) {
                    // Reset so that a press outside every button does nothing on release.
                    pressedButton = 0;

                    if (BaseInput.isPointerAction(1, closeRect[0], closeRect[1], closeRect[2], closeRect[3])) {
                        DrawHelper.markPressed(closeRect[0], closeRect[1], closeRect[2], closeRect[3]);
                        pressedButton = 1;
                    } else if (BaseInput.isPointerAction(1, labelRects[0], labelRects[1], labelRects[2], labelRects[3])) {
                        DrawHelper.markPressed(labelRects[0], labelRects[1], labelRects[2], labelRects[3]);
                        pressedButton = 4;
                    } else if (BaseInput.isPointerAction(1, iconRects[0], iconRects[1], iconRects[2], iconRects[3])) {
                        DrawHelper.markPressed(iconRects[0], iconRects[1], iconRects[2], iconRects[3]);
                        pressedButton = 5;
                    } else if (BaseInput.isPointerAction(1, buttonRects4[0], buttonRects4[1], buttonRects4[2], buttonRects4[3])) {
                        DrawHelper.markPressed(buttonRects4[0], buttonRects4[1], buttonRects4[2], buttonRects4[3]);
                        pressedButton = 6;
                    } else {
                        // the clickable span is slightly wider than the visible slider
                        int hitLeft = buttonSize[0] - 50;
                        int hitWidth = buttonSize[2] + 100;
                        int maxVal;
                        if (layoutMode2 == 1) {
                            int limit = GameData.salary / 1000;
                            int cap = battleRound;
                            if (mode2 == 1) {
                                // In gold mode at most 1000 gold counts, at 10 points each, so the
                                // slider tops out at 10000.
                                limit = BaseMath.min(1000, (int) available) * 10;
                                cap = limit;
                            }
                            maxVal = BaseMath.min(limit, cap);
                            // The slider never exceeds the span between battleStartTime and
                            // battleEndTime; a negative span pins it to 0.
                            int remaining = (int) (battleEndTime - battleStartTime);
                            if (maxVal > remaining) {
                                maxVal = remaining >= 0 ? remaining : 0;
                            }
                        } else {
                            int maxSalary = GameData.salary / 100;
                            int maxItem = battleGain;
                            if (mode2 == 1) {
                                maxSalary = (int) available;
                                maxItem = maxSalary;
                            }
                            int limit = BaseMath.min(maxSalary, maxItem);
                            // Also capped by what is left up to battleTotalTime; once battleLevel
                            // reaches it, the slider maximum is 0.
                            int remaining = battleTotalTime - battleLevel;
                            maxVal = remaining >= 0 ? BaseMath.min(limit, remaining) : 0;
                        }

                        if (BaseInput.isPointerAction(1, hitLeft, buttonSize[1], hitWidth, buttonSize[3])
                                || BaseInput.isPointerAction(8, hitLeft, buttonSize[1], hitWidth, buttonSize[3])) {
                            int x = BaseInput.getPointX() - buttonSize[0];

                            if (x > 0 && x < buttonSize[2]) {
                                // Maps the pointer offset linearly onto 0..maxVal. With maxVal 200
                                // and a 100 px slider, a point 50 px in gives 100. Points left of
                                // the slider give 0 and points right of it give maxVal.
                                amount = (int) ((long) (maxVal * x) / buttonSize[2]);
                            } else if (x <= 0) {
                                amount = 0;
                            } else if (x >= buttonSize[2]) {
                                amount = maxVal;
                            }

                            // with gold the value snaps to whole exchange steps
                            if (layoutMode2 == 1 && mode2 == 1) {
                                // exchangeRateB must lie in 1..100, otherwise f is 0 and the
                                // division below throws. With rate 30, f is 3 and an amount of 17
                                // snaps down to 15.
                                int f = 100 / exchangeRateB;
                                amount = (amount / f) * f;
                            } else if (layoutMode2 == 0 && mode2 == 1) {
                                // Same rule for exchangeRateA.
                                int f = 100 / exchangeRateA;
                                amount = (amount / f) * f;
                            }
                        }
                    }
                } else if (phase == 2) {
                    // A press takes effect only on release, and only for the button chosen when
                    // the press began. Button 1 closes the panel by returning 0.
                    result = pressedButton;
                    if (result == 1) {
                        result = 0;
                    } else if (result == 2 || result == 3 || result == 4
                            || result == 5 || result == 6) {
                        int prev = mode2;
                        if (result == 5) {
                            mode2 = 0;
                        } else if (result == 6) {
                            mode2 = 1;
                        }

                        // Swapping keeps a separate slider value for each payment mode, so
                        // switching back restores the earlier value. Pressing the mode that is
                        // already active leaves both values untouched.
                        if (prev != mode2 && (result == 5 || result == 6)) {
                            // 切换兑换模式时交换显示值
                            int swap = percent;
                            percent = amount;
                            amount = swap;
                        }
                    } else {
                        result = -1;
                    }
                }
            } else {
                result = 0;
            }
            // the back key leaves the page as its Return does, as the first commit's views take the back key
            // with that Return (AttackPanel's close row: the back key or checkNewsReturnState 0)
            if (BaseInput.isSingleKeyPressed(262144)) {
                BaseInput.clearState();
                result = 0;
            }

            // 0 tells the caller to close the screen; every other path returns -1.
            if (result == 0) return 0;

            if (result != 1 && result == 4) { // 确定
                int am = amount;

                if (am > 0) {
                    if (layoutMode2 == 0) {
                        if (mode2 == 0) {
                            // 使用俸禄兑换谋略值
                            if (am > 0) {
                                String s1 = LayoutHelper.buildScaledString(exchangeCountA, am, new StringBuilder(), "");
                                String s2 = android.support.v13.app.a_2.d(am, "");
                                String msg = localize(3294, "re_确定使用俸禄兑换谋略值", new String[][]{{"fengluzhi", s1}, {"shuzhi", s2}});
                                DrawHelper.showConfirm(msg, 0);
                                state = 6;
                            }
                        } else if (mode2 == 1) {
                            // 使用黄金增加谋略值, 不足一份的部分按一份黄金算
                            int f = 100 / exchangeRateA;
                            // Gold is the amount divided by f, rounded up. With f 3, an amount of
                            // 10 costs 4 gold.
                            int gold = (am / f) + ((am % f == 0) ? 0 : 1);
                            String s1 = android.support.v13.app.a_2.d(gold, "");
                            String s2 = android.support.v13.app.a_2.d(am, "");
                            String msg = localize(3211, "re_确定使用黄金增加谋略值", new String[][]{{"黄金数", s1}, {"谋略值", s2}});
                            DrawHelper.showConfirm(msg, 0);
                            state = 6;
                        }
                    } else if (layoutMode2 == 1) {
                        if (mode2 == 0) {
                            // 使用俸禄兑换战法经验
                            if (am > 0) {
                                String s1 = LayoutHelper.buildScaledString(exchangeCountB, am, new StringBuilder(), "");
                                String s2 = android.support.v13.app.a_2.d(am, "");
                                String msg = localize(3293, "re_确定使用俸禄兑换战法经验", new String[][]{{"fengluzhi", s1}, {"shuzhi", s2}});
                                DrawHelper.showConfirm(msg, 0);
                                state = 5;
                            }
                        } else if (mode2 == 1) {
                            // 使用黄金增加战法经验
                            int scaled = am * 10;
                            // scaled is always a multiple of 10, so exp ends up equal to am.
                            int exp = (scaled / 10) + ((scaled % 10 == 0) ? 0 : 1);

                            // Ten points per gold, rounded down: 25 costs 2 gold, and 5 gives 0,
                            // which is raised to 1 below.
                            int goldCost = am / 10;
                            // 不足1黄金按1黄金算
                            if (goldCost <= 0 && exp > 0) {
                                goldCost = 1;
                            }

                            String msg = "确定使用" + goldCost + "黄金增加" + exp + "战法经验";
                            DrawHelper.showConfirm(msg, 0);
                            state = 5;
                        }
                    }
                }
            }
        } else if (state == 2) { // 兑换中 (exchanging)
            int result = AwardPanel.runFarmStep();

            // 0 from the step closes the whole screen; 1 rebuilds the layout for the current
            // content and returns to the panel.
            if (result == 0) return 0;
            if (result == 1) {
                initLayout(contentY == 1 ? 1 : 0);
                state = 1;
            }
        } else if (state == 3) { // waiting for the server reply
            // Dismissing the dialog also returns to the panel without waiting for the reply.
            if (DrawHelper.getDialogResult() == 0) {
                state = 1;
            }

            if (pendingFlag > 0) {
                // Cleared so that the same reply is handled only once.
                pendingFlag = -1;

                if (loadState2 >= 0) {
                    initLayout(0);
                    state = 1;
                }
            }

            int result = ButtonDrawer.pendingFlag;
            if (result > 0) {
                // Same one-shot consumption for the flag held by ButtonDrawer; only a resultCode
                // of 0 reloads the layout.
                ButtonDrawer.pendingFlag = -1;
            }

            if (result > 0 && ButtonDrawer.resultCode == 0) {
                initLayout(1);
                state = 1;
            }
        } else if (state == 5) { // 确定使用俸禄/黄金兑换战法经验
            int result = DrawHelper.getDialogResult();

            if (result == 1) { // 取消
                state = 1;
            } else if (result == 0) { // 确定
                // State moves to 2 before the amount check, so with an amount of 0 nothing is sent
                // and the screen still waits in state 2.
                state = 2;

                // 俸禄 is sent with type 2 and waits in state 2; 黄金 is sent with type 1 and waits in
                // state 3 for the reply.
                if (mode2 == 0) {
                    int am = amount;

                    if (am > 0) {
                        DrawHelper.showLoading(localize(219, "di_请求中",
                                null));

                        if (contentY == 0) {
                            sendAddSpRequest(am, (byte) 2);
                        } else if (contentY == 1) {
                            ButtonDrawer.sendExchangeRequest(am, (byte) 2);
                        }

                        state = 2;
                        // Keeps the loading dialog open until the reply arrives.
                        DrawHelper.closable = false;
                    }
                } else {
                    int am = amount;

                    if (am > 0) {
                        DrawHelper.showLoading(localize(219, "di_请求中",
                                null));

                        if (contentY == 0) {
                            sendAddSpRequest(am, (byte) 1);
                        } else if (contentY == 1) {
                            ButtonDrawer.sendExchangeRequest(am, (byte) 1);
                        }

                        state = 3;
                        DrawHelper.closable = false;
                    }
                }
            }
        } else if (state == 6) { // 确定使用俸禄/黄金增加谋略值
            int result = DrawHelper.getDialogResult();

            if (result == 1) { // 取消
                state = 1;
            } else if (result == 0) { // 确定
                // The request is sent only while battleLevel is below battleTotalTime; otherwise
                // the full message is shown.
                if (battleTotalTime > battleLevel) {
                    int am = amount;

                    // Gold requests wait in state 7 behind a loading dialog that can be neither
                    // cancelled nor closed.
                    if (mode2 == 1) {
                        sendAddSpRequest(am, (byte) 1);
                        DrawHelper.showLoading(localize(2808, "di_联网数据载入中",
                                null));
                        DrawHelper.cancelable = false;
                        DrawHelper.closable = false;
                        state = 7;
                    } else if (am > 0) {
                        // 请求中
                        DrawHelper.showLoading(localize(219, "di_请求中",
                                null));

                        if (contentY == 0) {
                            sendAddSpRequest(am, (byte) 2);
                        } else if (contentY == 1) {
                            ButtonDrawer.sendExchangeRequest(am, (byte) 2);
                        }

                        state = 3;
                        DrawHelper.closable = false;
                    }
                } else {
                    // 谋略已满
                    state = 7;
                    DrawHelper.showMessage(localize(3179, "di_谋略已满",
                            null));
                    DrawHelper.closable = false;
                }
            }
        } else if (state == 7) {
            // Any dialog result, confirm or cancel, returns to the panel.
            if (DrawHelper.getDialogResult() >= 0) {
                state = 1;
            }

            if (pendingFlag > 0) {
                pendingFlag = -1;

                if (loadState2 >= 0) {
                    state = 1;
                    initLayout(0);
                }
            }
        }

        return -1;
    }

    // Turns the general sprite according to the direction from one map node to another.
    public static void faceBetweenNodes(int from, int to) {
        int[] start = mapNodes[from];
        // The same offsets are added to both points, so they cancel out in the comparisons below.
        int startX = start[0] + 75;
        int startY = start[1] + 37;
        int[] end = mapNodes[to];
        int endX = end[0] + 75;
        int endY = end[1] + 37;
        // Action 3 is used only when moving down with a change in x; every other move uses action
        // 2. When x or y are equal, the facing is left as it was.
        int action = 3;
        if (startY < endY && startX < endX) {
            generalFacing = 2;
        } else if (startY < endY && startX > endX) {
            generalFacing = 0;
        } else {
            if (startY > endY && startX < endX) {
                generalFacing = 0;
            } else if (startY > endY && startX > endX) {
                generalFacing = 2;
            }
            action = 2;
        }
        BaseRes.playSprite("rollerMapGeneralSpite", action, -1);
    }

    // Returns the position of value in the given row, or the last position when it is missing.
    public static int findBlobIndex(int row, int value) {
        if (blobTable == null) {
            return -1;
        }
        for (int i = 0; i < blobTable[row].length; i++) {
            if (blobTable[row][i] != -1 && blobTable[row][i] == value) {
                return i;
            }
        }
        // A missing value returns the last position rather than -1, so callers cannot tell it from
        // a match there. -1 comes back only when the table is null or the row is empty. Cells
        // holding -1 never match.
        return blobTable[row].length - 1;
    }

    public static int indexOfSlot(long id) {
        if (itemIds != null) {
            for (int i = 0; i < itemIds.length; i++) {
                // -1 when itemIds is null or holds no match.
                if (id == itemIds[i]) return i;
            }
        }
        return -1;
    }

    // Fills each '#' of the template registered for code with the next value of slots.
    public static String buildHintText(int code, short[] slots) {
        if (slots == null) return "";
        int index = -1;
        byte[] codes = GameData.hintCodes;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            // hintTemplates is read at the same position as hintCodes, so the two must stay
            // parallel.
            String[] template = GameData.hintTemplates[index];
            if (template.length >= 1) {
                if (slots.length > 0) {
                    String out = android.support.v13.app.a_2.o(new StringBuilder(), template[0], "");
                    for (int i = 0; i < slots.length; i++) {
                        // Each slot fills the leftmost remaining '#'. Surplus slots are dropped,
                        // and surplus '#' stay in the text.
                        int si = out.indexOf("#");
                        if (si >= 0) {
                            out = BaseUtil.replace(out, si, "" + (int) slots[i]);
                        }
                    }
                    return out;
                }
                // With no slots, the template comes back unfilled.
                return template[0];
            }
        }
        return "";
    }

    public static boolean isSlotOverflow(int index) {
        int count = countSlots(index);
        // countSlots must return at least 1, otherwise count - 1 indexes -1 and throws. The row
        // overflows when the last cell's offset from bounds[index][0] plus its width exceeds
        // heightLimits[index] less a 4 px margin.
        return ((heightLimits[index] - 4) < ((heightRanges[index][count - 1] - bounds[index][0]) + getCellWidth(index, count - 1)));
    }

    /**
     * Returns 1 to stop (dialog answered, 20 s timeout, or a closed status), 0 when cityResultMode
     * is 1, and -1 while loadTime is still unset.
     */
    public static int checkOpenStatus() {
        if (DrawHelper.getDialogResult() >= 0) {
            return 1;
        }

        // give up after 20 seconds
        if (BaseUtil.getCurTime() - lastActionTime > 20000L) {
            return 1;
        }

        if (loadTime > 0L) {
            if (cityResultMode == 1) {
                return 0;
            } else if (cityResultMode == 0) {
                DrawHelper.showTip(localize(2602, "di_暂未开放",
                        null), 1);
            } else if (cityResultMode == -1) {
                DrawHelper.showTip(localize(2602, "di_暂未开放",
                        null), 1);
            } else if (cityResultMode == -2) {
                DrawHelper.showTip(localize(2602, "di_暂未开放",
                        null), 1);
            }

            return 1;
        }

        return -1;
    }

    // Turns the general sprite towards the node that follows the given one.
    public static void faceNextNode(int index) {
        int[][] nodes = mapNodes;
        int[] current = nodes[index];
        // Action stays 1 only at the last node, or when the next node lies down and to the right.
        // An index past the last node keeps the facing and uses action 0.
        int action = 1;
        int last = nodes.length - 1;
        if (index == last) {
            generalFacing = 0;
        } else if (index < last) {
            int[] next = nodes[index + 1];
            int x = current[0];
            int y = current[1];
            int nextX = next[0];
            if (y < next[1]) {
                if (x < nextX) {
                    generalFacing = 2;
                } else {
                    generalFacing = 0;
                    action = 0;
                }
            } else {
                if (x > nextX) {
                    generalFacing = 2;
                } else {
                    generalFacing = 0;
                }
                action = 0;
            }
        } else {
            action = 0;
        }
        BaseRes.playSprite("rollerMapGeneralSpite", action, -1);
    }

    public static int findIdIndex(long id) {
        for (int i = 0; i < idTable.length; i++) {
            if (idTable[i] != null) {
                for (int j = 0; j < idTable[i].length; j++) {
                    // Returns the column, not the row; the first row holding the id wins.
                    if (idTable[i][j] == id) {
                        return j;
                    }
                }
            }
        }
        return -1;
    }

    public static int findKeyIndex(String key) {
        if (commandBuffer == null) {
            return -1;
        }
        for (int i = 0; i < commandBuffer.length; ++i) {
            if (commandBuffer[i] != null && commandBuffer[i].equals(key)) {
                return i;
            }
        }

        return -1;
    }

    public static int getTableValue(int index) {
        int i1 = GameData.findEntry(index);
        if (i1 >= 0) {
            return GameData.entryValues[i1];
        }
        // A missing entry reads as 0, the same as a stored 0.
        return 0;
    }

    public static boolean isRangeOverflow(int index) {
        int count = 0;
        for (int i = 0; i < cellRanges[index].length; i++) {
            // Counting stops at the first position where both the range and the body row are null.
            // At least one position must be counted before that, because count - 1 is used as an
            // index.
            if (cellRanges[index][i] == null && labels5[index][i] == null) break;
            count++;
        }
        return ((rowHeightLimits[index] - 4) < ((rowOffsets[index][count - 1] - rowBounds[index][0]) + skillIconWidth(index)));
    }
    public static int[][] attrTable;
    public static boolean dragActive;
    public static int[][] boardRects;
    public static long dragStartTime;
    public static int[][] cellCoords;
    public static int[] itemIndices;
    public static byte[] boardFlags;
    public static int dragLastY = -1;
    public static int pressAnchorY;
    public static long pressTime;
    public static byte dragTarget = -1;
    public static short[][] codeGrid;
    public static int awardNoticeHeight;
    public static int markerIndex;
    public static short[] itemCodeTable;
    public static short currentCode;
    public static int[][] cacheArgs;
    public static short[] slotCodes;
    public static int[][] itemBarRects;
    public static int[][] cacheExtra;
    public static boolean[] slotEnabled;
    public static boolean[] slotChecked;
    public static int[] cacheCounts;
    public static int dataByte = -1;
    public static int itemDragLastY = -1;
    public static int itemPressAnchorY;
    public static long itemPressTime;
    public static int cacheCounter;
    public static boolean[] iconFlags;
    public static int cacheStamp;
    public static int scrollVelocity;
    public static String awardNoticeText;
    public static short[] rowCodes;
    public static int selectedRow;
    public static String[] labelNames;
    public static byte[][] slotFlags;
    public static short[] levelCodes;
    public static boolean visible;
    public static short[] sortCodes;

    /**
     * Handles one frame of input for the item list registered under key. cacheArgs[idx] holds x,
     * y, width, height, scroll offset and content height. Returns -1 for an unknown key. On the
     * release that ends a tap it returns -(row + 100). Once a pending click has waited 100 ms it
     * returns row + 10000. Otherwise it returns the selected row.
     */
    public static int handleItemListInput(String key) {
        long d = PageMain.getCurTime();

        int idx = indexOfKey(key);
        // a command group that is no item list (the office's command menu and officer rows,
        // RolePanel.update): the entry its handleSlotInput chose, as getByteAttr gives it
        if (idx < 0 && findKeyIndex(key) >= 0) {
            return getByteAttr(key);
        }
        if (idx < 0) {
            return -1;
        }
        // iname is stored in HdRenderer.clickKey so that a pending click belongs to this list
        // only.
        String iname = android.support.v13.app.a_2.i("ItemList", key);

        int idx_index = cacheCounts[idx];

        int idx_n = countFilledSlots(key);

        int idx_x = cacheArgs[idx][0];
        // Hit tests use y shifted down by 3; the stored y is not changed.
        int idx_y = cacheArgs[idx][1] + 3;
        int idx_w = cacheArgs[idx][2];
        int idx_h = cacheArgs[idx][3];
        int idx_offset = cacheArgs[idx][4];

        int idx_size = cacheArgs[idx][5];
        byte result = 0;

        // result is 0 with no pending click, 1 while this list's click is younger than 100 ms, 2
        // once it matures, and 3 while another list owns the click. Only 0 lets new input through,
        // so a second click cannot start while one is pending.
        if (HdRenderer.clickTime != 0 && HdRenderer.clickKey != null) {
            if (!HdRenderer.clickKey.equals(iname)) {
                result = 3;
            } else if (PageMain.getCurTime() - HdRenderer.clickTime >= 100L) {
                HdRenderer.clickTime = 0L;
                HdRenderer.clickKey = null;
                result = 2;
            } else {
                result = 1;
            }
        }

        int idx_currentPointY = BaseInput.getMouseY();
        int idx_currentPointX = BaseInput.getMouseX();

        int wheelPos = BaseInput.getMouseWheelPos();


        boolean lsxxx25 = false;
        lsxxx25 = (idx_currentPointX >= idx_x) && (idx_currentPointX <= idx_x + idx_w) && (idx_currentPointY >= idx_y) && (idx_currentPointY <= idx_y + idx_h);


        if (result == 0) {
            if ((wheelPos > 0) && (lsxxx25 == true)) {

                // Each wheel notch scrolls 20 px, so wheelPos 2 moves the content 40 px up.
                int tmp_left = BaseMath.abs(wheelPos) * 20;
                cacheArgs[idx][4] -= tmp_left;


                if (cacheArgs[idx][4] < 0) {
                    cacheArgs[idx][4] = 0;
                }
            } else if ((wheelPos < 0) && (lsxxx25 == true)) {
                // Downward wheel scrolling only happens when the content is taller than the view.
                // The offset then stops at content minus view, for example 500 - 200 = 300.
                if (cacheArgs[idx][5] > idx_h) {

                    int tmp_left = BaseMath.abs(wheelPos) * 20;
                    cacheArgs[idx][4] += tmp_left;


                    if (cacheArgs[idx][5] - cacheArgs[idx][4] < idx_h) {
                        cacheArgs[idx][4] = cacheArgs[idx][5] - idx_h;
                    }
                }
            } else {
                int x1 = BaseInput.getPointX();
                int y1 = BaseInput.getPointY();
                if (HdRenderer.isHovered(idx_x, idx_y, idx_w, idx_h)) {

                    // cacheStamp is refreshed only when cacheCounter % 3 == 1. It therefore lags
                    // the pointer by up to three frames, so the fling speed below measures that
                    // span rather than a single frame.
                    if (cacheStamp == -1) {
                        cacheStamp = y1;
                    } else {
                        int mod_temp = 3;
                        cacheCounter++;
                        if (cacheCounter % mod_temp == 1) {
                            cacheStamp = y1;
                        }
                    }


                    if (BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
                        // An itemDragLastY of -1 marks the first frame of a press. Anchor, time
                        // and candidate row are set on that frame, and later frames drag.
                        if (itemDragLastY == -1) {
                            itemDragLastY = y1;
                            itemPressAnchorY = y1;
                            itemPressTime = d;
                            int idx_row_x1 = 0;
                            // Rows stack downward with a 3 px gap. For example, heights 40 and 60
                            // give tops 0 and 43, and the next row starts at 106. Rows whose top
                            // is below the view or whose bottom is above it are skipped.
                            for (int k = 0; k < idx_n; k++) {

                                int left_offset = idx_row_x1 - idx_offset;
                                if (left_offset < idx_h) {

                                    int idx_row_y = 0;
                                    idx_row_y = idx_row_x1 + cacheExtra[idx][k] - idx_offset;
                                    if (idx_row_y > 0) {
                                        boolean ss1 = false;
                                        ss1 = BaseUtil.inField(x1, y1, 2, 2, idx_x, left_offset + idx_y, idx_w, cacheExtra[idx][k]) == 1;
                                        if (!ss1) {
                                            itemPressAnchorY = y1;
                                            dataByte = k;
                                            cacheCounts[idx] = k;
                                        }
                                    }
                                }

                                int tmp_h = cacheExtra[idx][k];
                                idx_row_x1 = idx_row_x1 + tmp_h + 3;
                            }
                        } else {
                            // Moving the pointer up (smaller y) raises the offset, so the content
                            // follows the finger. The offset is then clamped to [0, content -
                            // view]; when the content is shorter than the view it is forced to 0.
                            cacheArgs[idx][4] += itemDragLastY - y1;
                            itemDragLastY = y1;
                            if (cacheArgs[idx][4] > cacheArgs[idx][5] - cacheArgs[idx][3]) {
                                cacheArgs[idx][4] = cacheArgs[idx][5] - cacheArgs[idx][3];
                            }
                            if (cacheArgs[idx][4] < 0 || cacheArgs[idx][5] - cacheArgs[idx][3] < 0) {
                                cacheArgs[idx][4] = 0;
                            }
                        }
                        // A press held 250 ms or longer, or moved more than 30 px, counts as a
                        // drag rather than a tap, so the candidate row is dropped.
                        if (d - itemPressTime >= 250) {
                            dataByte = -1;
                        }
                        if (BaseMath.abs(y1 - itemPressAnchorY) > 30) {
                            dataByte = -1;
                        }
                    } else {
                        // An x1 of -1 is read as the pointer being released. Releasing with a
                        // candidate row starts the 100 ms pending click and returns -(row + 100).
                        // For example, row 2 gives -102, which cannot clash with -1 or a row
                        // index.
                        if (dataByte != -1 && x1 == -1) {
                            HdRenderer.clickTime = PageMain.getCurTime();
                            HdRenderer.clickKey = iname;
                            dataByte = -1;
                            itemDragLastY = -1;
                            BaseInput.clearState();
                            return -(cacheCounts[idx] + 100);
                        }


                        if (BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {

                            // A click scrolls the hit row into view. A row above the top is
                            // aligned to the top, measured from row 0's offset, if it fits in the
                            // view. A row past the bottom has its bottom aligned to the view's
                            // bottom.
                            if (BaseInput.isPointerAction(1, idx_x, idx_y, idx_w, idx_h)) {
                                itemDragLastY = -1;
                                int idx_row_x1 = 0;
                                for (int k = 0; k < idx_n; k++) {
                                    int idx_row_h = cacheExtra[idx][k];
                                    int idx_row_y = idx_row_x1 - idx_offset;
                                    if ((idx_row_y < idx_h) && ((idx_row_x1 + idx_row_h - idx_offset) > 0)) {
                                        boolean ss1 = false;
                                        ss1 = BaseInput.isPointerAction(1, idx_x, idx_row_y + idx_y, idx_w, idx_row_h);
                                        if (ss1 == true) {
                                            itemPressAnchorY = y1;
                                            dataByte = k;
                                            cacheCounts[idx] = k;

                                            int v_h = getEntryOffset(key, k);
                                            if ((v_h - idx_offset) < 0 && (idx_row_h < idx_h)) {
                                                cacheArgs[idx][4] = v_h - getEntryOffset(key, 0);
                                            } else if ((v_h + idx_row_h - idx_offset) > idx_h) {
                                                cacheArgs[idx][4] = v_h + idx_row_h - idx_h;
                                            }
                                        }
                                    }
                                    int tmp_h = idx_row_h + 3;
                                    idx_row_x1 = idx_row_x1 + tmp_h;
                                }
                            }
                        } else {
                            itemDragLastY = -1;
                        }


                    }

                } else {
                    // Dragging the scroll bar beside the list
                    int bar_x = itemBarRects[idx][0];
                    int bar_y = itemBarRects[idx][1];
                    int bar_h = itemBarRects[idx][2];
                    // The touch width is the bar image width, at least 20, plus a 15 px margin.
                    int bar_w = 20;
                    int si_width = BaseRes.getResWidth(DrawHelper.resTable[itemBarRects[idx][3]][2], 0);
                    if (si_width >= 20) {
                        bar_w = si_width;
                    }
                    bar_w += 15;

                    if (HdRenderer.isHovered(bar_x, bar_y, bar_w, bar_h)) {
                        if (itemDragLastY == -1) {
                            itemDragLastY = y1;
                            itemPressAnchorY = y1;
                            itemPressTime = d;
                        }
                        // A scrollBarPos of -1 or -2 pages by 1000 px; the clamp below limits that
                        // to the content range.
                        int barPos = HdRenderer.scrollBarPos(0, bar_x, bar_y, bar_h, idx_h, idx_size, idx_offset, itemDragLastY);
                        itemDragLastY = y1;
                        if (barPos == -1) {
                            cacheArgs[idx][4] -= 1000;
                        } else if (barPos == -2) {
                            cacheArgs[idx][4] += 1000;
                        } else {
                            cacheArgs[idx][4] = barPos;
                        }

                        if (cacheArgs[idx][4] > cacheArgs[idx][5] - cacheArgs[idx][3]) {
                            cacheArgs[idx][4] = cacheArgs[idx][5] - cacheArgs[idx][3];
                        }

                        if (cacheArgs[idx][4] < 0 || cacheArgs[idx][5] - cacheArgs[idx][3] < 0) {
                            cacheArgs[idx][4] = 0;
                        }
                    }

                    // A non-negative HdRenderer.sliderState drops the drag anchor, so the next
                    // press starts fresh.
                    if (HdRenderer.sliderState >= 0) {
                        itemDragLastY = -1;
                    }
                }

            }
        }

        // This is reached only after the pending click has timed out. Adding 10000 lets callers
        // tell a confirmed click from a plain index.
        if (result == 2) {
            BaseInput.clearState();
            return cacheCounts[idx] + 10000;
        }

        if (BaseInput.isPointerAction(8, idx_x, idx_y, idx_w, idx_h)) {
            if (cacheStamp != -1 && BaseInput.getPointY() != -1) {
                // Fling speed is the distance since cacheStamp divided by 5, capped at one eighth
                // of the view height. For example, a 240 px view allows at most 30 px per frame.
                scrollVelocity = (cacheStamp - BaseInput.getPointY()) / 5;
            } else {
                scrollVelocity = 0;
            }

            if (scrollVelocity > cacheArgs[idx][3] / 8) {
                scrollVelocity = cacheArgs[idx][3] / 8;
            } else if (scrollVelocity < -(cacheArgs[idx][3] / 8)) {
                scrollVelocity = -(cacheArgs[idx][3] / 8);
            }

            DrawHelper.touchTime = 0L;
        } else if (scrollVelocity != 0) {

            // After release, the fling shrinks each frame by 5 or one sixth of itself, whichever
            // is larger, and stops exactly at 0. For example, 30 goes to 25, 20, 15, 10, 5, 0.
            cacheArgs[idx][4] += scrollVelocity;

            if (scrollVelocity > 0) {
                scrollVelocity -= BaseMath.max(5, scrollVelocity / 6);
                if (scrollVelocity < 0) {
                    scrollVelocity = 0;
                }
            } else {
                scrollVelocity += BaseMath.max(5, -scrollVelocity / 6);
                if (scrollVelocity > 0) {
                    scrollVelocity = 0;
                }
            }
        } else {
            // With no fling, an offset above the top springs back by 8 or a fifth of the
            // overshoot, whichever is larger. For example, -50 goes to -40, -32, -24, -16, -8, 0.
            if (cacheArgs[idx][4] < 0) {
                cacheArgs[idx][4] += BaseMath.max(8, -cacheArgs[idx][4] / 5);

                if (cacheArgs[idx][4] > 0) {
                    cacheArgs[idx][4] = 0;
                }
            } else {

                // Content shorter than the view snaps to offset 0. Content scrolled past its end
                // is pulled back by 8 or a fifth of the overshoot, whichever is larger.
                if (cacheArgs[idx][5] < cacheArgs[idx][3]) {
                    cacheArgs[idx][4] = 0;
                } else {
                    if (cacheArgs[idx][4] + cacheArgs[idx][3] > cacheArgs[idx][5]) {
                        cacheArgs[idx][4] -= BaseMath.max(8, (cacheArgs[idx][3] + cacheArgs[idx][4] - cacheArgs[idx][5]) / 5);
                    }
                }

            }
        }

        // A dirty cache cancels any fling.
        if (cacheDirty[idx] == true) {
            scrollVelocity = 0;
        }
        return cacheCounts[idx];
    }

    public static void resetDrag() {
        dragActive = false;
        dragStartTime = 0L;
    }

    public static byte flagAt(int row, int col) {
        return counters[row][col];
    }

    /**
     * Returns the first position of code in a linear search. A null table yields -1.
     */
    public static int indexOfCode(short code) {
        short[] itemCodeTable = CityBattleScreen.itemCodeTable;
        int len = itemCodeTable == null ? 0 : itemCodeTable.length;
        for (int i = 0; i < len; i++) {
            if (code == itemCodeTable[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns -1 when GameData.indexOf reports no entry.
     */
    public static int idOf(int index) {
        int i = GameData.indexOf(index);
        return i >= 0 ? GameData.ids[i] : -1;
    }

    /**
     * 读取一个标志位并立即清空它（读完即清空）
     *
     * @param index 标志位编号
     * @return 标志位之前的布尔值
     */
    public static boolean takeFlag(int index) {
        // The 7 flags are allocated on first use, so index must lie in 0..6.
        if (iconFlags == null) {
            iconFlags = new boolean[7];
        }
        boolean id = iconFlags[index];
        iconFlags[index] = false;
        return id;
    }

    /**
     * Same scrolling list as handleItemListInput, but backed by attrTable, with 4 px row gaps and
     * y shifted by 4. Bit 1 of type enables keys and bit 2 enables pointer input. Returns -1 for
     * an unknown key or Up on the first row, and idx_n for Down on the last row. Taps and confirms
     * use the same -(row + 100) and row + 10000 codes.
     */
    public static int handleListInput(String key, int type) {
        long d = PageMain.getCurTime();

        int idx = indexInList(key);
        if (idx < 0) {
            return -1;
        }
        int idx_index = itemIndices[idx];

        int idx_n = GameUtil.countItems(key);

        int idx_x = attrTable[idx][0];
        int idx_y = attrTable[idx][1] + 4;
        int idx_w = attrTable[idx][2];
        int idx_h = attrTable[idx][3];
        int idx_offset = attrTable[idx][4];

        int idx_size = attrTable[idx][5];

        int result = DrawHelper.getClickState();

        int idx_currentPointY = BaseInput.getMouseY();
        int idx_currentPointX = BaseInput.getMouseX();

        int wheelPos = BaseInput.getMouseWheelPos();

        boolean lsxxx25 = false;
        lsxxx25 = (idx_currentPointX >= idx_x) && (idx_currentPointX <= idx_x + idx_w) && (idx_currentPointY >= idx_y) && (idx_currentPointY <= idx_y + idx_h);


        if (result == 0) {


            // Key 65536 confirms at once and resets key timing.
            if (((type & 1) == 1) && (BaseInput.isSingleKeyPressed(65536))) {

                baseWidth = 400;
                lastTime = 0;
                BaseInput.clearState();
                result = 2;
            } else if (((type & 1) == 1) && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {

                // baseWidth is the key repeat delay in ms. The first press sets it to 420, which
                // becomes 400. The next step drops it to 120 for Up or 200 for Down, and each
                // repeat removes 20 more, down to 40 for Up and 60 for Down. For example, Up runs
                // 400, 100, 80, 60, 40, so holding a key speeds it up.
                if (d - lastTime < baseWidth) {
                    return itemIndices[idx];
                }

                if (lastTime == 0) {
                    baseWidth = 420;
                } else {
                    if (baseWidth == 400) {
                        baseWidth = 120;
                    }
                }

                lastTime = d;

                if (baseWidth > 40) {
                    baseWidth -= 20;
                }


                // Moving up realigns the offset when the new row's top is above the view.
                if (idx_index > 0) {
                    int v_h = getSlotOffset(key, idx_index - 1);
                    if ((v_h - idx_offset) < 0) {
                        attrTable[idx][4] = v_h - getSlotOffset(key, 0);
                    }
                    itemIndices[idx]--;
                } else {
                    return -1;
                }
                // State is cleared only for a single press, so a held key keeps repeating.
                if (BaseInput.isSingleKeyPressed(1)) {
                    BaseInput.clearState();
                }
            } else if (((type & 1) == 1) && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {

                if (d - lastTime < baseWidth) {
                    return itemIndices[idx];
                }

                if (lastTime == 0) {
                    baseWidth = 420;
                } else {
                    if (baseWidth == 400) {
                        baseWidth = 200;
                    }
                }

                lastTime = d;

                if (baseWidth > 60) {
                    baseWidth -= 20;
                }


                // Moving down aligns the new row's bottom with the view's bottom when it would
                // fall below it.
                if (idx_index < idx_n - 1) {
                    int v_h = getSlotOffset(key, idx_index + 1);

                    if ((v_h + cellCoords[idx][idx_index + 1] - idx_offset) > idx_h) {
                        attrTable[idx][4] = (v_h + cellCoords[idx][idx_index + 1] - idx_h);
                    }

                    itemIndices[idx]++;
                } else {
                    return idx_n;
                }

                if (BaseInput.isSingleKeyPressed(2)) {
                    BaseInput.clearState();
                }
            } else if (wheelPos > 0 && (lsxxx25 == true)) {

                int tmp_left = BaseMath.abs(wheelPos) * 20;
                attrTable[idx][4] -= tmp_left;

                if (attrTable[idx][4] < 0) {
                    attrTable[idx][4] = 0;
                }
            } else if ((wheelPos < 0) && (lsxxx25 == true)) {
                if (attrTable[idx][5] > idx_h) {
                    int tmp_left = BaseMath.abs(wheelPos) * 20;
                    attrTable[idx][4] += tmp_left;

                    if (attrTable[idx][5] - attrTable[idx][4] < idx_h) {
                        attrTable[idx][4] = attrTable[idx][5] - idx_h;
                    }
                }
            } else {
                // Any frame without an arrow key or wheel resets the repeat delay, so the next
                // press starts slow again.
                if (((type & 1) == 1)) {
                    baseWidth = 400;
                    lastTime = 0;
                }
                if (((type & 2) == 2)) {
                    int x1 = BaseInput.getPointX();
                    int y1 = BaseInput.getPointY();
                    int x = boardRects[idx][0];
                    int y = boardRects[idx][1];
                    int h = boardRects[idx][2];

                    int si_width = 0;
                    int si_height = 0;

                    si_width = BaseRes.getResWidth(DrawHelper.resTable[boardRects[idx][3]][2], 0);
                    si_height = BaseRes.getResHeight(DrawHelper.resTable[boardRects[idx][3]][2], 0);

                    // The scroll bar touch width is at least 10; a 15 px margin is added when
                    // testing for a drag.
                    if (si_width < 10) {
                        si_width = 10;
                    }


                    if (BaseInput.isPointerAction(8, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
                        // dragTarget is -1 for none, 0 for the list and 1 for the scroll bar. Once
                        // set it holds for the whole drag, so a finger crossing from the list onto
                        // the bar keeps dragging the list.
                        if ((dragTarget == -1 || dragTarget == 0) && BaseInput.isPointerAction(8, idx_x, idx_y, idx_w, idx_h)) {
                            dragTarget = 0;
                        } else if ((dragTarget == -1 || dragTarget == 1)) {
                            si_width += 15;


                            if (BaseInput.isPointerAction(8, x, y, si_width, h)) {
                                dragTarget = 1;
                            }
                        }

                        if (dragTarget == 0) {
                            int idx_row_y = 0;

                            if (dragLastY == -1) {
                                dragLastY = y1;
                                pressAnchorY = y1;
                                pressTime = d;

                                int idx_row_x1 = 0;

                                for (int k = 0; k < idx_n; k++) {
                                    // boardFlags 0 lays out one row per entry. boardFlags 1 places
                                    // two entries per row with odd k in the right half, and the
                                    // row top advances only after an odd k. For example, with
                                    // heights of 50, k 0 and 1 sit at top 0 and k 2 and 3 at top
                                    // 54.
                                    if (boardFlags[idx] == 0) {
                                        idx_row_y = idx_row_x1 - idx_offset;
                                        if (idx_row_y < idx_h) {
                                            if ((idx_row_x1 + cellCoords[idx][k] - idx_offset) > 0) {
                                                boolean ss1 = false;
                                                ss1 = BaseUtil.inField(x1, y1, 2, 2, idx_x, idx_row_y + idx_y, idx_w, cellCoords[idx][k]) == 1;
                                                if (ss1 != true) {
                                                    pressAnchorY = y1;
                                                    selectedIndex = (short) k;
                                                    itemIndices[idx] = (short) k;
                                                }
                                            }
                                        }

                                        idx_row_x1 = idx_row_x1 + cellCoords[idx][k] + 4;
                                    } else if (boardFlags[idx] == 1) {
                                        int xxxyy = 0;


                                        idx_row_y = idx_row_x1 - idx_offset;
                                        if (idx_row_y < idx_h) {
                                            if ((idx_row_x1 + cellCoords[idx][k] - idx_offset) > 0) {
                                                boolean ss1 = false;
                                                xxxyy = 0;
                                                if (k % 2 == 1) {
                                                    xxxyy = idx_w / 2;
                                                }
                                                ss1 = BaseUtil.inField(x1, y1, 2, 2, idx_x + xxxyy, idx_row_y + idx_y, idx_w / 2, cellCoords[idx][k]) == 1;
                                                if (ss1 != true) {
                                                    pressAnchorY = y1;
                                                    selectedIndex = (short) k;
                                                    itemIndices[idx] = (short) k;
                                                }
                                            }
                                        }

                                        if ((k % 2 == 1)) {
                                            idx_row_x1 = idx_row_x1 + cellCoords[idx][k] + 4;
                                        }
                                    }
                                }
                            } else {
                                // a finger held still drags nothing: the rows stay where they are drawn, also where the
                                // account page's notice ticker (tickCooldown) has run them past the drag's range, so
                                // the tap's row is the one under the finger
                                int heldOffset = dragLastY == y1 ? attrTable[idx][4] : -1;
                                attrTable[idx][4] += dragLastY - y1;
                                dragLastY = y1;
                                if (attrTable[idx][4] > attrTable[idx][5] - attrTable[idx][3]) {
                                    attrTable[idx][4] = attrTable[idx][5] - attrTable[idx][3];
                                }
                                if (attrTable[idx][4] < 0 || attrTable[idx][5] - attrTable[idx][3] < 0) {
                                    attrTable[idx][4] = 0;
                                }
                                if (heldOffset >= 0) {
                                    attrTable[idx][4] = heldOffset;
                                }
                            }

                        } else if (dragTarget == 1) {
                            int xxxy = 0;

                            if (dragLastY == -1) {
                                dragLastY = y1;
                                pressAnchorY = y1;
                                pressTime = d;
                            } else {
                                // Maps the pointer's position on the bar to an offset: (y1 - y) *
                                // (content - view) / (bar height - thumb height). For example,
                                // with bar 300, thumb 20, content 1000 and view 400, a point 140
                                // px down gives 140 * 600 / 280 = 300. Bar height must differ from
                                // thumb height.
                                xxxy = (int) ((y1 - y) * (attrTable[idx][5] - attrTable[idx][3]) / (h - si_height));

                                attrTable[idx][4] = xxxy;
                                if (attrTable[idx][4] > attrTable[idx][5] - attrTable[idx][3]) {
                                    attrTable[idx][4] = attrTable[idx][5] - attrTable[idx][3];
                                }

                                if (attrTable[idx][4] < 0 || attrTable[idx][5] - attrTable[idx][3] < 0) {
                                    attrTable[idx][4] = 0;
                                }
                            }
                        }

                        // Holding for 250 ms or moving more than 50 px cancels the tap candidate.
                        if ((d - pressTime) >= 250) {
                            selectedIndex = -1;
                        }

                        if (BaseMath.abs(y1 - pressAnchorY) > 50) {
                            selectedIndex = -1;
                        }


                    } else {
                        // Releasing with a candidate marks a click through DrawHelper.markClick
                        // and returns -(row + 100).
                        if (selectedIndex != -1 && x1 == -1) {
                            DrawHelper.markClick();
                            selectedIndex = -1;
                            dragLastY = -1;
                            BaseInput.clearState();
                            return -(itemIndices[idx] + 100);
                        }


                        if (BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                            boolean found = false;
                            if (BaseInput.isPointerAction(1, idx_x, idx_y, idx_w, idx_h)) {
                                dragLastY = -1;
                                int idx_row_x1 = 0;
                                for (int k = 0; k < idx_n; k++) {
                                    boolean ss1 = false;
                                    if (boardFlags[idx] == 0) {
                                        int idx_row_y = idx_row_x1 - idx_offset;
                                        if (idx_row_y >= idx_h) {
                                            ss1 = false;
                                        } else if ((idx_row_x1 + cellCoords[idx][k] - idx_offset) <= 0) {
                                            ss1 = false;
                                        } else {
                                            ss1 = BaseInput.isPointerAction(1, idx_x, idx_row_y + idx_y, idx_w, cellCoords[idx][k]);
                                        }
                                    } else if (boardFlags[idx] == 1) {
                                        int idx_row_y = idx_row_x1 - idx_offset;
                                        if (idx_row_y >= idx_h) {
                                            ss1 = false;
                                        } else if ((idx_row_x1 + cellCoords[idx][k] - idx_offset) <= 0) {
                                            ss1 = false;
                                        } else {
                                            int xxxyy = 0;
                                            if (k % 2 == 1) {
                                                xxxyy = idx_w / 2;
                                            }
                                            ss1 = BaseInput.isPointerAction(1, idx_x + xxxyy, idx_row_y + idx_y, idx_w / 2, cellCoords[idx][k]);
                                        }
                                    }

                                    if ((ss1) == true) {
                                        found = true;
                                    } else {
                                        found = false;
                                    }


                                    if (found == true) {
                                        pressAnchorY = y1;
                                        selectedIndex = k;
                                        itemIndices[idx] = (short) k;

                                        // Scrolls the clicked row fully into view, checking its
                                        // top first.
                                        int v_h = getSlotOffset(key, k);
                                        if ((v_h - idx_offset) < 0) {
                                            attrTable[idx][4] = v_h - getSlotOffset(key, 0);
                                        } else if ((v_h + cellCoords[idx][k] - idx_offset) > idx_h) {
                                            attrTable[idx][4] = v_h + cellCoords[idx][k] - idx_h;
                                        }
                                    }

                                    if (boardFlags[idx] == 0 || boardFlags[idx] == 1 && k % 2 == 1) {
                                        idx_row_x1 = idx_row_x1 + cellCoords[idx][k] + 4;
                                    }
                                }
                            } else if (BaseInput.isPointerAction(1, x, y, si_width, h)) {
                                dragLastY = -1;
                                int xxxyy = (int) ((y1 - y) * (attrTable[idx][5] - attrTable[idx][3]) / (h - si_height));
                                attrTable[idx][4] = xxxyy;
                                if (attrTable[idx][4] > attrTable[idx][5] - attrTable[idx][3]) {
                                    attrTable[idx][4] = attrTable[idx][5] - attrTable[idx][3];
                                }
                                if (attrTable[idx][4] < 0 || attrTable[idx][5] - attrTable[idx][3] < 0) {
                                    attrTable[idx][4] = 0;
                                }
                            }
                        } else {
                            // A frame with no action 1 inside the dialog ends the gesture and
                            // frees dragTarget.
                            dragTarget = -1;
                            dragLastY = -1;
                        }
                    }


                }


            }
        }

        if (result == 2) {
            BaseInput.clearState();
            if (key.equals(chosenCommand)) {
                chosenCommand = null;
            }
            return itemIndices[idx] + 10000;
        }


        // DrawHelper.touchTime is zeroed on every frame the pointer is held over the list.
        if (BaseInput.isPointerAction(8, idx_x, idx_y, idx_w, idx_h)) {
            DrawHelper.touchTime = 0L;
        }

        return itemIndices[idx];
    }

	private static final String SS = "king_account136";

	public static byte[] entryFlags;

	public static short[][] entryShorts;

	public static int dragAnchorY = -1;

	public static long lastActTime;

	public static short[][] shortGrid;

	public static short[][][] slotGrid;


	public static String baseText;

	public static int buildingPage;

	public static short[] shortTemp;

	public static String[][] hints;


	public static long hintTimer;

	public static int[][] dialogRects;

	public static int errorTimer;

	public static int[] boxInfoRect;

	public static short[] rectTwo;

	public static String[] cacheKeys;

	public static String emptyText2 = "";

	public static String emptyText3 = "";

	public static String accountId = "";

	public static String accountToken = "";

	public static short[] awardRect;

	public static boolean autoSave = true;

	public static String hintText2;

	public static String accountExtra = "";

	public static int activeCount;

	public static short[] offsetTable;

	public static short[] codeTable;

	public static int lastBuilding;

	public static short[][] cellShorts;

	public static short[][] rowShorts;

	/** 通行证 HTTP 连接名 */
	public static final String[] PASSPORT_HOSTS = {
			"passport1", "passport2", "passport3", "passport4"
	};

	public static void closeHttpPassports() {
		for (int i = 0; i < PASSPORT_HOSTS.length; i++) {
			BaseIO.closeHttp(PASSPORT_HOSTS[i]);
		}
	}

	public static void readEntryTable(String file) {
		int i;
		// Counts are read as signed bytes, so each must be 0..127. A negative count makes the
		// array allocation throw.
		byte count = BaseIO.readByte(file);
		entryFlags = new byte[count];
		entryShorts = new short[count][];
		for (i = 0; i < count; i++) {
			entryFlags[i] = BaseIO.readByte(file);
			byte shortCount = BaseIO.readByte(file);
			entryShorts[i] = new short[shortCount];
			for (int j = 0; j < shortCount; j++) {
				entryShorts[i][j] = BaseIO.readShort(file);
			}
		}
	}

	public static int indexInList(String tag) {
		if (entryTags != null) {
			return BaseUtil.isConstain(tag, entryTags);
		}
		return -1;
	}

	public static void loadAccount() {
		if (BaseIO.isRmsExist(SS)) {
			BaseIO.openRms(SS);
			if (BaseIO.isRecordExist(SS, 1)) {
				byte[] buf = BaseIO.getRecord(SS, 1);
				if (buf != null) {
					// Fields are read in a fixed order: id, token, extra, then the autoSave flag.
					// A missing store or record keeps the current values.
					BaseIO.openDis(buf, SS);
					accountId = BaseIO.readUTF(SS);
					accountToken = BaseIO.readUTF(SS);
					accountExtra = BaseIO.readUTF(SS);
					autoSave = BaseIO.readBoolean(SS);
					BaseIO.closeDis(SS);
				}
			}
			// Runs whenever the store was opened, even if record 1 is absent.
			BaseIO.closeRms(SS);
		}
	}

	public static int getIdValue(int id) {
		int i = GameData.indexOfId(id);
		// Unknown ids give 0 here, and null in getStringById.
		return i >= 0 ? GameData.idValues[i] : 0;
	}

	public static int getCountById(long id, int key) {
		int idx = AwardPanel.indexOfStep(key);
		if (idx >= 0) {
			// When indexOfSlot returns 0, the count is the length of the byte row. Otherwise the
			// ancillary byte is used. An unknown key gives -1.
			if (indexOfSlot(id) == 0) {
				return AwardPanel.byteRows[idx].length;
			}
			return AwardPanel.ancillaryBytes[idx];
		}
		return -1;
	}

	public static String getStringById(int id) {
		int idx = GameData.indexOfId(id);
		return idx < 0 ? null : GameData.names[idx];
	}

	public static int getTypeById(int id) {
		int i = GameData.indexOfId(id);
		return i >= 0 ? GameData.typeValues[i] : 0;
	}

	public static boolean containsId2(long id) {
		// -1 means no id and never matches.
		if (id == -1L) {
			return false;
		}
		for (int i = 0; i < GameData.ids.length; i++) {
			if (GameData.ids[i] == id) {
				return true;
			}
		}
		return false;
	}

	// 从后往前逐个移除条目，每次扣减总长度并把后续元素前移
	public static void removeEntry(String tag) {
		int idx = indexInList(tag);
		if ((idx < 0) || (cellCoords[idx] == null)) {
			return;
		}
		int lastIdx = GameUtil.countItems(tag) - 1;
		for (int i = lastIdx; i >= 0; i--) {
			idx = indexInList(tag);
			// Each pass finds idx again, rechecks bounds, subtracts slot i plus 4 from
			// attrTable[idx][5], then shifts later slots left and zeroes the last. Going from the
			// top index down keeps lower slots in place. Example: {10,20,30} with i=1 takes 24 off
			// and leaves {10,30,0}.
			if ((idx >= 0) && (cellCoords[idx] != null) && (i >= 0) && (i < cellCoords[idx].length)) {
				attrTable[idx][5] -= cellCoords[idx][i] + 4;
				for (int j = 0; j < cellCoords[idx].length; j++) {
					if (j == cellCoords[idx].length - 1) {
						cellCoords[idx][(cellCoords[idx].length - 1)] = 0;
					} else if (j >= i) {
						cellCoords[idx][j] = cellCoords[idx][(j + 1)];
					}
				}
			}
		}
	}

	// 从后往前逐个移除记录，每次扣减总长度并把后续元素前移
	public static void removeRecord(String key2) {
		int idx = indexOfKey(key2);
		if ((idx < 0) || (cacheExtra[idx] == null)) {
			return;
		}
		int lastIdx = countFilledSlots(key2) - 1;
		for (int i = lastIdx; i >= 0; i--) {
			idx = indexOfKey(key2);
			// Same removal as removeEntry, but each slot costs its value plus 3 in
			// cacheArgs[idx][5]. Example: removing 5 from {7,5,0} takes 8 off and leaves {7,0,0}.
			if ((idx >= 0) && (cacheExtra[idx] != null) && (i >= 0) && (i < cacheExtra[idx].length)) {
				cacheArgs[idx][5] = (int) (cacheArgs[idx][5] - (cacheExtra[idx][i] + 3));
				for (int j = 0; j < cacheExtra[idx].length; j++) {
					if (j == cacheExtra[idx].length - 1) {
						cacheExtra[idx][(cacheExtra[idx].length - 1)] = 0;
					} else if (j >= i) {
						cacheExtra[idx][j] = cacheExtra[idx][(j + 1)];
					}
				}
			}
		}
	}

	public static void handleLoginResult() {
		// State 1 is login success and 2 is failure. The state is reset before acting so one
		// result is handled only once.
		if ((ZhangQuIOSAPI.getCurState() == 1) && (ZhangQuIOSAPI.getUid() != "")// 登陆成功执行此方法
				&& (ZhangQuIOSAPI.getUsername() != "")) {
			BaseUtil.println("**************登陆成功 tempAccount=" + emptyText2 + " tempPassword=" + emptyText3 + " username="
					+ ZhangQuIOSAPI.getUsername());
			ZhangQuIOSAPI.resetLoginState();
			// The stored password is reused only when the returned username matches the account
			// that was registered.
			if (ZhangQuIOSAPI.getUsername().equals(emptyText2)) {
				LoginScreen.passwordText = emptyText3;
			}
			LoginScreen.accountText = ZhangQuIOSAPI.getUsername();
			LoginScreen.accountName = ZhangQuIOSAPI.getUid();
			LocaleFlags.requestActivityList();
		} else if (ZhangQuIOSAPI.getCurState() == 2) {
			BaseUtil.println("**************登陆失败");
			ZhangQuIOSAPI.resetLoginState();
			DrawHelper.showMessage("登陆失败");
		}
		// A positive errorCode means a registration is pending. Failure states 4 and 5 retry while
		// it is below 3, then reset it to 0 and show the message.
		if (errorCode > 0) {
			if (ZhangQuIOSAPI.getCurState() == 4) {
				ZhangQuIOSAPI.resetLoginState();
				if (errorCode < 3) {
					BaseUtil.println("**************注册失败，再次请求");
					doRegister();
				} else {
					errorCode = 0;
					DrawHelper.showMessage("注册失败,请稍后在试");
				}
			} else if (ZhangQuIOSAPI.getCurState() == 3) {
				BaseUtil.println("**************注册成功");
				DrawHelper.showMessage("注册成功");
				errorCode = 0;
				ZhangQuIOSAPI.resetLoginState();
				LoginScreen.state = 1;
				doLogin(emptyText2, emptyText3);
			} else if (ZhangQuIOSAPI.getCurState() == 5) {
				ZhangQuIOSAPI.resetLoginState();
				if (errorCode < 3) {
					BaseUtil.println("**************注册失败，再次请求");
					doRegister();
				} else {
					errorCode = 0;
					DrawHelper.showMessage("注册失败,请稍后在试");
				}
			}
		}
	}

	public static void processLoginState() {
		// frameCounter is a step code. Step 1 waits until currentText or hintText2 is non-empty.
		// It then moves to 2 before logging in so the login starts only once.
		if (frameCounter == 1) {
			if (("".equals(currentText)) && ("".equals(hintText2))) {
				return;
			}
			frameCounter = 2;
			LoginFlow.allowLogin = false;
			// loginType 0 logs in through LoginFlow. Any other value goes through LoginScreen with
			// menu action 3.
			if (GameData.loginType == 0) {
				LoginFlow.accountName = currentText;
				LoginFlow.accountName = hintText2;
				LoginFlow.accountPassword = currentText2;
				LoginFlow.tryLogin();
			} else {
				LoginScreen.accountText = currentText;
				LoginScreen.accountName = hintText2;
				LoginScreen.passwordText = currentText2;
				LoginScreen.onMenuAction(3);
			}
		} else if (frameCounter == 0) {
			PageMain.setStatus(71);
			PageMain.setTempStatus(71);
			RoleData.reset();
			LoginScreen.enterGame();
		} else if (frameCounter == 3) {
			// The active flag makes the proxy setup and its tip run once. After that, each frame
			// waits for the tip to close (state 0) before moving to step 1.
			if (!active) {
				int result = BaseIO.httpConfig(buildPasswordUrl());
				String title;
				if (-1 == result) {
					title = "配置失败，默认使用连接方式：直连！";
				} else if (0 == result) {
					title = "配置成功，连接方式：代理！";
				} else {
					title = "配置成功，连接方式：直连！";
				}
				DrawHelper.showTip(title, 0);
				active = true;
			} else if ((DrawHelper.isTipShowing() ? 1 : 0) == 0) {
				frameCounter = 1;
			}
		} else if (frameCounter == 2) {
			ChannelState.run();
		} else if (frameCounter == 5) {
			HuaweiAPI.payRun();
		} else if (frameCounter == 4) {
			CheckInPage.closing = true;
			HdRenderer.reset();
			LoginFlow.clearTextTables();
			LoginScreen.clearResources();
			LoginScreen.accountName = "";
			PageMain.exitGame();

			HdRenderer.running = false;
			DrawHelper.showing = false;
		}
	}

	public static String getStringAt(int idx) {
		int i2 = AwardPanel.indexOfStep(idx);
		if (i2 >= 0) {
			return AwardPanel.itemTitles[i2];
		}
		return "";
	}

	public static int getValueAt(int a1, int a2) {
		int i2 = AwardPanel.indexOfStep(a1);
		if (i2 >= 0) {
			// a2 is 1-based, so a2 = 1 reads column 0.
			return AwardPanel.frameData[i2][(a2 - 1)];
		}
		return -1;
	}

	public static int indexOfName(String name) {
		if (slotNames == null) {
			return -1;
		}
		for (int i = 0; i < slotNames.length; i++) {
			// Null slots are skipped. name itself must not be null.
			if ((slotNames[i] != null) && (name.equals(slotNames[i]))) {
				return i;
			}
		}
		return -1;
	}

	public static int indexOfKey(String key) {
		if (cacheKeys != null) {
			for (int i = 0; i < cacheKeys.length; i++) {
				if ((cacheKeys[i] != null) && (key.equals(cacheKeys[i]))) {
					return i;
				}
			}
		}
		return -1;
	}
    public static short[] leftButtonRect;
    public static String[] textList;
    public static short[] firstOptionRect;
    public static short[] secondOptionRect;
    public static int[] valueList;
    public static short[] centerButtonRect;
    public static int firstCount;
    /**
     * -1 means no item is current.
     */
    public static int currentIndex = -1;
    public static byte[] byteData;
    // progress of the slot unlock dialogs
    public static int unlockStep;
    /**
     * -1 until the first press. Phase 0 resets it to 0, which phase 2 maps to no action.
     */
    public static int touchTarget = -1;
    /**
     * -1 means nothing is pending.
     */
    public static int pendingIndex = -1;
    public static int selectedSlot;
    public static short[] levelList;
    public static short[] iconList;
    public static long timestamp;
    public static int[] detailButton;
    public static short[] shortList;
    public static short[] typeList;
    public static short[] kindList;
    public static short[][] shortTable;
    public static int secondCount;
    /**
     * Cap compared with firstCount and secondCount to decide which option buttons the detail page
     * shows.
     */
    public static int countLimit = 300;
    public static byte[] extraBytes;
    public static short[] positionList;
    public static int[] intList;
    public static boolean[] enabledFlags;
    public static int activeBattles;
    public static long[] assignedIds;
    public static short[] costList;
    public static int total;
    public static short[] paddingList;
    public static short[] commandListRect;
    public static byte toggleResult;
    public static short[] commandTitleRect;
    public static byte[] slotFlags2;
    /**
     * -1 means no slot toggle is in progress. State 4 reloads only when this is 0 or more.
     */
    public static int toggleSlot = -1;
    public static short[] closeButtonRect;
    /**
     * -1 means no unlock reply yet. A value above 0 makes state 5 reload the slots once.
     */
    public static byte unlockResult = -1;
    public static short[] confirmButtonRect;
    public static int subPage;
    public static int unlockSlot = -1;
    public static String[] messages;
    public static short[] rewardList;
    public static String[][] textTable;
    public static short[] rankList;
    public static String description;
    public static int pressedCommandButton;
    public static int dragState;
    public static int chosenIndex;
    public static short[] limitList;
    public static int[] amountList;
    public static short[] lineList;
    public static long[] candidateIds;
    // 1 when the candidate is not yet assigned to a slot
    public static int[] candidateFree;
    public static int[] candidateStates;
    public static short[] candidateIcons;
    public static String[] candidateNames;
    public static int[] candidatePowers;
    public static String[][] stringTable;
    public static int[] candidateLevels;
    public static int[] idList;
    public static int[] candidateRanks;
    public static String label;
    public static int[] indexList;
    public static long[] timeList;
    public static int columns;
    public static int rows;
    public static int maxValue;
    public static String[] optionNames;
    public static short[][] rectTable;
    public static long chosenId;
    public static int chosenFree;
    public static int optionLayout;
    public static int[] colorList;
    public static String inputText = "";
    public static int chosenState;
    public static short[] rightButtonRect;
    public static int[] stateList;
    public static short[][] iconConfig = {{4, 1876, 4}, {40, 7792, 4}, {43, -1, 4}, {44, -1, 4}};
    public static short[][] slotConfig = {{0, -1, 10}, {1, -1, 10}, {2, -1, 10}, {3, -1, 10}};
    public static byte[][] byteBuffers = new byte[10][];

    /**
     * Drives the commander mansion screen, one step per call, dispatching on state. In state 0,
     * phase 0 records the pressed control in touchTarget and phase 2 turns it into an action, so
     * press and release are handled in separate calls. Every path returns -1.
     */
    public static int update(int phase) {
        byte current = layoutMode;
        if (current == 0) {
            if (GameDialogUi.checkNewsReturnState(false) == 0) {
                PageMain.invokeReturn();
            }
            int action;
            if (DrawHelper.hasDialog()) {
                DrawHelper.runDialog();
                action = -1;
            } else {
                ButtonDrawer.updatePanel("commanderMansionHorizonInfoPanel", 3);
                if (phase == 0) {
                    // Index 4 of the panel rect holds the horizontal scroll. Button x positions
                    // are stored unscrolled, so it is subtracted before every hit test below.
                    short scroll = ButtonDrawer.getPanelRect("commanderMansionHorizonInfoPanel")[4];
                    scrollOffset = scroll;
                    // Cleared on each press so that a release with no hit does nothing.
                    touchTarget = 0;
                    if (BaseInput.isPointAction(1, confirmButtonRect2[0], confirmButtonRect2[1], confirmButtonRect2[2], confirmButtonRect2[3])) {
                        touchTarget = 1;
                        DrawHelper.showPressEffect(confirmButtonRect2[0], confirmButtonRect2[1], confirmButtonRect2[2], confirmButtonRect2[3]);
                    } else if (BaseInput.isPointAction(1, secondButtonRect[0], secondButtonRect[1], secondButtonRect[2], secondButtonRect[3])) {
                        touchTarget = 8;
                        DrawHelper.showPressEffect(secondButtonRect[0], secondButtonRect[1], secondButtonRect[2], secondButtonRect[3]);
                    } else if (detailButton != null
                            && BaseInput.isPointAction(1, detailButton[0], detailButton[1], detailButton[2], detailButton[3])) {
                        touchTarget = 2;
                        DrawHelper.showPressEffect(detailButton[0], detailButton[1], detailButton[2], detailButton[3]);
                    } else if (valneRen.gameHD.IndexMath.inRect(infoRect[0], infoRect[1], infoRect[2], infoRect[3])) {
                        int count = lockedSlotRects == null ? 0 : lockedSlotRects.length;
                        for (int k = 0; k < count; k++) {
                            // Shifts the stored rect into screen space. For example, a toggle at x
                            // 300 with scroll 120 is tested at x 180.
                            short[] toggleRect = {(short) (lockedSlotRects[k][0] - scroll), (short) lockedSlotRects[k][1],
                                    (short) lockedSlotRects[k][2], (short) lockedSlotRects[k][3]};
                            short[] unlockRect = {(short) (openSlotRects[k][0] - scroll), (short) openSlotRects[k][1],
                                    (short) openSlotRects[k][2], (short) openSlotRects[k][3]};
                            // The unlock rect is tested before the toggle rect, so unlock wins
                            // where they overlap. A later slot that also matches overwrites
                            // selectedSlot.
                            if (BaseInput.isPointAction(1, unlockRect[0], unlockRect[1], unlockRect[2], unlockRect[3])) {
                                selectedSlot = k;
                                touchTarget = 5;
                                DrawHelper.showPressEffect(unlockRect[0], unlockRect[1], unlockRect[2], unlockRect[3]);
                            } else if (BaseInput.isPointAction(1, toggleRect[0], toggleRect[1], toggleRect[2], toggleRect[3])) {
                                selectedSlot = k;
                                touchTarget = 6;
                                DrawHelper.showPressEffect(toggleRect[0], toggleRect[1], toggleRect[2], toggleRect[3]);
                            }
                        }
                    }
                    // This scan runs whatever the chain above matched, so a hit on a slot button
                    // overwrites touchTarget and selectedSlot.
                    if (valneRen.gameHD.IndexMath.inRect(infoRect[0], infoRect[1], infoRect[2], infoRect[3])) {
                        int slotCount = slotArrowRects == null ? 0 : slotArrowRects.length;
                        for (int slot = 0; slot < slotCount; slot++) {
                            int buttonCount = slotArrowRects[slot] == null ? 0 : slotArrowRects[slot].length;
                            for (int button = 0; button < buttonCount; button++) {
                                if (slotArrowRects[slot][button] != null) {
                                    int x = slotArrowRects[slot][button][0] - scroll;
                                    int y = slotArrowRects[slot][button][1];
                                    int width = slotArrowRects[slot][button][2];
                                    int height = slotArrowRects[slot][button][3];
                                    if (BaseInput.isPointAction(1, x, y, width, height)) {
                                        selectedSlot = slot;
                                        // Any button on a locked slot leads to the unlock flow
                                        // (5). On an unlocked slot, button 0 picks a commander (3)
                                        // and every other button picks a tactic (4).
                                        if (!collapsedFlags[slot]) {
                                            if (button == 0) {
                                                touchTarget = 3;
                                                DrawHelper.showPressEffect(x, y, width, height);
                                            } else {
                                                touchTarget = 4;
                                                DrawHelper.showPressEffect(x, y, width, height);
                                            }
                                        } else {
                                            touchTarget = 5;
                                            DrawHelper.showPressEffect(x, y, width, height);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (phase == 2) {
                    int target = touchTarget;
                    if (target == 1) {
                        action = 1;
                    } else if (target == 2) {
                        action = 2;
                    } else if (target == 3) {
                        int slot = selectedSlot;
                        // Slots in states 6, 1, 2 or 8 cannot change commander. The toast in the
                        // else branch covers them.
                        if (itemTypes[slot] != 6 && itemTypes[slot] != 1 && itemTypes[slot] != 2
                                && itemTypes[slot] != 8) {
                            layoutMode = 1;
                            // Read before the list is built. A positive id adds the empty entry
                            // below.
                            long currentCommander = getCostLong[slot];
                            int buttonWidth = DrawHelper.imageWidth(40);
                            int buttonHeight = DrawHelper.imageHeight(40);
                            short[] frame = GameDialogUi.panelRect;
                            closeButtonRect = new short[]{(short) (frame[0] + frame[2] - DrawHelper.imageWidth(17)),
                                    (short) GameDialogUi.buttonY, (short) buttonWidth, (short) buttonHeight, (short) 40};
                            confirmButtonRect = new short[]{(short) (GameDialogUi.panelRect[0] + 10), (short) GameDialogUi.buttonY,
                                    (short) buttonWidth, (short) buttonHeight, (short) 40};
                            pressedCommandButton = -1;

                            // collect all generals with their sort keys
                            long[] ids = AwardPanel.getValidEntries(0);
                            int length = ids.length;
                            long[] sortedIds = new long[length];
                            int[] levels = new int[length];
                            int[] powers = new int[length];
                            int[] free = new int[length];
                            for (int n = 0; n < length; n++) {
                                int index = AwardPanel.findBitIndex(0, ids[n]);
                                // When the general is not found, the entry keeps id 0 with zero
                                // power, level and free flag, so it sorts among the assigned
                                // generals with power 0.
                                if (index >= 0) {
                                    int level = AwardPanel.getGeneralLevel(0, index);
                                    sortedIds[n] = ids[n];
                                    levels[n] = level;
                                    powers[n] = AwardPanel.getPower(0, index);
                                    long id = ids[n];
                                    int assignedCount = assignedIds == null ? 0 : assignedIds.length;
                                    int found = 0;
                                    for (int a = 0; a < assignedCount; a++) {
                                        if (id == assignedIds[a]) {
                                            found = 1;
                                            break;
                                        }
                                    }
                                    // found is 0 or 1, so the XOR stores 1 for a general that is
                                    // not in any slot.
                                    free[n] = found ^ 1;
                                }
                            }

                            // free generals first, then by power, then by level
                            for (int pass = 0; pass < length - 1; pass++) {
                                for (int k = 0; k < length - 1 - pass; k++) {
                                    int next = k + 1;
                                    boolean swap;
                                    if (free[k] < free[next]) {
                                        swap = true;
                                    } else if (free[k] == free[next]) {
                                        swap = powers[k] < powers[next]
                                                || (powers[k] == powers[next] && levels[k] < levels[next]);
                                    } else {
                                        swap = false;
                                    }
                                    if (swap) {
                                        int level = levels[k];
                                        levels[k] = levels[next];
                                        levels[next] = level;
                                        int freeFlag = free[k];
                                        free[k] = free[next];
                                        free[next] = freeFlag;
                                        int power = powers[k];
                                        powers[k] = powers[next];
                                        powers[next] = power;
                                        long id = sortedIds[k];
                                        sortedIds[k] = sortedIds[next];
                                        sortedIds[next] = id;
                                    }
                                }
                            }
                            // an occupied slot also offers the empty entry
                            if (currentCommander > 0L) {
                                // The -1 entry goes first, at index 0, so it is also the
                                // preselected candidate below.
                                sortedIds = DrawHelper.appendLongs(new long[]{-1L}, sortedIds);
                            }
                            candidateIds = sortedIds;
                            int candidateCount;
                            if (sortedIds == null) {
                                candidateCount = 0;
                            } else {
                                candidateCount = sortedIds.length;
                            }
                            candidateFree = new int[candidateCount];
                            candidateNames = new String[candidateCount];
                            candidateIcons = new short[candidateCount];
                            candidateStates = new int[candidateCount];
                            candidateRanks = new int[candidateCount];
                            candidatePowers = new int[candidateCount];
                            candidateLevels = new int[candidateCount];
                            long[] assigned = assignedIds;
                            int assignedCount = assigned == null ? 0 : assigned.length;
                            for (int n = 0; n < candidateCount; n++) {
                                int freeFlag = 1;
                                for (int a = 0; a < assignedCount; a++) {
                                    // The > 0 test keeps the -1 entry and id 0 entries marked
                                    // free.
                                    if (assigned[a] == candidateIds[n] && candidateIds[n] > 0L) {
                                        freeFlag = 0;
                                        break;
                                    }
                                }
                                candidateFree[n] = freeFlag;
                                int index = AwardPanel.findBitIndex(0, candidateIds[n]);
                                if (index >= 0) {
                                    candidateNames[n] = AwardPanel.getStringAt(0, index);
                                    candidateIcons[n] = AwardPanel.codeAt(0, index);
                                    candidateStates[n] = AwardPanel.getHouseType(0, index);
                                    candidateRanks[n] = AwardPanel.getPlantLevel(0, index);
                                    candidatePowers[n] = AwardPanel.getPower(0, index);
                                    candidateLevels[n] = AwardPanel.getGeneralLevel(0, index);
                                    // Any general in a busy state is folded to 6, the only busy
                                    // value the confirm step checks. A general whose army has
                                    // state 1 is treated the same way.
                                    if (candidateStates[n] > 0) {
                                        int armyIndex = BattleData.indexOfKey(candidateIds[n]);
                                        if (armyIndex >= 0 && BattleData.getState(armyIndex) == 1) {
                                            candidateStates[n] = 6;
                                        }
                                        if (candidateStates[n] == 1 || candidateStates[n] == 2 || candidateStates[n] == 8) {
                                            candidateStates[n] = 6;
                                        }
                                    }
                                }
                            }
                            int itemTotal;
                            if (candidateIds == null) {
                                itemTotal = 0;
                            } else {
                                itemTotal = candidateIds.length;
                            }
                            short[] listFrame = GameDialogUi.panelRect;
                            int left = listFrame[0] + 3;
                            int top = listFrame[4] + 35;
                            short[] listRect = {(short) (left + 5), (short) top, (short) (listFrame[2] - 6 - 10),
                                    (short) (listFrame[5] - 45)};
                            commandListRect = listRect;
                            commandTitleRect = new short[]{listRect[0], (short) (top - 35), listRect[2], 30};
                            DrawHelper.imageWidth(8);
                            removeEntry("COMMANDER_COMMAND", true);
                            ButtonDrawer.resetPanel("COMMANDER_INFOPANEL");
                            columns = 4;
                            // Ceiling division by 4 columns. For example, 9 candidates give 2 + 1
                            // = 3 rows.
                            rows = itemTotal / 4 + (itemTotal % 4 == 0 ? 0 : 1);
                            for (int n = 0; n < itemTotal; n++) {
                                ButtonDrawer.createButton("commander_command" + n, 90, 100);
                            }
                            // 110 pixels per row plus a 10 pixel margin, so 3 rows give 340.
                            int contentHeight = rows * 110 + 10;
                            ButtonDrawer.setPanelRect("COMMANDER_INFOPANEL", commandListRect);
                            ButtonDrawer.setContentSize("COMMANDER_INFOPANEL", commandListRect[2], contentHeight);
                            // Items are placed only while the component reports state 0.
                            if (addCommand("COMMANDER_COMMAND") == 0) {
                                short listTop = commandListRect[1];
                                int startX = GameDialogUi.panelRect[0] + 15;
                                int row = 0;
                                int x = startX;
                                // Items advance 100 pixels per column and 110 per row. For
                                // example, item 5 lands in row 1 at startX + 100.
                                for (int n = 0; n < itemTotal; n++) {
                                    if (n > 0) {
                                        int perRow = columns;
                                        if (n % perRow == 0) {
                                            row = n / perRow;
                                            x = startX;
                                        } else {
                                            x += 100;
                                        }
                                    }
                                    addEntryWithValues("COMMANDER_COMMAND", android.support.v13.app.a_2.e("commander_command", n), x,
                                            row * 110 + listTop);
                                }
                            }
                            // Preselects the first candidate. With an empty list, the chosen
                            // fields keep their earlier values.
                            if (itemTotal > 0) {
                                chosenIndex = 0;
                                chosenId = candidateIds[0];
                                chosenFree = candidateFree[0];
                                chosenState = candidateStates[0];
                            }
                        } else {
                            DrawHelper.showToast(localize(3193, "di_\u6218\u6597\u4e2d\u4e0d\u53ef\u6362\u5e05", null), 1);
                        }
                        action = -1;
                    } else if (target == 4) {
                        action = 4;
                    } else if (target == 5) {
                        action = 5;
                    } else if (target == 6) {
                        action = 6;
                    } else if (target == 7) {
                        action = 7;
                    } else if (target == 8) {
                        action = 8;
                    } else {
                        action = -1;
                    }
                } else {
                    action = -1;
                }
            }
            // Opens the panel with return mode 0 after switching the page status.
            if (action == 1) {
                PageMain.setStatus(90);
                PanelManager.returnMode = 0;
                PanelManager.open();
            } else if (action == 2) {
                // Detail page (state 3) with right, left and centred buttons.
                layoutMode = 3;
                subPage = 1;
                int rightWidth = DrawHelper.imageWidth(40);
                int leftWidth = DrawHelper.imageWidth(41);
                int buttonHeight = DrawHelper.imageHeight(40);
                short[] rightRect = new short[5];
                short[] frame = GameDialogUi.panelRect;
                rightRect[0] = (short) (frame[0] + frame[2] - DrawHelper.imageWidth(17));
                rightRect[1] = (short) GameDialogUi.buttonY;
                rightRect[2] = (short) rightWidth;
                short height = (short) buttonHeight;
                rightRect[3] = height;
                short rightImage = (short) 40;
                rightRect[4] = rightImage;
                rightButtonRect = rightRect;
                short[] leftRect = new short[5];
                leftRect[0] = GameDialogUi.panelRect[0];
                leftRect[1] = (short) GameDialogUi.buttonY;
                short leftW = leftRect[2] = (short) leftWidth;
                leftRect[3] = height;
                short leftImage = leftRect[4] = (short) 41;
                leftButtonRect = leftRect;
                short[] centerRect = new short[5];
                short[] centerFrame = GameDialogUi.panelRect;
                short frameX = centerFrame[0];
                // The centre button is centred in the frame width and uses the left button's width
                // and image.
                centerRect[0] = (short) Align.center(centerFrame[2], leftWidth, 2, frameX);
                centerRect[1] = (short) GameDialogUi.buttonY;
                centerRect[2] = leftW;
                centerRect[3] = height;
                centerRect[4] = leftImage;
                centerButtonRect = centerRect;
                pressedButton = -1;
                short[] contentFrame = GameDialogUi.panelRect;
                int contentLeft = contentFrame[0] + 3;
                int contentTop = contentFrame[4] + 5;
                int contentWidth = contentFrame[2] - 6;
                int contentHeight = contentFrame[5] - 80;
                short[] content = {(short) (contentLeft + 5), (short) contentTop, (short) (contentWidth - 10),
                        (short) contentHeight};
                contentRect = content;
                short[] bottomRect = {(short) (content[0] - 5), (short) (contentTop + contentHeight + 5),
                        (short) (content[2] + 10), 70};
                // which of the two option buttons are still available
                optionLayout = 0;
                // Layout 0 shows both options. Layout 1 shows only the first, because second has
                // reached the limit. Layout 2 shows only the second. Layout 3 shows neither, and
                // both rects stay all zero.
                int first = firstCount;
                int limit = countLimit;
                int second = secondCount;
                if (first == limit) {
                    if (second == limit) {
                        optionLayout = 3;
                    } else {
                        optionLayout = 2;
                    }
                } else if (second == limit) {
                    optionLayout = 1;
                }
                int optionX = bottomRect[0] + 55;
                short bottomY = bottomRect[1];
                // Vertically centres the 40-high option buttons in the 70-high bottom strip.
                int optionY = Align.center(bottomRect[3], 40, 2, bottomY);
                firstOptionRect = new short[]{0, 0, 0, 0};
                secondOptionRect = new short[]{0, 0, 0, 0};
                int layout = optionLayout;
                if (layout == 0) {
                    short[] firstRect = new short[4];
                    firstRect[0] = (short) optionX;
                    short y = firstRect[1] = (short) optionY;
                    short width = firstRect[2] = (short) 100;
                    firstRect[3] = rightImage;
                    firstOptionRect = firstRect;
                    secondOptionRect = new short[]{(short) LayoutMath.alignEnd(bottomRect[0], bottomRect[2], -15, 100), y, width,
                            rightImage};
                } else if (layout == 1) {
                    short bottomX = bottomRect[0];
                    firstOptionRect = new short[]{(short) Align.center(bottomRect[2], 100, 2, bottomX), (short) optionY,
                            (short) 100, rightImage};
                } else if (layout == 2) {
                    short bottomX = bottomRect[0];
                    secondOptionRect = new short[]{(short) Align.center(bottomRect[2], 100, 2, bottomX), (short) optionY,
                            (short) 100, rightImage};
                }
                // The page starts on its main view (runModeStep state 1). Its input and its draw
                // (drawProgressPanel) read the buttons laid out here under these names: back on the
                // right, the exchange page on the left, the limit add in the centre.
                lastIndex = 1;
                closeButtonRect = buttonRect3 = rightButtonRect;
                modeButtonRect = panelRectA = leftButtonRect;
                limitAddRect = altRect = centerButtonRect;
                plainButtonRect = firstOptionRect;
                goldAddRect = secondOptionRect;
                buttonLayout = bannerMode = optionLayout;
                CityBattleScreen.bottomRect = contentRect;
            } else if (action == 4) {
                int slot = selectedSlot;
                rebuildSkillList(getCostLong[slot], attackLevels[slot]);
                layoutMode = 2;
            } else if (action == 5) {
                // State 5 runs the unlock choice dialog. autoClose is off so the dialog stays up
                // across the confirm steps, and unlockStep restarts at 0.
                layoutMode = 5;
                DrawHelper.showChoiceDialog(localize(3274, "res_\u89e3\u9501\u5e05\u4f4d\u9009\u62e9\u65b9\u5f0f\u63d0\u793a",
                        new String[][]{{"\u9ec4\u91d1\u6570", "" + getGoldCount()}, {"\u7389\u77f3\u6570", "" + getJadeCount()}}),
                        new String[]{"unlockCommanderUseYushi", "unlockCommanderUseGold", DrawHelper.cmdBack},
                        new short[]{12400, 12401, 2547},
                        new String[]{"\u4f7f\u7528\u7389\u77f3", "\u4f7f\u7528\u9ec4\u91d1", "\u8fd4\u56de"}, 4);
                DrawHelper.autoClose = false;
                unlockStep = 0;
            } else if (action == 6) {
                int slot = selectedSlot;
                byte[] flags = byteFlagsB;
                // A selected slot beyond slotFlags is ignored.
                if (slot < flags.length) {
                    if (itemTypes[slot] == 6) {
                        DrawHelper.showToast(localize(3175, "di_\u6218\u6597\u72b6\u6001\u65e0\u6cd5\u914d\u7f6e", null), 1);
                    } else {
                        // A flag of 1 means the slot is on, so the request asks for the opposite.
                        boolean enable = flags[slot] != 1;
                        long[] ids = getCostLong;
                        // A request is sent only when the slot has both a commander and a tactic.
                        // It then waits in state 4 behind a non-cancelable loader.
                        if (ids[slot] > 0L) {
                            short[] tactics = attackLevels;
                            if (tactics[slot] >= 0) {
                                sendSetShuai(slot, tactics[slot], ids[slot], enable);
                                DrawHelper.showLoading(localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                                DrawHelper.cancelable = false;
                                DrawHelper.autoClose = false;
                                layoutMode = 4;
                                // Returns at once so nothing below runs in the same frame.
                                return -1;
                            }
                        }
                        // Reached only when no request was sent. Each toast names the missing
                        // part. With a commander id of 0 and a tactic set, no toast is shown.
                        if (attackLevels[slot] < 0) {
                            DrawHelper.showToast(localize(3214, "di_\u6218\u6cd5\u672a\u914d\u7f6e", null), 1);
                        } else if (ids[slot] < 0L) {
                            DrawHelper.showToast(localize(3215, "di_\u672a\u4e0a\u9635\u5e05", null), 1);
                        }
                    }
                }
            } else if (action == 8) {
                PageMain.setStatus(92);
                PanelManager.openTab(0);
            }
        } else if (current == 1) {
            // Input 0 is a press and 2 is a release. Other values clear the action.
            int input = DrawHelper.getInputState();
            int action = 0;
            if (MainFrame.runFrame() != 0) {
                ButtonDrawer.updatePanel("COMMANDER_INFOPANEL", 3);
                if (input == 0) {
                    pressedCommandButton = 0;
                    dragState = 0;
                    if (BaseInput.isPointerAction(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2],
                            closeButtonRect[3])) {
                        DrawHelper.showPressEffect(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
                        pressedCommandButton = 1;
                    } else if (BaseInput.isPointerAction(1, confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[2],
                            confirmButtonRect[3])) {
                        DrawHelper.showPressEffect(confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[2],
                                confirmButtonRect[3]);
                        pressedCommandButton = 2;
                    } else {
                        // A result ending in "2" clears the pointer state. A result ending in "1"
                        // marks a list touch, so the release reads the selection.
                        String result = handleSlotInput("COMMANDER_COMMAND", dragState == 0 ? 3 : 2);
                        if (result.endsWith("2")) {
                            BaseInput.clearState();
                        } else if (result.endsWith("1")) {
                            dragState = 1;
                        }
                    }
                    action = -1;
                } else if (input != 2) {
                    action = -1;
                } else if (pressedCommandButton == 1) {
                    action = 0;
                } else if (pressedCommandButton == 2) {
                    // Confirm rejects a general already in a slot and one whose state was folded
                    // to 6.
                    if (chosenFree == 0) {
                        DrawHelper.showToast(localize(3171, "di_\u8be5\u5c06\u9886\u5df2\u6302\u5e05", null), 1);
                        action = -1;
                    } else if (chosenState != 6) {
                        action = 1;
                    } else {
                        DrawHelper.showToast(localize(3172, "di_\u6218\u6597\u72b6\u6001\u65e0\u6cd5\u66f4\u6362", null), 1);
                        action = -1;
                    }
                } else {
                    // A release on the list copies the selected candidate into the chosen fields.
                    if (dragState == 1) {
                        byte selected = getByteAttr("COMMANDER_COMMAND");
                        chosenIndex = selected;
                        chosenId = candidateIds[selected];
                        chosenFree = candidateFree[selected];
                        chosenState = candidateStates[selected];
                    }
                    action = -1;
                }
            }
            if (action == 0) {
                layoutMode = 0;
            } else if (action == 1) {
                int slot = selectedSlot;
                long id = chosenId;
                if (slot >= 0) {
                    // Keeps the slot's tactic and on/off flag and changes only the commander. The
                    // chosen id may be -1, the empty entry.
                    sendSetShuai(slot, attackLevels[slot], id, byteFlagsB[slot] == 1);
                    DrawHelper.showLoading(localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                    DrawHelper.cancelable = false;
                    DrawHelper.autoClose = false;
                    layoutMode = 4;
                }
            }
        } else if (current == 2) {
            int action = pollSkillPanel(DrawHelper.getInputState());
            if (action == 0) {
                layoutMode = 0;
                clearTacticList();
            } else if (action == 1) {
                short tactic = bonusFlags[lastIndex2];
                applyNetData(selectedSlot, tactic);
                clearTacticList();
            } else if (action == 2) {
                short tactic = bonusFlags[lastIndex2];
                PanelManager.selectionChanged = false;
                PanelManager.openTacticDetail(tactic);
                layoutMode = 6;
            }
        } else if (current == 3) {
            if (runModeStep(phase, true) == 0) {
                layoutMode = 0;
            }
            // the page's draw (RolePanel, mansion case 3) follows runModeStep's state under this name;
            // once closed, the name is the tactic list's first row again
            lastIndex2 = layoutMode == 3 ? lastIndex : 0;
        } else if (current == 4) {
            // Leaves state 4 when the dialog returns a choice, or when a toggle result of 1
            // arrives for a valid slot. In the second case the slots are reloaded.
            if (DrawHelper.runDialog() >= 0) {
                layoutMode = 0;
            }
            if (toggleResult == 1 && toggleSlot >= 0) {
                initSlots();
                layoutMode = 0;
            }
        } else if (current == 5) {
            int choice = DrawHelper.runDialog();
            if (choice == 0) {
                // unlockStep 0 is the first dialog, 1 the gold confirm, 2 the second confirm and 3
                // request sent. A later choice 0 simply returns to state 0.
                int step = unlockStep;
                if (step < 3) {
                    // The first option leads to the second confirm, step 2.
                    if (step == 0) {
                        DrawHelper.showConfirm(localize(3273, "res_\u89e3\u9501\u5e05\u4f4d\u7389\u77f3\u63d0\u793a",
                                new String[][]{{"\u7389\u77f3\u6570", "" + getJadeCount()}}), 0);
                        DrawHelper.autoClose = false;
                        unlockStep = 2;
                    } else {
                        // Only steps 1 and 2 reach here. Step 2 sends pay type 2 and step 1 sends
                        // pay type 1.
                        int payType = step == 1 || step != 2 ? 1 : 2;
                        unlockStep = 3;
                        NetUtil.sendRequest("REQ_SHUAIFU_ADD_SHUAI_MAX", "REQ_SHUAIFU_ADD_SHUAI_MAX", (byte) payType,
                                "REQ_SHUAIFU_ADD_SHUAI_MAX", "REQ_SHUAIFU_ADD_SHUAI_MAX", (short) 25606);
                        // Cleared before sending so that only the reply to this request triggers
                        // the reload below.
                        unlockResult = -1;
                        DrawHelper.showLoading(localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                        DrawHelper.cancelable = false;
                        DrawHelper.autoClose = false;
                    }
                } else {
                    layoutMode = 0;
                }
            } else if (choice == 1) {
                // The second option leads to the gold confirm, step 1. Choice 1 on a confirm
                // dialog cancels back to state 0.
                if (unlockStep == 0) {
                    DrawHelper.showConfirm(localize(3174, "res_\u89e3\u9501\u5e05\u4f4d\u63d0\u793a",
                            new String[][]{{"\u9ec4\u91d1\u6570", "" + getGoldCount()}}), 0);
                    DrawHelper.autoClose = false;
                    unlockStep = 1;
                } else {
                    layoutMode = 0;
                }
            } else if (choice == 2) {
                layoutMode = 0;
            }
            // A positive reply is consumed by resetting it to -1, so the reload runs once per
            // request.
            if (unlockStep == 3 && unlockResult > 0) {
                unlockResult = -1;
                if (unlockSlot >= 0) {
                    initSlots();
                    // the seat is open: the loading box of the request (which no answer text replaces, as a
                    // refusal's does) comes down and the row is shown again
                    DrawHelper.dismiss();
                    layoutMode = 0;
                }
            }
        } else if (current == 6) {
            int action = PanelManager.runTacticDetail();
            if (action == 0) {
                layoutMode = 2;
                // The detail page may have changed the commander or tactic, so the list is rebuilt
                // from its selection.
                if (PanelManager.selectionChanged) {
                    rebuildSkillList(PanelManager.selectedCommanderId, PanelManager.selectedTactic);
                }
            } else if (action == 100) {
                short tactic = bonusFlags[lastIndex2];
                // Applying a tactic from the detail page is blocked while any battle is active.
                if (activeBattles > 0) {
                    DrawHelper.showToast(localize(3193, "di_\u6218\u6597\u4e2d\u4e0d\u53ef\u6362\u5e05", null), 1);
                } else {
                    layoutMode = 0;
                    applyNetData(selectedSlot, tactic);
                }
            }
        } else if (current == 7 && PanelManager.runPanel() == 0) {
            layoutMode = 0;
            PanelManager.dirty = true;
        }
        return -1;
    }
    public static int[][] listCodes;
    public static short[] modeButtonRect;
    public static int[][] listExtras;
    public static short[] plainButtonRect;
    public static int[] entryRanks;
    public static int[][] listValues;
    public static short[] goldAddRect;
    public static int[] listTotals;
    public static short[] limitAddRect;
    public static byte cityLoadStep;
    public static int limitGoldCost;
    public static byte[] listFlags;
    public static int goldStep;
    public static long[][] rowIds;
    public static long savedLong;
    public static String[][] rowNames;
    public static byte[][] rowTypes;
    public static byte[][] rowFlags;
    public static String[][] rowTexts;
    public static short[][] slotShorts;
    public static String[][] rowExtraTexts;
    public static short[][][] slotShortGrids;
    public static int listCursor;
    public static short[] buttonRects3;
    public static long[] goldLongs;
    public static byte[][] rowMarks2;
    public static String[][] slotTexts;
    public static int slotCursor;
    public static byte[] slotTypes;
    public static short[] rectThree;
    public static short[] slotValues;
    public static int[][] gridValues;
    public static int[] rankValues;
    public static int handlePointerInputValue;
    public static short[] slotExtras;
    public static int[] pageValues;
    public static int[][] pageGrid;
    public static int[] tabValues;
    public static short[][] slotShortLists;
    public static long[] timeValues;
    public static int strategyValue;
    public static int pointerMode;
    public static long[] costLongs;
    public static int strategyLimit = 300;
    public static long[] getCostLong;
    public static boolean[] slotVisible;
    public static short[] boardMainRect;
    public static short[] boardTopRect;
    public static byte currentFlag;
    public static byte[] slotStates;
    public static int boardAction;
    public static byte[][] slotBytes;
    public static short[] boardSwitchRect;
    public static short[] boardActionRect;
    public static String[] flagNames;
    public static short[] boardExtraRect;
    public static short[][] flagShorts;
    public static short[][][] flagShortGrids;
    public static String[] itemTexts;
    public static long itemTime;
    public static short[] itemRect;
    public static long lastUpdate;
    public static String[][] flagTexts2;
    public static byte[][] byteTables;
    public static byte[] flagTypes;
    public static short[] flagValues;
    public static short[] lineRect;
    public static short[][] flagShortLists;
    public static int boardMode;
    public static byte[] flagMarks;
    public static int boardSubMode;
    public static byte[][] blobBytes;
    public static int[] orderValues;
    public static short[] flagCounts;
    public static byte[] flagStates;
    public static String[] tableNames;
    public static String[][] tableTexts;
    public static short[] sideRect;
    public static byte[] tableBytes;
    public static short[][] tableShorts;
    public static int targetId;
    public static short[][] tableLayouts;
    public static int viewMode;
    public static short[][] tablePositions;
    public static int buttonLayout;
    public static int[] entryStyles;
    public static String[] listNames;
    public static int cityStage;
    public static int[] entryBattles;

    /**
     * Empties the named tab bar (addTab). slotSelections -1 marks it unused. rewardState is reset to -1 even when
     * the name is not found.
     */
    public static void clearSlotData(String key) {
        int slot = indexOfName(key);
        if (slot >= 0) {
            slotNames[slot] = null;
            slotCoords[slot] = null;
            slotGrid[slot] = null;
            hints[slot] = null;
            slotBytes[slot] = null;
            byteBufW[slot] = 0;
            bonusSlots[slot] = 0;
            offsets[slot] = null;
            slotSelections[slot] = -1;
            cBytes[slot] = null;
            bufferBytes[slot] = 0;
            enabled[slot] = false;
            enabledFlags[slot] = false;
        }
        rewardState = -1;
    }

    /**
     * arrayIndex is 1-based, so 0 throws ArrayIndexOutOfBoundsException. An unknown type or
     * missing row gives 0.
     */
    public static int getDialogLevel(int type, int arrayIndex) {
        int idx = AwardPanel.indexOfStep(type);
        if (idx >= 0 && AwardPanel.mapTable[idx] != null)
            return AwardPanel.mapTable[idx][arrayIndex - 1];
        return 0;
    }

    /**
     * Null entries are cleared slots and are skipped. A null name throws once a non-null entry is
     * reached.
     */
    public static int indexOfFlagName(String name) {
        if (flagNames == null) return -1;
        for (int i = 0; i < flagNames.length; i++) {
            if (flagNames[i] == null) continue;
            if (name.equals(flagNames[i])) return i;
        }
        return -1;
    }

    /** Counts the entries of all byte tables that are marked with 3. */
    public static int countMarkedEntries() {
        // Before the tables are loaded the count is 0, and null tables are skipped.
        if (byteTables == null) return 0;
        int cnt = 0;
        for (int i = 0; i < byteTables.length; i++) {
            if (byteTables[i] != null) {
                for (int j = 0; j < byteTables[i].length; j++) {
                    if (byteTables[i][j] == 3) {
                        cnt++;
                    }
                }
            }
        }
        return cnt;
    }

    /**
     * localizerReady is false while the tables are rebuilt. Text is split on "\r\n#", and both result
     * arrays get one null slot per line.
     */
    public static void initTranslator(byte[] packed) {
        BaseUtil.println("多语言提取器正在初始化！！！");
        localizerReady = false;
        localeTexts = null;
        localeKeys = null;
        String text = BaseUtil.toString(packed);
        String[] lines = ExtAPI.split(text, "\r\n#");
        localeLines = lines;
        localeTexts = new String[lines.length];
        localeKeys = new String[lines.length];
        // getTextAndRecord writes an entry's line and clears its parsed key under these names,
        // so that localize parses the line it recorded
        textKeys = localeLines;
        cachedTexts = localeKeys;
        localizerReady = true;
    }

    /**
     * Two-phase tap handler. Phase 0 records the hit button in handlePointerInputValue, and phase
     * 2 returns it. Every other phase returns -1. rectTwo may be null, but buttonRects3 and
     * rectThree must be set.
     */
    public static int handleTapAction(int param) {
        if (param == 0) {
            handlePointerInputValue = -1;
            if (rectTwo != null && BaseInput.isPointAction(1, rectTwo[0], rectTwo[1], rectTwo[2], rectTwo[3])) {
                handlePointerInputValue = 1;
                DrawHelper.markPressed(rectTwo[0], rectTwo[1], rectTwo[2], rectTwo[3]);
            } else if (BaseInput.isPointAction(1, buttonRects3[0], buttonRects3[1], buttonRects3[2], buttonRects3[3])) {
                handlePointerInputValue = 2;
                DrawHelper.markPressed(buttonRects3[0], buttonRects3[1], buttonRects3[2], buttonRects3[3]);
            } else if (BaseInput.isPointAction(1, rectThree[0], rectThree[1], rectThree[2], rectThree[3])) {
                DrawHelper.markPressed(rectThree[0], rectThree[1], rectThree[2], rectThree[3]);
                // costCursor must be a valid index into costLongs, goldLongs, boxInfoButtons and
                // getCostLong. The long values are narrowed to int.
                int v10 = (int) costLongs[costCursor];
                int v12 = (int) goldLongs[costCursor];
                int v11 = boxInfoButtons[costCursor];
                int v13 = (int) getCostLong[costCursor];
                // When the count limit is reached or the first value is below the required one,
                // only a tip is shown. handlePointerInputValue stays -1, so the release returns
                // -1.
                if (v13 >= v11) {
                    DrawHelper.showTip(localize(3357,
                            "di_\u5df2\u8fbe\u51fb\u9f13\u6b21\u6570\u4e0a\u9650", null), 1);
                } else if (v10 < v12) {
                    DrawHelper.showTip(localize(3358,
                            "di_\u51fb\u8d25\u58eb\u5175\u4e0d\u8db3", null), 1);
                } else {
                    handlePointerInputValue = 3;
                }
            }
        }
        if (param == 2) {
            if (handlePointerInputValue > 0x00) {
                return handlePointerInputValue;
            }
        }
        return -1;
    }

    /**
     * Same reset as clearSlotData for the flag tables, but rewardState is left untouched.
     */
    public static void removeFlagEntry(String sourceName) {
        int slot = indexOfFlagName(sourceName);
        if (slot >= 0) {
            flagNames[slot] = null;
            flagShorts[slot] = null;
            flagShortGrids[slot] = null;
            flagTexts2[slot] = null;
            flagTypes[slot] = 0;
            flagValues[slot] = 0;
            flagShortLists[slot] = null;
            flagStates[slot] = -1;
            flagCounts[slot] = 0;
            flagMarks[slot] = 0;
        }
    }

    public static byte getBlobByteAt(int i, int j) {
        return blobBytes[i][j];
    }

    /**
     * True only when cityStage is 2 and cityLoadStep is zero or negative.
     */
    public static boolean isCityStateReady() {
        if (cityStage == 2) {
            boolean allModulesCityOk = true;
            if (cityLoadStep > 0) allModulesCityOk = false;
            if (allModulesCityOk && cityLoadStep == 3) {
                if (lastIndex == 2 || lastIndex == 3 || lastIndex == 4) {
                    return false;
                }
            }
            return allModulesCityOk;
        }
        return false;
    }

    /**
     * GameData.stateBytes must already be loaded, since there is no null check here.
     */
    public static int countZeroFlags() {
        int n = 0;
        for (int i = 0; i < GameData.stateBytes.length; i++) {
            if (GameData.stateBytes[i] == 0) {
                n++;
            }
        }
        return n;
    }

    /**
     * Stream layout: a count, then per entry an int id, an int style, an optional byte and UTF
     * string, and an int rank. Reading must follow this order exactly or every later field shifts.
     * All five arrays are replaced even when the count is 0.
     */
    public static void loadEntryTable(String stream) {
        int n = BaseIO.readInt(stream);
        entryIds2 = new int[n];
        entryStyles = new int[n];
        entryBattles = new int[n];
        entryNames = new String[n];
        entryRanks = new int[n];
        for (int i = 0; i < n; i++) {
            int corpsNum = BaseIO.readInt(stream);
            int styleID = BaseIO.readInt(stream);
            // Ids outside the range keep battle -1 and an empty name.
            byte battleID = -1;
            String bossName = "";
            // only ids in [-99999, -1000] carry a battle id and a name
            if (!(corpsNum > -1000 || corpsNum < -99999)) {
                battleID = BaseIO.readByte(stream);
                bossName = BaseIO.readUTF(stream);
            }
            int battleRank = BaseIO.readInt(stream);
            entryIds2[i] = corpsNum;
            entryStyles[i] = styleID;
            entryBattles[i] = battleID;
            entryRanks[i] = battleRank;
            entryNames[i] = bossName;
        }
    }

    /**
     * Hit order is top, main, switch, extra, then action, and the first match wins. boardMainRect
     * must be non-null, while the others may be null. handlePointerInput runs on every phase, not
     * only on press.
     */
    public static int handleBoardTouch(int b) {
        if (b == 0) {
            boardAction = -1;
            if (boardTopRect != null && BaseInput.isPointAction(1, boardTopRect[0], boardTopRect[1], boardTopRect[2], boardTopRect[3])) {
                boardAction = 1;
                DrawHelper.markPressed(boardTopRect[0], boardTopRect[1], boardTopRect[2], boardTopRect[3]);
            } else if (BaseInput.isPointAction(1, boardMainRect[0], boardMainRect[1], boardMainRect[2], boardMainRect[3])) {
                boardAction = 2;
                DrawHelper.markPressed(boardMainRect[0], boardMainRect[1], boardMainRect[2], boardMainRect[3]);
            } else if (boardSwitchRect != null && (BaseInput.isPointAction(1, boardSwitchRect[0], boardSwitchRect[1], boardSwitchRect[2], boardSwitchRect[3]))) {
                boardAction = 3;
                DrawHelper.markPressed(boardSwitchRect[0], boardSwitchRect[1], boardSwitchRect[2], boardSwitchRect[3]);
            } else if (boardExtraRect != null && (BaseInput.isPointAction(1, boardExtraRect[0], boardExtraRect[1], boardExtraRect[2], boardExtraRect[3]))) {
                boardAction = 5;
                DrawHelper.markPressed(boardExtraRect[0], boardExtraRect[1], boardExtraRect[2], boardExtraRect[3]);
            } else if (boardActionRect != null && (BaseInput.isPointAction(1, boardActionRect[0], boardActionRect[1], boardActionRect[2], boardActionRect[3]))) {
                boardAction = 4;
                DrawHelper.markPressed(boardActionRect[0], boardActionRect[1], boardActionRect[2], boardActionRect[3]);
            }
        }
        handlePointerInput(b, null);
        if (b == 2) {
            if (boardAction > 0x00) {
                // On release, switch (3) is reported as main (2). Action (4) becomes 6 when
                // boardMode is 2 or 3 and boardSubMode is 2.
                if (boardAction == 3) {
                    boardAction = 2;
                }
                if (boardAction == 4) {
                    if (boardMode == 2 || boardMode == 3) {
                        if (boardSubMode == 2) {
                            boardAction = 6;
                        }
                    }
                }
                return boardAction;
            }
        }
        return -1;
    }

    public static void clearStringTables() {
        tableNames = null;
        tableTexts = null;
        tableShorts = null;
        tableBytes = null;
        tableLayouts = null;
        tablePositions = null;
    }

    /**
     * count is 1-based. An unknown baseId gives -1, unlike getDialogLevel, which gives 0.
     */
    public static int getPlantTableValue(int baseId, int count) {
        int gid = AwardPanel.indexOfStep(baseId);
        if (gid >= 0) {
            return AwardPanel.byteGrid3[gid][count - 1];
        }
        return -1;
    }

    /**
     * Returns -1 both for an unknown name and for an id out of range, so a stored -1 cannot be
     * told apart from a miss.
     */
    public static int findCellValueByName(String name, int id) {
        int id2 = indexInList(name);
        if (id2 >= 0) {
            if (listValues[id2] != null && id < listValues[id2].length) {
                if (id >= 0) return listValues[id2][id];
            }
        }
        return -1;
    }

    /**
     * An unknown id gives 0, the same as a stored 0.
     */
    public static int getDataIntByIndex(int n) {
        int i = GameData.indexOfId(n);
        if (i >= 0) {
            return GameData.stateBytes[i];
        }
        return 0;
    }

    /**
     * Fills the row tables for one group index. Group must be a valid index into the lazily
     * created arrays, and a negative count throws NegativeArraySizeException.
     */
    public static void loadDataRows(int group, String stream) {
        if (dataLongs == null) {
            initLazyArrays();
        }
        // the row tables are the record tables that initLazyArrays allocates
        rowIds = dataLongs;
        rowNames = dataNames;
        rowShorts = dataShorts;
        rowTypes = dataKinds;
        rowFlags = dataBytes;
        rowTexts = dataTexts;
        rowExtraTexts = dataDescriptions;
        rowMarks2 = dataFlags;

        short n = BaseIO.readShort(stream);
        rowIds[group] = new long[n];
        rowNames[group] = new String[n];
        rowShorts[group] = new short[n];
        rowTypes[group] = new byte[n];
        rowFlags[group] = new byte[n];
        rowTexts[group] = new String[n];
        rowExtraTexts[group] = new String[n];
        rowMarks2[group] = new byte[n];
        // rowValues is a single array that only group 2 replaces and fills. Loading group 2 again
        // discards the previous values.
        if (group == 2) {
            rowValues = new int[n];
            dataInts = rowValues;
        }

        for (int i = 0; i < n; i++) {
            long lv = BaseIO.readLong(stream);
            String pj = BaseIO.readUTF(stream);
            short q = BaseIO.readShort(stream);
            byte t = BaseIO.readByte(stream);
            byte c = BaseIO.readByte(stream);
            String pre = BaseIO.readUTF(stream);
            rowIds[group][i] = lv;
            rowNames[group][i] = pj;
            rowShorts[group][i] = q;
            rowTypes[group][i] = t;
            rowFlags[group][i] = c;
            rowTexts[group][i] = pre;
            // group 2 carries an extra int, group 6 an extra text
            if (group == 2) {
                rowValues[i] = BaseIO.readInt(stream);
            } else if (group == 6) {
                rowExtraTexts[group][i] = BaseIO.readUTF(stream);
            }
        }
    }

    /**
     * State machine keyed on lastIndex. 1 is the main view, 4 and 3 wait on the confirm dialogs
     * for the gold add and the limit add, 2 waits for a network reply or message to close, and 5
     * runs the nested state machine. It returns 0 only when the view is to be closed and -1 on
     * every other call.
     */
    public static int runModeStep(int b, boolean c) {

        if (lastIndex == 1) {
            int gs = DrawHelper.pointerState();
            int nRet = -1;
            if (GameDialogUi.checkNewsReturnState(c) != 0) {
                // Pointer press phase: it only records which button was hit. The action runs later
                // in the release phase (gs == 2), so a press and a release must both happen for
                // anything to happen.
                if (gs == 0) {
                    pressedButton = 0;
                    if (BaseInput.isPointerAction(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3])) {
                        DrawHelper.markPressed(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
                        pressedButton = 1;
                    } else if (BaseInput.isPointerAction(1, modeButtonRect[0], modeButtonRect[1], modeButtonRect[2], modeButtonRect[3])) {
                        DrawHelper.markPressed(modeButtonRect[0], modeButtonRect[1], modeButtonRect[2], modeButtonRect[3]);
                        pressedButton = 4;
                    } else {
                        // buttonLayout picks which extra buttons take input. Layouts 0 and 1 check
                        // the plain and limit-add buttons, and layouts 0 and 2 check gold-add.
                        // Gold-add is tested only when nothing else was hit.
                        if (buttonLayout == 0 || buttonLayout == 1) {
                            if (BaseInput.isPointerAction(1, plainButtonRect[0], plainButtonRect[1], plainButtonRect[2], plainButtonRect[3])) {
                                DrawHelper.markPressed(plainButtonRect[0], plainButtonRect[1], plainButtonRect[2], plainButtonRect[3]);
                                pressedButton = 2;
                            } else if (BaseInput.isPointerAction(1, limitAddRect[0], limitAddRect[1], limitAddRect[2], limitAddRect[3])) {
                                DrawHelper.markPressed(limitAddRect[0], limitAddRect[1], limitAddRect[2], limitAddRect[3]);
                                pressedButton = 5;
                            }
                        }
                        if (pressedButton == 0 && (buttonLayout == 0 || buttonLayout == 2)) {
                            if (BaseInput.isPointerAction(1, goldAddRect[0], goldAddRect[1], goldAddRect[2], goldAddRect[3])) {
                                DrawHelper.markPressed(goldAddRect[0], goldAddRect[1], goldAddRect[2], goldAddRect[3]);
                                pressedButton = 3;
                            }
                        }
                    }
                } else if (gs == 2) {
                    // The close button is stored as 1 and mapped to return code 0. Any value other
                    // than 1 to 5 becomes -1, so a release with no recorded press does nothing.
                    nRet = pressedButton;
                    if (nRet == 1) {
                        nRet = 0;
                    } else if (nRet != 2 && nRet != 3 && nRet != 4 && nRet != 5) {
                        nRet = -1;
                    }
                }
            } else {
                // When checkNewsReturnState reports 0, the view closes without looking at the
                // pointer.
                nRet = 0;
            }
            // the back key, which the role page leaves to this page (RolePanel.runRoleCommand), closes it as
            // its Return does (as runStateMachine takes it)
            if (BaseInput.isSingleKeyPressed(262144)) {
                BaseInput.clearState();
                nRet = 0;
            }
            if (nRet == 0) {
                return 0;
            } else if (nRet == 3) {
                int arg = strategyLimit - strategyValue;
                // rounds the missing value up to a whole number of gold steps
                int gold = (arg / goldStep + (arg % goldStep == 0 ? 0 : 1)) * goldStep;
                // the points its confirm names are what the add asks for (sendAddSpRequest's amount)
                targetId = arg;
                String runc = localize(3211,
                        "re_\u786e\u5b9a\u4f7f\u7528\u9ec4\u91d1\u589e\u52a0\u8c0b\u7565\u503c",
                        new String[][]{{"\u9ec4\u91d1\u6570", android.support.v13.app.a_2.d(gold, "")}, // 黄金数
                                {"\u8c0b\u7565\u503c", android.support.v13.app.a_2.d(arg, "")},});
                DrawHelper.showConfirm(runc, 0);
                lastIndex = 4;
                // the confirm stands over the exchange page (the page's draw in state 4), which its 取消 leaves open
                // (state 5): that page laid out on the strategy value, on its main view, as the exchange button opens it
                setMode((byte) 0);
                initLayout(0);
                state = 1;
            } else if (nRet == 2) {
            } else if (nRet == 4) {
                lastIndex = 5;
                setMode((byte) 0);
                // the exchange page (runStateMachine) opens on the strategy value, laid out, on its
                // main view
                initLayout(0);
                state = 1;
            } else if (nRet == 5) {
                // The limit-add confirm shows limitGoldCost and a fixed 100 as the amount added.
                int gold = limitGoldCost;
                String runc = localize(3213,
                        "re_\u786e\u5b9a\u4f7f\u7528\u9ec4\u91d1\u589e\u52a0\u8c0b\u7565\u503c\u4e0a\u9650",
                        new String[][]{{"\u9ec4\u91d1\u6570", android.support.v13.app.a_2.d(gold, "")}, // 黄金数
                                // 确定使用黄金增加谋略值上限
                                {"\u8c0b\u7565\u503c", "100"},});
                DrawHelper.showConfirm(runc, 0);
                lastIndex = 3;
            }
        } else if (lastIndex == 3) {
            int gs = DrawHelper.dialogResult();
            if (gs == 1) {
                lastIndex = 1;
            } else if (gs == 0) {
                NetRequest.sendRequest("REQ_SHUAIFU_ADD_SP_MAX", "REQ_SHUAIFU_ADD_SP_MAX", "REQ_SHUAIFU_ADD_SP_MAX",
                        (short) 25608);
                // loadState2 is reset before the loading dialog so that state 2 only reacts to a
                // value set after this request.
                loadState2 = -1;
                String runc = localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null);
                DrawHelper.showLoading(runc);
                // Cancel and close are turned off, so the loading dialog can only end through a
                // result or loadState2, not through the player.
                DrawHelper.cancelEnabled = false;
                DrawHelper.closeEnabled = false;
                lastIndex = 2;
            }
        } else if (lastIndex == 2) {
            int gs = DrawHelper.dialogResult();
            if (gs >= 0) {
                lastIndex = 1;
            }
            // A positive loadState2 is consumed once. It only returns to state 1 when pendingFlag
            // is 0 or more.
            if (loadState2 > 0) {
                loadState2 = -1;
                if (pendingFlag >= 0) {
                    lastIndex = 1;
                }
            }
        } else if (lastIndex == 4) {
            int gs = DrawHelper.dialogResult();
            if (gs == 1) {
                lastIndex = 5;
            } else if (gs == 0) {
                // If the value is already at or above strategyLimit, no request is sent. The
                // "full" message is shown instead, and state 2 waits for it to be dismissed.
                if (strategyLimit > strategyValue) {
                    sendAddSpRequest(targetId, (byte) 1);
                    String runc = localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null);
                    DrawHelper.showLoading(runc);
                    DrawHelper.cancelEnabled = false;
                    DrawHelper.closeEnabled = false;
                    lastIndex = 2;
                } else {
                    lastIndex = 2;
                    String runc =
                            localize(3179,
                                    "di_\u8c0b\u7565\u5df2\u6ee1",
                                    null);
                    DrawHelper.showMessage(runc);
                    DrawHelper.closeEnabled = false;
                }
            }
        } else if (lastIndex == 5) {
            int gs = runStateMachine(true);
            // its draw (dispatchPage) follows runStateMachine's state under this name
            stage = state;
            if (gs == 0) {
                lastIndex = 1;
            }
        }
        return -1;
    }

    /**
     * Clears the named entry. itemIndices and flagBytes are reset to 0 rather than null.
     */
    public static void removeEntryByName(String name) {
        int slot = indexInList(name);
        if (slot >= 0) {
            entryTags[slot] = null;
            attrTable[slot] = null;
            boardRects[slot] = null;
            cellCoords[slot] = null;
            itemIndices[slot] = 0;
            flagBytes[slot] = 0;
        }
    }

    /**
     * level is 1-based, so level 1 reads column 0. An unknown baseId gives -1.
     */
    public static int getGridCost(int baseId, int level) {
        int gid = AwardPanel.indexOfStep(baseId);
        if (gid >= 0) {
            return AwardPanel.byteRows[gid][level - 1];
        }
        return -1;
    }

    /**
     * Counts leading non-zero values up to the first 0, so values after a 0 are never counted. An
     * unknown name gives 0.
     */
    public static int countEntryValues(String name) {
        int slot = indexInList(name);
        if (slot < 0)
            return 0;
        int n = 0;
        if (listValues[slot] != null) {
            for (int i = 0; i < listValues[slot].length; i++) {
                if (listValues[slot][i] == 0) {
                    break;
                }
                n++;
            }
        }
        return n;
    }

    /**
     * An unknown id gives 0, the same as a stored 0.
     */
    public static long getCostLongAt(int n) {
        int i = GameData.indexOfId(n);
        if (i >= 0) {
            return GameData.longValues[i];
        }
        return 0;
    }
    public static int awardCount;
    public static int frameIndex;
    public static short[] gainPanelRect;
    public static short[] infoPaneRect;
    public static byte[] stateFlags;
    public static short[][] gainRects;
    public static int gainRowWidth;
    public static int gainRowHeight;
    public static int closeChoice;
    public static int[] rowCounts;
    public static int messageId;
    public static long[] taskEndTimes;
    public static long lastStamp;
    public static long updateTime;
    public static int[][] choiceTables;
    public static byte[] levelBytes2;
    public static byte[] kindBytes;
    public static short[] boundsShorts;
    public static byte statusByte;
    public static int[] exitButtonRect;
    public static long cooldownTime;
    public static int[] commandTargets;
    public static int listSize;
    public static String[] descriptions;
    public static String[] labels2;
    public static int[][] counters2;
    public static int[] priceList;
    public static short[] rewardY;
    public static long[][] durationTable;
    public static short[][] drumPositions;
    public static int streakCount;
    public static int lastRound;
    public static int[] resultCodes;
    public static int lastRand1;
    public static int lastRand3;
    public static int waitTicks;
    public static short[][] rectList;
    public static int gainLimit;
    public static int gainMax;
    public static short[] boxRects;

    /**
     * Steps the screen once per frame. Mode 2 runs the stages drum, reply, confirm and reward list
     * through choiceMode 0 to 3. It returns 0 or 1 when the flow ends and -1 in every other case.
     */
    public static int updateFlow() {
        int mode = activeTabCount;
        if (mode == 1) {
            if (CountryPage.handleIllusion() == 0) {
                return 0;
            }
        }
        else if (mode == 2) {
            if (choiceMode == 0) {
                int code0 = DrawHelper.pollAction();
                int result = -1;
                if (code0 == 0) {
                    long cd = cooldownTime;
                    // cooldownTime is in seconds and the elapsed milliseconds are divided by 1000
                    // after the int cast. For example, a cooldown of 30 with 31000 ms elapsed
                    // gives 30 - 31 = -1, so the countdown is over. The check runs only on frames
                    // where pollAction returns 0.
                    if (cd > 0 && drumStartTime > 0
                            && (int) (cd - (int) (PageMain.getCurTime() - drumStartTime) / 1000) <= 0) {
                        // 倒计时结束
                        int cellLen = cellBounds == null ? 0 : cellBounds.length;
                        // Copies every hit recorded so far into the result arrays, appending to
                        // whatever they already hold. Then result 1 moves the flow to the reply
                        // stage.
                        for (int i = 0; i < cellLen; i++) {
                            short id = cellBounds[i];
                            int count = slotCounts2[i];
                            String label = labels2[i];
                            resultIds = DrawHelper.appendShorts(resultIds, new short[]{id});
                            commandTargets = DrawHelper.appendInts(commandTargets, new int[]{count});
                            gainLabels = DrawHelper.appendStrings(gainLabels, new String[]{label});
                        }
                        result = 1;
                    } else {
                        // Reset on every press frame, so a release acts only on what the latest
                        // press touched.
                        lastRound = -1;
                        int detail = exitButtonRect[0];
                        int awardInt = exitButtonRect[1];
                        int subId = exitButtonRect[2];
                        int device = exitButtonRect[3];
                        if (BaseInput.isPointerAction(1, detail, awardInt, subId, device)) {
                            DrawHelper.drawPaneRect(exitButtonRect[0], exitButtonRect[1], exitButtonRect[2], exitButtonRect[3]);
                            lastRound = 2;
                        }

                        if (!drumOpen) {
                            // The first tap on pointerRect only opens the drum and starts the
                            // countdown without scoring. Later taps mark a hit, which is scored on
                            // the release frame.
                            if (BaseInput.isPointerAction(1, pointerRect[0], pointerRect[1], pointerRect[2], pointerRect[3])) {
                                BaseInput.clearState();
                                drumOpen = true;
                                drumStartTime = PageMain.getCurTime();
                                cooldownTime = taskEndTimes[costCursor] / 1000L;
                            }
                        } else if (BaseInput.isPointerAction(1, pointerRect[0], pointerRect[1], pointerRect[2], pointerRect[3])) {
                            DrawHelper.drawPaneRect(pointerRect[0], pointerRect[1], pointerRect[2], pointerRect[3]);
                            lastRound = 1;
                            BaseInput.clearState();
                            result = -1;
                        }
                    }
                }

                if (code0 == 2) {
                    if (lastRound == 1) {
                        int[][] tables;
                        int costCur = costCursor;
                        int tlen = (tables = choiceTables)[costCur] == null ? 0 : tables[costCur].length;
                        int round = streakCount;
                        // Hits beyond the length of this cost's choice table are ignored, so
                        // streakCount never exceeds that length.
                        if (round < tlen) {
                            int idx = tables[costCur][round];
                            int cat = effectCodes[costCur][idx];
                            short slot = (short) cat;
                            int cnt = effectArgs[costCur][idx];
                            String name;
                            if (slot <= -100000) {
                                slot = (short) (BaseMath.abs(slot) - 100000);
                                int cidx = indexOfShort2(slot);
                                name = cidx >= 0 ? cityNames[cidx] : "";
                            } else if (slot <= -1000) {
                                slot = (short) (BaseMath.abs(slot) - 1000);
                                name = UnitTable.getTypeName(slot);
                            } else if (slot >= 0) {
                                name = getStringById(slot);
                            } else {
                                int abs = BaseMath.abs(slot);
                                name = abs <= 14 ? GameData.expireTimes[abs - 1] : "";
                            }

                            // The first hit creates all five parallel arrays together. Each later
                            // hit appends one element to every array, so index i describes the
                            // same hit in each of them.
                            if (CityBattleScreen.cellBounds == null) {
                                CityBattleScreen.cellBounds = new short[0];
                                slotCounts2 = new int[0];
                                labels2 = new String[0];
                                detailRect = new short[0];
                                rewardY = new short[0];
                            }

                            int posCount = drumPositions == null ? 0 : drumPositions.length;
                            // drumPositions must be non-empty here, since a modulo by zero throws.
                            int wrapped = streakCount % posCount;
                            int pick = BaseMath.getRandam(posCount);
                            // Rerolls until the pick differs from the last three stored picks, so
                            // a hit never lands where one of the three previous hits landed. The
                            // stored picks start at 0, so position 0 is skipped until all three
                            // have been overwritten. drumPositions therefore needs at least four
                            // entries, or this loop cannot end.
                            while (pick == lastRand1 || pick == clipTop || pick == lastRand3) {
                                pick = BaseMath.getRandam(posCount);
                            }

                            // The three remembered picks rotate on streakCount % 3, so each new
                            // pick replaces the oldest of the three.
                            if (streakCount % 3 == 0) {
                                lastRand1 = pick;
                            } else if (streakCount % 3 == 1) {
                                clipTop = pick;
                            } else {
                                lastRand3 = pick;
                            }

                            short[] pair2 = drumPositions[pick];
                            short first = pair2[0];
                            short second = pair2[1];
                            detailRect = DrawHelper.appendShorts(detailRect, new short[]{first});
                            rewardY = DrawHelper.appendShorts(rewardY, new short[]{second});
                            CityBattleScreen.cellBounds = DrawHelper.appendShorts(CityBattleScreen.cellBounds, new short[]{slot});
                            slotCounts2 = DrawHelper.appendInts(slotCounts2, new int[]{cnt});
                            labels2 = DrawHelper.appendStrings(labels2, new String[]{name});
                            streakCount++;
                            BaseRes.playEffectSound("zhangu");
                            closing = true;
                            // Stamps the first zero entry of slotTimes with the current time. If
                            // no entry is zero, the hit gets no stamp.
                            int slotIdx = BaseMath.isContains(0L, slotTimes);
                            if (slotIdx >= 0) {
                                slotTimes[slotIdx] = BaseUtil.getCurTime();
                            }
                        }
                    } else if (lastRound == 2) {
                        drumOpen = false;
                        cooldownTime = 0;
                        result = 2;
                    }
                }

                if (result != 2) {
                    if (result == 1) {
                        AwardPanel.sendChallengeAward(lastStamp, "" + streakCount);
                        choiceMode = 1;
                        DrawHelper.showMessage(localize(2808, "di_联网数据载入中", null));
                        DrawHelper.dirtyFlag = false;
                    }
                    return -1;
                }
                return 0;
            }

            if (choiceMode == 1) {
                if (DrawHelper.pollReply() != 0) {
                    // A reply counts only once startTime2 is positive. Clearing it makes each
                    // reply handled exactly once.
                    if (AwardPanel.startTime2 <= 0L) return -1;
                    AwardPanel.startTime2 = 0;
                    if (AwardPanel.waitCount == 0) {
                        choiceMode = 2;
                        int tier;
                        // Tiers by hit count: under 50 gives 1, 50 to 80 gives 2, over 80 gives 3.
                        // For example, 65 hits gives tier 2.
                        if (streakCount < 50) {
                            tier = 1;
                        } else if (streakCount < 50 || streakCount > 80) {
                            tier = streakCount > 80 ? 3 : 0;
                        } else {
                            tier = 2;
                        }

                        gainLimit = tier;
                        gainMax = 3;
                        int align = BaseRes.getResWidth(12952, 0);
                        int nh = BaseRes.getResHeight(12952, 0);
                        int ax = Align.center(boundsShorts[2], align, 2, boundsShorts[0]);
                        int ay = Align.center(boundsShorts[3], nh, 2, boundsShorts[1]);
                        int w = DrawHelper.paneWidth(40);
                        int h = DrawHelper.paneHeight(40);
                        // The confirm pane (40) is centred horizontally on the image 12952, which
                        // is itself centred in boundsShorts. The pane sits 260 below the image's
                        // top.
                        boxRects = new short[]{
                                (short) Align.center(align, w, 2, ax),
                                (short) ((ay + 260)),
                                (short) w,
                                (short) h
                        };
                        return -1;
                    }
                    // A reply with a nonzero waitCount shows the message and ends the stage with
                    // 0, just as when pollReply returns 0.
                    DrawHelper.showTip(AwardPanel.message, 1);
                }
                return 0;
            }

            if (choiceMode == 2) {
                int code0 = DrawHelper.pollAction();
                int result = -1;
                if (code0 == 0) {
                    // Reset on each press frame, so a release confirms only when its own press
                    // landed on boxRects.
                    awardCount = -1;
                    // A press outside boundsShorts but still on screen consumes the input. Its
                    // result of 2 is not 1, so it still returns -1.
                    if (!BaseInput.isPointerAction(1, boundsShorts[0], boundsShorts[1], boundsShorts[2], boundsShorts[3])
                            && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                        BaseInput.clearState();
                        result = 2;
                    } else if (BaseInput.isPointerAction(1, boxRects[0], boxRects[1], boxRects[2], boxRects[3])) {
                        DrawHelper.drawPaneRect(boxRects[0], boxRects[1], boxRects[2], boxRects[3]);
                        awardCount = 1;
                        result = -1;
                    }
                } else if (code0 == 2 && awardCount > 0) {
                    result = awardCount;
                }

                if (result != 1) {
                    return -1;
                }
                // The 640x400 panel is centred horizontally. On screens narrower than 640, startX
                // goes negative.
                int startX = (GameDialogUi.screenWidth - 640) / 2;
                int startY = Align.center(GameDialogUi.screenHeight, 400, 2, 15);
                battleSlots = new short[]{
                        (short) startX,
                        (short) startY,
                        (short) 640,
                        (short) 400
                };
                gainPanelRect = new short[]{
                        (short) (startX + 40),
                        (short) ((startY + 10)),
                        (short) 560,
                        (short) 50
                };
                gainRowWidth = 80;
                gainRowHeight = 80;
                infoPaneRect = new short[]{
                        (short) (startX + 40),
                        (short) ((startY + 10 + 50)),
                        (short) 560,
                        (short) 280
                };
                int closeW = DrawHelper.paneWidth(41);
                int closeH = DrawHelper.paneHeight(41);
                closeButtonRect = new short[]{
                        (short) Align.center(640, closeW, 2, startX),
                        (short) DrawMath.offsetY(startY, 400, closeH, -5),
                        (short) closeW,
                        (short) closeH
                };
                // The grid holds five 80x80 cells per row with a computed gap between cells. Rows
                // are 90 apart, so hit 5 starts the second row at curY + 90.
                int gap = DrawMath.spacing(gainRowWidth, 5, 560, 6);
                int curX = startX + 40 + gap;
                int curY = startY + 10 + 50 + 10;
                // One rect per hit, in hit order. It matches the result arrays filled when the
                // countdown ended.
                gainRects = new short[streakCount][];
                int cellX = curX;
                for (int idx = 0; idx < streakCount; idx++) {
                    if (idx > 0 && idx % 5 == 0) {
                        curY += gainRowHeight + 10;
                        cellX = curX;
                    }
                    gainRects[idx] = new short[]{
                            (short) cellX,
                            (short) curY,
                            (short) gainRowWidth,
                            (short) gainRowHeight
                    };
                    cellX += gainRowWidth + gap;
                }
                ButtonDrawer.create("GAINAWARDINFOPANE");
                ButtonDrawer.setRect("GAINAWARDINFOPANE", infoPaneRect);
                // Content height is derived from the last row's y, so the pane can scroll to the
                // final row of rewards.
                int contentHeight = DrawMath.offsetY(curY, gainRowHeight, startY + 10 + 50 + 10, 30);
                ButtonDrawer.setContentSize("GAINAWARDINFOPANE", infoPaneRect[2], contentHeight);
                choiceMode = 3;
                return -1;
            }

            if (choiceMode == 3) {
                int code0 = DrawHelper.pollAction();
                int result = -1;
                if (code0 == 0) {
                    closeChoice = -1;
                    if (BaseInput.isPointerAction(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3])) {
                        DrawHelper.drawPaneRect(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
                        closeChoice = 1;
                        // Returning early on the press frame skips the pane scroll update for that
                        // frame.
                        return -1;
                    }
                }

                ButtonDrawer.update("GAINAWARDINFOPANE", 3);
                handlePointerInput(code0, null);
                if (code0 == 2 && closeChoice > 0) {
                    result = closeChoice;
                }

                // The flow finishes with 1 only after a release following a press on the close
                // button.
                if (result != 2 && result != 1) {
                    return -1;
                }
                return 1;
            }
        }
        else if (mode == 3) {
            if (handleAwardPanel(true) == 0) {
                return 0;
            }
        }

        return -1;
    }

    /**
     * An unknown key does nothing. Nulling labelNames frees the slot. ButtonDrawer entries are
     * removed only when releaseResources is true, but the resource list is cleared either way.
     */
    public static void removeEntry(String key, boolean releaseResources) {
        int idx = findKeyIndex(key);
        if (idx >= 0) {
            commandBuffer[idx] = null;
            if (releaseResources && commandItems[idx] != null) {
                for (int i = 0; i < commandItems[idx].length; i++) {
                    if (commandItems[idx][i] != null) {
                        ButtonDrawer.remove(commandItems[idx][i]);
                    }
                }
            }
            commandItems[idx] = null;
            menuRects[idx] = null;
            selectedIndices[idx] = 0;
        }
    }

    /**
     * Counts entries that have a positive counter and a nonzero duration, negative durations
     * included. The length comes from byteTables[slot], so the counters2 and durationTable rows
     * must be at least that long.
     */
    public static int countValidSlots(int slot) {
        int count = 0;
        for (int i = 0; i < byteTables[slot].length; i++) {
            if (counters2[slot][i] > 0 && (durationTable[slot][i] > 0L || durationTable[slot][i] < 0L)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Counts only the leading nonzero entries and stops at the first zero. An unknown key or a
     * null row gives 0.
     */
    public static int countFilledSlots(String key) {
        int idx = indexOfKey(key);
        if (idx < 0) return 0;

        int count = 0;
        if (cacheExtra[idx] != null) {
            for (int i = 0; i < cacheExtra[idx].length && cacheExtra[idx][i] != 0; i++) {
                count++;
            }
        }

        return count;
    }

    /**
     * Seconds left until the event time, clamped at 0. An unknown slot also gives 0.
     */
    public static int remainingSeconds(int slot) {
        int remain = 0;
        int idx = GameData.findIndex(slot);
        if (idx >= 0) {
            int left = (int) ((GameData.eventTimes[idx] - PageMain.getCurTime()) / 1000L);
            if (left >= 0) remain = left;
        }
        return remain;
    }

    /**
     * Reads the records in file order: a record count, then per record the id, a skipped byte, a
     * title, a byte, a skipped short, a string, a byte-counted short list, two shorts, and four
     * sections. Any read or index error is caught and printed, leaving every later record's rows
     * null.
     */
    public static void loadTable(String path) {
        try {
            short records = BaseIO.readShort(path);
            AwardPanel.recordIds = new short[records];
            AwardPanel.ancillaryBytes = new byte[records];
            AwardPanel.itemTitles = new String[records];
            AwardPanel.stringListG = new String[records];
            AwardPanel.shortValues = new short[records];
            AwardPanel.plotGridShorts = new short[records][];
            AwardPanel.cityCosts = new short[records];
            AwardPanel.byteRows = new byte[records][];
            AwardPanel.byteGrid3 = new byte[records][];
            AwardPanel.byteGrid = new byte[records][];
            AwardPanel.byteGrid2 = new byte[records][];
            AwardPanel.flagBytes2 = new byte[records][];
            AwardPanel.bitFlags = new byte[records][];
            AwardPanel.itemCounts2 = new int[records][];
            AwardPanel.gridInts = new int[records][];
            AwardPanel.scoreTable = new int[records][];
            AwardPanel.houseInts = new int[records][];
            AwardPanel.cellOffsets = new int[records][];
            AwardPanel.cropBonus = new int[records][];
            AwardPanel.gridCells = new int[records][];
            AwardPanel.gridFlags = new int[records][];
            AwardPanel.fieldGrid = new int[records][];
            AwardPanel.layout = new int[records][];
            AwardPanel.gridTable = new int[records][];
            AwardPanel.mapTable = new int[records][];
            AwardPanel.frameData = new byte[records][];

            for (int i = 0; i < records; i++) {
                AwardPanel.recordIds[i] = BaseIO.readShort(path);
                BaseIO.readByte(path);
                AwardPanel.itemTitles[i] = BaseIO.readUTF(path);
                AwardPanel.ancillaryBytes[i] = BaseIO.readByte(path);
                BaseIO.readShort(path);
                AwardPanel.stringListG[i] = BaseIO.readUTF(path);
                // readByte returns a signed byte, so a count above 127 is negative and the
                // allocation throws.
                byte shorts = BaseIO.readByte(path);
                AwardPanel.plotGridShorts[i] = new short[shorts];

                for (int j = 0; j < shorts; j++) {
                    AwardPanel.plotGridShorts[i][j] = BaseIO.readShort(path);
                }

                AwardPanel.shortValues[i] = BaseIO.readShort(path);
                AwardPanel.cityCosts[i] = BaseIO.readShort(path);

                // Each sub-block starts with a type byte. Only type 0 carries a payload, so any
                // other type is just that one byte. A repeated type-0 block replaces the arrays
                // written before it.
                shorts = BaseIO.readByte(path);
                for (int j = 0; j < shorts; j++) {
                    if (BaseIO.readByte(path) == 0) {
                        byte shorts2 = BaseIO.readByte(path);
                        AwardPanel.byteRows[i] = new byte[shorts2];
                        AwardPanel.byteGrid3[i] = new byte[shorts2];
                        AwardPanel.byteGrid[i] = new byte[shorts2];
                        AwardPanel.byteGrid2[i] = new byte[shorts2];
                        AwardPanel.flagBytes2[i] = new byte[shorts2];
                        AwardPanel.bitFlags[i] = new byte[shorts2];
                        AwardPanel.itemCounts2[i] = new int[shorts2];

                        for (int j2 = 0; j2 < shorts2; j2++) {
                            // Entry indices in the file are 1-based and may come in any order. An
                            // index of 0 or one above the count throws and ends the whole load.
                            int buildingLevel = BaseIO.readByte(path) - 1;
                            // The short is narrowed to a byte, so values outside -128 to 127 wrap.
                            AwardPanel.byteRows[i][buildingLevel] = (byte) BaseIO.readShort(path);
                            AwardPanel.byteGrid3[i][buildingLevel] = BaseIO.readByte(path);
                            AwardPanel.byteGrid[i][buildingLevel] = BaseIO.readByte(path);
                            AwardPanel.byteGrid2[i][buildingLevel] = (byte) BaseIO.readShort(path);
                            AwardPanel.flagBytes2[i][buildingLevel] = BaseIO.readByte(path);
                            AwardPanel.bitFlags[i][buildingLevel] = (byte) BaseIO.readShort(path);
                            AwardPanel.itemCounts2[i][buildingLevel] = BaseIO.readInt(path);
                            BaseIO.readByte(path);
                        }
                    }
                }

                shorts = BaseIO.readByte(path);

                // In this section both type 0 and type 1 carry payloads, filling different arrays.
                // Other types are a single byte.
                for (int j = 0; j < shorts; j++) {
                    byte facilityLevel = BaseIO.readByte(path);
                    if (facilityLevel == 0) {
                        byte shorts2 = BaseIO.readByte(path);
                        AwardPanel.gridInts[i] = new int[shorts2];
                        AwardPanel.scoreTable[i] = new int[shorts2];
                        AwardPanel.houseInts[i] = new int[shorts2];
                        AwardPanel.cellOffsets[i] = new int[shorts2];

                        for (int j2 = 0; j2 < shorts2; j2++) {
                            int toArrowTowerDistance = BaseIO.readByte(path) - 1;
                            AwardPanel.gridInts[i][toArrowTowerDistance] = BaseIO.readInt(path);
                            AwardPanel.scoreTable[i][toArrowTowerDistance] = BaseIO.readInt(path);
                            AwardPanel.houseInts[i][toArrowTowerDistance] = BaseIO.readInt(path);
                            AwardPanel.cellOffsets[i][toArrowTowerDistance] = BaseIO.readInt(path);
                        }
                    } else if (facilityLevel == 1) {
                        byte shorts2 = BaseIO.readByte(path);
                        AwardPanel.cropBonus[i] = new int[shorts2];
                        AwardPanel.gridCells[i] = new int[shorts2];
                        AwardPanel.gridFlags[i] = new int[shorts2];
                        AwardPanel.fieldGrid[i] = new int[shorts2];

                        for (int j2 = 0; j2 < shorts2; j2++) {
                            int curHp = BaseIO.readByte(path) - 1;
                            AwardPanel.cropBonus[i][curHp] = BaseIO.readInt(path);
                            AwardPanel.gridCells[i][curHp] = BaseIO.readInt(path);
                            AwardPanel.gridFlags[i][curHp] = BaseIO.readInt(path);
                            AwardPanel.fieldGrid[i][curHp] = BaseIO.readInt(path);
                        }
                    }
                }

                shorts = BaseIO.readByte(path);
                for (int j = 0; j < shorts; j++) {
                    if (BaseIO.readByte(path) == 0) {
                        byte shorts2 = BaseIO.readByte(path);
                        AwardPanel.layout[i] = new int[shorts2];
                        AwardPanel.gridTable[i] = new int[shorts2];
                        AwardPanel.mapTable[i] = new int[shorts2];

                        for (int j2 = 0; j2 < shorts2; j2++) {
                            int index = BaseIO.readByte(path) - 1;
                            AwardPanel.layout[i][index] = BaseIO.readInt(path);
                            AwardPanel.gridTable[i][index] = BaseIO.readInt(path);
                            AwardPanel.mapTable[i][index] = BaseIO.readInt(path);
                        }
                    }
                }

                shorts = BaseIO.readByte(path);
                for (int j = 0; j < shorts; j++) {
                    if (BaseIO.readByte(path) == 0) {
                        byte incTarget = BaseIO.readByte(path);
                        AwardPanel.frameData[i] = new byte[incTarget];

                        for (int j2 = 0; j2 < incTarget; j2++) {
                            int incTarget1 = BaseIO.readByte(path) - 1;
                            AwardPanel.frameData[i][incTarget1] = BaseIO.readByte(path);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean pressPhaseFlag;
    public static boolean hasShortage;
    public static short[] awardPanelRect;
    public static byte[] itemKinds;
    public static short[] awardGridArea;
    public static int[] awardButtonRect3;
    public static int[] itemLevels;
    public static byte[][] levelBytes;
    public static String[] rowNames2;
    public static int lookupIndex;
    public static short[] nameListRect;
    public static int[] itemPrices;
    public static int lastIndex2;
    public static short[] itemRanks;
    public static int offsetValue;
    public static short[] itemStates2;
    public static String[][] cellTexts;
    public static byte[] itemTiers;
    public static byte[] rowTypes2;
    public static int[] nameListButtonRect;
    public static short[] itemStock;
    public static short[] rowIcons;
    public static byte panelState;
    public static short[] itemSpecials;
    public static short[] rowLinks;
    public static int[][] valueGrid;
    public static short selectedEntry;
    public static int[][] cacheBoard;
    public static int[][] cacheAlt;
    public static byte[][] typeFlags;
    public static byte[] rowSizes;
    public static int counterValue;
    public static long[][] expireTimes;
    public static byte[] rowStates;
    public static int countValue;
    public static int stateValue;
    public static String bannerTitle;
    public static byte[] rowKinds;
    public static boolean[] flagList;
    public static int numberValue;
    public static byte[][] subTypes;
    public static byte bannerFlagA;
    public static String textValue = "";
    public static long timeValue;
    public static int[] rectValues;
    public static long[][] subExpire;
    public static byte bannerFlagB;
    public static boolean[] rowEnabled;
    public static String bannerSub;
    public static boolean[] rowVisible;
    public static short[] shortValues;
    public static byte[][] extTypes;
    public static byte typeByte;
    public static byte[] rowMarks;
    public static long[][] extTimes;
    public static byte[][] cellBytes;
    public static byte[][] dropItems;
    public static int[][] dropCounts;
    public static int configLevel = 12;
    public static long idValue;
    public static String[][] textGrid;
    public static byte[][] counters;
    public static short[] posList;
    public static int[][] durationTable2;
    public static long[][] timeTable;
    public static int headerId;
    public static short[][][] drumLayoutGrid;
    public static byte[][] groupFlags;
    public static int headerParam;
    public static byte[][] extraFlags;
    public static String[][] stringGrid;
    public static short[] widthList;
    public static int tipRow;
    public static int selectedCol;
    public static int totalCount;
    public static int extraCount;
    public static int extraValue;
    public static int tipState;
    public static short[] tipRect;
    public static int[] pressRect;
    public static int[] countList;
    public static int selectionValue;
    public static final int[] iconCodes = {-1, -1, -1, -1, 13109, 13110, 13111, 13111, -1};
    public static final int[] colorTable = {16777215, 16777215, 15790320, 16711927, 65280, 65528, 16776960, 16711680, 16777215};

    public static void loadRecord(String protocolName) {
        headerId = BaseIO.readInt(protocolName);
        // This long is read and discarded so the fields after it stay aligned with the stream.
        BaseIO.readLong(protocolName);
        headerParam = BaseIO.readInt(protocolName);
        // the map's banner shows these as the goes left and their most (dailyLimit/getDataInt) and
        // lets the player go while some are left
        dailyLimit = headerId;
        getDataInt = headerParam;
        byte catalog = BaseIO.readByte(protocolName);
        descriptionText = BaseIO.readUTF(protocolName);
        effectTitle = BaseIO.readUTF(protocolName);
        pageIndex = BaseIO.readInt(protocolName);

        // Reset before the branch so record types without a mode or key leave -1 and null, not the
        // previous record's values. subtitle, cityName, showBadge, extraCount and extraValue are
        // not reset and keep earlier values when absent.
        dataKey = null;
        modeCode = -1;

        // 按记录类型读取后续字段
        if (catalog == 0 || catalog == 1) {
            // 无后续字段
        } else if (catalog == 2) {
            extraValue = BaseIO.readInt(protocolName);
        } else if (catalog == 3) {
            extraValue = BaseIO.readInt(protocolName);
        } else if (catalog == 4) {
            loadBoxInfo(protocolName);
        } else if (catalog == 5) {
            loadBoxInfo(protocolName);
        } else if (catalog == 6) {
            // The order is mode, then box info, then key. It must match the stream for both type 6
            // and type 7.
            modeCode = BaseIO.readInt(protocolName);
            loadBoxInfo(protocolName);
            dataKey = BaseIO.readUTF(protocolName);
        } else if (catalog == 7) {
            modeCode = BaseIO.readInt(protocolName);
            loadBoxInfo(protocolName);
            dataKey = BaseIO.readUTF(protocolName);
        } else if (catalog == 8) {
            subtitle = BaseIO.readUTF(protocolName);
            cityName = BaseIO.readUTF(protocolName);
            showBadge = BaseIO.readBoolean(protocolName);
            extraCount = BaseIO.readInt(protocolName);
        } else if (catalog == 99) {
            loadBoxInfo(protocolName);
        }
    }

    /**
     * Returns 0 to close the current panel, 1 when the final dialog of state 7 finishes, and -1 to
     * keep it open.
     */
    public static int pollPanelResult() {
        if (panelState == 1) {
            int le = DrawHelper.updateInfoPanel();
            handlePointerInput(le, awardGridArea);
            if (le == 0) {
                int outApply = -1;
                ButtonDrawer.drawPanel("rareTreasureShowAwardPanelName");
                // The award button is tested before the panel rect, so a button lying inside the
                // panel still closes it. The input is cleared so the same tap is not handled again
                // after closing.
                if (BaseInput.isPointerAction(1, awardButtonRect2[0], awardButtonRect2[1],
                        awardButtonRect2[2], awardButtonRect2[3])) {
                    outApply = 2;
                    BaseInput.clearState();
                } else if (BaseInput.isPointerAction(1, awardPanelRect[0], awardPanelRect[1],
                        awardPanelRect[2], awardPanelRect[3])) {
                    // 点在面板内不关闭
                } else if (BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth,
                        GameDialogUi.screenHeight)) {
                    outApply = 2;
                    BaseInput.clearState();
                }
                if (outApply == 2) {
                    return 0;
                }
            }
        } else if (panelState == 2) {
            if (CountryPage.handleIllusion() == 0) {
                return 0;
            }
        } else if (panelState == 3) {
            boolean isOut = false;
            if (BaseInput.isPointerAction(1,
                    nameListButtonRect[0], nameListButtonRect[1],
                    nameListButtonRect[2], nameListButtonRect[3])) {
                isOut = true;
                BaseInput.clearState();
            } else if (BaseInput.isPointerAction(1,
                    nameListRect[0],
                    nameListRect[1],
                    nameListRect[2],
                    nameListRect[3])
                    || !BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth,
                    GameDialogUi.screenHeight)) {
                DrawHelper.updateInfoPanel();
                ButtonDrawer.drawPanel("nameListInfoPanel");
                return -1;
            } else {
                isOut = true;
                BaseInput.clearState();
            }
            if (isOut) {
                return 0;
            }
        } else if (panelState == 4) {
            int le = DrawHelper.updateDialog();
            if (le == 0) {
                // With a shortage, confirming only closes. Otherwise action 6 is sent and the
                // dialog stays until another result arrives.
                if (hasShortage) {
                    return 0;
                }
                handleTreasureAction((byte) 6);
            } else if (le == 1) {
                return 0;
            }
        } else if (panelState == 5) {
            int le = DrawHelper.updateDialog();
            if (le == 0) {
                return 0;
            }
            // startTime2 is zeroed so one result is shown only once. A nonzero waitCount ends with
            // a message. Otherwise a notice is shown and the flow moves to state 7, which returns
            // 1 when its dialog gives 0.
            if (AwardPanel.startTime2 > 0) {
                AwardPanel.startTime2 = 0;
                if (AwardPanel.waitCount != 0) {
                    DrawHelper.showMessage(AwardPanel.resultMessage, 1);
                    return 0;
                }
                DrawHelper.showNotice(AwardPanel.resultMessage);
                DrawHelper.dialogFlag = false;
                panelState = 7;
            }
        } else if (panelState == 6) {

            if (DrawHelper.updateDialog() == 0) {
                return 0;
            }
            if (AwardPanel.startTime2 > 0) {
                AwardPanel.startTime2 = 0;
                DrawHelper.showMessage(AwardPanel.resultMessage, 1);
                return 0;
            }
        } else if (panelState == 7) {
            if (DrawHelper.updateDialog() == 0) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Only elements are cleared and the arrays are kept. attrTable, cellCoords, boardRects and
     * itemIndices must be at least as long as entryTags.
     */
    public static void clearAll() {
        if (entryTags != null) {
            for (int j = 0; j < entryTags.length; j++) {
                entryTags[j] = null;
                attrTable[j] = null;
                cellCoords[j] = null;
                boardRects[j] = null;

                itemIndices[j] = 0;
            }
        }
    }

    /**
     * Column 0 of extTimes and extTypes must exist for this row. While that cooldown runs, the
     * extended value is used. Once it reaches 0, the base tier is used.
     */
    public static int getRemainingCount(int idx) {
        byte basic = itemTiers[idx];
        long left = getCooldownSeconds(idx, 0);
        return left > 0 ? (int) extTypes[idx][0] : (int) basic;
    }

    /**
     * Returns the start of a slot inside a packed row where each counted entry takes 4 plus its
     * length. With flag 0 every entry counts. With flag 1 only odd positions count. Example:
     * lengths {5, 2, 7}, slot 2 gives 9 + 6 = 15 with flag 0 and 6 with flag 1. It returns -1 for
     * an unknown row or a slot outside the row.
     */
    public static int getSlotOffset(String s, int slot) {
        int row = indexInList(s);
        if (row >= 0 && cellCoords[row] != null) {
            int off = 0;
            for (int k = 0; k < cellCoords[row].length; k++) {
                if (k == slot) return off;
                if (flagBytes[row] == 0) {
                    off += 4 + cellCoords[row][k];
                } else if (flagBytes[row] == 1 && k % 2 == 1) {
                    off += 4 + cellCoords[row][k];
                }
            }
        }
        return -1;
    }

    /**
     * Returns the entriesB row at the first position where itemId appears in codesA. It returns
     * null if either lookup fails or the id is absent.
     */
    public static short[] findEntryData(int categoryId, int itemId) {
        int catIdx = GameData.indexOf(categoryId);
        if (catIdx >= 0) {
            int entryIdx = -1;
            int atrIdx = GameData.indexOf(catIdx);
            if (atrIdx >= 0) {
                for (int k = 0; k < GameData.codesA[atrIdx].length; k++) {
                    if (GameData.codesA[atrIdx][k] == itemId) {
                        entryIdx = k;
                        break;
                    }
                }
            }
            if (entryIdx >= 0) {
                return GameData.entriesB[catIdx][entryIdx];
            }
        }
        return null;
    }

    public static void loadEntry(long uid, String protocolName) {
        int slot = indexOfSlot(uid);
        if (slot < 0) {
            return;
        }
        // Fields must be read in exactly this order. An unknown uid reads nothing.
        itemTypes2[slot] = BaseIO.readByte(protocolName);
        itemKinds[slot] = BaseIO.readByte(protocolName);
        itemNames[slot] = BaseIO.readUTF(protocolName);
        keyValues[slot] = BaseIO.readLong(protocolName);
        itemLevels[slot] = BaseIO.readInt(protocolName);
        itemPrices[slot] = BaseIO.readInt(protocolName);
        itemRanks[slot] = BaseIO.readShort(protocolName);
        // the fief's rank is its level (the fief lists', as the city overview's fief level)
        setFiefLevel(slot, itemRanks[slot]);
        itemStates2[slot] = BaseIO.readShort(protocolName);
        itemTiers[slot] = BaseIO.readByte(protocolName);
        itemStock[slot] = BaseIO.readShort(protocolName);
        itemSpecials[slot] = BaseIO.readShort(protocolName);
        stateBytes[slot] = BaseIO.readByte(protocolName);
        loadEvents(slot, protocolName);
        // Counts are signed bytes, so at most 127 pairs fit. Each pair is a key byte followed by
        // an int.
        byte count = BaseIO.readByte(protocolName);
        dropItems[slot] = new byte[count];
        dropCounts[slot] = new int[count];
        for (int j = 0; j < count; j++) {
            dropItems[slot][j] = BaseIO.readByte(protocolName);
            dropCounts[slot][j] = BaseIO.readInt(protocolName);
        }
        byte count2 = BaseIO.readByte(protocolName);
        byteKeys[slot] = new byte[count2];
        dropCountsAlt[slot] = new int[count2];
        for (int k = 0; k < count2; k++) {
            byteKeys[slot][k] = BaseIO.readByte(protocolName);
            dropCountsAlt[slot][k] = BaseIO.readInt(protocolName);
        }
    }

    // 按下格子时记录位置，松开时在同一格内才弹出提示框
    public static void handlePointerInput(int target, short[] effect) {
        if (pressRect != null) {
            int currX = BaseInput.getPointX();
            int currY = BaseInput.getPointY();
            long now = BaseUtil.getCurTime();
            // The 200 ms window is checked before release, so a release after it only drops the
            // press. A tip needs press and release within 200 ms on the same cell.
            if (now - pressTime > 200) {
                pressRect = null;
                tipState = -1;
            } else if (currX >= 0 && !BaseUtil.inField(
                    currX,
                    currY,
                    pressRect[0], pressRect[1], pressRect[2], pressRect[3])) {
                // 移出了按下的格子
                pressRect = null;
                tipState = -1;
            } else if (BaseInput.getPointX() < 0) {

                DrawHelper.showPressEffect(pressRect[0], pressRect[1], pressRect[2], pressRect[3]);
                pressRect = null;
                // Only a press that set tipState to 1 shows a tip on release. tipRect is copied
                // into a new array, so a later tipRect change does not move the shown tip.
                if (tipState == 1) {
                    awardRect = new short[]{tipRect[0], tipRect[1], tipRect[2], tipRect[3]};
                }
                tipState = -1;
            }
        }

        if (target == 0) {
            boolean pressChecked = (effect == null) || BaseInput.isPointerAction(1, effect[0], effect[1], effect[2], effect[3]);
            if (pressChecked) {
                int rows = (drumLayoutGrid == null) ? 0 : drumLayoutGrid.length;
                for (int j = 0; j < rows; j++) {
                    int cols = (drumLayoutGrid[j] == null) ? 0 : drumLayoutGrid[j].length;
                    for (int k = 0; k < cols; k++) {
                        short[] area = drumLayoutGrid[j][k];
                        if (area == null) {
                            continue;
                        }
                        // Action 1 must hit the cell while action 8 must not. The first matching
                        // cell wins and the method returns, so later cells and the tip dismissal
                        // below are skipped for this event.
                        if (BaseInput.isPointerAction(1, area[0], area[1], area[2], area[3])
                                && !BaseInput.isPointerAction(8, area[0], area[1], area[2], area[3])) {
                            tipRow = j;
                            selectedCol = k;
                            int w = 220;
                            int h = 120;
                            // 提示框右边缘对齐格子中心
                            short boxX = (short) (area[0] - w + area[2] / 2);
                            short boxY = (short) (area[1] + area[3] / 2);
                            tipRect = new short[]{boxX, boxY, (short) w, (short) h};
                            BasePaint.getFontHeight();
                            if (detailNames != null) {
                                String mid = detailNames[j][k];
                                if (mid != null) {
                                    DrawHelper.getTextHeight(mid, w);
                                }
                            }
                            tipState = 1;
                            pressRect = new int[]{area[0], area[1], area[2], area[3]};
                            pressTime = BaseUtil.getCurTime();
                            return;
                        }
                    }
                }

            }

            // A tap anywhere on screen outside the shown tip hides it. A tap inside leaves it.
            if (awardRect != null && !BaseInput.isPointerAction(1,
                    awardRect[0], awardRect[1],
                    awardRect[2], awardRect[3])
                    && BaseInput.isPointerAction(1, 0, 0,
                    GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                awardRect = null;
            }
        }
    }

    /**
     * An unknown key does nothing.
     */
    public static void clearEntry(String s) {
        int outApply = indexOfKey(s);
        if (outApply < 0) {
            return;
        }
        cacheKeys[outApply] = null;
        cacheDirty[outApply] = false;
        cacheBoard[outApply] = null;
        cacheExtra[outApply] = null;
        cacheAlt[outApply] = null;
        cacheCounts[outApply] = 0;
    }

    // 剩余秒数，不小于 0
    public static long getCooldownSeconds(int row, int col) {
        // Integer division truncates. An expiry 2500 ms ahead gives 2.
        long s = (extTimes[row][col] - PageMain.getCurTime()) / 1000;
        if (s < 0) {
            s = 0;
        }
        return s;
    }

    /**
     * Each earlier entry takes 3 plus its length. Example: lengths {4, 1}, index 1 gives 7. It
     * returns -1 for an unknown key, no data, or an index past the end.
     */
    public static int getEntryOffset(String s, int index) {
        int outApply = indexOfKey(s);
        if (outApply < 0) {
            return -1;
        }
        if (cacheExtra[outApply] == null) {
            return -1;
        }
        int off = 0;
        for (int k = 0; k < cacheExtra[outApply].length; k++) {
            if (k == index) {
                return off;
            }
            off += 3 + cacheExtra[outApply][k];
        }
        return -1;
    }

    /**
     * Returns -1 when the realm or skill is not found.
     */
    public static int findSkillIndex(int realmId, int skillId) {
        int typeIndex = GameData.indexOf(realmId);
        if (typeIndex >= 0) {
            int jobIndex = GameData.findPosition(typeIndex, skillId);
            if (jobIndex >= 0) {
                return GameData.valuesO[typeIndex][jobIndex];
            }
        }
        return -1;
    }

    /**
     * Every per-entry table is reallocated with room for 10 entries, dropping all earlier data.
     * Free ids are set to -1.
     */
    public static void loadSkillConfig(String protocolName) {
        configLevel = BaseIO.readByte(protocolName);
        itemIds = new long[10];
        itemTypes2 = new byte[10];
        itemKinds = new byte[10];
        itemNames = new String[10];
        keyValues = new long[10];
        itemLevels = new int[10];
        itemPrices = new int[10];
        itemRanks = new short[10];
        itemStates2 = new short[10];
        itemTiers = new byte[10];
        itemStock = new short[10];
        itemSpecials = new short[10];
        stateBytes = new byte[10];
        // RolePanel reads the fief names and levels as netStage and buttonIds: the same tables.
        netStage = itemNames;
        // The fief's level is its rank (loadEntry's short; CityData.getFiefLevel, the city overview's):
        // the two ints loadEntry reads are its copper and food an hour (the info tab's 产钱, 产粮).
        buttonIds = new int[10];
        // The expedition's fief chooser (AttackPanel.drawGarrisonPanel) picks each fief's flag by
        // its level as slotTypes, and the fief lists as slotLevels: the same level.
        slotLevels = buttonIds;
        slotTypes = new byte[10];
        // The expedition form (AttackPanel.drawTeamPanel) and the generals page read the role's
        // fiefs' ids, levels and names as fiefKeys, fiefLevels and fiefNames: the same tables.
        fiefKeys = itemIds;
        fiefLevels = buttonIds;
        fiefNames = itemNames;
        // The places a garrison is sent to (BuildPage.drawEntry) tag a fief by its type (loadEntry's
        // first byte, 2: 封邑, as the other lists' rows read their type) as generalFiefFlags.
        GameUtil.generalFiefFlags = itemTypes2;
        // The guide's battle stage reads each fief's city (loadEntry's key, as AttackPanel reads
        // it for the map point) as cityKeys: the same table.
        cityKeys = keyValues;
        typeFlags = new byte[10][];
        expireTimes = new long[10][];
        subTypes = new byte[10][];
        subExpire = new long[10][];
        extTypes = new byte[10][];
        extTimes = new long[10][];
        dropItems = new byte[10][];
        dropCounts = new int[10][];
        // The guide (stages 3 and 5) swaps the idle soldiers of the fief, types and counts, as
        // cmdTables and valueTables: the same tables.
        cmdTables = dropItems;
        valueTables = dropCounts;
        byteKeys = new byte[10][];
        dropCountsAlt = new int[10][];
        idTable = new long[10][];
        byteTables = new byte[10][];
        counters = new byte[10][];
        counters2 = new int[10][];
        durationTable2 = new int[10][];
        timeTable = new long[10][];
        groupFlags = new byte[10][];
        extraFlags = new byte[10][];
        // the per-group rows loadAddressInfo fills as well
        groupStates = new int[10][];
        durationTable = new long[10][];
        blobTable = new byte[10][];
        // getStatus reads the slot states, counts and deadlines that loadAddressInfo fills as
        // itemStates, itemCounts3 and itemDeadlines: the same tables.
        itemStates = byteTables;
        itemCounts3 = counters2;
        itemDeadlines = durationTable;
        for (int i = 0; i < itemIds.length; i++) {
            itemIds[i] = -1;
        }
        // AwardPanel tables are cleared along with these, so nothing from an earlier config
        // survives.
        AwardPanel.keyList = new long[0];
        AwardPanel.dueTimes = null;
        AwardPanel.byteGrid4 = null;
        AwardPanel.entryValues2 = null;
        AwardPanel.entryCounts = null;
        AwardPanel.countGrid = null;
        AwardPanel.cellSizes = null;
        AwardPanel.bytesR3 = null;

        // The stream must list at most 10 entries. Each id is stored before loadEntry and
        // loadAddressInfo read the rest of that entry.
        byte len = BaseIO.readByte(protocolName);
        for (int k = 0; k < len; k++) {
            itemIds[k] = BaseIO.readLong(protocolName);
            loadEntry(itemIds[k], protocolName);
            loadAddressInfo(itemIds[k], protocolName);
        }
        // The role's first fief is its main city, and the current city while that is not one of its fiefs.
        if (len > 0) {
            GameData.mainCityId = itemIds[0];
            if (indexOfSlot(GameData.cityId) < 0) {
                GameData.cityId = itemIds[0];
            }
        }
    }

    /**
     * Returns 1 while a cell is held and -1 otherwise. tipState is 0 with nothing held, 1 on a
     * cell, and 2 when a tap outside the shown tip dismisses it.
     */
    public static int handleSkillPointer(int target) {
        tipState = 0;
        BaseInput.getPointY();
        int rows = (drumLayoutGrid == null) ? 0 : drumLayoutGrid.length;
        for (int j = 0; j < rows; j++) {
            int cols = (drumLayoutGrid[j] == null) ? 0 : drumLayoutGrid[j].length;
            for (int k = 0; k < cols; k++) {
                short[] area = drumLayoutGrid[j][k];
                if (area == null) {
                    continue;
                }
                if (BaseInput.isPointerAction(1, area[0], area[1], area[2], area[3])) {
                    tipState = 1;
                    // Only the first frame of a hold records the start time. Later frames keep it.
                    if (dragStartTime == 0) {
                        dragStartTime = BaseUtil.getCurTime();
                    }
                    tipRow = j;
                    selectedCol = k;
                    int h = 120;
                    // Extra height is room for three lines. Example: font height 20 gives 66. Text
                    // height 80 then gives 146, which exceeds 120 and becomes the box height.
                    int xStep = (BasePaint.getFontHeight() + 2) * 3;
                    int x = 220;
                    if (detailNames != null) {
                        String mid = detailNames[j][k];
                        if (mid != null) {
                            int lineHeight = DrawHelper.getTextHeight(mid, 220) + xStep;
                            if (lineHeight > 120) {
                                h = lineHeight;
                            }
                        }
                        // Text details widen the box to 240, and the box still ends at the cell
                        // center.
                        x = 240;
                    }
                    pressPhaseFlag = true;
                    short boxX = (short) (area[0] - x + area[2] / 2);
                    short boxY = (short) (area[1] + area[3] / 2);
                    tipRect = new short[]{boxX, boxY, (short) x, (short) h};
                    return 1;
                }
            }
        }


        if (awardRect != null && !BaseInput.isPointerAction(1, awardRect[0], awardRect[1],
                awardRect[2], awardRect[3])
                && BaseInput.isPointerAction(1, 0, 0,
                GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
            tipState = 2;
            dragStartTime = 0;
            pressPhaseFlag = false;
            awardRect = null;
            BaseInput.clearState();
        }

        // tipRect is always set in the same step that sets pressPhaseFlag, so the copy here has
        // data. A release with target 2 discards the pending tip instead.
        if (target < 2 && pressPhaseFlag && dragStartTime > 0
                && BaseUtil.getCurTime() - dragStartTime > 0) {
            dragStartTime = 0;
            pressPhaseFlag = false;
            awardRect = new short[]{tipRect[0], tipRect[1], tipRect[2], tipRect[3]};
        } else if (target == 2) {
            dragStartTime = 0;
            pressPhaseFlag = false;
            awardRect = null;
        }
        return -1;
    }

    public static void resetTables() {
        rowNames2 = null;
        rowRects = null;
        cellRects = null;
        cellTexts = null;
        cellBytes = null;
        rowTypes2 = null;
        rowIcons = null;
        rowOffsets = null;
        // Only isRangeOverflow reads rowOffsets, as the tab panels' item x (initArrays2, which runs
        // once): after a return to the login page (RoleData.reset -> CityPageFlow.resetCaches) it
        // must still point at them, or the next setScrollPos (main menu Role > Status) throws.
        rowOffsets = heightRanges;
        rowMarks = null;
        rowValues = null;
        rowStates = null;
        rowKinds = null;
        rowMarks = null;
        rowSizes = null;
        rowEnabled = null;
        rowVisible = null;
        rowLinks = null;
        selectedEntry = -1;
    }

    /**
     * No bounds check is done, so both indexes must be valid.
     */
    public static int getLevelValue(int realmId, int skillId) {
        return counters2[realmId][skillId];
    }

    /**
     * An unknown id also gives 0, the same as a stored 0.
     */
    public static int getLevelByte(int realmId, long skillIdLong) {
        int jobIndex = indexOfItem(realmId, skillIdLong);
        if (jobIndex >= 0) {
            return levelBytes[realmId][jobIndex];
        }
        return 0;
    }

    /**
     * Returns -1 when the group or attribute is not found.
     */
    public static int findPageIndex(int groupId, int atrId) {
        int groupIdx = GameData.indexOf(groupId);
        if (groupIdx >= 0) {
            int atrPos = GameData.findPosition(groupIdx, atrId);
            if (atrPos >= 0) {
                return GameData.valuesP[groupIdx][atrPos];
            }
        }
        return -1;
    }

    /**
     * The unnamed long and short are read only to keep the stream aligned.
     */
    public static void loadHeader2(String protocolName) {
        BaseIO.readLong(protocolName);
        bannerTitle = BaseIO.readUTF(protocolName);
        BaseIO.readShort(protocolName);
        bannerFlagA = BaseIO.readByte(protocolName);
        bannerFlagB = BaseIO.readByte(protocolName);
        bannerSub = BaseIO.readUTF(protocolName);
    }

    /**
     * A press with target 0 only records which button was hit. The release with target 2 acts on
     * it: 0 for the first button, 1 for the second when allowed, 2 for the third, and -1
     * otherwise.
     */
    public static int pollSkillPanel(int target) {
        int back = GameDialogUi.checkNewsReturn();
        // The return is requested, but the rest of this frame still runs.
        if (back == 0) {
            PageMain.invokeReturn();
        }

        ButtonDrawer.updatePanel("SKILLConfig_INFOPANEL", 3);
        ButtonDrawer.updatePanel("SKILLConfig_EFFECTINFOPANEL", 3);

        if (target == 0) {
            // Both are reset on every press, so a release acts only on the press just before it.
            lastIndex = 0;
            lookupIndex = 0;
            if (BaseInput.isPointerAction(1,
                    buttonRects[0], buttonRects[1],
                    buttonRects[2], buttonRects[3])) {
                DrawHelper.showPressEffect(buttonRects[0], buttonRects[1],
                        buttonRects[2], buttonRects[3]);
                lastIndex = 1;
                return -1;
            } else if (BaseInput.isPointerAction(1,
                    buttonRects2[0], buttonRects2[1],
                    buttonRects2[2], buttonRects2[3])) {
                DrawHelper.showPressEffect(buttonRects2[0], buttonRects2[1],
                        buttonRects2[2], buttonRects2[3]);
                lastIndex = 2;
                return -1;
            } else if (BaseInput.isPointerAction(1,
                    buttonRects3[0], buttonRects3[1],
                    buttonRects3[2], buttonRects3[3])) {
                DrawHelper.showPressEffect(buttonRects3[0], buttonRects3[1],
                        buttonRects3[2], buttonRects3[3]);
                lastIndex = 3;
                return -1;
            }

            int mx = BaseInput.getPointX();
            int my = BaseInput.getPointY();

            // Strict comparisons exclude the panel's edges.
            if (commandPanelRect[0] < mx && mx < commandPanelRect[0] + commandPanelRect[2] && commandPanelRect[1] < my && my < commandPanelRect[1] + commandPanelRect[3]) {
                String s = handleSlotInput("SKILLConfig_COMMMAND", lookupIndex == 0 ? 3 : 2);
                // A result ending in 1 marks the command list, so the next release reads the
                // chosen entry and lays out the effect panel.
                if (s.endsWith("2")) {
                    BaseInput.clearState();
                } else if (s.endsWith("1")) {
                    lookupIndex = 1;
                    return -1;
                }
            }
        } else if (target == 2) {
            if (lookupIndex == 1) {
                lastIndex2 = getByteAttr("SKILLConfig_COMMMAND");
                // the list frames and describes the row under capacity (drawSkillPanel, layoutEffectPanel): the row tapped
                capacity = lastIndex2;
                layoutEffectPanel();
            } else {
                if (lastIndex == 1) {
                    return 0;
                } else if (lastIndex == 2) {
                    // The index is checked against bonusFlags but used on commandOverlayFlags, so
                    // that array must be at least as long. An entry already overlaid shows a
                    // message and returns -1.
                    if (lastIndex2 >= 0 && lastIndex2 < bonusFlags.length) {
                        if (!commandOverlayFlags[lastIndex2]) {
                            return 1;
                        }
                        DrawHelper.showMessage(localize(3192, "di_\u6218\u6cd5\u5df2\u914d\u7f6e", null), 1);
                    }
                } else if (lastIndex == 3) {

                    return 2;
                }
            }
        }
        return -1;
    }
    public static short[][]  dataShorts;
    public static byte[][]   byteTableA;
    public static byte[][]   byteTableB;
    public static String[][] dataTextA;
    public static String[][] dataTextB;

    public static byte[][]   byteTableC;

    public static byte[]  flags;
    public static long[]  startTimes;
    public static long[]  endTimes;
    public static boolean bcFlags[];
    public static boolean toggles[];
    public static int auxValue;

    public static int index=-1;
    public static int rowLevels[];
    public static String[][] itemNames3;
    public static short itemIds2[];
    public static short itemCounts2[][];
    public static int levelThresholds[] = {1,2,4,7,10};

    // number of thresholds that i reaches
    public static int levelFor(int i) {
        // Scans from the highest threshold down, so the table must be ascending; i=5 gives 3, i=0
        // gives 0, i=12 gives 5.
        for(int n = levelThresholds.length-1; n>=0; n--)
            if(i >= levelThresholds[n]) return n+1;
        return 0;
    }

    public static void clearTables() {
        dataShorts = null;
        byteTableA = byteTableB = null;
        dataTextA = dataTextB = null;
        byteTableC = null;
        dataInts = null;
        bcFlags = null;
        dataLongs = null;
        dataNames = null;
        // Restores index to its initial -1; account fields and attrTable are kept.
        index = -1;
        flags = null;
        startTimes = endTimes = null;
    }

    public static String lookupText(short k, int i) {
        String s="";
        int n, m;
        // The result stays "" when the key is absent, its row is null or no count matches; the
        // first matching column wins.
        if(itemIds2!=null&&(n=BaseMath.isContains(k, itemIds2))>=0){
            String[] row = itemNames3[n];
            m = row==null?0:row.length;
            for(int j=0; j<m; j++) {
                if(i==itemCounts2[n][j]) {
                    s = row[j];
                    break;
                }
            }
        }
        return s;
    }

    public static int lookupValue(int a, int level) {
        int r = -1, ii, i2;
        if((ii=GameData.indexOf(a)) >= 0 && (i2 = GameData.entryIndexOf(ii,level)) >= 0)
            r = GameData.values[ii][i2];
        return r;
    }

    // reads a count, then per entry a marker byte; 0 means flag and two times follow
    public static void loadFlags(String k) {
        int n = BaseIO.readShort(k);
        flags = new byte[n];
        startTimes = new long[n];
        endTimes = new long[n];
        for(int i = 0; i < n; i++) {
            // Reads must match the writer's order; a nonzero marker carries no payload, so that
            // entry stays zeroed. A count of 0 leaves empty arrays.
            if(BaseIO.readByte(k) == 0 ) {
                flags[i] = BaseIO.readByte(k);
                startTimes[i] = BaseIO.readLong(k);
                endTimes[i] = BaseIO.readLong(k);
            } else {
                flags[i] = (byte)0;
                startTimes[i] = 0;
                endTimes[i] = 0;
            }
        }
    }

    public static void saveAccount(String id, String intToken, String extra, boolean save) {
        byte[] tmp;

        // Fields are written in this order while the static copies are updated; a reader must use
        // the same order.
        BaseIO.openDos("king_account136");
        BaseIO.writeUTF("king_account136", accountId = id);
        BaseIO.writeUTF("king_account136", accountToken = intToken);
        BaseIO.writeUTF("king_account136", accountExtra = extra);
        BaseIO.writeBoolean("king_account136",  autoSave = save);
        // The bytes are taken before the stream closes, then stored as record 1.
        tmp = BaseIO.dos2DataArray("king_account136");
        BaseIO.closeDos("king_account136");
        BaseIO.openRms( "king_account136");
        BaseIO.setRecord("king_account136", 1, tmp);
        BaseIO.closeRms("king_account136");
    }

    // once the interval has passed, steps the entry's counter and wraps it to 0;
    // returns -1 if k is unknown, 2 if the range is empty, 3 on reaching the end
    public static int tickCooldown(String k, long intervalMs, long sinceMs) {
        // With sinceMs 0 the elapsed time is 0, so the entry counts as expired only when
        // intervalMs is 0 or less.
        boolean expired =
            PageMain.getCurTime()
                - (sinceMs == 0L ? PageMain.getCurTime() : sinceMs) >= intervalMs;
        int a = indexInList(k);
        if(a < 0) return -1;
        int range = attrTable[a][5] - attrTable[a][3];
        if(expired) {
            if(range <= 0) return 2;
            // An offset already equal to the range resets the counter to 0 and reports 3; e.g.
            // columns 3 and 5 at 2 and 5 with counter 5 give 3.
            if(attrTable[a][4] - attrTable[a][3] == range) {
                attrTable[a][4] = 0;
                return 3;
            }
            attrTable[a][4]++;
            // Any offset beyond the range after stepping also wraps to 0.
            if(attrTable[a][4] - attrTable[a][3] > range)
                attrTable[a][4] = 0;
        }
        return 0;
    }

    /**
     * Screen state is kept in static fields shared by every call, and drawCityMap reads it afresh each
     * frame.
     */
    public static short[] panelShorts;
    public static int pendingValue;
    public static int mapWidth;
    public static int cellFlags;
    public static byte[] statusBytes;
    public static int resultCode;
    public static short[][][] layoutGrid;
    public static int[][] areaRects;
    public static int[] cityTypes;
    public static int getDataInt;
    public static long battleStage;
    public static long aTime;
    public static byte modeByte;
    public static String detailText = "";
    public static short[] iconShorts;
    public static int dState;
    public static short[] dShorts;
    public static int entryCount;
    public static short[] eShorts;
    public static int fValue;
    public static short[] frameShorts;
    public static String captionText;
    public static int itemIndex;
    public static short[] buttonShorts;
    public static short[] rectShorts;
    public static int jValue;
    public static short[] areaShorts;
    public static String noteText;
    public static String[][] sectionTexts;
    public static short[] sizeShorts;
    public static String subText;
    public static int scrollLimit;
    public static short[][] widthGrid;
    public static long waitTime;
    public static int[] zoneValues;
    public static short[] zoneShorts;
    public static final int[] awardNodeIds = {13100, 13100, 13099, 13098, 13094,
            13095, 13096, 13097, 4180};

    public static final int[] stageIcons = {-1, -1, -1, -1, 13109, 13110, 13111, 13111, -1};

    public static final int[] stageColors = {16777215,16777215,15790320,16711927,65280,65528,16776960,16711680,0xFFFFFF};

    /**
     * Draws one frame: map, city nodes, markers, general sprite, the sliding info box, banner and
     * buttons, then the page picked by count. Until lastIndex3 is set only a loading indicator
     * shows.
     */
    public static void drawCityMap() {
        if (lastIndex3 == 0) {
            DrawHelper.drawLoading(8321219);
            return;
        }
        int screenW = BaseUtil.getScreenW();
        int screenH = BaseUtil.getScreenH();
        int mapPngW = BaseRes.getResWidth(13101, 0);
        int mapPngH = BaseRes.getResHeight(13101, 0);

        int leftW = BaseRes.getResWidth(13132, 0);

        // Filling is needed only when the screen is taller than the map image, so the strip below
        // the map is cleared.
        if (screenH > mapPngH) {
            BasePaint.fillRect(0, 0, screenW, screenH);
        }

        // The map scrolls by dragStartX horizontally and by cellFlags vertically; every map draw
        // subtracts them.
        int drawY = 0 - cellFlags;
        int drawX = 0 - dragStartX;

        // The left piece is drawn only while some of it can still be on screen.
        if (dragStartX < leftW) {
            BaseRes.drawPng(13132, drawX, drawY, 0);
        }

        // Tile count is a ceiling division of the width right of the left piece: mapWidth 2000,
        // leftW 400 and tiles of 500 give 1600 / 500 = 3 remainder 100, so 4 tiles, the last
        // overhanging.
        int remainingW = mapWidth - leftW;
        int drawCount = remainingW / mapPngW;
        if (remainingW % mapPngW != 0) {
            drawCount++;
        }
        for (int i = 0; i < drawCount; i++) {
            int tileX = i * mapPngW + leftW - dragStartX;
            // Tiles lying wholly past either screen edge are skipped.
            if (tileX < screenW && tileX + mapPngW > 0) {
                BaseRes.drawPng(13101, tileX, 0 - cellFlags, 0);
            }
        }
        for (int idx = 0; idx < cellLayouts.length; idx++) {
            int[] node = cellLayouts[idx];
            int cellX = node[0] - dragStartX;
            int cellY = node[1];
            // Nodes starting up to 150 px left of the screen are still drawn, so wide node images
            // stay visible as they leave.
            if (cellX + 150 >= 0 && cellX <= screenW) {
                int nodeType = cityTypes[idx];
                int nodeNo = 13100;
                // Types beyond awardNodeIds keep 13100; type 99 overrides the image below.
                if (nodeType < awardNodeIds.length) {
                    nodeNo = awardNodeIds[nodeType];
                }
                // Type 99 nodes are raised 40 px and get an extra image above them.
                if (nodeType == 99) {
                    cellX += 0;
                    cellY -= 40;
                    TextUtil.drawRes(cellY, 5, -55, 13134, cellX + 11 + 90, 0);
                    nodeNo = 13141;
                }
                int align = 0;
                // A type 8 node uses alignment 2 when the previous node sits higher; the first
                // node has no predecessor and keeps 0.
                if (nodeType == 8 && idx > 0) {
                    if (cellLayouts[idx - 1][1] < cellY) {
                        align = 2;
                    }
                }
                cellX += 11;
                cellY += 5;
                BaseRes.drawPng(nodeNo, cellX, cellY, align);
            }
        }
        // Markers show only while cityHitTime is set and animPaused is 0; cellCache holds indices
        // into cellLayouts.
        if (cityHitTime != 0L && animPaused == 0L) {
            long elapsed = BaseUtil.getCurTime() - cityHitTime;
            for (int idx2 = pageStep; idx2 < cellCache.length; idx2++) {
                int nodeIdx = cellCache[idx2];
                int[] node2 = cellLayouts[nodeIdx];
                int x = node2[0] - dragStartX;
                int y = node2[1];
                // The delay grows by 100 ms per cache position, counted from 0 even though the
                // loop starts at pageStep: position 0 waits 10 ms, position 3 waits 310 ms.
                long delay = idx2 * 100 + 10;

                // markers drop in one after another
                if (elapsed < delay) {
                    // The marker falls linearly from y 0 to its node y, e.g. node y 200, delay
                    // 110, elapsed 55 gives 100. The product is taken in long before dividing, so
                    // it is not truncated to 0 early.
                    y = (int) (y * elapsed / delay);
                }

                BaseRes.drawPng(13108, x + 70, y, 0);
            }
        }
        int markerX = countX3 - dragStartX;
        BaseRes.moveSprite("rollerMapGeneralSpite", markerX, cursorY);
        BaseRes.runSprite("rollerMapGeneralSpite");
        BaseRes.drawSprite("rollerMapGeneralSpite", boxRows);

        DrawHelper.drawBorderedString("\u5173\u7fbd",
                         markerX - BasePaint.getStringWidth("\u5173\u7fbd") / 2,
                         cursorY - 65, 0xFFFF, 0, 0);

        // Entries of -1 in stageIcons mean no icon, and only attack modes 0 and 1 show it, on the
        // node at currentPage.
        if (boxLevel < stageIcons.length) {
            int stageIcon = stageIcons[boxLevel];
            if (stageIcon >= 0 && (attackMode == 0 || attackMode == 1)) {
                int[] targetNode = cellLayouts[currentPage];
                BaseRes.drawPng(stageIcon,
                                targetNode[0] - dragStartX + 58,
                                targetNode[1] + 45, 0);
            }
        }
        // The same sprite is drawn again inside the info box, centred on its icon, while
        // battleState is 2.
        if (battleState == 2 && boxLevel == 8) {
            int[] targetNode = cellLayouts[currentPage];
            int gx = targetNode[0] - dragStartX + 75;
            int gy = targetNode[1] + 37;
            BaseRes.newSprite("cityBattle_GGZJ", 4576, gx, gy);
            BaseRes.moveSprite("cityBattle_GGZJ", gx, gy);
            BaseRes.playSprite("cityBattle_GGZJ", 5, -1);
            BaseRes.runSprite("cityBattle_GGZJ");
            BaseRes.drawSprite("cityBattle_GGZJ", 0);
        }
        int fontH = GameDialogUi.fontHeight;

        // boxInfoStage 0 hides the box; stages 2 and 3 only animate, the stage itself is changed
        // elsewhere.
        if (boxInfoStage != 0) {
            int bx = boxInfoRect[0];
            int by = boxInfoRect[1];
            int bw = boxInfoRect[2];
            int bh = boxInfoRect[3];

            // stage 2 slides the box in from the right edge, stage 3 slides it out
            int offscreenDx = BaseUtil.getScreenW() - bx;
            int animOffsetX = 0;
            long curTime = BaseUtil.getCurTime();

            if (boxInfoStage == 2) {
                long elapsed = curTime - boxInfoTime;
                if (elapsed > 300L) {
                    elapsed = 300L;
                }
                // The offset shrinks from offscreenDx to 0 over 300 ms, e.g. offscreenDx 600 and
                // elapsed 150 give 300; capping elapsed holds the box in place once the slide
                // ends.
                animOffsetX = (int) (offscreenDx - (elapsed * offscreenDx / 300L));
            } else if (boxInfoStage == 3) {
                long elapsed = curTime - boxInfoTime;
                if (elapsed > 300L) {
                    elapsed = 300L;
                }
                animOffsetX = (int) (elapsed * offscreenDx / 300L);
            }
            // Only x slides; buttons and the back button add the same animOffsetX, and the text,
            // icon and task panel use the shifted bx.
            bx += animOffsetX;
            DrawHelper.drawFrame(1, bx, by, bw, bh);
            DrawHelper.drawFrame(19, bx + 4, by + 4, bw - 8, bh - 8);

            int infoIconId;
            if (boxLevel == 99) {
                infoIconId = 13134;
            } else {
                infoIconId = -1;
            }
            // optionCodes overrides the choice above for levels 0 to 9, so 13134 is kept only for
            // level 99 and any other level of 10 or more gets -1.
            if (boxLevel < optionCodes.length) {
                infoIconId = optionCodes[boxLevel];
            }
            int infoW = BaseRes.getResWidth(infoIconId, 0);
            int infoH = BaseRes.getResHeight(infoIconId, 0);

            int cellX = Align.center(bw, infoW, 2, bx);
            int cellY = TextUtil.computeRowY(90, infoH, 2, by + 5,
                    infoIconId, cellX, 0);

            if (battleState == 2
                    && boxLevel == 8) {
                BaseRes.moveSprite("cityBattle_GGZJ", infoW / 2 + cellX, infoH / 2
                        + cellY);
                BaseRes.drawSprite("cityBattle_GGZJ", 0);
            }
            BasePaint.setFont(0, 24);
            int nameColor;
            // Levels past stageColors draw the name in white.
            if (boxLevel < stageColors.length) {
                nameColor = stageColors[boxLevel];
            } else {
                nameColor = 0xFFFFFF;
            }
            BasePaint.setColor(nameColor);
            String cityName2 = cityName;
            BasePaint.drawString(cityName2, AlignUtil.alignString(
                    cityName2, bw, 2, bx), by + 95, 0);
            BasePaint.resetDefaultFont();
            int descX = bw - 20;

            int infoDrawX = Align.center(bw, descX, 2, bx);
            BasePaint.setColor(0xFFFFFF);
            BasePaint.drawStringRect(cityInfo, infoDrawX, by + 125,
                    infoDrawX, by + 125, descX, 75);

            if (currentKey2 != null) {
                // Index 5 of the component rect shifts where the task text starts vertically.
                short textOffset = ButtonDrawer.getComponentRect("boxInfo_taskDecInfoPanel")[5];
                int panelW = BaseRes.getResWidth(13120, 0);
                int panelH = BaseRes.getResHeight(13120, 0);
                int panelX = Align.center(bw, panelW, 2, bx);
                int panelY = by + 200;
                BaseRes.drawPng(13120, panelX, panelY, 0);
                int textX = panelX + 5;
                int textY = panelY + 35;
                BasePaint.setColor(0xFFFFFF);
                BasePaint.drawStringRect(currentKey2, textX, textY - textOffset,
                                         textX, textY, panelW - 10, panelH - 40);
            }
            // boxInfoButtons and boxInfoButtonRects are parallel arrays; rect index 4 holds the
            // background image. Types 4 and 6 share one icon, and types outside 2 to 11 show only
            // the background.
            if (boxInfoButtons != null) {
                int titleH = DrawHelper.getNumberHeight(2);
                int btnIdx = 0;
                while (btnIdx < boxInfoButtons.length) {
                    int btnType = boxInfoButtons[btnIdx];
                    int[] btnRect = boxInfoButtonRects[btnIdx];
                    int btnX = btnRect[0] + animOffsetX;
                    int btnY = btnRect[1];
                    int btnW = btnRect[2];
                    int btnH = btnRect[3];
                    int btnDrawImg = btnRect[4];
                    BaseRes.drawPng(btnDrawImg, btnX, btnY, 0);

                    int iconId = -1;
                    if (btnType == 2) {
                        iconId = 13121;
                    } else if (btnType == 3) {
                        iconId = 13122;
                    } else if (btnType == 4) {
                        iconId = 13125;
                    } else if (btnType == 5) {
                        iconId = 13124;
                    } else if (btnType == 6) {
                        iconId = 13125;
                    } else if (btnType == 7) {
                        iconId = 13126;
                    } else if (btnType == 8) {
                        iconId = 13127;
                    } else if (btnType == 9) {
                        iconId = 13128;
                    } else if (btnType == 10) {
                        iconId = 2651;
                    } else if (btnType == 11) {
                        iconId = 7903;
                    }
                    if (iconId >= 0) {
                        int iconW = BaseRes.getResWidth(iconId, 0);
                        int iconH = BaseRes.getResHeight(iconId, 0);

                        int iconDrawX = Align.center(btnW, iconW, 2, btnX);
                        DrawMath.drawCentered(btnH, iconH, 2, btnY, iconId, iconDrawX, 0);

                        // Types 7 and 8 also show cityId as a number beside the icon.
                        if (btnType == 7 || btnType == 8) {
                            int scoreValue = cityId;
                            int scoreW = DrawHelper.getNumberWidth(2, scoreValue);
                            int scoreDrawX = Align.center(20, scoreW, 2, btnX + 67);
                            // the number's 20-wide box at +67 ends past a button narrower than 87 (12944 is
                            // 80): it then takes the button's last 20 pixels
                            scoreDrawX = BaseMath.min(scoreDrawX, Align.center(20, scoreW, 2, btnX + btnW - 20));
                            ResLayout.drawCenteredNumber(btnH, titleH, 2, btnY, 2, scoreValue, -1, scoreDrawX, true);
                        }
                    }
                    btnIdx++;
                }
            }
            // For level 8 while cFlag is false this tracks one battle: battleStage goes 0 to 1
            // while a type 7 battle in state 1 exists, then 1 to 2 once none is left, which
            // requests new info exactly once. Stage 2 falls back to 0 after 20000 ms since
            // lastActionTime, or as soon as loadTime is positive.
            if (boxLevel == 8) {
                if (!cFlag) {
                    if (boxLevel == 8) {
                        if (battleStage != 2L) {
                            boolean hasRunning = false;
                            // battleTypes and getBattleState are indexed by the same position as
                            // the entries of the battle list.
                            long[] battleList = valneRen.data.BattleData.getOwnArmyIds();
                            if (battleList != null) {
                                for (int idx = 0; idx < battleList.length; idx++) {
                                    if (valneRen.data.BattleData.types[idx] == 7
                                            && valneRen.data.BattleData.getState(idx) == 1) {
                                        hasRunning = true;
                                        break;
                                    }
                                }
                            }
                            if (hasRunning && battleStage == 0L) {
                                battleStage = 1L;
                            }
                            // the running battle has ended: ask for the new state once
                            if (battleStage == 1L && !hasRunning) {
                                battleStage = 2L;
                                requestInfo();
                            }
                        }
                        if (battleStage == 2L) {
                            long elapsed = BaseUtil.getCurTime() - lastActionTime;
                            if (elapsed > 20000L) {
                                battleStage = 0L;
                            }
                            if (loadTime > 0L) {
                                battleStage = 0L;
                                if (cityResultMode == 1) {
                                    // cFlag is read before copyState so the box is laid out again
                                    // only when it turns from false to true, not on every refresh.
                                    boolean prevCFlag = cFlag;
                                    copyState();
                                    if (!prevCFlag && cFlag) {
                                        layoutBoxInfo();
                                    }
                                }
                            }
                        }
                    }
                    // The remaining guard count is replaced by a red status text while battleState
                    // is 2.
                    String md_txt2 = localize(3377, "di_\u5269\u4f59\u5b88\u536b", null) + "\uff1a" + dState;
                    BasePaint.setColor(0xFFFFFF);
                    if (battleState == 2) {
                        md_txt2 = localize(11, "di_\u72b6\u6001\u6218\u6597", null) + "...";
                        BasePaint.setColor(0xFF0000);
                    }
                    int defX = AlignUtil.alignString(md_txt2, bw, 2, bx);
                    BasePaint.drawString(md_txt2, defX, by + 280, 0);
                } else {
                    String capturedText = localize(3378, "di_\u57ce\u6c60\u5df2\u653b\u7834", null);
                    int capX = LayoutMath.colorAlignX(0xFF00, capturedText, bw, 2, bx);
                    BasePaint.drawString(capturedText, capX, by + 280, 0);
                }
            }
            // battleState 2 uses the image at backRect index 5 plus a sprite; other nonzero states
            // use index 4.
            if (battleState != 0) {
                int bcX = backRect[0] + animOffsetX;
                int bcY = backRect[1];
                if (battleState == 2) {
                    BaseRes.drawPng(backRect[5], bcX, bcY, 0);
                    BaseRes.moveSprite("ggzjBattleSprite", bcX + 20, bcY - 3);
                    BaseRes.runSprite("ggzjBattleSprite");
                    BaseRes.drawSprite("ggzjBattleSprite", 0);
                } else {
                    BaseRes.drawPng(backRect[4], bcX, bcY, 0);
                }
            }
        }
        int bannerW = BaseRes.getResWidth(13130, 0);
        BaseRes.getResHeight(13130, 0);
        int bannerX = (screenW - bannerW) / 2;
        BaseRes.drawPng(13130, bannerX, 0, 0);
        BaseRes.drawPng(13103, bannerX + 400, 5, 0);
        int[] attackRect = cityInfoRect;
        int attX = attackRect[0];
        int attY = attackRect[1];
        BaseRes.drawPng(13106, attX, attY, 0);
        BaseRes.drawPng(cityInfoRect[4], attX + 5, attY + 5, 0);
        if (extraRect != null) {
            int[] dpRect = extraRect;
            int dpX = dpRect[0];
            int dpY = dpRect[1];
            BaseRes.drawPng(13106, dpX, dpY, 0);
            int dpIcon = extraRect[4];
            BaseRes.drawPng(dpIcon, dpX + 5, dpY + 5, 0);
        }
        int[] badgeRect = hideRect;
        int badgeX = badgeRect[0];
        int badgeY = badgeRect[1];
        BaseRes.drawPng(13106, badgeX, badgeY, 0);
        BaseRes.drawPng(hideRect[4], badgeX + 5, badgeY + 5, 0);
        // loaded is true when the general marker is horizontally off screen, and only then is the
        // close button drawn; when the marker lies left of x 100, including off the left edge, the
        // button uses alignment 2.
        int nc = countX3 - dragStartX;
        if (nc < 0 || nc > screenW) {
            loaded = true;
        } else {
            loaded = false;
        }
        if (loaded) {
            int[] cb = closeButtonRect2;
            int cx = cb[0];
            int cy = cb[1];
            int close_position = 0;
            if (nc < 100) {
                close_position = 2;
            }
            BaseRes.drawPng(13106, cx, cy, close_position);
            int cIdx = closeButtonRect2[4];
            cx += 8;
            cy += 6;
            BaseRes.drawPng(cIdx, cx, cy, close_position);
        }
        // The banner state is settled before drawing: 2 becomes 1 and 3 becomes 0 once 200 ms have
        // passed since animStartTime, so that frame already draws the end state.
        if (bannerState == 2) {
            if (BaseUtil.getCurTime() - animStartTime >= 200L) {
                bannerState = 1;
            }
        } else if (bannerState == 3) {
            if (BaseUtil.getCurTime() - animStartTime >= 200L) {
                bannerState = 0;
            }
        }
        if (bannerState != 0) {
            int[] bannerRect = CityBattleScreen.bannerRect;
            int bx = bannerRect[0];
            int by = bannerRect[1];
            int bw = bannerRect[2];
            int bh = bannerRect[3];
            // The slide distance is the image height of 13104, and the banner moves down by it:
            // height 80 and elapsed 50 give 80 - 20 = 60.
            int animW = BaseRes.getResHeight(13104, 0);
            int offsetX = 0;
            long curTime = BaseUtil.getCurTime();
            if (bannerState == 2) {
                long elapsed = curTime - animStartTime;
                if (elapsed > 200L) {
                    elapsed = 200L;
                }
                offsetX = (int) (animW - (elapsed * animW / 200L));
            } else if (bannerState == 3) {
                long elapsed = curTime - animStartTime;
                if (elapsed > 200L) {
                    elapsed = 200L;
                }
                offsetX = (int) (elapsed * animW / 200L);
            }
            
            by += offsetX;
            BaseRes.drawPng(13104, bx - 95, by - 50, 0);
            BaseRes.drawPng(13105, bx, by, 0);
            BaseRes.drawPng(13129, bx + 12, by + 30, 0);
            int labelW = DrawHelper.getSymbolWidth(5);
            int valW = DrawHelper.getNumberWidth(5, dailyLimit);
            int unitW = DrawHelper.getNumberWidth(5, getDataInt);
            // dailyLimit, symbol 11 and getDataInt are centred in bw as one run.
            int textAreaW = labelW + valW + unitW;
            int tx = (bw - textAreaW) / 2 + bx;
            int ty = by + 15;
            DrawHelper.drawNumber(5, dailyLimit, -1, tx, ty, true);
            tx += valW;
            int dashX = tx;
            int dashY = ty;
            DrawHelper.drawSymbol(11, 5, dashX, dashY);
            tx += labelW;
            int countStartX = tx;
            int countY = ty;
            DrawHelper.drawNumber(5, getDataInt, -1, countStartX, countY, true);
        }

        int[] badge = CityBattleScreen.badgeRect;
        int badgeBgId = badge[4];
        int badgeBgX = badge[0];
        int badgeBgY = badge[1];
        BaseRes.drawPng(badgeBgId, badgeBgX, badgeBgY, 0);

        // page drawn on top of the map
        if (drumMax != 1) return;
        switch (count) {
        case 1:
            AwardPanel.drawAwardPanel();
            break;
        case 2:
            // The loading indicator waits 500 ms after aTime, so short waits show nothing.
            if (BaseUtil.getCurTime() - aTime > 500L) {
                DrawHelper.drawLoading(8321219);
            }
            break;
        case 3:
            DrawHelper.drawLoading(8321219);
            break;
        case 4:
            DrawHelper.drawLoading(8321219);
            break;
        case 5:
            valneRen.data.GameData.drawPanel();
            break;
        case 6:
            // GeneralManagerPage flags are set around drawScreen and left with confirmPending2
            // true and dirtyFlag false, whatever they held before.
            if (AttackPanel.commandSent) {
                valneRen.gameHD.GeneralManagerPage.confirmPending2 = false;
                valneRen.gameHD.GeneralManagerPage.dirtyFlag = true;
                valneRen.gameHD.GeneralManagerPage.drawScreen();
                valneRen.gameHD.GeneralManagerPage.dirtyFlag = false;
                valneRen.gameHD.GeneralManagerPage.confirmPending2 = true;
            } else if (bestCount == 0) {
                int px = dShorts[0];
                int py = dShorts[1];
                int pw = dShorts[2];
                int ph = dShorts[3];
                valneRen.gameHD.IndexMath.drawPanel(px, py, pw, ph, 9230);
                px = eShorts[0];
                py = eShorts[1];
                // The frame leaves room for the fValue-wide bar plus 5 px on its right.
                pw = eShorts[2] - fValue - 5;
                ph = eShorts[3];
                GameDialogUi.drawClippedFrame(px, py, pw, ph);
                int ex = eShorts[0] + 5;
                int ey = eShorts[1] + DrawHelper.getTitleHeight(1);
                int ew = eShorts[2];
                int eh = eShorts[3];
                int tfE = DrawHelper.getTitleHeight(1);
                int[] clipEl = BasePaint.getClip();
                int elemW = fValue + 5;
                int loadH = BaseRes.getResHeight(10454, 0);
                TextUtil.clipSpan(fValue, 5, 2, eShorts[0], eShorts[1] + 2, loadH);
                BaseRes.drawPng(10454, eShorts[0] + 2, eShorts[1] + 2, 0);
                // The clip limits the second draw of 10454 to the right half of the elemW area;
                // the saved clip is restored right after so later drawing is not cut.
                BasePaint.setClip(eShorts[0] + elemW / 2, eShorts[1] + 2, elemW / 2, loadH);
                int rx = ResLayout.resWidthOffset(10454, 0, eShorts[0] + elemW, 2);
                int ry = eShorts[1] + 2;
                BaseRes.drawPng(10454, rx, ry, 2);
                BasePaint.setClip(clipEl[0], clipEl[1], clipEl[2], clipEl[3]);
                int lx = valneRen.data.DrawMath.alignRes(10481, 0, elemW, 2, eShorts[0]);
                int ly = eShorts[1];
                TextUtil2.drawTitle(10481, 0, loadH, 2, ly, 2, 3275, lx, 0);
                String hintStrIt = hintText;
                String headerStr = headerText;
                int eIdx = jValue;
                int pad = BasePaint.getFontHeight();
                int eIcon = 0;
                int eImgId = eIdx;
                int eImgW = BaseRes.getResWidth(eImgId, eIcon);
                int eImgH = BaseRes.getResHeight(eImgId, eIcon);
                int imgX = ex + 5;
                int imgY = ey + 10;
                BaseRes.drawPng(eImgId, imgX, imgY, eIcon);
                int txX = imgX + 2;
                int txY = imgY + eImgH + 10;
                BasePaint.setColor(8321219);
                BasePaint.drawString(hintStrIt, txX, txY, 0);
                BasePaint.drawStringRect(headerStr, txX, txY + pad + 8,
                        txX, txY + pad + 8, 300, 200);
                // kShorts and cancelRectB keep width at index 4 and height at index 2.
                short[] sOk = kShorts;
                int okX = sOk[0];
                int okY = sOk[1];
                int okW = sOk[4];
                int okH = sOk[2];
                int okImg = 2546;
                // activeSlot 0 highlights OK, 1 highlights cancel, and -1 neither.
                boolean okHighlight = activeSlot == 0;
                DrawHelper.drawButton(okX, okY, okW, okH, okImg, okHighlight);
                short[] sCancel = cancelRectB;
                int cancelX = sCancel[0];
                int cancelY = sCancel[1];
                int cancelW = sCancel[4];
                int cancelH = sCancel[2];
                int cancelImg = 2547;
                boolean cancelHl = activeSlot == 1;
                DrawHelper.drawButton(cancelX, cancelY, cancelW, cancelH, cancelImg, cancelHl);
                AttackPanel.drawExpeditionPanel2();
            } else if (bestCount == 1) {
                AttackPanel.drawPanel2();
                if (DrawHelper.isLoadingDone()) {
                    DrawHelper.drawLoading(8321219);
                }
            } else if (bestCount == 2) {
                DrawHelper.drawLoading(8321219);
            }
            break;
        case 7:
            break;
        case 8:
            if (BaseUtil.getCurTime() - aTime > 500L) {
                DrawHelper.drawLoading(8321219);
            }
            break;
        case 9:
            valneRen.data.GameData.drawListPanel();
            break;
        case 10:
            if (BaseUtil.getCurTime() - aTime > 500L) {
                DrawHelper.drawLoading(8321219);
            }
            break;
        case 11:
            valneRen.game.ArmyListPage.dirty = false;
            valneRen.game.ArmyListPage.drawPage();
            break;
        case 12:
            valneRen.game.ChatPanel.drawChat();
            break;
        case 13:
            BasePaint.getFontHeight();
            throw null;
        case 14:
            if (bResult == 0) {
                DrawHelper.drawLoading(8321219);
            } else if (bResult == 1) {
                valneRen.gameHD.RolePanel.paint();
            } else if (bResult == 2) {
                DrawHelper.drawLoading(8321219);
            } else if (bResult == 3) {
                AwardPanel.drawPage4();
            }
            break;
        case 15:
            // While no wait is active the battle page is updated instead of drawn over; once a
            // wait result is 0 or more, waitVisible is cleared but the loading indicator still
            // draws this frame.
            if (!DrawHelper.isWaiting()) {
                BattlePage.update();
                break;
            }
            if (DrawHelper.getWaitResult() >= 0) {
                DrawHelper.waitVisible = false;
            }
            DrawHelper.drawLoading(8321219);
            break;
        case 16:
            AttackPanel.draw();
            break;
        case 17:
            break;
        case 18:
            ButtonDrawer.draw();
            break;
        case 20:
            TopListPage.render(false);
            break;
        default:
            break;
        }
    }

    /**
     * Shared static UI state and helpers: tab, strip, menu and list drawing,
     * record loading, resource id mapping and login reset.
     */
    public static int[][] listRects;
    public static short[] mapFrom;
    public static int[][] listItemOffsets;
    public static short[] mapTo;
    public static int[][] listItemWidths;
    public static int[] listSelections;
    public static int listFocus = -1;
    public static long[][] entryIds;
    public static String[][] entryNames2;
    public static short[] discKeys;
    public static String[] discTexts;
    public static short[][] entryValues;
    public static byte[][] entryTypes;
    public static byte[][] entryLevels;
    public static int menuCursor;
    public static String[][] entryTexts;
    public static String[][] entryNotes;
    public static byte[][] entryNewFlags;
    public static int tabCount;
    public static short[] tabScrollX;
    public static String[] resultTexts;
    public static int bonus;
    public static int rank;
    public static long syncTime;
    public static byte[] encKey;
    public static short[][] effectIds;
    public static int syncCount;
    public static int[][] effectValues2;
    public static long expireTime;
    public static int stepCount;
    public static int[][] effectDurations;
    public static int hintIndex;
    public static boolean[] sectionLoaded;
    public static short[] cellIds;
    public static boolean cellVisible;
    public static String promptText = "";
    public static short[] frameIds;
    public static boolean frameVisible;
    public static boolean listActive;
    public static boolean hasEntries;
    public static String loginAccount;
    public static short[][] stripRects;
    public static String loginSession;
    public static short[][][] stripFrames;
    public static int offsetX;
    public static long beginTime;
    public static String[][] groupTexts;
    public static String[] nameTexts;
    public static byte[][] itemStates;
    public static byte[] stripSelections;
    public static short[] stripScrollX;
    public static int[][] itemCounts3;
    public static short[][] stripItemX;
    public static long[][] itemDeadlines;
    public static byte[] stripCellTypes;
    public static int[] orderIds;
    public static int offsetY;
    public static short[] stripWidths;
    public static byte[] menuOrientations;
    public static String[][] menuTexts;
    public static int[] columnValues;
    public static short[] sizeValues;
    public static String serverName;
    public static boolean showing;
    public static int[] scoreValues;
    public static byte[] menuSelections;
    public static short[][] menuRects;
    public static short[][] menuX;
    public static short[][] menuY;
    public static short[] shortIds;
    public static String[] titles;
    public static short[][] arrowStyles = {{4, 1876, 4}, {40, 7792, 4}, {43, -1, 4}, {44, -1, 4}};
    public static boolean mapLoaded = false;

    public static int getStatus(int row, int col) {
        // A negative state means status 0 whatever the counts; otherwise a positive count gives 2
        // for a positive deadline and 3 for a negative one, and every other case gives 1.
        if (itemStates[row][col] < 0) {
            return 0;
        }
        if (itemCounts3[row][col] > 0) {
            long[][] deadlines = itemDeadlines;
            if (deadlines[row][col] > 0L) {
                return 2;
            }
            if (deadlines[row][col] < 0L) {
                return 3;
            }
        }
        return 1;
    }

    public static int getEffectValue(int row, int effectId) {
        int[] values = effectValues2[row];
        // A null row counts as empty; 0 is returned both when the effect is missing and when its
        // value is 0.
        int count = values == null ? 0 : values.length;
        for (int i = 0; i < count; i++) {
            // effectIds and effectValues of a row are parallel arrays indexed together.
            if (effectId == effectIds[row][i]) {
                return values[i];
            }
        }
        return 0;
    }

    public static int getAttrValue(int itemId, int attr) {
        int index = GameData.findItem(itemId);
        if (index >= 0) {
            int slot = GameData.findAttrSlot(index, attr);
            if (slot >= 0) {
                // Returns -1 when either the item or the attribute slot is not found.
                return GameData.attrValues[index][slot];
            }
        }
        return -1;
    }

    /** Reads one record section from the stream; returns the section type. */
    public static int readData(String s) {
        initLazyArrays();
        // the entry tables are the record tables that loadSection fills
        entryIds = dataLongs;
        entryNames2 = dataNames;
        entryValues = dataShorts;
        entryTypes = dataKinds;
        entryLevels = dataBytes;
        entryTexts = dataTexts;
        entryNotes = dataDescriptions;
        entryNewFlags = dataFlags;
        sectionLoaded = dataLoaded;
        byte type = BaseIO.readByte(s);
        // Types 0, 1 and 2 take the plain loadSection path; 3 to 6 carry extra fields around their
        // section.
        if (type != 0 && type != 1 && type != 2) {
            if (type == 3) {
                byte subType = BaseIO.readByte(s);
                currentIndex = subType;
                if (subType == 0) {
                    loadHeader(s);
                    // For subtype 0 the bonus short sits between the header and the section, so
                    // this read order must match the stream exactly.
                    bonus = BaseIO.readShort(s);
                    loadSection(type, s);
                    loadFooter(s);
                } else if (subType == 1) {
                    loadHeader(s);
                    loadSection(type, s);
                    loadFooter(s);
                } else if (subType == 2) {
                    // Subtype 2 carries only bonus and rank, with no header, section or footer.
                    bonus = BaseIO.readShort(s);
                    rank = BaseIO.readShort(s);
                }
                // The list is active for every subtype except 2.
                listActive = currentIndex != 2;
            } else if (type == 4) {
                loadSection(type, s);
                totalCount = BaseIO.readShort(s);
                long[][] ids = entryIds;
                // hasEntries is true only when the type 4 id list exists and is non-empty after
                // loading.
                hasEntries = ids[4] != null && ids[4].length > 0;
            } else if (type == 5) {
                loadSection(type, s);
            } else if (type == 6) {
                loadSection(type, s);
                if (entryIds == null) {
                    initLazyArrays();
                }
                short count = BaseIO.readShort(s);
                long[] newIds = new long[0];
                String[] newNames = new String[0];
                short[] newValues = new short[0];
                byte[] newTypes = new byte[0];
                byte[] newLevels = new byte[0];
                String[] newTexts = new String[0];
                String[] newNotes = new String[0];
                byte[] newFlags = new byte[0];
                // Every entry's seven fields are read even when the entry is skipped, so the
                // stream stays aligned for the next record.
                for (int i = 0; i < count; i++) {
                    long id = BaseIO.readLong(s);
                    String name = BaseIO.readUTF(s);
                    short value = BaseIO.readShort(s);
                    byte kind = BaseIO.readByte(s);
                    byte level = BaseIO.readByte(s);
                    String text = BaseIO.readUTF(s);
                    String note = BaseIO.readUTF(s);
                    // only entries not already known are appended
                    if (BaseMath.isContains(id, entryIds[type]) < 0) {
                        newIds = DrawHelper.appendLongs(newIds, new long[]{id});
                        newNames = DrawHelper.appendStrings(newNames, new String[]{name});
                        newValues = DrawHelper.appendShorts(newValues, new short[]{value});
                        newTypes = DrawHelper.appendBytes(newTypes, new byte[]{kind});
                        newLevels = DrawHelper.appendBytes(newLevels, new byte[]{level});
                        newTexts = DrawHelper.appendStrings(newTexts, new String[]{text});
                        newNotes = DrawHelper.appendStrings(newNotes, new String[]{note});
                        // Entries added by this call are flagged 1 in entryNewFlags.
                        newFlags = DrawHelper.appendBytes(newFlags, new byte[]{1});
                    }
                }
                // The eight entry arrays for a type are parallel and must grow together; appending
                // one without the others would shift every later index.
                long[][] ids = entryIds;
                ids[type] = DrawHelper.appendLongs(ids[type], newIds);
                String[][] names = entryNames2;
                names[type] = DrawHelper.appendStrings(names[type], newNames);
                short[][] values = entryValues;
                values[type] = DrawHelper.appendShorts(values[type], newValues);
                byte[][] types = entryTypes;
                types[type] = DrawHelper.appendBytes(types[type], newTypes);
                byte[][] levels = entryLevels;
                levels[type] = DrawHelper.appendBytes(levels[type], newLevels);
                String[][] texts = entryTexts;
                texts[type] = DrawHelper.appendStrings(texts[type], newTexts);
                String[][] notes = entryNotes;
                notes[type] = DrawHelper.appendStrings(notes[type], newNotes);
                byte[][] flags = entryNewFlags;
                flags[type] = DrawHelper.appendBytes(flags[type], newFlags);
            }
        } else {
            loadSection(type, s);
        }
        // The type byte is used directly as an index, so a value outside sectionLoaded's range
        // throws here.
        sectionLoaded[type] = true;
        return type;
    }

    public static void setMode(byte mode) {
        CityBattleScreen.mode = mode;
    }

    public static int indexOfShortId(short id) {
        short[] ids = shortIds;
        // A null id table behaves as empty and yields -1.
        int count = ids == null ? 0 : ids.length;
        for (int i = 0; i < count; i++) {
            if (shortIds[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Draws a tab bar, either stacked vertically or as a scrolling row. */
    public static void drawTabs(String key) {
        int tab = findTab(key);
        if (tab < 0) {
            return;
        }
        if (enabled[tab]) {
            layoutVerticalTabs(key);
            int count = getTabItemCount(key);
            short[][] frames = slotGrid[tab];
            byte selected = slotSelections[tab];
            short[][] rects = slotCoords;
            short x = rects[tab][0];
            // Items start 5 pixels below the rect top, while bgY restores the original top for the
            // background, e.g. rect y 100 puts items from 105 and the background at 100.
            int y = rects[tab][1] + 5;
            short width = rects[tab][2];
            short height = rects[tab][3];
            int resWidth = BaseRes.getResWidth(DrawHelper.cellResIds[cBytes[tab][0]][0], 0);
            int[] clip = BasePaint.getClip();
            // The background starts right of the tab column, whose width is taken from the first
            // item's cell resource.
            int boxX = x + resWidth;
            int bgX = boxX + 2;
            int bgY = y - 5;
            int bgWidth = width - resWidth;
            BasePaint.setClip(bgX, bgY, bgWidth, height);
            BaseRes.drawPng(7966, bgX, bgY, 0);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            if (enabledFlags[tab]) {
                bgWidth += 4;
                DrawHelper.drawBox(31, boxX - 1, bgY, bgWidth, height);
            } else {
                byte boxStyle = byteBufX[tab];
                // The frame is 4 pixels wider than the clipped background and starts one pixel to
                // its left.
                bgWidth += 4;
                DrawHelper.drawBox(boxStyle, boxX - 1, bgY, bgWidth, height);
            }
            for (int item = 0; item < count; item++) {
                int itemHeight = getTabItemHeight(tab, item);
                if (selected == item) {
                    DrawHelper.drawCell(cBytes[tab][item], x,
                            DrawUtil.offsetX(item, 3, itemHeight * item + y, 2), frames[item][1], 2);
                } else {
                    DrawHelper.drawCell(cBytes[tab][item], x,
                            DrawUtil.offsetX(item, 3, itemHeight * item + y, 2), frames[item][0], 0);
                }
            }
            return;
        }
        layoutHorizontalTabs(key);
        int count = getTabItemCount(key);
        short[][] frames = slotGrid[tab];
        byte selected = slotSelections[tab];
        short scroll = tabScrollX[tab];
        // A negative scroll is treated as 0, so the row never shifts right of its origin.
        if (scroll < 0) {
            scroll = 0;
        }
        short[][] rects = slotCoords;
        short x = rects[tab][0];
        short y = rects[tab][1];
        short width = rects[tab][2];
        short height = rects[tab][3];
        short[][] resIds = DrawHelper.cellResIds;
        BaseRes.getResWidth(resIds[cBytes[tab][0]][0], 0);
        int resHeight = BaseRes.getResHeight(resIds[cBytes[tab][0]][0], 0);
        boolean scrollable = isScrollable(tab);
        short tabWidth = bonusSlots[tab];
        if (scrollable) {
            BaseRes.getResWidth(arrowStyles[0][1], 0);
        }
        if (scrollable) {
            BaseRes.getResWidth(arrowStyles[0][1], 0);
        }
        short fullWidth = bonusSlots[tab];
        short[][] arrows = arrowStyles;
        // Two arrow widths plus 4 pixels are reserved, e.g. a 200-wide bar with 10-pixel arrows
        // leaves 176 for items.
        int visibleWidth = fullWidth - (BaseRes.getResWidth(arrows[0][1], 0) * 2 + 4);
        int visibleX = ResLayout.alignAfter(arrows[0][1], 0, x, 2);
        int[] clip = BasePaint.getClip();
        int bodyY = y + resHeight;
        int bodyHeight = height - resHeight;
        BasePaint.setClip(x, bodyY, width, bodyHeight);
        PaintOps.drawIconBeside(7966, 0, height - 4, 2, bodyY + 1, 7966,
                ResCenter.centerX(7966, 0, width - 4, 2, x + 1), 0);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        DrawHelper.drawBox(byteBufX[tab], x, bodyY, width, bodyHeight + 2);
        int[] itemClip = BasePaint.getClip();
        int clipY = y - 4;
        BasePaint.setClip(visibleX - 2, clipY, visibleWidth + 4, resHeight + 4);
        int fontSize = DrawHelper.getFontSize(cBytes[tab][0]);
        for (int item = 0; item < count; item++) {
            if (selected != item) {
                int itemWidth = getTabItemWidth(tab, item);
                int itemX = offsets[tab][item] - scroll;
                // Only items overlapping the visible span and having frames are drawn; the
                // selected item is skipped here and drawn last.
                if (itemWidth + itemX >= visibleX && itemX < visibleX + visibleWidth && frames[item] != null) {
                    DrawHelper.drawCell(cBytes[tab][item], itemX, y - 1, frames[item][0], 0);
                }
            }
        }
        BasePaint.setClip(itemClip[0], itemClip[1], itemClip[2], itemClip[3]);
        if (hasLeftArrow(tab)) {
            BaseRes.drawPng(arrowStyles[bufferBytes[tab]][1], x - 2, y + 5, 0);
        }
        if (hasRightArrow(tab)) {
            short[][] arrowRes = arrowStyles;
            short arrow = arrowRes[bufferBytes[tab]][1];
            int right = x + bonusSlots[tab];
            BaseRes.drawPng(arrow, ResLayout.resWidthOffset(arrowRes[0][1], 0, right, 2), y + 5, 2);
        }
        // the selected tab is drawn last, raised above the others
        visibleX -= 4;
        // The clip is widened by 4 on each side and made taller so the raised selected tab is not
        // cut off.
        BasePaint.setClip(visibleX, clipY, visibleWidth + 8, resHeight + 10);
        if (frames[selected] != null) {
            DrawHelper.drawCell(cBytes[tab][selected], offsets[tab][selected] - scroll,
                    bodyY - fontSize - 1, frames[selected][1], 2);
        } else {
            DrawHelper.drawLabelCell(offsets[tab][selected] - scroll, bodyY - fontSize - 1,
                    byteBufW[tab], getTabItemWidth(tab, selected), hints[tab][selected], true);
        }
        BasePaint.setClip(itemClip[0], itemClip[1], itemClip[2], itemClip[3]);
    }

    public static byte getItemState(int row, int col) {
        byte[][] states = itemStates;
        if (states == null) {
            return -1;
        }
        return states[row][col];
    }

    public static int getEffectDuration(int row, int effectId) {
        int[] durations = effectDurations[row];
        // A null row counts as empty, and durations are matched to ids by position as in
        // getEffectValue.
        int count = durations == null ? 0 : durations.length;
        for (int i = 0; i < count; i++) {
            if (effectId == effectIds[row][i]) {
                return durations[i];
            }
        }
        return 0;
    }

    public static int getFirstColumnValue(int itemId, int column) {
        int index = GameData.findItem(itemId);
        if (index >= 0) {
            int slot = GameData.findColumnSlot(index, column);
            if (slot >= 0) {
                return GameData.firstColumn[index][slot];
            }
        }
        return -1;
    }

    public static void loadGroupTexts(String s) {
        try {
            short count = BaseIO.readShort(s);
            GameData.groupTypes = new byte[count];
            GameData.groupTexts = new String[count][];
            for (int i = 0; i < count; i++) {
                // The group type is stored as a short in the stream but kept as a byte, so values
                // above 127 wrap.
                GameData.groupTypes[i] = (byte) BaseIO.readShort(s);
                byte textCount = BaseIO.readByte(s);
                GameData.groupTexts[i] = new String[textCount];
                for (int j = 0; j < textCount; j++) {
                    byte kind = BaseIO.readByte(s);
                    // Kinds 0 to 5 each read one UTF string; any other kind reads nothing and
                    // leaves the slot null.
                    if (kind == 0) {
                        GameData.groupTexts[i][j] = BaseIO.readUTF(s);
                    } else if (kind == 1) {
                        GameData.groupTexts[i][j] = BaseIO.readUTF(s);
                    } else if (kind == 2) {
                        GameData.groupTexts[i][j] = BaseIO.readUTF(s);
                    } else if (kind == 3) {
                        GameData.groupTexts[i][j] = BaseIO.readUTF(s);
                    } else if (kind == 4) {
                        GameData.groupTexts[i][j] = BaseIO.readUTF(s);
                    } else if (kind == 5) {
                        GameData.groupTexts[i][j] = BaseIO.readUTF(s);
                    }
                }
            }
        } catch (Exception e) {
            // On failure GameData keeps whatever groups were filled before the error.
            e.printStackTrace();
        }
    }

    public static void setLabel(String label) {
        CityBattleScreen.label = label;
    }

    public static long getElapsedTime() {
        // Measured in the units of BaseUtil.getCurTime from startTime, so startTime must be set
        // first.
        return BaseUtil.getCurTime() - startTime;
    }

    /** Draws a text menu, centred in a column or at fixed positions. */
    public static void drawMenu(String key, boolean focused, boolean redraw) {
        int highlight;
        // Selection highlight is shown only when the menu is focused and HD drawing is on.
        if (focused && DrawHelper.useHd) {
            highlight = 1;
        } else {
            highlight = 0;
        }
        int menu = findKeyIndex(key);
        if (menu < 0) {
            return;
        }
        int count = getItemCount(key);
        if (menuOrientations[menu] == 0) {
            int totalHeight = 0;
            for (int item = 0; item < count; item++) {
                totalHeight += TextDrawer.textHeight(menuTexts[menu][item]);
            }
            short[][] rects = menuRects;
            // Free height is split into count + 1 equal gaps, e.g. height 100 with three 20-pixel
            // lines gives gap 10 and lines at 10, 40 and 70; when the text is taller than the rect
            // the gap is clamped to 0 and text runs past the bottom.
            int gap = (rects[menu][3] - totalHeight) / (count + 1);
            if (gap < 0) {
                gap = 0;
            }
            short x = rects[menu][0];
            int y = rects[menu][1] + gap;
            short width = rects[menu][2];
            for (int item = 0; item < count; item++) {
                TextDrawer.drawLabel((width - TextDrawer.textWidth(menuTexts[menu][item])) / 2 + x, y,
                        menuTexts[menu][item], menuSelections[menu] == item && highlight != 0);
                y += TextDrawer.textHeight(menuTexts[menu][item]) + gap;
            }
        } else {
            for (int item = 0; item < count; item++) {
                short x = menuX[menu][item];
                short y = menuY[menu][item];
                String[][] texts = menuTexts;
                // In fixed-position mode an item is highlighted only when its text also equals
                // defaultLabel.
                TextDrawer.drawLabel(x, y, texts[menu][item],
                        menuSelections[menu] == item && highlight != 0 && defaultLabel.equals(texts[menu][item]));
            }
        }
    }

    public static int getPropValue(int id, int level) {
        int index = AwardPanel.indexOfStep(id);
        if (index >= 0) {
            // level is 1-based; level 0 or one past the table row throws.
            return AwardPanel.gridInts[index][level - 1];
        }
        return -1;
    }

    /** Maps a resource id through the mapping table, loading it on first use. */
    public static short mapResId(short resId) {
        // With mapping disabled every id passes through and the table is never loaded.
        if (GameData.mapEnabled == 0) {
            return resId;
        }
        if (!mapLoaded) {
            BaseIO.openDis("/script/scriptResMapping.sc", "residmapping");
            short count = BaseIO.readShort("residmapping");
            mapFrom = new short[count];
            mapTo = new short[count];
            for (int i = 0; i < count; i++) {
                BaseIO.readShort("residmapping");
                // Each mapping record is a short followed by two ints; the short is skipped and
                // the ints are narrowed to short, so values outside the short range wrap.
                mapFrom[i] = (short) BaseIO.readInt("residmapping");
                mapTo[i] = (short) BaseIO.readInt("residmapping");
            }
            BaseIO.closeDis("residmapping");
            // The flag is set only after the whole table is read; if reading throws, the next call
            // tries to load it again.
            mapLoaded = true;
        }
        int pos = BaseMath.isContains(resId, mapFrom);
        // Ids missing from the table are returned unchanged.
        return pos >= 0 ? mapTo[pos] : resId;
    }

    public static int getSecondColumnValue(int itemId, int column) {
        int index = GameData.findItem(itemId);
        if (index >= 0) {
            int slot = GameData.findColumnSlot(index, column);
            if (slot >= 0) {
                return GameData.secondColumn[index][slot];
            }
        }
        return -1;
    }

    public static void resetLogin() {
        // Stored credentials are cleared before the new login starts.
        loginAccount = "";
        loginSession = "";
        HuaweiAPI.startLogin();
    }

    /** Selects a list item and scrolls the list so that it is visible. */
    public static void selectListItem(String key, int index) {
        int list = indexOfKey(key);
        if (list >= 0) {
            int count = countFilledSlots(key);
            // An out-of-range index is ignored and leaves both selection and scroll unchanged.
            if (index >= 0 && index < count) {
                listSelections[list] = index;
                int itemX = getEntryOffset(key, index);
                int[][] rects = listRects;
                int viewWidth = rects[list][3];
                int scroll = rects[list][4];
                // An item left of the view is scrolled to the left edge, measured from the first
                // item's x.
                if (itemX - scroll < 0) {
                    rects[list][4] = itemX - getEntryOffset(key, 0);
                } else {
                    int[][] widths = listItemWidths;
                    if (widths[list][index] + itemX - scroll > viewWidth) {
                        // An item past the right edge is scrolled so its right edge meets the
                        // view's edge, e.g. x 300, width 50, view 200 gives scroll 150.
                        rects[list][4] = itemX + widths[list][index] - viewWidth;
                    }
                }
            }
        }
    }

    /** Builds the props decryption key once and caches it. */
    public static byte[] getEncryptKey() {
        if (encKey == null) {
            BaseIO.openDis("/script/1590000.k", "propsencryKey");
            byte[] keyData = BaseIO.dis2ByteArray("propsencryKey");
            BaseIO.closeDis("propsencryKey");
            BaseIO.openDis(keyData, "propsencryKeyInsname");
            int length = BaseIO.readInt("propsencryKeyInsname");
            byte[] keyBytes = new byte[length];
            for (int i = 0; i < length; i++) {
                keyBytes[i] = BaseIO.readByte("propsencryKeyInsname");
            }
            BaseIO.closeDis("propsencryKeyInsname");
            BaseIO.openDos("propsencryKeyIDos");
            BaseIO.writeUTF("propsencryKeyIDos", "PROPS_KEY_SEED");
            byte[] seed = BaseIO.dos2DataArray("propsencryKeyIDos");
            BaseIO.closeDos("propsencryKeyIDos");
            // The key is derived from the seed bytes and the length-prefixed block read from the
            // key file; it is built once and cached in encKey.
            encKey = subtractKeyBytes(seed, keyBytes);
        }
        // A null result is replaced by an empty array, so callers never receive null and the key
        // is not rebuilt on later calls.
        if (encKey == null) {
            encKey = new byte[0];
        }
        return encKey;
    }

    /** Draws a scrolling strip of cells over a framed panel. */
    public static void drawStrip(String key) {
        int strip = findStrip(key);
        if (strip < 0) {
            return;
        }
        layoutStrip(key);
        int count = getStripItemCount(key);
        short[][] frames = stripFrames[strip];
        byte selected = stripSelections[strip];
        short scroll = stripScrollX[strip];
        short[][] rects = stripRects;
        short x = rects[strip][0];
        short y = rects[strip][1];
        short width = rects[strip][2];
        short height = rects[strip][3];
        int itemWidth = getStripItemWidth(strip);
        int itemHeight = getStripItemHeight(strip);
        boolean scrollable = isStripScrollable(strip);
        // Scrollable strips reserve 12 pixels on each side for arrows, e.g. width 200 gives 172
        // visible pixels starting at x + 14; otherwise 196 pixels from x + 2.
        int visibleWidth = stripWidths[strip] - 4 - (scrollable ? 24 : 0);
        int visibleX = x + (scrollable ? 12 : 0) + 2;
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
        int innerX = x + 1;
        int bodyY = y + itemHeight;
        int innerY = bodyY + 1;
        int innerWidth = width - 2;
        int bodyHeight = height - itemHeight;
        int innerHeight = bodyHeight - 2;
        BasePaint.setClip(innerX, innerY, innerWidth, innerHeight);
        // The background image is centred inside the panel's inner rect, one pixel in from each
        // border.
        BaseRes.drawPng(7966, (innerWidth - BaseRes.getResWidth(7966, 0)) / 2 + innerX,
                (innerHeight - BaseRes.getResHeight(7966, 0)) / 2 + innerY, 0);
        BasePaint.setClip(x, bodyY, width, bodyHeight);
        DrawHelper.drawFrame(10, x, bodyY, width, bodyHeight);
        BasePaint.setClip(visibleX, y - 4, visibleWidth, itemHeight + 4);
        for (int item = 0; item < count; item++) {
            if (selected != item) {
                int itemX = stripItemX[strip][item] - scroll;
                if (itemX + itemWidth >= visibleX && itemX < visibleX + visibleWidth && frames[item] != null) {
                    drawStripCell(stripCellTypes[strip], itemX, y - 1, frames[item][0], false);
                }
            }
        }
        // The selected cell is drawn after the others with a taller clip so it sits above them; if
        // its frames are null it is not drawn.
        BasePaint.setClip(visibleX, y - 2, visibleWidth, itemHeight + 10);
        if (frames[selected] != null) {
            drawStripCell(stripCellTypes[strip], stripItemX[strip][selected] - scroll, y - 1, frames[selected][1], true);
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    public static int getBonusValue(int id, int level) {
        int index = AwardPanel.indexOfStep(id);
        if (index >= 0) {
            // level is 1-based, as in getPropValue.
            return AwardPanel.scoreTable[index][level - 1];
        }
        return -1;
    }

    public static String getDisc(int id) {
        int index = indexOfDisc(id);
        if (index >= 0) {
            return discTexts[index];
        }
        // Unknown ids give an empty string rather than null.
        return "";
    }

    public static int getThirdColumnValue(int itemId, int column) {
        int index = GameData.findItem(itemId);
        if (index >= 0) {
            int slot = GameData.findColumnSlot(index, column);
            if (slot >= 0) {
                return GameData.thirdColumn[index][slot];
            }
        }
        return -1;
    }

    public static int rendMode;

    public static short[] updateScene;

    public static short[] awardButtonRect;

    public static int currentButtonId;

    public static int awardPressState;

    public static int[] awardItemTypes;

    public static int[] awardItemValues;

    public static String serverUrl;

    public static long lastPressTime;

    public static int[] awardItemExtra;

    public static int[] awardItemFlags;

    public static String[] awardItemNames;

    public static short[] dataRects;

    public static short[] blockedIds;

    public static short[] borderRects;

    public static short[] tabRects;

    public static long updateTimer;

    public static int drumIndex;

    public static short[] titleRects;

    public static short[] scrollRects;

    public static byte clickMode;

    public static int[] clipSizes;

    public static int clickedRegionId;

    public static String[] labels3;

    public static short[] pageRects;

    public static String[] labels4;

    public static int syncCounter;

    public static String[][] commandItems;

    public static int[] dayValues;

    public static short[][] itemXCoords;

    public static short[][] itemYCoords;

    public static int cityLevelIndex;

    public static short[][] initRects = {{4, 1876, 4}, {40, 7792, 4}, {43, -1, 4}, {44, -1, 4}};

    /**
     * Returns 0 when added, 1 when every slot is taken, and 2 when the key is already present. A
     * flags2 value of 1 marks a group whose items use their own stored coordinates.
     */
    public static int addCommand(String key) {
        if (commandBuffer == null)
            allocPageTables();
        if (findKeyIndex(key) >= 0)
            return 2;
        for (int i = 0; i < commandBuffer.length; i++) {
            if (commandBuffer[i] == null) {
                flags2[i] = 1;
                commandBuffer[i] = key;
                return 0;
            }
        }
        BaseUtil.println("添加指令组缓冲区溢出！");
        return 1;
    }

    public static void updateScrollOffset(String key, int newOffset) {
        int listIndex = indexOfKey(key);
        if (listIndex >= 0) {
            int itemCount = countFilledSlots(key);
            // An offset outside 0 to the filled-slot count minus 1 is ignored, and the selection
            // and scroll stay as they were.
            if (newOffset >= 0 && newOffset < itemCount) {
                cacheCounts[listIndex] = newOffset;
                int startOffset = getEntryOffset(key, newOffset);
                int width = cacheArgs[listIndex][3];
                int scrollOffset = cacheArgs[listIndex][4];
                int itemX = cacheExtra[listIndex][newOffset];
                // An item starting left of the visible window that fits in the width scrolls the
                // list so it lines up relative to the first entry. Otherwise, an item ending past
                // the right edge scrolls just far enough to show its end.
                if (startOffset - scrollOffset < 0 && itemX < width) {
                    cacheArgs[listIndex][4] = startOffset - getEntryOffset(key, 0);
                } else {
                    int endOffset = startOffset + itemX;
                    if (endOffset - scrollOffset > width)
                        cacheArgs[listIndex][4] = endOffset - width;
                }
            }
        }
    }

    public static String getGameKey() {
        String str = GameData.getConfig("gameKey");
        // A missing or empty config value falls back to the fixed default key.
        if (str == null || str.equals(""))
            str = "diwang.sanguo";
        return str;
    }

    public static void drawAwardPanel() {
        GameDialogUi.drawMessageFrameIcon((short)8315);
        int innerX = awardPanelBounds[0] + 5;
        int innerY = awardPanelBounds[1] + 5;
        int innerW = awardPanelBounds[2] - 10;
        int innerH = awardPanelBounds[3] - 10;
        short[] fontMetrics = ButtonDrawer.getRect("awardProbabilityPanelName");
        int lineHeight = fontMetrics[5];
        int[] savedClip = BasePaint.getClip();
        BasePaint.setClip(innerX, innerY, innerW, innerH);
        BasePaint.setColor(GameDialogUi.colors[1]);
        BasePaint.drawStringRect(awardTitleText, innerX, innerY - lineHeight, innerX, innerY, innerW, innerH);
        int topPanelBottom = updateScene[1] + updateScene[3] - lineHeight;
        BasePaint.drawStringRect(awardNoticeText, innerX, topPanelBottom, innerX, innerY, innerW, innerH);
        int gap = 7;
        DrawHelper.drawFrame(7, updateScene[0], updateScene[1] - lineHeight, updateScene[2], updateScene[3]);
        int itemCount = (awardItemTypes == null) ? 0 : awardItemTypes.length;
        drumLayoutGrid = new short[1][][];
        allocShortRows(0, itemCount);
        int slotX = updateScene[0] + 15;
        int slotY = updateScene[1] + 10 - lineHeight;
        // Slots are 55 wide and about 60 with spacing. Above one per row, one slot is dropped and
        // the leftover width is shared as equal gaps, e.g. width 400 gives 370 / 60 = 6, then 5
        // per row and gap (400 - 275) / 6 = 20.
        int perRow = (updateScene[2] - 30) / 60;
        if (perRow > 1) {
            perRow--;
            gap = (updateScene[2] - perRow * 55) / (perRow + 1);
        }
        initGrids(1, itemCount);
        int slotIdx = 0;
        for (int i = 0; i < itemCount; i++) {
            if (i % perRow == 0) {
                slotX = updateScene[0] + gap;
                if (i > 0) {
                    slotY += 80;
                }
            }
            int itemType = awardItemTypes[i];
            int itemValue = awardItemValues[i];
            int probPermil = awardItemExtra[i];
            int[] imageInfo = GameData.getIconInfo(itemType, itemValue, slotX, slotY);
            // split the six-digit probability into two integer digits and four fraction digits
            int tensThousand = probPermil / 100000;
            int thousand = (probPermil % 100000) / 10000;
            int hundreds = (probPermil % 10000) / 1000;
            int tens = (probPermil % 1000) / 100;
            int ones = (probPermil % 100) / 10;
            int tenths = probPermil % 10;
            int[] headDigits = new int[] { tensThousand, thousand };
            int[] tailDigits = new int[] { hundreds, tens, ones, tenths };
            int lastNonZero = -1;
            for (int j = tailDigits.length - 1; j >= 0; j--) {
                if (tailDigits[j] > 0) {
                    lastNonZero = j;
                    break;
                }
            }
            if (lastNonZero < 0)
                lastNonZero = 0;
            int[] tail = new int[lastNonZero + 1];
            for (int k = 0; k < tail.length; k++)
                tail[k] = tailDigits[k];
            String probStr = "";
            for (int n = 0; n < headDigits.length; n++) {
                if (headDigits[n] > 0)
                    probStr = probStr + headDigits[n];
            }
            for (int n = 0; n < tail.length; n++) {
                probStr = probStr + tail[n];
                // The dot goes after the first tail digit, and only when more tail digits follow,
                // so a one-digit tail never ends in a bare ".".
                if (n == 0 && n != tail.length - 1)
                    probStr = probStr + ".";
            }
            probStr = probStr + "%";
            int textX = AlignUtil.alignString(probStr, 55, 2, slotX);
            BasePaint.setColor(GameDialogUi.colors[1]);
            BasePaint.drawString(probStr, textX, slotY + 50 + 1, 0);
            // Types from -1000 down to -99999 inclusive take the equipment branch; every other
            // type is drawn as a plain item.
            if (itemType > -1000 || itemType < -99999) {
                drawAwardCell(0, slotIdx, imageInfo, itemValue, slotX, slotY);
            } else {
                String exInfo = "";
                String exInfo2 = "";
                if (awardItemFlags != null) {
                    int equipFlag = awardItemFlags[i];
                    exInfo = "+" + equipFlag;
                    // The equipment id is the magnitude minus 1000, so type -1005 gives id 5.
                    short equipId = (short)(BaseMath.abs(itemType) - 1000);
                    String props = UnitTable.getLevelText(equipId, itemValue, equipFlag);
                    props = props + UnitTable.describeValue(equipId, itemValue, equipFlag) + "\n";
                    props = props + awardItemNames[i];
                    exInfo2 = props;
                }
                drawAwardCellWithText(0, slotIdx, imageInfo, itemValue, slotX, slotY, exInfo, exInfo2);
            }
            slotX += gap + 55;
            slotIdx++;
        }
        // Restores the clip saved before drawing, so the button and detail below are not cut to
        // the panel's inner area.
        BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
        DrawHelper.drawButton(awardButtonRect[0], awardButtonRect[1], 40, awardButtonRect[2], 2547, (awardPressState == 0));
        drawDetail();
    }

    public static int getTableValue(int id, int index) {
        int row = AwardPanel.indexOfStep(id);
        // index is 1-based: index 1 reads column 0. An id with no row gives -1.
        if (row >= 0)
            return AwardPanel.counterTable[row][index - 1];
        return -1;
    }

    public static String getItemText(int itemType, long itemId) {
        int idx = indexOfItem(itemType, itemId);
        if (idx >= 0)
            return dataNames[itemType][idx];
        return "";
    }

    public static int getDataValue(int key, int column) {
        int cityTypeIndex = GameData.indexOfType(key);
        if (cityTypeIndex >= 0) {
            int colNo = GameData.indexOfColumn(cityTypeIndex, column);
            // Returns -1 when either the type or the column is not found.
            if (colNo >= 0)
                return GameData.values[cityTypeIndex][colNo];
        }
        return -1;
    }

    public static int addMenuCommand(String key, int row, int col, int width, int height) {
        if (commandBuffer == null)
            allocPageTables();
        if (findKeyIndex(key) >= 0)
            return 2;
        for (int i = 0; i < commandBuffer.length; i++) {
            if (commandBuffer[i] == null) {
                // A flags2 value of 0 marks a menu. drawItemText stacks its items vertically
                // inside the rectangle stored here.
                flags2[i] = 0;
                commandBuffer[i] = key;
                menuRects[i] = new short[4];
                menuRects[i][0] = (short) row;
                menuRects[i][1] = (short) col;
                menuRects[i][2] = (short) width;
                menuRects[i][3] = (short) height;
                return 0;
            }
        }
        BaseUtil.println("添加指令菜单缓冲区溢出！");
        return 1;
    }

    public static void setServerUrl(String addr) {
        // The path is appended as given, so addr must not end with a slash, or the URL gets a
        // double slash.
        serverUrl = addr + "/kingWapServer/HttpClient";
    }

    public static boolean isBlocked(short typeId) {
        int len = blockedIds == null ? 0 : blockedIds.length;
        for (int i = 0; i < len; i++) {
            if (typeId == blockedIds[i])
                return true;
        }
        return false;
    }

    public static void drawItemText(String key, String str, boolean bFrame, boolean bWord) {
        int index = findKeyIndex(key);
        if (index < 0)
            return;
        int itemCount = getItemCount(key);
        if (flags2[index] == 0) {
            int h = 0;
            for (int i = 0; i < itemCount; i++)
                h += ButtonDrawer.getTextHeight(commandItems[index][i]);
            // Spreads the spare height evenly around the items, keeping a 5-pixel margin top and
            // bottom. For example, height 200 with three items 20 high gives (200 - 60 - 10) / 4 =
            // 32, so the first item sits at top + 37.
            int tInterval = (menuRects[index][3] - h - 10) / (itemCount + 1);
            int tx = menuRects[index][0];
            int ty = menuRects[index][1] + tInterval + 5;
            int tWidth = menuRects[index][2];
            for (int j = 0; j < itemCount; j++) {
                if (commandItems[index][j].equals(str)) {
                    // Centres the matching item horizontally within the menu width.
                    tx = (tWidth - ButtonDrawer.getTextWidth(commandItems[index][j])) / 2 + tx;
                    ButtonDrawer.drawButton(tx, ty, commandItems[index][j], bFrame);
                    break;
                }
                ty = ty + ButtonDrawer.getTextHeight(commandItems[index][j]) + tInterval;
            }
        } else {
            for (int j = 0; j < itemCount; j++) {
                if (commandItems[index][j].equals(str)) {
                    ButtonDrawer.drawButton(itemXCoords[index][j], itemYCoords[index][j], commandItems[index][j], bFrame);
                    break;
                }
            }
        }
    }

    public static int countActiveLevels(int row) {
        int count = 0;
        // A row that was never filled counts as zero. Only entries above zero are counted.
        if (counters2[row] == null)
            return 0;
        for (int j = 0; j < counters2[row].length; j++) {
            if (counters2[row][j] > 0)
                count++;
        }
        return count;
    }

    public static String getLabel(int index) {
        return labels[index];
    }

    public static int countAvailableItems(int digStep) {
        int k = 0;
        for (int i = 0; i < AwardPanel.keyList.length; i++) {
            // Negative keys are skipped. For listed keys, every cell not equal to 2 is counted.
            if (AwardPanel.keyList[i] < 0L)
                continue;
            boolean findStep = false;
            for (int j = 0; j < idTable[digStep].length; j++) {
                if (idTable[digStep][j] == AwardPanel.keyList[i]) {
                    findStep = true;
                    break;
                }
            }
            if (findStep) {
                byte[] col = AwardPanel.byteGrid4[i];
                if (col != null) {
                    for (int n = 0; n < col.length; n++) {
                        if (col[n] != 2)
                            k++;
                    }
                }
            }
        }
        return k;
    }

    public static int addList(String key, short[] vRects) {
        // All six per-list tables are allocated together with 50 slots on first use, so a later
        // lookup by slot index is valid for any of them.
        if (entryTags == null) {
            entryTags = new String[50];
            attrTable = new int[50][];
            boardRects = new int[50][];
            cellCoords = new int[50][];
            itemIndices = new int[50];
            flagBytes = new byte[50];
            // handleListInput reads each list's layout (0 one entry a row, 1 two) as boardFlags
            boardFlags = flagBytes;
            // and the login page's settings list sets its two-a-row layout as listFlags
            listFlags = flagBytes;
        }
        int i;
        // The duplicate check runs over every slot before any free slot is taken, so a key can
        // never occupy two slots.
        for (i = 0; i < entryTags.length; i++) {
            if (entryTags[i] != null && 
                    entryTags[i].equals(key))
                return 2;
        }
        for (i = 0; i < entryTags.length; i++) {
            if (entryTags[i] == null) {
                flagBytes[i] = 0;
                entryTags[i] = key;
                // a new list starts with no tap under way: a tap candidate left by a list that is
                // gone (handleListInput's selectedIndex) would count as a touch of this one
                selectedIndex = -1;
                dragLastY = -1;
                attrTable[i] = new int[6];
                for (int j = 0; j < vRects.length; j++)
                    attrTable[i][j] = vRects[j];
                boardRects[i] = new int[4];
                // The board starts at the list's left edge plus its width, shares its top, and
                // takes attrTable[i][3] as its width. The short casts truncate values outside the
                // short range.
                boardRects[i][0] = (short)(attrTable[i][0] + attrTable[i][2]);
                boardRects[i][1] = (short)attrTable[i][1];
                boardRects[i][2] = attrTable[i][3];
                boardRects[i][3] = 0;
                return 0;
            }
        }
        BaseUtil.println("添加列表缓冲区溢出！");
        return 1;
    }

    public static void setCurrentPage(int pageIndex) {
        // Clamps the target to 0 through the last page. With an empty cityTypes the upper bound is
        // -1, and the lower clamp then lifts it to 0.
        int maxIndex = cityTypes.length - 1;
        if (pageIndex >= maxIndex)
            pageIndex = maxIndex;
        if (pageIndex < 0)
            pageIndex = 0;
        if (currentPage == pageIndex)
            return;
        cityHitTime = BaseUtil.getCurTime();
        int page = currentPage;
        if (page < pageIndex) {
            // cellCache lists every page passed, both ends included, in travel order: going from 1
            // to 4 gives {1, 2, 3, 4}, and from 4 to 1 gives {4, 3, 2, 1}.
            cellCache = new int[pageIndex - page + 1];
            for (int j = 0; j < cellCache.length; j++) {
                cellCache[j] = page;
                page++;
            }
            rendMode = 1;
            // The slide sprite always moves one page toward the target, however far the target is.
            faceBetweenNodes(currentPage, currentPage + 1);
        } else {
            cellCache = new int[page - pageIndex + 1];
            for (int j = 0; j < cellCache.length; j++) {
                cellCache[j] = page;
                page--;
            }
            rendMode = 1;
            faceBetweenNodes(currentPage, currentPage - 1);
        }
        // the walk (updateScene) starts at its first segment under this name
        pageStep = rendMode;
        updateDragState();
    }

    /**
     * Subtracts the key from data byte by byte, repeating the key from its start when it runs out.
     * The result has data's length and wraps modulo 256. A null key returns null and leaves data
     * untouched.
     */
    public static byte[] subtractKeyBytes(byte[] key, byte[] data) {
        if (key != null) {
            byte[] tmpData = new byte[data.length];
            int kp = 0;
            for (int i = 0; i < tmpData.length; i++) {
                if (kp == key.length)
                    kp = 0;
                if (data[i] >= key[kp]) {
                    tmpData[i] = (byte)(data[i] - key[kp]);
                } else {
                    tmpData[i] = (byte)(data[i] + 256 - key[kp]);
                }
                kp++;
            }
            return tmpData;
        }
        return null;
    }
    public static int clipX;
    public static int clipY;
    public static int[] valueTable;
    public static int clipWidth;
    public static int clipHeight;
    public static byte flagByte;
    public static int totalHeight;
    public static int[][] rowRects;
    public static short[][][] iconGrids;
    public static boolean[] collapsedFlags;
    public static int[][] altBoxes;
    public static int[] itemTypes;
    public static String[] rowLabels;
    public static short[] attackLevels;
    public static long[] activeKeys;
    public static short[] heightsB;
    public static byte[] byteFlagsB;
    public static short[] bottomIconRects;
    public static short[] rowIcons2;
    public static short[] iconRect2;
    public static short[] extraIcons;
    public static int topStrip;
    public static int bottomStrip;
    public static int[] extraValues;

    public static void drawPanel() {
        int fontHeight = GameDialogUi.fontHeight;
        DrawHelper.drawFrame(5, clipX, clipY, clipWidth, clipHeight);
        BaseRes.drawPng(12648, iconRect3[0], iconRect3[1], 0);
        DrawHelper.drawFrame(5, buttonBarRect[0], buttonBarRect[1], buttonBarRect[2], buttonBarRect[3]);
        DrawHelper.drawFrame(5, infoRect[0], infoRect[1], infoRect[2], infoRect[3]);
        int rowCount = slotRects.length;
        int slotWidth = BaseRes.getResWidth(6298, 0);
        int slotHeight = BaseRes.getResHeight(6298, 0);
        short[] stateIcons = {12658, 12657};
        int stateWidth = BaseRes.getResWidth(stateIcons[0], 0);
        int stateHeight = BaseRes.getResHeight(stateIcons[0], 0);
        int lockWidth = BaseRes.getResWidth(12650, 0);
        int lockHeight = BaseRes.getResHeight(12650, 0);
        // horizontal scroll offset of the row list
        short scroll = ButtonDrawer.findLayout("commanderMansionHorizonInfoPanel")[4];
        // The caller's clip is saved and narrowed to the body, so rows scrolled past its edges are
        // cut off. It is restored before the header is drawn, which does not scroll.
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(infoRect[0], infoRect[1], infoRect[2], infoRect[3]);

        for (int row = 0; row < rowCount; row++) {
            int rowWidth = slotRects[row][2];
            int rowHeight = slotRects[row][3];
            // Only the row list moves with the scroll. Cell rects are shifted by the same offset
            // below.
            int rowX = slotRects[row][0] - scroll;
            BaseRes.drawPng(12649, rowX, slotRects[row][1], 0);
            int slotX = (rowWidth - slotWidth) / 2 + rowX;
            DrawMath.drawCentered(rowHeight, slotHeight, 2, slotRects[row][1], 6298, slotX, 0);
            short stateIcon = stateIcons[0];
            if (byteFlagsB[row] == 1) {
                stateIcon = stateIcons[1];
            }

            BaseRes.drawPng(stateIcon, Align.center(rowWidth, stateWidth, 2, rowX),
                    slotRects[row][1] + rowHeight - stateHeight - 10, 0);

            for (int cell = 0; cell < 2; cell++) {
                int cellX = slotArrowRects[row][cell][0] - scroll;
                int cellY = slotArrowRects[row][cell][1];
                if (cell == 0) {
                    long commanderId = getCostLong[row];
                    String label = localize(3177, "di_挂帅", (String[][]) null);
                    int frameHeight = BaseRes.getResHeight(12651, 0);
                    int frameWidth = BaseRes.getResWidth(12651, 0);
                    int iconX;
                    int color;
                    int iconHeight;
                    int iconWidth;
                    short icon;
                    int count;
                    int iconY;
                    // A positive commander id marks a filled slot. Otherwise the empty frame is
                    // used as the icon, so the placeholder label still draws.
                    if (commanderId > 0L) {
                        BasePaint.setFont(-1, GameDialogUi.marginSmall);
                        icon = rowIcons[row];
                        iconHeight = BaseRes.getResHeight(icon, 0);
                        iconWidth = BaseRes.getResWidth(icon, 0);
                        int level = rowLevels[row];
                        // The level picks one of five colours, so rowLevels must hold 0 to 4 or
                        // this throws.
                        color = new int[]{13879753, 12765440, 13244697, 10692264, 16737792}[level];
                        label = rowLabels[row];
                        iconX = DrawMath.alignRes(icon, 0, BaseRes.getResWidth(12651, 0), 2, cellX);
                        iconY = (frameHeight - BaseRes.getResHeight(icon, 0)) / 2 + cellY;
                        count = itemCounts[row];
                    } else {
                        // empty slot
                        BasePaint.setFont(-1, GameDialogUi.marginSmall - 5);
                        color = 13879753;
                        iconX = cellX;
                        iconY = cellY;
                        count = 0;
                        icon = 12651;
                        iconWidth = 0;
                        iconHeight = 0;
                    }

                    BasePaint.setColor(color);
                    if (icon > 0) {
                        BaseRes.drawPng(icon, iconX, iconY, 0);
                        BasePaint.drawString(label,
                                (frameWidth - BasePaint.getStringWidth(label)) / 2 + cellX,
                                cellY + frameHeight - 5, 0);
                        if (count > 0) {
                            // The first call, with the last argument false, is used only for the
                            // number's width. That lets the count sit flush with the icon's
                            // bottom-right corner.
                            int numberX = iconWidth + iconX - DrawHelper.drawNumber(6, itemCounts[row], -1, 0, 0,
                                    false);
                            int numberY = iconHeight + iconY - DrawHelper.numberHeight(6);
                            DrawHelper.drawNumber(6, itemCounts[row], -1, numberX, numberY, true);
                        }

                        if (itemTypes[row] == 6 || itemTypes[row] == 6 ||
                                itemTypes[row] == 1 ||
                                itemTypes[row] == 2 ||
                                itemTypes[row] == 8) {
                            TextUtil2.drawPngAt(BaseRes.getResHeight(8220, 0), 2, iconY, 8220,
                                    LayoutMath.anchorResX(8220, 0, 2, iconX), 0);
                        }
                    }

                    BasePaint.resetDefaultFont();
                } else {
                    String label = localize(3178, "di_配置战法", (String[][]) null);
                    short icon;
                    short starCount;
                    short litStars;
                    // A negative attack level marks an unset tactic. The row >= 0 test always
                    // holds inside this loop.
                    if ((row >= 0 ? attackLevels[row] : -1L) >= 0L) {
                        BasePaint.setFont(-1, GameDialogUi.marginSmall);
                        icon = heightsB[row];
                        label = labelNames[row];
                        starCount = borderRects[row];
                        litStars = rowRects2[row];
                        // A tactic with no icon of its own falls back to a default image.
                        if (icon < 0) {
                            icon = 12396;
                        }
                    } else {
                        BasePaint.setFont(-1, GameDialogUi.marginSmall - 2);
                        starCount = 0;
                        litStars = 0;
                        icon = 12651;
                    }

                    BasePaint.setColor(16777215);
                    if (icon > 0) {
                        int frameWidth = BaseRes.getResWidth(12651, 0);
                        int frameHeight = BaseRes.getResHeight(12651, 0);
                        int iconX = DrawMath.alignRes(icon, 0, frameWidth, 2, cellX);
                        int iconY = (frameHeight - BaseRes.getResHeight(icon, 0)) / 2 + cellY;
                        BaseRes.drawPng(icon, iconX, iconY, 0);
                        BasePaint.drawString(label,
                                AlignUtil.alignString(label, frameWidth, 2, cellX),
                                frameHeight + cellY, 0);
                        if (starCount > 0) {
                            int starWidth = BaseRes.getResWidth(931, 0);
                            int starHeight = BaseRes.getResHeight(931, 0);
                            // The star row is centred on the frame and sits just above the cell.
                            // The first litStars stars use the filled image and the rest use the
                            // empty one, e.g. 3 of 5 lit.
                            int starX = GameUtil.rowStartX(starCount, starWidth, frameWidth, 2, cellX);
                            int starY = cellY - starHeight + 5;

                            for (int star = 0; star < starCount; star++) {
                                BaseRes.drawPng(star < litStars ? 930 : 931, starX, starY, 0);
                                starX += starWidth;
                            }
                        }

                        if (iconRect[row] > 0) {
                            int numberWidth = DrawHelper.drawNumber(6, iconRect[row], -1, 0, 0, false);
                            int numberX = BaseRes.getResWidth(icon, 0) + iconX - numberWidth;
                            int numberY = BaseRes.getResHeight(icon, 0) + iconY - DrawHelper.numberHeight(6);
                            DrawHelper.drawNumber(6, iconRect[row], -1, numberX, numberY, true);
                        }
                    }

                    BasePaint.resetDefaultFont();
                }
            }

            // Collapsed rows are drawn over last, so the dim layer and the centred lock cover both
            // cells.
            if (collapsedFlags[row]) {
                BasePaint.fillAlphaRect(0, 50, rowX, slotRects[row][1], rowWidth, rowHeight);
                int lockX = Align.center(rowWidth, lockWidth, 2, rowX);
                DrawMath.drawCentered(rowHeight, lockHeight, 2, slotRects[row][1], 12650, lockX, 0);
            }
        }

        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        int headerX = buttonBarRect[0];
        int headerY = buttonBarRect[1];
        int headerHeight = buttonBarRect[3];
        int iconWidth = BaseRes.getResWidth(12654, 0);
        int iconHeight = BaseRes.getResHeight(12654, 0);
        // The header is laid out left to right: icon, title, value text, a 10px gap, then the add
        // button. Each x depends on the measured text widths.
        int x = headerX + 10;
        int iconY = Align.center(headerHeight, iconHeight, 2, headerY);
        int textY = Align.center(headerHeight, fontHeight, 2, headerY);
        String title = DrawCalls.buildText(3176, "di_谋略值", (String[][]) null, new StringBuilder(),
                "：");
        int titleWidth = BasePaint.getStringWidth(title);
        // The value shows as current over total, e.g. "120/300" with the default total.
        String valueText = GameUtil.joinNumbers(strategyValue, "/", battleTotalTime);
        int valueWidth = BasePaint.getStringWidth(valueText);
        BaseRes.drawPng(12654, x, iconY, 0);
        BasePaint.setColor(13879753);
        x += iconWidth;
        BasePaint.drawString(title, x, textY, 0);
        x += titleWidth;
        BasePaint.drawString(valueText, x, textY, 0);
        int addWidth = BaseRes.getResWidth(10246, 0);
        int addHeight = BaseRes.getResHeight(10246, 0);
        x += valueWidth + 10;
        int addY = Align.center(headerHeight, addHeight, 2, headerY);
        // touchTarget 2 shows the pressed add image, 1 the pressed first button, and 8 the active
        // toggle.
        BaseRes.drawPng(touchTarget == 2 ? 10247 : 10246, x, addY, 0);
        // The add button's rect is rebuilt on every draw because its x follows the text widths.
        detailButton = new int[]{x, addY, addWidth, addHeight};
        DrawHelper.drawButton(8, confirmButtonRect2[0], confirmButtonRect2[1], 12672, touchTarget == 1 ? 2 : 0);
        if (dirty) {
            int badgeWidth = BaseRes.getResWidth(10691, 0);
            int badgeHeight = BaseRes.getResHeight(10691, 0);
            // The badge is centred about 70px into the first button, nudged 5px left and 5px down.
            BaseRes.drawPng(10691, confirmButtonRect2[0] + 70 - badgeWidth / 2 - 5,
                    confirmButtonRect2[1] - badgeHeight / 2 + 5, 0);
        }

        DrawHelper.drawToggleButton(secondButtonRect[0], secondButtonRect[1], 49, secondButtonRect[2], 12737,
                touchTarget == 8);
    }

    public static String combinedText() {
        return DataStore.textHead() + DataStore.textTail();
    }

    public static int tailValue() {
        long[] keys = activeKeys;
        int count;
        if (keys == null) {
            count = 0;
        } else {
            count = keys.length;
        }

        // The value for the current key count is stored three places back. Five keys read
        // valueTable[2]. Fewer than three keys, null keys, or an index past the table all give 0.
        if (count >= 3) {
            int index = count - 3;
            if (index >= 0 && index < valueTable.length) {
                return valueTable[index];
            }
        }

        return 0;
    }

    public static int levelOf(int id) {
        int i = indexOfShort(id);
        // Gives -1 when the id is not found, so callers must test for it before using it as a
        // level.
        return i >= 0 ? levelBytes2[i] : -1;
    }

    /**
     * Returns 0 when added, 2 when the key is already present, and 1 when all 50 slots are taken.
     * The parallel arrays are created together on first use and always share one index.
     */
    public static int addCacheEntry(String key, short[] coords) {
        if (cacheKeys == null) {
            cacheKeys = new String[50];
            cacheArgs = new int[50][];
            altBoxes = new int[50][];
            cacheExtra = new int[50][];
            cacheCounts = new int[50];
            cacheDirty = new boolean[50];
            // clearEntry frees a slot's area and alt box under these names.
            cacheBoard = cacheArgs;
            cacheAlt = altBoxes;
            // handleItemListInput reads each list's scroll bar box (x, y, height, style) as
            // itemBarRects: the alt box beside the entry
            itemBarRects = altBoxes;
        }

        // already present
        for (int i = 0; i < cacheKeys.length; i++) {
            if (cacheKeys[i] != null && cacheKeys[i].equals(key)) {
                return 2;
            }
        }

        // Slots are filled first-free, so a cleared slot in the middle is reused before later
        // ones.
        for (int slot = 0; slot < cacheKeys.length; slot++) {
            if (cacheKeys[slot] == null) {
                cacheKeys[slot] = key;
                cacheArgs[slot] = new int[6];

                // cacheArgs holds six ints, so coords longer than six throw, and shorter coords
                // leave the rest at zero.
                for (int j = 0; j < coords.length; j++) {
                    cacheArgs[slot][j] = coords[j];
                }

                cacheDirty[slot] = false;
                int[] box = new int[4];
                // The alt box starts at the right edge of the entry, truncated to short: coords
                // {100, 20, 40, 30} give box {140, 20, 30, 0}.
                box[0] = (short)(cacheArgs[slot][0] + cacheArgs[slot][2]);
                box[1] = (short)cacheArgs[slot][1];
                box[2] = cacheArgs[slot][3];
                box[3] = 0;
                altBoxes[slot] = box;
                // Any successful add resets cacheStamp,
                cacheStamp = 0;
                // to "no last y" (-1, handleItemListInput's mark): 0 would be read as a y at the screen's top,
                // and a quick first tap on the new list would fling it
                cacheStamp = -1;
                return 0;
            }
        }

        BaseUtil.println("添加列表缓冲区溢出！");
        return 1;
    }

    public static void setSlotPosition(String slotBytes, String shortString, int positionIndex,
                                       int positionValue) {
        int index = findKeyIndex(slotBytes);
        // Positions are only updated for entries whose flag is 1. Otherwise, or when the key is
        // unknown, the call does nothing.
        if (index >= 0 && flags2[index] == 1) {
            for (int i = 0; commandItems[index] != null && i < commandItems[index].length; i++) {
                // Only the first matching name is updated. Both values are truncated to short.
                if (commandItems[index][i] != null && shortString.equals(commandItems[index][i])) {
                    itemXCoords[index][i] = (short)positionIndex;
                    itemYCoords[index][i] = (short)positionValue;
                    return;
                }
            }
            // a name the group does not hold yet is added at that position (the pages lay out
            // new groups through this call)
            addEntryWithValues(slotBytes, shortString, positionIndex, positionValue);
        }
    }

    public static void sendAddSpRequest(int idx, byte count) {
        BaseIO.openDos("REQ_SHUAIFU_ADD_SP");
        // The payload layout is fixed by write order: a 4-byte int index followed by one count
        // byte.
        BaseIO.writeInt("REQ_SHUAIFU_ADD_SP", idx);
        BaseIO.writeByte("REQ_SHUAIFU_ADD_SP", count);
        // The bytes are taken before the stream is closed.
        byte[] data = BaseIO.dos2DataArray("REQ_SHUAIFU_ADD_SP");
        BaseIO.closeDos("REQ_SHUAIFU_ADD_SP");
        registerPending((short)25607, data);
        // The load state is reset so the data is read again after this request.
        loadState2 = -1;
    }
    public static int[] levelRewards;
    public static short salaryRate;
    public static byte[] tabStates;
    public static short bonusCount;
    public static short strategyRate;
    public static int[][][] gridData;
    public static long battleRound2;
    public static long battleRoundMax;
    public static int battleRoundLeft;
    public static short[][] offsets;
    public static int battleScore;
    public static byte[] bufferBytes;
    public static short[] bonusSlots;
    public static boolean[] enabled;
    public static String nameText = "";
    public static boolean[] flagsChecked;
    public static String extraText = "";
    public static boolean shuaifuBoxInfoVisible;
    public static long lastClickTime;
    public static byte clickStatus;
    public static String groupName;
    public static byte lastResult = -1;
    public static int[] levelValues;
    public static int selectedItem = -1;
    public static String[] lineTexts;
    public static short[] resIds;
    public static int stage;
    public static boolean paused;
    public static int selectedTab;
    public static int pendingCount;
    public static byte[] dataBuffer;
    public static short[] slotExtents;
    public static short[] descRect;
    public static String sessionText;
    public static byte[] tempBytes;
    public static int[] rowHeights;
    public static short[][] defaultRows = {{0, -1, 10}, {1, -1, 10}, {2, -1, 10}, {3, -1, 10}};

    /**
     * Draws the exchange page. layoutMode2 picks the target (0 strategy points, 1 battle-method
     * experience) and mode2 picks the currency (0 salary, 1 gold); all four combinations share
     * this layout.
     */
    public static void drawExchangePage() {

        int height2 = GameDialogUi.fontHeight;
        int btnHeight;
        short picX;

        if (layoutMode2 == 1) {
            picX = 12830;
        } else {
            picX = 12831;
        }
        GameDialogUi.drawMessageFrameIcon(picX);

         //绘制标签

        DrawHelper.drawTab(tabRects[0], tabRects[1], tabRects[4], tabRects[2], 2547, selectedTab == 1);
        DrawHelper.drawTab(labelRects[0], labelRects[1], labelRects[4], labelRects[2], 2570, selectedTab == 4);

         //绘制按钮

        btnHeight = mode2 == 0 ? 16 : 22;
        DrawHelper.drawFrame(btnHeight, iconRects[0], iconRects[1], iconRects[2], iconRects[3]);

        String tips;

        tips = localize(3295, "di_俸禄兑换", null);

        LayoutHelper.drawLineText(iconRects[3], 2, iconRects[1], 16777215, tips, AlignUtil.alignString(tips, iconRects[2], 2, iconRects[0]), 0);

        // The active currency button gets frame style 16 and the other 22, so the two frames
        // always swap styles.
        btnHeight = mode2 == 1 ? 16 : 22;
        DrawHelper.drawFrame(btnHeight, buttonRects4[0], buttonRects4[1], buttonRects4[2], buttonRects4[3]);

        tips = localize(3296, "di_黄金兑换", null);
        int textX = AlignUtil.alignString(tips, buttonRects4[2], 2, buttonRects4[0]);
        int textY = buttonRects4[1] + (buttonRects4[3] - BasePaint.getFontHeight()) / 2;
        BasePaint.setColor(16777215);
        BasePaint.drawString(tips, textX, textY, 0);

         //当前谋略值或战法经验

        BasePaint.setColor(0xffff00);

        int remain = battleLevel;
        int capacity = battleTotalTime;
        String prefix = localize(3220, "di_谋略当前", null);
        // Layout 0 shows current/capacity. Layout 1 replaces this with battleRound alone and uses
        // a different icon.
        String metaOut = a_2.p(prefix).append(localize(3176, "di_谋略值", null)).append("：").append(remain).append("/").append(capacity).toString();
        int imgId = 12654;
        if (layoutMode2 == 1) {
            StringBuilder builder = a_2.p(prefix);
            DrawCalls.buildText(3157, "di_战法经验", null, builder, "：");
            metaOut = builder.append(battleRound2).toString();
            imgId = 12655;
        }
        int stringWidth = BasePaint.getStringWidth(metaOut);
        int imgWidth = BaseRes.getResWidth(imgId, 0);
        int imgHeight = BaseRes.getResHeight(imgId, 0);
        int imgXx = TextUtil.centerPairX(slotExtents[2], imgWidth, stringWidth, 2, slotExtents[0]);
        int imgYy = 60 + slotExtents[1];
        BaseRes.drawPng(imgId, imgXx, imgYy, 0);
        // Text starts 10 px past the icon and is vertically centred against the icon's height
        // rather than the line height.
        BasePaint.drawString(metaOut, (slotExtents[2] - imgWidth - stringWidth) / 2 + slotExtents[0] + imgWidth + 10, (imgHeight - height2) / 2 + imgYy, 0);

         //剩余俸禄或黄金，以及今日已兑换数量

        BasePaint.setColor(0xd3c9c9);

        int giftRHongbao = GameData.salary;
        if (mode2 == 1) {
            giftRHongbao = (int) available;
        }
        String s = localize(3218, "di_今日已兑换谋略值", null);
        String s2;

        if (layoutMode2 == 1) {
            s = localize(3272, "di_今日已兑换战法经验值", null);
        }
        s2 = localize(3217, "di_剩余俸禄", null);

        String m;
        short sYxH = exchangeCountA;
        short sYxL = exchangeCountB;
        int rewardPoint = battleRoundLeft;
        int i = battleScore;
        m = a_2.e(s2, giftRHongbao);
        if (mode2 == 1) {
            m = a_2.e("剩余黄金：", giftRHongbao);
        }
        int rH = BasePaint.getStringWidth("" + m);
        BasePaint.getStringWidth("剩余黄金：");
        // rH, the width of this text, is used later to place the prompt that follows it on the
        // same row.
        BasePaint.drawString(m + ",", 70 + slotExtents[0], 120 + slotExtents[1], 0);
        // Layout 0 appends exchangeCountB directly; layout 1 shows battleScore instead.
        String tempY = s + sYxL;
        if (layoutMode2 == 1) {
            tempY = a_2.e(s, i);
        }
        BasePaint.drawString(tempY, AlignUtil.alignString(tempY, slotExtents[2], 2, slotExtents[0]), 90 + slotExtents[1], 0);
        //今日已不能再兑换时的提示
        if ((sYxH == 0) && (layoutMode2 == 0) && (mode2 == 0) || ((rewardPoint == 0) && (layoutMode2 == 1) && (mode2 == 0))) {
            // Reached only when paying with salary: in layout 0 when exchangeCountA is 0, in
            // layout 1 when battleRoundLeft is 0. Gold mode never shows the "full for today"
            // message.
            BasePaint.setColor(0xff0000);
            String s1;
            s1 = localize(3223, "di_今日兑换已满", null);
            int s1Width = BasePaint.getStringWidth(s1);
            BasePaint.drawString(s1, Align.center(descRect[2], s1Width, 2, descRect[0]), slotExtents[1] + 155, 0);
        } else {
            String s1;
            s1 = localize(3221, "di_选择兑换谋略值", null);
            if (layoutMode2 == 1) {
                s1 = localize(3219, "di_选择兑换战法经验", null);
            }
            BasePaint.getStringWidth(s1);
            BasePaint.drawString(s1, 80 + rH + slotExtents[0], 120 + slotExtents[1], 0);

            int a1 = Align.center(descRect[2], 100, 2, descRect[0]);
            int a2 = BasePaint.getFontHeight() + (120 + slotExtents[1]) + 5;
            BasePaint.setColor(0);//黑色
            // Black 100x35 box behind the "chosen/cap" text drawn below at the same position.
            BasePaint.fillRect(a1, a2, 100, 35);
            BasePaint.setColor(0xd3c9c9);
            // Salary is counted in hundreds here, e.g. salary 2550 allows at most 25 units.
            int maxHongbaoAmount = giftRHongbao / 100;
            int jixianL;
            if (layoutMode2 == 1) {
                int rewardLevel = battleRoundLeft;
                if (mode2 == 1) {
                    // Gold is capped at 1000 and each gold counts as 10 experience, matching the
                    // "1 gold : 10" text below; 50 gold gives 500.
                    jixianL = BaseMath.min((int) available, 1000) * 10;
                } else {
                    // Salary converts per 1000 and is further limited by battleRoundLeft.
                    jixianL = BaseMath.min(giftRHongbao / 1000, rewardLevel);
                }
                // The cap can never exceed the room left below battleRoundMax; if battleRound is
                // already above the maximum, the room is negative and the cap becomes 0.
                int eT1 = (int) (battleRoundMax - battleRound2);
                if (jixianL > eT1) {
                    jixianL = eT1 >= 0 ? eT1 : 0;
                }
            } else {
                short i2 = exchangeCountA;
                int canExchange = mode2 == 0 ? BaseMath.min(maxHongbaoAmount, i2) : (int) available;
                //剩余可兑换量为负时不能兑换
                int supply = capacity - remain;
                // With the default capacity of 300 and battleLevel 280, supply is 20, so at most
                // 20 units can be chosen whatever the currency allows.
                jixianL = supply >= 0 ? BaseMath.min(canExchange, supply) : 0;
            }
            // amount persists between frames, so it is reclamped to the current cap on every draw.
            if (jixianL == 0) {
                amount = 0;
            }
            if (amount > jixianL) {
                amount = jixianL;
                if (mode2 == 1) {
                    // Divides by exchangeRateA or exchangeRateB, which must be nonzero in gold
                    // mode; e.g. a rate of 4 gives a minimum of 25. A cap below that minimum
                    // resets the selection to 0.
                    int p3Value = layoutMode2 == 0 ? 100 / exchangeRateA : layoutMode2 == 1 ? 100 / exchangeRateB : 0;
                    if (jixianL < p3Value) amount = 0;
                }
            }

             //已选数量/可兑换上限

            String tt = amount + "/" + jixianL;
            DrawCalls.drawVCenteredText(35, 2, a2, tt, AlignUtil.alignString(tt, 100, 2, a1), 0);
            //进度条
            int x = buttonSize[0];
            int y = buttonSize[1] - 10;
            int w = buttonSize[2];
            int h = buttonSize[3];
            int ipH = BaseRes.getResHeight(8176, 0);
            int ipW = BaseRes.getResWidth(8176, 0);
            // jixianL is 0 only when amount was already forced to 0 above, so setting it to 1
            // avoids a division by zero and still gives a 0% bar.
            if (jixianL == 0) jixianL = 1;
            // Example: amount 30 of a cap of 120 gives 25; the clamp keeps the slider inside the
            // bar if amount ever exceeds the cap.
            int pencent = 100 * amount / jixianL;
            if (pencent > 100) {
                pencent = 100;
            }
            //中心线
            int yLine = y + h / 3;
            DrawHelper.drawProgressBar(x, yLine, w, pencent, yLine);
            //滑块图标位置
            int MStarPointX = x + w * pencent / 100;
            BaseRes.drawPng(8176, (MStarPointX - ipW / 2), y + (h - ipH) / 2 + 1, 0);
        }

        //兑换说明
        BasePaint.setColor(0xd3c9c9);

        short banL = salaryRate;
        short banH = strategyRate;
        String regLb = localize(3216, "re_谋略兑换说明",
                new String[][]{
                        {"俸禄数", a_2.d(banL, "")},
                        {"谋略数", a_2.d(banH, "")},
                });
        int posintsX = descRect[0];
        int posintsY = descRect[1];
        int posintsWL = descRect[2];
        int posintsHL = descRect[3];
        int h1 = BasePaint.getStringWidth(regLb);
        int hh = TextUtil2.lineYOf(3, posintsHL, 2, posintsY);
        int REGLBX = (posintsWL - h1 / 2) / 2 + posintsX + 20;
        if (layoutMode2 == 1) {
            regLb = localize(3234, "di_战法经验用于升级", null);
            BasePaint.getStringWidth(regLb);
            DrawHelper.drawFrame(7, descRect[0], descRect[1], descRect[2], posintsHL);
        } else {
            DrawHelper.drawFrame(7, descRect[0], descRect[1], descRect[2], descRect[3]);
        }
        if (mode2 == 0) {
            if (layoutMode2 == 1) {
                StringBuilder builder = a_2.q(regLb, "\n");
                String[][] args = new String[][]{
                        {"俸禄数", a_2.m(new StringBuilder(), bonusCount, "")},
                        {"经验数", "1"},
                        {"经验上限", LayoutUtil.formatIndex(battleScore, battleRoundLeft, new StringBuilder(), "")},
                };
                regLb = a_2.q(builder.append(localize(3271, "re_俸禄可兑换战法经验", args)).toString(), "\n")
                        .append(localize(3233, "re_可拥有战法经验上限",
                                (new String[][]{
                                        {"经验上限", "100"},
                                }))).toString();
            }
            BasePaint.drawStringRect(regLb, REGLBX, hh, REGLBX, hh, posintsWL, posintsHL);
        } else {
            //黄金兑换说明
            String regLb2 = localize(3231, "re_黄金兑换谋略值"
                    , (new String[][]{
                    {"黄金数", "1"},
                    {"谋略数", "" + 100 / exchangeRateA},
            }));
            BasePaint.getStringWidth(regLb2);
            // Only the strategy-by-gold text is shifted 15 px right, and it starts at the box edge
            // instead of the centred X.
            if (layoutMode2 == 0 && mode2 == 1) {
                posintsX += 15;
                REGLBX = posintsX;
            }
            if (layoutMode2 == 1 && mode2 == 1) {
                regLb = a_2.q(a_2.q(localize(3234, "di_战法经验用于升级", null), "\n")
                        .append(localize(3232, "re_黄金兑换战法经验值"
                                , (new String[][]{
                                {"黄金数", "1"},
                                {"战法数", "10"},
                        }))).toString(), "\n")
                        .append(localize(3233, "re_可拥有战法经验上限",
                                (new String[][]{
                                        {"经验上限", "100"},
                                }))).toString();
            } else {
                regLb = regLb2;
            }
            BasePaint.drawStringRect(regLb, REGLBX, hh, REGLBX, hh, posintsWL, posintsHL);
        }

    }

    /** The lists named by countRows. */
    static final java.util.Set<String> rowCountedLists = new java.util.HashSet<>();

    /**
     * The draw and key code of some lists counts their rows with getItemCount(list) (the first
     * commit's name for a list's rows; its countPlaced/getPlacedCount, a group's placed buttons, is
     * getItemCount too now, which counts the command group of that name). A list that is no command
     * group is named here once: getItemCount counts its rows from then on. Not for a name that is a
     * group of buttons as well (rechargelist, chooseCountry): its placing checks count the buttons.
     */
    public static void countRows(String list) {
        rowCountedLists.add(list);
    }

    // 统计到第一个空位为止的条目数
    public static int getItemCount(String containerName) {
        if (rowCountedLists.contains(containerName)) {
            return GameUtil.countItems(containerName);
        }
        // Counting stops at the first null, so entries after a gap are not counted.
        int arrayIdx = findKeyIndex(containerName);
        if (arrayIdx < 0) return 0;
        int count = 0;
        if (commandItems == null || commandItems[arrayIdx] == null) return 0;
        for (int i = 0; i < commandItems[arrayIdx].length; i++) {
            if (commandItems[arrayIdx][i] == null) {
                break;
            }
            count++;
        }
        return count;
    }

    public static int getTierValue() {
        long[] keyList = activeKeys;
        int keyCount = keyList == null ? 0 : keyList.length;
        // Example: 5 active keys read levelRewards[2]; fewer than 3 keys, or more than
        // levelRewards covers, give 0.
        if (keyCount < 3 || keyCount - 3 < 0 || keyCount - 3 >= levelRewards.length) return 0;
        return levelRewards[keyCount - 3];
    }

    public static int getTabState(int tabId) {
        int idx = indexOfShort(tabId);
        // Returns -1 when tabId is not registered.
        return idx >= 0 ? tabStates[idx] : -1;
    }

    // 在第一个空位登记标签面板；已存在或无空位时返回 false
    public static boolean addTab(String containerName, short[] area) {
        // Arrays are created on first use; a repeated name is rejected so each name owns a single
        // slot.
        if (slotNames == null) initArrays();
        if (indexOfName(containerName) >= 0) return false;
        for (int i = 0; i < slotNames.length; i++) if (slotNames[i] == null) {
            slotNames[i] = containerName;
            // The caller's area array is stored itself, not copied, so later changes to it move
            // the panel.
            slotCoords[i] = area;
            slotGrid[i] = new short[20][];
            hints[i] = new String[20];
            slotBytes[i] = new byte[15];
            cBytes[i] = new byte[20];
            // initTabCurve reads the cell bytes of the tabs through getCellValue, under the name cellBytes.
            cellBytes = cBytes;
            slotSelections[i] = 0;
            offsets[i] = new short[20];
            byteBufW[i] = 0;
            byteBufX[i] = (byte) 23;
            bufferBytes[i] = 0;
            bonusSlots[i] = area[2];
            enabled[i] = false;
            enabledFlags[i] = false;
            return true;
        }
        BaseUtil.println("添加标签面板缓冲区溢出！");
        return false;
    }

    public static void initTabCurve(String containerName) {
        int arrayIdx = indexOfName(containerName);
        if (arrayIdx < 0) return;
        // A first offset of 0 is treated as not yet computed. If originX is 0, the offsets are
        // recomputed on every call.
        if (offsets[arrayIdx][0] != 0) return;
        int cellCount = countPageSlots(containerName);
        short originX = slotCoords[arrayIdx][1];
        for (int i = 0; i < cellCount; i++) {
            int step = getCellValue(arrayIdx, i);
            // Each cell uses its own step, not a running sum; e.g. originX 10 and step 30 give 10,
            // 40, 70. cellCount must not exceed 20, the length of the offsets row.
            offsets[arrayIdx][i] = (short) (originX + i * step);
        }
    }

    public static void requestShuaifuInfo() {
        // The click time is recorded before sending, and the box is marked visible without waiting
        // for a reply.
        CityBattleScreen.lastClickTime = BaseUtil.getCurTime();
        NetRequest.sendRequest("REQ_SHUAIFU_INFO", "REQ_SHUAIFU_INFO", "REQ_SHUAIFU_INFO", (short) 25600);
        CityBattleScreen.shuaifuBoxInfoVisible = true;
    }

    /**
     * Stages 3, 5, 6 and 7 draw the exchange page under a mask. Stage 4, or any other value, draws
     * nothing.
     */
    public static void dispatchPage() {
        if (stage == 1) {
            drawExchangePage();
        } else if (stage == 2) {
            AwardPanel.drawPage();
        } else if (stage == 3) {
            drawExchangePage();
            DrawHelper.drawMask(8321219);
        } else if (stage == 5) {
            drawExchangePage();
            DrawHelper.drawMask(8321219);
        } else if (stage == 6) {
            drawExchangePage();
            DrawHelper.drawMask(8321219);
        } else if (stage == 7) {
            drawExchangePage();
            DrawHelper.drawMask(8321219);
        }
    }

    public static String getTabItem(String containerName, int pageIdx) {
        int arrayIdx = findKeyIndex(containerName);
        // Returns "" for an unknown name or an index out of range, but null for an empty slot in
        // range. commandItems for a known name must already exist (getItemCount reads the same).
        if (arrayIdx < 0 || pageIdx < 0 || pageIdx >= commandItems[arrayIdx].length) return "";
        return commandItems[arrayIdx][pageIdx];
    }

    public static int[] getTabIndexArray(String name) {
        int idx = indexInList(name);
        // Returns null when the name is not listed.
        return idx >= 0 ? attrTable[idx] : null;
    }

    public static int getVersionNum() {
        return BaseUtil.intValue(GameData.getConfig("version.num"));
    }

    // 按默认行配置在第一个空位登记标签面板；已存在或无空位时返回 false
    public static boolean addTabWithIndex(String name, short[] tab, int modKey) {
        // modKey indexes defaultRows and must be 0 to 3. Only columns 0 and 2 of that row are used
        // here.
        if (slotTitles == null) initArrays2();
        if (indexOfSlotName(name) >= 0) return false;
        for (int i = 0; i < slotTitles.length; i++) {
            if (slotTitles[i] == null) {
                slotTitles[i] = name;
                bounds[i] = tab;
                cellRanges[i] = new short[20][];
                labels5[i] = new String[20];
                heightRanges[i] = new short[20];
                iconKinds[i] = (byte) defaultRows[modKey][0];
                slotSizes[i] = (byte) defaultRows[modKey][2];
                heightLimits[i] = tab[2];
                slotOrder[i] = (byte) modKey;
                return true;
            }
        }
        BaseUtil.println("添加标签面板缓冲区溢出！");
        return false;
    }

    public static void markFlagChecked(int flagIndex) {
        // The seven flags are created on first use; flagIndex must be 0 to 6.
        if (flagsChecked == null) flagsChecked = new boolean[7];
        flagsChecked[flagIndex] = true;
    }

    public static void sendSetShuai(int tierIndex, short itemId, long amountLong, boolean preconfirmed) {
        BaseIO.openDos("REQ_SHUAIFU_SET_SHUAI");
        // The int, short, long and boolean are written in this order, which sets the payload
        // layout.
        BaseIO.writeInt("REQ_SHUAIFU_SET_SHUAI", tierIndex);
        BaseIO.writeShort("REQ_SHUAIFU_SET_SHUAI", itemId);
        BaseIO.writeLong("REQ_SHUAIFU_SET_SHUAI", amountLong);
        BaseIO.writeBoolean("REQ_SHUAIFU_SET_SHUAI", preconfirmed);
        byte[] payload = BaseIO.dos2DataArray("REQ_SHUAIFU_SET_SHUAI");
        // The payload is captured before the stream is closed; clickStatus is reset only after the
        // request has been queued.
        BaseIO.closeDos("REQ_SHUAIFU_SET_SHUAI");
        registerPending((short) 25605, payload);
        clickStatus = -1;
        // state 4 of update(phase) waits for the reply under this name
        toggleResult = clickStatus;
    }
    public static int[] extraCounts;
    public static byte[] cachedStates;
    public static int[][] layoutRows;
    public static String[] extraLabels;
    public static byte[] cachedMarks;
    public static byte[] cacheFlagC;
    public static int selectedCount;
    public static String[] headerTexts;
    public static int[] slotCounts;
    public static long[] maxCounts;
    public static String[] slotLabels;
    public static int handlePointerInput;
    public static short[] bodyRect2;
    public static short typeCode;
    public static short[] okButtonRect;
    public static short[] cancelRect2;
    public static int tapState;
    public static short[] buttonRect2;
    public static short[] hintRect;
    public static short[] rectNine;
    public static String helpText;
    public static byte loadState = -1;
    public static long deadline;
    public static long[][] gridLongs;
    public static byte[][] gridFlags;
    /**
     * -1 means no pending state.
     */
    public static byte pendingState = -1;
    public static String title = "";
    public static byte[][] gridKinds;
    public static int listTop;
    public static String hint = "";
    public static int[][] gridLevels;
    public static int prevTapState;
    public static long[][] gridTimes;
    public static int rewardState;
    public static byte[][] gridStates;
    public static String footer;
    public static byte[][] gridMarks;
    public static String leftCaption = "";
    public static String[][] keyRows;
    public static int[] clipCoords;
    public static int[] cachedSlots;
    public static int[] leftTagTypes;
    public static int[] cachedRows;
    public static int[] tagIncrements;
    public static long[] cachedLongs;
    public static String[] tagNotes;
    public static byte[] cachedFlags;
    public static int rowWidth;
    public static String caption = "";
    public static byte[] cachedKinds;
    public static int startX;
    public static int[] cachedLevels;
    public static int[] rareTreasureBounds;
    public static int[] cachedValues;
    public static long[] cachedTimes;

    public static void drawTimerPanel() {
        int fontHeight = GameDialogUi.fontHeight;
        int[] clip = BasePaint.getClip();
        // The clip covers only the inner body while the background is drawn, then the caller's
        // clip is restored before the text and buttons.
        BasePaint.setClip(bodyRect2[0] + 3, bodyRect2[1] + 3, bodyRect2[2] - 6, bodyRect2[3] - 5);
        BaseRes.drawPng(12951, bodyRect2[0] + 3, bodyRect2[1] + 3, 0);
        int textLeft = bodyRect2[0] + 250;
        int textTop = bodyRect2[1] + 130;

        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        BasePaint.setColor(16777215);

        long now = PageMain.getCurTime();
        String timeText = DrawHelper.formatDuration((endTime - now) / 1000L) + "\u540e" + localize(119, "di_\u7ed3\u675f", null);
        int timeW = BasePaint.getStringWidth(timeText);
        BasePaint.drawString(timeText, valneRen.data.LayoutMath.alignEnd(bodyRect2[0], bodyRect2[2], -10, timeW), bodyRect2[1] + 2, 0);

        DrawHelper.drawButton(buttonRects3[0], buttonRects3[1], 15, buttonRects3[2], 12832, handlePointerInput == 2);
        DrawHelper.drawButton(rectTwo[0], rectTwo[1], 8, rectTwo[2], 3671, handlePointerInput == 1);

        BasePaint.setColor(GameDialogUi.colors[0]);
        String header = headerTexts[costCursor];
        int headerX = textLeft + 5;
        // Centers a four-line block, plus 4 px, in the 102 px text box. With fontHeight 20 that
        // gives (102 - 84) / 2 = 9 px from textTop.
        int headerY = (102 - fontHeight * 4 - 4) / 2 + textTop;
        int textBottom = BasePaint.drawStringRect(header, headerX, headerY, headerX, headerY, 210, 102);

        int activeCount = slotCounts[costCursor];
        int maxCount = (int) goldLongs[costCursor];

        BasePaint.setColor(16776960);
        String label1 = localize(3359, "di_\u51fb\u9f13\u4e0a\u9650", null);
        String value1 = android.support.v13.app.a_2.d(activeCount, "\u6b21");
        int label1W = BasePaint.getStringWidth(label1);
        int centerX = bodyRect2[2] / 2 + bodyRect2[0];
        // Label and value together are centered in a 220 px band that starts at the panel's
        // horizontal middle. The value is drawn right after the label.
        int labelX = (220 - label1W - BasePaint.getStringWidth(value1)) / 2 + centerX;
        BasePaint.drawString(label1, labelX, textBottom, 0);
        int valueX = label1W + labelX;
        BasePaint.drawString(value1, valueX, textBottom, 0);

        String label2 = localize(3360, "di_\u5df2\u51fb\u9f13", null);
        String value2 = android.support.v13.app.a_2.d(maxCount, "\u6b21");
        int line2Y = textBottom + fontHeight;
        BasePaint.drawString(label2, labelX, line2Y, 0);
        BasePaint.drawString(value2, valueX, line2Y, 0);

        BasePaint.setColor(GameDialogUi.colors[0]);
        String label3 = localize(3361, "di_\u5f53\u524d\u51fb\u8d25\u58eb\u5175", null);
        int value3A = (int) costLongs[costCursor];
        int value3B = (int) maxCounts[costCursor];
        int label3W = BasePaint.getStringWidth(label3);
        String value3 = android.support.v13.app.a_2.e("", value3A);
        int value3W = BasePaint.getStringWidth(value3);
        String value4 = android.support.v13.app.a_2.e("/", value3B);
        int value4W = BasePaint.getStringWidth(value4);
        // Label, count and "/limit" are centered as one run over rectThree, with a 5 px gap after
        // the label. The run sits fontHeight + 5 px above rectThree.
        int label3X = (rectThree[2] - (label3W + value3W + value4W + 5)) / 2 + rectThree[0];
        int label3Y = rectThree[1] - fontHeight - 5;
        BasePaint.drawString(label3, label3X, label3Y, 0);

        // Red while the required count has not been reached, green afterwards
        if (value3A < value3B) {
            BasePaint.setColor(16711680);
        } else {
            BasePaint.setColor(65280);
        }

        int value3X = android.support.v13.app.a_2.c(label3X, label3W, 5, value3, label3Y, 0);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(value4, value3X + value3W, label3Y, 0);

        // While handlePointerInput is 3 the button is drawn 2 px higher, so it reads as pressed.
        int buttonY = rectThree[1] - (handlePointerInput == 3 ? 2 : 0);
        BaseRes.drawPng(12944, rectThree[0], buttonY, 0);

        int iconBarWidth = BaseRes.getResWidth(12944, 0);
        int iconWidth = BaseRes.getResWidth(13039, 0);
        int iconHeight = BaseRes.getResHeight(13039, 0);
        int iconX = layout.Align.center(rectThree[2], iconWidth, 2, rectThree[0]);
        valneRen.data.DrawMath.drawCentered(rectThree[3], iconHeight, 2, buttonY, 13039, iconX, 0);

        // Badge on the button when drumming is still allowed and the target is met
        if (maxCount < activeCount && value3A >= value3B) {
            // The badge overlaps the bar's right edge by 4/5 of its width. A 20 px badge starts 16
            // px left of that edge.
            int badgeW = BaseRes.getResWidth(10691, 0);
            TextUtil2.drawPngAt(BaseRes.getResHeight(10691, 0), 5, buttonY, 10691,
                    rectThree[0] + iconBarWidth - badgeW * 4 / 5, 0);
        }
    }

    /**
     * Returns 0 for an unknown key, a row that was never filled, a full row, and a free slot 0
     * alike. Callers cannot tell these cases apart from the result.
     */
    public static int firstFreeSlot(String key) {
        int row = findKeyIndex(key);
        if (row >= 0 && keyRows[row] != null) {
            int slot = 0;
            while (true) {
                String[][] rows = keyRows;
                if (slot >= rows[row].length) {
                    return 0;
                }
                if (rows[row][slot] == null) {
                    return slot;
                }
                slot++;
            }
        }
        return 0;
    }

    /**
     * Returns null when the key has no row.
     */
    public static short[] getKeyRect(String key) {
        int row = findKeyIndex(key);
        if (row >= 0) {
            return menuRects[row];
        }
        return null;
    }

    /**
     * Holds one cached copy per slot number, whatever the row. A second call for the same slot
     * returns false and keeps the first row's values. Slots must be below 20.
     */
    public static boolean cacheSlot(int row, int slot) {
        // All the parallel cache arrays are created together on first use. Only cachedRows is
        // checked, so they are never allocated one by one.
        if (cachedRows == null) {
            cachedSlots = new int[20];
            cachedRows = new int[20];
            cachedLongs = new long[20];
            cachedFlags = new byte[20];
            cachedKinds = new byte[20];
            cachedLevels = new int[20];
            cachedValues = new int[20];
            cachedTimes = new long[20];
            cachedStates = new byte[20];
            cachedMarks = new byte[20];
            cacheFlagC = new byte[20];
            // -1 marks an empty entry, because 0 is a valid slot number and an all-zero array
            // would read as slot 0 already cached.
            for (int i = 0; i < 20; i++) {
                cachedSlots[i] = -1;
            }
        }
        int[] slots = cachedSlots;
        if (slots[slot] == slot) {
            return false;
        }
        slots[slot] = slot;
        cachedRows[slot] = row;
        cachedLongs[slot] = idTable[row][slot];
        cachedFlags[slot] = byteTables[row][slot];
        cachedKinds[slot] = counters[row][slot];
        cachedValues[slot] = counters2[row][slot];
        cachedLevels[slot] = groupStates[row][slot];
        cachedTimes[slot] = durationTable[row][slot];
        cachedStates[slot] = blobTable[row][slot];
        cachedMarks[slot] = groupFlags[row][slot];
        return true;
    }

    /**
     * Rejects a name that is already registered. Otherwise it takes the first free entry, giving
     * it 20-line buffers, a cursor and offset of 0, and a step of 10. Returns false and logs when
     * every entry is taken.
     */
    public static boolean addTag(String name, short[] rect) {
        if (slotTitles == null) {
            initArrays2();
        }

        if (indexOfSlotName(name) >= 0) {
            return false;
        }

        int index = 0;
        while (index < slotTitles.length) {
            if (slotTitles[index] == null) {
                slotTitles[index] = name;
                // The caller's array is stored by reference, so later edits to rect show up in
                // this tag's bounds.
                bounds[index] = rect;
                cellRanges[index] = new short[20][];
                labels5[index] = new String[20];
                heightRanges[index] = new short[20];
                byteTable[index] = 0;
                slotSizes[index] = 10;
                slotValues[index] = 0;
                // The height limit starts from rect[2].
                heightLimits[index] = rect[2];
                return true;
            }
            ++index;
        }

        BaseUtil.println("\u6dfb\u52a0\u6807\u7b7e\u9762\u677f\u7f13\u51b2\u533a\u6ea2\u51fa\uff01");
        return false;
    }

    /**
     * Non-positive values and negative indexes are ignored. The index must also be below the row's
     * length. After the write, attrTable[row][5] holds the summed widths of the leading non-zero
     * cells, with 4 px between each pair. For example, cells 30, 40, 0 give 34 + 44 - 4 = 74.
     */
    public static void setSlotValue(String key, int index, int value) {
        if (value <= 0 || index < 0) {
            return;
        }

        int row = indexInList(key);
        if (row >= 0 && cellCoords[row] != null) {
            int previous = cellCoords[row][index];
            cellCoords[row][index] = value;
            // The cell at index is non-zero at this point, so a zero found in the walk is at a
            // different column. When index lies past that first zero, the old value is put back
            // and the total is left unchanged.
            int total = 0;
            for (int col = 0; col < cellCoords[row].length; ++col) {
                if (cellCoords[row][col] == 0) {
                    // A value past the first empty cell is not kept
                    if (index >= col) {
                        cellCoords[row][index] = previous;
                    } else {
                        attrTable[row][5] = total - 4;
                    }
                    return;
                }
                total += cellCoords[row][col] + 4;
            }
            attrTable[row][5] = total - 4;
        }
    }

    /**
     * The reads must keep this order (byte, UTF string, long, then the long table) to match the
     * layout of the source stream.
     */
    public static void readState(String source) {
        byte activeIndexState = BaseIO.readByte(source);
        String titleText = BaseIO.readUTF(source);
        available = BaseIO.readLong(source);
        // the role's gold is kept under both names (the mall's and role pages' gold, the market's available)
        gold = CityBattleScreen.available;

        activeIndex = activeIndexState;
        // The load is marked done even when the index is negative.
        loadState = 1;
        accountName2 = 2;

        // A negative index means failure. The string read with it is shown as a message and the
        // waiting flag is cleared.
        if (activeIndexState < 0) {
            DrawHelper.showMessage(titleText);
            DrawHelper.waiting = false;
        }

        loadLongTable(source);
        readTactics(source);
        // the strategy state after the tactics, read as the add replies read it (readSaveState): the
        // mansion's header, its strategy page and its exchange page show what the server holds
        loadBattleState(source);
        initSlots();
        layoutPanel();
    }

    /**
     * The role's tactics after the mansion's seats (25600): S n, n x (S tactic, B enabled, B rank,
     * B level), the owned list that rebuildSkillList offers a seat and initSlots reads by tactic
     * (indexOfShort: stateCodes, the same list as ownedSkillIds).
     */
    public static void readTactics(String source) {
        int n = BaseIO.readShort(source);
        ownedSkillIds = new short[n];
        enabledFlags2 = new byte[n];
        skillRanks = new byte[n];
        skillLevels = new byte[n];
        for (int i = 0; i < n; i++) {
            ownedSkillIds[i] = BaseIO.readShort(source);
            enabledFlags2[i] = BaseIO.readByte(source);
            skillRanks[i] = BaseIO.readByte(source);
            skillLevels[i] = BaseIO.readByte(source);
        }
        stateCodes = ownedSkillIds;
        // canUpgrade's totals by the same index: none carried, so no tactic counts as raisable
        coreTotals = new byte[n];
        coreLevels = new byte[n];
    }

    public static void drawDetailPanel() {
        int fontHeight = GameDialogUi.fontHeight;
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(buttonRect2[0] + 3, buttonRect2[1] + 3, buttonRect2[2] - 6, buttonRect2[3] - 5);
        BaseRes.drawPng(12945, buttonRect2[0] + 3, buttonRect2[1] + 3, 0);

        int headerW = BaseRes.getResWidth(12946, 0);
        BaseRes.getResHeight(12946, 0);
        BaseRes.drawPng(12946, valneRen.data.LayoutMath.shiftedOffset(buttonRect2[2], headerW, 2, buttonRect2[0], -8),
                buttonRect2[1] + 3, 0);

        BasePaint.setColor(16776960);
        BasePaint.getStringWidth(title);
        int titleY = buttonRect2[1] + 75;

        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        BasePaint.setColor(15790320);

        long now = PageMain.getCurTime();
        // Seconds are truncated separately for deadline and now before subtracting.
        String timeStr = DrawHelper.formatDuration(deadline / 1000L - now / 1000L) + "\u540e" + localize(119, "di_\u7ed3\u675f", null);
        int timeW = BasePaint.getStringWidth(timeStr);
        BasePaint.drawString(timeStr, valneRen.data.LayoutMath.remainingSpace(buttonRect2[0], buttonRect2[2], 2, timeW),
                buttonRect2[1] + 2, 0);

        DrawHelper.drawButton(okButtonRect[0], okButtonRect[1], 15, okButtonRect[2], 12832, tapState == 2);
        DrawHelper.drawButton(cancelRect2[0], cancelRect2[1], 8, cancelRect2[2], 3671, tapState == 1);

        int hintW = BasePaint.getStringWidth(hint);
        int hintX = layout.Align.center(buttonRect2[2], hintW, 2, buttonRect2[0]);
        BasePaint.drawString(hint, hintX, titleY + fontHeight - 10, 0);

        BasePaint.setClip(frameRect[0], frameRect[1], frameRect[2], frameRect[3]);

        // First row of items starts 150 px right of the frame's left edge
        int rowX = frameRect[0] + 150;
        int rowY = frameRect[1] + 15 + 9;

        int leftCount;
        // No left-row items when clipCoords is null.
        if (clipCoords == null) {
            leftCount = 0;
        } else {
            leftCount = clipCoords.length;
        }

        // The layout grid is rebuilt on every draw, sized for two rows.
        drumLayoutGrid = new short[2][][];
        allocShortRows(0, leftCount);

        String leftText = leftCaption;
        String countText = android.support.v13.app.a_2.m(android.support.v13.app.a_2.p("("), selectedCount, "\u540d)");
        int leftTextW = BasePaint.getStringWidth(leftText);
        int countW = BasePaint.getStringWidth(countText);
        int leftTextX = valneRen.data.DrawMath.offsetY(frameRect[0], 150, leftTextW, 5);
        int leftTextY = TextUtil2.lineYOf(2, 55, 2, rowY);
        int countX = layout.Align.center(leftTextW, countW, 2, leftTextX);
        int countY = BasePaint.getFontHeight() + leftTextY;
        BasePaint.drawString(leftText, leftTextX, leftTextY, 0);
        BasePaint.drawString(countText, countX, countY, 0);

        int moreW = BaseRes.getResWidth(1876, 0);
        int moreH = BaseRes.getResHeight(1876, 0);

        int rightCount;
        if (rareTreasureBounds == null) {
            rightCount = 0;
        } else {
            rightCount = rareTreasureBounds.length;
        }

        // Both rows share one grid width, the longer of the two lists.
        initGrids(2, BaseMath.max(leftCount, rightCount));

        int index = 0;
        int cell = 0;
        while (index < leftCount) {
            int itemId = clipCoords[index];
            short itemType = (short) leftTagTypes[index];
            int[] info = valneRen.data.GameData.getItemDrawInfo(itemId, itemType, rowX, rowY);

            // Ids from -1000 down to -99999 get a "+n" label and a description. Their level is
            // abs(id) - 1000, so -1005 gives level 5.
            if (itemId <= -1000 && itemId >= -99999) {
                String text;
                String desc;
                if (tagIncrements != null) {
                    int inc = tagIncrements[index];
                    text = android.support.v13.app.a_2.e("+", inc);
                    short lvl = (short) (BaseMath.abs(itemId) - 1000);
                    desc = android.support.v13.app.a_2.p(valneRen.data.UnitTable.getLevelText(lvl, itemType, inc)
                            + valneRen.data.UnitTable.describeValue(lvl, itemType, inc) + "\n").append(tagNotes[index]).toString();
                } else {
                    text = "";
                    desc = "";
                }
                drawAwardCellWithText(0, cell, info, itemType, rowX, rowY, text, desc);
            } else {
                drawAwardCell(0, cell, info, itemType, rowX, rowY);
            }

            // Each cell is 62 px wide. The loop stops after the first cell that pushes rowX past
            // the frame's right edge, so later items are not drawn.
            rowX += 62;
            cell++;
            if (rowX > frameRect[0] + frameRect[2]) {
                // Row overflows the frame: remember where the "more" marker goes
                if (hintRect == null) {
                    // Built only while null, so the marker position from the first overflow is
                    // kept for later frames. It sits 15 px right of the frame.
                    hintRect = new short[]{(short) (frameRect[0] + frameRect[2] + 15),
                            (short) layout.Align.center(55, moreH, 2, rowY),
                            (short) moreW, (short) moreH};
                }
                break;
            }
            index++;
        }

        rowX = frameRect[0] + 150;
        // The second row is 60 px below the first and uses the second tag type list.
        rowY += 60;
        int captionX = valneRen.data.DrawMath.offsetY(frameRect[0], 150, leftTextW, 5);
        int captionY = valneRen.data.LayoutMath.centerTextY(55, 2, rowY);
        BasePaint.drawString(caption, captionX, captionY, 0);

        allocShortRows(1, rightCount);
        index = 0;
        cell = 0;
        while (index < rightCount) {
            short itemId = (short) rareTreasureBounds[index];
            short itemType = (short) rightTagTypes[index];
            int[] info = valneRen.data.GameData.getItemDrawInfo(itemId, itemType, rowX, rowY);

            if (itemId <= -1000 && itemId >= -99999) {
                String text;
                String desc;
                if (extraCounts != null) {
                    int inc = extraCounts[index];
                    text = android.support.v13.app.a_2.e("+", inc);
                    short lvl = (short) (BaseMath.abs(itemId) - 1000);
                    desc = android.support.v13.app.a_2.p(valneRen.data.UnitTable.getLevelText(lvl, itemType, inc)
                            + valneRen.data.UnitTable.describeValue(lvl, itemType, inc) + "\n").append(extraLabels[index]).toString();
                } else {
                    text = "";
                    desc = "";
                }
                drawAwardCellWithText(1, cell, info, itemType, rowX, rowY, text, desc);
            } else {
                drawAwardCell(1, cell, info, itemType, rowX, rowY);
            }

            rowX += 62;
            cell++;
            if (rowX > frameRect[0] + frameRect[2]) {
                if (hintRect == null) {
                    hintRect = new short[]{(short) (frameRect[0] + frameRect[2] + 15),
                            (short) layout.Align.center(55, moreH, 2, rowY),
                            (short) moreW, (short) moreH};
                }
                break;
            }
            index++;
        }

        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

        String footerText = footer;
        int footerW = BasePaint.getStringWidth(footerText);
        int footerX = layout.Align.center(buttonRect2[2], footerW, 2, buttonRect2[0]);
        int footerTop = buttonRect2[1] + 246;
        int footerY = (40 - BasePaint.getFontHeight()) / 2 + footerTop;
        BasePaint.setColor(16776960);

        // Footer color: green for prevTapState 2 or 4, the dialog text color for 3 or 5, and
        // yellow otherwise.
        if (prevTapState == 2 || prevTapState == 4) {
            BasePaint.setColor(65280);
        } else if (prevTapState == 3 || prevTapState == 5) {
            BasePaint.setColor(GameDialogUi.colors[0]);
        }

        BasePaint.drawString(footerText, footerX, footerY, 0);

        if (hintRect != null) {
            BaseRes.drawPng(1876, hintRect[0], hintRect[1], 2);
        }

        closeRect = null;

        int closeW = BaseRes.getResWidth(12944, 0);
        int closeH = BaseRes.getResHeight(12944, 0);
        closeRect = new short[]{
                (short) valneRen.data.LayoutMath.shiftedOffset(buttonRect2[2], closeW, 2, buttonRect2[0], -10),
                (short) valneRen.data.DrawMath.offsetY(buttonRect2[1], buttonRect2[3], closeH, -23),
                (short) closeW, (short) closeH
        };

        if (closeRect != null) {
            // While tapState is 4 the button is drawn 2 px higher, so it reads as pressed.
            int iconY = tapState == 4 ? -2 : 0;

            if (prevTapState >= 2 && (rewardState == 0 || rewardState == 3)) {
                // Reward not obtained or already claimed: show the status text instead of the claim button
                if (rectNine != null) {
                    BasePaint.setColor(GameDialogUi.colors[0]);
                    String notObtained = localize(3318, "di_\u672a\u83b7\u5f97\u5956\u52b1", null);
                    String text = rewardState == 3 ? localize(3202, "di_\u5956\u52b1\u5df2\u9886\u53d6", null) : notObtained;
                    int textY = valneRen.data.LayoutMath.centerTextY(35, 2, rectNine[1] - 35);
                    valneRen.data.LayoutMath.drawStringCentered(text, rectNine[2], 2, rectNine[0], text, textY, 0);

                    DrawHelper.drawButton(rectNine[0], rectNine[1], 48, rectNine[2], 13038, tapState == 5);
                }
            } else {
                BaseRes.drawPng(12944, closeRect[0], closeRect[1] + iconY, 0);
                int iconRes = 13037;
                // prevTapState 2 or 3 with rewardState 2 switches to the 13040 icon and adds the
                // badge below.
                if ((prevTapState == 2 || prevTapState == 3) && rewardState == 2) {
                    iconRes = 13040;
                }
                int iconW = BaseRes.getResWidth(iconRes, 0);
                int iconH = BaseRes.getResHeight(iconRes, 0);
                int panelW = BaseRes.getResWidth(12944, 0);
                int panelX = layout.Align.center(closeRect[2], iconW, 2, closeRect[0]);
                int panelY = (closeRect[3] - iconH) / 2 + closeRect[1] + iconY;
                BaseRes.drawPng(iconRes, panelX, panelY, 0);
                if ((prevTapState == 2 || prevTapState == 3) && rewardState == 2) {
                    int resIdW = BaseRes.getResWidth(10691, 0);
                    int resIdH = BaseRes.getResHeight(10691, 0);
                    int resIdX = closeRect[0] + panelW - resIdW * 4 / 5;
                    TextUtil2.drawPngAt(resIdH, 5, closeRect[1] + iconY, 10691, resIdX, 0);
                }
            }
        }

        // The corner image is drawn only for prevTapState 2 or 4.
        if (prevTapState == 2 || prevTapState == 4) {
            int resTopW = BaseRes.getResWidth(13036, 0);
            BaseRes.getResHeight(13036, 0);
            int resTopX = valneRen.data.DrawMath.offsetY(buttonRect2[0], buttonRect2[2], resTopW, -10);
            BaseRes.drawPng(13036, resTopX, buttonRect2[1] + 25, 0);
        }

        drawDetail();
    }

    /**
     * Whole seconds left, never negative. Integer division truncates, so 1999 ms left gives 1.
     */
    public static long getRemainingSeconds(int row, int col) {
        // Integer division truncates, so 2500 ms left gives 2. Values after expiry clamp to 0.
        long remaining = (expireTimes[row][col] - PageMain.getCurTime()) / 1000L;
        return remaining < 0L ? 0L : remaining;
    }
    public static byte[] rowFlags2;
    public static byte[] taskFlagsSaved;
    public static int[][] sizes;
    public static int[][][] rowLinkArgs;
    public static short[] buttonRect3;
    public static short[] rowAttacks;
    public static short[] rowHp;
    public static short[] rowSpeeds;
    public static short[] levelLimits;
    public static short[] auxShorts;
    public static short[] panelRectA;
    public static short[] altRect;

    public static String[] headerNames;
    public static String[] itemNames2;

    public static String[][] rowEffectNames;
    public static String mText;

    public static short[][] rowSkillIds;
    public static short[][] effectIconGrid;
    public static short[][] rowLinkIds;
    public static short[][] rowLinkLevels;

    public static short[][] uShorts;
    public static int[][] rowEffectValues;
    public static int[][] rowEffectDurations;

    public static int pageMode;

    public static void updateDragState() {
        int w = BaseUtil.getScreenW();
        int center = w / 2;
        int diff = countX3 - dragStartX;
        if (diff > (center - 100) && diff < (center + 100)) {
            return;
        }
        animPaused = BaseUtil.getCurTime();
        lastDragX = dragStartX;
        dragOffset = countX3 - center;
        if (dragOffset < 0) {
            dragOffset = 0;
        }
    }
    public static String getNameByIndex(int codePacked) {
        int idx = indexOfShort(codePacked);
        if (idx >= 0) {
            return itemNames2[idx];
        }
        return "";
    }
    // Returns the id of the first slot of the entry whose state is 3, or -1.
    public static long getValueLongByType(int entryIndex) {
        if (byteTables[entryIndex] != null) {
            for (int i = 0; i < byteTables[entryIndex].length; i++) {
                if (byteTables[entryIndex][i] == 3) {
                    return idTable[entryIndex][i];
                }
            }
        }
        return -1L;
    }
    public static void allocPageTables() {
        flags2 = new byte[30];
        commandBuffer = new String[30];
        commandItems = new String[30][];
        selectedIndices = new byte[30];
        uShorts = new short[30][];
        itemXCoords = new short[30][];
        itemYCoords = new short[30][];
        menuRects = new short[30][];
        // the text menus drawMenu draws are these command groups: its layout flags, items,
        // selections and item positions
        menuOrientations = flags2;
        menuTexts = commandItems;
        menuSelections = selectedIndices;
        menuX = itemXCoords;
        menuY = itemYCoords;
    }

    public static void resetValueSlot(int slot, int valueType, byte dataType) {
        idTable[slot][valueType] = 0L;
        byteTables[slot][valueType] = -1;
        counters[slot][valueType] = 0;
        counters2[slot][valueType] = 0;
        groupStates[slot][valueType] = 0;
        durationTable[slot][valueType] = 0L;
        groupFlags[slot][valueType] = dataType;
        // The emptied cell keeps dataType as its map point, the mark the guide finds it by
        // (findBlobIndex(row, -3) for the farm, -2 for the cavalry camp) until flushSlot.
        blobTable[slot][valueType] = dataType;
        cacheFlagC[valueType] = dataType;
    }
    public static void drawProgressPanel() {
        int lineH = GameDialogUi.fontHeight;
        GameDialogUi.drawMessageFrameIcon((short) 12677);
        int id = pageMode;
        short[] btn3 = buttonRect3;
        DrawHelper.drawButton(btn3[0], btn3[1], btn3[4], btn3[2], 2547, id == 1);
        short[] panel = panelRectA;
        int id2 = pageMode;
        DrawHelper.drawButton(panel[0], panel[1], panel[4], panel[2], 12824, id2 == 4);
        BasePaint.setColor(0xFFFF00);
        int level = battleLevel;
        int total = battleTotalTime;
        String txt = localize(3176, "di_\u8c0b\u7565\u503c", null) + "\uff1a" + level + "/" + total;
        int txtW = BasePaint.getStringWidth(txt);
        int w00 = BaseRes.getResWidth(12654, 0);
        int h00 = BaseRes.getResHeight(12654, 0);
        int panelX = bottomRect[0];
        int imgX = TextUtil.centerPairX(bottomRect[2], w00, txtW, 2, panelX);
        int imgY = bottomRect[1] + 50;
        BaseRes.drawPng(12654, imgX, imgY, 0);

        int txtX = (bottomRect[2] - w00 - txtW) / 2 + bottomRect[0] + w00 + 10;
        a_2.b(h00, lineH, 2, bottomRect[1] + 50, txt, txtX, 0);

        int barX = Align.center(bottomRect[2], 235, 2, bottomRect[0]);
        int barY = DrawActions.sumFour(bottomRect[1], 50, lineH, 10);
        int barPct = level * 100 / total;
        if (barPct > 100) {
            barPct = 100;
        }
        DrawHelper.drawProgressBar(barX, barY, 235, barPct, barY);

        BasePaint.setColor(0xD3C9C9);
        String tip = localize(3180, "di_\u8c0b\u7565\u503c\u8865\u5145\u8bf4\u660e", null);
        int tipX = bottomRect[0] + 10;
        int tipX2 = tipX;
        int tipY = barY + 30;
        int tipW = bottomRect[2] - 20;
        int tipH = bottomRect[1] + bottomRect[3] - tipY;
        BasePaint.drawStringRect(tip, tipX, tipY, tipX2, tipY, tipW, tipH);

        BaseRes.getResWidth(10373, 0);
        BaseRes.getResHeight(10373, 0);
        if (bannerMode == 0 || bannerMode == 1) {
            int id3 = pageMode;
            short[] alt = altRect;
            DrawHelper.drawButton(alt[0], alt[1], alt[4], alt[2], 10532, id3 == 5);
        }
        // the gold add (runModeStep's button 3: its confirm fills the value up for gold) where its press is read, in
        // the bottom strip while buttonLayout is 0 or 2, a bar as the limit raise's with the word of its payment
        if (bannerMode == 0 || bannerMode == 2) {
            short[] gold = goldAddRect;
            DrawHelper.drawButton(gold[0], gold[1], altRect[4], gold[2], localize(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null), pageMode == 3);
        }
    }
    public static void setAttrByName(String name, int value) {
        int idx = indexInList(name);
        if (idx >= 0) {
            attrTable[idx][4] = value;
        }
    }
    public static int[] findEntryByName(String name) {
        int idx = indexOfKey(name);
        return idx >= 0 ? cacheArgs[idx] : null;
    }
    /**
     * Loads the row tables from the given data stream.
     */
    public static void loadRowTable(String data) {
        int n = BaseIO.readShort(data);
        itemCodeTable = new short[n];
        labels = new String[n];
        costs = new byte[n];
        levelLimits = new short[n];
        short[] bonusFlags = new short[n];
        rowAttacks = new short[n];
        iconIds2 = new short[n];
        rowHp = new short[n];
        rowSpeeds = new short[n];
        rowFlags2 = new byte[n];
        rowSkillIds = new short[n][];
        effectIconGrid = new short[n][];
        rowEffectValues = new int[n][];
        rowEffectDurations = new int[n][];
        rowEffectNames = new String[n][];
        rowLinkIds = new short[n][];
        rowLinkLevels = new short[n][];
        rowLinkArgs = new int[n][][];

        for (int i = 0; i < n; i++) {
            itemCodeTable[i] = BaseIO.readShort(data);
            labels[i] = BaseIO.readUTF(data);
            costs[i] = BaseIO.readByte(data);
            levelLimits[i] = BaseIO.readShort(data);
            rowAttacks[i] = BaseIO.readShort(data);
            iconIds2[i] = BaseIO.readShort(data);
            rowHp[i] = BaseIO.readShort(data);
            rowSpeeds[i] = BaseIO.readShort(data);
            rowFlags2[i] = BaseIO.readByte(data);
            BaseIO.readShort(data);
            int cnt = BaseIO.readByte(data);
            for (int j = 0; j < cnt; j++) {
                BaseIO.readInt(data);
            }
            int skillCount = BaseIO.readByte(data);
            rowSkillIds[i] = new short[skillCount];
            for (int j = 0; j < skillCount; j++) {
                int rodId = BaseIO.readByte(data);
                rowSkillIds[i][j] = (short) rodId;
            }
            BaseIO.readUTF(data);
            int effCount = BaseIO.readByte(data);
            effectIconGrid[i] = new short[effCount];
            rowEffectValues[i] = new int[effCount];
            rowEffectDurations[i] = new int[effCount];
            rowEffectNames[i] = new String[effCount];
            for (int k = 0; k < effCount; k++) {
                effectIconGrid[i][k] = BaseIO.readShort(data);
                rowEffectValues[i][k] = BaseIO.readInt(data);
                rowEffectDurations[i][k] = BaseIO.readInt(data);
                BaseIO.readUTF(data);
                rowEffectNames[i][k] = "";
            }
            int linkCount = BaseIO.readByte(data);
            rowLinkIds[i] = new short[linkCount];
            rowLinkLevels[i] = new short[linkCount];
            rowLinkArgs[i] = new int[linkCount][];
            for (int j = 0; j < linkCount; j++) {
                BaseIO.readByte(data);
                rowLinkIds[i][j] = BaseIO.readShort(data);
                rowLinkLevels[i][j] = BaseIO.readShort(data);
                int argCount = BaseIO.readByte(data);
                rowLinkArgs[i][j] = new int[argCount];
                for (int k = 0; k < argCount; k++) {
                    rowLinkArgs[i][j][k] = BaseIO.readInt(data);
                }
            }
        }
    }
    /**
     * Parses the entry at {@code index}: three texts, timing values and its code tables.
     */
    public static void loadTaskTable(String data, int index) {
        costCursor = index;
        String key = BaseIO.readUTF(data);
        String name = BaseIO.readUTF(data);
        String desc = BaseIO.readUTF(data);
        byte status = BaseIO.readByte(data);
        int progress = BaseIO.readInt(data);
        long startTime = BaseIO.readLong(data);
        long endTime = BaseIO.readLong(data);
        int rewardCount = Math.max(0, BaseIO.readInt(data));
        effectCodes[index] = new int[rewardCount];
        effectArgs[index] = new int[rewardCount];
        sizeTable[index] = new int[rewardCount];
        labelTable[index] = new String[rewardCount];
        taskRewards[index] = new int[rewardCount];

        for (int i = 0; i < rewardCount; i++) {
            int code = BaseIO.readInt(data);
            int arg = BaseIO.readInt(data);
            byte type = -1;
            String strArg = "";
            if (code <= -1000 && code >= -99999) {
                type = BaseIO.readByte(data);
                strArg = BaseIO.readUTF(data);
            }
            int reward = BaseIO.readInt(data);
            effectCodes[index][i] = code;
            effectArgs[index][i] = arg;
            sizeTable[index][i] = type;
            labelTable[index][i] = GameData.formatText(strArg);
            taskRewards[index][i] = reward;
        }
        int choiceCnt = BaseIO.readShort(data);
        choiceTables[index] = new int[choiceCnt];
        for (int choice = 0; choice < choiceCnt; choice++) {
            int selectedByte = BaseIO.readByte(data);
            choiceTables[index][choice] = selectedByte;
        }
        long poolA = BaseIO.readLong(data);
        long poolB = BaseIO.readLong(data);
        headerNames[index] = key;
        headerKeys[index] = name;
        headerTexts[index] = desc;
        taskFlagsSaved[index] = status;
        slotCounts[index] = progress;
        maxCounts[index] = startTime;
        taskEndTimes[index] = endTime;
        costLongs[index] = poolA;
        goldLongs[index] = poolB;
    }
    public static void readSaveHeader(String data) {
        byte version = BaseIO.readByte(data);
        pendingFlag = version;
        String name = BaseIO.readUTF(data);
        long id = BaseIO.readLong(data);
        int flags = BaseIO.readInt(data);
        available = id;
        gold = CityBattleScreen.available;
        GameData.headerFlags = flags;
        if (version < 0) {
            DrawHelper.showMessage(name);
            DrawHelper.waiting = false;
        }
        loadState2 = 1;
        loadBattleState(data);
        // the answer ends the loading box its request opened, as loadRecord2 does (inferred: the
        // role page, which runs the strategy pages, takes no frame while a box waits)
        DrawHelper.busy = false;
    }
    public static void readSaveState(String data) {
        byte compressed = BaseIO.readByte(data);
        pendingFlag = compressed;
        String name = BaseIO.readUTF(data);
        long available = BaseIO.readLong(data);
        CityBattleScreen.available = available;
        gold = CityBattleScreen.available;
        if (compressed < 0) {
            DrawHelper.showMessage(name);
            DrawHelper.waiting = false;
        }
        loadBattleState(data);
        loadState2 = 1;
        // the answer ends the loading box its request opened (as readSaveHeader)
        DrawHelper.busy = false;
    }
    public static final int PNG_DRUM_OPEN = 12952;
    public static final int PNG_DRUM_OPENED = 12953;
    public static final int PNG_DRUM_CLOSE = 13046;
    public static final int TOTAL_CITIES = 15;
    public static final short[] awardIconIds = {13047, 13048, 13049, 13050, 13051};
    public static int[][] rangeTable;
    public static byte[] cacheFlagA;
    public static byte[] cacheFlagB;
    public static long nextTime;
    public static int[][] groupStates;
    public static int mapHeight;
    public static short[] shortCodes;
    public static boolean started;
    public static int scrollMax;
    public static int[] sizeList;
    public static short[][] shortRows;
    public static int[] slotIdx;
    public static int[] slotKeys;
    public static long[] slotTimes2;
    public static byte[] slotKinds;
    public static int[] slotLevels;
    public static int[] slotLimits;
    public static long[] slotDurations;

    public static void drawDrumPage() {
        int drawX;
        int drawY;

        // Tab 1 shows an illustration, tab 2 the drum pages chosen by choiceMode, and tab 3 the
        // detail view. Any other value draws nothing.
        switch (activeTabCount) {
            case 1: {
                CountryPage.drawIllustration(null, (short) 318);
                return;
            }

            case 2: {
                switch (choiceMode) {
                    case 0: // drum page: either the running drum or the start prompt
                        // The background sits 10 px lower here than in the round summary.
                        BaseRes.drawPng(
                                PNG_DRUM_OPENED,
                                boundsShorts[0],
                                10 + boundsShorts[1],
                                0
                        );
                        BaseRes.drawPng(
                                iconPlacement[4],
                                iconPlacement[0],
                                iconPlacement[1],
                                0
                        );
                        int paintW = BaseRes.getResWidth(
                                PNG_DRUM_OPEN,
                                0
                        );
                        int paintH = BaseRes.getResHeight(
                                PNG_DRUM_OPEN,
                                0
                        );

                        drawX = Align.center(
                                (boundsShorts[2]),
                                paintW,
                                2,
                                (boundsShorts[0])
                        );
                        drawY = Align.center(
                                (boundsShorts[3]),
                                paintH,
                                2,
                                (boundsShorts[1])
                        );
                        // While the drum is open, this draws the flying awards, the drum, its
                        // counter and the cooldown, then returns. Otherwise the start prompt below
                        // is drawn.
                        if (drumOpen) {
                            // A null flying list counts as empty, so nothing is drawn or removed.
                            int zCount = cellBounds == null ? 0 : cellBounds.length;
                            int[] removeIdx = (new int[0]);
                            // awards slide right; those past the limit are moved to the gained list
                            for (int z = 0; z < zCount; ++z) {
                                int cx = detailRect[z];
                                int cy = rewardY[z];

                                // An award that has passed flyLimitX stops moving and is queued
                                // for removal. It is still drawn this frame at its last position,
                                // so it does not vanish one frame early.
                                if (cx > flyLimitX) {
                                    removeIdx = DrawHelper.appendInts(
                                            removeIdx,
                                            (new int[]{z})
                                    );
                                } else {
                                    // Each draw moves an award 5 px right, so its speed is tied to
                                    // the draw rate.
                                    detailRect[z] = (short) (cx + 5);

                                }

                                GameData.drawItemIcon(
                                        cellBounds[z],
                                        slotCounts2[z],
                                        cx,
                                        cy
                                );
                                // The label frame starts 40 px right of the icon and 9 px lower.
                                cx += 40;
                                cy += 9;
                                // Centres the text vertically in the 30-px label frame; with a
                                // 20-px font, my is cy + 5.
                                int my = cy + (30 - BasePaint.getFontHeight()) / 2;

                                DrawHelper.drawFrame(13, cx, cy, 120, 30);
                                DrawHelper.drawFrame(13, cx, cy, 120, 30);
                                DrawHelper.drawFrame(13, cx, cy, 120, 30);
                                BasePaint.setColor(16776960);
                                BasePaint.drawString(labels2[z], 20 + cx, my, 0);
                            }

                            // Each removed award is appended once to the three gained lists
                            // (gainedIds, commandTargets, gainLabels). These stay parallel and are
                            // read by index in the award list of case 3.
                            int ri = removeIdx.length;
                            for (int k = 0; k < ri; ++k) {
                                int v1 = cellBounds[removeIdx[k]];
                                int v2 = slotCounts2[removeIdx[k]];
                                String s1 = labels2[removeIdx[k]];
                                gainedIds = DrawHelper.appendShorts(
                                        gainedIds,
                                        new short[]{
                                                (short) v1
                                        }
                                );
                                commandTargets = DrawHelper.appendInts(
                                        commandTargets,
                                        (new int[]{v2})
                                );
                                gainLabels = DrawHelper.appendStrings(
                                        gainLabels,
                                        (new String[]{s1})
                                );
                            }

                            // The five flying arrays (cellBounds, slotCounts2, labels2,
                            // detailRect, rewardY) are parallel and must keep equal lengths. They
                            // are copied out first and then reallocated at ks - ri, keeping order.
                            // Skipping any one of them would break the index pairing at the next
                            // draw.
                            if (ri > 0) {
                                int ks = cellBounds == null ? 0 : cellBounds.length;
                                int[] v1 = (new int[ks]);
                                int[] v2 = (new int[ks]);
                                String[] s1 = (new String[ks]);
                                int[] d1 = (new int[ks]);
                                int[] d2 = (new int[ks]);
                                for (int ii = 0; ii < ks; ++ii) {
                                    v1[ii] = (cellBounds[ii]);
                                    v2[ii] = (slotCounts2[ii]);
                                    s1[ii] = (labels2[ii]);
                                    d1[ii] = (detailRect[ii]);
                                    d2[ii] = (rewardY[ii]);
                                }

                                // rebuild the flying lists without the removed entries
                                int v = ks - ri;
                                cellBounds = (new short[v]);
                                slotCounts2 = (new int[v]);
                                labels2 = (new String[v]);
                                detailRect = (new short[v]);
                                rewardY = (new short[v]);
                                int n = 0;
                                for (int ii = 0; ii < ks; ++ii) {
                                    boolean f = false;
                                    for (int z = 0; z < ri; ++z) {
                                        if (removeIdx[z] == ii) {
                                            f = true;
                                            break;
                                        }
                                    }
                                    if (f == false) {
                                        cellBounds[n] = ((short) v1[ii]);
                                        slotCounts2[n] = (v2[ii]);
                                        labels2[n] = (s1[ii]);
                                        detailRect[n] = ((short) d1[ii]);
                                        rewardY[n] = ((short) d2[ii]);
                                        n += 1;
                                    }
                                }
                            }

                            int png;
                            // closing is one-shot. The close image is shown for a single draw and
                            // the flag is cleared before drawing, so the next draw goes back to
                            // the open image.
                            if (closing) {
                                closing = false;
                                png = PNG_DRUM_CLOSE;
                            } else {
                                png = PNG_DRUM_OPEN;
                            }

                            BaseRes.drawPng(png, drawX, drawY, 0);
                            // Award icons animate at a fixed 196, 178 offset from the drum image.
                            int cx = 196 + drawX;
                            int cy = 178 + drawY;
                            long curTime = BaseUtil.getCurTime();
                            int cLen = awardIconIds.length;
                            for (int ii = 0; ii < slotTimes.length; ++ii) {
                                long v = slotTimes[ii];
                                if (v > 0) {
                                    // The frame index grows by one every 60 units of getCurTime.
                                    // With 5 award icons, the slot is cleared once 300 units have
                                    // passed; 130 units in, icon index 2 is shown.
                                    int rm = (int) ((curTime - v) / 60);
                                    if (rm < cLen) {
                                        short fid = awardIconIds[rm];
                                        android.support.v13.app.a_2.s(
                                                fid,
                                                0,
                                                2,
                                                cy,
                                                fid,
                                                LayoutMath.alignEnd(
                                                        fid,
                                                        0,
                                                        2,
                                                        cx
                                                ),
                                                0
                                        );
                                    } else {
                                        // Zero marks a finished slot, and the v > 0 test skips it
                                        // from then on.
                                        slotTimes[ii] = (0);
                                    }
                                }
                            }

                            int fid = 15;
                            int hdW = DrawHelper.numberWidth(fid, drumCount);
                            int hdH = DrawHelper.numberHeight(fid);

                            int num1X = Align.center(paintW, hdW, 2, drawX);
                            // The counter is raised by an eighth of the drum height above its
                            // centre.
                            int num1Y = Align.center(paintH, hdH, 2, drawY - paintH / 8);
                            DrawHelper.drawNumber(
                                    fid,
                                    drumCount,
                                    -1,
                                    num1X,
                                    num1Y - (lastRound == -1 ? 0 : 5),
                                    true
                            );
                            // remaining cooldown as hh:mm:ss
                            if (cooldownTime > 0 && drumStartTime > 0) {
                                // The elapsed milliseconds are turned into seconds and taken from
                                // cooldownTime, which is counted in seconds. For example,
                                // cooldownTime 3725 with 0 s elapsed gives hh 1, mm 2, ss 5.
                                long time = (int) (cooldownTime - (int) (PageMain.getCurTime() - drumStartTime) / 1000);
                                drawX += 145;
                                drawY += 65;

                                int hh = (int) (time / 3600);
                                int t = (int) (time % 3600);
                                int mm = (t / 60);
                                int ss = (t % 60);

                                // drawNumber and drawSymbol return the width they drew. Adding
                                // each one to hdW places hours, separator, minutes, separator and
                                // seconds side by side.
                                hdW = DrawHelper.drawNumber(
                                        7,
                                        hh,
                                        -1,
                                        drawX,
                                        drawY,
                                        true
                                );
                                fid = 16;
                                hdW += drawX;
                                hdW += DrawHelper.drawSymbol(
                                        fid,
                                        7,
                                        hdW,
                                        drawY - 1
                                );
                                hdW += DrawHelper.drawNumber(
                                        7,
                                        mm,
                                        2,
                                        hdW,
                                        drawY,
                                        true
                                );
                                hdW += DrawHelper.drawSymbol(
                                        fid,
                                        7,
                                        hdW,
                                        drawY - 1
                                );
                                DrawHelper.drawNumber(
                                        7,
                                        ss,
                                        2,
                                        hdW,
                                        drawY,
                                        true
                                );
                            }

                            return;
                        }

                        BaseRes.drawPng(
                                PNG_DRUM_OPEN,
                                drawX,
                                drawY,
                                0
                        );
                        // The 350x360 prompt box is centred on the drum image and raised by paintH
                        // / 8, the same lift the drum counter uses. With paintW 450 and drawX 100,
                        // boxX is 150.
                        int boxX = (paintW - 350) / 2
                                + drawX;
                        int boxY = (paintH - 360) / 2
                                + (drawY - paintH / 8);
                        DrawHelper.drawFrame(13, boxX, boxY, 350, 360);
                        BasePaint.setColor(16776960);
                        BasePaint.setFont(-1, 28);
                        String msg1 = localize(
                                3363,
                                "di_\u70b9\u51fb\u5373\u53ef\u5f00\u59cb",
                                null
                        );

                        int msgH = BasePaint.getFontHeight();
                        int textX = AlignUtil.alignString(
                                msg1,
                                350,
                                2,
                                boxX
                        );
                        int textY = Align.center(
                                360,
                                msgH,
                                2,
                                boxY
                        );
                        // The frame starts 30 px above the text and is msgH + 60 tall, leaving a
                        // 30-px margin above and below the text.
                        int ty = textY - 30;
                        DrawHelper.drawFrame(13, boxX, ty, 350, msgH + 60);
                        BasePaint.drawString(msg1, textX, textY, 0);
                        BasePaint.resetDefaultFont();
                        textX = AlignUtil.alignString(
                                (msg1 = localize(3364, "di_\u51fb\u9f13\u8bf4\u660e", null)),
                                paintW,
                                2,
                                drawX
                        );
                        // The explanation line sits 10 px below the bottom of that frame.
                        BasePaint.drawString(msg1, textX, ty + msgH + 60 + 10, 0);
                        return;

                    case 1: {
                        DrawHelper.drawOverlay(8321219);
                        return;
                    }

                    case 2: { // round summary
                        BaseRes.drawPng(
                                PNG_DRUM_OPENED,
                                boundsShorts[0],
                                boundsShorts[1],
                                0
                        );
                        paintW = BaseRes.getResWidth(
                                PNG_DRUM_OPEN,
                                0
                        );
                        paintH = BaseRes.getResHeight(
                                PNG_DRUM_OPEN,
                                0
                        );

                        drawX = Align.center(
                                (boundsShorts[2]),
                                paintW,
                                2,
                                (boundsShorts[0])
                        );
                        // The returned value is the vertical position used for the drum image in
                        // this summary.
                        drawY = TextUtil.computeRowY(
                                (boundsShorts[3]),
                                paintH,
                                2,
                                (boundsShorts[1]),
                                PNG_DRUM_OPEN,
                                drawX,
                                0
                        );
                        // The button is drawn as selected only when awardCount is 1.
                        DrawHelper.drawButton(
                                boxRects[0],
                                boxRects[1],
                                40,
                                boxRects[2],
                                2570,
                                awardCount == 1
                        );
                        int cellX = drawX + 60;
                        int cellY = drawY + 80;
                        int cellW = BaseRes.getResWidth(
                                12955,
                                0
                        );
                        int cellH = BaseRes.getResHeight(
                                12955,
                                0
                        );

                        for (int z = 0; z < gainMax; ++z) {
                            BaseRes.drawPng(
                                    12955,
                                    cellX,
                                    cellY,
                                    0
                            );
                            // Only the first gainLimit of the gainMax cells get the filled
                            // overlay.
                            if (z < gainLimit) {
                                BaseRes.drawPng(12954, cellX, cellY, 0);
                            }
                            // Cells advance by cellW - 10, so neighbours overlap by 10 px.
                            cellX += cellW - 10;
                        }
                        int rowX = Align.center(
                                paintW,
                                350,
                                2,
                                drawX
                        );
                        int rowY = cellY + cellH - 5;
                        DrawHelper.drawFrame(13, rowX, rowY, 350, 80);
                        BasePaint.setColor(GameDialogUi.colors[0]);
                        BasePaint.setFont(-1, 22);
                        String s1 = localize(
                                3365,
                                "di_\u672c\u8f6e\u51fb\u9f13",
                                null
                        );

                        int msgW = BasePaint.getStringWidth(s1);
                        // Centring uses the width of the whole "label count" line, while the two
                        // parts are drawn in separate colours. The count starts msgW + 10 to the
                        // right of the label.
                        int msgW2 = BasePaint.getStringWidth(android.support.v13.app.a_2.q(s1, " ").append(drumCount).append("\u6b21").toString());

                        // Centres within 340 px, not the 350-px frame width.
                        int msgX = rowX + (340 - msgW2) / 2;
                        int msgY = rowY + (80 - BasePaint.getFontHeight()) / 2;
                        BasePaint.drawString(s1, msgX, msgY, 0);
                        BasePaint.setColor(65280);
                        BasePaint.drawString(android.support.v13.app.a_2.m(new StringBuilder(), drumCount, "\u6b21"), msgX + msgW + 10, msgY, 0);


                        BasePaint.resetDefaultFont();
                        return;
                    }

                    case 3: { // award list
                        // The outer frame is widened 5 px on each side and made 8 px taller than
                        // battleSlots.
                        DrawHelper.drawFrame(
                                22,
                                battleSlots[0] - 5,
                                battleSlots[1],
                                battleSlots[2] + 10,
                                battleSlots[3] + 8
                        );
                        // The info pane frame is stretched upward by the gain panel height so that
                        // it also encloses the title strip.
                        DrawHelper.drawFrame(
                                31,
                                infoPaneRect[0],
                                infoPaneRect[1] - gainPanelRect[3],
                                infoPaneRect[2],
                                infoPaneRect[3] + gainPanelRect[3]
                        );
                        DrawHelper.drawFrame(
                                5,
                                gainPanelRect[0] + 5,
                                gainPanelRect[1] + 2,
                                gainPanelRect[2] - 10,
                                gainPanelRect[3]
                        );
                        // The close button is drawn as selected only when closeChoice is 1.
                        DrawHelper.drawButton(
                                closeButtonRect[0],
                                closeButtonRect[1],
                                41,
                                closeButtonRect[2],
                                2570,
                                closeChoice == 1
                        );
                        String awardText = localize(
                                3366,
                                "re_\u51fb\u9f13\u5956\u52b1\u63cf\u8ff0",
                                new String[][]{{"awardNum", android.support.v13.app.a_2.m(new StringBuilder(), drumCount, "")}}
                        );
                        int textW = BasePaint.getStringWidth(awardText);
                        int titleX = Align.center(gainPanelRect[2], textW, 2, gainPanelRect[0]);
                        int titleY = (gainPanelRect[3] - BasePaint.getFontHeight()) / 2 + gainPanelRect[1];
                        BasePaint.setColor(65280);
                        BasePaint.drawString(awardText, titleX, titleY, 0);
                        BasePaint.setColor(16776960);
                        short paneX = infoPaneRect[0];
                        short paneY = infoPaneRect[1];
                        short paneW = infoPaneRect[2];
                        short paneH = infoPaneRect[3];
                        // Index 5 of the pane layout is the vertical scroll, subtracted from every
                        // cell top below.
                        short scrollY = ButtonDrawer.getPanelInfo("GAINAWARDINFOPANE")[5];
                        int cellCount = gainRects == null ? 0 : gainRects.length;
                        int[] clip = BasePaint.getClip();
                        // The clip is inset 5 px at top and bottom so scrolled rows do not paint
                        // over the frame border.
                        BasePaint.setClip(paneX, paneY + 5, paneW, paneH - 10);
                        // The layout grid is replaced on every draw of this list.
                        drumLayoutGrid = new short[1][][];
                        allocShortRows(0, cellCount);
                        for (int i = 0; i < cellCount; ++i) {
                            short cellLeft = gainRects[i][0];
                            int cellTop = gainRects[i][1] - scrollY;
                            // cells starting below the pane are not drawn
                            if (cellTop < paneY + paneH) {
                                short itemId = gainedIds[i];
                                int itemNum = commandTargets[i];
                                String label = gainLabels[i];
                                int iconX = android.support.v13.app.a_2.A(gainRowWidth, -48, 2, cellLeft);
                                int iconY = cellTop + 10;
                                resetAndLoad(0, i, GameData.drawItemIcon(itemId, itemNum, iconX, iconY), 1, iconX, iconY);
                                BasePaint.setColor(16776960);
                                int labelW = BasePaint.getStringWidth(label);
                                int labelX = Align.center(gainRowWidth, labelW, 2, cellLeft);
                                int labelY = cellTop + gainRowHeight - BasePaint.getFontHeight() + 5;
                                // A label wider than its row scrolls as a marquee instead of being
                                // cut off.
                                if (labelW > gainRowWidth) {
                                    ButtonDrawer.drawScrollText(android.support.v13.app.a_2.e("drummingGainAward", i), label, cellLeft, labelY,
                                            gainRowWidth, true, 16776960);
                                } else {
                                    BasePaint.drawString(label, labelX, labelY, 0);
                                }
                            }
                        }
                        // The earlier clip is restored before drawAwardPanel, which would
                        // otherwise be cut to the award pane.
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        drawAwardPanel();
                        return;
                    }
                }
                return;
            }

            case 3: { // detail
                drawDetail();
                return;
            }
        }
    }

    /**
     * Returns an empty string when the item has no entry for this element.
     */
    public static String getSlotText(int elem, long count) {
        int idx = indexOfItem(elem, count);
        return idx >= 0 ? dataTextA[elem][idx] : "";
    }

    public static long getVersionRes() {
        return BaseUtil.longValue(valneRen.data.GameData.readResText("version.res"));
    }
    public static short[] rowTypes3;
    public static short[] openFlags;
    public static byte[] writeFlags;
    public static byte[] markFlags;
    public static byte[] slotSelections;
    public static short[] removeSharedEntry;
    public static short clearTables;

    /**
     * names must hold at least one entry; the first one becomes activeUrl.
     */
    public static void setArgNames(String[] names) {
        argNames = names;
        activeUrl = (names[0]);
    }
    public static short[][] rowData;
    public static int drumCount;
    public static String[] argNames2;
    public static int[] iconPlacement;
    public static short flyLimitX;
    public static short[][] clipOffsets;
    public static short[] gainedIds;

    /**
     * Every per-city array is sized TOTAL_CITIES (15), so city indexes run from 0 to 14.
     */
    public static void initArrays() {
        slotNames = (new String[TOTAL_CITIES]);
        slotCoords = (new short[TOTAL_CITIES][]);
        slotGrid = (new short[TOTAL_CITIES][][]);
        hints = (new String[TOTAL_CITIES][]);
        byteValues = (new byte[TOTAL_CITIES]);
        rowTypes3 = (new short[TOTAL_CITIES]);
        offsets = (new short[TOTAL_CITIES][]);
        writeFlags = (new byte[TOTAL_CITIES]);
        bufferBytes = (new byte[TOTAL_CITIES]);
        markFlags = (new byte[TOTAL_CITIES]);
        BaseExt.getCurPatForm();
        slotSelections = (new byte[TOTAL_CITIES]);
        bonusSlots = (new short[TOTAL_CITIES]);
        slotFlags = (new byte[TOTAL_CITIES][]);
        for (int ii = 0; ii < TOTAL_CITIES; ++ii) {
            // -1 is the starting value of every city selection.
            slotSelections[ii] = (byte) -1;
        }

        enabled = (new boolean[TOTAL_CITIES]);
        enabledFlags = new boolean[TOTAL_CITIES];
        // addTab and addPageEntry fill these per panel as well.
        slotBytes = new byte[TOTAL_CITIES][];
        byteBufW = new byte[TOTAL_CITIES];
        byteBufX = new byte[TOTAL_CITIES];
        cBytes = new byte[TOTAL_CITIES][];
        tabScrollX = new short[TOTAL_CITIES];
        removeSharedEntry = (new short[8]);
        // clearTables starts at -1.
        clearTables = -1;
    }

    /**
     * Writes the cached state of slot n back into the per-group tables at row slotKeys[n], column
     * n, then frees the slot with -1. slotKeys[n] must be a valid group, and every group row must
     * hold at least n + 1 entries.
     */
    public static void flushSlot(int n) {
        int group = cachedRows[n];
        idTable[group][n] = cachedLongs[n];
        byteTables[group][n] = cachedFlags[n];
        counters[group][n] = cachedKinds[n];
        counters2[group][n] = cachedValues[n];
        groupStates[group][n] = cachedLevels[n];
        durationTable[group][n] = cachedTimes[n];
        blobTable[group][n] = cachedStates[n];
        groupFlags[group][n] = cachedMarks[n];
        // -1 marks the slot as no longer cached.
        cachedSlots[n] = -1;
    }

    /**
     * The reads must follow the exact order in which the data was written. A false leading flag
     * reads nothing more and leaves every earlier table as it was; only boxInfoVisible is reset
     * either way.
     */
    public static void loadData(String url) {
        boxInfoVisible = false;
        if (BaseIO.readBoolean(url)) {
            loadBattleState(url);
            loadLongTable(url);
            loadPairTable(url);
            loadSlots(url);
            dataVersion = BaseIO.readShort(url);
            // Counts are read as shorts. A negative count makes the array allocation throw, so any
            // partially loaded tables are left as they are.
            int groupCount = BaseIO.readShort(url);
            itemIds2 = (new short[groupCount]);
            itemCounts2 = new short[groupCount][];
            itemNames3 = new String[groupCount][];
            for (int group = 0; group < groupCount; ++group) {
                short itemId = BaseIO.readShort(url);
                itemIds2[group] = (itemId);
                short itemCount = BaseIO.readShort(url);
                itemCounts2[group] = (new short[itemCount]);
                itemNames3[group] = (new String[itemCount]);
                for (int k = 0; k < itemCount; ++k) {
                    short count = BaseIO.readShort(url);
                    String str = BaseIO.readUTF(url);
                    itemCounts2[group][k] = (count);
                    itemNames3[group][k] = str;
                }
            }
        }
    }

    /**
     * All screen state is static and shared. drawPanel2 picks what to draw from panelState (1 award
     * panel, 2 illustration, 3 name list, 4 to 7 background only), and other values draw nothing.
     */

    public static short[] propIds;
    public static String[] propNames;
    public static short[] awardItems;
    public static short[] propValues;
    public static int listScroll;
    public static int listSelection;
    public static int joinCount;
    public static int joinLimit;
    public static short[] awardPanelBounds2;
    public static String awardPanelTitle = "";
    public static byte[][] dataBytes;
    public static int[] awardButtonIcon;
    public static byte[][] dataFlags;
    public static String[][] dataTexts;
    public static short[] nameListPanelBounds;
    public static String[][] dataDescriptions;
    public static short[][][] layoutCells;
    public static int entryIndex;
    public static byte[][] dataKinds;
    public static String awardPanelMessage;
    public static short[] statValues;
    public static short statCount;
    public static boolean[] dataLoaded;
    public static boolean detailVisible;
    public static String[] slotTitles;
    public static boolean highlighted;
    public static String[] infoLines;
    public static short[] infoIds;
    public static String[][] labels5;
    public static byte[] byteTable;
    public static boolean enabled2;
    public static byte[] slotSizes;
    public static byte[] iconKinds;
    public static int[] pageOffsets;
    public static int panelMode;
    public static String accountName = "";
    public static byte[] requestFlags;
    public static int itemLevel = 1;
    public static byte[] slotOrder;
    public static boolean accountActive;
    public static int itemStars = 1;
    public static String firstSectionTitle = "";
    public static short[] levelIds;
    public static boolean showStatus;
    public static int scrollX;
    public static int[] firstItemIds;
    public static short[][] itemRows;
    public static int[] tagValues;
    public static int[] firstItemLevels;
    public static short[][] upgradeTable;
    public static short[] rewardIds2;
    public static short[][] widthTable;
    public static byte[] rewardTypes;
    public static String secondSectionTitle = "";
    public static byte[] rewardStates;
    public static String[] stringSlotNames;
    public static int[] secondItemIds;
    public static int[] rewardAmounts;
    public static short[] stringSlotTypes;
    public static int[] columnWidths;
    public static int[] secondItemLevels;
    public static byte[] rewardFlags2;
    public static final short iconRes[][] = {
        {7970, 7971},
        {7980, 7981},
        {10254, 10255},
        {10256, 10257}
    };

    /**
     * Draws one frame for the current panelState. State 1 reads awardPanelRect, buttonRect2,
     * awardPanelBounds2 and awardButtonRect2, and state 3 reads nameListRect and
     * nameListButtonRect, so these must be set before the matching state is shown.
     */
    public static void drawPanel2() {
        byte state = panelState;
        if (state == 1) {
            short[] rect = awardPanelRect;
            int rectX = rect[0] + 5;
            int rectY = rect[1] + 5;
            short rectW = rect[2];
            int rectH = rect[3] - 10;
            short[] frameRect = buttonRect2;
            DrawHelper.drawFrame(22, frameRect[0], frameRect[1], frameRect[2], frameRect[3]);
            short[] panelRect = awardPanelRect;
            DrawHelper.drawFrame(31, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
            short[] listRect = awardPanelBounds2;
            DrawHelper.drawFrame(17, listRect[0], listRect[1], listRect[2] + 20, listRect[3]);

            short[] btnRect = CityBattleScreen.getKeyRect("rareTreasureShowAwardPanelName");
            int btnLeft = btnRect[0] + 5;
            short btnTop = btnRect[1];
            short btnW = btnRect[2];
            short btnH = btnRect[3];
            short panelTopPad = btnRect[5];

            int[] clip = BasePaint.getClip();
            BasePaint.setColor(GameDialogUi.colors[0]);
            String titleText = awardPanelTitle;
            BasePaint.getStringWidth(titleText);
            int titleY = rectY + 5;
            BasePaint.drawStringRect(titleText, btnLeft, titleY, btnLeft, titleY, btnW - 40, rectH);
            short[] clipRect = awardPanelBounds2;
            int clipRegionX = clipRect[0] + 20;
            short clipRegionY = clipRect[1];
            int clipRegionW = clipRect[2] - 20;
            short clipRegionH = clipRect[3];
            // The clip keeps the list's left edge but is 40 wider and trimmed 1 at the top and 2
            // at the bottom, so cells never spill over the list frame vertically. For bounds
            // {100,50,300,200} it is x 100, y 51, w 340, h 197.
            BasePaint.setClip(clipRegionX - 20, clipRegionY + 1, clipRect[2] + 40, clipRegionH - 3);

            // Reset every frame to two empty rows.
            drumLayoutGrid = new short[2][][];
            short[] markerRect = awardPanelBounds2;
            int colX = markerRect[0] + 5;
            // Index 5 of the layout rect is subtracted, so both sections move up as it grows.
            // drawScrollBar below uses the same rect name, so the scroll bar and the content stay
            // in step.
            int markerY = markerRect[1] + 15 - panelTopPad;
            DrawHelper.setListMode(1);
            DrawHelper.setItemMode(1);
            int[][] grids = {firstItemIds, secondItemIds};
            int[][] gridsB = {firstItemLevels, secondItemLevels};
            int[][] gridsC = {tagIncrements, extraCounts};
            String[][] descs = {tagNotes, extraLabels};
            String[] titles = {firstSectionTitle, secondSectionTitle};
            // n is the longer of the two id lists, with a null list counting as 0, so both rows of
            // the detail grids have room for every cell.
            int n = 0;
            for (int g = 0; g < 2; g++) {
                n = BaseMath.max(n, grids[g] == null ? 0 : grids[g].length);
            }
            initGrids(2, n);

            for (int g = 0; g < 2; g++) {
                // The wrap count uses 60-pixel cells, e.g. width 280 gives 4 per row. A width
                // under 60 gives 0, and the guard below then never wraps.
                int perRow = clipRegionW / 60;
                int total = grids[g] == null ? 0 : grids[g].length;
                int rows = LayoutHelper.rowCount(total, 60, clipRegionW, 1);
                int sectionY = markerY - 8;
                int sectionH = TextUtil.offset(rows * 60, 6);
                int cursorY = BasePaint.getFontHeight() + markerY;
                DrawHelper.drawFrame(5, colX - 4, sectionY, awardPanelBounds2[2] - 3, sectionH);
                BasePaint.drawString(titles[g], colX, sectionY + 2, 0);
                allocShortRows(g, total);

                for (int j = 0; j < total; j++) {
                    int unitId = grids[g][j];
                    // The level, bonus and description arrays of a section must be at least as
                    // long as its id list, and the bonus and description arrays only matter when
                    // the bonus array is non-null.
                    int level = gridsB[g][j];
                    if (perRow > 0 && j > 0 && j % perRow == 0) {
                        colX = awardPanelBounds2[0] + 5;
                        cursorY += 60;
                    }

                    int[] art = GameData.drawItemIcon(unitId, level, colX, cursorY);
                    // ids from -1000 down to -99999 are units and carry a bonus text
                    if (unitId <= -1000 && unitId >= -99999) {
                        String descText;
                        String addText;
                        if (gridsC[g] != null) {
                            int bonus = gridsC[g][j];
                            addText = android.support.v13.app.a_2.e("+", bonus);
                            // The unit type is the id's distance past 1000, e.g. -1005 gives 5.
                            short unitTypeId = (short) (BaseMath.abs(unitId) - 1000);
                            descText = android.support.v13.app.a_2.p(UnitTable.getLevelText(unitTypeId, level, bonus)
                                    + UnitTable.describeValue(unitTypeId, level, bonus) + "\n").append(descs[g][j]).toString();
                        } else {
                            addText = "";
                            descText = "";
                        }
                        drawAwardCellWithText(g, j, art, level, colX, cursorY, addText, descText);
                    } else {
                        drawAwardCell(g, j, art, level, colX, cursorY);
                    }
                    colX += 62;
                }

                // The next section starts back at the left edge, 75 below the top of the previous
                // section's last row.
                colX = awardPanelBounds2[0] + 5;
                markerY = cursorY + 75;
            }

            // The clip is restored before the scroll bar, the footer and the detail box so they
            // are not cut to the list area.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            CityBattleScreen.drawItemRect("rareTreasureShowAwardPanelName", btnLeft + btnW - 4, btnTop, btnH);

            BasePaint.setColor(65280);
            // The footer sits 56 above the bottom of the inset rect, and the join line sits one
            // font height below it.
            int myGoodsY = rectY + rectH - 56;
            int joinY = BasePaint.getFontHeight() + myGoodsY;
            short[] items = awardItems;
            int itemCount = items == null ? 0 : items.length;
            String itemDesc = "";

            // This builds "name(level)、name(level)" with no separator after the last entry. With
            // no items it stays empty, and only the prefix is drawn.
            for (int k = 0; k < itemCount; k++) {
                short itemId = awardItems[k];
                itemDesc = LayoutUtil.appendText(itemDesc, getStringById(itemId), "(").append(AwardPanel.sumWeightByKey(itemId))
                        .append(")").append(k == itemCount - 1 ? "" : "、").toString();
            }

            String hasGoods = localize(3367, "di_当前您拥有", null);
            BasePaint.drawString(hasGoods + itemDesc, rectX, myGoodsY, 0);
            // The named placeholders curjoinCount and curJoinLimitCount are filled with the
            // current join count and limit.
            String completeFormat = localize(3368, "re_已参与收集", new String[][] {
                {"curjoinCount", android.support.v13.app.a_2.m(new StringBuilder(), joinCount, "")},
                {"curJoinLimitCount", android.support.v13.app.a_2.m(new StringBuilder(), joinLimit, "")}
            });
            BasePaint.drawString(completeFormat, rectX, joinY, 0);
            // The detail box is drawn after the clip is restored, so it may extend past the list.
            drawDetail();
            int[] button = awardButtonRect2;
            // Index 4 of the icon array is the image resource, and indices 0 and 1 are its
            // position.
            BaseRes.drawPng(button[4], button[0], button[1], 0);
        } else if (state == 2) {
            CountryPage.drawIllustration(null, (short) 318);
        } else if (state == 3) {
            short[] rect = nameListRect;
            short left = rect[0];
            short top = rect[1];
            short width = rect[2];
            short height = rect[3];
            DrawHelper.drawFrame(22, left - 5, top - 5, width + 10, height + 10);

            DrawHelper.drawFrame(31, left, top, width, height);

            int innerX = left + 5;
            int innerY = top + 35;
            int innerW = width - 10;
            int innerH = height - 45;
            // The inner list bounds are recomputed each frame: 5 in from the sides, 35 below the
            // top for the title, and 10 above the bottom. For {0,0,400,300} this gives
            // {5,35,390,255}.
            nameListPanelBounds = new short[]{(short) innerX, (short) innerY, (short) innerW, (short) innerH};
            DrawHelper.drawFrame(17, innerX, innerY, innerW, innerH);

            BasePaint.drawString(android.support.v13.app.a_2.o(ColorText.colorTag(GameDialogUi.colors[0])
                    .append(localize(3369, "di_夺宝名单描述", null)), awardPanelMessage, "："), left + 15, top + 10, 0);
            short scrollTop = CityBattleScreen.getKeyRect("nameListInfoPanel")[5];
            int[] clip = BasePaint.getClip();
            short listLeft = nameListPanelBounds[0];
            short listTop = nameListPanelBounds[1];
            short listWidth = nameListPanelBounds[2];
            short listHeight = nameListPanelBounds[3];
            BasePaint.setColor(65280);
            BasePaint.setClip(listLeft, listTop, listWidth, listHeight);
            int nameCount = nameList == null ? 0 : nameList.length;

            for (int k = 0; k < nameCount; ++k) {
                // The row pitch is font height plus 5, shifted by index 5 of the nameListInfoPanel
                // rect. Numbering starts at 1.
                int rowY = listTop + (5 + BasePaint.getFontHeight()) * k - scrollTop;
                BasePaint.drawString(k + 1 + "、" + nameList[k], listLeft + 10, rowY, 0);
                DrawHelper.drawSeparator(listLeft + 5, rowY + BasePaint.getFontHeight(), 10, listWidth - 10, false);
            }

            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            BaseRes.drawPng(nameListButtonRect[4], nameListButtonRect[0], nameListButtonRect[1], 0);
        } else if (state == 4) {
            DrawHelper.drawBackground(8321219);
        } else if (state == 5) {
            DrawHelper.drawBackground(8321219);
        } else if (state == 6) {
            DrawHelper.drawBackground(8321219);
        } else if (state == 7) {
            DrawHelper.drawBackground(8321219);
        }

    }

    /**
     * Returns the non-negative ids in their stored order. The first pass sizes the result exactly,
     * and a null array gives an empty result.
     */
    public static long[] getActiveTimes() {
        if (itemIds == null) {
            return new long[0];
        } else {
            int count = 0;

            for (int k = 0; k < itemIds.length; ++k) {
                if (itemIds[k] >= 0L) {
                    ++count;
                }
            }

            long[] result = new long[count];
            int pos = 0;

            for (int k = 0; k < itemIds.length; ++k) {
                if (itemIds[k] >= 0L) {
                    result[pos] = itemIds[k];
                    ++pos;
                }
            }

            return result;
        }
    }

    public static String getLastText() {
        return fallbackUrl;
    }

    /**
     * Sets up 15 slots. slotOrder starts at -1 in every slot, while the other arrays start at zero
     * or null.
     */
    public static void initArrays2() {
        slotTitles = new String[15];
        bounds = new short[15][];
        cellRanges = new short[15][][];
        labels5 = new String[15][];
        byteTable = new byte[15];
        slotValues = new short[15];
        heightRanges = new short[15][];
        iconKinds = new byte[15];
        // skillIconWidth reads the panels' icon kinds under this name
        iconTypes = iconKinds;
        slotSizes = new byte[15];
        slotStates = new byte[15];
        slotOrder = new byte[15];
        heightLimits = new short[15];
        // isRangeOverflow reads the panels' area, items' x and height limit under these names
        rowBounds = bounds;
        rowOffsets = heightRanges;
        rowHeightLimits = heightLimits;

        for (int k = 0; k < 15; ++k) {
            slotOrder[k] = -1;
        }

    }

    public static void loadTimes(String key) {
        applyTime(BaseIO.readLong(key), key);
    }

    /**
     * accountActive is true only for "1" or "-1", and any other value, "0" included, leaves it
     * false. A null name throws.
     */
    public static void setAccountName(String name) {
        accountName = name;
        if (!name.equals("1") && !name.equals("-1")) {
            if (name.equals("0")) {
                accountActive = false;
            } else {
                accountActive = false;
            }
        } else {
            accountActive = true;
        }

    }

    /**
     * The read order (byte, UTF, then the long table) must match the stream. A negative code shows
     * the message and clears the busy flag, and the code is kept in pendingIndex either way.
     */
    public static void loadRecord2(String key) {
        byte code = BaseIO.readByte(key);
        String message = BaseIO.readUTF(key);
        loadLongTable(key);
        if (code < 0) {
            DrawHelper.showMessage(message);
            DrawHelper.busy = false;
        }

        clickMode = 1;
        pendingIndex = code;
        // the seat replies (set a commander 25605, unlock a seat 25606) are awaited under these
        // names: 1 once read, and the code (negative: refused)
        toggleResult = clickMode;
        toggleSlot = pendingIndex;
        unlockResult = clickMode;
        unlockSlot = pendingIndex;
        // the answer ends the loading box its request opened (inferred: the role page, which runs
        // these states, takes no frame while a box waits)
        DrawHelper.busy = false;
    }

    /**
     * Draws only while column 3 is below column 5 of the entry's row. An unknown key or a full
     * value draws nothing and returns false.
     */
    public static boolean drawItemRect(String key, int x, int y, int width) {
        int index = indexInList(key);
        if (index >= 0 && attrTable[index][3] < attrTable[index][5]) {
            core.Engine.Core.drawScrollBar(key, x, y, width);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same filter as getActiveTimes but without its null check, so itemIds must be set before this
     * is called.
     */
    public static long[] getValidTimes() {
        int count = 0;

        for (int k = 0; k < itemIds.length; ++k) {
            if (itemIds[k] >= 0L) {
                ++count;
            }
        }

        long[] result = new long[count];

        int pos = 0;

        for (int k = 0; k < itemIds.length; ++k) {
            if (itemIds[k] >= 0L) {
                result[pos] = itemIds[k];
                ++pos;
            }
        }

        return result;
    }

    /**
     * Returns 0 for a slot outside 0..14 or an icon kind outside iconRes. Otherwise it uses the
     * first image of the pair.
     */
    public static int getResHeightOf(int index) {
        byte kind;
        return index >= 0 && index < 15 && (kind = iconKinds[index]) >= 0 && kind < iconRes.length ? BaseRes.getResHeight(iconRes[kind][0], 0) : 0;
    }

    /**
     * Allocates the seven categories only once, keyed on dataLongs. Later calls keep what was
     * already loaded.
     */
    public static void initLazyArrays() {
        if (dataLongs == null) {
            dataLongs = new long[7][];
            dataNames = new String[7][];
            dataShorts = new short[7][];
            dataBytes = new byte[7][];
            dataFlags = new byte[7][];
            dataTexts = new String[7][];
            dataDescriptions = new String[7][];
            dataKinds = new byte[7][];
            dataLoaded = new boolean[7];
        }

    }

    public static void doLogin(String account, String password) {
        ZhangQuIOSAPI.resetLoginState();
        BaseUtil.println("**************account=" + account);
        DrawHelper.showMessage(localize(1505, "di_提示通行证登", null));
        // Allows 30 seconds per name plus one, e.g. two names give 90000 ms. argNames must be
        // non-null.
        DrawHelper.loginTimeout = (argNames.length + 1) * 30000;

        ZhangQuIOSAPI.reqLogin(account, password);
    }

    public static void setEnabled(boolean value) {
        enabled2 = value;
    }

    /**
     * A negative count is read as empty. Each record is read as short, byte, int, byte in that
     * order, every state starts at 2, and a short table follows the records.
     */
    public static void loadSlots(String key) {
        int count = BaseIO.readInt(key);
        if (count < 0) {
            count = 0;
        }
        rewardIds2 = new short[count];
        rewardTypes = new byte[count];
        rewardStates = new byte[count];
        rewardAmounts = new int[count];
        rewardFlags2 = new byte[count];

        for (int k = 0; k < count; ++k) {
            rewardIds2[k] = BaseIO.readShort(key);
            rewardTypes[k] = BaseIO.readByte(key);
            rewardAmounts[k] = BaseIO.readInt(key);
            rewardFlags2[k] = BaseIO.readByte(key);
            rewardStates[k] = 2;
        }

        readShortTable(key);
    }

    public static boolean drawRowRect(String key, int x, int y, int width) {
        int index = indexOfKey(key);
        if (index >= 0 && cacheArgs[index][3] < cacheArgs[index][5]) {
            // a vertical bar width high, from this table's row (not getListRect's, which prefers attrTable)
            core.Engine.Core.drawScrollBar(cacheArgs[index], x, y, width);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns an empty string for an id that is not found.
     */
    public static String getItemName(int id) {
        int index = indexOfShort(id);
        if (index >= 0) {
            return shortIdNames[index];
        }
        return index >= 0 ? itemNames[index] : "";
    }

    public static int getCellValue(int row, int col) {
        return DrawHelper.byteValue(cellBytes[row][col]);
    }

    /**
     * Replaces both grids, so earlier names and descriptions are lost.
     */
    public static void initGrids(int rows, int cols) {
        detailNames = new String[rows][cols];
        descGrid = new String[rows][cols];
    }

    /**
     * errorCode counts register attempts, and the notice is shown only on the first. The generated
     * account and password are kept in emptyText2 and emptyText3.
     */
    public static void doRegister() {
        ++errorCode;
        emptyText2 = ZhangQuIOSAPI.getRandAccount();
        emptyText3 = ZhangQuIOSAPI.getRandPWD();
        ZhangQuIOSAPI.regesit(emptyText2, emptyText3);
        if (errorCode == 1) {
            DrawHelper.showMessage(localize(1458, "di_联网账号注册", null));
        }

    }

    /**
     * An unknown key is ignored. The value is cut to a byte, e.g. 300 is stored as 44.
     */
    public static void setByteValue(String key, int value) {
        int index = findKeyIndex(key);
        if (index >= 0) {
            selectedIndices[index] = (byte) value;
        }

    }

    /**
     * The text and byte after each id are read and dropped so the following fields stay aligned
     * with the stream. A negative count is read as empty.
     */
    public static void loadProps(String key) {
        short count = BaseIO.readShort(key);
        if (count < 0) {
            count = 0;
        }
        propIds = new short[count];
        propNames = new String[count];
        propValues = new short[count];

        for (int k = 0; k < count; ++k) {
            propIds[k] = BaseIO.readShort(key);
            BaseIO.readUTF(key);
            BaseIO.readByte(key);
            propNames[k] = BaseIO.readUTF(key);
            propValues[k] = BaseIO.readShort(key);
        }

    }

    /**
     * Draws the detail box for the selected cell according to panelMode. Nothing is drawn while
     * awardRect is null.
     */
    public static void drawDetail() {
        int screenH = BaseUtil.getScreenH();
        int fontHeight = BasePaint.getFontHeight();
        if (awardRect != null) {
            int left = awardRect[0];
            int top = awardRect[1];
            short width = awardRect[2];
            short height = awardRect[3];
            // keep the detail box on screen by moving it above its anchor
            if (top + height > screenH) {
                top -= height;
                if (top < 0) {
                    top = 0;
                }

                awardRect[1] = (short) top;
            }

            DrawHelper.drawFrame(22, awardRect[0], awardRect[1], awardRect[2], awardRect[3]);
            DrawHelper.drawFrame(22, awardRect[0], awardRect[1], awardRect[2], awardRect[3]);
            String suffix = "";
            if (panelMode == 1) {
                String name = UnitTable.nameOf(itemLevel);
                int level = UnitTable.levelOf(itemLevel);
                int stars = itemStars;
                String starText = "";
                for (int k = 0; k < stars; ++k) {
                    starText = android.support.v13.app.a_2.i(starText, "★");
                }

                String quality = UnitTable.getQualityNameAt(itemStars);
                int textX = left + 10;
                int textY = top + 10;
                int[] starColors = new int[]{14013395, 2342629, 2420745, 16776960};
                // Only star counts 0 to 3 have a color. Other counts keep the current color.
                if (stars >= 0 && stars < 4) {
                    BasePaint.setColor(starColors[stars]);
                }

                String levelText = localize(1586, "di_级", null);
                String qualityTitle = localize(1813, "di_标题品质", null);
                // The suffix is used only when the selected row and column both exist in descGrid.
                if (descGrid != null && awardCount2 >= 0 && awardCount2 < descGrid.length && descGrid[awardCount2] != null && selectedCol >= 0 && selectedCol < descGrid[awardCount2].length) {
                    suffix = descGrid[awardCount2][selectedCol];
                }

                BasePaint.drawString(name + suffix + "(" + level + levelText + ")", textX, textY, 0);

                int lineY = BasePaint.getFontHeight() + 5 + textY;
                BasePaint.drawString(android.support.v13.app.a_2.r(qualityTitle, "：", starText, "(", quality).append(")").toString(), textX, lineY, 0);
                if (detailNames != null && awardCount2 >= 0 && awardCount2 < detailNames.length && detailNames[awardCount2] != null && selectedCol >= 0 && selectedCol < detailNames[awardCount2].length) {
                    int descY = TextUtil.offset(lineY, 5);
                    BasePaint.setColor(GameDialogUi.colors[0]);

                    String desc = detailNames[awardCount2][selectedCol];
                    if (desc != null) {
                        int descW = width - 10;
                        int bottom = DrawHelper.measureTextHeight(desc, descW) + descY;
                        // grow the box and draw on the next frame
                        if (bottom > top + height) {
                            awardRect[3] = (short) (bottom - top);
                            return;
                        }

                        BasePaint.drawStringRect(desc, textX, descY, textX, descY, descW, height);
                    }
                }
            } else if (panelMode == 2) {
                String name = getStringById(itemLevel);
                String desc = getItemName(itemLevel);
                BasePaint.setColor(GameDialogUi.colors[0]);
                int textX = left + 10;
                top += 10;
                BasePaint.drawString(name, textX, top, 0);
                int descY = BasePaint.getFontHeight() + top + 5;
                // Index 1 of the result is the text's bottom edge. The new height takes effect on
                // later frames, since this frame's box was already drawn at the old height.
                int descBottom = BasePaint.drawStrRect(desc, textX, descY, textX, descY, width - 10, height - BasePaint.getFontHeight() - 15, 0)[1];
                short[] rect = awardRect;
                if (descBottom >= rect[1] + rect[3]) {
                    rect[3] = (short) (descBottom - rect[1] + 10);
                }
            } else if (panelMode == 3) {
                // Ranks 1 to 14 map to rankNames 0 to 13. Larger ranks show an empty line.
                int rank = BaseMath.abs(itemLevel);
                if (rank <= 14) {
                    rank--;
                    suffix = GameData.rankNames[rank];
                }

                left += 10;
                top += 10;
                BasePaint.drawString(suffix, left, top, 0);
            } else if (panelMode == 4) {
                // A book id that is not found draws only the empty frame.
                int index = indexOfBook((short) itemLevel);
                if (index >= 0) {
                    String bookName = stringSlotNames[index];
                    short starCount = stringSlotTypes[index];
                    BasePaint.setColor(GameDialogUi.colors[0]);
                    int textX = left + 10;
                    top += 10;
                    BasePaint.drawString(bookName, textX, top, 0);
                    if (starCount > 0) {
                        int resWidth = BaseRes.getResWidth(931, 0);
                        int resHeight = BaseRes.getResHeight(931, 0);
                        int starX = textX + 100;
                        // Centers the stars on the text line, e.g. font height 20 and star height
                        // 12 put them 4 below the line top.
                        int starY = (BasePaint.getFontHeight() - resHeight) / 2 + top;

                        for (int k = 0; k < starCount; ++k) {
                            BaseRes.drawPng(k < 0 ? 930 : 931, starX, starY, 0);
                            starX += resWidth;
                        }
                    }

                    String bookDesc = localize(3355, "di_战法书残页描述", null);
                    int descY = top + fontHeight + 2;
                    BasePaint.drawStringRect(bookDesc, textX, descY, textX, descY, width - 20, height);
                }
            }
        }

    }

    // CLASS: app/ui/CityBattleScreen
	public static String[] entryTitles;
	public static int listState;
	public static int activeIndex2;
	public static short[] detailLinkPos;
	public static int[][][] effectLevels2;
	public static int[][] frameRects;
	public static short pressedTab;
	public static String[] bList;
	public static String[] stringSlotNames2;
	public static String[][] tipTexts;
	public static String[] skillNames;
	public static int lastRand;
	public static short[] commandRects2;
	public static String progressText;
	public static byte[] iconTypes;
	public static String limitText;
	public static short[] updateScene2;
	public static int animCounter;
	public static int[] pageMaxItem;
	public static long[] entryIds3;
	public static short[] entryTypes2;
	public static short[] ids2;
	public static long[] entryTimes;
	public static short[] fences;
	public static int[] commandValues;
	public static boolean[] entryFlags3;
	public static short[] stringSlotFlags;

	/**
	 * Returns the joined effect texts of the entry found by indexOfShort, or "" when no entry
	 * matches. Effect codes that AwardPanel does not know are skipped.
	 */
	public static String skillNameAt(int idx)
	{
		int a=indexOfShort(idx);
		if(a>=0){
			String n="";
			for (int k = 0; k<effectIds[a].length; k++) {
				if(AwardPanel.indexOfCode(effectIds[a][k])<0)
					continue;
				int[] v0=effectLevels2[a][k];
				short v1=effectIds[a][k];
				int v=AwardPanel.indexOfCode(v1);
				String s="";
				// pick the text whose placeholder count matches the number of values
				if(v>=0){
					// The chosen format is the first one whose benefitFlags count equals the
					// number of values. If none matches, s stays "" and this effect adds nothing.
					for (int l = 0; l < AwardPanel.benefitFlags[v].length; l++) {
						if(AwardPanel.benefitFlags[v][l]==v0.length){
							s=AwardPanel.effectFormats[v][l];
							break;
						}
					}
				}
				// Each value fills the first remaining "#", in order. For example, "a+#,b+#" with
				// {3,5} gives "a+3,b+5". Extra values beyond the placeholders are ignored.
				for (int l = 0; l < v0.length; l++) {
					int w=s.indexOf("#");
					if(w>=0){
						s=BaseUtil.replace(s,w,""+v0[l]);
					}
				}
				n=android.support.v13.app.a_2.i(n,s);
			}
			return n;
		}
		return "";
	}

	/**
	 * Returns {x, y, width, height} of the icon. x is shifted left by the row's scroll, and the
	 * size comes from column 0 of the icon style. Returns null for an unknown name, so callers
	 * must check.
	 */
	public static int[] skillIconRect(String configName, int skillId) {
		int v1 = indexOfSlotName(configName);
		if (v1 >= 0)
		{
			int[] v0 =
			{
				heightRanges[v1][skillId] - slotValues[v1], bounds[v1][1],BaseRes.getResWidth(iconRes[iconKinds[v1]][0], 0),BaseRes.getResHeight(iconRes[iconKinds[v1]][0], 0) 
			};
			return v0;
		}
		return null;
	}

	public static void allocSkillGrid(int round, int present, int slotCount) {
		drumLayoutGrid = new short[round][present][slotCount];
	}

	/**
	 * activeIndex is raised to 1 only when the list is in state 0 and nothing is active yet. The
	 * request is registered either way.
	 */
	public static void resetSkillState() {
		if (listState == 0 && activeIndex2 == 0) {
			activeIndex2 = 1;
		}
		byte[] b = { (byte) skillState };
		registerPending((short) 12592, b);
	}

	/**
	 * The first matching name wins. Null names are skipped, and if nothing matches, the previous
	 * selection stays.
	 */
	public static void selectSkillSlot(String key, String value) {
		int v1 = findKeyIndex(key);
		if (v1 >= 0) {
			for (int v0 = 0; v0 < commandItems[v1].length; ++v0) {
				if (commandItems[v1][v0] != null && commandItems[v1][v0].equals(value)) {
					selectedIndices[v1] = (byte) v0;
					return;
				}
			}
		}
	}

	/**
	 * The field order must match the stream exactly. A count of 0 gives empty arrays, and a
	 * negative count throws NegativeArraySizeException.
	 */
	public static void loadStringSlots(String data) {
		short a = BaseIO.readShort(data);
		ids2 = new short[a];
		stringSlotNames = new String[a];
		stringSlotTypes = new short[a];
		stringSlotFlags = new short[a];
		for (int b = 0; b < a; b++) {
			ids2[b] = BaseIO.readShort(data);
			stringSlotNames[b] = BaseIO.readUTF(data);
			stringSlotTypes[b] = (short) BaseIO.readByte(data);
			// This short is read and discarded. It must still be consumed to keep the following
			// fields aligned.
			BaseIO.readShort(data);
			stringSlotFlags[b] = BaseIO.readShort(data);
		}
	}

	public static void drawSkillPanel()
	{
		int a4 = BasePaint.getFontHeight();
		GameDialogUi.drawMessageFrameIcon((short) 12678);
		DrawHelper.drawTabButton(buttonRects[0], buttonRects[1], buttonRects[4], buttonRects[2], 2547, selectedSlot == 1);
		DrawHelper.drawTabButton(iconIds[0], iconIds[1], iconIds[4], iconIds[2], 2570, selectedSlot == 2);
		DrawHelper.drawFrame(5, hotspotRect[0], hotspotRect[1], hotspotRect[2], hotspotRect[3]);
		String v1 = localize(3183, "di_选择战法配置将领", null);
		int v0 = BasePaint.getStringWidth(v1);
		int v3 = BasePaint.getStringWidth(android.support.v13.app.a_2.p("(").append(emptyText).append(")")
				.toString());
		// Centers the title and the bracketed count as one pair. The count is then drawn at v2 +
		// v0, right after the title.
		int v2 = TextUtil.centerPairX(hotspotRect[2], v0, v3, 2, hotspotRect[0]);
		int v1_1 = (hotspotRect[3] - a4) / 2 + hotspotRect[1];
		BasePaint.setColor(13879753);
		BasePaint.drawString(v1, v2, v1_1, 0);
		String effectText = "";
		if ((emptyText != null) && (!emptyText
				.equals("")))
		{
			BasePaint.drawString(android.support.v13.app.a_2.o(a_2.p("("), emptyText, ")"), v2 + v0,
					v1_1, 0);
		}
		
		BasePaint.setColor(13879753);
		int v6 = bonusFlags == null ? 0 : bonusFlags.length;
		if (v6 == 0)
		{
			BasePaint.setColor(13879753);
			v1 = localize(3184, "di_暂未习得战法", null);
			int v5 = AlignUtil.alignString(v1,
							commandPanelRect[2], 2,
							commandPanelRect[0]);
			a_2.b(
					commandPanelRect[3], a4, 2, commandPanelRect[1], v1, v5, 0);
		}else
		{

			DrawHelper.drawFrame(5, infoPanelRect[0], infoPanelRect[1],
					infoPanelRect[2], infoPanelRect[3]);
			int[] v9 = BasePaint.getClip();
			BasePaint.setClip(commandPanelRect[0] + 1,
					commandPanelRect[1] + 1,
					commandPanelRect[2] - 2,
					commandPanelRect[3] - 2);
			short v17 = ButtonDrawer.getPanelInfo("SKILLConfig_INFOPANEL")[5];
			// v10 cells are drawn, so bonusFlags, commandRects, arrowRects, the overlay and warn
			// flags, commandStars, altCodes and slotNames2 must each hold at least v10 entries.
			int v10 = findFreeSlot("SKILLConfig_COMMMAND");
			BasePaint.setClip(commandPanelRect[0],
					commandPanelRect[1],
					commandPanelRect[2],
					commandPanelRect[3]);
			int v15 = 0;
			for (int v4 = 0; v4 < v10; v4++)
			{
				// The row advances at every multiple of columnCount. With columnCount 4, cell 5 is
				// on row 1 at y = 96 + top + 20 - scroll.
				if ((v4 > 0) && (v4 % columnCount == 0))
					v15 = v4 / columnCount;
				String v7 = android.support.v13.app.a_2.e("SKILLConfig_command", v4);
				int v13 = lookupValue("SKILLConfig_COMMMAND", v7);
				int v14 = v15 * 96 + (commandPanelRect[1] + 20) - v17;
				setSlotPosition("SKILLConfig_COMMMAND", v7,
						v13, v14);
				DrawHelper.drawFrame(31, v13, v14, 56, 56);
				// A negative flag marks a slot with nothing configured. It draws the placeholder
				// text and image instead of an icon.
				if (bonusFlags[v4] < 0)
				{
					v1 = localize(3242, "di_不配置", null);
					BasePaint.drawString(v1, AlignUtil.alignString(v1, 56, 2, v13), v14 + 56 - 3, 0);
					int v19 = BaseRes.getResWidth(8577, 0);
					DrawMath.drawCentered(56, BaseRes.getResHeight(8577, 0), 2, v14, 8577, Align.center(56, v19, 2, v13), 0);
					// The selected cell gets a 60x60 frame, 2 px outside the 56x56 cell.
					if (capacity == v4) {
						DrawHelper.drawFrame(3, v13 - 2, v14 - 2, 60, 60);
					}
				}else
				{

					short v1_2 = commandRects[v4];
					int v8 = BaseRes.getResWidth(v1_2, 0);
					int v5 = BaseRes.getResHeight(v1_2, 0);
					int v18 = Align.center(56, v8, 2, v13);
					int v3_2 = TextUtil.computeRowY(56, v5, 2, v14, v1_2, v18, 0);

					if (capacity == v4) {
						DrawHelper.drawFrame(3, v13 - 2, v14 - 2, 60, 60);
					}

					int v11 = DrawHelper.numberWidth(6);
					int v12 = DrawHelper.numberHeight(6);
					DrawHelper.drawNumber(6, arrowRects[v4], -1, v18 + v8 - v11, v3_2 + v5 - v12, true);
					
					if (commandOverlayFlags[v4]) {
						BasePaint.fillAlphaRect(0, 50, v18, v3_2, v8, v5);
						int v16 = BaseRes.getResWidth(12681, 0);
						DrawMath.drawCentered(v5, BaseRes.getResHeight(12681, 0), 2, v3_2, 12681, Align.center(v8, v16, 2, v18), 0);
					}
					if (commandWarnFlags[v4]) {
						TextUtil2.drawPngAt(BaseRes.getResHeight(12652, 0), 2, v3_2, 12652, LayoutMath.anchorResX(12652, 0, 2, v18), 0);
					}


					short v2_1 = commandStars[v4];
					int v4_1 = BaseRes.getResWidth(931, 0);
					int v5_1 = BaseRes.getResHeight(931, 0);
					int v6_2 = TextUtil.centerPairX(v2_1, v4_1, 56, 2, v13);
					int v7_1 = v14 - v5_1 + 2;
					int v1_5 = 0;
					// Draws commandStars[v4] stars. The first altCodes[v4] use image 930 and the
					// rest use 931.
					while (v1_5 < v2_1)
					{
						BaseRes.drawPng(v1_5 < altCodes[v4] ? 930 : 931, v6_2, v7_1, 0);
						v6_2 += v4_1;
						v1_5++;
					}
					BasePaint.setColor(13879753);
					String v2_2 = slotNames2[v4];

					LayoutHelper.drawPlainText(v14, v5, 4, v2_2,
							AlignUtil.alignString(v2_2, 56, 2, v13),
							0);
				}
			}
			// Restores the clip saved before the grid, so the info panel below is not cut to the
			// command panel.
			BasePaint.setClip(v9[0], v9[1], v9[2], v9[3]);
			// The capacity < length check guards the array read when capacity is past the
			// configured slots.
			if ((capacity < bonusFlags.length)
					&& (bonusFlags[capacity] < 0))
			{
				BasePaint.setColor(16711680);
				v1 = localize(3240, "di_帅位不配置战法", null);
				int v5 = AlignUtil.alignString(v1, infoPanelRect[2],
								2, infoPanelRect[0]);
				DrawCalls.drawVCenteredText(infoPanelRect[3], 2,
								infoPanelRect[1], v1, v5, 0);
			}else
			{

				BasePaint.setColor(16773120);
				v1 = localize(3158, "di_战法效果", null);
				int v8_1 = infoPanelRect[0] + 5;
				int v9_1 = infoPanelRect[1] + 5;
				int v13_1 = BasePaint.getStringWidth(v1);
				BasePaint.drawString(v1, v8_1, v9_1, 0);
				BasePaint.setColor(13879753);
				v2 = 0;
				// An out-of-range capacity shows cost 0 and an empty effect text, rather than
				// indexing lens and bList.
				if (capacity >= 0 && capacity < lens.length)
				{
					v2 = lens[capacity];
					effectText = bList[capacity];
				}
				short v17_1 = ButtonDrawer.getPanelInfo("SKILLConfig_EFFECTINFOPANEL")[5];
				v1 = android.support.v13.app.a_2.p("（")
						.append(localize(3159,
								"di_每次释放谋略值", null))
						.append(":")
						.append(v2).append("）")
						.toString();
				BasePaint.drawString(v1, v13_1 + v8_1 + 10,
						v9_1, 0);
				int v10_1 = v8_1 + 15;
				int v11_1 = v9_1 + a4;
				int v12_1 = infoPanelRect[2] - 15;
				int v14_1 = infoPanelRect[3] - 10 - a4;
				BasePaint.setColor(13879753);
				BasePaint.drawStringRect(effectText, v10_1,
						v11_1 - v17_1, v10_1,
						v11_1, v12_1, v14_1);
				BasePaint.setColor(65280);
				short v8_2 = detailLinkPos[0];
				short v9_2 = detailLinkPos[1];
				v1 = localize(3241, "di_详情", null);
				int v12 = BasePaint.getStringWidth(v1);
				BasePaint.drawString(v1, v8_2, v9_2, 0);
				int v15_1 = BasePaint.getFontHeight() + v9_2 - 2;
				BasePaint.drawLine(v8_2, v15_1,
						v12 + v8_2, v15_1);
			}
		}
	}

	public static short[] effectIconRow(int row) {
		return effectIconGrid[row];
	}

	public static int skillIconWidth(int skillId) {
		// Only indexes 0 to 14 with a valid icon style give a width; anything else returns 0.
		if (skillId >= 0 && skillId < 15) {
			byte v = iconTypes[skillId];
			if (v >= 0 && v < iconRes.length)
				return BaseRes.getResWidth(iconRes[v][0], 0);
		}
		return 0;
	}

	public static void setAwardPanel(String title, String subTitle,int[] itemCodes,int[] itime,int[] adds, int[] flag, String[] alttext) {
		awardTitleText=title;
		awardItemCounts=itemCodes;
		awardItemTypes=itemCodes;
		awardItemValues=itime;
		awardItemExtra=adds;
		awardItemFlags=flag;
		// Rewrites the caller's alttext array in place. Each line keeps the part after the first
		// "<#>", or the whole line if there is none, and text after a second "<#>" is dropped.
		if (alttext!=null) {
			for (int a = 0; a<alttext.length; a++) {
				String ss=alttext[a];
				if(ss!=null){
					String[] v=ExtAPI.split(ss,"\n");
					int v1=v.length;
					if(v1>0){
						ss="";
						for (int b = 0; b<v1; b++) {
							String[] v2=ExtAPI.split(v[b],"<#>");
							ss=android.support.v13.app.a_2.k(ss,v2.length>1?v2[1]:v2[0],"\n");
						}
					}
					alttext[a]=ss;
				}
			}	
		}

		awardItemTexts=alttext;
		awardNoticeText=subTitle;
		// A null or empty subtitle falls back to the localized default notice.
		if(subTitle==null||subTitle.equals("")){
			awardNoticeText=localize(3356,"di_概率温馨提示",null);
		}
		awardRect=null;
		short[] v=GameDialogUi.panelRect;
		int w=v[2]-20;
		int h=v[5]-10;
		int cx=v[0]+10;
		int top=v[4]+5;
		// The panel is inset 10 px horizontally and 5 px from the top of the dialog's content
		// area.
		awardPanelBounds=new short[]{(short)cx,(short)top,(short)w,(short)h};
		ButtonDrawer.initPanel("awardProbabilityPanelName");
		// Strips one trailing "，" so the title does not end with a comma.
		if (awardTitleText.endsWith("，")) {
			int a5 = awardTitleText.length();
			awardTitleText = BaseUtil.replace(awardTitleText, a5 - 1, "");
		}
		w-=10;
		int iw=w-30;
		int hTitle=DrawHelper.textHeight(awardTitleText,iw);
		awardNoticeHeight=DrawHelper.textHeight(awardNoticeText,iw);
		int l1=cx+5;
		int ih=top+hTitle+10;
		// Items per row: one per 60 px, less one when more than one fits. For example, iw 400
		// gives 6, then 5. panelRect[2] must be at least 120, or itemGap is 0 and the division
		// below throws.
		int itemGap=iw/60;
		if (itemGap > 1) {
			itemGap--;
			int spacing=(w-itemGap*55)/(itemGap+1);
		}
		int len=(awardItemCounts==null)?0:awardItemCounts.length;
		short[] list=new short[]{(short)l1,(short)ih,(short)w,
				(short)DrawMath.stride(len/itemGap,len%itemGap == 0 ? 0 : 1,80,10)};
		updateScene=list;
		short listX=list[0];
		short listY=list[1];
		short rowY=list[1];
		int[][] itemRects=new int[len][];
		for (int b = 0; b < len; b++) {
			if (b % itemGap == 0) {
				short rowX=updateScene[0];
			}
		}
		short listTop=updateScene[1];
		ButtonDrawer.setPanelRect("awardProbabilityPanelName",awardPanelBounds);
		// Scroll height is title plus item grid plus notice, plus 30 px of spacing.
		ButtonDrawer.setContentSize("awardProbabilityPanelName",iw,hTitle+updateScene[3]+awardNoticeHeight+30);
		int awPWid=DrawHelper.buttonWidth(40);
		int awPHig=DrawHelper.buttonHeight(40);
		awardButtonRect=new short[]{(short)DrawMath.offsetY(v[0],v[2],awPWid,-20),(short)DrawMath.offsetY(v[1],v[3],awPHig,-15),(short)awPWid,(short)awPHig};
	}

	/**
	 * State 0 clears the active index, and state 1 publishes the parsed lists to RolePanel. Any
	 * other state only parses.
	 */
	public static void handleListResponse(String data) {
		parseListResponse(data);
		int state = listState;
		if (state == 0) {
			activeIndex2 = 0;
		} else if (state == 1) {
			// These assignments share the array references, so RolePanel sees later changes made
			// to them here.
			RolePanel.entryIds = entryIds3;
			RolePanel.entryTypes = entryTypes2;
			RolePanel.entryStates = entryStates;
			RolePanel.entryNames = entryNames;
			RolePanel.entryTimes = entryTimes;
			RolePanel.entryFlags = entryFlags3;
			RolePanel.entryTitles = entryTitles;
			RolePanel.entryTags = entryTags;
			RolePanel.refresh();
			RolePanel.pending = false;
		}
	}

	public static void scrollToTab(String name, int tab) {
		int v1 = findTab(name);
		if (v1 >= 0) {
			// Layout runs first so that offsets are current before the scroll is computed.
			layoutHorizontalTabs(name);
			int width = getTabItemWidth(v1, tab);
			short left = slotCoords[v1][0];
			int barWidth = slotCoords[v1][2];
			int arrowWidth = BaseRes.getResWidth(initRects[bufferBytes[v1]][1], 0);
			BaseRes.getResHeight(initRects[bufferBytes[v1]][1], 0);
			// Bar type 37 sizes its arrows from image 8527 instead of the style's arrow image.
			if (byteBufW[v1] == 37) {
				arrowWidth = BaseRes.getResWidth(8527, 0);
				BaseRes.getResHeight(8527, 0);
			}
			boolean arrows = isScrollable(v1);
			// 2 px of padding on each side; start below adds the left 2 px back.
			barWidth -= 4;
			int visible = barWidth - (arrows ? arrowWidth * 2 : 0);
			int start = left + (!arrows ? 0 : arrowWidth) + 2;
			// The tab index is stored as a byte, so it must stay below 128.
			slotSelections[v1] = (byte) tab;
			// keep the selected tab inside the visible part of the bar
			if (offsets[v1][tab] + width - tabScrollX[v1] > start + visible) {
				tabScrollX[v1] = (short) (offsets[v1][tab] + width - start - visible);
			} else if (offsets[v1][tab] - tabScrollX[v1] < start) {
				tabScrollX[v1] = (short) (offsets[v1][tab] - start);
			}
			// Scrolling never goes left of the first tab.
			if (tabScrollX[v1] < 0) {
				tabScrollX[v1] = 0;
			}
			// Clears any pressed tab, so a scroll does not leave a press highlight behind.
			pressedTab = -1;
		}
	}

	public static int[][] cellGrid;
	public static int cursorRow;
	public static byte[] slotModes;
    // current page of the commander mansion state machine
	public static byte layoutMode;
	public static boolean flagEnabled2;
	public static int pendingAction = -1;
	public static byte savedState;
	public static int pageSize;
	public static byte[] tempFlags;
	public static byte[] subFlags;
	public static byte[] extFlags;
	public static long battleStartMillis;
	public static boolean[] visibleFlags;
	public static byte[][] cellIcons;
	public static byte[] flagValues2;
	public static int slotsPerGroup = 12;
	public static String[] messageLines;
	public static short[] levelRange;
	public static short[] listCosts;
	public static short[] listLevels;
	public static short[] listStates;
	public static int maxSlots = 8;
	public static short[] listTypes2;
	public static String name;
	public static int scrollState;
	public static short[][] listSubIds;
	public static int pressedIndex;
	public static short[][] listSubCosts;
	public static short[][] listSubLevels;
	public static short[][] listSubStates;
	public static int[] offsetList;
	public static short[] bottomPanelRect;
	public static boolean refreshPending;
	public static int stepIndex;
	public static String footerText;
	public static int rewardIndex;
	public static short[][] listSubFlags;
	public static int areaCount;
	public static boolean locked;
	public static int[] queueIds;
	public static String[][] queueLabels;
	public static long[] queueTimes;
	public static int[] stepLimits;
	public static short[][] listSubIcons;
	public static boolean autoScroll;
	public static short[][] listSubOrder;
	public static long lastSync;
	public static String[] options;
	public static int[] optionValues;

	public static short addButtonRect[][] = {
			{4, 1876, 4},
			{40, 7792, 4},
			{43, -1, 4},
			{44, -1, 4}
	};

	public static final short resId2[][] = {
			{7970, 7971},
			{7980, 7981},
			{10254, 10255},
			{10256, 10257}
	};

	public static void loadCityLayout(String file) {
		short len = BaseIO.readShort(file);
		cellSizes = new short[len];
		listCosts = new short[len];
		listLevels = new short[len];
		listStates = new short[len];
		listTypes2 = new short[len];
		listNames = new String[len];
		listSubIds = new short[len][];
		listSubCosts = new short[len][];
		listSubLevels = new short[len][];
		listSubStates = new short[len][];
		clipOffsets = new short[len][];
		listSubFlags = new short[len][];
		listSubIcons = new short[len][];
		listSubOrder = new short[len][];
		for (int i = 0; i < len; i++) {
			cellSizes[i] = BaseIO.readShort(file);
			listCosts[i] = BaseIO.readShort(file);
			listLevels[i] = BaseIO.readShort(file);
			listStates[i] = BaseIO.readShort(file);
			listTypes2[i] = BaseIO.readShort(file);
			listNames[i] = BaseIO.readUTF(file);
			// This int is not used, but it must be read to keep the following fields aligned.
			BaseIO.readInt(file);
			// A byte count, so a group has at most 127 entries. A negative value fails at the
			// array allocation.
			byte subLen = BaseIO.readByte(file);
			listSubIds[i] = new short[subLen];
			listSubCosts[i] = new short[subLen];
			listSubLevels[i] = new short[subLen];
			listSubStates[i] = new short[subLen];
			for (int j = 0; j < subLen; j++) {
				listSubIds[i][j] = BaseIO.readShort(file);
				listSubCosts[i][j] = BaseIO.readShort(file);
				listSubLevels[i][j] = BaseIO.readShort(file);
				listSubStates[i][j] = BaseIO.readShort(file);
			}
			byte extLen = BaseIO.readByte(file);
			clipOffsets[i] = new short[extLen];
			listSubFlags[i] = new short[extLen];
			listSubIcons[i] = new short[extLen];
			listSubOrder[i] = new short[extLen];
			for (int j = 0; j < extLen; j++) {
				clipOffsets[i][j] = BaseIO.readShort(file);
				listSubFlags[i][j] = BaseIO.readShort(file);
				listSubIcons[i][j] = BaseIO.readShort(file);
				listSubOrder[i][j] = BaseIO.readShort(file);
			}
		}
	}

	public static void drawRoleIcon(int group, int offsetX, int baseY, int res, boolean enabled) {
		// Both states are centred inside the size of the group's first resource, so the icon does
		// not shift when enabled toggles. group must be 0 to 3.
		int lockW = BaseRes.getResWidth(resId2[group][0], 0);
		int lockH = BaseRes.getResHeight(resId2[group][0], 0);
		int iconRes = resId2[group][enabled ? 1 : 0];
		BaseRes.drawPng(iconRes, offsetX, baseY, 0);
		int iconW = BaseRes.getResWidth(res, 0);
		DrawMath.drawCentered(lockH, BaseRes.getResHeight(res, 0), 2, baseY, res,
				Align.center(lockW, iconW, 2, offsetX), 0);
	}

	public static int[] findBuildingLevels(int building) {
		int idx = indexOfShort(building);
		if (idx < 0) return null;
		for (int k = 0; k < effectIds[idx].length; k++) {
			int lvl = AwardPanel.indexOfCode(effectIds[idx][k]);
			// Returns the stored array for the first effect AwardPanel recognises. Null means the
			// building is unknown or no effect matched.
			if (lvl >= 0) return effectLevels2[idx][k];
		}
		return null;
	}

	public static int getCellWidth(int type, int col) {
		int w = BaseRes.getResWidth(1964, 0);
		// The width of resource 1964 serves both as the fixed width for kind 19 and as the minimum
		// for text cells. Example: text 20 px wide gives 23, raised to 1964's width if that is
		// larger.
		if (rowKinds[type] == 19) {
			return w;
		} else if (rowKinds[type] == 40) {
			int resId = DrawHelper.iconTable[cellIcons[type][col]][0];
			return BaseRes.getResWidth(resId, 0);
		} else if (rowKinds[type] == 37) {
			int resId = DrawHelper.iconTable[37][0];
			return BaseRes.getResWidth(resId, 0) + 4;
		} else if (slotGrid[type][col] != null) {
			int resId = DrawHelper.iconTable[cellIcons[type][col]][0];
			return BaseRes.getResWidth(resId, 0) + 3;
		} else {
			String h = hints[type][col];
			int tw = BasePaint.getStringWidth(h) + 3;
			return (tw < w) ? w : tw;
		}
	}

	public static void refreshAvailability() {
		// The flag is cleared first, so the early returns below leave it true only when some code
		// is affordable. The scan stops at the first match.
		dirty = false;
		short[] codes = ButtonDrawer.getCodes();
		for (int i = 0, len = codes.length; i < len; i++) {
			int level = indexOfShort(codes[i]);
			int codeIdx = indexOfCode(codes[i]);
			if (codeIdx < 0) continue;
			int cost0 = costs[codeIdx];
			if (level >= 0) {
				int cost = 0;
				int exp = skillLevels[level];
				// If the skill cannot be upgraded, cost stays 0 and never passes the cost > 0 test
				// below.
				if (canUpgrade(level)) {
					cost = findShortByPair(cost0, exp + 1);
				}
				short lvl = levelLimits[codeIdx];
				if (lvl >= 0) {
					int idx2 = indexOfLevel(lvl);
					if (idx2 >= 0) {
						int val = stepLimits[idx2];
						if (cost > 0 && cost <= val) {
							dirty = true;
							return;
						}
					}
				}
			} else {
				short lvl = levelLimits[codeIdx];
				if (lvl >= 0) {
					int idx2 = indexOfLevel(lvl);
					if (idx2 >= 0) {
						int val = stepLimits[idx2];
						// A code with no learned level is priced at level 0.
						if (findShortByPair(cost0, 0) <= val) {
							dirty = true;
							return;
						}
					}
				}
			}
		}
	}

	public static void sendRoleStatus(int uid, int status, int action, int pending) {
		// Set before sending so handleResponse knows which request it answers. It skips
		// drawRoleStatus when this is 1 and resets it to -1.
		pendingAction = pending;
		BaseIO.openDos("reqRoleStatusSet");
		BaseIO.writeLong("reqRoleStatusSet", uid);
		BaseIO.writeShort("reqRoleStatusSet", (short) status);
		NetSender.send("reqRoleStatusSet", (byte) action, "reqRoleStatusSet", "reqRoleStatusSet", (short) 12593);
	}

	public static void setScrollPos(String key, int pos) {
		int i = indexOfSlotName(key);
		if (i < 0) return;
		layoutRows(key);
		int x1 = skillIconWidth(i);
		getResHeightOf(i);
		int x2 = bounds[i][0];
		int h = bounds[i][2];
		boolean overflow = isRangeOverflow(i);
		// 4 px of border are taken off, plus 12 px per side for scroll arrows on overflow.
		// Example: x 10, height 200 with overflow gives a visible height of 172 and a left edge of
		// 24.
		h -= 4;
		if (overflow) h -= 12 * 2;
		int extra = overflow ? 12 : 0;
		int leftEdge = x2 + extra + 2;
		byteTable[i] = (byte) pos;
		int maxOff = heightRanges[i][pos];
		if (maxOff + x1 - slotValues[i] > (x2 + h)) {
			slotValues[i] = (short) LayoutMath.alignEnd(heightRanges[i][pos], x1, leftEdge, h);
		} else if (heightRanges[i][pos] - slotValues[i] < leftEdge) {
			slotValues[i] = (short) (heightRanges[i][pos] - leftEdge);
		}
		// Scrolling never goes above the first item.
		if (slotValues[i] < 0) {
			slotValues[i] = 0;
		}
	}

	public static void loadTimestamp(String file) {
		battleStartTime = BaseIO.readLong(file);
		battleLevel = BaseIO.readInt(file);
		// Local time at the moment of reading, kept so elapsed time can be measured against
		// battleStartTime.
		battleStartMillis = BaseUtil.getCurTime();
	}

	public static void loadAddressInfo(long key, String file) {
		int idx = indexOfSlot(key);
		if (idx >= 0) {
			boolean blockPrompt = false;
			// This check must run before the arrays below are replaced, because it reads the slot
			// state from the previous load; once byteTables[idx] is reallocated, that state is
			// gone.
			if (BuildPage.buildCursor >= 0
					&& byteTables[idx] != null
					&& BuildPage.buildCursor < byteTables[idx].length
					&& byteTables[idx][BuildPage.buildCursor] == -1) {
				blockPrompt = true;
			}
			groupFlags[idx] = new byte[slotsPerGroup];
			long now = PageMain.getCurTime();
			idTable[idx] = new long[slotsPerGroup];
			byteTables[idx] = new byte[slotsPerGroup];
			counters[idx] = new byte[slotsPerGroup];
			counters2[idx] = new int[slotsPerGroup];
			groupStates[idx] = new int[slotsPerGroup];
			durationTable[idx] = new long[slotsPerGroup];
			blobTable[idx] = new byte[slotsPerGroup];
			int cnt = BaseIO.readByte(file);
			// -1 in idTable, byteTables and blobTable marks a slot the server did not send. The
			// empty-slot pass below relies on a negative blobTable entry.
			for (int i = 0; i < slotsPerGroup; i++) {
				CityBattleScreen.idTable[idx][i] = -1;
				CityBattleScreen.byteTables[idx][i] = -1;
				CityBattleScreen.blobTable[idx][i] = -1;
			}
			for (int i = 0; i < cnt; i++) {
				// Records past slotsPerGroup are still read field by field and thrown away, so the
				// stream stays aligned for AwardPanel.loadKeyedData and for whatever is read after
				// this group.
				if (i >= slotsPerGroup) {
					BaseIO.readByte(file);
					BaseIO.readLong(file);
					BaseIO.readByte(file);
					BaseIO.readByte(file);
					BaseIO.readInt(file);
					BaseIO.readInt(file);
					BaseIO.readLong(file);
				} else {
					CityBattleScreen.blobTable[idx][i] = BaseIO.readByte(file);
					CityBattleScreen.idTable[idx][i] = BaseIO.readLong(file);
					CityBattleScreen.byteTables[idx][i] = BaseIO.readByte(file);
					counters[idx][i] = BaseIO.readByte(file);
					counters2[idx][i] = BaseIO.readInt(file);
					groupStates[idx][i] = BaseIO.readInt(file);
					CityBattleScreen.durationTable[idx][i] = BaseIO.readLong(file);
					// The value read into groupStates only advances the stream; every loaded slot
					// starts at state 0.
					groupStates[idx][i] = 0;
					// Only the sign of the server duration is kept. The slot stores the local time
					// of this load, negated when the server value was negative.
					if (durationTable[idx][i] < 0) {
						durationTable[idx][i] = -now;
					} else {
						durationTable[idx][i] = now;
					}
				}
				AwardPanel.loadKeyedData(file);
			}
			// The build cursor is pulled back to the last loaded slot unless it pointed at an
			// unset slot before the reload. With cnt 0 it becomes -1.
			if (!blockPrompt && cnt <= BuildPage.buildCursor) {
				BuildPage.buildCursor = cnt - 1;
			}
			// each empty slot gets the lowest order number not yet used in its group
			for (int i = cnt; i < slotsPerGroup; i++) {
				if (blobTable[idx][i] < 0) {
					byte[] blob = blobTable[idx];
					byte[] buf = blobTable[idx];
					int q;
					for (q = 0; q < slotsPerGroup; q++) {
						boolean colli = false;
						for (int p = 0; p < buf.length; p++) {
							if (buf[p] >= 0 && buf[p] == q) {
								colli = true;
								break;
							}
						}
						if (!colli) {
							break;
						}
					}
					blob[i] = (byte) q;
				}
			}
		} else {
			BaseUtil.println("更新封地建筑失败：" + key);
		}

		if (cachedSlots != null) {
			// This assumes cachedSlots, cachedRows and cacheFlagC hold at least 20 entries.
			for (int i = 0; i < 20; i++) {
				if (cachedSlots[i] != -1) {
					resetValueSlot(cachedRows[i], cachedSlots[i], cacheFlagC[i]);
				}
			}
		}
	}

	public static String takeNextText() {
		String pending = null;
		// The pending name is handed out once and then cleared. An empty name yields null and is
		// left in place.
		if (name != null && !name.equals("")) {
			pending = name;
			name = null;
		}
		return pending;
	}

	public static byte getByteAttr(String key) {
		int slot = findKeyIndex(key);
		// -1 means the key was not found.
		if (slot >= 0) {
			return selectedIndices[slot];
		}
		return -1;
	}

	public static void initSlots() {
		// the panel lays out as many seats as the login gave (layoutPanel reads slotCount)
		slotCount = maxSlots;
		getCostLong = new long[maxSlots];
		collapsedFlags = new boolean[maxSlots];
		itemTypes = new int[maxSlots];
		rowIcons = new short[maxSlots];
		rowLabels = new String[maxSlots];
		itemCounts = new int[maxSlots];
		rowLevels = new int[maxSlots];
		attackLevels = new short[maxSlots];
		labelNames = new String[maxSlots];
		heightsB = new short[maxSlots];
		borderRects = new short[maxSlots];
		rowRects2 = new short[maxSlots];
		iconRect = new short[maxSlots];
		byteFlagsB = new byte[maxSlots];
		// Rows start collapsed with -1 ids and levels. Only rows backed by activeKeys are filled
		// below.
		for (int i = 0; i < maxSlots; i++) {
			collapsedFlags[i] = true;
			getCostLong[i] = -1;
			attackLevels[i] = -1;
		}

		long[] keys = activeKeys;
		short[] levels = blockedIds;
		byte[] states = flagValues2;

		// blockedIds and flagValues are read in step with activeKeys and must be at least as long.
		// More keys than maxSlots overflows the row arrays.
		int size = (keys == null) ? 0 : keys.length;
		for (int idx = 0; idx < size; idx++) {
			long v = keys[idx];
			short level = levels[idx];
			byte state = states[idx];

			int ri = indexOfShort(level);
			if (ri >= 0) {
				iconRect[idx] = (short) skillRanks[ri];
				rowRects2[idx] = (short) skillLevels[ri];
			}

			collapsedFlags[idx] = false;
			getCostLong[idx] = v;

			int entry = AwardPanel.findBitIndex(0, v);
			if (entry >= 0) {
				rowLabels[idx] = AwardPanel.getStringAt(0, entry);
				itemTypes[idx] = AwardPanel.getHouseType(0, entry);
				// The hero-type override to 6 applies only to positive house types.
				if (itemTypes[idx] > 0) {
					int h = BattleData.indexOfKey(v);
					if (h >= 0 && BattleData.getState(h) == 1) {
						itemTypes[idx] = 6;
					}
				}
				rowIcons[idx] = AwardPanel.codeAt(0, entry);
				itemCounts[idx] = AwardPanel.getGeneralLevel(0, entry);
				rowLevels[idx] = AwardPanel.getPlantLevel(0, entry);
			} else {
				rowLabels[idx] = "未知将领";
			}

			attackLevels[idx] = level;
			int ti = indexOfCode(level);
			if (ti >= 0) {
				labelNames[idx] = labels[ti];
				heightsB[idx] = iconIds2[ti];
				borderRects[idx] = (short) costs[ti];
			} else {
				labelNames[idx] = "未知战法";
			}
			byteFlagsB[idx] = state;
		}
		// Row contents changed, so the availability flag is recomputed.
		refreshAvailability();
	}

	public static void handleResponse(String file) {
		// Cleared first so the wait state ends even when the code is not 6 and no message is
		// shown.
		DrawHelper.waiting = false;
		byte code = BaseIO.readByte(file);
		String msg = BaseIO.readUTF(file);
		AwardPanel.loadData(file);
		loadTasks(file);
		if (pendingAction != 1) {
			RolePanel.drawRoleStatus();
		}
		if (code == 6) {
			DrawHelper.showMessage(msg, 0);
		}
		// Reset after use so a later unrelated response does not skip drawRoleStatus.
		pendingAction = -1;
	}

	public static void applyNetData(int idx, short type) {
		// A negative index sends nothing and leaves the mode unchanged.
		if (idx >= 0) {
			sendSetShuai(idx, type, getCostLong[idx], byteFlagsB[idx] == 1);
			// The loading dialog cannot be closed or cancelled until the reply arrives.
			DrawHelper.showLoading(localize(2808, "di_联网数据载入中", null));
			DrawHelper.canClose = false;
			DrawHelper.canCancel = false;
			layoutMode = 4;
		}
	}

	public static void loadClock(String file) {
		long tempTime = BaseIO.readLong(file);
		flagEnabled2 = BaseIO.readBoolean(file);
		savedState = BaseIO.readByte(file);
		// The clock is anchored so that now - startTime continues the server's elapsed time.
		// Example: elapsed 5000 read at local 100000 gives startTime 95000.
		startTime = BaseUtil.getCurTime() - tempTime;
	}

	public static void loadEvents(int idx, String file) {
		long now = PageMain.getCurTime();
		int len = BaseIO.readByte(file);
		// tempFlags, subFlags and extFlags are not indexed by idx. Each call replaces them for
		// every group.
		tempFlags = new byte[len];
		typeFlags[idx] = new byte[len];
		expireTimes[idx] = new long[len];
		for (int i = 0; i < len; i++) {
			typeFlags[idx][i] = BaseIO.readByte(file);
			long dt = BaseIO.readLong(file);
			// Remaining time is turned into an absolute local deadline, so later checks compare
			// against PageMain.getCurTime().
			expireTimes[idx][i] = dt + now;
			tempFlags[i] = BaseIO.readByte(file);

		}

		len = BaseIO.readByte(file);
		subFlags = new byte[len];
		subTypes[idx] = new byte[len];
		subExpire[idx] = new long[len];
		for (int i = 0; i < len; i++) {
			subTypes[idx][i] = BaseIO.readByte(file);
			long dt = BaseIO.readLong(file);
			subExpire[idx][i] = dt + now;
			subFlags[i] = BaseIO.readByte(file);

		}

		len = BaseIO.readByte(file);
		extFlags = new byte[len];
		extTypes[idx] = new byte[len];
		extTimes[idx] = new long[len];
		for (int i = 0; i < len; i++) {
			extTypes[idx][i] = BaseIO.readByte(file);
			long dt = BaseIO.readLong(file);
			extTimes[idx][i] = dt + now;
			extFlags[i] = BaseIO.readByte(file);

		}
	}

	public static long findIdIndex(long val, int mode) {
		for (int i = 0; i < idTable.length; i++) {
			if (idTable[i] == null) continue;
			for (int j = 0; j < idTable[i].length; j++) {
				if (idTable[i][j] == val) {
					// Mode 0 returns the group's item id, any other mode the group index. -1 means
					// no group holds val.
					if (mode == 0) {
						return itemIds[i];
					} else {
						return i;
					}
				}
			}
		}
		return -1;
	}

	public static int getDataIndex(String key) {
		int idx = indexInList(key);
		if (idx >= 0) {
			return itemIndices[idx];
		}
		// not a list: the selected item of the command group of that key (as getByteAttr)
		int slot = findKeyIndex(key);
		if (slot >= 0) {
			return selectedIndices[slot];
		}
		// a tab bar (label panel): its selected tab, as GameDialog.Forms.getLabelIndex reads it (the
		// HD login's country page draws the country of its tab bar "lablecountrychoose" so)
		int tab = indexOfName(key);
		if (tab >= 0 && slotSelections != null) {
			return slotSelections[tab];
		}
		return -1;
	}

	public static void initLayout(int color) {
		int w = DrawHelper.scaledWidth(28 + 12);
		int h = DrawHelper.scaledHeight(24 + 16);
		rightButtonRect = new short[]{
				(short) (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.scaledWidth(-2 + 19)),
				(short) GameDialogUi.bottomY,
				(short) w, (short) h, (short) 40
		};

		labelRects = new short[]{
				(short) (GameDialogUi.panelRect[0] + 15),
				(short) GameDialogUi.bottomY,
				(short) w, (short) h, (short) 40
		};
		pressedIndex = -1;

		int sx = GameDialogUi.panelRect[0] + 3;
		int sy = GameDialogUi.panelRect[4] + 5;
		int w2 = GameDialogUi.panelRect[2] - 6;
		int h2 = GameDialogUi.panelRect[5] - 80;
		slotExtents = new short[]{
				(short) (sx + 5), (short) sy,
				(short) (w2 - 10),
				(short) h2
		};

		bottomPanelRect = new short[]{
				(short) (slotExtents[0] - 5), (short) (sy + h2 - 10),
				(short) (slotExtents[2] + 10), 85
		};
		buttonSize = new short[]{
				(short) (slotExtents[0] + 80), (short) (sy + h2 - 50),
				(short) (slotExtents[2] - 160), 40
		};
		iconRects = new short[]{
				(short) (sx + 70),
				(short) (sy + 10),
				120,
				35
		};

		buttonRects4 = new short[]{
				(short) LayoutMath.alignEnd(sx, w2, -70, 120),
				(short) (sy + 10),
				120,
				35
		};

		layoutMode2 = color;

		amount = 1;
		// A rate of 0 throws ArithmeticException. Example: rate 4 gives amount 25. Any color other
		// than 0 or 1 keeps 1.
		if (color == 1)
			amount = 100 / exchangeRateB;
		else if (color == 0)
			amount = 100 / exchangeRateA;
		percent = amount;
		// runStateMachine tests the close button and drawExchangePage draws it and the description
		// frame under these names
		closeRect = tabRects = rightButtonRect;
		descRect = bottomPanelRect;
	}

	public static void sendUseItem(int id, int count) {
		BaseIO.openDos("reqUseItem");
		BaseIO.writeShort("reqUseItem", (short) id);
		// The count field is sent only from version 1430000 on, so the packet size depends on the
		// client version.
		if (getVersionNum() >= 1430000) {
			BaseIO.writeShort("reqUseItem", (short) count);
		}
		valneRen.game.RequestSender.send("reqUseItem", "reqUseItem", (short) 12612);
	}

	public static void layoutItems(String key) {
		int t = indexOfName(key);
		if (t < 0) return;
		// A non-zero first offset means this row is already laid out, so the work runs once per
		// row.
		if (offsets[t][0] != 0) return;
		int cnt = countPageSlots(key);
		int start = slotCoords[t][0];
		int iconW = BaseRes.getResWidth(addButtonRect[slotTypes[t]][1], 0);
		BaseRes.getResHeight(addButtonRect[slotTypes[t]][1], 0);
		if (rowKinds[t] == 37) {
			iconW = BaseRes.getResWidth(8527, 0);
			BaseRes.getResHeight(8527, 0);
		}
		// Cells start right after the add-button icon. Example: start 10, icon 30, cell widths 40
		// and 50 give offsets 40 and 80. offsets[t] must hold at least cnt entries.
		int px = start + iconW;
		for (int i = 0; i < cnt; i++) {
			int w = getCellWidth(t, i);
			offsets[t][i] = (short) (px + 0);
			px = px + 0 + w;
		}
	}
    public static int panelX;
    public static String[] flagTexts;
    public static int[][] rangeGrid;
    public static int panelY;
    public static String[] enabledFlagTexts;
    public static int panelWidth;
    public static String[] enabledFlagTitles;
    public static int panelHeight;
    public static byte[] groupKeys;
    public static String[] cachedTexts;
    public static byte[] byteFlags;
    public static long responseTime;
    public static short[][] groupValues;
    public static long[] memberIds;
    public static String[] textKeys;
    public static int[] buttonBarRect;
    public static int[] iconRect3;
    public static int[] infoRect;
    public static long[] memberOwners;
    public static int[][] slotRects;
    public static int listOffset;
    public static int[][][] slotArrowRects;
    public static int[] secondButtonRect;
    public static long selectedId;
    public static byte[] typeValues;
    public static int[][] lockedSlotRects;
    public static short[] entryValues3;
    public static int[][] openSlotRects;
    public static int[] countValues;
    public static long[] linkedIds;
    public static short[] linkedTypes;
    public static byte[] linkedFlags;
    public static byte[][] extraDropItems;
    public static int[][] extraDropCounts;
    public static short[][] lineStarts;
    public static String currentName;
    public static int lastSelected = -1;
    public static int pageState;
    public static int pageParam;
    public static short headerShort;
    public static short[][] lineOffsets;
    public static short headerShortB;
    public static int slotCount = 8;
    public static short[][][] rowTables;
    public static byte[] primaryMarks;
    public static short[] headerShortsA;
    public static byte[] secondaryMarks;
    public static short[] headerShortsB;
    public static int[] headerIntsA;
    public static int[] headerIntsB;
    public static String[][] textLists;
    public static int[] headerIntsC;
    public static int[] stepValues;
    public static long[] effectValues;
    public static short[] effectLevels;
    public static int[] pairValues2;
    public static short[] effectTypes;
    public static short[][] pairGrid;
    public static int columnIndex;
    public static byte[] effectKinds;
    public static long serverTime;
    public static int originX;
    public static int originY;
    public static int[] columnXs;
    public static int maxCount;
    public static int baseY;
    public static short[] nameIds;
    public static int[] rowYs;
    public static long[] effectEndTimes;
    public static int[] limitValues;
    public static boolean[] flagEnabled;
    public static final short[] iconResIds = {13047, 13048, 13049, 13050, 13051};

    /**
     * The data holds two records with the same layout. The second and fifth shorts of each record
     * are read only to skip them. headerIntsB holds the first record's two trailing ints and
     * headerIntsC the second's.
     */
    public static void readHeader(String data) {
        headerShort = BaseIO.readShort(data);
        BaseIO.readShort(data);
        short firstShortA = BaseIO.readShort(data);
        short firstShortB = BaseIO.readShort(data);
        BaseIO.readShort(data);
        int firstInt = BaseIO.readInt(data);
        String firstName = BaseIO.readUTF(data);
        int firstValueA = BaseIO.readInt(data);
        int firstValueB = BaseIO.readInt(data);
        headerShortB = BaseIO.readShort(data);
        BaseIO.readShort(data);
        short secondShortA = BaseIO.readShort(data);
        short secondShortB = BaseIO.readShort(data);
        BaseIO.readShort(data);
        int secondInt = BaseIO.readInt(data);
        String secondName = BaseIO.readUTF(data);
        int secondValueA = BaseIO.readInt(data);
        int secondValueB = BaseIO.readInt(data);
        headerShortsA = new short[]{firstShortA, secondShortA};
        headerShortsB = new short[]{firstShortB, secondShortB};
        headerIntsA = new int[]{firstInt, secondInt};
        headerNames = new String[]{firstName, secondName};
        headerIntsB = new int[]{firstValueA, firstValueB};
        headerIntsC = new int[]{secondValueA, secondValueB};
    }

    public static void readEntryValues(String data) {
        byte count = BaseIO.readByte(data);
        // Unknown ids are still read, which keeps the stream aligned; their values are discarded.
        for (int i = 0; i < count; i++) {
            long id = BaseIO.readLong(data);
            short value = BaseIO.readShort(data);
            int index = indexOfSlot(id);
            if (index >= 0) {
                entryValues3[index] = value;
            }
        }
    }

    /**
     * Two passes: the first sizes the array, the second fills it in member order. Ids below 0 are
     * skipped. If nothing matches, an empty array is returned rather than null.
     */
    public static long[] uniqueLongsForKey(long owner) {
        int count = 0;
        for (int i = 0; i < itemIds.length; i++) {
            if (itemIds[i] >= 0L && keyValues[i] == owner) {
                count++;
            }
        }
        long[] result = new long[count];
        int next = 0;
        for (int i = 0; i < itemIds.length; i++) {
            if (itemIds[i] >= 0L && keyValues[i] == owner) {
                result[next] = itemIds[i];
                next++;
            }
        }
        return result;
    }

    /**
     * Returns -1 for an unknown name. getCountValue and getEntryKind follow the same rule.
     */
    public static int getTypeValue(String name) {
        int index = indexOfEntry(name);
        if (index >= 0) {
            return typeValues[index];
        }
        return -1;
    }

    public static void openPage(int param) {
        RolePage.setTab(1);
        pageState = 2;
        pageParam = param;
    }

    /**
     * Field order must match the stream. The leading byte is skipped, and RolePage.readRoleInfo
     * consumes its own fields before the two event times are read.
     */
    public static void readInfo(String data) {
        BaseIO.readByte(data);
        String message = BaseIO.readUTF(data);
        RolePage.readRoleInfo(data);
        EventTimes.startTime = BaseIO.readLong(data);
        EventTimes.endTime = BaseIO.readLong(data);
        readEffects(data);
        int mode = viewMode;
        // The message is shown, and the HUD refreshed, only in view modes 2 and 3. In other modes
        // the message is read and dropped.
        if (mode == 2 || mode == 3) {
            DrawHelper.showToast(message, 1);
            DrawHelper.refreshPanel();
        }
    }

    public static void layoutLines(String name) {
        int index = indexOfEntry(name);
        if (index < 0) {
            return;
        }
        // already laid out
        if (lineOffsets[index][0] != 0) {
            return;
        }
        int count = lineCount(name);
        // Lines start 14 below the entry's start, and each later line is height + 2 lower. For
        // example, a start of 100 and a height of 20 give 114, 136, 158.
        int offset = lineStarts[index][0] + 12 + 2;
        int height = lineHeight(index);
        for (int i = 0; i < count; i++) {
            lineOffsets[index][i] = (short) offset;
            offset += height + 2;
        }
    }

    public static void readShortIds(String data) {
        int count = BaseIO.readInt(data);
        shortIds = new short[count];
        for (int i = 0; i < count; i++) {
            shortIds[i] = BaseIO.readShort(data);
        }
    }

    /**
     * The item names at the item table's rows (getItemName): itemNames, which the first commit's
     * getItemName reads, is another piece's field of that name, the fiefs' names (loadSkillConfig).
     */
    public static String[] shortIdNames;

    static {
        // The item table (shortIds, shortIdNames, levelBytes2, tabStates, itemNames2, effectIds,
        // effectLevels2) is the prop table's script file, which GameUtil reads when first used
        // (readPropTable fills these): this loads it. readShortIds has no caller.
        shortIds = GameUtil.propTableIds;
    }

    public static void readEffects(String data) {
        long now = PageMain.getCurTime();
        byte count = BaseIO.readByte(data);
        effectValues = new long[count];
        effectLevels = new short[count];
        effectTypes = new short[count];
        effectTexts = new String[count];
        effectEndTimes = new long[count];
        effectKinds = new byte[count];
        for (int i = 0; i < count; i++) {
            effectLevels[i] = BaseIO.readShort(data);
            effectTypes[i] = BaseIO.readShort(data);
            effectKinds[i] = BaseIO.readByte(data);
            effectTexts[i] = BaseIO.readUTF(data);
            effectValues[i] = BaseIO.readLong(data);
            // No end time is read when the value is -1, so that entry's end time stays 0. Other
            // end times arrive as offsets and are stored against the local clock read at the start
            // of this method.
            if (effectValues[i] != -1L) {
                effectEndTimes[i] = BaseIO.readLong(data) + now;
            }
        }
        // types listed here come first, in this order; the others follow in read order
        short[] order = {21, 65, 67, 64, 66, 102, 90, 93, 92, 110, 108, 109, 107};
        long[] sortedValues = new long[count];
        short[] sortedLevels = new short[count];
        short[] sortedTypes = new short[count];
        byte[] sortedKinds = new byte[count];
        String[] sortedTexts = new String[count];
        long[] sortedEndTimes = new long[count];
        boolean[] placed = new boolean[count];
        int next = 0;
        for (int i = 0; i < 13; i++) {
            int found = BaseMath.isContains(order[i], effectTypes);
            if (found >= 0) {
                placed[found] = true;
                sortedValues[next] = effectValues[found];
                sortedLevels[next] = effectLevels[found];
                sortedTypes[next] = effectTypes[found];
                sortedKinds[next] = effectKinds[found];
                sortedTexts[next] = effectTexts[found];
                sortedEndTimes[next] = effectEndTimes[found];
                next++;
            }
        }
        for (int i = 0; i < count; i++) {
            if (!placed[i]) {
                sortedValues[next] = effectValues[i];
                sortedLevels[next] = effectLevels[i];
                sortedTypes[next] = effectTypes[i];
                sortedKinds[next] = effectKinds[i];
                sortedTexts[next] = effectTexts[i];
                sortedEndTimes[next] = effectEndTimes[i];
                next++;
            }
        }
        effectValues = sortedValues;
        effectLevels = sortedLevels;
        effectTypes = sortedTypes;
        effectKinds = sortedKinds;
        effectTexts = sortedTexts;
        effectEndTimes = sortedEndTimes;
        byte flagCount = BaseIO.readByte(data);
        flagEnabled = new boolean[flagCount];
        flagTexts = new String[flagCount];
        String[] titles = {localize(245, "di_\u65b0\u624b\u4fdd\u62a4", null),
                localize(1816, "di_\u6807\u9898\u738b\u8005\u4e4b\u5e08", null),
                localize(1807, "di_\u6807\u9898\u5e08\u5f92\u52a0\u6210", null)};
        // Titles are matched by the flag's position in the stream, not by its enabled position.
        // Only the first three flags can get a title; later enabled flags get "".
        for (int i = 0; i < flagCount; i++) {
            flagEnabled[i] = BaseIO.readBoolean(data);
            flagTexts[i] = BaseIO.readUTF(data);
        }
        int enabledCount = 0;
        for (int i = 0; i < flagEnabled.length; i++) {
            if (flagEnabled[i]) {
                enabledCount++;
            }
        }
        // enabledFlagTexts and enabledFlagTitles are parallel arrays holding only the enabled
        // flags, in stream order.
        enabledFlagTexts = new String[enabledCount];
        enabledFlagTitles = new String[enabledCount];
        int enabledNext = 0;
        for (int i = 0; i < flagEnabled.length; i++) {
            if (flagEnabled[i]) {
                enabledFlagTexts[enabledNext] = flagTexts[i];
                enabledFlagTitles[enabledNext] = i < titles.length ? titles[i] : "";
                enabledNext++;
            }
        }
    }

    public static int getCountValue(String name) {
        int index = indexOfEntry(name);
        if (index >= 0) {
            return countValues[index];
        }
        return -1;
    }

    /**
     * Waiting cannot be cancelled, and responseTime is reset to 0 before the request is sent, so a
     * stale response time is not read as this request's answer.
     * loadTime is cleared and lastActionTime stamped the same way, so checkOpenStatus waits for
     * this reply and its 20 s timeout counts from this request.
     */
    public static void requestInfo() {
        DrawHelper.showWaiting(localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
        DrawHelper.cancelable = false;
        requestTime = BaseUtil.getCurTime();
        responseTime = 0L;
        loadTime = 0L;
        lastActionTime = BaseUtil.getCurTime();
        NetUtil.sendRequest("REQ_GGZJ_INFO", "REQ_GGZJ_INFO", (byte) 0, "REQ_GGZJ_INFO", "REQ_GGZJ_INFO",
                (short) 25616);
    }

    public static void allocRows(int index, int size) {
        rowTables[index] = new short[size][];
    }

    public static void setMarks(String name, int primary, int secondary) {
        int index = indexOfEntry(name);
        if (index >= 0) {
            primaryMarks[index] = (byte) primary;
            secondaryMarks[index] = (byte) secondary;
        }
    }

    public static void readLinks(String data) {
        int count = BaseIO.readInt(data);
        linkedIds = new long[count];
        linkedTypes = new short[count];
        linkedFlags = new byte[count];
        for (int i = 0; i < count; i++) {
            long id = BaseIO.readLong(data);
            short type = BaseIO.readShort(data);
            // The boolean is stored as a byte: 1 for true, 0 for false.
            int flag = BaseIO.readBoolean(data) ? 1 : 0;
            linkedIds[i] = id;
            linkedTypes[i] = type;
            linkedFlags[i] = (byte) flag;
        }
    }

    /**
     * Each record is read in full even when its id is unknown (index < 0), so the stream stays
     * aligned for the next record. Counts are signed bytes, so a record can list at most 127
     * items.
     */
    public static void readDrops(String data) {
        byte count = BaseIO.readByte(data);
        for (int i = 0; i < count; i++) {
            int index = indexOfSlot(BaseIO.readLong(data));
            byte newCount = BaseIO.readByte(data);
            byte[] newItems = new byte[newCount];
            int[] newCounts = new int[newCount];
            int total = 0;
            for (int j = 0; j < newCount; j++) {
                newItems[j] = BaseIO.readByte(data);
                newCounts[j] = BaseIO.readInt(data);
                if (newCounts[j] > 0) {
                    total++;
                }
                if (index >= 0) {
                    // an updated item replaces its old entry
                    for (int k = 0; k < dropItems[index].length; k++) {
                        if (dropItems[index][k] == newItems[j]) {
                            dropCounts[index][k] = 0;
                            break;
                        }
                    }
                }
            }
            // Surviving old entries come first in their old order, then the new entries with a
            // positive count. The total counts both groups, so the new arrays are filled exactly.
            if (index >= 0) {
                byte[] oldItems = dropItems[index];
                int[] oldCounts = dropCounts[index];
                for (int j = 0; j < oldItems.length; j++) {
                    if (oldCounts[j] > 0) {
                        total++;
                    }
                }
                dropItems[index] = new byte[total];
                dropCounts[index] = new int[total];
                int next = 0;
                for (int j = 0; j < oldItems.length; j++) {
                    if (oldCounts[j] > 0) {
                        dropItems[index][next] = oldItems[j];
                        dropCounts[index][next] = oldCounts[j];
                        next++;
                    }
                }
                for (int j = 0; j < newCount; j++) {
                    if (newCounts[j] > 0) {
                        dropItems[index][next] = newItems[j];
                        dropCounts[index][next] = newCounts[j];
                        next++;
                    }
                }
            }
            // The extra list follows the same merge rules as the main drop list: matching items
            // are replaced, zero counts are removed, and old entries come before new ones.
            byte extraCount = BaseIO.readByte(data);
            byte[] newExtraItems = new byte[extraCount];
            int[] newExtraCounts = new int[extraCount];
            int extraTotal = 0;
            for (int j = 0; j < extraCount; j++) {
                newExtraItems[j] = BaseIO.readByte(data);
                newExtraCounts[j] = BaseIO.readInt(data);
                if (newExtraCounts[j] > 0) {
                    extraTotal++;
                }
                if (index >= 0) {
                    for (int k = 0; k < extraDropItems[index].length; k++) {
                        if (extraDropItems[index][k] == newExtraItems[j]) {
                            extraDropCounts[index][k] = 0;
                            break;
                        }
                    }
                }
            }
            if (index >= 0) {
                byte[] oldItems = extraDropItems[index];
                int[] oldCounts = extraDropCounts[index];
                for (int j = 0; j < oldItems.length; j++) {
                    if (oldCounts[j] > 0) {
                        extraTotal++;
                    }
                }
                extraDropItems[index] = new byte[extraTotal];
                extraDropCounts[index] = new int[extraTotal];
                int next = 0;
                for (int j = 0; j < oldItems.length; j++) {
                    if (oldCounts[j] > 0) {
                        extraDropItems[index][next] = oldItems[j];
                        extraDropCounts[index][next] = oldCounts[j];
                        next++;
                    }
                }
                for (int j = 0; j < extraCount; j++) {
                    if (newExtraCounts[j] > 0) {
                        extraDropItems[index][next] = newExtraItems[j];
                        extraDropCounts[index][next] = newExtraCounts[j];
                        next++;
                    }
                }
            }
        }
    }

    public static String getVersionFullNum() {
        return GameData.getConfig("version.fullnum");
    }

    public static int getEntryKind(String name) {
        int index = indexOfEntry(name);
        if (index >= 0) {
            return entryKinds[index];
        }
        return -1;
    }

    public static void layoutPanel() {
        // Resetting the mode and the selection before rebuilding keeps an old selection from
        // pointing at slots that are being recreated.
        panelMode = 0;
        selectedSlot = -1;
        initPanelData();
        int iconWidth = BaseRes.getResWidth(12648, 0);
        int iconHeight = BaseRes.getResHeight(12648, 0);
        int iconX = panelX + 10;
        int top = panelY;
        int iconY = Align.center(panelHeight, iconHeight, 2, top);
        iconRect3 = new int[]{iconX, iconY, iconWidth, iconHeight};
        int infoWidth = ResLayout.resWidthOffset(12648, 0, panelWidth, -20);
        int infoX = iconX + iconWidth + 5;
        int barTop = panelY;
        int barHeight = panelHeight;
        buttonBarRect = new int[]{infoX, LayoutMath.alignEnd(barTop, barHeight, -5, 40), infoWidth, 40};
        // The info area is the panel height minus the 40 px button bar and a 10 px gap.
        infoRect = new int[]{infoX, iconY, infoWidth, barHeight - 40 - 10};
        int arrowWidth = BaseRes.getResWidth(12651, 0);
        int arrowHeight = BaseRes.getResHeight(12651, 0);
        int slotWidth = BaseRes.getResWidth(12649, 0);
        int slotHeight = BaseRes.getResHeight(12649, 0);
        int slotsLeft = infoRect[0] + 5;
        int slotTop = infoRect[1];
        int slotY = Align.center(infoRect[3], slotHeight, 2, slotTop);
        int arrowOffset = (slotWidth - arrowWidth) / 2;
        int slotMiddle = slotHeight / 2 + slotY;
        // The upper arrow ends 25 px above the slot's middle; the lower arrow starts 12 px below
        // it.
        int upperArrowY = slotMiddle - arrowHeight - 25;
        int lowerArrowY = slotMiddle + 12;
        int count = slotCount;
        slotRects = new int[count][4];
        slotArrowRects = new int[count][2][4];
        int slotX = slotsLeft;
        int arrowX = slotsLeft + arrowOffset;
        for (int i = 0; i < count; i++) {
            slotRects[i] = new int[]{slotX, slotY, slotWidth, slotHeight};
            slotArrowRects[i][0] = new int[]{arrowX, upperArrowY, arrowWidth, arrowHeight};
            slotArrowRects[i][1] = new int[]{arrowX, lowerArrowY, arrowWidth, arrowHeight};
            slotX = DrawActions.nextX(slotWidth, 3, 13, slotX);
            arrowX = slotX + arrowOffset;
        }
        int buttonWidth = DrawHelper.buttonWidth(8);
        int buttonHeight = DrawHelper.buttonHeight(8);
        int wideButtonWidth = DrawHelper.buttonWidth(49);
        DrawHelper.buttonHeight(49);
        int buttonX = LayoutMath.alignEnd(buttonBarRect[0], buttonBarRect[2], -10, buttonWidth);
        int barY = buttonBarRect[1];
        int buttonY = Align.center(buttonBarRect[3], buttonHeight, 2, barY);
        confirmButtonRect2 = new int[]{buttonX, buttonY, buttonWidth, buttonHeight};
        // The second button sits 100 px left of the confirm button and uses the wide button width.
        secondButtonRect = new int[]{buttonX - 100, buttonY, wideButtonWidth, buttonHeight};
        // There it lay over the add button that follows the strategy text (which, with the confirm
        // button, fills the bar): the toggle sits just right of the bar instead, in its own height.
        int wideButtonHeight = DrawHelper.buttonHeight(49);
        secondButtonRect = new int[]{buttonBarRect[0] + buttonBarRect[2] + 5,
                Align.center(buttonBarRect[3], wideButtonHeight, 2, barY), wideButtonWidth, wideButtonHeight};
        // collapsedFlags is indexed together with slotRects, so its length must not exceed slotCount.
        // With no collapsedFlags, no lock or open rects are built.
        int flagCount;
        if (collapsedFlags == null) {
            flagCount = 0;
        } else {
            flagCount = collapsedFlags.length;
        }
        int lockWidth = BaseRes.getResWidth(12658, 0);
        int lockHeight = BaseRes.getResHeight(12658, 0);
        BaseRes.getResWidth(12650, 0);
        BaseRes.getResHeight(12650, 0);
        lockedSlotRects = new int[flagCount][4];
        openSlotRects = new int[flagCount][4];
        for (int i = 0; i < flagCount; i++) {
            // Only one of the two rect arrays is filled for each slot. The other keeps a zero rect
            // at that index.
            if (!collapsedFlags[i]) {
                int width = slotRects[i][2];
                int height = slotRects[i][3];
                int lockX = Align.center(width, lockWidth, 2, slotRects[i][0]);
                // The lock rect is 16 px taller than the image and ends 2 px above the slot's
                // bottom edge. It starts lockHeight + 18 px above that bottom.
                int lockY = slotRects[i][1] + height - lockHeight - 10 - 8;
                lockedSlotRects[i] = new int[]{lockX, lockY, lockWidth, lockHeight + 16};
            } else {
                int x = slotRects[i][0];
                int y = slotRects[i][1];
                openSlotRects[i] = new int[]{x, y, slotRects[i][2], slotRects[i][3]};
            }
        }
        // Coordinates are cast to short, so values above 32767 wrap.
        short[] panelRect = new short[4];
        panelRect[0] = (short) infoRect[0];
        panelRect[1] = (short) infoRect[1];
        panelRect[2] = (short) infoRect[2];
        panelRect[3] = (short) infoRect[3];
        ButtonDrawer.create("commanderMansionHorizonInfoPanel");
        // the seats scroll sideways: a scroll area, whose panel rect update() reads with its offset ([4])
        valneRen.game.ButtonUi.CacheManager.openPanel("commanderMansionHorizonInfoPanel", false);
        ButtonDrawer.setRect("commanderMansionHorizonInfoPanel", panelRect);
        // After the loop, slotX is one step past the last slot, so slotX - slotsLeft spans all
        // slots plus the trailing step.
        ButtonDrawer.setContentSize("commanderMansionHorizonInfoPanel", slotX - slotsLeft, panelRect[3]);
        ButtonDrawer.setScrollX("commanderMansionHorizonInfoPanel", scrollIndex);
    }

    public static void replaceText(String name, String oldText, String newText) {
        int index = indexOfEntry(name);
        if (index >= 0) {
            for (int i = 0; i < textLists[index].length; i++) {
                // Only the first matching entry is replaced; null entries are skipped.
                if (textLists[index][i] != null && textLists[index][i].equals(oldText)) {
                    textLists[index][i] = newText;
                    return;
                }
            }
        }
    }

    public static void setSelectedId(long id) {
        selectedId = id;
    }

    public static void readPairs(String data) {
        int count = BaseIO.readInt(data);
        pairKeys = new short[count];
        pairValues2 = new int[count];
        for (int i = 0; i < count; i++) {
            pairKeys[i] = BaseIO.readShort(data);
            pairValues2[i] = BaseIO.readInt(data);
        }
    }

    /**
     * Returns null when no key matches and when groupKeys is null. The byte key is widened before
     * comparing, so keys above 127 never match.
     */
    public static short[] getGroupValues(int key) {
        if (groupKeys != null) {
            for (int i = 0; i < groupKeys.length; i++) {
                if (groupKeys[i] == key) {
                    return groupValues[i];
                }
            }
            return null;
        }
        return null;
    }

    /**
     * The first matching type wins. Returns -1 when no type matches or no links have been read.
     */
    public static long getLinkedId(short type) {
        int count = linkedTypes == null ? 0 : linkedTypes.length;
        for (int i = 0; i < count; i++) {
            if (type == linkedTypes[i]) {
                return linkedIds[i];
            }
        }
        return -1L;
    }

    /**
     * Ids are 1-based: id 5 uses slot 4, and id 0 would index -1 and throw. The cached text is
     * cleared and the key is recorded as id, key and fallback separated by tabs, e.g.
     * "5\tkey\tfallback".
     */
    public static String getTextAndRecord(int id, String key, String fallback, String[][] args) {
        int slot = id - 1;
        cachedTexts[slot] = null;
        textKeys[slot] = id + "\t" + key + "\t" + fallback;
        return localize(id, key, args);
    }
    public static int rollerStep;
    public static int[][] rollerGrid;
    public static short[] stateValues;
    public static short[] treasureCounts;
    public static boolean localizerReady;
    public static String[] localeKeys;
    public static String[] localeTexts;
    public static String[] localeLines;
    public static int[] awardButtonRect2;
    public static int keyCount;
    public static String itemName3;
    public static String cursorC;
    public static int[] rollerCells;
    public static short battleLoss;
    public static byte[] recordBytes;
    public static String[] entryNamesA;
    public static int currentState;
    public static String[] logLines;
    public static short[] midBuffer;
    public static String awardDesc = "";
    public static String cursorA;
    public static String rareTreasureTitle = "";
    public static int cityType;
    public static byte[] headerBytes;
    public static int timerState;
    public static int[] itemNums;
    public static int currentDay;
    public static short[] voteHistory;
    public static int[] indices;
    public static int scoreTab;
    public static short[] mapMeta;
    public static final int[] ROLLER_RES_IDS = {-1, 13119, 13118, 13117, 13114, 13115, 13116, 13116, 4180, -1};

    public static void layoutRollerMap() {

        copyState();

        int screenW = BaseUtil.getScreenW();

        int screenH = BaseUtil.getScreenH();

        int bgW = BaseRes.getResWidth(13101, 0);

        int cellW = BaseRes.getResWidth(13132, 0);

        // 格子的纵向偏移
        int cellPos[] = {0, 37, 75, 112, 150, 112, 75, 112, 150, 187, 225, 262, 225, 187, 150, 112, 75, 37};

        // 格子的横向偏移
        int cellPos2[] = {0, 75, 150, 225, 300, 375, 450, 525, 600, 675, 750, 825, 900, 975, 1050, 960, 875, 950};

        int questionTotal = rollerCells.length;

        cellLayouts = new int[questionTotal][];
        // the general's facing (faceNextNode, faceBetweenNodes) reads these cells as mapNodes
        mapNodes = cellLayouts;

        // 格子的开始坐标
        int gridY = (screenH - 320 - 18) / 2;
        mapWidth = 0;

        // 格子位置
        int cellPosX, cellPosY;

        for (int i = 0; i < cellLayouts.length; i++) {
            // The two offset tables hold 18 entries, one per cell on a single map background, so
            // cell i reuses entry i % 18 and shifts right by one background width per full set of
            // 18. Example: i = 20 gives index 2, so x = cellW + 150 + bgW and y = gridY + 75.
            int index = i % 18;
            cellPosX = cellW + cellPos2[index];
            // 加上每一张地图基础宽
            cellPosX += (i / 18) * bgW;
            cellPosY = gridY + cellPos[index];

            cellLayouts[i] = new int[]{cellPosX, cellPosY, 150, 75};

            if (mapWidth < cellPosX) {
                mapWidth = cellPosX;
            }
        }

        // The scroll width is the left edge of the rightmost cell plus 450 pixels, which leaves
        // room for that cell (150 wide) and the space after it.
        mapWidth += 450;

        int[] c;

        // On the last cell the marker sits 100 px right of the cell's left edge, level with its
        // top. On any other cell it goes to the centre of the 150x75 box, i.e. +75 and +37.
        if (currentPage == cellLayouts.length - 1) {
            // 终点
            c = cellLayouts[currentPage];
            countX3 = c[0] + 100;
            cursorY = c[1];

        } else {
            c = cellLayouts[currentPage];

            countX3 = c[0] + c[2] / 2;
            cursorY = c[1] + c[3] / 2;

        }

        String spriteName = "rollerMapGeneralSpite";

        int resId = 13102;

        BaseRes.newSprite(spriteName, resId, 0, 0);

        faceNextNode(currentPage);
        // 重置地图逻辑
        cellCache = null;

        cityHitTime = 0;

        // This is half the amount by which the background is taller than the screen. It goes
        // negative when the screen is taller than the background.
        cellFlags = (BaseRes.getResHeight(13101, 0) - screenH) / 2;

        // Centres the view horizontally on the marker. It is clamped only at 0, so a marker near
        // the start shows the map from its left edge.
        dragStartX = countX3 - screenW / 2;

        if (dragStartX < 0)

            dragStartX = 0;

        final String panelCompName = "rollerMapInfoPanel";

        ButtonDrawer.resetPanel(panelCompName);

        short[] bounds = new short[4];

        bounds[0] = bounds[1] = 0;

        bounds[2] = (short) screenW;

        bounds[3] = (short) screenH;

        ButtonDrawer.setPanelRect(panelCompName, bounds);

        ButtonDrawer.setPanelSize(panelCompName, mapWidth, screenH);
        ButtonDrawer.setPanelScroll(panelCompName, dragStartX);

        int btnW2 = BaseRes.getResWidth(12959, 0);

        int btnH2 = BaseRes.getResHeight(12959, 0);

        int backX = screenW - btnW2 - 20;
        int backY = 5;
        badgeRect = new int[]{backX, backY, btnW2, btnH2, (int) 12959};

        int resource = 13105;

        int m1W = BaseRes.getResWidth(resource, 0);

        int m1H = BaseRes.getResHeight(resource, 0);

        bannerRect = new int[]{(screenW - m1W) / 2, screenH - m1H - 18, m1W, m1H, resource};

        // Only modes 2 and 3 restart the timer, and only modes 0 and 1 build the box info panel.
        // In every other mode both are left off.
        if (CityBattleScreen.attackMode == 3 || CityBattleScreen.attackMode == 2) {

            resetTimer();

        } else {
            timerState = 0;

        }

        int rightX = 20;

        //兼容刘海
        int h = BaseExt.notchLength();
        if (h > 0)
            rightX = h + 5;

        int btnW = BaseRes.getResWidth(13106, 0);

        int btnH = BaseRes.getResHeight(13106, 0);

        int btnX = rightX;

        int btnY = 75;

        int gap = 20;

        cityInfoRect = new int[]{btnX, btnY, btnW, btnH, (int) 13107};

        // Buttons in the left column are stacked downward with a 20 px gap between them, starting
        // at y = 75.
        btnY += gap + btnH;

        hideRect = new int[]{btnX, btnY, btnW, btnH, (int) 13140};

        btnY += gap + btnH;

        extraRect = new int[]{btnX, btnY, btnW, btnH, (int) 13060};

        extraRect = null;

        int closeW = BaseRes.getResWidth(12622, 0);

        int closeH = BaseRes.getResHeight(12622, 0);

        int closeX = rightX + 100;

        closeButtonRect2 = new int[]{closeX, 75, closeW, closeH, (int) 13133};

        // The map starts unloaded, with the battle state and drum maximum reset to 0 on every
        // layout.
        loaded = false;

        if (attackMode == 0 || attackMode == 1) {

            layoutBoxInfo();

        } else {
            boxInfoStage = 0;

        }

        battleState = 0;

        drumMax = 0;
    }

    /**
     * Fields are read in a fixed order: int, UTF string, then the record. This must match the
     * order in which the file was written.
     */
    public static void loadRollerMapState(String fileName) {
        cancelTime = BaseUtil.getCurTime();
        DrawHelper.busy = false;

        recordCount = BaseIO.readInt(fileName);
        countMarked = BaseIO.readUTF(fileName);
        loadRecord(fileName);
    }

    /**
     * Remaining value = [5] - [3], floored at 0. A key that is not found changes nothing.
     */
    public static void refreshProgressBar(String key) {
        int index = indexOfKey(key);
        if (index >= 0) {
            cacheArgs[index][4] = cacheArgs[index][5] - cacheArgs[index][3];
            if (cacheArgs[index][4] < 0) {
                cacheArgs[index][4] = 0;
            }
        }
    }

    /**
     * The read order here must match the writer field for field. battleStartMillis is taken from
     * the local clock at load time, not from the file.
     */
    public static void loadBattleState(String fileName) {
        battleStartTime = BaseIO.readLong(fileName);
        battleEndTime = BaseIO.readLong(fileName);

        battleLevel = BaseIO.readInt(fileName);
        battleTotalTime = BaseIO.readInt(fileName);

        battleGain = BaseIO.readShort(fileName);
        battleLoss = BaseIO.readShort(fileName);
        battleRound = BaseIO.readInt(fileName);
        battleScore = BaseIO.readInt(fileName);
        battleStartMillis = BaseUtil.getCurTime();
        // the mansion's header and its detail page (runModeStep) read the strategy value and its
        // limit under these names
        strategyValue = battleLevel;
        strategyLimit = battleTotalTime;
        // the gold the limit's raise costs (its confirm, runModeStep's button 5), the state's second short
        limitGoldCost = battleLoss;
        // the exchange page's draw (drawExchangePage) reads the tactic experience, its bound and
        // what may still be bought today under these names, as its input reads the ones above
        battleRound2 = battleStartTime;
        battleRoundMax = battleEndTime;
        battleRoundLeft = battleRound;
    }

    /**
     * Returns null when the id at (row, col) has no AwardPanel record. row and col must be inside
     * idTable.
     */
    public static long[] findIdRecord(int row, int col) {
        int index = AwardPanel.indexOfLogId(idTable[row][col]);
        if (index >= 0) {
            return AwardPanel.records[index];
        }
        return null;
    }

    /**
     * Returns the value stored for name under key, or -1 when either is missing. Null entries are
     * skipped, and a stored -1 cannot be told apart from "not found".
     */
    public static int handleLocalKey(String key, String name) {
        int index = findKeyIndex(key);
        if (index >= 0) {
            for (int i = 0; i < commandItems[index].length; ++i) {
                if (commandItems[index][i] != null && commandItems[index][i].equals(name)) {
                    return itemXCoords[index][i];
                }
            }
        }

        return -1;
    }

    public static String localize(int id, String key, String[][] params) {
        // Loads the locale table on first use. It reads record 23 from the record store when that
        // record exists, and otherwise reads the bundled script file.
        if (!localizerReady || localeKeys == null) {
            BaseUtil.println("\u591a\u8bed\u8a00\u63d0\u53d6\u5668\u672a\u88ab\u521d\u59cb\u5316\uff01\uff01\uff01");
            BaseIO.openRms("king_script1.34");
            byte[] record;
            if (BaseIO.isRecordExist("king_script1.34", 23)) {
                record = BaseIO.getRecord("king_script1.34", 23);
            } else {
                StringBuilder builder = a_2.p("/script/");
                String[] en = valneRen.data.ScriptData.en;
                BaseIO.openDis(builder.append(en[21]).toString(), en[21]);
                record = BaseIO.dis2ByteArray(en[21]);
                BaseIO.closeDis("king_script1.34");
            }
            BaseIO.closeRms("king_script1.34");
            initTranslator(record);
            BaseUtil.println("load success");
        }
        // ids are 1-based, so id 3370 reads entry 3369.
        int index = id - 1;
        // 首次使用时解析 "序号\t键\t文本" 格式的行
        if (localeKeys[index] == null && !localeLines[index].equals("")) {
            String[] parts = ExtAPI.split(localeLines[index], "\t");
            // A line with fewer than three tab-separated fields returns "" and stores nothing.
            // Because the key stays null, it is parsed and logged again on every call.
            if (parts.length < 3) {
                BaseUtil.println(a_2.p("\u591a\u8bed\u8a00\u63d0\u53d6\u5668\u521d\u59cb\u5316\uff0c\u683c\u5f0f\u4e0d\u5408\u6cd5\uff1a")
                        .append(localeLines[index]).toString());
                return "";
            }
            localeKeys[index] = parts[1].trim();
            localeTexts[index] = parts[2].trim();
            // Replaces the two-character sequence backslash-n with a real newline. It loops until
            // none are left.
            while (true) {
                int pos = localeTexts[index].indexOf("\\n");
                if (pos < 0) {
                    break;
                }
                String head = localeTexts[index].substring(0, pos);
                String tail = localeTexts[index].substring(pos + 2);
                localeTexts[index] = a_2.k(head, "\n", tail);
            }
        }
        // The caller's key must match the key stored for this id exactly. A mismatched id/key pair
        // yields "", not the wrong text.
        if (!key.equals(localeKeys[index])) {
            return "";
        }
        String text = localeTexts[index];
        // Only keys starting with "re" get placeholder substitution. Every other key returns the
        // stored text unchanged and ignores params.
        if (!key.startsWith("re")) {
            return text;
        }
        // 替换 ${name} 占位符
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                // Each pair is {name, value}. Pairs that are null or shorter than two entries are
                // skipped, and every occurrence of ${name} is replaced. Example: {{"curjoinCount",
                // "3"}} turns "${curjoinCount}" into "3".
                if (params[i] != null && params[i].length >= 2) {
                    String token = a_2.o(a_2.p("${"), params[i][0], "}");
                    int tokenLength = token.length();
                    while (true) {
                        int pos = text.indexOf(token);
                        if (pos < 0) {
                            break;
                        }
                        String head = text.substring(0, pos);
                        String tail = text.substring(pos + tokenLength);
                        text = a_2.o(a_2.p(head), params[i][1], tail);
                    }
                }
            }
        }
        return text;
    }

    /**
     * Stores the requested state in panelState first, for every b. It returns 0 only when the join
     * limit is reached; every other path returns -1.
     */
    public static int handleTreasureAction(byte b) {
        panelState = b;

        int baseWidth = 60;

        if (b == (byte) 1) {

            int panelWidth = contentRect[2] - 16;
            int panelHeight = 330;

            int panelX = Align.center(contentRect[2], panelWidth, 2, contentRect[0]);
            int panelY = Align.center(contentRect[3], panelHeight, 2, contentRect[1]);

            awardPanelTitle = rareTreasureTitle;
            awardRect = null;
            awardPanelRect = new short[]{(short) panelX, (short) panelY, (short) panelWidth, (short) panelHeight};

            final String panelCompName = "rareTreasureShowAwardPanelName";
            ButtonDrawer.clearPanel(panelCompName);

            int descX = panelX + 3;
            int descY = LayoutMath.rowsHeight(2, panelY + 15);
            int descWidth = panelWidth - 26;
            // The description area is the panel height minus two font lines, 15 + 5 px of margin
            // and 60 px for the button row.
            int descHeight = panelHeight - (BasePaint.getFontHeight() * 2 + 15) - 5 - 60;

            awardPanelBounds2 = new short[]{(short) descX, (short) descY, (short) descWidth, (short) descHeight};

            // 计算panel高度
            int ay = awardPanelBounds2[1] + 10;
            final int startY = ay;
            final short aw = awardPanelBounds2[2];
            final int[][] tmp2 = {clipCoords, rareTreasureBounds};

            // Estimates the rows for each of the two icon lists at 60 px per icon and 60 px per
            // row. A null or empty list still counts one row. Example: 5 icons in a 300 px width
            // give 5*60/300 + 1 = 2 rows, or 120 px.
            for (int i = 0; i < 2; i++) {
                int len = tmp2[i] == null ? 0 : tmp2[i].length;
                int row = len * baseWidth / aw + 1;
                ay += row * baseWidth;
            }

            ButtonDrawer.setPanelBounds(panelCompName, awardPanelBounds2);
            ButtonDrawer.setPanelHeight(panelCompName, awardPanelBounds2[2] - 30, BasePaint.getFontHeight() * 2 + (ay - startY + baseWidth) + 10);

            int okBtnW = BaseRes.getResWidth(10541, 0);

            int okBtnH = BaseRes.getResHeight(10541, 0);

            awardButtonRect2 = new int[]{valneRen.data.LayoutMath.alignCenter(panelX, panelWidth, okBtnW, 2), panelY + 2, okBtnW, okBtnH, (int) 10541, 10540};

        } else if (b == (byte) 2) {

            CountryPage.buildIlluPage(awardDesc);
        } else if (b == (byte) 3) {

            awardPanelMessage = hint;
            int panelWidth = contentRect[2] - 60;
            int panelHeight = 330;

            int panelX = Align.center(contentRect[2], panelWidth, 2, contentRect[0]);
            int panelY = Align.center(contentRect[3], panelHeight, 2, contentRect[1]);

            nameListRect = new short[]{(short) panelX, (short) panelY, (short) panelWidth, (short) panelHeight};

            int size = nameList == null ? 0 : nameList.length;
            int listH = (BasePaint.getFontHeight() + 5) * size;

            final String panelCompName = "nameListInfoPanel";
            ButtonDrawer.clearPanel(panelCompName);
            nameListPanelBounds = new short[]{(short) panelX, (short) (panelY + 35), (short) panelWidth, (short) 270};
            ButtonDrawer.setPanelBounds(panelCompName, nameListPanelBounds);

            // The content height is kept at least 1 even when the name list is empty or null.
            ButtonDrawer.setPanelHeight(panelCompName, panelWidth, listH == 0 ? 1 : listH);

            int okBtnW = BaseRes.getResWidth(10541, 0);

            int okBtnH = BaseRes.getResHeight(10541, 0);

            nameListButtonRect = new int[]{valneRen.data.LayoutMath.alignCenter(panelX, panelWidth, okBtnW, 2), panelY + 2, okBtnW, okBtnH, (int) 10541, 10540};
        } else if (b == (byte) 4) {

            // Once joinCount reaches joinLimit, it shows the current count and stops before any
            // item check.
            if (joinCount >= joinLimit) {
                String cur = a_2.m(new StringBuilder(), joinCount, "");

                DrawHelper.showPopup(localize(3370, "re_夺宝已参与提示", new String[][]{{"curjoinCount", cur}}), 1);
                return 0;
            }

            hasShortage = false;

            int len = awardItems == null ? 0 : awardItems.length;

            // 检查消耗道具是否足够
            for (int i = 0; i < len; i++) {

                final short type = awardItems[i];

                if (treasureCounts[i] > AwardPanel.sumWeightByKey(type)) {

                    hasShortage = true;

                    break;
                }
            }

            String shortageStr;

            if (hasShortage) {

                // Builds "text name*need(owned)" for each item and separates entries with "、",
                // with no separator after the last one.
                shortageStr = localize(3371, "di_夺宝道具不足提示", null);

                for (int i = 0; i < len; i++) {

                    final short type = awardItems[i];

                    short needNum = treasureCounts[i];

                    StringBuilder builder = a_2.p(shortageStr);
                    builder.append(getItemName(type));
                    builder.append("*");
                    builder.append(needNum);
                    builder.append("(");
                    DrawCalls.buildText(3374, "di_拥有", null, builder, "：");
                    shortageStr = builder.append(AwardPanel.sumWeightByKey(type)).append(")")
                            .append(i == len - 1 ? "" : "、").toString();
                }

                DrawHelper.showMessage(shortageStr);
                return -1;
            }

            shortageStr = localize(3372, "di_夺宝参与提示", null);

            for (int i = 0; i < len; i++) {

                final short type = awardItems[i];

                short needNum = treasureCounts[i];

                StringBuilder builder = a_2.p(shortageStr);
                builder.append(getItemName(type));
                builder.append("*");
                builder.append(needNum);
                builder.append("(");
                DrawCalls.buildText(3374, "di_拥有", null, builder, "：");
                shortageStr = builder.append(AwardPanel.sumWeightByKey(type)).append(")")
                        .append(i == len - 1 ? "" : "、").toString();
            }

            // The dialog appends a continue prompt to the cost list. The join request itself is
            // sent only when state 6 is handled.
            DrawHelper.showDialog(a_2.p(shortageStr).append(localize(3373, "di_是否继续参与", null)).toString(), 0);

            return -1;
        } else if (b == (byte) 6) {

            // State 6 sends the request and then shows the waiting popup; state 5 shows the popup
            // first. Both clear DrawHelper.busy right after showing it.
            AwardPanel.sendChallengeAward(lastSyncTime, "join");

            DrawHelper.showWaiting(localize(2808, "di_联网数据载入中", null));

            DrawHelper.busy = false;

        } else if (b == (byte) 5) {

            DrawHelper.showWaiting(localize(2416, "di_领取奖励中", null));

            DrawHelper.busy = false;

            AwardPanel.sendChallengeAward(lastSyncTime, "gain");

        }

        return -1;
    }

    public static void loadRollerState(String fileName) {
        cooldownEnd = BaseUtil.getCurTime();
        DrawHelper.busy = false;

        confirmFlag = BaseIO.readInt(fileName);
        itemName3 = BaseIO.readUTF(fileName);

        loadRecord(fileName);
        // The trailing int acts as a presence flag. Only when it is > 0 do a UTF string and the
        // AwardPanel data follow; otherwise cursorC is cleared.
        // After the AwardPanel data come its two equipment tables (a stage's award holds a piece:
        // the depot and the generals page list it).
        if (BaseIO.readInt(fileName) > 0) {
            cursorC = BaseIO.readUTF(fileName);
            AwardPanel.loadData(fileName);
            AwardPanel.loadSlotTables(0, fileName);
            AwardPanel.loadSlotTables(1, fileName);
        } else {
            cursorC = null;
        }
        // the map's confirm step (updateScene, count 2) shows a refusal's text as itemName and the
        // reward's as the follow-up dialog cursorB
        itemName = itemName3;
        cursorB = cursorC;
    }

    /**
     * Box info is a 230x400 box 20 px from the right edge, centred vertically but never above y =
     * 75.
     */
    public static void layoutBoxInfo() {

        boxInfoStage = 2;
        boxInfoTime = BaseUtil.getCurTime();

        int screenW = BaseUtil.getScreenW();
        int screenH = BaseUtil.getScreenH();

        int boxW = 230;
        int boxH = 400;

        int boxX = screenW - 20 - boxW;
        int boxY = (screenH - 400) / 2;

        if (boxY < 75)
            boxY = 75;

        boxInfoRect = new int[]{boxX, boxY, boxW, boxH};

        int level = boxLevel;
        int attack = attackMode;

        int btnW2 = BaseRes.getResWidth(13059, 0);
        int btnH = BaseRes.getResHeight(13059, 0);
        int btnW3 = BaseRes.getResWidth(12944, 0);
        int btnH2 = BaseRes.getResHeight(12944, 0);
        BaseRes.getResWidth(10514, 0);
        BaseRes.getResHeight(10514, 0);

        // Both button arrays are reset here. A level with no branch below leaves them null, so the
        // box shows no action buttons.
        boxInfoButtons = null;
        boxInfoButtonRects = null;

        // boxInfoButtons[i] is the action code for boxInfoButtonRects[i]; the two arrays always
        // have the same length. Upper buttons sit at +240 and lower ones at +345.
        if (level == 4) {

            int[] btnRect = new int[]{Align.center(boxW, btnW2, 2, boxX), boxY + 240, btnW2, btnH, 13059};
            int[] btnRect2 = new int[]{Align.center(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

            boxInfoButtons = new int[]{1, 5};

            boxInfoButtonRects = new int[][]{btnRect, btnRect2};

        } else if (level == 5) {

            int[] btnRect = new int[]{Align.center(boxW, btnW2, 2, boxX), boxY + 240, btnW2, btnH, 13059};
            int[] btnRect2 = new int[]{Align.center(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

            boxInfoButtons = new int[]{1, 5};

            boxInfoButtonRects = new int[][]{btnRect, btnRect2};

        } else if (level == 6) {

            if (attack == 0) {

                int[] btnRect2 = new int[]{Align.center(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

                boxInfoButtons = new int[]{6};
                boxInfoButtonRects = new int[][]{btnRect2};

            } else {

                int[] btnRect2 = new int[]{Align.center(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

                boxInfoButtons = new int[]{11};
                boxInfoButtonRects = new int[][]{btnRect2};
            }

        } else if (level == 7) {

            if (attack == 0) {
                int[] btnRect2 = new int[]{Align.center(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

                boxInfoButtons = new int[]{6};
                boxInfoButtonRects = new int[][]{btnRect2};

            } else {
                int[] btnRect2 = new int[]{Align.center(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

                boxInfoButtons = new int[]{11};
                boxInfoButtonRects = new int[][]{btnRect2};
            }
        } else if (level == 3) {

            int[] rect = {Align.center(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

            boxInfoButtons = new int[]{7};

            boxInfoButtonRects = new int[][]{rect};
        } else if (level == 2) {

            int[] rect = {Align.center(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

            boxInfoButtons = new int[]{8};
            boxInfoButtonRects = new int[][]{rect};

        } else if (level == 1) {

            int[] rect = {Align.center(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

            boxInfoButtons = new int[]{9};
            boxInfoButtonRects = new int[][]{rect};

        } else if (level == 8) {

            if (attack == 0) {
                int[] btnRect2 = new int[]{Align.center(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

                boxInfoButtons = new int[]{4};
                boxInfoButtonRects = new int[][]{btnRect2};

            } else {
                int[] btnRect2 = new int[]{Align.center(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

                boxInfoButtons = new int[]{3};
                boxInfoButtonRects = new int[][]{btnRect2};
            }

        } else if (level == 99) {

            int[] btnRect = new int[]{Align.center(boxW, btnW2, 2, boxX), boxY + 240, btnW2, btnH, 13059};
            int[] btnRect2 = new int[]{Align.center(boxW, btnW3, 2, boxX), boxY + 345, btnW3, btnH2, 12944};

            boxInfoButtons = new int[]{1, 6};

            boxInfoButtonRects = new int[][]{btnRect, btnRect2};
        }

        // The detail panel is hidden first so that a layout without currentKey2 does not keep the
        // previous panel. It is shown again only when text exists.
        ButtonDrawer.hidePanel("boxInfo_taskDecInfoPanel");

        if (currentKey2 != null) {

            ButtonDrawer.showPanelRect("boxInfo_taskDecInfoPanel", new short[]{(short) (boxX + 20), (short) (boxY + 235), (short) (boxW - 40), (short) 100});
            ButtonDrawer.setPanelText("boxInfo_taskDecInfoPanel", boxW - 40, DrawHelper.measureTextHeight(currentKey2, boxW - 40));
        }

        int closeW = BaseRes.getResWidth(446, 0);

        int closeH = BaseRes.getResHeight(446, 0);

        int cx = Align.center(boxW, closeW, 2, boxX);
        int cy = boxY + 220;

        backRect = new int[]{cx, cy, closeW, closeH, (int) 446, 448};
        // The sprite is created at the button position and then moved 3 px up.
        BaseRes.newSprite("ggzjBattleSprite", 8743, cx + 20, cy);
        BaseRes.moveSprite("ggzjBattleSprite", cx + 20, cy - 3);
        BaseRes.playSprite("ggzjBattleSprite", 0, -1);

        // Resets the selection on every layout, so no entry starts selected.
        listSelected = -1;

    }

    /**
     * Shared static state and helpers for the city battle screen. Slot rows are filled from the front,
     * and counts stop at the first empty slot.
     */
    public static short[] initRects2;
    public static short[] initRects3;
    public static int lastIndex1;
    public static short[] rowCosts;
    public static short[] rowWidths;
    public static byte[][] cBytes;
    public static long lastTick3;
    public static String currentKey3;
    public static int[] rowLengths;
    public static int frameContentHeight;
    public static short[][] slotMeta;
    public static int[] groupRect;
    /**
     * -1 marks an unused free-slot entry.
     */
    public static int[] freeSlots = {-1, -1, -1, -1};

    /**
     * Puts the entry into the first slot of the named row where both the name and the hint are
     * empty. Nothing happens if the row is unknown or full.
     */
    public static void addPageEntry(String heightKey, short[] name, String interval) {
        int i = indexOfName(heightKey);
        if (i < 0) {
            return;
        }
        for (int j = 0; j < slotGrid[i].length; j++) {
            if (slotGrid[i][j] != null || hints[i][j] != null) {
                continue;
            }
            slotGrid[i][j] = name;
            hints[i][j] = interval;
            // The width tag starts at 0 and is widened to 23, or to 24 if the resource plus 6
            // pixels does not fit even the margin for 23.
            cBytes[i][j] = 0;
            if (BaseRes.getResWidth(name[0], 0) + 6 > DrawHelper.getPanelMargin(byteBufW[j])) {
                if (BaseRes.getResWidth(name[0], 0) + 6 > DrawHelper.getPanelMargin(23)) {
                    cBytes[i][j] = 24;
                } else {
                    cBytes[i][j] = 23;
                }
            }
            return;
        }
    }

    /**
     * The enabled flag is set even when the row has no free slot and the entry is dropped.
     */
    public static void addPageEntryEx(String heightKey, short[] name, String interval, boolean enabled_, byte tag) {
        int i = indexOfName(heightKey);
        if (i < 0) {
            return;
        }
        enabled[i] = enabled_;
        for (int j = 0; j < slotGrid[i].length; j++) {
            if (slotGrid[i][j] != null || hints[i][j] != null) {
                continue;
            }
            slotGrid[i][j] = name;
            hints[i][j] = interval;
            cBytes[i][j] = tag;
            return;
        }
    }

    public static void registerPageTarget(String heightKey, short[] name, String interval) {
        int i = indexOfSlotName(heightKey);
        if (i < 0) {
            return;
        }
        for (int j = 0; j < cellRanges[i].length; j++) {
            if (cellRanges[i][j] != null || labels5[i][j] != null) {
                continue;
            }
            cellRanges[i][j] = name;
            labels5[i][j] = interval;
            return;
        }
    }

    public static boolean containsId(long id) {
        for (int i = 0; i < itemIds.length; i++) {
            if (itemIds[i] == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counting stops at the first gap, so slots after a gap are not counted.
     */
    public static int countPageSlots(String heightKey) {
        int i = indexOfName(heightKey);
        if (i < 0) {
            return 0;
        }
        int count = 0;
        for (int j = 0; j < slotGrid[i].length; j++) {
            if (slotGrid[i][j] != null || hints[i][j] != null) {
                count++;
            } else {
                return count;
            }
        }
        return count;
    }

    /**
     * No bounds check, so buildingIndex must be a valid row.
     */
    public static int countSlots(int buildingIndex) {
        int count = 0;
        short[][] slots = slotGrid[buildingIndex];
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null || hints[buildingIndex][i] != null) {
                count++;
            } else {
                return count;
            }
        }
        return count;
    }

    public static int countTargetSlots(String heightKey) {
        int i = indexOfSlotName(heightKey);
        if (i < 0 && indexInList(heightKey) >= 0) {
            // a list made by addList (LoginFlow's move page, whose only caller compares
            // handleListInput with it, as updateCharatorInput with getListCount): its rows
            return valneRen.game.GameData.GameUtil.countItems(heightKey);
        }
        if (i < 0) {
            return 0;
        }
        int count = 0;
        for (int j = 0; j < cellRanges[i].length; j++) {
            if (cellRanges[i][j] != null || labels5[i][j] != null) {
                count++;
            } else {
                return count;
            }
        }
        return count;
    }

    /**
     * -1 means the table is not loaded. The indexes themselves are not checked.
     */
    public static long getSlotItemId(int town, int slotIndex) {
        if (idTable == null) {
            return -1;
        }
        return idTable[town][slotIndex];
    }

    public static long[] getSlotIds(int index) {
        if (dataLongs == null) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        return dataLongs[index];
    }

    /**
     * awardPage is 1-based, so page 1 reads column 0.
     */
    public static int getSlotValue(int treasureIndex, int awardPage) {
        int entryIndex = AwardPanel.indexOfStep(treasureIndex);
        if (entryIndex < 0 || AwardPanel.gridTable[entryIndex] == null) {
            return 0;
        }
        return AwardPanel.gridTable[entryIndex][awardPage - 1];
    }

    public static int getSlotCost(int treasureIndex, int awardPage) {
        int entryIndex = AwardPanel.indexOfStep(treasureIndex);
        if (entryIndex >= 0) {
            // A level of zero or less is treated as level 1, so the column index is never
            // negative.
            return mapResId(AwardPanel.plotGridShorts[entryIndex][(levelFor(awardPage) <= 0 ? 1 : levelFor(awardPage)) - 1]);
        }
        return -1;
    }

    public static boolean isSlotEnabled(int buildingType) {
        return rowCosts[buildingType] > 0;
    }

    /**
     * Whether the last cell of the row reaches past the visible width of the row.
     */
    public static boolean isTextOverflowing(int buildingType) {
        int c = countSlots(buildingType);
        short h = rowCosts[buildingType];
        short x = slotCoords[buildingType][0];
        short y = slotCoords[buildingType][2];
        int w0 = BaseRes.getResWidth(initRects[bufferBytes[buildingType]][1], 0);
        BaseRes.getResHeight(initRects[bufferBytes[buildingType]][1], 0);
        byte prevW = byteBufW[buildingType];
        boolean overflow0 = isSlotOverflow(buildingType);
        // Worked numbers: with a row width of 200 and arrows 10 wide, the usable width is 196 - 20
        // = 176, and the left edge is x + 12.
        int maxRight0 = rowWidths[buildingType] - 4;
        if (overflow0) {
            // room for the arrows on both sides
            maxRight0 -= w0 * 2;
        }
        int left = x + (overflow0 ? w0 : 0) + 2;

        short[] arr3 = offsets[buildingType];
        int n3 = c - 1;
        short dx3 = arr3[n3];
        if (getCellWidth(buildingType, n3) + dx3 - h > left + maxRight0) {
            return true;
        }
        return false;
    }

    public static int indexOfItem(int buildingType, long itemId) {
        for (int i = 0; i < dataLongs[buildingType].length; i++) {
            if (dataLongs[buildingType][i] == itemId) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfShort(int target) {
        for (int i = 0; i < shortIds.length; i++) {
            if (shortIds[i] == target) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns 0 when the dialog is finished, or when state 2 follows a press inside the cancel
     * rectangle. Otherwise it returns -1.
     */
    public static int handleAwardPanel(boolean update) {
        if (GameDialogUi.checkNewsReturnState(update) == 0) {
            return 0;
        }
        int state = DrawHelper.getPanelState();
        if (state == 0) {
            // The press is reset on every state-0 frame, so only a press seen in that frame
            // counts.
            awardPressState = -1;
            if (BaseInput.isPointAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
                DrawHelper.drawPressedRect(cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]);
                awardPressState = 0;
                // Returning here skips drawing the buttons and the title for that frame.
                return -1;
            }
        }
        drawPanelButtons(state, buttonRects);
        ButtonDrawer.updatePanel("awardProbabilityPanelName");
        if (state == 2 && awardPressState == 0) {
            return 0;
        }
        return -1;
    }

    public static void updateTimers() {
        long currentTime = PageMain.getCurTime();
        boolean[] changed = null;

        // count down the slot timers
        if (CityBattleScreen.counters2 != null) {
            // Sized by itemIds but indexed by the counters2 row, so counters2 must not have more
            // rows than itemIds.
            changed = new boolean[CityBattleScreen.itemIds.length];
            for (int i = 0; i < CityBattleScreen.counters2.length; i++) {
                if (CityBattleScreen.counters2[i] == null) {
                    continue;
                }
                for (int j = 0; j < CityBattleScreen.counters2[i].length; j++) {
                    if (CityBattleScreen.counters2[i][j] <= 0) {
                        continue;
                    }
                    // Elapsed time is measured from the absolute value of the stored timestamp,
                    // because the sign of durationTable carries the mode. With -1000 stored and a
                    // current time of 1500, 500 is taken off the counter and -1500 is stored back.
                    CityBattleScreen.counters2[i][j] -= (currentTime - ((CityBattleScreen.durationTable[i][j] > 0) ? CityBattleScreen.durationTable[i][j] : -CityBattleScreen.durationTable[i][j]));
                    // A pending groupStates amount is subtracted once, clamped at zero, and then
                    // cleared so it is not applied again on the next tick.
                    if (CityBattleScreen.groupStates[i][j] != 0) {
                        CityBattleScreen.counters2[i][j] -= CityBattleScreen.groupStates[i][j];
                        if (CityBattleScreen.counters2[i][j] < 0) {
                            CityBattleScreen.counters2[i][j] = 0;
                        }
                        CityBattleScreen.groupStates[i][j] = 0;
                    }
                    // Keep the sign so the slot stays in the same mode on the next tick.
                    if (CityBattleScreen.durationTable[i][j] < 0) {
                        CityBattleScreen.durationTable[i][j] = -currentTime;
                    } else {
                        CityBattleScreen.durationTable[i][j] = currentTime;
                    }
                    if (CityBattleScreen.counters2[i][j] > 0) {
                        continue;
                    }
                    // A negative stamp decrements counters and clears the whole slot when it
                    // reaches zero. A positive stamp increments counters and stops the timer.
                    // Either way the row is marked so its city action is sent at the end.
                    if (CityBattleScreen.durationTable[i][j] < 0) {
                        CityBattleScreen.counters[i][j]--;
                        if (CityBattleScreen.counters[i][j] <= 0) {
                            CityBattleScreen.idTable[i][j] = -1;
                            CityBattleScreen.byteTables[i][j] = (byte) -1;
                            CityBattleScreen.counters[i][j] = (byte) 0;
                            CityBattleScreen.counters2[i][j] = 0;
                            CityBattleScreen.groupStates[i][j] = 0;
                            CityBattleScreen.durationTable[i][j] = 0;
                            for (int k = 0; k < CityBattleScreen.freeSlots.length; k++) {
                                if (CityBattleScreen.freeSlots[k] < 0) {
                                    CityBattleScreen.freeSlots[k] = j;
                                }
                            }
                        }
                        changed[i] = true;
                    } else {
                        CityBattleScreen.counters[i][j]++;
                        CityBattleScreen.counters2[i][j] = 0;
                        CityBattleScreen.groupStates[i][j] = 0;
                        CityBattleScreen.durationTable[i][j] = 0;
                        changed[i] = true;
                    }
                }
            }
        }
        // advance the running award entries
        if (AwardPanel.keyList != null) {
            for (int i = 0; i < AwardPanel.keyList.length; i++) {
                if (AwardPanel.keyList[i] < 0) {
                    continue;
                }
                for (int j = 0; j < AwardPanel.byteGrid4[i].length; j++) {
                    if (AwardPanel.byteGrid4[i][j] == 0 || AwardPanel.byteGrid4[i][j] == 3) {
                        long expCost = -1;
                        if (AwardPanel.keyList[i] >= 0) {
                            currentTime = PageMain.getCurTime();
                            byte state3 = AwardPanel.byteGrid4[i][j];
                            // An entry with nothing left to produce is marked done before any cost
                            // is computed.
                            if (AwardPanel.entryCounts[i][j] == 0 && state3 != 2) {
                                state3 = AwardPanel.byteGrid4[i][j] = 2;
                            }
                            if (AwardPanel.entryCounts[i][j] != 0 && state3 != 2) {
                                expCost = RoleData.capA;
                                int ii2 = AwardPanel.getItemValue(AwardPanel.entryValues2[i][j]);
                                long items2 = RoleData.capB - expCost;
                                int baseCost = AwardPanel.intTable[i][j];
                                // A paused entry restarts its clock every tick until there is room
                                // for at least one unit, so the paused time never counts as
                                // production.
                                if (state3 == 3) {
                                    if (ii2 > items2) {
                                        // still paused: not enough left for one more
                                        AwardPanel.entryStartTimes[i][j] = currentTime;
                                        continue;
                                    } else {
                                        state3 = 0;
                                    }
                                }
                                // Whole units are the elapsed time plus the carried remainder,
                                // divided by the per-unit time. The remainder is carried to the
                                // next tick. With baseCost 1000, elapsed 2500 and carry 300, that
                                // gives 2 units and a carry of 800. baseCost must not be zero.
                                long elapsed = currentTime - AwardPanel.entryStartTimes[i][j];
                                long expCost2 = elapsed + AwardPanel.costTable2[i][j];
                                expCost = expCost2 / baseCost;
                                AwardPanel.costTable2[i][j] = expCost2 % baseCost;
                                if (expCost < AwardPanel.entryCounts[i][j]) {
                                } else {
                                    expCost = AwardPanel.entryCounts[i][j];
                                }
                                // If one more unit than produced would not fit in the free
                                // capacity (capB - capA), output is cut to what fits. The time of
                                // the units not delivered goes back into the carry, and the entry
                                // pauses. With 10 free, 3 per unit and 3 produced, 4 × 3 = 12 >
                                // 10, so it keeps 3 and pauses. ii2 must not be zero.
                                if ((expCost + 1) * ii2 > items2) {
                                    long expCost3 = items2 / ii2;
                                    AwardPanel.costTable2[i][j] += (expCost - expCost3) * baseCost;
                                    expCost = expCost3;
                                    state3 = 3; // pause
                                }

                                AwardPanel.entryCounts[i][j] -= expCost;
                                if (AwardPanel.entryCounts[i][j] == 0) {
                                    state3 = 2;
                                }

                                AwardPanel.cellSizes[i][j] -= elapsed;
                                if (AwardPanel.cellSizes[i][j] < 0) {
                                    AwardPanel.cellSizes[i][j] = 0;
                                }
                                AwardPanel.entryStartTimes[i][j] = currentTime;
                                AwardPanel.byteGrid4[i][j] = (byte) state3;

                                RoleData.capA += expCost;

                                // Credit the produced units to the first idTable row that holds
                                // this key, on the drop item that matches the entry.
                                for (int l = 0; l < CityBattleScreen.idTable.length; l++) {
                                    boolean find = false;
                                    for (int k = 0; k < CityBattleScreen.idTable[l].length; k++) {
                                        if (CityBattleScreen.idTable[l][k] == AwardPanel.keyList[i]) {
                                            find = true;
                                            break;
                                        }
                                    }
                                    if (find) {
                                        for (int kk = 0; kk < CityBattleScreen.dropItems[l].length; kk++) {
                                            if (AwardPanel.entryValues2[i] != null && CityBattleScreen.dropItems[l][kk] == AwardPanel.entryValues2[i][j]) {
                                                CityBattleScreen.dropCounts[l][kk] += expCost;
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }

                                // A finished entry reports -1 so the next queued entry in the row
                                // is started below.
                                if (AwardPanel.byteGrid4[i][j] == 2) {
                                    expCost = -1;
                                }
                            } else {
                                expCost = -1;
                            }
                        }
                        // Promote only the first queued (state 1) entry to running, then stop
                        // scanning this row for the tick.
                        if (expCost < 0) {
                            for (int k = 0; k < AwardPanel.byteGrid4[i].length; k++) {
                                if (AwardPanel.byteGrid4[i][k] == 1) {
                                    AwardPanel.byteGrid4[i][k] = 0;
                                    break;
                                }
                            }
                            break;
                        }
                    } else if (AwardPanel.byteGrid4[i][j] == 1) {
                        AwardPanel.entryStartTimes[i][j] = PageMain.getCurTime();
                    }
                }
                // Free the row only once every entry in it is done.
                boolean find = true;
                for (int j = 0; j < AwardPanel.byteGrid4[i].length; j++) {
                    if (AwardPanel.byteGrid4[i][j] != 2) {
                        find = false;
                        break;
                    }
                }
                if (find) {
                    AwardPanel.clearSlot(i);
                }
            }
        }

        if (GameData.counts != null) {
            for (int i = 0; i < GameData.states.length; i++) {
                // Entries that are still running and whose due time has passed become finished.
                // Their count goes up, their keys and time are reset, and they are flagged for a
                // refresh.
                if (GameData.states[i] == 0 && GameData.times[i] <= PageMain.getCurTime()) {
                    GameData.states[i] = 2;
                    GameData.counts[i]++;
                    GameData.keys[i] = -1;
                    GameData.keys2[i] = -1;
                    GameData.times[i] = 0;
                    GameData.dirtyFlags[i] = true;
                }
            }
        }
        if (GameData.pendingBytes != null) {
            for (int i = 0; i < GameData.pendingBytes.length; i++) {
                boolean dirty = false;
                // The flag is cleared as it is read, so each finished entry sends exactly one
                // research info request. dirtyFlags must be at least as long as pendingBytes.
                if (GameData.dirtyFlags == null) {
                    dirty = false;
                } else {
                    dirty = GameData.dirtyFlags[i];
                    GameData.dirtyFlags[i] = false;
                }
                if (!dirty) {
                    continue;
                }
                byte data = GameData.pendingBytes[i];
                BaseIO.openDos("reqTechResearchInfo");
                NetRequests.requestResearch("reqTechResearchInfo", (short) data, "reqTechResearchInfo", "reqTechResearchInfo", (short) 0x1245);
            }
        }
        if (changed != null) {
            for (int i = 0; i < changed.length; i++) {
                if (changed[i]) {
                    BuildPage.requestFiefInfo(0, CityBattleScreen.itemIds[i]);
                }
            }
        }
    }

    // ---- Members the callers use that no piece declared, written from those callers.

    /** The right-hand tag row of the detail panel, beside leftTagTypes. */
    public static int[] rightTagTypes;
    /** Names of the strips that drawStrip finds by key; the strip tables are indexed alike. */
    public static String[] stripNames;
    /** The player's gold and silver, as the pages that show them read them. */
    public static long gold;
    public static long silver;
    /** The player's jade, shown beside gold when a commander slot is unlocked. */
    public static long jade;

    /** Room for count cells in one row of the cell grid that the award pages lay out. */
    public static void allocShortRows(int row, int count) {
        drumLayoutGrid[row] = new short[count][];
    }

    /** The server time that comes with the times table moves the game clock to it. */
    public static void applyTime(long serverTime, String key) {
        PageMain.setCurTime(serverTime);
    }

    /** Drops the tactic list of the skill config panel and its two scroll panels. */
    public static void clearTacticList() {
        removeEntry("SKILLConfig_COMMMAND", true);
        ButtonDrawer.remove("SKILLConfig_INFOPANEL");
        ButtonDrawer.remove("SKILLConfig_EFFECTINFOPANEL");
    }

    /**
     * Draws one award cell: the item icon that info names ({resId, frame}) inside a 55 px frame,
     * the count below it when above 1, and records the cell's area in drumLayoutGrid so that a
     * press there opens its tip.
     */
    public static void drawAwardCell(int row, int col, int[] info, int value, int x, int y) {
        DrawHelper.drawFrame(31, x, y, 55, 55);
        if (info != null && info.length > 1 && info[0] > 0) {
            int w = BaseRes.getResWidth(info[0], info[1]);
            int h = BaseRes.getResHeight(info[0], info[1]);
            BaseRes.drawPng(info[0], x + (55 - w) / 2, y + (55 - h) / 2, 0);
        }
        if (value > 1) {
            String text = String.valueOf(value);
            BasePaint.setColor(16777215);
            BasePaint.drawString(text, x + 55 - 3 - BasePaint.getStringWidth(text), y + 55 - 3 - BasePaint.getFontHeight(), 0);
        }
        if (drumLayoutGrid != null && row < drumLayoutGrid.length && drumLayoutGrid[row] != null
                && col < drumLayoutGrid[row].length) {
            drumLayoutGrid[row][col] = new short[]{(short) x, (short) y, 55, 55};
        }
    }

    /**
     * As drawAwardCell, for equipment: the bonus text is drawn at the top right of the cell, and
     * the bonus and the description are kept in descGrid and detailNames for the cell's tip.
     */
    public static void drawAwardCellWithText(int row, int col, int[] info, int value, int x, int y, String bonus,
                                             String description) {
        drawAwardCell(row, col, info, value, x, y);
        BasePaint.setColor(65280);
        BasePaint.drawString(bonus, x + 55 - 3 - BasePaint.getStringWidth(bonus), y + 3, 0);
        if (descGrid != null && row < descGrid.length && col < descGrid[row].length) {
            descGrid[row][col] = bonus;
        }
        if (detailNames != null && row < detailNames.length && col < detailNames[row].length) {
            detailNames[row][col] = description;
        }
    }

    /**
     * Draws the button row of a panel; the button whose press is held (awardPressState) is drawn
     * pressed while the panel is in its press state.
     */
    public static void drawPanelButtons(int state, short[] rects) {
        if (rects == null) {
            return;
        }
        // Each button takes five shorts: x, y, width, height and its frame.
        for (int i = 0; i + 4 < rects.length; i += 5) {
            DrawHelper.drawButton(rects[i], rects[i + 1], rects[i + 4], rects[i + 2], 2547,
                    state == 0 && awardPressState == i / 5);
        }
    }

    /** One strip cell: frame 1 of its cell style when selected (anchored 2), else frame 0. */
    public static void drawStripCell(byte cellType, int x, int y, short frame, boolean selected) {
        DrawHelper.drawCell(cellType, x, y, frame, selected ? 2 : 0);
    }

    /** Slot of the named strip, or -1. */
    public static int findStrip(String key) {
        if (stripNames == null) {
            return -1;
        }
        for (int i = 0; i < stripNames.length; i++) {
            if (stripNames[i] != null && stripNames[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /** Slot of the named tab bar, or -1. */
    public static int findTab(String key) {
        if (slotNames == null) {
            return -1;
        }
        for (int i = 0; i < slotNames.length; i++) {
            if (slotNames[i] != null && slotNames[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /** Slot of a tab panel registered by addTabWithIndex or addTag, or -1. */
    public static int indexOfSlotName(String name) {
        if (slotTitles == null) {
            return -1;
        }
        for (int i = 0; i < slotTitles.length; i++) {
            if (slotTitles[i] != null && slotTitles[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The gold the next seat costs, which the unlock's choice and confirm show (解锁帅位选择方式提示,
     * 解锁帅位提示): the game login's price of that seat (tailValue).
     */
    public static long getGoldCount() {
        return tailValue();
    }

    public static long getJadeCount() {
        return jade;
    }

    /** Id of the general at index among those chosen for the expedition, -1 past the end. */
    public static long getIdByIndex(int index) {
        long[] ids = AttackPanel.getActiveIds();
        return ids != null && index >= 0 && index < ids.length ? ids[index] : -1L;
    }

    /**
     * Key of the commander whose slot holds the given tactic, or -1 when no slot does. activeKeys
     * and blockedIds are read in step, one entry per slot.
     */
    public static long getLongByKey(short tacticId) {
        int count = activeKeys == null || blockedIds == null ? 0 : BaseMath.min(activeKeys.length, blockedIds.length);
        for (int i = 0; i < count; i++) {
            if (blockedIds[i] == tacticId) {
                return activeKeys[i];
            }
        }
        return -1L;
    }

    /** Number of cells of a strip: its frames up to the first missing one. */
    public static int getStripItemCount(String key) {
        int strip = findStrip(key);
        if (strip < 0 || stripFrames[strip] == null) {
            return 0;
        }
        int count = 0;
        while (count < stripFrames[strip].length && stripFrames[strip][count] != null) {
            count++;
        }
        return count;
    }

    public static int getStripItemWidth(int strip) {
        return BaseRes.getResWidth(DrawHelper.cellResIds[stripCellTypes[strip]][0], 0);
    }

    public static int getStripItemHeight(int strip) {
        return BaseRes.getResHeight(DrawHelper.cellResIds[stripCellTypes[strip]][0], 0);
    }

    /** A strip scrolls when its cells are wider than the strip less its 4 px border. */
    public static boolean isStripScrollable(int strip) {
        String key = stripNames[strip];
        return getStripItemCount(key) * getStripItemWidth(strip) > stripWidths[strip] - 4;
    }

    /**
     * Places the cells of a strip side by side from its left edge, after the 12 px arrow room when
     * it scrolls. A first x that is not 0 means the strip is laid out already.
     */
    public static void layoutStrip(String key) {
        int strip = findStrip(key);
        if (strip < 0) {
            return;
        }
        int count = getStripItemCount(key);
        if (stripItemX[strip] == null || stripItemX[strip].length < count) {
            stripItemX[strip] = new short[count];
        } else if (count > 0 && stripItemX[strip][0] != 0) {
            return;
        }
        int x = stripRects[strip][0] + (isStripScrollable(strip) ? 12 : 0) + 2;
        int width = getStripItemWidth(strip);
        for (int i = 0; i < count; i++) {
            stripItemX[strip][i] = (short) x;
            x += width;
        }
    }

    /** Number of items of a tab bar: those with frames or a label, up to the first with neither. */
    public static int getTabItemCount(String key) {
        int tab = findTab(key);
        if (tab < 0) {
            return 0;
        }
        int count = 0;
        int max = slotGrid[tab] == null ? 0 : slotGrid[tab].length;
        while (count < max && (slotGrid[tab][count] != null
                || hints[tab] != null && count < hints[tab].length && hints[tab][count] != null)) {
            count++;
        }
        return count;
    }

    /** Width of a tab item: its cell image, or its label plus 10 px when it has no frames. */
    public static int getTabItemWidth(int tab, int item) {
        if (slotGrid[tab][item] == null) {
            return BasePaint.getStringWidth(hints[tab][item]) + 10;
        }
        return BaseRes.getResWidth(DrawHelper.cellResIds[cBytes[tab][item]][0], 0);
    }

    public static int getTabItemHeight(int tab, int item) {
        return BaseRes.getResHeight(DrawHelper.cellResIds[cBytes[tab][item]][0], 0);
    }

    /** A tab bar scrolls when its items are wider than the bar less its 4 px border. */
    public static boolean isScrollable(int tab) {
        int count = getTabItemCount(slotNames[tab]);
        int width = 0;
        for (int i = 0; i < count; i++) {
            width += getTabItemWidth(tab, i);
        }
        return width > bonusSlots[tab] - 4;
    }

    /** The left arrow shows while the bar is scrolled away from its first item. */
    public static boolean hasLeftArrow(int tab) {
        return isScrollable(tab) && tabScrollX[tab] > 0;
    }

    /** The right arrow shows while the last item ends past the bar's right edge. */
    public static boolean hasRightArrow(int tab) {
        if (!isScrollable(tab)) {
            return false;
        }
        int count = getTabItemCount(slotNames[tab]);
        if (count == 0) {
            return false;
        }
        int end = offsets[tab][count - 1] + getTabItemWidth(tab, count - 1) - tabScrollX[tab];
        return end > slotCoords[tab][0] + bonusSlots[tab];
    }

    /** Lays a row of tabs out left to right after the left arrow's room when the bar scrolls. */
    public static void layoutHorizontalTabs(String key) {
        int tab = findTab(key);
        if (tab < 0) {
            return;
        }
        int count = getTabItemCount(key);
        if (offsets[tab] == null || offsets[tab].length < count) {
            offsets[tab] = new short[count];
        }
        // the items start where drawTabs lets them show: its clip keeps the left arrow's room (style
        // 0's arrow) and 2 pixels, whether the bar scrolls or not
        int x = ResLayout.alignAfter(arrowStyles[0][1], 0, slotCoords[tab][0], 2);
        for (int i = 0; i < count; i++) {
            offsets[tab][i] = (short) x;
            x += getTabItemWidth(tab, i);
        }
    }

    /** Stacked tabs all start at the bar's left edge. */
    public static void layoutVerticalTabs(String key) {
        int tab = findTab(key);
        if (tab < 0) {
            return;
        }
        int count = getTabItemCount(key);
        if (offsets[tab] == null || offsets[tab].length < count) {
            offsets[tab] = new short[count];
        }
        for (int i = 0; i < count; i++) {
            offsets[tab][i] = slotCoords[tab][0];
        }
    }

    /** Index of a book (its id in ids2) among the loaded string slots, or -1. */
    public static int indexOfBook(short id) {
        int count = ids2 == null ? 0 : ids2.length;
        for (int i = 0; i < count; i++) {
            if (ids2[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Index of a description by its key in discKeys, or -1. */
    public static int indexOfDisc(int id) {
        int count = discKeys == null ? 0 : discKeys.length;
        for (int i = 0; i < count; i++) {
            if (discKeys[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Index of a named entry in entryNames, or -1. */
    public static int indexOfEntry(String name) {
        int count = entryNames == null ? 0 : entryNames.length;
        for (int i = 0; i < count; i++) {
            if (entryNames[i] != null && entryNames[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Index of a level in levelRange, whose limit stepLimits holds at the same index, or -1. */
    public static int indexOfLevel(short level) {
        int count = levelRange == null ? 0 : levelRange.length;
        for (int i = 0; i < count; i++) {
            if (levelRange[i] == level) {
                return i;
            }
        }
        return -1;
    }

    /** Number of text lines of a named entry: its textLists row up to the first null. */
    public static int lineCount(String name) {
        int index = indexOfEntry(name);
        if (index < 0 || textLists == null || textLists[index] == null) {
            return 0;
        }
        int count = 0;
        while (count < textLists[index].length && textLists[index][count] != null) {
            count++;
        }
        return count;
    }

    /** Line height of an entry's text: the current font height. */
    public static int lineHeight(int index) {
        return BasePaint.getFontHeight();
    }

    /** The commander mansion panel fills the main frame, inset 3 px at the sides and 5 px at the top. */
    public static void initPanelData() {
        short[] frame = GameDialogUi.panelRect;
        panelX = frame[0] + 3;
        panelY = frame[4] + 5;
        panelWidth = frame[2] - 6;
        panelHeight = frame[5] - 10;
    }

    /**
     * Places the items of a tab panel registered by addTabWithIndex side by side from its left
     * edge. A first position that is not 0 means the panel is laid out already.
     */
    public static void layoutRows(String key) {
        int i = indexOfSlotName(key);
        if (i < 0 || heightRanges[i][0] != 0) {
            return;
        }
        int x = bounds[i][0] + 2;
        int width = skillIconWidth(i);
        for (int k = 0; k < heightRanges[i].length; k++) {
            if (cellRanges[i][k] == null && labels5[i][k] == null) {
                break;
            }
            heightRanges[i][k] = (short) x;
            x += width + 2;
        }
    }

    /**
     * Box info of a stage record: the box level, then its rewards (int id, int count, byte flag,
     * UTF name each); copyState hands them on as the reward list.
     */
    public static void loadBoxInfo(String stream) {
        loadedBoxLevel = BaseIO.readByte(stream);
        int count = BaseIO.readShort(stream);
        entryIds2 = new int[count];
        entryKinds = new int[count];
        entryFlags2 = new int[count];
        entryNames = new String[count];
        for (int i = 0; i < count; i++) {
            entryIds2[i] = BaseIO.readInt(stream);
            entryKinds[i] = BaseIO.readInt(stream);
            entryFlags2[i] = BaseIO.readByte(stream);
            entryNames[i] = BaseIO.readUTF(stream);
        }
    }

    /** The footer of a record section carries its rank. */
    public static void loadFooter(String s) {
        rank = BaseIO.readShort(s);
    }

    /**
     * Commander slots: a count, then per slot the commander key (long), its tactic (short, -1 for
     * none) and its on/off flag (byte), read in step into activeKeys, blockedIds and flagValues2.
     */
    public static void loadLongTable(String source) {
        int count = BaseIO.readShort(source);
        activeKeys = new long[count];
        blockedIds = new short[count];
        flagValues2 = new byte[count];
        for (int i = 0; i < count; i++) {
            activeKeys[i] = BaseIO.readLong(source);
            blockedIds[i] = BaseIO.readShort(source);
            flagValues2[i] = BaseIO.readByte(source);
        }
    }

    /** The key pair table: a count, then id key, pair key and value (shorts) per entry. */
    public static void loadPairTable(String url) {
        int count = BaseIO.readShort(url);
        idKeys = new short[count];
        pairKeys = new short[count];
        pairValues = new short[count];
        for (int i = 0; i < count; i++) {
            idKeys[i] = BaseIO.readShort(url);
            pairKeys[i] = BaseIO.readShort(url);
            pairValues[i] = BaseIO.readShort(url);
        }
    }

    /**
     * One section of the record tables of the given type: a count, then per entry id (long),
     * name, value (short), kind, level, text and note, as readData's own section of type 6.
     */
    public static void loadSection(byte type, String s) {
        initLazyArrays();
        int count = BaseIO.readShort(s);
        dataLongs[type] = new long[count];
        dataNames[type] = new String[count];
        dataShorts[type] = new short[count];
        dataKinds[type] = new byte[count];
        dataBytes[type] = new byte[count];
        dataTexts[type] = new String[count];
        dataDescriptions[type] = new String[count];
        dataFlags[type] = new byte[count];
        for (int i = 0; i < count; i++) {
            dataLongs[type][i] = BaseIO.readLong(s);
            dataNames[type][i] = BaseIO.readUTF(s);
            dataShorts[type][i] = BaseIO.readShort(s);
            dataKinds[type][i] = BaseIO.readByte(s);
            dataBytes[type][i] = BaseIO.readByte(s);
            dataTexts[type][i] = BaseIO.readUTF(s);
            dataDescriptions[type][i] = BaseIO.readUTF(s);
        }
        dataLoaded[type] = true;
    }

    /**
     * The role's status queue: a count, then per entry its id (int), its labels (a byte count of
     * UTF strings) and the time it ends in (long ms, kept against the game clock).
     */
    public static void loadTasks(String file) {
        long now = PageMain.getCurTime();
        int count = BaseIO.readInt(file);
        queueIds = new int[count];
        queueLabels = new String[count][];
        queueTimes = new long[count];
        for (int i = 0; i < count; i++) {
            queueIds[i] = BaseIO.readInt(file);
            int labelCount = BaseIO.readByte(file);
            queueLabels[i] = new String[labelCount];
            for (int k = 0; k < labelCount; k++) {
                queueLabels[i][k] = BaseIO.readUTF(file);
            }
            queueTimes[i] = BaseIO.readLong(file) + now;
        }
    }

    /** Strategy points one cast of the skill in row of the skill table costs at the given level. */
    public static int lookupIndex(int row, short level) {
        return lookupValue(itemCodeTable[row], level);
    }

    /**
     * The list reply of the generals' skill page: its state byte, then a count and per entry id
     * (long), type (short), state (byte), name, remaining time (long ms), flag, title and text.
     */
    public static void parseListResponse(String data) {
        long now = PageMain.getCurTime();
        listState = BaseIO.readByte(data);
        int count = BaseIO.readInt(data);
        entryIds3 = new long[count];
        entryTypes2 = new short[count];
        entryStates = new byte[count];
        entryNames = new String[count];
        entryTimes = new long[count];
        entryFlags3 = new boolean[count];
        entryTitles = new String[count];
        entryTexts = new String[count][];
        for (int i = 0; i < count; i++) {
            entryIds3[i] = BaseIO.readLong(data);
            entryTypes2[i] = BaseIO.readShort(data);
            entryStates[i] = BaseIO.readByte(data);
            entryNames[i] = BaseIO.readUTF(data);
            entryTimes[i] = BaseIO.readLong(data) + now;
            entryFlags3[i] = BaseIO.readBoolean(data);
            entryTitles[i] = BaseIO.readUTF(data);
            entryTexts[i] = new String[]{BaseIO.readUTF(data)};
        }
    }

    /** The items of the award panel: a count, then one short item id each. */
    public static void readShortTable(String key) {
        int count = BaseIO.readShort(key);
        awardItems = new short[count];
        for (int i = 0; i < count; i++) {
            awardItems[i] = BaseIO.readShort(key);
        }
    }

    /** Id of the role's fief at index (GameUtil.getCityId), -1 past his fiefs: the guide's step 19 opens the first's expedition page. */
    public static long resolveCityId(int index) {
        return valneRen.game.GameData.GameUtil.getCityId(index);
    }

    /** Index of a city id in cityIds, whose name cityNames holds at the same index, or -1. */
    public static int indexOfShort2(short cityId) {
        int count = cityIds == null ? 0 : cityIds.length;
        for (int i = 0; i < count; i++) {
            if (cityIds[i] == cityId) {
                return i;
            }
        }
        return -1;
    }

    /** Number of items of a command group: its item names up to the first empty one. */
    public static int findFreeSlot(String group) {
        int idx = findKeyIndex(group);
        if (idx < 0 || commandItems[idx] == null) {
            return 0;
        }
        int count = 0;
        while (count < commandItems[idx].length && commandItems[idx][count] != null) {
            count++;
        }
        return count;
    }

    /** Item of a command group by name, or -1. */
    public static int indexOfGroupItem(int group, String child) {
        if (group < 0 || commandItems[group] == null) {
            return -1;
        }
        for (int i = 0; i < commandItems[group].length; i++) {
            if (commandItems[group][i] != null && commandItems[group][i].equals(child)) {
                return i;
            }
        }
        return -1;
    }

    /** Stored x of a command group's item, 0 when the group or the item is unknown. */
    public static int lookupValue(String group, String child) {
        int g = findKeyIndex(group);
        int i = indexOfGroupItem(g, child);
        return i < 0 ? 0 : itemXCoords[g][i];
    }

    /** Stored y of a command group's item, 0 when the group or the item is unknown. */
    public static int findIdByPair(String group, String child) {
        int g = findKeyIndex(group);
        int i = indexOfGroupItem(g, child);
        return i < 0 ? 0 : itemYCoords[g][i];
    }

    /** 1 while the mansion info is asked for, 2 once its reply has arrived (RolePanel draws by it). */
    public static int accountName2;
    /** The fief list of the role: key, level and name of each fief. */
    public static long[] fiefKeys;
    public static int[] fiefLevels;
    public static String[] fiefNames;
    /** Whether the guide's step is kept from being saved. */
    public static boolean skipPersist;
    /** The guide's command and value tables and the cities and heads it points at. */
    public static byte[][] cmdTables;
    public static int[][] valueTables;
    public static long[] cityKeys;
    /**
     * Heads drawn with a replacement image (headIconIds, headIconIdsAlt by the same index); the
     * pages fall back to the head's own image for any other head. Nothing in the tree lists such
     * heads, so none is.
     */
    public static short[] headIds = {};
    public static short[] headIconIds = {};
    public static short[] headIconIdsAlt = {};
    /** The depot page's state, set to 2 when an item has been moved. */
    public static int gameState;
    /** Two role statistics and the time they were read, from the role data replies. */
    public static long roleStatA;
    public static long roleStatB;
    public static long roleStatTime;
    public static boolean flagF;
    public static boolean flagG;
    /** Recharge: the payment gateway address, its channel flags and the SMS channel picked. */
    public static String chargeUrl;
    public static boolean[] chargeFlags;
    public static byte smsChannel;
    public static String[][] smsConfigs;
    public static String email;
    public static String deviceId;
    public static String rubyHost;
    public static String resChannelName;

    /** Index of a fief by its key, or -1. */
    public static int findFief(long key) {
        int count = fiefKeys == null ? 0 : fiefKeys.length;
        for (int i = 0; i < count; i++) {
            if (fiefKeys[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /** The rect of a named list: {x, y, width, height, scroll, content height}; null when unknown. */
    public static int[] getListRect(String name) {
        int idx = indexInList(name);
        // a list made by addCacheEntry (not addList), such as the generals page's fief chooser, has
        // its rect there: findEntryByName gives the same six values
        if (idx < 0 && indexOfKey(name) >= 0) {
            return findEntryByName(name);
        }
        return idx < 0 ? null : attrTable[idx];
    }

    /**
     * The rect of a command menu, as getKeyRect: its callers pass the pop-up menus that
     * addMenuCommand makes ("statepop", "statecompop"); null for an unknown name.
     */
    public static short[] getTagPositions(String name) {
        return getKeyRect(name);
    }

    /** The item a tab panel has selected, -1 for an unknown name. */
    public static int getByteValueByName(String name) {
        int i = indexOfSlotName(name);
        return i < 0 ? -1 : byteTable[i];
    }

    /** Input of a tab panel: a tap on one of its items selects that item and scrolls it into view. */
    public static void restoreSelection(String name) {
        int i = indexOfSlotName(name);
        if (i < 0) {
            return;
        }
        layoutRows(name);
        for (int k = 0; k < heightRanges[i].length; k++) {
            if (cellRanges[i][k] == null && labels5[i][k] == null) {
                break;
            }
            int[] r = skillIconRect(name, k);
            if (BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3])) {
                setScrollPos(name, k);
                return;
            }
        }
    }

    /**
     * Adds a row of the given height to an item list registered by addCacheEntry: the row takes
     * the first free height slot, and the list's content height grows by the row and its 3 px
     * gap, as getEntryOffset steps from row to row.
     */
    public static void addDelay(String key, int height) {
        int idx = indexOfKey(key);
        if (idx < 0) {
            return;
        }
        if (cacheExtra[idx] == null) {
            cacheExtra[idx] = new int[50];
        }
        for (int k = 0; k < cacheExtra[idx].length; k++) {
            if (cacheExtra[idx][k] == 0) {
                cacheExtra[idx][k] = height;
                cacheArgs[idx][5] += 3 + height;
                return;
            }
        }
    }

    /** The command group whose button was chosen after any row of the addList list of its key. */
    public static String chosenCommand;

    /** The selected row of an item list, -1 for an unknown key. */
    public static int getIntValue(String key) {
        int idx = indexOfKey(key);
        // a list of addList (AttackPanel's "adjust": the march's generals, read by its recall and
        // strategy steps): its selected row, as getDataIndex gives it, or the button chosen last
        // in the command group of that key (the whole march's recall, its strategy)
        if (idx < 0 && indexInList(key) >= 0) {
            return key.equals(chosenCommand) ? getByteAttr(key) : getDataIndex(key);
        }
        return idx < 0 ? -1 : cacheCounts[idx];
    }

    /** Frees the slot of a list registered by addList, with its rows and selection. */
    public static void removeList(String key) {
        int i = indexInList(key);
        if (i < 0) {
            return;
        }
        entryTags[i] = null;
        attrTable[i] = null;
        boardRects[i] = null;
        cellCoords[i] = null;
        itemIndices[i] = 0;
        flagBytes[i] = 0;
    }

    /** Kind of the building in a town's slot, as getSlotItemId gives its id; -1 before loading. */
    public static byte getByte(int town, int slotIndex) {
        if (byteTables == null) {
            return -1;
        }
        return byteTables[town][slotIndex];
    }

    /** The blob value kept for a town's slot; -1 before loading. */
    public static byte getBlobValue(int town, int slotIndex) {
        if (blobTable == null) {
            return -1;
        }
        return blobTable[town][slotIndex];
    }

    // ---------------------------------------------------------------- tab bars registered by addTab

    /** The selected item of a tab bar registered by addTab, -1 for an unknown name. */
    public static int getByteValue(String name) {
        int i = indexOfName(name);
        return i < 0 ? -1 : slotSelections[i];
    }

    /**
     * Input of a tab bar registered by addTab, laid out as drawTabs draws it: a tap on an item
     * selects it, and in mode 3 (the bar has the focus) keys 4 and 8 select the item on the left
     * or right. A selection goes through scrollToTab, which keeps the item in view.
     */
    public static void updateTabs(String name, int mode) {
        int i = indexOfName(name);
        int count = getTabItemCount(name);
        if (i < 0 || count <= 0) {
            return;
        }
        if (enabled[i]) {
            layoutVerticalTabs(name);
        } else {
            layoutHorizontalTabs(name);
        }
        int selected = slotSelections[i] < 0 ? 0 : slotSelections[i];
        int y = slotCoords[i][1];
        for (int k = 0; k < count; k++) {
            int w = getTabItemWidth(i, k);
            int h = getTabItemHeight(i, k);
            int x = enabled[i] ? offsets[i][k] : offsets[i][k] - tabScrollX[i];
            int top = enabled[i] ? y + 5 + k * (h + 3) : y;
            if (BaseInput.isPointerAction(1, x, top, w, h)) {
                BaseInput.clearState();
                scrollToTab(name, k);
                return;
            }
        }
        if (mode == 3) {
            if (BaseInput.isSingleKeyPressed(8) && selected < count - 1) {
                BaseInput.clearState();
                scrollToTab(name, selected + 1);
            } else if (BaseInput.isSingleKeyPressed(4) && selected > 0) {
                BaseInput.clearState();
                scrollToTab(name, selected - 1);
            }
        }
    }

    // ---------------------------------------------------------------- tab panels registered by addTabWithIndex or addTag

    /** Registers a tab panel with no area yet (setPanelRect gives it one); a known name keeps its entry. */
    public static void createPanel(String name) {
        addTag(name, new short[4]);
    }

    /** Sets the area of a tab panel; the caller's array is kept, as addTag keeps it. */
    public static void setPanelRect(String name, short[] rect) {
        int i = indexOfSlotName(name);
        if (i >= 0) {
            bounds[i] = rect;
            heightLimits[i] = rect[2];
        }
    }

    /** Sets the icon style and the item step of a tab panel, the two values addTabWithIndex takes from defaultRows. */
    public static void setPanelStyle(String name, int iconKind, int size) {
        int i = indexOfSlotName(name);
        if (i >= 0) {
            iconKinds[i] = (byte) iconKind;
            slotSizes[i] = (byte) size;
        }
    }

    /** Frees the entry of a tab panel, so addTabWithIndex or addTag can register the name again. */
    public static void clearPanel(String name) {
        int i = indexOfSlotName(name);
        if (i < 0) {
            return;
        }
        slotTitles[i] = null;
        bounds[i] = null;
        cellRanges[i] = null;
        labels5[i] = null;
        heightRanges[i] = null;
        byteTable[i] = 0;
        slotValues[i] = 0;
        slotOrder[i] = -1;
    }

    /**
     * Draws a tab panel: its items side by side as layoutRows places them, moved by the panel's
     * scroll (skillIconRect), clipped to its area; an item shows its first image, the selected
     * item its second, and an item without images its label.
     */
    public static void drawPanel(String name) {
        int i = indexOfSlotName(name);
        if (i < 0) {
            return;
        }
        layoutRows(name);
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(bounds[i][0], bounds[i][1], bounds[i][2], bounds[i][3]);
        for (int k = 0; k < cellRanges[i].length; k++) {
            if (cellRanges[i][k] == null && labels5[i][k] == null) {
                break;
            }
            int[] r = skillIconRect(name, k);
            if (cellRanges[i][k] != null) {
                BaseRes.drawPng(cellRanges[i][k][k == byteTable[i] ? 1 : 0], r[0], r[1], 0);
            } else {
                BasePaint.drawString(labels5[i][k], r[0], r[1], 0);
            }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /** Moves the focus of a command group to its item named child (the index handleSlotInput starts from); unknown names are ignored. */
    public static void setFocus(String group, String child) {
        int idx = findKeyIndex(group);
        if (idx < 0 || commandItems[idx] == null) {
            return;
        }
        for (int k = 0; k < commandItems[idx].length; k++) {
            if (child.equals(commandItems[idx][k])) {
                selectedIndices[idx] = (byte) k;
                return;
            }
        }
    }

    // ---------------------------------------------------------------- lists registered by addList

    /** Registers a list with no area yet (setListBounds gives it one); a known name keeps its slot. */
    public static void createList(String key) {
        addList(key, new short[4]);
    }

    /** Sets the area (x, y, width, height) of a list registered by addList. */
    public static void setListBounds(String key, short[] rect) {
        int i = indexInList(key);
        if (i < 0) {
            return;
        }
        for (int j = 0; j < rect.length && j < 4; j++) {
            attrTable[i][j] = rect[j];
        }
    }

    /** Scroll offset of a list (attrTable column 4), 0 for an unknown name. */
    public static int getListTop(String key) {
        int i = indexInList(key);
        return i < 0 ? 0 : attrTable[i][4];
    }

    /** Id of the role's fief in row index of the fief tables (the inverse of indexOfSlot), -1 when the row is out of range or free. */
    public static long getItemId(int index) {
        return itemIds != null && index >= 0 && index < itemIds.length ? itemIds[index] : -1L;
    }

    /** Height of row index of a list registered by addList, 0 for an unknown list or row. */
    public static int getStarCount(String key, int index) {
        int i = indexInList(key);
        if (i < 0 || cellCoords[i] == null || index < 0 || index >= cellCoords[i].length) {
            return 0;
        }
        return cellCoords[i][index];
    }

    // ---------------------------------------------------------------- recruit queues of a fief's buildings

    /**
     * States of the recruit queue of the building in a fief's slot (AwardPanel's queue rows,
     * readGeneralData): 0 running (3 paused for room), 1 waiting, 2 done; null when the building has no queue.
     */
    public static byte[] getQueueStates(int fief, int slot) {
        int row = AwardPanel.indexOfLogId(getSlotItemId(fief, slot));
        return row < 0 ? null : AwardPanel.byteGrid4[row];
    }

    /** Ids of the entries of that queue, in the order of getQueueStates; null when it has none. */
    public static long[] findRecordSlots(int fief, int slot) {
        int row = AwardPanel.indexOfLogId(getSlotItemId(fief, slot));
        return row < 0 ? null : AwardPanel.entryIds[row];
    }

    // ---------------------------------------------------------------- logout: the tab registries

    /**
     * Empties every tab bar registered by addTab (as clearSlotData does for one), so that the
     * next account's pages can register their bars again with their own areas.
     */
    public static void clearTablesB() {
        if (slotNames == null) {
            return;
        }
        for (int i = 0; i < slotNames.length; i++) {
            if (slotNames[i] != null) {
                clearSlotData(slotNames[i]);
            }
        }
    }

    /**
     * Frees every tab panel registered by addTag or addTabWithIndex (as clearPanel does for one),
     * so that the next account's pages can register their panels again.
     */
    public static void clearTablesC() {
        if (slotTitles == null) {
            return;
        }
        for (int i = 0; i < slotTitles.length; i++) {
            if (slotTitles[i] != null) {
                clearPanel(slotTitles[i]);
            }
        }
    }

    // ---------------------------------------------------------------- research queues of the role

    /**
     * Research queues of the role: one per fief with a tech building (getValueLongByType finds
     * it), as each building studies one tech at a time.
     */
    public static int researchCapacity() {
        int n = 0;
        for (int i = 0; itemIds != null && i < itemIds.length; i++) {
            if (itemIds[i] >= 0L && getValueLongByType(i) != -1L) {
                n++;
            }
        }
        return n;
    }

    /**
     * Whether the commander mansion is on its main page (layoutMode 0); only then may RolePanel's
     * tab bar leave the mansion tab, as the other tabs allow it only from their main views.
     */
    public static boolean isLocked() {
        return layoutMode == 0;
    }

    // ---------------------------------------------------------------- names other pages call these members by

    /** Queues a request body under its code, as registerPending; false when the queue is full. */
    public static boolean sendRequest(short code, byte[] data) {
        return registerPending(code, data);
    }

    /** Registers a tab bar in its area, as addTab; false when the name is taken or no slot is free. */
    public static boolean drawPanel(String name, short[] area) {
        return addTab(name, area);
    }

    /** Adds an item (images, label, enabled flag, width tag) to a tab bar, as addPageEntryEx. */
    public static void drawButton(String name, short[] images, String label, boolean enabled, byte tag) {
        addPageEntryEx(name, images, label, enabled, tag);
    }

    /** Adds an item (images and label) to a tab bar, as addPageEntry. */
    public static void addListItem(String name, short[] images, String label) {
        addPageEntry(name, images, label);
    }

    /** Drops a command group so that addCommand can register it again, as removeEntry(key, release). */
    public static void initList(String key, boolean releaseButtons) {
        removeEntry(key, releaseButtons);
    }

    /** The item of a command group that has the focus, as getByteAttr; -1 for an unknown group. */
    public static byte getFocusArea(String key) {
        return getByteAttr(key);
    }

    /** The rect of a list registered by addList, as getListRect; null when unknown. */
    public static int[] getRect(String name) {
        return getListRect(name);
    }

    /** Sets the area of a list registered by addList, as setListBounds. */
    public static void setListArea(String name, short[] rect) {
        setListBounds(name, rect);
    }

    /** Rows of a list registered by addList, as GameUtil.countItems. */
    public static int countSlots(String name) {
        return GameUtil.countItems(name);
    }

    /** Registers a tab panel with a default row style, as addTabWithIndex. */
    public static boolean createMenu(String name, short[] area, int style) {
        return addTabWithIndex(name, area, style);
    }

    /** Adds an item (images and label) to a tab panel, as registerPageTarget. */
    public static void addMenuItem(String name, short[] images, String label) {
        registerPageTarget(name, images, label);
    }

    /** Draws a tab panel, as drawPanel(name). */
    public static void drawMenu(String name) {
        drawPanel(name);
    }

    /** {x, y, width, height} of item index of a tab panel, as skillIconRect; null for an unknown name. */
    public static int[] getTabIndexArray(String name, int index) {
        return skillIconRect(name, index);
    }

    /** Icon of a prop (item), as GameUtil.getPropIcon; -1 for one the table lacks. */
    public static short getItemIcon(int id) {
        return GameUtil.getPropIcon(id);
    }

    /** Icon of a prop (item), as getItemIcon. */
    public static short getIconId(int id) {
        return getItemIcon(id);
    }

    /** A resource id through the mapping table, as mapResId. */
    public static short getIcon(short resId) {
        return mapResId(resId);
    }

    /** The head image of a head id, as mapResId. */
    public static short headResId(short headId) {
        return mapResId(headId);
    }

    /** Icon of a step-table type at a level, as getSlotCost. */
    public static int getLevelRes(int type, int level) {
        return getSlotCost(type, level);
    }

    /** Row of the role's fief in the fief tables, as indexOfSlot; -1 when not the role's. */
    public static int resolveArmy(long fiefId) {
        return indexOfSlot(fiefId);
    }

    /** Soldiers of a type in the role's fief at index (its soldier list, as the barracks shows it), as GameUtil.getStageCount. */
    public static int getSoldierCount(int fief, int soldierType) {
        return GameUtil.getStageCount(fief, soldierType);
    }

    /** Techs being studied now, as GameUtil.cityTypes. */
    public static int researchCount() {
        return GameUtil.cityTypes();
    }

    /** Research state of a tech (0 studied now, 2 done, -1 never), as GameUtil.getTechState. */
    public static int researchState(int tech) {
        return GameUtil.getTechState(tech);
    }

    /** The fief a tech is being studied in (-1 none), as GameUtil.getTechFiefId. */
    public static long researchTarget(int tech) {
        return GameUtil.getTechFiefId(tech);
    }

    /** Reserve soldiers of the role's fief at index, as GameUtil.getReserveTroops. */
    public static int reserveTroops(int fief) {
        return GameUtil.getReserveTroops(fief);
    }

    /**
     * State byte of the generals' list request (resetSkillState sends it, the reply gives it back
     * as listState): 1 has handleListResponse hand the lists to RolePanel.
     */
    public static int skillState;
    /** The fief names (itemNames) and levels under RolePanel's names; loadSkillConfig makes them. */
    public static String[] netStage;
    public static int[] buttonIds;

    /** The level of the role's fief at slot (its rank; CityData.getFiefLevel of its city) in the fief lists' tables. */
    public static void setFiefLevel(int slot, int level) {
        buttonIds[slot] = level;
        slotTypes[slot] = (byte) level;
    }

    /** Adds a row of the given height to a list registered by addList, as GameUtil.addRow. */
    public static void playEffect(String list, byte height) {
        GameUtil.addRow(list, height);
    }

    /** Frees every list registered by addList, as clearAll, so the next addList takes its new area. */
    public static void updateFocus() {
        clearAll();
    }

    /** Icon of a step-table type at a level, as getSlotCost (RolePanel draws the same icon with it). */
    public static int formatRes(int type, int level) {
        return getSlotCost(type, level);
    }

    /**
     * Input of a tab panel as restoreSelection, reporting the item tapped this frame (it is then
     * selected and scrolled into view), or -1 when none was.
     */
    public static int getPressedTab(String name) {
        int i = indexOfSlotName(name);
        if (i < 0) {
            return -1;
        }
        layoutRows(name);
        for (int k = 0; k < heightRanges[i].length; k++) {
            if (cellRanges[i][k] == null && labels5[i][k] == null) {
                break;
            }
            int[] r = skillIconRect(name, k);
            if (BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3])) {
                setScrollPos(name, k);
                return k;
            }
        }
        return -1;
    }
}
