package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameState;
import valneRen.data.LayoutMath;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;

public class AttackPanel {

    public static int[] cachedRect;

    public static byte cityType;

    public static int[] fleetIds;

    public static int cityIndex;

	

    

	

    

	

}
