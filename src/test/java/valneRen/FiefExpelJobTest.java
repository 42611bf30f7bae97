package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameData.GameUtil;

/**
 * Another role of the player's country sends his general to garrison the player's fief (5410 type 6,
 * the stand-in's Garrisons.send). Once it has arrived the player's garrison list (Military -> Garrison)
 * has its row under its own lord; its popup's "expel", confirmed (4655, BuildPage.countFormations):
 * the row is gone and the general stands in his lord's own fief again. The stand-in never let
 * another role's army stand in a fief, so the expel was unreachable.
 */
class FiefExpelJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void playerExpelsAnAllysGarrisonFromHisFief() throws Exception {
        JobHarness.newPlayer("fiefexpel20", "secret123");
        JobHarness.skipGuide();
        Object me = JobHarness.serverRole("fiefexpel20");
        long country = (Long) JobHarness.field(me, "countryId");
        Object world = JobHarness.field(JobHarness.server, "world");
        Method countryOf = world.getClass().getDeclaredMethod("country", long.class);
        countryOf.setAccessible(true);
        Object c = countryOf.invoke(world, country);
        CityTransferJobTest.countryRole("fiefally20", "secret123", "Ally", (Byte) JobHarness.field(c, "side"), country);
        Object ally = JobHarness.serverRole("fiefally20");
        Object general = ((List<?>) JobHarness.field(ally, "generals")).get(0);
        long home = (Long) JobHarness.field(general, "fiefId");
        // his client's dispatch: B type 6, B 1, L general, L the player's fief, L -, B -, B -, B -
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(body);
        d.writeByte(6);
        d.writeByte(1);
        d.writeLong((Long) JobHarness.field(general, "id"));
        d.writeLong((Long) JobHarness.field(((List<?>) JobHarness.field(me, "fiefs")).get(0), "id"));
        d.writeLong(0);
        d.write(new byte[3]);
        Class<?> game = Class.forName("server.Game");
        Class<?> in = Class.forName("server.Game$In");
        Class<?> out = Class.forName("server.Out");
        Method send = Class.forName("server.Garrisons").getDeclaredMethod("send", game, ally.getClass(), int.class, in,
                out);
        send.setAccessible(true);
        Constructor<?> newIn = in.getDeclaredConstructor(byte[].class);
        newIn.setAccessible(true);
        Constructor<?> newOut = out.getDeclaredConstructor();
        newOut.setAccessible(true);
        synchronized (JobHarness.server) {
            send.invoke(null, JobHarness.field(JobHarness.server, "game"), ally, 5410, newIn.newInstance(body.toByteArray()),
                    newOut.newInstance());
        }
        Object march = ((List<?>) JobHarness.field(ally, "marches")).get(0);
        JobHarness.until("the ally's arrival", 30000, () -> (Long) JobHarness.field(march, "back") < JobHarness.serverNow());
        JobHarness.openGarrisonTab();
        JobHarness.until("the garrison list", 5000, () -> BuildPage.pendingAction == 0 && BuildPage.pageIndex == 5
                && GameUtil.listSize("garrison") == 2);
        JobHarness.runFor(500);
        assertEquals(JobHarness.field(ally, "id"), BuildPage.completeTimes[1]);
        // the header row's counts (佣兵数量, 士兵人数 at its right) stand inside the row, not on its lower border
        int top = BuildPage.btn3Rect[1] + 5 + scriptAPI.baseAPI.BaseRes.getResHeight(2481, 0) + 5;
        int third = BuildPage.btn3Rect[0] + BuildPage.btn3Rect[2] / 3;
        int w = BuildPage.btn3Rect[2] * 2 / 3;
        // (centred in it: they stood from its middle down, none in its upper half)
        org.junit.jupiter.api.Assertions.assertTrue(JobHarness.textPixels(6280918, third, top, w, BuildPage.pageOffset / 2) > 20, "the counts in the row");
        // the expel button, its list of the armies in the fief, the ally's row
        JobHarness.tap(BuildPage.buildingCounts[0] + 5, BuildPage.buildingCounts[1] + 5);
        JobHarness.until("the expel list", 3000, () -> BuildPage.hudState == 4 && GameUtil.getListSize("itemlist") == 2);
        JobHarness.runFor(300);
        int[] list = CityBattleScreen.getTabIndexArray("itemlist");
        JobHarness.tap(list[0] + 30, list[1] + GameUtil.itemY("itemlist", 1) - list[4] + 10);
        JobHarness.until("the row's popup", 3000, () -> BuildPage.pendingAction == 6 && BuildPage.hudState == 10);
        JobHarness.runFor(300);
        ArmyRecallJobTest.tapMenuItem("statecompop", "expel");
        JobHarness.until("the expel's confirm", 3000, () -> BuildPage.hudState == 6 && DrawHelper.dialogShowing);
        // it names the fief (re_提示是否操作's 目标封地名); it read null
        org.junit.jupiter.api.Assertions.assertTrue(DrawHelper.messageText.contains(
                (String) JobHarness.field(((List<?>) JobHarness.field(me, "fiefs")).get(0), "name")), DrawHelper.messageText);
        JobHarness.closeMessage();
        JobHarness.until("the ally's row gone", 5000, () -> BuildPage.pendingAction == 0
                && GameUtil.listSize("garrison") == 1);
        assertEquals(home, JobHarness.field(general, "fiefId"));
    }
}
