/*
 * Holds shared state for the program as public static fields and answers four kinds of lookup over
 * arrays that share an index. A name, group name or key is first turned into a position by a
 * linear search (indexOfName for strings, indexOfKey for longs), and that position then reads a
 * sibling array: markedFlags beside markNames, entryValues beside entryNames, keyValues beside
 * keyIds. getResourceData instead hands a stored id to ResourceStore and returns the data it holds
 * at the found index. Each search gives -1 on a miss, which its caller turns into no change, null,
 * -1 or 0. The sibling arrays must be loaded, with matching lengths, before any lookup that finds
 * a match.
 */
package app.ui;

import app.data.ResourceStore;

/**
 * Every member is static, so all callers share one copy of each field and no instance is ever
 * needed. The lookup methods at the end read only markNames, markedFlags, entryGroups, entryNames,
 * entryValues, keyIds, keyValues and resourceIds; the other fields are plain shared storage.
 */
public class Constants {
	/**
	 * A field with no initializer starts at the Java default: 0 for numbers, false for booleans
	 * and null for arrays and strings. Any array here must therefore be assigned before it is
	 * indexed, or the access throws a NullPointerException.
	 */
	public static int[][] valueTable1;
	public static int value2;
	public static short[] ids3;
	public static String[] texts4;
	public static int[] values5;
	public static boolean flag6;
	public static int value7;
	public static int[] values8;
	public static String[] texts9;
	public static short[] ids10;
	public static short[] ids11;
	public static byte[] bytes12;
	public static short[] ids13;
	public static int[][] valueTable14;
	public static int value15;
	public static short[] ids16;
	public static int[] values17;
	public static int value18;
	public static long longValue19;
	public static short[] ids20;
	public static String[] texts21;
	public static String[] texts22;
	public static int[] values23;
	public static String[] texts24;
	public static byte[] bytes25;
	public static short[] ids26;
	public static int[][] valueTable27;
	public static int value28;
	public static short[] ids29;
	public static int value30;
	public static long longValue31;
	public static short[] ids32;
	public static short[] ids33;
	public static short[] ids34;
	public static String[] texts35;
	public static int[] values36;
	public static short[] ids37;
	public static byte[] bytes38;
	public static int[] values39;
	public static int value40;
	public static short[] ids41;
	public static String text42;
	public static int value43;
	public static short[] ids44;
	public static short[] ids45;
	public static short[] ids46;
	public static int value47;
	public static int value48;
	public static long longValue49;
	public static boolean flag50;
	public static int value51 = -1;
	public static byte byteValue52;
	public static int value53;
	public static long longValue54;
	public static int value55;
	public static short[] ids56;
	public static short[] ids57;
	public static int value58;
	public static int value59;
	public static int value60;
	public static boolean flag61;
	public static byte[] bytes62;
	public static String[] texts63;
	public static byte[] bytes64;
	public static int value65;
	public static short[] ids66;
	public static long longValue67;
	public static int value68;
	public static int value69;
	public static short[][] idTable70;
	public static int value71;
	public static int value72 = -1;
	public static int value73;
	public static byte byteValue74;
	public static short[][] idTable75;
	public static String[] texts76;
	public static int value77 = -1;
	public static int value78 = -1;
	public static short[] ids79;
	public static int value80;
	public static int value81 = -1;
	public static int[] values82;
	public static int value83;
	public static int value84;
	public static int value85;
	public static int value86;
	public static long[] longs87;
	public static short[] ids88;
	public static String[] texts89;
	public static int value90;
	public static int value91;
	public static short[] ids92;
	public static long longValue93;
	public static int value94 = -1;
	public static int[] values95;
	public static int value96;
	public static boolean flag97;
	public static String text98;
	public static int value99;
	public static byte[] bytes100;
	public static byte[] bytes101;
	public static long[][] longTable102;
	public static long longValue103;
	public static int[] values104;
	public static short[] ids105;
	public static int value106;
	public static int[][] valueTable107;
	public static int[] values108;
	public static int value109;
	public static short[] ids110;
	public static String text111;
	public static short shortValue112;
	public static byte[] bytes113;
	public static byte[] bytes114;
	public static String[][] textTable115;
	public static byte byteValue116 = -1;
	public static int[] values117;
	public static short[] ids118;
	public static String text119;
	public static int[] values120;
	public static String[] texts121;
	public static short[] ids122;
	public static String[] texts123;
	public static short shortValue124;
	public static String[] texts125;
	public static String[] texts126;
	public static short[][] idTable127;
	public static int value128 = 400;
	public static int[] values129;
	public static short[] ids130;
	public static int value131;
	public static int value132;
	public static String[] texts133;
	public static String[] texts134;
	public static String text135 = "";
	public static String text136;
	public static short shortValue137;
	public static long[] longs138;
	public static String[] texts139;
	/**
	 * Read by getKeyValue as keyValues[group][index], where index is the position of a key inside
	 * keyIds[group]. Each row must be at least as long as the matching keyIds row. Entries are
	 * bytes, so a stored value lies in -128 to 127 and widens to int on return.
	 */
	public static byte[][] keyValues;
	public static long longValue141;
	public static int[][] valueTable142;
	public static int value143;
	public static long longValue144;
	public static long longValue145;
	public static String text146;
	public static String[] texts147;
	public static int[] values148;
	public static String text149;
	public static short[] ids150;
	public static int[] values151;
	public static String[] texts152;
	public static byte[][] byteTable153;
	public static String[] texts154;
	public static int[][][] valueCube155;
	public static int value156;
	public static int value157;
	public static int value158;
	public static String text159;
	public static byte[] bytes160;
	public static short[] ids161;
	public static String text162;
	public static short[] ids163;
	public static int[] values164;
	public static short[] ids165;
	public static String[][] textTable166;
	public static short[][] idTable167;
	public static int[] values168;
	public static int value169;
	public static String text170;
	public static int value171;
	public static int value172;
	public static int[] values173;
	public static short[] ids174;
	public static String text175;
	public static short[] ids176;
	public static short[] ids177;
	public static short[][] idTable178;
	public static String[][] textTable179;
	public static short[][][] idCube180;
	public static int[] values181;
	public static int value182;
	public static String text183;
	public static int value184;
	public static short[] ids185;
	public static long[] longs186;
	public static String[] texts187;
	public static int value188;
	public static short[] ids189;
	public static short[] ids190;
	public static int[][][] valueCube191;
	public static byte[][] byteTable192;
	public static String[][] textTable193;
	public static int[] values194;
	public static int value195;
	public static long longValue196;
	public static long longValue197;
	public static short[] ids198;
	public static long[] longs199;
	public static String text200;
	public static long longValue201;
	public static String[] texts202;
	public static byte[] bytes203;
	public static byte[] bytes204;
	public static int[] values205;
	public static byte[] bytes206;
	public static int[][] valueTable207;
	public static short[] ids208;
	public static int value209;
	public static int[] values210;
	public static short[] ids211;
	public static int[][] valueTable212;
	public static int[] values213;
	public static int value214;
	public static byte[] bytes215;
	public static short[] ids216;
	public static short[] ids217;
	public static byte[] bytes218;
	public static short[] ids219;
	public static int[][] valueTable220;
	public static String[] texts221;
	public static String text222;
	public static int[] values223;
	public static int value224;
	public static int[][] valueTable225;
	public static byte byteValue226;
	public static short[] ids227;
	public static short[] ids228;
	public static long longValue229;
	public static long[] longs230;
	public static short[] ids231;
	public static int value232;
	public static short[] ids233;
	public static int[] values234;
	public static int[][] valueTable235;
	public static short[] ids236;
	public static int[][] valueTable237;
	public static String[] texts238;
	public static short[] ids239;
	public static byte[] bytes240;
	public static long longValue241;
	public static long[] longs242;
	public static short shortValue243;
	public static boolean[] flags244;
	public static short[] ids245;
	public static int value246;
	public static int[] values247;
	public static long longValue248;
	public static String[][] textTable249;
	public static int[][] valueTable250;
	public static short[] ids251;
	public static byte[] bytes252;
	public static int value253;
	public static int value254 = -1;
	public static short[][] idTable255;
	public static long[] longs256;
	public static short[] ids257;
	public static int value258;
	public static int value259;
	public static long longValue260;
	public static int[][] valueTable261;
	public static int[][] valueTable262;
	public static boolean flag263;
	public static short[] ids264;
	public static byte[][] byteTable265;
	public static int value266;
	public static int value267;
	public static byte[] bytes268;
	public static int[] values269;
	public static short[] ids270;
	public static int value271;
	public static int value272;
	public static int[][] valueTable273;
	public static int[][] valueTable274;
	public static short[] ids275;
	public static long[][] longTable276;
	public static int value277;
	public static int value278;
	public static byte[] bytes279;
	public static short[] ids280;
	public static boolean[] flags281;
	public static int value282;
	public static int value283;
	public static long[] longs284;
	public static boolean[] flags285;
	public static byte[] bytes286;
	public static byte[] bytes287;
	public static int value288 = 300;
	public static String text289;
	public static byte[] bytes290;
	public static String[] texts291;
	public static boolean[] flags292;
	public static int value293;
	public static short[] ids294;
	public static long[] longs295;
	public static int[] values296;
	public static short[] ids297;
	public static short[][] idTable298;
	public static byte[][] byteTable299;
	public static short shortValue300;
	public static byte byteValue301;
	public static short[] ids302;
	public static int[] values303;
	public static String text304 = "";
	public static String text305;
	public static long longValue306;
	public static int[] values307;
	public static int value308;
	public static int value309 = -1;
	public static byte[] bytes310;
	public static short[][] idTable311;
	public static long[][] longTable312;
	public static short shortValue313;
	public static byte byteValue314;
	public static boolean[] flags315;
	public static int[] values316;
	public static int value317;
	public static String text318;
	public static int value319;
	public static int value320;
	public static short[] ids321;
	public static int value322 = -1;
	public static String text323 = "";
	public static int[][] valueTable324;
	public static byte[] bytes325;
	public static long longValue326;
	public static String text327;
	/**
	 * Set by markName at the index that indexOfMarkName finds in markNames. It must be non-null
	 * and at least as long as markNames, or a found name throws. Nothing in this class clears a
	 * flag once set.
	 */
	public static boolean[] markedFlags;
	public static short[] ids329;
	public static int value330;
	public static String text331;
	public static long longValue332;
	public static int value333;
	public static short[] ids334;
	public static int value335;
	public static String text336 = "";
	public static int[][] valueTable337;
	public static byte[][] byteTable338;
	public static long[] longs339;
	public static int value340;
	public static byte byteValue341;
	public static byte[] bytes342;
	public static String[] texts343;
	public static String[] texts344;
	public static String text345;
	public static int value346;
	public static int[] values347;
	public static int value348;
	public static long longValue349;
	public static String text350 = "";
	public static String[][] textTable351;
	public static long[][] longTable352;
	public static short[] ids353;
	public static boolean[] flags354;
	public static String text355 = "";
	public static byte[][] byteTable356;
	public static short[] ids357;
	public static int[] values358;
	public static boolean flag359;
	public static int value360;
	public static boolean flag361;
	public static short[] ids362;
	public static int value363;
	public static String text364 = "";
	public static short[][] idTable365;
	public static byte[][] byteTable366;
	public static byte[] bytes367;
	public static boolean[] flags368;
	public static String text369 = "";
	public static int value370;
	public static short[] ids371;
	public static boolean flag372;
	public static int value373;
	public static short[] ids374;
	public static long longValue375;
	public static short[] ids376;
	public static int value377;
	public static short[][] idTable378;
	public static int[][] valueTable379;
	public static short shortValue380;
	public static boolean flag381;
	public static int value382;
	public static short[] ids383;
	public static long longValue384;
	public static int value385;
	public static short[] ids386;
	public static long longValue387;
	public static short[] ids388;
	public static int value389;
	public static int[][][] valueCube390;
	public static byte[][] byteTable391;
	public static String text392 = "";
	public static boolean flag393;
	public static int value394;
	public static short[] ids395;
	public static short[] ids396;
	public static byte byteValue397;
	public static int[] values398;
	public static int value399;
	public static short[] ids400;
	public static short[] ids401;
	public static String[] texts402;
	public static short[] ids403;
	public static int[][] valueTable404;
	public static String text405 = "";
	public static String text406;
	public static short[] ids407;
	public static byte[] bytes408;
	public static int value409 = -1;
	public static int[] values410;
	public static String text411;
	public static int[] values412;
	public static short[] ids413;
	public static short[][] idTable414;
	public static short[][] idTable415;
	public static int value416 = 12;
	public static boolean flag417 = true;
	public static String text418;
	public static short[] ids419;
	public static boolean flag420;
	public static byte byteValue421 = -1;
	public static int[] values422;
	public static String text423;
	public static String[] texts424;
	public static long longValue425;
	public static short[][][] idCube426;
	public static long longValue427;
	public static String[][] textTable428;
	/**
	 * Indexed as resourceIds[group][slot] by getResourceData; each long is an id passed to
	 * ResourceStore.indexOfId, not an index into the data itself.
	 */
	public static long[][] resourceIds;
	public static String text430 = "";
	public static String text431;
	public static short[] ids432;
	public static int value433;
	public static int value434 = -1;
	public static String[] texts435;
	public static long longValue436;
	public static short[] ids437;
	public static long longValue438;
	public static String[][] textTable439;
	public static String[] texts440;
	public static short[] ids441;
	public static byte[][] byteTable442;
	public static long longValue443;
	public static String text444;
	public static int value445;
	public static int value446;
	public static byte byteValue447 = -1;
	public static int value448;
	public static int value449;
	public static int[] values450;
	public static String text451 = "";
	public static byte[] bytes452;
	public static int value453;
	public static short[] ids454;
	public static byte[][] byteTable455;
	public static long longValue456;
	public static String text457;
	public static int value458;
	public static int value459;
	public static byte byteValue460 = -1;
	public static String text461;
	public static short[] ids462;
	public static String[] texts463;
	public static String text464 = "";
	public static short[] ids465;
	public static short shortValue466;
	public static short[] ids467;
	public static int[][] valueTable468;
	public static long longValue469;
	public static String text470;
	public static int value471;
	public static short[] ids472;
	public static int[] values473;
	public static int value474;
	public static short[] ids475;
	public static short[] ids476;
	public static String text477 = "";
	public static short[][] idTable478;
	public static short shortValue479;
	public static short[] ids480;
	public static int[][] valueTable481;
	public static boolean flag482;
	public static String text483;
	public static long[] longs484;
	public static short[] ids485;
	public static int value486;
	public static int value487;
	public static short[] ids488;
	public static int value489;
	public static byte[] bytes490;
	public static int value491 = 8;
	public static short[] ids492;
	public static long[][] longTable493;
	public static byte byteValue494;
	public static String text495;
	public static int[] values496;
	public static short[] ids497;
	public static int value498;
	public static int value499;
	public static short[][][] idCube500;
	public static short[][] idTable501;
	public static int value502;
	public static byte[] bytes503;
	public static short[] ids504;
	public static String[] texts505;
	public static byte[][] byteTable506;
	public static String text507;
	public static String text508;
	public static int[] values509;
	public static short[] ids510;
	public static int value511;
	public static int[] values512;
	public static short[] ids513;
	public static short shortValue514;
	public static String text515;
	public static byte[] bytes516;
	public static short[] ids517;
	public static short[][] idTable518;
	public static byte[][] byteTable519;
	public static String text520;
	public static boolean flag521;
	public static short[] ids522;
	public static int value523;
	public static int value524;
	public static int[] values525;
	public static int value526;
	public static int value527;
	public static String text528 = "";
	public static short[] ids529;
	public static int[] values530;
	public static short[][] idTable531;
	public static String text532 = "";
	public static byte[] bytes533;
	public static String[] texts534;
	public static int value535;
	public static String text536;
	public static int[] values537;
	public static int value538 = 1;
	public static int value539;
	public static String text540 = "";
	public static byte[] bytes541;
	public static String[] texts542;
	public static short[][] idTable543;
	public static boolean flag544;
	public static String[] texts545;
	public static int[] values546;
	public static short[] ids547;
	public static String text548;
	public static int[] values549;
	public static int value550 = 1;
	public static int value551;
	public static String text552 = "";
	public static int[] values553;
	public static short[][] idTable554;
	public static boolean flag555;
	public static boolean flag556;
	/**
	 * Row g holds the names of the group entryGroups[g]; getEntryValue scans one row in order, and
	 * null entries are skipped rather than matched.
	 */
	public static String[][] entryNames;
	public static int[] values558;
	public static short[] ids559;
	public static String text560;
	public static boolean flag561;
	public static int value562;
	public static int value563;
	public static int[] values564;
	public static int[] values565;
	public static short[][] idTable566;
	public static int[] values567;
	public static boolean flag568;
	public static byte[] bytes569;
	public static int[] values570;
	public static short[] ids571;
	public static String text572;
	public static int[] values573;
	public static int value574;
	public static int value575;
	public static int[] values576;
	public static long[] longs577;
	public static short[] ids578;
	public static short[][] idTable579;
	public static int[] values580;
	public static boolean flag581;
	public static short[][] idTable582;
	public static int value583;
	public static int value584;
	public static boolean flag585;
	public static int[] values586;
	public static String[][] textTable587;
	public static long[] longs588;
	public static int[] values589;
	public static short[] ids590;
	public static int[] values591;
	public static short[][] idTable592;
	public static long[] longs593;
	public static boolean flag594;
	public static short[][] idTable595;
	public static int value596;
	public static int value597;
	public static int value598;
	public static int value599;
	public static String[][] textTable600;
	public static boolean flag601;
	public static String[] texts602;
	public static short[] ids603;
	public static short[] ids604;
	public static short[][] idTable605;
	public static byte[] bytes606;
	public static boolean flag607;
	/**
	 * Row g must line up with entryNames[g] entry by entry, since getEntryValue reads this array
	 * at the position where the name matched. Values are shorts, widened to int on return.
	 */
	public static short[][] entryValues;
	public static long longValue609;
	public static int value610;
	public static int value611;
	public static long longValue612;
	public static int value613;
	public static String text614 = "";
	public static byte[] bytes615;
	public static byte[] bytes616;
	public static short[] ids617;
	public static byte[] bytes618;
	public static long longValue619;
	public static int value620;
	public static int value621;
	public static int[] values622;
	public static int value623;
	public static short[] ids624;
	public static int value625;
	public static String text626 = "";
	public static String[] texts627;
	public static byte[] bytes628;
	public static String[] texts629;
	public static int[] values630;
	public static String text631 = "";
	public static int value632;
	public static short[] ids633;
	public static int[] values634;
	public static int value635;
	public static int[] values636;
	public static int value637;
	public static int[] values638;
	public static long[] longs639;
	public static int[] values640;
	public static short[] ids641;
	public static int[] values642;
	public static String[] texts643;
	public static int value644;
	public static short[] ids645;
	public static int[] values646;
	public static int value647;
	public static long longValue648;
	public static short[] ids649;
	public static int[] values650;
	public static boolean[] flags651;
	public static byte[] bytes652;
	public static short[] ids653;
	public static long[] longs654;
	// product code, gold pack amount, price
	public static final String[][] rechargeProducts = {{"002", "8\u9ec4\u91d1\u5305", "1\u5143"},
			{"003", "40\u9ec4\u91d1\u5305", "5\u5143"}, {"004", "90\u9ec4\u91d1\u5305", "10\u5143"},
			{"005", "180\u9ec4\u91d1\u5305", "20\u5143"}, {"006", "280\u9ec4\u91d1\u5305", "30\u5143"},
			{"007", "480\u9ec4\u91d1\u5305", "50\u5143"}, {"008", "980\u9ec4\u91d1\u5305", "100\u5143"}};
	/**
	 * Unlike the final arrays beside it, both this reference and its rows can be replaced at run
	 * time.
	 */
	public static short[][] idTable656 = {{4, 1876, 4}, {40, 7792, 4}, {43, -1, 4}, {44, -1, 4}};
	/**
	 * final fixes only the array reference; the elements can still be written, so code that reads
	 * these as fixed tables relies on nothing writing to them.
	 */
	public static final int[] values657 = {13100, 13100, 13099, 13098, 13094, 13095, 13096, 13097, 4180};
	public static final int[] values658 = {-1, 13119, 13118, 13117, 13114, 13115, 13116, 13116, 4180, -1};
	public static final int[] values659 = {-1, -1, -1, -1, 13109, 13110, 13111, 13111, -1};
	// RGB colors
	public static final int[] textColors = {16777215, 16777215, 15790320, 16711927, 65280, 65528, 16776960, 16711680, 16777215};
	public static int value661 = -1;
	public static final short[] ids662 = {13047, 13048, 13049, 13050, 13051};
	public static final short[][] idTable663 = {{7970, 7971}, {7980, 7981}, {10254, 10255}, {10256, 10257}};
	public static short[][] idTable664 = {{0, -1, 10}, {1, -1, 10}, {2, -1, 10}, {3, -1, 10}};
	/**
	 * Created with ten zero slots; the same length as longs666 and byteTable667 that follow.
	 */
	public static short[] ids665 = new short[10];
	public static long[] longs666 = new long[10];
	/**
	 * The ten rows start null, so each must be assigned before it is read or indexed.
	 */
	public static byte[][] byteTable667 = new byte[10][];
	public static long[] longs668 = new long[30];
	/**
	 * Thirty null rows, the same count as the thirty zero slots of longs668.
	 */
	public static byte[][] byteTable669 = new byte[30][];
	/**
	 * Four keys, the same count as the four-slot arrays that follow, whose slots start at -1,
	 * null, false and -1.
	 */
	public static final String[] passportKeys = {"passport1", "passport2", "passport3", "passport4"};
	public static byte[] bytes671 = {-1, -1, -1, -1};
	public static String[] texts672 = new String[4];
	public static boolean[] flags673 = {false, false, false, false};
	public static int[] values674 = {-1, -1, -1, -1};
	public static int[] values675 = {1, 2, 4, 7, 10};
	public static final short[] ids676 = {64, 65, 66, 67, 362, 363, 575, 576, 577};
	/**
	 * Each of ids677 to ids680 holds sixteen entries. None of them is final, so the array and its
	 * entries can be replaced.
	 */
	public static short[] ids677 = {9054, 9053, 9052, 9051, 9055, 9058, 9057, 9056, 13004, 13005, 13006, 13007, 13000,
			13001, 13002, 13003};
	public static short[] ids678 = {7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999, 12992,
			12993, 12994, 12995};
	public static short[] ids679 = {128, 129, 130, 131, 132, 717, 718, 719, 12505, 12518, 12506, 12564, 12525, 12504, 12608,
			12507};
	public static short[] ids680 = {7938, 7931, 7932, 7933, 7934, 7935, 7936, 7937, 13032, 13033, 13034, 13035, 13028,
			13029, 13030, 13031};
	public static boolean flag681 = false;

