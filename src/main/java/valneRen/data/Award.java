package valneRen.data;

/**
 * The item offered in place of an error (a full build queue offers an item): its key and how
 * many are offered.
 */
public class Award {

    public static int awardKey;

    public static int awardCount;
}
