package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CountryData;
import valneRen.data.RoleData;
import valneRen.game.DonateScreen;

/**
 * A new player who has not taken the daily subsidy opens his country page from the main menu
 * (Country, Overview, DonateJobTest's way): the page's header shows his country's name and leader
 * as the server has them (the page asks for its country's detail, 4106), and the member list is
 * asked for in his role's name (5126).
 */
class OwnCountryHeaderJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void countryPageShowsTheCountrysNameAndLeaderBeforeTheSubsidy() {
        JobHarness.newPlayer("header1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        assertEquals("", CountryData.countryName);
        JobHarness.menu(6, 0);
        assertEquals(8, PageMain.getStatus());
        JobHarness.until("the member list", 10000,
                () -> DonateScreen.groupNames != null && DonateScreen.groupNames[0] != null);
        JobHarness.until("the country's name", 5000, () -> !CountryData.countryName.isEmpty());

        long country = (Long) JobHarness.field(JobHarness.serverRole("header1"), "countryId");
        assertEquals(country, CountryData.countryId);
        assertEquals(serverCountryName(country), CountryData.countryName);
        List<String> members = serverMembers(country);
        assertTrue(members.contains(CountryData.leaderName), CountryData.leaderName + " in " + members);
        assertEquals(members.size(), CountryData.memberCount);
        assertEquals(RoleData.roleId, CountryData.roleId);
    }

    /** The name the server stand-in keeps for a country. */
    private static String serverCountryName(long id) {
        for (Object c : (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")) {
            if ((Long) JobHarness.field(c, "id") == id) {
                return (String) JobHarness.field(c, "name");
            }
        }
        throw new AssertionError("no country " + id);
    }

    /** The names of the roles of a country on the server stand-in. */
    private static List<String> serverMembers(long id) {
        List<String> names = new ArrayList<>();
        for (Object role : ((Map<?, ?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "roles")).values()) {
            if ((Long) JobHarness.field(role, "countryId") == id) {
                names.add((String) JobHarness.field(role, "name"));
            }
        }
        return names;
    }
}
