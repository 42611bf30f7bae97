package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

/**
 * Challenge page: entry menu, record browsing, stage passing and guard challenges.
 */
public class BattleInfoPage {

    public static int[] panelRect;

}
