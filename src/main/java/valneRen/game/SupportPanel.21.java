package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import layout.LayoutUtil;
import valneRen.data.NetRequest;
import widget.Components;

public class SupportPanel {
    public static short[] closeRect;
    public static short[] iconRect;

    public static short[] leftButtonRect;

    public static int listIndex;
    public static short[] middleButtonRect;

    public static long[][] listValues;

    public static String[][] listNames;

    public static int[] levelValues;

    public static short[] infoRect;

    public static short panelWidth;

    public static int[] cityIds;

    public static byte cityState;

    // 1: 界面操作 2: 等待服务器返回 3: 确认框
    public static byte state;

    public static short[] titleRect;

}
