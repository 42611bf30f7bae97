package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.BaiduAPI;
import scriptAPI.extAPI.DangleYAPI;
import scriptAPI.extAPI.DjGameAPI;
import scriptAPI.extAPI.GfanAPI;
import scriptAPI.extAPI.HuaweiAPI;
import scriptAPI.extAPI.LenovoAPI;
import scriptAPI.extAPI.Nine1API;
import scriptAPI.extAPI.PpsAPI;
import scriptAPI.extAPI.SogouAPI;
import scriptAPI.extAPI.TencentYsdkAPI;
import scriptAPI.extAPI.XGNEWAPI;
import scriptAPI.extAPI.XUCZBACCAPI;
import scriptAPI.extAPI.XiaomiAPI;
import scriptAPI.extAPI.YouxitangNewAPI;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.PacketSender;
import valneRen.game.GameData.GameUtil;

/**
 * Holds the login screen's state in static fields, so all callers share one copy. state, popupMode
 * and savedState select which page or popup the handlers below act on.
 */
public class LoginScreen {

    public static String[] countryNames;

    public static byte flowStep;

    public static boolean[] toggleFlags = {true, false};
    public static boolean loginPending = false;

    public static String countryLabel = GameUtil.localize(1958, "di_国汉", null);
    public static long countryCost = 1L;

    public static long countryId;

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
            XGNEWAPI.bindAccount(GameUtil.referrerCode);
            XGNEWAPI.bindTag(accountTag);
            byte[] data = LoginScreen.buildLoginPacket();
            GameUtil.registerPending((short) 4100, data);
            DrawHelper.showLoading(GameUtil.localize(1606, "di_联网登录游戏", null));
            if (loginPending) {
                loginPending = false;
            }
            LoginFlow.saveAccountName(roleNameText);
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

}
