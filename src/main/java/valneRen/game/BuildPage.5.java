package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.RoleData;
import valneRen.gameHD.AutoSettingsStore.Layout;

/**
 * All state here is static, so every caller of these methods shares one set of values and a panel
 * must reset what it relies on before use.
 */
public class BuildPage {

    public static int[] infoRect;
    public static int[] detailRect;

    public static byte[] techIds;

    public static byte focusArea;

    public static byte tabIndex;
    public static boolean dirty;

    public static int margin = DrawHelper.scale(8);

    public static byte lastKey = -1;

    public static int columns = 4;

}
