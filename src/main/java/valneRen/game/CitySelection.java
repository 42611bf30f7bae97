package valneRen.game;

/**
 * The city chosen when the city page opens: the first city of the role, and its index among the
 * role's cities (-1 when the role has none).
 */
public class CitySelection {

    /** The step the selection is in (0 until a page asks for a city). */
    public static int status;

    /** Id of the chosen city. */
    public static long cityId = -1L;

    /** Index of the chosen city among the role's cities, -1 for none. */
    public static int cityIndex = -1;
}
