package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.GeneralPanel;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.gameHD.GeneralManagerPage;

/**
 * A player who holds a general prisoner in his fief logs in and opens Military -> Prisoners: the
 * fief's prison list has the captive's row (the game login's general records, table 1). He taps
 * it: the captive's page; its first button asks the price of persuading him (4659), the confirm
 * shows it; confirmed, the persuade try (4660) is paid in copper and answered: the captive joins
 * (the server's chance, made sure), the page says so, and without a new login he leaves the prison
 * list for the generals page.
 *
 * Gap: a general is taken prisoner when his city falls to an attack (Play's city attack, with
 * another role's generals holding the city); no new player can win such a battle, so the general
 * taken is put among the role's prisoners on the server, and the player logs in again to see him.
 */
class PrisonerJobTest {

    static final long CAPTIVE = 777001L;

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> prisoners(Object role) throws ReflectiveOperationException {
        Method m = role.getClass().getDeclaredMethod("prisoners");
        m.setAccessible(true);
        return (List<Object>) m.invoke(role);
    }

    /** A level-2 general of another role, taken in a battle won from the role's first fief, held there. */
    static void takePrisoner(Object role) throws ReflectiveOperationException {
        Object fief = ((List<?>) JobHarness.field(role, "fiefs")).get(0);
        Object g = JobHarness.make("server.World$General");
        JobHarness.setField(g, "id", CAPTIVE);
        JobHarness.setField(g, "name", "Captive");
        JobHarness.setField(g, "level", 2);
        JobHarness.setField(g, "attack", 12);
        JobHarness.setField(g, "defense", 11);
        JobHarness.setField(g, "portrait", (short) 128);
        JobHarness.setField(g, "fiefId", JobHarness.field(fief, "id"));
        JobHarness.setField(g, "capturedFrom", -5L);
        prisoners(role).add(g);
    }

    static int[] okRect() {
        return (int[]) JobHarness.field(GeneralPanel.class, "okRect");
    }

    /**
     * A new player holding the captive (takePrisoner) logs in again, opens Military -> Prisoners,
     * where the fief's list has the captive's row, and the captive's page from it; returns the
     * server's role.
     */
    static Object openCaptivePage(String account) throws Exception {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole(account);
        takePrisoner(role);
        JobHarness.logInAgain(account, "secret123");
        JobHarness.intoOwnFief();
        JobHarness.menu(2, 3);
        JobHarness.until("the prison list", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 4
                && BuildPage.prisonerIds.length == 1);
        JobHarness.runFor(500);
        assertArrayEquals(new long[] {CAPTIVE}, BuildPage.prisonerIds);
        int[] list = CityBattleScreen.getTabIndexArray("prison");
        JobHarness.tap(list[0] + 60, list[1] + GameUtil.getRowY("prison", 0) + 20);
        JobHarness.until("the captive's page", 3000, () -> BuildPage.pendingAction == 8);
        return role;
    }

    @Test
    void playerPersuadesHisPrisoner() throws Exception {
        Object role = openCaptivePage("prison1");
        // its first button: the price (4659), in the confirm
        JobHarness.tap(okRect()[0] + 5, okRect()[1] + 5);
        JobHarness.until("the price", 5000, () -> GeneralPanel.drawStage == 4);
        long copper = (Long) JobHarness.field(role, "copper");
        String price = CityBattleScreen.localize(931, "re_\u63d0\u793a\u529d\u964d\u4fd8\u864f",
                new String[][] {{"\u5c06\u9886\u540d", "Captive"}, {"\u6570\u91cf", "2000"}, {"\u6570\u91cf1", "" + copper}});
        assertEquals(price, JobHarness.field(GeneralPanel.class, "resumeText"));

        // confirmed: the try (4660), paid; he joins (the server's chance, made sure here)
        JobHarness.setField(JobHarness.field(JobHarness.server, "world"), "random", new java.util.Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        });
        JobHarness.tap(okRect()[0] + 5, okRect()[1] + 5);
        JobHarness.until("the answer", 5000, () -> BuildPage.pendingAction == 0 && DrawHelper.dialogShowing);
        // the fief's copper, which the server counts at each request, may come in between: a few units at most
        BuildCostJobTest.assertNear(copper - 2000, (Long) JobHarness.field(role, "copper"));
        assertEquals("Captive joins you", DrawHelper.messageText);
        assertTrue(prisoners(role).isEmpty());
        // without a new login the prison list no longer lists him (the persuade's reply carries no
        // record of him: the client moves his captive record to its own) and the generals page does
        assertEquals(0, BuildPage.prisonerIds.length);
        int[] ok = DrawHelper.buttonRect(0, 1);
        JobHarness.tap(ok[0] + ok[2] / 2, ok[1] + ok[3] / 2);
        JobHarness.until("the message closed", 3000, () -> !DrawHelper.dialogShowing);
        // back on the fief page, its Military menu open again: Generals
        JobHarness.key(0x40000);
        JobHarness.until("the Military menu", 3000, () -> PageMain.getStatus() == 9 && FiefMapPage.state == 3
                && CityMap.currentIndex > 0);
        JobHarness.runFor(300);
        JobHarness.choose(CityMap.itemKeys[CityMap.currentIndex], 0);
        JobHarness.until("the generals page", 5000, () -> PageMain.getStatus() == 78);
        JobHarness.runFor(300);
        assertTrue(Arrays.stream(GeneralManagerPage.cmdValues).anyMatch(id -> id == CAPTIVE));
    }
}
