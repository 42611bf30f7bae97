package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.RolePanel;
import layout.LayoutUtil;

/**
 * Static state and handlers for one panel. Every field is static, so all callers share a single
 * panel state.
 */
public class SupportPanel {

    public static byte cityState;

    public static int tabIndex;

}
