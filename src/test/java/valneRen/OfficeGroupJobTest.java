package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CountryData;
import valneRen.data.RoleData;

/**
 * A new player logs in: the office groups follow the game login (4427), and the group the pages'
 * office checks find for him (RoleData.findCityIndex: 0 the king's ... 5 the nomads') is the one
 * holding his office.
 */
class OfficeGroupJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void hisOfficeGroupFollowsTheLogin() {
        JobHarness.newPlayer("officegroup1", "secret123");
        JobHarness.until("the office groups", 5000, () -> CountryData.countryGroups != null);
        boolean found = false;
        for (short office : CountryData.countryGroups[RoleData.findCityIndex()]) {
            found |= office == RoleData.cityId;
        }
        assertTrue(found, "office " + RoleData.cityId + " in group " + RoleData.findCityIndex());
    }
}
