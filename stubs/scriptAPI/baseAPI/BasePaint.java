/*
 * Stand-in for the engine API (scriptAPI.baseAPI.BasePaint): the host engine's drawing calls, on Java2D.
 * Everything is drawn onto an off-screen image of the screen size (getScreen(), which the launcher shows), or
 * onto a named image after setCurGraphics(name). Strings use a real font (setting font.name, default "Dialog";
 * default size from font.size, default 14: lines 17 px high, as the client's fixed list rows hold three lines 16 to
 * 20 px apart in 55 to 60 px) and its metrics. Named images come from the classpath
 * ("/" + name, ".png" added when the name has no extension); a missing one is a plain placeholder once it is
 * loaded (newImage) or drawn on; one never made draws nothing.
 * Anchors are the usual ones (0 or 16|4 top-left; 1 horizontal centre, 2 vertical centre, 8 right, 32 bottom,
 * 64 baseline); transforms 0-7 turn and mirror as MIDP sprites do (2 mirror, 3 half turn ...).
 */
package scriptAPI.baseAPI;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class BasePaint {

    private static final String FONT_NAME = Setting.get("font.name", "KING_FONT", "Dialog");
    private static final int DEFAULT_FONT_SIZE = Setting.getInt("font.size", "KING_FONT_SIZE", 14);

    private static final BufferedImage screen = new BufferedImage(BaseUtil.getScreenW(), BaseUtil.getScreenH(),
            BufferedImage.TYPE_INT_RGB);
    private static final Map<String, BufferedImage> images = new HashMap<>();
    private static final Map<BufferedImage, Graphics2D> graphics = new HashMap<>();

    private static Graphics2D g;
    private static int color;
    private static Font font = new Font(FONT_NAME, Font.PLAIN, DEFAULT_FONT_SIZE);

    static {
        g = graphicsOf(screen);
        // images are decoded from bytes in memory: no temporary file for each (ImageIO's default)
        ImageIO.setUseCache(false);
    }

    /** The off-screen image of the screen, which the host shows after each frame. */
    public static BufferedImage getScreen() {
        return screen;
    }

    private static Graphics2D graphicsOf(BufferedImage img) {
        Graphics2D gr = graphics.get(img);
        if (gr == null) {
            gr = img.createGraphics();
            gr.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            gr.setClip(0, 0, img.getWidth(), img.getHeight());
            graphics.put(img, gr);
        }
        gr.setColor(new Color(color));
        gr.setFont(font);
        return gr;
    }

    // ---------------------------------------------------------------- state

    public static void setColor(int rgb) {
        color = rgb & 0xffffff;
        g.setColor(new Color(color));
    }

    public static void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, Math.max(w, 0), Math.max(h, 0));
    }

    /** The clip as {x, y, w, h}. */
    public static int[] getClip() {
        Rectangle r = g.getClipBounds();
        return r == null ? new int[] {0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH()}
                : new int[] {r.x, r.y, r.width, r.height};
    }

    /** Style -1 or 0 plain, 1 bold, 2 italic, 3 both; size in pixels. */
    public static void setFont(int style, int size) {
        int s = style <= 0 ? Font.PLAIN : style & (Font.BOLD | Font.ITALIC);
        font = new Font(FONT_NAME, s, size > 0 ? size : DEFAULT_FONT_SIZE);
        g.setFont(font);
    }

    public static void resetDefaultFont() {
        font = new Font(FONT_NAME, Font.PLAIN, DEFAULT_FONT_SIZE);
        g.setFont(font);
    }

    public static int getFontHeight() {
        return g.getFontMetrics(font).getHeight();
    }

    public static int getStringWidth(String s) {
        return s == null ? 0 : g.getFontMetrics(font).stringWidth(s);
    }

    // ---------------------------------------------------------------- shapes

    public static void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public static void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public static void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    /** Fills with the colour at alpha percent (0 clear .. 100 opaque). */
    public static void fillAlphaRect(int rgb, int alpha, int x, int y, int w, int h) {
        int a = Math.max(0, Math.min(100, alpha)) * 255 / 100;
        g.setColor(new Color((rgb & 0xffffff) | a << 24, true));
        g.fillRect(x, y, w, h);
        g.setColor(new Color(color));
    }

    // ---------------------------------------------------------------- text

    public static void drawString(String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        FontMetrics fm = g.getFontMetrics(font);
        int w = fm.stringWidth(s);
        if ((anchor & 1) != 0) {
            x -= w / 2;
        } else if ((anchor & 8) != 0) {
            x -= w;
        }
        int base;
        if ((anchor & 64) != 0) {
            base = y;
        } else if ((anchor & 32) != 0) {
            base = y - fm.getDescent();
        } else if ((anchor & 2) != 0) {
            base = y - fm.getHeight() / 2 + fm.getAscent();
        } else {
            base = y + fm.getAscent();
        }
        g.drawString(s, x, base);
    }

    /**
     * Draws text from (x, y), wrapped at the right edge of the rectangle (rx, ry, rw, rh) and at '\n'; further
     * lines start at rx; only the part inside the rectangle shows. Returns {x after the last character, y below
     * the last line}.
     */
    public static int[] drawStrRect(String text, int x, int y, int rx, int ry, int rw, int rh, int spacing) {
        if (text == null) {
            return new int[] {x, y};
        }
        FontMetrics fm = g.getFontMetrics(font);
        int lineH = fm.getHeight() + spacing;
        java.awt.Shape oldClip = g.getClip();
        g.clipRect(rx, ry, Math.max(rw, 0), Math.max(rh, 0));
        int cx = x;
        int cy = y;
        StringBuilder line = new StringBuilder();
        int lineX = cx;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                continue;
            }
            if (c == '\n') {
                g.drawString(line.toString(), lineX, cy + fm.getAscent());
                line.setLength(0);
                cy += lineH;
                lineX = cx = rx;
                continue;
            }
            int cw = fm.charWidth(c);
            if (cx + cw > rx + rw && line.length() > 0) {
                // a Latin word (the stand-ins' English texts) moves whole to the next line; CJK text breaks anywhere
                int sp = c < 0x2E80 && c != ' ' ? line.lastIndexOf(" ") : -1;
                String rest = sp > 0 ? line.substring(sp + 1) : "";
                g.drawString(sp > 0 ? line.substring(0, sp) : line.toString(), lineX, cy + fm.getAscent());
                line.setLength(0);
                line.append(rest);
                cy += lineH;
                lineX = rx;
                cx = rx + fm.stringWidth(rest);
            }
            line.append(c);
            cx += cw;
        }
        if (line.length() > 0) {
            g.drawString(line.toString(), lineX, cy + fm.getAscent());
        }
        g.setClip(oldClip);
        return new int[] {cx, cy + lineH};
    }

    /** As drawStrRect with no extra line spacing; returns the y below the last line. */
    public static int drawStringRect(String text, int x, int y, int rx, int ry, int rw, int rh) {
        return drawStrRect(text, x, y, rx, ry, rw, rh, 0)[1];
    }

    // ---------------------------------------------------------------- named images

    static BufferedImage image(String name) {
        BufferedImage img = shown(name);
        if (img == null) {
            img = placeholder(name, 64, 32);
            images.put(name, img);
        }
        return img;
    }

    /** The named image as made (createImage, newImage) or read from the classpath; null for one never made. */
    private static BufferedImage shown(String name) {
        BufferedImage img = images.get(name);
        if (img == null) {
            img = load(name.indexOf('.') < 0 ? name + ".png" : name);
            if (img != null) {
                images.put(name, img);
            }
        }
        return img;
    }

    /** An image from the classpath, null when there is none. */
    static BufferedImage load(String path) {
        byte[] data = BaseIO.readResource(path);
        if (data == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }

    /** A plain placeholder: one filled rectangle whose colour tells the keys apart. */
    static BufferedImage placeholder(String key, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gr = img.createGraphics();
        int hash = key.hashCode();
        gr.setColor(Color.getHSBColor((hash & 0xff) / 255f, 0.5f, 0.85f));
        gr.fillRect(0, 0, w, h);
        gr.dispose();
        return img;
    }

    /** Loads the named image so it can be drawn. */
    public static void newImage(String name) {
        image(name);
    }

    /** Makes a blank image of that size (transparent when alpha is true) to draw on with setCurGraphics. */
    public static void createImage(String name, int w, int h, boolean alpha) {
        BufferedImage img = new BufferedImage(Math.max(w, 1), Math.max(h, 1),
                alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        replace(name, img);
    }

    /** Makes the named image from encoded image bytes (PNG ...); a placeholder when they do not decode. */
    public static void createImage(String name, byte[] data) {
        BufferedImage img = null;
        if (data != null) {
            try {
                img = ImageIO.read(new ByteArrayInputStream(data));
            } catch (IOException e) {
                img = null;
            }
        }
        replace(name, img != null ? img : placeholder(name, 64, 32));
    }

    private static void replace(String name, BufferedImage img) {
        BufferedImage old = images.put(name, img);
        if (old != null) {
            Graphics2D gr = graphics.remove(old);
            if (gr != null) {
                gr.dispose();
            }
        }
    }

    public static void clearImage(String name) {
        replace(name, null);
        images.remove(name);
    }

    /** The named image's width; one never made measures as the placeholder it would be (64 x 32), and stays unmade. */
    public static int getImageWidth(String name) {
        BufferedImage img = shown(name);
        return img != null ? img.getWidth() : 64;
    }

    public static int getImageHeight(String name) {
        BufferedImage img = shown(name);
        return img != null ? img.getHeight() : 32;
    }

    /** Draws on the named image from now on. */
    public static void setCurGraphics(String name) {
        g = graphicsOf(image(name));
    }

    /** Draws on the screen again. */
    public static void resetCurGraphics() {
        g = graphicsOf(screen);
    }

    /** Draws the named image; one never made (nor on the classpath, e.g. a cleared buffer) draws nothing. */
    public static void drawImage(String name, int x, int y, int transform, int anchor) {
        BufferedImage img = shown(name);
        if (img != null) {
            drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
        }
    }

    public static void drawImage(String name, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        BufferedImage img = shown(name);
        if (img != null) {
            drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
        }
    }

    /** Draws the part (sx, sy, w, h) of img turned by transform, anchored at (x, y). */
    static void drawRegion(BufferedImage img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        if (w <= 0 || h <= 0) {
            return;
        }
        boolean swap = (transform & 4) != 0;
        int dw = swap ? h : w;
        int dh = swap ? w : h;
        if ((anchor & 1) != 0) {
            x -= dw / 2;
        } else if ((anchor & 8) != 0) {
            x -= dw;
        }
        if ((anchor & 2) != 0) {
            y -= dh / 2;
        } else if ((anchor & 32) != 0) {
            y -= dh;
        }
        // source point (u, v) -> destination point, as MIDP sprite transforms map it
        AffineTransform t;
        switch (transform & 7) {
            case 1: // mirror + half turn: upside down
                t = new AffineTransform(1, 0, 0, -1, 0, h);
                break;
            case 2: // mirror
                t = new AffineTransform(-1, 0, 0, 1, w, 0);
                break;
            case 3: // half turn
                t = new AffineTransform(-1, 0, 0, -1, w, h);
                break;
            case 4: // mirror + three quarter turn: (v, u)
                t = new AffineTransform(0, 1, 1, 0, 0, 0);
                break;
            case 5: // quarter turn: (h - v, u)
                t = new AffineTransform(0, 1, -1, 0, h, 0);
                break;
            case 6: // three quarter turn: (v, w - u)
                t = new AffineTransform(0, -1, 1, 0, 0, w);
                break;
            case 7: // mirror + quarter turn: (h - v, w - u)
                t = new AffineTransform(0, -1, -1, 0, h, w);
                break;
            default:
                t = new AffineTransform();
                break;
        }
        t.preConcatenate(AffineTransform.getTranslateInstance(x, y));
        AffineTransform old = g.getTransform();
        java.awt.Composite oldComp = g.getComposite();
        g.setComposite(AlphaComposite.SrcOver);
        g.transform(t);
        g.drawImage(img, 0, 0, w, h, sx, sy, sx + w, sy + h, null);
        g.setTransform(old);
        g.setComposite(oldComp);
    }
}
