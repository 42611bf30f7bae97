package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import valneRen.game.AttackPanel;
import valneRen.game.ButtonUi;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A new player recruits militia and gives his general 5 of them (AssignSoldiersJobTest's steps),
 * goes to the world map, taps attack: the expedition page counts one general ready. He chooses to
 * clear a bandit camp near his fief (8195), picks his general, sets off (5408, the expedition info
 * page, its generals' lines a line below its target and timing lines) and confirms (5410): the server
 * stand-in keeps the march with the general away on it.
 */
class MarchJobTest {

    static final int KEY_RIGHT_SOFT = 0x40000;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerSendsHisGeneralAgainstABanditCamp() {
        ResourceOccupyJobTest.toExpeditionPage("march1");
        // one general with soldiers
        assertEquals(1, AttackPanel.countReadyItems(AttackPanel.lastTick, 0));
        JobHarness.tapRect(AttackPanel.buttonRects2[0]);
        JobHarness.runFor(1500);
        int bx = CityBattleScreen.lookupValue("point", "NewExpeditionjiaomie");
        int by = CityBattleScreen.findIdByPair("point", "NewExpeditionjiaomie");
        JobHarness.tap(bx + 5, by + 5);
        JobHarness.runFor(1500);
        // the camp list (8195): its first camp where the server has it, in map tiles as every other reply
        Object camp = null;
        for (Object t : (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "thieves")) {
            camp = JobHarness.field(t, "id").equals(AttackPanel.targetIds[0]) ? t : camp;
        }
        assertEquals((Short) JobHarness.field(camp, "x") / 10, AttackPanel.unitAttack[0]);
        assertEquals(1, AttackPanel.generalCount);
        int[] gl = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
        // the first row of the expedition's general list
        JobHarness.tap(gl[0] + 30, gl[1] + 30);
        JobHarness.runFor(800);
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(JobHarness.serverRole("march1"), "generals")).get(0), "id");
        assertEquals(general, AttackPanel.expedIds[0]);
        String cmd = ButtonDrawer.getItemName("NewExpedionCmd", 0);
        JobHarness.tapGroupButton("NewExpedionCmd", cmd);
        JobHarness.runFor(1500);
        // the pre-tip (5408) answered: the expedition info page
        assertEquals(4, AttackPanel.state);
        // its generals' lines (drawInfo's actionText, green) stand a line below the target and timing lines
        // (titleText2): from the top of the last of these to the top of the first of those, a line's height
        short[] box = ButtonUi.CacheManager.getBoundsOf(AttackPanel.expedVText);
        int lastTitleTop = -1;
        int actionTop = -1;
        for (int y = box[1]; y < box[1] + box[3]; y++) {
            if (JobHarness.textPixels(6280918, box[0], y, box[2], 1) > 0
                    && JobHarness.textPixels(6280918, box[0], y - 1, box[2], 1) == 0) {
                lastTitleTop = y;
            }
            if (actionTop < 0 && JobHarness.textPixels(3328089, box[0], y, box[2], 1) > 0) {
                actionTop = y;
            }
        }
        assertTrue(lastTitleTop > 0 && actionTop - lastTitleTop >= BasePaint.getFontHeight(), "the generals' line from y "
                + actionTop + ", the last timing line from y " + lastTitleTop);
        // its title tab (210, the march's info) carries its word
        assertTrue(CityLevyConfirmJobTest.titleInk() > 20, CityLevyConfirmJobTest.titleInk() + " pixels of the info's title word");
        int sx = CityBattleScreen.lookupValue("expedinfo", "exped_sure");
        int sy = CityBattleScreen.findIdByPair("expedinfo", "exped_sure");
        JobHarness.tap(sx + 5, sy + 5);
        JobHarness.runFor(1500);
        // sure (5410): the server keeps the march, the general away on it
        List<?> marches = (List<?>) JobHarness.field(JobHarness.serverRole("march1"), "marches");
        assertEquals(1, marches.size());
        assertEquals(List.of(general), JobHarness.field(marches.get(0), "generals"));
        assertTrue(((Map<?, ?>) JobHarness.field(JobHarness.serverRole("march1"), "away")).containsKey(general));
    }
}
