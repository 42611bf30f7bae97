package valneRen.data;

import app.ui.CityBattleScreen;

/**
 * The passport session of this login.
 */
public class SessionData
{
	/** Forgets the passport session (the first field of the server-list reply) and the game login. */
	public static void reset()
	{
		CityBattleScreen.userName = "";
		GameSession.loginState = 0;
	}
}
