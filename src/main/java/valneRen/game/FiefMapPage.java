/*
 * Draws and runs a scrollable map page for one city: a front building and a four-by-six grid of
 * building cells, each shown with its build state, cost and population badges, build progress and
 * recruit or research markers, under a HUD of panels, clock, resource bar, side buttons, toolbar
 * and a recruit drop-down. update() reads keys and pointer each frame, scrolls the map, moves the
 * selection and switches among page states, handing input to pages opened over this one. draw()
 * paints the map, the HUD, then the overlay of the current state. The two share only static
 * fields, which initMap fills per cell.
 */
package valneRen.game;

import valneRen.game.SoldierData.BagConfig;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.LayoutHelper;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.Nine1API;

import valneRen.PageMain;

import app.house.AwardPanel;
/**
 * All state is static, so one page exists at a time; enter() must run before the first update() or
 * draw(), because initMap() builds the locked, levels and counts tables and reads the cell and
 * badge sizes that both of them index and measure with.
 */
public class FiefMapPage {
    /**
     * Page mode that update() switches on and draw() reads for its overlays: 0 the map itself, 3
     * the city menu, 4 a build page chosen by lastAction, 5 the recruit drop-down while it is
     * open, 7 the online bag's task; initMap() puts it back to 0, so enter() and exit() do too.
     */
    public static int state;

    /** True while the recruit list (or a row's card) runs over the page: update() sets it, draw() shows it. */
    public static boolean recruitShown;

    /**
     * Id of the shown city as enter() received it; build pages, rewards and the recruit list's
     * AwardPanel lookups are keyed by it, and case 4 of update() re-enters only when a chosen city
     * id differs from it.
     */
    public static long mapId;

    /**
     * Index CityBattleScreen.indexOfSlot gave for mapId; CityBattleScreen's slot, status and flag
     * lookups on this page take it first, and it indexes groupFlags, dropItems and byteKeys.
     */
    public static int playerId;

    /**
     * Time of the last recruit-list interaction; updateRecruitMenu() collapses the list to its
     * icon (listState -2) once autoCloseDelay has passed since it, so each reset restarts that
     * wait.
     */
    public static long lastTime;

    /**
     * Width of the last recruit-list row image drawRecruitList() drew; updateRecruitMenu() uses it
     * with itemH to place the row hit rects against the screen's right edge, so the hit rects
     * follow what the previous frame drew.
     */
    public static int itemW;

    /**
     * Size of the population badge (resource 467), read by initMap(); drawPopulation() centres its
     * number in it, and draw() centres the badge on the building's x by taking off half of popW.
     */
    public static int popW;

    public static int popH;

    /**
     * These four visibility flags are cleared and set again by updateFlags() at the start of each
     * update(): showListFrame and showTopBar need settings[9] below 2, showFlagA (side buttons)
     * and showFlagB (recruit list) need it at 0, and all four need settings[4] other than 2.
     */
    public static boolean showTopBar;

    public static boolean showFlagA;

    public static boolean showFlagB;

    public static boolean showListFrame;

    /**
     * Copy of settings[4] made by updateFlags(): any non-zero value hides cost and population
     * badges except on the selected building, and 2 also hides the marker above the selection and
     * makes getSpriteId() take the fallback sprite table.
     */
    public static int hintLevel;

    /**
     * Front building's status as drawEndSprite() last recorded it; a change against the live
     * status plays its change effect once, then this is updated. initMap() seeds it with the live
     * status, so entering the page plays no effect.
     */
    public static int curState;

    public static final int fontH = BasePaint.getFontHeight();

    /**
     * Index into menuItems of the recruit list's current category, 0 to 3; key 0x8000 advances it
     * with wrap-around, and the open drop-down sets it from its highlighted entry.
     */
    public static int menuIndex;

    /**
     * Action that sent the page into state 4: 21 the troop page, 22 the city list, and any other
     * value (0 from a tap or the centring key) the build popup of the selected building; update()
     * and draw() branch on it while state is 4.
     */
    public static int lastAction;

    /**
     * Start time of the current held direction key, or -1; scrolling by held keys begins only once
     * it is more than 100 ms old, and a short press of a direction key sets it back to -1.
     */
    public static long dragTime;

    /**
     * Time the pointer went down on the map; a press held 200 ms or more no longer counts as a tap
     * on a cell.
     */
    public static long pressTime;

    public static boolean mapReady;

    /**
     * Recruit list state: -1 closed with its category's contents shown, 0 drop-down of categories
     * open, -2 collapsed to its icon after autoCloseDelay; updateRecruitMenu() returns it.
     */
    public static int listState = -1;

    /**
     * Per-cell table parallel to cellIds, built by initMap(): locked cells take no selection or
     * taps and draw with resource 194; levels and counts hold each cell's last seen status and
     * flag for drawEndSprite() to compare with the live values.
     */
    public static boolean[][] locked;

    /**
     * Height of the last drawn recruit-list row; rows are stacked itemH apart in both the drawing
     * and the hit tests.
     */
    public static int itemH;

    public static byte[][] counts;

    /**
     * True while the map is not being dragged: update() sets it at the start of each map frame and
     * clears it while dragMode is 1, and draw() leaves out the HUD, cell badges and build progress
     * while it is false.
     */
    public static boolean showPanel;

    /**
     * Map position of column 0 in each of the four rows; column c of row r lies at x =
     * cellPos[r][0] - cellDx*c, y = cellPos[r][1] + cellDy*c, so row 1 column 2 sits at (750 -
     * 124, 240 + 66) = (626, 306) before the scroll offset is taken off.
     */
    public static short[][] cellPos =
            {{685, 207}, {750, 240}, {880, 306}, {945, 339}};

    /**
     * Build id of each cell, rows matching cellPos; ids run 1 to 24 and index GameData.mapPoints,
     * while build id 0 is the one drawn for the front building, which has no cell.
     */
    public static byte[][] cellIds =
            {{13, 14, 15, 16, 17, 18}, {1, 2, 3, 4, 5, 6}, {7, 8, 9, 10, 11, 12},
                    {19, 20, 21, 22, 23, 24}};

    /**
     * Per-column step along a row: 62 px left and 33 px down, which gives the rows their diagonal.
     */
    public static short cellDx = 62;

    public static short cellDy = 33;

    /**
     * Map scroll offset, taken off map positions to get screen coordinates; update() and initMap()
     * clamp it so the screen stays inside the map, and it is handed to the map through
     * setMapOffX/Y.
     */
    public static int offX;

    public static int offY;

    /**
     * Size of the cell tile (resource 189), read by initMap(); cell hit tests use the tile's lower
     * half, and the drawn tile spans 2*cellW centred on the cell's x.
     */
    public static int cellW;

    public static int cellH;

    /**
     * Column of the selected cell, read together with selRow; it is 0 while the front building is
     * selected.
     */
    public static int selCol = 0;

    /**
     * Size of the cost badge (resource 466), read by initMap(); badges are centred on the
     * building's x by taking off half of goldW.
     */
    public static int goldW;

    public static int goldH;

    /**
     * Idle time in ms before a recruit list showing category 1, 2 or 3 collapses to its icon;
     * category 0 stays open.
     */
    public static long autoCloseDelay = 3000L;

    /**
     * Labels of the recruit list's four categories; their order gives menuIndex its meaning: 0
     * lists AwardPanel values with key 0, 1 the city's dropItems, 2 its byteKeys, 3 AwardPanel
     * values with key 1.
     */
    public static String[] menuItems =
            {app.ui.CityBattleScreen.localize(710, "di_将领", null),
                    app.ui.CityBattleScreen.localize(711, "di_闲兵", null),
                    app.ui.CityBattleScreen.localize(945, "di_伤兵", null),
                    app.ui.CityBattleScreen.localize(1982, "di_标题俘虏", null)};

    /**
     * Selected row, or -1 for the front building; draw() puts the selection marker there and
     * onMenuChoice() opens the build popup of its slot.
     */
    public static int selRow = -1;

    /**
     * Name of the command group holding the drop-down entries; it is removed and added again each
     * time the drop-down opens.
     */
    public static String keyListName = "keyList";

    public static int mapLayer = 1;

    /**
     * Map resource key used by every BaseRes map call on this page; initMap() creates the map
     * under it on layer mapLayer.
     */
    public static String mapKey = "fiefMap";

    public static byte[][] levels;

    /**
     * Screen size as read at class load and again by enter().
     */
    public static int screenW = BaseUtil.getScreenW();

    public static int screenH = BaseUtil.getScreenH();

    /**
     * Last pointer position of a map drag, -1 while no drag runs; each held frame moves the map by
     * the change since it.
     */
    public static int dragStartX = -1;

    public static int dragStartY = -1;

    /**
     * 1 while the map is scrolling, by held keys or by a drag; it blocks the key and button
     * actions that test dragMode == 0 and makes update() clear showPanel.
     */
    public static int dragMode = 0;

    /**
     * Point where the current pointer press began; a press moving more than 50 px from it in
     * either axis is a drag, not a tap.
     */
    public static int tapX = -1;

    public static int tapY = -1;

    /**
     * Command list key read only by state 1.
     */
    public static String listKey = "fiefMenuList";

    /**
     * Fallback sprite ids matched by position with levelCodes: getSpriteId() uses spriteIds[i] for
     * a building type equal to levelCodes[i], so type 8 gives 1274; the two arrays must keep the
     * same length and order.
     */
    public static short[] spriteIds =
            {1268, 1270, 1273, 1269, 1271, 1272, 1275, 1274};

    /**
     * Number of recruit-list rows drawn last frame, the overflow marker row included;
     * updateRecruitMenu() tests taps on that many rows.
     */
    public static int listCount;

    /**
     * Prefix of the building sprite names: drawBuildSprite() and drawEndSprite() name a building's
     * sprite with it followed by the build id, e.g. buildShow13.
     */
    public static String spritePrefix = "buildShow";

    public static byte[] levelCodes = {0, 1, 2, 3, 4, 5, 6, 8};

    /**
     * Column of the cell a pending tap pressed, or -1 when none is pending; a release while it is
     * set opens the build popup of the selection, and a tap on the front building sets it to 0.
     */
    public static int pressCell = -1;

    /**
     * Place and size of the recruit list's header, laid out once by updateRecruitMenu() while
     * listW is 0.
     */
    public static int listX;

    public static int listY;

    public static int listW;

    public static int listH;

