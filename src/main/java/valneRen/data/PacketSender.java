package valneRen.data;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;

/**
 * Finishes a request body with one more value and queues it.
 */
public class PacketSender {

    /** Writes {@code value} as a byte at the end of the open body and queues it under {@code code}. */
    public static void sendByte(String writeName, byte value, String dataName, String closeName, short code) {
        BaseIO.writeByte(writeName, value);
        byte[] data = BaseIO.dos2DataArray(dataName);
        BaseIO.closeDos(closeName);
        CityBattleScreen.registerPending(code, data);
    }

    /** Opens the stream, writes {@code value} as the whole body and queues it under {@code code}. */
    public static void sendLong(String openName, String writeName, long value, String dataName, String closeName, short code) {
        BaseIO.openDos(openName);
        BaseIO.writeLong(writeName, value);
        byte[] data = BaseIO.dos2DataArray(dataName);
        BaseIO.closeDos(closeName);
        CityBattleScreen.registerPending(code, data);
    }
}
