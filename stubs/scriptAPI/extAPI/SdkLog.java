/*
 * Stand-in for the platform and payment SDK bridges (scriptAPI.extAPI): what the bridges share. No channel SDK
 * or payment service runs on this machine, so each call is reported on the console and comes to nothing:
 * logins stay logged out, payments stay unpaid.
 */
package scriptAPI.extAPI;

final class SdkLog {

    private SdkLog() {
    }

    static void absent(String sdk, String call) {
        System.out.println(sdk + "." + call + ": no " + sdk + " service on this machine");
    }

    static void unpaid(String sdk, String call) {
        System.out.println(sdk + "." + call + ": no payment service on this machine, nothing paid");
    }
}
