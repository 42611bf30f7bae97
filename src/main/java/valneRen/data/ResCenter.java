package valneRen.data;

import scriptAPI.baseAPI.BaseRes;

/** Places a resource image in an area, in the same terms as layout.Align. */
public class ResCenter {

    /** x of frame of the resource in an area of the given width starting at x. */
    public static int centerX(int resId, int frame, int width, int divisor, int x) {
        return x + (width - BaseRes.getResWidth(resId, frame)) / divisor;
    }
}
