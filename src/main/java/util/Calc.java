package util;

/**
 * Small integer sums shared by the page layouts.
 */
public class Calc {

    /**
     * value split into parts, then moved by two offsets: for example a cell 200 wide split in 2
     * from x 40 with -20 gives 120.
     */
    public static int divideAdd(int value, int parts, int offset, int adjust) {
        return value / parts + offset + adjust;
    }

    /**
     * Index into a paged list: whole pages before page, then the cell on it, past the first
     * entries that are not paged. For example page 1 of 8 per page, cell 2, 1 fixed entry gives 11.
     */
    public static int itemIndex(int page, int pageSize, int cell, int fixedCount) {
        return page * pageSize + cell + fixedCount;
    }
}
