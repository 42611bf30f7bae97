package valneRen.game;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.game.ButtonUi.CacheManager;

public class SupportPanel {

  public static short[] buttonRect2;

  public static int actionType2;

}
