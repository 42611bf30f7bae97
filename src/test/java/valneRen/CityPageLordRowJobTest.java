package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CityData;
import valneRen.game.DrawHelper;
import valneRen.game.SocialPage;
import valneRen.game.SupportPanel;

/**
 * Another role of his country is made the lord of the city of a new player's fief (the campaign's
 * lord). On his city page (status 10) the info tab's lord row looks that lord up and opens his
 * info page (his name, the loading box down); its return comes back to the page's tabs, whose
 * lord row answers a tap again.
 */
class CityPageLordRowJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void lordRowOpensHisInfoAndReturnsToTheTabs() throws Exception {
        JobHarness.newPlayer("lordlook1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("lordlook1");
        CityTransferJobTest.countryRole("lordlook2", "secret123", "Other", (Byte) JobHarness.field(me, "side"),
                (Long) JobHarness.field(me, "countryId"));
        Object other = JobHarness.serverRole("lordlook2");
        short home = (Short) JobHarness.field(((List<?>) JobHarness.field(me, "fiefs")).get(0), "cityId");
        JobHarness.setField(((List<?>) JobHarness.field(other, "fiefs")).get(0), "cityId", home);
        CampaignBackerJobTest.<Long>served("LORDS").put((long) home, (Long) JobHarness.field(other, "id"));
        JobHarness.logInAgain("lordlook1", "secret123");
        JobHarness.intoOwnFief();
        JobHarness.openOwnCityPage();
        assertEquals("Other", CityData.getOwnerName(SupportPanel.cityId));
        JobHarness.tapRect(SupportPanel.infoFirstRect);
        JobHarness.until("his info page", 3000, () -> SocialPage.kingOpen && "Other".equals(SocialPage.lordName));
        JobHarness.runFor(300);
        assertFalse(DrawHelper.dialogShowing || DrawHelper.waiting);
        // his page is drawn (its light green over the whole screen), not the city's empty info page
        assertTrue(JobHarness.textPixels(8321219, 0, 0, 800, 480) > 300000);
        JobHarness.key(0x40000);
        JobHarness.until("back on the tabs", 3000, () -> SupportPanel.state == 0 && !SocialPage.kingOpen);
        JobHarness.runFor(300);
        assertFalse(DrawHelper.dialogShowing || DrawHelper.waiting);
        assertEquals(10, PageMain.getStatus());
        JobHarness.tapRect(SupportPanel.infoFirstRect);
        JobHarness.until("his info page again", 3000, () -> SocialPage.kingOpen && "Other".equals(SocialPage.lordName));
    }
}
