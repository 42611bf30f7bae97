package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.RoleData;

/**
 * Static state for the city support panel. The draw routine only reads these fields, so they must
 * be filled before it runs and keep their array lengths between frames.
 */
public class SupportPanel {

    public static short[] buttonRect;

    public static long[][] itemPrices;

    public static byte cityState;

    public static final short[] titleRect;

}
