package valneRen.game;

import app.house.AwardPanel;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import app.dialog.DialogHelper;
import app.ui.Constants;

/**
 * Holds all panel state in static fields. Each load method replaces its arrays wholesale from a
 * server buffer, so a reference kept across a reload points at stale data.
 */
public class AttackPanel {

    public static byte[] cityGeneralLevelsB;

}
