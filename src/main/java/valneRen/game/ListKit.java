package valneRen.game;

import scriptAPI.baseAPI.BasePaint;

/**
 * List row helpers.
 */
public class ListKit {

    public static class Rows {

        /** Sets {@code color} for a row's text and starts the text with {@code head}. */
        public static StringBuilder startText(int color, String head) {
            BasePaint.setColor(color);
            return new StringBuilder().append(head);
        }
    }
}
