package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.extAPI.ExtAPI;
import valneRen.data.DataManager;
import valneRen.data.RoleData;
import valneRen.data.IconLayout;

public class SupportPanel {
    public static int[] firstButtonBounds;
    public static int[] defenseBtnRect;
    public static short[] buttonRectB;
    public static short[] buttonRect4;
    public static short[] applyRect;
    public static short[] headerRect;
    public static short[] areaRect;
    public static String titleText;
    public static String cityTitle;
    public static String headerText;
    public static String cityLabel;
    public static String stateLabel;
    public static String bannerText;
    public static int[] bounds3;
    public static String[] labelNames;
    public static int[] levels;
    public static short[][] cellRects;
    public static int[][] ids;
    public static long[] costs;
    public static long[][] upgradeCosts;
    public static String[][] groupNameTable;
    public static long[][] itemPrices;
    public static byte[] iconData;
    public static long[] timeStamps;
    public static boolean[] flagArray;
    public static int cachedCount;

    public static byte cityClass;
    public static byte cityState;
    public static byte actionCode2;
    public static byte lastRefreshTime;
    public static int pendingCount;

    public static int selectedIndex2;
    public static boolean exitFlag;
    public static int[] bodyRects;
    public static int bannerY;
    public static int[] accessSupport;

    public static int barHeight;
    public static int rowCount;
    public static int colCount;

    public static final short[][] layoutTable;

    public static byte[] cityMarks2;
    public static int pageMode;

    public static boolean finished;
    public static int barY;

    public static int[] cityIconIds;

    public static short[][] fiefRects;

    public static int buttonHeight;
    public static int highlightIndex;
    public static boolean feeAccepted;
    public static boolean applyCapital;
    public static boolean flagT0;

