package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.BattleData;
import valneRen.data.SpriteData;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.data.DrawUtil;

/**
 * Holds all state for the expedition panel in static fields, so only one panel instance is live at
 * a time.
 */
public class AttackPanel {

    public static int attackType;

    public static byte cityType;

    public static int armyCategory;

}
