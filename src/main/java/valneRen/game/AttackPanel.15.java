package valneRen.game;

import app.house.AwardPanel;
import layout.LayoutUtil;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.BattleData;
import valneRen.data.LayoutMath;
import app.dialog.DialogHelper;

/**
 * Shared static state for the attack, expedition, point and country lists. Each array family
 * (attack*, exped*) is parallel: one index refers to the same entry in all of them, and the
 * loaders replace every array of a family together.
 */
public class AttackPanel {

    public static byte[][] expedIcons;
    public static int tabIndex;

}
