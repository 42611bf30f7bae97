package valneRen.game;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.IconPainter;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;

public class AttackPanel {

    public static String[] expedFlags2;

    public static byte cityType;

}
