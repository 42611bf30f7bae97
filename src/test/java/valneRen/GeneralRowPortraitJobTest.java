package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseRes;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player who skipped the guide is given the first general of his recruit list (the stand-in's
 * Generals.recruits, as a hire takes him), logs in again and opens the generals page: the hired general's portrait fits his row (GeneralManagerPage.drawPage lays a
 * row cellHeight tall, the portrait drawn 2 px below its top), as the lord's does, so his name stands
 * beside it and clear of the quality at the row's right end.
 */
class GeneralRowPortraitJobTest {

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
    void theHiredGeneralsPortraitFitsHisRow() throws Exception {
        JobHarness.newPlayer("portrait1", "secret123");
        JobHarness.skipGuide();
        // the first of his recruit list (Generals.recruits, as the recruit page shows it) joins him
        Object role = JobHarness.serverRole("portrait1");
        Object generals = JobHarness.field(JobHarness.field(JobHarness.server, "game"), "generals");
        java.lang.reflect.Method recruits = generals.getClass().getDeclaredMethod("recruits", role.getClass());
        recruits.setAccessible(true);
        Object hired = ((List<?>) recruits.invoke(generals, role)).get(0);
        JobHarness.setField(hired, "fiefId", JobHarness.field(((List<?>) JobHarness.field(role, "fiefs")).get(0), "id"));
        ((List<Object>) JobHarness.field(role, "generals")).add(hired);
        JobHarness.logInAgain("portrait1", "secret123");
        JobHarness.intoOwnFief();
        JobHarness.runFor(500);
        JobHarness.menu(2, 0);
        JobHarness.until("the generals page with both", 5000, () -> AwardPanel.getValidEntries(0).length == 2 && GeneralManagerPage.cellHeight > 0);
        JobHarness.runFor(300);
        for (int i = 0; i < 2; i++) {
            short portrait = AwardPanel.codeAt(0, i);
            assertTrue(BaseRes.getResHeight(portrait, 0) + 2 <= GeneralManagerPage.cellHeight,
                    "general " + i + "'s portrait " + portrait + " in a row " + GeneralManagerPage.cellHeight + " tall");
        }
        assertEquals(BaseRes.getResWidth(AwardPanel.codeAt(0, 0), 0), BaseRes.getResWidth(AwardPanel.codeAt(0, 1), 0));
    }
}
