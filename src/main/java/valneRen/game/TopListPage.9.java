package valneRen.game;
import valneRen.game.ButtonUi.CacheManager;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.CountryData;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.AppCore.TextMetrics;
import ui.CloseButton;
import valneRen.game.GameData.GameUtil;

public class TopListPage {

    public static boolean armyLoaded;

    public static short[] entryRanks;

}
