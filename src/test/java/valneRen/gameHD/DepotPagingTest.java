package valneRen.gameHD;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The depot's page count (DepotManagePage.updatePaging): the items of a category fill pages of
 * gridCols x gridRows cells, a part page counts as a page, an empty category still has its one
 * page, and a new count always starts again at the first page.
 */
class DepotPagingTest {

    @BeforeAll
    static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    @BeforeEach
    void grid() {
        DepotManagePage.gridCols = 5;
        DepotManagePage.gridRows = 4;
        DepotManagePage.pageIndex = 3;
    }

    @Test
    void aPartPageCountsAsAPage() {
        DepotManagePage.updatePaging(23);
        assertEquals(2, DepotManagePage.pageCount);
        assertEquals(0, DepotManagePage.pageIndex);
    }

    @Test
    void fullPagesOnly() {
        DepotManagePage.updatePaging(40);
        assertEquals(2, DepotManagePage.pageCount);
    }

    @Test
    void anEmptyCategoryHasOnePage() {
        DepotManagePage.updatePaging(0);
        assertEquals(1, DepotManagePage.pageCount);
        assertEquals(0, DepotManagePage.pageIndex);
    }
}
