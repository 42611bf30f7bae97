package valneRen.gameHD;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import valneRen.data.RoleData;
import valneRen.game.LoginScreen;

/**
 * Where the new-hand guide starts for a role (NewHandGuide.checkGuideRecord): record 1 of the
 * role's store holds the last stage done, the guide resumes at the next one, and a stored 6 means
 * it is over; the stage is also queued for the server (12585) when the server has an older one.
 */
class GuideRecordTest {

    private static int role;

    @BeforeAll
    static void store() throws Exception {
        File rms = Files.createTempDirectory("rms").toFile();
        rms.deleteOnExit();
        System.setProperty("rms.dir", rms.getPath());
        System.setProperty("java.awt.headless", "true");
    }

    /** A role of its own for each test, so each reads its own record. */
    @BeforeEach
    void newRole() {
        LoginScreen.serverName = "s1";
        RoleData.name = "role" + role++;
        NewHandGuide.guideActive = false;
        NewHandGuide.guideFinished = false;
        CityBattleScreen.registeredCount = 0;
    }

    private static void saveStage(int stage) {
        String key = NewHandGuide.buildRecordKey();
        BaseIO.openRms(key);
        BaseIO.setRecord(key, 1, new byte[]{(byte) stage});
        BaseIO.closeRms(key);
    }

    @Test
    void aNewRoleStartsAtStageOne() {
        assertTrue(NewHandGuide.checkGuideRecord());
        assertEquals(1, NewHandGuide.mainStage);
        assertFalse(NewHandGuide.guideFinished);
    }

    @Test
    void theGuideResumesAfterTheLastStageDone() {
        saveStage(3);
        assertTrue(NewHandGuide.checkGuideRecord());
        assertEquals(4, NewHandGuide.mainStage);
        // The server's stage (0) is behind: the local one is sent.
        assertEquals(1, CityBattleScreen.registeredCount);
        assertEquals(12585, CityBattleScreen.pendingIds[0]);
        assertEquals(4, CityBattleScreen.pendingData[0][3]);
    }

    @Test
    void aGuideDoneOrSkippedDoesNotStartAgain() {
        saveStage(6);
        assertFalse(NewHandGuide.checkGuideRecord());
        assertTrue(NewHandGuide.guideFinished);
        assertEquals(7, NewHandGuide.mainStage);
    }
}
