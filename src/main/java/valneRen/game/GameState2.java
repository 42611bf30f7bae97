package valneRen.game;

/**
 * State of the status request of the army and city panels.
 */
public class GameState2
{
	/** The panel's state (1 = the status was asked for). */
	public static int stateCode;
	/** Set while a refresh waits for the request it was given. */
	public static boolean refreshPending;

	/** Sets the state and the request the panel waits for (-1 = none). */
	public static void setState(int code, int request)
	{
		stateCode = code;
		refreshPending = request >= 0;
	}
}
