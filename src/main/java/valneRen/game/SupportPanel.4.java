package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.DataUtil;
import valneRen.data.LayoutMath;
import valneRen.game.GameData.GameUtil;
import widget.WidgetUtil;

public class SupportPanel {

    public static byte cityId;

}
