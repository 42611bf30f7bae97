package valneRen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import valneRen.data.BattleData;

/**
 * Paging the army list: its input (update) and its draw (drawList) page the same rows: the next
 * page arrow moves the page drawn by one and stops at the last page; the previous arrow stops at
 * the first.
 */
class ArmyListPagingTest {

    /** The role's marches (an expedition's answer, 5410) and the army list (5632) of n rows, one a march. */
    private static void marches(int n) throws IOException {
        long[] ids = new long[n];
        for (int i = 0; i < n; i++) {
            ids[i] = i + 1;
        }
        ExpeditionReplyTest.reply(0, 1, ids);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(n);
        for (int i = 0; i < n; i++) {
            out.writeShort(1);
            out.writeShort(i);
        }
        out.writeByte(0);
        out.writeShort(0);
        BaseIO.openDis(bytes.toByteArray(), "list");
        ArmyListPage.onArmyDataLoaded("list");
        BaseIO.closeDis("list");
    }

    /** A tap on r, as the launcher hands it over two frames of the page. */
    private static void tap(short[] r) {
        BaseInput.pointerPressed(r[0] + r[2] / 2, r[1] + r[3] / 2);
        ArmyListPage.update(0);
        BaseInput.endFrame();
        BaseInput.pointerReleased(r[0] + r[2] / 2, r[1] + r[3] / 2);
        ArmyListPage.update(0);
        BaseInput.endFrame();
    }

    @Test
    void theArrowsPageTheRowsDrawnAndStopAtTheEnds() throws IOException {
        ArmyListPage.init();
        int rows = ArmyListPage.pageCount;
        marches(rows + 2);
        ArmyListPage.update(0);
        assertEquals(2, ArmyListPage.counter);
        assertEquals(0, ArmyListPage.pageIndex2);
        tap(ArmyListPage.nextPageRect);
        assertEquals(1, ArmyListPage.pageIndex2);
        assertEquals(rows, ArmyListPage.pageCount);
        tap(ArmyListPage.nextPageRect);
        assertEquals(1, ArmyListPage.pageIndex2);
        tap(ArmyListPage.prevPageRect);
        tap(ArmyListPage.prevPageRect);
        assertEquals(0, ArmyListPage.pageIndex2);
    }
}
