package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.BattleData;
import valneRen.game.GameData.GameUtil;
import valneRen.gameHD.RolePanel;

/**
 * Every field is static, so there is one prop page state for the whole program, and values survive
 * between calls to runPropAction.
 */
public class BuildPage {

    public static int armyType;

    public static byte[][][] flagTable;
    public static int armyLevel;

    public static short actionType;

    public static byte pageState;

    public static byte viewMode;

    public static short[] propIds;

    public static byte tabState;

    public static int focusIndex;

    public static String tipText = "";

    public static int maxRows = 5;

    public static int eventIndex = 0;

}
