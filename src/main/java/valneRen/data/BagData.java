package valneRen.data;

/**
 * The research timers' bytes under the name the city page's research queue scan reads them by
 * (CityPageFlow).
 */
public class BagData {

    /**
     * The tech id of each research timer, by timer slot: the same thing as GameData.pendingBytes,
     * which nothing in the tree fills either. Nothing in the tree fills this yet.
     */
    public static byte[] bagBytes;
}
