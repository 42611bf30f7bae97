package app.ui;

import android.support.v13.app.a_2;
import app.house.AwardPanel;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.data.NetRequest;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;

public class CityBattleScreen {
    public static int[][] attrTable;
    public static int[][] cellCoords;
    public static int[] levelRewards;
    public static int exchangeRateA;
    public static int exchangeRateB;
    public static int totalHeight;
    public static short salaryRate;
    public static byte[] tabStates;
    public static short[] shortIds;
    public static String titleText;
    public static short bonusCount;
    public static short strategyRate;
    public static String[] slotNames;
    public static int[][][] gridData;
    public static int selectedRow;
    public static short[][] slotCoords;
    public static short[][][] slotGrid;
    public static int scrollOffset;
    public static String[][] hints;
    public static int focusIndex;
    public static String[] labelTexts;
    public static long battleRound;
    public static long battleRoundMax;
    public static int battleRoundLeft;
    public static short[][] offsets;
    public static int battleScore;
    public static byte[] bufferBytes;
    public static int battleLevel;
    public static byte[] byteBufW;
    public static int battleTotalTime = 300;
    public static byte[] byteBufX;
    public static short exchangeCountA;
    public static short[] bonusSlots;
    public static short exchangeCountB;
    public static boolean[] enabled;
    public static boolean[] enabledFlags;
    public static long[] activeKeys;
    public static byte statusByte;
    public static String nameText = "";
    public static byte[][] slotBytes;
    public static boolean[] flagsChecked;
    public static String extraText = "";
    public static boolean shuaifuBoxInfoVisible;
    public static int counterValue;
    public static long lastClickTime;
    public static byte clickStatus;
    public static String[] itemNames4;
    public static String groupName;
    public static short[][] bounds;
    public static String hintText;
    public static boolean loaded;
    public static byte lastResult = -1;
    public static int[] levelValues;
    public static String infoText;
    public static String[] optionTexts;
    public static short[][][] itemGrid;
    public static String inputText;
    public static short[] idTable;
    public static int itemIndex;
    public static int selectedItem = -1;
    public static String[] lineTexts;
    public static long lastUpdate;
    public static short[] resIds;
    public static String[][] bodyRows;
    public static long available;
    public static String statusText;
    public static int stage;
    public static short[] iconRects;
    public static short[][] heightRanges;
    public static String messageText;
    public static short[] buttonRects4;
    public static int modeIndex;
    public static byte[] tabModes;
    public static short[] labelRects;
    public static int pageIndex;
    public static byte[] byteA;
    public static short[] tabRects;
    public static byte[] byteB;
    public static boolean paused;
    public static int selectedTab;
    public static int pendingCount;
    public static short[] heightLimits;
    public static byte[] dataBuffer;
    public static int mode2;
    public static short[] slotExtents;
    public static String[][] pageItems;
    public static short[] descRect;
    public static String sessionText;
    public static byte[] tempBytes;
    public static short[] buttonSize;
    public static int amount;
    public static int layoutMode2;
    public static String[] entryNames;
    public static int[] rowHeights;
    public static short[][] defaultRows = {{0, -1, 10}, {1, -1, 10}, {2, -1, 10}, {3, -1, 10}};

