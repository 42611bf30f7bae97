package general;

import app.house.AwardPanel;
import valneRen.game.SoldierData;

/**
 * Look-ups on the generals that the pages reach under this name: the general table itself is
 * AwardPanel's (table 0, the role's generals).
 */
public class GeneralData {

    public static class GeneralUtil {

        /**
         * The key the soldiers of the general with this id are kept under (AwardPanel.getLongByKey
         * takes it): the general's own id, -1 for a general without soldiers or an unknown id.
         */
        public static long getGeneralInfo(long id) {
            int i = AwardPanel.findBitIndex(0, id);
            return i < 0 ? -1L : AwardPanel.getTimeAt(0, i);
        }
    }

    public static class JobText {

        /** The name of a general's job (the "job" name table), "" for a job it lacks. */
        public static String getJobName(int job) {
            return SoldierData.BagConfig.tableName("job", job);
        }
    }
}
