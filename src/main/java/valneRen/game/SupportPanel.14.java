package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.PanelData;

/**
 * Static state for the city support pages; currentPageID selects what drawCurrentPage draws each
 * frame.
 */
public class SupportPanel {

    public static int level;

    public static short[] cityCapacity;

    public static short[] cancelRect;

    public static boolean enabled;

}
