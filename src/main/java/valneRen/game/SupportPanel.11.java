package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.extAPI.ExtAPI;
import valneRen.data.DataManager;
import valneRen.data.RoleData;
import valneRen.data.IconLayout;

public class SupportPanel {

    public static int[] levels;

    public static long[][] itemPrices;

    public static byte cityState;

    public static int pageMode;

}
