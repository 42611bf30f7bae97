package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseInput;
import valneRen.data.CityData;
import valneRen.game.CityMap;
import valneRen.game.SupportPanel;

/**
 * A new player, his capital's lord, sets its notice on his city page (CityNoticeJobTest's steps).
 * A player of another country logs in on the same server and opens that city's panel on the world
 * map: its 公告 is the lord's notice (the panel's record brings the city's overview, 4888 type 1).
 */
class CityNoticeOtherRoleJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void anotherCountrysPlayerSeesTheNoticeOnTheCityPanel() throws Exception {
        JobHarness.newPlayer("noticelord1", "secret123");
        JobHarness.skipGuide();
        long home = CityData.cities[0];
        JobHarness.openOwnCityPage();
        int[] row = SupportPanel.infoSixthRect;
        JobHarness.tap(row[0] + row[2] / 2, row[1] + row[3] / 2);
        JobHarness.until("the notice page", 3000, () -> SupportPanel.subPage == SupportPanel.subPageAnnounce);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("announce", "announce_repair");
        JobHarness.runFor(300);
        String notice = "\u660e\u65e5\u5348\u65f6\u5f81\u7a0e";
        BaseInput.textConfirmed("announce", notice);
        JobHarness.until("the server's answer", 5000, () -> notice.equals(JobHarness.field(JobHarness.serverCity(home), "notice")));
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0);
        JobHarness.runFor(500);
        JobHarness.key(262144);
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9);
        for (int i = 0; i < 5 && valneRen.game.FiefMapPage.state == 3; i++) {
            JobHarness.key(262144);
        }
        // the other player: his role in the next country, his login on this client: the world map
        long country = (Long) JobHarness.field(JobHarness.serverRole("noticelord1"), "countryId");
        Object other = ((java.util.List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries"))
                .get((int) (country % 3));
        CityTransferJobTest.countryRole("noticeguest1", "secret123", "Guest", (Byte) JobHarness.field(other, "side"),
                (Long) JobHarness.field(other, "id"));
        JobHarness.logInAgain("noticeguest1", "secret123");
        JobHarness.scrollToCity(home);
        JobHarness.tapCity(home);
        JobHarness.until("the panel's record", 5000, () -> SupportPanel.pendingAction == -1);
        assertEquals(notice, CityData.getNotice(home));
        assertEquals(6, PageMain.getStatus());
        assertEquals(4, CityMap.gameMode);
    }
}
