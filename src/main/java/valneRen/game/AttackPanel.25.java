package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.GameData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.game.GameData.GameUtil;

/**
 * Holds the static state and drawing for the attack and capture panels. Every field is shared
 * class-wide, so values left over from one panel stay in place until they are overwritten.
 */
public class AttackPanel
{

    public static int actionResult;

    public static byte cityType;

}
