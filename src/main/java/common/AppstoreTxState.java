package common;

/**
 * State of the store login of the appstoreTX channel. The HD login menu reads it when that
 * channel's login button is pressed.
 */
public class AppstoreTxState {

    public static int value;
}