    public static void drawFiefPanel() {
            // actionCode2 0 draws the fief list and 1 only fills the background; any other value
            // draws nothing.
            if (actionCode2 == 0) {
                // Apply fief list
                GameDialogUi.drawMessageFrameIcon((short) 13027);
                int fontH = GameDialogUi.fontHeight;
                int fiefCount = GameData.GameUtil.getItemCount("applyFief_ItemListName");
                String[] sp = {
                    GameData.GameUtil.localize(804, "di_\u4e66\u9662", null),
                    GameData.GameUtil.localize(980, "di_\u519c\u573a", null),
                    GameData.GameUtil.localize(973, "di_\u5927\u5385", null),
                    GameData.GameUtil.localize(977, "di_\u63d0\u5347\u623f\u5c4b", null),
                    GameData.GameUtil.localize(1984, "di_\u6807\u9898\u5c01\u5730", null),
                    GameData.GameUtil.localize(3321, "di_\u521d\u59cb\u5c01\u5730", null),
                    GameData.GameUtil.localize(1586, "di_\u7ea7", null)
                };
                String sp1 = "（" + sp[0] + "）"; // 书院
                String sp2 = sp[2]; // 大厅
                String sp3 = sp[1]; //农场
                // labels and details hold five entries, so fiefCount and the rows of fiefRects
                // must cover no more than indices 0 to 4.
                String[] labels = {
                    sp[5], // 初始封地
                    sp3+sp[4], // 标题封地
                    sp3+sp[4], // 标题封地
                    sp[3]+sp[4], // 提升房屋 标题封地
                    sp[3]+sp[4] // 提升房屋 标题封地
                };
                String[] details = new String[5];

                details[0] = new StringBuilder().append("1个").append(sp2).append("（1").append(sp[6]).append("）").toString();
                details[1] = new StringBuilder().append("1个").append(sp2).append("+12个").append(sp3).append("（均1级）").toString();
                details[2] = new StringBuilder().append("1个").append(sp2).append("+11个").append(sp3).append("+1个").append(sp[0]).append("（均1").append(sp[6]).append("）").toString();
                details[3] = new StringBuilder().append("1个").append(sp2).append("+12个").append(sp[3]).append("（均1 ").append(sp[6]).append("）").toString();
                details[4] = new StringBuilder().append("1个 ").append(sp2).append("+11个").append(sp[3]).append("+1个").append(sp[0]).append("（均1").append(sp[6]).append("）").toString();

                int ax = applyRect[0];
                int applyY = applyRect[1];
                int applyW = applyRect[2];
                int applyH = applyRect[3];

                int[] itemCounts = GameData.GameUtil.getItemCounts("applyFief_ItemListName");
                // Every row's icon and text are moved up by this fifth count, so they stay aligned
                // with each other.
                int bottomOff = itemCounts[4];
                int itemY;
                int lineY;
                int tyLabel;

                for (int i = 0; i < fiefCount; i++) {
                    itemY = applyY + GameData.GameUtil.getItemOffset("applyFief_ItemListName", i);
                    int fx = fiefRects[i][0];
                    int fy = fiefRects[i][1];
                    BaseRes.drawPng(4466, fx, fy - bottomOff, 0);
                    // The overlay icon marks the row at highlightIndex on top of the base icon.
                    if (i == highlightIndex) {
                        BaseRes.drawPng(4465, fx, fy - bottomOff, 0);
                    }
                    String label = labels[i];
                    String detail = details[i];
                    tyLabel = itemY - bottomOff;
                    // The detail line sits one font height minus 2 below the label: with font 20
                    // and tyLabel 100, lineY is 118.
                    lineY = BasePaint.getFontHeight() + tyLabel - 2;
                    if (i == 0) {
                        BasePaint.setColor(13998848);
                        BasePaint.drawString(label, fx + 30, tyLabel, 0);
                        BasePaint.setColor(GameDialogUi.colors[1]);
                        BasePaint.drawString(detail, fx + 30, lineY, 0);
                    } else if (i > 0) {
                        if (RoleData.region < 5) {
                            // below region 5 the entry gets icon 10519 and the second colour
                            BaseRes.drawPng(10519, fx - 35, fy - 5 - bottomOff, 0);
                            BasePaint.setColor(GameDialogUi.colors[2]);
                            BasePaint.drawString(label, fx + 30, tyLabel, 0);
                            BasePaint.drawString(detail, fx + 30, lineY, 0);
                        } else {
                            BasePaint.setColor(13998848);
                            BasePaint.drawString(label, fx + 30, tyLabel, 0);
                            // Rows 2 and 4 get the bracketed suffix right after the label: with fx
                            // 10 and label width 80, it starts at x 120.
                            if (i == 2 || i == 4) {
                                int sg = BasePaint.getStringWidth(label);
                                BasePaint.setColor(45759);
                                BasePaint.drawString(sp1, fx + 30 + sg, tyLabel, 0);
                            }
                            BasePaint.setColor(GameDialogUi.colors[1]);
                            BasePaint.drawString(detail, fx + 30, lineY, 0);
                        }
                    }
                }

                int hx = headerRect[0];
                int hy = headerRect[1];
                int hw = headerRect[2];
                int hh = headerRect[3];
                DrawHelper.drawPanelFrame(7, hx, hy, hw, hh);
                // Text is limited to the header width minus 60: with hw 300, lines wider than 240
                // are capped at 240.
                int tw = hw - 60;
                String[] parts = ExtAPI.split(headerText, "\n");
                // A null split result counts as zero lines.
                int lineCount = (parts == null) ? 0 : parts.length;
                // minLen starts at 1000 so the first line replaces it; with no lines it stays 1000
                // and is capped to tw below.
                int maxLen = 0, minLen = 1000;
                for (int li = 0; li < lineCount; li++) {
                    int pw = BasePaint.getStringWidth(parts[li]);
                    if (pw > maxLen) maxLen = pw;
                    if (pw < minLen) minLen = pw;
                }
                int textWidth = maxLen >= tw ? tw : maxLen;
                int minTextWidth = minLen >= tw ? tw : minLen;
                tyLabel = TextUtil.layoutTextX(hw, minTextWidth, 2, hx);
                int ty3 = TextUtil2.layoutTextY(2, hh, 2, hy);
                // The widest line is centred: with hw 300, textWidth 200 and hx 10, sx is 60.
                int sx = (hw - textWidth) / 2 + hx;
                lineY = ty3;
                BasePaint.setColor(16776960);
                BasePaint.drawStringRect(headerText, tyLabel, lineY, sx, hy, tw, hh);

                short[] fb = buttonRectB;
                // Each button is highlighted when pageMode matches it: 2 here, 1 for buttonRect4
                // and 5 for the city button.
                DrawHelper.drawButton(fb[0], fb[1], 40, fb[2], 2570, pageMode == 2);
                fb = buttonRect4;
                DrawHelper.drawButton(fb[0], fb[1], 40, fb[2], 2547, pageMode == 1);
                int bx = firstButtonBounds[0];
                int by = firstButtonBounds[1];
                int bw = firstButtonBounds[2];
                int bh = firstButtonBounds[3];
                // The fee frame is drawn 20 wider than the stored bounds.
                int bxw = bw + 20;
                DrawHelper.drawPanelFrame(2, bx, by, bxw, bh);
                int iw = BaseRes.getResWidth(4466, 0);
                int ih = BaseRes.getResHeight(4466, 0);
                // iy is used as a 4-pixel horizontal inset, both for the icon x and for the text
                // width.
                int iy = 4;
                int ix = bx + iy;
                tyLabel = IconLayout.layoutIconY(bh, ih, 2, by, 4466, ix, 0);
                if (feeAccepted) {
                    BaseRes.drawPng(4465, ix, tyLabel, 0);
                }
                int textX = ix + iw;
                BasePaint.setColor(16777215);
                int textW = bw - iy;
                String fee = "开辟封邑";
                TextUtil.drawCenteredString(bh, fontH, 2, by, fee, TextUtil.measureLabelX(fee, textW - iw, 2, textX), 0);
                // Frame style 10 is drawn over the fee box only while applyCapital is false.
                if (!applyCapital) {
                    DrawHelper.drawPanelFrame(10, bx, by, bxw, bh);
                }
                DrawHelper.drawButton(cityIconIds[0], cityIconIds[1], 18, cityIconIds[2], 3671, pageMode == 5);
                // This check runs on every draw, so reloadData is called each frame for as long as
                // exitFlag stays set.
                if (exitFlag) {
                    DataManager.reloadData();
                }
                if (flagT0) {
                    BuildPage.handleMenuState();
                }
            } else if (actionCode2 == 1) {
                DrawHelper.fillBackground(8321219);
            }
    }