	// Sets the mark flag of the given name, if it is known.
	public static void markName(String name) {
		// A miss gives -1: the name is unknown, the name is null (equals(null) is false) or
		// markNames is null. In each case no flag is touched and nothing is thrown.
		int index = indexOfMarkName(name);
		if (index >= 0) {
			// Only the first matching slot is set; if markNames holds the same name twice, the
			// later slot's flag is never set here. Setting an already true flag changes nothing,
			// so repeated calls are harmless.
			markedFlags[index] = true;
		}
	}

	// Returns the loaded data of a resource, or null when it is not loaded.
	public static byte[] getResourceData(int group, int slot) {
		// group and slot are not range-checked, so an index outside resourceIds, or a null
		// resourceIds or row, throws instead of returning null. Only the id lookup decides the
		// null case.
		int index = ResourceStore.indexOfId(resourceIds[group][slot]);
		if (index >= 0) {
			// Returns the array that ResourceStore holds, not a copy, so a caller that writes into
			// it changes the stored data for every later reader.
			return ResourceStore.resourceData[index];
		}
		return null;
	}

	// Looks up the value stored beside the given name within the given group; -1 if absent.
	public static int getEntryValue(String group, String name) {
		// The group name is resolved first; an unknown or null group, or a null entryGroups,
		// returns -1 without touching entryNames or entryValues.
		int groupIndex = indexOfEntryGroup(group);
		if (groupIndex >= 0) {
			// Linear scan of one group's names; the first equal name wins. For example, with
			// entryGroups {"shop", "bag"}, entryNames[1] {"gem", "key"} and entryValues[1] {5, 9},
			// getEntryValue("bag", "key") finds group 1, then name index 1, and returns 9.
			int index = 0;
			while (true) {
				// The static field is read again on each pass, so the row that is searched is
				// whatever entryNames holds at that moment.
				String[][] names = entryNames;
				// Reaching the end of the row means the name is absent. The -1 here is the same as
				// for a missing group, so a stored value of -1 cannot be told apart from a miss.
				if (index >= names[groupIndex].length) {
					return -1;
				}
				// The null check lets the row hold gaps, and a null name never matches anything.
				// Matching uses String.equals, so it is exact and case-sensitive.
				if (names[groupIndex][index] != null && names[groupIndex][index].equals(name)) {
					// entryValues[groupIndex] must be at least as long as entryNames[groupIndex]
					// up to the matched index, or this read throws.
					return entryValues[groupIndex][index];
				}
				index++;
			}
		}
		// Reached only when the group itself was not found.
		return -1;
	}

