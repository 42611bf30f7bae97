package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.TechData;

// Study/build info panel and prop purchase panel drawing.
public class BuildPage {

    public static int[] queueIds;

    public static int[] propPrices;

    public static int scrollY;
    public static byte tabIndex;

    public static int focusIndex;

    public static byte viewMode;

    public static int selectedProp;

    public static int columnCount;

    public static int margin = DrawHelper.scaleHeight(8);

    public static byte adjustMode = 0;

}
