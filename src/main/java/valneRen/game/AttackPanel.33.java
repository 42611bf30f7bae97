package valneRen.game;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.HdRenderer;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

public class AttackPanel {

    public static byte cityIndex;

    public static short[] armyLevels;

    public static byte cityType;

}
