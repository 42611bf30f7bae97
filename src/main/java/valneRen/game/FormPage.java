package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import valneRen.game.ButtonUi.CacheManager;

/**
 * The city management form opened from the manage tab: which form it is (29 the manage form,
 * 30 buildings, 40 the notice input, 50 tax, 60 officers, 80 transfer), whether it is up and ready
 * to submit, the title and the ids ticked on its list.
 */
public class FormPage {

    /** Key of the form's list and of its text field. */
    public static final String LIST_KEY = "formlist";

    public static final String INPUT_KEY = "forminput";

    /** True while a form is up. */
    public static boolean active;

    /** Which form is up. */
    public static int formType;

    /** True once the form holds what its submit needs. */
    public static boolean ready;

    /** Ids ticked on the form's list (the transfer's target first). */
    public static long[] selectedIds = new long[0];

    /** Locale id of the form's title. */
    public static int titleId;

    /**
     * Starts a list form: its rows and ticks are dropped until its reply; the manage (29) and
     * transfer (80) forms need no reply and are ready at once.
     */
    public static void init() {
        CacheManager.clearList(LIST_KEY);
        selectedIds = new long[0];
        ready = formType == 29 || formType == 80;
    }

    /** Starts the text input form (the city's new notice): the field is emptied and opened. */
    public static void initInput() {
        CacheManager.clearList(LIST_KEY);
        selectedIds = new long[0];
        BaseInput.clearText(INPUT_KEY);
        BaseInput.showText(INPUT_KEY, app.ui.CityBattleScreen.localize(1788, "di_\u6807\u9898\u4fee\u6539\u516c\u544a", null), "", 0, 1, 15, 0, false);
        ready = false;
    }
}
