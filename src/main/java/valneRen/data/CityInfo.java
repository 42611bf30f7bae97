package valneRen.data;

/**
 * The population of the fief the city page shows: the people its houses hold now and the most
 * they can hold. load takes them from the fief's record in CityData.
 */
public class CityInfo {

    public static int usedPopulation;

    public static int populationLimit;

    /** Takes the population of the fief id from CityData ({0, 0} for a fief it does not hold). */
    public static void load(long id) {
        int[] population = CityData.getPopulation(id);
        usedPopulation = population[0];
        populationLimit = population[1];
    }
}
