package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.BuildPage;
import valneRen.game.SoldierData;

/**
 * A new player who skipped the guide opens Military -> Garrison from the main menu: the fief's
 * garrison list (4652, BuildPage.readGarrison) has his general's row, which reads "带兵" + the
 * general's soldier type + his soldiers: the type is one the soldier table names, though he leads
 * no soldiers yet.
 */
class GarrisonRowJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theGeneralsRowNamesHisSoldierType() {
        JobHarness.newPlayer("garrisonrow1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.openGarrisonTab();
        JobHarness.until("the garrison list", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 5
                && BuildPage.labels != null && BuildPage.labels.length > 0);
        Object general = ((List<?>) JobHarness.field(JobHarness.serverRole("garrisonrow1"), "generals")).get(0);
        assertEquals(JobHarness.field(general, "name"), BuildPage.labels[0]);
        assertEquals(0, BuildPage.costArray[0]);
        assertEquals(((Short) JobHarness.field(general, "soldierType")).byteValue(), BuildPage.armyFlags[0]);
        assertNotNull(SoldierData.BagConfig.getTypeName(BuildPage.armyFlags[0]), "the row's soldier type");
    }
}
