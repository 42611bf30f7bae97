package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.BuildPage;
import valneRen.game.CityPageFlow;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player with a second fief (FiefAbandonJobTest's steps) opens his city page's manage tab
 * and Guard: the garrison page. His general's row offers Send, which lists his fiefs; the one his
 * general stands in is refused with its reason (提示自己地点), before a march page; he picks his
 * second fief: the expedition page names it (the role's fief names, CityBattleScreen.itemNames),
 * and its OK and the confirm send the march (5410 type 8) there.
 */
class CityGarrisonMarchJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerSendsHisGeneralFromTheCityGarrisonToHisOtherFief() {
        JobHarness.newPlayer("garrisonmarch1", "secret123");
        JobHarness.skipGuide();
        FiefAbandonJobTest.openSecondFief();
        Object role = JobHarness.serverRole("garrisonmarch1");
        Object fief = ((List<?>) JobHarness.field(role, "fiefs")).get(1);
        JobHarness.openOwnCityPage();
        JobHarness.tapCityTab(4);
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage3") + 4, ui.UiManager.getChildY("manage", "manage3") + 4);
        JobHarness.until("the garrison page", 5000, () -> SupportPanel.state == SupportPanel.stateManage
                && CityPageFlow.cooldown == 60 && GameUtil.rowCount("garrisonlist") > 0);
        JobHarness.runFor(300);
        int[] rows = CityBattleScreen.getTabIndexArray("garrisonlist");
        JobHarness.tap(rows[0] + 30, rows[1] + CityBattleScreen.getSlotOffset("garrisonlist", 0) + 10);
        JobHarness.until("the row's popup", 3000, () -> CityPageFlow.cooldown == 23);
        JobHarness.runFor(300);
        ArmyRecallJobTest.tapMenuItem("statecompop", "Garrison_send");
        JobHarness.until("his fiefs", 3000, () -> CityPageFlow.cooldown == 63);
        JobHarness.runFor(300);
        assertEquals(JobHarness.field(fief, "id"), BuildPage.itemIds[1]);
        int[] places = CityBattleScreen.getTabIndexArray("itemlist");
        // the fief he stands in: refused with its reason before any march page, the list stays
        JobHarness.tap(places[0] + 30, places[1] + GameUtil.itemY("itemlist", 0) - places[4] + 10);
        JobHarness.until("the refusal", 3000, () -> DrawHelper.dialogShowing);
        assertEquals(CityBattleScreen.localize(672, "di_\u63d0\u793a\u81ea\u5df1\u5730\u70b9", null), DrawHelper.messageText);
        assertEquals(63, CityPageFlow.cooldown);
        JobHarness.closeMessage();
        JobHarness.runFor(300);
        JobHarness.tap(places[0] + 30, places[1] + GameUtil.itemY("itemlist", 1) - places[4] + 10);
        JobHarness.until("the expedition page", 5000, () -> CityPageFlow.cooldown == 64 && !DrawHelper.waiting);
        assertEquals(JobHarness.field(fief, "name"), AttackPanel.targetName);
        JobHarness.runFor(300);
        JobHarness.tapItem("expedinfo", "exped_sure");
        JobHarness.until("the confirm", 3000, () -> DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_OK);
        List<?> marches = (List<?>) JobHarness.field(role, "marches");
        JobHarness.until("the march on the server", 5000, () -> marches.size() == 1);
        assertEquals(JobHarness.field(fief, "id"), JobHarness.field(marches.get(0), "targetId"));
    }
}
