package panel;

import app.ui.CityBattleScreen;
import valneRen.PageMain;
import valneRen.game.DrawHelper;

/**
 * The pages that the commander mansion screen opens: the pass-the-stages map (status 90, open)
 * and the exchange of strategy points and tactic experience (status 92, openTab), and the detail
 * of a tactic picked from the mansion's tactic list. The pages' own logic and drawing are
 * CityBattleScreen's; this class starts them, runs the one that is open and tells the mansion
 * what happened.
 */
public class PanelManager {

    /** Where a closing page returns: 0 is the page that opened it. */
    public static int returnMode;
    /** Set when a page has closed, so the mansion knows its data may have changed. */
    public static boolean dirty;
    /** Whether the tactic detail changed the commander or the tactic, and to what. */
    public static boolean selectionChanged;
    public static long selectedCommanderId = -1L;
    public static short selectedTactic = -1;

    /** 0 the stages map, 1 the exchange page. */
    private static int page;
    /**
     * The opening page's own temp status (the page it returns to), which keepReturn replaces by the
     * opening page and the closing page gives back; Integer.MIN_VALUE when none is kept.
     */
    private static int outerTempStatus = Integer.MIN_VALUE;

    /** Opens the stages map: its open status is asked for and awaited (20 s at most). */
    public static void open() {
        page = 0;
        keepReturn();
        CityBattleScreen.lastIndex3 = 0;
        CityBattleScreen.loadTime = 0L;
        CityBattleScreen.lastActionTime = scriptAPI.baseAPI.BaseUtil.getCurTime();
        CityBattleScreen.requestInfo();
    }

    /** Opens the exchange page on the given tab: 0 strategy points, 1 tactic experience. */
    public static void openTab(int tab) {
        page = 1;
        keepReturn();
        CityBattleScreen.initLayout(tab);
        CityBattleScreen.contentY = tab;
        CityBattleScreen.state = 1;
    }

    /**
     * With return mode 0 the page goes back to the one it was opened from; that page's own return
     * (the temp status until now) is kept for it.
     */
    private static void keepReturn() {
        if (returnMode == 0) {
            outerTempStatus = PageMain.getTempStatus();
            PageMain.setTempStatus(PageMain.preMainStatus);
        }
    }

    /**
     * One logic frame of the open page: 0 when it closes (it has then gone back to the page that
     * opened it), -1 while it stays.
     */
    public static int runPanel() {
        int result = page == 1 ? CityBattleScreen.runStateMachine(true) : CityBattleScreen.updateScene();
        if (result == 0) {
            dirty = true;
            // back on the opening page, whose own return leads again where it led before
            if (outerTempStatus != Integer.MIN_VALUE) {
                PageMain.invokeReturn();
                PageMain.setTempStatus(outerTempStatus);
                outerTempStatus = Integer.MIN_VALUE;
            }
        }
        return result;
    }

    /** Set while a box (the exchange's confirm, its wait) stands over the exchange page. */
    private static boolean boxOver;

    /** Draws the open page. */
    public static void draw() {
        if (page == 1) {
            // a box over the exchange page dims the whole screen and stands past the page's frame, which alone is
            // drawn each frame: once it closes, the pages under it are drawn again once, the page the role page was
            // opened over and the role page (as FamousVisitPage.drawPanel)
            if (DrawHelper.hasDialog()) {
                boxOver = true;
            } else if (boxOver) {
                boxOver = false;
                PageMain.drawUnder(outerTempStatus, 92);
                PageMain.drawUnder(PageMain.getTempStatus(), 92);
            }
            CityBattleScreen.drawExchangePage();
        } else {
            CityBattleScreen.drawCityMap();
        }
    }

    /** Shows what the tactic does and asks whether to put it on the commander's slot. */
    public static void openTacticDetail(short tactic) {
        selectedTactic = tactic;
        selectionChanged = false;
        // the tactic's row of the list (CityBattleScreen.rebuildSkillList): its name, level, a cast's cost and effect
        String text = CityBattleScreen.localize(3240, "di_\u5e05\u4f4d\u4e0d\u914d\u7f6e\u6218\u6cd5", null);
        for (int i = 0; i < CityBattleScreen.bonusFlags.length && tactic >= 0; i++) {
            if (CityBattleScreen.bonusFlags[i] == tactic) {
                text = CityBattleScreen.slotNames2[i] + " " + Math.max(1, CityBattleScreen.arrowRects[i])
                        + CityBattleScreen.localize(1586, "di_\u7ea7", null) + " "
                        + CityBattleScreen.localize(3158, "di_\u6218\u6cd5\u6548\u679c", null) + "\uff08"
                        + CityBattleScreen.localize(3159, "di_\u6bcf\u6b21\u91ca\u653e\u8c0b\u7565\u503c", null) + ":"
                        + CityBattleScreen.lens[i] + "\uff09" + CityBattleScreen.bList[i];
            }
        }
        DrawHelper.showConfirm(text, 0);
    }

    /** 100 when the tactic is to be put on, 0 when the detail is left, -1 while it is shown. */
    public static int runTacticDetail() {
        int choice = DrawHelper.runDialog();
        if (choice == 0) {
            return 100;
        }
        if (choice == 1) {
            return 0;
        }
        return -1;
    }
}
