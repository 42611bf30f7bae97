package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

/**
 * Frame logic for the city map: pending steps from other pages, key and pointer input, city
 * selection, map scrolling and buffer block requests.
 */
public class CityMap {

    

 

    /**
     * Each entry holds tile x at [0] and tile y at [1]. Null entries are skipped everywhere.
     */
    public static short[][] cityPositions;

    

}
