package valneRen.data;

/**
 * The notices the fief map flags on its side icons: pendingItems holds, per kind, the ids of the
 * notices still to be taken (kind 0 flags side icon 8), and records the notice records whose count
 * the first side badge shows. Both start empty.
 */
public class Notices {

    public static long[][] pendingItems = new long[1][];

    public static short[][] records;
}
