package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import widget.Widgets;

/**
 * All state is static and shared across frames. scrollOffset2 is the focus: 0 the base name, 1 the
 * current tab's list, 2 the recruit button, 3 return, 4 the page-4 button and 5 the page-2 skin
 * button. pendingAction picks which popup owns input; 0 means the page itself does.
 */
public class BuildPage {

    public static byte viewMode;

    public static int[] btn5Rect;
    public static int cursorIndex;

    public static byte[] queueStates;

    public static boolean isLoaded = false;

}
