package valneRen.game;

import valneRen.game.GameData.GameUtil;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.ChannelInfo;
import valneRen.game.ButtonUi.CacheManager;

// Login screen layout values and the code that builds the row of password-related buttons.
public class LoginScreen {
    private static final short RES_ENTER_GAME = 8494;
    private static final short RES_RETURN = 8495;
    private static final short RES_PASSWORD_CHANGE = 8653;
    private static final short RES_PHONE_BIND = 8650;
    private static final short RES_REAL_NAME_AUTH = 10627;

    public static int panelWidth2 = 360;
    public static int panelHeight2 = 240;
    public static int rowHeight;
    public static int contentY2;
    /**
     * Computed once when the class loads, from the initial 360x240 panel size.
     */
    public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
    public static int buttonWidth;
    public static int frameCount;
    public static int bottomGap;
    public static int bakCount;
    public static int margin;
    public static long lastTime;
    public static int state;
    public static int selectedIndex = -1;
    public static boolean visible;
    public static String infoPanelKey = "infopanelbegin";
    public static short[] infoPanelResIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static String infoText = "";
    public static int infoPage = 1;
    public static String statusText = "";
    public static String registerListKey = "comlistregedit";
    public static short[] registerResIds = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};

    public static String loginListKey2 = "comlistLogin";
    public static String realNameListKey = "comlistpasswordrealname";
    public static boolean busy;
    public static String passwordText2 = "lkjklsdjklfjklsjdflkjkls";

    public static void buildPasswordButtons() {
        resetPanelSize();
        passwordText2 = LayoutUtil.getText(2138, "di_您好", null, new StringBuilder(), ",.");
        contentY2 = GameDialogUi.fontHeight * 5 + 3;
        int contentBottom = panelHeight2 - (rowHeight * 3 + 130 + frameCount + bottomGap);
        if (contentY2 > contentBottom) {
            contentY2 = contentBottom - 10;
        }
        contentY2 = panelHeight2 - BaseRes.getResHeight(10497, 0)
                - rowHeight * 5 - frameCount - bottomGap;
        TextWrap.wrap(passwordText2, panelWidth2 - margin * 2 + 10);
        rowHeight = (TextUtil2.computeHeight(10497, 0, BaseRes.getResHeight(10406, 0), 2) - bottomGap - frameCount) / 3;
        String[] keys = {"PassWrodBangding", "passwordChange", "passwordReturn", "passwordEnterGame"};
        String[] names = {"手机绑定", "密码修改", "返回", "进入游戏"};
        // keys, names and resIds are parallel arrays: every replacement must keep them the same
        // length and order, and the last entry is always the centred button.
        short[] resIds = {RES_PHONE_BIND, RES_PASSWORD_CHANGE, RES_RETURN, RES_ENTER_GAME};
        // This platform drops phone binding.
        if (ChannelInfo.getPlatform().equals("YueNan")) {
            keys = new String[]{"passwordChange", "passwordReturn", "passwordEnterGame"};
            names = new String[]{"密码修改", "返回", "进入游戏"};
            resIds = new short[]{RES_PASSWORD_CHANGE, RES_RETURN, RES_ENTER_GAME};
        }
        // Real-name buttons apply only to these channel prefixes; realNameOnly hides phone binding
        // and password change.
        if (ChannelInfo.getChannel().startsWith("gamebox") || ChannelInfo.getChannel().startsWith("g139")
                || ChannelInfo.getChannel().startsWith("king9") || ChannelInfo.getChannel().startsWith("king7")) {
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
        if (ChannelInfo.getPlatform().equals("YueNan")
                || (ChannelInfo.getPlatform().startsWith("g139") && ChannelInfo.getChannel().startsWith("googleplay"))
                || (ChannelInfo.getPlatform().startsWith("gamebox") && ChannelInfo.getChannel().startsWith("googleplay"))
                || ChannelInfo.getChannelCode().startsWith("0200010000") || ChannelInfo.getChannelCode().equals("0000500500")
                || ChannelInfo.getChannelCode().equals("0000500600") || ChannelInfo.getChannelCode().equals("0170190001")
                || ChannelInfo.getPlatform().startsWith("zhihuiyun") || ChannelInfo.getPlatform().startsWith("harmony")
                || isWindowsPhoneChannel()) {
            keys = new String[]{"passwordChange", "passwordReturn", "passwordEnterGame"};
            names = new String[]{"密码修改", "返回", "进入游戏"};
            resIds = new short[]{RES_PASSWORD_CHANGE, RES_RETURN, RES_ENTER_GAME};
        }
        // The list is dropped and registered again before the loop adds this call's entries to it.
        GameUtil.removeEntry(loginListKey2, true);
        GameUtil.addCommand(loginListKey2);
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
                GameUtil.addEntryWithValues(loginListKey2, keys[i], buttonX, panelBottom - frameCount - rowHeight);
                // Advances one button width plus one gap to the next slot.
                buttonX = buttonWidth + buttonGap + buttonX;
            } else if (i == keys.length - 1) {
                // the last button sits centred one row above the others
                buttonX = LayoutUtil.centerX(panelWidth2, bakCount, 2, panelX);
                // Uses width bakCount and style 29, matching the width passed to centerX.
                CacheManager.addButton(keys[i], 29, resIds[i], resIds[i], names[i], bakCount);
                GameUtil.addEntryWithValues(loginListKey2, keys[i], buttonX,
                        panelBottom - bottomGap - frameCount - rowHeight * 2);
            }
        }
    }
}
