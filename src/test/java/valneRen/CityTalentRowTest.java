package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.AttackPanel;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LayoutHelper;
import valneRen.game.SupportPanel;

/**
 * The attack info of a foreign city (CityAttackInfoJobTest's steps): its talent row names the
 * talent type the page holds (a row of the city table's talent names; type 0 "none"), then "+"
 * and the bonus, as AttackPanel.drawAttackPanel builds it through LayoutHelper.appendDataString
 * (which looked up a city by the talent type: "null+0%").
 */
class CityTalentRowTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void talentRowNamesTheCitysTalent() {
        JobHarness.newPlayer("talent1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.toWorldMap();
        JobHarness.tapCityEast();
        JobHarness.tap(CityBattleScreen.handleLocalKey("cityinfo", "attackenemy") + 4,
                GameUtil.getButtonY("cityinfo", "attackenemy") + 4);
        JobHarness.until("the attack info", 5000, () -> SupportPanel.pageIndex == 19 && AttackPanel.costs != null);
        JobHarness.runFor(500);
        String talent = CityData.talentName(AttackPanel.expedCursorType);
        assertTrue(talent.length() > 0, "no talent name for type " + AttackPanel.expedCursorType);
        // the row's text up to the bonus, as the page builds it
        StringBuilder row = new StringBuilder();
        LayoutHelper.appendDataString(AttackPanel.expedCursorType, row, "+");
        assertEquals(talent + "+", row.toString());
    }
}
