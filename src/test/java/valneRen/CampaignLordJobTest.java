package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.CityMap;
import valneRen.game.SupportPanel;

/**
 * The server's day ends in two minutes: the city-lord campaign is in its battle (state 2). A player
 * stands as the one candidate for the lord of the city of his fief, where another role of his
 * country holds a fief and comes first among the roles (the lord the city's records name without a
 * campaign). The city's campaign page shows the battle with him a candidate (its buttons built: it
 * closes); after the day's end the world map's city records name him its lord.
 */
class CampaignLordJobTest {

    @BeforeAll
    static void start() throws Exception {
        // the steps up to the battle's page take half a minute on the build's loaded machine: room
        // for a slower one
        // the server's day ends two minutes after the start
        JobHarness.shiftClockTo(-120000);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theOneCandidateBecomesTheLord() throws Exception {
        JobHarness.newPlayer("lord1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("lord1");
        Long id = (Long) JobHarness.field(me, "id");
        CityTransferJobTest.countryRole("rival1", "secret123", "Rival", (Byte) JobHarness.field(me, "side"),
                (Long) JobHarness.field(me, "countryId"));
        // his fief and the rival's in the inner city (no gate city: its campaign is open), the rival
        // first among the roles; a new login brings his city
        long home = JobHarness.innerCity("lord1");
        JobHarness.setField(((List<?>) JobHarness.field(me, "fiefs")).get(0), "cityId", (short) home);
        JobHarness.setField(((List<?>) JobHarness.field(JobHarness.serverRole("rival1"), "fiefs")).get(0), "cityId", (short) home);
        Map<Long, Object> roles = (Map<Long, Object>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "roles");
        roles.put(id, roles.remove(id));
        CampaignBackerJobTest.<List<Long>>served("APPLICANTS").put(home, new ArrayList<>(List.of(id)));
        JobHarness.logInAgain("lord1", "secret123");
        // on the world map: the campaign page in the battle, he a candidate
        JobHarness.scrollToCity(home);
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("cityelection");
        JobHarness.until("the battle's page", 5000, () -> SupportPanel.pageIndex == 12 && SupportPanel.menuState == 22);
        assertEquals(1, SupportPanel.joinStage);
        // its right button: the city's panel again; its fief page; the day's end
        JobHarness.runFor(300);
        JobHarness.tap(SupportPanel.accessSupport[0] + 4, SupportPanel.accessSupport[1] + 4);
        JobHarness.until("the city's panel", 5000, () -> SupportPanel.pageIndex == 0);
        JobHarness.tapPanelButton("intocityfief");
        JobHarness.until("the fief page", 5000, () -> PageMain.getStatus() == 9);
        JobHarness.until("the next day", 45000, () -> JobHarness.serverNow() % (24 * 3600000L) < 600000L);
        // a new login: the world map's city records name him the city's lord
        JobHarness.logInAgain("lord1", "secret123");
        int i = 0;
        while (CityMap.cityIds2[i] != home) {
            i++;
        }
        assertEquals(RoleData.name, CityMap.cityLabels[i]);
    }
}
