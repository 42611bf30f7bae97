package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

/**
 * The battle scene: troops of two sides stand on a battle map, march at each other and fight until
 * one side is gone. It is the page of status 14 and is also played inside the cut-scene player and
 * the new-hand guide. loadBattleFile reads a battle, updateBattle moves it on, drawBattle paints it
 * and resetBattle clears it.
 */
public class BattleScreen {

    /** Who plays the battle: 2 the new-hand guide, 3 to 5 the battle page (status 14), 6 the cut-scene player. */
    public static int battleMode;
    /** Sub-mode the player of the battle sets (0 when it starts). */
    public static int battleSubMode;
    /** Id of the battle shown. */
    public static long battleKey;
    /** 0 while the troops fight, 1 once one side is gone. */
    public static int battlePhase;
    /** The side that won (0 the attacker, 1 the defender) once battlePhase is 1; -1 before. */
    public static int battleSide = -1;
    /** Set once when the battle ends; the player of the battle clears it. */
    public static boolean finished;
    /** Set by a player that plays the battle without the player's input (the cut-scene player). */
    public static boolean autoPlay;
    /** State of the battle page (status 14): 0 shows the battle. */
    public static int state;
    /**
     * The temp status to give back when the battle page leaves (the own return of the page it
     * returns to, when that page asked for it from its report page); Integer.MIN_VALUE when none.
     */
    public static int outerTempStatus = Integer.MIN_VALUE;
    /** View offset on the battle map, the map's size, and its left and right margins. */
    public static int mapOffX;
    public static int mapOffY;
    public static int mapWidth;
    public static int mapHeight;
    public static int[] margins = new int[2];

    /** Colour the battle map is filled with. */
    static int groundColor;
    /** Per troop: side, soldier type, soldiers left, their total hit points, position. */
    static byte[] sides;
    static short[] types;
    static int[] counts;
    static int[] hitPoints;
    static int[] xs;
    static int[] ys;
    /** Game time of the last step, -1 before the first. */
    static long lastStep = -1L;

    /** Length of one step of the battle in ms. */
    static final int STEP_MS = 100;
    /** Distance at which two troops of range 0 meet; each range point adds RANGE_PX. */
    static final int MEET_PX = 30;
    static final int RANGE_PX = 20;

    /**
     * Reads a battle from the open stream {@code name}: S map width, S map height, S left margin,
     * S right margin, I ground colour, B troops, per troop B side, S soldier type, I soldiers,
     * S x, S y (map coordinates). The view starts at the left margin. The new-hand guide's battle,
     * /script/battle.rp, is an 800 x 480 field with no margins: the attacker's cavalry, militia
     * and archers (40, 60, 40 soldiers; types 3, 0, 1) on the left against the bandits' spearmen,
     * militia and archers (40 each; types 2, 0, 1) on the right.
     */
    public static void loadBattleFile(String name) {
        resetBattle();
        mapWidth = BaseIO.readShort(name);
        mapHeight = BaseIO.readShort(name);
        margins = new int[]{BaseIO.readShort(name), BaseIO.readShort(name)};
        groundColor = BaseIO.readInt(name);
        int n = BaseIO.readByte(name);
        sides = new byte[n];
        types = new short[n];
        counts = new int[n];
        hitPoints = new int[n];
        xs = new int[n];
        ys = new int[n];
        for (int i = 0; i < n; i++) {
            sides[i] = BaseIO.readByte(name);
            types[i] = BaseIO.readShort(name);
            counts[i] = BaseIO.readInt(name);
            hitPoints[i] = counts[i] * soldierHp(i);
            xs[i] = BaseIO.readShort(name);
            ys[i] = BaseIO.readShort(name);
        }
        mapOffX = margins[0];
        mapOffY = 0;
    }

    /** Clears the battle: no troops, not finished, fighting phase, no winner. */
    public static void resetBattle() {
        sides = null;
        types = null;
        counts = null;
        hitPoints = null;
        xs = null;
        ys = null;
        battlePhase = 0;
        battleSide = -1;
        battleSubMode = 0;
        finished = false;
        autoPlay = false;
        lastStep = -1L;
    }

    /**
     * Moves the battle on by the game time passed since the last call, in steps of STEP_MS (at most
     * ten at once). In a step every troop with soldiers left marches at the nearest enemy troop at
     * its move speed, or, when the enemy is in reach, takes off its attack against the enemy's
     * defence from the enemy's hit points. When one side has no soldiers left the other side wins.
     * On the battle page (status 14) the return button leaves once the battle is over.
     */
    public static void updateBattle() {
        long now = PageMain.getCurTime();
        if (lastStep < 0L) {
            lastStep = now;
        }
        int steps = (int) Math.min(10L, (now - lastStep) / STEP_MS);
        lastStep += (long) steps * STEP_MS;
        if (steps >= 10) {
            lastStep = now;
        }
        for (int s = 0; s < steps && sides != null && battlePhase == 0; s++) {
            step();
        }
        if (PageMain.getStatus() == 14 && battlePhase == 1 && GameDialogUi.checkNewsReturn() == 0) {
            resetBattle();
            PageMain.invokeReturn();
            // a dungeon team's fight (a match, kind 2) watched to its end: its round is over, and the Battle page's row
            // reads 空闲 where it read the fight's 战斗 (its result shows when the dungeon is entered: enterPage asks the
            // round state)
            if (GameTimer.pendingType == 2 && (BattlePage.battleOutcome == 1 || BattlePage.battleOutcome == 2)) {
                BattlePage.battleOutcome = 0;
            }
            if (outerTempStatus != Integer.MIN_VALUE) {
                PageMain.setTempStatus(outerTempStatus);
                outerTempStatus = Integer.MIN_VALUE;
            }
        }
    }

