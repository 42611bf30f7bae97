package valneRen.gameHD;

import java.util.Vector;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.ATSCloudSave;
import valneRen.game.HBORM;
import valneRen.game.VipStateWriter;
import app.ui.CityBattleScreen;

public class AutoConfigPage
{

    public static byte selectedIndex;

    public static byte selectedRow;

}
