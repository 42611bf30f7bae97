/*
 * Draws two scrolling panels and prepares one page of the city list. drawCityList renders a
 * resource box with two counters, an owned-unit counter, a clipped list whose rows are free units
 * followed by equipped units, and then four side tabs. drawRoleList renders caption rows followed
 * by cached entries, each shown either with a countdown line or as not open. Both read their
 * position, size and scroll offset from GameUtil's tab index array for a named list, and both
 * share activeTab, activeMode and rowPadding. setPage registers the "citylist" list for one page
 * and sizes its rows.
 */
package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import text.ScrollText;

public class CityPageFlow {

    public static int[] cityLevels;
    public static int bonusCount;
    public static int counter2;
    public static int pageIndex3;
    public static int pageSize;
    public static int pageCount2;
    public static int expelSelected;
    /**
     * Chooses the empty-list message in drawCityList: false shows the empty-list text and true
     * shows the network-request text.
     */
    public static boolean emptyTitle;
    public static int areaW;
    public static int boxHeight;
    public static String cityListName;
    public static String cityTitle;
    /**
     * Panel origin for drawCityList: index 0 is x, 1 is the top y, and 2 is the width of the frame
     * drawn when the list is empty.
     */
    public static short[] contentRect;
    /**
     * Selects the side tab: drawCityList lights tabs 0, 1, 3 and 4, and treats 2 as the unit list
     * itself having focus, each only while activeMode is 0.
     */
    public static byte activeTab;
    public static short[] firstTabRect;
    public static short[] secondTabRect;
    public static short[] lastTabRect;
    public static short[] footerRect;
    /**
     * drawRoleList sets this each frame to whether cachedIds is null; on an empty list it picks
     * the request-pending message over the empty-list one.
     */
    public static boolean hasNotified;
    public static String[] itemNames;
    public static String[] captions;
    /**
     * Only its length is read here: drawRoleList takes entryTotal minus this length as the number
     * of leading caption rows.
     */
    public static long[] cachedIds;
    public static long[] itemIds;
    /**
     * Per-entry values passed to getRemainingTime; a positive result gives that role-list entry a
     * countdown line, otherwise it is labelled as not open. It is indexed in step with itemNames.
     */
    public static short[] cacheFlags;
    /**
     * Working row height for drawRoleList, reset to rowPadding + 6 for every row and grown by
     * another rowPadding + 6 while a countdown row is drawn.
     */
    public static int rowSpan;
    public static int entryTotal;
    /**
     * Selection highlights and lit tabs only show while this is 0.
     */
    public static int activeMode;
    public static int bottomMargin;
    public static int rowHeight;
    public static int rowPadding;
    public static short[] armyTabRect;


