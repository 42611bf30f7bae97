package valneRen;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.CityMap;

/**
 * The campaign's answer page (menu state 54, after a sign-up) left with the back key: it presses
 * the page's close button, as its tap does, and the world map comes back.
 */
class CampaignAnswerBackKeyJobTest {

    @BeforeAll
    static void start() throws Exception {
        CampaignJobTest.startAtNoon();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void backKeyClosesTheAnswer() throws Exception {
        JobHarness.newPlayer("answerback1", "secret123");
        JobHarness.skipGuide();
        CampaignOwnEntryJobTest.signUpAnswered("answerback1");
        JobHarness.key(0x40000);
        JobHarness.until("the world map", 5000, () -> CityMap.gameMode == 0);
    }
}
