package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

import valneRen.game.SoldierData.BagConfig;
import valneRen.game.GameData.GameUtil;
import valneRen.game.AppCore.TextMetrics;

public class SupportPanel {

    public static byte[] cityLevels;

    public static short[] cancelRect;

    public static short byteMode;

    public static byte cityState;

}
