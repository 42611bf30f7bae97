package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseRes;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LoginScreen;

/** A new player taps the second gender (man) on the create-role page: it is marked and his role has it. */
class CreateRoleGenderJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theGenderTappedIsMarkedAndKept() {
        JobHarness.toLoginPage();
        JobHarness.register("gender1", "secret123");
        JobHarness.pickServer();
        JobHarness.openRoleForm();
        // the man's box where drawCreateRole draws it: after the woman's label, box and the man's label
        // (images 8533 wide), 5 px above the slot row
        int box = LoginScreen.altCodeTable[0] + LoginScreen.altCodeTable[2] - 8 + BaseRes.getResWidth(8551, 0)
                + BaseRes.getResWidth(8533, 0) * 2 + 5;
        JobHarness.tap(box + 4, GameUtil.findIdByPair(LoginScreen.comListCreateRole, "chooseman") - 5 + 4);
        JobHarness.until("the man's box marked", 5000, () -> LoginScreen.genderFlags[1] && !LoginScreen.genderFlags[0]);
        JobHarness.finishRoleForm();
        JobHarness.until("game login", 20000, () -> valneRen.game.CityMap.mapDataReceived);
        assertEquals((byte) 1, JobHarness.field(JobHarness.serverRole("gender1"), "gender"));
    }
}
