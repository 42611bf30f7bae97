package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.game.GameData.GameUtil;
import valneRen.game.LoginFlow;

/**
 * On the role page of the old login pages a one-character name is refused before anything is
 * sent: the page says so, keeps the focus on the name field and the server makes no role.
 */
class GuestRoleNameTooShortTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void aOneCharacterNameIsRefusedOnTheRolePage() {
        JobHarness.newPlayer("gs0", "secret123");
        JobHarness.skipGuide();
        JobHarness.backToLoginPage();
        JobHarness.choose(LoginFlow.mainMenuKey, 8);
        JobHarness.until("the new account's page", 10000, () -> LoginFlow.nextPage == 46);
        String guest = LoginFlow.accountName;
        JobHarness.key(JobHarness.KEY_LEFT_SOFT);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the bind question", 10000, () -> LoginFlow.nextPage == 28 && LoginFlow.bindPromptShown);
        JobHarness.key(0x40000);
        JobHarness.until("the server rows", 5000, () -> GameUtil.getRowCount("LoginPartition") > 0);
        JobHarness.key(JobHarness.KEY_OK);
        JobHarness.until("the role page", 10000, () -> LoginFlow.nextPage == 30);
        JobHarness.text("registPlayername", "G");
        JobHarness.runFor(300);
        short[] at = LoginFlow.entryRects[3][0];
        short[] size = LoginFlow.entrySizes[3][0];
        JobHarness.tap(at[0] + size[0] / 2, at[1] + size[1] / 2);
        JobHarness.until("the name refused", 5000, () -> LoginFlow.activeIndex == 40);
        assertEquals(LoginFlow.entryRects[0].length + LoginFlow.entryRects[1].length, LoginFlow.focusedItemIndex);
        JobHarness.runFor(1000);
        assertThrows(AssertionError.class, () -> JobHarness.serverRole(guest));
    }
}
