package valneRen.gameHD;

/**
 * Arena page. Its step is moved on by the reply to an item use (GameDialogUi.MakeDialog: types 12,
 * 13 and 14 go to steps 3, 10 and 13).
 */
public class ArenaPage {

    /** Step of the arena page. */
    public static int subState;
}
