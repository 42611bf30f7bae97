package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import app.ui.Constants;
import general.GeneralData;
import draw.DrawCalls;
import layout.LayoutUtil;
import panels.PanelLayout;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.data.CityData;
import valneRen.data.ColorText;
import valneRen.data.CountryData;
import valneRen.data.DrawUtil;
import valneRen.data.GameState;
import valneRen.data.LayoutMath;
import valneRen.data.MissionPage;
import app.dialog.DialogHelper;
import valneRen.data.PlayerData;
import valneRen.data.RoleData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;
import valneRen.gameHD.AutoConfigPage;
import valneRen.gameHD.AutoSettingsStore;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import valneRen.gameHD.IndexMath;
import widget.ButtonFactory;
import widgets.WidgetManager;
import layout.Align;
import valneRen.data.DrawMath;
import valneRen.data.NetSender;

import valneRen.data.ArmyData;
/**
 * Shared static state and layout values of the expedition screens.
 */
public class AttackPanel {

    /*
     * Holds all state for the expedition panel in static fields, so only one panel instance is live at
     * a time.
     */

    /*
     * All panel state is static and shared, so only one expedition panel can be active at a time.
     */

    /*
     * Shared static state and drawing for the attack and expedition panel. Every field is global, so
     * each screen that uses it must set the fields it reads before drawing.
     */

    /*
     * All state is static, so only one such panel exists at a time, and every draw call reads these
     * shared fields.
     */

    /*
     * Static state, request builders and reply parsers for the attack and expedition panels; every
     * field is shared across the class, so a reply handler sees whatever the last request or reply
     * left behind.
     */

    /*
     * Holds all panel state in static fields. Each load method replaces its arrays wholesale from a
     * server buffer, so a reference kept across a reload points at stale data.
     */

    /*
     * Shared static state for the attack, expedition, point and country lists. Each array family
     * (attack*, exped*) is parallel: one index refers to the same entry in all of them, and the
     * loaders replace every array of a family together.
     */

    /*
     * Static state for the attack panel. The parallel arrays share an index, and applyMode reads the
     * selected row of each through expedMIndex. A list must therefore be at least as long as its
     * partner lists for any index that can be chosen.
     */

    /*
     * Static state and drawing for the attack screen and the garrison screen. City, camp and fort data
     * sit in parallel arrays indexed by selectedTarget, and targetKind picks the family (0 city, 1
     * camp, 2 fort).
     */

    /*
     * 出征选将面板。
     */

    /*
     * Holds the static state and drawing for the attack and capture panels. Every field is shared
     * class-wide, so values left over from one panel stay in place until they are overwritten.
     */

    /*
     * All state is static and shared between the loader, the update loop and the drawing code, so only
     * one garrison panel can be live at a time.
     */

    // This file is one section of a larger class and covers the expedition flow: running the
    // expedition menu, validating a chosen general and its troops, and drawing the info panel.
    // Members used here that are declared in other sections:
    //   public static void openExpeditionForm(int expedType, int i)
    //   public static void initExpedition(int expedType, int i)
    //   public static long pollAdjust()
    //   public static void sendAddArmyRequest(long[] ls)
    //   public static long[] getActiveIds()
    //   public static int countActive()
    //   public static int indexOfId(long l1)
    //   public static void addRecentId(long l1)
    //   public static void showAdjustPanel(int i)
    //   public static void layoutSoliderCmd(int i, int i1)
	/**
	 * Every field is static, so one copy is shared by all code using this class. Fields not set in
	 * the static block keep Java's defaults of 0, false or null; only the Strings set there start
	 * as "".
	 */
	public static int intValue1;
	public static byte byteValue1;
	public static int intValue2;
	public static byte[] byteValues1;
	public static String[] texts1;
	public static int[] intValues1;
	public static short[] shortValues1;
	public static short[] shortValues2;
	public static short[] shortValues3;
	public static int intValue3;
	public static int intValue4;
	public static boolean flag1;
	public static byte[] byteValues2;
	public static byte[] byteValues3;
	public static int[] intValues2;
	public static String[] texts2;
	public static short[] shortValues4;
	public static short[] shortValues5;
	public static int intValue5;
	public static boolean flag2;
	public static int[] intValues3;
	public static byte[] byteValues4;
	public static int[] intValues4;
	public static byte[] byteValues5;
	public static short[] shortValues6;
	public static String[] texts3;
	public static int intValue6;
	public static byte byteValue2;
	public static long longValue1;
	public static byte[] byteValues6;
	public static short[] shortValues7;
	public static int[] intValues5;
	public static String[] texts4;
	public static String text1;
	public static long[] longValues1;
	public static long[] longValues2;
	public static String text2;
	public static short[] shortValues8;
	public static short[] shortValues9;
	public static int[] intValues6;
	public static String[] texts5;
	public static String text3;
	public static byte[] byteValues7;
	public static long[] longValues3;
	public static short[] shortValues10;
	public static byte byteValue3;
	public static short[] shortValues11;
	public static String[] texts6;
	public static int[] intValues7;
	public static long[] longValues4;
	public static String text4;
	public static String[] texts7;
	public static byte byteValue4;
	public static boolean flag3;
	public static String[] texts8;
	public static int[] intValues8;
	public static long[] longValues5;
	public static short shortValue1;
	public static short[] shortValues12;
	public static int[] intValues9;
	public static byte byteValue5;
	public static int intValue7;
	public static int[] intValues10;
	public static int[] intValues11;
	public static long[] longValues6;
	public static short shortValue2;
	public static short[] shortValues13;
	public static int intValue8;
	public static String text5;
	public static int intValue9;
	public static int intValue10;
	public static int[] intValues12;
	public static short[] shortValues14;
	public static boolean[] flags1;
	public static String text6;
	public static byte[] byteValues8;
	public static byte byteValue6;
	public static short[] shortValues15;
	public static int intValue11;
	public static byte byteValue7;
	public static int[] intValues13;
	public static short[] shortValues16;
	public static int[] intValues14;
	public static long[] longValues7;
	public static byte[] byteValues9;
	public static boolean flag4;
	public static String text7;
	public static byte byteValue8;
	public static int[] intValues15;
	public static String[] texts9;
	public static int[] intValues16;
	public static String[] texts10;
	public static byte[] byteValues10;
	public static byte byteValue9;
	public static short[] shortValues17;
	public static String text8;
	public static int intValue12;
	public static String[] texts11;
	public static byte[] byteValues11;
	public static byte[] byteValues12;
	public static String[] texts12;
	public static int[] intValues17;
	public static int intValue13;
	public static String text9;
	public static int intValue14;
	public static byte[][] byteTable1;
	public static String[] texts13;
	public static short[][] shortTable1;
	public static byte[] byteValues13;
	public static int[] intValues18;
	public static boolean flag5;
	public static short[] shortValues18;
	public static short shortValue3;
	public static int intValue15;
	public static short[][] shortTable2;
	public static String[] texts14;
	public static long[][] longTable1;
	public static byte[] byteValues14;
	public static int[] intValues19;
	public static boolean flag6;
	public static short shortValue4;
	public static int intValue16;
	public static byte[][] byteTable2;
	public static byte[] byteValues15;
	public static long[] longValues8;
	public static byte[] byteValues16;
	public static int[] intValues20;
	public static int intValue17;
	public static short[] shortValues19;
	public static int intValue18;
	public static short[][] shortTable3;
	public static String[][] textTable1;
	public static short[][] shortTable4;
	public static byte[] byteValues17;
	public static byte[] byteValues18;
	public static int[] intValues21;
	public static int intValue19;
	public static short[][] shortTable5;
	public static short[][] shortTable6;
	public static long[][] longTable2;
	public static String[] texts15;
	public static byte[] byteValues19;
	public static int[] intValues22;
	public static boolean flag7;
	public static int intValue20;
	public static long[] longValues9;
	public static short[][] shortTable7;
	public static long[] longValues10;
	public static short[] shortValues20;
	public static byte byteValue10;
	public static short[] shortValues21;
	public static short[] shortValues22;
	public static long longValue2;
	public static int intValue21;
	public static long[] longValues11;
	public static short[][] shortTable8;
	public static String[] texts16;
	public static short[] shortValues23;
	public static String[] texts17;
	public static short[] shortValues24;
	public static short[] shortValues25;
	public static String text10;
	public static byte byteValue11;
	public static boolean flag8;
	public static byte[][] byteTable3;
	public static byte[] byteValues20;
	public static byte[] byteValues21;
	public static byte[] byteValues22;
	public static String[] texts18;
	public static int[] intValues23;
	public static String text11;
	public static short[] shortValues26;
	public static int intValue22;
	public static byte[][] byteTable4;
	public static short[] shortValues27;
	public static byte[] byteValues23;
	public static byte[] byteValues24;
	public static byte[] byteValues25;
	public static long[] longValues12;
	public static int intValue23;
	public static byte[][] byteTable5;
	public static short[] shortValues28;
	public static byte[] byteValues26;
	public static String[] texts19;
	public static String[] texts20;
	public static boolean flag9;
	public static int intValue24;
	public static short[] shortValues29;
	public static short[] shortValues30;
	public static int[][] intTable1;
	public static String[] texts21;
	public static int[] intValues24;
	public static String[] texts22;
	public static String[] texts23;
	public static int intValue25;
	public static short[][] shortTable9;
	public static byte byteValue12;
	public static short[] shortValues31;
	public static int intValue26;
	public static String[] texts24;
	public static int[] intValues25;
	public static byte[] byteValues27;
	public static int[] intValues26;
	public static int intValue27;
	public static int intValue28;
	public static boolean flag10;
	public static short[] shortValues32;
	public static long longValue3;
	public static int[] intValues27;
	public static int[] intValues28;
	public static short[] shortValues33;
	public static int[] intValues29;
	public static long[] longValues13;
	public static int intValue29;
	public static short[] shortValues34;
	public static long longValue4;
	public static int[] intValues30;
	public static int[] intValues31;
	public static long[] longValues14;
	public static long[] longValues15;
	public static boolean flag11;
	public static byte byteValue13;
	public static long longValue5;
	public static int intValue30;
	public static byte[][] byteTable6;
	public static int[] intValues32;
	public static String text12;
	public static byte[] byteValues28;
	public static int intValue31;
	public static byte byteValue14;
	public static int intValue32;
	public static int intValue33;
	public static short shortValue5;
	public static byte[][] byteTable7;
	public static int[] intValues33;
	public static String[] texts25;
	public static String[] texts26;
	public static int intValue34;
	public static String text13;
	public static int intValue35;
	public static long longValue6;
	public static short shortValue6;
	public static String[][] textTable2;
	public static short[] shortValues35;
	public static byte[] byteValues29;
	public static short[] shortValues36;
	public static int intValue36;
	public static String text14;
	public static int intValue37;
	public static int intValue38;
	public static int intValue39;
	public static byte[][] byteTable8;
	public static short[] shortValues37;
	public static String[] texts27;
	public static short[] shortValues38;
	public static String text15;
	public static byte byteValue15;
	public static int intValue40;
	public static short[][] shortTable10;
	public static String[] texts28;
	public static short[] shortValues39;
	public static byte[] byteValues30;
	public static int intValue41;
	public static boolean flag12;
	public static byte byteValue16;
	public static long[] longValues16;
	public static byte[][] byteTable9;
	public static byte[] byteValues31;
	public static short[] shortValues40;
	public static byte[] byteValues32;
	public static int intValue42;
	public static short[] shortValues41;
	public static long longValue7;
	public static int intValue43;
	public static byte[][] byteTable10;
	public static String[] texts29;
	public static byte[] byteValues33;
	public static byte[] byteValues34;
	public static short[] shortValues42;
	public static byte byteValue17;
	public static String text16;
	public static int intValue44;
	public static long[] longValues17;
	public static int[][] intTable2;
	public static String[] texts30;
	public static long[] longValues18;
	public static int[] intValues34;
	public static int intValue45;
	public static byte byteValue18;
	public static byte byteValue19;
	public static String[] texts31;
	public static String[] texts32;
	public static byte byteValue20;
	public static long[] longValues19;
	public static String[] texts33;
	public static int[] intValues35;
	public static int intValue46;
	public static byte byteValue21;
	public static String text17;
	public static short[] shortValues43;
	public static byte[] byteValues35;
	public static int intValue47;
	public static long[] longValues20;
	public static byte[] byteValues36;
	public static int[] intValues36;
	public static int intValue48;
	public static long[] longValues21;
	public static short[] shortValues44;
	public static byte byteValue22;
	public static byte[] byteValues37;
	public static String[] texts34;
	public static short[] shortValues45;
	public static int[] intValues37;
	public static String[] texts35;
	public static int[] intValues38;
	public static int intValue49;
	public static int intValue50;
	public static int intValue51;
	public static String text18;
	public static short[] shortValues46;
	public static byte[] byteValues38;
	public static long[] longValues22;
	public static int[] intValues39;
	public static byte[] byteValues39;
	public static int[] intValues40;
	public static int intValue52;
	public static long longValue8;
	public static byte byteValue23;
	public static String text19;
	public static short[] shortValues47;
	public static byte[] byteValues40;
	public static byte[] byteValues41;
	public static byte[] byteValues42;
	public static byte[] byteValues43;
	public static int[] intValues41;
	public static byte byteValue24;
	public static long longValue9;
	public static long longValue10;
	public static String text20;
	public static int[] intValues42;
	public static String[] texts36;
	public static String[] texts37;
	public static short[][] shortTable11;
	public static byte[] byteValues44;
	public static short[] shortValues48;
	public static byte[] byteValues45;
	public static String text21;
	public static int intValue53;
	public static short shortValue7;
	public static int[] intValues43;
	public static byte[] byteValues46;
	public static short[] shortValues49;
	public static long[][] longTable3;
	public static String[] texts38;
	public static short[] shortValues50;
	public static short[] shortValues51;
	public static String text22;
	public static short shortValue8;
	public static String[] texts39;
	public static String[] texts40;
	public static short[] shortValues52;
	public static String text23;
	public static short[] shortValues53;
	public static String[] texts41;
	public static short[] shortValues54;
	public static String text24;
	public static short shortValue9;
	public static byte[][] byteTable11;
	public static short[] shortValues55;
	public static byte[] byteValues47;
	public static int intValue54;
	public static short[] shortValues56;
	public static byte[] byteValues48;
	public static short[] shortValues57;
	public static int intValue55;
	public static byte byteValue25;
	public static short[][] shortTable12;
	public static short[] shortValues58;
	public static byte[] byteValues49;
	public static int intValue56;
	public static String[] texts42;
	public static String[] texts43;
	public static short[] shortValues59;
	public static int intValue57;
	public static long longValue11;
	public static byte[][] byteTable12;
	public static long[] longValues23;
	public static byte[] byteValues50;
	public static int intValue58;
	public static long[] longValues24;
	public static String[] texts44;
	public static boolean flag13;
	public static int intValue59;
	public static int intValue60;
	public static String text25;
	public static String[][] textTable3;
	public static byte[] byteValues51;
	public static int[] intValues44;
	public static int intValue61;
	public static String[] texts45;
	public static int[] intValues45;
	public static short[] shortValues60;
	public static byte byteValue26;
	public static int intValue62;
	public static byte byteValue27;
	public static short[][] shortTable13;
	public static String[] texts46;
	public static int[] intValues46;
	public static int[] intValues47;
	public static String[] texts47;
	public static int[] intValues48;
	public static short[] shortValues61;
	public static long[] longValues25;
	public static byte byteValue28;
	public static short shortValue10;
	public static short[][] shortTable14;
	public static short[] shortValues62;
	public static int[] intValues49;
	public static String[] texts48;
	public static byte[] byteValues52;
	public static byte byteValue29;
	public static short[][] shortTable15;
	public static long[] longValues26;
	public static int intValue63;
	public static short shortValue11;
	public static byte[][] byteTable13;
	public static short[] shortValues63;
	public static int[] intValues50;
	public static String[] texts49;
	public static byte[] byteValues53;
	public static byte byteValue30;
	public static short[] shortValues64;
	public static String text26;
	public static short shortValue12;
	public static int intValue64;
	public static byte[][] byteTable14;
	public static byte[] byteValues54;
	public static int[] intValues51;
	public static short[] shortValues65;
	public static byte[] byteValues55;
	public static short[] shortValues66;
	public static int intValue65;
	public static byte byteValue31;
	public static int intValue66;
	public static int intValue67;
	public static byte[][] byteTable15;
	public static byte[] byteValues56;
	public static int[] intValues52;
	public static String[] texts50;
	public static byte[] byteValues57;
	public static long[] longValues27;
	public static long[] longValues28;
	public static int intValue68;
	public static String[] texts51;
	public static int[][] intTable3;
	public static byte[] byteValues58;
	public static short[] shortValues67;
	public static byte[] byteValues59;
	public static String[] texts52;
	public static int intValue69;
	/**
	 * This initializer runs before the static block below, because Java runs static initializers
	 * in source order. screenMargin relies on that: if this assignment moved below the block,
	 * screenWidth would still be 0 there.
	 */
	public static int screenWidth = BaseUtil.getScreenW();
	public static int screenMargin;
	public static int intValue70;
	public static int scaledGap;
	public static int fontHeight;
	public static long longValue12;
	public static int intValue71;
	public static short[] resourceIds;
	public static int intValue72;
	/**
	 * Blank final, so the static block must assign it exactly once or the class will not compile.
	 * final fixes only the reference; the inner arrays can still be written through it.
	 */
	public static final short[][] doubledResourceIds;
	public static boolean flag14;
	public static String text27;
	public static String text28;
	public static String text29;
	public static int intValue73;
	public static int intValue74;
	public static byte byteValue32;
	public static String expedGeneKey;
	public static String text30;
	public static String saohuangKey;
	/**
	 * Derived once from DrawHelper.areaWidth during class initialization. Nothing in this class
	 * recomputes it if that width changes later.
	 */
	public static int rightEdgeX;
	public static int bottomEdgeY;
	public static String text31;
	public static String text32;
	public static String text33;
	public static String text34;
	public static int intValue75;
	public static String expedInfoKey;
	public static String text35;
	public static String text36;
	public static String text37;
	public static short[][] resourceIdPairs;
	/**
	 * Blank final like doubledResourceIds, but unlike resourceIdPairs. The reference cannot be
	 * reassigned, though its elements can.
	 */
	public static final short[][] extraResourceIdPairs;
	public static int intValue76;
	public static byte byteValue33;

	static {
		// This block runs once, when the class is first initialized. Several values below are read
		// from other classes at that moment and then kept, so later changes there do not reach
		// these fields.
		BaseUtil.getScreenH();
		// The multiplication comes before the division so that integer division does not truncate
		// 5/240 to 0. A 240-wide screen gives 5, 480 gives 10, and 320 gives 1600 / 240 = 6,
		// because the remainder is dropped.
		screenMargin = screenWidth * 5 / 240;
		intValue70 = 0;
		// Taken once from DrawHelper.scale(8) at class load, not on each use.
		scaledGap = DrawHelper.scale(8);
		// The font height is captured once here. If the font changes afterwards, this field keeps
		// the old height unless some other code assigns it again.
		fontHeight = BasePaint.getFontHeight();
		// the pages' text row step (the march's details, the info box, the adjust and garrison
		// rows): the height of a line of text (set by nothing else, the rows stood on one line), as
		// its readers take it: the info box (drawInfo) steps back over the empty line the engine's
		// wrapped title ends with by it, the sweep page centres a row's text by it (drawCellText)
		rowOffset = fontHeight;
		// Like intValue71, intValue72, byteValue32 and byteValue33, this starts at -1 instead of
		// Java's zero default, so an unset value differs from 0.
		AttackPanel.longValue12 = -1L;
		intValue71 = -1;
		// Seven entries, so valid indexes are 0 through 6. The array is not final, and the
		// reference can be replaced at run time.
		resourceIds = new short[]{2325, 2320, 12084, 2319, 2324, 3230, 2321};
		intValue72 = -1;
		// Each pair repeats one id, so either slot of a pair yields the same value.
		doubledResourceIds = new short[][]{{12596, 12596}, {12597, 12597}};
		flag14 = false;
		// These start as empty strings rather than null. Code can therefore call String methods or
		// concatenate them before anything else assigns them, whereas the unset String fields
		// above are still null.
		text27 = "";
		text28 = "";
		text29 = "";
		intValue73 = 0;
		intValue74 = 0;
		byteValue32 = -1;
		// This key is an ordinary static, not a constant. Reassigning it anywhere changes it for
		// every reader, and the same holds for saohuangKey and expedInfoKey.
		expedGeneKey = "expedGene";
		text30 = "";
		saohuangKey = "saohuang";
		// the sweep's layout (initLayout) and its input and draw name its group defaultKey
		defaultKey = saohuangKey;
		// Reading DrawHelper's statics here makes the JVM initialize DrawHelper first if it has
		// not been initialized yet.
		rightEdgeX = DrawHelper.areaWidth - 15;
		int areaHeight = DrawHelper.areaHeight;
		// Example: with areaHeight 300 and scale(9) returning 9, bottomEdgeY = 9 + 300 - 15 = 294.
		// Like rightEdgeX, it is fixed at class load.
		bottomEdgeY = DrawHelper.scale(9) + areaHeight - 15;
		int areaX = DrawHelper.areaX;
		int areaY = DrawHelper.areaY;
		DrawHelper.scale(9);
		text31 = "";
		text32 = "";
		text33 = "";
		text34 = "";
		// The only plain numeric field in this block that starts at 1; the others are 0 or -1.
		intValue75 = 1;
		expedInfoKey = "expedinfo";
		// the expedition info's text area (drawExpedInfo sets it again): updateExpedition scrolls it
		// from the first frame of a page that waits for the info (SupportPanel page 2)
		expedVText = expedInfoKey;
		text35 = "";
		text36 = "";
		text37 = "";
		// Seven pairs, the same count as resourceIds. Some pairs repeat an id and others hold two
		// different ids, so code must not assume the two slots are equal. This field is not final
		// and can be replaced as a whole.
		// The tab bars of the target lists, the garrison list and the attack panel take their image pairs from it.
		resourceIdPairs = new short[][]{{2277, 2277}, {2338, 2339}, {3483, 3484}, {2187, 2187}, {2272, 2272}, {2259, 2258},
				{2343, 2342}};
		// Three pairs, each with two different ids.
		extraResourceIdPairs = new short[][]{{2379, 2378}, {2383, 2382}, {3276, 3275}};
		// the site page's three tabs (initExpedition) take their images from iconTable
		iconTable = extraResourceIdPairs;
		intValue76 = 0;
		byteValue33 = -1;
	}

    public static int listTop;

    public static String[] entryDisplayNames;

    public static int[] expedAIds;

    public static short[] cityLevels;

    public static int listBottom;

    public static short[] bonusOffsets;

    public static boolean listDirty;

    public static byte[] unitLevels;

    public static int[] cursorSteps;

    public static String[] cityNames;

    public static int listCount;

    public static short[] dialogIds;

    public static long[] cityTroopIds;

    public static long[] armyPowers;

    public static short[] markerOffsets;

    public static short[] armyIcons;

    public static byte[] cityTroopLevels;

    public static long[] marchIds;

    public static short[] marchOffsets;

    public static String[] entryCaptionsF;

    public static String enemyCityName;

    public static String[] cityTroopOwners;

    public static boolean marchVisible;

    public static int[] cityCountsB;

    public static short expedGValue;

    public static short[] cityTroopX;

    public static int[] marchTimes;

    public static int[] entryIntsH;

    public static int[] cityCountsA;

    public static short expedHValue;

    public static short[] cityTroopY;

    public static int marchCount;

    public static int marchPage;

    public static int expedIMode;

    public static int[] counts2;

    public static short[] expedHeroes;

    public static String expedITitle;

    public static int marchSelected;

    public static byte marchState;

    public static short[] expedJStates;

    public static long[] expedHpList;

    public static byte[] expedJTypes;

    public static boolean marchRefresh;

    public static String[] expedKNames;

    public static String[] expedKNamesB;

    public static byte[] expedKTypes;

    public static String marchTitle;

    public static byte[] expedKinds;

    public static String[] expedLNames;

    public static int[] expedLIds;

    public static int panelWidth;

    public static int expedMIndex;

    public static String[] adjustKeys;

    public static byte[] expedMTypes;

    public static int expedNIndex;

    public static String[] labels;

    public static byte[] expedFlagList;

    public static int[] expedNIds;

    public static int expedOMode;

    public static long[] rosterIds;

    public static byte[] expedCountList;

    public static String[][] cellTexts;

    public static byte[] rosterFlags;

    public static int[] expedPIds;

    public static short[][] entrySubShorts;

    public static String[] rosterNames;

    public static int[] expedQIds;

    public static long[] expedRTimes;

    public static long[] expedDurations;

    public static short[] rosterX;

    public static short[] cityTroopPowerB;

    public static short[] expedSPositions;

    public static int rosterCount;

    public static long[] expedSTimes;

    public static short[][] entrySubShortsS;

    public static String[] expedNotes;

    public static short[] rosterY;

    public static short[] cityTroopPowerA;

    public static byte[][] cellLevels;

    public static byte[] expedTTypesB;

    public static byte[] rosterLevels;

    public static String[] cityGeneralNames;

    public static byte[][] cellTypes;

    public static short[] expedTitlesAlt;

    public static byte[] rosterKinds;

    public static byte[] cityGeneralLevels;

    public static byte[][] cellRanks;

    public static short[] expedIcons;

    public static byte[] rosterStates;

    public static byte[] cityGeneralLevelsB;

    public static int expedInfoState;

    public static int[][] cellTotals;

    public static String[] expedLabels;

    public static int[] rosterCounts;

    public static String[] cityGeneralRoles;

    public static int[] rosterLimits;

    public static boolean rosterLoaded;

    public static int[] expedBonus;

    public static int[] rosterValues;

    public static int[] expedGrades;

    public static int[] rosterScores;

    public static long[] garrisonIds;

    public static boolean rosterVisible;

    public static byte[][] rosterGrids;

    public static int[] rosterPowers;

    public static byte[] garrisonLevels;

    public static int infoAreaWidth;

    public static int[] rosterRanks;

    public static String[] garrisonNames;

    public static int infoAreaHeight;

    public static String[][] buildingGroups;

    public static short[] garrisonX;

    public static int infoScroll;

    public static int dropIndex;

    public static int infoLineCount;

    public static byte[][] dropGrids;

    public static short[] garrisonY;

    public static short[][] effectTiles;

    public static byte[][] expedExtras;

    public static byte[] garrisonKinds;

    public static byte[][] expedGTypes;

    public static byte[] garrisonStates;

    public static long[] expedDurationList;

    public static int[][] expedHValues;

    public static int[] garrisonRewards;

    public static byte infoMode;

    public static byte infoTab;

    public static String[] infoLines;

    public static String[] armyTitles;

    public static long[] rosterTimes;

    public static int[] garrisonMarks;

    public static byte[] expedBuffList;

    public static int[] garrisonResources;

    public static short[] infoOffsets;

    public static String[] expedKNamesC;

    public static int expedType;

    public static int infoIndex;

    public static String infoTitle;

    public static byte[] expedFlagBytes;

    public static int[] garrisonCounts;

    public static byte infoState;

    public static int[] garrisonCapacities;

    public static byte pointMode;

    public static long pointTime;

    public static String pointTitle;

    public static String[] expedNNamesB;

    public static short[] garrisonDefense;

    public static byte[] expedFlags;

    public static short[] garrisonAttack;

    public static short[] panelRect;

    public static short pointIcon;

    public static String[] pointNames;

    public static String[] expedCaptions;

    public static String[] garrisonLeaders;

    public static short[] panelRect2;

    public static short[] contentRect;

    public static byte[] garrisonLeaderLevels;

    public static short[] pointOffsets;

    public static short[] expedColors;

    public static String[] garrisonOwners;

    public static short[] pointSizes;

    public static int pointIndex;

    public static long pointTargetId;

    public static byte[][] pointGrids;

    public static long[] timeStamps;

    public static long[] timeStamps2;

    public static String[] garrisonGroups;

    public static byte[] expedModes;

    public static String[] cityGeneralTitles;

    public static short[] pointWidths;

    public static String[] expedCityLabels;

    public static String[] cityGeneralRanks;

    public static short[] pointHeights;

    public static long[] pointIds;

    public static short[] expedShapes;

    public static byte[] cityGeneralGrades;

    public static short[][] pointRects;

    public static short[] expedWStatesB;

    public static int pointCount;

    public static byte[] expedXTypes;

    public static byte[] expedFlags2;

    public static byte[] expedYTypesC;

    public static int pointPage;

    public static String[] pointLabels;

    public static byte[] expedRaw;

    public static String[] cityPoolValues;

    public static int searchX;

    public static int searchY;

    public static int searchRange;

    public static short[] searchRect;

    public static boolean searchActive;

    public static String searchText;

    public static int searchResult;

    public static byte searchState;

    public static String expedInfoText;

    public static short[][] searchRects;

    /**
     * Lays out the "point" button group: find and the four move buttons (modes 0 and 1), return,
     * occupy (mode 0) or annihilate (other modes), filter (mode 1) and commander notes (mode 2).
     */
    public static void drawButtons(int mode) {
        String[] ids = new String[]{
                "movefind", "moveup", "movedown", "moveleft", "moveright", "pointreturn",
                "NewExpeditionjiaomie", "saixuan", "zhushuaiguize"};
        short[] positions = new short[]{3777, 2843, 2844, 2845, 2846, 2547, 10392, 10394, 3671};

        // Both rows of buttons share one baseline: 15 px above the panel's bottom edge, less the
        // height of a style-40 button. The left margin is 25 px, the same as the right margin used
        // for the return button.
        int leftStartX = panelRect[0] + 25, leftStartY = panelRect[1] + panelRect[3] - 15 - DrawHelper.getButtonHeight(40);
        // moveBtnHeight holds the width of a style-39 button. It is used as the horizontal step
        // for each of the four move buttons.
        int moveBtnWidth = DrawHelper.getButtonWidth(40), moveBtnHeight = DrawHelper.getButtonWidth(39);
        // five equal gaps around the find button and the four move buttons
        int spacing = panelRect[2] - moveBtnWidth * 2 - (moveBtnHeight * 4) - 10 - 10 - 10 - 10 - 10;
        // Worked example: panelRect[2] = 400, moveBtnWidth = 60 and moveBtnHeight = 40 give 400 -
        // 120 - 160 - 50 = 70, so each gap is 14 px. Integer division drops any remainder, so the
        // row can end a few pixels short of the return button.
        spacing /= 5;

        // Every button below is placed into the "point" group, so each id has to be unique within
        // it.
        app.ui.CityBattleScreen.removeEntry("point", true);
        app.ui.CityBattleScreen.addCommand("point");

        if (mode == 0 || mode == 1) {
            CacheManager.createButton(ids[0], 40, positions[0], positions[0],
                    "\u67e5\u627e", moveBtnWidth);
            app.ui.CityBattleScreen.setSlotPosition("point", ids[0], leftStartX, leftStartY);
            for (int i = 1; i <= 4; i++) {
                CacheManager.createButton(ids[i], 39,
                        positions[i], positions[i], "", moveBtnHeight);
                // Move button i sits one find-button width plus one gap to the right of the start,
                // then one further gap and step per button. With the numbers above, i = 1 lands at
                // x + 74 and i = 2 at x + 128.
                app.ui.CityBattleScreen.setSlotPosition("point", ids[i], leftStartX + moveBtnWidth + spacing + (spacing + moveBtnHeight) * (i - 1), leftStartY);
            }
        }
        CacheManager.createButton(ids[5], 40, positions[5], positions[5],
                "\u8fd4\u56de", moveBtnWidth);
        // The return button is right-aligned with a 25 px margin, mirroring the find button, and
        // is shown in every mode.
        app.ui.CityBattleScreen.setSlotPosition("point", ids[5], panelRect[0] + panelRect[2] - 25 - moveBtnWidth, leftStartY);

        // Both branches reuse ids[6], so occupy and annihilate take the same slot. Only mode 0
        // uses the fixed resource 2632; every other mode uses positions[6].
        if (mode == 0) {
            CacheManager.createButton(ids[6], 51, 2632, 2632, "\u5360\u9886",
                    DrawHelper.getButtonWidth(51));
        } else {
            CacheManager.createButton(ids[6], 51, positions[6],
                    positions[6], "\u527f\u706d", DrawHelper.getButtonWidth(51));
        }
        int btnX = panelRect[0] + panelRect[2] - 35 - DrawHelper.getButtonWidth(51);
        int offsetY = LayoutCalc.offsetY(51, panelRect2[1], 3);
        int btnY = BasePaint.getFontHeight() + offsetY;
        // The style-51 button's x and y are kept in expedSPositions. They are cast to short, so
        // coordinates above 32767 would wrap.
        expedSPositions = new short[]{(short) btnX, (short) btnY};
        app.ui.CityBattleScreen.setSlotPosition("point", ids[6], btnX, btnY);
        // The filter and notes buttons use the same right-aligned bottom slot. The modes are
        // exclusive, so at most one of them is created.
        if (mode == 1) {
            CacheManager.createButton(ids[7], 50, positions[7],
                    positions[7], "\u7b5b\u9009", moveBtnWidth);
            int filterX = LayoutMath.alignEnd(panelRect2[0], panelWidth, -10, moveBtnWidth);
            PanelLayout.placeButton(50, 40, 2, panelRect2[1] + panelRect2[3] - 45, "point", ids[7], filterX);
        }
        if (mode == 2) {
            CacheManager.createButton(ids[8], 50, positions[8],
                    positions[8], "\u4e3b\u5e05\u8bf4\u660e", moveBtnWidth);
            int notesX = LayoutMath.alignEnd(panelRect2[0], panelWidth, -10, moveBtnWidth);
            PanelLayout.placeButton(50, 40, 2, panelRect2[1] + panelRect2[3] - 45, "point", ids[8], notesX);
        }
    }

    /**
     * Loads the entry selected by expedMIndex from the list that expedOMode names, then opens the
     * page. Cases 0 and 1 and the attack branches call setAttackData; the other sources fill
     * garrison data.
     */
    public static void applyMode() {
        long id;
        switch (expedOMode) {
            case 0: {
                id = BuildPage.itemIds[expedMIndex];
                // The id must appear in the member list. The row found here also supplies the city
                // id used for the city name, level and coordinates.
                int index = GameData.GameUtil.findMember(id);
                long roleInfo = CityBattleScreen.keyValues[index];
                // the fief's level, as its row shows it (slotLevels; itemLevels is its copper an hour)
                setAttackData(id, CityBattleScreen.itemNames[index],
                        (byte) CityBattleScreen.slotLevels[index],
                        CityData.getName(roleInfo), (byte) CityData.getLevel(roleInfo), CountryData.ownerName, CountryData.groupName,
                        RoleData.name, (short) RoleData.grade,
                        (short) CityData.getX(roleInfo), (short) CityData.getY(roleInfo), (byte) RoleData.rank);
                break;
            }
            case 1: {
                id = expedHpList[expedMIndex];
                String name = expedKNamesB[expedMIndex];
                byte cityType = expedFlagList[expedMIndex];
                String cityOwner = enemyCityName;
                // These enemy entries carry no player type. The player name is always the
                // localized unknown text.
                byte playerType = 0;
                String playerOwner = expedITitle;
                String playerName = app.ui.CityBattleScreen.localize(185, "di_\u672a\u77e5", null);
                String generalName = expedLNames[expedMIndex];
                short exp1 = (short) expedMTypes[expedMIndex];
                short exp2 = expedGValue;
                short exp3 = expedHValue;
                byte exp4 = expedCountList[expedMIndex];

                setAttackData(id, name, cityType, cityOwner,
                        playerType, playerOwner, playerName, generalName, exp1, exp2, exp3, exp4);
                break;
            }
            case 2: {
                id = expedRTimes[expedMIndex];
                int index = SoldierData.BagConfig.indexOf(id);

                int mapCnt = SoldierData.BagConfig.memberItemIds[index].length;
                int gtCnt = SoldierData.BagConfig.extraItemIds[index].length;

                // Every array has mapCnt + gtCnt slots. For example, with mapCnt = 3 and gtCnt =
                // 2, slots 0–2 come from the item table and slot 3 reads extra entry 0.
                long[] ids = new long[mapCnt + gtCnt];
                String[] names = new String[mapCnt + gtCnt];
                byte[] type1B = new byte[mapCnt + gtCnt];
                byte[] type2B = new byte[mapCnt + gtCnt];
                int[] count = new int[mapCnt + gtCnt];
                byte[] unitIconId2 = new byte[mapCnt + gtCnt];
                short[] propertyValue = new short[mapCnt + gtCnt];
                short[] dialogSubType = new short[mapCnt + gtCnt];

                // item entries first, then the extra entries stored per index
                for (int i = 0; i < ids.length; i++) {
                    if (i < mapCnt) {
                        ids[i] = SoldierData.BagConfig.memberItemIds[index][i];
                        // Item entries store only ids. Their name, type, grade, count, icon,
                        // attack and defense are looked up in item table 0 through the row that
                        // findItem returns.
                        int itemIndex = AwardPanel.findBitIndex(0, ids[i]);
                        names[i] = AwardPanel.getStringAt(0, itemIndex);
                        type1B[i] = (byte) AwardPanel.getType(0, itemIndex);
                        type2B[i] = (byte) AwardPanel.getPlantLevel(0, itemIndex);
                        count[i] = AwardPanel.getValueByKey(ids[i]);
                        unitIconId2[i] = (byte) AwardPanel.getLevelByKey(ids[i]);
                        dialogSubType[i] = AwardPanel.codeAt(0,
                                itemIndex);
                        propertyValue[i] = AwardPanel.getEffectId(0,
                                itemIndex);
                    } else {
                        ids[i] = SoldierData.BagConfig.extraItemIds[index][i - mapCnt];
                        names[i] = SoldierData.BagConfig.extraNames[index][i - mapCnt];
                        type1B[i] = SoldierData.BagConfig.extraTypes[index][i - mapCnt];
                        type2B[i] = SoldierData.BagConfig.extraGrades[index][i - mapCnt];
                        count[i] = SoldierData.BagConfig.extraCounts[index][i - mapCnt];
                        unitIconId2[i] = SoldierData.BagConfig.extraIcons[index][i - mapCnt];
                        dialogSubType[i] = SoldierData.BagConfig.extraAttacks[index][i - mapCnt];
                        propertyValue[i] = SoldierData.BagConfig.extraDefenses[index][i - mapCnt];
                    }
                }

                // expedIMode records which source fed loadGarrisonData: 0 for this bag entry, 1
                // for army entries in case 5, and 2 for duration entries in case 6.
                expedIMode = 0;
                String cityOwner = SoldierData.BagConfig.getOwnerName(SoldierData.BagConfig.ownerIds[index]);
                byte owner2B = (byte) SoldierData.BagConfig.levels[index];
                // positions[index] holds two values; element 0 and element 1 are passed as the
                // fort arguments.
                short fortType = SoldierData.BagConfig.positions[index][0];
                short fortLevel = SoldierData.BagConfig.positions[index][1];
                loadGarrisonData(id, cityOwner, owner2B, fortType, fortLevel, RoleData.name,
                        SoldierData.BagConfig.troopCounts[index],
                        SoldierData.BagConfig.troopLimits[index], names, type1B, type2B, count, unitIconId2,
                        dialogSubType, propertyValue);
                break;
            }
            case 3: {
                id = garrisonIds[expedMIndex];
                setGarrisonInfo(id, garrisonNames[expedMIndex], garrisonLevels[expedMIndex],
                        garrisonKinds[expedMIndex], garrisonStates[expedMIndex],
                        garrisonX[expedMIndex], garrisonY[expedMIndex],
                        garrisonCounts[expedMIndex], garrisonCapacities[expedMIndex], garrisonOwners[expedMIndex],
                        garrisonGroups[expedMIndex],
                        garrisonLeaders[expedMIndex], (short) garrisonLeaderLevels[expedMIndex], garrisonAttack[expedMIndex],
                        garrisonDefense[expedMIndex], garrisonResources[expedMIndex], garrisonRewards[expedMIndex]);
                break;
            }
            case 4: {
                id = expedSTimes[expedMIndex];
                if (CityData.getLoadState(id) == 1) {
                    // city data has to be fetched first
                    SupportPanel.requestCityInfo(0, id, null);
                    SupportPanel.pendingAction = 3;
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(188, "di_\u8054\u7f51\u57ce\u6c60\u6570\u636e", null));
                    // The early return skips pageOpen, updateGarrison and the dropIndex reset.
                    // With pendingAction set to 3, the page is expected to be opened again after
                    // the city data arrives.
                    return;
                }
                // Only the first element of the resources and rewards arrays is passed on.
                setGarrisonInfo(id, CityData.getName(id), (byte) CityData.getLevel(id),
                        (byte) CityData.getKind(id), (byte) CityData.getState(id),
                        (short) CityData.getX(id), (short) CityData.getY(id),
                        (short) CityData.getMaxHp(id),
                        (short) CityData.getHp(id), CountryData.ownerName, CountryData.groupName,
                        CityData.getTitle(id),
                        (short) CityData.getLevel(id), CityData.getArmyCount(id), CityData.getDefense(id),
                        CityData.getPopulation(id)[0], CityData.getArea(id)[0]);
                break;
            }
            case 5: {
                // In this mode expedMIndex runs across three lists placed end to end: troop ids,
                // then timeStamps2, then armyPowers. For example, with lengths 2, 3 and 4, index 4
                // is timeStamps2[2] and index 6 is armyPowers[1].
                if (expedMIndex < cityTroopIds.length) {
                    setGarrisonInfo(cityTroopIds[expedMIndex], cityTroopOwners[expedMIndex], cityTroopLevels[expedMIndex],
                            expedJTypes[expedMIndex],
                            expedKTypes[expedMIndex], cityTroopX[expedMIndex], cityTroopY[expedMIndex],
                            expedPIds[expedMIndex], expedQIds[expedMIndex], cityGeneralKeys[expedMIndex],
                            cityGeneralRoles[expedMIndex], cityGeneralNames[expedMIndex],
                            (short) cityGeneralLevels[expedMIndex], cityTroopPowerA[expedMIndex],
                            cityTroopPowerB[expedMIndex],
                            expedNIds[expedMIndex], expedLIds[expedMIndex]);
                } else if (expedMIndex < cityTroopIds.length + timeStamps2.length) {
                    setAttackData(timeStamps2[expedMIndex - cityTroopIds.length],
                            cityGeneralTitles[expedMIndex - cityTroopIds.length],
                            expedXTypes[expedMIndex - cityTroopIds.length],
                            cityPoolValues[expedMIndex - cityTroopIds.length], (byte) 0,
                            cityNames[expedMIndex - cityTroopIds.length],
                            app.ui.CityBattleScreen.localize(185, "di_\u672a\u77e5", null), cityGeneralRanks[expedMIndex - cityTroopIds.length],
                            (short) cityGeneralGrades[expedMIndex - cityTroopIds.length],
                            cityLevels[expedMIndex - cityTroopIds.length],
                            bonusOffsets[expedMIndex - cityTroopIds.length],
                            expedYTypesC[expedMIndex - cityTroopIds.length]);
                } else if (expedMIndex < cityTroopIds.length + timeStamps2.length + armyPowers.length) {
                    // expedNIndex keeps the position within the army list so later code can find
                    // the same entry.
                    expedNIndex = expedMIndex - cityTroopIds.length - timeStamps2.length;
                    expedIMode = 1;
                    loadGarrisonData(armyPowers[expedNIndex],
                            entryDisplayNames[expedNIndex], unitLevels[expedNIndex],
                            dialogIds[expedNIndex],
                            armyIcons[expedNIndex], entryCaptionsF[expedNIndex],
                            counts2[expedNIndex], entryIntsH[expedNIndex],
                            cellTexts[expedNIndex],
                            cellTypes[expedNIndex], cellLevels[expedNIndex],
                            cellTotals[expedNIndex],
                            cellRanks[expedNIndex], entrySubShorts[expedNIndex],
                            entrySubShortsS[expedNIndex]);
                }
                break;
            }
            case 6: {
                // Case 6 uses the same end-to-end indexing over timeStamps, expedDurationList and
                // expedDurations. An index past all three loads nothing but still opens the page
                // below.
                if (expedMIndex < timeStamps.length) {
                    setGarrisonInfo(timeStamps[expedMIndex], expedCityLabels[expedMIndex],
                            expedModes[expedMIndex], expedFlags2[expedMIndex], expedRaw[expedMIndex],
                            expedWStatesB[expedMIndex], expedShapes[expedMIndex],
                            cityCountsB[expedMIndex], cityCountsA[expedMIndex],
                            adjustKeys[expedMIndex],
                            labels[expedMIndex], expedKNames[expedMIndex],
                            (short) expedKinds[expedMIndex], expedJStates[expedMIndex],
                            expedHeroes[expedMIndex],
                            cursorSteps[expedMIndex], expedAIds[expedMIndex]);
                } else if (expedMIndex < timeStamps.length + expedDurationList.length) {
                    setAttackData(expedDurationList[expedMIndex - timeStamps.length],
                            armyTitles[expedMIndex - timeStamps.length],
                            expedBuffList[expedMIndex - timeStamps.length],
                            expedCaptions[expedMIndex - timeStamps.length],
                            (byte) 0, expedNNamesB[expedMIndex - timeStamps.length],
                            app.ui.CityBattleScreen.localize(185, "di_\u672a\u77e5", null), expedKNamesC[expedMIndex -
                            timeStamps.length],
                            (short) expedFlagBytes[expedMIndex - timeStamps.length],
                            contentRect[expedMIndex - timeStamps.length],
                            expedColors[expedMIndex - timeStamps.length], expedFlags[expedMIndex - timeStamps.length]);
                } else if (expedMIndex < timeStamps.length + expedDurationList.length + expedDurations.length) {
                    int durationIndex = expedMIndex - timeStamps.length - expedDurationList.length;
                    expedIMode = 2;
                    loadGarrisonData(expedDurations[durationIndex], expedNotes[durationIndex],
                            expedTTypesB[durationIndex], expedTitlesAlt[durationIndex],
                            expedIcons[durationIndex], expedLabels[durationIndex],
                            expedBonus[durationIndex], expedGrades[durationIndex], buildingGroups[durationIndex],
                            expedExtras[durationIndex], dropGrids[durationIndex], expedHValues[durationIndex],
                            expedGTypes[durationIndex], null, effectTiles[durationIndex]);
                }
            }
            break;
        }

        // Every case reaches this point except the networked-city branch of case 4, which returns
        // early.
        GameDialogUi.pageOpen = true;
        updateGarrison();
        // dropIndex is reset to 2 on every successful load, after updateGarrison has run.
        AttackPanel.dropIndex = 2;
    }

    /**
     * Builds the expedition info dialog: a text area inside the dialog and the sure, arrive and
     * return buttons along its bottom edge.
     */
    public static void drawExpedInfo() {
        int buttonWidth = DrawHelper.getButtonWidth(40);
        int buttonHeight = DrawHelper.getButtonHeight(40);
        int arriveWidth = DrawHelper.getButtonWidth(41);
        // The info area is the screen less 10 px in width, and less 20 px plus one style-40 button
        // height in height.
        AttackPanel.infoAreaWidth = DrawHelper.screenWidth - 10;
        infoAreaHeight = DrawHelper.screenHeight - 20 - buttonHeight;
        // The text area is keyed expedInfoKey ("expedinfo"), which drawInfo and updateExpedition
        // read back as expedVText (its bounds, scroll and wrapped text).
        expedInfoText = expedInfoKey;
        expedVText = expedInfoKey;
        // The previous text area is removed first, so repeated calls replace the area instead of
        // adding another one.
        CacheManager.removeArea(expedInfoText);
        short[] textRect = new short[4];
        short[] dialogRect = GameDialogUi.panelRect;
        textRect[0] = (short) (dialogRect[0] + 5);
        // The text rectangle takes its top and height from dialogRect elements 4 and 5. It is
        // inset 5 px on the left and top, is 30 px narrower, and is 10 px shorter.
        textRect[1] = (short) (dialogRect[4] + 5);
        textRect[2] = (short) (dialogRect[2] - 30);
        textRect[3] = (short) (dialogRect[5] - 10);
        CacheManager.createArea(expedInfoText, textRect);
        app.ui.CityBattleScreen.removeEntry("expedinfo", true);
        // The buttons are created on every call, but they are positioned only while the group
        // state is 0.
        CacheManager.createButton("exped_arrive", 41, 2803, 2803, "", arriveWidth);
        CacheManager.createButton("exped_sure", 40, 2570, 2570, "", buttonWidth);
        CacheManager.createButton("exped_return", 40, 2547, 2547, "", buttonWidth);
        if (app.ui.CityBattleScreen.addCommand("expedinfo") == 0) {
            short[] sureRect = GameDialogUi.panelRect;
            short sureX = sureRect[0];
            // The sure button is left-aligned with the dialog, 15 px above its bottom edge.
            TextUtil.placeButton(sureRect[1], sureRect[3], -15, buttonHeight, "expedinfo", "exped_sure", sureX);
            // the arrive button is only offered for these expedition types
            if (expedType == 0 || expedType == 1 || expedType == 19) {
                short[] arriveRect = GameDialogUi.panelRect;
                short arriveLeft = arriveRect[0];
                int arriveX = Align.center(arriveRect[2], arriveWidth, 2, arriveLeft);
                TextUtil.placeButton(arriveRect[1], arriveRect[3], -15, buttonHeight, "expedinfo", "exped_arrive", arriveX);
            }
            short[] returnRect = GameDialogUi.panelRect;
            // The return button's right edge sits flush with the dialog's right edge.
            int returnX = returnRect[0] + returnRect[2] - buttonWidth;
            TextUtil.placeButton(returnRect[1], returnRect[3], -15, buttonHeight, "expedinfo", "exped_return", returnX);
        }
        // expedInfoState is set to 1 after the layout, whether or not the buttons were placed on
        // this call.
        expedInfoState = 1;
    }

    public static int selectedRow;

    public static boolean detailLoaded;

    public static byte[] bonusBuffer;

    public static int scrollY;

    public static boolean detailVisible;

    public static long detailId;

    public static String detailName;

    public static long[] rewardIds;

    public static byte detailType;

    public static String[] occupantNames;

    public static byte detailLevel;

    public static String[] occupantGroups;

    public static int[] rewardCounts;

    public static byte detailState;

    public static int[] resourceOutputs;

    public static int detailAmount;

    public static byte[] favoriteFlags;

    public static byte tabIndex;

    public static int detailCapacity;

    public static byte jobType;

    public static int[] resourceStocks;

    public static byte[] cityTroopTypes;

    public static String detailOwner;

    public static int[] resourceCaps;

    public static byte[] cityTroopKinds;

    public static String[] detailTexts;

    public static int[] cityTroopCounts;

    public static String detailGuild;

    public static byte[][] entryGroupBytes;

    public static int[] favoriteAmounts;

    public static short detailX;

    public static short[][] entryGroupShorts;

    public static int[] cityTroopLimits;

    public static short detailY;

    public static byte[][] entrySubBytes;

    public static long[] entryIds;

    public static int[] favoriteDurations;

    public static int detailTroops;

    public static byte[] entryFlags;

    public static int[] cityTroopRanks;

    public static int detailMaxTroops;

    public static String[] resourceNames;

    public static int[] cityTroopScores;

    public static boolean panelOpen;

    public static int detailDefense;

    public static short[] resourceCounts;

    public static int detailMaxDefense;

    public static short[][] cellValues;

    public static short[] entryValues;

    public static short[] listRect;

    public static byte detailFlag;

    public static byte[] entryStates;

    public static short[] detailUnitCounts;

    public static byte[] entryExtras;

    public static long[] detailUnitIds;

    public static byte[] entryBonus;

    public static String[] cityTroopTitles;

    public static int[] entryAmounts;

    public static String[] cityTroopNotes;

    public static int itemCount;

    public static byte attackStance;

    public static int[] entryCosts;

    public static int[] favoriteCostTypes;

    public static int[] entryDurations;

    public static int[] favoriteDelays;

    /** 攻城列表行数 */
    public static int attackCount;

    public static int[] entryRewards;

    public static int[] areaValues;

    public static int[] bagValues;

    public static String titleText;

    public static short[] chestIds;

    public static int pageIndex;

    public static String hintText;

    public static short[] dropIds;

    public static String infoText;

    public static String[] effectLabels;

    public static int pageCount;

    public static byte[] entryKinds;

    public static String[] entryLabels;

    public static byte selectedTab;

    public static long[] memberIds;

    public static String[] entryOwners;

    public static long[] expedTimeLeftList;

    public static byte viewMode;

    public static byte sortMode;

    public static String[] menuLabels;

    public static String[] memberNames;

    public static byte armyFlag;

    public static long[] armyIds;

    public static String[] tags;

    public static int favoriteSpaceType;

    public static long[] entryUpdateTimes;

    public static byte[] expedRankFlags;

    public static int[] entryLevelsB;

    public static String[] expedSubNames;

    public static int[] countBuf;

    public static byte[] byteBuf;

    public static byte[] entryRareFlags;

    public static byte[] expedSubCounts;

    public static short[][] entryRequirements;

    public static byte[] expedRareFlags;

    public static int expedStage;

    public static long[][] entryRewardSets;

    public static String[] expedSubTitles2;

    public static short selectedId;

    public static String[] optionLabels;

    public static String[] optionHints;

    public static short[] expedDefShort;

    public static short[] auxRect;

    public static String[] expedSubEffects;

    public static short[] buttonRect;

    public static int scrollOffset2;

    public static long lastRequestTime;

    public static byte[][] iconFrames;

    public static long[] targetIds;

    public static byte requestState;

    public static short[] scrollRect;

    public static short[][] buttonRects;

    public static int captureLimit;

    public static byte[] spaceStatus;

    public static short[] titleRect;

    public static byte[] fiefTypes;

    public static int cursorIndex;

    public static int listOffset;

    public static byte[] fiefMarks;

    public static String[] tipTexts;

    public static int selectedIndex;

    public static long requestTime;

    public static int resultCode;

    public static String statusText;

    public static short[][] attackSlots;

    /**
     * Parses the entry table. The leading byte is the row count: zero leaves every array empty,
     * and a negative byte makes the first allocation throw. Reads must follow the wire order
     * exactly, and that order differs from the allocation order above, so inserting or moving a
     * read misaligns every later field.
     */
    public static void loadEntryTable(String buf) {
        byte b = BaseIO.readByte(buf);
        entryIds = new long[b];
        entryFlags = new byte[b];
        resourceNames = new String[b];
        resourceCounts = new short[b];
        entryValues = new short[b];
        entryStates = new byte[b];
        entryExtras = new byte[b];
        entryBonus = new byte[b];
        entryAmounts = new int[b];
        entryCosts = new int[b];
        entryDurations = new int[b];
        entryRewards = new int[b];
        areaValues = new int[b];
        bagValues = new int[b];
        chestIds = new short[b];
        dropIds = new short[b];
        effectLabels = new String[b];
        entryKinds = new byte[b];
        entryLabels = new String[b];
        entryOwners = new String[b];
        armyIds = new long[b];
        entryUpdateTimes = new long[b];
        entryRareFlags = new byte[b];
        entryRequirements = new short[b][];
        entryRewardSets = new long[b][];
        entryLevelsB = new int[b];
        countBuf = new int[b];
        for (int i = 0; i < b; i++) {
            entryIds[i] = BaseIO.readLong(buf);
            entryFlags[i] = BaseIO.readByte(buf);
            resourceNames[i] = BaseIO.readUTF(buf);
            resourceCounts[i] = BaseIO.readShort(buf);
            entryValues[i] = BaseIO.readShort(buf);
            entryStates[i] = BaseIO.readByte(buf);
            entryExtras[i] = BaseIO.readByte(buf);
            entryBonus[i] = BaseIO.readByte(buf);
            entryAmounts[i] = BaseIO.readInt(buf);
            entryCosts[i] = BaseIO.readInt(buf);
            entryDurations[i] = BaseIO.readInt(buf);
            entryRewards[i] = BaseIO.readInt(buf);
            // On the wire, entryLevelsB and countBuf come before bagValues and areaValues.
            entryLevelsB[i] = BaseIO.readInt(buf);
            countBuf[i] = BaseIO.readInt(buf);
            bagValues[i] = BaseIO.readInt(buf);
            areaValues[i] = BaseIO.readInt(buf);
            // dropIds precedes chestIds on the wire.
            dropIds[i] = BaseIO.readShort(buf);
            chestIds[i] = BaseIO.readShort(buf);
            effectLabels[i] = BaseIO.readUTF(buf);
            entryKinds[i] = BaseIO.readByte(buf);
            entryLabels[i] = BaseIO.readUTF(buf);
            entryOwners[i] = BaseIO.readUTF(buf);
            // These two values are still read so the fields after them stay aligned.
            BaseIO.readShort(buf); // unused
            BaseIO.readLong(buf);  // unused
            entryRareFlags[i] = BaseIO.readByte(buf);
            // Both requirement values arrive as single bytes and are widened to short, so each
            // lies in -128..127.
            entryRequirements[i] = new short[2];
            entryRequirements[i][0] = BaseIO.readByte(buf);
            entryRequirements[i][1] = BaseIO.readByte(buf);
            entryRewardSets[i] = new long[3];
            entryRewardSets[i][0] = BaseIO.readLong(buf);
            entryRewardSets[i][1] = BaseIO.readLong(buf);
            entryRewardSets[i][2] = BaseIO.readLong(buf);
            armyIds[i] = BaseIO.readLong(buf);
            entryUpdateTimes[i] = BaseIO.readLong(buf);
        }
        // Only a stance of 1 opens the panel. showAttackPanel2 resets the stance to -1, so a
        // reload after the panel is drawn only refreshes the arrays.
        if (attackStance == 1) {
            attackCount = entryIds.length;
            showAttackPanel2();
        }
    }

    /**
     * Sends the add or remove favorite request. The action and space type are kept in armyFlag and
     * favoriteSpaceType because handleFavoriteResult reads them to choose its message. A second
     * request before the reply overwrites them. Both values are cut to a byte.
     */
    public static void sendAddFavoriteSpace(int spaceType, long spaceId, int action) {
        byte actionByte = armyFlag = (byte) action;
        favoriteSpaceType = spaceType;
        BaseIO.openDos("ReqAddFavoriteSpace");
        // Payload order is type byte, id long, then action byte, and it is parsed by position.
        BaseIO.writeByte("ReqAddFavoriteSpace", (byte) spaceType);
        BaseIO.writeLong("ReqAddFavoriteSpace", spaceId);
        BaseIO.writeByte("ReqAddFavoriteSpace", actionByte);
        // The payload is taken while the stream is still open, before closeDos.
        byte[] data = BaseIO.dos2DataArray("ReqAddFavoriteSpace");
        BaseIO.closeDos("ReqAddFavoriteSpace");
        GameData.GameUtil.sendRequest((short) 5394, data);
    }

    /**
     * Copies the space detail into the detail fields and drops the ignored byte. The two unit
     * arrays are stored by reference, so later changes the caller makes to them show up here.
     */
    public static void setSpaceInfo(long id, String name, byte type, byte level, byte state, short x, short y,
            int amount, int capacity, String owner, String guild, byte ignored, int troops, int maxTroops,
            int defense, int maxDefense, byte flag, short[] unitCounts, long[] unitIds) {
        detailId = id;
        detailName = name;
        detailOwner = owner;
        detailGuild = guild;
        detailX = x;
        detailY = y;
        detailType = type;
        detailLevel = level;
        detailState = state;
        detailAmount = amount;
        detailCapacity = capacity;
        detailTroops = troops;
        detailMaxTroops = maxTroops;
        detailDefense = defense;
        detailMaxDefense = maxDefense;
        detailFlag = flag;
        detailUnitCounts = unitCounts;
        detailUnitIds = unitIds;
        // the attack info page (drawAttackPanel) draws the city under the names setGarrisonInfo fills:
        // its name and place, its scale, its country (owner) and its lord (guild), and the award
        // reply's co-defence chance and range and its award of copper, food and honour
        cityName = name;
        coordX = x;
        coordY = y;
        // its scale (type: the city panel's SupportPanel.countryIndex, the index of CityData.typeNames)
        // and its fiefs (the panel's 封地, capacity of amount), where setGarrisonInfo keeps them
        cityIndex = type;
        pageIndex = capacity;
        detailCount = amount;
        keyName = owner;
        armyLabel = guild;
        generalChance = flag;
        cornerRect = unitCounts;
        costs = unitIds;
    }

    /**
     * Parses three consecutive sections from one buffer, each led by its own count byte. A misread
     * field in an earlier section shifts every read in the sections after it.
     */
    public static void loadFavoriteTable(String buf) {
        byte b = BaseIO.readByte(buf);
        cityTroopIds = new long[b];
        cityTroopLevels = new byte[b];
        cityTroopOwners = new String[b];
        cityTroopX = new short[b];
        cityTroopY = new short[b];
        favoriteFlags = new byte[b];
        cityTroopTypes = new byte[b];
        cityTroopKinds = new byte[b];
        cityTroopCounts = new int[b];
        favoriteAmounts = new int[b];
        cityTroopLimits = new int[b];
        favoriteDurations = new int[b];
        cityTroopRanks = new int[b];
        cityTroopScores = new int[b];
        cityTroopPowerB = new short[b];
        cityTroopPowerA = new short[b];
        cityGeneralNames = new String[b];
        cityGeneralLevels = new byte[b];
        cityTroopTitles = new String[b];
        cityTroopNotes = new String[b];
        favoriteCostTypes = new int[b];
        favoriteDelays = new int[b];
        for (int i = 0; i < b; i++) {
            cityTroopIds[i] = BaseIO.readLong(buf);
            cityTroopLevels[i] = BaseIO.readByte(buf);
            cityTroopOwners[i] = BaseIO.readUTF(buf);
            cityTroopX[i] = BaseIO.readShort(buf);
            cityTroopY[i] = BaseIO.readShort(buf);
            favoriteFlags[i] = BaseIO.readByte(buf);
            cityTroopTypes[i] = BaseIO.readByte(buf);
            cityTroopKinds[i] = BaseIO.readByte(buf);
            cityTroopCounts[i] = BaseIO.readInt(buf);
            favoriteAmounts[i] = BaseIO.readInt(buf);
            cityTroopLimits[i] = BaseIO.readInt(buf);
            favoriteDurations[i] = BaseIO.readInt(buf);
            // favoriteCostTypes and favoriteDelays come before scores and ranks on the wire.
            favoriteCostTypes[i] = BaseIO.readInt(buf);
            favoriteDelays[i] = BaseIO.readInt(buf);
            cityTroopScores[i] = BaseIO.readInt(buf);
            cityTroopRanks[i] = BaseIO.readInt(buf);
            // PowerA precedes PowerB on the wire.
            cityTroopPowerA[i] = BaseIO.readShort(buf);
            cityTroopPowerB[i] = BaseIO.readShort(buf);
            cityGeneralNames[i] = BaseIO.readUTF(buf);
            cityGeneralLevels[i] = BaseIO.readByte(buf);
            cityTroopTitles[i] = BaseIO.readUTF(buf);
            cityTroopNotes[i] = BaseIO.readUTF(buf);
            // Read and dropped so the next row starts at the right offset.
            BaseIO.readShort(buf); /* unused */
            BaseIO.readLong(buf);  /* unused */
        }
        // Second section, with its own row count.
        byte b2 = BaseIO.readByte(buf);
        timeStamps2 = new long[b2];
        cityGeneralTitles = new String[b2];
        cityGeneralRoles = new String[b2];
        fiefTypes = new byte[b2];
        cityGeneralLevelsB = new byte[b2];
        spaceStatus = new byte[b2];
        fiefMarks = new byte[b2];
        cityPoolValues = new String[b2];
        cityLevels = new short[b2];
        bonusOffsets = new short[b2];
        cityNames = new String[b2];
        for (int i = 0; i < b2; i++) {
            timeStamps2[i] = BaseIO.readLong(buf);
            cityGeneralTitles[i] = BaseIO.readUTF(buf);
            cityGeneralRoles[i] = BaseIO.readUTF(buf);
            cityGeneralLevelsB[i] = BaseIO.readByte(buf);
            cityNames[i] = BaseIO.readUTF(buf);
            fiefTypes[i] = BaseIO.readByte(buf);
            fiefMarks[i] = BaseIO.readByte(buf);
            if (fiefMarks[i] >= 100) {
                spaceStatus[i] = (byte) (spaceStatus[i] - 100);
            }
            cityPoolValues[i] = BaseIO.readUTF(buf);
            cityLevels[i] = BaseIO.readShort(buf);
            bonusOffsets[i] = BaseIO.readShort(buf);
        }
        // Third section, with its own row count.
        byte b3 = BaseIO.readByte(buf);
        armyPowers = new long[b3];
        bonusBuffer = new byte[b3];
        entryDisplayNames = new String[b3];
        unitLevels = new byte[b3];
        dialogIds = new short[b3];
        armyIcons = new short[b3];
        occupantNames = new String[b3];
        occupantGroups = new String[b3];
        resourceOutputs = new int[b3];
        counts2 = new int[b3];
        resourceStocks = new int[b3];
        resourceCaps = new int[b3];
        detailTexts = new String[b3];
        entryGroupBytes = new byte[b3][];
        entryGroupShorts = new short[b3][];
        entrySubBytes = new byte[b3][];
        cellTexts = new String[b3][];
        cellValues = new short[b3][];
        entrySubShorts = new short[b3][];
        cellLevels = new byte[b3][];
        cellTypes = new byte[b3][];
        cellRanks = new byte[b3][];
        cellTotals = new int[b3][];
        for (int i = 0; i < b3; i++) {
            armyPowers[i] = BaseIO.readLong(buf);
            bonusBuffer[i] = BaseIO.readByte(buf);
            // The display name is looked up right after its byte is read, so AwardPanel must be
            // able to resolve ids when this table arrives.
            // the name of the site's type (the site type table, scriptSite.sc), as loadExpedData names it
            entryDisplayNames[i] = SoldierData.BagConfig.indexOfItem(bonusBuffer[i]) < 0 ? null : SoldierData.BagConfig.itemLabels[SoldierData.BagConfig.indexOfItem(bonusBuffer[i])];
            unitLevels[i] = BaseIO.readByte(buf);
            dialogIds[i] = BaseIO.readShort(buf);
            armyIcons[i] = BaseIO.readShort(buf);
            // Any nonzero flag leaves this row's occupant name and group null, so readers must
            // handle null.
            byte b4 = BaseIO.readByte(buf);
            // the two names are only sent when the flag is 0
            if (b4 == 0) {
                occupantNames[i] = BaseIO.readUTF(buf);
                occupantGroups[i] = BaseIO.readUTF(buf);
            }
            resourceOutputs[i] = BaseIO.readInt(buf);
            counts2[i] = BaseIO.readInt(buf);
            detailTexts[i] = BaseIO.readUTF(buf);
            resourceStocks[i] = BaseIO.readInt(buf);
            resourceCaps[i] = BaseIO.readInt(buf);
            // Each row carries two nested lists with their own count bytes. A zero count gives
            // empty arrays, not null.
            byte b5 = BaseIO.readByte(buf);
            entryGroupBytes[i] = new byte[b5];
            entryGroupShorts[i] = new short[b5];
            entrySubBytes[i] = new byte[b5];
            for (int j = 0; j < b5; j++) {
                entryGroupBytes[i][j] = BaseIO.readByte(buf);
                entryGroupShorts[i][j] = BaseIO.readShort(buf);
                entrySubBytes[i][j] = BaseIO.readByte(buf);
            }
            byte b6 = BaseIO.readByte(buf);
            cellTexts[i] = new String[b6];
            entrySubShorts[i] = new short[b6];
            cellValues[i] = new short[b6];
            cellLevels[i] = new byte[b6];
            cellTypes[i] = new byte[b6];
            cellRanks[i] = new byte[b6];
            cellTotals[i] = new int[b6];
            for (int j = 0; j < b6; j++) {
                cellTexts[i][j] = BaseIO.readUTF(buf);
                cellValues[i][j] = BaseIO.readShort(buf);
                entrySubShorts[i][j] = BaseIO.readShort(buf);
                cellLevels[i][j] = BaseIO.readByte(buf);
                cellTypes[i][j] = BaseIO.readByte(buf);
                cellRanks[i][j] = BaseIO.readByte(buf);
                cellTotals[i][j] = BaseIO.readInt(buf);
            }
        }
        // The garrison panel's fourth tab (listMode 5, the 5488 reply) draws these three sections
        // as its shared cities, fiefs and sites (drawGarrison), and applyMode case 5 opens its rows
        // from them: the same tables under the names that draw reads. A city row's fields are
        // those applyMode hands setGarrisonInfo (name, area, owner), a fief row's those of
        // readItemTables' second table (name, lord, lord level, city, level); a site row is laid
        // out as the 5442 row (loadExpedData): its own name, its yield an hour the second int
        // (inferred), the names of its garrison.
        sharedCityIds = cityTroopIds;
        sharedCityAreas = cityTroopLevels;
        sharedCityNames = cityTroopOwners;
        sharedCityX = cityTroopX;
        sharedCityY = cityTroopY;
        sharedOwnerNames = cityGeneralNames;
        sharedOwnerLevels = cityGeneralLevels;
        sharedGarrisons = cityTroopPowerA;
        sharedGarrisonLimits = cityTroopPowerB;
        sharedHeroIds = timeStamps2;
        sharedHeroNames = cityGeneralTitles;
        sharedHeroLevels = fiefTypes;
        sharedLordNames = cityGeneralRoles;
        sharedLordLevels = cityGeneralLevelsB;
        sharedHeroCities = cityNames;
        sharedSiteIds = armyPowers;
        sharedSiteTypes = bonusBuffer;
        sharedSiteNames = detailTexts;
        sharedSiteGarrisons = cellTexts;
        sharedSiteOutputs = counts2;
        // Only job type 3 lays out the garrison list. Its length is the sum of all three section
        // counts: for example, 4, 2 and 3 rows give 9.
        if (jobType == 3) {
            listCount = cityTroopIds.length + timeStamps2.length + armyPowers.length;
            layoutGarrison();
        }
    }

    /**
     * Parses the space table. The count byte behaves as in loadEntryTable: zero gives empty
     * arrays, and a negative value throws.
     */
    public static void loadSpaceTable(String buf) {
        byte b = BaseIO.readByte(buf);
        expedTimeLeftList = new long[b];
        tags = new String[b];
        expedSubNames = new String[b];
        expedRankFlags = new byte[b];
        byteBuf = new byte[b];
        expedRareFlags = new byte[b];
        expedSubTitles2 = new String[b];
        expedDefShort = new short[b];
        auxRect = new short[b];
        expedSubEffects = new String[b];
        expedSubCounts = new byte[b];
        for (int i = 0; i < b; i++) {
            expedTimeLeftList[i] = BaseIO.readLong(buf);
            tags[i] = BaseIO.readUTF(buf);
            expedSubNames[i] = BaseIO.readUTF(buf);
            byteBuf[i] = BaseIO.readByte(buf);
            expedSubEffects[i] = BaseIO.readUTF(buf);
            expedRankFlags[i] = BaseIO.readByte(buf);
            expedRareFlags[i] = BaseIO.readByte(buf);
            // values of 100 and above carry an extra marker
            if (expedRareFlags[i] >= 100) {
                // For example, 105 becomes 5 with marker 1. A byte tops out at 127, so marked
                // values map to 0..27. Unmarked rows keep the default 0 in expedSubCounts.
                expedRareFlags[i] = (byte) (expedRareFlags[i] - 100);
                expedSubCounts[i] = (byte) 1;
            }
            expedSubTitles2[i] = BaseIO.readUTF(buf);
            expedDefShort[i] = BaseIO.readShort(buf);
            auxRect[i] = BaseIO.readShort(buf);
        }
        // Only offset 2 opens the capture panel, with its limit set to the row count.
        if (scrollOffset2 == 2) {
            captureLimit = expedTimeLeftList.length;
            // showCapturePanel adds a row for each of the countryCount received
            countryCount = captureLimit;
            showCapturePanel();
        }
    }

    /**
     * Handles the reply to requestAddFavoriteSpace. The first byte is a status: 0 is success, -1
     * to -4 each have their own handling, and anything else gets the generic failure tip. The
     * waiting flag is cleared before any branch, whatever the status.
     */
    public static void handleFavoriteResult(String buf) {
        byte b = BaseIO.readByte(buf);
        DrawHelper.waiting = false;
        if (b == 0) {
            // Only on success are further tables read from the buffer. Other statuses read nothing
            // more.
            AttackPanel.readItemTables(buf);
            // armyFlag holds the action sent with the request. 0 takes the add branch. Any other
            // value takes the remove branch, which also routes the screen by favoriteSource.
            if (armyFlag == 0) {
                String str = CityBattleScreen.localize(2167, "di_\u6536\u85cf\u6210\u529f", null);
                DrawHelper.showTip(str, 1);
            } else {
                String str = CityBattleScreen.localize(1100, "di_\u63d0\u793a\u5220\u9664\u6210\u529f", null);
                DrawHelper.showTip(str, 1);
                if (Constants.favoriteSource == 0) {
                    Constants.screenState = 0;
                    SupportPanel.pageIndex = Constants.screenState;
                    DrawHelper.waiting = false;
                } else if (Constants.favoriteSource == 1) {
                    Constants.screenState = 19;
                    SupportPanel.pageIndex = Constants.screenState;
                } else if (Constants.favoriteSource == 2) {
                    expedStage = 2;
                } else if (Constants.favoriteSource == 3) {
                } else if (Constants.favoriteSource == 4) {
                    Constants.menuState = 0;
                    SupportPanel.actionPhase = Constants.menuState;
                }
            }
        } else if (b == -1) {
            // On -1 the screen is first routed by favoriteSource, and then the dialog is shown for
            // every source.
            if (Constants.favoriteSource == 0 || Constants.favoriteSource == 1) {
                Constants.screenState = 20;
                Constants.needRefresh = true;
                // the city panel's page (its cancel-favourite page) and its dim, as SupportPanel names them
                SupportPanel.pageIndex = Constants.screenState;
                SupportPanel.dimPending = Constants.needRefresh;
            } else if (Constants.favoriteSource == 2) {
                expedStage = 10;
            } else if (Constants.favoriteSource == 3) {
                String str = CityBattleScreen.localize(700, "di_\u63d0\u793a\u60a8\u5df2\u6536\u85cf", null);
                DrawHelper.showTip(str, 1);
            } else if (Constants.favoriteSource == 4) {
                Constants.menuState = 4;
                SupportPanel.actionPhase = Constants.menuState;
            }
            // the popup those cancel-favourite pages draw and poll (CityPageFlow.drawTitleBar,
            // pollSelection): the text, the cancel button (3300) beside Back
            if (favoriteSpaceType == 2) {
                String str2 = CityBattleScreen.localize(700, "di_\u63d0\u793a\u60a8\u5df2\u6536\u85cf", null);
                DialogHelper.showDialog(str2, (short) 3300, null, null, (short) 303, true);
            } else {
                String str2 = CityBattleScreen.localize(700, "di_\u63d0\u793a\u60a8\u5df2\u6536\u85cf", null);
                DialogHelper.showDialog(str2, (short) 3300, null, null, (short) 303, true);
            }
        } else if (b == -2) {
            // On -2 the tip depends on the space type sent with the request. Unknown types get the
            // shorter message.
            if (favoriteSpaceType == 1) {
                DrawHelper.showTip("\u5f53\u524d\u6536\u85cf\u5df2\u6ee1,\u6700\u591a\u53ea\u80fd\u6536\u85cf10\u4e2a\u57ce\u6c60", 1);
            } else if (favoriteSpaceType == 2) {
                DrawHelper.showTip("\u5f53\u524d\u6536\u85cf\u5df2\u6ee1,\u6700\u591a\u53ea\u80fd\u6536\u85cf10\u4e2a\u5c01\u5730", 1);
            } else if (favoriteSpaceType == 3) {
                DrawHelper.showTip("\u5f53\u524d\u6536\u85cf\u5df2\u6ee1,\u6700\u591a\u53ea\u80fd\u6536\u85cf10\u4e2a\u8d44\u6e90\u70b9", 1);
            } else {
                DrawHelper.showTip("\u5f53\u524d\u6536\u85cf\u5df2\u6ee1", 1);
            }
        } else if (b == -3) {
            DrawHelper.showTip("\u6536\u85cf\u4e2d\u6ca1\u6709\u8be5\u5730\u70b9", 1);
        } else if (b == -4) {
            String str3 = CityBattleScreen.localize(558, "di_\u63d0\u793a\u64cd\u4f5c\u5931\u8d25", null);
            DrawHelper.showTip(str3, 1);
        } else {
            String str3 = CityBattleScreen.localize(558, "di_\u63d0\u793a\u64cd\u4f5c\u5931\u8d25", null);
            DrawHelper.showTip(str3, 1);
        }
    }

    /**
     * Draws the attack panel narrower than panelRect2 by panelWidth + 5. For example, width 400
     * with panelWidth 120 gives 275.
     */
    public static void showAttackPanel2() {
        // the attack page's frame (updateAttack) is the page's panel, as the capture page's
        frameRect = panelRect;
        short[] rect = new short[4];
        rect[0] = panelRect2[0];
        rect[1] = panelRect2[1];
        rect[2] = (short) (panelRect2[2] - panelWidth - 5);
        rect[3] = panelRect2[3];

        CityBattleScreen.clearSlotData("attack");
        if (CityBattleScreen.addTab("attack", rect)) {
            CityBattleScreen.addPageEntryEx("attack", resourceIdPairs[4], null, false, (byte) 43);
            CityBattleScreen.addPageEntryEx("attack", resourceIdPairs[2], null, false, (byte) 43);
            CityBattleScreen.addPageEntryEx("attack", resourceIdPairs[3], null, false, (byte) 43);
        }

        // Scaled button width, used below to right-align buttons.
        int s = DrawHelper.scaleWidth(40);
        String[] items = {"attackup", "attackdown", "attackreturn", "attackshowchang", "attackgongzhang", "attackzhecha"};
        ButtonDrawer.beginGroup("attack", true);
        ButtonDrawer.addButton(items[0], 17, 2612, 2612);
        ButtonDrawer.addButton(items[1], 17, 2617, 2617);
        ButtonDrawer.addButton(items[2], 17, 2547, 2547);
        ButtonDrawer.addButtonFrames(items[3], HdRenderer.normalFrame(2), HdRenderer.pressedFrame(2));
        ButtonDrawer.addButton(items[4], 25, 2604, 2604);
        ButtonDrawer.addButton(items[5], 2, 2051, 2051);

        // Buttons are placed only while the group state is 0.
        if (ButtonDrawer.getGroupState("attack") == 0) {
            int c = panelRect[0] + 25;
            // The button row sits 15 above the panel bottom, less one scaled button height.
            int d = panelRect[1] + panelRect[3] - 15 - DrawHelper.scaleHeight(40);
            ButtonDrawer.placeButton("attack", items[0], c, d);
            // Ends this button at c + panelWidth + 5. For example, c = 125, panelWidth = 120 and s
            // = 40 give x = 210.
            ButtonDrawer.placeButton("attack", items[1], c + panelWidth + 5 - s, d);
            // Right-aligned 25 in from the panel's right edge.
            ButtonDrawer.placeButton("attack", items[2], panelRect[0] + panelRect[2] - 25 - s, d);
            int e = panelRect2[1] + DrawHelper.scaleHeight(1);
            ButtonDrawer.placeButton("attack", items[3], LayoutMath.alignEnd(panelRect[0], panelRect[2], -35, s), e + BaseRes.getResHeight(9005, 0) + 10 + 20);
            ButtonDrawer.placeButton("attack", items[4], LayoutMath.alignEnd(panelRect[0], panelRect[2], -35, s), e + 3);
            ButtonDrawer.placeButton("attack", items[5], LayoutMath.alignEnd(panelRect[0], panelRect[2], -35, s), e + LayoutUtil.stackHeight(9005, 0, 10, 25) + DrawHelper.scaleHeight(40));
            // s is a square button's (style 40); these are as wide as their styles (25, 2; the city's Fav, drawn at items[3]'s place, is of
            // style 2 as Scout): their right edges 35 inside the frame's, as meant
            ButtonDrawer.placeButton("attack", items[3], LayoutMath.alignEnd(panelRect[0], panelRect[2], -35, ButtonUi.CacheManager.getBounds(items[5])[2]), e + BaseRes.getResHeight(9005, 0) + 10 + 20);
            ButtonDrawer.placeButton("attack", items[4], LayoutMath.alignEnd(panelRect[0], panelRect[2], -35, ButtonUi.CacheManager.getBounds(items[4])[2]), e + 3);
            ButtonDrawer.placeButton("attack", items[5], LayoutMath.alignEnd(panelRect[0], panelRect[2], -35, ButtonUi.CacheManager.getBounds(items[5])[2]), e + LayoutUtil.stackHeight(9005, 0, 10, 25) + DrawHelper.scaleHeight(40));
        }

        // Resetting the stance and count here means loadEntryTable will not reopen the panel until
        // the stance is set to 1 again.
        attackStance = (byte) -1;
        attackCount = 0;
    }

    public static String[] expedTypeNames;

    public static short[] attackHeroLevels;

    public static int expedLock;

    public static boolean detailOpen;

    public static byte[] expedTypes;

    public static String[] attackHeroNames;

    public static boolean detailLocked;

    public static byte[] expedStates;

    public static byte[] attackHeroStates;

    public static short[] expedPosX;

    public static String[] attackFromNames;

    public static String enemyCountryName;

    public static long[] expedIds;

    public static short[] expedPosY;

    public static String[] attackToNames;

    public static short[] headerRect;

    public static String[] expedFromNames;

    public static long[] attackStartTimes;

    public static String[] expedToNames;

    public static long[] attackEndTimes;

    public static int[] visibleIndexes;

    public static int[] expedTroops;

    public static long[] markedIds;

    public static int[] expedFood;

    public static boolean[] markedFlags;

    public static byte expedPage;

    public static short[] footerRect;

    public static int[] expedArriveTimes;

    public static int[] attackPower;

    public static boolean expedLoaded;

    public static int[] expedReturnTimes;

    public static int[] attackDefense;

    public static String[] expedTargetNames;

    public static byte[] attackModes;

    public static int listWidth;

    public static byte[][] expedUnitTypes;

    public static short[][] attackGrid;

    public static short[][] expedUnitCounts;

    public static long[][] attackTimes;

    public static byte[][] expedUnitLevels;

    public static int thiefMode;

    public static String[][] expedHeroNames;

    public static short[][] expedHeroSkills;

    public static long[] orderKeyIds;

    public static short[][] expedHeroLevels;

    public static byte fiefState;

    public static short[][] expedHeroIcons;

    public static String[] roleNames;

    public static String attackTitle;

    public static byte[][] expedHeroStates;

    public static byte[] rowFlags;

    public static String attackHint;

    public static int fiefPage;

    public static byte[][] expedHeroRanks;

    public static byte[][] expedHeroJobs;

    public static int[][] expedHeroValues;

    public static int panelX;

    public static int listMode;

    public static int panelY;

    public static long[] recentIds;

    public static int attackItemCount;

    public static long areaTime;

    public static int adjustWidth;

    public static byte pointFilter;

    public static int orderSlot;

    public static byte cityType;

    public static int adjustHeight;

    public static int expedIndex;

    public static boolean tabChanged;

    public static int tabCount;

    public static short[] tabRect;

    public static int expedCount;

    public static int expedMax;

    public static byte menuIndex;

    public static byte menuState;

    public static String[] menuItems;

    public static int panelState;

    public static String battleResult;

    public static byte recallState;

    public static int cityCountB;

    public static String[] cityGeneralKeys;

    public static boolean[] targetFavorites;

    public static long expedTargetId;//目标城池ID

    public static byte generalTab;//当前将领分组页签，0为全部

    public static long detectCityId;

    public static int lineTextHeight;

    public static int armyIndex;

    public static byte[] pointTypes;

    public static short[] attackHeader;

    public static int attackKind;

    public static int recallMode;

    public static long[] attackIds;

    public static long armyTargetId;

    public static byte recallType;

    public static byte[] attackTypes;

    public static byte adjustIndex;

    public static String[] attackNames;

    public static byte[] readyCounts;

    public static String targetName;

    public static short[] attackPosX;

    public static String targetTip;

    public static short[] attackPosY;

    public static short[] infoRect;

    public static byte[] attackStates;

    public static int captureIndex;

    public static byte[] attackCamps;

    public static byte[] attackLevels;

    public static int pageTotal;

    public static int armyState;

    public static int captureFocus;

    public static int[] attackTroops;

    public static byte subState;

    public static int roleIndex;

    public static int[] attackTroopsMax;

    public static byte countryMode;

    public static int[] attackMorale;

    public static String[] enemyCountries;

    public static byte orderMode;

    public static short[][] itemRects;

    public static int countryCount;

    public static int[] attackMoraleMax;

    public static int[] attackSpeed;

    public static int[] attackRange;

    public static String[] tipLines;

    public static short[] attackHeroIcons;

    public static int scrollX;

    public static long targetId;

    public static int scrollMax;

    public static int visibleCount;

    public static String cityName;

    public static int targetX;

    public static int targetY;

    public static byte attackStep;

    public static String countryName;

    public static int countryId;

    public static String leaderName;

    public static int attackRounds;

    public static String noticeText;

    public static byte fiefOwnerFlag;

    public static void loadTable(String s) {
        // A leading 1 means the payload is skill configuration, not an attack table. In list mode
        // 0 the visible count drops to 0 while the old attack arrays stay.
        if (BaseIO.readByte(s) == 1) {
            CityBattleScreen.loadSkillConfig(s);
            if (listMode == 0) {
                attackItemCount = 0;
            }
        } else {
            attackHeader = new short[]{BaseIO.readShort(s), BaseIO.readShort(s)};
            // The entry count is a signed byte, so one table carries at most 127 entries. Every
            // attack array below is sized from it and shares its index.
            byte count = BaseIO.readByte(s);
            attackIds = new long[count];
            attackTypes = new byte[count];
            attackNames = new String[count];
            attackPosX = new short[count];
            attackPosY = new short[count];
            attackStates = new byte[count];
            attackCamps = new byte[count];
            attackLevels = new byte[count];
            attackTroops = new int[count];
            attackTroopsMax = new int[count];
            attackMorale = new int[count];
            attackMoraleMax = new int[count];
            attackRange = new int[count];
            attackSpeed = new int[count];
            attackHeroLevels = new short[count];
            attackHeroIcons = new short[count];
            attackHeroNames = new String[count];
            attackHeroStates = new byte[count];
            attackFromNames = new String[count];
            attackToNames = new String[count];
            attackStartTimes = new long[count];
            attackEndTimes = new long[count];
            attackModes = new byte[count];
            attackGrid = new short[count][];
            attackTimes = new long[count][];
            attackPower = new int[count];
            attackDefense = new int[count];
            // The reads below must follow the exact field order of the incoming stream, including
            // the values read and discarded; dropping any read shifts every later field of every
            // entry.
            for (int i = 0; i < count; i++) {
                attackIds[i] = BaseIO.readLong(s);
                attackTypes[i] = BaseIO.readByte(s);
                attackNames[i] = BaseIO.readUTF(s);
                attackPosX[i] = BaseIO.readShort(s);
                attackPosY[i] = BaseIO.readShort(s);
                attackStates[i] = BaseIO.readByte(s);
                attackCamps[i] = BaseIO.readByte(s);
                attackLevels[i] = BaseIO.readByte(s);
                attackTroops[i] = BaseIO.readInt(s);
                attackTroopsMax[i] = BaseIO.readInt(s);
                attackMorale[i] = BaseIO.readInt(s);
                attackMoraleMax[i] = BaseIO.readInt(s);
                attackPower[i] = BaseIO.readInt(s);
                attackDefense[i] = BaseIO.readInt(s);
                attackRange[i] = BaseIO.readInt(s);
                attackSpeed[i] = BaseIO.readInt(s);
                // skipped value
                BaseIO.readInt(s);
                attackHeroLevels[i] = BaseIO.readShort(s);
                attackHeroIcons[i] = BaseIO.readShort(s);
                attackHeroNames[i] = BaseIO.readUTF(s);
                attackHeroStates[i] = BaseIO.readByte(s);
                attackFromNames[i] = BaseIO.readUTF(s);
                attackToNames[i] = BaseIO.readUTF(s);
                // skipped values
                BaseIO.readShort(s);
                BaseIO.readLong(s);
                attackModes[i] = BaseIO.readByte(s);
                attackGrid[i] = new short[]{(short) BaseIO.readByte(s), (short) BaseIO.readByte(s)};
                attackTimes[i] = new long[]{BaseIO.readLong(s), BaseIO.readLong(s), BaseIO.readLong(s)};
                attackStartTimes[i] = BaseIO.readLong(s);
                attackEndTimes[i] = BaseIO.readLong(s);
            }
            long markedCount = BaseIO.readLong(s);
            markedIds = new long[(int) markedCount];
            markedFlags = new boolean[count];
            for (int i = 0; i < count; i++) {
                markedFlags[i] = false;
            }
            for (int i = 0; i < markedCount; i++) {
                markedIds[i] = BaseIO.readLong(s);
            }
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < markedCount; j++) {
                    int index = DrawHelper2.indexOfLong(markedIds[j], attackIds);
                    if (index != -1) {
                        markedFlags[index] = true;
                        break;
                    }
                }
            }
            // Only list mode 0 publishes the new count and rebuilds the scroll list; other modes
            // keep the arrays without laying them out again.
            if (listMode == 0) {
                attackItemCount = attackIds.length;
                layoutAttackList();
            }
        }
    }

    public static void layoutAttackList() {
        short[] listArea = new short[4];
        short[] rect = listRect;
        listArea[0] = rect[0];
        listArea[1] = (short) (rect[1] + 5);
        // The width is listWidth minus 25: with listWidth 300 the area is 275 wide, inset 5 from
        // the top and 8 shorter than listRect.
        listArea[2] = (short) (listWidth + 5 - 30);
        listArea[3] = (short) (rect[3] - 8);
        CityBattleScreen.clearEntry("attack");
        // Rows 60 high, one per attack item, are added only when addCacheEntry returns 0.
        if (CityBattleScreen.addCacheEntry("attack", listArea) == 0) {
            for (int i = 0; i < attackItemCount; i++) {
                CityBattleScreen.addDelay("attack", 60);
            }
        }
        // A new table starts scrolled to the top with the detail view closed and unlocked.
        CityBattleScreen.updateScrollOffset("attack", 0);
        detailOpen = false;
        detailLocked = false;
        ButtonDrawer.resetCommand("AttackInfoPanelCmd");
        short[] infoArea = new short[4];
        short[] info = infoRect;
        // This right-aligns the info panel inside infoRect: with x 0, width 480 and listWidth 300
        // it starts at 180.
        infoArea[0] = (short) (info[0] + info[2] - listWidth);
        int top = DrawHelper.alignValue(1, info[1], 20);
        infoArea[1] = (short) AlertDialog.offsetValue(3, 10, BaseRes.getResHeight(9005, 0) + top);
        infoArea[2] = (short) listWidth;
        short bottom = infoRect[3];
        // Three font lines plus 10 are kept free below the panel; with a 20-pixel font that is 70.
        infoArea[3] = (short) (LayoutMath.fitHeight(1, BaseRes.getResHeight(9005, 0) + 20, bottom)
                - (BasePaint.getFontHeight() * 3 + 10));
        ButtonDrawer.setRects("AttackInfoPanelCmd", infoArea);
        int height = 3 + BasePaint.getFontHeight() * 4;
        ButtonDrawer.setButtonWidth("AttackInfoPanelCmd", infoArea[2], height);
    }

    public static void sendAttackListRequest() {
        CityBattleScreen.registerPending((short) 5492, new byte[0]);
    }

    public static void showPointPanel() {
        int length = pointIds.length;
        byte filter = pointFilter;
        // Filter 0 shows every point; any other value keeps only points whose type equals it.
        // pointTypes must be at least as long as pointIds.
        if (filter == 0) {
            visibleCount = length;
            visibleIndexes = new int[length];
            for (int i = 0; i < length; i++) {
                visibleIndexes[i] = i;
            }
        } else {
            // The first pass counts matches to size visibleIndexes and the second fills it, so
            // visibleIndexes maps each visible row to an index in pointIds.
            int matches = 0;
            for (int i = 0; i < length; i++) {
                if (pointTypes[i] == pointFilter) {
                    matches++;
                }
            }
            visibleCount = matches;
            visibleIndexes = new int[matches];
            int next = 0;
            for (int i = 0; i < length; i++) {
                if (pointTypes[i] == pointFilter) {
                    visibleIndexes[next] = i;
                    next++;
                }
            }
        }
        // The selection resets to the first row even when nothing matches and visibleCount is 0.
        selectedIndex = 0;
        // The point list draws and selects through troopCounts (row -> data index).
        troopCounts = visibleIndexes;
        CityBattleScreen.clearEntry("point");
        short[] area = {listRect[0], (short) LayoutUtil.stackHeight(10454, 0, infoRect[1], 5), (short) (listWidth - 30),
                (short) (infoRect[3] - 10 - BaseRes.getResHeight(10454, 0))};
        // The top moves down 50 and the height shrinks by 90, so the bottom edge rises by 40.
        area[1] += 50;
        area[3] -= 90;
        if (CityBattleScreen.addCacheEntry("point", area) == 0) {
            for (int i = 0; i < visibleCount; i++) {
                CityBattleScreen.addDelay("point", 60);
            }
        }
    }

    public static void sendCountryRequest(int type, int requestFlag) {
        byte mode = (byte) type;
        countryMode = mode;
        // The capture list draws its rows and steps back on return by this level.
        cachedHeight = mode;
        // -1 marks the list as not yet received; showCapturePanel then adds no rows because its
        // loop bound is negative.
        countryCount = -1;
        // the list drawn and polled by its size captureLimit: not received either (the initial-list
        // text; return waits for the reply)
        captureLimit = -1;
        // Modes outside 0 to 6 only reset countryMode and countryCount and send nothing.
        if (mode == 0) {
            enemyCountries = null;
            BaseIO.openDos("reqEnemyCountryList");
            NetSender.send("reqEnemyCountryList", (byte) requestFlag, "reqEnemyCountryList",
                    "reqEnemyCountryList", (short) 5456);
        } else if (mode == 1) {
            String name = enemyCountryName;
            BaseIO.openDos("reqEnemyCountryCityList");
            BaseIO.writeByte("reqEnemyCountryCityList", (byte) 1);
            BaseIO.writeUTF("reqEnemyCountryCityList", name);
            NetSender.send("reqEnemyCountryCityList", (byte) requestFlag, "reqEnemyCountryCityList",
                    "reqEnemyCountryCityList", (short) 5458);
        } else if (mode == 2) {
            fiefPage = 0;
            reqCityFief(enemyCityName, requestFlag);
            fiefState = 1;
            // the fief list reply (onFiefListReply) fills the capture list under attackMode2 1
            attackMode2 = fiefState;
        } else if (mode == 3) {
            // Page numbering here starts at 1, while fiefPage in mode 2 starts at 0.
            pageIndex = 1;
            pageTotal = 1;
            CityBattleScreen.registerPending((short) 5472, new byte[0]);
        } else if (mode == 4) {
            pageIndex = 1;
            pageTotal = 1;
            String roleName = roleNames[roleIndex];
            BaseIO.openDos("reqRoleFiefList");
            BaseIO.writeByte("reqRoleFiefList", (byte) 1);
            // With no role name, the flag 0 is followed by a zero long, so the request carries a
            // value after the flag either way.
            if (roleName != null) {
                BaseIO.writeByte("reqRoleFiefList", (byte) 1);
                BaseIO.writeUTF("reqRoleFiefList", roleName);
            } else {
                BaseIO.writeByte("reqRoleFiefList", (byte) 0);
                BaseIO.writeLong("reqRoleFiefList", 0L);
            }
            DrawHelper.sendRequest("reqRoleFiefList", "reqRoleFiefList", (short) 4880);
        } else if (mode == 5) {
            pageIndex = 1;
            pageTotal = 1;
            CityBattleScreen.registerPending((short) 5474, new byte[0]);
        } else if (mode == 6) {
            pageIndex = 1;
            pageTotal = 1;
            sendOwnFiefRequest();
            fiefOwnerFlag = (byte) 0;
            // the favourites reply (readItemTables) fills this tab by expedHideFlag 0
            expedHideFlag = fiefOwnerFlag;
        }
    }

    public static void loadOrderData(String s) {
        AwardPanel.loadAwardTable(s);
        // This shares AwardPanel's array rather than copying it: element changes are seen here,
        // but a later reassignment of AwardPanel.keyIds is not.
        orderKeyIds = AwardPanel.keyIds;
        keepSiteTeams();
        byte mode = orderMode;
        // Mode values other than 0 to 3 load the table and do nothing else.
        if (mode == 0) {
            // the garrison panel's sites tab (listMode 2) draws its rows by siteIds
            siteIds = orderKeyIds;
            listCount = siteIds.length;
            layoutGarrison();
        } else if (mode == 1) {
            DialogHelper.processDialog();
            // the resource list (resetState) gets a row per site
            CityPageFlow.initResourceList();
        } else if (mode == 2) {
            DialogHelper.processDialog();
        } else if (mode == 3) {
            captureLimit = 1;
            initExpedition(areaTime, orderSlot);
            // One effect plays per entry in slot orderSlot, so that slot's entry array must be
            // non-null after loadAwardTable.
            for (int i = 0; i < AwardPanel.slotEntries[orderSlot].length; i++) {
                CityBattleScreen.playEffect("osge", cityType);
            }
        }
    }

    /**
     * Keeps at most five distinct recent ids, and a slot holding 0 or less counts as empty. When
     * all five are taken the new id is dropped, and recentIds needs at least five slots.
     */
    public static void addRecentId(long id) {
        // the selected generals are expedIds (indexOfId and getActiveIds read them, a second tap
        // clears the slot there): the slots this fills
        recentIds = expedIds;
        if (indexOfId(id) >= 0) {
            return;
        }
        for (int i = 0; i < 5; i++) {
            if (recentIds[i] <= 0L) {
                recentIds[i] = id;
                return;
            }
        }
    }

    public static void showCapturePanel() {
        short[] area = new short[4];
        short[] rect = listRect;
        area[0] = rect[0];
        area[1] = (short) (rect[1] + 5);
        area[2] = (short) (rect[2] - 20);
        area[3] = (short) (rect[3] - 8);
        // Rows are 60 high in country mode 2 and 55 otherwise.
        int rowHeight = countryMode == 2 ? 60 : 55;
        CityBattleScreen.clearEntry("capturecountry");
        if (CityBattleScreen.addCacheEntry("capturecountry", area) == 0) {
            for (int i = 0; i < countryCount; i++) {
                CityBattleScreen.addDelay("capturecountry", rowHeight);
            }
        }
        CityBattleScreen.updateScrollOffset("capturecountry", 0);
        // The capture selection returns to the first row only when captureFocus is 0; otherwise
        // the previous index is kept.
        if (captureFocus == 0) {
            captureIndex = 0;
        }
    }

    public static void requestResourceList(int type, int page) {
        BaseIO.openDos("reqResourceList");
        // type and page are narrowed to short, so values above 32767 wrap.
        BaseIO.writeShort("reqResourceList", (short) type);
        RequestSender.sendRequest("reqResourceList", (short) page, "reqResourceList", "reqResourceList",
                (short) 5442);
    }

    public static void sendAdjustStrategy(int type, long id, int requestFlag) {
        BaseIO.openDos("forceRecall");
        // type is narrowed to a byte, so only its low eight bits are sent.
        BaseIO.writeByte("forceRecall", (byte) type);
        BaseIO.writeLong("forceRecall", id);
        NetSender.send("forceRecall", (byte) requestFlag, "forceRecall", "forceRecall", (short) 5416);
    }

    public static void showAdjustPanel(int type) {
        CityBattleScreen.localize(596, "di_提示注部分", null);
        short[] layout = GameDialogUi.panelRect;
        // Both adjust sizes keep a 10-pixel margin, and the height comes from layoutRect[5], not
        // [3].
        adjustWidth = layout[2] - 10;
        adjustHeight = layout[5] - 10;
        int buttonWidth = DrawHelper2.widthFor(40);
        CityBattleScreen.initList("adjust", true);
        ButtonDrawer.drawButtonRow("return", 40, 2547, 2547, "", buttonWidth);
        if (CityBattleScreen.addCommand("adjust") == 0) {
            short[] rect = GameDialogUi.panelRect;
            // The return button is right-aligned: with layout x 0, width 480 and a button width of
            // 100 it starts at 380, with its y 15 above the layout bottom.
            int buttonX = rect[0] + rect[2] - buttonWidth;
            AlertDialog.showButton(40, rect[1] + rect[3] - 15, "adjust", "return", buttonX);
        }
        CityBattleScreen.clearEntry("adjust");
        short[] area = new short[4];
        short[] bounds = GameDialogUi.panelRect;
        area[0] = (short) (bounds[0] + 5);
        area[1] = (short) (bounds[4] + 5);
        area[2] = (short) (bounds[2] - 30);
        area[3] = (short) adjustHeight;
        CityBattleScreen.addCacheEntry("adjust", area);
        for (int i = 0; i < CityBattleScreen.getActiveTimes().length; i++) {
            CityBattleScreen.addDelay("adjust", 55);
        }
        readyCounts = new byte[CityBattleScreen.getActiveTimes().length];
        for (int i = 0; i < CityBattleScreen.getActiveTimes().length; i++) {
            // Counts are narrowed to byte, so more than 127 ready items wraps. readyCounts has one
            // slot per active time, matching the rows added above.
            readyCounts[i] = (byte) countReadyItems(CityBattleScreen.getActiveTimes()[i], type);
        }
        // The fief list draws and polls the counts under this name (drawGarrisonPanel, pollAdjust).
        colorPalette = readyCounts;
        adjustIndex = 0;
    }

    public static void loadExpedData(String s) {
        // While expedLock is non-zero the stream is not read at all, and the previous expedition
        // arrays stay in place.
        if (expedLock != 0) {
            return;
        }
        expedCount = BaseIO.readShort(s);
        expedMax = BaseIO.readShort(s);
        // The count is a signed byte, so there are at most 127 expeditions; the unit and hero
        // counts of each expedition are signed bytes as well.
        byte count = BaseIO.readByte(s);
        expedIds = new long[count];
        expedTypeNames = new String[count];
        expedTypes = new byte[count];
        expedStates = new byte[count];
        expedPosX = new short[count];
        expedPosY = new short[count];
        expedFromNames = new String[count];
        expedToNames = new String[count];
        expedTroops = new int[count];
        expedFood = new int[count];
        expedArriveTimes = new int[count];
        expedReturnTimes = new int[count];
        expedTargetNames = new String[count];
        expedUnitTypes = new byte[count][];
        expedUnitCounts = new short[count][];
        expedUnitLevels = new byte[count][];
        expedHeroNames = new String[count][];
        expedHeroLevels = new short[count][];
        expedHeroIcons = new short[count][];
        expedHeroStates = new byte[count][];
        expedHeroRanks = new byte[count][];
        expedHeroJobs = new byte[count][];
        expedHeroValues = new int[count][];
        for (int i = 0; i < count; i++) {
            expedIds[i] = BaseIO.readLong(s);
            expedTypes[i] = BaseIO.readByte(s);
            // the name of the site's type (the site type table, scriptSite.sc), not of a soldier type
            expedTypeNames[i] = SoldierData.BagConfig.indexOfItem(expedTypes[i]) < 0 ? null : SoldierData.BagConfig.itemLabels[SoldierData.BagConfig.indexOfItem(expedTypes[i])];
            expedStates[i] = BaseIO.readByte(s);
            expedPosX[i] = BaseIO.readShort(s);
            expedPosY[i] = BaseIO.readShort(s);
            // The from and to names are present only when this flag byte is 0; otherwise nothing
            // is read for them and both stay null for this entry.
            if (BaseIO.readByte(s) == 0) {
                expedFromNames[i] = BaseIO.readUTF(s);
                expedToNames[i] = BaseIO.readUTF(s);
            }
            expedTroops[i] = BaseIO.readInt(s);
            expedFood[i] = BaseIO.readInt(s);
            expedTargetNames[i] = BaseIO.readUTF(s);
            expedArriveTimes[i] = BaseIO.readInt(s);
            expedReturnTimes[i] = BaseIO.readInt(s);
            byte unitCount = BaseIO.readByte(s);
            expedUnitTypes[i] = new byte[unitCount];
            expedUnitCounts[i] = new short[unitCount];
            expedUnitLevels[i] = new byte[unitCount];
            for (int j = 0; j < unitCount; j++) {
                expedUnitTypes[i][j] = BaseIO.readByte(s);
                expedUnitCounts[i][j] = BaseIO.readShort(s);
                expedUnitLevels[i][j] = BaseIO.readByte(s);
            }
            byte heroCount = BaseIO.readByte(s);
            expedHeroNames[i] = new String[heroCount];
            expedHeroLevels[i] = new short[heroCount];
            expedHeroIcons[i] = new short[heroCount];
            expedHeroStates[i] = new byte[heroCount];
            expedHeroRanks[i] = new byte[heroCount];
            expedHeroJobs[i] = new byte[heroCount];
            expedHeroValues[i] = new int[heroCount];
            // In the stream each hero's icon comes before its level, and the reads follow that
            // order rather than the order of the arrays above.
            for (int j = 0; j < heroCount; j++) {
                expedHeroNames[i][j] = BaseIO.readUTF(s);
                expedHeroIcons[i][j] = BaseIO.readShort(s);
                expedHeroLevels[i][j] = BaseIO.readShort(s);
                expedHeroStates[i][j] = BaseIO.readByte(s);
                expedHeroRanks[i][j] = BaseIO.readByte(s);
                expedHeroJobs[i][j] = BaseIO.readByte(s);
                expedHeroValues[i][j] = BaseIO.readInt(s);
            }
        }
        // The point page (bonusCount 0) draws and sends these rows under the names of the resource
        // rows of loadFavoriteTable, whose layout they share; the typed-in x is bounded by
        // expedTypeCount, the y by expedCount.
        expedTypeCount = expedMax;
        armyPowers = expedIds;
        bonusBuffer = expedTypes;
        entryDisplayNames = expedTypeNames;
        unitLevels = expedStates;
        dialogIds = expedPosX;
        armyIcons = expedPosY;
        entryCoordX = expedPosX;
        ownerNames = expedFromNames;
        ownerGroups = expedToNames;
        resourceOutputs = expedTroops;
        counts2 = expedFood;
        pointNames = expedTargetNames;
        detailTexts = expedTargetNames;
        storageAmounts = expedArriveTimes;
        entryCapacities = expedArriveTimes;
        entryStorage = expedArriveTimes;
        resourceCaps = expedReturnTimes;
        cellTexts = expedHeroNames;
        resourcePointEntries = expedHeroNames;
        cellIcons = expedHeroIcons;
        cellLevels = expedHeroStates;
        cellTypes = expedHeroRanks;
        cellRanks = expedHeroJobs;
        cellTotals = expedHeroValues;
        // The expedition list is unfiltered, so visible row i is entry i.
        visibleCount = count;
        visibleIndexes = new int[count];
        for (int i = 0; i < count; i++) {
            visibleIndexes[i] = i;
        }
        resetPanelData();
        expedPage = 0;
        expedLoaded = false;
        // the list has come: a move or a tab's request (listPending) no longer holds the point list's input,
        // as loadTargetList ends the thief list's wait
        listPending = false;
    }

    public static void loadBattleData(String s) {
        // The leading byte is read only to step past it before the battle payload.
        BaseIO.readByte(s);
        BattleData.loadBattle(s);
        DrawHelper2.drawing = false;
    }

    public static void initAttack(long[] ids, int kind, int x, int y, long id, byte rounds) {
        attackKind = kind;
        // the sweeps' page (initLayout, handleSweepInput, drawPanel2) tells 100 from 101 by expedType
        expedType = kind;
        attackTitle = "";
        attackHint = "";
        armyIds = ids;
        // the sweep page marks the generals the sweep runs with by expedIds2 (initLayout's restore,
        // once on each opening): 25121's list
        expedIds2 = ids;
        restoreState = 0;
        armyTargetId = 0L;
        targetName = "";
        targetTip = null;
        armyIndex = 0;
        targetX = x;
        targetY = y;
        // the sweep page draws its counts (25121's total and limit) as qualityIndex / resultCode
        qualityIndex = x;
        resultCode = y;
        // without a target the player's own id is used
        if (id <= 0L) {
            targetId = RoleData.roleId;
        } else {
            targetId = id;
        }
        // Round counts of 0 or less become 1, and a count of 3 stays 3.
        attackRounds = rounds <= 0 ? 1 : (int) rounds;
        // the sweep page shows and sends this as its level (drawPanel2, writeState)
        cityIndex2 = attackRounds;
        attackStep = 0;
        setResourceId(targetId);
        // With no entries for the target, the adjust menu opens in state 10; otherwise the army
        // layout opens in state 8.
        if (AwardPanel.findValuesById(targetId, 0).length <= 0) {
            armyState = 0;
            showAdjustMenu();
            pageState = 10;
        } else {
            armyState = 1;
            pageState = 8;
            initLayout();
        }
    }

    public static void loadThiefList(String s) {
        // load with the point filter cleared, then restore it
        byte filter = pointFilter;
        pointFilter = 0;
        loadTargetList(s);
        pointFilter = filter;
        GameData.GameUtil.setLabelState("thiefLable", 1);
        thiefMode = 1;
        drawButtons(2);
    }

    public static void confirmRecall() {
        byte result = recallState;
        // Only results 0, 1 and 3 can proceed; any other result shows the battle-finished message
        // and changes no state.
        if (result != 1 && result != 0 && result != 3) {
            DrawHelper2.showMessage(CityBattleScreen.localize(61, "di_提示战斗结束", null)
                    + CityBattleScreen.localize(2192, "di_正放", null), 1);
        } else {
            // the generals tab's part the choice was made in (lastIndex, set by a key or a press
            // there): 0 a general's row, 1 the buttons under the list (the whole march's recall,
            // its strategy)
            recallMode = lastIndex;
            int mode = recallMode;
            // Mode 0 picks button layout 1 for result 1 and layout 0 for results 0 and 3, and both
            // go to state 12.
            if (mode == 0) {
                if (result == 1) {
                    setButtonLayout(1);
                    pageState = 12;
                } else if (result == 0 || result == 3) {
                    setButtonLayout(0);
                    pageState = 12;
                }
            } else if (mode == 1) {
                // Row 0 of the adjust list shows a confirmation and moves to state 5, and row 1
                // opens button layout 3. Other rows and other recall modes do nothing.
                byte selected = (byte) CityBattleScreen.getIntValue("adjust");
                if (selected == 0) {
                    pageState = 5;
                    DrawHelper2.showConfirm(CityBattleScreen.localize(33, "di_提示全军召回", null), 0);
                } else if (selected == 1) {
                    setButtonLayout(3);
                    pageState = 12;
                }
            }
        }
    }

    public static int activeSlot;

    public static int[] thirdTabCounts;

    public static short[] firstTabIcons;

    public static boolean attackActive;

    public static int[] thirdTabScores;

    public static String[] firstTabOwners;

    public static boolean attackDone;

    public static int[] thirdTabAmounts;

    public static byte[] firstTabRanks;

    public static long dialogTime;

    public static int[] thirdTabRewards;

    public static String[] firstTabTitles;

    public static long[] selectedIds;

    public static String selectedName;

    public static int[] thirdTabCosts;

    public static long[] pendingIds;

    public static int[] thirdTabTimes;

    public static int[] thirdTabValues;

    public static int[] thirdTabLimits;

    public static short[] thirdTabLevels;

    public static boolean[] checkedFlags;

    public static short[] thirdTabIcons;

    public static String[] thirdTabOwners;

    public static byte[] thirdTabRanks;

    public static byte[] firstTabFlags;

    public static String armyLabel;

    public static String[] thirdTabTitles;

    public static short[][] firstTabShortLists;

    public static String[] thirdTabNotes;

    public static long[][] firstTabIdLists;

    public static byte[] thirdTabFlags;

    public static short[][] thirdTabShortLists;

    public static byte[] secondTabTypes;

    public static long[][] thirdTabIdLists;

    public static String[] secondTabNames;

    public static boolean refreshNeeded;

    public static short[] secondTabPosX;

    public static short[] secondTabPosY;

    public static byte[] memberTypes;

    public static short[] memberPosX;

    public static byte[] secondTabModes;

    public static short[] memberPosY;

    public static byte[] secondTabMarks;

    public static boolean commandSent;

    public static short[] expedMenuRect;

    public static String[] memberTitles;

    public static int[] secondTabCounts;

    public static int offsetX;

    public static String[] memberNotes;

    public static boolean confirmPending;

    public static int[] memberValues;

    public static int[] secondTabAmounts;

    public static long[] cachedIds;

    public static int[] memberCounts;

    public static boolean loaded;

    // 当前标签页：0、1、2 分别对应三组列表数据
    public static byte areaState;

    public static byte[][] memberTypeSets;

    public static int[] secondTabValues;

    public static int rowCount;

    public static byte filterType;

    public static int bagIndex;

    public static byte[][] memberStateSets;

    public static int[] secondTabLimits;

    public static int columnCount;

    public static String[][] memberTextSets;

    public static short[] secondTabLevels;

    public static int cellWidth;

    public static int cellHeight;

    public static byte[][] memberFlagSets;

    public static short[] secondTabIcons;

    public static short[][] memberShortSets;

    public static String[] secondTabOwners;

    public static byte[][] memberMarkSets;

    public static byte[] secondTabRanks;

    public static short[] expedMenuSizes;

    public static byte[][] memberRankSets;

    public static String[] secondTabTitles;

    public static byte healthState;

    public static long[] recordIds;

    public static int[][] memberValueSets;

    public static String[] recordNames;

    public static byte selectedType;

    public static byte[] recordTypes;

    public static String[] recordTitles;

    // 分页信息：[0] 总页数，[1] 当前页
    public static short[] attackBonusBase;

    public static int firstVisible;

    public static byte[] recordStates;

    public static long[] baseCosts;

    public static byte[] thirdTabCategories;

    public static byte[] firstTabTypes;

    public static byte[] secondTabFlags;

    public static String[] recordNotes;

    public static String[] firstTabNames;

    public static short[][] secondTabShortLists;

    public static byte[] stateFlags;

    public static byte[] recordFlags;

    public static short[] firstTabPosX;

    public static long[][] secondTabIdLists;

    public static short[] infoPanelRect;

    public static String playerName;

    public static String[] recordLabels;

    public static short[] firstTabPosY;

    public static short[] recordPosX;

    public static short[] recordPosY;

    public static byte[] firstTabModes;

    public static int selectedEntry;

    public static byte[] firstTabMarks;

    public static byte[] thirdTabTypes;

    public static int[] firstTabCounts;

    public static byte sortType;

    public static String[] thirdTabNames;

    public static short gap;

    public static short[] thirdTabPosY;

    public static int[] firstTabAmounts;

    public static int itemWidth;

    public static short[] thirdTabPosX;

    public static byte[] thirdTabStatus;

    public static int[] firstTabValues;

    public static int itemY;

    public static byte[] thirdTabModes;

    public static int[] firstTabLimits;

    public static byte[] thirdTabMarks;

    public static short[] firstTabLevels;

    public static int topY;

    public static byte cityIndex;

    public static int pageIndex2;

    public static short[] bottomRect;

    public static boolean platformMode;

    public static int resultValue;

    public static String captionText;

    public static int requestCode;

    public static String detailText;

    public static short[][] slotRects;

    /**
     * -1 marks no city and no page loaded. clearExpedData sets the same values.
     */
    public static void reset()
    {
        pageIndex2 = -1;
        detectCityId = -1L;
    }

    public static void showExpedMenu()
    {
        // The menu area is the panel inset by 5 px, starting below the gap. With panelRect[0]=100,
        // [2]=400, [4]=50, [5]=300 and gapSize 20 it is {105, 75, 390, 270}.
        expedMenuRect = new short[]{(short)(GameDialogUi.panelRect[0] + 5), (short)(GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 5), (short)(GameDialogUi.panelRect[2] - 10), (short)(GameDialogUi.panelRect[5] - 10 - GameDialogUi.gapSize)};
        short[][] itemIcons = {{2361, 2360}, {5985, 5986}};
        app.ui.CityBattleScreen.clearSlotData("expedmenu");
        app.ui.CityBattleScreen.addTab("expedmenu", new short[]{GameDialogUi.panelRect[0], GameDialogUi.panelRect[4], GameDialogUi.panelRect[2], GameDialogUi.panelRect[5]});

        for(int index = 0; index < 2; ++index)
        {
            app.ui.CityBattleScreen.addPageEntryEx("expedmenu", itemIcons[index], "", false, (byte)44);
        }

        int buttonW = DrawHelper.buttonWidth(40);
        int buttonH = DrawHelper.buttonHeight(40);
        // The return button is right-aligned to the panel. panelRect[0]=100, [2]=400 and buttonW
        // 80 give x 420.
        expedMenuSizes = new short[]{(short)(GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonW), (short)GameDialogUi.bottomY, (short)buttonW, (short)buttonH};
        // healthState and cityType restart at 0 and -1 each time the menu opens.
        healthState = 0;
        cityType = -1;
    }

    /**
     * Per-frame driver for the attack page. activeSlot picks the screen: 0 target list, 2 target
     * info, 4 expedition, 8 detect confirmation, 10 favourite selection. Returns -1 while the page
     * stays up, and 0 once the back key or close button leaves it. Any other slot value does
     * nothing but return -1.
     */
    public static int updateAttackState()
    {
        int result = 0;
        int code;
        // While a confirmation box is up it takes all input. Any answer of 0 or above just closes
        // it, and nothing else on the page runs that frame.
        if(!DrawHelper.confirmShowing)
        {
            switch(activeSlot)
            {
                case 0:
                    // attackActive keeps the expedition form open over the list. This branch
                    // always returns -1, so the list gets no input while the form is up.
                    if(attackActive)
                    {
                        // While a command is outstanding only the team page is driven. commandSent
                        // clears once it reports 0.
                        if(commandSent)
                        {
                            if(GeneralManagerPage.handleTeamPage() == 0)
                            {
                                commandSent = false;
                            }
                        }
                        else if(platformMode && BaseExt.getCurPatForm() == 3 && BaseExt.getCurPatForm() == 3)
                        {
                            runExpedition();
                        }
                        else
                        {
                            if(GameDialogUi.checkNewsReturnState(false) == 0)
                            {
                                attackActive = false;
                                attackDone = false;
                            }

                            int infoPressed = ButtonUi.CacheManager.getPressed("NewAttackInfo");
                            if(infoPressed == 0)
                            {
                                // At least one entry must be active before the expedition can be
                                // sent. Otherwise a tip is shown and the frame ends.
                                if(countActive() == 0)
                                {
                                    String tip = app.ui.CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null);
                                    DrawHelper.showTip(tip, 1);
                                    return -1;
                                }

                                // Each tab keeps its own parallel arrays, all indexed by bagIndex.
                                // The target id comes from baseCosts on tab 0, entryIds on tab 1
                                // and timeStamps on tab 2, so bagIndex must be a valid row of the
                                // current tab. With areaState outside 0..2 no request is built,
                                // but attackDone is still set and the waiting box shown.
                                if(areaState == 0)
                                {
                                    setupExpedDetailed(getActiveIds(), 0, baseCosts[bagIndex], firstTabNames[bagIndex], firstTabOwners[bagIndex]);
                                }
                                else if(areaState == 1)
                                {
                                    setupExpedDetailed(getActiveIds(), 0, entryIds[bagIndex], secondTabNames[bagIndex], secondTabOwners[bagIndex]);
                                }
                                else if(areaState == 2)
                                {
                                    setupExpedDetailed(getActiveIds(), 0, timeStamps[bagIndex], thirdTabNames[bagIndex], thirdTabOwners[bagIndex]);
                                }

                                attackDone = true;
                                String waiting = app.ui.CityBattleScreen.localize(615, "di_\u8054\u7f51\u51fa\u5f81\u4fe1\u606f", null);
                                DrawHelper.showWaiting(waiting);
                            }
                            else if(infoPressed == 1)
                            {
                                attackActive = false;
                                attackDone = false;
                            }

                            runExpedition();
                            ButtonUi.CacheManager.updatePanel("NewAttackInfoPanelCmd", 3);
                        }

                        return -1;
                    }

                    // confirmPending is set by button 5 after the detect-cost request goes out.
                    // Answer 0 sends the detect request for the row at bagIndex, and answer 1
                    // dismisses. Either way this frame ends here.
                    if(confirmPending)
                    {
                        code = DrawHelper.pollConfirm();
                        if(code == 0)
                        {
                            long targetId = 0L;
                            if(areaState == 0)
                            {
                                targetId = baseCosts[bagIndex];
                            }
                            else if(areaState == 1)
                            {
                                targetId = entryIds[bagIndex];
                            }
                            else if(areaState == 2)
                            {
                                targetId = timeStamps[bagIndex];
                            }

                            sendDetect(detectCityId, 0, targetId);
                            confirmPending = false;
                            String waiting = app.ui.CityBattleScreen.localize(239, "di_\u8054\u7f51\u8bf7\u6c42\u4fa6\u67e5", null);
                            DrawHelper.showWaiting(waiting);
                        }
                        else if(code == 1)
                        {
                            DrawHelper.confirmShowing = false;
                            confirmPending = false;
                        }

                        return -1;
                    }

                    if(GameDialogUi.checkNewsReturnState(false) == 0)
                    {
                        PageMain.invokeReturn();
                        return result;
                    }

                    // The tab is read before and after updateTabs. If it changed, page 1 of the
                    // new tab is requested and the panel rebuilt, and row selection is skipped for
                    // that frame.
                    byte previousStance = attackStance;
                    ui.UiControls.handleListInput("attack", 3);
                    attackStance = (byte)GameData.GameUtil.getTabIndex("attack");
                    if(previousStance == attackStance)
                    {
                        if(GameDialogUi.checkNewsReturnState(false) != 0)
                        {
                            // 选中值 >= 10000 表示点了条目上的信息按钮，<= -100 表示其他条目操作
                            int selected = app.ui.CityBattleScreen.getDataIndex("attack");
                            bagIndex = selected;
                            // Info-button hits arrive as 10000 plus the row, so 10003 selects row
                            // 3. The row's info panel is then refreshed.
                            if(selected >= 10000)
                            {
                                bagIndex = selected - 10000;
                                BaseInput.clearState();
                                ButtonUi.CacheManager.updatePanel("AttackInfoPanelCmd", 3);
                            }
                            else if(selected <= -100)
                            {
                                // Other row actions arrive as -100 minus the row, so -103 gives
                                // bagIndex 3.
                                bagIndex = -selected - 100;
                            }
                            else if(selected == attackCount && attackCount > 0)
                            {
                                bagIndex = attackCount - 1;
                                BaseInput.clearState();
                            }
                            else if(attackCount > 0)
                            {
                                // -1 means nothing is selected yet. It is mapped to the first row
                                // so the bagIndex lookups below stay in range.
                                if(selected == -1)
                                {
                                    bagIndex = 0;
                                }

                                ButtonUi.CacheManager.updatePanel("AttackInfoPanelCmd", 3);
                            }
                        }
                    }
                    else if(attackStance == 0)
                    {
                        sendExpeditionRequest(0, 1);
                        showAttackPanel2();
                    }
                    else if(attackStance == 1)
                    {
                        sendExpeditionRequest(1, 1);
                        showAttackPanel2();
                    }
                    else if(attackStance == 2)
                    {
                        sendExpeditionRequest(2, 1);
                        showAttackPanel2();
                    }

                    int pressed = ButtonUi.CacheManager.getPressed("attack");
                    if(pressed == 0)
                    {
                        if(attackCount > 0 && areaState == 0)
                        {
                            // Pages are 1-based, and paging only works on tab 0. On page 1
                            // "previous" does nothing, and with 5 pages and page 5 current "next"
                            // does nothing.
                            if(attackBonusBase[1] > 1 && attackCount >= 0)
                            {
                                sendExpeditionRequest(0, attackBonusBase[1] - 1);
                                showAttackPanel2();
                            }
                        }
                    }
                    else if(pressed == 1)
                    {
                        if(attackCount > 0 && areaState == 0)
                        {
                            if(attackBonusBase[1] < attackBonusBase[0] && attackCount >= 0)
                            {
                                sendExpeditionRequest(0, attackBonusBase[1] + 1);
                                showAttackPanel2();
                            }
                        }
                    }
                    else
                    {
                        if(pressed == 2)
                        {
                            BaseInput.clearState();
                            app.ui.CityBattleScreen.removeEntry("attack", true);
                            app.ui.CityBattleScreen.clearSlotData("attack");
                            return result;
                        }

                        // Button 3 works only on tab 0. A row already flagged in checkedFlags
                        // opens the city view instead of being added again. Otherwise the row's id
                        // goes into a favourite request with mode 0.
                        if(pressed == 3)
                        {
                            if(attackCount > 0 && areaState == 0)
                            {
                                if(checkedFlags != null && checkedFlags[bagIndex])
                                {
                                    ArmyListPage.openTimerPage(dialogTime, 3);
                                }
                                else
                                {
                                    // openFrom is set before the request goes out.
                                    Constants.favoriteSource = 3;
                                    sendAddFavoriteSpace(1, baseCosts[bagIndex], 0);
                                    String waiting = app.ui.CityBattleScreen.localize(2168, "di_\u6536\u85cf\u57ce\u6c60", null);
                                    DrawHelper.showWaiting(waiting);
                                }
                            }
                        }
                        else if(pressed == 4)
                        {
                            if(attackCount > 0)
                            {
                                String[] buttonKeys = new String[]{"chuzheng", "fanhui"};
                                int buttonW = DrawHelper.buttonWidth(40);
                                int buttonH = DrawHelper.buttonHeight(40);
                                DrawHelper.buttonWidth(41);
                                ButtonUi.CacheManager.resetGroup("NewAttackInfo", true);
                                // The button pair is created and placed only when the group is
                                // empty, so later openings keep the positions from the first
                                // build. The first button sits 25 px in from the left and 15 px
                                // above the info panel bottom, and the return button mirrors it on
                                // the right.
                                if(ButtonUi.CacheManager.getGroupSize("NewAttackInfo") == 0)
                                {
                                    ButtonUi.CacheManager.addButton(android.support.v13.app.a_2.p("NewAttackInfo").append(buttonKeys[0]).toString(), 17, 2546, 2546);
                                    ButtonUi.CacheManager.addButton("NewAttackInfo" + buttonKeys[1], 17, 2547, 2547);
                                    ButtonUi.CacheManager.placeButton("NewAttackInfo", "NewAttackInfo" + buttonKeys[0], infoPanelRect[0] + 25, infoPanelRect[1] + infoPanelRect[3] - 15 - buttonH);
                                    String returnKey = "NewAttackInfo" + buttonKeys[1];
                                    int returnX = LayoutMath.alignEnd(infoPanelRect[0], infoPanelRect[2], -25, buttonW);
                                    TextUtil.placeButton(infoPanelRect[1], infoPanelRect[3], -15, buttonH, "NewAttackInfo", returnKey, returnX);
                                }

                                openExpeditionForm(0, -1);
                                ButtonUi.CacheManager.initPanel("NewAttackInfoPanelCmd");
                                short[] commandRect = new short[4];
                                commandRect[0] = panelRect2[0];
                                int commandTop = LayoutHelper.fontHeightOffset(1, panelRect2[1], 20);
                                commandRect[1] = (short)LayoutHelper.fontHeightOffset(3, 10, BaseRes.getResHeight(9005, 0) + commandTop);
                                commandRect[2] = (short)(panelWidth + 5);
                                commandRect[3] = (short)(LayoutMath.fitHeight(1, BaseRes.getResHeight(9005, 0) + 20, panelRect2[3]) - (BasePaint.getFontHeight() * 3 + 10));
                                ButtonUi.CacheManager.setPanelRect("NewAttackInfoPanelCmd", commandRect);
                                // Each command row is four font heights tall, passed through
                                // TextMetrics.scale.
                                int rowHeight = 3 + BasePaint.getFontHeight() * 4;
                                ButtonUi.CacheManager.setPanelLayout("NewAttackInfoPanelCmd", commandRect[2], rowHeight);
                                // commandSent is cleared and attackActive set before the setup
                                // request. From the next frame on, the attackActive branch handles
                                // the form.
                                commandSent = false;
                                attackActive = true;
                                GameDialogUi.pageOpen = true;
                                if(areaState == 0)
                                {
                                    setSpaceInfo(baseCosts[bagIndex], firstTabNames[bagIndex], firstTabTypes[bagIndex], firstTabModes[bagIndex], firstTabMarks[bagIndex], firstTabPosX[bagIndex], firstTabPosY[bagIndex], firstTabValues[bagIndex], firstTabLimits[bagIndex], firstTabTitles[bagIndex], firstTabOwners[bagIndex], firstTabRanks[bagIndex], firstTabIcons[bagIndex], firstTabLevels[bagIndex], firstTabAmounts[bagIndex], firstTabCounts[bagIndex], firstTabFlags[bagIndex], firstTabShortLists[bagIndex], firstTabIdLists[bagIndex]);
                                }
                                else if(areaState == 1)
                                {
                                    setSpaceInfo(entryIds[bagIndex], secondTabNames[bagIndex], secondTabTypes[bagIndex], secondTabModes[bagIndex], secondTabMarks[bagIndex], secondTabPosX[bagIndex], secondTabPosY[bagIndex], secondTabValues[bagIndex], secondTabLimits[bagIndex], secondTabTitles[bagIndex], secondTabOwners[bagIndex], secondTabRanks[bagIndex], secondTabIcons[bagIndex], secondTabLevels[bagIndex], secondTabAmounts[bagIndex], secondTabCounts[bagIndex], secondTabFlags[bagIndex], secondTabShortLists[bagIndex], secondTabIdLists[bagIndex]);
                                }
                                else if(areaState == 2)
                                {
                                    setSpaceInfo(timeStamps[bagIndex], thirdTabNames[bagIndex], thirdTabTypes[bagIndex], thirdTabModes[bagIndex], thirdTabMarks[bagIndex], thirdTabPosX[bagIndex], thirdTabPosY[bagIndex], thirdTabValues[bagIndex], thirdTabLimits[bagIndex], thirdTabTitles[bagIndex], thirdTabOwners[bagIndex], thirdTabRanks[bagIndex], thirdTabIcons[bagIndex], thirdTabLevels[bagIndex], thirdTabAmounts[bagIndex], thirdTabCounts[bagIndex], thirdTabFlags[bagIndex], thirdTabShortLists[bagIndex], thirdTabIdLists[bagIndex]);
                                }

                                playerName = armyLabel;
                            }
                        }
                        else if(pressed == 5 && attackCount > 0)
                        {
                            long targetId = 0L;
                            String targetName;
                            if(areaState == 0)
                            {
                                targetId = baseCosts[bagIndex];
                                targetName = firstTabNames[bagIndex];
                            }
                            else if(areaState == 1)
                            {
                                targetId = entryIds[bagIndex];
                                targetName = secondTabNames[bagIndex];
                            }
                            else if(areaState == 2)
                            {
                                targetId = timeStamps[bagIndex];
                                targetName = thirdTabNames[bagIndex];
                            }
                            else
                            {
                                targetName = "";
                            }

                            // confirmPending is raised together with the cost request, and the
                            // answer is handled at the top of slot 0 in later frames. With
                            // areaState outside 0..2 the request carries id 0 and an empty name.
                            confirmPending = true;
                            String waiting = app.ui.CityBattleScreen.localize(247, "di_\u8054\u7f51\u4fa6\u67e5\u4fe1\u606f", null);
                            DrawHelper.showWaiting(waiting);
                            sendDetectConsume(detectCityId, 0, targetId, targetName);
                        }
                    }
                    break;

                case 2:
                    // updateAttackMenu returns -1 to stay and -100 to go back to the list. It
                    // returns 0, 1 or 2 for the expedition, detect and favourite buttons.
                    code = updateAttackMenu();
                    if(code == -100)
                    {
                        activeSlot = 0;
                        ButtonUi.CacheManager.resetGroup("attackinfo", true);
                    }
                    else if(code == 0)
                    {
                        // The info screen works on dialogTime, selectedName and armyLabel rather
                        // than on the list arrays.
                        setupExpedDetailed(getActiveIds(), 0, dialogTime, selectedName, armyLabel);
                        activeSlot = 4;
                    }
                    else if(code == 1)
                    {
                        activeSlot = 8;
                        String waiting = app.ui.CityBattleScreen.localize(247, "di_\u8054\u7f51\u4fa6\u67e5\u4fe1\u606f", null);
                        DrawHelper.showWaiting(waiting);
                        sendDetectConsume(detectCityId, 0, dialogTime, selectedName);
                    }
                    else if(code == 2)
                    {
                        if(checkedFlags != null && checkedFlags[bagIndex])
                        {
                            ArmyListPage.openTimerPage(dialogTime, 3);
                        }
                        else
                        {
                            Constants.favoriteSource = 3;
                            sendAddFavoriteSpace(1, dialogTime, 0);
                            String waiting = app.ui.CityBattleScreen.localize(2168, "di_\u6536\u85cf\u57ce\u6c60", null);
                            DrawHelper.showWaiting(waiting);
                        }
                    }
                    break;

                case 4:
                    code = updateExpedition();
                    // Both 0 and -100 from updateExpedition return to the list and rebuild the
                    // attack panel. Any other value keeps slot 4.
                    if(code != 0 && code != -100)
                    {
                        if(code == -100)
                        {
                            return -100;
                        }
                    }
                    else
                    {
                        activeSlot = 0;
                        showAttackPanel2();
                    }
                    break;

                case 8:
                    // Either answer returns to the info screen, and only 0 also sends the detect
                    // request for dialogTime.
                    code = DrawHelper.pollConfirm();
                    if(code == 1)
                    {
                        activeSlot = 2;
                    }
                    else if(code == 0)
                    {
                        String waiting = app.ui.CityBattleScreen.localize(239, "di_\u8054\u7f51\u8bf7\u6c42\u4fa6\u67e5", null);
                        DrawHelper.showWaiting(waiting);
                        activeSlot = 2;
                        sendDetect(detectCityId, 0, dialogTime);
                    }
                    break;

                case 10:
                    // Slot 10 stays active until pollSelection returns 0. Answer 1 sends a
                    // favourite request with mode 1, where the add path uses 0, and keeps the
                    // slot.
                    code = CityPageFlow.pollSelection();
                    if(code == 0)
                    {
                        activeSlot = 2;
                    }
                    else if(code == 1)
                    {
                        sendAddFavoriteSpace(1, dialogTime, 1);
                        String waiting = app.ui.CityBattleScreen.localize(241, "di_\u8054\u7f51\u53d6\u6d88\u6536\u85cf", null);
                        DrawHelper.showWaiting(waiting);
                    }
            }

            return -1;
        }
        else
        {
            if(DrawHelper.pollConfirm() >= 0)
            {
                DrawHelper.confirmShowing = false;
            }

            return -1;
        }
    }

    /**
     * Drops the tab 2 arrays together with the record and member lists, and marks city and page as
     * unset. Tab 2 rows must be loaded again before anything indexes them. Tab 0 and tab 1 data is
     * kept.
     */
    public static void clearExpedData()
    {
        timeStamps = null;
        thirdTabTypes = null;
        thirdTabNames = null;
        thirdTabPosY = null;
        thirdTabPosX = null;
        thirdTabStatus = null;
        thirdTabModes = null;
        thirdTabMarks = null;
        thirdTabCounts = null;
        thirdTabScores = null;
        thirdTabAmounts = null;
        thirdTabRewards = null;
        thirdTabCosts = null;
        thirdTabTimes = null;
        thirdTabValues = null;
        thirdTabLimits = null;
        thirdTabLevels = null;
        thirdTabIcons = null;
        thirdTabOwners = null;
        thirdTabRanks = null;
        thirdTabCategories = null;
        thirdTabTitles = null;
        thirdTabNotes = null;
        thirdTabFlags = null;
        thirdTabShortLists = null;
        thirdTabIdLists = null;
        recordIds = null;
        recordNames = null;
        recordTitles = null;
        recordNotes = null;
        recordTypes = null;
        recordStates = null;
        recordFlags = null;
        recordLabels = null;
        recordPosX = null;
        recordPosY = null;
        memberIds = null;
        memberNames = null;
        memberTypes = null;
        memberPosX = null;
        memberPosY = null;
        memberTitles = null;
        memberNotes = null;
        memberValues = null;
        memberCounts = null;
        memberTypeSets = null;
        memberStateSets = null;
        memberTextSets = null;
        memberFlagSets = null;
        memberShortSets = null;
        memberMarkSets = null;
        memberRankSets = null;
        memberValueSets = null;
        detectCityId = -1L;
        pageIndex2 = -1;
    }

    /**
     * Builds the switchfief and adjustgene buttons plus a return button. The labelled buttons are
     * added again on every call, but positions are set only while "adjust" has no buttons.
     */
    public static void showAdjustMenu()
    {
        int rowHeight = DrawHelper.buttonHeight(22);
        int rowWidth = DrawHelper.buttonWidth(22);
        int returnWidth = DrawHelper.buttonWidth(40);
        int returnHeight = DrawHelper.buttonHeight(40);
        String[] keys = new String[]{"switchfief", "adjustgene", "return"};
        app.ui.CityBattleScreen.removeEntry("adjust", true);
        // the group the buttons below are placed in (setSlotPosition adds a name only to a
        // registered group; removeEntry dropped the old one)
        app.ui.CityBattleScreen.addCommand("adjust");
        ButtonUi.CacheManager.clearButtons();
        String switchLabel = "\u5207\u6362\u5c01\u5730";
        String adjustLabel = "\u8c03\u6574\u5c06\u9886";
        ButtonUi.CacheManager.addLabeledButton(keys[0], 22, 2700, 2700, switchLabel, DrawHelper.buttonWidth(22));
        ButtonUi.CacheManager.addLabeledButton(keys[1], 22, 2680, 2680, adjustLabel, DrawHelper.buttonWidth(22));
        ButtonUi.CacheManager.addLabeledButton(keys[2], 40, 2547, 2547, "", returnWidth);
        if(app.ui.CityBattleScreen.getItemCount("adjust") == 0)
        {
            // Both buttons are centred horizontally on screenWidth, so width 800 and rowWidth 200
            // give x 300. The second sits one row height plus one spacing below the first.
            int centerY = GameDialogUi.panelRect[4] + GameDialogUi.panelRect[5] / 2;
            int space = DrawMath.spacing(rowHeight, 2, GameDialogUi.panelRect[5] / 2, 3);
            app.ui.CityBattleScreen.setSlotPosition("adjust", keys[0], (screenWidth - rowWidth) / 2, centerY + space);
            app.ui.CityBattleScreen.setSlotPosition("adjust", keys[1], (screenWidth - rowWidth) / 2, centerY + space * 2 + rowHeight);
            String returnKey = keys[2];
            int returnX = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - returnWidth;
            TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, returnHeight, "adjust", returnKey, returnX);
        }
    }

    /**
     * Order matters here. An outstanding command is served first, then the back key, then
     * runExpedition, which consumes the frame when it returns 0. Buttons are read only after that.
     */
    public static int updateAttackMenu()
    {
        if(commandSent)
        {
            if(GeneralManagerPage.handleTeamPage() == 0)
            {
                commandSent = false;
            }

            return -1;
        }
        else if(GameDialogUi.checkNewsReturnState(false) == 0)
        {
            attackDone = false;
            return -100;
        }
        else if(runExpedition() == 0)
        {
            return -1;
        }
        else
        {
            int pressed = ButtonUi.CacheManager.getPressed("attackinfo");
            if(pressed == 0)
            {
                if(countActive() <= 0)
                {
                    String tip = app.ui.CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null);
                    DrawHelper.showTip(tip, 1);
                    return -1;
                }

                return 0;
            }
            else if(pressed == 1)
            {
                return 1;
            }
            else if(pressed == 2)
            {
                return 2;
            }
            else if(pressed == 3)
            {
                // The return button resets the group before leaving, so the buttons are built
                // again on the next visit.
                ButtonUi.CacheManager.resetGroup("attackinfo", true);
                return -100;
            }
            else
            {
                // the info text scrolls (dragged, or the up and down keys) under the fixed buttons
                ButtonUi.CacheManager.updateScroll("attackinfo", 3);
                ButtonUi.CacheManager.updatePanel("attackinfo", 3);
                return -1;
            }
        }
    }

	public static int stateValue;

	public static boolean enabledFlag;

	public static int[] bonusValues;

	public static long timeValue;

	public static int[] dialogValues;

	public static short[] shortTable;

	public static int[] eventValues;

	public static long[] idList;

	public static int[] counts;

	public static byte modeByte;

	public static boolean activeFlag;

	public static int[] intTable;

	public static byte[] expedRewards;

	public static short[][] expedRoutes;

	public static long[][] expedEvents;

	public static short[] shortList;

	public static int scrollOffset;

	public static short[] typeList;

	public static int[] valueList;

	public static String[] expedHints;

	public static long[] expedZTimes;

	public static byte[][] areaGrids;

	public static byte[] areaData;

	public static byte[][] bagGrids;

	public static String[] bagLabels;

	public static short[] buildingX;

	public static short[] buildingY;

	public static int effectCount;

	public static byte[] effectData;

	public static int focusIndex;

	public static long[] capturedIds;

	public static byte[] expedFFlags;

	public static byte[] expedGFlags;

	public static short[] heroIds;

	public static int[] expedHValuesB;

	public static byte itemType;

	public static byte itemMode;

	public static String[] itemNames;

	public static byte itemFlag;

	public static long[] itemIds;

	public static String[] itemLabels;

	public static int[] armyLevels;

	public static int[] expedJValues;

	public static short[] kindList;

	public static int[] kettleSlots;

	public static int[] expedLValues;

	public static byte[] expedIcons2;

	public static int[] expedMValues;

	public static short[] buildingCounts;

	public static byte[] optionBytes;

	public static short[] buildingTotals;

	public static String consumeText;

	public static String[] buildingTitles;

	public static int maxQueue;

	public static byte[] buildingLevelsB;

	public static int ribbonTotal;

	public static String[] expedRNames;

	public static String[] slotNames;

	public static int[] skillExtraCounts;

	public static byte unitType;

	public static int[] skillExtraValues;

	public static short[][] shortGrid;

	public static long[] armyIds2;

	public static short posX;

	public static byte[] expedBlobs;

	public static int posY;

	public static int zoomLevel;

	public static String[] nameList;

	public static int groupIndex;

	public static long lastTick;

	public static byte expedHideFlag;

	/**
	 * Rebuilds armyIds2 from the records of one city so that every record passing the filter comes
	 * first and all the others follow. Relative order inside each group is kept. A pageIndex of -1
	 * means the player's own city; any other value is looked up as a page.
	 */
	public static void loadFilteredRecords(int pageIndex) {
		long[] records;
		if (pageIndex == -1) {
			pageIndex2 = CityBattleScreen.indexOfSlot(valneRen.data.GameData.cityId);
			lastTick = valneRen.data.GameData.cityId;
			records = AwardPanel.findValuesById(lastTick, 0);
		} else {
			pageIndex2 = pageIndex;
			lastTick = CityBattleScreen.getItemId(pageIndex);
			records = AwardPanel.findValuesById(lastTick, 0);
		}
		// With no records the list becomes an empty array rather than null, so callers can always
		// read its length.
		if (records.length <= 0) {
			armyIds2 = new long[0];
			return;
		}
		boolean hasPlayerName = false;
		boolean isNomad = false;
		// Nomad status compares localized names, so both sides must be produced with the same
		// language setting.
		isNomad = CityBattleScreen.localize(434, "di_游民", null).equals(CountryData.getCountryName(RoleData.cityId));
		// The localized "none" text and the empty string both count as no player name.
		if (playerName != null && !playerName.equals(CityBattleScreen.localize(2274, "di_无", null)) && !playerName.equals("")) {
			hasPlayerName = true;
		}
		// Count the records that pass the filter; they are placed at the front
		int frontCount = 0;
		for (int i = 0; i < records.length; i++) {
			int level = AwardPanel.getLevelByKey(records[i]);
			boolean keep = true;
			// Only expedType 5, or expedType 0 with a name or nomad status, applies the strength
			// and level checks below. Other types keep every record at this step.
			if (expedType != 5 && (expedType != 0 || !hasPlayerName) && (expedType != 0 || !isNomad)) {
				keep = true;
			} else if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, records[i])) < 15 || AwardPanel.getItemValue(level) * AwardPanel.getValueByKey(records[i]) < 500 || (isNomad && expedType == 5) || (isNomad
					&& (level == 0 || level == 1 || level == 2 || level == 3 || level == 4 || level == 6 || level == 10 || level == 13)) || (!isNomad && (level == 0 || level == 1 || level == 2 || level == 3 || level == 6 || (level == 5 && expedType == 5)))) {
				keep = false;
			}
			// Level 5 is excluded for these types whatever the earlier checks decided.
			if (level == 5 && (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7)) {
				keep = false;
			}
			// Besides the filter, a record needs a positive time value (type 8 skips that check),
			// a reached rank and house type 0.
			if (keep && (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, records[i]))) > 0L || expedType == 8) && AwardPanel.isRankReached(records[i]) && AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, records[i])) == 0)
				frontCount++;
		}
		armyIds2 = new long[records.length];
		int frontIndex = 0;
		int backIndex = 0;
		for (int i = 0; i < records.length; i++) {
			int level = AwardPanel.getLevelByKey(records[i]);
			boolean keep = true;
			if (expedType != 5 && (expedType != 0 || !hasPlayerName)) {
				keep = true;
			} else if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, records[i])) < 15 || AwardPanel.getItemValue(level) * AwardPanel.getValueByKey(records[i]) < 500 || (isNomad && expedType == 5) || (isNomad
					&& (level == 0 || level == 1 || level == 2 || level == 3 || level == 4 || level == 6 || level == 10 || level == 13)) || (!isNomad && (level == 0 || level == 1 || level == 2 || level == 3 || level == 6 || (level == 5 && expedType == 5)))) {
				keep = false;
			}
			if (level == 5 && (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7)) {
				keep = false;
			}
			if ((AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, records[i]))) > 0L || expedType == 8) && AwardPanel.isRankReached(records[i]) && AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, records[i])) == 0 && keep) {
				armyIds2[frontIndex] = records[i];
				frontIndex++;
				continue;
			}
			// Records that fail go after the front block in their original order. For example,
			// with 5 records of which 2 pass, the failing ones fill indices 2, 3 and 4.
			armyIds2[frontCount + backIndex] = records[i];
			backIndex++;
		}
	}

	public static void readTargetStats(String stream) {
		// The second value is a duration and is shown through formatTime.
		ribbonTotal = BaseIO.readInt(stream);
		maxQueue = BaseIO.readInt(stream);
		DrawHelper.busy = false;
		DrawHelper.showMessage(CityBattleScreen.localize(701, "re_提示侦查目标", new String[][] { { "目标", consumeText }, { "数量", ribbonTotal + "" }, { "时间", DrawHelper.formatTime(maxQueue) + "" }, { "目标", consumeText } }), 0);
	}

	public static void readItemTables(String stream) {
		// Reads three consecutive tables. Fields must be read in exactly the order they were
		// written, including the values that are read and dropped, or every later field shifts.
		// Counts are signed bytes, so only 0 to 127 entries fit, and a negative count makes the
		// array allocation throw.
		byte count = BaseIO.readByte(stream);
		timeStamps = new long[count];
		expedModes = new byte[count];
		expedCityLabels = new String[count];
		expedShapes = new short[count];
		expedWStatesB = new short[count];
		expedBlobs = new byte[count];
		expedFlags2 = new byte[count];
		expedRaw = new byte[count];
		expedAIds = new int[count];
		bonusValues = new int[count];
		cursorSteps = new int[count];
		dialogValues = new int[count];
		eventValues = new int[count];
		counts = new int[count];
		cityCountsA = new int[count];
		cityCountsB = new int[count];
		expedHeroes = new short[count];
		expedJStates = new short[count];
		expedKNames = new String[count];
		expedKinds = new byte[count];
		adjustKeys = new String[count];
		labels = new String[count];
		expedRewards = new byte[count];
		expedRoutes = new short[count][];
		expedEvents = new long[count][];
		for (int i = 0; i < count; i++) {
			timeStamps[i] = BaseIO.readLong(stream);
			expedModes[i] = BaseIO.readByte(stream);
			expedCityLabels[i] = BaseIO.readUTF(stream);
			expedWStatesB[i] = BaseIO.readShort(stream);
			expedShapes[i] = BaseIO.readShort(stream);
			expedBlobs[i] = BaseIO.readByte(stream);
			expedFlags2[i] = BaseIO.readByte(stream);
			expedRaw[i] = BaseIO.readByte(stream);
			expedAIds[i] = BaseIO.readInt(stream);
			bonusValues[i] = BaseIO.readInt(stream);
			cursorSteps[i] = BaseIO.readInt(stream);
			dialogValues[i] = BaseIO.readInt(stream);
			eventValues[i] = BaseIO.readInt(stream);
			counts[i] = BaseIO.readInt(stream);
			// cityCountsB comes before cityCountsA on the wire, unlike the allocation order above.
			cityCountsB[i] = BaseIO.readInt(stream);
			cityCountsA[i] = BaseIO.readInt(stream);
			// Read only to keep the stream aligned.
			BaseIO.readInt(stream);
			expedJStates[i] = BaseIO.readShort(stream);
			expedHeroes[i] = BaseIO.readShort(stream);
			expedKNames[i] = BaseIO.readUTF(stream);
			expedKinds[i] = BaseIO.readByte(stream);
			adjustKeys[i] = BaseIO.readUTF(stream);
			labels[i] = BaseIO.readUTF(stream);
			BaseIO.readShort(stream);
			BaseIO.readLong(stream);
			expedRewards[i] = BaseIO.readByte(stream);
			// Two bytes are widened to shorts with sign extension, so wire values above 127 come
			// out negative.
			expedRoutes[i] = new short[] { (short) BaseIO.readByte(stream), (short) BaseIO.readByte(stream) };
			expedEvents[i] = new long[] { BaseIO.readLong(stream), BaseIO.readLong(stream), BaseIO.readLong(stream) };
		}
		count = BaseIO.readByte(stream);
		expedDurationList = new long[count];
		armyTitles = new String[count];
		expedKNamesC = new String[count];
		expedNNamesB = new String[count];
		expedBuffList = new byte[count];
		expedFlagBytes = new byte[count];
		expedIcons2 = new byte[count];
		expedFlags = new byte[count];
		expedCaptions = new String[count];
		contentRect = new short[count];
		expedColors = new short[count];
		for (int i = 0; i < count; i++) {
			expedDurationList[i] = BaseIO.readLong(stream);
			armyTitles[i] = BaseIO.readUTF(stream);
			expedKNamesC[i] = BaseIO.readUTF(stream);
			expedFlagBytes[i] = BaseIO.readByte(stream);
			expedNNamesB[i] = BaseIO.readUTF(stream);
			expedBuffList[i] = BaseIO.readByte(stream);
			expedFlags[i] = BaseIO.readByte(stream);
			// values of 100 and above carry an extra marker
			if (expedFlags[i] >= 100) {
				// For example, 103 becomes 3 with expedIcons2 set to 1. Because the field is a
				// byte, only 100 to 127 take this path.
				expedFlags[i] -= 100;
				expedIcons2[i] = 1;
			}
			expedCaptions[i] = BaseIO.readUTF(stream);
			contentRect[i] = BaseIO.readShort(stream);
			expedColors[i] = BaseIO.readShort(stream);
		}
		count = BaseIO.readByte(stream);
		expedDurations = new long[count];
		expedNotes = new String[count];
		expedTTypesB = new byte[count];
		expedTitlesAlt = new short[count];
		expedIcons = new short[count];
		expedLabels = new String[count];
		expedHints = new String[count];
		expedBonus = new int[count];
		expedGrades = new int[count];
		areaGrids = new byte[count][];
		bagGrids = new byte[count][];
		buildingGroups = new String[count][];
		dropGrids = new byte[count][];
		effectTiles = new short[count][];
		expedExtras = new byte[count][];
		expedGTypes = new byte[count][];
		expedHValues = new int[count][];
		for (int i = 0; i < count; i++) {
			expedDurations[i] = BaseIO.readLong(stream);
			expedNotes[i] = BaseIO.readUTF(stream);
			expedTTypesB[i] = BaseIO.readByte(stream);
			expedTitlesAlt[i] = BaseIO.readShort(stream);
			expedIcons[i] = BaseIO.readShort(stream);
			// Label and hint are present only when this marker byte is 0. Otherwise both stay
			// null, and readers must allow for that.
			if (BaseIO.readByte(stream) == 0) {
				expedLabels[i] = BaseIO.readUTF(stream);
				expedHints[i] = BaseIO.readUTF(stream);
			}
			expedBonus[i] = BaseIO.readInt(stream);
			expedGrades[i] = BaseIO.readInt(stream);
			// Each record has two nested lists with their own byte counts. The first list
			// interleaves area and bag bytes in pairs.
			int size = BaseIO.readByte(stream);
			areaGrids[i] = new byte[size];
			bagGrids[i] = new byte[size];
			int k;
			for (k = 0; k < size; k++) {
				areaGrids[i][k] = BaseIO.readByte(stream);
				bagGrids[i][k] = BaseIO.readByte(stream);
			}
			size = BaseIO.readByte(stream);
			buildingGroups[i] = new String[size];
			dropGrids[i] = new byte[size];
			effectTiles[i] = new short[size];
			expedExtras[i] = new byte[size];
			expedGTypes[i] = new byte[size];
			expedHValues[i] = new int[size];
			for (k = 0; k < size; k++) {
				buildingGroups[i][k] = BaseIO.readUTF(stream);
				effectTiles[i][k] = BaseIO.readShort(stream);
				dropGrids[i][k] = BaseIO.readByte(stream);
				expedExtras[i][k] = BaseIO.readByte(stream);
				expedGTypes[i][k] = BaseIO.readByte(stream);
				expedHValues[i][k] = BaseIO.readInt(stream);
			}
		}
		// The garrison panel's favourites tab (listMode 6, drawGarrison) draws these three tables
		// as its scouted cities, fiefs and sites, and applyMode case 6 opens its rows from them: the
		// same tables under the names that draw reads (fields as the capture list's favourites draw
		// them; a site's output per hour its first int, as loadGarrisonData takes it: inferred).
		scoutedCityIds = timeStamps;
		scoutedCityAreas = expedModes;
		scoutedCityNames = expedCityLabels;
		scoutedCityX = expedWStatesB;
		scoutedCityY = expedShapes;
		scoutedOwnerNames = expedKNames;
		scoutedOwnerLevels = expedKinds;
		scoutedHeroIds = expedDurationList;
		scoutedHeroNames = armyTitles;
		scoutedHeroLevels = expedBuffList;
		scoutedLordNames = expedKNamesC;
		scoutedLordLevels = expedFlagBytes;
		scoutedHeroCities = expedCaptions;
		scoutedSiteIds = expedDurations;
		scoutedSiteNames = expedNotes;
		scoutedSiteSlots = buildingGroups;
		scoutedSiteOutputs = expedBonus;
		// expedHideFlag chooses which screen consumes the new tables. Each screen is refreshed
		// only while it is still in the matching state, so a late reply just updates the data.
		if (expedHideFlag == 0) {
			if (scrollOffset2 == 3) {
				captureLimit = armyTitles.length;
				// showCapturePanel adds a row for each of the countryCount received
				countryCount = captureLimit;
				showCapturePanel();
			}
		} else if (expedHideFlag == 1) {
			if (attackStance == 2) {
				attackCount = timeStamps.length;
				showAttackPanel2();
			}
		} else if (expedHideFlag == 2) {
			if (jobType == 4) {
				// The garrison list shows all three tables in a row. Flag 3 leaves out the third
				// table.
				listCount = armyTitles.length + timeStamps.length + expedDurations.length;
				layoutGarrison();
			}
		} else if (expedHideFlag == 3) {
			if (jobType == 4) {
				listCount = armyTitles.length + timeStamps.length;
				layoutGarrison();
			}
		} else if (expedHideFlag == 4) {
			// Hands the first table's arrays to CityMap by reference before the terrain reload
			// reads them.
			CityMap.cityLabels2 = expedCityLabels;
			CityMap.candidateX = expedWStatesB;
			CityMap.candidateY = expedShapes;
			CityMap.collectIds = timeStamps;
			CityMap.candidateTypes = expedModes;
			CityMap.loadCityTerrain();
		}
	}

	public static void readRecallResult(String stream) {
		byte result = BaseIO.readByte(stream);
		// Read only to keep the stream aligned.
		BaseIO.readInt(stream);
		BaseIO.readLong(stream);
		// The stored value is updated whether or not the recall succeeded.
		RoleData.accumA = BaseIO.readLong(stream);
		if (result == 0) {
			DrawHelper.showTip(CityBattleScreen.localize(317, "di_提示请求成功", null), 1);
			// The busy flag is cleared here only on success. The failure path leaves that to
			// showErrorTip.
			DrawHelper.busy = false;
		} else {
			showErrorTip(result, "");
		}
	}

	/**
	 * Sends a forced recall for the given ids and keeps a copy in capturedIds for when the reply
	 * arrives. Both effect and ids.length are written as single bytes, so values above 127 wrap
	 * and the server would read a different count than the ids that follow.
	 */
	public static void sendForceRecall(int effect, long[] ids, boolean flag) {
		effectCount = effect;
		BaseIO.openDos("forceRecall");
		BaseIO.writeByte("forceRecall", (byte) effect);
		BaseIO.writeByte("forceRecall", (byte) ids.length);
		capturedIds = new long[ids.length];
		for (int i = 0; i < ids.length; i++) {
			capturedIds[i] = ids[i];
			BaseIO.writeLong("forceRecall", ids[i]);
		}
		BaseIO.writeBoolean("forceRecall", flag);
		// The buffer is taken before closeDos releases the named stream.
		byte[] byteArray = BaseIO.dos2DataArray("forceRecall");
		BaseIO.closeDos("forceRecall");
		// The request is queued with its payload, and the reply comes back through
		// readRecallResult.
		CityBattleScreen.registerPending((short) 5414, byteArray);
	}

	/**
	 * The layout is similar to the first table in readItemTables but not identical. Each read must
	 * match the sender's field order, and the reads with no target only skip fields.
	 */
	public static void readSkillTable(String stream) {
		byte count = BaseIO.readByte(stream);
		expedZTimes = new long[count];
		areaData = new byte[count];
		bagLabels = new String[count];
		buildingX = new short[count];
		buildingY = new short[count];
		effectData = new byte[count];
		expedFFlags = new byte[count];
		expedGFlags = new byte[count];
		expedHValuesB = new int[count];
		armyLevels = new int[count];
		expedJValues = new int[count];
		kettleSlots = new int[count];
		expedLValues = new int[count];
		expedMValues = new int[count];
		buildingCounts = new short[count];
		buildingTotals = new short[count];
		buildingTitles = new String[count];
		buildingLevelsB = new byte[count];
		expedRNames = new String[count];
		slotNames = new String[count];
		skillExtraCounts = new int[count];
		skillExtraValues = new int[count];
		for (int i = 0; i < count; i++) {
			expedZTimes[i] = BaseIO.readLong(stream);
			areaData[i] = BaseIO.readByte(stream);
			bagLabels[i] = BaseIO.readUTF(stream);
			buildingX[i] = BaseIO.readShort(stream);
			buildingY[i] = BaseIO.readShort(stream);
			effectData[i] = BaseIO.readByte(stream);
			expedFFlags[i] = BaseIO.readByte(stream);
			expedGFlags[i] = BaseIO.readByte(stream);
			expedHValuesB[i] = BaseIO.readInt(stream);
			armyLevels[i] = BaseIO.readInt(stream);
			expedJValues[i] = BaseIO.readInt(stream);
			kettleSlots[i] = BaseIO.readInt(stream);
			// The two skill-extra ints sit between kettleSlots and expedMValues on the wire, and
			// the M and L values arrive in reverse order.
			skillExtraCounts[i] = BaseIO.readInt(stream);
			skillExtraValues[i] = BaseIO.readInt(stream);
			expedMValues[i] = BaseIO.readInt(stream);
			expedLValues[i] = BaseIO.readInt(stream);
			BaseIO.readInt(stream);
			buildingTotals[i] = BaseIO.readShort(stream);
			buildingCounts[i] = BaseIO.readShort(stream);
			buildingTitles[i] = BaseIO.readUTF(stream);
			buildingLevelsB[i] = BaseIO.readByte(stream);
			expedRNames[i] = BaseIO.readUTF(stream);
			slotNames[i] = BaseIO.readUTF(stream);
			BaseIO.readShort(stream);
			BaseIO.readLong(stream);
		}
		// the cities tab's rows (drawGarrison, listMode 3) read the row's name, place, garrison and
		// its cap, lord and his grade and country under these names: the same tables
		cityLabels = bagLabels;
		cityX = buildingX;
		cityY = buildingY;
		cityGarrisons = buildingTotals;
		cityGarrisonLimits = buildingCounts;
		cityOwnerNames = buildingTitles;
		cityOwnerLevels = buildingLevelsB;
		citySuffixes = expedRNames;
		// The garrison layout is refreshed only when job type 2 is active.
		if (jobType == 2) {
			listCount = expedZTimes.length;
			layoutGarrison();
		}
	}

    public static short[] cityX;

    public static boolean isVisible;

    public static short[] bonusIds;

    public static boolean confirmShown;

    public static short[] cityTroops;

    public static String dialogTitle;

    public static long[] fleetIds;

    public static String cityNote;

    public static int[] armyCount;

    public static int[] supplyList;

    public static String[] expedIconList;

    public static short[] cityScores2;

    public static byte[] genders;

    public static int[] supplyGain;

    public static byte[] expedRankList;

    public static String[] cityTagList;

    public static boolean touchMoved;

    public static short[] listArea;

    public static String[] expedSoldierNames;

    public static int cityIndex2;

    public static short[][] layoutRects;

    public static byte[] countryStatus;

    public static int scrollOffset3;

    public static short[] personSprites;

    public static long[] expedRewardList;

    public static String areaName;

    public static int delayTime;

    public static byte bagState;

    public static String[] bagNames;

    public static int cursorX2;

    public static byte[] chestData;

    public static int cursorY2;

    public static int dataVersion;

    public static String[] dropNames;

    public static short[] effectIds;

    public static boolean busyFlag;

    public static short[] expedDefenseList;

    public static byte[] expedGradeList;

    public static short[] detailRect;

    public static String attackName;

    public static byte attackMode;

    public static byte attackType;

    public static int pageState;

    public static int defaultCmd;

    public static long[] expedIds2;

    public static int delayState;

    public static int armyLoadIndex;

    public static String allianceName;

    public static int menuMode;

    public static byte alignMode;

    public static long currentId;

    public static String[] expedDescs;

    public static long lastRefreshTime;

    public static int fiefCountA;

    public static int buttonLimit;

    public static short[] bodyRect;

    public static String[] cityTags;

    public static short[][] layoutRects2;

    public static String[] cityNames2;

    public static short[] cityScores;

    public static int spaceCount;

    public static String[] expedCardTitles;

    public static int countD3;

    public static String[] captions;

    public static byte[] expedCardFlags;

    /**
     * This is read once when the class is initialised and does not follow later changes to the
     * screen size.
     */
    public static int screenWidth2 = BaseUtil.getScreenW();

    /** 列表选中行 */
    public static int cityIndex3;

    public static int cellGap;

    public static int rowOffset;

    public static int adjustX;

    public static boolean ready;

    public static String cmdName;

    public static String areaNameZ;

    public static int propertyType;

    public static String attackerName;

    public static String attackerTag;

    public static String attackTypeName;

    public static int frameIndex;

    public static byte requestFlag;

    public static void readExpeditionData(String arg) {
        // Only a zero status byte is followed by a payload.
        byte error = BaseIO.readByte(arg);
        int i;

        if (error == 0) {
            dialogTitle = BaseIO.readUTF(arg);
            cityNote = BaseIO.readUTF(arg);
            fiefCountA = BaseIO.readInt(arg);
            buttonLimit = BaseIO.readInt(arg);

            byte list = BaseIO.readByte(arg);

            expedCardTitles = new String[list];
            expedCardFlags = new byte[list];
            cityX = new short[list];
            bonusIds = new short[list];
            cityTroops = new short[list];

            // All five arrays share one index and one count, so a title and its flag and numbers
            // always line up.
            for (i = 0; i < list; i++) {
                expedCardTitles[i] = BaseIO.readUTF(arg);
                expedCardFlags[i] = BaseIO.readByte(arg);
                cityX[i] = BaseIO.readShort(arg);
                bonusIds[i] = BaseIO.readShort(arg);
                cityTroops[i] = BaseIO.readShort(arg);
            }

            // The list length and reset apply only while tab 0 is showing, so a late reply for
            // another tab does not change the visible list.
            if (scrollOffset2 == 0) {
                captureLimit = expedCardTitles.length;
                // showCapturePanel adds a row for each of the countryCount received
                countryCount = captureLimit;
                showCapturePanel();
            }
        } else {
            if (scrollOffset2 == 0) {
                captureLimit = -1;
            }
        }
    }

    public static final String buildRewardDesc(int attackIndex) {
        String str = "";

        // Bit 1 is ignored. Each label after the first is preceded by the separator. For example,
        // flags 6 (2|4) give two labels joined once.
        if ((attackIndex & 2) > 0) {
            str = AppCore.TextMetrics.appendText(659, "di_\u8d44\u6e90", null, 
                    android.support.v13.app.a_2.p(str));
        }

        if ((attackIndex & 4) > 0) {
            if (!str.equals("")) {
                str = android.support.v13.app.a_2.i(str, "\u3001");
            }

            str = AppCore.TextMetrics.appendText(661, "di_\u88c5\u5907", null, 
                    android.support.v13.app.a_2.p(str));
        }

        if ((attackIndex & 8) > 0) {
            if (!str.equals("")) {
                str = android.support.v13.app.a_2.i(str, "\u3001");
            }

            str = AppCore.TextMetrics.appendText(1651, "di_\u5b9d\u7269", null, 
                    android.support.v13.app.a_2.p(str));
        }

        if ((attackIndex & 16) > 0) {
            if (!str.equals("")) {
                str = android.support.v13.app.a_2.i(str, "\u3001");
            }

            str = AppCore.TextMetrics.appendText(660, "di_\u5b9d\u7bb1", null, 
                    android.support.v13.app.a_2.p(str));
        }

        return str;
    }

    public static void readAttackList(String arg) {
        // Unlike readExpeditionData, these counts arrive as single bytes and there is no leading
        // status byte.
        fiefCountA = BaseIO.readByte(arg);

        buttonLimit = BaseIO.readByte(arg);
        byte list = BaseIO.readByte(arg);

        cityTags = new String[list];
        cityNames2 = new String[list];
        cityScores = new short[list];

        for (int i = 0; i < list; i++) {
            cityTags[i] = BaseIO.readUTF(arg);
            cityNames2[i] = BaseIO.readUTF(arg);
            cityScores[i] = BaseIO.readShort(arg);
        }
        // the country rows (capture list level 0) draw each country's code as cityTagList
        cityTagList = cityTags;

        if (scrollOffset2 == 0) {
            captureLimit = cityTags.length;
            // showCapturePanel adds a row for each of the countryCount received
            countryCount = captureLimit;

            showCapturePanel();
        }
    }

    public static final int getRewardFlags(int index) {
        int flag = 0;

        if (menuLabels == null || index >= menuLabels.length) {
            return flag;
        }

        // The bit values match buildRewardDesc: 2, 4, 8 and 16 for text keys 659, 661, 1651 and
        // 660. The guard tests menuLabels, but the lookup reads expedDescs.
        if (expedDescs[index].indexOf(app.ui.CityBattleScreen.localize(659, "di_\u8d44\u6e90", null)) >= 0) {
            flag = 2;
        }

        if (expedDescs[index].indexOf(app.ui.CityBattleScreen.localize(1651, "di_\u5b9d\u7269", null)) >= 0) {
            flag |= 8;
        }

        if (expedDescs[index].indexOf(app.ui.CityBattleScreen.localize(660, "di_\u5b9d\u7bb1", null)) >= 0) {
            flag |= 16;
        }

        if (expedDescs[index].indexOf(app.ui.CityBattleScreen.localize(661, "di_\u88c5\u5907", null)) >= 0) {
            flag |= 4;
        }

        return flag;
    }

    public static void readMailData(String arg) {
        byte error = BaseIO.readByte(arg);

        if (error == 0) {
            // This string is read and discarded so that the fields after it stay aligned with the
            // stream.
            BaseIO.readUTF(arg);
            areaName = BaseIO.readUTF(arg);

            byte len = BaseIO.readByte(arg);
            expedRewardList = new long[len];
            bagNames = new String[len];
            chestData = new byte[len];
            dropNames = new String[len];
            effectIds = new short[len];
            expedDefenseList = new short[len];
            expedGradeList = new byte[len];

            // The read order is fixed by the stream. The grade is read before the effect id even
            // though the arrays are declared the other way round.
            for (int i = 0; i < len; i++) {
                expedRewardList[i] = BaseIO.readLong(arg);
                bagNames[i] = BaseIO.readUTF(arg);
                chestData[i] = BaseIO.readByte(arg);
                dropNames[i] = BaseIO.readUTF(arg);
                expedGradeList[i] = BaseIO.readByte(arg);
                effectIds[i] = BaseIO.readShort(arg);
                expedDefenseList[i] = BaseIO.readShort(arg);
            }

            if (scrollOffset2 == 1) {
                captureLimit = bagNames.length;
                // showCapturePanel adds a row for each of the countryCount received
                countryCount = captureLimit;

                showCapturePanel();
            }
        } else {
            // A failed mail read leaves the list length at 0, while a failed expedition read sets
            // -1.
            if (scrollOffset2 == 1) {
                captureLimit = 0;
            }
        }
    }

    public static void enterPage(long id) {
        screenWidth2 = BaseUtil.getScreenW();
        BaseUtil.getScreenH();

        DrawHelper.getFontW(40);
        DrawHelper.getFontW(41);
        cellGap = DrawHelper.getFontH(40);

        // This scales 5 units per 240 of design width, for example 480 gives 10.
        cityIndex3 = GameDialogUi.designWidth * 5 / 240;

        // Expedition data is kept only when the current status is 42; otherwise it is cleared
        // before the new id is set.
        if (PageMain.getStatus() != 42) {
            clearExpedData();
        }
        setResourceId(id);

        defaultCmd = 1;
        delayState = -1;

        initLayout2();

        menuMode = 10;
        CityMap.setCityDisabled(3, false);
        GameDialogUi.setSmallScreenFlag(false);

        // Half the layout width after 60 pixels of margins, for example width 320 gives 130.
        panelWidth = (GameDialogUi.computeLayout()[2] - 50 - 10) / 2;

        bagState = 0;

        ready = false;
    }

    public static void readArmyData(String arg) {
        // This first byte is the entry count, not a status. It sizes all seven parallel arrays.
        byte error = BaseIO.readByte(arg);

        expedIconList = new String[error];
        genders = new byte[error];
        expedRankList = new byte[error];
        cityTagList = new String[error];
        expedSoldierNames = new String[error];
        countryStatus = new byte[error];
        personSprites = new short[error];

        for (int i = 0; i < error; i++) {
            expedIconList[i] = BaseIO.readUTF(arg);
            genders[i] = BaseIO.readByte(arg);
            expedRankList[i] = BaseIO.readByte(arg);
            cityTagList[i] = BaseIO.readUTF(arg);
            expedSoldierNames[i] = BaseIO.readUTF(arg);
            countryStatus[i] = BaseIO.readByte(arg);
            personSprites[i] = BaseIO.readShort(arg);
        }

        // The army list shares tab 1 with the mail list, so whichever reply arrives last sets
        // captureLimit.
        if (scrollOffset2 == 1) {
            captureLimit = expedIconList.length;
            // showCapturePanel adds a row for each of the countryCount received
            countryCount = captureLimit;
            showCapturePanel();
        }
    }

    public static void setupAdjustButtons() {
        int y = GameDialogUi.row3Y;
        int fontHeight = DrawHelper.getFontH(40);
        int w = DrawHelper.getFontW(41);

        int idx = BattleData.indexOf(currentId);

        expedIds2 = BattleData.generalIds[idx];
        String[] menuEntries = {"allcallbackk", "adjustStr"};

        app.ui.CityBattleScreen.removeEntry("adjust", true);
        ButtonUi.CacheManager.addSizedButton(menuEntries[0], 41, 2622, 2622, "", w);
        ButtonUi.CacheManager.addSizedButton(menuEntries[1], 41, 2636, 2636, "", w);

        // Buttons are placed only when the panel reports state 0.
        if (app.ui.CityBattleScreen.addCommand("adjust") == 0) {
            TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, fontHeight, "adjust", menuEntries[0], GameDialogUi.panelRect[0]);
            TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, fontHeight, "adjust", menuEntries[1], GameDialogUi.panelRect[0] + 10 + w);
        }

        app.ui.CityBattleScreen.removeEntry("adjust");
        // Rows are three row offsets tall but never less than 60, for example rowOffset 15 gives
        // 45, which becomes 60.
        int itemGap = AttackPanel.rowOffset * 3;
        if(itemGap < 60){
            itemGap = 60;
        }
        // the list stands in the tab's area, as drawArmyDetail's fallback for it (set by nothing
        // else: the generals' tab threw)
        listArea = expedMenuRect;
        // The list area is shrunk by 5 in width and height for the adjust panel.
        short[] layout = {listArea[0], listArea[1], (short) (listArea[2] - 5), (short) (listArea[3] - 5)
        };

        if (app.ui.CityBattleScreen.addList("adjust", layout) == 0) {
            // There is one row per unit id of the army.
            for (int i = 0; i < expedIds2.length; i++) {
                GameData.GameUtil.addRow("adjust", itemGap);
            }
        }

        armyLoadIndex = 0;
    }

    public static void sendRequest() {
        GameData.GameUtil.sendCommand((short) 5392, new byte[0]);
    }

    public static long[] getActiveIds() {
        // The array is sized by countActive, so both loops must test the same condition over the
        // same five slots. If they differ, this overflows or leaves zero entries at the end.
        long[] ids = new long[countActive()];
        int n = 0;

        // Only the first five slots are scanned, so expedIds needs at least five entries. Active
        // ids keep their slot order.
        for (int i = 0; i < 5; i++) {
            if (expedIds[i] > 0) {
                ids[n++] = expedIds[i];
            }
        }

        return ids;
    }

    public static void setButtonLayout(int i) {
        String[] ss, cn;
        short[] ic;
        
        // ss, cn and ic are parallel and must stay the same length. Modes 2 and 3 are identical.
        alignMode = (byte) i;
        if (alignMode == 0) {
            ss = new String[] { "solecallback", "adjust", "armypopreturn" };
            cn = new String[] { "", "", "" };
            ic = new short[] { 2961, 2958, 2938 };
        } else if (alignMode == 1) {
            ss = new String[] { "solecallback", "choosetarget", "adjust",
                    "armypopreturn" };
            cn = new String[] { "", "", "", "" };
            ic = new short[] { 2961, 2962, 2958, 2938 };
        } else if (alignMode == 2) {
            ss = new String[] { "zuiyou", "zuiqiang", "jiaomie", "straillu",
                    "armypopreturn" };
            cn = new String[] { "", "", "", "", "" };
            ic = new short[] { 2964, 2963, 2956, 2960, 2938 };

            // Pro mode inserts one extra entry, with icon 13044, before "straillu" in all three
            // arrays.
            if (BattleData.proModeEnabled) {
                ss = new String[] { "zuiyou", "zuiqiang", "jiaomie",
                        "zuiqiangPro", "straillu", "armypopreturn" };
                cn = new String[] { "", "", "", "", "", "" };
                ic = new short[] { 2964, 2963, 2956, 13044, 2960, 2938 };
            }
        } else if (alignMode == 3) {
            ss = new String[] { "zuiyou", "zuiqiang", "jiaomie", "straillu",
                    "armypopreturn" };
            cn = new String[] { "", "", "", "", "" };
            ic = new short[] { 2964, 2963, 2956, 2960, 2938 };

            if (BattleData.proModeEnabled) {
                ss = new String[] { "zuiyou", "zuiqiang", "jiaomie",
                        "zuiqiangPro", "straillu", "armypopreturn" };
                cn = new String[] { "", "", "", "", "", "" };
                ic = new short[] { 2964, 2963, 2956, 13044, 2960, 2938 };
            }
        } else {
            // Any other mode passes nulls to showStatePop.
            cn = ss = null;
            ic = null;
        }

        GameDialogUi.showStatePop(ic, ss, cn);
    }

    public static void handleNotice(String arg) {
        readItemTables(arg);
    }

    public static int countActive() {
        int n = 0;

        for (int i = 0; i < 5; i++) {
            if (expedIds[i] > 0) {
                n++;
            }
        }

        return n;
    }

    public static void sendExpeditionRequest(int index, int propertyIndex) {
        areaState = (byte) index;

        // -1 marks the attack count as not yet known until a reply arrives.
        attackCount = -1;

        if (areaState == 0) {
            long time;
            // Area 0 sends lastTick along with the request.
            time = lastTick;
            BaseIO.openDos("ReqExpeditionAttCityList");
            BaseIO.writeLong("ReqExpeditionAttCityList", time);
            RequestSender.sendRequest("ReqExpeditionAttCityList", (short) propertyIndex, "ReqExpeditionAttCityList", "ReqExpeditionAttCityList", (short)5376);
        } else if (areaState == 1) {
            GameData.GameUtil.sendCommand((short)5378, new byte[0]);
        } else if (areaState == 2) {
            sendRequest();

            // Only area 2 sets requestFlag.
            requestFlag = (byte) 1;
        }
    }

    public static void handleCityReply(String arg) {
        // The leading byte is skipped before the city update is read.
        BaseIO.readByte(arg);
        SoldierData.BagConfig.readCityUpdate(arg);
        keepSiteTeams();
        CityPageFlow.initResourceList();
        CityPageFlow.initInfoPanel();
        // an open site's page lists its tab's rows again from the new sites (after a recall from its
        // garrison, stubs' Arrivals), as its opening does (initExpedition)
        detailMode = -1;

        // Loading is cleared only after both panels are rebuilt from the update.
        DrawHelper.loading = false;
    }

    /**
     * A site's page (initExpedition) totals its garrison's troops by row of the site table just
     * read (BagConfig.readCityUpdate): the generals the role keeps there and the soldiers of the
     * other garrisons.
     */
    public static void keepSiteTeams() {
        AwardPanel.teamGeneralIds = SoldierData.BagConfig.memberItemIds;
        AwardPanel.teamExtraTroops = new long[SoldierData.BagConfig.extraCounts.length][];
        for (int i = 0; i < AwardPanel.teamExtraTroops.length; i++) {
            AwardPanel.teamExtraTroops[i] = new long[SoldierData.BagConfig.extraCounts[i].length];
            for (int j = 0; j < AwardPanel.teamExtraTroops[i].length; j++) {
                AwardPanel.teamExtraTroops[i][j] = SoldierData.BagConfig.extraCounts[i][j];
            }
        }
    }

    public static int indexOfId(long id) {
        // Empty slots are never positive, so passing 0 returns the first empty slot. -1 means the
        // id is absent.
        for (int i = 0; i < 5; i++) {
            if (expedIds[i] == id) {
                return i;
            }
        }

        return -1;
    }

    public static void onRecallPacket(String arg) {
        byte error = BaseIO.readByte(arg);
        boolean result = false;

        if (error == 0) {
            BaseIO.readLong(arg);
            BattleData.readData(arg);
        	SoldierData.BagConfig.loadData(arg);
            DrawHelper.loading = false;
        }

        DrawHelper.loading = false;

        // dataVersion picks the page to rebuild after a successful reply. Versions 2 and 3 share
        // one path, and so do 4 and 5.
        if (error == 0) {
        	 if (dataVersion == 1) {
                 menuMode = 10;
                 initLayout2();
        	 } else if (dataVersion == 0) {
                	  // setupAdjustButtons indexes armyUnitIds with this result, so it is only
                	  // called when the army still exists.
                	  if (BattleData.indexOf(currentId) < 0) {
                         menuMode = 10;
                         initLayout2();
                     } else {
                         pageState = 11;
                         setupAdjustButtons();
                     }
        	 } else if (dataVersion == 2) {
	            		DrawHelper.loading = false;
		            	ArmyListPage.layoutMenu();
             } else if (dataVersion == 3) {
                 DrawHelper.loading = false;
                 ArmyListPage.layoutMenu();
             } else if (dataVersion == 4) {
                 orderMode = 3;
                 AttackPanel.requestCountryInfo();
             } else if (dataVersion == 5) {
                 orderMode = 3;
                 AttackPanel.requestCountryInfo();
	         } else if (dataVersion == 6) {
	        	 BuildPage.switchMode(6);
	         }
            // a whole march called back (the march details' 1, the army list's 2): its generals turn
            // home, in the words the army list has for a march that left it (updateArmyReturn), over
            // the page rebuilt
            if (dataVersion == 1 || dataVersion == 2) {
                DrawHelper.showToast(CityBattleScreen.localize(22, "di_提示军队返回", null));
            }
        } else {
            // A 0xe3 reply is checked against the first positive id in capturedIds; only that one
            // id is handled, because of the break below.
            if (error == (byte)0xe3) {
                for (int i = 0, length = capturedIds.length; i < length; i++) {
                    if (capturedIds[i] > 0) {
                        long itemId = capturedIds[i];
                        int index;
                        long delta;

                        // Versions 0, 2, 5 and 6 look the id up among stored items; every other
                        // version uses the plain item index. Ids not found are skipped.
                        if (dataVersion == 0 || dataVersion == 2 ||
                                dataVersion == 5 || dataVersion == 6) {
                            index = BattleData.findStoredItemIndex(itemId);
                        } else {
                            index = BattleData.findItemIndex(itemId);
                        }

                        if (index < 0) {
                            continue;
                        }

                        delta = BattleData.itemObtainTimes[index];
                        delta = PageMain.getCurTime() - delta;

                        String name = GameData.GameUtil.getText(714);

                        if (dataVersion == 6) {
                            BuildPage.pageMode = 6;
                            BuildPage.subMode = 13;
                            // the fief page's garrison flow (pendingAction 6, BuildPage.countFormations)
                            // runs the order's dialog in its hudState 13
                            BuildPage.pendingAction = BuildPage.pageMode;
                            BuildPage.hudState = BuildPage.subMode;
                            result = true;
                        } else if (PageMain.getStatus() != 32) {
                            result = false;
                        } else {
                        	ArmyListPage.state = 4;
                        	ArmyListPage.deployMode = 6;
                        	// the garrison page's input (updateTroopReturn) runs its step 6, the order's dialog
                        	ArmyListPage.commandStep = ArmyListPage.deployMode;
                            result = true;
                        }

                        if (result) {
                            // recall is allowed once more than an hour has passed
                            if (delta / 1000 > 60 * 60) {
                                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(3190, "re_\u53ec\u56de\u4ee4\u63d0\u793a", new String[][]{{"\u9053\u5177\u540d", name}}), 0);
                                frameIndex = 1;
                            } else {
                                DrawHelper.showAlert(app.ui.CityBattleScreen.localize(3191, "re_\u4e0d\u53ef\u53ec\u56de\u4ee4\u63d0\u793a", new String[][]{{"\u9053\u5177\u540d", name}}));
                                frameIndex = 0;
                            }
                            // the order's dialog (checkExpedResult) reads its stage (1 the offer, 0 the
                            // refusal) and sends the recall again with the order: the same kind and ids
                            expedStage = frameIndex;
                            expedCmdType = effectCount;
                            expedCntAll = capturedIds;
                            DrawHelper.loading = false;
                        } else {
                            showErrorTip(error, "");
                        }

                        // This is set even after the inner showErrorTip, so the generic tip below
                        // is not shown a second time.
                        result = true;
                        break;
                    }
                }
            }

            // This is reached when no captured id matched or the error was not 0xe3.
            if (!result) {
            	showErrorTip(error, "");
            }
        }
    }

    public static void setupAttackInfo() {
        int fontWidth = DrawHelper.getFontW(40);
        int fontHeight = DrawHelper.getFontH(40);
        String[] buttons = {"attackinfoattack", "attackinfodetect", "attackinfocol", "attackinfreturn"};

        ButtonUi.CacheManager.openPanel("attackinfo", true);
        ButtonUi.CacheManager.addButton(buttons[0], 17, 2604, 2604);
        ButtonUi.CacheManager.addButton(buttons[1], 2, 2051, 2051);
        // The favorite state chooses between icon 3255 and icon 2054 for the same button.
        // targetFavorites must cover selectedIndex.
        if (targetFavorites != null && targetFavorites[selectedIndex]) {
            ButtonUi.CacheManager.addButton(buttons[2], 2, 3255, 3255);
        } else {
            ButtonUi.CacheManager.addButton(buttons[2], 2, 2054, 2054);
        }
        ButtonUi.CacheManager.addButton(buttons[3], 17, 2547, 2547);

        // Buttons are placed only when the panel reports state 0. The detect and favorite buttons
        // share one x and are stacked by height.
        if (ButtonUi.CacheManager.getCount("attackinfo") == 0) {
            int infoTop = DrawHelper.getFontH(1) + infoRect[1];
            TextUtil.placeButton(buttonRect[1], buttonRect[3], -15, fontHeight, "attackinfo", buttons[0], buttonRect[0] + 25);
            // TextUtil places in CityBattleScreen's command groups: the panel's buttons are the
            // widget store's (updateAttackMenu polls them there), so they are placed there too
            ButtonUi.CacheManager.placeButton("attackinfo", buttons[0], buttonRect[0] + 25,
                    LayoutMath.alignEnd(buttonRect[1], buttonRect[3], -15, fontHeight));
            ButtonUi.CacheManager.placeButton("attackinfo", buttons[1], infoRect[0] + panelWidth + 5 - 10 - fontWidth,
                    BaseRes.getResHeight(9005, 0) + 10 + 25 + fontHeight + infoTop);
            ButtonUi.CacheManager.placeButton("attackinfo", buttons[2], infoRect[0] + panelWidth + 5 - 10 - fontWidth,
                    BaseRes.getResHeight(9005, 0) + 10 + 20 + infoTop);
            // fontWidth is a square button's (style 40); these two are as wide as their style 2: their right edges 10 inside the panel's
            int sideX = infoRect[0] + panelWidth + 5 - 10 - ButtonUi.CacheManager.getBounds(buttons[1])[2];
            ButtonUi.CacheManager.placeButton("attackinfo", buttons[1], sideX, BaseRes.getResHeight(9005, 0) + 10 + 25 + fontHeight + infoTop);
            ButtonUi.CacheManager.placeButton("attackinfo", buttons[2], sideX, BaseRes.getResHeight(9005, 0) + 10 + 20 + infoTop);
            int returnX = LayoutMath.alignEnd(buttonRect[0], buttonRect[2], -25, fontWidth);
            TextUtil.placeButton(buttonRect[1], buttonRect[3], -15, fontHeight, "attackinfo", buttons[3], returnX);
            ButtonUi.CacheManager.placeButton("attackinfo", buttons[3], returnX,
                    LayoutMath.alignEnd(buttonRect[1], buttonRect[3], -15, fontHeight));
        }
        ButtonUi.CacheManager.closePanel("attackinfo");

        short[] rect = new short[4];
        rect[0] = buttonRect[0];
        int top = LayoutHelper.fontHeightOffset(1, infoRect[1], 20);
        rect[1] = (short) LayoutHelper.fontHeightOffset(3, 10, BaseRes.getResHeight(9005, 0) + top);
        rect[2] = (short) (panelWidth + 5);
        // The height leaves room for three font lines plus 10 below the scroll area.
        rect[3] = (short) (LayoutMath.fitHeight(1, BaseRes.getResHeight(9005, 0) + 20, infoRect[3])
                - (BasePaint.getFontHeight() * 3 + 10));
        ButtonUi.CacheManager.setPanelRect("attackinfo", rect);
        // The content is seven font lines tall, whatever the rect height.
        int contentHeight = BasePaint.getFontHeight() * 7;
        ButtonUi.CacheManager.setContentSize("attackinfo", rect[2], contentHeight);

        // These flags are reset after the panel is rebuilt, around selecting entry 0.
        confirmShown = false;
        selectEntry(0, -1);
        touchMoved = false;
    }

    public static int attackTotal;

    public static int[] fortRoads;

    public static short[] cityGarrisonCounts;

    public static int attackPage;

    public static boolean infoVisible;

    public static String[] cityLordNames;

    public static int attackPageCount;

    public static boolean attackLoaded;

    public static int[] fortWalls;

    public static byte[] cityLordLevels;

    public static int attackSelection;

    public static byte attackStatus;

    public static String[] cityNations;

    public static int[] fortFiefLimits;

    public static int[] attackValues;

    public static int[] fortFiefCounts;

    public static short[] fortGarrisonLimits;

    public static short[] fortGarrisonCounts;

    public static String[] fortLordNames;

    public static byte[] fortLordLevels;

    public static byte[] cityAssistRates;

    public static int infoWidth;

    public static short[][] cityAssistRanges;

    public static String[] fortNations;

    public static long[][] cityRewards;

    public static byte[] fortAssistRates;

    public static short[][] fortAssistRanges;

    public static byte[] campCountries;

    public static long[][] fortRewards;

    public static String[] campNames;

    public static short[] campXs;

    public static short[] campYs;

    public static short[] attackRect;

    public static int[] attackCosts;

    public static byte[] campTalentTypes;

    public static byte[] campTalentRates;

    public static boolean showGeneralPage;

    public static int[] campRoads;

    public static byte listTab;

    public static boolean maskVisible;

    public static int[] campWalls;

    public static int infoEntryCount;

    public static byte targetKind;

    public static int[] campFiefLimits;

    public static int selectedTarget;

    public static int[] campFiefCounts;

    public static short[] campGarrisonLimits;

    public static int listSelection;

    public static int troopCount;

    public static short[] campGarrisonCounts;

    public static String resultText;

    public static byte editFlag;

    public static String[] campLordNames;

    public static byte cityKind;

    public static long[] troopIds;

    public static String[] campNations;

    public static byte filterMode;

    public static String[] troopNames;

    public static String[] generalNames;

    public static byte generalIndex;

    public static long[] generalIds;

    public static String[] messageTexts;

    public static int[] generalLevels;

    public static short[] pageInfo;

    public static byte[] cityCountries;

    public static byte[] campAssistRates;

    public static int listState;

    public static short[][] campAssistRanges;

    public static short[] cityXs;

    public static long[][] campRewards;

    public static short[] frameRect;

    public static short[] cityYs;

    public static long cityId;

    public static byte[][] mapFlags;

    public static short[] mapRect;

    public static byte[] cityTalentTypes;

    public static byte[][] troopFlags;

    public static long[] cityIds;

    public static byte[] cityTalentRates;

    public static int cityCount;

    public static long[] playerIds;

    public static String[] playerNames;

    public static byte[] fortCountries;

    public static int[] cityRoads;

    public static byte tabState;

    public static String[] fortNames;

    public static short[] fortYs;

    public static int[] cityWalls;

    public static short[] fortXs;

    public static int[] cityFiefLimits;

    public static byte[] fortTalentTypes;

    public static int[] cityFiefCounts;

    public static int totalHeight;

    public static String[] hintTexts;

    public static byte[] fortTalentRates;

    public static short[] cityGarrisonLimits;

    public static int contentHeight;

    public static int contentWidth;

    public static int requestCount;

    public static String inputText;

    public static byte inputState;

    public static String errorText;

    /**
     * Draws either the info panel for one target or the paged attack list. The info branch returns
     * early, so the list form, the state button and the mask are never drawn while infoVisible is
     * set.
     */
    public static void updateAttack() {
        short[] frame = AttackPanel.frameRect;
        IndexMath.drawPanel(frame[0], frame[1], frame[2], frame[3], 10398);
        if (infoVisible) {
            if (showGeneralPage) {
                // The embedded flag is set only for this one paint call and cleared right after,
                // so other callers of GeneralManagerPage.paint see it false.
                GeneralManagerPage.embedded = true;
                GeneralManagerPage.drawScreen();
                GeneralManagerPage.embedded = false;
            } else {
                short[] rect = AttackPanel.infoRect;
                GameDialogUi.drawInfoFrame(rect[0], rect[1], infoWidth + 5, rect[3]);
                // title bar: left half drawn normally, right half mirrored inside a clip
                int[] clip = BasePaint.getClip();
                int titleHeight = BaseRes.getResHeight(10454, 0);
                TextUtil.clipSpan(infoWidth, 5, 2, infoRect[0], infoRect[1] + 2, titleHeight);
                BaseRes.drawPng(10454, infoRect[0] + 2, infoRect[1] + 2, 0);
                // Each half of the title bar is half the framed width. For example, infoWidth 195
                // gives (195 + 5) / 2 = 100.
                int halfWidth = (infoWidth + 5) / 2;
                BasePaint.setClip(infoRect[0] + halfWidth, infoRect[1] + 2, halfWidth, titleHeight);
                BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, infoWidth + 5 + infoRect[0], 2), infoRect[1] + 2, 2);
                // The clip must be restored before the title and body are drawn, or they would be
                // cut to the right half of the bar.
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                int titleX = DrawMath.alignRes(10478, 0, infoWidth + 5, 2, infoRect[0]);
                BaseRes.drawPng(10478, titleX, (titleHeight - BaseRes.getResHeight(10478, 0)) / 2 + infoRect[1] + 2, 0);
                // This is the default icon for country index 0. Kinds 0 to 2 overwrite it with the
                // target's own country.
                short iconRes = DrawHelper.resId(CityData.getCountryIcon(0), 0);
                int iconWidth = BaseRes.getResWidth(iconRes, 0);
                int iconHeight = BaseRes.getResHeight(iconRes, 0);
                // With no entries, only the frame and title are drawn. The body, drawInfoButtons
                // and the NewAttackInfo form are all skipped.
                if (infoEntryCount > 0) {
                    String[] labels = new String[5];
                    String[] values = new String[5];
                    // An empty label leaves the first entry as just the name and coordinates.
                    // firstColumnWidth below is measured from this entry alone.
                    labels[0] = "";
                    labels[1] = AppCore.TextMetrics.appendLocalized(2093, "di_\u56fd\u5bb6", null, new StringBuilder(), ": ");
                    labels[2] = AppCore.TextMetrics.appendLocalized(193, "di_\u5929\u8d4b", null, new StringBuilder(), " ");
                    labels[3] = AppCore.TextMetrics.appendLocalized(1984, "di_\u6807\u9898\u5c01\u5730", null, new StringBuilder(), ": ");
                    labels[4] = AppCore.TextMetrics.appendLocalized(192, "di_\u57ce\u4e3b", null, new StringBuilder(), " ");
                    String[] defenceLabels = {AppCore.TextMetrics.appendLocalized(642, "di_\u9a7b\u9632\u5c06\u9886", null, new StringBuilder(), ": "),
                            AppCore.TextMetrics.appendLocalized(2080, "di_\u9053\u8def", null, new StringBuilder(), ": "),
                            AppCore.TextMetrics.appendLocalized(130, "di_\u57ce\u5899", null, new StringBuilder(), " ")};
                    String[] defenceValues = new String[3];
                    // These are zeros until a kind is matched. Three entries are required, because
                    // indices 0, 1 and 2 are all read for the reward lines.
                    long[] rewards = new long[3];
                    byte kind = AttackPanel.targetKind;
                    byte assistRate;
                    short[] assistRange;
                    // targetKind must be 0, 1 or 2 whenever there are entries. For any other
                    // value, values and defenceValues stay null, and the values[1] check below
                    // would throw.
                    if (kind == 0) {
                        iconRes = DrawHelper.resId(CityData.getCountryIcon(cityCountries[AttackPanel.selectedTarget]), 0);
                        byte country = cityCountries[AttackPanel.selectedTarget];
                        // Only the first character of the country name is shown, so every country
                        // name must be non-empty or substring throws.
                        String countryInitial = CityData.countryNames[country].substring(0, 1);
                        String[] lordNames = cityLordNames;
                        int selected = AttackPanel.selectedTarget;
                        String lordName = lordNames[selected];
                        // An empty lord name shows the shared placeholder text. Otherwise the
                        // level text is added in parentheses after the name.
                        String lord = lordNames[selected].equals("") ? app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null)
                                : android.support.v13.app.a_2.o(android.support.v13.app.a_2.q(lordName, "("),
                                app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                new String[][]{{"\u7b49\u7ea7",
                                android.support.v13.app.a_2.m(new StringBuilder(), cityLordLevels[AttackPanel.selectedTarget], "")}}), ")");
                        StringBuilder nameBuilder = new StringBuilder();
                        android.support.v13.app.a_2.x(nameBuilder, cityNames[AttackPanel.selectedTarget], " (", countryInitial);
                        values[0] = android.support.v13.app.a_2.m(nameBuilder.append(cityXs[AttackPanel.selectedTarget]).append(","), cityYs[AttackPanel.selectedTarget], ")");
                        values[1] = cityNations[AttackPanel.selectedTarget];
                        StringBuilder talentBuilder = new StringBuilder();
                        DrawUtil.appendValue(cityTalentTypes[AttackPanel.selectedTarget], talentBuilder, "+");
                        values[2] = android.support.v13.app.a_2.m(talentBuilder, AttackPanel.cityTalentRates[AttackPanel.selectedTarget], "%");
                        StringBuilder fiefBuilder = new StringBuilder();
                        int[] fiefCounts = AttackPanel.cityFiefCounts;
                        int fiefIndex = AttackPanel.selectedTarget;
                        // A fief count of zero or less is shown as 1. For example, count 0 and
                        // limit 5 display "1/5".
                        values[3] = fiefBuilder.append(fiefCounts[fiefIndex] > 0 ? fiefCounts[fiefIndex] : 1).append("/").append(cityFiefLimits[AttackPanel.selectedTarget]).toString();
                        values[4] = lord;
                        defenceValues[0] = (int) cityGarrisonCounts[AttackPanel.selectedTarget] + "/" + (int) cityGarrisonLimits[AttackPanel.selectedTarget];
                        defenceValues[1] = android.support.v13.app.a_2.m(new StringBuilder(), cityRoads[AttackPanel.selectedTarget], "");
                        defenceValues[2] = android.support.v13.app.a_2.m(new StringBuilder(), cityWalls[AttackPanel.selectedTarget], "");
                        long[][] allRewards = cityRewards;
                        int rewardIndex = AttackPanel.selectedTarget;
                        rewards = allRewards[rewardIndex];
                        assistRate = cityAssistRates[rewardIndex];
                        assistRange = cityAssistRanges[rewardIndex];
                    } else if (kind == 1) {
                        iconRes = DrawHelper.resId(CityData.getCountryIcon(campCountries[AttackPanel.selectedTarget]), 0);
                        byte country = campCountries[AttackPanel.selectedTarget];
                        String countryInitial = CityData.countryNames[country].substring(0, 1);
                        String[] lordNames = AttackPanel.campLordNames;
                        int selected = AttackPanel.selectedTarget;
                        String lordName = lordNames[selected];
                        // The camp lord is shown without a level, because camps have no level
                        // array.
                        String lord = lordNames[selected].equals("") ? app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null) : lordName;
                        StringBuilder nameBuilder = new StringBuilder();
                        android.support.v13.app.a_2.x(nameBuilder, campNames[AttackPanel.selectedTarget], " (", countryInitial);
                        values[0] = android.support.v13.app.a_2.m(nameBuilder.append(campXs[AttackPanel.selectedTarget]).append(","), campYs[AttackPanel.selectedTarget], ")");
                        values[1] = campNations[AttackPanel.selectedTarget];
                        StringBuilder talentBuilder = new StringBuilder();
                        DrawUtil.appendValue(campTalentTypes[AttackPanel.selectedTarget], talentBuilder, "+");
                        values[2] = android.support.v13.app.a_2.m(talentBuilder, campTalentRates[AttackPanel.selectedTarget], "%");
                        StringBuilder fiefBuilder = new StringBuilder();
                        int[] fiefCounts = AttackPanel.campFiefCounts;
                        int fiefIndex = AttackPanel.selectedTarget;
                        values[3] = fiefBuilder.append(fiefCounts[fiefIndex] > 0 ? fiefCounts[fiefIndex] : 1).append("/").append(campFiefLimits[AttackPanel.selectedTarget]).toString();
                        values[4] = lord;
                        defenceValues[0] = (int) campGarrisonCounts[AttackPanel.selectedTarget] + "/" + (int) campGarrisonLimits[AttackPanel.selectedTarget];
                        defenceValues[1] = android.support.v13.app.a_2.m(new StringBuilder(), campRoads[AttackPanel.selectedTarget], "");
                        defenceValues[2] = android.support.v13.app.a_2.m(new StringBuilder(), campWalls[AttackPanel.selectedTarget], "");
                        long[][] allRewards = AttackPanel.campRewards;
                        int rewardIndex = AttackPanel.selectedTarget;
                        rewards = allRewards[rewardIndex];
                        assistRate = campAssistRates[rewardIndex];
                        assistRange = campAssistRanges[rewardIndex];
                    } else if (kind == 2) {
                        iconRes = DrawHelper.resId(CityData.getCountryIcon(fortCountries[AttackPanel.selectedTarget]), 0);
                        byte country = fortCountries[AttackPanel.selectedTarget];
                        String countryInitial = CityData.countryNames[country].substring(0, 1);
                        String[] lordNames = fortLordNames;
                        int selected = AttackPanel.selectedTarget;
                        String lordName = lordNames[selected];
                        String lord = lordNames[selected].equals("") ? app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null)
                                : android.support.v13.app.a_2.o(android.support.v13.app.a_2.q(lordName, "("),
                                app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                new String[][]{{"\u7b49\u7ea7",
                                android.support.v13.app.a_2.m(new StringBuilder(), fortLordLevels[AttackPanel.selectedTarget], "")}}), ")");
                        StringBuilder nameBuilder = new StringBuilder();
                        android.support.v13.app.a_2.x(nameBuilder, fortNames[AttackPanel.selectedTarget], " (", countryInitial);
                        values[0] = android.support.v13.app.a_2.m(nameBuilder.append(fortXs[AttackPanel.selectedTarget]).append(","), fortYs[AttackPanel.selectedTarget], ")");
                        values[1] = fortNations[AttackPanel.selectedTarget];
                        StringBuilder talentBuilder = new StringBuilder();
                        DrawUtil.appendValue(fortTalentTypes[AttackPanel.selectedTarget], talentBuilder, "+");
                        values[2] = android.support.v13.app.a_2.m(talentBuilder, fortTalentRates[AttackPanel.selectedTarget], "%");
                        StringBuilder fiefBuilder = new StringBuilder();
                        int[] fiefCounts = fortFiefCounts;
                        int fiefIndex = AttackPanel.selectedTarget;
                        values[3] = fiefBuilder.append(fiefCounts[fiefIndex] > 0 ? fiefCounts[fiefIndex] : 1).append("/").append(fortFiefLimits[AttackPanel.selectedTarget]).toString();
                        values[4] = lord;
                        defenceValues[0] = (int) fortGarrisonCounts[AttackPanel.selectedTarget] + "/" + (int) fortGarrisonLimits[AttackPanel.selectedTarget];
                        defenceValues[1] = android.support.v13.app.a_2.m(new StringBuilder(), fortRoads[AttackPanel.selectedTarget], "");
                        defenceValues[2] = android.support.v13.app.a_2.p("").append(fortWalls[AttackPanel.selectedTarget]).toString();
                        long[][] allRewards = fortRewards;
                        int rewardIndex = AttackPanel.selectedTarget;
                        rewards = allRewards[rewardIndex];
                        assistRate = fortAssistRates[rewardIndex];
                        assistRange = fortAssistRanges[rewardIndex];
                    } else {
                        // With a zero rate and a null range, the assist block below is skipped, so
                        // the range is never read.
                        assistRate = 0;
                        assistRange = null;
                    }
                    short[] panel = AttackPanel.infoRect;
                    short left = panel[0];
                    short top = panel[1];
                    int contentTop = DrawHelper.styleHeight(1) + top;
                    // The 8 pixels are the gap between the first column and the second column.
                    int firstColumnWidth = BasePaint.getStringWidth(labels[0] + values[0]) + 8;
                    int iconX = left + 10;
                    BaseRes.drawPng(iconRes, iconX, contentTop + 15, 0);
                    BasePaint.setColor(13421772);
                    // An empty nation is replaced by the placeholder before the row loop draws it.
                    if (values[1].equals("")) {
                        values[1] = app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
                    }
                    // The divider sits under the icon. headerHeight uses the same iconHeight + 30,
                    // so the rows below start past it.
                    DrawHelper.drawDivider(left + 4, contentTop + 30 + iconHeight, 10, infoWidth - 3, "", false);
                    int headerHeight = iconHeight + 30;
                    int rowGap = ResLayout.computeLineIndex(3, headerHeight, 4);
                    // three rows beside the icon: left column holds entries 0, 2, 4; right column holds 1, 3
                    for (int row = 0; row < 3; row++) {
                        int leftIndex = row * 2;
                        String leftText = labels[leftIndex] + values[leftIndex];
                        int rowTop = contentTop + rowGap;
                        BasePaint.drawString(leftText, left + 15 + iconWidth, (BasePaint.getFontHeight() + rowGap) * row + rowTop, 0);
                        int rightIndex = leftIndex + 1;
                        // Entry 5 does not exist, so the third row has a left entry only.
                        if (rightIndex != 5) {
                            // The right column gets what is left of the framed width after
                            // margins, the icon and the first column. For example, infoWidth 300,
                            // icon 40 and first column 120 give 305 - 20 - 40 - 120 - 5 = 120.
                            int rightWidth = infoWidth + 5 - 20 - iconWidth - firstColumnWidth - 5;
                            if (BasePaint.getStringWidth(labels[rightIndex] + values[rightIndex]) > rightWidth) {
                                // too wide: draw the label and scroll the value
                                String label = labels[rightIndex];
                                int rightX = Arith.add(left, 20, iconWidth, firstColumnWidth);
                                BasePaint.drawString(label, rightX, (BasePaint.getFontHeight() + rowGap) * row + rowTop, 0);
                                // Each row uses its own cache key, so each overflowing value keeps
                                // its own scroll position.
                                ButtonUi.CacheManager.drawScrollingText("NEWATTACKCITYMSG" + row, values[rightIndex], BasePaint.getStringWidth(labels[rightIndex]) + rightX,
                                        (BasePaint.getFontHeight() + rowGap) * row + rowTop,
                                        rightWidth - BasePaint.getStringWidth(labels[rightIndex]), true, 13421772);
                            } else {
                                BasePaint.drawString(labels[rightIndex] + values[rightIndex], Arith.add(left, 20, iconWidth, firstColumnWidth),
                                        (BasePaint.getFontHeight() + rowGap) * row + rowTop, 0);
                            }
                        }
                    }
                    // The defence rows start 15 pixels below the header. Each row adds one font
                    // height, and the final lineY positions the block that follows.
                    int lineY = contentTop + headerHeight + 15;
                    for (int row = 0; row < 3; row++) {
                        BasePaint.drawString(defenceLabels[row] + defenceValues[row], left + 15, lineY, 0);
                        lineY += BasePaint.getFontHeight();
                    }
                    short[] cmdRect = ButtonUi.CacheManager.elementRect("NewAttackInfoPanelCmd");
                    int[] panelClip = BasePaint.getClip();
                    // The assist and reward text is clipped to the command element, so lines that
                    // fall outside it are hidden.
                    BasePaint.setClip(cmdRect[0], cmdRect[1], cmdRect[2], cmdRect[3]);
                    // The block starts right after the defence rows, shifted by cmdRect[5].
                    int textY = lineY - cmdRect[5];
                    // The range is read only when the rate is positive. In that case it must hold
                    // at least two entries, shown as "min-max", for example {2, 5} shows "2-5".
                    if (assistRate > 0) {
                        String assistTitle = app.ui.CityBattleScreen.localize(643, "di_\u540d\u5c06\u534f\u9632", null);
                        BasePaint.setColor(3328089);
                        BasePaint.drawString(assistTitle, iconX, textY, 0);
                        textY = BasePaint.getFontHeight() + textY;
                        String[] assistLabels = {app.ui.CityBattleScreen.localize(644, "di_\u534f\u9632\u51e0\u7387", null),
                                app.ui.CityBattleScreen.localize(645, "di_\u540d\u5c06\u6570\u91cf", null)};
                        String[] assistValues = {android.support.v13.app.a_2.g("", assistRate, "%"), (int) assistRange[0] + "-" + (int) assistRange[1]};
                        for (int line = 0; line < 2; line++) {
                            int labelX = DrawUtil.drawLabelAt(left, 15, 3328089, assistLabels[line], textY, 0);
                            String value = assistValues[line];
                            int valueX = BasePaint.getStringWidth(assistLabels[line]) + labelX;
                            BasePaint.setColor(3328089);
                            BasePaint.drawString(value, valueX, textY, 0);
                            textY += BasePaint.getFontHeight();
                        }
                    }
                    BasePaint.setColor(3328089);
                    String rewardTitle = app.ui.CityBattleScreen.localize(646, "di_\u653b\u514b\u5956\u52b1", null);
                    BasePaint.setColor(3328089);
                    BasePaint.drawString(rewardTitle, iconX, textY, 0);
                    int meritY = BasePaint.getFontHeight() + textY;
                    StringBuilder meritBuilder = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(1896, "di_\u6807\u9898\u6218\u529f", null, meritBuilder, "+");
                    // Reward index 2 feeds the merit line. Its returned x also aligns the copper
                    // line (index 0) and the grain line (index 1) below it.
                    int rewardX = DrawUtil.drawLabelAt(left, 15, 3328089, meritBuilder.append(rewards[2]).toString(), meritY, 0);
                    int copperY = BasePaint.getFontHeight() + meritY;
                    StringBuilder copperBuilder = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(647, "di_\u56fd\u5e93\u94dc\u94b1", null, copperBuilder, "+");
                    String copperText = copperBuilder.append(rewards[0]).toString();
                    BasePaint.setColor(3328089);
                    BasePaint.drawString(copperText, rewardX, copperY, 0);
                    int grainY = BasePaint.getFontHeight() + copperY;
                    StringBuilder grainBuilder = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(648, "di_\u56fd\u5e93\u7cae\u98df", null, grainBuilder, "+");
                    String grainText = grainBuilder.append(rewards[1]).toString();
                    BasePaint.setColor(3328089);
                    BasePaint.drawString(grainText, rewardX, grainY, 0);
                    // The panel clip is restored before the buttons and form are drawn, so they
                    // are not cut to the command element.
                    BasePaint.setClip(panelClip[0], panelClip[1], panelClip[2], panelClip[3]);
                    drawExpeditionPanel2();
                    ButtonUi.CacheManager.drawForm("NewAttackInfo");
                }
            }
            return;
        }
        GameData.GameUtil.beginForm("attack");
        // The page indicator is drawn only on the first tab, and only once pageInfo has arrived.
        // Slot 0 is the current page and slot 1 is the page count.
        if (listTab == 0 && AttackPanel.pageInfo != null) {
            int upY = ButtonUi.CacheManager.elementY("attack", "attackup");
            int upX = ButtonUi.CacheManager.elementX("attack", "attackup");
            int downX = ButtonUi.CacheManager.elementX("attack", "attackdown");
            // This centres the indicator between the left edge of the down button and the right
            // edge of the up button. For example, downX 100, upX 300 and width 40 give (40 + 200)
            // / 2 + 100 = 220.
            int pageX = (DrawHelper.styleWidth(40) + (upX - downX)) / 2 + downX;
            int pageY = DrawUtil.centerIn(DrawHelper.styleHeight(40), 2, upY);
            short[] pages = AttackPanel.pageInfo;
            // A page count of zero or less is shown as a single page.
            short pageCount = pages[1] > 0 ? pages[1] : (short) 1;
            GameDialogUi.drawPageIndicator(pageX, pageY, pageCount, pages[0]);
        }
        renderAttackPanel();
        ButtonUi.CacheManager.drawForm("attack");
        if (AttackPanel.targetKind == 0) {
            // This button appears only for cities. Layout mode 3 selects state 2 and every other
            // mode selects state 0.
            DrawHelper.drawButton(2, ButtonUi.CacheManager.elementX("attack", "attackshowchang"), ButtonUi.CacheManager.elementY("attack", "attackshowchang"),
                    2054, ButtonUi.CacheManager.layoutMode == 3 ? 2 : 0);
        }
        if (maskVisible) {
            // The mask is drawn last so it covers the list and all the buttons.
            DrawHelper.drawMask(8321219);
        }
    }

    /**
     * Rebuilds the garrison screen. It shows a resource list when cityKind is 2 and a scroll area
     * for every other kind.
     */
    public static void updateGarrison() {
        int returnWidth = DrawHelper.styleWidth(40);
        int buttonHeight = DrawHelper.styleHeight(40);
        int confirmWidth = DrawHelper.styleWidth(41);
        // Buttons and forms are cleared on every call, so both buttons are added again each time.
        ButtonUi.CacheManager.clearButtons();
        GameData.GameUtil.clearForms();
        ButtonUi.CacheManager.addButton("garrison", 41, 2635, 2635, "", confirmWidth);
        ButtonUi.CacheManager.addButton("garrison_return", 40, 2547, 2547, "", returnWidth);
        int formState = app.ui.CityBattleScreen.addCommand("garrison");
        // Form placement and button-pair layout run only when formState reports 0.
        if (formState == 0) {
            short[] panel = GameDialogUi.panelRect;
            short buttonX = panel[0];
            // The buttons sit 15 pixels above the panel's bottom edge. For example, panel y 100,
            // height 400 and button height 40 give 100 + 400 - 15 - 40 = 445.
            int buttonY = panel[1] + panel[3] - 15 - buttonHeight;
            app.ui.CityBattleScreen.setSlotPosition("garrison", "garrison", buttonX, buttonY);
            short[] layoutPanel = GameDialogUi.panelRect;
            TextUtil2.placeLast(layoutPanel[0], layoutPanel[2], returnWidth, "garrison", "garrison_return", buttonY);
        }
        // editFlag is reset on every call, whatever the kind.
        editFlag = 0;
        if (AttackPanel.cityKind == 2) {
            int flagHeight = BaseRes.getResHeight(2482, 0);
            // The list starts below the flag image, with 10 pixels above the image and 60 pixels
            // below it.
            int listTop = GameDialogUi.panelRect[4] + 10 + flagHeight + 60;
            valneRen.game.ButtonUi.CacheManager.beginList("garrisonRes");
            short[] resRect = new short[4];
            short[] panel = GameDialogUi.panelRect;
            resRect[0] = (short) (panel[0] + 5);
            resRect[1] = (short) listTop;
            resRect[2] = (short) (panel[2] - 30);
            resRect[3] = (short) DrawMath.offsetY(panel[5], -15, flagHeight, 60);
            // Rows are added only when setupList returns 0. There is one 60-pixel row per hint
            // text, so hintTexts must not be null here.
            if (app.ui.CityBattleScreen.addList("garrisonRes", resRect) == 0) {
                for (int row = 0; row < hintTexts.length; row++) {
                    GameData.GameUtil.addListRow("garrisonRes", 60);
                }
            }
        } else {
            // The key "garrsion" must match exactly in beginScroll, setScrollRect and
            // updateScroll.
            ButtonUi.CacheManager.beginScroll("garrsion");
            byte kind = AttackPanel.cityKind;
            // The content height is 5 rows for kind 0 and 8 rows plus 10 pixels for kind 1; any
            // other kind gives 0. For example, rowOffset 30 gives 150 and 250.
            int scrollHeight = kind == 0 ? rowOffset * 5 : kind == 1 ? rowOffset * 8 + 10 : 0;
            short[] scrollArea = new short[4];
            short[] panel = GameDialogUi.panelRect;
            // The scroll area is inset 5 pixels from the panel's content origin. It is 30 pixels
            // narrower and 10 pixels shorter than the panel's content size.
            scrollArea[0] = (short) (panel[0] + 5);
            scrollArea[1] = (short) (panel[4] + 5);
            scrollArea[2] = (short) (panel[2] - 30);
            scrollArea[3] = (short) (panel[5] - 10);
            ButtonUi.CacheManager.setScrollRect("garrsion", scrollArea);
            ButtonUi.CacheManager.updateScroll("garrsion", scrollOffset, scrollHeight);
        }
    }

    public static int cursorX;

    public static String[] sharedSiteNames;

    public static int cursorY;

    public static byte[] sharedSiteTypes;

    public static int attackTarget;

    public static long[] sharedCityIds;

    public static long[] sharedSiteIds;

    public static short[] cache;

    public static byte[] sharedCityAreas;

    public static String[] sharedCityNames;

    public static short[] sharedCityX;

    public static int[] slotCounts;

    public static short[] sharedCityY;

    public static int retryCount;

    public static int[] sharedSiteOutputs;

    public static byte buttonState;

    public static String[] scoutedOwnerNames;

    public static byte[] scoutedOwnerLevels;

    public static String[] memberLordNames;

    public static byte[] memberLordLevels;

    public static byte[] memberLevels;

    public static String[][] sharedSiteGarrisons;

    public static long[] siteIds;

    public static long[] scoutedSiteIds;

    public static short[] shapeIds;

    public static short[] sharedGarrisonLimits;

    public static long[] ownedCityIds;

    public static String[] scoutedSiteNames;

    public static short[] sharedGarrisons;

    public static String[] sharedOwnerNames;

    public static short[] cornerRect;

    public static byte[] flags;

    public static byte[] sharedOwnerLevels;

    public static int[] scoutedSiteOutputs;

    public static byte stateFlag;

    public static String[] cityLabels;

    public static int bonusCount;

    public static String[][] scoutedSiteSlots;

    public static short[] buildingLevels;

    public static short[] cityY;

    public static long[] scoutedHeroIds;

    public static String[] scoutedHeroNames;

    public static int[] troopCounts;

    public static byte[] scoutedHeroLevels;

    public static String[] scoutedLordNames;

    public static int lastIndex;

    public static byte[] scoutedLordLevels;

    public static byte attackPhase;

    public static short attackLevel;

    public static short[] cityGarrisons;

    public static String[] scoutedHeroCities;

    public static String[] cityOwnerNames;

    public static short cityLevel;

    public static byte[] cityOwnerLevels;

    public static int buttonHeight;

    public static int scrollLimit;

    public static byte[][] bitmapTable;

    public static long[] scoutedCityIds;

    public static int fiefCount;

    public static long[] sharedHeroIds;

    public static String[] citySuffixes;

    public static byte[] scoutedCityAreas;

    public static String[] sharedHeroNames;

    public static String[] scoutedCityNames;

    public static String[] sharedLordNames;

    public static short[] scoutedCityY;

    public static byte[] sharedLordLevels;

    public static short[][] tabRects;

    public static short[] scoutedCityX;

    public static byte[] sharedHeroLevels;

    public static int listPhase;

    public static String[] sharedHeroCities;

    public static long lastRefreshTick;

    public static int listStep;

    public static short[] tipRect;

    /**
     * Draws the garrison panel: background and title, then the rows of the current listMode
     * clipped to the list area, then the buttons for that mode. Shared static state is changed
     * here only by the mode 4 rebuild.
     */
    public static void drawGarrison() {
        short[] rect;
        short[] panel = panelRect;
        IndexMath.drawPanel(panel[0], panel[1], panel[2], panel[3], 10400);
        app.ui.CityBattleScreen.drawTabs("garrison");
        // When the owned city count no longer matches the built list, the list is rebuilt before
        // the layout is read, so this frame already draws the new rows. Setting attackCount to -1
        // makes an empty result show the initial-list text instead of the empty-list text.
        if (jobType == 2 && listMode == 4 && listCount != CityData.getEntries().length) {
            attackCount = -1;
            handleMode(4);
            layoutGarrison();
        }
        // The layout holds list x, y, width and height in 0 to 3, the scroll amount in 4 and a row
        // height input in 5.
        int[] layout = app.ui.CityBattleScreen.getTabIndexArray("garrsion");
        int listX = layout[0];
        int listY = layout[1];
        int listW = layout[2];
        int listH = layout[3];
        // title image of the current list mode
        int titleIcon = 2511;
        if (listMode == 0) {
            titleIcon = 2518;
        } else if (listMode == 1) {
            titleIcon = 2516;
        } else if (listMode == 2) {
            titleIcon = 2517;
        } else if (listMode == 3) {
            titleIcon = 2515;
        } else if (listMode == 4) {
            titleIcon = 2509;
        } else if (listMode == 5) {
            titleIcon = 2521;
        } else if (listMode == 6) {
            titleIcon = 2510;
        }
        BaseRes.drawPng(titleIcon, listRect[0] + 5, listRect[1], 0);
        // An empty or negative listCount draws a single framed message instead of rows.
        if (listCount <= 0) {
            String text = app.ui.CityBattleScreen.localize(5, "di_列表为空", null);
            if (attackCount == -1) {
                text = app.ui.CityBattleScreen.localize(650, "di_初始列表", null);
            }
            rect = listRect;
            DrawHelper.drawFrame(5, rect[0] + 5, listY + 5, rect[2] - 10, listH - 10);
            LayoutHelper.drawColoredStringAt(listRect[0], 10, 3381657, text, listY + 5, 0);
        } else {
            int rowHeight = AppCore.TextMetrics.getRowHeight("garrsion", layout[5], 3);
            // When drawItemRect returns false, rows take 20 extra pixels of width, and the clip
            // widens with them.
            int rowWidth = listW + (app.ui.CityBattleScreen.drawItemRect("garrsion", listX + listW, listY, listH) ? 0 : 20);
            // The clip saved here is restored after the loop. The loop only uses continue, so the
            // restore is always reached. A return added inside the loop would leave later drawing
            // clipped to the list.
            int[] backupClip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, rowWidth, listH);
            // A row's y is its layout offset plus listY minus the scroll amount in layout[4].
            int scrollY = listY - layout[4];
            for (int n = 0; n < GameData.GameUtil.countEntries("garrsion"); ++n) {
                int offset = app.ui.CityBattleScreen.getSlotOffset("garrsion", n);
                // Rows lying wholly below or above the visible band are skipped. With listH 200
                // and a scroll of 50, a row at offset 260 starts at 210 and is skipped. A row at
                // offset 0 with height 40 ends at -10 and is skipped too. Partly visible rows are
                // drawn and cut by the clip.
                if (offset - layout[4] > listH || offset - layout[4] + rowHeight <= 0) continue;
                int rowY = offset + scrollY;
                DrawHelper.drawFrame(5, listX, rowY, rowWidth, rowHeight);
                // Text is indented by the size of resource 134 whatever icon the row ends up with,
                // so all rows line up.
                int iconW = BaseRes.getResWidth(134, 0);
                int iconH = BaseRes.getResHeight(134, 0);
                int icon;
                if (listMode == 0) {
                    long[] heroIds = HeroRoster.heroIds;
                    // If the hero ids are missing or shorter than the layout's entry count, the
                    // row keeps only the fallback icon and its frame.
                    if (heroIds == null || n >= heroIds.length) {
                        icon = 134;
                    } else {
                        int heroIdx = app.ui.CityBattleScreen.indexOfSlot(heroIds[n]);
                        long cityId = app.ui.CityBattleScreen.keyValues[heroIdx];
                        icon = app.ui.CityBattleScreen.getSlotCost(0, app.ui.CityBattleScreen.slotLevels[heroIdx]);
                        int cityIdx = CityData.indexOf(cityId);
                        // Only the first character of the area name is shown, and an empty area
                        // name would throw here.
                        String areaName = CityData.cityNames[cityIdx].substring(0, 1);
                        String str;
                        // Both branches draw the same name and level line at the same spot. Only
                        // the helper that closes the level text differs.
                        if (LoginScreen.isSpecialChannel()) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(app.ui.CityBattleScreen.itemNames[heroIdx]);
                            AppCore.TextMetrics.appendLocalized(sb, "(", 1586, "di_级", null);
                            str = android.support.v13.app.a_2.m(sb, app.ui.CityBattleScreen.slotLevels[heroIdx], ")");
                            BasePaint.setColor(8321219);
                            BasePaint.drawString(str, listX + iconW + 10, rowY, 0);
                        } else {
                            str = TextUtil2.closeWithLevel((new StringBuilder()).append(app.ui.CityBattleScreen.itemNames[heroIdx]).append("("), app.ui.CityBattleScreen.slotLevels[heroIdx], 1586, "di_级", null, ")");
                            BasePaint.setColor(8321219);
                            BasePaint.drawString(str, listX + iconW + 10, rowY, 0);
                        }
                        str = app.ui.CityBattleScreen.localize(246, "di_所在", null) + ":" + CityData.getName(cityId) + "(" + areaName + " " + CityData.getX(cityId) + "," + CityData.getY(cityId) + ")";
                        int textX = iconW + listX + 10;
                        BasePaint.setColor(3328089);
                        // Each row has three text lines, at 0, one third and two thirds of
                        // rowHeight. With rowHeight 60 they sit at rowY, rowY+20 and rowY+40.
                        BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                        StringBuilder sb = new StringBuilder();
                        AppCore.TextMetrics.appendLocalized(195, "di_驻防", null, sb, ":");
                        str = sb.append(GameData.GameUtil.garrisonCounts[heroIdx]).append("/").append(GameData.GameUtil.garrisonLimits[heroIdx]).toString();
                        BasePaint.setColor(3328089);
                        BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                    }
                } else if (listMode == 1) {
                    icon = app.ui.CityBattleScreen.getSlotCost(0, memberLevels[n]);
                    StringBuilder sb = new StringBuilder();
                    sb.append(memberNames[n]);
                    sb.append("(");
                    int textX = LayoutHelper.drawStringAdvance(listX, iconW, 10, 8321219, TextUtil2.closeWithLevel(sb, memberLevels[n], 1586, "di_级", null, ")"), rowY, 0);
                    StringBuilder sb2 = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(1969, "di_标题君主", null, sb2, ":");
                    sb2.append(memberLordNames[n]);
                    sb2.append("(");
                    String str = TextUtil2.closeWithLevel(sb2, memberLordLevels[n], 1586, "di_级", null, ")");
                    int lineY = rowY + rowHeight / 3;
                    BasePaint.setColor(3328089);
                    BasePaint.drawString(str, textX, lineY, 0);
                    // Members always show the unknown text for their garrison.
                    AppCore.TextMetrics.drawLabel(lineY, 16, 3328089, AppCore.TextMetrics.appendLocalized(195, "di_驻防", null, new StringBuilder(), CityBattleScreen.localize(185, "di_未知", null)), textX, 0);
                } else if (listMode == 2) {
                    long siteId = siteIds[n];
                    int siteIdx = SoldierData.BagConfig.indexOf(siteId);
                    // A site id not found in BagConfig leaves the row with icon 134 and no text.
                    if (siteIdx == -1) {
                        icon = 134;
                    } else {
                        icon = SoldierData.BagConfig.getIconByIndex(SoldierData.BagConfig.itemIds[siteIdx]);
                        int textX = LayoutHelper.drawStringAdvance(listX, iconW, 10, 8321219, (int) SoldierData.BagConfig.levels[siteIdx] + SoldierData.BagConfig.levelText(siteIdx), rowY, 0);
                        String str = app.ui.CityBattleScreen.localize(1787, "di_标题储量", null) + SoldierData.BagConfig.itemTotals[siteIdx];
                        int lineY = rowY + rowHeight / 3;
                        BasePaint.setColor(3328089);
                        BasePaint.drawString(str, textX, lineY, 0);
                        // The garrison count is the leaders plus the members at the site.
                        int garrison = SoldierData.BagConfig.memberItemIds[siteIdx].length + SoldierData.BagConfig.extraItemIds[siteIdx].length;
                        StringBuilder sb = new StringBuilder().append(app.ui.CityBattleScreen.localize(195, "di_驻防", null)).append(":").append(garrison).append("/");
                        int limitIdx = SoldierData.BagConfig.indexOf(siteId);
                        AppCore.TextMetrics.drawLabel(lineY, 16, 3328089, sb.append(limitIdx >= 0 ? (int) SoldierData.BagConfig.garrisonLimits[limitIdx] : -1).toString(), textX, 0);
                    }
                } else if (listMode == 3) {
                    // Mode 3 reads parallel arrays indexed by row, so each must hold at least as
                    // many entries as the layout reports.
                    icon = DrawHelper.resolveIcon(CityData.getIconId(areaData[n]), 0);
                    byte area = areaData[n];
                    // As in mode 0, only the first character of the area name is used, so the name
                    // must not be empty.
                    String areaName = CityData.cityNames[area].substring(0, 1);
                    StringBuilder sb = new StringBuilder();
                    android.support.v13.app.a_2.y(sb, cityLabels[n], "(", areaName, " ");
                    String str = sb.append(cityX[n]).append(",").append(cityY[n]).append(")").append(citySuffixes[n]).toString();
                    int textX = iconW + listX + 10;
                    StringBuilder sb2 = TextUtil.startLine(rowY, 2, 8321219, str, textX, 0);
                    sb2.append(app.ui.CityBattleScreen.localize(192, "di_城主", null));
                    sb2.append(cityOwnerNames[n]);
                    sb2.append("(");
                    str = TextUtil2.closeWithLevel(sb2, cityOwnerLevels[n], 1586, "di_级", null, ")");
                    int lineY = rowY + rowHeight / 3;
                    BasePaint.setColor(3328089);
                    BasePaint.drawString(str, textX, lineY, 0);
                    sb2 = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(195, "di_驻防", null, sb2, ":");
                    str = sb2.append(cityGarrisons[n]).append("/").append(cityGarrisonLimits[n]).toString();
                    AppCore.TextMetrics.drawLabel(lineY, 16, 3328089, str, textX, 0);
                } else if (listMode == 4) {
                    long cityId = ownedCityIds[n];
                    icon = DrawHelper.resolveIcon(CityData.getIconId(CityData.indexOf(cityId)), 0);
                    // A city with no owner gets one centred line with its name and position, and
                    // no owner or garrison lines.
                    if (CityData.getOwnerName(cityId) == null) {
                        String str = CityData.getName(cityId);
                        int cityIdx = CityData.indexOf(cityId);
                        str = str + "(" + CityData.cityNames[cityIdx] + " " + CityData.getX(cityId) + "," + CityData.getY(cityId) + ")";
                        int textX = iconW + listX + 10;
                        TextUtil2.drawCellText(rowHeight, rowOffset, 2, rowY, 8321219, str, textX, 0);
                    } else {
                        String str = CityData.getName(cityId);
                        int cityIdx = CityData.indexOf(cityId);
                        int textX = LayoutHelper.drawStringAdvance(listX, iconW, 10, 8321219, str + "(" + CityData.cityNames[cityIdx] + " " + CityData.getX(cityId) + "," + CityData.getY(cityId) + ")", rowY, 0);
                        str = app.ui.CityBattleScreen.localize(192, "di_城主", null) + CityData.getOwnerName(cityId) + "(" + CityData.getOwnerLevel(cityId) + app.ui.CityBattleScreen.localize(1586, "di_级", null) + ")";
                        int lineY = rowY + rowHeight / 3;
                        BasePaint.setColor(3328089);
                        BasePaint.drawString(str, textX, lineY, 0);
                        str = app.ui.CityBattleScreen.localize(195, "di_驻防", null) + ":" + CityData.getGarrison(cityId) + "/" + CityData.getGarrisonMax(cityId);
                        AppCore.TextMetrics.drawLabel(lineY, 16, 3328089, str, textX, 0);
                    }
                } else if (listMode == 5) {
                    // In this mode the rows form one list laid end to end: shared cities first,
                    // then shared heroes, then shared sites. Any row past those falls back to icon
                    // 134 with no text. With 2 cities, 3 heroes and 1 site, row 4 is hero 2, row 5
                    // is site 0 and row 6 is blank.
                    long[] cityIds = sharedCityIds;
                    if (n < cityIds.length) {
                        icon = DrawHelper.resolveIcon(CityData.getIconId(sharedCityAreas[n]), 0);
                        int textX = LayoutHelper.drawStringAdvance(listX, iconW, 10, 8321219, android.support.v13.app.a_2.m(new StringBuilder().append(sharedCityNames[n]).append("(").append(sharedCityX[n]).append(","), sharedCityY[n], ")"), rowY, 0);
                        StringBuilder sb = new StringBuilder();
                        sb.append(app.ui.CityBattleScreen.localize(192, "di_城主", null));
                        sb.append(sharedOwnerNames[n]);
                        sb.append("(");
                        String str = TextUtil2.closeWithLevel(sb, sharedOwnerLevels[n], 1586, "di_级", null, ")");
                        BasePaint.setColor(16383799);
                        // Modes 5 and 6 use their own pair of text colours, unlike the other
                        // modes.
                        BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                        str = app.ui.CityBattleScreen.localize(195, "di_驻防", null) + (int) sharedGarrisons[n] + "/" + (int) sharedGarrisonLimits[n];
                        BasePaint.setColor(15204202);
                        BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                    } else {
                        long[] heroIds = sharedHeroIds;
                        if (n >= cityIds.length + heroIds.length) {
                            if (n < cityIds.length + heroIds.length + sharedSiteIds.length) {
                                int idx = n - cityIds.length - heroIds.length;
                                icon = SoldierData.BagConfig.getIconByIndex(sharedSiteTypes[idx]);
                                int textX = LayoutHelper.drawStringAdvance(listX, iconW, 10, 8321219, sharedSiteNames[idx], rowY, 0);
                                StringBuilder sb = new StringBuilder();
                                AppCore.TextMetrics.appendLocalized(195, "di_驻防", null, sb, ":");
                                // Site garrisons are shown against a fixed 15.
                                String str = android.support.v13.app.a_2.m(sb, sharedSiteGarrisons[idx].length, "/15");
                                BasePaint.setColor(16383799);
                                BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                                str = AppCore.TextMetrics.appendLocalized((new StringBuilder()).append(app.ui.CityBattleScreen.localize(613, "di_产量", null)).append(sharedSiteOutputs[idx]), "/", 614, "di_小时", null);
                                BasePaint.setColor(15204202);
                                BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                            } else {
                                icon = 134;
                            }
                        } else {
                            int idx = n - cityIds.length;
                            icon = app.ui.CityBattleScreen.getSlotCost(0, sharedHeroLevels[idx]);
                            StringBuilder sb = new StringBuilder();
                            sb.append(sharedHeroNames[idx]);
                            sb.append("(");
                            int textX = LayoutHelper.drawStringAdvance(listX, iconW, 10, 8321219, TextUtil2.closeWithLevel(sb, sharedHeroLevels[idx], 1586, "di_级", null, ")"), rowY, 0);
                            StringBuilder sb2 = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(1969, "di_标题君主", null, sb2, ":");
                            sb2.append(sharedLordNames[idx]);
                            sb2.append("(");
                            String str = TextUtil2.closeWithLevel(sb2, sharedLordLevels[idx], 1586, "di_级", null, ")");
                            BasePaint.setColor(16383799);
                            BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                            sb2 = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(148, "di_城池", null, sb2, ":");
                            str = sb2.append(sharedHeroCities[idx]).toString();
                            BasePaint.setColor(15204202);
                            BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                        }
                    }
                } else if (listMode == 6) {
                    // Scouted rows follow the same city, hero, site order as mode 5. Each part is
                    // indexed by subtracting the lengths of the parts before it.
                    long[] cityIds = scoutedCityIds;
                    if (n < cityIds.length) {
                        icon = DrawHelper.resolveIcon(CityData.getIconId(scoutedCityAreas[n]), 0);
                        int textX = LayoutHelper.drawStringAdvance(listX, iconW, 10, 8321219, android.support.v13.app.a_2.m(new StringBuilder().append(scoutedCityNames[n]).append("(").append(scoutedCityX[n]).append(","), scoutedCityY[n], ")"), rowY, 0);
                        StringBuilder sb = new StringBuilder().append(app.ui.CityBattleScreen.localize(192, "di_城主", null));
                        String ownerName = scoutedOwnerNames[n];
                        String levelText = "";
                        // An empty owner name shows the localized none text and no level. The name
                        // must not be null.
                        StringBuilder sb2 = sb.append(ownerName.equals("") ? app.ui.CityBattleScreen.localize(2043, "di_标题无", null) : scoutedOwnerNames[n]);
                        // an empty owner shows no level
                        if (!scoutedOwnerNames[n].equals("")) {
                            levelText = TextUtil2.closeWithLevel(android.support.v13.app.a_2.p("("), scoutedOwnerLevels[n], 1586, "di_级", null, ")");
                        }
                        String str = sb2.append(levelText).toString();
                        BasePaint.setColor(16383799);
                        BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                        // Scouted cities always show the fixed garrison text ":1 / 15".
                        str = AppCore.TextMetrics.appendLocalized(195, "di_驻防", null, new StringBuilder(), ":1 / 15");
                        BasePaint.setColor(15204202);
                        BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                    } else {
                        long[] heroIds = scoutedHeroIds;
                        if (n >= cityIds.length + heroIds.length) {
                            if (n < cityIds.length + heroIds.length + scoutedSiteIds.length) {
                                // Every scouted site uses the icon of type 0.
                                icon = SoldierData.BagConfig.getIconByIndex(0);
                                int idx = n - scoutedCityIds.length - scoutedHeroIds.length;
                                int textX = LayoutHelper.drawStringAdvance(listX, iconW, 10, 8321219, scoutedSiteNames[idx], rowY, 0);
                                StringBuilder sb = new StringBuilder();
                                AppCore.TextMetrics.appendLocalized(246, "di_所在", null, sb, ":");
                                String str = android.support.v13.app.a_2.m(sb, scoutedSiteSlots.length, "/ 15");
                                BasePaint.setColor(16383799);
                                BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                                str = app.ui.CityBattleScreen.localize(613, "di_产量", null) + scoutedSiteOutputs[idx];
                                BasePaint.setColor(15204202);
                                BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                            } else {
                                icon = 134;
                            }
                        } else {
                            int idx = n - cityIds.length;
                            icon = app.ui.CityBattleScreen.getSlotCost(0, scoutedHeroLevels[idx]);
                            StringBuilder sb = new StringBuilder();
                            sb.append(scoutedHeroNames[idx]);
                            sb.append("(");
                            int textX = LayoutHelper.drawStringAdvance(listX, iconW, 10, 8321219, TextUtil2.closeWithLevel(sb, scoutedHeroLevels[idx], 1586, "di_级", null, ")"), rowY, 0);
                            StringBuilder sb2 = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(1969, "di_标题君主", null, sb2, ":");
                            sb2.append(scoutedLordNames[idx]);
                            sb2.append("(");
                            String str = TextUtil2.closeWithLevel(sb2, scoutedLordLevels[idx], 1586, "di_级", null, ")");
                            BasePaint.setColor(16383799);
                            BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                            sb2 = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(148, "di_城池", null, sb2, ":");
                            str = sb2.append(scoutedHeroCities[idx]).toString();
                            BasePaint.setColor(15204202);
                            BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                        }
                    }
                } else {
                    // Unknown modes draw only the fallback icon inside each row frame.
                    icon = 134;
                }
                // The icon is drawn after the text and fitted vertically to rowHeight.
                DrawMath.drawCentered(rowHeight, iconH, 2, rowY, DrawHelper.resolveIcon(icon, 0), listX + 5, 0);
                // highlight the selected row while no button has focus
                if (selectedRow != n || buttonState != 0) continue;
                // The highlight frame reaches 2 pixels past the row on each side and 3 pixels
                // above and below.
                DrawHelper.drawFrame(3, listX - 2, rowY - 3, rowWidth + 4, rowHeight + 6);
            }
            BasePaint.setClip(backupClip[0], backupClip[1], backupClip[2], backupClip[3]);
        }
        // buttonState means different buttons per mode. In modes 0, 3 and 4, 1 is confirm and 2 is
        // back. In mode 1, 1 is confirm, 3 and 4 are the buttons in slots 2 and 3, and 5 is back;
        // the spinner takes no state and nothing is lit at 2. In other modes only back exists, as
        // 1. Input handling must use the same numbering.
        if (listMode == 0 || listMode == 3 || listMode == 4) {
            // The -1 is always replaced, because this branch is entered only for modes 0, 3 and 4.
            int confirmIcon = -1;
            if (listMode == 0) {
                confirmIcon = 2831;
            } else if (listMode == 3) {
                confirmIcon = 2920;
            } else if (listMode == 4) {
                confirmIcon = 2575;
            }
            DrawHelper.drawButton(buttonRects[0][0], buttonRects[0][1], 41, buttonRects[0][2], confirmIcon, buttonState == 1);
            DrawHelper.drawButton(buttonRects[4][0], buttonRects[4][1], 40, buttonRects[4][2], 2547, buttonState == 2);
        } else if (listMode == 1) {
            DrawHelper.drawButton(buttonRects[0][0], buttonRects[0][1], 41, buttonRects[0][2], 2633, buttonState == 1);
            int spinnerX = TextUtil2.alignX(2, buttonRects[1][0]);
            GameDialogUi.drawCountSpinnerWide(spinnerX, buttonRects[1][1], buttonLimit, fiefCount);
            DrawHelper.drawButton(buttonRects[2][0], buttonRects[2][1], 40, buttonRects[2][2], 2612, buttonState == 3);
            DrawHelper.drawButton(buttonRects[3][0], buttonRects[3][1], 40, buttonRects[3][2], 2617, buttonState == 4);
            DrawHelper.drawButton(buttonRects[4][0], buttonRects[4][1], 40, buttonRects[4][2], 2547, buttonState == 5);
        } else {
            DrawHelper.drawButton(buttonRects[4][0], buttonRects[4][1], 40, buttonRects[4][2], 2547, buttonState == 1);
        }
    }

    public static int[] entryCapacities;

    public static String autoKillHint;

    public static short[] levelIds;

    public static short[] cityCoords;

    public static int page;

    public static short[] cityPositions;

    public static short[][] cellIcons;

    public static int[] cursorCoords;

    public static short[] frameRect2;

    public static short[] buttonRect2;

    public static int detailMode;

    public static int clickResult;

    public static int highlightIndex;

    public static byte garrisonType;

    public static short[] expedRarityList;

    public static short[] unitAttack;

    public static int count;

    public static short[] unitDefense;

    public static byte[] colorPalette;

    public static short[] bounds;

    public static int baseY;

    public static byte[][] cellFlags;

    public static byte[] slotStates;

    public static int generalCount;

    public static String lastKey;

    public static String[][] expedSubNameList;

    public static byte expedState;

    public static long[] candidateIds;

    public static short gapX;

    public static short[][] expedSubRangeShorts;

    public static short[][] iconTable;

    public static byte[][] subLevels;

    public static byte[][] expedSubRareBytes;

    public static byte attackPhase2;

    public static byte[][] subRanks;

    public static int rowHeight;

    public static String[] layoutTexts;

    public static int[][] subTroops;

    public static long lastUpdateTime;

    public static short[] unitIds;

    public static int count2;

    public static boolean sweepOn;

    public static String cacheKey;

    public static String inputY;

    public static byte restoreState;

    public static String defaultKey;

    public static int expeditionLeft;

    public static int expeditionTop;

    public static String comboLabel;

    public static String cityTextB;

    public static String generalPrompt;

    public static String cityTextD;

    public static void draw() {
        int state = screenWidth;
        // the page drawn is the step updateState runs (state: 0 the list, 2 the entry's detail, 4
        // after the expedition reply), not the screen width
        state = AttackPanel.state;
        if (state == 0) {
            drawExpeditionPanel();
        } else {
            if (state == 2) {
                GameDialogUi.drawTitlePanelIcon(bonusCount == 0 ? (short) 8326 : (short) 8300);

                // The info box is three rows tall but never under 60 px; for example, rowOffset 15
                // gives 45, which is raised to 60.
                int infoHeight = rowOffset * 3;
                if (infoHeight < 60) {
                    infoHeight = 60;
                }
                int infoX = DrawHelper.areaX + 5;
                int infoY = DrawHelper.areaY;
                DrawHelper.drawFrame(5, infoX, infoY, DrawHelper.areaWidth - 5 * 2, infoHeight);
                short icon;
                String title;
                short posX;
                short posY;
                String line1;
                String line2;
                // bonusCount picks the data set, and all of its arrays are indexed by
                // selectedIndex, so that index must be valid for the active set. Any value other
                // than 0 or 1 leaves empty text and icon -1.
                if (bonusCount == 0) {
                    icon = DrawHelper.resolveIcon(SoldierData.BagConfig.getIconByIndex(bonusBuffer[selectedIndex]), 0);
                    title = app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][]{{"\u7b49\u7ea7",
                            android.support.v13.app.a_2.m(new StringBuilder(), unitLevels[selectedIndex], "")}})
                            + entryDisplayNames[selectedIndex];
                    line1 = AppCore.TextMetrics.appendLocalized(new StringBuilder()
                            .append(app.ui.CityBattleScreen.localize(613, "di_\u4ea7\u91cf", null))
                            .append(counts2[selectedIndex]), "/", 614, "di_\u5c0f\u65f6", null);
                    StringBuilder builder = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(1787, "di_\u6807\u9898\u50a8\u91cf", null, builder, ":");
                    line2 = builder.append(entryCapacities[selectedIndex]).toString();
                    posX = dialogIds[selectedIndex];
                    posY = armyIcons[selectedIndex];
                } else if (bonusCount == 1) {
                    icon = DrawHelper.resolveIcon(expedRarityList[selectedIndex], 0);
                    title = menuLabels[selectedIndex];
                    // The troop total is the sum of every sub-entry of the selection. For example,
                    // {100, 250, 50} shows 400, and an empty array shows 0.
                    int troops = 0;
                    for (int k = 0; k < subTroops[selectedIndex].length; k++) {
                        troops = troops + subTroops[selectedIndex][k];
                    }
                    line1 = app.ui.CityBattleScreen.localize(1981, "di_\u6807\u9898\u5175\u529b", null) + ":" + troops;
                    line2 = buildRewardDesc(getRewardFlags(selectedIndex));
                    posX = unitAttack[selectedIndex];
                    posY = unitDefense[selectedIndex];
                } else {
                    posX = 0;
                    posY = 0;
                    icon = -1;
                    title = "";
                    line2 = "";
                    line1 = "";
                }

                int iconX = infoX + 5;
                // The icon is centered vertically in the info box: with a box of 60 and an icon of
                // 40, it sits 10 px below infoY.
                BaseRes.drawPng(icon, iconX, (infoHeight - BaseRes.getResHeight(icon, 0)) / 2 + infoY, 0);
                int resWidth = BaseRes.getResWidth(icon, 0);
                String panelText = title + "(" + posX + "," + posY + ")";
                int textX = resWidth + iconX;
                AppCore.TextMetrics.drawLabel(cityIndex3, textX, 16383799, panelText, infoY, 0);

                LayoutHelper.drawLineText(infoHeight, 3, infoY, 3381657, line1, cityIndex3 + textX, 0);
                BasePaint.setColor(3381657);
                // The second line is drawn at two thirds of the box height, so a 60 px box puts it
                // 40 px below infoY.
                BasePaint.drawString(line2, textX + cityIndex3, infoHeight * 2 / 3 + infoY, 0);

                valneRen.game.ButtonUi.CacheManager.drawGroup("detail");
                if (detailMode == 0) {
                    DrawHelper.drawFrame(5, detailRect[0], detailRect[1], detailRect[2], detailRect[3]);
                    if (bonusCount == 0)
                        DrawHelper.drawWrappedText(detailTexts[selectedIndex], detailRect[0] + 5, detailRect[1], detailRect[0] + 5, detailRect[1], detailRect[2] - 5 * 2, detailRect[3], 8321219, 0);
                    else
                        DrawHelper.drawWrappedText(expedDescs[selectedIndex], detailRect[0] + 5, detailRect[1], detailRect[0] + 5, detailRect[1], detailRect[2] - 5 * 2, detailRect[3], 8321219, 0);
                } else if (detailMode == 1) {
                    if (GameData.GameUtil.getItemCount("army") != 0) {
                        // the selection frame is only drawn while nothing has been clicked
                        boolean showHighlight;
                        if (clickResult == 0)
                            showHighlight = true;
                        else
                            showHighlight = false;

                        short rowX = detailRect[0];
                        // Subtracting the scroll offset (scroll state [4]) moves every row up as
                        // the list scrolls.
                        int listTop = detailRect[1] - app.ui.CityBattleScreen.getTabIndexArray("army")[4];
                        int rowWidth = detailRect[2] - 5 * 2;
                        // Each row's height is the total content height (scroll state [5]) split
                        // evenly over the items, less 3 px spacing. For example, 600 / 10 - 3 =
                        // 57. The item-count check above keeps this division away from zero.
                        int itemHeight = app.ui.CityBattleScreen.getTabIndexArray("army")[5] / GameData.GameUtil.getItemCount("army") - 3;
                        app.ui.CityBattleScreen.drawItemRect("army", detailRect[0] + detailRect[2] - 5,
                                detailRect[1], detailRect[3]);
                        // The clip starts 3 px above the list so the raised highlight frame is not
                        // cut off. The saved clip must be restored after the loop, or later
                        // drawing stays clipped to the list.
                        int[] clip = BasePaint.getClip();
                        BasePaint.setClip(detailRect[0], detailRect[1] - 3,
                                detailRect[2], detailRect[3]);

                        for (int row = 0; row < GameData.GameUtil.getItemCount("army"); ++row) {
                            int itemY = GameData.GameUtil.getItemY("army", row);
                            // Only rows that overlap the visible area are drawn: the scrolled top
                            // is at most the list height and the scrolled bottom is below 0.
                            if (itemY - app.ui.CityBattleScreen.getTabIndexArray("army")[4] <= detailRect[3]
                                    && itemY - app.ui.CityBattleScreen.getTabIndexArray("army")[4] + itemHeight > 0) {
                                int rowY = itemY + listTop;
                                DrawHelper.drawFrame(5, rowX, rowY, rowWidth, itemHeight);
                                short rowIcon;
                                String name;
                                String typeName;
                                String rankName;
                                int total;
                                byte level;
                                if (bonusCount == 0) {
                                    rowIcon = DrawHelper.resolveIcon(cellIcons[selectedIndex][row], 0);
                                    name = cellTexts[selectedIndex][row];
                                    level = cellLevels[selectedIndex][row];
                                    typeName = SoldierData.BagConfig.getTypeName(cellTypes[selectedIndex][row]);
                                    rankName = SoldierData.BagConfig.getRankName(cellRanks[selectedIndex][row]);
                                    total = cellTotals[selectedIndex][row];
                                } else if (bonusCount == 1) {
                                    rowIcon = DrawHelper.resolveIcon(expedSubRangeShorts[selectedIndex][row], 0);
                                    name = expedSubNameList[selectedIndex][row];
                                    level = subLevels[selectedIndex][row];
                                    typeName = SoldierData.BagConfig.getTypeName(expedSubRareBytes[selectedIndex][row]);
                                    rankName = SoldierData.BagConfig.getRankName(subRanks[selectedIndex][row]);
                                    total = subTroops[selectedIndex][row];
                                } else {
                                    rowIcon = -1;
                                    rankName = "";
                                    name = "";
                                    typeName = "";
                                    level = -1;
                                    total = -1;
                                }

                                int rowIconX = rowX + 5;
                                BaseRes.drawPng(rowIcon, rowIconX, (itemHeight - BaseRes.getResHeight(rowIcon, 0)) / 2 + rowY, 0);
                                int rowTextX = BaseRes.getResWidth(rowIcon, 0) + rowIconX;
                                BasePaint.setColor(0xcccccc);
                                BasePaint.drawString(name, cityIndex3 + rowTextX, rowY, 0);
                                String levelText = AppCore.TextMetrics.appendText(new StringBuilder().append("("),
                                        app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                        new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.d(level, "")}}), typeName,
                                        ")");
                                int levelX = BasePaint.getStringWidth(name) + (cityIndex3 + rowTextX);
                                BasePaint.setColor(0xcccccc);
                                BasePaint.drawString(levelText, levelX, rowY, 0);
                                LayoutHelper.drawLineText(itemHeight, 2, rowY, 3328089, rankName
                                        + ":" + total, rowTextX + cityIndex3, 0);
                                if (highlightIndex == row && showHighlight) {
                                    // The highlight frame extends 2 px left and right and 3 px
                                    // above and below the row, so its height is itemHeight + 6.
                                    rowY -= 3;
                                    DrawHelper.drawFrame(3, rowX - 2, rowY, rowWidth + 4, itemHeight + 6);
                                }
                            }
                        }

                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    } else {
                        // With no rows, only an empty frame is drawn, and its height is taken from
                        // scroll state [3].
                        DrawHelper.drawFrame(5, detailRect[0], detailRect[1], detailRect[2], app.ui.CityBattleScreen.getTabIndexArray("army")[3]);
                    }
                }
                throw null;
            }
            if (state == 4) {
                drawExpeditionPanel();
                drawPanel2();
            } else if (state == 8) {
                drawExpeditionPanel();
                GameDialogUi.drawMessageFrameIcon((short) 206);
                app.ui.CityBattleScreen.drawMenu("inputzuobiaocom", true, true);
                String xLabel = app.ui.CityBattleScreen.localize(3109, "di_\u6a2a\u5750\u6807", null);
                String yLabel = app.ui.CityBattleScreen.localize(3110, "di_\u7eb5\u5750\u6807", null);
                int labelWidth = BasePaint.getStringWidth(xLabel + ": ");
                // Each coordinate field gets half of what is left of the panel width after 200 px;
                // a width of 600 gives 200 each.
                int inputWidth = (GameDialogUi.panelRect[2] - 200) / 2;
                int textX = GameDialogUi.panelRect[0] + 5;
                int textY = GameDialogUi.panelRect[4] + 5;
                String prompt = app.ui.CityBattleScreen.localize(610, "di_\u63d0\u793a\u8f93\u5165\u5750\u6807", null);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(prompt, textX, textY, 0);
                // The label row moves down by one font height plus 10, plus whatever centers the
                // font inside a widget-11 height.
                textY = BasePaint.getFontHeight() + 10
                        + ((DrawHelper.getWidgetHeight(11) - BasePaint.getFontHeight()) / 2) + textY;
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(android.support.v13.app.a_2.i(xLabel, "\uff1a"), textX, textY, 0);
                String yText = yLabel + "：";
                int yLabelX = LayoutCalc.sumOf(textX, labelWidth, inputWidth, 10, 20);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(yText, yLabelX, textY, 0);
                byte focus = (byte) app.ui.CityBattleScreen.getDataIndex("inputzuobiaocom");
                // Focus 0 is the x field and focus 1 is the y field. A field's text and cursor are
                // drawn unless it is empty and unfocused, so an empty field without focus shows
                // nothing.
                if (cacheKey.equals("") && focus != 0) {

                } else {
                    int inputX = DrawActions.sumFour(GameDialogUi.panelRect[0], 10, labelWidth, 10);
                    DrawHelper.drawInputText(cacheKey + HdRenderer.cursorText(), inputX,
                            textY, inputWidth, 16383799);
                }
                if (inputY.equals("") && focus != 1) {

                } else {
                    // The y field's x reuses the x label's width for the y label. With left 0,
                    // label width 40 and field width 200, it lands at 335.
                    int inputX = GameDialogUi.panelRect[0] + 10 + labelWidth + inputWidth + 20 + labelWidth + 5 + 20;
                    DrawHelper.drawInputText(inputY + HdRenderer.cursorText(), inputX,
                            textY, inputWidth, 16383799);
                }
            } else if (state == 10) {
                drawExpeditionPanel();
                BattleInfoPage.drawRewardPanel();
            } else if (state == 12) {
                drawExpeditionPanel();
                BattlePage.update();
            }
        }

        if (DrawHelper.tipVisible)
            DrawHelper.drawTip(8321219);
    }

    /**
     * Type 100 lays out four rows in 104 px and type 101 three rows in 78 px, so both have 26 px
     * rows. Any other type keeps the texts from the previous call.
     */
    public static void initLayout() {
        int fontHeight = BasePaint.getFontHeight();
        int type = expedType;
        int rowsHeight;
        int rows;
        if (type == 100) {
            autoKillHint = app.ui.CityBattleScreen.localize(2885, "di_\u81ea\u52a8\u6d88\u706d\u5c71\u8d3c\u5956\u52b1\u63d0\u793a", null);
            cityTextB = app.ui.CityBattleScreen.localize(2619, "di_\u626b\u8361\u7684\u6b21\u6570", null);
            comboLabel = app.ui.CityBattleScreen.localize(2618, "di_\u9009\u62e9\u626b\u8361\u7684\u9ec4\u5dfe\u7b49\u7ea7", null);
            generalPrompt = app.ui.CityBattleScreen.localize(2886, "di_\u9009\u62e9\u51fa\u5f81\u5c06\u9886", null);
            cityTextD = app.ui.CityBattleScreen.localize(2620, "di_\u9ec4\u5dfe\u7b49\u7ea7", null);
            rowsHeight = 104;
            rows = 4;
        } else if (type == 101) {
            // Clearing the hint drops the hint row, so buildingLevels is not assigned for this
            // type.
            autoKillHint = null;
            comboLabel = app.ui.CityBattleScreen.localize(2621, "di_\u9009\u62e9\u95ef\u5173\u7ea7\u522b", null);
            cityTextB = app.ui.CityBattleScreen.localize(2622, "di_\u672c\u65e5\u81ea\u52a8\u95ef\u5173\u6b21\u6570", null);
            generalPrompt = app.ui.CityBattleScreen.localize(2886, "di_\u9009\u62e9\u51fa\u5f81\u5c06\u9886", null);
            cityTextD = app.ui.CityBattleScreen.localize(83, "di_\u95ef\u5173\u7ea7\u522b", null);
            rowsHeight = 78;
            rows = 3;
        } else {
            rowsHeight = 104;
            rows = 4;
        }
        int rowSpan = rowsHeight / rows;
        // the rows start from the dialog panel's corner, nothing else places them (inferred)
        expeditionLeft = GameDialogUi.panelRect[0];
        expeditionTop = GameDialogUi.panelRect[1];
        int rowX = expeditionLeft + 25;
        int rowY = expeditionTop + 30;
        // The hint row takes the first slot only when its text exists, and every later row then
        // moves down one span.
        if (autoKillHint != null) {
            buildingLevels = new short[]{(short) rowX, (short) rowY};
            // drawPanel2 draws the hint at bounds
            bounds = buildingLevels;
            rowY += rowSpan;
        }

        levelIds = new short[]{(short) rowX, (short) rowY};
        rowY += rowSpan;
        cityCoords = new short[]{(short) rowX, (short) rowY};
        // cityPositions sits one span below cityCoords without advancing rowY.
        cityPositions = new short[]{(short) rowX, (short) (rowY + rowSpan)};
        int labelWidth = BasePaint.getStringWidth(comboLabel) + 10;
        int comboHeight = DrawHelper.getWidgetHeight(11);
        // The combo box starts 10 px past its label, with a fixed width of 50 and the height of
        // widget 11.
        expedMenuRect = new short[]{(short) (levelIds[0] + labelWidth),
                (short) AppCore.TextMetrics.alignX(rowOffset, comboHeight, 2, levelIds[1]), 50, (short) comboHeight};
        // drawPanel2 draws the level's edit box, and handleSweepInput takes its taps, at buttonRect;
        // the counts' row (cityCoords) and the generals' row (cityPositions) are captioned by
        // captionLabel and limitLabel
        buttonRect = expedMenuRect;
        captionLabel = cityTextB;
        limitLabel = generalPrompt;
        int buttonWidth = DrawHelper.getWidgetWidth(40);
        int buttonH = DrawHelper.getWidgetHeight(40);
        int wideButtonWidth = DrawHelper.getWidgetWidth(41);
        String[] buttons = {"saohuang_switch", "saohuang_open", "saohuang_piliang", "saohuang_record", "saohuang_return", "saohuang_set"};
        cmdName = defaultKey;
        app.ui.CityBattleScreen.removeEntry(cmdName, true);
        ButtonFactory.createButton(buttons[0], 40, 2548, 2548, "", buttonWidth);
        ButtonFactory.createButton(buttons[1], 40, -1, -1, "", buttonWidth);
        ButtonFactory.createButton(buttons[2], 41, 3710, 3710, "\u6279\u91cf\u8865\u5175", wideButtonWidth);
        ButtonFactory.createButton(buttons[3], 40, 1023, 1023, "", buttonWidth);
        ButtonFactory.createButton(buttons[4], 40, 2547, 2547, "", buttonWidth);
        ButtonFactory.createButton(buttons[5], 40, 12259, 12259, "", buttonWidth);
        // Button positions are assigned only while the group's layout state is 0; otherwise the
        // positions already stored stay.
        if (app.ui.CityBattleScreen.addCommand(cmdName) == 0) {
            short left = GameDialogUi.panelRect[0];
            int bottom = GameDialogUi.bottomY;
            // The gap is the room left after three narrow buttons and one wide one, split three
            // ways with integer division. For example, (500 - 3*80 - 120) / 3 = 46.
            int gap = (GameDialogUi.panelRect[3] - buttonWidth * 3 - wideButtonWidth) / 3;
            // the buttons share the panel's width (panelRect[2]), not its height: the record button
            // overlapped the return button
            gap = (GameDialogUi.panelRect[2] - buttonWidth * 3 - wideButtonWidth) / 3;
            // scrollOffset is overwritten here with the panel width, and the right-aligned buttons
            // below read that value.
            short panelWidth = (short) (scrollOffset = GameDialogUi.panelRect[2]);
            int switchX = DrawMath.offsetY(panelWidth, left, buttonWidth, -10);
            app.ui.CityBattleScreen.setSlotPosition(cmdName, buttons[0], switchX, (fontHeight - buttonH) / 2
                    + cityPositions[1]);
            app.ui.CityBattleScreen.setSlotPosition(cmdName, buttons[1], left, bottom);
            int secondX = left + buttonWidth;
            app.ui.CityBattleScreen.setSlotPosition(cmdName, buttons[2], secondX + gap, bottom);
            app.ui.CityBattleScreen.setSlotPosition(cmdName, buttons[3], gap * 2 + secondX + wideButtonWidth, bottom);
            LayoutCalc.placeRightButton(scrollOffset, left, buttonWidth, cmdName, buttons[4], bottom);
            // The settings button is placed only for type 100, on the hint row's y. This relies on
            // buildingLevels having been set by the hint-row step above.
            if (expedType == 100)
                app.ui.CityBattleScreen.setSlotPosition(cmdName, buttons[5], DrawMath.offsetY(left, scrollOffset, buttonWidth, -10),
                        buildingLevels[1]);
        }

        loadFilteredRecords(pageIndex2);
        // candidateIds runs parallel to armyIds2, and -1 marks a slot with no selection.
        candidateIds = new long[armyIds2.length];
        for (int k = 0; k < candidateIds.length; ++k) {
            candidateIds[k] = -1L;
        }
        // drawPanel2 marks the chosen rows by generalTimes
        generalTimes = candidateIds;

        expedState = 0;
        attackPhase2 = 0;
        // The saved selection is restored only while restoreState is 0. It is set to -1 before the
        // check so later calls skip the restore even when the toggle is off. Ids in expedIds2 that
        // are not in armyIds2 are ignored. A duplicate id fills the same slot again but still adds
        // to attackPhase2.
        if (restoreState == 0) {
            restoreState = -1;
            if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1 && expedIds2 != null && expedIds2.length != 0) {
                for (int k = 0; k < expedIds2.length; ++k) {
                    int found = BaseMath.isContains(expedIds2[k], armyIds2);
                    if (found >= 0) {
                        candidateIds[found] = expedIds2[k];
                        ++attackPhase2;
                    }
                }
            }
        }
        // the generals restored count as chosen, as handleSweepInput counts a tapped one: the count
        // drawn, and starting again after a stop, need them
        for (int k = 0; k < candidateIds.length; ++k) {
            if (candidateIds[k] >= 0L) {
                ++expedState;
            }
        }
        // the count of generals chosen, drawn by drawPanel2
        usedCount = (byte) expedState;
        app.ui.CityBattleScreen.removeEntry(cmdName);
        // The array initializer runs left to right, so the y value uses the original rowsHeight,
        // and the height then subtracts rowsHeight after it is raised by 20. For type 100 that
        // means y = top + 119 and height = panelRect[5] - 124, and rowsHeight stays 124 from here
        // on.
        short[] listRect = new short[]{(short) (GameDialogUi.panelRect[0] + 5),
                (short) (GameDialogUi.panelRect[4] + rowsHeight + 15),
                (short) (GameDialogUi.panelRect[2] - 30),
                (short) (GameDialogUi.panelRect[5] - (rowsHeight += 20))};
        // List items are added only when the list area setup returns 0, one 60 px item per army
        // id.
        if (app.ui.CityBattleScreen.addList(cmdName, listRect) == 0) {
            for (int k = 0; k < armyIds2.length; ++k) {
                GameData.GameUtil.addListItem(cmdName, 60);
            }
        }
        // Leftover text and input state are cleared so they do not carry into this panel.
        BaseInput.clearText("autoaddpower_inputtext");
        BaseInput.clearState();
    }

    public static byte armyCategory;

    public static int[] resIds1;

    public static int[] iconIds;

    public static boolean closing;

    public static int[] frameIds;

    public static boolean busy;

    public static int expedPhase;

    public static int activeOption;

    public static long arrivalTime;

    public static long serverTimeOffset;

    public static String chestName;

    public static String armyArrivalText;

    public static String armyNameText;

    public static byte selectType;

    public static byte expedFlag;

    public static byte armyType;

    public static short[] armyLevels2;

    public static byte[] markFlags;

    public static long elapsedTime;

    public static int mode;

    public static long lastTick2;

    public static String expedArea;

    public static short iconId;

    public static String headerText;

    public static long lastTick3;

    public static int bufSize;

    public static String lastLabel;

    public static short[] buttonRect3;

    public static int cursorY3;

    public static int actionResult;

    public static short[] buttonRect4;

    public static int baseWidth;

    public static long[] ends;

    public static int cursorLevel;

    public static String[] targetNames;

    public static int[][] countTable;

    public static int radius;

    public static boolean autoAttack;

    public static String keyName;

    public static int returnCode;

    public static String expedVText;

    public static String hourText;

    public static String minuteText;

    public static String secondText;

    // 出征流程状态机
    public static int updateExpedition() {
        // Per-frame step of the expedition dialog, driven by pageState. It returns -1 to stay open
        // and 0 or -100 to close; pageState 8 can also return 100.
        int width = 60;
        if (pageState == 0) {
            if (GameDialogUi.checkNewsReturn() != 0) {
                // expedPhase becomes 1 when the scroll reports 2 or its position reaches its
                // limit. Phase 1 passes one extra mode step to handleSlotInput below.
                if (ButtonUi.CacheManager.updateScroll(expedVText, (expedPhase == 0
                        ? 3 : 2)) == 2 || ButtonUi.CacheManager.getScrollState(expedVText)[3]
                        >= ButtonUi.CacheManager.getScrollState(expedVText)[7]) {
                    expedPhase = 1;
                }

                // Key 1 returns expedPhase to 0 only while the "expedinfo" byte attribute is 0.
                if (expedPhase == 1 && (BaseInput.isSingleKeyPressed(1)
                        || BaseInput.isSteadyKeyPressed(1))
                        && CityBattleScreen.getByteAttr("expedinfo") == 0) {
                    expedPhase = 0;
                }

                if (BaseInput.isSingleKeyPressed(131072)) {
                    expedPhase = 1;
                    CityBattleScreen.setByteValue("expedinfo", 0);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    expedPhase = 1;
                    valneRen.data.LayoutMath.onRightKey(
                            "expedinfo", 1, "expedinfo");
                }

                String key = CityBattleScreen.handleSlotInput(
                        "expedinfo", (expedPhase == 1 ? 2 + 1 : 2));

                // Only keys ending in "2" are acted on. The rest of the key is compared with the
                // button names.
                if (key.endsWith("2")) {
                    String name = android.support.v13.app.a_2.f(key, 1, 0);

                    if (name.equals("exped_arrive")) {
                        // The info entry is removed before switching to the time page. Both ways
                        // back to pageState 0 (news return and option 6) rebuild it with
                        // drawExpedInfo.
                        CityBattleScreen.removeEntry("expedinfo", true);

                        int resHeight = BaseRes.getResHeight(2506, 0);
                        scrollOffset = GameDialogUi.panelRect[2] - 10;
                        cursorX2 = 60;
                        buttonHeight = 80;
                        // the page's draw (drawPanel2, pageState 1) reads the boxes' width and the
                        // rows' and the army box's heights under these names
                        cursorX = scrollOffset;
                        lineHeight = cursorX2;
                        textsType = buttonHeight;
                        focusIndex = valneRen.data.LayoutMath.rowSpacing(resHeight, 3,
                                GameDialogUi.panelRect[5] - 120 - 80, -10, 2);

                        int labelWidth = BasePaint.getStringWidth(CityBattleScreen.localize(1785,
                                "di_\u6807\u9898\u65f6", null) + ":");

                        int resWidth = BaseRes.getResWidth(1656, 0);
                        BaseRes.getResHeight(1656, 0);

                        int x = GameDialogUi.panelRect[0] + 10 + labelWidth;
                        int y = resHeight * 2 + (GameDialogUi.panelRect[4] + 5)
                                + cursorX2 + focusIndex;
                        int fitWidth = valneRen.data.LayoutMath.rowSpacing(labelWidth, 3,
                                scrollOffset, -10, 3);
                        // width starts at 60 and is only ever lowered to fitWidth, so the time
                        // fields are never wider than 60.
                        if (fitWidth <= 60) {
                            width = fitWidth;
                        }

                        // The seven rects are indexed to match the option numbers used in
                        // pageState 1: 0 and 1 are the two toggle buttons, 2-4 are the hour,
                        // minute and second fields, 5 is send and 6 is back.
                        layoutRects = new short[7][];

                        int left = x - labelWidth;
                        // Example: with resWidth 40 each toggle is 95 px wide, and the second one
                        // starts 5 px after the first, at left + 100.
                        int buttonW = resWidth + 5 + 50;
                        // Each of the two rows is half of cursorX2, so 60 gives two rows 30 px
                        // tall. The fields sit on the second row at y + 30.
                        int halfH = cursorX2 / 2;

                        layoutRects[0] = new short[]{(short) left, (short) y,
                                (short) buttonW, (short) halfH};
                        layoutRects[1] = new short[]{(short) (left + 5 + buttonW), (short) y,
                                (short) buttonW, (short) halfH};
                        layoutRects[2] = new short[]{(short) x, (short) (halfH + y),
                                (short) width, (short) halfH};
                        layoutRects[3] = new short[]{(short) (x + width + labelWidth),
                                (short) (halfH + y), (short) width, (short) halfH};
                        layoutRects[4] = new short[]{
                                (short) valneRen.data.DrawMath.stride(width, labelWidth, 2, x),
                                (short) (halfH + y), (short) width, (short) halfH};

                        // 底部左右两个按钮
                        layoutRects[5] = new short[]{GameDialogUi.panelRect[0],
                                (short) GameDialogUi.bottomY,
                                (short) DrawHelper.getButtonWidth(40),
                                (short) DrawHelper.getButtonHeight(40)};
                        layoutRects[6] = new short[]{
                                (short) (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2]
                                        - DrawHelper.getButtonWidth(40)),
                                (short) GameDialogUi.bottomY,
                                (short) DrawHelper.getButtonWidth(40),
                                (short) DrawHelper.getButtonHeight(40)};

                        // Initial focus goes to layoutRects[3], the minute field.
                        activeOption = 3;

                        chestName = DrawHelper.formatTime(arrivalTime);
                        // the march's seconds, the info's 行军 (applyServerState), are the page's 行军消耗
                        marchCost = armyTitleIndex;
                        armyNameText = DrawHelper.formatTime(serverTimeOffset);
                        // 86400000 ms is 24 * 60 * 60 * 1000, so this text is the time exactly one
                        // day after serverTimeOffset.
                        armyArrivalText = DrawHelper.formatTime((serverTimeOffset + 86400000L));

                        busyFlag = true;
                        pageState = 1;
                    } else if (name.equals("exped_sure")) {
                        // Only expedType 8 asks for confirmation first (pageState 16). Every other
                        // type sends at once with zero time and -1 as the last argument.
                        if (expedType == 8) {

                            GameDialogUi.pageOpen = true;

                            DrawHelper.showConfirm(CityBattleScreen.localize(2139, "re_\u6d3e\u9063\u51fa\u5f81",
                                    new String[][]{{"\u51fa\u5f81\u5730\u70b9", expedArea}}), 0);

                            pageState = 16;
                        } else {
                            sendExpedition(expedType, expedIds2, elapsedTime, (byte) 0, (byte) 0, (byte) 0, -1L);
                            DrawHelper.showWaiting(CityBattleScreen.localize(621,
                                    "di_\u8054\u7f51\u51fa\u5f81", null));
                        }
                    } else if (name.equals("exped_return")) {
                        CityBattleScreen.removeEntry("expedinfo", true);
                        expedIds2 = null;
                        return 0;
                    }
                }
                return -1;
            }
            // Leaving through the news return clears expedIds2 in the same way as exped_return.
            CityBattleScreen.removeEntry("expedinfo", true);
            expedIds2 = null;
            return 0;
        } else if (pageState == 1) {
            if (GameDialogUi.checkNewsReturn() == 0) {
                pageState = 0;
                drawExpedInfo();
            }

            hourText = BaseInput.getText("hour");
            minuteText = BaseInput.getText("minute");
            secondText = BaseInput.getText("second");
            String tip = "";

            // 超出范围或非数字时置零
            if (!hourText.equals("")) {
                if (hourText.length() > 2) {
                    hourText = "0";
                } else if (BaseUtil.isDigital(hourText)) {
                    if (BaseUtil.intValue(hourText) >= 24) {
                        hourText = "0";
                    }
                } else {
                    hourText = "0";
                }
            }
            if (!minuteText.equals("")) {
                if (minuteText.length() > 2) {
                    minuteText = "0";
                } else if (BaseUtil.isDigital(minuteText)) {
                    if (BaseUtil.intValue(minuteText) >= 60) {
                        minuteText = "0";
                    }
                } else {
                    minuteText = "0";
                }
            }
            if (!secondText.equals("")) {
                if (secondText.length() > 2) {
                    secondText = "0";
                } else if (BaseUtil.isDigital(secondText)) {
                    if (BaseUtil.intValue(secondText) >= 60) {
                        secondText = "0";
                    }
                } else {
                    secondText = "0";
                }
            }

            // On platform form 3 the focused field (activeOption 2-4) is edited inline and
            // re-shown every frame. On other platforms a field opens an input box only when it is
            // activated (options 2-4 below).
            if (BaseExt.getCurPatForm() == 3) {
                hourText = BaseInput.getText("hour", hourText);
                minuteText = BaseInput.getText("minute", minuteText);
                secondText = BaseInput.getText("second", secondText);
                int type;
                String text;
                if (activeOption == 2) {
                    type = 1;
                    text = CityBattleScreen.localize(2118,
                            "di_\u7cbe\u786e\u5230\u8fbe\u65f6", null);
                    BaseInput.showText(type, "hour", text, hourText, 0, 0, 2, 1, false);
                } else if (activeOption == 3) {
                    type = 1;
                    text = CityBattleScreen.localize(2116,
                            "di_\u7cbe\u786e\u5230\u8fbe\u5206", null);
                    BaseInput.showText(type, "minute", text, minuteText, 0, 0, 2, 1, false);
                } else if (activeOption == 4) {
                    type = 1;
                    text = CityBattleScreen.localize(2117,
                            "di_\u7cbe\u786e\u5230\u8fbe\u79d2", null);
                    BaseInput.showText(type, "second", text, secondText, 0, 0, 2, 1, false);
                }
            }

            if (BaseInput.isSingleKeyPressed(131072)) {
                DrawHelper.clickFeedback();
                activeOption = 5;
                BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                DrawHelper.clickFeedback();
                activeOption = 6;
                BaseInput.clearState();
            }

            int option = pollSelection(activeOption, layoutRects);
            if (option >= 0 && option < layoutRects.length) {
                activeOption = option;
            } else if (option >= 100) {
                // pollSelection packs three results into one int: 0..6 only moves focus, 100..106
                // activates option (value - 100), and -100 or below moves focus to option (-value
                // - 100) without activating it.
                option -= 100;
                activeOption = option;
                if (option == 0) {
                    busyFlag = true;
                } else if (option == 1) {
                    busyFlag = false;
                } else if (option == 2) // 时
                {
                    if (BaseExt.getCurPatForm() != 3) {
                        String text = CityBattleScreen.localize(2118,
                                "di_\u7cbe\u786e\u5230\u8fbe\u65f6", null);
                        BaseInput.showText("hour", text, hourText, 0, 0, 2, 1, false);
                    }
                } else if (option == 3) // 分
                {
                    if (BaseExt.getCurPatForm() != 3) {
                        String text = CityBattleScreen.localize(2116,
                                "di_\u7cbe\u786e\u5230\u8fbe\u5206", null);
                        BaseInput.showText("minute", text, minuteText, 0, 0, 2, 1, false);
                    }
                } else if (option == 4) // 秒
                {
                    if (BaseExt.getCurPatForm() != 3) {
                        String text = CityBattleScreen.localize(2117,
                                "di_\u7cbe\u786e\u5230\u8fbe\u79d2", null);
                        BaseInput.showText("second", text, secondText, 0, 0, 2, 1, false);
                    }
                } else if (option == 5) // 发送
                {
                    // The fields are checked in the order hour, minute, second, and only the first
                    // problem found is shown.
                    if (hourText.equals("") || minuteText.equals("") || secondText.equals("")
                            || !BaseUtil.isDigital(hourText) || !BaseUtil.isDigital(minuteText)
                            || !BaseUtil.isDigital(secondText)) {
                        if (hourText.equals("")) {
                            tip = CityBattleScreen.localize(2148,
                                    "di_\u8f93\u65f6", null);
                        } else if (minuteText.equals("")) {
                            tip = CityBattleScreen.localize(2146,
                                    "di_\u8f93\u5206", null);
                        } else if (secondText.equals("")) {
                            tip = CityBattleScreen.localize(2147,
                                    "di_\u8f93\u79d2", null);
                        } else if (!BaseUtil.isDigital(hourText)) {
                            tip = CityBattleScreen.localize(2258,
                                    "di_\u53ea\u80fd\u662f\u6570\u5b57\u65f6", null);
                        } else if (!BaseUtil.isDigital(minuteText)) {
                            tip = CityBattleScreen.localize(2259,
                                    "di_\u53ea\u80fd\u662f\u6570\u5b57\u5206", null);
                        } else if (!BaseUtil.isDigital(secondText)) {
                            tip = CityBattleScreen.localize(2260,
                                    "di_\u53ea\u80fd\u662f\u6570\u5b57\u79d2", null);
                        }
                        DrawHelper.showError(tip);
                    } else {
                        // The byte casts cannot overflow: values that reach this point are 0-23
                        // for hours and 0-59 for minutes and seconds, after the clamping above.
                        byte hour = (byte) BaseUtil.intValue(hourText);
                        byte minute = (byte) BaseUtil.intValue(minuteText);
                        byte second = (byte) BaseUtil.intValue(secondText);

                        int temp = 0;
                        // The two top buttons (options 0 and 1) only toggle busyFlag. It is sent
                        // as 0 when busyFlag is true and as 1 when false. It starts as true when
                        // this page opens.
                        if (busyFlag == false) {
                            temp = 1;
                        }

                        sendExpedition(expedType, expedIds2, elapsedTime, hour, minute, second, temp);
                        DrawHelper.showWaiting(CityBattleScreen.localize(2115,
                                "di_\u7cbe\u786e\u5230\u8fbe", null));
                    }
                } else if (option == 6) // 返回
                {
                    pageState = 0;
                    drawExpedInfo();
                }
            } else if (option <= -100) {
                activeOption = -option - 100;
            }
        } else if (pageState == 9) {
            // pollAdjust returns -10 for back, a non-negative id for a choice, and -100 or below
            // to close. Back closes the dialog when attackTarget is 0 and returns to pageState 8
            // when it is 1.
            final long id = pollAdjust();
            if (id == -10L) {
                if (attackTarget == 0) {
                    return 0;
                } else if (attackTarget == 1) {
                    pageState = 8;
                    // expedType 100 and 101 always use initLayout and handleSweepInput in place of
                    // drawExpedPanel and pollCommand. Keep pageStates 8 and 9 consistent with each
                    // other.
                    if (expedType == 100 || expedType == 101) {
                        initLayout();
                    } else {
                        initExpedition(expedType, -1);
                        drawExpedPanel(-1);
                    }
                }
            } else if (id >= 0L) {
                setResourceId(id);

                pageState = 8;

                if (expedType == 100 || expedType == 101) {
                    initLayout();
                } else {
                    initExpedition(expedType, CityBattleScreen.indexOfSlot(id));
                    drawExpedPanel(CityBattleScreen.indexOfSlot(id));
                }
            } else if (id <= -100L) {
                return 0;
            }
        } else if (pageState == 10) {
            final int id = pollAdjustInput();
            if (id == 0) {
                pageState = 9;
                showAdjustPanel(defaultCmd);
            } else if (id == 1) {
                // A negative item id at pageIndex2 resets the selection to the first entry before
                // the manager page opens.
                if (CityBattleScreen.getItemId(pageIndex2) < 0L) {
                    pageIndex2 = 0;
                    lastTick = CityBattleScreen.indexOfSlot(0);
                }
                // GeneralPanel.timeStamp is written only when it is still 0, so an existing value
                // is kept.
                if (GeneralPanel.timeStamp == 0L) {
                    GeneralPanel.timeStamp = lastTick;
                }
                valneRen.gameHD.GeneralManagerPage.initLayout(true);
            } else if (id == -100) {
                return 0;
            }
        } else if (pageState == 8) {
            int cmd;
            if (expedType == 100 || expedType == 101) {
                cmd = handleSweepInput();
            } else {
                cmd = handleChooseGeneral();
            }
            if (cmd == 0) {
                return 0;
            } else if (cmd == 1) {
                if (expedState == 0) {
                    DrawHelper.showTip(CityBattleScreen.localize(616, ("di_\u63d0\u793a\u9009\u62e9\u5c06\u9886"), null), 1);
                    return -1;
                }
                // expedState must equal the number of candidateIds entries that are >= 0, or this
                // copy runs past the array. The loop recounts it from zero while copying, so
                // afterwards it again matches the array length.
                expedIds2 = new long[expedState];
                expedState = 0;
                for (int i = 0; i < candidateIds.length; i++) {
                    if (candidateIds[i] >= 0L) {
                        expedIds2[expedState] = candidateIds[i];
                        expedState++;
                    }
                }
                sendExpeditionPreTip(expedType, expedIds2, elapsedTime);
                DrawHelper.showWaiting(CityBattleScreen.localize(615,
                        "di_\u8054\u7f51\u51fa\u5f81\u4fe1\u606f", null));
                return -1;
            } else if (cmd == 2) {
                attackTarget = 1;
                pageState = 9;
                showAdjustPanel(defaultCmd);
            } else if (cmd == 3) // 选中将领
            {
                if (expedState == 0) {
                    DrawHelper.showTip(CityBattleScreen.localize(617, ("di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886"), null), 1);
                    return -1;
                }
                // Same rule as the send path: expedState sizes the array and must match the count
                // of non-negative candidateIds. armyCategory is a byte and is recounted as the
                // fill index.
                ends = new long[expedState];
                armyCategory = 0;
                for (int i = 0; i < candidateIds.length; i++) {
                    if (candidateIds[i] >= 0L) {
                        ends[armyCategory] = candidateIds[i];
                        armyCategory++;
                    }
                }
                sendAddArmyRequest(ends);
                DrawHelper.showWaiting(CityBattleScreen.localize(618,
                        "di_\u8054\u7f51\u6279\u91cf\u8865\u5175", null));
                return -1;
            } else if (cmd == 4) {
                valneRen.gameHD.AutoConfigPage.itemCount2 = 0;
            } else if (cmd == 5) {
                valneRen.gameHD.AutoConfigPage.itemCount2 = 1;
            } else if (cmd == 6) {
                return 100;
            }
        } else if (pageState == 16) {
            int cmd = DrawHelper.pollConfirm();
            if (cmd == 0) {
                pageState = 0;
                sendExpedition(expedType, expedIds2, elapsedTime, (byte) 0, (byte) 0, (byte) 0, -1L);
                DrawHelper.showWaiting(CityBattleScreen.localize(621,
                        "di_\u8054\u7f51\u51fa\u5f81", null));
            } else if (cmd == 1) {
                pageState = 0;
            }
        } else {
            // When DialogText.currentIndex is non-zero, currentId must still be present in
            // BattleData. If it has disappeared, a tip is shown and the dialog closes with -100.
            // Otherwise armyType is refreshed from its status every frame.
            if (DialogText.currentIndex != 0) {
                if (valneRen.data.BattleData.indexOf(currentId) < 0) {
                    String key;
                    if (expedType == 13) {
                        if (SupportPanel.modeIndex == 1) {
                            key = CityBattleScreen.localize(620,
                                    "di_\u63d0\u793a\u884c\u52a8\u5b8c\u6bd5", (String[][]) null);
                        } else {
                            key = CityBattleScreen.localize(619,
                                    "di_\u63d0\u793a\u7ade\u9009\u7ed3\u675f", (String[][]) null);
                        }
                    } else {
                        key = CityBattleScreen.localize(620,
                                "di_\u63d0\u793a\u884c\u52a8\u5b8c\u6bd5", (String[][]) null);
                    }
                    DrawHelper.showTip(key, 1);
                    return -100;
                }
                armyType = (byte) valneRen.data.BattleData.getState(
                        valneRen.data.BattleData.indexOf(currentId));
            }
            if (pageState == 3) {
                if (BuildPage.runPropAction() == 0) {
                    GameDialogUi.pageOpen = true;

                    // After the prop action finishes, the menu is opened, and pageOpen is set
                    // before it is shown.
                    pageState = 11;
                    showExpedMenu();
                }
            } else if (pageState == 5) //提示是否召回
            {
                int cmd = DrawHelper.pollConfirm();
                if (cmd == 0) {
                    // dataVersion records which recall was sent: 1 for the whole action (currentId
                    // here), 0 for a single general.
                    dataVersion = 1;
                    sendForceRecall(1, new long[]{currentId}, false);
                    DrawHelper.showWaiting(CityBattleScreen.localize(34,
                            "di_\u8054\u7f51\u63d0\u793a\u53ec\u56de", (String[][]) null));
                    // A whole-action recall rebuilds the menu; a single-general recall keeps the
                    // current one.
                    pageState = 11;
                    showExpedMenu();
                } else if (cmd == 1) {
                    pageState = 11;
                }
            } else if (pageState == 7) //武将提示是否召回
            {
                int cmd = DrawHelper.pollConfirm();
                if (cmd == 0) {
                    dataVersion = 0;
                    // lastTick2 was captured from the "adjust" list when the prompt opened, so the
                    // recall targets the general selected at that time.
                    sendForceRecall(0, new long[]{lastTick2}, false);
                    DrawHelper.showWaiting(CityBattleScreen.localize(19,
                            "di_\u5355\u5175\u53ec\u56de", (String[][]) null));
                    pageState = 11;
                } else if (cmd == 1) {
                    pageState = 11;
                }
            } else if (pageState == 11) {
                if (GameDialogUi.checkNewsReturn() == 0) {
                    return -100;
                }
                int state = DrawHelper.pollPopup();
                // healthState 1 means the close button (expedMenuSizes) has focus; 0 means focus
                // is inside the current tab. Pressing key 1 while the close button has focus hands
                // focus back to the tab.
                if (state == 0) {
                    if (BaseInput.isPointerAction(1, expedMenuSizes[0], expedMenuSizes[1],
                            expedMenuSizes[2], expedMenuSizes[3])) {
                        healthState = 1;
                        DrawHelper.highlightRect(expedMenuSizes[0], expedMenuSizes[1], expedMenuSizes[2],
                                expedMenuSizes[3]);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        healthState = 1;
                        BaseInput.clearState();
                        DrawHelper.clickFeedback();
                    } else {
                        if (healthState == 1) {
                            if (BaseInput.isSingleKeyPressed(1)) {
                                healthState = 0;
                                BaseInput.clearState();
                                return -1;
                            }
                            if (BaseInput.isSingleKeyPressed(65536)) {
                                BaseInput.clearState();
                                state = 2;
                            }
                        }

                        // cityType is the selected tab. On a frame where it changes, only the new
                        // tab's layout is built (below). Its input is handled from the next frame
                        // on.
                        byte state2 = cityType;
                        CityBattleScreen.updateTabs("expedmenu", 3);
                        cityType = (byte) CityBattleScreen.getByteValue("expedmenu");
                        if (cityType == state2) {
                            // 非负时作为新的 healthState
                            int cmd = -1;
                            if (cityType == 0) {
                                // The speed-up button is offered only while armyType < 3. For
                                // other statuses, focus is forced to the close button.
                                if (armyType < 3) {
                                    if (BaseInput.isPointerAction(1, armyLevels2[0],
                                            armyLevels2[1], armyLevels2[2], armyLevels2[3])) {
                                        healthState = 0;
                                        DrawHelper.highlightRect(armyLevels2[0],
                                                armyLevels2[1], armyLevels2[2], armyLevels2[3]);
                                    } else if (BaseInput.isSingleKeyPressed(131072)) {
                                        healthState = 0;
                                        BaseInput.clearState();
                                        DrawHelper.clickFeedback();
                                    } else if (healthState == 0) {
                                        // Key 2 moves focus up from the speed-up button to the
                                        // close button.
                                        if (BaseInput.isSingleKeyPressed(2)) {
                                            healthState = 1;
                                            BaseInput.clearState();
                                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                                            BaseInput.clearState();
                                            checkSpeedUp();
                                            cmd = 0;
                                        }
                                    }
                                } else {
                                    cmd = 1;
                                }
                            } else if (cityType == 1) {
                                // lastIndex 1 is the scrolling text area and 0 is the general
                                // list. Key 2 at the text area while "adjust" is 0 moves focus out
                                // to the close button.
                                if (healthState == 0 && lastIndex == 1
                                        && CityBattleScreen.getByteAttr("adjust") == 1
                                        && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
                                    cmd = 1;
                                } else {
                                    adjustList:
                                    {
                                        if (healthState == 0 && lastIndex == 1
                                                && CityBattleScreen.getByteAttr("adjust") == 0
                                                && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                                            lastIndex = 0;
                                            BaseInput.clearState();
                                        }
                                        if (BaseInput.isSingleKeyPressed(131072)) {
                                            healthState = 0;
                                            lastIndex = 1;
                                            CityBattleScreen.setByteValue("adjust", 0);
                                        }
                                        String key = CityBattleScreen.handleSlotInput(
                                                "adjust", healthState == 0 && lastIndex == 1 ? 2 + 1 : 2);
                                        if (key.endsWith("2")) {
                                            confirmRecall();
                                        } else if (key.endsWith("1")) {
                                            healthState = 0;
                                            lastIndex = 1;
                                            cmd = 0;
                                            // Leaves the block so the list is neither rebuilt nor
                                            // polled on the frame button 1 was used.
                                            break adjustList;
                                        }
                                        int length = expedIds2.length;
                                        int n = valneRen.data.BattleData.indexOf(currentId);
                                        // If the action's general list in BattleData has changed
                                        // length, expedIds2 is replaced and the "adjust" items are
                                        // rebuilt.
                                        if (length != valneRen.data.BattleData.generalIds[n].length) {
                                            n = valneRen.data.BattleData.indexOf(currentId);
                                            expedIds2 = valneRen.data.BattleData.generalIds[n];
                                            // Item width is rowOffset * 3 when that is at least
                                            // 60. Otherwise the default of 60 is kept, so 15 gives
                                            // 60 and 25 gives 75.
                                            int rowWidth = rowOffset * 3;
                                            if (rowWidth >= 60) {
                                                width = rowWidth;
                                            }
                                            // the rows only (as setupAdjustButtons empties them): the list keeps its place
                                            CityBattleScreen.removeEntry("adjust");
                                            for (int i = 0; i < expedIds2.length; i++) {
                                                GameData.GameUtil.addRow(
                                                        "adjust", width);
                                            }
                                        }
                                        // updateList returns 10000 or more on activation and -100
                                        // or below when leaving the list. A value equal to the
                                        // item count moves focus to the text area.
                                        int pos = CityBattleScreen.handleListInput("adjust",
                                                healthState == 0 && lastIndex == 0 ? 2 + 1 : 2);
                                        // getItemCount("adjust") below counts the group's two buttons, not these rows: an empty list
                                        // or a Down on the last row (pos == rows) moves the focus to the buttons, a row index does not
                                        int rows = GameData.GameUtil.countItems("adjust");
                                        if (lastIndex == 0 && healthState == 0 && (rows <= 0 || pos == rows)) {
                                            lastIndex = 1;
                                        } else if (pos >= 0 && pos < rows) {
                                            pos = -1;
                                        }
                                        // An empty list cannot hold focus, so focus goes back to
                                        // the text area.
                                        if (lastIndex == 0 && CityBattleScreen.getItemCount("adjust") <= 0
                                                && healthState == 0) {
                                            lastIndex = 1;
                                        } else if (pos >= 10000) {
                                            confirmRecall();
                                            cmd = 0;
                                        } else if (pos <= -100) {
                                            healthState = 0;
                                            lastIndex = 0;
                                            cmd = 0;
                                        } else if (pos == CityBattleScreen.getItemCount("adjust")) {
                                            lastIndex = 1;
                                        }
                                    }
                                }
                            }

                            if (cmd >= 0) {
                                healthState = (byte) cmd;
                            }
                        } else if (cityType == 0) {
                            // Entering tab 0 builds the speed-up button rect in armyLevels2, which
                            // the tab 0 input above reads.
                            scrollOffset = expedMenuRect[2];
                            cursorX2 = expedMenuRect[3];
                            // the tab's frame (drawArmyDetail) is this size
                            detailWidth = scrollOffset;
                            detailHeight = cursorX2;
                            int btnW = DrawHelper.getButtonWidth(41);
                            int btnH = DrawHelper.getButtonHeight(41);
                            armyLevels2 = new short[]{GameDialogUi.panelRect[0],
                                    (short) valneRen.data.LayoutMath.alignEnd(GameDialogUi.panelRect[1],
                                            GameDialogUi.panelRect[3], -15, btnH),
                                    (short) btnW, (short) btnH};
                        } else if (cityType == 1) {
                            setupAdjustButtons();
                        }
                    }
                }

                // State 2 means confirm: it closes the dialog when the close button has focus, and
                // otherwise runs the current tab's main action.
                if (state == 2) {
                    if (healthState == 1) {
                        return -100;
                    }
                    if (cityType == 0) {
                        checkSpeedUp();
                    } else if (cityType == 1) {
                        confirmRecall();
                    }
                }
            } else if (pageState == 12) {
                String key = GameDialogUi.pollStatePop();
                if (key.endsWith("2")) {
                    key = android.support.v13.app.a_2.f(key, 1, 0);
                    if (key.equals("solecallback")) {
                        pageState = 7;
                        // The selected index in "adjust" must lie within expedIds2. It is stored
                        // now for use by pageState 7.
                        lastTick2 = expedIds2[CityBattleScreen.getIntValue("adjust")];
                        key = CityBattleScreen.localize(638,
                                "re_\u63d0\u793a\u786e\u5b9a\u53ec\u56de",
                                new String[][]{{"\u5c06\u9886\u540d",
                                        AwardPanel.getStringAt(0, AwardPanel.findBitIndex(0, lastTick2))}});
                        DrawHelper.showConfirm(key, 0);
                    } else if (key.equals("adjust")) {
                        setButtonLayout(2);
                    } else if (key.equals("choosetarget")) {
                        // 不处理
                    } else if (key.equals("zuiyou")) {
                        byte type = alignMode;
                        // With alignMode 3 the strategy applies to the whole action (first
                        // argument 1, currentId). Otherwise it applies to the selected general
                        // (first argument 0). The last argument is the strategy code, 0, 1, 2 or
                        // 4.
                        sendAdjustStrategy(type == 3 ? 1 : 0,
                                type == 3 ? currentId
                                        : expedIds2[CityBattleScreen.getIntValue("adjust")],
                                0);
                        pageState = 11;
                        key = CityBattleScreen.localize(62,
                                "di_\u6309\u94ae\u8c03\u6574\u6218\u7565", (String[][]) null);
                        DrawHelper.showWaiting(key);
                    } else if (key.equals("zuiqiang")) {
                        byte type = alignMode;
                        sendAdjustStrategy(type == 3 ? 1 : 0,
                                type == 3 ? currentId
                                        : expedIds2[CityBattleScreen.getIntValue("adjust")],
                                1);
                        pageState = 11;
                        key = CityBattleScreen.localize(62,
                                "di_\u6309\u94ae\u8c03\u6574\u6218\u7565", (String[][]) null);
                        DrawHelper.showWaiting(key);
                    } else if (key.equals("jiaomie")) {
                        byte type = alignMode;
                        sendAdjustStrategy(type == 3 ? 1 : 0,
                                type == 3 ? currentId
                                        : expedIds2[CityBattleScreen.getIntValue("adjust")],
                                2);
                        pageState = 11;
                        key = CityBattleScreen.localize(62,
                                "di_\u6309\u94ae\u8c03\u6574\u6218\u7565", (String[][]) null);
                        DrawHelper.showWaiting(key);
                    } else if (key.equals("zuiqiangPro")) {
                        byte type = alignMode;
                        sendAdjustStrategy(type == 3 ? 1 : 0,
                                type == 3 ? currentId
                                        : expedIds2[CityBattleScreen.getIntValue("adjust")],
                                4);
                        pageState = 11;
                        key = CityBattleScreen.localize(62,
                                "di_\u6309\u94ae\u8c03\u6574\u6218\u7565", (String[][]) null);
                        DrawHelper.showWaiting(key);
                    } else if (key.equals("straillu")) {
                        // pageState 14 waits until GameData.updatePage reports 0 and then returns
                        // to the menu.
                        pageState = 14;
                        valneRen.data.GameData.openPage(36, 0);
                    } else if (key.equals("armypopreturn")) {
                        pageState = 11;
                    }
                }
            } else if (pageState == 14 && valneRen.data.GameData.updatePage() == 0) {
                pageState = 11;
            }
        }
        return -1;
    }

    public static byte pageFlag;

    public static int currentPage;

    public static long[] fiefIds;

    public static String fiefName;

    public static long[] ownerIds;

    public static int[] cityCounts;

    public static int countH;

    public static boolean[] selectedFlags;

    public static byte jobFlag;

    public static short[] cityLevels2;

    public static int chestIndex;

    public static short[] buttonRects3;

    public static byte cityType2;

    public static byte[] entryBytes;

    public static short[] entryShorts;

    public static short lastLevel;

    public static byte[][] buttonLabels;

    public static boolean hoverActive;

    public static String confirmText;

    public static int[] captureSlots;

    public static byte cachedHeight;

    public static short lastPower;

    public static short[][] buttonRects2;

    public static short returnPage;

    public static int cityKey;

    public static int errorCode;

    public static int attackResult;

    /**
     * Per-frame update of the map menu, dispatched on menuMode. Returns -1 to keep the page open
     * and 0 to leave it. It returns 1 only when the adjust menu (mode 12) reports 1. Every
     * sub-mode that reports 0 falls back to the main menu (mode 10).
     */
    public static int updateMapPage() {
        // While a dialog is waiting, it takes all input. Nothing else updates until pollResult
        // gives a non-negative answer.
        if (DrawHelper.waiting) {
            if (DrawHelper.pollResult() >= 0) {
                DrawHelper.waiting = false;
            }
        } else if (menuMode == 10) {
            // Slot 0 is the title area, 1..7 the menu buttons, 8..10 the panel areas
            short[][] rects = new short[11][];
            // The title hit area starts at buttonRect2's x and at y 0, and reaches down to the
            // bottom edge of buttonRect2 (y + height). Only this area drives hoverActive.
            rects[0] = new short[4];
            rects[0][0] = buttonRect2[0];
            rects[0][1] = 0;
            rects[0][2] = (short) LayoutMath.textBoxWidth("\u56db\u4e2a\u5b57\u540d\u7684\u57fa\u5730", buttonRect2[2], 10);
            rects[0][3] = (short) (buttonRect2[1] + buttonRect2[3]);
            rects[8] = bodyRect;
            rects[9] = bounds;
            rects[10] = bottomRect;
            hoverActive = false;
            if (HdRenderer.isHovered(rects[0][0], rects[0][1], rects[0][2], rects[0][3])) {
                hoverActive = true;
            }
            // Slots 1..7 refer to the same arrays as buttonRects2[0..6] and are not copies, so
            // buttonRects2 needs at least seven entries.
            for (int i = 1; i < 8; i++) {
                rects[i] = buttonRects2[i - 1];
            }
            // These key presses jump the focus straight to row 8 or row 10 and clear input, so the
            // same press is not handled again by pollSelection.
            if (BaseInput.isSingleKeyPressed(131072) || BaseInput.isSingleKeyPressed(32)) {
                rowCount = 8;
                DrawHelper.clearHover();
                BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144) || GameDialogUi.checkNewsReturnState(false) == 0) {
                rowCount = 10;
                DialogManager.refreshTime = 0L;
                BaseInput.clearState();
            }
            // Result encoding: 100 or more means the row (value - 100) was activated. 0..10 means
            // focus moved to that row. -100 or less means focus moved to row -value - 100, so -103
            // gives row 3.
            int selection = pollSelection(rowCount, rects);
            if (selection >= 100) {
                selection -= 100;
                rowCount = selection;
                // Rows 0, 6, 8, 9 and 10 are handled without the ready-item check. Of the other
                // rows, only row 3 skips it.
                if (selection == 0) {
                    showAdjustPanel(1);
                    menuMode = 15;
                    GameDialogUi.pageOpen = true;
                } else if (selection == 6) {
                    // defaultCmd is later passed to showAdjustPanel from mode 12. It is 1 after
                    // row 6 and 0 after the gated rows.
                    defaultCmd = 1;
                    menuMode = 4;
                    chestIndex = 0;
                    BuildPage.setMode(0, 5);
                    BuildPage.activePanelTab = 0;
                    GameDialogUi.pageOpen = true;
                } else if (selection == 8) {
                    // The current status is stored as the temp status before the general manager
                    // layout is opened.
                    PageMain.setTempStatus(PageMain.getStatus());
                    GeneralManagerPage.initLayout(true);
                } else if (selection == 9) {
                    GameDialogUi.pageOpen = true;
                    String[] texts = GameDialogUi.responseTextList;
                    // The illustration needs responseTextList with at least five entries and a
                    // non-null fifth one. Otherwise a network request message is submitted
                    // instead.
                    if (texts != null && texts[4] != null) {
                        menuMode = 16;
                        GameDialogUi.showIllu(texts[4], (short) 8322, null, 0);
                    } else {
                        LayoutHelper.submitLocalized(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null, (byte) 4);
                    }
                } else if (selection == 10) {
                    // Input is cleared before leaving so the activating key does not carry into
                    // the next page.
                    BaseInput.clearState();
                    return 0;
                } else {
                    defaultCmd = 0;
                    if (selection == 3) {
                        MissionPage.open(0);
                        menuMode = 17;
                    } else if (countReadyItems(lastTick, 0) > 0) {
                        if (rowCount == 1) {
                            // Rows 1 and 2 open on the same map point and differ only in the first
                            // argument to showPage. pageIndex2 must be a valid index into
                            // CityBattleScreen.keyValues.
                            int pointX = CityData.getX(CityBattleScreen.keyValues[pageIndex2]);
                            int pointY = CityData.getY(CityBattleScreen.keyValues[pageIndex2]);
                            showPage(1, pointX, pointY);
                        } else if (rowCount == 2) {
                            int pointX = CityData.getX(CityBattleScreen.keyValues[pageIndex2]);
                            int pointY = CityData.getY(CityBattleScreen.keyValues[pageIndex2]);
                            showPage(0, pointX, pointY);
                        } else if (rowCount == 4) {
                            menuMode = 2;
                            expedStage = 0;
                            // Copied element by element, so panelRect2 itself is not handed to the
                            // tab group.
                            short[] tabRect = new short[4];
                            tabRect[0] = panelRect2[0];
                            tabRect[1] = panelRect2[1];
                            tabRect[2] = panelRect2[2];
                            tabRect[3] = panelRect2[3];
                            // Tabs are cleared first, and added only if createTabs succeeds. Their
                            // order fixes the tab index read back into scrollOffset2, which maps
                            // tabs 0..3 to request types 0, 3, 5 and 6.
                            // Each tab's image pair (normal, selected) is a row of resourceIdPairs
                            // (attackSlots holds the main menu's rows).
                            app.ui.CityBattleScreen.clearSlotData("capture");
                            if (app.ui.CityBattleScreen.addTab("capture", tabRect)) {
                                app.ui.CityBattleScreen.addPageEntryEx("capture", resourceIdPairs[0], null, false, (byte) 43);
                                app.ui.CityBattleScreen.addPageEntryEx("capture", resourceIdPairs[1], null, false, (byte) 43);
                                app.ui.CityBattleScreen.addPageEntryEx("capture", resourceIdPairs[2], null, false, (byte) 43);
                                app.ui.CityBattleScreen.addPageEntryEx("capture", resourceIdPairs[3], null, false, (byte) 43);
                            }
                            // Tab 0 is selected on entry. It is the only tab with page up/down
                            // handling.
                            scrollOffset2 = 0;
                            int buttonW = DrawHelper.buttonWidth(40);
                            String[] buttonNames = new String[3];
                            buttonNames[0] = "capturefief_up";
                            buttonNames[1] = "capturefief_down";
                            buttonNames[2] = "capturefief_return";
                            app.ui.CityBattleScreen.removeEntry("capturefief", true);
                            CacheManager.registerButton(buttonNames[0], 40, 2612, 2612, "", buttonW);
                            CacheManager.registerButton(buttonNames[1], 40, 2617, 2617, "", buttonW);
                            CacheManager.registerButton(buttonNames[2], 40, 2547, 2547, "", buttonW);
                            // Button positions are set only while layoutState reports 0.
                            if (app.ui.CityBattleScreen.addCommand("capturefief") == 0) {
                                int left = panelRect[0] + 25;
                                // Buttons sit 15 px above the panel bottom. For a panel at y 100
                                // with height 400 and 40 px buttons, top is 100 + 400 - 15 - 40 =
                                // 445.
                                int top = panelRect[1] + panelRect[3] - 15 - DrawHelper.buttonHeight(40);
                                int spacing = LayoutMath.rowSpacing(buttonW, 4, panelRect2[2], -10, 3);
                                if (scrollOffset2 == 0) {
                                    app.ui.CityBattleScreen.setSlotPosition("capturefief", buttonNames[0], left, top);
                                    TextUtil2.placeNth(spacing, buttonW, 2, left, "capturefief", buttonNames[1], top);
                                }
                                // The return button is right-aligned with the same 25 px margin
                                // used on the left.
                                app.ui.CityBattleScreen.setSlotPosition("capturefief", buttonNames[2], panelRect[0] + panelRect[2] - 25 - buttonW, top);
                            }
                            app.ui.CityBattleScreen.setByteValue("capturefief", 0);
                            // The list starts empty with focus on it (retryCount 0). The first
                            // request is type 0, page 1.
                            captureLimit = 0;
                            retryCount = 0;
                            baseY = 0;
                            sendCountryRequest(0, 1);
                            showCapturePanel();
                        } else if (rowCount == 5) {
                            menuMode = 3;
                            activeSlot = 0;
                            attackActive = false;
                            attackDone = false;
                            confirmPending = false;
                            showAttackPanel2();
                        } else if (rowCount == 6) {
                            menuMode = 4;
                            chestIndex = 0;
                            BuildPage.setMode(0, 5);
                            BuildPage.activePanelTab = 0;
                            GameDialogUi.pageOpen = true;
                        } else if (rowCount == 7) {
                            short[] tabRect = new short[4];
                            tabRect[0] = panelRect2[0];
                            tabRect[1] = panelRect2[1];
                            tabRect[2] = panelRect2[2];
                            tabRect[3] = panelRect2[3];
                            app.ui.CityBattleScreen.clearSlotData("garrison");
                            if (app.ui.CityBattleScreen.addTab("garrison", tabRect)) {
                                app.ui.CityBattleScreen.addPageEntryEx("garrison", resourceIdPairs[6], "\u5c01\u5730", false, (byte) 43);
                                app.ui.CityBattleScreen.addPageEntryEx("garrison", resourceIdPairs[5], null, false, (byte) 43);
                                app.ui.CityBattleScreen.addPageEntryEx("garrison", resourceIdPairs[4], null, false, (byte) 43);
                                app.ui.CityBattleScreen.addPageEntryEx("garrison", resourceIdPairs[2], null, false, (byte) 43);
                                app.ui.CityBattleScreen.addPageEntryEx("garrison", resourceIdPairs[3], null, false, (byte) 43);
                            }
                            CityBattleScreen.scrollToTab("garrison", 0);
                            int buttonW = DrawHelper.buttonWidth(40);
                            int buttonH = DrawHelper.buttonHeight(40);
                            int labelW = DrawHelper.buttonWidth(41);
                            int gap = DrawMath.spacing(buttonW, 4, panelRect2[2] - labelW, 4);
                            int top = panelRect[1] + panelRect[3] - 15 - DrawHelper.buttonHeight(40);
                            buttonRects = new short[5][];
                            buttonRects[0] = new short[4];
                            buttonRects[0][0] = panelRect2[0];
                            buttonRects[0][1] = (short) top;
                            buttonRects[0][2] = (short) labelW;
                            buttonRects[0][3] = (short) buttonH;
                            buttonRects[1] = new short[4];
                            buttonRects[1][0] = (short) TextUtil2.alignX(buttonW, 2, TextUtil2.labelX(panelRect2[0], labelW, gap, buttonW, gap));
                            buttonRects[1][1] = (short) LayoutHelper.dividedOffset(buttonH, 2, top);
                            buttonRects[1][2] = (short) buttonW;
                            buttonRects[1][3] = (short) buttonH;
                            buttonRects[2] = new short[4];
                            buttonRects[2][0] = (short) (panelRect2[0] + labelW + gap);
                            buttonRects[2][1] = (short) top;
                            buttonRects[2][2] = (short) buttonW;
                            buttonRects[2][3] = (short) buttonH;
                            buttonRects[3] = new short[4];
                            buttonRects[3][0] = (short) DrawMath.stride(gap, buttonW, 2, panelRect2[0] + labelW + gap);
                            buttonRects[3][1] = (short) top;
                            buttonRects[3][2] = (short) buttonW;
                            buttonRects[3][3] = (short) buttonH;
                            buttonRects[4] = new short[4];
                            buttonRects[4][0] = (short) (panelRect2[0] + panelRect2[2] - buttonW);
                            buttonRects[4][1] = (short) top;
                            buttonRects[4][2] = (short) buttonW;
                            buttonRects[4][3] = (short) buttonH;
                            jobType = -1;
                            listCount = 0;
                            layoutGarrison();
                            buttonState = 0;
                            menuMode = 5;
                            dropIndex = 0;
                            expedKNamesB = null;
                            expedZTimes = null;
                        }
                    } else {
                        delayState = 10;
                        GameDialogUi.pageOpen = true;
                        menuMode = 12;
                        showAdjustMenu();
                    }
                }
            } else if (selection >= 0 && selection < 11) {
                rowCount = selection;
            } else if (selection <= -100) {
                rowCount = -selection - 100;
            }
            return -1;
        } else if (menuMode == 0) {
            int state = updateState();
            if (state == 0) {
                menuMode = 10;
            } else if (state == -100) {
                return 0;
            } else if (state == -2) {
                return 0;
            }
        } else if (menuMode == 1) {
            int state = updateState();
            if (state == 0) {
                menuMode = 10;
            } else if (state == -100) {
                return 0;
            } else if (state == -2) {
                return 0;
            }
        } else if (menuMode == 2) {
            int result = -1;
            stage:
            {
                if (DrawHelper.waiting) {
                    if (DrawHelper.pollResult() >= 0) {
                        DrawHelper.waiting = false;
                    }
                } else if (expedStage == 0) {
                    // keyState 0 allows normal input. keyState 2 triggers activation below even
                    // when no button was hit.
                    int keyState = DrawHelper.pollState();
                    boolean buttonHit;
                    if (keyState == 0) {
                        if (GameDialogUi.checkNewsReturnState(false) == 0) {
                            // Result -2 makes updateMapPage return 0 and close the page.
                            result = -2;
                            break stage;
                        }
                        // Kept so a tab switch can be detected after updateTabs and trigger a new
                        // request.
                        int lastTab = scrollOffset2;
                        ui.UiControls.handleListInput("capture", 3);
                        scrollOffset2 = GameUtil.getSelectedTab("capture");
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            retryCount = 1;
                            LayoutMath.onRightKey("capturefief", 1, "capturefief");
                        }
                        // Page number typed in by the player on the first tab
                        if (scrollOffset2 == 0 && captureSlots != null) {
                            if (IndexMath.inRect(captureSlots[0], captureSlots[1], captureSlots[2], captureSlots[3])) {
                                BaseInput.showText("capturePage",
                                        app.ui.CityBattleScreen.localize(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                                        android.support.v13.app.a_2.m(new StringBuilder(), buttonLimit, ""),
                                        0, 1, 3, 1, false);
                            }
                            String text = BaseInput.getText("capturePage");
                            // A typed page is used only if it is non-empty, all digits and
                            // different from the current page.
                            if (!text.equals("") && BaseUtil.isDigital(text)
                                    && !text.equals(android.support.v13.app.a_2.p("").append(buttonLimit).toString())) {
                                buttonLimit = BaseUtil.intValue(text);
                                // Clamped into range. With fiefCountA 10, typing 0 gives 1, typing
                                // 20 or 9 gives 9, and typing 8 stays 8.
                                if (buttonLimit <= 1) {
                                    buttonLimit = 1;
                                } else if (buttonLimit + 1 >= fiefCountA) {
                                    buttonLimit = fiefCountA - 1;
                                }
                                // baseY is 1 for page moves within the current type and 0 for a
                                // new type or a return.
                                baseY = 1;
                                sendCountryRequest(cachedHeight, buttonLimit);
                                // Cleared so the same text is not applied again next frame.
                                BaseInput.clearText("capturePage");
                                break stage;
                            }
                        }
                        // With the buttons focused, this key hands focus back to the list and
                        // consumes the frame.
                        if (valneRen.gameHD.AutoSettingsStore.ButtonDrawer.getButtonState("capturefief") == 0 && retryCount == 1
                                && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                            retryCount = 0;
                            BaseInput.clearState();
                            break stage;
                        }
                        // The poll argument differs by focus: 3 when the buttons have it, 2 when
                        // the list does.
                        String buttonKey = app.ui.CityBattleScreen.handleSlotInput("capturefief", retryCount == 1 ? 3 : 2);
                        // A key ending in "2" counts as a press and triggers activation below. A
                        // key ending in "1" only moves focus to the buttons. headerText is later
                        // compared with the button names.
                        if (buttonKey.endsWith("2")) {
                            retryCount = 1;
                            headerText = android.support.v13.app.a_2.f(buttonKey, 1, 0);
                            buttonHit = true;
                        } else if (buttonKey.endsWith("1")) {
                            // With more than one page and an empty list, moving to the buttons is
                            // ignored.
                            if (buttonLimit > 1 && captureLimit <= 0) {
                                BaseInput.clearState();
                                break stage;
                            }
                            retryCount = 1;
                            headerText = android.support.v13.app.a_2.f(buttonKey, 1, 0);
                            break stage;
                        } else {
                            buttonHit = false;
                        }
                        if (lastTab == scrollOffset2) {
                            if (captureLimit == -1) {
                                DrawHelper.needsRefresh = true;
                            }
                            // 1: focus the buttons, 0: focus the list, 2: keep the focus
                            int retryAction;
                            // An empty or negative list size forces focus onto the buttons.
                            if (captureLimit <= 0) {
                                if (retryCount != 0) {
                                    retryAction = 2;
                                } else {
                                    retryCount = 1;
                                    retryAction = 1;
                                }
                            } else {
                                // List encoding: 10000 or more selects item value - 10000. -100 or
                                // less moves focus to item -value - 100 and back onto the list. A
                                // value equal to captureLimit means the focus ran past the last
                                // item, so it is clamped to the last item and moved to the
                                // buttons.
                                actionResult = GameUtil.pollList("capturecountry");
                                if (actionResult >= 10000) {
                                    actionResult -= 10000;
                                    onSelectItem();
                                    BaseInput.clearState();
                                    retryAction = 2;
                                } else if (actionResult <= -100) {
                                    actionResult = -actionResult - 100;
                                    retryCount = 0;
                                    BaseInput.clearState();
                                    retryAction = 0;
                                } else if (actionResult == captureLimit && captureLimit > 0) {
                                    actionResult = captureLimit - 1;
                                    retryAction = 1;
                                } else if (retryCount != 0 || captureLimit > 0) {
                                    // A list result of -1 is treated as item 0.
                                    if (actionResult == -1) {
                                        actionResult = 0;
                                    }
                                    retryAction = 2;
                                } else {
                                    retryAction = 1;
                                }
                            }
                            if (retryAction == 1) {
                                retryCount = 1;
                            } else if (retryAction == 0) {
                                retryCount = 0;
                            }
                        } else if (scrollOffset2 == 0) {
                            baseY = 0;
                            sendCountryRequest(0, 1);
                            showCapturePanel();
                        } else if (scrollOffset2 == 1) {
                            baseY = 0;
                            sendCountryRequest(3, 1);
                            showCapturePanel();
                        } else if (scrollOffset2 == 2) {
                            baseY = 0;
                            sendCountryRequest(5, 1);
                            showCapturePanel();
                        } else if (scrollOffset2 == 3) {
                            baseY = 0;
                            sendCountryRequest(6, 1);
                            showCapturePanel();
                        }
                    } else {
                        buttonHit = false;
                    }
                    if (buttonHit || keyState == 2) {
                        // Activation goes to the selected list item when the list has focus, and
                        // to the named button otherwise.
                        if (retryCount == 0) {
                            onSelectItem();
                        } else if (retryCount == 1) {
                            // Paging works only on tab 0 and never goes below page 1 or above
                            // fiefCountA.
                            if (headerText.equals("capturefief_up") && buttonLimit > 1) {
                                if (scrollOffset2 == 0) {
                                    baseY = 1;
                                    sendCountryRequest(cachedHeight, buttonLimit - 1);
                                }
                            } else if (headerText.equals("capturefief_down") && buttonLimit < fiefCountA) {
                                if (scrollOffset2 == 0) {
                                    baseY = 1;
                                    sendCountryRequest(cachedHeight, buttonLimit + 1);
                                }
                            } else if (headerText.equals("capturefief_return")) {
                                if (scrollOffset2 == 0) {
                                    // At level 0 the return button leaves the capture panel. Above
                                    // it, one level is dropped and returnPage is requested again.
                                    // With captureLimit -1, neither happens.
                                    if (cachedHeight == 0) {
                                        BaseInput.clearKeyEvent();
                                        app.ui.CityBattleScreen.clearSlotData("capture");
                                        result = 0;
                                        break stage;
                                    }
                                    if (captureLimit != -1) {
                                        cachedHeight = (byte) (cachedHeight - 1);
                                        baseY = 0;
                                        sendCountryRequest(cachedHeight, returnPage);
                                    }
                                } else if (scrollOffset2 == 1) {
                                    // Tab 1 leaves at level 3. Only after dropping back to exactly
                                    // 3 is page 1 requested again.
                                    if (cachedHeight == 3) {
                                        app.ui.CityBattleScreen.clearSlotData("capture");
                                        result = 0;
                                        break stage;
                                    }
                                    cachedHeight = (byte) (cachedHeight - 1);
                                    if (cachedHeight == 3) {
                                        baseY = 0;
                                        sendCountryRequest(3, 1);
                                    }
                                } else if (scrollOffset2 == 2) {
                                    // Tabs 2 and 3 have no levels, so return always leaves.
                                    app.ui.CityBattleScreen.clearSlotData("capture");
                                    result = 0;
                                    break stage;
                                } else if (scrollOffset2 == 3) {
                                    app.ui.CityBattleScreen.clearSlotData("capture");
                                    result = 0;
                                    break stage;
                                }
                            }
                        }
                    }
                } else if (expedStage == 2) {
                    String command = SupportPanel.getComfiefCommand();
                    String[] commands = new String[6];
                    commands[0] = "comfief_detect";
                    commands[1] = "comfief_capture";
                    commands[2] = "comfief_collect";
                    commands[3] = "comfief_garrison";
                    commands[4] = "comfief_return";
                    commands[5] = "comfief_detecting";
                    if (command != null) {
                        if (command.equals(commands[0])) {
                            // Detection is refused while cityState is 1. Otherwise the next answer
                            // is awaited in stage 8.
                            if (SupportPanel.cityState == 1) {
                                String message = app.ui.CityBattleScreen.localize(237, "di_\u63d0\u793a\u65e0\u6cd5\u4fa6\u67e5", null);
                                DrawHelper.showMessage(message, 1);
                            } else {
                                expedStage = 8;
                                String message = app.ui.CityBattleScreen.localize(247, "di_\u8054\u7f51\u4fa6\u67e5\u4fe1\u606f", null);
                                DrawHelper.showWaiting(message);
                                sendDetectConsume(lastTick, 1, SupportPanel.cityKey2, SupportPanel.cityTitle2);
                            }
                        } else if (command.equals(commands[1])) {
                            // Capturing needs at least one active general.
                            if (countActive() <= 0) {
                                String message = app.ui.CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null);
                                DrawHelper.showMessage(message, 1);
                            } else {
                                setupExped(getActiveIds(), 1, SupportPanel.cityKey2, SupportPanel.cityTitle2);
                                expedStage = 4;
                            }
                        } else if (command.equals(commands[2])) {
                            // Favorite flag 0 adds the favorite. Stage 10 sends flag 1 to remove
                            // it.
                            SupportPanel.collectFlag = 2;
                            Constants.favoriteSource = SupportPanel.collectFlag;
                            sendAddFavoriteSpace(2, SupportPanel.cityKey2, 0);
                            String message = app.ui.CityBattleScreen.localize(238, "di_\u8054\u7f51\u6536\u85cf\u5c01\u5730", null);
                            DrawHelper.showWaiting(message);
                        } else if (command.equals(commands[3])) {
                            // Garrisoning passes no general ids, unlike capture.
                            setupExped(null, 6, SupportPanel.cityKey2, SupportPanel.cityTitle2);
                            expedStage = 4;
                        } else if (command.equals(commands[4])) {
                            expedStage = 0;
                            // The comfief button group is recreated when going back to the list
                            // stage.
                            app.ui.CityBattleScreen.removeEntry("comfief", true);
                        } else if (command.equals(commands[5])) {
                            ArmyListPage.init();
                            // Leaves for the army list page and sets the temp status to 6.
                            PageMain.setStatus(32);
                            PageMain.setTempStatus(6);
                        }
                    }
                } else if (expedStage == 4) {
                    int expedResult = updateExpedition();
                    // The expedition screen stays open until it reports 0 or -100. Both values
                    // return to the comfief panel with a fresh layout.
                    if (expedResult != 0 && expedResult != -100) {
                        if (expedResult == -100) {
                            result = -100;
                            break stage;
                        }
                    } else {
                        expedStage = 2;
                        SupportPanel.layoutComfiefPanel();
                    }
                } else if (expedStage == 8) {
                    // Answer 1 returns without a request. Answer 0 sends the detect request and
                    // shows a waiting message.
                    int answer = DrawHelper.pollResult();
                    if (answer == 1) {
                        expedStage = 2;
                        SupportPanel.layoutComfiefPanel();
                    } else if (answer == 0) {
                        String message = app.ui.CityBattleScreen.localize(239, "di_\u8054\u7f51\u8bf7\u6c42\u4fa6\u67e5", null);
                        DrawHelper.showWaiting(message);
                        expedStage = 2;
                        sendDetect(lastTick, 1, SupportPanel.cityKey2);
                    }
                } else if (expedStage == 10) {
                    // Answer 0 cancels. Answer 1 removes the favorite.
                    int answer = CityPageFlow.pollSelection();
                    if (answer == 0) {
                        expedStage = 2;
                    } else if (answer == 1) {
                        sendAddFavoriteSpace(2, SupportPanel.cityKey2, 1);
                        String message = app.ui.CityBattleScreen.localize(639, "di_\u63d0\u793a\u53d6\u6d88\u6536\u85cf1", null);
                        DrawHelper.showWaiting(message);
                    }
                }
            }
            // 0 goes back to the main menu, while -100 and -2 close the page.
            if (result == 0) {
                menuMode = 10;
            } else if (result == -100) {
                return 0;
            } else if (result == -2) {
                return 0;
            }
        } else if (menuMode == 3) {
            int state = updateAttackState();
            if (state == 0) {
                menuMode = 10;
            } else if (state == -100) {
                return 0;
            }
        } else if (menuMode == 4) {
            int result = -1;
            if (DrawHelper.waiting) {
                if (DrawHelper.pollResult() >= 0) {
                    DrawHelper.waiting = false;
                }
            } else if (chestIndex == 0) {
                int choice = BuildPage.handleListInput();
                if (choice == 0) {
                    result = 0;
                } else if (choice == 1) {
                    // The index returned by indexOfCity is used directly, so it must be a valid
                    // index into app.ui.CityBattleScreen.cityNames.
                    long itemId = BuildPage.itemIds[BuildPage.countH2];
                    int cityIndex = app.ui.CityBattleScreen.indexOfSlot(itemId);
                    setupExped(null, 8, itemId, app.ui.CityBattleScreen.cityNames[cityIndex]);
                    chestIndex = 2;
                }
            } else if (chestIndex == 2) {
                int expedResult = updateExpedition();
                // The item list returns once the expedition screen reports 0 or -100.
                if (expedResult != 0 && expedResult != -100) {
                    if (expedResult == -100) {
                        result = -100;
                    }
                } else {
                    chestIndex = 0;
                }
            }
            if (result == 0) {
                menuMode = 10;
            } else if (result == -100) {
                return 0;
            }
        } else if (menuMode == 5) {
            int state = updateGarrison2();
            if (state == 0) {
                menuMode = 10;
            } else if (state == -100) {
                return 0;
            }
        } else if (menuMode == 12) {
            int state = pollAdjustInput();
            if (state == -100) {
                // A -100 with delayState -1 closes the page. With delayState 10 it returns to the
                // main menu and rebuilds the layout.
                if (delayState == -1) {
                    return 0;
                }
                if (delayState == 10) {
                    menuMode = 10;
                    initLayout2();
                }
            } else if (state == 0) {
                // The adjust panel opens with the defaultCmd chosen when the menu row was
                // activated.
                menuMode = 15;
                showAdjustPanel(defaultCmd);
            } else if (state == 1) {
                return 1;
            }
        } else if (menuMode == 15) {
            long adjustResult = pollAdjust();
            // -10 re-enters the current page (lastTick). A non-negative value enters that id and
            // refreshes its rewards. -100 or less opens the general manager. Any other value keeps
            // mode 15.
            if (adjustResult == -10L) {
                enterPage(lastTick);
            } else if (adjustResult >= 0L) {
                enterPage(adjustResult);
                BuildPage.refreshRewards(adjustResult);
            } else if (adjustResult == -100L) {
                // the red Return (pollAdjust's -100: checkNewsReturn answers 0 on the fief page, which stays) closes the popup as its 返回 does
                WidgetManager.close("adjust", true);
                enterPage(lastTick);
            } else if (adjustResult <= -100L) {
                GeneralManagerPage.initLayout(true);
            }
        } else if (menuMode == 16) {
            if (GameDialogUi.pollIlluChoice() == 0) {
                menuMode = 10;
            }
        } else if (menuMode == 17) {
            if (MissionPage.update() == 0) {
                menuMode = 10;
            }
        }
        return -1;
    }

    public static int selectIndex;

    public static long[] expeditionIds;

    public static String[] tabNames;

    public static long[] selectedGeneralIds;

    public static byte marchType;

    public static byte formationType;

    public static int armyTypeCount;

    public static String ownerName;

    public static int selectedArmyType;

    public static short[] cachedRect;

    public static byte[] armyFlags;

    public static short[] areaRectA;

    public static byte teamIndex;

    public static short[] areaRectB;

    public static short[] areaRectD;

    public static long[] reserveIds;

    public static short[] areaRectC;

    public static long expeditionID;

    public static int panelLeft;

    public static int curExpeType;

    public static int listHeight;

    public static long chestTime;

    public static int panelTop;

    public static long[] arrivalTimes;

    public static byte speedLevel;

    public static byte moraleLevel;

    public static String[] armyNames;

    public static byte resultType;

    public static String[] rewardNames;

    public static int moveCost;

    public static String targetPos;

    // current sub-screen: 0 point list, 2 confirm, 4 expedition, 8 coordinate input, 10 battle info, 12 battle
    public static int state;

    public static byte[] slotTypes;

    public static byte[][] formationGrid;

    public static byte[] teamStates;

    public static int targetCityId;

    public static short[] confirmRect;

    public static byte battleMode;

    public static short[] closeRect;

    public static int soldierTotal;

    public static long startTime;

    public static byte[][] teamGrid;

    public static long[] generalStates;

    public static int timer;

    public static byte dialogType;

    public static short[] listItemRect;

    public static short distance;

    public static int focusRow;

    public static int frameCount;

    public static String message;

    public static String title;

    /**
     * Draws the expedition side panel: a tab header, then either an empty-team message or one row
     * per general. Rows that cannot be sent are greyed.
     */
    public static void drawExpeditionPanel2() {
        // On platform form 3 a separate layout is drawn. The garrison panel still follows when
        // ready, and the rest of this method is skipped.
        if ((BaseExt.getCurPatForm() == 3) || (BaseExt.getCurPatForm() == 3)) {
            drawExpeditionPanel3();
            if (ready) {
                drawGarrisonPanel();
            }
            return;
        }
        int panelY = DrawHelper.scaledHeight(1);
        int titleHeight = DrawHelper.lineHeight(16) + panelY + 2;
        short[] m = new short[4];
        m[0] = (short) (panelRect2[0] + panelRect2[2] - panelWidth);
        m[1] = panelRect2[1];
        m[2] = (short) panelWidth;
        m[3] = (short) (panelRect2[3] + 2);
        int[] clip = BasePaint.getClip();
        // The background is clipped one pixel inside the panel so that the frame drawn next is not
        // covered.
        BasePaint.setClip(m[0] + 1,m[1]+1,m[2]-2,m[3]-2);
        BaseRes.drawPng(7966, m[0], m[1], 0);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        DrawHelper.drawFrame(23,m[0], m[1], m[2], m[3]);
        int[] oldclip = BasePaint.getClip();
        int topheight = BaseRes.getResHeight(10454, 0);
        // The header image is drawn twice, each copy clipped to one half of the panel. The right
        // copy is anchored to the right edge, so one image spans any panel width.
        BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth, panelRect2[1] + 2,
                panelWidth / 2, topheight);
        BaseRes.drawPng(10454, panelRect2[0] + panelRect2[2] - panelWidth + 2, panelRect2[1] + 2, 0);
        BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth / 2, panelRect2[1] + 2,
                panelWidth / 2, topheight);
        BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0,panelRect2[0] + panelRect2[2],2),
                 panelRect2[1] + 2, 2);

        BasePaint.setClip(oldclip[0], oldclip[1], oldclip[2], oldclip[3]);
        // This centres image 10391 inside the panel strip at the right edge. Example: right edge
        // 800, panelWidth 200, image 40 gives x = 800 - 120 = 680, centred in 600..800.
        int prex = panelRect2[0] + panelRect2[2] - (panelWidth + BaseRes.getResWidth(10391, 0)) / 2;
        BaseRes.drawPng(10391, prex, panelRect2[1] + (topheight - BaseRes.getResHeight(10391, 0)) / 2 + 2, 0);
        CacheManager.beginGroup("NewExpedionLableCmd");
        short[] cmdids = new short[] { 10384, 10385, 10386, 10387, 10388, 10389 };
        String[] cmdStrs = new String[] { "newexpedioncmd_all", "newexpedioncmd_one", "newexpedioncmd_two",
                "newexpedioncmd_three", "newexpedioncmd_four", "newexpedioncmd_five" };
        // cursorY2 indexes both cmdStrs and cmdids, so it must stay within 0..5. A coordinate of
        // -1 means the tab command has no position, and no highlight is drawn.
        int tapx = CacheManager.getCmdX("NewExpedionLableCmd", cmdStrs[cursorY2]);
        int tapy = CacheManager.getCmdY("NewExpedionLableCmd", cmdStrs[cursorY2]);
        if ((tapx != -1) && (tapy != -1)) {
            DrawHelper.drawTabIcon(24, tapx, tapy, cmdids[(cursorY2)], 2);
        }
        if (generalCount <= 0) {
            DrawHelper.drawFrame(5,
                    panelRect2[0] + panelRect2[2] - panelWidth + 6, panelRect2[1] + titleHeight + 4,
                    panelWidth - 12, panelRect2[3] - titleHeight - 8);
            BasePaint.setColor(0xffffff);
            // Tab 0 shows one fixed text. A team tab shows a different text and passes cursorY2 as
            // its number.
            String noMaster = (cursorY2 == 0) ? CityBattleScreen.localize(2598, "di_\u5c01\u5730\u6ca1\u6709\u5c06\u9886", null)
                    : CityBattleScreen.localize(2599, "re_\u7f16\u961f\u6ca1\u6709\u5c06\u9886", new String[][]{{"\u7f16\u961f", cursorY2 + ""}});
            BasePaint.drawStringRect(noMaster, panelRect2[0] + panelRect2[2] - panelWidth + 6 + 4,
                    DrawActions.sumFour(panelRect2[1], titleHeight, 4, 4),
                    panelRect2[0] + panelRect2[2] - panelWidth + 6 + 4,
                    DrawActions.sumFour(panelRect2[1], titleHeight, 4, 4), panelWidth - 12 - 8,
                    TextUtil.innerHeight(panelRect2[3], titleHeight, 8, -8));
        } else {
            int[] generalBounds = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
            int genX = generalBounds[0];
            int genY = generalBounds[1];
            int genW = generalBounds[2];
            int genH = generalBounds[3];
            int drawW = genW;
            // When drawRowRect returns false, the rows take 20 more pixels of width.
            if (!CityBattleScreen.drawRowRect("NewExpedionGeneralLable", genX + genW, genY + 5, genH - 10)) {
                drawW = genW + 20;
            }
            int curIdx = CityBattleScreen.getIntValue("NewExpedionGeneralLable");
            int[] oldlClip = BasePaint.getClip();
            BasePaint.setClip(genX, genY, drawW, genH);
            int imgW = BaseRes.getResWidth(8231, 0);
            int imgH = BaseRes.getResHeight(8231, 0);
            final int cellH = 60;
            for (int ii = 0; ii < generalCount; ii++) {
                int offset = CityBattleScreen.getEntryOffset("NewExpedionGeneralLable", ii);
                // The row top is the list top, minus the scroll amount in generalBounds[4], plus
                // this entry's offset.
                int drawY = generalBounds[1] - generalBounds[4] + offset;
                DrawHelper.drawFrame(5, genX, drawY, drawW, cellH);
                long genIds = 0;
                if (cursorY2 > 0) {
                    // For a team tab (cursorY2 > 0), row ii is the ii-th positive id among the
                    // five slots of records[cursorY2 - 1]. Empty slots are skipped, so rows stay
                    // packed. If fewer ids exist, genIds stays 0 and the row is skipped below.
                    int offcnt = -1;
                    for (int jj = 0; jj < 5; jj++) {
                        if (AwardPanel.records[cursorY2 - 1][jj] > 0) {
                            offcnt++;
                            if (offcnt == ii) {
                                genIds = AwardPanel.records[cursorY2 - 1][jj];
                                break;
                            }
                        }
                    }
                } else {
                    genIds = armyIds2[ii];
                }
                // A row with no id or an unknown general keeps only its frame. No text is drawn
                // and no setSoliderCmd position is set for this ii.
                if (genIds <= 0) {
                    continue;
                }
                int genf = AwardPanel.findBitIndex(0, genIds);
                if (genf == -1) {
                    continue;
                }
                String gname = AwardPanel.getStringAt(0, genf);
                int glevel = AwardPanel.getHouseType(0, genf);
                short lvicon = DrawHelper.iconId(AwardPanel.getQualityAt(0, genf), 0);
                int lvicon_h = BaseRes.getResHeight(lvicon, 0);
                int lvicon_w = BaseRes.getResWidth(lvicon, 0);
                // A negative troop value, or no troop type, shows the unassigned text. A value of
                // 0 or below is drawn in red.
                long time = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, genf));
                int famyIndex = AwardPanel.getLevelByKey(genIds);
                // 2125 is the icon used when no troop type is found. famyw reserves the icon width
                // plus 10 pixels before the text.
                short famy = 2125;
                int famyw = 0;
                if (famyIndex >= 0) {
                    famy = DrawHelper.iconId(SoldierData.BagConfig.getItemIcon(famyIndex), 1);
                }
                famyw = BaseRes.getResWidth(famy, 0) + 10;
                int xx = genX + 5;
                int yy = TextUtil.computeRowY(cellH, lvicon_h, 2, drawY, lvicon, xx, 0);
                BaseRes.drawPng(DrawHelper.iconId(AwardPanel.getTimeEntry(0, genf), 1), xx, yy, 0);
                BasePaint.setColor(curIdx == ii ? 0x4ffedb : GameDialogUi.colors[2]);
                int textX = xx + lvicon_w + 5;
                BasePaint.drawString(gname, textX + famyw, drawY, 0);
                if (glevel == 0) {
                    BasePaint.drawString(
                            "(" + CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7", new String[][]{{"\u7b49\u7ea7",
                                    AwardPanel.getGeneralLevel(0, genf) + ""}}) + AwardPanel.getPlantName(0, genf) + ")",
                            textX + BasePaint.getStringWidth(gname) + famyw + 5, drawY, 0);
                } else {
                    BasePaint.drawString("(" + GeneralPanel.labelNames[glevel] + ")",
                            textX + BasePaint.getStringWidth(gname) + famyw + 5, drawY, 0);
                }
                drawY += 20;
                int colora = (curIdx == ii) ? 0x32c859 : GameDialogUi.colors[2];
                String first_line = (time < 0 || famyIndex < 0) ? CityBattleScreen.localize(30, "di_\u672a\u914d\u5175", null)
                        : (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, genf)) + "/" + AwardPanel.getTroopCapacity(0, genf) + "("
                                + SoldierData.BagConfig.getTypeName(famyIndex) + ")");

                BasePaint.setColor(colora);
                if (time <= 0l) {
                    BasePaint.setColor(0xff0000);
                }
                BasePaint.drawString(first_line, textX + famyw, drawY, 0);
                BaseRes.drawPng(famy, textX, drawY, 0);
                drawY += 20;
                BaseRes.drawPng(2007, textX + 5, drawY + 5, 0);
                BasePaint.setColor(colora);
                String second_line = AwardPanel.getCurrentAmount(0, genf) + "/" + AwardPanel.getMaxAmount(0, genf);
                BasePaint.drawString(second_line, textX + famyw, drawY, 0);
                //不可出征的将领置灰
                boolean grey = false;
                // A general can go out only if isRankReached holds and his title index is 0. He
                // also needs a troop type assigned (level lookup >= 0), except when expedType is
                // 8.
                if (AwardPanel.isRankReached(genIds)
                        && ((((AwardPanel.getLevelByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, genIds))) >= 0)
                                || (expedType == 8))
                                && (AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, genIds)) == 0)))) {
                    // Five active generals is the limit. A general already in the active list
                    // (indexOfId >= 0) stays selectable at the limit, so he can still be
                    // deselected.
                    if (countActive() >= 5 && indexOfId(genIds) < 0) {
                        //说明：5人活动英雄已达上限不能出征了
                        ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                offset, 8,
                                genX, drawW, cellH);
                        grey = true;
                    } else {
                        if (AwardPanel.notContainedIn(lastTick, genIds)) {
                            ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                    offset, 8,
                                    genX, drawW, cellH);
                            grey = true;
                        }
                    }
                } else {
                    ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                            offset, 8,
                            genX, drawW, cellH);
                    grey = true;
                }
                // cachedRect and armyCount are read as parallel arrays: entry k pairs an army type
                // with the minimum troops it needs. The general stays usable only if some k
                // matches his type with time at or above armyCount[k]. armyCount must be at least
                // as long as cachedRect.
                if (cachedRect != null) {
                    boolean isStar = false;
                    for (int k = 0; k < cachedRect.length; k++) {
                        int got = armyCount[k];
                        if (famyIndex == cachedRect[k] &&  time >= got) {
                            isStar = true;
                            break;
                        }
                    }
                    if (!isStar) {  //兵种不匹配
                        ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                offset, 8,
                                genX, drawW, cellH);
                        grey = true;
                    }
                }
                // This is true when the country name for the player's city equals the localized
                // text 434.
                boolean notExsit = (CityBattleScreen.localize(434, "di_\u6e38\u6c11", null))
                        .equals(CountryData.getCountryName(RoleData.cityId));
                // A target counts as having a player only when the name is non-null, non-empty and
                // not the localized text 2274.
                boolean hasPlayer = !(playerName == null
                        || playerName.equals(CityBattleScreen.localize(2274, "di_\u65e0", null)) || playerName.equals(""));
                sourceCheck:
                if ((expedType == 5) || (((expedType == 0) && hasPlayer)) || (expedType == 0 && notExsit)) {
                    int maxPageAward = AwardPanel.getLevelByKey(genIds);
                    if (expedType == 5) {
                        CityBattleScreen.localize(622, "di_\u9a7b\u9632\u57ce\u6c60",
                                null);
                    } else {
                        CityBattleScreen.localize(623, "di_\u653b\u5360\u57ce\u6c60",
                                null);
                    }
                    int genLevel = AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, genIds));
                    // From here on, a row is checked again only when it is not yet grey, so these
                    // rules draw the grey overlay at most once.
                    if (genLevel < 15) {
                        if (!grey) {
                            ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                    offset, 8,
                                    genX, drawW, cellH);
                        }
                        grey = true;
                    } else {
                        // The resource needed is perValue times the general's value, and it is
                        // compared against a threshold set by cityIndex: 2000 for 0, 1000 for 1 or
                        // 2, 500 otherwise. Example: 3 * 600 = 1800 greys the row when cityIndex
                        // is 0 but passes when it is 1.
                        if (cityIndex == 0) {
                            int perValue = AwardPanel.getItemValue(famyIndex);
                            int value_source = AwardPanel.getValueByKey(genIds);
                            int total_source = perValue * value_source;
                            if (total_source < 2000) {
                                if (!grey) {
                                    ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                            offset, 8,
                                            genX, drawW, cellH);
                                }
                                grey = true;
                                break sourceCheck;
                            }
                        } else if (cityIndex == 1 || cityIndex == 2) {
                            int perValue = AwardPanel.getItemValue(famyIndex);
                            int value_source = AwardPanel.getValueByKey(genIds);
                            int total_source = perValue * value_source;
                            if (total_source < 1000) {
                                if (!grey) {
                                    ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                            offset, 8,
                                            genX, drawW, cellH);
                                }
                                grey = true;
                                break sourceCheck;
                            }
                        } else if (cityIndex == 3 || cityIndex == 4) {
                            int perValue = AwardPanel.getItemValue(famyIndex);
                            int value_source = AwardPanel.getValueByKey(genIds);
                            int total_source = perValue * value_source;
                            if (total_source < 500) {
                                if (!grey) {
                                    ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                            offset, 8,
                                            genX, drawW, cellH);
                                }
                                grey = true;
                                break sourceCheck;
                            }
                        } else {
                            int perValue = AwardPanel.getItemValue(famyIndex);
                            int value_source = AwardPanel.getValueByKey(genIds);
                            int total_source = perValue * value_source;
                            if (total_source < 500) {
                                if (!grey) {
                                    ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                            offset, 8,
                                            genX, drawW, cellH);
                                }
                                grey = true;
                                break sourceCheck;
                            }
                        }
                        if (notExsit && expedType == 5) {
                            if (!grey) {
                                ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                        offset, 8,
                                        genX, drawW, cellH);
                            }
                            grey = true;
                        } else if (notExsit && (maxPageAward == 0 || maxPageAward == 1 || maxPageAward == 2
                                || maxPageAward == 3 || maxPageAward == 4 || maxPageAward == 6
                                || maxPageAward == 10 || maxPageAward == 13)) {
                            if (!grey) {
                                ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                        offset, 8,
                                        genX, drawW, cellH);
                            }
                            grey = true;
                        } else if (!notExsit && (maxPageAward == 0 || maxPageAward == 1 || maxPageAward == 2
                                || maxPageAward == 3 || maxPageAward == 6
                                || (maxPageAward == 5 && expedType == 5))) {
                            if (!grey) {
                                ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                        offset, 8,
                                        genX, drawW, cellH);
                            }
                            grey = true;
                        }
                    }
                }
                // Generals whose type lookup is 5 are greyed for expedition types 1, 2, 4, 5, 6
                // and 7, and stay usable for the other types.
                if (AwardPanel.getLevelByKey(genIds) == 5) {
                    if (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7) {
                        if (!grey) {
                            ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                    offset, 8,
                                    genX, drawW, cellH);
                        }
                        grey = true;
                    }
                }

                // Only rows that are not grey get the halo sprite and the active-selection mark.
                if (!grey) {
                    short flagval = AwardPanel.getEffectId(0, genf);
                    if (flagval > 0) {
                        int owerId = GameDialogUi.resIdFor(flagval);
                        if (owerId > 0) {
                            int sx = lvicon_w / 2 + xx;
                            int sy = lvicon_h / 2 + yy;
                            // The sprite name includes the general id, so each general keeps his
                            // own animation instance from frame to frame.
                            String arn = android.support.v13.app.a_2.h("expGeneralGuanhuan_", genIds);
                            BaseRes.newSprite(arn, owerId, sx, sy);
                            if (1 == BaseRes.isPlaying(arn)) {
                                BaseRes.playSprite(arn, 0, -1);
                            }
                            LayoutMath.drawSprite(arn, sx, arn, sy, arn, arn, 0);
                        }
                    }
                    if (indexOfId(genIds) >= 0) {
                        BaseRes.drawPng(1640, xx - 3, yy - 5, 0);
                    }
                }
                int tx = DrawMath.offsetY(genX, drawW, imgW, -8);
                int ty = AppCore.TextMetrics.alignX(cellH, imgH, 2, generalBounds[1] - generalBounds[4] + offset);
                // When inField returns 1 the icon is not drawn, and its command position lands at
                // (-110, -110), outside the list.
                if (BaseUtil.inField(tx, ty, imgW, imgH, genX, genY, drawW, genH) == 1) {
                    tx = -100;
                    ty = -100;
                } else {
                    BaseRes.drawPng(8231, tx, ty, 0);   //显示配将
                }
                // Each row registers its own command key, "setSoliderCmd_" plus the row index. The
                // hit point sits 10 pixels up and left of the icon.
                CacheManager.setCmdPos("setSoliderCmd",
                        LayoutMath.joinKey("setSoliderCmd", "_", ii), tx - 10, ty - 10);
                if (curIdx == ii) {
                    DrawHelper.drawFrame(3, genX - 3,
                            generalBounds[1] - generalBounds[4] + offset - 3, drawW + 6, cellH + 6);
                }
            }
            BasePaint.setClip(oldlClip[0], oldlClip[1], oldlClip[2], oldlClip[3]);
        }
        if (ready) {
            drawGarrisonPanel();
        }
    }

    /**处理远征界面选择选择部队 */
    public static void initExpedition(long id, int type) {
        expeditionID = id;
        curExpeType = type;
        // the site page's steps read the site as areaTime (occupy, give up) and its row of the site
        // table as bagSlot (its details, garrisons, recall)
        areaTime = id;
        bagSlot = type;
        CityBattleScreen.clearSlotData("detail");
        // The list area is three rows high but never less than 60 pixels.
        listHeight = rowOffset * 3;
        if (listHeight < 60) {
            listHeight = 60;
        }
        // the page draws its header's three lines and each garrison row by cursorX2, and lays the
        // rows out by osgeRowHeight (set by nothing else: the garrison list stayed empty)
        cursorX2 = listHeight;
        osgeRowHeight = listHeight;
        int buttonHeight = DrawHelper.scaledHeight(40);
        // The detail tab and list are removed before being added, so calling this again does not
        // stack duplicates. The tab fills the panel below the list.
        CityBattleScreen.addTab("detail", new short[] {
                GameDialogUi.panelRect[0],
                (short) (GameDialogUi.panelRect[4] + 10 + listHeight),
                GameDialogUi.panelRect[2],
                (short) (GameDialogUi.panelRect[5] - listHeight - 10)
        });
        CityBattleScreen.addPageEntryEx("detail",
                iconTable[0], null, false, (byte) 44);
        CityBattleScreen.addPageEntryEx("detail",
                iconTable[1], null, false, (byte) 44);
        CityBattleScreen.addPageEntryEx("detail",
                iconTable[2], null, false, (byte) 43);
        detailRect = new short[] {
                (short) (GameDialogUi.panelRect[0] + 5),
                (short) (GameDialogUi.panelRect[4] + listHeight + 10 + GameDialogUi.gapSize + 5),
                (short) (GameDialogUi.panelRect[2] - 30),
                (short) (GameDialogUi.panelRect[5] - 15 - listHeight - GameDialogUi.gapSize)
        };
        CityBattleScreen.removeList("osge");
        CityBattleScreen.addList("osge", detailRect);
        int buttonWidth = DrawHelper.scaledWidth(40);
        int width1 = DrawHelper.scaledWidth(41);

        // The gap is the width left over after three standard buttons and one wider button, split
        // three ways. Example: panel 400, buttons 80, wide 100 gives (400 - 240 - 100) / 3 = 20.
        int Gap = (int) ((GameDialogUi.panelRect[2] - buttonWidth * 3 - width1) / 3);
        areaRectA = new short[] { (short) (GameDialogUi.panelRect[0]), (short) GameDialogUi.bottomY, (short) (buttonWidth), (short) buttonHeight };
        areaRectB = new short[] { (short) (GameDialogUi.panelRect[0] + buttonWidth + Gap), (short) GameDialogUi.bottomY, (short) (buttonWidth),
                (short) buttonHeight };

        areaRectC = new short[] { (short) DrawMath.stride(buttonWidth, Gap, 2, GameDialogUi.panelRect[0]),
                (short) GameDialogUi.bottomY, (short) (width1), (short) buttonHeight };
        // The last button is flush with the panel's right edge, whatever the gap rounding.
        areaRectD = new short[] { (short) (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonWidth), (short) GameDialogUi.bottomY,
                (short) (buttonWidth), (short) buttonHeight };
        clickResult = 1;
        detailMode = -1;
        chestTime = 0;
        // chestTime totals the values of the team's generals and the team's extra troops.
        // curExpeType must be a valid index into both arrays.
        for (int i = 0; i < AwardPanel.teamGeneralIds[curExpeType].length; i++) {
            chestTime += (long) AwardPanel.getValueByKey(AwardPanel.teamGeneralIds[curExpeType][i]);
        }
        for (int i = 0; i < AwardPanel.teamExtraTroops[curExpeType].length; i++) {
            chestTime += (long) AwardPanel.teamExtraTroops[curExpeType][i];
        }
    }

    public static int[] expedRoadLevels;

    public static short[] entryShortsA;

    public static String[] bonusNames;

    public static byte[] cursorBuffer;

    public static byte campType;

    public static long[] costs;

    public static String[] entryTextsE5;

    public static short[] expedMaxCounts;

    public static short[] expedCurrentCounts;

    public static byte[] entryBytesL;

    public static long[][] entryGroupLongs;

    public static byte[] resourceBonusRates;

    public static short[] resourceMaxCounts;

    public static short[] resourceCurrentCounts;

    public static byte areaFlag;

    public static byte areaFlag2;

    public static byte[] entryBytesM5;

    public static String[] entryNamesN5;

    /** 坐标x */
    public static short[] entryShortsO5;

    /** 坐标y */
    public static short[] entryShortsP5;

    public static short[] attackHeroIds;

    public static byte[] entryBytesR5;

    public static long[] expireTimes;

    public static byte[] cityBonusRates;

    public static int[] entryIntsT5;

    public static int[] entryIntsV5;

    public static int[] entryIntsX5;

    public static byte[] expedBonusKinds;

    public static int[] entryIntsY5;

    public static byte[] expedBonusRates;

    public static short[] entryShortsZ5;

    public static long refreshTime;

    public static int stateIndex;

    /**
     * Draws the attack list on the left and the detail panel for the selected row (cityIndex3) on
     * the right. areaState selects which set of parallel arrays feeds both parts.
     */
    public static void renderAttackPanel() {
        String tipText;
        int iconW;
        int iconH;
        int clipX;
        int clipY;
        int clipW;
        int clipH;

        // 画攻城列表区域
        if (attackCount <= 0) {
            tipText = app.ui.CityBattleScreen.localize(5, "di_列表为空", null);
            // -1 shows its own message, separate from the one for an empty list (0).
            if (attackCount == -1) {
                tipText = app.ui.CityBattleScreen.localize(650, "di_初始列表", null);
            }
            // The empty-list frame stops panelWidth + 4 short of the list's right edge, leaving
            // room for the detail panel.
            DrawHelper.drawFrame(5, listRect[0] + 2,
                    listRect[1] + 2,
                    listRect[2] - panelWidth - 4,
                    listRect[3]);
            DrawHelper.drawText(tipText, listRect[0] + 5,
                    listRect[1] + 5, 0, 3381657);
        } else {
            int[] rowRect = app.ui.CityBattleScreen.findEntryByName("attack");
            clipX = rowRect[0];
            clipY = rowRect[1];
            clipW = rowRect[2];
            clipH = rowRect[3];

            // Row height is the content height in rowRect[5] split evenly across the rows, less a
            // 3 px gap. For example, 300 / 5 - 3 = 57. attackCount is positive in this branch, so
            // the division never hits zero.
            int itemH = (rowRect[5] / attackCount) - 3;
            // 画了滚动条时不加宽
            clipW = clipW + (app.ui.CityBattleScreen.drawRowRect("attack", clipX + clipW, clipY + 5, clipH - 10) ? 0 : 20);
            int[] clipBackup = BasePaint.getClip();
            BasePaint.setClip(clipX, clipY, clipW, clipH);
            // Row positions from computeEntryIndex are content coordinates. Moving the origin up
            // by the scroll offset in rowRect[4] places them in the viewport.
            clipY -= rowRect[4];
            // The loop bound comes from getEntryCap, not attackCount. Every per-row array for the
            // current areaState must hold at least that many entries.
            for (int row = 0; row < GameUtil.getEntryCap("attack"); row++) {
                // A row is drawn only if its top is not below rowRect[3] and its bottom is below
                // the viewport top. For example, with offset 100 and itemH 57, a row at 40 ends at
                // -3 and is skipped.
                int iy = GameUtil.computeEntryIndex("attack", row);
                // 只画可见的行
                if (iy - rowRect[4] <= rowRect[3] && (iy - rowRect[4]) + itemH > 0) {
                    iy = clipY + iy;

                    DrawHelper.drawFrame(5, clipX, iy, clipW, itemH);
                    // The camp-0 icon is measured here so text offsets use its width and height.
                    // States 0 to 2 replace the drawn icon, but any other areaState leaves this
                    // one and draws only the frame and icon.
                    short icon = DrawHelper.getIconResId(CityData.getIconId(0), 0);
                    iconW = BaseRes.getResWidth(icon, 0);
                    iconH = BaseRes.getResHeight(icon, 0);

                    // State 0 reads the entryNamesN5/entryBytesM5 arrays, state 1 reads
                    // resourceNames/entryFlags, and state 2 reads the exped arrays. The detail
                    // section below uses the same mapping.
                    if (areaState == 0) {
                        // The camp name must be non-empty, or substring(0, 1) throws
                        // StringIndexOutOfBoundsException.
                        String campName = CityData.getName(entryBytesM5[row]).substring(0, 1);
                        icon = DrawHelper.getIconResId(CityData.getIconId(entryBytesM5[row]), 0);
                        StringBuilder builder = new StringBuilder();
                        android.support.v13.app.a_2.y(builder, entryNamesN5[row], "(", campName, " ");
                        tipText = builder
                                .append(entryShortsO5[row])
                                .append(",")
                                .append(entryShortsP5[row])
                                .append(")")
                                .append(entryTextsE5[row])
                                .toString();
                        DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                iy, 0, 13421772);
                        // 城主
                        tipText = bonusNames[row].equals("") ? app.ui.CityBattleScreen.localize(2043, "di_标题无", null)
                                : android.support.v13.app.a_2.o(android.support.v13.app.a_2.q(bonusNames[row], "("),
                                app.ui.CityBattleScreen.localize(32,
                                        "res_将领等级",
                                        new String[][] {
                                                {
                                                    "等级",
                                                    android.support.v13.app.a_2.m(new StringBuilder(), cursorBuffer[row], "")
                                                }
                                        }
                                ), ")");
                        // An empty owner name is replaced by the no-title text before the owner
                        // prefix is added.
                        tipText = AppCore.TextMetrics.appendLocalized(192, "di_城主",
                                null, new StringBuilder(), tipText);
                        // Text wider than the room right of the icon (clipW - iconW - 15) is drawn
                        // as scrolling text under a per-row key. Shorter text is drawn fixed, one
                        // third of the way down the row.
                        int tipWidth = BasePaint.getStringWidth(tipText);
                        if (tipWidth > (clipW - iconW - 15)) {
                            CacheManager.drawScrollText(android.support.v13.app.a_2.e("ATTACKCITYMSG", row),
                                    tipText, iconW + 10 + clipX,
                                    (iy + (itemH / 3)), clipW - iconW - 15, true, 3328089);
                        } else {
                            DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                    iy + (itemH / 3), 0, 3328089);
                        }
                        // The first fief number is never shown below 1, so 0 or a negative value
                        // displays as 1/total.
                        tipText = new StringBuilder().append(app.ui.CityBattleScreen.localize(388,
                                "di_封地数", null)).append(entryIntsY5[row] > 0 ? entryIntsY5[row] : 1).append("/").append(entryIntsX5[row]).toString();
                        DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                iy + (itemH / 3) + 16, 0, 3328089);
                    } else if (areaState == 1) {
                        String campName = CityData.getName(entryFlags[row]).substring(0, 1);
                        icon = DrawHelper.getIconResId(CityData.getIconId(entryFlags[row]), 0);
                        StringBuilder builder = new StringBuilder();
                        android.support.v13.app.a_2.y(builder, resourceNames[row], "(", campName, " ");
                        tipText = builder
                                .append(resourceCounts[row])
                                .append(",")
                                .append(entryValues[row])
                                .append(")")
                                .append(entryOwners[row])
                                .toString();
                        DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                iy, 0, 13421772);
                        // 城主
                        tipText = effectLabels[row];
                        // In state 1 the owner line has no level suffix, unlike states 0 and 2.
                        if (effectLabels[row].equals("")) {
                            tipText = app.ui.CityBattleScreen.localize(2043, "di_标题无", null);
                        }
                        tipText = AppCore.TextMetrics.appendLocalized(192, "di_城主",
                                null, new StringBuilder(), tipText);
                        int tipWidth = BasePaint.getStringWidth(tipText);
                        if (tipWidth > (clipW - iconW - 15)) {
                            CacheManager.drawScrollText(android.support.v13.app.a_2.e("ATTACKCITYMSG", row),
                                    tipText, iconW + 10 + clipX,
                                    (iy + (itemH / 3)), clipW - iconW - 15, true, 3328089);
                        } else {
                            DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                    iy + (itemH / 3), 0, 3328089);
                        }
                        tipText = new StringBuilder().append(app.ui.CityBattleScreen.localize(388,
                                "di_封地数", null)).append(bagValues[row] > 0 ? bagValues[row] : 1).append("/").append(areaValues[row]).toString();
                        DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                iy + (itemH / 3) + 16, 0, 3328089);
                    } else if (areaState == 2) {
                        String campName = CityData.getName(expedModes[row]).substring(0, 1);
                        icon = DrawHelper.getIconResId(CityData.getIconId(expedModes[row]), 0);
                        StringBuilder builder = new StringBuilder();
                        android.support.v13.app.a_2.y(builder, expedCityLabels[row], "(", campName, " ");
                        tipText = builder
                                .append(expedWStatesB[row])
                                .append(",")
                                .append(expedShapes[row])
                                .append(")")
                                .append(expedFlags2[row])
                                .toString();
                        DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                iy, 0, 13421772);
                        // 城主
                        tipText = expedKNames[row].equals("") ? app.ui.CityBattleScreen.localize(2043, "di_标题无", null)
                                : android.support.v13.app.a_2.o(android.support.v13.app.a_2.q(expedKNames[row], "("),
                                app.ui.CityBattleScreen.localize(32,
                                        "res_将领等级",
                                        new String[][] {
                                                {
                                                    "等级",
                                                    android.support.v13.app.a_2.m(new StringBuilder(), expedKinds[row], "")
                                                }
                                        }
                                ), ")");
                        tipText = AppCore.TextMetrics.appendLocalized(192, "di_城主",
                                null, new StringBuilder(), tipText);
                        int tipWidth = BasePaint.getStringWidth(tipText);
                        if (tipWidth > (clipW - iconW - 15)) {
                            CacheManager.drawScrollText(android.support.v13.app.a_2.e("ATTACKCITYMSG", row),
                                    tipText, iconW + 10 + clipX,
                                    (iy + (itemH / 3)), clipW - iconW - 15, true, 3328089);
                        } else {
                            DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                    iy + (itemH / 3), 0, 3328089);
                        }
                        tipText = new StringBuilder().append(app.ui.CityBattleScreen.localize(388,
                                "di_封地数", null)).append(cityCountsA[row] > 0 ? cityCountsA[row] : 1).append("/").append(cityCountsB[row]).toString();
                        DrawHelper.drawText(tipText, iconW + 10 + clipX,
                                iy + (itemH / 3) + 16, 0, 3328089);
                    }
                    valneRen.data.DrawMath.drawCentered(itemH, iconH, 2, iy, icon, clipX + 5, 0);
                    // The selection frame is drawn after the row content, so it lies on top. It
                    // extends 2 px left and right and 3 px above and below (itemH + 6).
                    if (cityIndex3 == row) {
                        iy -= 3;
                        DrawHelper.drawFrame(3, clipX - 2, iy, clipW + 4, itemH + 6);
                    }
                }
            }
            // Restores the clip saved before the list, so the detail panel is not cut to the list
            // area.
            BasePaint.setClip(clipBackup[0], clipBackup[1], clipBackup[2], clipBackup[3]);
        }

        GameDialogUi.drawClippedFrame(
                panelRect2[0] + panelRect2[2] - panelWidth,
                panelRect2[1], panelWidth, panelRect2[3]);
        int[] clipBackup = BasePaint.getClip();
        // 详情标题背景，左右两半分别绘制
        iconH = BaseRes.getResHeight(10454, 0);
        BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth,
                panelRect2[1] + 2, panelWidth / 2, iconH);
        BaseRes.drawPng(10454,
                panelRect2[0] + panelRect2[2] - panelWidth + 2,
                panelRect2[1] + 2, 0);
        BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth / 2,
                panelRect2[1] + 2, panelWidth / 2, iconH);
        BaseRes.drawPng(10454,
                ResLayout.resWidthOffset(10454, 0, panelRect2[0] + panelRect2[2], 2),
                panelRect2[1] + 2, 2);
        BasePaint.setClip(clipBackup[0], clipBackup[1], clipBackup[2], clipBackup[3]);
        // 画主标题
        iconW = panelRect2[0] + panelRect2[2] - (BaseRes.getResWidth(10478, 0) + panelWidth) / 2;
        TextUtil2.drawTitle(10478, 0,
                iconH, 2,
                panelRect2[1], 2,
                10478, iconW, 0);

        // 详情内容
        if (attackCount <= 0) {
            // Nothing below runs on an empty or -1 list. From here on, cityIndex3 must be a valid
            // index into the selected set's arrays.
            return;
        }
        // 城池图像
        short cityIcon = DrawHelper.getIconResId(CityData.getIconId(0), 0);
        iconW = BaseRes.getResWidth(cityIcon, 0);
        iconH = BaseRes.getResHeight(cityIcon, 0);
        String[] labels = {AppCore.TextMetrics.appendLocalized(642, "di_驻防将领", null, new StringBuilder(), ": "),
                AppCore.TextMetrics.appendLocalized(2080, "di_道路", null, new StringBuilder(), ": "),
                AppCore.TextMetrics.appendLocalized(130, "di_城墙", null, new StringBuilder(), " ")};
        // Each array holds three lines. titles[0] is empty, so the first line beside the icon
        // shows the name and coordinates alone.
        String[] attrValues = new String[3];
        long[] txLongs = new long[3];
        String[] titles = new String[3];
        String[] attrNames = new String[3];
        titles[0] = "";
        titles[1] = AppCore.TextMetrics.appendLocalized(2093, "di_国家", null, new StringBuilder(), ": ");
        titles[2] = AppCore.TextMetrics.appendLocalized(193, "di_天赋", null, new StringBuilder(), " ");
        short[] txShorts;
        byte supportRate;
        // Each branch fills attrNames (beside the icon), attrValues (below the divider), txLongs
        // (rewards), supportRate and txShorts from the same index.
        if (areaState == 0) {
            cityIcon = DrawHelper.getIconResId(CityData.getIconId(entryBytesM5[cityIndex3]), 0);
            String campName = CityData.getName(entryBytesM5[cityIndex3]).substring(0, 1);
            String ownerName = bonusNames[cityIndex3];
            if (ownerName.equals("")) {
                app.ui.CityBattleScreen.localize(2043, "di_标题无", null);
            } else {
                app.ui.CityBattleScreen.localize(32, "res_将领等级",
                        new String[][] {
                                {
                                    "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), cursorBuffer[cityIndex3], "")
                                }
                        });
            }
            app.ui.CityBattleScreen.localize(388, "di_封地数", null);
            int fiefCount = entryIntsY5[cityIndex3] > 0 ? entryIntsY5[cityIndex3] : 1;
            int fiefTotal = entryIntsX5[cityIndex3];
            StringBuilder builder = new StringBuilder();
            android.support.v13.app.a_2.x(builder, entryNamesN5[cityIndex3], " (", campName);
            attrNames[0] = android.support.v13.app.a_2.m(builder.append(entryShortsO5[cityIndex3]).append(","),
                    entryShortsP5[cityIndex3], ")");
            attrNames[1] = entryTextsE5[cityIndex3];
            StringBuilder builder1 = new StringBuilder();
            LayoutHelper.appendDataString(entryBytesR5[cityIndex3], builder1, "+");
            attrNames[2] = android.support.v13.app.a_2.m(builder1, cityBonusRates[cityIndex3], "%");
            attrValues[0] = (int) entryShortsA[cityIndex3] + "/" + (int) entryShortsZ5[cityIndex3];
            attrValues[1] = android.support.v13.app.a_2.m(new StringBuilder(), entryIntsT5[cityIndex3], "");
            attrValues[2] = android.support.v13.app.a_2.m(new StringBuilder(), entryIntsV5[cityIndex3], "");
            txLongs = entryGroupLongs[cityIndex3];
            supportRate = entryBytesL[cityIndex3];
            txShorts = entryGroupShorts[cityIndex3];
        } else if (areaState == 1) {
            cityIcon = DrawHelper.getIconResId(CityData.getIconId(entryFlags[cityIndex3]), 0);
            String campName = CityData.getName(entryFlags[cityIndex3]).substring(0, 1);
            String ownerName = effectLabels[cityIndex3];
            if (ownerName.equals("")) {
                app.ui.CityBattleScreen.localize(2043, "di_标题无", null);
            }
            app.ui.CityBattleScreen.localize(388, "di_封地数", null);
            int fiefCount = bagValues[cityIndex3] > 0 ? bagValues[cityIndex3] : 1;
            int fiefTotal = areaValues[cityIndex3];
            StringBuilder builder = new StringBuilder();
            android.support.v13.app.a_2.x(builder, resourceNames[cityIndex3], " (", campName);
            attrNames[0] = android.support.v13.app.a_2.m(builder.append(resourceCounts[cityIndex3]).append(","),
                    entryValues[cityIndex3], ")");
            attrNames[1] = entryOwners[cityIndex3];
            StringBuilder builder1 = new StringBuilder();
            LayoutHelper.appendDataString(entryRareFlags[cityIndex3], builder1, "+");
            attrNames[2] = android.support.v13.app.a_2.m(builder1, resourceBonusRates[cityIndex3], "%");
            attrValues[0] = (int) resourceCurrentCounts[cityIndex3] + "/" + (int) resourceMaxCounts[cityIndex3];
            attrValues[1] = android.support.v13.app.a_2.m(new StringBuilder(), entryAmounts[cityIndex3], "");
            attrValues[2] = android.support.v13.app.a_2.m(new StringBuilder(), entryDurations[cityIndex3], "");
            txLongs = entryRewardSets[cityIndex3];
            supportRate = entryBonus[cityIndex3];
            txShorts = entryRequirements[cityIndex3];
        } else if (areaState == 2) {
            cityIcon = DrawHelper.getIconResId(CityData.getIconId(expedModes[cityIndex3]), 0);
            String campName = CityData.getName(expedModes[cityIndex3]).substring(0, 1);
            String ownerName = expedKNames[cityIndex3];
            if (ownerName.equals("")) {
                app.ui.CityBattleScreen.localize(2043, "di_标题无", null);
            } else {
                app.ui.CityBattleScreen.localize(32, "res_将领等级",
                        new String[][] {
                                {
                                    "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), expedKinds[cityIndex3], "")
                                }
                        });
            }
            app.ui.CityBattleScreen.localize(388, "di_封地数", null);
            int fiefCount = cityCountsA[cityIndex3] > 0 ? cityCountsA[cityIndex3] : 1;
            int fiefTotal = cityCountsB[cityIndex3];
            StringBuilder builder = new StringBuilder();
            android.support.v13.app.a_2.x(builder, expedCityLabels[cityIndex3], " (", campName);
            attrNames[0] = android.support.v13.app.a_2.m(builder.append(expedWStatesB[cityIndex3]).append(","),
                    expedShapes[cityIndex3], ")");
            attrNames[1] = String.valueOf(expedFlags2[cityIndex3]);
            StringBuilder builder1 = new StringBuilder();
            LayoutHelper.appendDataString(expedBonusKinds[cityIndex3], builder1, "+");
            attrNames[2] = android.support.v13.app.a_2.m(builder1, expedBonusRates[cityIndex3], "%");
            attrValues[0] = (int) expedCurrentCounts[cityIndex3] + "/" + (int) expedMaxCounts[cityIndex3];
            attrValues[1] = android.support.v13.app.a_2.m(new StringBuilder(), expedRoadLevels[cityIndex3], "");
            attrValues[2] = android.support.v13.app.a_2.p("").append(cursorSteps[cityIndex3]).toString();
            txLongs = expedEvents[cityIndex3];
            supportRate = expedRewards[cityIndex3];
            txShorts = expedRoutes[cityIndex3];
        } else {
            // For any other areaState, supportRate 0 skips the support block, so the null txShorts
            // is never read. txLongs keeps its zero-filled default, so the rewards show +0.
            txShorts = null;
            supportRate = 0;
        }

        int rectX = panelRect2[0] + panelRect2[2] - panelWidth;
        int rectY = DrawHelper.getTitleHeight(1) + panelRect2[1];
        int textX = rectX + 15;
        BaseRes.drawPng(cityIcon, textX, rectY + 15, 0);

        // 画条线
        BasePaint.setColor(13421772);
        DrawHelper.drawDivider(rectX + 2, rectY + 30 + iconH,
                10, panelWidth - 4, "", false);
        // From here iconH includes the 30 px top margin. The attribute text starts 10 px under the
        // divider.
        iconH = iconH + 30;

        // 图像右侧的三行描述
        int lineGap = ResLayout.computeLineIndex(3, iconH, 4);
        // The three lines start at rectY + lineGap and step by the font height plus lineGap.
        for (int i = 0; i < 3; i++) {
            BasePaint.drawString(titles[i] + attrNames[i], rectX + 30 + iconW,
                    (BasePaint.getFontHeight() + lineGap) * i + (rectY + lineGap), 0);
        }

        // 线下方的属性文本
        int posY = rectY + iconH + 10;
        for (int i = 0; i < 3; i++) {
            BasePaint.drawString(labels[i] + attrValues[i], textX, posY, 0);
            posY += BasePaint.getFontHeight();
        }

        short[] cmdRect = CacheManager.getRect("AttackInfoPanelCmd");
        int[] cmdClipBackup = BasePaint.getClip();
        BasePaint.setClip(cmdRect[0], cmdRect[1], cmdRect[2], cmdRect[3]);
        // Everything after this point is clipped to cmdRect and shifted up by cmdRect[5].
        posY = posY - cmdRect[5];
        // txShorts is read only when supportRate > 0, and then it must hold at least two entries:
        // the low and high end of the count range.
        if (supportRate > 0) {
            DrawHelper.drawText(app.ui.CityBattleScreen.localize(643, "di_名将协防", null), rectX + 10, posY, 0, 3328089);
            posY = BasePaint.getFontHeight() + posY;
            String[] supportNames = {app.ui.CityBattleScreen.localize(644, "di_协防几率", null),
                    app.ui.CityBattleScreen.localize(645, "di_名将数量", null)};
            String[] supportValues = {android.support.v13.app.a_2.g("", supportRate, "%"),
                    (int) txShorts[0] + "-" + (int) txShorts[1]};
            for (int i = 0; i < 2; i++) {
                DrawHelper.drawText(supportNames[i], textX, posY, 0, 3328089);
                DrawHelper.drawText(supportValues[i], BasePaint.getStringWidth(supportNames[i]) + textX, posY, 0, 3328089);
                posY += BasePaint.getFontHeight();
            }
        }

        // 攻克奖励
        BasePaint.setColor(3328089);
        String rewardTitle = app.ui.CityBattleScreen.localize(646, "di_攻克奖励", null);
        // Only the reward title moves 10 px right. The reward lines stay at textX.
        rectX += 10;
        DrawHelper.drawText(rewardTitle, rectX, posY, 0, 3328089);
        posY = BasePaint.getFontHeight() + posY;
        StringBuilder builder = new StringBuilder();
        TextMetrics.appendLocalized(1896, "di_标题战功", null, builder, "+");
        // Rewards appear on screen in the order txLongs[2], then [0], then [1], so each reward set
        // needs at least three entries.
        DrawHelper.drawText(builder.append(txLongs[2]).toString(), textX, posY, 0, 3328089);
        posY = BasePaint.getFontHeight() + posY;
        StringBuilder builder1 = new StringBuilder();
        TextMetrics.appendLocalized(647, "di_国库铜钱", null, builder1, "+");
        DrawHelper.drawText(builder1.append(txLongs[0]).toString(), textX, posY, 0, 3328089);
        posY = BasePaint.getFontHeight() + posY;
        StringBuilder builder2 = new StringBuilder();
        TextMetrics.appendLocalized(648, "di_国库粮食", null, builder2, "+");
        DrawHelper.drawText(builder2.append(txLongs[1]).toString(), textX, posY, 0, 3328089);
        // Restores the clip saved before cmdRect was applied.
        BasePaint.setClip(cmdClipBackup[0], cmdClipBackup[1], cmdClipBackup[2], cmdClipBackup[3]);
    }

    public static int page2;

    public static short[] borderIds;

    public static boolean autoSweep;

    public static int bestIndex;

    public static String titleText2;

    public static int lastPageCount;

    public static long lastSendTime;

    public static int pageCursor;

    public static int marchCost;

    public static int lineHeight;

    public static int textsType;

    public static int[] candidateIndexes;

    public static int listIndex;

    public static short[] fleetIcons;

    public static short expedPowerShort;

    public static byte[] slotFlags;

    public static long[] expedTimes;

    public static String[] titles;

    public static byte focusPart;

    public static byte adjustMode;

    public static short[] levelIds2;

    public static long[] generalTimes;

    public static short[][] activeTabRects;

    public static short expedPowerShort2;

    public static byte usedCount;

    public static int itemIndex;

    public static short[] levelIds3;

    public static String cacheName;

    public static int qualityIndex;

    public static String captionLabel;

    public static String limitLabel;

    /**
     * Draws the attack panel for the current pageState. Each state paints only its own content:
     * states 0 and 16 share drawInfo, with 16 adding a hint. States 11 and 12 share
     * drawArmyDetail, with 12 adding a frame. Any state not listed here draws nothing.
     */
    public static void drawPanel2() {
        if (pageState == 0) {
            drawInfo();
        } else if (pageState == 1) {
            GameDialogUi.drawMessageFrameIcon((short) 313);
            short x = GameDialogUi.panelRect[0];
            short y = GameDialogUi.panelRect[4];
            int left = x + 5;
            int top = y + 5;
            int imgW = BaseRes.getResWidth(1656, 0);
            int imgH = BaseRes.getResHeight(1656, 0);
            int imgHeight = BaseRes.getResHeight(2514, 0);
            BaseRes.drawPng(2514, left, top, 0);
            int costY = top + imgHeight;
            StringBuilder costSb = TextUtil2.newBox(5, left, costY, cursorX, lineHeight);
            AppCore.TextMetrics.appendLocalized(2185, "di_\u884c\u519b\u6d88\u8017", null, costSb, ":");
            String str = NumberText.append(marchCost, costSb);
            int textX = left + 5;
            // Centres text of height lineTextHeight in the upper half of the row. For example,
            // lineHeight 60 and lineTextHeight 14 give (30 - 14) / 2 = 8, so the text sits at costY +
            // 8.
            int textY = (lineHeight / 2 - lineTextHeight) / 2 + costY;
            BasePaint.setColor(6280918);
            BasePaint.drawString(str, textX, textY, 0);
            StringBuilder arriveSb = new StringBuilder();
            AppCore.TextMetrics.appendLocalized(44, "di_\u5230\u8fbe\u65f6\u95f4", null, arriveSb, ":");
            String arriveText = arriveSb.append(chestName).toString();
            TextUtil2.drawCellText(lineHeight, lineTextHeight, 2, costY, 6280918, arriveText, textX, 0);
            // Each section starts one lineHeight plus a focusIndex gap below the previous one,
            // with its title image taking imgHeight above the box.
            int timeTitleY = lineHeight + focusIndex + costY;
            BaseRes.drawPng(2507, left, timeTitleY, 0);
            int timeY = timeTitleY + imgHeight;
            DrawHelper.drawBox(5, left, timeY, cursorX, lineHeight);
            short dayRowY = layoutRects[0][1];
            int dayTextY = valneRen.data.LayoutMath.centerTextY(layoutRects[0][3], 2, dayRowY);
            String today = app.ui.CityBattleScreen.localize(2111, "di_\u4eca\u5929", null);
            BasePaint.setColor(6280918);
            BasePaint.drawString(today, imgW + 10 + left, dayTextY, 0);
            String tomorrow = app.ui.CityBattleScreen.localize(2135, "di_\u660e\u5929", null);
            BasePaint.setColor(6280918);
            BasePaint.drawString(tomorrow, (left + 15) + imgW + 55 + imgW, dayTextY, 0);
            short clockRowY = layoutRects[2][1];
            int clockTextY = valneRen.data.LayoutMath.centerTextY(layoutRects[2][3], 2, clockRowY);
            String hourLabel = app.ui.CityBattleScreen.localize(1785, "di_\u6807\u9898\u65f6", null) + ":";
            BasePaint.setColor(3381657);
            BasePaint.drawString(hourLabel, textX, clockTextY, 0);
            String minuteLabel = AppCore.TextMetrics.appendLocalized(2084, "di_\u65f6\u95f4\u5206", null, new StringBuilder(), ":");
            // The label's width is subtracted from the input box's x, so the text ends exactly
            // where the box begins. The width is measured on the same text plus ":" that is drawn.
            int minuteX = layoutRects[3][0] - BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(2084, "di_\u65f6\u95f4\u5206", null) + ":");
            BasePaint.setColor(3381657);
            BasePaint.drawString(minuteLabel, minuteX, clockTextY, 0);
            String secondLabel = AppCore.TextMetrics.appendLocalized(2133, "di_\u65f6\u95f4\u79d2", null, new StringBuilder(), ":");
            int secondX = layoutRects[4][0] - BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(2133, "di_\u65f6\u95f4\u79d2", null) + ":");
            BasePaint.setColor(3381657);
            BasePaint.drawString(secondLabel, secondX, clockTextY, 0);
            int armyTitleY = lineHeight + focusIndex + timeY;
            BaseRes.drawPng(2506, left, armyTitleY, 0);
            int armyY = armyTitleY + imgHeight;
            DrawHelper.drawBox(5, left, armyY, cursorX, textsType);
            int rowY = armyY + 3;
            BasePaint.setColor(8321219);
            // The army box is split into 25-pixel lines, and each string is centred vertically
            // within its line.
            BasePaint.drawString(armyNameText, textX, (25 - lineTextHeight) / 2 + rowY, 0);
            String arriveLabel = app.ui.CityBattleScreen.localize(29, "di_\u519b\u961f\u5230\u8fbe", null);
            TextUtil2.drawCellText(25, lineTextHeight, 2, rowY + 25, 3381657, arriveLabel, textX, 0);
            // armyY + 3 + 50 is the start of the third 25-pixel line, one below the rowY + 25 line
            // used for the arrival label.
            int arrivalY = (25 - lineTextHeight) / 2 + (armyY + 50 + 3);
            BasePaint.setColor(8321219);
            BasePaint.drawString(armyArrivalText, textX, arrivalY, 0);
            int fontH = DrawHelper.fontHeightOf(11);
            // The two checkboxes take opposite values of busyFlag, so exactly one of them is
            // always ticked.
            DrawHelper.drawCheckBox(layoutRects[0][0], (lineHeight / 2 - imgH) / 2 + layoutRects[0][1], busyFlag);
            DrawHelper.drawCheckBox(layoutRects[1][0], (lineHeight / 2 - imgH) / 2 + layoutRects[1][1], !busyFlag);
            String hour = hourText;
            // The status text is appended only while this field has focus (activeOption 2) and the
            // platform form is 3. Otherwise the plain text is shown.
            String hourShown = activeOption == 2 && BaseExt.getCurPatForm() == 3 ? ResLayout.appendStatusText(android.support.v13.app.a_2.p(hour)) : hour;
            DrawHelper.drawInputBox(layoutRects[2][0], layoutRects[2][1] + (lineHeight / 2 - fontH) / 2, 11, layoutRects[2][2], hourShown, false);
            String minute = minuteText;
            String minuteShown = activeOption == 3 && BaseExt.getCurPatForm() == 3 ? ResLayout.appendStatusText(android.support.v13.app.a_2.p(minute)) : minute;
            DrawHelper.drawInputBox(layoutRects[3][0], layoutRects[3][1] + (lineHeight / 2 - fontH) / 2, 11, layoutRects[3][2], minuteShown, false);
            String second = secondText;
            String secondShown = activeOption == 4 && BaseExt.getCurPatForm() == 3 ? ResLayout.appendStatusText(android.support.v13.app.a_2.p(second)) : second;
            DrawHelper.drawInputBox(layoutRects[4][0], (lineHeight / 2 - fontH) / 2 + layoutRects[4][1], 11, layoutRects[4][2], secondShown, false);
            // The layoutRects slots are: 0-1 checkboxes, 2-4 hour/minute/second fields, 5-6
            // buttons. Checkbox focus gets a frame 4 px left and 3 px above the slot, with height
            // lineHeight / 2 + 6. Field focus gets a frame 2 px wider on each side.
            if (activeOption < 2) {
                DrawHelper.drawBox(3, layoutRects[activeOption][0] - 4, layoutRects[activeOption][1] - 3, layoutRects[activeOption][2], (lineHeight / 2) + 6);
            } else if (activeOption < 5) {
                DrawHelper.drawBox(3, layoutRects[activeOption][0] - 2, layoutRects[activeOption][1], layoutRects[activeOption][2] + 4, lineHeight / 2);
            }
            // Buttons show focus through their own flag rather than through a frame. An
            // activeOption of 7 or more highlights nothing.
            DrawHelper.drawButton(layoutRects[5][0], layoutRects[5][1], 40, layoutRects[5][2], 2546, activeOption == 5);
            DrawHelper.drawButton(layoutRects[6][0], layoutRects[6][1], 40, layoutRects[6][2], 2547, activeOption == 6);
        } else if (pageState == 3) {
            BuildPage.renderUseProp();
        } else if (pageState == 5) {
            // the recall confirms stand over the march's menu they were asked from
            drawArmyDetail();
            DrawHelper.drawHint(8321219);
        } else if (pageState == 7) {
            drawArmyDetail();
            DrawHelper.drawHint(8321219);
        } else if (pageState == 8) {
            // Only expedType 100 and 101 use this layout, and they differ only in the frame icon.
            // Every other type is drawn by drawTeamPanel.
            if (expedType == 100 || expedType == 101) {
                if (expedType == 100) {
                    short buff = 1007;
                    GameDialogUi.drawMessageFrameIcon(buff);
                } else if (expedType == 101) {
                    short buff = 1012;
                    GameDialogUi.drawMessageFrameIcon(buff);
                }
                if (autoKillHint != null) {
                    DrawHelper.drawText(autoKillHint, bounds[0], bounds[1], 16776960, 0, 0);
                }
                DrawHelper.drawText(captionLabel, cityCoords[0], cityCoords[1], 3328089, 0, 0);
                int stringWidth = valneRen.data.LayoutMath.afterText(captionLabel, 10, cityCoords[0]);
                int imgHeight3 = BaseRes.getResHeight(1671, 0);
                int labelY = cityCoords[1] + ((BasePaint.getFontHeight() - imgHeight3) / 2);
                // drawNumber and drawSymbol return the width they drew, which sets the x of the
                // next piece. The result is qualityIndex, then symbol 11, then resultCode, all on
                // one line.
                int numX = stringWidth + DrawHelper.drawNumber(1, qualityIndex, -1, stringWidth, labelY, true);
                DrawHelper.drawNumber(1, resultCode, -1, numX + DrawHelper.drawSymbol(11, 1, numX, labelY), labelY, true);
                DrawHelper.drawText(comboLabel, levelIds[0], levelIds[1], 3328089, 0, 0);
                String countText = android.support.v13.app.a_2.m(new StringBuilder(), cityIndex2, "");
                // Outside platform form 3 the count is shown with no trailing character.
                if (BaseExt.getCurPatForm() == 3) {
                    // Blinking cursor: shown for the first half of each second
                    long curTime = BaseUtil.getCurTime();
                    long elapsed = curTime - lastSendTime;
                    if (elapsed >= 1000) {
                        // lastSendTime is moved forward once a full second has passed. On that
                        // frame, elapsed still holds the old value of 1000 or more, so a space is
                        // shown.
                        lastSendTime = curTime;
                    }
                    if (elapsed <= 500 && valneRen.gameHD.AutoConfigPage.toggleStates[valneRen.gameHD.AutoConfigPage.selectedIndex2] == 0) {
                        countText = android.support.v13.app.a_2.m(new StringBuilder(), cityIndex2, "|");
                    } else {
                        // A space is used instead of an empty string so the text width does not
                        // change as the cursor blinks. The cursor appears only while the selected
                        // toggle state is 0.
                        countText = android.support.v13.app.a_2.m(new StringBuilder(), cityIndex2, " ");
                    }
                }
                DrawHelper.drawEditField(buttonRect[0], buttonRect[1], buttonRect[2], countText, false);
                DrawHelper.drawText(limitLabel, cityPositions[0], cityPositions[1], 3328089, 0, 0);
                int stringWidth2 = valneRen.data.LayoutMath.afterText(limitLabel, 10, cityPositions[0]);
                int limitY = cityPositions[1] + ((BasePaint.getFontHeight() - imgHeight3) / 2);
                int limitX = stringWidth2 + DrawHelper.drawNumber(1, usedCount, -1, stringWidth2, limitY, true);
                // The limit is drawn as usedCount against a fixed 5.
                DrawHelper.drawNumber(1, 5, -1, limitX + DrawHelper.drawSymbol(11, 1, limitX, limitY), limitY, true);
                String modeName = CityBattleScreen.itemNames[pageIndex2];
                // The mode name is right-aligned so it ends 5 px to the left of the switch
                // component.
                int modeX = (app.ui.CityBattleScreen.handleLocalKey(cmdName, "saohuang_switch") - BasePaint.getStringWidth(modeName)) - 5;
                short modeY = cityPositions[1];
                BasePaint.setColor(11382189);
                BasePaint.drawString(modeName, modeX, modeY, 0);
                int[] rect = app.ui.CityBattleScreen.getTabIndexArray(cmdName);
                int listX = rect[0];
                int listY = rect[1];
                int listW = rect[2];
                int listH = rect[3];
                // For an empty list the box takes the full width including the 20 px kept for the
                // scroll bar, and shows the empty-list text.
                if (GameData.GameUtil.itemCount(cmdName) <= 0) {
                    DrawHelper.drawBox(5, listX, listY, listW + 20, listH);
                    DrawHelper.drawText(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listX + 5, listY + 10, 8321219, 0, 0);
                } else {
                    // Without a scroll bar, rows widen by 20 px into the space the bar would use.
                    if (!app.ui.CityBattleScreen.drawItemRect(cmdName, listX + listW, listY, listH)) {
                        listW += 20;
                    }
                    int rowH = AppCore.TextMetrics.getRowHeight(cmdName, rect[5], 3);
                    int scroll = rect[4];
                    // The caller's clip is saved and restored after the loop, so rows partly
                    // scrolled out are cut at the list edges and later drawing is not clipped.
                    int[] clip = BasePaint.getClip();
                    BasePaint.setClip(listX, listY, listW, listH);
                    for (int row = 0; row < GameData.GameUtil.itemCount(cmdName); row++) {
                        int offset = GameData.GameUtil.itemY(cmdName, row);
                        // A row is drawn if any part of it lies within 0..listH after scrolling.
                        // For example, scroll 100, offset 80 and rowH 40 give a bottom at 20 > 0
                        // and a top at -20 <= listH, so the row is drawn partly.
                        if (offset + rowH - scroll > 0 && offset - scroll <= listH) {
                            // A row counts as selected only while focusPart is 0.
                            boolean selected = (byte) app.ui.CityBattleScreen.getDataIndex(cmdName) == row && focusPart == 0;
                            int rowTop = listY + offset;
                            int rowY = rowTop - scroll;
                            DrawHelper.drawBox(5, listX, rowY, listW, rowH);
                            // generalIds and generalTimes are indexed by list row, so each must
                            // have at least itemCount entries. If the id is not found in the bag,
                            // the row keeps only its empty box.
                            int heroIndex = AwardPanel.findBitIndex(0, armyIds2[row]);
                            if (heroIndex != -1) {
                                String name = AwardPanel.getStringAt(0, heroIndex);
                                int state = AwardPanel.getHouseType(0, heroIndex);
                                short headIcon = DrawHelper.iconRes(AwardPanel.codeAt(0, heroIndex), 0);
                                int headH = BaseRes.getResHeight(headIcon, 0);
                                int headW = BaseRes.getResWidth(headIcon, 0);
                                int headX = listX + 5;
                                int headY = (rowH - headH) / 2 + listY + offset - scroll;
                                BaseRes.drawPng(headIcon, headX, headY, 0, false);
                                // The ready marker needs both a non-negative generalTimes entry
                                // and isReady.
                                if (generalTimes[row] >= 0 && AwardPanel.isRankReached(armyIds2[row])) {
                                    BaseRes.drawPng(1640, headX, (listY + 5) + offset - scroll, 0);
                                }
                                int textX = listX + headW + 10;
                                BasePaint.setColor(selected ? 5242587 : GameDialogUi.colors[2]);
                                BasePaint.drawString(name, textX, rowY, 0);
                                BasePaint.setColor(selected ? 5242587 : GameDialogUi.colors[2]);
                                // State 0 shows level and title. Any other state shows
                                // GeneralPanel.labelNames[state], so state must be a valid index
                                // into that array.
                                if (state == 0) {
                                    BasePaint.drawString(android.support.v13.app.a_2.p("(").append(app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7", new String[][]{new String[]{"\u7b49\u7ea7", AwardPanel.getGeneralLevel(0, heroIndex) + ""}})).append(AwardPanel.getPlantName(0, heroIndex)).append(")").toString(), BasePaint.getStringWidth(name) + textX + cityIndex3, rowY, 0);
                                } else {
                                    BasePaint.drawString(android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), GeneralPanel.labelNames[state], ")"), BasePaint.getStringWidth(name) + textX + cityIndex3, rowY, 0);
                                }
                                int lineY = rowY + 20;
                                BasePaint.setColor(selected ? 3328089 : GameDialogUi.colors[2]);
                                BaseRes.drawPng(2004, textX, lineY + 4, 0);
                                long troops = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, heroIndex));
                                int troopType = AwardPanel.getLevelByKey(armyIds2[row]);
                                // A negative troop count or troop type shows the unassigned text.
                                // Otherwise the line reads count/max followed by the type name in
                                // brackets.
                                String s = troops < 0 || troopType < 0 ? app.ui.CityBattleScreen.localize(30, "di_\u672a\u914d\u5175", null) : AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, heroIndex)) + "/" + AwardPanel.getTroopCapacity(0, heroIndex) + "(" + SoldierData.BagConfig.getTypeName(troopType) + ")";
                                BasePaint.drawString(s, BaseRes.getResWidth(2013, 0) + textX + cityIndex3, lineY, 0);
                                // The type icon, or the fixed icon when there is no type, is
                                // anchored 5 px inside the row's bottom-right corner.
                                if (troopType >= 0) {
                                    short troopIcon = DrawHelper.iconRes(SoldierData.BagConfig.getItemIcon(troopType), 1);
                                    int troopIconW = BaseRes.getResWidth(troopIcon, 0);
                                    int troopIconH = BaseRes.getResHeight(troopIcon, 0);
                                    BaseRes.drawPng(troopIcon, (listX + listW) - 5 - troopIconW, rowY + rowH + (-5) - troopIconH, 0);
                                } else {
                                    short noTroopIcon = 2125;
                                    int noTroopW = BaseRes.getResWidth(noTroopIcon, 0);
                                    int noTroopH = BaseRes.getResHeight(noTroopIcon, 0);
                                    BaseRes.drawPng(noTroopIcon, (listX + listW) - 5 - noTroopW, rowY + rowH + (-5) - noTroopH, 0);
                                }
                                lineY += 16;
                                BasePaint.drawString(ResLayout.drawPngBuilder(lineY, 5, 2007, textX + 2, 0).append(AwardPanel.getCurrentAmount(0, heroIndex)).append("/").append(AwardPanel.getMaxAmount(0, heroIndex)).toString(), BaseRes.getResWidth(2013, 0) + textX + cityIndex3, lineY, 0);
                                // Rows whose general does not meet the requirements of the current type are masked
                                boolean masked = false;
                                // The stricter rule applies to expedType 5, and to expedType 0
                                // when playerName is non-null, non-empty and not the placeholder
                                // text.
                                if (expedType == 5 || (expedType == 0 && playerName != null && !playerName.equals(app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null)) && !playerName.equals(""))) {
                                    // Under the stricter rule, generals below level 15 are always
                                    // masked.
                                    if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, armyIds2[row])) < 15) {
                                        DrawHelper.drawBox(8, listX, rowY, listW, rowH);
                                        masked = true;
                                    } else if (AwardPanel.getItemValue(troopType) * AwardPanel.getValueByKey(armyIds2[row]) < 500 || ((troopType == 5 && expedType == 5) || troopType == 6 || troopType == 3 || troopType == 2 || troopType == 1 || troopType == 0 || !AwardPanel.isRankReached(armyIds2[row]) || (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, armyIds2[row]))) <= 0 && expedType != 8) || AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, armyIds2[row])) != 0)) {
                                        DrawHelper.drawBox(8, listX, rowY, listW, rowH);
                                        masked = true;
                                    }
                                } else if (!AwardPanel.isRankReached(armyIds2[row]) || (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, armyIds2[row]))) <= 0 && expedType != 8) || AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, armyIds2[row])) != 0) {
                                    DrawHelper.drawBox(8, listX, rowY, listW, rowH);
                                    masked = true;
                                } else if (troopType == 5 && (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7)) {
                                    DrawHelper.drawBox(8, listX, rowY, listW, rowH);
                                    masked = true;
                                }
                                // Effect sprites are drawn only on rows without a mask. They are
                                // centred on the head icon.
                                if (!masked) {
                                    short effect = AwardPanel.getEffectId(0, heroIndex);
                                    if (effect > 0) {
                                        int resId = GameDialogUi.resIdFor(effect);
                                        if (resId > 0) {
                                            int centerX = headW / 2 + headX;
                                            int centerY = headH / 2 + headY;
                                            // The sprite name includes the general's name, so each
                                            // row keeps its own sprite.
                                            String spriteName = android.support.v13.app.a_2.p("vipexpThief").append(AwardPanel.getStringAt(0, heroIndex)).append("_guanhuan").toString();
                                            BaseRes.newSprite(spriteName, resId, 0, 0);
                                            if (1 == BaseRes.isPlaying(spriteName)) {
                                                BaseRes.playSprite(spriteName, 0, -1);
                                            }
                                            valneRen.data.LayoutMath.drawSprite(spriteName, centerX, spriteName, centerY, spriteName, spriteName, 0);
                                        }
                                    }
                                }
                                // The selection frame is drawn last so it stays visible on top of
                                // the mask. It extends 2 px left and right and 3 px up and down
                                // beyond the row.
                                if (selected) {
                                    DrawHelper.drawBox(3, listX - 2, rowTop - 3 - scroll, listW + 4, rowH + 6);
                                }
                            }
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                }
                // endList runs for both the empty and the filled list. The list is passed as
                // focused when focusPart is 1.
                GameData.GameUtil.endList(cmdName, focusPart == 1, false);
                // The button image follows the selected toggle state. Its pressed look (2) depends
                // on a pointer action inside a rect whose width comes from "saohuang_open" and
                // whose height is cellGap.
                if (valneRen.gameHD.AutoConfigPage.toggleStates[valneRen.gameHD.AutoConfigPage.selectedIndex2] == 0) {
                    DrawHelper.drawImageButton(40, GameDialogUi.panelRect[0], GameDialogUi.bottomY, 2566, BaseInput.isPointAction(1, GameDialogUi.panelRect[0], GameDialogUi.bottomY, ButtonUi.CacheManager.widthOf("saohuang_open"), cellGap) ? 2 : 0);
                } else {
                    DrawHelper.drawImageButton(40, GameDialogUi.panelRect[0], GameDialogUi.bottomY, 1053, BaseInput.isPointAction(1, GameDialogUi.panelRect[0], GameDialogUi.bottomY, ButtonUi.CacheManager.widthOf("saohuang_open"), cellGap) ? 2 : 0);
                }
            } else {
                drawTeamPanel();
            }
        } else if (pageState == 9) {
            drawGarrisonPanel();
        } else if (pageState == 10) {
            drawAdjustHint();
        } else if (pageState == 11) {
            drawArmyDetail();
        } else if (pageState == 12) {
            drawArmyDetail();
            GameDialogUi.drawStateCompFrame();
        } else if (pageState == 14) {
            valneRen.data.GameData.drawPage();
        } else if (pageState == 16) {
            drawInfo();
            DrawHelper.drawHint(8321219);
        }
    }

    public static short itemTypes[];

    public static long teamIds[];

    public static String subtitle;

    public static int values[];

    public static boolean loading;

    public static int listScroll;

    public static int rowIndex;

    public static int columnIndex;

    public static int expedCmdType;

    public static long expedCntAll[];

    public static byte troopFilter;

    public static byte sortOrder;

    public static String generalNameList[];

    public static short resIds[];

    public static byte selectMode;

    public static int countdown;

    public static String hint;

    public static byte stepIndex;

    public static short m_arrRoundRect1[];      // main panel rect

    public static short m_arrRoundRect2[];      // inner panel rect

    public static byte confirmType;

    public static short verticalButtonRect[];

    public static int selectedSlot;

    public static byte slotTable[][];

    public static byte states[];

    public static String options[];

    public static boolean detailShown;

    public static int tickCounter;

    public static short m_arrRoundRect100[];

    public static short m_arrRoundRect4[];

    public static short rightButtonRect[];

    public static int buttonCount;

    public static String tips[];

    public static int frameCounter;

    public static boolean visible;

    public static String tipText;

    public static void initLayout2() {
        // Main panel
        short mr[] = GameDialogUi.computeLayout();
        m_arrRoundRect1 = mr;
        // Half of the main width after removing the 50 px of side insets and a 10 px gap. Example:
        // width 500 gives (500 - 60) / 2 = 220.
        panelWidth = (mr[2] - 50 - 10) / 2;

        // Inner panel (inset by 25 from each side)
        short mr2[] = new short[4];
        mr2[0] = (short)(mr[0] + 25);
        mr2[1] = (short)(mr[1] + GameDialogUi.topOffset);
        mr2[2] = (short)(m_arrRoundRect1[2] - 50);
        mr2[3] = (short)LayoutMath.fitHeight(40, 25, m_arrRoundRect1[3] - GameDialogUi.topOffset);
        m_arrRoundRect2 = mr2;

        // List area (inset by 5)
        short mr3[] = new short[4];
        short mx[] = m_arrRoundRect2;
        mr3[0] = (short)(mx[0] + 5);
        mr3[1] = (short)(mx[1] + GameDialogUi.innerHeight + 5);
        mr3[2] = (short)(mx[2] - 10);
        mr3[3] = (short)(mx[3] - GameDialogUi.innerHeight - 10);
        listRect = mr3;

        int panelW = DrawHelper2.getFrameWidth(40);
        int panelH = DrawHelper2.getFrameWidth(41);
        int btnW = DrawHelper2.getFrameHeight(40);
        int offsetX = -25;
        int offsetY = -15;
        short m_arrRoundRect5[] = new short[4];
        short rr[] = m_arrRoundRect1;
        // This rect is aligned to the far end of the main panel, pulled in by 25 horizontally and
        // 15 vertically.
        m_arrRoundRect5[0] = (short)LayoutMath.alignEnd(rr[0], rr[2], offsetX, panelW);
        m_arrRoundRect5[1] = (short)LayoutMath.alignEnd(rr[1], rr[3], offsetY, btnW);
        m_arrRoundRect5[2] = (short)panelW;
        m_arrRoundRect5[3] = (short)btnW;
        m_arrRoundRect4 = m_arrRoundRect5;

        // The image is centred on the title text line. The y offset moves up by half of (image
        // height - font height): a 40 px image with 20 px font rises 10.
        verticalButtonRect = new short[]{(short)(rr[0] + 25), (short)(rr[1] + GameDialogUi.titleY + 10 - (BaseRes.getResHeight(0x369, 0) - BasePaint.getFontHeight()) / 2), (short)BaseRes.getResWidth(0x369, 0), (short)BaseRes.getResHeight(0x369, 0)};

        // Button panel 2
        short m_arrRoundRect6[] = new short[4];
        rr = m_arrRoundRect1;
        m_arrRoundRect6[0] = (short)(rr[0] + 25);
        // Both button rects copy the y of m_arrRoundRect5 so the three buttons share one row.
        m_arrRoundRect6[1] = m_arrRoundRect5[1];
        m_arrRoundRect6[2] = (short)panelH;
        m_arrRoundRect6[3] = (short)btnW;
        m_arrRoundRect100 = m_arrRoundRect6;

        // Button panel 3
        short m_arrRoundRect7[] = new short[4];
        m_arrRoundRect7[0] = (short)Align.center(rr[2], panelH, 2, rr[0]);
        m_arrRoundRect7[1] = m_arrRoundRect5[1];
        m_arrRoundRect7[2] = (short)panelH;
        m_arrRoundRect7[3] = (short)btnW;
        rightButtonRect = m_arrRoundRect7;

        // Seven row rects, centered on the screen
        int scrollH = DrawHelper2.getFrameHeight(22);
        int spacing = DrawMath.spacing(scrollH, 7, LayoutMath.fitHeight(40, 25, m_arrRoundRect1[3] - GameDialogUi.topOffset), 9);
        int listW = DrawHelper2.getFrameWidth(22);

        short sl[][] = new short[7][4];
        buttonRects2 = sl;
        for(int k = 0; k < 7; k++) {
            // screenWidth is read once when the class loads. Example: screen 800 with list 600
            // gives x = 100.
            int x = (screenWidth - listW) / 2;
            sl[k][0] = (short)x;
            sl[k][1] = (short)DrawMath.stride(scrollH, spacing, k, spacing * 2 + (m_arrRoundRect1[1] + GameDialogUi.topOffset));
            sl[k][2] = (short)listW;
            sl[k][3] = (short)scrollH;
        }
        // drawMain and updateMapPage (menuMode 10) read this layout as panelRect (the main panel),
        // buttonRect2 (the title image 873/874), attackSlots (the seven rows), bodyRect and bounds
        // (the two frame-41 buttons, left and centre) and bottomRect (the frame-40 button), and the
        // seven row labels as cache: the same tables.
        panelRect = m_arrRoundRect1;
        buttonRect2 = verticalButtonRect;
        attackSlots = buttonRects2;
        bodyRect = m_arrRoundRect100;
        bounds = rightButtonRect;
        bottomRect = m_arrRoundRect4;
        cache = resourceIds;
        // The target and point pages (showPointPanel, setupPointPanel, the attack info panel) read
        // the inner panel as panelRect2 and infoRect and its half width as listWidth.
        panelRect2 = m_arrRoundRect2;
        infoRect = m_arrRoundRect2;
        listWidth = panelWidth;
        // The thief page's two tabs (thiefLable: the targets near the cursor, the 8195 list) take
        // their icon pairs as cityGrid: the two pairs of doubledResourceIds, which nothing else reads.
        cityGrid = doubledResourceIds;
        // The attack info panel (setupAttackInfo, after the expedition reply) places its bottom
        // buttons on the main panel as buttonRect (x + 25, end - 25, 15 above the bottom, as the
        // buttons above).
        buttonRect = m_arrRoundRect1;

        // Reset of selection and dialog state. Calling this again also closes any open detail or
        // confirm view.
        rowCount = 1;
        HdRenderer.reset();

        detailShown = false;
        confirmShown = false;
        listScroll = 0;
    }

    /**
     * Returns 0 when finished or cancelled, 1 when a second dialog was just opened, and -1 for any
     * other dialog result. expedStage decides which dialog result is read.
     */
    public static int checkExpedResult() {
        // Stage 2 reads the item dialog opened below, not the confirm dialog. Result 1 sends the
        // forced recall, and result 0 ends without sending.
        if(expedStage == 2) {
            // Status query has its own result code encoding.
            int statusResult = ShopPage.update();
            if(statusResult == 0) return 0;
            if(statusResult == 1) {
                sendForceRecall(expedCmdType, expedCntAll, true);
                DrawHelper2.showTip(CityBattleScreen.localize(34, "di_联网提示召回", null));
                return 0;
            }
            return -1;
        }

        int queueResult = DrawHelper2.getConfirmResult();
        if(queueResult == 0) {
            // In stage 1, when sumWeightByKey(714) is not positive, the recall is not sent yet.
            // expedStage must become 2 before the dialog opens so the next call reads the dialog
            // result. Any other stage confirms without sending anything.
            if(expedStage == 1) {
                if(AwardPanel.sumWeightByKey(714) <= 0) {
                    expedStage = 2;
                    // the pages draw the mall's panel while frameIndex is 2 (ArmyListPage.drawMainPanel)
                    frameIndex = expedStage;
                    ShopPage.setItem(714);
                    ShopPage.open(1);
                    return 1;
                }
                sendForceRecall(expedCmdType, expedCntAll, true);
                DrawHelper2.showTip(CityBattleScreen.localize(34, "di_联网提示召回", null));
            }
            return 0;
        }
        if(queueResult == 1) {
            return 0;
        }
        return -1;
    }

    public static void drawTeamPanel() {
        // While a command is sent, the general manager screen is drawn instead. dirtyFlag is
        // raised only around that draw and cleared right after.
        if(commandSent) {
            GeneralManagerPage.dirtyFlag = true;
            GeneralManagerPage.drawScreen();
            GeneralManagerPage.dirtyFlag = false;
            return;
        }
        if(BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
            drawTeamPanel2();
            return;
        }

        // The title bar and outer frame extend 20 px past the list panel on each side.
        int panelX = GameDialogUi.panelRect[0] - 20;
        int panelY = (GameDialogUi.panelRect[1] + GameDialogUi.innerHeight) - 5;
        int panelW = GameDialogUi.panelRect[2] + 40;
        TextUtil2.drawFrame(GameDialogUi.panelRect[3], GameDialogUi.innerHeight, 5, 24, panelX, panelY, panelW);

        int outerX = GameDialogUi.panelRect[0] - 20;
        int outerY = GameDialogUi.panelRect[1];
        int outerW = GameDialogUi.panelRect[2] + 40;
        // the title bar's style is the dialogs' title row (drawMessageFrameIcon's, MainFrame.frameHeight on form 3)
        int outerH = GameDialogUi.rowHeight;
        DrawHelper2.drawFrame(outerX, outerY, outerH, outerW, 8316, false);

        int contentX = GameDialogUi.panelRect[0];
        int contentY = BaseRes.getResHeight(874, 0) + GameDialogUi.panelRect[4] - 2;
        int contentW = GameDialogUi.panelRect[2];
        int contentH = GameDialogUi.panelRect[5] - BaseRes.getResHeight(874, 0) + 2;
        GameDialogUi.drawClippedFrame(contentX, contentY, contentW, contentH);

        GameDialogUi.drawReturnIcon();

        int fiefX = BaseRes.getResWidth(874, 0) + (GameDialogUi.panelRect[0] + 10);
        int fiefY = valneRen.gameHD.AutoSettingsStore.Layout.rowY(BaseRes.getResHeight(874, 0), 2, GameDialogUi.panelRect[4], -5);

        String fiefText = CityBattleScreen.localize(2603, "di_所在封地", null);
        // pageIndex2 must be a valid index into CityBattleScreen.fiefNames.
        fiefText = fiefText + CityBattleScreen.fiefNames[pageIndex2];

        DrawHelper2.drawOutlinedString(fiefText, fiefX, fiefY, 1125928, 10452794, 0);

        String tabKeys[] = {"Sixcmd_all", "Sixcmd_one", "Sixcmd_two", "Sixcmd_three", "Sixcmd_four", "Sixcmd_five"};
        AutoSettingsStore.ButtonDrawer.loadGroup("SixLableCmd");
        // the tabs drawExpedPanel made; the chosen one is drawn over them below
        ButtonUi.CacheManager.drawGroup("SixLableCmd");

        // attackPhase indexes both tabKeys and cmdLabelRes, so it must stay within 0..5.
        int tabX = AutoSettingsStore.ButtonDrawer.getButtonX("SixLableCmd", tabKeys[attackPhase]);
        int tabY = AutoSettingsStore.ButtonDrawer.getButtonY("SixLableCmd", tabKeys[attackPhase]);

        short cmdLabelRes[] = {0x2890, 0x2891, 0x2892, 0x2893, 0x2894, 0x2895};

        DrawHelper.drawTabIcon(4, tabX, tabY, cmdLabelRes[attackPhase], 2);

        String currentName = CacheManager.focusGroup;

        int standbyIconId = 873;

        // Icon 874 replaces 873 only when the current command name is cmdName and its byte
        // attribute is 0. Positions elsewhere are always measured with 874.
        if(currentName != null && currentName.equals(cmdName) && CityBattleScreen.getByteAttr(cmdName) == 0)
            standbyIconId = 874;

        BaseRes.drawPng(standbyIconId, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] - 5, 0);

        if(CityBattleScreen.countFilledSlots(cmdName) <= 0) {
            int boxX = GameDialogUi.panelRect[0] + 10;
            int boxY = GameDialogUi.panelRect[4] + 5 + BaseRes.getResHeight(874, 0) + DrawHelper.getButtonHeight(4) + 6;
            int boxW = GameDialogUi.panelRect[2] - 20;
            int boxH = GameDialogUi.panelRect[5] - 10 - BaseRes.getResHeight(874, 0) - (DrawHelper.getButtonHeight(4) + 6);

            DrawHelper2.drawBox(5, boxX, boxY, boxW, boxH);

            // Phase 0 shows the plain empty-list text. Other phases pass attackPhase as the
            // formation placeholder value.
            if(attackPhase == 0) {
                String statusText = CityBattleScreen.localize(5, "di_列表为空", null);

                int textColor = 8321219;
                int textX = GameDialogUi.panelRect[0] + 15;
                int textY = GameDialogUi.panelRect[4] + 10 + BaseRes.getResHeight(874, 0) + DrawHelper.getButtonHeight(4) + 6;

                DrawHelper2.drawOutlinedString(statusText, textX, textY, textColor, 0, 0);
            } else {
                String statusText = CityBattleScreen.localize(2599, "re_编队没有将领",
                        new String[][]{{"编队", android.support.v13.app.a_2.m(new StringBuilder(), attackPhase, "")}});
                int textColor = 8321219;
                int textX = GameDialogUi.panelRect[0] + 15;
                int textY = GameDialogUi.panelRect[4] + 10 + BaseRes.getResHeight(874, 0) + DrawHelper.getButtonHeight(4) + 6;

                DrawHelper2.drawOutlinedString(statusText, textX, textY, textColor, 0, 0);
            }
        } else {
            // entry holds x, y, width and height in [0..3], the scroll offset in [4] and the
            // content height in [5].
            int entry[] = CityBattleScreen.findEntryByName(cmdName);

            int entryX = entry[0];
            int entryY = entry[1];
            int entryW = entry[2];
            int entryH = entry[3];

            int extraW = 0;

            // When drawRowRect returns false, the row width grows by 20. listW keeps the unwidened
            // entry[2] for placing the mark.
            if(!CityBattleScreen.drawRowRect(cmdName, entryX + entryW, entryY, entryH))
                extraW = 20;

            entryW += extraW;
            int listW = entry[2];

            // The branch guarantees at least one filled slot, so the division is safe. Example:
            // entry[5] = 300 with 3 slots gives 300 / 3 - 3 = 97 per row.
            int itemH = entry[5] / CityBattleScreen.countFilledSlots(cmdName) - 3;

            int scrollY = entry[4];
            int markW = BaseRes.getResWidth(8231, 0);
            int markH = BaseRes.getResHeight(8231, 0);
            // The caller's clip is saved here and restored after the loop. Nothing inside may
            // return early, or the narrowed clip would leak into later drawing.
            int clip[] = BasePaint.getClip();

            BasePaint.setClip(entryX, entryY, entryW, entryH);

            for(int i = 0; i < CityBattleScreen.countFilledSlots(cmdName); i++) {
                int rowOffset = CityBattleScreen.getEntryOffset(cmdName, i);

                // A row is drawn only if part of it lies inside the clipped window: its bottom is
                // below the scroll top and its top is no lower than entryH.
                if(rowOffset + itemH - scrollY > 0 && (rowOffset - scrollY) <= entryH) {
                    byte isSelected = 0;
                    if(CityBattleScreen.getIntValue(cmdName) == i && attackPhase2 == 0)
                        isSelected = 1;

                    int rowY = entryY + rowOffset;
                    int listItemY = rowY - scrollY;

                    DrawHelper2.drawBox(5, entryX, listItemY, entryW, itemH);

                    long generalKey = 0L;
                    // Phase 0 takes keys straight from armyIds2. Other phases take the i-th
                    // positive key among the 5 slots of formation attackPhase - 1. If fewer keys
                    // exist, generalKey stays 0.
                    if(attackPhase == 0) {
                        generalKey = armyIds2[i];
                    } else {
                        int found = -1;
                        for(int j = 0; j < 5; j++) {
                            if(AwardPanel.records[attackPhase - 1][j] > 0L) {
                                // 说明有人
                                found++;
                                if(found == i) {
                                    generalKey = AwardPanel.records[attackPhase - 1][j];
                                    break;
                                }
                            }
                        }
                    }

                    int generalIdx = AwardPanel.findBitIndex(0, generalKey);
                    if(generalIdx != -1) {
                        String entryName = AwardPanel.getStringAt(0, generalIdx);
                        int houseType = AwardPanel.getHouseType(0, generalIdx);
                        short generalIcon = DrawHelper2.getIconId(AwardPanel.codeAt(0, generalIdx), 0);

                        int iconH = BaseRes.getResHeight(generalIcon, 0);
                        int iconW = BaseRes.getResWidth(generalIcon, 0);
                        int iconX = entryX + 5;
                        int iconY = (itemH - iconH) / 2 + entryY + rowOffset - scrollY;
                        BaseRes.drawPng(generalIcon, iconX, iconY, 0, false);

                        GeneralManagerPage.drawIconAt(AwardPanel.getTimeEntry(0, generalIdx), iconX, iconY, iconH);

                        // The badge needs both a non-negative generalStates[i] and the rank check.
                        // generalStates must have an entry for every visible row index.
                        if(generalStates[i] >= 0L && AwardPanel.isRankReached(generalKey))
                            BaseRes.drawPng(1640, iconX, entryY + 5 + rowOffset - scrollY, 0);

                        int textX = entryX + iconW + 10;

                        long troopCount = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, generalIdx));

                        int troopType = AwardPanel.getLevelByKey(generalKey);

                        short troopIcon;
                        // A negative troop type means no troop is assigned, so the fallback icon
                        // 2125 is shown and the level line uses the "di_未配兵" text.
                        if(troopType >= 0)
                            troopIcon = DrawHelper2.getIconId(SoldierData.BagConfig.getItemIcon(troopType), 1);
                        else
                            troopIcon = 2125;

                        BasePaint.setColor(isSelected != 0 ? 5242587 : GameDialogUi.colors[2]);
                        BasePaint.drawString(entryName, BaseRes.getResWidth(troopIcon, 0) + textX + 5, listItemY, 0);

                        BasePaint.setColor(isSelected != 0 ? 5242587 : GameDialogUi.colors[2]);

                        String bandString;
                        // House type 0 shows level and plant name after the name. Other house
                        // types show the house type name, shifted further right by cityIndex3.
                        if(houseType == 0) {
                            bandString = android.support.v13.app.a_2.p("(")
                                    .append(CityBattleScreen.localize(32, "res_将领等级",
                                            new String[][]{{"等级", "" + AwardPanel.getGeneralLevel(0, generalIdx)}}))
                                    .append(AwardPanel.getPlantName(0, generalIdx)).append(")").toString();

                            int nameX = BaseRes.getResWidth(troopIcon, 0) + (textX + 5);
                            BasePaint.drawString(bandString, BasePaint.getStringWidth(entryName) + nameX, listItemY, 0);
                        } else {
                            bandString = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("),
                                    GeneralPanel.labelNames[houseType], ")");

                            int nameX = ResLayout.resWidthSum(troopIcon, 0, textX, 5);
                            BasePaint.drawString(bandString, BasePaint.getStringWidth(entryName) + nameX + cityIndex3, listItemY, 0);
                        }

                        // The second and third text lines sit 20 and 16 px below the row top line.
                        listItemY += 20;

                        BasePaint.setColor(isSelected != 0 ? 3328089 : GameDialogUi.colors[2]);

                        BaseRes.drawPng(troopIcon, textX, listItemY, 0);

                        String bandLevel;

                        if(troopCount >= 0L && troopType >= 0)
                            bandLevel = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, generalIdx)) +
                                    "/" + AwardPanel.getTroopCapacity(0, generalIdx) +
                                    "(" + SoldierData.BagConfig.getTypeName(troopType) + ")";
                        else
                            bandLevel = CityBattleScreen.localize(30, "di_未配兵", null);

                        BasePaint.drawString(bandLevel, BaseRes.getResWidth(troopIcon, 0) + textX + 5, listItemY, 0);

                        listItemY += 16;

                        String valueSummary = IndexMath.drawLabel(listItemY, 5, 2007, textX + 2, 0)
                                .append(AwardPanel.getCurrentAmount(0, generalIdx)).append("/")
                                .append(AwardPanel.getMaxAmount(0, generalIdx)).toString();

                        BasePaint.drawString(valueSummary, BaseRes.getResWidth(troopIcon, 0) + textX + 5, listItemY, 0);

                        boolean isIdleCountry = CityBattleScreen.localize(434, "di_游民", null).equals(CountryData.getCountryName(RoleData.cityId));
                        boolean hasPlayerName = playerName != null && !playerName.equals(CityBattleScreen.localize(2274, "di_无", null)) && !playerName.equals("");

                        boolean slotHandled = false;

                        // Recruit rules apply only when expedType is 5, or when it is 0 and
                        // playerName is neither null, empty nor the localized "di_无" text. In
                        // order, a row is blocked for general level under 15, then for banding
                        // times item value under 500 (for example 40 * 12 = 480 is blocked), then
                        // by country and battalion type.
                        if(expedType == 5 ||
                           (expedType == 0 && hasPlayerName)
                         ) {
                            int battalionType = AwardPanel.getLevelByKey(generalKey);
                            int frontIdx = AwardPanel.findBitIndex(0, generalKey);
                            int frontLevel = AwardPanel.getGeneralLevel(0, frontIdx);
                            boolean recruitBlocked = false;
                            if(frontLevel < 15) {
                                recruitBlocked = true;
                            } else {
                                int itemValue = AwardPanel.getItemValue(battalionType);
                                int banding = AwardPanel.getValueByKey(generalKey);
                                if(banding * itemValue < 500) {
                                    recruitBlocked = true;
                                } else if(isIdleCountry && expedType == 5) {
                                    recruitBlocked = true;
                                } else if(isIdleCountry &&
                                          (battalionType == 0 || battalionType == 1 || battalionType == 2 ||
                                           battalionType == 3 || battalionType == 4 || battalionType == 6 ||
                                           battalionType == 10 || battalionType == 13)) {
                                    recruitBlocked = true;
                                } else if(!isIdleCountry && (
                                           battalionType == 0 || battalionType == 1 || battalionType == 2 ||
                                           battalionType == 3 || battalionType == 6 ||
                                           (battalionType == 5 && expedType == 5))) {
                                    recruitBlocked = true;
                                }
                            }
                            if(recruitBlocked) {
                                IndexMath.drawDisabledMask(entry[1], entry[4], rowOffset, 8, entryX, entryW, itemH);
                                slotHandled = true;
                            }
                        }
                        // Battalion type 5 is masked for expedTypes 1, 2, 4, 5, 6 and 7.
                        // slotHandled keeps each row to at most one mask, so whichever rule
                        // matches first draws it.
                        if(AwardPanel.getLevelByKey(generalKey) == 5 &&
                           (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7) &&
                           !slotHandled) {
                            IndexMath.drawDisabledMask(entry[1], entry[4], rowOffset, 8, entryX, entryW, itemH);
                            slotHandled = true;
                        }
                        {
                            int trainIdx = AwardPanel.findBitIndex(0, generalKey);
                            long trainCount = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, trainIdx));
                            if(trainCount <= 0L && expedType != 8) {
                                if(!slotHandled) {
                                    IndexMath.drawDisabledMask(entry[1], entry[4], rowOffset, 8, entryX, entryW, itemH);
                                    slotHandled = true;
                                }
                            } else if(!AwardPanel.isRankReached(generalKey)) {
                                if(!slotHandled) {
                                    IndexMath.drawDisabledMask(entry[1], entry[4], rowOffset, 8, entryX, entryW, itemH);
                                    slotHandled = true;
                                }
                            } else if(AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, generalKey)) != 0) {
                                if(!slotHandled) {
                                    IndexMath.drawDisabledMask(entry[1], entry[4], rowOffset, 8, entryX, entryW, itemH);
                                    slotHandled = true;
                                }
                            } else if(AwardPanel.notContainedIn(lastTick, generalKey)) {
                                if(!slotHandled) {
                                    IndexMath.drawDisabledMask(entry[1], entry[4], rowOffset, 8, entryX, entryW, itemH);
                                    slotHandled = true;
                                }
                            }
                        }

                        // Aura animation around the general's icon
                        if(!slotHandled) {
                            short auraCell = AwardPanel.getEffectId(0, generalIdx);
                            if(auraCell > 0) {
                                int auraAnim = GameDialogUi.resIdFor(auraCell);
                                if(auraAnim > 0) {
                                    int spX = iconW / 2 + iconX;
                                    int spY = iconH / 2 + iconY;
                                    String spKey = "exp1GeneralGuanhuan_" + entryName;
                                    BaseRes.newSprite(spKey, auraAnim, spX, spY);
                                    if(1 == BaseRes.isPlaying(spKey))
                                        BaseRes.playSprite(spKey, 0, -1);
                                    LayoutMath.drawSprite(spKey,
                                        spX, spKey,
                                        spY, spKey,
                                        spKey, 0);
                                }
                            }
                        }

                        int markX = DrawMath.offsetY(entryX, listW, markW, 8);
                        // The mark is centred vertically in the row at its scrolled position,
                        // entry[1] - entry[4] + rowOffset, and sits 8 from the right edge of
                        // listW.
                        int markY = Align.center(itemH, markH, 2, entry[1] - entry[4] + rowOffset);

                        // When inField returns 1, the mark is not drawn and the position is parked
                        // at -100, -100 (-110 after the shift below). This moves the row's button
                        // off-screen instead of leaving it at a stale spot.
                        if(BaseUtil.inField(markX, markY, markW, markH, entryX, entryY, listW, entryH) == 1) {
                            markX = -100;
                            markY = -100;
                        } else {
                            BaseRes.drawPng(8231, markX, markY, 0);
                        }

                        String cmdKey = LayoutMath.joinKey("setSoliderCmd_ExpedChooseGene", "_", i);
                        // The tap area starts 10 px up and left of the mark image. Each row
                        // registers its own key, built from the group name and i.
                        markX -= 10;
                        markY -= 10;
                        AutoSettingsStore.ButtonDrawer.setButtonPosition("setSoliderCmd_ExpedChooseGene", cmdKey, markX, markY);
                        // and it reaches 10 px past the image's other sides, as layoutSoliderCmd sizes the
                        // expedition list's marks, so that handleChooseGeneral's poll of the group finds it
                        AutoSettingsStore.ButtonDrawer.setButtonSize(cmdKey, markW + 20, markH + 20);

                        if(isSelected != 0) {
                            // The highlight sticks out 2 px on each side and 3 px above and below
                            // the row: top minus 3, height plus 6.
                            rowY -= 3;
                            DrawHelper2.drawBox(3, entryX - 2, rowY - scrollY, entryW + 4, itemH + 6);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }

        // The text is drawn after the clip is restored, so it is not cut to the row window.
        CityBattleScreen.drawMenu(cmdName, attackPhase2 == 1, false);
    }

    public static int panelStep;

    public static String[] ownerNames;

    public static String[] ownerGroups;

    public static int[] storageAmounts;

    public static boolean expedConfirmed;

    public static boolean reloadPending;

    public static short[] attackButtonPos;

    public static boolean needsRefresh;

    public static byte lastMode;

    public static int listStart;

    public static int listEnd;

    public static int itemSpacing;

    public static boolean dataLoaded;

    public static byte[][] troopGrids;

    public static byte filterLevel;

    public static String[] heroNames;

    public static byte troopType;

    public static long[] thiefIds;

    public static int[] targetLevels;

    public static byte pointType;

    public static byte[][] iconGrids;

    public static byte[] targetTypes;

    public static int requestIndex;

    public static short[] popupRect;

    public static byte[] heroLevels;

    public static byte requestType;

    public static byte[][] stateGrids;

    public static byte[] targetStates;

    public static int targetIndex;

    public static byte[][] thiefUnitLevels;

    public static int dragStartY;

    public static byte[][] thiefUnitRanks;

    public static int dragDeltaY;

    public static int[][] thiefTroopCounts;

    public static int filterTextOffset;

    public static String commandName;

    public static String pendingCommand;

    public static int refreshTicks;

    public static void drawExpeditionPanel() {
        short[] rect = panelRect;
        // The frame resource depends on the source: bonusCount 0 and any other value pick
        // different frames.
        IndexMath.drawPanel(rect[0], rect[1], rect[2], rect[3], bonusCount == 0 ? 10396 : 10395);
        // While busy, only the details view is drawn and the list, buttons and filter are skipped.
        if (busy) {
            drawDetails();
        } else {
            String storageText = "";
            if (bonusCount == 1) {
                DrawHelper.drawFrame(22, panelRect2[0], panelRect2[1], panelWidth + 5, panelRect2[3]);
                GameUtil.drawLabel("thiefLable");
                int filterX = panelRect2[0] + 2;
                int filterY = panelRect2[1] + panelRect2[3] - 45;
                DrawHelper.drawFrame(5, filterX, filterY, panelWidth, 40);
                // The level filter label appears only on page 0 and only when a filter level
                // (bagState) is set.
                if (page == 0 && bagState != 0) {
                    String lev = app.ui.CityBattleScreen.localize(3094, "re_\u5f53\u524d\u7b5b\u9009\u5c71\u8d3c",
                            new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), bagState, "")}});
                    TextUtil2.drawCellText(40, filterTextOffset, 2, filterY, 16776960, lev, filterX + 30, 0);
                }
            } else {
                GameDialogUi.drawClippedFrame(panelRect2[0], panelRect2[1], panelWidth + 5, panelRect2[3]);
            }

            BasePaint.getClip();
            DrawHelper.getMetric(50);
            int lobh = BaseRes.getResHeight(10454, 0);
            int ppx = bonusCount == 0 ? 10484 : 10483;
            int[] clip = BasePaint.getClip();
            TextUtil.clipSpan(panelWidth, 5, 2, panelRect2[0], panelRect2[1] + 2, lobh);
            BaseRes.drawPng(10454, panelRect2[0] + 2, panelRect2[1] + 2, 0);

            // right half of the title bar is the mirrored image
            BasePaint.setClip(panelRect2[0] + (panelWidth + 5) / 2, panelRect2[1] + 2, (panelWidth + 5) / 2, lobh);
            BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, panelRect2[0] + panelWidth + 5, 2), panelRect2[1] + 2, 2);

            // Restore the clip saved before the title bar. Without this, everything after would be
            // cut to the bar's right half.
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            int fff = DrawMath.alignRes(ppx, 0, panelWidth + 5, 2, panelRect2[0]);
            TextUtil2.drawTitle(ppx, 0, lobh, 2, panelRect2[1], 2, ppx, fff, 0);

            if (count <= 0) {
                String str;

                // With no targets, expedConfirmed chooses between the request-in-progress text and
                // the no-target text.
                if (expedConfirmed) {
                    str = app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                } else {
                    str = app.ui.CityBattleScreen.localize(606, "di_\u65e0\u653b\u6253\u76ee\u6807", null);
                }

                DrawCalls.drawColoredText(listRect[1], 45, 8321219, str, listRect[0] + 5, 0);

                GameDialogUi.drawClippedFrame(panelRect2[0] + panelRect2[2] - panelWidth, panelRect2[1], panelWidth, panelRect2[3]);
                int[] clip2 = BasePaint.getClip();
                BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth, panelRect2[1] + 2, panelWidth / 2, lobh);
                BaseRes.drawPng(10454, panelRect2[0] + panelRect2[2] - panelWidth + 2, panelRect2[1] + 2, 0);
                BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth / 2, panelRect2[1] + 2, panelWidth / 2, lobh);
                BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, panelRect2[0] + panelRect2[2], 2), panelRect2[1] + 2, 2);

                // Restore the clip saved before the right-column title halves.
                BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
                int iiitu = bonusCount == 1 ? 10390 : 10477;
                // This centres the icon in the right column: the right edge minus (icon width +
                // column width) / 2. For example, edge 800, column 300 and icon 60 give 620, which
                // is 120 px into a column starting at 500.
                int poss = panelRect2[0] + panelRect2[2] - (BaseRes.getResWidth(10390, 0) + panelWidth) / 2;
                TextUtil2.drawTitle(10390, 0, lobh, 2, panelRect2[1], 2, iiitu, poss, 0);

            } else {
                int[] listPos = app.ui.CityBattleScreen.getTabIndexArray("point");
                int list_x = listPos[0] + 2;
                int list_y = listPos[1];
                int listW = listPos[2];
                int listH = listPos[3];
                // Row height is the list's content height split evenly across all targets, minus 3
                // px of spacing. For example, 300 / 4 - 3 = 72. This branch only runs with count >
                // 0, so the division cannot be by zero.
                int itemH = listPos[5] / count - 3;
                // When drawScrollBar returns false, the 20 px reserved for the bar are given to
                // the row width.
                int itemW = listW + (app.ui.CityBattleScreen.drawItemRect("point", list_x + listW, listPos[1], listPos[3]) ? 0 : 20);

                int[] clip2 = BasePaint.getClip();
                BasePaint.setClip(list_x, list_y, itemW, listH);
                int top = list_y - listPos[4];
                for (int i = 0; i < count; i++) {
                    // Row i on screen maps to data index j through troopCounts; every per-target
                    // array below is read with j. counts2 and storageAmounts are the exception and
                    // are read with the row index (selectedIndex), so both orders must stay in
                    // step.
                    int j = troopCounts[i];
                    int ppyy = GameUtil.getItemY("point", i);
                    // only rows that are inside the visible list area
                    if (ppyy - listPos[4] <= listRect[3] && ppyy - listPos[4] + itemH > 0) {
                        int sy = top + ppyy;
                        DrawHelper.drawFrame(5, list_x, sy, itemW, itemH);

                        short ibit = DrawHelper.getIconRes(bonusCount == 0 ? SoldierData.BagConfig.getIconByIndex(bonusBuffer[j]) : (int) expedRarityList[j], 0);
                        int ix = list_x + 5;
                        BaseRes.drawPng(ibit, ix, (itemH - BaseRes.getResHeight(ibit, 0)) / 2 + top + ppyy, 0);
                        int iw = BaseRes.getResWidth(ibit, 0);
                        BaseRes.getResHeight(ibit, 0);

                        String area;
                        String name;
                        int gold;

                        // bonusCount 0 reads the point arrays, and 1 reads the thief arrays. Any
                        // other value draws empty text and a total of 0.
                        if (bonusCount == 0) {
                            String areaName = (int) unitLevels[j] + app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", null) + pointNames[j];
                            gold = 0;
                            for (int k = 0; k < cellTotals[j].length; k++) {
                                gold = gold + cellTotals[j][k];
                            }
                            // A point with no owner shows the "none" text in place of the owner
                            // and group.
                            if (ownerNames[j] == null) {
                                area = app.ui.CityBattleScreen.localize(2092, "di_\u5f52\u5c5e", null) + "\uff1a"
                                        + app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
                            } else {
                                StringBuilder builder = new StringBuilder();
                                DrawCalls.appendText(2092, "di_\u5f52\u5c5e", null, builder, "\uff1a");
                                area = android.support.v13.app.a_2.o(builder.append(ownerNames[j]).append("("), ownerGroups[j], ")");
                            }
                            name = areaName + "(" + (int) dialogIds[j] + "," + (int) armyIcons[j] + ")";
                        } else if (bonusCount == 1) {
                            name = menuLabels[j];
                            gold = 0;
                            for (int k = 0; k < thiefTroopCounts[j].length; k++) {
                                gold = gold + thiefTroopCounts[j][k];
                            }
                            area = buildRewardDesc(getRewardFlags(j));
                            short level = unitAttack[j];
                            short nn = unitDefense[j];

                            // Coordinates are appended to thief names only on page 0, both in the
                            // list and in the details.
                            if (page == 0) {
                                name = name + "(" + (int) level + "," + (int) nn + ")";
                            }
                        } else {
                            gold = 0;
                            name = "";
                            area = "";
                        }
                        int wz = ix + iw;
                        BasePaint.setColor(13421772);
                        BasePaint.drawString(name, cityIndex3 + wz, sy, 0);
                        String troopLabel = DrawCalls.buildText(1981, "di_\u6807\u9898\u5175\u529b", null, new StringBuilder(), ":");
                        // The three text lines sit at the row top, one third down and two thirds
                        // down.
                        int lineY = itemH / 3 + top + ppyy;

                        BasePaint.setColor(3328089);
                        BasePaint.drawString(troopLabel, cityIndex3 + wz, lineY, 0);

                        String bnum = android.support.v13.app.a_2.e("", gold);
                        // The number follows the label text directly, so it is placed at the
                        // label's measured width.
                        int numX = BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(1981, "di_\u6807\u9898\u5175\u529b", null) + ":")
                                + cityIndex3 + wz;
                        BasePaint.setColor(3328089);
                        BasePaint.drawString(bnum, numX, lineY, 0);

                        int bwidth = BasePaint.getStringWidth(area);
                        int offset = cityIndex3;
                        // The text switches to scrolling once it no longer fits the row width left
                        // after the icon, the 10 px margin and the text offset.
                        if (bwidth > itemW - iw - 10 - offset) {
                            // too wide for the row: scrolling text
                            String key = android.support.v13.app.a_2.e("POINTTABMSG", i);
                            int textOffset = cityIndex3;
                            CacheManager.drawScrollingText(key, area, wz + textOffset, itemH * 2 / 3 + top + ppyy,
                                    LayoutMath.alignEnd(itemW, -10, iw, textOffset), true, 3328089);
                        } else {
                            BasePaint.setColor(3328089);
                            BasePaint.drawString(area, wz + offset, itemH * 2 / 3 + top + ppyy, 0);
                        }

                        // The selection frame extends 3 px above, 2 px on each side and 3 px below
                        // the row.
                        if (selectedIndex == i) {
                            sy = sy - 3;
                            DrawHelper.drawFrame(3, list_x - 2, sy, itemW + 4, itemH + 6);
                        }
                    }
                }

                // Restore the clip from before the list, so the right column is not limited to the
                // list area.
                BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
                GameDialogUi.drawClippedFrame(panelRect2[0] + panelRect2[2] - panelWidth, panelRect2[1], panelWidth, panelRect2[3]);
                int[] clip3 = BasePaint.getClip();
                BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth, panelRect2[1] + 2, panelWidth / 2, lobh);
                BaseRes.drawPng(10454, panelRect2[0] + panelRect2[2] - panelWidth + 2, panelRect2[1] + 2, 0);
                BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth / 2, panelRect2[1] + 2, panelWidth / 2, lobh);
                BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, panelRect2[0] + panelRect2[2], 2), panelRect2[1] + 2, 2);

                BasePaint.setClip(clip3[0], clip3[1], clip3[2], clip3[3]);
                int iiitu = bonusCount == 1 ? 10390 : 10477;
                int poss = panelRect2[0] + panelRect2[2] - (BaseRes.getResWidth(10390, 0) + panelWidth) / 2;
                TextUtil2.drawTitle(10390, 0, lobh, 2, panelRect2[1], 2, iiitu, poss, 0);

                if (count <= 0) {
                    return;
                }
                // details of the selected target
                int j = troopCounts[selectedIndex];
                short ix = DrawHelper.getIconRes(bonusCount == 0 ? SoldierData.BagConfig.getIconByIndex(bonusBuffer[j]) : (int) expedRarityList[j], 0);
                int ww = BaseRes.getResWidth(ix, 0);
                int hh = BaseRes.getResHeight(ix, 0);
                int xx = panelRect2[0] + panelRect2[2] - panelWidth;
                int yy = DrawHelper.getMargin(1) + panelRect2[1];

                String area;
                String area2;
                int levels;
                if (bonusCount == 0) {
                    area = android.support.v13.app.a_2.m(android.support.v13.app.a_2.q((int) unitLevels[j]
                            + app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", null) + pointNames[j], "  (").append(dialogIds[j]).append(","),
                            armyIcons[j], ")");
                    area2 = DrawCalls.finishText(new StringBuilder().append(app.ui.CityBattleScreen.localize(613, "di_\u4ea7\u91cf", null))
                            .append(counts2[selectedIndex]), "/", 614, "di_\u5c0f\u65f6", null);
                    StringBuilder builder = new StringBuilder();
                    DrawCalls.appendText(1787, "di_\u6807\u9898\u50a8\u91cf", null, builder, "\uff1a");
                    storageText = builder.append(storageAmounts[selectedIndex]).toString();
                    levels = 0;
                } else if (bonusCount == 1) {
                    area = menuLabels[j];
                    if (page == 0) {
                        area = android.support.v13.app.a_2.m(android.support.v13.app.a_2.q(area, "  (").append(unitAttack[j])
                                .append(","), unitDefense[j], ")");
                    }
                    levels = 0;
                    for (int k = 0; k < thiefTroopCounts[j].length; k++) {
                        levels = levels + thiefTroopCounts[j][k];
                    }
                    area2 = buildRewardDesc(getRewardFlags(j));
                } else {
                    area = "";
                    area2 = "";
                    levels = 0;
                }

                int textX = xx + 15;
                // The separator goes 30 px below the icon block, which starts at the column's top
                // margin.
                DrawHelper.drawSeparator(DrawCalls.drawIconAt(yy, 15, ix, textX, 0, xx, 2), yy + 30 + hh, 10, panelWidth - 4, "", false);
                hh += 30;
                // Three text lines share the icon block with four equal gaps. For example, hh 90
                // and font height 20 give (90 - 60) / 4 = 7. hh already includes the 30 px added
                // above, while the separator was placed with the value before that.
                int gap = (hh - BasePaint.getFontHeight() * 3) / 4;
                BasePaint.setColor(13421772);
                int infoX = xx + 30 + ww;
                BasePaint.drawString(area, infoX, yy + gap, 0);
                BasePaint.setColor(3328089);
                if (bonusCount == 0) {
                    BasePaint.drawString(storageText, infoX, BasePaint.getFontHeight() + (gap * 2 + yy), 0);
                } else {
                    BasePaint.drawString(app.ui.CityBattleScreen.localize(1981, "di_\u6807\u9898\u5175\u529b", null) + ": " + levels, infoX,
                            BasePaint.getFontHeight() + (gap * 2 + yy), 0);
                }
                short[] outer = panelRect;
                // The width for scrolling reward text runs from the info column to the outer
                // panel's right edge, less margins and the metric-51 inset.
                int maxW = outer[0] + outer[2] - 35 - DrawHelper.getMetric(51) - xx - 35 - ww;
                CacheManager.drawScrollingText("POINTTABNEARLYMSG", area2, infoX, DrawCalls.addOffset(2, gap * 3 + yy), maxW,
                        BasePaint.getStringWidth(area2) > maxW, 3328089);
                // the occupy / attack button (drawButtons' x) beside this third line, which leaves it
                // room (maxW), not over the title: its place for the repositioning below
                attackButtonPos = new short[]{(short) (outer[0] + outer[2] - 35 - DrawHelper.getButtonWidth(51)),
                        (short) (DrawCalls.addOffset(2, gap * 3 + yy) + (BasePaint.getFontHeight() - DrawHelper.getButtonHeight(51)) / 2)};
                int bottom = yy + hh;

                int enNum;
                String[] diliXWL;
                int levelSum;
                if (bonusCount == 0) {
                    enNum = cellTexts[j].length;
                    diliXWL = new String[enNum];
                    levelSum = 0;
                    for (int k = 0; k < enNum; k++) {
                        levelSum = levelSum + cellLevels[j][k];
                        diliXWL[k] = SoldierData.BagConfig.getTypeName(cellRanks[j][k]) + "  " + cellTotals[j][k];
                    }
                } else if (bonusCount == 1) {
                    // Thief targets take their count of enemy entries from expedSubNameList and
                    // their levels, ranks and troops from the thief arrays at the same index.
                    enNum = expedSubNameList[j].length;
                    diliXWL = new String[enNum];
                    levelSum = 0;
                    for (int k = 0; k < enNum; k++) {
                        levelSum = levelSum + thiefUnitLevels[j][k];
                        diliXWL[k] = SoldierData.BagConfig.getTypeName(thiefUnitRanks[j][k]) + "  " + thiefTroopCounts[j][k];
                    }
                } else {
                    enNum = 1;
                    diliXWL = null;
                    levelSum = 0;
                }

                if (enNum > 0) {
                    // The average level uses integer division, so 3, 4 and 4 give 11 / 3 = 3. When
                    // bonusCount is neither 0 nor 1, enNum is set to 1 with no name list. This
                    // makes the average 0 and lets the null checks below skip the loop.
                    int nn = levelSum / enNum;
                    String scaleText = app.ui.CityBattleScreen.localize(2593, "di_\u654c\u519b\u89c4\u6a21", null) + enNum
                            + app.ui.CityBattleScreen.localize(2596, "di_\u5355\u5b57\u540d", null);
                    String YtextW = app.ui.CityBattleScreen.localize(2594, "di_\u654c\u519b\u7b49\u7ea7", null) + nn
                            + app.ui.CityBattleScreen.localize(2597, "di_\u5355\u5b57\u7ea7", null);
                    String N2textW = app.ui.CityBattleScreen.localize(2595, "di_\u654c\u519b\u5175\u529b", null);

                    String oradd = "ExpeditonMsgPanel";
                    int[] clip4 = BasePaint.getClip();
                    int lineY = DrawCalls.drawTextReturnY(bottom, 10, 13421772, YtextW, textX, 0);
                    lineY = BasePaint.getFontHeight() + 10 + lineY;
                    BasePaint.drawString(scaleText, textX, lineY, 0);
                    lineY = BasePaint.getFontHeight() + 10 + lineY;
                    BasePaint.drawString(N2textW, textX, lineY, 0);
                    short[] msgRect = CacheManager.getPanelRect(oradd);
                    CacheManager.drawScrollPanel(oradd, panelRect2[0] + panelRect2[2] - 25, msgRect[1], msgRect[3]);
                    // In the simple layout the enemy names are drawn unclipped under the labels.
                    // Otherwise they are clipped to the message panel and start right after the
                    // troop label's width.
                    if (LoginScreen.isSpecialChannel()) {
                        int lineY2 = lineY - (msgRect[5] - BasePaint.getFontHeight() - 10);
                        BasePaint.setColor(3328089);
                        if (diliXWL != null) {
                            for (int k = 0; k < enNum; k++) {
                                BasePaint.drawString(diliXWL[k], textX, lineY2, 0);
                                lineY2 += BasePaint.getFontHeight() + 7;
                            }
                        }
                    } else {
                        // enemy list scrolls inside the message panel
                        BasePaint.setClip(msgRect[0], msgRect[1] + 5, msgRect[2], msgRect[3] - 10);
                        // The list's y is shifted up by msgRect[5] within the clipped panel area.
                        int lineY2 = lineY - msgRect[5];
                        int length = BasePaint.getStringWidth(N2textW) + textX;

                        BasePaint.setColor(3328089);
                        if (diliXWL != null) {
                            for (int k = 0; k < enNum; k++) {
                                BasePaint.drawString(diliXWL[k], length, lineY2, 0);
                                lineY2 += BasePaint.getFontHeight() + 7;
                            }
                        }
                        // Restore the clip after the scrolled enemy list.
                        BasePaint.setClip(clip4[0], clip4[1], clip4[2], clip4[3]);
                    }
                }
            }
            // The attack button is repositioned every frame. With no targets it is parked at
            // -500,-500 so it can't be seen or hit. Otherwise attackButtonPos, when set, overrides
            // the layout position.
            int length = app.ui.CityBattleScreen.handleLocalKey("point", "NewExpeditionjiaomie");
            int yp = GameUtil.getButtonY("point", "NewExpeditionjiaomie");
            if (count <= 0) {
                // no target: move the attack button off screen
                length = -500;
                yp = -500;
            } else {
                short[] pos = attackButtonPos;
                if (pos != null) {
                    length = pos[0];
                    yp = pos[1];
                }
            }
            app.ui.CityBattleScreen.setSlotPosition("point", "NewExpeditionjiaomie", length, yp);
            app.ui.CityBattleScreen.drawMenu("point", attackMode == 1, false);
            if (isVisible) {
                GameDialogUi.drawMessageFrameIcon((short) 10475);

                CacheManager.drawCommand("PointFilterCmd");
                short[] pos = GameDialogUi.panelRect;
                // Two columns with three 20 px margins, so a width of 400 gives (400 - 60) / 2 =
                // 170. Five rows with six 20 px margins give (h - 120) / 5.
                int iww = (pos[2] - 60) / 2;
                int ihh = (pos[5] - 120) / 5;
                int xx = pos[0] + 20;
                int yy = pos[4] + 20;
                String cmd = CacheManager.activeCommand;
                // The highlight index is -1, which matches no button, unless the ten-level filter
                // command is the active one.
                int levels = cmd != null && cmd.equals("PointFilterTenLvCmd") ? CacheManager.activeIndex : -1;
                // ten level filter buttons, two per row
                for (int i = 0; i < 10; i++) {
                    DrawHelper.drawFrame(4, xx, yy, iww, ihh);
                    StringBuilder builder = new StringBuilder();
                    DrawCalls.drawVCenteredText(ihh, 2, yy, DrawCalls.appendNumberText(builder, i + 1, 2600, "di_\u7ea7\u9ec4\u5dfe\u8d3c", null),
                            (iww - BasePaint.getStringWidth(IndexMath.builderOf(i + 1)
                            .append(app.ui.CityBattleScreen.localize(2600, "di_\u7ea7\u9ec4\u5dfe\u8d3c", null)).toString())) / 2 + xx, 0);

                    if (levels == i) {
                        DrawHelper.drawFrame(3, xx - 3, yy - 3, iww + 6, ihh + 6);
                    }
                    // An odd i closes a row: x returns to the left margin and y moves down one
                    // button plus 20 px.
                    if ((i % 2) == 1) {
                        xx = GameDialogUi.panelRect[0] + 20;
                        yy = ihh + 20 + yy;
                    } else {
                        xx = iww + 20 + xx;
                    }
                }
            }
            // the commander notes (HelpPage, opened by "zhushuaiguize") lie over the list once their text is in
            if (rulesOpen && valneRen.data.LinkPage.shown) {
                GameDialogUi.drawIllu();
            }
            // The reload request is issued after the whole panel has been drawn for this frame.
            if (reloadPending) {
                valneRen.data.GameData.requestReload();
            }
        }
    }

    /**
     * Clears the list state, rebuilds the resource list and requests country info before setting
     * orderMode to 1 and marking the page open.
     */
    public static void resetState() {
        listState = 0;
        // the resource list is laid out on the dialog panel (GameDialogUi.panelRect), as enterPage's
        // initLayout2 lays out the expedition page
        GameDialogUi.computeLayout();
        CityPageFlow.initResourceList();
        requestCountryInfo();
        orderMode = 1;
        GameDialogUi.pageOpen = true;
    }

    public static short[] entryCoordX;

    public static int[] entryStorage;

    public static boolean pageRefresh;

    public static long[] fleetIds2;

    public static short targetLevel;

    public static byte[][] subTypes;

	 /**
     * 打开远征选择面板
     */
    public static void openExpeditionForm(int type, int max){
    	// On platform form 3 this opens through initExpedition with -1 in place of max, so the six
    	// rarity buttons are never laid out there.
    	if(BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3){
    		initExpedition(type, -1);
    	}else{
    		// The layout and filtered records are built only on the first opening; later openings
    		// reuse panelRect2 and the loaded records.
    		if(panelRect2 == null){
        		initLayout2();
        		loadFilteredRecords(-1);
        	}
        	DrawHelper.getWidth(40);
        	DrawHelper.getHeight(40);
        	ButtonUi.CacheManager.createGroup("NewExpedionLableCmd", true);     //创建page;
            // Commands are added only while the group is empty, so reopening never duplicates
            // buttons, and positions fixed on the first opening stay in use.
            if(ButtonUi.CacheManager.getCount("NewExpedionLableCmd") == 0){
            	String[] rarityIconKey = {
            			"newexpedioncmd_all", "newexpedioncmd_one", "newexpedioncmd_two",
            			"newexpedioncmd_three", "newexpedioncmd_four", "newexpedioncmd_five"
            	};
            	short[] rarityIconId = {
            			10384, 10385, 10386,
            			10387, 10388, 10389
            	};
            	int btnWidth = DrawHelper.scaledWidth(24);
            	DrawHelper.scaledHeight(24);
            	
            	// This local is the gap between the six rarity buttons and shadows the static
            	// buttonHeight, which is left unchanged.
            	int buttonHeight = DrawMath.spacing(btnWidth, 6, panelWidth, 7);   
            	int startX = LayoutMath.alignEnd(panelRect2[0], panelRect2[2], panelWidth, buttonHeight);
            	
            	int offsetX = startX;

            	for (int i = 0; i < 6; i++) {
            		ButtonUi.CacheManager.createCommand(rarityIconKey[i], 24, rarityIconId[i], rarityIconId[i]);
            		ButtonUi.CacheManager.addCommand("NewExpedionLableCmd", rarityIconKey[i], offsetX,
            				DrawHelper.getHeight(1) + panelRect2[1] + 2);
            		// Each button advances by gap plus width: with width 24 and gap 10 the buttons
            		// sit at startX, +34, +68 and so on.
            		offsetX += buttonHeight + btnWidth;
            	}
            	ButtonUi.CacheManager.createCommand("NewExpedionLableCmdpiliang", 18, 10393, 10393);
            	ButtonUi.CacheManager.addCommand("NewExpedionLableCmd", "NewExpedionLableCmdpiliang", LayoutMath.remainingWidth(40, panelRect[0]+ panelRect[2] - 25, -20) - DrawHelper.getWidth(41), 
            			panelRect[1] + panelRect[3] - 15 - DrawHelper.getHeight(40));
            	placeBatchButton();
            	
            	int rowH2 = DrawHelper.scaledHeight(29);   
            	ButtonUi.CacheManager.createCommand("NewExpedionLableCmdqiehuan", 29, 2548, 2548);
            	ButtonUi.CacheManager.addCommand("NewExpedionLableCmd", "NewExpedionLableCmdqiehuan", panelRect2[0] + panelRect2[2] -panelWidth + 5, 
            			(BaseRes.getResHeight(10454, 0) - rowH2)/2 + panelRect2[1] + 2);
            	
            	cursorY2 = 0;
            	layoutSoliderCmd(cursorY2, max);
            }
            // The five expedition id slots are reset to zero on every opening.
            expedIds = new long[5];
            	for(int i=0;i<expedIds.length;i++){
            		expedIds[i] = 0;
            	}
            expedType = type;
            	
            // Drops the positions and cached rectangle left from the previous opening.
            expedSPositions = null;
            cachedRect = null;
    	}
    	
    }

    /**
     * 写入出征状态
     */
    public static void writeState(final String out, final byte data) {
        // Fields are written in a fixed order (city id, city index, height, candidate ids,
        // trailing byte), and any reader must take them in the same order.
        BaseIO.writeLong(out, lastTick);
        // Only the low 8 bits of cityIndex2 are kept.
        BaseIO.writeByte(out, (byte) cityIndex2);
        BaseIO.writeByte(out, cachedHeight);
        for (int i = 0; i < candidateIds.length; i++) {
            // Negative ids are skipped and no count is written, so the number of longs depends on
            // how many candidates are non-negative.
            if (candidateIds[i] >= 0) {
                BaseIO.writeLong(out, candidateIds[i]);
            }
        }
        BaseIO.writeByte(out, data);
    }

    public static void drawMain() {
		IndexMath.drawPanel(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 9230);
		long cityId = lastTick;
		// A negative lastTick means no city is set, and the title is not drawn.
		if (cityId >= 0) {
			int regionId = GameData.GameUtil.getRegionIndex(cityId);
			String area = CityBattleScreen.itemNames[regionId];
			String chuZhengTitle = AppCore.TextMetrics.appendLocalized(658,
					"di_出征封地", null, new StringBuilder(), area);
			int textX = buttonRect2[0] + buttonRect2[2] + 10;
			TextUtil.drawTextAt(panelRect[1], GameDialogUi.topOffset,
					10, chuZhengTitle, textX, 1125928, 10452794, 0);
		}
		int contentX = panelRect[0] + 25;
		int contentY = panelRect[1] + GameDialogUi.topOffset;
		int contentWidth = panelRect[2] - 50;
		// The frame leaves 25 pixels on each side and keeps the bottom button row plus a 25 pixel
		// margin free.
		int contentHeight = panelRect[3] - GameDialogUi.topOffset
				- (DrawHelper.getHeight(40) + 25);
		GameDialogUi.drawClippedFrame(contentX, contentY, contentWidth, contentHeight);
		// Slot i is focused at focusIndex i+1, and 8, 9 and 10 belong to the three buttons below,
		// so cache may hold at most 7 slots; attackSlots needs a row for each entry of cache.
		for (int i = 0; i < cache.length; i++) {
			DrawHelper.drawButton(attackSlots[i][0], attackSlots[i][1], 22,
					attackSlots[i][2], cache[i], focusIndex == (i + 1));
		}
		int unionAttack = attackActive ? 874 : 873;
		BaseRes.drawPng(unionAttack, buttonRect2[0], buttonRect2[1], 0);
		
		DrawHelper.drawButton(bodyRect[0], bodyRect[1], 41, bodyRect[2], 2680,
				focusIndex == 8);
		DrawHelper.drawButton(bounds[0], bounds[1], 41, bounds[2], 3503,
				focusIndex == 9);
		
		// The hint marker is drawn only on platform form 0 while hintFlag is 0, aligned to the
		// bottom of bodyRect.
		if (BaseExt.getCurPatForm() == 0 && GameState.hintFlag == 0) {
			DrawHelper.drawMarker(9, 1, -1, bodyRect[0], bodyRect[1] + bodyRect[3] - DrawHelper.getMarkerHeight(9), true);
		}
		
		DrawHelper.drawButton(bottomRect[0], bottomRect[1], 40, bottomRect[2], 2547,
				focusIndex == 10);
		
	}

	public static void updateMsgPanel() {
		// With no generals, troopCounts is never read and the panel keeps its old size.
		// (that is, no targets: count, as drawExpeditionPanel checks before it reads the panel;
		// generalCount is the expedition page's general list, still empty on the point page)
		if(count <= 0){
			return ;
		}
		int pageIdx = troopCounts[selectedIndex];
		ButtonUi.CacheManager.resetPanel("ExpeditonMsgPanel");
		
		int h = 2;
		short itemH = 25;
		int subCount = 0;
		int subCount2 = 1;
		
		short[] bounds = new short[4];
		
        // The scroll area starts 15 pixels to the right of the enemy-strength label in the right
        // column, and its width at 241 is whatever remains of panelWidth.
        bounds[0] = (short) (BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(2595,
      			"di_敌军兵力", null)) + 15 + (panelRect2[0] + panelRect2[2] - panelWidth));
		 bounds[1] = (short) LayoutHelper.fontHeightOffset(h, itemH, LayoutHelper.fontHeightOffset(1, panelRect2[1], 20) + BaseRes.getResHeight(9005, 0));
		 bounds[2] = (short) (panelWidth - (BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(2595,
		 	      	  			"di_敌军兵力", null)) + 15));
		 bounds[3] = (short) (LayoutMath.fitHeight(1, BaseRes.getResHeight(9005, 0) + 20, panelRect2[3]) - (BasePaint.getFontHeight() * 2 + itemH));
		 ButtonUi.CacheManager.setPanelRect("ExpeditonMsgPanel", bounds);
		
		if(bonusCount == 0 ){
			// When bonusCount is neither 0 nor 1, a single line is assumed.
			subCount2 = cellTexts[pageIdx].length;
		}else if(bonusCount == 1 ){
			subCount2 = expedSubNameList[pageIdx].length;
		}
		for(int i=0; i< subCount2; i++){
			subCount = TextUtil.nextLineY(7, subCount);
		}
		// One extra line beyond the entries, so n entries give a content height of n+1 lines.
		subCount = TextUtil.nextLineY(7, subCount);
		
		ButtonUi.CacheManager.setPanelContentSize("ExpeditonMsgPanel", bounds[2], subCount );
	}

	/**
	 * 出征配置面板
	 */
	public static void drawDetails(){
		if(commandSent){
			// dirtyFlag is set only for this one draw and cleared again right after.
			GeneralManagerPage.dirtyFlag = true;
			GeneralManagerPage.drawScreen();	
			GeneralManagerPage.dirtyFlag = false;
		}else{
			GameDialogUi.drawClippedFrame(panelRect2[0], panelRect2[1] , panelWidth + 5, panelRect2[3]);
			int[] clip = BasePaint.getClip();
			int h = BaseRes.getResHeight(10454, 0);
			TextUtil.clipSpan(panelWidth, 5, 2, panelRect2[0], panelRect2[1] + 2, h);
			BaseRes.drawPng(10454, panelRect2[0] + 2, panelRect2[1] + 2, 0);

			// 右半边镜像绘制标题底图
			int clipW = (panelWidth + 5 )/2;
			BasePaint.setClip(panelRect2[0] + clipW, panelRect2[1] + 2, clipW, h);
			int x2 = ResLayout.resWidthOffset(10454, 0, panelWidth + 5 + panelRect2[0], 2);
			BaseRes.drawPng(10454, x2, panelRect2[1] + 2, 2);
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

			int stringColor = (bonusCount == 1 ? 10390 : 10477);
			TextUtil2.drawTitle(10390, 0, h, 2, panelRect2[1], 2, stringColor,
					DrawMath.alignRes(10390, 0, panelWidth+5, 2, panelRect2[0]), 0);
			
			// Type 0 takes its icon from the entry's bag type, type 1 from the troop's rarity.
			short iconId = DrawHelper.getIconId(bonusCount == 0 ? SoldierData.BagConfig.getIconByIndex(bonusBuffer[selectedIndex])
					: (int) expedRarityList[troopCounts[selectedIndex]], 0);
			int picWidth = BaseRes.getResWidth(iconId, 0);
			int picHeight = BaseRes.getResHeight(iconId, 0);
			
			int nextX = panelRect2[0]+5;
			int infoY = DrawHelper.getHeight(1) + panelRect2[1];
			String levelView = "";
			String cost1;
			String formationValue;
			String formationValue2;
			int generalAllValue;
			if(bonusCount == 0 ){
				levelView = android.support.v13.app.a_2.m(android.support.v13.app.a_2.q((int) unitLevels[selectedIndex]
						+ app.ui.CityBattleScreen.localize(1586, "di_级", null) + entryDisplayNames[selectedIndex], "  (")
						.append(entryCoordX[selectedIndex]).append(","), armyIcons[selectedIndex], ")");
				cost1 = AppCore.TextMetrics.appendLocalized(new StringBuilder().append(app.ui.CityBattleScreen.localize(613, "di_产量", null))
						.append(counts2[selectedIndex]), "/", 614, "di_小时", null);
				StringBuilder builder = new StringBuilder();
				AppCore.TextMetrics.appendLocalized(1787, "di_标题储量", null, builder, "：");
				formationValue = builder.append(entryStorage[selectedIndex]).toString();
				generalAllValue = 0;
			}else if(bonusCount == 1 ){
				int indexTroop = troopCounts[selectedIndex];
				levelView = android.support.v13.app.a_2.m(android.support.v13.app.a_2.q(menuLabels[indexTroop], "  (")
						.append(unitAttack[indexTroop]).append(","), unitDefense[indexTroop], ")");
				generalAllValue = 0;
				// The strength shown is the sum of all sub-troops of this troop.
				for(int i=0; i<subTroops[indexTroop].length; i++){
					generalAllValue += subTroops[indexTroop][i];
				}
				
				int giftFlag = getRewardFlags(indexTroop);
				cost1 = app.ui.CityBattleScreen.localize(2425, "di_奖励", null) + buildRewardDesc(giftFlag);
				formationValue = "";
			}else{
				cost1 = "";
				formationValue = "";
				generalAllValue = 0;
			}
			
			int textX = nextX + 15;
			DrawHelper.drawDivider(AppCore.TextMetrics.drawIcon(infoY, 15, iconId, textX, 0, nextX, 2),
					infoY + 30 + picHeight, 10, panelWidth - 4, "", false);
			picHeight += 30;
			// The three text lines split the leftover icon height into four equal gaps: an icon 60
			// high plus 30, with font 20, gives (90-60)/4 = 7, so lines start at 7, 34 and 61.
			int textHeightI = (picHeight - BasePaint.getFontHeight()*3)/4;
			BasePaint.setColor(0xCCCCCC);
			nextX += 30;
			int infoX = nextX + picWidth;
			BasePaint.drawString(levelView, infoX, infoY + textHeightI, 0);
			BasePaint.setColor(0x32C859);
			if(bonusCount == 0 ){
				BasePaint.drawString(formationValue, infoX, BasePaint.getFontHeight() + (textHeightI*2 + infoY), 0);
			}else if(bonusCount == 1 ){
				BasePaint.drawString(app.ui.CityBattleScreen.localize(1981, "di_标题兵力", null) + ": " + generalAllValue, infoX,
						BasePaint.getFontHeight() + (textHeightI*2 + infoY), 0);
			}
			BasePaint.drawString(cost1, infoX, BasePaint.getFontHeight() * 2 + (textHeightI*3 + infoY), 0);
			int textStartY = infoY + picHeight;
			
			String[] buttonArray;
			int elementCount;
			int elementHeight;
			if(bonusCount == 0 ){
				elementCount = cellTexts[selectedIndex].length;
				buttonArray = new String[elementCount];
				elementHeight = 0;
				for(int i = 0; i < elementCount; i++){
					elementHeight += cellLevels[selectedIndex][i];
					buttonArray[i] = SoldierData.BagConfig.getTypeName(cellRanks[selectedIndex][i]) + "  " + cellTotals[selectedIndex][i];
				}
			}else if(bonusCount == 1 ){
				int j = troopCounts[selectedIndex];
				elementCount = expedSubNameList[j].length;
				buttonArray = new String[elementCount];
				elementHeight = 0;
				for(int i = 0; i< elementCount; i++){
					elementHeight += subLevels[j][i];
					buttonArray[i] = SoldierData.BagConfig.getTypeName(subTypes[j][i]) + "  " + subTroops[j][i];
				}
			}else{
				elementHeight = 0;
				// A count of 1 keeps the division below from dividing by zero when there is no
				// list.
				elementCount = 1;
				buttonArray = null;
			}
			// Average enemy level, truncated: levels 3, 4 and 6 give 13/3 = 4. Rows must hold at
			// least one entry, because with zero entries this integer division throws
			// ArithmeticException.
			elementHeight /= elementCount;
			
			formationValue = 
					app.ui.CityBattleScreen.localize(2593, "di_敌军规模", null) + elementCount + app.ui.CityBattleScreen.localize(2596, "di_单字名", null);
			formationValue2 = 
					app.ui.CityBattleScreen.localize(2594, "di_敌军等级", null) + elementHeight + app.ui.CityBattleScreen.localize(2597, "di_单字级", null);
			levelView = app.ui.CityBattleScreen.localize(2595, "di_敌军兵力", null);
			
			int nextY = AppCore.TextMetrics.drawLabel(textStartY, 10, 0xCCCCCC, formationValue2, textX, 0);
			textStartY = BasePaint.getFontHeight() + 10 + nextY;
			BasePaint.drawString(formationValue, textX, textStartY, 0);
			textStartY = BasePaint.getFontHeight() + 10 + textStartY;
			BasePaint.drawString( levelView, textX, textStartY, 0);

			short[] size = 		ButtonUi.CacheManager.getPanelRect("NewExpeditionMsg");
			ButtonUi.CacheManager.drawScrollBar("NewExpeditionMsg", size[0]+ size[2] - 10, size[1], size[3]);
			clip = BasePaint.getClip();
			// On special channels the list is drawn without clipping, starting at the label line.
			// Otherwise it is clipped to the panel inset 5 pixels top and bottom and starts to the
			// right of the label. In both cases index 5 of the panel rect moves the list up by
			// that many pixels.
			if(LoginScreen.isSpecialChannel() ){
				nextY = textStartY - (size[5] - BasePaint.getFontHeight() - 10);
				BasePaint.setColor(0x32C859);
				if(buttonArray != null){
					for(int i = 0; i< elementCount; i++){
						BasePaint.drawString(buttonArray[i], textX, nextY , 0);
						nextY = BasePaint.getFontHeight() + 7 + nextY;
					}
				}
			}else{
				BasePaint.setClip(size[0], size[1]+5, size[2] , size[3]-10);
				textStartY = textStartY - size[5];
				nextY = BasePaint.getStringWidth(levelView) + textX;
				BasePaint.setColor(0x32C859);
				if(buttonArray != null){
					for(int i = 0; i< elementCount; i++){
						BasePaint.drawString(buttonArray[i], nextY, textStartY , 0);
						textStartY = BasePaint.getFontHeight() + 7 + textStartY;
					}
				}
				BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			}
			
			drawExpeditionPanel2();
			
			ButtonUi.CacheManager.drawCommands("NewExpedionCmd");
					
		}
		
	}

	/**
	 * The batch replenish button on the expedition page's panel (panelRect2), left of its back
	 * button and on its row, where the lines above measure it from panelRect: that is the main
	 * panel since initLayout2, and put the button under the page's panel.
	 */
	static void placeBatchButton() {
		ButtonUi.CacheManager.setCmdPos("NewExpedionLableCmd", "NewExpedionLableCmdpiliang",
				LayoutMath.remainingWidth(40, panelRect2[0] + panelRect2[2] - 25, -20) - DrawHelper.getWidth(41),
				panelRect2[1] + panelRect2[3] - 15 - DrawHelper.getHeight(40));
	}

	/**
	 * 初始化出征状态面板
	 */
	public static void initExpedition(int type, int max){
		
		if(panelRect2 == null){
			initLayout2();
    		loadFilteredRecords(-1);
    	}
    	// Same setup as openExpeditionForm, but without rarity buttons, and expedSPositions and
    	// cachedRect are left as they are.
    	ButtonUi.CacheManager.createGroup("NewExpedionLableCmd", true);     //创建page;
		DrawHelper.getWidth(40);
		DrawHelper.getHeight(40);
        if(ButtonUi.CacheManager.getCount("NewExpedionLableCmd") == 0){
        	DrawHelper.scaledWidth(24);
        	DrawHelper.scaledHeight(24);
        	ButtonUi.CacheManager.createCommand("NewExpedionLableCmdpiliang", 18, 10393, 10393);
        	ButtonUi.CacheManager.addCommand("NewExpedionLableCmd", "NewExpedionLableCmdpiliang", LayoutMath.remainingWidth(40, panelRect[0]+ panelRect[2] - 25, -20) - DrawHelper.getWidth(41),
        			panelRect[1] + panelRect[3] - 15 - DrawHelper.getHeight(40));
        	placeBatchButton();
        	
        	int rowH2 = DrawHelper.scaledHeight(29);   
        	ButtonUi.CacheManager.createCommand("NewExpedionLableCmdqiehuan", 29, 2548, 2548);
        	ButtonUi.CacheManager.addCommand("NewExpedionLableCmd", "NewExpedionLableCmdqiehuan", panelRect2[0] + panelRect2[2] -panelWidth + 5, 
        			(BaseRes.getResHeight(10454, 0) - rowH2)/2 + panelRect2[1] + 2);
        	
        	cursorY2 = 0;
        	layoutSoliderCmd(cursorY2, max);
        }
        expedIds = new long[5];
        	for(int i=0;i<expedIds.length;i++){
        		expedIds[i] = 0;
        	}
        expedType = type;
        	
        // Clears closing so the panel is treated as open again.
        closing = false;
	}

	public static byte[] byteListA;

	public static byte[] bonusData;

	public static int chestMode;

	public static int attackStage;

	public static byte flag;

	public static byte[] byteListC;

	public static byte expedCursorType;

	public static byte heroState;

	public static int detailCount;

	public static byte stage;

	public static short coordX;

	public static short coordY;

	public static int questIndex;

	public static int maxTroops;

	public static int rankIndex;

	public static boolean isOpen;

	public static byte fiefType;

	public static String[] energyLabels;

	public static byte capState;

	public static String[] hintTextKeys;

	public static String julyName;

	public static byte adjustIndex2;

	public static String expectedOwner;

	public static String groupName;

	public static short[] rowOffsets;

	public static short[] columnOffsets;

	public static long[] foeIds;

	public static byte[] byteList1;

	public static int cityIndex4;

	public static long[] lastTicks;

	public static short[] levelValues;

	public static short cellStar;

	public static short[] positionsX;

	public static int countA;

	public static int listLines;

	public static int countB;

	public static int keyIndex;

	public static long energyTimer;

	public static int range;

	public static int typeIndex;

	public static void drawPage() {
		// Status 6 skips redrawing the back buffer; every other status repaints it first.
		if (PageMain.getStatus() != 6) {
			GameDialogUi.drawTransparentImage();
		}
		// pageOpen is a one-shot flag: initPageOpen runs once per opening, and the flag is cleared
		// right after.
		if (GameDialogUi.pageOpen) {
			initPageOpen();
			GameDialogUi.pageOpen = false;
			int pageX = GameDialogUi.pagePositions[GameDialogUi.getDrawState()][0];
			int pageY = GameDialogUi.pagePositions[GameDialogUi.getDrawState()][1];
			BaseUtil.getScreenW();
			BaseUtil.getScreenH();
			int animType = GameDialogUi.counter;
		}
		// The page drawn is the one updateMapPage runs (menuMode); nothing else sets mode.
		mode = menuMode;
		// mode selects the page. Modes 0 and 1 share the same drawing, and modes 4, 12, 15 and 16
		// draw the main page beneath their own panel.
		if (AttackPanel.mode == 10) {
			drawMain();
		} else if (AttackPanel.mode == 0) {
			draw();
		} else if (AttackPanel.mode == 1) {
			draw();
		} else if (AttackPanel.mode == 2) {
			if (expedStage == 0) {
				drawCapturePanel();
			} else if (expedStage == 2) {
				SupportPanel.drawCityPanel();
			} else if (expedStage == 4) {
				SupportPanel.drawCityPanel();
				drawPanel2();
			} else if (expedStage == 8) {
				SupportPanel.drawCityPanel();
				DrawHelper.drawMask(8321219);
			} else if (expedStage == 10) {
				SupportPanel.drawCityPanel();
				CityPageFlow.drawTitleBar();
			}
			if (DrawHelper.maskVisible) {
				DrawHelper.drawMask(8321219);
			}
		} else if (AttackPanel.mode == 3) {
			if (activeSlot == 0) {
				updateAttack();
			} else if (activeSlot == 2) {
				drawAttackPanel();
			} else if (activeSlot == 4) {
				updateAttack();
				drawPanel2();
			} else if (activeSlot == 8) {
				DrawHelper.drawMask(8321219);
			} else if (activeSlot == 10) {
				CityPageFlow.drawTitleBar();
			}
			if (DrawHelper.maskVisible) {
				DrawHelper.drawMask(8321219);
			}
		} else if (AttackPanel.mode == 4) {
			drawMain();
			if (chestIndex == 0) {
				BuildPage.drawBuildList();
			} else if (chestIndex == 2) {
				drawPanel2();
			}
			if (DrawHelper.maskVisible) {
				DrawHelper.drawMask(8321219);
			}
		} else if (AttackPanel.mode == 5) {
			drawGarrison();
			if (dropIndex == 0) {
			} else if (dropIndex == 2) {
				// A cityKind outside 0 to 2 falls back to the same frame icon as kind 1.
				if (AttackPanel.cityKind == 0) {
					GameDialogUi.drawMessageFrameIcon((short) 8285);
				} else if (AttackPanel.cityKind == 1) {
					GameDialogUi.drawMessageFrameIcon((short) 8279);
				} else if (AttackPanel.cityKind == 2) {
					GameDialogUi.drawMessageFrameIcon((short) 8326);
				} else {
					GameDialogUi.drawMessageFrameIcon((short) 8279);
				}
				// The inner area is inset 5 px on each side. That is why the width and height lose
				// 10 px.
				int i = GameDialogUi.panelRect[0] + 5;
				int i2 = GameDialogUi.panelRect[4] + 5;
				int width = GameDialogUi.panelRect[2] - 10;
				if (AttackPanel.cityKind == 1) {
					DrawHelper.drawFrame(5, i, i2, width,
							GameDialogUi.panelRect[5] - 10);
					// The clip is saved here and restored after the rows, so later drawing is not
					// cut to the panel.
					int rect[] = BasePaint.getClip();
					ButtonUi.CacheManager.drawScrollbar("garrsion", i + width, i2 + 3,
							GameDialogUi.panelRect[5] - 16);
					BasePaint.setClip(i, i2, width, GameDialogUi.panelRect[5] - 10);
					i += 5;
					// Index 5 of the scroll bar info is subtracted so the text moves up as the bar
					// scrolls, while the clip hides whatever leaves the area.
					i2 += 5 - ButtonUi.CacheManager.getScrollState("garrsion")[5];
					BasePaint.drawString(ColorText.finish(new StringBuilder().append(AttackPanel.cityName).append("(")
							.append(AttackPanel.coordX).append(","), AttackPanel.coordY, ")", 16383799), i, i2, 0);
					i2 += BasePaint.getFontHeight();
					// Only the first character of the type name is shown. The name must be
					// non-empty, or substring throws.
					String str3 = CityData.typeNames[AttackPanel.cityIndex].substring(0, 1);
					String[] labels = { CityBattleScreen.localize(190, "di_\u89c4\u6a21", null),
							AppCore.TextMetrics.appendLocalized(2093, "di_\u56fd\u5bb6", null, new StringBuilder(), ":"),
							CityBattleScreen.localize(192, "di_\u57ce\u4e3b", null),
							CityBattleScreen.localize(193, "di_\u5929\u8d4b", null),
							AppCore.TextMetrics.appendLocalized(2080, "di_\u9053\u8def", null, new StringBuilder(), ":"),
							CityBattleScreen.localize(130, "di_\u57ce\u5899", null),
							CityBattleScreen.localize(642, "di_\u9a7b\u9632\u5c06\u9886", null),
							AppCore.TextMetrics.appendLocalized(1984, "di_\u6807\u9898\u5c01\u5730", null, new StringBuilder(), ":") };
					// values pairs with labels by index. Both arrays and the loop below are fixed
					// at 8 entries.
					String[] values = new String[8];
					values[0] = str3;
					values[1] = android.support.v13.app.a_2.o(new StringBuilder().append(AttackPanel.keyName)
							.append("("), AttackPanel.lastLabel, ")");
					values[2] = AttackPanel.armyLabel;
					StringBuilder builder = android.support.v13.app.a_2.p("");
					LayoutHelper.appendDataString(AttackPanel.expedCursorType, builder, "+");
					values[3] = android.support.v13.app.a_2.m(builder, AttackPanel.heroState, "%");
					values[4] = android.support.v13.app.a_2.p("").append(AttackPanel.bestIndex).toString();
					values[5] = android.support.v13.app.a_2.p("").append(AttackPanel.rankIndex).toString();
					// For example, maxTroops 30 and questIndex 50 display as "30/50".
					values[6] = AttackPanel.maxTroops + "/" + AttackPanel.questIndex;
					values[7] = AttackPanel.pageIndex + "/" + AttackPanel.detailCount;
					for (int n2 = 0; n2 < 8; ++n2) {
						String stringData = labels[n2];
						BasePaint.setColor(3381657);
						// Row n is drawn at i2 + n * fontHeight. Each value starts right where its
						// label's width ends.
						BasePaint.drawString(stringData, i, i2
								+ BasePaint.getFontHeight() * n2, 0);
						stringData = values[n2];
						BasePaint.setColor(3328089);
						BasePaint.drawString(stringData, i
								+ BasePaint.getStringWidth(labels[n2]), i2
								+ BasePaint.getFontHeight() * n2, 0);
					}
					BasePaint.setClip(rect[0], rect[1], rect[2], rect[3]);
				} else if (AttackPanel.cityKind == 0) {
					DrawHelper.drawFrame(5, i, i2, width,
							GameDialogUi.panelRect[5] - 10);
					int rect2[] = BasePaint.getClip();
					BasePaint.setClip(i, i2, width,
							GameDialogUi.panelRect[5] - 10);
					ButtonUi.CacheManager.drawScrollbar("garrsion", i + width, i2 + 3,
							GameDialogUi.panelRect[5] - 16);
					i += 5;
					i2 += 5 - ButtonUi.CacheManager.getScrollState("garrsion")[5];
					String str1 = AttackPanel.attackerName;
					BasePaint.setColor(16383799);
					BasePaint.drawString(str1, i, i2, 0);
					i2 += BasePaint.getFontHeight();
					String str2 = CityBattleScreen.localize(243, "di_\u6b63\u5e38", null);
					// garrisonType 0, and any value other than 1 or 2, keeps the default status
					// text.
					if (AttackPanel.garrisonType == 1) {
						str2 = CityBattleScreen.localize(244, "di_\u514d\u6218", null);
					} else if (AttackPanel.garrisonType == 2) {
						str2 = CityBattleScreen.localize(245, "di_\u65b0\u624b\u4fdd\u62a4", null);
					}
					String str5 = CityData.typeNames[AttackPanel.campType].substring(0, 1);
					String[] desc = new String[5];
					desc[0] = AppCore.TextMetrics.appendLocalized(223, "di_\u7b49\u7ea7", null, new StringBuilder(), ":");
					desc[1] = AppCore.TextMetrics.appendLocalized(1978, "di_\u6807\u9898\u72b6\u6001", null, new StringBuilder(), ":");
					desc[2] = AppCore.TextMetrics.appendLocalized(2093, "di_\u56fd\u5bb6", null, new StringBuilder(), ":");
					desc[3] = AppCore.TextMetrics.appendLocalized(246, "di_\u6240\u5728", null, new StringBuilder(), ":");
					desc[4] = AppCore.TextMetrics.appendLocalized(1969, "di_\u6807\u9898\u541b\u4e3b", null, new StringBuilder(), ":");
					String[] text = new String[5];
					text[0] = CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
							new String[][] { { "\u7b49\u7ea7",
									android.support.v13.app.a_2.m(new StringBuilder(), AttackPanel.attackType, "") } });
					text[1] = android.support.v13.app.a_2.i("", str2);
					text[2] = new StringBuilder().append(AttackPanel.allianceName)
							.append(AttackPanel.battleResult.equals(CityBattleScreen.localize(185, "di_\u672a\u77e5", null)) ? ""
									: android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("),
											AttackPanel.battleResult, ")")).toString();
					StringBuilder builder2 = new StringBuilder();
					android.support.v13.app.a_2.y(builder2, AttackPanel.julyName, "(", str5, " ");
					text[3] = android.support.v13.app.a_2.m(builder2.append(AttackPanel.iconId).append(","),
							AttackPanel.cityLevel, ")");
					text[4] = android.support.v13.app.a_2.o(new StringBuilder().append(AttackPanel.expectedOwner).append("("),
							CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
									new String[][] { { "\u7b49\u7ea7",
											android.support.v13.app.a_2.m(new StringBuilder(), AttackPanel.attackLevel, "") } }),
							")");
					for (int n2 = 0; n2 < 5; ++n2) {
						String stringData = desc[n2];
						BasePaint.setColor(13421772);
						BasePaint.drawString(stringData, i, i2, 0);
						stringData = text[n2];
						BasePaint.setColor(16383799);
						BasePaint.drawString(stringData, i
								+ BasePaint.getStringWidth(desc[n2]), i2, 0);
						i2 += BasePaint.getFontHeight();
					}
					BasePaint.setClip(rect2[0], rect2[1], rect2[2], rect2[3]);
				} else if (AttackPanel.cityKind == 2) {
					DrawHelper.drawFrame(5, i, i2, width, 60);
					int k;
					// expedIMode 1 takes its icon from bonusBuffer[expedNIndex]. Modes 0 and 2
					// look up lastTick3 in BagConfig. A failed lookup (-1), or any other mode,
					// uses resource 133.
					if (expedIMode == 1) {
						k = SoldierData.BagConfig.getIconByIndex(bonusBuffer[expedNIndex]);
					} else if (expedIMode == 0) {
						if (BagConfig.indexOf(lastTick3) != -1) {
							k = SoldierData.BagConfig.getIconByIndex(SoldierData.BagConfig.itemIds[BagConfig
									.indexOf(lastTick3)]);
						} else
							k = 133;
					} else if (expedIMode == 2) {
						if (BagConfig.indexOf(lastTick3) != -1)
							k = SoldierData.BagConfig.getIconByIndex(SoldierData.BagConfig.itemIds[BagConfig
									.indexOf(lastTick3)]);
						else
							k = 133;
					} else {
						k = 133;
					}
					// The layout is measured from resource 133 whatever icon k is. This keeps the
					// text column in the same place for every icon.
					int iconWidth = BaseRes.getResWidth(133, 0);
					int iconHeight = BaseRes.getResHeight(133, 0);
					int iconX = i + 5;
					String str1 = TextUtil.buildItemLine(60, iconHeight, 2, i2, k, iconX, 0)
							.append(CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
									new String[][] { { "\u7b49\u7ea7",
											android.support.v13.app.a_2.m(new StringBuilder(), AttackPanel.adjustIndex, "") } }))
							.append(AttackPanel.lastKey).toString();
					int textX = i + 10;
					int tx0 = iconWidth + textX;
					DrawHelper.drawColorString(str1, tx0, i2, 16383799, 0, 0);
					String coords = android.support.v13.app.a_2.m(android.support.v13.app.a_2.p("(")
							.append(AttackPanel.gapX).append(","), AttackPanel.cellStar, ")");
					// The coordinates start after the measured width of the level text plus
					// lastKey, so they follow the line drawn at tx0.
					int coordsX = BasePaint.getStringWidth(CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
							new String[][] { { "\u7b49\u7ea7",
									android.support.v13.app.a_2.m(new StringBuilder(), AttackPanel.adjustIndex, "") } })
							+ AttackPanel.lastKey) + tx0;
					BasePaint.setColor(16383799);
					BasePaint.drawString(coords, coordsX, i2, 0);
					StringBuilder builder3 = TextUtil.startLine(i2, 20, 6280918,
							AppCore.TextMetrics.appendLocalized(new StringBuilder()
									.append(CityBattleScreen.localize(613, "di_\u4ea7\u91cf", null)).append(AttackPanel.countA),
									"/", 614, "di_\u5c0f\u65f6", null), tx0, 0);
					AppCore.TextMetrics.appendLocalized(1787, "di_\u6807\u9898\u50a8\u91cf", null, builder3, ":");
					String storage = builder3.append(AttackPanel.countB).toString();
					BasePaint.setColor(6280918);
					// The storage line sits 36 px below the top of the 60 px frame. The next line
					// then moves 65 px to clear the frame plus a gap.
					BasePaint.drawString(storage, tx0, i2 + 36, 0);
					i2 += 65;
					BaseRes.drawPng(2482, i, i2, 0);
					BaseRes.getResHeight(2482, 0);
					short[] listArea = CacheManager.getRect("garrisonRes");
					int listWidth = listArea[2];
					int listHeight = listArea[3];
					int listY = listArea[1];
					// the list gets 20 more pixels when no scroll bar is drawn
					int width2 = listWidth + (CacheManager.drawScroll("garrisonRes", i + listWidth, listY + 5,
							listHeight - 10) ? 0 : 20);
					int rect3[] = BasePaint.getClip();
					BasePaint.setClip(i, listY, width2, listHeight);
					// n3 turns list-relative item Y values into screen Y by subtracting the scroll
					// offset at index 4. For example, listY 200, offset 40 and item Y 60 give 220.
					int n3 = listY - CacheManager.getRect("garrisonRes")[4];
					for (int n2 = 0; n2 < CacheManager.getCount("garrisonRes"); ++n2) {
						int m = CacheManager.getItemY("garrisonRes", n2) + n3;
						DrawHelper.drawFrame(5, i, m,
								width2, 60);
						// Without cityLevels2, every row uses resource 128 and no halo. With it,
						// fleetIcons must have at least as many entries as the list count.
						short lightRes = 128;
						short light;
						if (AttackPanel.cityLevels2 != null) {
							lightRes = AttackPanel.cityLevels2[n2];
							light = AttackPanel.fleetIcons[n2];
						} else {
							light = 0;
						}
						int iconWidth2 = BaseRes.getResWidth(lightRes, 0);
						int iconHeight2 = BaseRes.getResHeight(lightRes, 0);
						int ty = TextUtil.computeRowY(60, iconHeight2, 2, m, lightRes, iconX, 0);
						// The halo is drawn only when light is positive and resolves to a positive
						// resource id.
						if (light > 0) {
							int k2 = GameDialogUi.resIdFor(light);
							if (k2 > 0) {
								int centerX = iconWidth2 / 2 + iconX;
								int centerY = iconHeight2 / 2 + ty;
								// Sprite names are keyed by the row's hint text, so rows with the
								// same text share one sprite.
								String string = android.support.v13.app.a_2.p("armyGarrisonDetail_guanhuan")
										.append(hintTexts[n2]).toString();
								BaseRes.newSprite(string, k2,
										0, 0);
								if (1 == BaseRes.isPlaying(string)) {
									BaseRes.playSprite(string, 0, -1);
								}
								LayoutMath.drawSprite(string,
										centerX, string, centerY, string, string, 0);
							}
						}
						// hintTexts, bonusData, byteListA, byteListC and cursorCoords are indexed
						// by row. Each needs at least getCount("garrisonRes") entries.
						String name = hintTexts[n2];
						String[][] levelArgs = new String[1][];
						String[] levelPair = new String[2];
						levelPair[0] = "\u7b49\u7ea7";
						levelPair[1] = android.support.v13.app.a_2.m(new StringBuilder(), AttackPanel.bonusData[n2], "");
						levelArgs[0] = levelPair;
						String title = name + "(" + CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7", levelArgs)
								+ BagConfig.gradeText(AttackPanel.byteListA[n2]) + ")";
						int tx = textX + iconWidth2;
						String line = TextUtil.startLine(m, 5, 13421772, title, tx, 0)
								.append(BagConfig.typeText(AttackPanel.byteListC[n2])).append(" ")
								.append(AttackPanel.cursorCoords[n2]).toString();
						BasePaint.setColor(3328089);
						BasePaint.drawString(line, tx, m + 30, 0);
						// The selection frame appears only while editFlag is 0. It is enlarged 3
						// px upward and 2 px to each side, with a height of 63 instead of 60.
						if (CacheManager.getSelected("garrisonRes") == n2
								&& AttackPanel.editFlag == 0) {
							m -= 3;
							DrawHelper.drawFrame(3, i - 2, m,
									width2 + 4, 63);
						}
					}
					BasePaint.setClip(rect3[0], rect3[1], rect3[2], rect3[3]);
				}
				CacheManager.drawButtons("garrison",
						AttackPanel.editFlag == 1, true);
			} else if (dropIndex == 6) {
				drawPanel2();
			}
			if (DrawHelper.maskVisible) {
				DrawHelper.drawMask(8321219);
			}
		} else if (AttackPanel.mode == 12) {
			drawMain();
			drawAdjustHint();
		} else if (AttackPanel.mode == 15) {
			drawMain();
			drawGarrisonPanel();
		} else if (AttackPanel.mode == 16) {
			drawMain();
			GameDialogUi.drawIllu();
		} else if (AttackPanel.mode == 17) {
			valneRen.data.GameData.drawFullPage();
		}
		if (DrawHelper.maskVisible) {
			DrawHelper.drawMask(8321219);
		}
	}

	public static void setGarrisonInfo(long playerId, String cityName,
			byte cityType, byte expedCursorType, byte heroState, short coordX,
			short coordY, int detailCount, int pageIndex, String cityKey,
			String label1, String label2, short iconId, int maxTroopsInput,
			int questIndexInput, int rankIndexInput, int bestIndexInput) {
		// Setting cityKind to 1 selects the scrolling eight-row layout in drawPage when dropIndex
		// is 2. cityType becomes an index into CityData.typeNames, so it must be within that
		// array's bounds.
		AttackPanel.cityKind = 1;
		AttackPanel.dialogTime = playerId;
		AttackPanel.cityName = cityName;
		AttackPanel.keyName = cityKey;
		AttackPanel.armyLabel = label2;
		AttackPanel.coordX = coordX;
		AttackPanel.coordY = coordY;
		AttackPanel.cityIndex = cityType;
		AttackPanel.expedCursorType = expedCursorType;
		AttackPanel.heroState = heroState;
		AttackPanel.detailCount = detailCount;
		AttackPanel.pageIndex = pageIndex;
		AttackPanel.maxTroops = maxTroopsInput;
		AttackPanel.questIndex = questIndexInput;
		AttackPanel.bestIndex = bestIndexInput;
		AttackPanel.rankIndex = rankIndexInput;
		AttackPanel.lastLabel = label1;
	}

	// Returns the moved selection, the selection + 100 when it is confirmed,
	// or -(row + 100) when a row was touched.
	public static int pollSelection(int currentSelection, short[][] items) {
		// Returns -1 when Up is pressed at or above the first row. That value stays clear of both
		// the touched range (-100 and below) and the confirmed range (100 and up, for a selection
		// of 0 or more). Down at or past the last row returns items.length without moving further.
		int inputState = DrawHelper.getInputState();
		int nKeyTypeInt = 0;
		if (inputState == 0) {
			if (BaseInput.isSingleKeyPressed(2)) {
				if (currentSelection >= items.length) {
					return items.length;
				}
				currentSelection++;
			} else if (BaseInput.isSingleKeyPressed(1)) {
				if (currentSelection <= 0) {
					return -1;
				}
				currentSelection--;
			} else if (BaseInput.isSingleKeyPressed(65536)) {
				BaseInput.clearKeyEvent();
				nKeyTypeInt = 1;
			} else {
				// Touch is checked only when no key was pressed, and the first matching rectangle
				// wins. For example, touching row 3 returns -103.
				for (int i = 0; i < items.length; i++) {
					if (BaseInput.isPointerAction(1, items[i][0], items[i][1],
							items[i][2], items[i][3])) {
						DrawHelper.showPointerPress(items[i][0], items[i][1], items[i][2],
								items[i][3]);
						i += 100;
						return -i;
					}
				}
			}
		}
		// Input state 2 confirms just like the confirm key does. For example, selection 4 returns
		// 104. Any other non-zero state leaves the selection unchanged.
		if (nKeyTypeInt == 0 && inputState != 2) {
			return currentSelection;
		}
		currentSelection += 100;
		return currentSelection;
	}

    public static int dirtyFlag;

    public static int cospower;

    public static short[][] garrisonRows;

    public static short[] extraRect;

    public static byte[] flagBytes;

    public static byte[][] byteTables;

    public static int offsetY;

    /**
     * Draws the capture panel: its frame, either the count spinner or the return button, and the
     * scrolled, clipped list of rows for the current cachedHeight type.
     */
    public static void drawCapturePanel()
    {
        short[] panel = panelRect;
        IndexMath.drawPanel(panel[0], panel[1], panel[2], panel[3], 10397);
        app.ui.CityBattleScreen.drawTabs("capture");
        if (scrollOffset2 == 0) {
            app.ui.CityBattleScreen.drawMenu("capturefief", retryCount == 1, false);
            int spinnerW = DrawHelper.scaleUnit(40);
            int upY = GameUtil.findIdByPair("capturefief", "capturefief_up");
            int upX = app.ui.CityBattleScreen.handleLocalKey("capturefief", "capturefief_up");
            // Centres the spinner between the up and down anchors. For example, up at 100, down at
            // 200 and width 40 give (200 - 100 + 40) / 2 + 100 = 170. captureSlots then starts at
            // 170 - 20 = 150.
            int m = (app.ui.CityBattleScreen.handleLocalKey("capturefief", "capturefief_down") - upX + spinnerW) / 2 + upX;
            int cy = LayoutHelper.dividedOffset(DrawHelper.scaleValue(40), 2, upY);
            // The spinner's rectangle is saved as x, y, width, height, so other code can hit-test
            // it after this frame.
            captureSlots = new int[] { m - spinnerW / 2, cy, spinnerW, DrawHelper.scaleValue(40) };
            GameDialogUi.drawCountSpinnerWide(m, cy, buttonLimit, fiefCountA);
        } else {
            ButtonUi.CacheManager.drawButton(app.ui.CityBattleScreen.handleLocalKey("capturefief", "capturefief_return"),
                    GameUtil.findIdByPair("capturefief", "capturefief_return"), "capturefief_return", true);
        }
        // Zero rows shows the empty-list text, and -1 shows the initial-list text instead. Row
        // drawing below is skipped in both cases, so rowH is never computed from zero.
        if (captureLimit <= 0) {
            String s1 = app.ui.CityBattleScreen.localize(5, "di_列表为空", null);
            if (captureLimit == -1) {
            	s1 = app.ui.CityBattleScreen.localize(650, "di_初始列表", null);
            }
            DrawHelper.drawBox(5, listRect[0] + 2, listRect[1] + 2, listRect[2] - 4, listRect[3]);
            AppCore.TextMetrics.drawLabel(listRect[1], 5, 3381657, s1, listRect[0] + 5, 0);
        } else {
            int[] aint1 = app.ui.CityBattleScreen.findEntryByName("capturecountry");
            int i = aint1[0];
            int j = aint1[1];
            int k = aint1[2];
            int m = aint1[3];
            // captureLimit is at least 1 on this branch, so the division is safe. Each row gets an
            // equal share of the list height minus a 3-pixel gap; for example, a height of 300 and
            // 4 rows gives 300 / 4 - 3 = 72.
            int rowH = aint1[5] / captureLimit - 3;
            // 无滚动条时列表加宽 20
            int listW = k + (app.ui.CityBattleScreen.drawRowRect("capturecountry", i + k, j + 5, m - 10) ? 0 : 20);
            int[] aint3 = BasePaint.getClip();
            BasePaint.setClip(i, j, listW, m);
            int baseY = j - aint1[4];
            for (int row = 0; row < captureLimit; row++) {
                int entryY = app.ui.CityBattleScreen.getEntryOffset("capturecountry", row);
                // Only rows that overlap the visible window are drawn. The row position is shifted
                // by the scroll amount in aint1[4], and rows entirely above 0 or below listRect[3]
                // are skipped.
                if (entryY - aint1[4] <= listRect[3] && entryY - aint1[4] + rowH > 0) {
                    int rowY = entryY + baseY;
                    DrawHelper.drawBox(5, i, rowY, listW, rowH);
                    // cachedHeight selects which set of parallel arrays describes each row, from 0
                    // to 6. Every array used by the chosen case must hold at least captureLimit
                    // entries.
                    if (cachedHeight == 0) {
                        short flag = CityMap.findCountryId(cityNames2[row]);
                        int flagW = BaseRes.getResWidth(flag, 0);
                        String name = android.support.v13.app.a_2.o(TextUtil.buildItemLine(rowH, BaseRes.getResHeight(flag, 0), 2, rowY, flag, i + 5,
                                0).append(cityTagList[row]).append("("), cityNames2[row], ")");
                        int nameX = flagW + i + 10;
                        StringBuilder sb = TextUtil.startLine(rowY, 5, 8321219, name, nameX, 0);
                        AppCore.TextMetrics.appendLocalized(1891, "di_标题城池数", null, sb, ":");
                        LayoutHelper.drawLineText(rowH, 2, rowY, 3381657, sb.append(cityScores[row]).toString(), nameX, 0);
                    } else if (cachedHeight == 1) {
                        short flag = DrawHelper.resIdOf(GameData.getCityId(expedCardFlags[row]), 0);
                        int flagW = BaseRes.getResWidth(flag, 0);
                        int flagH = BaseRes.getResHeight(flag, 0);
                        byte cid = expedCardFlags[row];
                        // Only the first character of the city code is shown, so each entry in
                        // cityCodes must be non-empty.
                        String name = GameData.cityCodes[cid].substring(0, 1);
                        StringBuilder sb = TextUtil.buildItemLine(rowH, flagH, 2, rowY, flag, i + 5, 0);
                        android.support.v13.app.a_2.y(sb, expedCardTitles[row], "(", name, " ");
                        String text = sb.append(cityX[row]).append(",").append(bonusIds[row]).append(")").append(cityNote).toString();
                        int nameX = flagW + i + 10;
                        LayoutHelper.drawLineText(rowH, 2, rowY, 3381657,
                                TextUtil.startLine(rowY, 5, 8321219, text, nameX, 0).append(app.ui.CityBattleScreen.localize(388, "di_封地数", null))
                                .append(cityTroops[row]).toString(), nameX, 0);
                    } else {
                        // This colour marks any status other than 0. It is reset for each row, so
                        // one row's colour never carries into the next.
                        int statusColor = 16383799;
                        if (cachedHeight == 2) {
                            short flag = DrawHelper.resIdOf(app.ui.CityBattleScreen.getSlotCost(0, expedFlagList[row]), 0);
                            int nameX = LayoutHelper.drawStringAdvance(i, BaseRes.getResWidth(flag, 0), 10, 8321219,
                                    android.support.v13.app.a_2.o(TextUtil.buildItemLine(rowH, BaseRes.getResHeight(flag, 0), 2, rowY, flag, i + 5,
                                    0).append(expedKNamesB[row]).append("("),
                                    app.ui.CityBattleScreen.localize(32, "res_将领等级",
                                    new String[][] { { "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), expedFlagList[row], "") } }), ")"), rowY, 0);
                            StringBuilder sb = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(1969, "di_标题君主", null, sb, ":");
                            String lord = TextUtil2.closeWithLevel(sb.append(expedLNames[row]).append("("), expedMTypes[row], 1586, "di_级", null, ")");
                            int nameY = rowH / 3 + rowY;
                            BasePaint.setColor(3381657);
                            BasePaint.drawString(lord, nameX, nameY, 0);
                            String status = app.ui.CityBattleScreen.localize(243, "di_正常", null);
                            // Status 1 and 2 have their own text. Any other value, including
                            // unknown ones, keeps the normal-status text.
                            if (expedCountList[row] == 1) {
                                status = app.ui.CityBattleScreen.localize(244, "di_免战", null);
                            } else if (expedCountList[row] == 2) {
                                status = app.ui.CityBattleScreen.localize(245, "di_新手保护", null);
                            }
                            int statusY = AppCore.TextMetrics.drawLabel(nameY, 16, 3381657,
                                    AppCore.TextMetrics.appendLocalized(1978, "di_标题状态", null, new StringBuilder(), ":"), nameX, 0);
                            int statusX = LayoutHelper.appendLocalizedWidth(1978, "di_标题状态", null, new StringBuilder(), ":", nameX);
                            // Only status 0 switches to the normal colour. Every other value, even
                            // one that shows the normal text, keeps the alert colour.
                            if (expedCountList[row] == 0) {
                                statusColor = 3381657;
                            }
                            BasePaint.setColor(statusColor);
                            BasePaint.drawString(status, statusX, statusY, 0);
                        } else if (cachedHeight == 3) {
                            int genderId;
                            String genderKey;
                            // Only the value 1 is treated as male; any other value shows the
                            // female text.
                            if (genders[row] == 1) {
                                genderId = 221;
                                genderKey = "di_男";
                            } else {
                                genderId = 222;
                                genderKey = "di_女";
                            }
                            String gen = app.ui.CityBattleScreen.localize(genderId, genderKey, null);
                            // Every row is laid out using the width and height of resource 129,
                            // not the size of the row's own sprite in personSprites.
                            int flagW = BaseRes.getResWidth(129, 0);
                            StringBuilder sb = TextUtil.buildItemLine(rowH, BaseRes.getResHeight(129, 0), 2, rowY, DrawHelper.resIdOf(personSprites[row], 0),
                                    i + 5, 0);
                            android.support.v13.app.a_2.y(sb, expedIconList[row], "(", gen, ",");
                            int nameX = LayoutHelper.drawStringAdvance(flagW, i, 10, 8321219,
                                    android.support.v13.app.a_2.o(sb,
                                    app.ui.CityBattleScreen.localize(32, "res_将领等级",
                                    new String[][] { { "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), expedRankList[row], "") } }), ")"), rowY, 0);
                            StringBuilder sb1 = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(2093, "di_国家", null, sb1, ":");
                            String country = android.support.v13.app.a_2.o(sb1.append(cityTags[row]).append("("), expedSoldierNames[row], ")");
                            int nameY = rowH / 3 + rowY;
                            BasePaint.setColor(3381657);
                            BasePaint.drawString(country, nameX, nameY, 0);
                            String status1 = app.ui.CityBattleScreen.localize(243, "di_正常", null);
                            if (countryStatus[row] == 1) {
                                status1 = app.ui.CityBattleScreen.localize(244, "di_免战", null);
                            } else if (countryStatus[row] == 2) {
                                status1 = app.ui.CityBattleScreen.localize(245, "di_新手保护", null);
                            }
                            int statusY = AppCore.TextMetrics.drawLabel(nameY, 16, 3381657,
                                    AppCore.TextMetrics.appendLocalized(1978, "di_标题状态", null, new StringBuilder(), ":"), nameX, 0);
                            int statusX = LayoutHelper.appendLocalizedWidth(1978, "di_标题状态", null, new StringBuilder(), ":", nameX);
                            if (countryStatus[row] == 0) {
                                statusColor = 3381657;
                            }
                            BasePaint.setColor(statusColor);
                            BasePaint.drawString(status1, statusX, statusY, 0);
                        } else if (cachedHeight == 4) {
                            short flag = DrawHelper.resIdOf(app.ui.CityBattleScreen.getSlotCost(0, chestData[row]), 0);
                            int flagW = BaseRes.getResWidth(flag, 0);
                            DrawMath.drawCentered(rowH, BaseRes.getResHeight(flag, 0), 2, rowY, flag, cityIndex3 + i, 0);
                            String name = bagNames[row];
                            int iconRight = flagW + i;
                            BasePaint.setColor(8321219);
                            // The name sits cityIndex3 * 2 past the icon's right edge, and the
                            // icon itself is drawn cityIndex3 in from the list's left edge.
                            BasePaint.drawString(name, cityIndex3 * 2 + iconRight, rowY, 0);
                            StringBuilder sb = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(223, "di_等级", null, sb, ":");
                            LayoutHelper.drawLineText(rowH, 2, rowY, 16383799, sb.append(chestData[row]).toString(), cityIndex3 * 2 + iconRight, 0);
                        } else if (cachedHeight == 5) {
                            short flag = DrawHelper.resIdOf(app.ui.CityBattleScreen.getSlotCost(0, expedRankFlags[row]), 0);
                            int nameX = LayoutHelper.drawStringAdvance(i, BaseRes.getResWidth(flag, 0), 15, 8321219,
                                    android.support.v13.app.a_2.o(TextUtil.buildItemLine(rowH, BaseRes.getResHeight(flag, 0), 2, rowY, flag, i + 5,
                                    0).append(tags[row]).append("("),
                                    app.ui.CityBattleScreen.localize(32, "res_将领等级",
                                    new String[][] { { "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), expedRankFlags[row], "") } }), ")"), rowY, 0);
                            StringBuilder sb = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(1969, "di_标题君主", null, sb, ":");
                            String lord = android.support.v13.app.a_2.o(sb.append(expedSubNames[row]).append("("),
                                    app.ui.CityBattleScreen.localize(32, "res_将领等级",
                                    new String[][] { { "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), byteBuf[row], "") } }), ")");
                            int nameY = rowH / 3 + rowY;
                            BasePaint.setColor(3381657);
                            BasePaint.drawString(lord, nameX, nameY, 0);
                            String status = app.ui.CityBattleScreen.localize(243, "di_正常", null);
                            if (expedRareFlags[row] == 1) {
                                status = app.ui.CityBattleScreen.localize(244, "di_免战", null);
                            } else if (expedRareFlags[row] == 2) {
                                status = app.ui.CityBattleScreen.localize(245, "di_新手保护", null);
                            }
                            int statusY = AppCore.TextMetrics.drawLabel(nameY, 16, 3381657,
                                    AppCore.TextMetrics.appendLocalized(1978, "di_标题状态", null, new StringBuilder(), ":"), nameX, 0);
                            int statusX = LayoutHelper.appendLocalizedWidth(1978, "di_标题状态", null, new StringBuilder(), ":", nameX);
                            if (expedRareFlags[row] == 0) {
                                statusColor = 3381657;
                            }
                            BasePaint.setColor(statusColor);
                            BasePaint.drawString(status, statusX, statusY, 0);
                        } else if (cachedHeight == 6) {
                            short flag = DrawHelper.resIdOf(app.ui.CityBattleScreen.getSlotCost(0, expedBuffList[row]), 0);
                            int mainX = LayoutHelper.drawStringAdvance(BaseRes.getResWidth(flag, 0), i, 15, 8321219,
                                    android.support.v13.app.a_2.o(TextUtil.buildItemLine(rowH, BaseRes.getResHeight(flag, 0), 2, rowY, flag, i + 5,
                                    0).append(armyTitles[row]).append("("),
                                    app.ui.CityBattleScreen.localize(32, "res_将领等级",
                                    new String[][] { { "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), expedBuffList[row], "") } }), ")"), rowY, 0);
                            StringBuilder sb = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(1969, "di_标题君主", null, sb, ":");
                            String lord = android.support.v13.app.a_2.o(sb.append(expedKNamesC[row]).append("("),
                                    app.ui.CityBattleScreen.localize(32, "res_将领等级",
                                    new String[][] { { "等级",
                                    android.support.v13.app.a_2.m(new StringBuilder(), expedFlagBytes[row], "") } }), ")");
                            int mainY = rowH / 3 + rowY;
                            BasePaint.setColor(3381657);
                            BasePaint.drawString(lord, mainX, mainY, 0);
                            String status = app.ui.CityBattleScreen.localize(243, "di_正常", null);
                            if (expedFlags[row] == 1) {
                                status = app.ui.CityBattleScreen.localize(244, "di_免战", null);
                            } else if (expedFlags[row] == 2) {
                                status = app.ui.CityBattleScreen.localize(245, "di_新手保护", null);
                            }
                            int mainS = AppCore.TextMetrics.drawLabel(mainY, 16, 3381657,
                                    AppCore.TextMetrics.appendLocalized(1978, "di_标题状态", null, new StringBuilder(), ":"), mainX, 0);
                            int statusX = LayoutHelper.appendLocalizedWidth(1978, "di_标题状态", null, new StringBuilder(), ":", mainX);
                            // This is the same colour rule as the other status rows, written
                            // inline: status 0 gets the normal colour and every other value gets
                            // the alert colour.
                            BasePaint.setColor(expedFlags[row] == 0 ? 3381657 : 16383799);
                            BasePaint.drawString(status, statusX, mainS, 0);
                        }
                    }
                    // 选中行高亮框
                    if (actionResult == row && retryCount == 0) {
                        rowY -= 3;
                        DrawHelper.drawBox(3, i - 2, rowY, listW + 4, rowH + 6);
                    }
                }
            }
            // Restores the clip saved before the list was drawn. Without this, everything painted
            // after the panel would stay confined to the list area.
            BasePaint.setClip(aint3[0], aint3[1], aint3[2], aint3[3]);
        }
    }

    public static void layoutGarrison()
    {
        // 取列表及列表长度
        if (expedRTimes != null && jobType == 1) {
        	listCount = expedRTimes.length;
        }
        // 设置列表容器范围
        int garrH = BaseRes.getResHeight(2511, 0);
        DrawHelper.scaleValue(8);
        short[] garrRect = new short[4];
        // The list sits inside listRect, inset 5 at the left and below a header as tall as
        // resource 2511. For example, listRect {10, 20, 300, 400} with a header of 30 gives {15,
        // 55, 270, 360}.
        garrRect[0] = (short) (listRect[0] + 5);
        garrRect[1] = (short) (listRect[1] + garrH + 5);
        garrRect[2] = (short) (listRect[2] - 30);
        garrRect[3] = (short) (listRect[3] - garrH - 10);
        // 按模式选择按钮行
        if (expedOMode == 0 || expedOMode == 3 || expedOMode == 4) {
        	garrisonRows = new short[2][];
        	garrisonRows[0] = buttonRects[0];
        	garrisonRows[1] = buttonRects[4];
        } else if (expedOMode == 1) {
            garrisonRows = buttonRects;
        } else {
        	garrisonRows = new short[1][];
        	garrisonRows[0] = buttonRects[4];
        }
        // 打开列表
        GameUtil.openGarrison("garrsion");
        int found = app.ui.CityBattleScreen.addList("garrsion", garrRect);
        // Rows are only added when addList returns 0, so calling this again does not append a
        // second copy of the rows.
        if (found == 0) {
            int i, tw = 60;
            // 添加列表元素
            for (i = 0; i < listCount; i++) {
            	GameUtil.advanceGarrison("garrsion", tw);
            }
        }
        // A dirtyFlag of 0 resets the selection to the first row, and buttonState ends at 0.
        if (dirtyFlag == 0) {
        	GameUtil.selectItem("garrsion", 0);
        	buttonState = (byte) garrisonRows.length;
        	buttonState = 0;
        }
    }

    /**
     * Polls the adjust dialog. It returns 0 or 1 for the chosen attribute, -100 when the panel
     * should close, and -1 while there is no decision yet.
     */
    public static int pollAdjustInput()
    {
        String s = null;
        int curMode = 0;
        // A result of 0 here leaves through menu mode 10 before any adjust input is read.
        if (GameDialogUi.checkNewsReturn() == 0) {
            menuMode = 10;
            return -100;
        }

        s = app.ui.CityBattleScreen.handleSlotInput("adjust", 3);
        if (BaseInput.isSingleKeyPressed(262144)) {
        	LayoutMath.onRightKey("adjust", 1, "adjust");
        } else if (BaseInput.isSingleKeyPressed(32)) {
        	CityBattleScreen.setByteValue("adjust", 1);
        }
        // s is dereferenced here, so handleSlotInput must not return null.
        if (s.endsWith("2")) {
            curMode = app.ui.CityBattleScreen.getByteAttr("adjust");
            if (curMode == 0) {
                return 0;
            } else if (curMode == 1) {
                return 1;
            } else if (curMode == 2) {
            	// The caches and tables are cleared before -100 is returned, so the next screen
            	// starts without this panel's data.
            	ButtonUi.CacheManager.clearCache();
            	app.ui.CityBattleScreen.clearTables();
                return -100;
            } else {
                // Other attribute values clear the input state and fall through to -1.
                BaseInput.clearState();
            }
        }
        return -1;
    }

   public static int resourceIndex;

   public static boolean needRefresh;

   public static short[] resourceTypes;

   public static int selectedArmy;

   public static byte[] armyStates;

   public static int pageType;

   public static int[] armyValues;

   public static boolean listLoaded;

   public static int[] resourceValues;

   public static int bagSlot;

   public static int[] resourceAmounts;

   public static int scrollTop;

   public static boolean showDetail;

   public static byte resourceType;

   public static int originX;

   public static byte[] cityFlags;

   public static int originY;

   public static short markIcon;

   public static short markWidth;

   public static short markHeight;

   public static int timerCount;

   public static byte[][] armyStateTable;

   public static byte[] resourceLevels;

   public static short[] cancelRect;

   public static byte targetType;

   public static String[] menuTexts;

   public static int textGap;

   public static int offset1;

   public static int totalCount;

   public static void drawPanel() {
      // the screen drawn is the one runAttackStep is on (lastCount: 0 list, 1 detail, 3 give-up
      // confirm, 4 expedition, 5 and 6 recall confirms)
      pageType = lastCount;
      // For every page type except 0, the resource list is drawn before the page itself. Case 0
      // draws it inside the switch instead.
      if(pageType != 0) {
         drawResourceList();
      }
      // In bitmap mode only the background fill runs, and none of the page cases below are
      // reached.
      if(DrawHelper.useBitmap) {
         DrawHelper.fillBackground(8321219);
         return;
      }
      switch(pageType) {
      case	0://
    	  drawResourceList();
    	  break;
      case	1://
         // the site's page lies over the list drawn above: its frame's ground is filled first, as
         // the list's frame is (drawMessageFrameIcon), so the list's rows do not show through
         DrawHelper.fillBox(24, GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5,
               GameDialogUi.panelRect[2] + 40, GameDialogUi.panelRect[3] - GameDialogUi.innerHeight + 5);
    	 TextUtil2.drawFrame(GameDialogUi.panelRect[3],GameDialogUi.innerHeight,5,24,
    			 GameDialogUi.panelRect[0]-20,GameDialogUi.panelRect[1]+GameDialogUi.innerHeight-5,GameDialogUi.panelRect[2]+40);
    	 DrawHelper.drawSelectButton(GameDialogUi.panelRect[0]-20, GameDialogUi.panelRect[1],GameDialogUi.rowHeight, GameDialogUi.panelRect[2]+40,
    			 8326, false);
         GameDialogUi.drawReturnIcon();
         GameDialogUi.drawGradientFrame(GameDialogUi.panelRect[0],GameDialogUi.panelRect[4]-5,GameDialogUi.panelRect[2],cursorX2+10);
         DrawHelper.drawRect(5,GameDialogUi.panelRect[0]+5,GameDialogUi.panelRect[4],GameDialogUi.panelRect[2]-10,cursorX2);
         int headX = 5 + GameDialogUi.panelRect[0];
         short headY = GameDialogUi.panelRect[4];
         int headIcon = SoldierData.BagConfig.getIconByIndex(SoldierData.BagConfig.itemIds[bagSlot]);
         int headWidth = BaseRes.getResWidth(headIcon, 0);
         int headHeight = BaseRes.getResHeight(headIcon, 0);
         int nameX = headX + 5;
         StringBuilder builder = TextUtil.buildItemLine(cursorX2, headHeight, 2, headY, headIcon, nameX, 0);
         String title = builder.append(SoldierData.BagConfig.levels[bagSlot])
        		 .append(app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", null))
        		 .append(SoldierData.BagConfig.itemSuffix(bagSlot)).toString();
         int textX = nameX + headWidth;
         BasePaint.setColor(16383799);
         BasePaint.drawString(title, textGap + textX, headY, 0);
         String outputLabel = app.ui.CityBattleScreen.localize(613, "di_\u4ea7\u91cf", null);
         BasePaint.setColor(3381657);
         // The header text lines sit at 0, 1/3 and 2/3 of cursorX2 below headY. For example,
         // cursorX2 = 60 gives offsets 0, 20 and 40.
         BasePaint.drawString(outputLabel, textGap + textX, cursorX2 / 3 + headY, 0);
         StringBuilder rateBuilder = new StringBuilder().append("   ");
         String rateText = AppCore.TextMetrics.appendLocalized(rateBuilder.append(SoldierData.BagConfig.itemCounts[bagSlot]), "/", 1785,
        		 "di_\u6807\u9898\u65f6", null);
         int troopX = LayoutCalc.advanceByLocalized(1981, "di_\u6807\u9898\u5175\u529b", null, textGap + textX);
         int rateY = cursorX2 / 3 + headY;
         String stockLabel = AppCore.TextMetrics.appendLocalized(1787, "di_\u6807\u9898\u50a8\u91cf", null,
        		 DrawHelper.drawLine(GameDialogUi.colors[2], rateText, troopX, rateY, 0), "\uff1a");
         BasePaint.setColor(3381657);
         BasePaint.drawString(stockLabel, textX + textGap, cursorX2 * 2 / 3 + headY, 0);
         String emptyText = "";
         String stockText = "" + SoldierData.BagConfig.itemTotals[bagSlot];
         int stockX = headX + 2 + headWidth + textGap;
         int valueX = LayoutHelper.offsetByLabel(1787, "di_\u6807\u9898\u50a8\u91cf", null, new StringBuilder(), "\uff1a", stockX);
         int valueY = LayoutHelper.scaledOffset(cursorX2, 2, 3, headY);
         BasePaint.setColor(GameDialogUi.colors[2]);
         BasePaint.drawString(stockText, valueX, valueY, 0);
         GameData.GameUtil.beginSection("detail");
         // The clip is saved here because each list row below narrows it. It is put back once all
         // rows are drawn.
         int[] info1 = BasePaint.getClip();
         if(detailMode == 2) {
            DrawHelper.drawRect(5,detailRect[0],detailRect[1],detailRect[2]+20,detailRect[3]);
            BasePaint.setColor(3328089);
            StringBuilder descBuilder = new StringBuilder();
            // A negative index falls back to the empty label, so the description still draws.
            int resId = SoldierData.BagConfig.indexOfItem(SoldierData.BagConfig.itemIds[bagSlot]);
            String titleText = AppCore.TextMetrics.appendLocalized(descBuilder, resId >= 0 ? SoldierData.BagConfig.itemLabels[resId] : emptyText,
            		656, "di_\u8d44\u6e90\u4ea7\u51fa", null);
            //绘制文本
            BasePaint.drawStringRect(titleText,detailRect[0]+5,detailRect[1]+5,detailRect[0]+5,detailRect[1]+5,detailRect[2]+10,detailRect[3]-10);
         } else {
            // With no entries, the placeholder text is shown and the loop below runs zero times.
            if(GameData.GameUtil.countEntries("osge") <= 0) {
               DrawHelper.drawRect(5,detailRect[0],detailRect[1],detailRect[2]+20,detailRect[3]);
               String str = app.ui.CityBattleScreen.localize(657, "di_\u65e0\u519b\u961f\u9a7b", null);
               AppCore.TextMetrics.drawLabel(detailRect[1], 5, 13421772, str, detailRect[0]+5, 0);
            }
            for(int j = 0; j < GameData.GameUtil.countEntries("osge"); ++j) {
               int[] rect2 = app.ui.CityBattleScreen.getTabIndexArray("osge");
               int x2 = rect2[0];
               int y2 = rect2[1];
               int w2 = rect2[2];
               int h2 = rect2[3];
               // The row widens by 20 px whenever hasSpace reports false for the strip right of
               // the list.
               int rowWidth = w2 + (app.ui.CityBattleScreen.drawItemRect("osge",x2+w2,y2+5,h2 - 10)?0:20);
               BasePaint.setClip(x2,y2,rowWidth,h2);
               int scrollY2 = rect2[4];
               // Row y is the row offset plus the list top minus the scroll amount in rect2[4].
               // Every y drawn in this row uses the same origin.
               int rowY = app.ui.CityBattleScreen.getSlotOffset("osge",j) + y2;
               int i1 = rowY - scrollY2;
               DrawHelper.drawRect(5,x2,i1,rowWidth,cursorX2);
               int i2 = BaseRes.getResWidth(128,0);
               int j2 = BaseRes.getResHeight(128,0);
               short type;
               byte level;
               String name;
               long value;
               short stateType;
               // Mode 0 resolves each row through its key in the long table. Other modes read the
               // per-slot tables directly at the same index.
               if(detailMode == 0) {
                  int bagIdx = AwardPanel.findBitIndex(0,SoldierData.BagConfig.memberItemIds[bagSlot][j]);
                  type = AwardPanel.codeAt(0,bagIdx);
                  name = AwardPanel.getStringAt(0,bagIdx);
                  level = (byte)AwardPanel.getGeneralLevel(0,bagIdx);
                  stateType = AwardPanel.getEffectId(0,bagIdx);
                  value = AwardPanel.getValueByKey(SoldierData.BagConfig.memberItemIds[bagSlot][j]);
               } else {
                  type = SoldierData.BagConfig.extraAttacks[bagSlot][j];
                  name = SoldierData.BagConfig.extraNames[bagSlot][j];
                  level = SoldierData.BagConfig.extraGrades[bagSlot][j];
                  int amount = SoldierData.BagConfig.extraCounts[bagSlot][j];
                  stateType = SoldierData.BagConfig.extraDefenses[bagSlot][j];
                  value = amount;
               }
               short mapId = DrawHelper.resIdOf(type,0);
               int iconX = x2 + 5;
               //显示图像
               BaseRes.drawPng(mapId,iconX,(cursorX2-j2)/2+rowY-scrollY2,0);
               if(stateType > 0) {
                  int imgId1 = GameDialogUi.resIdFor(stateType);
                  if(imgId1 > 0) {
                     int spriteX = i2/2 + iconX;
                     int spriteTop = ResLayout.diffOffset(cursorX2, j2, 2, rowY, scrollY2);
                     int spriteY = j2/2 + spriteTop;
                     // The sprite name carries the row name, so each row keeps its own sprite. Two
                     // rows with the same name would share one.
                     String spriteName = "armyGassionResourceDetail_guanhuan" + name;
                     BaseRes.newSprite(spriteName,imgId1,0,0);
                     if(1 == BaseRes.isPlaying(spriteName)) {
                        BaseRes.playSprite(spriteName,0,-1);
                     }
                     valneRen.data.LayoutMath.drawSprite(spriteName,spriteX,spriteName,spriteY,spriteName,spriteName,0);
                  }
               }
               //绘制文本
               int j1 = LayoutHelper.drawStringAdvance(x2,10,i2,8321219,name,i1,0);
               String levelStr = app.ui.CityBattleScreen.localize(223, "di_\u7b49\u7ea7", null) + "\uff1a" + (int)level;
               BasePaint.setColor(13421772);
               BasePaint.drawString(levelStr,j1,offset1+rowY-scrollY2,0);
               String valueStr = app.ui.CityBattleScreen.localize(1981, "di_\u6807\u9898\u5175\u529b", null) + value;
               BasePaint.setColor(6280918);
               BasePaint.drawString(valueStr,j1,offset1*2+rowY-scrollY2,0);
               // The highlight shows only while the list has focus (clickResult 0). It is drawn 3
               // px outside the row on every side.
               if(clickResult == 0 && app.ui.CityBattleScreen.getDataIndex("osge") == j) {
                  x2 -= 3;
                  i1 -= 3;
                  DrawHelper.drawRect(3,x2,i1,rowWidth+6,cursorX2+6);
               }
            }
            BasePaint.setClip(info1[0],info1[1],info1[2],info1[3]);
         }
         // Each button is highlighted when clickResult equals its number, 1 to 4. A value of 0
         // leaves all of them plain.
         DrawHelper.drawSelectButton(areaRectA[0],areaRectA[1],40,areaRectA[2],2544,clickResult == 1);
         DrawHelper.drawSelectButton(areaRectB[0],areaRectB[1],40,areaRectB[2],2651,clickResult == 2);
         DrawHelper.drawSelectButton(areaRectC[0],areaRectC[1],41,areaRectC[2],2629,clickResult == 3);
         DrawHelper.drawSelectButton(areaRectD[0],areaRectD[1],40,areaRectD[2],2547,clickResult == 4);
         break;
      case	2://
         break;
      case	3://
         DrawHelper.fillBackground(8321219);
         break;
      case	4://
         drawResourceList();
         drawPanel2();
         break;
      case	5://
         DrawHelper.fillBackground(8321219);
         break;
      case	6://
         DrawHelper.fillBackground(8321219);
         break;
      }
      // the box open over the page: the opening's tip, the site page's warning and the recall's
      // answer (states 0 and 1); the give-up and recall confirms (3, 5, 6) are the switch's
      // fillBackground, the expedition (4) draws its own (drawPanel2)
      if (pageType == 0 || pageType == 1) {
         DrawHelper.drawDialog(8321219);
      }
   }

   /**
    * 返回可用条目数；为负时表示不可用的原因
    */
   public static int countReadyItems(long labelCode,int anim) {
	   // The -100 code is checked before anything else and is kept apart from the smaller negative
	   // codes, so callers can tell an unknown label from a label whose entries are all unusable.
	   if(GameData.GameUtil.findLabelIndex(labelCode) < 0) return -100;
       long[] indexes = AwardPanel.findValuesById(labelCode,0);
       // An empty result returns 0 rather than a negative code. So "no entries at all" reads as
       // zero available, not as a failure reason.
       if(indexes.length == 0) {
           return 0;
        }
       int countAll = 0;
       int countBuilding = 0;
       int countResource = 0;
       // Each entry falls into one bucket. Status nonzero counts as busy. Status 0 and ready
       // counts as usable. Status 0 and ready but with value 0 or less is counted apart, unless
       // anim is 1, which accepts such entries as usable. Status 0 entries that are not ready are
       // counted nowhere.
       for(int i = 0; i < indexes.length; ++i) {
          if(AwardPanel.getHouseType(0,AwardPanel.findBitIndex(0,indexes[i])) == 0) {
             if(AwardPanel.isRankReached(indexes[i])) {
                if(AwardPanel.getValueByKey(indexes[i]) <= 0 && anim != 1) {
                   ++countResource;
                } else {
                   ++countAll;
                }
             }
          } else {
             ++countBuilding;
          }
       }
       // The order sets the priority: any usable entry wins. Otherwise busy entries give -2,
       // empty-value entries give -3, and -1 means only not-ready entries were found.
       if(countAll > 0) {
          return countAll;
       } else if(countBuilding > 0) {
          return -2;
       } else if(countResource > 0) {
          return -3;
       }
       return -1;
   }

   public static void drawResourceList() {
	      boolean flag = CityPageFlow.pageFlag;
	      GameDialogUi.drawMessageFrameIcon((short)8327);
          // A null slot array means the data has not arrived yet. That state selects the
          // "requesting" text further down instead of the empty-list hint.
          if(CityPageFlow.altIdList == null) {
             CityPageFlow.dirty2 = true;
          } else {
        	  CityPageFlow.dirty2 = false;
          }
          // listDirty always mirrors dirty2 after this point.
          CityPageFlow.listDirty = CityPageFlow.dirty2;
          int imgWidth = DrawHelper.measureSpacing(5);
          // Six icon widths are reserved from the right edge, minus a 5 px margin, for the
          // icon/text row. For example, panel x 10, width 300 and spacing 20 give a start of 185.
          // Slots 0 to 4 are then filled left to right.
          int startX = GameDialogUi.panelRect[0]+GameDialogUi.panelRect[2] - 5 - imgWidth * 6;
          int resHeight2 = BaseRes.getResHeight(2474,0);
          int topY = GameDialogUi.panelRect[4] + 5;
          // This centres the icon row on the header image. A 40 px image with 20 px text puts the
          // row 10 px below topY.
          int startY = (resHeight2 - DrawHelper.measureHeight(5)) / 2 + topY;
          BaseRes.drawPng(2474, GameDialogUi.panelRect[0]+5, GameDialogUi.panelRect[4]+5, 0);
          DrawHelper.drawIcon(14,5,startX,startY);
          DrawHelper.drawTextButton(5, valneRen.data.RoleData.tier, -1, startX + imgWidth, startY, true);
          DrawHelper.drawIcon(11,5,imgWidth * 2 + startX,startY);
          DrawHelper.drawTextButton(5, valneRen.data.RoleData.rank, -1, imgWidth * 3 + startX,startY, true);
          DrawHelper.drawIcon(15,5,imgWidth * 4 + startX,startY);

          int[] pageRect = CityPageFlow.infoRect;
          DrawHelper.drawSelectButton(pageRect[0],pageRect[1],40,pageRect[2],2547,CityPageFlow.pageIndex2 == 1);
          int hintX = GameDialogUi.panelRect[0] + 5;
          int paddingHeight = CityPageFlow.rowHeight;
          // The list is drawn only when entries exist and slot data has arrived. Otherwise the
          // panel shows a single hint text in its place.
          if(GameData.GameUtil.countEntries("resourcelist") > 0 && !CityPageFlow.dirty2) {
        	  int[] startPos = app.ui.CityBattleScreen.getTabIndexArray("resourcelist");
              int listX = startPos[0];
              int listY = startPos[1];
              int listWidth = startPos[2];
              int listHeight1 = startPos[3];
              int listWidth1 = listWidth + (app.ui.CityBattleScreen.drawItemRect("resourcelist",listX + listWidth,listY + 5,listHeight1 - 10)?0:20);
              int[] clip = BasePaint.getClip();
              BasePaint.setClip(listX,listY,listWidth1,listHeight1);
              for(int j = 0;j < GameData.GameUtil.countEntries("resourcelist"); ++j) {
                int rowHeight1 = app.ui.CityBattleScreen.getSlotOffset("resourcelist",j) - startPos[4];
                // A row is drawn only if its top is above the list bottom and it is not scrolled
                // fully past the top. startPos[5] is split evenly over the entries for that test.
                // For example, 400 over 5 entries gives 80, so a row at offset -70 still draws and
                // one at -80 is skipped.
                if(rowHeight1 < startPos[3] && startPos[5] / GameData.GameUtil.countEntries("resourcelist") + rowHeight1 - 3 > 0) {
                   int yPos = listY + rowHeight1;
                   DrawHelper.drawRect(5, listX, yPos, listWidth1, paddingHeight);
                   if(CityPageFlow.selectedIndex3 == j && CityPageFlow.pageIndex2 == 0) {
                      DrawHelper.drawRect(3, listX - 2, listY - 3 + rowHeight1, listWidth1 + 4, paddingHeight + 6);
                   }
                   int textX = listX + 5;
                   boolean selected = CityPageFlow.pageIndex2 == 0 && CityPageFlow.selectedIndex2 == j;
                   // The slot array must hold at least as many keys as the list has entries, since
                   // each row index is used on it directly.
                   int stockIndex = SoldierData.BagConfig.indexOf(CityPageFlow.altIdList[j]);
                   int pLevel = SoldierData.BagConfig.itemTotals[stockIndex];
                   short iconId = DrawHelper.resIdOf(SoldierData.BagConfig.getIconByIndex(SoldierData.BagConfig.itemIds[stockIndex]),0);
                   int iconHeight1 = BaseRes.getResHeight(iconId,0);
                   int iconWidth = BaseRes.getResWidth(iconId,0);
                   int nameX = TextUtil.drawIcon(paddingHeight,iconHeight1,2,yPos,iconId,textX,0,textX, 5);
                   String str2 = app.ui.CityBattleScreen.localize(613, "di_\u4ea7\u91cf", null);
                   String levelText = app.ui.CityBattleScreen.localize(1586, "di_\u7ea7", null);
                   String hourText = app.ui.CityBattleScreen.localize(1785, "di_\u6807\u9898\u65f6", null);
                   String str4 = AppCore.TextMetrics.appendLocalized(1787, "di_\u6807\u9898\u50a8\u91cf", null, new StringBuilder(), "\uff1a");
                   String str1 = (int)SoldierData.BagConfig.levels[stockIndex] + levelText + SoldierData.BagConfig.itemSuffix(stockIndex);
                   int textLeft = nameX + iconWidth;
                   //item名字
                   BasePaint.setColor(selected ? 8321219 : GameDialogUi.colors[2]);
                   BasePaint.drawString(str1,CityPageFlow.textGapX+textLeft,yPos,0);
                   String str3 = DrawHelper.drawLine(selected ? 3381657 : GameDialogUi.colors[2], str2, CityPageFlow.textGapX+textLeft,
                		   BasePaint.getFontHeight()+yPos, 0).append(SoldierData.BagConfig.itemCounts[stockIndex]).append("/")
                		   .append(hourText).toString();
                   int rateX = BasePaint.getStringWidth(str2) + CityPageFlow.textGapX + textLeft;
                   int rateY = BasePaint.getFontHeight() + yPos;
                   BasePaint.setColor(selected ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
                   BasePaint.drawString(str3,rateX,rateY,0);
                   //数量
                   String str5 = DrawHelper.drawTextThen(selected ? 3381657 : GameDialogUi.colors[2], str4, CityPageFlow.textGapX+textLeft,
                		   AppCore.TextMetrics.lineY(2,yPos), 0, "").append(SoldierData.BagConfig.itemTotals[stockIndex]).toString();
                   int stockX = BasePaint.getStringWidth(str4) + textLeft + CityPageFlow.textGapX;
                   int stockY = AppCore.TextMetrics.lineY(2,yPos);
                   BasePaint.setColor(selected ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
                   BasePaint.drawString(str5,stockX,stockY,0);
                }
              }
              // The clip saved before the rows is restored so later drawing is not cut to the list
              // area.
              BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
	      } else {
	    	  DrawHelper.drawRect(5, GameDialogUi.panelRect[0]+5, Arith.add(GameDialogUi.panelRect[4],5,resHeight2,5),
	    			  GameDialogUi.panelRect[2]-10, GameDialogUi.panelRect[5]-10-resHeight2-5);
	    	  int textId;
	    	  String textKey;
	    	  if(CityPageFlow.dirty2) {
	    		  textId = 219;
	    		  textKey = "di_\u8bf7\u6c42\u4e2d";
	    	  } else {
	    		  textId = 1856;
	    		  textKey = "di_\u63d0\u793a\u672a\u5360\u9886\u8d44\u6e90\u70b9";
	    	  }
	    	  String comIds = app.ui.CityBattleScreen.localize(textId, textKey, null);
	    	  TextUtil.drawTextAt(GameDialogUi.panelRect[4], 15, resHeight2, comIds, hintX, 13421772, 0, 0);
	      }
   }

   public static boolean containsId(long id) {
      // A linear scan, so an empty id table always gives false.
      for(int i = 0;i < CityBattleScreen.itemIds.length; ++i) {
            if(id == CityBattleScreen.itemIds[i]) {
               return true;
            }
      }
     return false;
   }

   public static void dispatchMode() {
      // Modes 0 and 1 share one panel. Mode 12 draws nothing, and any unlisted mode, such as 4,
      // falls back to the main view.
      switch(menuMode) {
      case	0://
         drawExpeditionPanel();
         break;
      case	1://
         drawExpeditionPanel();
         break;
      case	2://
         drawCapturePanel();
         break;
      case	3://
         updateAttack();
         break;
      case	5://
         drawGarrison();
         break;
      case	12://
         break;
      default
         : drawMain();
         break;
      }
   }

   public static void sendAddArmyRequest(long[] idList) {
      BaseIO.openDos("reqBathAddArmy");
      // The count goes out as one signed byte before the ids. A list of 127 or fewer is sent as
      // is; 200 entries would be written as -56 while all 200 longs still follow.
      BaseIO.writeByte("reqBathAddArmy",(byte)idList.length);
      for(int i = 0;i < idList.length; ++i) {
         BaseIO.writeLong("reqBathAddArmy",idList[i]);
      }
      // The buffer name is used both to open the stream and to send it, so the two must match.
      RequestSender.send("reqBathAddArmy","reqBathAddArmy",(short)4649);
   }

    public static byte subMode;

    public static boolean dataReady;

    public static byte listType;

    public static int[] levelList;

    public static int[] amountList;

    public static boolean listPending;

    public static int listRightMargin;

    public static boolean expeditionSent;

    public static int thiefTab;

    public static String[][] resourcePointEntries;

    public static boolean rulesOpen;

    public static long[] resultIds;

    public static int confirmChoice;

    public static int expedTypeCount;

    public static byte statusFlag;

    public static String[] titleList;

    public static String[] descList;

    public static short[] shortLevels;

    public static int lineCount;

    public static int[] indexList;

    public static int startIndex;

    public static byte buttonMode;

    public static byte viewType;

    public static byte[][] pointStates;

    public static String[][] thiefPointEntries;

    public static String[] tipList;

    public static short[][] cityGrid;

    /**
     * Runs one frame of the panel for the current state. It returns -1 when the frame was handled
     * and the panel stays. It returns 0 when "pointreturn" is pressed, or when the expedition menu
     * is open but no busy branch took the frame. It returns -2 when the base update reports 0 on
     * the point list. States 8, 10 and 12 pass their sub-page result through.
     */
    public static int updateState()
    {
        // An open dialog takes every frame until it returns a non-negative result, so nothing
        // below runs while it is shown.
        if ( DrawHelper.dialogActive )
        {
            if ( DrawHelper.updateDialog() >= 0 )
            {
                DrawHelper.dialogActive = false;
            }
            return -1;
        }
        // This starts empty so that, while a list request is pending, no command is read. An empty
        // string ends in neither "1" nor "2", so it falls into the list-item handling below.
        String strCmd = "";
        // Set to 0 only when a cursor move really happened, which triggers a new list request. A
        // clamped move or the find command sets it to 1 and sends no request.
        int test = 0;
        switch ( state )
        {
            case 0:
                // busy marks that the expedition menu for the selected point is open; it is set
                // together with drawExpedButtons below.
                if ( busy )
                {
                    if ( ready )
                    {
                        runExpedition();
                        return -1;
                    }
                    else if ( commandSent )
                    {
                        // The team page keeps the frame until it returns 0.
                        if ( valneRen.gameHD.GeneralManagerPage.handleTeamPage() == 0 )
                        {
                            commandSent = false;
                        }
                        return -1;
                    }
                    else if ( GameDialogUi.checkNewsReturnState(false) != 0 )
                    {
                        // Button 0 sends the expedition, button 1 closes the menu.
                        int pressed = ButtonUi.CacheManager.getPressed( "NewExpedionCmd" );

                        if ( pressed == 0 )
                        {

                            // An expedition is never sent without at least one selected general.
                            if ( countActive() == 0 )
                            {
                                DrawHelper.showTip( app.ui.CityBattleScreen.localize( 617, "di_提示选中将领", null ), 1 );
                                return -1;
                            }

                            // When bonusCount is 0, the power is read directly at selectedIndex.
                            // Otherwise it goes through troopCounts, so selectedIndex is a
                            // position in troopCounts; the area name below follows the same rule.
                            long targetPower = bonusCount == 0 ? armyPowers[selectedIndex] : fleetIds[troopCounts[selectedIndex]];

                            // The expedition type is 2 for bonusCount 0 and 3 for every other
                            // value.
                            sendExpeditionPreTip( bonusCount != 0 ? 3 : 2, getActiveIds(), targetPower );

                            expedArea = bonusCount == 0 ? entryDisplayNames[selectedIndex] : menuLabels[troopCounts[selectedIndex]];

                            DrawHelper.showLoading( app.ui.CityBattleScreen.localize( 615, "di_联网出征信息", null ) );

                            expeditionSent = true;
                            // the pre-tip reply (applyServerState) moves on to the expedition
                            // info (step 4) when it finds this flag under the name closing
                            closing = true;
                        }
                        else if ( pressed == 1 )
                        {
                            // Cancel also resets the selection to the first entry.
                            busy = false;
                            expeditionSent = false;
                            closing = false;
                            selectedIndex = 0;
                        }

                        // The message panel and menu are still updated in the frame where a button
                        // was pressed.
                        ButtonUi.CacheManager.updatePanel( "NewExpeditionMsg", 3 );
                        runExpedition();
                        return -1;
                    }

                }
                else
                {

                    // isVisible marks the level filter popup; while it is open it takes the whole
                    // frame.
                    if ( isVisible )
                    {
                        if ( GameDialogUi.checkNewsReturn() == 0 )
                        {
                            isVisible = false;
                            return -1;
                        }

                        int pressed = ButtonUi.CacheManager.getPressed( "PointFilterCmd" );

                        if ( pressed == 0 )
                        {
                            // bagState 0 means no level filter. "All" with no filter just closes;
                            // with a filter it clears it and reloads the points.
                            if ( bagState == 0 )
                            {
                                isVisible = false;
                            }
                            else
                            {
                                bagState = (byte) 0;
                                showPointPanel();
                                DrawHelper.showTip( app.ui.CityBattleScreen.localize( 2768, "di_筛选全部黄巾成功", null ), 1 );
                                isVisible = false;
                            }
                        }
                        else if ( pressed == 1 )
                        {
                            isVisible = false;
                        }

                        // Level buttons 0..9 map to bagState 1..10; for example, button index 2
                        // filters level 3.
                        int levelIndex = ButtonUi.CacheManager.getPressed( "PointFilterTenLvCmd" );

                        if ( levelIndex >= 0 )
                        {
                            // Picking the level already in force only closes the popup, with no
                            // reload and no tip.
                            if ( bagState == levelIndex + 1 )
                            {
                                isVisible = false;
                                return -1;
                            }

                            bagState = (byte) ( levelIndex + 1 );

                            showPointPanel();

                            DrawHelper.showTip( app.ui.CityBattleScreen.localize( 2601, "re_筛选黄巾贼", new String[][]{
                                    {"等级",
                                            android.support.v13.app.a_2.m( new StringBuilder(), bagState, "" )
                                    }
                            } ), 1 );
                            isVisible = false;
                        }

                        return -1;
                    }
                    else if ( GameDialogUi.checkNewsReturnState(false) != 0 )
                    {
                        // While a list request is pending, the screen keeps repainting.
                        if ( listPending )
                        {
                            DrawHelper.needRepaint = true;
                        }
                        // Tab switching is checked only for bonusCount 1 and only when no request
                        // is pending, so a switch never overlaps an outstanding load.
                        if ( bonusCount == 1 && !listPending )
                        {
                            ui.UiControls.handleListInput( "thiefLable", 2 );
                            byte tab = (byte) GameData.GameUtil.getTabIndex( "thiefLable" );
                            if ( thiefTab != tab )
                            {
                                thiefTab = tab;
                                // Tab 0 requests by the current coordinates; the other tab sends
                                // request 8195 with a single zero byte.
                                if ( tab == 0 )
                                {
                                    requestThiefList( cursorX, cursorY );
                                }
                                else
                                {
                                    GameData.GameUtil.sendRequest( (short) 8195, new byte[]{(byte) 0} );
                                }
                                // count is zeroed before the list is rebuilt, so the row loop
                                // below adds no rows here.
                                count = 0;
                                app.ui.CityBattleScreen.removeEntry( "point" );
                                // Bounds are x, y, width, height. y sits 5 below resource 10454
                                // under the top of panelRect2. The width drops 20 and the right
                                // margin, and the height drops 10 and that resource's height.
                                short[] listBounds = {panelRect[0], (short) AppCore.TextMetrics.alignBelow( 10454, 0, panelRect2[1], 5 ), (short) ( ( panelRect[2] - 20 ) - listRightMargin ), (short) ( ( panelRect2[3] - 10 ) - BaseRes.getResHeight( 10454, 0 ) )};
                                // Inside this branch bonusCount is 1, so the list moves down 50
                                // and loses 90 in height; for example, y 100 and height 400 become
                                // 150 and 310.
                                if ( bonusCount == 1 )
                                {
                                    listBounds[1] += 50;
                                    listBounds[3] -= 90;
                                }
                                if ( app.ui.CityBattleScreen.addList( "point", listBounds ) == 0 )
                                {
                                    for ( int row = 0; row < count; row++ )
                                    {
                                        GameData.GameUtil.addListRow( "point", 60 );
                                    }
                                }
                                listPending = true;
                                // Button layout 1 goes with tab 0, layout 2 with the other tab.
                                drawButtons( thiefTab == 0 ? 1 : 2 );
                            }
                        }
                        // The rules help page keeps the frame until HelpPage.update returns 0.
                        if ( rulesOpen )
                        {
                            if ( valneRen.data.HelpPage.update() == 0 )
                            {
                                rulesOpen = false;
                            }
                            return -1;
                        }
                        // the keys go to the part in focus (attackMode 1 the buttons, 0 the list), and a press
                        // the list lit (a row tapped) is the list's to count, not the focused button's
                        if ( !listPending && ( attackMode != 0 || DrawHelper.pressState == 0 ) )
                        {
                            strCmd = app.ui.CityBattleScreen.handleSlotInput( "point", attackMode != 0 ? 3 : 2 );
                        }
                        // Only commands ending in "2" reach the named-command handling below; a
                        // command ending in "1" just sets attackMode.
                        if ( !strCmd.endsWith( "2" ) )
                        {
                            if ( strCmd.endsWith( "1" ) )
                            {
                                attackMode = 1;
                                return -1;
                            }
                            // the list's input (pollList): the camp or site tapped, or confirmed
                            int item = app.ui.CityBattleScreen.handleListInput( "point", attackMode != 0 ? 2 : 3 );
                            // Items from 10000 up carry a row index; for example, 10003 selects
                            // entry 3. The item equal to count, one past the last entry, also sets
                            // attackMode 1.
                            if ( item >= 10000 )
                            {
                                selectedIndex = item - 10000;
                                updateMsgPanel();
                            }
                            else if ( item > -100 && item == count )
                            {
                                attackMode = 1;
                                BaseInput.clearState();
                            }
                            else if ( item <= -100 )
                            {
                                // a row tapped: the list has the focus, and its press counts next
                                attackMode = 0;
                            }
                            ButtonUi.CacheManager.updatePanel( "ExpeditonMsgPanel", 3 );
                            if ( listPending )
                            {
                                DrawHelper.needRepaint = true;
                            }

                            return -1;
                        }

                        String cmd = android.support.v13.app.a_2.f( strCmd, 1, 0 );
                        // Commands are matched by position in this array, so the indices used
                        // below depend on this order.
                        String[] strArr = {"movefind", "moveup", "movedown", "moveleft", "moveright", "pointreturn", "NewExpeditionjiaomie", "saixuan", "zhushuaiguize"};

                        // Leaving the point list also drops any level filter.
                        if ( cmd.equals( strArr[5] ) )
                        {
                            bagState = (byte) 0;
                            return 0;
                        }

                        if ( cmd.equals( strArr[7] ) )
                        {
                            // The filter is offered only once fleetIds is loaded.
                            if ( fleetIds != null )
                            {
                                ButtonUi.CacheManager.createGroup( "PointFilterCmd", true );

                                int left = GameDialogUi.panelRect[0];
                                int buttonY = GameDialogUi.panelRect[1] + GameDialogUi.panelRect[3] - 15 - DrawHelper.getButtonHeight( 17 );
                                int width = GameDialogUi.panelRect[2];

                                // The buttons are built only when the group is empty, so later
                                // openings reuse them.
                                if ( ButtonUi.CacheManager.getItemCount( "PointFilterCmd" ) == 0 )
                                {
                                    ButtonUi.CacheManager.createImageButton( "PointFilterCmdall", 17, 10476, 10476 );
                                    ButtonUi.CacheManager.createImageButton( "PointFilterCmdreturn", 17, 2547, 2547 );
                                    ButtonUi.CacheManager.addItem( "PointFilterCmd", "PointFilterCmdall", left, buttonY );
                                    ButtonUi.CacheManager.addItem( "PointFilterCmd", "PointFilterCmdreturn", left + width - DrawHelper.getButtonWidth( 17 ), buttonY );
                                }

                                // ten level buttons laid out in two columns and five rows
                                int cellWidth = ( width - 60 ) / 2;
                                // For example, a panel width of 460 gives cells 200 wide, and a
                                // panelRect[5] of 420 gives cells 60 high.
                                int cellHeight = ( GameDialogUi.panelRect[5] - 120 ) / 5;

                                ButtonUi.CacheManager.createGroup( "PointFilterTenLvCmd", true );
                                if ( ButtonUi.CacheManager.getItemCount( "PointFilterTenLvCmd" ) == 0 )
                                {
                                    int startX = left + 20;
                                    int startY = GameDialogUi.panelRect[4] + 20;

                                    int x = startX;
                                    int y = startY;

                                    for ( int lv = 0; lv < 10; ++lv )
                                    {
                                        ButtonUi.CacheManager.createButton( "PointFilterTenLvCmd" + lv, cellWidth, cellHeight );
                                        // 增加一个选择黄巾贼等级的按钮
                                        ButtonUi.CacheManager.addItem( "PointFilterTenLvCmd", "PointFilterTenLvCmd" + lv, x, y );

                                        // Odd indices close a row: button 0 is on the left, button
                                        // 1 is 20 past it, then y moves down by cellHeight plus
                                        // 20.
                                        if ( ( lv ) % 2 == 1 )
                                        {
                                            y = 20 + cellHeight + y;
                                            x = startX;
                                        }
                                        else
                                            x = 20 + cellWidth + x;

                                    }
                                }

                                isVisible = true;
                            }
                        }
                        else if ( cmd.equals( strArr[8] ) )
                        {
                            rulesOpen = true;
                            valneRen.data.HelpPage.open( 30, 0 );
                        }
                        else if ( cmd.equals( strArr[6] ) )
                        {
                            // The expedition menu opens only when the list has entries and the
                            // chosen point has a non-empty entry list. Any bonusCount other than 0
                            // or 1 counts as one entry.
                            if ( count > 0 && ( ( bonusCount == 0 ? resourcePointEntries[selectedIndex].length : bonusCount == 1 ? thiefPointEntries[selectedIndex].length : 1 ) > 0 ) )
                            {
                                drawExpedButtons();
                                busy = true;
                                expeditionSent = false;
                            }
                        }
                        else
                        {
                            if ( cmd.equals( strArr[1] ) )
                            {
                                // A step landing exactly on 0 counts as reaching the edge: from 6
                                // the cursor goes to 0, shows the tip and sends no request. Left
                                // behaves the same.
                                if ( 0 < cursorY - 6 )
                                {
                                    cursorY -= 6;
                                    test = 0;
                                }
                                else
                                {
                                    cursorY = 0;
                                    test = 1;
                                    DrawHelper.showTip( app.ui.CityBattleScreen.localize( 602, "di_提示已达最顶", null ), 1 );
                                }
                            }
                            else if ( cmd.equals( strArr[2] ) )
                            {
                                // expedCount is the highest y and expedTypeCount the highest x;
                                // reaching the bound exactly also counts as the edge.
                                if ( cursorY + 6 < expedCount )
                                {
                                    cursorY += 6;
                                    test = 0;
                                }
                                else
                                {
                                    cursorY = expedCount;
                                    test = 1;
                                    DrawHelper.showTip( app.ui.CityBattleScreen.localize( 603, "di_提示已达最底", null ), 1 );
                                }
                            }
                            else if ( cmd.equals( strArr[3] ) )
                            {
                                if ( cursorX - 6 > 0 )
                                {
                                    cursorX -= 6;
                                    test = 0;
                                }
                                else
                                {
                                    cursorX = 0;
                                    test = 1;
                                    DrawHelper.showTip( app.ui.CityBattleScreen.localize( 604, "di_提示已达最左", null ), 1 );
                                }
                            }
                            else if ( cmd.equals( strArr[4] ) )
                            {
                                if ( cursorX + 6 < expedTypeCount )
                                {
                                    cursorX += 6;
                                    test = 0;
                                }
                                else
                                {
                                    cursorX = expedTypeCount;
                                    test = 1;
                                    DrawHelper.showTip( app.ui.CityBattleScreen.localize( 605, "di_提示已达最右", null ), 1 );
                                }
                            }
                            else if ( cmd.equals( strArr[0] ) )
                            {
                                // The coordinate form opens only when no request is pending; test
                                // is set either way, so "find" never reloads the list itself.
                                if ( !listPending )
                                {
                                    state = 8;

                                    String[] strArr2 = {"zuobiao_inputX", "zuobiao_inputY", "zuobiao_sure", "zuobiao_return"};
                                    int buttonWidth = DrawHelper.getCommandWidth( 40 );
                                    DrawHelper.loadCommand( 40 );
                                    int inputWidth = ( GameDialogUi.panelRect[2] - 200 ) / 2;

                                    app.ui.CityBattleScreen.removeEntry( "inputzuobiaocom", true );
                                    // the form's group, which the positions below and its input take (as drawButtons registers "point")
                                    app.ui.CityBattleScreen.addCommand( "inputzuobiaocom" );
                                    ButtonUi.CacheManager.createComponent( strArr2[0], 11, -1, -1, "", inputWidth );
                                    ButtonUi.CacheManager.createComponent( strArr2[1], 11, -1, -1, "", inputWidth );
                                    ButtonUi.CacheManager.createComponent( strArr2[2], 40, 2570, 2570, "", buttonWidth );
                                    ButtonUi.CacheManager.createComponent( strArr2[3], 40, 2547, 2547, "", buttonWidth );
                                    int stringWidth = BasePaint.getStringWidth( "x: " );
                                    // Components are placed only once per form.
                                    if ( app.ui.CityBattleScreen.getItemCount( "inputzuobiaocom" ) == 0 )
                                    {
                                        // The X field sits after the "x: " label. The Y field
                                        // follows the X field, a 20 gap, a second label-width gap
                                        // and another 20.
                                        app.ui.CityBattleScreen.setSlotPosition( "inputzuobiaocom", strArr2[0], DrawActions.sumFour( GameDialogUi.panelRect[0], 5, stringWidth, 10 ), GameDialogUi.panelRect[4] + 10 + BasePaint.getFontHeight() + 5 );
                                        app.ui.CityBattleScreen.setSlotPosition( "inputzuobiaocom", strArr2[1], ( ( ( ( GameDialogUi.panelRect[0] + 10 ) + stringWidth ) + inputWidth ) + 20 ) + stringWidth + 20, GameDialogUi.panelRect[4] + 10 + BasePaint.getFontHeight() + 5 );
                                        app.ui.CityBattleScreen.setSlotPosition( "inputzuobiaocom", strArr2[2], GameDialogUi.panelRect[0], GameDialogUi.bottomY );
                                        app.ui.CityBattleScreen.setSlotPosition( "inputzuobiaocom", strArr2[3], ( GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] ) - buttonWidth, GameDialogUi.bottomY );
                                    }
                                }
                                test = 1;
                            }

                            // Only a successful move step reaches this point with test 0.
                            if ( test == 0 )
                            {
                                if ( bonusCount == 1 )
                                {
                                    requestThiefList( cursorX, cursorY );
                                }
                                else if ( bonusCount == 0 )
                                {
                                    requestResourceList( cursorX, cursorY );
                                }
                                count = 0;
                                app.ui.CityBattleScreen.removeEntry( "point" );
                                // These are the same bounds as on a tab switch, without the extra
                                // thief offset.
                                if ( app.ui.CityBattleScreen.addList( "point", new short[]{panelRect[0], (short) AppCore.TextMetrics.alignBelow( 10454, 0, panelRect2[1], 5 ), (short) ( ( panelRect[2] - 20 ) - listRightMargin ), (short) ( ( panelRect2[3] - 10 ) - BaseRes.getResHeight( 10454, 0 ) )} ) == 0 )
                                {
                                    for ( int row = 0; row < count; row++ )
                                    {
                                        GameData.GameUtil.addListRow( "point", 60 );
                                    }
                                }
                                listPending = true;
                            }
                        }

                        // Input is cleared so the same press is not handled again next frame.
                        BaseInput.clearState();
                        return -1;
                    }
                    else
                    {
                        return -2;
                    }
                }
                // Reached only when the expedition menu is open and none of its branches took the
                // frame.
                return 0;
            case 2:
                int choice = DrawHelper.updateConfirm();
                if ( choice == 0 )
                {
                    throw null;
                }
                else if ( choice == 2 )
                {
                    // A confirmChoice of 1 goes on to the expedition screen; 2 goes back to the
                    // point list.
                    if ( confirmChoice == 1 )
                    {
                        // Here both power and name are read at selectedIndex directly, with no
                        // lookup through troopCounts.
                        setupExped( null, bonusCount == 0 ? 2 : 3, bonusCount == 0 ? armyPowers[selectedIndex] : fleetIds[selectedIndex], bonusCount == 0 ? entryDisplayNames[selectedIndex] : menuLabels[selectedIndex] );
                        state = 4;
                        BaseInput.clearState();
                    }
                    else if ( confirmChoice == 2 )
                    {
                        state = 0;
                        BaseInput.clearState();
                    }
                }
                return -1;
            case 4:
                // A result of 0 or -100 returns to the point list and reloads it at the cursor;
                // any other value keeps the expedition screen.
                int expeditionResult = updateExpedition();
                if ( expeditionResult != 0 && expeditionResult != -100 )
                {
                    if ( expeditionResult == -100 )
                    {
                        state = 0;
                        showPage( bonusCount, cursorX, cursorY );
                        return -100;
                    }
                }
                else
                {
                    state = 0;
                    showPage( bonusCount, cursorX, cursorY );
                }
                break;
            case 8:
                int inputResult;
                // A result of 0 closes the form at once; otherwise typed text is tracked and
                // commands are handled.
                if ( GameDialogUi.checkNewsReturn() != 0 )
                {
                    String curStr = BaseInput.getText( "zuobiao_inputX" );
                    String curStr2 = BaseInput.getText( "zuobiao_inputY" );
                    // Empty text is ignored, so the last value is kept; a changed value sets
                    // pageOpen.
                    if ( !( curStr.equals( "" ) || curStr.equals( cacheKey ) ) )
                    {
                        cacheKey = curStr;
                        GameDialogUi.pageOpen = true;
                    }
                    if ( !( curStr2.equals( "" ) || curStr2.equals( inputY ) ) )
                    {
                        inputY = curStr2;
                        GameDialogUi.pageOpen = true;
                    }
                    if ( BaseInput.isSingleKeyPressed( 131072 ) )
                    {
                        CityBattleScreen.setByteValue( "inputzuobiaocom", 2 );
                    }
                    else if ( BaseInput.isSingleKeyPressed( 262144 ) )
                    {
                        LayoutMath.onRightKey( "inputzuobiaocom", 1, "inputzuobiaocom" );
                    }
                    String formCmd = app.ui.CityBattleScreen.handleSlotInput( "inputzuobiaocom", 3 );
                    // In form pattern 3 the text is read directly, falling back to the cached
                    // value.
                    if ( BaseExt.getCurPatForm() == 3 )
                    {
                        cacheKey = BaseInput.getText( "zuobiao_inputX", cacheKey );
                        inputY = BaseInput.getText( "zuobiao_inputY", inputY );
                    }
                    // Focus follows the component order: 0 X field, 1 Y field, 2 confirm, 3
                    // return.
                    if ( formCmd.endsWith( "2" ) )
                    {
                        byte focus = (byte) app.ui.CityBattleScreen.getByteAttr( "inputzuobiaocom" );
                        if ( focus == 0 )
                        {
                            BaseInput.showText( BaseExt.getCurPatForm() == 3 ? 1 : 0, "zuobiao_inputX", app.ui.CityBattleScreen.localize( 610, "di_提示输入坐标", null ), cacheKey, 0, 0, 3, 1, false );
                            inputResult = -1;
                        }
                        else if ( focus == 1 )
                        {
                            BaseInput.showText( BaseExt.getCurPatForm() == 3 ? 1 : 0, "zuobiao_inputY", app.ui.CityBattleScreen.localize( 610, "di_提示输入坐标", null ), inputY, 0, 0, 3, 1, false );
                            inputResult = -1;
                        }
                        else if ( focus == 3 )
                        {
                            app.ui.CityBattleScreen.removeEntry( "inputzuobiaocom", true );
                            inputResult = 0;
                        }
                        else if ( focus == 2 )
                        {
                            // Non-numeric input shows an alert and closes the form.
                            if ( !BaseUtil.isDigital( cacheKey ) || !BaseUtil.isDigital( inputY ) )
                            {
                                DrawHelper.showAlert( app.ui.CityBattleScreen.localize( 609, "di_提示坐标不法", null ) );
                                inputResult = 0;
                            }
                            else
                            {
                                int intValue = BaseUtil.intValue( cacheKey );
                                int intValue2 = BaseUtil.intValue( inputY );
                                // Both bounds are inclusive. A value out of range shows a tip and
                                // keeps the form open for correction.
                                if ( intValue >= 0 && intValue2 >= 0 && intValue <= expedTypeCount && intValue2 <= expedCount )
                                {
                                    cursorX = intValue;
                                    cursorY = intValue2;
                                    if ( bonusCount == 0 )
                                    {
                                        requestResourceList( intValue, intValue2 );
                                    }
                                    else if ( bonusCount == 1 )
                                    {
                                        requestThiefList( intValue, intValue2 );
                                    }
                                    count = 0;
                                    // The list is reset, not rebuilt, and then filled when the
                                    // requested data arrives.
                                    app.ui.CityBattleScreen.removeEntry( "point" );
                                    listPending = true;
                                    inputResult = 0;
                                }
                                else
                                {
                                    DrawHelper.showTip( app.ui.CityBattleScreen.localize( 608, "di_提示坐标超出", null ), 1 );
                                    inputResult = -1;
                                }
                            }
                        }
                        else
                        {
                            inputResult = -1;
                        }
                    }
                    else
                    {
                        inputResult = -1;
                    }
                }
                else
                {
                    inputResult = 0;
                }
                // A nonzero result keeps the form; 0 returns to the point list.
                if ( inputResult != 0 )
                {
                    return inputResult;
                }
                state = 0;
                return -1;

            case 10:
                // The sub-page result is passed through until it returns 0, then the panel returns
                // to the point list.
                int c = BattleInfoPage.update();
                if ( c != 0 )
                {
                    return c;
                }
                state = 0;
                return -1;
            case 12:
                int updateStage = BattlePage.updateStage();
                if ( updateStage != 0 )
                {
                    return updateStage;
                }
                state = 0;
                return -1;
        }

        return -1;
    }

    public static int cityCountLimit;

    public static short fiefFirstValue;

    public static short fiefSecondValue;

    public static int expedMode;

    public static String fiefTitle;

    public static String[] fiefNames;

    public static String[] fiefLabels;

    public static byte[] expedLevelList;

    public static byte[] fiefFlags;

    public static boolean pendingFlag;

    public static byte attackMode2;

    public static boolean fiefListLoaded;

    public static int armyTitleIndex;

    public static int areaIndex;

    public static short bagCode;

    public static short chestCode;

    public static byte cityGroup;

    public static short[] cityPairs;

    public static long[] cityTimes;

    public static void showErrorTip(final int errorCode, final String message) {
        String message2 = message;
        // Codes without an entry, such as -38, -40, -41 or any positive value, fall through and
        // show the caller's message unchanged.
        if (errorCode == -1) {
            message2 = CityBattleScreen.localize(558, "di_\u63d0\u793a\u64cd\u4f5c\u5931\u8d25", null);
        } else if (errorCode == -2) {
            message2 = CityBattleScreen.localize(662, "di_\u63d0\u793a\u4e0d\u80fd\u5230\u8fbe", null);
        } else if (errorCode == -3) {
            message2 = CityBattleScreen.localize(663, "di_\u63d0\u793a\u654c\u519b\u5df2\u8fbe", null);
        } else if (errorCode == -4) {
            message2 = CityBattleScreen.localize(664, "di_\u63d0\u793a\u654c\u519b\u5df2\u64a4", null);
        } else if (errorCode == -5) {
            message2 = CityBattleScreen.localize(665, "di_\u63d0\u793a\u76ee\u6807\u65e0\u654c", null);
        } else if (errorCode == -6) {
            message2 = CityBattleScreen.localize(666, "di_\u63d0\u793a\u540c\u76df\u653b\u6253", null);
        } else if (errorCode == -7) {
            message2 = CityBattleScreen.localize(667, "di_\u63d0\u793a\u540c\u56fd\u9a7b\u9632", null);
        } else if (errorCode == -8) {
            message2 = CityBattleScreen.localize(2174, "di_\u540c\u5c01\u4e0d\u6253", null);
        } else if (errorCode == -9) {
            message2 = CityBattleScreen.localize(2175, "di_\u540c\u5c01\u4e0d\u9a7b", null);
        } else if (errorCode == -10) {
            message2 = CityBattleScreen.localize(668, "di_\u63d0\u793a\u540c\u76df\u8d44\u6e90", null);
        } else if (errorCode == -11) {
            message2 = CityBattleScreen.localize(669, "di_\u63d0\u793a\u540c\u76df\u8d44\u6e901", null);
        } else if (errorCode == -12) {
            message2 = CityBattleScreen.localize(670, "di_\u63d0\u793a\u5c01\u5730\u6d3e\u9063", null);
        } else if (errorCode == -13) {
            message2 = CityBattleScreen.localize(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null);
        } else if (errorCode == -14) {
            message2 = CityBattleScreen.localize(671, "di_\u63d0\u793a\u4fdd\u62a4\u72b6\u6001", null);
        } else if (errorCode == -15) {
            message2 = CityBattleScreen.localize(672, "di_\u63d0\u793a\u81ea\u5df1\u5730\u70b9", null);
        } else if (errorCode == -16) {
            message2 = CityBattleScreen.localize(673, "di_\u63d0\u793a\u81ea\u6709\u5c01\u5730", null);
        } else if (errorCode == -17) {
            message2 = CityBattleScreen.localize(674, "di_\u63d0\u793a\u64cd\u4f5c\u8d85\u65f6", null);
        } else if (errorCode == -18) {
            message2 = CityBattleScreen.localize(675, "di_\u63d0\u793a\u6211\u65b9\u5904\u4e8e", null);
        } else if (errorCode == -19) {
            message2 = CityBattleScreen.localize(676, "di_\u63d0\u793a\u7ed3\u62dc\u8d44\u6e90", null);
        } else if (errorCode == -20) {
            message2 = CityBattleScreen.localize(677, "di_\u63d0\u793a\u5f92\u5f1f\u8d44\u6e90", null);
        } else if (errorCode == -21) {
            message2 = CityBattleScreen.localize(678, "di_\u63d0\u793a\u81ea\u5df1\u65b0\u624b", null);
        } else if (errorCode == -22) {
            message2 = CityBattleScreen.localize(679, "di_\u63d0\u793a\u88ab\u653b\u51fb\u4eba", null);
        } else if (errorCode == -23) {
            message2 = CityBattleScreen.localize(680, "di_\u63d0\u793a\u6d3e\u9063\u65e0\u6548", null);
        } else if (errorCode == -24) {
            message2 = CityBattleScreen.localize(681, "di_\u63d0\u793a\u8def\u5f84\u4e0d\u901a", null);
        } else if (errorCode == -25) {
            message2 = CityBattleScreen.localize(682, "di_\u63d0\u793a\u975e\u7ade\u9009\u8005", null);
        } else if (errorCode == -26) {
            message2 = CityBattleScreen.localize(683, "di_\u63d0\u793a\u9053\u8def\u963b\u51fb", null);
        } else if (errorCode == -27) {
            message2 = CityBattleScreen.localize(684, "di_\u63d0\u793a\u8fc7\u4e8e\u9065\u8fdc", null);
        } else if (errorCode == -28) {
            message2 = CityBattleScreen.localize(685, "di_\u63d0\u793a\u76ee\u6807\u4e0d\u5b58", null);
        } else if (errorCode == -29) {
            message2 = CityBattleScreen.localize(686, "di_\u63d0\u793a\u6d3e\u9063\u4e0d\u901a", null);
        } else if (errorCode == -30) {
            message2 = CityBattleScreen.localize(687, "di_\u63d0\u793a\u526f\u672c\u9053\u5177", null);
        } else if (errorCode == -31) {
            message2 = CityBattleScreen.localize(688, "di_\u63d0\u793a\u89e3\u9501\u526f\u672c", null);
        } else if (errorCode == -32) {
            // This entry is a template with a placeholder parameter, not ready text.
            message2 = CityBattleScreen.localize(689, "re_\u63d0\u793a\u526f\u672c\u51b7\u5374", new String[][] { { "\u65f6\u95f4", "[param]" } });
        } else if (errorCode == -33) {
            message2 = CityBattleScreen.localize(690, "di_\u63d0\u793a\u9009\u5b9a\u5173\u5361", null);
        } else if (errorCode == -34) {
            message2 = CityBattleScreen.localize(691, "di_\u63d0\u793a\u4e0d\u7b26\u961f\u4f0d", null);
        } else if (errorCode == -35) {
            message2 = CityBattleScreen.localize(692, "di_\u63d0\u793a\u526f\u672c\u5f02\u5e38", null);
        } else if (errorCode == -36) {
            message2 = CityBattleScreen.localize(693, "di_\u63d0\u793a\u526f\u672c\u589e\u63f4", null);
        } else if (errorCode == -37) {
            message2 = CityBattleScreen.localize(694, "di_\u63d0\u793a\u591a\u4eba\u526f\u672c", null);
        } else if (errorCode == -39) {
            message2 = CityBattleScreen.localize(695, "di_\u63d0\u793a\u91cd\u65b0\u9009\u62e9", null);
        } else if (errorCode == -42) {
            message2 = CityBattleScreen.localize(696, "di_\u63d0\u793a\u961f\u4f0d\u5df2\u6ee1", null);
        }
        // Every path clears drawing after queuing the tip, including codes that fall through.
        DrawHelper.showTip(message2, 1);
        DrawHelper.drawing = false;
    }

    public static void readCityCache(final String data) {
        // Status and message are read first on every reply; on a non-zero status nothing further
        // is read and only the message is shown.
        final byte status = BaseIO.readByte(data);
        String message = BaseIO.readUTF(data);
        DrawHelper.drawing = false;
        if (status == 0) {
            final byte len = BaseIO.readByte(data);
            final long[] tmpKeys = new long[len];
            for (int i = 0; i < len; ++i) {
                tmpKeys[i] = BaseIO.readLong(data);
                final long idx = AwardPanel.valueForKey(tmpKeys[i]);
                final byte value = BaseIO.readByte(data);
                final int count = BaseIO.readInt(data);
                // The value and count were already read for this entry, so an unknown key (idx
                // below 0) is skipped without throwing off the position of the next entry.
                if (idx >= 0L) {
                    AwardPanel.putByteValue(idx, value);
                    AwardPanel.putIntValue(idx, count);
                }
            }
            final int cityId = CityBattleScreen.indexOfSlot(BaseIO.readLong(data));
            final byte dropLen = BaseIO.readByte(data);
            final byte[] dropTypes = new byte[dropLen];
            final int[] dropCounts = new int[dropLen];
            for (int j = 0; j < dropLen; ++j) {
                dropTypes[j] = BaseIO.readByte(data);
                dropCounts[j] = BaseIO.readInt(data);
            }
            // Both drop arrays for this slot are replaced as a whole, so an empty list (dropLen 0)
            // clears earlier drops.
            CityBattleScreen.dropItems[cityId] = dropTypes;
            CityBattleScreen.dropCounts[cityId] = dropCounts;
        }
        else {
            DrawHelper.showText(message);
        }
    }

    /**
     * Fields go out in this order: type, hero count, hero ids, city id, extra, then the three
     * flags. Extra comes before the flags even though the parameters list it last, and the reader
     * expects exactly this order.
     */
    public static void sendExpedition(final int type, final long[] heroIds, final long cityId, final byte flag1, final byte flag2, final byte flag3, final long extra) {
        BaseIO.openDos("expedition");
        BaseIO.writeByte("expedition", (byte)type);
        // The hero count goes out as a single byte, so the id list has to fit in one byte's range
        // for the count to match the ids that follow.
        BaseIO.writeByte("expedition", (byte)heroIds.length);
        for (int i = 0; i < heroIds.length; ++i) {
            BaseIO.writeLong("expedition", heroIds[i]);
        }
        BaseIO.writeLong("expedition", cityId);
        BaseIO.writeLong("expedition", extra);
        BaseIO.writeByte("expedition", flag1);
        BaseIO.writeByte("expedition", flag2);
        BaseIO.writeByte("expedition", flag3);
        final byte[] param = BaseIO.dos2DataArray("expedition");
        BaseIO.closeDos("expedition");
        CityBattleScreen.registerPending((short)5410, param);
    }

    public static void onExpeditionReply(final String data) {
        DrawHelper.drawing = false;
        final int status = BaseIO.readInt(data);
        if (status == 0) {
            AttackPanel.cityGroup = BaseIO.readByte(data);
            // The two shorts and three longs are read in order into fixed-size arrays, so the
            // reply has to supply exactly that many.
            AttackPanel.cityPairs = new short[] { BaseIO.readShort(data), BaseIO.readShort(data) };
            AttackPanel.cityTimes = new long[] { BaseIO.readLong(data), BaseIO.readLong(data), BaseIO.readLong(data) };
            AttackPanel.cityCount = BaseIO.readInt(data);
            AttackPanel.cityCountLimit = BaseIO.readInt(data);
            // These three fields are read and discarded; nothing after them is read in this
            // handler.
            BaseIO.readInt(data);
            BaseIO.readShort(data);
            BaseIO.readLong(data);
            // City details come from SupportPanel, and count, limit, group, pairs and times come
            // from the fields just read.
            setSpaceInfo(SupportPanel.cityId, SupportPanel.cityName2, SupportPanel.countryIndex, SupportPanel.cityType2, SupportPanel.cityFlag, SupportPanel.cityX, SupportPanel.cityY, SupportPanel.cityHpB, SupportPanel.cityHpA, SupportPanel.cityOwnerName, SupportPanel.cityKey, SupportPanel.cityClass, SupportPanel.armyCount, SupportPanel.armyMax, AttackPanel.cityCount, AttackPanel.cityCountLimit, AttackPanel.cityGroup, AttackPanel.cityPairs, AttackPanel.cityTimes);
            setupAttackInfo();
            // The page index is switched only after drawAttackInfo has run.
            SupportPanel.pageIndex = 19;
            // playerName holds the city key from SupportPanel.
            AttackPanel.playerName = SupportPanel.cityKey;
        }
        else {
            DrawHelper.showTip(CityBattleScreen.localize(703, "di_\u63d0\u793a\u8bf7\u6c42\u5931\u8d25", null), 1);
        }
    }

    public static void sendExpeditionPreTip(final int type, final long[] heroIds, final long cityId) {
        // The array reference and arguments are kept so later steps can reuse the same heroes,
        // type and target. Here elapsedTime holds the target city id.
        AttackPanel.expedIds2 = heroIds;
        AttackPanel.expedType = type;
        AttackPanel.elapsedTime = cityId;
        BaseIO.openDos("expeditionPreTipInfo");
        BaseIO.writeByte("expeditionPreTipInfo", (byte)type);
        BaseIO.writeByte("expeditionPreTipInfo", (byte)heroIds.length);
        for (int i = 0; i < heroIds.length; ++i) {
            BaseIO.writeLong("expeditionPreTipInfo", heroIds[i]);
        }
        BaseIO.writeLong("expeditionPreTipInfo", cityId);
        final byte[] param = BaseIO.dos2DataArray("expeditionPreTipInfo");
        BaseIO.closeDos("expeditionPreTipInfo");
        CityBattleScreen.registerPending((short)5408, param);
    }

    public static void reqCityFief(final String cityName, final int param) {
        BaseIO.openDos("reqCityFiefList");
        // Both leading bytes are always 1 for this request.
        BaseIO.writeByte("reqCityFiefList", (byte)1);
        BaseIO.writeByte("reqCityFiefList", (byte)1);
        BaseIO.writeUTF("reqCityFiefList", cityName);
        BaseIO.writeInt("reqCityFiefList", param);
        final byte[] reqParam = BaseIO.dos2DataArray("reqCityFiefList");
        BaseIO.closeDos("reqCityFiefList");
        CityBattleScreen.registerPending((short)4864, reqParam);
    }

    public static void applyServerState(final String data) {
        AttackPanel.armyTitleIndex = BaseIO.readInt(data);
        AttackPanel.arrivalTime = BaseIO.readLong(data);
        AttackPanel.serverTimeOffset = BaseIO.readLong(data);
        AttackPanel.areaIndex = BaseIO.readByte(data);
        AttackPanel.bagCode = BaseIO.readShort(data);
        AttackPanel.chestCode = BaseIO.readShort(data);
        DrawHelper.drawing = false;
        // All six fields are read before branching, so the stream is consumed the same way in
        // every case. closing is checked before attackDone; if both are set, only closing is
        // cleared and attackDone stays set for the next reply.
        if (AttackPanel.closing) {
            AttackPanel.closing = false;
            AttackPanel.busy = false;
            AttackPanel.screenWidth = 4;
            // 4 is the step updateState and draw go on with (state); screenWidth stays the screen's
            // width, which the layouts centre on
            AttackPanel.state = 4;
            AttackPanel.screenWidth = BaseUtil.getScreenW();
            AttackPanel.pageState = 0;
            drawExpedInfo();
            buildInfo();
        }
        else if (AttackPanel.attackDone) {
            AttackPanel.attackDone = false;
            AttackPanel.attackActive = false;
            AttackPanel.activeSlot = 4;
            AttackPanel.pageState = 0;
            drawExpedInfo();
            buildInfo();
        }
        else {
            // Every path ends by resetting pageState to 0 and redrawing the expedition info.
            AttackPanel.pageState = 0;
            drawExpedInfo();
            buildInfo();
        }
    }

    public static void onFiefListReply(final String data) {
        final byte success = BaseIO.readByte(data);
        if (success == 0) {
            AttackPanel.enemyCityName = BaseIO.readUTF(data);
            AttackPanel.fiefFirstValue = BaseIO.readShort(data);
            AttackPanel.fiefSecondValue = BaseIO.readShort(data);
            AttackPanel.fiefTitle = BaseIO.readUTF(data);
            AttackPanel.fiefCount = BaseIO.readInt(data);
            AttackPanel.buttonLimit = BaseIO.readInt(data);
            // The list length is a signed byte, so one reply carries at most 127 entries; all
            // eight parallel arrays share this length and index.
            final byte len = BaseIO.readByte(data);
            AttackPanel.expedHpList = new long[len];
            AttackPanel.fiefNames = new String[len];
            AttackPanel.fiefLabels = new String[len];
            AttackPanel.expedFlagList = new byte[len];
            AttackPanel.fiefTypes = new byte[len];
            AttackPanel.expedCountList = new byte[len];
            // A fresh array starts at 0, so entries whose raw count stays under 100 keep level 0
            // without an explicit write.
            AttackPanel.expedLevelList = new byte[len];
            AttackPanel.fiefFlags = new byte[len];
            for (int i = 0; i < len; ++i) {
                AttackPanel.expedHpList[i] = BaseIO.readLong(data);
                AttackPanel.fiefNames[i] = BaseIO.readUTF(data);
                AttackPanel.expedFlagList[i] = BaseIO.readByte(data);
                AttackPanel.fiefLabels[i] = BaseIO.readUTF(data);
                AttackPanel.fiefTypes[i] = BaseIO.readByte(data);
                AttackPanel.expedCountList[i] = BaseIO.readByte(data);
                final int stage = BaseIO.readByte(data);
                final byte[] fiefFlags = AttackPanel.fiefFlags;
                final int n = i;
                fiefFlags[n] = (byte)stage;
                // a count of 100 or more carries the level flag in its hundreds
                if (AttackPanel.expedCountList[i] >= 100) {
                    final byte[] expedCountList = AttackPanel.expedCountList;
                    final int n2 = i;
                    expedCountList[n2] -= 100;
                    AttackPanel.expedLevelList[i] = 1;
                }
            }
            // The fief list rows (BuildPage mode 4, the capture list, setAttackData case 1) read
            // the name, label and level under these names.
            AttackPanel.expedKNamesB = AttackPanel.fiefNames;
            AttackPanel.expedLNames = AttackPanel.fiefLabels;
            AttackPanel.expedMTypes = AttackPanel.fiefTypes;
            // and the members' fief page (applyMode case 1) its 国家 and 所在: the city's country, x and y
            AttackPanel.expedITitle = AttackPanel.fiefTitle;
            AttackPanel.expedGValue = AttackPanel.fiefFirstValue;
            AttackPanel.expedHValue = AttackPanel.fiefSecondValue;
            // the garrison lists' members (drawGarrison, listMode 1) read the fief, its level, its lord and his grade so
            AttackPanel.memberNames = AttackPanel.fiefNames;
            AttackPanel.memberLevels = AttackPanel.expedFlagList;
            AttackPanel.memberLordNames = AttackPanel.fiefLabels;
            AttackPanel.memberLordLevels = AttackPanel.fiefTypes;
            // On success the lists are rebuilt before the mode-specific refresh, so the limits
            // below are taken from the new arrays.
            AttackPanel.fiefListLoaded = false;
            DrawHelper.drawing = false;
            // Modes 0 and 4 reopen BuildPage on both success and failure. Mode 1 only updates the
            // capture or garrison count that matches the open menu.
            if (AttackPanel.attackMode2 == 0) {
                BuildPage.closing = false;
                BuildPage.setMode(0, 4);
            }
            else if (AttackPanel.attackMode2 == 1) {
                if (AttackPanel.menuMode == 2) {
                    if (AttackPanel.scrollOffset2 == 0) {
                        AttackPanel.captureLimit = AttackPanel.fiefNames.length;
                        // showCapturePanel adds a row for each of the countryCount received
                        countryCount = captureLimit;
                        showCapturePanel();
                    }
                }
                else if (AttackPanel.menuMode == 5 && AttackPanel.jobType == 0) {
                    AttackPanel.listCount = AttackPanel.fiefNames.length;
                    layoutGarrison();
                }
            }
            else if (AttackPanel.attackMode2 == 4) {
                BuildPage.closing = false;
                BuildPage.setMode(4, 4);
            }
        }
        else {
            DrawHelper.drawing = false;
            if (AttackPanel.attackMode2 == 0) {
                BuildPage.closing = false;
                BuildPage.setMode(0, 4);
            }
            else if (AttackPanel.attackMode2 == 1) {
                if (AttackPanel.menuMode == 2) {
                    if (AttackPanel.scrollOffset2 == 0) {
                        AttackPanel.captureLimit = 0;
                    }
                }
                else if (AttackPanel.menuMode == 5 && AttackPanel.jobType == 0) {
                    AttackPanel.listCount = 0;
                }
            }
            else if (AttackPanel.attackMode2 == 4) {
                BuildPage.closing = false;
                BuildPage.setMode(4, 4);
            }
        }
    }

    public static void onRecallReply(final String data) {
        final byte status = BaseIO.readByte(data);
        final String message = BaseIO.readUTF(data);
        DrawHelper.waiting = false;
        // The id and battle data follow only on a success status. The message is read first either
        // way so the stream stays aligned.
        if (status == 0) {
            AttackPanel.currentId = BaseIO.readLong(data);
            BattleData.loadBattle(data);
            // the marches' table is new: the army list's rows, which point into it, are asked for again
            // on its page (a march sent from its garrison tab), as handleDetectResult does
            if (PageMain.getStatus() == 32) {
                ArmyData.entries = new short[0][];
                ArmyListPage.sendArmyAction(0, 0L, 0, 20);
            }
            // the chosen generals are on their way: the slots start empty again, as on every
            // opening of an expedition page (inferred)
            resetArmies();
        }
        if (status == 0) {
            DrawHelper.drawing = false;
            if (PageMain.getStatus() == 14) {
                BattleScreen.state = 0;
            }
            else if (PageMain.getStatus() == 69) {
                // the march to the team is activity: the team page's silent refresh, 20 s after the last, waits
                BattlePage.lastActiveTime = PageMain.getCurTime() / 1000L;
                BattlePage.enterPage(-100);
            }
            else if (PageMain.getStatus() == 85) {
                ArmyListPage.openTimerPage(AttackPanel.currentId, 0);
            }
            else {
                DrawHelper.showTip(CityBattleScreen.localize(2604, "di_\u51fa\u5f81\u6210\u529f", null), 1);
                // Only one pending state is cleared per success: busy first, then attackActive.
                // The expedition menu opens on page 11 only when neither was set.
                if (AttackPanel.busy) {
                    AttackPanel.busy = false;
                }
                else if (AttackPanel.attackActive) {
                    AttackPanel.attackActive = false;
                }
                else {
                    DrawHelper.waiting = false;
                    AttackPanel.pageState = 11;
                    showExpedMenu();
                    showMarchDetail();
                }
            }
        }
        else if (status == -38) {
            BattlePage.enterPage(-100);
        }
        else if (status == -40) {
            BattlePage.enterPage(-100);
        }
        else if (status == -35) {
            BattlePage.cancelFbBattle();
            final StringBuffer str = new StringBuffer(CityBattleScreen.localize(697, "di_\u63d0\u793a\u66f4\u65b0\u526f\u672c", null));
            str.append("\n");
            DrawHelper.appendLog(str.toString());
        }
        else if (status == -32) {
            DrawHelper.showText(message);
        }
        else {
            // The byte status widens to int here, so negative codes keep their sign when looked up
            // in showErrorTip.
            showErrorTip(status, message);
        }
    }

    public static void sendDetect(final long cityId, final int action, final long targetId) {
        BaseIO.openDos("reqDetect");
        // Fields go out as city id, action byte, then target id; the action is truncated to one
        // byte.
        BaseIO.writeLong("reqDetect", cityId);
        BaseIO.writeByte("reqDetect", (byte)action);
        BaseIO.writeLong("reqDetect", targetId);
        final byte[] param = BaseIO.dos2DataArray("reqDetect");
        BaseIO.closeDos("reqDetect");
        CityBattleScreen.registerPending((short)5419, param);
        // the copper the confirm showed (readTargetStats): the reply carries no resources, so it
        // comes off the HUD once the party is out (handleDetectResult)
        sentDetectCopper = ribbonTotal;
    }

    /** The copper of the scouting party sent last, until its reply. */
    public static int sentDetectCopper;

    public static void handleDetectResult(final String data) {
        final byte status = BaseIO.readByte(data);
        // Battle and award data are read before status is checked, so they are consumed on every
        // reply. Status 0 and unlisted codes show no text.
        BattleData.loadBattle(data);
        // the marches' table is new (the reply, or a march arrived or home, stubs' Arrivals): the
        // army list's rows, which point into it, are asked for again, at once on its page as its
        // refresh button does (a warn panel's own list is not in the table), else when it opens
        valneRen.data.ArmyData.entries = new short[0][];
        if (PageMain.getStatus() == 32 && (ArmyListPage.curTab != 2 || ArmyListPage.warnIndex <= 0)) {
            ArmyListPage.sendArmyAction(0, 0L, 0, 20);
        }
        AwardPanel.loadData(data);
        DrawHelper.drawing = false;
        if (status == 0) {
            RoleData.accumA -= sentDetectCopper;
        }
        sentDetectCopper = 0;
        if (status == -2) {
            DrawHelper.showText(CityBattleScreen.localize(698, "di_\u63d0\u793a\u5df2\u7ecf\u884c\u52a8", null));
        }
        else if (status == -1) {
            DrawHelper.showText(CityBattleScreen.localize(699, "di_\u63d0\u793a\u52a0\u901f\u5931\u8d25", null));
        }
        else if (status == -3) {
            DrawHelper.showText("\u81ea\u52a8VIP\u65e0\u6cd5\u4f7f\u7528\u884c\u519b\u52a0\u901f");
        }
    }

    public static void sendDetectConsume(final long cityId, final int action, final long targetId, final String type) {
        // Kept so the consumed item text stays available after the request goes out.
        AttackPanel.consumeText = type;
        BaseIO.openDos("reqDetectConsume");
        BaseIO.writeLong("reqDetectConsume", cityId);
        BaseIO.writeByte("reqDetectConsume", (byte)action);
        // Layout depends on action. Action 1 sends the target id. Any other action sends a marker
        // byte: 0 followed by the target id when type is null, or 1 followed by the type string,
        // in which case the target id is not sent.
        if (action == 1) {
            BaseIO.writeLong("reqDetectConsume", targetId);
        }
        else if (type == null) {
            BaseIO.writeByte("reqDetectConsume", (byte)0);
            BaseIO.writeLong("reqDetectConsume", targetId);
        }
        else {
            BaseIO.writeByte("reqDetectConsume", (byte)1);
            BaseIO.writeUTF("reqDetectConsume", type);
        }
        // This request goes out through TextUtil2.sendLog under opcode 5421 rather than through
        // registerPending like the others.
        RequestSender.send("reqDetectConsume", "reqDetectConsume", (short)5421);
    }

    public static short[] soldierCounts;

    public static short[] iconCodes;

    public static long[] formationIds;

    public static String promptText;

    public static String actionText;

    public static int formationIndex;

    public static int refreshCount;

    public static byte marchMode;

    public static String targetTitle;

    public static short mapX;

    public static short mapY;

    public static int lastSelected;

    public static byte[][] stateTable;

    public static int tickCount;

    public static short[][] rowRects;

    public static void drawExpeditionPanel3() {
        int padY = DrawHelper.getPadY(1);
        short[] nineSlice = {(short) (panelRect2[0] + panelRect2[2] - panelWidth), panelRect2[1], (short) (panelWidth), (short) (panelRect2[3] + 2)};
        int[] saved = BasePaint.getClip();
        // The background image is clipped 1 px inside its box, and the frame from drawRect is
        // drawn afterwards over that border.
        BasePaint.setClip(nineSlice[0] + 1, nineSlice[1] + 1, nineSlice[2] - 2, nineSlice[3] - 2);
        BaseRes.drawPng(7966, nineSlice[0], nineSlice[1], 0);
        BasePaint.setClip(saved[0], saved[1], saved[2], saved[3]);
        DrawHelper.drawRect(23, nineSlice[0], nineSlice[1], nineSlice[2], nineSlice[3]);
        int[] saved2 = BasePaint.getClip();
        int offsetX = DrawHelper.getPadX(50) + 10;
        DrawHelper.getPadY(50);
        int resH2 = BaseRes.getResHeight(10454, 0);
        // Image 10454 fills the title bar in two halves, each clipped to half the width right of
        // offsetX. The left copy is drawn in mode 0 and the right one in mode 2, placed from the
        // right edge.
        BasePaint.setClip((panelRect2[0] + panelRect2[2]) - panelWidth + offsetX, panelRect2[1] + 2, (panelWidth - offsetX) / 2, resH2);
        BaseRes.drawPng(10454, (panelRect2[0] + panelRect2[2]) - panelWidth + 2 + offsetX, panelRect2[1] + 2, 0);
        BasePaint.setClip(((panelRect2[0] + panelRect2[2]) - ((panelWidth - offsetX) / 2)) - 2, panelRect2[1] + 2, (panelWidth - offsetX) / 2, resH2);
        BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, panelRect2[0] + panelRect2[2], 2), panelRect2[1] + 2, 2);
        BasePaint.setClip(saved2[0], saved2[1], saved2[2], saved2[3]);
        int resW1 = BaseRes.getResWidth(10391, 0);
        BaseRes.drawPng(10391, (panelRect2[0] + panelRect2[2]) - (resW1 + (panelWidth - offsetX)) / 2, panelRect2[1] + ((resH2 - BaseRes.getResHeight(10391, 0)) / 2) + 2, 0);
        ButtonUi.CacheManager.loadLabelCmd("NewExpedionLableCmd");
        // With no generals the panel shows one message and returns before the list clip is set, so
        // no clip is left to restore. formationIndex 0 gives the whole-fief message; any other
        // value names that formation number.
        if (generalCount <= 0) {
            DrawHelper.drawRect(5, (panelRect2[0] + panelRect2[2]) - panelWidth + 6, panelRect2[1] + padY, panelWidth - 12, panelRect2[3] - padY - 6);
            BasePaint.setColor(16777215);
            BasePaint.drawStringRect(formationIndex == 0 ? "当前封地没有可将领！" : android.support.v13.app.a_2.m(android.support.v13.app.a_2.p("当前的第"), formationIndex, "编队没有将领"), ((panelRect2[0] + panelRect2[2]) - panelWidth) + 6 + 4, DrawActions.sumFour(panelRect2[1], padY, 4, 4), (((panelRect2[0] + panelRect2[2]) - panelWidth) + 6) + 4, DrawActions.sumFour(panelRect2[1], padY, 4, 4), (panelWidth - 12) - 8, TextUtil.innerHeight(panelRect2[3], padY, 8, -8));
            return;
        }
        int[] iArrayLabelRect = app.ui.CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
        int gx = iArrayLabelRect[0];
        int gy = iArrayLabelRect[1];
        int gw = iArrayLabelRect[2];
        int gh = iArrayLabelRect[3];
        // The list is 20 px wider when isLabelVisible is false for the strip at its right edge.
        int gw_new = gw + (GameData.GameUtil.isLabelVisible("NewExpedionGeneralLable", gx + gw, gy + 5, gh - 10) ? 0 : 20);
        int labelsel = app.ui.CityBattleScreen.getIntValue("NewExpedionGeneralLable");
        int[] saved_clip = BasePaint.getClip();
        BasePaint.setClip(gx, gy, gw_new, gh);
        for (int j = 0; j < generalCount; j++) {
            int disy = app.ui.CityBattleScreen.getEntryOffset("NewExpedionGeneralLable", j);
            // Index 4 of the label rect is subtracted from its y, so rows scroll by that amount.
            // Each row is 60 px tall.
            int sisy = (iArrayLabelRect[1] - iArrayLabelRect[4]) + disy;
            DrawHelper.drawRect(5, gx, sisy, gw_new, 60);
            long general_id = 0;
            if (formationIndex > 0) {
                int found = -1;
                int i_first = 0;
                // Picks the j-th positive id in row formationIndex-1 of itemGrid, scanning its
                // five columns and skipping empty cells (<= 0). For a row {0, 12, 0, 34, 56}, j =
                // 1 gives 34. If the row holds fewer than j+1 ids, general_id stays 0 and the row
                // shows only its background.
                while (true) {
                    if (i_first >= 5) {
                        break;
                    }
                    if (AwardPanel.records[formationIndex - 1][i_first] <= 0) {
                        i_first++;
                    } else {
                        found++;
                        if (found == j) {
                            general_id = AwardPanel.records[formationIndex - 1][i_first];
                            break;
                        }
                        i_first++;
                    }
                }
            } else {
                // Without a formation, armyIds2 must hold at least generalCount ids.
                general_id = armyIds2[j];
            }
            if (general_id > 0) {
                int bag_idx = AwardPanel.findBitIndex(0, general_id);
                if (bag_idx != -1) {
                    String name = AwardPanel.getStringAt(0, bag_idx);
                    int level = AwardPanel.getHouseType(0, bag_idx);
                    short icon = DrawHelper.getResId(AwardPanel.codeAt(0, bag_idx), 0);
                    int icon_height = BaseRes.getResHeight(icon, 0);
                    int icon_width2 = BaseRes.getResWidth(icon, 0);
                    long count_all = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, bag_idx));
                    int level_index = AwardPanel.getLevelByKey(general_id);
                    short png_level;
                    // Without a type index, the level icon falls back to resource 2125 and the
                    // second line shows the "no troops" text.
                    if (level_index >= 0) {
                        png_level = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(level_index), 1);
                    } else {
                        png_level = 2125;
                    }
                    int i_mggs_width = BaseRes.getResWidth(png_level, 0) + 10;
                    BaseRes.drawPng(icon, gx + 5, ((60 - icon_height) / 2) + sisy, 0);
                    if (indexOfId(general_id) >= 0) {
                        int ptfqx_x = gx + 5;
                        BaseRes.drawPng(1640, ptfqx_x, sisy, 0);
                    }
                    BasePaint.setColor(labelsel == j ? 5242587 : GameDialogUi.colors[2]);
                    icon_width2 += 10;
                    int notx = icon_width2 + gx;
                    BasePaint.drawString(name, notx + i_mggs_width, sisy, 0);
                    if (level == 0) {
                        BasePaint.drawString(android.support.v13.app.a_2.p("(").append(app.ui.CityBattleScreen.localize(32, "res_将领等级", new String[][]{new String[]{"等级", "" + AwardPanel.getGeneralLevel(0, bag_idx)}})).append(AwardPanel.getPlantName(0, bag_idx)).append(")").toString(), notx + i_mggs_width + BasePaint.getStringWidth(name) + 5, sisy, 0);
                    } else {
                        BasePaint.drawString(android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), GeneralPanel.labelNames[level], ")"), notx + i_mggs_width + BasePaint.getStringWidth(name) + 5, sisy, 0);
                    }
                    int notxb = sisy + 20;
                    // Shows count/total(type name) only when both the count and the type index are
                    // non-negative.
                    String broadcastRank = count_all >= 0 && level_index >= 0 ? AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, bag_idx)) + "/" + AwardPanel.getTroopCapacity(0, bag_idx) + "(" + SoldierData.BagConfig.getTypeName(level_index) + ")" : app.ui.CityBattleScreen.localize(30, "di_未配兵", null);
                    BasePaint.setColor(labelsel == j ? 3328089 : GameDialogUi.colors[2]);
                    BasePaint.drawString(broadcastRank, notx + i_mggs_width, notxb, 0);
                    BaseRes.drawPng(png_level, notx, notxb, 0);
                    int notxc = notxb + 20;
                    BasePaint.drawString(ResLayout.drawPngBuilder(notxc, 5, 2007, notx + 5, 0).append(AwardPanel.getCurrentAmount(0, bag_idx)).append("/").append(AwardPanel.getMaxAmount(0, bag_idx)).toString(), notx + i_mggs_width, notxc, 0);
                    int type;
                    // A row is enabled (type 0) only if isRankReached holds, the general has
                    // troops or expedType is 8, and its level is 0. Once 5 are selected, only rows
                    // already chosen stay enabled; type 1 means the grey overlay was drawn.
                    if (AwardPanel.isRankReached(general_id) && (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, general_id))) > 0 || expedType == 8) && AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, general_id)) == 0) {
                        if (countActive() < 5 || indexOfId(general_id) >= 0) {
                            type = 0;
                        } else {
                            ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                            type = 1;
                        }
                    } else {
                        ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                        type = 1;
                    }
                    // Extra limits for expedType 5, or for expedType 0 with a playerName that is
                    // neither null, empty nor the localized "none" text. Each check below draws
                    // the overlay only while type is not yet 1, so these checks add at most one
                    // overlay to a row.
                    if (expedType == 5 || (expedType == 0 && playerName != null && !playerName.equals(app.ui.CityBattleScreen.localize(2274, "di_无", null)) && !playerName.equals(""))) {
                        int type2 = AwardPanel.getLevelByKey(general_id);
                        if (expedType == 5) {
                            app.ui.CityBattleScreen.localize(622, "di_驻防城池", null);
                        } else {
                            app.ui.CityBattleScreen.localize(623, "di_攻占城池", null);
                        }
                        // Generals with rank below 15 are disabled here whatever their troops.
                        if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, general_id)) < 15) {
                            if (type != 1) {
                                ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                                type = 1;
                            }
                        } else {
                            troopCheck:
                            {
                                if (cityIndex == 0) {
                                    int type3 = AwardPanel.getItemValue(type2);
                                    int sums = AwardPanel.getValueByKey(general_id) * type3;
                                    if (sums < 2000) {
                                        if (type != 1) {
                                            type = 1;
                                            ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                                        }
                                        break troopCheck;
                                    }
                                }
                                if (cityIndex == 1 || cityIndex == 2) {
                                    int type4 = AwardPanel.getItemValue(type2);
                                    int sums2 = AwardPanel.getValueByKey(general_id) * type4;
                                    if (sums2 < 1000) {
                                        if (type != 1) {
                                            ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                                            type = 1;
                                        }
                                        break troopCheck;
                                    }
                                }
                                if (cityIndex == 3 || cityIndex == 4) {
                                    int type5 = AwardPanel.getItemValue(type2);
                                    int sums3 = AwardPanel.getValueByKey(general_id) * type5;
                                    if (sums3 < 500) {
                                        if (type != 1) {
                                            ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                                            type = 1;
                                        }
                                        break troopCheck;
                                    }
                                }
                                int type6 = AwardPanel.getItemValue(type2);
                                int sums4 = AwardPanel.getValueByKey(general_id) * type6;
                                if (sums4 < 500) {
                                    if (type != 1) {
                                        type = 1;
                                        ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                                    }
                                } else if (type2 == 0 || type2 == 1 || type2 == 2 || type2 == 3 || ((type2 == 5 && expedType == 5) || type2 == 6)) {
                                    if (type != 1) {
                                        ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                                        type = 1;
                                    }
                                }
                            }
                        }
                    }
                    int type7 = AwardPanel.getLevelByKey(general_id);
                    // Troop type 5 gets the overlay for these expedition types; type is left as is
                    // because nothing reads it afterwards.
                    if (type7 == 5 && (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7)) {
                        if (type != 1) {
                            ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                        }
                    }
                    if (labelsel == j) {
                        // The highlight frame extends 3 px past the 60 px row on each side, hence
                        // a height of 66.
                        DrawHelper.drawRect(3, gx - 3, (iArrayLabelRect[1] - iArrayLabelRect[4]) + disy + (-3), gw_new + 6, 66);
                    }
                }
            }
        }
        BasePaint.setClip(saved_clip[0], saved_clip[1], saved_clip[2], saved_clip[3]);
    }

    /**
     * Builds the summary text of an expedition: titleText2 holds the target and timing lines, and
     * actionText holds one line per general. Both fields are reset first because every step
     * appends to their current value. The wrapped height is also cached under expedVText.
     */
    public static String[] buildInfo() {
        titleText2 = "";
        actionText = "";
        String targetName = expedArea;
        if (expedType == 5 || expedType == 6 || expedType == 7 || expedType == 18) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 631, "di_驻防到", null);
        } else if (expedType == 17) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 2860, "di_夺取", null);
        } else if (expedType == 16) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 2861, "di_守护", null);
        } else if (expedType == 3) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 2181, "di_消灭", null);
        } else if (expedType == 8) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 47, "di_联网派遣到", null);
        } else if (expedType == 1) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 632, "di_掠夺", null);
        } else if (expedType == 4) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 633, "di_阻击", null);
        } else {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 2088, "di_攻占", null);
        }
        // A negative bagCode or chestCode leaves out the coordinates. Otherwise they follow the
        // name as (bagCode,chestCode), e.g. "(120,45)".
        if (chestCode < 0 || bagCode < 0) {
            titleText2 = AppCore.TextMetrics.appendText(new StringBuilder(), titleText2, targetName, "\n");
        } else {
            StringBuilder builder = new StringBuilder();
            android.support.v13.app.a_2.x(builder, titleText2, targetName, "(");
            titleText2 = android.support.v13.app.a_2.m(builder.append(bagCode).append(","), chestCode, ")\n");
        }
        // Arrival time, march time and win chance are left out when the page status is 69.
        if (PageMain.getStatus() != 69) {
            StringBuilder builder = new StringBuilder();
            TextUtil2.closeWithLevel(builder, titleText2, 29, "di_军队到达", null, ":");
            titleText2 = builder.append(DrawHelper.formatDate(arrivalTime)).append("\n").toString();
            StringBuilder builder1 = new StringBuilder();
            TextUtil2.closeWithLevel(builder1, titleText2, 634, "di_行军", null, ":");
            titleText2 = builder1.append(DrawHelper.formatTime(armyTitleIndex)).append("\n").toString();
            // Garrison, guard and type 8 expeditions show no win chance. An areaIndex of -1 shows
            // it as unknown; otherwise e.g. 63 gives "63%".
            if (!(expedType == 8 || expedType == 5 || expedType == 6 || expedType == 7 || expedType == 18 || expedType == 16)) {
                if (areaIndex == -1) {
                    titleText2 = (titleText2 + app.ui.CityBattleScreen.localize(635, "di_战胜几率", null)) + app.ui.CityBattleScreen.localize(185, "di_未知", null) + "\n";
                } else {
                    StringBuilder builder2 = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(builder2, titleText2, 635, "di_战胜几率", null);
                    titleText2 = android.support.v13.app.a_2.m(builder2, areaIndex, "%\n");
                }
            }
        }
        actionText = AppCore.TextMetrics.appendLocalized(new StringBuilder(), actionText, 636, "di_出征将领", null);
        // expedIds2 must not be null. A general whose troop type has no name shows the "no troops"
        // text.
        for (int i = 0; i < expedIds2.length; i++) {
            int i_mggs = AwardPanel.findBitIndex(0, expedIds2[i]);
            long lMggs_key = AwardPanel.getTimeAt(0, i_mggs);
            actionText = (actionText + AwardPanel.getStringAt(0, i_mggs)) + ":";
            if (SoldierData.BagConfig.getTypeName(AwardPanel.getLevelByKey(lMggs_key)) != null) {
                actionText = actionText + SoldierData.BagConfig.getTypeName(AwardPanel.getLevelByKey(lMggs_key)) + " " + AwardPanel.getLongByKey(lMggs_key) + "\n";
            } else {
                actionText = (actionText + app.ui.CityBattleScreen.localize(2179, "di_无配兵", null)) + "\n";
            }
        }
        // The wrap height is measured 30 px narrower than the dialog panel and cached together
        // with that width.
        int iw1 = GameDialogUi.panelRect[2] - 30;
        int textHeight = DrawHelper.measureWrap(titleText2 + actionText, iw1);
        ButtonUi.CacheManager.saveCache(expedVText, iw1, textHeight);
        return new String[]{titleText2, actionText};
    }

	public static byte refreshCounter;

	public static int[] slotValues;

	public static int[] offsets;

	public static byte generalChance;

	public static int[] listValues;

	public static int performanceMode;

	public static long attackTime2;

	public static String batchAttackMsg;

	public static int panelHeight;

	public static String managerName;

	public static String[] armyStateText;

	public static int actOffY;

	public static int managerLevel;

	public static int panelWidth2;

	public static int chatState;

	public static void drawAttackPanel() {
		// While ready, the whole HD screen is drawn instead of this panel. dirtyFlag is true only
		// for that call and is reset before returning.
		if (ready) {
			DrawHelper.dirtyFlag = true;
			AttackPanel.drawAdjustHint();
			DrawHelper.dirtyFlag = false;
			return;
		}
		IndexMath.drawPanel(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 10398);
		// 窗口边框
		GameDialogUi.drawClippedFrame(panelRect2[0], panelRect2[1], panelWidth + 5, panelRect2[3]);
		int[] oldClipRect = BasePaint.getClip();
		int borderHeight = BaseRes.getResHeight(10454, 0);
		TextUtil.clipSpan(panelWidth, 5, 2, panelRect2[0], panelRect2[1] + 2, borderHeight);
		// 标题栏左半
		BaseRes.drawPng(10454, panelRect2[0] + 2, panelRect2[1] + 2, 0);
		// Half of the full title width, rounded down. For example, panelWidth 295 gives 300 / 2 =
		// 150.
		int halfWidth = (panelWidth + 5) / 2;
		// 标题栏右半，裁剪后绘制
		BasePaint.setClip(panelRect2[0] + halfWidth, panelRect2[1] + 2, halfWidth, borderHeight);
		BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, panelWidth + 5 + panelRect2[0], 2), panelRect2[1] + 2, 2);
		BasePaint.setClip(oldClipRect[0], oldClipRect[1], oldClipRect[2], oldClipRect[3]);
		int buttonX = valneRen.data.DrawMath.alignRes(10478, 0, panelWidth + 5, 2, panelRect2[0]);
		TextUtil2.drawTitle(10478, 0, borderHeight, 2, panelRect2[1], 2, 10478, buttonX, 0);
		// the own country's flag, by its name (RoleData.cityId is the role's office)
		short flagRes = GameUtil.flagIcon(CityMap.findCountryId(valneRen.data.CountryData.ownCountryName), 0);
		int flagWidth = BaseRes.getResWidth(flagRes, 0);
		int flagHeight = BaseRes.getResHeight(flagRes, 0);
		short left = panelRect2[0];
		short top = panelRect2[1];
		int contentTop = GameUtil.titleHeight(1) + top;
		int flagX = left + 10;
		BaseRes.drawPng(flagRes, flagX, contentTop + 15, 0);
		// 城池信息
		String[] labels = new String[5];
		String[] values = new String[5];
		labels[0] = "";
		labels[1] = AppCore.TextMetrics.appendLocalized(2093, "di_\u56fd\u5bb6", null, new StringBuilder(), ": ");
		labels[2] = AppCore.TextMetrics.appendLocalized(193, "di_\u5929\u8d4b", null, new StringBuilder(), " ");
		labels[3] = AppCore.TextMetrics.appendLocalized(1984, "di_\u6807\u9898\u5c01\u5730", null, new StringBuilder(), ": ");
		labels[4] = AppCore.TextMetrics.appendLocalized(192, "di_\u57ce\u4e3b", null, new StringBuilder(), " ");
		StringBuilder nameBuilder = new StringBuilder().append(cityName).append(" (");
		// cityType indexes CityData.typeNames (the city's scale). That label must be non-empty, because its first
		// character is taken.
		byte type = cityType;
		// setGarrisonInfo keeps the scale in cityIndex (its cityType)
		type = cityIndex;
		values[0] = android.support.v13.app.a_2.m(nameBuilder.append(CityData.typeNames[type].substring(0, 1)).append(coordX)
				.append(","), coordY, ")");
		values[1] = keyName;
		StringBuilder talentBuilder = new StringBuilder();
		LayoutHelper.appendDataString(expedCursorType, talentBuilder, "+");
		values[2] = android.support.v13.app.a_2.m(talentBuilder, heroState, "%");
		values[3] = pageIndex + "/ " + detailCount;
		// armyLabel must not be null. An empty label shows the fallback text instead.
		values[4] = armyLabel.equals("") ? CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null) : armyLabel;
		// Width of the row-0 left text plus 8. Every row's right column starts this far past the
		// flag.
		int firstWidth = BasePaint.getStringWidth(labels[0] + values[0]) + 8;
		int infoHeight = flagHeight + 30;
		// Three text rows and four equal gaps share infoHeight. For example, flagHeight 40 and
		// font height 16 give (70 - 48) / 4 = 5. The gap goes negative if three font heights
		// exceed infoHeight.
		int rowGap = (infoHeight - BasePaint.getFontHeight() * 3) / 4;
		BasePaint.setColor(16773120);
		// Rows pair labels 0/1, 2/3 and 4. Index 5 does not exist, so the third row has no right
		// column.
		for (int row = 0; row < 3; row++) {
			int leftIndex = row * 2;
			String leftText = labels[leftIndex] + values[leftIndex];
			int rowTop = contentTop + rowGap;
			BasePaint.drawString(leftText, left + 15 + flagWidth, (BasePaint.getFontHeight() + rowGap) * row + rowTop, 0);
			int rightIndex = leftIndex + 1;
			if (rightIndex != 5) {
				// Width left for the right column after both margins, the flag and the first
				// column.
				int maxWidth = panelWidth + 5 - 20 - flagWidth - firstWidth - 5;
				if (BasePaint.getStringWidth(labels[rightIndex] + values[rightIndex]) > maxWidth) {
					// 过长时标签固定显示，数值滚动显示
					String label = labels[rightIndex];
					int rightX = DrawActions.sumFour(left, 20, flagWidth, firstWidth);
					BasePaint.drawString(label, rightX, (BasePaint.getFontHeight() + rowGap) * row + rowTop, 0);
					// The scroll key includes the row, so each row's scrolling value is keyed
					// separately.
					CacheManager.drawScrollingText("NEWATTACKCITYMSG" + row, values[rightIndex],
							BasePaint.getStringWidth(labels[rightIndex]) + rightX,
							(BasePaint.getFontHeight() + rowGap) * row + rowTop,
							maxWidth - BasePaint.getStringWidth(labels[rightIndex]), true, 16773120);
				} else {
					BasePaint.drawString(labels[rightIndex] + values[rightIndex],
							DrawActions.sumFour(left, 20, flagWidth, firstWidth),
							(BasePaint.getFontHeight() + rowGap) * row + rowTop, 0);
				}
			}
		}
		valneRen.game.DrawHelper.drawDivider(left + 2, contentTop + 30 + flagHeight, 10, panelWidth - 4, "", false);
		String attrNames[] = { AppCore.TextMetrics.appendLocalized(642, "di_\u9a7b\u9632\u5c06\u9886", null, new StringBuilder(), ": "),
				AppCore.TextMetrics.appendLocalized(2080, "di_\u9053\u8def", null, new StringBuilder(), ": "),
				AppCore.TextMetrics.appendLocalized(130, "di_\u57ce\u5899", null, new StringBuilder(), " ") };
		String baseAttrs[] = { maxTroops + "/" + questIndex,
				android.support.v13.app.a_2.p("").append(bestIndex).toString(),
				android.support.v13.app.a_2.p("").append(rankIndex).toString() };
		int lineY = contentTop + infoHeight + 15;
		for (int i = 0; i < 3; i++) {
			BasePaint.drawString(attrNames[i] + baseAttrs[i], left + 15, lineY, 0);
			lineY += BasePaint.getFontHeight();
		}
		// 可滚动区域
		short[] scrollRect = CacheManager.scrollArea("attackinfo");
		int[] oldScrollClip = BasePaint.getClip();
		BasePaint.setClip(scrollRect[0], scrollRect[1], scrollRect[2], scrollRect[3]);
		// Text inside the scroll area is shifted up by scrollRect[5].
		int textY = lineY - scrollRect[5];
		// The co-defence block appears only when generalChance is positive. cornerRect must then
		// hold at least two entries.
		if (generalChance > 0) {
			String defenseTitle = CityBattleScreen.localize(643, "di_\u540d\u5c06\u534f\u9632", null);
			BasePaint.setColor(3328089);
			BasePaint.drawString(defenseTitle, flagX, textY, 0);
			textY = BasePaint.getFontHeight() + textY;
			String[] defenseNames = { CityBattleScreen.localize(644, "di_\u534f\u9632\u51e0\u7387", null),
					CityBattleScreen.localize(645, "di_\u540d\u5c06\u6570\u91cf", null) };
			String[] defenseValues = {
					android.support.v13.app.a_2.m(android.support.v13.app.a_2.p(""), generalChance, "%"),
					(int) cornerRect[0] + "-" + (int) cornerRect[1] };
			for (int i = 0; i < 2; i++) {
				int labelX = LayoutHelper.drawColoredStringAt(left, 15, 3328089, defenseNames[i], textY, 0);
				String value = defenseValues[i];
				int valueX = BasePaint.getStringWidth(defenseNames[i]) + labelX;
				BasePaint.setColor(3328089);
				BasePaint.drawString(value, valueX, textY, 0);
				textY += BasePaint.getFontHeight();
			}
		}
		// 攻克奖励
		String rewardTitle = CityBattleScreen.localize(646, "di_\u653b\u514b\u5956\u52b1", null);
		BasePaint.setColor(3328089);
		BasePaint.drawString(rewardTitle, flagX, textY, 0);
		int rewardY = BasePaint.getFontHeight() + textY;
		// costs is read as [copper, grain, merit] and needs at least three entries. When costs is
		// null, only the reward title is drawn.
		if (costs != null) {
			StringBuilder meritBuilder = new StringBuilder();
			AppCore.TextMetrics.appendLocalized(1896, "di_\u6807\u9898\u6218\u529f", null, meritBuilder, "+");
			// The copper and grain lines below reuse the x returned for the merit line.
			int rewardX = LayoutHelper.drawColoredStringAt(left, 15, 3328089, meritBuilder.append(costs[2]).toString(),
					rewardY, 0);
			int copperY = BasePaint.getFontHeight() + rewardY;
			StringBuilder copperBuilder = new StringBuilder();
			AppCore.TextMetrics.appendLocalized(647, "di_\u56fd\u5e93\u94dc\u94b1", null, copperBuilder, "+");
			String copperText = copperBuilder.append(costs[0]).toString();
			BasePaint.setColor(3328089);
			BasePaint.drawString(copperText, rewardX, copperY, 0);
			int grainY = BasePaint.getFontHeight() + copperY;
			StringBuilder grainBuilder = new StringBuilder();
			AppCore.TextMetrics.appendLocalized(648, "di_\u56fd\u5e93\u7cae\u98df", null, grainBuilder, "+");
			String grainText = grainBuilder.append(costs[1]).toString();
			BasePaint.setColor(3328089);
			BasePaint.drawString(grainText, rewardX, grainY, 0);
		}
		// The clip is restored before the scroll area is ended.
		BasePaint.setClip(oldScrollClip[0], oldScrollClip[1], oldScrollClip[2], oldScrollClip[3]);
		CacheManager.endScrollArea("attackinfo");
		// the panel's four buttons (setupAttackInfo), which updateAttackMenu polls
		CacheManager.drawGroup("attackinfo");
		// The expedition panel is drawn last, over everything above.
		drawExpeditionPanel2();
	}

	public static void setAttackData(long cityId, String attackerName, byte attackType,
			String julyName, byte campType, String allianceName,
			String battleResult, String expectedOwner,
			short attackLevel, short iconId, short cityLevel, byte garrisonType) {
		// cityKind is reset on every call. The parameters shadow the fields, so each assignment
		// needs the class prefix.
		cityKind = 0;
		AttackPanel.cityId = cityId;
		AttackPanel.attackerName = attackerName;
		AttackPanel.attackType = attackType;
		AttackPanel.julyName = julyName;
		AttackPanel.allianceName = allianceName;
		AttackPanel.expectedOwner = expectedOwner;
		AttackPanel.iconId = iconId;
		AttackPanel.cityLevel = cityLevel;
		AttackPanel.campType = campType;
		AttackPanel.battleResult = battleResult;
		AttackPanel.attackLevel = attackLevel;
		AttackPanel.garrisonType = garrisonType;
	}

	// 处理"adjust"调整框的输入：-100 未就绪，-10 已关闭，-1 无结果，否则返回选中项
	public static long pollAdjust() {
		if (GameDialogUi.checkNewsReturn() == 0) {
			return -100L;
		}
		int inputState = valneRen.game.DrawHelper.pollInput();
		int confirmed = 0;
		if (inputState == 0) {
			int sliderValue = WidgetManager.sliderValue("adjust");
			// With an empty slider (max 0), mode 0 switches to close mode (1) without confirming.
			if (WidgetManager.sliderMax("adjust") == 0 && AttackPanel.stateFlag == 0) {
				AttackPanel.stateFlag = 1;
				confirmed = 0;
			} else if (sliderValue == WidgetManager.sliderMax("adjust") && AttackPanel.stateFlag == 0) {
				AttackPanel.stateFlag = 1;
				BaseInput.clearState();
				confirmed = 0;
			} else if (sliderValue <= -100) {
				AttackPanel.stateFlag = 0;
				confirmed = 0;
			} else if (sliderValue >= 10000) {
				AttackPanel.stateFlag = 0;
				confirmed = 1;
			} else {
				confirmed = 0;
			}
			// Input is polled again, and the key and button handling below runs only if it is
			// still 0.
			inputState = valneRen.game.DrawHelper.pollInput();
			if (inputState == 0) {
				if (WidgetManager.stateOf("adjust") == 0
						&& (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
					AttackPanel.stateFlag = 0;
					BaseInput.clearState();
				}
				if (BaseInput.isSingleKeyPressed(262144)) {
					AttackPanel.stateFlag = 1;
					LayoutMath.onRightKey("adjust", 1, "adjust");
				}
				// The button count asked for is 3 in close mode and 2 otherwise. A result ending
				// in "2" confirms, and one ending in "1" switches to close mode.
				String slot = WidgetManager.buttonResult("adjust", AttackPanel.stateFlag == 1 ? 3 : 2);
				if (slot.endsWith("2")) {
					confirmed = 1;
				} else if (slot.endsWith("1")) {
					AttackPanel.stateFlag = 1;
				}
			}
		}
		// An input state of 2 is handled the same as a confirmation.
		if (inputState == 2 || confirmed != 0) {
			byte flag = AttackPanel.stateFlag;
			if (flag == 0) {
				int selected = WidgetManager.selectedIndex("adjust");
				// colorPalette is indexed by the selected item. Only a positive entry returns the
				// item id; otherwise a toast is shown and -1 is returned.
				if (colorPalette[selected] > 0) {
					return app.ui.CityBattleScreen.getActiveTimes()[selected];
				}
				long itemId = app.ui.CityBattleScreen.getActiveTimes()[selected];
				valneRen.game.DrawHelper.showToast(CityBattleScreen.localize(1206, "di_\u5c01\u5730\u65e0\u5c06", null), 1);
			} else if (flag == 1) {
				WidgetManager.close("adjust", true);
				// its return, tapped, counted by the press (pollInput) and not by the group: its focus
				// frame goes with the list (else it stays on the page the list goes back to)
				valneRen.game.DrawHelper.clearHover();
				return -10L;
			}
		}
		return -1L;
	}

    public static short[] listStatsA;

    public static int attackerCount;

    public static byte cityLevel2;

    public static String fiefKeyA;

    public static String caption;

    public static String activeLabel;

    public static void drawGarrisonPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 8284);
        int[] dd = CityBattleScreen.findEntryByName("adjust");
        int sx = dd[0];
        int sy = dd[1];
        int sw = dd[2];
        int sh = dd[3];
        CityBattleScreen.drawMenu("adjust", stateFlag == 1, false);
        // With no filled slots, only an empty-list notice is drawn; this early return also keeps
        // the row-height division below from dividing by zero.
        if (CityBattleScreen.countFilledSlots("adjust") <= 0) {
            DrawHelper.drawFrame(5, sx, sy, sw + 20, sh);
            String str = CityBattleScreen.localize(5, "di_列表为空", null);
            DrawHelper.drawColorText(str, sx + 5, sy + 10, 8321219, 0, 0);
            return;
        }
        // When drawRowRect returns false, the rows take an extra 20 px of width.
        if (!CityBattleScreen.drawRowRect("adjust", sx + sw, sy, sh)) {
            sw += 20;
        }
        // Each row gets an equal share of the list height less a 3 px gap; for example, 300 px
        // over 5 slots gives 57 px rows.
        int unitH = (dd[5] / CityBattleScreen.countFilledSlots("adjust")) - 3;
        int yStart = dd[4];
        int[] clip = BasePaint.getClip();
        // Rows are clipped to the list box, and the previous clip is restored after the loop so
        // later drawing is not cut off.
        BasePaint.setClip(sx, sy, sw, sh);
        for (int i = 0; i < CityBattleScreen.countFilledSlots("adjust"); i++) {
            int py = CityBattleScreen.getEntryOffset("adjust", i);
            // Only rows that overlap the visible window after scrolling by yStart are drawn.
            if (py + unitH - yStart > 0 && py - yStart <= sh) {
                boolean on = CityBattleScreen.getIntValue("adjust") == i && stateFlag == 0;
                int ny = py + sy;
                int drawY = ny - yStart;
                DrawHelper.drawFrame(5, sx, drawY, sw, unitH);
                long li = CityBattleScreen.getActiveTimes()[i];
                int idx = CityBattleScreen.indexOfSlot(li);
                int sk = CityBattleScreen.getSlotCost(0, CityBattleScreen.slotTypes[idx]);
                short id = DrawHelper.getIconRes(sk, 0);
                int ww = BaseRes.getResWidth(id, 0);
                int hh = BaseRes.getResHeight(id, 0);
                long[] levels = AwardPanel.findValuesById(li, 0);
                DrawMath.drawCentered(unitH, hh, 2, drawY, id, sx + 5, 0);
                // A positive entry is the number of generals that can march, shown as that count
                // over the total for the slot.
                if (colorPalette[i] > 0) {
                    String name = CityBattleScreen.itemNames[idx];
                    int tx = sx + 5 + 5 + ww;
                    int y1 = TextMetrics.drawLabel(drawY, 3, 13421772, name, tx, 0);
                    String txt = CityBattleScreen.localize(597, "di_可出征将领", null) + ((int) colorPalette[i]) + "/" + levels.length;
                    int color = 3328089;
                    LayoutHelper.drawLineText(unitH, 2, y1, color, txt, tx, 0);
                } else {
                    // a negative entry holds the reason why no general can march
                    String[] tt = {CityBattleScreen.localize(598, "di_无将领", null), CityBattleScreen.localize(599, "di_将领无体", null), CityBattleScreen.localize(600, "di_将领忙", null), CityBattleScreen.localize(601, "di_将领无兵", null)};
                    String name2 = CityBattleScreen.itemNames[idx];
                    int tx2 = sx + 5 + 5 + ww;
                    BasePaint.setColor(GameDialogUi.colors[2]);
                    BasePaint.drawString(name2, tx2, drawY + 3, 0);
                    // Entries 0 to -3 pick tt[0] to tt[3]; a value below -3 would index past the
                    // array.
                    LayoutHelper.drawLineText(unitH, 2, drawY, 16711680, tt[-colorPalette[i]], tx2, 0);
                }
                if (on) {
                    // The focus frame starts 3 px above the row and is 2 px wider on each side and
                    // 6 px taller, so it surrounds the row.
                    ny -= 3;
                    DrawHelper.drawFrame(3, sx - 2, ny - yStart, sw + 4, unitH + 6);
                }
            }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * The arrays are stored by reference, not copied. cityKind 2 later routes a confirmed
     * selection to setupExped with mode 7, using the tick and key stored here.
     */
    public static void loadGarrisonData(long tick, String key, byte adjust, short gap, short star, String label, int first, int second, String[] hints, byte[] listA, byte[] bonus, int[] coords, byte[] listC, short[] levels, short[] icons) {
        cityKind = (byte) 2;
        lastTick3 = tick;
        lastKey = key;
        adjustIndex = adjust;
        gapX = gap;
        cellStar = star;
        countA = first;
        countB = second;
        hintTexts = hints;
        byteListA = listA;
        bonusData = bonus;
        cursorCoords = coords;
        byteListC = listC;
        cityLevels2 = levels;
        fleetIcons = icons;
    }

    /**
     * Returns -1 to keep the panel open, 0 to close it, and -100 when the frame update reports 0.
     */
    public static int updateGarrison2() {
        // While a dialog is pending, all panel input is swallowed until the dialog answers.
        if (DrawHelper.dialogPending) {
            int z = DrawHelper.pollDialog();
            if (z >= 0) {
                DrawHelper.dialogPending = false;
                return -1;
            }
            return -1;
        }
        switch (dropIndex) {
            case 0:
                int r = GameDialogUi.checkNewsReturnState(false);
                if (r == 0) {
                    return -100;
                }
                // In tab 2 with mode 4, a change in the number of city entries resets attackCount
                // and rebuilds the list.
                if (jobType == 2 && expedOMode == 4) {
                    int cur = listCount;
                    if (cur != CityData.getEntries().length) {
                        attackCount = -1;
                        handleMode(4);
                        layoutGarrison();
                    }
                }
                boolean f = false;
                int n = DrawHelper.pollCommand();
                if (n == 0) {
                    byte wasNotJob = jobType;
                    CityBattleScreen.updateTabs("garrison", 3);
                    jobType = (byte) CityBattleScreen.getByteValue("garrison");
                    // This key sends focus straight to the last button, which is the close button.
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        buttonState = (byte) garrisonRows.length;
                        DrawHelper.resetSelection();
                        BaseInput.clearState();
                    }
                    // On a tab change, the list is rebuilt and list input is skipped for this
                    // frame.
                    if (wasNotJob == jobType) {
                        // 10000 and above activates an entry, -100 and below moves the focus onto it
                        int sel = CityBattleScreen.handleListInput("garrsion", buttonState == 0 ? 3 : 2);
                        expedMIndex = sel;
                        if (sel < 10000) {
                            // A focus move such as -103 selects entry 3; n stays 0, so buttonState
                            // returns to 0 and focus goes to the list.
                            if (sel <= -100) {
                                expedMIndex = -sel;
                                int tmp = expedMIndex - 100;
                                expedMIndex = tmp;
                                BaseInput.clearState();
                            } else if (sel != listCount || sel <= 0) {
                                if (buttonState != 0 || listCount > 0) {
                                    if (sel == -1) {
                                        expedMIndex = 0;
                                    }
                                    n = -1;
                                } else {
                                    BaseInput.clearState();
                                    n = 1;
                                }
                            } else {
                                BaseInput.clearState();
                                n = 1;
                            }
                            int n2 = n;
                            if (n2 == 1) {
                                buttonState = (byte) 1;
                            } else if (n2 == 0) {
                                buttonState = (byte) 0;
                            }
                        } else {
                            // An activation such as 10002 selects entry 2 and applies it
                            // immediately.
                            int tmp2 = sel - 10000;
                            expedMIndex = tmp2;
                            applyMode();
                            BaseInput.clearState();
                        }
                    } else {
                        // Tabs 0 to 4 map to modes 0, 2, 3, 5 and 6.
                        if (jobType == 0) {
                            handleMode(0);
                        } else if (jobType == 1) {
                            handleMode(2);
                        } else if (jobType == 2) {
                            handleMode(3);
                        } else if (jobType == 3) {
                            handleMode(5);
                        } else if (jobType == 4) {
                            handleMode(6);
                        }
                        layoutGarrison();
                    }
                    // When the list has focus, the key event is cleared so the button row below
                    // does not also act on it.
                    if (buttonState == 0) {
                        BaseInput.clearKeyEvent();
                    }
                    // buttonState 0 is the list and buttons start at 1, so the button index is
                    // offset by one in both directions.
                    int sel2 = pollSelection(buttonState - 1, garrisonRows);
                    // An activation such as 102 selects button 3 and sets f, so it is handled as a
                    // press below.
                    if (sel2 >= 100) {
                        sel2 = (sel2 - 100) + 1;
                        f = true;
                    } else if (sel2 <= -100) {
                        int tmp3 = (-sel2) - 100;
                        sel2 = tmp3 + 1;
                    } else if (sel2 == -1) {
                        sel2 = 0;
                    } else if (sel2 == garrisonRows.length) {
                        sel2 = garrisonRows.length;
                    } else {
                        sel2++;
                    }
                    buttonState = (byte) sel2;
                }
                String value = BaseInput.getText("cityFief");
                // A typed page number is used only if it is all digits and pages exist. It must
                // also lie between 1 and fiefCountA.
                if (!value.equals("") && BaseUtil.isDigital(value) && fiefCountA != 0) {
                    StringBuilder sb = new StringBuilder();
                    int i = buttonLimit;
                    if (!TextUtil.equalsText(sb, i, "", value)) {
                        int u = BaseUtil.intValue(value);
                        if (u >= 1 && u <= fiefCountA) {
                            int pg = pageIndex2;
                            long pk = CityBattleScreen.keyValues[pg];
                            String pkk = CityData.getName(pk);
                            dirtyFlag = 1;
                            reqCityFief(pkk, u);
                            // listCount -1 marks the list stale, which requests a refresh below;
                            // the text is cleared so the request is sent once.
                            listCount = -1;
                            BaseInput.clearText("cityFief");
                        }
                    }
                }
                if (n == 2 || f) {
                    byte b = buttonState;
                    if (b == 0) {
                        applyMode();
                    } else if (b == garrisonRows.length) {
                        BaseInput.clearState();
                        return 0;
                    } else if (b == 1) {
                        int i2 = expedOMode;
                        if (i2 == 0) {
                            handleMode(1);
                        } else if (i2 == 1) {
                            handleMode(0);
                        } else if (i2 == 3) {
                            handleMode(4);
                        } else if (i2 == 4) {
                            handleMode(3);
                        }
                        layoutGarrison();
                        BaseInput.clearState();
                        return -1;
                    } else if (expedOMode == 1) {
                        if (b == 2) {
                            String str6 = CityBattleScreen.localize(115, "di_标题输入页码", null);
                            String str7 = android.support.v13.app.a_2.m(new StringBuilder(), buttonLimit, "");
                            // Opens the page-number input, prefilled with the current page held in
                            // buttonLimit.
                            BaseInput.showText("cityFief", str6, str7, 0, 1, 5, 1, false);
                        } else if (b == 3) {
                            // Previous page, only when the current page is above 1.
                            if (buttonLimit > 1) {
                                long[] strArr = CityBattleScreen.keyValues;
                                int i6 = pageIndex2;
                                long str = strArr[i6];
                                String str3 = CityData.getName(str);
                                dirtyFlag = 1;
                                reqCityFief(str3, buttonLimit - 1);
                                listCount = -1;
                            }
                        } else if (b == 4 && buttonLimit < fiefCountA) {
                            long[] strArr2 = CityBattleScreen.keyValues;
                            int i8 = pageIndex2;
                            long str4 = strArr2[i8];
                            String str5 = CityData.getName(str4);
                            dirtyFlag = 1;
                            reqCityFief(str5, buttonLimit + 1);
                            listCount = -1;
                        }
                    }
                }
                if (listCount < 0) {
                    DrawHelper.needsRefresh = true;
                }
                return -1;
            case 1:
            case 3:
            case 4:
            case 5:
            default:
                return -1;
            case 2:
                // A 0 from the news check leaves this step and goes back to the garrison list.
                int m = GameDialogUi.checkNewsReturn();
                if (m == 0) {
                    dropIndex = 0;
                    return -1;
                }
                int n2 = DrawHelper.pollCommand();
                if (n2 == 0) {
                    if (cityKind == 2) {
                        // editFlag 0 means the list has focus and 1 means the buttons have it; the
                        // list gets input mode 3 only while it has focus.
                        int hh = editFlag == 0 ? 3 : 2;
                        int idx = CityBattleScreen.handleListInput("garrisonRes", hh);
                        // An empty list or an index equal to the list size moves focus to the
                        // buttons.
                        if (GameData.GameUtil.countItems("garrisonRes") == 0) {
                            editFlag = (byte) 1;
                        } else if (idx == GameData.GameUtil.countItems("garrisonRes")) {
                            editFlag = (byte) 1;
                            BaseInput.clearState();
                        } else if (idx <= -100) {
                            editFlag = (byte) 0;
                            n2 = 1;
                        } else if (idx >= 10000) {
                            editFlag = (byte) 0;
                            n2 = 2;
                        }
                    } else {
                        int k = CacheManager.handleScrollInput("garrsion", editFlag == 0 ? 3 : 2);
                        if (k == 2) {
                            editFlag = (byte) 1;
                            BaseInput.clearState();
                        }
                        if (CacheManager.getScrollState("garrsion")[3] >= CacheManager.getScrollState("garrsion")[7]) {
                            editFlag = (byte) 1;
                        }
                    }
                    // In attribute mode 0, key 1 returns focus to the list.
                    if (CityBattleScreen.getByteAttr("garrison") == 0) {
                        if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) {
                            editFlag = (byte) 0;
                            BaseInput.clearKeyEvent();
                        }
                    }
                    // Left and right keys switch the garrison slot and move focus to the buttons.
                    if (n2 != 1) {
                        if (BaseInput.isSingleKeyPressed(131072)) {
                            editFlag = (byte) 1;
                            CityBattleScreen.setByteValue("garrison", 0);
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                            editFlag = (byte) 1;
                            LayoutMath.onRightKey("garrison", 1, "garrison");
                        }
                        byte bb = editFlag;
                        String str8 = CityBattleScreen.handleSlotInput("garrison", bb == 0 ? 2 : 3);
                        // A result ending in "2" confirms, and one ending in "1" moves focus to
                        // the buttons.
                        if (str8.endsWith("2")) {
                            n2 = 2;
                        } else if (str8.endsWith("1")) {
                            editFlag = (byte) 1;
                        }
                    }
                }
                // A confirm acts only while the buttons have focus.
                if (n2 == 2 && editFlag == 1) {
                    byte mode = CityBattleScreen.getByteAttr("garrison");
                    if (mode == 0) {
                        if (cityKind == 0) {
                            String str9 = RoleData.name;
                            // When the role name matches expectedOwner, the expedition starts at
                            // once. Otherwise social info is requested and a waiting notice is
                            // shown, and the panel stays in this step.
                            if (str9.equals(expectedOwner)) {
                                setupExped(null, 6, cityId, attackerName);
                                dropIndex = 6;
                            } else {
                                errorCode = 0;
                                SocialPage.requestSocialInfo(2);
                                String waitstr = CityBattleScreen.localize(55, "di_联网获取信息", null);
                                DrawHelper.showWaiting(waitstr);
                            }
                        } else if (cityKind == 1) {
                            setupExped(null, 5, dialogTime, cityName);
                            dropIndex = 6;
                        } else {
                            int i9 = cityKind;
                            if (i9 == 2) {
                                setupExped(null, 7, lastTick3, lastKey);
                                dropIndex = 6;
                            }
                        }
                    } else if (mode == 1) {
                        dropIndex = 0;
                    }
                }
                return -1;
            case 6:
                int me = updateExpedition();
                // Both 0 and -100 from the expedition step return to the garrison list, and this
                // method keeps returning -1.
                if (me == 0 || me == -100) {
                    dropIndex = 0;
                } else if (me == -100) {
                    return -100;
                }
                return -1;
        }
    }

    /**
     * The answer to the garrison's check (updateGarrison2: another lord's fief asks SocialPage.requestSocialInfo(2),
     * the role's enemies; the social page's tab 2): the fief of one of them is refused (提示不能派遣); any other
     * goes on to the expedition (type 6), as the role's own fief does, and the server decides the march.
     */
    public static void onGarrisonCheck(String[] enemies) {
        DrawHelper.waiting = false;
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].equals(expectedOwner)) {
                DrawHelper.showTip(CityBattleScreen.localize(18, "di_\u63d0\u793a\u4e0d\u80fd\u6d3e\u9063", null), 1);
                return;
            }
        }
        setupExped(null, 6, cityId, attackerName);
        dropIndex = 6;
    }

    public static long[] expedStartTimes;

    public static int recordCount;

    public static int expeditionType;

    public static byte[] colorIndexes;

    public static byte focusArea;

    public static long[] fiefGeneralIds;

    public static short markerId;

    public static int textOffsetX;

    public static int fiefIndex;

    public static String generalListKey;

    public static void drawExpedButtons() {
        String[] hints = {"chuzheng", "fanhui"};
        int buttonW = DrawHelper.getButtonWidth(40);
        int buttonH = DrawHelper.getButtonHeight(40);
        DrawHelper.getButtonWidth(41);
        int lineCount = 1;
        CacheManager.open("NewExpedionCmd", true);
        // The buttons are created and placed only when the cache holds none. Later calls keep the
        // first positions even if panelRect2 has changed.
        if (CacheManager.getButtonCount("NewExpedionCmd") == 0) {
            CacheManager.addButton(android.support.v13.app.a_2.p("NewExpedionCmd").append(hints[0]).toString(), 17, 2546, 2546);
            CacheManager.addButton("NewExpedionCmd" + hints[1], 17, 2547, 2547);
            // start button on the left, back button aligned right
            CacheManager.setButtonPos("NewExpedionCmd", "NewExpedionCmd" + hints[0],
                    panelRect2[0] + 25, panelRect2[1] + panelRect2[3] - 15 - buttonH);
            int backX = LayoutMath.alignEnd(panelRect2[0], panelRect2[2], -25, buttonW);
            TextUtil.placeButton(panelRect2[1], panelRect2[3], -15, buttonH, "NewExpedionCmd",
                    "NewExpedionCmd" + hints[1], backX);
            // TextUtil places in CityBattleScreen's command groups: this group is the widget store's
            // (drawCommands draws it, getPressed polls it), so the back button is placed there too
            CacheManager.setButtonPos("NewExpedionCmd", "NewExpedionCmd" + hints[1], backX,
                    LayoutMath.alignEnd(panelRect2[1], panelRect2[3], -15, buttonH));
        }
        // Form 2 is used when bonusCount is 0, and form 3 otherwise.
        openExpeditionForm(bonusCount == 0 ? 2 : 3, -1);
        CacheManager.createList("NewExpeditionMsg");
        short[] msgRect = new short[4];
        short listLeft = listRect[0];
        // The message area begins 15 pixels right of the label. Its width subtracts the same
        // offset, so the right edge always lands at listLeft + panelWidth + 5.
        msgRect[0] = (short) (BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(2595, "di_\u654c\u519b\u5175\u529b", null)) + 15 + listLeft);
        // from the top of the panel the lines are drawn in (panelRect2, as the point page's twin,
        // updateMsgPanel): the first line stands beside the strength label, inside the area
        int msgTop = LayoutHelper.fontHeightOffset(1, panelRect2[1], 20);
        msgRect[1] = (short) LayoutHelper.fontHeightOffset(2, 25, BaseRes.getResHeight(9005, 0) + msgTop);
        msgRect[2] = (short) (panelWidth + 5 - (BasePaint.getStringWidth(app.ui.CityBattleScreen.localize(2595, "di_\u654c\u519b\u5175\u529b", null)) + 15));
        short listHeight = listRect[3];
        // Two font lines plus 25 pixels are kept free below the message area.
        msgRect[3] = (short) (LayoutMath.fitHeight(1, BaseRes.getResHeight(9005, 0) + 20, listHeight)
                - (BasePaint.getFontHeight() * 2 + 25));
        CacheManager.setRect("NewExpeditionMsg", msgRect);
        // Line count comes from cellTexts when bonusCount is 0 and from expedSubNameList when it
        // is 1; any other value keeps 1. Either way, selectedIndex must index the chosen array.
        if (bonusCount == 0) {
            lineCount = cellTexts[selectedIndex].length;
        } else if (bonusCount == 1) {
            lineCount = expedSubNameList[selectedIndex].length;
        }
        int contentHeight = 0;
        // The content height is built up by one accumulate call per line.
        for (int line = 0; line < lineCount; line++) {
            contentHeight = TextUtil.nextLineY(7, contentHeight);
        }
        CacheManager.setContentSize("NewExpeditionMsg", msgRect[2], contentHeight);
        // The sent flag is cleared each time the panel is set up.
        commandSent = false;
    }

    public static int attackTime;

    public static String[] entryCaptions;

    public static long[] entryLongs;

    public static short[] expedPositions;

    public static int skipCounter;

    public static long accumulatedTime;

    public static short[][] panelRects;

    public static String command;

    public static int adjustY;

    /**
     * Rebuilds the general list for the expedition panel. Mode 0 loads the filtered records; a
     * mode above 0 reads row mode - 1 of AwardPanel.records. In both cases expedIds is reset to
     * five zeros.
     */
    public static void layoutSoliderCmd(int mode, int recordFilter) {
        int panelPadding = DrawHelper2.getMargin(1) + 2;
        short[] layoutRect;

        if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
            // The list box is right-aligned inside panelRect2. With panelRect2 = {0, 0, 400, 300}
            // and panelWidth 200, x is 400 - 200 + 5 = 205 and the width is 170.
            layoutRect = new short[]{(short) ((panelRect2[0] + panelRect2[2]) - panelWidth + 5), (short) (panelRect2[1] + panelPadding + 4), (short) (panelWidth - 30), (short) ((panelRect2[3] - panelPadding) - 8)};
        } else {
            // Same box, but moved down by scaled(16), and its height shrinks by the same amount so
            // the bottom edge stays put.
            layoutRect = new short[]{(short) ((panelRect2[0] + panelRect2[2]) - panelWidth + 5), (short) (DrawHelper.scaled(16) + panelRect2[1] + panelPadding + 4), (short) (panelWidth - 30), (short) ((panelRect2[3] - DrawHelper.scaled(16)) - panelPadding - 8)};
        }
        // In both forms the list ends 4 px above the buttons' row (the box above ends 4 px above
        // panelRect2's bottom; batch and back stand 15 px above it: placeBatchButton,
        // drawExpedButtons), and rows past the box scroll.
        layoutRect[3] -= 15 + DrawHelper.getButtonHeight(40);

        // The entry is cleared first so that a second layout call does not stack slots on top of
        // the old ones.
        CityBattleScreen.clearEntry("NewExpedionGeneralLable");

        if (mode == 0) {
            loadFilteredRecords(recordFilter);
            // Slots are added only when the cache entry was created, which is when addCacheEntry
            // returns 0.
            if (CityBattleScreen.addCacheEntry("NewExpedionGeneralLable", layoutRect) == 0) {
                generalCount = AttackPanel.armyIds2.length;
                for (int i = 0; i < generalCount; i++) {
                    GameData.GameUtil.addRow("NewExpedionGeneralLable", 60);
                    // the rows of this list (made with addCacheEntry) are the cache entry's rows,
                    // which its input and draw count (addDelay), as the point list's
                    CityBattleScreen.addDelay("NewExpedionGeneralLable", 60);
                }
            }
            AttackPanel.expedIds = new long[5];
            for (int i = 0; i < 5; i++) {
                AttackPanel.expedIds[i] = 0;
            }
        } else {
            generalCount = 0;
            AttackPanel.expedIds = new long[5];
            for (int i = 0; i < 5; i++) {
                AttackPanel.expedIds[i] = 0;
            }
            if (CityBattleScreen.addCacheEntry("NewExpedionGeneralLable", layoutRect) == 0) {
                boolean flag2 = CityBattleScreen.localize(0x1b2, "di_\u6e38\u6c11", null).equals(CountryData.getCountryName(RoleData.cityId));
                boolean groupFull = playerName != null && !playerName.equals(CityBattleScreen.localize(0x8e2, "di_\u65e0", null)) && !playerName.equals("");
                long[][] record = AwardPanel.records;
                for (int i = 0; i < 5; i++) {
                    // Each record row holds five army ids. An id of 0 or below is an empty slot
                    // and gets no list slot.
                    long armyId = record[mode - 1][i];
                    if (armyId > 0L) {
                        // generalCount counts every id present in the row, including ones the
                        // checks below leave out, so slot and button counts follow the row and not
                        // the eligible set.
                        generalCount++;
                        GameData.GameUtil.addRow("NewExpedionGeneralLable", 60);
                        CityBattleScreen.addDelay("NewExpedionGeneralLable", 60);
                        // A general is considered only if the time-keyed value is above zero
                        // (expedType 8 skips this test), the rank check passes, and the house type
                        // is 0.
                        if ((AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, armyId))) > 0L || AttackPanel.expedType == 8) && AwardPanel.isRankReached(armyId) && AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, armyId)) == 0) {
                            if (AttackPanel.expedType != 5 && (AttackPanel.expedType != 0 || !groupFull) && (AttackPanel.expedType != 0 || !flag2)) {
                                // Level 5 is never listed for expedition types 1, 2, 4, 5, 6 or 7.
                                // handleSweepInput refuses the same combination with a tip.
                                if (AwardPanel.getLevelByKey(armyId) == 5 && (AttackPanel.expedType == 5 || AttackPanel.expedType == 4 || AttackPanel.expedType == 2 || AttackPanel.expedType == 1 || AttackPanel.expedType == 6 || AttackPanel.expedType == 7)) {
                                    continue;
                                }
                                // addRecentId runs only when notContainedIn returns false.
                                if (!AwardPanel.notContainedIn(AttackPanel.lastTick, armyId)) {
                                    addRecentId(armyId);
                                }
                            } else {
                                // Garrisoning or occupying a city only takes generals of level 15 and up with enough troops
                                int level = AwardPanel.getLevelByKey(armyId);
                                if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, armyId)) >= 15) {
                                    // The troop threshold depends on cityIndex: 2000 for index 0,
                                    // 1000 for 1 and 2, and 500 for 3 and 4. The check below still
                                    // requires at least 500 for any other index.
                                    if (AttackPanel.cityIndex == 0 && AwardPanel.getItemValue(level) * AwardPanel.getValueByKey(armyId) < 2000) continue;
                                    if ((AttackPanel.cityIndex == 1 || AttackPanel.cityIndex == 2) && AwardPanel.getItemValue(level) * AwardPanel.getValueByKey(armyId) < 1000) continue;
                                    if ((AttackPanel.cityIndex == 3 || AttackPanel.cityIndex == 4) && AwardPanel.getItemValue(level) * AwardPanel.getValueByKey(armyId) < 500) continue;
                                    if (AwardPanel.getItemValue(level) * AwardPanel.getValueByKey(armyId) >= 500
                                            && (!flag2 || AttackPanel.expedType != 5)
                                            && (!flag2 || level != 0 && level != 1 && level != 2 && level != 3 && level != 4 && level != 6 && level != 10 && level != 13)
                                            && (flag2 || level != 0 && level != 1 && level != 2 && level != 3 && level != 6 && (level != 5 || AttackPanel.expedType != 5))
                                            && !AwardPanel.notContainedIn(AttackPanel.lastTick, armyId)) {
                                        addRecentId(armyId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each general gets one button, sized from resource 8231 with 20 px of padding in each
        // direction.
        ButtonDrawer.setButtonVisible("setSoliderCmd", true);

        if (ButtonDrawer.isButtonVisible("setSoliderCmd") == 0) {
            int w = BaseRes.getResWidth(8231, 0) + 20;
            int height = BaseRes.getResHeight(8231, 0) + 20;
            for (int k = 0; k < generalCount; k++) {
                String vKey = "setSoliderCmd_" + k;
                ButtonDrawer.setButtonSize(vKey, w, height);
                ButtonDrawer.addButton("setSoliderCmd", vKey, 0, 0);
            }
        }
    }

    /**
     * Return codes: 0 leaves the panel (screen mode 0 or "saohuang_return"), 2 switch, 3 batch, 4
     * start or stop, 5 record request, 6 settings, and -1 means the input was consumed or nothing
     * happened.
     */
    public static int handleSweepInput() {
        if (GameDialogUi.checkNewsReturnState(false) == 0) {
            return 0;
        }
        String commandId = cmdName;
        int panelState = DrawHelper2.getPanelState();
        int instanceIndex = 0;

        if (panelState == 0) {
            byte slotType = CityBattleScreen.getByteAttr(commandId);
            if (attackPhase2 == 1) {
                // While in phase 1, key 2 on a type 0 slot or key 1 on a type 1 slot drops back to
                // phase 0. Input state is cleared so the same press is not handled again later in
                // this frame.
                if (slotType == 0 && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
                    attackPhase2 = 0;
                    BaseInput.clearState();
                } else if (slotType == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                    attackPhase2 = 0;
                    BaseInput.clearState();
                }
            }
            if (BaseInput.isSingleKeyPressed(131072)) {
                DrawHelper.drawLabel(commandId, 1);
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                LayoutMath.onRightKey(commandId, 1, commandId);
            }
            // 点开引发文本输入
            String inputText;
            if (BaseExt.getCurPatForm() == 3) {
                if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 0) {
                    // On platform 3 the text field is read with the current value as its default,
                    // parsed, and shown again straight away. This happens only while the toggle is
                    // off, and no range clamp is applied until start.
                    inputText = BaseInput.getText("autoaddpower_inputtext", android.support.v13.app.a_2.p("").append(cityIndex2).toString());
                    cityIndex2 = BaseUtil.intValue(inputText);
                    BaseInput.showText(1, "autoaddpower_inputtext", "", android.support.v13.app.a_2.p("").append(cityIndex2).toString(), 0, 0, 3, 1, false);
                }
            } else {
                inputText = BaseInput.getText("autoaddpower_inputtext");
                // Only non-empty, all-digit text is accepted. For type 100 the value is capped at
                // 10, so typing 25 gives 10. For type 101 it is capped at helpMode. Any other type
                // keeps cityIndex2 but still clears the text.
                if (!inputText.equals("") && BaseUtil.isDigital(inputText)) {
                    instanceIndex = BaseUtil.intValue(inputText);
                    if (cityIndex2 != instanceIndex) {
                        if (expedType == 100) {
                            if (instanceIndex > 10) {
                                cityIndex2 = 10;
                            } else {
                                cityIndex2 = instanceIndex;
                            }
                        } else if (expedType == 101) {
                            cityIndex2 = instanceIndex;
                            if (cityIndex2 >= AutoConfigPage.helpMode) {
                                cityIndex2 = AutoConfigPage.helpMode;
                            }
                        }
                        BaseInput.clearText("autoaddpower_inputtext");
                        BaseInput.clearState();
                        // Returning after clearing the text ensures the new value is acted on once
                        // and not re-read next frame.
                        return -1;
                    }
                }
            }
            if (BaseInput.isPointAction(1, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3])) {
                // While the toggle is 1 the count cannot be edited, so tapping the box only shows
                // a tip.
                if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1) {
                    DrawHelper2.showTip(CityBattleScreen.localize(0x9f5, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                    return -1;
                }
                if (BaseExt.getCurPatForm() != 3) {
                    BaseInput.showText("autoaddpower_inputtext", cityTextD, android.support.v13.app.a_2.m(new StringBuilder(), cityIndex2, ""), 0, 1, 2, 1, false);
                    BaseInput.clearState();
                }
            }
            String listResult = CityBattleScreen.handleSlotInput(commandId, attackPhase2 == 1 ? 3 : 2);
            // A result ending in "2" stores the command and falls through to panelState 2 in the
            // same frame. A result ending in "1" only stores the command and returns.
            if (listResult.endsWith("2")) {
                attackPhase2 = 1;
                command = android.support.v13.app.a_2.f(listResult, 1, 0);
                panelState = 2;
            } else if (listResult.endsWith("1")) {
                attackPhase2 = 1;
                command = android.support.v13.app.a_2.f(listResult, 1, 0);
                return -1;
            }
            int listIndex = CityBattleScreen.handleListInput(commandId, attackPhase2 == 0 ? 3 : 2);
            // The order of these tests matters: -1 has to be matched before the <= -100 case. An
            // index of 10000 or more selects a list row.
            if (GameData.GameUtil.countItems(commandId) != 0) {
                if (listIndex >= 10000) {
                    attackPhase2 = 0;
                    panelState = 2;
                } else if (listIndex == GameData.GameUtil.countItems(commandId)) {
                    attackPhase2 = 1;
                    CityBattleScreen.setByteValue(commandId, 1);
                    BaseInput.clearState();
                } else if (listIndex == -1) {
                    attackPhase2 = 1;
                    CityBattleScreen.setByteValue(commandId, 0);
                    BaseInput.clearState();
                } else if (listIndex <= -100) {
                    attackPhase2 = 0;
                }
            } else if (listIndex == 0) {
                if (attackPhase2 == 0) {
                    attackPhase2 = 1;
                }
            }
        }
        if (panelState == 2) {
            if (attackPhase2 == 0) {
                // While the toggle is 1, the selection cannot change.
                if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1) {
                    DrawHelper2.showTip(CityBattleScreen.localize(0x9f5, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                    return -1;
                }
                int dataIndex = CityBattleScreen.getDataIndex(commandId);
                // Garrisoning (type 5), or type 0 with a non-empty playerName that differs from
                // the localized string, requires level 15, at least 500 troop value, and a unit id
                // outside the excluded set.
                if (expedType == 5 || (expedType == 0 && (playerName != null) && !playerName.equals(CityBattleScreen.localize(0x8e2, "di_\u65e0", null)) && !playerName.equals(""))) {
                    int unitId = AwardPanel.getLevelByKey(armyIds2[dataIndex]);
                    String actionName = expedType == 5 ? CityBattleScreen.localize(0x26e, "di_\u9a7b\u9632\u57ce\u6c60", null) : CityBattleScreen.localize(0x26f, "di_\u653b\u5360\u57ce\u6c60", null);
                    if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, armyIds2[dataIndex])) < 15) {
                        DrawHelper2.showError(android.support.v13.app.a_2.p(actionName).append(CityBattleScreen.localize(0x270, "di_\u9700\u898115\u7ea7", null)).toString());
                        return -1;
                    }
                    int unitValue = AwardPanel.getItemValue(unitId);
                    if (AwardPanel.getValueByKey(armyIds2[dataIndex]) * unitValue < 500) {
                        DrawHelper2.showError(android.support.v13.app.a_2.p(actionName).append(CityBattleScreen.localize(0x271, "di_\u9700\u8981\u5e26\u5175", null)).toString());
                        return -1;
                    }
                    if (unitId == 0 || unitId == 1 || unitId == 2 || unitId == 3 || (unitId == 5 && expedType == 5) || unitId == 6) {
                        DrawHelper2.showTip(CityBattleScreen.localize(0x886, "re_\u643a\u5e26\u5175\u884c\u4e3a", new String[][]{{"\u5175\u79cd", android.support.v13.app.a_2.k("\u3001", expedType != 5 ? "" : CityBattleScreen.localize(0x8d9, "di_\u51b2\u57ce\u8f66", null), "")}, {"\u884c\u4e3a", actionName}}), 1);
                        return -1;
                    }
                }
                if (AwardPanel.getLevelByKey(armyIds2[dataIndex]) == 5 && (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7)) {
                    DrawHelper2.showTip(CityBattleScreen.localize(0x8d6, "di_\u51b2\u57ce\u8f66\u65e0\u6cd5\u51fa\u5f81", null), 1);
                    return -1;
                }
                // Expedition type 8 skips the zero-value check.
                if ((AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, armyIds2[dataIndex])))) <= 0L && expedType != 8) {
                    DrawHelper2.showTip(CityBattleScreen.localize(0x273, "di_\u63d0\u793a\u6ca1\u6709\u914d\u5175", null), 1);
                    return -1;
                }
                if (!AwardPanel.isRankReached(armyIds2[dataIndex])) {
                    DrawHelper2.showTip(CityBattleScreen.localize(0x274, "di_\u63d0\u793a\u4f53\u529b\u4e0d\u8db3\u51fa\u5f81", null), 1);
                    return -1;
                }
                if (AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, armyIds2[dataIndex])) != 0) {
                    DrawHelper2.showTip(CityBattleScreen.localize(0x275, "di_\u63d0\u793a\u5c06\u9886\u5fd9", null), 1);
                    return -1;
                }
                // In candidateIds a negative value means not selected, so tapping a row toggles
                // it. expedState is recounted from the array each time instead of trusted, and at
                // most 5 can be selected: with five entries at 0 or above, a sixth tap is refused.
                if (candidateIds[dataIndex] < 0L) {
                    expedState = 0;
                    for (int i = 0; i < candidateIds.length; i++) {
                        if (candidateIds[i] >= 0L) {
                            expedState++;
                        }
                    }
                    if (expedState < 5) {
                        candidateIds[dataIndex] = armyIds2[dataIndex];
                        expedState++;
                    } else {
                        DrawHelper2.showTip(CityBattleScreen.localize(0x276, "di_\u63d0\u793a\u540c\u65f65\u4e2a", null), 1);
                        return -1;
                    }
                } else {
                    candidateIds[dataIndex] = -1L;
                    expedState = 0;
                    for (int i = 0; i < candidateIds.length; i++) {
                        if (candidateIds[i] >= 0L) {
                            expedState++;
                        }
                    }
                }
                // drawPanel2 shows the count chosen as usedCount of 5
                usedCount = (byte) expedState;
            } else if (attackPhase2 == 1) {
                if (command.equals("saohuang_return")) {
                    return 0;
                }
                if (command.equals("saohuang_switch")) {
                    if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1) {
                        DrawHelper2.showTip(CityBattleScreen.localize(0x9f5, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                        return -1;
                    }
                    return 2;
                }
                if (command.equals("saohuang_open")) {
                    // 开始运行
                    if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 0) {
                        // Validation happens only when starting (toggle 0). When the toggle is 1
                        // the same command stops the run by saving 0.
                        if (expedState == 0) {
                            DrawHelper2.showTip(CityBattleScreen.localize(0x268, "di_\u63d0\u793a\u9009\u62e9\u5c06\u9886", null), 1);
                            return -1;
                        }
                        if (BaseExt.getCurPatForm() != 3 && cityIndex2 <= 0) {
                            DrawHelper2.showTip(CityBattleScreen.localize(0x9f5, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            return -1;
                        }
                    }
                    if (expedType == 100) {
                        if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1) {
                            AutoConfigPage.saveVipItemSetting((short) 8, 0);
                        } else if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 0) {
                            // Platform 3 clamps here because its edit path does not. Type 100 is
                            // kept within 1..10 and type 101 within 1..helpMode.
                            if (BaseExt.getCurPatForm() == 3) {
                                if (cityIndex2 > 10) {
                                    cityIndex2 = 10;
                                } else if (cityIndex2 < 1) {
                                    cityIndex2 = 1;
                                }
                            }
                            AutoConfigPage.saveVipItemSetting((short) 8, 1);
                        }
                    } else if (expedType == 101) {
                        if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1) {
                            AutoConfigPage.saveVipItemSetting((short) 10, 0);
                        } else if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 0) {
                            if (BaseExt.getCurPatForm() == 3) {
                                if (cityIndex2 > AutoConfigPage.helpMode) {
                                    cityIndex2 = AutoConfigPage.helpMode;
                                } else if (cityIndex2 < 1) {
                                    cityIndex2 = 1;
                                }
                            }
                            AutoConfigPage.saveVipItemSetting((short) 10, 1);
                        }
                    }
                    // Returns 4 for both start and stop. The toggle state tells the caller which
                    // one happened.
                    return 4;
                }
                if (command.equals("saohuang_piliang")) {
                    if (AutoConfigPage.toggleStates[AutoConfigPage.selectedIndex2] == 1) {
                        DrawHelper2.showTip(CityBattleScreen.localize(0x9f5, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                        return -1;
                    }
                    return 3;
                }
                // Setting id 8 belongs to type 100 and id 10 to type 101. The info message is
                // shown even when the type is neither.
                if (command.equals("saohuang_record")) {
                    if (expedType == 100) {
                        AutoConfigPage.saveVipItemRecord((short) 8);
                    } else if (expedType == 101) {
                        AutoConfigPage.saveVipItemRecord((short) 10);
                    }
                    DrawHelper2.showInfo(CityBattleScreen.localize(0x9ea, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                    return 5;
                }
                if (command.equals("saohuang_set")) {
                    return 6;
                }
            }
        }
        return -1;
    }

   public static byte messageType;

   public static long[][] armyGroupIds;

   public static boolean pointFlag;

   public static short[] expeditionRect;

   public static byte[] troopTypes;

   public static int lastCount;

   public static int osgeRowHeight;

   public static String[][] armyDetails;

   public static int osgeIndex;

   public static byte menuPhase;

   public static int popupState;

   public static int popupTimer;

   /**
    * Per-frame step of the resource attack flow; lastCount selects the screen: 0 list, 1 detail, 3
    * give-up confirm, 4 expedition, 5 recall-all confirm, 6 single recall confirm. State 2 does
    * nothing. Returns 0 when the flow yields to another screen, otherwise -1.
    */
   public static int runAttackStep() {
      // While paused, the frame only waits for choice 0 to unpause; no other state runs.
      if (DrawHelper.paused) {
         if (DrawHelper.getChoice() == 0) {
            DrawHelper.paused = false;
         }
      } else {
         int state = lastCount;
         if (state == 0) {
            boolean active = CityPageFlow.active;
            int shownStatus = PageMain.getStatus();
            if (GameDialogUi.checkNewsReturn() != 0) {
               // the title icon closes the page itself (checkNewsReturn), also while its message box
               // shows: the box goes with the page, or the city page would wait on it for ever
               if (PageMain.getStatus() != shownStatus) {
                  DrawHelper.dismiss();
               }
               int touch = DrawHelper.pollTouch();
               int confirmed;
               if (touch == 0) {
                  // A press on the point button, or key 262144, moves focus to it (pageIndex2 = 1)
                  // and ends the frame so the press is shown first.
                  if (BaseInput.isPointerAction(1, CityPageFlow.pointRect[0], CityPageFlow.pointRect[1], CityPageFlow.pointRect[2], CityPageFlow.pointRect[3])) {
                     CityPageFlow.pageIndex2 = 1;
                     DrawHelper.pressRect(CityPageFlow.pointRect[0], CityPageFlow.pointRect[1], CityPageFlow.pointRect[2], CityPageFlow.pointRect[3]);
                     return -1;
                  }

                  if (BaseInput.isSingleKeyPressed(262144)) {
                     CityPageFlow.pageIndex2 = 1;
                     DrawHelper.cancelPress();
                     return -1;
                  }

                  // pageIndex2 is 0 when the list has focus and 1 when the button has it. Keys 1
                  // and 2 return focus to the list only from 1.
                  if (CityPageFlow.pageIndex2 != 0) {
                     if (BaseInput.isSingleKeyPressed(1)) {
                        if (1 == CityPageFlow.pageIndex2) {
                           CityPageFlow.pageIndex2 = 0;
                        }
                        confirmed = 0;
                     } else if (BaseInput.isSingleKeyPressed(65536)) {
                        confirmed = 1;
                     } else {
                        if (BaseInput.isSingleKeyPressed(2) && 1 == CityPageFlow.pageIndex2) {
                           CityPageFlow.pageIndex2 = 0;
                        }
                        confirmed = 0;
                     }

                     BaseInput.clearKeyEvent();
                  } else {
                     confirmed = 0;
                  }

                  // Poll value encoding: >= 10000 confirms row value-10000 (10002 -> row 2), ==
                  // count means it ran past the end, and <= -100 selects row -value-100 (-103 ->
                  // row 3).
                  CityPageFlow.selectedIndex2 = app.ui.CityBattleScreen.handleListInput("resourcelist", 3);
                  if (GameData.GameUtil.listCount("resourcelist") != 0) {
                     if (CityPageFlow.selectedIndex2 >= 10000) {
                        CityPageFlow.selectedIndex2 = CityPageFlow.selectedIndex2 - 10000;
                        CityPageFlow.pageIndex2 = 0;
                        confirmed = 1;
                     } else if (CityPageFlow.selectedIndex2 == GameData.GameUtil.listCount("resourcelist")) {
                        // Past the last row, the index is clamped to count-1 and focus moves to
                        // the button.
                        CityPageFlow.selectedIndex2 = GameData.GameUtil.listCount("resourcelist") - 1;
                        if (CityPageFlow.selectedIndex2 == GameData.GameUtil.listCount("resourcelist") - 1) {
                           CityPageFlow.pageIndex2 = 1;
                        }
                     } else if (CityPageFlow.selectedIndex2 == -1) {
                        CityPageFlow.selectedIndex2 = 1;
                     } else if (CityPageFlow.selectedIndex2 <= -100) {
                        CityPageFlow.selectedIndex2 = -CityPageFlow.selectedIndex2 - 100;
                        CityPageFlow.pageIndex2 = 0;
                     }
                  }
               } else {
                  confirmed = 0;
               }

               if (CityPageFlow.dirty2) {
                  DrawHelper.dirtyFlag = true;
               }

               int selected = app.ui.CityBattleScreen.getDataIndex("resourcelist");
               CityPageFlow.selectedIndex3 = selected;
               // Nothing happens unless a key confirmed or touch reported 2.
               if (confirmed == 0 && touch != 2) {
                  return -1;
               }

               if (CityPageFlow.pageIndex2 != 1) {
                  if (CityPageFlow.pageIndex2 == 0) {
                     // Opens the detail view for the selected resource and moves to state 1 on the
                     // next frame.
                     initExpedition(SoldierData.BagConfig.resourceIds[selected], selected);
                     lastCount = 1;
                  }

                  return -1;
               }

               // Confirming with the button focused opens the info panel and returns 0.
               BaseInput.clearState();
               CityPageFlow.initInfoPanel();
            }

            return 0;
         }

         if (state == 1) {
            int back;
            if (GameDialogUi.checkNewsReturn() != 0) {
               int touch = DrawHelper.pollTouch();
               if (touch == 0) {
                  // the first button (clickResult 1) is drawn at areaRectA (initExpedition, drawPanel
                  // case 1); the field listRect is the expedition page's list, which covers this page
                  short[] listRect = areaRectA;
                  if (BaseInput.isPointerAction(1, listRect[0], listRect[1], listRect[2], listRect[3])) {
                     clickResult = 1;
                     DrawHelper.pressRect(listRect[0], listRect[1], listRect[2], listRect[3]);
                  } else if (BaseInput.isPointerAction(1, areaRectB[0], areaRectB[1], areaRectB[2], areaRectB[3])) {
                     clickResult = 2;
                     DrawHelper.pressRect(areaRectB[0], areaRectB[1], areaRectB[2], areaRectB[3]);
                  } else if (BaseInput.isPointerAction(1, areaRectC[0], areaRectC[1], areaRectC[2], areaRectC[3])) {
                     clickResult = 3;
                     DrawHelper.pressRect(areaRectC[0], areaRectC[1], areaRectC[2], areaRectC[3]);
                  } else if (BaseInput.isPointerAction(1, areaRectD[0], areaRectD[1], areaRectD[2], areaRectD[3])) {
                     clickResult = 4;
                     DrawHelper.pressRect(areaRectD[0], areaRectD[1], areaRectD[2], areaRectD[3]);
                  } else if (BaseInput.isSingleKeyPressed(262144)) {
                     clickResult = 4;
                     DrawHelper.cancelPress();
                  } else {
                     // clickResult 0 means the "osge" list has focus; 1 to 4 are the four area
                     // buttons. Keys 2 and 1 step within 0..4, and dropping to 0 gives focus back
                     // to the list.
                     GameData.GameUtil.selectItem("detail", 3);
                     // the site page's tab bar (initExpedition's addTab "detail") takes its taps and keys
                     app.ui.CityBattleScreen.updateTabs("detail", 3);
                     // osgeIndex is read every frame that no button was hit, so state 6 later
                     // indexes the row that was current at confirm.
                     osgeIndex = app.ui.CityBattleScreen.getDataIndex("osge");
                     if (clickResult != 0) {
                        if (BaseInput.isSingleKeyPressed(2)) {
                           if (clickResult < 4) {
                              ++clickResult;
                           }
                        } else if (BaseInput.isSingleKeyPressed(1)) {
                           if (clickResult > 0) {
                              --clickResult;
                           }
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                           touch = 2;
                        }

                        BaseInput.clearKeyEvent();
                     }

                     int detail = app.ui.CityBattleScreen.addCommand("detail");
                     // the tab shown is the bar's selection (addCommand gives 2 once the group is
                     // registered: the garrison tab was never shown)
                     detail = Math.max(0, app.ui.CityBattleScreen.getByteValue("detail"));
                     int listValue;
                     // detailMode caches the last detail tab. A change rebuilds "osge" once
                     // instead of every frame.
                     if (detailMode == detail) {
                        // Tab 2 has no list, so focus is forced onto the first button.
                        if (detailMode == 2) {
                           if (clickResult == 0) {
                              clickResult = 1;
                           }
                        } else if (GameData.GameUtil.listCount("osge") != 0) {
                           listValue = app.ui.CityBattleScreen.handleListInput("osge", clickResult == 0 ? 3 : 2);
                           if (GameData.GameUtil.listCount("osge") <= 0 && clickResult == 0) {
                              clickResult = 1;
                           } else if (listValue >= 10000) {
                              touch = 2;
                           } else if (listValue <= -100) {
                              clickResult = 0;
                           } else if (listValue == GameData.GameUtil.listCount("osge") && GameData.GameUtil.listCount("osge") - 1 == GameData.GameUtil.listCount("osge") - 1) {
                              clickResult = 1;
                           }
                        } else {
                           listValue = app.ui.CityBattleScreen.handleListInput("osge", clickResult == 0 ? 3 : 2);
                           if (GameData.GameUtil.listCount("osge") <= 0 && clickResult == 0) {
                              clickResult = 1;
                           } else if (listValue >= 10000) {
                              touch = 2;
                           } else if (listValue <= -100) {
                              clickResult = 0;
                           }
                        }
                     } else {
                        detailMode = detail;
                        if (detail == 0) {
                           app.ui.CityBattleScreen.removeEntry("osge");

                           // One row per garrison id of bagSlot. State 6 relies on this to index
                           // garrisonIds with osgeIndex.
                           for (int i = 0; i < SoldierData.BagConfig.garrisonIds[bagSlot].length; ++i) {
                              GameData.GameUtil.addListEntry("osge", osgeRowHeight);
                           }

                           GameData.GameUtil.setListIndex("osge", 0);
                        } else if (detail == 1) {
                           app.ui.CityBattleScreen.removeEntry("osge");

                           // On tab 1 the rows are occupants, not garrison ids, which is why
                           // single recall is refused when detailMode is 1.
                           for (int i = 0; i < SoldierData.BagConfig.occupantIds[bagSlot].length; ++i) {
                              GameData.GameUtil.addListEntry("osge", osgeRowHeight);
                           }

                           GameData.GameUtil.setListIndex("osge", 0);
                        } else if (detail == 2) {
                           clickResult = 1;
                        }
                     }
                  }
               }

               back = -1;
               // touch 2 is the confirm signal from either a press or the list poll.
               if (touch == 2) {
                  if (clickResult == 0) {
                     if (detailMode != 1) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(652, "di_提示将领军队", null), 0);
                        lastCount = 6;
                     }
                  } else if (clickResult == 1) {
                     // The expedition state is cleared only when lastTick is not among the known
                     // ids, so an expedition set up earlier for it is kept.
                     if (!containsId(lastTick)) {
                        reset();
                     }

                     setupExped((long[])null, 7, areaTime, SoldierData.BagConfig.itemSuffix(bagSlot));
                     lastCount = 4;
                  } else if (clickResult == 2) {
                     DrawHelper.showTip(app.ui.CityBattleScreen.localize(653, "di_提示是否放弃", null), 0);
                     lastCount = 3;
                  } else if (clickResult == 3) {
                     // An empty garrison gets a warning and stays in state 1 rather than opening
                     // the recall prompt.
                     if (SoldierData.BagConfig.garrisonIds[bagSlot].length <= 0) {
                        DrawHelper.showWarning(app.ui.CityBattleScreen.localize(654, "di_提示没有驻扎", null), 1);
                     } else if (detailMode != 1) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(655, "di_提示资源军队", null), 0);
                        lastCount = 5;
                     }
                  } else if (clickResult == 4) {
                     back = 0;
                  }
               }
            } else {
               back = 0;
            }

            // Leaving detail rebuilds the resource list before state 0 runs again.
            if (back == 0) {
               lastCount = 0;
               CityPageFlow.initResourceList();
            }
         } else if (state != 2) {
            if (state == 3) {
               int choice = DrawHelper.getChoice();
               if (choice == 0) {
                  long resource = areaTime;
                  // The request is a single long, the resource id from areaTime. The stream must
                  // be converted to bytes before it is closed.
                  BaseIO.openDos("reqGiveUpResource");
                  BaseIO.writeLong("reqGiveUpResource", resource);
                  byte[] data = BaseIO.dos2DataArray("reqGiveUpResource");
                  BaseIO.closeDos("reqGiveUpResource");
                  GameData.GameUtil.sendRequest((short)5494, data);
                  DrawHelper.showNotice(app.ui.CityBattleScreen.localize(651, "di_提示放弃资源", null));
                  // The list state is set without waiting for a server reply.
                  lastCount = 0;
               } else if (choice == 1) {
                  lastCount = 1;
               }
            } else if (state == 4) {
               // Status 0 or -100 ends the expedition and returns to the list. Any other status
               // keeps state 4.
               int status = updateExpedition();
               if (status != 0 && status != -100) {
                  if (status == -100) {
                     return 0;
                  }
               } else {
                  lastCount = 0;
                  CityPageFlow.initResourceList();
               }
            } else if (state == 5) {
               int choice = DrawHelper.getChoice();
               if (choice == 0) {
                  // Whole-garrison recall is tagged 4, single recall 5. Both go back to state 1
                  // before the request is sent.
                  dataVersion = 4;
                  lastCount = 1;
                  sendForceRecall(0, SoldierData.BagConfig.garrisonIds[bagSlot], false);
                  DrawHelper.showNotice(app.ui.CityBattleScreen.localize(34, "di_联网提示召回", null));
               } else if (choice == 1) {
                  lastCount = 1;
               }
            } else if (state == 6) {
               int choice = DrawHelper.getChoice();
               if (choice == 0) {
                  dataVersion = 5;
                  long[] ids = new long[1];
                  // osgeIndex must be inside garrisonIds[bagSlot]. This holds only when the list
                  // was built from tab 0.
                  ids[0] = SoldierData.BagConfig.garrisonIds[bagSlot][osgeIndex];
                  lastCount = 1;
                  sendForceRecall(0, ids, false);
                  DrawHelper.showNotice(app.ui.CityBattleScreen.localize(19, "di_单兵召回", null));
               } else if (choice == 1) {
                  lastCount = 1;
               }
            }
         }
      }

      return -1;
   }

   /**
    * Draws the expedition-conditions hint, using the top half of the inner box for text.
    */
   public static void drawAdjustHint() {
      GameDialogUi.drawMessageFrameIcon((short)315);
      DrawHelper.drawBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
      BasePaint.setColor(13421772);
      BasePaint.drawStringRect(app.ui.CityBattleScreen.localize(595, "di_提示出征条件", null), GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[2] - 20, GameDialogUi.panelRect[5] / 2 - 10);
      app.ui.CityBattleScreen.drawMenu("adjust", true, false);
      // The gauge is drawn only when both the platform and serverMode are 0.
      if (0 == BaseExt.getCurPatForm() && 0 == valneRen.data.GameData.serverMode) {
         int gaugeX = app.ui.CityBattleScreen.handleLocalKey("adjust", "adjustgene");
         int gaugeY = GameData.GameUtil.findIdByPair("adjust", "adjustgene");
         DrawHelper.drawGauge(9, 1, -1, gaugeX, gaugeY + DrawHelper.getLineHeight(22) - DrawHelper.getSpinnerOffset(9), true);
      }

   }

   /**
    * Builds the "point" list and, when bonusCount is 1, a tab row above it. Then it resets the
    * attack selection flags.
    */
   public static void setupPointPanel() {
      app.ui.CityBattleScreen.clearEntry("point");
      // Rect is x, y, width, height. Width leaves 30 px of margin and height removes the header
      // resource.
      short[] rect = new short[]{panelRect[0], (short)AppCore.TextMetrics.alignBelow(10454, 0, panelRect2[1], 5), (short)(panelWidth - 30), (short)(panelRect2[3] - 10 - BaseRes.getResHeight(10454, 0))};
      // the rows stand in the left column's frame (panelRect2, drawExpeditionPanel), inset as the
      // list area (listRect), not at the outer panel's edge 25 px further left
      rect[0] = listRect[0];
      int labelState = 2;
      if (1 == bonusCount) {
         // Makes room for tabs, e.g. y 100, height 300 becomes y 150, height 210.
         rect[1] += 50;
         rect[3] -= 90;
      }

      // The rows go to the list store, which the list draws and polls: "point" is put there
      // afresh (otherwise only a tab switch or a move does, and the resource list has no tabs).
      app.ui.CityBattleScreen.removeEntry("point");
      app.ui.CityBattleScreen.addList("point", rect);
      // Rows of height 60 are added only when addCacheEntry returns 0, so the list is not filled
      // twice.
      if (0 == app.ui.CityBattleScreen.addCacheEntry("point", rect)) {
         for (int i = 0; i < count; ++i) {
            GameData.GameUtil.addPointEntry("point", 60);
         }
      }

      if (1 == bonusCount) {
         // The tab rect wraps the shifted list, e.g. y 150, height 210 gives a tab at y 105,
         // height 295.
         short[] tabRect = new short[]{(short)(rect[0] - 3), (short)(rect[1] - 45), (short)(rect[2] + 30), (short)(rect[3] + 85)};
         GameData.GameUtil.resetLabel("thiefLable");
         app.ui.CityBattleScreen.addTab("thiefLable", tabRect);

         // One tab page per cityGrid row.
         for (int i = 0; i < cityGrid.length; ++i) {
            app.ui.CityBattleScreen.addPageEntryEx("thiefLable", cityGrid[i], "", false, (byte)44);
         }
      }

      // labelState is 0 without tabs, 1 on tab page 0 and 2 on any other page, and it selects the
      // button layout.
      pointFlag = false;
      if (1 == bonusCount) {
         if (0 == page) {
            GameData.GameUtil.setLabelState("thiefLable", 0);
            labelState = 1;
         } else {
            GameData.GameUtil.setLabelState("thiefLable", 1);
         }
      } else {
         labelState = 0;
      }

      drawButtons(labelState);
      selectedIndex = 0;
      attackMode = 1;
      busy = false;
      closing = false;
      isVisible = false;
      // attackPhase is set to -1 only after the message panel is refreshed.
      updateMsgPanel();
      attackPhase = -1;
   }

   /**
    * Stores the resource id and caches its slot index for later lookups.
    */
   public static void setResourceId(long id) {
      lastTick = id;
      pageIndex2 = app.ui.CityBattleScreen.indexOfSlot(id);
   }

	public static short[] armyLevelsB;

	public static int[] config;

	public static long[] results;

	public static int[] config2;

	public static byte descMode;

	public static byte selectedMode;

	public static int marchTimeA;

	public static int chooseTab;

	public static int startY;

	public static String caption0;

	public static boolean openRequested;

	public static byte phase;

	public static byte activePhase;

	public static String caption1;

	public static long[] expectedTimes;

	public static short[] indexRow;

	public static String playerID;//目标城池所属

	public static short[] selRect;

	public static short[] expedTimeB;

	public static int fiefCountB;

	public static short[] cellStarIds;

	public static long[] selectedGenerals;//已选出征将领，-1为空

	public static short[][] galleryRows;

	public static short cellSize;

	public static String cmdName2;//点击的按钮命令

	public static String listId;

	public static String label0;

	public static String label1;

	public static String label2;

    /**
     * Switches the description list to mode newMode. listCount is reset to -1 first and stays -1
     * whenever the data is requested rather than already held, so -1 means the list is still
     * unknown.
     */
    public static void handleMode(int newMode) {
        byte m = (byte) newMode;
        descMode = m;
        // the panel's input (updateGarrison2, applyMode) and its button row (layoutGarrison) read the mode as expedOMode
        expedOMode = m;
        // The garrison panel draws the rows of listMode.
        listMode = m;
        listCount = -1;
        // Mode 0 reads the active times only while no fief list has been loaded for this panel.
        if (m == 0) {
            if (!fiefListLoaded) {
                HeroRoster.heroIds = CityBattleScreen.getActiveTimes();
                listCount = CityBattleScreen.getActiveTimes().length;
                // applyMode reads the fief picked in this list from BuildPage.itemIds
                BuildPage.itemIds = HeroRoster.heroIds;
            }
        } else if (m == 1) {
            String[] names = expedKNamesB;
            // On the first visit no names are cached, so the fief list for the city at pageIndex
            // is requested and fiefListLoaded is set. Later visits reuse expedKNamesB and only
            // refresh the list.
            if (names == null) {
                cityCountB = 1;
                fiefCountB = 1;
                int index = pageIndex;
                String cityName = CityData.getName(CityBattleScreen.keyValues[index]);
                dirtyFlag = 0;
                fiefListLoaded = true;
                reqCityFief(cityName, 1);
                selectedMode = 1;
                // the fief list's reply (onFiefListReply) lays this list out under attackMode2 1
                attackMode2 = selectedMode;
            } else {
                listCount = names.length;
                layoutGarrison();
            }
        } else if (m == 2) {
            // its answer lays out this tab (loadOrderData mode 0), whatever page asked last
            orderMode = 0;
            requestCountryInfo();
            adjustIndex = 0;
        } else if (m == 3) {
            long[] times = expedZTimes;
            // Times are reused once present; otherwise a pending request is registered and
            // listCount stays -1.
            if (times != null) {
                listCount = times.length;
                layoutGarrison();
            } else {
                CityBattleScreen.registerPending((short) 5490, new byte[0]);
            }
        } else if (m == 4) {
            expedSTimes = CityData.getEntries();
            // its rows (drawGarrison, listMode 4) read the cities as ownedCityIds: the same table
            ownedCityIds = expedSTimes;
            listCount = expedSTimes.length;
        } else if (m == 5) {
            CityBattleScreen.registerPending((short) 5488, new byte[0]);
        } else if (m == 6) {
            sendRequest();
            expedHideFlag = (byte) 3;
        }
    }

    /**
     * Handles one frame of input on the choose-general panel. It returns -1 when the input was
     * consumed or a tip was shown and the panel stays open. It returns 0 when the panel check
     * fails or the return button is hit, 1 for "expedGene_exped", 2 for "expedGene_switch" and 3
     * for "expedGene_piliang".
     */
    public static int handleChooseGeneral() {
        boolean waiting = commandSent;
        // i is shared by the counting loops below. Each path runs at most one of them and returns
        // right after, so starting at 0 is enough.
        int i = 0;
        // While the team page opened from here is showing, all input goes to it. This panel
        // resumes only after that page reports 0.
        if (waiting) {
            if (GeneralManagerPage.handleTeamPage() == 0) {
                commandSent = false;
            }
            return -1;
        }
        int curPatForm = BaseExt.getCurPatForm();
        String key = "di_\u653b\u5360\u57ce\u6c60";
        String emptyName = "";
        long generalId = 0L;
        // Platform form 3 skips this branch and uses the one further down. That branch has no
        // command for opening the team page, no rank-title rules and no fief check.
        if (curPatForm != 3 && BaseExt.getCurPatForm() != 3) {
            if (GameDialogUi.checkNewsReturn() == 0) {
                return 0;
            }
            // A pending "setSoliderCmd_ExpedChooseGene" command carries a row index. The team page
            // is opened for that general instead of handling list input.
            int chooseIndex = ButtonUi.CacheManager.getDataIndex("setSoliderCmd_ExpedChooseGene");
            if (chooseIndex < 0) {
                int tabIndex = ButtonUi.CacheManager.getDataIndex("SixLableCmd");
                // A tab of this page rebuilds its own list (drawExpedPanel's, refreshSlots) for the
                // fief shown; refreshSlots sets generalTab, so the other panel's list below
                // (layoutSoliderCmd) is left alone.
                if (tabIndex >= 0 && tabIndex != generalTab) {
                    refreshSlots(tabIndex, pageIndex2);
                }
                if (tabIndex >= 0) {
                    byte oldTab = generalTab;
                    byte newTab = (byte) tabIndex;
                    // The team is reloaded only when the tab really changes, so pressing the
                    // current tab again keeps the list as it is.
                    if (oldTab != newTab) {
                        generalTab = newTab;
                        layoutSoliderCmd(newTab, pageIndex);
                    }
                }
                String list = listId;
                int state = DrawHelper.getInputState();
                if (state == 0) {
                    byte area = CityBattleScreen.getFocusArea(list);
                    // While the buttons have focus, the key that leads back from the area the list
                    // reports returns focus to the list. The input state is cleared so the same
                    // press is not handled twice.
                    if (focusArea == 1) {
                        if (area == 0 && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
                            focusArea = 0;
                            BaseInput.clearState();
                        } else if (area == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                            focusArea = 0;
                            BaseInput.clearState();
                        }
                    }
                    if (BaseInput.isSingleKeyPressed(131072)) {
                        LayoutMath.onRightKey(list, -1, list);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        LayoutMath.onRightKey(list, 1, list);
                    }
                    // A slot result ending in "2" activates the named button in this frame. A
                    // result ending in "1" only moves focus to it and returns.
                    String slot = CityBattleScreen.handleSlotInput(list, focusArea == 1 ? 3 : 2);
                    if (slot.endsWith("2")) {
                        focusArea = 1;
                        cmdName2 = android.support.v13.app.a_2.f(slot, 1, 0);
                        state = 2;
                    } else if (slot.endsWith("1")) {
                        focusArea = 1;
                        cmdName2 = android.support.v13.app.a_2.f(slot, 1, 0);
                        return -1;
                    }
                    int itemInput = CityBattleScreen.handleItemListInput(list);
                    // Item codes: 10000 or more selects a row; a value equal to the filled count
                    // or -1 moves to the buttons; -100 or less keeps focus on the list. With an
                    // empty list, code 0 sends focus to the buttons.
                    if (CityBattleScreen.countFilledSlots(list) != 0) {
                        if (itemInput >= 10000) {
                            focusArea = 0;
                            state = 2;
                        } else if (itemInput == CityBattleScreen.countFilledSlots(list)) {
                            focusArea = 1;
                            CityBattleScreen.setByteValue(list, 1);
                            BaseInput.clearState();
                        } else if (itemInput == -1) {
                            focusArea = 1;
                            CityBattleScreen.setByteValue(list, 0);
                            BaseInput.clearState();
                        } else if (itemInput <= -100) {
                            focusArea = 0;
                        }
                    } else if (itemInput == 0 && focusArea == 0) {
                        focusArea = 1;
                    }
                }
                if (state == 2) {
                    int row = CityBattleScreen.getIntValue(list);
                    byte focus = focusArea;
                    if (focus == 0) {
                        long chosenId;
                        // On a group tab, the row counts only the positive ids among the five
                        // slots of records[tab - 1]. Example: with {0, 7, 0, 9, 4}, row 1 gives 9.
                        // A row past the last filled slot gives 0.
                        if (generalTab != 0) {
                            int found = -1;
                            int k = 0;
                            while (true) {
                                if (k >= 5) {
                                    chosenId = 0L;
                                    break;
                                }
                                long[][] records = AwardPanel.records;
                                byte tab = generalTab;
                                if (records[tab - 1][k] > 0L && ++found == row) {
                                    chosenId = records[tab - 1][k];
                                    break;
                                }
                                k++;
                            }
                        } else {
                            chosenId = armyIds2[row];
                        }
                        boolean vagrant = CityBattleScreen.localize(434, "di_\u6e38\u6c11", null)
                                .equals(CountryData.getOfficialTitle(RoleData.cityId));
                        String owner = playerID;
                        // The target counts as owned only when playerID is non-null, not empty and
                        // not the localized text for no owner.
                        boolean hasOwner = owner != null && !owner.equals(CityBattleScreen.localize(2274, "di_\u65e0", null))
                                && !playerID.equals("");
                        int type = expedType;
                        // The level, troop and soldier-type rules apply only to garrison (type 5)
                        // and to attack (type 0) on an owned city.
                        if (type == 5 || type == 0 && hasOwner) {
                            int soldierType = AwardPanel.getLevelByKey(chosenId);
                            String action;
                            if (expedType == 5) {
                                action = CityBattleScreen.localize(622, "di_\u9a7b\u9632\u57ce\u6c60", null);
                            } else {
                                action = CityBattleScreen.localize(623, "di_\u653b\u5360\u57ce\u6c60", null);
                            }
                            // The general must be at least level 15.
                            if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, chosenId)) < 15) {
                                DrawHelper.showTip(android.support.v13.app.a_2.p(action)
                                        .append(CityBattleScreen.localize(624, "di_\u9700\u898115\u7ea7", null)).toString(), 1);
                                return -1;
                            }
                            int perUnit = AwardPanel.getItemValue(soldierType);
                            // The troop value times the per-unit value of the soldier type must
                            // reach 500. Example: 120 troops at 4 each give 480 and are refused.
                            if (AwardPanel.getValueByKey(chosenId) * perUnit < 500) {
                                DrawHelper.showTip(android.support.v13.app.a_2.p(action)
                                        .append(CityBattleScreen.localize(625, "di_\u9700\u8981\u5e26\u5175", null)).toString(), 1);
                                return -1;
                            }
                            // A general whose rank title equals the localized vagrant title may
                            // not garrison at all, and may not carry soldier types 0-4, 6, 10 or
                            // 13.
                            if (vagrant && expedType == 5) {
                                DrawHelper.showTip(CityBattleScreen.localize(827, "re_\u63d0\u793a\u6e38\u6c11\u64cd\u4f5c",
                                        new String[][]{{"\u5b98\u804c", CountryData.getOfficialTitle(RoleData.cityId)}}),
                                        1);
                                return -1;
                            }
                            if (vagrant && (soldierType == 0 || soldierType == 1 || soldierType == 2 || soldierType == 3
                                    || soldierType == 4 || soldierType == 6 || soldierType == 10 || soldierType == 13)) {
                                DrawHelper.showTip(CityBattleScreen.localize(2182, "re_\u643a\u5e26\u5175\u884c\u4e3a",
                                        new String[][]{{"\u5175\u79cd", ""}, {"\u884c\u4e3a", action}}), 1);
                                return -1;
                            }
                            // Other ranks may not carry types 0-3 or 6, and may not take type 5
                            // into a garrison. The tip then lists that type with a separator.
                            if (!vagrant && (soldierType == 0 || soldierType == 1 || soldierType == 2 || soldierType == 3
                                    || soldierType == 6 || soldierType == 5 && expedType == 5)) {
                                DrawHelper.showTip(CityBattleScreen.localize(626, "re_\u63d0\u793a\u643a\u5e26\u6c11\u5175",
                                        new String[][]{{"\u5175\u79cd",
                                        expedType == 5
                                        ? AppCore.TextMetrics.appendText(2265, "di_\u51b2\u57ce\u8f66", null,
                                        android.support.v13.app.a_2.p("\u3001")) : emptyName}, {"\u884c\u4e3a", action}}), 1);
                                return -1;
                            }
                        }
                        //冲城车不能参与这些出征类型
                        if (AwardPanel.getLevelByKey(chosenId) == 5) {
                            int expedType = AttackPanel.expedType;
                            if (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6
                                    || expedType == 7) {
                                DrawHelper.showTip(CityBattleScreen.localize(2262, "di_\u51b2\u57ce\u8f66\u65e0\u6cd5\u51fa\u5f81", null), 1);
                                return -1;
                            }
                        }
                        // A general with no troops assigned may go only on type 8.
                        if (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, chosenId))) <= 0L
                                && expedType != 8) {
                            DrawHelper.showTip(CityBattleScreen.localize(627, "di_\u63d0\u793a\u6ca1\u6709\u914d\u5175", null), 1);
                            return -1;
                        }
                        if (!AwardPanel.isRankReached(chosenId)) {
                            DrawHelper.showTip(CityBattleScreen.localize(628, "di_\u63d0\u793a\u4f53\u529b\u4e0d\u8db3\u51fa\u5f81", null), 1);
                            return -1;
                        }
                        if (AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, chosenId)) != 0) {
                            DrawHelper.showTip(CityBattleScreen.localize(629, "di_\u63d0\u793a\u5c06\u9886\u5fd9", null), 1);
                            return -1;
                        }
                        // The general must belong to the fief the generals march from (lastTick), as
                        // drawTeamPanel masks the others.
                        if (AwardPanel.notContainedIn(lastTick, chosenId)) {
                            DrawHelper.showTip(CityBattleScreen.localize(2605, "di_\u63d0\u793a\u5c06\u975e\u5c01\u5730", null), 1);
                            return -1;
                        }
                        //选中将领加入或移出出征队列，最多5个
                        long[] selected = candidateIds;
                        if (selected[row] < 0L) {
                            expedState = 0;
                            long[] all = candidateIds;
                            for (; i < all.length; i++) {
                                if (all[i] >= 0L) {
                                    expedState++;
                                }
                            }
                            byte count = expedState;
                            // A sixth general is refused with a tip, and the selection is left
                            // unchanged.
                            if (count < 5) {
                                all[row] = chosenId;
                                expedState = (byte) (count + 1);
                                return -1;
                            }
                            DrawHelper.showTip(CityBattleScreen.localize(630, "di_\u63d0\u793a\u540c\u65f65\u4e2a", null), 1);
                            return -1;
                        }
                        // Clicking an already selected row clears it, then the count is taken
                        // again.
                        selected[row] = -1L;
                        expedState = 0;
                        long[] all = candidateIds;
                        for (; i < all.length; i++) {
                            if (all[i] >= 0L) {
                                expedState++;
                            }
                        }
                        return -1;
                    }
                    // With button focus, any other command name falls through to -1 and the panel
                    // stays open.
                    if (focus == 1) {
                        if (cmdName2.equals("expedGene_switch")) {
                            return 2;
                        }
                        if (cmdName2.equals("expedGene_exped")) {
                            return 1;
                        }
                        if (cmdName2.equals("expedGene_return")) {
                            return 0;
                        }
                        if (cmdName2.equals("expedGene_piliang")) {
                            return 3;
                        }
                    }
                }
                return -1;
            }
            //打开武将管理界面
            if (chooseTab > 0) {
                int found = -1;
                for (int k = 0; k < 5; k++) {
                    long[][] records = AwardPanel.records;
                    int tab = chooseTab;
                    if (records[tab - 1][k] > 0L && ++found == chooseIndex) {
                        generalId = records[tab - 1][k];
                        break;
                    }
                }
            } else {
                generalId = armyIds2[chooseIndex];
            }
            // The team page is set up before commandSent is set, so the next call sends input to
            // it.
            GeneralManagerPage.initLayout(false);
            GeneralManagerPage.selectByKey(generalId);
            GeneralManagerPage.selectionCol = 2;
            // the tab the page shows is detailY (initLayout sets 0): the Troops tab, as the
            // expedition list's marks open it
            GeneralManagerPage.detailY = GeneralManagerPage.selectionCol;
            commandSent = true;
            return -1;
        }
        // Same list and focus handling as above, for platform form 3.
        if (GameDialogUi.checkNewsReturn() != 0) {
            String list = listId;
            int state = DrawHelper.getInputState();
            if (state == 0) {
                byte area = CityBattleScreen.getFocusArea(list);
                if (focusArea == 1) {
                    if (area == 0 && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
                        focusArea = 0;
                        BaseInput.clearState();
                    } else if (area == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                        focusArea = 0;
                        BaseInput.clearState();
                    }
                }
                if (BaseInput.isSingleKeyPressed(131072)) {
                    LayoutMath.onRightKey(list, -1, list);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    LayoutMath.onRightKey(list, 1, list);
                }
                String slot = CityBattleScreen.handleSlotInput(list, focusArea == 1 ? 3 : 2);
                if (slot.endsWith("2")) {
                    focusArea = 1;
                    cmdName2 = android.support.v13.app.a_2.f(slot, 1, 0);
                    state = 2;
                } else if (slot.endsWith("1")) {
                    focusArea = 1;
                    cmdName2 = android.support.v13.app.a_2.f(slot, 1, 0);
                    return -1;
                }
                int itemInput = CityBattleScreen.handleItemListInput(list);
                if (CityBattleScreen.countFilledSlots(list) != 0) {
                    if (itemInput >= 10000) {
                        focusArea = 0;
                        state = 2;
                    } else if (itemInput == CityBattleScreen.countFilledSlots(list)) {
                        focusArea = 1;
                        CityBattleScreen.setByteValue(list, 1);
                        BaseInput.clearState();
                    } else if (itemInput == -1) {
                        focusArea = 1;
                        CityBattleScreen.setByteValue(list, 0);
                        BaseInput.clearState();
                    } else if (itemInput <= -100) {
                        focusArea = 0;
                    }
                } else if (itemInput == 0 && focusArea == 0) {
                    focusArea = 1;
                }
            }
            if (state == 2) {
                int row = CityBattleScreen.getIntValue(list);
                byte focus = focusArea;
                if (focus == 0) {
                    long chosenId;
                    if (generalTab != 0) {
                        int found = -1;
                        int k = 0;
                        while (true) {
                            if (k >= 5) {
                                chosenId = 0L;
                                break;
                            }
                            long[][] records = AwardPanel.records;
                            byte tab = generalTab;
                            if (records[tab - 1][k] > 0L && ++found == row) {
                                chosenId = records[tab - 1][k];
                                break;
                            }
                            k++;
                        }
                    } else {
                        chosenId = armyIds2[row];
                    }
                    int type = expedType;
                    // The block is left early, skipping its rules, unless the expedition is a
                    // garrison or an attack on an owned city.
                    ownerCheck: {
                        if (type != 5) {
                            if (type != 0) {
                                break ownerCheck;
                            }
                            String owner = playerID;
                            if (owner == null || owner.equals(CityBattleScreen.localize(2274, "di_\u65e0", null)) || playerID.equals("")) {
                                break ownerCheck;
                            }
                        }
                        int soldierType = AwardPanel.getLevelByKey(chosenId);
                        int textId;
                        if (expedType == 5) {
                            // key starts as the attack text and is switched only for garrison, so
                            // action always matches expedType.
                            key = "di_\u9a7b\u9632\u57ce\u6c60";
                            textId = 622;
                        } else {
                            textId = 623;
                        }
                        String action = CityBattleScreen.localize(textId, key, null);
                        if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, chosenId)) < 15) {
                            DrawHelper.showTip(android.support.v13.app.a_2.p(action)
                                    .append(CityBattleScreen.localize(624, "di_\u9700\u898115\u7ea7", null)).toString(), 1);
                            return -1;
                        }
                        int perUnit = AwardPanel.getItemValue(soldierType);
                        if (AwardPanel.getValueByKey(chosenId) * perUnit < 500) {
                            DrawHelper.showTip(android.support.v13.app.a_2.p(action)
                                    .append(CityBattleScreen.localize(625, "di_\u9700\u8981\u5e26\u5175", null)).toString(), 1);
                            return -1;
                        }
                        // This path has one soldier-type rule for every rank title: types 0-3 and
                        // 6 are refused, and type 5 is also refused for garrison.
                        if (soldierType == 0 || soldierType == 1 || soldierType == 2 || soldierType == 3
                                || soldierType == 5 && expedType == 5 || soldierType == 6) {
                            DrawHelper.showTip(CityBattleScreen.localize(2182, "re_\u643a\u5e26\u5175\u884c\u4e3a",
                                    new String[][]{{"\u5175\u79cd",
                                    android.support.v13.app.a_2.k("\u3001",
                                    expedType != 5 ? "" : CityBattleScreen.localize(2265, "di_\u51b2\u57ce\u8f66", null), "")},
                                    {"\u884c\u4e3a", action}}), 1);
                            return -1;
                        }
                    }
                    //冲城车不能参与这些出征类型
                    if (AwardPanel.getLevelByKey(chosenId) == 5) {
                        int expedType = AttackPanel.expedType;
                        if (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6
                                || expedType == 7) {
                            DrawHelper.showTip(CityBattleScreen.localize(2262, "di_\u51b2\u57ce\u8f66\u65e0\u6cd5\u51fa\u5f81", null), 1);
                            return -1;
                        }
                    }
                    // These checks run in order, and only the first that fails shows its tip. A
                    // busy general gets its tip only after the troop and rank checks pass.
                    if (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, chosenId))) <= 0L
                            && expedType != 8) {
                        DrawHelper.showTip(CityBattleScreen.localize(627, "di_\u63d0\u793a\u6ca1\u6709\u914d\u5175", null), 1);
                    } else if (!AwardPanel.isRankReached(chosenId)) {
                        DrawHelper.showTip(CityBattleScreen.localize(628, "di_\u63d0\u793a\u4f53\u529b\u4e0d\u8db3\u51fa\u5f81", null), 1);
                    } else {
                        if (AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, chosenId)) == 0) {
                            //选中将领加入或移出出征队列，最多5个
                            long[] selected = candidateIds;
                            // Same toggle as above, with a limit of five selected generals.
                            if (selected[row] < 0L) {
                                expedState = 0;
                                long[] all = candidateIds;
                                for (; i < all.length; i++) {
                                    if (all[i] >= 0L) {
                                        expedState++;
                                    }
                                }
                                byte count = expedState;
                                if (count < 5) {
                                    all[row] = chosenId;
                                    expedState = (byte) (count + 1);
                                    return -1;
                                }
                                DrawHelper.showTip(CityBattleScreen.localize(630, "di_\u63d0\u793a\u540c\u65f65\u4e2a", null), 1);
                                return -1;
                            }
                            selected[row] = -1L;
                            expedState = 0;
                            long[] all = candidateIds;
                            for (; i < all.length; i++) {
                                if (all[i] >= 0L) {
                                    expedState++;
                                }
                            }
                            return -1;
                        }
                        DrawHelper.showTip(CityBattleScreen.localize(629, "di_\u63d0\u793a\u5c06\u9886\u5fd9", null), 1);
                    }
                } else if (focus == 1) {
                    if (cmdName2.equals("expedGene_switch")) {
                        return 2;
                    }
                    if (cmdName2.equals("expedGene_exped")) {
                        return 1;
                    }
                    if (cmdName2.equals("expedGene_return")) {
                        return 0;
                    }
                    if (cmdName2.equals("expedGene_piliang")) {
                        return 3;
                    }
                }
            }
            return -1;
        }
        return 0;
    }

    /**
     * Runs one input step of the expedition menu. It returns 0 while the adjust panel is open and
     * -1 otherwise, including after every rejected selection.
     */
    public static int runExpedition() {
        int su1 = BaseExt.getCurPatForm();
        String city = "";

        long id = 0L;
        boolean needReset = false;
        // Form 3 uses the simpler layout handled after this block. Every other form uses the
        // tabbed layout below.
        if (su1 != 3 && BaseExt.getCurPatForm() != 3) {
            // While the adjust panel is open, its result is polled and all other input is ignored.
            if (ready) {
                long choice = pollAdjust();
                // -10 closes the panel without choosing anything.
                if (choice == -10L) {
                    ready = false;
                    return 0;
                } else if (choice >= 0L) {
                    int slotIdx = CityBattleScreen.indexOfSlot(choice);
                    ready = false;
                    initExpedition(expedType, slotIdx);
                    return 0;
                } else if (choice <= -100L) {
                    ready = false;
                }
                return 0;
            } else {
                // Indices 0–5 are tabs, 6 is batch replenish and 7 opens the adjust panel.
                int sv2 = CacheManager.getDataIndex("NewExpedionLableCmd");
                int ps = cursorY2;
                for (int i = 0; i < 6; i++) {
                    if (sv2 == i) {
                        cursorY2 = i;
                        // The soldier command list is laid out again only when the tab actually
                        // changes.
                        if (i != ps) {
                            layoutSoliderCmd(cursorY2, -1);
                        }
                        break;
                    }
                }
                // Batch replenish needs at least one selected general. With none selected it only
                // shows a prompt.
                if (sv2 == 6) {
                    if (countActive() == 0) {
                        DrawHelper.showMessage(CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                        return -1;
                    }
                    sendAddArmyRequest(getActiveIds());
                    DrawHelper.showNotice(CityBattleScreen.localize(618, "di_\u8054\u7f51\u6279\u91cf\u8865\u5175", null));
                } else if (sv2 == 7) {
                    ready = true;
                    showAdjustPanel(defaultCmd);
                }
                // A non-negative index means a soldier command row was tapped, and that opens the
                // general's detail page instead of toggling selection.
                int soupIndex = CacheManager.getDataIndex("setSoliderCmd");
                // A tap counts only inside the list's box, where the rows are shown (20 px wider with
                // no bar): the command area of a row partly shown reaches past it, under 返回.
                int[] listBox = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
                if (soupIndex >= 0 && BaseInput.isPointerAction(1, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())
                        && !BaseInput.isPointerAction(1, listBox[0], listBox[1], listBox[2] + (listBox[3] < listBox[5] ? 0 : 20), listBox[3])) {
                    soupIndex = -1;
                }
                if (soupIndex >= 0) {
                    if (cursorY2 > 0) {
                        int idx = -1;
                        // Tabs above 0 read row cursorY2-1 of the records, where entries of 0 or
                        // less are empty and not listed. With a row of {12, 0, 7, 0, 9}, list
                        // index 1 resolves to 7.
                        for (int j = 0; j < 5; j++) {
                            if (AwardPanel.records[cursorY2 - 1][j] <= 0L) {
                                continue;
                            }
                            idx++;
                            if (idx == soupIndex) {
                                id = AwardPanel.records[cursorY2 - 1][j];
                                break;
                            }
                        }
                    } else {
                        id = armyIds2[soupIndex];
                    }
                    GeneralManagerPage.initLayout(false);
                    GeneralManagerPage.selectByKey(id);
                    GeneralManagerPage.detailY = 2;
                    commandSent = true;
                    return -1;
                }
                int idx = CityBattleScreen.handleItemListInput("NewExpedionGeneralLable");
                // The list reports a tap as 10000 plus the row index. Anything below 10000 means
                // no row was tapped.
                if (idx >= 10000) {
                    idx -= 10000;
                } else {
                    return -1;
                }
                if (cursorY2 > 0) {
                    // the list only shows the occupied slots of the selected group
                    int count = -1;
                    for (int j = 0; j < 5; ++j) {
                        if (AwardPanel.records[cursorY2 - 1][j] > 0L) {
                            ++count;
                            if (count == idx) {
                                id = AwardPanel.records[cursorY2 - 1][j];
                                break;
                            }
                        }
                    }
                } else {
                    id = armyIds2[idx];
                }
                // Tapping a general that is already selected deselects it (its slot becomes 0).
                // Otherwise the general must pass the checks below before being added.
                int recIndex = indexOfId(id);
                if (recIndex == -1) {
                    // At most 5 generals can be selected at the same time.
                    if (countActive() >= 5) {
                        DrawHelper.showMessage(CityBattleScreen.localize(630, "di_\u63d0\u793a\u540c\u65f65\u4e2a", null), 1);
                        return -1;
                    } else {
                        boolean cantRace = CityBattleScreen.localize(434, "di_\u6e38\u6c11", null).equals(CountryData.getCountryName(RoleData.cityId));
                        boolean hasPlayer = playerName != null && !playerName.equals(CityBattleScreen.localize(2274, "di_\u65e0", null)) && !playerName.equals("");
                        // These checks always apply to expedType 5. For expedType 0 they apply
                        // only when playerName is set (non-null, non-empty and not the localized
                        // 2274 text) or when cantRace holds.
                        if (expedType == 5 || expedType == 0 && hasPlayer || expedType == 0 && cantRace) {
                            int uuu = AwardPanel.getLevelByKey(id);
                            String n = CityBattleScreen.localize(expedType == 5 ? 622 : 623, expedType == 5 ? "di_\u9a7b\u9632\u57ce\u6c60" : "di_\u653b\u5360\u57ce\u6c60", null);
                            // The general must be at least level 15.
                            if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, id)) < 15) {
                                DrawHelper.showMessage(android.support.v13.app.a_2.p(n)
                                        .append(CityBattleScreen.localize(624, "di_\u9700\u898115\u7ea7", null)).toString(), 1);
                                return -1;
                            }
                            // The troop total is the count times the unit size, with a minimum set
                            // by cityIndex: 2000 for 0, 1000 for 1–2 and 500 for 3–4. For example,
                            // 40 × 30 = 1200 passes for cityIndex 1 but fails for cityIndex 0.
                            if (cityIndex == 0) {
                                int unitSize = AwardPanel.getItemValue(uuu);
                                if (AwardPanel.getValueByKey(id) * unitSize < 2000) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2625, "re_\u5e26\u5175\u4e0d\u8db3", new String[][]{{"\u6570\u91cf", "2000"}}), 1);
                                    return -1;
                                }
                            }
                            if (cityIndex == 1 || cityIndex == 2) {
                                int unitSize = AwardPanel.getItemValue(uuu);
                                if (AwardPanel.getValueByKey(id) * unitSize < 1000) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2625, "re_\u5e26\u5175\u4e0d\u8db3", new String[][]{{"\u6570\u91cf", "1000"}}), 1);
                                    return -1;
                                }
                            }
                            if (cityIndex == 3 || cityIndex == 4) {
                                int unitSize = AwardPanel.getItemValue(uuu);
                                if (AwardPanel.getValueByKey(id) * unitSize < 500) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2625, "re_\u5e26\u5175\u4e0d\u8db3", new String[][]{{"\u6570\u91cf", "500"}}), 1);
                                    return -1;
                                }
                            }
                            // For cityIndex 0–4 the checks above already ensure at least 500, so
                            // this floor only rejects other cityIndex values, and it shows a
                            // different message.
                            int unitSize = AwardPanel.getItemValue(uuu);
                            if (AwardPanel.getValueByKey(id) * unitSize < 500) {
                                DrawHelper.showMessage(android.support.v13.app.a_2.p(n)
                                        .append(CityBattleScreen.localize(625, "di_\u9700\u8981\u5e26\u5175", null)).toString(), 1);
                                return -1;
                            }
                            if (cantRace && expedType == 5) {
                                DrawHelper.showMessage(CityBattleScreen.localize(827, "re_\u63d0\u793a\u6e38\u6c11\u64cd\u4f5c", new String[][]{{"\u5b98\u804c", CountryData.getCountryName(RoleData.cityId)}}), 1);
                                return -1;
                            }
                            // When cantRace holds, unit types 0, 1, 2, 3, 4, 6, 10 and 13 are
                            // refused. Otherwise types 0, 1, 2, 3 and 6 are refused, and type 5 is
                            // refused only for expedType 5.
                            if (cantRace && (uuu == 0 || uuu == 1 || uuu == 2 || uuu == 3 || uuu == 4 || uuu == 6 || uuu == 10 || uuu == 13)) {
                                DrawHelper.showMessage(CityBattleScreen.localize(2182, "re_\u643a\u5e26\u5175\u884c\u4e3a", new String[][]{{"\u5175\u79cd", ""}, {"\u884c\u4e3a", n}}), 1);
                                return -1;
                            }
                            if (!cantRace && (uuu == 0 || uuu == 1 || uuu == 2 || uuu == 3 || uuu == 6 || uuu == 5 && expedType == 5)) {
                                DrawHelper.showMessage(CityBattleScreen.localize(626, "re_\u63d0\u793a\u643a\u5e26\u6c11\u5175", new String[][]{{"\u5175\u79cd",
                                        expedType == 5
                                        ? AppCore.TextMetrics.appendText(2265, "di_\u51b2\u57ce\u8f66", null,
                                        android.support.v13.app.a_2.p("\u3001")) : city}, {"\u884c\u4e3a", n}}), 1);
                                return -1;
                            }
                        }
                        // Unit type 5 cannot go on expedTypes 1, 2, 4, 5, 6 or 7. Each rejection
                        // in this chain falls through to return -1.
                        if (AwardPanel.getLevelByKey(id) == 5 && (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7)) {
                            DrawHelper.showMessage(CityBattleScreen.localize(2262, "di_\u51b2\u57ce\u8f66\u65e0\u6cd5\u51fa\u5f81", null), 1);
                        } else if (AwardPanel.getLevelByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, id))) < 0 && expedType != 8) {
                            DrawHelper.showMessage(CityBattleScreen.localize(627, "di_\u63d0\u793a\u6ca1\u6709\u914d\u5175", null), 1);
                        } else {
                            if (AwardPanel.isRankReached(id)) {
                                if (AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, id)) != 0) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(629, "di_\u63d0\u793a\u5c06\u9886\u5fd9", null), 1);
                                } else if (AwardPanel.notContainedIn(lastTick, id)) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2605, "di_\u63d0\u793a\u5c06\u975e\u5c01\u5730", null), 1);
                                } else {
                                    String hint = null;
                                    // When cachedRect is set, it lists the allowed unit types, and
                                    // armyCount at the same index gives the minimum troops for
                                    // each. armyCount must therefore be at least as long as
                                    // cachedRect. If the general has no index, the check is
                                    // skipped.
                                    if (cachedRect != null) {
                                        idx = AwardPanel.findBitIndex(0, id);
                                        if (idx >= 0) {
                                            long troop = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, idx));
                                            int uu = AwardPanel.getLevelByKey(id);
                                            int j = 0;
                                            boolean matched = false;
                                            // Every matching entry is checked, and the first
                                            // shortfall stops the loop with that entry's minimum
                                            // in the hint.
                                            for (; j < cachedRect.length; ++j) {
                                                int v = armyCount[j];
                                                if (uu == cachedRect[j]) {
                                                    matched = true;
                                                    if (troop < v) {
                                                        hint = CityBattleScreen.localize(2806, "re_\u51fa\u5f81\u5175\u529b\u4e0d\u8db3\u8bf4\u660e", new String[][]{{"\u5175\u529b", android.support.v13.app.a_2.d(v, "")}});
                                                        break;
                                                    }
                                                }
                                            }
                                            // A unit type that matches no entry is refused with
                                            // the generic restriction hint.
                                            if (!matched) {
                                                hint = CityBattleScreen.localize(2807, "di_\u5175\u79cd\u9650\u5236\u63d0\u793a\u8bf4\u660e", null);
                                            }
                                            if (hint != null) {
                                                DrawHelper.showMessage(hint, 1);
                                                return -1;
                                            }
                                        }
                                    }
                                    // The general is added only when every check above has passed.
                                    needReset = true;
                                    if (needReset) {
                                        addRecentId(id);
                                    }
                                }
                            } else {
                                DrawHelper.showMessage(CityBattleScreen.localize(628, "di_\u63d0\u793a\u4f53\u529b\u4e0d\u8db3\u51fa\u5f81", null), 1);
                            }
                        }
                    }
                } else {
                    // Clearing the slot to 0 is how a selected general is removed.
                    expedIds[recIndex] = 0L;
                }
                return -1;
            }
        }
        // Form 3 layout. The adjust result here opens the expedition form rather than initialising
        // it.
        if (ready) {
            long result = pollAdjust();
            if (result == -10L) {
                ready = false;
            } else if (result >= 0L) {
                int slotIdx = CityBattleScreen.indexOfSlot(result);
                ready = false;
                openExpeditionForm(expedType, slotIdx);
            } else if (result <= -100L) {
                ready = false;
            }
            return 0;
        } else {
            // There are no tabs in this layout, so 0 is batch replenish and 1 opens the adjust
            // panel. The list always comes from armyIds2.
            int col = CacheManager.getDataIndex("NewExpedionLableCmd");
            if (col == 0) {
                if (countActive() == 0) {
                    DrawHelper.showMessage(CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                    return -1;
                }
                sendAddArmyRequest(getActiveIds());
                DrawHelper.showNotice(CityBattleScreen.localize(618, "di_\u8054\u7f51\u6279\u91cf\u8865\u5175", null));
            } else if (col == 1) {
                ready = true;
                showAdjustPanel(defaultCmd);
            }

            int idx = CityBattleScreen.handleItemListInput("NewExpedionGeneralLable");
            if (idx >= 10000) {
                idx -= 10000;
                id = armyIds2[idx];
                int recIndex = indexOfId(id);
                if (recIndex == -1) {
                    if (countActive() >= 5) {
                        DrawHelper.showMessage(CityBattleScreen.localize(630, "di_\u63d0\u793a\u540c\u65f65\u4e2a", null), 1);
                        return -1;
                    } else {
                        // This is a shorter rule set than the tabbed layout. cantRace plays no
                        // part, and there are no fief or cachedRect checks.
                        if (expedType == 5 || expedType == 0 && playerName != null && !playerName.equals(CityBattleScreen.localize(2274, "di_\u65e0", null)) && !playerName.equals("")) {
                            int uuu = AwardPanel.getLevelByKey(id);
                            String n = CityBattleScreen.localize(expedType == 5 ? 622 : 623, expedType == 5 ? "di_\u9a7b\u9632\u57ce\u6c60" : "di_\u653b\u5360\u57ce\u6c60", null);
                            if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, id)) < 15) {
                                DrawHelper.showMessage(android.support.v13.app.a_2.p(n)
                                        .append(CityBattleScreen.localize(624, "di_\u9700\u898115\u7ea7", null)).toString(), 1);
                                return -1;
                            }
                            if (cityIndex == 0) {
                                int unitSize = AwardPanel.getItemValue(uuu);
                                if (AwardPanel.getValueByKey(id) * unitSize < 2000) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2625, "re_\u5e26\u5175\u4e0d\u8db3", new String[][]{{"\u6570\u91cf", "2000"}}), 1);
                                    return -1;
                                }
                            }
                            if (cityIndex == 1 || cityIndex == 2) {
                                int unitSize = AwardPanel.getItemValue(uuu);
                                if (AwardPanel.getValueByKey(id) * unitSize < 1000) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2625, "re_\u5e26\u5175\u4e0d\u8db3", new String[][]{{"\u6570\u91cf", "1000"}}), 1);
                                    return -1;
                                }
                            }
                            if (cityIndex == 3 || cityIndex == 4) {
                                int unitSize = AwardPanel.getItemValue(uuu);
                                if (AwardPanel.getValueByKey(id) * unitSize < 500) {
                                    DrawHelper.showMessage(CityBattleScreen.localize(2625, "re_\u5e26\u5175\u4e0d\u8db3", new String[][]{{"\u6570\u91cf", "500"}}), 1);
                                    return -1;
                                }
                            }
                            int unitSize = AwardPanel.getItemValue(uuu);
                            if (AwardPanel.getValueByKey(id) * unitSize < 500) {
                                DrawHelper.showMessage(android.support.v13.app.a_2.p(n)
                                        .append(CityBattleScreen.localize(625, "di_\u9700\u8981\u5e26\u5175", null)).toString(), 1);
                                return -1;
                            }
                            // Unit types 0, 1, 2, 3 and 6 are always refused, and type 5 is
                            // refused only for expedType 5.
                            if (uuu == 0 || uuu == 1 || uuu == 2 || uuu == 3 || uuu == 5 && expedType == 5 || uuu == 6) {
                                DrawHelper.showMessage(CityBattleScreen.localize(2182, "re_\u643a\u5e26\u5175\u884c\u4e3a",
                                        new String[][]{{"\u5175\u79cd",
                                        android.support.v13.app.a_2.k("\u3001",
                                        expedType != 5 ? "" : CityBattleScreen.localize(2265, "di_\u51b2\u57ce\u8f66", null), "")},
                                        {"\u884c\u4e3a", n}}), 1);
                                return -1;
                            }
                        }
                        if (AwardPanel.getLevelByKey(id) == 5 && (expedType == 5 || expedType == 4
                                || expedType == 2 || expedType == 1 || expedType == 6
                                || expedType == 7)) {
                            DrawHelper.showMessage(CityBattleScreen.localize(2262, "di_\u51b2\u57ce\u8f66\u65e0\u6cd5\u51fa\u5f81", null), 1);
                            return -1;
                        }
                        // Troops count as missing when the value is 0 or less. Stamina is then
                        // checked before busy state, which is the reverse of the order in the
                        // tabbed layout.
                        if (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, id))) <= 0L && expedType != 8) {
                            DrawHelper.showMessage(CityBattleScreen.localize(627, "di_\u63d0\u793a\u6ca1\u6709\u914d\u5175", null), 1);
                        } else if (!AwardPanel.isRankReached(id)) {
                            DrawHelper.showMessage(CityBattleScreen.localize(628, "di_\u63d0\u793a\u4f53\u529b\u4e0d\u8db3\u51fa\u5f81", null), 1);
                        } else if (AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, id)) != 0) {
                            DrawHelper.showMessage(CityBattleScreen.localize(629, "di_\u63d0\u793a\u5c06\u9886\u5fd9", null), 1);
                        } else {
                            addRecentId(id);
                        }
                    }
                } else {
                    expedIds[recIndex] = 0L;
                }
            }
        }
        return -1;
    }

    /**
     * Draws the info dialog, with the title text followed by the action text.
     */
    public static void drawInfo() {
        GameDialogUi.drawMessageFrameIcon((short) 210);
        short[] r = CacheManager.getBoundsOf(expedVText);
        int h = r[2];
        // If expedVText does not fit the box, the text width is increased by 20.
        if (!CacheManager.fitsInRect(expedVText, r[0] + h, r[1] + 5, r[3] - 10)) {
            h += 20;
        }

        int h2 = r[5];
        BasePaint.setColor(6280918);
        int textX = r[0] + 10;
        int fromY = GameDialogUi.panelRect[4] + 5 - h2;
        int toX = r[0] + 10;
        int toY = GameDialogUi.panelRect[4] + 5;
        int maxW = h - 10;
        int maxH = GameDialogUi.panelRect[5] - 10;
        // The title is placed so that it ends at panelRect[4]+5, starting h2 above that point.
        int y = BasePaint.drawStringRect(titleText2, textX, fromY, toX, toY, maxW, maxH);
        // The returned y, moved up by rowOffset, is where the action text starts, so the action
        // text always follows the title.
        y -= rowOffset;
        BasePaint.setColor(3328089);
        int textX2 = r[0] + 10;
        int toX2 = r[0] + 10;
        int toY2 = GameDialogUi.panelRect[4];
        int maxH2 = GameDialogUi.panelRect[5] - 10;
        BasePaint.drawStringRect(actionText, textX2, y, toX2, toY2, maxW, maxH2);
        CityBattleScreen.drawMenu("expedinfo", expedPhase == 1, true);
    }

    public static long[] entryLongsG;

    public static int detailWidth;

    public static int detailHeight;

    public static String[] labelTexts;

    public static int[] valueTable;

    public static byte menuFlag;

    public static short[] panelFrame;

    public static byte selectFlag;

    public static int attackFilter;

    public static int adjustCmdIndex;

    public static short[] buttonSizes;

    /**
     * 显示出征武将面板
     */
    public static void drawArmyDetail() {
        short[] dialogRect = GameDialogUi.panelRect;
        // The frame starts 20 px left of the dialog and is 40 px wider, giving 20 px of overhang
        // on each side.
        int frameX = dialogRect[0] - 20;
        int frameY = dialogRect[1] + GameDialogUi.innerHeight - 5;
        short[] dialogRect1 = GameDialogUi.panelRect;
        int frameW = dialogRect1[2] + 40;
        TextUtil2.drawFrame(dialogRect1[3], GameDialogUi.innerHeight, 5, 24, frameX, frameY, frameW);
        short[] dialogRect2 = GameDialogUi.panelRect;
        int menuX = dialogRect2[0] - 20;
        short menuY = dialogRect2[1];
        int menuRowHeight = GameDialogUi.rowHeight;
        DrawHelper.drawTabBar(GameDialogUi.panelRect[2], 40, menuX, menuY, menuRowHeight, 210, false, "expedmenu");
        short[] menuSizes = expedMenuSizes;
        // healthState moves focus between this top button (1) and the tab content (0).
        DrawHelper.drawButton(menuSizes[0], menuSizes[1], 40, menuSizes[2], 2547, healthState == 1);
        // cityType selects the tab. 0 shows the expedition with currentId, 1 the list of generals.
        // Any other value draws only the outer frame and the top button.
        byte tab = cityType;
        if (tab == 0) {
            short[] rect = expedMenuRect;
            DrawHelper.drawFrame(5, rect[0], rect[1], detailWidth, detailHeight);
            short[] rect1 = expedMenuRect;
            int x = rect1[0] + 5;
            int y = rect1[1] + 5;
            // If no expedition matches currentId, nothing in this block is drawn. Only the
            // tutorial block below can fill the tab.
            int i = BattleData.indexOf(currentId);
            if (i >= 0) {
                long remaining = BattleData.getRemainingTime(i);
                long arrival = BattleData.arrivalTimes[i];
                // Both values default to text 2043. They are replaced only while time remains, so
                // arrived expeditions show that text twice.
                String remainText = app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
                String arriveText = app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
                if (remaining > 0L) {
                    arriveText = DrawHelper.formatDateTime(arrival);
                    // The remaining time is in milliseconds and is shown in whole seconds. For
                    // example, 90500 becomes 90.
                    remainText = DrawHelper.formatDuration((int) (remaining / 1000L));
                }
                String[] strArr = {app.ui.CityBattleScreen.localize(26, "di_\u519b\u961f\u76ee\u7684", null),
                        AppCore.TextMetrics.appendLocalized(1978, "di_\u6807\u9898\u72b6\u6001", null, new StringBuilder(), ":"),
                        app.ui.CityBattleScreen.localize(27, "di_\u519b\u961f\u76ee\u6807", null),
                        AppCore.TextMetrics.appendLocalized(29, "di_\u519b\u961f\u5230\u8fbe", null, new StringBuilder(), ":"),
                        app.ui.CityBattleScreen.localize(28, "di_\u519b\u961f\u5269\u4f59", null)};
                String[] strArr2 = new String[5];
                strArr2[0] = ArmyData.stateName(BattleData.purposes[i]);
                // Purpose 2 with armyType 1 shows a fixed literal instead of the stateNames entry.
                // Any other armyType must be a valid index into stateNames.
                if (BattleData.purposes[i] == 2 && armyType == 1) {
                    strArr2[1] = "\u9a7b\u5b88\u4e2d";
                } else {
                    strArr2[1] = ArmyData.phaseNames[armyType];
                }
                strArr2[2] = BattleData.targetNames[i];
                strArr2[3] = arriveText;
                strArr2[4] = remainText;
                // 引导第0步显示固定示例内容
                if (DialogText.currentIndex == 0) {
                    strArr2[0] = app.ui.CityBattleScreen.localize(2181, "di_\u6d88\u706d", null);
                    strArr2[1] = app.ui.CityBattleScreen.localize(11, "di_\u72b6\u6001\u6218\u6597", null);
                    strArr2[2] = app.ui.CityBattleScreen.localize(2238, "di_2\u7ea7\u9ec4\u5dfe", null);
                    strArr2[3] = app.ui.CityBattleScreen.localize(2187, "di_\u5df2\u5230\u8fbe", null);
                    strArr2[4] = app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
                }
                for (int b2 = 0; b2 < 5; b2++) {
                    // Row b2 is drawn at y + rowOffset*b2, and its value starts right after the
                    // label. With x 10 and a label 60 px wide, the value is drawn at 70.
                    DrawUtil.drawRowText(rowOffset, b2, y, 3381657, strArr[b2], x, 0);
                    int stringWidth = BasePaint.getStringWidth(strArr[b2]) + x;
                    int i3 = (rowOffset * b2) + y;
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(strArr2[b2], stringWidth, i3, 0);
                }
                // The action button depends on armyType and expedType. Button 2585 is skipped for
                // expedType 11–13, and button 2662 for 5–8.
                if ((armyType == 0 || armyType == 2) && expedType != 11 && expedType != 12 && expedType != 13) {
                    DrawHelper.drawButton(armyLevels2[0], armyLevels2[1], 41, armyLevels2[2], 2585, healthState == 0);
                } else if (armyType == 1) {
                    if (expedType != 5 && expedType != 6 && expedType != 7 && expedType != 8) {
                        DrawHelper.drawButton(armyLevels2[0], armyLevels2[1], 41, armyLevels2[2], 2662, healthState == 0);
                    }
                }
            }
            // This block runs whether or not the expedition was found. At tutorial step 0 the
            // fixed rows are therefore drawn over any real ones, at the same positions.
            // (The guide's step 0 here is DialogText.currentIndex 0, set at its stage 6 step 11.)
            if (DialogText.currentIndex == 0) {
                String[] strArr3 = {app.ui.CityBattleScreen.localize(26, "di_\u519b\u961f\u76ee\u7684", null),
                        AppCore.TextMetrics.appendLocalized(1978, "di_\u6807\u9898\u72b6\u6001", null, new StringBuilder(), ":"),
                        app.ui.CityBattleScreen.localize(27, "di_\u519b\u961f\u76ee\u6807", null),
                        AppCore.TextMetrics.appendLocalized(29, "di_\u519b\u961f\u5230\u8fbe", null, new StringBuilder(), ":"),
                        app.ui.CityBattleScreen.localize(28, "di_\u519b\u961f\u5269\u4f59", null)};
                String[] strArr4 = {app.ui.CityBattleScreen.localize(2181, "di_\u6d88\u706d", null),
                        app.ui.CityBattleScreen.localize(11, "di_\u72b6\u6001\u6218\u6597", null),
                        app.ui.CityBattleScreen.localize(2238, "di_2\u7ea7\u9ec4\u5dfe", null),
                        app.ui.CityBattleScreen.localize(2187, "di_\u5df2\u5230\u8fbe", null),
                        app.ui.CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null)};
                for (int i4 = 0; i4 < 5; i4++) {
                    DrawUtil.drawRowText(rowOffset, i4, y, 3381657, strArr3[i4], x, 0);
                    int stringWidth = BasePaint.getStringWidth(strArr3[i4]) + x;
                    int i5 = (rowOffset * i4) + y;
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(strArr4[i4], stringWidth, i5, 0);
                }
                if (armyType == 0 || armyType == 2) {
                    if (expedType != 11 && expedType != 12 && expedType != 13) {
                        DrawHelper.drawButton(armyLevels2[0], armyLevels2[1], 41, armyLevels2[2], 2585, healthState == 0);
                        return;
                    }
                }
                if (armyType == 1) {
                    if (expedType != 5 && expedType != 6 && expedType != 7 && expedType != 8) {
                        DrawHelper.drawButton(armyLevels2[0], armyLevels2[1], 41, armyLevels2[2], 2662, healthState == 0);
                    }
                }
            }
        } else if (tab == 1) {
            int[] ia = app.ui.CityBattleScreen.getTabIndexArray("adjust");
            // If no layout is stored for "adjust", the menu rect is used with 5 px trimmed from
            // width and height.
            if (ia == null) {
                ia = new int[4];
                ia[0] = expedMenuRect[0];
                ia[1] = expedMenuRect[1];
                ia[2] = (short) (expedMenuRect[2] - 5);
                ia[3] = (short) (expedMenuRect[3] - 5);
            }
            int i = ia[0];
            int y = ia[1];
            int i2 = ia[2];
            int i3 = ia[3];
            // An empty list draws only an empty frame and text 5. The scroll bar is still drawn
            // below.
            if (GameData.GameUtil.getItemCount("adjust") <= 0) {
                DrawHelper.drawFrame(5, i, y, i2, i3);
                DrawHelper.drawText(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), i + 5, y + 10, 8321219, 0, 0);
            } else {
                int abs = AppCore.TextMetrics.getRowHeight("adjust", LayoutHelper.layoutList(i, i2, "adjust", y, i3, "adjust")[5], 3);
                int scrollY = app.ui.CityBattleScreen.getTabIndexArray("adjust")[4];
                // The caller's clip is saved here and restored after the loop, so later drawing is
                // not confined to the list box.
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(i, y - 3, i2, i3);
                for (int b5 = 0; b5 < GameData.GameUtil.getItemCount("adjust"); b5++) {
                    int itemY = GameData.GameUtil.getItemY("adjust", b5);
                    // A row is skipped only when it lies wholly above the view. With row height 60
                    // and scrollY 100, an item at 30 gives 30+60-100 = -10 and is skipped, while
                    // an item at 50 gives 10 and is drawn, with the clip cutting its top.
                    if (itemY + abs - scrollY > 0) {
                        int relY = itemY - scrollY;
                        // Rows starting more than the list height below the scrolled top are
                        // skipped. Rows that start inside but run past the bottom are trimmed by
                        // the clip.
                        if (relY <= i3) {
                            // The highlight needs this row selected, the list focused (lastIndex
                            // 0) and healthState 0. With lastIndex 1 the scroll bar takes focus
                            // instead.
                            int b6 = (app.ui.CityBattleScreen.getDataIndex("adjust") == b5 && lastIndex == 0 && healthState == 0) ? 1 : 0;
                            DrawHelper.drawFrame(5, i, itemY + y - scrollY, i2, abs);
                            // expedIds2 is indexed by list position, so it must hold at least
                            // getItemCount("adjust") entries.
                            int general = AwardPanel.findBitIndex(0, expedIds2[b5]);
                            short head = DrawHelper.getIconRes(AwardPanel.codeAt(0, general), 0);
                            int resWidth = BaseRes.getResWidth(head, 0);
                            int resHeight = BaseRes.getResHeight(head, 0);
                            int rowY = relY + y;
                            int headX = i + 5;
                            int headY = DrawUtil.drawIconCentered(abs, resHeight, 2, rowY, head, headX, 0);
                            GeneralManagerPage.drawIconAt(AwardPanel.getTimeEntry(0, general), headX, headY, resHeight);
                            short halo = AwardPanel.getEffectId(0, general);
                            if (halo > 0) {
                                int anim = GameDialogUi.getSpriteId(halo);
                                if (anim > 0) {
                                    int centerX = resWidth / 2 + headX;
                                    int centerY = resHeight / 2 + headY;
                                    // The sprite key includes the general's id, so each row keeps
                                    // its own halo animation even though newSprite is called every
                                    // frame.
                                    String spriteKey = android.support.v13.app.a_2.p("armyExpDetailDetail_guanhuan")
                                            .append(expedIds2[b5]).toString();
                                    BaseRes.newSprite(spriteKey, anim, 0, 0);
                                    if (1 == BaseRes.isPlaying(spriteKey)) {
                                        BaseRes.playSprite(spriteKey, 0, -1);
                                    }
                                    LayoutMath.drawSprite(spriteKey, centerX, spriteKey, centerY, spriteKey, spriteKey, 0);
                                }
                            }
                            // his troops' key (getTimeAt), whose type and count the line reads
                            long troops = AwardPanel.getTimeAt(0, general);
                            String nameText = android.support.v13.app.a_2.o(new StringBuilder().append(AwardPanel.getStringAt(0, general))
                                    .append("("),
                                    app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                    new String[][]{{"\u7b49\u7ea7", "" + AwardPanel.getGeneralLevel(0, general)}}), ")");
                            int textX = headX + resWidth;
                            BasePaint.setColor(16383799);
                            BasePaint.drawString(nameText, cityIndex3 + textX, rowY, 0);
                            // A null soldier name shows text 2179. Otherwise the row shows name,
                            // full-width colon and count.
                            String r2 = SoldierData.BagConfig.getTypeName(AwardPanel.getLevelByKey(troops)) == null
                                    ? app.ui.CityBattleScreen.localize(2179, "di_\u65e0\u914d\u5175", null)
                                    : SoldierData.BagConfig.getTypeName(AwardPanel.getLevelByKey(troops)) + "\uff1a" + AwardPanel.getValueByKey(troops);
                            AppCore.TextMetrics.drawLabel(rowOffset, rowY, 3381657, r2, cityIndex3 + textX, 0);
                            String[] strArr5 = {app.ui.CityBattleScreen.localize(37, "di_\u6700\u4f18\u653b\u51fb", null),
                                    app.ui.CityBattleScreen.localize(38, "di_\u6700\u5f3a\u653b\u51fb", null),
                                    app.ui.CityBattleScreen.localize(39, "di_\u527f\u706d\u653b\u51fb", null),
                                    app.ui.CityBattleScreen.localize(40, "di_\u57ce\u5899\u653b\u51fb", null),
                                    app.ui.CityBattleScreen.localize(3327, "di_\u8981\u5bb3\u653b\u51fb", null)};
                            // Only strategy values 0 to 4 index strArr5. Any other value,
                            // including -1 when the expedition is not found, shows text 637
                            // instead.
                            int l = BattleData.getStrategy(BattleData.indexOf(currentId), expedIds2[b5]);
                            String str = l >= 0 && l <= 4 ? app.ui.CityBattleScreen.localize(41, "di_\u6218\u7565", null) + strArr5[l]
                                    : app.ui.CityBattleScreen.localize(637, "di_\u63d0\u793a\u5c06\u9886\u5df2\u8d25", null);
                            DrawUtil.drawRowText(rowOffset, 2, rowY, 16383799, str, textX + cityIndex3, 0);
                            if (b6 != 0) {
                                // The selection frame sits 2 px wider on each side and 3 px beyond
                                // the row above and below, so its height is row height + 6.
                                rowY -= 3;
                                DrawHelper.drawFrame(3, i - 2, rowY, i2 + 4, abs + 6);
                            }
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            GameData.GameUtil.drawScrollBar("adjust", lastIndex == 1 && healthState == 0, false);
        }
    }

    /**
     * 显示界面
     */
    public static void showPage(int type, int x, int y) {
        cursorX = x;
        cursorY = y;
        // the coordinate form ("movefind") starts with its two fields empty
        cacheKey = "";
        inputY = "";
        // Type 2 forces page 1, but type 1 keeps the current page. A type 1 call after a type 2
        // call therefore still sends command 8195.
        if (type == 1 || type == 2) {
            if (type == 2) {
                page = 1;
            }
            bonusCount = 1;
            menuMode = 0;
            if (page == 0) {
                requestThiefList(x, y);
            } else {
                GameData.GameUtil.sendCommand((short) 8195, new byte[]{0});
            }
        } else if (type == 0) {
            bonusCount = 0;
            menuMode = 1;
            requestResourceList(x, y);
        }
        // The count and scroll position are reset on every call, before initPanel, so a reopened
        // page starts at the top.
        count = -1;
        scrollOffset = 0;
        setupPointPanel();
        expedConfirmed = true;
    }

    /**
     * Lays out the choice of generals of pageState 8 for the expedition types other than the
     * sweeps (whose layout is initLayout), as updateExpedition calls it on entering that state:
     * drawTeamPanel draws it and handleChooseGeneral polls it. Its list (cmdName, listId: the
     * expedGene group) holds the generals of the fief at {@code slot} (-1: the capital) on tab 0,
     * none chosen yet (refreshSlots); its commands are the ones handleChooseGeneral answers, laid
     * out as the sweep's: switch fief beside the fief's name, then expedition, batch replenish
     * and return along the panel's foot.
     */
    public static void drawExpedPanel(int slot) {
        cmdName = listId = expedGeneKey;
        focusArea = 0;
        int buttonWidth = DrawHelper.getWidgetWidth(40);
        int buttonH = DrawHelper.getWidgetHeight(40);
        int wideButtonWidth = DrawHelper.getWidgetWidth(41);
        String[] buttons = {"expedGene_switch", "expedGene_exped", "expedGene_piliang", "expedGene_return"};
        app.ui.CityBattleScreen.removeEntry(cmdName, true);
        ButtonFactory.createButton(buttons[0], 40, 2548, 2548, "", buttonWidth);
        ButtonFactory.createButton(buttons[1], 40, 2546, 2546, "", buttonWidth);
        ButtonFactory.createButton(buttons[2], 41, 3710, 3710, "\u6279\u91cf\u8865\u5175", wideButtonWidth);
        ButtonFactory.createButton(buttons[3], 40, 2547, 2547, "", buttonWidth);
        if (app.ui.CityBattleScreen.addCommand(cmdName) == 0) {
            short left = GameDialogUi.panelRect[0];
            short width = GameDialogUi.panelRect[2];
            int bottom = GameDialogUi.bottomY;
            int headerH = BaseRes.getResHeight(874, 0);
            app.ui.CityBattleScreen.setSlotPosition(cmdName, buttons[0], left + width - buttonWidth - 10,
                    GameDialogUi.panelRect[4] - 5 + (headerH - buttonH) / 2);
            app.ui.CityBattleScreen.setSlotPosition(cmdName, buttons[1], left, bottom);
            app.ui.CityBattleScreen.setSlotPosition(cmdName, buttons[2], left + (width - wideButtonWidth) / 2, bottom);
            LayoutCalc.placeRightButton(width, left, buttonWidth, cmdName, buttons[3], bottom);
        }
        // The six tabs (all generals, then the five formations of AwardPanel.records) in a row
        // between the header and the list, as drawTeamPanel draws them (SixLableCmd, style 4) and
        // handleChooseGeneral polls them.
        String[] tabKeys = {"Sixcmd_all", "Sixcmd_one", "Sixcmd_two", "Sixcmd_three", "Sixcmd_four", "Sixcmd_five"};
        ButtonUi.CacheManager.createGroup("SixLableCmd", true);
        int tabX = GameDialogUi.panelRect[0] + 5;
        int tabY = GameDialogUi.panelRect[4] + 5 + BaseRes.getResHeight(874, 0);
        for (int i = 0; i < tabKeys.length; i++) {
            ButtonUi.CacheManager.createCommand(tabKeys[i], 4, 10384 + i, 10384 + i);
            ButtonUi.CacheManager.addCommand("SixLableCmd", tabKeys[i], tabX, tabY);
            tabX += DrawHelper.getButtonWidth(4) + 5;
        }
        refreshSlots(0, slot);
    }

    // ------------------------------------------------------------------------
    // refreshSlots(int, int)
    // ------------------------------------------------------------------------
    public static void refreshSlots(int mode, int slot) {
        String key = cmdName;
        // the tab drawTeamPanel shows and handleChooseGeneral counts rows by
        attackPhase = generalTab = (byte) mode;
        app.ui.CityBattleScreen.clearEntry(key);
        int[] slots = app.ui.CityBattleScreen.getRect(key);
        int curPatForm = BaseExt.getCurPatForm();
        int index = 0;
        // A stored rect from getRect is reused as is; one is computed only when none exists.
        // Pattern form 3 leaves out the extra row-height offset below the header resource.
        if (curPatForm != 3 && BaseExt.getCurPatForm() != 3) {
            if (slots == null) {
                slots = new int[4];
                short[] rect = GameDialogUi.panelRect;
                slots[0] = (short) (rect[0] + 5);
                int top = rect[4] + 5;
                int below = BaseRes.getResHeight(874, 0) + top;
                slots[1] = (short) (DrawHelper.getRowHeight(4) + 6 + below);
                short[] rect1 = GameDialogUi.panelRect;
                slots[2] = (short) (rect1[2] - 30);
                // Height is the panel height less a 10 margin, the header resource and the same
                // row-plus-6 offset added to the top, so the list ends inside the panel.
                slots[3] = (short) (rect1[5] - 10 - BaseRes.getResHeight(874, 0) - (DrawHelper.getRowHeight(4) + 6));
            }
        } else if (slots == null) {
            slots = new int[4];
            short[] rect = GameDialogUi.panelRect;
            slots[0] = (short) (rect[0] + 5);
            int top = rect[4] + 5;
            slots[1] = (short) (BaseRes.getResHeight(874, 0) + top);
            short[] rect1 = GameDialogUi.panelRect;
            slots[2] = (short) (rect1[2] - 30);
            slots[3] = (short) (rect1[5] - 10 - BaseRes.getResHeight(874, 0));
        }
        // Stays all zeros when no rect exists or it has fewer than four values.
        short[] buf = {0, 0, 0, 0};
        if (slots != null && slots.length >= 4) {
            buf = new short[]{(short) slots[0], (short) slots[1], (short) slots[2], (short) slots[3]};
        }
        // Mode 0 lists armyIds2 from loadFilteredRecords; any other mode reads row mode - 1 of the
        // bag records.
        if (mode == 0) {
            loadFilteredRecords(slot);
            // Rows are added only when addCacheEntry returns 0, but the candidate array below is
            // reset either way.
            if (app.ui.CityBattleScreen.addCacheEntry(key, buf) == 0) {
                for (int k = 0; k < armyIds2.length; k++) {
                    GameData.GameUtil.addRow(key, 60);
                    // the rows the list's input and draw count (drawTeamPanel, handleChooseGeneral), as layoutSoliderCmd's
                    app.ui.CityBattleScreen.addDelay(key, 60);
                }
            }
            expedState = 0;
            // Every candidate starts as -1, meaning an empty slot.
            AttackPanel.candidateIds = new long[armyIds2.length];
            // drawTeamPanel marks the chosen rows by these
            generalStates = AttackPanel.candidateIds;
            while (true) {
                long[] candidateIds = AttackPanel.candidateIds;
                if (index >= candidateIds.length) {
                    return;
                }
                candidateIds[index] = -1L;
                index++;
            }
        }
        expedState = 0;
        if (app.ui.CityBattleScreen.addCacheEntry(key, buf) == 0) {
            long[][] records = AwardPanel.records;
            int count = 0;
            // Only the first five positions of the row are read; ids of zero or less are empty
            // slots.
            for (int k = 0; k < 5; k++) {
                if (records[mode - 1][k] > 0L) {
                    count++;
                }
            }
            // If addCacheEntry does not return 0, candidateIds and the list are left as they were.
            AttackPanel.candidateIds = new long[count];
            generalStates = AttackPanel.candidateIds;
            for (int k = 0; k < count; k++) {
                AttackPanel.candidateIds[k] = -1L;
            }
            boolean isNomad = app.ui.CityBattleScreen.localize(434, "di_\u6e38\u6c11", null)
                    .equals(valneRen.data.CountryData.getCountryName(valneRen.data.RoleData.cityId));
            String name = AttackPanel.playerName;
            // A player name counts only when it is non-null, non-empty and not the localized
            // "none" label.
            int hasPlayerName = name != null && !name.equals(app.ui.CityBattleScreen.localize(2274, "di_\u65e0", null)) && !AttackPanel.playerName.equals("") ? 1 : 0;
            for (int pos = 0; pos < 5; pos++) {
                int row = mode - 1;
                long id = records[row][pos];
                if (id > 0L) {
                    GameData.GameUtil.addRow(key, 60);
                    // the rows the list's input and draw count (drawTeamPanel, handleChooseGeneral), as layoutSoliderCmd's
                    app.ui.CityBattleScreen.addDelay(key, 60);
                    int accepted;
                    // decides whether this entry may be offered for the current expedition type
                    check: {
                        // Every entry needs rank reached and a house list of 0, plus a positive
                        // time value unless expedType is 8.
                        if ((AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, id))) > 0L || AttackPanel.expedType == 8) && AwardPanel.isRankReached(id)
                                && AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, id)) == 0) {
                            int type = AttackPanel.expedType;
                            // Types other than 5 take this branch, except type 0 with a player
                            // name or a nomad city, which take the stricter branch.
                            if (type != 5 && (type != 0 || hasPlayerName == 0) && (type != 0 || !isNomad)) {
                                if (AwardPanel.getLevelByKey(id) == 5) {
                                    int type1 = AttackPanel.expedType;
                                    if (type1 == 5 || type1 == 4 || type1 == 2 || type1 == 1 || type1 == 6 || type1 == 7) {
                                        accepted = 0;
                                        break check;
                                    }
                                }
                                // Accepted only when notContainedIn returns false for lastTick.
                                if (!AwardPanel.notContainedIn(AttackPanel.lastTick, id)) {
                                    accepted = 1;
                                } else {
                                    accepted = 0;
                                }
                            } else {
                                int kind = AwardPanel.getLevelByKey(id);
                                // The stricter branch needs unit level 15 or more and a value
                                // product over a city threshold: 2000 for city 0, 1000 for cities
                                // 1 and 2, 500 otherwise. For example, 40 × 30 = 1200 passes for
                                // city 1 but not city 0.
                                if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, id)) >= 15) {
                                    if (cityIndex == 0) {
                                        int value = AwardPanel.getItemValue(kind);
                                        if (AwardPanel.getValueByKey(id) * value < 2000) {
                                            accepted = 0;
                                            break check;
                                        }
                                    }
                                    byte city = cityIndex;
                                    if (city == 1 || city == 2) {
                                        int value = AwardPanel.getItemValue(kind);
                                        if (AwardPanel.getValueByKey(id) * value < 1000) {
                                            accepted = 0;
                                            break check;
                                        }
                                    }
                                    byte city1 = cityIndex;
                                    // Kinds 0, 1, 2, 3 and 6 are always rejected, as is kind 5 on
                                    // type 5. Nomads also reject kinds 4, 10 and 13 and all of
                                    // type 5.
                                    if ((city1 != 3 && city1 != 4 || AwardPanel.getItemValue(kind) * AwardPanel.getValueByKey(id) >= 500)
                                            && AwardPanel.getItemValue(kind) * AwardPanel.getValueByKey(id) >= 500 && (!isNomad || AttackPanel.expedType != 5)
                                            && (!isNomad || kind != 0 && kind != 1 && kind != 2 && kind != 3 && kind != 4
                                            && kind != 6 && kind != 10 && kind != 13) && (isNomad || kind != 0 && kind != 1
                                            && kind != 2 && kind != 3 && (kind != 6 && (kind != 5 || AttackPanel.expedType != 5)))
                                            && (kind != 0 && kind != 1 && kind != 2) && kind != 3
                                            && ((kind != 5 || AttackPanel.expedType != 5) && kind != 6)) {
                                        accepted = 1;
                                    } else {
                                        accepted = 0;
                                    }
                                } else {
                                    accepted = 0;
                                }
                            }
                        } else {
                            accepted = 0;
                        }
                    }
                    if (accepted != 0) {
                        int target = 0;
                        // Target is the number of positive ids before pos. Row {7, 0, 9, 0, 4}
                        // gives count 3, and the id at pos 4 goes to index 2, so each id keeps its
                        // compacted position and rejected ones leave -1.
                        for (int k = 0; k < records[row].length && k != pos; k++) {
                            if (records[row][k] > 0L) {
                                target++;
                            }
                        }
                        AttackPanel.candidateIds[target] = id;
                        // expedState counts accepted entries; it was reset to 0 above.
                        expedState++;
                    }
                }
            }
        }
    }

    public static void drawFiefGenerals() {
        int headerX = GameDialogUi.panelRect[0] - 20;
        int headerY = GameDialogUi.panelRect[1] + GameDialogUi.titleHeight - 5;
        int headerW = GameDialogUi.panelRect[2] + 40;
        TextUtil2.drawFrame(GameDialogUi.panelRect[3], GameDialogUi.titleHeight, 5, 24, headerX, headerY, headerW);
        DrawHelper.drawPanel(GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1], GameDialogUi.rowHeight,
                GameDialogUi.panelRect[2] + 40, 8316, false);
        short contentX = GameDialogUi.panelRect[0];
        short contentTop = GameDialogUi.panelRect[4];
        int contentY = BaseRes.getResHeight(874, 0) + contentTop - 2;
        MainFrame.setContentArea(contentX, contentY, GameDialogUi.panelRect[2],
                GameDialogUi.panelRect[5] - BaseRes.getResHeight(874, 0) + 2);
        GameDialogUi.drawReturnIcon();
        int labelX = BaseRes.getResWidth(874, 0) + GameDialogUi.panelRect[0] + 10;
        int labelY = valneRen.gameHD.AutoSettingsStore.Layout.rowY(BaseRes.getResHeight(874, 0), 2, GameDialogUi.panelRect[4], -5);
        String fiefLabel = app.ui.CityBattleScreen.localize(2603, "di_\u6240\u5728\u5c01\u5730", null);
        DrawHelper.drawOutlinedText(fiefLabel + app.ui.CityBattleScreen.itemNames[fiefIndex], labelX, labelY, 1125928, 10452794, 0);
        String focused = CacheManager.focusGroup;
        // Icon 874 is shown only when this list is focused and its state is 0. The layout always
        // uses 874's size, whichever icon is drawn.
        int titleIcon = focused != null && focused.equals(generalListKey) && valneRen.game.ButtonUi.CacheManager.getState(generalListKey) == 0
                ? 874 : 873;
        BaseRes.drawPng(titleIcon, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] - 5, 0);
        if (GameUtil.getItemCount(generalListKey) <= 0) {
            int boxX = GameDialogUi.panelRect[0] + 10;
            int boxY = BaseRes.getResHeight(874, 0) + GameDialogUi.panelRect[4] + 5;
            DrawHelper.drawBox(5, boxX, boxY, GameDialogUi.panelRect[2] - 20,
                    GameDialogUi.panelRect[5] - 10 - BaseRes.getResHeight(874, 0));
            String emptyText;
            // A formationIndex of 0 means the fief's own general list; any other value means a
            // formation, whose number is substituted into the message.
            if (formationIndex == 0) {
                emptyText = app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
            } else {
                emptyText = app.ui.CityBattleScreen.localize(2599, "re_\u7f16\u961f\u6ca1\u6709\u5c06\u9886",
                        new String[][]{{"\u7f16\u961f", android.support.v13.app.a_2.m(new StringBuilder(), formationIndex, "")}});
            }
            DrawHelper.drawOutlinedText(emptyText, GameDialogUi.panelRect[0] + 15,
                    BaseRes.getResHeight(874, 0) + GameDialogUi.panelRect[4] + 10, 8321219, 0, 0);
        } else {
            int[] area = app.ui.CityBattleScreen.findEntryByName(generalListKey);
            int left = area[0];
            int top = area[1];
            int width = area[2];
            int height = area[3];
            // Without a scrollbar, the row widens by 20 to fill the space the bar would take.
            int rowWidth = width + (app.ui.CityBattleScreen.drawRowRect(generalListKey, left + width, top, height) ? 0 : 20);
            // This branch runs only when the list has at least one item, so the division cannot be
            // by zero. The row height is the list's total content height split evenly, minus a
            // 3-pixel gap; for example, 300 over 5 items gives 57.
            int rowHeight = area[5] / GameUtil.getItemCount(generalListKey) - 3;
            int scroll = area[4];
            // The previous clip is saved so that it can be restored once the rows are drawn.
            // Otherwise later drawing would stay confined to the list area.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(left, top, rowWidth, height);
            for (int index = 0; index < GameUtil.getItemCount(generalListKey); index++) {
                int itemY = GameUtil.getItemY(generalListKey, index);
                // Rows lying wholly above or below the visible window are skipped. A row is drawn
                // while its bottom edge is below the scroll offset and its top is no further down
                // than the list height.
                if (itemY + rowHeight - scroll > 0 && itemY - scroll <= height) {
                    // The highlight shows only while the list itself has focus (focusArea 0). When
                    // focusArea is 1, the scrollbar has focus instead.
                    boolean selected = app.ui.CityBattleScreen.getIntValue(generalListKey) == index && focusArea == 0;
                    int rowTop = top + itemY;
                    int lineY = rowTop - scroll;
                    DrawHelper.drawBox(5, left, lineY, rowWidth, rowHeight);
                    long generalId;
                    if (formationIndex == 0) {
                        generalId = fiefGeneralIds[index];
                    } else {
                        // the index-th occupied slot of the formation
                        generalId = 0L;
                        // Only slots with an id above zero are counted, so empty slots are skipped
                        // and index counts occupied slots only. The formation row is
                        // formationIndex - 1, so formationIndex is 1-based here. If fewer than
                        // index + 1 slots are filled, generalId stays 0.
                        int found = -1;
                        for (int slot = 0; slot < 5; slot++) {
                            long[][] ids = AwardPanel.records;
                            if (ids[formationIndex - 1][slot] > 0L) {
                                found++;
                                if (found == index) {
                                    generalId = ids[formationIndex - 1][slot];
                                    break;
                                }
                            }
                        }
                    }
                    int generalIndex = AwardPanel.findBitIndex(0, generalId);
                    // When the id is not found, only the row's box is drawn.
                    if (generalIndex != -1) {
                        String name = AwardPanel.getStringAt(0, generalIndex);
                        int status = AwardPanel.getHouseType(0, generalIndex);
                        short portrait = DrawHelper.getIconRes(AwardPanel.codeAt(0, generalIndex), 0);
                        int resHeight = BaseRes.getResHeight(portrait, 0);
                        int resWidth = BaseRes.getResWidth(portrait, 0);
                        int portraitX = left + 5;
                        BaseRes.drawPng(portrait, portraitX, (rowHeight - resHeight) / 2 + top + itemY - scroll, 0, false);
                        if (generalStates[index] >= 0L && AwardPanel.isRankReached(generalId)) {
                            BaseRes.drawPng(1640, portraitX, top + 5 + itemY - scroll, 0);
                        }
                        int infoX = resWidth + left + 10;
                        long troops = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, generalIndex));
                        int troopType = AwardPanel.getLevelByKey(generalId);
                        short troopIcon;
                        // A negative troop type means no troops are assigned, and icon 2125 is
                        // shown in place of a type icon.
                        if (troopType >= 0) {
                            troopIcon = DrawHelper.getIconRes(SoldierData.BagConfig.getItemIcon(troopType), 1);
                        } else {
                            troopIcon = 2125;
                        }
                        BasePaint.setColor(selected ? 5242587 : GameDialogUi.colors[2]);
                        BasePaint.drawString(name, BaseRes.getResWidth(troopIcon, 0) + infoX + 5, lineY, 0);
                        BasePaint.setColor(selected ? 5242587 : GameDialogUi.colors[2]);
                        if (status == 0) {
                            String levelText = android.support.v13.app.a_2.p("(")
                                    .append(app.ui.CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                    new String[][]{{"\u7b49\u7ea7", "" + AwardPanel.getGeneralLevel(0, generalIndex)}}))
                                    .append(AwardPanel.getPlantName(0, generalIndex))
                                    .append(")").toString();
                            int nameX = BaseRes.getResWidth(troopIcon, 0) + (infoX + 5);
                            BasePaint.drawString(levelText, BasePaint.getStringWidth(name) + nameX, lineY, 0);
                        } else {
                            String statusText = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("),
                                    GeneralPanel.labelNames[status], ")");
                            int nameX = ResLayout.resWidthSum(troopIcon, 0, infoX, 5);
                            BasePaint.drawString(statusText, BasePaint.getStringWidth(name) + nameX + textOffsetX, lineY, 0);
                        }
                        lineY += 20;
                        BasePaint.setColor(selected ? 3328089 : GameDialogUi.colors[2]);
                        BaseRes.drawPng(troopIcon, infoX, lineY, 0);
                        // The count, maximum and type name are shown only when both the troop
                        // count and the type are non-negative. Otherwise the unassigned text is
                        // shown.
                        BasePaint.drawString(troops >= 0L && troopType >= 0
                                ? AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, generalIndex)) + "/"
                                        + AwardPanel.getTroopCapacity(0, generalIndex) + "("
                                        + SoldierData.BagConfig.getTypeName(troopType) + ")"
                                : app.ui.CityBattleScreen.localize(30, "di_\u672a\u914d\u5175", null),
                                BaseRes.getResWidth(troopIcon, 0) + infoX + 5, lineY, 0);
                        lineY += 16;
                        BasePaint.drawString(ResLayout.drawPngBuilder(lineY, 5, 2007, infoX + 2, 0)
                                .append(AwardPanel.getCurrentAmount(0, generalIndex)).append("/")
                                .append(AwardPanel.getMaxAmount(0, generalIndex)).toString(),
                                BaseRes.getResWidth(troopIcon, 0) + infoX + 5, lineY, 0);
                        // grey out generals that cannot be sent on this expedition
                        boolean masked;
                        // Only expedition types 5 and 0 run the checks below. Type 0 runs them
                        // only when a target name is set, is not empty and is not the "none" text;
                        // every other type leaves the row unmasked here.
                        check: {
                            if (expeditionType != 5) {
                                if (expeditionType != 0) {
                                    masked = false;
                                    break check;
                                }
                                if (targetName == null || targetName.equals(app.ui.CityBattleScreen.localize(2274, "di_\u65e0", null))
                                        || targetName.equals("")) {
                                    masked = false;
                                    break check;
                                }
                            }
                            int type = AwardPanel.getLevelByKey(generalId);
                            // Generals below level 15 are masked first. The soldier and troop-type
                            // tests apply only from level 15 up.
                            if (AwardPanel.getGeneralLevel(0, AwardPanel.findBitIndex(0, generalId)) < 15) {
                                ResLayout.drawAtOffset(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                                masked = true;
                            } else {
                                int unitStrength = AwardPanel.getItemValue(type);
                                // Soldier count times unit strength must reach 500. For example,
                                // 40 soldiers at strength 12 gives 480, so the row is masked.
                                if (AwardPanel.getValueByKey(generalId) * unitStrength < 500) {
                                    masked = true;
                                    ResLayout.drawAtOffset(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                                } else if (type != 0 && type != 1 && type != 2 && type != 3
                                        && (type != 5 || expeditionType != 5) && type != 6) {
                                    masked = false;
                                } else {
                                    ResLayout.drawAtOffset(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                                    masked = true;
                                }
                            }
                        }
                        // Type 5 troops are also masked for expedition types 1, 2, 4, 5, 6 and 7.
                        // The masked flag keeps the overlay from being painted a second time on a
                        // row that already has one.
                        if (AwardPanel.getLevelByKey(generalId) == 5) {
                            int mode = expeditionType;
                            if ((mode == 5 || mode == 4 || mode == 2 || mode == 1 || mode == 6 || mode == 7)
                                    && !masked) {
                                ResLayout.drawAtOffset(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                                masked = true;
                            }
                        }
                        // Only the first matching condition applies: no troops (except on
                        // expedition type 8), then unavailable, then a non-zero status. Each one
                        // paints the mask only if no earlier rule has.
                        if (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, generalId))) <= 0L
                                && expeditionType != 8) {
                            if (!masked) {
                                ResLayout.drawAtOffset(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                            }
                        } else if (!AwardPanel.isRankReached(generalId)) {
                            if (!masked) {
                                ResLayout.drawAtOffset(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                            }
                        } else if (AwardPanel.getHouseType(0, AwardPanel.findBitIndex(0, generalId)) != 0 && !masked) {
                            ResLayout.drawAtOffset(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                        }
                        if (selected) {
                            // The selection frame extends 3 pixels above the row, 3 below it and 2
                            // on each side.
                            rowTop -= 3;
                            DrawHelper.drawBox(3, left - 2, rowTop - scroll, rowWidth + 4, rowHeight + 6);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        GameUtil.drawScrollbar(generalListKey, focusArea == 1, false);
    }

    /**
     * Opens an expedition of {@code type} against {@code targetId} ({@code targetName}) on the
     * page that then runs updateExpedition every frame. With generals given, the pre-expedition
     * info is requested at once and its reply (applyServerState) opens the info step (state 0).
     * Without, the fief to march from is chosen first (state 9, where back closes the page) and
     * then its generals (state 8).
     */
    public static void setupExped(long[] ids, int type, long targetId, String targetName) {
        expedType = type;
        elapsedTime = targetId;
        expedTargetId = targetId;
        AttackPanel.targetName = targetName;
        // the info step's title names the target by expedArea (buildInfo), as the resource list sets it
        expedArea = targetName;
        attackTarget = 0;
        if (ids != null && ids.length > 0) {
            pageState = 0;
            sendExpeditionPreTip(type, ids, targetId);
            DrawHelper.showWaiting(CityBattleScreen.localize(615, "di_\u8054\u7f51\u51fa\u5f81\u4fe1\u606f", null));
        } else {
            pageState = 9;
            showAdjustPanel(defaultCmd);
        }
    }

    /** setupExped for a target that has an owner: the owner's name is kept for the general checks. */
    public static void setupExpedDetailed(long[] ids, int type, long targetId, String targetName, String owner) {
        playerID = owner;
        playerName = owner;
        setupExped(ids, type, targetId, targetName);
    }

    /**
     * The march's menu as the expedition's answer opens it: no update runs under the answer's
     * message box (CityBattleScreen polls the box alone), and it is the update that picks the
     * menu's tab and lays it out; so the box stood over an empty menu, with the focus mark of the
     * sure button tapped on the page before. The tab a new menu starts on (0, the march's
     * details) is laid out here as the update does it.
     */
    static void showMarchDetail() {
        DrawHelper.clearHover();
        cityType = 0;
        // its state (行军 on its way), as the update takes it each frame; else the details under the box read the
        // state of the march the menu showed last (战斗, one that had arrived)
        if (DialogText.currentIndex != 0 && BattleData.indexOf(currentId) >= 0) {
            armyType = (byte) BattleData.getState(BattleData.indexOf(currentId));
        }
        detailWidth = expedMenuRect[2];
        detailHeight = expedMenuRect[3];
        int btnH = DrawHelper.getButtonHeight(41);
        armyLevels2 = new short[]{GameDialogUi.panelRect[0],
                (short) valneRen.data.LayoutMath.alignEnd(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, btnH),
                (short) DrawHelper.getButtonWidth(41), (short) btnH};
    }

    /**
     * The speed-up button of the expedition menu (tab 0, the march currentId): opens the item
     * page that speeds a march up (page state 3, where the update runs it and the draw shows it);
     * its sender sends 5412 for currentId, whose answer rebuilds this menu (version 0).
     */
    public static void checkSpeedUp() {
        BuildPage.beginSelection(12, 5412);
        dataVersion = 0;
        pageState = 3;
    }

    /** Set false by CityBattleScreen when it resets its expanded slot (activeSlot -1). */
    public static boolean expanded;

    /** Load step GameDialogUi sets (16) when an illustration of use type 4 is shown. */
    public static int iconLoadIndex;

    /**
     * Clears the five expedition slots that countActive and getActiveIds read, as every opening of
     * the expedition panel does; SupportPanel calls it before asking for the attack award.
     */
    public static void resetArmies() {
        expedIds = new long[5];
    }

    /**
     * The fiefs the player keeps (sendCountryRequest mode 6, the capture list's last tab): the
     * favourites request, whose reply readItemTables lays out on that tab (expedHideFlag 0) from
     * its fief table (armyTitles, ..., the rows level 6 draws).
     */
    public static void sendOwnFiefRequest() {
        sendRequest();
    }


    // ---- the thief (bandit) list of the point page (bonusCount 1): requestThiefList asks for the
    // targets around a map position, loadThiefList/loadTargetList read the reply. The tables are
    // the ones NewHandGuide fills by hand for its local level-2 target, in the same order.

    /** Per-target byte that follows the position in the thief list reply. */
    public static byte[] targetFlags;

    /** First per-target int of the thief list reply. */
    public static int[] targetValuesA;

    /** Second per-target int of the thief list reply. */
    public static int[] targetValuesB;

    /** Per-target troop rows of the thief list reply: the short of each row (troopFlags holds its first byte). */
    public static short[][] troopShorts;

    /** Per-target troop rows of the thief list reply: the byte that ends each row. */
    public static byte[][] troopBytes;

    /** Per-target enemy entries: the position byte of each entry. */
    public static byte[][] troopPositions;

    /**
     * Asks for the thieves around map position (x, y): the tab-0 request of the thief list, the
     * form of 8195 that carries a position (the other tab sends 8195 with a single 0 byte).
     * Layout: B 1, S x, S y.
     */
    public static void requestThiefList(int x, int y) {
        BaseIO.openDos("reqThiefList");
        BaseIO.writeByte("reqThiefList", (byte) 1);
        BaseIO.writeShort("reqThiefList", (short) x);
        RequestSender.sendRequest("reqThiefList", (short) y, "reqThiefList", "reqThiefList", (short) 8195);
    }

    /**
     * Reads a thief list: B n, n x (L id, U name, S icon, B flag, S x, S y, I value a, I value b,
     * B k, k x (B flag, S value, B value), B m, m x (U name, S icon, B level, B soldier type,
     * B position, I troops), U description). The point page reads the targets under two sets of
     * names (fleetIds/pointIds, subLevels/subTypes/expedSubRareBytes/subTroops, thiefPointEntries),
     * which share these arrays; the visible rows are then rebuilt.
     */
    public static void loadTargetList(String s) {
        byte n = BaseIO.readByte(s);
        targetIds = new long[n];
        menuLabels = new String[n];
        expedRarityList = new short[n];
        targetFlags = new byte[n];
        unitAttack = new short[n];
        unitDefense = new short[n];
        targetValuesA = new int[n];
        targetValuesB = new int[n];
        troopFlags = new byte[n][];
        troopShorts = new short[n][];
        troopBytes = new byte[n][];
        expedSubNameList = new String[n][];
        expedSubRangeShorts = new short[n][];
        thiefUnitLevels = new byte[n][];
        thiefUnitRanks = new byte[n][];
        troopPositions = new byte[n][];
        thiefTroopCounts = new int[n][];
        expedDescs = new String[n];
        for (int i = 0; i < n; i++) {
            targetIds[i] = BaseIO.readLong(s);
            menuLabels[i] = BaseIO.readUTF(s);
            expedRarityList[i] = BaseIO.readShort(s);
            targetFlags[i] = BaseIO.readByte(s);
            unitAttack[i] = BaseIO.readShort(s);
            unitDefense[i] = BaseIO.readShort(s);
            targetValuesA[i] = BaseIO.readInt(s);
            targetValuesB[i] = BaseIO.readInt(s);
            byte k = BaseIO.readByte(s);
            troopFlags[i] = new byte[k];
            troopShorts[i] = new short[k];
            troopBytes[i] = new byte[k];
            for (int j = 0; j < k; j++) {
                troopFlags[i][j] = BaseIO.readByte(s);
                troopShorts[i][j] = BaseIO.readShort(s);
                troopBytes[i][j] = BaseIO.readByte(s);
            }
            byte m = BaseIO.readByte(s);
            expedSubNameList[i] = new String[m];
            expedSubRangeShorts[i] = new short[m];
            thiefUnitLevels[i] = new byte[m];
            thiefUnitRanks[i] = new byte[m];
            troopPositions[i] = new byte[m];
            thiefTroopCounts[i] = new int[m];
            for (int j = 0; j < m; j++) {
                expedSubNameList[i][j] = BaseIO.readUTF(s);
                expedSubRangeShorts[i][j] = BaseIO.readShort(s);
                thiefUnitLevels[i][j] = BaseIO.readByte(s);
                thiefUnitRanks[i][j] = BaseIO.readByte(s);
                troopPositions[i][j] = BaseIO.readByte(s);
                thiefTroopCounts[i][j] = BaseIO.readInt(s);
            }
            expedDescs[i] = BaseIO.readUTF(s);
        }
        fleetIds = targetIds;
        pointIds = targetIds;
        subLevels = thiefUnitLevels;
        subTypes = thiefUnitRanks;
        expedSubRareBytes = thiefUnitRanks;
        subTroops = thiefTroopCounts;
        thiefPointEntries = expedSubNameList;
        showPointPanel();
        count = visibleCount;
        listPending = false;
        setupPointPanel();
    }


    // ---- the resource attack flow under the names its callers use

    /** As runAttackStep: the resource attack flow CityPageFlow runs in its states 2 and 5 after resetState. */
    public static int update() {
        return runAttackStep();
    }

    /** As runAttackStep: the resource page RolePanel shows in its display mode 2 after resetState. */
    public static int getActiveSlot() {
        return runAttackStep();
    }

    /** As valneRen.data.GameData.drawOverlay: the panel drawn over SupportPanel's fief info page. */
    public static void drawOverlay() {
        valneRen.data.GameData.drawOverlay();
    }

    /**
     * The chance table SupportPanel drops with costs when it loads a city's info. The attack info
     * page draws that block (the co-defence chance and the famous-general range) from
     * generalChance and cornerRect; nothing else reads this name.
     */
    public static short[] typeChances;

    /**
     * As reset: drops the target city and page (pageIndex2, detectCityId -1); SupportPanel calls
     * it with resetArmies before asking for the attack award of a new enemy city.
     */
    public static void resetTargets() {
        reset();
    }

    // ---- the capture list (menuMode 2): a row activated in the list "capturecountry"

    /** Scale of the city chosen in the city list (level 1), shown in the fief panel of its fiefs. */
    public static byte enemyCityType;

    /**
     * Activates row actionResult of the capture list. The list goes down one level per choice:
     * a country (level 0) lists its cities, a city (level 1) lists its fiefs, a player (level 3)
     * lists that player's fiefs; the page left is kept in returnPage for the return button. A
     * fief (level 2, a player's fief at level 4, a row of the enemy fiefs tab at level 5, a
     * favourite fief at level 6) opens
     * the fief panel of expedStage 2 with its detect, capture, collect and garrison commands.
     */
    public static void onSelectItem() {
        int row = actionResult;
        if (row < 0 || row >= captureLimit) {
            return;
        }
        if (cachedHeight == 0) {
            enemyCountryName = cityNames2[row];
        } else if (cachedHeight == 1) {
            enemyCityName = expedCardTitles[row];
            enemyCityType = cityTypeOf(enemyCityName);
        } else if (cachedHeight == 3) {
            roleNames = expedIconList;
            roleIndex = row;
        } else if (cachedHeight == 2) {
            // the fief panel's capture counts the expedition slots, as SupportPanel's fief view does
            if (expedIds == null) {
                resetArmies();
            }
            // Fief panel fields: the city (name, type, x, y), the country, the fief name, its
            // lord and lord level, its state, id, level and protection status.
            SupportPanel.setCityInfo(enemyCityName, enemyCityType, fiefFirstValue, fiefSecondValue, fiefTitle,
                    enemyCountryName, fiefNames[row], fiefLabels[row], fiefTypes[row], fiefFlags[row],
                    expedHpList[row], expedFlagList[row], expedCountList[row]);
            expedStage = 2;
            return;
        } else if (cachedHeight == 4 || cachedHeight == 5 || cachedHeight == 6) {
            if (expedIds == null) {
                resetArmies();
            }
            if (cachedHeight == 4) {
                // a fief of the role chosen on the roles tab (4880, readMailData: fief, name, level,
                // city, the city's country, x, y); its lord, his grade and guard are the role's row
                SupportPanel.setCityInfo(dropNames[row], cityTypeOf(dropNames[row]), effectIds[row], expedDefenseList[row],
                        areaName, areaName, bagNames[row], roleNames[roleIndex], expedRankList[roleIndex],
                        countryStatus[roleIndex] == 1 ? 1 : 0, expedRewardList[row], chestData[row], countryStatus[roleIndex]);
            } else if (cachedHeight == 6) {
                // a favourite fief (5392, readItemTables' second table, whose rows are the enemy
                // fiefs tab's: fief, name, lord, his grade, country, level, state, city, x, y)
                SupportPanel.setCityInfo(expedCaptions[row], cityTypeOf(expedCaptions[row]), contentRect[row], expedColors[row],
                        expedNNamesB[row], expedNNamesB[row], armyTitles[row], expedKNamesC[row], expedFlagBytes[row],
                        expedFlags[row] == 1 ? 1 : 0, expedDurationList[row], expedBuffList[row], expedFlags[row]);
            } else {
                // a row of the enemy fiefs tab (5474, loadSpaceTable: fief, name, lord, his grade,
                // country, level, guard, city, x, y); a truce (guard 1) is the state that refuses
                // scouting, as the city's fief list gives it
                SupportPanel.setCityInfo(expedSubTitles2[row], cityTypeOf(expedSubTitles2[row]), expedDefShort[row], auxRect[row],
                        expedSubEffects[row], expedSubEffects[row], tags[row], expedSubNames[row], byteBuf[row],
                        expedRareFlags[row] == 1 ? 1 : 0, expedTimeLeftList[row], expedRankFlags[row], expedRareFlags[row]);
            }
            expedStage = 2;
            return;
        } else {
            return;
        }
        returnPage = (short) buttonLimit;
        cachedHeight = (byte) (cachedHeight + 1);
        baseY = 0;
        sendCountryRequest(cachedHeight, 1);
        showCapturePanel();
    }

    /**
     * The scale of a city for the fief panel (CityData.typeNames): the lists' rows carry none, so
     * it is told by the tier word in the city's name (inferred).
     */
    static byte cityTypeOf(String cityName) {
        byte type = 0;
        for (byte k = 0; k < CityData.typeNames.length; k++) {
            if (cityName.indexOf(CityData.typeNames[k]) >= 0) {
                type = k;
            }
        }
        return type;
    }

    /**
     * Selects tab {@code tab} of the general list of the expedition panel (0 the whole fief, 1 to 5
     * a team of AwardPanel.records) and lays the list out again with {@code recordFilter}, as a
     * tab press in runExpedition does; the attack info panel starts on tab 0 with no filter (-1).
     */
    public static void selectEntry(int tab, int recordFilter) {
        cursorY2 = tab;
        layoutSoliderCmd(cursorY2, recordFilter);
    }

    /**
     * Lays the point list out again for the rows a load has just made visible (visibleCount,
     * visibleIndexes), as loadTargetList does after showPointPanel: rows map through troopCounts,
     * the list starts at the top and the selection on its first row.
     */
    public static void resetPanelData() {
        troopCounts = visibleIndexes;
        count = visibleCount;
        scrollOffset = 0;
        setupPointPanel();
    }

    /**
     * The team panel on platform form 3: the general list of the current fief without the six
     * team tabs (as drawExpeditionPanel3 stands for drawExpeditionPanel2 there), drawn by
     * drawFiefGenerals for the fief at pageIndex2 and the list cmdName that drawTeamPanel shows.
     */
    public static void drawTeamPanel2() {
        fiefIndex = pageIndex2;
        generalListKey = cmdName;
        // the rows' generals and the masks' expedition, as drawTeamPanel reads them (refreshSlots' armyIds2)
        fiefGeneralIds = armyIds2;
        expeditionType = expedType;
        targetName = playerName;
        drawFiefGenerals();
    }

    /**
     * Asks for the order table that loadOrderData reads (orderMode says what follows: 1 the
     * resource list of resetState, 3 the expedition after a recall, 0 the garrison panel's sites
     * tab, handleMode 2): the role's resource sites. Its code is 5492, whose sender
     * (sendAttackListRequest, an empty body) had no caller and whose answer no other reader takes
     * (ConnUpdater hands it to loadOrderData).
     */
    public static void requestCountryInfo() {
        sendAttackListRequest();
    }

    /**
     * The one-time set-up on the first frame of a page opened over the map page (drawPage, while
     * GameDialogUi.pageOpen is set). Inferred from its name and its caller: as where the task page
     * opens (CityMap) and in initLayout2, the new page starts with no pending click, no open popup
     * menu and no pressed or focus rectangle left from the page beneath.
     */
    public static void initPageOpen() {
        HdRenderer.reset();
    }

    /**
     * The garrison page's step 6 (ArmyListPage.updateTroopReturn, its one caller, which then goes
     * back to its step 0): the recall order's dialog that onRecallPacket opens on a recall refused
     * for want of the order (0xe3, deployMode 6), as the fief page's state 13 runs it:
     * checkExpedResult, 0 once it is done.
     */
    public static int updateNetPage() {
        return checkExpedResult();
    }

}
