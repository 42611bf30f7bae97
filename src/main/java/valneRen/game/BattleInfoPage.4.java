package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.data.MathUtil;

/**
 * Static state and drawing for the battle info page. Which view is drawn is chosen by phase, and
 * the list widgets are addressed by the string keys titleText2 and battleInfoListId.
 */
public class BattleInfoPage  {

    public static String[][] tipTexts;

}
