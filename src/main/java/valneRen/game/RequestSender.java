package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;

/**
 * Queues a request whose body the caller has written into an output stream.
 */
public class RequestSender {

    /** Takes the written body from the stream, closes it and queues it under {@code code}. */
    public static void send(String dataName, String closeName, short code) {
        byte[] data = BaseIO.dos2DataArray(dataName);
        BaseIO.closeDos(closeName);
        CityBattleScreen.registerPending(code, data);
    }

    /** Writes {@code value} as a short at the end of the body, then queues it as send does. */
    public static void sendRequest(String writeName, short value, String dataName, String closeName, short code) {
        BaseIO.writeShort(writeName, value);
        send(dataName, closeName, code);
    }
}
