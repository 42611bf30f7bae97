package valneRen.data;

import valneRen.game.GameDialogUi;

/**
 * A help page in the dialog panel: a frame titled by a text or by a title image, the help text
 * and a return button, held in GameDialogUi's "illu" layer. open() picks a page of a help entry
 * of the help data, update() runs the page until its return button closes it, and show() draws
 * it.
 */
public class HelpPage {

    /** Id of the help entry on show. */
    public static int helpId;

    /** Page of the help entry the page opened on. */
    public static int page;

    /** True from open() until the page is closed. */
    public static boolean opened;

    /**
     * Opens page startPage of help entry id of the help data (GameMenuPage's records: the pages of
     * an entry are the records whose parent is the entry), as plain text.
     */
    public static void open(int id, int startPage) {
        helpId = id;
        page = startPage;
        opened = true;
        GameDialogUi.showIllu(pageText(id, startPage), (short) -1, null, 0);
    }

    /**
     * The text of page p of help entry id, "" when the help data lacks it. The page's "%" lines
     * are joined as text: image lines ("p" + id) are left out, colour lines ("c" + six hex
     * digits) keep their text, and paragraph lines ("n") start a new line.
     */
    static String pageText(int id, int p) {
        short[] refs = valneRen.game.GameMenuPage.resRefs;
        String[] texts = valneRen.game.GameMenuPage.resTexts;
        if (refs == null || texts == null) {
            return "";
        }
        int found = -1;
        for (int i = 0, n = 0; i < refs.length; i++) {
            if (refs[i] == id && n++ == p) {
                found = i;
                break;
            }
        }
        if (found < 0) {
            return "";
        }
        String[] lines = scriptAPI.extAPI.ExtAPI.split(texts[found], "%");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.startsWith("p")) {
                continue;
            }
            if (line.startsWith("c") && line.length() >= 7) {
                line = line.substring(7);
            } else if (line.startsWith("n")) {
                out.append('\n');
                line = line.substring(1);
            }
            out.append(line);
        }
        return out.toString();
    }

    /**
     * Returns 0 once the page is closed (return button or the page return key), -1 while it stays
     * open.
     */
    public static int update() {
        if (opened && GameDialogUi.pollIlluChoice() == -1) {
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
