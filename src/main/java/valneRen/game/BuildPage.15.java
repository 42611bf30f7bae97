package valneRen.game;

import java.lang.reflect.Array;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.gameHD.AutoSettingsStore.Layout;

public class BuildPage {

    public static int scrollY;

    public static int actionType;

    public static short[] propIds;

    /**
     * This relies on screenWidth being initialised on an earlier line, since static fields
     * initialise in textual order. A 480-wide screen gives 480 * 5 / 240 = 10.
     */
    public static int gapSmall = BuildPage.screenWidth * 5 / 240;

}
