package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.BuildPage;
import valneRen.game.AttackPanel;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GeneralPanel;
import valneRen.game.RechargePage;
import app.ui.CityBattleScreen;
import valneRen.game.AppCore;
import valneRen.game.LayoutHelper;

/**
 * Holds all state of the VIP and automatic-function screen in static fields, so only one instance
 * of the screen exists at a time.
 */
public class AutoConfigPage
{

    public static byte techCount;

    public static int[] techIds;

    public static byte pageCount;

}
