package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;

/**
 * The city management form opened from the manage tab: which form it is (29 the manage form,
 * 30 the city's fiefs, 40 the city's traits, 50 tax, 60 officers, 80 transfer), whether it is up and ready
 * to submit, the title and the ids ticked on its list.
 */
public class FormPage {

    /** Key of the form's list. */
    public static final String LIST_KEY = "formlist";

    /** True while a form is up. */
    public static boolean active;

    /** Which form is up. */
    public static int formType;

    /** True once the form holds what its submit needs. */
    public static boolean ready;

    /** The transfer's target first: the new lord's name typed on CityPageFlow's form 80. */
    public static String[] selectedIds = new String[0];

    /** Locale id of the form's title. */
    public static int titleId;

    /**
     * Starts a list form: its rows and ticks are dropped until its reply; the manage (29) and
     * transfer (80) forms need no reply and are ready at once.
     */
    public static void init() {
        CacheManager.clearList(LIST_KEY);
        selectedIds = new String[0];
        ready = formType == 29 || formType == 80;
        if (formType == 29) {
            // the city's levy (the manage tab's 93): CityPageFlow's state 29, laid out and asked
            // for by SupportPanel.openLevy (openManageForm)
            toCityPage();
        }
        if (formType == 80) {
            // the transfer of the city's lordship (the manage tab's 94): CityPageFlow's state 80
            // asks for the new lord's name, which the confirmed transfer sends (selectedIds[0])
            toCityPage();
            CityPageFlow.initRename();
            selectedIds = CityPageFlow.renameInputText;
        }
        if (formType == 30) {
            // the city's fiefs (the manage tab's 99): CityPageFlow's state 30 lists them, each with
            // its expel or visit (state 53), from the fief list's reply that requestBuildings asks
            // for, read as SupportPanel.loadCityInfo's step 0 (the city by startTime for command 99)
            toCityPage();
            SupportPanel.cityStep = 0;
            CityPageFlow.expelLoadedCount = 0;
            CityPageFlow.expelRequestPending = false;
            app.ui.CityBattleScreen.removeEntry("expellist");
        }
        if (formType == 50) {
            // the city's tax (the manage tab's 97): CityPageFlow's state 50 runs the rate input
            toCityPage();
        }
        if (formType == 60) {
            // the city's garrison page (the manage tab's 96), which CityPageFlow runs as its state
            // 60: its buttons are laid out for SupportPanel's city and its list is asked anew (4868)
            toCityPage();
            CityPageFlow.cityRectCount = 0;
            BuildPage.expelIds = null;
            CityPageFlow.layoutHeader();
            SupportPanel.requestGarrisonList(SupportPanel.startTime, null, 1, 0, 0L);
        }
    }

    /**
     * Hands the form to CityPageFlow, whose pages the manage tab's forms are: cooldown is formType,
     * infoTypeFlag the titleId 43 that takes SupportPanel's city, commandType the manageAction,
     * and kindIndex SupportPanel's state, which the page clears when it closes. The page reads
     * the manage action as pageState too (94, which its submit turns into 75).
     */
    static void toCityPage() {
        CityPageFlow.cooldown = (byte) formType;
        CityPageFlow.infoTypeFlag = (byte) titleId;
        SupportPanel.commandType = SupportPanel.manageAction;
        SupportPanel.pageState = SupportPanel.manageAction;
        SupportPanel.kindIndex = SupportPanel.state;
    }

    /**
     * Opens the city's trait page (the manage tab's 98, form 40), which CityPageFlow runs as its
     * state 40, and asks for the city's trait (4898).
     */
    public static void initInput() {
        toCityPage();
        CityPageFlow.sendCityTraitRequest();
    }
}
