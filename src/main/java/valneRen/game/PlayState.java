package valneRen.game;

/** Step of the cut-scene being played; CartonPlayer sets it back to -1 when it loads a script. */
public final class PlayState {
    public static int step;
}
