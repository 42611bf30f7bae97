/*
 * Stand-in for the engine API (scriptAPI.baseAPI.BaseMath): integer helpers of the host engine, on the JDK.
 */
package scriptAPI.baseAPI;

import java.util.Random;

/**
 * Static integer helpers computed directly with plain Java and the JDK; random numbers come from
 * one shared java.util.Random, and each array search scans from the start and returns the first
 * matching index.
 */
public class BaseMath {

    private static final Random RANDOM = new Random();

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    public static int min(int a, int b) {
        return a < b ? a : b;
    }

    /** A random number from 0 to n - 1 (0 when n is not positive). */
    public static int getRandam(int n) {
        return n <= 0 ? 0 : RANDOM.nextInt(n);
    }

    public static int pow(int base, int exp) {
        int r = 1;
        for (int i = 0; i < exp; i++) {
            r *= base;
        }
        return r;
    }

    /** Index of v in list, -1 when absent. */
    public static int isContains(int v, int[] list) {
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i] == v) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int isContains(int v, short[] list) {
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i] == v) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int isContains(long v, long[] list) {
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i] == v) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int isContains(int v, byte[] list) {
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i] == v) {
                    return i;
                }
            }
        }
        return -1;
    }
}
