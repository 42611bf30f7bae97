package valneRen.data;

import valneRen.game.DrawHelper;
import valneRen.game.LoginFlow;
import valneRen.game.LoginScreen;

/**
 * What the login pages keep of the chosen server and of a server transfer (LocaleFlags), and the
 * two texts CityBattleScreen.combinedText joins.
 */
public class DataStore {

    /**
     * Inferred: the draw of the passport login's step 1 (LoginScreen.panelStep, the user config
     * loading), which waits as step 0 does: as DrawHelper.runAction(8321219), step 0's draw.
     */
    public static void refresh() {
        DrawHelper.runAction(8321219);
    }

    /**
     * The area key of the chosen server, picked as LoginFlow.enterArea picks it: LoginFlow.areaKey,
     * LoginScreen.accountTag in login mode 1.
     */
    public static String serverName() {
        if (GameData.loginMode == 1) {
            return LoginScreen.accountTag;
        }
        return LoginFlow.areaKey;
    }

    /**
     * Cancels a server transfer. The tree has no request code for this request (kind 102 is the
     * transfer itself), so nothing is sent and the transfer request's failure text shows at once.
     */
    public static void transferRequest(int mode) {
        DrawHelper.showError(app.ui.CityBattleScreen.localize(2197, "di_\u8f6c\u670d\u8bf7\u6c42\u5931\u8d25", null));
    }

    /**
     * Inferred: the transfer information is the character-info request 101 for the chosen server,
     * whose reply LoginFlow.parseTransferData reads (as LoginScreen.enterGame sends it).
     */
    public static void requestTransferInfo() {
        LoginScreen.enterGame(LoginScreen.serverKey);
    }

    /**
     * The text of the pending transfer's dialog (LocaleFlags shows it with a cancel-transfer
     * button); nothing in the tree fills this yet.
     */
    public static String transferTarget;

    /**
     * Where declining a transfer returns (LocaleFlags: 0 the server login, 1 the account login);
     * nothing in the tree fills this yet.
     */
    public static int returnMode;

    /** The two parts CityBattleScreen.combinedText joins; nothing in the tree fills them yet. */
    static String head = "";
    static String tail = "";

    public static String textHead() {
        return head;
    }

    public static String textTail() {
        return tail;
    }
}
