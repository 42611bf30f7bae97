package valneRen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BasePaint;
import valneRen.game.ButtonUi;
import valneRen.game.LoginScreen;

/**
 * The role form's bottom buttons "选择服务器" and "切换账号": each word inside its own button, the two
 * side by side without overlapping; a tap near the server button's left end leads to the server list.
 */
class RoleFormBottomButtonsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void theWordsStandInsideTheirButtons() {
        JobHarness.toLoginPage();
        JobHarness.register("rolebtn1", "secret123");
        JobHarness.pickServer();
        JobHarness.openRoleForm();
        JobHarness.runFor(300);
        ButtonUi.CacheManager.Widget server = ButtonUi.CacheManager.find("ChangeCountry");
        ButtonUi.CacheManager.Widget account = ButtonUi.CacheManager.find("createReturn");
        String at = server.text + " " + server.rect[0] + "+" + server.rect[2] + ", " + account.text + " " + account.rect[0]
                + "+" + account.rect[2];
        assertTrue(BasePaint.getStringWidth(server.text) <= server.rect[2]
                && BasePaint.getStringWidth(account.text) <= account.rect[2], at);
        assertTrue(server.rect[0] + server.rect[2] <= account.rect[0], at);
        JobHarness.tap(server.rect[0] + 4, server.rect[1] + server.rect[3] / 2);
        JobHarness.until("the server list", 10000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
    }
}
