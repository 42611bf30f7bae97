package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.AppCore.TextMetrics;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.RoleData;

public class SupportPanel {

    public static int tabIndex;

    public static int campaignState;

}
