package valneRen.data;

/**
 * The names SupportPanel calls the layout and request helpers of LayoutMath and NetSender by.
 */
public class DataUtil {

    /** As LayoutMath.alignEnd(start, size, inset, span): the start of `span` set at the end of the area. */
    public static int rightAlign(int start, int size, int span, int inset) {
        return LayoutMath.alignEnd(start, size, inset, span);
    }

    /** As LayoutMath.alignEnd: the height left from `from` down to the area's end less the inset. */
    public static int remainingHeight(int start, int size, int inset, int from) {
        return LayoutMath.alignEnd(start, size, inset, from);
    }

    /** As NetSender.send. */
    public static void sendTypedRequest(String writeName, byte value, String dataName, String closeName, short code) {
        NetSender.send(writeName, value, dataName, closeName, code);
    }
}
