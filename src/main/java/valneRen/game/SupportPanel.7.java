package valneRen.game;
import common.Tools;
import core.Engine;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.Player;
import valneRen.gameHD.HomePage;
import widget.ButtonFactory;
import valneRen.gameHD.AutoSettingsStore.Layout;

public class SupportPanel {

    public static int pageState;

    public static final short[] menuLabels;

}
