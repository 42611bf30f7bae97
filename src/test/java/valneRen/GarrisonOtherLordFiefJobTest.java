package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.AttackPanel;
import valneRen.game.ButtonUi;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;

/**
 * A new player whose general leads militia keeps the fief of another lord of his country among his
 * favourites. From the garrison lists' favourites tab the fief's row opens the fief, whose garrison asks
 * for his enemies (the social page's tab 2): while the lord is one of them the garrison is refused with a
 * tip and stays on the fief; once he is none, it goes on to the expedition (type 6, the fief).
 */
class GarrisonOtherLordFiefJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** On the garrison lists' favourites tab: its row (the fief), the fief's page. */
    private static void openRow() {
        int[] list = CityBattleScreen.getTabIndexArray("garrsion");
        JobHarness.tap(list[0] + 40, list[1] + GameUtil.itemY("garrsion", 0) - list[4] + 10);
        JobHarness.until("the fief's page", 3000, () -> AttackPanel.dropIndex == 2 && AttackPanel.cityKind == 0);
        JobHarness.runFor(300);
    }

    /** On the fief's page of the garrison lists: its garrison button, and the check's answer. */
    private static void garrison() {
        JobHarness.tapItem("garrison", "garrison");
        JobHarness.until("the check's answer", 5000, () -> !DrawHelper.waiting && AttackPanel.dropIndex != 2
                || DrawHelper.dialogShowing);
    }

    @Test
    void garrisonIntoAnotherLordsFief() throws Exception {
        ResourceOccupyJobTest.toExpeditionPage("garrother1");
        Object me = JobHarness.serverRole("garrother1");
        CityTransferJobTest.countryRole("garrother2", "secret123", "Other", (Byte) JobHarness.field(me, "side"),
                (Long) JobHarness.field(me, "countryId"));
        Object other = JobHarness.serverRole("garrother2");
        Object fief = ((List<?>) JobHarness.field(other, "fiefs")).get(0);
        @SuppressWarnings("unchecked")
        List<long[]> places = (List<long[]>) JobHarness.field(me, "favouritePlaces");
        if (places == null) {
            places = new ArrayList<>();
            JobHarness.setField(me, "favouritePlaces", places);
        }
        places.add(new long[] {2, (Long) JobHarness.field(fief, "id")});
        JobHarness.tap(AttackPanel.buttonRects2[6][0] + 5, AttackPanel.buttonRects2[6][1] + 5);
        JobHarness.until("the garrison lists", 5000, () -> AttackPanel.menuMode == 5 && AttackPanel.listCount > 0);
        int t = CityBattleScreen.indexOfName("garrison");
        JobHarness.tap(CityBattleScreen.offsets[t][4] - CityBattleScreen.tabScrollX[t] + CityBattleScreen.getTabItemWidth(t, 4) / 2,
                AttackPanel.panelRect2[1] + CityBattleScreen.getTabItemHeight(t, 4) / 2);
        JobHarness.until("the favourites", 5000, () -> AttackPanel.listMode == 6 && AttackPanel.listCount == 1);
        JobHarness.runFor(500);
        openRow();
        assertEquals("Other", AttackPanel.expectedOwner);
        // its 国家 the lord's country, its 所在 his fief's city (readItemTables' second table, as setAttackData takes it)
        for (Object c : (List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")) {
            if (JobHarness.field(c, "id").equals(JobHarness.field(other, "countryId"))) {
                assertEquals(JobHarness.field(c, "name"), AttackPanel.allianceName);
            }
        }
        assertEquals(JobHarness.field(JobHarness.serverCity((Short) JobHarness.field(fief, "cityId")), "name"),
                AttackPanel.julyName);
        // its buttons drawn where they are tapped, each with its word: garrison (2635) and return (2547)
        for (String name : new String[] {"garrison", "garrison_return"}) {
            short[] b = ButtonUi.CacheManager.find(name).rect;
            MallRechargeWordJobTest.assertOneWord(CityBattleScreen.lookupValue("garrison", name),
                    CityBattleScreen.findIdByPair("garrison", name), b[2], b[3], name.equals("garrison") ? 2635 : 2547);
        }
        // the lord is his enemy: the garrison is refused with a tip and stays on the fief
        Map<Integer, List<Long>> relations = new HashMap<>();
        relations.put(2, new ArrayList<>(List.of((Long) JobHarness.field(other, "id"))));
        JobHarness.setField(me, "relations", relations);
        garrison();
        assertEquals(2, AttackPanel.dropIndex);
        JobHarness.closeMessage();
        JobHarness.until("the tip closed", 3000, () -> !DrawHelper.dialogShowing);
        // no more: the garrison goes on to the expedition, type 6 into the fief
        relations.get(2).clear();
        JobHarness.runFor(300);
        garrison();
        assertEquals(6, AttackPanel.dropIndex);
        assertEquals(6, AttackPanel.expedType);
        assertEquals(JobHarness.field(fief, "id"), AttackPanel.expedTargetId);
    }
}
