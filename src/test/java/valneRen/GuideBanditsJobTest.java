package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.SoldierData;
import valneRen.gameHD.NewHandGuide;

/**
 * A new player plays the new-hand guide to its march (stage 6): the guide builds the bandits' camp
 * on the point page, two troops of soldier types 0 and 1 (200 and 100 soldiers), and the page names
 * each troop by the soldier table (/script/scriptSoldier.sc, types 0 to 5) as "name  soldiers".
 */
class GuideBanditsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theGuidesCampNamesItsBandits() {
        JobHarness.newPlayer("bandits1", "secret123");
        JobHarness.until("the fief page", 20000, () -> PageMain.getStatus() == 9 && NewHandGuide.guideActive);
        JobHarness.playGuide(() -> NewHandGuide.mainStage == 6 && NewHandGuide.battleStep >= 8);
        assertEquals(15, PageMain.getStatus());
        assertEquals(1, AttackPanel.bonusCount);
        // the rows as the point page writes them: the type's name, two spaces, the soldiers
        String[] rows = new String[AttackPanel.subTypes[0].length];
        for (int i = 0; i < rows.length; i++) {
            String name = SoldierData.BagConfig.getTypeName(AttackPanel.subTypes[0][i]);
            assertNotNull(name, "soldier type " + AttackPanel.subTypes[0][i]);
            rows[i] = name + "  " + AttackPanel.subTroops[0][i];
        }
        assertEquals(2, rows.length);
        assertEquals("\u6c11\u5175  200", rows[0]);
        assertEquals("\u5f13\u5175  100", rows[1]);
    }
}
