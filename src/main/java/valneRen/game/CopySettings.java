package valneRen.game;

/**
 * The first option of the copy-creation dialog (GameCore.getSetting(0)) as it stood when the
 * create request was packed.
 */
public class CopySettings {

    public static boolean value;
}
