package valneRen.data;

/**
 * The notices the fief map flags on its side icons: pendingItems holds, per kind, the ids of the
 * notices still to be taken (kind 0 flags side icon 8), and records the rows whose count the first
 * side badge (the army list's icon) shows: the role's armies out, BattleData's table. Both start empty.
 */
public class Notices {

    public static long[][] pendingItems = new long[1][];

    public static short[][] records;
}
