/*
 * Stand-in for the engine API (scriptAPI.baseAPI.BaseRes): the host engine's resources, on Java2D.
 * - Images by resource id are "/res/<id>.png" on the classpath (frame f of a multi-frame resource:
 *   "/res/<id>_<f>.png" when present); a missing one is a plain placeholder, so drawing never stops. A negative
 *   id is the code's "no image": it draws nothing and measures 0 x 0. With the setting res.logMissing
 *   (KING_RES_LOG_MISSING) set to 1, each missing id is printed once with the client frames that asked for it.
 *   The 4th drawPng argument is the MIDP transform (0 none, 2 mirror, 3 half turn ...); x, y is the top left.
 * - Sprites are named, keep their resource, position, series, frame and play count, and draw their current
 *   frame around their position. Series s of a sprite is the image of its resource's frame s (above); the
 *   image is a horizontal strip of square frames (one frame when it is not a strip).
 * - Maps are named, keep their offset and draw their resource image; sprites made with newSprite(..., true)
 *   (a map's image and the tile kinds of buffer maps are map resources: "/map/<id>.png" on the classpath, else
 *   image <id>; map ids are not image ids: the fief map is map 1 while image 1 is a number strip)
 *   belong to the act layer of the last made map. A buffer map is filled by blocks the server sends:
 *   "byte n, then n x (short column, short row, columns x rows tile bytes)" (setBufferMapBaseInfo sets the
 *   block size in tiles, setBufferMapWapBaseInfo the resource id of each tile kind).
 * - Sounds play with javax.sound (MIDI and wav/au/aiff) from "/" + name on the classpath when the machine
 *   has a sound device; other files are not played.
 * - Downloads (addHttpResChannel/getData) fetch "<channel url>/<dir>/<name>" in the background.
 */