    /**
     * Paints one frame in layers: map, front building, grid cells, the HUD (when showPanel is set
     * and the chat state is not 1), chat, then the overlay of the current state. It reads the
     * layout and visibility fields update() prepared, and through drawEndSprite() it also records
     * status changes and starts their effects.
     */
    public static void draw() {
        mapReady = true;

        BaseRes.drawMap(mapKey);

        BaseRes.drawActLayer(mapKey, screenW, screenH);

        // The front building counts as selected when selRow is -1; its badges are then forced on
        // and its marker drawn.
        boolean selected = (selRow == -1);

        // Front building's base on screen: map (812, 258) less the scroll offset, so offX 100 puts
        // it at x 712; its cost badge sits 110 + 32 px plus the badge height above the base, its
        // population badge just above the base.
        int baseX = 812 - offX;
        int buildY = 258 - offY;

        drawBuildSprite(0, baseX, buildY);


        drawCost(0, baseX - goldW / 2, buildY - 110 - 32 - goldH, selected);

        drawPopulation(baseX - popW / 2, buildY - popH - 7,
                app.ui.CityBattleScreen.flagAt(playerId, 0), selected);

        // Build progress shows for the front building only in status 2 or 3, the same statuses
        // that give a cell its progress bar.
        int buildState = app.ui.CityBattleScreen.getStatus(playerId, 0);
        if (buildState == 2 || buildState == 3) {
            drawBuildInfo(-1, -1);
        }

        // Runs every frame for the front building, since it records status changes and starts
        // their effects as well as drawing them.
        drawEndSprite(-1, -1);

        // Front marker: bSelect plays action 6 here and action 4 on cells, and bSelect1 sits 20 px
        // higher and is left out when hintLevel is 2; with no scroll bSelect lands at (812, 210).
        if (selected) {
            BaseRes.moveSprite("bSelect", baseX, buildY - 55 + 7);
            BaseRes.playSprite("bSelect", 6, -1);
            BaseRes.drawSprite("bSelect", 0);
            BaseRes.moveSprite("bSelect1", baseX, buildY - 55 - 20);
            if (hintLevel != 2) {
                BaseRes.drawSprite("bSelect1", 0);
            }
        }

        // Cells are drawn row by row from row 0, each row from column 0 outward, so later cells
        // paint over earlier ones where they overlap.
        int row = 0;
        while (row < cellIds.length) {
            int col = 0;
            while (col < cellIds[row].length) {
                boolean selected2 = (row == selRow && col == selCol);

                // Screen position of the cell's point from cellPos, cellDx and cellDy less the
                // offset; the hit position is computed the same way.
                int sx = cellPos[row][0] - cellDx * col - offX;
                int sy = cellPos[row][1] + cellDy * col - offY;
                int hitX = cellPos[row][0] - cellDx * col - offX;
                int hitY = cellPos[row][1] + cellDy * col - offY;

                // A cell whose 2*cellW by cellH rect inField reports as 1 against the screen is
                // skipped entirely, its markers and selection marker included.
                if (BaseUtil.inField(hitX - cellW, hitY, cellW * 2, cellH, 0,
                        0, screenW, screenH) != 1) {
                    // Locked and open cells use different tiles (194 and 189), each drawn as a
                    // left half at sx - cellW with draw option 2 and a right half at sx with
                    // option 0.
                    if (locked[row][col]) {
                        BaseRes.drawPng(194, sx, sy, 0);
                        BaseRes.drawPng(194, sx - cellW, sy, 2);
                    } else {
                        BaseRes.drawPng(189, sx, sy, 0);
                        BaseRes.drawPng(189, sx - cellW, sy, 2);

                        // Slot of this build id in the city's data; the level byte, flag and
                        // status below all come from it.
                        int slot = app.ui.CityBattleScreen.findBlobIndex(playerId, cellIds[row][col]);
                        byte levelId = app.ui.CityBattleScreen.getByte(playerId, slot);
                        byte flag = (byte) app.ui.CityBattleScreen.flagAt(playerId, slot);
                        int cellState = app.ui.CityBattleScreen.getStatus(playerId, slot);

                        int infoX = sx - goldW / 2;
                        int infoY = sy - 20 - goldH;

                        // Status 0 draws no building, 1 the building only, and 2 or 3 the building
                        // plus build progress.
                        switch (cellState) {
                            case 0:
                                break;
                            case 2:
                            case 3:
                                drawBuildSprite(cellIds[row][col], sx, sy + cellH - 5);
                                drawBuildInfo(row, col);
                                break;
                            case 1:
                                drawBuildSprite(cellIds[row][col], sx, sy + cellH - 5);
                                break;
                        }

                        // Cell badges need a non-zero status and the HUD shown; drawCost() and
                        // drawPopulation() then also check hintLevel, which the selected cell
                        // overrides.
                        if (cellState != 0 && showPanel) {
                            drawCost(levelId, infoX, infoY, selected2);
                            drawPopulation(sx - popW / 2, sy + cellH - popH - 7,
                                    flag, selected2);
                        }

                        // Called for every unlocked cell on screen whatever its status, so a
                        // visible cell's change back to status 0 is recorded too.
                        drawEndSprite(row, col);

                        // Recruit marker (sprite resource 3031) per slot, shown while GameUtil
                        // reports recruit info for the slot and cleared otherwise, so no marker is
                        // left once the info is gone.
                        String recName = "buildShowSprrecruite" + slot;
                        if (valneRen.game.GameData.GameUtil.getRecruitInfo(playerId, slot) != null) {
                            // The action is started only when newSprite returns 0; the sprite is
                            // advanced, moved and drawn on every frame it is shown.
                            if (BaseRes.newSprite(recName, 3031, 0, 0, false) == 0) {
                                BaseRes.playSprite(recName, 0, -1);
                            }

                            BaseRes.runSprite(recName);
                            BaseRes.moveSprite(recName, sx, sy + cellH / 2);
                            BaseRes.drawSprite(recName, 0);
                        } else {
                            BaseRes.clearSprite(recName, false);
                        }

                        String resName = android.support.v13.app.a_2.e("buildShowSprresearch", slot);
                        // Research marker (resource 3032), shown while containsId2 accepts the
                        // slot's item id and cleared like the recruit marker otherwise.
                        if (app.ui.CityBattleScreen.containsId2(app.ui.CityBattleScreen.getSlotItemId(playerId, slot))) {
                            if (BaseRes.newSprite(resName, 3032, 0, 0, false) == 0) {
                                BaseRes.playSprite(resName, 0, -1);
                            }

                            BaseRes.runSprite(resName);
                            BaseRes.moveSprite(resName, sx, sy + cellH / 2);
                            BaseRes.drawSprite(resName, 0);
                        } else {
                            BaseRes.clearSprite(resName, false);
                        }
                    }

                    // The cell marker is drawn inside the on-screen test, so a selection scrolled
                    // off screen shows no marker; its place comes from getScreenX/Y, 5 px right
                    // and half a cell down less 3, with bSelect1 20 px higher.
                    if (selected2) {
                        BaseRes.playSprite("bSelect", 4, -1);
                        int selX = getScreenX(selRow, selCol) + 5;
                        int selY = getScreenY(selRow, selCol) + cellH / 2 - 3;
                        BaseRes.moveSprite("bSelect", selX, selY);
                        BaseRes.moveSprite("bSelect1", selX, selY - 20);
                        BaseRes.drawSprite("bSelect", 0);
                        if (hintLevel != 2) {
                            BaseRes.drawSprite("bSelect1", 0);
                        }
                    }
                }

                ++col;
            }

            ++row;
        }

        // The HUD lays itself out every frame from resource sizes and writes the results into
        // CityMap's panel fields, which update()'s tap tests then read.
        if (showPanel) {
            if (ChatPanel.getChatVisibleState() != 1) {
                short[] keyCodes = CityMap.keyCodes;
                int frameW = BaseRes.getResWidth(2099, 0);
                int frameH = BaseRes.getResHeight(2099, 0);
                int tips = BaseRes.getResHeight(1919, 0);

                DrawHelper.charHeight(5);
                DrawHelper.charWidth(5);

                int curPatForm = BaseExt.getCurPatForm();
                int panelW = 75;
                // Platform form 3 gets a fixed 130 by 75 panel at y 30; other forms get a 75 px
                // panel, 100 px when the screen is wider than 240, as high as two 2099 rows plus
                // 9, so a 480 px screen with 20 px rows gives 100 by 49 at x 380.
                if (curPatForm != 3 && BaseExt.getCurPatForm() != 3) {
                    if (CityMap.screenWidth > 240) {
                        panelW = 100;
                    }
                    CityMap.panelWidth = panelW;
                    CityMap.panelH = frameH * 2 + 9;
                    int width = CityMap.screenWidth;
                    CityMap.panelLeft = width - panelW;
                    int titleY;
                    // A compact header on a screen under 480 px wide moves the title to y 18
                    // instead of 1.
                    if (CityMap.compactHeader && width < 480) {
                        titleY = 18;
                    } else {
                        titleY = 1;
                    }
                    CityMap.headerGap = titleY;
                    CityMap.panelY = titleY + tips;
                } else {
                    CityMap.panelWidth = 130;
                    CityMap.panelH = 75;
                    int width = CityMap.screenWidth;
                    CityMap.panelLeft = width - 130;
                    CityMap.headerGap = CityMap.compactHeader && width < 480 ? 18 : 1;
                    CityMap.panelY = 30;
                    tips = 30;
                }

                // The panel frame and its two number rows appear only with showListFrame.
                if (showListFrame) {
                    DrawHelper.drawFrame(8, CityMap.panelLeft, CityMap.panelY - 2, CityMap.panelWidth, CityMap.panelH + 5);
                }

                CityMap.drawTopBar(CityMap.panelLeft, CityMap.headerGap, CityMap.panelWidth);

                int statusY = CityMap.panelY + CityMap.panelH + 2;

                int selIdx = BuildPage.getSelectedIndex();
                // Title of the building BuildPage has selected, when it has one.
                if (selIdx >= 0) {
                    String title = app.ui.CityBattleScreen.itemNames[selIdx];
                    int maxW = CityMap.panelWidth - 20;
                    int textX = CityMap.panelLeft + 10;

                    int txtW = BasePaint.getStringWidth(title);
                    // A title that fits is centred; a longer one scrolls left one pixel per frame
                    // and restarts from the right edge after moving past its own width: with maxW
                    // 80 and a 130 px title the scroll runs 0 to 130, jumps to -80, then climbs
                    // again.
                    if (txtW <= maxW) {
                        CityMap.titleScroll = 0;
                        textX = layout.Align.center(maxW, txtW, 2, textX);
                    } else {
                        ++CityMap.titleScroll;
                        if (CityMap.titleScroll > txtW) {
                            CityMap.titleScroll = -maxW;
                        }
                    }

                    // The title is clipped to its slot and the previous clip restored right after,
                    // so the scrolling text stays inside the panel.
                    int[] saved = BasePaint.getClip();
                    BasePaint.setClip(textX, CityMap.headerGap, maxW, tips);
                    TextUtil.drawTextLine(tips, CityMap.fontHeight, 2, CityMap.headerGap, title,
                            textX - CityMap.titleScroll, 11599837, 0, 0);
                    BasePaint.setClip(saved[0], saved[1], saved[2], saved[3]);

                    // gap spreads the two rows of height frameH over the panel height; the second
                    // row starts frameH + gap below the first.
                    int gap = valneRen.data.DrawMath.spacing(frameH, 2, CityMap.panelH, 3);
                    if (showListFrame) {
                        int rowY = CityMap.panelY + gap;
                        int numW = DrawHelper.charWidth(5);
                        int numH = DrawHelper.charHeight(5);
                        // Row one shows primary/primaryLimit beside icon 2099, row two
                        // secondary/recruit queue limit beside icon 2100, each pair split by
                        // symbol 11; numX lines both rows up by the wider of the two pairs.
                        int primary = GameUtil.getPrimaryValue(selIdx);
                        int primaryLimit = GameUtil.getPrimaryLimit(selIdx);
                        int secondary = GameUtil.getSecondaryValue(selIdx);
                        byte secondaryLimit = (byte) GameUtil.getRecruitQueueLimit(selIdx);
                        int firstW = DrawHelper.numberWidth(5, primary) + numW;
                        int firstTotal = DrawHelper.numberWidth(5, primaryLimit) + firstW;
                        int secondW = DrawHelper.numberWidth(5, secondary) + numW;
                        int maxNumW = BaseMath.max(firstTotal, DrawHelper.numberWidth(5, secondaryLimit) + secondW);
                        int left = CityMap.panelLeft;
                        int free = CityMap.panelWidth - frameW;
                        int pad = numW * 5;
                        int iconX = (free - pad) / 2 + left;
                        BaseRes.drawPng(2099, iconX, rowY, 0);
                        int numX = valneRen.data.DrawMath.alignAfter(pad, maxNumW, 2, frameW, iconX);
                        int dy = (frameH - numH) / 2;
                        int numY = rowY + dy;
                        // drawDigits returns the width it drew, so each next glyph starts at the
                        // previous x plus that width.
                        int afterX = DrawHelper.drawDigits(5, primary, -1, numX, numY, true) + numX;
                        DrawHelper.drawDigits(5, primaryLimit, -1,
                                DrawHelper.drawSymbol(11, 5, afterX, numY) + afterX, numY, true);
                        int row2Y = frameH + gap + rowY;
                        BaseRes.drawPng(2100, iconX, row2Y, 0);
                        int num2Y = row2Y + dy;
                        int after2X = numX + DrawHelper.drawDigits(5, secondary, -1, numX, num2Y, true);
                        DrawHelper.drawDigits(5, secondaryLimit, -1,
                                DrawHelper.drawSymbol(11, 5, after2X, num2Y) + after2X, num2Y, true);
                    }
                }

                // Resets the clip to the full screen before the clock and top bar.
                BasePaint.setClip(0, 0, CityMap.screenWidth, CityMap.screenHeight);

                // In uiMode 1 the clock moves one tips height down; form 3 instead puts it at y 5,
                // left of resource 7774's width.
                if (valneRen.data.GameData.uiMode == 1) {
                    statusY += tips;
                }

                long now = PageMain.getCurTime();
                int hour = BaseUtil.getField(now, 11);
                int minute = BaseUtil.getField(now, 12);
                int szW = DrawHelper.charWidth(5);
                int szH = DrawHelper.charHeight(5);
                int clockW = BaseRes.getResWidth(1989, 0);
                int clockH = BaseRes.getResHeight(1989, 0);
                // The clock sits right-aligned with room for five glyphs and a 4 px margin: on a
                // 480 px screen with 8 px digits and a 12 px icon, x = 480 - 40 - 12 - 4 = 424.
                int clockX = (CityMap.screenWidth - szW * 5 - clockW) - 4;
                if (BaseExt.getCurPatForm() == 3
                        || BaseExt.getCurPatForm() == 3) {
                    clockX = GameDialogUi.screenWidth
                            - BaseRes.getResWidth(7774, 0) - szW * 6 - clockH;
                    statusY = 5;
                }
                BaseRes.drawPng(1989, clockX, statusY + (szH - clockH) / 2, 0);
                // The time text starts 2 px after the icon; the two values are drawn as two-digit
                // fields around symbol 16.
                clockW += 2;
                int clockTextX = clockX + clockW;
                int minuteX = clockTextX + DrawHelper.drawDigits(5, hour, 2, clockTextX, statusY, true);
                DrawHelper.drawDigits(5, minute, 2,
                        DrawHelper.drawSymbol(16, 5, minuteX, statusY) + minuteX, statusY, true);

                // Top-left bar: avatar frame 1924 at (1, 20), force sprite, player icon, grade
                // centred in a 22 px box, points capped at 9999 (12345 shows as 9999) and the
                // experience bar with its percentage.
                if (showTopBar) {
                    int sv = DrawHelper.charWidth(5);
                    int sh = DrawHelper.charHeight(5);
                    BaseRes.drawPng(1924, 1, 20, 0);
                    BaseRes.drawSprite(CityMap.forceSpriteName, 0);
                    CityMap.drawIcon(valneRen.data.GameData.playerIconId, 6, 43, 22, 22);
                    byte playerLevel = valneRen.data.RoleData.grade;
                    DrawHelper.drawDigits(5, playerLevel, -1,
                            (22 - DrawHelper.numberWidth(5, playerLevel)) / 2 + 7, (20 - sh) / 2 + 65, true);
                    // The extra key symbol appears only for form 0 in uiMode 0 on the j2me
                    // platform string.
                    if (BaseExt.getCurPatForm() == 0
                            && valneRen.data.GameData.uiMode == 0
                            && valneRen.data.GameData.getPlatform().equals("j2me")) {
                        DrawHelper.drawSymbol(8, 9, 59, 63);
                    }
                    BaseRes.drawPng(1922, 81, (18 - BaseRes.getResHeight(1922, 0)) / 2 + 26, 0);
                    int pointsX = BaseRes.getResWidth(1922, 0) + 76;
                    int pointsY = (18 - sh) / 2 + 25;
                    DrawHelper.drawSymbol(16, 5, pointsX + 5, pointsY);
                    int points = valneRen.data.PlayerData.points;
                    DrawHelper.drawDigits(5, points > 9999 ? 9999 : points, -1, pointsX + sv + 5, pointsY, true);
                    int expW = BaseRes.getResWidth(1926, 0);
                    int expH = BaseRes.getResHeight(1926, 0);
                    // Experience fill: current is expireTime - lastTime, floored at 0; the range
                    // is prevValue - lastTime, or prevValue itself when that difference is 0. With
                    // lastTime 1000, expireTime 1500 and prevValue 2000 the bar clips to half its
                    // width and shows 50.
                    long expBase = valneRen.data.RoleData.lastTime;
                    long expCur = valneRen.data.RoleData.expireTime - expBase;
                    if (expCur < 0L) {
                        expCur = 0L;
                    }
                    long expMax = valneRen.data.RoleData.prevValue;
                    long expRange = expMax - expBase;
                    if (expRange != 0L) {
                        expMax = expRange;
                    }
                    BasePaint.setClip(71, 43, (int) (expW * expCur / expMax), expH);
                    BaseRes.drawPng(1926, 71, 43, 0);
                    BasePaint.setClip(0, 0, CityMap.screenWidth, CityMap.screenHeight);
                    int pctH = DrawHelper.charHeight(5);
                    int pct = (int) (expCur * 100L / expMax);
                    int pctX = (expW - DrawHelper.numberWidth(5, pct)) / 2 + 71;
                    int pctY = layout.Align.center(expH, pctH, 2, 43);
                    DrawHelper.drawSymbol(10, 5, pctX + DrawHelper.drawDigits(5, pct, -1, pctX, pctY, true), pctY);
                    long countdown = TaskPage.countdown;
                    // Countdown -1 hides the online bag; 0 shows the bag without a time; a
                    // positive value in ms is split into h, m and s, so 3725000 ms is 3725 s, that
                    // is 1 h, 2 min and 5 s.
                    if (countdown != -1L) {
                        if (countdown > 0L) {
                            long remain = countdown / 1000L;
                            int h = (int) (remain / 3600L);
                            int rest = (int) (remain % 3600L);
                            int m = rest / 60;
                            int s = rest % 60;
                            int spriteH = BaseRes.getSpriteH("onlinebag");
                            int iconH = BaseRes.getResHeight(6836, 0);
                            short[] rect = CityMap.onlineBagRect;
                            short left = rect[0];
                            // The time is centred in the bag's rect using seven times the width
                            // drawSymbol(16) returns, and placed vertically by DrawMath.offsetY
                            // from the sprite and icon heights.
                            int tx = (rect[2] - DrawHelper.drawSymbol(16, 5, 0, 0) * 7) / 2 + left;
                            int ty = valneRen.data.DrawMath.offsetY(CityMap.onlineBagRect[1], spriteH, iconH, -5);

                            int hourEnd = tx + DrawHelper.drawDigits(5, h, 2, tx, ty, true);
                            int minuteStart = DrawHelper.drawSymbol(16, 5, hourEnd, ty) + hourEnd;
                            int minuteEnd = minuteStart + DrawHelper.drawDigits(5, m, 2, minuteStart, ty, true);
                            DrawHelper.drawDigits(5, s, 2, DrawHelper.drawSymbol(16, 5, minuteEnd, ty) + minuteEnd, ty, true);
                        }

                        BaseRes.drawSprite("onlinebag", 0);
                    }
                }

                String playerName = valneRen.data.RoleData.name;
                // Resource bar shown while bit 0 of GameDialogUi.flags is set; enter() and exit()
                // clear the bit, and update() calls enableHud(true) on map frames while it is
                // clear.
                if ((GameDialogUi.flags & 1) != 0) {
                    BaseRes.getResWidth(5746, 0);
                    short[] icons = {5743, 5739, 5741};
                    // Three entries: accumA, accumB, and capA followed by /capB; the text forms
                    // give the glyph counts for values under 100000.
                    String[] texts = {
                            android.support.v13.app.a_2.n(new StringBuilder(), valneRen.data.RoleData.accumA, ""),
                            android.support.v13.app.a_2.n(new StringBuilder(), valneRen.data.RoleData.accumB, ""),
                            android.support.v13.app.a_2.n(new StringBuilder(), valneRen.data.RoleData.capA, "")};
                    long[] values = {valneRen.data.RoleData.accumA, valneRen.data.RoleData.accumB,
                            valneRen.data.RoleData.capA, valneRen.data.RoleData.capB};
                    int totalW = 0;
                    // The first pass only measures the row, with the same per-entry widths as the
                    // drawing pass below, so the row can be centred; changing one pass without the
                    // other moves the row off centre.
                    for (int k = 0; k < 3; k++) {
                        totalW += 5;
                        int textX = ResLayout.afterRes(icons[k], 0, 5, totalW);
                        int len;
                        int charW;
                        // Values of 100000 or more take the width of their ten-thousands plus one
                        // suffix glyph: 234567 counts as 23 and the suffix, 3 glyphs.
                        if (values[k] >= 100000L) {
                            len = ("" + (int) (values[k] / 10000L)).length() + 1;
                            charW = DrawHelper.charWidth(5);
                        } else {
                            len = texts[k].length();
                            charW = DrawHelper.charWidth(5);
                        }
                        totalW = AppCore.TextMetrics.slotX(charW, len, textX, 30);
                    }
                    // Strip at alpha 65 behind the bar, 20 px high, ending where the right panel
                    // starts.
                    BasePaint.fillAlphaRect(1384742, 65, 0, 0, CityMap.screenWidth - CityMap.panelWidth, 20);
                    // The row starts at the measured centre, and x is kept at 0 or more when the
                    // row is wider than the screen.
                    int x = (CityMap.screenWidth - totalW) / 2;
                    for (int k = 0; k < 3; k++) {
                        x += 5;
                        if (x < 0) {
                            x = 0;
                        }
                        short icon = icons[k];
                        valneRen.game.AppCore.TextMetrics.drawCentered(icons[k], 0, 20, 2, 0, icon, x, 0);
                        int textX = ResLayout.afterRes(icons[k], 0, 5, x);
                        int len;
                        int charW;
                        if (values[k] >= 100000L) {
                            // large amounts are shown in units of ten thousand
                            int tenThousands = (int) (values[k] / 10000L);
                            DrawHelper.drawDigits(5, tenThousands, -1, textX, (20 - DrawHelper.charHeight(5)) / 2, true);
                            // Symbol 19 follows right after the digits of the ten-thousands count.
                            int digits = ("" + tenThousands).length();
                            DrawHelper.drawSymbol(19, 5, DrawHelper.charWidth(5) * digits + textX,
                                    (20 - DrawHelper.charHeight(5)) / 2);
                            len = ("" + tenThousands).length() + 1;
                            charW = DrawHelper.charWidth(5);
                        } else {
                            DrawHelper.drawLongDigits(5, values[k], -1, textX, (20 - DrawHelper.charHeight(5)) / 2, true);
                            len = texts[k].length();
                            charW = DrawHelper.charWidth(5);
                        }
                        // x advances by the text width just drawn; entry 2 then appends symbol 11
                        // and capB, and each entry is followed by 5 px on screens 240 wide or
                        // less, 30 px otherwise.
                        x = charW * len + textX;
                        if (k == 2) {
                            DrawHelper.drawSymbol(11, 5, x, (20 - DrawHelper.charHeight(5)) / 2);
                            DrawHelper.drawLongDigits(5, values[3], -1, DrawHelper.charWidth(5) + x,
                                    (20 - DrawHelper.charHeight(5)) / 2, true);
                        }
                        if (GameDialogUi.screenWidth <= 240) {
                            x += 5;
                        } else {
                            x += 30;
                        }
                    }
                }

                // Side buttons: CityMap flags 8, 2 and 1 follow pending notices, the task refresh
                // flag and new mail; a set flag (or flag 8 for button 0) makes a button flicker,
                // and the first three buttons carry counts of notice records, unread mail and
                // tasks.
                if (showFlagA) {
                    long[][] pending = valneRen.data.Notices.pendingItems;
                    CityMap.setCityDisabled(8, pending[0] != null && pending[0].length > 0);
                    CityMap.setCityDisabled(2, TaskPage.refreshFlag);
                    CityMap.setCityDisabled(1, MailPage.hasNewMail);
                    int numH = DrawHelper.charHeight(5);
                    int count = CityMap.mapButtonIcons.length;
                    int[] badges = new int[3];
                    short[][] records = valneRen.data.Notices.records;
                    badges[0] = records == null ? 0 : records.length;
                    badges[1] = MailPage.countUnread(0, false);
                    badges[2] = TaskPage.taskCount;
                    int[] keySymbols = {0, 3, 6};
                    int top = CityMap.sideTop;
                    // Vertical layout of the side column; update() repeats this computation for
                    // its tap tests, so both must change together. Publisher 109 moves sideTop up
                    // 10 px with no margin; otherwise a 480 px screen with 40 px icons gives fit
                    // 58, top (480 - 120 - 70) / 2 = 145 and margin 35, while 320 px gives top 87
                    // and margin 18.
                    boolean isPublisher = valneRen.data.GameData.getPublisherId().equals("109");
                    int margin = 35;
                    if (isPublisher) {
                        top -= 10;
                        margin = 0;
                    } else {
                        int height = CityMap.screenHeight;
                        top = height > 320 ? height / 2 / 2 : height / 2 / 2 + 7;
                        int fit = (height / 2 - BaseRes.getResHeight(CityMap.mapButtonIcons[0], 0) * 3) / 2 - 2;
                        if (fit > 35) {
                            top = (CityMap.screenHeight - BaseRes.getResHeight(CityMap.mapButtonIcons[0], 0) * 3 - 70) / 2;
                        } else {
                            margin = fit;
                        }
                    }
                    for (int k = 0; k < count; k++) {
                        int iconW = BaseRes.getResWidth(CityMap.mapButtonIcons[k], 0);
                        int iconH = BaseRes.getResHeight(CityMap.mapButtonIcons[k], 0);
                        short icon = CityMap.mapButtonIcons[k];
                        int left = CityMap.edgePadding;
                        BaseRes.drawPng(icon, layout.Align.center(CityMap.sideIconW, iconW, 2, left),
                                (CityMap.sideIconH - iconH) / 2 + top, 0);
                        if (CityMap.isFlagSet(k) || k == 0 && CityMap.isFlagSet(8)) {
                            String flickerName = android.support.v13.app.a_2.e("flickerShow", k);
                            int flickerLeft = CityMap.edgePadding;
                            CityMap.drawSpriteAt(flickerName, CityMap.sideIconW / 2 + flickerLeft,
                                    CityMap.sideIconH / 2 + top - 1);
                        }
                        // Only the first three buttons get a key hint and a count badge at their
                        // bottom edge.
                        if (k < 3) {
                            if (valneRen.data.GameData.uiMode == 0
                                    && valneRen.data.GameData.getPlatform().equals("j2me")) {
                                DrawHelper.drawSymbol(keySymbols[k], 9, CityMap.edgePadding, top);
                            }
                            int badgeY = CityMap.sideIconH + top - numH;
                            DrawHelper.drawDigits(6, badges[k], -1, CityMap.edgePadding, badgeY, true);
                            top = Arith.add(CityMap.sideGap, CityMap.sideIconH, margin, top);
                        }
                    }
                }

                // Bottom button row: the right-hand button shows 3001 on the map (state 0), where
                // update() opens the mall on its tap, and 1762 in other states.
                CityMap.drawButtonRow(2998, state != 0 ? 1762 : 3001, true);
                // The recruit list draws only with showFlagB, the same flag updateRecruitMenu()
                // needs for its header and row taps.
                if (showFlagB) {
                    drawRecruitList();
                }
                CityMap.updateState();
            }
            // Chat draws whenever showPanel is set, including while the chat state is 1 and the
            // HUD above is skipped.
            ChatPanel.drawChat();
        }
        // The city menu of state 3 (CityMap.handleMenuInput) over the page, as the world map draws it.
        if (state == 3) {
            CityMap.drawEntries();
        }
        // The build popup of state 4 (update: BuildPage.update runs the popup a tapped cell opened
        // through selectBuild) over the page.
        if (state == 4 && lastAction != 21 && lastAction != 22) {
            PopupDialog.drawMainMenu();
        }
        // the troop page of state 4 (update: lastAction 21 runs TroopPage, the expedition page) over the page
        if (state == 4 && lastAction == 21) {
            AttackPanel.drawPage();
        }
        // the list of his fiefs of state 4 (update: lastAction 22 runs BuildPage.handleListInput) over the page, as the world map draws it
        if (state == 4 && lastAction == 22) {
            BuildPage.drawBuildList();
        }
        // the online bag's task detail of state 7 (update: TaskPage.handleInput) over the page
        if (state == 7) {
            TaskPage.drawTaskDetail();
        }
        // the recruit list update runs over the page
        if (recruitShown) {
            GeneralPanel.drawHeroDetail();
        }
        // The small-screen HUD the guide points at on this page (NewHandGuide.useAltLayout): its generals and attack
        // buttons, and the side task panel's tab while shown (CityHudScreen.hideSide), where the guide's taps go.
        if (valneRen.gameHD.NewHandGuide.guideActive && valneRen.gameHD.NewHandGuide.useAltLayout) {
            valneRen.gameHD.CityHudScreen.draw();
            if (!valneRen.gameHD.CityHudScreen.hideSide) {
                DrawHelper.drawTextButton(valneRen.gameHD.CityHudScreen.sideX, valneRen.gameHD.CityHudScreen.sideY, 17,
                        BaseRes.getResWidth(10155, 0), app.ui.CityBattleScreen.localize(1809, "di_标题任务", null), false);
            }
        }
    }

