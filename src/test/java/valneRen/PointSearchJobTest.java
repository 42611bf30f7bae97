package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;

/**
 * A new player whose general leads militia opens the resource points around his fief from the
 * expedition page, then finds them by coordinates: the point page's find button opens the
 * coordinate form; he types the tile of another city and confirms; the list is asked again
 * (5442) around that point, its nearest site the one by that city, named by its type.
 */
class PointSearchJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerFindsResourcePointsByCoordinates() {
        ResourceOccupyJobTest.toExpeditionPage("search1");
        JobHarness.tap(AttackPanel.buttonRects2[1][0] + 5, AttackPanel.buttonRects2[1][1] + 5);
        JobHarness.until("the resource points", 5000, () -> AttackPanel.menuMode == 1 && AttackPanel.count > 0);
        // another city of the map, its position in map tiles (a tenth of the server's)
        Object city = ((List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "cities")).get(5);
        long cityId = (Long) JobHarness.field(city, "id");
        int x = (Short) JobHarness.field(city, "x") / 10;
        int y = (Short) JobHarness.field(city, "y") / 10;
        assertNotEquals(cityId, ((Number) JobHarness.field(ResourceOccupyJobTest.site(AttackPanel.armyPowers[0]), "cityId")).longValue());
        // the find button: the coordinate form, the two fields typed, confirmed
        JobHarness.tapItem("point", "movefind");
        assertEquals(8, AttackPanel.state);
        JobHarness.text("zuobiao_inputX", "" + x);
        JobHarness.text("zuobiao_inputY", "" + y);
        JobHarness.runFor(300);
        JobHarness.tapItem("inputzuobiaocom", "zuobiao_sure");
        JobHarness.until("the points around it", 5000, () -> AttackPanel.state == 0 && AttackPanel.count > 0
                && AttackPanel.cursorX == x);
        JobHarness.runFor(500);
        assertEquals(y, AttackPanel.cursorY);
        assertEquals(cityId, ((Number) JobHarness.field(ResourceOccupyJobTest.site(AttackPanel.armyPowers[0]), "cityId")).longValue());
        // its row names the site's type from the site type table (scriptSite.sc: 0 copper, 1 food)
        byte type = (Byte) JobHarness.field(ResourceOccupyJobTest.site(AttackPanel.armyPowers[0]), "type");
        assertEquals(type == 0 ? "\u94dc\u94b1" : "\u7cae\u98df", AttackPanel.entryDisplayNames[0]);
    }
}
