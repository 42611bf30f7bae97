package valneRen.game;

import scriptAPI.baseAPI.BaseRes;

/**
 * Loads the scene resource of a copy before its list opens (BattlePage state 11): setTarget
 * names the scene, update steps the load each frame, and isFinished reports when it is in.
 */
public class Loader {

    /** Scene resource id being loaded; -1 when none. */
    public static int targetId = -1;

    /** Percent loaded; -1 before the load has started. */
    public static int progress = -1;

    public static void setTarget(short sceneId) {
        targetId = sceneId;
    }

    public static void setProgress(int value) {
        progress = value;
    }

    public static void start() {
        progress = 0;
    }

    /**
     * One load step: the first call starts the load, then each frame asks the engine for the
     * scene resource until it exists. A missing target counts as loaded.
     */
    public static void update() {
        if (progress < 0) {
            start();
        }
        if (progress >= 100) {
            return;
        }
        if (targetId < 0 || BaseRes.isResExist(targetId)) {
            progress = 100;
        } else if (progress < 99) {
            progress++;
        }
        DrawHelper.needRepaint = true;
    }

    public static boolean isFinished() {
        return progress >= 100;
    }

    /** Forgets the target and the progress. */
    public static void clear() {
        targetId = -1;
        progress = -1;
    }
}
