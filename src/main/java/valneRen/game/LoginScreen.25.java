package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.game.GameData.GameUtil;

public class LoginScreen {
    public static int frameCount;
    public static int bottomMargin;
    public static long deadlineTime;
    public static short[] listRect;
    public static int thirdRowHeight;
    public static int scrollRow;
    public static boolean listDirty;
    public static byte state;
    public static int selectedIndex = -1;
    public static long lastTime2 = -1L;
    public static int[] layoutValues;
    public static short[] btnRect;
    public static boolean agreed;
    public static int cachedIndex;
    public static boolean appstoreLoginDone;
    public static int anchorPos;
    public static boolean visible2;
    public static int panelX2;
    public static boolean inputActive;
    public static byte mode;
    public static boolean active2 = true;
    public static int roleCount;
    public static short[] iconIds;
    public static int cellHeight;
    public static int contentY3;
    public static int[] fieldPositions;
    public static int cellWidth;
    public static short[] pageRect;
    public static short[] altCodeTable;
    public static String currentTitle;
    public static short[] cursorPos;
    public static int currentPage4;
    public static int lastPage;
    public static int pageIndex2;
    public static int rowHeight;
    public static int gapX;
    public static int pageButtonState;
    public static int countryIndex4;
    public static int totalPages2;
    public static int buttonHeight2;
    public static int panelHeight2 = 240;
    public static int scrollOffset;
    /**
     * panelHeight2 is declared above, so it already holds 240 when this initializer runs and the
     * panel is centered vertically; it must stay declared before this field.
     */
    public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
    public static String passwordText = "";
    public static int defaultPageId = 1;
    public static boolean[] genderFlags = new boolean[]{true, false};
    public static boolean showSecurityInfo = false;
    public static String comListCreateRole = "comlistcreaterole";
    public static String roleNameText = "";
    public static short[] buttonSpriteIds = {7845, 7844, 7843, 7842, 7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999, 12992, 12993, 12994, 12995};
    public static short[] bgRects = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};
    public static byte[] buttonFlags = {0, 1, 2, 3, 12, 13, 14, 15};
    public static short[] bgResIds = {7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999};
    public static String countryLabel = GameUtil.localize(1958, "di_国汉", null);
    public static String createRoleListKey = "createrolelist";
    public static int pageRows = 3;
    public static int maxRetries = 2;
    public static String bottomRoleInfo;

    /**
     * 绘制创建角色界面
     */
    public static void drawCreateRole() {
        int iRealW = BaseRes.getResWidth(10500, 0);
        int rornd_H = BaseRes.getResHeight(10500, 0);
        String[] roleTextKeys = {"RoleNameInput", "ramonRoleName", "changeServiceCreate", "ChangeCountry", "EneterGame", "createReturn"};
        BaseRes.drawPng(10406, panelX, panelY, 0);
        // fieldRect shares the array with fieldPositions and needs at least four entries, since
        // indices 0, 1 and 3 are read.
        int[] fieldRect = fieldPositions;
        BaseRes.drawPng(10497, fieldRect[0], fieldRect[1], 0);
        BaseRes.drawPng(10500, GameUtil.lookupValue(comListCreateRole, roleTextKeys[0]) + 5, GameUtil.findIdByPair(comListCreateRole, roleTextKeys[0]), 0);
        GameUtil.localize(1604, "di_君主名", null);
        GameUtil.localize(1589, "di_国", null);
        GameUtil.localize(1590, "di_家", null);
        GameUtil.localize(1587, "di_区", null);
        GameUtil.localize(1588, "di_服", null);
        String welcomeTip = GameUtil.localize(2138, "di_您好", null);
        GameUtil.drawText(comListCreateRole, true, false);
        BaseRes.getResHeight(buttonSpriteIds[0], 0);
        BaseRes.getResWidth(buttonSpriteIds[0], 0);
        short bg_id_a = bgRects[countryIndex4];
        // When buttonHeight2 is 0 the sprite comes from bgResIds instead of bgRects. Both tables
        // have 8 entries, so countryIndex4 must stay within 0..7.
        if (buttonHeight2 == 0) {
            bg_id_a = bgResIds[countryIndex4];
        }
        int btn_imr_w2 = BaseRes.getResHeight(buttonSpriteIds[0], 0);
        BaseRes.getResWidth(buttonSpriteIds[0], 0);
        int bgId2 = altCodeTable[0] + BaseRes.getResWidth(4468, 0) - 10;
        LayoutMath.drawLayoutText(fieldRect[3] - btn_imr_w2, GameDialogUi.fontHeight, 2, fieldRect[1], 8228, bgId2 + 10, 0);
        int bgId2b = altCodeTable[0] + BaseRes.getResWidth(4468, 0) - 3;
        // The sprite is centered in the space left after the button and a 44 px block, then moved
        // 8 px down. A field height of 100 and a button height of 20 put it (80 - 44) / 2 + 8 = 26
        // px below the field top.
        BaseRes.drawPng(bg_id_a, bgId2b + 10, fieldRect[1] + ((fieldRect[3] - btn_imr_w2) - 44) / 2 + 8, 0);
        BaseRes.drawPng(4468, altCodeTable[0], altCodeTable[1], 0);
        BaseRes.drawPng(4468, cursorPos[0], cursorPos[1], 2);
        int sprite_w_nvv = BaseRes.getResWidth(8551, 0);
        BaseRes.getResHeight(8551, 0);
        BaseRes.getResWidth(8533, 0);
        int baseX = altCodeTable[0] + altCodeTable[2] - 8;
        int baseY = fieldRect[1] + ((fieldRect[3] - btn_imr_w2) - GameDialogUi.fontHeight) / 2 + btn_imr_w2 + 5;
        BaseRes.drawPng(8534, baseX, baseY + 2, 0);
        BaseRes.drawPng(8551, baseX + BaseRes.getResWidth(8533, 0) + 2, baseY, 0);
        int baseXs1 = baseX + sprite_w_nvv;
        BaseRes.drawPng(8533, baseXs1 + BaseRes.getResWidth(8533, 0) + 5, baseY + 2, 0);
        BaseRes.drawPng(8551, baseXs1 + BaseRes.getResWidth(8533, 0) * 2 + 5, baseY, 0);
        String[] textArr = {"", roleNameText, countryLabel, bottomRoleInfo};
        // On platform 3 only the displayed copy gets the suffix; roleNameText itself is unchanged.
        if (BaseExt.getCurPatForm() == 3) {
            textArr[1] = roleNameText + HdRenderer.getSuffix();
        }
        int baseX1 = cursorPos[0] + cursorPos[2] + gapX;
        int bx1 = baseX1 + BaseRes.getResWidth(8531, 0);
        // Only one marker is drawn, and when both flags are set the first one wins.
        if (genderFlags[0]) {
            BaseRes.drawPng(8552, GameUtil.lookupValue(comListCreateRole, "choosewoman") - 10, GameUtil.findIdByPair(comListCreateRole, "choosewoman") - 5, 0);
        } else if (genderFlags[1]) {
            BaseRes.drawPng(8552, GameUtil.lookupValue(comListCreateRole, "chooseman") - 10, GameUtil.findIdByPair(comListCreateRole, "chooseman") - 5, 0);
        }
        // L runs from 1 to 3 over textArr[1..3], so textArr[0] is never drawn. Rows 1 and 2 take
        // their y from roleTextKeys[L], but row 3 uses roleTextKeys[L - 1], the same key as row 2,
        // pushed down by pre_sprite_y.
        for (int L = 1; L < 4; L++) {
            if (L == 3) {
                int x = fieldRect[3];
                int pre_sprite_y = LayoutMath.rowOffset(frameCount, 3, x, 4) + bottomMargin;
                int sprite_x2 = cursorPos[0] + cursorPos[2] + gapX;
                int baseW = ResLayout.resWidthSum(8531, 0, sprite_x2, 5);
                DrawHelper.drawBar(33, baseW, GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L - 1]) + pre_sprite_y + 5, iRealW, -1);
                int sprite_x22 = cursorPos[0] + cursorPos[2] + gapX;
                int sprite_y2 = GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L - 1]);
                BaseRes.drawPng(8535, sprite_x22, sprite_y2 + (rornd_H - GameDialogUi.fontHeight) / 2 + pre_sprite_y, 0);
                String tip_text5 = textArr[L];
                int sprite_y3 = GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L - 1]);
                int text_y = LayoutMath.centeredY(rornd_H, GameDialogUi.fontHeight, 2, sprite_y3, pre_sprite_y);
                int text_w = iRealW - 20;
                // The scrolling flag is set only when the text is wider than the box.
                ButtonUi.CacheManager.drawLabelBox("sevicename", tip_text5, bx1 + 15, text_y, text_w, BasePaint.getStringWidth(textArr[L]) > text_w, 16753920);
            } else {
                if (L == 2) {
                    int sprite_x2 = cursorPos[0] + cursorPos[2] + gapX;
                    int sprite_y2 = GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L]);
                    int heeight = TextUtil.measureWrapped(rornd_H, GameDialogUi.fontHeight, 2, sprite_y2, 8529, sprite_x2, 0, bx1, 5);
                    DrawHelper.drawBar(33, heeight, GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L]) + 5, iRealW, -1);
                } else if (L == 1) {
                    int sprite_x1 = cursorPos[0] + cursorPos[2] + gapX;
                    int sprite_y1 = GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L]);
                    LayoutMath.drawLayoutText(rornd_H, GameDialogUi.fontHeight, 2, sprite_y1, 8531, sprite_x1, 0);
                }
                if (L == 1) {
                    int netname_w = BasePaint.getStringWidth(textArr[L]);
                    int max_w = iRealW - 20;
                    // 名字过长时改用可滚动的标签框显示
                    if (netname_w > max_w || textArr[L].length() > 7) {
                        String tip_text = textArr[L];
                        int heeight = GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L]);
                        int and_y2 = AppCore.TextMetrics.computeOffset(rornd_H, GameDialogUi.fontHeight, 2, heeight);
                        ButtonUi.CacheManager.drawLabelBox("ROLENAMESHOW", tip_text, bx1 + 15, and_y2, max_w, true, 16753920);
                        continue;
                    }
                }
                String tip_text = textArr[L];
                int sprite_y2 = GameUtil.findIdByPair(comListCreateRole, roleTextKeys[L]);
                TextUtil2.drawWrapped(rornd_H, GameDialogUi.fontHeight, 2, sprite_y2, 16753920, tip_text, bx1 + 15, 0);
            }
        }
        /**
         * 刷新 role list 信息
         */
        if (GameUtil.tickCooldown(createRoleListKey, 50L, deadlineTime) == 3) {
            deadlineTime = PageMain.getCurTime() + 5000L;
        }

        if (GameUtil.getCount(createRoleListKey) <= 0) {
            // Placeholder text when the role list is empty.
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString("", listRect[0] + 5, listRect[1] + 10, 0);
        } else {
            int[] clip = BasePaint.getClip();
            // The clip is narrowed to the list area, 3 px short of its height, so rows cannot
            // spill out. It has to be restored at the end of this branch because the clip is
            // shared paint state.
            BasePaint.setClip(listRect[0], listRect[1], listRect[2], listRect[3] - 3);
            int fixedR = GameUtil.getTabIndexArray(createRoleListKey)[4];
            int f_froll_line = GameUtil.getTabIndexArray(createRoleListKey)[5];
            int f_froll_tline = AppCore.TextMetrics.rowExtent(createRoleListKey, f_froll_line, 3);
            int sprite_x = listRect[0] + 5;
            int sprite_y = listRect[1];
            for (int m = 0; m < GameUtil.getCount(createRoleListKey); m++) {
                // The row position is its slot offset minus the value at index 4 of the tab index
                // array, so rows scrolled above the list come out negative and fail the visibility
                // test below.
                int nCurline = GameUtil.getSlotOffset(createRoleListKey, m) - fixedR;
                // The third entry has its own height from thirdRowHeight instead of the shared row
                // extent.
                int draw_hei = m == 2 ? thirdRowHeight : f_froll_tline;
                if (nCurline + draw_hei > 0 && nCurline <= sprite_y + listRect[3]) {
                    int f_dy_hv = m;
                    // With showSecurityInfo on, entry 1 shows the localized security text filled
                    // with passwordText and entry 2 shows the role prompt; with it off, only
                    // entries 0 and 1 draw anything.
                    if (showSecurityInfo) {
                        if (f_dy_hv == 0) {
                            int p_HT = AppCore.TextMetrics.measureText(nCurline, sprite_y, 1502486, welcomeTip, sprite_x, 0);
                            LayoutMath.drawColoredText(welcomeTip, sprite_x, 16737095, "", p_HT, 0);
                        } else if (f_dy_hv == 1) {
                            BasePaint.setColor(15591958);
                            String spinh = GameUtil.localize(1579, "re_密保资料", new String[][]{{"君主名", ""}, {"密码", passwordText}});
                            BasePaint.drawStrRect(spinh, sprite_x, sprite_y + nCurline, sprite_x, sprite_y + 2, listRect[2], listRect[3] - 6, 0);
                        } else {
                            BasePaint.setColor(15591958);
                            String spinh = GameUtil.localize(1581, "di_请设角色", null);
                            if (isSpecialChannel()) {
                                // On the special channel the prompt sits three font heights down
                                // instead of two.
                                BasePaint.drawStrRect(spinh, sprite_x, nCurline + sprite_y + (GameDialogUi.fontHeight * 3), sprite_x, sprite_y + 2, listRect[2], listRect[3] + 6, 0);
                            } else {
                                BasePaint.drawStrRect(spinh, sprite_x, nCurline + sprite_y + (GameDialogUi.fontHeight * 2), sprite_x, sprite_y + 2, listRect[2], listRect[3] + 6, 0);
                            }
                        }
                    } else if (f_dy_hv == 0) {
                        int p_HT = AppCore.TextMetrics.measureText(nCurline, sprite_y, 1502486, welcomeTip, sprite_x, 0);
                        LayoutMath.drawColoredText(welcomeTip, sprite_x, 16737095, "", p_HT, 0);
                    } else if (f_dy_hv == 1) {
                        BasePaint.setColor(15591958);
                        String spinh = GameUtil.localize(1581, "di_请设角色", null);
                        BasePaint.drawStrRect(spinh, sprite_x, sprite_y + nCurline, sprite_x, sprite_y + 6, listRect[2], listRect[3] + 6, 0);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * 角色列表 分页构造数据
     *
     * @param f_country 数据key
     * @param count     数据长度
     */
    public static void layoutRoleList(String f_country, int count) {

        int f_px = btnRect[0];
        int f_py = btnRect[1];
        int f_pw = btnRect[2];
        int f_ph = btnRect[3];

        roleCount = count;
        // maxRetries is the column count and pageRows the row count, with 10 px gaps across and 8
        // px gaps down. For example, a width of 300 gives (300 - 50) / 2 = 125 and a height of 240
        // gives (240 - 40) / 3 = 66 after integer division. Either count being 0 divides by zero.
        cellWidth = (f_pw - (3 + maxRetries) * 10) / maxRetries;
        cellHeight = (f_ph - (2 + pageRows) * 8) / pageRows;
        int f_tileWA = ResLayout.spacedTotal(maxRetries, 1, 10, cellWidth * maxRetries);
        int f_tileHL = ResLayout.spacedTotal(pageRows, 1, 8, cellHeight * pageRows);
        // The short casts keep only the low 16 bits of each rectangle value.
        pageRect = new short[]{(short) AppCore.TextMetrics.computeOffset(f_pw, f_tileWA, 2, f_px), (short) AppCore.TextMetrics.computeOffset(f_ph, f_tileHL, 2, f_py), (short) f_tileWA, (short) f_tileHL};
        ButtonUi.CacheManager.prepareItem(f_country, true);
        ButtonUi.CacheManager.clearCache(f_country);
        int x = pageRect[0];
        int y = pageRect[1];
        currentPage4 = 1;
        // lastPage holds the entry count on the final page, with six per page (pageRows 3 times
        // maxRetries 2). For 14 roles that is 2 here, totalPages2 is 3 and the first page shows 6;
        // for 12 roles the remainder is 0 and the branch below sets it to a full 6.
        lastPage = roleCount % (pageRows * maxRetries);
        // The first page shows all roles up to a full page of six.
        pageButtonState = roleCount < pageRows * maxRetries ? roleCount : pageRows * maxRetries;
        totalPages2 = (roleCount / (pageRows * maxRetries)) + (roleCount % (pageRows * maxRetries) == 0 ? 0 : 1);
        if (lastPage == 0) {
            if (totalPages2 == 1) {
                lastPage = pageButtonState;
            } else {
                lastPage = pageRows * maxRetries;
            }
        }
        String[] studerNames = new String[pageButtonState];
        for (int i = 0; i < pageButtonState; i++) {
            studerNames[i] = LayoutMath.getValue(f_country, "name", i);
            ButtonUi.CacheManager.createLabelBox(studerNames[i], cellWidth, cellHeight);
            if (i < (pageRows * maxRetries)) {
                // A new row starts at every multiple of maxRetries: entries 0 and 1 share the
                // first row, and entry 2 moves y down by cellHeight + 8 and resets x to the left
                // edge.
                if (i != 0 && i % maxRetries == 0) {
                    y = y + cellHeight + 8;
                    x = pageRect[0];
                    ButtonUi.CacheManager.drawEntry(f_country, studerNames[i], x, y);
                    x = x + cellWidth + 10;
                } else {
                    ButtonUi.CacheManager.drawEntry(f_country, studerNames[i], x, y);
                    x = x + cellWidth + 10;
                }
            }
        }
        cachedIndex = 0;
        BaseInput.clearText();
    }
}
