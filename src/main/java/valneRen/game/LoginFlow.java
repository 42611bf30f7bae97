package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import codec.CryptoUtil;
import core.Engine;
import engine.GameCore;
import kit.PaintOps;
import layout.Align;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.HuaweiAPI;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.IconPaint;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.UiKit.UiHelper;
import widget.WidgetUtil;
import valneRen.data.DrawMath;

/**
 * All state for the login flow lives in static fields shared by the whole process. The static
 * block below fills in defaults and tables when the class is first initialised.
 */
public class LoginFlow {

    // 登录流程 - 游戏设置、账号绑定、区服列表、激活码等界面

    /** 登录/账号/国家/帮助类界面：绘制、状态与选择逻辑 */
    public static int menuIndex;
    public static String inputText;
    public static int listOffset;
    public static byte dialogType;
    public static byte[][] serverFlags;
    public static int menuCount;
    public static int listCount;
    public static short[] commandIds;
    public static String[][] serverNames;
    public static int menuTop;
    public static byte registerStep;
    public static int listTop;
    public static String[] accountNames;
    public static String[] serverLabels;
    public static int menuLeft;
    public static int listLeft;
    public static String serverNotice;
    public static byte helpPage;
    public static int activityCount;
    public static short[] helpCommandIds;
    public static short helpTextId;
    public static long activityTime;
    public static short helpTitleId;
    public static String activityTitle;
    public static boolean serverListLoaded;
    public static int agreementScroll;
    public static byte helpState;
    public static String activityText;
    public static String selectedServerName;
    public static int menuWidth;
    public static String activityExtra;
    public static boolean agreementAccepted;
    public static long[][] helpTimes;
    public static int[] activityIds;
    public static String activeLabel;
    public static String[] helpTexts;
    public static int activityIndex;
    public static int activityScroll;
    public static String serverTip;
    public static String[][] helpLines;
    public static short[] activityCommandIds;
    public static byte[][] helpFlags;
    public static short[][] activityIconIds;
    public static int[][] helpSizes;
    public static byte activityState;
    public static short helpCursor;
    public static String activityDetail;
    public static short helpScroll;
    public static String[] activityNames;
    public static int agreementHeight;
    public static byte helpMode;
    public static String[] activityDescriptions;
    public static byte[] activityFlags;
    public static boolean menuVisible;
    public static int agreementLines;
    public static int helpCount;
    public static String[][] activityRewards;
    public static String[][] activityRules;
    public static int[] helpIndexes;
    public static String[][] activityTimes;
    public static int menuX;
    public static int[] helpOffsets;
    public static String[][] activityItems;
    public static int menuY;
    public static int[] helpHeights;
    public static byte[][] activityItemFlags;
    public static int menuHeight;
    public static short[] helpMenuIds;
    public static int[][] activityItemCounts;
    public static int state;
    public static int settingIndex;
    public static int[][] serverGroups;
    public static int registerScroll;
    public static int settingScroll;
    public static String[][] serverGroupNames;
    public static int registerCursor;
    public static boolean settingChanged;
    public static byte[][] serverGroupStates;
    public static int registerCount;
    public static int settingCount;
    public static String[][] serverGroupTips;
    public static int registerTop;
    public static String[][][] serverDetails;
    public static int registerLeft;
    public static int settingTop;
    public static int[][] serverColors;
    public static int registerWidth;
    public static short helpItemId;
    public static String currentServer;
    public static boolean initialized;
    public static byte settingState;
    public static int helpListIndex;
    public static int settingLeft;
    public static int settingWidth;
    public static byte serverState;
    public static String settingTitle;
    public static String[] settingNames;
    public static int serverIndex;
    public static byte[][] settingOptionFlags;
    public static String[] serverTimes;
    public static int previousState;
    public static long settingTime;
    public static int[][] serverIds;
    public static int stateTimer;
    public static boolean settingSaved;
    public static String[] serverDescriptions;
    public static int frame;
    public static int helpListScroll;
    public static String[] serverStatusTexts;
    public static int touchX;
    public static int helpListTop;
    public static byte[] serverTypes;
    public static int touchY;
    public static int helpListLeft;
    public static String[] serverGroupLabels;
    public static int helpListWidth;
    public static int serverScroll;
    public static int helpListHeight;
    public static int serverCount;
    public static byte inputMode;
    public static int serverPage;
    public static String[] inputValues;
    public static long[] serverUpdateTimes;
    public static short[] settingCommandIds;
    public static String[] serverKeys;
    public static int panelWidth;
    public static String inputTitle;
    public static int helpListCount;
    public static byte settingMode;
    public static int[] serverPorts;
    /**
     * Screen size, font height and the scaled gaps are read once, when the class is initialised,
     * and do not follow later changes.
     */
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    public static final int gapSmall = DrawHelper.scale(1);
    public static final int gapMedium = DrawHelper.scale(2);
    public static final int gapLarge = DrawHelper.scale(2);
    public static final int fontHeight = BasePaint.getFontHeight();
    /**
     * These initializers run before the static block because they come earlier in the source, and
     * the block reads viewWidth and viewHeight. Unlike screenWidth and screenHeight they are not
     * final, so they may later differ from the screen size.
     */
    public static int viewWidth = BaseUtil.getScreenW();
    public static int viewHeight = BaseUtil.getScreenH();
    public static int lineHeight = BasePaint.getFontHeight();
    public static int buttonWidth;
    public static int wideButtonWidth;
    public static int padding;
    /**
     * Set in the static block from the same font height as fontHeight and lineHeight.
     */
    public static final int textHeight;
    public static final short[] menuCommandIds;
    public static final short[] mainMenuItemIds;
    public static final String[] mainMenuLabels;
    public static String inputAccount;
    public static String inputPassword;
    public static String inputExtra;
    public static boolean firstShow;
    public static String mainMenuKey;
    public static String[] mainMenuComponentKeys;
    public static boolean needsRefresh;
    public static byte pageNone;
    public static byte pageRegister;
    public static byte pageSettings;
    public static byte pageAccount;
    public static byte pageQuickRegister;
    public static byte pageHelp;
    public static byte pageBinding;
    public static byte pageAlterPassword;
    public static final short[] registerCommandIds;
    public static final short[] agreementCommandIds;
    public static boolean registerFirstShow;
    public static final String registerAccountLabel;
    public static final String registerPasswordLabel;
    public static final String registerPhoneLabel;
    public static final String bottomHintText;
    public static final String registerReadNotice;
    public static byte resultSuccess;
    public static byte resultFailure;
    public static byte resultPending;
    public static String gameName;
    public static final String[] userAgreementTexts;
    public static byte agreementPage;
    public static String agreementText;
    public static byte settingCursor;
    public static int[] settingValues;
    public static final String[] settingTitles;
    public static final String[][] settingOptions;
    public static short[] accountMenuCommandIds;
    public static final String[] accountMenuLabels;
    public static String smsHint;
    public static short[] bindingCommandIds;
    public static String bindingAccount;
    public static String bindingPassword;
    public static String bindingPhone;
    public static String[] bindingComponentKeys;
    public static String mapOperationHint;
    public static short[] helpMenuCommandIds;
    public static short helpSelected;
    public static final String[] helpPageKeys;
    public static int helpOperationIndex;
    public static short helpOperationCursor;
    public static String helpContent;
    public static short[][][] helpImageRects;
    public static short[][][] helpTextRects;
    public static int activityListIndex;
    public static short activityTitleId;
    public static int activitySelected;
    public static long activityRequestTime;
    public static String activityKey;
    public static String activityContent;
    public static boolean activityLoaded;
    public static boolean activityDetailShown;
    public static final String[] httpStatusText;
    public static final byte[] networkMessageWaits;
    public static final short[][] networkMessageCommands;
    public static final short[][] networkMessageCommandsAlt;
    public static int networkMessageIndex;
    public static int networkMessageResult;
    public static boolean networkMessageShown;
    public static String networkMessageExtra;
    public static byte networkMessageMode;
    public static final int[] highlightColors;
    public static String[] serverStatusLabels;
    public static String serverDetailText;
    public static String serverListText;
    public static String loginAccount;
    public static String loginPassword;
    public static String loginServer;
    public static boolean loginPending;
    public static boolean loginFinished;
    public static int loginRetryCount;
    public static boolean serverListRequested;
    public static boolean serverListReceived;
    public static String pendingCommand;
    /**
     * Reply slots of the HD login that LoginScreen polls: "" until the reply has come, "-1" for a
     * failure, otherwise the result ("0"/"1").
     */
    public static String loginResult = "";
    public static String updateResult = "";
    public static String responseCode = "";

    static {
        // Layout sizes derived from the screen size.
        int marginX = LoginFlow.viewWidth * 5 / 240;
        int marginY = viewHeight * 5 / 320;
        // Integer division applies. A 480-wide view gives marginX 10, so buttonWidth is 60 and
        // wideButtonWidth is 80. A 200-wide view gives 1000 / 240 = 4, so the widths are 48 and
        // 68.
        int doubleMarginX = marginX * 2;
        buttonWidth = doubleMarginX + 40;
        wideButtonWidth = doubleMarginX + 60;
        // the height of a bottom button (style 8), which the character list's return sits above
        bottomMargin = DrawHelper.getStyleHeight(8);
        // Four times gapLarge.
        padding = DrawHelper.scale(8);
        // textHeight and every other blank final field here must be assigned exactly once in this
        // block. Dropping or repeating an assignment stops compilation.
        textHeight = BasePaint.getFontHeight();
        menuCommandIds = new short[]{1755, 1762, 1760};
        // Six ids here and six labels below, in the same order.
        mainMenuItemIds = new short[]{1687, 1688, 1689, 3080, 1690, 1717};
        mainMenuLabels = new String[]{"\u6ce8\u518c\u8d26\u53f7", "\u6e38\u620f\u8bbe\u7f6e", "\u8d26\u53f7\u7ba1\u7406",
                "\u4e00\u952e\u6ce8\u518c", "\u6e38\u620f\u5e2e\u52a9", "\u8bbf\u95ee\u5b98\u7f51"};
        inputAccount = "";
        inputPassword = "";
        inputExtra = "";
        firstShow = true;
        mainMenuKey = "mainMenu";
        mainMenuComponentKeys = new String[]{"i1", "i2", "b0", "b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9"};
        needsRefresh = true;
        // Page ids, with -1 standing for no page. The values 5 and 7 are not given to any page
        // here. These are plain byte fields, not constants, so they can be reassigned.
        pageNone = -1;
        pageRegister = 1;
        pageSettings = 2;
        pageAccount = 3;
        pageQuickRegister = 4;
        pageHelp = 6;
        pageBinding = 8;
        pageAlterPassword = 9;
        registerCommandIds = new short[]{1751, 1743, 1744, 1746};
        agreementCommandIds = new short[]{1769, 1762};
        registMenuKey = "registList";
        bulletinHtml = "registCmd";
        // Starts as four empty strings, not null.
        regFields = new String[]{"", "", "", ""};
        registerFirstShow = true;
        // GameText.table is read while LoginFlow initialises, so it must be set before this class
        // is first used. An exception thrown anywhere in this block leaves the class unusable for
        // the rest of the run.
        registerAccountLabel = app.ui.CityBattleScreen.localize(1369, "di_\u6ce8\u8d26\u53f7\u4e3a", null);
        registerPasswordLabel = app.ui.CityBattleScreen.localize(1370, "di_\u6ce8\u5bc6\u7801\u4e3a", null);
        registerPhoneLabel = app.ui.CityBattleScreen.localize(1371, "di_\u6ce8\u624b\u673a\u53f7", null);
        bottomHintText = app.ui.CityBattleScreen.localize(1372, "di_\u6807\u6ce8\u5185\u5bb9", null);
        registerReadNotice = app.ui.CityBattleScreen.localize(1373, "di_\u6ce8\u8bf7\u9605\u8bfb", null);
        resultSuccess = 1;
        resultFailure = 2;
        // -100 lies well apart from the success and failure codes 1 and 2.
        resultPending = -100;
        gameName = app.ui.CityBattleScreen.localize(1380, "di_\u5e1d\u738b\u4e09\u56fd", null);
        // Reads gameName, so it must stay after the assignment of gameName above. Moved earlier,
        // it would see null.
        userAgreementTexts = new String[]{app.ui.CityBattleScreen.localize(1543, "re_\u8bf4\u660e\u7528\u6237\u534f\u8bae",
                new String[][]{{"\u6e38\u620f\u540d", android.support.v13.app.a_2.o(new StringBuilder(), gameName, "")}})};
        agreementPage = 0;
        agreementText = "";
        settingCursor = 0;
        // 18 slots, the same as the number of entries in settingTitles and in settingOptions. A
        // new setting needs an entry in all three.
        settingValues = new int[18];
        settingTitles = new String[]{app.ui.CityBattleScreen.localize(1557, "di_\u8054\u7f51\u8bbe\u7f6e", null),
                app.ui.CityBattleScreen.localize(2729, "di_\u8d44\u6e90\u70b9\u63a8\u9001", null), app.ui.CityBattleScreen.localize(1559, "di_\u97f3\u4e50", null),
                app.ui.CityBattleScreen.localize(2730, "di_\u4f53\u529b\u63a8\u9001", null),
                app.ui.CityBattleScreen.localize(1558, "di_\u753b\u8d28\u8bbe\u7f6e", null),
                app.ui.CityBattleScreen.localize(2731, "di_\u62a2\u57ce\u63a8\u9001", null),
                app.ui.CityBattleScreen.localize(1564, "di_\u5730\u56fe\u56fe\u6807", null),
                app.ui.CityBattleScreen.localize(1568, "di_\u6218\u573a\u753b\u8d28", null),
                app.ui.CityBattleScreen.localize(1569, "di_\u6218\u573a\u663e\u793a", null),
                app.ui.CityBattleScreen.localize(1565, "di_\u5c01\u5730\u663e\u793a", null),
                app.ui.CityBattleScreen.localize(1563, "di_\u804a\u5929\u8bbe\u7f6e", null),
                app.ui.CityBattleScreen.localize(1566, "di_\u9ed8\u8ba4\u5c01\u5730", null),
                app.ui.CityBattleScreen.localize(1561, "di_\u5185\u5b58\u8bbe\u7f6e", null),
                app.ui.CityBattleScreen.localize(1567, "di_\u663e\u793a\u7ed1\u5b9a", null),
                app.ui.CityBattleScreen.localize(1562, "di_\u7f13\u5b58\u8bbe\u7f6e", null), app.ui.CityBattleScreen.localize(1560, "di_\u97f3\u6548", null),
                app.ui.CityBattleScreen.localize(2862, "di_\u5218\u6d77\u5c4f\u8bbe\u7f6e", null),
                app.ui.CityBattleScreen.localize(3235, "di_\u6218\u573a\u9635\u578b\u8c03\u8282", null)};
        // Rows have from two to five options. The same text ids, for example 1386 and 1387, are
        // reused across several settings.
        settingOptions = new String[][]{{app.ui.CityBattleScreen.localize(1383, "di_\u81ea\u52a8", null), app.ui.CityBattleScreen.localize(1384, "di_\u76f4\u8fde", null),
                app.ui.CityBattleScreen.localize(1385, "di_\u4ee3\u7406", null)},
                {app.ui.CityBattleScreen.localize(1386, "di_\u5f00", null), app.ui.CityBattleScreen.localize(1387, "di_\u5173", null)},
                {app.ui.CityBattleScreen.localize(1386, "di_\u5f00", null), app.ui.CityBattleScreen.localize(1387, "di_\u5173", null)},
                {app.ui.CityBattleScreen.localize(1386, "di_\u5f00", null), app.ui.CityBattleScreen.localize(1387, "di_\u5173", null)},
                {app.ui.CityBattleScreen.localize(968, "di_\u9ad8", null), app.ui.CityBattleScreen.localize(969, "di_\u4e2d", null),
                app.ui.CityBattleScreen.localize(970, "di_\u4f4e", null)},
                {app.ui.CityBattleScreen.localize(1386, "di_\u5f00", null), app.ui.CityBattleScreen.localize(1387, "di_\u5173", null)},
                {app.ui.CityBattleScreen.localize(1395, "di_\u5168\u90e8", null), app.ui.CityBattleScreen.localize(1396, "di_\u90e8\u5206", null),
                app.ui.CityBattleScreen.localize(1387, "di_\u5173", null)},
                {app.ui.CityBattleScreen.localize(968, "di_\u9ad8", null), app.ui.CityBattleScreen.localize(969, "di_\u4e2d", null),
                app.ui.CityBattleScreen.localize(970, "di_\u4f4e", null)},
                {app.ui.CityBattleScreen.localize(968, "di_\u9ad8", null), app.ui.CityBattleScreen.localize(969, "di_\u4e2d", null),
                app.ui.CityBattleScreen.localize(970, "di_\u4f4e", null)},
                {app.ui.CityBattleScreen.localize(1395, "di_\u5168\u90e8", null), app.ui.CityBattleScreen.localize(1396, "di_\u90e8\u5206", null),
                app.ui.CityBattleScreen.localize(1387, "di_\u5173", null)},
                {app.ui.CityBattleScreen.localize(1390, "di_\u5168\u63a5\u6536", null), app.ui.CityBattleScreen.localize(1391, "di_\u5168\u4e0d\u6536", null),
                app.ui.CityBattleScreen.localize(1392, "di_\u5173\u4e16\u754c", null), app.ui.CityBattleScreen.localize(1393, "di_\u5173\u56fd\u804a", null),
                app.ui.CityBattleScreen.localize(1394, "di_\u5173\u516c\u804a", null)},
                {app.ui.CityBattleScreen.localize(1398, "di_\u573a\u666f", null), app.ui.CityBattleScreen.localize(1397, "di_\u5217\u8868", null)},
                {app.ui.CityBattleScreen.localize(1388, "di_\u5927", null), app.ui.CityBattleScreen.localize(969, "di_\u4e2d", null),
                app.ui.CityBattleScreen.localize(1389, "di_\u5c0f", null)},
                {app.ui.CityBattleScreen.localize(1399, "di_\u663e\u793a", null), app.ui.CityBattleScreen.localize(1400, "di_\u4e0d\u663e\u793a", null)},
                {app.ui.CityBattleScreen.localize(1388, "di_\u5927", null), app.ui.CityBattleScreen.localize(969, "di_\u4e2d", null),
                app.ui.CityBattleScreen.localize(1389, "di_\u5c0f", null), app.ui.CityBattleScreen.localize(1387, "di_\u5173", null)},
                {app.ui.CityBattleScreen.localize(968, "di_\u9ad8", null), app.ui.CityBattleScreen.localize(969, "di_\u4e2d", null),
                app.ui.CityBattleScreen.localize(970, "di_\u4f4e", null), app.ui.CityBattleScreen.localize(1387, "di_\u5173", null)},
                {app.ui.CityBattleScreen.localize(1386, "di_\u5f00", null), app.ui.CityBattleScreen.localize(1387, "di_\u5173", null)},
                {app.ui.CityBattleScreen.localize(3237, "di_\u6b63", null), app.ui.CityBattleScreen.localize(3238, "di_\u659c", null)}};
        // Four command ids here and four labels below, in the same order.
        accountMenuCommandIds = new short[]{1720, 1718, 1722, 1762};
        accountMenuLabels = new String[]{"\u8d26\u53f7\u7ed1\u5b9a", "\u4fee\u6539\u5bc6\u7801", "\u627e\u56de\u5bc6\u7801",
                "\u8fd4\u56de"};
        accPanelId = "accM";
        smsHint = app.ui.CityBattleScreen.localize(1546, "di_\u8bf4\u660e\u53d1\u9001\u77ed\u606f", null);
        // Five command ids here and five component keys below.
        bindingCommandIds = new short[]{1751, 1743, 1746, 1725, 1723};
        bindingAccount = "";
        bindingPassword = "";
        bindingPhone = "";
        bindPanelKey = "binding";
        bindingComponentKeys = new String[]{"bInput1", "bInput2", "bInput3", "bindB1", "bindB2"};
        accountIconCodes = new short[]{1751, 1748, 1747, 1744, 1767, 1762};
        accountTitle = "";
        accountNameValue = "";
        accountPasswordValue = "";
        accountExtraValue = "";
        accountPanelKey = "alterPW";
        accountRowPrefix = "alterCmd";
        mapOperationHint = app.ui.CityBattleScreen.localize(1547, "di_\u8bf4\u660e\u5730\u56fe\u64cd\u4f5c", null);
        // The help page (page 20) shows the login flow's one help text.
        helpUrl = mapOperationHint;
        // Six command ids, while helpPageKeys, helpImageRects and helpTextRects have five entries
        // each.
        helpMenuCommandIds = new short[]{1665, 1666, 1667, 1668, 1669, 1762};
        helpListName = "helpList";
        // -1 lies outside any index. The same start value is used for activitySelected,
        // activityRequestTime, networkMessageIndex and networkMessageResult below.
        helpSelected = -1;
        helpPageKeys = new String[]{"1", "2", "3", "4", "5"};
        helpForm = "helpOpList";
        helpOperationIndex = 0;
        // Create-role portraits: four for side 1 (top row), four for side 0 (bottom row); the role's
        // head id is one of these eight (CityMap.showForceSprite).
        frameIds = new short[]{128, 129, 130, 131};
        itemIconCodes2 = new short[]{132, 717, 718, 719};
        helpOperationCursor = 0;
        helpContent = "";
        // Only the outer level is allocated. Each of the five slots stays null until filled.
        helpImageRects = new short[5][][];
        helpTextRects = new short[5][][];
        activityListIndex = 0;
        activityTitleId = 1657;
        activitySelected = -1;
        activityRequestTime = -1L;
        activityKey = "activity";
        activityDetailName = "activityDetail";
        activityContent = "";
        activityLoaded = false;
        activityDetailShown = false;
        // There are 41 messages. networkMessageWaits, networkMessageCommands and
        // networkMessageCommandsAlt are read at the same indices, so insert or remove entries in
        // all four at once. Entry 29 is a literal and does not go through GameText.
        httpStatusText = new String[]{app.ui.CityBattleScreen.localize(1458, "di_\u8054\u7f51\u8d26\u53f7\u6ce8\u518c", null),
                app.ui.CityBattleScreen.localize(1459, "di_\u8054\u7f51\u4fe1\u606f\u52a0\u8f7d", null),
                app.ui.CityBattleScreen.localize(1484, "di_\u63d0\u793a\u6ce8\u518c\u6210\u529f", null),
                app.ui.CityBattleScreen.localize(1470, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u7a7a", null),
                app.ui.CityBattleScreen.localize(1473, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u540c", null),
                app.ui.CityBattleScreen.localize(1481, "di_\u63d0\u793a\u65b0\u5bc66\u4f4d", null),
                app.ui.CityBattleScreen.localize(1485, "di_\u63d0\u793a\u7f51\u5f02\u6ce8\u8d25", null),
                app.ui.CityBattleScreen.localize(1486, "di_\u63d0\u793a\u7f51\u5f02\u767b\u8d25", null),
                app.ui.CityBattleScreen.localize(1487, "di_\u63d0\u793a\u7528\u6237\u4e0d\u5728", null),
                app.ui.CityBattleScreen.localize(1488, "di_\u63d0\u793a\u5bc6\u7801\u9519\u8bef", null),
                app.ui.CityBattleScreen.localize(1489, "di_\u63d0\u793a\u767b\u8d25\u672a\u77e5", null),
                app.ui.CityBattleScreen.localize(1490, "di_\u63d0\u793a\u6ce8\u8d25\u540d\u5728", null),
                app.ui.CityBattleScreen.localize(1460, "di_\u8054\u7f51\u7cfb\u7edf\u53d1\u9001", null),
                app.ui.CityBattleScreen.localize(1491, "di_\u63d0\u793a\u7ed1\u5b9a\u6210\u529f", null),
                app.ui.CityBattleScreen.localize(1461, "di_\u8054\u7f51\u521b\u5efa\u89d2\u8272", null),
                app.ui.CityBattleScreen.localize(1492, "di_\u63d0\u793a\u540d\u4e0d\u7b26", null),
                app.ui.CityBattleScreen.localize(1493, "di_\u63d0\u793a\u9009\u62e9\u5934\u50cf", null),
                app.ui.CityBattleScreen.localize(1494, "di_\u63d0\u793a\u7f51\u5f02\u521b\u8d25", null),
                app.ui.CityBattleScreen.localize(1495, "di_\u63d0\u793a\u89d2\u8272\u521b\u6210", null),
                app.ui.CityBattleScreen.localize(1496, "di_\u63d0\u793a\u521b\u8d25\u540d\u4e0d", null),
                app.ui.CityBattleScreen.localize(1497, "di_\u63d0\u793a\u521b\u8d25\u5df2\u5728", null),
                app.ui.CityBattleScreen.localize(1498, "di_\u63d0\u793a\u521b\u8d25\u4e0a\u9650", null),
                app.ui.CityBattleScreen.localize(1499, "di_\u63d0\u793a\u521b\u8d25\u672a\u77e5", null),
                app.ui.CityBattleScreen.localize(1500, "di_\u63d0\u793a\u5f53\u524d\u9009\u56fd", null),
                app.ui.CityBattleScreen.localize(1501, "di_\u63d0\u793a\u52a0\u56fd\u5bb6\u4e2d", null),
                app.ui.CityBattleScreen.localize(1502, "di_\u63d0\u793a\u7533\u52a0\u5931\u8d25", null),
                app.ui.CityBattleScreen.localize(1503, "di_\u63d0\u793a\u91cd\u65b0\u7533\u8bf7", null),
                app.ui.CityBattleScreen.localize(1504, "di_\u63d0\u793a\u8d25\u56fd\u4e0d\u5728", null),
                app.ui.CityBattleScreen.localize(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null),
                "\u5ba2\u6237\u7aef\u7248\u672c\u8fc7\u4f4e\uff0c\u662f\u5426\u524d\u53bb\u4e0b\u8f7d\u6700\u65b0\u7684\u5ba2\u6237\u7aef",
                app.ui.CityBattleScreen.localize(1462, "di_\u8054\u7f51\u56fd\u5bb6\u8be6\u7ec6", null),
                app.ui.CityBattleScreen.localize(1506, "di_\u63d0\u793a\u8d26\u5bc6\u9519\u8bef", null),
                app.ui.CityBattleScreen.localize(1507, "di_\u63d0\u793a\u670d\u5173\u91cd\u9009", null),
                app.ui.CityBattleScreen.localize(1508, "di_\u63d0\u793a\u670d\u7ef4\u91cd\u9009", null),
                app.ui.CityBattleScreen.localize(1509, "di_\u63d0\u793a\u670d\u6ee1\u91cd\u9009", null),
                app.ui.CityBattleScreen.localize(1510, "di_\u63d0\u793a\u7f51\u7edc\u5f02\u5e38", null),
                app.ui.CityBattleScreen.localize(1463, "di_\u8054\u7f51\u5730\u56fe\u52a0\u8f7d", null),
                app.ui.CityBattleScreen.localize(1511, "di_\u63d0\u793a\u767b\u8d25\u91cd\u767b", null),
                app.ui.CityBattleScreen.localize(1464, "di_\u8054\u7f51\u9002\u914d\u7f51\u7edc", null),
                app.ui.CityBattleScreen.localize(1512, "di_\u63d0\u793a\u914d\u7f6e\u5931\u8d25", null),
                app.ui.CityBattleScreen.localize(1289, "di_\u8054\u7f51\u5c0f\u4e8e2\u4f4d", null)};
        // One flag per entry of httpStatusText, 41 in all. The 1s sit at indices 0, 1, 12, 14,
        // 24, 28, 30, 36 and 38.
        networkMessageWaits = new byte[]{1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0,
                0, 0, 0, 0, 1, 0, 1, 0, 0};
        // Each row goes with the message at the same index in httpStatusText. A row is null
        // exactly where networkMessageWaits holds 1, and every other row has one or two entries.
        // Keep both rules when adding a message.
        networkMessageCommands = new short[][]{null, null, {1729}, {1729}, {1729}, {0}, {1729}, {1729}, {0}, {1729}, {1729}, {1729}, null,
                {1729}, null, {1729}, {1729}, {1729}, {1729}, {1729}, {1729}, {1729}, {1729}, {1729, 1723}, null,
                {1729}, {1729}, {1729}, null, {1729, 1723}, null, {1729}, {1729}, {1729}, {1729}, {1729}, null, {1729},
                null, {1729}, {1729}};
        // Same contents as networkMessageCommands, but built from separate array literals. A row
        // changed in one array stays as it was in the other.
        networkMessageCommandsAlt = new short[][]{null, null, {1729}, {1729}, {1729}, {0}, {1729}, {1729}, {0}, {1729}, {1729}, {1729}, null,
                {1729}, null, {1729}, {1729}, {1729}, {1729}, {1729}, {1729}, {1729}, {1729}, {1729, 1723}, null,
                {1729}, {1729}, {1729}, null, {1729, 1723}, null, {1729}, {1729}, {1729}, {1729}, {1729}, null, {1729},
                null, {1729}, {1729}};
        networkMessageIndex = -1;
        networkMessageResult = -1;
        networkMessageShown = false;
        networkMessageExtra = "";
        networkMessageMode = 0;
        // Colours for the server states listed in serverStatusLabels.
        int[] colors = new int[5];
        // GameDialogUi.colors is read during class initialisation, so it must already hold at least
        // three entries.
        int[] palette = GameDialogUi.colors;
        colors[0] = palette[2];
        colors[1] = palette[2];
        // 16711680, 16776960 and 65280 are 0xFF0000, 0xFFFF00 and 0x00FF00 as 0xRRGGBB values. The
        // first two slots share palette[2].
        colors[2] = 16711680;
        colors[3] = 16776960;
        colors[4] = 65280;
        highlightColors = colors;
        // Five labels, one per slot of highlightColors, in the same order. The first is a literal.
        // The other four come from TextTools.builder, with text ids and "[" and "]" passed in.
        serverStatusLabels = new String[]{"[\u5173\u95ed]",
                AppCore.TextMetrics.appendLocalized(1448, "di_\u7ef4\u62a4", null, android.support.v13.app.a_2.p("["), "]"),
                AppCore.TextMetrics.appendLocalized(1449, "di_\u7206\u6ee1", null, android.support.v13.app.a_2.p("["), "]"),
                AppCore.TextMetrics.appendLocalized(1450, "di_\u7e41\u5fd9", null, android.support.v13.app.a_2.p("["), "]"),
                AppCore.TextMetrics.appendLocalized(1215, "di_\u826f\u597d", null, android.support.v13.app.a_2.p("["), "]")};
        serverDetailText = "";
        serverListText = "";
        loginAccount = "";
        loginPassword = "";
        loginServer = "";
        loginPending = false;
        loginFinished = false;
        loginRetryCount = 0;
        serverListRequested = false;
        serverListReceived = false;
        pendingCommand = null;
    }

    public static int loginIconInset;

    public static int arrowAreaX;

    public static int loginPanelX;

    public static int leftArrowX;

    public static int loginPanelY;

    public static int arrowY;

    // 国家选择页状态
    public static byte[][] countryFlags;

    public static short countryGroup;

    public static short countryRowHeight;

    public static String[][] countryNames;

    public static byte[][] kingLevels;

    public static int changePwdState;

    public static int[] pageHistory;

    public static int registerNoteMargin;

    /** 当前页面Id */
    public static int agreeTextWidth;

    public static int pageTimer;

    public static short helpTitleWidth;

    public static int panelMargin;

    public static boolean pendingRefresh;

    public static byte[] portraitFlags;

    public static int panelHeight;

    public static int roleNameWidth;

    public static int layoutX;

    public static int iconFrame;

    public static int portraitCount;

    public static byte createState;

    public static final int spacing = DrawHelper.scaledSize(1);

    public static final int smallSpacing = DrawHelper.scaledSize(2);

    public static int visibleWidth;

    public static int visibleHeight;

    public static int titleHeight;

    public static short[] normalIcons;

    public static short[] focusIcons;

    // 登录页
    public static String accountName;

    public static byte loginMode;

    // 注册页

    public static byte registerMode;

    // 绑定账号页

    // 修改密码页
    public static String helpForm;

    // 创角页
    public static short selectMark;

    public static boolean optionDialog;

    // 提示信息

    /** 绘制当前页面 */
    public static void paint() {
        int cur = nextPage;
        // Pages 0, 28, 30, 32 and 38 skip the shared backdrop. Every other page gets it, plus a
        // dim full-screen layer unless GameDialogUi.drawMode is 1.
        if (cur != 0 && cur != 28 && cur != 32 && cur != 30 && cur != 38) {
            GameDialogUi.drawBackground();
            if (GameDialogUi.drawMode != 1) {
                BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }
        }
        int pageId = nextPage;
        // Default mask for the confirm field on the change-password page. That page may replace it
        // with an empty string or with the per-character mask built in text.
        String mask = "******";
        // Starts empty because the change-password page adds to it from scratch. The register page
        // reuses it for the note text.
        String text = "";
        if (pageId == 0) {
            // 登录
            paintPanel();
            app.ui.CityBattleScreen.drawMenu(mainMenuKey, true, true);
            // mainMenuComponentKeys needs at least four entries. Controls 0 and 1 are icon plus input
            // rows, and 2 is the remember-password checkbox. Nothing is drawn here for 3 beyond
            // what paintForm already drew.
            for (int i = 0; i < 4; i++) {
                int ctrlX = app.ui.CityBattleScreen.handleLocalKey(mainMenuKey, mainMenuComponentKeys[i]);
                int ctrlY = GameUtil.ctrlY(mainMenuKey, mainMenuComponentKeys[i]);
                int ctrlW = CacheManager.getInputWidth(mainMenuComponentKeys[i]);
                int ctrlH = CacheManager.getInputHeight(mainMenuComponentKeys[i]);
                if (i != 0 && i != 1) {
                    if (i == 2) {
                        // The checkbox sits on the control's bottom edge: its y is ctrlY + ctrlH
                        // minus the box image height.
                        DrawHelper.drawCheckBox(ctrlX, ctrlH - BaseRes.getResHeight(1656, 0) + ctrlY, areaLoaded);
                        BaseRes.drawPng(1740, ctrlX + ctrlW - loginIconInset, ctrlY, 0);
                        if (fieldIndex == i) {
                            // The focus frame grows 6 px on every side, so 12 px is added to both
                            // width and height.
                            ctrlX -= 6;
                            ctrlY -= 6;
                            ctrlW += 12;
                            ctrlH += 12;
                            DrawHelper.drawFrame(3, ctrlX, ctrlY, ctrlW, ctrlH);
                        }
                    }
                } else {
                    int icon;
                    if (i == 0) {
                        icon = 1751;
                    } else {
                        icon = 1743;
                    }
                    PaintOps.drawIconBeside(icon, 0, ctrlH, 2, ctrlY, icon, ctrlX, 0);
                    // Starts as the password so that row 1 can mask it. Row 0 overwrites it with
                    // the account name just before drawing.
                    String shown = accountPassword;
                    if (i == 1) {
                        // 密码以星号显示
                        if (BaseExt.getCurPatForm() != 3) {
                            // Outside platform form 3, a non-empty password always shows six stars
                            // whatever its length. An empty one stays empty.
                            shown = accountPassword.length() == 0 ? "" : "******";
                        } else {
                            shown = "";
                            for (int k = 0; k < accountPassword.length(); k++) {
                                shown = android.support.v13.app.a_2.i(shown, "*");
                            }
                        }
                    }
                    // The input starts 4 px to the right of the row icon.
                    int inputX = ResLayout.resWidthSum(icon, 0, ctrlX, 4);
                    if (i == 0) {
                        shown = accountName;
                    }
                    DrawHelper.drawInput(inputX, ctrlY, ctrlW, shown, fieldIndex == i);
                }
            }
        } else if (pageId == 4) {
            // 注册
            paintPanel();
            // Six controls named prefix + 0..5. Rows 0 to 3 are inputs with an icon, 4 is the
            // agreement label and 5 is the agree checkbox. registerCommandIds and regFields need
            // at least four entries.
            for (int i = 0; i < 6; i++) {
                String ctrlName = TextUtil.concat(new StringBuilder(), bulletinHtml, i);
                int ctrlX = app.ui.CityBattleScreen.handleLocalKey(registMenuKey, ctrlName);
                int ctrlY = GameUtil.ctrlY(registMenuKey, ctrlName);
                int ctrlH = CacheManager.getInputHeight(ctrlName);
                if (i != 4 && i != 5) {
                    // Rows 0 and 1 use the top label width and rows 2 and 3 the bottom one. The
                    // icon is drawn that far left of the input, less 2 px.
                    int labelW = i < 2 ? balloonWidth : uiOffsetX0;
                    short icon = registerCommandIds[i];
                    IconPaint.drawCentered(iconFrame, glyphHeight, 2, ctrlY, icon, ctrlX - labelW - 2, 0);
                    String shown = regFields[i];
                    // Only rows 1 and 2 are masked. Rows 0 and 3 show their text as typed.
                    if (i == 1 || i == 2) {
                        if (BaseExt.getCurPatForm() != 3) {
                            if (!regFields[i].equals("")) {
                                shown = "******";
                            }
                        } else {
                            shown = "";
                            for (int k = 0; k < regFields[i].length(); k++) {
                                shown = android.support.v13.app.a_2.i(shown, "*");
                            }
                        }
                    }
                    DrawHelper.drawInput(ctrlX, ctrlY, xOffset, shown, loginSelectedRow == i);
                    // The hint icon follows only rows 0 to 2, 2 px past the input's right edge.
                    if (i < 3) {
                        int hintX = ctrlX + xOffset + 2;
                        IconPaint.drawCentered(iconFrame, uiOffsetZ0, 2, ctrlY, 1742, hintX, 0);
                    }
                } else if (i == 4) {
                    String label = app.ui.CityBattleScreen.localize(1374, "di_\u7528\u6237\u534f\u8bae", null);
                    TextUtil.drawTextLine(glyphHeight, fontHeight, 2, ctrlY, label, ctrlX, 8321219, 0, 0);
                    if (loginSelectedRow == i) {
                        ctrlX -= 6;
                        // The label's focus frame is 6 px wider on each side of the label text and
                        // 3 px taller at top and bottom.
                        ctrlY -= 3;
                        int frameW = BasePaint.getStringWidth(label) + 12;
                        ctrlH += 6;
                        DrawHelper.drawFrame(3, ctrlX, ctrlY, frameW, ctrlH);
                    }
                } else {
                    // 同意协议勾选框
                    int boxW = BaseRes.getResWidth(1656, 0);
                    int boxX = ctrlX + 5;
                    BaseRes.drawPng(1656, boxX, (glyphHeight - BaseRes.getResHeight(1656, 0)) / 2 + ctrlY, 0);
                    String label = app.ui.CityBattleScreen.localize(1376, "di_\u540c\u610f", null);
                    TextUtil.drawTextLine(glyphHeight, fontHeight, 2, ctrlY, label, ctrlX + boxW + 10, 8321219, 0, 0);
                    if (agreeChecked) {
                        BaseRes.drawPng(1657, boxX, ctrlY, 0);
                    }
                    if (loginSelectedRow == i) {
                        ctrlX -= 6;
                        ctrlY -= 3;
                        int frameW = Arith.add(boxW, agreeTextWidth, 5, 12);
                        ctrlH += 6;
                        DrawHelper.drawFrame(3, ctrlX, ctrlY, frameW, ctrlH);
                    }
                }
            }
            int noteW = panelWidth - 30;
            int lineH = fontHeight + 2;
            int twoLines = lineH * 2;
            // Focus 0 shows the account tip and focus 1 or 2 the password tip. Both use two lines
            // and add the extra tip. Focus 3 shows the contact tip, and 4 or 5 the notice tip,
            // over three lines. Any other focus shows no note.
            int focus = loginSelectedRow;
            // flags：0 不显示注释，bit0 追加额外提示
            int flags;
            int noteH;
            if (focus == 0) {
                text = registerAccountLabel;
                flags = 3;
                noteH = twoLines;
            } else if (focus != 1 && focus != 2) {
                if (focus == 3) {
                    text = registerPhoneLabel;
                    flags = 2;
                    noteH = lineH * 3;
                } else if (focus == 4) {
                    text = registerReadNotice;
                    flags = 2;
                    noteH = lineH * 3;
                } else if (focus != 5) {
                    flags = 0;
                    noteH = twoLines;
                } else {
                    text = registerReadNotice;
                    flags = 2;
                    noteH = lineH * 3;
                }
            } else {
                text = registerPasswordLabel;
                flags = 3;
                noteH = twoLines;
            }
            if (flags != 0) {
                int noteX = baseX + 15;
                // The note's top is fixed at three lines plus the margin above control "6". So a
                // two-line note ends one line higher and the box never moves with focus. Example:
                // fontHeight 20 gives lineH 22 and noteY = ctrlY("6") - margin - 66.
                int noteY = GameUtil.ctrlY(registMenuKey, bulletinHtml + "6") - registerNoteMargin - lineH * 3;
                DrawHelper.drawTextBox(text, noteX, noteY, noteX, noteY, noteW, noteH, 8708054, 19736);
                DrawHelper.drawText(app.ui.CityBattleScreen.localize(1377, "di_\u6ce8", null), noteX, noteY, 16737288, 4851720, 0);
                if ((flags & 1) == 1) {
                    // The extra tip goes two lines below the note's top, into the third reserved
                    // line. With lineH 22 that is noteY + 44.
                    DrawHelper.drawText(bottomHintText, noteX, twoLines + noteY, 8708054, 19736, 0);
                }
            }
            app.ui.CityBattleScreen.drawMenu(registMenuKey, true, true);
        } else if (pageId == 30) {
            // 创建角色
            BaseRes.drawPng(1622, PaintOps.centerX(1622, 0, screenWidth, 2), (screenHeight - BaseRes.getResHeight(1622, 0)) / 2, 0);
            DrawHelper.drawFrame(1, baseX, baseY, panelWidth, panelHeight);
            BaseRes.drawPng(1644, leftArrowX, arrowY, 2);
            BaseRes.drawPng(1644, clipLeft, arrowY, 0);
            // Both rows show the same window, starting at firstVisibleItem. Each portrait array must
            // hold at least firstVisibleItem + visibleColumns entries.
            for (int i = 0; i < visibleColumns; i++) {
                short icon = frameIds[firstVisibleItem + i];
                BaseRes.drawPng(icon, entryRects[0][i][0], entryRects[0][i][1], 2);
                if (i + firstVisibleItem == cursorItemIndex) {
                    BaseRes.drawPng(selectMark, entryRects[0][i][0], entryRects[0][i][1], 0);
                }
                if (firstVisibleItem + i == focusedItemIndex) {
                    DrawHelper.drawFrame(3, entryRects[0][i][0] - 3, entryRects[0][i][1] - 3, columnWidth + 6, itemHeight + 6);
                }
            }
            // Focus and selection indices for the bottom row are offset by the top row's slot
            // count. After both rows come the name input, then two buttons. Example: 4 + 4 slots
            // give the input 8 and the buttons 9 and 10.
            int bottomStart = entryRects[0].length;
            for (int i = 0; i < visibleColumns; i++) {
                short icon = itemIconCodes2[firstVisibleItem + i];
                BaseRes.drawPng(icon, entryRects[1][i][0], entryRects[1][i][1], 2);
                if (bottomStart + i + firstVisibleItem == cursorItemIndex) {
                    BaseRes.drawPng(selectMark, entryRects[1][i][0], entryRects[1][i][1], 0);
                }
                if (firstVisibleItem + i + entryRects[0].length == focusedItemIndex) {
                    DrawHelper.drawFrame(3, entryRects[1][i][0] - 3, entryRects[1][i][1] - 3, columnWidth + 6, itemHeight + 6);
                }
            }
            int index = bottomStart + entryRects[1].length;
            // The name input starts right after the width of its label image.
            BaseRes.drawPng(1636, entryRects[2][0][0], entryRects[2][0][1], 0);
            short labelX = entryRects[2][0][0];
            DrawHelper.drawInput(BaseRes.getResWidth(1636, 0) + labelX, entryRects[2][0][1], roleNameWidth, confirmText, focusedItemIndex == index);
            index++;
            DrawHelper.drawButton(entryRects[3][0][0], entryRects[3][0][1], 1, buttonWidth, 1753, focusedItemIndex == index);
            int lastIndex = index + 1;
            DrawHelper.drawButton(entryRects[4][0][0], entryRects[4][0][1], 1, buttonWidth, 1762, focusedItemIndex == lastIndex);
            short okX = entryRects[3][0][0];
            short okY = entryRects[3][0][1];
            int focus = focusedItemIndex;
            // Both button focus frames take their size from entrySizes[3]. They are 3 px larger
            // than that size on every side.
            if (focus == lastIndex) {
                DrawHelper.drawFrame(3, entryRects[4][0][0] - 3, entryRects[4][0][1] - 3, entrySizes[3][0][0] + 6, entrySizes[3][0][1] + 6);
            } else if (focus == lastIndex - 1) {
                DrawHelper.drawFrame(3, okX - 3, okY - 3, entrySizes[3][0][0] + 6, entrySizes[3][0][1] + 6);
            }
        } else if (pageId == 32) {
            // 选择国家
            byte state = chooseState;
            // State 0 is the list, 2 the confirmation and 4 an info page. Other states draw
            // nothing here.
            if (state == 0) {
                BaseRes.drawPng(1622, PaintOps.centerX(1622, 0, screenWidth, 2), (screenHeight - BaseRes.getResHeight(1622, 0)) / 2, 0);
                DrawHelper.drawFrame(1, baseX, baseY, panelWidth, panelHeight);
                DrawHelper.drawButton(DrawHelper.frameX, DrawHelper.frameY, 9, DrawHelper.frameWidth, 8293, false);
                int frameX = DrawHelper.frameX;
                int frameY = DrawHelper.frameY;
                DrawHelper.drawFrame(4, frameX, DrawHelper.scaledSize(9) + frameY, DrawHelper.frameWidth, DrawHelper.frameHeight - DrawHelper.scaledSize(9));
                // The form gets focus only when countryMenuFocus is 1. The list highlight needs
                // countryMenuFocus 0.
                app.ui.CityBattleScreen.drawMenu("chooseCountry", countryMenuFocus == 1, true);
                int listX = app.ui.CityBattleScreen.getTabIndexArray("chooseCountry")[0];
                int listY = app.ui.CityBattleScreen.getTabIndexArray("chooseCountry")[1];
                int listW = app.ui.CityBattleScreen.getTabIndexArray("chooseCountry")[2];
                int listH = app.ui.CityBattleScreen.getTabIndexArray("chooseCountry")[3];
                if (GameUtil.listSize("chooseCountry") <= 0) {
                    DrawHelper.drawFrame(5, listX, listY, listW, listH);
                    DrawHelper.drawText(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listX + 5, listY + 10, 8321219, 0, 0);
                } else {
                    int rowH = PaintOps.rowHeight("chooseCountry", LayoutHelper.queryIntArray(listX, listW, "chooseCountry", listY, listH, "chooseCountry")[5], 3);
                    int scrollY = app.ui.CityBattleScreen.getTabIndexArray("chooseCountry")[4];
                    // The clip is saved here and restored once the rows are drawn. The list clip
                    // starts 3 px above listY so the raised focus frame of the first row is not
                    // cut off.
                    int[] clip = BasePaint.getClip();
                    BasePaint.setClip(listX, listY - 3, listW, listH);
                    for (int i = 0; i < GameUtil.listSize("chooseCountry"); i++) {
                        int itemY = GameUtil.itemY("chooseCountry", i);
                        // 只绘制可见的行
                        if (itemY + rowH - scrollY > 0 && itemY - scrollY <= listH) {
                            boolean focused = (byte) app.ui.CityBattleScreen.getDataIndex("chooseCountry") == i && countryMenuFocus == 0;
                            int rowTop = listY + itemY;
                            int textY = LayoutHelper.drawAndOffset(rowTop, scrollY, 5, listX, listW, rowH, listY, scrollY, itemY);
                            // countryFlags, and every per-country array for countryGroup, are
                            // indexed by list position. Each needs at least listSize entries.
                            short flag = DrawHelper.flagIcon(countryFlags[countryGroup][i], 0);
                            int flagW = BaseRes.getResWidth(flag, 0);
                            int flagH = BaseRes.getResHeight(flag, 0);
                            String title = android.support.v13.app.a_2.o(TextUtil.buildItemLine(countryRowHeight, flagH, 2, textY, flag, listX + 5, 0)
                                    .append(countryNames[countryGroup][i]).append("("), countryCodes2[countryGroup][i], ")");
                            int infoX = flagW + listX + 15;
                            DrawHelper.drawText(title, infoX, textY, 8321219, 0, 0);
                            StringBuilder king = new StringBuilder();
                            PaintOps.appendLocalized(330, "di_\u56fd\u738b", null, king, ":");
                            DrawHelper.drawText(TextUtil2.closeWithLevel(king.append(countryCities[countryGroup][i]).append("("), kingLevels[countryGroup][i], 1586, "di_\u7ea7", null, ")"),
                                    infoX, countryRowHeight / 3 + textY, 3381657, 0, 0);
                            StringBuilder city = new StringBuilder();
                            PaintOps.appendLocalized(148, "di_\u57ce\u6c60", null, city, ":");
                            DrawHelper.drawText(city.append(countryCityCounts[countryGroup][i]).toString(), infoX, countryRowHeight / 3 + textY + 16, 3381657, 0, 0);
                            if (focused) {
                                // The frame starts 3 px above the row and is 6 px taller. It is 2
                                // px wider than the list on each side.
                                rowTop -= 3;
                                DrawHelper.drawFrame(3, listX - 2, rowTop - scrollY, listW + 4, rowH + 6);
                            }
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    DrawHelper.drawBar(listX, listY + listH, 10, listW, "", false);
                }
            } else if (state == 2) {
                drawCountryDetail();
            } else if (state == 4) {
                InfoPage.paint(null, (short) 3139);
                CountryPage.drawIllustration(null, (short) 3139);
            }
        } else if (pageId == 8) {
            paintPanel();
            app.ui.CityBattleScreen.drawMenu(accPanelId, true, true);
        } else if (pageId == 20) {
            InfoPage.paint(null, (short) 3081);
            CountryPage.drawIllustration(null, (short) 3081);
        } else if (pageId == 21) {
            // 帮助
            paintPanel();
            int titleY = baseY + 10;
            // The title button is centred horizontally on the screen, 10 px below the panel top.
            DrawHelper.drawButton((screenWidth - helpTitleWidth) / 2, titleY, 0, helpTitleWidth, helpMenuCommandIds[helpOptionIndex], false);
            app.ui.CityBattleScreen.drawMenu(helpForm, true, false);
            int textY = DrawHelper.scaledSize(0) + 5 + titleY;
            String helpText = helpTexts[helpOptionIndex];
            int textX = baseX + 10;
            // The help text box stops 20 px above the help buttons' control "helpOpCmd0".
            DrawHelper.drawTextBox(helpText, textX, textY, textX, textY, panelWidth - 20, GameUtil.ctrlY(helpForm, "helpOpCmd0") - textY - 20, GameDialogUi.colors[0], 0);
        } else if (pageId == 9) {
            // 绑定账号
            paintPanel();
            app.ui.CityBattleScreen.drawMenu(bindPanelKey, true, false);
            for (int i = 0; i < 3; i++) {
                int ctrlX = app.ui.CityBattleScreen.handleLocalKey(bindPanelKey, bindingComponentKeys[i]);
                int ctrlY = GameUtil.ctrlY(bindPanelKey, bindingComponentKeys[i]);
                int ctrlW = CacheManager.getInputWidth(bindingComponentKeys[i]);
                int ctrlH = CacheManager.getInputHeight(bindingComponentKeys[i]);
                short icon = bindingCommandIds[i];
                String shown;
                if (i == 0) {
                    shown = accountText;
                } else if (i == 1) {
                    shown = passwordText.equals("") ? "" : "******";
                    if (BaseExt.getCurPatForm() == 3) {
                        shown = "";
                        for (int k = 0; k < passwordText.length(); k++) {
                            shown = android.support.v13.app.a_2.i(shown, "*");
                        }
                    }
                } else {
                    shown = i == 2 ? phoneText : "";
                }
                PaintOps.drawIconBeside(icon, 0, ctrlH, 2, ctrlY, icon, ctrlX, 0);
                // Every row's input starts past the third icon's width, so the inputs line up in
                // one column.
                DrawHelper.drawInput(ResLayout.resWidthSum(bindingCommandIds[2], 0, ctrlX, 4), ctrlY, ctrlW, shown, bindingStep == i);
            }
            int noteX = app.ui.CityBattleScreen.handleLocalKey(bindPanelKey, bindingComponentKeys[0]);
            int screenH = BaseUtil.getScreenH();
            // The note is placed 20 px below bindingComponentKeys[4], so bindingComponentKeys needs at least five
            // entries even though only three rows are drawn.
            int noteY = GameUtil.ctrlY(bindPanelKey, bindingComponentKeys[4]) + 20;
            DrawHelper.drawTextBox(android.support.v13.app.a_2.p("\n").append(registerReadNotice).toString(), noteX, noteY, noteX, noteY, panelWidth - 30, screenH / 2,
                    8708054, 19736);
            DrawHelper.drawText(app.ui.CityBattleScreen.localize(1404, "di_\u7ed1\u5b9a\u8bf4\u660e", null), noteX, noteY, 16737288, 4851720, 0);
            // While waiting, a dim layer and dialog cover the whole form and block sight of the
            // inputs.
            if (bindingPending) {
                BasePaint.fillAlphaRect(1714690, 80, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                DrawHelper.drawDialog(8321219);
            }
        } else if (pageId == 10) {
            // 修改密码
            paintPanel();
            String oldShown = accountNameValue.equals("") ? "" : "******";
            String newShown = accountPasswordValue.equals("") ? "" : "******";
            if (accountExtraValue.equals("")) {
                mask = "";
            }
            if (BaseExt.getCurPatForm() == 3) {
                oldShown = "";
                for (int i = 0; i < accountNameValue.length(); i++) {
                    oldShown = android.support.v13.app.a_2.i(oldShown, "*");
                }
                newShown = "";
                for (int i = 0; i < accountPasswordValue.length(); i++) {
                    newShown = android.support.v13.app.a_2.i(newShown, "*");
                }
                // The confirm stars are added to text, which is still empty on this page. They
                // then replace the default mask.
                for (int i = 0; i < accountExtraValue.length(); i++) {
                    text = android.support.v13.app.a_2.i(text, "*");
                }
                mask = text;
            }
            String[] shown = {accountTitle, oldShown, newShown, mask};
            for (int i = 0; i < 4; i++) {
                String ctrlName = TextUtil.concat(new StringBuilder(), accountRowPrefix, i);
                int ctrlX = app.ui.CityBattleScreen.handleLocalKey(accountPanelKey, ctrlName);
                int ctrlY = GameUtil.ctrlY(accountPanelKey, ctrlName);
                int ctrlW = CacheManager.getInputWidth(ctrlName);
                int ctrlH = CacheManager.getInputHeight(ctrlName);
                // The icon is drawn just left of the control and centred on its height. The input
                // itself is raised 4 px.
                BaseRes.drawPng(accountIconCodes[i], ctrlX - BaseRes.getResWidth(accountIconCodes[i], 0),
                        (ctrlH - BaseRes.getResHeight(accountIconCodes[i], 0)) / 2 + ctrlY, 0);
                DrawHelper.drawInput(ctrlX, ctrlY - 4, ctrlW, shown[i], i == accountSelectedRow);
            }
            app.ui.CityBattleScreen.drawMenu(accountPanelKey, true, true);
        } else if (pageId == 28) {
            paintPage28();
        } else if (pageId == 34) {
            showRecoverPage();
        } else if (pageId == 36) {
            drawGameSettings();
        } else if (pageId == 40) {
            // Painting page 40 clears pendingRefresh. The dialog is drawn either way.
            if (pendingRefresh) {
                pendingRefresh = false;
            }
            DrawHelper.drawDialog(8321219);
        } else if (pageId == 38) {
            // 游戏设置
            GameDialogUi.useBakBuffer();
            paintPanel();
            app.ui.CityBattleScreen.drawMenu("gameoption", true, true);
            if (optionDialog) {
                DrawHelper.drawDialog(8321219);
            }
            GameDialogUi.drawTransparentImage();
        } else if (pageId == 42) {
            drawTreaty((short) 3306);
        } else if (pageId == 44) {
            InfoPage.paint(app.ui.CityBattleScreen.localize(2189, "di_\u6e38\u620f\u5173\u4e8e", null), (short) -1);
            CountryPage.drawIllustration(app.ui.CityBattleScreen.localize(2189, "di_\u6e38\u620f\u5173\u4e8e", null), (short) -1);
        } else if (pageId == 46) {
            drawRegisterSuccess();
        } else if (pageId == 48) {
            DrawHelper.drawDialog(8321219);
        } else if (pageId == 50) {
            drawActivityList();
        } else if (pageId == 52) {
            drawDetailPanel();
        } else if (pageId == 53) {
            DrawHelper.drawDialog(8321219);
        } else if (pageId == 54) {
            drawCharacterList();
        } else if (pageId == 55) {
            DrawHelper.drawDialog(8321219);
        } else if (pageId != 56) {
            if (pageId == 58) {
                drawChallenge();
            } else if (pageId == 59) {
                GameDialogUi.drawIllu();
            } else if (pageId == 60) {
                GameDialogUi.drawIllu();
            } else if (pageId == 61) {
                // Page 61 is page 28 dimmed, with its own overlay on top.
                paintPage28();
                BasePaint.fillAlphaRect(GameDialogUi.colors[2], 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                drawActivateCode();
            }
        }
        // 提示信息
        int tip = activeIndex;
        // Tips are drawn last, over every page. A negative activeIndex means no tip is shown. Tip 23
        // is the only one drawn without the dim layer.
        if (tip >= 0) {
            if (tip != 23) {
                BasePaint.fillAlphaRect(GameDialogUi.colors[2], 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }
            String message = httpStatusText[activeIndex];
            if (activeIndex == 2) {
                // 注册成功时附上账号和密码
                StringBuilder builder = android.support.v13.app.a_2.p(message);
                builder.append(app.ui.CityBattleScreen.localize(1409, "di_\u60a8\u7684\u8d26\u53f7", null));
                // The message holds the raw regFields values, not the masked ones. Those
                // inputs must still be filled when tip 2 is shown.
                builder.append(regFields[0]);
                PaintOps.appendSeparated(builder, "\uff0c", 2132, "di_\u5bc6\u7801\u4e3a", null, "\uff1a");
                message = android.support.v13.app.a_2.o(builder, regFields[1], "\u3002");
            }
            DrawHelper.drawTip(message, GameDialogUi.colors[0], 14, 0);
            // the tip's buttons (showOptionList's networkMessageCommands), where DrawHelper.pollPopup takes
            // the taps on them for update (as CityMap draws its box's)
            for (int k = 0; networkMessageCommands[tip] != null && k < networkMessageCommands[tip].length; k++) {
                int[] r = DrawHelper.popupButtonRect(k);
                BaseRes.drawPng(networkMessageCommands[tip][k], r[0] + (r[2] - BaseRes.getResWidth(networkMessageCommands[tip][k], 0)) / 2, r[1], 0);
            }
        } else if (DrawHelper.hasDialog()) {
            BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            DrawHelper.drawDialog(8321219);
        }
    }

    /** 校验会话 */
    public static void validateSession(String session) {
        // The session is appended to the query as given. target is always "1,2".
        GameUtil.openUrl(18, "system/user/validate.action?session=" + session + "&target=1,2");
    }

    public static int step;

    public static byte[] charLevelBytes;

    public static String[] charUnionNames;

    public static int counter;

    public static String[] charUnionTitles;

    public static int offset;

    public static String transferNotice;

    public static long returnTime;

    public static boolean validationEnabled;

    public static int accButtonWidth;

    public static String challengeServer;

    public static String validatedEmail;

    public static String challengeText;

    public static int[] serverIndexes;

    public static short[] activitySlots;

    public static short[][] buttonRects;

    public static byte activityOption;

    public static short contentWidth;

    public static String activationCode;

    public static boolean ready;

    public static int lastPage;

    public static short[] buttonRectA;

    public static int[] buttonRectB;

    public static int[] buttonRectC;

    public static int[] buttonRectD;

    public static short[] closeRect;

    public static int screenState;

    public static int selectedRow;

    public static int selectedIndex;

    public static int detailScroll;

    public static int contentHeight;

    public static int rowCount;

    public static int column;

    public static String[] cachedNames;

    public static int mode;

    public static int tick;

    public static int compageValue;

    public static byte tab;

    public static int posX;

    public static String[] options;

    public static long[] charatorList;

    public static int posY;

    public static String[] charNames;

    public static int depth;

    public static int total;

    public static byte level;

    public static int[] charIcons;

    public static int buttonHeight = DrawHelper.buttonHeight(8);

    public static int headerHeight;

    public static short[] iconIds;

    public static short[] frameIds;

    public static String[] labels;

    public static String title;

    public static String hint;

    public static String tipText;

    public static boolean visible;

    public static byte status;

    public static short[] resIds;

    public static String caption;

    public static byte kind;

    public static String note;

    public static byte phase;

    public static String accPanelId;

    public static String message;

    public static String account;

    public static String activityDetailName;

    public static String detailText;

    public static boolean loaded;

    public static int activeIndex;

    public static int transferState;

    public static byte dialogMode;

    public static String[] lines;

    public static boolean exitOnFail;

    // Each line: category`name`title`description`paths`id`value`flag`link`type`code`key
    public static void parseActivityList(String text) {
        if (text.equals("-1")) {
            fillAreaFlags(-1);
        } else if (text.equals("-2")) {
            fillAreaFlags(-2);
        } else if (text.equals("-3")) {
            fillAreaFlags(-3);
        } else {
            fillAreaFlags(0);
            String[] rows = ExtAPI.split(text, "\n");
            int count;
            if (rows != null) {
                count = rows.length;
            } else {
                count = 0;
            }
            String[] categories = new String[count];
            String[] names = new String[count];
            String[] keys = new String[count];
            String[] titles = new String[count];
            String[] descriptions = new String[count];
            String[] paths = new String[count];
            int[] ids = new int[count];
            int[] values = new int[count];
            int[] codes = new int[count];
            byte[] flags = new byte[count];
            String[] links = new String[count];
            byte[] types = new byte[count];
            // Unknown categories are counted at index 2, so areaIds must hold at least three
            // keys.
            int[] categoryCounts = new int[areaIds.length];
            for (int i = 0; i < count; i++) {
                // Every row must carry at least twelve backtick fields, or the indexing below
                // throws.
                String[] fields = ExtAPI.split(rows[i], "`");
                categories[i] = fields[0];
                names[i] = fields[1];
                // unknown categories are counted as category 2
                int category = 0;
                while (true) {
                    if (category >= areaIds.length) {
                        category = 2;
                        break;
                    }
                    if (areaIds[category].equals(categories[i])) {
                        break;
                    }
                    category++;
                }
                categoryCounts[category]++;
                titles[i] = fields[2];
                descriptions[i] = fields[3];
                paths[i] = fields[4];
                ids[i] = BaseUtil.intValue(fields[5]);
                values[i] = BaseUtil.intValue(fields[6]);
                // The casts to byte keep only the low eight bits, so 200 is stored as -56; the
                // same holds for the type below.
                flags[i] = (byte) BaseUtil.intValue(fields[7]);
                links[i] = fields[8];
                types[i] = (byte) BaseUtil.intValue(fields[9]);
                codes[i] = BaseUtil.intValue(fields[10]);
                keys[i] = fields[11];
            }
            String gamePath = android.support.v13.app.a_2.p("/game/").append(valneRen.data.GameData.getChannel()).toString();
            for (int category = 0; category < areaIds.length; category++) {
                int slot = 0;
                for (int i = 0; i < count; i++) {
                    // This pass places only rows whose category matches exactly. An unknown row
                    // adds to category 2's size but takes no slot there, so those trailing slots
                    // keep their default values.
                    if (categories[i].equals(areaIds[category])) {
                        // A category's arrays are created only while it has none yet. A later call
                        // reuses them, so it must not bring more rows for that category than the
                        // arrays already hold.
                        if (serverNames[category] == null || serverNames[category].length <= 0) {
                            serverNames[category] = new String[categoryCounts[category]];
                            optionKeys[category] = new String[categoryCounts[category]];
                            optionDescs[category] = new String[categoryCounts[category]];
                            optionUnits[category] = new String[categoryCounts[category]];
                            serverFlags[category] = new byte[categoryCounts[category]];
                            serverIds[category] = new int[categoryCounts[category]];
                            serverOrders[category] = new int[categoryCounts[category]];
                            optionSubTexts[category] = new String[categoryCounts[category]];
                            serverStates[category] = new byte[categoryCounts[category]];
                            optionIcons[category] = new String[categoryCounts[category]];
                            optionSplits[category] = new String[categoryCounts[category]][];
                            serverNums[category] = new int[categoryCounts[category]];
                        }
                        serverNames[category][slot] = names[i];
                        optionDescs[category][slot] = titles[i];
                        optionUnits[category][slot] = descriptions[i];
                        serverFlags[category][slot] = types[i];
                        serverIds[category][slot] = values[i];
                        serverOrders[category][slot] = codes[i];
                        optionSubTexts[category][slot] = links[i];
                        serverStates[category][slot] = flags[i];
                        // The paths field splits on "Y". The first part is the entry's main path
                        // and the rest become its path list, e.g. "aYbYc" gives path "a" and list
                        // {"b", "c"}.
                        String[] pathParts = ExtAPI.split(paths[i], "Y");
                        optionIcons[category][slot] = pathParts[0];
                        if (pathParts.length > 1) {
                            optionSplits[category][slot] = new String[pathParts.length - 1];
                            for (int part = 0; part < pathParts.length - 1; part++) {
                                optionSplits[category][slot][part] = pathParts[part + 1];
                            }
                        } else {
                            // With no "Y", the list falls back to two folders built from gamePath
                            // with "/res/" and "/other/".
                            optionSplits[category][slot] = new String[]{android.support.v13.app.a_2.i(gamePath, "/res/"),
                                    android.support.v13.app.a_2.i(gamePath, "/other/")};
                        }
                        serverNums[category][slot] = ids[i];
                        optionKeys[category][slot] = keys[i];
                        slot++;
                    }
                }
            }
            // Login continues only after a successful parse; the three status replies never reach
            // this call.
            startLogin2();
        }
    }

    public static int getTransferState() {
        return transferState;
    }

    public static void requestMoveCharacter(String serverKey, long characterId, String destServerKey) {
        GameUtil.sendRequest(102,
                android.support.v13.app.a_2.p("/moveData?session=").append(app.ui.CityBattleScreen.userName).append("&channel=")
                .append(valneRen.data.GameData.getChannel()).append("&serverKey=").append(serverKey)
                .append("&characterID=").append(characterId).append("&destServerKey=").append(destServerKey)
                .toString());
    }

    public static void refreshLayout() {
        // The screen size is read again before relayout, because screenWidth and screenHeight were
        // fixed at class load.
        viewWidth = BaseUtil.getScreenW();
        viewHeight = BaseUtil.getScreenH();
        layoutPanel2();
        enterGameSettings();
        // -1 leaves no entry active after relayout.
        activeIndex = -1;
        GameDialogUi.setSmallScreenFlag(false);
    }

    public static void onTransferResult(String serverData) {
        if (valneRen.data.GameData.channelType == 1) {
            if (serverData != null) {
                transferNotice = serverData;
                LoginScreen.noticeText = serverData;
                // the instruction page (LoginScreen's dataType 4) draws the text as passwordText3 and
                // reads its Close in challengeAcnoiceDetailKey
                LoginScreen.passwordText3 = serverData;
                // The notice panel is removed and rebuilt each time, so repeated results do not
                // stack entries.
                app.ui.CityBattleScreen.removeEntry(LoginScreen.challengeAcnoiceDetailKey, true);
                app.ui.CityBattleScreen.addCommand(LoginScreen.challengeAcnoiceDetailKey);
                // The close button sits flush with the panel's top-right corner: panel right edge
                // minus the button image width.
                int closeX = LoginScreen.panelX + LoginScreen.panelWidth2 - BaseRes.getResWidth(10352, 0);
                int closeY = LoginScreen.panelY;
                CacheManager.setSize("acnoice_closebtn", BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
                app.ui.CityBattleScreen.addEntryWithValues(LoginScreen.challengeAcnoiceDetailKey, "acnoice_closebtn", closeX, closeY);
                CacheManager.showButton("transferredinstr");
                // The text rectangle is the resource image inset by 15 on each side, centred on
                // the screen.
                short[] rect = {(short) valneRen.data.DrawMath.alignRes(10468, 0, BaseUtil.getScreenW(), 2, 15),
                        (short) ((BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2 + 15),
                        (short) ResLayout.resWidthSum(10468, 0, -30, -20), (short) (BaseRes.getResHeight(10468, 0) - 30)};
                CacheManager.setRect("transferredinstr", rect);
                // The text height gets 10 extra pixels of room before it is set on the scroll
                // area.
                int textHeight = DrawHelper.measureTextHeight(LoginScreen.noticeText, rect[2]) + 10;
                CacheManager.setTextPos("transferredinstr", rect[2], textHeight);
                LoginScreen.dataType = 4;
            }
        } else if (serverData != null) {
            transferNotice = serverData;
            dialogMode = 2;
            CountryPage.buildIlluPage(serverData);
        }
        // Busy is cleared on every path, even when serverData is null and nothing is shown.
        DrawHelper.busy = false;
    }

    public static void layoutButtons() {
        screenState = 8;
        // the account menu is the page update() runs as page 8 (handleAccountMenu)
        nextPage = 8;
        // Buttons are half the screen wide and centred horizontally.
        accButtonWidth = (short) (screenWidth / 2);
        int bottomGap = DrawHelper.getMetric(0);
        int rowHeight = DrawHelper.getMetric(1);
        int rowStep = rowHeight + 10;
        // This centres the first n-1 rows. With screen height 480, a row height of 40 (step 50)
        // and four buttons, top = (480-150)/2 = 165.
        int top = (screenHeight - (accountMenuCommandIds.length - 1) * rowStep) / 2;
        app.ui.CityBattleScreen.removeEntry(accPanelId, true);
        app.ui.CityBattleScreen.addCommand(accPanelId);
        for (int i = 0; i < accountMenuCommandIds.length; i++) {
            String key = android.support.v13.app.a_2.e("accCmd", i);
            // Button 3 uses the blue style and is pinned near the bottom, at screenHeight - 20 -
            // bottomGap, instead of joining the column.
            int blueBtn = i == 3 ? 1 : 0;
            CacheManager.addButton(key, blueBtn, accountMenuCommandIds[i], accountMenuCommandIds[i], accountMenuLabels[i], accButtonWidth);
            app.ui.CityBattleScreen.addEntryWithValues(accPanelId, key, (screenWidth - accButtonWidth) / 2,
                    i == 3 ? screenHeight - 20 - bottomGap : i * rowStep + top);
        }
    }

    public static void onTransferResponse(String serverData) {
        if (valneRen.data.GameData.channelType == 1) {
            String[] result = ExtAPI.split(serverData, "`");
            if (result != null && result.length > 0) {
                // A lone "1" shows the built-in success text. With two or more fields, the trimmed
                // second field is the message, unless the special channel swaps in its own text.
                if (result.length == 1) {
                    if (result[0].equals("1")) {
                        DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1531, "di_\u63d0\u793a\u8f6c\u670d\u6210\u529f", null), 0);
                        // Only success on channel type 1 clears busy here and switches the screen
                        // to data type 6.
                        DrawHelper.busy = false;
                        LoginScreen.dataType = 6;
                    } else {
                        DrawHelper.showError(app.ui.CityBattleScreen.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
                    }
                } else {
                    String msg = result[1].trim();
                    if (result[0].equals("1")) {
                        DrawHelper.showMessage(android.support.v13.app.a_2.q(LoginScreen.isSpecialChannel()
                                ? app.ui.CityBattleScreen.localize(2802, "di_\u8f6c\u670d\u6210\u529f", null) : msg, "\n")
                                .append(app.ui.CityBattleScreen.localize(1452, "di_\u76f4\u63a5\u767b\u5f55", null)).toString(), 0);
                        DrawHelper.busy = false;
                        LoginScreen.dataType = 6;
                    } else {
                        DrawHelper.showError(LoginScreen.isSpecialChannel()
                                ? app.ui.CityBattleScreen.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null) : msg);
                    }
                }
            } else {
                DrawHelper.showError(app.ui.CityBattleScreen.localize(2197, "di_\u8f6c\u670d\u8bf7\u6c42\u5931\u8d25", null));
            }
        } else {
            String[] result = ExtAPI.split(serverData, "`");
            if (result != null && result.length > 0) {
                if (result.length == 1) {
                    if (result[0].equals("1")) {
                        // Other channel types route success through enterPage and do not touch
                        // busy or dataType.
                        enterPage(app.ui.CityBattleScreen.localize(1531, "di_\u63d0\u793a\u8f6c\u670d\u6210\u529f", null));
                    } else {
                        DrawHelper.showError(app.ui.CityBattleScreen.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
                    }
                } else {
                    String msg = result[1].trim();
                    if (result[0].equals("1")) {
                        if (LoginScreen.isSpecialChannel()) {
                            enterPage(app.ui.CityBattleScreen.localize(1531, "di_\u63d0\u793a\u8f6c\u670d\u6210\u529f", null));
                        } else {
                            enterPage(android.support.v13.app.a_2.q(msg, "\n")
                                    .append(app.ui.CityBattleScreen.localize(1452, "di_\u76f4\u63a5\u767b\u5f55", null)).toString());
                        }
                    } else {
                        DrawHelper.showError(msg);
                    }
                }
            } else {
                DrawHelper.showError(app.ui.CityBattleScreen.localize(2197, "di_\u8f6c\u670d\u8bf7\u6c42\u5931\u8d25", null));
            }
        }
    }

    public static void layoutActivationDialog() {
        // the 4101 reply is read as page 61's (handleActivation: 1 taken, another refused)
        valneRen.data.GameData.activateState = 0;
        // The dialog is 220 wide and centred, e.g. x = (480-220)/2 = 130 on a 480-wide screen.
        activitySlots = new short[4]; activitySlots[2] = 220; activitySlots[0] = (short)((BaseUtil.getScreenW() - activitySlots[2]) / 2);
        int h1 = DrawHelper.measureTextHeight(app.ui.CityBattleScreen.localize(1444,"di_\u60a8\u7684\u6fc0\u6d3b\u7801",null), activitySlots[2]);
        // Height = two metrics + text height + 30 for the input row + 20 for the buttons. The box
        // is then centred vertically.
        activitySlots[3] = (short)(DrawHelper.getMetric(9) + DrawHelper.getMetric(8) + h1 + 30 + 20); activitySlots[1] = (short)((BaseUtil.getScreenH() - activitySlots[3]) / 2);
        // Slots 1 and 2 are the bottom-left and bottom-right buttons, each inset 5 from the sides.
        // Slot 0 is the 30-high input row under the text.
        buttonRects = new short[3][]; buttonRects[1] = new short[]{ (short)(activitySlots[0]+5), (short)(activitySlots[1]+activitySlots[3]-GameDialogUi.pad-2), (short)GameDialogUi.row1Y, (short)GameDialogUi.pad };
        buttonRects[2] = new short[]{ (short)(activitySlots[0]+activitySlots[2]-GameDialogUi.row1Y-5), (short)(activitySlots[1]+activitySlots[3]-GameDialogUi.pad-2), (short)GameDialogUi.row1Y, (short)GameDialogUi.pad };
        buttonRects[0] = new short[]{ (short)(activitySlots[0]+5), (short)(activitySlots[1]+DrawHelper.getMetric(9)+h1+10), (short)(activitySlots[2]-10), 30 };
        // Each layout clears the typed code and the option.
        activationCode = ""; activityOption = 0;
    }

    // Character records of four fields each, then the server keys, then the challenge text
    public static void parseTransferData(String serverData) {
        String[] transferParts = ExtAPI.split(serverData, "`");
        if (transferParts != null && transferParts.length > 0) {
            if (transferParts[0].equals("1")) {
                // This guard must run before any indexing, because the character count and server
                // count come from the reply itself.
                if (!isTransferDataComplete(transferParts)) {
                    DrawHelper.showError(app.ui.CityBattleScreen.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
                    return;
                }
                int count = BaseUtil.intValue(transferParts[1]);
                charatorList = new long[count];
                charNames = new String[count];
                charIcons = new int[count];
                charLevelBytes = new byte[count];
                charUnionNames = new String[count];
                charUnionTitles = new String[count];
                int index = 2;
                for (int i = 0; i < count; i++) {
                    // Each character takes four fields in order: id, name, level, icon. The level
                    // wraps above 127 like any byte cast.
                    charatorList[i] = BaseUtil.longValue(transferParts[index++]);
                    charNames[i] = transferParts[index++];
                    charLevelBytes[i] = (byte) BaseUtil.intValue(transferParts[index++]);
                    charIcons[i] = BaseUtil.intValue(transferParts[index++]);
                    charUnionNames[i] = null;
                    charUnionTitles[i] = null;
                }
                int serverCount = BaseUtil.intValue(transferParts[index++]);
                String[] localKeys = new String[serverCount];
                int validCount = 0;
                for (int i = 0; i < serverCount; i++) {
                    // Only keys that match a category 2 entry key are kept; others are dropped.
                    // This needs the server list to have filled optionKeys[2] first.
                    String key = localKeys[i] = transferParts[index++];
                    for (int j = 0; j < optionKeys[2].length; j++) {
                        if (key.equals(optionKeys[2][j])) {
                            validCount++;
                            break;
                        }
                    }
                }
                // The first pass only counts matches, so serverIndexes is sized exactly. The
                // second pass stores the category 2 positions in the reply's order.
                serverIndexes = new int[validCount];
                int found = 0;
                for (int i = 0; i < serverCount; i++) {
                    for (int j = 0; j < optionKeys[2].length; j++) {
                        if (localKeys[i].equals(optionKeys[2][j])) {
                            serverIndexes[found++] = j;
                            break;
                        }
                    }
                }
                // The challenge text is the field right after the last server key; the
                // completeness check keeps this index inside the array.
                challengeText = transferParts[index];
                screenState = 58;
                // page 58 (drawChallenge, handleServerSelect) shows the roles: dialogMode 1
                nextPage = 58;
                dialogMode = 1;
                refreshCharators();
                // The return time and chosen server are reset so that no earlier transfer attempt
                // carries over.
                returnTime = -1L;
                challengeServer = null;
                DrawHelper.busy = false;
            } else if (transferParts[0].equals("2")) {
                if (!isTransferDataComplete(transferParts)) {
                    DrawHelper.showError(app.ui.CityBattleScreen.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
                    return;
                }
                int count = BaseUtil.intValue(transferParts[1]);
                charatorList = new long[count];
                charNames = new String[count];
                charIcons = new int[count];
                charLevelBytes = new byte[count];
                charUnionNames = new String[count];
                charUnionTitles = new String[count];
                int index = 2;
                for (int i = 0; i < count; i++) {
                    charatorList[i] = BaseUtil.longValue(transferParts[index++]);
                    charNames[i] = transferParts[index++];
                    charLevelBytes[i] = (byte) BaseUtil.intValue(transferParts[index++]);
                    charIcons[i] = BaseUtil.intValue(transferParts[index++]);
                    charUnionNames[i] = null;
                    charUnionTitles[i] = null;
                }
                int serverCount = BaseUtil.intValue(transferParts[index++]);
                String[] localKeys = new String[serverCount];
                int validCount = 0;
                for (int i = 0; i < serverCount; i++) {
                    String key = localKeys[i] = transferParts[index++];
                    for (int j = 0; j < optionKeys[2].length; j++) {
                        if (key.equals(optionKeys[2][j])) {
                            validCount++;
                            break;
                        }
                    }
                }
                serverIndexes = new int[validCount];
                int found = 0;
                for (int i = 0; i < serverCount; i++) {
                    for (int j = 0; j < optionKeys[2].length; j++) {
                        if (localKeys[i].equals(optionKeys[2][j])) {
                            serverIndexes[found++] = j;
                            break;
                        }
                    }
                }
                challengeText = transferParts[index];
                screenState = 58;
                nextPage = 58;
                dialogMode = 1;
                refreshCharators();
                returnTime = -1L;
                challengeServer = null;
                DrawHelper.busy = false;
            } else if (transferParts.length == 1) {
                DrawHelper.showError(app.ui.CityBattleScreen.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
            } else {
                DrawHelper.showError(transferParts[1]);
            }
        } else {
            DrawHelper.showError(app.ui.CityBattleScreen.localize(1530, "di_\u63d0\u793a\u8f6c\u670d\u5931\u8d25", null));
        }
    }

    /**
     * Example: "1`2`a`n`l`i`b`n`l`i`1`k`t" has 13 parts. Count 2 passes because 2 <= (13-4)/4 = 2,
     * and the server count sits at index 10. That count of 1 passes because 1 <= 13-10-2 = 1,
     * which leaves index 12 for the challenge text.
     */
    private static boolean isTransferDataComplete(String[] parts) {
        if (parts.length < 4) {
            return false;
        }
        int count = BaseUtil.intValue(parts[1]);
        // The count bound keeps parts[2 + count*4] in range, so the server count can be read.
        if (count < 0 || count > (parts.length - 4) / 4) {
            return false;
        }
        int index = 2 + count * 4;
        int serverCount = BaseUtil.intValue(parts[index]);
        // The server count bound leaves at least one field after the keys for the challenge text.
        return serverCount >= 0 && serverCount <= parts.length - index - 2;
    }

    public static void showGameInfo(String text) {
        int returnY = DrawHelper.boxY + DrawHelper.boxHeight - 5 - buttonHeight;
        contentWidth = (short) (DrawHelper.boxWidth - 15);
        contentHeight = DrawHelper.innerHeight - 15 - buttonHeight;
        String[] buttons = {"sysDetail_return"};
        app.ui.CityBattleScreen.removeEntry("sysDetail", true);
        CacheManager.addButton(buttons[0], 8, 2547, 2547, "\u8fd4\u56de", buttonWidth);
        // The return button is placed only when addCommand returns 0.
        if (app.ui.CityBattleScreen.addCommand("sysDetail") == 0) {
            app.ui.CityBattleScreen.addEntryWithValues("sysDetail", buttons[0], DrawHelper.boxX + DrawHelper.boxWidth - 5 - buttonWidth, returnY);
        }
        app.ui.CityBattleScreen.setByteValue("sysDetail", 1);
        CacheManager.showButton(activityDetailName);
        short[] rect = new short[4];
        rect[0] = (short) (DrawHelper.boxX + 5);
        rect[1] = (short) (headerHeight + 6 + (DrawHelper.innerTop + 10));
        rect[2] = contentWidth;
        rect[3] = (short) (contentHeight - (headerHeight + 11) - 10);
        CacheManager.setRect(activityDetailName, rect);
        // the detail's draw (drawDetailPanel) ends its text area at bottomY: the content height
        bottomY = contentHeight;
        if (text != null) {
            // Text height is measured at contentWidth - 30, while the area is set at contentWidth
            // - 10.
            int textHeight = DrawHelper.measureTextHeight(text, contentWidth - 30);
            detailText = text;
            CacheManager.setTextPos(activityDetailName, contentWidth - 10, textHeight);
        }
        // Scroll resets to the top for each new detail.
        detailScroll = 0;
    }

    public static void requestRealNameValidation(String email, String password, String realName, String idCard, int isRealName, boolean validate, boolean exitOnFailure) {
        GameUtil.sendRequest(10,
                android.support.v13.app.a_2.i(android.support.v13.app.a_2.i(
                android.support.v13.app.a_2.q(android.support.v13.app.a_2.q(
                android.support.v13.app.a_2.q(android.support.v13.app.a_2.q(
                android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(
                android.support.v13.app.a_2.q(android.support.v13.app.a_2.i(
                "/system/user/indulge-in-validate.action?email=", email), "&realName=")
                .append(BaseUtil.urlEncode(realName)).toString(), "&IdCard=", idCard), "&password=", password),
                "&channelCode=").append(valneRen.data.GameData.getChannel()).toString(), "&gameCode=")
                .append(app.ui.CityBattleScreen.getGameKey()).toString(), "&clientCode=").append(valneRen.data.GameData.getClientCode())
                .toString(), "&clientVersion=").append(app.ui.CityBattleScreen.getVersionNum()).toString(), "&ip="),
                "&target=91") + "&isRealName=" + isRealName);
        // These flags are recorded after the request is queued.
        validationEnabled = validate;
        validatedEmail = email;
        // the account of this validation, which the reply (parseNoticeList) compares with the referrer code
        currentAccount = email;
        exitOnFail = exitOnFailure;
    }

    public static void layoutPanel() {
        DrawHelper.getMetric(9);
        int width = DrawHelper.boxWidth;
        int gap = valneRen.data.DrawMath.spacing(buttonWidth, 4, width - 10, 3);
        contentWidth = (short) (width - 15);
        contentHeight = DrawHelper.innerHeight - 15 - buttonHeight;
        // Button A is anchored bottom-right with a 5 margin. B, D and C run left to right along
        // the bottom at 2 above the box edge.
        buttonRectA = new short[]{(short) (DrawHelper.boxX + DrawHelper.boxWidth - 5 - buttonWidth),
                (short) (DrawHelper.boxY + DrawHelper.boxHeight - 5 - buttonHeight), (short) buttonWidth, (short) buttonHeight};
        closeRect = new short[]{(short) (DrawHelper.boxX + 5), (short) (DrawHelper.innerTop + 5), contentWidth, (short) (contentHeight - 5)};
        buttonRectB = new int[]{DrawHelper.boxX + 5, DrawHelper.boxY + DrawHelper.boxHeight - 2 - buttonHeight, buttonWidth, buttonHeight};
        // C is two buttons and two gaps right of B: boxX + 5 + 2*(buttonWidth + gap).
        buttonRectC = new int[]{gap * 2 + (buttonWidth * 2 + (DrawHelper.boxX + 5)),
                DrawHelper.boxY + DrawHelper.boxHeight - 2 - buttonHeight, buttonWidth, buttonHeight};
        buttonRectD = new int[]{DrawHelper.boxX + 5 + buttonWidth + gap,
                DrawHelper.boxY + DrawHelper.boxHeight - 2 - buttonHeight, buttonWidth, buttonHeight};
        // The list stands in the box's inner frame (drawActivityList's title panel): from its content
        // origin down to 5 px above the bottom buttons.
        closeRect = new short[]{(short) (DrawHelper.originX + 5), (short) (DrawHelper.originY + 5), contentWidth,
                (short) (buttonRectB[1] - 10 - DrawHelper.originY)};
        GameUtil.selectActivity(activityKey);
        // A list already cached is reapplied instead of being requested again. Otherwise page
        // compageValue is fetched, or page 1 when it is 0.
        if (cachedNames == null) {
            selectedIndex = 0;
            if (compageValue == 0) requestBulletinList(1);
            else requestBulletinList(compageValue);
        }
        else { showGameList(); }
        // The page marker resets on every layout.
        lastPage = 0;
    }

	public static byte currentTab; // 当前服务器标签

	public static int buttonX;

	public static byte chooseState;

	public static int fieldIndex;

	public static byte countryMenuFocus;

	public static int loadStep;

	public static boolean areaLoaded;

	public static long[][] countryData;

	public static String configCharatorCacheInfo;

	public static String[][] countryCodes2;

	public static String[][] countryCities;

	public static int[][] countryCityCounts;

	public static byte detailMenuFocus;

	public static int accountSelectedRow;

	public static int nextPage; // 下个页面ID

	public static int marginTop;

	public static int selectedEntry;

	public static int buttonCount;

	public static boolean busy;

	public static int detailFlag;

	public static byte charatorState;

	public static int resourceMode;

	public static int resStep;

	public static String resBaseUrl;

	public static String[] resFileNames;

	public static byte[][] resourceData;

	public static long lastFetchTime;

	public static boolean resourceRequesting;

	public static int btnHeight;

	public static byte[] dataBuffer;

	public static int savedButtonCount;

	public static int xOffset;

	public static int baseY;

	public static int zoomLevel; // 缩放级别

	public static byte partitionState;

	public static int columnWidth;

	public static String accountPassword;

	public static boolean allowLogin;

	public static String configNoticeDetail;

	public static boolean closeable;

	public static byte bindingMode = 1;

	public static byte identifierState;

	public static short[] keyCodes;

	public static short[] keyCodesAlt;

	public static String[] regFields;

	public static byte codeOneByte = 1;

	public static byte codeTwoByte = 2;

	public static byte codeNegative = -1;

	public static int[] colorTable;

	public static String[] bindingNames;

	public static String accountRowPrefix;

	public static String noticeTitle;

	public static String accountTitle;

	public static String accountNameValue;

	public static String accountPasswordValue;

	public static String accountExtraValue;

	public static String accountPanelKey;

	public static String updateDes;

	public static String identifierKey;

	public static long selectedCountryId;

	public static boolean bindingPending;

	public static boolean trafficPrompt;

	public static int bottomMargin;

	public static boolean partitionShown;

	/**
	 * Returns 1 when entry 0 of the bottom menu is confirmed and -1 otherwise. detailFlag 0 means
	 * the list has focus and 1 means the menu has focus.
	 */
	public static int updateSysDetail()
	{
		// 列表滚动到底部时，焦点移到底部菜单
		if (ButtonUi.CacheManager.pollScroll(activityDetailName,
				detailFlag == 0 ? 3 : 2) == 2
				|| ((ButtonUi.CacheManager.getScrollState(activityDetailName)[3] > ButtonUi.CacheManager.getScrollState(activityDetailName)[7]) && detailFlag == 0))
		{
			detailFlag = 1;
		}

		if (BaseInput.isSingleKeyPressed(262144))
		{
			valneRen.data.LayoutMath.onRightKey("sysDetail", 1, "sysDetail");
		}

		if (app.ui.CityBattleScreen.getByteAttr("sysDetail") == 0 && detailFlag == 1
				&& BaseInput.isSingleKeyPressed(1))
		{
			detailFlag = 0;
			// Clearing input keeps the same up press from also being handled by updateMenu below.
			BaseInput.clearState();
		}

		// 界面选择
		if (app.ui.CityBattleScreen.handleSlotInput("sysDetail", detailFlag == 1 ? 3 : 2)
				.endsWith("2"))
		{
			if (app.ui.CityBattleScreen.getByteAttr("sysDetail") == 0)
			{
				app.ui.CityBattleScreen.removeEntry("sysDetail", true);
				return 1;
			}
			else
			{
				// Any other confirmed entry closes the panel and still returns -1.
				app.ui.CityBattleScreen.removeEntry("sysDetail", true);
			}
		}

		return -1;
	}

	public static void startLogin()
	{
		partitionShown = true;
		GameDialogUi.createTransparentImage(true);
		GameData.GameUtil.clearAnimations("LoginPartition");

		// On tab 0, one or two servers are padded to three animations, e.g. two names give 3
		// animations while two names on tab 1 give 2. An empty tab sets partitionState to 2 and
		// adds none.
		int count = serverNames[currentTab].length;
		if (currentTab == 0 && serverNames[currentTab].length < 3
				&& serverNames[currentTab].length > 0)
		{
			count = 3;
		}

		if (count == 0)
		{
			partitionState = 2;
		}
		// 2级菜单个数决定了动画的播放个数
		for (int i = 0; i < count; i++)
		{
			GameData.GameUtil.addAnimation("LoginPartition", 25);
		}
		GameData.GameUtil.playAnimation("LoginPartition", 0);
	}

	/**
	 * Returns the focused menu entry 0 to 4 once it is confirmed by key, list pick or touch result
	 * 2, and -1 otherwise. A tap on a button rectangle only moves focus and returns -1 in that
	 * frame.
	 */
	public static int handleMenuInput()
	{
		int act = -1;
		// With no cached names and no buttons the menu is still loading. Otherwise buttonCount is
		// restored from savedButtonCount before names are rebuilt.
		if (cachedNames == null && buttonCount == 0)
		{
			busy = true;
		}
		else
		{
			busy = false;
			buttonCount = savedButtonCount;
		}

		if (cachedNames != null && buttonCount == 0)
		{
			showGameList();
		}

		int touch = DrawHelper.getTouchResult();
		if (touch == 0)
		{
			if (BaseInput.isPointerAction(1,
					buttonRectA[0], buttonRectA[1], buttonRectA[2],
					buttonRectA[3]))
			{
				menuIndex = 4;
				DrawHelper.pressArea(buttonRectA[0], buttonRectA[1],
						buttonRectA[2], buttonRectA[3]);
				return -1;
			}
			else if (BaseInput.isSingleKeyPressed(262144))
			{
				menuIndex = 4;
				DrawHelper.pressButton();
				return -1;
			}
			else if (BaseInput.isPointerAction(1,
					buttonRectB[0], buttonRectB[1], buttonRectB[2],
					buttonRectB[3]))
			{
				menuIndex = 1;
				DrawHelper.pressArea(buttonRectB[0], buttonRectB[1],
						buttonRectB[2], buttonRectB[3]);
				return -1;
			}
			else if (BaseInput
					.isSingleKeyPressed(131072))
			{
				menuIndex = 1;
				DrawHelper.pressButton();
				return -1;
			}
			else if (BaseInput.isPointerAction(1,
					buttonRectD[0], buttonRectD[1], buttonRectD[2],
					buttonRectD[3]))
			{
				menuIndex = 3;
				DrawHelper.pressArea(buttonRectD[0], buttonRectD[1],
						buttonRectD[2], buttonRectD[3]);
				BaseInput.clearState();
				return -1;
			}
			else if (BaseInput.isPointerAction(1,
					buttonRectC[0], buttonRectC[1], buttonRectC[2],
					buttonRectC[3]))
			{
				menuIndex = 2;
				DrawHelper.pressArea(buttonRectC[0], buttonRectC[1],
						buttonRectC[2], buttonRectC[3]);
				BaseInput.clearState();
				return -1;
			}
			else if (menuIndex != 0)
			{
				if (BaseInput.isSingleKeyPressed(1))
				{
					if (menuIndex <= 4)
					{
						// Moving up from entry 1 reaches 0, which hands focus back to the list.
						menuIndex--;
					}
					BaseInput.clearState();
				}
				else if (BaseInput.isSingleKeyPressed(2))
				{
					if (menuIndex >= 1)
					{
						menuIndex++;
						menuIndex = Math.min(menuIndex, 4);
					}
					BaseInput.clearState();
				}
				else if (BaseInput.isSingleKeyPressed(65536))
				{
					BaseInput.clearState();
					act = 1;
				}
			}
			selectedEntry = app.ui.CityBattleScreen.getDataIndex(activityKey);
			// The list result is read by value. Equal to the item count means it moved past the
			// last row, so focus goes to menu entry 1. A value of -100 or lower returns focus to
			// the list (menuIndex 0). A value of 10000 or more is a confirmed pick.
			int t3 = app.ui.CityBattleScreen.handleListInput(activityKey, 3);
			if (GameData.GameUtil.getListCount(activityKey) != 0)
			{
				if (t3 == GameData.GameUtil.getListCount(activityKey))
				{
					if (GameData.GameUtil.getListCount(activityKey) - 1 == GameData.GameUtil.getListCount(activityKey) - 1)
					{
						menuIndex = 1;
					}
				}
				else if (t3 <= -100)
				{
					menuIndex = 0;
				}
				else if (t3 >= 10000)
				{
					menuIndex = 0;
					BaseInput.clearState();

					act = 1;
				}
			}
		}
		// 输入页码跳转
		String p = BaseInput.getText("compage");
		// A page jump needs non-empty digit text that differs from the current page, a page
		// already loaded (compageValue not 0), and no pending load. Out-of-range text is left in
		// the field, e.g. with 5 pages "7" is ignored and "3" reloads page 3.
		if (!p.equals("") && BaseUtil.isDigital(p) && compageValue != 0
				&& !TextUtil.equalsText(new StringBuilder(), compageValue, "", p)
				&& !busy)
		{
			int value = BaseUtil.intValue(p);
			if (value >= 1 && value <= gameListTotal)
			{
				compageValue = value;
				clearCache();
				layoutPanel();
				busy = true;
				BaseInput.clearText("compage");
			}
		}
		if (busy)
		{
			// While a load is pending the screen is redrawn every frame.
			DrawHelper.dirty = true;
		}
		if (act == 1 || touch == 2)
		{
			if (menuIndex == 0)
			{
				return 0;
			}
			if (menuIndex == 1)
			{
				return 1;
			}
			if (menuIndex == 2)
			{
				return 2;
			}
			if (menuIndex == 3)
			{
				return 3;
			}
			if (menuIndex == 4)
			{
				return 4;
			}
		}
		return -1;
	}

	public static void readRegResponse(byte[] data)
	{
		BaseIO.openDis(data, "reg");
		byte code = BaseIO.readByte("reg");
		if (code == 0)
		{
			showOptionList(2);
			// The country tables follow the status byte in the same "reg" stream, so they must be
			// read before closeDis below.
			readCountryTable("reg");
			accountName = regFields[0];
			accountPassword = regFields[1];
			// The password is stored only when allowLogin is set; otherwise an empty string is
			// saved with the account name.
			app.ui.CityBattleScreen.saveAccount(accountName,
					allowLogin ? accountPassword : "", "", allowLogin);
		}
		else if (code == codeOneByte)
		{
			showOptionList(11);
		}
		else if (code == codeTwoByte)
		{
			showOptionList(3);
		}
		else if (code == 4)
		{
			showOptionList(11);
		}
		else if (code == codeNegative)
		{
			showOptionList(6);
		}
		// Status codes that match no branch show nothing, but the stream is still closed.
		BaseIO.closeDis("reg");
	}

	public static void handlePasswordDialog()
	{
		// A field's value is copied only when it is non-empty, so clearing an input box keeps the
		// previous value.
		String p = BaseInput.getText("alterAcc");
		if (!p.equals("") && !p.equals(accountTitle))
		{
			accountTitle = p;
		}
		p = BaseInput.getText("originPassword");
		if (!p.equals("") && !p.equals(accountNameValue))
		{
			accountNameValue = p;
		}
		p = BaseInput.getText("newPassword");
		if (!p.equals("") && !p.equals(accountPasswordValue))
		{
			accountPasswordValue = p;
		}
		p = BaseInput.getText("surePassword");
		if (!p.equals("") && !p.equals(accountExtraValue))
		{
			accountExtraValue = p;
		}
		// On form 3 the input box for the focused row is shown again every frame, using the row
		// selected in the previous frame.
		if (BaseExt.getCurPatForm() == 3)
		{
			accountTitle = BaseInput.getText("alterAcc", accountTitle);
			accountNameValue = BaseInput.getText("originPassword",
					accountNameValue);
			accountPasswordValue = BaseInput.getText("newPassword",
					accountPasswordValue);
			accountExtraValue = BaseInput.getText("surePassword",
					accountExtraValue);
			if (accountSelectedRow == 0)
			{
				BaseInput.showText(1, "alterAcc",
						app.ui.CityBattleScreen.localize(1537, "di_标题输入账号", null),
						accountTitle, 0, 3,
						16, 0, false);
			}
			else if (accountSelectedRow == 1)
			{
				BaseInput.showText(1, "originPassword",
						app.ui.CityBattleScreen.localize(1538, "di_标题原密码", null),
						accountNameValue, 0, 6,
						12, 0, false);
			}
			else if (accountSelectedRow == 2)
			{
				BaseInput.showText(1, "newPassword",
						app.ui.CityBattleScreen.localize(1539, "di_标题新密码", null),
						accountPasswordValue, 0, 6,
						12, 0, false);
			}
			else if (accountSelectedRow == 3)
			{
				BaseInput.showText(1, "surePassword",
						app.ui.CityBattleScreen.localize(1540, "di_标题确认密码", null),
						accountExtraValue, 0, 6,
						12, 0, false);
			}
		}

		// The row is read before updateMenu runs, so the action below applies to the row focused
		// at the start of the frame.
		accountSelectedRow = app.ui.CityBattleScreen.getByteAttr(accountPanelKey);

		if (app.ui.CityBattleScreen.handleSlotInput(accountPanelKey, 3).endsWith("2"))
		{
			if (accountSelectedRow == 0)
			{
				BaseInput.showText(
						BaseExt.getCurPatForm() == 3 ? 1 : 0, "alterAcc",
						app.ui.CityBattleScreen.localize(1537, "di_标题输入账号", null),
						accountTitle, 0, 3,
						16, 0, false);
			}
			else if (accountSelectedRow == 1)
			{
				BaseInput.showText(
						BaseExt.getCurPatForm() == 3 ? 1 : 0, "originPassword",
						app.ui.CityBattleScreen.localize(1538, "di_标题原密码", null),
						accountNameValue, 0, 6,
						12, 0, false);
			}
			else if (accountSelectedRow == 2)
			{
				BaseInput.showText(
						BaseExt.getCurPatForm() == 3 ? 1 : 0, "newPassword",
						app.ui.CityBattleScreen.localize(1539, "di_标题新密码", null),
						accountPasswordValue, 0, 6,
						12, 0, false);
			}
			else if (accountSelectedRow == 3)
			{
				BaseInput.showText(
						BaseExt.getCurPatForm() == 3 ? 1 : 0, "surePassword",
						app.ui.CityBattleScreen.localize(1540, "di_标题确认密码", null),
						accountExtraValue, 0, 6,
						12, 0, false);
			}
			else if (accountSelectedRow == 4)
			{
				if (accountTitle.equals(""))
				{
					DrawHelper
							.showTip(app.ui.CityBattleScreen.localize(1537, "di_标题输入账号", null));
				}
				else if (accountNameValue.equals(""))
				{
					DrawHelper
							.showTip(app.ui.CityBattleScreen.localize(1538, "di_标题原密码", null));
				}
				else if (accountPasswordValue.equals(""))
				{
					DrawHelper
							.showTip(app.ui.CityBattleScreen.localize(1539, "di_标题新密码", null));
				}
				else if (accountExtraValue.equals(""))
				{
					DrawHelper
							.showTip(app.ui.CityBattleScreen.localize(1479, "di_提示二次密码", null));
				}
				else if (!accountExtraValue.equals(accountPasswordValue))
				{
					DrawHelper
							.showTip(app.ui.CityBattleScreen.localize(1480, "di_提示密码不符", null));
				}
				else if (accountExtraValue.length() < 6)
				{
					DrawHelper
							.showTip(app.ui.CityBattleScreen.localize(1481, "di_提示新密6位", null));
				}
				else if (!BaseUtil.isDigitalOrEn(accountExtraValue)
						|| !BaseUtil.isDigitalOrEn(accountPasswordValue))
				{
					DrawHelper
							.showTip(app.ui.CityBattleScreen.localize(1621, "di_提示密码12位", null));
				}
				else
				{
					// 修改密码
					GameData.GameUtil
							.sendRequest(2,
									"system/user/password.action?username="
											+ accountTitle
											+ "&oldPassword="
											+ accountNameValue
											+ "&newPassword="
											+ accountPasswordValue
											+ "&repeatPassword="
											+ accountExtraValue);
					DrawHelper
							.showWaiting(app.ui.CityBattleScreen.localize(1455, "di_联网修改密码",
									null));
				}
			}
			else if (accountSelectedRow == 5)
			{
				layoutButtons();
			}
		}
	}

	public static void loadResourceList(int type, String path)
	{
		resourceMode = type;
		resBaseUrl = path;
		resFileNames = null;
		resourceData = null;
		// The traffic prompt is shown only when resources were not loaded in advance.
		if (PageMain.isResAdvanceLoad)
		{
			trafficPrompt = false;
		}
		else
		{
			trafficPrompt = true;
		}
		if (type == 0)
		{
			resStep = 0;
			// The request date is the newer of the two values, e.g. version 5 and latestDate 8
			// send date=8.
			long version = app.ui.CityBattleScreen.getVersionRes();
			long latestDate = valneRen.data.GameData.updateDate;
			valneRen.data.GameData.listUpdateFiles();
			// 请求资源列表，日期取两者中较新的
			GameData.GameUtil
					.sendRequest(
							91,
							"resource/list.action?path="
									+ path
									+ "&pageSize="
									+ 30
									+ "&date="
									+ (version <= latestDate ? latestDate
											: version)
									+ "&target=2,3,4,5");
			DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1190, "di_联网资源版本", null));
			DrawHelper.cancelable = false;
			DrawHelper.closable = false;
			resourceRequesting = true;
			lastFetchTime = PageMain.getCurTime();
		}
		else if (type == 1)
		{
			resStep = 2;
			DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1456, "di_联网资源下载", null));
			DrawHelper.cancelable = false;
			DrawHelper.closable = false;
			resourceRequesting = true;
		}
	}

	/**
	 * Returns the charatorList entry for a picked list row, 0 when the bottom menu is confirmed,
	 * and -1 otherwise. charatorState 0 means list focus and 1 means menu focus.
	 */
	public static long updateCharatorInput()
	{
		int act = -1;
		int touch = DrawHelper.getTouchResult();
		if (touch == 0)
		{
			if (charatorState == 1)
			{
				if (app.ui.CityBattleScreen.getByteAttr("charators") == 0)
				{
					if (BaseInput.isSingleKeyPressed(1))
					{
						charatorState = 0;
						BaseInput.clearState();
						return -1;
					}
					else if (BaseInput
							.isSteadyKeyPressed(1))
					{
						charatorState = 0;
						BaseInput.clearState();
						return -1;
					}
				}
			}
			if (BaseInput.isSingleKeyPressed(262144))
			{
				charatorState = 1;
				app.ui.CityBattleScreen.setByteValue("charators", 0);
				DrawHelper.pressButton();
				BaseInput.clearState();
				return -1;
			}
			String key = app.ui.CityBattleScreen.handleSlotInput("charators",
					charatorState == 1 ? 3 : 2);
			if (key.endsWith("2"))
			{
				BaseInput.clearState();
				act = 1;
			}
			else
			{
				if (key.endsWith("1"))
				{
					charatorState = 1;
					return -1;
				}
			}

			int value = app.ui.CityBattleScreen.handleListInput("charators",
					charatorState != 0 ? 2 : 3);

			// An empty list is processed only while the menu has focus.
			if (GameData.GameUtil.getListCount("charators") > 0 || charatorState != 0)
			{
				if (value == GameData.GameUtil.getListCount("charators")
						&& charatorState == 0)
				{
					charatorState = 1;
					BaseInput.clearState();
				}
				else if (value <= -100)
				{
					charatorState = 0;
				}
				else if (value >= 10000)
				{
					charatorState = 0;
					act = 1;
				}
			}
		}
		if (touch == 2 || act != -1)
		{
			if (charatorState == 0)
			{
				int pos = app.ui.CityBattleScreen.getDataIndex("charators");
				// The data index of the list must line up with charatorList.
				return charatorList[pos];
			}
			else if (charatorState == 1)
			{
				return 0;
			}
		}

		return -1;
	}

	/**
	 * The message cannot be cancelled or closed, so the flow moves on only through nextPage and
	 * dialogMode.
	 */
	public static void enterPage(String key)
	{
		nextPage = 58;
		dialogMode = 4;
		DrawHelper.showMessage(key, 0);
		DrawHelper.cancelable = false;
		DrawHelper.closable = false;
	}

	/**
	 * chooseState 0 is the list with its bottom menu, 2 is country detail and 4 is the help page.
	 * The method always returns -1 and acts only through state changes.
	 */
	public static int updateCountryPanel()
	{
		int codeSel = -1;
		if (chooseState == 0)
		{
			int touch = DrawHelper.getTouchResult();

			if (touch == 0)
			{
				// Both keys move focus to the menu and end the frame early, so no list input is
				// processed.
				if (BaseInput.isSingleKeyPressed(131072))
				{
					countryMenuFocus = 1;
					app.ui.CityBattleScreen.setByteValue("chooseCountry", 0);
					return -1;
				}
				else if (BaseInput.isSingleKeyPressed(262144))
				{
					countryMenuFocus = 1;
					valneRen.data.LayoutMath.onRightKey("chooseCountry", 1, "chooseCountry");
					return -1;
				}

				// 底部菜单
				if (countryMenuFocus == 1)
				{
					if (app.ui.CityBattleScreen.getByteAttr("chooseCountry") == 0)
					{
						if (BaseInput.isSingleKeyPressed(1))
						{
							countryMenuFocus = 0;
						}
						else if (BaseInput
								.isSteadyKeyPressed(1))
						{
							BaseInput.clearState();
						}
					}
				}

				String key = app.ui.CityBattleScreen.handleSlotInput("chooseCountry",
						countryMenuFocus == 1 ? 3 : 2);
				if (key.endsWith("2"))
				{
					BaseInput.clearState();
					codeSel = 1;
				}
				else
				{
					if (key.endsWith("1"))
					{
						countryMenuFocus = 1;
						return -1;
					}
				}

				int value = app.ui.CityBattleScreen.handleListInput("chooseCountry",
						countryMenuFocus != 0 ? 2 : 3);

				if (GameData.GameUtil.getListCount("chooseCountry") > 0 || countryMenuFocus != 0)
				{
					if (value == GameData.GameUtil.getListCount("chooseCountry")
							&& countryMenuFocus == 0)
					{
						countryMenuFocus = 1;
						BaseInput.clearState();
					}
					else if (value <= -100)
					{
						countryMenuFocus = 0;
					}
					else if (value >= 10000)
					{
						countryMenuFocus = 0;
						codeSel = 1;
					}
				}
			}
			if (touch == 2 || codeSel != -1)
			{
				if (countryMenuFocus == 0)
				{
					CountryPage.confirmState3 = 0;
					LoginScreen
							.sendCountryInfoRequest(
									countryData[countryGroup][app.ui.CityBattleScreen.getDataIndex("chooseCountry")],
									null, 1);
					showOptionList(30);
				}
				else if (countryMenuFocus == 1)
				{
					int result = app.ui.CityBattleScreen.getByteAttr("chooseCountry");
					if (result == 0)
					{
						// Menu entry 0 switches between country groups 0 and 1 and records which
						// way the switch went.
						if (countryGroup == 0)
						{
							openCountryChooser((short) 1);
							ButtonUi.CacheManager.recordChange("countrylist_change",
									3137,
									3137);
						}
						else if (countryGroup == 1)
						{
							openCountryChooser((short) 0);
							ButtonUi.CacheManager.recordChange("countrylist_change",
									3138,
									3138);
						}
					}
					else if (result == 1)
					{
						chooseState = 4;
						CountryPage
								.buildIlluPage(app.ui.CityBattleScreen.localize(1548,
										"di_说明国家城池", null));
					}
					else if (result == 2)
					{
						showLoginPartition();
					}
				}
			}
		}
		else if (chooseState == 2)
		{
			// Leaving the detail view always reopens group 0. Joining stores the id of the
			// highlighted country before the option list opens.
			int value = updateCountryDetail();
			if (value == 0)
			{
				openCountryChooser((short) 0);
			}
			else if (value == 1)
			{
				selectedCountryId = countryData[countryGroup][app.ui.CityBattleScreen.getDataIndex("chooseCountry")];
				// the join step (option list 23's answer) sends 4107 with pendingRequestId
				pendingRequestId = selectedCountryId;
				showOptionList(23);
			}
		}
		else if (chooseState == 4)
		{
			if (CountryPage.handleIllusion() == 0)
			{
				chooseState = 0;
			}
		}
		return -1;
	}

	/**
	 * Reads two country groups from the open stream in a fixed field order: a byte count, then per
	 * entry a long id, three UTF strings, a byte flag and a short. The order must match the
	 * sender. Every table is reallocated, so earlier groups are replaced, never merged.
	 */
	public static void readCountryTable(String key)
	{
		int pageLen;
		countryData = new long[2][];
		countryNames = new String[2][];
		countryCodes2 = new String[2][];
		countryCities = new String[2][];
		countryFlags = new byte[2][];
		// the byte of each country is its king's level, which the country page draws as kingLevels
		kingLevels = countryFlags;
		countryCityCounts = new int[2][];
		for (int i = 0; i < 2; i++)
		{
			// The count is read as a signed byte, so a group holds at most 127 entries.
			pageLen = BaseIO.readByte(key);
			countryData[i] = new long[pageLen];
			countryNames[i] = new String[pageLen];
			countryCodes2[i] = new String[pageLen];
			countryCities[i] = new String[pageLen];
			countryFlags[i] = new byte[pageLen];
			countryCityCounts[i] = new int[pageLen];
			for (int j = 0; j < pageLen; j++)
			{
				countryData[i][j] = BaseIO.readLong(key);
				countryCodes2[i][j] = BaseIO.readUTF(key);
				countryNames[i][j] = BaseIO.readUTF(key);
				countryCities[i][j] = BaseIO.readUTF(key);
				countryFlags[i][j] = BaseIO.readByte(key);
				countryCityCounts[i][j] = BaseIO.readShort(key);
			}
		}
	}

	/**
	 * Returns 0 for news return or the return item, 1 for join, 2 for force, and -1 while nothing
	 * is chosen.
	 */
	public static int updateCountryDetail()
	{
		int codeSel = -1;
		if (GameDialogUi.checkNewsReturn() == 0)
		{
			return 0;
		}

		// 列表滚动到底部时，焦点移到底部菜单
		if (ButtonUi.CacheManager.pollScroll("countrydetail",
				detailMenuFocus == 0 ? 3 : 2) == 2
				|| ((ButtonUi.CacheManager.getScrollState("countrydetail")[3] >= ButtonUi.CacheManager.getScrollState("countrydetail")[7]) && detailMenuFocus == 0))
		{
			detailMenuFocus = 1;
			BaseInput.clearState();
		}
		if (detailMenuFocus == 1)
		{
			// Pressing up on the first menu entry returns focus to the detail list.
			if (app.ui.CityBattleScreen.getByteAttr("countrydetail") == 0)
			{
				if (BaseInput.isSingleKeyPressed(1))
				{
					detailMenuFocus = 0;
					BaseInput.clearState();
				}
				else if (BaseInput.isSteadyKeyPressed(1))
				{
					detailMenuFocus = 0;
					BaseInput.clearState();
				}
			}
		}

		if (BaseInput.isSingleKeyPressed(131072))
		{
			detailMenuFocus = 1;
			app.ui.CityBattleScreen.setByteValue("countrydetail", 0);
		}
		else if (BaseInput.isSingleKeyPressed(262144))
		{
			detailMenuFocus = 1;
			valneRen.data.LayoutMath.onRightKey("countrydetail", 1, "countrydetail");
		}

		String key = app.ui.CityBattleScreen.handleSlotInput("countrydetail",
				detailMenuFocus == 1 ? 3 : 2);
		if (key.endsWith("2"))
		{
			String subKeys[] = { "countrydetail_join", "countrydetail_return",
			"countrydetail_force" };
			// Menu keys are matched by prefix, so each item key must start with its sub key.
			if (key.startsWith(subKeys[0]))
			{
				codeSel = 1;
			}
			else if (key.startsWith(subKeys[1]))
			{
				codeSel = 0;
			}
			else if (key.startsWith(subKeys[2]))
			{
				codeSel = 2;
			}
		}

		return codeSel;
	}

    public static int stateCounter;

    public static byte gameSetFocus;

    public static int displayMode;

    public static String findAccount;

    public static short detailMaxY;

    public static int bindingStep;

    public static byte countryAct;

    public static int activityFocus;

    public static int scrollValue;

    public static int frameCounter;

    public static int tickCount;

    public static int detailIndex;

    public static int frameIndex;

    public static int pageOffset;

    public static int bottomY;

    public static String[] startTimes;

    public static int mapLeft;

    public static String[] endTimes;

    public static int scrollStep;

    public static int gameListTotal;

    public static int gameListPage;

    public static int listCursor;

    public static byte loadFlag;

    public static int fontHeight2 = BasePaint.getFontHeight();

    public static int itemSpacing;

    public static final int buttonWidth2 = BasePaint.getFontHeight();

    public static short[] layoutSizes;

    public static String currentText;

    public static byte commandCode;

    public static String inputHint;

    public static byte gameSetPhase;

    public static String cachedCountryDetail;

    public static String bindPanelKey;

    public static String[] bindInputNames;

    public static String bannerText;

    public static short scrollOffset;

    public static String hintText;

    public static boolean bindRequested;

    public static short[][] layoutRects;

    public static String[] hostNames;

    public static String realNameInput;

    public static String idCardInput;

    public static String realNameResult;

    public static boolean activated;

    public static boolean activateReady;

    public static void showRecoverPage() {
        paintPanel();
        app.ui.CityBattleScreen.drawMenu(LoginFlow.bindPanelKey, true, false);
        int i = app.ui.CityBattleScreen.handleLocalKey(LoginFlow.bindPanelKey, LoginFlow.bindInputNames[0]);
        int j = GameData.GameUtil.findIdByPair(LoginFlow.bindPanelKey, LoginFlow.bindInputNames[0]);
        int k = ButtonUi.CacheManager.getInputWidth(LoginFlow.bindInputNames[0]);
        // The icon is centred vertically within the input height. For example, an input 30 high
        // and an icon 20 high put the icon 5 pixels below j.
        BaseRes.drawPng(1751, i, (ButtonUi.CacheManager.getInputHeight(LoginFlow.bindInputNames[0]) - BaseRes.getResHeight(1751, 0)) / 2 + j,
                0);
        // The account field starts 4 pixels to the right of the icon and is active only while
        // bindingStep is 0.
        DrawHelper.drawInputField(BaseRes.getResWidth(1751, 0) + i + 4, j, k, LoginFlow.findAccount, LoginFlow.bindingStep == 0);
        i = app.ui.CityBattleScreen.handleLocalKey(LoginFlow.bindPanelKey, LoginFlow.bindInputNames[0]);
        j = BaseUtil.getScreenH() / 2;
        DrawHelper.drawTextBox(android.support.v13.app.a_2.p("\n").append(LoginFlow.cachedCountryDetail).toString(), i, j + 20,
                i, j + 20, LoginFlow.panelWidth - 30, j, 8708054, 19736);
        DrawHelper.drawOutlinedText(app.ui.CityBattleScreen.localize(1403, "di_找回密码说明", null), i, j + 20, 16737288,
                4851720, 0);
        // The dimming overlay and message box are drawn last, so they cover the whole recover page
        // while a binding request is pending.
        if (LoginFlow.bindingPending) {
            BasePaint.fillAlphaRect(1714690, 80, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            DrawHelper.drawMessageBox(8321219);
        }
    }

    public static void sendFcmVerify(String s, String s1, String s2, String s3, String s4, String s5) {
        String s6 = app.ui.CityBattleScreen.referrerCode;
        // The UTF strings and the closing byte are written in a fixed order. The receiver of
        // message 4132 reads the fields in this order, so the sequence must not change. The stream
        // is opened and closed under the same name key.
        BaseIO.openDos("reqFCMVerify");
        BaseIO.writeUTF("reqFCMVerify", s5);
        BaseIO.writeUTF("reqFCMVerify", s6);
        BaseIO.writeUTF("reqFCMVerify", s1);
        BaseIO.writeUTF("reqFCMVerify", s2);
        BaseIO.writeByte("reqFCMVerify", (byte) 0x01);
        byte abyte0[] = BaseIO.dos2DataArray("reqFCMVerify");
        BaseIO.closeDos("reqFCMVerify");
        GameData.GameUtil.sendRaw((short) 4132, abyte0);
    }

    public static void drawActivateCode() {
        DrawHelper.drawButton(LoginFlow.activitySlots[0], LoginFlow.activitySlots[1], 0x09, LoginFlow.activitySlots[2],
                3817, false);
        short word0 = LoginFlow.activitySlots[0];
        short word1 = LoginFlow.activitySlots[1];
        int i = DrawHelper.getStyleHeight(0x09) + word1;
        DrawHelper.drawFrame(4, word0, i,
                LoginFlow.activitySlots[2], LoginFlow.activitySlots[3] - DrawHelper.getStyleHeight(0x09));
        int j = i + 5;
        DrawHelper.drawTextBox(app.ui.CityBattleScreen.localize(1444, "di_您的激活码", null), LoginFlow.activitySlots[0] + 5,
                j, LoginFlow.activitySlots[0] + 5, j, LoginFlow.activitySlots[2],
                LoginFlow.activitySlots[3], GameDialogUi.colors[0], 0);
        DrawHelper.drawButton(LoginFlow.buttonRects[1][0], LoginFlow.buttonRects[1][1], 8, LoginFlow.buttonRects[1][2],
                3818, LoginFlow.activityOption == 1);
        DrawHelper.drawButton(LoginFlow.buttonRects[2][0], LoginFlow.buttonRects[2][1], 8, LoginFlow.buttonRects[2][2],
                2547, LoginFlow.activityOption == 2);
        DrawHelper.drawFrame(5, LoginFlow.buttonRects[0][0], LoginFlow.buttonRects[0][1],
                LoginFlow.buttonRects[0][2], LoginFlow.buttonRects[0][3]);
        String s = LoginFlow.activationCode;
        int k = LoginFlow.buttonRects[0][0] + 5;
        short word2 = LoginFlow.buttonRects[0][1];
        // The activation code scrolls only when its width reaches the field width minus 10.
        ButtonUi.CacheManager
                .drawCachedText("activityAcc", s, k, AppCore.TextMetrics.alignX(LoginFlow.buttonRects[0][3], GameDialogUi.fontHeight, 2, word2),
                LoginFlow.buttonRects[0][2],
                BasePaint.getStringWidth(LoginFlow.activationCode) >= LoginFlow.buttonRects[0][2] - 10,
                GameDialogUi.colors[0]);
        // activityOption indexes a row of buttonRects. Row 0 is the code field and rows 1 and 2 are
        // the two buttons. The highlight extends 2 pixels beyond the chosen rectangle on every
        // side.
        DrawHelper.drawFrame(3, LoginFlow.buttonRects[LoginFlow.activityOption][0] - 2,
                LoginFlow.buttonRects[LoginFlow.activityOption][1] - 2, LoginFlow.buttonRects[LoginFlow.activityOption][2] + 4,
                LoginFlow.buttonRects[LoginFlow.activityOption][3] + 4);
    }

    public static void checkFcmState(String s) {
        // One byte is read from stream s. A value of 0 means the check passed and sets status 4.
        // Any other value opens the two-button dialog and sets status 3.
        if (BaseIO.readByte(s) == 0) {
            DrawHelper.showToast(app.ui.CityBattleScreen.localize(2140, "di_通过防沉迷", null));
            PageMain.FCMMainstatus = 4;
        } else {
            // Each dialog button id pairs with the label at the same index in the array below.
            short aword0[] = {
                8847, 8846
            };
            String as[] = {
                    "认证", "关闭"
            };
            DrawHelper.showDialog(
                    app.ui.CityBattleScreen.localize(1535, "di_提示迷未认证", null),
                    aword0, as);
            PageMain.FCMMainstatus = 3;
        }
    }

    public static void drawDetailPanel() {
        GameDialogUi.drawTitlePanelIcon((short) 3259);
        // the detail lies in the box showGameInfo laid it out in (boxX, innerTop), which the lines
        // below read as DrawHelper.frameX and frameTop
        int outerX = DrawHelper.frameX, outerTop = DrawHelper.frameTop;
        DrawHelper.frameX = DrawHelper.boxX;
        DrawHelper.frameTop = DrawHelper.innerTop;
        int word = DrawHelper.frameX + 5;
        int word2 = DrawHelper.frameTop + 5;
        StringBuilder stringbuilder = ResLayout.newBuilderAfter(LoginFlow.buttonWidth2, 6, 5, word, word2, LoginFlow.contentWidth);
        AppCore.TextMetrics.appendLocalized(1661, "di_标题", null, stringbuilder, "\uFF1A");
        String s = stringbuilder.append(LoginFlow.cachedNames[LoginFlow.detailIndex]).toString();
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(s, word + 5, word2 + 3, 0);
        // The content area starts buttonWidth2 + 11 below the title bar. Its height is bottomY
        // minus that same amount, so the frame ends at bottomY.
        DrawHelper.drawFrame(5, word, word2 + LoginFlow.buttonWidth2 + 11, LoginFlow.contentWidth,
                LoginFlow.bottomY - (LoginFlow.buttonWidth2 + 11));
        ButtonUi.CacheManager
                .drawCacheLine(LoginFlow.activityDetailName, (word + LoginFlow.contentWidth) - 7,
                        word2 + LoginFlow.buttonWidth2 + 11 + 5,
                        LoginFlow.bottomY - (LoginFlow.buttonWidth2 + 11) - 10);
        String s1 = app.ui.CityBattleScreen.localize(1406, "di_内容取失败", null);
        short word1 = ButtonUi.CacheManager.getCacheRects(LoginFlow.activityDetailName)[5];
        // The localized "content fetch failed" text is shown whenever detailText is null.
        if (LoginFlow.detailText != null) {
            s1 = LoginFlow.detailText;
        }
        // Text is drawn shifted up by the cached scroll offset and clipped to the content
        // rectangle, inset by 5 pixels.
        BasePaint.drawStringRect(s1, word + 5,
                (word2 + LoginFlow.buttonWidth2 + 11 + 5) - word1,
                word + 5, word2 + LoginFlow.buttonWidth2 + 11 + 5, LoginFlow.contentWidth - 10,
                LoginFlow.bottomY - (LoginFlow.buttonWidth2 + 11) - 10);
        app.ui.CityBattleScreen.drawMenu("sysDetail", LoginFlow.detailFlag == 1, true);
        DrawHelper.frameX = outerX;
        DrawHelper.frameTop = outerTop;
    }

    // The real-name switch reply (kind 30): the code, the link and the reward, "-1" where empty.
    // The code stays "" until the reply has come.
    public static String inviteCode = "";

    public static String inviteLink;

    public static String inviteReward;

    public static void requestRealNameSwitch(String s, String s1) {
        GameData.GameUtil.sendRequest(30,
                android.support.v13.app.a_2.k(android.support.v13.app.a_2.i("common/realname/switch.action?channelCode=",
                        s), "&clientType=", s1) + "&target=1,2,3");
        // The real-name inputs and result are cleared once the switch request is queued.
        realNameInput = "";
        idCardInput = "";
        realNameResult = "";
        // the code and the login and update results the pages wait on stay "" until this reply
        inviteCode = "";
        loginResult = "";
        updateResult = "";
    }

    public static void drawActivityList() {
        // The names array stays null until the list data has been filled. A null array shows the
        // "requesting" text, while a loaded but empty list shows the "list empty" text.
        boolean flag = LoginFlow.cachedNames == null;
        GameDialogUi.drawTitlePanelIcon((short) 8290);
        short aword0[] = LoginFlow.closeRect;
        int i = aword0[0];
        int j = aword0[1];
        int k = aword0[2];
        int l = aword0[3];
        if (GameData.GameUtil.countItems(LoginFlow.activityKey) <= 0) {
            DrawHelper.drawFrame(5, i, j, k, l);
            if (flag) {
                DrawHelper.drawOutlinedText(app.ui.CityBattleScreen.localize(219, "di_请求中", null), i + 5, j + 10,
                        8321219, 0, 0);
            } else {
                DrawHelper
                        .drawOutlinedText(app.ui.CityBattleScreen.localize(5, "di_列表为空", null), i + 5, j + 10,
                                8321219, 0, 0);
            }
        } else {
            int i1 = BaseUtil.getScreenW();
            int j1 = android.support.v13.app.a_2.a(DrawHelper.frameX, 2, i1, -20);
            int k1 = (DrawHelper.frameY + DrawHelper.frameHeight) - 2;
            DrawHelper.drawTextButton(i, k1 - LoginFlow.bottomMargin - (LoginFlow.bottomMargin / 2), 0x0a, j1, "", false);
            app.ui.CityBattleScreen.drawItemRect(LoginFlow.activityKey, i + k, j, l);
            int l1 = app.ui.CityBattleScreen.getTabIndexArray(LoginFlow.activityKey)[5];
            l1 = AppCore.TextMetrics.getRowHeight(LoginFlow.activityKey, l1, 3);
            int i2 = app.ui.CityBattleScreen.getTabIndexArray(LoginFlow.activityKey)[4];
            // The caller's clip is saved here and restored after the loop. Everything drawn
            // between the two calls is cut to the list rectangle.
            int j2[] = BasePaint.getClip();
            BasePaint.setClip(i, j - 3, k, l);
            for (int k2 = 0; k2 < GameData.GameUtil.countItems(LoginFlow.activityKey); k2++) {
                StringBuilder stringbuilder = android.support.v13.app.a_2.p("(");
                stringbuilder.append(app.ui.CityBattleScreen.localize(121, "di_开始时间", null));
                stringbuilder.append(LoginFlow.startTimes[k2]);
                AppCore.TextMetrics.appendLocalized(stringbuilder, "    ", 1405, "di_结束时间", null);
                String s = android.support.v13.app.a_2.o(stringbuilder, LoginFlow.endTimes[k2], ")");
                int i3 = app.ui.CityBattleScreen.getSlotOffset(LoginFlow.activityKey, k2);
                // Rows lying wholly above the viewport (bottom at or above 0) or starting below
                // its height l are skipped. Only rows that are at least partly visible are drawn
                // inside the clip.
                if (i3 + l1 - i2 <= 0 || i3 - i2 > l) {
                    continue;
                }
                boolean flag2 = false;
                if (app.ui.CityBattleScreen.getDataIndex(LoginFlow.activityKey) == k2
                        && LoginFlow.activityFocus == 0) {
                    flag2 = true;
                }
                DrawHelper.drawFrame(5, i, j + i3 - i2, k, l1);
                StringBuilder stringbuilder1 = new StringBuilder();
                TextUtil2.appendIndex(k2, 1, stringbuilder1, "\u3001");
                stringbuilder1.append(LoginFlow.cachedNames[k2]);
                String s1 = stringbuilder1.toString();
                int l2 = i + 5;
                // Two text lines of fontHeight2 are centred vertically in a row of height l1 and
                // then shifted by the item offset minus the scroll offset. For example, with l1 =
                // 40 and fontHeight2 = 12 the first line starts 8 pixels below the row top.
                int i4 = ((j + j + l1) - LoginFlow.fontHeight2 * 2) / 2 + i3 - i2;
                BasePaint.setColor(3381657);
                BasePaint.drawString(s1, l2, i4, 0);
                String s2 = "ActivityTime" + k2;
                i4 = ((j + j + l1) - LoginFlow.fontHeight2 * 2) / 2 + i3 - i2 + LoginFlow.fontHeight2;
                boolean flag1;
                // The time text scrolls only on the selected row, and only when it is wider than
                // the row's text area of k - 10.
                if (flag2 && k - 10 < BasePaint.getStringWidth(s)) {
                    flag1 = true;
                } else {
                    flag1 = false;
                }
                ButtonUi.CacheManager.drawCachedText(s2, s, l2, i4, k - 10, flag1, 3328089);
                if (flag2) {
                    DrawHelper.drawFrame(3, i - 2, (j + i3 - 3) - i2, k + 4, l1 + 6);
                }
            }

            BasePaint.setClip(j2[0], j2[1], j2[2], j2[3]);
        }
        // These buttons are drawn after the clip is restored, so they are never cut by the list
        // area. activityFocus 0 marks the list; 4, 1, 3 and 2 mark these four buttons.
        DrawHelper.drawButton(LoginFlow.buttonRectA[0], LoginFlow.buttonRectA[1], 8, LoginFlow.buttonRectA[2],
                2547, LoginFlow.activityFocus == 4);
        DrawHelper.drawButton(LoginFlow.buttonRectB[0], LoginFlow.buttonRectB[1], 8, LoginFlow.buttonRectB[2],
                2612, LoginFlow.activityFocus == 1);
        DrawHelper.drawButton(LoginFlow.buttonRectC[0], LoginFlow.buttonRectC[1], 8, LoginFlow.buttonRectC[2],
                2617, LoginFlow.activityFocus == 3);
        // The page button shows its label as "current/total", for example "2/5".
        DrawHelper.drawTextButton(LoginFlow.buttonRectD[0], LoginFlow.buttonRectD[1], 8, LoginFlow.buttonRectD[2],
                LoginFlow.gameListPage + "/" + LoginFlow.gameListTotal, LoginFlow.activityFocus == 2);
    }

    public static void requestBulletinList(int i) {
        GameData.GameUtil.sendRequest(7,
                android.support.v13.app.a_2.p("common/bulletin/list.action?session=").append(app.ui.CityBattleScreen.userName)
                        .append("&currentPage=").append(i).append("&target=1,2,3,4,5,7,8,9,10,11,91").toString());
    }

    public static void drawCharacterList() {
        int i = AppCore.TextMetrics.alignResX(1622, 0, screenWidth, 2);
        BaseRes.drawPng(1622, i,
                (screenHeight - BaseRes.getResHeight(1622, 0)) / 2, 0);
        DrawHelper.drawFrame(1, baseX, baseY, panelWidth, panelHeight);
        DrawHelper.drawButton(DrawHelper.frameX, DrawHelper.frameY, 0x09, DrawHelper.frameWidth, 3299, false);
        int i1 = DrawHelper.frameX;
        int j1 = DrawHelper.frameY;
        DrawHelper.drawFrame(4, i1, DrawHelper.getStyleHeight(0x09) + j1, DrawHelper.frameWidth,
                DrawHelper.frameHeight - DrawHelper.getStyleHeight(0x09));
        app.ui.CityBattleScreen.drawMenu("charators", LoginFlow.charatorState == 1, true);
        int j = app.ui.CityBattleScreen.getTabIndexArray("charators")[0];
        int k = app.ui.CityBattleScreen.getTabIndexArray("charators")[1];
        int l = app.ui.CityBattleScreen.getTabIndexArray("charators")[2];
        int i2 = app.ui.CityBattleScreen.getTabIndexArray("charators")[3];
        if (GameData.GameUtil.countItems("charators") <= 0) {
            DrawHelper.drawFrame(5, j, k, l, i2);
            DrawHelper
                    .drawOutlinedText(app.ui.CityBattleScreen.localize(5, "di_列表为空", null), j + 5, k + 10,
                            8321219, 0, 0);
        } else {
            int aword0[] = LayoutHelper.layoutList(j, l, "charators", k, i2, "charators");
            int j2 = AppCore.TextMetrics.getRowHeight("charators", aword0[5], 3);
            int k2 = app.ui.CityBattleScreen.getTabIndexArray("charators")[4];
            int l2[] = BasePaint.getClip();
            BasePaint.setClip(j, k - 3, l, i2);
            for (int l3 = 0; l3 < GameData.GameUtil.countItems("charators"); l3++) {
                int j3 = app.ui.CityBattleScreen.getSlotOffset("charators", l3);
                // This uses the same visibility test as the activity list, so rows outside the
                // list rectangle are skipped.
                if (j3 + j2 - k2 <= 0 || j3 - k2 > i2) {
                    continue;
                }
                boolean flag = false;
                // A row is highlighted only when it is selected and the focus is on the list
                // (charatorState 0).
                if (app.ui.CityBattleScreen.getDataIndex("charators") == l3
                        && LoginFlow.charatorState == 0) {
                    flag = true;
                }
                int k3 = k + j3;
                int l4 = LayoutHelper.drawAndOffset(k3, k2, 5, j, l, j2, k, k2, j3);
                short s = DrawHelper.getIconRes(LoginFlow.charIcons[l3], 0);
                int k4 = BaseRes.getResWidth(s, 0);
                valneRen.data.DrawUtil
                        .drawIconCentered(j2, BaseRes.getResHeight(s, 0), 2, l4, s, j + 5,
                                0);
                // A character in a union gets two lines: name with level, then union with title
                // half a row lower. A character without a union gets one line centred in the row.
                if (LoginFlow.charUnionNames[l3] != null) {
                    String s2 = TextUtil2.closeWithLevel(
                            new StringBuilder().append(LoginFlow.charNames[l3])
                                    .append("("),
                            LoginFlow.charLevelBytes[l3], 1586, "di_级",
                            null, ")");
                    int sub = k4 + j + 15;
                    DrawHelper.drawOutlinedText(s2, sub, l4, 8321219, 0, 0);
                    String s3 = android.support.v13.app.a_2.o(
                            new StringBuilder().append(LoginFlow.charUnionNames[l3])
                                    .append("("),
                            LoginFlow.charUnionTitles[l3], ")");
                    DrawHelper.drawOutlinedText(s3, sub, j2 / 2 + l4, 3381657, 0, 0);
                } else {
                    String s1 = TextUtil2.closeWithLevel(
                            new StringBuilder().append(LoginFlow.charNames[l3])
                                    .append("("),
                            LoginFlow.charLevelBytes[l3], 1586, "di_级",
                            null, ")");
                    TextUtil.drawTextLine(j2, buttonWidth2, 2, l4, s1, k4 + j + 15,
                            8321219, 0, 0);
                }
                if (flag) {
                    DrawHelper.drawFrame(3, j - 2, (k3 - 3) - k2, l + 4,
                            j2 + 6);
                }
            }

            // The clip is restored before the separator is drawn below the list.
            BasePaint.setClip(l2[0], l2[1], l2[2], l2[3]);
            DrawHelper.drawTextButton(j, k + i2, 0x0a, l, "", false);
        }
    }

    public static void resetAndExit() {
        // Input state is cleared before the page switch and session reset, and enterPage runs only
        // after the reset.
        BaseInput.clearState();
        nextPage = 36;
        valneRen.data.SessionData.reset();
        showGameSettings();
    }

    public static void drawCountryDetail() {
        GameDialogUi.drawMessageFrameIcon((short) 8894);
        app.ui.CityBattleScreen.drawMenu("countrydetail", LoginFlow.countryAct == 1, false);
        short rect[] = GameDialogUi.panelRect;
        int i = rect[0] + 5;
        int j = rect[4] + 5;
        DrawHelper.drawFrame(5, i, j, LoginFlow.contentWidth, LoginFlow.detailMaxY);
        int iconX = i + 5;
        short short0 = DrawHelper.getIconRes(CityMap.findCountryId(CountryPage.countryLeader), 0);
        int h = BaseRes.getResHeight(short0, 0);
        int x = BaseRes.getResWidth(short0, 0);
        BaseRes.drawPng(short0, iconX, j, 0);
        String s1 = android.support.v13.app.a_2.o(
                new StringBuilder().append(CountryPage.countryName)
                        .append("("),
                CountryPage.countryLeader, ")");
        int textX = x + iconX + 5;
        StringBuilder stringbuilder = TextUtil.startLine(j, 3, 16383799, s1, textX, 0);
        AppCore.TextMetrics.appendLocalized(330, "di_国王", null, stringbuilder, ":");
        String s2 = stringbuilder.append(CountryPage.countryNotice).toString();
        BasePaint.setColor(13421772);
        BasePaint.drawString(s2, textX, h / 2 + j, 0);
        DrawHelper.drawTextButton(iconX, h + 5 + j - 2, 0x0a, LoginFlow.contentWidth - 10, "", false);
        short aword0[] = ButtonUi.CacheManager.getCacheRects("countrydetail");
        int k = aword0[0];
        int l = aword0[1];
        int i1 = aword0[2];
        // widen the clip by 20 when drawCacheLine returns false
        if (!ButtonUi.CacheManager.drawCacheLine("countrydetail", aword0[0] + i1, aword0[1] + 5, aword0[3] - 10)) {
            i1 += 20;
        }
        int ai[] = BasePaint.getClip();
        BasePaint.setClip(k, l, i1, aword0[3]);
        // The seven labels pair by index with the seven values in the next array. The loop below
        // relies on both arrays holding exactly seven entries.
        String as[] = {
                app.ui.CityBattleScreen.localize(190, "di_规模", null), app.ui.CityBattleScreen.localize(331, "di_效率", null), app.ui.CityBattleScreen.localize(332,
                "di_排名", null), AppCore.TextMetrics.appendLocalized(1892, "di_标题科技", null, new StringBuilder(), ":"),
                AppCore.TextMetrics.appendLocalized(1891, "di_标题城池数",
                        null, new StringBuilder(), ":"), AppCore.TextMetrics.appendLocalized(1895, "di_标题成员", null,
                        new StringBuilder(), ":"), AppCore.TextMetrics.appendLocalized(1896, "di_标题战功", null,
                        new StringBuilder(), ":")
        };

        String as1[] = {
                CountryPage.countryBadge, android.support.v13.app.a_2.m(android.support.v13.app.a_2.p(""),
                CountryPage.countryLevel, "%"), android.support.v13.app.a_2.p("")
                .append(CountryPage.countryScore).toString(), AppCore.TextMetrics.appendLocalized(android.support.v13.app.a_2.p(""), CountryPage.countryRank,
                        1586, "di_级", null), android.support.v13.app.a_2.p("")
                .append(CountryPage.countryRegion).toString(), android.support.v13.app.a_2.p("")
                .append(CountryPage.aCount).toString(), android.support.v13.app.a_2.p("")
                .append(CountryPage.bTime).toString()
        };
        for (int i2 = 0; i2 < 7; i2++) {
            // Each label row sits one fontHeight below the previous row, shifted up by the cached
            // scroll offset in aword0[5].
            TextUtil.drawRowLabel(i2, LoginFlow.fontHeight, l - aword0[5], 3381657, as[i2], k + 5,
                    0);
            String s3 = as1[i2];
            int j1 = valneRen.data.DrawUtil.textEndX(as[i2], k, 5);
            BasePaint.setColor(8321219);
            BasePaint.drawString(s3, j1, LoginFlow.fontHeight * i2 + (l - aword0[5]), 0);
        }

        // The motto begins right below the seven stat rows.
        l += LoginFlow.fontHeight * 7;
        BasePaint.setColor(3328089);
        BasePaint.drawStringRect(CountryPage.countryMotto, k + 5, (l + 5) - aword0[5], k + 5, l + 5, i1 - 10,
                aword0[3] - 10);
        BasePaint.setClip(ai[0], ai[1], ai[2], ai[3]);
    }

    public static void sendActivation() {
        // The activation request goes out only when both flags are set. Otherwise nothing is sent.
        if (LoginFlow.activated && LoginFlow.activateReady) {
            GameData.GameUtil.sendRequest(113,
                    android.support.v13.app.a_2.p("data/game/activate.action?channel=")
                            .append(valneRen.data.GameData.getChannel()).append("&time=")
                            .append(DrawHelper.formatTime(BaseUtil.getCurTime())).toString());
        }
    }

    public static void drawGameSettings() {
        byte phase = gameSetPhase;
        if (phase == 0) {
            GameDialogUi.drawMessageFrameIcon((short) 8320);
            app.ui.CityBattleScreen.drawMenu("gameset", gameSetFocus == 1, true);
            int rect[] = app.ui.CityBattleScreen.getTabIndexArray("gameset");
            int j = rect[0];
            int k = rect[1];
            int i1 = rect[2];
            int k1 = rect[3];
            // As with the country detail, the row width grows by 20 when setViewport returns
            // false.
            if (!app.ui.CityBattleScreen.drawItemRect("gameset", j + i1, k + 5, k1 - 10)) {
                i1 += 20;
            }
            int l = rect[4];
            int ai[] = BasePaint.getClip();
            BasePaint.setClip(j, k, i1, k1);
            for (int j2 = 0; j2 < GameData.GameUtil.countItems("gameset"); j2++) {
                int k2 = app.ui.CityBattleScreen.getSlotOffset("gameset", j2);
                // Setting rows are a fixed 30 pixels high. That height is used both for this
                // visibility test and for centring the text.
                if (k2 + 30 - l <= 0 || k2 - l > k1) {
                    continue;
                }
                boolean flag = app.ui.CityBattleScreen.getDataIndex("gameset") == j2;
                int l2 = k + k2;
                int i3 = LayoutHelper.drawAndOffset(l2, l, 5, j, i1, 30, k, l, k2);
                String s = settingTitles[j2];
                int b1 = AppCore.TextMetrics.alignX(30, fontHeight, 2, i3);
                StringBuilder builder = DrawHelper.drawTextThen(flag ?
                                8321219 : GameDialogUi.colors[2],
                        s, j + 5, b1, 0,
                        "[");
                String s1 = android.support.v13.app.a_2.o(builder,
                        settingOptions[j2][colorTable[j2]], "]");
                int k3 = BasePaint.getStringWidth(
                        android.support.v13.app.a_2.p("[")
                                .append(settingOptions[j2][colorTable[j2]])
                                .append("]")
                                .toString());
                // The bracketed option is right-aligned 10 pixels inside the row's right edge.
                k3 = (j + i1) - k3 - 10;
                BasePaint.setColor(flag ? 16383799
                        : GameDialogUi.colors[2]);
                BasePaint.drawString(s1, k3, b1, 0);
                if (flag) {
                    // A highlight height of 36 is the 30-pixel row plus 3 pixels above and below.
                    DrawHelper.drawFrame(3, j - 2, (l2 - 3) - l, i1 + 4, 36);
                }
            }

            BasePaint.setClip(ai[0], ai[1], ai[2], ai[3]);
        } else if (phase == 1) {
            GameDialogUi.drawIllu();
        }
    }

   public static int roleIndex;

   public static String[] pendingUpdateChannels;

   public static int menuState;

   public static int menuCursor;

   public static int retryCount;

   public static int loginSelectedRow;

   public static int viewTop;

   public static int agreeWidth;

   public static int bulletinIndex;

   public static int balloonWidth;

   public static int uiOffsetX0;

   public static int uiOffsetY0;

   public static int uiOffsetZ0;

   public static int length;

   public static short resourceId;

   public static boolean bindPromptShown;

   public static byte returnPage;

   public static byte[][] byteTable;

   public static String[] gameNames;

   // The bulletin list reply (kind 7): entry count, ids and states, and the page size of its
   // paging line.
   public static int gameCount;

   public static int[] gameIds;

   public static byte[] gameStates;

   public static int gameListSize;

   public static int baseX;

   public static String[] serverUrlList;

   public static int cursorX;

   public static int glyphHeight;

   public static int cursorY;

   public static byte previousPage;

   public static final int SCRN_W = BaseUtil.getScreenW();

   public static final int SCRN_H = BaseUtil.getScreenH();

   public static final int spacingLevel1 = DrawHelper.getSpacing(1);

   public static final int spacingLevel2 = DrawHelper.getSpacing(2);

   public static int displayWidth = BaseUtil.getScreenW();

   public static int offsetX;

   public static int offsetY;

   public static short[] iconFrames;

   public static String[] labelTexts;

   public static String[] keyList;

   public static byte modeFlag;

   public static byte optionFlag;

   public static byte pageFlag;

   public static short[] helpIconCodes;

   public static String registMenuKey;

   public static String bulletinHtml;

   public static boolean agreeChecked;

   public static byte tabIndex;

   public static byte subTabIndex;

   public static int[] valueTable;

   public static String[] serverTitles;

   public static String[][] textTable;

   public static String noticeText = "";

   public static short[] frameLengths;

   public static String titleText;

   public static String subtitleText;

   public static String footerText;

   public static String[] inputNames;

   public static short[] accountIconCodes;

   public static String bulletinText;

   public static String helpUrl;

   public static String[] bindLoadingSteps;

   public static String bindInputId;

   public static short[] iconBindingMenu;

   public static int handleMask;

   public static short imageId;

   public static long pendingRequestId;

   public static byte[] logoBitmap;

   public static short[][] framePixels;

   public static int connMode;

   public static String[] serverList;

   /**
    * Runs once per frame and handles only one branch: a pending network step while activeIndex is
    * at least 0, else an open dialog, else input for the page in nextPage.
    */
   public static void update() {
      if (activeIndex >= 0) {
         // A negative result is shifted by 100 below, so a raw -100 becomes 0. The index 23 and 29
         // branches act only on that value; other negative values leave them waiting.
         int result = DrawHelper.pollNetResult();
         if (result < 0) {
            result += 100;
            int index = activeIndex;
            // For indices 0, 1, 12, 14, 24 and 28 a negative result does nothing, so activeIndex
            // stays set and polling goes on.
            if (index != 0 && index != 1 && index != 12 && index != 14 && index != 24 && index != 28) {
               if (index == 2) {
                  showOptionList(1);
                  String[] fields = regFields;
                  // The packet carries regFields[0] and regFields[1], so both must be filled
                  // before this step is reached.
                  GameUtil.sendRequest((short) 4096, CryptoUtil.encodeRecord(fields[0], fields[1]));
                  BaseUtil.println("\u53d1\u8d77\u767b\u5f55\uff1aname=" + regFields[0]);
               } else if (index == 18) {
                  // Clearing activeIndex first stops the next frame from handling this result
                  // again.
                  activeIndex = -1;
                  valneRen.data.GameData.resetServerList();
                  openDefaultCountry();
               } else if (index == 23 && result == 0) {
                  // The id is written as a single long into the "data" stream, and the stream is
                  // closed before the packet goes out.
                  long requestId = pendingRequestId;
                  BaseIO.openDos("data");
                  BaseIO.writeLong("data", requestId);
                  byte[] bytes = BaseIO.dos2DataArray("data");
                  BaseIO.closeDos("data");
                  GameUtil.sendRequest((short) 4107, bytes);
                  showOptionList(24);
               } else if (index == 29 && result == 0) {
                  activeIndex = -1;
                  requestUpdate();
               } else if (index == 39) {
                  // connMode is read before activeIndex is cleared. It picks the action that was
                  // waiting for this step: 0 logs in, 1 creates a guest account, 2 registers.
                  int mode = connMode;
                  activeIndex = -1;
                  if (mode == 0) {
                     requestPassportLogin();
                  } else if (mode == 1) {
                     register("vistor4", "123456", "123456", null, 1);
                     DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1368, "di_\u6e38\u5ba2\u751f\u6210", null));
                     // The timeout grows by 30 s for each entry in argNames. For example, 3
                     // entries give 90000 ms.
                     DrawHelper.timeoutMillis = app.ui.CityBattleScreen.argNames.length * 30000;
                  } else if (mode == 2) {
                     String[] fields = regFields;
                     register(fields[0], fields[1], fields[2], "", 0);
                     StringBuilder sb = new StringBuilder();
                     sb.append(app.ui.CityBattleScreen.localize(1375, "di_\u6ce8\u518c\u4e2d", null));
                     sb.append("...\n");
                     sb.append(app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null));
                     sb.append(":");
                     sb.append(regFields[0]);
                     TextUtil2.closeWithLevel(sb, "\n", 1367, "di_\u5bc6\u7801", null, ":");
                     DrawHelper.showLoading(sb.append(regFields[1]).toString());
                     // Registration allows one more 30 s slot than the guest request. For example,
                     // 3 entries give 120000 ms.
                     DrawHelper.timeoutMillis = (app.ui.CityBattleScreen.argNames.length + 1) * 30000;
                  }
               } else {
                  activeIndex = -1;
               }
            }
         } else if (result == 200) {
            // A result of 200 moves each index to its own follow-up list. Any index not named here
            // goes to list 35.
            int index = activeIndex;
            if (index == 0) {
               showOptionList(6);
            } else if (index == 1) {
               showOptionList(7);
            } else if (index == 14) {
               showOptionList(17);
            } else if (index == 28) {
               showOptionList(37);
            } else {
               showOptionList(35);
            }
         } else if (activeIndex == 38) {
            // This runs only when the result is neither negative nor 200. The three outcomes of
            // httpConfig (-1, 0, anything else) each store a different message.
            int configResult = BaseIO.httpConfig(GameUtil.buildUrl());
            showOptionList(39);
            if (configResult == -1) {
               httpStatusText[activeIndex] = app.ui.CityBattleScreen.localize(1512, "di_\u63d0\u793a\u914d\u7f6e\u5931\u8d25", null);
            } else if (configResult == 0) {
               httpStatusText[activeIndex] = app.ui.CityBattleScreen.localize(1513, "di_\u63d0\u793a\u914d\u7f6e\u4ee3\u7406", null);
            } else {
               httpStatusText[activeIndex] = app.ui.CityBattleScreen.localize(1514, "di_\u63d0\u793a\u914d\u7f6e\u76f4\u8fde", null);
            }
         }
      } else if (DrawHelper.isDialogShowing()) {
         // The bind question owns the dialog. Choice 0 sends the bind request and swaps the dialog
         // for a loading message. Choice 1 only dismisses it.
         if (bindPromptShown) {
            int choice = DrawHelper.pollDialogChoice();
            if (choice == 0) {
               bindPromptShown = false;
               requestBind();
               DrawHelper.dialogVisible = false;
               DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1453, "di_\u8054\u7f51\u7ed1\u5b9a\u4fe1\u606f", null));
            } else if (choice == 1) {
               bindPromptShown = false;
               DrawHelper.dialogVisible = false;
            }
         } else if (nextPage == 40) {
            // the resource page runs under its own boxes: the list wait, its confirm, the progress
            updateResourceDownload();
         } else if (DrawHelper.pollDialogChoice() >= 0) {
            DrawHelper.dialogVisible = false;
         }
      } else {
         int page = nextPage;
         if (page == 0) {
            // Text is copied only when not empty, so a frame with no new input does not wipe the
            // stored account or password.
            String accountText = BaseInput.getText("account");
            if (!accountText.equals("")) {
               accountName = accountText;
            }

            String passwordText = BaseInput.getText("passWord");
            if (!passwordText.equals("")) {
               accountPassword = passwordText;
            }

            // On form 3 the stored values are passed as defaults, and the focused field's editor
            // is reopened every frame.
            if (BaseExt.getCurPatForm() == 3) {
               accountName = BaseInput.getText("account", accountName);
               accountPassword = BaseInput.getText("passWord", accountPassword);
               int field = fieldIndex;
               if (field == 0) {
                  BaseInput.showText(1, "account", app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null), accountName, 0, 3, 16, 3, false);
               } else if (field == 1) {
                  BaseInput.showText(1, "passWord", app.ui.CityBattleScreen.localize(1367, "di_\u5bc6\u7801", null), accountPassword, 0, 6, 12, 3, true);
               }
            }

            // Key 262144 acts only when 131072 is not pressed in the same frame.
            if (!BaseInput.isSingleKeyPressed(131072) && BaseInput.isSingleKeyPressed(262144)) {
               DrawHelper.playSelectSound();
               GameUtil.selectCommand(mainMenuKey, "b8");
               BaseInput.clearState();
            }

            byte keyIndex = (byte) app.ui.CityBattleScreen.getByteAttr(mainMenuKey);
            // Input state is always cleared for these keys. The select sound plays only when the
            // focus is on row 0 or 1.
            if (BaseInput.isSingleKeyPressed(8192)
               || BaseInput.isSingleKeyPressed(16)
               || BaseInput.isSingleKeyPressed(32)
               || BaseInput.isSingleKeyPressed(64)
               || BaseInput.isSingleKeyPressed(128)
               || BaseInput.isSingleKeyPressed(256)
               || BaseInput.isSingleKeyPressed(512)
               || BaseInput.isSingleKeyPressed(1024)
               || BaseInput.isSingleKeyPressed(2048)
               || BaseInput.isSingleKeyPressed(4096)
               || BaseInput.isSingleKeyPressed(16384)
               || BaseInput.isSingleKeyPressed(32768)
               || BaseInput.isSingleKeyPressed(4)
               || BaseInput.isSingleKeyPressed(8)) {
               if (keyIndex != 0 && keyIndex != 1) {
                  BaseInput.clearState();
               } else {
                  DrawHelper.playSelectSound();
                  BaseInput.clearState();
               }
            }

            String slotInput = app.ui.CityBattleScreen.handleSlotInput(mainMenuKey, 3);
            fieldIndex = (byte) app.ui.CityBattleScreen.getByteAttr(mainMenuKey);
            // A slot input ending in "2" activates the focused field. fieldIndex is read again
            // just before this, so it matches the current focus.
            if (slotInput != null && slotInput.endsWith("2")) {
               int field = fieldIndex;
               if (field == 0) {
                  BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "account",
                     app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null), accountName, 0, 3, 16, 3, false);
               } else if (field == 1) {
                  BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "passWord",
                     app.ui.CityBattleScreen.localize(1367, "di_\u5bc6\u7801", null), accountPassword, 0, 6, 12, 3, true);
               } else if (field == 2) {
                  // Field 2 only toggles areaLoaded and changes nothing else.
                  areaLoaded ^= true;
               } else if (field == 3) {
                  tryLogin();
               } else if (field == 4) {
                  PageMain.setStatus(2);
                  ChannelState.reset();
               } else if (field == 5) {
                  nextPage = 4;
                  loginSelectedRow = 0;
                  // small screens use the compact register layout
                  int compact;
                  if (SCRN_H < 320) {
                     compact = 1;
                  } else {
                     compact = 0;
                  }

                  String agreeLabel = app.ui.CityBattleScreen.localize(1376, "di_\u540c\u610f", null);
                  String treatyLabel = app.ui.CityBattleScreen.localize(1374, "di_\u7528\u6237\u534f\u8bae", null);
                  int checkWidth = BaseRes.getResWidth(1656, 0);
                  agreeWidth = BasePaint.getStringWidth(agreeLabel) + checkWidth;
                  bulletinIndex = compact != 0 ? 20 : 30;
                  balloonWidth = BaseRes.getResWidth(1751, 0);
                  uiOffsetX0 = BaseRes.getResWidth(1746, 0);
                  uiOffsetY0 = BaseRes.getResWidth(1742, 0);
                  uiOffsetZ0 = BaseRes.getResHeight(1742, 0);
                  // Worked example: fontHeight 16 gives glyphHeight 22. In compact mode
                  // (bulletinIndex 20) rowsHeight is 22 * 4 + 20 = 108.
                  int rowsHeight = (glyphHeight = BasePaint.getFontHeight() + 6) * 4 + bulletinIndex;
                  int contentHeight = DrawMath.stride(fontHeight, 2, 3, rowsHeight);
                  int totalHeight = spacingLevel1 * (compact != 0 ? 1 : 2) + contentHeight;
                  // The spare height is split into eighths with integer division. For example,
                  // panelHeight 300 and totalHeight 220 give (300 - 220 - 20) / 8 = 7. A panel too
                  // short for the content makes this negative and the rows overlap.
                  int gap = viewTop = (panelHeight - totalHeight - 20) / 8;
                  int itemX = baseX + 15;
                  int itemY = baseY + gap + 10;
                  // The label width is the panel width minus 15 px padding on each side and the
                  // two side images, each plus 2 px.
                  xOffset = panelWidth - 30 - (uiOffsetX0 + 2) - (uiOffsetY0 + 2);
                  app.ui.CityBattleScreen.removeEntry(registMenuKey, true);
                  app.ui.CityBattleScreen.addCommand(registMenuKey);
                  // Items are named bulletinHtml plus index 0..7. Page 4 treats 0–3 as input
                  // fields, 4 as the treaty, 5 as the agree box and 6–7 as buttons.
                  for (int row = 0; row < 4; row++) {
                     String itemName = TextUtil.concat(new StringBuilder(), bulletinHtml, row);
                     CacheManager.drawLabel(itemName, xOffset, glyphHeight);
                     String menuKey = registMenuKey;
                     MenuRows.addRow(uiOffsetX0, itemX, 2, menuKey, itemName, itemY);
                     // Every row moves down by its glyph height plus the shared gap.
                     itemY += glyphHeight + viewTop;
                  }

                  int treatyWidth = BasePaint.getStringWidth(treatyLabel);
                  // The 14 equals the 2 px added to each label width plus the 10 px gap between
                  // them. This keeps the treaty/agree pair centred on screen.
                  int rowX = (BaseUtil.getScreenW() - treatyWidth - agreeWidth - 14) / 2;
                  String treatyItem = TextUtil.concat(new StringBuilder(), bulletinHtml, 4);
                  CacheManager.drawLabel(treatyItem, treatyWidth + 2, bulletinIndex);
                  app.ui.CityBattleScreen.setSlotPosition(registMenuKey, treatyItem, rowX, itemY);
                  String agreeItem = TextUtil.concat(new StringBuilder(), bulletinHtml, 5);
                  CacheManager.drawLabel(agreeItem, agreeWidth + 2, bulletinIndex);
                  app.ui.CityBattleScreen.setSlotPosition(registMenuKey, agreeItem, rowX + 2 + treatyWidth + 10, itemY);
                  int rowHeight = bulletinIndex;
                  int rowGap = viewTop;
                  int buttonY = MenuLayout.buttonRowY(fontHeight, 2, 3, rowGap, rowHeight + rowGap + itemY);
                  // Each button gets half of the padded panel width.
                  length = (panelWidth - 30) / 2;
                  int button = 0;
                  while (button < 2) {
                     String buttonName = bulletinHtml + (button + 6);
                     int style = compact != 0 ? 2 : 1;
                     short[] codes = agreementCommandIds;
                     CacheManager.drawButton(buttonName, style, codes[button], codes[button], null, length);
                     int buttonX;
                     int followingY;
                     // Compact mode puts the two buttons side by side on one row, against the left
                     // and right edges. Otherwise both are centred and stacked, and only the
                     // stacked layout moves buttonY.
                     if (compact != 0) {
                        buttonX = button == 0 ? itemX : panelWidth + itemX - 30 - length;
                        followingY = buttonY;
                     } else {
                        buttonX = AppCore.TextMetrics.alignX(panelWidth - 30, length, 2, itemX);
                        followingY = Arith.add(spacingLevel1, viewTop, 4, buttonY);
                     }

                     app.ui.CityBattleScreen.setSlotPosition(registMenuKey, buttonName, buttonX, buttonY);
                     button++;
                     buttonY = followingY;
                  }
               } else if (field == 6) {
                  connMode = 0;
                  showGameSettings();
               } else if (field == 7) {
                  connMode = 0;
                  layoutButtons();
               } else if (field == 8) {
                  // When the connection style is 0, the option list at 38 runs first. connMode 1
                  // then makes index 39 in the network branch start the guest request later.
                  if (BaseIO.getHttpConnStyle() == 0) {
                     connMode = 1;
                     showOptionList(38);
                  } else {
                     register("vistor4", "123456", "123456", null, 1);
                     DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1368, "di_\u6e38\u5ba2\u751f\u6210", null));
                     // This timeout counts server hosts plus one slot, each 30 s. For example, 2
                     // hosts give 90000 ms.
                     DrawHelper.timeoutMillis = (valneRen.data.GameData.getServerHosts().length + 1) * 30000;
                  }
               } else if (field == 9) {
                  // connMode is set to 0 here so that page 20 returns to page 0 when it finishes.
                  connMode = 0;
                  nextPage = 20;
                  CountryPage.buildIlluPage(helpUrl);
               } else if (field == 10) {
                  // These platform, channel and country checks only show a "not open" tip. In
                  // every other case, page 48 waits for the confirm dialog.
                  if (valneRen.data.GameData.getPlatformId().startsWith("000036")) {
                     DrawHelper.showTip(app.ui.CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                  } else if (valneRen.data.GameData.getChannelName().startsWith("zhihuiyun") || valneRen.data.GameData.getChannelName().startsWith("aigame") || valneRen.data.GameData.getCountryCode().equals("GBL")) {
                     DrawHelper.showTip(app.ui.CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                  } else {
                     DrawHelper.showConfirmDialog(app.ui.CityBattleScreen.localize(1469, "di_\u63d0\u793a\u524d\u5f80\u5b98\u7f51", null), 0);
                     nextPage = 48;
                     connMode = 0;
                  }
               }
            }
         } else if (page == 4) {
            String accountText = BaseInput.getText("registAccount");
            // A field is overwritten only when the text is not empty and has changed, so an empty
            // frame keeps the value typed earlier.
            if (!accountText.equals("") && !accountText.equals(regFields[0])) {
               regFields[0] = accountText;
            }

            String passwordText = BaseInput.getText("registPassword");
            if (!passwordText.equals("") && !passwordText.equals(regFields[1])) {
               regFields[1] = passwordText;
            }

            String confirmText = BaseInput.getText("registPasswordSure");
            if (!confirmText.equals("") && !confirmText.equals(regFields[2])) {
               regFields[2] = confirmText;
            }

            // On form 3 all four fields are refreshed, and the editor for the focused row is
            // reopened every frame.
            if (BaseExt.getCurPatForm() == 3) {
               regFields[0] = BaseInput.getText("registAccount", regFields[0]);
               regFields[1] = BaseInput.getText("registPassword", regFields[1]);
               regFields[2] = BaseInput.getText("registPasswordSure", regFields[2]);
               regFields[3] = BaseInput.getText("registTel", regFields[3]);
               int row = loginSelectedRow;
               if (row == 0) {
                  BaseInput.showText(1, "registAccount", app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null), regFields[0], 0, 3, 16, 3, false);
               } else if (row == 1) {
                  BaseInput.showText(1, "registPassword", app.ui.CityBattleScreen.localize(1367, "di_\u5bc6\u7801", null), regFields[1], 0, 6, 12, 3, false);
               } else if (row == 2) {
                  BaseInput.showText(1, "registPasswordSure",
                     app.ui.CityBattleScreen.localize(1540, "di_\u6807\u9898\u786e\u8ba4\u5bc6\u7801", null), regFields[2], 0, 6, 12, 3, false);
               } else if (row == 3) {
                  BaseInput.showText(1, "registTel",
                     app.ui.CityBattleScreen.localize(1536, "di_\u6807\u9898\u624b\u673a\u53f7\u7801", null), regFields[3], 0, 3, 11, 1, false);
               }
            }

            String telText = BaseInput.getText("registTel");
            // The phone number is accepted only if it is all digits. Because of the else-if chain,
            // a frame that takes a phone change ignores keys 131072 and 262144.
            if (!telText.equals("") && !telText.equals(regFields[3]) && BaseUtil.isDigital(telText)) {
               regFields[3] = telText;
            } else if (BaseInput.isSingleKeyPressed(131072)) {
               submitRegistration();
               BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144)) {
               DrawHelper.playSelectSound();
               String menuKey = registMenuKey;
               LayoutMath.onRightKey(menuKey, 1, menuKey);
            }

            loginSelectedRow = (byte) app.ui.CityBattleScreen.getByteAttr(registMenuKey);
            // Unlike page 0, keys 4 and 8 are not in this list. The sound plays only for input
            // rows 0–3.
            if (BaseInput.isSingleKeyPressed(8192)
               || BaseInput.isSingleKeyPressed(16)
               || BaseInput.isSingleKeyPressed(32)
               || BaseInput.isSingleKeyPressed(64)
               || BaseInput.isSingleKeyPressed(128)
               || BaseInput.isSingleKeyPressed(256)
               || BaseInput.isSingleKeyPressed(512)
               || BaseInput.isSingleKeyPressed(1024)
               || BaseInput.isSingleKeyPressed(2048)
               || BaseInput.isSingleKeyPressed(4096)
               || BaseInput.isSingleKeyPressed(16384)
               || BaseInput.isSingleKeyPressed(32768)) {
               int row = loginSelectedRow;
               if (row >= 0 && row <= 3) {
                  DrawHelper.playSelectSound();
                  BaseInput.clearState();
               } else {
                  BaseInput.clearState();
               }
            }

            if (app.ui.CityBattleScreen.handleSlotInput(registMenuKey, 3).endsWith("2")) {
               int row = loginSelectedRow;
               if (row == 0) {
                  BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "registAccount",
                     app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null), regFields[0], 0, 3, 16, 3, false);
               } else if (row == 1) {
                  BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "registPassword",
                     app.ui.CityBattleScreen.localize(1367, "di_\u5bc6\u7801", null), regFields[1], 0, 6, 12, 3, false);
               } else if (row == 2) {
                  BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "registPasswordSure",
                     app.ui.CityBattleScreen.localize(1540, "di_\u6807\u9898\u786e\u8ba4\u5bc6\u7801", null), regFields[2], 0, 6, 12, 3, false);
               } else if (row == 3) {
                  BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "registTel",
                     app.ui.CityBattleScreen.localize(1536, "di_\u6807\u9898\u624b\u673a\u53f7\u7801", null), regFields[3], 0, 3, 11, 1, false);
               } else if (row == 4) {
                  nextPage = 42;
                  showTreatyPage(userAgreementTexts);
               } else if (row == 5) {
                  // Row 5 flips the agree checkbox, and register() is left to read it.
                  agreeChecked ^= true;
               } else if (row == 6) {
                  submitRegistration();
               } else if (row == 7) {
                  layoutPartitionList();
               }

               BaseInput.clearState();
            }
         } else if (page == 30) {
            // Pages 20 and 36 return to the page stored in connMode, so connMode must hold a page
            // number before they open.
            handleNameInput();
         } else if (page == 32) {
            updateCountryPanel();
         } else if (page == 8) {
            handleAccountMenu();
         } else if (page == 20) {
            if (CountryPage.handleIllusion() >= 0) {
               nextPage = connMode;
            }
         } else if (page == 21) {
            handleHelpInput();
         } else if (page == 9) {
            updateBinding();
         } else if (page == 10) {
            handlePasswordDialog();
         } else if (page == 28) {
            runLogin();
         } else if (page == 34) {
            // While the send confirmation is open, either choice only clears the flag. Nothing is
            // sent from this page.
            if (bindingPending) {
               int choice = DrawHelper.pollDialogChoice();
               if (choice == 0) {
                  bindingPending = false;
               } else if (choice == 1) {
                  bindingPending = false;
               }
            } else {
               String accountText = BaseInput.getText("findAccount");
               if (!accountText.equals("")) {
                  findAccount = accountText;
               }

               if (BaseExt.getCurPatForm() == 3) {
                  findAccount = BaseInput.getText("findAccount", findAccount);
                  if (bindingStep == 0) {
                     BaseInput.showText(1, "findAccount", app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null), findAccount, 0, 3, 10, 0, false);
                  }
               }

               bindingStep = (byte) app.ui.CityBattleScreen.getByteAttr(bindPanelKey);
               if (app.ui.CityBattleScreen.handleSlotInput(bindPanelKey, 3).endsWith("2")) {
                  int step = bindingStep;
                  if (step == 0) {
                     BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "findAccount",
                        app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null), findAccount, 0, 3, 10, 0, false);
                  } else if (step == 1) {
                     // An empty account shows a tip instead of the confirmation.
                     if (findAccount.equals("")) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1476, "di_\u63d0\u793a\u8d26\u53f7\u4e0d\u7a7a", null));
                     } else {
                        bindingPending = true;
                        DrawHelper.showConfirmDialog(app.ui.CityBattleScreen.localize(1477, "re_\u63d0\u793a\u53d1\u9001\u7ed1\u4fe1",
                           new String[][]{{"\u8d26\u53f7", findAccount}}), 0);
                     }
                  } else if (step == 2) {
                     layoutButtons();
                  }
               }
            }
         } else if (page == 36) {
            if (handleGameSetInput() >= 0) {
               nextPage = connMode;
            }
         } else if (page == 40) {
            updateResourceDownload();
         } else if (page == 38) {
            handleGameOption();
         } else if (page == 42) {
            if (updateTreaty() == 0) {
               // After the treaty closes, its cache is released and the flow goes back to the
               // register page.
               app.ui.CityBattleScreen.removeEntry("treaty", true);
               CacheManager.release("treaty");
               nextPage = 4;
            }
         } else if (page == 44) {
            if (CountryPage.handleIllusion() == 0) {
               nextPage = 38;
            }
         } else if (page == 46) {
            handleRegistStep();
         } else if (page == 48) {
            int choice = DrawHelper.pollDialogChoice();
            if (choice == 0) {
               // Accepting opens the address from SplashScreen.getPlatformCode() and exits the
               // program. Declining returns to the page from getTransferState().
               BaseUtil.browseURL(SplashScreen.getPlatformCode());
               BaseUtil.exit();
            } else if (choice == 1) {
               nextPage = getTransferState();
            }
         } else if (page == 50) {
            int choice = handleMenuInput();
            if (choice == 0) {
               String[] names = gameNames;
               // The URL index is looked up by the selected name, because serverUrlList is indexed
               // by that lookup rather than by selectedEntry. A null entry means the data still
               // has to be requested.
               int serverIndex = indexOf(names, names[selectedEntry]);
               String[] urls = serverUrlList;
               if (urls[serverIndex] == null) {
                  DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                  readBulletin(gameNames[selectedEntry]);
               } else {
                  nextPage = 52;
                  showGameInfo(urls[serverIndex]);
               }
            } else if (choice == 1) {
               if (!busy) {
                  // Page numbers are kept between 1 and gameListTotal. Paging is ignored while busy,
                  // and the cache is cleared before the new page loads.
                  int current = compageValue;
                  if (current > 1) {
                     compageValue = current - 1;
                     clearCache();
                     layoutPanel();
                  }
               }
            } else if (choice == 2) {
               BaseInput.showText("compage", app.ui.CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                  android.support.v13.app.a_2.m(new StringBuilder(), compageValue, ""), 0, 1, 5, 1, false);
            } else if (choice == 3) {
               if (!busy) {
                  int current = compageValue;
                  if (current < gameListTotal) {
                     compageValue = current + 1;
                     clearCache();
                     layoutPanel();
                  }
               }
            } else if (choice == 4) {
               nextPage = 28;
            }
         } else if (page == 52) {
            int choice = updateSysDetail();
            if (choice != 0 && choice == 1) {
               nextPage = 50;
            }
         } else if (page == 53) {
            int choice = DrawHelper.pollDialogChoice();
            if (choice == 0) {
               requestUpdate();
               nextPage = 28;
            } else if (choice == 1) {
               // This needs at least two entries in pendingUpdateChannels: [0] is the channel
               // added, and [1] is the list loaded.
               BaseRes.addHttpResChannel(GameUtil.getResourceUrl(), pendingUpdateChannels[0], 5120);
               BaseRes.setResBufSize(valneRen.data.GameData.resBufSizes[valneRen.data.GameData.getBufIndex(12)]);
               loadResourceList(0, pendingUpdateChannels[1]);
               nextPage = 40;
            }
         } else if (page == 54) {
            // 0 cancels back to page 28, a positive id picks that character, and a negative value
            // means input is still going on.
            long charatorId = updateCharatorInput();
            if (charatorId == 0L) {
               nextPage = 28;
            } else if (charatorId > 0L) {
               selectCharacter(charatorId);
               showOptionList(1);
            }
         } else if (page == 55) {
            int choice = DrawHelper.pollDialogChoice();
            if (choice == 0) {
               BaseUtil.exit();
            } else if (choice == 1) {
               // When connMode is 38, declining moves to page 56, which has no input handling
               // here.
               if (connMode == 38) {
                  nextPage = 56;
               } else {
                  nextPage = getTransferState();
               }
            }
         } else if (page != 56) {
            if (page == 58) {
               if (handleServerSelect() == 0) {
                  nextPage = 28;
                  // page 28's header again (showLoginPartition), which page 58 took for its text
                  headerHeight = 28;
               }
            } else if (page == 59) {
               if (GameDialogUi.pollIlluChoice() == 0) {
                  nextPage = returnPage;
               }
            } else if (page == 60) {
               if (GameDialogUi.pollIlluChoice() == 0) {
                  nextPage = 8;
               }
            } else if (page == 61 && handleActivityInput() >= 0) {
               clearActivity();
               nextPage = 28;
            }
         }
      }
   }

   public static long roleId;

   public static boolean listReady;

   public static int challengeState;

   public static int challengeTextHeight;

   public static String pendingText;

   public static boolean loginShown;

   public static int loginRow;

   public static String[][] optionKeys;

   public static String[][] optionDescs;

   public static int scrollTop;

   public static int scrollMax;

   public static String selectedServerKey;

   public static int resCheckMode;

   public static byte[][] resFileData;

   public static boolean updatePrompted;

   public static int accountRow;

   public static int serverRow;

   public static byte[] stateBytes;

   public static byte treatyFocus;

   public static String[] treatyPages;

   public static String treatyTitle;

   public static int marginWidth;

   public static String sessionId;

   public static boolean inputActive;

   public static String[] accountList;

   public static boolean checkAccount;

   public static byte pageMode;

   public static byte focusMode;

   public static short[] iconCodes;

   public static short[] keyCodesB;

   public static String kingdomLabel;

   public static byte treatyPage;

   public static String gameTag;

   public static boolean resUpdated;

   public static short[][] frameOffsets;

   public static int countdownTicks;

   public static int updateResourceDownload() {
      if (resCheckMode == 0) {
         if (resStep == 0) {
            if (resFileNames == null) {
               if ((resFileNames = valneRen.data.GameData.listUpdateFiles()) != null) {
                  for (int fileIndex = 0; fileIndex < resFileNames.length; fileIndex++) {
                     // keep only the part after the last '/'
                     int slash = 0;
                     int start = 0;
                     while (slash >= 0) {
                        slash = resFileNames[fileIndex].indexOf("/", start);
                        if (slash >= 0) {
                           start = slash + 1;
                        }
                     }
                     resFileNames[fileIndex] = resFileNames[fileIndex].substring(start, resFileNames[fileIndex].length());
                  }

                  resFileData = new byte[resFileNames.length][];
                  if (resFileNames.length > 0) {
                     DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1482, "di_\u63d0\u793a\u6e38\u620f\u5bb9\u66f4", null), 0);
                     DrawHelper.autoClose = false;
                     DrawHelper.hasChoice = true;
                     updatePrompted = true;
                     resStep = 1;
                     return -1;
                  }

                  resStep = 2;
                  return -1;
               }

               if (PageMain.getCurTime() - lastFetchTime >= 60000L) {
                  DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1483, "di_\u63d0\u793a\u8d44\u65b0\u5931\u8d25", null), 0);
                  app.ui.CityBattleScreen.setByteValue(DrawHelper.dialogName, 1);
                  DrawHelper.autoClose = false;
                  resStep = 3;
               }
            }
         } else if (resStep == 1) {
            int choice = DrawHelper.pollDialog();
            if (choice == 0) {
               resStep = 2;
               DrawHelper.showWaiting("");
               DrawHelper.hasChoice = false;
               DrawHelper.autoClose = false;
               updatePrompted = true;
               lastFetchTime = PageMain.getCurTime();
            } else if (choice == 1) {
               nextPage = 28;
            }
         } else if (resStep == 2) {
            if (resFileNames != null) {
               int loadedCount = 0;
               boolean allLoaded = true;

               for (int fileIndex = 0; fileIndex < resFileNames.length; fileIndex++) {
                  if (resFileData[fileIndex] == null) {
                     resFileData[fileIndex] = BaseRes.getData(app.ui.CityBattleScreen.fallbackUrl, resBaseUrl, resFileNames[fileIndex], false);
                     if (resFileData[fileIndex] != null) {
                        lastFetchTime = PageMain.getCurTime();
                     }
                  }

                  if (resFileData[fileIndex] == null) {
                     allLoaded = false;
                  } else {
                     loadedCount++;
                  }
               }

               DrawHelper.waitingText = android.support.v13.app.a_2.m(new StringBuilder()
                     .append(app.ui.CityBattleScreen.localize(1457, "di_\u8054\u7f51\u6e38\u620f\u66f4\u65b0", null)).append("...[")
                     .append(loadedCount).append("/"), resFileData.length, "]");
               DrawHelper.timeoutMs = 30000;
               if (allLoaded) {
                  if (resFileNames.length > 0) {
                     if (app.ui.CityBattleScreen.getVersionNum() > valneRen.data.GameData.savedVersion) {
                        valneRen.data.GameData.clearUpdates();
                     }

                     long curTime = PageMain.getCurTime();
                     int yearPart = BaseUtil.getField(curTime, 1) * 10000;
                     int monthPart = BaseUtil.getField(curTime, 2) * 100 + yearPart;
                     valneRen.data.GameData.setUpdateDate(BaseUtil.getField(curTime, 5) + monthPart);
                     resUpdated = true;
                  }

                  for (int saveIndex = 0; saveIndex < resFileNames.length; saveIndex++) {
                     valneRen.data.GameData.saveUpdateFile(resFileNames[saveIndex], resFileData[saveIndex]);
                  }

                  nextPage = 28;
                  startLogin2();
                  resFileNames = null;
                  resFileData = null;
                  return -1;
               }

               if (PageMain.getCurTime() - lastFetchTime >= 60000L) {
                  DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1483, "di_\u63d0\u793a\u8d44\u65b0\u5931\u8d25", null), 0);
                  app.ui.CityBattleScreen.setByteValue(DrawHelper.dialogName, 1);
                  DrawHelper.autoClose = false;
                  resStep = 3;
               }

               return -1;
            }
         } else if (resStep == 3) {
            int choice = DrawHelper.pollDialog();
            if (choice == 0) {
               nextPage = 28;
               startLogin2();
               resFileNames = null;
               resFileData = null;
            } else if (choice == 1) {
               nextPage = 28;
            }
         }
      } else if (resFileNames != null) {
         byte[] placeholder = new byte[]{0};
         boolean allReady = true;

         for (int fileIndex = 0; fileIndex < resFileNames.length; fileIndex++) {
            if (resFileData[fileIndex] == null && BaseRes.isResExist(0)) {
               resFileData[fileIndex] = placeholder;
            }

            if (resFileData[fileIndex] == null) {
               allReady = false;
            }
         }

         if (allReady) {
            startLogin2();
         }
      }

      return -1;
   }

   public static void startLogin2() {
      if (!accountName.equals("") && !accountPassword.equals("")) {
         showOptionList(1);
         app.ui.CityBattleScreen.registerPending((short)4097, CryptoUtil.encodeRecord(accountName, app.ui.CityBattleScreen.userName));
         app.ui.CityBattleScreen.closeHttpPassports();
      } else {
         showOptionList(3);
      }
   }

   public static int handleServerSelect() {
      int result = 0;
      if (dialogMode == 0) {
         int pageState = DrawHelper.pollPage();
         byte buttonIndex = (byte) app.ui.CityBattleScreen.getByteAttr("ChallengeOneCom");

         decide: {
            boolean confirmed;
            if (pageState == 0) {
               if (challengeState == 1 && app.ui.CityBattleScreen.getByteAttr("ChallengeOneCom") == 0 && BaseInput.isSingleKeyPressed(1)) {
                  challengeState = 0;
                  BaseInput.clearState();
               }

               if (BaseInput.isSingleKeyPressed(262144)) {
                  app.ui.CityBattleScreen.setByteValue("ChallengeOneCom", app.ui.CityBattleScreen.getItemCount("ChallengeOneCom") - 1);
                  DrawHelper.onSelectionChanged();
                  BaseInput.clearState();
               }

               if (BaseInput.isSingleKeyPressed(131072)) {
                  app.ui.CityBattleScreen.setByteValue("ChallengeOneCom", 0);
                  challengeState = 1;
                  DrawHelper.onSelectionChanged();
                  BaseInput.clearState();
               }

               String slotResult = app.ui.CityBattleScreen.handleSlotInput("ChallengeOneCom", challengeState == 1 ? 3 : 2);
               if (slotResult.endsWith("2")) {
                  BaseInput.clearState();
                  confirmed = true;
               } else {
                  if (slotResult.endsWith("1")) {
                     challengeState = 1;
                     result = -1;
                     break decide;
                  }

                  confirmed = false;
               }

               if (app.ui.CityBattleScreen.countTargetSlots("ChallengeOneCom") <= 0 && challengeState == 0) {
                  challengeState = 1;
               } else {
                  int listResult = app.ui.CityBattleScreen.handleListInput("ChallengeOneCom", challengeState == 0 ? 3 : 2);
                  if (listResult == app.ui.CityBattleScreen.countTargetSlots("ChallengeOneCom") && challengeState == 0) {
                     challengeState = 1;
                     BaseInput.clearState();
                  } else if (listResult <= -100) {
                     challengeState = 0;
                  } else if (listResult >= 10000) {
                     challengeState = 0;
                     confirmed = true;
                  }
               }
            } else {
               confirmed = false;
            }

            if (pageState == 2 || confirmed) {
               int state = challengeState;
               if (state == 0) {
                  int selected = app.ui.CityBattleScreen.getDataIndex("ChallengeOneCom");
                  String[] serverKeys = optionKeys[2];
                  int[] indexes = serverIndexes;
                  challengeServer = serverKeys[indexes[selected]];
                  DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1726, "re_\u63d0\u793a\u786e\u5b9a\u8f6c\u5165\u65b0\u670d",
                        new String[][]{{"\u670d\u52a1\u5668\u540d", optionDescs[2][indexes[selected]]}}), 0);
                  dialogMode = 3;
                  result = -1;
               } else if (state == 1) {
                  if (buttonIndex != 1) {
                     if (buttonIndex == 0) {
                        result = 1;
                     } else {
                        result = -1;
                     }
                  }
               } else {
                  result = -1;
               }
            } else {
               result = -1;
            }
         }

         if (result == 0) {
            dialogMode = 1;
         } else if (result == 1) {
            String message = transferNotice;
            if (message != null && !message.equals("")) {
               dialogMode = 2;
               CountryPage.buildIlluPage(transferNotice);
            } else {
               GameUtil.sendRequest(103, "/instruction");
               DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1683, "di_\u8054\u7f51\u8bf7\u6c42\u5185\u5bb9", null));
            }
         }
      } else if (dialogMode == 1) {
         long role = updateCharatorInput();
         if (role == 0L) {
            roleId = -1L;
            return 0;
         }

         if (role > 0L) {
            roleId = role;
            String[] buttonNames = new String[]{"challenge_return", "challenge_deranation"};
            app.ui.CityBattleScreen.removeEntry("ChallengeOneCom", true);
            // the page's buttons go into a new group (the list of the same name is made below)
            app.ui.CityBattleScreen.addCommand("ChallengeOneCom");
            WidgetUtil.createButton(buttonNames[1], 8, 3540, 3540, "\u8f6c\u670d\u8bf4\u660e", buttonWidth * 4 / 3);
            WidgetUtil.createButton(buttonNames[0], 8, 2547, 2547, "", buttonWidth);
            if (app.ui.CityBattleScreen.getItemCount("ChallengeOneCom") == 0) {
               app.ui.CityBattleScreen.addEntryWithValues("ChallengeOneCom", buttonNames[1], DrawHelper.panelX + 5, DrawHelper.panelY + DrawHelper.panelHeight - 5 - buttonHeight);
               app.ui.CityBattleScreen.addEntryWithValues("ChallengeOneCom", buttonNames[0], DrawHelper.panelX + DrawHelper.panelWidth - 5 - buttonWidth, DrawHelper.panelY + DrawHelper.panelHeight - 5 - buttonHeight);
            }

            ui.UiControls.layoutList("ChallengeOneCom");
            int textHeight = DrawHelper.measureTextHeight(challengeText, DrawHelper.panelWidth - 20);
            if (textHeight < 60) {
               textHeight = 60;
            }

            textHeight += 10;
            challengeTextHeight = textHeight;
            // drawChallenge draws the text, its frame and the rows by these names
            headerText = challengeText;
            headerHeight = challengeTextHeight;
            challengeServers = serverIndexes;
            int listWidth = DrawHelper.panelWidth - 15;
            int listHeight = DrawHelper.contentHeight - 25 - buttonHeight - challengeTextHeight - fontHeight;
            if (app.ui.CityBattleScreen.addList("ChallengeOneCom",
                  new short[]{(short)(DrawHelper.panelX + 5), (short)(DrawHelper.contentTop + 15 + challengeTextHeight + fontHeight), (short)listWidth, (short)listHeight}) == 0
                  && serverIndexes != null) {
               for (int itemIndex = 0; itemIndex < serverIndexes.length; itemIndex++) {
                  GameUtil.addListItem("ChallengeOneCom", 30);
               }
            }

            challengeState = 0;
            dialogMode = 0;
         }
      } else if (dialogMode == 2) {
         if (CountryPage.updateIlluPage() == 0) {
            dialogMode = 0;
         }
      } else if (dialogMode == 3) {
         int choice = DrawHelper.pollDialog();
         if (choice == 0) {
            String source = selectedServerKey;
            if (source == null || source.equals("")) {
               DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1516, "di_\u63d0\u793a\u8f6c\u670d\u4e0d\u7a7a", null));
            } else {
               String target = challengeServer;
               if (target == null || target.equals("")) {
                  DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1517, "di_\u63d0\u793a\u6311\u6218\u670d\u7a7a", null));
               } else {
                  if (roleId >= 0L) {
                     DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1466, "di_\u8054\u7f51\u8f6c\u670d\u8bf7\u6c42", null));
                     requestMoveCharacter(selectedServerKey, roleId, challengeServer);
                     return 0;
                  }

                  DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1518, "di_\u63d0\u793a\u89d2\u8272\u7a7a", null));
               }
            }
         } else if (choice == 1) {
            dialogMode = 0;
         }
      } else if (dialogMode == 4) {
         int choice = DrawHelper.pollDialog();
         if (choice == 0) {
            int found = 0;
            while (true) {
               if (found >= optionKeys[2].length) {
                  found = -1;
                  break;
               }

               if (challengeServer.equals(optionKeys[2][found])) {
                  break;
               }

               found++;
            }

            if (found >= 0) {
               String name = serverNames[2][found];
               int id = serverIds[2][found];
               int version = serverNums[2][found];
               String param = optionUnits[2][found];
               String url = optionIcons[2][found];
               String[] channels = optionSplits[2][found];
               byte status = serverFlags[2][found];
               selectedServerKey = optionKeys[2][found];
               enterServer(version, param, url, channels, status);
               return -1;
            }

            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1519, "di_\u63d0\u793a\u767b\u8d25\u91cd\u65b0", null));
            return 0;
         }

         if (choice == 1) {
            return 0;
         }
      }

      return -1;
   }

   public static void requestPassportLogin() {
      boolean proceed = !checkAccount;
      if (!proceed) {
         if (!accountName.equals("") && !accountPassword.equals("")) {
            if (BaseUtil.isDigitalOrEn(accountName) && BaseUtil.isDigitalOrEn(accountPassword)) {
               proceed = true;
            } else {
               DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1471, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u7b26", null));
            }
         } else {
            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1470, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u7a7a", null));
         }
      }

      if (proceed) {
         DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
         DrawHelper.timeoutMs = (app.ui.CityBattleScreen.argNames.length + 1) * 30000;
         String name = accountName;
         String password = accountPassword;
         String session = sessionId;
         String clientInfo = android.support.v13.app.a_2.p("cType=").append(valneRen.data.GameData.getClientCode()).append("&cVersion=")
               .append(app.ui.CityBattleScreen.getVersionNum()).toString();
         String channelId = valneRen.data.GameData.getChannelId();
         String source = app.ui.CityBattleScreen.getGameKey();
         String gameKey = app.ui.CityBattleScreen.getGameKey();
         String url = android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(session
               != null && !session.equals("")
               ? android.support.v13.app.a_2.l("common/area/list.action?", "session=", session, "&")
               : "common/area/list.action?", "username=", name), "&password=", password), "&channelId=", channelId), "&source=",
               source);
         GameUtil.sendRequest(0,
               android.support.v13.app.a_2.k(clientInfo != null
               ? android.support.v13.app.a_2.i(url,
               !clientInfo.startsWith("&") ? android.support.v13.app.a_2.i("&", clientInfo) : clientInfo) : url, "&gameKey=", gameKey)
               + "&target=1,2,3,5,11,12,13,14,15,16,17,18,19,20,21,31,32,33,34,41,91");
         BaseUtil.println("\u53d1\u8d77\u901a\u884c\u8bc1\u767b\u5f55\uff1aname=" + accountName);
      }
   }

   public static int updateTreaty() {
      if (GameDialogUi.checkNewsReturn() == 0) {
         return 0;
      }

      int scrollResult = WidgetUtil.handleScroll("treaty", treatyFocus == 0 ? 3 : 2);
      // the agreement counts as read once scrolled to its end
      if (scrollResult == 2 || WidgetUtil.getScrollInfo("treaty")[3] >= WidgetUtil.getScrollInfo("treaty")[7]) {
         treatyFocus = 1;
         if (scrollResult == 2) {
            BaseInput.clearState();
         }
      }

      byte buttonIndex = (byte) app.ui.CityBattleScreen.getByteAttr("treaty");
      if (BaseInput.isSingleKeyPressed(1) && treatyFocus == 1 && buttonIndex == 0) {
         treatyFocus = 0;
         BaseInput.clearState();
      }

      if (BaseInput.isSingleKeyPressed(262144)) {
         valneRen.data.LayoutMath.onRightKey("treaty", 1, "treaty");
         // the group's last entry is the page number (treaty_pageinput, placed after the return),
         // which OK does not press: the back key's focus is the return (buttonIndex 2) on the
         // buttons, so OK then leaves as the return's tap does
         GameData.GameUtil.setIndex("treaty", 2);
         treatyFocus = 1;
      }

      if (app.ui.CityBattleScreen.handleSlotInput("treaty", treatyFocus != 1 ? 2 : 3).endsWith("2")) {
         if (buttonIndex == 0) {
            if (treatyPage > 0) {
               treatyPage--;
               sendTreatyRequest(treatyPages[treatyPage]);
            }
         } else if (buttonIndex == 1) {
            if (treatyPage < treatyPages.length - 1) {
               treatyPage++;
               sendTreatyRequest(treatyPages[treatyPage]);
            }
         } else if (buttonIndex == 2) {
            treatyPages = null;
            return 0;
         }
      }

      return -1;
   }

   public static void tryLogin() {
      if (BaseIO.getHttpConnStyle() == 0) {
         connMode = 0;
         showOptionList(38);
      } else {
         requestPassportLogin();
      }
   }

   public static void dispatchPending() {
      int flags = pendingFlags;
      if ((flags & 1) == 1) {
         reportLoading();
      } else if ((flags & 2) == 2) {
         sendActivation();
      } else if ((flags & 4) == 4) {
         saveAccountName(reportedRole);
      }
   }

   public static void submitRegistration() {
      if (!regFields[0].equals("") && !regFields[1].equals("") && !regFields[2].equals("")) {
         if (BaseUtil.isDigitalOrEn(regFields[0]) && BaseUtil.isDigitalOrEn(regFields[1])) {
            if (!regFields[1].equals(regFields[2])) {
               DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1473, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u540c", null));
            } else if (regFields[1].length() < 6) {
               DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1481, "di_\u63d0\u793a\u65b0\u5bc66\u4f4d", null));
            } else if (!agreeChecked) {
               DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1373, "di_\u6ce8\u8bf7\u9605\u8bfb", null));
            } else if (BaseIO.getHttpConnStyle() == 0) {
               connMode = 2;
               showOptionList(38);
            } else {
               register(regFields[0], regFields[1], regFields[2], "", 0);
               StringBuilder builder = new StringBuilder();
               builder.append(app.ui.CityBattleScreen.localize(1375, "di_\u6ce8\u518c\u4e2d", null));
               builder.append("...\n");
               builder.append(app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null));
               builder.append(":");
               builder.append(regFields[0]);
               TextUtil2.closeWithLevel(builder, "\n", 1367, "di_\u5bc6\u7801", null, ":");
               DrawHelper.showWaiting(builder.append(regFields[1]).toString());
               DrawHelper.timeoutMs = (app.ui.CityBattleScreen.argNames.length + 1) * 30000;
            }
         } else {
            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1471, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u7b26", null));
         }
      } else {
         DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1470, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u7a7a", null));
      }
   }

   public static void enterServer(int version, String serverParam, String hostUrl, String[] channels, int status) {
      app.ui.CityBattleScreen.fallbackUrl = hostUrl;
      app.ui.CityBattleScreen.setServerUrl(serverParam);
      GameUtil.serverVersion = version;
      if (channels.length >= 3) {
         valneRen.data.ScriptData.scriptDir = android.support.v13.app.a_2.o(new StringBuilder(), channels[2], "COMScript/");
      }

      if (status == 0) {
         showOptionList(32);
      } else if (status == 1) {
         showOptionList(33);
      } else if (status == 2) {
         showOptionList(34);
      } else if (version > app.ui.CityBattleScreen.getVersionNum() && PageMain.getCurTime() - valneRen.data.GameData.lastUpdatePrompt >= 604800000L) {
         // newer client available: prompt at most once a week
         valneRen.data.GameData.setLastUpdatePrompt(PageMain.getCurTime());
         if (!valneRen.data.GameData.getChannelName().startsWith("tiantian") && !valneRen.data.GameData.getChannelName().startsWith("GBL")) {
            nextPage = 53;
         }

         String[] buttonNames = new String[]{"update", DrawHelper.backButtonName};
         short[] buttonIcons = new short[]{3295, 2547};
         String[] buttonTexts = new String[]{"\u7248\u672c\u66f4\u65b0", "\u8fd4\u56de"};
         DrawHelper.showButtonDialog(app.ui.CityBattleScreen.localize(1515, "re_\u63d0\u793a\u66f4\u6700\u65b0\u7248",
               new String[][]{{"\u5f53\u524d\u7248\u672c", app.ui.CityBattleScreen.getVersionFullNum()},
               {"\u6700\u65b0\u7248\u672c", android.support.v13.app.a_2.e("", version)}}), buttonNames, buttonIcons, buttonTexts, 0);
         DrawHelper.hasChoice = true;
         pendingUpdateChannels = channels;
      } else {
         BaseRes.addHttpResChannel(app.ui.CityBattleScreen.fallbackUrl, channels[0], 5120);
         BaseRes.setResBufSize(valneRen.data.GameData.configValues[valneRen.data.GameData.configIndexes[12]]);
         loadResourceList(0, channels[1]);
         nextPage = 40;
      }
   }

    public static int areaCount;

    public static short[] recentArea;

    public static int delay;

    public static int recentHeight;

    public static String headerText;

    public static int[] challengeServers;

    public static String reportedRole;

    public static int roleCount;

    public static int[] roleIds;

    public static byte[][] serverStates;

    public static short[] listRect;

    public static int listSize;

    public static String areaKey;

    public static int pageNumber;

    public static int scrollY;

    public static short[] listArea;

    public static int scrollX;

    public static byte focus;

    public static final int partOneHeight = DrawHelper.getPartHeight(1);

    public static final int partTwoHeight = DrawHelper.getPartHeight(2);

    public static int fixedWidth;

    public static byte loginState;

    public static byte pageState;

    public static String defaultText;

    public static byte treatyState;

    public static String serverName;

    public static String serverAddress;

    public static short[][][] layouts;

    public static String listKey;

    public static byte[] statusCodes;

    public static short[][] rects;

    public static boolean firstPaint;

    public static boolean reportEnabled;

    // Bit flags of reports still to be sent: 1 = loading, 4 = role.
    public static int pendingFlags;

    public static boolean loadingReported;

    public static String reportedAreaKey;

    public static void enterArea() {
        // This key choice must stay in step with saveAccountName, which stores the key its report was
        // made for.
        String key = areaKey;
        if (valneRen.data.GameData.loginMode == 1) {
            key = LoginScreen.accountTag;
        }
        String reported = reportedAreaKey;
        // The enter report is sent only when the role report was made for this same area key, so a
        // role reported in one area is never logged as entering another.
        if (reported != null && reported.equals(key) && reportEnabled) {
            GameData.GameUtil.sendRequest(116,
                    android.support.v13.app.a_2.p("data/game/enter.action?channelCode=")
                    .append(valneRen.data.GameData.getChannel()).append("&account=").append(valneRen.game.LoginScreen.account).append("&role=")
                    .append(valneRen.data.RoleData.name).append("&areaKey=").append(reportedAreaKey).append("&time=")
                    .append(DrawHelper.formatTime(BaseUtil.getCurTime())).toString());
        }
        int shareMode = Engine.ShareLink.mode;
        // The share link is used only on platforms 1, 2 and 7, and only with a non-empty link that
        // does not contain the text packetGame.shareLink.
        if (BaseExt.getCurPatForm() != 1 && BaseExt.getCurPatForm() != 2 && BaseExt.getCurPatForm() != 7
                || valneRen.data.GameData.getShareLink() == null || valneRen.data.GameData.getShareLink().equals("")
                || valneRen.data.GameData.getShareLink().indexOf("packetGame.shareLink") >= 0) {
            Engine.ShareLink.enabled = false;
        } else if (LoginScreen.isSpecialChannel()) {
            Engine.ShareLink.enabled = false;
        } else if (valneRen.data.GameData.getPlatformCode().equals("g139")) {
            Engine.ShareLink.enabled = false;
        } else {
            Engine.ShareLink.url = valneRen.data.GameData.getShareLink();
            Engine.ShareLink.enabled = true;
        }
        // The area request is always sent, whether or not the enter report went out.
        GameData.GameUtil.sendRequest(4, "common/area/enter.action?session=" + app.ui.CityBattleScreen.userName + "&areaKey=" + key);
    }

    /**
     * Connects a session to the area (server) serverName with the area-enter request (passport kind
     * 4, as enterArea sends it). responseCode is emptied here and holds the answer once it comes
     * (onAreaEnterReply); LoginScreen.stepLoginFlow waits for it.
     */
    public static void connect(String serverName, String session) {
        responseCode = "";
        GameData.GameUtil.sendRequest(4, "common/area/enter.action?session=" + session + "&areaKey=" + serverName);
    }

    /** The kind-4 (area enter) reply: "1" the area took the session, anything else "-1" (refused). */
    public static void onAreaEnterReply(String reply) {
        responseCode = reply.trim().equals("1") ? "1" : "-1";
    }

    /**
     * Logs straight into server serverId, where the player already has a role (LoginScreen's server
     * option 8): the game server becomes the chosen row's address (LoginScreen.gameKey, as
     * checkVersionAndLogin sets it) and the login base info 4099 goes out with the account id and
     * token and the server id; its reply brings the role on that server.
     */
    public static void requestServerLogin(long serverId) {
        app.ui.CityBattleScreen.setServerUrl(LoginScreen.gameKey);
        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1468, "di_\u8054\u7f51\u89d2\u8272\u4fe1\u606f", null));
        LoginScreen.sendLoginBaseInfo(app.ui.CityBattleScreen.accountId, app.ui.CityBattleScreen.accountToken, String.valueOf(serverId));
    }

    public static void paintPanel() {
        // Each graphics switch is paired with a restore, so the frame is drawn with the state it
        // had on entry.
        GameDialogUi.restoreCurGraphics();
        BaseRes.drawPng(1622, AppCore.TextMetrics.alignResX(1622, 0, screenWidth, 2), (screenHeight - BaseRes.getResHeight(1622, 0)) / 2, 0);
        DrawHelper.drawFrame(1, baseX, baseY, panelWidth, panelHeight);
        GameDialogUi.restoreCurGraphics();
    }

    public static void reportLoading() {
        if (reportEnabled && !loadingReported) {
            String account = valneRen.game.LoginScreen.account;
            if (account != null && !account.equals("")) {
                // The pending bit is cleared before sending, and loadingReported then stops any
                // second loading report.
                pendingFlags &= ~1;
                GameData.GameUtil.sendRequest(112,
                        android.support.v13.app.a_2.p("data/game/loading.action?channel=")
                        .append(valneRen.data.GameData.getChannel()).append("&account=").append(valneRen.game.LoginScreen.account).append("&time=")
                        .append(DrawHelper.formatTime(BaseUtil.getCurTime())).toString());
                loadingReported = true;
            } else {
                // With no account yet, nothing is sent and bit 1 marks the report as still owed.
                pendingFlags |= 1;
            }
        }
    }

    public static void paintPage28() {
        // Graphics are switched only on the first paint and restored at the end, where firstPaint
        // is cleared.
        if (firstPaint) {
            GameDialogUi.restoreCurGraphics();
        }
        BaseRes.drawPng(1622, AppCore.TextMetrics.alignResX(1622, 0, viewWidth, 2), (viewHeight - BaseRes.getResHeight(1622, 0)) / 2, 0);
        int width = viewWidth;
        int panelWidth = DrawHelper.panelW;
        DrawHelper.drawFrame(1, (width - panelWidth) / 2, 0, panelWidth, viewHeight);
        GameData.GameUtil.updateList("LoginPartition");
        DrawHelper.drawFrame(5, listArea[0], listArea[1], listArea[2], listArea[3]);
        // The recent box is built once, on first need. Its height equals viewHeight, so its y
        // offset is always 0.
        if (recentArea == null) {
            int height = viewHeight;
            int boxWidth = DrawHelper.panelW;
            recentArea = new short[]{(short) ((viewWidth - boxWidth) / 2), (short) ((viewHeight - height) / 2), (short) boxWidth, (short) height};
        }
        int titleHeight = DrawHelper.getPartHeight(12);
        DrawHelper.drawDivider(recentArea[0] + 10, recentArea[1] + 10, 12, recentArea[2] - 20, "", false);
        int iconX = recentArea[0] + 15;
        AppCore.TextMetrics.drawCentered(1700, 0, titleHeight, 2, recentArea[1] + 10, 1700, iconX, 0);
        DrawHelper.drawFrame(5, recentArea[0] + 10, Arith.add(recentArea[1], 10, titleHeight, 1), recentArea[2] - 20, recentHeight);
        if (focus == 2) {
            DrawHelper.drawFrame(3, recentArea[0] + 10 - 2, recentArea[1] + 10 + titleHeight + 1 - 3, recentArea[2] - 20 + 6, recentHeight + 6);
        }
        String[][] names = serverNames;
        // The recent-server row shows the first entry of group 0 and falls back to the empty text
        // when that group is missing or empty.
        if (names != null && names[0] != null && names[0].length != 0) {
            if (GameDialogUi.plainText) {
                String name = serverNames[0][0];
                int textX = recentArea[0] + 10 + 10;
                int rowY = Arith.add(recentArea[1], 10, titleHeight, 1);
                TextUtil2.drawCellText(25, lineHeight, 2, rowY, 8321219, name, textX, 0);
            } else {
                String name = serverNames[0][0];
                int textX = recentArea[0] + 10 + 10;
                int rowY = Arith.add(recentArea[1], 10, titleHeight, 1);
                // The name scrolls only while the recent box has focus and the name is wider than
                // the space left inside the box.
                ButtonUi.CacheManager.drawScrollText("ServerRecentlyName", name, textX, AppCore.TextMetrics.alignX(25, lineHeight, 2, rowY), recentArea[2] - 20 - 10,
                        focus == 2 && BasePaint.getStringWidth(serverNames[0][0]) > recentArea[2] - 20 - 10, 8321219);
            }
            String status = serverStatusLabels[serverStates[0][0]];
            int textX = recentArea[0] + 10 + 10;
            // This right-aligns the status 5 pixels inside the box: its right edge is textX plus
            // recentArea[2] - 30.
            int statusX = recentArea[2] - 20 - 10 + textX - 5 - BasePaint.getStringWidth(status);
            int rowY = Arith.add(recentArea[1], 10, titleHeight, 1);
            DrawHelper.drawText(status, statusX, AppCore.TextMetrics.alignX(25, lineHeight, 2, rowY), highlightColors[serverStates[0][0]], 0, 0);
        } else {
            String text = app.ui.CityBattleScreen.localize(1439, "di_\u65e0\u8fd1\u4fe1\u606f", null);
            int textX = recentArea[0] + 10 + 10;
            int rowY = Arith.add(recentArea[1], 10, titleHeight, 1);
            TextUtil.drawTextLine(28, lineHeight, 2, rowY, text, textX, 8321219, 0, 0);
        }
        if (GameData.GameUtil.getItemCount("LoginPartition") <= 0) {
            // -1 means no group is chosen yet, so the first group is used.
            if (currentTab == -1) {
                currentTab = 0;
            }
            byte loadState = areaFlags[currentTab];
            // Group state 0 and 100 each pick their own text; any other value shows a third text.
            String text = loadState == 0 ? app.ui.CityBattleScreen.localize(1440, "di_\u65e0\u670d\u4fe1\u606f", null)
                    : loadState == 100 ? app.ui.CityBattleScreen.localize(1441, "di_\u670d\u52a1\u5668\u5217", null)
                    : app.ui.CityBattleScreen.localize(1442, "di_\u670d\u5217\u5931\u8d25", null);
            DrawHelper.drawText(text, listArea[0] + 10, listArea[1] + 5, 8321219, 0, 0);
        } else {
            if (currentTab == -1) {
                currentTab = 0;
            }
            app.ui.CityBattleScreen.drawItemRect("LoginPartition", listArea[0] + listArea[2] - 10, listArea[1] + 7, listArea[3] - 14);
            int[] clip = BasePaint.getClip();
            // Clipping stops 6 pixels above the frame bottom so rows do not paint over the lower
            // border; the old clip is restored after the loop.
            BasePaint.setClip(listArea[0], listArea[1], listArea[2], listArea[3] - 6);
            int scrollTop = app.ui.CityBattleScreen.getTabIndexArray("LoginPartition")[4];
            int itemHeight = AppCore.TextMetrics.getRowHeight("LoginPartition", app.ui.CityBattleScreen.getTabIndexArray("LoginPartition")[5], 3);
            short listWidth = listArea[2];
            int nameWidth = TextUtil.alignRight(serverStatusLabels[0], listWidth, -30);
            int innerWidth = listArea[2] - 15;
            int left = listArea[0] + 3;
            int top = listArea[1] + 3;
            for (int index = 0; index < GameData.GameUtil.getItemCount("LoginPartition"); index++) {
                // Item positions are list-relative; subtracting the scroll offset gives a row a
                // negative y once it scrolls above the top.
                int itemY = GameData.GameUtil.getItemY("LoginPartition", index) - scrollTop;
                // A row is drawn if any part of it is below the list top and it starts no lower
                // than the list bottom.
                if (itemY + itemHeight > 0) {
                    if (itemY <= listArea[1] + listArea[3]) {
                        // A row is highlighted only while focus is on the list (focus 0).
                        boolean selected = app.ui.CityBattleScreen.getDataIndex("LoginPartition") == index && focus == 0;
                        byte group = currentTab;
                        // The list can hold more rows than group 0 has names, so extra rows in
                        // that group show the empty text instead of indexing past the array.
                        if (group == 0 && index >= serverNames[group].length) {
                            String text = app.ui.CityBattleScreen.localize(1439, "di_\u65e0\u8fd1\u4fe1\u606f", null);
                            TextUtil.drawTextLine(itemHeight, fontHeight, 2, top + itemY, text, left + 5, 8321219, 0, 0);
                        } else {
                            if (GameDialogUi.plainText) {
                                String name = serverNames[currentTab][index];
                                TextUtil2.drawCellText(itemHeight, fontHeight, 2, top + itemY, 8321219, name, left + 5, 0);
                            } else {
                                String key = android.support.v13.app.a_2.e("targetName", index);
                                String name = serverNames[currentTab][index];
                                int nameX = left + 5;
                                ButtonUi.CacheManager.drawScrollText(key, name, nameX, AppCore.TextMetrics.alignX(itemHeight, fontHeight, 2, top + itemY), nameWidth,
                                        selected && BasePaint.getStringWidth(serverNames[currentTab][index]) > nameWidth, 8321219);
                            }
                            // Status bytes index both serverStatusLabels and highlightColors, so every value
                            // must lie within both arrays.
                            String status = serverStatusLabels[serverStates[currentTab][index]];
                            DrawHelper.drawText(status, left + innerWidth - 5 - BasePaint.getStringWidth(status), AppCore.TextMetrics.alignX(itemHeight, fontHeight, 2, top + itemY),
                                    highlightColors[serverStates[currentTab][index]], 0, 0);
                        }
                        int rowTop = itemY + top;
                        DrawHelper.drawDivider(left + 5, rowTop + 25, 10, innerWidth - 10, "", false);
                        if (selected) {
                            rowTop -= 3;
                            DrawHelper.drawFrame(3, left - 2, rowTop, innerWidth + 6, itemHeight + 9);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        app.ui.CityBattleScreen.drawMenu("LoginPartition", focus == 1, true);
        int iconWidth = DrawHelper.getIconWidth(5);
        int iconHeight = DrawHelper.getIconHeight(5);
        int pngY = DrawHelper.centerOffsetY(8289, 0, buttonHeight, 2);
        int accountX = app.ui.CityBattleScreen.handleLocalKey("LoginPartition", "PartitionAccount");
        int accountY = GameData.GameUtil.getComponentY("LoginPartition", "PartitionAccount");
        int base = baseX;
        // The page controls sit left of the account component: left arrow at 4 icon widths, number
        // at 3, right arrow at 2. With 10 pixel icons that is -40, -30 and -20 from baseX +
        // accountX.
        int arrowSpan = iconWidth * 4;
        BaseRes.drawPng(8289, valneRen.data.DrawMath.alignRes(8289, 0, base - arrowSpan, 2, accountX), pngY + accountY, 0);
        int offsetY = (buttonHeight - iconHeight) / 2;
        int leftX = baseX + accountX - arrowSpan;
        int iconY = accountY + offsetY;
        DrawHelper.drawIcon(14, 5, leftX, iconY);
        DrawHelper.drawNumber(5, pageNumber, -1, baseX + accountX - iconWidth * 3, iconY, true);
        DrawHelper.drawIcon(15, 5, accountX + baseX - iconWidth * 2, iconY);
        if (firstPaint) {
            firstPaint = false;
            GameDialogUi.restoreCurGraphics();
        }
    }

    public static void saveAccountName(String role) {
        if (reportEnabled) {
            // The role is stored before the account check, so it is kept even when the report is
            // held back as pending bit 4.
            reportedRole = role;
            String account = valneRen.game.LoginScreen.account;
            if (account != null && !account.equals("")) {
                pendingFlags &= ~4;
                GameData.GameUtil.sendRequest(111,
                        android.support.v13.app.a_2.p("data/game/role.action?channel=")
                        .append(valneRen.data.GameData.getChannel()).append("&account=").append(valneRen.game.LoginScreen.account).append("&role=")
                        .append(role).append("&time=").append(DrawHelper.formatTime(BaseUtil.getCurTime())).toString());
                // This key is what enterArea compares against later, so both methods must pick the
                // key the same way: areaKey normally, accountTag in login mode 1.
                reportedAreaKey = areaKey;
                if (valneRen.data.GameData.loginMode == 1) {
                    reportedAreaKey = LoginScreen.accountTag;
                }
            } else {
                pendingFlags |= 4;
            }
        }
    }

    public static void drawRegisterSuccess() {
        DrawHelper.drawTitle(DrawHelper.panelX, DrawHelper.panelY, 9, DrawHelper.panelW, 3505, false);
        int x = DrawHelper.panelX;
        int y = DrawHelper.panelY;
        DrawHelper.drawFrame(4, x, DrawHelper.getPartHeight(9) + y, DrawHelper.panelW, DrawHelper.panelH - DrawHelper.getPartHeight(9));
        DrawHelper.drawFrame(5, DrawHelper.panelX + 5, DrawHelper.contentY + 5, contentWidth, detailMaxY);
        app.ui.CityBattleScreen.drawMenu("registsuc", registMode == 1, true);
        int textX = DrawHelper.panelX + 10;
        int textY = DrawHelper.contentY + 10;
        ButtonUi.CacheManager.drawScrollBar("registsuc", contentWidth + textX - 15, textY, detailMaxY - 10);
        short scroll = ButtonUi.CacheManager.getTextRect("registsuc")[5];
        BasePaint.setColor(8321219);
        // The message is shifted up by the scroll offset and narrowed by 15 pixels to leave room
        // for the scroll bar.
        BasePaint.drawStringRect(hintText, textX, textY - scroll, textX, textY, contentWidth - 15, detailMaxY - 10);
    }

    public static void readBulletin(String bulletinId) {
        GameData.GameUtil.sendRequest(8,
                android.support.v13.app.a_2.p("common/bulletin/read.action?session=").append(app.ui.CityBattleScreen.userName)
                .append("&bulletinId=").append(bulletinId).append("&target=1,6,91").toString());
    }

    public static void drawChallenge() {
        byte state = dialogMode;
        if (state == 0) {
            GameDialogUi.drawTitlePanelIcon((short) 3542);
            app.ui.CityBattleScreen.drawMenu("ChallengeOneCom", challengeState == 1, false);
            int listX = app.ui.CityBattleScreen.getTabIndexArray("ChallengeOneCom")[0];
            int listY = app.ui.CityBattleScreen.getTabIndexArray("ChallengeOneCom")[1];
            int listW = app.ui.CityBattleScreen.getTabIndexArray("ChallengeOneCom")[2];
            int listH = app.ui.CityBattleScreen.getTabIndexArray("ChallengeOneCom")[3];
            DrawHelper.drawFrame(5, listX, DrawHelper.contentY + 5, DrawHelper.panelW - 10, headerHeight);
            String header = headerText;
            int textX = listX + 5;
            int contentTop = DrawHelper.contentY;
            DrawHelper.drawClippedText(header, textX, contentTop + 10, textX, contentTop + 5, DrawHelper.panelW - 10, headerHeight, 8321219, 0);
            int resHeight = BaseRes.getResHeight(3538, 0);
            int headerBottom = DrawHelper.contentY + 5 + headerHeight;
            BaseRes.drawPng(3538, listX, (listY - headerBottom - resHeight) / 2 + headerBottom, 0);
            if (GameData.GameUtil.getItemCount("ChallengeOneCom") <= 0) {
                DrawHelper.drawFrame(5, listX, listY, listW, listH);
                DrawHelper.drawText(app.ui.CityBattleScreen.localize(1443, "di_\u65e0\u6311\u6218\u670d", null), textX, listY + 10, 8321219, 0, 0);
            } else {
                // Row height is the list's total height divided by the item count, minus 3. For
                // example, 300 over 5 items gives 57. The count is checked above, so the division
                // never sees zero.
                int itemHeight = LayoutHelper.layoutList(listX, listW, "ChallengeOneCom", listY, listH, "ChallengeOneCom")[5] / GameData.GameUtil.getItemCount("ChallengeOneCom")
                        - 3;
                int scrollTop = app.ui.CityBattleScreen.getTabIndexArray("ChallengeOneCom")[4];
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(listX, listY - 3, listW, listH);
                for (int index = 0; index < GameData.GameUtil.getItemCount("ChallengeOneCom"); index++) {
                    int itemY = GameData.GameUtil.getItemY("ChallengeOneCom", index);
                    if (itemY + itemHeight - scrollTop > 0 && itemY - scrollTop <= listH) {
                        boolean selected = app.ui.CityBattleScreen.getDataIndex("ChallengeOneCom") == index && challengeState == 0;
                        int rowY = itemY + listY;
                        int rowTop = rowY - scrollTop;
                        DrawHelper.drawFrame(5, listX, rowTop, listW, itemHeight);
                        int clipTop;
                        // The clip is clamped to the list. With listY 100, listH 200, rowTop 270
                        // and height 57, clipTop is 270 and clipHeight is 30, so the name is not
                        // drawn below the list.
                        if (rowTop < listY) {
                            clipTop = listY;
                        } else {
                            clipTop = rowTop;
                        }
                        int listBottom = listY + listH;
                        int clipHeight = clipTop + itemHeight > listBottom ? listBottom - clipTop : itemHeight;
                        // Challenge entries index into group 2 of serverNames, so every
                        // challengeServers value must be a valid index there.
                        String name = android.support.v13.app.a_2.o(new StringBuilder(), serverNames[2][challengeServers[index]], "");
                        int nameX = textX + 5;
                        DrawHelper.drawClippedText(name, nameX, AppCore.TextMetrics.alignX(itemHeight, lineHeight, 2, rowTop), nameX, clipTop, listW, clipHeight, 8321219, 0);
                        if (selected) {
                            rowY -= 3;
                            DrawHelper.drawFrame(3, listX - 2, rowY - scrollTop, listW + 4, itemHeight + 6);
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                int screenW = BaseUtil.getScreenW();
                int dividerWidth = android.support.v13.app.a_2.a(DrawHelper.panelX, 2, screenW, -20);
                int bottom = DrawHelper.panelY + DrawHelper.panelH;
                int height = buttonHeight;
                DrawHelper.drawDivider(listX, bottom - height - height / 2, 10, dividerWidth, "", false);
            }
        } else if (state == 1) {
            drawCharacterList();
        } else if (state == 2) {
            CountryPage.draw(null, (short) 3540);
        } else if (state == 3 || state == 4) {
            DrawHelper.fillScreen(8321219);
        }
    }

    public static void register(String userName, String password, String repeatPassword, String extra, int quick) {
        String clientType = android.support.v13.app.a_2.p("cType=").append(valneRen.data.GameData.getClientCode()).toString();
        // Quick registration asks for a different set of targets than normal registration.
        String target = quick == 1 ? "1,3,4,91" : "1,3,91,81";
        String channel = valneRen.data.GameData.getChannel();
        String source = GameData.GameUtil.getSource();
        String url = valneRen.data.LayoutMath.joinKey(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k("system/user/register.action?",
                "username=", userName), "&password=", password), "&repeatPassword=", repeatPassword), "&channelId=", channel), "&source=", source),
                "&quick=", quick);
        GameData.GameUtil.sendRequest(1,
                (clientType != null
                ? android.support.v13.app.a_2.i(url, !clientType.startsWith("&") ? android.support.v13.app.a_2.i("&", clientType) : clientType)
                : url) + "&target=" + target);
    }

    public static void drawTreaty(short resId) {
        GameDialogUi.drawMessageFrameIcon(resId);
        short[] content = GameDialogUi.panelRect;
        DrawHelper.drawFrame(5, content[0] + 5, content[4] + 5, content[2] - 10, content[5] - 10);
        app.ui.CityBattleScreen.drawMenu("treaty", true, true);
        // treatyPage is 0-based; the indicator shows it 1-based against the page count.
        GameDialogUi.drawPageIndicator(TextUtil2.alignX(2, app.ui.CityBattleScreen.handleLocalKey("treaty", "treaty_pageinput")), GameData.GameUtil.getComponentY("treaty", "treaty_pageinput"), treatyPage + 1,
                treatyPages.length);
        short[] rect = ButtonUi.CacheManager.getTextRect("treaty");
        // When no scroll bar is drawn, the text gets the 20 pixels the bar would have used.
        int width = rect[2] + (ButtonUi.CacheManager.drawScrollBar("treaty", rect[0] + rect[2], rect[1] + 5, rect[3] - 10) ? 0 : 20);
        BasePaint.setColor(8321219);
        // The text is shifted up by the scroll offset in rect[5] and clipped to the box, less a 5
        // pixel margin on each side.
        BasePaint.drawStringRect(treatyPages[treatyPage], rect[0] + 5, rect[1] - rect[5] + 5, rect[0] + 5, rect[1] + 5, width - 10, rect[3] - 10);
    }

    public static void selectCharacter(long roleId) {
        valneRen.data.NetRequest.sendIdRequest("reqSelCharater", "reqSelCharater", roleId, "reqSelCharater", "reqSelCharater", (short) 4118);
    }

    public static void initList() {
        app.ui.CityBattleScreen.removeEntry(listKey);
        // Rows are two lines high but never less than 50. A 20 pixel line gives 50, and a 30 pixel
        // line gives 60.
        int itemHeight = lineHeight * 2;
        if (itemHeight < 50) {
            itemHeight = 50;
        }
        // Items are added only when creating the list returns 0. The old list is cleared first, so
        // rows are never doubled.
        if (app.ui.CityBattleScreen.addList(listKey, listRect) == 0) {
            for (int index = 0; index < listSize; index++) {
                GameData.GameUtil.addItem(listKey, itemHeight);
            }
        }
    }

    public static void handleSelectResult(String data) {
        // The byte is read before the string; this order is the layout of the reply.
        byte result = BaseIO.readByte(data);
        String message = BaseIO.readUTF(data);
        if (valneRen.data.GameData.loginMode == 1) {
            if (result == 0) {
                DrawHelper.loading = false;
            } else if (result == -1) {
                LoginScreen.sendLoginBaseInfo(app.ui.CityBattleScreen.accountId, app.ui.CityBattleScreen.userName, valneRen.data.GameData.getChannel());
                DrawHelper.showConfirm(message + "\n" + app.ui.CityBattleScreen.localize(1451, "di_\u91cd\u6c42\u89d2\u8272", null));
            } else {
                DrawHelper.showMessage(message);
            }
        } else {
            // Outside login mode 1, the selection is always cleared, whatever the result.
            selectedIndex = -1;
            if (result == 0) {
                DrawHelper.loading = false;
            } else {
                DrawHelper.showMessage(message);
            }
        }
    }

    /**
     * Returns the first index whose entry equals value. A null array, null entries or a null value
     * give -1.
     */
    public static int indexOf(String[] values, String value) {
        if (values != null) {
            for (int index = 0; index < values.length; index++) {
                if (values[index] != null && values[index].equals(value)) {
                    return index;
                }
            }
        }
        return -1;
    }

   public static int panelRight;

   public static int listTextOffset;

   public static int panelBottom;

   public static int clipLeft;

   public static int rowGap;

   public static int contentCount;

   public static int edgeOffset;

   public static short countryMenuWidth;

   public static int helpCommand;

   public static int itemHeight;

   public static byte[] rawData;

   public static int footerHeight;

   public static int bottomTextX;

   public static int visibleColumns;

   public static String closeDialogText;

   public static byte zoom;

   public static byte codeMinusOne = -1;

   public static byte codeTwo = 2;

   public static byte codeThree = 3;

   public static byte codeFour = 4;

   public static byte noticeCodeFive = 5;

   public static byte codeEight = 8;

   public static byte codeNine = 9;

   public static short[] normalItemsOffset;

   public static String dialogRoundText;

   public static String closeButtonLabel;

   public static String helpListName;

   public static short helpOptionIndex;

   public static int focusedItemIndex;

   public static short[] itemIconCodes2;

   public static short selectedSide;

   public static String confirmText;

   public static short[][][] entryRects;

   public static short[][][] entrySizes;

   public static int firstVisibleItem;

   public static short bottomOffset;

   public static int cursorItemIndex;

   public static void showOptionList(int index) {
      activeIndex = index;
      // The list is the width of resource 8126 plus 30, and is always 130 high, centred
      // vertically.
      int width = BaseRes.getResWidth(8126, 0) + 30;
      short left = (short)valneRen.data.LayoutMath.screenCentered(width, 2);
      int top = (short)(GameDialogUi.screenHeight - 130) / 2;
      String[] labels;
      // Indices with no frames get a null label array, which is passed on to drawList as is.
      if (networkMessageCommands[index] != null && networkMessageCommands[index].length > 0) {
         int buttonWidth = BaseRes.getResWidth(networkMessageCommands[index][0], 0) + 40;
         labels = new String[networkMessageCommands[index].length];

         for (int row = 0; row < networkMessageCommands[index].length; ++row) {
            labels[row] = android.support.v13.app.a_2.m(new StringBuilder(), networkMessageCommands[index][row], "");
            ButtonUi.CacheManager.drawButton(labels[row], 1, networkMessageCommands[index][row], networkMessageCommandsAlt[index][row], null, buttonWidth);
         }
      } else {
         labels = null;
      }

      // A networkMessageWaits entry of 1 passes 40000 to drawList. Any other value passes 0.
      DrawHelper.drawList(left, top, width, 130, labels, networkMessageWaits[activeIndex] == 1 ? 40000 : 0, networkMessageWaits[activeIndex]);
   }

   public static void handleNameInput() {
      String text = BaseInput.getText("registPlayername");
      if (!text.equals("")) {
         confirmText = text;
      }

      // On form 3 the text is re-read and the input box re-shown every call. This keeps
      // confirmText in step with the native field.
      if (BaseExt.getCurPatForm() == 3) {
         confirmText = BaseInput.getText("registPlayername", confirmText);
         BaseInput.showText(1, "registPlayername", app.ui.CityBattleScreen.localize(169, "di_名字", null), confirmText, 0, 3, 10, 0, false);
      }

      if (BaseInput.isPointerAction(1, leftArrowX, arrowY, BaseRes.getResWidth(1644, 0), BaseRes.getResHeight(1644, 0))) {
         if (focusedItemIndex > 0) --focusedItemIndex;

         BaseInput.clearState();
      } else if (BaseInput.isPointerAction(1, clipLeft, arrowY, BaseRes.getResWidth(1644, 0), BaseRes.getResHeight(1644, 0))) {
         // Arrow stepping stops at the last icon of row 1. The name field and buttons after it are
         // reached only through pickEntry.
         if (focusedItemIndex < entryRects[0].length + entryRects[1].length - 1) ++focusedItemIndex;

         BaseInput.clearState();
      } else if (BaseInput.isPointerAction(1, leftArrowX + lastPage, entryRects[0][0][1], columnWidth * 3, itemHeight * 2)) {
         // Taps map onto the two-row grid. With columnWidth 40 and the grid starting at x 100, a
         // tap at x 185 gives column 2. A tap in the lower row adds the length of row 0, so the
         // index continues into row 1.
         int column = (BaseInput.getPointX() - (leftArrowX + lastPage)) / columnWidth;
         int rowStart = (BaseInput.getPointY() - entryRects[0][0][1]) / itemHeight == 1 ? entryRects[0].length : 0;
         // +100 marks the entry as picked for the list handler below
         focusedItemIndex = column + rowStart + firstVisibleItem + 100;
         BaseInput.clearState();
      }

      // pickEntry packs its result. A value of 100 or more means entry (value - 100) was
      // activated. A value of -100 or less means focus moved to entry (-value - 100). Anything
      // else is the plain focus index.
      int picked = DrawHelper.pickEntry(focusedItemIndex, entryRects, entrySizes, 0, 0, 3);
      focusedItemIndex = picked;
      if (picked >= 100) {
         int entry = picked - 100;
         focusedItemIndex = entry;
         // Entry indices run through row 0, then row 1, then the name field (len0 + len1), then
         // confirm (+1), then the button after it (+2). After picking an icon, focus jumps to the
         // name field.
         if (entry < entryRects[0].length) {
            selectedSide = 1;
            cursorItemIndex = entry;
            short frameId = frameIds[entry];
            focusedItemIndex = entryRects[0].length + entryRects[1].length;
         } else if (entry < entryRects[0].length + entryRects[1].length) {
            selectedSide = 0;
            cursorItemIndex = entry;
            short frameId = itemIconCodes2[entry - entryRects[0].length];
            focusedItemIndex = entryRects[0].length + entryRects[1].length;
         } else if (entry == entryRects[0].length + entryRects[1].length) {
            BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "registPlayername", app.ui.CityBattleScreen.localize(169, "di_名字", null), confirmText, 0, 3, 10, 0, false);
         } else if (entry == entryRects[0].length + entryRects[1].length + 1) {
            // The name must be non-empty and contain no space. A one-character name shows list 40.
            // With no icon chosen (cursorItemIndex -1), list 16 is shown instead.
            if (!confirmText.equals("") && confirmText.indexOf(" ") < 0) {
               if (confirmText.length() < 2) {
                  showOptionList(40);
                  focusedItemIndex = entryRects[0].length + entryRects[1].length;
               } else if (cursorItemIndex == -1) {
                  showOptionList(16);
                  focusedItemIndex = 0;
               } else {
                  // cursorItemIndex is a combined index over both rows. Its position decides the
                  // side: row 0 gives side 1 and row 1 gives side 0.
                  if (cursorItemIndex < entryRects[0].length) {
                     selectedSide = 1;
                  } else if (cursorItemIndex < entryRects[0].length + entryRects[1].length) {
                     selectedSide = 0;
                  }

                  String name = confirmText;
                  byte side = (byte)selectedSide;
                  // Request 4102 carries the name as UTF, the side byte, then the combined icon
                  // index as one byte.
                  BaseIO.openDos("data");
                  BaseIO.writeUTF("data", name);
                  BaseIO.writeByte("data", side);
                  BaseIO.writeByte("data", (byte)cursorItemIndex);
                  byte[] data = BaseIO.dos2DataArray("data");
                  BaseIO.closeDos("data");
                  app.ui.CityBattleScreen.registerPending((short)4102, data);
                  showOptionList(14);
               }
            } else {
               showOptionList(15);
               focusedItemIndex = entryRects[0].length + entryRects[1].length;
            }
         } else if (entry == entryRects[0].length + entryRects[1].length + 2) {
            showLoginPartition();
         }
      } else if (picked <= -100) {
         focusedItemIndex = -picked - 100;
      }

      // Scrolls so the focused icon is the last visible column. With 4 visible columns and focus
      // on row index 5, column is 6 and firstVisibleItem becomes 2, showing items 2 to 5.
      if (focusedItemIndex >= 0 && focusedItemIndex < entryRects[0].length + entryRects[1].length) {
         int column = focusedItemIndex - (focusedItemIndex >= entryRects[0].length ? entryRects[0].length : 0) + 1;
         if (column - visibleColumns > 0) {
            firstVisibleItem = column - visibleColumns;
         } else {
            firstVisibleItem = 0;
         }
      }

   }

   public static void showTreatyPage(String[] pages) {
      treatyPages = pages;
      String[] ids = new String[]{"treaty_up", "treaty_down", "treaty_return", "treaty_pageinput"};
      // The page is laid out on the shared dialog geometry, which no page may have made yet when
      // the login page is reached from the game (as showGameSettings).
      GameDialogUi.computeLayout();
      short[] panel = GameDialogUi.panelRect;
      contentWidth = (short)(panel[2] - 10);
      detailMaxY = (short)(panel[5] - 10);
      int buttonSize = DrawHelper.dpSpace(40);
      // Four buttons share the panel width with three equal gaps. A panel of 400 and buttons of 80
      // give gaps of 26.
      int gap = (GameDialogUi.panelRect[2] - buttonSize * 4) / 3;
      app.ui.CityBattleScreen.removeEntry("treaty", true);
      ButtonUi.CacheManager.drawButton(ids[0], 40, 2612, 2612, "", buttonSize);
      ButtonUi.CacheManager.drawButton(ids[1], 40, 2617, 2617, "", buttonSize);
      ButtonUi.CacheManager.drawButton(ids[2], 40, 2547, 2547, "", buttonSize);
      ButtonUi.CacheManager.setPosition(ids[3], GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight());
      // Entries are added only when addCommand returns 0.
      if (app.ui.CityBattleScreen.addCommand("treaty") == 0) {
         int bottom = GameDialogUi.bottomY;
         app.ui.CityBattleScreen.addEntryWithValues("treaty", ids[0], GameDialogUi.panelRect[0], bottom);
         short panelLeft = GameDialogUi.panelRect[0];
         int step = gap + buttonSize;
         app.ui.CityBattleScreen.addEntryWithValues("treaty", ids[1], step * 2 + panelLeft, bottom);
         short[] rect = GameDialogUi.panelRect;
         TextUtil2.placeLast(rect[0], rect[2], buttonSize, "treaty", ids[2], bottom);
         int inputX = TextUtil2.alignX(buttonSize, 2, GameDialogUi.panelRect[0] + step);
         LayoutHelper.drawDividedText(DrawHelper.dp(40), 2, bottom, "treaty", ids[3], inputX);
      }

      // Paging always restarts at the first page. treatyState is reset only after the request for
      // that page is sent.
      treatyPage = 0;
      sendTreatyRequest(treatyPages[0]);
      treatyState = 0;
   }

   /**
    * Returns -1 while the settings dialog stays open, 1 after the values are saved, and 0 once it
    * is closed. Phase 0 edits the options. Phase 1 waits on the restore-resources confirmation.
    * gameSetFocus 0 means the option list has focus and 1 means the button bar has it.
    */
   public static int handleGameSetInput() {
      byte phase = gameSetPhase;
      if (phase == 0) {
         if (GameDialogUi.checkNewsReturn() != 0) {
            int pointer = DrawHelper.pollPointer();
            int confirmed;
            if (pointer == 0) {
               if (BaseInput.isSingleKeyPressed(131072)) {
                  app.ui.CityBattleScreen.setByteValue("gameset", 0);
                  gameSetFocus = 1;
               } else if (BaseInput.isSingleKeyPressed(262144)) {
                  valneRen.data.LayoutMath.onRightKey("gameset", 1, "gameset");
                  gameSetFocus = 1;
               }

               if (gameSetFocus == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && app.ui.CityBattleScreen.getByteAttr("gameset") == 0) {
                  gameSetFocus = 0;
                  BaseInput.clearState();
               }

               String slot = app.ui.CityBattleScreen.handleSlotInput("gameset", gameSetFocus == 1 ? 3 : 2);
               if (slot.endsWith("2")) {
                  BaseInput.clearState();
                  confirmed = 1;
               } else {
                  if (slot.endsWith("1")) {
                     gameSetFocus = 1;
                     return -1;
                  }

                  confirmed = 0;
               }

               int listResult = app.ui.CityBattleScreen.handleListInput("gameset", gameSetFocus != 0 ? 2 : 3);
               if (listResult == valneRen.game.GameData.GameUtil.countItems("gameset") && gameSetFocus == 0) {
                  gameSetFocus = 1;
                  BaseInput.clearState();
               } else if (listResult <= -100) {
                  gameSetFocus = 0;
               } else if (listResult >= 10000) {
                  gameSetFocus = 0;
                  confirmed = 1;
               }
            } else {
               confirmed = 0;
            }

            // A pointer result of 2 counts as a confirm even when no key or list action set
            // confirmed. Any other frame without a confirm ends here.
            if (pointer != 2 && confirmed == 0) {
               return -1;
            }

            byte focus = gameSetFocus;
            if (focus == 0) {
               // cycle the focused option through its values
               int option = app.ui.CityBattleScreen.getDataIndex("gameset");
               int[] values = colorTable;
               // Values wrap. With three choices an option steps 0, 1, 2 and then back to 0.
               if (values[option] < settingOptions[option].length - 1) {
                  ++values[option];
                  return -1;
               }

               values[option] = 0;
               return -1;
            }

            if (focus != 1) {
               return -1;
            }

            byte command = (byte) app.ui.CityBattleScreen.getByteAttr("gameset");
            if (command == 0) {
               byte current = valneRen.data.GameData.settings[2];
               int[] values = colorTable;
               // Flag 2 is compared before the loop overwrites it. The flags are cleared or reset
               // only when that setting actually changes.
               if (current != values[2]) {
                  if (values[2] == 1) {
                     valneRen.data.GameData.enablePush();
                  } else {
                     valneRen.data.GameData.disablePush();
                  }
               }

               // Exactly 18 settings are written back, so colorTable must hold at least 18
               // entries.
               for (int index = 0; index < 18; ++index) {
                  valneRen.data.GameData.setSetting(index, colorTable[index]);
               }

               valneRen.data.GameData.saveSettings();
               app.ui.CityBattleScreen.removeEntry("gameset", true);
               return 1;
            }

            if (command == 1) {
               GameDialogUi.showIllu(app.ui.CityBattleScreen.localize(1545, "di_说明资源更新", null), (short)-1, null, 1);
               app.ui.CityBattleScreen.setByteValue("illu", 1);
               gameSetPhase = 1;
               return -1;
            }

            if (command != 2) {
               return -1;
            }

            app.ui.CityBattleScreen.removeEntry("gameset", true);
         }

         return 0;
      } else {
         if (phase == 1) {
            int choice = GameDialogUi.pollIlluChoice();
            if (choice == 1) {
               valneRen.data.GameData.clearCache();
               // On form 3 the game is not exited. A message is shown and the dialog reports
               // closed instead.
               if (BaseExt.getCurPatForm() == 3) {
                  DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1475, "di_提示游戏恢复", null));
                  return 0;
               }

               BaseUtil.exit();
               GameDialogUi.showIllu(app.ui.CityBattleScreen.localize(1544, "di_说明恢复设置", null), (short)-1, null, 1);
            } else if (choice == 0) {
               // Declining returns to the option editor without touching the saved settings.
               gameSetPhase = 0;
            }
         }

         return -1;
      }
   }

   /**
    * The message starts with a result byte and a server time long. Both are read before dispatch,
    * so the time is available to every branch.
    */
   public static void handleAccountMessage(byte[] message) {
      BaseIO.openDis(message, "accountLogin");
      byte result = BaseIO.readByte("accountLogin");
      long serverTime = BaseIO.readLong("accountLogin");
      // busy is cleared for every result. Only the notice and ban branches set it again, which
      // keeps input blocked behind their dialogs.
      DrawHelper.busy = false;
      if (result == codeMinusOne) {
         PageMain.initExit(-2);
         app.ui.CityBattleScreen.syncTime = serverTime;
      } else {
         String empty = "";
         // Result 0 is tested before the configurable codes. If one of those codes is also 0, this
         // branch takes it.
         if (result == 0) {
            valneRen.data.NetRequest.sendIdRequest("gameLogin", "gameLogin", -1L, "gameLogin", "gameLogin", (short)4100);
            String name = accountName;
            boolean remember = areaLoaded;
            // The password is stored only when the remember flag (areaLoaded) is set. Otherwise an
            // empty string is saved.
            String password = remember ? accountPassword : empty;
            int accountId = GameData.UserSettings.accountId;
            app.ui.CityBattleScreen.saveAccount(name, password, " ", remember);
         } else if (result == bindingMode) {
            String name = accountName;
            boolean remember = areaLoaded;
            String password = remember ? accountPassword : "";
            int accountId = GameData.UserSettings.accountId;
            app.ui.CityBattleScreen.saveAccount(name, password, " ", remember);
            app.ui.CityBattleScreen.syncTime = serverTime;
            readCountryTable("accountLogin");
            activeIndex = -1;
            selectedSide = 0;
            confirmText = "";
            // Focus starts on the name field, and an icon is preselected at random across both
            // rows.
            focusedItemIndex = frameIds.length + itemIconCodes2.length;
            cursorItemIndex = BaseMath.getRandam(frameIds.length + itemIconCodes2.length);
            itemHeight = BaseRes.getResHeight(frameIds[0], 0);
            columnWidth = BaseRes.getResWidth(frameIds[0], 0);
            listTextOffset = BaseRes.getResHeight(1644, 0);
            lastPage = BaseRes.getResWidth(1644, 0);
            footerHeight = BaseRes.getResHeight(1636, 0) + 6;
            bottomTextX = AppCore.TextMetrics.alignResX(1636, 0, panelWidth - 30, 2);
            // The height left after two icon rows and the footer is shared out as rowGap.
            int freeHeight = panelHeight - itemHeight * 2 - footerHeight;
            rowGap = valneRen.data.DrawMath.spacing(gapSmall, 2, freeHeight, 4);
            // Five slots: the two portrait rows, the name field and the two buttons.
            entryRects = new short[5][][];
            entrySizes = new short[5][][];
            entryRects[0] = new short[frameIds.length][2];
            entryRects[1] = new short[itemIconCodes2.length][2];
            entrySizes[0] = new short[frameIds.length][2];
            entrySizes[1] = new short[itemIconCodes2.length][2];
            // Visible columns are the panel width minus both arrow widths, capped at the size of
            // row 0. With panelWidth 300, arrows of 20 and columns of 50, this gives 5.
            visibleColumns = (panelWidth - lastPage * 2) / columnWidth;
            if (visibleColumns > frameIds.length) {
               visibleColumns = frameIds.length;
            }

            firstVisibleItem = 0;

            for (int index = 0; index < frameIds.length; ++index) {
               entryRects[0][index][0] = (short)(index * columnWidth + TextUtil.centerY(visibleColumns, columnWidth, panelWidth, 2, baseX));
               entryRects[0][index][1] = (short)(baseY + rowGap);
               entrySizes[0][index][0] = (short)columnWidth;
               entrySizes[0][index][1] = (short)itemHeight;
            }

            for (int index = 0; index < itemIconCodes2.length; ++index) {
               entryRects[1][index][0] = (short)(index * columnWidth + TextUtil.centerY(visibleColumns, columnWidth, panelWidth, 2, baseX));
               entryRects[1][index][1] = (short)(baseY + rowGap + itemHeight);
               entrySizes[1][index][0] = (short)columnWidth;
               entrySizes[1][index][1] = (short)itemHeight;
            }

            leftArrowX = entryRects[0][0][0] - lastPage;
            // The right arrow sits at the right edge of the last visible column of row 0, so
            // visibleColumns must be at least 1.
            clipLeft = entryRects[0][visibleColumns - 1][0] + columnWidth;
            short listTop = entryRects[0][0][1];
            arrowY = Align.center(entryRects[1][0][1] + itemHeight - entryRects[0][0][1], listTextOffset, 2, listTop);
            // Slot 2 is the name field, spanning the panel minus 15 on each side below both rows.
            entryRects[2] = new short[1][2];
            entrySizes[2] = new short[1][2];
            entryRects[2][0][0] = (short)(baseX + 15);
            entryRects[2][0][1] = (short)(itemHeight * 2 + rowGap * 2 + baseY);
            entrySizes[2][0][0] = (short)(panelWidth - 30);
            entrySizes[2][0][1] = (short)footerHeight;
            roleNameWidth = entrySizes[2][0][0] - BaseRes.getResWidth(1636, 0);
            // Slots 3 and 4 are half the panel width and are centred under the name field.
            zoomLevel = panelWidth / 2;

            // two stacked buttons below the name field
            for (int row = 0; row < 2; ++row) {
               int slot = row + 3;
               entryRects[slot] = new short[1][2];
               entrySizes[slot] = new short[1][2];
               entryRects[slot][0][0] = (short)Align.center(panelWidth, zoomLevel, 2, baseX);
               entryRects[slot][0][1] = (short)(row * gapSmall + itemHeight * 2 + rowGap * 3 + baseY + footerHeight);
               entrySizes[slot][0][0] = (short)zoomLevel;
               entrySizes[slot][0][1] = (short)gapSmall;
            }

            nextPage = 30;
         } else if (result == codeTwo) {
            String name = accountName;
            boolean remember = areaLoaded;
            String password = remember ? accountPassword : empty;
            int accountId = GameData.UserSettings.accountId;
            app.ui.CityBattleScreen.saveAccount(name, password, " ", remember);
            app.ui.CityBattleScreen.syncTime = serverTime;
            readCountryTable("accountLogin");
            activeIndex = -1;
            openDefaultCountry();
         } else if (result == codeThree) {
            showOptionList(8);
         } else if (result == codeFour) {
            showOptionList(9);
         } else if (result == noticeCodeFive) {
            String notice = BaseIO.readUTF("accountLogin");
            activeIndex = -1;
            DrawHelper.showDialog(notice, 1);
            DrawHelper.busy = true;
         } else if (result == codeEight) {
            activeIndex = -1;
            layoutActivationDialog();
            nextPage = 61;
         } else if (result == codeNine) {
            activeIndex = -1;
            DrawHelper.showDialog(app.ui.CityBattleScreen.localize(2876, "di_登录封号提示", null), 1);
            DrawHelper.busy = true;
         } else {
            showOptionList(10);
         }
      }

      // Closed after every branch, including those that read the notice text.
      BaseIO.closeDis("accountLogin");
   }

   public static void handleHelpInput() {
      helpCommand = app.ui.CityBattleScreen.getByteAttr(helpForm);
      if (app.ui.CityBattleScreen.handleSlotInput(helpForm, 3).endsWith("2")) {
         int command = helpCommand;
         if (command == 0) {
            // Commands 0 and 1 step helpOptionIndex down and up, clamped to the range 0 to 4.
            if (--helpOptionIndex < 0) {
               helpOptionIndex = 0;
            }
         } else if (command == 1) {
            if (++helpOptionIndex > 4) {
               helpOptionIndex = 4;
            }
         } else if (command == 2) {
            nextPage = 20;
            countryMenuWidth = (short)(screenWidth / 2);
            int rowStep = DrawHelper.dp(0);
            int bottomGap = DrawHelper.dp(1);
            int gap = valneRen.data.DrawMath.spacing(rowStep, 7, panelHeight, 7);
            app.ui.CityBattleScreen.removeEntry(helpListName, true);
            app.ui.CityBattleScreen.addCommand(helpListName);
            int count = helpMenuCommandIds.length;

            for (int index = 0; index < count; ++index) {
               String key = android.support.v13.app.a_2.e("helpCmd", index);
               int last = count - 1;
               // Only the last help button uses style 1, and it is pinned to the bottom of the
               // panel. The others stack from baseY.
               int style = index == last ? 1 : 0;
               short[] icons = helpMenuCommandIds;
               ButtonUi.CacheManager.drawButton(key, style, icons[index], icons[index], null, countryMenuWidth);
               app.ui.CityBattleScreen.addEntryWithValues(helpListName, key, (screenWidth - countryMenuWidth) / 2,
                     index == last ? valneRen.data.LayoutMath.alignEnd(baseY, panelHeight, gap, bottomGap)
                     : valneRen.data.DrawMath.stride(index, 1, gap, baseY) + index * rowStep);
            }
         }

         BaseInput.clearState();
      }

   }

   public static void handleGameLoginMessage(String stream) {
      byte result = BaseIO.readByte(stream);
      // The string is read only to advance the stream past it. Its value is not used.
      BaseIO.readUTF(stream);
      if (result == 0) {
         BaseIO.openDos("gameLogin");
         // On success, request 4100 is queued with a single long of -1 as its payload.
         BaseIO.writeLong("gameLogin", -1L);
         byte[] data = BaseIO.dos2DataArray("gameLogin");
         BaseIO.closeDos("gameLogin");
         app.ui.CityBattleScreen.registerPending((short)4100, data);
         showOptionList(1);
      } else {
         showOptionList(26);
      }

   }

    public static String[] areaTitles;

    public static byte partitionSelection;

    public static byte partitionFocus;

    public static int accountFieldIndex;

    public static int pageIndex;

    public static int itemCount;

    public static byte loginStep;

    public static boolean partitionLoaded;

    public static short[][] iconPairs;

    public static void showGameSettings() {
        // The list below is laid out on the shared dialog geometry, which no page may have made yet
        // when the settings open from the city's main menu.
        GameDialogUi.computeLayout();
        nextPage = 36;
        // Rows share the list height (panelRect[5] - 10) over 18 rows, less 3, but are never below
        // 30. Example: panelRect[5] 550 gives 540/18 - 3 = 27, which is raised to 30.
        int h = (GameDialogUi.panelRect[5] - 10) / 18 - 3;
        if (h < 30) {
            h = 30;
        }
        app.ui.CityBattleScreen.removeEntry("gameset");
        // removeEntry drops the rows only: the list goes too, so that addList makes it anew with its rows
        app.ui.CityBattleScreen.removeList("gameset");
        short[] gameRect = new short[4];
        gameRect[0] = (short) (GameDialogUi.panelRect[0] + 5);
        gameRect[1] = (short) (GameDialogUi.panelRect[4] + 5);
        gameRect[2] = (short) (GameDialogUi.panelRect[2] - 30);
        gameRect[3] = (short) (GameDialogUi.panelRect[5] - 10);
        // 列表新建时加入 18 行设置项
        if (app.ui.CityBattleScreen.addList("gameset", gameRect) == 0) {
            for (int i = 0; i < 18; ++i) {
                GameData.GameUtil.addListRow("gameset", h + 0);
            }
        }
        // The selection returns to the first row each time the screen opens.
        GameData.GameUtil.setListSelection("gameset", 0);
        int availH = DrawHelper.getButtonWidth(40);
        app.ui.CityBattleScreen.removeEntry("gameset", true);
        ButtonUi.CacheManager.addButton("gameset_sure", 40, 2570, 2570, "", availH);
        ButtonUi.CacheManager.addButton("gameset_huifu", 40, 3775, 3775, "\u6062\u590d", availH);
        ButtonUi.CacheManager.addButton("gameset_return", 40, 2547, 2547, "", availH);
        if (app.ui.CityBattleScreen.addCommand("gameset") == 0) {
            int bottomY = GameDialogUi.bottomY;
            app.ui.CityBattleScreen.setSlotPosition("gameset", "gameset_sure", GameDialogUi.panelRect[0], bottomY);
            // The restore button is centred. Example: width 240 and availH 60 put it at
            // panelRect[0] + 90.
            app.ui.CityBattleScreen.setSlotPosition("gameset", "gameset_huifu", (GameDialogUi.panelRect[0] + (GameDialogUi.panelRect[2] - availH) / 2), bottomY);
            TextUtil2.placeLast(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], availH, "gameset", "gameset_return", bottomY);
        }
        // Every time the screen is shown, the 18 working values are reset to the defaults. Both
        // arrays need at least 18 entries.
        colorTable = new int[18];
        for (int i = 0; i < 18; ++i) {
            colorTable[i] = valneRen.data.GameData.settings[i];
        }
        gameSetPhase = 0;
    }

    public static void updateBinding() {
        int phase;
        // While a confirm is open, each call only polls its result. Any result other than 0 or 1
        // keeps bindingPending set, so the next call polls again.
        if (bindingPending) {
            phase = DrawHelper.getConfirmResult();
            if (phase == 0) {
                // Results passed to showOptionList: 3 when the account or password is empty, 5
                // when the password has fewer than 6 characters, 12 otherwise.
                if (accountText.equals("") || passwordText.equals("")) {
                    phase = 3;
                } else if (passwordText.length() < 6) {
                    phase = 5;
                } else {
                    phase = 12;
                }
                showOptionList(phase);
                bindingPending = false;
            } else if (phase == 1) {
                bindingPending = false;
            }
        } else {
            // phase stays 0 on this path and is the value passed to showConfirm for row 3.
            phase = 0;
            String str = BaseInput.getText("bindingAccount");
            // A non-empty entry replaces the stored text. An empty one leaves it unchanged, so a
            // field cannot be cleared this way.
            if (!str.equals("")) {
                accountText = str;
            }
            str = BaseInput.getText("bindingPassWord");
            if (!str.equals("")) {
                passwordText = str;
            }
            str = BaseInput.getText("bindingTelNum");
            if (!str.equals("")) {
                phoneText = str;
            }
            if (BaseExt.getCurPatForm() == 3) {
                accountText = BaseInput.getText("bindingAccount", accountText);
                passwordText = BaseInput.getText("bindingPassWord", passwordText);
                phoneText = BaseInput.getText("bindingTelNum", phoneText);
                if (bindingStep == 0) {
                    // Length limits passed here are 16 for the account, 10 for the password and 11
                    // for the phone number, the same as in the editors opened below.
                    BaseInput.showText(1, "bindingAccount", app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null), accountText, 0, 3, 16, 0, false);
                } else if (bindingStep == 1) {
                    BaseInput.showText(1, "bindingPassWord", app.ui.CityBattleScreen.localize(1367, "di_\u5bc6\u7801", null), passwordText, 0, 3, 10, 0, true);
                } else if (bindingStep == 2) {
                    BaseInput.showText(1, "bindingTelNum", app.ui.CityBattleScreen.localize(1536, "di_\u6807\u9898\u624b\u673a\u53f7\u7801", null), phoneText, 0, 3, 11, 0, true);
                }
            }
            // bindingStep is refreshed only here, after the platform 3 block above, so that block
            // always reopens the editor for the row selected on the previous call.
            bindingStep = app.ui.CityBattleScreen.getDataIndex(bindPanelKey);
            // An event state ending in "2" acts on the selected row: 0 to 2 open editors, 3 asks
            // for confirmation, 4 calls layoutButtons.
            if (app.ui.CityBattleScreen.handleSlotInput(bindPanelKey, 3).endsWith("2")) {
                if (bindingStep == 0) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "bindingAccount", app.ui.CityBattleScreen.localize(1366, "di_\u8d26\u53f7", null), accountText, 0, 3, 16, 0, false);
                } else if (bindingStep == 1) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "bindingPassWord", app.ui.CityBattleScreen.localize(1367, "di_\u5bc6\u7801", null), passwordText, 0, 3, 10, 0, true);
                } else if (bindingStep == 2) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "bindingTelNum", app.ui.CityBattleScreen.localize(1536, "di_\u6807\u9898\u624b\u673a\u53f7\u7801", null), phoneText, 0, 3, 11, 0, true);
                } else if (bindingStep == 3) {
                    DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1478, "di_\u63d0\u793a\u786e\u5b9a\u7ed1\u4fe1", null), phase);
                    // Once set, the next call takes the confirm branch instead of reading input
                    // fields.
                    bindingPending = true;
                } else if (bindingStep == 4) {
                    layoutButtons();
                }
            }
        }
    }

    public static String statusText;

    public static int detailOffset;

    public static void showLoginPartition() {
        PageMain.setStatus(4);
        layoutPanel2();
        nextPage = 28;
        headerHeight = 28;
        int toolH = BaseRes.getResHeight(1876, 0);
        int panelH = viewHeight;
        int partitionPanelW = DrawHelper.dialogWidth;
        // Pairs are picked by the position of the matching name test below. Pair 15 is shared by
        // "其他" and by any name not listed, and pair 14 is never used.
        final short[][] serverIconIds = new short[][]{
            {3464, 3463},
            {3450, 3449},
            {3460, 3459},
            {3470, 3469},
            {3436, 3435},
            {3454, 3453},
            {3422, 3421},
            {3414, 3413},
            {3442, 3441},
            {3466, 3465},
            {3420, 3419},
            {3486, 3485},
            {3404, 3487},
            {3482, 3481},
            {3484, 3483},
            {3448, 3447},
            {3408, 3407},
            {3444, 3443},
            {3412, 3411},
            {3476, 3475},
            {3446, 3445},
            {3410, 3409},
            {3406, 3405},
            {3426, 3425},
            {3428, 3427},
            {3452, 3451},
            {3438, 3437},
            {3474, 3473},
            {3430, 3429},
            {3432, 3431},
            {3480, 3479},
            {3462, 3461},
            {3424, 3423},
            {3416, 3415},
            {3478, 3477},
            {3440, 3439},
            {3458, 3457},
            {3418, 3417},
            {3456, 3455}
        };
        String[] serverZoneKeys = new String[]{"PartitionAccount", "PartitionReturn"};
        short[] serverZoneCodes = new short[]{-1, 2547};
        // The panel is centred horizontally. panelH equals viewHeight, so its y is always 0.
        // Example: viewWidth 480 and dialogWidth 400 give x 40.
        final short[] partitionPanelRect = new short[]{(short) ((viewWidth - partitionPanelW) / 2), (short) ((viewHeight - panelH) / 2), (short) partitionPanelW, (short) panelH};
        partitionRect = partitionPanelRect;
        // Content is inset 10 on each side, and its top is 35 plus headerHeight down. Example:
        // panel height 320 and header 28 give a top of y + 63 and a height of 222.
        final short[] partitionContentRect = new short[]{(short) (partitionPanelRect[0] + 10), (short) (partitionPanelRect[1] + 35 + headerHeight), (short) (partitionPanelRect[2] - 20), (short) (partitionPanelRect[3] - 70 - headerHeight)};
        app.ui.CityBattleScreen.removeEntry("LoginPartition", true);
        valneRen.gameHD.AutoSettingsStore.ButtonDrawer.clearChildren("LoginPartition");
        // the notice button is baseX wide: paintPage28 draws its word (8289) and the count in brackets inside it
        mapLeft = baseX;
        ButtonUi.CacheManager.addButton(serverZoneKeys[0], 8, serverZoneCodes[0], serverZoneCodes[0], "", mapLeft);
        ButtonUi.CacheManager.addButton(serverZoneKeys[1], 8, serverZoneCodes[1], serverZoneCodes[1], "", buttonWidth);
        if (app.ui.CityBattleScreen.addCommand("LoginPartition") == 0) {
            // Both buttons sit 3 below the content area. The return button is right-aligned with a
            // 10 margin.
            app.ui.CityBattleScreen.setSlotPosition("LoginPartition", serverZoneKeys[0], (short) (DrawHelper.dialogX + 10), (short) (partitionContentRect[1] + partitionContentRect[3] + 3));
            app.ui.CityBattleScreen.setSlotPosition("LoginPartition", serverZoneKeys[1], (short) (DrawHelper.dialogX + DrawHelper.dialogWidth - buttonWidth - 10), (short) (partitionContentRect[1] + partitionContentRect[3] + 3));
        }
        GameData.GameUtil.setContentRect("LoginPartition", partitionContentRect);
        int i = 0;
        // 首组服务器为空时跳过第一个分区名
        for (int serverOffset = serverNames[0].length > 0 ? 0 : 1; i < areaTitles.length - serverOffset; ++i) {
            int serverIdx = i + serverOffset;
            String server = areaTitles[serverIdx];
            // Only the first two names are compared with language text; all later names are
            // compared with fixed strings.
            if (server.equals(app.ui.CityBattleScreen.localize(1410, "di_\u63a8\u8350", null))) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[0], null);
            } else if (server.equals(app.ui.CityBattleScreen.localize(1395, "di_\u5168\u90e8", null))) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[1], null);
            } else if (server.equals("双线")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[2], null);
            } else if (server.equals("移动")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[3], null);
            } else if (server.equals("联通")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[4], null);
            } else if (server.equals("三线")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[5], null);
            } else if (server.equals("多线")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[6], null);
            } else if (server.equals("北方")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[7], null);
            } else if (server.equals("南方")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[8], null);
            } else if (server.equals("网通")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[9], null);
            } else if (server.equals("电信")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[10], null);
            } else if (server.equals("最热")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[11], null);
            } else if (server.equals("最新")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[12], null);
            } else if (server.equals("最火")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[13], null);
            } else if (server.equals("最近")) {
                // “最近”分区不加入图标行
            } else if (server.equals("其他")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[15], null);
            } else if (server.equals("IOS")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[16], null);
            } else if (server.equals("诺基亚")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[17], null);
            } else if (server.equals("安卓")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[18], null);
            } else if (server.equals("智能")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[19], null);
            } else if (server.equals("普通")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[20], null);
            } else if (server.equals("IPHONE")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[21], null);
            } else if (server.equals("ANDROID")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[22], null);
            } else if (server.equals("海外")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[23], null);
            } else if (server.equals("韩国")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[24], null);
            } else if (server.equals("日本")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[25], null);
            } else if (server.equals("美国")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[26], null);
            } else if (server.equals("越南")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[27], null);
            } else if (server.equals("合区")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[28], null);
            } else if (server.equals("混区")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[29], null);
            } else if (server.equals("综合")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[30], null);
            } else if (server.equals("挑战")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[31], null);
            } else if (server.equals("高级")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[32], null);
            } else if (server.equals("初级")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[33], null);
            } else if (server.equals("中级")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[34], null);
            } else if (server.equals("免费")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[35], null);
            } else if (server.equals("收费")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[36], null);
            } else if (server.equals("道具")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[37], null);
            } else if (server.equals("时间")) {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[38], null);
            } else {
                app.ui.CityBattleScreen.addPageEntry("LoginPartition", serverIconIds[15], null);
            }
        }
        // The icon list starts toolH + 5 below the content top.
        int paneliconY = partitionContentRect[1] + toolH + 5;
        final short[] partitionButtonRect = new short[]{(short) (partitionContentRect[0] + 5), (short) paneliconY, (short) (partitionContentRect[2] - 10), (short) (valneRen.data.DrawMath.offsetY(partitionContentRect[1], partitionContentRect[3], paneliconY, 5))};
        listArea = partitionButtonRect;
        // The list is inset 3 at the top and 6 in total height from listArea.
        final short[] partitionContentButtonRect = new short[]{partitionButtonRect[0], (short) (partitionButtonRect[1] + 3), partitionButtonRect[2], (short) (partitionButtonRect[3] - 6)};
        app.ui.CityBattleScreen.addList("LoginPartition", partitionContentButtonRect);
        // -1 leaves no partition selected when the list opens.
        partitionSelection = -1;
        partitionFocus = 2;
        // the list opens on the group of the tab shown (tab t lists group t + 1, as runLogin takes it;
        // group 0, the recent server, has its own box above): its rows (runLogin adds them again on a
        // tab change)
        currentTab = (byte) (GameData.GameUtil.getTabIndex("LoginPartition") + 1);
        startLogin();
    }

    public static String messageText = "";

    public static String accountText = "";

    public static String passwordText = "";

    public static String phoneText = "";

    public static int btnWidth;

    public static int bindingFlag;

    public static short[] buttonSizes;

    public static short[] partitionRect;

    public static short[] buttonIds;

    public static void handleAccountMenu() {
        // This key also cancels in handleActivityInput. Here it leaves the menu and closes the
        // account panel.
        if (BaseInput.isSingleKeyPressed(262144)) {
            DrawHelper.onBack();
            valneRen.data.LayoutMath.onRightKey(accPanelId, 1, accPanelId);
        }
        if (app.ui.CityBattleScreen.handleSlotInput(accPanelId, 3).endsWith("2")) {
            int selected = app.ui.CityBattleScreen.getDataIndex(accPanelId);
            if (selected == 0) {
                // On the YueNan channel, binding and password reset only show the not-open
                // message.
                if (valneRen.data.GameData.getChannelName().equals("YueNan")) {
                    DrawHelper.showMessage(app.ui.CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                } else if (noticeText.equals("")) {
                    requestBind();
                    DrawHelper.showNotice(app.ui.CityBattleScreen.localize(1453, "di_\u8054\u7f51\u7ed1\u5b9a\u4fe1\u606f", null));
                } else {
                    nextPage = 59;
                    GameDialogUi.showIllu(noticeText, (short) -1, "", 0);
                }
            } else if (selected == 1) {
                nextPage = 10;
                accountFieldIndex = 0;
                lineHeight = BasePaint.getFontHeight() + 6;
                int valueWidth = BaseRes.getResWidth(1744, 0);
                int childX = baseX + 15;
                int firstY = panelHeight / 10 + baseY;
                app.ui.CityBattleScreen.removeEntry(accountPanelKey, true);
                app.ui.CityBattleScreen.addCommand(accountPanelKey);
                int j = 0;
                // Four text boxes are keyed accountRowPrefix plus 0 to 3 and spaced detailOffset +
                // lineHeight apart.
                while (j < 4) {
                    String accountLabel = TextUtil.concat(new StringBuilder(), accountRowPrefix, j);
                    ButtonUi.CacheManager.addTextBox(accountLabel, panelWidth - 30 - valueWidth, lineHeight);
                    app.ui.CityBattleScreen.setSlotPosition(accountPanelKey, accountLabel, childX + valueWidth, firstY + (detailOffset + lineHeight) * j);
                    j++;
                }
                // Two buttons, keys 4 and 5, are stacked upward from 5 above the screen bottom, so
                // accountIconCodes needs at least 6 entries. Example: screenHeight 320 and tabW 20
                // place them at 275 and 295.
                int tabW = DrawHelper.getSpacing(1) + 10;
                int bottomY = screenHeight - 5;
                bottomY -= tabW * 2;
                int rowLoop = 0;
                while (rowLoop < 2) {
                    String accountTabLabel = TextUtil.concat(new StringBuilder(), accountRowPrefix, rowLoop + 4);
                    ButtonUi.CacheManager.addButton(accountTabLabel, 1, accountIconCodes[rowLoop + 4], accountIconCodes[rowLoop + 4], null, buttonX);
                    app.ui.CityBattleScreen.setSlotPosition(accountPanelKey, accountTabLabel, (screenWidth - buttonX) / 2, bottomY + rowLoop * tabW);
                    ++rowLoop;
                }
                // Stored values and pending input text are cleared so an earlier entry does not
                // reappear in the new form.
                accountNameValue = accountPasswordValue = accountExtraValue = accountTitle = "";
                BaseInput.clearText();
            } else if (selected == 2) {
                if (valneRen.data.GameData.getChannelName().equals("YueNan")) {
                    DrawHelper.showMessage(app.ui.CityBattleScreen.localize(68, "di_\u63d0\u793a\u672a\u5f00\u653e", null));
                } else if (messageText.equals("")) {
                    // With no password page loaded, the reset page is opened with the channel id
                    // as a query parameter.
                    GameData.GameUtil.openPage(6, new StringBuilder().append("system/user/reset-password.action?channelId=").append(valneRen.data.GameData.getChannelId()).toString());
                    DrawHelper.showNotice(app.ui.CityBattleScreen.localize(1454, "di_\u8054\u7f51\u5bc6\u7801\u4fe1\u606f", null));
                } else {
                    nextPage = 60;
                    GameDialogUi.showIllu(messageText, (short) 5977, null, 0);
                }
            } else if (selected == 3) {
                // Row 3 returns to the state held in connMode.
                nextPage = connMode;
            }
        }
    }

    public static void enterGameSettings() {
        nextPage = 0;
        // Settings must be loaded before the saved account, password and remember flag are read.
        app.ui.CityBattleScreen.loadAccount();
        accountName = app.ui.CityBattleScreen.accountId;
        accountPassword = app.ui.CityBattleScreen.accountToken;
        areaLoaded = app.ui.CityBattleScreen.autoSave;
        layoutPartitionList();
        // The back buffer is created after the layout above is built.
        GameDialogUi.createTransparentImage(true);
    }

    /**
     * Returns -1 while the screen stays open, 0 on cancel, or the result of activate().
     */
    public static int handleActivityInput() {
        String acti = BaseInput.getText("activityAcc");
        // activationCode changes only when the input holds new, non-empty text, so an empty or
        // null read keeps the last code.
        if (acti != null && !acti.equals("") && !acti.equals(activationCode)) {
            activationCode = acti;
        }
        // buttonRects must hold three rects of x, y, width and height. Rects 1 and 2 match
        // activityOption 1 and 2.
        if (BaseInput.isPointerAction(1, buttonRects[0][0], buttonRects[0][1], buttonRects[0][2], buttonRects[0][3])) {
            BaseInput.showText("activityAcc", app.ui.CityBattleScreen.localize(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null), activationCode, 0, 0, 32, 0, false);
        } else if (BaseInput.isPointerAction(1, buttonRects[1][0], buttonRects[1][1], buttonRects[1][2], buttonRects[1][3])) {
            activityOption = 1;
            BaseInput.clearState();
            return activate();
        } else if (BaseInput.isPointerAction(1, buttonRects[2][0], buttonRects[2][1], buttonRects[2][2], buttonRects[2][3])) {
            activityOption = 2;
            BaseInput.clearState();
            return 0;
        } else if (BaseInput.isSingleKeyPressed(65536)) {
            BaseInput.clearState();
            if (activityOption == 0) {
                BaseInput.showText("activityAcc", app.ui.CityBattleScreen.localize(1541, "di_\u6807\u9898\u6fc0\u6d3b\u7801", null), activationCode, 0, 0, 32, 0, false);
            } else if (activityOption == 1) {
                return activate();
            } else if (activityOption == 2) {
                return 0;
            }
        } else if (BaseInput.isSingleKeyPressed(1)) {
            // activityOption wraps within 0 to 2: moving up from 0 gives 2, and moving down from 2
            // gives 0.
            activityOption = (byte) (activityOption == 0 ? 2 : (activityOption - 1));
        } else if (BaseInput.isSingleKeyPressed(2)) {
            activityOption = (byte) (activityOption == 2 ? 0 : (activityOption + 1));
        } else if (BaseInput.isSingleKeyPressed(131072)) {
            BaseInput.clearState();
            return activate();
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            return 0;
        }
        // Input state is cleared on every call, so a key or tap is handled at most once.
        BaseInput.clearState();
        return -1;
    }

    public static void layoutPartitionList() {
        nextPage = 0;
        fieldIndex = 0;
        lineHeight = BasePaint.getFontHeight() + 6;
        btnWidth = BaseRes.getResWidth(1740, 0);
        btnHeight = BaseRes.getResHeight(1740, 0);
        BaseRes.getResWidth(1745, 0);
        contentCount = BaseRes.getResHeight(1745, 0);
        // detailOffset splits the leftover panel height into the nine detailOffset gaps added to
        // my and my2 below. Example: panelHeight 300, btnHeight 40, lineHeight 22, gapSmall 10,
        // gapLarge 20 gives (300-40-44-20-40-30)/9 = 14.
        detailOffset = (panelHeight - btnHeight - (lineHeight * 2) - (gapSmall * 2) - (gapLarge * 2) - 30) / 9;
        xOffset = panelWidth - 30 - (BaseRes.getResWidth(1751, 0) + 4);
        int mx = baseX + 15;
        int my = baseY + detailOffset;
        app.ui.CityBattleScreen.removeEntry(mainMenuKey, true);
        app.ui.CityBattleScreen.addCommand(mainMenuKey);
        // Top-down layout: two text rows, one box, two buttons, then two rows of three options.
        // mainMenuComponentKeys needs at least 11 keys.
        int my2 = my + 15;
        ButtonUi.CacheManager.addTextBox(mainMenuComponentKeys[0], xOffset, lineHeight);
        app.ui.CityBattleScreen.setSlotPosition(mainMenuKey, mainMenuComponentKeys[0], mx, my2);
        my2 = my2 + lineHeight + detailOffset;
        ButtonUi.CacheManager.addTextBox(mainMenuComponentKeys[1], xOffset, lineHeight);
        app.ui.CityBattleScreen.setSlotPosition(mainMenuKey, mainMenuComponentKeys[1], mx, my2);
        my2 += lineHeight + detailOffset;
        ButtonUi.CacheManager.addTextBox(mainMenuComponentKeys[2], 30 + btnWidth, contentCount);
        app.ui.CityBattleScreen.setSlotPosition(mainMenuKey, mainMenuComponentKeys[2], mx + (panelWidth - 30 - (btnWidth * 2)) / 2, my2);
        int bor = 10 + BaseRes.getResWidth(1760, 0);
        my2 += btnHeight + detailOffset;
        int i = 3;
        for (int j = 0; j < 2; j++) {
            // menuCommandIds supplies two codes, one per button. mainMenuItemIds and mainMenuLabels each need six
            // entries for the option grid.
            ButtonUi.CacheManager.addButton(mainMenuComponentKeys[i], 1, menuCommandIds[j], menuCommandIds[j], null, bor);
            app.ui.CityBattleScreen.setSlotPosition(mainMenuKey, mainMenuComponentKeys[i], mx + (panelWidth - 30 - bor) / 2, my2);
            my2 += gapSmall + detailOffset;
            ++i;
        }
        my2 += 7 + detailOffset;
        // Each option column is a third of the panel width less 18. Example: panelWidth 300 gives
        // 94, so columns start at mx - 6, mx + 88 and mx + 182.
        int ow = (panelWidth - 18) / 3;
        // 两行三列的选项按钮
        for (int k = 0; k < 2; k++) {
            int j = 0;
            while (j < 3) {
                ButtonUi.CacheManager.addButton(mainMenuComponentKeys[i], 2, mainMenuItemIds[k * 3 + j], mainMenuItemIds[k * 3 + j], mainMenuLabels[k * 3 + j], ow);
                app.ui.CityBattleScreen.setSlotPosition(mainMenuKey, mainMenuComponentKeys[i], (mx - 6) + ow * j, my2);
                ++i;
                ++j;
            }
            my2 += gapLarge + detailOffset;
        }
    }

	public static int touchHeight;

	public static String[] areaIds;

	public static byte[] areaFlags;

	public static boolean loginDone;

	public static int listIndex;

	public static String[][] optionUnits;

	public static int[][] serverNums;

	// The display order of each server row, and the server total on the last line of the list.
	public static int[][] serverOrders;

	public static int serverListTotal;

	public static String[][] optionSubTexts;

	public static String[][] optionIcons;

	public static String[][][] optionSplits;

	public static String selectedServer;

	public static byte[] extraFlags;

	public static byte registMode;

	public static byte partitionMode;

	public static final int min = BaseUtil.getScreenW();

	public static String accountExtra;

	public static byte optionStyle;

	public static byte optionState;

	public static byte optionFocus;

	public static String lastMessage;

	public static boolean saveLoginOnSuccess;

	public static int runLogin() {
		int state = DrawHelper.runDialog();
		// update() runs this page only while no box is up, and runDialog() then gives the last box's
		// answer (the bind question's "cancel" is 1): that answer does not hold the page
		if (!DrawHelper.isDialogShowing()) state = 0;
		int confirmed;
		if (state == 0) {
			byte previousTab = currentTab;
			currentTab = (byte) GameData.GameUtil.getTabIndex("LoginPartition");
			ui.UiControls.handleListInput("LoginPartition", 3);
			currentTab = (byte) ((byte) GameData.GameUtil.getTabIndex("LoginPartition") + 1);

			if (previousTab != currentTab) {
				// the newly opened tab has no area list yet: request it
				if (areaFlags[currentTab] < 0) {
					String str = "";
					for (int i = 3; i < areaFlags.length; ++i) {
						areaFlags[i] = 100;
						str = str + areaIds[i] + (i == areaFlags.length - 1 ? "" : ",");
					}
					GameData.GameUtil.sendRequest(9, "common/area/type.action?session=" + app.ui.CityBattleScreen.userName
							+ "&channelId=" + valneRen.data.GameData.getChannelId() + "&gameKey="
							+ app.ui.CityBattleScreen.getGameKey() + "&typeId=" + str
							+ "&target=11,12,13,14,15,16,17,18,19,20,21,91");
				}
				startLogin();
				confirmed = 0;
			} else {
				if (BaseInput.isSingleKeyPressed(1 << 17)) {
					partitionMode = 1;
					app.ui.CityBattleScreen.setByteValue("LoginPartition", 0);
					confirmed = 0;
				} else if (BaseInput.isSingleKeyPressed(1 << 18)) {
					partitionMode = 1;
					valneRen.data.LayoutMath.onRightKey("LoginPartition", 1, "LoginPartition");
					confirmed = 0;
				} else {
					if (partitionMode == 1) {
						// In mode 1, key 0x2 on the last item is swallowed so focus stays put. Key
						// 0x1 on the first item leaves the row: to the list when it has rows,
						// otherwise to mode 2.
						if (((BaseInput.isSteadyKeyPressed(0x2) || BaseInput.isSingleKeyPressed(0x2))
								&& (byte) app.ui.CityBattleScreen.getDataIndex("LoginPartition") == (GameData.GameUtil
										.getItemCount("LoginPartition") - 1)) == false) {

							if ((BaseInput.isSteadyKeyPressed(0x1) || BaseInput.isSingleKeyPressed(1))
									&& (byte) app.ui.CityBattleScreen.getDataIndex("LoginPartition") == 0) {
								if (GameData.GameUtil.getRowCount("LoginPartition") > 0)
									partitionMode = 0;
								else
									partitionMode = 2;
								BaseInput.clearState();
								return -1;
							}
						} else {
							BaseInput.clearState();
						}
						confirmed = 0;
					} else if (partitionMode == 2) {
						// In mode 2, key 0x2 goes to the list when it has rows, else back to mode
						// 1. Key 1<<16 confirms.
						if (BaseInput.isSteadyKeyPressed(0x2)) {
							if (GameData.GameUtil.getRowCount("LoginPartition") > 0)
								partitionMode = 0;
							else {
								partitionMode = 1;
							}
							BaseInput.clearState();
							return -1;
						}
						if (BaseInput.isSteadyKeyPressed(1 << 16)) {
							BaseInput.clearState();
							confirmed = 1;
						} else {
							confirmed = 0;
						}
					} else {
						confirmed = 0;
					}

					// A command ending in "2" confirms through state 2. One ending in "1" switches
					// to mode 1 and stops for this frame.
					// a tapped row's click (the list's markClick: a press with no rectangle) is polled here first, by
					// the buttons' group: while it is lit it is no button's choice and the focus stays in the list
					boolean rowClick = partitionMode == 0 && DrawHelper.pressState != 0 && DrawHelper.pressRect == null;
					String command = app.ui.CityBattleScreen.handleSlotInput("LoginPartition", partitionMode == 1 ? 3 : 2);
					if (rowClick && command.endsWith("1")) command = "";
					if (command.endsWith("2")) {
						state = 2;
					} else if (command.endsWith("1")) {
						partitionMode = 1;
						return -1;
					}

					// Built once on first use and centred. Height equals viewHeight, so y is 0.
					// Example: viewWidth 480 and popupWidth 400 give x 40.
					if (partitionRect == null) {
						int height = viewHeight;
						int width = DrawHelper.popupWidth;
						partitionRect = new short[] { (short) ((viewWidth - width) / 2),
								(short) ((viewHeight - height) / 2), (short) width, (short) height };
					}
					int rowHeight = DrawHelper.scale(12);
					short[] rect = partitionRect;
					// A tap on the strip inset 10 pixels on each side switches to mode 2.
					if (BaseInput.isPointerAction(1, rect[0] + 10, DrawActions.alignY(rect[1], 10, rowHeight, 1),
							rect[2] - 20, touchHeight)) {
						partitionMode = 2;
						DrawHelper.refreshPanel();
						BaseInput.clearState();
					}

					// server list
					int listResult = app.ui.CityBattleScreen.handleListInput("LoginPartition", partitionMode == 0 ? 3 : 2);
					if (GameData.GameUtil.getRowCount("LoginPartition") != 0) {

						// Row results are handled only when the list has rows. 10000 or more
						// confirms a row. A value equal to the row count moves to mode 1, -1 moves
						// to mode 2, and -100 or below returns to the list.
						if (listResult >= 10000) {
							partitionMode = 0;
							confirmed = 1;
						} else if (listResult == GameData.GameUtil.getRowCount("LoginPartition")) {
							GameData.GameUtil.getRowCount("LoginPartition");
							partitionMode = 1;
							BaseInput.clearState();
						} else if (listResult == -1) {
							partitionMode = 2;
							BaseInput.clearState();
						} else if (listResult <= -100) {
							partitionMode = 0;
						}
					}
				}
			}
		} else {
			confirmed = 0;
		}
		// Only a confirmed command or selection goes on. Every path returns -1.
		if (state != 2 && confirmed == 0) {
			return -1;
		}
		// In mode 1, focus 0 opens registration and focus 1 opens quick start.
		if (partitionMode == 1) {
			byte focus = (byte) app.ui.CityBattleScreen.getDataIndex("LoginPartition");
			// the focus is on the buttons' group (getDataIndex gives the list's row): Back is its second
			focus = app.ui.CityBattleScreen.getByteAttr("LoginPartition");
			if (focus == 0) {
				nextPage = 50;
				compageValue = 1;
				clearCache();
				layoutPanel();
			} else if (focus == 1) {
				resetLoadState();
				enterGameSettings();
			}
		} else if (partitionMode == 0 || partitionMode == 2) {
			int row = app.ui.CityBattleScreen.getDataIndex("LoginPartition");
			int minVersion;
			int serverCode;
			String selectedPriceCal;
			String serverIcon;
			String[] serverSplits;
			byte playTabIs;
			String serverSubText;
			if (partitionMode == 2) {
				// quick start uses the first entry
				String[][] descs = optionDescs;
				// Quick start uses the first entry of the first tab and does nothing when that tab
				// has no entries.
				if (descs == null || descs[0] == null || descs[0].length == 0) {
					return -1;
				}
				String serverName = serverNames[0][0];
				selectedServer = optionKeys[0][0];
				minVersion = serverIds[0][0];
				serverCode = serverNums[0][0];
				selectedPriceCal = optionUnits[0][0];
				serverIcon = optionIcons[0][0];
				serverSplits = optionSplits[0][0];
				playTabIs = serverFlags[0][0];
				serverSubText = optionSubTexts[0][0];
			} else {
				String serverName = serverNames[currentTab][row];
				selectedServer = optionKeys[currentTab][row];
				minVersion = serverIds[currentTab][row];
				serverCode = serverNums[currentTab][row];
				selectedPriceCal = optionUnits[currentTab][row];
				serverIcon = optionIcons[currentTab][row];
				serverSplits = optionSplits[currentTab][row];
				playTabIs = serverFlags[currentTab][row];
				serverSubText = optionSubTexts[currentTab][row];
			}
			GameData.GameUtil.loginServerAddress = serverIcon;
			GameData.GameUtil.loginServerExtra = serverSubText;
			// the row's update service (kind 92, requestUpdate), as LoginScreen.checkVersionAndLogin takes it
			// from the HD row's same field
			app.ui.CityBattleScreen.altUrlA = serverSubText;

			// A server needing a newer client version shows option list 29 instead of logging in.
			if (minVersion > app.ui.CityBattleScreen.getVersionNum()) {
				showOptionList(29);
			} else if (playTabIs == 0) {
				GameData.GameUtil.loginServerName = selectedPriceCal;
				DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1465, "di_联网转服角色", null));
				String serverKey = selectedServerKey = selectedServer;
				// the move replies (101 to 103) go to this page's readers: parseTransferData, and the
				// small-screen branches of onTransferResponse/onTransferResult (LoginScreen.enterGame sets 1)
				valneRen.data.GameData.roleListMode = valneRen.data.GameData.channelType = 0;
				// the move requests (101 to 109) go to the row's host, as the HD pick keeps it
				app.ui.CityBattleScreen.altUrlB = selectedPriceCal;
				GameData.GameUtil.sendRequest(101, "/getCharacterInfo?session=" + app.ui.CityBattleScreen.userName
						+ "&channel=" + valneRen.data.GameData.getChannelId() + "&serverKey=" + serverKey
						+ "&version=" + app.ui.CityBattleScreen.getVersionNum());
			} else {
				enterServer(serverCode, selectedPriceCal, serverIcon, serverSplits, playTabIs);
			}
		}
		return -1;
	}

	public static void readCreatePlayer(byte[] paramSID) {
		BaseIO.openDis(paramSID, "createPlayer");
		byte createType = BaseIO.readByte("createPlayer");
		// The message text is read only to advance the stream.
		BaseIO.readUTF("createPlayer");

		// Types 0 to 4 map to option lists 18 to 22. Any other type also shows 22.
		if (createType == 0) {
			showOptionList(18);
		} else if (createType == 1) {
			showOptionList(19);
		} else if (createType == 2) {
			showOptionList(20);
		} else if (createType == 3) {
			showOptionList(21);
		} else if (createType == 4) {
			showOptionList(22);
		} else {
			showOptionList(22);
		}
		BaseIO.closeDis("createPlayer");
	}

	public static void handleGameOption() {
		// While the quit confirm is open, 0 quits and 1 cancels. Other results keep it open.
		if (closeable) {
			int id = DrawHelper.runConfirm();
			if (id == 0) { // confirmed quitting
				PageMain.setStatus(0);
				SplashScreen.initPlatform(1);
			} else if (id == 1) {
				closeable = false;
			}
			return;
		}
		String directOptionID = app.ui.CityBattleScreen.handleSlotInput("gameoption", 3);
		if (directOptionID.endsWith("2")) {
			app.ui.CityBattleScreen.getDataIndex("gameoption");
			// Ids are matched by substring, so the first check that matches wins.
			if (directOptionID.indexOf("gp_set") >= 0) {
				connMode = 38;
				showGameSettings();
			} else if (directOptionID.indexOf("gp_manage") >= 0) {
				connMode = 38;
				layoutButtons();
			} else if (directOptionID.indexOf("gp_help") >= 0) {
				connMode = 38;
				nextPage = 20;
				CountryPage.buildIlluPage(helpUrl);
			} else if (directOptionID.indexOf("gp_net") >= 0) {

				// These channels get a "not open" tip instead of the website confirm.
				if (valneRen.data.GameData.getChannelId().startsWith("000036")
						|| valneRen.data.GameData.getChannelId().equals("0000400000")
						|| valneRen.data.GameData.getChannelId().startsWith("000041")) {
					DrawHelper.showTip(app.ui.CityBattleScreen.localize(68, "di_提示未开放", null));
					return;
				} else if (valneRen.data.GameData.getChannelName().equals("tiantian")
						|| valneRen.data.GameData.getChannelName().startsWith("zhihuiyun")
						|| valneRen.data.GameData.getChannelName().startsWith("aigame")
						|| valneRen.data.GameData.getChannelType().equals("GBL")) {
					DrawHelper.showTip(app.ui.CityBattleScreen.localize(68, "di_提示未开放", null));
					return;
				} else if (valneRen.data.GameData.getChannelName().startsWith("g139")
						&& valneRen.data.GameData.getChannelId().startsWith("010003")) {
					DrawHelper.showTip(app.ui.CityBattleScreen.localize(68, "di_提示未开放", null));
					return;
				}
				DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1469, "di_提示前往官网", null), 0);
				nextPage = 48;
				connMode = 38;

			} else if (directOptionID.indexOf("gp_BBS") >= 0) {
				// no action for the forum entry
			} else if (directOptionID.indexOf("gp_about") >= 0) {
				DrawHelper.showTip(app.ui.CityBattleScreen.localize(1407, "di_gamebox", null));
			} else if (directOptionID.indexOf("gp_quit") >= 0) {
				closeable = true;
				DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(2166, "di_是退出游戏", null) + "?", 0);
			} else if (directOptionID.indexOf("gp_return") >= 0) {
				ChannelState.reset();
				PageMain.setStatus(2);
			}
		}
	}

	public static void onGameLoginReply(byte[] paramArrayOfByte) {
		BaseIO.openDis(paramArrayOfByte, "gameLogin");

		// Both status bytes must be 0. Because of &&, the second byte is read only when the first
		// is 0. The stream is closed at the end on every path.
		if (BaseIO.readByte("gameLogin") == 0 && BaseIO.readByte("gameLogin") == 0) {
			// Accounts are not saved when loginMode is 1.
			if (valneRen.data.GameData.loginMode != 1) {
				String sysName = accountName;
				boolean flag = areaLoaded;
				// The password is kept only when areaLoaded is true; otherwise an empty string is
				// saved.
				String md5String = flag ? accountPassword : "";
				int loginState = GameCore.LoginState.status;
				app.ui.CityBattleScreen.saveAccount(sysName, md5String, " ", flag);
			}

			if (saveLoginOnSuccess) {
				valneRen.data.GameData.saveLoginState();
			}
			PageMain.setCurTime(BaseIO.readLong("gameLogin"));

			String roleName = valneRen.data.RoleData.name;
			// The cached role list is read from record 1 under its own stream name. This leaves
			// the "gameLogin" stream position untouched between reads.
			if (BaseIO.isRmsExist("RMS_ROLES_INFO_RY")) {
				BaseIO.openRms("RMS_ROLES_INFO_RY");

				if (BaseIO.isRecordExist("RMS_ROLES_INFO_RY", 1)) {

					byte[] data0 = BaseIO.getRecord("RMS_ROLES_INFO_RY", 1);

					if (data0 != null) {
						BaseIO.openDis(data0, "RMS_ROLES_INFO_RY");
						int roleCount = BaseIO.readInt("RMS_ROLES_INFO_RY");
						// Each cached role entry is a long plus an int, 12 bytes.
						if (isValidCount(roleCount, data0.length, 12)) {
							valneRen.data.RoleData.roleIds = new long[roleCount];
							valneRen.data.RoleData.roleValues = new int[roleCount];

							for (int i = 0; i < roleCount; ++i) {
								valneRen.data.RoleData.roleIds[i] = BaseIO.readLong("RMS_ROLES_INFO_RY");
								valneRen.data.RoleData.roleValues[i] = BaseIO.readInt("RMS_ROLES_INFO_RY");
							}
						}
						BaseIO.closeDis("RMS_ROLES_INFO_RY");
					}
				}
				BaseIO.closeRms("RMS_ROLES_INFO_RY");
			}

			// Role data is read from the "gameLogin" stream, so it must stay between the server
			// time and the city count.
			valneRen.data.RoleData.loadAll("gameLogin");

			int cityCount = BaseIO.readInt("gameLogin");
			// On an invalid count the rest of the reply is abandoned. Fields already applied stay
			// set, and loginDone stays false.
			if (!isValidCount(cityCount, paramArrayOfByte.length, 8)) {
				BaseIO.closeDis("gameLogin");
				return;
			}

			valneRen.data.CityData.cityIds = new short[cityCount];
			valneRen.data.CityData.cityNames = new String[cityCount];
			valneRen.data.CityData.cityDescs = new String[cityCount];
			valneRen.data.CityData.cityTypes = new int[cityCount];

			for (int i = 0; i < cityCount; ++i) {
				short cityId = BaseIO.readShort("gameLogin");
				short cityType = BaseIO.readShort("gameLogin");
				String cityName = BaseIO.readUTF("gameLogin");
				String cityDesc = BaseIO.readUTF("gameLogin");

				valneRen.data.CityData.cityIds[i] = cityId;
				valneRen.data.CityData.cityNames[i] = cityName;
				valneRen.data.CityData.cityDescs[i] = cityDesc;
				valneRen.data.CityData.cityTypes[i] = cityType;
				// the desc of a city is its country (as the map's city records give it to the city panel): the
				// role's own country is that of his first fief's city (CityBattleScreen.keyValues, read before this
				// list), which the city panel compares with a city's to offer his fief (a second login after
				// RoleData.reset too)
				int home = app.ui.CityBattleScreen.indexOfSlot(valneRen.game.GameData.GameUtil.getCityId(0));
				if (home >= 0 && cityId == app.ui.CityBattleScreen.keyValues[home]) {
					valneRen.data.CountryData.ownCountryName = cityDesc;
				}
			}

			int buildCount = BaseIO.readInt("gameLogin");
			// Each building entry is a short plus two ints, 10 bytes.
			if (!isValidCount(buildCount, paramArrayOfByte.length, 10)) {
				BaseIO.closeDis("gameLogin");
				return;
			}

			valneRen.data.CityData.buildIds = new short[buildCount];
			valneRen.data.CityData.buildStarts = new long[buildCount];
			valneRen.data.CityData.buildEnds = new long[buildCount];

			for (int i = 0; i < buildCount; ++i) {
				short buildId = BaseIO.readShort("gameLogin");
				// Start and end arrive as ints and are widened to long on store.
				int buildStart = BaseIO.readInt("gameLogin");
				int buildEnd = BaseIO.readInt("gameLogin");

				valneRen.data.CityData.buildIds[i] = buildId;
				valneRen.data.CityData.buildStarts[i] = buildStart;
				valneRen.data.CityData.buildEnds[i] = buildEnd;
			}

			// Reads whose results are discarded still consume their fields. Every read here must
			// match the reply's field order exactly, or all later fields shift.
			BaseIO.readLong("gameLogin");
			valneRen.data.CityData.startTime = BaseIO.readLong("gameLogin");
			valneRen.data.CityData.endTime = BaseIO.readLong("gameLogin");
			BaseIO.readLong("gameLogin");

			String currentRoleName = valneRen.data.RoleData.name;
			valneRen.gameHD.CityHudScreen.hasChallenge = !BaseIO.readUTF("gameLogin").equals("");

			byte alertFlag = BaseIO.readByte("gameLogin");
			boolean roleDirty = BaseIO.readBoolean("gameLogin");

			valneRen.gameHD.CityHudScreen.challengeAlert = (alertFlag == 1);
			valneRen.gameHD.CityHudScreen.lastAlertTime = BaseUtil.getCurTime();
			valneRen.data.RoleData.dirty = roleDirty;

			valneRen.gameHD.CityHudScreen.hasShift = (BaseIO.readByte("gameLogin") == 1);

			short baseSlots = BaseIO.readShort("gameLogin");
			byte extraSlots = BaseIO.readByte("gameLogin");
			// Each extra slot carries one int, 4 bytes.
			if (!isValidCount(extraSlots, paramArrayOfByte.length, 4)) {
				BaseIO.closeDis("gameLogin");
				return;
			}
			// Example: 20 base slots plus 3 extra slots gives maxSlots 23.
			app.ui.CityBattleScreen.maxSlots = baseSlots + extraSlots;
			app.ui.CityBattleScreen.valueTable = new int[extraSlots];

			for (int i = 0; i < extraSlots; ++i) {
				app.ui.CityBattleScreen.valueTable[i] = BaseIO.readInt("gameLogin");
			}

			BaseIO.readInt("gameLogin");
			GameData.GameUtil.goldLimit = BaseIO.readInt("gameLogin");
			app.ui.CityBattleScreen.exchangeRateA = BaseIO.readInt("gameLogin");
			// the strategy points a gold buys: the step the mansion's gold add rounds to (runModeStep's button 3)
			app.ui.CityBattleScreen.goldStep = 100 / app.ui.CityBattleScreen.exchangeRateA;
			app.ui.CityBattleScreen.exchangeRateB = BaseIO.readInt("gameLogin");
			GameData.GameUtil.exchangeRateC = BaseIO.readInt("gameLogin");
			// the gold a hundred more strategy points of capacity cost: the mansion's limit raise (runModeStep's button 5)
			app.ui.CityBattleScreen.limitGoldCost = GameData.GameUtil.exchangeRateC;
			BaseIO.readShort("gameLogin");
			GameData.GameUtil.bonusValue = BaseIO.readInt("gameLogin");
			// the salary money a strategy point costs (the exchange page's confirm: exchangeCountA x
			// points; 0: no exchange today); the page's note names the salary of one point
			app.ui.CityBattleScreen.exchangeCountA = BaseIO.readShort("gameLogin");
			app.ui.CityBattleScreen.salaryRate = app.ui.CityBattleScreen.exchangeCountA;
			app.ui.CityBattleScreen.strategyRate = 1;
			app.ui.CityBattleScreen.bonusCount = BaseIO.readShort("gameLogin");
			// the strategy value bought with salary money today (今日已兑换谋略值)
			app.ui.CityBattleScreen.exchangeCountB = BaseIO.readShort("gameLogin");
			// the salary money held (剩余俸禄)
			valneRen.data.GameData.salary = BaseIO.readInt("gameLogin");

			byte rewardCount = BaseIO.readByte("gameLogin");
			if (!isValidCount(rewardCount, paramArrayOfByte.length, 4)) {
				BaseIO.closeDis("gameLogin");
				return;
			}
			app.ui.CityBattleScreen.levelRewards = new int[rewardCount];

			for (int i = 0; i < rewardCount; ++i) {
				app.ui.CityBattleScreen.levelRewards[i] = BaseIO.readInt("gameLogin");
			}

			// skipped entries
			byte skipCount = BaseIO.readByte("gameLogin");
			for (int i = 0; i < skipCount; ++i) {
				BaseIO.readShort("gameLogin");
			}

			byte pairCount = BaseIO.readByte("gameLogin");
			// Each pair entry is byte, byte and short, 4 bytes.
			if (!isValidCount(pairCount, paramArrayOfByte.length, 4)) {
				BaseIO.closeDis("gameLogin");
				return;
			}
			app.ui.CityBattleScreen.idKeys = new short[pairCount];
			app.ui.CityBattleScreen.pairKeys = new short[pairCount];
			app.ui.CityBattleScreen.pairValues = new short[pairCount];

			for (int i = 0; i < pairCount; ++i) {
				byte idKey = BaseIO.readByte("gameLogin");
				byte pairKey = BaseIO.readByte("gameLogin");
				short pairValue = BaseIO.readShort("gameLogin");
				app.ui.CityBattleScreen.idKeys[i] = (short) idKey;
				app.ui.CityBattleScreen.pairKeys[i] = (short) pairKey;
				app.ui.CityBattleScreen.pairValues[i] = pairValue;
			}

			int dataVersion = BaseIO.readInt("gameLogin");
			BaseIO.readShort("gameLogin");
			BaseIO.readShort("gameLogin");
			BaseIO.readShort("gameLogin");
			BaseIO.readShort("gameLogin");
			// The int is narrowed to short, so values outside the short range wrap.
			app.ui.CityBattleScreen.dataVersion = (short) dataVersion;
			GameData.GameUtil.readExtraData("gameLogin");
			// Only values above 1 turn this on.
			valneRen.gameHD.CityHudScreen.warSimShown = BaseIO.readByte("gameLogin") > 1;
			valneRen.gameHD.CityHudScreen.useAltIcon = BaseIO.readBoolean("gameLogin");
			valneRen.gameHD.CityHudScreen.showTroopAlert = false;
			valneRen.gameHD.CityHudScreen.showShiftAlert = false;
			short[] keyCodes = CityMap.keyCodes;
			valneRen.data.BattleData.enabled = BaseIO.readBoolean("gameLogin");
			// the role's saved teams (inferred: in the layout of the team save, 4736), his own at each login
			valneRen.gameHD.GeneralManagerPage.readTeams("gameLogin");
			// the server's guide stage, which checkGuideRecord keeps the guide from starting below
			valneRen.gameHD.NewHandGuide.savedStage = BaseIO.readByte("gameLogin");
			SoldierData.BagConfig.init();

			byte code = valneRen.data.GameData.settings[10];

			int screenW = ChatPanel.screenW;
			// Sends the stored message-receive setting (settings[10]) back after login. The output
			// stream must be opened before sendByte.
			BaseIO.openDos("reqSetMsgRecieveStyle");

			valneRen.data.NetSender.send("reqSetMsgRecieveStyle", (byte) code, "reqSetMsgRecieveStyle",
					"reqSetMsgRecieveStyle", (short) 4371);

			// the role's check-in data is asked (CheckInPage.checkDaily) at each game login, not only at
			// the run's first: its reply (receiveData) also sets back the default font that the login
			// pages' version text (LocaleFlags.drawVersionText) leaves set
			valneRen.gameHD.CheckInPage.checkData = true;
			// Set only after the whole reply was parsed. consumeLoginFlag reports it once.
			loginDone = true;
			BaseInput.clearState();

			HuaweiAPI.loginGameRole();
		}
		BaseIO.closeDis("gameLogin");
	}

	public static void handleRegistStep() {
		int index = registMode == 0 ? 3 : 2;
		index = ButtonUi.CacheManager.run("registsuc", index);
		// Focus moves to the command bar when the run returns 2 or cached state slot 3 reaches
		// slot 7.
		if (index == 2
				|| (ButtonUi.CacheManager.getScrollState("registsuc")[3] >= ButtonUi.CacheManager
						.getScrollState("registsuc")[7])) {
			registMode = 1;
			if (index == 2) {
				BaseInput.clearState();
			}
		}
		byte id = (byte) app.ui.CityBattleScreen.getDataIndex("registsuc");
		if (BaseInput.isSingleKeyPressed(1) && registMode == 1 && id == 0) {
			registMode = 0;
			BaseInput.clearState();
		}
		if (BaseInput.isSingleKeyPressed(1 << 18)) {
			registMode = 1;
			valneRen.data.LayoutMath.onRightKey("registsuc", 1, "registsuc");
		} else if (BaseInput.isSingleKeyPressed(1 << 17)) {
			registMode = 1;
			app.ui.CityBattleScreen.setByteValue("registsuc", 0);
		}

		index = registMode == 1 ? 3 : 2;
		String action = app.ui.CityBattleScreen.handleSlotInput("registsuc", index);

		if (action.endsWith("2")) {
			if (id == 0) {
				// Connection style 0 shows option list 38 instead of sending the login.
				if (BaseIO.getHttpConnStyle() == 0) {
					showOptionList(38);
				} else {
					requestPassportLogin();
				}
			} else if (id == 1) {
				// The cache entry is removed before the panel is closed.
				ButtonUi.CacheManager.remove("registsuc");
				app.ui.CityBattleScreen.removeEntry("registsuc", true);
				nextPage = 0;
			}
		}
	}

	/**
	 * Rejects a negative count and any count larger than the payload could hold at entrySize bytes
	 * per entry. Example: dataLength 400 and entrySize 8 allow at most 50. A byte count above 127
	 * arrives negative and fails here.
	 */
	private static boolean isValidCount(int count, int dataLength, int entrySize) {
		return count >= 0 && count <= dataLength / entrySize;
	}

	/**
	 * Read-and-clear: a finished login is reported to exactly one caller.
	 */
	public static boolean consumeLoginFlag() {
		boolean isUFlag = loginDone;
		loginDone = false;
		return isUFlag;
	}

    public static int roleState;

    public static int listBottom;

    public static int selectIndex;

    public static int selectCount;

    public static byte[][] optionByteGrid;

    public static int[][] optionIntGrid;

    public static byte bindType;

    public static String promptText;

    public static short[] itemIds;

    public static String downloadUrl;

    // Centres the map on the first city, or on a default position when there is none.
    public static void focusStartPosition() {
        int wsx;
        int wsy;
        if (CityData.count > 0) {
            // the role's first city: the city of his first fief (its key, as the map's step 4 reads it), else the world's first
            long fief = GameUtil.getCityId(0);
            long data0 = fief >= 0L ? app.ui.CityBattleScreen.keyValues[GameUtil.findKeyIndex(fief)] : CityData.cities[0];
            wsx = CityData.getX(data0) * 64;
            wsy = CityData.getY(data0) * 64;
        } else {
            wsx = 1120;
            wsy = 1120;
        }
        // The centre point is cached before the screen offset is applied, so the cache always
        // holds the unshifted centre.
        CityMap.saveCacheData(wsx, wsy);
        // Shifts to the view's top-left corner, e.g. screen width 480 gives (480 - 128) / 2 = 176,
        // so 1120 becomes 944.
        wsx -= (BaseUtil.getScreenW() - 128) / 2;
        wsy -= (BaseUtil.getScreenH() - 64) / 2;
        // Clamped so the view never starts left of or above the map origin.
        if (wsx < 0) {
            wsx = 0;
        }
        if (wsy < 0) {
            wsy = 0;
        }
        CityMap.setPendingSize(wsx, wsy);
    }

    public static void fillAreaFlags(int flag) {
        // The first three entries are never overwritten.
        for(int i = 3; i < areaFlags.length; ++i) {
            areaFlags[i] = (byte)flag;
        }

    }

    public static void requestBind() {
        // The current page is narrowed to a byte.
        bindType = (byte)nextPage;
        // the bind info page (59) goes back to the page the bind was asked from
        returnPage = bindType;
        GameUtil.sendRequest(5, android.support.v13.app.a_2.p("system/user/bind.action?channelId=").append(valneRen.data.GameData.getChannelId())
                .toString());
    }

    public static void resetLoadState() {
        activeIndex = -1;
    }

    /**
     * Returns 1 once the code is sent and a waiting box is shown, or -1 with a tip when the code
     * is null or empty.
     */
    public static int activate() {
        if (activationCode != null && !activationCode.equals("")) {
            saveActivation(activationCode, true);
            StringBuilder powerInfo = new StringBuilder();
            AppCore.TextMetrics.appendLocalized(1445, "di_\u6fc0\u6d3b\u7801", null, powerInfo, ":");
            powerInfo.append(activationCode);
            powerInfo.append("\n").append(app.ui.CityBattleScreen.localize(1446, "di_\u6b63\u5728\u6fc0\u6d3b", null));
            DrawHelper.showWaiting(powerInfo.toString());
            return 1;
        } else {
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(1520, "di_\u63d0\u793a\u6fc0\u6d3b\u7801\u7a7a", null));
            return -1;
        }
    }

    public static void loadRoleTable(String path) {
        // A leading status byte of 0 means the table follows; any other value only shows a failure
        // tip.
        byte paramCount = BaseIO.readByte(path);
        // The selection is cleared even when loading fails.
        activeIndex = -1;
        if (paramCount == 0) {
            // The count is a signed byte read from the stream.
            int kind = BaseIO.readByte(path);
            charatorList = new long[kind];
            charNames = new String[kind];
            charIcons = new int[kind];
            charLevelBytes = new byte[kind];
            charUnionNames = new String[kind];
            charUnionTitles = new String[kind];

            // Fields are read in a fixed order that must match the stream layout: id, name, icon,
            // level, union name, union title.
            for(int i = 0; i < kind; ++i) {
                charatorList[i] = BaseIO.readLong(path);
                charNames[i] = BaseIO.readUTF(path);
                charIcons[i] = BaseIO.readShort(path);
                charLevelBytes[i] = BaseIO.readByte(path);
                charUnionNames[i] = BaseIO.readUTF(path);
                charUnionTitles[i] = BaseIO.readUTF(path);
            }
            // The refresh runs only after every array has been filled.
            refreshCharators();
            nextPage = 54;
        } else {
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(1528, "di_\u63d0\u793a\u89d2\u8272\u8868\u8d25", null));
        }
    }

    /**
     * Lays out the rows of the bulletin list once its page has arrived in cachedNames: one row of
     * two text lines per entry, in the list rectangle set by layoutPanel. buttonCount keeps the
     * row count so that handleMenuInput does not lay the page out again.
     */
    public static void showGameList() {
        int count = cachedNames.length;
        app.ui.CityBattleScreen.removeEntry(activityKey);
        if (app.ui.CityBattleScreen.addList(activityKey, closeRect) == 0) {
            for (int i = 0; i < count; ++i) {
                GameData.GameUtil.addListRow(activityKey, fontHeight2 * 2 + 10);
            }
        }
        GameData.GameUtil.setListSelection(activityKey, 0);
        buttonCount = count;
        savedButtonCount = count;
        busy = false;
    }

    public static void clearCache() {
        cachedNames = null;
        buttonCount = 0;
    }

    public static void requestUpdate() {
        int platform = BaseExt.getCurPatForm();
        String suffix = "";
        // Platforms other than 0, 1 and 3 send an empty name.
        if (platform == 0) {
            suffix = ".jad";
        } else if (platform == 1) {
            suffix = ".apk";
        } else if (platform == 3) {
            suffix = ".rar";
        }
        // "%2f" is the URL-encoded slash between the client name and its version.
        GameUtil.sendRequest(92, android.support.v13.app.a_2.p("resource/client.action?channel=").append(valneRen.data.GameData.getChannelId())
                .append("&client=").append(valneRen.data.GameData.getClientName()).append("%2f").append(valneRen.data.GameData.getClientVersion())
                .append("&name=").append(suffix).toString());
        if (valneRen.data.GameData.clientMode == 1) {
            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1467, "di_\u8054\u7f51\u66f4\u65b0\u5730\u5740", null));
        } else {
            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1467, "di_\u8054\u7f51\u66f4\u65b0\u5730\u5740", null));
        }
    }

    public static void clearActivity() {
        buttonRects = null;
        activitySlots = null;
        int index = CacheManager.indexOf("activityAcc");
        // Entries are cleared only if the image is cached; a load time of -1 marks the slot as not
        // loaded.
        if (index >= 0) {
            CacheManager.images[index] = null;
            CacheManager.imageData[index] = null;
            CacheManager.loadTimes[index] = -1;
            CacheManager.extras[index] = null;
        }

    }

    public static void handleUpdateUrl(String url) {
        // "-1" signals a failed lookup.
        if (url.equals("-1")) {
            if (valneRen.data.GameData.clientMode == 1) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1529, "di_\u63d0\u793a\u66f4\u5740\u5931\u8d25", null));
            } else {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1529, "di_\u63d0\u793a\u66f4\u5740\u5931\u8d25", null));
            }
        } else {
            downloadUrl = url;
            // An empty address is stored but never opened, and the game keeps running.
            if (!downloadUrl.equals("")) {
                BaseUtil.browseURL(downloadUrl);
                BaseUtil.exit();
            }
        }

    }

    public static void clearTextTables() {
        serverNames = null;
        optionDescs = null;
        optionUnits = null;
        serverFlags = null;
        serverIds = null;
        optionSubTexts = null;
        optionByteGrid = null;
        optionIcons = null;
        optionSplits = null;
        optionIntGrid = null;
    }

    public static void saveActivation(String code, boolean isActive) {
        // Write order is fixed and must match what the receiver reads; the bytes are taken before
        // the stream is closed.
        BaseIO.openDos("data");
        BaseIO.writeUTF("data", valneRen.game.LoginScreen.account);
        BaseIO.writeUTF("data", valneRen.game.LoginScreen.password);
        BaseIO.writeUTF("data", valneRen.data.GameData.getChannelId());
        BaseIO.writeUTF("data", code);
        BaseIO.writeBoolean("data", isActive);
        byte[] rePayData = BaseIO.dos2DataArray("data");
        BaseIO.closeDos("data");
        GameUtil.sendData((short)4101, rePayData);
    }

	public static short[] countryCodes;

	public static short countryListHeight;

	public static byte countryListMode;

	public static byte detailState;

	public static boolean enabled;

	public static final int fontSizeLarge = DrawHelper.getStyleHeight(8);

	public static void refreshCharators()
	{
		// Rebuilds the character screen from scratch. The return button is only placed when the
		// group has no placed buttons, so a second call keeps the existing position.
		charatorState = 0;
		ButtonUi.CacheManager.removeGroup("charators");
		// the group the return button is placed in (setSlotPosition places into a made group only)
		app.ui.CityBattleScreen.addCommand("charators");
		ButtonUi.CacheManager.createButton("charators_return", 8, 2547, 2547, "", buttonWidth);
		if (app.ui.CityBattleScreen.getItemCount("charators") == 0)
			app.ui.CityBattleScreen.setSlotPosition(
					"charators",
					"charators_return",
					DrawHelper.panelX + DrawHelper.panelW - 5 - buttonWidth,
					DrawHelper.panelY + DrawHelper.panelH - 5 - bottomMargin);
		app.ui.CityBattleScreen.removeEntry("charators");
		// The list area sits 5 px inside the panel and leaves room for one large-font row at the
		// bottom. For example, panelW 240 gives a width of 225.
		short[] ss = new short[] { (short) (DrawHelper.panelX + 5), (short) (DrawHelper.innerTop + 5),
				(short) (DrawHelper.panelW - 15), (short) (DrawHelper.innerHeight - 15 - fontSizeLarge) };
		// Rows are added only when the list initialises with 0 and characters exist. There is one
		// 55 px row per entry in charatorList.
		if (app.ui.CityBattleScreen.addList("charators", ss) == 0
				&& charatorList != null)
			for (int i = 0; i < charatorList.length; i++)
				GameUtil.addListItem("charators", 55);

		GameDialogUi.createTransparentImage(true);
	}

	public static void handleActivation(String str)
	{
		byte s = BaseIO.readByte(str);
		// In activate state 1, reply 0 resends the login and shows an alert, and any other reply
		// reopens the activation panel. Outside that state, only reply 1 is silent. Every other
		// value moves to page 61.
		if (valneRen.data.GameData.activateState == 1)
		{
			if (s == 0)
			{
				LoginScreen.sendLoginBaseInfo(app.ui.CityBattleScreen.loginAccount,
						valneRen.game.LoginScreen.loginPassword, valneRen.data.GameData.getChannel());
				DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1611, "di_\u8054\u7f51\u52a0\u56fd\u5931\u8d25",
						null));

			}
			else {
				LoginScreen.showActivationPanel();
				DrawHelper.showTip(app.ui.CityBattleScreen.localize(1532, "di_\u63d0\u793a\u65e0\u6cd5\u6fc0\u6d3b",
						null));
			}
		}
		else if (s != 1)
		{
			nextPage = 61;
			layoutActivationDialog();
			DrawHelper.showTip(app.ui.CityBattleScreen.localize(1532, "di_\u63d0\u793a\u65e0\u6cd5\u6fc0\u6d3b",
					null));
		}
		else
		{
			// the code taken (page 61's activate went back to the server rows, page 28): its waiting box comes down
			DrawHelper.busy = false;
		}

	}

	public static void openCountryChooser(short key)
	{
		chooseState = 0;
		countryGroup = key;
		// key must index both countryData and countryCodes2. countryCodes2[key] needs at least as
		// many entries as countryData[key].
		countryCodes = new short[countryData[key].length];
		for (int i = 0; i < countryData[key].length; i++)
			countryCodes[i] = CityMap
					.findCountryId(countryCodes2[key][i]);

		countryListHeight = 55;
		// the rows' height as the chooser's drawing reads it (the king's and cities' lines a third down)
		countryRowHeight = countryListHeight;
		app.ui.CityBattleScreen.removeEntry("chooseCountry");
		short[] ss = new short[] { (short) (DrawHelper.panelX + 5), (short) (DrawHelper.innerTop + 5),
				(short) (DrawHelper.panelW - 15), (short) (DrawHelper.innerHeight - 15 - fontSizeLarge) };
		if (app.ui.CityBattleScreen.addList("chooseCountry", ss) == 0)
		{
			for (int i = 0; i < countryData[key].length; i++)
				GameUtil.addListItem("chooseCountry", countryListHeight);
		}
		zoomLevel = panelWidth / 3;
		// Button sizes scale with screen width using integer division. A 240 px screen gives w =
		// 50 and h = 70, and a 480 px screen gives 60 and 80.
		int w = (10 * BaseUtil.getScreenW() / 240)
				+ 40;
		int h = (10 * BaseUtil.getScreenW() / 240)
				+ 60;
		String[] strs = new String[] { "countrylist_change",
				"countrylist_illu", "countrylist_return" };
		app.ui.CityBattleScreen.removeEntry("chooseCountry", true);
		// the group the buttons below are placed in (setSlotPosition places a name only in a
		// registered group; removeEntry dropped the old one), as showAdjustMenu does
		app.ui.CityBattleScreen.addCommand("chooseCountry");
		ButtonUi.CacheManager.createButton(strs[0], 8, 3137, 3137, "\u56fd\u5bb6", h);
		ButtonUi.CacheManager.createButton(strs[1], 8, 3139, 3139, "\u9009\u56fd\u8bf4\u660e", h);
		ButtonUi.CacheManager.createButton(strs[2], 8, 2547, 2547, "", w);
		if (app.ui.CityBattleScreen.getItemCount("chooseCountry") == 0)
		{
			int i = DrawHelper.panelY + DrawHelper.panelH - 5 - fontSizeLarge;
			app.ui.CityBattleScreen.setSlotPosition("chooseCountry", strs[0], DrawHelper.panelX + 5, i);
			// The middle button is centred on the whole screen width, not on the panel.
			app.ui.CityBattleScreen.setSlotPosition("chooseCountry", strs[1],
					(BaseUtil.getScreenW() - h) / 2, i);
			app.ui.CityBattleScreen.setSlotPosition("chooseCountry", strs[2], DrawHelper.panelX + DrawHelper.panelW - 5 - w, i);

		}
		countryListMode = 0;
	}

	public static void checkCountryView()
	{
		// Activation is skipped only when the platform form is 3 and the platform is not
		// "gamebox".
		if (BaseExt.getCurPatForm() != 3
				|| valneRen.data.GameData.getPlatform().equals("gamebox"))
			sendActivation();

	}

	public static void openDefaultCountry()
	{
		// nextPage must be set before the chooser opens.
		nextPage = 32;
		openCountryChooser((short) 0);
	}

	public static void handleArrivalResponse(String str)
	{
		// This is a plain substring test on the raw reply, so the text must match exactly, with no
		// space after the colon.
		if (str.indexOf("\"result\":1") >= 0)
		{
			activated = true;
			GameUtil.sendRequest(110,
					android.support.v13.app.a_2.p("data/game/arrival.action?channel=")
							.append(valneRen.data.GameData.getChannel()).append("&time=")
							.append(DrawHelper.formatTime(BaseUtil.getCurTime())).toString());

		}
	}

	public static void openCountryDetail()
	{
		// the panel geometry below (panelRect, bottomY) is GameDialogUi's layout
		GameDialogUi.computeLayout();
		DrawHelper.getStyleHeight(40);
		int i2 = DrawHelper.getButtonWidth(40);
		int t = DrawHelper.getButtonWidth(41);
		chooseState = 2;
		activeIndex = -1;
		String[] s22 = new String[] { "countrydetail_join",
				"countrydetail_return", "countrydetail_force" };
		contentWidth = (short) (GameDialogUi.panelRect[2] - 10);
		detailMaxY = (short) (GameDialogUi.panelRect[5] - 10);
		app.ui.CityBattleScreen.removeEntry("countrydetail", true);
		// the button group the positions below and updateCountryDetail's input go to
		app.ui.CityBattleScreen.addCommand("countrydetail");
		// A non-negative sessionId adds the force-map button and changes the join button.
		if (RoleData.sessionId >= 0)
		{
			ButtonUi.CacheManager.createButton(s22[0], 41, 2869, 2869, "\u66f4\u6362\u52a0\u5165",
					t);
			ButtonUi.CacheManager.createButton(s22[2], 41, 3616, 3616, "\u52bf\u529b\u5730\u56fe",
					t);
		}
		else
			ButtonUi.CacheManager.createButton(s22[0], 40, 2851, 2851, "\u76f4\u63a5\u52a0\u5165",
					t);
		ButtonUi.CacheManager.createButton(s22[1], 40, 2547, 2547, "", i2);
		if (app.ui.CityBattleScreen.getItemCount("countrydetail") == 0)
		{
			int i3 = GameDialogUi.bottomY;
			if (RoleData.sessionId >= 0)
			{
				app.ui.CityBattleScreen.setSlotPosition("countrydetail", s22[2],
						GameDialogUi.panelRect[0], i3);
				app.ui.CityBattleScreen.setSlotPosition("countrydetail", s22[0],
						GameDialogUi.panelRect[0]
								+ (GameDialogUi.panelRect[2] - i2)
								/ 2, i3);
			}
			else
				app.ui.CityBattleScreen.setSlotPosition("countrydetail", s22[0],
						GameDialogUi.panelRect[0], i3);
			TextUtil2.placeLast(GameDialogUi.panelRect[0],
					GameDialogUi.panelRect[2], i2,
					"countrydetail", s22[1], i3);
		}
		ButtonUi.CacheManager.refresh("countrydetail");
		int i10 = BaseRes.getResHeight(2126, 0);
		short[] rect = new short[] {
				(short) (GameDialogUi.panelRect[0] + 5),
				(short) (DrawActions.sumFour(GameDialogUi.panelRect[4], 5, i10,
						10)),
				(short) (GameDialogUi.panelRect[2] - 30),
				(short) (GameDialogUi.panelRect[5] - 20 - i10) };
		ButtonUi.CacheManager.setViewRect("countrydetail", rect);
		String str = CountryPage.countryMotto;
		// The scrollable height is the wrapped motto height plus eight extra font lines.
		int i3 = 8 * fontHeight;
		int i12 = DrawHelper.getTextHeight(str, rect[2]) + i3;
		ButtonUi.CacheManager.setContentSize("countrydetail", rect[2], i12);
		detailState = 1;
	}

    // When set, no message is shown after a successful real-name registration
    public static boolean silentRegister;

    public static String currentAccount;

    public static String extraText;

    // Handles a "`"-separated verification reply: a status code, optionally followed by a message
    public static void parseNoticeList(String str) {

        // Cleared first, so every reply ends the waiting state, even one that returns early below.
        DrawHelper.waitingResponse = false;
        String[] arrTempResult = ExtAPI.split(str, "`");
        if (arrTempResult == null) {
            return;
        }
        // Stays 1 only for status codes 0 and 1; any other code or a non-numeric reply sets it to
        // 0 and leaves verifyPending set.
        int i = 1;
        if (BaseUtil.isDigital(arrTempResult[0])) {
            int iTempResult = BaseUtil.intValue(arrTempResult[0]);
            if (iTempResult == 0) {
                byte mode = LoginScreen.loginMode;
                if (mode == 0) {
                    LoginScreen.submitLogin();
                } else if (mode == 1) {
                    DrawHelper.showNotice(app.ui.CityBattleScreen.localize(1534, "di_\u63d0\u793a\u6c89\u8ff7\u6210\u529f", null));
                }
            } else if (iTempResult == 1) {
                if (!silentRegister) {
                    DrawHelper.showMessage("\u5b9e\u540d\u4fe1\u606f\u6ce8\u518c\u6210\u529f\uff01\u8bf7\u91cd\u65b0\u767b\u5165\u6e38\u620f\uff01");
                }
                LoginScreen.exitRequested = true;
                // the real-name page of the HD login (LoginScreen.updateRealNameRegister) waits on this flag
                LoginScreen.realNameVerified = true;
            } else {
                byte mode = LoginScreen.loginMode;
                if (mode == 0) {
                    LoginScreen.submitLogin();
                } else if (mode == 1) {
                    DrawHelper.showChoiceDialog(app.ui.CityBattleScreen.localize(1535, "di_\u63d0\u793a\u8ff7\u672a\u8ba4\u8bc1", null), new short[] {8847, 8846},  new String[] {"\u8ba4\u8bc1", "\u5173\u95ed"});
                    PageMain.FCMMainstatus = 3;
                }
                i = 0;
            }
        }
        else {
            // A non-numeric first field is a failure; its message, when present, is the second
            // field.
            if (LoginScreen.realNameVerifying) {
                if (arrTempResult.length > 1) {
                    DrawHelper.showMessage(arrTempResult[1]);
                } else {
                    DrawHelper.showMessage("\u5b9e\u540d\u4fe1\u606f\u8ba4\u8bc1\u5931\u8d25\uff01");
                }
                if (exitOnFail) {
                    DrawHelper.waitingResponse = false;
                }
                LoginScreen.realNameVerifying = false;
            } else if (LoginScreen.loginMode == 0) {
                LoginScreen.submitLogin();
            } else if (arrTempResult.length > 1) {
                DrawHelper.showMessage(arrTempResult[1]);
            } else {
                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1533, "di_\u63d0\u793a\u8eab\u4efd\u5931\u8d25", null));
            }
            i = 0;
        }
        if (i != 0) {
            // When referrerCode is non-null, currentAccount must be set, or this throws.
            if (app.ui.CityBattleScreen.referrerCode != null && currentAccount.equals(app.ui.CityBattleScreen.referrerCode)) {
                app.ui.CityBattleScreen.setAccountName("1");
            }
            GameData.GameUtil.verifyPending = false;
        }
    }

    public static void layoutPanel2() {

        // Example: a 480-wide screen gives (720*220)/480 = 330 wide, so baseX = (480-330)/2 = 75.
        panelWidth = ((screenWidth + 240) * 220) / 480;
        panelHeight = screenHeight;
        baseX = (screenWidth - panelWidth) / 2;
        // Always 0, because the panel spans the full screen height.
        baseY = (screenHeight - screenHeight) / 2;
    }

    // Rebuilds the scrollable "treaty" view inside the dialog panel and sizes it to the wrapped text
    public static void sendTreatyRequest(String treatyText) {

        ButtonUi.CacheManager.reset("treaty");
        short[] rank_box = new short[4];
        // The box is x, y, width, height: inset 5 from the panel's left and top, 30 narrower and
        // 10 shorter.
        rank_box[0] = (short) (GameDialogUi.panelRect[0] + 5);
        rank_box[1] = (short) (GameDialogUi.panelRect[4] + 5);
        rank_box[2] = (short) (GameDialogUi.panelRect[2] - 30);
        rank_box[3] = (short) (GameDialogUi.panelRect[5] - 10);
        ButtonUi.CacheManager.setBounds("treaty", rank_box);

        // The text is wrapped to the box width, so the scrollable height matches what is actually
        // drawn.
        int treaty_height = TextUtil.totalHeight(DrawHelper.wrapText(treatyText, rank_box[2]), 10);
        ButtonUi.CacheManager.setContentSize("treaty", rank_box[2], treaty_height);
    }
}
