package valneRen.game;

/**
 * The cached fief list: the fief cities shown and, in step with them, each city's state and the
 * time that state ends (SupportPanel.updateCityState keeps them current). Null while no list is held.
 */
public class FiefList {

    public static long[] cityIds;

    public static short[] cityStates;

    public static long[] cityTimes;
}
