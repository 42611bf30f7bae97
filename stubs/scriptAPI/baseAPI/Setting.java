/*
 * Stand-in for the engine API (scriptAPI.baseAPI): the host's settings, read by the other engine stand-ins.
 * A setting is a system property (-Dscreen.width=...), else an environment variable, else its default.
 */
package scriptAPI.baseAPI;

final class Setting {

    private Setting() {
    }

    static String get(String property, String env, String def) {
        String v = System.getProperty(property);
        if (v == null || v.isEmpty()) {
            v = System.getenv(env);
        }
        return v == null || v.isEmpty() ? def : v;
    }

    static int getInt(String property, String env, int def) {
        try {
            return Integer.parseInt(get(property, env, Integer.toString(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
