package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;

public class BattleInfoPage
{
  public static int pageState;

  public static int[][] cityLevels;

  

  

  

  

  

  

  

  

  

  

  

  

  

  

  

  

}
