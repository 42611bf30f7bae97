package valneRen.game;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import layout.LayoutUtil;
import valneRen.gameHD.AutoSettingsStore;
import valneRen.gameHD.IndexMath;

public class AttackPanel {

    public static short iconIds[];

    public static byte cityType;

    public static int tabIndex;

    public static byte panelState;

    public static int menuIndex;

    public static int sortMode;

    public static long generalStates[];

    public static short cellWidth;

    public static int requestState;

}
