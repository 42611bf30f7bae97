package valneRen.game;

/**
 * Flags of the scene being played: scriptActive is set while a copy's opening script runs.
 */
public class SceneFlags {

    public static boolean scriptActive;
}
