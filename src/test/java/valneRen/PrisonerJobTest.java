package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.GeneralPanel;

/**
 * A player who holds a general prisoner in his fief logs in and opens Military -> Prisoners: the
 * fief's prison list has the captive's row (the game login's general records, table 1). He taps
 * it: the captive's page; its first button asks the price of persuading him (4659), the confirm
 * shows it; confirmed, the persuade try (4660) is paid in copper and answered: the captive joins,
 * stays a prisoner or escapes home, and the page says which.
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

    private static int[] okRect() {
        return (int[]) JobHarness.field(GeneralPanel.class, "okRect");
    }

    @Test
    void playerTriesToPersuadeHisPrisoner() throws Exception {
        JobHarness.newPlayer("prison1", "secret123");
        JobHarness.skipGuide();
        Object role = JobHarness.serverRole("prison1");
        takePrisoner(role);
        JobHarness.logInAgain("prison1", "secret123");
        // his city's panel, into its fief; Military -> Prisoners
        JobHarness.intoOwnFief();
        JobHarness.menu(2, 2);
        JobHarness.until("the prison list", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 4);
        JobHarness.runFor(500);
        assertArrayEquals(new long[] {CAPTIVE}, BuildPage.prisonerIds);

        // his row: the captive's page; its first button: the price (4659), in the confirm
        int[] list = CityBattleScreen.getTabIndexArray("prison");
        JobHarness.tap(list[0] + 60, list[1] + GameUtil.getRowY("prison", 0) + 20);
        JobHarness.until("the captive's page", 3000, () -> BuildPage.pendingAction == 8);
        JobHarness.tap(okRect()[0] + 5, okRect()[1] + 5);
        JobHarness.until("the price", 5000, () -> GeneralPanel.drawStage == 4);
        long copper = (Long) JobHarness.field(role, "copper");
        String price = CityBattleScreen.localize(931, "re_\u63d0\u793a\u529d\u964d\u4fd8\u864f",
                new String[][] {{"\u5c06\u9886\u540d", "Captive"}, {"\u6570\u91cf", "2000"}, {"\u6570\u91cf1", "" + copper}});
        assertEquals(price, JobHarness.field(GeneralPanel.class, "resumeText"));

        // confirmed: the try (4660), paid; the server's answer in the page's message
        JobHarness.tap(okRect()[0] + 5, okRect()[1] + 5);
        JobHarness.until("the answer", 5000, () -> BuildPage.pendingAction == 0 && DrawHelper.dialogShowing);
        assertEquals(copper - 2000, (long) (Long) JobHarness.field(role, "copper"));
        boolean joined = false;
        for (Object g : (List<?>) JobHarness.field(role, "generals")) {
            joined |= (Long) JobHarness.field(g, "id") == CAPTIVE;
        }
        boolean held = !prisoners(role).isEmpty();
        assertTrue(!(joined && held));
        String expected = joined ? "Captive joins you"
                : held ? CityBattleScreen.localize(2277, "di_\u63d0\u793a\u529d\u964d\u5931\u8d25\u5c06\u9886\u6ca1\u9003", null)
                : CityBattleScreen.localize(2278, "di_\u63d0\u793a\u529d\u964d\u5931\u8d25\u5c06\u9886\u9003\u8dd1", null);
        assertEquals(expected, DrawHelper.messageText);
    }
}
