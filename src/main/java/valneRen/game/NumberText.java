package valneRen.game;

/**
 * Number-to-text checks.
 */
public class NumberText {

    /** Whether {@code number} followed by {@code suffix} reads the same as {@code text}. */
    public static boolean equalsJoined(StringBuilder builder, int number, String suffix, String text) {
        return builder.append(number).append(suffix).toString().equals(text);
    }

    /** Returns the builder's text with {@code number} appended. */
    public static String append(int number, StringBuilder builder) {
        return builder.append(number).toString();
    }
}
