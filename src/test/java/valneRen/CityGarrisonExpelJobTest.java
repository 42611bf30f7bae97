package valneRen;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.CityPageFlow;
import valneRen.game.GameData.GameUtil;

/**
 * The garrison page of the player's city (CityGarrisonMarchJobTest's way) lists a general of another
 * country's lord; his row's popup offers Expel, and its tap sends him and his fief home (4882). The row
 * of the player's own second general offers Send.
 */
class CityGarrisonExpelJobTest {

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
    void anotherCountrysGeneralRowOffersExpel() throws Exception {
        JobHarness.newPlayer("garrisonexpel1", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("garrisonexpel1");
        short home = (Short) JobHarness.field(((List<?>) JobHarness.field(me, "fiefs")).get(0), "cityId");
        long mine = (Long) JobHarness.field(me, "countryId");
        Object foreign = ((List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")).stream()
                .filter(c -> !JobHarness.field(c, "id").equals(mine)).findFirst().get();
        CityPlayersJobTest.otherRoles(1, home, (Long) JobHarness.field(foreign, "id"));
        Object other = JobHarness.serverRole("townsman1");
        Object fief = ((List<?>) JobHarness.field(other, "fiefs")).get(0);
        Object g = JobHarness.make("server.World$General");
        JobHarness.setField(g, "id", 987654321L);
        JobHarness.setField(g, "name", "Stranger");
        JobHarness.setField(g, "fiefId", JobHarness.field(fief, "id"));
        ((List<Object>) JobHarness.field(other, "generals")).add(g);
        JobHarness.openOwnCityPage();
        JobHarness.tapCityTab(4);
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage3") + 4, ui.UiManager.getChildY("manage", "manage3") + 4);
        JobHarness.until("the garrison page", 5000, () -> CityPageFlow.cooldown == 60 && GameUtil.rowCount("garrisonlist") > 1);
        JobHarness.runFor(300);
        tapRow(987654321L);
        // a second general of the player's joins the garrison: the expel's answer lists him
        Object aide = JobHarness.make("server.World$General");
        JobHarness.setField(aide, "id", 987654322L);
        JobHarness.setField(aide, "name", "Aide");
        JobHarness.setField(aide, "fiefId", JobHarness.field(((List<?>) JobHarness.field(me, "fiefs")).get(0), "id"));
        ((List<Object>) JobHarness.field(me, "generals")).add(aide);
        ArmyRecallJobTest.tapMenuItem("statecompop", "Garrison_expel");
        JobHarness.until("his fief sent home", 5000, () -> !JobHarness.field(fief, "cityId").equals(home));
        JobHarness.until("the garrison page again", 5000, () -> CityPageFlow.cooldown == 60 && GameUtil.rowCount("garrisonlist") == BuildPage.expelIds.length);
        JobHarness.runFor(300);
        // the player's own second general: Send, not Expel
        tapRow(987654322L);
        ArmyRecallJobTest.tapMenuItem("statecompop", "Garrison_send");
        JobHarness.until("his fiefs", 3000, () -> CityPageFlow.cooldown == 63);
    }

    /** Taps the garrison row of the general and waits for its popup. */
    static void tapRow(long general) {
        int row = java.util.Arrays.stream(BuildPage.expelIds).boxed().collect(java.util.stream.Collectors.toList()).indexOf(general);
        int[] rows = CityBattleScreen.getTabIndexArray("garrisonlist");
        JobHarness.tap(rows[0] + 30, rows[1] + CityBattleScreen.getSlotOffset("garrisonlist", row) + 10);
        JobHarness.until("the row's popup", 3000, () -> CityPageFlow.cooldown == 23);
        JobHarness.runFor(300);
    }
}
