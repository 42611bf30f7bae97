package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.DrawHelper;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.FamousVisitPage;
import valneRen.gameHD.FamousVisitState;

/**
 * The famous-generals visit page lists another lord's general; the player taps the visit button,
 * confirms the contribution the general's stars cost, and the page sends the chosen general's id
 * (12915): the answer lists the general again, visited once. A second visit the player's
 * contribution no longer covers is refused: the server's message is shown and the rows stay as
 * they were. The page is opened from the main menu (FamousVisitJobTest); the
 * other lord and the player's contribution are set on the server stand-in (one client a test).
 */
class FamousVisitGeneralTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Another lord on the server stand-in with one general of the first level (one star). */
    @SuppressWarnings("unchecked")
    private static void otherLordWithGeneral(String general) throws ReflectiveOperationException {
        synchronized (JobHarness.server) {
            Object world = JobHarness.field(JobHarness.server, "world");
            java.lang.reflect.Method newId = world.getClass().getDeclaredMethod("newId");
            newId.setAccessible(true);
            Object role = JobHarness.make("server.World$Role");
            Object g = JobHarness.make("server.World$General");
            long id = (Long) newId.invoke(world);
            JobHarness.setField(role, "id", id);
            JobHarness.setField(role, "account", "famouslord");
            JobHarness.setField(role, "name", "Famous Lord");
            JobHarness.setField(g, "id", (Long) newId.invoke(world));
            JobHarness.setField(g, "name", general);
            JobHarness.setField(g, "attack", 30);
            ((List<Object>) JobHarness.field(role, "generals")).add(g);
            ((Map<Long, Object>) JobHarness.field(world, "roles")).put(id, role);
        }
    }

    private static void visitSelected() {
        JobHarness.tap(ButtonDrawer.getButtonX("NEWFGBTNCMD", "NEWFGBTNCMD1") + 4,
                ButtonDrawer.getButtonY("NEWFGBTNCMD", "NEWFGBTNCMD1") + 4);
        JobHarness.until("the visit's confirm", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();
    }

    @Test
    void playerVisitsAFamousGeneralUntilHisContributionRunsOut() throws Exception {
        JobHarness.newPlayer("famous2", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        otherLordWithGeneral("Old General");
        Object me = JobHarness.serverRole("famous2");
        synchronized (JobHarness.server) {
            JobHarness.setField(me, "honour", 150);
        }

        JobHarness.menu(2, 6);
        JobHarness.until("the first page", 5000, () -> FamousVisitState.listSize == 1);
        assertEquals("Old General", FamousVisitPage.names[0]);
        assertEquals(1, FamousVisitPage.stars[0]);
        assertEquals(0, FamousVisitPage.extraValues[0]);

        visitSelected();
        JobHarness.until("the visit's answer", 5000, () -> FamousVisitPage.extraValues[0] == 1);
        JobHarness.until("the visit's wait over", 3000, () -> !FamousVisitPage.requestPending);
        assertEquals(50, JobHarness.field(me, "honour"), "one star takes 100 contribution");
        JobHarness.until("the visit's message", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.closeMessage();

        visitSelected();
        JobHarness.until("the refusal", 5000, () -> !FamousVisitPage.requestPending && DrawHelper.dialogShowing);
        assertEquals(50, JobHarness.field(me, "honour"));
        assertEquals(1, FamousVisitState.listSize);
        assertEquals(1, FamousVisitPage.extraValues[0]);
        assertEquals(79, PageMain.getStatus());
    }
}
