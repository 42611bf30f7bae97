package core;

/**
 * Engine-side session state that the game pages share.
 */
public class Engine {

    /**
     * The share link of the channel: set when the game area is entered (LoginFlow), enabled only
     * on the platforms and channels that allow sharing.
     */
    public static class ShareLink {

        public static int mode;

        public static boolean enabled;

        public static String url;
    }
}