    public static void loadFiefData(String path) {
        // The six level slots are made once, on the first call; later calls overwrite only the
        // slot for the level just read.
        if (levels == null) {
            int levelCount = 6;
            levels = new int[levelCount];
            ids = new int[levelCount][];
            costs = new long[levelCount];
            cellRects = new short[levelCount][2];
            upgradeCosts = new long[levelCount][];
            groupNameTable = new String[levelCount][];
            itemPrices = new long[levelCount][];
        }
        int level = BaseIO.readByte(path);
        // Only levels 0 to 5 are kept; any other byte ends the call before the level's remaining
        // fields are read.
        if (level < 0 || level >= levels.length) {
            return;
        }
        levels[level] = BaseIO.readInt(path);
        costs[level] = BaseIO.readLong(path);
        // Reads must follow the stream layout exactly: int, long, two shorts (stored at index 1,
        // then 0), a short count, then count records of int, long, UTF, long.
        cellRects[level][1] = BaseIO.readShort(path);
        cellRects[level][0] = BaseIO.readShort(path);
        short count = BaseIO.readShort(path);
        // A negative count returns with the level, cost and cell values already updated but the
        // per-item arrays and flag untouched. A count of zero gives empty arrays.
        if (count < 0) {
            return;
        }
        upgradeCosts[level] = new long[count];
        groupNameTable[level] = new String[count];
        itemPrices[level] = new long[count];
        ids[level] = new int[count];
        for (int i = 0; i < count; i++) {
            ids[level][i] = BaseIO.readInt(path);
            upgradeCosts[level][i] = BaseIO.readLong(path);
            groupNameTable[level][i] = BaseIO.readUTF(path);
            itemPrices[level][i] = BaseIO.readLong(path);
        }
        // The group list is cleared only when the reloaded level is the selected one.
        if (selectedIndex2 == level) {
            clearGroupList();
        }
        // flagArray is not allocated here and must already hold at least six entries.
        flagArray[level] = false;
    }
}
