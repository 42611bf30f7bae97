package valneRen.gameHD;

import scriptAPI.baseAPI.BaseMath;

import valneRen.data.GameData;

/**
 * Texts of a general's rank for the HD pages.
 */
public class RankText {

    public static class Formatter {

        /**
         * Name of rank {@code rank}: ranks 1 to 14 are GameData.rankNames 0 to 13, as on the award
         * panel; other ranks have no name.
         */
        public static String rankName(int rank) {
            int index = BaseMath.abs(rank) - 1;
            if (index < 0 || index >= GameData.rankNames.length) {
                return "";
            }
            return GameData.rankNames[index];
        }

        /** As LayoutUtil.formatIndex: {@code sb} with value + add and the suffix (page number input). */
        public static String formatNumber(int value, int add, StringBuilder sb, String suffix) {
            return layout.LayoutUtil.formatIndex(value, add, sb, suffix);
        }
    }
}
