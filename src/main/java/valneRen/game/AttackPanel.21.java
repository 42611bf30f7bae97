package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import valneRen.data.DrawUtil;

/**
 * Static state and drawing for the attack screen and the garrison screen. City, camp and fort data
 * sit in parallel arrays indexed by selectedTarget, and targetKind picks the family (0 city, 1
 * camp, 2 fort).
 */
public class AttackPanel {

    public static long[] attackTimes;

    public static long selectedId;

    public static int tabIndex;

}
