package valneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.ButtonUi;
import valneRen.game.DrawHelper;
import valneRen.game.LoginScreen;

/**
 * An account that has no real name on the passport (registered where none is asked) logs in: the
 * real-name form, its two fields (their labels reading 真实姓名 and 身份证号) and 确定 inside its panel; the player gives name and id number and confirms: the passport keeps them, the
 * success message, then the server list. Another account without one, on the same client, gets a page that takes
 * its name again.
 */
class RealNameJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
        for (String account : new String[] {"rn1", "rn2"}) {
            HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + JobHarness.port
                    + "/system/user/register.action?username=" + account + "&password=secret123&repeatPassword=secret123"))
                    .build(), HttpResponse.BodyHandlers.ofString());
        }
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    @Test
    void realNameIsRegisteredAndTheLoginGoesOn() {
        JobHarness.toLoginPage();
        JobHarness.logIn("rn1", "secret123");
        JobHarness.until("the real-name form", 10000, () -> LoginScreen.loginMode == 16 && LoginScreen.panelStep == 2);
        // the two fields one under the other below the page's top, their hints inside their box, 确定 in the panel
        String key = LoginScreen.realNameListKey;
        int name = CityBattleScreen.findIdByPair(key, "passwordRealnameInput1");
        int id = CityBattleScreen.findIdByPair(key, "passwordRealnameInput2");
        int ok = CityBattleScreen.findIdByPair(key, "passwordRealnameSure");
        String at = LoginScreen.panelY + ": " + name + ", " + id + ", " + ok;
        assertTrue(LoginScreen.panelY < name && name + BaseRes.getResHeight(10654, 0) <= id, at);
        assertTrue(ok + BaseRes.getResHeight(28, 0) <= LoginScreen.panelY + LoginScreen.panelHeight2, at);
        assertTrue(BasePaint.getStringWidth("\u8bf7\u586b\u5199\u771f\u5b9e\u6709\u6548\u7684\u8eab\u4efd\u8bc1\u53f7")
                <= BaseRes.getResWidth(10654, 0), at);
        // each field's label (10632 真实姓名, 10633 身份证号, beside its box) reads its word
        for (int label = 0; label < 2; label++) {
            int res = 10632 + label, row = label == 0 ? name : id;
            assertTrue(JobHarness.textPixels(0xFFFFFF, LoginScreen.buttonRowXs[0], row + (LoginScreen.retryCount
                    - BaseRes.getResHeight(res, 0)) / 2, BaseRes.getResWidth(res, 0), BaseRes.getResHeight(res, 0)) > 20, "label " + res);
        }
        JobHarness.text("passwordrealnameinput", "\u5f20\u4e09");
        JobHarness.text("passwordrealnameidnum", "11010519491231002X");
        JobHarness.choose(LoginScreen.realNameListKey, 2);
        JobHarness.until("the confirm", 5000, () -> DrawHelper.dialogShowing && LoginScreen.realNameStep == 2);
        JobHarness.closeMessage();
        JobHarness.until("the success message", 10000, () -> LoginScreen.realNameStep == 4);
        JobHarness.closeMessage();
        JobHarness.until("server list", 15000, () -> LoginScreen.state == 5 && LoginScreen.pageItemCount > 0);
        Object account = ((java.util.Map<?, ?>) JobHarness.field(JobHarness.field(JobHarness.server, "world"),
                "accounts")).get("rn1");
        assertEquals("\u5f20\u4e09", JobHarness.field(account, "realName"));
        assertEquals("11010519491231002X", JobHarness.field(account, "idCard"));
        // another account without one on the same client (the role form's 切换账号): its page takes the name again
        JobHarness.pickServer();
        JobHarness.openRoleForm();
        ButtonUi.CacheManager.Widget back = ButtonUi.CacheManager.find("createReturn");
        JobHarness.tap(back.rect[0] + 4, back.rect[1] + back.rect[3] / 2);
        JobHarness.until("login form", 5000, () -> LoginScreen.loginMode == 1);
        JobHarness.logIn("rn2", "secret123");
        JobHarness.until("the real-name form", 10000, () -> LoginScreen.loginMode == 16 && LoginScreen.panelStep == 2);
        JobHarness.text("passwordrealnameinput", "\u674e\u56db");
        JobHarness.choose(LoginScreen.realNameListKey, 2);
        JobHarness.until("the second confirm", 5000, () -> DrawHelper.dialogShowing && LoginScreen.realNameStep == 2);
        assertTrue(DrawHelper.messageText.contains("\u674e\u56db"), DrawHelper.messageText);
    }
}