    /**
     * Draws the exchange page. layoutMode2 picks the target (0 strategy points, 1 battle-method
     * experience) and mode2 picks the currency (0 salary, 1 gold); all four combinations share
     * this layout.
     */
    public static void drawExchangePage() {

        int height2 = GameDialogUi.fontHeight;
        int btnHeight;
        short picX;

        if (layoutMode2 == 1) {
            picX = 12830;
        } else {
            picX = 12831;
        }
        GameDialogUi.drawMessageFrameIcon(picX);

         //绘制标签

        DrawHelper.drawTab(tabRects[0], tabRects[1], tabRects[4], tabRects[2], 2547, selectedTab == 1);
        DrawHelper.drawTab(labelRects[0], labelRects[1], labelRects[4], labelRects[2], 2570, selectedTab == 4);

         //绘制按钮

        btnHeight = mode2 == 0 ? 16 : 22;
        DrawHelper.drawFrame(btnHeight, iconRects[0], iconRects[1], iconRects[2], iconRects[3]);

        String tips;

        tips = localize(3295, "di_俸禄兑换", null);

        TextUtil.drawColoredText(iconRects[3], 2, iconRects[1], 16777215, tips, LayoutUtil.centerTextX(tips, iconRects[2], 2, iconRects[0]), 0);

        // The active currency button gets frame style 16 and the other 22, so the two frames
        // always swap styles.
        btnHeight = mode2 == 1 ? 16 : 22;
        DrawHelper.drawFrame(btnHeight, buttonRects4[0], buttonRects4[1], buttonRects4[2], buttonRects4[3]);

        tips = localize(3296, "di_黄金兑换", null);
        int textX = LayoutUtil.centerTextX(tips, buttonRects4[2], 2, buttonRects4[0]);
        int textY = buttonRects4[1] + (buttonRects4[3] - BasePaint.getFontHeight()) / 2;
        BasePaint.setColor(16777215);
        BasePaint.drawString(tips, textX, textY, 0);

         //当前谋略值或战法经验

        BasePaint.setColor(0xffff00);

        int remain = battleLevel;
        int capacity = battleTotalTime;
        String prefix = localize(3220, "di_谋略当前", null);
        // Layout 0 shows current/capacity. Layout 1 replaces this with battleRound alone and uses
        // a different icon.
        String metaOut = a_2.p(prefix).append(localize(3176, "di_谋略值", null)).append("：").append(remain).append("/").append(capacity).toString();
        int imgId = 12654;
        if (layoutMode2 == 1) {
            StringBuilder builder = a_2.p(prefix);
            LayoutUtil.appendText(3157, "di_战法经验", null, builder, "：");
            metaOut = builder.append(battleRound).toString();
            imgId = 12655;
        }
        int stringWidth = BasePaint.getStringWidth(metaOut);
        int imgWidth = BaseRes.getResWidth(imgId, 0);
        int imgHeight = BaseRes.getResHeight(imgId, 0);
        int imgXx = TextUtil.centerIconTextX(slotExtents[2], imgWidth, stringWidth, 2, slotExtents[0]);
        int imgYy = 60 + slotExtents[1];
        BaseRes.drawPng(imgId, imgXx, imgYy, 0);
        // Text starts 10 px past the icon and is vertically centred against the icon's height
        // rather than the line height.
        BasePaint.drawString(metaOut, (slotExtents[2] - imgWidth - stringWidth) / 2 + slotExtents[0] + imgWidth + 10, (imgHeight - height2) / 2 + imgYy, 0);

         //剩余俸禄或黄金，以及今日已兑换数量

        BasePaint.setColor(0xd3c9c9);

        int giftRHongbao = GameData.salary;
        if (mode2 == 1) {
            giftRHongbao = (int) available;
        }
        String s = localize(3218, "di_今日已兑换谋略值", null);
        String s2;

        if (layoutMode2 == 1) {
            s = localize(3272, "di_今日已兑换战法经验值", null);
        }
        s2 = localize(3217, "di_剩余俸禄", null);

        String m;
        short sYxH = exchangeCountA;
        short sYxL = exchangeCountB;
        int rewardPoint = battleRoundLeft;
        int i = battleScore;
        m = a_2.e(s2, giftRHongbao);
        if (mode2 == 1) {
            m = a_2.e("剩余黄金：", giftRHongbao);
        }
        int rH = BasePaint.getStringWidth("" + m);
        BasePaint.getStringWidth("剩余黄金：");
        // rH, the width of this text, is used later to place the prompt that follows it on the
        // same row.
        BasePaint.drawString(m + ",", 70 + slotExtents[0], 120 + slotExtents[1], 0);
        // Layout 0 appends exchangeCountB directly; layout 1 shows battleScore instead.
        String tempY = s + sYxL;
        if (layoutMode2 == 1) {
            tempY = a_2.e(s, i);
        }
        BasePaint.drawString(tempY, LayoutUtil.centerTextX(tempY, slotExtents[2], 2, slotExtents[0]), 90 + slotExtents[1], 0);
        //今日已不能再兑换时的提示
        if ((sYxH == 0) && (layoutMode2 == 0) && (mode2 == 0) || ((rewardPoint == 0) && (layoutMode2 == 1) && (mode2 == 0))) {
            // Reached only when paying with salary: in layout 0 when exchangeCountA is 0, in
            // layout 1 when battleRoundLeft is 0. Gold mode never shows the "full for today"
            // message.
            BasePaint.setColor(0xff0000);
            String s1;
            s1 = localize(3223, "di_今日兑换已满", null);
            int s1Width = BasePaint.getStringWidth(s1);
            BasePaint.drawString(s1, LayoutUtil.centerX(descRect[2], s1Width, 2, descRect[0]), slotExtents[1] + 155, 0);
        } else {
            String s1;
            s1 = localize(3221, "di_选择兑换谋略值", null);
            if (layoutMode2 == 1) {
                s1 = localize(3219, "di_选择兑换战法经验", null);
            }
            BasePaint.getStringWidth(s1);
            BasePaint.drawString(s1, 80 + rH + slotExtents[0], 120 + slotExtents[1], 0);

            int a1 = LayoutUtil.centerX(descRect[2], 100, 2, descRect[0]);
            int a2 = BasePaint.getFontHeight() + (120 + slotExtents[1]) + 5;
            BasePaint.setColor(0);//黑色
            // Black 100x35 box behind the "chosen/cap" text drawn below at the same position.
            BasePaint.fillRect(a1, a2, 100, 35);
            BasePaint.setColor(0xd3c9c9);
            // Salary is counted in hundreds here, e.g. salary 2550 allows at most 25 units.
            int maxHongbaoAmount = giftRHongbao / 100;
            int jixianL;
            if (layoutMode2 == 1) {
                int rewardLevel = battleRoundLeft;
                if (mode2 == 1) {
                    // Gold is capped at 1000 and each gold counts as 10 experience, matching the
                    // "1 gold : 10" text below; 50 gold gives 500.
                    jixianL = BaseMath.min((int) available, 1000) * 10;
                } else {
                    // Salary converts per 1000 and is further limited by battleRoundLeft.
                    jixianL = BaseMath.min(giftRHongbao / 1000, rewardLevel);
                }
                // The cap can never exceed the room left below battleRoundMax; if battleRound is
                // already above the maximum, the room is negative and the cap becomes 0.
                int eT1 = (int) (battleRoundMax - battleRound);
                if (jixianL > eT1) {
                    jixianL = eT1 >= 0 ? eT1 : 0;
                }
            } else {
                short i2 = exchangeCountA;
                int canExchange = mode2 == 0 ? BaseMath.min(maxHongbaoAmount, i2) : (int) available;
                //剩余可兑换量为负时不能兑换
                int supply = capacity - remain;
                // With the default capacity of 300 and battleLevel 280, supply is 20, so at most
                // 20 units can be chosen whatever the currency allows.
                jixianL = supply >= 0 ? BaseMath.min(canExchange, supply) : 0;
            }
            // amount persists between frames, so it is reclamped to the current cap on every draw.
            if (jixianL == 0) {
                amount = 0;
            }
            if (amount > jixianL) {
                amount = jixianL;
                if (mode2 == 1) {
                    // Divides by exchangeRateA or exchangeRateB, which must be nonzero in gold
                    // mode; e.g. a rate of 4 gives a minimum of 25. A cap below that minimum
                    // resets the selection to 0.
                    int p3Value = layoutMode2 == 0 ? 100 / exchangeRateA : layoutMode2 == 1 ? 100 / exchangeRateB : 0;
                    if (jixianL < p3Value) amount = 0;
                }
            }

             //已选数量/可兑换上限

            String tt = amount + "/" + jixianL;
            LayoutUtil.drawTextInBox(35, 2, a2, tt, LayoutUtil.centerTextX(tt, 100, 2, a1), 0);
            //进度条
            int x = buttonSize[0];
            int y = buttonSize[1] - 10;
            int w = buttonSize[2];
            int h = buttonSize[3];
            int ipH = BaseRes.getResHeight(8176, 0);
            int ipW = BaseRes.getResWidth(8176, 0);
            // jixianL is 0 only when amount was already forced to 0 above, so setting it to 1
            // avoids a division by zero and still gives a 0% bar.
            if (jixianL == 0) jixianL = 1;
            // Example: amount 30 of a cap of 120 gives 25; the clamp keeps the slider inside the
            // bar if amount ever exceeds the cap.
            int pencent = 100 * amount / jixianL;
            if (pencent > 100) {
                pencent = 100;
            }
            //中心线
            int yLine = y + h / 3;
            DrawHelper.drawProgressBar(x, yLine, w, pencent, yLine);
            //滑块图标位置
            int MStarPointX = x + w * pencent / 100;
            BaseRes.drawPng(8176, (MStarPointX - ipW / 2), y + (h - ipH) / 2 + 1, 0);
        }

        //兑换说明
        BasePaint.setColor(0xd3c9c9);

        short banL = salaryRate;
        short banH = strategyRate;
        String regLb = localize(3216, "re_谋略兑换说明",
                new String[][]{
                        {"俸禄数", a_2.d(banL, "")},
                        {"谋略数", a_2.d(banH, "")},
                });
        int posintsX = descRect[0];
        int posintsY = descRect[1];
        int posintsWL = descRect[2];
        int posintsHL = descRect[3];
        int h1 = BasePaint.getStringWidth(regLb);
        int hh = TextUtil2.centerRowsY(3, posintsHL, 2, posintsY);
        int REGLBX = (posintsWL - h1 / 2) / 2 + posintsX + 20;
        if (layoutMode2 == 1) {
            regLb = localize(3234, "di_战法经验用于升级", null);
            BasePaint.getStringWidth(regLb);
            DrawHelper.drawFrame(7, descRect[0], descRect[1], descRect[2], posintsHL);
        } else {
            DrawHelper.drawFrame(7, descRect[0], descRect[1], descRect[2], descRect[3]);
        }
        if (mode2 == 0) {
            if (layoutMode2 == 1) {
                StringBuilder builder = a_2.q(regLb, "\n");
                String[][] args = new String[][]{
                        {"俸禄数", a_2.m(new StringBuilder(), bonusCount, "")},
                        {"经验数", "1"},
                        {"经验上限", LayoutUtil.appendPair(battleScore, battleRoundLeft, new StringBuilder(), "")},
                };
                regLb = a_2.q(builder.append(localize(3271, "re_俸禄可兑换战法经验", args)).toString(), "\n")
                        .append(localize(3233, "re_可拥有战法经验上限",
                                (new String[][]{
                                        {"经验上限", "100"},
                                }))).toString();
            }
            BasePaint.drawStringRect(regLb, REGLBX, hh, REGLBX, hh, posintsWL, posintsHL);
        } else {
            //黄金兑换说明
            String regLb2 = localize(3231, "re_黄金兑换谋略值"
                    , (new String[][]{
                    {"黄金数", "1"},
                    {"谋略数", "" + 100 / exchangeRateA},
            }));
            BasePaint.getStringWidth(regLb2);
            // Only the strategy-by-gold text is shifted 15 px right, and it starts at the box edge
            // instead of the centred X.
            if (layoutMode2 == 0 && mode2 == 1) {
                posintsX += 15;
                REGLBX = posintsX;
            }
            if (layoutMode2 == 1 && mode2 == 1) {
                regLb = a_2.q(a_2.q(localize(3234, "di_战法经验用于升级", null), "\n")
                        .append(localize(3232, "re_黄金兑换战法经验值"
                                , (new String[][]{
                                {"黄金数", "1"},
                                {"战法数", "10"},
                        }))).toString(), "\n")
                        .append(localize(3233, "re_可拥有战法经验上限",
                                (new String[][]{
                                        {"经验上限", "100"},
                                }))).toString();
            } else {
                regLb = regLb2;
            }
            BasePaint.drawStringRect(regLb, REGLBX, hh, REGLBX, hh, posintsWL, posintsHL);
        }

    }

