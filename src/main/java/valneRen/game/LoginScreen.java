package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import core.Engine;
import util.Calc;

public class LoginScreen {
    public static short[] tabResIds;
    public static boolean tabsReady;
    public static short[][] tabRects;
    public static int[] tabOffsets;
    public static String tabTitle;
    public static int serverPageCount;
    public static byte[] serverStates;
    public static String serverTip;
    public static int rolePageCount;
    public static String[] roleNames;
    public static String[] challengeNames;
    public static short[] roleIconIds;
    public static byte[][] roleFlags;
    public static long challengeTime;
    public static String[] challengeTitles;
    public static int noticeCount;
    public static int screenOffsetX;
    public static int activityCount;
    public static short[] roleFrameIds;
    public static long countryTime;
    public static boolean challengeLoaded;
    public static int challengePageCount;
    public static int noticePage;
    public static int screenOffsetY;
    public static int activitySelected;
    public static int fcmStep;
    public static boolean countryChosen;
    public static String challengeTip;
    public static String[] challengeRewards;
    public static int noticeScrollY;
    public static int touchX;
    public static int activityScrollY;
    public static int roleSelected;
    public static byte countryState;
    public static String challengeDesc;
    public static int noticeLineCount;
    public static int touchY;
    public static String activityTitle;
    public static long fcmTime;
    public static int roleScrollY;
    public static byte countryStep;
    public static String heroName;
    public static String noticeTitle;
    public static int dragX;
    public static String activityDesc;
    public static short[] fcmRect;
    public static short[] roleRect;
    public static String challengeReward;
    public static String noticeText;
    public static int dragY;
    public static int fcmSelected;
    public static short[] roleBtnRect;
    public static String[] noticeLines;
    public static int scrollOffset;
    public static byte gameSetStage;
    public static short[] rolePageRect;
    public static int[] countryRect;
    public static boolean challengeOpen;
    public static int noticeIndex;
    public static int scrollMax;
    public static byte fcmMode;
    public static int rolePage;
    public static String[] countryTips;
    public static byte challengeMode;
    public static String noticeFooter;
    public static int scrollSpeed;
    public static boolean createRoleOpen;
    public static int roleTotalPages;
    public static short[] countryIconIds;
    public static String[] challengeTabs;
    public static int createRoleStep;
    public static int serverCount;
    public static String[] challengeLabels;
    public static int nameInputState;
    public static short[] serverIconIds;
    public static byte[] challengeStates;
    public static boolean nameChecked;
    public static int countrySelected;
    public static String[][] challengeRows;
    public static int innerWidth;
    public static int realNameStep;
    public static int countryPage;
    public static String[][] challengeDetails;
    public static int innerHeight;
    public static int roleSex;
    public static boolean countryConfirmed;
    public static String[][] challengeRanks;
    public static long[][] challengeTimes;
    public static long enterTime;
    public static byte activityState;
    public static String roleNameInput;
    public static int serverPage;
    public static long countryEnterTime;
    public static String[][] challengeAwards;
    public static String[][] noticeRows;
    public static byte activityMode;
    public static boolean randomNameRequested;
    public static int serverSelected;
    public static int passwordStep;
    public static byte[][] challengeFlags;
    public static String[][] noticeLinks;
    public static int roleType;
    public static int serverScrollY;
    public static byte passwordState;
    public static int[][] challengeValues;
    public static String[][] noticeParams;
    public static int activityIndex;
    public static String randomName;
    public static byte serverTab;
    public static int passwordFocus;
    public static int[][] challengeRects;
    public static byte[][] noticeStates;
    public static boolean roleCreated;
    public static byte serverMode;
    public static String[][] challengeHeaders;
    public static int[][] noticeRects;
    public static byte loginState;
    public static int roleHeadIndex;
    public static byte serverTabCount;
    public static short[] passwordRect;
    public static byte[][] challengeTypes;
    public static String[] noticeTitles;
    public static long loginTime;
    public static int[] roleHeadRect;
    public static int[][] serverRects;
    public static String[][] challengeNotes;
    public static long[] noticeTimes;
    public static short[] loginRect;
    public static int[] roleBodyRect;
    public static String[][][] challengeTables;
    public static String[] noticeKeys;
    public static short[] sceneResIds;
    public static byte screenState;
    public static int[] roleNameRect;
    public static int[][] challengeScores;
    public static String[] noticeSenders;
    public static short sceneFrame;
    public static int selectedIndex = -1;
    public static int[] roleSexRect;
    public static short[] serverListRect;
    public static boolean challengeReady;
    public static byte[] noticeFlags;
    public static short sceneTick;
    public static long lastTime = -1L;
    public static int[] accountInputRect;
    public static String roleTip;
    public static short[] serverTabRect;
    public static int realNameFocus;
    public static short[] noticeIconIds;
    public static short cloudOffset;
    public static boolean loginRequested;
    public static String serverTitle;
    public static int serverTabIndex;
    public static boolean challengeRequested;
    public static String[] noticeContents;
    public static long sceneStartTime;
    public static boolean loginDone;
    public static int activityTotal;
    public static int[] roleBtnIds;
    public static short[] passwordIconIds;
    public static byte challengeState;
    public static String[] noticeDates;
    public static short[] soldierFrames;
    public static boolean registerRequested;
    public static int activityScrollMax;
    public static int[] roleHeadIds;
    public static String[] activityNames;
    public static int pressedKey;
    public static int activityFocus;
    public static short[] registerRect;
    public static int[] roleArrowRect;
    public static int serverListY;
    public static String[] activityDescs;
    public static boolean isActive = true;
    public static String[] activityItems;
    public static int serverListHeight;
    public static byte realNameState;
    public static String[] activityTimes;
    public static boolean loginEnabled;
    public static int activityRowHeight;
    public static int registerFocus;
    public static int roleListY;
    public static short[] serverPageRect;
    public static int realNameScrollY;
    public static String[] challengeTexts;
    public static int[] activityIds;
    public static boolean registerEnabled;
    public static int activitySelectedRow;
    public static int roleListHeight;
    public static short[] countryListRect;
    public static int[] challengeIds;
    public static int[] activityStates;
    public static boolean savePassword;
    public static int activityItemCount;
    public static byte registerState;
    public static int roleItemCount;
    public static short[] countryBtnRect;
    public static short[] realNameRect;
    public static String[] challengeLines;
    public static short[] activityIconIds;
    public static byte loginStep;
    public static short[] activityListRect;
    public static int serverItemCount;
    public static short[] realNameBtnRect;
    public static String[] challengeKeys;
    public static short[] activityBtnRect;
    public static byte loginType;
    public static short[] activityPageRect;
    public static byte createRoleState;
    public static byte[] challengeKinds;
    public static int[] activityRewards;
    public static boolean firstEnter = true;
    public static int serverColumnWidth;
    public static String[] challengeAwardNames;
    public static long[] activityEndTimes;
    public static short[] loginBtnRect;
    public static int activityColumnWidth;
    public static int serverRowHeight;
    public static int challengeCount;
    public static int loginFocus;
    public static int activityRowY;
    public static int[] rolePreviewRect;
    public static int serverListX;
    public static int challengeSelectedRow;
    public static long[] activityStartTimes;
    public static String[] loginTips;
    public static short[] activityDetailRect;
    public static int createRoleFocus;
    public static short[] serverBtnRect;
    public static long challengeStartTime;
    public static short[] activityIconRect;
    public static short[] accountRect;
    public static short[] activityCloseRect;
    public static long roleListTime;
    public static long challengeEndTime;
    public static String[] activityTexts;
    public static short[] passwordBoxRect;
    public static short[] activityTitleRect;
    public static short[] createRoleRect;
    public static long roleRequestTime;
    public static String challengeName;
    public static byte[] activityFlags;
    public static int tipTimer;
    public static int activityDetailY;
    public static short[] roleNameBoxRect;
    public static int serverListWidth;
    public static String challengeTitle;
    public static String[] activityRewardNames;
    public static int listX;
    public static int activityDetailHeight;
    public static int serverVisibleRows;
    public static short[] challengeRect;
    public static long challengeRefreshTime;
    public static String[] activityRewardTexts;
    public static int listY;
    public static int activityDetailScrollY;
    public static int createRoleScrollY;
    public static String roleNameHint;
    public static int serverVisibleCols;
    public static short[][] challengeBtnRects;
    public static String challengeHint;
    public static long activityRefreshTime;
    public static int listWidth;
    public static int activityDetailMax;
    public static int createRoleIndex;
    public static long serverListTime;
    public static int serverTotal;
    public static byte challengeTab;
    public static String challengeRule;
    public static int listHeight;
    public static int activityListY;
    public static int createRoleCount;
    public static short[] serverPageBtnRect;
    public static int passwordScrollY;
    public static String challengeDetail;
    public static int[][] challengeItemRects;
    public static int bannerIndex;
    public static int panelWidth = 360;
    public static int activityListHeight;
    public static byte challengeFocus;
    public static long[] challengeItemTimes;
    public static long bannerTime;
    public static int panelHeight = 240;
    public static int activityListWidth;
    public static int chooseRoleIndex;
    public static String[] challengeItemNames;
    public static String bannerText;
    /**
     * Computed once when the class loads. The qualified reference to panelWidth compiles even from
     * a field declared further down, where it would read 0, so panelWidth must stay declared above
     * this line.
     */
    public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight) / 2;
    public static String beginLoginListKey = "comlistbeginnewlogin";
    public static String infoPanelKey = "infopanelbegin";
    public static String serverName = "";
    public static String serverAddress = "";
    public static String password = "";
    public static String newPassword = "";
    public static String confirmPassword = "";
    public static boolean firstLogin = true;
    public static boolean rememberPassword = true;
    public static short[] bannerIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static short[] backRect = null;
    public static String activityText = "";
    public static boolean activityLoaded = false;
    public static String activityListKey = "activitylist";
    public static String activityPageBtnKey = "activitypagebtn";
    public static int activityRowsPerPage = 5;
    public static int activityCurrentPage = 1;
    public static int activityTotalPages = 1;
    public static String acnoiceDetailKey = "acnoiceDetail";
    public static byte defaultMode = 1;
    public static byte dialogMode = 2;
    // index into settingIconIds for each settings entry
    public static int[] settingValues = new int[18];
    /**
     * One icon per settings row, indexed by row. It must hold at least as many entries as the
     * "gameset" list has items, as must settingIconIds and settingValues (18 each).
     */
    public static final int[] buttonIdList = {10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418, 10413, 10412, 10420,
            10410, 10414, 10417, 10416, 12159, 12899};
    /**
     * Row i lists the value images for settings entry i. settingValues[i] must stay below that
     * row's length, e.g. 0 or 1 for a two-image row.
     */
    public static final int[][] settingIconIds = {
            {10421, 10422, 10423},
            {10427, 10428},
            {10427, 10428},
            {10427, 10428},
            {10424, 10425, 10426},
            {10427, 10428},
            {10437, 10438, 10428},
            {10424, 10425, 10426},
            {10424, 10425, 10426},
            {10437, 10438, 10428},
            {10432, 10433, 10434, 10435, 10436},
            {10439, 10440},
            {10429, 10425, 10431},
            {10441, 10442},
            {10429, 10425, 10431, 10428},
            {10424, 10425, 10426, 10428},
            {10427, 10428},
            {12901, 12900}
    };
    public static String registerTip = "";
    public static String registerListKey = "comlistregedit";
    public static String registerAccount = "";
    public static String registerPassword = "";
    public static String registerRepeat = "";
    public static String registerNickname = "";
    public static String registerMail = "";
    public static boolean agreeChecked = false;
    public static boolean registerSent = false;
    public static boolean registerDone = false;
    public static String fcmMainListKey = "commonlistFCMMain";
    public static String fcmText = "";
    public static String[] fcmInputs = {"", ""};
    public static boolean[] fcmOptions = {true, false};
    public static boolean fcmShown = false;
    public static boolean fcmPassed = false;
    public static String comListCreateRole = "comlistcreaterole";
    public static String roleNameText = "";
    public static short[] buttonSpriteIds = {7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999, 12992,
            12993, 12994, 12995};
    public static short[] bgRects = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};
    /**
     * Indices into buttonSpriteIds: bgRects[i] equals buttonSpriteIds[buttonFlags[i]]. For
     * example, buttonFlags[4] is 12 and buttonSpriteIds[12] is 12992, which is bgRects[4]. Keep
     * all three arrays in step.
     */
    public static byte[] buttonFlags = {0, 1, 2, 3, 12, 13, 14, 15};
    public static short[] bgResIds = {7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999};
    /**
     * Indices into buttonSpriteIds: bgResIds[i] equals buttonSpriteIds[buttonIds[i]]. For example,
     * buttonIds[0] is 4 and buttonSpriteIds[4] is 7846, which is bgResIds[0].
     */
    public static byte[] buttonIds = {4, 5, 6, 7, 8, 9, 10, 11};
    public static String countryLabel = Engine.Core.getText(1958, "di_国汉", null);
    public static long countryId = 1L;
    public static String createRoleListKey = "createrolelist";
    public static String chooseHint = Engine.Core.getText(1580, "di_请选择", null);
    public static int loginIndex = -1;
    public static String comListLogin = "comlistLogin";
    public static String passwordText2 = "lkjklsdjklfjklsjdflkjkls";
    public static String passwordText = "";
    public static long lastLoginTime = 0L;
    public static String currentServer = "";
    public static String currentBindCode = "";
    public static byte loginMode = 0;
    public static String account = "";
    public static String loginItemListKey = "loginitemlist";
    public static String roleListKey = "comlistchooseRole";
    public static String rolePageBtnKey = "rolepagebtn";
    public static int pageRowCount = 3;
    public static int pageColumnCount = 2;
    public static int currentPage2 = 1;
    public static String chooseTabLabel = "lableTabChooseService";
    public static String comListChooseService = "comlistchooseservice";
    public static String serviceListKey = "servicelist";
    public static String servicePageBtnKey = "servicepagebtn";
    public static short[][] buttonIds2 = {{8540, 8540}, {1019, 1019}, {8536, 8536}, {8538, 8539}, {329, 331}};
    public static int serverRowsPerPage = 3;
    public static int serverColsPerPage = 2;
    public static final int[] serverStatusIcons = {1044, 1047, 1045, 1043, 1046};
    public static final short[] serverStatusLabels = {1072, 1074, 1076, 1075, 1073};
    public static String serverTabText = "";
    public static short[][] countryButtonIds = {{8557, 8559}, {8519, 8521}, {8517, 8518}, {8520, 8522}, {8567, 8569}, {8558, 8560},
            {8571, 8572}, {8561, 8562}, {8523, 8524}, {8563, 8565}, {8564, 8566}, {8554, 8556}, {8568, 8570},
            {8553, 8555}, {12684, 12683}};
    /**
     * Resolved once when the class loads, so Engine.Core must be able to return text before
     * LoginScreen is first used. It holds 15 entries, the same count as countryButtonIds.
     */
    public static String[] countryNames = {
            Engine.Core.getText(1958, "di_国汉", null),
            Engine.Core.getText(1964, "di_国魏", null),
            Engine.Core.getText(1963, "di_国蜀", null),
            Engine.Core.getText(1959, "di_国吴", null),
            Engine.Core.getText(1962, "di_国羌", null),
            Engine.Core.getText(1956, "di_国胡", null),
            Engine.Core.getText(1966, "di_国燕", null),
            Engine.Core.getText(1960, "di_国晋", null),
            Engine.Core.getText(1967, "di_国赵", null),
            Engine.Core.getText(1949, "di_国鲁", null),
            Engine.Core.getText(1961, "di_国蛮", null),
            Engine.Core.getText(2074, "di_国楚", null),
            Engine.Core.getText(1965, "di_国秦", null),
            Engine.Core.getText(1957, "di_国陈", null),
            Engine.Core.getText(3195, "di_国盟", null)
    };
    public static String countryLabelId = "lablecountrychoose";
    public static String chargeListKey = "comlistcountrychoose";
    public static String comListPasswordChange = "comlistpasswordchange";
    public static String[] passwordInputKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass",
            "passwordupdateinputnew", "passwordupdateinputrepain"};
    public static String[] passwordInputValues = {"", "", "", ""};
    public static boolean passwordChanged = false;
    public static boolean realNameVerified = false;
    public static String registerListKey2 = "comlistpasswordrealname";
    public static String[] passwordFieldKeys = {"passwordrealnameinput", "passwordrealnameidnum"};
    // real name and id number typed on the real-name page
    public static String[] realNameValues = {"", ""};
    public static String challengeChooseKey = "challengelistchoose";
    public static String serviceTabKey = "tabChooseService";
    public static String challengeItemListKey = "challengeitemlist";
    public static String challengeListKey = "comlistchallenge";
    public static int challengeIndex = -1;
    public static int challengePage = 1;
    public static String challengeInput = "";
    public static String challengeAcnoiceDetailKey = "chllengeacnoiceDetail";
    public static int challengeSelected = 0;
    public static String challengeResult = "";
    public static int challengeTarget = -1;
    public static boolean challengeFinished = false;
    public static String noticeHeader;
    public static String noticeBody;
    public static String noticeSender;
    public static String noticeDate;
    public static boolean noticeRead;
    public static boolean noticeLoaded;
    public static byte resultNone;
    public static byte resultFailed;
    public static byte resultOk;
    public static byte resultBusy;
    public static byte resultFull;
    public static byte resultClosed;
    public static byte resultBanned;
    public static byte resultTimeout;
    public static byte resultError;
    public static long requestSerial;
    public static boolean bakLoaded;
    public static String sceneName;
    public static String bottomRoleInfo;
    public static short sceneIndex;
    public static final String[] backgroundSprites;
    public static final short[] bottomBarOffsets;
    public static final short[] cloudResIds;
    public static final String[] bakSoldierNames;
    public static short[] bubblePositions;
    public static String bakHorse1Key;
    public static String bakHorse2Key;
    public static short[][] buttonRects;
    public static final String[] bakFireNames;
    public static final short[] characterX;
    public static short bottomOffset;
    public static String[] bakFireballNames;
    public static boolean sceneStarted;
    public static int resId;

    static {
        int[] layout = GameDialogUi.layout;
        int layoutWidth = layout[2];
        int layoutX = layout[0];
        Engine.Core.getText(2090, "di_关闭", null);
        Engine.Core.getText(1448, "di_维护", null);
        Engine.Core.getText(1449, "di_爆满", null);
        Engine.Core.getText(1450, "di_繁忙", null);
        Engine.Core.getText(1215, "di_良好", null);
        noticeHeader = "";
        noticeBody = "";
        noticeSender = "";
        noticeDate = "";
        noticeRead = false;
        noticeLoaded = false;
        // -100 lies outside the server codes listed below, so it can mark "no result yet" without
        // clashing with them.
        resultNone = -100;
        resultFailed = -1;
        resultOk = 1;
        resultBusy = 2;
        resultFull = 3;
        resultClosed = 4;
        resultBanned = 6;
        resultTimeout = 8;
        resultError = 9;
        // Starts at 1, so 0 never appears as a serial here.
        requestSerial = 1L;
        bakLoaded = false;
        sceneName = "";
        bottomRoleInfo = Engine.Core.getText(2043, "di_标题无", null);
        sceneIndex = 0;
        backgroundSprites = new String[]{"bak_yun0", "bak_yun1"};
        bottomBarOffsets = new short[]{5524, 7579, 7578};
        cloudResIds = new short[]{5523, 7581, 7580};
        bakSoldierNames = new String[]{"Bak_soldier1", "Bak_soldier2", "Bak_soldier3", "Bak_soldier4", "Bak_soldier5",
                "Bak_soldier6", "Bak_soldier7", "Bak_soldier8"};
        // Bubble and button x positions are offsets from GameDialogUi.screenWidth, read once when
        // the class loads. A result above 32767 wraps when cast to short.
        int offset = GameDialogUi.screenWidth;
        bubblePositions = new short[]{
                (short) (offset + 350),
                (short) (offset + 410),
                (short) (offset + 320),
                (short) (offset + 350),
                (short) (offset + 385),
                (short) (offset + 320),
                (short) (offset + 450),
                (short) (offset + 360)
        };
        bakHorse1Key = "Bak_horse1";
        bakHorse2Key = "Bak_horse2";
        buttonRects = new short[][]{{(short) (offset + 150), 500}, {(short) (offset + 110), 540}};
        bakFireNames = new String[]{"Bak_fire1", "Bak_fire2", "Bak_fire3", "Bak_fire4", "Bak_fire5", "Bak_fire6"};
        characterX = new short[]{185, 414, 185, 414, 547, 547};
        bottomOffset = 365;
        bakFireballNames = new String[]{"Bak_fireball1", "Bak_fireball2"};
        sceneStarted = false;
        resId = 10266;
    }

    // Draws the game settings panel, or the dialog when the settings page is in dialog mode.
    public static void drawGameSet() {
        byte stage = gameSetStage;
        // Any stage other than defaultMode or dialogMode draws nothing.
        if (stage == defaultMode) {
            int titleWidth = BaseRes.getResWidth(10443, 0);
            int titleHeight = BaseRes.getResHeight(10443, 0);
            int switchWidth = BaseRes.getResWidth(10444, 0);
            BaseRes.getResHeight(10444, 0);
            BaseRes.drawPng(10406, (BaseUtil.getScreenW() - panelWidth) / 2, (BaseUtil.getScreenH() - panelHeight) / 2, 0);
            BaseRes.drawPng(10407, (BaseUtil.getScreenW() - innerWidth) / 2, (BaseUtil.getScreenH() - innerHeight) / 2, 0);
            // Centres the title in the band above the panel. For example, with screen height 480,
            // title height 40, panelHeight 240 and innerHeight 200: (480 - 40 - 220) / 2 = 110.
            BaseRes.drawPng(10443, (BaseUtil.getScreenW() - titleWidth) / 2,
                    (BaseUtil.getScreenH() - titleHeight - (panelHeight + innerHeight) / 2) / 2, 0);
            // Uses panelX and panelY, which were fixed at class load. The background at the line
            // above is re-centred every frame. The two line up only while the screen size,
            // panelWidth and panelHeight match the load-time values.
            BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
            Engine.Core.drawComList("gameset", true, false);
            int[] rect = Engine.Core.getComListRect("gameset");
            // The scroll bar sits 20 px in from the list's right edge, 3 px below its top, and is
            // 5 px shorter than the list.
            Engine.Core.drawScrollBar("gameset", rect[0] + rect[2] - 20, rect[1] + 3, rect[3] - 5);
            int[] clip = BasePaint.getClip();
            // Limits drawing to the list area so rows scrolled past its edges are cut off. The
            // clip saved just above is restored after the loop, so no early return may be added in
            // between.
            BasePaint.setClip(rect[0], rect[1], rect[2], rect[3]);
            int count = Engine.Core.getItemCount("gameset");
            // Items are laid out two per line. Even indices use the left half of the list rect and
            // odd indices the right half.
            for (int index = 0; index < count; index++) {
                int iconId = buttonIdList[index];
                int left = rect[0];
                int column = index % 2;
                int iconX = left + (column == 1 ? rect[2] / 2 : 0) + 5;
                int top = rect[1];
                // rect[4] is subtracted from each item's y, so every row moves up as rect[4]
                // grows.
                int iconY = Engine.Core.getItemY("gameset", index) + top - rect[4];
                BaseRes.drawPng(iconId, iconX, BaseRes.getResHeight(10444, 0) / 2 + iconY - 5, 0);
                int cellX = rect[0] + (column == 1 ? rect[2] / 2 : 0);
                // Right-aligns the switch in its half-width cell with a 20 px margin. For example,
                // with rect[2] = 300, cellX = 50 and switchWidth = 60: 150 + 50 - 60 - 20 = 120.
                int switchX = rect[2] / 2 + cellX - switchWidth - 20;
                int switchTop = rect[1];
                int switchY = Engine.Core.getItemY("gameset", index) + switchTop - rect[4];
                BaseRes.drawPng(10444, switchX, BaseRes.getResHeight(10444, 0) / 2 + switchY - 10, 0);
                int[][] icons = settingIconIds;
                int[] itemIcons = icons[index];
                int[] values = settingValues;
                // Picks the image for the entry's current value. An out-of-range settingValues
                // entry throws here.
                int valueIcon = itemIcons[values[index]];
                int valueCellX = rect[0] + (column == 1 ? rect[2] / 2 : 0);
                int valueCenterX = Calc.divideAdd(rect[2], 2, valueCellX, -20) - switchWidth / 2;
                int valueX = LayoutMath.centerX(icons[index][values[index]], 0, 2, valueCenterX);
                int valueTop = rect[1];
                int valueY = Engine.Core.getItemY("gameset", index) + valueTop - rect[4];
                BaseRes.drawPng(valueIcon, valueX, BaseRes.getResHeight(10444, 0) / 2 + valueY - 5, 0);
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else if (stage == dialogMode) {
            GameDialogUi.drawDialog();
        }
    }

    /**
     * The payload is read as one byte followed by one UTF string, and that order must match what
     * the sender writes.
     */
    public static void onLoginResult(String s) {
        MessageBox.keyHandled = false;
        byte result = BaseIO.readByte(s);
        String message = BaseIO.readUTF(s);
        // Only 0 continues: the login packet 4100 goes out and a waiting box replaces the message.
        // Any other code just shows the text that came with it.
        if (result == 0) {
            Engine.Core.sendPacket((short) 4100, buildLoginPacket());
            MessageBox.showWaiting(Engine.Core.getText(1614, "di_联网登录中", null));
        } else {
            MessageBox.showMessage(message);
        }
    }

    // Steps: 0 input, 1 error shown, 2 confirm dialog, 3 waiting for the server, 4 success shown.
    // Returns 0 when the page is left, 1 when verification is done, -1 otherwise.
    public static int updateRealNameRegister() {
        int step = realNameStep;
        String error = null;
        if (step == 0) {
            int input = handleRealNameInput();
            if (input == 3) {
                return 0;
            }
            if (input == 4) {
                // Checks run in this order: empty name, empty id, name characters, name length, id
                // format. Only the first failure is reported.
                if (LoginScreen.realNameValues[0].equals("")) {
                    error = "真实姓名不能为空";
                } else if (LoginScreen.realNameValues[1].equals("")) {
                    error = "身份证号不能为空";
                } else if (!isRealNameValid(LoginScreen.realNameValues[0])) {
                    error = Engine.Core.getText(2592, "di_真实姓名为中文", null);
                } else if (LoginScreen.realNameValues[0].length() >= 2 && LoginScreen.realNameValues[0].length() <= 15) {
                    if (!isIdNumberValid(LoginScreen.realNameValues[1])) {
                        error = Engine.Core.getText(2567, "di_身份证错误", null);
                    }
                } else {
                    error = "姓名输入错误";
                }
                if (error != null) {
                    MessageBox.showMessage(error);
                    MessageBox.keyHandled = false;
                    realNameStep = 1;
                } else {
                    // Each inner pair is a label and the value substituted into text 2570: first
                    // the name, then the id number.
                    String[][] params = new String[2][];
                    String[] nameParam = new String[2];
                    nameParam[0] = "姓名";
                    String[] values = LoginScreen.realNameValues;
                    nameParam[1] = values[0];
                    params[0] = nameParam;
                    params[1] = new String[]{"身份证", values[1]};
                    MessageBox.showConfirm(Engine.Core.getText(2570, "re_确认注册信息", params), 0);
                    MessageBox.keyHandled = false;
                    realNameStep = 2;
                }
            }
        } else if (step == 1) {
            // Any button closes the error and returns to input with the typed values kept, so the
            // user can correct them.
            if (MessageBox.getResult() >= 0) {
                realNameStep = 0;
            }
        } else if (step == 2) {
            int result = MessageBox.getResult();
            // 0 confirms and sends, and 1 goes back to editing. A negative result means the dialog
            // is still open, so the step stays at 2.
            if (result == 0) {
                String loginAccount = Engine.Core.loginAccount;
                String loginPassword = password;
                String[] values = LoginScreen.realNameValues;
                // Sends the account held by Engine.Core together with this class's password field,
                // not the fields of the register page.
                AccountNet.sendRealName(loginAccount, loginPassword, values[0], values[1], 1, true, true);
                AccountNet.realNameSent = true;
                MessageBox.showWaiting(Engine.Core.getText(2571, "di_联网实名认证", null));
                MessageBox.keyHandled = false;
                realNameStep = 3;
            } else if (result == 1) {
                realNameStep = 0;
            }
        } else if (step == 3) {
            MessageBox.keyHandled = false;
            // If the waiting box is closed before verification arrives, the flow returns to input
            // and a later verified flag is not reported in this step.
            if (MessageBox.getResult() >= 0) {
                realNameStep = 0;
            } else if (realNameVerified) {
                // The flag is cleared as soon as it is consumed, so one verification shows the
                // success message only once.
                realNameVerified = false;
                MessageBox.showMessage(Engine.Core.getText(2572, "di_通过实名认证", null));
                MessageBox.keyHandled = false;
                realNameStep = 4;
            }
        } else if (step == 4 && MessageBox.getResult() >= 0) {
            return 1;
        }
        return -1;
    }
}
