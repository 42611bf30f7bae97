package valneRen.game;

/**
 * Login state of the channel SDK of the jifengy channel, read by the HD login screen when the
 * account is logged out.
 */
public class PlatformState {

    public static int loginState;
}
