package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.GameData;
import valneRen.data.NetRequest;
import valneRen.data.RoleData;
import valneRen.gameHD.HdRenderer;
import role.RolePage;
import valneRen.game.GameData.GameUtil;
import layout.LayoutUtil;
import widget.BaseDisplay;

/**
 * Static state for the city information panel and its sub-pages; every field is shared, so only
 * one panel can be active at a time.
 */
public class SupportPanel {

    public static int tabIndex;

    public static byte cityKind;

    public static byte menuMode;

    public static byte[] cityMarks;

    public static short listWidth;

    public static short[][] menuRows;

    public static byte cityState;

    public static final short[][] iconData;

}
