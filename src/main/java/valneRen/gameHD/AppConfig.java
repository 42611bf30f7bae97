package valneRen.gameHD;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.game.MailPage2;
import valneRen.game.RechargePage;

/**
 * The HD app's switches and the pages it opens from the HD screens.
 */
public class AppConfig
{
	/** Whether the HD pages are in use (the HD client). */
	public static boolean enabled = GameData.uiMode == 1;

	/**
	 * The return of the page the recharge page was opened over (its temp status, which the recharge
	 * page takes to come back to it), given back to it when it is shown again (PageMain, status 56);
	 * -1 while none is kept.
	 */
	public static int openerReturn = -1;

	/** Opens the recharge page (status 56) over the current page. */
	public static void openRecharge()
	{
		openerReturn = PageMain.getTempStatus();
		PageMain.setTempStatus(PageMain.getStatus());
		PageMain.setStatus(56);
		MailPage2.status = 2;
		RechargePage.checkAndStart();
	}
}