    // 统计到第一个空位为止的条目数
    public static int getItemCount(String containerName) {
        // Counting stops at the first null, so entries after a gap are not counted.
        int arrayIdx = lookupIndex(containerName);
        if (arrayIdx < 0) return 0;
        int count = 0;
        if (pageItems == null || pageItems[arrayIdx] == null) return 0;
        for (int i = 0; i < pageItems[arrayIdx].length; i++) {
            if (pageItems[arrayIdx][i] == null) {
                break;
            }
            count++;
        }
        return count;
    }

    public static int getTierValue() {
        long[] keyList = activeKeys;
        int keyCount = keyList == null ? 0 : keyList.length;
        // Example: 5 active keys read levelRewards[2]; fewer than 3 keys, or more than
        // levelRewards covers, give 0.
        if (keyCount < 3 || keyCount - 3 < 0 || keyCount - 3 >= levelRewards.length) return 0;
        return levelRewards[keyCount - 3];
    }

    public static int getTabState(int tabId) {
        int idx = indexOfShort(tabId);
        // Returns -1 when tabId is not registered.
        return idx >= 0 ? tabStates[idx] : -1;
    }

    // 在第一个空位登记标签面板；已存在或无空位时返回 false
    public static boolean addTab(String containerName, short[] area) {
        // Arrays are created on first use; a repeated name is rejected so each name owns a single
        // slot.
        if (slotNames == null) initArrays();
        if (indexOfName(containerName) >= 0) return false;
        for (int i = 0; i < slotNames.length; i++) if (slotNames[i] == null) {
            slotNames[i] = containerName;
            // The caller's area array is stored itself, not copied, so later changes to it move
            // the panel.
            slotCoords[i] = area;
            slotGrid[i] = new short[20][];
            hints[i] = new String[20];
            slotBytes[i] = new byte[15];
            offsets[i] = new short[20];
            byteBufW[i] = 0;
            byteBufX[i] = (byte) 23;
            bufferBytes[i] = 0;
            bonusSlots[i] = area[2];
            enabled[i] = false;
            enabledFlags[i] = false;
            return true;
        }
        BaseUtil.println("添加标签面板缓冲区溢出！");
        return false;
    }

