package valneRen.data;

import valneRen.game.GameDialogUi;

/**
 * A help page in the dialog panel: a frame titled by a text or by a title image, the help text
 * and a return button, held in GameDialogUi's "illu" layer. open() asks the text of a topic,
 * update() runs the page until its return button closes it, and show() draws it.
 */
public class HelpPage {

    /** Topic on show. */
    public static int helpId;

    /** True from open() until the page is closed. */
    public static boolean opened;

    /**
     * Opens the explanation page of topic id: the text the server keeps for the topic (request
     * 4120), shown in the illu dialog with the buttons of type (0 return only). It is the page
     * LinkPage is (the army list's topic 36), here under another name.
     */
    public static void open(int id, int type) {
        helpId = id;
        opened = true;
        LinkPage.open(id, type);
    }

    /**
     * Returns 0 once the page is closed (return button, or the topic has no text: the failure
     * toast is up), -1 while its text is awaited or shown.
     */
    public static int update() {
        if (opened && LinkPage.update() == -1) {
            return -1;
        }
        opened = false;
        return 0;
    }

    /**
     * Draws the help page on the "illu" layer under the title text, or under the title image
     * titleIcon when title is null.
     */
    public static void show(String title, short titleIcon) {
        GameDialogUi.pendingMessage = title;
        GameDialogUi.responseIndex = titleIcon;
        GameDialogUi.drawIllu();
    }
}
