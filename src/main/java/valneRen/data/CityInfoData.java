package valneRen.data;

/**
 * The names SupportPanel's city info page calls CityData's country and totem tables by.
 */
public class CityInfoData {

    /** As CityData.getCountryIcon: the flag icon of a country index, -1 for one the table lacks. */
    public static short getFlagIndex(int country) {
        return CityData.getCountryIcon(country);
    }

    /** As CityData.totemName: the name of a totem type, null for a type the table lacks. */
    public static String getTotemName(short totem) {
        return CityData.totemName(totem);
    }
}
