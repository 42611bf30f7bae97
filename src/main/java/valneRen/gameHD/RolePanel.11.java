package valneRen.gameHD;

import valneRen.data.ArmyData.ButtonPanel;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import generals.GeneralRoster;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.AttackPanel;
import valneRen.game.CityPageFlow;
import valneRen.game.CountryPage;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import drawing.ShopTextDrawer;

/**
 * Shared static state for the role information panel. Every field is static, so all callers see
 * one copy; layout values such as panelRect2, buttonRect2, cellR and tabIndex must be set before
 * drawRoleInfoPanel runs.
 */
public class RolePanel {

   public static byte activationState;

   public static int dragX;

}
