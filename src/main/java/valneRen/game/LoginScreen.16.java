package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.game.GameData.GameUtil;

public class LoginScreen {
    public static String accountText = "";       // 账号输入内容。
    public static String passwordText = "";      // 密码输入内容。
    public static byte lastSceneId;              // 横幅动画帧序号，-1 表示等待中。
    public static long lastTick;                 // 横幅动画计时。
    public static byte dialogType;
    public static byte loginMode3 = 0;
    public static String loginListKey = "comlistbeginnewlogin"; // 开始界面按钮列表键。
    public static String chooseTabLabel = "lableTabChooseService";
    public static int[] accountInputRect;        // 点击后弹出适龄提示的区域。
    public static byte screenMode;
    public static short[] altCodeTable;
    public static short[] bgRect2;
    public static int anchorPos;
    public static short[] bannerIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
    public static short[] backRect = null;
    public static boolean bootDone = false;      // 适龄提示显示中。
    public static int selectedIndex = 1;
    public static boolean[] tabStates = {true, false};
    public static boolean serviceTabShown;
    public static final String[] bakSoldierNames;
    public static String bakHorse1Key;
    public static String bakHorse2Key;
    public static final String[] bakFireNames;
    public static String[] bakFireballNames;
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
            if (GameUtil.getByteAttr(loginListKey) == GameUtil.findFreeSlot(loginListKey) - 1 && BaseInput.isSingleKeyPressed(2)) {
                BaseInput.clearState();
            }
            String patternValueInput = GameUtil.handleSlotInput(loginListKey, 3);
            if (patternValueInput.endsWith("2")) {
                pendingAction = 2;
            } else {
                patternValueInput.endsWith("1");
            }
        }
        if (pendingAction == 2) {
            // 当前输入槽决定展示账号输入框还是密码输入框。
            if (GameUtil.getByteAttr(loginListKey) == 0) {
                // 账号输入框的提示词按渠道区分。
                String localizedPrompt = GameUtil.localize(1366, "di_账号", null);
                String accountPrompt = GameData.getChannelCode().equals("jifengy") ? "机锋号" : localizedPrompt;
                if (GameData.getChannelName().startsWith("zhangqu")) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "beginAccountInput", accountPrompt, accountText, 0, 6, 19, 0, false);
                } else {
                    BaseExt.getCurPatForm();
                    BaseInput.showText(0, "beginAccountInput", accountPrompt, accountText, 0, 3, 16, 3, false);
                }
            } else if (GameUtil.getByteAttr(loginListKey) == 1) {
                // 密码框在掩码模式下不展示明文。
                String passwordPrompt = GameUtil.localize(1367, "di_密码", null);
                if (GameData.getChannelName().startsWith("zhangqu")) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "beginpasswordInput", passwordPrompt, passwordText, 0, 6, 19, 0, true);
                } else {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "beginpasswordInput", passwordPrompt, passwordText, 0, 6, 12, 3, true);
                }
            } else {
                // Other button indices map as follows: 9 to 11, 10 to 12, 11 to 13 and 12 to 15.
                // Index 8 becomes 9 only on the Windows Phone channel and stays 8 otherwise, and
                // any other index is returned as is.
                int loginMode = GameUtil.getByteAttr(loginListKey);
                // 部分按钮序号映射为对应的返回值。
                if (loginMode == 8 && isWindowsPhoneChannel()) {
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
            GameData.showTip(GameUtil.localize(3081, "di_适龄提示内容", null));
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
}
