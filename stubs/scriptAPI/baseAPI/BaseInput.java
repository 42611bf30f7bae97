/*
 * Stand-in for the engine API (scriptAPI.baseAPI.BaseInput): the input state the host engine keeps for the game.
 * The host (the launcher in stubs/host) hands it key bits and pointer events; the game polls it each frame.
 * Key bits: 1 up, 2 down, 4 left, 8 right, 16..4096 digits 1-9, 8192 digit 0, 16384 '*', 32768 '#',
 * 65536 OK, 131072 left soft key, 262144 right soft key. Pointer actions: 1 a tap (released this frame
 * inside the rectangle), 8 held or dragged inside the rectangle.
 * Text fields (showText/getText/clearText) are edited in a small input dialog.
 */
package scriptAPI.baseAPI;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class BaseInput {

    /** Keys held down now. */
    private static int heldKeys;
    /** Keys pressed since the last frame (edge). */
    private static int pressedKeys;

    private static int pointX;
    private static int pointY;
    private static boolean pointerDown;
    private static boolean tapped;
    private static int mouseX;
    private static int mouseY;
    private static int wheel;
    private static int wheelThisFrame;

    /** Text of each input field, by key. */
    private static final Map<String, String> texts = new HashMap<>();
    /** Fields whose dialog is open. */
    private static final Set<String> editing = new HashSet<>();
    /** The dialog each field was last shown with: {maxLen, type}. */
    private static final Map<String, int[]> dialogs = new HashMap<>();
    /** The field last shown inline (mode 1): the game asks for it again every frame while it has the focus. */
    private static String inlineKey;
    /** Whether the game asked for, and cleared, the inline field in this frame. */
    private static boolean inlineAsked;
    private static boolean inlineCleared;

    // ---------------------------------------------------------------- host side

    public static void keyPressed(int bit) {
        heldKeys |= bit;
        pressedKeys |= bit;
    }

    public static void keyReleased(int bit) {
        heldKeys &= ~bit;
    }

    public static void pointerPressed(int x, int y) {
        pointX = x;
        pointY = y;
        mouseX = x;
        mouseY = y;
        pointerDown = true;
    }

    public static void pointerDragged(int x, int y) {
        pointX = x;
        pointY = y;
        mouseX = x;
        mouseY = y;
    }

    public static void pointerReleased(int x, int y) {
        pointX = x;
        pointY = y;
        pointerDown = false;
        tapped = true;
    }

    public static void mouseMoved(int x, int y) {
        mouseX = x;
        mouseY = y;
        // A pointer left up at a tap a page dropped (clearState: endFrame does not end it) follows the mouse, so
        // that the mouse and the pointer are one (an item list's hover samples the pointer's y).
        if (!pointerDown && !tapped && pointX != -1) {
            pointX = x;
            pointY = y;
        }
    }

    public static void mouseWheel(int notches) {
        wheel += notches;
    }

    /** Called by the host after each frame: edge events are used up, the wheel starts counting anew. */
    public static void endFrame() {
        pressedKeys = 0;
        // Once the frame of a release is over, the pointer is up: its point reads -1 (the lists'
        // and the fief map's taps count on the first frame that reads -1 after a hold:
        // CityBattleScreen.handleListInput, FiefMapPage.update, LoginScreen, DonateScreen).
        if (tapped && !pointerDown) {
            pointX = -1;
            pointY = -1;
        }
        tapped = false;
        // An inline field cleared in a frame the game asks for it is closed (a panel cancelled, a count cut): its next
        // ask opens the dialog again; one cleared while a box covers it (not asked) stays shown, its text emptied.
        if (inlineCleared && inlineAsked) {
            inlineKey = null;
        }
        inlineCleared = inlineAsked = false;
        wheelThisFrame = wheel;
        wheel = 0;
    }

    // ---------------------------------------------------------------- game side

    public static boolean isSingleKeyPressed(int key) {
        return (pressedKeys & key) != 0;
    }

    public static boolean isSteadyKeyPressed(int key) {
        return (heldKeys & key) != 0;
    }

    /** Drops this frame's key events. */
    public static void clearKeyEvent() {
        pressedKeys = 0;
    }

    /** Drops this frame's key and pointer events. */
    public static void clearState() {
        pressedKeys = 0;
        tapped = false;
    }

    public static boolean isPointerAction(int action, int x, int y, int w, int h) {
        boolean inside = pointX >= x && pointX < x + w && pointY >= y && pointY < y + h;
        if (action == 1) {
            return tapped && inside;
        }
        if (action == 8) {
            return pointerDown && inside;
        }
        return false;
    }

    public static boolean isPointAction(int action, int x, int y, int w, int h) {
        return isPointerAction(action, x, y, w, h);
    }

    public static int getPointX() {
        return pointX;
    }

    public static int getPointY() {
        return pointY;
    }

    public static int getMouseX() {
        return mouseX;
    }

    public static int getMouseY() {
        return mouseY;
    }

    /** Wheel notches turned during the last frame (positive: away from the user, up; the lists then scroll towards their start). */
    public static int getMouseWheelPos() {
        return wheelThisFrame;
    }

    // ---------------------------------------------------------------- text fields

    /**
     * Opens an input dialog for the field key with the given title and text; the entry (at most maxLen
     * characters, digits only for type 1, hidden for a password) becomes the field's text once confirmed,
     * whatever its length: the game judges it (minLen is not enforced here).
     */
    public static void showText(String key, String title, String text, int flags, int minLen, int maxLen, int type,
            boolean password) {
        dialogs.put(key, new int[] {maxLen, type});
        if (GraphicsEnvironment.isHeadless() || !editing.add(key)) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            try {
                edit(key, title, text, password);
            } finally {
                editing.remove(key);
            }
        });
    }

    private static void edit(String key, String title, String text, boolean password) {
        JTextField field = password ? new JPasswordField(text == null ? "" : text, 20)
                : new JTextField(text == null ? "" : text, 20);
        Object host = BaseExt.GetContext();
        int r = JOptionPane.showConfirmDialog(host instanceof Component ? (Component) host : null, field, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        if (r != JOptionPane.OK_OPTION) {
            return;
        }
        textConfirmed(key, field.getText());
    }

    /**
     * Host side: the user confirmed text s in the input dialog of the field key: digits only for its type 1,
     * cut to its maxLen, it becomes the field's text. Nothing when no dialog was shown for the field.
     */
    public static void textConfirmed(String key, String s) {
        int[] d = dialogs.get(key);
        if (d == null) {
            return;
        }
        if (d[1] == 1) {
            s = s.replaceAll("[^0-9]", "");
        }
        if (d[0] > 0 && s.length() > d[0]) {
            s = s.substring(0, d[0]);
        }
        textEntered(key, s);
    }

    /** Host side: the user confirmed text s in the field key (the input dialog's entry; a host without one hands it here). */
    public static void textEntered(String key, String s) {
        texts.put(key, s);
    }

    /**
     * As showText; mode 1 asks for an inline field, which the game asks for again every frame while it has the
     * focus: this host edits it in the dialog once each time the focus comes to it.
     */
    public static void showText(int mode, String key, String title, String text, int flags, int minLen, int maxLen,
            int type, boolean password) {
        if (mode == 1) {
            // A second ask in one frame is the page's own tap (or OK) on the field beside its every-frame ask: the
            // player edits it again, as a tap on a field of the page does.
            if (key.equals(inlineKey) && !inlineAsked) {
                inlineAsked = true;
                return;
            }
            inlineKey = key;
            inlineCleared = false;
        }
        showText(key, title, text, flags, minLen, maxLen, type, password);
    }

    /** The text entered in the field, "" when none. */
    public static String getText(String key) {
        String s = texts.get(key);
        return s == null ? "" : s;
    }

    /** The text entered in the field, def when none. */
    public static String getText(String key, String def) {
        String s = texts.get(key);
        return s == null ? def : s;
    }

    public static void clearText(String key) {
        texts.remove(key);
        if (key.equals(inlineKey)) {
            inlineCleared = true;
        }
    }

    public static void clearText() {
        texts.clear();
        inlineKey = null;
    }
}
