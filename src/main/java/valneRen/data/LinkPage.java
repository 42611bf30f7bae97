package valneRen.data;

import valneRen.game.GameDialogUi;

/**
 * The explanation page of one topic: the text the server keeps for the topic, fetched with
 * request 4120 (GameDialogUi.sendUseItemRequest) into GameDialogUi.responseTextList, shown in the
 * illu dialog. GameDialogUi.drawIllu draws it.
 */
public class LinkPage {

    public static int topic = -1;
    public static int buttonType;
    /** True once the text is in the dialog. */
    public static boolean shown;

    public static void open(int topicId, int type) {
        topic = topicId;
        buttonType = type;
        shown = false;
        String[] texts = GameDialogUi.responseTextList;
        if (texts == null || texts[topicId] == null) {
            GameDialogUi.sendUseItemRequest((byte) topicId);
        }
    }

    /**
     * Returns 0 once the dialog is closed (its return, or the title bar's), or when the reply came without a text (the failure
     * toast is then up); -1 while the text is awaited or shown.
     */
    public static int update() {
        String[] texts = GameDialogUi.responseTextList;
        if (!shown) {
            if (texts != null && texts[topic] != null) {
                GameDialogUi.showIllu(texts[topic], (short) -1, null, buttonType);
                shown = true;
            } else if (GameDialogUi.responseTime != 0L) {
                return 0;
            }
            return -1;
        }
        // its return button or the title bar's return icon drawn over it (as the game's own help pages poll it)
        return GameDialogUi.pollIlluChoice() >= 0 ? 0 : -1;
    }
}
