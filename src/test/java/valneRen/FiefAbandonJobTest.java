package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide opens a second fief in his city (its panel on the world map,
 * 开辟封地, as FiefApplyJobTest), enters it, and opens its city page (status 12), whose first tab
 * holds the fief's buttons. Rename (改名): the rename panel opens and, as he holds no rename flag,
 * says so and offers no name field; he goes back. Abandon (放弃): the confirm, then 4627: the server
 * keeps his first fief only, and the page goes back to it.
 */
class FiefAbandonJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** From the fief page: a second fief in his own city, entered from the apply's answer: the new fief's page. */
    static void openSecondFief() {
        openApplyPage();
        applyAndEnter();
    }

    /** From the fief page: the fee's gold, his own city's panel on the world map, its "open a fief": the apply page. */
    static void openApplyPage() {
        JobHarness.takeSubsidy();
        // the fee of a second fief: 1000 gold (the player logs in again: the world map)
        FiefApplyJobTest.giveGold(1000L);
        toApplyPage(CityData.cities[0]);
    }

    /** On the world map: the city's panel, its "open a fief": the apply page. */
    static void toApplyPage(long city) {
        JobHarness.tapCity(city);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("kinginfoopen");
        JobHarness.until("the apply page", 3000, () -> SupportPanel.pageIndex == 6);
    }

    /** On the apply page: apply, the answer's OK: the new fief's page. */
    static void applyAndEnter() {
        JobHarness.tap(SupportPanel.applyButton[0] + 4, SupportPanel.applyButton[1] + 4);
        JobHarness.until("the answer", 5000, () -> SupportPanel.pageIndex == 22 && DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the new fief's page", 5000, () -> PageMain.getStatus() == 9);
        JobHarness.runFor(500);
    }

    /** Taps a button of the city page's first tab in the middle of its hit box (the boxes of two rows overlap higher up). */
    static void tapInfoButton(int[] b) {
        JobHarness.tap(b[0] + b[2] / 2, b[1] + b[3] / 2);
    }

    @Test
    void playerAbandonsHisSecondFief() {
        JobHarness.newPlayer("fiefaway1", "secret123");
        JobHarness.skipGuide();
        openSecondFief();
        List<?> fiefs = (List<?>) JobHarness.field(JobHarness.serverRole("fiefaway1"), "fiefs");
        long first = (Long) JobHarness.field(fiefs.get(0), "id");
        long second = (Long) JobHarness.field(fiefs.get(1), "id");
        // the fief page's key for the city page: the new fief's
        JobHarness.key(BuildJobTest.KEY_CITY);
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 12 && BuildPage.pageIndex == 0);
        JobHarness.runFor(500);
        assertEquals(second, BuildPage.selectedId);

        // rename: the panel, with no flag held no name field; its return button closes it
        tapInfoButton(BuildPage.bottomThirdButton);
        JobHarness.until("the rename panel", 3000, () -> BuildPage.pendingAction == 2 && BuildPage.panelState == 0);
        assertEquals(0, BuildPage.ownedCount);
        assertEquals(0, BuildPage.nameCount);
        JobHarness.tap(BuildPage.buttonRects2[2][0][0] + 10, BuildPage.buttonRects2[2][0][1] + 10);
        JobHarness.until("the panel closed", 3000, () -> BuildPage.pendingAction == 0);

        // abandon: the confirm, then the server's answer
        tapInfoButton(BuildPage.bottomRightButton);
        JobHarness.until("the confirm", 3000, () -> BuildPage.panelState == 6 && DrawHelper.dialogShowing);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the fief given up", 5000, () -> CityBattleScreen.getActiveTimes().length == 1);
        assertEquals(1, fiefs.size());
        assertEquals(first, CityBattleScreen.getActiveTimes()[0]);
        assertEquals(first, BuildPage.selectedId);
        assertEquals(12, PageMain.getStatus());
    }
}