package scriptAPI.baseAPI;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class BaseRes {

    static {
        // images are decoded from bytes in memory: no temporary file for each (ImageIO's default)
        javax.imageio.ImageIO.setUseCache(false);
    }

    private static final int PLACEHOLDER_SIZE = 32;
    private static final boolean LOG_MISSING = Setting.getInt("res.logMissing", "KING_RES_LOG_MISSING", 0) == 1;
    /** The missing ids printed so far (res.logMissing). */
    private static final Set<Integer> missingLogged = ConcurrentHashMap.newKeySet();

    // ---------------------------------------------------------------- resource images

    private static int bufSize = 256;
    /** Decoded images by key (id << 16 | frame), least recently used first. */
    private static final LinkedHashMap<Long, BufferedImage> images = new LinkedHashMap<>(64, 0.75f, true);
    /** Encoded bytes of each resource image read so far. */
    private static final Map<Long, byte[]> pngData = new HashMap<>();

    private static long key(int id, int frame) {
        return (long) id << 16 | (frame & 0xffff);
    }

    private static byte[] pngBytes(int id, int frame) {
        long k = key(id, frame);
        byte[] b = pngData.get(k);
        if (b == null && !pngData.containsKey(k)) {
            b = frame > 0 ? BaseIO.readResource("/res/" + id + "_" + frame + ".png") : null;
            if (b == null) {
                b = BaseIO.readResource("/res/" + id + ".png");
            }
            pngData.put(k, b);
        }
        return b;
    }

    private static BufferedImage res(int id, int frame, boolean keep) {
        long k = key(id, frame);
        BufferedImage img = images.get(k);
        if (img != null) {
            return img;
        }
        byte[] b = pngBytes(id, frame);
        if (b != null) {
            try {
                img = javax.imageio.ImageIO.read(new ByteArrayInputStream(b));
            } catch (IOException e) {
                img = null;
            }
        }
        if (img == null) {
            img = BasePaint.placeholder("res" + id, PLACEHOLDER_SIZE, PLACEHOLDER_SIZE);
            if (LOG_MISSING && missingLogged.add(id)) {
                logMissing(id);
            }
        }
        if (keep) {
            images.put(k, img);
            while (images.size() > bufSize) {
                images.remove(images.keySet().iterator().next());
            }
        }
        return img;
    }

    /** Prints a missing image id with the first three frames outside the engine stand-in that asked for it. */
    private static void logMissing(int id) {
        StringBuilder at = new StringBuilder();
        int n = 0;
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!e.getClassName().startsWith("scriptAPI.") && n++ < 3) {
                at.append(n > 1 ? " < " : "").append(e);
            }
        }
        System.out.println("BaseRes: no /res/" + id + ".png, drawn as a placeholder (" + at + ")");
    }

    /**
     * How many decoded images are kept at most. The client's number (30) is a phone's: a page draws more
     * images than that, and each frame decoded them all anew: a desktop keeps at least the default 256.
     */
    public static void setResBufSize(int size) {
        bufSize = Math.max(size, 256);
    }

    public static boolean isResExist(int id) {
        return pngBytes(id, 0) != null;
    }

    /** The width of image id; 0 for a negative id, the code's "no image". */
    public static int getResWidth(int id, int frame) {
        return id < 0 ? 0 : res(id, frame, true).getWidth();
    }

    public static int getResHeight(int id, int frame) {
        return id < 0 ? 0 : res(id, frame, true).getHeight();
    }

    /** Draws image id with its top left at (x, y), turned by the MIDP transform. */
    public static void drawPng(int id, int x, int y, int transform) {
        drawPng(id, x, y, transform, true);
    }

    /** As drawPng; keep false draws without keeping the decoded image. A negative id ("no image") draws nothing. */
    public static void drawPng(int id, int x, int y, int transform, boolean keep) {
        if (id < 0) {
            return;
        }
        BufferedImage img = res(id, 0, keep);
        BasePaint.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, 0);
    }

    /** Draws the part (sx, sy, w, h) of image id at (x, y). */
    public static void drawPng(int id, int x, int y, int sx, int sy, int w, int h, int transform, boolean keep) {
        if (id < 0) {
            return;
        }
        BufferedImage img = res(id, 0, keep);
        int cw = Math.min(w, img.getWidth() - sx);
        int ch = Math.min(h, img.getHeight() - sy);
        if (sx >= 0 && sy >= 0 && cw > 0 && ch > 0) {
            BasePaint.drawRegion(img, sx, sy, cw, ch, transform, x, y, 0);
        }
    }

    public static void clearImg(int id) {
        images.keySet().removeIf(k -> (int) (k >> 16) == id);
    }

    public static void clearAllImg() {
        images.clear();
    }

    public static void clearPngData() {
        pngData.clear();
    }

    public static void clearRes(int id) {
        clearImg(id);
        pngData.keySet().removeIf(k -> (int) (k >> 16) == id);
    }

    public static void clearRes() {
        images.clear();
        pngData.clear();
    }

    // ---------------------------------------------------------------- sprites

    private static final class Sprite {
        int resId;
        int x;
        int y;
        int series;
        int frame;
        /** Plays left after the current one; -1 forever. */
        int loops;
        boolean playing;
        String layer;
    }

    private static final Map<String, Sprite> sprites = new LinkedHashMap<>();

    private static BufferedImage strip(Sprite s) {
        return res(s.resId, s.series, true);
    }

    private static int frameCount(Sprite s) {
        BufferedImage img = strip(s);
        int h = img.getHeight();
        return h > 0 && img.getWidth() % h == 0 ? Math.max(1, img.getWidth() / h) : 1;
    }

    private static int frameW(Sprite s) {
        return strip(s).getWidth() / frameCount(s);
    }

    /** Makes sprite name of resource resId at (x, y): 0 made, 2 it already exists. */
    public static int newSprite(String name, int resId, int x, int y) {
        return newSprite(name, resId, x, y, false);
    }

    /** As newSprite; inLayer puts the sprite in the act layer of the last made map. */
    public static int newSprite(String name, int resId, int x, int y, boolean inLayer) {
        if (sprites.containsKey(name)) {
            return 2;
        }
        Sprite s = new Sprite();
        s.resId = resId;
        s.x = x;
        s.y = y;
        s.layer = inLayer ? lastMap : null;
        sprites.put(name, s);
        return 0;
    }

    public static void setSpriteInfo(String name, int resId) {
        Sprite s = sprites.get(name);
        if (s != null && s.resId != resId) {
            s.resId = resId;
            s.frame = 0;
        }
    }

    /** Plays series from its first frame; loops more plays after the first (-1: forever). */
    public static void playSprite(String name, int series, int loops) {
        Sprite s = sprites.get(name);
        if (s != null) {
            s.series = series;
            s.frame = 0;
            s.loops = loops;
            s.playing = true;
        }
    }

    /** Shows one frame of a series, stopped (or playing on from it when play is true). */
    public static void showFrame(String name, int series, int frame, boolean play) {
        Sprite s = sprites.get(name);
        if (s != null) {
            s.series = series;
            s.frame = Math.max(0, Math.min(frame, frameCount(s) - 1));
            s.playing = play;
            s.loops = play ? -1 : 0;
        }
    }

    /** Advances a playing sprite by one frame. */
    public static void runSprite(String name) {
        Sprite s = sprites.get(name);
        if (s != null) {
            run(s);
        }
    }

    private static void run(Sprite s) {
        if (!s.playing) {
            return;
        }
        int n = frameCount(s);
        if (s.frame + 1 < n) {
            s.frame++;
        } else if (s.loops != 0) {
            if (s.loops > 0) {
                s.loops--;
            }
            s.frame = 0;
        } else {
            s.playing = false;
        }
    }

    /** -1 no such sprite, 0 playing, 1 stopped (its play finished or never started). */
    public static int isPlaying(String name) {
        Sprite s = sprites.get(name);
        return s == null ? -1 : s.playing ? 0 : 1;
    }

    public static void moveSprite(String name, int x, int y) {
        Sprite s = sprites.get(name);
        if (s != null) {
            s.x = x;
            s.y = y;
        }
    }

    public static void setSpriteX(String name, int x) {
        Sprite s = sprites.get(name);
        if (s != null) {
            s.x = x;
        }
    }

    public static void setSpriteY(String name, int y) {
        Sprite s = sprites.get(name);
        if (s != null) {
            s.y = y;
        }
    }

    public static int getSpriteX(String name) {
        Sprite s = sprites.get(name);
        return s == null ? 0 : s.x;
    }

    public static int getSpriteY(String name) {
        Sprite s = sprites.get(name);
        return s == null ? 0 : s.y;
    }

    public static int getSpriteW(String name) {
        Sprite s = sprites.get(name);
        return s == null ? 0 : frameW(s);
    }

    public static int getSpriteH(String name) {
        Sprite s = sprites.get(name);
        return s == null ? 0 : strip(s).getHeight();
    }

    /** The sprite's reference point, from its top left: the middle of its frame. */
    public static int getSpriteBaseX(String name) {
        return getSpriteW(name) / 2;
    }

    public static int getSpriteBaseY(String name) {
        return getSpriteH(name) / 2;
    }

    public static int getSpriteFrame(String name) {
        Sprite s = sprites.get(name);
        return s == null ? 0 : s.frame;
    }

    public static int getSpriteFrameNum(String name) {
        Sprite s = sprites.get(name);
        return s == null ? 0 : frameCount(s);
    }

    public static int getSpriteSeries(String name) {
        Sprite s = sprites.get(name);
        return s == null ? -1 : s.series;
    }

    /** Draws the sprite's current frame around its position, turned by the MIDP transform. */
    public static void drawSprite(String name, int transform) {
        Sprite s = sprites.get(name);
        if (s != null) {
            draw(s, s.x, s.y, transform);
        }
    }

    /** A sprite of a negative resource ("no image", e.g. FiefMapPage.getSpriteId's -1 for an unknown building) draws nothing, as drawPng. */
    private static void draw(Sprite s, int x, int y, int transform) {
        if (s.resId < 0) {
            return;
        }
        BufferedImage img = strip(s);
        int fw = frameW(s);
        BasePaint.drawRegion(img, s.frame * fw, 0, fw, img.getHeight(), transform, x - fw / 2,
                y - img.getHeight() / 2, 0);
    }

    /** Removes the sprite; with all, every sprite whose name starts with name goes too. */
    public static void clearSprite(String name, boolean all) {
        if (all) {
            sprites.keySet().removeIf(k -> k.startsWith(name));
        } else {
            sprites.remove(name);
        }
    }

    /** Removes every sprite; keepLayers keeps those in a map's act layer. */
    public static void clearSprites(boolean keepLayers) {
        sprites.values().removeIf(s -> !keepLayers || s.layer == null);
    }

    /** The names ordered by the sprites' y, front (largest y) last; names of no sprite keep their place at the end. */
    public static String[] sortSprite(String[] names) {
        List<String> known = new ArrayList<>();
        List<String> other = new ArrayList<>();
        for (String n : names) {
            if (n != null && sprites.containsKey(n)) {
                known.add(n);
            } else {
                other.add(n);
            }
        }
        known.sort((a, b) -> Integer.compare(sprites.get(a).y, sprites.get(b).y));
        known.addAll(other);
        return known.toArray(new String[0]);
    }

    // ---------------------------------------------------------------- maps

    private static final class GameMap {
        int resId;
        int offX;
        int offY;
        /** Block size in tiles and tile size in pixels of a buffer map. */
        int cols;
        int rows;
        int tileW;
        int tileH;
        /** The whole buffer map's size in blocks, as the server's map data names it (0: not named). */
        int worldCols;
        int worldRows;
        final Map<Long, byte[]> blocks = new LinkedHashMap<>(16, 0.75f, true);
        final Set<Long> requested = new HashSet<>();
    }

    private static final Map<String, GameMap> maps = new HashMap<>();
    /** The image of a buffer map, which draws only its blocks. */
    private static final BufferedImage NO_IMAGE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    /** The tile size of buffer maps, in pixels. */
    private static final int BUFFER_TILE = 64;
    private static String lastMap;
    private static int bufCols = 10;
    private static int bufRows = 10;
    private static int bufCache = 200;
    private static short[] tileRes = new short[0];

    /** Makes map name of resource resId, scrolled to (offX, offY). */
    public static void newMap(String name, int resId, int offX, int offY) {
        GameMap m = new GameMap();
        m.resId = resId;
        m.offX = offX;
        m.offY = offY;
        m.cols = bufCols;
        m.rows = bufRows;
        m.tileW = tileRes.length > 0 ? getResWidth(tileRes[0], 0) : PLACEHOLDER_SIZE;
        m.tileH = tileRes.length > 0 ? getResHeight(tileRes[0], 0) : PLACEHOLDER_SIZE;
        maps.put(name, m);
        lastMap = name;
    }

    /** Removes the map and the sprites of its act layer; keepLayer keeps those sprites. */
    public static void clearMap(String name, boolean keepLayer) {
        if (name == null) {
            return; // a map never made has no name: nothing to clear
        }
        maps.remove(name);
        if (!keepLayer) {
            sprites.values().removeIf(s -> name.equals(s.layer));
        }
        if (name.equals(lastMap)) {
            lastMap = null;
        }
    }

    /** Map resources read from "/map/<id>.png", by id (null: none, image id stands in). */
    private static final Map<Integer, BufferedImage> mapImages = new HashMap<>();

    /** Map resource id: "/map/<id>.png" when present, else image id. */
    private static BufferedImage mapRes(int id) {
        if (!mapImages.containsKey(id)) {
            byte[] b = BaseIO.readResource("/map/" + id + ".png");
            BufferedImage img = null;
            if (b != null) {
                try {
                    img = javax.imageio.ImageIO.read(new ByteArrayInputStream(b));
                } catch (IOException e) {
                    img = null;
                }
            }
            mapImages.put(id, img);
        }
        BufferedImage img = mapImages.get(id);
        return img != null ? img : res(id, 0, true);
    }

    private static BufferedImage mapImage(GameMap m) {
        if (m.resId < 0) {
            return NO_IMAGE;
        }
        return mapRes(m.resId);
    }

    public static int getMapW(String name) {
        GameMap m = maps.get(name);
        if (m == null) {
            return 0;
        }
        int w = mapImage(m).getWidth();
        for (long k : m.blocks.keySet()) {
            w = Math.max(w, ((int) (k >> 32) + 1) * m.cols * m.tileW);
        }
        return Math.max(w, m.worldCols * m.cols * m.tileW);
    }

    public static int getMapH(String name) {
        GameMap m = maps.get(name);
        if (m == null) {
            return 0;
        }
        int h = mapImage(m).getHeight();
        for (long k : m.blocks.keySet()) {
            h = Math.max(h, ((int) k + 1) * m.rows * m.tileH);
        }
        return Math.max(h, m.worldRows * m.rows * m.tileH);
    }

    public static int getMapOffX(String name) {
        GameMap m = maps.get(name);
        return m == null ? 0 : m.offX;
    }

    public static int getMapOffY(String name) {
        GameMap m = maps.get(name);
        return m == null ? 0 : m.offY;
    }

    public static void setMapOffX(String name, int x) {
        GameMap m = maps.get(name);
        if (m != null) {
            m.offX = x;
        }
    }

    public static void setMapOffY(String name, int y) {
        GameMap m = maps.get(name);
        if (m != null) {
            m.offY = y;
        }
    }

    /**
     * Scrolls the map by (speedX, speedY) in the directions of the bits of dir (1 left, 2 right, 4 up, 8 down),
     * kept inside the map. Returns bit 1 when the view moved, bit 2 when it was stopped at an edge.
     */
    public static int runMap(String name, int dir, int speedX, int speedY) {
        GameMap m = maps.get(name);
        if (m == null) {
            return 0;
        }
        int maxX = Math.max(0, getMapW(name) - BaseUtil.getScreenW());
        int maxY = Math.max(0, getMapH(name) - BaseUtil.getScreenH());
        int x = m.offX;
        int y = m.offY;
        if ((dir & 1) != 0) {
            x -= speedX;
        }
        if ((dir & 2) != 0) {
            x += speedX;
        }
        if ((dir & 4) != 0) {
            y -= speedY;
        }
        if ((dir & 8) != 0) {
            y += speedY;
        }
        int cx = Math.max(0, Math.min(maxX, x));
        int cy = Math.max(0, Math.min(maxY, y));
        int result = (cx != m.offX || cy != m.offY) ? 1 : 0;
        if (cx != x || cy != y) {
            result |= 2;
        }
        m.offX = cx;
        m.offY = cy;
        return result;
    }

    /** Draws the map's image and its received tiles at the map's offset. */
    public static void drawMap(String name) {
        GameMap m = maps.get(name);
        if (m == null) {
            return;
        }
        BufferedImage img = mapImage(m);
        BasePaint.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, -m.offX, -m.offY, 0);
        int bw = m.cols * m.tileW;
        int bh = m.rows * m.tileH;
        for (Map.Entry<Long, byte[]> e : m.blocks.entrySet()) {
            int bx = (int) (e.getKey() >> 32) * bw - m.offX;
            int by = e.getKey().intValue() * bh - m.offY;
            if (bx + bw < 0 || by + bh < 0 || bx > BaseUtil.getScreenW() || by > BaseUtil.getScreenH()) {
                continue;
            }
            byte[] tiles = e.getValue();
            for (int i = 0; i < tiles.length; i++) {
                int kind = tiles[i] & 0xff;
                if (kind < tileRes.length) {
                    BufferedImage t = mapRes(tileRes[kind]);
                    BasePaint.drawRegion(t, 0, 0, t.getWidth(), t.getHeight(), 0, bx + i % m.cols * m.tileW,
                            by + i / m.cols * m.tileH, 0);
                }
            }
        }
    }

    /** Draws the sprites of the map's act layer, those within a w x h screen, at the map's offset. */
    public static void drawActLayer(String name, int w, int h) {
        GameMap m = maps.get(name);
        if (m == null) {
            return;
        }
        for (Sprite s : sprites.values()) {
            if (name.equals(s.layer)) {
                int x = s.x - m.offX;
                int y = s.y - m.offY;
                int fw = frameW(s);
                int fh = strip(s).getHeight();
                if (x + fw / 2 >= 0 && x - fw / 2 <= w && y + fh / 2 >= 0 && y - fh / 2 <= h) {
                    draw(s, x, y, 0);
                }
            }
        }
    }

    /** Advances every sprite of the map's act layer by one frame. */
    public static void runActLayer(String name) {
        for (Sprite s : sprites.values()) {
            if (name.equals(s.layer)) {
                run(s);
            }
        }
    }

    /** Orders the map's act layer by y, so that lower sprites are drawn over higher ones. */
    public static void resetLayer(String name) {
        List<Map.Entry<String, Sprite>> layer = new ArrayList<>();
        for (Map.Entry<String, Sprite> e : sprites.entrySet()) {
            if (name.equals(e.getValue().layer)) {
                layer.add(e);
            }
        }
        layer.sort((a, b) -> Integer.compare(a.getValue().y, b.getValue().y));
        for (Map.Entry<String, Sprite> e : layer) {
            sprites.remove(e.getKey());
            sprites.put(e.getKey(), e.getValue());
        }
    }

    /** Block size in tiles of buffer maps and how many blocks each keeps. */
    public static void setBufferMapBaseInfo(int cols, int rows, int cacheBlocks) {
        bufCols = cols;
        bufRows = rows;
        bufCache = cacheBlocks;
    }

    /** The resource id of each tile kind of buffer maps. */
    public static void setBufferMapWapBaseInfo(short[] resIds) {
        tileRes = resIds == null ? new short[0] : resIds.clone();
    }

    public static int getBufferMapRectW(String name) {
        GameMap m = maps.get(name);
        return m == null ? bufCols * PLACEHOLDER_SIZE : m.cols * m.tileW;
    }

    public static int getBufferMapRectH(String name) {
        GameMap m = maps.get(name);
        return m == null ? bufRows * PLACEHOLDER_SIZE : m.rows * m.tileH;
    }

    /** Scrolls the buffer map to (offX, offY), drops its blocks and takes the given ones. */
    public static void resetBufferMap(String name, int offX, int offY, byte[] data) {
        GameMap m = maps.get(name);
        if (m == null) {
            // a buffer map is made by its first reset; it has no image of its own, only its blocks
            newMap(name, -1, offX, offY);
            m = maps.get(name);
            // its tiles are those of the world map the client lays its cities on (CityMap.tileWidth/tileHeight)
            m.tileW = BUFFER_TILE;
            m.tileH = BUFFER_TILE;
        }
        m.offX = offX;
        m.offY = offY;
        m.blocks.clear();
        m.requested.clear();
        recieveBufferMapData(name, data);
    }

    /**
     * Takes blocks sent by the server: "byte n, n x (short column, short row, columns x rows tile bytes)", then
     * "short columns, short rows": the whole map's size in blocks, which the map's width and height are.
     */
    public static void recieveBufferMapData(String name, byte[] data) {
        GameMap m = maps.get(name);
        if (m == null || data == null) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int size = m.cols * m.rows;
        try {
            int n = in.available() > 0 ? in.readUnsignedByte() : 0;
            for (int i = 0; i < n; i++) {
                int bx = in.readShort();
                int by = in.readShort();
                byte[] tiles = new byte[size];
                in.readFully(tiles);
                long k = (long) bx << 32 | (by & 0xffffffffL);
                m.blocks.put(k, tiles);
                m.requested.remove(k);
            }
            if (in.available() >= 4) {
                m.worldCols = in.readShort();
                m.worldRows = in.readShort();
            }
        } catch (IOException e) {
            // a cut block at the end is dropped
        }
        while (m.blocks.size() > Math.max(bufCache, 1)) {
            m.blocks.remove(m.blocks.keySet().iterator().next());
        }
    }

    /** Redraws the buffer map from its blocks on the next drawMap: blocks seen on screen count as used. */
    public static void resetBufferImage(String name) {
        GameMap m = maps.get(name);
        if (m == null) {
            return;
        }
        int bw = m.cols * m.tileW;
        int bh = m.rows * m.tileH;
        for (int bx = m.offX / bw; bx <= (m.offX + BaseUtil.getScreenW()) / bw; bx++) {
            for (int by = m.offY / bh; by <= (m.offY + BaseUtil.getScreenH()) / bh; by++) {
                m.blocks.get((long) bx << 32 | by);
            }
        }
    }

    /** The {column, row} of each block on or next to the screen that the map neither holds nor has asked for; null when none. */
    public static short[][] getBufferReqDatas(String name) {
        GameMap m = maps.get(name);
        if (m == null) {
            return null;
        }
        int bw = m.cols * m.tileW;
        int bh = m.rows * m.tileH;
        List<short[]> want = new ArrayList<>();
        // the blocks on screen and one more all round, so that the map is there before it scrolls in
        for (int bx = Math.max(0, m.offX / bw - 1); bx <= (m.offX + BaseUtil.getScreenW()) / bw + 1; bx++) {
            for (int by = Math.max(0, m.offY / bh - 1); by <= (m.offY + BaseUtil.getScreenH()) / bh + 1; by++) {
                long k = (long) bx << 32 | by;
                if (!m.blocks.containsKey(k) && m.requested.add(k)) {
                    want.add(new short[] {(short) bx, (short) by});
                }
            }
        }
        return want.isEmpty() ? null : want.toArray(new short[0][]);
    }

    // ---------------------------------------------------------------- sounds

    private static Clip clip;
    private static Sequencer sequencer;

    /** Plays a sound file; loop -1 repeats it until stopSound, n > 1 plays it n times. */
    public static void playSound(String name, byte loop) {
        stopSound();
        byte[] data = soundBytes(name);
        if (data == null) {
            return;
        }
        int repeats = loop < 0 ? -1 : Math.max(0, loop - 1);
        try {
            if (name.endsWith(".mid")) {
                sequencer = MidiSystem.getSequencer();
                sequencer.open();
                sequencer.setSequence(new ByteArrayInputStream(data));
                sequencer.setLoopCount(repeats < 0 ? Sequencer.LOOP_CONTINUOUSLY : repeats);
                sequencer.start();
            } else {
                clip = AudioSystem.getClip();
                clip.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
                clip.loop(repeats < 0 ? Clip.LOOP_CONTINUOUSLY : repeats);
            }
        } catch (Exception | LinkageError e) {
            System.err.println("sound " + name + " not played: " + e);
        }
    }

    /** Plays a short effect once, beside the music. */
    public static void playEffectSound(String name) {
        byte[] data = soundBytes(name);
        if (data == null) {
            return;
        }
        try {
            Clip c = AudioSystem.getClip();
            c.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
            c.start();
            effects.add(c);
            effects.removeIf(e -> !e.isRunning() && e != c);
        } catch (Exception | LinkageError e) {
            System.err.println("sound " + name + " not played: " + e);
        }
    }

    private static final List<Clip> effects = new ArrayList<>();

    private static byte[] soundBytes(String name) {
        byte[] data = BaseIO.readResource(name);
        if (data == null && name.indexOf('.') < 0) {
            data = BaseIO.readResource(name + ".wav");
        }
        return data;
    }

    public static void stopSound() {
        if (clip != null) {
            clip.close();
            clip = null;
        }
        if (sequencer != null) {
            sequencer.close();
            sequencer = null;
        }
    }

    public static void stopAllSound() {
        stopSound();
        for (Clip c : effects) {
            c.close();
        }
        effects.clear();
    }

    // ---------------------------------------------------------------- downloads

    /** Base address of each download channel, by name. */
    private static final Map<String, String> channels = new HashMap<>();
    /** Reply of each download by address, until it is handed over. */
    private static final Map<String, byte[]> downloads = new ConcurrentHashMap<>();
    private static final Set<String> loading = ConcurrentHashMap.newKeySet();
    /** When each failed download failed: it is tried again 3 s later, not on every poll. */
    private static final Map<String, Long> failed = new ConcurrentHashMap<>();

    /** Registers a download channel: name (an address itself, or a key) leads to the base address url. */
    public static void addHttpResChannel(String name, String url, int bufferSize) {
        channels.put(name, url);
    }

    /**
     * The file dir/file from the channel (a registered channel name, else an address): null while it is being
     * fetched (the first call starts the fetch; a failed one is tried again after 3 s), the bytes once they
     * have arrived. The bytes are handed over once, unless cache keeps them for later calls.
     */
    public static byte[] getData(String channel, String dir, String file, boolean cache) {
        String base = channels.containsKey(channel) ? channels.get(channel) : channel;
        if (base == null) {
            return null;
        }
        StringBuilder url = new StringBuilder(base);
        for (String part : Arrays.asList(dir, file)) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (url.length() > 0 && url.charAt(url.length() - 1) != '/' && !part.startsWith("/")) {
                url.append('/');
            }
            url.append(part);
        }
        String u = url.toString();
        byte[] done = cache ? downloads.get(u) : downloads.remove(u);
        if (done != null) {
            return done;
        }
        Long failedAt = failed.get(u);
        if (failedAt != null && System.currentTimeMillis() - failedAt < 3000) {
            return null;
        }
        if (loading.add(u)) {
            failed.remove(u);
            try {
                BaseIO.HTTP.sendAsync(HttpRequest.newBuilder(URI.create(u)).timeout(Duration.ofSeconds(30)).build(),
                        HttpResponse.BodyHandlers.ofByteArray()).whenComplete((r, err) -> {
                            if (err == null && r.statusCode() / 100 == 2) {
                                downloads.put(u, r.body());
                            } else {
                                System.err.println("getData " + u + ": " + (err != null ? err : "HTTP " + r.statusCode()));
                                failed.put(u, System.currentTimeMillis());
                            }
                            loading.remove(u);
                        });
            } catch (IllegalArgumentException e) {
                loading.remove(u);
                failed.put(u, System.currentTimeMillis());
                System.err.println("getData: bad address " + u);
            }
        }
        return null;
    }
}
