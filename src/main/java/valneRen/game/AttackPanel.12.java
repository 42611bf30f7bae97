package valneRen.game;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import valneRen.data.CountryData;
import valneRen.data.RoleData;

public class AttackPanel {

	public static int menuIndex;

}
