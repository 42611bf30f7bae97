package valneRen.game;

/**
 * The slide-in of a page frame. A page that rebuilds its view sets the transition going with
 * resetFrame and waits on updateTransition until it reports 0; a paused frame (the HD layout)
 * does not animate and reports 0 at once.
 */
public class FrameUI {

    /** Frames a transition lasts. */
    public static final int TRANSITION_FRAMES = 6;

    /** Frames of the running transition still to play; 0 when none runs. */
    public static int transitionLeft;

    public static boolean paused;

    /** Steps the running transition one frame and returns the frames left (0 when it has ended). */
    public static int updateTransition() {
        if (paused) {
            transitionLeft = 0;
        }
        if (transitionLeft > 0) {
            transitionLeft--;
            DrawHelper.needRepaint = true;
        }
        return transitionLeft;
    }

    public static void setPaused(boolean on) {
        paused = on;
    }

    /** Drops a running transition and repaints the frame as it stands. */
    public static void clearFrame() {
        transitionLeft = 0;
        DrawHelper.needRepaint = true;
    }

    /** Starts the transition over from its first frame. */
    public static void resetFrame() {
        transitionLeft = TRANSITION_FRAMES;
        DrawHelper.needRepaint = true;
    }
}
