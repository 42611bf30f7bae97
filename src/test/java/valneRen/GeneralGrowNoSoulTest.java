package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A new player, who holds no general soul, starts a grow-up of his general on the generals page:
 * the server grows nothing (4725 answers -2) and the page asks whether he wants to buy general souls
 * in the mall.
 */
class GeneralGrowNoSoulTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void withoutASoulTheMallIsOffered() {
        JobHarness.newPlayer("grow0", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_0");
        JobHarness.tapGroupButton("GENERAL_MANAGER_RP_CMD_LIST_NAME", "GENERAL_MANAGER_RP_CMD_LIST_NAME_INDEX_3");
        Object general = ((List<?>) JobHarness.field(JobHarness.serverRole("grow0"), "generals")).get(0);
        int level = (Integer) JobHarness.field(general, "level");

        JobHarness.tapGroupButton("GrowUp_Cmd_Btn", "GrowUp_Cmd_Btnname3");
        JobHarness.until("the server's answer", 5000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(2516, "di_\u786e\u8ba4\u524d\u5f80\u5546\u57ce\u8d2d\u4e70\u5c06\u795e\u9b42", null),
                DrawHelper.messageText);
        assertTrue(GeneralManagerPage.goShopPrompt);
        assertEquals(level, (int) (Integer) JobHarness.field(general, "level"));
    }
}
