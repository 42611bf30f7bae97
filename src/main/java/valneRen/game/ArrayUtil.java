package valneRen.game;

/**
 * Switch of the register page: "1" or "-1" in {@code isNoCheckGoogleV} leaves out the Google
 * verification entry and keeps the check-box row at its wide margin.
 */
public class ArrayUtil {

    public static String isNoCheckGoogleV = "";
}
