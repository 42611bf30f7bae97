package codec;

import scriptAPI.baseAPI.BaseIO;

/**
 * Builds the credential record sent as the body of requests 4096 (account and password) and 4097
 * (account and passport session).
 */
public class CryptoUtil {

    /**
     * The record is the two strings written plainly one after the other, as writeUTF writes them;
     * the game server reads them back in the same order.
     */
    public static byte[] encodeRecord(String a, String b) {
        BaseIO.openDos("encodeRecord");
        BaseIO.writeUTF("encodeRecord", a);
        BaseIO.writeUTF("encodeRecord", b);
        byte[] data = BaseIO.dos2DataArray("encodeRecord");
        BaseIO.closeDos("encodeRecord");
        return data;
    }
}
