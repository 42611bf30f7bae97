package valneRen.data;

/**
 * The fief data SupportPanel's fief panel reloads.
 */
public class DataManager {

    /** Inferred: as WorldData.reloadData, the fief map made ready to be drawn again. */
    public static void reloadData() {
        WorldData.reloadData();
    }
}
