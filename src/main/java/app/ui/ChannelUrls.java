package app.ui;

import valneRen.data.GameData;

/**
 * Addresses of the channel config: the charge-order base of the channels that order through
 * their own host (channel.urlPrefix), else the first passport address.
 */
public class ChannelUrls
{
	public static String urlPrefix = GameData.getProperty("channel.urlPrefix").equals("")
			? (GameData.getServerHosts().length > 0 ? GameData.getServerHosts()[0] : "")
			: GameData.getProperty("channel.urlPrefix");
}
