package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;

/**
 * Queues a request whose body the caller has written into an output stream.
 */
public class NetClient {

    /** Takes the written body from the stream, closes it and queues it under {@code code}. */
    public static void send(String dataName, String closeName, short code) {
        byte[] data = BaseIO.dos2DataArray(dataName);
        BaseIO.closeDos(closeName);
        CityBattleScreen.registerPending(code, data);
    }
}
