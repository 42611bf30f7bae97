package valneRen.game;

import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.RecordTable;
import valneRen.gameHD.NewHandGuide;

public class BattlePage {

    public static String[] memberNames;

    public static String[][] itemNames;

    public static long lastActiveTime;

    public static byte tabIndex;

}
