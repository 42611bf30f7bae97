/*
 * Runs the client's start-up readers in order (environment, PageMain loading steps 0 to 2, then
 * BagConfig.init), then checks one value from each file they read. The checks cover locale text,
 * the map switch, award panel rows, soldier, totem, city and name tables, the channel config and
 * the version resource. A failed assertion therefore points at the reader or file behind that
 * field.
 */
package valneRen.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.PageMain;
import valneRen.game.SoldierData.BagConfig;

/**
 * The files start-up and the first login read, through the readers the client runs: the
 * environment (SplashScreen.initPlatform), PageMain's loading steps, then the soldier/totem/city/site/name tables (BagConfig.init, as LoginFlow calls
 * it), the role-name fragments, the channel config and version.res.
 */
class StartUpFilesTest {

    @BeforeAll
    static void headless() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // Each run gets a new temporary rms.dir, so stored records from earlier runs cannot change
        // what the readers load.
        System.setProperty("rms.dir", Files.createTempDirectory("rms").toString());
    }

    @Test
    void readersFindTheirFilesAndReadThemRight() {
        // Called in the same order the client uses, so each step finds the state its predecessors
        // have already loaded.
        GameData.initEnvironment();
        PageMain.loading0();
        PageMain.loading1();
        PageMain.loading2();
        BagConfig.init();

        assertEquals("联网同步中", CityBattleScreen.localize(2, "di_联网同步中", null));
        assertEquals(1, GameData.mapEnabled);

        // Eight award records are expected; index 4 is checked for its title and for the second
        // int of its grid row.
        assertEquals(8, AwardPanel.recordIds.length);
        assertEquals("兵营", AwardPanel.itemTitles[4]);
        assertEquals(200, AwardPanel.gridInts[4][1]);

        assertEquals(5, BagConfig.getTypeIndex(5));
        assertEquals(9000, BagConfig.timeCosts[5]);
        assertEquals("图腾3", CityData.totemName((short) 3));
        assertEquals(3600000L, CityData.switchLockTime);
        assertEquals(9915, CityData.getIconId(4));
        assertEquals(46, CityData.getCountryIcon(3));
        assertEquals("粮食", CityData.talentName(3));
        assertEquals(9922, BagConfig.getIconByIndex(1));
        assertEquals("车兵", BagConfig.tableName("job", 5));
        // countByte maps byte 1 to 12 and byte 4 to 8.
        assertEquals(12, BagConfig.countByte((byte) 1));
        assertEquals(8, BagConfig.countByte((byte) 4));

        assertEquals("1.43.0", GameData.getConfig("version.fullnum"));
        // Only the scheme and loopback host are fixed, because the port part of the first host
        // varies.
        assertTrue(GameData.getServerHosts()[0].startsWith("http://127.0.0.1:"));
        // The number read from version.res is checked alongside the configured full version
        // 1.43.0.
        assertEquals(1430000L, CityBattleScreen.getVersionRes());
    }
}
