package valneRen.data;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;

/**
 * The account binding pages of the channels that bind on the device: the bind page asks whether
 * to bind this login to the passport, the unbind page shows the account that is bound.
 */
public class ChannelData
{
	/** Opens the bind question; ask = false shows it with OK only. */
	public static void initBindPage(boolean ask)
	{
		DrawHelper.showConfirm(CityBattleScreen.localize(1453, "di_\u8054\u7f51\u7ed1\u5b9a\u4fe1\u606f", null), ask ? 0 : 1);
	}

	/**
	 * -1 while the question is up; 0 = OK (the bind request, kind 55, is sent), 1 = cancel.
	 */
	public static int pollBindPage()
	{
		int answer = DrawHelper.pollDialog();
		if (answer == 0)
		{
			valneRen.game.GameData.GameUtil.sendRequest(55, "system/user/bind.action?channelId=" + GameData.getChannelId());
		}
		return answer;
	}

	/** Shows the account this login is bound to. */
	public static void initUnbindPage()
	{
		DrawHelper.showMessage(CityBattleScreen.accountId == null ? "" : CityBattleScreen.accountId, 1);
	}

	public static int pollUnbindPage()
	{
		return DrawHelper.pollDialog();
	}
}
