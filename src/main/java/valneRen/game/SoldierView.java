package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseRes;

/**
 * How the soldiers look in a battle: each soldier type is drawn with its icon
 * (BattleScreen.drawBattle).
 */
public class SoldierView {

    /**
     * Loads the icon image of every soldier type of the table just read (SoldierData.readSoldiers),
     * so the battle that follows draws its troops without stopping to read them. A type without an
     * icon is skipped.
     */
    public static void init() {
        short[] types = SoldierData.BagConfig.items;
        if (types == null) {
            return;
        }
        for (int i = 0; i < types.length; i++) {
            short icon = SoldierData.BagConfig.getItemIcon(types[i]);
            if (icon >= 0) {
                BaseRes.getResWidth(CityBattleScreen.mapResId(icon), 0);
            }
        }
    }
}
