package valneRen.data;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;

/**
 * Builds and queues a one-byte request in one call.
 */
public class NetUtil {

    /** Opens the stream, writes {@code value} as the whole body and queues it under {@code code}. */
    public static void sendRequest(String openName, String writeName, byte value, String dataName, String closeName, short code) {
        BaseIO.openDos(openName);
        BaseIO.writeByte(writeName, value);
        byte[] data = BaseIO.dos2DataArray(dataName);
        BaseIO.closeDos(closeName);
        CityBattleScreen.registerPending(code, data);
    }
}
