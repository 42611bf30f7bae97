package valneRen.game;

/**
 * The anti-addiction (FCM) switches of the login: "1" in {@code enabled} asks for the real-name
 * check before login, "1" in {@code forced} makes the check binding.
 */
public class FcmSettings {

    public static String enabled = "";

    public static String forced = "";
}
