package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

/**
 * Draws and lays out the garrison (troop) panel and the scrollable info panel. All state is static
 * and shared, so the layout fields set in initLayout stay valid only until showInfoPanel or
 * initLayout runs again.
 */
public class BuildPage {

    public static boolean loading;

    public static byte armyLevel;

    public static int scrollY;

    public static int gapSmall = (screenWidth * 5) / 240;

    public static int margin = DrawHelper.getImageHeight(8);

    public static byte adjustMode = 0;

}
