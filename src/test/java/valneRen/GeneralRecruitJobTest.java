package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GeneralPanel;

/**
 * A player who skipped the guide opens Military, Generals from the fief page's main menu and taps
 * the recruit button: he is back on the fief page with the server's recruit list over it. He taps
 * the first general of the list, sees its card and recruits him: the server gives him the general.
 */
class GeneralRecruitJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerRecruitsAGeneralFromTheGeneralsPage() {
        JobHarness.newPlayer("recruit1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        recruitFirst();
        long first = GeneralPanel.generalIds[0];
        String name = GeneralPanel.generalNames[0];
        JobHarness.until("the general recruited", 5000, () -> generals("recruit1").size() == 2);
        assertEquals(name, JobHarness.field(generals("recruit1").get(1), "name"));
        assertEquals(first, JobHarness.field(generals("recruit1").get(1), "id"));
        assertEquals(9, PageMain.getStatus());
    }

    /** From the fief page: Military, Generals, its recruit button, the first general's card and its recruit button. */
    static void recruitFirst() {
        JobHarness.menu(2, 0);
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_RecruitingGenerals_CmdName");
        assertEquals(9, PageMain.getStatus());
        JobHarness.until("the recruit list", 5000, () -> GeneralPanel.generalIds != null);
        JobHarness.until("the first general's card", 3000, () -> {
            JobHarness.tapRect(GeneralPanel.firstItemRect);
            return GeneralPanel.getRecruitRect() != null;
        });
        JobHarness.tapRect(GeneralPanel.getRecruitRect());
    }

    static List<?> generals(String account) {
        return (List<?>) JobHarness.field(JobHarness.serverRole(account), "generals");
    }
}