    /**
     * Runs the recruit list for one frame and returns its listState: a header tap opens or closes
     * the category drop-down, key 0x8000 cycles categories, a row tap opens the matching page, and
     * an idle list collapses. update() goes to state 5 on a result of 0 or more and back to 0 on
     * -1.
     */
    public static int updateRecruitMenu() {

        long time = PageMain.getCurTime();

        // Lays the header out once: 60 px wide at the right edge, as high as resource 1919, a
        // third of the way down, so a 480 by 320 screen gives x 420 and y 106.
        if (listW == 0) {
            listW = 60;
            listH = BaseRes.getResHeight(1919, 0);
            listX = screenW - listW;
            listY = screenH / 3;
        }

        boolean handled = false;

        // Header tap: a closed list (-1) opens the drop-down; an open or collapsed one goes back
        // to -1 and restarts the idle timer. Input is cleared so the same tap does not also reach
        // the close test below.
        if (showFlagB && BaseInput.isPointerAction(1, listX, listY, listW, listH)) {
            if (listState == -1) {
                listState = 0;
                app.ui.CityBattleScreen.removeEntry(keyListName, true);
                // Drop-down area: 80 px wide, right-aligned under the header, one lineHeight(17)
                // row per category; the group is removed first so entries are not added twice.
                app.ui.CityBattleScreen.addMenuCommand(keyListName, listX + listW - 80, listY + listH, 80,
                        DrawHelper.lineHeight(17) * menuItems.length);

                int i = 0;
                while (i < menuItems.length) {
                    String item = menuItems[i];
                    CacheManager.addCacheEntry(item, 0, -1, -1, item, 80);
                    GameUtil.addEntry(keyListName, item);
                    ++i;
                }

                // Highlights the current category in the new list.
                app.ui.CityBattleScreen.setByteValue(keyListName, menuIndex);
            } else {
                listState = -1;
                lastTime = time;
            }
            BaseInput.clearState();
        } else if (listState == -1 || listState == -2) {
            if (BaseInput.isSingleKeyPressed(0x8000)) {
                ++menuIndex;
                if (menuIndex >= menuItems.length) {
                    menuIndex = 0;
                }
                listState = -1;
                lastTime = time;
            } else if (listState == -1) {
                // Category 0 reads AwardPanel values with key 0, the others with key 1; only
                // category 0's empty case has its own tap target.
                long[] keyList = AwardPanel.findValuesById(mapId, menuIndex == 0 ? 0 : 1);

                if (menuIndex == 0 && keyList.length == 0) {
                    if (showFlagB) {
                        // Tap on the empty-generals row, sized from the last drawRecruitList(),
                        // opens the generals layout directly after BuildPage is reset and
                        // refreshed for the main city in uiMode 1 or for mapId otherwise.
                        if (BaseInput.isPointerAction(1,
                                screenW - itemW, listY + listH, itemW, itemH)) {
                            BuildPage.reset();
                            if (valneRen.data.GameData.uiMode == 1) {
                                BuildPage.refreshRewards(valneRen.data.GameData.mainCityId);
                            } else {
                                BuildPage.refreshRewards(mapId);
                            }
                            valneRen.gameHD.GeneralManagerPage.initLayout(true);
                            listState = -1;
                            BaseInput.clearState();
                            return listState;
                        }
                    }
                } else if (showFlagB) {
                    // Rows hang under the header at itemH steps, itemW wide from the screen's
                    // right edge; a hit on any of the listCount rows marks the tap handled,
                    // whichever row it was.
                    int index = 0;
                    while (index < listCount) {
                        if (BaseInput.isPointerAction(1,
                                screenW - itemW, itemH * index + listY + listH, itemW, itemH)) {
                            BaseInput.clearState();
                            handled = true;
                            break;
                        }
                        ++index;
                    }
                }
            }
        }

        // While the drop-down is open: key 8 closes it; otherwise menuIndex tracks the list's
        // selection, an attribute 3 ending in 2 closes it, and a tap anywhere on the screen closes
        // it too.
        if (listState == 0) {
            if (BaseInput.isSingleKeyPressed(8)) {
                listState = -1;
                BaseInput.clearState();
                lastTime = time;
            } else {
                String result = GameUtil.getByteAttr(keyListName, 3);
                menuIndex = app.ui.CityBattleScreen.getDataIndex(keyListName);

                if (result.endsWith("2")) {
                    listState = -1;
                    lastTime = time;
                }

                if (BaseInput.isPointerAction(1, 0, 0, screenW, screenH)) {
                    listState = -1;
                    BaseInput.clearState();
                }
            }
        } else {
            // Any other state counts idle time; after autoCloseDelay (3000 ms) a category other
            // than 0 collapses to -2, and a collapsed list keeps returning -2.
            long elapsed = time - lastTime;

            if (elapsed >= autoCloseDelay && menuIndex != 0) {
                listState = -2;
            }
        }

        // A row tap saves the current status as the return point, refreshes BuildPage for the main
        // city (uiMode 1) or mapId, and goes to status 12 on the category's tab: 3, 4 or 5 for
        // categories 1 to 3.
        if (handled) {
            listState = -1;
            lastTime = time;

            PageMain.setTempStatus(PageMain.getStatus());
            BuildPage.reset();

            if (valneRen.data.GameData.uiMode == 1) {
                BuildPage.refreshRewards(valneRen.data.GameData.mainCityId);
            } else {
                BuildPage.refreshRewards(mapId);
            }

            PageMain.setStatus(12);

            if (menuIndex == 0) {
                // the generals page goes back to this page, kept above, as the small one reads it; the large one
                // (GeneralManagerPanel.init) goes back to the status it opens over: this page, not the fief's page (12)
                PageMain.setStatus(PageMain.getTempStatus());
                valneRen.gameHD.GeneralManagerPage.initLayout(true);
            } else if (menuIndex == 1) {
                BuildPage.openTab(3);
            } else if (menuIndex == 2) {
                BuildPage.openTab(4);
            } else if (menuIndex == 3) {
                BuildPage.openTab(5);
            }
        }

        return listState;
    }

