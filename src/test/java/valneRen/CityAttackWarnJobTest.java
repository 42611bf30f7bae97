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

import valneRen.data.ArmyData;
import valneRen.game.ArmyListPage;

/**
 * A rival of another country sends his general against the city the new player's fief stands in
 * (his client's 5410, the stand-in's Play.expedition: the march aims at the city). The player opens
 * Military -> Military intel and its warn tab: its panel "all" holds the rival's march (the
 * stand-in counted only marches aimed at his fiefs or sites, so the defender had no warning).
 */
class CityAttackWarnJobTest {

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("server.buildMs", "1000");
        JobHarness.start();
        EnemyRolesJobTest.rivalRole("warncityriv", "secret123", "Rival");
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The rival's client sends his first general against a city (5410 type 1); returns the march's id. */
    static long rivalAttacksCity(String rival, long city) throws Exception {
        Object r = JobHarness.serverRole(rival);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(body);
        d.writeByte(1);
        d.writeByte(1);
        d.writeLong((Long) JobHarness.field(((List<?>) JobHarness.field(r, "generals")).get(0), "id"));
        d.writeLong(city);
        // no arrival time set (the info's sure; 军队到达 sends its day and time)
        d.writeLong(-1);
        d.write(new byte[3]);
        Object play = JobHarness.field(JobHarness.field(JobHarness.server, "game"), "play");
        Class<?> in = Class.forName("server.Game$In");
        Class<?> out = Class.forName("server.Out");
        Method send = play.getClass().getDeclaredMethod("expedition", r.getClass(), int.class, in, out);
        send.setAccessible(true);
        Constructor<?> newIn = in.getDeclaredConstructor(byte[].class);
        newIn.setAccessible(true);
        Constructor<?> newOut = out.getDeclaredConstructor();
        newOut.setAccessible(true);
        synchronized (JobHarness.server) {
            send.invoke(play, r, 5410, newIn.newInstance(body.toByteArray()), newOut.newInstance());
        }
        List<?> marches = (List<?>) JobHarness.field(r, "marches");
        return (Long) JobHarness.field(marches.get(marches.size() - 1), "id");
    }

    @Test
    void playerIsWarnedOfAnAttackOnHisCity() throws Exception {
        JobHarness.newPlayer("warncity1", "secret123");
        JobHarness.skipGuide();
        Object fief = ((List<?>) JobHarness.field(JobHarness.serverRole("warncity1"), "fiefs")).get(0);
        long march = rivalAttacksCity("warncityriv", (Short) JobHarness.field(fief, "cityId"));
        JobHarness.menu(2, 4);
        JobHarness.until("the army list", 5000, () -> PageMain.getStatus() == 32);
        RankingsKindsJobTest.tapTab("menu", 2);
        JobHarness.until("the warn tab", 5000, () -> ArmyListPage.curTab == 2 && ArmyListPage.itemCount == 1);
        assertEquals(march, ArmyData.getFieldKey(0, 0));
    }
}
