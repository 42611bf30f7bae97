package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class SupportPanel {

    public static int actionCode;

    public static int lastTick;
    public static int dirty;
    public static byte cityState;

    public static boolean busyFlag;

    public static short[] buttonRect2;

    public static final short[][] cityActionGrid;

}
