package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BattleInfoPage;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;

/**
 * A new player who has attacked the second city of the world map opens Battle -> grab city and OK
 * on its row: the grab-city page lists the world's cities (6414), a row each (its three lines inside
 * the row's frame). Its records button
 * asks for the reports of its cities (6420): the second names his battle there, the first has none
 * (named as the list names it);
 * the reports' return brings the list back, its help button shows the page's help (6424), its words whole on its lines. A tap on
 * the first city (his capital, where his fief is) opens its page (6416): its one row is his (his head
 * inside its frame), the city's name clear of its picture's frame; the
 * page's return brings the list back, and the list's return goes back to the battle page's main list.
 */
class GrabCityRecordsJobTest {

    @BeforeAll
    static void start() throws Exception {
        // the server's clock at noon: the cities open (their battles take the day's first 20 minutes)
        JobHarness.shiftClockTo(12 * 3600000L);
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerReadsHisCityGrabRecords() {
        JobHarness.newPlayer("grab1", "secret123");
        JobHarness.skipGuide();
        Object world = JobHarness.field(JobHarness.server, "world");
        Object city = ((List<?>) JobHarness.field(world, "cities")).get(1);
        Object battle = JobHarness.make("server.World$Battle");
        JobHarness.setField(battle, "attacker", JobHarness.field(JobHarness.serverRole("grab1"), "id"));
        JobHarness.setField(battle, "defender", JobHarness.field(city, "id"));
        JobHarness.setField(battle, "attackPower", 700);
        JobHarness.setField(battle, "defensePower", 500);
        JobHarness.setField(battle, "attackerWon", true);
        @SuppressWarnings("unchecked")
        List<Object> battles = (List<Object>) JobHarness.field(world, "battles");
        battles.add(battle);
        GrabCityInfoJobTest.openCityList();
        assertEquals(16, GameUtil.countItems(BattleInfoPage.indianaListId));
        // each row's frame holds its three lines (name, entry levels, time): centred by the font, one
        // under the other by the page's line height (BattleInfoPage.fontHeight)
        int fh = scriptAPI.baseAPI.BasePaint.getFontHeight();
        int rowH = valneRen.game.AppCore.TextMetrics.getRowHeight(BattleInfoPage.indianaListId,
                CityBattleScreen.getTabIndexArray(BattleInfoPage.indianaListId)[5], 3);
        int top = (rowH - 3 * fh) / 2;
        assertTrue(top >= 0 && top + 2 * BattleInfoPage.fontHeight + fh <= rowH, "row " + rowH + ", font " + fh);
        JobHarness.tapRect(CacheManager.getRect("InDianaCmdList2"));
        JobHarness.until("the records (6420)", 5000, () -> BattleInfoPage.nextButton == BattleInfoPage.errorStage);
        String records = BattleInfoPage.hintText;
        assertTrue(records.contains("\n2. " + JobHarness.field(city, "name") + ": 700 against 500, taken."), records);
        assertTrue(records.startsWith("1. ") && records.contains("\n16. "), records);
        // a city without a report is named as the list names it (this server's cities)
        String first = (String) JobHarness.field(((List<?>) JobHarness.field(world, "cities")).get(0), "name");
        assertTrue(records.startsWith("1. " + first + "\n "), records);
        JobHarness.tapRect(CacheManager.getRect("DrenaTionCmd0"));
        assertEquals(BattleInfoPage.defaultPhase, BattleInfoPage.nextButton);
        JobHarness.tapRect(CacheManager.getRect("InDianaCmdList1"));
        JobHarness.until("the help (6424)", 5000, () -> BattleInfoPage.nextButton == BattleInfoPage.asyncState);
        assertTrue(BattleInfoPage.lastCityName.startsWith("Grab city: the 16 cities"), BattleInfoPage.lastCityName);
        // it tells when the day's battle takes generals (the dispatch time, when Join answers)
        assertTrue(BattleInfoPage.lastCityName.contains("from 00:00 to 00:10 (server time) a city's Join"), BattleInfoPage.lastCityName);
        // wrapped to the page's text box (drawCommandLabel), no word is cut between two lines
        String[] lines = valneRen.game.DrawHelper.wrapText(BattleInfoPage.lastCityName, valneRen.game.GameDialogUi.panelRect[2] - 40);
        assertTrue(lines.length > 1, String.join("|", lines));
        String help = BattleInfoPage.lastCityName;
        int end = 0;
        for (String line : lines) {
            end = help.indexOf(line, end) + line.length();
            assertTrue(end == help.length() || !Character.isLetter(help.charAt(end)) || !Character.isLetter(help.charAt(end - 1)),
                    String.join("|", lines));
        }
        JobHarness.tapRect(CacheManager.getRect("DrenaTionCmd0"));
        int[] list = CityBattleScreen.getTabIndexArray(BattleInfoPage.indianaListId);
        JobHarness.tap(list[0] + list[2] / 2, list[1] + 20);
        JobHarness.until("the first city's page (6416)", 5000, () -> BattleInfoPage.nextButton == BattleInfoPage.levelH);
        assertEquals(1, GameUtil.countItems(BattleInfoPage.compageName));
        assertEquals(JobHarness.field(JobHarness.serverRole("grab1"), "name"), BattleInfoPage.pageTexts[0][0]);
        // the header's frame (3488, drawn from the header's left) ends before the city's name, drawn
        // 15 px right of the city's picture
        short picture = (short) CityBattleScreen.mapResId(BattleInfoPage.buttonCodes[BattleInfoPage.cityType[0]]);
        assertTrue(scriptAPI.baseAPI.BaseRes.getResWidth(3488, 0) <= scriptAPI.baseAPI.BaseRes.getResWidth(picture, 0) + 15);
        // his row's frame holds his head
        int headH = scriptAPI.baseAPI.BaseRes.getResHeight(valneRen.game.DrawHelper.getIconRes(BattleInfoPage.cityPoints[0][0], 0), 0);
        int[] page = CityBattleScreen.findEntryByName(BattleInfoPage.compageName);
        assertTrue(page[5] / CityBattleScreen.countFilledSlots(BattleInfoPage.compageName) - 3 >= headH, "head " + headH);
        JobHarness.tapRect(CacheManager.getRect("InDianaNoOpen3"));
        assertEquals(BattleInfoPage.defaultPhase, BattleInfoPage.nextButton);
        JobHarness.tapRect(CacheManager.getRect("InDianaCmdList0"));
        assertEquals(1, BattleInfoPage.pageMode);
        // opened again, and again: each time the list is asked (the last opening's count left over), and
        // the records name this server's cities again
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                JobHarness.tapRect(CacheManager.getRect("InDianaCmdList0"));
            }
            JobHarness.key(JobHarness.KEY_OK);
            JobHarness.until("the grab-city list again (6414)", 5000, () -> BattleInfoPage.pageMode == 5 && BattleInfoPage.cityNames != null);
        }
        JobHarness.tapRect(CacheManager.getRect("InDianaCmdList2"));
        JobHarness.until("the records (6420)", 5000, () -> BattleInfoPage.nextButton == BattleInfoPage.errorStage);
        assertTrue(BattleInfoPage.hintText.startsWith("1. " + first + "\n "), BattleInfoPage.hintText);
    }
}