    /**
     * Plays and draws the status-change effects of one building: x and y are its row and column,
     * or -1 and -1 for the front building. On a status change it starts effect 0 (resource 428,
     * action 3); when the old status was 2 and the flag changed it also plays a sound, effect 1
     * (action 4) and reloads the building sprite. The new status and flag are then stored.
     */
    public static void drawEndSprite(int x, int y) {
        // Names are per building: row 2 column 5 gives endSpr25, the front building endSpr-1-1,
        // with 0 or 1 appended for the two effects.
        String spriteName = "endSpr" + x + y;
        int drawX = 812 - offX;
        int drawY = 258 - offY - 110;
        int oldState = curState;
        int newState = app.ui.CityBattleScreen.getStatus(playerId, 0);

        byte oldFlag;
        int slot;
        byte levelId;

        // Cells compare against levels and counts; the front building against curState and slot 0.
        if (x != -1) {
            drawX = cellPos[x][0] - cellDx * y - offX;
            drawY = cellPos[x][1] + cellDy * y - offY;
            oldState = levels[x][y];
            oldFlag = counts[x][y];
            slot = app.ui.CityBattleScreen.findBlobIndex(playerId, cellIds[x][y]);
            levelId = cellIds[x][y];
            newState = app.ui.CityBattleScreen.getStatus(playerId, slot);
        } else {
            oldFlag = 0;
            slot = 0;
            levelId = 0;
        }

        if (oldState != newState) {
            // The rebuilt building sprite takes the new flag as its action, capped at 4.
            if (oldState == 2 && oldFlag != app.ui.CityBattleScreen.flagAt(playerId, slot)) {
                valneRen.data.GameData.playSound(1, 1, "choose.mp3", 1);

                BaseRes.newSprite(spriteName + "1", 428, 0, 0);
                BaseRes.playSprite(spriteName + "1", 4, 0);

                byte levelId2 = app.ui.CityBattleScreen.getByte(playerId, slot);
                BaseRes.newSprite(TextUtil.concat(new StringBuilder(), spritePrefix, levelId), getSpriteId(levelId2), 0, 0);

                byte flag2 = (byte) app.ui.CityBattleScreen.flagAt(playerId, slot);
                if (flag2 >= 4) {
                    flag2 = 4;
                }
                BaseRes.playSprite(spritePrefix + levelId, flag2, -1);
            }

            BaseRes.newSprite(spriteName + "0", 428, 0, 0);
            BaseRes.playSprite(spriteName + "0", 3, 0);

            // Storing the new status here keeps the effect from starting again next frame.
            if (x != -1) {
                levels[x][y] = (byte) newState;
                counts[x][y] = (byte) app.ui.CityBattleScreen.flagAt(playerId, slot);
            } else {
                curState = newState;
            }
        }

        // Each effect is moved to the building's base and drawn while isPlaying reports 0, run one
        // step, and cleared as soon as isPlaying reports 1.
        int k = 0;
        while (k < 2) {
            if (BaseRes.isPlaying(spriteName + k) == 0) {
                BaseRes.moveSprite(android.support.v13.app.a_2.e(spriteName, k), drawX, drawY + cellH);
                BaseRes.drawSprite(spriteName + k, 0);
                BaseRes.runSprite(spriteName + k);
                if (BaseRes.isPlaying(spriteName + k) == 1) {
                    BaseRes.clearSprite(spriteName + k, false);
                }
            }
            ++k;
        }
    }

    /**
     * Draws build progress for one building (row and column, or -1 for the front): two 428 effect
     * sprites at its base, a progress bar cellW wide under its cost badge, and the remaining
     * seconds under the bar; nothing is drawn while showPanel is false.
     */
    public static void drawBuildInfo(int row, int col) {
        if (showPanel) {
            // The effect's action comes from the remembered status: curState for the front
            // building, levels for a cell.
            int shownState = curState;
            int x = 812 - offX;
            int y = 258 - offY - 110;
            int barTop = y - 32 - goldH;

            int slot;
            byte levelId;

            if (row != -1) {
                x = cellPos[row][0] - cellDx * col - offX;
                y = cellPos[row][1] + cellDy * col - offY;
                barTop = y - 20 - goldH;
                slot = app.ui.CityBattleScreen.findBlobIndex(playerId, cellIds[row][col]);
                levelId = cellIds[row][col];
                shownState = levels[row][col];
                byte shownFlag = counts[row][col];
            } else {
                levelId = 0;
                slot = 0;
            }

            int buildState = app.ui.CityBattleScreen.getStatus(playerId, slot);
            byte levelId2 = app.ui.CityBattleScreen.getByte(playerId, slot);
            byte flag = (byte) app.ui.CityBattleScreen.flagAt(playerId, slot);

            int i = 0;
            while (i < 2) {
                String spr = "buildShowSpr" + (int) levelId + i;
                BaseRes.newSprite(spr, 428, 0, 0);
                // An effect restarts each time isPlaying reports 1: sprite 0 with action 1 when
                // the remembered status is 0 and action 2 otherwise, sprite 1 with action 0.
                if (BaseRes.isPlaying(spr) == 1) {
                    if (shownState == 0) {
                        BaseRes.playSprite(spr, i == 0 ? 1 : 0, -1);
                    } else {
                        BaseRes.playSprite(spr, i == 0 ? 2 : 0, -1);
                    }
                }
                BaseRes.moveSprite(spr, x, y + cellH);
                BaseRes.runSprite(spr);
                BaseRes.drawSprite(spr, 0);
                ++i;
            }

            // Total time: status 2 looks up the build time for flag + 1, status 3 for the current
            // flag and halves it; ratio is the remaining time in seconds.
            int levelVal = valneRen.game.GameData.GameUtil.getBuildTime(levelId2, flag + (buildState == 3 ? 0 : 1));
            int ratio = valneRen.game.GameData.GameUtil.getRemainingTime(playerId, slot) / 1000;

            if (buildState == 3) {
                levelVal /= 2;
            }

            int barW = cellW;
            int barX = x - barW / 2;
            int barY = barTop + goldH + 2;

            // Status 2 fills as time passes, status 3 shows the remaining share: with 600 s total
            // and 150 s left, status 2 shows 75, and status 3 (total halved to 300) shows 50.
            DrawHelper.drawProgressBar(barX, barY, barW,
                    (buildState == 2 ? levelVal - ratio : ratio) * 100 / levelVal, barY);

            // The remaining seconds are centred on the building as if eight glyphs wide, 4 px
            // below the bar's top.
            DrawHelper.drawNumber(ratio, 6, x - DrawHelper.charWidth(6) * 8 / 2, barTop + goldH + 2 + 4);
        }
    }

    /**
     * Draws the cost badge (resource 466) at x, y with the icon of the given build type centred in
     * it, skipped when hintLevel is non-zero unless force is set; a type BagConfig does not list
     * gets icon -1.
     */
    public static void drawCost(int buildType, int x, int y, boolean force) {
        if (hintLevel != 0 && !force) {
            return;
        }
        BaseRes.drawPng(466, x, y, 0);
        int index = BagConfig.findItemIndex(buildType);
        short spriteId;
        if (index >= 0) {
            spriteId = BagConfig.itemIcons[index];
        } else {
            spriteId = -1;
        }
        int iconX = valneRen.data.DrawMath.alignRes(spriteId, 0, goldW, 2, x);
        valneRen.game.AppCore.TextMetrics.drawCentered(spriteId, 0, goldH, 2, y, spriteId, iconX, 0);
    }

    /**
     * Draws the population badge (resource 467) with level centred in it in digit set 6, under the
     * same hintLevel and force rule as drawCost().
     */
    public static void drawPopulation(int x, int y, int level, boolean force) {
        if (hintLevel != 0 && !force) {
            return;
        }
        BaseRes.drawPng(467, x, y, 0);
        int numH = DrawHelper.charHeight(6);
        int numW = DrawHelper.numberWidth(6, level);
        int numX = layout.Align.center(popW, numW, 2, x);
        ResLayout.drawCenteredNumber(popH, numH, 2, y, 6, level, -1, numX, true);
    }

