package valneRen.game;

import app.ui.CityBattleScreen;

/**
 * Joins two locale texts into one message, such as a shortage followed by what failed.
 */
public class TextJoiner {

    public static String join(int firstId, String firstKey, String[][] firstParams, StringBuilder builder, int secondId,
            String secondKey, String[][] secondParams) {
        return builder.append(CityBattleScreen.localize(firstId, firstKey, firstParams))
                .append(CityBattleScreen.localize(secondId, secondKey, secondParams)).toString();
    }
}
