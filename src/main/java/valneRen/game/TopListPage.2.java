package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;

public class TopListPage {

	public static short listMode;

	

	

}
