package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.RoleData;
import layout.LayoutUtil;

// Handlers for the king intro, remove-type, wound list and prisoner dialogs.
public class BuildPage {

    public static int[] queueIds;

    public static short[] soldierCounts;

    public static byte tabIndex;

    public static int[] prisonerIds;

    public static int actionCode;

    public static int heroCount;

    public static int heroIndex;

    public static byte[] queueStates;

    public static int cursorIndex;

    public static int scrollOffset = 0;
    public static int margin = DrawHelper.scaleValue(8);

    public static int popupIndex = 0;

    public static byte cancelCode = -4;

    

}
