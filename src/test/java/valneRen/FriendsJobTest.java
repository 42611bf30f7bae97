package valneRen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import valneRen.data.RoleData;
import valneRen.game.SocialPage;

/**
 * A new player opens Social → 好友: the friends' list (empty); its add button takes a name, "Other"
 * (another player's role on the same server), who is then listed, and Other's client lists him as a
 * friend too; the row picked and view open Other's lord info page, whose return goes back to the list;
 * remove takes him off both lists.
 */
class FriendsJobTest {

    @BeforeAll
    static void start() throws Exception {
        JobHarness.start();
    }

    @AfterAll
    static void stop() {
        JobHarness.stop();
    }

    /** The names on Other's friends' list, as his client asks for it (6147, kind 0). */
    static String otherFriends(JobHarness.OtherClient other) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        new DataOutputStream(b).writeByte(0);
        StringBuilder names = new StringBuilder();
        for (DataInputStream in : other.post(6147, b.toByteArray(), 6147)) {
            in.readByte();
            for (int n = in.readByte(); n > 0; n--) {
                in.readLong();
                names.append(in.readUTF()).append(';');
                in.readByte();
                in.readUTF();
            }
        }
        return names.toString();
    }

    /** Taps button i of the page (add, remove, view). */
    static void tapButton(int i) {
        JobHarness.tapRect(SocialPage.buttonRects[i]);
    }

    @Test
    void playerAddsAFriend() throws Exception {
        SwitchAccountGeneralsJobTest.otherRole("friends2");
        JobHarness.newPlayer("friends1", "secret123");
        JobHarness.skipGuide();
        JobHarness.runFor(500);
        JobHarness.menu(7, 0);
        JobHarness.until("the friends' list", 5000, () -> PageMain.getStatus() == 20 && SocialPage.listIds != null
                && SocialPage.buttonRects != null);
        assertEquals(0, SocialPage.listIds.length);

        tapButton(0);
        JobHarness.text(SocialPage.ADD_KEY, "Other");
        JobHarness.until("Other listed", 5000, () -> SocialPage.listIds != null && SocialPage.listIds.length == 1);
        assertArrayEquals(new String[] {"Other"}, SocialPage.listNames);
        assertEquals(List.of(SocialPage.listIds[0]), List.of(JobHarness.field(JobHarness.serverRole("friends2"), "id")));
        JobHarness.OtherClient other = new JobHarness.OtherClient("friends2", "secret123");
        assertEquals(RoleData.name + ";", otherFriends(other));

        // his row, under the tabs' row
        int font = scriptAPI.baseAPI.BasePaint.getFontHeight();
        JobHarness.tap(40, font + 40 + (font + 14) / 2);
        assertEquals(0, SocialPage.selectedRow);
        tapButton(2);
        JobHarness.until("his lord info page", 3000, () -> SocialPage.kingOpen && "Other".equals(SocialPage.lordName));
        JobHarness.key(0x40000);
        JobHarness.until("back on the list", 3000, () -> !SocialPage.kingOpen && PageMain.getStatus() == 20);

        tapButton(1);
        JobHarness.until("Other off the list", 5000, () -> SocialPage.listIds != null && SocialPage.listIds.length == 0);
        assertEquals("", otherFriends(other));
    }
}
