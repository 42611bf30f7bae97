package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.AttackPanel;
import valneRen.game.CityMap;
import valneRen.game.FiefMapPage;
import valneRen.game.GameDialogUi;

/**
 * A new player who skipped the guide taps the first icon of his fief page's toolbar (troops):
 * the expedition page of his city opens over the fief page (its state 4 runs and draws it); its Fiefs popup (Switch) closes on its red
 * Return back to the page, and the page's return button takes him back to the fief page, whose menu opens again.
 */
class FiefTroopsToolbarJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** Taps the toolbar's first icon (troops). */
    private static void tapTroopsIcon() {
        JobHarness.tap(CityMap.toolbarX + CityMap.toolbarIconW / 2, CityMap.toolbarY + CityMap.toolbarIconH / 2);
    }

    @Test
    void troopsIconOpensTheExpeditionPageAndItsIconLeavesIt() {
        JobHarness.newPlayer("ftroop1", "secret123");
        JobHarness.skipGuide();
        JobHarness.takeSubsidy();
        JobHarness.runFor(500);
        tapTroopsIcon();
        JobHarness.until("the expedition page", 3000, () -> FiefMapPage.state == 4 && AttackPanel.menuMode == 10);
        JobHarness.runFor(500);
        assertEquals(9, PageMain.getStatus());
        // Switch (the title) opens the Fiefs popup; its red Return closes it, back to the page
        JobHarness.tap(AttackPanel.buttonRect2[0] + 5, AttackPanel.buttonRect2[1] + AttackPanel.buttonRect2[3] / 2);
        JobHarness.until("the Fiefs popup", 3000, () -> AttackPanel.menuMode == 15);
        JobHarness.runFor(300);
        JobHarness.tap(GameDialogUi.iconRect[0] + 10, GameDialogUi.iconRect[1] + 10);
        JobHarness.until("the expedition page after the popup's Return", 3000,
                () -> PageMain.getStatus() == 9 && FiefMapPage.state == 4 && AttackPanel.menuMode == 10);

        // the page's return button
        JobHarness.tapRect(AttackPanel.bottomRect);
        JobHarness.until("the fief page", 3000, () -> PageMain.getStatus() == 9 && FiefMapPage.state == 0);
        // the fief page takes input again: the left soft key opens its menu
        JobHarness.key(0x20000);
        JobHarness.until("the fief page's menu", 3000, () -> FiefMapPage.state == 3);
    }
}
