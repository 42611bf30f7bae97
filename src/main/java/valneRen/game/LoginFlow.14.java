package valneRen.game;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;

public class LoginFlow {

    // When set, no message is shown after a successful real-name registration
    public static boolean silentRegister;

    public static String currentAccount;

    public static int baseX;

    public static int baseY;

    public static int panelWidth;

    public static int panelHeight;

    public static int zoomLevel;

    public static String pendingText;

    public static final int screenWidth = BaseUtil.getScreenW();

    public static final int screenHeight = BaseUtil.getScreenH();

    public static String extraText;

    public static int focusedItemIndex;

    public static boolean exitOnFail;

    // Handles a "`"-separated verification reply: a status code, optionally followed by a message
    public static void handleVerifyResult(String str) {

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
                    DrawHelper.showNotice(GameData.GameUtil.localize(1534, "di_\u63d0\u793a\u6c89\u8ff7\u6210\u529f", null));
                }
            } else if (iTempResult == 1) {
                if (!silentRegister) {
                    DrawHelper.showMessage("\u5b9e\u540d\u4fe1\u606f\u6ce8\u518c\u6210\u529f\uff01\u8bf7\u91cd\u65b0\u767b\u5165\u6e38\u620f\uff01");
                }
                LoginScreen.exitRequested = true;
            } else {
                byte mode = LoginScreen.loginMode;
                if (mode == 0) {
                    LoginScreen.submitLogin();
                } else if (mode == 1) {
                    DrawHelper.showChoiceDialog(GameData.GameUtil.localize(1535, "di_\u63d0\u793a\u8ff7\u672a\u8ba4\u8bc1", null), new short[] {8847, 8846},  new String[] {"\u8ba4\u8bc1", "\u5173\u95ed"});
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
                DrawHelper.showMessage(GameData.GameUtil.localize(1533, "di_\u63d0\u793a\u8eab\u4efd\u5931\u8d25", null));
            }
            i = 0;
        }
        if (i != 0) {
            // When referrerCode is non-null, currentAccount must be set, or this throws.
            if (GameData.GameUtil.referrerCode != null && currentAccount.equals(GameData.GameUtil.referrerCode)) {
                GameData.GameUtil.setAccountName("1");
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
