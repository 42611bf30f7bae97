package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GeneralPanel;
import valneRen.gameHD.CityHudScreen;

/**
 * A player on the world map opens the generals page with the map's generals button and taps its
 * recruit button: the fief page opens with the server's recruit list over it, and he recruits the
 * list's first general there.
 */
class GeneralRecruitFromMapJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerRecruitsFromTheGeneralsPageOfTheWorldMap() {
        JobHarness.newPlayer("maprecruit1", "secret123");
        JobHarness.skipGuide();
        JobHarness.toWorldMap();
        JobHarness.tapRect(CityHudScreen.soldierRect);
        JobHarness.until("the generals page", 3000, () -> PageMain.getStatus() == 78);
        assertEquals(6, PageMain.getTempStatus());
        JobHarness.runFor(300);
        JobHarness.tapGroupButton("CM_RecruitingGenerals_CmdListName", "CM_RecruitingGenerals_CmdName");
        JobHarness.until("the recruit list over the fief page", 5000, () -> PageMain.getStatus() == 9
                && GeneralPanel.generalIds != null);
        long first = GeneralPanel.generalIds[0];

        JobHarness.until("the first general's card", 3000, () -> {
            JobHarness.tapRect(GeneralPanel.firstItemRect);
            return GeneralPanel.getRecruitRect() != null;
        });
        JobHarness.tapRect(GeneralPanel.getRecruitRect());
        List<?> generals = (List<?>) JobHarness.field(JobHarness.serverRole("maprecruit1"), "generals");
        JobHarness.until("the general recruited", 5000, () -> generals.size() == 2);
        assertEquals(first, JobHarness.field(generals.get(1), "id"));
    }
}
