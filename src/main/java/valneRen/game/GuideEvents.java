package valneRen.game;

import valneRen.gameHD.NewHandGuide;

/**
 * Events a page reports to the new-hand guide by their text ("获得名将", "营救成功"). While the
 * guide runs, the event is shown to the player; the last one stays for the guide to read.
 */
public class GuideEvents {

    /** 1 once an event has arrived that the guide has not taken yet, else 0. */
    public static int state;

    /** The text of the last event. */
    public static String lastMessage;

    public static void showMessage(String text) {
        lastMessage = text;
        state = 1;
        if (NewHandGuide.guideActive) {
            DrawHelper.showTip(text);
        }
    }
}
