package valneRen.game;

/**
 * The roster a fief list of the city page counts its rows from (BuildPage list mode 0, sub-mode 3):
 * one entry per place, the ids of the fiefs kept in them (-1 for an empty place).
 */
public class RosterPanel {

    public static long[] entries = new long[0];
}
