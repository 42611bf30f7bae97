package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

/**
 * The city menu's frame: its frame clock, the busy overlay it shows while a request is on its way
 * (a dot turning round the screen's centre), and the icon of the chat input row.
 */
public class MainFrame {

    /** Frames drawn since the frame was first updated. */
    public static int frames;

    /** True while the busy overlay is up. */
    public static boolean overlayShown;

    /** Frames the overlay has been up. */
    public static int overlayFrames;

    /** The eight places, round the screen's centre, the overlay's dot turns through (x, y). */
    public static int[][] anchors = new int[8][2];

    /** Style of the frame's title bar: as GameDialogUi.rowHeight, taken over by update() each frame. */
    public static int frameHeight;

    /** Frames the dot stays on each anchor. */
    static final int ANCHOR_FRAMES = 3;

    /** Counts a frame and places the overlay's anchors round the centre of the screen as it is now. */
    public static void update() {
        frames++;
        frameHeight = GameDialogUi.rowHeight;
        int cx = BaseUtil.getScreenW() / 2;
        int cy = BaseUtil.getScreenH() / 2;
        int r = BasePaint.getFontHeight();
        // eight points a radius r from the centre, clockwise from the top (diagonals at r * 7 / 10)
        int d = r * 7 / 10;
        int[][] offsets = {{0, -r}, {d, -d}, {r, 0}, {d, d}, {0, r}, {-d, d}, {-r, 0}, {-d, -d}};
        for (int i = 0; i < anchors.length; i++) {
            anchors[i][0] = cx + offsets[i][0];
            anchors[i][1] = cy + offsets[i][1];
        }
    }

    /** Shows the overlay while a request waits for its reply (the loading box is up), else hides it. */
    public static void updateOverlay() {
        boolean busy = DrawHelper.loading || DrawHelper.isWaiting;
        if (busy) {
            if (!overlayShown) {
                overlayFrames = 0;
            }
            overlayFrames++;
        }
        overlayShown = busy;
    }

    /** Anchor the overlay's dot stands on this frame. */
    public static int anchorIndex() {
        return overlayFrames / ANCHOR_FRAMES % anchors.length;
    }

    /** 1 when the frame takes input, 0 while the busy overlay is up. */
    public static int acceptsInput() {
        return overlayShown ? 0 : 1;
    }

    /** Width of the chat row's icon: a square one text line high. */
    public static int iconWidth() {
        return BasePaint.getFontHeight();
    }

    /** Height of the chat row's icon. */
    public static int iconHeight() {
        return BasePaint.getFontHeight();
    }

    /**
     * Runs the frame for one frame (its clock and overlay); 1 when it takes input this frame, else 0, and 0 when its
     * red Return (GameDialogUi.drawMessageFrameIcon's) is pressed: the mansion's commander picker (CityBattleScreen.update,
     * layoutMode 1) closes on 0, as by its 返回, as the mansion's strategy page does on checkNewsReturnState's 0.
     */
    public static int runFrame() {
        update();
        updateOverlay();
        return GameDialogUi.checkNewsReturnState(false) == 0 ? 0 : acceptsInput();
    }

    /** Draws the frame's content area under the title bar: as GameDialogUi.drawClippedFrame. */
    public static void setContentArea(int x, int y, int width, int height) {
        GameDialogUi.drawClippedFrame(x, y, width, height);
    }
}
