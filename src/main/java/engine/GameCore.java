package engine;

import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;

/**
 * Shared state of the game run: the options of the copy-creation dialog, the state of the
 * illustrated loading sequence (LoadState) and the login state (LoginState).
 */
public class GameCore {

    /** Options of the copy-creation dialog, saved in record store "king_copyercreate34". */
    public static boolean createOption0;
    public static boolean createOption1;
    public static boolean createOption2;
    public static boolean createOption3;

    /** Option index of the copy-creation dialog (0 to 3), false for any other index. */
    public static boolean getSetting(int index) {
        switch (index) {
            case 0: return createOption0;
            case 1: return createOption1;
            case 2: return createOption2;
            case 3: return createOption3;
            default: return false;
        }
    }

    /**
     * The illustrated loading sequence shown while the first scenes load (SplashScreen, platform
     * form 3): a stage (0 logging in, 1 loading the illustrations, 2 playing them, 4 done), and
     * within stage 2 a step that walks the pictures, sprites and text panels.
     */
    public static class LoadState {
        /** Milliseconds one stage animation runs before isAnimDone reports it finished. */
        static final long ANIM_TIME = 1000L;

        /** Resource of the half text panel drawn under each caption (its width is textW). */
        static final int TEXT_PANEL_RES = 338;

        public static int stage;
        public static int step;
        public static long stageTime;
        public static long nowTime;

        public static int screenW = BaseUtil.getScreenW();
        public static int screenH = BaseUtil.getScreenH();

        /** Background pictures of the sequence and the picture that scrolls in over step 20. */
        public static int bgRes;
        public static int bgRes2;
        public static int bgRes3;
        public static int bgImage2;
        public static int bgX;
        public static int bgX2;
        public static int[] bgPos;
        public static int scrollProgress;

        /** Caption pictures, one a text step. */
        public static int[] pngTextIds = new int[11];

        /** The four sprites of the sequence, the animations they are created from and where they stand. */
        public static String spriteA = "loadSpriteA";
        public static String spriteB = "loadSpriteB";
        public static String spriteC = "loadSpriteC";
        public static String spriteD = "loadSpriteD";
        public static int spriteAId;
        public static int spriteBId;
        public static int spriteInitId;
        public static int[] sprite1Pos = new int[2];
        public static int[] sprite2Pos = new int[2];
        public static int[] sprite3Pos = new int[2];
        public static int[] sprite4Pos = new int[2];
        public static int[] sprite5Pos = new int[2];
        public static int[] sprite6Pos = new int[2];
        public static int[] sprite7Pos = new int[2];
        public static int[] sprite8Pos = new int[2];

        public static int textW;
        public static int textH;
        public static int textY;
        public static int lineIndex;

        /** Set when a picture's step has finished, so the next frame can free it. */
        public static boolean bgDone;
        public static boolean flagE;
        public static boolean flagG;
        public static boolean flagH;
        public static boolean doneFlag;

        /** The running stage animation and where it is drawn. */
        static byte animStage;
        static boolean animHold;
        static long animStart;
        static int posX;
        static int posY;

        /** Starts the animation of a step; hold keeps it running until the next setStage. */
        public static void setStage(byte animation, boolean hold) {
            animStage = animation;
            animHold = hold;
            animStart = PageMain.getCurTime();
        }

        /** Where the current picture stands (its left edge and top). */
        public static void setPosition(int x, int y) {
            posX = x;
            posY = y;
            bgX = x;
        }

        /**
         * Advances the clock and tells whether the step's animation is still running: true for
         * ANIM_TIME after setStage (or as long as it is held), false once it is over.
         */
        public static boolean isAnimDone() {
            nowTime = PageMain.getCurTime();
            return animHold || nowTime - animStart < ANIM_TIME;
        }

        /** Draws the caption panel: the half panel at x and its mirror image right of it. */
        public static void drawTextPanel(int x, int y) {
            BaseRes.drawPng(TEXT_PANEL_RES, x, y, 0);
            BaseRes.drawPng(TEXT_PANEL_RES, x + textW, y, 2);
        }
    }

    /** The login state read when an account is saved. */
    public static class LoginState {
        public static int status;
    }
}