    /**
     * Screen y of a building's point: row -1 gives the front building's 148 - offY, its base 258
     * less 110; a cell gives its cellPos y plus cellDy per column, less offY, so cell (1, 2) with
     * offY 50 gives 256.
     */
    public static int getScreenY(int row, int col) {
        int base = 148 - offY;
        if (row == -1) {
            return base;
        }
        return cellPos[row][1] + cellDy * col - offY;
    }

    /**
     * Screen x the same way: the front building gives 812 - offX, a cell its cellPos x less cellDx
     * per column and offX, so cell (1, 2) with offX 100 gives 526.
     */
    public static int getScreenX(int row, int col) {
        int base = 812 - offX;
        if (row == -1) {
            return base;
        }
        return cellPos[row][0] - cellDx * col - offX;
    }

    /**
     * Moves the selection to row, col unless that cell is locked or inField does not report 2 for
     * its lower half (cellW by cellH/2) against the screen; returns true when refused, leaving the
     * selection as it was, and false when moved. row must be 0 to 3.
     */
    public static boolean selectCell(int row, int col) {
        long now = PageMain.getCurTime();

        int cx = getScreenX(row, col);
        int cy = getScreenY(row, col);

        if (locked[row][col] || BaseUtil.inField(cx - cellW / 2, cy + cellH / 2,
                cellW, cellH / 2, 0, 0, screenW, screenH) != 2) {
            return true;
        }

        selRow = row;
        selCol = col;
        return false;
    }

    /**
     * Finds the sprite resource for a building type: BagConfig's icon name for it, or -1 when
     * BagConfig has no entry. When that resource does not exist, or hintLevel is 2, levelCodes and
     * spriteIds give the replacement; a type not in levelCodes keeps the earlier value.
     */
    public static int getSpriteId(int buildType) {
        int idx = BagConfig.findItemIndex(buildType);
        short res;
        if (idx >= 0) {
            res = BagConfig.itemIconNames[idx];
        } else {
            res = -1;
        }
        // fall back to the built-in sprites when the resource is missing or hints are reduced
        if (!BaseRes.isResExist(res) || hintLevel == 2) {
            int i = 0;
            while (i < levelCodes.length) {
                if (levelCodes[i] == buildType) {
                    res = spriteIds[i];
                }
                ++i;
            }
        }
        return res;
    }

    /**
     * Draws the recruit list: header bar, its icon, the current category's title, then either the
     * open drop-down (listState 0) or the category's rows (listState -1); a collapsed list (-2)
     * draws only the bar and icon 450 at the right edge. It also records listCount, itemW and
     * itemH, which updateRecruitMenu() hit-tests against.
     */
    public static void drawRecruitList() {
        int frameW = BaseRes.getResWidth(449, 0);
        int frameH = BaseRes.getResHeight(449, 0);
        int frameX = listX;

        if (listState == -2) {
            frameX = screenW - frameW - 5;
            CityMap.drawTopBar(frameX, listY, listW);
            int iconX = screenW - frameW - 5;
            valneRen.data.DrawMath.drawCentered(listH, frameH, 2, listY, 450, iconX, 0);
        } else {
            int iconX = frameX + 3;
            CityMap.drawTopBar(frameX, listY, listW);
            valneRen.data.DrawMath.drawCentered(listH, frameH, 2, listY, 449, iconX, 0);

            // The title is the current category's label, drawn 5 px right of the icon.
            String title = menuItems[menuIndex];
            TextUtil.drawTextLine(listH, fontH, 2, listY, title,
                    iconX + frameW + 5, 11599837, 0, 0);

            // Drop-down entries sit in the rect the command group keeps, each centred in a
            // lineHeight(17) row, and frame 3 marks menuIndex's row.
            if (listState == 0) {
                short[] area = app.ui.CityBattleScreen.getKeyRect(keyListName);
                DrawHelper.drawFrame(9, area[0], area[1], area[2], area[3]);

                int rowH = DrawHelper.lineHeight(17);
                int curY = area[1];
                int idx = 0;
                while (idx < menuItems.length) {
                    String name = menuItems[idx];
                    int nameW = BasePaint.getStringWidth(name);
                    int nameX = layout.Align.center(area[2], nameW, 2, area[0]);

                    TextUtil.drawTextLine(rowH, fontH, 2, curY, name,
                            nameX, 15785089, 3348224, 0);

                    if (idx == menuIndex) {
                        DrawHelper.drawFrame(3, area[0] - 1, curY - 3,
                                area[2] + 2, rowH + 6);
                    }

                    curY += rowH;
                    ++idx;
                }
            }

            if (listState == -1) {
                listCount = 0;
                int charW = DrawHelper.charWidth(9);
                DrawHelper.charHeight(9);
                int gap = DrawHelper.charHeight(6);

                // Categories 0 and 3 list AwardPanel values; each row's image comes from the
                // value's code, and category 0 also prints a number on it.
                if (menuIndex == 0 || menuIndex == 3) {
                    long[] items = AwardPanel.findValuesById(mapId,
                            menuIndex == 0 ? 0 : 1);

                    if (items.length != 0) {
                        int offset = 0;
                        while (offset < items.length) {
                            short spr = DrawHelper.resolveRes(AwardPanel.codeAt(0,
                                    AwardPanel.findBitIndex(0, (int) items[offset])), 0);

                            // Rows stack itemH apart under the header; itemW and itemH take each
                            // row's image size after that row's y is set.
                            int rowY = listY + listH + itemH * offset;
                            listCount = offset + 1;
                            itemW = BaseRes.getResWidth(spr, 0);
                            itemH = BaseRes.getResHeight(spr, 0);

                            int x = screenW - itemW;
                            // At most two rows are drawn; a third turns into resource 1966 centred
                            // in the row, and listCount still counts it.
                            if (offset > 1) {
                                BaseRes.drawPng(1966,
                                        x + (itemW - BaseRes.getResWidth(1966, 0)) / 2,
                                        rowY, 0);
                                break;
                            }

                            BaseRes.drawPng(spr, x, rowY, 0);

                            if (menuIndex == 0) {
                                int value = AwardPanel.getValueByKey(items[offset]);
                                DrawHelper.drawDigits(6, value, -1,
                                        x + 2, rowY + itemH - gap, true);
                            }

                            int textOffset = (itemW - charW * 2) / 2;
                            ++offset;
                        }
                    } else {
                        // An empty category 0 shows resource 1967 and category 3 shows 1965; their
                        // size becomes itemW and itemH, which the empty-generals tap in
                        // updateRecruitMenu() uses.
                        int fallbackText = menuIndex == 0 ? 1967 : 1965;
                        int fallbackX = valneRen.data.DrawMath.alignRes(fallbackText, 0, listW, 2, listX);
                        int rowY = listY + listH;

                        itemW = BaseRes.getResWidth(fallbackText, 0);
                        itemH = BaseRes.getResHeight(fallbackText, 0);

                        BaseRes.drawPng(fallbackText, fallbackX, rowY, 0);

                        int adj = (BaseRes.getResWidth(fallbackText, 0) - charW * 2) / 2;
                        BaseRes.getResHeight(fallbackText, 0);
                    }
                } else if (menuIndex == 1 || menuIndex == 2) {
                    // Categories 1 and 2 list role ids from this city's dropItems or byteKeys,
                    // with counts from getStageCount or findValueByByte, under the same two-row
                    // limit.
                    byte[] roleIds = menuIndex == 1
                            ? app.ui.CityBattleScreen.dropItems[playerId]
                            : app.ui.CityBattleScreen.byteKeys[playerId];

                    int rowY = listY + listH;
                    if (roleIds.length != 0) {
                        int offset = 0;
                        while (offset < roleIds.length) {
                            listCount = offset + 1;

                            int x = screenW - itemW;
                            if (offset > 1) {
                                BaseRes.drawPng(1966,
                                        x + (itemW - BaseRes.getResWidth(1966, 0)) / 2,
                                        rowY, 0);
                                break;
                            }

                            short spr = DrawHelper.resolveRes(BagConfig.getItemIcon(roleIds[offset]), 0);

                            int count = menuIndex == 1
                                    ? GameUtil.getStageCount(playerId, roleIds[offset])
                                    : app.ui.CityBattleScreen.findValueByByte(playerId, roleIds[offset]);

                            itemW = BaseRes.getResWidth(spr, 0);
                            itemH = BaseRes.getResHeight(spr, 0);

                            BaseRes.drawPng(spr, x, rowY, 0);
                            DrawHelper.drawDigits(6, count, -1,
                                    x + 2, rowY + itemH - gap, true);
                            rowY += itemH;
                            ++offset;
                        }
                    } else {
                        int centerX = listX;
                        BaseRes.drawPng(1965,
                                centerX + (listW - BaseRes.getResWidth(1965, 0)) / 2,
                                rowY, 0);
                    }
                }
            }
        }

        // uiMode 0 adds key hint symbol 11 8 px left of the header.
        if (valneRen.data.GameData.uiMode == 0) {
            frameX -= 8;
            DrawHelper.drawSymbol(11, 9, frameX, listY - 1);
        }
    }

    /**
     * Loads or refreshes the sprite of a build id through loadBuildSprite() and, when that reports
     * success, moves it to x, y, advances and draws it; a building without an item id draws
     * nothing.
     */
    public static void drawBuildSprite(int buildId, int x, int y) {
        String name = TextUtil.concat(new StringBuilder(), spritePrefix, buildId);
        if (loadBuildSprite(buildId)) {
            BaseRes.moveSprite(name, x, y);
            BaseRes.runSprite(name);
            BaseRes.drawSprite(name, 0);
        }
    }

    /**
     * Opens the page for a city id: reads the screen size, finds the city's index, refreshes
     * BuildPage's rewards and rebuilds the map and cell tables. Case 4 of update() calls it again
     * to switch cities.
     */
    public static void enter(long cityId) {
        screenW = BaseUtil.getScreenW();
        screenH = BaseUtil.getScreenH();

        mapId = cityId;
        playerId = app.ui.CityBattleScreen.indexOfSlot(cityId);

        BuildPage.refreshRewards(mapId);
        initMap();

        // Restarts the recruit list's idle timer.
        lastTime = PageMain.getCurTime();
        CityMap.setCityDisabled(4, false);
        CityMap.reset();
        CityMap.showForceSprite();
        // the online bag's place and sprite (its countdown is drawn and tapped on this page), which only
        // the world map laid out: a page entered first threw on the bag
        CityMap.initOnlineBag();
        // Clears bit 0 of GameDialogUi.flags and turns the HUD off; update() calls enableHud(true)
        // on its next map frame.
        GameDialogUi.flags &= -2;
        GameDialogUi.enableHud(false);
    }

    /**
     * Leaves the page with the map rebuilt, state 0, and the HUD bit cleared and HUD off, the same
     * reset enter() ends with.
     */
    public static void exit() {
        initMap();
        CityMap.showForceSprite();
        GameDialogUi.flags &= -2;
        GameDialogUi.enableHud(false);
    }

