package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;

public class ArmyListPage {

    public static final int dialogX;
    public static final int centerX;
    public static int buttonLeft;
    public static int hoverIndex;
    public static int menuTop;
    public static final short[][] layoutTable;
    public static byte sortMode;
    public static int lineGap;
    public static short bufferSize;
    public static int maxPages;

    public static boolean armyRequestPending;

}
