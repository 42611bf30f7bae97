package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;

public class LoginScreen {
    public static int selectedIndex = -1;
    public static byte dataType = 0;
    public static boolean active2 = true;
    public static boolean visible2;
    public static boolean busy, ready;

    // Login panel and UI state
    public static int panelWidth2 = 360;
    public static int panelHeight2 = 240;
    /**
     * This is computed once at class load from the default 360x240 size. initPasswordPage and the
     * instruction page recompute it.
     */
    public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
    public static long lastTick;
    public static int passwordFieldY;
    public static int contentX, fieldHeight;
    public static byte loginMode;
    public static int panelX2, panelY2;
    public static boolean active;
    public static String statusText = "";
    public static int buttonWidth; // 确认按钮的宽度
    public static int rowHeight;
    public static int rolePageResult;

    public static int blinkTick;
    public static String loginListKey = "comlistbeginnewlogin";
    public static String infoPanelKey = "infopanelbegin";
    public static String realNameListKey = "comlistpasswordrealname";
    /** 上一页按钮区域 */
    public static short[] prevPageRect;
    public static String activityListKey = "activitylist";
    public static String activityPageButtonKey = "activitypagebtn";
    public static int animationStep;
    public static short[] altCodeTable = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};
    public static boolean hasPageInput = false;
    public static int[] fieldPositions;
    public static short[] iconPos;
    public static short[] passwordLayoutRect;
    public static String currentBindCode = "";
    public static int buttonHeight2;
    public static String accountName2;
    public static int bottomGap, bottomMargin, boxWidth;
    public static int panelWidth;
    public static int panelHeight;
    public static String rolePageButtonKey = "rolepagebtn";
    public static byte flowStep = 0;

    public static void drawAnnounceList() {
        DrawHelper.drawFrame(27, panelX2, panelY2, panelWidth, panelHeight);
        DrawHelper.drawFrame(28, panelX2 + 10, panelY2 + 10 + 40, panelWidth - 20, panelHeight - 100);
        //标题
        BaseRes.drawPng(10467, TextMetrics.alignX(10471, 0, BaseUtil.getScreenW(), 2), panelY2 + 10, 0);
        GameUtil.drawList(activityListKey, animationStep == 1, false);


        final int w = BaseRes.getResWidth(10251, 0);
        int btnH = BaseRes.getResHeight(10251, 0);

        //整体坐标
        int btnY = LayoutMath.alignBottom(panelY2, panelHeight, btnH, -10);
        // The previous button sits one button width left of the centred group, and the next button
        // one width past its right end. Example: screen 800, group 200, w 40 puts prev at x 260
        // and next at x 500.
        int btnX = (BaseUtil.getScreenW() - buttonGroupWidth) / 2 - w;

        int prevBtnId = 10250;
        // prevPageRect and nextPageRect must be set before drawing. The hover sprite is used only
        // when a pointer position exists, that is X is not -1.
        if (BaseInput.getPointX() != -1 && HdRenderer.isPointerIn(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3])) {
            prevBtnId = 10251;
        }
        BaseRes.drawPng(prevBtnId, btnX, btnY, 2);

        int nextBtnId = 10250;
        if (BaseInput.getPointX() != -1 && HdRenderer.isPointerIn(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
            nextBtnId = 10251;
        }

        BaseRes.drawPng(nextBtnId, btnX + buttonGroupWidth + w, btnY, 0);

        //画页码
        GameDialogUi.drawPageNumber(GameDialogUi.screenWidth / 2, btnY, currentPage, pageCount);

        int closeBtnId = 10266;
        if (getTouchedButton() >= 0) {
            closeBtnId = 10352;
        }
        // The close button is right-aligned using the width of 10352 in both states.
        BaseRes.drawPng(closeBtnId, panelX2 + panelWidth - BaseRes.getResWidth(10352, 0), panelY2, 0);

        ButtonUi.CacheManager.beginList(activityListKey);
        String[] itemListKeys = new String[ResLayout.pageIndex(currentPage, 1, 5, pageItemCount)];

        for (int i = 0; i < pageItemCount; i++) {
            int slot = ResLayout.pageIndex(currentPage, 1, 5, i);
            // The item key uses the item's overall number across pages. Page 3, i = 2 gives
            // "activitylist12". Each slot produced by ResLayout.pageIndex must be below the array
            // length set above, and announceTexts must hold an entry for every slot.
            itemListKeys[slot] = activityListKey + ((currentPage - 1) * 5 + i);

            int itemX = ButtonUi.CacheManager.getItemX(activityListKey, itemListKeys[slot]);
            int itemY = ButtonUi.CacheManager.getItemY(activityListKey, itemListKeys[slot]);
            int w2 = ButtonUi.CacheManager.getItemWidth(itemListKeys[slot]);
            int h = ButtonUi.CacheManager.getItemHeight(itemListKeys[slot]);
            HdRenderer.drawBox(4, itemX, itemY, w2, h);
            BasePaint.setColor(0xDBC7A0);
            // The numeric terms are added before the string concatenation. Page 3, i = 2 gives 10
            // + 2 + 1 = 13, so the title is "13、", not digits glued together.
            String title = (currentPage - 1) * 5 + i + 1 + "、";
            int y = TextMetrics.drawLabel(itemY, 14, 0xDBC7A0, title, itemX + 10, 0);

            String text = announceTexts[slot];
            // The text area is w2 - 35 wide, and scrolling turns on once the text is wider than w2
            // - 55.
            ButtonUi.CacheManager.drawScrollText(android.support.v13.app.a_2.i("annoiceTitle", title), text, itemX + 30, y, w2 - 35, w2 - 55 < BasePaint.getStringWidth(text), 0xDBC7A0);
        }
    }

    public static byte state3;
    public static int currentPage = 1;
    public static int[] actionCounts = new int[18];
    public static boolean[] toggleFlags = new boolean[]{true, false};
    public static boolean pendingFlag = false;
    public static int[] entryFlags;
    public static int[] fieldOffsets;
    public static int[][] itemCosts;
    public static long cooldownMs;
    public static String challengeServerKey;
    public static String resultText = "";
    public static short[] bannerIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};

    public static long selectedRoleId;
    public static int boxWidth2;
    public static int anchorPos;
    public static short[] currentRects;
    /** 翻页按钮之间的宽度 */
    public static int buttonGroupWidth;
    /** 下一页按钮区域 */
    public static short[] nextPageRect;
    public static short[] buttonStates;

    /**
     * Rows times columns gives 6 cells per page. This matches the 6 passed to pageIndex and
     * pageOffset on the challenge pages, while the announcement list uses 5 per page.
     */
    public static int pageRowCount = 3;
    public static int pageColumnCount = 2;
    public static int currentPage2 = 1;
    public static String transferTargetKey;

    public static int loginFailureCount;
    public static int loginCooldown;
    public static int maxRetries = 2;
    public static String comListPasswordChange = "comlistpasswordchange";
    public static String[] passwordInputKeys = {"passwordupdateinpuaccount", "passwordupdateinputpass", "passwordupdateinputnew", "passwordupdateinputrepain"};
    public static String[] passwordInputValues = {"", "", "", ""};

    public static void initPasswordPage() {
        panelWidth2 = BaseRes.getResWidth(10455, 0);
        panelHeight2 = BaseRes.getResHeight(10455, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
        boxWidth = BaseRes.getResWidth(10463, 0);
        // A fresh array clears any values left from the last visit. The input texts are cleared
        // below as well.
        passwordInputValues = new String[]{"", "", "", ""};
        // 密码输入框区域
        passwordLayoutRect = new short[4];
        // The label and box are centred together: half of the spare panel width goes on each side.
        passwordLayoutRect[0] = (short) ((panelX) + (panelWidth2 - (BaseRes.getResWidth(10457, 0) + boxWidth)) / 2);
        passwordLayoutRect[1] = (short) panelY;
        // This works out to exactly label width plus box width, because spare * 2 / 2 equals
        // spare. Example: panel 400, label 80, box 200 gives spare 120, so x = panelX + 60 and
        // width = 280.
        passwordLayoutRect[2] = (short) (panelWidth2 - (panelWidth2 - (BaseRes.getResWidth(10457, 0) + boxWidth)) * 2 / 2);
        passwordLayoutRect[3] = (short) (panelHeight2);
        // bottomMargin and fieldHeight must already be set, since the field spacing is derived
        // from the height left above the bottom margin.
        passwordFieldY = (passwordLayoutRect[3] - bottomMargin - GameDialogUi.fontHeight);
        final int PW_GAP = 15;
        passwordFieldY = LayoutMath.spacing(fieldHeight, 3, passwordFieldY, -PW_GAP, 3 + 3 + 1);
        // This loop counts over passwordInputValues but indexes passwordInputKeys, so both arrays
        // must stay at 4 entries.
        for (int i = 0; i < passwordInputValues.length; i++) {
            BaseInput.clearText(passwordInputKeys[i]);
        }

        final String[] keys = {"passwordUpdateInput1", "passwordUpdateInput2", "passwordUpdateInput3", "passwordUpdateInput4",
                "passwordUpdateSure", "passwordUpdateRetrun"};
        final String[] texts = {"账号", "密码", "新密码", "重复", "确定 ", "返回"};
        final short[] list = {-1, -1, -1, -1, 10461, 10462};
        GameUtil.createList(comListPasswordChange, true);
        GameUtil.clearList(comListPasswordChange);

        final int labelW = BaseRes.getResWidth(10457, 0);
        int labelH = BaseRes.getResHeight(10457, 0);
        final int w = passwordLayoutRect[2];
        int labelX = DrawActions.alignStart(passwordLayoutRect[0], 10, labelW, 5);
        int labelY = passwordLayoutRect[1] + passwordFieldY * 3 + GameDialogUi.fontHeight;
        // Items 0 to 3 are input boxes stacked 5 px apart. Item 4 is the confirm button near the
        // bottom. Item 5 is the return button at the panel's top-right corner, sized from resource
        // 10452's sibling 10352.
        for (int i = 0; i < 6; i++) {
            if (i < 4) {
                ButtonUi.CacheManager.setItemSize(keys[i], boxWidth, fieldHeight);
                GameUtil.placeItem(comListPasswordChange, keys[i], labelX, labelY);
                labelY += fieldHeight + 5;
            } else if (i == 5) {
                ButtonUi.CacheManager.setItemSize(keys[i], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
                GameUtil.placeItem(comListPasswordChange, keys[i], panelX + panelWidth2 - BaseRes.getResWidth(10352, 0), panelY);
            } else {
                ButtonUi.CacheManager.setButton(keys[i], 28, list[i], list[i], texts[i], buttonWidth);
                int temX = i == 4 ? TextMetrics.centerIn(panelWidth2, buttonWidth, 2, panelX) : passwordLayoutRect[0] + passwordLayoutRect[2] - buttonWidth - 10;
                GameUtil.placeItem(comListPasswordChange, keys[i], temX, passwordLayoutRect[1] + passwordLayoutRect[3] - passwordFieldY - bottomMargin);
            }
        }
        blinkTick = 0;
    }

    public static String challengeChooseKey = "challengelistchoose";
    public static long[] listIds;
    public static String challengeItemListKey = "challengeitemlist";
    public static String challengeListKey = "comlistchallenge";
    public static String[][] hostNames;
    public static String[][] itemAuthors;
    public static String[][] itemDescs;
    public static String[][] itemTags;
    public static String[][] itemPaths;
    public static String[][] itemNames;
    public static byte[][] itemFlags;
    public static String[][][] serverExtras;
    public static String challengeAcnoiceDetailKey = "chllengeacnoiceDetail";

    public static short[] btnRect;
    public static short[] arrowRect;
    public static String[] announceTexts;
    public static int[][] itemCosts2;
    public static String serverKey;
    public static int serverGroupIndex = -1;

    public static int challengeResultFlag = 1;
    public static int totalPages;
    public static int pageCount;
    public static int listMode;
    public static int alignMode;
    public static int anchorPos2;
    public static int pageItemCount;
    public static int selectedServerIndex;
    public static String[] roleNames;
    public static int[][] entryIndices;
    public static int itemCount;
    public static short[] tabRect, listRect, scrollRect;

    /**
     * A state machine driven by dataType: 2 is the server list, 3 and 8 are confirms, 4 is the
     * instructions, 5 is role choice, and 6 is the move result. It returns -1 unless the login
     * after a move cannot find its server.
     */
    public static int tickChallengeState() {
        // While a dialog is up, every tick returns -1. Any answer closes it and rebuilds the
        // service list in state 2.
        if (DrawHelper.dialogShowing) {
            int choice = DrawHelper.getDialogResult();
            if (choice >= 0) {
                DrawHelper.dialogShowing = false;
                dataType = 2;
                initServicePage();
            }
            return -1;
        }
        if (dataType == 2) {
            // Only events whose key ends in "2" count as clicks. The key is passed through a_2.f
            // before it is compared with the button names.
            String lc = GameUtil.pollListEvent(challengeListKey, 3);
            int op;
            String[] buttonNames = new String[]{"services_leftbutton", "services_pageinput", "services_rightbutton",
                    "challengDrenation", "challengeReturn"};
            // 点击转服说明或返回时不再处理页码输入和列表选择
            buttons:
            {
                if (lc.endsWith("2")) {
                    lc = android.support.v13.app.a_2.f(lc, 1, 0);
                    for (int i = 0; i < 5; i++) {
                        if (buttonNames[i].equals(lc)) {
                            if (i == 3) {
                                op = 0;
                                break buttons;
                            } else if (i == 4) {
                                op = 1;
                                break buttons;
                            } else if (i == 0) {
                                // The previous page is only allowed past page 1. Both branches
                                // give the same result: one page back with a full page of cells.
                                if (currentPage2 != 1 && totalPages != 1) {
                                    int rowCount = 0;
                                    if (listMode == 1) {
                                        rowCount = itemNames[0].length;
                                    }
                                    if (currentPage2 == 2) {
                                        currentPage2--;
                                        itemCount = pageRowCount * pageColumnCount;
                                    } else {
                                        currentPage2--;
                                        itemCount = pageRowCount * pageColumnCount;
                                    }
                                    layoutRoles(challengeItemListKey, entryIndices[0].length, btnRect);
                                }
                                break;
                            } else if (i == 1) {
                                if (totalPages <= 1) {
                                    break;
                                }
                                // 显示页码输入框
                                BaseInput.showText("rolepage", GameUtil.getString(115, "di_标题输入页码", null), "", 0, 1, 3, 1, false);
                                break;
                            } else if (i == 2) {
                                if (currentPage2 == totalPages || totalPages == 1) {
                                    break;
                                }
                                currentPage2++;
                                layoutRoles(challengeItemListKey, entryIndices[0].length, btnRect);
                                break;
                            }
                        }
                    }
                }
                // 处理页码输入结果
                String st = BaseInput.getText("rolepage");
                // The typed page is clamped to 1..totalPages. With totalPages 4, "9" becomes 4 and
                // "0" becomes 1. Input is ignored when there is only one page.
                if (!st.equals("") && BaseUtil.isDigital(st) && totalPages > 1) {
                    int val = BaseUtil.intValue(st);
                    if (val < 1) {
                        val = 1;
                    } else if (val >= totalPages) {
                        val = totalPages;
                    }
                    BaseInput.clearText("compage");
                    currentPage2 = val;
                    layoutRoles(challengeItemListKey, entryIndices[0].length, btnRect);
                }

                int selectedIndex2 = ButtonUi.CacheManager.getSelectedIndex(challengeItemListKey);
                if (selectedIndex2 >= 0) {
                    if (selectedIndex2 < itemCount) {
                        // A value of -1 in entryIndices[0] marks an empty cell, and clicking it
                        // selects nothing. An index at or past itemCount also clears
                        // serverGroupIndex.
                        if (entryIndices[0][LayoutMath.pageOffset(currentPage2, -1, 6, selectedIndex2)] != -1) {
                            selectedServerIndex = ResLayout.pageIndex(currentPage2, 1, 6, selectedIndex2);
                            op = 2;
                        } else {
                            op = -1;
                        }
                    } else {
                        serverGroupIndex = -1;
                        op = -1;
                    }
                } else {
                    op = -1;
                }
            }

            if (op == 0) {
                active = true;
                GameDialogUi.setTitle(GameUtil.getString(1597, "di_转服流程", null), 0);
                DrawHelper.showWaiting(GameUtil.getString(1597, "di_转服流程", null));
                loadDialogSize();
                int flowStatus = LoginFlow.status;
                GameUtil.request(103, "/instruction");
                dataType = 4;
            } else if (op == 1) {
                initRolePage();
            } else if (op == 2) {
                challengeServerKey = itemDescs[2][entryIndices[0][selectedServerIndex]];
                active = true;
                DrawHelper.showConfirm(GameUtil
                        .getString(2157, "re_转移挑战服", new String[][]{{"服务器", itemAuthors[serverGroupIndex][entryIndices[0][selectedServerIndex]]}}), 0);
                dataType = 3;
            }
        } else if (dataType == 3) {//挑战服--挑战角色提示框
            int choice = DrawHelper.getDialogResult();
            // In the confirm dialogs, choice 1 goes back to the server list and choice 0 goes
            // forward. Moving a role therefore always takes two confirmations, state 3 and then
            // state 8.
            if (choice == 1) {
                dataType = 2;
                initServicePage();
            } else if (choice == 0) {
                DrawHelper.showConfirm(GameUtil
                        .getString(2157, "re_转移挑战服", new String[][]{{"服务器", itemAuthors[serverGroupIndex][entryIndices[0][selectedServerIndex]]}}), 0);

                dataType = 8;
            }
        } else if (dataType == 8) {//切换服务器点击确定提示框
            int choice = DrawHelper.getDialogResult();
            if (choice == 1) {
                //转到挑战服主界面
                dataType = 2;
                initServicePage();
            } else if (choice == 0) {
                //请求切换到挑战服
                if (serverKey == null || serverKey.equals("")) {
                    DrawHelper.showTip(GameUtil.getString(1516, "di_提示转服不空", null));
                } else if (challengeServerKey == null) {
                    DrawHelper.showTip(GameUtil.getString(1517, "di_提示挑战服空", null));
                } else if (selectedRoleId < 0) {
                    DrawHelper.showTip(GameUtil.getString(1518, "di_提示角色空", null));
                } else {
                    //联网请求转服
                    GameUtil.releaseList(challengeItemListKey);
                    DrawHelper.showWaiting(GameUtil.getString(1466, "di_联网转服请求", null));
                    LoginFlow.requestMoveCharacter(serverKey, selectedRoleId, challengeServerKey);
                }
            }
        } else if (dataType == 4) {//转服介绍
            // The instruction page has its own dialog guard. Unlike the one above, it closes the
            // dialog without leaving state 4.
            if (DrawHelper.dialogShowing) {
                int choice = DrawHelper.getDialogResult();
                if (choice >= 0) {
                    DrawHelper.dialogShowing = false;
                }
                return -1;
            }
            int choice = -1;
            String lc = GameUtil.pollListEvent(challengeAcnoiceDetailKey, 3);
            if (lc.endsWith("2")) {
                //转到转服主界面
                choice = 0;
            } else {
                ButtonUi.CacheManager.updateScroll("transferredinstr", 3);
            }
            if (choice == 0) {
                short[] screen = GameDialogUi.getScreenSize();

                // The panel uses at least 3/4 of the screen width and 2/3 of its height, never
                // less than resource 8504, plus 48 px in height. Example: a 800x480 screen and a
                // smaller resource give 600 by 368, then 608 wide after the resize below.
                panelWidth2 = screen[0] * 3 / 4;
                panelWidth2 = panelWidth2 > BaseRes.getResWidth(8504, 0) ? panelWidth2 : BaseRes.getResWidth(8504, 0);
                panelHeight2 = screen[1] * 2 / 3;
                panelHeight2 = panelHeight2 > BaseRes.getResHeight(8504, 0) ? panelHeight2
                        : BaseRes.getResHeight(8504, 0);
                panelHeight2 += 48;
                panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
                panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;
                final int resizeW = 8;
                panelWidth2 = panelWidth2 + resizeW;
                // panelX must be centred again because the width grew by resizeW after the first
                // centring.
                panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
                dataType = 2;
                initServicePage();
            }
        } else if (dataType == 5) {//选择挑战 角色界面
            // 点击关闭时保持 0，进入游戏设置
            int result = 0;
            String[] buttonNames = new String[]{"role_leftbutton", "role_pageinput", "role_rightbutton",
                    "role_closebtn"};
            String key = GameUtil.pollListEvent(rolePageButtonKey, 3);
            // Same pattern as the service page: "break rolePage" skips page input and selection.
            // result starts at 0, so only the close button leaves it at 0 and reaches
            // enterGameSetup below.
            rolePage:
            {
                if (key.endsWith("2")) {
                    key = android.support.v13.app.a_2.f(key, 1, 0);
                    for (int i = 0; i < 4; i++) {
                        if (buttonNames[i].equals(key)) {
                            if (i == 3) {
                                rolePageResult = 2;
                                break rolePage;
                            } else if (i == 0) {
                                if (currentPage2 != 1 && totalPages != 1) {
                                    int rowCount = 0;
                                    if (listMode == 1) {
                                        rowCount = itemNames[0].length;
                                    }
                                    if (currentPage2 == 2) {
                                        currentPage2--;
                                        itemCount = pageRowCount * pageColumnCount;
                                    } else {
                                        currentPage2--;
                                        itemCount = pageRowCount * pageColumnCount;
                                    }
                                    layoutRoles(challengeChooseKey, listIds.length, currentRects);
                                }
                                break;
                            } else if (i == 1) {
                                if (totalPages <= 1) {
                                    break;
                                }
                                // 显示页码输入框
                                BaseInput.showText("rolepage", GameUtil.getString(115, "di_标题输入页码", null), "", 0, 1, 3, 1, false);
                                break;
                            } else if (i == 2) {
                                if (currentPage2 == totalPages || totalPages == 1) {
                                    break;
                                }
                                currentPage2++;
                                layoutRoles(challengeChooseKey, listIds.length, currentRects);
                                break;
                            }
                        }
                    }
                }
                // 处理页码输入结果
                String st = BaseInput.getText("rolepage");
                if (!st.equals("") && BaseUtil.isDigital(st) && totalPages > 1) {
                    int val = BaseUtil.intValue(st);
                    if (val < 1) {
                        val = 1;
                    } else if (val >= totalPages) {
                        val = totalPages;
                    }
                    BaseInput.clearText("compage");
                    currentPage2 = val;
                    layoutRoles(challengeChooseKey, listIds.length, currentRects);
                }
                int op = ButtonUi.CacheManager.getSelectedIndex(challengeChooseKey);
                if (op >= 0) {
                    if (op < itemCount) {
                        // The role id is taken through the page-adjusted index, so listIds must
                        // cover every cell on the last page that is shown.
                        selectedRoleId = listIds[ResLayout.pageIndex(currentPage2, 1, 6, op)];
                        result = 2;
                    } else {
                        rolePageResult = -1;
                        result = -1;
                    }
                } else {
                    result = -1;
                }
            }
            if (result == 0) {
                state3 = 5;
                // Platform 3 also sets flowStep to 4 before game setup. The cancel path in state 6
                // does the same.
                if (BaseExt.getCurPatForm() == 3) {
                    flowStep = 4;
                }
                enterGameSetup();
            } else if (result == 2) {
                dataType = 2;
                initServicePage();
            }

        } else if (dataType == 6) {//挑战服结果窗口点击确定
            //处理转服逻辑
            int choice = DrawHelper.getDialogResult();
            if (choice == 0) {
                challengeResultFlag = 1;
                //获得挑战服名称
                int nextId = -1;
                // challengeServerKey must be non-null here because equals is called on it. All
                // lookups below use row 2 and the index found, so every item array needs the same
                // length in that row.
                for (int i = 0; i < itemDescs[2].length; i++) {
                    if (challengeServerKey.equals(itemDescs[2][i])) {
                        nextId = i;
                        break;
                    }
                }
                if (nextId >= 0) {
                    final int hel = nextId;
                    final String itemName = itemNames[2][hel];
                    final int frag2 = itemCosts[2][hel];
                    final int frag3 = itemCosts2[2][hel];
                    final String labelL = hostNames[2][hel];
                    final String myURL = itemPaths[2][hel];
                    final String[] serverTicket = serverExtras[2][hel];
                    final byte itemFlag = itemFlags[2][hel];
                    final String comNet = itemTags[2][hel];
                    setPageParams(itemDescs[2][hel], itemName, itemAuthors[2][hel],
                            hel, 2, 0, frag2, frag3, labelL, myURL, serverTicket, itemFlag, comNet);
                    // 记录登录参数
                    loginMode = (byte) 0;
                    // Logs in again with the stored account and password once the page parameters
                    // point at the challenge server. The method returns -1 while waiting for the
                    // reply.
                    sendLoginInfo(GameUtil.loginAccount, GameUtil.loginPassword, valneRen.data.GameData.getServerId());
                    DrawHelper.showWaiting(GameUtil.getString(1468, "di_联网角色信息", null));
                    return -1;
                } else {
                    DrawHelper.showTip(GameUtil.getString(1519, "di_提示登败重新", null));
                    // This is the only path that returns 0: the chosen server is no longer in row
                    // 2, and a tip is shown instead of logging in.
                    return 0;
                }

            } else if (choice == 1) {
                //取消
                challengeResultFlag = 1;
                state3 = 5;
                if (BaseExt.getCurPatForm() == 3) {
                    flowStep = 4;
                }
                enterGameSetup();
            }
        }
        return -1;
    }

}
