package valneRen.data;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Settings of the store build the channel config gives: in-game chat on the map (ms.imInGame = 1),
 * the app type (ms.appType, 3 = the banner build), and the banner switches (the user settings).
 */
public class GameConfig
{
	public static int msImInGame = BaseUtil.intValue(GameData.getProperty("ms.imInGame"));
	/** Banner switches by setting: the user's settings (11 = the banner is hidden). */
	public static byte[] bannerFlags = GameData.settings;

	public static int msAppType()
	{
		return BaseUtil.intValue(GameData.getProperty("ms.appType"));
	}
}
