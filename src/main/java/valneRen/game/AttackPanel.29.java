package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseRes;

public class AttackPanel {

    public static byte cityIndex;

}
