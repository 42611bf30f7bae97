package valneRen.game;

/**
 * Starts the fight against the next guard of a stage from the guard pick (BattleInfoPage), as the
 * guard list screens do on the same rule: the challenge request (6410, read back by
 * BattleInfoPage.parseHurdleOpen) with the loading text shown until it answers.
 */
public class BattleEntry {

    /**
     * Fights guard {@code targetId} in {@code mode}. The challenge request names neither (its body
     * is the single byte 0: the server fights the group's next guard), so both stay with the caller.
     */
    public static void enter(long targetId, int mode) {
        BattleInfoPage.requestChallenge();
        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
    }
}
