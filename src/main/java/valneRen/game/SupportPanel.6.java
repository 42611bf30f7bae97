package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

/**
 * Static state for the city info panel; refreshCityInfo rebuilds the "cityinfo" button group from
 * this state, and the handlers below update it from server replies.
 */
public class SupportPanel {

    public static int actionRectB;
    public static byte[] columnBytes;

    public static int[] layoutIndex;

    public static int menuState;

}
