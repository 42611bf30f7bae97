package valneRen.data;

/**
 * The game session of the role: whether the role is logged in to the game server, and the side
 * panel mode the map last asked the host page (Flash) for.
 */
public class GameSession
{
	/** 1 once the game login reply loaded the role (GameData.loadGameData), 0 before and after a reset. */
	public static int loginState;
	/** How the side panel of the host page is shown (0 = hidden). */
	private static int sideMode;

	public static void setSideMode(int mode)
	{
		sideMode = mode;
	}
}
