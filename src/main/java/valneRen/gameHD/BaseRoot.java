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
    }
}
