package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

/**
 * 闯关说明界面
 */
public class BattleInfoPage {

    public static int listIndexShort;

    public static String[][] stageNames;

}
