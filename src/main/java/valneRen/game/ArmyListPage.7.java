package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.SoldierData.BagConfig;
import valneRen.PageMain;
import valneRen.data.ArmyData;
import valneRen.data.ListLayout;
import valneRen.gameHD.HdPainter;
import valneRen.game.GameData.GameUtil;

public class ArmyListPage {

    public static short hoverIndex2;

    public static int hoverIndex;

    public static final int dialogX;

    public static int centerX;

    public static byte sortMode;
    public static int pageIndex2;
    public static int lineGap;
    public static short buttonLeft;
    public static int maxPages;
    public static String catalogTag;

    public static String adjustIlluKey;

}
