package valneRen.game;

import command.CommandTable;
import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.PlayerData;
import valneRen.gameHD.GeneralManagerPage;
import text.TextHelper;
import app.ui.CityBattleScreen;

/**
 * 出征选将面板。
 */
public class AttackPanel {
	public static byte rowCount;//当前将领分组页签，0为全部

	public static String[] armyLevels;

	public static int troopCounts;

	public static int cityCountsB;

	public static long lastKey;//目标城池ID

}