    /**
     * Draws in one pass from top to bottom: header image, resource box, owned-count header, list
     * body, then the side tabs on top. All positions are recomputed each frame from contentRect,
     * areaW, boxHeight and the list geometry.
     */
    public static void drawCityList() {
        int l;
        int j1;
        int u;
        int y = contentRect[1];
        short si = contentRect[0];
        // ai and k are the size of resource 2005, and both icons in the box are laid out with
        // them, including icon 2006.
        int ai = BaseRes.getResWidth(2005, 0);
        int k = BaseRes.getResHeight(2005, 0);
        int i1 = valneRen.game.DrawHelper.rowHeightOf(5);
        BaseRes.drawPng(2479, si, y, 0);
        y += rowPadding;
        DrawHelper.drawFrame(5, si, y, areaW, boxHeight);
        // Gap used to stack two rows of height k inside the box; the second row sits at y + gap2 +
        // k + gap2.
        int gap2 = valneRen.data.LayoutMath.stackSpacing(k, 2, boxHeight, 3);
        BaseRes.drawPng(2006, si + 5, y + gap2, 0);
        u = (int) GameData.GameUtil.available;
        // Numbers go right of the icon (5 px, icon width, 5 px) and drop by (k - i1) / 2 to centre
        // a text row on the icon, e.g. k = 30 and i1 = 20 give 5 px.
        valneRen.game.DrawHelper.drawNumberAt(5, u, -1, si + 5 + ai + 5, y + gap2 + (k - i1) / 2, true);


        BaseRes.drawPng(2005, si + 5, y + gap2 + k + gap2, 0);
        j1 = (int) GameData.GameUtil.secondAvailable;
        valneRen.game.DrawHelper.drawNumberAt(6, j1, -1, si + 5 + ai + 5, y + gap2 + k + gap2 + (k - i1) / 2, true);

        // y becomes the bottom of the box, and the next line moves it half of (bottomMargin - k)
        // lower, e.g. y = 200, bottomMargin = 40, k = 30 gives 205.
        y += boxHeight;
        // center the list header between the resource box and the bottom margin
        y = (y + y + bottomMargin - k) / 2;

        BaseRes.drawPng(2480, si, y, 0);
        // List geometry: index 1 is the top y, 2 the width, 3 the visible height, 4 the scroll
        // offset, and 5 feeds the cell-height lookup. u is reused here for the height.
        l = GameData.GameUtil.getTabIndexArray(cityListName)[1];
        int j = GameData.GameUtil.getTabIndexArray(cityListName)[2];
        u = GameData.GameUtil.getTabIndexArray(cityListName)[3];
        int numGap = valneRen.game.DrawHelper.columnGap(5);
        int i2 = BaseRes.getResWidth(2478, 0);
        // Centres a font-5 digit row on the height of resource 2478, while the row itself is drawn
        // beside image 2480.
        int roleCountY = (y + y + BaseRes.getResHeight(2478, 0) - DrawHelper.rowHeightOf(5)) / 2;
        DrawHelper.drawIconAt(14, 5, si + 5 + i2, roleCountY);
        // The owned count is shown as two digits, tens then units, between icons 14 and 15 at
        // numGap spacing; 27 draws 2 and 7.
        DrawHelper.drawNumberAt(5, valneRen.data.UnitTable.getOwnedCount() / 10, -1, si + 5 + i2 + numGap, roleCountY, true);
        DrawHelper.drawNumberAt(5, valneRen.data.UnitTable.getOwnedCount() % 10, -1, si + 5 + i2 + numGap + numGap, roleCountY, true);
        DrawHelper.drawIconAt(15, 5, si + 5 + i2 + numGap + numGap + numGap, roleCountY);

        if (GameData.GameUtil.getItemCount(cityListName) <= 0) {
            DrawHelper.drawFrame(5, si, l, contentRect[2], u);
            DrawHelper.drawCenteredText(!emptyTitle ?
                    GameData.GameUtil.localize(5, "di_列表为空", null) :
                    GameData.GameUtil.localize(53, "di_联网数据请求", null), si + 5,
                    l + 10, 8321219, 0, 0);
        } else {
            GameData.GameUtil.drawItemRect(cityListName, si + 5 + j, l, u);
            int k2 = GameData.GameUtil.getTabIndexArray(cityListName)[5];
            int j2 = AppCore.TextMetrics.cellHeight(cityListName, k2, 3);
            int k1 = GameData.GameUtil.getTabIndexArray(cityListName)[4];

            int ai1[] = BasePaint.getClip();
            // The clip starts 3 px above the list so the selection frame, drawn 3 px above its
            // row, is not cut off; the caller's clip is restored after the loop.
            BasePaint.setClip(si, l - 3, j, u);
            for (int k3 = 0; k3 < GameData.GameUtil.getItemCount(cityListName); k3++) {
                int l3 = GameData.GameUtil.getSlotOffset(cityListName, k3);
                // l3 is the slot's offset inside the list; after subtracting scroll k1, the row is
                // skipped when it ends at or above the top or starts below the visible height u.
                if (l3 + j2 - k1 <= 0 || l3 - k1 > u) continue;

                boolean flag = false;
                if (GameData.GameUtil.getDataIndex(cityListName) == k3 &&
                        activeTab == 2 &&
                        activeMode == 0) {
                    flag = true;
                }

                // i4 is the row's unscrolled y and j4 its scrolled y; all row content is placed
                // from j4.
                int i4 = l3 + l;
                int j4 = i4 - k1;
                DrawHelper.drawFrame(5, si, i4 - k1, j, j2);
                // Row indices first cover getFreeIds in order; any index past them, minus the free
                // count, indexes getEquippedIds.
                if (k3 < valneRen.data.UnitTable.getFreeIds().length) {
                    // Fallback icon by unit type: types 0, 1, 2 and 3 map to 2122, 2121, 2124 and
                    // 2125, and any other type maps to 0. It is used when the unit's own icon
                    // resource does not exist.
                    int l4 = (valneRen.data.UnitTable.getType(valneRen.data.UnitTable.getFreeIds()[k3]) == 0 ? 2122 : valneRen.data.UnitTable.getType(valneRen.data.UnitTable.getFreeIds()[k3]) == 1 ? 2121 : valneRen.data.UnitTable.getType(valneRen.data.UnitTable.getFreeIds()[k3]) == 2 ? 2124 : valneRen.data.UnitTable.getType(valneRen.data.UnitTable.getFreeIds()[k3]) == 3 ? 2125 : 0);
                    short s1 = DrawHelper.resolveResId(valneRen.data.UnitTable.getIconKey(valneRen.data.UnitTable.getFreeIds()[k3]), 0);
                    if (!BaseRes.isResExist(s1)) s1 = (short) l4;
                    int i3 = BaseRes.getResWidth(s1, 0);
                    int l2 = BaseRes.getResHeight(s1, 0);
                    // A resource id of -1 gets a 48x48 box so the text column still gets an x
                    // offset.
                    if (s1 == -1) {
                        i3 = 48;
                        l2 = 48;
                    }

                    BaseRes.drawPng(s1, si + 5, j4 + (j2 - l2) / 2, 0);
                    long l5 = valneRen.data.UnitTable.getFreeIds()[k3];
                    // The star string starts with one star, and a_2.i is called with another star
                    // once per getStars step, so 2 stars give three characters.
                    String s = "★";
                    for (int l6 = 0; l6 < valneRen.data.UnitTable.getStars(l5); l6++)
                        s = android.support.v13.app.a_2.i(s, "★");


                    String s2 = valneRen.data.UnitTable.getName(l5);
                    if (valneRen.data.UnitTable.getPlusLevel(l5) > 0)
                        s2 = android.support.v13.app.a_2.q(s2, "+").append(valneRen.data.UnitTable.getPlusLevel(l5)).toString();
                    int i7 = valneRen.data.UnitTable.getStars(l5);
                    // Clamping to the qualityNames range keeps i7 non-negative for the modulo; the
                    // colour then cycles through four entries, e.g. i7 = 5 picks ai2[1].
                    if (i7 < 0)
                        i7 = 0;
                    if (i7 >= valneRen.data.UnitTable.qualityNames.length)
                        i7 = valneRen.data.UnitTable.qualityNames.length - 1;
                    int ai2[] = {14013395, 2342629, 2420745, 16776960};
                    String s3 = android.support.v13.app.a_2.q(s2, "(").append(valneRen.data.UnitTable.getLevel(l5)).append(GameData.GameUtil.localize(1586, "di_级", null)).append(")").toString();
                    // colorText gets the name-and-level line on the first of two text rows. The
                    // builder it returns is extended with the quality caption, stars and quality
                    // label, and that text is drawn one rowPadding lower in the same colour.
                    StringBuilder stringbuilder1 = valneRen.game.TextUtil.colorText(ai2[i7 % 4], s3, si + 10 + i3, valneRen.game.TextUtil.rowY(rowPadding, 2, j2, 2, j4), 0);
                    stringbuilder1 = stringbuilder1.append(GameData.GameUtil.localize(1813, "di_标题品质", null)).append(":").append(s);
                    String s4 = stringbuilder1.append("(").append(valneRen.data.UnitTable.getQualityLabel(l5)).append(")").toString();
                    int i8 = valneRen.game.TextUtil.rowY(rowPadding, 2, j2, 2, j4 + rowPadding);
                    BasePaint.setColor(ai2[i7 % 4]);
                    BasePaint.drawString(s4, si + 10 + i3, i8, 0);
                } else {
                    int i5 = k3 - valneRen.data.UnitTable.getFreeIds().length;
                    // Same type-to-icon mapping as for free units, but here the unit's own icon
                    // replaces it whenever that resource exists.
                    int i6 = (valneRen.data.UnitTable.getType(valneRen.data.UnitTable.getEquippedIds()[i5]) == 0 ? 2122 : valneRen.data.UnitTable.getType(valneRen.data.UnitTable.getEquippedIds()[i5]) == 1 ? 2121 : valneRen.data.UnitTable.getType(valneRen.data.UnitTable.getEquippedIds()[i5]) == 2 ? 2124 : valneRen.data.UnitTable.getType(valneRen.data.UnitTable.getEquippedIds()[i5]) == 3 ? 2125 : 0);
                    short s1 = DrawHelper.resolveResId(valneRen.data.UnitTable.getIconKey(valneRen.data.UnitTable.getEquippedIds()[i5]), 0);
                    if (BaseRes.isResExist(s1)) i6 = s1;
                    int k5 = BaseRes.getResWidth(i6, 0);
                    int j3 = BaseRes.getResHeight(i6, 0);
                    if (i6 == -1) {
                        k5 = 48;
                        j3 = 48;
                    }
                    BaseRes.drawPng(i6, si + 5, j4 + (j2 - j3) / 2, 0);
                    long l6 = valneRen.data.UnitTable.getEquippedIds()[i5];
                    String s5 = "★";
                    for (int j6 = 0; j6 < valneRen.data.UnitTable.getStars(l6); j6++)
                        s5 = android.support.v13.app.a_2.i(s5, "★");

                    String s6 = valneRen.data.UnitTable.getName(l6);
                    if (valneRen.data.UnitTable.getPlusLevel(l6) > 0)
                        s6 = android.support.v13.app.a_2.q(s6, "+").append(valneRen.data.UnitTable.getPlusLevel(l6)).toString();
                    int k7 = valneRen.data.UnitTable.getStars(l6);
                    // Looks up the bag entry of the unit's owner so its name can go on the third
                    // text line.
                    int l7 = SoldierData.BagConfig.findBagIndex(0, valneRen.data.UnitTable.getOwnerId(l6));
                    if (k7 < 0)
                        k7 = 0;
                    if (k7 >= valneRen.data.UnitTable.qualityNames.length)
                        k7 = valneRen.data.UnitTable.qualityNames.length - 1;
                    int ai3[] = {14013395, 2342629, 2420745, 16776960};
                    String s7 = android.support.v13.app.a_2.q(s6, "(").append(valneRen.data.UnitTable.getLevel(l6)).append(GameData.GameUtil.localize(1586, "di_级", null)).append(")").toString();
                    // Equipped rows use three text rows: name and level, then quality and stars at
                    // j4 + rowPadding, then the owner's bag name at j4 + 2 * rowPadding.
                    StringBuilder stringbuilder2 = valneRen.game.TextUtil.colorText(ai3[k7 % 4], s7, si + 5 + 5 + k5, valneRen.game.TextUtil.rowY(rowPadding, 3, j2, 2, j4), 0);
                    stringbuilder2 = stringbuilder2.append(GameData.GameUtil.localize(1813, "di_标题品质", null)).append(":").append(s5);
                    String s8 = stringbuilder2.append("(").append(valneRen.data.UnitTable.getQualityLabel(l6)).append(")").toString();
                    int j8 = valneRen.game.TextUtil.rowY(rowPadding, 3, j2, 2, j4 + rowPadding);
                    StringBuilder stringbuilder3 = valneRen.game.TextUtil.colorText(ai3[k7 % 4], s8, si + 10 + k5, j8, 0);
                    String s9 = stringbuilder3.append(GameData.GameUtil.localize(1814, "di_标题装备将领", null)).append(SoldierData.BagConfig.bagName(0, l7)).toString();
                    j8 = valneRen.game.TextUtil.rowY(rowPadding, 3, j2, 2, rowPadding + i4 + rowPadding - k1);
                    BasePaint.setColor(ai3[k7 % 4]);
                    BasePaint.drawString(s9, 5 + 5 + k5 + si, j8, 0);
                }
                // The style-3 selection frame reaches 2 px past each side and 3 px above and below
                // the row.
                if (flag) {
                    DrawHelper.drawFrame(3, si - 2, (l3 + l) - 3 - k1, j + 4, j2 + 6);
                }
            }

            BasePaint.setClip(ai1[0], ai1[1], ai1[2], ai1[3]);
        }
        // The tabs are drawn after the list clip is restored. Tab 2 has no button here, because
        // activeTab 2 shows as the list highlight instead.
        short[] firstTab = firstTabRect;
        DrawHelper.drawSideTab(firstTab[0], firstTab[1], 8, firstTab[2], 2557, activeTab == 0 && activeMode == 0);
        short[] secondTab = secondTabRect;
        DrawHelper.drawSideTab(secondTab[0], secondTab[1], 8, secondTab[2], 2648, activeTab == 1 && activeMode == 0);
        short[] armyTab = armyTabRect;
        DrawHelper.drawSideTab(armyTab[0], armyTab[1], 8, armyTab[2], 2887, activeTab == 3 && activeMode == 0);
        short[] lastTab = lastTabRect;
        DrawHelper.drawSideTab(lastTab[0], lastTab[1], 8, lastTab[2], 2655, activeTab == 4 && activeMode == 0);


    }

