/*
 * Stand-in for the host engine's text utility (scriptAPI.extAPI.ExtAPI): splitting text on a separator, written
 * on the JDK.
 */
package scriptAPI.extAPI;

import java.util.ArrayList;
import java.util.List;

public class ExtAPI {

    /** The parts of s between the separators, empty parts included ("a``b" gives "a", "", "b"). */
    public static String[] split(String s, String sep) {
        return split(s, sep, false);
    }

    /** As split(s, sep); dropEmpty leaves the empty parts out. */
    public static String[] split(String s, String sep, boolean dropEmpty) {
        List<String> parts = new ArrayList<>();
        if (s != null) {
            if (sep == null || sep.isEmpty()) {
                parts.add(s);
            } else {
                int from = 0;
                int at;
                while ((at = s.indexOf(sep, from)) >= 0) {
                    parts.add(s.substring(from, at));
                    from = at + sep.length();
                }
                parts.add(s.substring(from));
            }
        }
        if (dropEmpty) {
            parts.removeIf(String::isEmpty);
        }
        return parts.toArray(new String[0]);
    }
}
