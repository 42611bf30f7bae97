/*
 * Keeps static state shared with the new-hand guide and other dialog code; TipPanel.showTip reads
 * currentIndex and shows no building tip while it is 0. Loading the class runs the static block
 * once, which localizes dialog strings 2242 to 2254 and measures the width of the third one.
 */
package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.GameData.GameUtil;

public class DialogText{
			/**
			 * Starts at -1, which lets TipPanel show tips; 0 blocks them.
			 */
			public static byte currentIndex = -1;
			public static short[] widthCache;
			/** Target rectangle of the new-hand guide's current step (x, y, width, height). */
			public static short[] rect;
			/** Choice the guide made on its current step (-1 none). */
			public static byte selected;
			static {
        BasePaint.getStringWidth(new String[]{
			app.ui.CityBattleScreen.localize(2242, "di_对话0", null), app.ui.CityBattleScreen.localize(2243, "di_对话1", null),
			app.ui.CityBattleScreen.localize(2244, "di_对话2", null), app.ui.CityBattleScreen.localize(2245, "di_对话3", null),
            app.ui.CityBattleScreen.localize(2246, "di_对话4", null), app.ui.CityBattleScreen.localize(2247, "di_对话5", null),
            app.ui.CityBattleScreen.localize(2248, "di_对话6", null), app.ui.CityBattleScreen.localize(2249, "di_对话7", null),
            app.ui.CityBattleScreen.localize(2250, "di_对话8", null), app.ui.CityBattleScreen.localize(2251, "di_对话9", null),
            app.ui.CityBattleScreen.localize(2252, "di_对话10", null), app.ui.CityBattleScreen.localize(2253, "di_对话11", null),
            app.ui.CityBattleScreen.localize(2254, "di_对话12", null)
        }[2]);
    }
}