	// Returns the value stored for the given key, or 0 when the key is unknown.
	public static int getKeyValue(int group, long key) {
		// indexOfKey already guards against a null keyIds, a bad group and a null row, so a miss
		// here never indexes keyValues.
		int index = indexOfKey(group, key);
		if (index >= 0) {
			// Reached only when group is valid for keyIds, but keyValues must also have a row for
			// group that is long enough. For example, with keyIds[2] {100, 205} and keyValues[2]
			// {3, -4}, getKeyValue(2, 205) finds index 1 and returns -4.
			return keyValues[group][index];
		}
		// 0 means not found, so a key whose stored value is 0 gives the same result as an unknown
		// key.
		return 0;
	}

	/** Which screen asked to add or remove a favourite target (0-4); the reply goes back to it. */
	public static int favoriteSource;
	/** Step of that screen and of its menu, moved on by the favourite reply; it redraws when needRefresh. */
	public static int screenState;
	public static int menuState;
	public static boolean needRefresh;
	/** An activity is open (the check-in page shows its entry). */
	public static boolean activityOpen = true;
	/** Names markName looks up; markedFlags has the same index. */
	public static String[] markNames;
	/** Names of the groups of getEntryValue; entryNames and entryValues have the same index. */
	public static String[] entryGroups;
	/** Keys of each group of getKeyValue; keyValues has the same group and index. */
	public static long[][] keyIds;

