package app.ui;
import app.house.AwardPanel;
import layout.AlignUtil;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.game.AttackPanel;
import valneRen.game.BattlePage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.ResLayout;
import valneRen.game.TextUtil;
import valneRen.game.TopListPage;

/**
 * Screen state is kept in static fields shared by every call, and drawCityMap reads it afresh each
 * frame.
 */
public class CityBattleScreen {
    public static int[] cellCache;
    public static int[][] rowTable;
    public static int pageStep;
    public static short[] panelShorts;
    public static int[][] columnTable;
    public static long cityHitTime;
    public static int pendingValue;
    public static int mapWidth;
    public static int selectedIndex = -1;
    public static long lastActionTime;
    public static int cellFlags;
    public static byte[] statusBytes;
    public static long loadTime;
    public static int dragStartX;
    public static int cityResultMode;
    public static int resultCode;
    public static int[][] cellLayouts;
    public static int battleState;
    public static long requestTime;
    public static long animPaused;
    public static short[][][] layoutGrid;
    public static int boxInfoStage;
    public static String[][] textTable;
    public static long boxInfoTime;
    public static byte[] dataBytes;
    public static int[][] areaRects;
    public static int[] boxInfoRect;
    public static int[] boxInfoButtons;
    public static int[] cityTypes;
    public static int[][] boxInfoButtonRects;
    public static int getDataInt;
    public static int[] backRect;
    public static int dailyLimit;
    public static int currentPage;
    public static byte[] flagBytes;
    public static int boxLevel;
    public static int attackMode;
    public static String cityName;
    public static long battleStage;
    public static String cityInfo;
    public static int count;
    public static boolean[] slotFlags;
    public static long aTime;
    public static byte modeByte;
    public static String[] itemNames;
    public static String[] labelNames;
    public static int bResult;
    public static String statusText = "";
    public static boolean cFlag;
    public static int bestCount;
    public static String detailText = "";
    public static short[] iconShorts;
    public static int dState;
    public static short[] dShorts;
    public static int entryCount;
    public static int cityId;
    public static short[] eShorts;
    public static int fValue;
    public static String titleText;
    public static short[] frameShorts;
    public static String hintText;
    public static String captionText;
    public static String headerText;
    public static String messageText;
    public static int itemIndex;
    public static int activeIndex = -1;
    public static String[] optionNames;
    public static long startTime;
    public static short[] buttonShorts;
    public static long endTime;
    public static String[][] rowTexts;
    public static String[] entryNames;
    public static short[] rectShorts;
    public static int jValue;
    public static String currentKey2;
    public static short[] kShorts;
    public static short[] areaShorts;
    public static int[] valueList;
    public static int lastIndex3;
    public static short[] cancelRectB;
    public static String nameText;
    public static int drumMax;
    public static String noteText;
    public static String infoText;
    public static int[] cityInfoRect;
    public static int[] extraRect;
    public static byte[] stateBytes;
    public static int[] hideRect;
    public static int[] rankValues;
    public static int[] closeButtonRect2;
    public static String[][] sectionTexts;
    public static short[] sizeShorts;
    public static String subText;
    public static boolean loaded;
    public static int scrollOffset;
    public static int scrollLimit;
    public static byte[] tableBytes;
    public static int[] badgeRect;
    public static short[][] cellShorts;
    public static int[] bannerRect;
    public static short[][] valueGrid;
    public static int bannerState;
    public static short[][] widthGrid;
    public static long waitTime;
    public static long animStartTime;
    public static int countX3;
    public static int cursorY;
    public static String[] tagNames;
    public static int[] zoneValues;
    public static int boxRows;
    public static short[] zoneShorts;
    public static final int[] awardNodeIds = {13100, 13100, 13099, 13098, 13094,
            13095, 13096, 13097, 4180};
    public static final int[] optionCodes = {-1, 13119, 13118, 13117, 13114, 13115, 13116, 13116, 4180, -1};

    public static final int[] stageIcons = {-1, -1, -1, -1, 13109, 13110, 13111, 13111, -1};