    /**
     * Sets the current city-list page and registers "citylist" with one entry per city on that
     * page.
     */
    public static void setPage(int i) {
        pageIndex3 = i;
        // the last page only holds the remainder of the city list
        int j = valneRen.data.CityData.getCityList().length % (pageSize != 0 ? pageSize : 1) != 0 ?
                (pageIndex3 + 1 == pageCount2 ? valneRen.data.CityData.getCityList().length % pageSize : pageSize) : pageSize;
        rowHeight = AlertDialog.measureLineHeight("citylist", 3);
        // Rows are at least 60 px tall, whatever line height is measured.
        if (rowHeight < 60) rowHeight = 60;

        short[] ai = new short[4];
        // List rect: inset 5 px from panelRect[0] and [4], 30 px narrower than [2] and 10 px
        // shorter than [5].
        ai[0] = (short) (GameDialogUi.panelRect[0] + 5);
        ai[1] = (short) (GameDialogUi.panelRect[4] + 5);
        ai[2] = (short) (GameDialogUi.panelRect[2] - 30);

        ai[3] = (short) (GameDialogUi.panelRect[5] - 10);
        // Entries are added only when addList returns 0; on any other result the list keeps its
        // current entries, and the selection is still reset to row 0.
        if (GameData.GameUtil.addList("citylist", ai) == 0) {
            for (int k = 0; k < j; k++)
                GameData.GameUtil.addEntryValue("citylist", rowHeight);

        }
        GameData.GameUtil.selectItem("citylist", 0);
    }

