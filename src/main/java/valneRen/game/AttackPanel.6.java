package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.HdRenderer;
import widget.ButtonFactory;

public class AttackPanel {
    public static int screenWidth;

    public static byte cityType;

    public static byte flags;

    public static short[] bitmapTable;

}
