package app.net;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;

/**
 * Finishes a request body with one more short and queues it.
 */
public class NetRequests {

    /** Writes {@code value} as a short at the end of the open body and queues it under {@code code}. */
    public static void requestResearch(String writeName, short value, String dataName, String closeName, short code) {
        BaseIO.writeShort(writeName, value);
        byte[] data = BaseIO.dos2DataArray(dataName);
        BaseIO.closeDos(closeName);
        CityBattleScreen.registerPending(code, data);
    }
}
