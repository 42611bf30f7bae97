package valneRen.data;

/**
 * The step the HD login goes on with after a server was picked in the role list: 0 enters the
 * server (LoginScreen.startLoginFlow), 1 creates a role first (LoginScreen.startLoad).
 */
public class FlowData {

    public static int flowMode;

    public static void setFlowMode(int mode) {
        flowMode = mode;
    }
}
