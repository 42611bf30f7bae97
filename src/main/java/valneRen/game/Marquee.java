package valneRen.game;

/** Text that scrolls through a width too small for it. */
public class Marquee {

    public static class Painter {

        /**
         * Draws {@code text} at (x, y) within width {@code w} in {@code color}; when it does not
         * fit it scrolls, else it stands still. {@code key} names the line.
         */
        public static void draw(String key, String text, int x, int y, int w, boolean scrolling, int color) {
            if (scrolling) {
                DrawHelper.marquee(text, x, y, w, color);
            } else {
                DrawHelper.text(text, x, y, color, 0, 0);
            }
        }
    }
}
