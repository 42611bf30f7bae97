package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import valneRen.data.CityData;
import valneRen.game.CountryPage;
import valneRen.game.SupportPanel;

/**
 * The lord of a city holding totem fragments (item 389, told at the game login) extends the totem
 * running in his city on its totem page: the page allows as many minutes as the fragments pay for
 * (the fee of the city's scale a minute), from 1 minute, the count it shows; the server takes the
 * fragments of the minutes chosen and lengthens the totem by them, and the page's count of fragments
 * drops by as many.
 */
class TotemExtendJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void lordExtendsTheTotemWithFragments() {
        JobHarness.newPlayer("totemext1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        Object role = JobHarness.serverRole("totemext1");
        Object city = JobHarness.serverCity(home);
        int held = 3 * 500 + 7;
        synchronized (JobHarness.server) {
            ((Map<Long, Integer>) JobHarness.field(role, "items")).put(389L, held);
        }
        JobHarness.logInAgain("totemext1", "secret123");
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("cityTotemCheck");
        JobHarness.until("the totem page", 5000, () -> SupportPanel.pageIndex == 23 && SupportPanel.itemNames != null
                && CityData.feeIndex(home) >= 0);
        JobHarness.runFor(500);
        CityTotemSwitchJobTest.tapTotem(0);
        JobHarness.until("the activation question", 3000, () -> SupportPanel.panelMode == 1);
        CityTotemSwitchJobTest.yes();
        long end = (Long) JobHarness.field(city, "totemEnd");
        long fee = CityData.extendCosts[CityData.feeIndex(home)];
        // the running totem's button: the extension, up to the minutes the fragments pay for
        CityTotemSwitchJobTest.tapTotem(0);
        JobHarness.until("the extension's count", 3000, () -> SupportPanel.panelMode == 2
                && (Boolean) JobHarness.field(CountryPage.class, "adjustOpen"));
        assertEquals(held, AwardPanel.sumWeightByKey(389));
        assertEquals(held / fee, JobHarness.field(CountryPage.class, "adjustMax"));
        // it opens on 1 minute, the count its spinner shows (it draws 0 as 1): one tap right, 2
        assertEquals(1L, CountryPage.adjustValue);
        int[][] r = (int[][]) JobHarness.field(CountryPage.class, "adjustRects");
        JobHarness.tap(r[1][0] + 2, r[1][1] + 2);
        JobHarness.tap(r[2][0] + 2, r[2][1] + 2);
        JobHarness.until("the server's answer", 5000, () -> (Long) JobHarness.field(city, "totemEnd") > end);
        assertEquals(end + 2 * 60000L, JobHarness.field(city, "totemEnd"));
        assertEquals((int) (held - 2 * fee), ((Map<Long, Integer>) JobHarness.field(role, "items")).get(389L));
        JobHarness.until("the page's fragments", 3000, () -> AwardPanel.sumWeightByKey(389) == held - 2 * fee);
    }
}