    public static void initTabCurve(String containerName) {
        int arrayIdx = indexOfName(containerName);
        if (arrayIdx < 0) return;
        // A first offset of 0 is treated as not yet computed. If originX is 0, the offsets are
        // recomputed on every call.
        if (offsets[arrayIdx][0] != 0) return;
        int cellCount = countPageSlots(containerName);
        short originX = slotCoords[arrayIdx][1];
        for (int i = 0; i < cellCount; i++) {
            int step = getCellValue(arrayIdx, i);
            // Each cell uses its own step, not a running sum; e.g. originX 10 and step 30 give 10,
            // 40, 70. cellCount must not exceed 20, the length of the offsets row.
            offsets[arrayIdx][i] = (short) (originX + i * step);
        }
    }

    public static void requestShuaifuInfo() {
        // The click time is recorded before sending, and the box is marked visible without waiting
        // for a reply.
        CityBattleScreen.lastClickTime = BaseUtil.getCurTime();
        NetRequest.sendRequest("REQ_SHUAIFU_INFO", "REQ_SHUAIFU_INFO", "REQ_SHUAIFU_INFO", (short) 25600);
        CityBattleScreen.shuaifuBoxInfoVisible = true;
    }

    /**
     * Stages 3, 5, 6 and 7 draw the exchange page under a mask. Stage 4, or any other value, draws
     * nothing.
     */
    public static void dispatchPage() {
        if (stage == 1) {
            drawExchangePage();
        } else if (stage == 2) {
            AwardPanel.drawPage();
        } else if (stage == 3) {
            drawExchangePage();
            DrawHelper.drawMask(8321219);
        } else if (stage == 5) {
            drawExchangePage();
            DrawHelper.drawMask(8321219);
        } else if (stage == 6) {
            drawExchangePage();
            DrawHelper.drawMask(8321219);
        } else if (stage == 7) {
            drawExchangePage();
            DrawHelper.drawMask(8321219);
        }
    }

