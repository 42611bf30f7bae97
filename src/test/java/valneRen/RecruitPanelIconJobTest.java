package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.SoldierData;

/**
 * A new player recruits militia (RecruitCancelJobTest's steps); the recruit running, the recruit
 * panel laid out again (as the guide does) is sized by the running soldier type's icon (the
 * barracks' row, the type's icon 9101-9106), not by an empty row's nothing.
 */
class RecruitPanelIconJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        System.setProperty("server.recruitMs", "1000000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void recruitPanelIsSizedByTheSoldiersIcon() {
        JobHarness.newPlayer("recruiticon1", "secret123");
        JobHarness.skipGuide();
        RecruitRunningRowJobTest.militiaOrdered();
        JobHarness.closeMessage();
        // the panel laid out again, as the guide's step does (NewHandGuide: BuildPage.refreshRecruit),
        // the recruit running
        BuildPage.refreshRecruit();
        int type = ((Number) JobHarness.field(RecruitCancelJobTest.queue("recruiticon1").get(0), "type")).intValue();
        short icon = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(type), 0);
        assertTrue(BaseRes.getResHeight(icon, 0) > 0, "icon " + icon + " of type " + type);
        assertEquals(BaseRes.getResHeight(icon, 0) + 15, BuildPage.panelHeight);
    }
}
