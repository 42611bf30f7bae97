package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.CountryData;
import valneRen.game.DonateScreen;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import scriptAPI.baseAPI.BasePaint;

/**
 * A new player opens the country page: its donate item (his country, 6657) lists the copper he
 * holds. Lowered to 0 and confirmed, the page asks him to choose (请选择) and sends nothing; the
 * copper side's button shares his copper out again, less 10000 (the lower button) keeps the rest,
 * and the confirm gives it (6658): his copper falls by it and the country's funds rise by it.
 */
class DonateCopperJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    private static void confirm() {
        JobHarness.tapItem("sui_donate", "sui_donate_ok");
        JobHarness.until("the answer", 5000, () -> DrawHelper.dialogShowing && !DrawHelper.isWaiting());
    }

    @Test
    void copperGivenToTheCountry() {
        JobHarness.newPlayer("donate2", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(6, 0);
        JobHarness.until("the donate item", 10000, () -> DonateScreen.itemNames != null && DonateScreen.itemNames.length == 1);
        Object role = JobHarness.serverRole("donate2");
        Object country = ((java.util.List<?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"), "countries")).stream()
                .filter(c -> JobHarness.field(c, "id").equals(JobHarness.field(role, "countryId"))).findFirst().get();
        assertEquals(JobHarness.field(country, "name"), DonateScreen.itemNames[0]);
        long held = CountryData.primaryFunds;
        assertEquals(Math.min(held, DonateScreen.keyAmounts[0]), DonateScreen.itemAmounts[0]);

        // lowered to nothing: the page's own check
        JobHarness.tapRect(DonateScreen.addButtons[0]);
        assertEquals(0, DonateScreen.itemAmounts[0]);
        // a point of the page under the country page, beside its panel, which the box's dimmed screen covers
        int x = GameDialogUi.panelRect[0] / 2;
        int y = GameDialogUi.panelRect[1] + GameDialogUi.panelRect[3] / 2;
        int beside = BasePaint.getScreen().getRGB(x, y);
        confirm();
        assertEquals("请选择", DrawHelper.message);
        // the command's focus frame went with its press: none stands over the box
        assertFalse(DrawHelper.focused);
        JobHarness.closeMessage();
        // the box closed: the page under the country page is drawn again, undimmed, beside the panel
        JobHarness.frame();
        assertEquals(beside, BasePaint.getScreen().getRGB(x, y));

        JobHarness.tapRect(DonateScreen.firstRect);
        assertEquals(held, DonateScreen.itemAmounts[0]);
        long copper = (Long) JobHarness.field(role, "copper");
        confirm();
        assertTrue(DrawHelper.message.contains(held + " copper given"), DrawHelper.message);
        // the fief's copper, which the server counts at each request, may come in between: a few units at most
        BuildCostJobTest.assertNear(copper - held, (Long) JobHarness.field(role, "copper"));
        assertEquals(held, (long) (Long) JobHarness.field(country, "fundsCopper"));
        JobHarness.closeMessage();
        JobHarness.until("the copper left", 3000,
                () -> Math.abs(CountryData.primaryFunds - (Long) JobHarness.field(role, "copper")) <= 5);
    }
}
