package valneRen.gameHD;

import app.house.AwardPanel;

/** Holder of the general look-ups the generals page reaches as BaseRoot.Generals. */
public class BaseRoot {

    /** Look-ups over the generals tables AwardPanel keeps (table t, row i). */
    public static class Generals {

        /** The growth a general reaches at most; below it he can still be cultivated. */
        static final int GROWTH_MAX = 100;

        /**
         * How much growth general row i of table t can still gain by cultivation (培养): none once his
         * growth (AwardPanel.getGroupFlagA) has reached the cap.
         */
        public static int getGrowthLeft(int t, int i) {
            return Math.max(0, GROWTH_MAX - AwardPanel.getGroupFlagA(t, i));
        }

        /**
         * Unspent attribute points per general id, which GeneralManagerPage's attribute tab reads
         * through getFreePoints. Nothing in the tree fills this yet: the general record
         * (AwardPanel.readGeneral) carries no free-points field.
         */
        public static final java.util.Map<Long, Integer> freePoints = new java.util.HashMap<>();

        /**
         * The attribute points general row i of table t has not yet given out (freePoints by his
         * id); none while nothing has reported any for him.
         */
        public static int getFreePoints(int t, int i) {
            Integer points = freePoints.get(AwardPanel.bitTable[t][i]);
            return points == null ? 0 : points;
        }
    }
}
