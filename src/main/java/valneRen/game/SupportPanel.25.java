package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import app.ui.CityBattleScreen;

/**
 * Access dialog with two tabs: the access buttons and the join-battle list.
 */
public class SupportPanel {

    public static int mode;

    public static int[] memberIds;

    public static byte pendingCount;

}
