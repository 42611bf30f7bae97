package valneRen.data;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;

/**
 * Finishes a request body with one more byte and queues it.
 */
public class NetSender {

    /** Writes {@code value} as a byte at the end of the open body and queues it under {@code code}. */
    public static void send(String writeName, byte value, String dataName, String closeName, short code) {
        BaseIO.writeByte(writeName, value);
        byte[] data = BaseIO.dos2DataArray(dataName);
        BaseIO.closeDos(closeName);
        CityBattleScreen.registerPending(code, data);
    }
}
