package valneRen.data;

/**
 * The research timers' bytes under the name the city page's research queue scan reads them by
 * (CityPageFlow).
 */
public class BagData {

    /**
     * The tech id of each research timer, by timer slot: the same table as GameData.pendingBytes,
     * which the research timers' reader (BuildPage, beside it) fills.
     */
    public static byte[] bagBytes;
}