	// Index of a mark name, -1 when it is unknown or nothing is loaded.
	public static int indexOfMarkName(String name) {
		// Delegates to the shared search, so the first-match and null rules of indexOfName apply
		// to marks as well.
		return indexOfName(markNames, name);
	}

	// Index of an entry group, -1 when it is unknown or nothing is loaded.
	public static int indexOfEntryGroup(String group) {
		// Same search over the group names; the result indexes both entryNames and entryValues.
		return indexOfName(entryGroups, group);
	}

	/**
	 * Linear first-match search by String.equals. A null array gives -1 without a loop, null slots
	 * are skipped, and a null name matches nothing, since equals(null) is false. For example, with
	 * names {"a", null, "b", "b"} and "b", slot 1 is skipped and 2 is returned, never 3. The cost
	 * grows with the array length on every call.
	 */
	static int indexOfName(String[] names, String name) {
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i] != null && names[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	// Index of a key within its group, -1 when it is unknown or the group holds none.
	public static int indexOfKey(int group, long key) {
		// Any invalid group, whether negative, too large, with a null keyIds or a null row,
		// collapses to a null row, so the loop below does not run and -1 comes back without an
		// exception. For example, with three groups, group 5 gives null and returns -1.
		long[] keys = keyIds == null || group < 0 || group >= keyIds.length ? null : keyIds[group];
		for (int i = 0; keys != null && i < keys.length; i++) {
			// Keys are compared as primitive longs, so equality is exact; the first equal key wins
			// if a row holds duplicates.
			if (keys[i] == key) {
				return i;
			}
		}
		// -1 covers both an absent key and a group that could not be read, so callers cannot tell
		// these cases apart.
		return -1;
	}
}
