package valneRen.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import valneRen.data.ArmyData;
import valneRen.data.BattleData;
import valneRen.data.DrawMath;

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

    /** The army selection list (state 6) of a row of n armies, from its first page. */
    private static void selection(int n) {
        short[] ids = new short[n];
        for (int i = 0; i < n; i++) {
            ids[i] = (short) i;
        }
        ArmyData.groupSlots[2] = new short[][] {ids};
        ArmyListPage.pageIndex = -1;
        ArmyListPage.openCatalog(2, 0, true);
    }

    @Test
    void theSelectionListsNextArrowPagesAndABlankRowOfItsLastPageTapsNothing() {
        ArmyListPage.init();
        selection(1);
        int rows = ArmyListPage.pageSize;
        selection(rows + 1);
        // the list reads taps while the box poll gives 0: a box last answered with OK
        DrawHelper.close(0);
        tap(ArmyListPage.armyPoints);
        assertEquals(1, ArmyListPage.pageIndex);
        short[] cells = ArmyListPage.cellBuffer;
        tap(new short[] {cells[0], (short) DrawMath.stride(ArmyListPage.itemGap, ArmyListPage.cellSize, 1,
                cells[1] + ArmyListPage.itemGap), (short) (cells[2] - 10), ArmyListPage.cellSize});
        assertEquals(6, ArmyListPage.state);
        assertEquals(1, ArmyListPage.pageIndex);
        DrawHelper.close(-1);
    }
}
