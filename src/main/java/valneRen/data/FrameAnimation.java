package valneRen.data;

import scriptAPI.baseAPI.BaseRes;

/**
 * Frame lists of the engine's sprite animations.
 */
public class FrameAnimation {

    /** Name of the sprite used only to look an animation up. */
    public static final String probeName = "frameAnimationProbe";

    /**
     * The frame indices, in play order, of series {@code series} of sprite resource
     * {@code resId}.
     */
    public static int[] getFrames(int resId, int series) {
        BaseRes.clearSprite(probeName, false);
        BaseRes.newSprite(probeName, resId, 0, 0, false);
        BaseRes.playSprite(probeName, series, 0);
        int count = BaseRes.getSpriteFrameNum(probeName);
        BaseRes.clearSprite(probeName, false);
        int[] frames = new int[count];
        for (int i = 0; i < count; i++) {
            frames[i] = i;
        }
        return frames;
    }
}
