package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LayoutMath;
import valneRen.data.GameData;
import valneRen.gameHD.HdRenderer;
import valneRen.game.SoldierData.BagConfig;
import draw.DrawCalls;
import valneRen.game.GameData.GameUtil;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.gameHD.IndexMath;

public class AttackPanel {

    public static byte resultCode;

    public static int listState;

    public static short targetX;

    public static short targetY;

    public static long[] heroIds;

    public static int tabIndex;

}
