package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * A new player gives his general 5 militia (MarchJobTest's steps), goes to the world map, taps
 * attack and chooses the resource points around his fief (5442): the nearest free site, kept by
 * guards, heads the list. He sends his general against it: the tip before sending (5408) gives the
 * arrival as a clock time of today, and once he confirms (5410) the march is on its way, the site
 * still free; on its arrival it fights, and the server stand-in has him hold the site with his
 * general as its garrison, the battle's report dated the arrival.
 */
class ResourceOccupyJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** A new player whose general leads 5 militia, on the expedition page opened from the world map. */
    static void toExpeditionPage(String account) {
        JobHarness.newPlayer(account, "secret123");
        JobHarness.skipGuide();
        AssignSoldiersJobTest.giveGeneralMilitia();
        JobHarness.openExpeditionPage();
    }

    @Test
    void playerTakesAResourcePoint() {
        toExpeditionPage("occupy1");
        assertEquals(1, AttackPanel.countReadyItems(AttackPanel.lastTick, 0));
        // the second command: the resource points around the fief
        JobHarness.tapRect(AttackPanel.buttonRects2[1]);
        JobHarness.until("the resource points", 5000, () -> AttackPanel.menuMode == 1 && AttackPanel.count > 0);
        // the four buttons that move the search around the fief carry their word (上, 下, 左, 右: white on them)
        JobHarness.runFor(300);
        for (String move : new String[]{"moveup", "movedown", "moveleft", "moveright"}) {
            int x = CityBattleScreen.lookupValue("point", move), y = CityBattleScreen.findIdByPair("point", move);
            boolean word = false;
            for (int dy = 0; dy < valneRen.game.DrawHelper.getButtonHeight(39); dy++) {
                for (int dx = 0; dx < valneRen.game.DrawHelper.getButtonWidth(39); dx++) {
                    word |= (scriptAPI.baseAPI.BasePaint.getScreen().getRGB(x + dx, y + dy) & 0xffffff) == 0xffffff;
                }
            }
            assertTrue(word, move + " carries no word");
        }
        Object role = JobHarness.serverRole("occupy1");
        long site = AttackPanel.armyPowers[0];
        // the nearest site is free: no holder, its guards listed
        assertEquals(0L, ownerOf(site));
        assertEquals(null, AttackPanel.ownerNames[0]);
        assertTrue(AttackPanel.resourcePointEntries[0].length > 0, "no defenders listed");
        JobHarness.tapItem("point", "NewExpeditionjiaomie");
        JobHarness.runFor(1500);
        int[] gl = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
        JobHarness.tap(gl[0] + 30, gl[1] + 30);
        JobHarness.runFor(800);
        long general = (Long) JobHarness.field(((List<?>) JobHarness.field(role, "generals")).get(0), "id");
        assertEquals(general, AttackPanel.expedIds[0]);
        long before = JobHarness.serverNow();
        JobHarness.tapGroupButton("NewExpedionCmd", ButtonDrawer.getItemName("NewExpedionCmd", 0));
        JobHarness.runFor(1500);
        // the expedition info page: arrival a clock time after now, the march time in seconds
        assertEquals(4, AttackPanel.state);
        assertTrue(AttackPanel.arrivalTime > before, "arrival " + AttackPanel.arrivalTime);
        assertTrue(Math.abs(AttackPanel.arrivalTime - AttackPanel.serverTimeOffset - AttackPanel.armyTitleIndex * 1000L) < 1000L);
        JobHarness.tapItem("expedinfo", "exped_sure");
        JobHarness.runFor(1500);
        // on the way the site is still free and no battle is fought: the march fights on its arrival, as a camp's
        assertEquals(0L, ownerOf(site));
        List<?> mails = (List<?>) JobHarness.field(role, "mail");
        assertEquals(0, mails.size(), "a report before the arrival");
        MarchEndJobTest.battleFought("occupy1");
        assertEquals(JobHarness.field(role, "id"), ownerOf(site));
        assertEquals(List.of(general), JobHarness.field(site(site), "garrison"));
        Object march = ((List<?>) JobHarness.field(role, "marches")).get(0);
        assertEquals(JobHarness.field(march, "arrive"), JobHarness.field(mails.get(mails.size() - 1), "time"));
    }

    /** The server stand-in's record of a resource site. */
    static Object site(long id) {
        for (Object x : (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "sites")) {
            if (id == (Long) JobHarness.field(x, "id")) {
                return x;
            }
        }
        throw new AssertionError("no site " + id + " on the server");
    }

    private static long ownerOf(long id) {
        return (Long) JobHarness.field(site(id), "ownerId");
    }
}
