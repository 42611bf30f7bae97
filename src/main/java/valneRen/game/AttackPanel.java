package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

/**
 * Shared static state and layout values of the expedition screens.
 */
public class AttackPanel {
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
		text35 = "";
		text36 = "";
		text37 = "";
		// Seven pairs, the same count as resourceIds. Some pairs repeat an id and others hold two
		// different ids, so code must not assume the two slots are equal. This field is not final
		// and can be replaced as a whole.
		resourceIdPairs = new short[][]{{2277, 2277}, {2338, 2339}, {3483, 3484}, {2187, 2187}, {2272, 2272}, {2259, 2258},
				{2343, 2342}};
		// Three pairs, each with two different ids.
		extraResourceIdPairs = new short[][]{{2379, 2378}, {2383, 2382}, {3276, 3275}};
		intValue76 = 0;
		byteValue33 = -1;
	}
}
