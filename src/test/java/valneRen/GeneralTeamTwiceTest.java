package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.gameHD.GeneralManagerPage;

/**
 * In the team editor a general stands in one team only: put in the first team, then tapped for the
 * second, he stays in the first, the second team's place stays empty and the page tells him which
 * team holds the general.
 */
class GeneralTeamTwiceTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aGeneralInATeamIsNotPutInAnother() {
        long general = GeneralTeamJobTest.toTeamEditor("team4");
        GeneralTeamJobTest.putInFirstTeam();
        assertEquals(general, GeneralManagerPage.gridIds[0][0]);

        GeneralTeamJobTest.putInTeam(1);
        assertEquals(5, GeneralManagerPage.focusIndex, "the second team's first place");
        assertTrue(GeneralManagerPage.gridIds[1][0] <= 0, "the second team stays empty");
        assertEquals(general, GeneralManagerPage.gridIds[0][0]);
        assertEquals(CityBattleScreen.localize(2507, "di_\u6b64\u5c06\u9886\u5df2\u5c5e\u4e8e\u7f16\u961f", null)
                + CityBattleScreen.localize(2502, "di_\u7f16\u961f\u4fe1\u606f\u58f9", null),
                JobHarness.field(DrawHelper.class, "tipText"));
    }
}
