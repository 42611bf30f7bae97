package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.game.DrawHelper;
import valneRen.game.GeneralPanel;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player's general is held prisoner by another role. He logs in and opens Military, Generals:
 * the page lists the captive (state 3); on his row the page's one button for a captive opens his
 * page, whose button asks the rescue's price (4659): the confirm shows it; confirmed, the rescue
 * (4661) is paid in copper and answered: he is home again, the page says so and its list shows him
 * free (the reply carries no record of him: BuildPage.onHealResult sets his state).
 *
 * Gap: a general is taken when his city falls to another role's attack, which no new player can
 * bring about: the general is put among the other role's prisoners on the server.
 */
class GeneralRescueJobTest {

    static final long CAPTIVE = 778001L;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    private static int[] okRect() {
        return (int[]) JobHarness.field(GeneralPanel.class, "okRect");
    }

    /** A level-2 general of the given id and name, on the server. */
    static Object general(long id, String name) {
        Object g = JobHarness.make("server.World$General");
        JobHarness.setField(g, "id", id);
        JobHarness.setField(g, "name", name);
        JobHarness.setField(g, "level", 2);
        JobHarness.setField(g, "portrait", (short) 128);
        return g;
    }

    /** The role's general held in the captor's first fief, as a city attack the captor won leaves him; gives the captor's prisoners. */
    @SuppressWarnings("unchecked")
    static List<Object> holdCaptive(Object role, Object captor, Object g) throws ReflectiveOperationException {
        JobHarness.setField(g, "capturedFrom", JobHarness.field(role, "id"));
        JobHarness.setField(g, "fiefId", JobHarness.field(((List<?>) JobHarness.field(captor, "fiefs")).get(0), "id"));
        java.lang.reflect.Method prisoners = captor.getClass().getDeclaredMethod("prisoners");
        prisoners.setAccessible(true);
        List<Object> held = (List<Object>) prisoners.invoke(captor);
        held.add(g);
        return held;
    }

    /** Military -> Generals: the general's row tapped. */
    static void tapGeneralRow(long id) {
        JobHarness.menu(2, 0);
        JobHarness.until("the generals page", 5000, () -> PageMain.getStatus() == 78);
        JobHarness.runFor(300);
        int row = -1;
        for (int i = 0; i < GeneralManagerPage.cmdValues.length; i++) {
            row = GeneralManagerPage.cmdValues[i] == id ? i : row;
        }
        assertTrue(row >= 0, "the general is listed");
        JobHarness.tapGroupButton("GENERAL_MANAGER__CM_CMD_LIST", "GENERAL_MANAGER__CM_CMD_LIST_INDEX_" + row);
    }

    @Test
    void playerRescuesHisCapturedGeneral() throws Exception {
        JobHarness.newPlayer("rescue1", "secret123");
        JobHarness.skipGuide();
        SwitchAccountGeneralsJobTest.otherRole("rescue2");
        Object role = JobHarness.serverRole("rescue1");
        Object captor = JobHarness.serverRole("rescue2");
        Object g = general(CAPTIVE, "Taken");
        List<Object> prisoners = holdCaptive(role, captor, g);
        JobHarness.logInAgain("rescue1", "secret123");
        JobHarness.intoOwnFief();

        // his fief, Military -> Generals: the captive's row, then the captive's button: his page
        tapGeneralRow(CAPTIVE);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST", "GENERAL_MANAGER__ATB_CAPTIVED_CMD_LIST_INDEX_0");
        JobHarness.until("his page", 3000, () -> (Integer) JobHarness.field(GeneralPanel.class, "screen") == 2);

        // its button: the price (4659), in the confirm
        JobHarness.tap(okRect()[0] + 5, okRect()[1] + 5);
        JobHarness.until("the price", 5000, () -> GeneralPanel.drawStage == 2);
        long copper = (Long) JobHarness.field(role, "copper");
        String price = CityBattleScreen.localize(932, "re_\u63d0\u793a\u8425\u6551\u88ab\u4fd8",
                new String[][] {{"\u5c06\u9886\u540d", "Taken"}, {"\u6570\u91cf", "2000"}, {"\u6570\u91cf1", "" + copper}});
        assertEquals(price, JobHarness.field(GeneralPanel.class, "resumeText"));

        // confirmed: the rescue (4661), paid; he breaks out (the server's 60% chance, made sure here)
        JobHarness.setField(JobHarness.field(JobHarness.server, "world"), "random", new java.util.Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        });
        JobHarness.tap(okRect()[0] + 5, okRect()[1] + 5);
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing);
        // the fief's copper, which the server counts at each request, may come in between: a few units at most
        BuildCostJobTest.assertNear(copper - 2000, (Long) JobHarness.field(role, "copper"));
        assertTrue(((List<?>) JobHarness.field(role, "generals")).contains(g));
        assertFalse(prisoners.contains(g));
        assertEquals(CityBattleScreen.localize(936, "di_\u63d0\u793a\u8425\u6551\u6210\u529f", null), DrawHelper.messageText);
        // the message closed, the list shows him free on his row (the captive's buttons give way)
        int[] r = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        JobHarness.until("him free on the list", 3000, () -> !DrawHelper.dialogShowing && PageMain.getStatus() == 78
                && GeneralManagerPage.dataKey == AwardPanel.findBitIndex(0, CAPTIVE) && GeneralManagerPage.busyState == 0);
    }
}
