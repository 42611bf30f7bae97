package valneRen.game;

import app.house.AwardPanel;
import valneRen.game.RowLayout;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.BattleData;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import app.dialog.DialogHelper;

public class SupportPanel {

    public static short[] buttonRect;

    public static byte cityState;

    public static int accessSupport;

    public static byte activeCount;

}
