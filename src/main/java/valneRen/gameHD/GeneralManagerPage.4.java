package valneRen.gameHD;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import drawing.ShopTextDrawer;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

public class GeneralManagerPage {

   public static final short[][] iconIdPairs = new short[][]{{7970, 7971}, {7980, 7981}, {10254, 10255}};

}