    /**
     * Draws the role list with leading caption rows first, then one row per cached entry.
     */
    public static void drawRoleList() {
        if (cachedIds == null) hasNotified = true;
        else hasNotified = false;
        // Role list geometry: 0 is x, 1 the top y, 2 the width, 3 the visible height, and 4 (read
        // below) the scroll offset.
        int i = GameData.GameUtil.getTabIndexArray("roleStatusList")[0];
        int k = GameData.GameUtil.getTabIndexArray("roleStatusList")[1];
        int j = GameData.GameUtil.getTabIndexArray("roleStatusList")[2];
        int l = GameData.GameUtil.getTabIndexArray("roleStatusList")[3];
        if (GameData.GameUtil.getItemCount("roleStatusList") <= 0) {
            DrawHelper.drawFrame(5, i, k, j, l);
            DrawHelper.drawCenteredText(!hasNotified ?
                    GameData.GameUtil.localize(5, "di_列表为空", null) :
                    GameData.GameUtil.localize(219, "di_请求中", null), i + 5, k + 10, 8321219, 0, 0);
        } else {
            GameData.GameUtil.drawItemRect("roleStatusList", i + j + 5, k, l);
            rowSpan = rowPadding + 6;
            int i1 = GameData.GameUtil.getTabIndexArray("roleStatusList")[4];
            int ai[] = BasePaint.getClip();
            BasePaint.setClip(i, k - 3, j, l);
            for (int j1 = 0; j1 < GameData.GameUtil.getItemCount("roleStatusList"); j1++) {
                rowSpan = rowPadding + 6;
                int j2 = GameData.GameUtil.getSlotOffset("roleStatusList", j1);
                boolean flag = false;
                if (activeMode == 0 &&
                        GameData.GameUtil.getDataIndex("roleStatusList") == j1) {
                    flag = true;
                }
                // The visibility test counts each row as two rowSpans, enough for a countdown row;
                // a row is skipped when it lies fully above the scroll window or starts below its
                // height l.
                if ((rowSpan + rowSpan) + j2 - i1 <= 0 || j2 - i1 > l) continue;
                boolean flag1 = false;
                if (GameData.GameUtil.getDataIndex("roleStatusList") == j1 &&
                        activeMode == 0) {
                    flag1 = true;
                }
                int i3 = k + j2;
                int k3 = i3 - i1;
                int l3 = rowSpan;
                // i4 caption rows come first; with entryTotal 5 and three cached ids, rows 0-1
                // show captions and rows 2-4 show itemNames[0..2].
                int i4 = entryTotal - cachedIds.length;
                if (j1 < i4) {
                    StringBuilder stringbuilder2 = ResLayout.newBuilderAfter(l3, 6, 5, i, i3 - i1, j);
                    TextUtil2.appendIndexed(j1, 1, stringbuilder2, "、");
                    StringBuilder stringbuilder3 = stringbuilder2.append(captions[j1]);
                    String s4 = stringbuilder3.toString();
                    BasePaint.setColor(flag ? 8321219 :
                            GameDialogUi.colors[2]);
                    BasePaint.drawString(s4,
                            i + 5, valneRen.data.LayoutMath.lineY(rowSpan + 6, 2, k3), 0);

                    // The caption highlight is rowSpan + 12 tall and starts 3 px above the row.
                    if (flag1) {
                        i3 -= 3;
                        DrawHelper.drawFrame(3, i - 2, i3 - i1,
                                j + 4, rowSpan + 6 + 6);
                    }
                } else {
                    int j3 = j1 - i4;
                    drawn: {
                        // entries with time left get a second line for the countdown
                        if (getRemainingTime(cacheFlags[j3]) > 0L) {
                            // rowSpan grows here to two lines. The text positions and frame below
                            // use the larger value for this row only, and the next iteration
                            // resets it.
                            StringBuilder stringbuilder4 = ResLayout.newBuilderAfter(rowSpan += rowPadding + 6, 12, 5, i, k3, j);
                            AppCore.TextMetrics.appendLocalized(1805, "di_标题剩余时间", null, stringbuilder4, "：");
                            // The remaining time is divided by 1000 before formatDuration formats
                            // it.
                            String s6 = stringbuilder4.append(DrawHelper.formatDuration(getRemainingTime(cacheFlags[j3]) / 1000L)).toString();
                            // The countdown is indented by the width of j3 + "、" and drawn one
                            // font height below the name line.
                            int l4 = i + 5 + BasePaint.getStringWidth(j3 + "、");
                            int i5 = TextUtil2.textY(2, rowSpan + 12, 2, k3) + BasePaint.getFontHeight();
                            BasePaint.setColor(flag ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
                            BasePaint.drawString(s6, l4,
                                    i5, 0);
                            if (flag) {
                                // Numbers are 1-based over the whole list, so cached entry j3
                                // shows i4 + j3 + 1; two captions and j3 = 0 give 3.
                                int number = i4 + j3 + 1;
                                int stringWidth = BasePaint.getStringWidth(number + "、" + itemNames[j3]);
                                int maxWidth = j - 10;
                                // A selected label at least j - 10 wide goes to drawTruncatedText
                                // instead, and break drawn skips the plain drawLabel call.
                                if (stringWidth >= maxWidth) {
                                    ScrollText.Renderer.drawTruncatedText(android.support.v13.app.a_2.d(number, "、"), number + "、" + itemNames[j3],
                                            i + 5, TextUtil2.textY(2, rowSpan + 12, 2, k3), maxWidth,
                                            BasePaint.getStringWidth(number + "、" + itemNames[j3] + "(未开启)") > maxWidth,
                                            flag ? 8321219 : GameDialogUi.colors[2]);
                                    break drawn;
                                }
                            }
                            DrawHelper.drawLabel(i4 + j3 + 1 + "、" + itemNames[j3], i + 5,
                                    TextUtil2.textY(2, rowSpan + 12, 2, k3), j - 5, flag ?
                                            8321219 : GameDialogUi.colors[2]);
                        } else {
                            // Entries with no time left use one line: number, name, then the
                            // localized not-open suffix in parentheses.
                            StringBuilder stringbuilder5 = ResLayout.newBuilderAfter(rowSpan, 6, 5, i, k3, j);
                            int number = i4 + j3 + 1;
                            StringBuilder stringbuilder7 = stringbuilder5.append(number).append("、").append(itemNames[j3]);
                            stringbuilder7 = stringbuilder7.append("(").append(GameData.GameUtil.localize(1924, "di_标题未开启", null));
                            String s12 = stringbuilder7.append(")").toString();
                            if (flag) {
                                int stringWidth = BasePaint.getStringWidth(s12);
                                int maxWidth = j - 10;
                                if (stringWidth >= maxWidth) {
                                    ScrollText.Renderer.drawTruncatedText(android.support.v13.app.a_2.d(number, "、"), s12, i + 5,
                                            valneRen.data.LayoutMath.lineY(rowSpan + 6, 2, k3), maxWidth,
                                            BasePaint.getStringWidth(s12) > maxWidth, flag ? 8321219 : GameDialogUi.colors[2]);
                                    break drawn;
                                }
                            }
                            DrawHelper.drawLabel(s12, i + 5, valneRen.data.LayoutMath.lineY(rowSpan + 6, 2, k3), j - 5,
                                    flag ? 8321219 : GameDialogUi.colors[2]);
                        }
                    }
                    // The frame height follows the row: 2 * rowPadding + 24 for a countdown row
                    // and rowPadding + 18 otherwise, both starting 3 px above the row.
                    if (flag1) {
                        if (getRemainingTime(cacheFlags[j3]) > 0L) {
                            i3 -= 3;
                            DrawHelper.drawFrame(3, i - 2, i3 - i1,
                                    j + 4, rowPadding + 18 + rowPadding + 6);
                        } else {
                            i3 -= 3;
                            DrawHelper.drawFrame(3, i - 2, i3 - i1,
                                    j + 4, rowSpan + 6 + 6);
                        }
                    }
                }
            }
            BasePaint.setClip(ai[0], ai[1], ai[2], ai[3]);
        }
    }
}
