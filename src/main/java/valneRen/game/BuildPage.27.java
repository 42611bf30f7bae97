package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.SharedData;

// This file holds one section of the BuildPage class: the state and update
// routines for the build, removal and recruitment screens. Members it uses
// that are declared in other sections of the class:
//   public static int gapSmall
//   public static void layoutInfoPanel()
//   public static void saveSoldierRecruit(long selected, int a, int b, int c, int d)
//   public static void showResourceShortage(int kind)
//   public static void sendRecruitRequest(long selected, int a, int b, int c, int d)
//   public static void sendItemAction(int itemCode, int mode)
//   public static void sendFiefMove(int op, long selected, int a, int b)
//   public static void showRemoveConfirm(int choice)
//   public static int readDataTableState()
//   public static String checkBuildAffordability(int level, int target)
//   public static void resetFlipState()
public class BuildPage {

	public static byte armyLevel;

	public static int cachedIndex;

	public static int pageOffset;

	public static long buildIds[];

	public static int actionCode;

	public static byte tabState;

	public static int selectedProp;

	public static int columnCount;

	public static int margin=DrawHelper.getButtonHeight(8);
	/**
	 * This is computed once when the class initializes, so later changes to gapSmall do not affect
	 * it.
	 */
	public static int rowHeight=gapSmall*2+60;

	public static byte lastKey=-1;

	public static int autoMode=0;

}