    /**
     * Runs one frame of input. While DrawHelper is busy it only polls; while GeneralPanel's
     * recruit or card screen is up it runs that; otherwise it runs the current state. State 0
     * handles HUD buttons, toolbar, side buttons and the recruit list, then selection keys,
     * scrolling and cell taps, and ends by clamping and applying the scroll offset.
     */
    public static void update() {
        updateFlags();
        // The avatar and side-icon taps read the world map's flags: they follow the same settings here.
        CityMap.updateFlags();

        // A busy DrawHelper blocks all page input until pollState returns 0.
        if (DrawHelper.busy) {
            if (DrawHelper.pollState() == 0) {
                DrawHelper.busy = false;
            }
        } else {
            // The generals page's recruit button comes back to this page with the recruit list asked for
            // (GeneralPanel.addPointPending; the reply clears it and opens the list): the list and the card of
            // a row run over the page until they close, as the guide shows the list over the city.
            if (GeneralPanel.addPointPending != 0 || GeneralPanel.screen == GeneralPanel.SCREEN_RECRUIT
                    || GeneralPanel.screen == GeneralPanel.SCREEN_CARD) {
                if (GeneralPanel.update() == 0) {
                    GeneralPanel.addPointPending = 0;
                }
                recruitShown = GeneralPanel.screen == GeneralPanel.SCREEN_RECRUIT || GeneralPanel.screen == GeneralPanel.SCREEN_CARD;
                return;
            }
            recruitShown = false;
            switch (state) {
                case 0: {
                    long now = PageMain.getCurTime();

                    // Each map frame starts with the HUD shown; a drag later in the frame hides it
                    // again.
                    showPanel = true;
                    BaseRes.resetLayer(mapKey);

                    int mapW = BaseRes.getMapW(mapKey);
                    int mapH = BaseRes.getMapH(mapKey);

                    int selX = getScreenX(selRow, selCol);
                    int selY = getScreenY(selRow, selCol);
                    int[] actionRect = CityMap.cancelRect;

                    // A tap is a press and a release at one point: its press frame set dragMode, but the
                    // release within 50 px of the press point is no drag, so the tap tests below see it.
                    if (BaseInput.isPointerAction(1, tapX - 50, tapY - 50, 101, 101)) {
                        dragMode = 0;
                    }
                    // the Mall button drawn above the right soft key's spot in this state
                    // (CityMap.drawButtonRow, icon 3001) opens the mall as that key does (Navigator)
                    if (BaseInput.isPointerAction(1, actionRect[4], ResLayout.resHeightOffset(21, 0, actionRect[1], 5),
                            actionRect[2], actionRect[3])) {
                        Navigator.goTo(2);
                        return;
                    }

                    if (dragMode == 0) {
                        if (ChatPanel.processChat() == 0) {
                            // While a countdown exists the online bag runs its sprite, plays
                            // action 1 when the countdown reaches 0, and on a tap requests the
                            // task list with rewardType 2 and shows a message.
                            if (TaskPage.countdown != -1L) {
                                BaseRes.runSprite("onlinebag");

                                if (TaskPage.countdown == 0L) {
                                    BaseRes.playSprite("onlinebag", 1, -1);
                                }

                                short[] bagRect = CityMap.onlineBagRect;
                                boolean onlineClicked = false;
                                if (BaseInput.isPointerAction(1, bagRect[0], bagRect[1], bagRect[2], bagRect[3])) {
                                    BaseInput.clearState();
                                    onlineClicked = true;
                                }

                                if (onlineClicked) {
                                    TaskPage.rewardType = 2;
                                    TaskPage.requestTaskList();
                                    DrawHelper.showMessage(app.ui.CityBattleScreen.localize(55, "di_联网获取信息", null));
                                }
                            }

                            // The force sprite is made on first use; newSprite returning 0 starts
                            // it through showForceSprite().
                            if (BaseRes.newSprite(CityMap.forceSpriteName, 7017, 52, 81, true) == 0) {
                                CityMap.showForceSprite();
                            }

                            // Key 4096, or with enabledPrimary a tap on the left half of the
                            // avatar frame 1924 down to its height plus 20, opens the role panel
                            // (status 75) on tab 0 and ends the frame.
                            boolean shouldEnter = BaseInput.isSingleKeyPressed(4096);
                            boolean topRightClick = false;
                            if (CityMap.enabledPrimary && BaseInput.isPointerAction(1, 0, 0, BaseRes.getResWidth(1924, 0) / 2, BaseRes.getResHeight(1924, 0) + 20)) {
                                BaseInput.clearState();
                                shouldEnter = true;
                            }

                            if (shouldEnter) {
                                ResLayout.switchStatus(75);
                                valneRen.gameHD.RolePanel.activeTab = 0;
                                valneRen.gameHD.RolePanel.reset();
                                BaseInput.clearState();
                                topRightClick = true;
                            }

                            if (topRightClick) {
                                byte playerLevel = valneRen.data.RoleData.grade;
                                return;
                            }

                            int clickIndex = -1;

                            // lay out the side icons once
                            if (CityMap.sideIconW == 0) {
                                CityMap.sideIconW = BaseRes.getResWidth(CityMap.mapButtonIcons[0], 0);
                                int iconH = CityMap.sideIconH = BaseRes.getResHeight(CityMap.mapButtonIcons[0], 0);
                                int height = CityMap.screenHeight;
                                int iconCount = CityMap.mapButtonIcons.length;
                                // The column is centred vertically; under 320 px high it starts
                                // below the avatar frame instead, and from 320 px up it is moved
                                // when its bottom would pass ChatPanel.maxY.
                                CityMap.sideTop = (height - (iconH + CityMap.sideGap) * iconCount) / 2;
                                if (height < 320) {
                                    int titleY = CityMap.headerGap;
                                    CityMap.sideTop = BaseRes.getResHeight(1924, 0) + titleY;
                                }
                                if (CityMap.screenHeight >= 320) {
                                    int top = CityMap.sideTop;
                                    int bottom = valneRen.data.DrawMath.stride(CityMap.sideIconH, CityMap.sideGap,
                                            CityMap.mapButtonIcons.length, top);
                                    int limit = ChatPanel.maxY;
                                    if (bottom > limit) {
                                        int room = limit - CityMap.sideTop;
                                        CityMap.sideTop = valneRen.data.DrawMath.stride(CityMap.sideIconH, CityMap.sideGap,
                                                CityMap.mapButtonIcons.length, room);
                                    }
                                }
                            }

                            // Keys in CityMap.anchorFlags select a side button by their index
                            // before any tap is tested.
                            int keyIdx = 0;
                            while (keyIdx < CityMap.anchorFlags.length) {
                                if (BaseInput.isSingleKeyPressed(CityMap.anchorFlags[keyIdx])) {
                                    clickIndex = keyIdx;
                                    break;
                                }
                                ++keyIdx;
                            }

                            if (clickIndex == -1 && CityMap.enabledSecondary) {
                                // Taps need enabledSecondary and no key already chosen; these
                                // lines must match draw()'s side column layout, or taps land
                                // beside the drawn buttons.
                                int top = CityMap.sideTop;
                                int margin = 35;

                                if (valneRen.data.GameData.getPublisherId().equals("109")) {
                                    top -= 10;
                                    margin = 0;
                                } else {
                                    int height = CityMap.screenHeight;
                                    top = height > 320 ? height / 2 / 2 : height / 2 / 2 + 7;

                                    int fit = (height / 2 - BaseRes.getResHeight(CityMap.mapButtonIcons[0], 0) * 3) / 2 - 2;
                                    if (fit > 35) {
                                        top = (CityMap.screenHeight - BaseRes.getResHeight(CityMap.mapButtonIcons[0], 0) * 3 - 70) / 2;
                                    } else {
                                        margin = fit;
                                    }
                                }

                                int idx = 0;
                                while (idx < CityMap.mapButtonIcons.length) {
                                    if (BaseInput.isPointerAction(1,
                                            CityMap.edgePadding, top, CityMap.sideIconW, CityMap.sideIconH)) {
                                        clickIndex = idx;
                                        break;
                                    }
                                    top = Arith.add(CityMap.sideGap, CityMap.sideIconH, margin, top);
                                    ++idx;
                                }
                            }

                            // Side button 0 opens the army list (status 32), 1 the mail (24), 2
                            // the system page (80), each saving the current status as the return
                            // point; button 3 acts only for one channel code.
                            if (clickIndex >= 0) {
                                BaseInput.clearState();

                                if (clickIndex == 0) {
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(32);
                                    ArmyListPage.init();
                                } else if (clickIndex == 1) {
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(24);
                                    MailPage.open();
                                } else if (clickIndex == 2) {
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    valneRen.data.GameData.initSystemPage();
                                    PageMain.setStatus(80);
                                } else if (clickIndex == 3 && "0000070000".equals(valneRen.data.GameData.getChannelCode())) {
                                    Nine1API.pageIndex();
                                }
                            }

                            int tipsH = BaseRes.getResHeight(1919, 0);
                            if (valneRen.data.GameData.uiMode == 1) {
                                tipsH = 30;
                            }

                            // Key 0x8000, or with enabledTertiary a tap on the right panel
                            // including its title row, opens the build page (status 12) of mapId
                            // in uiMode 0 or of the main city in uiMode 1.
                            if (BaseInput.isSingleKeyPressed(0x8000)
                                    || (CityMap.enabledTertiary && BaseInput.isPointerAction(1, CityMap.panelLeft, 0, CityMap.panelWidth, CityMap.panelH + tipsH))) {
                                long roleId = valneRen.data.GameData.uiMode == 0 ? mapId : valneRen.data.GameData.mainCityId;
                                PageMain.setTempStatus(PageMain.getStatus());
                                BuildPage.reset();
                                BuildPage.refreshRewards(roleId);
                                PageMain.setStatus(12);
                                BaseInput.clearState();
                            }

                            // drop-down below the title bar
                            if (valneRen.data.GameData.uiMode == 1) {
                                // uiMode 1 keeps the task header's rect in CityMap's saved fields
                                // and moves panelY one title row plus 3 down; a header tap toggles
                                // the task list, and while expanded a tap in the 100 px under it
                                // opens the system page.
                                CityMap.savedPanelWidth = (short) CityMap.panelWidth;
                                int rowH = BaseRes.getResHeight(1919, 0);
                                CityMap.savedPanelLeft = (short) CityMap.panelLeft;
                                int panelY = CityMap.panelY;
                                CityMap.savedPanelTop = (short) (CityMap.panelH + panelY + 3);
                                short[] keyCodes = CityMap.keyCodes;
                                CityMap.panelY = rowH + 3 + panelY;

                                if (BaseInput.isPointAction(1, CityMap.savedPanelLeft, CityMap.savedPanelTop, CityMap.savedPanelWidth, rowH + 10)) {
                                    CityMap.taskPanelExpanded = !CityMap.taskPanelExpanded;
                                    BaseInput.clearState();
                                } else if (CityMap.taskPanelExpanded && BaseInput.isPointAction(1, CityMap.savedPanelLeft, CityMap.savedPanelTop + rowH, CityMap.savedPanelWidth, 100)) {
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    valneRen.data.GameData.initSystemPage();
                                    PageMain.setStatus(80);
                                    BaseInput.clearState();
                                }

                                // An expanded task list without task ids asks for them while no
                                // request is running.
                                if (CityMap.taskPanelExpanded && TaskPage.taskIds == null && TaskPage.requestState == 0) {
                                    TaskPage.requestTaskList();
                                }
                            }

                            // A drop-down opened this frame (result 0) moves the page to state 5.
                            if (updateRecruitMenu() >= 0) {
                                state = 5;
                            }

                            // Toolbar icon 1 shows 6277 on the status named in each uiMode branch
                            // (13 or 9) and 1908 elsewhere; its pressed form is 1914 in status 6
                            // and 1917 otherwise.
                            CityMap.menuIconsPressed[1] = PageMain.getStatus() == 6 ? (short) 1914 : (short) 1917;
                            if (valneRen.data.GameData.uiMode == 1) {
                                CityMap.menuIcons[1] = PageMain.getStatus() != 9 ? (short) 1908 : (short) 6277;
                            } else {
                                CityMap.menuIcons[1] = PageMain.getStatus() != 13 ? (short) 1908 : (short) 6277;
                            }

                            // Laid out before the hit tests so they use this frame's sizes.
                            layoutToolbar();

                            // A toolbar press acts about 100 ms later: stage 0 records the key or
                            // tapped icon and the time, stage 1 swallows input while the press
                            // shows, stage 2 adds 100 to the pressed index and releases it, and
                            // only values of 100 or more run an action.
                            int animStage;
                            if (CityMap.toolbarPressTime == 0L) {
                                animStage = 0;
                            } else if (PageMain.getCurTime() - CityMap.toolbarPressTime >= 100L) {
                                CityMap.toolbarPressTime = 0L;
                                animStage = 2;
                            } else {
                                animStage = 1;
                            }

                            int toolbarClick;
                            if (animStage == 0) {
                                int keyIndex = 0;
                                while (keyIndex < CityMap.menuFlagBits.length) {
                                    if (CityMap.menuFlagBits[keyIndex] >= 0 && BaseInput.isSingleKeyPressed(CityMap.menuFlagBits[keyIndex])) {
                                        CityMap.pressIndex = keyIndex;
                                        CityMap.toolbarPressTime = PageMain.getCurTime();
                                        break;
                                    }
                                    ++keyIndex;
                                }

                                int[] rect = CityMap.cancelRect;
                                // Taps are tested only in the strip from the end of the left soft
                                // key's rect to the right soft key's x; each icon's x comes from
                                // DrawMath.stride over gap, width and index.
                                if (BaseInput.isPointerAction(1, rect[0] + rect[2], CityMap.toolbarY,
                                        rect[4] - (rect[0] + rect[2]), CityMap.toolbarIconH)) {
                                    int iconIndex = 0;
                                    while (iconIndex < CityMap.menuIcons.length) {
                                        int iconW = CityMap.toolbarIconW;
                                        if (BaseInput.isPointerAction(1,
                                                valneRen.data.DrawMath.stride(CityMap.toolbarGap, iconW, iconIndex, CityMap.toolbarX),
                                                CityMap.toolbarY, iconW, CityMap.toolbarIconH)) {
                                            CityMap.pressIndex = iconIndex;
                                            CityMap.toolbarPressTime = PageMain.getCurTime();
                                            break;
                                        }
                                        ++iconIndex;
                                    }
                                    BaseInput.clearState();
                                }

                                toolbarClick = CityMap.pressIndex;
                            } else if (animStage == 2) {
                                toolbarClick = CityMap.pressIndex + 100;
                                CityMap.pressIndex = -1;
                            } else {
                                BaseInput.clearState();
                                toolbarClick = CityMap.pressIndex;
                            }

                            // values of 100 and above mark a finished press
                            if (toolbarClick >= 100) {
                                toolbarClick = toolbarClick - 100;
                                // Actions: 0 the troop page (state 4, lastAction 21), 1 the city
                                // list (22), 2 the own country page (status 8), 3 the depot page,
                                // 4 the battle info page (status 60).
                                if (toolbarClick == 0) {
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    TroopPage.enterPage(mapId);
                                    onMenuChoice(21);
                                } else if (toolbarClick == 1) {
                                    BuildPage.setMode(0, 0);
                                    onMenuChoice(22);
                                } else if (toolbarClick == 2) {
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(8);
                                    CountryPage.openOwnCountry();
                                } else if (toolbarClick == 3) {
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    valneRen.gameHD.DepotManagePage.init();
                                } else if (toolbarClick == 4) {
                                    PageMain.setTempStatus(PageMain.getStatus());
                                    PageMain.setStatus(60);
                                    BattleInfoPage.open(0, 0);
                                }
                            }
                        }

                        // pick the visible cell nearest to the screen centre when the selection left the view
                        int centerX = screenW / 2;
                        int centerY = screenH / 2;
                        int bestDist = 2000;

                        // When inField reports 1 for the selection's point against the screen less
                        // a 30 px margin, the selection moves to the building fully inside that
                        // area closest to the centre by Manhattan distance: on 480 by 320, a cell
                        // at (300, 200) scores 60 + 40 = 100.
                        if (BaseUtil.inField(selX, selY + cellH / 2,
                                5, 5, 30, 30,
                                screenW - 60, screenH - 60) == 1) {
                            int frontX = getScreenX(-1, 0);
                            int frontY = getScreenY(-1, 0);

                            // The front building, when inside, takes the selection and sets
                            // bestDist without a comparison; an unlocked cell replaces it only
                            // when strictly closer.
                            if (BaseUtil.inField(frontX - cellW / 2, frontY,
                                    cellW, cellH, 30, 30,
                                    screenW - 60, screenH - 60) == 2) {
                                int dist = BaseMath.abs(frontX - centerX) + BaseMath.abs(frontY - centerY);
                                bestDist = dist;
                                selRow = -1;
                                selCol = 0;
                            }

                            int r = 0;
                            while (r < cellIds.length) {
                                int colIdx = 0;
                                while (colIdx < cellIds[r].length) {
                                    int wx = getScreenX(r, colIdx);
                                    int wy = getScreenY(r, colIdx);
                                    if (!locked[r][colIdx]
                                            && BaseUtil.inField(wx - cellW / 2, wy,
                                            cellW, cellH, 30, 30,
                                            screenW - 60, screenH - 60) == 2) {
                                        int dist = BaseMath.abs(wx - centerX) + BaseMath.abs(wy - centerY);
                                        if (dist < bestDist) {
                                            selRow = r;
                                            selCol = colIdx;
                                            bestDist = dist;
                                        }
                                    }
                                    ++colIdx;
                                }
                                ++r;
                            }
                        }
                    }

                    // Selection and scroll input runs only while the chat state is 0.
                    if (ChatPanel.getChatVisibleState() == 0) {
                        // Held direction keys scroll the map 20 px per frame once held more than
                        // 100 ms, and mark the frame as a drag.
                        if (BaseInput.isSteadyKeyPressed(4)) {
                            if (dragTime == -1L) {
                                dragTime = now;
                            } else if (now - dragTime > 100L) {
                                offX -= 20;
                                dragMode = 1;
                            }
                        } else if (BaseInput.isSteadyKeyPressed(8)) {
                            if (dragTime == -1L) {
                                dragTime = now;
                            } else if (now - dragTime > 100L) {
                                offX += 20;
                                dragMode = 1;
                            }
                        } else if (BaseInput.isSteadyKeyPressed(1)) {
                            if (dragTime == -1L) {
                                dragTime = now;
                            } else if (now - dragTime > 100L) {
                                offY -= 20;
                                dragMode = 1;
                            }
                        } else if (BaseInput.isSteadyKeyPressed(2)) {
                            if (dragTime == -1L) {
                                dragTime = now;
                            } else if (now - dragTime > 100L) {
                                offY += 20;
                                dragMode = 1;
                            }
                        } else if (BaseInput.isSingleKeyPressed(4)) {
                            dragTime = -1L;
                            // Row 0 has no row above; the front building is reached from column 0
                            // with key 1 instead.
                            if (selRow > 0) {
                                selectCell(selRow - 1, selCol);
                                int slot = app.ui.CityBattleScreen.findBlobIndex(playerId, cellIds[selRow][selCol]);
                                if (app.ui.CityBattleScreen.getStatus(playerId, slot) == 2) {
                                    valneRen.data.GameData.playSound(1, 1, "menu.mid", 1);
                                }
                            }
                        } else if (BaseInput.isSingleKeyPressed(8)) {
                            dragTime = -1L;
                            if (selRow < cellIds.length - 1) {
                                selectCell(selRow + 1, selCol);
                                // Refused (row 0 locked or off the screen), the front building stays selected: its slot 0, as Left reads it.
                                int slot = selRow == -1 ? 0 : app.ui.CityBattleScreen.findBlobIndex(playerId, cellIds[selRow][selCol]);
                                if (app.ui.CityBattleScreen.getStatus(playerId, slot) == 2) {
                                    valneRen.data.GameData.playSound(1, 1, "menu.mid", 1);
                                }
                            }
                        } else if (BaseInput.isSingleKeyPressed(1)) {
                            dragTime = -1L;
                            // Column 0 leaves the grid for the front building, so the status check
                            // reads slot 0.
                            if (selCol == 0) {
                                selRow = -1;
                                if (app.ui.CityBattleScreen.getStatus(playerId, 0) == 2) {
                                    valneRen.data.GameData.playSound(1, 1, "menu.mid", 1);
                                }
                            } else if (selCol > 0) {
                                selectCell(selRow, selCol - 1);
                                int slot = app.ui.CityBattleScreen.findBlobIndex(playerId, cellIds[selRow][selCol]);
                                if (app.ui.CityBattleScreen.getStatus(playerId, slot) == 2) {
                                    valneRen.data.GameData.playSound(1, 1, "menu.mid", 1);
                                }
                            }
                        } else if (BaseInput.isSingleKeyPressed(2)) {
                            dragTime = -1L;
                            // From the front building key 2 moves to row 1, keeping selCol.
                            if (selRow == -1) {
                                selRow = 1;
                                if (app.ui.CityBattleScreen.getStatus(playerId, 0) == 2) {
                                    valneRen.data.GameData.playSound(1, 1, "menu.mid", 1);
                                }
                            } else if (selCol < cellIds[selRow].length - 1) {
                                selectCell(selRow, selCol + 1);
                                int slot = app.ui.CityBattleScreen.findBlobIndex(playerId, cellIds[selRow][selCol]);
                                if (app.ui.CityBattleScreen.getStatus(playerId, slot) == 2) {
                                    valneRen.data.GameData.playSound(1, 1, "menu.mid", 1);
                                }
                            }
                        } else if (BaseInput.isSingleKeyPressed(0x10000)) {
                            int ppx = selX + offX;
                            int ppy = selY + offY;
                            offX = ppx - screenW / 2;
                            offY = ppy + cellH / 2 - screenH / 2;

                            if (offX < 0) {
                                offX = 0;
                            }
                            if (offX + screenW > mapW) {
                                offX = mapW - screenW;
                            }
                            if (offY < 0) {
                                offY = 0;
                            }
                            if (offY + screenH > mapH) {
                                offY = mapH - screenH;
                            }

                            int halfW = cellW;
                            boolean inView = BaseUtil.inField(selX - halfW, selY,
                                    halfW * 2, cellH, 0, 0,
                                    screenW, screenH) == 1;
                            if (!inView) {
                                onMenuChoice(0);
                            }
                        } else if (dragMode == 0 &&
                                (BaseInput.isSingleKeyPressed(0x20000)
                                        // the Menu button as CityMap.drawButtonRow draws it, at cancelRect[4] two heights up
                                        || BaseInput.isPointerAction(1, actionRect[4], ResLayout.resHeightOffset(21, 0, actionRect[1], 5) - actionRect[3] * 2, actionRect[2], actionRect[3])
                                        || BaseInput.isPointerAction(1,
                                        actionRect[0], actionRect[1], actionRect[2], actionRect[3]))) {
                            short[] keyCodes = CityMap.keyCodes;
                            // Key 0x20000, the Menu button or the cancel rect open the city menu,
                            // which state 3 then runs.
                            state = 3;
                            CityMap.initCityPanel();
                        } else if (dragMode == 0 &&
                                (BaseInput.isSingleKeyPressed(0x40000)
                                        || BaseInput.isPointerAction(1,
                                        actionRect[4], actionRect[1], actionRect[2], actionRect[3]))) {
                            // Key 0x40000 or the right soft key's rect open the mall only when the
                            // status is 13.
                            if (PageMain.getStatus() == 13) {
                                Navigator.goTo(2);
                            }
                        } else if (dragMode == 0 && BaseInput.isSingleKeyPressed(0x2000)) {
                            // Key 0x2000 cycles settings[9] through 0, 1 and 2, which
                            // updateFlags() reads next frame to show fewer HUD parts.
                            int level = valneRen.data.GameData.settings[9] + 1;
                            if (level > 2) {
                                level = 0;
                            }
                            valneRen.data.GameData.setSetting(9, level);
                        } else {
                            // Pointer handling: dragMode starts this branch at 0 and is set again
                            // only while pointer action 8 is reported on the screen.
                            dragMode = 0;
                            int pointerX = BaseInput.getPointX();
                            int pointerY = BaseInput.getPointY();

                            if (BaseInput.isPointerAction(8, 0, 0, screenW, screenH)) {
                                dragMode = 1;
                                // First held frame: remembers the press point and time, and
                                // preselects an unlocked cell whose lower half holds the point, so
                                // the choice shows before the release.
                                if (dragStartX == -1) {
                                    int index = 0;
                                    dragStartX = pointerX;
                                    dragStartY = pointerY;
                                    tapX = pointerX;
                                    tapY = pointerY;
                                    pressTime = now;

                                    while (index < cellIds.length) {
                                        int colIdx = 0;
                                        while (colIdx < cellIds[index].length) {
                                            int wx = getScreenX(index, colIdx);
                                            int wy = getScreenY(index, colIdx);
                                            int leftX = wx - cellW / 2;
                                            int topY = wy + cellH / 4;

                                            if (BaseUtil.inField(leftX, topY, cellW, cellH / 2, tapX, tapY, 1, 1) != 1
                                                    && !locked[index][colIdx]) {
                                                pressCell = colIdx;
                                                selRow = index;
                                                selCol = colIdx;
                                                break;
                                            }
                                            ++colIdx;
                                        }
                                        ++index;
                                    }
                                } else {
                                    // Later held frames move the map by the pointer's change so it
                                    // follows the pointer: moving from x 200 to 170 adds 30 to
                                    // offX.
                                    offX += dragStartX - pointerX;
                                    offY += dragStartY - pointerY;
                                    dragStartX = pointerX;
                                    dragStartY = pointerY;
                                }

                                // A press held 200 ms or moved more than 50 px in either axis from
                                // its start is no longer a tap.
                                if (now - pressTime >= 200L) {
                                    pressCell = -1;
                                }

                                if (BaseMath.abs(pointerX - tapX) > 50
                                        || BaseMath.abs(pointerY - tapY) > 50) {
                                    pressCell = -1;
                                }
                            } else {
                                dragStartX = -1;
                                dragStartY = -1;

                                // Release frame: with a tap still pending and pointer x at -1, the
                                // build popup of the selection opens.
                                if (pressCell != -1 && pointerX == -1) {
                                    onMenuChoice(0);
                                    pressCell = -1;
                                } else if (BaseInput.isPointerAction(1,
                                        getScreenX(-1, 0) - cellW,
                                        getScreenY(-1, 0),
                                        cellW * 2, 110)) {
                                    // A tap on the front building's area, 2*cellW wide and 110
                                    // high from its point, selects it and marks a pending tap.
                                    pressCell = 0;
                                    selRow = -1;
                                    selCol = 0;
                                    if (app.ui.CityBattleScreen.getStatus(playerId, 0) == 2) {
                                        valneRen.data.GameData.playSound(1, 1, "menu.mid", 1);
                                    }
                                } else {
                                    // Otherwise a tap on an unlocked cell's lower half selects
                                    // that cell and marks it as the pending tap.
                                    int r = 0;
                                    while (r < cellIds.length) {
                                        int colIdx = 0;
                                        while (colIdx < cellIds[r].length) {
                                            if (!locked[r][colIdx]) {
                                                int wx = getScreenX(r, colIdx);
                                                int wy = getScreenY(r, colIdx);
                                                int leftX = wx - cellW / 2;
                                                int topY = wy + cellH / 4;

                                                if (BaseInput.isPointAction(1,
                                                        leftX, topY, cellW, cellH / 2)) {
                                                    tapX = pointerX;
                                                    tapY = pointerY;
                                                    pressCell = colIdx;
                                                    selRow = r;
                                                    selCol = colIdx;

                                                    int slot = app.ui.CityBattleScreen.findBlobIndex(playerId, cellIds[r][colIdx]);
                                                    if (app.ui.CityBattleScreen.getStatus(playerId, slot) == 2) {
                                                        valneRen.data.GameData.playSound(1, 1, "menu.mid", 1);
                                                    }
                                                    break;
                                                }
                                            }
                                            ++colIdx;
                                        }
                                        ++r;
                                    }
                                }
                            }
                        }
                    }

                    // A drag hides the HUD, cell badges and build progress for this frame.
                    if (dragMode == 1) {
                        showPanel = false;
                    }

                    // Clamps the offset to the map: with a 1000 px map on a 480 px screen offX
                    // stays within 0 to 520.
                    if (offX < 0) {
                        offX = 0;
                    }
                    if (offX + screenW > mapW) {
                        offX = mapW - screenW;
                    }
                    if (offY < 0) {
                        offY = 0;
                    }
                    if (offY + screenH > mapH) {
                        offY = mapH - screenH;
                    }

                    BaseRes.setMapOffX(mapKey, offX);
                    BaseRes.setMapOffY(mapKey, offY);
                    BaseRes.runActLayer(mapKey);
                    BaseRes.runSprite("bSelect");
                    BaseRes.runSprite("bSelect1");

                    // Turns the HUD on again on map frames after enter() or exit() turned it off.
                    boolean hudVisible = (GameDialogUi.flags & 1) == 1;
                    if (!hudVisible) {
                        GameDialogUi.enableHud(true);
                    }
                    break;
                }
                case 1: {
                    if (GameUtil.getByteAttr(listKey, 3).endsWith("2")) {
                        app.ui.CityBattleScreen.getDataIndex(listKey);
                        throw null;
                    }
                    break;
                }
                case 3: {
                    // An entry that opened another page closed the menu as it ends the world map's menu
                    // mode (CityMap.processPendingAction: currentIndex -1, gameMode 0): back on this
                    // page the menu mode is over as well.
                    // A panel an entry opened over this page (game settings: CityMap.mapReady,
                    // subState 23) takes the menu's input until it ends.
                    if (CityMap.mapReady) {
                        if (CityMap.handleMenuInput() == -1) {
                            state = 0;
                        }
                        break;
                    }
                    if (CityMap.currentIndex == -1) {
                        CityMap.dropMenus();
                        state = 0;
                        break;
                    }
                    if (CityMap.handleMenuInput() == -1) {
                        state = 0;
                    }
                    break;
                }
                case 4: {
                    // lastAction 21 runs the troop page, and its result 1 continues into build
                    // page tab 2. 22 runs the build page, and its result 1 may switch cities. A
                    // cityIndex past getActiveTimes() falls back to city 0, and enter() runs only
                    // for a different id.
                    // The Back drawn at the right soft key's spot in this state (CityMap.drawButtonRow,
                    // icon 1762) closes the building's panel as the panel's return does.
                    int[] backRect = CityMap.cancelRect;
                    if (lastAction != 21 && lastAction != 22 && BaseInput.isPointerAction(1, backRect[4],
                            ResLayout.resHeightOffset(21, 0, backRect[1], 5), backRect[2], backRect[3])) {
                        BaseInput.clearState();
                        state = 0;
                        break;
                    }
                    if (lastAction == 21) {
                        // Troop page results other than 0 and 1 keep state 4, so it runs again
                        // next frame.
                        int res = TroopPage.update();
                        if (res == 0) {
                            // the page closes: its adjust commands' group goes with it
                            app.ui.CityBattleScreen.removeEntry("adjust", true);
                            state = 0;
                        } else if (res == 1) {
                            state = 0;
                            PageMain.setTempStatus(PageMain.getStatus());
                            BuildPage.reset();
                            BuildPage.refreshRewards(mapId);
                            PageMain.setStatus(12);
                            BuildPage.openTab(2);
                        }
                    } else if (lastAction == 22) {
                        int res = BuildPage.handleListInput();
                        if (res == 0) {
                            state = 0;
                        } else if (res == 1) {
                            state = 0;
                            // the fief chosen is the list's row (handleListInput's listIndex), in
                            // the order of getActiveTimes() that setMode(0, 0) listed them in
                            BuildPage.cityIndex = BuildPage.listIndex;

                            int cityIndex = BuildPage.cityIndex;
                            long id = GameUtil.getCityId(0);

                            if (cityIndex < app.ui.CityBattleScreen.getActiveTimes().length) {
                                id = GameUtil.getCityId(cityIndex);
                            }

                            if (id != mapId) {
                                enter(id);
                            }
                        }
                    } else if (BuildPage.update() == 0) {
                        state = 0;
                    }
                    break;
                }
                case 5: {
                    // The drop-down keeps running in state 5 until it returns -1; a collapse (-2)
                    // does not leave the state.
                    if (updateRecruitMenu() == -1) {
                        state = 0;
                    }
                    break;
                }
                case 6: {
                    break;
                }
                case 7: {
                    // the online bag's task (TaskPage.onTaskInfoReply, rewardType 2): its detail's
                    // award and return buttons, as the world map runs it in its mode 7 (draw draws the
                    // detail; the task page's update draws its list, which this page has not laid out)
                    if (TaskPage.rewardType == 2) {
                        TaskPage.handleInput();
                        break;
                    }
                    TaskPage.update();
                    break;
                }
            }
        }

        byte unhandled = valneRen.data.RoleData.grade;
    }

