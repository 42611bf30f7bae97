package valneRen.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseIO;

/** The rankings' rules that need no server: paging the role list and reading its replies. */
class TopListPageTest {

    /** A role ranking reply (4464): index, pages, page, then the total, my rank and the rows. */
    private static void roleReply(int index, int pages, int page, String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(index);
        out.writeShort(pages);
        out.writeShort(page);
        out.writeByte(names.length);
        out.writeLong(12);
        out.writeInt(3);
        for (int i = 0; i < names.length; i++) {
            out.writeUTF(names[i]);
            out.writeLong(100 - i);
        }
        BaseIO.openDis(bytes.toByteArray(), "ranks");
        TopListPage.hndCountryLeaderTop("ranks");
        BaseIO.closeDis("ranks");
    }

    @Test
    void pagingStopsAtTheEndsOfTheList() throws IOException {
        TopListPage.roleTab = 1;
        roleReply(0, 2, 2, "a", "b");
        TopListPage.rankType = 0;
        // next page on the last page: nothing is asked
        TopListPage.rankAction = 3;
        assertEquals(-1, TopListPage.handleRankAction());
        assertFalse(TopListPage.roleLoading[0]);

        roleReply(0, 2, 1, "c");
        // previous page on the first page: nothing is asked either
        TopListPage.rankAction = 1;
        TopListPage.handleRankAction();
        assertFalse(TopListPage.roleLoading[0]);
        // next page from page 1 of 2 asks for page 2 and blocks paging until the reply
        TopListPage.rankAction = 3;
        TopListPage.handleRankAction();
        assertTrue(TopListPage.roleLoading[0]);
    }

    @Test
    void aReplyWithoutRowsKeepsTheRowsShownButTakesItsPage() throws IOException {
        TopListPage.roleTab = 1;
        roleReply(2, 3, 1, "a", "b");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2);
        out.writeShort(3);
        out.writeShort(2);
        out.writeByte(-1);
        BaseIO.openDis(bytes.toByteArray(), "ranks");
        TopListPage.hndCountryLeaderTop("ranks");
        BaseIO.closeDis("ranks");

        assertArrayEquals(new String[] {"a", "b"}, TopListPage.roleNames[2]);
        assertArrayEquals(new short[] {3, 2}, TopListPage.rolePageInfo[2]);
        assertEquals(3, TopListPage.myRanks[2]);
    }

    @Test
    void countryRowsNameTheirCountryAndCities() throws IOException {
        valneRen.data.CityData.countryNames = new String[] {"none", "Wei", "Shu"};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // 4468 index 0 (by size): pages, page, one row, the player's country rank, then the row:
        // id, leader, country name, country index, cities
        out.writeByte(0);
        out.writeShort(1);
        out.writeShort(1);
        out.writeByte(1);
        out.writeInt(2);
        out.writeLong(7);
        out.writeUTF("Lord");
        out.writeUTF("Shu");
        out.writeByte(2);
        out.writeShort(5);
        BaseIO.openDis(bytes.toByteArray(), "countries");
        TopListPage.hndCountryLeaderTopList("countries");
        BaseIO.closeDis("countries");

        assertEquals("Shu", TopListPage.countryNames[TopListPage.cardFlags[0]]);
        assertEquals(5, TopListPage.cardLevels[0]);
        assertEquals(2, TopListPage.countryDetailIds[0]);
        assertEquals("Lord", TopListPage.cardNames[0][0]);
    }
}
