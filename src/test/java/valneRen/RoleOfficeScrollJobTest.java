/*
 * A JUnit test that fills a new player's office on the server by reflection with 12 officers at
 * office level 10, then opens the office page and waits until its 12 keys arrive. It checks that
 * the last row starts out of view, wheels the list down and taps that row, expecting the last
 * officer's page. The harness starts once for the class and stops after it; fillOffice must run
 * after the ministries open and before the office page is requested, so the request sees the 12
 * officers.
 */
package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseInput;
import app.house.AwardPanel;
import valneRen.gameHD.RolePanel;

/**
 * An office of level 10 holds 12 officers, more rows than its body shows: the rows scroll under the
 * mouse wheel, and the last officer, out of reach at first, opens once scrolled into view. The office
 * level and its officers are set on the server (raising and hiring that far takes days of play).
 */
class RoleOfficeScrollJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The server's office of the account at level 10 with 12 officers. */
    @SuppressWarnings("unchecked")
    private static void fillOffice(String account) throws Exception {
        // Reaches the office through the server role's non-public office() method, then writes its
        // fields directly.
        Object role = JobHarness.serverRole(account);
        Method office = role.getClass().getDeclaredMethod("office");
        office.setAccessible(true);
        Object of = office.invoke(role);
        JobHarness.setField(of, "level", (short) 10);
        Field traits = Class.forName("server.Office").getDeclaredField("TRAITS");
        traits.setAccessible(true);
        // Every officer gets the first entry of server.Office's static TRAITS array as its only
        // job.
        short trait = ((short[]) traits.get(null))[0];
        List<Object> officers = (List<Object>) JobHarness.field(of, "officers");
        // Ids run from 9000 to 9011 and names from "Officer 0" to "Officer 11"; the last name is
        // asserted at the end.
        for (int i = 0; i < 12; i++) {
            Object x = JobHarness.make("server.World$Officer");
            JobHarness.setField(x, "id", 9000L + i);
            JobHarness.setField(x, "name", "Officer " + i);
            JobHarness.setField(x, "level", (short) 1);
            JobHarness.setField(x, "jobs", new short[] {trait});
            JobHarness.setField(x, "skills", new short[0]);
            JobHarness.setField(x, "loyalty", (short) 50);
            JobHarness.setField(x, "salary", 100);
            officers.add(x);
        }
    }

    @Test
    void lastOfficerOpensOnceScrolledTo() throws Exception {
        JobHarness.newPlayer("scroll1", "secret123");
        JobHarness.skipGuide();
        RoleOfficeJobTest.openMinistries();
        fillOffice("scroll1");
        JobHarness.tapRect(RolePanel.borderRect);
        JobHarness.until("the office", 8000, () -> RolePanel.pageState == 7 && AwardPanel.officeState == 1
                && AwardPanel.officerKeys != null && AwardPanel.officerKeys.length == 12);
        JobHarness.runFor(300);
        String last = "OFFICER_COMMANDLIST11";
        // A negative id means the row is not among those shown now.
        assertTrue(CityBattleScreen.findIdByPair("OFFICER_COMMANDLIST", last) < 0, "the last row is out of view");

        int[] list = CityBattleScreen.getTabIndexArray("OFFICER_ITEMLIST");
        // The pointer is put at the list rect's centre, taking list[0..3] as x, y, width and
        // height, so the wheel reaches this list.
        BaseInput.mouseMoved(list[0] + list[2] / 2, list[1] + list[3] / 2);
        // Forty single-notch wheel events, each followed by a frame, so every step is handled
        // before the next.
        for (int k = 0; k < 40; k++) {
            BaseInput.mouseWheel(-1);
            JobHarness.frame();
        }
        JobHarness.runFor(300);
        assertTrue(list[4] > 0, "the rows scrolled");
        assertTrue(CityBattleScreen.findIdByPair("OFFICER_COMMANDLIST", "OFFICER_COMMANDLIST0") < 0, "the first row is out of view");
        JobHarness.tapItem("OFFICER_COMMANDLIST", last);
        JobHarness.until("the last officer's page", 3000, () -> AwardPanel.officeState == 7);
        // The shown officer must be the twelfth key, the one the tapped row stands for.
        assertEquals(AwardPanel.officerKeys[11], AwardPanel.shownOfficerId);
        assertEquals("Officer 11", AwardPanel.label);
    }
}