    /**
     * Sets hintLevel and the four HUD visibility flags from settings[9] and settings[4]: with
     * settings[9] 1 and settings[4] 0 the list frame and top bar show but not the side buttons or
     * recruit list. In state 3 any non-zero settings[4] leaves all four off.
     */
    public static void updateFlags() {
        byte[] settings = valneRen.data.GameData.settings;
        byte lvl = settings[9];
        byte hint = settings[4];
        hintLevel = hint;

        showListFrame = false;
        showTopBar = false;
        showFlagA = false;
        showFlagB = false;

        if (state == 3 && hint != 0) {
            return;
        }

        if ((lvl != 2) && (hint != 2)) {
            showListFrame = true;
        }
        if ((lvl != 2) && (hint != 2)) {
            showTopBar = true;
        }
        if ((lvl == 0) && (hint != 2)) {
            showFlagA = true;
        }
        if ((lvl == 0) && (hint != 2)) {
            showFlagB = true;
        }
    }

    /**
     * Enters state 4 for an action. 21 and 22 only record it, leaving update() to run the troop
     * page or city list; any other value opens the build popup for the selected building's slot, 0
     * for the front building, unless the selected cell is locked, when the page stays in state 0.
     */
    public static void onMenuChoice(int action) {
        lastAction = action;
        state = 4;
        if (action != 21 && action != 22) {
            int recruitId = 0;
            if (selRow >= 0) {
                recruitId = app.ui.CityBattleScreen.findBlobIndex(playerId, cellIds[selRow][selCol]);
            }
            if (selRow >= 0 && locked[selRow][selCol]) {
                state = 0;
                return;
            }
            int mode = BuildPage.mode;
            // Shared caches and tables are cleared and the dialog geometry computed before the
            // popup is built from the slot.
            CacheManager.clear();
            app.ui.CityBattleScreen.clearTables();
            // The building pages lay out on the shared dialog geometry (panelRect), as the guide's
            // building menu does before the same call (GameData.setMenu(7)).
            GameDialogUi.computeLayout();
            BuildPage.selectBuild(mapId, recruitId);
            PageMain.setTempStatus(13);
        }
    }

