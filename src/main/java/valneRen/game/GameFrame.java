package valneRen.game;

/**
 * The tabbed page frame: the height of its tab row, which the pages' content starts below.
 */
public class GameFrame {

    /** Height of the frame's tab row (a tab button, style 40). */
    public static int tabHeight = DrawHelper.getButtonHeight(40);
}
