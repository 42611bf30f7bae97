package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class BuildPage {

	public static int[] actionRects;

	public static int[] listRect;

	public static int scrollY;

	public static long[] buildIds;

	public static int cursorIndex;

	public static byte tabState;
	public static byte listState;

	public static int focusIndex;

	public static int margin = DrawHelper.scaleValue(8);

}