    public static final int[] stageColors = {16777215,16777215,15790320,16711927,65280,65528,16776960,16711680,0xFFFFFF};
    public static int activeSlot = -1;

    /**
     * Draws one frame: map, city nodes, markers, general sprite, the sliding info box, banner and
     * buttons, then the page picked by count. Until lastIndex3 is set only a loading indicator
     * shows.
     */
    public static void drawCityMap() {
        if (lastIndex3 == 0) {
            DrawHelper.drawLoading(8321219);
            return;
        }
        int screenW = BaseUtil.getScreenW();
        int screenH = BaseUtil.getScreenH();
        int mapPngW = BaseRes.getResWidth(13101, 0);
        int mapPngH = BaseRes.getResHeight(13101, 0);

        int leftW = BaseRes.getResWidth(13132, 0);

        // Filling is needed only when the screen is taller than the map image, so the strip below
        // the map is cleared.
        if (screenH > mapPngH) {
            BasePaint.fillRect(0, 0, screenW, screenH);
        }

        // The map scrolls by dragStartX horizontally and by cellFlags vertically; every map draw
        // subtracts them.
        int drawY = 0 - cellFlags;
        int drawX = 0 - dragStartX;

        // The left piece is drawn only while some of it can still be on screen.
        if (dragStartX < leftW) {
            BaseRes.drawPng(13132, drawX, drawY, 0);
        }

        // Tile count is a ceiling division of the width right of the left piece: mapWidth 2000,
        // leftW 400 and tiles of 500 give 1600 / 500 = 3 remainder 100, so 4 tiles, the last
        // overhanging.
        int remainingW = mapWidth - leftW;
        int drawCount = remainingW / mapPngW;
        if (remainingW % mapPngW != 0) {
            drawCount++;
        }
        for (int i = 0; i < drawCount; i++) {
            int tileX = i * mapPngW + leftW - dragStartX;
            // Tiles lying wholly past either screen edge are skipped.
            if (tileX < screenW && tileX + mapPngW > 0) {
                BaseRes.drawPng(13101, tileX, 0 - cellFlags, 0);
            }
        }
        for (int idx = 0; idx < cellLayouts.length; idx++) {
            int[] node = cellLayouts[idx];
            int cellX = node[0] - dragStartX;
            int cellY = node[1];
            // Nodes starting up to 150 px left of the screen are still drawn, so wide node images
            // stay visible as they leave.
            if (cellX + 150 >= 0 && cellX <= screenW) {
                int nodeType = cityTypes[idx];
                int nodeNo = 13100;
                // Types beyond awardNodeIds keep 13100; type 99 overrides the image below.
                if (nodeType < awardNodeIds.length) {
                    nodeNo = awardNodeIds[nodeType];
                }
                // Type 99 nodes are raised 40 px and get an extra image above them.
                if (nodeType == 99) {
                    cellX += 0;
                    cellY -= 40;
                    TextUtil.drawPngOffset(cellY, 5, -55, 13134, cellX + 11 + 90, 0);
                    nodeNo = 13141;
                }
                int align = 0;
                // A type 8 node uses alignment 2 when the previous node sits higher; the first
                // node has no predecessor and keeps 0.
                if (nodeType == 8 && idx > 0) {
                    if (cellLayouts[idx - 1][1] < cellY) {
                        align = 2;
                    }
                }
                cellX += 11;
                cellY += 5;
                BaseRes.drawPng(nodeNo, cellX, cellY, align);
            }
        }
        // Markers show only while cityHitTime is set and animPaused is 0; cellCache holds indices
        // into cellLayouts.
        if (cityHitTime != 0L && animPaused == 0L) {
            long elapsed = BaseUtil.getCurTime() - cityHitTime;
            for (int idx2 = pageStep; idx2 < cellCache.length; idx2++) {
                int nodeIdx = cellCache[idx2];
                int[] node2 = cellLayouts[nodeIdx];
                int x = node2[0] - dragStartX;
                int y = node2[1];
                // The delay grows by 100 ms per cache position, counted from 0 even though the
                // loop starts at pageStep: position 0 waits 10 ms, position 3 waits 310 ms.
                long delay = idx2 * 100 + 10;

                // markers drop in one after another
                if (elapsed < delay) {
                    // The marker falls linearly from y 0 to its node y, e.g. node y 200, delay
                    // 110, elapsed 55 gives 100. The product is taken in long before dividing, so
                    // it is not truncated to 0 early.
                    y = (int) (y * elapsed / delay);
                }

                BaseRes.drawPng(13108, x + 70, y, 0);
            }
        }
        int markerX = countX3 - dragStartX;
        BaseRes.moveSprite("rollerMapGeneralSpite", markerX, cursorY);
        BaseRes.runSprite("rollerMapGeneralSpite");
        BaseRes.drawSprite("rollerMapGeneralSpite", boxRows);

        DrawHelper.drawBorderedString("\u5173\u7fbd",
                         markerX - BasePaint.getStringWidth("\u5173\u7fbd") / 2,
                         cursorY - 65, 0xFFFF, 0, 0);

        // Entries of -1 in stageIcons mean no icon, and only attack modes 0 and 1 show it, on the
        // node at currentPage.
        if (boxLevel < stageIcons.length) {
            int stageIcon = stageIcons[boxLevel];
            if (stageIcon >= 0 && (attackMode == 0 || attackMode == 1)) {
                int[] targetNode = cellLayouts[currentPage];
                BaseRes.drawPng(stageIcon,
                                targetNode[0] - dragStartX + 58,
                                targetNode[1] + 45, 0);
            }
        }
        // The same sprite is drawn again inside the info box, centred on its icon, while
        // battleState is 2.
        if (battleState == 2 && boxLevel == 8) {
            int[] targetNode = cellLayouts[currentPage];
            int gx = targetNode[0] - dragStartX + 75;
            int gy = targetNode[1] + 37;
            BaseRes.newSprite("cityBattle_GGZJ", 4576, gx, gy);
            BaseRes.moveSprite("cityBattle_GGZJ", gx, gy);
            BaseRes.playSprite("cityBattle_GGZJ", 5, -1);
            BaseRes.runSprite("cityBattle_GGZJ");
            BaseRes.drawSprite("cityBattle_GGZJ", 0);
        }
        int fontH = GameDialogUi.fontHeight;

        // boxInfoStage 0 hides the box; stages 2 and 3 only animate, the stage itself is changed
        // elsewhere.
        if (boxInfoStage != 0) {
            int bx = boxInfoRect[0];
            int by = boxInfoRect[1];
            int bw = boxInfoRect[2];
            int bh = boxInfoRect[3];

            // stage 2 slides the box in from the right edge, stage 3 slides it out
            int offscreenDx = BaseUtil.getScreenW() - bx;
            int animOffsetX = 0;
            long curTime = BaseUtil.getCurTime();

            if (boxInfoStage == 2) {
                long elapsed = curTime - boxInfoTime;
                if (elapsed > 300L) {
                    elapsed = 300L;
                }
                // The offset shrinks from offscreenDx to 0 over 300 ms, e.g. offscreenDx 600 and
                // elapsed 150 give 300; capping elapsed holds the box in place once the slide
                // ends.
                animOffsetX = (int) (offscreenDx - (elapsed * offscreenDx / 300L));
            } else if (boxInfoStage == 3) {
                long elapsed = curTime - boxInfoTime;
                if (elapsed > 300L) {
                    elapsed = 300L;
                }
                animOffsetX = (int) (elapsed * offscreenDx / 300L);
            }
            // Only x slides; buttons and the back button add the same animOffsetX, and the text,
            // icon and task panel use the shifted bx.
            bx += animOffsetX;
            DrawHelper.drawFrame(1, bx, by, bw, bh);
            DrawHelper.drawFrame(19, bx + 4, by + 4, bw - 8, bh - 8);

            int infoIconId;
            if (boxLevel == 99) {
                infoIconId = 13134;
            } else {
                infoIconId = -1;
            }
            // optionCodes overrides the choice above for levels 0 to 9, so 13134 is kept only for
            // level 99 and any other level of 10 or more gets -1.
            if (boxLevel < optionCodes.length) {
                infoIconId = optionCodes[boxLevel];
            }
            int infoW = BaseRes.getResWidth(infoIconId, 0);
            int infoH = BaseRes.getResHeight(infoIconId, 0);

            int cellX = AlignUtil.alignInArea(bw, infoW, 2, bx);
            int cellY = valneRen.game.TextUtil.drawPngVCentered(90, infoH, 2, by + 5,
                    infoIconId, cellX, 0);

            if (battleState == 2
                    && boxLevel == 8) {
                BaseRes.moveSprite("cityBattle_GGZJ", infoW / 2 + cellX, infoH / 2
                        + cellY);
                BaseRes.drawSprite("cityBattle_GGZJ", 0);
            }
            BasePaint.setFont(0, 24);
            int nameColor;
            // Levels past stageColors draw the name in white.
            if (boxLevel < stageColors.length) {
                nameColor = stageColors[boxLevel];
            } else {
                nameColor = 0xFFFFFF;
            }
            BasePaint.setColor(nameColor);
            String cityName2 = cityName;
            BasePaint.drawString(cityName2, AlignUtil.alignString(
                    cityName2, bw, 2, bx), by + 95, 0);
            BasePaint.resetDefaultFont();
            int descX = bw - 20;

            int infoDrawX = AlignUtil.alignInArea(bw, descX, 2, bx);
            BasePaint.setColor(0xFFFFFF);
            BasePaint.drawStringRect(cityInfo, infoDrawX, by + 125,
                    infoDrawX, by + 125, descX, 75);

            if (currentKey2 != null) {
                // Index 5 of the component rect shifts where the task text starts vertically.
                short textOffset = ButtonDrawer.getComponentRect("boxInfo_taskDecInfoPanel")[5];
                int panelW = BaseRes.getResWidth(13120, 0);
                int panelH = BaseRes.getResHeight(13120, 0);
                int panelX = AlignUtil.alignInArea(bw, panelW, 2, bx);
                int panelY = by + 200;
                BaseRes.drawPng(13120, panelX, panelY, 0);
                int textX = panelX + 5;
                int textY = panelY + 35;
                BasePaint.setColor(0xFFFFFF);
                BasePaint.drawStringRect(currentKey2, textX, textY - textOffset,
                                         textX, textY, panelW - 10, panelH - 40);
            }
            // boxInfoButtons and boxInfoButtonRects are parallel arrays; rect index 4 holds the
            // background image. Types 4 and 6 share one icon, and types outside 2 to 11 show only
            // the background.
            if (boxInfoButtons != null) {
                int titleH = DrawHelper.getNumberHeight(2);
                int btnIdx = 0;
                while (btnIdx < boxInfoButtons.length) {
                    int btnType = boxInfoButtons[btnIdx];
                    int[] btnRect = boxInfoButtonRects[btnIdx];
                    int btnX = btnRect[0] + animOffsetX;
                    int btnY = btnRect[1];
                    int btnW = btnRect[2];
                    int btnH = btnRect[3];
                    int btnDrawImg = btnRect[4];
                    BaseRes.drawPng(btnDrawImg, btnX, btnY, 0);

                    int iconId = -1;
                    if (btnType == 2) {
                        iconId = 13121;
                    } else if (btnType == 3) {
                        iconId = 13122;
                    } else if (btnType == 4) {
                        iconId = 13125;
                    } else if (btnType == 5) {
                        iconId = 13124;
                    } else if (btnType == 6) {
                        iconId = 13125;
                    } else if (btnType == 7) {
                        iconId = 13126;
                    } else if (btnType == 8) {
                        iconId = 13127;
                    } else if (btnType == 9) {
                        iconId = 13128;
                    } else if (btnType == 10) {
                        iconId = 2651;
                    } else if (btnType == 11) {
                        iconId = 7903;
                    }
                    if (iconId >= 0) {
                        int iconW = BaseRes.getResWidth(iconId, 0);
                        int iconH = BaseRes.getResHeight(iconId, 0);

                        int iconDrawX = AlignUtil.alignInArea(btnW, iconW, 2, btnX);
                        LayoutMath.drawPngInBox(btnH, iconH, 2, btnY, iconId, iconDrawX, 0);

                        // Types 7 and 8 also show cityId as a number beside the icon.
                        if (btnType == 7 || btnType == 8) {
                            int scoreValue = cityId;
                            int scoreW = DrawHelper.getNumberWidth(2, scoreValue);
                            int scoreDrawX = AlignUtil.alignInArea(20, scoreW, 2, btnX + 67);
                            ResLayout.drawNumberAligned(btnH, titleH, 2, btnY, 2, scoreValue, -1, scoreDrawX, true);
                        }
                    }
                    btnIdx++;
                }
            }
            // For level 8 while cFlag is false this tracks one battle: battleStage goes 0 to 1
            // while a type 7 battle in state 1 exists, then 1 to 2 once none is left, which
            // requests new info exactly once. Stage 2 falls back to 0 after 20000 ms since
            // lastActionTime, or as soon as loadTime is positive.
            if (boxLevel == 8) {
                if (!cFlag) {
                    if (boxLevel == 8) {
                        if (battleStage != 2L) {
                            boolean hasRunning = false;
                            // battleTypes and getBattleState are indexed by the same position as
                            // the entries of the battle list.
                            long[] battleList = valneRen.data.BattleData.getBattleList();
                            if (battleList != null) {
                                for (int idx = 0; idx < battleList.length; idx++) {
                                    if (valneRen.data.BattleData.battleTypes[idx] == 7
                                            && valneRen.data.BattleData.getBattleState(idx) == 1) {
                                        hasRunning = true;
                                        break;
                                    }
                                }
                            }
                            if (hasRunning && battleStage == 0L) {
                                battleStage = 1L;
                            }
                            // the running battle has ended: ask for the new state once
                            if (battleStage == 1L && !hasRunning) {
                                battleStage = 2L;
                                requestGgzjInfo();
                            }
                        }
                        if (battleStage == 2L) {
                            long elapsed = BaseUtil.getCurTime() - lastActionTime;
                            if (elapsed > 20000L) {
                                battleStage = 0L;
                            }
                            if (loadTime > 0L) {
                                battleStage = 0L;
                                if (cityResultMode == 1) {
                                    // cFlag is read before copyState so the box is laid out again
                                    // only when it turns from false to true, not on every refresh.
                                    boolean prevCFlag = cFlag;
                                    copyState();
                                    if (!prevCFlag && cFlag) {
                                        layoutBoxInfo();
                                    }
                                }
                            }
                        }
                    }
                    // The remaining guard count is replaced by a red status text while battleState
                    // is 2.
                    String md_txt2 = localize(3377, "di_\u5269\u4f59\u5b88\u536b", null) + "\uff1a" + dState;
                    BasePaint.setColor(0xFFFFFF);
                    if (battleState == 2) {
                        md_txt2 = localize(11, "di_\u72b6\u6001\u6218\u6597", null) + "...";
                        BasePaint.setColor(0xFF0000);
                    }
                    int defX = AlignUtil.alignString(md_txt2, bw, 2, bx);
                    BasePaint.drawString(md_txt2, defX, by + 280, 0);
                } else {
                    String capturedText = localize(3378, "di_\u57ce\u6c60\u5df2\u653b\u7834", null);
                    int capX = LayoutMath.alignColoredString(0xFF00, capturedText, bw, 2, bx);
                    BasePaint.drawString(capturedText, capX, by + 280, 0);
                }
            }
            // battleState 2 uses the image at backRect index 5 plus a sprite; other nonzero states
            // use index 4.
            if (battleState != 0) {
                int bcX = backRect[0] + animOffsetX;
                int bcY = backRect[1];
                if (battleState == 2) {
                    BaseRes.drawPng(backRect[5], bcX, bcY, 0);
                    BaseRes.moveSprite("ggzjBattleSprite", bcX + 20, bcY - 3);
                    BaseRes.runSprite("ggzjBattleSprite");
                    BaseRes.drawSprite("ggzjBattleSprite", 0);
                } else {
                    BaseRes.drawPng(backRect[4], bcX, bcY, 0);
                }
            }
        }
        int bannerW = BaseRes.getResWidth(13130, 0);
        BaseRes.getResHeight(13130, 0);
        int bannerX = (screenW - bannerW) / 2;
        BaseRes.drawPng(13130, bannerX, 0, 0);
        BaseRes.drawPng(13103, bannerX + 400, 5, 0);
        int[] attackRect = cityInfoRect;
        int attX = attackRect[0];
        int attY = attackRect[1];
        BaseRes.drawPng(13106, attX, attY, 0);
        BaseRes.drawPng(cityInfoRect[4], attX + 5, attY + 5, 0);
        if (extraRect != null) {
            int[] dpRect = extraRect;
            int dpX = dpRect[0];
            int dpY = dpRect[1];
            BaseRes.drawPng(13106, dpX, dpY, 0);
            int dpIcon = extraRect[4];
            BaseRes.drawPng(dpIcon, dpX + 5, dpY + 5, 0);
        }
        int[] badgeRect = hideRect;
        int badgeX = badgeRect[0];
        int badgeY = badgeRect[1];
        BaseRes.drawPng(13106, badgeX, badgeY, 0);
        BaseRes.drawPng(hideRect[4], badgeX + 5, badgeY + 5, 0);
        // loaded is true when the general marker is horizontally off screen, and only then is the
        // close button drawn; when the marker lies left of x 100, including off the left edge, the
        // button uses alignment 2.
        int nc = countX3 - dragStartX;
        if (nc < 0 || nc > screenW) {
            loaded = true;
        } else {
            loaded = false;
        }
        if (loaded) {
            int[] cb = closeButtonRect2;
            int cx = cb[0];
            int cy = cb[1];
            int close_position = 0;
            if (nc < 100) {
                close_position = 2;
            }
            BaseRes.drawPng(13106, cx, cy, close_position);
            int cIdx = closeButtonRect2[4];
            cx += 8;
            cy += 6;
            BaseRes.drawPng(cIdx, cx, cy, close_position);
        }
        // The banner state is settled before drawing: 2 becomes 1 and 3 becomes 0 once 200 ms have
        // passed since animStartTime, so that frame already draws the end state.
        if (bannerState == 2) {
            if (BaseUtil.getCurTime() - animStartTime >= 200L) {
                bannerState = 1;
            }
        } else if (bannerState == 3) {
            if (BaseUtil.getCurTime() - animStartTime >= 200L) {
                bannerState = 0;
            }
        }
        if (bannerState != 0) {
            int[] bannerRect = CityBattleScreen.bannerRect;
            int bx = bannerRect[0];
            int by = bannerRect[1];
            int bw = bannerRect[2];
            int bh = bannerRect[3];
            // The slide distance is the image height of 13104, and the banner moves down by it:
            // height 80 and elapsed 50 give 80 - 20 = 60.
            int animW = BaseRes.getResHeight(13104, 0);
            int offsetX = 0;
            long curTime = BaseUtil.getCurTime();
            if (bannerState == 2) {
                long elapsed = curTime - animStartTime;
                if (elapsed > 200L) {
                    elapsed = 200L;
                }
                offsetX = (int) (animW - (elapsed * animW / 200L));
            } else if (bannerState == 3) {
                long elapsed = curTime - animStartTime;
                if (elapsed > 200L) {
                    elapsed = 200L;
                }
                offsetX = (int) (elapsed * animW / 200L);
            }
            
            by += offsetX;
            BaseRes.drawPng(13104, bx - 95, by - 50, 0);
            BaseRes.drawPng(13105, bx, by, 0);
            BaseRes.drawPng(13129, bx + 12, by + 30, 0);
            int labelW = DrawHelper.getSymbolWidth(5);
            int valW = DrawHelper.getNumberWidth(5, dailyLimit);
            int unitW = DrawHelper.getNumberWidth(5, getDataInt);
            // dailyLimit, symbol 11 and getDataInt are centred in bw as one run.
            int textAreaW = labelW + valW + unitW;
            int tx = (bw - textAreaW) / 2 + bx;
            int ty = by + 15;
            DrawHelper.drawNumber(5, dailyLimit, -1, tx, ty, true);
            tx += valW;
            int dashX = tx;
            int dashY = ty;
            DrawHelper.drawSymbol(11, 5, dashX, dashY);
            tx += labelW;
            int countStartX = tx;
            int countY = ty;
            DrawHelper.drawNumber(5, getDataInt, -1, countStartX, countY, true);
        }

        int[] badge = CityBattleScreen.badgeRect;
        int badgeBgId = badge[4];
        int badgeBgX = badge[0];
        int badgeBgY = badge[1];
        BaseRes.drawPng(badgeBgId, badgeBgX, badgeBgY, 0);

        // page drawn on top of the map
        if (drumMax != 1) return;
        switch (count) {
        case 1:
            AwardPanel.drawAwardPanel();
            break;
        case 2:
            // The loading indicator waits 500 ms after aTime, so short waits show nothing.
            if (BaseUtil.getCurTime() - aTime > 500L) {
                DrawHelper.drawLoading(8321219);
            }
            break;
        case 3:
            DrawHelper.drawLoading(8321219);
            break;
        case 4:
            DrawHelper.drawLoading(8321219);
            break;
        case 5:
            valneRen.data.GameData.drawPanel();
            break;
        case 6:
            // GeneralManagerPage flags are set around drawScreen and left with confirmPending2
            // true and dirtyFlag false, whatever they held before.
            if (AttackPanel.commandSent) {
                valneRen.gameHD.GeneralManagerPage.confirmPending2 = false;
                valneRen.gameHD.GeneralManagerPage.dirtyFlag = true;
                valneRen.gameHD.GeneralManagerPage.drawScreen();
                valneRen.gameHD.GeneralManagerPage.dirtyFlag = false;
                valneRen.gameHD.GeneralManagerPage.confirmPending2 = true;
            } else if (bestCount == 0) {
                int px = dShorts[0];
                int py = dShorts[1];
                int pw = dShorts[2];
                int ph = dShorts[3];
                valneRen.gameHD.HdRenderer.drawBox(px, py, pw, ph, 9230);
                px = eShorts[0];
                py = eShorts[1];
                // The frame leaves room for the fValue-wide bar plus 5 px on its right.
                pw = eShorts[2] - fValue - 5;
                ph = eShorts[3];
                GameDialogUi.drawClippedFrame(px, py, pw, ph);
                int ex = eShorts[0] + 5;
                int ey = eShorts[1] + DrawHelper.getTitleHeight(1);
                int ew = eShorts[2];
                int eh = eShorts[3];
                int tfE = DrawHelper.getTitleHeight(1);
                int[] clipEl = BasePaint.getClip();
                int elemW = fValue + 5;
                int loadH = BaseRes.getResHeight(10454, 0);
                valneRen.game.TextUtil.drawStretchBar(fValue, 5, 2, eShorts[0], eShorts[1] + 2, loadH);
                BaseRes.drawPng(10454, eShorts[0] + 2, eShorts[1] + 2, 0);
                // The clip limits the second draw of 10454 to the right half of the elemW area;
                // the saved clip is restored right after so later drawing is not cut.
                BasePaint.setClip(eShorts[0] + elemW / 2, eShorts[1] + 2, elemW / 2, loadH);
                int rx = valneRen.game.TextUtil2.alignX(10454, 0, eShorts[0] + elemW, 2);
                int ry = eShorts[1] + 2;
                BaseRes.drawPng(10454, rx, ry, 2);
                BasePaint.setClip(clipEl[0], clipEl[1], clipEl[2], clipEl[3]);
                int lx = valneRen.data.LayoutMath.alignPngX(10481, 0, elemW, 2, eShorts[0]);
                int ly = eShorts[1];
                valneRen.game.TextUtil2.drawPngAligned(10481, 0, loadH, 2, ly, 2, 3275, lx, 0);
                String hintStrIt = hintText;
                String headerStr = headerText;
                int eIdx = jValue;
                int pad = BasePaint.getFontHeight();
                int eIcon = 0;
                int eImgId = eIdx;
                int eImgW = BaseRes.getResWidth(eImgId, eIcon);
                int eImgH = BaseRes.getResHeight(eImgId, eIcon);
                int imgX = ex + 5;
                int imgY = ey + 10;
                BaseRes.drawPng(eImgId, imgX, imgY, eIcon);
                int txX = imgX + 2;
                int txY = imgY + eImgH + 10;
                BasePaint.setColor(8321219);
                BasePaint.drawString(hintStrIt, txX, txY, 0);
                BasePaint.drawStringRect(headerStr, txX, txY + pad + 8,
                        txX, txY + pad + 8, 300, 200);
                // kShorts and cancelRectB keep width at index 4 and height at index 2.
                short[] sOk = kShorts;
                int okX = sOk[0];
                int okY = sOk[1];
                int okW = sOk[4];
                int okH = sOk[2];
                int okImg = 2546;
                // activeSlot 0 highlights OK, 1 highlights cancel, and -1 neither.
                boolean okHighlight = activeSlot == 0;
                DrawHelper.drawButton(okX, okY, okW, okH, okImg, okHighlight);
                short[] sCancel = cancelRectB;
                int cancelX = sCancel[0];
                int cancelY = sCancel[1];
                int cancelW = sCancel[4];
                int cancelH = sCancel[2];
                int cancelImg = 2547;
                boolean cancelHl = activeSlot == 1;
                DrawHelper.drawButton(cancelX, cancelY, cancelW, cancelH, cancelImg, cancelHl);
                AttackPanel.drawExpeditionPanel2();
            } else if (bestCount == 1) {
                AttackPanel.drawPanel2();
                if (DrawHelper.isLoadingDone()) {
                    DrawHelper.drawLoading(8321219);
                }
            } else if (bestCount == 2) {
                DrawHelper.drawLoading(8321219);
            }
            break;
        case 7:
            break;
        case 8:
            if (BaseUtil.getCurTime() - aTime > 500L) {
                DrawHelper.drawLoading(8321219);
            }
            break;
        case 9:
            valneRen.data.GameData.drawListPanel();
            break;
        case 10:
            if (BaseUtil.getCurTime() - aTime > 500L) {
                DrawHelper.drawLoading(8321219);
            }
            break;
        case 11:
            valneRen.game.ArmyListPage.dirty = false;
            valneRen.game.ArmyListPage.drawPage();
            break;
        case 12:
            valneRen.game.ChatPanel.drawChat();
            break;
        case 13:
            BasePaint.getFontHeight();
            throw null;
        case 14:
            if (bResult == 0) {
                DrawHelper.drawLoading(8321219);
            } else if (bResult == 1) {
                valneRen.gameHD.RolePanel.paint();
            } else if (bResult == 2) {
                DrawHelper.drawLoading(8321219);
            } else if (bResult == 3) {
                AwardPanel.drawPage4();
            }
            break;
        case 15:
            // While no wait is active the battle page is updated instead of drawn over; once a
            // wait result is 0 or more, waitVisible is cleared but the loading indicator still
            // draws this frame.
            if (!DrawHelper.isWaiting()) {
                BattlePage.update();
                break;
            }
            if (DrawHelper.getWaitResult() >= 0) {
                DrawHelper.waitVisible = false;
            }
            DrawHelper.drawLoading(8321219);
            break;
        case 16:
            AttackPanel.draw();
            break;
        case 17:
            break;
        case 18:
            ButtonDrawer.draw();
            break;
        case 20:
            TopListPage.render(false);
            break;
        default:
            break;
        }
    }
}
