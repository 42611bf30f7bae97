package valneRen.data;

/**
 * State the city pages share: the expedition target, the task list of the status panel, and the
 * switches of the city panel.
 */
public class GameState
{
	/** The target the expedition page works on. */
	public static long current;
	/** The status panel's page (99 = a task picked by key) and that key. */
	public static int pageState;
	public static String currentKey = "";
	/** Tasks of the status panel, by key. */
	public static String[] taskKeys = new String[0];
	public static long[] taskIds = new long[0];
	/** 0 while the attack hint has not been shown. */
	public static int hintFlag;
	/** The city panel's switch, the value it is to take (-1 = none), and whether to go back to the city. */
	public static boolean switchOn;
	public static byte pendingSwitch = -1;
	public static boolean returnToCity;
	/** The city the city page showed when it set returnToCity: the city it shows again on the way back. */
	public static long returnCityId;
	/** The page the city page itself goes back to (PageMain's temp status) when it set returnToCity. */
	public static int returnStatus;
}
