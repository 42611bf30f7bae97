package android.support.v13.app;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

/**
 * Shared steps the code calls under short names: string joins (p, q, r start a builder; x, y, w append to
 * one; m, n, o finish one; d-l join values into a string), position sums, and drawing steps that place a
 * string or image and hand back where it went (b, c, D, s).
 */
public class a_2 {

    /** (a + b) / c + d */
    public static int A(int a, int b, int c, int d) {
        return (a + b) / c + d;
    }

    /** total - size * count + d */
    public static int a(int size, int count, int total, int d) {
        return total - size * count + d;
    }

    /** Draws text at y = (h - textH) / div + top and returns that y. */
    public static int b(int h, int textH, int div, int top, String text, int x, int anchor) {
        int y = (h - textH) / div + top;
        BasePaint.drawString(text, x, y, anchor);
        return y;
    }

    /** Draws text at x = left + width + gap and returns that x. */
    public static int c(int left, int width, int gap, String text, int y, int anchor) {
        int x = left + width + gap;
        BasePaint.drawString(text, x, y, anchor);
        return x;
    }

    /** Sets the colour and returns a + b + gap, the y of the next line. */
    public static int D(int a, int b, int gap, int color) {
        BasePaint.setColor(color);
        return a + b + gap;
    }

    public static String d(int v, String s) {
        return new StringBuilder().append(v).append(s).toString();
    }

    public static String e(String s, int v) {
        return new StringBuilder().append(s).append(v).toString();
    }

    /** s without its last cut characters, from begin. */
    public static String f(String s, int cut, int begin) {
        return s.substring(begin, s.length() - cut);
    }

    public static String g(String a, int v, String b) {
        return new StringBuilder().append(a).append(v).append(b).toString();
    }

    public static String h(String s, long v) {
        return new StringBuilder().append(s).append(v).toString();
    }

    public static String i(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }

    public static String j(String a, String b, int v, String c) {
        return new StringBuilder().append(a).append(b).append(v).append(c).toString();
    }

    public static String k(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    public static String l(String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }

    public static String m(StringBuilder sb, int v, String s) {
        return sb.append(v).append(s).toString();
    }

    public static String n(StringBuilder sb, long v, String s) {
        return sb.append(v).append(s).toString();
    }

    public static String o(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static StringBuilder p(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder q(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder r(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** Draws image id2 at x with its middle (height of id1 / div) on y. */
    public static void s(int id1, int frame, int div, int y, int id2, int x, int transform) {
        BaseRes.drawPng(id2, x, y - BaseRes.getResHeight(id1, frame) / div, transform);
    }

    public static void w(StringBuilder sb, String a, String b, int v, String c) {
        sb.append(a).append(b).append(v).append(c);
    }

    public static void x(StringBuilder sb, String a, String b, String c) {
        sb.append(a).append(b).append(c);
    }

    public static void y(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }
}
