package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import core.Engine;
import util.Calc;
import android.support.v13.app.a_2;
import app.ui.CityBattleScreen;
import common.AppstoreTxState;
import java.lang.reflect.Array;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.extAPI.BaiduAPI;
import scriptAPI.extAPI.ChinashouyouAPI;
import scriptAPI.extAPI.DangleYAPI;
import scriptAPI.extAPI.DjGameAPI;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.FacebookAPI;
import scriptAPI.extAPI.GfanAPI;
import scriptAPI.extAPI.HuaweiAPI;
import scriptAPI.extAPI.LenovoAPI;
import scriptAPI.extAPI.M360API;
import scriptAPI.extAPI.Nine1API;
import scriptAPI.extAPI.PPZhuShouIOSAPI;
import scriptAPI.extAPI.PpsAPI;
import scriptAPI.extAPI.RexuediwangAPI;
import scriptAPI.extAPI.SogouAPI;
import scriptAPI.extAPI.TencentAPI;
import scriptAPI.extAPI.TencentYsdkAPI;
import scriptAPI.extAPI.UCZBIOSAPI;
import scriptAPI.extAPI.WeiXinWFTAPI;
import scriptAPI.extAPI.XGNEWAPI;
import scriptAPI.extAPI.XUCZBACCAPI;
import scriptAPI.extAPI.XiaomiAPI;
import scriptAPI.extAPI.YouxitangNewAPI;
import scriptAPI.extAPI.ZhangQuIOSAPI;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.PacketSender;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.HdRenderer;
import draw.DrawCalls;
import kit.PaintOps;
import layout.Align;
import valneRen.data.DrawMath;
import valneRen.data.DrawUtil;
import valneRen.data.NetSender;

public class LoginScreen {

    /*
     * Holds the login and registration screen state in static fields. bodyState selects which
     * sub-screen updateLoginState handles on each call.
     */

    /*
     * 登录界面：按 pageId 绘制各子页面（登录面板、选角列表、公告详情等），并检查资源更新。
     */

    /*
     * Holds the login screen's state in static fields, so all callers share one copy. state, popupMode
     * and savedState select which page or popup the handlers below act on.
     */

    /*
     * LoginScreen — 角色创建 / 服务器列表 / 实名认证 界面。
     */

    // Login screen: background animation, important notice panel and the login flow states.

    /*
     * Shared state of the startup screens, all static, so there is only one set of it. drawScreen
     * first picks a page by state. Within some states a second field then picks the sub-page:
     * loginMode for 1, bodyState for 2, loadState2 for 3, fallbackMode for 5 and closeFlag for 11.
     */

    // Login screen layout values and the code that builds the row of password-related buttons.

    /*
     * A login screen state machine kept entirely in static fields, so only one login screen exists at
     * a time.
     */

    // One part of the class LoginScreen; its other members are declared in the other parts.
    // Used here, declared in other parts:
    //   public static void drawChallengeList()
    //   public static void loadDialogSize()
    //   public static void layoutRealNamePage()
    //   public static void drawLogo()
    //   public static int getTouchedButton()
    //   public static void sendCountryInfoRequest(long id, String key, int index)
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
    public static String noticeText = "";
    public static int dragY;
    public static int fcmSelected;
    public static short[] roleBtnRect;
    public static String[] noticeLines;
    public static short scrollOffset;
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
    // Current sub-state of the login screen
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
    /**
     * The bottom loading hint shows when selectedIndex >= 0 or lastTime2 == 0. The -1 starting
     * values keep it hidden.
     */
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
	/** 面板 y */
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
    public static byte updateDialogMode;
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
	/** 实名认证列表名 */
    public static String fcmMainListKey = "commonlistFCMMain";
    public static String fcmText = "";
    public static String[] fcmInputs = {"", ""};
    public static boolean[] fcmOptions = {true, false};
    public static boolean fcmShown = false;
    public static boolean fcmPassed = false;
	/** 角色创建 元素列表名 */
    public static String comListCreateRole = "comlistcreaterole";
    public static String roleNameText = "";
	/** 按钮 资源 */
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
	/** 国家名 */
    public static String countryLabel = CityBattleScreen.localize(1958, "di_国汉", null);
	/** 国家 */
    public static long countryId = 1L;
	/** 角色数据 列表名 */
    public static String createRoleListKey = "createrolelist";
    public static String chooseHint = CityBattleScreen.localize(1580, "di_请选择", null);
    public static int loginIndex = -1;
    public static String comListLogin = "comlistLogin";
   /**
    * Replaced by the localized greeting in buildLoginPage.
    */
    public static String passwordText2 = "lkjklsdjklfjklsjdflkjkls";
    //密码文本
    public static String passwordText = "";
    public static long lastLoginTime = 0L;
    public static String currentServer = "";
    public static String currentBindCode = "";
    public static byte loginMode = 0;
    public static String account = "";
    public static String loginItemListKey = "loginitemlist";
    public static String roleListKey = "comlistchooseRole";
    public static String rolePageBtnKey = "rolepagebtn";
    /**
     * Rows times columns gives 6 cells per page. This matches the 6 passed to pageIndex and
     * pageOffset on the challenge pages, while the announcement list uses 5 per page.
     */
    public static int pageRowCount = 3;
    public static int pageColumnCount = 2;
    public static int currentPage2 = 1;
    public static String chooseTabLabel = "lableTabChooseService";
    public static String comListChooseService = "comlistchooseservice";
	/** 服务器 列表名 */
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
            CityBattleScreen.localize(1958, "di_国汉", null),
            CityBattleScreen.localize(1964, "di_国魏", null),
            CityBattleScreen.localize(1963, "di_国蜀", null),
            CityBattleScreen.localize(1959, "di_国吴", null),
            CityBattleScreen.localize(1962, "di_国羌", null),
            CityBattleScreen.localize(1956, "di_国胡", null),
            CityBattleScreen.localize(1966, "di_国燕", null),
            CityBattleScreen.localize(1960, "di_国晋", null),
            CityBattleScreen.localize(1967, "di_国赵", null),
            CityBattleScreen.localize(1949, "di_国鲁", null),
            CityBattleScreen.localize(1961, "di_国蛮", null),
            CityBattleScreen.localize(2074, "di_国楚", null),
            CityBattleScreen.localize(1965, "di_国秦", null),
            CityBattleScreen.localize(1957, "di_国陈", null),
            CityBattleScreen.localize(3195, "di_国盟", null)
    };
    /** The countries this client knows, in the order of their images; countryNames is replaced by each received list. */
    public static final String[] knownCountryNames = countryNames;
    public static String countryLabelId = "lablecountrychoose";
    public static String chargeListKey = "comlistcountrychoose";
    public static String comListPasswordChange = "comlistpasswordchange";
    /**
     * Same order as the titles built in getCurrentPage: account, password, new password, repeated
     * password. passwordInputValues is indexed the same way.
     */
    public static String[] passwordInputKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass",
            "passwordupdateinputnew", "passwordupdateinputrepain"};
    // Account, old password, new password, repeated new password
    public static String[] passwordInputValues = {"", "", "", ""};
    public static boolean passwordChanged = false;
    public static boolean realNameVerified = false;
    public static String registerListKey2 = "comlistpasswordrealname";
	/** 密保输入元素文本 */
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
    /**
     * Each row holds the four values passed to BaseInput.isPointerAction. updateLogin reads rows 0
     * to 3.
     */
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
        CityBattleScreen.localize(2090, "di_关闭", null);
        CityBattleScreen.localize(1448, "di_维护", null);
        CityBattleScreen.localize(1449, "di_爆满", null);
        CityBattleScreen.localize(1450, "di_繁忙", null);
        CityBattleScreen.localize(1215, "di_良好", null);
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
        bottomRoleInfo = CityBattleScreen.localize(2043, "di_标题无", null);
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
        byte stage = gameSetMode;
        // Any stage other than defaultMode or dialogMode draws nothing.
        if (stage == defaultMode) {
            // the page lies on the 10406 panel that initGameSetScreen measured (resetPanelSize),
            // which the lines below read as panelWidth and panelHeight
            int outerWidth = panelWidth, outerHeight = panelHeight;
            panelWidth = panelWidth2;
            panelHeight = panelHeight2;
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
            int count = GameUtil.getItemCount("gameset");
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
                int iconY = GameUtil.getItemY("gameset", index) + top - rect[4];
                BaseRes.drawPng(iconId, iconX, BaseRes.getResHeight(10444, 0) / 2 + iconY - 5, 0);
                int cellX = rect[0] + (column == 1 ? rect[2] / 2 : 0);
                // Right-aligns the switch in its half-width cell with a 20 px margin. For example,
                // with rect[2] = 300, cellX = 50 and switchWidth = 60: 150 + 50 - 60 - 20 = 120.
                int switchX = rect[2] / 2 + cellX - switchWidth - 20;
                int switchTop = rect[1];
                int switchY = GameUtil.getItemY("gameset", index) + switchTop - rect[4];
                BaseRes.drawPng(10444, switchX, BaseRes.getResHeight(10444, 0) / 2 + switchY - 10, 0);
                int[][] icons = settingIconIds;
                int[] itemIcons = icons[index];
                int[] values = settingValues;
                // Picks the image for the entry's current value. An out-of-range settingValues
                // entry throws here.
                int valueIcon = itemIcons[values[index]];
                int valueCellX = rect[0] + (column == 1 ? rect[2] / 2 : 0);
                int valueCenterX = Calc.divideAdd(rect[2], 2, valueCellX, -20) - switchWidth / 2;
                int valueX = LayoutMath.anchorResX(icons[index][values[index]], 0, 2, valueCenterX);
                int valueTop = rect[1];
                int valueY = GameUtil.getItemY("gameset", index) + valueTop - rect[4];
                BaseRes.drawPng(valueIcon, valueX, BaseRes.getResHeight(10444, 0) / 2 + valueY - 5, 0);
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            panelWidth = outerWidth;
            panelHeight = outerHeight;
        } else if (stage == dialogMode) {
            GameDialogUi.drawIllu();
        }
    }

    /**
     * The payload is read as one byte followed by one UTF string, and that order must match what
     * the sender writes.
     */
    public static void onLoginResult(String packet) {
        DrawHelper.cancelable = false;
        String roleList = packet;
        String roleListText = roleList;
        // The status byte must be read before the message string, because that is their order in
        // the packet.
        byte loginState = BaseIO.readByte(roleListText);
        String serverMsg = BaseIO.readUTF(roleListText);
        // A status of 0 means success: the pending 4100 login packet is queued and loggedIn is
        // set. A positive status only shows the server message. A negative status also sets
        // loadState2 to 5 and still saves the account name.
        if (loginState == 0) {
            DialogText.currentIndex = -100;
            XGNEWAPI.init();
            XGNEWAPI.bindAccount(app.ui.CityBattleScreen.referrerCode);
            XGNEWAPI.bindTag(accountTag);
            byte[] data = LoginScreen.buildLoginPacket();
            app.ui.CityBattleScreen.registerPending((short) 4100, data);
            DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1606, "di_联网登录游戏", null));
            if (loginPending) {
                loginPending = false;
            }
            LoginFlow.saveAccountName(roleNameText);
            // the game login of a new role: the account is kept as the role's own game login keeps it
            // (LocaleFlags.parseLoginResponse's 0, which queues the same 4100)
            app.ui.CityBattleScreen.saveAccount(accountText, autoLogin ? passwordText : "", accountTokenText, autoLogin);
            loggedIn = true;
        } else {
            if (loginState > 0) {
                DrawHelper.showTip(serverMsg);

            } else if (loginState < 0) {
                DrawHelper.showTip(serverMsg);
                DrawHelper.cancelable = false;
                active = true;
                loadState2 = 5;
                LoginFlow.saveAccountName(roleNameText);
            }
        }
    }

    // Steps: 0 input, 1 error shown, 2 confirm dialog, 3 waiting for the server, 4 success shown.
    // Returns 0 when the page is left, 1 when verification is done, -1 otherwise.
    public static int updateRealNameRegister() {
        int step = realNameStep;
        String error = null;
        if (step == 0) {
            int input = LocaleFlags.handleRealNameInput();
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
                    error = CityBattleScreen.localize(2592, "di_真实姓名为中文", null);
                } else if (LoginScreen.realNameValues[0].length() >= 2 && LoginScreen.realNameValues[0].length() <= 15) {
                    if (!isIdNumberValid(LoginScreen.realNameValues[1])) {
                        error = CityBattleScreen.localize(2567, "di_身份证错误", null);
                    }
                } else {
                    error = "姓名输入错误";
                }
                if (error != null) {
                    DrawHelper.showMessage(error);
                    DrawHelper.cancelable = false;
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
                    DrawHelper.showConfirm(CityBattleScreen.localize(2570, "re_确认注册信息", params), 0);
                    DrawHelper.cancelable = false;
                    realNameStep = 2;
                }
            }
        } else if (step == 1) {
            // Any button closes the error and returns to input with the typed values kept, so the
            // user can correct them.
            if (DrawHelper.pollResult() >= 0) {
                realNameStep = 0;
            }
        } else if (step == 2) {
            int result = DrawHelper.pollResult();
            // 0 confirms and sends, and 1 goes back to editing. A negative result means the dialog
            // is still open, so the step stays at 2.
            if (result == 0) {
                String loginAccount = CityBattleScreen.loginAccount;
                String loginPassword = password;
                String[] values = LoginScreen.realNameValues;
                // Sends the account held by Engine.Core together with this class's password field,
                // not the fields of the register page.
                LoginFlow.requestRealNameValidation(loginAccount, loginPassword, values[0], values[1], 1, true, true);
                realNameVerifying = true;
                DrawHelper.showWaiting(CityBattleScreen.localize(2571, "di_联网实名认证", null));
                DrawHelper.cancelable = false;
                realNameStep = 3;
            } else if (result == 1) {
                realNameStep = 0;
            }
        } else if (step == 3) {
            DrawHelper.cancelable = false;
            // If the waiting box is closed before verification arrives, the flow returns to input
            // and a later verified flag is not reported in this step.
            if (DrawHelper.pollResult() >= 0) {
                realNameStep = 0;
            } else if (realNameVerified) {
                // The flag is cleared as soon as it is consumed, so one verification shows the
                // success message only once.
                realNameVerified = false;
                DrawHelper.showMessage(CityBattleScreen.localize(2572, "di_通过实名认证", null));
                DrawHelper.cancelable = false;
                realNameStep = 4;
            }
        } else if (step == 4 && DrawHelper.pollResult() >= 0) {
            return 1;
        }
        return -1;
    }

    public static boolean autoPageNext;

    public static int countryIndex;

    public static short[] roleBounds;

    public static int buttonGap;

    public static short[] roleBoundsBackup;

    public static int bottomGap;

    public static int buttonSpacing;

    public static String cachedText;

    public static int buttonHeight;

    public static short[] leftButtonRect;

    public static short[] rightButtonRect;

    public static short[] closeButtonRect;

    public static byte dialogType;

    public static boolean awaitingNotice;

    public static String[] categoryNames;

    public static int rowIndex;

    public static int itemCount;

    public static int dialogState;

    public static int totalPages;

    public static int pageIndex;

    public static boolean activeRemember;

    public static long lastTick;

    public static boolean showCardNumber;

    public static long lastTime2 = -1L;

    public static boolean busy;

    public static int cachedIndex;

    public static int currentListIndex;

    public static String[] announceTexts;

    public static int contentY;

	/** 实名认证 输入框宽度 */
    public static int alignMode;

    public static int rowHeight;

    public static short[] arrowRect;

    public static int bottomMargin2;

    public static String[] bulletinIds;

    public static int[] entryFlags;

    public static boolean agreed;

    public static int bulletinPage;

    public static int bulletinPageCount;

    public static String[] bulletinDetails;

    /**
     * The account's roles the role page (角色切换, runLoginStep command 3) lists: the HD login's reply
     * fills them (LocaleFlags.handleLoginReply, with roleValues, roleTypes, roleTitles, roleIcons and
     * roleLevels; the page names the roles LocaleFlags.pageNames while open).
     */
    public static long[] roleIds = new long[0];

    /** Set by the game's System -> 角色管理: the account page opens its role list. */
    public static boolean roleListAsked;

    public static short[] roleValues;

    public static short[] buttonIds3;

    public static short[] bgRect2;

    public static short[] buttonStates;

    public static short[] altCodeTable;

    public static long lastTickTime2;

    public static String currentTitle;

    public static byte[] roleTypes;

    public static String[] roleTitles;

    public static int contentX;

    public static int contentY3;

    public static int gapX;

    public static String accountName2;

    public static long userId;

    /** The bulletin titles (roleNames) while the role page has that name for its roles. */
    static String[] noticeTitlesKept;

    public static int retryCount;

    public static int counterX;

    public static int buttonHeight2;

    public static short[] contentBounds;

    public static int frameWidth = 360;

    public static int frameHeight = 240;

    public static int anchorPos;

    public static int frameX = (BaseUtil.getScreenW() - LoginScreen.frameWidth) / 2;

    public static int frameY = (BaseUtil.getScreenH() - LoginScreen.frameHeight) / 2;

    public static String accountName = "";

    //账号文本
    public static String accountText = "";

    public static boolean showPanel = true;

    public static short[] frameResIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};

    public static String tipText = "";

    public static boolean noticeShown = false;

    public static String activityPageButtonKey = "activitypagebtn";

    public static int bulletinListPage = 1;

    public static String detailText = "";

    public static String regAccountText = "";

    public static String regPasswordText = "";

    public static String fcmListKey = "commonlistFCMMain";

    /**
     * Index 0 holds the name entry and index 1 the ID entry.
     */
    public static String[] fcmInputValues = {"", ""};

    public static short[] iconResIds = {7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999, 12992,
            12993, 12994, 12995};

    public static byte[] slotIndices = {4, 5, 6, 7, 8, 9, 10, 11};

    // list keys used by this login ui
    public static String loginListKey = "comlistbeginnewlogin"; // 开始界面按钮列表键。

    public static String loginEvent = "";

    public static String rolePageButtonKey = "rolepagebtn";

    public static int listColumns = 2;

    public static boolean exitRequested = false;

    public static String realNameListKey = "comlistpasswordrealname";

    public static String realNameText = "";

    public static String cardNumberText;

    public static boolean listFrozen;

    public static byte bindState;

    // Handles input for the current login sub-page selected by dialogType.
    public static int runLoginStep() {
        // Return values: 0 while the agreement page is still open, a command the login or password
        // page does not handle itself, or -1 after any handled step.
        byte state = dialogType;
        int result = 0;
        // State 16 is the agreement page. Update result 0 means it is still open, 1 means
        // accepted, and any other value falls through to -1.
        if (state == 16) {
            int agreement = UserAgreement.update();
            if (agreement == 0) {
                return 0;
            }
            if (agreement == 1) {
                onAgreementAccepted();
            }
        } else if (DrawHelper.dialogShowing) {
            if (DrawHelper.pollResult() >= 0) {
                byte current = dialogType;
                if (current == 6) {
                    dialogType = 1;
                } else if (exitRequested && current == 11) {
                    PageMain.exitGame();
                    exitRequested = false;
                } else {
                    DrawHelper.dialogShowing = false;
                    String account = accountName;
                    // The reload runs only once an account name is known, so a dialog closed
                    // before login loads nothing.
                    if (account != null && !account.equals("")) {
                        requestLoad("bakload", 0, 0);
                    }
                }
                DrawHelper.dialogPending = false;
            }
        } else {
            byte current = dialogType;
            if (current == 1) {
                String[] texts = announceTexts;
                // The item list is rebuilt only when there are announcements, autoPageNext is
                // armed and the list is not frozen. The old entry is removed first, so rows from
                // an earlier build do not stack up.
                if (texts != null && texts.length > 0 && autoPageNext && !listFrozen) {
                    app.ui.CityBattleScreen.removeEntry(loginItemListKey);
                    int facegap = GameDialogUi.fontHeight - 2;

                    app.ui.CityBattleScreen.addList(loginItemListKey, contentBounds);
                    valneRen.game.GameData.GameUtil.addRow(loginItemListKey, facegap);
                    // An extra double-height row is added when the card number is shown and is
                    // wider than the content width less 5 px.
                    if (showCardNumber && BasePaint.getStringWidth(cardNumberText) > contentBounds[2] - 5) {
                        valneRen.game.GameData.GameUtil.addRow(loginItemListKey, facegap * 2);
                    }

                    valneRen.game.GameData.GameUtil.addRow(loginItemListKey, facegap);
                    valneRen.game.GameData.GameUtil.addRow(loginItemListKey, facegap);

                    // sendTextAndOffset must return an index greater than i, or this loop never
                    // ends.
                    for (int i = 0; i < announceTexts.length; ) {
                        i = LayoutHelper.sendTextAndOffset(facegap, 5, loginItemListKey, i, 1);
                    }

                    // The rebuild is disarmed, then armed again only while bulletin pages remain.
                    // For example, page 1 of 3 requests page 2 and stays armed, and page 3 of 3
                    // does not.
                    autoPageNext = false;
                    int pageCount = bulletinPageCount;
                    if (pageCount > 0) {
                        int page = bulletinPage;
                        if (page < pageCount) {
                            requestBulletin(page + 1);
                            autoPageNext = true;
                            // the rows wait for that page (parseAnnouncements lets them go on): one request a page
                            listFrozen = true;
                        }
                    }
                }
                int status = DrawHelper.pollState();
                int command;
                // Every path out of this block assigns command. An event ending in "1" leaves
                // early with no command and moves focus back to the buttons.
                selection: {
                    if (status == 0) {
                        // Event suffix "2" means a button was activated and is handled as status
                        // 2.
                        loginEvent = app.ui.CityBattleScreen.handleSlotInput(loginListKey2, 3);
                        if (loginEvent.endsWith("2")) {
                            status = 2;
                        } else if (loginEvent.endsWith("1")) {
                            anchorPos = 0;
                            command = -1;
                            break selection;
                        }

                        String listKey = loginItemListKey;
                        // anchorPos 1 means focus is on the item list, which is polled in mode 3;
                        // otherwise it is polled in mode 2. 10000 or more hands focus back to the
                        // buttons. An index equal to the row count, or -100 or less, moves focus
                        // to the list. The row-count and -1 cases also clear pending input.
                        int eventIndex = app.ui.CityBattleScreen.handleListInput(listKey, anchorPos == 1 ? 3 : 2);
                        if (valneRen.game.GameData.GameUtil.getRowCount(listKey) != 0) {
                            if (eventIndex >= 10000) {
                                anchorPos = 0;
                            } else if (eventIndex == valneRen.game.GameData.GameUtil.getRowCount(listKey)) {
                                valneRen.game.GameData.GameUtil.getRowCount(listKey);
                                anchorPos = 1;
                                BaseInput.clearState();
                            } else if (eventIndex == -1) {
                                BaseInput.clearState();
                            } else if (eventIndex <= -100) {
                                anchorPos = 1;
                            }
                        }
                    }

                    if (status == 2) {
                        int focus = anchorPos;
                        if (focus == 0) {
                            // The event string transformed by a_2.f is stored back into
                            // loginEvent, so later comparisons use the same value. Each name maps
                            // to its array index as the command, except passwordRealName, which
                            // maps to 10; 9 is kept for the list.
                            String action = loginEvent = android.support.v13.app.a_2.f(loginEvent, 1, 0);
                            String[] actions = new String[]{
                                    "LoginChangeAccount",
                                    "passwordmanager",
                                    "loginchooseservice",
                                    "loginChangeRole",
                                    "loginEnterGame",
                                    "PassWrodBangding",
                                    "passwordChange",
                                    "passwordReturn",
                                    "passwordEnterGame",
                                    "passwordRealName"
                            };

                            if (action.equals(actions[0])) {
                                command = 0;
                            } else if (loginEvent.equals(actions[1])) {
                                command = 1;
                            } else if (loginEvent.equals(actions[2])) {
                                command = 2;
                            } else if (loginEvent.equals(actions[3])) {
                                command = 3;
                            } else if (loginEvent.equals(actions[4])) {
                                command = 4;
                            } else if (loginEvent.equals(actions[5])) {
                                command = 5;
                            } else if (loginEvent.equals(actions[6])) {
                                command = 6;
                            } else if (loginEvent.equals(actions[7])) {
                                command = 7;
                            } else if (loginEvent.equals(actions[8])) {
                                command = 8;
                            } else if (loginEvent.equals(actions[9])) {
                                command = 10;
                            } else {
                                command = -1;
                            }
                        } else if (focus == 1
                                && app.ui.CityBattleScreen.getDataIndex(loginItemListKey) >= (showCardNumber ? 3 : 2)) {
                            // Command 9 fires only with focus on the list and a selected row past
                            // the header rows: index 2, or 3 when the card number is shown.
                            command = 9;
                        } else {
                            command = -1;
                        }
                    } else {
                        command = -1;
                    }
                }
                // the game's System -> 角色管理 (GameData.openExternalPage) asks for the role list as 角色切换 does,
                // once the notices that buildLoginPage asked for are in (their reply makes roleNames anew)
                if (roleListAsked && announceTexts != null) {
                    roleListAsked = false;
                    command = 3;
                }

                // Commands 6, 10, 3, 5 and 9 switch pages here. Any other command is returned to
                // the caller unchanged.
                if (command == 6) {
                    awaitingNotice = true;
                    dialogType = 2;
                    resetPanelSize();
                    initPasswordPage();
                } else if (command == 10) {
                    if (valneRen.game.LoginScreen.realNameVerified) {
                        DrawHelper.showTip("您的实名信息已经注册！");
                    } else {
                        awaitingNotice = true;
                        dialogType = 11;
                        resetPanelSize();
                        layoutRealNamePage();
                    }
                } else if (command == 3) {
                    dialogType = 3;
                    loadDialogSize();
                    // Page input width is two widths of 10288 plus two of 10289. For example,
                    // widths 20 and 30 give 40 + 60 = 100.
                    int leftWidth = BaseRes.getResWidth(10288, 0) * 2;
                    buttonSpacing = BaseRes.getResWidth(10289, 0) * 2 + leftWidth;
                    buttonHeight = BaseRes.getResHeight(10288, 0);
                    // the page's draw (paint, page 3) reads the page input's size as pagerWidth, pagerHeight
                    pagerWidth = buttonSpacing;
                    pagerHeight = buttonHeight;
                    roleBounds = new short[]{
                            (short) AppCore.TextMetrics.alignResX(10468, 0, BaseUtil.getScreenW(), 2),
                            (short) DrawHelper.centerOffsetY(10468, 0, BaseUtil.getScreenH(), 2),
                            (short) BaseRes.getResWidth(10468, 0),
                            (short) BaseRes.getResHeight(10468, 0)
                    };
                    int arrowHeight = BaseRes.getResHeight(10251, 0);
                    int arrowWidth = BaseRes.getResWidth(10251, 0);
                    String[] buttons = {"role_leftbutton", "role_pageinput", "role_rightbutton", "role_closebtn"};
                    // The left button spans from the screen's left edge to 15 px short of the
                    // centred page input, and down to the bottom of the screen. For example,
                    // screen width 800 and spacing 100 give a width of 400 - 15 - 50 = 335.
                    leftButtonRect = new short[]{
                            0,
                            (short) valneRen.data.DrawMath.offsetY(frameY, frameHeight, arrowHeight, -5),
                            (short) (BaseUtil.getScreenW() / 2 - 15 - buttonSpacing / 2),
                            (short) (BaseUtil.getScreenH() - (frameY + frameHeight - arrowHeight - 5))
                    };
                    // The right button mirrors the left: same y, height and width, starting 15 px
                    // right of the input.
                    short[] rightRect = new short[4];
                    int centerX = BaseUtil.getScreenW() / 2;
                    rightRect[0] = (short) TextUtil.columnX(buttonSpacing, 2, centerX, 15);
                    rightRect[1] = leftButtonRect[1];
                    rightRect[2] = (short) (BaseUtil.getScreenW() / 2 - 15 - buttonSpacing / 2);
                    rightRect[3] = leftButtonRect[3];
                    rightButtonRect = rightRect;
                    // the page's draw (paint, page 3) lights its page buttons by these names
                    prevPageRect = leftButtonRect;
                    nextPageRect = rightButtonRect;
                    int rowY = valneRen.data.DrawMath.offsetY(frameY, frameHeight, arrowHeight, -5);
                    // arrowWidth is subtracted here and added back when the input is placed. The
                    // input therefore starts at (screenW - buttonSpacing) / 2, for example (800 -
                    // 100) / 2 = 350.
                    int inputX = (BaseUtil.getScreenW() - buttonSpacing) / 2 - arrowWidth;
                    // The entry is reset before adding, so the buttons are not duplicated on
                    // re-entry. They are added in the same order as the names matched on the role
                    // page.
                    app.ui.CityBattleScreen.removeEntry(rolePageButtonKey, true);
                    app.ui.CityBattleScreen.addCommand(rolePageButtonKey);
                    ButtonUi.CacheManager.setButtonSize(buttons[0], leftButtonRect[2], leftButtonRect[3]);
                    app.ui.CityBattleScreen.addEntryWithValues(rolePageButtonKey, buttons[0], leftButtonRect[0], leftButtonRect[1]);
                    int inputHeight = buttonHeight;
                    int inputY = valneRen.data.LayoutMath.shiftedOffset(arrowHeight, inputHeight, 2, 1, rowY);
                    ButtonUi.CacheManager.setButtonSize(buttons[1], buttonSpacing, inputHeight);
                    app.ui.CityBattleScreen.addEntryWithValues(rolePageButtonKey, buttons[1], inputX + arrowWidth, inputY);
                    ButtonUi.CacheManager.setButtonSize(buttons[2], rightButtonRect[2], rightButtonRect[3]);
                    app.ui.CityBattleScreen.addEntryWithValues(rolePageButtonKey, buttons[2], rightButtonRect[0], rightButtonRect[1]);
                    int closeX = frameX + frameWidth - BaseRes.getResWidth(10352, 0);
                    int closeY = frameY;
                    // The close hit area reaches 40 px left of the icon, from the top of the
                    // screen to its right edge, and 20 px below the icon. This gives a larger
                    // target than the icon itself.
                    short[] closeRect = {(short) (closeX - 40), 0, (short) (BaseUtil.getScreenW() - closeX + 40),
                            (short) (BaseRes.getResHeight(10352, 0) + (closeY + 20))};
                    closeButtonRect = closeRect;
                    ButtonUi.CacheManager.setButtonSize(buttons[3], closeRect[2], closeRect[3]);
                    app.ui.CityBattleScreen.addEntryWithValues(rolePageButtonKey, buttons[3], closeButtonRect[0], closeButtonRect[1]);
                    // The list gets its own copy of roleBounds. Later page changes lay out roles
                    // from this copy.
                    short[] listRect = new short[4];
                    short[] bounds = roleBounds;
                    listRect[0] = bounds[0];
                    listRect[1] = bounds[1];
                    listRect[2] = bounds[2];
                    listRect[3] = bounds[3];
                    roleBoundsBackup = listRect;
                    // the page names its roles as roleNames, the name the bulletin list keeps its
                    // titles under: the titles are kept aside while the page is open
                    noticeTitlesKept = roleNames;
                    roleNames = LocaleFlags.pageNames;
                    layoutRoles(roleListKey, roleIds.length, listRect);
                    // Selection mode 0: a tap on a role selects it directly.
                    countryIndex = 0;
                } else if (command == 5) {
                    // Channels whose names start with none of these prefixes ask the server for
                    // binding, with request id 55. The listed channels open the local unbind page
                    // if an account is already bound, and the bind page otherwise.
                    if (!valneRen.data.GameData.getChannel().startsWith("g139")
                            && !valneRen.data.GameData.getSubChannel().startsWith("gamebox")
                            && !valneRen.data.GameData.getChannel().startsWith("gamebox")
                            && !valneRen.data.GameData.getChannel().startsWith("appstore")
                            && !valneRen.data.GameData.getSubChannel().startsWith("FanTi")
                            && !valneRen.data.GameData.getSubChannel().startsWith("appstore")) {
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1453, "di_联网绑定信息", null));
                        valneRen.game.GameData.GameUtil.sendRequest(55, "system/user/bind.action?channelId=" + valneRen.data.GameData.getChannelId());
                    } else {
                        String bound = app.ui.CityBattleScreen.lastBalance;
                        if (bound != null && !bound.equals("")) {
                            valneRen.data.ChannelData.initUnbindPage();
                            dialogType = 14;
                        } else {
                            valneRen.data.ChannelData.initBindPage(true);
                            dialogType = 13;
                        }
                    }
                } else {
                    if (command != 9) {
                        return command;
                    }
                    // the notice list draws the notices' texts: it opens once those that buildLoginPage asked for are in
                    if (announceTexts == null) {
                        return -1;
                    }
                    dialogType = 9;
                    LocaleFlags.layoutPanels();
                }
            } else if (current == 2) {
                int command = LocaleFlags.getCurrentPage();
                // Command 3 leaves the password page. All four input fields and their stored
                // values are cleared, so nothing carries over to the next visit.
                if (command == 3) {
                    dialogType = 1;
                    buildPasswordButtons();

                    for (int i = 0; i < 4; ++i) {
                        BaseInput.clearText(passwordInputKeys[i]);
                    }

                    passwordInputValues = new String[]{"", "", "", ""};
                } else {
                    if (command != 4) {
                        return command;
                    }
                    // Checks run in order: empty fields, then the account must equal the logged-in
                    // account, then new equals repeat, then both are at least 6 characters, then
                    // the old password matches. The first failing check alone shows a tip.
                    if (passwordInputValues[0].equals("")) {
                        DrawHelper.showTip("账号不能为空");
                    } else if (passwordInputValues[1].equals("")) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1628, "di_提示有效密码", null));
                    } else if (passwordInputValues[2].equals("")) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1539, "di_标题新密码", null));
                    } else if (passwordInputValues[3].equals("")) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1479, "di_提示二次密码", null));
                    } else if (!passwordInputValues[0].equals(accountText)) {
                        DrawHelper.showTip("只能对您当前登陆的账号进行修改");
                    } else if (!passwordInputValues[2].equals(passwordInputValues[3])) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1622, "di_提示重密不同", null));
                    } else if (passwordInputValues[2].length() < 6) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1481, "di_提示新密6位", null));
                    } else if (passwordInputValues[3].length() < 6) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1623, "di_提示重密6位", null));
                    } else if (!passwordInputValues[1].equals(passwordText)) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1629, "di_提示旧密有误", null));
                    } else if (BaseUtil.isDigitalOrEn(passwordInputValues[2])
                            && BaseUtil.isDigitalOrEn(passwordInputValues[2])
                            && BaseUtil.isDigitalOrEn(passwordInputValues[2])) {
                        // On success, state 7 waits on the confirmation dialog before any request
                        // is sent.
                        dialogType = 7;
                        buildPasswordButtons();
                        DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1630, "di_提示确定更密", null), 0);
                    } else {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1621, "di_提示密码12位", null));
                    }
                }
            } else if (current == 11) {
                int command = LocaleFlags.handleRealNameInput();
                // Command 3 leaves the real-name page and returns 0 at once, skipping the final
                // -1.
                if (command == 3) {
                    dialogType = 1;
                    layoutRealNamePage();

                    for (int i = 0; i < 2; ++i) {
                        BaseInput.clearText(passwordFieldKeys[i]);
                    }

                    realNameValues = new String[]{"", "", ""};
                    return 0;
                }
                if (command != 4) {
                    return command;
                }
                if (realNameValues[0].equals("")) {
                    DrawHelper.showTip("真实姓名不能为空");
                } else if (realNameValues[1].equals("")) {
                    DrawHelper.showTip("身份证号不能为空");
                } else if (!isRealNameValid(realNameValues[0])) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(2592, "di_真实姓名为中文", null));
                } else if (realNameValues[0].length() < 2 || realNameValues[0].length() > 15) {
                    DrawHelper.showTip("姓名输入错误");
                } else if (!isIdNumberValid(realNameValues[1])) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(2567, "di_身份证错误", null));
                } else {
                    // State 12 waits on the confirmation before validation is requested.
                    dialogType = 12;
                    DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(2570, "re_确认注册信息",
                            new String[][]{{"姓名", realNameValues[0]}, {"身份证", realNameValues[1]}}), 0);
                }
            } else if (current == 3) {
                String[] actions = new String[]{"role_leftbutton", "role_pageinput", "role_rightbutton", "role_closebtn"};
                String event = app.ui.CityBattleScreen.handleSlotInput(rolePageButtonKey, 3);
                // Leaving this block with result 0 returns to the login page; any other result
                // keeps the role page. Close (index 3) breaks out with result 0 and sets mode 2.
                handled: {
                    if (event.endsWith("2")) {
                        String orale = android.support.v13.app.a_2.f(event, 1, 0);

                        for (int i = 0; i < 4; ++i) {
                            if (actions[i].equals(orale)) {
                                if (i == 3) {
                                    countryIndex = 2;
                                    break handled;
                                }
                                if (i == 0) {
                                    int page = currentPage2;
                                    // Paging back needs a page before the current one and more
                                    // than one page. It also restores itemCount to rows times
                                    // columns.
                                    if (page != 1 && totalPages != 1) {
                                        currentPage2 = page - 1;
                                        itemCount = pageRowCount * pageColumnCount;
                                        layoutRoles(roleListKey, roleIds.length, roleBoundsBackup);
                                    }
                                    break;
                                }
                                if (i == 1) {
                                    // The page-number prompt opens only when there is more than
                                    // one page.
                                    if (totalPages <= 1) {
                                        break;
                                    }

                                    BaseInput.showText("rolepage", app.ui.CityBattleScreen.localize(115, "di_标题输入页码", null), "", 0, 1, 3, 1, false);
                                    break;
                                }
                                if (i == 2) {
                                    int page = currentPage2;
                                    int pages = totalPages;
                                    if (page != pages && pages != 1) {
                                        currentPage2 = page + 1;
                                        layoutRoles(roleListKey, roleIds.length, roleBoundsBackup);
                                    }
                                }
                                break;
                            }
                        }
                    }

                    String text = BaseInput.getText("rolepage");
                    // A typed page number is clamped to 1..totalPages. For example, 9 with 4 pages
                    // shows page 4.
                    if (!text.equals("") && BaseUtil.isDigital(text) && totalPages > 1) {
                        int pageNum = BaseUtil.intValue(text);
                        if (pageNum < 1) {
                            pageNum = 1;
                        } else if (pageNum >= totalPages) {
                            pageNum = totalPages;
                        }
                        BaseInput.clearText("compage");
                        currentPage2 = pageNum;
                        layoutRoles(roleListKey, roleIds.length, roleBoundsBackup);
                    }

                    int clicked = ButtonUi.CacheManager.getClickedIndex(roleListKey);
                    // A click at or beyond itemCount, or no click at all, keeps the role page.
                    if (clicked >= 0) {
                        if (clicked >= itemCount) {
                            countryIndex = -1;
                            result = -1;
                        } else {
                            int mode = countryIndex;
                            if (mode == 1) {
                                // In mode 1, click type 0 selects the role. Type 1 leaves result
                                // 0, returning to the login page without selecting. Any other type
                                // stays.
                                if (valneRen.game.GameData.GameUtil.getClickType(roleListKey) == 0) {
                                    int page = currentPage2;
                                    // Roles are indexed at 6 per page from the current page and
                                    // the clicked slot.
                                    int index = valneRen.data.DrawMath.stride(page, -1, 6, clicked);
                                    setNotice(userId, roleIds[index], roleValues[index], currentServer, roleNames[index],
                                            roleTypes[index], roleTitles[ResLayout.scaledDiff(page, 1, 6, clicked)], bottomRoleInfo);
                                } else if (valneRen.game.GameData.GameUtil.getClickType(roleListKey) != 1) {
                                    result = -1;
                                }
                            } else if (mode == 0) {
                                int page = currentPage2;
                                int index = valneRen.data.DrawMath.stride(page, -1, 6, clicked);
                                setNotice(userId, roleIds[index], roleValues[index], currentServer, roleNames[index],
                                        roleTypes[index], roleTitles[ResLayout.scaledDiff(page, 1, 6, clicked)], bottomRoleInfo);
                            } else {
                                result = -1;
                            }
                        }
                    } else {
                        result = -1;
                    }
                }

                if (result != 0) {
                    return result;
                }

                roleNames = noticeTitlesKept;
                dialogType = 1;
                buildLoginPage();
            } else if (current == 4) {
                // A nonzero result is passed to the caller. Only 0 returns to the login page.
                int command = GameDialogUi.pollIllu();
                if (command != 0) {
                    return command;
                }

                dialogType = 1;
                buildPasswordButtons();
            } else if (current == 13) {
                int command = valneRen.data.ChannelData.pollBindPage();
                // Results 0 and 1 both return to the login page. Other results keep the bind page
                // open.
                if (command == 0 || command == 1) {
                    dialogType = 1;
                }
            } else if (current == 14) {
                int command = valneRen.data.ChannelData.pollUnbindPage();
                if (command == 0 || command == 1) {
                    dialogType = 1;
                }
            } else if (current == 5) {
                int command = DrawHelper.pollResult();
                // 0 requests the update before returning. 1 returns without it.
                if (command == 0) {
                    LoginFlow.requestUpdate();
                    dialogType = 1;
                } else if (command == 1) {
                    dialogType = 1;
                }
            } else if (current == 6) {
                checkUpdateResources();
            } else if (current == 7) {
                int command = DrawHelper.pollResult();
                // 0 sends the change using the stored account and fields 1 to 3, then waits on the
                // server. 1 reopens a fresh password page. Both stay in state 2.
                if (command == 0) {
                    dialogType = 2;
                    resetPanelSize();
                    changePassword(accountText, passwordInputValues[1], passwordInputValues[2], passwordInputValues[3]);
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1610, "di_联网正修密码", null));
                } else if (command == 1) {
                    dialogType = 2;
                    resetPanelSize();
                    initPasswordPage();
                }
            } else if (current == 12) {
                int command = DrawHelper.pollResult();
                // 0 sends the real-name validation and waits. 1 lays the page out again. Both stay
                // in state 11.
                if (command == 0) {
                    dialogType = 11;
                    resetPanelSize();
                    LoginFlow.requestRealNameValidation(valneRen.game.LoginScreen.accountText, passwordText, realNameValues[0], realNameValues[1], 1, false, false);
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(2571, "di_联网实名认证", null));
                } else if (command == 1) {
                    dialogType = 11;
                    resetPanelSize();
                    layoutRealNamePage();
                }
            } else if (current == 8) {
                if (DrawHelper.pollResult() == 0) {
                    dialogType = 1;
                    buildLoginPage();
                }
            } else if (current == 9) {
                int command = pollActivityButtons();
                // Command 0 opens the selected bulletin, counted at 5 per page. If its detail has
                // not loaded yet, it is requested and a wait is shown; otherwise the detail is
                // shown with a numbered title. Commands 1 to 3 do nothing. 4 returns to the login
                // page.
                if (command == 0) {
                    String[] ids = bulletinIds;
                    int selectEntry = LoginFlow.indexOf(ids, ids[ResLayout.scaledDiff(bulletinListPage, 1, 5, currentListIndex)]);
                    if (bulletinDetails[selectEntry] == null) {
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null));
                        openBulletin(bulletinIds[ResLayout.scaledDiff(bulletinListPage, 1, 5, currentListIndex)]);
                    } else {
                        dialogType = 10;
                        StringBuilder sb = new StringBuilder();
                        TextUtil2.appendIndex(selectEntry, 1, sb, "、");
                        showDetail(sb.append(announceTexts[selectEntry]).toString(), bulletinDetails[selectEntry]);
                    }
                } else if (command == 1) {
                } else if (command == 2) {
                } else if (command == 3) {
                } else if (command == 4) {
                    dialogType = 1;
                    buildLoginPage();
                }
            } else if (current == 10) {
                // The detail view stays, re-applying list state 3 each call, until an event ending
                // in "2" returns to the bulletin list.
                if (!app.ui.CityBattleScreen.handleSlotInput(acnoiceDetailKey, 3).endsWith("2")) {
                    ButtonUi.CacheManager.setListState("acnoicedetaillist", 3);
                    result = -1;
                }

                if (result != 0) {
                    return result;
                }

                dialogType = 9;
                LocaleFlags.layoutPanels();
            }
        }

        // Every handled step ends here with -1, including steps that only changed dialogType.
        return -1;
    }

    public static byte dataType = 0;

    public static boolean active2 = true;
    public static boolean roleInfoRow = false;

    public static boolean visible2;

    public static boolean ready;

    // Login panel and UI state
    public static int panelWidth2 = 360;

	/** 面板 高 */
    public static int panelHeight2 = 240;

    public static int passwordFieldY;

    public static int fieldHeight;

    public static int panelX2, panelY2;

    public static boolean active;

    // logo image file name
    public static String statusText = "";

    public static int buttonWidth; // 确认按钮的宽度

    public static int rolePageResult;

    public static int blinkTick;

    /** 上一页按钮区域 */
    public static short[] prevPageRect;

    public static int animationStep;

    public static boolean hasPageInput = false;

	/** 信息填写位置 */
    public static int[] fieldPositions;

    public static short[] iconPos;

    public static short[] passwordLayoutRect;

    public static int bottomMargin;

    public static int boxWidth;

    public static byte flowStep = 0;

    public static void drawAnnounceList() {
        DrawHelper.drawFrame(27, panelX2, panelY2, panelWidth, panelHeight);
        DrawHelper.drawFrame(28, panelX2 + 10, panelY2 + 10 + 40, panelWidth - 20, panelHeight - 100);
        //标题
        BaseRes.drawPng(10467, AppCore.TextMetrics.alignResX(10471, 0, BaseUtil.getScreenW(), 2), panelY2 + 10, 0);
        app.ui.CityBattleScreen.drawMenu(activityListKey, animationStep == 1, false);


        final int w = BaseRes.getResWidth(10251, 0);
        int btnH = BaseRes.getResHeight(10251, 0);

        //整体坐标
        int btnY = DrawMath.offsetY(panelY2, panelHeight, btnH, -10);
        // The previous button sits one button width left of the centred group, and the next button
        // one width past its right end. Example: screen 800, group 200, w 40 puts prev at x 260
        // and next at x 500.
        int btnX = (BaseUtil.getScreenW() - buttonGroupWidth) / 2 - w;

        int prevBtnId = 10250;
        // prevPageRect and nextPageRect must be set before drawing. The hover sprite is used only
        // when a pointer position exists, that is X is not -1.
        if (BaseInput.getPointX() != -1 && valneRen.gameHD.IndexMath.inRect(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3])) {
            prevBtnId = 10251;
        }
        BaseRes.drawPng(prevBtnId, btnX, btnY, 2);

        int nextBtnId = 10250;
        if (BaseInput.getPointX() != -1 && valneRen.gameHD.IndexMath.inRect(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
            nextBtnId = 10251;
        }

        BaseRes.drawPng(nextBtnId, btnX + buttonGroupWidth + w, btnY, 0);

        //画页码
        // of the notice list's pages (LocaleFlags.layoutRolePage); the field pageCount is the role page's (layoutRoles)
        int pageCount = gameStateG0;
        GameDialogUi.drawPageIndicator(GameDialogUi.screenWidth / 2, btnY, currentPage, pageCount);

        int closeBtnId = 10266;
        if (getTouchedButton() >= 0) {
            closeBtnId = 10352;
        }
        // The close button is right-aligned using the width of 10352 in both states.
        BaseRes.drawPng(closeBtnId, panelX2 + panelWidth - BaseRes.getResWidth(10352, 0), panelY2, 0);

        // the rows of the page shown (LocaleFlags.layoutRolePage); the field pageItemCount is the server list's
        int pageItemCount = fadeAlphaF;
        ButtonUi.CacheManager.beginList(activityListKey);
        String[] itemListKeys = new String[ResLayout.pageIndex(currentPage, 1, 5, pageItemCount)];

        for (int i = 0; i < pageItemCount; i++) {
            int slot = ResLayout.pageIndex(currentPage, 1, 5, i);
            // The item key uses the item's overall number across pages. Page 3, i = 2 gives
            // "activitylist12". Each slot produced by ResLayout.pageIndex must be below the array
            // length set above, and announceTexts must hold an entry for every slot.
            itemListKeys[slot] = activityListKey + ((currentPage - 1) * 5 + i);

            int itemX = ButtonUi.CacheManager.getItemX(activityListKey, itemListKeys[slot]);
            int itemY = ButtonUi.CacheManager.getItemY(activityListKey, itemListKeys[slot]);
            int w2 = ButtonUi.CacheManager.getItemWidth(itemListKeys[slot]);
            int h = ButtonUi.CacheManager.getItemHeight(itemListKeys[slot]);
            // the row back in the list its layout placed it in (beginList above empties it), so a tap on it counts
            ButtonUi.CacheManager.drawCell(activityListKey, itemListKeys[slot], itemX, itemY);
            DrawHelper.drawBox(4, itemX, itemY, w2, h);
            BasePaint.setColor(0xDBC7A0);
            // The numeric terms are added before the string concatenation. Page 3, i = 2 gives 10
            // + 2 + 1 = 13, so the title is "13、", not digits glued together.
            String title = (currentPage - 1) * 5 + i + 1 + "、";
            int y = TextMetrics.drawLabel(itemY, 14, 0xDBC7A0, title, itemX + 10, 0);

            String text = announceTexts[slot];
            // The text area is w2 - 35 wide, and scrolling turns on once the text is wider than w2
            // - 55.
            ButtonUi.CacheManager.drawScrollText(android.support.v13.app.a_2.i("annoiceTitle", title), text, itemX + 30, y, w2 - 35, w2 - 55 < BasePaint.getStringWidth(text), 0xDBC7A0);
        }
    }

    public static byte state3;

    public static int currentPage = 1;

    /**
     * One count per game-setting row; initGameSetScreen fills all 18.
     */
    public static int[] actionCounts = new int[18];

    public static boolean[] toggleFlags = new boolean[]{true, false};

    public static boolean pendingFlag = false;

    public static int[] fieldOffsets;

    public static int[][] itemCosts;

    public static long cooldownMs;

    public static String challengeServerKey;

    public static String resultText = "";

    public static long selectedRoleId;

    public static int boxWidth2;

    public static short[] currentRects;

    /** 翻页按钮之间的宽度 */
    public static int buttonGroupWidth;

    /** 下一页按钮区域 */
    public static short[] nextPageRect;

    public static String transferTargetKey;

    public static int loginFailureCount;

    public static int loginCooldown;

    public static int maxRetries = 2;

    public static void initPasswordPage() {
        panelWidth2 = BaseRes.getResWidth(10455, 0);
        panelHeight2 = BaseRes.getResHeight(10455, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
        boxWidth = BaseRes.getResWidth(10463, 0);
        // the fields below are laid out fieldHeight high: the height of their box 10463
        fieldHeight = BaseRes.getResHeight(10463, 0);
        // A fresh array clears any values left from the last visit. The input texts are cleared
        // below as well.
        passwordInputValues = new String[]{"", "", "", ""};
        // 密码输入框区域
        passwordLayoutRect = new short[4];
        // The label and box are centred together: half of the spare panel width goes on each side.
        passwordLayoutRect[0] = (short) ((panelX) + (panelWidth2 - (BaseRes.getResWidth(10457, 0) + boxWidth)) / 2);
        passwordLayoutRect[1] = (short) panelY;
        // This works out to exactly label width plus box width, because spare * 2 / 2 equals
        // spare. Example: panel 400, label 80, box 200 gives spare 120, so x = panelX + 60 and
        // width = 280.
        passwordLayoutRect[2] = (short) (panelWidth2 - (panelWidth2 - (BaseRes.getResWidth(10457, 0) + boxWidth)) * 2 / 2);
        passwordLayoutRect[3] = (short) (panelHeight2);
        // bottomMargin and fieldHeight must already be set, since the field spacing is derived
        // from the height left above the bottom margin.
        passwordFieldY = (passwordLayoutRect[3] - bottomMargin - GameDialogUi.fontHeight);
        final int PW_GAP = 15;
        passwordFieldY = LayoutMath.rowSpacing(fieldHeight, 3, passwordFieldY, -PW_GAP, 3 + 3 + 1);
        // This loop counts over passwordInputValues but indexes passwordInputKeys, so both arrays
        // must stay at 4 entries.
        for (int i = 0; i < passwordInputValues.length; i++) {
            BaseInput.clearText(passwordInputKeys[i]);
        }

        final String[] keys = {"passwordUpdateInput1", "passwordUpdateInput2", "passwordUpdateInput3", "passwordUpdateInput4",
                "passwordUpdateSure", "passwordUpdateRetrun"};
        final String[] texts = {"账号", "密码", "新密码", "重复", "确定 ", "返回"};
        final short[] list = {-1, -1, -1, -1, 10461, 10462};
        app.ui.CityBattleScreen.removeEntry(comListPasswordChange, true);
        app.ui.CityBattleScreen.removeEntry(comListPasswordChange);
        // the page's items go in its command group, which the lines above dropped: it is added
        // again, as the real-name page (layoutRealNamePage) does, or setSlotPosition places nothing
        app.ui.CityBattleScreen.addCommand(comListPasswordChange);

        final int labelW = BaseRes.getResWidth(10457, 0);
        int labelH = BaseRes.getResHeight(10457, 0);
        final int w = passwordLayoutRect[2];
        int labelX = Arith.add(passwordLayoutRect[0], 10, labelW, 5);
        int labelY = passwordLayoutRect[1] + passwordFieldY * 3 + GameDialogUi.fontHeight;
        // Items 0 to 3 are input boxes stacked 5 px apart. Item 4 is the confirm button near the
        // bottom. Item 5 is the return button at the panel's top-right corner, sized from resource
        // 10452's sibling 10352.
        for (int i = 0; i < 6; i++) {
            if (i < 4) {
                ButtonUi.CacheManager.setItemSize(keys[i], boxWidth, fieldHeight);
                app.ui.CityBattleScreen.setSlotPosition(comListPasswordChange, keys[i], labelX, labelY);
                labelY += fieldHeight + 5;
            } else if (i == 5) {
                ButtonUi.CacheManager.setItemSize(keys[i], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
                app.ui.CityBattleScreen.setSlotPosition(comListPasswordChange, keys[i], panelX + panelWidth2 - BaseRes.getResWidth(10352, 0), panelY);
            } else {
                ButtonUi.CacheManager.setButton(keys[i], 28, list[i], list[i], texts[i], buttonWidth);
                int temX = i == 4 ? AppCore.TextMetrics.alignX(panelWidth2, buttonWidth, 2, panelX) : passwordLayoutRect[0] + passwordLayoutRect[2] - buttonWidth - 10;
                app.ui.CityBattleScreen.setSlotPosition(comListPasswordChange, keys[i], temX, passwordLayoutRect[1] + passwordLayoutRect[3] - passwordFieldY - bottomMargin);
            }
        }
        blinkTick = 0;
    }

    public static long[] listIds;

    public static String[][] hostNames;

    public static String[][] itemAuthors;

    public static String[][] itemDescs;

    public static String[][] itemTags;

    public static String[][] itemPaths;

	/** 各分组 服务器数据 */
    public static String[][] itemNames;
    public static String[] announceItemNames;

    public static byte[][] itemFlags;

    public static String[][][] serverExtras;

    public static short[] btnRect;

    public static int[][] itemCosts2;

	/** 服务器 key */
    public static String serverKey;

    public static int serverGroupIndex = -1;

    public static int challengeResultFlag = 1;

    public static int pageCount;

    public static int listMode;

    public static int anchorPos2;

    public static int pageItemCount;

    public static int selectedServerIndex;

    public static int[][] entryIndices;

	/** 角色数据 列表 rect */
    public static short[] tabRect, listRect, scrollRect;

    /**
     * A state machine driven by dataType: 2 is the server list, 3 and 8 are confirms, 4 is the
     * instructions, 5 is role choice, and 6 is the move result. It returns -1 unless the login
     * after a move cannot find its server.
     */
    public static int tickChallengeState() {
        // While a dialog is up, every tick returns -1. Any answer closes it and rebuilds the
        // service list in state 2.
        // Only a one-button box (a tip, an error): a box with OK and cancel (the confirms of states 3
        // and 8, the move's result in 6) is answered in its own state below.
        if (!DrawHelper.getDialogKey(1).equals(DrawHelper.KEY_CANCEL))
        if (DrawHelper.dialogShowing) {
            int choice = DrawHelper.getDialogResult();
            if (choice >= 0) {
                DrawHelper.dialogShowing = false;
                dataType = 2;
                initServicePage();
            }
            return -1;
        }
        if (dataType == 2) {
            // Only events whose key ends in "2" count as clicks. The key is passed through a_2.f
            // before it is compared with the button names.
            String lc = app.ui.CityBattleScreen.handleSlotInput(challengeListKey, 3);
            int op;
            String[] buttonNames = new String[]{"services_leftbutton", "services_pageinput", "services_rightbutton",
                    "challengDrenation", "challengeReturn"};
            // 点击转服说明或返回时不再处理页码输入和列表选择
            buttons:
            {
                if (lc.endsWith("2")) {
                    lc = android.support.v13.app.a_2.f(lc, 1, 0);
                    for (int i = 0; i < 5; i++) {
                        if (buttonNames[i].equals(lc)) {
                            if (i == 3) {
                                op = 0;
                                break buttons;
                            } else if (i == 4) {
                                op = 1;
                                break buttons;
                            } else if (i == 0) {
                                // The previous page is only allowed past page 1. Both branches
                                // give the same result: one page back with a full page of cells.
                                if (currentPage2 != 1 && totalPages != 1) {
                                    int rowCount = 0;
                                    if (listMode == 1) {
                                        rowCount = itemNames[0].length;
                                    }
                                    if (currentPage2 == 2) {
                                        currentPage2--;
                                        itemCount = pageRowCount * pageColumnCount;
                                    } else {
                                        currentPage2--;
                                        itemCount = pageRowCount * pageColumnCount;
                                    }
                                    layoutRoles(challengeItemListKey, entryIndices[0].length, btnRect);
                                }
                                break;
                            } else if (i == 1) {
                                if (totalPages <= 1) {
                                    break;
                                }
                                // 显示页码输入框
                                BaseInput.showText("rolepage", app.ui.CityBattleScreen.localize(115, "di_标题输入页码", null), "", 0, 1, 3, 1, false);
                                break;
                            } else if (i == 2) {
                                if (currentPage2 == totalPages || totalPages == 1) {
                                    break;
                                }
                                currentPage2++;
                                layoutRoles(challengeItemListKey, entryIndices[0].length, btnRect);
                                break;
                            }
                        }
                    }
                }
                // 处理页码输入结果
                String st = BaseInput.getText("rolepage");
                // The typed page is clamped to 1..totalPages. With totalPages 4, "9" becomes 4 and
                // "0" becomes 1. Input is ignored when there is only one page.
                if (!st.equals("") && BaseUtil.isDigital(st) && totalPages > 1) {
                    int val = BaseUtil.intValue(st);
                    if (val < 1) {
                        val = 1;
                    } else if (val >= totalPages) {
                        val = totalPages;
                    }
                    BaseInput.clearText("compage");
                    currentPage2 = val;
                    layoutRoles(challengeItemListKey, entryIndices[0].length, btnRect);
                }

                int selectedIndex2 = ButtonUi.CacheManager.getSelectedIndex(challengeItemListKey);
                if (selectedIndex2 >= 0) {
                    if (selectedIndex2 < itemCount) {
                        // A value of -1 in entryIndices[0] marks an empty cell, and clicking it
                        // selects nothing. An index at or past itemCount also clears
                        // serverGroupIndex.
                        if (entryIndices[0][DrawMath.stride(currentPage2, -1, 6, selectedIndex2)] != -1) {
                            selectedServerIndex = ResLayout.pageIndex(currentPage2, 1, 6, selectedIndex2);
                            // entryIndices[0] holds rows of the server list's group 2 (LocaleFlags.parseRoleListPacket)
                            serverGroupIndex = 2;
                            op = 2;
                        } else {
                            op = -1;
                        }
                    } else {
                        serverGroupIndex = -1;
                        op = -1;
                    }
                } else {
                    op = -1;
                }
            }

            if (op == 0) {
                active = true;
                DrawHelper.showToast(app.ui.CityBattleScreen.localize(1597, "di_转服流程", null), 0);
                DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1597, "di_转服流程", null));
                loadDialogSize();
                int flowStatus = LoginFlow.status;
                GameUtil.request(103, "/instruction");
                dataType = 4;
                // the page draws its text area until the answer lays it out (LoginFlow.onTransferResult)
                ButtonUi.CacheManager.setRect("transferredinstr", new short[4]);
            } else if (op == 1) {
                initRolePage();
            } else if (op == 2) {
                challengeServerKey = itemDescs[2][entryIndices[0][selectedServerIndex]];
                active = true;
                DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(2157, "re_转移挑战服", new String[][]{{"服务器", itemAuthors[serverGroupIndex][entryIndices[0][selectedServerIndex]]}}), 0);
                dataType = 3;
            }
        } else if (dataType == 3) {//挑战服--挑战角色提示框
            int choice = DrawHelper.getDialogResult();
            // In the confirm dialogs, choice 1 goes back to the server list and choice 0 goes
            // forward. Moving a role therefore always takes two confirmations, state 3 and then
            // state 8.
            if (choice == 1) {
                dataType = 2;
                initServicePage();
            } else if (choice == 0) {
                DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(2157, "re_转移挑战服", new String[][]{{"服务器", itemAuthors[serverGroupIndex][entryIndices[0][selectedServerIndex]]}}), 0);

                dataType = 8;
            }
        } else if (dataType == 8) {//切换服务器点击确定提示框
            int choice = DrawHelper.getDialogResult();
            if (choice == 1) {
                //转到挑战服主界面
                dataType = 2;
                initServicePage();
            } else if (choice == 0) {
                //请求切换到挑战服
                if (serverKey == null || serverKey.equals("")) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(1516, "di_提示转服不空", null));
                } else if (challengeServerKey == null) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(1517, "di_提示挑战服空", null));
                } else if (selectedRoleId < 0) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(1518, "di_提示角色空", null));
                } else {
                    //联网请求转服
                    app.ui.CityBattleScreen.removeEntryByName(challengeItemListKey);
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1466, "di_联网转服请求", null));
                    LoginFlow.requestMoveCharacter(serverKey, selectedRoleId, challengeServerKey);
                }
            }
        } else if (dataType == 4) {//转服介绍
            // The instruction page has its own dialog guard. Unlike the one above, it closes the
            // dialog without leaving state 4.
            if (DrawHelper.dialogShowing) {
                int choice = DrawHelper.getDialogResult();
                if (choice >= 0) {
                    DrawHelper.dialogShowing = false;
                }
                return -1;
            }
            int choice = -1;
            String lc = app.ui.CityBattleScreen.handleSlotInput(challengeAcnoiceDetailKey, 3);
            if (lc.endsWith("2")) {
                //转到转服主界面
                choice = 0;
            } else {
                ButtonUi.CacheManager.updateScroll("transferredinstr", 3);
            }
            if (choice == 0) {
                short[] screen = GameDialogUi.computeScreenRect();

                // The panel uses at least 3/4 of the screen width and 2/3 of its height, never
                // less than resource 8504, plus 48 px in height. Example: a 800x480 screen and a
                // smaller resource give 600 by 368, then 608 wide after the resize below.
                panelWidth2 = screen[0] * 3 / 4;
                panelWidth2 = panelWidth2 > BaseRes.getResWidth(8504, 0) ? panelWidth2 : BaseRes.getResWidth(8504, 0);
                panelHeight2 = screen[1] * 2 / 3;
                panelHeight2 = panelHeight2 > BaseRes.getResHeight(8504, 0) ? panelHeight2
                        : BaseRes.getResHeight(8504, 0);
                panelHeight2 += 48;
                panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
                panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
                final int resizeW = 8;
                panelWidth2 = panelWidth2 + resizeW;
                // panelX must be centred again because the width grew by resizeW after the first
                // centring.
                panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
                dataType = 2;
                initServicePage();
            }
        } else if (dataType == 5) {//选择挑战 角色界面
            // 点击关闭时保持 0，进入游戏设置
            int result = 0;
            String[] buttonNames = new String[]{"role_leftbutton", "role_pageinput", "role_rightbutton",
                    "role_closebtn"};
            String key = app.ui.CityBattleScreen.handleSlotInput(rolePageButtonKey, 3);
            // Same pattern as the service page: "break rolePage" skips page input and selection.
            // result starts at 0, so only the close button leaves it at 0 and reaches
            // enterGameSetup below.
            rolePage:
            {
                if (key.endsWith("2")) {
                    key = android.support.v13.app.a_2.f(key, 1, 0);
                    for (int i = 0; i < 4; i++) {
                        if (buttonNames[i].equals(key)) {
                            if (i == 3) {
                                rolePageResult = 2;
                                break rolePage;
                            } else if (i == 0) {
                                if (currentPage2 != 1 && totalPages != 1) {
                                    int rowCount = 0;
                                    if (listMode == 1) {
                                        rowCount = itemNames[0].length;
                                    }
                                    if (currentPage2 == 2) {
                                        currentPage2--;
                                        itemCount = pageRowCount * pageColumnCount;
                                    } else {
                                        currentPage2--;
                                        itemCount = pageRowCount * pageColumnCount;
                                    }
                                    layoutRoles(challengeChooseKey, listIds.length, currentRects);
                                }
                                break;
                            } else if (i == 1) {
                                if (totalPages <= 1) {
                                    break;
                                }
                                // 显示页码输入框
                                BaseInput.showText("rolepage", app.ui.CityBattleScreen.localize(115, "di_标题输入页码", null), "", 0, 1, 3, 1, false);
                                break;
                            } else if (i == 2) {
                                if (currentPage2 == totalPages || totalPages == 1) {
                                    break;
                                }
                                currentPage2++;
                                layoutRoles(challengeChooseKey, listIds.length, currentRects);
                                break;
                            }
                        }
                    }
                }
                // 处理页码输入结果
                String st = BaseInput.getText("rolepage");
                if (!st.equals("") && BaseUtil.isDigital(st) && totalPages > 1) {
                    int val = BaseUtil.intValue(st);
                    if (val < 1) {
                        val = 1;
                    } else if (val >= totalPages) {
                        val = totalPages;
                    }
                    BaseInput.clearText("compage");
                    currentPage2 = val;
                    layoutRoles(challengeChooseKey, listIds.length, currentRects);
                }
                int op = ButtonUi.CacheManager.getSelectedIndex(challengeChooseKey);
                if (op >= 0) {
                    if (op < itemCount) {
                        // The role id is taken through the page-adjusted index, so listIds must
                        // cover every cell on the last page that is shown.
                        selectedRoleId = listIds[ResLayout.pageIndex(currentPage2, 1, 6, op)];
                        result = 2;
                    } else {
                        rolePageResult = -1;
                        result = -1;
                    }
                } else {
                    result = -1;
                }
            }
            if (result == 0) {
                state3 = 5;
                // Platform 3 also sets flowStep to 4 before game setup. The cancel path in state 6
                // does the same.
                if (BaseExt.getCurPatForm() == 3) {
                    flowStep = 4;
                }
                LocaleFlags.enterGameSetup();
            } else if (result == 2) {
                dataType = 2;
                initServicePage();
            }

        } else if (dataType == 6) {//挑战服结果窗口点击确定
            //处理转服逻辑
            int choice = DrawHelper.getDialogResult();
            if (choice == 0) {
                challengeResultFlag = 1;
                //获得挑战服名称
                int nextId = -1;
                // challengeServerKey must be non-null here because equals is called on it. All
                // lookups below use row 2 and the index found, so every item array needs the same
                // length in that row.
                for (int i = 0; i < itemDescs[2].length; i++) {
                    if (challengeServerKey.equals(itemDescs[2][i])) {
                        nextId = i;
                        break;
                    }
                }
                if (nextId >= 0) {
                    final int hel = nextId;
                    final String itemName = itemNames[2][hel];
                    final int frag2 = itemCosts[2][hel];
                    final int frag3 = itemCosts2[2][hel];
                    final String labelL = hostNames[2][hel];
                    final String myURL = itemPaths[2][hel];
                    final String[] serverTicket = serverExtras[2][hel];
                    final byte itemFlag = itemFlags[2][hel];
                    final String comNet = itemTags[2][hel];
                    setPageParams(itemDescs[2][hel], itemName, itemAuthors[2][hel],
                            hel, 2, 0, frag2, frag3, labelL, myURL, serverTicket, itemFlag, comNet);
                    // 记录登录参数
                    loginMode = (byte) 0;
                    // Logs in again with the stored account and password once the page parameters
                    // point at the challenge server. The method returns -1 while waiting for the
                    // reply.
                    sendLoginBaseInfo(app.ui.CityBattleScreen.loginAccount, valneRen.game.LoginScreen.loginPassword, valneRen.data.GameData.getServerId());
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1468, "di_联网角色信息", null));
                    return -1;
                } else {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(1519, "di_提示登败重新", null));
                    // This is the only path that returns 0: the chosen server is no longer in row
                    // 2, and a tip is shown instead of logging in.
                    return 0;
                }

            } else if (choice == 1) {
                //取消
                challengeResultFlag = 1;
                state3 = 5;
                if (BaseExt.getCurPatForm() == 3) {
                    flowStep = 4;
                }
                LocaleFlags.enterGameSetup();
            }
        }
        return -1;
    }

  public static short[] extraRect;

  public static int layoutOffset;

  public static int frameCount;

  public static int gameMode;

  public static byte countryCode;

  public static String countryInfo;

  public static int[] chargeAmounts;

  public static int margin;

  public static short[] menuIconIds;

  public static int queuePosition;

  public static int queueTotal;

  public static boolean autoAdvance;

  public static long waitStart;

  public static byte tipMode;

  public static String[] countryLabels;

  public static long[] countryCosts;

  public static String[] countryNamesRaw;

  public static byte state;

  public static String[] countryNotes;

  public static byte[] countryFlags;

  public static int listOffset;

  public static boolean isTips;

  public static String[] countryNames2;

  public static boolean isWaiting;

  public static int scrollOffset2;

  public static boolean needClear;

  public static int lastNoticeSlot;

  public static int waitTime;

  public static int oldSize;

  public static short[] bgRect;

  public static int[] chargeValues;

  public static int currentPage3;

  public static int[] noticeTypes;

  public static String[] extraNames;

  public static String[] extraValues;

  public static String[] itemDetails;

  public static int noticeTotal;

  public static long bulletinStart;

  public static short[] bakRect;

  public static long bulletinTime;

  public static short[] focusRect;

  public static short[] backupRect;

  public static long timeCount;

  public static short[] activationBounds;

  public static int gameSetWidth;

  public static short[][] activationButtons;

  public static byte activationState;

	/** 激活码 */
  public static String activationCode;

  public static String pendingText = "";

  public static boolean autoLogin = true;

  public static boolean bootDone = false;

  public static String extraText = "";

  public static String searchText = "";

  public static String accountTokenText = "";

  public static boolean loginFlag;

  public static boolean keepResources;

  public static void loadCountryList(String countryText) {
    BaseIO.readByte(countryText);
    CountryPage.loadPointData(1, countryText);
    short[] rects = CountryPage.allyRects[1];
    // Every CountryPage row-1 array must be at least as long as countryTimeRows[1], because that
    // length drives the copy loop.
    countryLabels = new String[CountryPage.countryTimeRows[1].length];
    countryCosts = new long[CountryPage.countryTimeRows[1].length];
    countryNamesRaw = new String[CountryPage.allyIcons[1].length];
    countryNotes = new String[CountryPage.allyLevels2[1].length];
    countryFlags = new byte[CountryPage.countryWorldFlags[1].length];
    countryIconIds = new short[CountryPage.countryIcons[1].length];
    for (int i = 0; i < CountryPage.countryTimeRows[1].length; i++) {
      countryLabels[i] = CountryPage.allyNames2[1][i];
      countryCosts[i] = CountryPage.countryTimeRows[1][i];
      countryNamesRaw[i] = CountryPage.allyIcons[1][i];
      countryNotes[i] = CountryPage.allyLevels2[1][i];
      countryFlags[i] = CountryPage.countryWorldFlags[1][i];
      countryIconIds[i] = CountryPage.countryIcons[1][i];
    }
    DrawHelper.needRepaint = false;
    // the country data has come: the waiting box of the request closes
    DrawHelper.waiting = false;
    state = 6;
    resetPanelSize();

    countryNames = null;
    countryNames2 = null;
    // the draw's name for countryNames2 (onCountryInfo): no country's data yet
    countryIds = null;
    countryNames = countryNamesRaw;
    // An empty country list falls back to login (state 4) when countryCode is 1, and to the role
    // page (state 3) otherwise.
    if (countryNames.length < 1) {
      DrawHelper.showToast(app.ui.CityBattleScreen.localize(1634, "di_提示国列为空", null));
      if (countryCode == 1) {
        startLogin2();
        state = 4;
      } else {
        buildRolePage();
        state = 3;
      }
    } else {
      // If countryLabel is not in the list, the first country is preselected.
      int chooseIndex = 0;
      for (int i = 0; i < countryNames.length; i++) {
        if (countryNames[i].equals(countryLabel)) {
          chooseIndex = i;
          break;
        }
      }
      int[] indexArr = new int[countryNames.length > knownCountryNames.length ? knownCountryNames.length
          : countryNames.length];
      int indexArrNum = 0;
      // map each received country to its position in the known country list
      for (int nameIndex = 0; nameIndex < countryNames.length; nameIndex++) {
        // The nameIndex bound keeps writes inside indexArr, which has only min(received, known)
        // slots. Received names past that length are never matched, and an unmatched slot keeps
        // its default 0.
        for (int knownIndex = 0; knownIndex < knownCountryNames.length
            && nameIndex < knownCountryNames.length; knownIndex++) {
          if (countryNames[nameIndex].equals(knownCountryNames[knownIndex])) {
            indexArr[nameIndex] = knownIndex;
            indexArrNum++;
            break;
          }
        }
      }
      // If no received country is known, this takes the same fallback as an empty list.
      if (indexArrNum == 0) {
        DrawHelper.showToast(app.ui.CityBattleScreen.localize(1406, "di_内容取失败", null));
        if (countryCode == 1) {
          startLogin2();
          state = 4;
        } else {
          buildRolePage();
          state = 3;
        }
      } else {
        chargeAmounts = indexArr;
        gameMode = 1;
        // the draw (drawCountryPanel) knows the country choice by countryPanelMode
        countryPanelMode = 1;
        resetPanelSize();
        int resHeight = BaseRes.getResHeight(4419, 0);
        int resWidth = BaseRes.getResWidth(4419, 0);
        int resHeight2 = BaseRes.getResHeight(8506, 0);
        // The list is kept at least tall enough for padding plus seven text lines.
        if (resHeight2 < DrawHelper.paddingOf(4) + 7 * GameDialogUi.fontHeight) {
          resHeight2 = DrawHelper.paddingOf(4) + 7 * GameDialogUi.fontHeight;
        }
        // The free height is split in quarters and half a quarter goes above the list. For
        // panelHeight2 240, list 140, frameCount 20 and header 40, this gives (240-140-20-40)/4 =
        // 10.
        pageIndex = (panelHeight2 - resHeight2 - frameCount - resHeight) / 4;
        menuIconIds = new short[] { (short) (panelX + margin * 6),
            (short) (panelY + pageIndex / 2 + resHeight + 10),
            (short) android.support.v13.app.a_2.a(margin, 12, panelWidth2, -5), (short) resHeight2 };
        app.ui.CityBattleScreen.clearSlotData(countryLabelId);
        String key = countryLabelId;
        short[] rect = menuIconIds;
        // The label panel is registered inline if absent, with room for 20 entries. When every
        // slot is taken, only a message is printed and index stays negative.
        if (app.ui.CityBattleScreen.slotNames == null) {
          app.ui.CityBattleScreen.initArrays();
        }
        int index = app.ui.CityBattleScreen.indexOfName(key);
        if (index < 0) {
          boolean placed = false;
          for (int i = 0; i < app.ui.CityBattleScreen.slotNames.length; i++) {
            if (app.ui.CityBattleScreen.slotNames[i] == null) {
              app.ui.CityBattleScreen.slotNames[i] = key;
              app.ui.CityBattleScreen.slotCoords[i] = rect;
              app.ui.CityBattleScreen.slotGrid[i] = new short[20][];
              app.ui.CityBattleScreen.hints[i] = new String[20];
              app.ui.CityBattleScreen.cBytes[i] = new byte[20];
              app.ui.CityBattleScreen.offsets[i] = new short[20];
              app.ui.CityBattleScreen.byteBufW[i] = 30;
              app.ui.CityBattleScreen.byteBufX[i] = 14;
              app.ui.CityBattleScreen.bonusSlots[i] = rect[2];
              app.ui.CityBattleScreen.enabled[i] = false;
              app.ui.CityBattleScreen.enabledFlags[i] = false;
              placed = true;
              break;
            }
          }
          if (!placed) {
            BaseUtil.println("添加标签面板缓冲区溢出！");
          }
        }
        // The lookup is repeated because the panel may have just been created. The padding below
        // overrides the 30/14 defaults either way.
        index = app.ui.CityBattleScreen.indexOfName(countryLabelId);
        if (index >= 0) {
          app.ui.CityBattleScreen.byteBufW[index] = (byte) 37;
          app.ui.CityBattleScreen.byteBufX[index] = (byte) 14;
        }
        for (int i = 0; i < chargeAmounts.length; i++) {
          app.ui.CityBattleScreen.addPageEntry(countryLabelId, countryButtonIds[chargeAmounts[i]], null);
        }
        app.ui.CityBattleScreen.removeEntry(chargeListKey, true);
        app.ui.CityBattleScreen.addCommand(chargeListKey);
        // The choose button is centred horizontally and sits frameCount + 8 above the panel
        // bottom. The return button sits in the panel's top-right corner.
        ButtonUi.CacheManager.addButton("countrychoose", 28, 8497, 8497, "选择", buttonWidth);
        app.ui.CityBattleScreen.setSlotPosition(chargeListKey, "countrychoose", (BaseUtil.getScreenW() - buttonWidth) / 2,
            panelY + panelHeight2 - 8 - frameCount);
        ButtonUi.CacheManager.setButtonSize("countryreturn", BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
        app.ui.CityBattleScreen.setSlotPosition(chargeListKey, "countryreturn",
            panelX + panelWidth2 - BaseRes.getResWidth(10352, 0), panelY);
        autoAdvance = true;
        menuIconIds = new short[] { (short) (panelX + margin),
            (short) (panelY + pageIndex / 2 + resHeight + 10),
            (short) (panelWidth2 - margin * 2), (short) resHeight2 };
        // the info area under the list (8506's height), which the draw knows as countryInfoRect
        countryInfoRect = menuIconIds;
      }
      // This runs whether or not any country matched. countryCosts is indexed by the panel's
      // selected index, which must be within the received list.
      app.ui.CityBattleScreen.scrollToTab(countryLabelId, chooseIndex);
      sendCountryInfoRequest(countryCosts[chooseIndex],
          null, 1);
    }
  }

  public static void enterGame() {
    if (valneRen.data.GameData.getChannelName().equals("zhihuiyun")
        || valneRen.data.GameData.getChannelName().equals("XUCZB") ? false
            : true) {
      GameDialogUi.clearTransparentImage();
    }
    // Images, sprites, maps and resources are freed only when keepResources is false and isActive
    // is true.
    if (!keepResources && isActive) {
      BaseRes.clearAllImg();
      BaseRes.clearSprites(true);
      BaseRes.clearMap(CityMap.mapName, false);
      BaseRes.clearMap("newfiefmap", false);
      BaseRes.clearMap(FiefMapPage.mapKey, false);
      BaseRes.clearRes();
    }
    if (BaseExt.getCurPatForm() == 3) {
      if (valneRen.data.GameData.isSoundEnabled()) {
        BaseRes.stopAllSound();
      }
      if (valneRen.data.GameData.soundPaused) {
        valneRen.data.GameData.soundPaused = false;
      }
      scrollOffset2 = 2;
    } else if (isWindowsPhone() && scrollOffset2 < 2) {
      scrollOffset2 = 2;
      valneRen.data.GameData.setVolume(0, 100);
      valneRen.data.GameData.playSound(0, 1, "login.mp3", -1);
    } else {
      scrollOffset2 = 2;
      // platformType 8 enters the login scene without starting login music.
      boolean isPlaySound = valneRen.data.GameData.platformType == 8;
      if (!isPlaySound) {
        valneRen.data.GameData.setVolume(0, 100);
        valneRen.data.GameData.playSound(0, 1, "login.mp3", -1);
      }
    }
    buildScene();
    app.ui.CityBattleScreen.loadAccount();
    accountText = app.ui.CityBattleScreen.accountId;
    passwordText = app.ui.CityBattleScreen.accountToken;
    accountTokenText = app.ui.CityBattleScreen.accountExtra;
    autoLogin = app.ui.CityBattleScreen.autoSave;
    // initLoginState runs after the saved account is loaded and before state becomes 1.
    initLoginState();
    state = 1;

    // On these platforms with curPatForm 3, the session and account come from RexuediwangAPI and
    // override the values just loaded from storage.
    if (valneRen.data.GameData.getPlatformName().equals("RXDW")
        || valneRen.data.GameData.getPlatformName().equals("GMFive")) {
      if (BaseExt.getCurPatForm() == 3) {
        accountName = RexuediwangAPI.getSession();
        accountText = RexuediwangAPI.getAccount();
        passwordText = "123321";
        LocaleFlags.requestActivityList();
      }
    }

    int curPatForm = BaseExt.getCurPatForm();
    // Here selectedIndex becomes 0, which skips the bulletin fetch below.
    if (curPatForm != 3 && curPatForm != 3 && BaseIO.getHttpConnStyle() == 0)
      selectedIndex = 0;
    if (selectedIndex == -1) {
      // lastTime2 == -1 means no bulletin was ever requested, so this runs once per process. It
      // also sets lastTime2 to the pre-login mode that requestBulletin and parseAnnouncements
      // check.
      if (lastTime2 == -1) {
        lastTime2 = 0;
        requestBulletin(1);
        bulletinStart = BaseUtil.getCurTime();
        bulletinTime = 0;
      }
    }
    busy = false;
    loginFlag = false;
    UserAgreement.agreed = false;
  }

  public static void requestBulletin(int page) {
    String gn;
    // Before login, the query identifies the game, channel and client. After login it uses the
    // session, so lastTime2 must be set to 0 before the first call.
    if (lastTime2 == 0) {
      String gk = app.ui.CityBattleScreen.getGameKey();
      String ch = valneRen.data.GameData.getChannelCode();
      String ct = valneRen.data.GameData.getClientCode();
      String cv = "" + app.ui.CityBattleScreen.getVersionNum();
      StringBuilder builder = android.support.v13.app.a_2.r("common/bulletin/list.action?gameKey=", gk,
          "&channel=", ch, "&clientType=");
      android.support.v13.app.a_2.y(builder, ct, "&clientVersion=", cv, "&currentPage=");
      gn = builder.append(page).append("&target=").append("1,2,3,4,5,7,8,9,10,11,91").toString();
    } else {
      gn = android.support.v13.app.a_2.p("common/bulletin/list.action?session=")
          .append(app.ui.CityBattleScreen.userName)
          .append("&currentPage=").append(page)
          .append("&target=1,2,3,4,5,7,8,9,10,11,91")
          .toString();
    }
    valneRen.game.GameData.GameUtil.sendGameRequest(57, gn);
    // Stays true until parseAnnouncements handles reply 57.
    awaitingNotice = true;
  }

  public static void showDetail(String title, String content) {
    resetPanelSize();
    detailText = title;
    countryInfo = content;
    // the detail page (paint, page 10) draws its frame, title and text under these names
    noticeX = panelX2;
    noticeY = panelY2;
    noticeWidth = panelWidth;
    noticeHeight = panelHeight;
    noticeTitle = title;
    noticeText = content;
    app.ui.CityBattleScreen.removeEntry(acnoiceDetailKey, true);
    app.ui.CityBattleScreen.addCommand(acnoiceDetailKey);

    // The close button is right-aligned to the panel's top edge, using the width of image 10352.
    int bakX = panelX2 + panelWidth - BaseRes.getResWidth(10352, 0);
    int bakY = panelY2;

    ButtonUi.CacheManager.setButtonSize("acnoice_closebtn", BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
    app.ui.CityBattleScreen.setSlotPosition(acnoiceDetailKey, "acnoice_closebtn", bakX, bakY);

    ButtonUi.CacheManager.addList("acnoicedetaillist");
    int screenW = BaseUtil.getScreenW();
    int panelVLeft = AppCore.TextMetrics.alignX(screenW, panelWidth, 2, 20);
    int screenH = BaseUtil.getScreenH();
    int panelVTop = valneRen.data.LayoutMath.shiftedOffset(screenH, panelHeight, 2, 50, 50);
    int panelVWidth = panelWidth - 40 - 20;
    int panelVHeight = DrawActions.sumFour(panelHeight, -50, -40, -30);
    short[] listRect = new short[] { (short) panelVLeft, (short) panelVTop, (short) panelVWidth, (short) panelVHeight };
    ButtonUi.CacheManager.setRects("acnoicedetaillist", listRect);
    // Text wraps 10 px narrower than the list, so the scroll height matches what is drawn.
    int details_h = DrawHelper.wrapTextHeight(countryInfo, listRect[2] - 10);
    int detailTop = TextUtil.offset(details_h, 10);
    ButtonUi.CacheManager.setListPosition("acnoicedetaillist", listRect[2], detailTop);

  }

  public static void parseAnnouncements(String data) {
    awaitingNotice = false;
    String[] str = ExtAPI.split(data, "`");
    // A negative first field is an error reply whose second field is the message. The toast
    // appears only after login (lastTime2 != 0), and login state is reset unless status 24 is
    // showing.
    if (str[0].startsWith("-") && BaseUtil.intValue(str[0]) < 0) {
      if (lastTime2 != 0) {
        DrawHelper.showToast(str[1]);
        if (PageMain.getStatus() != 24) {
          initLoginState();
        }
      }
      return;
    }

    String[] loginStr = ExtAPI.split(data, "\n");
    // the last line holds the paging info
    int lineCount = loginStr.length - 1;
    String[] arr = ExtAPI.split(loginStr[lineCount], "`");
    if (arr.length > 0 && BaseUtil.isDigital(arr[0])) {
      noticeTotal = BaseUtil.intValue(arr[0]);
    }
    if (arr.length > 1 && BaseUtil.isDigital(arr[1])) {
      totalPages = BaseUtil.intValue(arr[1]);
    }
    if (arr.length > 2 && BaseUtil.isDigital(arr[2])) {
      BaseUtil.intValue(arr[2]);
    }
    if (arr.length > 3 && BaseUtil.isDigital(arr[3])) {
      currentPage3 = BaseUtil.intValue(arr[3]);
    }
    if (noticeTotal < 0) {
      noticeTotal = 0;
    }

    noticeCount = noticeTotal;
    // the HD notice list (LocaleFlags.layoutPanels) and its page buttons count the notices by these names
    listIndex = gIndexG0 = noticeTotal;
    // the HD notice list asks for the server's next page of notices once a list page passes the pages read (LocaleFlags.layoutRolePage)
    LocaleFlags.kIndexK0 = totalPages;
    // the account page's own notice rows (runLoginStep, dialogType 1) ask for the page after this one once it is here
    bulletinPage = currentPage3;
    bulletinPageCount = totalPages;
    listFrozen = false;

    // The notice arrays are sized only on the first page received. Later pages write into the same
    // arrays by slot and rely on noticeTotal staying the same.
    if (roleNames == null || announceTexts == null) {
      roleNames = new String[noticeTotal];
      noticeTypes = new int[noticeTotal];
      extraNames = new String[noticeTotal];
      extraValues = new String[noticeTotal];
      announceTexts = new String[noticeTotal];
      itemDetails = new String[noticeTotal];
      noticeFlags = new byte[noticeTotal];

      for (int i = 0; i < noticeTotal; i++) {
        roleNames[i] = "" + "";
        noticeTypes[i] = 0;
        extraNames[i] = "" + "";
        extraValues[i] = "" + "";
        announceTexts[i] = "" + "数据更新中";
        noticeFlags[i] = (byte) 0;
      }
    }

    for (int i = 0; i < lineCount; i++) {
      String[] s = ExtAPI.split(loginStr[i], "`");
      int mark = ResLayout.scaledDiff(currentPage3, 1, 10, i);
      lastNoticeSlot = mark;
      // Slots outside the allocated arrays are skipped silently, so a page whose slots exceed the
      // first page's total is dropped.
      if (mark < 0 || mark >= roleNames.length) {
        continue;
      }
      // A line needs at least six backtick fields to be read. A shorter line blanks its slot
      // rather than leaving older text in it.
      if (s.length > 5) {
        roleNames[mark] = s[0];
        if (BaseUtil.isDigital(s[1])) {
          noticeTypes[mark] = BaseUtil.intValue(s[1]);
        }
        extraNames[mark] = s[2];
        extraValues[mark] = s[3];
        announceTexts[mark] = s[4];
        if (BaseUtil.isDigital(s[5])) {
          noticeFlags[mark] = (byte) BaseUtil.intValue(s[5]);
        }
      } else {
        roleNames[mark] = "";

        noticeTypes[mark] = 0;
        extraNames[mark] = "";
        extraValues[mark] = "";
        announceTexts[mark] = "";
        noticeFlags[mark] = (byte) 0;
      }
    }
    // array sort: notices of type 999 first
    String[] sortedTitles = new String[noticeTotal];
    int[] sortedTypes = new int[noticeTotal];
    String[] sortedNames = new String[noticeTotal];
    String[] sortedValues = new String[noticeTotal];
    String[] sortedTexts = new String[noticeTotal];
    String[] sortedDetails = new String[noticeTotal];
    byte[] sortedFlags = new byte[noticeTotal];

    int index999Max = 0;
    int[] index999 = new int[noticeTotal];
    // The loop is bounded by both counts because noticeTypes keeps the length of its first
    // allocation, while noticeTotal is re-read on every page.
    for (int i2 = 0; i2 < noticeTotal && i2 < noticeTypes.length; i2++) {
      if (noticeTypes[i2] == 999) {
        index999[index999Max] = i2;
        index999Max++;
      }
    }

    // This is a stable partition. Type-999 notices come first in their received order, then all
    // others in their received order. For types [1,999,2,999] the order becomes slots 1,3,0,2.
    for (int i2 = 0; i2 < index999Max; i2++) {
      int index = index999[i2];
      sortedTitles[i2] = roleNames[index];
      sortedTypes[i2] = noticeTypes[index];
      sortedNames[i2] = extraNames[index];
      sortedValues[i2] = extraValues[index];
      sortedTexts[i2] = announceTexts[index];
      sortedDetails[i2] = itemDetails[index];
      sortedFlags[i2] = noticeFlags[index];
    }

    int nextSlot = index999Max;
    for (int i2 = 0; i2 < noticeTotal && i2 < noticeTypes.length; i2++) {
      if (noticeTypes[i2] != 999) {
        sortedTitles[nextSlot] = roleNames[i2];
        sortedTypes[nextSlot] = noticeTypes[i2];
        sortedNames[nextSlot] = extraNames[i2];
        sortedValues[nextSlot] = extraValues[i2];
        sortedTexts[nextSlot] = announceTexts[i2];
        sortedDetails[nextSlot] = itemDetails[i2];
        sortedFlags[nextSlot] = noticeFlags[i2];

        nextSlot++;
        if (nextSlot >= noticeTotal)
          break;
      }
    }
    roleNames = sortedTitles;
    noticeTypes = sortedTypes;
    extraNames = sortedNames;
    extraValues = sortedValues;
    announceTexts = sortedTexts;
    itemDetails = sortedDetails;
    // the HD notice list's row (dialogType 9) reads the ids and texts under these names
    bulletinIds = roleNames;
    bulletinDetails = itemDetails;
    noticeFlags = sortedFlags;

    // lastTime2 == 0 marks the pre-login fetch. The first type-999 notice opens as a popup. If
    // there is none, the next page is requested until the last page, and then the finish time is
    // recorded.
    if (lastTime2 == 0) {

      currentTitle = null;

      boolean found = false;
      for (int i2 = 0; i2 < sortedTypes.length; i2++) {
        if (noticeTypes[i2] == 999) {
          found = true;
          currentTitle = announceTexts[i2];
          openBulletin(roleNames[i2]);
          break;
        }
      }
      if (!found) {
        if (currentPage3 < totalPages) {
          requestBulletin(currentPage3 + 1);
        } else {
          bulletinStart = 0;
          bulletinTime = BaseUtil.getCurTime();
        }
      }
    } else {

      if (PageMain.getStatus() == 24) {
        MailPage.activeTab = -1;
        MailPage.currentIndex = -1;
        MailPage.cmdFlag = 0;
        MailPage.faqWait = false;

        int pading = DrawHelper.paddingOf(12);
        int h = BasePaint.getFontHeight();
        short[] rect = new short[] { (short) (MailPage.listRect[0] + 20),
            (short) (MailPage.listRect[1] + pading + 5 + h * 3),
            (short) (MailPage.listRect[2] - 60),
            (short) (MailPage.listRect[3] - pading - 5 - h * 3 - 10) };
        String key = "Game_annoice";
        app.ui.CityBattleScreen.removeEntry(key);
        app.ui.CityBattleScreen.addList(key, rect);
        for (int i2 = 0; i2 < roleNames.length; i2++) {
          valneRen.game.GameData.GameUtil.addPanelLine(key, h * 2 + 6 + 5);
        }
        app.ui.CityBattleScreen.setAttrByName(key, 0);
        DrawHelper.needRepaint = false;

        // currentPage3 > 0 keeps an unparsed or zero page from starting a request chain.
        if (currentPage3 > 0 && currentPage3 != totalPages) {
          requestBulletin(currentPage3 + 1);
        }
      } else if (PageMain.getStatus() == 84) {
        if (currentPage3 == 1) {
          LocaleFlags.layoutPanels();
          valneRen.data.GameData.introShown = true;
          DrawHelper.needRepaint = false;
        }
      } else if (BaseExt.getCurPatForm() == 3
          || BaseExt.getCurPatForm() == 3) {
        if (currentPage3 == 1) {
          LocaleFlags.layoutPanels();
        }
      } else if (valneRen.gameHD.CityHudScreen.panelSub == 17) {
        if (currentPage3 < totalPages) {
          if (roleNames != null) {
            requestBulletin(currentPage3 + 1);
            valneRen.gameHD.CityHudScreen.lastRequestTime = BaseUtil.getCurTime();
          }
        } else {
          if (roleNames != null) {
            valneRen.gameHD.CityHudScreen.requestReady = true;
          }
        }
      } else if (valneRen.gameHD.CityHudScreen.panelSub == 12) {
        if (currentPage3 == 1) {
          LocaleFlags.layoutPanels();
        }
      }
    }
  }

  /**
   * The activation panel is 220 wide and centred. On a 480-wide screen its x is (480-220)/2 = 130.
   */
  public static void showActivationPanel() {
    // the panel is login state 8's; its 4101 reply is read as this panel's (LoginFlow.handleActivation:
    // 0 logs in again, another shows the panel again)
    state = 8;
    valneRen.data.GameData.activateState = 1;
    activationBounds = new short[4];
    activationBounds[2] = 220;
    activationBounds[0] = (short)((BaseUtil.getScreenW() - activationBounds[2]) / 2);
    String str = app.ui.CityBattleScreen.localize(1444, "di_您的激活码", null);
    int str_height = DrawHelper.wrapTextHeight(str, activationBounds[2]);
    int topPadding = DrawHelper.paddingOf(9);
    // The height is the two paddings, the prompt text, a 30 px input row and a 20 px margin.
    activationBounds[3] = (short)(DrawHelper.paddingOf(8) + topPadding + str_height + 30 + 20);
    activationBounds[1] = (short)((BaseUtil.getScreenH() - activationBounds[3]) / 2);
        
    activationButtons = new short[3][]; // x, y, w, h array
    
    // Slots 1 and 2 are the bottom-left and bottom-right buttons, inset 5 px, using
    // GameDialogUi.row1Y as width and GameDialogUi.pad as height.
    activationButtons[1] = new short[]{(short)(activationBounds[0] + 5), 
        (short)(activationBounds[1] + activationBounds[3] - GameDialogUi.pad - 2), 
        (short) GameDialogUi.row1Y, 
        (short) GameDialogUi.pad};

    activationButtons[2] = new short[]{(short)(activationBounds[0] + activationBounds[2] - GameDialogUi.row1Y - 5), 
        (short)(activationBounds[1] + activationBounds[3] - GameDialogUi.pad - 2),
        (short) GameDialogUi.row1Y, 
        (short) GameDialogUi.pad
    };

    // Slot 0 is the 30 px input row, 10 px below the prompt text and spanning the panel width less
    // 10.
    activationButtons[0] = new short[]{
    (short)(activationBounds[0] + 5),
    (short)(DrawHelper.paddingOf(9) + activationBounds[1] + str_height + 10),
    (short)(activationBounds[2] - 10), 
    30
    };

    // Each opening starts with an empty code and state 0.
    activationCode = "";
    activationState = 0;
  }

    public static String accountTag = "";

    public static int listOffsetX;

    public static int listOffsetY;

    public static int listRowCount;

    public static boolean listLoaded;

    public static String gameKey;

    public static int serverStatus;

    public static byte loginAttemptCount;

    public static int flowState;

    public static String pendingAccount;

    public static boolean loginFromCache;

    public static String activeAccount;

    public static byte fallbackMode;

    public static int dialogButton;

    public static int[] dialogRect;

    public static int[] buttonRect;

    public static int selectedServer = -1;

    public static int[] confirmButtonRect;

    public static long requestTime = -1L;

    public static int realNameTipY;

    public static short[] buttonRowXs;

    public static int tabIndex;

    public static boolean directEnter;

    public static int zoneCount;

    public static short[] passwordRowXs;

    public static int zoneIndex;

    public static String[] zoneNames;

    public static int[] zoneIds;

    public static boolean awaitingLogin;

    public static short[] passwordRowYs;

    public static int[] serverIds;

    public static String[] serverLabels;

    public static short[] realNameRowXs;

    public static long lastLoginTime2;

    public static short[] realNameRowYs;

    public static short[] listRowXs;

    public static short[] listRowYs;

    public static int scrollX;

    public static int cursorX;

    public static int cursorY;

    public static short[] iconIds = null;

    public static String passwordText3 = "";

    public static boolean agreementChecked = false;

    public static int[] slotValues = new int[18];

    public static boolean[] optionFlags = {true, false};

    public static boolean optionsOpen = false;

    public static short[] tabIconIds = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};

    public static byte[] leftTabIds = {0, 1, 2, 3, 12, 13, 14, 15};

    public static byte[] rightTabIds = {4, 5, 6, 7, 8, 9, 10, 11};

    public static int inputMode = 2;

    public static boolean switchingServer;

    /**
     * Returns -1 while nothing has finished. Otherwise it returns a result code; a paging result
     * of 1 or 2 is mapped from flowStep, giving 2 for step 2 and 3 for steps 0, 1, 3 and 4.
     */
    public static int checkLoginStatus() {
        int j = -1;
        if (DrawHelper.waiting) {
            int i = DrawHelper.pollDialogResult();
            // Once the waiting dialog returns any answer, the wait flag is cleared first, so the
            // load is requested only once.
            if (i >= 0) {
                DrawHelper.waiting = false;
                requestLoad("bakload", 0, 0);
            }
        } else if (fallbackMode == (byte) 1) {
            // This branch matches the default branch below, except that a paging result of 0 is
            // passed through here instead of becoming 9.
            int touchResult = handleServicePageInput();
            if (touchResult == 2 || touchResult == 1) {
                if (flowStep == (byte) 0) {
                    j = 3;
                } else if (flowStep == (byte) 1) {
                    j = 3;
                } else if (flowStep == (byte) 2) {
                    j = 2;
                } else if (flowStep == (byte) 3 || flowStep == (byte) 4) {
                    j = 3;
                }
            } else {
                j = touchResult;
            }
        } else if (fallbackMode == (byte) 2) {
            int i = DrawHelper.pollDialogResult();
            if (i == 0) {
                startLogin2();
            }
        } else if (fallbackMode == (byte) 3) {
            checkUpdateResources();
        } else {
            int touchResult = handleServicePageInput();
            if (touchResult == 2 || touchResult == 1) {
                if (flowStep == (byte) 0) {
                    j = 3;
                } else if (flowStep == (byte) 1) {
                    j = 3;
                } else if (flowStep == (byte) 2) {
                    j = 2;
                } else if (flowStep == (byte) 3 || flowStep == (byte) 4) {
                    j = 3;
                }
            } else {
                // 0 means the paging finished without a choice
                j = touchResult == 0 ? 9 : touchResult;
            }
        }
        return j;
    }

    public static void drawPasswordUpdate() {// 密码页面绘制
        // The panel is re-centred from the image size on every frame. This replaces the 360x240
        // defaults computed when the class loads.
        panelWidth2 = BaseRes.getResWidth(10455, 0);
        panelHeight2 = BaseRes.getResHeight(10455, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
        BaseRes.drawPng(10455, panelX, panelY, 0);
        app.ui.CityBattleScreen.drawMenu(comListPasswordChange, true, false);
        BaseRes.drawPng(10456, passwordLayoutRect[0] + 10, passwordLayoutRect[1] + passwordFieldY, 0);
        String[] passwordRowLabelKeys = {"passwordUpdateInput1", "passwordUpdateInput2", "passwordUpdateInput3", "passwordUpdateInput4", "passwordUpdateSure", "passwordUpdateRetrun"};
        short[] iArr = new short[]{(short) 10457, (short) 10458, (short) 10459, (short) 10460};
        BaseRes.drawPng(10463, app.ui.CityBattleScreen.handleLocalKey(comListPasswordChange, passwordRowLabelKeys[0]) - 10, GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[0]), 0);
        BaseRes.drawPng(10463, app.ui.CityBattleScreen.handleLocalKey(comListPasswordChange, passwordRowLabelKeys[1]) - 10, GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[1]), 0);
        BaseRes.drawPng(10463, app.ui.CityBattleScreen.handleLocalKey(comListPasswordChange, passwordRowLabelKeys[2]) - 10, GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[2]), 0);
        BaseRes.drawPng(10463, app.ui.CityBattleScreen.handleLocalKey(comListPasswordChange, passwordRowLabelKeys[3]) - 10, GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[3]), 0);
        // The close image is swapped while any button is being touched. Both images are placed
        // using the 10352 width, so they should share one size.
        BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266, (panelX + panelWidth2) - BaseRes.getResWidth(10352, 0), panelY, 0);
        for (int i = 0; i < 4; i++) {
            // Each label is centred vertically in a row of height retryCount. Example: retryCount
            // 40 with a 20 px label puts it 10 px below the row top.
            BaseRes.drawPng(iArr[i], passwordLayoutRect[0], GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[i]) + ((retryCount - BaseRes.getResHeight(iArr[i], 0)) / 2), 0);
        }
        blinkTick++;
        // The caret appears only when focus is on one of the four input rows. Indices 4 and 5 in
        // the key list are the confirm and return buttons, which take no caret.
        if (app.ui.CityBattleScreen.getByteAttr(comListPasswordChange) >= 0 && app.ui.CityBattleScreen.getByteAttr(comListPasswordChange) < 4 && blinkTick % 40 < 20) {
            // The reset only runs during a visible phase, so it first fires at 320. Since 320 is a
            // multiple of 40, going from 319 to 0 keeps the 20-frames-on, 20-frames-off blink in
            // step while the counter stays small.
            if (blinkTick > 300) {
                blinkTick = 0;
            }
            String passWord;
            byte element = (byte) app.ui.CityBattleScreen.getByteAttr(comListPasswordChange);
            if (!passwordInputValues[element].equals("")) {
                passWord = "******";
            } else {
                passWord = passwordInputValues[element];
            }

            // On platform 3, each typed character becomes one '*', so the caret offset follows the
            // real length. Elsewhere, any non-empty entry shows a fixed six-star mask whatever its
            // length.
            if (BaseExt.getCurPatForm() == 3) {
                passWord = "";
                for (int j = 0; j < passwordInputValues[element].length(); j++) {
                    passWord = android.support.v13.app.a_2.i(passWord, "*");
                }
            }
            int textWidth;
            // Row 0 is drawn in clear text (see the drawing loop below), so its caret is placed
            // from the raw value's width. The other rows use the masked string's width.
            if (element == 0) {
                int i2 = app.ui.CityBattleScreen.handleLocalKey(comListPasswordChange, passwordRowLabelKeys[app.ui.CityBattleScreen.getByteAttr(comListPasswordChange)]) - 5;
                // The text width is capped at the field image width minus 15, so the caret never
                // runs past the field's right edge, even when the value is wider than the box.
                if (BasePaint.getStringWidth(passwordInputValues[0]) <= BaseRes.getResWidth(10463, 0) - 15) {
                    textWidth = BasePaint.getStringWidth(passwordInputValues[0]);
                } else {
                    textWidth = BaseRes.getResWidth(10463, 0) - 15;
                }
                BasePaint.drawString("|", i2 + textWidth, GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[app.ui.CityBattleScreen.getByteAttr(comListPasswordChange)]) + ((BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2) + 3, 0);
            } else {
                int i2 = app.ui.CityBattleScreen.handleLocalKey(comListPasswordChange, passwordRowLabelKeys[app.ui.CityBattleScreen.getByteAttr(comListPasswordChange)]) - 5;
                if (BasePaint.getStringWidth(passWord) <= BaseRes.getResWidth(10463, 0) - 15) {
                    textWidth = BasePaint.getStringWidth(passWord);
                } else {
                    textWidth = BaseRes.getResWidth(10463, 0) - 15;
                }
                BasePaint.drawString("|", i2 + textWidth, GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[app.ui.CityBattleScreen.getByteAttr(comListPasswordChange)]) + ((BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2) + 3, 0);
            }
        }
        for (int z2 = 0; z2 < 4; z2++) {
            String passWord;
            if (z2 == 0) {
                // Row 0 is never masked on non-3 platforms. Rows 1 to 3 are masked only when they
                // hold text.
                passWord = passwordInputValues[z2];
            } else if (!passwordInputValues[z2].equals("")) {
                passWord = "******";
            } else {
                passWord = passwordInputValues[z2];
            }

            if (BaseExt.getCurPatForm() == 3) {
                passWord = "";
                for (int j = 0; j < passwordInputValues[z2].length(); j++) {
                    passWord = android.support.v13.app.a_2.i(passWord, "*");
                }
            }
            int gx = app.ui.CityBattleScreen.handleLocalKey(comListPasswordChange, passwordRowLabelKeys[z2]) - 5;
            int rowY = GameUtil.findIdByPair(comListPasswordChange, passwordRowLabelKeys[z2]);
            DrawHelper.drawClippedText(passWord, gx, valneRen.gameHD.AutoSettingsStore.Layout.rowY(BaseRes.getResHeight(4434, 0), 2, rowY, 5),
                    BaseRes.getResWidth(10463, 0) - 15, GameDialogUi.colors[0]);
        }
    }

    public static void onLoginTick() {
        // The counter is raised before the empty-field check, so rejected attempts count too. From
        // the second attempt on, the HTTP passports are closed after the login is sent.
        LoginScreen.loginAttemptCount++;
        // Empty account or password is rejected only while active2 is set. When it is not set, the
        // login is sent even with empty fields.
        if (active2 && (accountText.equals("") || passwordText.equals(""))) {
            DrawHelper.showMessage(LoginFlow.httpStatusText[3]);
        } else {
            DrawHelper.showLoading(LoginFlow.httpStatusText[1]);
            app.ui.CityBattleScreen.registerPending((short) 4097, codec.CryptoUtil.encodeRecord(accountText, app.ui.CityBattleScreen.userName));
            if (LoginScreen.loginAttemptCount >= 2) {
                app.ui.CityBattleScreen.closeHttpPassports();
            }
            HuaweiAPI.CheckQuerypurchases();
        }
    }

    public static int stepLoginFlow() {
        if (flowState == 0) {
            if (DrawHelper.pollDialogResult() >= 0) {
                return 0;
            }
            // An empty response code means the reply has not arrived yet, so this state is
            // re-checked on the next call. "-1" shows pendingAccount as the message and then waits
            // for it to be dismissed.
            String response = LoginFlow.responseCode;
            if (!response.equals("")) {
                if (response.equals("-1")) {
                    DrawHelper.showMessage(pendingAccount);
                    DrawHelper.waiting = false;
                    flowState = 1;
                } else {
                    activeAccount = pendingAccount;
                    activeRemember = loginFromCache;
                    dialogState = 0;
                    dialogButton = -1;
                    int screenW = BaseUtil.getScreenW();
                    int screenH = BaseUtil.getScreenH();
                    int resWidth = BaseRes.getResWidth(8505, 0);
                    int resHeight = BaseRes.getResHeight(8505, 0);
                    // The content box is 50 px narrower than the dialog image. Example: a 400 px
                    // image gives a 350 px box starting 45 px below the dialog top.
                    int contentW = resWidth - 50;
                    int dialogX = (screenW - resWidth) / 2;
                    int dialogY = (screenH - resHeight) / 2;
                    int contentX = AppCore.TextMetrics.alignX(resWidth, contentW, 2, dialogX);
                    int contentY = dialogY + 45;
                    dialogRect = new int[]{dialogX, dialogY, resWidth, resHeight};
                    buttonRect = new int[]{contentX, contentY, contentW, 110};
                    int closeW = BaseRes.getResWidth(10266, 0);
                    int closeH = BaseRes.getResHeight(10266, 0);
                    closeButtonRect = new short[]{(short) DrawMath.offsetY(dialogX, resWidth, closeW, 1), (short) (dialogY + 1), (short) closeW, (short) closeH, 10266};
                    int confirmW = DrawHelper.getButtonWidth(28);
                    int confirmH = DrawHelper.getButtonHeight(28);
                    // The confirm button sits 22 px below the 110 px content box. The fifth slot
                    // in this array and in the close rect holds the id passed when the button was
                    // built.
                    confirmButtonRect = new int[]{AppCore.TextMetrics.alignX(contentW, confirmW, 2, contentX), contentY + 110 + 22, confirmW, confirmH, 28};
                    flowState = 2;
                }
            }
        } else if (flowState == 1) {
            if (DrawHelper.pollDialogResult() >= 0) {
                return 0;
            }
        } else if (flowState == 2) {
            int touchResult;
            if (dialogState == 0) {
                // A press (0) only records which button is under the pointer. The release (2) acts
                // on that recorded button, so dialogButton must survive from press to release.
                int l = DrawHelper.pollTouch();
                if (l == 0) {
                    if (BaseInput.isPointerAction(1, closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3])) {
                        DrawHelper.drawPressed(closeButtonRect[0], closeButtonRect[1], closeButtonRect[2], closeButtonRect[3]);
                        dialogButton = 0;
                    } else if (BaseInput.isPointerAction(1, confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[2], confirmButtonRect[3])) {
                        DrawHelper.drawPressed(confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[2], confirmButtonRect[3]);
                        dialogButton = 1;
                    } else {
                        dialogButton = -1;
                    }
                    touchResult = -1;
                } else if (l == 2) {
                    // Releasing on close ends the flow with 0. Releasing on confirm loads online
                    // data and switches the dialog to panel mode. Any other release just clears
                    // the highlight.
                    if (dialogButton == 0) {
                        BaseInput.clearState();
                        touchResult = 0;
                    } else {
                        if (dialogButton == 1) {
                            loadOnlineData(activeRemember);
                            dialogState = 1;
                        }
                        dialogButton = -1;
                        BaseInput.clearState();
                        touchResult = -1;
                    }
                } else {
                    touchResult = -1;
                }
            } else if (dialogState == 1) {
                // In panel mode, only a panel result of 0 or 1 ends the flow; every other value is
                // folded to -1 so the dialog stays open.
                touchResult = getPanelState();
                if (touchResult != 0) {
                    if (touchResult == 1) {
                        touchResult = 1;
                    } else {
                        touchResult = -1;
                    }
                }
            } else {
                touchResult = -1;
            }
            if (touchResult == 0) {
                return 0;
            } else if (touchResult == 1) {
                return 0;
            }
        } else if (flowState == 3) {
            int k = DrawHelper.pollDialogResult();
            if (k == 0) {
                String confirmText = app.ui.CityBattleScreen.localize(3149, "di_\u786e\u5b9a\u6ce8\u9500\u8d26\u53f7", null);
                flowState = 5;
                DrawHelper.showConfirm(confirmText, 0);
            } else if (k == 1) {
                return 2;
            }
        } else if (flowState == 4) {
            if (DrawHelper.pollDialogResult() >= 0) {
                return 2;
            }
            // the loading box stays open until the kind-40 answer (GameData.handleShopReply) ends it
            if (DrawHelper.waiting) {
                return -1;
            }
            // Past that wait it returns 1 only if logoffPending has
            // been set again after state 5 cleared it; otherwise it returns 2.
            if (GameData.logoffPending) {
                return 1;
            }
            return 2;
        } else if (flowState == 5) {
            int k = DrawHelper.pollDialogResult();
            if (k == 0) {
                // Only the confirmed answer (0) sends the request and goes to state 4. Answer 1
                // returns 2, and no answer yet keeps state 5.
                GameUtil.sendRequest(40,
                        android.support.v13.app.a_2.q("/system/user/cancellogoff.action?", "session=")
                                .append(app.ui.CityBattleScreen.userName).toString());
                GameData.logoffPending = false;
                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
                flowState = 4;
            } else if (k == 1) {
                return 2;
            }
        }
        return -1;
    }

    public static void drawRealnameAuth() {
        panelWidth2 = BaseRes.getResWidth(10455, 0);
        panelHeight2 = BaseRes.getResHeight(10455, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
        BaseRes.drawPng(10455, panelX, panelY, 0);
        app.ui.CityBattleScreen.drawMenu(realNameListKey, true, false);
        String str2 = app.ui.CityBattleScreen.localize(3075, "di_\u56fd\u5bb6\u5b9e\u540d\u8ba4\u8bc1\u63d0\u793a", null);
        // The tip width is the panel width minus the left margin on both sides. Example: panel 500
        // wide at x 150 with rows at x 190 gives 500 - 2*40 = 420.
        int resW = panelWidth2 - (2 * (buttonRowXs[0] - panelX));
        int line_h_ = LayoutMath.rowsHeight(2, 2);
        DrawHelper.drawWrappedText(str2, buttonRowXs[0], panelY + realNameTipY, buttonRowXs[0], panelY + realNameTipY, resW, line_h_, 8708054, 19736);
        String[] passwordRowLabelKeys = {"passwordRealnameInput1", "passwordRealnameInput2", "passwordRealnameSure", "passwordRealnameRetrun"};
        short[] iArr = new short[]{(short) 10632, (short) 10633};
        BaseRes.drawPng(10654, app.ui.CityBattleScreen.handleLocalKey(realNameListKey, passwordRowLabelKeys[0]) - 10, GameUtil.findIdByPair(realNameListKey, passwordRowLabelKeys[0]), 0);
        BaseRes.drawPng(10654, app.ui.CityBattleScreen.handleLocalKey(realNameListKey, passwordRowLabelKeys[1]) - 10, GameUtil.findIdByPair(realNameListKey, passwordRowLabelKeys[1]), 0);
        BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266, (panelX + panelWidth2) - BaseRes.getResWidth(10352, 0), panelY, 0);
        for (int i = 0; i < 2; i++) {
            BaseRes.drawPng(iArr[i], buttonRowXs[0], GameUtil.findIdByPair(realNameListKey, passwordRowLabelKeys[i]) + ((retryCount - BaseRes.getResHeight(iArr[i], 0)) / 2), 0);
        }
        blinkTick++;
        byte focus = (byte) app.ui.CityBattleScreen.getByteAttr(realNameListKey);
        if (focus == 0) {
            if (blinkTick % 40 < 20) {
                int textWidth;
                if (blinkTick > 300) {
                    blinkTick = 0;
                }
                int i2 = app.ui.CityBattleScreen.handleLocalKey(realNameListKey, passwordRowLabelKeys[focus]) - 5;
                if (BasePaint.getStringWidth(realNameValues[0]) <= BaseRes.getResWidth(10654, 0) - 15) {
                    textWidth = BasePaint.getStringWidth(realNameValues[0]);
                } else {
                    textWidth = BaseRes.getResWidth(10654, 0) - 15;
                }
                BasePaint.drawString("|", i2 + textWidth, GameUtil.findIdByPair(realNameListKey, passwordRowLabelKeys[focus]) + ((BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2) + 3, 0);
            }
        } else if (focus == 1 && blinkTick % 40 < 20) {
            int textWidth;
            if (blinkTick > 300) {
                blinkTick = 0;
            }
            int i2 = app.ui.CityBattleScreen.handleLocalKey(realNameListKey, passwordRowLabelKeys[focus]) - 5;
            if (BasePaint.getStringWidth(realNameValues[1]) <= BaseRes.getResWidth(10654, 0) - 15) {
                textWidth = BasePaint.getStringWidth(realNameValues[1]);
            } else {
                textWidth = BaseRes.getResWidth(10654, 0) - 15;
            }
            BasePaint.drawString("|", i2 + textWidth, GameUtil.findIdByPair(realNameListKey, passwordRowLabelKeys[focus]) + ((BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2) + 3, 0);
        }
        int resW_ = BaseRes.getResWidth(10654,  0);
        for (int k3 = 0; k3 < 2; k3++) {
            int gx = app.ui.CityBattleScreen.handleLocalKey(realNameListKey, passwordRowLabelKeys[k3]) - 5;
            int rowY = GameUtil.findIdByPair(realNameListKey, passwordRowLabelKeys[k3]);
            int gy = valneRen.gameHD.AutoSettingsStore.Layout.rowY(BaseRes.getResHeight(4434, 0), 2, rowY, 5);
            // An empty field shows a placeholder hint in its own colour instead of the value. A
            // filled field is clipped 15 px short of the field image.
            if (realNameValues[k3].equals("")) {
                BasePaint.setColor(3158064);
                if (k3 == 0) {
                    str2 = app.ui.CityBattleScreen.localize(3077, "di_\u8bf7\u586b\u5199\u771f\u5b9e\u59d3\u540d", null);
                } else {
                    str2 = app.ui.CityBattleScreen.localize(3078, "di_\u8bf7\u586b\u5199\u771f\u5b9e\u6709\u6548\u7684\u8eab\u4efd\u8bc1\u53f7", null);
                }
                LayoutMath.drawStringCentered(str2, resW_, 2, gx, str2, gy, 0);
            } else {
                DrawHelper.drawClippedText(realNameValues[k3], gx, gy, resW_ - 15, GameDialogUi.colors[0]);
            }
        }
    }

    public static void handleLoginResult(int result) {
        String name = "";
        if (result == 0) {
            awaitingLogin = false;
            // directEnter skips server selection and goes straight to setup with flowStep 2.
            if (LoginScreen.directEnter) {
                loginState = 5;
                flowStep = 2;
                LocaleFlags.enterGameSetup();
            } else {
                int state;
                if (itemNames != null) {
                    // Group 0 is used only when its first entry exists. If that entry exists but
                    // its flag is below 2, groups 1 and 2 are not searched and the result falls
                    // back to setup.
                    if (itemNames[0] == null || itemNames[0].length <= 0 || itemNames[0][0] == null) {
                        state = -1;
                        if (itemNames[1] != null) {
                            for (int i2 = 0; i2 < itemNames[1].length; i2++) {
                                // The first entry in group 1 with flag 3 or 4 wins. Group 2 is
                                // searched only if group 1 gave nothing. All item arrays are read
                                // at the same [group][index], so they must stay parallel.
                                if (itemNames[1][i2] != null && (itemFlags[1][i2] == (byte) 3 || itemFlags[1][i2] == (byte) 4)) {
                                    setPageParams(itemDescs[1][i2], itemNames[1][i2], itemAuthors[1][i2], i2, 1, 0, itemCosts[1][i2], itemCosts2[1][i2], hostNames[1][i2], itemPaths[1][i2], serverExtras[1][i2], itemFlags[1][i2], itemTags[1][i2]);
                                    state = 0;
                                    break;
                                }
                            }
                        }
                        if (state == -1 && itemNames[2] != null) {
                            for (int i3 = 0; i3 < itemNames[2].length; i3++) {
                                if (itemNames[2][i3] != null && (itemFlags[2][i3] == (byte) 3 || itemFlags[2][i3] == (byte) 4)) {
                                    setPageParams(itemDescs[2][i3], itemNames[2][i3], itemAuthors[2][i3], i3, 2, 0, itemCosts[2][i3], itemCosts2[2][i3], hostNames[2][i3], itemPaths[2][i3], serverExtras[2][i3], itemFlags[2][i3], itemTags[2][i3]);
                                    state = 0;
                                    break;
                                }
                            }
                        }
                    } else if (itemFlags[0][0] >= (byte) 2) {
                        setPageParams(itemDescs[0][0], itemNames[0][0], itemAuthors[0][0], 0, 0, 2, itemCosts[0][0], itemCosts2[0][0], hostNames[0][0], itemPaths[0][0], serverExtras[0][0], itemFlags[0][0], itemTags[0][0]);
                        currentServer = serverName;
                        state = 0;
                    } else {
                        state = -1;
                    }
                } else {
                    state = -1;
                }
                if (state == -1) {
                    loginState = 5;
                    flowStep = 0;
                    LocaleFlags.enterGameSetup();
                } else {
                    // An empty server label is replaced with a localized default before it is
                    // shown.
                    if (currentServer.equals("")) {
                        currentServer = app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
                    }
                    app.ui.CityBattleScreen.setServerUrl(gameKey);
                    // Status 0 enters the server directly. Statuses 1 and 2 show a message and
                    // return to setup with flowStep 3. Any other status sends login info and
                    // waits.
                    if (serverStatus == 0) {
                        GameUtil.selectedGameKey = gameKey;
                        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1465, "di_\u8054\u7f51\u8f6c\u670d\u89d2\u8272", null));
                        enterGame(accountTag);
                        LoginScreen.switchingServer = true;
                        requestLoad("bakload", 0, 0);
                    } else if (serverStatus == 1) {
                        name = "服务名";
                        DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1635, "re_\u63d0\u793a\u6b63\u7ef4\u62a4", new String[][]{new String[]{name, serverName}}));
                        LocaleFlags.enterGameSetup();
                        flowStep = 3;
                        loginState = 5;
                    } else if (serverStatus == 2) {
                        name = "服务名";
                        DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1636, "re_\u63d0\u793a\u5df2\u4eba\u6ee1", new String[][]{new String[]{name, serverName}}));
                        LocaleFlags.enterGameSetup();
                        flowStep = 3;
                        loginState = 5;
                    } else {
                        loginMode = (byte) 0;
                        sendLoginBaseInfo(app.ui.CityBattleScreen.userId, app.ui.CityBattleScreen.userName, GameData.getClientInfo());
                        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1468, "di_\u8054\u7f51\u89d2\u8272\u4fe1\u606f", null));
                    }
                    // The password is stored only when auto-login is on; otherwise an empty string
                    // is saved in its place. This runs for every server status once a server entry
                    // was chosen.
                    app.ui.CityBattleScreen.saveAccount(accountText, autoLogin ? passwordText : "", accountTokenText, autoLogin);
                }
            }
        } else {
            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1506, "di_\u63d0\u793a\u8d26\u5bc6\u9519\u8bef", null));
        }
    }

	public static String serverAddr;

	public static int roleIndex;

	public static int pendingAction;

	public static int messageCount;

	public static int menuIndex;

	public static int gameState;

	public static int listTop;

	public static long noticeTime;

	public static int listIndex;

	public static short[] tipRect;

	public static String channelId;

	public static int bakCount;

	public static String[] hostList;

	public static String gameChannel;

	public static int lastMode;

	public static byte[] categoryFlags;

	public static int bottomState;

	public static int[] closeIconPos;

	public static int selectedRole = -1;

	public static boolean loading;

	public static boolean inputActive;

	public static int scrollY;

	public static short[] frameRect;

	public static int[][] itemValues;

	public static int[] touchArea;

	public static byte[] flagBuffer;

	public static int selectIndex;

	public static String introText = "";

	public static String channelCode = "";

	public static String defaultPassword = "";

	public static String realName = "";

	public static String idNumber = "";

	public static boolean autoLogin2 = false;

	public static boolean loginSubmitted = false;

	public static byte[] buffer = { 0, 1, 2, 3, 12, 13, 14, 15 };

	public static String loginAccount;

	public static String loginPassword;

	public static String savedLogin;

	public static void setPageParams(String account, String accountList,
			String roleList, int gameLevel, int reserved, int roleIdx,
			int localFlag, int mode, String bottomTag,String fallbackUrl, 
			String[] hostList, int serverStatus, String gameChannel) {
		LoginScreen.accountTag = account;
		LoginScreen.serverAddr = accountList;
		LoginScreen.bottomRoleInfo = roleList;
		LoginScreen.roleIndex = gameLevel;
		LoginScreen.gameMode = mode;
		LoginScreen.pendingAction = roleIdx;
		LoginScreen.messageCount = localFlag;
		// what checkVersionAndLogin compares and shows: the row's lowest client version (field 6, as
		// LoginFlow's server pick takes it) and its newest (field 5, as LoginFlow.enterServer's version)
		LoginScreen.messageCountF = localFlag;
		LoginScreen.gameLevelG6 = rowVersion(account);
		LoginScreen.gameKey = bottomTag;
		LoginScreen.serverStatus = serverStatus;
		LoginScreen.hostList = hostList;
		LoginScreen.channelId = fallbackUrl;
		LoginScreen.gameChannel = gameChannel;
		app.ui.CityBattleScreen.setServerUrl(bottomTag);
		app.ui.CityBattleScreen.fallbackUrl = fallbackUrl;
		GameUtil.gameMode = mode;
		
		 if (LoginScreen.hostList.length >= 3) {
			 valneRen.data.ScriptData.scriptDir = LoginScreen.hostList[2]+"HDScript/";
		 }

		BaseRes.addHttpResChannel(app.ui.CityBattleScreen.fallbackUrl, LoginScreen.hostList[0], 5 << 10);
		
		BaseRes.setResBufSize(GameData.configValues[GameData.configIndex[12]]);

	}

	/** The newest client version (field 5, itemValues) of the server row with key {@code key}. */
	static int rowVersion(String key) {
		for (int group = 0; group < itemDescs.length; group++) {
			for (int i = 0; itemDescs[group] != null && i < itemDescs[group].length; i++) {
				if (itemDescs[group][i] != null && itemDescs[group][i].equals(key)) {
					return itemValues[group][i];
				}
			}
		}
		return 0;
	}

	public static void handleState() {
		switch (LoginScreen.bottomState) {
		case 0:
			drawRealnameAuth();
			break;
		case 1:
			DrawHelper.fillScreen(8321219);
			break;
		case 2:
			DrawHelper.fillScreen(8321219);
			break;
		case 3:
			DrawHelper.fillScreen(8321219);
			break;

		case 4:
			DrawHelper.fillScreen(8321219);
			break;
			
		default:
			return;
		}
	}

	public static void submitLogin(){
		
		loginSubmitted = true;
		String[] parts = null;
		
		parts = ExtAPI.split(savedLogin, "`");
		
		app.ui.CityBattleScreen.userName = parts[0];
		loginAccount = parts[1];
		loginPassword = defaultPassword;
		
		DrawHelper.blocking = false;
		LoginScreen.accountText = loginAccount;
		LoginScreen.passwordText = loginPassword;
		app.ui.CityBattleScreen.saveAccount(accountText, autoLogin?passwordText:"", accountTokenText, autoLogin);
		DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1505, "di_提示通行证登", (String[][]) null));
		DrawHelper.waitTimeout = (app.ui.CityBattleScreen.argNames.length + 1) * 30 * 1000;
		LocaleFlags.requestActivityList();
		
	}

	public static void setPendingSession(String accountName, int code, int index, int mode) {
		LoginScreen.accountName2 = accountName;
		LoginScreen.lastMode = mode;

	}

	public static void drawRegisterScreen() {

	
		panelWidth2 = BaseRes.getResWidth(8505, 0);
		panelHeight2 = BaseRes.getResHeight(8505, 0);
		if (autoLogin2)
			panelHeight2 = BaseRes.getResHeight(10636, 0);
		
		panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
		panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;

		if (autoLogin2)
			BaseRes.drawPng(10636, panelX, panelY, 0);
		else
			BaseRes.drawPng(8505, panelX, panelY, 0);

		int button = getTouchedButton();
		int iconId=10266;
		
		if(button >= 0)
			iconId=10352;
		BaseRes.drawPng(iconId, panelX + panelWidth2 - BaseRes.getResWidth(10352, 0), panelY, 0);
				
	
		String[] regeditClassName = new String[] { "regeditAccountInput",
				"regeditpasswordInput", "regeditpasswordagain",
				"regeditchoosebox", "regeditmoremsg", "regeditrealname",
				"regeditidnum", "regediting", "regeditreturn",
				"regeditGuest", "regeditIntrodution" };
		app.ui.CityBattleScreen.drawMenu(registerListKey, true, false);
		

		BaseRes.drawPng(8550, app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[0]), GameUtil.findIdByPair(registerListKey,
				regeditClassName[0]), 0);
		BaseRes.drawPng(8550, app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[1]), GameUtil.findIdByPair(registerListKey,
				regeditClassName[1]), 0);
		BaseRes.drawPng(8550, app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[2]), GameUtil.findIdByPair(registerListKey,
				regeditClassName[2]), 0);
	
		int tmpBoxWidth = BaseRes.getResWidth(8655, 0);

		int tmpLongBoxWidth = BaseRes.getResWidth(10632, 0);
		//真实信息
		if(autoLogin2){
			BaseRes.drawPng(8550, 10+app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[5]), GameUtil.findIdByPair(registerListKey,
				regeditClassName[5]), 0);
			BaseRes.drawPng(8550, 10+app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[6]), GameUtil.findIdByPair(registerListKey,
				regeditClassName[6]), 0);
			//加提示
			String tmpStr31=app.ui.CityBattleScreen.localize(3076, "di_国家实名认证提示_注册", (String[][]) null);
			
			DrawHelper.drawOutlinedString(tmpStr31,AppCore.TextMetrics.alignX(tmpStr31, panelWidth2, 2, panelX), GameUtil.findIdByPair(registerListKey, regeditClassName[5])-35, 0x84DFD6, 0x4D18, 0);

			
		}
		
		BaseRes.drawPng(8655, LayoutMath.shiftedOffset(panelWidth2 - tmpBoxWidth, boxWidth, 2, panelX, 10), GameUtil.findIdByPair(registerListKey,
				regeditClassName[0]) + 3, 0);
		if (!isSpecialChannel2())
			BaseRes.drawPng(8652, LayoutMath.shiftedOffset(panelWidth2 - tmpBoxWidth, boxWidth, 2, panelX, 10), GameUtil.findIdByPair(registerListKey,
					regeditClassName[1]) + 3, 0);
		else
			BaseRes.drawPng(8652, LayoutMath.shiftedOffset(panelWidth2 - tmpBoxWidth, boxWidth, 2, panelX, -40), GameUtil.findIdByPair(registerListKey,
					regeditClassName[1]) + 3, 0);
		BaseRes.drawPng(8657, LayoutMath.shiftedOffset(panelWidth2 - tmpBoxWidth, boxWidth, 2, panelX, 10), GameUtil.findIdByPair(registerListKey,
				regeditClassName[2]) + 3, 0);
	
		
		if(autoLogin2){
			BaseRes.drawPng(10632, LayoutMath.shiftedOffset(panelWidth2 - tmpLongBoxWidth, boxWidth, 2, panelX, 10), GameUtil.findIdByPair(registerListKey,
				regeditClassName[5]) + 3, 0);
			BaseRes.drawPng(10633, LayoutMath.shiftedOffset(panelWidth2 - tmpLongBoxWidth, boxWidth, 2, panelX, 10), GameUtil.findIdByPair(registerListKey,
				regeditClassName[6]) + 3, 0);
		}
		CacheManager.drawTextBox("regeditStrTip",
				TextMetrics.appendLocalized(new StringBuilder(), channelCode, 2614, "di_避免玩家不必要的损失", (String[][]) null),
				panelX+20,
				panelY + pageIndex+5,
				(panelWidth2-40 )-BaseRes.getResWidth(10352, 0),
				BasePaint.getStringWidth(channelCode+ app.ui.CityBattleScreen.localize(2614, "di_避免玩家不必要的损失", (String[][]) null)) > panelWidth2 - 40 - 8,
				0xDEB887);
			BasePaint.setColor(GameDialogUi.colors[0]);
			
			int tmpState1, tmpState2;
			long curTime = lastTime == 0 ? PageMain.getCurTime() : lastTime;
			boolean pauseFlag = PageMain.getCurTime() - curTime >= 2;
			int itemId = CacheManager.indexOf(infoPanelKey);
			if(itemId < 0)
				tmpState1 = -1;
			else {
				tmpState2 = (CacheManager.states[itemId][7]) - (CacheManager.states[itemId][3]);
				if(pauseFlag){
					if(tmpState2 > 0){
						if((CacheManager.states[itemId][5]) - (CacheManager.states[itemId][3]) == tmpState2){
							(CacheManager.states[itemId][5]) = 0;
						}
						else{
							(CacheManager.states[itemId][5])++;
							if((CacheManager.states[itemId][5]) - (CacheManager.states[itemId][3]) > tmpState2){
								(CacheManager.states[itemId][5]) = 0;
							}
					  }
						tmpState1 = 3;
					} else {
						tmpState1 = 2;
					}
				}
				else
					tmpState1 = 0;
				}
		
		if(tmpState1==3)lastTime = PageMain.getCurTime();
		short reg_color = CacheManager.getInfo(infoPanelKey)[5];
		BasePaint.drawStringRect(introText, AppCore.TextMetrics.alignX(panelWidth2, bakCount, 2, panelX), GameUtil.findIdByPair(registerListKey,
				regeditClassName[10]) +frameCount+ pageIndex - reg_color, AppCore.TextMetrics.alignX(panelWidth2, bakCount, 2, panelX),GameUtil.findIdByPair(registerListKey,
				regeditClassName[10])+frameCount+pageIndex,
				bakCount,GameDialogUi.fontHeight*4);	
		
		String tmpAcount = defaultPassword;
		String tmpAcount2 = confirmPassword;

		if (tmpAcount.length() > 0) {
			tmpAcount = "******";
		}
		if (tmpAcount2.length() > 0) {
			tmpAcount2 = "******";
		}

		if (BaseExt.getCurPatForm() == 3) {
			tmpAcount = "";
			for (int i = 0; i < defaultPassword.length(); i++) {
				tmpAcount += "*";
			}
			tmpAcount2 = "";
			for (int i = 0; i < confirmPassword.length(); i++) {
				tmpAcount2 += "*";
			}
		}
		// 闪烁光标
		blinkTick++;

		if (app.ui.CityBattleScreen.getByteAttr(registerListKey) == 0 || app.ui.CityBattleScreen.getByteAttr(registerListKey) == 1
				|| app.ui.CityBattleScreen.getByteAttr(registerListKey) == 2 || app.ui.CityBattleScreen.getByteAttr(registerListKey) == 6
				|| app.ui.CityBattleScreen.getByteAttr(registerListKey) == 7 || app.ui.CityBattleScreen.getByteAttr(registerListKey) == 3) {

			if (blinkTick % 40 < 20) {
				if (blinkTick > 300)
					blinkTick = 0;
				for (int i = 0; i < 10; i++) {
					if (i == app.ui.CityBattleScreen.getByteAttr(registerListKey)) {
						int stringWidth;
						if (i == 1) {
							stringWidth = BasePaint.getStringWidth(tmpAcount);
						} else if (i == 2) {
							stringWidth = BasePaint.getStringWidth(tmpAcount2);
						} else if (i == 0) {
							stringWidth = BasePaint.getStringWidth(account);
						} else {
							if(autoLogin2&&i == 6)stringWidth = BasePaint.getStringWidth(realName);
							else
							if(autoLogin2&&i == 7)stringWidth = BasePaint.getStringWidth(idNumber);
							else
							stringWidth = 0;

						}
						int h = (i > 5) ? 10 : 0;
						int x = app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[(i > 5) ? i - 1 : i ]) + h + 5
								+ ((stringWidth > BaseRes.getResWidth(8550, 0) - 15) ? BaseRes.getResWidth(8550, 0) - 15
										: stringWidth);
						int y = GameUtil.findIdByPair(registerListKey, regeditClassName[(i > 5) ? i - 1 : i]);
						BasePaint.drawString("|",
								x,
								y + (BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2 + 5, 0);
					}
				}

			}
		}
		
		DrawHelper.drawClippedString(account,
				app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[0]) + 5,
				AppCore.TextMetrics.alignX(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[0])),BaseRes.getResWidth(8550, 0) - 15,
				GameDialogUi.colors[0]);
		BasePaint.setColor(GameDialogUi.colors[0]);
		BasePaint.drawString(tmpAcount,
				app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[1]) + 5,
				AppCore.TextMetrics.alignX(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[1])), 0);
		BasePaint.setColor(GameDialogUi.colors[0]);
		BasePaint.drawString(tmpAcount2,
				app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[2]) + 5,
				AppCore.TextMetrics.alignX(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[2])), 0);
		if(autoLogin2){
			if(realName.equals(""))
			{
				BasePaint.setColor(0x303030);
				String stringA1=app.ui.CityBattleScreen.localize(3077, "di_请填写真实姓名", (String[][]) null);
				BasePaint.drawString(stringA1,
				app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[5]) + 15+ (boxWidth-BasePaint.getStringWidth(stringA1))/2,
				AppCore.TextMetrics.alignX(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[5])), 0);

			}else{
			DrawHelper.drawClippedString(realName,
				app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[5]) + 15,
				AppCore.TextMetrics.alignX(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[5])),BaseRes.getResWidth(8550, 0) - 15,
				GameDialogUi.colors[0]);
				}
			if(idNumber.equals(""))
			{
				BasePaint.setColor(0x303030);
				String stringB1=app.ui.CityBattleScreen.localize(3078, "di_请填写真实有效的身份证号", (String[][]) null);
				BasePaint.drawString(stringB1,
				app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[6]) + 15+ (boxWidth-BasePaint.getStringWidth(stringB1))/2,
				AppCore.TextMetrics.alignX(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[6])), 0);

			}else{
			DrawHelper.drawClippedString(idNumber,
				app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[6]) + 15,
				AppCore.TextMetrics.alignX(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[6])),BaseRes.getResWidth(8550, 0) - 15,
				GameDialogUi.colors[0]);
				}
		}
		

		BaseRes.drawPng(8551, app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[3]), GameUtil.findIdByPair(registerListKey,
				regeditClassName[3]), 0);
	
		String stringA1=app.ui.CityBattleScreen.localize(1376, "di_同意", (String[][]) null);
		String stringA2=app.ui.CityBattleScreen.localize(1374, "di_用户协议", (String[][]) null);
		String stringA3=app.ui.CityBattleScreen.localize(3055, "di_及", (String[][]) null);
		String stringA4=app.ui.CityBattleScreen.localize(3051, "di_隐私政策", (String[][]) null);
		int stringA1_width = BasePaint.getStringWidth(stringA1);
		int stringA2_width = BasePaint.getStringWidth(stringA2);
		int stringA3_width = BasePaint.getStringWidth(stringA3);
		int stringA4_width = BasePaint.getStringWidth(stringA4);
		int no_select_icon_width=BaseRes.getResWidth(4466, 0);
		int no_select_icon_height=BaseRes.getResHeight(4466, 0);
			BasePaint.setColor(0xFF7F50);
			//画用户协议
			BasePaint.drawString( stringA1,
				app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[3]) + no_select_icon_width+10,
				GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2, 0);
			BasePaint.setColor(GameDialogUi.colors[0]);
			BasePaint.drawString( stringA2,
				app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width,
				GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2, 0);
			BasePaint.setColor(GameDialogUi.colors[0]);
			BasePaint.drawLine(app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width,
				 GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2+GameDialogUi.fontHeight,
				 app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width+stringA2_width,							
				 GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2+GameDialogUi.fontHeight);
			//隐私协议
			BasePaint.setColor(0xFF7F50);
			BasePaint.drawString( stringA3,
				app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width+stringA2_width,
				GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2, 0);
				BasePaint.setColor(GameDialogUi.colors[0]);
			BasePaint.drawString( stringA4,
				app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width+stringA2_width+stringA3_width,
				GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2, 0);
			BasePaint.setColor(GameDialogUi.colors[0]);
			BasePaint.drawLine(app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width+stringA2_width+stringA3_width,
				 GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2+GameDialogUi.fontHeight,
				 app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width+stringA2_width+stringA3_width+stringA4_width,							
				 GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2+GameDialogUi.fontHeight);
			
			
	
		BaseRes.drawPng(12547, app.ui.CityBattleScreen.handleLocalKey(registerListKey, "regiditCadpa"), GameUtil.findIdByPair(registerListKey,
					"regiditCadpa"), 0);
		
		if (agreeChecked)
			BaseRes.drawPng(8552, app.ui.CityBattleScreen.handleLocalKey(registerListKey, regeditClassName[3]), GameUtil.findIdByPair(registerListKey,
					regeditClassName[3]), 0);
	}

	public static void onRegisterResult(String result) {
		if (result.equals("-1"))
			DrawHelper.showTip(app.ui.CityBattleScreen.localize(1526, "di_提示获取失败", (String[][]) null));
		else {
			DrawHelper.blocking = false;
			dialogType = 4;
			loadDialogSize();
			GameDialogUi.showIlluPanel(result, 0);
		}

	}

	public static void setMode(byte mode) {
		flowStep = mode;
	}

	public static void drawDialogState() {
		switch (flowState) {
		case 0:
			DrawHelper.fillScreen(8321219);
			break;
		case 1:
			DrawHelper.fillScreen(8321219);
			break;
		case 2:
			switch (dialogState) {
			case 0:
				BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());	
				BaseRes.drawPng(8505, dialogRect[0], dialogRect[1], 0);	
				DrawHelper.drawFrame(5, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]);
				BasePaint.setColor(0xFFFFFF);	
				BasePaint.drawStringRect(activeAccount, buttonRect[0]+10, buttonRect[1]+10, buttonRect[0]+10, buttonRect[1]+10, buttonRect[2]-20, buttonRect[3]-20);	
				BaseRes.drawPng(dialogButton==0?10352:10266, closeIconPos[0], closeIconPos[1], 0);
				DrawHelper.drawButton(confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[4], confirmButtonRect[2], 12269, dialogButton==1);
				break;
			case 1:
				LocaleFlags.handleMenuAction();
				break;
			}
			break;
		case 3:
			DrawHelper.fillScreen(8321219);
			break;
		case 4:
			DrawHelper.fillScreen(8321219);
			break;
		case 5:
			DrawHelper.fillScreen(8321219);
			break;

		}
	}

	public static void sendCountryInfoRequest(long id, String name, int channel) {
		
		BaseIO.openDos("reqCountryInfo");
		BaseIO.writeByte("reqCountryInfo", (byte) 0);
		BaseIO.writeLong("reqCountryInfo", id);
		// a country asked for by its name (the city panel's, whose id is -1): the name follows the id
		if (name != null) {
			BaseIO.writeUTF("reqCountryInfo", name);
		}
		NetSender.send("reqCountryInfo", (byte)channel,
					"reqCountryInfo", "reqCountryInfo", (short)4106);

	}

	public static void fillByteBuffer(int val) {
		for (int i = 3; i < categoryFlags.length; i++) {
			categoryFlags[i] = (byte) val;
		}
	}

	public static String buildQueryParams(String session, String username, String domain,
			String password, String channel, String source,
			String extraParams, String key, int pageSize,
			int page, int pageTarget, String target) {
		String finalStr = "common/area/list.action?";
		String encoded = BaseUtil.urlEncode(username);

		if ((session != null) && !session.equals("")) {
			finalStr = a_2.l(finalStr, "session=",session, "&");
		}
		if (!encoded.equals("")) {
			finalStr = a_2.k(finalStr, "username=",encoded);
		}
		if ((domain != null) && !domain.equals(""))
			finalStr = a_2.k(finalStr,"@",domain);

		if (!encoded.equals(""))
			finalStr = a_2.k(finalStr,"&password=",BaseUtil.urlEncode(password));
		finalStr = a_2.k(finalStr,"&channelId=",channel);
		finalStr = a_2.q(finalStr,"&imei=").append(BaseExt.getIMEI()).append(
				"&macId=").append(BaseExt.getMacId()).toString();
		finalStr = a_2.k(finalStr,"&source=",source);

		if (extraParams != null) {
			finalStr = a_2.i(finalStr,(!extraParams.startsWith("&")?a_2.i("&", extraParams):extraParams));
		}

		finalStr = a_2.k(finalStr, "&gameKey=", key);
		finalStr = LayoutMath.joinKey(finalStr,"&pageSize=", pageSize);
		finalStr = LayoutMath.joinKey(finalStr,"&currentPage=", page);
		if (pageTarget != -1) {
			finalStr = LayoutMath.joinKey(finalStr,"&pageTarget=",pageTarget);
		}
		finalStr = a_2.k(finalStr,"&target=", target);
		return finalStr;
	}

    public static int selectedRoleIndex;

    public static int infoScroll;

    public static byte countryPanelMode;

    public static byte savedState;

    public static int[] countryValues;

    public static int roleListSize;

    public static boolean popupVisible;

    public static short[] countryInfoRect;

    public static int colWidth;

    public static int panelStep;

    public static short[] optionIconIds;

    public static int selectedCountry;

    public static boolean noCountryData;

    public static int lastRowCount;

    public static int countryHintIndex;

    public static long startTime;

    public static String[] countryKings;

    public static long lastRequestTime = -1L;

    public static boolean dataReady;

    public static String[] countryIds;

    public static boolean requestSent;

    public static int loginRetries;

    public static String[] countryFlagNames;

    public static String[] countryNotices;

    public static boolean firstShow = true;

    public static String[] countryScales;

    public static short[] serverResIds;

    public static int inputIndex;

    public static String[] serverNames;

    public static int[] countryEfficiency;

    public static int[] countryRanks;

    public static short[] countryTechLevels;

    public static short[] countryCityCounts;

    public static byte menuMode;

    public static int[] countryMemberCounts;

    public static boolean needRefresh = true;

    public static long[] countryMerits;

    public static short[] titleRect;

    public static int focusIndex;

    public static long serverTime;

    public static String versionText;

    public static int screenMode;

    public static int loadStep;

    public static int roleListSelection;

    public static String infoPanelBeginKey = "infopanelbegin";

    public static String infoTitle = "";

    public static String infoText = "";

    public static String infoLink = "";

    public static String infoExtra = "";

    public static String infoFooter = "";

    public static boolean showNotice = true;

    public static short[] loadingResIds = new short[]{7143, 7144, 7145, 7146, 7147,
            7148, 7149, 7150};

    public static short[] extraResIds = null;

    public static byte confirmMode = (byte) 2;

    public static String inputAccount = "";

    public static String inputPassword = "";

    public static boolean[] optionToggles = new boolean[]{true, false};

    public static String statusMessage = "";

    public static byte[] settingItemIds = new byte[]{0, 1, 2, 3, 12, 13, 14, 15};

    public static byte loginTab = 0;

    public static String errorMessage = "";

    public static int buttonCount = 2;

    public static String countryLabelKey = "lablecountrychoose";

    public static String countryListKey = "comlistcountrychoose";

    /**
     * Runs one step of the login sequence per call and returns -1 while it must be called again; 0
     * or 1 end the sequence. panelStep only moves forward from 0 to 1 or 2, or from 1 to 2, so a
     * new sequence needs it set back to 0 elsewhere.
     */
    public static int getPanelState() {
        if (panelStep == 0) {
            if (DrawHelper.checkBusy() >= 0) {
                return 0;
            }
            String status = LoginFlow.loginResult;
            String urlStatus = LoginFlow.updateResult;
            // The update result is checked before the login result. Any value other than "" and
            // "-1", with connection state 1, loads the user config and moves to step 1 even when a
            // login result has already arrived.
            if (!urlStatus.equals("") && !urlStatus.equals("-1") && LocaleFlags.getConnectionState() == 1) {
                GameData.loadUserConfig(loginFlag);
                panelStep = 1;
            } else if (!status.equals("")) {
                if (status.equals("-1")) {
                    return 1;
                }
                if (GameUtil.offlineMode) {
                    return 1;
                }
                // resetState2 runs before every move into step 2, so runRegisterStep always starts
                // from the reset state.
                resetState2();
                panelStep = 2;
            }
            return -1;
        }
        if (panelStep == 1) {
            int userConfigState = GameData.getUserConfigState();
            // In config state 0, any login result other than "0" or "1" ends with 0, including one
            // that is still empty, so this branch does not wait for the login answer. In offline
            // mode it ends with 1 only when the update result is "0".
            if (userConfigState == 0) {
                String urlStatus = LoginFlow.updateResult;
                if (urlStatus.equals("1")) {
                    return 0;
                }
                String status = LoginFlow.loginResult;
                if (status.equals("-1")) {
                    return 0;
                }
                if (!status.equals("0") && !status.equals("1")) {
                    return 0;
                }
                if (GameUtil.offlineMode) {
                    if (urlStatus.equals("0")) {
                        return 1;
                    }
                    return 0;
                }
                resetState2();
                panelStep = 2;
            } else if (userConfigState == 1) {
                String status = LoginFlow.loginResult;
                if (status.equals("-1")) {
                    return 1;
                }
                if (status.equals("0") || status.equals("1")) {
                    if (GameUtil.offlineMode) {
                        return 1;
                    }
                    resetState2();
                    panelStep = 2;
                }
            }
            return -1;
        }
        if (panelStep == 2) {
            int registerState = updateRealNameRegister();
            // The login result decides the outcome: "-1" and "0" end with 1, while "1" and any
            // other value end with 0.
            if (registerState == 0) {
                String status = LoginFlow.loginResult;
                if (status.equals("-1")) {
                    return 1;
                }
                if (status.equals("1")) {
                    return 0;
                }
                if (status.equals("0")) {
                    return 1;
                }
                return 0;
            }
            if (registerState == 1) {
                // Ends with 0 only when the update result is "1" and GameUtil.loginUrl is null or
                // empty, otherwise with 1. Any other register state keeps returning -1.
                String urlStatus = LoginFlow.updateResult;
                if (urlStatus.equals("1")) {
                    String loginUrl = GameUtil.loginUrl;
                    if (loginUrl == null || loginUrl.equals("")) {
                        return 0;
                    }
                    return 1;
                }
                return 1;
            }
        }
        return -1;
    }

    /**
     * Draws the panel only when countryPanelMode is 1. The overlay handling at the end runs in
     * every mode.
     */
    public static void drawCountryPanel() {
        if (countryPanelMode == 1) {
            // When countryIds is present, selectedCountry must be a valid index into it. A null or
            // empty id replaces the info area with one hint line.
            if (countryIds == null || countryIds[selectedCountry] == null
                    || countryIds[selectedCountry].equals(""))
                noCountryData = true;
            else
                noCountryData = false;

            int tabH = BaseRes.getResHeight(DrawHelper.getFontHeight(37), 0);
            BaseRes.drawPng(10406, panelX, panelY, 0);
            BaseRes.drawPng(8512, DrawMath.alignRes(8512, 0, panelWidth, 2, panelX), panelY + 5, 0);
            // Both close-button images are placed using the width of 10352, so they need the same
            // width.
            BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266,
                    panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
            int index = app.ui.CityBattleScreen.indexOfName(countryLabelKey);
            if (index >= 0) {

                app.ui.CityBattleScreen.layoutHorizontalTabs(countryLabelKey);
                int dataCount = GameUtil.getItemCount(countryLabelKey);
                // the strip's tabs, one a country, as updateTabs counts them (getItemCount counts list rows or commands: 0)
                dataCount = app.ui.CityBattleScreen.getTabItemCount(countryLabelKey);
                short funcData[][] = app.ui.CityBattleScreen.slotGrid[index];
                byte selected = app.ui.CityBattleScreen.slotSelections[index];
                short moveLen = app.ui.CityBattleScreen.tabScrollX[index];
                short x = app.ui.CityBattleScreen.slotCoords[index][0];
                short y = app.ui.CityBattleScreen.slotCoords[index][1];
                short w = app.ui.CityBattleScreen.slotCoords[index][2];
                short h = app.ui.CityBattleScreen.slotCoords[index][3];
                int picW = BaseRes.getResWidth(
                        app.ui.CityBattleScreen.arrowStyles[app.ui.CityBattleScreen.bufferBytes[index]][1], 0);
                int picH = BaseRes.getResHeight(
                        app.ui.CityBattleScreen.arrowStyles[app.ui.CityBattleScreen.bufferBytes[index]][1], 0);
                // font style 37 uses the 8527 arrow icon
                if (app.ui.CityBattleScreen.byteBufW[index] == 37) {
                    picW = BaseRes.getResWidth(8527, 0);
                    picH = BaseRes.getResHeight(8527, 0);
                }
                boolean isInMapPic = app.ui.CityBattleScreen.isScrollable(index);
                short compW = app.ui.CityBattleScreen.bonusSlots[index];
                int clipW = app.ui.CityBattleScreen.bonusSlots[index];
                // Each arrow shown takes its icon width plus 2 pixels from the clip. A 300-wide
                // component with 20-wide arrows on both sides leaves 256.
                if (app.ui.CityBattleScreen.hasLeftArrow(index)) {
                    clipW -= picW + 2;
                }
                if (app.ui.CityBattleScreen.hasRightArrow(index)) {
                    clipW -= picW + 2;
                }

                int stringHeight = DrawHelper.getFontHeight(app.ui.CityBattleScreen.byteBufW[index]);
                int clipY = y - 4;
                int clipH = picH + 6;
                int clipX = app.ui.CityBattleScreen.byteBufW[index] == 37 && isInMapPic && app.ui.CityBattleScreen.hasLeftArrow(index)
                        ? x + picW + 2 : (int) x;
                // When the font is taller than the icon, the clip height follows font 37 and picH
                // takes the font height, so text alignment uses the taller of the two.
                if (stringHeight > picH) {
                    clipH = DrawHelper.getFontHeight(37) + 4;
                    picH = stringHeight;
                }

                // The previous clip is restored after the strip is drawn, so the list and info
                // area drawn afterwards are not cut off.
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(clipX, clipY, clipW, clipH);
                int sumWidth = 0;
                for (int j = 0; j < dataCount; j++) {
                    int currentWidth = app.ui.CityBattleScreen.getTabItemWidth(index, j);
                    // Every item is shifted left by the scroll amount moveLen.
                    int funcX = app.ui.CityBattleScreen.offsets[index][j] - moveLen + sumWidth;
                    // only items inside the visible area are drawn
                    if (funcX + currentWidth >= x && funcX < x + clipW) {
                        int color;
                        if (j == selected)
                            color = 2;
                        else
                            color = 0;
                        if (funcData[j] != null) {
                            DrawHelper
                                    .drawIconButton(
                                            funcX,
                                            valneRen.data.LayoutMath.shiftedOffset(picH, stringHeight, 2, y, color),
                                            app.ui.CityBattleScreen.byteBufW[index],
                                            currentWidth,
                                            funcData[j][0], false);
                        } else {
                            DrawHelper
                                    .drawTextButton(
                                            funcX,
                                            valneRen.data.LayoutMath.shiftedOffset(picH, stringHeight, 2, y, color),
                                            app.ui.CityBattleScreen.byteBufW[index],
                                            currentWidth,
                                            app.ui.CityBattleScreen.hints[index][j], false);
                        }
                        // The selected item gets a second icon, funcData[j][1], drawn over its
                        // normal button.
                        if (j == selected)
                            DrawHelper
                                    .drawIconButton(
                                            funcX,
                                            valneRen.data.LayoutMath.shiftedOffset(picH, stringHeight, 2, y, color),
                                            app.ui.CityBattleScreen.byteBufW[index],
                                            currentWidth,
                                            funcData[j][1], true);
                        if (app.ui.CityBattleScreen.byteBufW[index] != 37)
                            sumWidth += 4;
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                short styleRes = app.ui.CityBattleScreen.arrowStyles[app.ui.CityBattleScreen.bufferBytes[index]][1];
                if (app.ui.CityBattleScreen.byteBufW[index] == 37) {
                    if (app.ui.CityBattleScreen.hasLeftArrow(index))
                        TextMetrics.drawCentered(8527,
                                0,
                                DrawHelper.getFontHeight(app.ui.CityBattleScreen.byteBufW[index]),
                                2, y,
                                8527,
                                x + 2,
                                0);
                    if (app.ui.CityBattleScreen.hasRightArrow(index)) {
                        int arrowX = DrawMath.offsetY(x, app.ui.CityBattleScreen.bonusSlots[index], picW, 2);
                        TextMetrics
                                .drawCentered(
                                        8527,
                                        0,
                                        DrawHelper
                                                .getFontHeight(app.ui.CityBattleScreen.byteBufW[index]),
                                        2, y,
                                        8527,
                                        arrowX,
                                        2);
                    }
                }
            }
            app.ui.CityBattleScreen.drawMenu(countryListKey, true, false);
            BaseRes.drawPng(8506, countryInfoRect[0], countryInfoRect[1] + tabH, 0);
            String[] hints = {app.ui.CityBattleScreen.localize(1594, "di_\u56fd\u5bb6\u6570\u636e", null),
                    app.ui.CityBattleScreen.localize(1595, "di_\u5207\u6362\u8bf7\u6c42", null)};
            if (noCountryData) {
                // countryHintIndex must be 0 or 1.
                String hint = hints[countryHintIndex];
                int hintX = countryInfoRect[0] + 10;
                int hintY = countryInfoRect[1] + tabH + 5 + GameDialogUi.textOffset;
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(hint, hintX, hintY, 0);
            } else {
                short flagRes = DrawHelper.getFlagRes(CityMap.findCountryId(countryFlagNames[selectedCountry]), 0);
                int addW = BaseRes.getResWidth(flagRes, 0);
                int flagX = countryInfoRect[0] + 40;
                TextUtil.drawRes(countryInfoRect[1], tabH, 50, flagRes, flagX, 0);
                int infoX = DrawActions.sumFour(countryInfoRect[0], 30, addW, 50);
                int tempRightW = (countryInfoRect[0] + countryInfoRect[2] - infoX) / 2;
                TextUtil.drawRes(countryInfoRect[1], tabH, 12, 8507, infoX, 0);
                int nameY = DrawActions.sumFour(countryInfoRect[1], tabH, 16, 30);
                int nameX = infoX + 60;
                DrawHelper.drawLabelBox(33, nameX, nameY - 29 - 8, 70, -1);
                // Names and info values are indexed by the selected item of the label component,
                // not by selectedCountry.
                String clientKey = countryNames[app.ui.CityBattleScreen.getDataIndex(countryLabelKey)];
                BasePaint.setColor(16753920);
                BasePaint.drawString(clientKey, nameX + 10, nameY - 34, 0);
                app.ui.CityBattleScreen.localize(330, "di_\u56fd\u738b", null);
                app.ui.CityBattleScreen.localize(190, "di_\u89c4\u6a21", null);
                app.ui.CityBattleScreen.localize(331, "di_\u6548\u7387", null);
                app.ui.CityBattleScreen.localize(332, "di_\u6392\u540d", null);
                app.ui.CityBattleScreen.localize(1892, "di_\u6807\u9898\u79d1\u6280", null);
                app.ui.CityBattleScreen.localize(148, "di_\u57ce\u6c60", null);
                app.ui.CityBattleScreen.localize(1895, "di_\u6807\u9898\u6210\u5458", null);
                app.ui.CityBattleScreen.localize(1896, "di_\u6807\u9898\u6218\u529f", null);
                app.ui.CityBattleScreen.localize(1899, "di_\u6807\u9898\u516c\u544a", null);
                int tempInt = app.ui.CityBattleScreen.getDataIndex(countryLabelKey);
                // each value's name, drawn left of its box (the look-ups above drop theirs)
                String[] infoNames = {app.ui.CityBattleScreen.localize(330, "di_\u56fd\u738b", null),
                        app.ui.CityBattleScreen.localize(190, "di_\u89c4\u6a21", null), app.ui.CityBattleScreen.localize(331, "di_\u6548\u7387", null),
                        app.ui.CityBattleScreen.localize(332, "di_\u6392\u540d", null), app.ui.CityBattleScreen.localize(1892, "di_\u6807\u9898\u79d1\u6280", null),
                        app.ui.CityBattleScreen.localize(148, "di_\u57ce\u6c60", null), app.ui.CityBattleScreen.localize(1895, "di_\u6807\u9898\u6210\u5458", null),
                        app.ui.CityBattleScreen.localize(1896, "di_\u6807\u9898\u6218\u529f", null), app.ui.CityBattleScreen.localize(1899, "di_\u6807\u9898\u516c\u544a", null)};

                // The order fixes where each value is drawn: entries 0 to 3 fill the first column,
                // 4 to 7 the second, and 8 the notice line.
                String info_Country_Array[] = {countryKings[tempInt], countryScales[tempInt],
                        android.support.v13.app.a_2.m(new StringBuilder(), LoginScreen.countryEfficiency[tempInt], ""),
                        android.support.v13.app.a_2.m(new StringBuilder(), countryRanks[tempInt], ""),
                        android.support.v13.app.a_2.m(new StringBuilder(), countryTechLevels[tempInt], ""),
                        android.support.v13.app.a_2.m(new StringBuilder(), countryCityCounts[tempInt], ""),
                        android.support.v13.app.a_2.m(new StringBuilder(), countryMemberCounts[tempInt], ""),
                        android.support.v13.app.a_2.n(new StringBuilder(), countryMerits[tempInt], ""),
                        android.support.v13.app.a_2.o(new StringBuilder(), countryNotices[tempInt], "")};
                int _infoY = nameY + 3;
                // infoX moves right by 135 at entry 4 and back by 135 at entry 8, so the notice
                // line aligns with the first column. Both shifts must stay paired.
                for (int i = 0; i < 9; i++) {
                    if (i < 4) {
                        int _infoX = infoX + 60;
                        DrawHelper.drawLabelBox(33, _infoX, _infoY - 4, 70, -1);
                        String infoData = info_Country_Array[i];
                        BasePaint.setColor(16753920);
                        BasePaint.drawString(infoData, _infoX + 10, _infoY,
                                0);
                        BasePaint.setColor(GameDialogUi.colors[0]);
                        BasePaint.drawString(infoNames[i], infoX, _infoY, 0);
                        _infoY += 33;
                    } else if (i >= 4 && i < 8) {
                        // second column
                        if (i == 4) {
                            infoX += 135;
                            // The second column restarts at the top of the info area and steps by
                            // 34 instead of 33.
                            _infoY = DrawActions.sumFour(countryInfoRect[1], tabH, 10, 3);
                        }
                        int _infoX = infoX + 87;
                        DrawHelper.drawLabelBox(33, _infoX, _infoY - 4, 70, -1);
                        String infoData = info_Country_Array[i];
                        BasePaint.setColor(16753920);
                        BasePaint.drawString(infoData, _infoX + 10, _infoY,
                                0);
                        BasePaint.setColor(GameDialogUi.colors[0]);
                        BasePaint.drawString(infoNames[i], infoX, _infoY, 0);
                        _infoY += 34;
                    } else if (i == 8) {
                        _infoY += 33;
                        infoX -= 135;
                        int _infoX = infoX + 60;
                        BaseRes.drawPng(8515, _infoX, _infoY - 4, 0);
                        BasePaint.setColor(GameDialogUi.colors[0]);
                        BasePaint.drawString(infoNames[i], infoX, _infoY + 7, 0);
                        BasePaint.setColor(16753920);
                        // The notice scrolls only when its text is wider than the 8515 background
                        // minus 10 pixels.
                        CacheManager.drawScrollText("xuanyan",
                                info_Country_Array[i], _infoX + 5,
                                _infoY + 7, BaseRes.getResWidth(8515, 0) - 10,
                                BasePaint.getStringWidth(info_Country_Array[i]) > BaseRes.getResWidth(8515, 0) - 10,
                                16753920);
                    }
                }
            }
        }
        // When no overlay is active, popupVisible is cleared.
        if (DrawHelper.overlayActive) {
            BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            DrawHelper.drawOverlay(8321219);
        } else
            popupVisible = false;
    }

    /**
     * Lays out one page of the role grid inside rect (x, y, width, height), then resets the role
     * selection and text input. The key and index math below assumes pageRowCount *
     * pageColumnCount is 6.
     */
    public static void layoutRoles(String prefixKey, int listCount,
                                   short[] rect) {
        short rectX = rect[0];
        short rectY = rect[1];
        short rectW = rect[2];
        short rectH = rect[3];
        roleListSize = listCount;
        // the role page's draw (paint, page 3) counts its roles as roleCount, as the server list's
        // layout (layoutRoleList) sets it for its own draw
        roleCount = listCount;
        int columns = pageColumnCount;
        // Cells share the width left after (columns + 3) * 10 pixels of gaps. A width of 360 with
        // 2 columns gives (360 - 50) / 2 = 155. A height of 240 with 3 rows gives (240 - 40) / 3 =
        // 66, dropping the remainder.
        int cellW = colWidth = (rectW - (columns + 3) * 10) / columns;
        int rows = pageRowCount;
        int cellH = rowHeight = (rectH - (rows + 2) * 8) / rows;
        int itemGapWidth = ResLayout.scaledDiff(columns, 1, 10, cellW * columns);
        int itemGapHeight = ResLayout.scaledDiff(rows, 1, 8, cellH * rows);
        // Entries [0] and [1] become the top-left of the first cell, and [2] and [3] keep the
        // computed grid size.
        optionIconIds = new short[]{(short) AppCore.TextMetrics.alignX(rectW, itemGapWidth, 2, rectX),
                (short) AppCore.TextMetrics.alignX(rectH, itemGapHeight, 2, rectY),
                (short) itemGapWidth, (short) itemGapHeight};
        // The group is emptied before items are added, so after each call it holds only the
        // current page.
        CacheManager.clearGroup(prefixKey, true);
        CacheManager.resetGroup(prefixKey);
        int x = optionIconIds[0];
        int y = optionIconIds[1];
        int count = roleListSize;
        // lastRowCount ends up as the number of items on the last page, not on a row. With 14
        // roles there are 3 pages holding 6, 6 and 2. With 12 the zero remainder becomes 6. With 0
        // roles totalPages is 0 and nothing is laid out.
        lastRowCount = count % (pageRowCount * pageColumnCount);
        int firstPageCount;
        if (count < pageRowCount * pageColumnCount)
            firstPageCount = count;
        else
            firstPageCount = pageRowCount * pageColumnCount;
        itemCount = firstPageCount;
        totalPages = count / (pageRowCount * pageColumnCount)
                + (((count % (pageRowCount * pageColumnCount)) == 0) ? 0
                : 1);
        // the role page's pager (paint, page 3) draws the count of pages under this name
        pageCount = totalPages;
        if (lastRowCount == 0) {

            if (totalPages == 1)
                lastRowCount = firstPageCount;
            else
                lastRowCount = pageColumnCount * pageRowCount;

        }
        if (currentPage == totalPages)
            itemCount = lastRowCount;

        for (int i = 0; i < itemCount; ++i) {
            int page = currentPage;
            String[] keys = new String[DrawMath.stride(page, -1, 6, itemCount)];
            // The key is built by string concatenation, not addition: item 1 on page 2 gives
            // prefixKey + "role16".
            keys[ResLayout.scaledDiff(page, 1, 6, i)] = prefixKey + "role" + i + (currentPage - 1) * 6;
            CacheManager
                    .createItem(keys[ResLayout.scaledDiff(currentPage, 1, 6, i)], colWidth, rowHeight);

            if (i < pageRowCount * pageColumnCount) {
                // start a new row
                if (i != 0 && (i % pageColumnCount) == 0) {
                    short startX = optionIconIds[0];
                    y = rowHeight + 8 + y;
                    CacheManager.addItem(prefixKey, keys[ResLayout.scaledDiff(currentPage, 1, 6, i)], startX, y);
                    x = colWidth + 10 + startX;
                } else {
                    CacheManager.addItem(prefixKey, keys[ResLayout.scaledDiff(currentPage, 1, 6, i)], x, y);
                    x = colWidth + 10 + x;
                }
            }
        }
        selectedRoleIndex = 0;

        BaseInput.clearText();
    }

    /**
     * Drives the "gameset" menu. gameSetStage 0 works on its first list and 1 on its second.
     * Returns 0 once the menu is closed and -1 otherwise; a result of 1 is turned into the confirm
     * dialog and never returned.
     */
    public static int handleSettingsMenu() {
        byte state = gameSetMode;

        if (state == defaultMode) {
            int ret = -1;
            int action = DrawHelper.getTouchAction();

            boolean actionSelect = false;

            if (action == 0) {

                if (gameSetStage == 1 && (byte) app.ui.CityBattleScreen.getDataIndex("gameset") == 0) {
                    if (BaseInput.isSingleKeyPressed(1)) {
                        gameSetStage = 0;
                        BaseInput.clearState();
                    }
                }

                // Key 262144 jumps to stage 1 and cancels any pending touch before the lists see
                // the input.
                if (BaseInput.isSingleKeyPressed(262144)) {
                    gameSetStage = 1;
                    DrawHelper.cancelTouch();
                    BaseInput.clearState();
                } else {

                    String ctrlStr = app.ui.CityBattleScreen.handleSlotInput("gameset", gameSetStage == 1 ? 3 : 2);
                    // handleKeys reports through its last character. "2" is a selection, and "1"
                    // switches to stage 1 and ends this call with -1.
                    if (ctrlStr.endsWith("2")) {
                        actionSelect = true;
                        BaseInput.clearState();
                    } else if (ctrlStr.endsWith("1")) {
                        gameSetStage = 1;
                        BaseInput.clearState();
                        return ret;
                    }

                    if (GameUtil.getFirstCount("gameset") > 0 || gameSetStage != 0) {
                        // The cell equal to the first list's count moves stage 0 to stage 1.
                        // Values at or below -100 return to stage 0, and values of 10000 or more
                        // return to stage 0 and select.
                        int cell = app.ui.CityBattleScreen.handleListInput("gameset", gameSetStage != 0 ? 2 : 3);
                        if (cell == GameUtil.getFirstCount("gameset") && gameSetStage == 0) {
                            gameSetStage = 1;
                            BaseInput.clearState();
                        } else if (cell <= -100) {
                            gameSetStage = 0;
                        } else if (cell >= 10000) {
                            gameSetStage = 0;
                            actionSelect = true;
                        }
                    } else {
                        // An empty first list forces stage 1, so input never rests on a list with
                        // nothing in it.
                        gameSetStage = 1;
                    }


                }

            }

            if (action == 2 || actionSelect) {
                if (gameSetStage == 0) {
                    int firstCell = app.ui.CityBattleScreen.getDataIndex("gameset");
                    if (firstCell >= 0) {
                        // cycle through the option values
                        if (settingValues[firstCell] < settingIconIds[firstCell].length - 1) {
                            settingValues[firstCell]++;
                        } else {
                            settingValues[firstCell] = 0;
                        }
                        if (GameUtil.getFirstCount("gameset") != 0 && firstCell >= 10000) {
                            BaseUtil.println(android.support.v13.app.a_2.p("click ").append(firstCell - 10000)
                                    .toString());
                        }
                    }

                } else if (gameSetStage == 1) {
                    byte secondCell = (byte) app.ui.CityBattleScreen.getDataIndex("gameset");
                    // the button bar's chosen button (getDataIndex gives the list's row: the two share the name)
                    secondCell = (byte) app.ui.CityBattleScreen.getByteAttr("gameset");
                    if (secondCell >= 0) {
                        if (secondCell == 0) {
                            // This runs before the copy loop, so it compares against the value
                            // held before any setting is written in this save. Push is switched
                            // only when the value changed.
                            if (GameData.settings[2] != settingValues[2]) {
                                if (settingValues[2] == 1)
                                    GameData.enablePush();
                                else
                                    GameData.disablePush();
                            }

                            for (int i = 0; i < 18; i++) {
                                GameData.setSetting(i, settingValues[i]);
                            }
                            GameData.saveSettings();
                            app.ui.CityBattleScreen.removeEntry("gameset", true);
                            ret = 0;
                        } else if (secondCell == 1) {
                            // Instead of closing, entry 1 leads to the resource update dialog and
                            // confirmMode below.
                            ret = 1;
                        } else if (secondCell == 2) {
                            app.ui.CityBattleScreen.removeEntry("gameset", true);
                            ret = 0;
                        }
                    }
                }
            }

            if (ret != 1) {
                return ret;
            }
            GameDialogUi.showIlluPanel(app.ui.CityBattleScreen.localize(1545, "di_\u8bf4\u660e\u8d44\u6e90\u66f4\u65b0", null), 1);
            app.ui.CityBattleScreen.setByteValue("illu", 1);
            gameSetMode = confirmMode;

        } else if (state == confirmMode) {
            int select = GameDialogUi.pollIlluChoice();
            // Choice 0 returns to the settings menu and rebuilds it. Choice 1 clears the cache and
            // exits the application.
            if (select == 0) {
                gameSetMode = defaultMode;
                LocaleFlags.initGameSetScreen();
            } else if (select == 1) {
                GameData.clearCache();
                gameSetMode = defaultMode;
                BaseUtil.exit();
            }
        }

        return -1;
    }

   public static int panelWidth3;

   public static int fadeAlphaF;

   public static int gameStateG0;

   public static short[] scenePositions;

   public static short aValueA7;

   public static boolean bFlagB5;

   public static short bValueB7;

   public static short cValueC7;

   public static long dTimeD7;

   public static short[] barOffsets;

   public static int gIndexG0;

   public static int panelHeight3;

   public static int countryIndex4;

   public static boolean loginPending;

   public static int footerY;

   public static int contentY2;

   public static int countryIndex3;

   public static short[] buttonBounds;

   public static short[] inputRect;

   public static long lastClickTime;

   public static long timeoutAt;

   public static boolean visible = true;

   public static short[] infoIconIds = new short[]{7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};

   public static String activityButtonKey = "activitypagebtn";

   public static int gridCols = 5;

   public static int defaultPageId = 1;

   public static String[] emptyTextPairJ1 = new String[]{"", ""};

   public static String loginListKey2 = "comlistLogin";

   public static int inputCount = 2;

   public static String[] realNameInputKeys = new String[]{"passwordrealnameinput", "passwordrealnameidnum"};

   public static short fireOffsetY;

   public static boolean flagF7;

   /**
    * Sets a deadline 5000 after the current PageMain time. The background load is requested only
    * if DrawHelper has not loaded it yet.
    */
   public static void startLogin2() {
      resetPanelSize();
      dialogType = 1;
      buildLoginPage();
      timeoutAt = PageMain.getCurTime() + 5000L;
      if(!DrawHelper.backgroundLoaded) {
         requestLoad("bakload", 0, 0);
      }

   }

   /**
    * Result codes 0 to 4 count as invalid. Any other code from checkIdCard is accepted.
    */
   public static boolean isIdNumberValid(String text) {
      int validationCode = PageMain.checkIdCard(text);
      return validationCode != 0 && validationCode != 1 && validationCode != 2 && validationCode != 3 && validationCode != 4;
   }

   public static void buildLoginPage() {
      resetPanelSize();
      passwordText2 = AppCore.TextMetrics.appendLocalized(2138, "di_您好", null, new StringBuilder(), ",.");
      // Three equal rows share the aligned height left after bottomGap and frameCount.
      rowHeight = (DrawHelper.centerOffsetY(10497, 0, BaseRes.getResHeight(10406, 0), 2) - bottomGap - frameCount) / 3;
      footerY = BaseRes.getResHeight(8658, 0);
      contentY2 = 5 * GameDialogUi.fontHeight + 3;
      int addButtonExtra = panelHeight2 - (rowHeight * 3 + 130 + frameCount + bottomGap);
      if(contentY2 > addButtonExtra) {
         contentY2 = panelHeight2 - (rowHeight * 3 + 130 + frameCount + bottomGap) - 10;
      }

      contentY2 = panelHeight2 - BaseRes.getResHeight(10497, 0) - rowHeight * 5 - frameCount - bottomGap;
      // Wrap width is the panel width minus both margins plus 10. With the default width of 360
      // and a margin of 10 that is 350.
      DrawHelper.wrapText(passwordText2, panelWidth2 - margin * 2 + 10);
      int lineHeight = GameDialogUi.fontHeight;
      resetPanelSize();
      // buttonKeys, buttonTexts and iconIds are parallel arrays. Every replacement below must keep
      // them the same length and end with loginEnterGame, because the layout loop treats the last
      // index differently.
      String[] buttonKeys = new String[]{"LoginChangeAccount", "passwordmanager", "loginChangeRole", "loginchooseservice", "loginEnterGame"};
      String[] buttonTexts = new String[]{"切换账号", "密码管理", "角色切换", "选择区服", "进入游戏"};
      short[] iconIds = new short[]{8496, 8656, 8651, 8498, 8494};
      if(SplashScreen.startMode == 0) {
         buttonKeys = new String[]{"LoginChangeAccount", "passwordmanager", "loginChangeRole", "loginEnterGame"};
         buttonTexts = new String[]{"切换账号", "密码管理", "角色切换", "进入游戏"};
         iconIds = new short[]{8496, 8656, 8651, 8494};
      }

      // The set of bottom buttons depends on the distribution channel
      if(!GameData.getPlatformId().startsWith("tencentOpenPf") && !GameData.getPlatformId().startsWith("RXDW") && !GameData.getPlatformId().equals("GMFive") && !GameData.getChannelId().startsWith("zhihuiyun")) {
         // These channels drop password management but keep account switching. XUCZB is in this
         // group only when accountTokenText is not "帝王号".
         if(!GameData.getChannelId().startsWith("dangleY") && !GameData.getChannelId().startsWith("tencent") && (!GameData.getChannelId().startsWith("XUCZB") || accountTokenText.equals("帝王号")) && !GameData.getChannelId().startsWith("jifengy") && !GameData.getChannelId().startsWith("appstoreTX") && !GameData.getPlatformId().startsWith("UCZBIOS") && !GameData.getPlatformId().startsWith("UCDWSGIOS") && !GameData.getPlatformId().startsWith("appstoreUCZBIOS") && !GameData.getPlatformId().startsWith("appstoreAppFame") && !GameData.getChannelId().startsWith("m360") && !GameData.getChannelId().startsWith("rx360") && !GameData.getChannelId().startsWith("sogou") && !GameData.getChannelId().startsWith("djgame") && !GameData.getPlatformId().startsWith("ydjd") && !GameData.getPlatformId().startsWith("bdch") && !GameData.getChannelId().startsWith("lenovo") && !GameData.getChannelId().startsWith("txdt") && !GameData.getPlatformId().startsWith("msdk") && !GameData.getChannelId().startsWith("pps") && !GameData.getChannelId().startsWith("rxbaoruan") && !GameData.getChannelId().startsWith("zhangqu") && !GameData.getChannelId().startsWith("chinashouyou") && !GameData.getChannelId().startsWith("baiduy")) {
            // These channels drop both account switching and password management. Harmony is in
            // this group only when CacheManager.isHarmonyAccount() is false.
            if(!GameData.getChannelId().startsWith("tiantian") && !GameData.getChannelId().startsWith("Qzone") && !GameData.getChannelId().startsWith("xiaomi") && !GameData.getChannelId().startsWith("m360") && !GameData.getChannelId().startsWith("rx360") && !GameData.getChannelId().startsWith("youxitang") && !GameData.getChannelId().startsWith("honor") && (!GameData.getChannelId().startsWith("harmony") || CacheManager.isHarmonyAccount())) {
               if(GameData.getChannelId().startsWith("Nine1") || GameData.getChannelId().startsWith("duoku")) {
                  buttonKeys = new String[]{"LoginChangeAccount", "loginChangeRole", "loginchooseservice", "loginEnterGame"};
                  buttonTexts = new String[]{"切换账号", "角色切换", "选择区服", "进入游戏"};
                  iconIds = new short[]{8496, 8651, 8498, 8494};
               }
            } else {
               buttonKeys = new String[]{"loginChangeRole", "loginchooseservice", "loginEnterGame"};
               buttonTexts = new String[]{"角色切换", "选择区服", "进入游戏"};
               iconIds = new short[]{8651, 8498, 8494};
            }
         } else {
            buttonKeys = new String[]{"LoginChangeAccount", "loginChangeRole", "loginchooseservice", "loginEnterGame"};
            buttonTexts = new String[]{"切换账号", "角色切换", "选择区服", "进入游戏"};
            iconIds = new short[]{8496, 8651, 8498, 8494};
         }
      } else {
         buttonKeys = new String[]{"loginChangeRole", "loginchooseservice", "loginEnterGame"};
         buttonTexts = new String[]{"角色切换", "选择区服", "进入游戏"};
         iconIds = new short[]{8651, 8498, 8494};
      }

      // Removing the list before re-adding it lets the page be rebuilt without doubling its
      // entries.
      app.ui.CityBattleScreen.removeEntry(loginListKey2, true);
      app.ui.CityBattleScreen.addCommand(loginListKey2);
      // Gap between buttons. All but the last are buttonWidth * 4 / 5 wide. Example: margin 10,
      // panel 360, buttonWidth 80 and five keys give (30 + 360 - 5 - 256) / 5 = 25.
      int buttonStep = (margin * 3 + panelWidth2 - 5 - (buttonKeys.length - 1) * 4 * buttonWidth / 5) / buttonKeys.length;
      // The first button starts half a gap in from the panel's left edge. Each later one moves
      // right by its width plus one gap.
      int buttonWidth2 = buttonStep / 2 + panelX;
      int buttonY2 = panelY + panelHeight2;

      for(int i = 0; i < buttonKeys.length; ++i) {
         if(i < buttonKeys.length - 1) {
            CacheManager.createButton(buttonKeys[i], 28, iconIds[i], iconIds[i], buttonTexts[i], buttonWidth * 4 / 5);
            app.ui.CityBattleScreen.addEntryWithValues(loginListKey2, buttonKeys[i], buttonWidth2, buttonY2 - rowHeight - frameCount);
            buttonWidth2 = buttonWidth * 4 / 5 + buttonStep + buttonWidth2;
         } else if(i == buttonKeys.length - 1) {
            buttonWidth2 = AppCore.TextMetrics.alignX(panelWidth2, bakCount, 2, panelX);
            CacheManager.createButton(buttonKeys[i], 29, iconIds[i], iconIds[i], buttonTexts[i], bakCount);
            app.ui.CityBattleScreen.addEntryWithValues(loginListKey2, buttonKeys[i], buttonWidth2, buttonY2 - rowHeight * 2 - bottomGap - frameCount);
         }
      }

      // Stores the slot before the first free one, which is the entry added last when slots fill
      // in order.
      app.ui.CityBattleScreen.setByteValue(loginListKey2, app.ui.CityBattleScreen.getItemCount(loginListKey2) - 1);
      app.ui.CityBattleScreen.removeEntry(loginItemListKey);
      contentBounds = new short[]{(short)(panelX + margin * 2), (short)(panelY + rowHeight), (short)android.support.v13.app.a_2.a(margin, 2, panelWidth2, margin), (short)contentY2};
      int rowStep = GameDialogUi.fontHeight - 2;
      app.ui.CityBattleScreen.addList(loginItemListKey, contentBounds);
      GameUtil.addRow(loginItemListKey, rowStep);
      // When the flag is set and the card number is wider than the content width minus 5, the
      // first row gets double height so the text has room for two lines.
      if(bFlagB5 && BasePaint.getStringWidth(cardNumberText) > contentBounds[2] - 5) {
         GameUtil.addRow(loginItemListKey, rowStep * 2);
      }

      GameUtil.addRow(loginItemListKey, rowStep);
      GameUtil.addRow(loginItemListKey, rowStep);
      // Old bulletin texts are dropped before page 1 is requested again.
      announceTexts = null;
      requestBulletin(1);
      autoPageNext = true;
      anchorPos = 0;
   }

   /**
    * Returns -1 when nothing happened this frame and 0 when the dialog is closed. Otherwise it
    * returns submitActivationCode's result. activationState is the focused item: 0 input field, 1
    * submit, 2 close.
    */
   public static int pollActivityAccount() {
      String newActivationCode = BaseInput.getText("activityAcc");
      // Empty or unchanged input keeps the previous code.
      if(newActivationCode != null && !newActivationCode.equals("") && !newActivationCode.equals(activationCode)) {
         activationCode = newActivationCode;
      }

      if(BaseInput.isPointerAction(1, activationButtons[0][0], activationButtons[0][1], activationButtons[0][2], activationButtons[0][3])) {
         BaseInput.showText("activityAcc", app.ui.CityBattleScreen.localize(1541, "di_标题激活码", null), activationCode, 0, 0, 32, 0, false);
      } else if(BaseInput.isPointerAction(1, activationButtons[1][0], activationButtons[1][1], activationButtons[1][2], activationButtons[1][3])) {
         activationState = 1;
         BaseInput.clearState();
         return submitActivationCode();
      } else if(BaseInput.isPointerAction(1, activationButtons[2][0], activationButtons[2][1], activationButtons[2][2], activationButtons[2][3])) {
         activationState = 2;
         BaseInput.clearState();
         return 0;
      } else if(BaseInput.isSingleKeyPressed(65536)) {
         BaseInput.clearState();
         if(activationState == 0) {
            BaseInput.showText("activityAcc", app.ui.CityBattleScreen.localize(1541, "di_标题激活码", null), activationCode, 0, 0, 32, 0, false);
         } else if(activationState == 1) {
            return submitActivationCode();
         }

         if(activationState == 2) {
            return 0;
         }
      } else if(BaseInput.isSingleKeyPressed(1)) {
         if(activationState == 0) {
            activationState = 2;
         } else {
            --activationState;
         }
      } else if(BaseInput.isSingleKeyPressed(2)) {
         if(activationState == 2) {
            activationState = 0;
         } else {
            ++activationState;
         }
      } else if(BaseInput.isSingleKeyPressed(131072)) {
         BaseInput.clearState();
         return submitActivationCode();
      } else if(BaseInput.isSingleKeyPressed(262144)) {
         BaseInput.clearState();
         return 0;
      }

      // Input state is cleared every frame, so a press is never handled twice.
      BaseInput.clearState();
      return -1;
   }

   public static boolean isRealNameValid(String text) {
      // Used through indexOf as a plain string, not as a regular expression, so every character in
      // it is rejected, including the brackets and backslashes. An empty name passes, because the
      // loop never runs.
      String specialChars = "[!@#$%&*()_+=|<>?{}\\\\[\\\\]~-]";

      for(int i = 0; i < text.length(); ++i) {
         String oneChar = text.substring(i, i + 1);
         if(BaseUtil.isDigitalOrEn(oneChar)) {
            return false;
         }

         if(specialChars.indexOf(oneChar) >= 0) {
            return false;
         }
      }

      return true;
   }

   /**
    * flagF7 makes the scene build run once. Later calls do nothing until the flag is cleared.
    */
   public static void buildScene() {
      if(!flagF7) {
         int screenWidth = GameDialogUi.screenWidth;
         bubblePositions = new short[]{
         (short)(screenWidth + 350), (short)(screenWidth + 410), (short)(screenWidth + 320), (short)(screenWidth + 350),
         (short)(screenWidth + 385), (short)(screenWidth + 320), (short)(screenWidth + 450), (short)(screenWidth + 360)
         };
         buttonRects = new short[][]{{
         (short)(screenWidth + 150), 500
         }, {
         (short)(screenWidth + 110), 540
         }};
         // Sprites placed at x minus 1024 start off screen to the left. Example: 185 - 1024 =
         // -839. The second background sits the same distance left of the first.
         scrollOffset = 1024;
         characterX[2] = (short)(185 - scrollOffset);
         characterX[3] = (short)(414 - scrollOffset);
         characterX[5] = (short)(543 - scrollOffset);
         // Lower edge of the vertically centred background, clamped to the screen. Example: screen
         // 480 and resource 640 give 560, which becomes 480.
         int bottomY = (GameDialogUi.screenHeight + BaseRes.getResHeight(5523, 0)) / 2;
         if(bottomY > GameDialogUi.screenHeight) {
            bottomY = GameDialogUi.screenHeight;
         }

         barOffsets = new short[]{
         (short)DrawHelper.centerOffsetY(5523, 0, GameDialogUi.screenHeight, 2), (short)bottomY
         };
         int bakBgOffset = DrawHelper.centerOffsetY(5523, 0, GameDialogUi.screenHeight, 2) + fireOffsetY;

         int backgroundOffset2;
         for(backgroundOffset2 = 0; backgroundOffset2 < bakFireNames.length; ++backgroundOffset2) {
            BaseRes.newSprite(bakFireNames[backgroundOffset2], 5667, characterX[backgroundOffset2],
                    backgroundOffset2 >= 4?bakBgOffset:barOffsets[1]);
            BaseRes.playSprite(bakFireNames[backgroundOffset2], BaseMath.getRandam(2), -1);
         }

         BaseRes.newSprite(bakHorse1Key, 5666, buttonRects[0][0], barOffsets[0] + buttonRects[0][1]);
         BaseRes.playSprite(bakHorse1Key, 1, -1);
         BaseRes.newSprite(bakHorse2Key, 5666, buttonRects[1][0], barOffsets[0] + buttonRects[1][1]);
         BaseRes.playSprite(bakHorse2Key, 0, -1);

         for(backgroundOffset2 = 0; backgroundOffset2 < bakSoldierNames.length; ++backgroundOffset2) {
            // Soldiers are spread evenly from 20 above the first horse row down by (540 - 500 +
            // 10) * i / count. Example: i = 2 of 5 gives 20.
            BaseRes.newSprite(bakSoldierNames[backgroundOffset2], 5665, bubblePositions[backgroundOffset2], barOffsets[0] + buttonRects[0][1] - 20 + (buttonRects[1][1] - buttonRects[0][1] + 10) * backgroundOffset2 / bakSoldierNames.length);
            BaseRes.playSprite(bakSoldierNames[backgroundOffset2], BaseMath.getRandam(3), -1);
            // This local frameCount hides the static field of the same name within the loop.
            int frameCount = BaseRes.getSpriteSeries(bakSoldierNames[backgroundOffset2]);
            int frameIndex = BaseMath.getRandam(5);
            // Random frame indices keep the soldiers from animating in step.
            BaseRes.showFrame(bakSoldierNames[backgroundOffset2], frameCount, frameIndex, true);
         }

         // x is a random offset within two thirds of the screen width added to one third of it. y
         // is 550 above the background top.
         scenePositions = new short[]{(short)(BaseMath.getRandam(GameDialogUi.screenWidth * 2 / 3) + GameDialogUi.screenWidth / 3), (short)(barOffsets[0] - 550)};

         for(backgroundOffset2 = 0; backgroundOffset2 < bakFireballNames.length; ++backgroundOffset2) {
            if(backgroundOffset2 == 0) {
               // The first fireball starts at the right screen edge. The rest start 10 higher at
               // the random point.
               BaseRes.newSprite(bakFireballNames[backgroundOffset2], 5669, GameDialogUi.screenWidth, scenePositions[1]);
            } else {
               BaseRes.newSprite(bakFireballNames[backgroundOffset2], 5669, scenePositions[0], scenePositions[1] - 10);
            }

            BaseRes.playSprite(bakFireballNames[backgroundOffset2], 1, -1);
         }

         BaseRes.newSprite(backgroundSprites[0], 5660, 0, barOffsets[0]);
         BaseRes.newSprite(backgroundSprites[1], 5660, -scrollOffset, barOffsets[0]);
         BaseRes.playSprite(backgroundSprites[0], 0, -1);
         BaseRes.playSprite(backgroundSprites[1], 0, -1);
         // Reset timer and counters for the scene animation.
         dTimeD7 = PageMain.getCurTime();
         aValueA7 = 0;
         bValueB7 = 0;
         cValueC7 = 0;
         flagF7 = true;
      }
   }

   /**
    * Returns 4 for the close button, 0 to 4 from animationStep when a visible item is selected,
    * otherwise -1.
    */
   public static int pollActivityButtons() {
      String[] bottomSection = new String[]{"activity_leftbutton", "activity_pageinput", "activity_rightbutton", "activity_closebtn"};
      String val = app.ui.CityBattleScreen.handleSlotInput(activityButtonKey, 3);
      // Only results ending in "2" are handled. After a_2.f, val is compared with the four button
      // keys.
      if(val.endsWith("2")) {
         val = android.support.v13.app.a_2.f(val, 1, 0);

         for(int leftButtonLabel = 0; leftButtonLabel < 4; ++leftButtonLabel) {
            if(bottomSection[leftButtonLabel].equals(val)) {
               if(leftButtonLabel == 3) {
                  return 4;
               }

               if(leftButtonLabel == 0) {
                  if(currentPage != 1 && gameStateG0 != 1) {
                     // Chooses which itemNames row backs the list: 0 maps to 1, and 1 maps to 0
                     // when itemNames[0] is non-empty, else to 2.
                     int rightButtonLabelWidth = countryIndex3;
                     if(countryIndex3 == 0) {
                        rightButtonLabelWidth = 1;
                     } else if(countryIndex3 == 1) {
                        if(itemNames[0].length > 0) {
                           rightButtonLabelWidth = 0;
                        } else {
                           rightButtonLabelWidth = 2;
                        }
                     }

                     // Item range of the previous page. Example: page 3, gridCols 5, defaultPageId
                     // 1 gives items 5 to 9.
                     int lastPageItemIndex = (currentPage - 1) * gridCols * defaultPageId - 1;
                     int firstPageItemIndex = (currentPage - 2) * gridCols * defaultPageId;
                     if(currentPage == 2) {
                        --currentPage;
                        fadeAlphaF = gridCols * defaultPageId;
                     } else {
                        // If either end of the previous page has not arrived yet, it is requested
                        // with list index + 31 and the page number stays put. Page 2 to 1 never
                        // needs a request.
                        if(itemNames[rightButtonLabelWidth] != null && firstPageItemIndex < itemNames[rightButtonLabelWidth].length && itemNames[rightButtonLabelWidth][firstPageItemIndex] == null || itemNames[rightButtonLabelWidth] != null && lastPageItemIndex < itemNames[rightButtonLabelWidth].length && itemNames[rightButtonLabelWidth][lastPageItemIndex] == null) {
                           rightButtonLabelWidth = rightButtonLabelWidth + 31;
                           requestLoad("pre", currentPage - 1, rightButtonLabelWidth);
                        } else {
                           --currentPage;
                           fadeAlphaF = gridCols * defaultPageId;
                        }
                     }

                     LocaleFlags.layoutRolePage(activityListKey, gIndexG0, buttonBounds);
                  }

                  break;
               }

               if(leftButtonLabel == 1) {
                  if(gameStateG0 <= 1) {
                     break;
                  }

                  BaseInput.showText("activitycompage", app.ui.CityBattleScreen.localize(115, "di_标题输入页码", null), "", 0, 1, 3, 1, false);
                  break;
               }

               if(leftButtonLabel == 2) {
                  if(currentPage != gameStateG0 && gameStateG0 != 1) {
                     ++currentPage;
                     LocaleFlags.layoutRolePage(activityListKey, gIndexG0, buttonBounds);
                  }
               }

               break;
            }
         }
      }

      String pageSufix = BaseInput.getText("activitycompage");
      String newPageSuffix;
      // Typed page numbers are accepted only as digits and only when there is more than one page.
      // They are clamped to 1..gameStateG0.
      if(!pageSufix.equals("") && BaseUtil.isDigital(pageSufix) && gameStateG0 > 1) {
         newPageSuffix = "compage";
         int newPageSufix = BaseUtil.intValue(pageSufix);
         if(newPageSufix < 1) {
            newPageSufix = 1;
         } else if(newPageSufix >= gameStateG0) {
            newPageSufix = gameStateG0;
         }

         BaseInput.clearText(newPageSuffix);
         currentPage = newPageSufix;
         LocaleFlags.layoutRolePage(activityListKey, gIndexG0, buttonBounds);
      }

      // the callers (dialogType 9, CityMap's state 33) open the tapped row counted from the page shown, which the page buttons above move
      bulletinListPage = currentPage;
      currentListIndex = CacheManager.getSelectedIndex(activityListKey);
      if(currentListIndex >= 0) {
         int index;
         // A selection at or past fadeAlphaF clears animationStep. Below it, only animationStep
         // values 0 to 4 are passed on.
         if(currentListIndex >= fadeAlphaF) {
            animationStep = -1;
         } else {
            index = -1;
            if(animationStep == 0) {
               index = 0;
            } else if(animationStep == 1) {
               index = 1;
            } else if(animationStep == 2) {
               index = 2;
            } else if(animationStep == 3) {
               index = 3;
            } else if(animationStep == 4) {
               index = 4;
            }

            return index;
         }
      }

      return -1;
   }

   public static void clearResources() {
      // The local cleanup runs first, then buttons, tables, lists and images, and finally the
      // sprite resources listed below.
      clearResources2();
      CacheManager.releaseButtons();
      app.ui.CityBattleScreen.clearTables();
      app.ui.CityBattleScreen.clearAll();
      CacheManager.releaseLists();
      CacheManager.releaseImages();
      app.ui.CityBattleScreen.resetTables();
      short[] spriteIds = new short[]{8504, 8658, 8649, 8550, 4398, 4412, 4410, 6077, 6079, 8493, 8500, 8499, 6077, 6079, 6078, 8548, 8549, 8546, 8547, 8228, 8531, 8659, 8529, 8535, 8513, 8514, 8656, 8651, 8528, 4468, 8533, 8534, 8551, 8552, 8502, 8501, 8498, 8496, 8494, 1863, 1864};

      for(int i = 0; i < spriteIds.length; ++i) {
         BaseRes.clearRes(spriteIds[i]);
      }

   }

	public static int menuCount;

	public static byte pageMode;

	public static byte lastSceneId;

	public static short scrollSlow;

	public static short scrollFast;

	public static short scrollArmy;

	public static long lastScrollTime;

	public static int[] noticeRect;

	public static boolean exitPending;

	public static int[] noticeTitleRect;

	public static int[] noticeButtonRect;

	public static boolean loggedIn;

	public static int[][] itemIds;

	public static byte sdkLoginState;

	public static byte loginResult;

	public static int lastResult;

	public static short[] bgPositions;

	public static String lastValue;

	public static String appKey = "";

	public static boolean sendCountryRequest = false;

	public static byte exitMode = 2;

	public static String inviteCode = "";

	public static String hintText = "";

	public static boolean roleNameLocked = false;

	public static short[] bgRectsAlt = {7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999};

	public static byte[] frameIds = {4, 5, 6, 7, 8, 9, 10, 11};

	public static int noticePressed = -1;

	public static String promptText = "";

	public static long countryCost;

	/**
	 * Runs one frame of the login screen and always returns -1, except in state 9. The background
	 * animation always runs first. The one-off steps (connection setup, notice, agreements, music
	 * prompt) then gate the state machine by returning -1 until each is done.
	 */
	public static int updateFrame() {
		// move the background layers every 30 ms
		if (PageMain.getCurTime() - lastScrollTime >= 30L) {
			lastScrollTime = PageMain.getCurTime();
			// Each 30 ms tick moves the slow layer by 1, the fast layer by 2 and the army by -5.
			short slow = ++scrollSlow;
			short fast = scrollFast += 2;
			short army = scrollArmy -= 5;
			short loopWidth = scrollOffset;
			// The slow and fast layers wrap to 0 once they reach the loop width in scrollOffset.
			if (slow >= loopWidth) {
				scrollSlow = 0;
			}
			if (fast >= loopWidth) {
				scrollFast = 0;
			}
			// The army wraps once it has moved 660 px plus one screen width to the left.
			if (army <= -660 - GameDialogUi.screenWidth) {
				scrollArmy = 0;
			}
			for (int i = 0; i < bakFireballNames.length; i++) {
				// A fireball parked 10 px above scenePositions[1] is not moved here; the loop
				// below restarts it.
				if (BaseRes.getSpriteY(bakFireballNames[i]) != scenePositions[1] - 10) {
					if (BaseRes.getSpriteSeries(bakFireballNames[i]) == 1) {
						// falling: move down to the left
						BaseRes.moveSprite(bakFireballNames[i], BaseRes.getSpriteX(bakFireballNames[i]) - 10, BaseRes.getSpriteY(bakFireballNames[i]) + 15);
					} else {
						BaseRes.moveSprite(bakFireballNames[i], BaseRes.getSpriteX(bakFireballNames[i]) + 1, BaseRes.getSpriteY(bakFireballNames[i]));
					}
				}
			}
		}

		for (int i = 0; i < bakFireNames.length; i++) {
			// The first four fire sprites follow the fast layer, the rest follow the slow layer.
			BaseRes.moveSprite(bakFireNames[i], characterX[i] + (i >= 4 ? scrollSlow : scrollFast), BaseRes.getSpriteY(bakFireNames[i]));
			BaseRes.runSprite(bakFireNames[i]);
		}
		BaseRes.moveSprite(bakHorse1Key, buttonRects[0][0] + scrollArmy, BaseRes.getSpriteY(bakHorse1Key));
		BaseRes.runSprite(bakHorse1Key);
		BaseRes.moveSprite(bakHorse2Key, buttonRects[1][0] + scrollArmy, BaseRes.getSpriteY(bakHorse2Key));
		BaseRes.runSprite(bakHorse2Key);
		for (int i = 0; i < bakSoldierNames.length; i++) {
			BaseRes.moveSprite(bakSoldierNames[i], bubblePositions[i] + scrollArmy, BaseRes.getSpriteY(bakSoldierNames[i]));
			BaseRes.runSprite(bakSoldierNames[i]);
		}
		for (int i = 0; i < bakFireballNames.length; i++) {
			BaseRes.runSprite(bakFireballNames[i]);
			if (BaseRes.getSpriteY(bakFireballNames[i]) == scenePositions[1] - 10) {
				// waiting fireball starts once the other one is low enough or also waiting
				int other = i == 0 ? 1 : 0;
				int otherY = BaseRes.getSpriteY(bakFireballNames[other]);
				// A parked fireball starts once the other one is within 100 px of the ground line
				// or is parked too. This keeps the two fireballs from falling together.
				if (otherY >= barOffsets[0] + bottomOffset - 100 || otherY == scenePositions[1] - 10) {
					BaseRes.moveSprite(bakFireballNames[i], BaseRes.getSpriteX(bakFireballNames[i]), scenePositions[1]);
					BaseRes.playSprite(bakFireballNames[i], 1, -1);
				}
			} else if (BaseRes.getSpriteSeries(bakFireballNames[i]) == 1) {
				// Within 25 px of the ground line the fireball switches to series 0.
				if (BaseRes.getSpriteY(bakFireballNames[i]) >= barOffsets[0] + bottomOffset - 25) {
					BaseRes.playSprite(bakFireballNames[i], 0, 0);
				}
			} else if (BaseRes.getSpriteSeries(bakFireballNames[i]) == 0 && BaseRes.isPlaying(bakFireballNames[i]) == 1) {
				int width = GameDialogUi.screenWidth;
				// The new X is width*3/4 plus a random value bounded by width*2/3. For a width of
				// 800 that is 600 plus a random value bounded by 533, which places it to the right
				// of the screen's left edge before it falls leftward.
				scenePositions[0] = (short) (BaseMath.getRandam(width * 2 / 3) + width * 3 / 4);
				BaseRes.moveSprite(bakFireballNames[i], scenePositions[0], scenePositions[1] - 10);
				BaseRes.playSprite(bakFireballNames[i], 1, -1);
			}
		}

		BaseRes.moveSprite(backgroundSprites[0], scrollFast, BaseRes.getSpriteY(backgroundSprites[0]));
		// The second copy sits one loop width to the left of the first, so the two tile without a
		// gap as scrollFast wraps.
		BaseRes.moveSprite(backgroundSprites[1], scrollFast - scrollOffset, BaseRes.getSpriteY(backgroundSprites[1]));
		BaseRes.runSprite(backgroundSprites[0]);
		BaseRes.runSprite(backgroundSprites[1]);

		// selectedIndex starts at -1, so this branch runs only after other code sets it to 0 or
		// more. From 0 it fires on the second frame (0→1, then 1→2), and until then every frame
		// returns -1 before any notice or login logic.
		if (selectedIndex >= 0) {
			// configure the connection after two frames, then request the notice
			if (++selectedIndex >= 2) {
				BaseIO.httpConfig(app.ui.CityBattleScreen.buildPasswordUrl());
				selectedIndex = -1;
				// lastTime2 marks the notice phase: -1 before the request, 0 while waiting for the
				// download, 1 once it has arrived or timed out.
				lastTime2 = 0L;
				requestBulletin(1);
				bulletinStart = BaseUtil.getCurTime();
				bulletinTime = 0L;
			}
			return -1;
		}

		if (lastTime2 == 0L) {
			// waiting for the notice download
			if (bulletinTime > 0L) {
				if (currentTitle != null && lastValue != null) {
					noticeTitle = currentTitle;
					noticeBody = lastValue;
					int x = LayoutMath.screenCentered(800, 2);
					int y = LayoutMath.alignY(480, 2);
					noticeRect = new int[]{x, y, 800, 480};
					int buttonWidth = BaseRes.getResWidth(10266, 0);
					int buttonHeight = BaseRes.getResHeight(10266, 0);
					// The close button is placed inside the 800×480 panel, 1 px below its top
					// edge.
					noticeButtonRect = new int[]{DrawMath.offsetY(x, 800, buttonWidth, 1), y + 1, buttonWidth, buttonHeight};
					// drawScreen draws the notice's frame and its close button under these names
					noticeFrameRect = noticeRect;
					noticeCloseRect = noticeButtonRect;
					int titleX = x + 30;
					int titleY = y + 20;
					noticeTitleRect = new int[]{titleX, titleY, 740, 30};
					// Any earlier info panel is removed before the notice panel is sized again.
					ButtonUi.removePanel("importantNotice_infoPanel");
					// The body starts 50 px below the title top, which is the 30 px title height
					// plus a 20 px gap. It is 740 px wide, the panel width less 30 px on each
					// side.
					int bodyY = titleY + 30 + 20;
					ButtonUi.setPanelRect("importantNotice",
							new short[]{(short) titleX, (short) bodyY, (short) 740,
							(short) LayoutMath.alignEnd(y, 480, -35, bodyY)});
					ButtonUi.setContentSize("importantNotice", 740, DrawHelper.getTextHeight(lastValue, 740) + 10);
					noticePressed = -1;
					busy = true;
				}
				lastTime2 = 1L;
			} else if (BaseUtil.getCurTime() - bulletinStart >= 20000L) {
				// continue logging in after 20 s without a notice
				lastTime2 = 1L;
			}
			// While the notice panel is up, the agreement screen is held back until the panel is
			// confirmed further down.
			if (lastTime2 == 1L && !busy) {
				UserAgreement.open(1, 0, true, false);
				ready = true;
			}
			return -1;
		}

		if (busy) {
			// notice is shown; it closes when released on its button
			int pointerState = DrawHelper.getPointerState();
			boolean confirmed = false;
			if (pointerState == 0) {
				if (BaseInput.isPointerAction(1,
						noticeButtonRect[0],
						noticeButtonRect[1],
						noticeButtonRect[2],
						noticeButtonRect[3])) {
					DrawHelper.showPressEffect(noticeButtonRect[0],
							noticeButtonRect[1],
							noticeButtonRect[2],
							noticeButtonRect[3]);
					noticePressed = 0;
				} else {
					noticePressed = -1;
				}
				ButtonUi.updatePanel("importantNotice", 3);
			} else if (pointerState == 2 && noticePressed == 0) {
				confirmed = true;
			}
			if (!confirmed) {
				return -1;
			}
			busy = false;
			UserAgreement.open(1, 0, true, false);
			ready = true;
		}
		// SDK setup runs once, guarded by sdkInitialized. It waits while an agreement screen is
		// pending.
		if (!ready && !UserAgreement.sdkInitialized) {
			WeiXinWFTAPI.init(BaseExt.GetContext());
			BaseExt.setIMEI();
			UserAgreement.sdkInitialized = true;
		}
		if (ready) {
			// Only 0 or 1 from UserAgreement.update() ends the wait. Any other value keeps the
			// screen open and returns -1 every frame.
			int result = UserAgreement.update();
			if (result != 0 && result != 1) {
				return -1;
			}
			ready = false;
			// For msdk sub-channels with a nonzero agree status, a second agreement screen opens
			// and exitPending waits for it the same way.
			if (GameData.getSubChannel().startsWith("msdk") && UserAgreement.getAgreeStatus(0) != 0) {
				UserAgreement.open(0, 0, true, true);
				exitPending = true;
			}
		}
		if (exitPending) {
			int result = UserAgreement.update();
			if (result != 0 && result != 1) {
				return -1;
			}
			exitPending = false;
		}
		// scrollOffset2 is the music prompt step: 0 shows the dialog, 1 waits for a choice, 2
		// means done. Input is cleared every frame before step 2, so taps on the dialog do not
		// reach the login menu.
		if (selectedIndex == -1) {
			int step = scrollOffset2;
			if (step < 2) {
				if (step == 0) {
					scrollOffset2 = 1;
					DrawHelper.showConfirmDialog("是否开启游戏音乐？", 0);
					byte musicSetting = GameData.settings[2];
				} else {
					int choice = DrawHelper.getDialogResult();
					if (choice != -1) {
						scrollOffset2 = 2;
						GameData.setSetting(2, choice);
						// Setting 15 becomes 3 when music is chosen (choice 1) and 1 otherwise.
						GameData.setSetting(15, choice == 1 ? 3 : 1);
						GameData.setVolume(0, 100);
						GameData.playMusic(0, 1, "login.mp3", -1);
					}
				}
				// drop the previous scene's input
				BaseInput.clearKeyEvent();
				BaseInput.clearState();
			}
		} else {
			BaseInput.clearKeyEvent();
			BaseInput.clearState();
		}

		switch (state) {
		case 1: {
			if (SplashScreen.startMode == -100) {
				SplashScreen.startMode = 0;
				ButtonUi.hideUi();
				return -1;
			}
			if (SplashScreen.startMode == 0) {
				return -1;
			}
			// loginMode 9 is the logo page the login opens with (initLoginState in status 0): a tap
			// on it lays out the login form.
			if (loginMode == 9) {
				if (updateLogo() == 0) {
					initLoginState();
				}
				return -1;
			}
			// loginMode 16 is the real-name / binding check that loadOnlineData starts after the
			// passport login (drawn by LocaleFlags.handleMenuAction). getPanelState ends it with 1
			// to go on to the server list, as a checked account does, or 0 back to the menu.
			if (loginMode == 16) {
				int panelResult = getPanelState();
				if (panelResult == 1) {
					enterGame(0);
				} else if (panelResult == 0) {
					initLoginState();
				}
				return -1;
			}
			// loginMode 15 is the notice the login reply carries (handleLoginResult: onLoginRequested,
			// drawn by drawDialogState), run by stepLoginFlow. Inferred: 1 (the account's log-off was
			// withdrawn) goes on to the server list as loginMode 16's 1 does; 0 and 2 end it back on
			// the login form as loginMode 16's 0 does.
			if (loginMode == 15) {
				int flowResult = stepLoginFlow();
				if (flowResult == 1) {
					enterGame(0);
				} else if (flowResult == 0 || flowResult == 2) {
					initLoginState();
				}
				return -1;
			}
			// the exit question onMenuAction put up (popupMode 5): OK ends the program, the other
			// answer keeps the login page
			if (popupMode == 5) {
				int exitChoice = DrawHelper.getConfirmResult();
				if (exitChoice == 0) {
					PageMain.exitGame();
				}
				if (exitChoice >= 0) {
					popupMode = 0;
				}
				return -1;
			}
			// the user agreement, the privacy policy and the age notice that onMenuAction opens
			// (popupMode 17, 18, 19) are the pages loginMode 17, 18 and 19 draw over the dimmed form
			// (active): each runs until it closes (the agreement's 0 or 1, the notice's 0), then the form
			if (popupMode >= 17 && popupMode <= 19) {
				loginMode = popupMode;
				int closed = popupMode == 19 ? GameData.updateNoticePage() : UserAgreement.update();
				if (closed == 0 || closed == 1) {
					popupMode = 0;
					loginMode = 1;
					active = false;
				}
				return -1;
			}
			int buttonId = updateLoginInput();
			int eventX = -1;
			if (!GameData.getChannel().equals("nine1IOS")) {
				if (GameData.getChannel().equals("XUCZB")) {
					if ((GameData.getSubChannel().equals("UCZBIOS")
							|| GameData.getSubChannel().equals("UCDWSGIOS"))
							&& sdkLoginState == -1 && UCZBIOSAPI.getLoginState() == 1) {
						sdkLoginState = 0;
						// -100 is the marker for a finished SDK login. Moving sdkLoginState from
						// -1 to 0 makes it fire only once.
						eventX = -100;
					}
				} else if (GameData.getSubChannel().equals("appstoreUCZBIOS")) {
					if (sdkLoginState == -1 && UCZBIOSAPI.getLoginState() == 1) {
						sdkLoginState = 0;
						eventX = -100;
					}
				} else if (GameData.getSubChannel().equals("PPzhushouIOS")) {
					if (sdkLoginState == -1 && PPZhuShouIOSAPI.getLoginState() == 1) {
						sdkLoginState = 0;
						eventX = -100;
					}
				} else if (!GameData.getChannel().startsWith("tiantian")
						&& GameData.getSubChannel().startsWith("facebookFlash")
						&& GameData.getChannel().equals("g139")
						&& sdkLoginState == -1 && FacebookAPI.getLoginStatus() == 0) {
					sdkLoginState = 0;
					eventX = -100;
				}
			}
			// Channels outside this list are handled directly by onMenuAction. A pending SDK login
			// (-100) takes precedence over the button pressed this frame.
			if (!GameData.getChannel().startsWith("Nine1")
					&& !GameData.getChannel().startsWith("duoku")
					&& !GameData.getChannel().startsWith("appstoreTX")
					&& !GameData.getChannel().startsWith("nine1IOS")
					&& !GameData.getChannel().startsWith("XUCZB")
					&& !GameData.getChannel().startsWith("tiantian")
					&& !GameData.getSubChannel().startsWith("appstoreAppFame")
					&& !GameData.getChannel().startsWith("txdt")
					&& !GameData.getSubChannel().startsWith("msdk")
					&& !GameData.getChannel().startsWith("Qzone")
					&& !GameData.getSubChannel().startsWith("appstoreUCZBIOS")
					&& !GameData.getChannel().startsWith("m360")
					&& !GameData.getChannel().startsWith("rx360")
					&& !GameData.getChannel().startsWith("sogou")
					&& !GameData.getChannel().startsWith("lenovo")
					&& !GameData.getChannel().startsWith("djgame")
					&& !GameData.getSubChannel().startsWith("facebookios")
					&& !GameData.getSubChannel().startsWith("zhangqu")
					&& !GameData.getChannel().startsWith("pps")
					&& !GameData.getChannel().startsWith("rxbaoruan")
					&& (!GameData.getSubChannel().startsWith("facebookFlash")
							|| !GameData.getChannel().equals("g139"))
					&& !GameData.getSubChannel().startsWith("PPzhushouIOS")
					&& !GameData.getChannel().startsWith("chinashouyou")
					&& !GameData.getSubChannel().startsWith("TongbutuiIOS")
					&& !GameData.getSubChannel().startsWith("zhihuiyun")
					&& !GameData.getChannel().startsWith("xiaomi")
					&& !GameData.getChannel().startsWith("youxitang")
					&& !GameData.getChannel().startsWith("dangleY")
					&& !GameData.getChannel().startsWith("honor")
					&& (!GameData.getChannel().startsWith("harmony") || ButtonUi.isSdkReady())
					&& (!isWindowsPhone() || !visible)) {
				if (eventX == -100) {
					onMenuAction(eventX);
				} else {
					onMenuAction(buttonId);
				}
			} else if (!GameData.getChannel().startsWith("Nine1") && !GameData.getChannel().startsWith("duoku")
					|| buttonId != 3) {
				if (GameData.getChannel().startsWith("nine1IOS")) {
					// On this channel only button 8 is forwarded; every other button is ignored.
					if (buttonId != 3 && buttonId == 8) {
						onMenuAction(buttonId);
					}
				} else if (GameData.getChannel().startsWith("dangleY") && buttonId == 3) {
					DangleYAPI.downJoyLogin();
				} else if (GameData.getChannel().startsWith("m360") && buttonId == 3) {
					M360API.login();
				} else if (GameData.getChannel().startsWith("rx360") && buttonId == 3) {
					M360API.login();
				} else if (GameData.getChannel().startsWith("sogou") && buttonId == 3) {
					SogouAPI.login();
				} else if (GameData.getChannel().startsWith("djgame") && buttonId == 3) {
					DjGameAPI.login();
				} else if (GameData.getChannel().startsWith("lenovo") && buttonId == 3) {
					LenovoAPI.login();
				} else if (GameData.getChannel().startsWith("appstoreTX") && buttonId == 3) {
					if (buttonId == 3) {
						int txState = AppstoreTxState.value;
					} else if (buttonId == 7) {
						onMenuAction(buttonId);
					} else {
						int txState = AppstoreTxState.value;
					}
				} else if ((!GameData.getSubChannel().equals("UCZBIOS")
						&& !GameData.getSubChannel().equals("UCDWSGIOS") || buttonId != 3)
						&& !GameData.getSubChannel().equals("appstoreUCZBIOS")
						&& (!GameData.getChannel().startsWith("tiantian") || buttonId != 3)
						&& !GameData.getSubChannel().startsWith("appstoreAppFame")
						&& !GameData.getSubChannel().startsWith("facebookios")) {
					if (!GameData.getChannel().startsWith("txdt") && !GameData.getSubChannel().startsWith("msdk")) {
						if (!GameData.getChannel().startsWith("Qzone") || buttonId != 3) {
							if (GameData.getSubChannel().startsWith("zhangqu")) {
								onMenuAction(buttonId);
								app.ui.CityBattleScreen.handleLoginResult();
							} else if (GameData.getSubChannel().startsWith("PPzhushouIOS")) {
								if (buttonId != 3 && buttonId == 8) {
									onMenuAction(buttonId);
								}
							} else if (GameData.getSubChannel().startsWith("TongbutuiIOS")) {
								if (buttonId != 3 && buttonId == 8) {
									onMenuAction(buttonId);
								}
							} else if (GameData.getChannel().startsWith("pps") && buttonId == 3) {
								PpsAPI.login();
							} else if (!GameData.getChannel().startsWith("rxbaoruan") || buttonId != 3) {
								if (GameData.getChannel().startsWith("chinashouyou") && buttonId == 3) {
									ChinashouyouAPI.login();
								} else if (GameData.getChannel().startsWith("zhihuiyun") && buttonId == 3) {
									app.ui.CityBattleScreen.resetLogin();
								} else if (GameData.getChannel().startsWith("xiaomi") && buttonId == 3) {
									XiaomiAPI.login();
								} else if (GameData.getChannel().startsWith("youxitang") && buttonId == 3) {
									YouxitangNewAPI.startLogin();
								} else if (GameData.getChannel().startsWith("honor")) {
									// Button 3 clears the stored token, 8 is forwarded, and other
									// buttons do nothing.
									if (buttonId == 3) {
										ButtonUi.honorToken = "";
									} else if (buttonId == 8) {
										onMenuAction(buttonId);
									}
								} else if (GameData.getChannel().startsWith("harmony")) {
									if (buttonId == 3) {
										ButtonUi.harmonyLogin();
									} else if (buttonId == 8) {
										onMenuAction(buttonId);
									} else {
										ButtonUi.showHarmonyMenu();
									}
								} else if (isWindowsPhone() && !visible) {
									// Buttons 3 and 5 show the age notice dialog instead of
									// acting.
									if (buttonId != 3 && buttonId != 5) {
										onMenuAction(buttonId);
									} else {
										DrawHelper.showConfirmDialog("本游戏仅为13岁以上用户提供服务！", 1);
									}
								} else if (GameData.getSubChannel().startsWith("facebookFlash")
										&& GameData.getChannel().equals("g139") && buttonId == 3) {
									GameData.facebookLogin();
								} else {
									onMenuAction(buttonId);
								}
							}
						}
					} else if (buttonId != 3 && buttonId != 10) {
						if (buttonId == 8) {
							onMenuAction(buttonId);
						} else {
							ButtonUi.showSdkMenu();
						}
					} else {
						// 1 logs in, 2 switches the account
						ButtonUi.sdkLogin(buttonId == 3 ? 1 : 2);
					}
				}
			} else {
				// open the user center
				ButtonUi.openUserCenter((byte) 0);
			}
			break;
		}
		case 2: {
			int action = updateLoginState();
			LocaleFlags.handleAction(action);
			if (GameData.getSubChannel().startsWith("zhangqu")) {
				if (ZhangQuIOSAPI.getCurState() == 4) {	// registration failed
					ZhangQuIOSAPI.resetLoginState();
					BaseUtil.println("**************注册失败");
					DrawHelper.showTip("注册失败,请稍后在试");
				} else if (ZhangQuIOSAPI.getCurState() == 3) {	// registration succeeded
					BaseUtil.println("**************注册成功");
					DrawHelper.showTip("注册成功");
					ZhangQuIOSAPI.resetLoginState();
					// After a successful registration the flow returns to state 1 and logs in with
					// the account just stored.
					state = 1;
					app.ui.CityBattleScreen.doLogin(app.ui.CityBattleScreen.loginAccount, valneRen.game.LoginScreen.loginPassword);
				} else if (ZhangQuIOSAPI.getCurState() == 5) {	// user already exists
					BaseUtil.println("**************用户已存在");
					ZhangQuIOSAPI.resetLoginState();
					DrawHelper.showTip("用户已存在");
				}
			}
			break;
		}
		case 3: {
			int localAction = updateRoleInput();
			// Action 7 confirms the role name, 6 goes back to login, and 5 moves on to state 5.
			// The name must be 2 to 10 characters as counted by String.length().
			if (localAction == 7) {
				if (roleNameText.equals("")) {
					DrawHelper.showTip(app.ui.CityBattleScreen.localize(2107, "di_角色名不能空", null) + "!");
				} else if (roleNameText.length() < 2) {
					DrawHelper.showTip(app.ui.CityBattleScreen.localize(2109, "di_角色名长度二", null) + "!");
				} else if (roleNameText.length() > 10) {
					DrawHelper.showTip(app.ui.CityBattleScreen.localize(2108, "di_角色名长度十", null) + "!");
				} else {
					DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1461, "di_联网创建角色", null));
					// countryCost is set from countryId before saveLocalData() runs.
					countryCost = countryId;
					saveLocalData();
				}
			} else if (localAction == 6) {
				if (roleNameLocked) {
					roleNameLocked = false;
				}
				accountName = "";
				// Going back clears the account name and resets the login state before state 1
				// resumes.
				initLoginState();
				state = 1;
				if (GameData.getChannel().startsWith("pps")) {
					PpsAPI.changeAccount();
				}
			} else if (localAction == 5) {
				state = 5;
				flowStep = 1;
				LocaleFlags.enterGameSetup();
			}
			break;
		}
		case 4:
			onAccountAction(runLoginStep());
			break;
		case 5: {
			int nextState = checkLoginStatus();
			// Status 9 exits the game; every other value is passed to handleStep.
			if (nextState == 9) {
				PageMain.exitGame();
			} else {
				LocaleFlags.handleStep(nextState);
			}
			break;
		}
		case 6:
			onCountryChoose(updateState());
			break;
		case 7: {
			int buttonId;
			// While a dialog is showing, no page input is read. Any result of 0 or more closes the
			// dialog.
			if (DrawHelper.dialogShowing) {
				if (DrawHelper.getDialogResult() >= 0) {
					DrawHelper.dialogShowing = false;
				}
				buttonId = -1;
			} else if (networkMode == 1) {
				buttonId = LocaleFlags.getCurrentPage();
			} else {
				buttonId = -1;
			}
			if (buttonId == 4) {
				state = 4;
				buildPasswordButtons();
			}
			break;
		}
		case 8: {
			int status = pollActivityAccount();
			// Results 0 and 1 both continue to state 5 step 3. Any other value keeps polling.
			if (status == 0) {
				state = 5;
				flowStep = 3;
				LocaleFlags.enterGameSetup();
			} else if (status == 1) {
				state = 5;
				flowStep = 3;
				LocaleFlags.enterGameSetup();
			}
			break;
		}
		case 9:
			// This is the only state that returns something other than -1.
			return tickChallengeState();
		case 10:
			onReturnToLogin(handleSettingsMenu());
			break;
		case 11:
			LocaleFlags.updateConnectionStage();
			// States 11 and 14 return early and skip the common return.
			return -1;
		case 14:
			GameData.updateLoading();
			return -1;
		// States 15 and 16 wait for the agreement screen and then return to state 1.
		case 15: {
			int token = UserAgreement.update();
			if (token == 0 || token == 1) {
				state = 1;
			}
			break;
		}
		case 16: {
			int token = UserAgreement.update();
			if (token == 0 || token == 1) {
				state = 1;
			}
			break;
		}
		}
		return -1;
	}

	public static int fadeStepF;

	/** 截止时间 */
	public static long deadlineTime;

	public static int jumpTargetJ1;

	/** 服务器 分组 key */
	public static String[] groupKeys;


	public static boolean fromCache;

	public static String[][] itemExtras;

	public static int bulletinState;

	public static String[][] itemLabels;

	public static String[][] itemInfos;

	public static int[][] itemCounts;

	public static String[][] itemTexts;

	public static byte[][] itemTypes;

	public static String[][] itemIcons;

	public static String[][][] itemResPaths;

	public static long roleId = -1L;

	public static boolean roleLoaded;

	public static int tipIndex;

	/** 实名认证窗口 x y w h */
	public static short[] fcmFieldBounds;

	public static boolean passwordProtect = true;

	public static int listCount;

	public static boolean cmwapLoginOk;

	/** 当前显示的 服务器分组 */
	public static int groupIndex;

	public static byte loadState;

	public static byte[] cacheData;

	public static short[] cursorPos;

	public static int retryTimes;

	public static String inputText = "";

	public static String emptyTextH1 = "";

	public static boolean visible3;

	/**
	 * 建立 角色创建 页面
	 */
	public static void buildRolePage() {
		// passwordText needs at least two characters here, or substring throws.
		if (roleInfoRow) {
			app.ui.CityBattleScreen.localize(1579, "re_\u5bc6\u4fdd\u8d44\u6599", new String[][] { { "\u541b\u4e3b\u540d",
					accountText }, { "\u5bc6\u7801", passwordText.substring(0, 2) + "***" } });
		}
		resetPanelSize();
		resetPanelSize();
		gapX = 8;
		blinkTick = 0;
		BaseRes.getResHeight(4464, 0);
		// 计算 各组件位置
		int height = BaseRes.getResHeight(8508, 0);
		// lastResult is a quarter of the height left after resource 8508, five font lines,
		// bottomGap and frameCount. For example, (240 - 40 - 5*20 - 10 - 10) / 4 = 20 pixels.
		lastResult = (panelHeight2 - height - GameDialogUi.fontHeight * 5 - bottomGap - frameCount) / 4;
		int parentContainerX = panelX;
		int parentContainerY = panelY;
		int parentContainerW = panelWidth2;
		int parentContainerH = panelHeight2;
		int labelX = DrawMath.alignRes(10497, 0, parentContainerW, 2, parentContainerX);
		// The field block sits three lastResult gaps, bottomGap, frameCount and its own height
		// above the panel's bottom edge.
		int labelY = parentContainerY + parentContainerH - lastResult * 3 - bottomGap - frameCount - height;
		// In integer arithmetic (W - r) * 2 / 2 equals W - r, so this always yields the width of
		// resource 10497. For example, 360 - (360 - 300) = 300.
		int labelEndX = parentContainerW - (parentContainerW - BaseRes.getResWidth(10497, 0)) * 2 / 2;
		fieldPositions = new int[] { labelX, labelY, labelEndX, height };

		retryCount = BaseRes.getResHeight(8528, 0);

		// 计算 头像选择 位置
		int index = 0;
		BaseRes.getResHeight(buttonSpriteIds[index], 0);
		BaseRes.getResWidth(buttonSpriteIds[index], 0);
		int divIcon = BaseRes.getResHeight(buttonSpriteIds[index], 0);
		int divLabelWidth = BaseRes.getResWidth(buttonSpriteIds[index], 0);
		int divLabelHeight = BaseRes.getResHeight(4468, 0);
		int avatarImageWidth = BaseRes.getResWidth(4468, 0);
		int iconOffsetY = (divIcon - divLabelHeight) / 2;
		short[] anchor = new short[4];
		anchor[0] = (short) (fieldPositions[0] + 5);
		// altCodeTable holds the avatar box as x, y, w, h.
		anchor[1] = (short) (AppCore.TextMetrics.alignX(fieldPositions[3] - divIcon, GameDialogUi.fontHeight, 2,
				fieldPositions[1]) + iconOffsetY);
		anchor[2] = (short) avatarImageWidth;
		anchor[3] = (short) divLabelHeight;
		altCodeTable = anchor;
		// 头像选择 性别选择 位置
		anchor = new short[4];
		// cursorPos is the second box, shifted right by two avatar widths, divLabelWidth and 11
		// pixels.
		anchor[0] = (short) (avatarImageWidth * 2 + (fieldPositions[0] + 11 + divLabelWidth));
		anchor[1] = (short) ((fieldPositions[3] - divIcon - GameDialogUi.fontHeight) / 2 + fieldPositions[1]
				+ iconOffsetY);
		anchor[2] = (short) avatarImageWidth;
		anchor[3] = (short) divLabelHeight;
		cursorPos = anchor;

		// 初始化 角色页 元素
		// 男女、名、按钮id
		String[] idList = { "choosewoman", "chooseman", "RoleNameInput", "ramonRoleName", "changeServiceCreate",
				"ChangeCountry", "createReturn", "EneterGame" };
		// 按钮文字
		String[] divLabelBtn1 = { "\u5973", "\u7537", "", "\u968f\u673a", "\u5207\u6362", "\u9009\u62e9\u670d\u52a1\u5668", "\u5207\u6362\u8d26\u53f7", "\u8fdb\u5165\u6e38\u620f"};
		// 按钮图标
		short[] spriteId = { (short) -1, (short) -1, (short) -1, (short) 8502, (short) 8501, (short) 8498, (short) 8496, (short) 8494 };
		// 按钮背景
		short[] spriteId2 = { (short) -1, (short) -1, (short) -1, (short) 8502, (short) 8501, (short) 8498, (short) 8496, (short) 8494 };

		int rowX;
		app.ui.CityBattleScreen.removeEntry(comListCreateRole, true);
		app.ui.CityBattleScreen.addCommand(comListCreateRole);
		int rowHeight = DrawMath.spacing(frameCount, 3, fieldPositions[3], 4);
		int rowY = fieldPositions[1] + rowHeight;
		rowX = cursorPos[0] + cursorPos[2] + gapX + BaseRes.getResWidth(8531, 0);
		int eW = BaseRes.getResWidth(10500, 0);
		int eH = BaseRes.getResHeight(10500, 0);
		int sW = BaseRes.getResWidth(8551, 0);
		int sH = BaseRes.getResHeight(8551, 0);
		BaseRes.getResHeight(buttonSpriteIds[0], 0);
		BaseRes.getResWidth(8533, 0);
		int rH = BaseRes.getResHeight(buttonSpriteIds[0], 0);
		int bW = altCodeTable[0] + altCodeTable[2] + 3;
		int mY = (fieldPositions[3] - rH - GameDialogUi.fontHeight) / 2 + fieldPositions[1] + rH + 10;
		// 按钮位置计算
		for (int i = 0; i < idList.length; i++) {
			// Indices 0 and 1 are the two gender inputs. They are placed side by side on the same
			// row at mY.
			if (i >= 0 && i < 2) {
				ButtonUi.CacheManager.addInput(idList[i], sW, sH);
				app.ui.CityBattleScreen.setSlotPosition(comListCreateRole, idList[i], valneRen.data.DrawMath.stride(sW, 5, i,
						BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(221, "di_\u7537", null)) * (i + 1) + bW),
						mY);
				// drawCreateRole draws each box after a label image 8533 wide (and the marker 10 px left
				// of its slot): the slot steps by that width, so a tap on a box lands in its slot.
				app.ui.CityBattleScreen.setSlotPosition(comListCreateRole, idList[i],
						valneRen.data.DrawMath.stride(sW, 5, i, BaseRes.getResWidth(8533, 0) * (i + 1) + bW), mY);
			} else {
				if (i == 2) { // 名
					ButtonUi.CacheManager.addInput(idList[i], eW, eH);
					app.ui.CityBattleScreen.setSlotPosition(comListCreateRole, idList[i], rowX, rowY);
					// rowX moves past the name input so the buttons at indices 3 and 4 sit to its
					// right.
					rowX = rowX + eW + 5;
				} else if (i >= 3 && i < 5) { // 随机， 切换
					ButtonUi.CacheManager.addButton(idList[i], 8, spriteId[i], spriteId2[i], divLabelBtn1[i], DrawHelper.getButtonWidth(8));
					// Indices 3 and 4 share rowX and stack downward, each adding one button height
					// plus rowHeight to rowY.
					app.ui.CityBattleScreen.setSlotPosition(comListCreateRole, idList[i], rowX + 10, rowY);
					rowY = rowY + DrawHelper.getButtonHeight(8) + rowHeight;
				} else if (i == 5) { // 选择服务器
					// Index 5 resets rowY to just below the field block, and indices 6 and 7 reuse
					// that value, so this branch must run before theirs.
					rowY = fieldPositions[1] + fieldPositions[3] + lastResult;
					ButtonUi.CacheManager.addButton(idList[i], 28, spriteId[i], spriteId2[i], divLabelBtn1[i], buttonWidth);
					app.ui.CityBattleScreen.setSlotPosition(comListCreateRole, idList[i], AppCore.TextMetrics.alignX(panelWidth2, bakCount, 2, panelX) - buttonWidth,
							lastResult + rowY + frameCount);
					// as wide as style 28's art or its word (buttonWidth is style 28's height), left of the enter button's column
					int wordW = Math.max(BaseRes.getResWidth(28, 0), BasePaint.getStringWidth(divLabelBtn1[i]) + 10);
					ButtonUi.CacheManager.setSize(idList[i], wordW, ButtonUi.CacheManager.getHeight(idList[i]));
					app.ui.CityBattleScreen.setSlotPosition(comListCreateRole, idList[i], AppCore.TextMetrics.alignX(panelWidth2, bakCount, 2, panelX) - wordW,
							lastResult + rowY + frameCount);
				} else if (i == 6) { // 切换账号
					ButtonUi.CacheManager.addButton(idList[i], 28, spriteId[i], spriteId2[i], divLabelBtn1[i], buttonWidth);
					app.ui.CityBattleScreen.setSlotPosition(comListCreateRole, idList[i],
							LayoutMath.shiftedOffset(panelWidth2, bakCount, 2, panelX, bakCount),
							lastResult + rowY + frameCount);
					// as wide as style 28's art or its word, right of the enter button's column
					ButtonUi.CacheManager.setSize(idList[i], Math.max(BaseRes.getResWidth(28, 0), BasePaint.getStringWidth(divLabelBtn1[i]) + 10),
							ButtonUi.CacheManager.getHeight(idList[i]));
				} else { // 进入游戏
					ButtonUi.CacheManager.addButton(idList[i], 29, spriteId[i], spriteId2[i], divLabelBtn1[i], bakCount);
					app.ui.CityBattleScreen.setSlotPosition(comListCreateRole, idList[i], AppCore.TextMetrics.alignX(panelWidth2, bakCount, 2, panelX),
							rowY + 5);
				}
			}
		}

		// 角色数据 列表
		app.ui.CityBattleScreen.removeEntry(createRoleListKey);
		int fontHeight = GameDialogUi.fontHeight;
		// The role list is four font lines plus 3 pixels tall, inset 25 pixels from the panel's
		// left edge.
		listRect = new short[] { (short) (panelX + 25), (short) (panelY + lastResult), (short) (panelWidth2 - 40),
				(short) (fontHeight * 4 + 3) };
		int rowH = fontHeight - 2;

		app.ui.CityBattleScreen.addList(createRoleListKey, listRect);
		valneRen.game.GameData.GameUtil.addRow(createRoleListKey, rowH);
		// When roleInfoRow is set the role list gets a second row of the same height.
		if (roleInfoRow)
			valneRen.game.GameData.GameUtil.addRow(createRoleListKey, rowH);
		// 创建角色 提示
		jumpTargetJ1 = DrawHelper.getTextHeight(app.ui.CityBattleScreen.localize(1581, "di_\u8bf7\u8bbe\u89d2\u8272", null), fieldPositions[2]);
		valneRen.game.GameData.GameUtil.addRow(createRoleListKey, jumpTargetJ1);
		// 初始化 按钮状态
		app.ui.CityBattleScreen.setByteValue(comListCreateRole, fadeStepF);

		announceTexts = null;
		requestBulletin(1);
		loadState = 1;
		// The page starts in loadState 1 with a deadline 5000 ms from now.
		deadlineTime = PageMain.getCurTime() + 5000L;

		// Platform 3 starts the platform login at once, except when the platform name is
		// "gamebox".
		if (BaseExt.getCurPatForm() == 3 && !valneRen.data.GameData.getPlatformName().equals("gamebox")) {
			LoginScreen.startLogin();
		}
	}

	/**
	 * 解析 服务器列表 数据（每行一台服务器，字段以 ` 分隔）
	 */
	public static void parseServerList(String data) {
		// "-1", "-2" and "-3" are status results stored without parsing. Any other text counts as
		// result 0 and is read as one server per line.
		if (data.equals("-1")) {
			setServerListResult(-1);
		} else if (data.equals("-2")) {
			setServerListResult(-2);
		} else if (data.equals("-3")) {
			setServerListResult(-3);
		} else {
			setServerListResult(0);
			String[] lines = ExtAPI.split(data, "\n");
			int length;
			// A null split is treated as zero lines, which leaves every group untouched.
			if (lines != null) {
				length = lines.length;
			} else {
				length = 0;
			}
			String[] groups = new String[length];
			String[] names = new String[length];
			String[] extras = new String[length];
			String[] labels = new String[length];
			String[] infos = new String[length];
			String[] resInfos = new String[length];
			int[] ids = new int[length];
			int[] values = new int[length];
			int[] counts = new int[length];
			byte[] types = new byte[length];
			String[] texts = new String[length];
			byte[] flags = new byte[length];
			// groupSizes needs one slot per entry of groupKeys, so groupKeys must be set before a
			// list is parsed.
			int[] groupSizes = new int[groupKeys.length];
			for (int i = 0; i < length; i++) {
				// Each line must hold at least 12 backtick-separated fields (cols[0] to cols[11]),
				// or the array access throws.
				String[] cols = ExtAPI.split(lines[i], "`");
				groups[i] = cols[0];
				names[i] = cols[1];
				// 找不到对应分组时 归入第 3 组
				int group = 0;
				// A row whose group key matches no entry of groupKeys is counted in group 2, so
				// groupKeys needs at least three entries whenever the server sends an unknown key.
				while (true) {
					if (group >= groupKeys.length) {
						group = 2;
						break;
					}
					if (groupKeys[group].equals(groups[i])) {
						break;
					}
					group++;
				}
				groupSizes[group]++;
				labels[i] = cols[2];
				infos[i] = cols[3];
				resInfos[i] = cols[4];
				ids[i] = BaseUtil.intValue(cols[5]);
				values[i] = BaseUtil.intValue(cols[6]);
				types[i] = (byte) BaseUtil.intValue(cols[7]);
				texts[i] = cols[8];
				flags[i] = (byte) BaseUtil.intValue(cols[9]);
				counts[i] = BaseUtil.intValue(cols[10]);
				extras[i] = cols[11];
			}
			String gamePath = android.support.v13.app.a_2.p("/game/").append(valneRen.data.GameData.getChannel()).toString();
			for (int group = 0; group < groupKeys.length; group++) {
				int n = 0;
				for (int row = 0; row < length; row++) {
					if (groups[row].equals(groupKeys[group])) {
						// New arrays are made only when a group's slot is null or empty; a filled
						// slot is overwritten in place and must already hold groupSizes[group]
						// entries.
						if (itemNames[group] == null || itemNames[group].length <= 0) {
							itemNames[group] = new String[groupSizes[group]];
							itemExtras[group] = new String[groupSizes[group]];
							itemLabels[group] = new String[groupSizes[group]];
							itemInfos[group] = new String[groupSizes[group]];
							itemFlags[group] = new byte[groupSizes[group]];
							itemValues[group] = new int[groupSizes[group]];
							itemCounts[group] = new int[groupSizes[group]];
							itemTexts[group] = new String[groupSizes[group]];
							itemTypes[group] = new byte[groupSizes[group]];
							itemIcons[group] = new String[groupSizes[group]];
							itemResPaths[group] = new String[groupSizes[group]][];
							itemIds[group] = new int[groupSizes[group]];
						}
						itemNames[group][n] = names[row];
						itemLabels[group][n] = labels[row];
						itemInfos[group][n] = infos[row];
						itemFlags[group][n] = flags[row];
						itemValues[group][n] = values[row];
						itemCounts[group][n] = counts[row];
						itemTexts[group][n] = texts[row];
						itemTypes[group][n] = types[row];
						// The first "Y" part is the icon name and the rest become resource paths,
						// e.g. "aYbYcYdYeYf" gives icon "a" and paths [b, c, d, e, f].
						String[] parts = ExtAPI.split(resInfos[row], "Y");
						itemIcons[group][n] = parts[0];
						if (parts.length > 1) {
							itemResPaths[group][n] = new String[parts.length - 1];
							for (int j = 0; j < parts.length - 1; j++) {
								itemResPaths[group][n][j] = parts[j + 1];
							}
							// With six or more parts, paths 0 and 1 are rebuilt from paths 3 and 4
							// together with hdPath. In the example they come from "e" and "f".
							if (parts.length >= 6) {
								String hdPath = valneRen.data.GameData.getResRoot() + "/HD/";
								itemResPaths[group][n][0] = android.support.v13.app.a_2.o(new StringBuilder(), itemResPaths[group][n][3], hdPath);
								itemResPaths[group][n][1] = android.support.v13.app.a_2.o(new StringBuilder(), itemResPaths[group][n][4], hdPath);
							}
						} else {
							// A field with no "Y" gets two default paths built from gamePath with
							// "/res/" and "/other/".
							itemResPaths[group][n] = new String[] { android.support.v13.app.a_2.i(gamePath, "/res/"),
									android.support.v13.app.a_2.i(gamePath, "/other/") };
						}
						itemIds[group][n] = ids[row];
						itemExtras[group][n] = extras[row];
						n++;
					}
				}
			}
			app.ui.CityBattleScreen.removeEntry(serviceListKey);
			// itemNames[groupIndex] must exist here. The service list gets one 20-pixel row per
			// server in the shown group, and row 0 is selected even when there are none.
			int count = itemNames[groupIndex].length;
			for (int i = 0; i < count; i++) {
				valneRen.game.GameData.GameUtil.addRow(serviceListKey, 20);
			}
			valneRen.game.GameData.GameUtil.selectRow(serviceListKey, 0);
		}
	}

	public static void resetState() {
		roleNameText = "";
		countryLabel = app.ui.CityBattleScreen.localize(1958, "di_\u56fd\u6c49", null);
		countryIndex4 = BaseMath.getRandam(7);
		countryId = 1L;
		toggleFlags[0] = true;
		toggleFlags[1] = false;
		buttonHeight2 = 0;
	}

	/** 实名认证 界面 */
	public static void buildRealNamePanel() {
		emptyTextH1 = AppCore.TextMetrics.appendLocalized(1573, "di_\u771f\u5b9e\u59d3\u540d", null, new StringBuilder(), "\uff1a");

		int alignOffset = 5;
		// The panel is six font lines plus pad plus 16 pixels high. It is half the screen wide, or
		// wider if the name label plus 20 pixels needs more. For example, a 480-pixel screen and a
		// 250-pixel label give a width of 270.
		int height = GameDialogUi.fontHeight * 6 + GameDialogUi.pad + 16;
		int width = GameDialogUi.screenWidth / 2;
		int textWidth = BasePaint.getStringWidth(emptyTextH1) + alignOffset * 4;
		if (width < textWidth)
			width = textWidth;
		fcmFieldBounds = new short[] { // x y w h
				(short) ((GameDialogUi.screenWidth - width) / 2),
				(short) ((GameDialogUi.screenHeight - height) / 2),
				(short) width,
				(short) (height)
		};
		// Half the panel width is used as the width of both input boxes.
		alignMode = fcmFieldBounds[2] / 2;
		int prefixX = BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null));
		int labelY = DrawHelper.getTextHeight(emptyTextH1, fcmFieldBounds[2] - alignOffset * 2);
		app.ui.CityBattleScreen.removeEntry(fcmMainListKey, true);
		app.ui.CityBattleScreen.removeEntry(fcmMainListKey);
		String[] fieldKeys = { "FCMName", "FCMId", "sureFCM", "returnFCM" };
		short[] fieldIcons = { (short) -1, (short) -1, (short) 2570, (short) 2547 };
		String[] labelTexts = {
				"\u59d3\u540d", "\u8eab\u4efd\u8bc1\u53f7\u7801", "\u63d0\u4ea4", "\u8fd4\u56de"};

		ButtonUi.CacheManager.addInput(fieldKeys[0], alignMode, GameDialogUi.fontHeight);
		ButtonUi.CacheManager.addInput(fieldKeys[1], alignMode, GameDialogUi.fontHeight);
		ButtonUi.CacheManager.addButton(fieldKeys[2], 8, fieldIcons[2], fieldIcons[2], labelTexts[2], GameDialogUi.row1Y);
		ButtonUi.CacheManager.addButton(fieldKeys[3], 8, fieldIcons[3], fieldIcons[3], labelTexts[3], GameDialogUi.row1Y);

		int oX = alignOffset + fcmFieldBounds[0];
		int showY = labelY + fcmFieldBounds[1] + GameDialogUi.fontHeight;

		showY = showY + GameDialogUi.fontHeight / 2;
		app.ui.CityBattleScreen.setSlotPosition(
				fcmMainListKey,
				fieldKeys[0],
				oX + prefixX + BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(1575, "di_\u59d3\u540d", null) + "\uff1a"),
				showY
		);

		showY = showY + GameDialogUi.fontHeight + alignOffset * 2;
		app.ui.CityBattleScreen.setSlotPosition(
				fcmMainListKey,
				fieldKeys[1],
				alignOffset + fcmFieldBounds[0] + BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(1578, "di_\u8eab\u4efd\u8bc1", null) + "\uff1a"),
				showY
		);

		// Both buttons share one row that is pad plus 8 pixels above the panel's bottom edge.
		showY = fcmFieldBounds[1] + fcmFieldBounds[3] - GameDialogUi.pad - 8;
		int buttonW = DrawHelper.getButtonWidth(8);
		app.ui.CityBattleScreen.setSlotPosition(fcmMainListKey, fieldKeys[2], fcmFieldBounds[0] + 8, showY);
		// The return button is right-aligned 8 pixels in from the panel's right edge.
		app.ui.CityBattleScreen.setSlotPosition(fcmMainListKey, fieldKeys[3], fcmFieldBounds[0] + fcmFieldBounds[2] - 8
				- buttonW, showY);
	}

	/**
	 * 确定 服务器
	 * @param serverKey
	 */
	public static void enterGame(String serverKey) {
		// The chosen key is kept in the static field before the character-info request (id 101)
		// goes out.
		LoginScreen.serverKey = serverKey;
		// the move replies (101 to 103) go to this page's readers (LoginFlow's server pick sets 0)
		valneRen.data.GameData.roleListMode = valneRen.data.GameData.channelType = 1;
		valneRen.game.GameData.GameUtil.sendRequest(101,
				android.support.v13.app.a_2.p("/getCharacterInfo?session=").append(app.ui.CityBattleScreen.userName)
						.append("&channel=").append(valneRen.data.GameData.getChannel())
						.append("&serverKey=").append(serverKey)
						.append("&version=").append(app.ui.CityBattleScreen.getVersionNum()).toString());
	}

	/**
	 * 激活码提交
	 * 
	 * @return 1：正在激活，-1：激活码为空
	 */
	public static int submitActivationCode() {
		// A null or empty code only shows a tip and returns -1. Nothing is saved or sent.
		if (activationCode == null || activationCode.equals("")) {
			DrawHelper.showTip(app.ui.CityBattleScreen.localize(1520, "di_\u63d0\u793a\u6fc0\u6d3b\u7801\u7a7a", null));
			return -1;
		}
		LoginFlow.saveActivation(activationCode, false);
		DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1445, "di_\u6fc0\u6d3b\u7801", null) +
				activationCode + "\n" + app.ui.CityBattleScreen.localize(1446, "di_\u6b63\u5728\u6fc0\u6d3b", null));
		return 1;
	}

	/** 联网 载入数据 */
	public static void loadOnlineData(boolean state) {
		// fromCache is recorded even when the connection state is 0, and in that case no request
		// or loading dialog follows.
		fromCache = state;
		// The loading dialog is marked not closable, and panelStep (getPanelState) restarts at 0
		// for each new load.
		if (LocaleFlags.getConnectionState() != 0) {
			LoginFlow.requestRealNameSwitch(valneRen.data.GameData.getChannel(), app.ui.CityBattleScreen.userId);
			DrawHelper.showLoading(app.ui.CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
			DrawHelper.closable = false;
			panelStep = 0;
		}
	}

   public static long lastTickTime;

   public static short[] itemIconIds2;

   public static int spacing;

   public static short[] cancelButtonRect;

   public static int gameSetLeftOffset;

   public static short[] colorCodes;

   public static long lastSyncTime;

   public static short[] serviceListRect;

   public static boolean enabled;

   public static int serviceButtonSpacing;

   public static int serviceButtonHeight;

   public static short[] serviceRightButtonRect;

   public static short[] challengeCloseRect;

   public static short[] roleListBaseRect;

   public static byte loadState2;

   public static int loginMode2;

   public static int rowCount;

   public static int roleCount;

   public static long pendingTime;

   public static String pendingMessage;

   public static String titleText = "";

   public static boolean registered = false;

   public static int serviceMode = -1;

   public static int savedPage = 1;

   public static int connectState = -1;

   public static String registeredAccount;

   public static String registeredPassword;

   public static void initRolePage() {
      currentPage2 = savedPage;
      resetPanelSize();
      buttonSpacing = BaseRes.getResWidth(10288, 0) * 2 + BaseRes.getResWidth(10289, 0) * 2;
      buttonHeight = BaseRes.getResHeight(10288, 0);
      roleListBaseRect = new short[]{
         (short)PaintOps.centerX(10468, 0, BaseUtil.getScreenW(), 2),
         (short)DrawHelper.centerOffsetY(10468, 0, BaseUtil.getScreenH(), 2),
         (short)BaseRes.getResWidth(10468, 0),
         (short)BaseRes.getResHeight(10468, 0)
      };
      int barHeight = BaseRes.getResHeight(10251, 0);
      int barWidth = BaseRes.getResWidth(10251, 0);
      String[] buttonNames = new String[]{"role_leftbutton", "role_pageinput", "role_rightbutton", "role_closebtn"};
      itemIconIds2 = new short[]{0, (short)DrawMath.offsetY(panelY, panelHeight2, barHeight, -5), (short)(BaseUtil.getScreenW() / 2 - 15 - buttonSpacing / 2), (short)(BaseUtil.getScreenH() - (panelY + panelHeight2 - barHeight - 5))};
      cancelButtonRect = new short[]{
         (short)valneRen.data.DrawUtil.offsetX(buttonSpacing, 2, BaseUtil.getScreenW() / 2, 15),
         itemIconIds2[1],
         (short)(BaseUtil.getScreenW() / 2 - 15 - buttonSpacing / 2),
         itemIconIds2[3]
      };
      int barTop = DrawMath.offsetY(panelY, panelHeight2, barHeight, -5);
      int pageInputX = (BaseUtil.getScreenW() - buttonSpacing) / 2 - barWidth;
      app.ui.CityBattleScreen.removeEntry(rolePageButtonKey, true);
      app.ui.CityBattleScreen.addCommand(rolePageButtonKey);
      ButtonDrawer.setSize(buttonNames[0], itemIconIds2[2], itemIconIds2[3]);
      app.ui.CityBattleScreen.addEntryWithValues(rolePageButtonKey, buttonNames[0], itemIconIds2[0], itemIconIds2[1]);
      int inputHeight = buttonHeight;
      int inputY = LayoutMath.shiftedOffset(barHeight, inputHeight, 2, 1, barTop);
      ButtonDrawer.setSize(buttonNames[1], buttonSpacing, inputHeight);
      app.ui.CityBattleScreen.addEntryWithValues(rolePageButtonKey, buttonNames[1], pageInputX + barWidth, inputY);
      ButtonDrawer.setSize(buttonNames[2], cancelButtonRect[2], cancelButtonRect[3]);
      app.ui.CityBattleScreen.addEntryWithValues(rolePageButtonKey, buttonNames[2], cancelButtonRect[0], cancelButtonRect[1]);
      int closeX = panelX + panelWidth2 - BaseRes.getResWidth(10352, 0);
      colorCodes = new short[]{(short)(closeX - 40), 0, (short)(BaseUtil.getScreenW() - closeX + 40), (short)(BaseRes.getResHeight(10352, 0) + (panelY + 20))};
      ButtonDrawer.setSize(buttonNames[3], colorCodes[2], colorCodes[3]);
      app.ui.CityBattleScreen.addEntryWithValues(rolePageButtonKey, buttonNames[3], colorCodes[0], colorCodes[1]);
      currentRects = new short[]{roleListBaseRect[0], roleListBaseRect[1], roleListBaseRect[2], roleListBaseRect[3]};
      layoutRoles(challengeChooseKey, listIds.length, currentRects);
      loginMode2 = 0;
      dataType = 5;
      active = false;
   }

   public static void openBulletin(String bulletinId) {
      GameUtil.sendRequest(58, userId == 0L
         ? android.support.v13.app.a_2.k("common/bulletin/read.action?&bulletinId=", bulletinId, "&target=1,6,91")
         : android.support.v13.app.a_2.p("common/bulletin/read.action?session=").append(app.ui.CityBattleScreen.userName)
            .append("&bulletinId=").append(bulletinId).append("&target=1,6,91").toString());
   }

   public static void initServicePage() {
      // the cells name rows of group 2 of the server list (drawChallengeList)
      selectedChallengeIndex = 2;
      savedPage = currentPage2;
      currentPage2 = 1;
      panelWidth2 = panelWidth2 > BaseRes.getResWidth(10406, 0) ? panelWidth2 : BaseRes.getResWidth(10406, 0);
      int panelHeight3 = panelHeight2 > BaseRes.getResHeight(10406, 0) ? panelHeight2 : BaseRes.getResHeight(10406, 0);
      panelHeight2 = panelHeight3;
      panelHeight2 -= 20;
      panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
      panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
      int titleHeight = BaseRes.getResHeight(1876, 0);
      serviceButtonSpacing = BaseRes.getResWidth(10288, 0) * 2 + BaseRes.getResWidth(10289, 0) * 2;
      serviceButtonHeight = BaseRes.getResHeight(10288, 0);
      // drawChallengeList draws the page input (its bars and page number) under these names
      pageBarWidth = serviceButtonSpacing;
      pageBarHeight = serviceButtonHeight;
      int headerHeight = BaseRes.getResHeight(8511, 0);
      int barHeight = BaseRes.getResHeight(10251, 0);
      int barWidth = BaseRes.getResWidth(10251, 0);
      valneRen.game.ButtonUi.CacheManager.resetGroup(challengeItemListKey);
      serviceListRect = new short[]{(short)(margin * 3 + panelX), (short)(panelY + headerHeight + 20), (short)(panelWidth2 - margin * 4), (short)(panelHeight2 - headerHeight - serviceButtonHeight - 20)};
      if (serviceListRect[1] + serviceListRect[3] < panelY + panelHeight2 - barHeight - 5 - 5) {
         serviceListRect[1] = (short)(panelY + panelHeight2 - barHeight - 5 - 5 - serviceListRect[3]);
      }

      btnRect = new short[]{(short)android.support.v13.app.a_2.a(margin, 2, serviceListRect[0], -5), (short)(serviceListRect[1] + titleHeight + 15), (short)a_2.a(margin, 2, serviceListRect[2], 10), (short)(serviceListRect[3] - titleHeight - 16)};
      app.ui.CityBattleScreen.clearSlotData(serviceTabKey);
      app.ui.CityBattleScreen.addTab(serviceTabKey, new short[]{(short)(serviceListRect[0] - 2), (short)(serviceListRect[1] + 3), (short)(serviceListRect[2] + 3), serviceListRect[3]});
      app.ui.CityBattleScreen.addPageEntryEx(serviceTabKey, buttonIds2[2], "", false, (byte)43);
      layoutRoles(challengeItemListKey, entryIndices[0].length, btnRect);
      String[] buttonNames = new String[]{"services_leftbutton", "services_pageinput", "services_rightbutton", "challengDrenation", "challengeReturn"};
      arrowRect = new short[]{0, (short)DrawMath.offsetY(panelY, panelHeight2, barHeight, -5), (short)(BaseUtil.getScreenW() / 2 - 15 - serviceButtonSpacing / 2), (short)(BaseUtil.getScreenH() - (panelY + panelHeight2 - barHeight - 5))};
      serviceRightButtonRect = new short[]{
         (short)valneRen.data.DrawUtil.offsetX(serviceButtonSpacing, 2, BaseUtil.getScreenW() / 2, 15),
         arrowRect[1],
         (short)(BaseUtil.getScreenW() / 2 - 15 - serviceButtonSpacing / 2),
         arrowRect[3]
      };
      // drawChallengeList lights the right page button under this name
      rightArrowRect = serviceRightButtonRect;
      int barTop = DrawMath.offsetY(panelY, panelHeight2, barHeight, -5);
      int pageInputX = (BaseUtil.getScreenW() - serviceButtonSpacing) / 2 - barWidth;
      app.ui.CityBattleScreen.removeEntry(challengeListKey, true);
      app.ui.CityBattleScreen.addCommand(challengeListKey);
      ButtonDrawer.setSize(buttonNames[0], arrowRect[2], arrowRect[3]);
      app.ui.CityBattleScreen.addEntryWithValues(challengeListKey, buttonNames[0], arrowRect[0], arrowRect[1]);
      int inputHeight = serviceButtonHeight;
      int inputY = LayoutMath.shiftedOffset(barHeight, inputHeight, 2, 25, barTop);
      ButtonDrawer.setSize(buttonNames[1], serviceButtonSpacing, inputHeight);
      app.ui.CityBattleScreen.addEntryWithValues(challengeListKey, buttonNames[1], pageInputX + barWidth, inputY);
      ButtonDrawer.setSize(buttonNames[2], serviceRightButtonRect[2], serviceRightButtonRect[3]);
      app.ui.CityBattleScreen.addEntryWithValues(challengeListKey, buttonNames[2], serviceRightButtonRect[0], serviceRightButtonRect[1]);
      int labelX = panelX + panelWidth2 - gameSetLeftOffset * 3 / 2;
      int labelY = panelY + BaseRes.getResHeight(10352, 0);
      ButtonDrawer.drawLabel(buttonNames[3], 28, 4413, 4413, "", gameSetLeftOffset);
      app.ui.CityBattleScreen.addEntryWithValues(challengeListKey, buttonNames[3], labelX, labelY);
      int closeX = panelX + panelWidth2 - BaseRes.getResWidth(10352, 0);
      challengeCloseRect = new short[]{(short)(closeX - 40), 0, (short)(BaseUtil.getScreenW() - closeX + 40), (short)(BaseRes.getResHeight(10352, 0) + (panelY + 20))};
      ButtonDrawer.setSize(buttonNames[4], challengeCloseRect[2], challengeCloseRect[3]);
      app.ui.CityBattleScreen.addEntryWithValues(challengeListKey, buttonNames[4], challengeCloseRect[0], challengeCloseRect[1]);
      panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
      serviceMode = 2;
   }

   /** The detail page of notice index, titled by its number and title ("n、title"). */
   static void showNoticeDetail(int index) {
      StringBuilder title = new StringBuilder();
      DrawHelper.appendEntry(index, 1, title, "、");
      showDetail(title.append(announceTexts[index]).toString(), itemDetails[index]);
   }

   public static void handleServerReply(String reply) {
      String[] fields = ExtAPI.split(reply, "`");
      if (fields[0].startsWith("-") && BaseUtil.intValue(fields[0]) < 0) {
         DrawHelper.showMessage(fields[1]);
      } else {
         String[] parts = ExtAPI.split(reply, "`");
         int index = LoginFlow.indexOf(roleNames, parts[0]);
         itemDetails[index] = parts[1];
         if (userId == 0L) {
            bulletinStart = 0L;
            bulletinTime = BaseUtil.getCurTime();
            lastValue = itemDetails[index];
            // the HD account page's notice list (no role logged in: userId 0) waits for this text
            if (dialogType == 9) {
               dialogType = 10;
               showNoticeDetail(index);
            }
         } else {
            dialogType = 10;
            if (PageMain.getStatus() == 71) {
               showNoticeDetail(index);
            } else if (PageMain.getStatus() == 24) {
               MailPage.confirmShown = true;
               GameDialogUi.showIllu(itemDetails[MailPage.noticeCode], (short)8289, null, 0);
            } else if (PageMain.getStatus() != 6 && PageMain.getStatus() != 9) {
               if (PageMain.getStatus() == 84 && valneRen.gameHD.CityHudScreen.panelSub == 13) {
                  GameDialogUi.showIllu(itemDetails[index], (short) 8289, null, 0);
               } else if (valneRen.gameHD.CityHudScreen.panelSub == 13) {
                  GameDialogUi.showIllu(itemDetails[index], (short) 8289, null, 0);
               } else {
                  showNoticeDetail(index);
               }
            } else {
               GameDialogUi.showIllu(itemDetails[index], (short) 8289, null, 0);
            }
         }

         DrawHelper.waiting = false;
      }
   }

   public static void startLoad() {
      state = 3;
      if (UserAgreement.getAgreeStatus(0) != 0) {
         UserAgreement.open(0, 0, true, true);
         loadState2 = 7;
      } else {
         buildRolePage();
         loadState2 = 1;
      }

      resetState();
      chooseHint = bottomRoleInfo;
      lastMode = pendingAction;
      countryLabel = pendingMessage;
      countryId = pendingTime;
      LocaleFlags.randomizeRoleName();
      requestLoad("bakload", 0, 0);
   }

   public static void resetPanelSize() {
      panelWidth2 = BaseRes.getResWidth(10406, 0);
      panelHeight2 = BaseRes.getResHeight(10406, 0);
      panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
      panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
   }

   public static void sendRegister(String userName, String password, String repeatPassword, String realName, String idCard, int quick) {
      if (realName == null) {
         realName = "";
      }

      if (idCard == null) {
         idCard = "";
      }

      String typeParam = android.support.v13.app.a_2.p("cType=").append(valneRen.data.GameData.getClientCode()).toString();
      String target = quick == 1 ? "1,3,4,81,91" : "1,3,81,91";
      String encodedName = BaseUtil.urlEncode(userName);
      String channelId = GameData.getChannelId();
      String source = app.ui.CityBattleScreen.getGameKey();
      String baseUrl = android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k("system/user/register.action?",
            "username=", encodedName), "&password=", password), "&repeatPassword=", repeatPassword), "&channelId=", channelId);
      String fullUrl = LayoutMath.joinKey(android.support.v13.app.a_2.k(android.support.v13.app.a_2.q(!realName.equals("") && !idCard.equals("")
            ? android.support.v13.app.a_2.k(android.support.v13.app.a_2.q(baseUrl, "&realName=")
               .append(BaseUtil.urlEncode(realName)).toString(), "&IdCard=", idCard)
            : baseUrl, "&imei=").append(BaseExt.getIMEI()).toString(), "&source=", source), "&quick=", quick);
      GameUtil.sendRequest(51,
         android.support.v13.app.a_2.q(android.support.v13.app.a_2.k(typeParam != null
            ? android.support.v13.app.a_2.i(fullUrl, !typeParam.startsWith("&") ? android.support.v13.app.a_2.i("&", typeParam) : typeParam)
            : fullUrl, "&target=", target), "&cVersion=").append(app.ui.CityBattleScreen.getVersionNum()).toString());
   }

   public static boolean isSpecialChannel2() {
      return GameData.getChannelId().startsWith("0200010000")
         || GameData.getChannelId().startsWith("0300020000")
         || GameData.getChannelId().startsWith("0300010000")
         || GameData.getChannelId().startsWith("0300040000")
         || GameData.getChannelId().startsWith("020015")
         || GameData.getChannelId().startsWith("020016")
         || GameData.getChannelId().startsWith("020017")
         || GameData.getChannelId().startsWith("02002300")
         || GameData.getAgent().startsWith("YueNan")
         || GameData.getAppCode().startsWith("YueNan");
   }

   public static void startLogin() {
      connectState = 0;
      lastTickTime = BaseUtil.getCurTime();
      if ((GameData.getAppCode().equals("RXDW") || GameData.getAppCode().equals("GMFive")) && BaseExt.getCurPatForm() == 3) {
         accountName = RexuediwangAPI.getSession();
         accountText = RexuediwangAPI.getAccount();
         passwordText = "123321";
         LocaleFlags.requestActivityList();
      } else {
         connectState = 1;
      }
   }

   public static void handleRegisterResult(String result) {
      if (result.equals("-1")) {
         channelCode = app.ui.CityBattleScreen.localize(1490, "di_\u63d0\u793a\u6ce8\u8d25\u540d\u5728", null);
         DrawHelper.showMessage(channelCode);
      } else if (result.equals("-8")) {
         channelCode = app.ui.CityBattleScreen.localize(1521, "di_\u63d0\u793a\u6ce8\u518c\u5173\u95ed", null);
         DrawHelper.showMessage(channelCode);
      } else if (result.equals("-9")) {
         channelCode = app.ui.CityBattleScreen.localize(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", null);
         DrawHelper.showMessage(channelCode);
      } else if (result.startsWith("-")) {
         String[] parts = ExtAPI.split(result, "`");
         String fallback = app.ui.CityBattleScreen.localize(1522, "di_\u63d0\u793a\u6ce8\u8d25\u5b83\u9519", null);
         DrawHelper.showMessage(parts.length > 1 ? parts[1] : fallback);
      } else {
         registered = true;
         BaseUtil.println("注册成功");
         String[] parts = ExtAPI.split(result, "`");
         app.ui.CityBattleScreen.userName = parts[0];
         registeredAccount = parts.length >= 2 ? parts[1] : account;
         registeredPassword = parts.length >= 3 ? parts[2] : defaultPassword;
         DrawHelper.waiting = false;
         String savedAccount = accountText = registeredAccount;
         String savedPassword = passwordText = registeredPassword;
         boolean remember = autoLogin;
         app.ui.CityBattleScreen.saveAccount(savedAccount, !remember ? "" : savedPassword, accountTag, remember);
         DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
         DrawHelper.waitTimeout = (app.ui.CityBattleScreen.argNames.length + 1) * 30000;
         accountName = "";
         LocaleFlags.requestActivityList();
      }
   }

    public static int pageIndex2;

    public static boolean fadeOutPending;

    public static boolean changed;

    public static byte bodyState;

    public static byte networkMode;

    public static short topRowOffset;

    public static short bottomRowOffset;

    public static int[] noticeFrameRect;

    public static int[] noticeCloseRect;

    public static boolean debugMode;

    public static int[] itemOffsets;

    public static byte appstoreLoginDone;

    public static int[] touchRect;

    public static String[] accountNames;

    public static int optionStartX;

    public static int boxWidth0;

    public static byte closeFlag;

    public static int panelCenterY;

    /**
     * The notice close button uses the pressed image only when this is 0, so -1 means not pressed.
     */
    public static int noticeCloseIndex = -1;

    // Draws the startup screen background and the page of the current state on top of it.
    public static void drawScreen() {
        // The whole screen is cleared first. Everything after is painted back to front, so each
        // draw covers the ones before it and the call order decides the layering.
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.fillRect(0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);

        // The top row goes down before the sprites so the sprites overlap it.
        LocaleFlags.drawPngRowClipped(topRowOffset, barOffsets[0], cloudResIds);
        BaseRes.drawSprite(backgroundSprites[0], 0);
        BaseRes.drawSprite(backgroundSprites[1], 0);

        BaseRes.drawSprite(bakFireNames[4], 0);
        BaseRes.drawSprite(bakFireNames[5], 0);
        for (int i = 0; i < bakFireballNames.length; i++) {
            BaseRes.drawSprite(bakFireballNames[i], 0);
        }
        BaseRes.drawSprite(bakHorse1Key, 0);
        BaseRes.drawSprite(bakHorse2Key, 0);

        for (int i = 0; i < bakSoldierNames.length; i++) {
            BaseRes.drawSprite(bakSoldierNames[i], 0);
        }

        // The bottom row is raised by the height of image 5524, so that it ends at barOffsets[1].
        LocaleFlags.drawPngRowClipped(bottomRowOffset, barOffsets[1] - BaseRes.getResHeight(5524, 0), bottomBarOffsets);

        int x1;
        int y = 0;
        // Tiles fill the area above the top bar edge, one tile height tall, stepping by the tile
        // width. For example, 100 px tiles on a 480 px screen are drawn at x = 0, 100, 200, 300
        // and 400. This runs only when the edge is below y = 0.
        if (barOffsets[0] > 0) {
            for (x1 = 0; x1 < GameDialogUi.screenWidth; x1 += BaseRes.getResWidth(2975, 0)) {
                BaseRes.drawPng(2975, x1, barOffsets[0] - BaseRes.getResHeight(2975, 0), 1);
            }
        }

        // The same strip is drawn under the bottom bar edge, and only when that edge is above the
        // screen bottom. y is still 0 here, so tiling starts at x = 0.
        if (barOffsets[1] < GameDialogUi.screenHeight) {
            for (x1 = y; x1 < GameDialogUi.screenWidth; x1 += BaseRes.getResWidth(2975, 0)) {
                BaseRes.drawPng(2975, x1, barOffsets[1], 0);
            }
        }

        // Fire sprites 0..3 come after the bars and lie on top of them. Sprites 4 and 5 were drawn
        // earlier, behind the horses.
        BaseRes.drawSprite(bakFireNames[0], 0);
        BaseRes.drawSprite(bakFireNames[1], 0);
        BaseRes.drawSprite(bakFireNames[2], 0);
        BaseRes.drawSprite(bakFireNames[3], 0);

        if (!valneRen.data.GameData.getPlatform().equals("FCM")) {
            LocaleFlags.drawVersionText();
        }

        // The image is centred horizontally with its bottom 15 px above the screen edge, or 105 px
        // above it on msdk platforms. For example, a 480 px screen and a 40 px image give y = 425,
        // or 335 on msdk.
        if (!isSpecialChannel() && !valneRen.data.GameData.getChannel().startsWith("FanTi") && !valneRen.data.GameData.getPlatform().startsWith("foreign") && !valneRen.data.GameData.getPlatform().startsWith("windowsPhone") && state == 1) {
            x1 = BaseUtil.getScreenW();
            y = BaseUtil.getScreenH() - 15 - BaseRes.getResHeight(13043, 0);
            if (valneRen.data.GameData.getPlatform().startsWith("msdk")) {
                y = BaseUtil.getScreenH() - 105 - BaseRes.getResHeight(13043, 0);
            }
            int x = (x1 - BaseRes.getResWidth(13043, 0)) / 2;

            BaseRes.drawPng(13043, x, y, 0);
        }


        if (state == 1) {
            // Start modes 0 and -100 show only the progress display instead of any login page.
            if (SplashScreen.startMode != 0 && SplashScreen.startMode != -100) {
                // When a sub-page other than loginMode 1 is open, the login form is drawn
                // underneath it and dimmed. The listed channels get only the dim layer, and
                // harmony channels draw the form only once login is ready.
                if (active && loginMode != 1) {
                    if (!valneRen.data.GameData.getChannel().equals("nine1IOS") && !valneRen.data.GameData.getChannel().equals("appstore") && !valneRen.data.GameData.getChannel().equals("m360") && !valneRen.data.GameData.getChannel().equals("rx360") && !valneRen.data.GameData.getChannel().equals("sogou")
                            && !valneRen.data.GameData.getChannel().equals("lenovo") && !valneRen.data.GameData.getChannel().equals("xiaomi") && !valneRen.data.GameData.getChannel().equals("djgame") && !valneRen.data.GameData.getChannel().startsWith("pps")
                            && !valneRen.data.GameData.getChannel().startsWith("rxbaoruan") && !valneRen.data.GameData.getChannel().startsWith("chinashouyou") && !valneRen.data.GameData.getChannel().startsWith("youxitang") && !valneRen.data.GameData.getChannel().startsWith("honor") && (!valneRen.data.GameData.getChannel().startsWith("harmony") || ButtonUi.CacheManager.isLoginReady())) {
                        drawLoginScreen();
                    }
                    BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }

                if (loginMode == 9) {
                    drawLogo();
                } else if (loginMode == 1) {
                    // In loginMode 1, the channels and platforms in this list show logos instead
                    // of the login form.
                    if (!valneRen.data.GameData.getChannel().startsWith("tencent") && !valneRen.data.GameData.getChannel().startsWith("XUCZB") && !valneRen.data.GameData.getChannel().startsWith("Nine1") && !valneRen.data.GameData.getChannel().equals("duoku") && !valneRen.data.GameData.getChannel().startsWith("nine1IOS")
                            && !valneRen.data.GameData.getPlatform().startsWith("appstoreUCZBIOS") && !valneRen.data.GameData.getPlatform().startsWith("TongbutuiIOS") && !valneRen.data.GameData.getPlatform().startsWith("PPzhushouIOS")
                            && !valneRen.data.GameData.getPlatform().startsWith("appstoreAppFame") && !valneRen.data.GameData.getChannel().equals("m360") && !valneRen.data.GameData.getChannel().equals("rx360") && !valneRen.data.GameData.getChannel().equals("sogou") && !valneRen.data.GameData.getChannel().equals("djgame")
                            && !valneRen.data.GameData.getChannel().equals("lenovo") && !valneRen.data.GameData.getPlatform().startsWith("facebookios") && !valneRen.data.GameData.getChannel().startsWith("pps") && !valneRen.data.GameData.getChannel().startsWith("rxbaoruan")
                            && (!valneRen.data.GameData.getPlatform().startsWith("facebookFlash") || !valneRen.data.GameData.getChannel().equals("g139")) && !valneRen.data.GameData.getChannel().startsWith("chinashouyou") && !valneRen.data.GameData.getChannel().startsWith("zhihuiyun")
                            && !valneRen.data.GameData.getChannel().startsWith("xiaomi") && !valneRen.data.GameData.getChannel().startsWith("youxitang") && !valneRen.data.GameData.getChannel().startsWith("dangleY") && !valneRen.data.GameData.getChannel().startsWith("honor") && (!valneRen.data.GameData.getChannel().startsWith("harmony") || ButtonUi.CacheManager.isLoginReady())) {
                        drawLoginScreen();
                    } else {
                        drawLogos();
                    }
                } else if (loginMode == 2) {
                    GameDialogUi.drawIlluContents();
                } else if (loginMode == 3) {
                    GameDialogUi.drawIlluContents();
                } else if (loginMode == 4) {
                    drawAnnounceList();
                } else if (loginMode == 5) {
                    DrawHelper.drawMessageBox(8321219);
                } else if (loginMode == 6) {
                    // Panel size and position come from the image each frame, so the close button
                    // follows the image size. The background itself is drawn at bgRect, not at
                    // panelX/panelY.
                    panelWidth2 = BaseRes.getResWidth(8505, 0);
                    panelHeight2 = BaseRes.getResHeight(8505, 0);
                    panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
                    panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
                    BaseRes.drawPng(8505, bgRect[0], bgRect[1], 0);
                    // The close button is aligned to the top-right corner of the panel.
                    int x = panelX + panelWidth2 - BaseRes.getResWidth(10352, 0);
                    y = panelY;
                    int flag_HelpCloseState = getTouchedButton() >= 0 ? 10352 : 10266; //关闭帮助
                    BaseRes.drawPng(flag_HelpCloseState, x, y, 0); //关闭按钮

                    int w = BaseRes.getResWidth(10174, 0);
                    int h = BaseRes.getResHeight(10174, 0);

                    // Options are spread evenly. The gap is (width - n*w)/(n+1), it is stored in
                    // contentY3, and option i starts at optionStartX + i*(w + gap). For example, a
                    // 400 px rect with 3 options of 100 px gives a gap of 25, so the options start
                    // 25, 150 and 275 px from bgRect[0].
                    optionStartX = bgRect[0] + (contentY3 = ((bgRect[2] - accountNames.length * w) / (accountNames.length + 1)));
                    // This centres the option row vertically inside bgRect.
                    contentX = bgRect[1] + (bgRect[3] - h) / 2;

                    int rh = BaseRes.getResHeight(bgRect2[0], 0);
                    int ch = AppCore.TextMetrics.alignResX(10173, 0, BaseRes.getResWidth(10174, 0), 2);
                    int cy = BaseRes.getResHeight(10174, 0) - rh - ch;
                    int d = DrawHelper.centerOffsetY(bgPositions[0], 0, cy, 2);

                    // The focus frame is shown only when the last command was "NewHelpCmd". With
                    // any other command, focus becomes -1 and no frame matches.
                    int focus = ButtonUi.CacheManager.helpFocus;
                    if (ButtonUi.CacheManager.lastCommand == null || !ButtonUi.CacheManager.lastCommand.equals("NewHelpCmd")) {
                        focus = -1;
                    }
                    for (int i = 0; i < accountNames.length; i++) {
                        BaseRes.drawPng(10174, optionStartX + i * w + contentY3 * i, contentX, 0);

                        TextUtil.drawRes(contentX, ch, 0, bgRect2[i], AppCore.TextMetrics.slotX(contentY3, i, optionStartX + i * w, ch), 0);

                        BaseRes.drawPng(bgPositions[i], valneRen.data.DrawMath.alignRes(bgPositions[i], 0, w, 2, optionStartX + i * w + contentY3 * i), contentX + ch + rh + d + 0 - 10, 0);

                        if (focus == i) {
                            // The frame is 3 px larger than the option on every side.
                            DrawHelper.drawFrame(3, optionStartX + focus * (w + contentY3) - 3, contentX - 3, w + 6, h + 6);
                        }
                    }
                } else if (loginMode == 8) {
                    DrawHelper.drawMessageBox(8321219);
                } else if (loginMode == 7) {
                    GameData.clearCache();
                    throw null;
                } else if (loginMode == 10) {
                    drawPasswordUpdate();
                } else if (loginMode == 11) {
                    drawPasswordUpdate();
                    DrawHelper.drawMessageBox(8321219);
                } else if (loginMode == 13) {
                    // SMS verification login form
                    BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                    // The SMS form takes every rect from GameData, so this code draws the form but
                    // does not lay it out.
                    int formX = valneRen.data.GameData.smsPanelRect[0];
                    int formY = valneRen.data.GameData.smsPanelRect[1];
                    int formW = valneRen.data.GameData.smsPanelRect[2];
                    BaseRes.drawPng(8505, formX, formY, 0);
                    DrawHelper.drawFrame(5, valneRen.data.GameData.smsTitleRect[0], valneRen.data.GameData.smsTitleRect[1], valneRen.data.GameData.smsTitleRect[2], valneRen.data.GameData.smsTitleRect[3]);
                    int fontH = BasePaint.getFontHeight();
                    String str = app.ui.CityBattleScreen.localize(2851, "di_\u70b9\u51fb\u83b7\u53d6\u9a8c\u8bc1\u7801\u63d0\u793a", null);
                    BasePaint.drawString(str, valneRen.data.LayoutMath.colorAlignX(14596231, str, formW, 2, formX), formY + (valneRen.data.GameData.smsTitleRect[1] - formY - fontH) / 2, 0);

                    int fieldX = valneRen.data.GameData.smsAccountRect[0];
                    int fieldY = valneRen.data.GameData.smsAccountRect[1];
                    int fieldH = valneRen.data.GameData.smsAccountRect[3];
                    BaseRes.drawPng(8550, fieldX, fieldY, 0);
                    str = valneRen.data.GameData.smsAccount;
                    int color = GameDialogUi.colors[0];
                    // An empty field shows a localized placeholder in a separate color instead of
                    // its value. The same rule applies to the phone and code fields below.
                    if (valneRen.data.GameData.smsAccount.equals("")) {
                        str = app.ui.CityBattleScreen.localize(1537, "di_\u6807\u9898\u8f93\u5165\u8d26\u53f7", null);
                        color = 3158064;
                    }
                    BasePaint.setColor(color);
                    BasePaint.drawString(str, fieldX + 10, fieldY + (fieldH - fontH) / 2, 0);
                    int dis = BaseRes.getResWidth(8655, 0) + 5;
                    valneRen.data.DrawMath.drawCentered(fieldH, BaseRes.getResHeight(8655, 0), 2, fieldY, 8655, fieldX - dis, 0);

                    fieldX = valneRen.data.GameData.smsPhoneRect[0];
                    fieldY = valneRen.data.GameData.smsPhoneRect[1];
                    fieldH = valneRen.data.GameData.smsPhoneRect[3];
                    BaseRes.drawPng(8550, fieldX, fieldY, 0);
                    str = valneRen.data.GameData.smsPhone;
                    color = GameDialogUi.colors[0];
                    if (valneRen.data.GameData.smsPhone.equals("")) {
                        str = app.ui.CityBattleScreen.localize(2844, "di_\u8f93\u5165\u624b\u673a\u53f7\u7801", null);
                        color = 3158064;
                    }
                    BasePaint.setColor(color);
                    a_2.b(fieldH, fontH, 2, fieldY, str, fieldX + 10, 0);

                    fieldX = valneRen.data.GameData.smsCaptchaRect[0];
                    fieldY = valneRen.data.GameData.smsCaptchaRect[1];
                    int fieldW = valneRen.data.GameData.smsCaptchaRect[2];
                    fieldH = valneRen.data.GameData.smsCaptchaRect[3];
                    DrawHelper.drawFrame(31, fieldX, fieldY, fieldW, fieldH);

                    // smsFocus picks which control is highlighted: 6 is the captcha field, and 3,
                    // 4 and 5 are the resend, OK and back buttons.
                    if (valneRen.data.GameData.smsFocus == 6) {
                        DrawHelper.drawFrame(5, fieldX, fieldY, fieldW, fieldH);
                    }

                    str = valneRen.data.GameData.smsCaptcha;
                    int rowH = DrawHelper.digitHeight(5);
                    int gap = DrawHelper.digitWidth(5);
                    // Room for length + 1 digits is reserved and the block is centred in the
                    // field. For example, a 200 px field, 4 digits and a 20 px digit width give an
                    // offset of 50.
                    int numX = (fieldW - (str.length() + 1) * gap) / 2 + fieldX;
                    int numY = AppCore.TextMetrics.alignX(fieldH, rowH, 2, fieldY);
                    numX += DrawHelper.numberOffsetX(17, 5, numX, numY);
                    DrawHelper.drawNumber(5, BaseUtil.intValue(str), str.length(), numX, numY, true);

                    fieldX = valneRen.data.GameData.smsCodeRect[0];
                    fieldY = valneRen.data.GameData.smsCodeRect[1];
                    fieldH = valneRen.data.GameData.smsCodeRect[3];
                    BaseRes.drawPng(8550, fieldX, fieldY, 0);
                    str = valneRen.data.GameData.smsCode;
                    color = GameDialogUi.colors[0];
                    if (valneRen.data.GameData.smsCode.equals("")) {
                        str = app.ui.CityBattleScreen.localize(2845, "di_\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801", null);
                        color = 3158064;
                    }
                    BasePaint.setColor(color);
                    BasePaint.drawString(str, fieldX + 10, fieldY + (fieldH - fontH) / 2, 0);
                    long curtime = BaseUtil.getCurTime();

                    // resend button shows a countdown until the resend time has passed
                    if (valneRen.data.GameData.smsResendTime - curtime < 0) {
                        DrawHelper.drawImageButton(valneRen.data.GameData.smsResendRect[0], valneRen.data.GameData.smsResendRect[1], valneRen.data.GameData.smsResendRect[4], valneRen.data.GameData.smsResendRect[2], 12075, valneRen.data.GameData.smsFocus == 3);
                    } else {
                        DrawHelper.drawTextButton(valneRen.data.GameData.smsResendRect[0], valneRen.data.GameData.smsResendRect[1], valneRen.data.GameData.smsResendRect[4], valneRen.data.GameData.smsResendRect[2], "", true);
                        str = "" + (valneRen.data.GameData.smsResendTime - curtime) / 1000 + app.ui.CityBattleScreen.localize(2846, "di_\u91cd\u53d1", null);
                        BasePaint.setColor(14596231);
                        a_2.b(valneRen.data.GameData.smsResendRect[3], fontH, 2, valneRen.data.GameData.smsResendRect[1], str, AppCore.TextMetrics.alignX(str, valneRen.data.GameData.smsResendRect[2], 2, valneRen.data.GameData.smsResendRect[0]), 0);
                    }

                    DrawHelper.drawImageButton(valneRen.data.GameData.smsOkRect[0], valneRen.data.GameData.smsOkRect[1], valneRen.data.GameData.smsOkRect[4], valneRen.data.GameData.smsOkRect[2], 12076, valneRen.data.GameData.smsFocus == 4);
                    DrawHelper.drawImageButton(valneRen.data.GameData.smsBackRect[0], valneRen.data.GameData.smsBackRect[1], valneRen.data.GameData.smsBackRect[4], valneRen.data.GameData.smsBackRect[2], 10461, valneRen.data.GameData.smsFocus == 5);

                    // The pending SMS action is run from the draw pass, once on each frame that
                    // smsAction holds it.
                    if (valneRen.data.GameData.smsAction == 1) {
                        valneRen.data.GameData.requestSmsCode();
                    } else if (valneRen.data.GameData.smsAction == 2) {
                        valneRen.data.GameData.confirmSmsLogin();
                    } else if (valneRen.data.GameData.smsAction == 3) {
                        valneRen.data.GameData.closeSmsLogin();
                    }
                } else if (loginMode == 14) {
                    UserAgreement.drawPage();
                } else if (loginMode == 15) {
                    drawDialogState();
                } else if (loginMode == 16) {
                    LocaleFlags.handleMenuAction();
                } else if (loginMode == 17) {
                    UserAgreement.drawPage();
                } else if (loginMode == 18) {
                    UserAgreement.drawPage();
                } else if (loginMode == 19) {
                    valneRen.data.GameData.drawOverlayPage();
                }

                // This test compares the shown text with the localized timeout string, so it only
                // matches when that text is unchanged. When not agreed, timeoutNotice decides
                // whether the timeout text stays or is replaced by the retry hint.
                if (DrawHelper.messageVisible) {
                    BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                    if (!agreed && DrawHelper.messageText.equals(app.ui.CityBattleScreen.localize(1129, "di_\u8054\u7f51\u8d85\u65f6", null))) {
                        if (ButtonUi.CacheManager.timeoutNotice) {
                            DrawHelper.messageText = app.ui.CityBattleScreen.localize(1129, "di_\u8054\u7f51\u8d85\u65f6", null);
                        } else {
                            DrawHelper.messageText = app.ui.CityBattleScreen.localize(1619, "di_\u63d0\u793a\u670d\u5f02\u91cd\u8bd5", null);
                        }
                    }
                    DrawHelper.drawMessageBox(8321219);
                }
            } else {
                GameTimer.showProgress(2, 100, DrawHelper.waitHint, false);
            }
        } else if (state == 2) {
            // bodyState 8 shows only the message box, with no register form behind it.
            if (bodyState == 8) {
                DrawHelper.drawMessageBox(8321219);
            } else {
                if (active && bodyState != 1) {
                    drawRegisterScreen();
                    BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }

                if (bodyState == 1) {
                    drawRegisterScreen();
                } else if (bodyState == 2) {
                    GameDialogUi.drawIlluContents();
                } else if (bodyState == 4) {
                    GameDialogUi.drawIlluContents();
                } else if (bodyState == 5) {
                    UserAgreement.drawPage();
                } else if (bodyState == 6) {
                    GameData.clearCache();
                    throw null;
                } else if (bodyState == 7) {
                    LocaleFlags.drawFcmInputForm();
                } else if (bodyState == 9) {
                    UserAgreement.drawPage();
                } else if (bodyState == 10) {
                    valneRen.data.GameData.drawOverlayPage();
                }

                if (DrawHelper.messageVisible) {
                    BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                    DrawHelper.drawMessageBox(8321219);
                }
            }
        } else if (state == 3) {
            if (loadState2 == 7) {
                UserAgreement.drawPage();
            } else {
                if (active && loadState2 != 1) {
                    drawCreateRole();
                    BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }

                if (loadState2 == 1) {
                    drawCreateRole();
                } else if (loadState2 == 5) {
                    DrawHelper.drawMessageBox(8321219);
                } else if (loadState2 == 6) {
                    drawCreateRole();
                    // Load progress is the second comma-separated field of the load state. When
                    // there is no state yet, it counts as 100. For example, "a,45" shows 45%.
                    String str = BaseExt.getResLoadState("sc/fiefScene.sc");
                    String pc = "100";

                    if (str != null) {
                        pc = ExtAPI.split(str, ",")[1];
                    }
                    DrawHelper.messageText = app.ui.CityBattleScreen.localize(253, "di_\u8054\u7f51\u8f7d\u5165\u4e2d", null) + "     " + BaseUtil.intValue(pc) + "%";
                    DrawHelper.drawMessageBox(8321219);
                }

                if (DrawHelper.messageVisible) {
                    BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                    DrawHelper.drawMessageBox(8321219);
                }
            }
        } else if (state == 4) {
            paint();
        } else if (state == 5) {
            if (fallbackMode == 1) {
                drawServiceList();
            } else if (fallbackMode == 2) {
                drawServiceList();
            } else {
                // fadeOutPending is cleared on the first frame that draws fallbackMode 3.
                if (fallbackMode == 3) {
                    if (fadeOutPending) {
                        fadeOutPending = false;
                    }
                    DrawHelper.drawMessageBox(8321219);
                } else {
                    drawServiceList();
                }
            }

            if (DrawHelper.messageVisible) {
                BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                DrawHelper.drawMessageBox(8321219);
            }
        } else if (state == 6) {
            drawCountryPanel();
        } else if (state == 7) {
            if (networkMode == 1) {
                drawPasswordUpdate();
            }
        } else if (state == 8) {
            // The frame body starts below the header height of frame 9 and is shortened by the
            // same amount.
            DrawHelper.drawFrame(14, activationBounds[0], activationBounds[1] + DrawHelper.frameHeaderHeight(9), activationBounds[2], activationBounds[3] - DrawHelper.frameHeaderHeight(9));
            y = activationBounds[1] + DrawHelper.frameHeaderHeight(9) + 5;
            DrawHelper.drawTextBox(app.ui.CityBattleScreen.localize(1444, "di_\u60a8\u7684\u6fc0\u6d3b\u7801", null), activationBounds[0] + 5, y, activationBounds[0] + 5, y, activationBounds[2], activationBounds[3], GameDialogUi.colors[0], 0);
            DrawHelper.drawImageButton(activationButtons[1][0], activationButtons[1][1], 28, activationButtons[1][2], 3818, activationState == 1);
            DrawHelper.drawImageButton(activationButtons[2][0], activationButtons[2][1], 28, activationButtons[2][2], 2547, activationState == 2);
            DrawHelper.drawTextButton(activationButtons[0][0], activationButtons[0][1], 31, activationButtons[0][2], "", activationState == 0);
            DrawHelper.drawFrame(5, activationButtons[0][0], activationButtons[0][1], activationButtons[0][2], activationButtons[0][3]);
            // Input text is drawn in its overflow form once its width reaches the field width
            // minus the 5 px padding on each side.
            ButtonUi.CacheManager.drawInputText("activityAcc", activationCode, activationButtons[0][0] + 5, AppCore.TextMetrics.alignX(activationButtons[0][3], GameDialogUi.fontHeight, 2, activationButtons[0][1]), activationButtons[0][2], BasePaint.getStringWidth(activationCode) >= activationButtons[0][2] - 10, GameDialogUi.colors[0]);
            // activationState indexes activationButtons, so it must stay in 0..2. Index 0 is the
            // code field, and 1 and 2 are the two image buttons.
            DrawHelper.drawFrame(3, activationButtons[activationState][0] - 2, activationButtons[activationState][1] - 2, activationButtons[activationState][2] + 4, activationButtons[activationState][3] + 4);
        } else if (state == 9) {
            drawScreen2();
        } else if (state == 10) {
            drawGameSet();
        } else if (state == 11) {
            if (changed) {
                BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }

            if (closeFlag == 1) {
                DrawHelper.drawMessageBox(8321219);
            } else if (closeFlag == 2) {
                DrawHelper.drawMessageBox(8321219);
            } else if (closeFlag == 3) {
                DrawHelper.drawMessageBox(8321219);
            } else if (closeFlag == 4) {
                DrawHelper.drawMessageBox(8321219);
            }

            if (DrawHelper.messageVisible) {
                BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                DrawHelper.drawMessageBox(8321219);
            }
        } else if (state == 14) {
            valneRen.data.GameData.drawStatePage();
        } else if (state == 15) {
            UserAgreement.drawPage();
        } else if (state == 16) {
            UserAgreement.drawPage();
        }

        // This loading hint strip is drawn after every state page, so it shows over any of them.
        // The strip is one font height plus 8 px tall and sits on the bottom screen edge. For
        // example, with a 20 px font and a 480 px screen it covers y 452 to 480, and the text is
        // centred in it.
        if (selectedIndex >= 0 || lastTime2 == 0L) {
            int fontH = BasePaint.getFontHeight();
            int w = BaseUtil.getScreenW();
            int h = fontH + 8;
            y = BaseUtil.getScreenH() - h;
            BasePaint.fillAlphaRect(0, 70, 0, y, w, h);
            String str = app.ui.CityBattleScreen.localize(2993, "di_\u6570\u636e\u52a0\u8f7d\u8010\u5fc3\u7b49\u5f85\u63cf\u8ff0", null);
            a_2.b(h, fontH, 2, y, str, valneRen.data.LayoutMath.colorAlignX(13421772, str, w, 2, 0), 0);
        }

        // The notice is drawn after the state pages and the loading strip, so it covers them. Its
        // text starts at ry - scrollY and is clipped to the layout rect, which gives the
        // scrolling.
        if (busy) {
            BasePaint.fillAlphaRect(0, 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            DrawHelper.drawFrame(27, noticeFrameRect[0], noticeFrameRect[1], noticeFrameRect[2], noticeFrameRect[3]);
            BaseRes.drawPng(noticeCloseIndex == 0 ? 10352 : 10266, noticeCloseRect[0], noticeCloseRect[1], 0);
            BasePaint.setColor(13434624);

            String str = noticeTitle;

            BasePaint.drawString(str, AppCore.TextMetrics.alignX(str, noticeTitleRect[2], 2, noticeTitleRect[0]), noticeTitleRect[1] + (noticeTitleRect[3] - BasePaint.getFontHeight()) / 2, 0);

            short[] rt = ButtonUi.CacheManager.getLayout("importantNotice");
            short rx = rt[0];
            short ry = rt[1];
            short rw = rt[2];
            short rh1 = rt[3];
            // Layout indices read here: 0..3 are the text rect x, y, w and h, and 5 is the current
            // scroll offset.
            short scrollY = rt[5];
            AppCore.TextMetrics.drawPanel(rh1, 20, 5, rx - 10, ry - 10, rw + 20, 13421772);

            str = noticeBody;
            int top = ry - scrollY;
            // drawStringRect returns the bottom y of the drawn text, so subtracting top gives the
            // text height.
            y = BasePaint.drawStringRect(str, rx, top, rx, ry, rw, rh1) - top;

            // remember the text height so the notice can be scrolled
            if (y < rt[7]) {
                ButtonUi.CacheManager.setContentSize("importantNotice", rw, y);
            }
        }

        // These overlays come last, so they sit on top of everything else drawn this frame,
        // notices included.
        if (ready) {
            UserAgreement.drawPage();
        }

        if (exitPending) {
            UserAgreement.drawPage();
        }
        // the agreement's own notice ("tick to agree", UserAgreement.open) stands over the agreement page
        if ((ready || exitPending) && DrawHelper.messageVisible) {
            DrawHelper.drawMessageBox(8321219);
        }

        if (scrollOffset2 == 1) {
            DrawHelper.drawMessageBox(8321219);
        }
    }

    // alternate layout icon rectangles (x, y, w, h per row)
	public static short[][] iconTableA;

	public static int[] pageLevels;

	public static byte[] cachedBytesB;

	public static int countryIndex2;

	public static int timeoutState;

	public static boolean editing;

	public static boolean initialized;

	public static short[] itemRect;

	public static int selectedRow;

	public static String[] optionTexts;

	public static String[] menuTexts;

	public static short[] contentRect;

	public static short[] leftRect;

	public static short[] rightRect;

	public static short[] footerRect;

	public static long lastSendTime;

	public static int visibleRows;

	public static String[] pageTokens;

	public static short[] tipTextIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};

	public static int pageNumber = 1;

	public static String lengthTip = "";

	public static byte[] iconIndices = {0, 1, 2, 3, 12, 13, 14, 15};

	public static byte selectMode = 0;

	public static int columnCount = 2;

	/**
	 * Draws the view chosen by dataType each frame. The UiPanel prompt is drawn last so that it
	 * always sits on top of every view.
	 */
	public static void drawScreen2()
	{
		if(active)
		{
			if((dataType!=2)&&(dataType!=4))
			{
				drawChallengeList();
				// This full-screen alpha fill comes after the list, so the list appears dimmed
				// under whatever this frame draws next. dataTypes 2 and 4 skip it.
				BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			}
		}
	
		if(dataType==2)
		{
			drawChallengeList();
		}
		else if(dataType==4)
		{
			// Type 4 reads the panel size from the resource and re-centres it every frame. Type 5
			// reuses panelX and panelY without recomputing them, so it relies on values set here
			// or in layoutPanel.
			panelWidth2=BaseRes.getResWidth(10406, 0);
			panelHeight2=BaseRes.getResHeight(10406, 0);
			panelX=(BaseUtil.getScreenW() - panelWidth2 ) /2;
			panelY=(BaseUtil.getScreenH() - panelHeight2) / 2;
			
			BaseRes.drawPng(10406, panelX, panelY, 0);
			
			BaseRes.drawPng(10468, AppCore.TextMetrics.alignResX(10468, 0, BaseUtil.getScreenW(), 2),(BaseUtil.getScreenH() -BaseRes.getResHeight(10468, 0))/2, 0);
			BaseRes.drawPng(10548, AppCore.TextMetrics.alignResX(10467, 0, BaseUtil.getScreenW(), 2), DrawHelper.centerOffsetY(10467, 0, DrawHelper.centerOffsetY(10468, 0, BaseUtil.getScreenH(), 2)-panelY, 2)+panelY, 0);
			
			// The image swaps while any button is touched. Both images are placed using the width
			// of 10352, at the panel's top-right corner.
			BaseRes.drawPng((getTouchedButton() >= 0) ? 10352 : 10266, (panelX + panelWidth2) - BaseRes.getResWidth(10352, 0), panelY, 0);

			short[] infoDatas = ButtonUi.CacheManager.getRect("transferredinstr");//获取信息区域

			// Indices 0 to 3 hold x, y, width and height, and index 5 holds the row interval.
			// Index 4 is not read here.
			int infoX=infoDatas[0];
			int infoY=infoDatas[1];
			int infoWidth=infoDatas[2];
			int infoHeight=infoDatas[3];
			int rowInterval=infoDatas[5];

			// The frame is 20 wider than the info area, which leaves room for the scroll bar.
			DrawHelper.drawFrame(5, infoX, infoY, infoWidth+20, infoHeight);//draw info area

			infoY=infoY+5;
			infoHeight=infoHeight-10;
			// The text area is inset by 5 at top and bottom. If no scroll bar is drawn, the text
			// takes the spare 20 as well (300 becomes 320).
			infoWidth=infoWidth + (ButtonUi.CacheManager.drawScrollBar("transferredinstr",infoX+infoWidth, infoY, infoHeight)?0:20);

			if(!passwordText3.equals(""))
			{
				BasePaint.setColor(14403488);
				BasePaint.drawStringRect(passwordText3, infoX +5,infoY -rowInterval , infoX+5, infoY, infoWidth-10, infoHeight);

			}
		}
		else if(dataType==5)
		{
			BaseRes.drawPng(10406, panelX, panelY, 0);
			BaseRes.drawPng(10468, AppCore.TextMetrics.alignResX(10468, 0, BaseUtil.getScreenW(), 2),(BaseUtil.getScreenH() -BaseRes.getResHeight(10468, 0))/2, 0);
			BaseRes.drawPng(10545, AppCore.TextMetrics.alignResX(10471, 0, BaseUtil.getScreenW(), 2), DrawHelper.centerOffsetY(10471, 0, DrawHelper.centerOffsetY(10468, 0, BaseUtil.getScreenH(), 2)-panelY, 2)+panelY, 0);

			CityBattleScreen.drawMenu(challengeChooseKey, (loginMode2==1), false);

			int cellHeight=BaseRes.getResHeight(10251, 0);

			int cellWidth=BaseRes.getResWidth(10251, 0);
			int cellY = valneRen.data.DrawMath.offsetY(panelY, panelHeight2, cellHeight, -10);

			// A point X of -1 means there is no pointer, so the hover image is never shown then.
			// itemIconIds2 and cancelButtonRect are the hit areas of the left and right page
			// buttons.
			int leftImgId = ((BaseInput.getPointX() != -1) && valneRen.gameHD.IndexMath.inRect(itemIconIds2[0], itemIconIds2[1], itemIconIds2[2], itemIconIds2[3])) ? 10251 : 10250;
			// The centre strip is buttonSpacing wide and starts at (screenW - buttonSpacing) / 2.
			// With screenW 800, spacing 200 and cellWidth 40, the strip spans 300 to 500, the left
			// button is at 260 and the right one is at 500.
			BaseRes.drawPng(leftImgId, (((BaseUtil.getScreenW() - buttonSpacing) / 2) - cellWidth), cellY, 2);//左翻页按钮

			int rightImgId = ((BaseInput.getPointX() != -1) && valneRen.gameHD.IndexMath.inRect(cancelButtonRect[0], cancelButtonRect[1], cancelButtonRect[2], cancelButtonRect[3])) ? 10251 : 10250;
			BaseRes.drawPng(rightImgId, ((((BaseUtil.getScreenW() - buttonSpacing) / 2) - cellWidth) + buttonSpacing) + cellWidth, cellY, 0);//右翻页按钮

			BaseRes.drawPng(10288, ((BaseUtil.getScreenW() - buttonSpacing) / 2), cellY, 0);//中间滑条背景
			// The second background piece ends at the strip's right edge.
			BaseRes.drawPng(10288, (((BaseUtil.getScreenW() - buttonSpacing) / 2) + buttonSpacing) - BaseRes.getResWidth(10288, 0), cellY, 2);//中间滑条背景
			BaseRes.drawPng(10289, ((BaseUtil.getScreenW() - buttonSpacing) / 2) + BaseRes.getResWidth(10288, 0), cellY, 0);//中间滑条格挡
			BaseRes.drawPng(10289, (((BaseUtil.getScreenW() - buttonSpacing) / 2) + BaseRes.getResWidth(10288, 0)) + BaseRes.getResWidth(10289, 0), cellY, 0);

			// Shows the page as text, for example "2/5".
			String pageStr = currentPage2+"/"+totalPages;//具体页数
			BasePaint.setFont(-1, GameDialogUi.marginSmall);
			BasePaint.drawString(pageStr,
					AppCore.TextMetrics.alignX(pageStr, buttonSpacing,  2, ((BaseUtil.getScreenW() - buttonSpacing) / 2)),
					AppCore.TextMetrics.alignX(cellHeight, buttonHeight,  2, cellY)+((buttonHeight-GameDialogUi.fontHeight)/2),
							0);// 设置分页页数文字
			BaseRes.drawPng((getTouchedButton() >= 0) ? 10352 : 10266, (panelX + panelWidth2) - BaseRes.getResWidth(10352, 0), panelY, 0);

			//画选择区域的边框线
			ButtonUi.CacheManager.drawFrames(challengeChooseKey);

			// Every index that scaledDiff gives for i below itemCount must be below validCount, or
			// the array store throws.
			int validCount=ResLayout.scaledDiff(currentPage2, 1, 6, itemCount);
			String[] listEntryKeys=new String[validCount];
			for(int i=0; i<itemCount;i++)
			{
				// This is string concatenation, so the page offset is appended as text, not added.
				// For example, i=1 on page 2 gives "...role16". These keys must match the ones
				// registered under the same formula.
				listEntryKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]=challengeChooseKey+"role"+i+(currentPage2-1)*6;
				int entryX = ButtonUi.CacheManager.getX(challengeChooseKey, listEntryKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);//获取起始x坐标
				int entryY = ButtonUi.CacheManager.getY(challengeChooseKey, listEntryKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);//获取起始y坐标
				int entryWidth = ButtonUi.CacheManager.getWidth(listEntryKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);//获取宽度
				int entryHeight = ButtonUi.CacheManager.getHeight(listEntryKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);//获取高度

				boolean isSelect=(GameDialog.Forms.getSelected(challengeChooseKey)==i);

				// The selection frame is shown only when loginMode2 is 0. Mode 1 is instead passed
				// to drawText above.
				isSelect=isSelect&&(loginMode2==0);
				if(isSelect)
				{
					DrawHelper.drawFrame(16, entryX, entryY,entryWidth,entryHeight);
				}
				DrawHelper.fillBox(6, entryX, entryY,entryWidth,entryHeight);//画选择区域背景色

				//以下为所画字体
				BasePaint.setColor(14403488);

				// pageLevels and pageTokens are indexed through pageSlot, while widths and
				// cachedBytesB use scaledDiff. All of these must stay inside their arrays.
				BaseRes.drawPng(pageLevels[valneRen.data.DrawMath.stride(currentPage2, -1, 6, i)],
						(entryX+(BaseRes.getResWidth(pageLevels[ResLayout.scaledDiff(currentPage2, 1, 6, i)],0)/2)),
						(entryY+((entryHeight-BaseRes.getResWidth(pageLevels[ResLayout.scaledDiff(currentPage2, 1, 6, i)],0))/2))
						,0);

				String levName=pageTokens[valneRen.data.DrawMath.stride(currentPage2, -1, 6, i)];
				// The name and level text share x = entryX + 1.5 × icon width + 20 (icon 40 gives
				// entryX + 80). The name sits one font height above the vertical middle, and the
				// level text starts at the middle.
				BasePaint.drawString(levName,
						entryX + (BaseRes.getResWidth(pageLevels[ResLayout.scaledDiff(currentPage2, 1, 6, i)],0)) *3/2+20,
						(entryY + (entryHeight / 2)-BasePaint.getFontHeight()), 0);

				BasePaint.drawString(
						AppCore.TextMetrics.appendLocalized(new StringBuilder(),cachedBytesB[ResLayout.scaledDiff(currentPage2, 1, 6, i)],1586,"di_级", null),
						entryX + (BaseRes.getResWidth(pageLevels[ResLayout.scaledDiff(currentPage2, 1, 6, i)],0)) *3/2+20,
						(entryY + (entryHeight / 2)), 0);
			}
		}
		else if(dataType==8 || dataType==3)
		{
			DrawHelper.drawPrompt(8321219);
		}
		else if(dataType==6)
		{
			DrawHelper.drawPrompt(8321219);
		}

		// This prompt pass uses a lighter full-screen dim than the one at the top.
		if(DrawHelper.showing)
		{
			BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			DrawHelper.drawPrompt(8321219);
		}
	}

	public static void resetState2()
	{
		loadDialogSize();
		layoutRealNamePage();
		bottomState = 0;
		// the page's steps (updateRealNameRegister) run from realNameStep: each new page starts at its input
		realNameStep = 0;
	}

	/**
	 * Returns the country list result once the list confirms, and -1 otherwise. While a prompt is
	 * showing, only the prompt is updated, and it closes when updatePrompt returns 0 or more.
	 */
	public static int updateState()
	{
		if(DrawHelper.showing)
		{
			if(DrawHelper.updateDialog()>=0)
			{
				DrawHelper.showing=false;
			}
		}
		else
		{
			if(gameMode==1)//国家选择
			{
				// Once names exist for the selected index, requestTime is cleared so the timeout
				// stops. countryIndex2 must be a valid index into countryNames2.
				if(countryNames2!=null&&countryNames2[countryIndex2]!=null)
				{
					requestTime=0;
				}
				// timeoutState is recomputed on every call. It becomes 1 when more than 10000 ms
				// have passed since a request without the names arriving.
				if(requestTime!=0 && (PageMain.getCurTime()-requestTime)>10000)
				{
					timeoutState=1;
				}
				else
				{
					timeoutState=0;
				}
				// the draw's hint: 0 the country data is coming, 1 (timed out) ask again by switching
				countryHintIndex = timeoutState;
				int status = DrawHelper.pollAction();

				if(status==0)
				{

					int oldCountryIndex=countryIndex2;//获取旧点中国家索引

					GameDialog.Forms.updateLabel(countryLabelId,3);
					countryIndex2=GameDialog.Forms.getLabelIndex(countryLabelId);
					// the draw reads the chosen country as selectedCountry
					selectedCountry = countryIndex2;
					String result=GameDialog.Forms.updateList(chargeListKey, 3);//获取返回的代号
					// A list code ending in "2" is treated as confirmation.
					if(result.endsWith("2"))
					{
						status=2;
					}

					// A request goes out only when the selected index changed and its names are
					// missing. requestTime is stamped first, so the timeout counts from the send.
					if((countryIndex2!=oldCountryIndex))
					{
						if(countryNames2==null||countryNames2[countryIndex2]==null)
						{
							requestTime=PageMain.getCurTime();
							long selectedCountry = countryCosts[GameDialog.Forms.getLabelIndex(countryLabelId)];
							sendCountryInfoRequest(selectedCountry, null, 1);
						}
					}
				}

				if(status==2)
				{
					return GameDialog.Forms.getListResult(chargeListKey);
				}
				else if(timeoutState==0 && autoAdvance== true)
				{
					DrawHelper.confirmFlag = true;
				}
			}
		}
		
		return -1;
	}

	public static void drawLogos() {
		drawLogo();
		BaseRes.drawPng(6077, iconTableA[1][0], iconTableA[1][1], 0);
		BaseRes.drawPng(6079, iconTableA[2][0], iconTableA[2][1], 0);
		// Image 6078 is skipped for the listed channels. Rows 1 to 3 of iconTableA must exist.
		if(valneRen.data.GameData.getChannel().startsWith("appstoreTX") || valneRen.data.GameData.getSubChannel().equals("appstoreUCZBIOS") || valneRen.data.GameData.getSubChannel().startsWith("appstoreAppFame") || valneRen.data.GameData.getSubChannel().startsWith("facebookios") ){
		}else{
			BaseRes.drawPng(6078, iconTableA[3][0], iconTableA[3][1], 0);
		}
			      
	}

	/**
	 * With autoLogin2 the panel uses the taller height of 10636, which fits the two real-name
	 * rows.
	 */
	public static void layoutPanel() {

			panelWidth2=BaseRes.getResWidth(8505, 0);
			panelHeight2=BaseRes.getResHeight(8505, 0);
			if(autoLogin2){
				panelHeight2=BaseRes.getResHeight(10636, 0);
			}
								
			panelX=(BaseUtil.getScreenW() - panelWidth2) / 2;//账号密码面板屏幕位置
			panelY=(BaseUtil.getScreenH() - panelHeight2) / 2;
			blinkTick = 0;
			String[] regEditTexts;
			
			int level = GameDialogUi.fontHeight;
			
			int height4463 = BaseRes.getResHeight(4463, 0);
			int height4464 = BaseRes.getResHeight(4466, 0);
			int width6060 = BaseRes.getResWidth(4466, 0);
			int height6026 = BaseRes.getResWidth(8655, 0);
			retryCount = BaseRes.getResHeight(8550, 0);
			boxWidth = BaseRes.getResWidth(8550, 0);
			
			// This is the gap between rows: the leftover height divided across 3 rows, or 6 with
			// autoLogin2. For example, (400-60-40*3-30-20-10)/3 = 53.
			pageIndex=(((((panelHeight2-height4463)-(retryCount*3))-height4464)-bottomGap)-frameCount)/3;	//实际高度-原始数据高度*个数-底部预留-边框高度
			if(autoLogin2){
				pageIndex=(((((panelHeight2-height4463)-(retryCount*6))-height4464)-bottomGap)-frameCount)/6;
			}
			
			// refEditKeys, regEditTexts, backIds and foreIds are parallel by index and must all
			// hold numRefItems (12) entries.
			String[] refEditKeys = new String[]{
					"regeditAccountInput", 
					"regeditpasswordInput", 
					"regeditpasswordagain", 
					"regeditchoosebox", 
					"regeditmoremsg", 
					"yonghuxieyi",
					"regeditrealname",
					"regeditidnum",
					"regediting", 
					"regeditreturn", 
					"yinsizhengce", 
					"regiditCadpa"};
					
			regEditTexts = new String[]{
				"",
				"", 
				"", 
				"", 
				"更多信息", 
				CityBattleScreen.localize(1626, "di_提示同意内容", null),
				"真实姓名",
				"身份证号",
				"注册", 
				"返回", 
				CityBattleScreen.localize(3051, "di_隐私政策", null),
				""
			};
			// the more-info button (entry 5, which handleAction(5) toggles) shows the word its toast names (entry 4 is the agreement link)
			regEditTexts[5] = regEditTexts[4];
			short[] backIds = new short[]{
				-1,
				-1,
				-1,
				-1,
				-1,
				10626,
				-1,
				-1,
				4400,
				4415,
				-1,
				-1
				
			};
			
			short[] foreIds = new short[]{
				-1,
				-1,
				-1,
				-1,
				-1,		
				10625,
				-1,
				-1,
				4400,
				4415,
				-1,
				-1
			
				};
			
			// The list is removed and re-created before its entries are added again.
			CityBattleScreen.removeEntry(registerListKey, true);
			CityBattleScreen.addCommand(registerListKey);
			int listY = AppCore.TextMetrics.slotX(pageIndex, 3, panelY, height4463);
			
			int userLength = BasePaint.getStringWidth(CityBattleScreen.localize(1374, "di_用户协议", null));
			int sameLength = BasePaint.getStringWidth(CityBattleScreen.localize(1376, "di_同意", null));
			String pDetail = CityBattleScreen.localize(3055, "di_及", null);
			String pPolicy = CityBattleScreen.localize(3051, "di_隐私政策", null);
			
			
			int pDetailLength = BasePaint.getStringWidth(pDetail);
			int pPolicyLength = BasePaint.getStringWidth(pPolicy);
			
			boolean megrin = false;
		
			// megrin is false only for "1" or "-1". It moves the checkbox row to a left margin of
			// 10 instead of 50, and only then is entry 5 set up as a button.
			if(!(ArrayUtil.isNoCheckGoogleV.equals("1") || ArrayUtil.isNoCheckGoogleV.equals("-1"))) {
				megrin = true;
			}
			
			
			final int numRefItems = 12;
			for(int i = 0 ; i < numRefItems; i++)//账号和密码输入框设置
			{
				if(i<3)
				{
					ButtonUi.CacheManager.setSize(refEditKeys[i], boxWidth, retryCount);
					// The first three entries are input boxes, stacked with a gap of pageIndex
					// rows.
					CityBattleScreen.addEntryWithValues(registerListKey, refEditKeys[i], panelX+(((panelWidth2-height6026)-boxWidth)/2)+height6026, listY);
					listY += retryCount+pageIndex;
				}
				else if(i==3) // 勾选框
				{
					// The checkbox and the agreement text share one row. listY advances only at
					// entry 5.
					ButtonUi.CacheManager.setSize(refEditKeys[i], width6060, height4464);
					if(megrin) {
						CityBattleScreen.addEntryWithValues(registerListKey, refEditKeys[i], panelX+10, listY);
					}
					else {
						CityBattleScreen.addEntryWithValues(registerListKey, refEditKeys[i], panelX+50, listY);
					}
				}
				else if(i == 4)
				{
					ButtonUi.CacheManager.setSize(refEditKeys[i], userLength, level + 2);
					if(megrin) {
						// The agreement text starts right after the checkbox and the width of the
						// "agree" text.
						CityBattleScreen.addEntryWithValues(registerListKey, refEditKeys[i], panelX+10+width6060+sameLength, listY);
					}
					else {
						CityBattleScreen.addEntryWithValues(registerListKey, refEditKeys[i], panelX+50+width6060+sameLength, listY);
					}
				}
				else if(i==5)//按钮位置
				{
					if(megrin) {
						ButtonUi.CacheManager.setButton(refEditKeys[i],  28, autoLogin2?foreIds[i]:backIds[i], autoLogin2?foreIds[i]:backIds[i], regEditTexts[i], buttonWidth);
						// as wide as its art (buttonWidth is style 28's height): tapped where drawn, inside the panel
						ButtonUi.CacheManager.setSize(refEditKeys[i], BaseRes.getResWidth(28, 0), ButtonUi.CacheManager.getHeight(refEditKeys[i]));
						// its state: the back picture until the more-info part is opened (LocaleFlags.moreInfoShown), then the fore one
						int stateId = LocaleFlags.moreInfoShown ? foreIds[i] : backIds[i];
						ButtonUi.CacheManager.setButtonIcon(refEditKeys[i], stateId, stateId);
					}
					CityBattleScreen.addEntryWithValues(registerListKey, refEditKeys[i], (panelX+panelWidth2)-BaseRes.getResWidth(28, 0)-10, listY);
					// Moves below the checkbox row, adding a further 15.
					listY += pageIndex+height4464+15;
				}
				else if(i>5 && i<8)
				{
					ButtonUi.CacheManager.setSize(refEditKeys[i], boxWidth, retryCount);
					if(autoLogin2){
						CityBattleScreen.addEntryWithValues(registerListKey, refEditKeys[i], valneRen.data.LayoutMath.shiftedOffset(panelWidth2-height6026,boxWidth,2,panelX, height6026), listY+35);
						listY += retryCount+pageIndex;
					}else{
						// Without autoLogin2 the real-name boxes are parked at the screen's
						// bottom-right corner, and listY does not move.
						CityBattleScreen.addEntryWithValues(registerListKey, refEditKeys[i], BaseUtil.getScreenW(),  BaseUtil.getScreenH());
					}
				}
				else if(i==8) { // 注册 
					ButtonUi.CacheManager.setButton(refEditKeys[i], 29,  backIds[i], foreIds[i], regEditTexts[i], bakCount);
					// The register button is centred, and sits 40 lower when the real-name rows
					// are present.
					CityBattleScreen.addEntryWithValues(registerListKey, refEditKeys[i], AppCore.TextMetrics.alignX(panelWidth2, bakCount, 2, panelX),  autoLogin2?listY+40:listY);
					// as wide as its art (bakCount is style 29's height, 28 px): a tap beside the word answers, centred as drawn
					ButtonUi.CacheManager.setSize(refEditKeys[i], BaseRes.getResWidth(29, 0), ButtonUi.CacheManager.getHeight(refEditKeys[i]));
					CityBattleScreen.setSlotPosition(registerListKey, refEditKeys[i], AppCore.TextMetrics.alignX(panelWidth2, BaseRes.getResWidth(29, 0), 2, panelX), autoLogin2?listY+40:listY);
				}
				else if(i==9) // 返回
				{
					ButtonUi.CacheManager.setSize(refEditKeys[i], BaseRes.getResWidth(10352, 0) , BaseRes.getResHeight(10352, 0));
					
					// The return entry matches the close image drawn at the panel's top-right.
					CityBattleScreen.addEntryWithValues(registerListKey, refEditKeys[i], panelX+panelWidth2-BaseRes.getResWidth(10352, 0), panelY);
	
				}
				else if(i == 10)//隐私政策
				{
					ButtonUi.CacheManager.setSize(refEditKeys[i], pPolicyLength,
							level + 2);
					// Entry 4 must already be added, so this entry must come after it in the loop.
					// The privacy link follows the agreement text and the connector text on the
					// same row.
					int drawX = GameDialog.Forms.getEntryX(registerListKey,
							refEditKeys[4])
							+ userLength + pDetailLength;
					int drawY = (GameDialog.Forms.getEntryY(registerListKey,
							refEditKeys[4]));
					CityBattleScreen.addEntryWithValues(registerListKey,
							refEditKeys[i], drawX, drawY);

					
				}
				else if(i == 11)
				{
					int height12547 = BaseRes.getResWidth(12547, 0);
					int width12547= BaseRes.getResHeight(12547, 0);
					ButtonUi.CacheManager.setSize(refEditKeys[i],height12547,width12547);

					
					CityBattleScreen.addEntryWithValues(registerListKey,
							refEditKeys[i], 10, 10);
				}
			}
			
			//账号长度提示
			if(valneRen.data.GameData.getSubChannel().startsWith("zhangqu"))
			{
				lengthTip = "\u8d26\u53f7\u603b\u5b57\u7b26\u6570\u57286-20\u4e4b\u95f4,\u53ea\u80fd\u7531\u6570\u5b57\u548c\u5b57\u6bcd\u7ec4\u6210\u3002\u5bc6\u7801\u603b\u5b57\u7b26\u6570\u57286-20\u4e4b\u95f4,\u53ea\u80fd\u7531\u6570\u5b57\u548c\u5b57\u6bcd\u7ec4\u6210";
			}
			else if(valneRen.data.GameData.getChannel().equals("baiduy"))
			{
				lengthTip = "\u6ce8\uff1a\u8d26\u53f7\u7684\u957f\u5ea6\u8bf7\u57284\uff0d10\u4f4d\u4e4b\u95f4\uff0c\u5bc6\u7801\u957f\u5ea6\u8bf7\u57286\uff0d16\u4f4d\u4e4b\u95f4";
			}
			else
			{
				lengthTip = CityBattleScreen.localize(1572, "di_账号长度", null);
			}
	}

   public static byte netState;

   public static int loginLoop;

   public static int pageBarWidth;

   public static int pageBarHeight;

   public static boolean wrongFcm;

   public static short[] rightArrowRect;

   public static short[] panelRect;

   public static int startY1;

   public static int currentPage4;

   public static int serverRowCount;

   public static int totalPages2;

   public static int totalPages3;

   public static String[] fcmInputTexts = new String[]{"", ""};

   public static String emptyText = "";

   public static byte loginMode3 = 0;

   public static int pageRows = 3;

   public static final int[] serverStateIcons = new int[]{1044, 1047, 1045, 1043, 1046};

   public static final short[] serverStateLabels = new short[]{1072, 1074, 1076, 1075, 1073};

   public static int selectedChallengeIndex = -1;

   /**
    * Role creation handler, called once per frame. It returns 6 when the agreement step yields 0,
    * and it returns a chosen slot index not handled here. Otherwise it returns -1 while the screen
    * stays open.
    */
   public static int updateRoleInput() {
      // State 7 is the user agreement step. When it yields 1, the role page is built and state 1
      // takes over.
      if (loadState2 == 7) {
         int actionResult = UserAgreement.update();
         if (actionResult == 0) {
            return 6;
         }

         if (actionResult == 1) {
            buildRolePage();
            loadState2 = 1;
         }
      } else {
         // a message box over the form (4103's refusals, DrawHelper.showMessage) is its popup, which takes all input
         if (DrawHelper.dialogShowing) {
            DrawHelper.popupActive = true;
         }
         // An open popup takes all input. The frame in which it resolves returns -1 without
         // reaching the state handlers.
         if (DrawHelper.popupActive) {
            if (DrawHelper.updatePopup() >= 0) {
               DrawHelper.popupActive = false;
               return -1;
            }
         } else {
            int selected = -1;
            String action;
            switch(loadState2) {
               case 1:
                  action = BaseInput.getText("RoleNameInput");
                  // An empty read keeps the previous name, so a field that returns nothing does
                  // not erase it.
                  if (!action.equals("")) {
                     roleNameText = action;
                  }

                  // On platform form 3 the name is read with the current name as its default, and
                  // the input stays shown while slot 2 is selected.
                  if (BaseExt.getCurPatForm() == 3) {
                     roleNameText = BaseInput.getText("RoleNameInput", roleNameText);
                     if (CityBattleScreen.getByteAttr(comListCreateRole) == 2) {
                        BaseInput.showText(1, "RoleNameInput", CityBattleScreen.localize(1603, "di_\u89d2\u8272\u540d", null), roleNameText, 0, 2, 10, 0, false);
                     }
                  }

                  int actionx = DrawHelper.pollAction();
                  if (actionx == 0) {
                     // Arrow hit areas are larger than the drawn arrows. They extend 5 pixels to
                     // the left (15 for the right arrow) and 10 pixels above, and add 20 to width
                     // and height.
                     if (BaseInput.isPointerAction(1, altCodeTable[0] - 5, altCodeTable[1] - 10, altCodeTable[2] + 20, altCodeTable[3] + 20)) {
                        if (toggleFlags[0]) {
                           // Both toggle branches step countryIndex4 the same way, and the checks
                           // keep it within 0 to 7.
                           if (countryIndex4 > 0) {
                              --countryIndex4;
                           }
                        } else if (toggleFlags[1] && countryIndex4 > 0) {
                           --countryIndex4;
                        }

                        // Input is cleared so the handled tap is not processed again. selected
                        // stays -1, so the call returns -1.
                        BaseInput.clearState();
                        selected = -1;
                     } else if (BaseInput.isPointerAction(1, cursorPos[0] - 15, cursorPos[1] - 10, cursorPos[2] + 20, cursorPos[3] + 20)) {
                        if (toggleFlags[0]) {
                           if (countryIndex4 < 7) {
                              ++countryIndex4;
                           }
                        } else if (toggleFlags[1] && countryIndex4 < 7) {
                           ++countryIndex4;
                        }

                        BaseInput.clearState();
                        selected = -1;
                     } else {
                        action = CityBattleScreen.handleSlotInput(comListCreateRole, 3);
                        fadeStepF = CityBattleScreen.getByteAttr(comListCreateRole);
                        // A slot result ending in "2" is handled like a confirm action. One ending
                        // in "1" is ignored here.
                        if (action.endsWith("2")) {
                           actionx = 2;
                        } else if (action.endsWith("1")) {
                        }
                     }
                  }

                  // Confirming on slot 2 opens the name field instead of returning a selection.
                  if (actionx == 2) {
                     if (CityBattleScreen.getByteAttr(comListCreateRole) == 2) {
                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "RoleNameInput", CityBattleScreen.localize(1603, "di_\u89d2\u8272\u540d", null), roleNameText, 0, 2, 10, 0, false);
                     } else {
                        selected = CityBattleScreen.getByteAttr(comListCreateRole);
                     }
                  }

                  // Slots 0 and 1 leave exactly one of toggleFlags true, record the choice in
                  // buttonHeight2, and reroll countryIndex4 with getRandam(8).
                  if (selected == 0) {
                     toggleFlags[0] = true;
                     toggleFlags[1] = false;
                     buttonHeight2 = 0;
                     countryIndex4 = BaseMath.getRandam(8);
                  } else if (selected == 1) {
                     toggleFlags[0] = false;
                     toggleFlags[1] = true;
                     buttonHeight2 = 1;
                     countryIndex4 = BaseMath.getRandam(8);
                  } else if (selected == 3) {
                     LocaleFlags.randomizeRoleName();
                  } else if (selected == 4) {
                     // If chooseHint still holds its default prompt text, no server has been
                     // picked, so only a tip is shown and no request is sent.
                     if (chooseHint.equals(CityBattleScreen.localize(1580, "di_\u8bf7\u9009\u62e9", null))) {
                        DrawHelper.showTip(CityBattleScreen.localize(1627, "di_\u63d0\u793a\u5148\u9009\u533a\u670d", null));
                     } else {
                        DrawHelper.showWaiting(CityBattleScreen.localize(1594, "di_\u56fd\u5bb6\u6570\u636e", null));
                        countryCode = 0;
                        LocaleFlags.sendCountryRequest(1, 3);
                     }
                  } else {
                     // Any other slot is returned to the caller, as is -1 when nothing was chosen.
                     return selected;
                  }
                  break;
               case 2:
               case 3:
               case 4:
               default:
                  return -1;
               case 5:
                  // A popup result of 0 resends the login with loginMode reset to 0.
                  if (DrawHelper.updatePopup() == 0) {
                     loginMode = 0;
                     sendLoginBaseInfo(CityBattleScreen.userId, CityBattleScreen.userName, valneRen.data.GameData.getLoginParam());
                     DrawHelper.showWaiting(CityBattleScreen.localize(1611, "di_\u8054\u7f51\u52a0\u56fd\u5931\u8d25", null));
                  }
                  break;
               case 6:
                  // Waits until getResLoadState returns null for the scene file, then returns to
                  // state 1 and saves local data.
                  if (BaseExt.getResLoadState("sc/fiefScene.sc") == null) {
                     loadState2 = 1;
                     DrawHelper.showWaiting(CityBattleScreen.localize(1461, "di_\u8054\u7f51\u521b\u5efa\u89d2\u8272", null));
                     saveLocalData();
                  }
                  break;
            }
         }
      }

      return -1;
   }

   public static void drawChallengeList() {
      BaseRes.drawPng(10406, panelX, panelY, 0);
      CityBattleScreen.drawTabs(serviceTabKey);
      BaseRes.drawPng(10465, btnRect[0] + 4, btnRect[1], 0);
      int left = panelX;
      BaseRes.drawPng(10546, valneRen.data.DrawMath.alignRes(10464, 0, panelWidth2, 2, left), panelY + 10, 0);
      int idx = 10251;
      int arrowHeight = BaseRes.getResHeight(10251, 0);
      int arrowWidth = BaseRes.getResWidth(10251, 0);
      int top = valneRen.data.DrawMath.offsetY(panelY, panelHeight2, arrowHeight, 10);
      // X of the left arrow: the page bar is centered on screen and the arrow sits just left of
      // it. For example, a screen of 800, a bar of 200 and an arrow of 30 give 270, so the bar
      // starts at 300 and the right arrow at 500.
      int totalWidth = (BaseUtil.getScreenW() - pageBarWidth) / 2 - arrowWidth;
      // The hover image is used only while a pointer position exists (getPointX is not -1) and
      // lies inside that arrow's rectangle.
      BaseRes.drawPng(BaseInput.getPointX() != -1 && valneRen.gameHD.IndexMath.inRect(arrowRect[0], arrowRect[1], arrowRect[2], arrowRect[3]) ? 10251 : 10250, totalWidth, top, 2);
      if (BaseInput.getPointX() == -1 || !valneRen.gameHD.IndexMath.inRect(rightArrowRect[0], rightArrowRect[1], rightArrowRect[2], rightArrowRect[3])) {
         idx = 10250;
      }

      BaseRes.drawPng(idx, totalWidth + pageBarWidth + arrowWidth, top, 0);
      BaseRes.drawPng(10288, totalWidth + arrowWidth, top, 0);
      BaseRes.drawPng(10288, totalWidth + arrowWidth + pageBarWidth - BaseRes.getResWidth(10288, 0), top, 2);
      BaseRes.drawPng(10289, totalWidth + arrowWidth + BaseRes.getResWidth(10288, 0), top, 0);
      BaseRes.drawPng(10289, totalWidth + arrowWidth + BaseRes.getResWidth(10288, 0) + BaseRes.getResWidth(10289, 0), top, 0);
      int halfResHeight = valneRen.data.LayoutMath.shiftedOffset(arrowHeight, pageBarHeight, 2, 1, top);
      String pageInfo = "" + currentPage2 + "/" + totalPages;
      BasePaint.setFont(-1, GameDialogUi.marginSmall);
      BasePaint.drawString(pageInfo, AppCore.TextMetrics.alignX(pageInfo, pageBarWidth, 2, totalWidth + arrowWidth), halfResHeight + (pageBarHeight - GameDialogUi.fontHeight) / 2, 0);
      BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266, panelX + panelWidth2 - BaseRes.getResWidth(10352, 0), panelY, 0);
      int iconSpace = BaseRes.getResWidth(serverStateIcons[0], 0);
      CityBattleScreen.drawMenu(challengeListKey, true, true);
      String[] challengeKeys = new String[ResLayout.scaledDiff(currentPage2, 1, 6, itemCount)];

      for(int i = 0; i < itemCount; ++i) {
         // Stops once the paged index passes the end of entryIndices[0]. Entries holding -1 are
         // skipped without a frame.
         if (valneRen.data.DrawMath.stride(currentPage2, -1, 6, i) >= entryIndices[0].length) {
            break;
         }

         if (entryIndices[0][valneRen.data.DrawMath.stride(currentPage2, -1, 6, i)] != -1) {
            challengeKeys[valneRen.data.DrawMath.stride(currentPage2, -1, 6, i)] = challengeItemListKey + "role" + i + (currentPage2 - 1) * 6;
            int x = CacheManager.getX(challengeItemListKey, challengeKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);
            int y = CacheManager.getY(challengeItemListKey, challengeKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);
            int width = CacheManager.getWidth(challengeKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);
            int height = CacheManager.getHeight(challengeKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);
            DrawHelper.drawFrame(6, x, y, width, height);
            BasePaint.setColor(14403488);
            // With no challenge selected, the loop stops after the first frame, so itemAuthors and
            // itemFlags are never indexed with -1.
            if (selectedChallengeIndex < 0) {
               break;
            }

            String text2 = itemAuthors[selectedChallengeIndex][entryIndices[0][ResLayout.scaledDiff(currentPage2, 1, 6, i)]];
            String[] parts = ExtAPI.split(text2, "(");
            BasePaint.setColor(14403488);
            if (selectedChallengeIndex != -1) {
               valneRen.data.DrawMath.drawCentered(height, iconSpace, 2, y, serverStateIcons[itemFlags[selectedChallengeIndex][entryIndices[0][valneRen.data.DrawMath.stride(currentPage2, -1, 6, i)]]], x + 3 + iconSpace, 0);
               int iconsWidth = iconSpace * 3;
               if (parts.length == 1) {
                  String text = parts[0];
                  int neededHigh = DrawHelper.getTextHeight(text, width - iconsWidth - 2 - 6) / BasePaint.getFontHeight();
                  if (neededHigh == 1) {
                     TextMetrics.drawStringCenteredY(height, 2, y, parts[0], AppCore.TextMetrics.alignX(parts[0], width, 2, x), 0);
                  } else if (neededHigh >= 2) {
                     int idx1 = x + 5 + iconsWidth;
                     int dynamicLineHeight = valneRen.data.LayoutMath.centerTextY(height, 2, y);
                     CacheManager.drawWrappedText(itemAuthors[selectedChallengeIndex][entryIndices[0][ResLayout.scaledDiff(currentPage2, 1, 6, i)]], parts[0], idx1, dynamicLineHeight, width - 20 - iconsWidth, true, 14403488);
                  }
               } else if (parts.length >= 2) {
                  String text = parts[0];
                  if (DrawHelper.getTextHeight(text, width - iconsWidth - 2 - 6) / BasePaint.getFontHeight() == 1) {
                     text = parts[0];
                     int idx1 = AppCore.TextMetrics.alignX(parts[0], width, 2, x);
                     ResLayout.drawStringAboveLine(android.support.v13.app.a_2.A(height, 2, 2, y), text, idx1, 0);
                  } else {
                     int idx1 = x + 5 + iconsWidth;
                     int lineY = android.support.v13.app.a_2.A(height, 2, 2, y) - BasePaint.getFontHeight();
                     CacheManager.drawWrappedText(itemAuthors[selectedChallengeIndex][entryIndices[0][valneRen.data.DrawMath.stride(currentPage2, -1, 6, i)]], parts[0], idx1, lineY, width - 20 - iconsWidth, true, 14403488);
                  }

                  int fontSize = GameDialogUi.marginSmall;
                  // The suffix sits 8 pixels above the frame bottom here, and 4 pixels in the
                  // server list.
                  if (fontSize <= 14) {
                     BasePaint.drawString(android.support.v13.app.a_2.p("(").append(parts[1]).toString(), AppCore.TextMetrics.alignX(parts[1], width, 2, x), y + height - BasePaint.getFontHeight() - 8, 0);
                  } else {
                     BasePaint.setFont(-1, fontSize - 2);
                     BasePaint.drawString("(" + parts[1], AppCore.TextMetrics.alignX(parts[1], width, 2, x), y + height - BasePaint.getFontHeight() - 8, 0);
                     BasePaint.setFont(-1, fontSize);
                  }
               }
            }
         }
      }
   }

   /**
    * Sizes the panel from resource 8505 and recenters it. Until this runs, the 360x240 defaults
    * apply; on an 800x480 screen those place the panel at 220,120.
    */
   public static void loadDialogSize() {
      panelWidth2 = BaseRes.getResWidth(8505, 0);
      panelHeight2 = BaseRes.getResHeight(8505, 0);
      panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
      panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
   }

   public static int checkFcmInput() {
      int actionResult = DrawHelper.pollAction();
      // A poll result of 2 counts as confirm directly, without going through the slot list.
      if (actionResult == 0) {
         String sendStr = CityBattleScreen.handleSlotInput(fcmMainListKey, 3);
         // A slot result ending in "1" ends the check at once with -1.
         if (sendStr.endsWith("1")) {
            return -1;
         }

         if (sendStr.endsWith("2")) {
            actionResult = 2;
         }
      }

      // Slots 0 and 1 open the name and ID text fields, each prefilled with its current text. Any
      // other slot index is returned to the caller.
      if (actionResult == 2) {
         if (CityBattleScreen.getByteAttr(fcmMainListKey) == 0) {
            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "FCMNameinput", CityBattleScreen.localize(1575, "di_\u59d3\u540d", null), fcmInputTexts[0], 0, 1, 20, 0, false);
         } else if (CityBattleScreen.getByteAttr(fcmMainListKey) == 1) {
            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "FCMIdinput", CityBattleScreen.localize(1578, "di_\u8eab\u4efd\u8bc1", null), fcmInputTexts[1], 0, 18, 18, 3, false);
         } else {
            return CityBattleScreen.getByteAttr(fcmMainListKey);
         }
      }

      return -1;
   }

   public static void drawServiceList() {
      BaseRes.drawPng(10406, panelX, panelY, 0);
      CityBattleScreen.drawTabs(chooseTabLabel);
      BaseRes.drawPng(10465, btnRect[0] + 4, btnRect[1], 0);
      int left = panelX;
      BaseRes.drawPng(10464, valneRen.data.DrawMath.alignRes(10464, 0, panelWidth2, 2, left), panelY + 10, 0);
      int idx = 10251;
      int arrowHeight = BaseRes.getResHeight(10251, 0);
      int arrowWidth = BaseRes.getResWidth(10251, 0);
      int top = valneRen.data.DrawMath.offsetY(panelY, panelHeight2, arrowHeight, 10);
      int totalWidth = (BaseUtil.getScreenW() - pageBarWidth) / 2 - arrowWidth;
      BaseRes.drawPng(BaseInput.getPointX() != -1 && valneRen.gameHD.IndexMath.inRect(arrowRect[0], arrowRect[1], arrowRect[2], arrowRect[3]) ? 10251 : 10250, totalWidth, top, 2);
      if (BaseInput.getPointX() == -1 || !valneRen.gameHD.IndexMath.inRect(rightArrowRect[0], rightArrowRect[1], rightArrowRect[2], rightArrowRect[3])) {
         idx = 10250;
      }

      BaseRes.drawPng(idx, totalWidth + pageBarWidth + arrowWidth, top, 0);
      BaseRes.drawPng(10288, totalWidth + arrowWidth, top, 0);
      BaseRes.drawPng(10288, totalWidth + arrowWidth + pageBarWidth - BaseRes.getResWidth(10288, 0), top, 2);
      BaseRes.drawPng(10289, totalWidth + arrowWidth + BaseRes.getResWidth(10288, 0), top, 0);
      BaseRes.drawPng(10289, totalWidth + arrowWidth + BaseRes.getResWidth(10288, 0) + BaseRes.getResWidth(10289, 0), top, 0);
      int halfResHeight = valneRen.data.LayoutMath.shiftedOffset(arrowHeight, pageBarHeight, 2, 1, top);
      String pageInfo = "" + currentPage + "/" + totalPages2;
      BasePaint.setFont(-1, GameDialogUi.marginSmall);
      BasePaint.drawString(pageInfo, AppCore.TextMetrics.alignX(pageInfo, pageBarWidth, 2, totalWidth + arrowWidth), halfResHeight + (pageBarHeight - GameDialogUi.fontHeight) / 2, 0);
      BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266, panelX + panelWidth2 - BaseRes.getResWidth(10352, 0), panelY, 0);
      int iconSize = BaseRes.getResWidth(serverStateIcons[0], 0);
      int actionBarWidth = BaseRes.getResWidth(serverStateLabels[0], 0);
      int iconHeight = BaseRes.getResHeight(serverStateLabels[0], 0);
      int top2 = panelX + panelWidth2;
      // Width of three legend entries, each a label, 3 pixels and an icon. Both rows are
      // right-aligned against the panel using this width and a 30 pixel margin.
      idx = (actionBarWidth + 3 + iconSize) * 3;
      // Places both legend rows above the button. With an icon height of 20 and btnRect[1] at 400,
      // the rows start at 350 and 375, and the second ends at 395, 5 pixels above the button.
      int top2Y = btnRect[1] - iconHeight * 2 - 10;
      BasePaint.setColor(14403488);
      int left2 = top2 - idx - 30;

      // state legend: two rows, the second row starts after the entry with index 3
      for(int i = serverStateLabels.length - 1; i >= 0; --i) {
         // Entries run from the last index down, so indices 4 and 3 fill the first row and 2, 1
         // and 0 fill the second.
         AppCore.TextMetrics.drawCentered(serverStateIcons[i], 0, iconHeight, 2, top2Y, serverStateLabels[i], left2 + iconSize + 2, 0);
         BaseRes.drawPng(serverStateIcons[i], left2, top2Y, 0);
         left2 += actionBarWidth + 5 + iconSize;
         if (i == 3) {
            left2 = valneRen.data.DrawMath.offsetY(panelX, panelWidth2, idx, -30);
            top2Y += iconHeight + 5;
         }
      }

      CacheManager.drawList(serviceListKey);
      // the rows of this page: the entries layoutRoleList made and the paging keeps (pageItemCount)
      serverRowCount = pageItemCount;
      String[] keys = new String[serverRowCount];
      // Rows per page are pageRows * maxRetries, which is 6 with the defaults, so page 2 starts at
      // entry 6 of the chosen row.
      int offset = (currentPage - 1) * pageRows * maxRetries;
      int serverPageIndex;
      // Maps countryIndex3 to the row of itemAuthors and itemFlags to show. A value of 0 shows row
      // 1. A value of 1 shows row 0, or row 2 when itemNames[0] is empty. Any other value shows
      // the row with that index.
      if (countryIndex3 == 0) {
         serverPageIndex = 1;
      } else if (countryIndex3 == 1) {
         if (itemNames[0].length > 0) {
            serverPageIndex = 0;
         } else {
            serverPageIndex = 2;
         }
      } else {
         serverPageIndex = countryIndex3;
      }

      int iconSpace = BaseRes.getResWidth(serverStateIcons[0], 0);

      for(int i = 0; i < serverRowCount; ++i) {
         keys[i] = serviceListKey + "name" + i;
         // A negative countryIndex3 draws no frames at all, so the negative serverPageIndex it
         // produces never indexes the arrays.
         if (countryIndex3 >= 0) {
            int x = CacheManager.getX(serviceListKey, keys[i]);
            int y = CacheManager.getY(serviceListKey, keys[i]);
            int width = CacheManager.getWidth(keys[i]);
            int height = CacheManager.getHeight(keys[i]);
            DrawHelper.drawFrame(6, x, y, width, height);
            // Frames are drawn for every row, but icon and text only for entries that exist and
            // are not null, so the last page can show empty frames.
            if (offset + i < itemAuthors[serverPageIndex].length && itemAuthors[serverPageIndex][offset + i] != null) {
               valneRen.data.DrawMath.drawCentered(height, iconSpace, 2, y, serverStateIcons[itemFlags[serverPageIndex][offset + i]], x + 3 + iconSpace, 0);
               String text2 = itemAuthors[serverPageIndex][offset + i];
               String[] parts = ExtAPI.split(text2, "(");
               BasePaint.setColor(14403488);
               int iconsWidth = iconSpace * 3;
               int idx2;
               int dynamicLineHeight;
               // Names are split at "(". The part before it is drawn in the upper half of the
               // frame, and the rest is drawn with a "(" prefix near the bottom.
               if (parts.length == 1) {
                  String text = parts[0];
                  // Line count of the name at the width left after three icon widths and 8 pixels
                  // of padding. A name that needs no lines draws nothing.
                  int neededHigh = DrawHelper.getTextHeight(text, width - iconsWidth - 2 - 6) / BasePaint.getFontHeight();
                  if (neededHigh == 1) {
                     TextMetrics.drawStringCenteredY(height, 2, y, parts[0], AppCore.TextMetrics.alignX(parts[0], width, 2, x), 0);
                  } else if (neededHigh >= 2) {
                     text = android.support.v13.app.a_2.e("serverlist_name", i);
                     idx2 = x + 5 + iconsWidth;
                     dynamicLineHeight = valneRen.data.LayoutMath.centerTextY(height, 2, y);
                     CacheManager.drawWrappedText(text, parts[0], idx2, dynamicLineHeight, width - 20 - iconsWidth, true, 14403488);
                  }
               } else if (parts.length >= 2) {
                  String text = parts[0];
                  if (DrawHelper.getTextHeight(text, width - iconsWidth - 2 - 6) / BasePaint.getFontHeight() == 1) {
                     text = parts[0];
                     idx2 = AppCore.TextMetrics.alignX(parts[0], width, 2, x);
                     dynamicLineHeight = android.support.v13.app.a_2.A(height, 2, 2, y);
                     ResLayout.drawStringAboveLine(dynamicLineHeight, text, idx2, 0);
                  } else {
                     text = android.support.v13.app.a_2.e("serverlist_name", i);
                     idx2 = x + 5 + iconsWidth;
                     dynamicLineHeight = android.support.v13.app.a_2.A(height, 2, 2, y) - BasePaint.getFontHeight();
                     CacheManager.drawWrappedText(text, parts[0], idx2, dynamicLineHeight, width - 20 - iconsWidth, true, 14403488);
                  }

                  // Above size 14 the suffix is drawn 2 sizes smaller. The font is then set back
                  // so later rows use marginSmall again.
                  int fontSize = GameDialogUi.marginSmall;
                  if (fontSize <= 14) {
                     BasePaint.drawString(android.support.v13.app.a_2.p("(").append(parts[1]).toString(), AppCore.TextMetrics.alignX(parts[1], width, 2, x), y + height - BasePaint.getFontHeight() - 4, 0);
                  } else {
                     BasePaint.setFont(-1, fontSize - 2);
                     BasePaint.drawString("(" + parts[1], AppCore.TextMetrics.alignX(parts[1], width, 2, x), y + height - BasePaint.getFontHeight() - 4, 0);
                     BasePaint.setFont(-1, fontSize);
                  }
               }
            }
         }
      }

   }

   /**
    * Arguments are stored by position: announcementId goes into lastLoginTime, versionCode into
    * lastLoginTime2, and the fourth argument into currentServer. publishTime is widened to long
    * for lastTickTime2.
    */
   public static void setNotice(long announcementId, long versionCode, int publishTime, String totalMasteryDamage, String contentRanked, byte isCurrent, String contentSpecial, String contentExtra) {
      lastLoginTime = announcementId;
      currentServer = totalMasteryDamage;
      lastLoginTime2 = versionCode;
      lastTickTime2 = (long)publishTime;
      emptyText = contentRanked;
      loginMode3 = isCurrent;
      currentBindCode = contentSpecial;
      accountName2 = contentExtra;
      if (emptyText.equals("")) {
         emptyText = CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
      } else if (currentBindCode.equals("")) {
         currentBindCode = CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
      } else if (accountName2.equals("")) {
         accountName2 = CityBattleScreen.localize(1580, "di_\u8bf7\u9009\u62e9", null);
      }

   }

    public static boolean accountLinked;

    public static String itemLabel;

    public static int[] valueTable;

    public static boolean headerReady;

    public static String[] labelTable;

    public static int pageOffset;

    public static byte loginStage;

    public static boolean dirty;

    public static String[] menuLabels;

    public static String[] hintTexts;

    public static int[] layoutValues;

    public static int tickCount;

    public static short[] tabIds;

    public static int boxHeight;

    public static String registerText = "";

    public static boolean linkSuppressed;

    public static void requestPage(int value, int select) {
        String sVer;
        switch (select) {
            case 31:
                infoText += "_" + select + "`" + value;
                sVer = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,41,61,91";
                break;
            case 32:
                infoText += "_" + select + "`" + value;
                sVer = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,32,41,61,91";
                break;
            case 33:
                infoText += "_" + select + "`" + value;
                sVer = "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,33,41,61,91";
                break;
            default:
                return;
        }
        cachedText = (select - 30) + "`" + value + "`36";
        String clientInfo = "cType=" + valneRen.data.GameData.getClientCode() + "&cVersion=" + app.ui.CityBattleScreen.getVersionNum();
        if (valneRen.game.GameData.GameUtil.sendRequest(61, buildQueryParams(accountName, "", appKey, "", GameData.getChannelParam(),
                app.ui.CityBattleScreen.getGameKey(), clientInfo, app.ui.CityBattleScreen.getGameKey(), 36, value, select, sVer)) && !linkSuppressed) {
            accountLinked = true;
        }
        headerReady = true;
    }

    public static void loadLogo() {
        if (GameData.getPlatform().equals("TTsgfy")) {
            statusText = "LOGO_TTSGFY.png";
        } else if (GameData.getPlatform().equals("appstoreAppFame")) {
            statusText = "LOGO_YUDING.png";
        } else if (GameData.getPlatform().equals("appstoreFeiliu")) {
            statusText = "logo_Common.png";
        } else if (!GameData.getPlatform().equals("ucsgzb")
                && (!GameData.getChannel().equals("txdt") || GameData.getPlatform().equals("txdtSG"))
                && !GameData.getPlatform().equals("appstoreUCZBIOS") && !GameData.getPlatform().equals("UCZBIOS")) {
            statusText = "logo_into.png";
        }
        BaseRes.newSprite("beginInto_logo", 6795, 0, 0);
        BaseRes.getSpriteW("beginInto_logo");
        int height = BaseRes.getSpriteH("beginInto_logo");
        int _width = BaseRes.getResWidth(6783, 0);
        int _height = BaseRes.getResHeight(6783, 0);
        int screenW = GameDialogUi.screenWidth / 2;
        int screenH = GameDialogUi.screenHeight / 2;
        int baseX = (GameDialogUi.screenWidth - _width) / 2;
        int baseY = (GameDialogUi.screenHeight + height) / 2;
        int frameIndex = 0;
        if (GameData.getChannel().equals("XUCZB") && GameData.getPlatform().equals("ucsgzb")) {
            frameIndex = 1;
            baseY -= _height * 2;
        } else if (GameData.getChannel().equals("tencentOpenPf")) {
            frameIndex = 0;
            baseY -= _height * 2;
        } else if ((GameData.getChannel().equals("XUCZB") && GameData.getPlatform().equals("UCZBIOS")) || GameData.getPlatform().equals("appstoreUCZBIOS")) {
            frameIndex = 1;
            baseY -= _height * 2;
        } else if (GameData.getChannel().equals("appstoreTX") || GameData.getPlatform().equals("TXPS") || GameData.getChannel().equals("appstoreAppFame") || GameData.getPlatform().equals("appstoreFeiliu")) {
            frameIndex = 0;
            baseY -= _height * 2;
        } else {
            frameIndex = 2;
        }
        BaseRes.playSprite("beginInto_logo", frameIndex, -1);
        BaseRes.moveSprite("beginInto_logo", screenW, screenH);
        bannerIds = new short[]{7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};

        backRect = new short[]{0, 0, (short) GameDialogUi.screenWidth, (short) GameDialogUi.screenHeight};

        iconPos = new short[]{(short) baseX, (short) baseY};

        lastSceneId = -1;

        lastTick = PageMain.getCurTime() - 2000L;

        if (!GameData.getPlatform().equals("ucsgzb") && (!GameData.getChannel().equals("txdt") || GameData.getPlatform().equals("txdtSG"))) {
            BasePaint.newImage(statusText);
        }
        accountInputRect = new int[]{10, 10, BaseRes.getResWidth(12547, 0), BaseRes.getResHeight(12547, 0)};
        bootDone = false;
    }

    public static void layoutLogin() {
        showHelp();
        panelWidth2 = BaseRes.getResWidth(8649, 0);
        panelHeight2 = BaseRes.getResHeight(8649, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
        panelY = AppCore.TextMetrics.alignX(BaseUtil.getScreenH(), panelHeight2, 2, -20);
        int accountButtonHeight = BaseRes.getResHeight(8551, 0);
        int accountButtonWidth = BaseRes.getResWidth(8551, 0);
        BaseRes.getResHeight(4464, 0);
        int separatorWidth = BaseRes.getResWidth(4420, 0);
        String findPasswordText = app.ui.CityBattleScreen.localize(1554, "di_\u627e\u56de\u5bc6\u7801", null);  // "找回密码"
        String agreementText = app.ui.CityBattleScreen.localize(1374, "di_\u7528\u6237\u534f\u8bae", null); // "用户协议"
        String conjunctionText = AppCore.TextMetrics.appendLocalized(3055, "di_\u53ca", null, android.support.v13.app.a_2.p(" "), " ");  // "及"
        String privacyText = app.ui.CityBattleScreen.localize(3051, "di_\u9690\u79c1\u653f\u7b56", null);  // "隐私政策"
        int agreementTextWidth = BasePaint.getStringWidth(agreementText);
        int conjunctionWidth = BasePaint.getStringWidth(conjunctionText);
        int privacyTextWidth = BasePaint.getStringWidth(privacyText);
        int totalTextWidth = agreementTextWidth + conjunctionWidth + privacyTextWidth;
        int textHeight = BasePaint.getFontHeight();

        boxWidth = BaseRes.getResWidth(8550, 0);
        boxHeight = BaseRes.getResHeight(8550, 0);
        buttonGap = 12;

        String[] buttonKeys = new String[] {
                "beginAccountInput", "beginpasswordInput", "beginRemenberPassword", "beginlogin", "beginRegedit", "beginGuest",
                "beginSetting", "beginFindPassword", "beginQuitGame", "beginAgreement", "beginPrivacy", "beginCADPA", "otherLogin"
        };
        String[] buttonText = new String[] {"", "", "记住密码", "登陆", "注册", "游客登录",
                "游戏设置", "找回密码", "退出游戏", "用户协议", "隐私政策", "适龄提示", "其他登录" };
        // button image ids, -1 means no image
        short[] btnImgNormal = new short[] { -1, -1, -1, 8493, 8500, 8499, 6077, 6079, 6078, -1, -1, -1, 13142};
        short[] btnImgHover = btnImgNormal;
        app.ui.CityBattleScreen.removeEntry(loginListKey, true);
        app.ui.CityBattleScreen.addCommand(loginListKey);
        // positions: start y
        int y = panelY + 50;
        for (int n = 0; n < 13; n++) {
            if (n < 2) {
                // input boxes
                ButtonUi.CacheManager.setSize(buttonKeys[n], boxWidth, boxHeight);
                app.ui.CityBattleScreen.addEntryWithValues(loginListKey, buttonKeys[n], (panelWidth2 - boxWidth - separatorWidth - 5) / 2 + panelX + separatorWidth, y);
                y += buttonGap + boxHeight;
            } else if (n == 2) {
                ButtonUi.CacheManager.setSize(buttonKeys[n], BasePaint.getStringWidth(findPasswordText) + accountButtonWidth, accountButtonHeight);
                app.ui.CityBattleScreen.addEntryWithValues(loginListKey, buttonKeys[n], valneRen.data.LayoutMath.shiftedOffset(panelWidth2, bakCount, 2, panelX, 40), y + 15);
                y += buttonGap + accountButtonHeight;
            } else if (n == 3) {
                ButtonUi.CacheManager.createButton(buttonKeys[n], 28, btnImgNormal[n], btnImgHover[n], buttonText[n], buttonWidth);
                app.ui.CityBattleScreen.addEntryWithValues(loginListKey, buttonKeys[n], panelX + panelWidth2 - 157 - buttonWidth, y);
            } else if (n == 4) {
                ButtonUi.CacheManager.createButton(buttonKeys[n], 28, btnImgNormal[n], btnImgHover[n], buttonText[n], buttonWidth);
                app.ui.CityBattleScreen.addEntryWithValues(loginListKey, buttonKeys[n], panelX + 130, y);
            } else if (n == 5) {
                ButtonUi.CacheManager.createButton(buttonKeys[n], 29, btnImgNormal[n], btnImgHover[n], buttonText[n], bakCount);
                // guest button is kept off screen
                app.ui.CityBattleScreen.addEntryWithValues(loginListKey, buttonKeys[n], -500, -500);
                y = BaseUtil.getScreenH() - 10 - (BaseRes.getResHeight(6077, 0) + 6) * 3;
            } else if (n == 6 || n == 7 || n == 8) {
                if (n == 8 && isWindowsPhone()) {
                    // move the remember-password box aside to make room for the age icon
                    int tempX = app.ui.CityBattleScreen.handleLocalKey(loginListKey, buttonKeys[2]);
                    int tempY = valneRen.game.GameData.GameUtil.findIdByPair(loginListKey, buttonKeys[2]);
                    int tY = BaseRes.getResWidth(8530, 0) + accountButtonWidth;
                    BasePaint.newImage("13old.png");
                    int w13 = BasePaint.getImageWidth("13old.png");
                    int x = tempX - (w13 + 10 + accountButtonWidth) / 2;
                    app.ui.CityBattleScreen.setSlotPosition(loginListKey, buttonKeys[2], x, tempY);
                    ButtonUi.CacheManager.setSize("13yearsold", w13 + 40, accountButtonHeight);
                    TextUtil2.placeSecond(x, tY, 10, loginListKey, "13yearsold", tempY);
                } else {
                    ButtonUi.CacheManager.setSize(buttonKeys[n], BaseRes.getResWidth(btnImgNormal[n], 0), BaseRes.getResHeight(btnImgNormal[n], 0));
                    app.ui.CityBattleScreen.addEntryWithValues(loginListKey, buttonKeys[n], ResLayout.resWidthOffset(btnImgNormal[n], 0, BaseUtil.getScreenW(), -20), y - (GameDialogUi.screenHeight - barOffsets[1]) - 30);
                    if (n == 6) {
                        BaseUtil.getScreenW();
                        BaseRes.getResWidth(btnImgNormal[n], 0);
                        int screenHeight = GameDialogUi.screenHeight;
                        short barOffset = barOffsets[1];
                        BaseRes.getResWidth(btnImgNormal[n], 0);
                    }

                    y = LayoutUtil.stackHeight(btnImgNormal[n], 0, 16, y);
                }
            } else if (n == 9) {
                ButtonUi.CacheManager.setSize(buttonKeys[n], agreementTextWidth, textHeight);
                int tempX = ResLayout.diffOffset(panelWidth2, totalTextWidth, 2, panelX, 10);
                int tempY = valneRen.data.DrawMath.offsetY(panelY, panelHeight2, textHeight, 10);
                app.ui.CityBattleScreen.addEntryWithValues(loginListKey, buttonKeys[n], tempX, tempY);
            } else if (n == 10) {
                ButtonUi.CacheManager.setSize(buttonKeys[n], agreementTextWidth, textHeight);
                int tempX = (((panelWidth2 - totalTextWidth) / 2 + panelX) - 10) + agreementTextWidth + conjunctionWidth;
                int tempY = valneRen.data.DrawMath.offsetY(panelY, panelHeight2, textHeight, 10);
                app.ui.CityBattleScreen.addEntryWithValues(loginListKey, buttonKeys[n], tempX, tempY);
            } else if (n == 11) {
                // age rating tip
                int sW = BaseRes.getResWidth(12547, 0);
                int sH = BaseRes.getResHeight(12547, 0);
                ButtonUi.CacheManager.setSize(buttonKeys[n], sW, sH);
                app.ui.CityBattleScreen.addEntryWithValues(loginListKey, buttonKeys[n], 10, 10);
            }
        }

        // initial focus depends on which credentials are already known
        int accPass = account.equals("") ? 0 : (passwordText.equals("") ? 1 : 3);
        app.ui.CityBattleScreen.setByteValue(loginListKey, accPass);

        BaseInput.clearText("beginAccountInput");
        BaseInput.clearText("beginpasswordInput");

        if (BaseExt.getCurPatForm() != 3 || GameData.getChannel().equals("gamebox")) {
            if (LoginFlow.activated && LoginFlow.activateReady) {
                LoginFlow.pendingFlags &= ~2;
                valneRen.game.GameData.GameUtil.sendRequest(114, "data/game/activate-twice.action?channel=" + GameData.getChannelParam() + "&time=" + DrawHelper.formatTime(BaseUtil.getCurTime()));
                LoginFlow.activateReady = false;
            }
        }

    }

    public static void changePassword(String username, String oldPassword, String newPassword, String repeatPassword) {
        String command = "system/user/password.action?username=" + username + "@" + GameData.getAccountDomain() + "&oldPassword=" + oldPassword + "&newPassword=" + newPassword + "&repeatPassword=" + repeatPassword;
        valneRen.game.GameData.GameUtil.sendRequest(52, command);
    }

    public static void onChangePasswordResult(String result) {
        if (result.equals("1")) {
            dialogType = 8;
            for (int i = 0; i < 4; i++) {
                BaseInput.clearText(passwordInputKeys[i]);
            }
            passwordText = passwordInputValues[2];
            passwordInputValues = new String[]{"", "", "", ""};
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(1524, "di_\u63d0\u793a\u4fee\u5bc6\u6210\u529f", null));
            DrawHelper.tipShowing = false;
            // page 8 goes back to the account page on the answer to this message (runLoginStep): it
            // is shown as a message box, which gives one (a tip, taken down at once above, gives none)
            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1524, "di_\u63d0\u793a\u4fee\u5bc6\u6210\u529f", null));
        } else {
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(1525, "di_\u63d0\u793a\u4fee\u5bc6\u5931\u8d25", null));
        }
    }

    public static void initLoginState() {
        loadDialogSize();
        margin = 10;

        frameCount = DrawHelper.buttonOffset(28);
        bottomMargin = DrawHelper.buttonOffset(28);
        bottomGap = DrawHelper.buttonOffset(29);
        buttonWidth = DrawHelper.buttonSize(28);
        bakCount = DrawHelper.buttonSize(29);

        gameSetLeftOffset = DrawHelper.buttonSize(28);
        int fontHeight = GameDialogUi.fontHeight;
        boxHeight = BaseRes.getResHeight(8550, 0);

        // channels in this list use the platform login page instead of the account form
        if (!GameData.getChannel().startsWith("tencent") &&
                !GameData.getChannel().startsWith("XUCZB") &&
                !GameData.getChannel().startsWith("Nine1") &&
                !GameData.getChannel().startsWith("duoku") &&
                !GameData.getChannel().startsWith("appstoreTX") &&
                !GameData.getChannel().startsWith("nine1IOS") &&
                !GameData.getPlatform().startsWith("appstoreUCZBIOS") &&
                !GameData.getChannel().startsWith("tiantian") &&
                !GameData.getPlatform().startsWith("appstoreAppFame") &&
                !GameData.getChannel().startsWith("txdt") &&
                !GameData.getPlatform().startsWith("msdk") &&
                !GameData.getChannel().startsWith("Qzone") &&
                !GameData.getChannel().startsWith("m360") &&
                !GameData.getChannel().startsWith("rx360") &&
                !GameData.getChannel().startsWith("sogou") &&
                !GameData.getChannel().startsWith("lenovo") &&
                !GameData.getChannel().startsWith("djgame") &&
                !(GameData.getPlatform().startsWith("facebookios")) &&
                !GameData.getPlatform().startsWith("TongbutuiIOS") &&
                !GameData.getPlatform().startsWith("PPzhushouIOS") &&
                !GameData.getChannel().startsWith("pps") &&
                !GameData.getChannel().startsWith("rxbaoruan") &&
                !(GameData.getPlatform().startsWith("facebookFlash") && GameData.getChannel().equals("g139")) &&
                !(GameData.getChannel().startsWith("chinashouyou")) &&
                !("zhihuiyun".equals(GameData.getChannel())) &&
                !((GameData.getChannel().startsWith("xiaomi"))) &&
                !(GameData.getChannel().startsWith("youxitang")) &&
                !(GameData.getChannel().startsWith("honor")) &&
                !(GameData.getChannel().startsWith("harmony")) &&
                !(GameData.getChannel().startsWith("dangleY"))) {
            if (GameData.getChannel().startsWith("jifengy")) {
                accountTokenText = "\u5e1d\u738b\u53f7";
                appKey = "jifengy";
            } else if (GameData.getChannel().startsWith("ydjd")) {
                accountTokenText = "\u5e1d\u738b\u53f7";
                appKey = "gbyd";
            }
            loadLogo();
            if (PageMain.getStatus() == 0) {
                loginMode = 9;
            } else {
                layoutLogin();
                loginMode = 1;
            }
        } else {
            appstoreLoginDone = -1;
            loadLogo();
            bannerIds = new short[]{7143, 7144, 7147, 7148, 7149, 7150};

            short[] backRect2 = new short[]{
                    iconPos[0], (short) (iconPos[1] - BaseRes.getResHeight(6783, 0)),
                    (short) BaseRes.getResWidth(6783, 0),
                    (short) (BaseRes.getResHeight(6783, 0) * 3)
            };
            backRect = backRect2;
            iconTableA = new short[4][4];
            int fl = BaseRes.getResWidth(6302, 0);
            int dw = BaseRes.getResHeight(6302, 0);
            int sw = BaseRes.getResWidth(6077, 0);
            int sh = BaseRes.getResHeight(6077, 0);
            iconTableA[0][0] = (short) ((GameDialogUi.screenWidth - fl - 35) / 2);
            iconTableA[0][1] = (short) ((GameDialogUi.screenHeight - dw) / 2);
            iconTableA[0][2] = (short) fl;
            iconTableA[0][3] = (short) dw;
            // rows 3, 2 and 1 are stacked upwards from the bottom bar
            iconTableA[3][0] = (short) (GameDialogUi.screenWidth - sw - 35);
            iconTableA[3][1] = (short) (barOffsets[1] - sh - 5 - 45);
            iconTableA[3][2] = (short) (sw);
            iconTableA[3][3] = (short) (sh);

            iconTableA[2][0] = iconTableA[3][0];
            iconTableA[2][1] = (short) (barOffsets[1] - sh * 2 - 10 - 45);
            iconTableA[2][2] = (short) (sw);
            iconTableA[2][3] = (short) (sh);
            iconTableA[1][0] = iconTableA[3][0];
            iconTableA[1][1] = (short) (barOffsets[1] - sh * 3 - 5 * 3 - 45);
            iconTableA[1][2] = (short) (sw);
            iconTableA[1][3] = (short) (sh);

            loginMode = 1;
            if (GameData.getChannel().startsWith("tencent")) {
                account = TencentAPI.getUID();
                passwordText = TencentAPI.getSID();
            }

        }

        if (accountLinked) {
            accountName = "";
        }

        active = false;
        lastTime = PageMain.getCurTime();
        accountLinked = false;
        heroName = "";
        itemLabel = "";
        infoText = "";
        headerReady = false;
        cachedText = "";
        loginFlag = false;
        linkSuppressed = false;
    }

    public static int updateState;

    public static int roleFocus;

    public static String[] cachedNames;

    public static byte[][] cachedData;

    public static long updateTime;

    public static boolean needRedraw;

    public static int pagerWidth;

    public static int pagerHeight;

    public static byte pageId;

    public static int cursorTick;

    public static boolean fullRedraw;

    public static byte resourceState;

    public static byte inputType;

    public static boolean connecting;

    public static int tick;

    public static int timerCount;

    public static short[] roleIcons;

    public static short[] guestRect;

    public static short[] settingRect;

    public static short[] helpRect;

    public static byte[] roleLevels;

    public static int noticeWidth;

    public static int keyCode;

    public static int noticeHeight;

    public static int offsetX;

    public static int noticeX;

    public static int inputHeight;

    public static int noticeY;

    public static int inputWidth;

    public static int offsetY;

    public static String areaName = "";

    public static byte[] serverTypes = {4, 5, 6, 7, 8, 9, 10, 11};

    public static String roleName = "";

    public static String accountSuffix = "";

    /** 按当前 dialogType 绘制对应子页面，最后叠加等待/提示对话框。 */
    public static void paint() {
        // Page 16 is drawn entirely by ExtraPage. Layout, backdrop and the waiting dialog are all
        // skipped for it.
        if (dialogType == 16) {
            UserAgreement.drawPage();
        } else {
            resetPanelSize();
            boolean redraw = fullRedraw;
            int i = 0;
            // Without fullRedraw, pages 1, 2, 3, 4 and 11 paint their own backdrop. Every other
            // page gets the main page plus a dimming layer with alpha 60. fullRedraw forces that
            // backdrop for one frame on any page, and it is cleared so it applies only once.
            if (!redraw) {
                byte page = dialogType;
                if (page != 1 && page != 4 && page != 2 && page != 11 && page != 3) {
                    fullRedraw = false;
                    drawRoleInfoPanel();
                    BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }
            } else {
                fullRedraw = false;
                drawRoleInfoPanel();
                BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }
            byte page = dialogType;
            if (page == 1) {
                drawRoleInfoPanel();
            } else if (page == 2) {
                drawPasswordUpdate();
            } else if (page == 11) {
                drawRealnameAuth();
            } else if (page == 3) {
                // the page lies on the 10406 panel (resetPanelSize), whose width its Close below
                // reads as panelWidth
                int outerWidth = panelWidth;
                panelWidth = panelWidth2;
                // 选角页：背景、翻页条、角色列表
                BaseRes.drawPng(10406, panelX, panelY, 0);
                BaseRes.drawPng(10468, AppCore.TextMetrics.alignResX(10468, 0, BaseUtil.getScreenW(), 2),
                        (BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2, 0);
                BaseRes.drawPng(10471, AppCore.TextMetrics.alignResX(10471, 0, BaseUtil.getScreenW(), 2),
                        DrawHelper.centerOffsetY(10471, 0, DrawHelper.centerOffsetY(10468, 0, BaseUtil.getScreenH(), 2) - panelY, 2)
                                + panelY, 0);
                app.ui.CityBattleScreen.drawMenu(roleListKey, roleFocus == 1, false);
                int softBtnHeight = BaseRes.getResHeight(10251, 0);
                int softBtnWidth = BaseRes.getResWidth(10251, 0);
                // the frame the page's layout (command 3) places the pager's page buttons in; panelHeight
                // is the notices' once they have been opened (LocaleFlags.layoutPanels)
                int softBtnY = valneRen.data.LayoutMath.alignEnd(panelY, frameHeight, softBtnHeight, -10);
                // The pager is centred and the left arrow sits just left of it. With screen 800,
                // pagerWidth 200 and arrow 30, the arrow is at 270, the pager spans 300 to 500,
                // and the right arrow starts at 500.
                int softBtnX = (BaseUtil.getScreenW() - pagerWidth) / 2 - softBtnWidth;
                short[] rect;
                int softIdA;
                // The pressed image is used only while a pointer is down inside the rect. When
                // getPointX() is -1 the rect is not read.
                if (BaseInput.getPointX() != -1
                        && valneRen.gameHD.IndexMath.inRect((rect = prevPageRect)[0], rect[1], rect[2], rect[3])) {
                    softIdA = 10251;
                } else {
                    softIdA = 10250;
                }
                BaseRes.drawPng(softIdA, softBtnX, softBtnY, 2);
                short[] rect2;
                int softIdB;
                if (BaseInput.getPointX() != -1
                        && valneRen.gameHD.IndexMath.inRect((rect2 = nextPageRect)[0], rect2[1], rect2[2], rect2[3])) {
                    softIdB = 10251;
                } else {
                    softIdB = 10250;
                }
                BaseRes.drawPng(softIdB, pagerWidth + softBtnX + softBtnWidth, softBtnY, 0);
                int barX = softBtnX + softBtnWidth;
                // The bar is built from end caps of 10288 at both edges and two 10289 pieces after
                // the left cap.
                BaseRes.drawPng(10288, barX, softBtnY, 0);
                BaseRes.drawPng(10288, pagerWidth + barX - BaseRes.getResWidth(10288, 0), softBtnY, 2);
                BaseRes.drawPng(10289, BaseRes.getResWidth(10288, 0) + barX, softBtnY, 0);
                int midX = BaseRes.getResWidth(10288, 0) + barX;
                BaseRes.drawPng(10289, BaseRes.getResWidth(10289, 0) + midX, softBtnY, 0);
                // For example, "2/3" on the second of three pages.
                String pageText = currentPage + "/" + pageCount;
                BasePaint.setFont(-1, GameDialogUi.marginSmall);
                int textX = AppCore.TextMetrics.alignX(pageText, pagerWidth, 2, barX);
                int boxHeight = pagerHeight;
                int boxY = AppCore.TextMetrics.alignX(softBtnHeight, boxHeight, 2, softBtnY);
                BasePaint.drawString(pageText, textX, (boxHeight - GameDialogUi.fontHeight) / 2 + boxY, 0);
                // Both variants are positioned with the width of 10352, so they share the same
                // right edge.
                BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266,
                        panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
                ButtonUi.CacheManager.layout(roleListKey);
                int count = roleCount;
                // The array length and every slot below come from the same pagedIndex mapping, so
                // the length must exceed every index mapped from 0 to roleCount - 1.
                String[] keys = new String[ResLayout.scaledDiff(currentPage, 1, 6, count)];
                // 每页 6 个角色，按当前页计算下标
                for (int index = 0; index < roleCount; index++) {
                    // The key is built by string concatenation, not addition: index 2 on page 2
                    // gives roleListKey + "role26", because "role" + 2 + 6 appends both digits.
                    keys[ResLayout.scaledDiff(currentPage, 1, 6, index)] = roleListKey + "role" + index + (currentPage - 1) * 6;
                    int itemX = ButtonUi.CacheManager.itemX(roleListKey, keys[ResLayout.scaledDiff(currentPage, 1, 6, index)]);
                    int itemY = ButtonUi.CacheManager.itemY(roleListKey, keys[ResLayout.scaledDiff(currentPage, 1, 6, index)]);
                    int itemW = ButtonUi.CacheManager.itemWidth(keys[ResLayout.scaledDiff(currentPage, 1, 6, index)]);
                    int itemH = ButtonUi.CacheManager.itemHeight(keys[ResLayout.scaledDiff(currentPage, 1, 6, index)]);
                    // Highlighted only while the list has focus (roleFocus 0) and its selected
                    // index equals the unpaged loop index.
                    if (app.ui.CityBattleScreen.getDataIndex(roleListKey) == index && roleFocus == 0) {
                        DrawHelper.drawFrame(16, itemX, itemY, itemW, itemH);
                    }
                    DrawHelper.drawFrame(6, itemX, itemY, itemW, itemH);
                    BasePaint.setColor(14403488);
                    short[] icons = roleIcons;
                    int iconPage = currentPage;
                    short icon = icons[valneRen.data.DrawMath.stride(iconPage, -1, 6, index)];
                    int iconWidth = BaseRes.getResWidth(icons[ResLayout.scaledDiff(iconPage, 1, 6, index)], 0);
                    valneRen.data.DrawMath.drawCentered(itemH,
                            BaseRes.getResHeight(roleIcons[ResLayout.scaledDiff(currentPage, 1, 6, index)], 0), 2, itemY,
                            icon, itemX + 5, 0);
                    String[] names = roleNames;
                    int namePage = currentPage;
                    String name = names[valneRen.data.DrawMath.stride(namePage, -1, 6, index)];
                    String nameKey = names[ResLayout.scaledDiff(namePage, 1, 6, index)];
                    // With icon width 40 and itemX 100, the text starts at 175.
                    int textLeft = iconWidth * 3 / 2 + itemX + 15;
                    // The level sits on the item's vertical centre, and the name one font height
                    // above it.
                    int levelY = itemH / 2 + itemY;
                    int nameY = levelY - BasePaint.getFontHeight();
                    int halfWidth = itemW / 2;
                    // Scrolling is enabled when the name is wider than half the item minus 20, and
                    // the visible box is half the item minus 10.
                    ButtonUi.CacheManager.drawScrollText(name, nameKey, textLeft, nameY, halfWidth - 10,
                            BasePaint.getStringWidth(roleNames[ResLayout.scaledDiff(currentPage, 1, 6, index)]) > halfWidth - 20,
                            16753920);
                    BasePaint.drawString(roleLevels[ResLayout.scaledDiff(currentPage, 1, 6, index)]
                            + app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", null), textLeft, levelY, 0);
                }
                panelWidth = outerWidth;
            } else if (page == 4) {
                GameDialogUi.drawIlluContents();
            } else if (page == 13) {
                valneRen.data.GameData.drawPageThirteen();
            } else if (page == 14) {
                valneRen.data.GameData.drawPageFourteen();
            } else if (page == 5) {
                DrawHelper.drawDialog(8321219);
            } else if (page == 6) {
                // Page 6 clears needRedraw before drawing its dialog.
                if (needRedraw) {
                    needRedraw = false;
                }
                DrawHelper.drawDialog(8321219);
            } else if (page == 7) {
                DrawHelper.drawDialog(8321219);
            } else if (page == 12) {
                DrawHelper.drawDialog(8321219);
            } else if (page == 8) {
                DrawHelper.drawDialog(8321219);
            } else if (page == 9) {
                drawAnnounceList();
            } else if (page == 10) {
                // 公告详情：标题栏 + 可滚动正文
                DrawHelper.drawFrame(27, noticeX, noticeY, noticeWidth, noticeHeight);
                // The inner frame is inset 10 on each side, 50 at the top and 10 at the bottom.
                int innerX = noticeX + 10;
                int innerY = noticeY + 50;
                int innerW = noticeWidth - 20;
                int innerH = noticeHeight - 60;
                DrawHelper.drawFrame(28, innerX, innerY, innerW, innerH);
                BaseRes.drawPng(10470, AppCore.TextMetrics.alignResX(10467, 0, BaseUtil.getScreenW(), 2), noticeY + 15, 0);
                BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266,
                        noticeX + noticeWidth - BaseRes.getResWidth(10352, 0), noticeY, 0);
                // The title frame is centred using innerW before it shrinks by 20. With screen 800
                // and innerW 500, it sits at x 160 and is 480 wide.
                int titleX = (BaseUtil.getScreenW() - innerW) / 2 + 10;
                int titleY = (BaseUtil.getScreenH() - innerH) / 2 + 25;
                innerW -= 20;
                DrawHelper.drawFrame(5, titleX, titleY, innerW, 40);
                String title = noticeTitle;
                int titleTextY = valneRen.game.ResLayout.alignHeight(40, 2, titleY);
                int titleWidth = innerW - 30 - 20;
                ButtonUi.CacheManager.drawScrollText("AcnoiceDetailTitle", title, titleX + 30, titleTextY, titleWidth,
                        titleWidth < BasePaint.getStringWidth(noticeTitle), 14403488);
                short[] listRect = ButtonUi.CacheManager.getRect("acnoicedetaillist");
                // Rect slots 0 to 3 are x, y, width and height, and slot 5 is the scroll offset.
                short listX = listRect[0];
                short listY = listRect[1];
                short listW = listRect[2];
                short listH = listRect[3];
                short scroll = listRect[5];
                // The frame is widened by 20 to include the scroll bar column.
                DrawHelper.drawFrame(5, listX, listY, listW + 20, listH);
                int textTop = listY + 5;
                int textHeight = listH - 10;
                // Without a scroll bar the text gains those 20 pixels. Otherwise `i` adds 0.
                int textWidth = listW + (!ButtonUi.CacheManager.drawScrollBar("acnoicedetaillist", listX + listW, textTop,
                        textHeight) ? 20 : i);
                if (!noticeText.equals("")) {
                    BasePaint.setColor(14403488);
                    String text = noticeText;
                    int textX = listX + 5;
                    // Text is moved up by the scroll offset and limited to the inner box.
                    BasePaint.drawStringRect(text, textX, textTop - scroll, textX, textTop, textWidth - 10, textHeight);
                }
            }
            if (DrawHelper.showWaiting) {
                // A lighter layer (alpha 30) than the page backdrop.
                BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                // While the timeout text is shown, it is kept if timeoutFlag is set. Otherwise it
                // is replaced with text 1619.
                if (DrawHelper.message.equals(app.ui.CityBattleScreen.localize(1129, "di_\u8054\u7f51\u8d85\u65f6", null))) {
                    if (ButtonUi.CacheManager.timeoutFlag) {
                        DrawHelper.message = app.ui.CityBattleScreen.localize(1129, "di_\u8054\u7f51\u8d85\u65f6", null);
                    } else {
                        DrawHelper.message = app.ui.CityBattleScreen.localize(1619, "di_\u63d0\u793a\u670d\u5f02\u91cd\u8bd5", null);
                    }
                }
                DrawHelper.drawDialog(8321219);
            }
        }
    }

    /** 判断当前渠道号或版本是否属于特定渠道。 */
    public static boolean isSpecialChannel() {
        // True for the listed channel-id prefixes, or when the platform or system name starts with
        // "YueNan".
        return valneRen.data.GameData.getChannelId().startsWith("020001")
                || valneRen.data.GameData.getChannelId().startsWith("020015")
                || valneRen.data.GameData.getChannelId().startsWith("020016")
                || valneRen.data.GameData.getChannelId().startsWith("020017")
                || valneRen.data.GameData.getChannelId().startsWith("020023")
                || valneRen.data.GameData.getPlatform().startsWith("YueNan")
                || valneRen.data.GameData.getSystemName().startsWith("YueNan");
    }

    /** 分步检查并下载需要更新的资源文件，每次调用推进一步，始终返回 -1。 */
    public static int checkUpdateResources() {
        // This is a state machine: 0 fetches the list, 1 waits for the prompt choice, 2 downloads,
        // and 3 waits after a failure. The caller must keep calling it every frame.
        int state = updateState;
        if (state == 0) {
            // The list is fetched only while cachedNames is null, so it is retried on each call.
            // The 60-second timeout is measured from updateTime, which state 0 does not set.
            if (cachedNames == null) {
                // 获取需要更新的资源文件列表
                if ((cachedNames = valneRen.data.GameData.getUpdateFileList()) != null) {
                    // 去掉路径，只保留文件名
                    for (int i = 0; i < cachedNames.length; i++) {
                        int slashPos = 0;
                        int firstPos = 0;
                        // This finds the last '/' and keeps only what follows it. For example
                        // "a/b/c.png" becomes "c.png", and a name with no slash is kept whole.
                        while (slashPos >= 0) {
                            slashPos = cachedNames[i].indexOf("/", firstPos);
                            if (slashPos >= 0) {
                                firstPos = slashPos + 1;
                            }
                        }
                        cachedNames[i] = cachedNames[i].substring(firstPos, cachedNames[i].length());
                    }
                    // This array runs parallel to cachedNames, and a null slot means that file has
                    // not been downloaded yet.
                    cachedData = new byte[cachedNames.length][];
                    // An empty list skips the prompt and goes to state 2. There `complete` stays
                    // true, so login continues without saving any file or setting a date.
                    if (cachedNames.length > 0) {
                        String tip = app.ui.CityBattleScreen.localize(1482, "di_\u63d0\u793a\u6e38\u620f\u5bb9\u66f4", null);
                        String[] texts = {DrawHelper.okText, "\u8fdb\u5165\u6e38\u620f", DrawHelper.backText};
                        String[] defaultTexts = {"\u786e\u5b9a", "\u8fdb\u5165\u6e38\u620f", "\u8fd4\u56de"};
                        // The button order matches state 1: 0 starts the download, 1 enters the
                        // game without updating, and 2 cancels.
                        DrawHelper.showChoice(tip, texts, new short[]{2570, 325, 2547}, defaultTexts, 0);
                        DrawHelper.showWaiting = false;
                        DrawHelper.showConfirm = true;
                        needRedraw = true;
                        updateState = 1;  // 等待用户选择
                        return -1;
                    }
                    updateState = 2;  // 开始下载
                    return -1;
                }
                if (PageMain.getCurTime() - updateTime >= 60000L) {
                    DrawHelper.showAlert(app.ui.CityBattleScreen.localize(1483, "di_\u63d0\u793a\u8d44\u65b0\u5931\u8d25", null), 0);
                    app.ui.CityBattleScreen.setByteValue(DrawHelper.alertKey, 1);
                    DrawHelper.showWaiting = false;
                    needRedraw = true;
                    updateState = 3;  // 超时，等待用户选择
                }
            }
        } else if (state == 1) {
            int PressOkOrcancel = DrawHelper.getChoice();
            if (PressOkOrcancel == 0) {
                // 确定 → 开始下载
                updateState = 2;
                DrawHelper.setTip("");
                DrawHelper.showWaiting = false;
                needRedraw = true;
                updateTime = PageMain.getCurTime();
            } else if (PressOkOrcancel == 2) {
                // 返回
                cancelUpdate();
            } else if (PressOkOrcancel == 1) {
                // 进入游戏 → 记录本次检查时间，跳过下载
                {
                    // Writes the current time as a long into record 1 of the "checkUpdateResource"
                    // store.
                    BaseIO.openDos("checkUpdateResource");
                    BaseIO.writeLong("checkUpdateResource", BaseUtil.getCurTime());
                    byte[] b = BaseIO.dos2DataArray("checkUpdateResource");
                    BaseIO.closeDos("checkUpdateResource");
                    BaseIO.openRms("checkUpdateResource");
                    BaseIO.setRecord("checkUpdateResource", 1, b);
                    BaseIO.closeRms("checkUpdateResource");
                }
                // Continues login. Clearing both arrays makes the next check fetch the list again.
                resourceState = 1;
                onLoginTick();
                cachedNames = null;
                cachedData = null;
            }
        } else if (state == 2) {
            if (cachedNames != null) {
                // 逐个下载尚未取得的文件，统计已完成数量
                boolean complete = true;
                int m = 0;
                // Each call retries only the slots that are still null. A successful file resets
                // updateTime, so the 60-second timeout counts from the last file that arrived, not
                // from the start.
                for (int i = 0; i < cachedNames.length; i++) {
                    if (cachedData[i] == null) {
                        cachedData[i] = BaseRes.getData(app.ui.CityBattleScreen.fallbackUrl, null, cachedNames[i], false);
                        if (cachedData[i] != null) {
                            updateTime = PageMain.getCurTime();
                        }
                    }
                    if (cachedData[i] == null) {
                        complete = false;
                    } else {
                        m++;
                    }
                }
                // Shows progress as "[done/total]", for example "[3/5]".
                DrawHelper.message = android.support.v13.app.a_2.m(new StringBuilder()
                        .append(app.ui.CityBattleScreen.localize(1457, "di_\u8054\u7f51\u6e38\u620f\u66f4\u65b0", null))
                        .append("[").append(m).append("/"), cachedData.length, "]");
                DrawHelper.messageTimeout = 30000;
                if (complete) {
                    // 全部下载完成 → 保存文件、记录更新日期
                    if (cachedNames.length > 0) {
                        // Old resources are cleared only when the app version code is newer than
                        // the stored resVersion, and this happens before the new files are saved.
                        if (app.ui.CityBattleScreen.getVersionNum() > valneRen.data.GameData.resVersion) {
                            valneRen.data.GameData.clearResources();
                        }
                        long l = PageMain.getCurTime();
                        // Packs field 1 into ten-thousands, field 2 into hundreds and field 5 into
                        // units. This gives distinct decimal digits only while fields 2 and 5 stay
                        // below 100.
                        valneRen.data.GameData.setResDate(
                                BaseUtil.getField(l, 1)
                                        * 10000 + BaseUtil.getField(l, 2)
                                        * 100 + BaseUtil.getField(l, 5));
                    }
                    // Files are saved only after every slot is filled, so a partial set is never
                    // written.
                    for (int i = 0; i < cachedNames.length; i++) {
                        valneRen.data.GameData.saveResource(
                                cachedNames[i],
                                cachedData[i]);
                    }
                    resourceState = 1;
                    onLoginTick();
                    cachedNames = null;
                    cachedData = null;
                } else if (PageMain.getCurTime() - updateTime >= 60000L) {
                    DrawHelper.showAlert(app.ui.CityBattleScreen.localize(1483, "di_\u63d0\u793a\u8d44\u65b0\u5931\u8d25", null), 0);
                    app.ui.CityBattleScreen.setByteValue(DrawHelper.alertKey, 1);
                    DrawHelper.showWaiting = false;
                    updateState = 3;
                }
                return -1;
            }
        } else if (state == 3) {
            // 0 continues login without the update, and 1 cancels.
            int PressOkOrcancel = DrawHelper.getChoice();
            if (PressOkOrcancel == 0) {
                resourceState = 1;
                onLoginTick();
                cachedNames = null;
                cachedData = null;
            } else if (PressOkOrcancel == 1) {
                cancelUpdate();
            }
        }
        return -1;
    }

    /** 绘制登录面板：账号/密码/后缀输入框、光标、记住密码勾选框和底部按钮。 */
    public static void drawLoginPanel() {
        BaseRes.getResHeight(4466, 0);
        int checkWidth = BaseRes.getResWidth(4466, 0);
        DrawHelper.drawFrame(13, panelX, panelY, panelWidth, panelHeight);
        app.ui.CityBattleScreen.drawMenu(loginListKey, true, false);
        int iconWidth = BaseRes.getResWidth(4420, 0);
        // Icon, 5-pixel gap and input are centred as one group. With panel 360, input 250 and icon
        // 30, the offset is 37.
        BaseRes.drawPng(4420, (panelWidth - inputWidth - iconWidth - 5) / 2 + panelX,
                valneRen.game.GameData.GameUtil.getFieldY(loginListKey, "beginAccountInput") + 3, 0);
        BaseRes.drawPng(4416, (panelWidth - inputWidth - iconWidth - 5) / 2 + panelX,
                valneRen.game.GameData.GameUtil.getFieldY(loginListKey, "beginpasswordInput") + 3, 0);
        // The suffix image ends where the suffix field begins.
        int suffixX = app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginAccountSuffix") - BaseRes.getResWidth(6303, 0);
        int suffixY = valneRen.game.GameData.GameUtil.getFieldY(loginListKey, "beginAccountSuffix");
        AppCore.TextMetrics.drawCentered(6303, 0, inputHeight, 2, suffixY, 6303, suffixX, 0);
        BasePaint.setColor(GameDialogUi.colors[0]);
        cursorTick++;
        byte mode = (byte) app.ui.CityBattleScreen.getByteAttr(loginListKey);
        String mask = "******";
        // 账号或密码输入时绘制闪烁光标
        if (mode == 0 || (byte) app.ui.CityBattleScreen.getByteAttr(loginListKey) == 1) {
            int blink = cursorTick;
            // The cursor shows for 20 of every 40 ticks. The counter resets past 300, but only
            // during a visible phase.
            if (blink % 40 < 20) {
                if (blink > 300) {
                    cursorTick = 0;
                }
                // x always comes from the account field while y follows the active field, so both
                // fields share the same left edge.
                int inputX = app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginAccountInput") + 5;
                // In password mode the cursor follows the six-star mask, not the real password
                // length. An empty password puts it at the field start.
                int cursorX = BasePaint.getStringWidth((byte) app.ui.CityBattleScreen.getByteAttr(loginListKey) == 0
                        ? account : password.length() == 0 ? "" : "******") + inputX;
                String key = loginListKey;
                int cursorY = valneRen.game.GameData.GameUtil.getFieldY(key,
                        (byte) app.ui.CityBattleScreen.getByteAttr(key) == 0 ? "beginAccountInput" : "beginpasswordInput");
                AppCore.TextMetrics.drawStringCenteredY(BaseRes.getResHeight(4434, 0), 2, cursorY, "|", cursorX, 0);
            }
        }
        String accountText = account;
        int accountX = app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginAccountInput") + 5;
        int accountTop = valneRen.game.GameData.GameUtil.getFieldY(loginListKey, "beginAccountInput");
        int accountY = AppCore.TextMetrics.alignX(inputHeight, GameDialogUi.fontHeight, 2, accountTop);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(accountText, accountX, accountY, 0);
        // A non-empty password is always shown as six stars, hiding its length.
        String passwordText = password.length() <= 0 ? password : mask;
        int passwordX = app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginpasswordInput") + 5;
        int passwordTop = valneRen.game.GameData.GameUtil.getFieldY(loginListKey, "beginpasswordInput");
        int passwordY = AppCore.TextMetrics.alignX(inputHeight, GameDialogUi.fontHeight, 2, passwordTop);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(passwordText, passwordX, passwordY, 0);
        String suffixText = accountSuffix;
        int suffixTextX = app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginAccountSuffix") + 5;
        int suffixTop = valneRen.game.GameData.GameUtil.getFieldY(loginListKey, "beginAccountSuffix");
        int suffixTextY = AppCore.TextMetrics.alignX(inputHeight, GameDialogUi.fontHeight, 2, suffixTop);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(suffixText, suffixTextX, suffixTextY, 0);
        BaseRes.drawPng(4466, app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginRemenberPassword"),
                valneRen.game.GameData.GameUtil.getFieldY(loginListKey, "beginRemenberPassword"), 0);
        String rememberText = app.ui.CityBattleScreen.localize(1555, "di_\u8bb0\u4f4f\u5bc6\u7801", null);
        int rememberX = app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginRemenberPassword") + checkWidth + 3;
        int rememberY = valneRen.game.GameData.GameUtil.getFieldY(loginListKey, "beginRemenberPassword") - 2;
        // Red while input mode is 2.
        BasePaint.setColor((byte) app.ui.CityBattleScreen.getByteAttr(loginListKey) == 2 ? 16711680 : GameDialogUi.colors[0]);
        BasePaint.drawString(rememberText, rememberX, rememberY, 0);
        if (rememberPassword) {
            BaseRes.drawPng(4465,
                    app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginRemenberPassword"),
                    valneRen.game.GameData.GameUtil.getFieldY(loginListKey, "beginRemenberPassword"), 0);
        }
        // 底部按钮（设置/找回密码/退出游戏）
        short[] buttonIcons = {-1, -1, -1, 4398, 4412, 4410, 6077, 6079, 6078};
        String[] buttonKeys = {"beginAccountInput", "beginpasswordInput", "beginRemenberPassword", "beginlogin",
                "beginRegedit", "beginGuest", "beginSetting", "beginFindPassword", "beginQuitGame"};
        // Only slots 6 to 8 are drawn here. Slots 0 to 2 have no image (-1).
        for (int i = 6; i < 9; i++) {
            BaseRes.drawPng(buttonIcons[i], app.ui.CityBattleScreen.handleLocalKey(loginListKey, buttonKeys[i]),
                    valneRen.game.GameData.GameUtil.getFieldY(loginListKey, buttonKeys[i]), 0);
        }
        app.ui.CityBattleScreen.getByteAttr("suffixlist");
        throw null;
    }

    /**
     * Draws the panel, the avatar in its frame, four label rows and the scrolling info list, in
     * that order.
     */
    public static void drawRoleInfoPanel() {
        BaseRes.drawPng(10406, panelX, panelY, 0);
        BaseRes.drawPng(10497, panelX + margin, panelY + contentY2 + rowHeight, 0);
        String accountText = app.ui.CityBattleScreen.localize(2138, "di_\u60a8\u597d", null);
        // The long value is cast to int, which keeps only its low 32 bits.
        int avatarId = (int) lastTickTime2;
        // No role chosen yet (setNotice has not run): there is no head to draw in the frame.
        if (avatarId == 0) {
            avatarId = -1;
        }
        boolean hasCustomAvatar = false;
        // 头像编号在映射表中时换成对应的资源
        for (int i = 0; i < app.ui.CityBattleScreen.headIds.length; i++) {
            if (avatarId == app.ui.CityBattleScreen.headIds[i]) {
                avatarId = app.ui.CityBattleScreen.headIconIds[i];
                hasCustomAvatar = true;
                break;
            }
        }
        int sp = BaseRes.getResWidth(avatarId, 0);
        // with no head the rows still stand beside the frame, as beside a role's head (a create-role portrait)
        if (avatarId < 0) {
            sp = BaseRes.getResWidth(LoginFlow.frameIds[0], 0);
        }
        int lVc =BaseRes.getResHeight(avatarId, 0);
        
        int avatarFrameW = BaseRes.getResWidth(8228, 0);
        BaseRes.getResHeight(8228, 0);
        
        
        int x10 = panelX + margin +27;
        int y10 = panelY + contentY2 + rowHeight +22;
        
        int i10 = TextUtil.computeRowY(footerY, lVc, 4, y10, 8228, x10, 0);
       
        // Mapped avatars sit 5 px above the frame position, and the rest sit 10 px below it.
        if(hasCustomAvatar)
        {
             BaseRes.drawPng(avatarId, AppCore.TextMetrics.alignX(avatarFrameW, sp,2, x10), i10-5, 0); 
        }
        else
        {
             BaseRes.drawPng(avatarId,  AppCore.TextMetrics.alignX(avatarFrameW, sp,2, x10), i10+10, 0);
        }

        app.ui.CityBattleScreen.localize(1582, "di_\u541b", null);
        app.ui.CityBattleScreen.localize(1583, "di_\u4e3b", null);
        app.ui.CityBattleScreen.localize(1584, "di_\u540d", null);
        app.ui.CityBattleScreen.localize(1585, "di_\u7b49", null);
        app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", null);
        app.ui.CityBattleScreen.localize(1589, "di_\u56fd", null);
        app.ui.CityBattleScreen.localize(1590, "di_\u5bb6", null);
        app.ui.CityBattleScreen.localize(1587, "di_\u533a", null);
        app.ui.CityBattleScreen.localize(1588, "di_\u670d", null);

        int y = panelY + contentY2 + rowHeight +20;

        short[] labelIds = { 8531,8659,8529,8535 };
        
        String[] labelValues = new String[labelIds.length];
        labelValues[0] = emptyText;
        labelValues[1] = AppCore.TextMetrics.appendLocalized(new StringBuilder(), loginMode3, 1586, "di_\u7ea7", null);
        labelValues[2] = currentBindCode.equals("") 
                ? app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null) : currentBindCode;

        labelValues[3] = bottomRoleInfo;
        
        BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null));

        for (int i = 0; i < labelIds.length; i++) {}
        for (int i = 0; i < labelIds.length; i++)
        {
            int drawX = TextUtil2.labelX(panelX, margin, 20, sp, 50);
            // Rows 2 and 3 are shifted 3 px right of rows 0 and 1.
            if (i > 1)
                drawX += 3;

            BaseRes.drawPng(labelIds[i], drawX, y, 0);

            int cellX = ResLayout.resWidthSum(labelIds[i], 0, 5, drawX );
            
            DrawHelper.drawProgressBar(33, cellX, y-4, 240, 0xFFFFFFFF);
            int textX = cellX + 10;
            int fontV = 220;
            // 过长的文字用滚动方式显示
            if (BasePaint.getStringWidth(labelValues[i]) > fontV)
            {
                CacheManager.drawMarquee(android.support.v13.app.a_2.e("rolestatevalue",i), 
                        labelValues[i], textX, AppCore.TextMetrics.alignX(BaseRes.getResHeight(labelIds[i], 0), GameDialogUi.fontHeight, 2, y), fontV,true,0xFFA500 );
                    
            }
            else
            {
                TextUtil2.drawCellText(BaseRes.getResHeight(labelIds[i], 0), GameDialogUi.fontHeight, 2, y, 0xFFA500, labelValues[i], textX, 0);
            
            }
            
            
            // Each row advances by its own label height plus an equal share of the space left in
            // footerY. For example, footerY 160 with four 30 px labels gives 30 + (160 - 120) / 4
            // = 40. Integer division drops any remainder. If footerY is smaller than four label
            // heights, the share goes negative and the rows overlap.
            y += (BaseRes.getResHeight(labelIds[i], 0) + (footerY - BaseRes.getResHeight(labelIds[i], 0)*labelIds.length)/labelIds.length );

        }
        app.ui.CityBattleScreen.drawMenu(loginListKey2, true, false); 

        // When the list update returns 3, the timeout is moved to 5000 ms after the current time.
        if (app.ui.CityBattleScreen.tickCooldown(loginItemListKey, 50L, timeoutAt) == 3)
            timeoutAt = PageMain.getCurTime() + 5000L;
        if (GameUtil.getItemCount(loginItemListKey) <= 0)
        {
            // An empty list draws at 5 px right and 10 px below the content origin.
            int ofX = contentBounds[0] + 5, ofY = contentBounds[1] + 10;
            BasePaint.setColor(GameDialogUi.colors[0]);

            BasePaint.drawString("", ofX, ofY, 0);
           
        }
        else
        {
            int[] oldClip = BasePaint.getClip();

            // The clip is narrowed by 20 px in width and 2 px in height around the content area.
            // The previous clip is restored at the end of this branch.
            BasePaint.setClip(contentBounds[0], contentBounds[1], contentBounds[2] - 20, contentBounds[3] - 2);

            // Metric 4 is subtracted from every item's Y as the list offset, and metric 5 feeds
            // the item spacing.
            int totalHeight = app.ui.CityBattleScreen.getTabIndexArray(loginItemListKey)[4];
            int textHeight = app.ui.CityBattleScreen.getTabIndexArray(loginItemListKey)[5];
            int startY = AppCore.TextMetrics.getRowHeight(loginItemListKey, textHeight, 3);

            short initX = contentBounds[0];
            int startStrY = contentBounds[1];
            for (int i = 0; i < GameUtil.getItemCount(loginItemListKey); i++)
            {
                int curY = GameUtil.getItemY(loginItemListKey, i) - totalHeight;

                // Items wholly above the top or below the bottom of the content area are not
                // drawn.
                if (curY + startY > 0 && curY <= contentBounds[1] + contentBounds[3])
                {
                    // 只有两项时逐项下移
                    if(GameUtil.getItemCount(loginItemListKey)==2)
                        startStrY+=startY*3;
                    final int[] COLORS = { 0x16ED16, 0xEDEA16, 0xFF6347, 0x48D1CC };
                    if (0 == i)
                    {
                        int x1 = TextUtil2.joinText(COLORS[0], accountText, initX, startStrY + curY, 0, accountText, initX);
                        BasePaint.setColor(COLORS[2]);
                        BasePaint.drawString("", x1, startStrY + curY, 0);
                    }
                    else if (hasCardNumber)
                    {
                        if (1 == i)
                        {
                            BasePaint.setColor(COLORS[0]);
                            BasePaint.drawStringRect(cardNumberText, contentBounds[0], startStrY + curY, contentBounds[0], startStrY, contentBounds[2]-5, contentBounds[3]);
                        }

                        else if (2 == i)
                        {
                            String lastLoginText = app.ui.CityBattleScreen.localize(1591, "di_\u4e0a\u6b21\u767b\u5f55", null);
                            int textY = startStrY + curY;
                            BasePaint.setColor(COLORS[0]);
                            BasePaint.drawString(lastLoginText, initX, textY, 0);
                            String lastLogVal = DrawHelper.formatTime(lastLoginTime);
                            int valX = initX + BasePaint.getStringWidth(lastLoginText);
                            BasePaint.setColor(COLORS[0]);
                            BasePaint.drawString(lastLogVal, valX, textY, 0);
                            
                        }

                        else if (3 == i)
                        {
                            String announceTitle = app.ui.CityBattleScreen.localize(1592, "di_\u6d3b\u52a8\u516c\u544a", null);
                            BasePaint.setColor(COLORS[1]);
                            BasePaint.drawString(announceTitle, initX, startStrY + curY, 0);
                        }
                        if (announceTexts != null && announceTexts.length > 0 && i > 3)
                        {
                            String itemText = null, authorText = null;
                            // When announceItemNames or authorNames is not null, it must be at least as
                            // long as announceTexts, because it is indexed with the same i - 4.
                            if (announceItemNames != null)
                                itemText = announceItemNames[i - 4];
                            if (authorNames != null)
                                authorText = authorNames[i - 4];
                            String announceItem = null;
                            
                            if (announceTexts == null)
                            {
                                announceItem = app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                            }
                            else
                            {
                                StringBuilder idxStr = new StringBuilder();
                                TextUtil2.appendIndex(i, -3, idxStr, "\u3001");
                                idxStr.append(announceTexts[i - 4]);
                                announceItem = idxStr.toString();
                            }
                            int textY = startStrY + curY;
                            BasePaint.setColor(COLORS[3]);
                            BasePaint.drawString(announceItem, initX, textY, 0);
                            if (announceTexts != null)
                            {
                                // The underline starts after the width of the numbering prefix and
                                // runs for the width of the announcement text.
                                int startPos = initX + BasePaint.getStringWidth(i - 2 + "、");
                                int lineY = textY + GameDialogUi.fontHeight;
                                int endPos = initX + BasePaint.getStringWidth(announceTexts[i - 4]) + BasePaint.getStringWidth(i - 2 + "、");
                                BasePaint.drawLine(startPos, lineY, endPos, lineY);
                            }
                        }
                    }
                    else
                    {
                        if (1 == i)
                        {
                            String lastLoginText = app.ui.CityBattleScreen.localize(1591, "di_\u4e0a\u6b21\u767b\u5f55", null);
                            int textY = startStrY + curY;
                            BasePaint.setColor(COLORS[0]);
                            BasePaint.drawString(lastLoginText, initX, textY, 0);
                            String lastLogVal = DrawHelper.formatTime(lastLoginTime);
                            int valX = initX + BasePaint.getStringWidth(lastLoginText);
                            BasePaint.setColor(COLORS[0]);
                            BasePaint.drawString(lastLogVal, valX, textY, 0);
                        }
                        else if (2 == i)
                        {
                            String announceTitle = app.ui.CityBattleScreen.localize(1592, "di_\u6d3b\u52a8\u516c\u544a", null);
                            BasePaint.setColor(COLORS[1]);
                            BasePaint.drawString(announceTitle, initX, startStrY + curY, 0); 
                        }
                        if (announceTexts != null && announceTexts.length > 0 && i > 2)
                        {
                            String announceItem = null;
                            
                            if (announceTexts == null)
                            {
                                announceItem = app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                            }
                            else
                            {
                                StringBuilder idxStr = new StringBuilder();
                                TextUtil2.appendIndex(i, -2, idxStr, "、");
                                idxStr.append(announceTexts[i - 3]);
                                announceItem = idxStr.toString();
                            }
                            int textY = startStrY + curY;
                            DrawHelper.drawColorString(announceItem, initX, textY, 0xCADC06, 0, 0);
                            if (announceTexts != null)
                            {
                                int startPos = initX + BasePaint.getStringWidth(i - 2 + "、");
                                // In this layout the underline sits one item spacing below the
                                // text, while the card-number layout above uses one font height.
                                int lineY = textY + startY;
                                int endPos = initX + BasePaint.getStringWidth(announceTexts[i - 3]) + BasePaint.getStringWidth(i - 2 + "、");
                                BasePaint.drawLine(startPos, lineY, endPos, lineY);
                            }

                        }
                    }
                }
            }
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);

        }
      
    }

    /** 判断当前是否为 Windows Phone 平台的指定版本。 */
    public static boolean isWindowsPhone() {
        // A system name starting with "windowsPhoneStore" also starts with "windowsPhone". The
        // result is therefore true whenever the platform starts with gamebox, g139, FanTi or
        // YueNan and the system name starts with "windowsPhone".
        return valneRen.data.GameData.getPlatform().startsWith("gamebox") && valneRen.data.GameData.getSystemName().startsWith("windowsPhone")
                || valneRen.data.GameData.getPlatform().startsWith("g139") && valneRen.data.GameData.getSystemName().startsWith("windowsPhone")
                || valneRen.data.GameData.getPlatform().startsWith("gamebox")
                && valneRen.data.GameData.getSystemName().startsWith("windowsPhoneStore") || valneRen.data.GameData.getPlatform()
                .startsWith("g139") && valneRen.data.GameData.getSystemName().startsWith("windowsPhoneStore")
                || valneRen.data.GameData.getPlatform().startsWith("FanTi")
                && valneRen.data.GameData.getSystemName().startsWith("windowsPhoneStore")
                || valneRen.data.GameData.getPlatform().startsWith("FanTi") && valneRen.data.GameData.getSystemName().startsWith("windowsPhone")
                || valneRen.data.GameData.getPlatform().startsWith("YueNan")
                && valneRen.data.GameData.getSystemName().startsWith("windowsPhoneStore") || valneRen.data.GameData.getPlatform()
                .startsWith("YueNan") && valneRen.data.GameData.getSystemName().startsWith("windowsPhone");
    }

	public static int inputTopOffset;

	public static boolean debugVersion;

	public static int serviceSelectState;

	public static boolean fullScreen;

	public static int startIndex;

	public static short[] imageIds;

	public static int country;

	public static int[] itemHeights;

	public static int lastPageCount;

	public static int visibleCount;

	public static int maxVisibleRows;

	public static int lastServerIndex;

	public static int defaultRowCount = 5;

	public static int defaultIndex = 1;

	public static String otherInput0 = "";

	public static boolean showScore = false;

	public static String otherInput1 = "";

	public static int lastActionId = 0;

	public static void drawLoginScreen() {
		panelWidth2 = BaseRes.getResWidth(8649, 0);
		panelHeight2 = BaseRes.getResHeight(8649, 0);

		panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;

		// The panel sits 20 px above the true vertical centre.
		panelY -= 20;
		// These channel prefixes show only the logos; the account form below is skipped for them.
		if (GameData.getChannel().startsWith("tencent")
				|| GameData.getChannel().startsWith("XUCZB")
				|| GameData.getChannel().startsWith("Nine1")
				|| GameData.getChannel().startsWith("duoku")
				|| GameData.getSubChannel().startsWith("TongbutuiIOS")
				|| GameData.getSubChannel().startsWith("PPzhushouIOS")
				|| GameData.getChannel().startsWith("appstoreTX")
				|| GameData.getChannel().startsWith("tiantian")
				|| GameData.getChannel().startsWith("txdt")
				|| GameData.getSubChannel().startsWith("msdk")
				|| GameData.getChannel().startsWith("Qzone")
				|| GameData.getChannel().startsWith("zhihuiyun")
				|| GameData.getChannel().startsWith("dangleY")) {
			drawLogos();
		} else {
			if (GameData.getChannel().startsWith("g139")) {
				LocaleFlags.drawVersionText();
			}
			BaseRes.getResHeight(8551, 0);
			int ww = BaseRes.getResWidth(8551, 0);
			String[] checkKeys = { "beginAccountInput", "beginpasswordInput",
					"beginRemenberPassword", "beginlogin", "beginRegedit",
					"beginGuest", "beginSetting", "beginFindPassword",
					"beginQuitGame", "beginAgreement", "beginPrivacy",
					"beginCADPA", "otherLogin" };
			// panelWidth2 was just read from the same image, so the centring term is zero and x is
			// panelX + 5.
			BaseRes.drawPng(8649, panelX
					- ((BaseRes.getResWidth(8649, 0) - panelWidth2) / 2) + 5,
					panelY, 0);
			BaseRes.drawPng(8550, app.ui.CityBattleScreen.handleLocalKey(loginListKey, checkKeys[0]),
					GameUtil.getItemY(loginListKey, checkKeys[0]) - 5, 0);
			BaseRes.drawPng(8550, app.ui.CityBattleScreen.handleLocalKey(loginListKey, checkKeys[1]),
					GameUtil.getItemY(loginListKey, checkKeys[1]) - 5, 0);
			app.ui.CityBattleScreen.drawMenu(loginListKey, true, false);

			int accountIcon = 8655;
			if (GameData.getChannel().equals("jifengy")) {
				accountIcon = 7727;
			}
			BaseRes.getResWidth(accountIcon, 0);
			BaseRes.drawPng(accountIcon, ResLayout.resWidthOffset(
					accountIcon,
					0, app.ui.CityBattleScreen.handleLocalKey(loginListKey, checkKeys[0]), -10), GameUtil.getItemY(
					loginListKey, "beginAccountInput"), 0);
			BaseRes.drawPng(
					8652,
					ResLayout.resWidthOffset(8652, 0,
							app.ui.CityBattleScreen.handleLocalKey(loginListKey, checkKeys[1]), -10), GameUtil.getItemY(
							loginListKey, "beginpasswordInput"), 0);
			BasePaint
					.setColor(GameDialogUi.colors[0]);

			// Any non-empty password shows as six asterisks whatever its length; an empty one
			// stays empty.
			String pwdText = passwordText;
			if (pwdText.length() > 0) {
				pwdText = "******";
			}

			blinkTick++;
			// On platform form 3 the mask is rebuilt in a loop over passwordText's length instead
			// of the fixed six.
			if (BaseExt.getCurPatForm() == 3) {
				pwdText = "";
				for (int i = 0; i < passwordText.length(); i++) {
					pwdText = android.support.v13.app.a_2.i(pwdText, "*");
				}
			}
			if ((byte) app.ui.CityBattleScreen.getDataIndex(loginListKey) == 0
					|| (byte) app.ui.CityBattleScreen.getDataIndex(loginListKey) == 1) {
				// The cursor shows for 20 ticks of every 40; the counter is reset past 300 only
				// while in the visible half.
				if (blinkTick % 40 < 20) {
					if (blinkTick > 300) {
						blinkTick = 0;
					}
					// For the account field the cursor x is capped at the box width minus 20, the
					// same width the ellipsis text uses below, so it never runs past the box.
					int cursorX_L = 10
							+ app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginAccountInput")
							+ ((byte) app.ui.CityBattleScreen.getDataIndex(loginListKey) == 0 ? (BasePaint
									.getStringWidth(accountText) > BaseRes
									.getResWidth(8550, 0) - 20 ? BaseRes.getResWidth(
									8550, 0) - 20
									: BasePaint.getStringWidth(accountText))
									: (BasePaint.getStringWidth(pwdText)));
					int cursorY_L = GameUtil.getItemY(loginListKey, (byte) app.ui.CityBattleScreen.getDataIndex(loginListKey) == 0 ? "beginAccountInput"
							: "beginpasswordInput");
					BasePaint.drawString("|", cursorX_L, cursorY_L
							+ (retryCount - GameDialogUi.fontHeight) / 2 - 6, 0);
				}
			}
			BaseRes.drawPng(8551,
					app.ui.CityBattleScreen.handleLocalKey(loginListKey, checkKeys[2]),
					GameUtil.getItemY(loginListKey, checkKeys[2]) - 15, 0);
			DrawActions.drawStringWithEllipsis(accountText, 10
					+ app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginAccountInput"),
					valneRen.data.LayoutMath.shiftedOffset(retryCount,
							GameDialogUi.fontHeight, 2,
							GameUtil.getItemY(loginListKey, "beginAccountInput"),
							-4),
					BaseRes.getResWidth(8550, 0) - 20,
					GameDialogUi.colors[0]);

			int pwdX = 10
					+ app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginpasswordInput");
			int pwdY = ResLayout.diffOffset(retryCount,
					GameDialogUi.fontHeight, 2,
					GameUtil.getItemY(loginListKey, "beginpasswordInput"),
					3);
			BasePaint.setColor(GameDialogUi.colors[0]);
			BasePaint.drawString(pwdText, pwdX, pwdY, 0);
			BaseRes.drawPng(8530,
					app.ui.CityBattleScreen.handleLocalKey(loginListKey, checkKeys[2]) + ww + 7,
					GameUtil.getItemY(loginListKey, checkKeys[2]) - 10, 0);

			if (isWindowsPhone()) {
				BasePaint.drawImage("13old.png",
						app.ui.CityBattleScreen.handleLocalKey(loginListKey, "13yearsold") + ww + 3,
						GameUtil.getItemY(loginListKey, "13yearsold") - 15, 0, 0);
				BaseRes.drawPng(8551,
						app.ui.CityBattleScreen.handleLocalKey(loginListKey, "13yearsold"),
						GameUtil.getItemY(loginListKey, "13yearsold") - 15, 0);
				if (visible) {
					BaseRes.drawPng(
							8552,
							app.ui.CityBattleScreen.handleLocalKey(loginListKey, "13yearsold"),
							GameUtil.getItemY(loginListKey, "13yearsold") - 15, 0);
				}
			}

			String user = app.ui.CityBattleScreen.localize(1374,
					"di_用户协议", null);

			String agreementString = AppCore.TextMetrics.appendLocalized(3055, "di_及", null,
					android.support.v13.app.a_2.p(" "), " ");

			String privacy = app.ui.CityBattleScreen.localize(3051,
					"di_隐私政策", null);
			int w1 = BasePaint.getStringWidth(user);
			int w2 = BasePaint.getStringWidth(user);
			int xAgreement = app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginAgreement");
			int yAgreement = GameUtil.getItemY(loginListKey, "beginAgreement");
			int xPrivacy = app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginPrivacy");
			int yPrivacy = GameUtil.getItemY(loginListKey, "beginPrivacy");

			int h = BasePaint.getFontHeight();

			BasePaint.setColor(0xcccccc);
			BasePaint.drawString(user, xAgreement, yAgreement, 0);
			BasePaint.drawLine(xAgreement, yAgreement + h, xAgreement + w1,
					yAgreement + h);
			BasePaint.setColor(0x808080);
			BasePaint.drawString(agreementString, xAgreement + w1, yAgreement,
					0);

			BasePaint.setColor(0xcccccc);
			BasePaint.drawString(privacy, xPrivacy, yPrivacy, 0);
			// the privacy underline shares the agreement line's baseline
			BasePaint.drawLine(xPrivacy, yAgreement + h, xPrivacy + w2, yAgreement
					+ h);

			BaseRes.drawPng(
					12547, app.ui.CityBattleScreen.handleLocalKey(
							loginListKey, "beginCADPA"), GameUtil.getItemY(
							loginListKey, "beginCADPA"), 0);
			if (autoLogin) {
				BaseRes.drawPng(8552,
						app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginRemenberPassword"),
						GameUtil.getItemY(loginListKey, "beginRemenberPassword") - 20,
						0);
			}
			// Only indices 6 to 8 are read, paired by index with checkKeys 6 to 8.
			short[] path = { -1, -1, -1, 4398, 4412, 4410, 6077, 6079, 6078,
					-1, -1, -1, 0x3356 };
			int max = 9;

			// These two channel codes lower the bound to 8, so checkKeys[8] is not drawn.
			if (GameData.getChannelCode().equals("0000500500")
					|| GameData.getChannelCode()
							.equals("0170190001")) {
				max = 8;
			}
			for (int i = 6; i < max; i++) {
				// Index 8 is also skipped on the Windows Phone channel.
				if (!((i == 8) && isWindowsPhone())) {
					BaseRes.drawPng(path[i], app.ui.CityBattleScreen.handleLocalKey(loginListKey,
							checkKeys[i]), GameUtil.getItemY(loginListKey,
							checkKeys[i]), 0);
				}
			}
		}
	}

	public static void layoutRealNamePage() {
		panelWidth2 = BaseRes.getResWidth(10455, 0);
		panelHeight2 = BaseRes.getResHeight(10455, 0);
		panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
		panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
		boxWidth = BaseRes.getResWidth(10654, 0);
		// the fields below are laid out retryCount high: the height of their box 10654 (the page
		// before left its own rows' height there)
		retryCount = BaseRes.getResHeight(10654, 0);
		buttonRowXs = new short[] {
				(short) (panelX + (panelWidth2 - (boxWidth + BaseRes
						.getResWidth(10632, 0))) / 2),
				(short) (panelY),
				(short) (panelWidth2 - (panelWidth2 - (boxWidth + BaseRes
						.getResWidth(10632, 0)))
						* 2 / 2),
				(short) panelHeight2 };
		int used = panelHeight2 - bottomMargin - GameDialogUi.fontHeight * 2;
		int totalSpacing = 75;
		inputTopOffset = valneRen.data.LayoutMath.rowSpacing(retryCount,
				2, used, -totalSpacing,
				2);

		// Both real-name fields start empty on every layout.
		for (int i = 0; i < 2; i++) {
			BaseInput.clearText(passwordFieldKeys[i]);
		}

		String[] itemKeys = { "passwordRealnameInput1", "passwordRealnameInput2",
				"passwordRealnameSure", "passwordRealnameRetrun" };
		String[] itemNames = { "真实姓名", "身份证号", "确定", "返回" };
		short[] buttonImages = { -1, -1, 10461, 10462 };
		app.ui.CityBattleScreen.removeEntry(realNameListKey, true);
		app.ui.CityBattleScreen.addCommand(realNameListKey);

		int startX = DrawActions.sumFour(buttonRowXs[0], 10,
				BaseRes.getResWidth(10632, 0), 5);
		int startY = TextUtil.columnX(GameDialogUi.fontHeight, 2,
				buttonRowXs[1] + inputTopOffset, 25);

		for (int i = 0; i < 4; i++) {
			// The two inputs stack downward, each step retryCount + 25 px.
			if (i < 2) {
				CacheManager.setSize(itemKeys[i], boxWidth, retryCount);
				app.ui.CityBattleScreen.setSlotPosition(realNameListKey, itemKeys[i], startX, startY);
				startY += (retryCount + 25);
			} else if (i == 3) {

				// Index 3 is sized to image 10352 and pinned to the panel's top-right corner.
				CacheManager.setSize(itemKeys[i], BaseRes.getResWidth(
						10352, 0), BaseRes.getResHeight(10352, 0));

				app.ui.CityBattleScreen.setSlotPosition(realNameListKey, itemKeys[i],
						panelX + panelWidth2 - BaseRes.getResWidth(10352, 0),
						panelY);
			} else {
				CacheManager.createButton(itemKeys[i],
						28,
						buttonImages[i], buttonImages[i], itemNames[i], buttonWidth);
				app.ui.CityBattleScreen.setSlotPosition(
						realNameListKey,
						itemKeys[i],
						i == 2 ? AppCore.TextMetrics.alignX(panelWidth2, buttonWidth, 2,
								panelX)
								: (buttonRowXs[0] + buttonRowXs[2]
										- buttonWidth - 10),
						(buttonRowXs[1] + buttonRowXs[3] - inputTopOffset - bottomMargin));
			}
		}
		// Restarting the counter makes the cursor visible at once.
		blinkTick = 0;
	}

	// Returns 2 when a server is picked, 0 when the panel is closed, -1 otherwise.
	public static int handleServicePageInput() {
		int pressedIndex = CacheManager.getSelectedIndex(serviceListKey);
		int group = 2;
		int offset = 0;
		if (pressedIndex >= 0) {
			// A press past pageItemCount on a short last page clears the selection and falls
			// through to tab and page handling.
			if (pressedIndex < pageItemCount) {
				// One page holds pageRows * maxRetries entries, 3 * 2 = 6 by default; page 3, row
				// 4 gives 2 * 6 + 4 = 16.
				selectedRow = selectedServer = (currentPage - 1) * pageRows * maxRetries + pressedIndex;
				serviceSelectState = 0;
				return 2;
			}
			selectedServer = -1;
		}
		// The tab is read before and after updateTab; the page-number field is handled only when
		// the tab did not change.
		int oldTab = tabIndex = app.ui.CityBattleScreen.getByteValue(chooseTabLabel);
		app.ui.CityBattleScreen.updateTabs(chooseTabLabel, 3);
		int newTab = app.ui.CityBattleScreen.getByteValue(chooseTabLabel);
		countryIndex3 = tabIndex = newTab;
		if (oldTab == newTab) {
			String text = BaseInput.getText("compage");
			if (!text.equals("") && BaseUtil.isDigital(text)) {
				if (totalPages > 1) {
					int page = BaseUtil.intValue(text);
					// The typed page is clamped to 1..totalPages.
					if (page < 1) {
						page = 1;
					} else {
						if (page >= totalPages) {
							page = totalPages;
						}
					}
					BaseInput.clearText("compage");
					// Tab to data row: tab 0 uses row 1, tab 1 uses row 0 when row 0 has entries
					// and row 2 otherwise, any other tab uses its own index.
					if (tabIndex == 0) {
						group = 1;
					} else if (tabIndex == 1) {
						if (itemNames[0].length > 0) {
							group = 0;
						}
					} else {
						group = tabIndex;
					}
					int count = pageRows * maxRetries;
					// Only the last page can hold fewer than a full page, lastPageCount entries.
					if (page == totalPages) {
						count = lastPageCount;
					}
					for (; offset < count; offset++) {
						// A null slot means the target page is not loaded yet; a load is requested
						// and currentPage is left unchanged until it arrives.
						if (itemNames[group][(page - 1) * pageRows * maxRetries + offset] == null) {
							// The request id is the row index shifted by 31.
							group += 31;
							requestLoad("digpage_", page, group);
							return -1;
						}
					}
					currentPage = page;
					if (page == totalPages) {
						pageItemCount = lastPageCount;
					} else {
						pageItemCount = pageRows * maxRetries;
					}
				}
				return -1;
			}
		} else if (newTab == 0) {
			// A tab switch resizes the list to the new row's length, with the same tab-to-row
			// mapping as above.
			layoutRoleList(serviceListKey, itemAuthors[1].length);
		} else if (newTab == 1) {
			if (itemNames[0].length <= 0) {
				layoutRoleList(serviceListKey, itemAuthors[2].length);
			} else {
				layoutRoleList(serviceListKey, itemAuthors[0].length);
			}
		} else {
			layoutRoleList(serviceListKey, itemAuthors[newTab].length);
		}
		String[] buttonKeys = { "services_leftbutton", "services_pageinput",
				"services_rightbutton", "services_closebtn" };
		String pressed = app.ui.CityBattleScreen.handleSlotInput(servicePageBtnKey, 3);
		// Only pressed keys ending in "2" are handled; the shortened key is matched against
		// buttonKeys.
		if (pressed.endsWith("2")) {
			String key = android.support.v13.app.a_2.f(pressed, 1, 0);
			for (int k = 0; k < 4; k++) {
				if (buttonKeys[k].equals(key)) {
					if (k == 3) {
						// Index 3 closes the panel; state 2 and a return of 0 tell the caller.
						serviceSelectState = 2;
						return 0;
					}
					if (k == 0) {
						int page = currentPage;
						// Going back does nothing on page 1 or when there is a single page.
						if (page != 1 && totalPages != 1) {
							if (tabIndex == 0) {
								offset = 1;
							} else if (tabIndex == 1) {
								if (itemNames[0].length <= 0) {
									offset = 2;
								}
							} else {
								offset = tabIndex;
							}
							// Page 1 is always a full page, so stepping back from page 2 skips the
							// loaded check.
							if (page == 2) {
								currentPage = page - 1;
								pageItemCount = pageRows * maxRetries;
								return -1;
							}
							// Checks the first and last slot of the previous page; from page 4
							// with six per page that is indices 12 and 17.
							if (itemNames[offset][(page - 2) * pageRows * maxRetries] != null
									&& itemNames[offset][(page - 1) * pageRows * maxRetries - 1] != null) {
								currentPage = page - 1;
								pageItemCount = pageRows * maxRetries;
								return -1;
							}
							offset += 31;
							requestLoad("pre", page - 1, offset);
						}
						return -1;
					}
					if (k == 1) {
						if (totalPages <= 1) {
							return -1;
						}
						BaseInput.showText("compage", app.ui.CityBattleScreen.localize(115, "di_标题输入页码", null),
								"", 0, 1, 3, 1, false);
						return -1;
					}
					if (k == 2) {
						int page = currentPage;
						int total = totalPages;
						if (page != total && total != 1) {
							if (tabIndex == 0) {
								group = 1;
							} else if (tabIndex == 1) {
								if (itemNames[0].length > 0) {
									group = 0;
								}
							} else {
								group = tabIndex;
							}
							// start is the first index of the next page; with six per page, moving
							// from page 2 to a last page of 4 entries checks indices 12 and 15.
							int start = page * pageRows * maxRetries;
							if (itemNames[group][start] != null) {
								int next = page + 1;
								if (itemNames[group][next == total ? start + lastPageCount - 1
										: pageRows * next * maxRetries - 1] != null) {
									currentPage = next;
									// pageItemCount changes only when the move lands on the last
									// page.
									if (next == total) {
										pageItemCount = lastPageCount;
									}
									return -1;
								}
							}
							group += 31;
							requestLoad("post", page + 1, group);
							return -1;
						}
					}
					return -1;
				}
			}
			return -1;
		}
		return -1;
	}

	public static void drawLogo() {
		if (GameData.getSubChannel().equals("ucsgzb")) {
			BaseRes.drawSprite("beginInto_logo", 0);
		} else if ((GameData.getChannel().equals("txdt"))
				&& !GameData.getSubChannel().equals("txdtSG")) {
			BaseRes.drawSprite("beginInto_logo", 0);
		} else if (GameData.getSubChannel().equals("appstoreUCZBIOS")) {
			BaseRes.drawSprite("beginInto_logo", 0);
		} else if (GameData.getSubChannel().equals("UCZBIOS")) {
			BaseRes.drawSprite("beginInto_logo", 0);
		} else if (!GameData.getSubChannel().equals("zl")) {

			BasePaint
					.drawImage(
							statusText,
							(BaseUtil.getScreenW() - BasePaint
									.getImageWidth(statusText)) / 2,
							(BaseUtil.getScreenH() - BasePaint
									.getImageHeight(statusText)) / 2, 0, 0);
		}
		int startX = iconPos[0];
		int startY = iconPos[1];

		if (GameData.getChannel().startsWith("tencent")
				|| GameData.getChannel().startsWith("XUCZB")
				|| GameData.getChannel().startsWith("Nine1")
				|| GameData.getChannel().startsWith("duoku")
				|| GameData.getChannel().startsWith("nine1IOS")
				|| (GameData.getChannel().equals("appstoreTX"))) {
			// These channels shift the banner row right by one banner width.
			startX += BaseRes.getResWidth(bannerIds[0], 0);
		}

		// Banners draw only when lastTime2 is non-zero and no entry is selected. lastSceneId -1
		// raises none; the chosen banner rises by half its height and its neighbours by a quarter.
		if (lastTime2 != 0L && selectedIndex < 0) {
			for (int i = 0; i < bannerIds.length; i++) {
				int rectWidth = 0;
				if (lastSceneId != -1
						&& (i == lastSceneId - 1 || i == lastSceneId + 1)) {
					rectWidth = BaseRes.getResHeight(bannerIds[i], 0) / 4;
				}
				if (i == lastSceneId) {
					rectWidth = BaseRes.getResHeight(bannerIds[i], 0) / 2;
				}
				BaseRes.drawPng(bannerIds[i], startX, startY - rectWidth, 0);
				startX += BaseRes.getResWidth(bannerIds[i], 0);
			}
		}

		if (lastTime2 != 0L && selectedIndex < 0) {
			BaseRes.drawPng(12547, accountInputRect[0], accountInputRect[1], 0);
		}
		// The dimming rectangle goes under the overlay, so the overlay is drawn last.
		if (bootDone) {
			BasePaint.fillAlphaRect(0, 0x32, 0, 0,
					BaseUtil.getScreenW(), BaseUtil.getScreenH());
			GameData.drawOverlay();
		}
	}

	public static void handleAction(String string, int actionId, int itemIndex) {
		// lastActionId, changed and closeFlag are set even when itemIndex is negative and no
		// dialog action runs.
		lastActionId = actionId;
		changed = true;
		if (itemIndex >= 0) {
			if (actionId == 0) {
				DrawActions.showDialog(string,
						new String[] { "cancel_changeservice", DrawActions.okButtonKey }, new short[] {
								3611, 0x9f3 }, new String[] { "取消转服",
								"" }, 0);
			} else if (actionId == 1) {
				DrawHelper.dismiss();
				// actionId 1 moves to state 5 and lays out the service panel; any other non-zero
				// id moves to state 4 and starts the login.
				state = 5;
				layoutServicePanel();
			} else {
				DrawHelper.dismiss();
				state = 4;
				startLogin2();
			}
		}

		closeFlag = 1;
	}

	public static int getTouchedButton() {
		int expandL = 40;
		int top_L = 40;
		int top = 40;
		int bottom = 8;

		// Platform form 3 uses the exact image bounds with no extra touch padding.
		if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
			top = 0;
			expandL = 0;
			top_L = 0;
			bottom = 0;
		}

		int rightCoord = (panelX + panelWidth2);
		// Down, move and up are tested in that order and the first hit wins, giving 0, 1 or 2.
		if (HdRenderer.hitRectOnce(ResLayout.resWidthOffset(resId, 0, rightCoord, expandL),
				panelY - top, ResLayout.resWidthSum(resId, 0, expandL, top_L),
				BaseRes.getResHeight(resId, 0) + top + bottom)) {
			return 0;
		}

		rightCoord = (panelX + panelWidth2);
		if (HdRenderer.isHovered(ResLayout.resWidthOffset(resId, 0, rightCoord, expandL),
				panelY - top, ResLayout.resWidthSum(resId, 0, expandL, top_L),
				BaseRes.getResHeight(resId, 0) + top + bottom)) {
			return 1;
		}
		rightCoord = (panelX + panelWidth2);
		if (valneRen.gameHD.IndexMath.inRect(ResLayout.resWidthOffset(resId, 0, rightCoord, expandL),
				panelY - top, ResLayout.resWidthSum(resId, 0, expandL, top_L),
				BaseRes.getResHeight(resId, 0) + top + bottom)) {
			return 2;
		}

		return -1;
	}

    public static byte gameSetMode;

    public static String[] eNamesE6;

    public static String[] entryTitles;

    public static String[] entryIcons;

    public static String[] entryUrls;

    public static int[] entrySizes;

    public static short[] primaryIcons;

    public static byte popupMode;

    public static short[] secondaryIcons;

    public static int[] entryLevels;

    public static long[] entryTimes;

    public static long serverId;

    public static int buttonMode;

    public static String currentRoleName = "";

    public static String currentPageName;

    public static void onCountryInfo(String packet, int offset) {
        // The per-entry arrays are sized from chargeAmounts.length only on the first call, so
        // chargeAmounts must be set before the first packet and must not grow afterwards.
        if (countryNames2 == null) {
            countryNames2 = new String[chargeAmounts.length];
            eNamesE6 = new String[chargeAmounts.length];
            entryTitles = new String[chargeAmounts.length];
            entryIcons = new String[chargeAmounts.length];
            entryUrls = new String[chargeAmounts.length];
            entryFlags = new int[chargeAmounts.length];
            entrySizes = new int[chargeAmounts.length];
            primaryIcons = new short[chargeAmounts.length];
            secondaryIcons = new short[chargeAmounts.length];
            entryLevels = new int[chargeAmounts.length];
            entryTimes = new long[chargeAmounts.length];
        }
        // the country page's draw (drawCountryPanel, state 6) reads these tables under its own names
        countryIds = countryNames2;
        countryFlagNames = eNamesE6;
        countryKings = entryTitles;
        countryScales = entryIcons;
        countryNotices = entryUrls;
        countryEfficiency = entryFlags;
        countryRanks = entrySizes;
        countryTechLevels = primaryIcons;
        countryCityCounts = secondaryIcons;
        countryMemberCounts = entryLevels;
        countryMerits = entryTimes;
        String countryName = BaseIO.readUTF(packet);
        String eName = BaseIO.readUTF(packet);
        int index = 0;
        // When eName matches no entry in countryNames, index stays 0 and this record overwrites
        // slot 0. countryNames must be no longer than chargeAmounts, or a match past its end
        // indexes beyond the per-entry arrays.
        for (int i2 = 0; i2 < countryNames.length; i2++) {
            if (countryNames[i2].equals(eName)) {
                index = i2;
                break;
            }
        }
        countryNames2[index] = countryName;
        eNamesE6[index] = eName;
        entryTitles[index] = BaseIO.readUTF(packet);
        entryIcons[index] = BaseIO.readUTF(packet);
        entryUrls[index] = BaseIO.readUTF(packet);
        entryFlags[index] = BaseIO.readInt(packet);
        entrySizes[index] = BaseIO.readInt(packet);
        primaryIcons[index] = BaseIO.readShort(packet);
        secondaryIcons[index] = BaseIO.readShort(packet);
        entryLevels[index] = BaseIO.readInt(packet);
        entryTimes[index] = BaseIO.readLong(packet);
        // These three trailing fields are read and discarded so the whole record is consumed. The
        // read order here must match the packet layout field for field.
        BaseIO.readLong(packet);
        BaseIO.readInt(packet);
        BaseIO.readLong(packet);
        if (offset != 0) {
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(590, "di_提示国家加载", null));
        }
    }

    public static byte[] buildLoginPacket() {
        BaseIO.openDos("gameLogin");
        // The game-login body is a single long of -1. onLoginResult queues it as message 4100.
        BaseIO.writeLong("gameLogin", -1);
        byte[] data = BaseIO.dos2DataArray("gameLogin");
        BaseIO.closeDos("gameLogin");
        return data;
    }

    public static void saveLocalData() {
        byte country = -1;
        // buttonHeight2 chooses the lookup table: 1 uses buttonFlags, 0 uses buttonIds, and any
        // other value saves country as -1. Both tables have 8 entries, so countryIndex4 must be
        // 0..7. For example, index 4 gives 12 from buttonFlags or 8 from buttonIds.
        int jugeCountry = buttonHeight2;
        if (jugeCountry == 1) {
            country = buttonFlags[countryIndex4];
        } else if (jugeCountry == 0) {
            country = buttonIds[countryIndex4];
        }
        String saveName = roleNameText;
        long charge = countryId;

        // The save record is written as name, mode byte, country byte, then countryId as a long.
        // Any reader of message 4103 depends on this order.
        BaseIO.openDos("data");
        BaseIO.writeUTF("data", saveName);
        BaseIO.writeByte("data", (byte) jugeCountry);
        BaseIO.writeByte("data", country);
        BaseIO.writeLong("data", charge);

        byte[] saveData = BaseIO.dos2DataArray("data");
        BaseIO.closeDos("data");

        app.ui.CityBattleScreen.registerPending((short) 4103, saveData);
    }

    public static void onMenuAction(int selectIndex) {
        if (selectIndex == 3) {
            if (active2) {
                // The checks run in a fixed order: both fields empty, account empty, password
                // empty, then the digits-or-letters rule. Only the first failing check shows a
                // tip.
                if (accountText.equals("") && passwordText.equals("")) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(1470, "di_提示账密不空", null));
                } else {
                    if (accountText.equals("")) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1476, "di_提示账号不空", null));
                    } else {
                        if (passwordText.equals("")) {
                            DrawHelper.showTip(app.ui.CityBattleScreen.localize(2131, "di_密码不能为空", null));
                        } else {

                            if (!BaseUtil.isDigitalOrEn(accountText) || !BaseUtil.isDigitalOrEn(passwordText)) {
                                DrawHelper.showTip("账号或者密码不符合规范！");


                            } else {
                                ChatPanel.resetChatState();
                                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1505, "di_提示通行证登", null));


                                // The timeout grows by 30 seconds for each entry in argNames. With
                                // 2 entries it is (2 + 1) * 30000 = 90000.
                                DrawHelper.loadingTimeout = (app.ui.CityBattleScreen.argNames.length + 1) * 30000;
                                if ((GameData.getSubChannel().startsWith("zhangqu"))) {
                                    // The lowercased values are stored back into the fields, so
                                    // later reads see the lowercased text. The 6-20 length rule is
                                    // checked after lowercasing, and only for zhangqu
                                    // sub-channels.
                                    accountText = accountText.toLowerCase();
                                    passwordText = passwordText.toLowerCase();
                                    if (accountText.length() >= 6 && accountText.length() <= 20) {
                                        if (passwordText.length() >= 6 && passwordText.length() <= 20) {
                                            app.ui.CityBattleScreen.doLogin(accountText, passwordText);
                                        } else {
                                            DrawHelper.showTip("密码总字符数在6-20之间");
                                        }
                                    } else {
                                        DrawHelper.showTip("账号总字符数在6-20之间");
                                    }

                                } else {
                                    LocaleFlags.requestActivityList();
                                }
                            }

                        }
                    }
                }
            } else {
                // With active2 false, every field check is skipped and the activity list is
                // requested directly.
                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1505, "di_提示通行证登", null));
                DrawHelper.loadingTimeout = (app.ui.CityBattleScreen.argNames.length + 1) * 30000;
                LocaleFlags.requestActivityList();
            }
        } else {
            if (selectIndex == 4) {
                // jifengy registration is handed to its SDK and returns early, so none of the
                // real-name or state changes below run.
                if ((GameData.getChannel().startsWith("jifengy"))) {
                    GfanAPI.zhuce();

                    return;
                }

                LoginFlow.requestRealNameSwitch(GameData.getChannelId(), valneRen.data.GameData.getClientCode());
                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(2808, "di_联网数据载入中", null));
                DrawHelper.cancelable = false;
                bodyState = 8;
                state = 2;
            } else if (selectIndex == 5) {
                // Registration is offered only outside these four channels. For them the "not
                // open" tip is shown instead.
                if (((!GameData.getChannel().equals("dangleY")) && (!GameData.getChannel().equals("jifengy")) && (!GameData.getChannel().equals("baiduy")) && (!GameData.getChannel().equals("zhihuiyun")))) {
                    if (isSpecialChannel()) {
                        DrawHelper.showTip("Tạm thời chưa mở");
                    } else {
                        if ((GameData.getSubChannel().startsWith("zhangqu"))) { //打开注册面板

                            app.ui.CityBattleScreen.doRegister();
                        } else {

                            //打开用户协议界面
                            UserAgreement.open(0, 1, true, true);
                            // popupMode records which popup is open, so the later result can be
                            // routed. 14 marks the agreement shown before registration.
                            LoginScreen.popupMode = 14;
                        }
                    }

                } else {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(68, "di_提示未开放", null));
                }

            } else if (selectIndex == 7) {
                // Password: the passport's reset-password page, in the browser (as the old login
                // page's help opens it)
                GameData.startFindPassword();
            } else if (selectIndex == 6) {
                LoginScreen.state = 10;
                gameSetMode = defaultMode;
                LocaleFlags.initGameSetScreen();
            } else if (selectIndex == 2) {
                // the Remember box (the list's entry 2: its box and word): its tick is autoLogin, which
                // the form draws and the login saves (the other login page toggles its own, updateLogin's 2)
                autoLogin ^= true;
            } else {
                if (selectIndex == 8) {
                    // For these two channel ids the exit action does nothing.
                    if (GameData.getChannelId().equals("0000500500") || GameData.getChannelId().equals("0170190001")) {
                    } else {
                        // Only the first matching channel SDK handles exit. Channels with no SDK
                        // match fall through to an in-game confirm dialog that cannot be
                        // cancelled.
                        if (GameData.getChannel().startsWith("XUCZB")) {
                            XUCZBACCAPI.exit();
                        } else if (GameData.getChannel().startsWith("dangleY")) {
                            DangleYAPI.downJoyExit();
                        } else if (GameData.getChannel().startsWith("lenovo")) {
                            LenovoAPI.exit();
                        } else if (GameData.getChannel().startsWith("youxitang")) {
                            YouxitangNewAPI.exit();
                        } else if (GameData.getChannel().startsWith("xiaomi")) {
                            XiaomiAPI.exit();
                        } else if (GameData.getChannel().startsWith("Nine1")
                                || GameData.getChannel().startsWith("duoku")) {
                            BaiduAPI.gameExit();
                        } else {
                            active = true;
                            popupMode = 5;
                            DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1953, "di_提示退出游戏", null), 0);
                            DrawHelper.cancelable = false;
                        }
                    }
                } else if (selectIndex == 11) { //打开游戏服务条款
                    active = true;


                    popupMode = 17;
                    UserAgreement.open(0, 1, false, true);



                } else if (selectIndex == 12) { //隐私政策
                    active = true;
                    popupMode = 18;

                    UserAgreement.open(1, 1, false, true);

                } else if (selectIndex == 13) {

                    active = true;
                    popupMode = 19;
                    String Setting  = (app.ui.CityBattleScreen.localize(3081, "di_适龄提示内容", null));
                    GameData.showNotice(Setting);

                } else if (selectIndex == 15) {
                    // Switching account clears the stored name and sets lastLoginTime2 to -1
                    // before the login state is rebuilt.
                    LoginScreen.state = 1;
                    LoginScreen.accountName = "";
                    lastLoginTime2 = -1;
                    initLoginState();
                    if (GameData.getChannel().equals("harmony")) {
                        accountText = "";
                        needRefresh = true;
                        initLoginState();
                    }
                } else if (selectIndex == -100 && !GameData.getChannel().equals("nine1IOS")) {
                    if ((GameData.getChannel().equals("XUCZB"))) {
                        if (GameData.getSubChannel().equals("UCZBIOS")) {
                        } else if (GameData.getSubChannel().equals("UCDWSGIOS")) {
                        }


                    } else if ((GameData.getSubChannel().equals("appstoreUCZBIOS"))) {
                    } else if ((GameData.getSubChannel().equals("TongbutuiIOS"))) {
                    } else if ((GameData.getSubChannel().equals("PPzhushouIOS"))) {
                    } else if ((GameData.getSubChannel().startsWith("facebookFlash"))) {
                        if (GameData.getChannel().equals("g139")) {
                            GameData.openHomePage();
                        }
                    }



                }
            }
        }
    }

    public static void onCountryChoose(int option) {
        // countryCode 0 is the registration flow, where both options lead to state 3. countryCode
        // 1 either starts login or sends the chosen country.
        if (countryCode == 0) {

            //注册
            if (option == 1) {
                drawRegisterScreen();
                // the role form (state 3) draws its backdrop (10406) at resetPanelSize's place, not the register panel's
                resetPanelSize();
                state = 3;
            }
            //返回
            else if (option == 0) {
                // The byte stored under countryLabelId indexes both countryNames and countryCosts,
                // so the two arrays must stay parallel.
                countryLabel = countryNames[GameUtil.getByteValue(countryLabelId)];
                countryCost = countryCosts[GameUtil.getByteValue(countryLabelId)];
                // the role is created in the country chosen here: saveLocalData sends countryId
                countryId = countryCost;
                // the role's country by name, as the pages compare it with a city's country (the city panel)
                valneRen.data.CountryData.ownCountryName = countryLabel;
                drawRegisterScreen();
                resetPanelSize();
                state = 3;
            }
        } else if (countryCode == 1) {
            if (option == 1) {
                startLogin2();
                state = 4;
            }
            else if (option == 0) {

                // Set before the 4107 request is sent, so the change is already marked when the
                // reply arrives.
                changed = true;
                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1612, "di_联网选择加国", null));
                // countryId is taken from countryCosts, the same table that supplies countryCost
                // in the registration branch.
                countryId = countryCosts[GameUtil.getByteValue(countryLabelId)];
                PacketSender.sendLong("data", "data", countryId, "data", "data", (short) 4107);
            }
        }
    }

    public static void onExitResult(String packet) {
        byte state2 = BaseIO.readByte(packet);
        // Only status 0 leaves to page 71 and resets state. Any other value leaves the screen
        // unchanged.
        if (state2 == 0) {
            PageMain.setStatus(71);
            enterGame();
        }
    }

    public static void onBackAction(int option) {
        // Only option 0 returns to the login state. Other options are ignored.
        if (option == 0) {
            state = 1;
            initLoginState();
        }
    }

    public static void sendLoginBaseInfo(String first, String second, String third) {
        BaseIO.openDos("loginBaseinfo");
        // The three strings are written in argument order and queued as message 4099.
        BaseIO.writeUTF("loginBaseinfo", first);
        BaseIO.writeUTF("loginBaseinfo", second);
        BaseIO.writeUTF("loginBaseinfo", third);
        byte[] data = BaseIO.dos2DataArray("loginBaseinfo");
        BaseIO.closeDos("loginBaseinfo");
        app.ui.CityBattleScreen.registerPending((short) 4099, data);
    }

    //响应帐号管理动作
    public static void onAccountAction(int option) {
        // Local login state is cleared before the channel logout runs, so the screen is already
        // reset whatever the SDK does next. Only the first matching channel is logged out.
        if (option == 0) {

            state = 1;
            lastLoginTime2 = -1;
            LoginScreen.accountName = "";
            initLoginState();

            if (GameData.getChannel().startsWith("pps")) {
                PpsAPI.changeAccount();
            } else if (GameData.getChannel().startsWith("Nine1")
                    || GameData.getChannel().startsWith("duoku")) {
                BaiduAPI.logout();
            } else if (GameData.getChannel().startsWith("djgame")) {
                DjGameAPI.changeAccount();
            } else if (GameData.getChannel().startsWith("sogou")) {
                SogouAPI.changeAccount();
            } else if (GameData.getChannel().startsWith("jifengy")) {
                int i = PlatformState.loginState;
                GfanAPI.logout();
            } else if (GameData.getSubChannel().startsWith("msdk")) {
                TencentYsdkAPI.logout();
            } else if (GameData.getChannel().startsWith("dangleY")) {
                DangleYAPI.downJoyLogout();
            } else if ("zhihuiyun".equals(GameData.getChannel())) {
                HuaweiAPI.gameEnd();
            } else if (GameData.getChannel().equals("harmony")) {
                accountText = "";
                needRefresh = true;
            }
        } else if (option == 1) {
            // Only these channels open a platform page. All others build the password buttons and
            // return.
            if ((GameData.getChannel().startsWith("Nine1")) || (GameData.getChannel().startsWith("duoku"))) {
                Nine1API.pageIndex();
            } else if (GameData.getChannel().equals("nine1IOS")) {
                Nine1API.OnPlatForm();
            } else {
                buildPasswordButtons();
                return;
            }
        } else if (option == 2) {
            state = 5;
            flowStep = 0;
            resetState2();
            layoutServicePanel();
        } else if (option == 3) {
        } else if (option == 4) {
            // serverStatus 1 means maintenance and 2 means full. Both block login with a tip that
            // starts with currentPageName.
            if (serverStatus == 1) {
                DrawHelper.showTip(currentPageName + app.ui.CityBattleScreen.localize(1631, "di_提示区服维护", null));
            } else if (serverStatus == 2) {
                DrawHelper.showTip(currentPageName + app.ui.CityBattleScreen.localize(1632, "di_提示区服人满", null));
            } else {
                checkVersionAndLogin();
            }
        } else if (option == 5) {
        } else if (option == 6) {
            state = 7;
            networkMode = 1;
            initPasswordPage();
        } else if (option == 10) {
            state = 7;
            layoutRealNamePage();
        } else if (option == 7) {
            startLogin2();
        } else if (option == 8) {
            if (serverStatus == 1) {
                DrawHelper.showTip(currentPageName + app.ui.CityBattleScreen.localize(1631, "di_提示区服维护", null));
            } else if (serverStatus == 2) {
                DrawHelper.showTip(currentPageName + app.ui.CityBattleScreen.localize(1632, "di_提示区服人满", null));
            } else {
                // bottomRoleInfo must be set before option 8 is handled. When it equals emptyText,
                // login goes through the version check; otherwise it logs straight into serverId.
                if (bottomRoleInfo.equals(emptyText)) {
                    checkVersionAndLogin();
                } else {
                    LoginFlow.requestServerLogin(serverId);
                }
            }
        }
    }

   public static int pendingCount;

   public static int entryCount;

   public static String[] chatMessagesF;

   public static int messageCountF;

   public static int gameLevelG6;

   public static String heroNameH4;

   public static String itemLabelI4 = "";

   public static int panelOffset;

   public static byte loginFlagL4;

   public static int selectedPage;

   public static int[][] categoryRanges;

   public static short[] bIconsB3;

   public static boolean bakMode;

   public static byte eModeE5;

   public static int gCountG3;

   public static int hCountH3;

   public static byte hintMode;

   public static String[] labels;

   public static short[] jIconsJ3;

   public static byte lModeL;

   public static int scrollValue;

   public static String nameText = "";

   public static short[] resIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};

   public static boolean closing = false;

   public static boolean entering = false;

   public static boolean actionPending = false;

   public static boolean flagG5;

   public static void requestLoad(String type, int subType, int flags) {
      int k = 0;
      // While a background load is running, only remember the request.
      if (headerReady && !type.startsWith("bakload") && itemLabelI4.equals("")) {
         itemLabelI4 = type + "_" + subType + "_" + flags;
         actionPending = false;
      } else {
         // Maps each chat message to the index of its first equal entry in itemDescs[2], or -1
         // when none matches.
         if (flagG5 && entryCount > 0 && entryCount != 0) {
            entryIndices[0] = new int[entryCount];

            int i;
            for(i = 0; i < entryCount; ++i) {
               entryIndices[0][i] = -1;
            }

            for(i = 0; i < entryCount; ++i) {
               for(int j = 0; j < itemDescs[2].length; ++j) {
                  if (chatMessagesF[i].equals(itemDescs[2][j])) {
                     entryIndices[0][i] = j;
                     break;
                  }
               }
            }
         }

         // A deferred request takes priority over the current one, which is dropped.
         if (!itemLabelI4.equals("")) {
            String[] parts = ExtAPI.split(itemLabelI4, "_");
            heroNameH4 = parts[0];
            if (heroNameH4.startsWith("digpage")) {
               heroNameH4 = heroNameH4 + "_" + BaseUtil.intValue(parts[1]);
            }

            actionPending = true;
            // Six entries per page: subType 1..6 gives page 1 and subType 7 gives page 2.
            int load = (BaseUtil.intValue(parts[1]) - 1) / 6 + 1;
            requestPage(load, BaseUtil.intValue(parts[2]));
            DrawHelper.showLoading(app.ui.CityBattleScreen.localize(2538, "di_联网请求数据中", null));
         } else {
            actionPending = false;
            int i;
            if (type.startsWith("bakload")) {
               if (bakMode) {
                  ++eModeE5;

                  for(; k < categoryRanges.length; ++k) {
                     if (eModeE5 * 80 < categoryRanges[k][3]) {
                        String cType = android.support.v13.app.a_2.p("cType=").append(valneRen.data.GameData.getClientCode()).append("&cVersion=")
                                .append(app.ui.CityBattleScreen.getVersionNum()).toString();
                        GameUtil.sendRequest(61, buildQueryParams(accountName, accountText, appKey, passwordText, GameData.getChannel(), app.ui.CityBattleScreen.getGameKey(), cType, app.ui.CityBattleScreen.getGameKey(), 80, eModeE5, -1, "1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,30,31,32,33,41,61,91"));
                        StringBuilder builder = new StringBuilder();
                        TextUtil2.appendIndex(k, 1, builder, "`");
                        cachedText = android.support.v13.app.a_2.m(builder, eModeE5, "`80");
                        // headerReady makes later non-"bakload" calls only store their request
                        // until this load resumes.
                        accountLinked = true;
                        headerReady = true;
                        return;
                     }
                  }
               } else {
                  // Finds the first unfilled slot across all categories and requests its page, in
                  // pages of 36. Slot 0..35 gives page 1 and slot 36 gives page 2, while category
                  // index i is passed as i + 31.
                  for(i = 0; i < categoryRanges.length; ++i) {
                     int j;
                     for(j = 0; j < categoryRanges[i][3]; ++j) {
                        if (itemNames[i][j] == null) {
                           heroNameH4 = "bakload";
                           j = j / 36 + 1;
                           i = i + 31;
                           requestPage(j, i);
                           return;
                        }
                     }
                  }

                  // Reached only when every slot is filled.
                  if (!flagG5) {
                     accountLinked = true;
                  }
               }

               // HTTP passports close once this point has been reached twice.
               ++loginFlagL4;
               if (loginFlagL4 >= 2) {
                  app.ui.CityBattleScreen.closeHttpPassports();
               }
            } else if (type.startsWith("pre")) {
               heroNameH4 = "pre";
               i = (subType - 1) / 6 + 1;
               requestPage(i, flags);
               DrawHelper.showLoading(app.ui.CityBattleScreen.localize(2538, "di_联网请求数据中", null));
            } else if (type.startsWith("post")) {
               heroNameH4 = "post";
               i = (subType - 1) / 6 + 1;
               requestPage(i, flags);
               DrawHelper.showLoading(app.ui.CityBattleScreen.localize(2538, "di_联网请求数据中", null));
            } else if (type.startsWith("digpage")) {
               heroNameH4 = android.support.v13.app.a_2.e("digpage_", subType);
               i = (subType - 1) / 6 + 1;
               requestPage(i, flags);
               DrawHelper.showLoading(app.ui.CityBattleScreen.localize(2538, "di_联网请求数据中", null));
            }
         }
      }
   }

   public static void layoutServicePanel() {
      short[] rect = GameDialogUi.computeScreenRect();
      // Panel width is the larger of three quarters of rect[0] and the width of resource 10406.
      // For rect[0] = 800 that gives 600 unless the resource is wider.
      int i = rect[0] * 3 / 4;
      if (i > BaseRes.getResWidth(10406, 0)) {
         panelWidth2 = i;
      } else {
         panelWidth2 = BaseRes.getResWidth(10406, 0);
      }

      // Height uses two thirds of rect[1], floored by the resource height, and then loses 20 px.
      i = rect[1] * 2 / 3;
      if (i > BaseRes.getResHeight(10406, 0)) {
         panelHeight2 = i;
      } else {
         panelHeight2 = BaseRes.getResHeight(10406, 0);
      }

      panelHeight2 -= 20;
      panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
      panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
      int markH = BaseRes.getResHeight(1876, 0);
      int leftW = BaseRes.getResWidth(10288, 0) * 2;
      gCountG3 = BaseRes.getResWidth(10289, 0) * 2 + leftW;
      hCountH3 = BaseRes.getResHeight(10288, 0);
      // drawServiceList draws the page input (its bars and page number) under these names
      pageBarWidth = gCountG3;
      pageBarHeight = hCountH3;
      int infoPanelHeight = BaseRes.getResHeight(8511, 0);
      int bottomH = BaseRes.getResHeight(10251, 0);
      int bottomW = BaseRes.getResWidth(10251, 0);
      String[] valids = new String[]{"\u63a8\u8350", "\u6700\u8fd1", "\u5168\u90e8"};
      // When the first category has no items it gets no tab, and the scan starts at index 1.
      int validCount = categoryNames.length - (itemNames[0].length <= 0 ? 1 : 0);
      String[] TYPES = new String[validCount];
      i = itemNames[0].length > 0 ? 0 : 1;
      int k = 0;

      int j;
      for(; i < categoryNames.length; ++i) {
         for(j = 0; j < 3; ++j) {
            // Only names equal to one of the three fixed labels become tabs. k < validCount keeps
            // TYPES in bounds, and unmatched slots stay null.
            if (categoryNames[i].equals(valids[j]) && k < validCount) {
               TYPES[k] = categoryNames[i];
               ++k;
            }
         }
      }

      short[] tabOrder = new short[k];

      for(i = 0; i < validCount; ++i) {
         for(j = 0; j < 3; ++j) {
            if (valids[j].equals(TYPES[i])) {
               // The stored value is the tab's position, which indexes buttonIds2 below.
               tabOrder[i] = (short)i;
               break;
            }
         }
      }

      // With exactly two tabs, the second one takes buttonIds2[2].
      if (k == 2) {
         tabOrder[1] = 2;
      }

      app.ui.CityBattleScreen.clearSlotData(chooseTabLabel);
      rect = new short[]{(short)(panelX + margin * 3), (short)(panelY + infoPanelHeight + 20), (short)(panelWidth2 - margin * 4), (short)(panelHeight2 - infoPanelHeight - hCountH3 - 20)};
      // bIconsB3 shares this array, so the shift below also moves bIconsB3.
      bIconsB3 = rect;
      // If the list ends more than 10 px above the bottom bar, it is moved down so its bottom sits
      // exactly 10 px above the bar.
      if (rect[1] + rect[3] < panelY + panelHeight2 - bottomH - 5 - 5) {
         rect[1] = (short)(panelY + panelHeight2 - bottomH - 5 - 5 - rect[3]);
      }

      btnRect = new short[]{(short)android.support.v13.app.a_2.a(margin, 2, rect[0], -5), (short)(rect[1] + markH + 15), (short)android.support.v13.app.a_2.a(margin, 2, rect[2], 10), (short)(rect[3] - markH - 16)};
      app.ui.CityBattleScreen.addTab(chooseTabLabel, new short[]{(short)(rect[0] - 2), (short)(rect[1] + 3), (short)(rect[2] + 3), rect[3]});

      for(i = 0; i < k; ++i) {
         app.ui.CityBattleScreen.addPageEntryEx(chooseTabLabel, buttonIds2[tabOrder[i]], "", false, (byte)43);
      }

      // Opens tab 0 when the first category is empty, otherwise tab 1. The list is sized from that
      // category.
      if (itemNames[0].length <= 0) {
         app.ui.CityBattleScreen.scrollToTab(chooseTabLabel, 0);
         layoutRoleList(serviceListKey, itemNames[1].length);
      } else {
         app.ui.CityBattleScreen.scrollToTab(chooseTabLabel, 1);
         layoutRoleList(serviceListKey, itemNames[0].length);
      }

      String[] btnTextKeys = new String[]{"services_leftbutton", "services_pageinput", "services_rightbutton", "services_closebtn"};
      // The left page button runs from x = 0 to 15 px left of the half-width page input and
      // reaches the screen bottom. The right button in jIconsJ3 mirrors it.
      arrowRect = new short[]{0, (short)DrawMath.offsetY(panelY, panelHeight2, bottomH, -5), (short)(BaseUtil.getScreenW() / 2 - 15 - gCountG3 / 2), (short)(BaseUtil.getScreenH() - (panelY + panelHeight2 - bottomH - 5))};
      jIconsJ3 = new short[]{(short)valneRen.data.DrawUtil.offsetX(gCountG3, 2, BaseUtil.getScreenW() / 2, 15), arrowRect[1], (short)(BaseUtil.getScreenW() / 2 - 15 - gCountG3 / 2), arrowRect[3]};
      // drawServiceList lights the right page button under this name
      rightArrowRect = jIconsJ3;
      int pageBaseY = DrawMath.offsetY(panelY, panelHeight2, bottomH, -5);
      int ax = (BaseUtil.getScreenW() - gCountG3) / 2 - bottomW;
      // Old page entries are removed first so repeated layouts do not add duplicate buttons.
      app.ui.CityBattleScreen.removeEntry(servicePageBtnKey, true);
      app.ui.CityBattleScreen.addCommand(servicePageBtnKey);
      CacheManager.setRect(btnTextKeys[0], arrowRect[2], arrowRect[3]);
      app.ui.CityBattleScreen.addEntryWithValues(servicePageBtnKey, btnTextKeys[0], arrowRect[0], arrowRect[1]);
      j = LayoutMath.shiftedOffset(bottomH, hCountH3, 2, 25, pageBaseY);
      CacheManager.setRect(btnTextKeys[1], gCountG3, hCountH3);
      app.ui.CityBattleScreen.addEntryWithValues(servicePageBtnKey, btnTextKeys[1], ax + bottomW, j);
      CacheManager.setRect(btnTextKeys[2], jIconsJ3[2], jIconsJ3[3]);
      app.ui.CityBattleScreen.addEntryWithValues(servicePageBtnKey, btnTextKeys[2], jIconsJ3[0], jIconsJ3[1]);
      int closeX = panelX + panelWidth2 - BaseRes.getResWidth(10352, 0);
      // The close hit area starts 40 px left of the close icon, runs to the right screen edge and
      // spans from y = 0 to 20 px below the icon's bottom.
      short[] closeRect = new short[]{(short)(closeX - 40), 0, (short)(BaseUtil.getScreenW() - closeX + 40), (short)(BaseRes.getResHeight(10352, 0) + (panelY + 20))};
      challengeCloseRect = closeRect;
      CacheManager.setRect(btnTextKeys[3], closeRect[2], closeRect[3]);
      app.ui.CityBattleScreen.addEntryWithValues(servicePageBtnKey, btnTextKeys[3], challengeCloseRect[0], challengeCloseRect[1]);
      panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
   }

   public static void onContentLoaded(String payload) {
      // The wait flag is cleared on both success and failure.
      DrawHelper.waiting = false;
      // "-1" marks a failed fetch.
      if (payload.equals("-1")) {
         DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1406, "di_内容取失败", null));
      } else {
         lModeL = (byte)3;
         GameDialogUi.showIlluPanel(payload, 0);
         active = true;
      }
   }

   /**
    * Returns -1 on every path. Results show up as dialogs, messages or entering the game.
    */
   public static int checkVersionAndLogin() {
      String saveName;
      int errMsg;
      int latestVer;
      String serverUrl;
      String fallbackUrl;
      String[] allServers;
      int entryMode;
      String altUrlA;
      // no server chosen yet (the server list closed after the login): the tip the role page gives
      // for it (updateRoleInput), and no request
      if (accountTag == null || accountTag.equals("")) {
         DrawHelper.showTip(app.ui.CityBattleScreen.localize(1627, "di_\u63d0\u793a\u5148\u9009\u533a\u670d", null));
         return -1;
      }
      if (lastMode == 2) {
         // In mode 2 nothing happens unless the first author list is non-empty.
         if (itemAuthors == null || itemAuthors[0] == null || itemAuthors[0].length == 0) {
            return -1;
         }

         saveName = accountTag;
         errMsg = messageCountF;
         latestVer = gameLevelG6;
         serverUrl = gameKey;
         fallbackUrl = channelId;
         allServers = hostList;
         entryMode = serverStatus;
         altUrlA = gameChannel;
      } else {
         saveName = accountTag;
         errMsg = messageCountF;
         latestVer = gameLevelG6;
         serverUrl = gameKey;
         fallbackUrl = channelId;
         allServers = hostList;
         entryMode = serverStatus;
         altUrlA = gameChannel;
      }

      XGNEWAPI.init();
      XGNEWAPI.bindAccount(app.ui.CityBattleScreen.referrerCode);
      XGNEWAPI.bindTag(accountTag);
      app.ui.CityBattleScreen.fallbackUrl = fallbackUrl;
      app.ui.CityBattleScreen.altUrlA = altUrlA;
      // A server minimum above the local version number forces the update dialog, and login stops
      // there.
      if (errMsg > app.ui.CityBattleScreen.getVersionNum()) {
         updateDialogMode = 5;
         // the account page's sub-page of the update question (runLoginStep answers it)
         dialogType = 5;
         String[] commands = {"update", DrawHelper.cmdBack};
         short[] icons = {3295, 2547};
         String[] captions = {"版本更新", "返回"};
         DrawHelper.showDialog(app.ui.CityBattleScreen.localize(1515, "re_提示更最新版",
                 new String[][]{{"当前版本", app.ui.CityBattleScreen.getVersionFullNum()},
                 {"最新版本", android.support.v13.app.a_2.d(latestVer, "")}}), commands, icons, captions, 0);
      } else {
         // A non-zero status configures servers and then shows a status message, an update prompt
         // or a fallback login instead of entering directly.
         if (entryMode != 0) {
            app.ui.CityBattleScreen.fallbackUrl = fallbackUrl;
            app.ui.CityBattleScreen.setServerUrl(serverUrl);
            GameUtil.latestVersion = latestVer;
            // At least three hosts are needed. The third one becomes the script base URL with
            // "HDScript/" appended.
            if (allServers.length >= 3) {
               valneRen.data.ScriptData.scriptDir = android.support.v13.app.a_2.o(new StringBuilder(), allServers[2], "HDScript/");
            }

            if (entryMode == 0) {
               DrawHelper.showMessage(LoginFlow.httpStatusText[32]);
            } else if (entryMode == 1) {
               DrawHelper.showMessage(LoginFlow.httpStatusText[33]);
            } else if (entryMode == 2) {
               DrawHelper.showMessage(LoginFlow.httpStatusText[34]);
            } else if (latestVer > app.ui.CityBattleScreen.getVersionNum() && PageMain.getCurTime() - GameData.lastUpdateCheck >= 604800000L) {
               GameData.setLastUpdateCheck(PageMain.getCurTime());
               updateDialogMode = 5;
               dialogType = 5;
               String[] commands = {"update", DrawHelper.cmdBack};
               short[] icons = {3295, 2547};
               String[] captions = {"版本更新", "返回"};
               DrawHelper.showDialog(app.ui.CityBattleScreen.localize(1515, "re_提示更最新版",
                       new String[][]{{"当前版本", app.ui.CityBattleScreen.getVersionFullNum()},
                       {"最新版本", android.support.v13.app.a_2.d(latestVer, "")}}), commands, icons, captions, 0);
            } else {
               fallbackMode = (byte)1;
               onLoginTick();
               // Cached names and data are released after the fallback login tick.
               cachedNames = null;
               cachedData = null;
            }

            return -1;
         }

         // Only status 0 enters the game directly, with the primary server URL kept in altUrlB.
         app.ui.CityBattleScreen.altUrlB = serverUrl;
         DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1465, "di_联网转服角色", null));
         enterGame(saveName);
      }

      return -1;
   }

    public static boolean redrawNeeded;

    public static byte subState;

    public static String[] serverErrorInfo;

    public static byte returnState;

    public static byte menuState;

    public static byte pageType;

    public static int[] itemPositions;

    public static String[] menuItems;

    public static boolean fromHelp;

    public static int helpMode;

    public static String[] commandNames;

    public static short[] textIds;

    public static short[] labelIds;

    public static short[] titleIds;

    public static short[] tipIds;

    public static boolean autoLoginEnabled = true;

    public static int defaultSubPageId = 1;

    public static byte defaultPageMode = 1;

    public static String[] accountPair = {"", ""};

    public static String accountTypeName = "";

    /**
     * Advances the current loginState by one step. It returns -1 when there is nothing for the
     * caller, 0 after the find-password flow, and otherwise a result passed through from the login
     * menu or panel, help or password page.
     */
    public static int updateLogin() {
        boolean waiting = DrawHelper.networkWaiting;
        int result = 3;
        // While netWaiting is set, no state is updated; only the dialog answer is polled.
        if (waiting) {
            if (DrawHelper.getConfirmResult() >= 0) {
                // A retry needs state 1, this exact prompt text and serverErrorInfo set. Any
                // answer clears netWaiting, so the dispatch below resumes on the next call.
                if (loginState == 1 && DrawHelper.message.equals(app.ui.CityBattleScreen.localize(1619, "di_\u63d0\u793a\u670d\u5f02\u91cd\u8bd5", null))
                        && serverErrorInfo != null) {
                    onLoginTick();
                    returnState = 3;
                    pageType = 5;
                    loginPending = false;
                }
                DrawHelper.networkWaiting = false;
            }
        } else {
            // State values not listed below change nothing, and the call returns -1.
            byte state = loginState;
            if (state == 9) {
                // The panel stays up until it returns 0. Then the login page is initialised and
                // state 1 takes over.
                if (updateLogo() == 0) {
                    initLoginState();
                    loginState = 1;
                }
            } else if (state == 1) {
                // Channels matching none of these names use the menu; the rest use the four-button
                // panel. The one clause joined with || excludes only when both its sub-channel and
                // channel names match. The last clause keeps its prefix on the menu only while
                // ButtonUi.isSdkReady() is true.
                if (!GameData.getChannelName().startsWith("tencent") && !GameData.getChannelName().startsWith("XUCZB")
                        && !GameData.getChannelName().startsWith("Nine1")
                        && !GameData.getChannelName().startsWith("duoku")
                        && !GameData.getChannelName().startsWith("appstoreTX")
                        && !GameData.getChannelName().startsWith("nine1IOS")
                        && !GameData.getSubChannelName().startsWith("appstoreUCZBIOS")
                        && !GameData.getSubChannelName().startsWith("TongbutuiIOS")
                        && !GameData.getSubChannelName().startsWith("PPzhushouIOS")
                        && !GameData.getChannelName().startsWith("tiantian")
                        && !GameData.getSubChannelName().startsWith("appstoreAppFame")
                        && !GameData.getChannelName().startsWith("txdt")
                        && !GameData.getSubChannelName().startsWith("msdk")
                        && !GameData.getChannelName().startsWith("Qzone")
                        && !GameData.getChannelName().startsWith("m360")
                        && !GameData.getChannelName().startsWith("rx360")
                        && !GameData.getChannelName().startsWith("sogou")
                        && !GameData.getChannelName().startsWith("djgame")
                        && !GameData.getChannelName().startsWith("lenovo")
                        && !GameData.getSubChannelName().startsWith("facebookios")
                        && !GameData.getChannelName().startsWith("pps")
                        && !GameData.getChannelName().startsWith("rxbaoruan") && (!GameData.getSubChannelName()
                        .startsWith("facebookFlash") || !GameData.getChannelName().equals("g139"))
                        && !GameData.getChannelName().startsWith("chinashouyou")
                        && !GameData.getChannelName().startsWith("zhihuiyun")
                        && !GameData.getChannelName().startsWith("xiaomi")
                        && !GameData.getChannelName().startsWith("youxitang")
                        && !GameData.getChannelName().startsWith("dangleY")
                        && !GameData.getChannelName().startsWith("honor")
                        && (!GameData.getChannelName().startsWith("harmony") || ButtonUi.isSdkReady())) {
                    result = updateLoginInput();
                    if (result == 9) {
                        // A 9 from the menu only flips auto-login and is hidden from the caller as
                        // -1.
                        autoLoginEnabled ^= true;
                        result = -1;
                    }
                } else if (updateLogo() != 0) {
                    short[][] rects = buttonRects;
                    if (BaseInput.isPointerAction(1, rects[0][0], rects[0][1], rects[0][2], rects[0][3])) {
                        // A hit on button 0 only consumes the input. result stays 3 and is
                        // returned.
                        BaseInput.clearState();
                    } else {
                        short[][] rects1 = buttonRects;
                        if (BaseInput.isPointerAction(1, rects1[1][0], rects1[1][1], rects1[1][2], rects1[1][3])) {
                            // Sub-channels starting with "foreign" ignore the help button.
                            if (!GameData.getSubChannelName().startsWith("foreign")) {
                                BaseInput.clearState();
                                result = 6;
                            } else {
                                result = -1;
                            }
                        } else {
                            short[][] rects2 = buttonRects;
                            if (BaseInput.isPointerAction(1, rects2[2][0], rects2[2][1], rects2[2][2], rects2[2][3])) {
                                BaseInput.clearState();
                                result = 7;
                            } else {
                                short[][] rects3 = buttonRects;
                                if (BaseInput.isPointerAction(1, rects3[3][0], rects3[3][1], rects3[3][2], rects3[3][3])) {
                                    BaseInput.clearState();
                                    // Button 3 yields 8 except on the listed sub-channels, where
                                    // it is ignored.
                                    if (!GameData.getChannelName().startsWith("appstoreTX")
                                            && !GameData.getSubChannelName().equals("appstoreUCZBIOS")
                                            && !GameData.getSubChannelName().startsWith("appstoreAppFame")
                                            && !GameData.getSubChannelName().startsWith("facebookios")) {
                                        BaseUtil.println("dianjidianjidianji");
                                        result = 8;
                                    } else {
                                        result = -1;
                                    }
                                } else {
                                    result = -1;
                                }
                            }
                        }
                    }
                }
                // This runs after the menu or panel, so in key mode 1 this key overrides their
                // result with 8. The input is cleared in either mode.
                if (BaseInput.isSingleKeyPressed(262144)) {
                    if (GameData.loginKeyMode == 1) {
                        result = 8;
                    }
                    BaseInput.clearState();
                }
                // Results 2, 6 and 7 are handled here and end in -1. Every other result, including
                // 3, 8 and -1, goes back to the caller.
                if (result == 2) {
                    rememberPassword ^= true;
                } else if (result == 6) {
                    fromHelp = true;
                    loginState = 6;
                    showHelp();
                } else {
                    if (result != 7) {
                        if (result == 9) {
                            fromHelp = false;
                            loginState = 7;
                            GameMenuPage.showMainMenu();
                            throw null;
                        }
                        return result;
                    }
                    pageType = 10;
                    pageMode = defaultPageMode;
                    initPasswordPage();
                }
            } else if (state == 2) {
                // Info boxes in state 2 return to the login page; those in state 3 return to the
                // help page.
                if (DrawHelper.updateDialog() == 0) {
                    loginState = 1;
                    initLoginState();
                }
            } else if (state == 3) {
                if (DrawHelper.updateDialog() == 0) {
                    loginState = 6;
                    showHelp();
                }
            } else if (state == 4) {
                int optionResult = pollActivityButtons();
                // Only result 4 leaves the option page. 0 to 3 and any other value keep state 4.
                if (optionResult != 0 && optionResult != 1 && optionResult != 2 && optionResult != 3 && optionResult == 4) {
                    loginState = 1;
                    initLoginState();
                }
            } else if (state == 5) {
                // 0 exits the app and 1 returns to the login page. Any other value keeps waiting
                // in state 5.
                int confirmResult = DrawHelper.getConfirmResult();
                if (confirmResult == 0) {
                    PageMain.exitGame();
                } else if (confirmResult == 1) {
                    loginState = 1;
                    initLoginState();
                }
            } else if (state == 6) {
                int commandIndex = ButtonUi.CacheManager.pollCommand("NewHelpCmd");
                String[] helpCommands = {"helpconnectguesthelp", "helpfindpassword", "help_net", "help_netCenter", "help_netBBS",
                        "updatePasswordhelp"};
                int helpChoice;
                chosen: {
                    noMatch: {
                        // A negative commandIndex means no help command was picked. It, and an
                        // index matching none of the six names, fall through to the dialog
                        // handling.
                        if (commandIndex >= 0) {
                            // Match the selected command against the help entries; the choice is its position + 1
                            helpChoice = 0;
                            String command;
                            String helpCommand;
                            do {
                                if (helpChoice >= 6) {
                                    break noMatch;
                                }
                                // commandNames must have an entry at commandIndex.
                                command = commandNames[commandIndex];
                                helpCommand = helpCommands[helpChoice];
                                helpChoice++;
                            } while (command != helpCommand);
                            break chosen;
                        }
                    }
                    int dialogState = DrawHelper.getStatus();
                    int confirmed;
                    if (dialogState == 0) {
                        // This key closes the dialog and sets helpMode to 1 before the list is
                        // queried, so the same call already asks with argument 3.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            DrawHelper.dismiss();
                            helpMode = 1;
                            BaseInput.clearState();
                        }
                        int mode = helpMode;
                        // In mode 1, key code 1 drops back to mode 0 without confirming, and key
                        // code 65536 confirms.
                        if (mode != 0 && mode == 1) {
                            if (BaseInput.isSingleKeyPressed(1)) {
                                helpMode = 0;
                                BaseInput.clearState();
                                confirmed = 0;
                            } else if (BaseInput.isSingleKeyPressed(65536)) {
                                BaseInput.clearState();
                                confirmed = 1;
                            } else {
                                confirmed = 0;
                            }
                        } else {
                            confirmed = 0;
                        }
                        String listResult = app.ui.CityBattleScreen.handleSlotInput("comlisthelp", helpMode == 1 ? 3 : 2);
                        // A result ending in "2" counts like a confirm. One ending in "1" enters
                        // mode 1 and selects nothing.
                        if (listResult.endsWith("2")) {
                            dialogState = 2;
                        } else if (listResult.endsWith("1")) {
                            helpMode = 1;
                            helpChoice = -1;
                            break chosen;
                        }
                    } else {
                        confirmed = 0;
                    }
                    // Going back to the login page needs mode 1 plus either a confirm or a list
                    // result ending in "2".
                    if ((dialogState == 2 || confirmed != 0) && helpMode == 1) {
                        helpChoice = 0;
                    } else {
                        helpChoice = -1;
                    }
                }
                // Choice 0 is the login page, 1 contact info, 2 find password, 3 and 4 site
                // prompts, 6 the password page. 5 changes nothing; -1 and 5 both end with -1
                // returned.
                if (helpChoice == 0) {
                    loginState = 1;
                    initLoginState();
                } else if (helpChoice == 1) {
                    // State 3 is set before the text is built, so dismissing the box goes back to
                    // the help page.
                    loginState = 3;
                    String gameBoxText = app.ui.CityBattleScreen.localize(1407, "di_gamebox", null);
                    String hotlineLabel = app.ui.CityBattleScreen.localize(1551, "di_\u5ba2\u670d\u7535\u8bdd", null);
                    boolean isTencent = GameData.getChannelName().startsWith("tencent");
                    String contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000001\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000001";
                    if (isTencent) {
                        contactText = android.support.v13.app.a_2.i("4000000002\n", gameBoxText);
                    } else if (GameData.getChannelName().startsWith("txdt")) {
                        contactText = "400-000-0002\nExample Studio\u51fa\u54c1\n\u793a\u4f8b\u516c\u53f8\u53d1\u884c";
                    } else if ((!GameData.getChannelName().startsWith("appstore")
                            || !GameData.getSubChannelName().startsWith("gamebox")) && (!GameData.getChannelName()
                            .startsWith("appstore") || !GameData.getSubChannelName().startsWith("appstore91"))) {
                        if (GameData.getChannelName().startsWith("appstore")
                                && GameData.getSubChannelName().startsWith("appstoreUCZBIOS")) {
                            contactText = "\u5ba2\u670d\u7535\u8bdd\uff1a4000000003";
                        } else if (!GameData.getChannelName().startsWith("appstore")
                                || !GameData.getSubChannelName().startsWith("g139")) {
                            if (GameData.getSubChannelName().startsWith("appstoreZL")) {
                                contactText = "\uff08+86\uff090000-0000003\nskype\uff1astudio_support\nEMAIL\uff1aservice@studio.example";
                            } else if (GameData.getSubChannelName().startsWith("foreign")
                                    || GameData.getChannelName().startsWith("FanTi")) {
                                contactText = "\uff08+86\uff090000-0000003\nEMAIL\uff1asupport@studio.example";
                            } else if (!GameData.getChannelName().startsWith("appstore")) {
                                if (!GameData.getChannelId().equals("0000500500")
                                        && !GameData.getChannelId().equals("0000500600")) {
                                    if (!GameData.getChannelId().equals("0170190001")) {
                                        if (!GameData.getChannelName().startsWith("gamebox")
                                                || !GameData.getSubChannelName().startsWith("googleplay")) {
                                            if (!GameData.getChannelName().startsWith("g139")
                                                    || !GameData.getSubChannelName().startsWith("googleplay")) {
                                                if (GameData.getChannelName().startsWith("Nine")) {
                                                    contactText = android.support.v13.app.a_2.k("400-000-0001\n", gameBoxText, "");
                                                } else if (GameData.getChannelName().startsWith("appstore91")) {
                                                    contactText = android.support.v13.app.a_2.k("4000000001\n", gameBoxText, "");
                                                } else if (!GameData.getChannelName().startsWith("rxbaoruan")
                                                        && !GameData.getChannelName().startsWith("chinashouyou")
                                                        && !GameData.getChannelName().startsWith("boya")
                                                        && !GameData.getChannelName().startsWith("djgame")
                                                        && !GameData.getChannelName().startsWith("sogou")) {
                                                    if (!GameData.getChannelName().startsWith("g139")
                                                            && !GameData.getSubChannelName().equals("rx360")) {
                                                        if (!GameData.getChannelName().startsWith("XUCZB")
                                                                && !GameData.getSubChannelName()
                                                                .startsWith("appstoreUCZBIOS")) {
                                                            if (GameData.getChannelName().startsWith("appstoreTX")) {
                                                                contactText = android.support.v13.app.a_2.k("4000000002\n", gameBoxText,
                                                                        "");
                                                            } else {
                                                                if (GameData.getChannelName().startsWith("pps")) {
                                                                    DrawHelper.showMessage("\u8bbf\u95ee\u8bba\u575b\uff1agamebbs.pps.tv",
                                                                            0);
                                                                    // loginState is already 3 here, so this box also
                                                                    // returns to the help page. The contact text below
                                                                    // is skipped.
                                                                    return -1;
                                                                }
                                                                if (GameData.getSubChannelName().startsWith("FCM")) {
                                                                    contactText = "4000000004\n";
                                                                } else if (GameData.getSubChannelName()
                                                                        .startsWith("zhihuiyun")) {
                                                                    contactText = android.support.v13.app.a_2.k("400-000-0001\n",
                                                                            gameBoxText, "");
                                                                } else if (GameData.getSubChannelName()
                                                                        .startsWith("baiduy")) {
                                                                    contactText = android.support.v13.app.a_2.k("400-000-0001\n",
                                                                            gameBoxText, "");
                                                                } else if (GameData.getSubChannelName().equals("gbsglm")) {
                                                                    contactText = "400-000-0002\nExample Studio\u51fa\u54c1\n\u793a\u4f8b\u516c\u53f8\u53d1\u884c";
                                                                } else if (GameData.getChannelId()
                                                                        .equals("0001220002")) {
                                                                    contactText = "Example Studio\u51fa\u54c1\n\u793a\u4f8b\u516c\u53f8\u53d1\u884c";
                                                                } else {
                                                                    contactText = android.support.v13.app.a_2.k("400-000-0001\n",
                                                                            gameBoxText, "");
                                                                }
                                                            }
                                                        } else if (GameData.getSubChannelName().startsWith("UCZBIOS")) {
                                                            contactText = android.support.v13.app.a_2.k("400-000-0003\n", gameBoxText, "");
                                                        } else if (GameData.getSubChannelName().equals("ucsgzb")) {
                                                            contactText = android.support.v13.app.a_2.k("400-000-0003\n", gameBoxText, "");
                                                        } else {
                                                            contactText = android.support.v13.app.a_2.k("400-000-0001\n", gameBoxText, "");
                                                        }
                                                    } else {
                                                        contactText = "400-000-0004 \n\u5ba2\u670d\u90ae\u7bb1\uff1asupport@studio.example";
                                                    }
                                                } else {
                                                    contactText = "400-000-0004 \n\u5ba2\u670d\u90ae\u7bb1\uff1aserver@publisher.example \n\u79d1\u6280\u4e0e\u6570\u5b57[2013]63\u53f7 \n\u6587\u7f51\u6e38\u5907\u5b57[2012]W-SLG051\u53f7";
                                                }
                                            } else {
                                                contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000004\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                                            }
                                        }
                                    } else {
                                        contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000004\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                                    }
                                }
                            } else {
                                contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000004\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                            }
                        } else {
                            contactText = "\u5ba2\u670d\u7535\u8bdd1\uff1a4000000004\n\u5ba2\u670d\u7535\u8bdd2\uff1a+86-000-0000002";
                        }
                    }
                    // The hotline label is prefixed only outside the listed channels and ids, so
                    // text picked above for other channels ends up after that label.
                    if (!GameData.getChannelName().startsWith("appstore") && (!GameData.getChannelName()
                            .startsWith("g139") || !GameData.getSubChannelName().startsWith("googleplay"))
                            && (!GameData.getChannelName().startsWith("gamebox")
                            || !GameData.getSubChannelName().startsWith("googleplay"))
                            && !GameData.getChannelId().equals("0000500500")
                            && !GameData.getChannelId().equals("0170190001")
                            && !GameData.getChannelId().equals("0001220002")) {
                        contactText = android.support.v13.app.a_2.i(hotlineLabel, contactText);
                    }
                    // This replaces the text chosen above outright, prefix included. Only the
                    // branch that passes hotlineLabel again keeps a label.
                    if (isAltContactChannel()) {
                        if (GameData.getChannelName().startsWith("g139")) {
                            contactText = "\u5ba2\u670d\u7535\u8bdd1:4000000004\n\u5ba2\u670d\u7535\u8bdd2:0000-0000002";
                        } else if (GameData.getChannelName().startsWith("FanTi")) {
                            contactText = android.support.v13.app.a_2.i(hotlineLabel,
                                    "\uff08+86\uff090000-0000003\nskype\uff1astudio_support\nEMAIL\uff1aservice@studio.example");
                        } else {
                            contactText = "\u5ba2\u670d\u7535\u8bdd1:4000000001\n\u5ba2\u670d\u7535\u8bdd2:0000-0000001";
                        }
                    }
                    String shownText = isSpecialChannel() ? "Hotline : 19000000" : contactText;
                    // The contact text's precedence runs bottom up. This channel id beats the
                    // hotline check, which beats the alternate-contact block, which beats the
                    // label prefix and the per-channel chain above.
                    DrawHelper.showMessage(GameData.getChannelId().equals("0090060002")
                            ? "1\u3001\u5ba2\u670d\u7535\u8bdd\uff1a400-000-0001\n2\u3001\u793a\u4f8b\u516c\u53f8\u53d1\u884c"
                            : shownText, 0);
                } else if (helpChoice == 2) {
                    // One channel gets a message only, picked by accountTypeName. The listed
                    // channels use the in-game flow in state 13. The rest open the web reset page
                    // with the channel id appended and stay in state 6.
                    if (!GameData.getChannelName().equals("dangleY")) {
                        if (!GameData.getSubChannelName().startsWith("g139")
                                && !GameData.getSubChannelName().startsWith("gamebox")
                                && !GameData.getSubChannelName().startsWith("appstore")
                                && !GameData.getChannelName().startsWith("gamebox")
                                && !GameData.getChannelName().startsWith("FanTi") && (!GameData.getChannelName()
                                .startsWith("appstore") || !GameData.getSubChannelName().startsWith("foreign"))
                                && (!GameData.getChannelName().startsWith("harmony") || !ButtonUi.isSdkReady())) {
                            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1554, "di_\u627e\u56de\u5bc6\u7801", null));
                            GameUtil.sendRequest(56, "system/user/reset-password.action?channelId=" + GameData.getChannelId());
                        } else {
                            loginState = 13;
                            GameData.startFindPassword();
                        }
                    } else if (accountTypeName.equals("\u5e1d\u738b\u53f7")) {
                        DrawHelper.showMessage(app.ui.CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                    } else {
                        DrawHelper.showMessage("\u627e\u56de\u5bc6\u7801\u529f\u80fd\u6682\u4e0d\u652f\u6301\u5f53\u4e50-\u4e50\u4e50\u53f7\u548c\u7528\u6237\u540d");
                    }
                } else if (helpChoice == 3) {
                    // Choices 3 and 4 differ only in prompt text. On confirm, state 8 opens
                    // GameData.getOfficialSiteUrl() for both.
                    loginState = 8;
                    DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(2162, "di_\u662f\u8bbf\u95ee\u5b98\u7f51", null), 0);
                    // Cleared after showConfirm so the next call goes through the state dispatch
                    // and polls state 8, rather than stopping in the waiting branch at the top.
                    DrawHelper.networkWaiting = false;
                } else if (helpChoice == 4) {
                    loginState = 8;
                    DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1620, "di_\u63d0\u793a\u8bbf\u95ee\u4e2d\u5fc3", null), 0);
                    DrawHelper.networkWaiting = false;
                } else if (helpChoice != 5) {
                    if (helpChoice != 6) {
                        return helpChoice;
                    }
                    loginState = 10;
                    initPasswordPage();
                }
            } else if (state == 8) {
                // 0 opens the site and 1 declines; both return to the help page. Any other value
                // keeps waiting.
                int confirmResult = DrawHelper.getConfirmResult();
                if (confirmResult == 0) {
                    BaseUtil.browseURL(GameData.getOfficialSiteUrl());
                    loginState = 6;
                } else if (confirmResult == 1) {
                    loginState = 6;
                }
            } else if (state == 7) {
                if (GameMenuPage.update() >= 0) {
                    loginState = 1;
                }
            } else if (state == 10) {
                // Result 3 goes back to help and 4 validates the inputs. Any other result is
                // returned unchanged.
                int passwordResult = LocaleFlags.getCurrentPage();
                if (passwordResult == 3) {
                    loginState = 6;
                    showHelp();
                } else {
                    if (passwordResult != 4) {
                        return passwordResult;
                    }
                    // Checks stop at the first failure, in this order: old password set, new and
                    // repeat set, both equal, at least 6 characters, then isDigitalOrEn. For
                    // example, "abc12" typed twice fails the length check.
                    if (passwordInputValues[1].equals("")) {
                        DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1628, "di_\u63d0\u793a\u6709\u6548\u5bc6\u7801", null));
                    } else if (passwordInputValues[2].equals("")) {
                        DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1539, "di_\u6807\u9898\u65b0\u5bc6\u7801", null));
                    } else if (passwordInputValues[3].equals("")) {
                        DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1539, "di_\u6807\u9898\u65b0\u5bc6\u7801", null));
                    } else {
                        String[] values = passwordInputValues;
                        if (!values[2].equals(values[3])) {
                            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1622, "di_\u63d0\u793a\u91cd\u5bc6\u4e0d\u540c", null));
                        } else if (passwordInputValues[2].length() < 6) {
                            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1481, "di_\u63d0\u793a\u65b0\u5bc66\u4f4d", null));
                        } else if (passwordInputValues[3].length() < 6) {
                            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1623, "di_\u63d0\u793a\u91cd\u5bc66\u4f4d", null));
                        } else if (BaseUtil.isDigitalOrEn(passwordInputValues[2]) && BaseUtil.isDigitalOrEn(passwordInputValues[3])
                                && BaseUtil.isDigitalOrEn(passwordInputValues[2])) {
                            loginState = 11;
                            DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1630, "di_\u63d0\u793a\u786e\u5b9a\u66f4\u5bc6", null), 0);
                        } else {
                            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1621, "di_\u63d0\u793a\u5bc6\u780112\u4f4d", null));
                        }
                    }
                }
            } else if (state == 11) {
                int confirmResult = DrawHelper.getConfirmResult();
                if (confirmResult == 0) {
                    // Either answer returns to state 10. Only 0 sends the change, and it shows a
                    // waiting box afterwards.
                    loginState = 10;
                    String[] values = passwordInputValues;
                    changePassword(values[0], values[1], values[2], values[3]);
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1610, "di_\u8054\u7f51\u6b63\u4fee\u5bc6\u7801", null));
                } else if (confirmResult == 1) {
                    loginState = 10;
                    initPasswordPage();
                }
            } else if (state == 13) {
                int findResult = GameData.updateFindPassword();
                if (findResult == 0 || findResult == 1) {
                    loginState = 6;
                    // This is the only branch that returns 0. It goes back to the help page on
                    // result 0 or 1; other results keep state 13.
                    return 0;
                }
            } else if (state == 14) {
                int promptResult = DrawHelper.update();
                if (promptResult == 0) {
                    loginState = 1;
                } else if (promptResult == 1) {
                    // Registers with fixed guest values; loginState stays 14.
                    sendRegister("vistor4", "123456", "123456", "", "", 1);
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1368, "di_\u6e38\u5ba2\u751f\u6210", null));
                    // The wait grows with the number of stored guest accounts. With 2 accounts it
                    // is (2 + 1) * 30000 = 90000, in whatever units DrawHelper.waitTimeout uses.
                    DrawHelper.waitTimeout = (GameData.getGuestAccounts().length + 1) * 30000;
                }
            } else if (state == 15) {
                int fcmResult = checkFcmInput();
                if (fcmResult != 0 && fcmResult != 1) {
                    if (fcmResult == 2) {
                        accountName = "";
                        loginState = 1;
                    }
                } else if (FcmSettings.enabled.equals("1") && !valneRen.game.LoginScreen.realNameVerified) {
                    accountName = "";
                    loginState = 1;
                } else {
                    startLogin();
                    loginState = 1;
                }
            } else if (state == 16) {
                int confirmResult = DrawHelper.getConfirmResult();
                if (confirmResult == 0) {
                    String enabledFlag = FcmSettings.enabled;
                    // Confirm 0 calls startLogin(0) only when neither forced nor enabled is "1".
                    // Confirm 1 calls it regardless.
                    if (!FcmSettings.forced.equals("1") && !enabledFlag.equals("1")) {
                        startLogin();
                        loginState = 1;
                    } else {
                        accountName = "";
                        loginState = 1;
                    }
                } else if (confirmResult == 1) {
                    startLogin();
                    loginState = 1;
                }
            } else if (state == 17) {
                int promptResult = DrawHelper.update();
                // Either answer returns to the login page; other values keep the prompt open.
                if (promptResult == 0 || promptResult == 1) {
                    loginState = 1;
                }
            } else if (state == 18) {
                int promptResult = DrawHelper.update();
                if (promptResult == 0 || promptResult == 1) {
                    loginState = 1;
                }
            } else if (state == 19) {
                int noticeResult = GameData.updateNoticePage();
                if (noticeResult == 0 || noticeResult == 1) {
                    loginState = 1;
                }
            }
        }
        return -1;
    }

    public static int thirdRowHeight;

    public static int scrollRow;

    public static boolean listDirty;

    public static byte mode;

    public static int cellHeight;

    public static int cellWidth;

    public static short[] pageRect;

    public static int lastPage;

    public static int pageButtonState;

    public static boolean[] genderFlags = new boolean[]{true, false};

    // The marker drawn by drawCreateRole reads genderFlags; the gender taps (updateCreateRole) and
    // resetState set toggleFlags: one pair of flags under two names.
    static {
        genderFlags = toggleFlags;
    }

    public static boolean showSecurityInfo = false;

    /**
     * 绘制创建角色界面
     */
    public static void drawCreateRole() {
        int iRealW = BaseRes.getResWidth(10500, 0);
        int rornd_H = BaseRes.getResHeight(10500, 0);
        String[] roleTextKeys = {"RoleNameInput", "ramonRoleName", "changeServiceCreate", "ChangeCountry", "EneterGame", "createReturn"};
        BaseRes.drawPng(10406, panelX, panelY, 0);
        // fieldRect shares the array with fieldPositions and needs at least four entries, since
        // indices 0, 1 and 3 are read.
        int[] fieldRect = fieldPositions;
        BaseRes.drawPng(10497, fieldRect[0], fieldRect[1], 0);
        BaseRes.drawPng(10500, app.ui.CityBattleScreen.handleLocalKey(comListCreateRole, roleTextKeys[0]) + 5, GameUtil.findIdByPair(comListCreateRole, roleTextKeys[0]), 0);
        app.ui.CityBattleScreen.localize(1604, "di_君主名", null);
        app.ui.CityBattleScreen.localize(1589, "di_国", null);
        app.ui.CityBattleScreen.localize(1590, "di_家", null);
        app.ui.CityBattleScreen.localize(1587, "di_区", null);
        app.ui.CityBattleScreen.localize(1588, "di_服", null);
        String welcomeTip = app.ui.CityBattleScreen.localize(2138, "di_您好", null);
        app.ui.CityBattleScreen.drawMenu(comListCreateRole, true, false);
        BaseRes.getResHeight(buttonSpriteIds[0], 0);
        BaseRes.getResWidth(buttonSpriteIds[0], 0);
        short bg_id_a = bgRects[countryIndex4];
        // When buttonHeight2 is 0 the sprite comes from bgResIds instead of bgRects. Both tables
        // have 8 entries, so countryIndex4 must stay within 0..7.
        if (buttonHeight2 == 0) {
            bg_id_a = bgResIds[countryIndex4];
        }
        int btn_imr_w2 = BaseRes.getResHeight(buttonSpriteIds[0], 0);
        BaseRes.getResWidth(buttonSpriteIds[0], 0);
        int bgId2 = altCodeTable[0] + BaseRes.getResWidth(4468, 0) - 10;
        DrawMath.drawCentered(fieldRect[3] - btn_imr_w2, GameDialogUi.fontHeight, 2, fieldRect[1], 8228, bgId2 + 10, 0);
        int bgId2b = altCodeTable[0] + BaseRes.getResWidth(4468, 0) - 3;
        // The sprite is centered in the space left after the button and a 44 px block, then moved
        // 8 px down. A field height of 100 and a button height of 20 put it (80 - 44) / 2 + 8 = 26
        // px below the field top.
        BaseRes.drawPng(bg_id_a, bgId2b + 10, fieldRect[1] + ((fieldRect[3] - btn_imr_w2) - 44) / 2 + 8, 0);
        BaseRes.drawPng(4468, altCodeTable[0], altCodeTable[1], 0);
        BaseRes.drawPng(4468, cursorPos[0], cursorPos[1], 2);
        int sprite_w_nvv = BaseRes.getResWidth(8551, 0);
        BaseRes.getResHeight(8551, 0);
        BaseRes.getResWidth(8533, 0);
        int baseX = altCodeTable[0] + altCodeTable[2] - 8;
        int baseY = fieldRect[1] + ((fieldRect[3] - btn_imr_w2) - GameDialogUi.fontHeight) / 2 + btn_imr_w2 + 5;
        BaseRes.drawPng(8534, baseX, baseY + 2, 0);
        BaseRes.drawPng(8551, baseX + BaseRes.getResWidth(8533, 0) + 2, baseY, 0);
        int baseXs1 = baseX + sprite_w_nvv;
        BaseRes.drawPng(8533, baseXs1 + BaseRes.getResWidth(8533, 0) + 5, baseY + 2, 0);
        BaseRes.drawPng(8551, baseXs1 + BaseRes.getResWidth(8533, 0) * 2 + 5, baseY, 0);
        String[] textArr = {"", roleNameText, countryLabel, bottomRoleInfo};
        // On platform 3 only the displayed copy gets the suffix; roleNameText itself is unchanged.
        if (BaseExt.getCurPatForm() == 3) {
            textArr[1] = roleNameText + HdRenderer.cursorText();
        }
        int baseX1 = cursorPos[0] + cursorPos[2] + gapX;
        int bx1 = baseX1 + BaseRes.getResWidth(8531, 0);
        // Only one marker is drawn, and when both flags are set the first one wins.
        if (genderFlags[0]) {
            BaseRes.drawPng(8552, app.ui.CityBattleScreen.handleLocalKey(comListCreateRole, "choosewoman") - 10, GameUtil.findIdByPair(comListCreateRole, "choosewoman") - 5, 0);
        } else if (genderFlags[1]) {
            BaseRes.drawPng(8552, app.ui.CityBattleScreen.handleLocalKey(comListCreateRole, "chooseman") - 10, GameUtil.findIdByPair(comListCreateRole, "chooseman") - 5, 0);
        }
        // L runs from 1 to 3 over textArr[1..3], so textArr[0] is never drawn. Rows 1 and 2 take
        // their y from roleTextKeys[L], but row 3 uses roleTextKeys[L - 1], the same key as row 2,
        // pushed down by pre_sprite_y.
        for (int L = 1; L < 4; L++) {
            if (L == 3) {
                int x = fieldRect[3];
                int pre_sprite_y = DrawMath.offsetY(frameCount, 3, x, 4) + bottomMargin;
                int sprite_x2 = cursorPos[0] + cursorPos[2] + gapX;
                int baseW = ResLayout.resWidthSum(8531, 0, sprite_x2, 5);
                DrawHelper.drawBar(33, baseW, GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L - 1]) + pre_sprite_y + 5, iRealW, -1);
                int sprite_x22 = cursorPos[0] + cursorPos[2] + gapX;
                int sprite_y2 = GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L - 1]);
                BaseRes.drawPng(8535, sprite_x22, sprite_y2 + (rornd_H - GameDialogUi.fontHeight) / 2 + pre_sprite_y, 0);
                String tip_text5 = textArr[L];
                int sprite_y3 = GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L - 1]);
                int text_y = LayoutMath.shiftedOffset(rornd_H, GameDialogUi.fontHeight, 2, sprite_y3, pre_sprite_y);
                int text_w = iRealW - 20;
                // The scrolling flag is set only when the text is wider than the box.
                ButtonUi.CacheManager.drawLabelBox("sevicename", tip_text5, bx1 + 15, text_y, text_w, BasePaint.getStringWidth(textArr[L]) > text_w, 16753920);
            } else {
                if (L == 2) {
                    int sprite_x2 = cursorPos[0] + cursorPos[2] + gapX;
                    int sprite_y2 = GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L]);
                    int heeight = TextUtil.drawIcon(rornd_H, GameDialogUi.fontHeight, 2, sprite_y2, 8529, sprite_x2, 0, bx1, 5);
                    DrawHelper.drawBar(33, heeight, GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L]) + 5, iRealW, -1);
                } else if (L == 1) {
                    int sprite_x1 = cursorPos[0] + cursorPos[2] + gapX;
                    int sprite_y1 = GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L]);
                    DrawMath.drawCentered(rornd_H, GameDialogUi.fontHeight, 2, sprite_y1, 8531, sprite_x1, 0);
                }
                if (L == 1) {
                    int netname_w = BasePaint.getStringWidth(textArr[L]);
                    int max_w = iRealW - 20;
                    // 名字过长时改用可滚动的标签框显示
                    if (netname_w > max_w || textArr[L].length() > 7) {
                        String tip_text = textArr[L];
                        int heeight = GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L]);
                        int and_y2 = AppCore.TextMetrics.alignX(rornd_H, GameDialogUi.fontHeight, 2, heeight);
                        ButtonUi.CacheManager.drawLabelBox("ROLENAMESHOW", tip_text, bx1 + 15, and_y2, max_w, true, 16753920);
                        continue;
                    }
                }
                String tip_text = textArr[L];
                int sprite_y2 = GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L]);
                TextUtil2.drawCellText(rornd_H, GameDialogUi.fontHeight, 2, sprite_y2, 16753920, tip_text, bx1 + 15, 0);
            }
        }
        /**
         * 刷新 role list 信息
         */
        if (app.ui.CityBattleScreen.tickCooldown(createRoleListKey, 50L, deadlineTime) == 3) {
            deadlineTime = PageMain.getCurTime() + 5000L;
        }

        if (GameUtil.getCount(createRoleListKey) <= 0) {
            // Placeholder text when the role list is empty.
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString("", listRect[0] + 5, listRect[1] + 10, 0);
        } else {
            int[] clip = BasePaint.getClip();
            // The clip is narrowed to the list area, 3 px short of its height, so rows cannot
            // spill out. It has to be restored at the end of this branch because the clip is
            // shared paint state.
            BasePaint.setClip(listRect[0], listRect[1], listRect[2], listRect[3] - 3);
            int fixedR = app.ui.CityBattleScreen.getTabIndexArray(createRoleListKey)[4];
            int f_froll_line = app.ui.CityBattleScreen.getTabIndexArray(createRoleListKey)[5];
            int f_froll_tline = AppCore.TextMetrics.getRowHeight(createRoleListKey, f_froll_line, 3);
            int sprite_x = listRect[0] + 5;
            int sprite_y = listRect[1];
            for (int m = 0; m < GameUtil.getCount(createRoleListKey); m++) {
                // The row position is its slot offset minus the value at index 4 of the tab index
                // array, so rows scrolled above the list come out negative and fail the visibility
                // test below.
                int nCurline = app.ui.CityBattleScreen.getSlotOffset(createRoleListKey, m) - fixedR;
                // The third entry has its own height from thirdRowHeight instead of the shared row
                // extent.
                int draw_hei = m == 2 ? thirdRowHeight : f_froll_tline;
                if (nCurline + draw_hei > 0 && nCurline <= sprite_y + listRect[3]) {
                    int f_dy_hv = m;
                    // With showSecurityInfo on, entry 1 shows the localized security text filled
                    // with passwordText and entry 2 shows the role prompt; with it off, only
                    // entries 0 and 1 draw anything.
                    if (showSecurityInfo) {
                        if (f_dy_hv == 0) {
                            int p_HT = AppCore.TextMetrics.drawLabel(nCurline, sprite_y, 1502486, welcomeTip, sprite_x, 0);
                            DrawUtil.drawAfter(welcomeTip, sprite_x, 16737095, "", p_HT, 0);
                        } else if (f_dy_hv == 1) {
                            BasePaint.setColor(15591958);
                            String spinh = app.ui.CityBattleScreen.localize(1579, "re_密保资料", new String[][]{{"君主名", ""}, {"密码", passwordText}});
                            BasePaint.drawStrRect(spinh, sprite_x, sprite_y + nCurline, sprite_x, sprite_y + 2, listRect[2], listRect[3] - 6, 0);
                        } else {
                            BasePaint.setColor(15591958);
                            String spinh = app.ui.CityBattleScreen.localize(1581, "di_请设角色", null);
                            if (isSpecialChannel()) {
                                // On the special channel the prompt sits three font heights down
                                // instead of two.
                                BasePaint.drawStrRect(spinh, sprite_x, nCurline + sprite_y + (GameDialogUi.fontHeight * 3), sprite_x, sprite_y + 2, listRect[2], listRect[3] + 6, 0);
                            } else {
                                BasePaint.drawStrRect(spinh, sprite_x, nCurline + sprite_y + (GameDialogUi.fontHeight * 2), sprite_x, sprite_y + 2, listRect[2], listRect[3] + 6, 0);
                            }
                        }
                    } else if (f_dy_hv == 0) {
                        int p_HT = AppCore.TextMetrics.drawLabel(nCurline, sprite_y, 1502486, welcomeTip, sprite_x, 0);
                        DrawUtil.drawAfter(welcomeTip, sprite_x, 16737095, "", p_HT, 0);
                    } else if (f_dy_hv == 1) {
                        BasePaint.setColor(15591958);
                        String spinh = app.ui.CityBattleScreen.localize(1581, "di_请设角色", null);
                        BasePaint.drawStrRect(spinh, sprite_x, sprite_y + nCurline, sprite_x, sprite_y + 6, listRect[2], listRect[3] + 6, 0);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * 角色列表 分页构造数据
     *
     * @param f_country 数据key
     * @param count     数据长度
     */
    public static void layoutRoleList(String f_country, int count) {

        int f_px = btnRect[0];
        int f_py = btnRect[1];
        int f_pw = btnRect[2];
        int f_ph = btnRect[3];

        roleCount = count;
        // maxRetries is the column count and pageRows the row count, with 10 px gaps across and 8
        // px gaps down. For example, a width of 300 gives (300 - 50) / 2 = 125 and a height of 240
        // gives (240 - 40) / 3 = 66 after integer division. Either count being 0 divides by zero.
        cellWidth = (f_pw - (3 + maxRetries) * 10) / maxRetries;
        cellHeight = (f_ph - (2 + pageRows) * 8) / pageRows;
        int f_tileWA = ResLayout.scaledSum(maxRetries, 1, 10, cellWidth * maxRetries, 0);
        int f_tileHL = ResLayout.scaledSum(pageRows, 1, 8, cellHeight * pageRows, 0);
        // The short casts keep only the low 16 bits of each rectangle value.
        pageRect = new short[]{(short) AppCore.TextMetrics.alignX(f_pw, f_tileWA, 2, f_px), (short) AppCore.TextMetrics.alignX(f_ph, f_tileHL, 2, f_py), (short) f_tileWA, (short) f_tileHL};
        ButtonUi.CacheManager.prepareItem(f_country, true);
        ButtonUi.CacheManager.clearCache(f_country);
        int x = pageRect[0];
        int y = pageRect[1];
        currentPage4 = 1;
        // lastPage holds the entry count on the final page, with six per page (pageRows 3 times
        // maxRetries 2). For 14 roles that is 2 here, totalPages2 is 3 and the first page shows 6;
        // for 12 roles the remainder is 0 and the branch below sets it to a full 6.
        lastPage = roleCount % (pageRows * maxRetries);
        // The first page shows all roles up to a full page of six.
        pageButtonState = roleCount < pageRows * maxRetries ? roleCount : pageRows * maxRetries;
        totalPages2 = (roleCount / (pageRows * maxRetries)) + (roleCount % (pageRows * maxRetries) == 0 ? 0 : 1);
        if (lastPage == 0) {
            if (totalPages2 == 1) {
                lastPage = pageButtonState;
            } else {
                lastPage = pageRows * maxRetries;
            }
        }
        String[] studerNames = new String[pageButtonState];
        for (int i = 0; i < pageButtonState; i++) {
            studerNames[i] = LayoutMath.joinKey(f_country, "name", i);
            ButtonUi.CacheManager.createLabelBox(studerNames[i], cellWidth, cellHeight);
            if (i < (pageRows * maxRetries)) {
                // A new row starts at every multiple of maxRetries: entries 0 and 1 share the
                // first row, and entry 2 moves y down by cellHeight + 8 and resets x to the left
                // edge.
                if (i != 0 && i % maxRetries == 0) {
                    y = y + cellHeight + 8;
                    x = pageRect[0];
                    ButtonUi.CacheManager.drawEntry(f_country, studerNames[i], x, y);
                    x = x + cellWidth + 10;
                } else {
                    ButtonUi.CacheManager.drawEntry(f_country, studerNames[i], x, y);
                    x = x + cellWidth + 10;
                }
            }
        }
        cachedIndex = 0;
        // the page input of the service list (handleServicePageInput) reads the page under these names
        pageItemCount = pageButtonState;
        lastPageCount = lastPage;
        currentPage = currentPage4;
        totalPages = totalPages2;
        BaseInput.clearText();
    }

    public static boolean hasCardNumber;

    public static boolean needsRefresh;

    public static boolean loaded;

    public static String[] authorNames;

    public static String passwordAgain = "";

    public static short[] tabImageIds = {7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999};

    /**
     * 消息处理-创建角色结果
     */
    public static void handleCreatePlayerReply(byte data[])
    {
        BaseIO.openDis(data, "createPlayer");
        
        // The reply is read in a fixed order: a result byte, then a UTF string. The string is read
        // even for the known codes, so the stream is always consumed the same way before closing.
        byte type = BaseIO.readByte("createPlayer");
        String errorMsg = BaseIO.readUTF("createPlayer");
        if (type == 0) //成功
        {
            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(2075, "di_\u767b\u5f55\u56fd\u5bb6", null));
            // On success the follow-up request carries countryCost and message id 4107 while the
            // waiting box is shown.
            valneRen.data.GameData.sendRequest("data", "data", countryCost, "data", "data", (short)4107);
            
        }
        else if (type == 1) //创角名字不可用
        {
            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1496, "di_\u63d0\u793a\u521b\u8d25\u540d\u4e0d", null));
        }
        else if (type == 2) //创角帐号存在
        {
            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1497, "di_\u63d0\u793a\u521b\u8d25\u5df2\u5728", null));
        }
        else if (type == 3) //创角数目超过上限
        {
            DrawHelper.showMessage("角色数已达上限");
        }
        else if (type == 4) //创角未知错误
        {
            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1499, "di_\u63d0\u793a\u521b\u8d25\u672a\u77e5", null));
        }
        else //显示服务器返回的信息
        {
            DrawHelper.showMessage(errorMsg);
        }
        // Every branch falls through to here, so the "createPlayer" stream is closed whatever the
        // result code.
        BaseIO.closeDis("createPlayer");
    }

    /**
     * Returns -1 when there is nothing to report. Otherwise it returns 9 from state 8, 6 from the
     * suffix check, 12 or 13 for register rows 10 and 11, or the selected row index.
     */
    public static int updateLoginState()
    {
        // State 8 is checked before the modal flag. While its modal box is still open the method
        // returns 9, and otherwise it waits for LoginFlow.inviteCode (the real-name switch reply) to become non-empty.
        if (bodyState == 8)
        {
            if (DrawHelper.updateModal() >= 0)
            {
                return 9;
            }
            else
            {
                String tPwd = LoginFlow.inviteCode;
                
                if (!tPwd.equals(""))
                {
                    // Only the exact text "1" turns auto-login on; any other non-empty value turns
                    // it off. Either way the form is laid out again with the agreement unchecked.
                    if (tPwd.equals("1"))
                    {
                        autoLogin2 = true;
                    }
                    else
                    {
                        autoLogin2 = false;
                    }
                    // a required real name opens the form with its rows shown: the more-info part is open
                    LocaleFlags.moreInfoShown = autoLogin2;
                    layoutPanel();
                    agreeChecked = false;
                    bodyState = 1;
                }
            }
        }
        else if (DrawHelper.modalShowing)
        {
            int modal = DrawHelper.updateModal();
            // With bakLoaded set, answer 0 sends the full registration, including real name and ID
            // number, and answer 1 just closes the box. Clearing bakLoaded afterwards keeps a
            // single answer from sending twice, and other answers leave it set.
            if (bakLoaded)
            {
                if (modal == 0)
                {
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1458, "di_\u8054\u7f51\u8d26\u53f7\u6ce8\u518c", null));
                    sendRegister(account, defaultPassword, passwordAgain, realName, idNumber, 0);
                    app.ui.CityBattleScreen.saveAccount(app.ui.CityBattleScreen.accountId, app.ui.CityBattleScreen.accountToken, "", true);
                    bakLoaded = false;
                }
                else if (modal == 1)
                {
                    DrawHelper.modalShowing = false;
                    bakLoaded = false;
                }
            }
            else
            {
                // Without bakLoaded, any non-negative answer simply closes the modal box.
                if (modal >= 0)
                {
                    DrawHelper.modalShowing = false;
                }
            }
        }
        else
        {
            if (bodyState == 1)
            {

                // An empty input box never overwrites the stored value, so clearing a field keeps
                // the previous text.
                String account_Input = BaseInput.getText("regeditAccountInput");
                if (!account_Input.equals(""))
                {
                    account = account_Input;
                }
                String passInput = BaseInput.getText("regeditpasswordInput");
                if (!passInput.equals(""))
                {
                    defaultPassword = passInput;
                }
                String passAgainInput = BaseInput.getText("regeditpasswordagain");
                if (!passAgainInput.equals(""))
                {
                    passwordAgain = passAgainInput;
                }
                String realNameInput = BaseInput.getText("regeditrealname");
                if (!realNameInput.equals(""))
                {
                    realName = realNameInput;
                }
                String idNumInput = BaseInput.getText("regeditidnum");
                if (!idNumInput.equals(""))
                {
                    idNumber = idNumInput;
                }

                // On platform 3 the values are re-read with the stored text as fallback. For rows
                // 0 to 2, the input box is reopened on every update with different numeric
                // arguments than the key-activated calls below.
                if (BaseExt.getCurPatForm() == 3)
                {
                    account = BaseInput.getText("regeditAccountInput", account);
                    defaultPassword = BaseInput.getText("regeditpasswordInput", defaultPassword);
                    passwordAgain = BaseInput.getText("regeditpasswordagain", passwordAgain);
                    if (app.ui.CityBattleScreen.getDataIndex(registerListKey) == 0)
                    {
                        BaseInput.showText(1, "regeditAccountInput", app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null), account, 0, 3, 16, 3, false);
                    }

                    else if (app.ui.CityBattleScreen.getDataIndex(registerListKey) == 1)
                    {
                        BaseInput.showText(1, "regeditpasswordInput", app.ui.CityBattleScreen.localize(1367, "di_\u5bc6\u7801", null), defaultPassword, 0, 6, 12, 3, false);

                    }

                    else if (app.ui.CityBattleScreen.getDataIndex(registerListKey) == 2)
                    {
                        BaseInput.showText(1, "regeditpasswordagain", app.ui.CityBattleScreen.localize(2193, "di_\u91cd\u590d", null), passwordAgain, 0, 6, 12, 3, false);
                    }
                }

                // The register form's checks (LocaleFlags.handleAction 8) and its drawing read
                // the two password fields under these names.
                password = defaultPassword;
                confirmPassword = passwordAgain;

                // A key action of 0 falls back to the register list's state string. A trailing "2"
                // is handled as action 2, while a trailing "1" changes nothing.
                int clip = DrawHelper.getKeyAction();
                if (clip == 0)
                {
                    String verifyName = app.ui.CityBattleScreen.handleSlotInput(registerListKey, 3);

                    if (verifyName.endsWith("2"))
                    {
                        clip = 2;
                    }
                    else if (verifyName.endsWith("1"))
                    {
                    }
                }
                if (clip == 2)
                {

                    if (app.ui.CityBattleScreen.getDataIndex(registerListKey) == 0)
                    {

                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditAccountInput", app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null), account, 0, 6, 19, 3, false);

                    }
                    else if (app.ui.CityBattleScreen.getDataIndex(registerListKey) == 1)
                    {

                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditpasswordInput", app.ui.CityBattleScreen.localize(1367, "di_\u5bc6\u7801", null), defaultPassword, 0, 6, 19, 3, false);

                    }
                    else if (app.ui.CityBattleScreen.getDataIndex(registerListKey) == 2)
                    {

                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditpasswordagain", app.ui.CityBattleScreen.localize(2193, "di_\u91cd\u590d", null), passwordAgain, 0, 6, 19, 3, false);
                    }
                    else if (app.ui.CityBattleScreen.getDataIndex(registerListKey) == 3)
                    {
                        // Row 3 only toggles the agreement flag and then returns -1.
                        agreeChecked = !agreeChecked;
                    }
                    else if (app.ui.CityBattleScreen.getDataIndex(registerListKey) == 6)
                    {
                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditrealname", app.ui.CityBattleScreen.localize(2562, "di_\u771f\u5b9e\u7684\u59d3\u540d", null), realName, 0, 6, 8, 0, false);
                    }
                    else if (app.ui.CityBattleScreen.getDataIndex(registerListKey) == 7)
                    {
                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditidnum", app.ui.CityBattleScreen.localize(2563, "di_\u8eab\u4efd\u8bc1\u53f7", null), idNumber, 0, 6, 25, 3, false);
                    }
                    else if (app.ui.CityBattleScreen.getDataIndex(registerListKey) == 10)
                    {
                        return 12;
                    }
                    else if (app.ui.CityBattleScreen.getDataIndex(registerListKey) == 11)
                    {
                        return 13;
                    }
                    else
                    {
                        // Rows 4, 5, 8, 9 and any index above 11 are reported to the caller as
                        // their own index.
                        return (int) app.ui.CityBattleScreen.getDataIndex(registerListKey);
                    }
                }
            }
            else if (bodyState == 2)
            {

                int initEventVal = GameDialogUi.pollIlluChoice();

                if (initEventVal == 0)
                {
                    bodyState = 1;
                }
                else if (initEventVal == 1)
                {

                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
                    // The wait allows 30000 ms for each queued request plus one more. For example,
                    // 3 queued requests give (3 + 1) * 30000 = 120000 ms.
                    DrawHelper.waitTimeout =
                            (app.ui.CityBattleScreen.passportRequests.length + 1) * 30000;
                    // The activity list is requested before the login state is reset and the outer
                    // state is set to 1.
                    LocaleFlags.requestActivityList();
                    initLoginState();
                    state = 1;

                }
            }
            else if (bodyState == 4)
            {

                int initEventVal = GameDialogUi.pollIlluChoice();
                if (initEventVal == 0)
                {
                    bodyState = 1;
                    layoutPanel();
                }
            }
            else if (bodyState == 5)
            {

                int initEventVal = UserAgreement.update();
                if (initEventVal == 0 || initEventVal == 1)
                {
                    bodyState = 1;
                }
            }
            else if (bodyState == 6)
            {
                int checkresult = LocaleFlags.checkSuffixList();
                // Result 1 returns to the form with -1 only when accountTokenText equals that
                // exact text. Otherwise a message is shown and 6 is returned, as it also is for
                // result 0.
                if (checkresult == 1)
                {
                    if (accountTokenText != null)
                    {
                        if (accountTokenText.equals("\u5e1d\u738b\u53f7"))
                        {
                            layoutPanel();
                            bodyState = 1;
                            return -1;
                        }
                        DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1624, "di_\u63d0\u793a\u8be5\u8d26\u53f7\u7c7b", null));
                    }
                    return 6;
                }
                else if (checkresult == 0)
                {
                    return 6;
                }
            }
            else if (bodyState == 7)
            {
                int checkresult = checkFcmInput();
                if (checkresult == 3)
                {
                    bodyState = 1;
                    layoutPanel();
                }
                else if (checkresult == 2)
                {
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1458, "di_\u8054\u7f51\u8d26\u53f7\u6ce8\u518c", null));
                    sendRegister(account, defaultPassword, passwordAgain, "", "", 0);
                    app.ui.CityBattleScreen.saveAccount(app.ui.CityBattleScreen.accountId, app.ui.CityBattleScreen.accountToken, "", true);
                }
            }
            else if (bodyState == 9)
            {

                int initEventVal = UserAgreement.update();
                if (initEventVal == 0 || initEventVal == 1)
                {
                    bodyState = 1;
                }
            }
            else if (bodyState == 10)
            {
                // State 10 goes back to the form only when the account data update returns 0.
                if (valneRen.data.GameData.updateNoticePage() == 0)
                    bodyState = 1;

            }
        }
        return -1;
    }

    public static int fadeAlpha;

    public static String pageCommand;

    public static String queuedCommand;

    public static String[] categoryKeys;

    public static boolean bindMissing;

    public static boolean inited;

    public static String[] extraTexts;

    public static int stepCount;

    public static final int[] resourceIds = {10408, 10802, 10409, 10801, 10415, 10803, 10419, 10411, 10418, 10413, 10412, 10420,
            10410, 10414, 10417, 10416, 12159, 12899};

    public static boolean commandQueued = false;

    public static boolean backgroundReload;

    // Parses the login reply: header line, category line, item lines and a trailing number line.
    public static void handleLoginResult(String response) {
        DrawHelper.waiting = false;
        String[] fields = ExtAPI.split(response, "`");
        boolean negative = fields[0].startsWith("-");
        String linkInfo = null;
        if (negative && BaseUtil.intValue(fields[0]) < 0) {
            // Negative code: login failed
            if (fields.length < 2) {
                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null));
            } else if (isSpecialChannel()) {
                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1527, "di_\u63d0\u793a\u767b\u9646\u5931\u8d25", null));
            } else {
                DrawHelper.showMessage(fields[1]);
            }
        } else {
            String[] lines = ExtAPI.split(response, "\n", false);
            if (cachedText.equals("")) {
                return;
            }
            if ((lines.length < 1 || !lines[1].startsWith(cachedText)) && !lines[1].startsWith("1`1`6")
                    && !lines[1].startsWith("1`1`120") && !lines[1].startsWith("1`1`230")) {
                return;
            }
            headerReady = false;
            String[] header = ExtAPI.split(lines[0], "`", false);
            accountName = header[0];
            app.ui.CityBattleScreen.userName = header[0];
            // the account of this passport login: the real-name page (updateRealNameRegister) sends it
            // as CityBattleScreen.loginAccount, which only the channel SDK logins fill otherwise
            app.ui.CityBattleScreen.loginAccount = accountText;
            // the payment requests (recharge page, depot charge list) send the session as LoginFlow.sessionId
            LoginFlow.sessionId = header[0];
            if (header.length > 5) {
                String extra = header[5];
                if (!extra.equals("")) {
                    valneRen.game.GameData.GameUtil.applyExtra(extra);
                }
                if (header.length > 7 && header[7] != null && BaseUtil.isDigital(header[7])) {
                    BaseUtil.longValue(header[7]);
                    // inferred: the login's time stamp is the account time LocaleFlags.handleStep reads
                    // (positive: an account is logged in, closing the server list opens its account page)
                    LocaleFlags.accountTimestamp = BaseUtil.longValue(header[7]);
                    BaseUtil.getCurTime();
                }
            }
            app.ui.CityBattleScreen.userId = header[1];
            // the passport user logged in: the notices' text is asked for and shown as his (openBulletin, handleServerReply)
            userId = BaseUtil.longValue(header[1]);
            String bindInfo = header[2];
            if (bindInfo.equals("00000000000")) {
                bindInfo = "";
            }
            app.ui.CityBattleScreen.lastBalance = bindInfo;
            if (bindInfo.equals("") && GameData.optionFlags[13] == 0 && !accountLinked) {
                DrawHelper.waiting = true;
                bindMissing = true;
            } else {
                bindMissing = false;
            }
            if (!accountLinked && header.length > 4) {
                linkInfo = header[3];
                if (!linkInfo.equals("")) {
                    debugMode = true;
                    valneRen.game.GameData.GameUtil.hasLinkFlag = true;
                } else {
                    debugMode = false;
                    valneRen.game.GameData.GameUtil.hasLinkFlag = false;
                }
            }
            if (header.length > 6 && !header[6].equals("")) {
                valneRen.game.GameData.GameUtil.channelCode = header[6];
            }
            String[] categoryParts = new String[0];
            if (!lines[1].equals("")) {
                categoryParts = ExtAPI.split(lines[1], "`", false);
                if (categoryParts[0].length() == 1) {
                    categoryParts = new String[0];
                }
            }
            String[] defaultNames = {"\u6700\u8fd1", "\u63a8\u8350", "\u5168\u90e8"};
            int categoryCount = categoryParts.length + 3;
            categoryKeys = new String[categoryCount];
            categoryNames = new String[categoryCount];
            categoryFlags = new byte[categoryCount];
            for (int category = 0; category < categoryCount; category++) {
                if (category < 3) {
                    categoryKeys[category] = LayoutUtil.formatIndex(category, 1, new StringBuilder(), "");
                    categoryNames[category] = defaultNames[category];
                    categoryFlags[category] = 0;
                } else {
                    String[] keyAndName = ExtAPI.split(categoryParts[category - 3], ":");
                    categoryKeys[category] = keyAndName[0];
                    categoryNames[category] = keyAndName[1];
                    categoryFlags[category] = -100;
                }
            }
            int[] trialCounts = new int[categoryCount];
            int[] oldLengths = new int[categoryCount];
            String[] itemLines;
            if (bakMode) {
                int count = 0;
                for (int n = 1; n < lines.length - 1; n++) {
                    if (lines[n].indexOf("\u4f53\u9a8c") >= 0 || ExtAPI.split(lines[n], "`").length == 5) {
                        count++;
                    }
                }
                itemLines = new String[count];
                int next = 0;
                for (int n = 1; n < lines.length - 1; n++) {
                    if (lines[n].indexOf("\u4f53\u9a8c") >= 0) {
                        itemLines[next] = lines[n];
                        if (itemLines[next].startsWith("1")) {
                            trialCounts[0]++;
                        } else if (itemLines[next].startsWith("2")) {
                            trialCounts[1]++;
                        } else if (itemLines[next].startsWith("3")) {
                            trialCounts[2]++;
                        }
                    } else {
                        if (ExtAPI.split(lines[n], "`").length != 5) {
                            continue;
                        }
                        itemLines[next] = lines[n];
                    }
                    next++;
                }
            } else if (categoryParts.length == 0 && !lines[1].equals("")) {
                int count = lines.length - 2;
                itemLines = new String[count];
                for (int n = 0; n < count; n++) {
                    itemLines[n] = lines[n + 1];
                }
            } else {
                int count = lines.length - 3;
                itemLines = new String[count];
                for (int n = 0; n < count; n++) {
                    itemLines[n] = lines[n + 2];
                }
            }
            int length = itemLines.length;
            String[] lineCategory = new String[length];
            String[] lineName = new String[length];
            String[] lineDesc = new String[length];
            String[] lineAuthor = new String[length];
            String[] lineHost = new String[length];
            String[] linePath = new String[length];
            int[] lineValue = new int[length];
            int[] lineCost = new int[length];
            int[] lineCost2 = new int[length];
            byte[] lineType = new byte[length];
            String[] lineTag = new String[length];
            byte[] lineFlag = new byte[length];
            int[] categoryItemCounts = new int[categoryCount];
            if (itemLines[0].startsWith("1")) {
                itemNames = null;
                categoryRanges = (int[][]) Array.newInstance(int.class, 3, 4);
            } else if (itemLines[0].startsWith("2") || itemLines[0].startsWith("3")) {
                accountLinked = true;
            }
            for (int n = 0; n < length; n++) {
                String[] parts = ExtAPI.split(itemLines[n], "`");
                if (parts.length != 5) {
                    if (parts.length < 12) {
                        continue;
                    }
                    lineCategory[n] = parts[0];
                    lineName[n] = parts[1];
                    int category = 0;
                    while (true) {
                        String[] keys = categoryKeys;
                        if (category >= keys.length) {
                            category = 2;
                            break;
                        }
                        if (keys[category].equals(lineCategory[n])) {
                            break;
                        }
                        category++;
                    }
                    categoryItemCounts[category]++;
                    lineAuthor[n] = parts[2];
                    lineHost[n] = parts[3];
                    linePath[n] = parts[4];
                    lineValue[n] = BaseUtil.intValue(parts[5]);
                    lineCost[n] = BaseUtil.intValue(parts[6]);
                    lineType[n] = (byte) BaseUtil.intValue(parts[7]);
                    lineTag[n] = parts[8];
                    lineFlag[n] = (byte) BaseUtil.intValue(parts[9]);
                    lineCost2[n] = BaseUtil.intValue(parts[10]);
                    lineDesc[n] = parts[11];
                } else {
                    // Five fields: a page range row for one category
                    int row = BaseUtil.intValue(parts[0]) - 1;
                    if (categoryRanges == null || row < 0 || row >= categoryRanges.length) {
                        continue;
                    }
                    for (int col = 0; col < 4; col++) {
                        categoryRanges[row][col] = BaseUtil.intValue(parts[col + 1]);
                    }
                }
            }
            if (itemNames == null) {
                itemNames = new String[categoryCount][];
                itemDescs = new String[categoryCount][];
                itemAuthors = new String[categoryCount][];
                hostNames = new String[categoryCount][];
                itemFlags = new byte[categoryCount][];
                itemCosts = new int[categoryCount][];
                itemCosts2 = new int[categoryCount][];
                itemTags = new String[categoryCount][];
                itemTypes = new byte[categoryCount][];
                itemPaths = new String[categoryCount][];
                serverExtras = new String[categoryCount][][];
                itemValues = new int[categoryCount][];
            }
            String gameDir = android.support.v13.app.a_2.p("/game/").append(GameData.gameDirName()).toString();
            for (int category = 0; category < categoryCount; category++) {
                if (bakMode) {
                    if (itemNames[category] == null) {
                        itemNames[category] = new String[trialCounts[category]];
                        itemDescs[category] = new String[trialCounts[category]];
                        itemAuthors[category] = new String[trialCounts[category]];
                        hostNames[category] = new String[trialCounts[category]];
                        itemFlags[category] = new byte[trialCounts[category]];
                        itemCosts[category] = new int[trialCounts[category]];
                        itemCosts2[category] = new int[trialCounts[category]];
                        itemTags[category] = new String[trialCounts[category]];
                        itemTypes[category] = new byte[trialCounts[category]];
                        itemPaths[category] = new String[trialCounts[category]];
                        serverExtras[category] = new String[trialCounts[category]][];
                        itemValues[category] = new int[trialCounts[category]];
                    } else if (trialCounts[category] > 0) {
                        int newLength = (oldLengths[category] = itemNames[category].length) + trialCounts[category];
                        String[] oldNames = itemNames[category];
                        String[] oldDescs = itemDescs[category];
                        String[] oldAuthors = itemAuthors[category];
                        String[] oldHosts = hostNames[category];
                        byte[] oldFlags = itemFlags[category];
                        int[] oldCosts = itemCosts[category];
                        int[] oldCosts2 = itemCosts2[category];
                        String[] oldTags = itemTags[category];
                        byte[] oldTypes = itemTypes[category];
                        String[] oldPaths = itemPaths[category];
                        String[][] oldExtras = serverExtras[category];
                        int[] oldValues = itemValues[category];
                        itemNames[category] = new String[newLength];
                        itemDescs[category] = new String[newLength];
                        itemAuthors[category] = new String[newLength];
                        hostNames[category] = new String[newLength];
                        itemFlags[category] = new byte[newLength];
                        itemCosts[category] = new int[newLength];
                        itemCosts2[category] = new int[newLength];
                        itemTags[category] = new String[newLength];
                        itemTypes[category] = new byte[newLength];
                        itemPaths[category] = new String[newLength];
                        serverExtras[category] = new String[newLength][];
                        itemValues[category] = new int[newLength];
                        int oldLength = oldNames.length;
                        // Keep the entries already loaded in front of the new ones
                        for (int n = 0; n < oldLength; n++) {
                            itemNames[category][n] = oldNames[n];
                            itemDescs[category][n] = oldDescs[n];
                            itemAuthors[category][n] = oldAuthors[n];
                            hostNames[category][n] = oldHosts[n];
                            itemFlags[category][n] = oldFlags[n];
                            itemCosts[category][n] = oldCosts[n];
                            itemCosts2[category][n] = oldCosts2[n];
                            itemTags[category][n] = oldTags[n];
                            itemTypes[category][n] = oldTypes[n];
                            itemPaths[category][n] = oldPaths[n];
                            serverExtras[category][n] = oldExtras[n];
                            itemValues[category][n] = oldValues[n];
                        }
                    }
                } else {
                    if (itemNames[category] == null) {
                        int size = Math.max(0, categoryRanges[category][3]);
                        itemNames[category] = new String[size];
                        itemDescs[category] = new String[size];
                        itemAuthors[category] = new String[size];
                        hostNames[category] = new String[size];
                        itemFlags[category] = new byte[size];
                        itemCosts[category] = new int[size];
                        itemCosts2[category] = new int[size];
                        itemTags[category] = new String[size];
                        itemTypes[category] = new byte[size];
                        itemPaths[category] = new String[size];
                        serverExtras[category] = new String[size][];
                        itemValues[category] = new int[size];
                    }
                }
                int slot;
                if (bakMode) {
                    if (trialCounts[category] <= 0) {
                        continue;
                    }
                    slot = oldLengths[category];
                } else {
                    int pageIndex = categoryRanges[category][0] - 1;
                    slot = categoryRanges[category][1] * pageIndex;
                }
                for (int n = 0; n < length; n++) {
                    if (lineCategory[n] != null && lineCategory[n].equals(categoryKeys[category])) {
                        if (slot < 0 || slot >= itemNames[category].length) {
                            break;
                        }
                        itemNames[category][slot] = lineName[n];
                        itemAuthors[category][slot] = lineAuthor[n];
                        hostNames[category][slot] = lineHost[n];
                        itemFlags[category][slot] = lineFlag[n];
                        itemCosts[category][slot] = lineCost[n];
                        itemCosts2[category][slot] = lineCost2[n];
                        itemTags[category][slot] = lineTag[n];
                        itemTypes[category][slot] = lineType[n];
                        String[] pathParts = ExtAPI.split(linePath[n], "Y");
                        itemPaths[category][slot] = pathParts[0];
                        if (pathParts.length > 1) {
                            serverExtras[category][slot] = new String[pathParts.length - 1];
                            for (int m = 0; m < pathParts.length - 1; m++) {
                                serverExtras[category][slot][m] = pathParts[m + 1];
                            }
                            if (pathParts.length >= 6) {
                                String hdDir = GameData.rootPath() + "/HD/";
                                serverExtras[category][slot][0] = android.support.v13.app.a_2.o(new StringBuilder(), serverExtras[category][slot][3], hdDir);
                                serverExtras[category][slot][1] = android.support.v13.app.a_2.o(new StringBuilder(), serverExtras[category][slot][4], hdDir);
                            }
                        } else {
                            serverExtras[category][slot] = new String[]{android.support.v13.app.a_2.i(gameDir, "/res/"),
                                    android.support.v13.app.a_2.i(gameDir, "/other/")};
                        }
                        itemValues[category][slot] = lineValue[n];
                        itemDescs[category][slot] = lineDesc[n];
                        slot++;
                    }
                }
            }
            GameData.onListLoaded();
            if (accountLinked) {
                if (!queuedCommand.equals("") && commandQueued) {
                    DrawHelper.waiting = false;
                    String[] command = ExtAPI.split(queuedCommand, "_");
                    if (command[0].startsWith("pre")) {
                        currentPage--;
                        pageButtonState = pageRows * maxRetries;
                    } else if (command[0].startsWith("post")) {
                        if (++currentPage == totalPages) {
                            pageButtonState = lastPage;
                        }
                    } else if (command[0].startsWith("digpage")) {
                        if ((currentPage = BaseUtil.intValue(command[1])) == totalPages) {
                            pageButtonState = lastPage;
                        } else {
                            pageButtonState = pageRows * maxRetries;
                        }
                    }
                    queuedCommand = "";
                    pageCommand = "";
                    commandQueued = false;
                } else if (!pageCommand.startsWith("bakload")) {
                    if (pageCommand.startsWith("pre")) {
                        currentPage--;
                        pageButtonState = pageRows * maxRetries;
                        DrawHelper.waiting = false;
                    } else if (pageCommand.startsWith("post")) {
                        if (++currentPage == totalPages) {
                            pageButtonState = lastPage;
                        }
                        DrawHelper.waiting = false;
                    } else if (pageCommand.startsWith("digpage")) {
                        if ((currentPage = BaseUtil.intValue(ExtAPI.split(pageCommand, "_")[1])) == totalPages) {
                            pageButtonState = lastPage;
                        } else {
                            pageButtonState = pageRows * maxRetries;
                        }
                        DrawHelper.waiting = false;
                    } else {
                        DrawHelper.waiting = false;
                    }
                }
                String[][] names = itemNames;
                if (names != null || names[0] != null && names[0].length > 0 && names[0][0] != null) {
                    requestLoad("bakload", 0, 0);
                }
            } else if (backgroundReload) {
                String[][] names = itemNames;
                if (names != null || names[0] != null && names[0].length > 0 && names[0][0] != null) {
                    requestLoad("bakload", 0, 0);
                }
            } else {
                String lastLine = lines[lines.length - 1];
                if (lastLine != null && !lastLine.equals("") && BaseUtil.isDigital(lastLine)) {
                    BaseUtil.intValue(lastLine);
                }
                if (!debugMode) {
                    if (LocaleFlags.getConnectionState() == 0) {
                        enterGame(0);
                    } else {
                        loadOnlineData(false);
                        loginMode = 16;
                    }
                } else {
                    DrawHelper.waiting = false;
                    LocaleFlags.onLoginRequested(linkInfo, false);
                    loginMode = 15;
                }
                LoginFlow.validateSession(accountName);
            }
        }
    }

    private static final short RES_ENTER_GAME = 8494;

    private static final short RES_RETURN = 8495;

    private static final short RES_PASSWORD_CHANGE = 8653;

    private static final short RES_PHONE_BIND = 8650;

    private static final short RES_REAL_NAME_AUTH = 10627;

    public static short[] infoPanelResIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};

    public static int infoPage = 1;

    public static short[] registerResIds = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};

    public static void buildPasswordButtons() {
        resetPanelSize();
        passwordText2 = DrawCalls.buildText(2138, "di_您好", null, new StringBuilder(), ",.");
        contentY2 = GameDialogUi.fontHeight * 5 + 3;
        int contentBottom = panelHeight2 - (rowHeight * 3 + 130 + frameCount + bottomGap);
        if (contentY2 > contentBottom) {
            contentY2 = contentBottom - 10;
        }
        contentY2 = panelHeight2 - BaseRes.getResHeight(10497, 0)
                - rowHeight * 5 - frameCount - bottomGap;
        DrawHelper.wrapText(passwordText2, panelWidth2 - margin * 2 + 10);
        rowHeight = (DrawHelper.centerOffsetY(10497, 0, BaseRes.getResHeight(10406, 0), 2) - bottomGap - frameCount) / 3;
        String[] keys = {"PassWrodBangding", "passwordChange", "passwordReturn", "passwordEnterGame"};
        String[] names = {"手机绑定", "密码修改", "返回", "进入游戏"};
        // keys, names and resIds are parallel arrays: every replacement must keep them the same
        // length and order, and the last entry is always the centred button.
        short[] resIds = {RES_PHONE_BIND, RES_PASSWORD_CHANGE, RES_RETURN, RES_ENTER_GAME};
        // This platform drops phone binding.
        if (valneRen.data.GameData.getPlatform().equals("YueNan")) {
            keys = new String[]{"passwordChange", "passwordReturn", "passwordEnterGame"};
            names = new String[]{"密码修改", "返回", "进入游戏"};
            resIds = new short[]{RES_PASSWORD_CHANGE, RES_RETURN, RES_ENTER_GAME};
        }
        // Real-name buttons apply only to these channel prefixes; realNameOnly hides phone binding
        // and password change.
        if (valneRen.data.GameData.getChannel().startsWith("gamebox") || valneRen.data.GameData.getChannel().startsWith("g139")
                || valneRen.data.GameData.getChannel().startsWith("king9") || valneRen.data.GameData.getChannel().startsWith("king7")) {
            if (GameUtil.realNameOnly) {
                keys = new String[]{"passwordRealName", "passwordReturn", "passwordEnterGame"};
                names = new String[]{"实名认证", "返回", "进入游戏"};
                resIds = new short[]{RES_REAL_NAME_AUTH, RES_RETURN, RES_ENTER_GAME};
            } else {
                keys = new String[]{"PassWrodBangding", "passwordChange", "passwordRealName",
                        "passwordReturn", "passwordEnterGame"};
                names = new String[]{"手机绑定", "密码修改", "实名认证", "返回", "进入游戏"};
                resIds = new short[]{RES_PHONE_BIND, RES_PASSWORD_CHANGE, RES_REAL_NAME_AUTH,
                        RES_RETURN, RES_ENTER_GAME};
            }
        }
        // Checked last, so these platforms and channel codes get the three-button set even when a
        // channel branch above already chose one.
        if (valneRen.data.GameData.getPlatform().equals("YueNan")
                || (valneRen.data.GameData.getPlatform().startsWith("g139") && valneRen.data.GameData.getChannel().startsWith("googleplay"))
                || (valneRen.data.GameData.getPlatform().startsWith("gamebox") && valneRen.data.GameData.getChannel().startsWith("googleplay"))
                || valneRen.data.GameData.getChannelCode().startsWith("0200010000") || valneRen.data.GameData.getChannelCode().equals("0000500500")
                || valneRen.data.GameData.getChannelCode().equals("0000500600") || valneRen.data.GameData.getChannelCode().equals("0170190001")
                || valneRen.data.GameData.getPlatform().startsWith("zhihuiyun") || valneRen.data.GameData.getPlatform().startsWith("harmony")
                || isWindowsPhone()) {
            keys = new String[]{"passwordChange", "passwordReturn", "passwordEnterGame"};
            names = new String[]{"密码修改", "返回", "进入游戏"};
            resIds = new short[]{RES_PASSWORD_CHANGE, RES_RETURN, RES_ENTER_GAME};
        }
        // The list is dropped and registered again before the loop adds this call's entries to it.
        app.ui.CityBattleScreen.removeEntry(loginListKey2, true);
        app.ui.CityBattleScreen.addCommand(loginListKey2);
        // Space left after the regular buttons is split over the keys.length-2 gaps between them,
        // e.g. 4 keys, margin 20, buttonWidth 80: (360-10-40-3*80)/2 = 35. At least three keys are
        // always chosen, so the divisor is never zero.
        int buttonGap = (panelWidth2 - 10 - margin * 2 - (keys.length - 1) * buttonWidth) / (keys.length - 2);
        int buttonX = panelX + margin + 5;
        int panelBottom = panelY + panelHeight2;
        for (int i = 0; i < keys.length; i++) {
            if (i < keys.length - 1) {
                CacheManager.addButton(keys[i], 28, resIds[i], resIds[i], names[i], buttonWidth);
                // Regular buttons share one row, frameCount plus one rowHeight above the panel
                // bottom.
                app.ui.CityBattleScreen.addEntryWithValues(loginListKey2, keys[i], buttonX, panelBottom - frameCount - rowHeight);
                // Advances one button width plus one gap to the next slot.
                buttonX = buttonWidth + buttonGap + buttonX;
            } else if (i == keys.length - 1) {
                // the last button sits centred one row above the others
                buttonX = Align.center(panelWidth2, bakCount, 2, panelX);
                // Uses width bakCount and style 29, matching the width passed to centerX.
                CacheManager.addButton(keys[i], 29, resIds[i], resIds[i], names[i], bakCount);
                app.ui.CityBattleScreen.addEntryWithValues(loginListKey2, keys[i], buttonX,
                        panelBottom - bottomGap - frameCount - rowHeight * 2);
            }
        }
    }

	public static short[] altIconIds;

	public static short[] panelResIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};

	public static void showHelp()
	{
		// Resource 8505 sets the help panel size and replaces the 360x240 default. The panel is
		// then recentered on the screen.
		panelWidth2 = BaseRes.getResWidth(8505, 0);
		panelHeight2 = BaseRes.getResHeight(8505, 0);
		panelX = ((BaseUtil.getScreenW() - panelWidth2) / 2);
		panelY = ((BaseUtil.getScreenH() - panelHeight2) / 2);
		// bgRect holds the panel as x, y, width, height, and the button layout below reads it.
		bgRect = new short[4];
		bgRect[0] = (short)panelX;
		bgRect[1] = (short)panelY;
		bgRect[2] = (short)panelWidth2;
		bgRect[3] = (short)panelHeight2;
		
		
		String[] helpBgStr = new String[1];
		helpBgStr[0] = "HelpReturn";
		// The help list is removed and added again on each call, so the return entry is registered
		// fresh every time.
		app.ui.CityBattleScreen.removeEntry("comlisthelp", false);
		app.ui.CityBattleScreen.addCommand("comlisthelp");
		ButtonUi.CacheManager.setCommandSize(helpBgStr[0], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
		// The return button's right edge is aligned with the panel's right edge, and its top with
		// the panel's top.
		app.ui.CityBattleScreen.addEntryWithValues("comlisthelp", helpBgStr[0],
				panelX + panelWidth2 - BaseRes.getResWidth(10352, 0),
				panelY);
		
		// Help entries depend on the distribution channel
		if(GameData.getChannelName().startsWith("FanTi"))
		{
			// accountNames, bgRect2 and bgPositions are read together by index, so each branch
			// sets all three.
			accountNames = (new String[] {
					"helpconnectguesthelp", "helpfindpassword"
			});
			bgRect2 = (new short[] {
					8635, 8647
			});
			bgPositions = (new short[] {
				3264, 5977
			});
		}else if(GameData.getChannelId().equals("0170050001") || GameData.getChannelId().equals("0170060002") || GameData.getChannelId().equals("0000500600"))
		{
			accountNames = (new String[] {
					"helpconnectguesthelp", "help_net"
			});
			bgRect2 = (new short[] {
					8635, 8600
			});
			bgPositions = (new short[] {
				3264, 6300
			});
		}else if(GameData.getChannelId().equals("0000500500"))
		{
			accountNames = (new String[] {
					"helpconnectguesthelp", "updatePasswordhelp", "help_net"
			});
			bgRect2 = (new short[] {
					8635, 8647, 8600
			});
			bgPositions = (new short[] {
				3264, 10608, 6300
			});
		}else if(GameData.getChannelId().equals("0170190001"))
		{
			accountNames = (new String[] {
					"helpconnectguesthelp", "updatePasswordhelp"
			});
			bgRect2 = (new short[] {
					8635, 8647
			});
			bgPositions = (new short[] {
				3264, 10608
			});
		}else if(GameData.getChannelId().equals("0000480501") || GameData.getChannelId().equals("0000480502"))
		{
			accountNames = (new String[] {
					"helpconnectguesthelp", "helpfindpassword"
			});
			bgRect2 = (new short[] {
					8635, 8647
			});
			bgPositions = (new short[] {
				3264, 5977
			});
		}else if(isSpecialChannel())
		{
			accountNames = (new String[] {
					"helpconnectguesthelp", "help_net"
			});
			bgRect2 = (new short[] {
					8635, 8600
			});
			bgPositions = (new short[] {
				3264, 6300
			});
		}
		else
		{
			accountNames = (new String[] {
					"helpconnectguesthelp", "helpfindpassword", "help_net"
			});
			bgRect2 = (new short[] {
					8635, 8647, 8600
			});
			bgPositions = (new short[] {
				3264, 5977, 6300
			});
		}
		
		// Any channel or platform matching this list gets only the guest help entry. Harmony
		// channels are excluded only when isHarmonyLogin() is false.
		if(!GameData.getChannelName().startsWith("Nine1") && !GameData.getChannelName().startsWith("duoku") && !GameData.getChannelName().startsWith("jifengy") && !GameData.getPlatformTag().startsWith("FCM")
					&& !GameData.getChannelName().startsWith("rxbaoruan") && !GameData.getChannelName().startsWith("chinashouyou") && !GameData.getChannelName().startsWith("rx360") && !GameData.getChannelName().startsWith("lenovo")
					&& !GameData.getChannelName().startsWith("sogou") && !GameData.getPlatformTag().startsWith("nine1IOS") && !GameData.getChannelName().startsWith("pps") && !GameData.getChannelName().startsWith("baiduy")
					&& (!isWindowsPhone() || !GameData.getChannelId().equals("0000500400")) && !GameData.getChannelName().startsWith("zhihuiyun") && !GameData.getChannelName().startsWith("xiaomi")
					&& !GameData.getChannelName().startsWith("youxitang") && !GameData.getChannelName().startsWith("m360") && !GameData.getChannelName().startsWith("honor")
					&& (!GameData.getChannelName().startsWith("harmony") || ButtonUi.CacheManager.isHarmonyLogin()) 
					&& !"0200060000".equals(GameData.getChannelId())
					)
			
			{
				// tencent and txdt keep a single help entry. The button loop sizes itself from
				// accountNames alone.
				if(!GameData.getChannelName().startsWith("tencent") && !GameData.getChannelName().startsWith("txdt"))
				{
					// These branches replace the lists chosen by the channel chain above. When
					// none of them match, the earlier choice stays in effect.
					if(GameData.getChannelName().startsWith("appstoreTX") || GameData.getChannelName().startsWith("tiantian") || GameData.getChannelName().startsWith("Qzone") 
							|| GameData.getChannelName().equals("YueNan") || GameData.getChannelName().equals("ydjd") || GameData.getChannelName().startsWith("djgame")
							||GameData.getPlatformTag().startsWith("UCZBIOS") || GameData.getPlatformTag().startsWith("UCDWSGIOS") || GameData.getPlatformTag().startsWith("appstoreUCZBIOS") 
							|| isWindowsPhone())
					{
						accountNames = (new String[] {
								"helpconnectguesthelp", "help_net"
						});
						bgRect2 = (new short[] {
								8635, 8600
						});
						bgPositions = (new short[] {
								3264, 6300
						});
					}else if(GameData.getChannelName().startsWith("zhihuiyun") || GameData.getChannelName().startsWith("aigame") || GameData.getPlatformTag().startsWith("TXPS")
							|| (GameData.getChannelName().startsWith("harmony") && ButtonUi.CacheManager.isHarmonyLogin()))
					{
						accountNames = (new String[] {
								"helpconnectguesthelp", "helpfindpassword"
						});
						bgRect2 = (new short[] {
								8647, 8600
						});
						bgPositions = (new short[] {
								3264, 5977
						});
					}else if(GameData.getChannelId().startsWith("000164"))
					{
						accountNames = (new String[] {
								"helpconnectguesthelp", "helpfindpassword"
						});
						bgRect2 = (new short[] {
								8647, 8600
						});
						bgPositions = (new short[] {
								3264, 5977
						});
					}
				}else
				{
					accountNames = new String[] 
					{
							"helpconnectguesthelp"
					};
					bgRect2 = new short[] 
					{
							8635, 8600
					};
					bgPositions = new short[] 
					{
							3264, 7752
					};
				}
					
			}else
			{
				accountNames = new String[] 
				{
						"helpconnectguesthelp"
				};
				bgRect2 = new short[] 
				{
						8635
				};
				bgPositions = new short[] 
				{
						3264
				};
		
			}
		
		int lineWidth = BaseRes.getResWidth(10174, 0);
		int lineHeight = BaseRes.getResHeight(10174, 0);
		
		
		ButtonUi.CacheManager.initButtonGroup("NewHelpCmd", true);
		// Buttons are created and placed only while the "NewHelpCmd" group is empty, so the layout
		// below runs only when the group holds no buttons after initButtonGroup.
		if(ButtonUi.CacheManager.getButtonCount("NewHelpCmd") == 0)
		{
			// Spread the help buttons evenly across the panel and center them vertically
			int marginX = (bgRect[2] - accountNames.length * lineWidth) / (accountNames.length + 1);
			// Every button sits on the same row, centered vertically in the panel.
			int marginY = (bgRect[3] - lineHeight) / 2;
		
			for(int i = 0; i < accountNames.length; i++)
			{
				{
					ButtonUi.CacheManager.createButton(accountNames[i], lineWidth, lineHeight);
					ButtonUi.CacheManager.placeButton("NewHelpCmd", accountNames[i], DrawMath.stride(marginX, lineWidth, i, bgRect[0] + marginX),
							bgRect[1] + marginY);
				}
	
			}
		}
		
	}

    public static boolean[] tabStates = {true, false};

    public static boolean serviceTabShown;

    public static boolean resourcesLoaded;

    public static int updateLoginInput() {
        int pendingAction;
        // 读取账号输入框最新内容。
        String accountInputValue = BaseInput.getText("beginAccountInput");
        // An empty read keeps the last stored text, so a box that returns "" never wipes an
        // earlier entry.
        if (!accountInputValue.equals("")) {
            LoginScreen.accountText = accountInputValue;
        }
        // 读取密码输入框最新内容。
        String passwordInputValue = BaseInput.getText("beginpasswordInput");
        if (!passwordInputValue.equals("")) {
            LoginScreen.passwordText = passwordInputValue;
        }
        // A nonzero pending action skips list handling; only action 2 goes on to open a box or map
        // a button.
        if ((pendingAction = DrawHelper.getPendingAction()) == 0) {
            // 在最后一条时按返回键只清除输入状态。
            if (app.ui.CityBattleScreen.getByteAttr(loginListKey) == app.ui.CityBattleScreen.getItemCount(loginListKey) - 1 && BaseInput.isSingleKeyPressed(2)) {
                BaseInput.clearState();
            }
            // the Remember box is drawn 15 px above its entry's place (drawLoginScreen: 8551 at the entry's y - 15),
            // above the entry's tap area: a tap on the box is the entry's (2), lit as the list lights it
            int boxX = app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginRemenberPassword");
            int boxY = GameUtil.getItemY(loginListKey, "beginRemenberPassword") - 15;
            if (BaseInput.isPointerAction(1, boxX, boxY, BaseRes.getResWidth(8551, 0), BaseRes.getResHeight(8551, 0))) {
                app.ui.CityBattleScreen.setByteValue(loginListKey, 2);
                DrawHelper.setFocusRect(boxX, boxY, BaseRes.getResWidth(8551, 0), BaseRes.getResHeight(8551, 0));
            }
            // the Remember entry's tap area (the entry laid out 15 px below its row) reaches into 登陆's top, and
            // the list tries the entries in order: a tap on 登陆's button is its entry's (3), lit as the list lights it
            int loginX = app.ui.CityBattleScreen.handleLocalKey(loginListKey, "beginlogin");
            int loginY = GameUtil.getItemY(loginListKey, "beginlogin");
            if (BaseInput.isPointerAction(1, loginX, loginY, ButtonDrawer.getWidth("beginlogin"), ButtonDrawer.getHeight("beginlogin"))) {
                app.ui.CityBattleScreen.setByteValue(loginListKey, 3);
                DrawHelper.setFocusRect(loginX, loginY, ButtonDrawer.getWidth("beginlogin"), ButtonDrawer.getHeight("beginlogin"));
            }
            String patternValueInput = app.ui.CityBattleScreen.handleSlotInput(loginListKey, 3);
            if (patternValueInput.endsWith("2")) {
                pendingAction = 2;
            } else {
                patternValueInput.endsWith("1");
            }
        }
        if (pendingAction == 2) {
            // 当前输入槽决定展示账号输入框还是密码输入框。
            if (app.ui.CityBattleScreen.getByteAttr(loginListKey) == 0) {
                // 账号输入框的提示词按渠道区分。
                String localizedPrompt = app.ui.CityBattleScreen.localize(1366, "di_账号", null);
                String accountPrompt = GameData.getChannelCode().equals("jifengy") ? "机锋号" : localizedPrompt;
                if (GameData.getChannelName().startsWith("zhangqu")) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "beginAccountInput", accountPrompt, accountText, 0, 6, 19, 0, false);
                } else {
                    BaseExt.getCurPatForm();
                    BaseInput.showText(0, "beginAccountInput", accountPrompt, accountText, 0, 3, 16, 3, false);
                }
            } else if (app.ui.CityBattleScreen.getByteAttr(loginListKey) == 1) {
                // 密码框在掩码模式下不展示明文。
                String passwordPrompt = app.ui.CityBattleScreen.localize(1367, "di_密码", null);
                if (GameData.getChannelName().startsWith("zhangqu")) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "beginpasswordInput", passwordPrompt, passwordText, 0, 6, 19, 0, true);
                } else {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "beginpasswordInput", passwordPrompt, passwordText, 0, 6, 12, 3, true);
                }
            } else {
                // Other button indices map as follows: 9 to 11, 10 to 12, 11 to 13 and 12 to 15.
                // Index 8 becomes 9 only on the Windows Phone channel and stays 8 otherwise, and
                // any other index is returned as is.
                int loginMode = app.ui.CityBattleScreen.getByteAttr(loginListKey);
                // 部分按钮序号映射为对应的返回值。
                if (loginMode == 8 && isWindowsPhone()) {
                    return 9;
                }
                if (loginMode == 9) {
                    return 11;
                }
                if (loginMode == 10) {
                    return 12;
                }
                if (loginMode == 11) {
                    return 13;
                }
                if (loginMode == 12) {
                    return 15;
                }
                return loginMode;
            }
        }
        // -1 means no button result this frame, which includes the frames that only open an input
        // box.
        return -1;
    }

    /**
     * Returns 0 when the back area is tapped, otherwise -1.
     */
    public static int updateLogo() {
        // While the age tip is up, nothing else on this screen reacts; the flag clears only once
        // GameData.getLogoState() returns 0.
        if (bootDone) {
            if (GameData.getLogoState() == 0) {
                bootDone = false;
            }
            return -1;
        }
        // accountInputRect and backRect must be set before this runs. The tip area is checked
        // before the back area, so a tap in both only shows the tip.
        if (BaseInput.isPointAction(1, accountInputRect[0], accountInputRect[1], accountInputRect[2], accountInputRect[3])) {
            bootDone = true;
            GameData.showTip(app.ui.CityBattleScreen.localize(3081, "di_适龄提示内容", null));
            BaseInput.clearState();
            return -1;
        }
        if (BaseInput.isPointAction(1, backRect[0], backRect[1], backRect[2], backRect[3])) {
            BaseInput.clearState();
            return 0;
        }
        BaseRes.runSprite("beginInto_logo");
        long curTime = PageMain.getCurTime() - lastTick;
        // While waiting (-1), the banner holds for 3000 ms counted from lastTick before showing
        // frame 0.
        if (lastSceneId == -1) {
            if (curTime >= 3000) {
                lastSceneId = (byte) 0;
                lastTick = PageMain.getCurTime();
            }
        } else if (lastSceneId >= 0 && curTime >= 45) {
            byte b = (byte) (lastSceneId + 1);
            lastSceneId = b;
            if (b == bannerIds.length) {
                lastSceneId = (byte) -1;
            }
            lastTick = PageMain.getCurTime();
        }
        return -1;
    }

    public static void clearResources2() {
        // The flag is cleared before the release calls.
        resourcesLoaded = false;
        BaseRes.clearRes(2975);
        BaseRes.clearRes(5524);
        BaseRes.clearRes(5523);
        for (int i = 0; i < bakFireNames.length; i++) {
            BaseRes.clearSprite(bakFireNames[i], true);
        }
        for (int i2 = 0; i2 < bakSoldierNames.length; i2++) {
            BaseRes.clearSprite(bakSoldierNames[i2], true);
        }
        for (int i3 = 0; i3 < bakFireballNames.length; i3++) {
            BaseRes.clearSprite(bakFireballNames[i3], true);
        }
        BaseRes.clearSprite(bakHorse2Key, true);
        BaseRes.clearSprite(bakHorse1Key, true);
    }

    public static void startLoginFlow() {
        int agreeStatus = UserAgreement.getAgreeStatus(0);
        // Any nonzero agreement status opens the agreement dialog (type 16) instead of starting
        // the login.
        if (agreeStatus != 0) {
            UserAgreement.open(0, 0, true, true);
            dialogType = (byte) 16;
        } else {
            startLogin2();
            dialogType = (byte) 1;
        }
    }

    /** Set while a real-name check sent from the register page waits for its reply (LoginFlow reads it). */
    public static boolean realNameVerifying;

    /** Result of the last server list: 0 parsed, or the status -1, -2 or -3 the server sent instead. */
    public static int serverListResult;

    public static void setServerListResult(int result) {
        serverListResult = result;
    }

    /** The agreement page (dialogType 16) was accepted: the login goes on as startLoginFlow does without it. */
    public static void onAgreementAccepted() {
        startLogin2();
        dialogType = 1;
    }

    /** Back from the settings menu (state 10) to the login menu once handleSettingsMenu reports it closed (0). */
    public static void onReturnToLogin(int result) {
        if (result == 0) {
            initLoginState();
            state = 1;
        }
    }

    /** Opens the server list (state 5) at login step {@code step} after the login reply loaded it. */
    public static void enterGame(int step) {
        state = 5;
        flowStep = (byte) step;
        LocaleFlags.enterGameSetup();
    }

    /** Leaves the resource update check without downloading and returns to the server list. */
    public static void cancelUpdate() {
        updateState = 0;
        cachedNames = null;
        cachedData = null;
        fallbackMode = 1;
    }

    /** Channels whose customer-service text differs from the default hotline (see the help page). */
    public static boolean isAltContactChannel() {
        return GameData.getChannelName().startsWith("g139") || GameData.getChannelName().startsWith("FanTi")
                || GameData.getChannelName().startsWith("gamebox");
    }
}
