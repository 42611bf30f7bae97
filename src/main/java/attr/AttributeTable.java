package attr;

/**
 * Attributes by id: row i of values holds the attributes (from 1) of ids[i].
 */
public class AttributeTable {

    /** Ids of the rows. */
    public static int[] ids;
    /** Attributes of each row; a row may be null. */
    public static int[][] values;

    /** Row of an id, -1 when it is unknown or nothing is loaded. */
    public static int indexOf(int id) {
        for (int i = 0; ids != null && i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }
}
