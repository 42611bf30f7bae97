package valneRen;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData;
import valneRen.game.MallPage;

/** The mall's silver page is drawn before its first page comes in, and with rows in its list. */
class MallSilverPageJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void silverPageDraws() {
        JobHarness.newPlayer("mallsilver1", "secret123");
        JobHarness.skipGuide();
        MallPage.active = 1;
        MallPage.state = 25;
        assertDoesNotThrow(MallPage::update);
        MallPage.pageInfo = new short[]{1, 1};
        GameData.GameUtil.addItem(MallPage.itemListName, 60);
        assertDoesNotThrow(MallPage::update);
    }
}
