package valneRen.game;

/** Marks that a page handed the screen over to another status (BattlePage: the replay page). */
public final class PageSwitch {
    /** Set when the battle page leaves for the replay page (status 69). */
    public static boolean changed;
}
