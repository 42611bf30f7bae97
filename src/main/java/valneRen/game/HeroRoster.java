package valneRen.game;

/**
 * The ids the garrison list shows in its mode 0 (AttackPanel.handleMode(0)): the item slots of
 * CityBattleScreen that are in use (getActiveTimes), each looked up there by indexOfSlot.
 */
public class HeroRoster {

    /** One id per row of the mode-0 garrison list. */
    public static long[] heroIds;
}
