package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.data.RoleData;
import valneRen.game.CityPageFlow;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SupportPanel;

/**
 * A new player who skipped the guide taps his city on the world map and its panel's 进入城池: the
 * city page (status 10). On its manage tab, as the city's lord, he taps its
 * fifth button, the transfer of the city's lordship: CityPageFlow's form (state 80) asks for the
 * new lord's name. He types the name of another role of his country with a fief in the city and submits:
 * a prompt names the city and the new lord, and he confirms it: the transfer (4936, answered by
 * SupportPanel.handleLordResult) makes that role the city's lord, the tip names him, and so do the city page and,
 * back on it, the panel.
 */
class CityTransferJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /**
     * Another player makes his role in a given country as his client does: his account on the
     * passport service, then on the game endpoint his login (4096) and his new role in that
     * country (4103: name, mode 0, side, country id).
     */
    static void countryRole(String account, String password, String name, byte side, long countryId)
            throws Exception {
        ByteArrayOutputStream create = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(create);
        c.writeUTF(name);
        c.writeByte(0);
        c.writeByte(side);
        c.writeLong(countryId);
        JobHarness.otherRole(account, password, 4103, create.toByteArray());
    }

    /** On the transfer form: taps the item of its menu (CityPageFlow.renameKey). */
    private static void tapForm(String item) {
        JobHarness.tap(CityBattleScreen.handleLocalKey(CityPageFlow.renameKey, item) + 4,
                GameUtil.getButtonY(CityPageFlow.renameKey, item) + 4);
        JobHarness.runFor(300);
    }

    @Test
    void lordHandsHisCityToAnotherRoleOfHisCountry() throws Exception {
        JobHarness.newPlayer("transfer1", "secret123");
        JobHarness.skipGuide();
        Object lord = JobHarness.serverRole("transfer1");
        countryRole("transfer2", "secret123", "Heir", (Byte) JobHarness.field(lord, "side"),
                (Long) JobHarness.field(lord, "countryId"));
        // his city's panel on the world map, its 进入城池: the city page
        JobHarness.toWorldMap();
        long home = CityData.cities[0];
        JobHarness.tapCity(home);
        JobHarness.runFor(300);
        JobHarness.tapPanelButton("intoownercity");
        JobHarness.until("the city page", 5000, () -> PageMain.getStatus() == 10);
        JobHarness.runFor(500);
        assertEquals(RoleData.name, CityData.getOwnerName(home));
        // manage tab, its fifth button: the form for the new lord's name
        JobHarness.tapCityTab(4);
        JobHarness.tap(ui.UiManager.getChildX("manage", "manage4") + 4, ui.UiManager.getChildY("manage", "manage4") + 4);
        JobHarness.until("the transfer form", 3000, () -> SupportPanel.state == SupportPanel.stateManage && CityPageFlow.cooldown == 80);
        assertEquals(home, CityPageFlow.cityId);
        // the name box, the name typed, the submit button: the prompt naming the city and the heir
        tapForm("homdownInput");
        JobHarness.text(CityPageFlow.renameInputIds[0], "Heir");
        JobHarness.runFor(300);
        assertEquals("Heir", CityPageFlow.renameInputText[0]);
        tapForm("homdownSure");
        JobHarness.until("the prompt", 3000, () -> SupportPanel.manageAction == 75 && DrawHelper.dialogShowing);
        String prompt = (String) JobHarness.field(DrawHelper.class, "dlgText");
        assertTrue(prompt.contains("Heir") && prompt.contains(CityPageFlow.cityName), prompt);
        // beside the form, under the prompt's shade, the city page (its panel's left edge), not what was drawn before
        JobHarness.runFor(300);
        java.awt.image.BufferedImage screen = scriptAPI.baseAPI.BasePaint.getScreen();
        int[] shown = screen.getRGB(50, 150, 40, 200, null, 0, 40);
        valneRen.data.GameData.drawCity();
        SupportPanel.drawHome();
        int[] page = screen.getRGB(50, 150, 40, 200, null, 0, 40);
        int same = 0;
        for (int i = 0; i < page.length; i++) {
            same += page[i] == shown[i] ? 1 : 0;
        }
        assertTrue(same > page.length / 4, same + " of " + page.length + " pixels of the city page");
        // confirmed: the transfer (4936) is answered: the tip names the heir, the server's lord of the city is he
        JobHarness.closeMessage();
        String done = CityBattleScreen.localize(322, "di_\u63d0\u793a\u8ba9\u8d24\u6210\u529f", null) + "Heir";
        JobHarness.until("the answer", 5000, () -> done.equals(JobHarness.field(DrawHelper.class, "tipText")));
        assertEquals(done, JobHarness.field(DrawHelper.class, "tipText"));
        Object lords = JobHarness.field(Class.forName("server.Campaign"), "LORDS");
        Object heir = JobHarness.field(JobHarness.serverRole("transfer2"), "id");
        assertEquals(heir, ((java.util.Map<?, ?>) lords).get(home));
        // and the city page names him its lord
        assertEquals("Heir", CityData.getOwnerName(home));
        assertEquals(10, PageMain.getStatus());
        // back on the panel: its lord is the heir, as the buttons read him
        JobHarness.tapRect(SupportPanel.backRect);
        JobHarness.until("the panel naming the heir", 5000, () -> PageMain.getStatus() == 6 && "Heir".equals(SupportPanel.cityKey));
        assertEquals("Heir", SupportPanel.ownerName);
    }
}
