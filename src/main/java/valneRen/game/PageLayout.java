package valneRen.game;

/**
 * Size of a list page's page box (the count spinner between the previous-page and next-page
 * buttons where the page number is shown and typed).
 */
public class PageLayout {

    /** The page box is the wide count spinner (GameDialogUi.drawCountSpinnerWide). */
    public static boolean wide = true;

    public static int inputWidth() {
        return wide ? GameDialogUi.getWideSpinnerWidth() : GameDialogUi.getSpinnerWidth();
    }

    public static int inputHeight() {
        return GameDialogUi.getArrowHeight();
    }
}
