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

	/**
	 * Set while a box (the unpaid answer) stands over the recharge page opened by openRecharge; on
	 * MailPage2.openRecharge's path (its 黄金不足 box), and while a message or question box stands over the city
	 * page (BuildPage.drawCurrentPage), until the city page has drawn the fief page again.
	 */
	public static boolean boxOver;

	/**
	 * The recharge page draws its frame alone over what the screen last held, and a box over it (the
	 * unpaid answer) dims the whole screen and stands wider than the frame: once it closes, the page the
	 * recharge page was opened over is drawn again once under it, with that page's own return as the temp
	 * status (the mall draws the fief page under itself), as PanelManager.draw does for the exchange page.
	 */
	public static void redrawOpener()
	{
		if (openerReturn < 0 && MailPage2.rechargeId <= 0) {
			return;
		}
		if (valneRen.game.DrawHelper.hasDialog()) {
			boxOver = true;
		} else if (boxOver && openerReturn < 0) {
			// MailPage2.openRecharge's opener (rechargeId) keeps its own return; the city page (12) draws the
			// fief page under itself first while boxOver is set (BuildPage.drawCurrentPage)
			PageMain.drawUnder(MailPage2.rechargeId, 56);
			boxOver = false;
		} else if (boxOver) {
			boxOver = false;
			int opener = PageMain.getTempStatus();
			PageMain.setTempStatus(openerReturn);
			PageMain.drawUnder(opener, 56);
			PageMain.setTempStatus(opener);
		}
	}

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
