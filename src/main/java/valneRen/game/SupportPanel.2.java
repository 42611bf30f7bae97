package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.SoldierData.BagConfig;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import app.ui.CityBattleScreen;

import valneRen.PageMain;

public class SupportPanel {

    public static short[] buttonRect2;

    public static int actionType2;

    public static int actionCode2;

}