    /**
     * Rebuilds the map: resets state, reads tile and badge sizes, publishes the cell rects to
     * GameData.mapPoints, creates the map and clamps its offset, creates the selection sprites,
     * fills locked, levels and counts from the city's data, and preloads building sprites for ids
     * below slotsPerGroup.
     */
    public static void initMap() {
        state = 0;

        cellW = BaseRes.getResWidth(189, 0);
        cellH = BaseRes.getResHeight(189, 0);
        // The guide's map points (GameData.mapPoints): point k is the centre of the cell of build
        // id k, a cell in size.
        short[][] points = new short[25][];
        for (int r = 0; r < cellIds.length; r++) {
            for (int c = 0; c < cellIds[r].length; c++) {
                // Entry k belongs to build id k: its x, its y plus half a cell, width 2*cellW and
                // height cellH, so id 3 (row 1, column 2) gets (626, 306 + cellH/2); entry 0 stays
                // null.
                points[cellIds[r][c]] = new short[]{(short) (cellPos[r][0] - cellDx * c),
                        (short) (cellPos[r][1] + cellDy * c + cellH / 2), (short) (cellW * 2), (short) cellH};
            }
        }
        valneRen.data.GameData.mapPoints = points;
        goldW = BaseRes.getResWidth(466, 0);
        goldH = BaseRes.getResHeight(466, 0);
        popW = BaseRes.getResWidth(467, 0);
        popH = BaseRes.getResHeight(467, 0);

        // The offset the map reports after newMap is clamped like update()'s and written back
        // before the buffer is reset.
        BaseRes.newMap(mapKey, mapLayer, 540, 100);

        offX = BaseRes.getMapOffX(mapKey);
        offY = BaseRes.getMapOffY(mapKey);
        int mapW = BaseRes.getMapW(mapKey);
        int mapH = BaseRes.getMapH(mapKey);

        if (offX < 0) {
            offX = 0;
        }
        if (offX + screenW > mapW) {
            offX = mapW - screenW;
        }
        if (offY < 0) {
            offY = 0;
        }
        if (offY + screenH > mapH) {
            offY = mapH - screenH;
        }

        BaseRes.setMapOffX(mapKey, offX);
        BaseRes.setMapOffY(mapKey, offY);
        BaseRes.resetBufferImage(mapKey);

        // bSelect starts at row 1, column 0 with action 3; bSelect1 at the origin until draw()
        // moves it.
        int selX = cellPos[1][0] - offX;
        int selY = cellPos[1][1] + cellH / 2 - offY;

        BaseRes.newSprite("bSelect", 155, selX, selY);
        BaseRes.playSprite("bSelect", 3, -1);
        BaseRes.newSprite("bSelect1", 155, 0, 0);
        BaseRes.playSprite("bSelect1", 0, -1);

        // All rows are sized from row 0's length, which fits the initial cellIds, whose rows all
        // have six entries.
        locked = new boolean[cellIds.length][cellIds[0].length];
        levels = new byte[cellIds.length][cellIds[0].length];
        counts = new byte[cellIds.length][cellIds[0].length];

        int row = 0;
        while (row < cellIds.length) {
            int col = 0;
            while (col < cellIds[row].length) {
                String spr = spritePrefix + cellIds[row][col];
                BaseRes.clearSprite(spr, false);

                int slot = app.ui.CityBattleScreen.findBlobIndex(playerId, cellIds[row][col]);
                boolean isLocked;
                // Build ids at or above slotsPerGroup are locked; below it, groupFlags of the slot
                // decides, with 1 meaning locked, and a slot past the array counts as locked.
                if (cellIds[row][col] < app.ui.CityBattleScreen.slotsPerGroup) {
                    byte[][] flags = app.ui.CityBattleScreen.groupFlags;
                    isLocked = (slot >= flags[playerId].length ? (byte) 1 : flags[playerId][slot]) == 1;
                } else {
                    isLocked = true;
                }
                locked[row][col] = isLocked;

                // Only unlocked cells record status and flag; locked cells keep 0.
                if (!locked[row][col]) {
                    int lvl = app.ui.CityBattleScreen.getStatus(playerId, slot);
                    levels[row][col] = (byte) lvl;
                    counts[row][col] = app.ui.CityBattleScreen.flagAt(playerId, slot);
                }
                ++col;
            }
            ++row;
        }

        // Seeds the front building's status so no change effect plays on entry.
        curState = app.ui.CityBattleScreen.getStatus(playerId, 0);
        int i = 0;
        while (i < app.ui.CityBattleScreen.slotsPerGroup) {
            loadBuildSprite(i);
            ++i;
        }

        goldW = BaseRes.getResWidth(466, 0);
        goldH = BaseRes.getResHeight(466, 0);
        CityMap.layoutViewRect();

        showPanel = true;
    }

    /**
     * Creates or refreshes a building sprite for a build id: finds its slot and item id and, for a
     * non-negative item id, makes the sprite named from the slot's blob value with the sprite of
     * its level byte, at action levelFor(flag) - 1. Returns true when newSprite reports 0 or 2;
     * result 1 or a negative item id give false.
     */
    public static boolean loadBuildSprite(int buildId) {
        int index = app.ui.CityBattleScreen.findBlobIndex(playerId, buildId);
        long key = app.ui.CityBattleScreen.getSlotItemId(playerId, index);

        int result = -1;
        if (key >= 0L) {
            byte val2 = app.ui.CityBattleScreen.getBlobValue(playerId, index);
            byte val3 = app.ui.CityBattleScreen.getByte(playerId, index);
            byte val4 = (byte) app.ui.CityBattleScreen.flagAt(playerId, index);

            String spr = TextUtil.concat(new StringBuilder(), spritePrefix, val2);
            int spriteId = getSpriteId(val3);

            // newSprite is called on every load with its last argument true and setSpriteInfo
            // after it; results 0 and 2 start the action, result 1 prints an empty line.
            result = BaseRes.newSprite(spr, spriteId, 0, 0, true);
            BaseRes.setSpriteInfo(spr, spriteId);

            int frame = app.ui.CityBattleScreen.levelFor(val4) - 1;
            if (result == 0) {
                BaseRes.playSprite(spr, frame, -1);
            } else if (result == 1) {
                BaseUtil.print("");
            } else if (result == 2) {
                BaseRes.playSprite(spr, frame, -1);
            }
        }

        boolean loaded = false;
        if (result == 0 || result == 2) {
            loaded = true;
        }

        return loaded;
    }

    /**
     * Lays out the bottom toolbar (CityMap's menu icons) along the screen's bottom, between the soft
     * keys (CityMap.cancelRect): update runs it each frame on the page, and GameData.drawCity before
     * the page's first update (the new-hand guide draws the page without running it).
     */
    public static void layoutToolbar() {
        int[] actionRect = CityMap.cancelRect;
        CityMap.toolbarIconW = BaseRes.getResWidth(CityMap.menuIcons[0], 0);
        CityMap.toolbarIconH = BaseRes.getResHeight(CityMap.menuIcons[0], 0);
        CityMap.toolbarY = CityMap.screenHeight - CityMap.toolbarIconH;

        int width = CityMap.screenWidth;
        int actionW = android.support.v13.app.a_2.a(actionRect[2], 2, width, 40);
        // Number of icons that fit the width actionW at the current gap, raised to at least 2.
        int iconCount = actionW / (CityMap.toolbarGap + CityMap.toolbarIconW);
        if (iconCount < 2) {
            iconCount = 2;
        }

        // When fewer icons fit, CityMap.menuIcons is replaced by its first iconCount entries and
        // the gap stays as it was; otherwise the free width between the soft keys is split into
        // menuIcons.length + 1 gaps, capped at 30.
        if (iconCount < CityMap.menuIcons.length) {
            short[] tmp = new short[iconCount];
            System.arraycopy(CityMap.menuIcons, 0, tmp, 0, iconCount);
            CityMap.menuIcons = tmp;
        } else {
            int iconGap = (width - actionRect[2] * 2 - CityMap.toolbarIconW * CityMap.menuIcons.length)
                    / (CityMap.menuIcons.length + 1);
            CityMap.toolbarGap = iconGap >= 30 ? 30 : iconGap;
        }

        int toolbarGap = CityMap.toolbarGap;
        // The row is centred as n icons with n - 1 gaps: on a 480 px screen with five 40 px icons
        // and 30 px gaps, toolbarX = (480 - 350 + 30) / 2 = 80 and the row ends at 400.
        CityMap.toolbarX = (CityMap.screenWidth - (CityMap.toolbarIconW + toolbarGap) * CityMap.menuIcons.length
                + toolbarGap) / 2;
    }
}