    public static String getTabItem(String containerName, int pageIdx) {
        int arrayIdx = lookupIndex(containerName);
        // Returns "" for an unknown name or an index out of range, but null for an empty slot in
        // range. pageItems for a known name must already exist.
        if (arrayIdx < 0 || pageIdx < 0 || pageIdx >= pageItems[arrayIdx].length) return "";
        return pageItems[arrayIdx][pageIdx];
    }

    public static int[] getTabIndexArray(String name) {
        int idx = indexInList(name);
        // Returns null when the name is not listed.
        return idx >= 0 ? attrTable[idx] : null;
    }

    public static int getVersionNum() {
        return BaseUtil.intValue(GameData.getConfig("version.num"));
    }

    // 按默认行配置在第一个空位登记标签面板；已存在或无空位时返回 false
    public static boolean addTabWithIndex(String name, short[] tab, int modKey) {
        // modKey indexes defaultRows and must be 0 to 3. Only columns 0 and 2 of that row are used
        // here.
        if (itemNames4 == null) initArrays2();
        if (indexOfSlotName(name) >= 0) return false;
        for (int i = 0; i < itemNames4.length; i++) {
            if (itemNames4[i] == null) {
                itemNames4[i] = name;
                bounds[i] = tab;
                itemGrid[i] = new short[20][];
                bodyRows[i] = new String[20];
                heightRanges[i] = new short[20];
                byteA[i] = (byte) defaultRows[modKey][0];
                byteB[i] = (byte) defaultRows[modKey][2];
                heightLimits[i] = tab[2];
                tabModes[i] = (byte) modKey;
                return true;
            }
        }
        BaseUtil.println("添加标签面板缓冲区溢出！");
        return false;
    }

    public static void markFlagChecked(int flagIndex) {
        // The seven flags are created on first use; flagIndex must be 0 to 6.
        if (flagsChecked == null) flagsChecked = new boolean[7];
        flagsChecked[flagIndex] = true;
    }

    public static void sendSetShuai(int tierIndex, short itemId, long amountLong, boolean preconfirmed) {
        BaseIO.openDos("REQ_SHUAIFU_SET_SHUAI");
        // The int, short, long and boolean are written in this order, which sets the payload
        // layout.
        BaseIO.writeInt("REQ_SHUAIFU_SET_SHUAI", tierIndex);
        BaseIO.writeShort("REQ_SHUAIFU_SET_SHUAI", itemId);
        BaseIO.writeLong("REQ_SHUAIFU_SET_SHUAI", amountLong);
        BaseIO.writeBoolean("REQ_SHUAIFU_SET_SHUAI", preconfirmed);
        byte[] payload = BaseIO.dos2DataArray("REQ_SHUAIFU_SET_SHUAI");
        // The payload is captured before the stream is closed; clickStatus is reset only after the
        // request has been queued.
        BaseIO.closeDos("REQ_SHUAIFU_SET_SHUAI");
        registerPending((short) 25605, payload);
        clickStatus = -1;
    }

}