    static void step() {
        int n = sides.length;
        int[] damage = new int[n];
        for (int i = 0; i < n; i++) {
            if (counts[i] <= 0) {
                continue;
            }
            int target = -1;
            int best = Integer.MAX_VALUE;
            for (int j = 0; j < n; j++) {
                if (counts[j] > 0 && sides[j] != sides[i]) {
                    int d = Math.abs(xs[j] - xs[i]) + Math.abs(ys[j] - ys[i]);
                    if (d < best) {
                        best = d;
                        target = j;
                    }
                }
            }
            if (target < 0) {
                continue;
            }
            if (best <= MEET_PX + SoldierData.BagConfig.getRange(types[i]) * RANGE_PX) {
                // attack x soldiers against defence, per second: 200 soldiers of attack 10 against
                // defence 10 take 200 * 10 * 100 / 110 = 1818 hit points a second.
                int perSecond = counts[i] * SoldierData.BagConfig.getAttack(types[i]) * 100
                        / (100 + SoldierData.BagConfig.getDefense(types[target]));
                damage[target] += Math.max(1, perSecond * STEP_MS / 1000);
            } else {
                int move = Math.max(1, SoldierData.BagConfig.getMoveSpeed(types[i]) * 4 * STEP_MS / 1000);
                xs[i] += stepToward(xs[i], xs[target], move);
                ys[i] += stepToward(ys[i], ys[target], move);
            }
        }
        boolean[] alive = new boolean[2];
        for (int i = 0; i < n; i++) {
            if (damage[i] > 0) {
                hitPoints[i] = Math.max(0, hitPoints[i] - damage[i]);
                int hp = soldierHp(i);
                counts[i] = (hitPoints[i] + hp - 1) / hp;
            }
            if (counts[i] > 0 && sides[i] >= 0 && sides[i] < 2) {
                alive[sides[i]] = true;
            }
        }
        if (!alive[0] || !alive[1]) {
            battlePhase = 1;
            // The defender wins only while it has soldiers left, so a battle without troops goes to
            // the attacker.
            battleSide = alive[1] ? 1 : 0;
            finished = true;
        }
    }

    /** Hit points of one soldier of troop i; at least 1. */
    static int soldierHp(int i) {
        return Math.max(1, SoldierData.BagConfig.getHp(types[i]));
    }

    static int stepToward(int from, int to, int move) {
        if (to > from) {
            return Math.min(move, to - from);
        }
        return -Math.min(move, from - to);
    }

    /**
     * Paints the battle map seen from mapOffX/mapOffY: the ground, then each troop with soldiers
     * left as its soldier icon (the defender's mirrored) with the number of soldiers under it; on the
     * battle page, once the battle is over, its result and the return icon.
     */
    public static void drawBattle() {
        int screenW = BaseUtil.getScreenW();
        int screenH = BaseUtil.getScreenH();
        BasePaint.setColor(groundColor);
        BasePaint.fillRect(0, 0, screenW, screenH);
        if (sides == null) {
            return;
        }
        for (int i = 0; i < sides.length; i++) {
            if (counts[i] <= 0) {
                continue;
            }
            int x = xs[i] - mapOffX;
            int y = ys[i] - mapOffY;
            short icon = SoldierData.BagConfig.getItemIcon(types[i]);
            int w = 0;
            if (icon >= 0) {
                short res = CityBattleScreen.mapResId(icon);
                w = BaseRes.getResWidth(res, 0);
                BaseRes.drawPng(res, x - w / 2, y, sides[i] == 1 ? 2 : 0);
                y += BaseRes.getResHeight(res, 0);
            }
            String text = String.valueOf(counts[i]);
            BasePaint.setColor(sides[i] == 0 ? 16777215 : 16737894);
            BasePaint.drawString(text, x - BasePaint.getStringWidth(text) / 2, y + 2, 0);
        }
        // On the battle page the result and the return button show once the battle is over.
        if (PageMain.getStatus() == 14 && battlePhase == 1) {
            drawResult(screenW, screenH);
            GameDialogUi.drawReturnIcon();
        }
    }

    /**
     * The battle's result on a strip a quarter down the screen: the attacking troops' victory or
     * defeat (battleSide 0: the attacker won), in the form of the battle result's header
     * (BattlePage.drawResult: title "  (" victory or defeat ")").
     */
    static void drawResult(int screenW, int screenH) {
        String outcome = battleSide == 0 ? CityBattleScreen.localize(99, "di_\u80dc\u5229", null)
                : CityBattleScreen.localize(100, "di_\u5931\u8d25", null);
        String header = CityBattleScreen.localize(288, "di_\u8fdb\u653b\u90e8\u961f", null) + "  (" + outcome + ")";
        int w = BasePaint.getStringWidth(header) + 40;
        int y = screenH / 4 - 15;
        DrawHelper.fillPanel(5, (screenW - w) / 2, y, w, 30);
        DrawHelper.drawStrokedText(header, (screenW - w) / 2 + 20, y + (30 - BasePaint.getFontHeight()) / 2,
                battleSide == 0 ? 16776960 : 16737894, 0, 0);
    }
}
