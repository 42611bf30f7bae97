package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

/**
 * All state for the login flow lives in static fields shared by the whole process. The static
 * block below fills in defaults and tables when the class is first initialised.
 */
public class LoginFlow {
    public static int menuIndex;
    public static String inputText;
    public static int listOffset;
    public static byte dialogType;
    public static byte[] serverFlags;
    public static int menuCount;
    public static int listCount;
    public static short[] commandIds;
    public static String[] serverNames;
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
    public static String registerPassword;
    public static String[][] helpTexts;
    public static int activityIndex;
    public static String[][] helpTitles;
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
    public static short[] helpIconIds;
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
    public static int registerFocus;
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
    public static int[] serverIds;
    public static String[] serverVersions;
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
    public static int panelX;
    public static String[] inputValues;
    public static long[] serverUpdateTimes;
    public static int panelY;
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
    public static final int gapSmall = ScreenMetrics.scale(1);
    public static final int gapMedium = ScreenMetrics.scale(2);
    public static final int gapLarge = ScreenMetrics.scale(8);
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
    public static String registerListKey;
    public static String registerCommandKey;
    public static String[] registerInputs;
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
    public static String accountMenuKey;
    public static String smsHint;
    public static short[] bindingCommandIds;
    public static String bindingAccount;
    public static String bindingPassword;
    public static String bindingPhone;
    public static String bindingKey;
    public static String[] bindingComponentKeys;
    public static short[] alterPasswordCommandIds;
    public static String alterAccount;
    public static String alterOldPassword;
    public static String alterNewPassword;
    public static String alterConfirmPassword;
    public static String alterPasswordKey;
    public static String alterCommandKey;
    public static String mapOperationHint;
    public static short[] helpMenuCommandIds;
    public static String helpListKey;
    public static short helpSelected;
    public static final String[] helpPageKeys;
    public static String helpOperationListKey;
    public static int helpOperationIndex;
    public static short[] helpOperationIconIds;
    public static short[] helpOperationTextIds;
    public static short helpOperationCursor;
    public static String helpContent;
    public static short[][][] helpImageRects;
    public static short[][][] helpTextRects;
    public static int activityListIndex;
    public static short activityTitleId;
    public static int activitySelected;
    public static long activityRequestTime;
    public static String activityKey;
    public static String activityDetailKey;
    public static String activityContent;
    public static boolean activityLoaded;
    public static boolean activityDetailShown;
    public static final String[] networkMessages;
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
        // Same scale(8) as gapLarge.
        padding = ScreenMetrics.scale(8);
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
        registerListKey = "registList";
        registerCommandKey = "registCmd";
        // Starts as four empty strings, not null.
        registerInputs = new String[]{"", "", "", ""};
        registerFirstShow = true;
        // GameText.table is read while LoginFlow initialises, so it must be set before this class
        // is first used. An exception thrown anywhere in this block leaves the class unusable for
        // the rest of the run.
        registerAccountLabel = GameText.table.getText(1369, "di_\u6ce8\u8d26\u53f7\u4e3a", null);
        registerPasswordLabel = GameText.table.getText(1370, "di_\u6ce8\u5bc6\u7801\u4e3a", null);
        registerPhoneLabel = GameText.table.getText(1371, "di_\u6ce8\u624b\u673a\u53f7", null);
        bottomHintText = GameText.table.getText(1372, "di_\u6807\u6ce8\u5185\u5bb9", null);
        registerReadNotice = GameText.table.getText(1373, "di_\u6ce8\u8bf7\u9605\u8bfb", null);
        resultSuccess = 1;
        resultFailure = 2;
        // -100 lies well apart from the success and failure codes 1 and 2.
        resultPending = -100;
        gameName = GameText.table.getText(1380, "di_\u5e1d\u738b\u4e09\u56fd", null);
        // Reads gameName, so it must stay after the assignment of gameName above. Moved earlier,
        // it would see null.
        userAgreementTexts = new String[]{GameText.table.getText(1543, "re_\u8bf4\u660e\u7528\u6237\u534f\u8bae",
                new String[][]{{"\u6e38\u620f\u540d", android.support.v13.app.a_2.o(new StringBuilder(), gameName, "")}})};
        agreementPage = 0;
        agreementText = "";
        settingCursor = 0;
        // 18 slots, the same as the number of entries in settingTitles and in settingOptions. A
        // new setting needs an entry in all three.
        settingValues = new int[18];
        settingTitles = new String[]{GameText.table.getText(1557, "di_\u8054\u7f51\u8bbe\u7f6e", null),
                GameText.table.getText(2729, "di_\u8d44\u6e90\u70b9\u63a8\u9001", null), GameText.table.getText(1559, "di_\u97f3\u4e50", null),
                GameText.table.getText(2730, "di_\u4f53\u529b\u63a8\u9001", null),
                GameText.table.getText(1558, "di_\u753b\u8d28\u8bbe\u7f6e", null),
                GameText.table.getText(2731, "di_\u62a2\u57ce\u63a8\u9001", null),
                GameText.table.getText(1564, "di_\u5730\u56fe\u56fe\u6807", null),
                GameText.table.getText(1568, "di_\u6218\u573a\u753b\u8d28", null),
                GameText.table.getText(1569, "di_\u6218\u573a\u663e\u793a", null),
                GameText.table.getText(1565, "di_\u5c01\u5730\u663e\u793a", null),
                GameText.table.getText(1563, "di_\u804a\u5929\u8bbe\u7f6e", null),
                GameText.table.getText(1566, "di_\u9ed8\u8ba4\u5c01\u5730", null),
                GameText.table.getText(1561, "di_\u5185\u5b58\u8bbe\u7f6e", null),
                GameText.table.getText(1567, "di_\u663e\u793a\u7ed1\u5b9a", null),
                GameText.table.getText(1562, "di_\u7f13\u5b58\u8bbe\u7f6e", null), GameText.table.getText(1560, "di_\u97f3\u6548", null),
                GameText.table.getText(2862, "di_\u5218\u6d77\u5c4f\u8bbe\u7f6e", null),
                GameText.table.getText(3235, "di_\u6218\u573a\u9635\u578b\u8c03\u8282", null)};
        // Rows have from two to five options. The same text ids, for example 1386 and 1387, are
        // reused across several settings.
        settingOptions = new String[][]{{GameText.table.getText(1383, "di_\u81ea\u52a8", null), GameText.table.getText(1384, "di_\u76f4\u8fde", null),
                GameText.table.getText(1385, "di_\u4ee3\u7406", null)},
                {GameText.table.getText(1386, "di_\u5f00", null), GameText.table.getText(1387, "di_\u5173", null)},
                {GameText.table.getText(1386, "di_\u5f00", null), GameText.table.getText(1387, "di_\u5173", null)},
                {GameText.table.getText(1386, "di_\u5f00", null), GameText.table.getText(1387, "di_\u5173", null)},
                {GameText.table.getText(968, "di_\u9ad8", null), GameText.table.getText(969, "di_\u4e2d", null),
                GameText.table.getText(970, "di_\u4f4e", null)},
                {GameText.table.getText(1386, "di_\u5f00", null), GameText.table.getText(1387, "di_\u5173", null)},
                {GameText.table.getText(1395, "di_\u5168\u90e8", null), GameText.table.getText(1396, "di_\u90e8\u5206", null),
                GameText.table.getText(1387, "di_\u5173", null)},
                {GameText.table.getText(968, "di_\u9ad8", null), GameText.table.getText(969, "di_\u4e2d", null),
                GameText.table.getText(970, "di_\u4f4e", null)},
                {GameText.table.getText(968, "di_\u9ad8", null), GameText.table.getText(969, "di_\u4e2d", null),
                GameText.table.getText(970, "di_\u4f4e", null)},
                {GameText.table.getText(1395, "di_\u5168\u90e8", null), GameText.table.getText(1396, "di_\u90e8\u5206", null),
                GameText.table.getText(1387, "di_\u5173", null)},
                {GameText.table.getText(1390, "di_\u5168\u63a5\u6536", null), GameText.table.getText(1391, "di_\u5168\u4e0d\u6536", null),
                GameText.table.getText(1392, "di_\u5173\u4e16\u754c", null), GameText.table.getText(1393, "di_\u5173\u56fd\u804a", null),
                GameText.table.getText(1394, "di_\u5173\u516c\u804a", null)},
                {GameText.table.getText(1398, "di_\u573a\u666f", null), GameText.table.getText(1397, "di_\u5217\u8868", null)},
                {GameText.table.getText(1388, "di_\u5927", null), GameText.table.getText(969, "di_\u4e2d", null),
                GameText.table.getText(1389, "di_\u5c0f", null)},
                {GameText.table.getText(1399, "di_\u663e\u793a", null), GameText.table.getText(1400, "di_\u4e0d\u663e\u793a", null)},
                {GameText.table.getText(1388, "di_\u5927", null), GameText.table.getText(969, "di_\u4e2d", null),
                GameText.table.getText(1389, "di_\u5c0f", null), GameText.table.getText(1387, "di_\u5173", null)},
                {GameText.table.getText(968, "di_\u9ad8", null), GameText.table.getText(969, "di_\u4e2d", null),
                GameText.table.getText(970, "di_\u4f4e", null), GameText.table.getText(1387, "di_\u5173", null)},
                {GameText.table.getText(1386, "di_\u5f00", null), GameText.table.getText(1387, "di_\u5173", null)},
                {GameText.table.getText(3237, "di_\u6b63", null), GameText.table.getText(3238, "di_\u659c", null)}};
        // Four command ids here and four labels below, in the same order.
        accountMenuCommandIds = new short[]{1720, 1718, 1722, 1762};
        accountMenuLabels = new String[]{"\u8d26\u53f7\u7ed1\u5b9a", "\u4fee\u6539\u5bc6\u7801", "\u627e\u56de\u5bc6\u7801",
                "\u8fd4\u56de"};
        accountMenuKey = "accM";
        smsHint = GameText.table.getText(1546, "di_\u8bf4\u660e\u53d1\u9001\u77ed\u606f", null);
        // Five command ids here and five component keys below.
        bindingCommandIds = new short[]{1751, 1743, 1746, 1725, 1723};
        bindingAccount = "";
        bindingPassword = "";
        bindingPhone = "";
        bindingKey = "binding";
        bindingComponentKeys = new String[]{"bInput1", "bInput2", "bInput3", "bindB1", "bindB2"};
        alterPasswordCommandIds = new short[]{1751, 1748, 1747, 1744, 1767, 1762};
        alterAccount = "";
        alterOldPassword = "";
        alterNewPassword = "";
        alterConfirmPassword = "";
        alterPasswordKey = "alterPW";
        alterCommandKey = "alterCmd";
        mapOperationHint = GameText.table.getText(1547, "di_\u8bf4\u660e\u5730\u56fe\u64cd\u4f5c", null);
        // Six command ids, while helpPageKeys, helpImageRects and helpTextRects have five entries
        // each.
        helpMenuCommandIds = new short[]{1665, 1666, 1667, 1668, 1669, 1762};
        helpListKey = "helpList";
        // -1 lies outside any index. The same start value is used for activitySelected,
        // activityRequestTime, networkMessageIndex and networkMessageResult below.
        helpSelected = -1;
        helpPageKeys = new String[]{"1", "2", "3", "4", "5"};
        helpOperationListKey = "helpOpList";
        helpOperationIndex = 0;
        // Four icon ids here and four text ids below, at matching positions.
        helpOperationIconIds = new short[]{128, 129, 130, 131};
        helpOperationTextIds = new short[]{132, 717, 718, 719};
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
        activityDetailKey = "activityDetail";
        activityContent = "";
        activityLoaded = false;
        activityDetailShown = false;
        // There are 41 messages. networkMessageWaits, networkMessageCommands and
        // networkMessageCommandsAlt are read at the same indices, so insert or remove entries in
        // all four at once. Entry 29 is a literal and does not go through GameText.
        networkMessages = new String[]{GameText.table.getText(1458, "di_\u8054\u7f51\u8d26\u53f7\u6ce8\u518c", null),
                GameText.table.getText(1459, "di_\u8054\u7f51\u4fe1\u606f\u52a0\u8f7d", null),
                GameText.table.getText(1484, "di_\u63d0\u793a\u6ce8\u518c\u6210\u529f", null),
                GameText.table.getText(1470, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u7a7a", null),
                GameText.table.getText(1473, "di_\u63d0\u793a\u8d26\u5bc6\u4e0d\u540c", null),
                GameText.table.getText(1481, "di_\u63d0\u793a\u65b0\u5bc66\u4f4d", null),
                GameText.table.getText(1485, "di_\u63d0\u793a\u7f51\u5f02\u6ce8\u8d25", null),
                GameText.table.getText(1486, "di_\u63d0\u793a\u7f51\u5f02\u767b\u8d25", null),
                GameText.table.getText(1487, "di_\u63d0\u793a\u7528\u6237\u4e0d\u5728", null),
                GameText.table.getText(1488, "di_\u63d0\u793a\u5bc6\u7801\u9519\u8bef", null),
                GameText.table.getText(1489, "di_\u63d0\u793a\u767b\u8d25\u672a\u77e5", null),
                GameText.table.getText(1490, "di_\u63d0\u793a\u6ce8\u8d25\u540d\u5728", null),
                GameText.table.getText(1460, "di_\u8054\u7f51\u7cfb\u7edf\u53d1\u9001", null),
                GameText.table.getText(1491, "di_\u63d0\u793a\u7ed1\u5b9a\u6210\u529f", null),
                GameText.table.getText(1461, "di_\u8054\u7f51\u521b\u5efa\u89d2\u8272", null),
                GameText.table.getText(1492, "di_\u63d0\u793a\u540d\u4e0d\u7b26", null),
                GameText.table.getText(1493, "di_\u63d0\u793a\u9009\u62e9\u5934\u50cf", null),
                GameText.table.getText(1494, "di_\u63d0\u793a\u7f51\u5f02\u521b\u8d25", null),
                GameText.table.getText(1495, "di_\u63d0\u793a\u89d2\u8272\u521b\u6210", null),
                GameText.table.getText(1496, "di_\u63d0\u793a\u521b\u8d25\u540d\u4e0d", null),
                GameText.table.getText(1497, "di_\u63d0\u793a\u521b\u8d25\u5df2\u5728", null),
                GameText.table.getText(1498, "di_\u63d0\u793a\u521b\u8d25\u4e0a\u9650", null),
                GameText.table.getText(1499, "di_\u63d0\u793a\u521b\u8d25\u672a\u77e5", null),
                GameText.table.getText(1500, "di_\u63d0\u793a\u5f53\u524d\u9009\u56fd", null),
                GameText.table.getText(1501, "di_\u63d0\u793a\u52a0\u56fd\u5bb6\u4e2d", null),
                GameText.table.getText(1502, "di_\u63d0\u793a\u7533\u52a0\u5931\u8d25", null),
                GameText.table.getText(1503, "di_\u63d0\u793a\u91cd\u65b0\u7533\u8bf7", null),
                GameText.table.getText(1504, "di_\u63d0\u793a\u8d25\u56fd\u4e0d\u5728", null),
                GameText.table.getText(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null),
                "\u5ba2\u6237\u7aef\u7248\u672c\u8fc7\u4f4e\uff0c\u662f\u5426\u524d\u53bb\u4e0b\u8f7d\u6700\u65b0\u7684\u5ba2\u6237\u7aef",
                GameText.table.getText(1462, "di_\u8054\u7f51\u56fd\u5bb6\u8be6\u7ec6", null),
                GameText.table.getText(1506, "di_\u63d0\u793a\u8d26\u5bc6\u9519\u8bef", null),
                GameText.table.getText(1507, "di_\u63d0\u793a\u670d\u5173\u91cd\u9009", null),
                GameText.table.getText(1508, "di_\u63d0\u793a\u670d\u7ef4\u91cd\u9009", null),
                GameText.table.getText(1509, "di_\u63d0\u793a\u670d\u6ee1\u91cd\u9009", null),
                GameText.table.getText(1510, "di_\u63d0\u793a\u7f51\u7edc\u5f02\u5e38", null),
                GameText.table.getText(1463, "di_\u8054\u7f51\u5730\u56fe\u52a0\u8f7d", null),
                GameText.table.getText(1511, "di_\u63d0\u793a\u767b\u8d25\u91cd\u767b", null),
                GameText.table.getText(1464, "di_\u8054\u7f51\u9002\u914d\u7f51\u7edc", null),
                GameText.table.getText(1512, "di_\u63d0\u793a\u914d\u7f6e\u5931\u8d25", null),
                GameText.table.getText(1289, "di_\u8054\u7f51\u5c0f\u4e8e2\u4f4d", null)};
        // One flag per entry of networkMessages, 41 in all. The 1s sit at indices 0, 1, 12, 14,
        // 24, 28, 30, 36 and 38.
        networkMessageWaits = new byte[]{1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0,
                0, 0, 0, 0, 1, 0, 1, 0, 0};
        // Each row goes with the message at the same index in networkMessages. A row is null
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
        // ColorTable.colors is read during class initialisation, so it must already hold at least
        // three entries.
        int[] palette = ColorTable.colors;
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
                TextTools.builder.appendText(1448, "di_\u7ef4\u62a4", null, android.support.v13.app.a_2.p("["), "]"),
                TextTools.builder.appendText(1449, "di_\u7206\u6ee1", null, android.support.v13.app.a_2.p("["), "]"),
                TextTools.builder.appendText(1450, "di_\u7e41\u5fd9", null, android.support.v13.app.a_2.p("["), "]"),
                TextTools.builder.appendText(1215, "di_\u826f\u597d", null, android.support.v13.app.a_2.p("["), "]")};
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
}
