package valneRen.data;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;

/**
 * Builds and queues small requests in one call.
 */
public class NetRequest {

    /** Opens the stream, writes {@code id} as the whole body and queues it under {@code code}. */
    public static void sendIdRequest(String openName, String writeName, long id, String dataName, String closeName, short code) {
        BaseIO.openDos(openName);
        BaseIO.writeLong(writeName, id);
        byte[] data = BaseIO.dos2DataArray(dataName);
        BaseIO.closeDos(closeName);
        CityBattleScreen.registerPending(code, data);
    }

    /** Queues a request with an empty body under {@code code}. */
    public static void sendRequest(String openName, String dataName, String closeName, short code) {
        BaseIO.openDos(openName);
        byte[] data = BaseIO.dos2DataArray(dataName);
        BaseIO.closeDos(closeName);
        CityBattleScreen.registerPending(code, data);
    }
}
