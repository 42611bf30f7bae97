package app.data;

/**
 * The resources loaded so far, by id: ids[i] is the id of resource row i and resourceData[i] its
 * bytes.
 */
public class ResourceStore {

    public static long[] ids = new long[0];

    public static byte[][] resourceData = new byte[0][];

    /** Row of resource id, -1 when it is not loaded. */
    public static int indexOfId(long id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** As AwardPanel.getValidEntries: the ids of the generals of table t, in table order. */
    public static long[] getValidEntries(int t) {
        return app.house.AwardPanel.getValidEntries(t);
    }
}
