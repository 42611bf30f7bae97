package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import core.Engine;

public class LoginFlow {
    public static int areaCount;
    public static byte groupIndex;
    public static int counter;
    public static short[] recentArea;
    public static int delay;
    public static int recentHeight;
    public static int retryCount;
    public static String headerText;
    public static int[] challengeServers;
    public static int challengeFocus;
    public static int headerHeight;
    public static String reportedRole;
    public static short messageWidth;
    public static short messageHeight;
    public static byte[] groupState;
    public static int roleCount;
    public static int roleIndex;
    public static int[] roleIds;
    public static String[][] serverNames;
    public static byte[][] serverStatus;
    public static short[] listRect;
    public static int state;
    public static int tick;
    public static int listSize;
    public static String areaKey;
    public static int pageNumber;
    public static int offsetX;
    public static int frameX;
    public static int frameY;
    public static int frameW;
    public static int scrollY;
    public static int frameH;
    public static byte registerFocus;
    public static int posX;
    public static String[] treatyPages;
    public static short[] listArea;
    public static int posY;
    public static int scrollX;
    public static byte focus;
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    public static final int partOneHeight = DrawHelper.getPartHeight(1);
    public static final int partTwoHeight = DrawHelper.getPartHeight(2);
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int viewWidth = BaseUtil.getScreenW();
    public static int viewHeight = BaseUtil.getScreenH();
    public static int lineHeight = BasePaint.getFontHeight();
    public static int baseX;
    public static int buttonHeight;
    public static final int fixedWidth;
    public static final short[] iconIds;
    public static final short[] iconFrames;
    public static final String[] labels;
    public static String titleText;
    public static String hintText;
    public static byte loginState;
    public static byte pageState;
    public static byte menuState;
    public static final String defaultText;
    public static byte treatyState;
    public static byte treatyPage;
    public static String registerMessage;
    public static int[] serverIds;
    public static short[] serverFlags;
    public static String serverName;
    public static String serverAddress;
    public static int serverIndex;
    public static short[][][] layouts;
    public static String listKey;
    public static boolean listReady;
    public static final byte[] statusCodes;
    public static final short[][] rects;
    public static int selectedIndex;
    public static boolean firstPaint;
    public static byte challengeState;
    public static final int[] statusColors;
    public static String[] statusNames;
    public static boolean reportEnabled;
    // Bit flags of reports still to be sent: 1 = loading, 4 = role.
    public static int pendingReports;
    public static boolean loadingReported;
    public static String reportedAreaKey;

    public static void enterArea() {
        // This key choice must stay in step with reportRole, which stores the key its report was
        // made for.
        String key = areaKey;
        if (valneRen.data.GameData.loginMode == 1) {
            key = LoginScreen.accountTag;
        }
        String reported = reportedAreaKey;
        // The enter report is sent only when the role report was made for this same area key, so a
        // role reported in one area is never logged as entering another.
        if (reported != null && reported.equals(key) && reportEnabled) {
            GameData.GameUtil.sendRequest(116,
                    android.support.v13.app.a_2.p("data/game/enter.action?channelCode=")
                    .append(valneRen.data.GameData.getChannel()).append("&account=").append(GameData.GameUtil.account).append("&role=")
                    .append(valneRen.data.RoleData.name).append("&areaKey=").append(reportedAreaKey).append("&time=")
                    .append(DrawHelper.formatTime(BaseUtil.getCurTime())).toString());
        }
        int shareMode = Engine.ShareLink.mode;
        // The share link is used only on platforms 1, 2 and 7, and only with a non-empty link that
        // does not contain the text packetGame.shareLink.
        if (BaseExt.getCurPatForm() != 1 && BaseExt.getCurPatForm() != 2 && BaseExt.getCurPatForm() != 7
                || valneRen.data.GameData.getShareLink() == null || valneRen.data.GameData.getShareLink().equals("")
                || valneRen.data.GameData.getShareLink().indexOf("packetGame.shareLink") >= 0) {
            Engine.ShareLink.enabled = false;
        } else if (LoginScreen.isRestricted()) {
            Engine.ShareLink.enabled = false;
        } else if (valneRen.data.GameData.getPlatformCode().equals("g139")) {
            Engine.ShareLink.enabled = false;
        } else {
            Engine.ShareLink.url = valneRen.data.GameData.getShareLink();
            Engine.ShareLink.enabled = true;
        }
        // The area request is always sent, whether or not the enter report went out.
        GameData.GameUtil.sendRequest(4, "common/area/enter.action?session=" + LoginScreen.session + "&areaKey=" + key);
    }

    public static void drawBackground() {
        // Each graphics switch is paired with a restore, so the frame is drawn with the state it
        // had on entry.
        GameDialogUi.restoreCurGraphics();
        BaseRes.drawPng(1622, AppCore.TextMetrics.centerX(1622, 0, screenWidth, 2), (screenHeight - BaseRes.getResHeight(1622, 0)) / 2, 0);
        DrawHelper.drawFrame(1, frameX, frameY, frameW, frameH);
        GameDialogUi.restoreGraphics();
    }

    public static void reportLoading() {
        if (reportEnabled && !loadingReported) {
            String account = GameData.GameUtil.account;
            if (account != null && !account.equals("")) {
                // The pending bit is cleared before sending, and loadingReported then stops any
                // second loading report.
                pendingReports &= ~1;
                GameData.GameUtil.sendRequest(112,
                        android.support.v13.app.a_2.p("data/game/loading.action?channel=")
                        .append(valneRen.data.GameData.getChannel()).append("&account=").append(GameData.GameUtil.account).append("&time=")
                        .append(DrawHelper.formatTime(BaseUtil.getCurTime())).toString());
                loadingReported = true;
            } else {
                // With no account yet, nothing is sent and bit 1 marks the report as still owed.
                pendingReports |= 1;
            }
        }
    }

    public static void drawServerList() {
        // Graphics are switched only on the first paint and restored at the end, where firstPaint
        // is cleared.
        if (firstPaint) {
            GameDialogUi.restoreCurGraphics();
        }
        BaseRes.drawPng(1622, AppCore.TextMetrics.centerX(1622, 0, viewWidth, 2), (viewHeight - BaseRes.getResHeight(1622, 0)) / 2, 0);
        int width = viewWidth;
        int panelWidth = DrawHelper.panelW;
        DrawHelper.drawFrame(1, (width - panelWidth) / 2, 0, panelWidth, viewHeight);
        GameData.GameUtil.updateList("LoginPartition");
        DrawHelper.drawFrame(5, listArea[0], listArea[1], listArea[2], listArea[3]);
        // The recent box is built once, on first need. Its height equals viewHeight, so its y
        // offset is always 0.
        if (recentArea == null) {
            int height = viewHeight;
            int boxWidth = DrawHelper.panelW;
            recentArea = new short[]{(short) ((viewWidth - boxWidth) / 2), (short) ((viewHeight - height) / 2), (short) boxWidth, (short) height};
        }
        int titleHeight = DrawHelper.getPartHeight(12);
        DrawHelper.drawDivider(recentArea[0] + 10, recentArea[1] + 10, 12, recentArea[2] - 20, "", false);
        int iconX = recentArea[0] + 15;
        AppCore.TextMetrics.drawPngCentered(1700, 0, titleHeight, 2, recentArea[1] + 10, 1700, iconX, 0);
        DrawHelper.drawFrame(5, recentArea[0] + 10, Arith.add(recentArea[1], 10, titleHeight, 1), recentArea[2] - 20, recentHeight);
        if (focus == 2) {
            DrawHelper.drawFrame(3, recentArea[0] + 10 - 2, recentArea[1] + 10 + titleHeight + 1 - 3, recentArea[2] - 20 + 6, recentHeight + 6);
        }
        String[][] names = serverNames;
        // The recent-server row shows the first entry of group 0 and falls back to the empty text
        // when that group is missing or empty.
        if (names != null && names[0] != null && names[0].length != 0) {
            if (GameDialogUi.plainText) {
                String name = serverNames[0][0];
                int textX = recentArea[0] + 10 + 10;
                int rowY = Arith.add(recentArea[1], 10, titleHeight, 1);
                TextUtil2.drawTextCentered(25, lineHeight, 2, rowY, 8321219, name, textX, 0);
            } else {
                String name = serverNames[0][0];
                int textX = recentArea[0] + 10 + 10;
                int rowY = Arith.add(recentArea[1], 10, titleHeight, 1);
                // The name scrolls only while the recent box has focus and the name is wider than
                // the space left inside the box.
                ButtonUi.CacheManager.drawScrollText("ServerRecentlyName", name, textX, AppCore.TextMetrics.centerY(25, lineHeight, 2, rowY), recentArea[2] - 20 - 10,
                        focus == 2 && BasePaint.getStringWidth(serverNames[0][0]) > recentArea[2] - 20 - 10, 8321219);
            }
            String status = statusNames[serverStatus[0][0]];
            int textX = recentArea[0] + 10 + 10;
            // This right-aligns the status 5 pixels inside the box: its right edge is textX plus
            // recentArea[2] - 30.
            int statusX = recentArea[2] - 20 - 10 + textX - 5 - BasePaint.getStringWidth(status);
            int rowY = Arith.add(recentArea[1], 10, titleHeight, 1);
            DrawHelper.drawText(status, statusX, AppCore.TextMetrics.centerY(25, lineHeight, 2, rowY), statusColors[serverStatus[0][0]], 0, 0);
        } else {
            String text = GameData.GameUtil.getText(1439, "di_\u65e0\u8fd1\u4fe1\u606f", null);
            int textX = recentArea[0] + 10 + 10;
            int rowY = Arith.add(recentArea[1], 10, titleHeight, 1);
            TextUtil.drawLabel(28, lineHeight, 2, rowY, text, textX, 8321219, 0, 0);
        }
        if (GameData.GameUtil.getItemCount("LoginPartition") <= 0) {
            // -1 means no group is chosen yet, so the first group is used.
            if (groupIndex == -1) {
                groupIndex = 0;
            }
            byte loadState = groupState[groupIndex];
            // Group state 0 and 100 each pick their own text; any other value shows a third text.
            String text = loadState == 0 ? GameData.GameUtil.getText(1440, "di_\u65e0\u670d\u4fe1\u606f", null)
                    : loadState == 100 ? GameData.GameUtil.getText(1441, "di_\u670d\u52a1\u5668\u5217", null)
                    : GameData.GameUtil.getText(1442, "di_\u670d\u5217\u5931\u8d25", null);
            DrawHelper.drawText(text, listArea[0] + 10, listArea[1] + 5, 8321219, 0, 0);
        } else {
            if (groupIndex == -1) {
                groupIndex = 0;
            }
            GameData.GameUtil.drawScrollBar("LoginPartition", listArea[0] + listArea[2] - 10, listArea[1] + 7, listArea[3] - 14);
            int[] clip = BasePaint.getClip();
            // Clipping stops 6 pixels above the frame bottom so rows do not paint over the lower
            // border; the old clip is restored after the loop.
            BasePaint.setClip(listArea[0], listArea[1], listArea[2], listArea[3] - 6);
            int scrollTop = GameData.GameUtil.getListInfo("LoginPartition")[4];
            int itemHeight = AppCore.TextMetrics.getRowHeight("LoginPartition", GameData.GameUtil.getListInfo("LoginPartition")[5], 3);
            short listWidth = listArea[2];
            int nameWidth = TextUtil.fitWidth(statusNames[0], listWidth, -30);
            int innerWidth = listArea[2] - 15;
            int left = listArea[0] + 3;
            int top = listArea[1] + 3;
            for (int index = 0; index < GameData.GameUtil.getItemCount("LoginPartition"); index++) {
                // Item positions are list-relative; subtracting the scroll offset gives a row a
                // negative y once it scrolls above the top.
                int itemY = GameData.GameUtil.getItemY("LoginPartition", index) - scrollTop;
                // A row is drawn if any part of it is below the list top and it starts no lower
                // than the list bottom.
                if (itemY + itemHeight > 0) {
                    if (itemY <= listArea[1] + listArea[3]) {
                        // A row is highlighted only while focus is on the list (focus 0).
                        boolean selected = GameData.GameUtil.getSelectedIndex("LoginPartition") == index && focus == 0;
                        byte group = groupIndex;
                        // The list can hold more rows than group 0 has names, so extra rows in
                        // that group show the empty text instead of indexing past the array.
                        if (group == 0 && index >= serverNames[group].length) {
                            String text = GameData.GameUtil.getText(1439, "di_\u65e0\u8fd1\u4fe1\u606f", null);
                            TextUtil.drawLabel(itemHeight, fontHeight, 2, top + itemY, text, left + 5, 8321219, 0, 0);
                        } else {
                            if (GameDialogUi.plainText) {
                                String name = serverNames[groupIndex][index];
                                TextUtil2.drawTextCentered(itemHeight, fontHeight, 2, top + itemY, 8321219, name, left + 5, 0);
                            } else {
                                String key = android.support.v13.app.a_2.e("targetName", index);
                                String name = serverNames[groupIndex][index];
                                int nameX = left + 5;
                                ButtonUi.CacheManager.drawScrollText(key, name, nameX, AppCore.TextMetrics.centerY(itemHeight, fontHeight, 2, top + itemY), nameWidth,
                                        selected && BasePaint.getStringWidth(serverNames[groupIndex][index]) > nameWidth, 8321219);
                            }
                            // Status bytes index both statusNames and statusColors, so every value
                            // must lie within both arrays.
                            String status = statusNames[serverStatus[groupIndex][index]];
                            DrawHelper.drawText(status, left + innerWidth - 5 - BasePaint.getStringWidth(status), AppCore.TextMetrics.centerY(itemHeight, fontHeight, 2, top + itemY),
                                    statusColors[serverStatus[groupIndex][index]], 0, 0);
                        }
                        int rowTop = itemY + top;
                        DrawHelper.drawDivider(left + 5, rowTop + 25, 10, innerWidth - 10, "", false);
                        if (selected) {
                            rowTop -= 3;
                            DrawHelper.drawFrame(3, left - 2, rowTop, innerWidth + 6, itemHeight + 9);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        GameData.GameUtil.drawForm("LoginPartition", focus == 1, true);
        int iconWidth = DrawHelper.getIconWidth(5);
        int iconHeight = DrawHelper.getIconHeight(5);
        int pngY = TextUtil2.centerResY(8289, 0, buttonHeight, 2);
        int accountX = GameData.GameUtil.getComponentX("LoginPartition", "PartitionAccount");
        int accountY = GameData.GameUtil.getComponentY("LoginPartition", "PartitionAccount");
        int base = baseX;
        // The page controls sit left of the account component: left arrow at 4 icon widths, number
        // at 3, right arrow at 2. With 10 pixel icons that is -40, -30 and -20 from baseX +
        // accountX.
        int arrowSpan = iconWidth * 4;
        BaseRes.drawPng(8289, valneRen.data.LayoutMath.anchorX(8289, 0, base - arrowSpan, 2, accountX), pngY + accountY, 0);
        int offsetY = (buttonHeight - iconHeight) / 2;
        int leftX = baseX + accountX - arrowSpan;
        int iconY = accountY + offsetY;
        DrawHelper.drawIcon(14, 5, leftX, iconY);
        DrawHelper.drawNumber(5, pageNumber, -1, baseX + accountX - iconWidth * 3, iconY, true);
        DrawHelper.drawIcon(15, 5, accountX + baseX - iconWidth * 2, iconY);
        if (firstPaint) {
            firstPaint = false;
            GameDialogUi.restoreGraphics();
        }
    }

    public static void reportRole(String role) {
        if (reportEnabled) {
            // The role is stored before the account check, so it is kept even when the report is
            // held back as pending bit 4.
            reportedRole = role;
            String account = GameData.GameUtil.account;
            if (account != null && !account.equals("")) {
                pendingReports &= ~4;
                GameData.GameUtil.sendRequest(111,
                        android.support.v13.app.a_2.p("data/game/role.action?channel=")
                        .append(valneRen.data.GameData.getChannel()).append("&account=").append(GameData.GameUtil.account).append("&role=")
                        .append(role).append("&time=").append(DrawHelper.formatTime(BaseUtil.getCurTime())).toString());
                // This key is what enterArea compares against later, so both methods must pick the
                // key the same way: areaKey normally, accountTag in login mode 1.
                reportedAreaKey = areaKey;
                if (valneRen.data.GameData.loginMode == 1) {
                    reportedAreaKey = LoginScreen.accountTag;
                }
            } else {
                pendingReports |= 4;
            }
        }
    }

    public static void drawRegisterSuccess() {
        DrawHelper.drawTitle(DrawHelper.panelX, DrawHelper.panelY, 9, DrawHelper.panelW, 3505, false);
        int x = DrawHelper.panelX;
        int y = DrawHelper.panelY;
        DrawHelper.drawFrame(4, x, DrawHelper.getPartHeight(9) + y, DrawHelper.panelW, DrawHelper.panelH - DrawHelper.getPartHeight(9));
        DrawHelper.drawFrame(5, DrawHelper.panelX + 5, DrawHelper.contentY + 5, messageWidth, messageHeight);
        GameData.GameUtil.drawForm("registsuc", registerFocus == 1, true);
        int textX = DrawHelper.panelX + 10;
        int textY = DrawHelper.contentY + 10;
        ButtonUi.CacheManager.drawScrollBar("registsuc", messageWidth + textX - 15, textY, messageHeight - 10);
        short scroll = ButtonUi.CacheManager.getTextRect("registsuc")[5];
        BasePaint.setColor(8321219);
        // The message is shifted up by the scroll offset and narrowed by 15 pixels to leave room
        // for the scroll bar.
        BasePaint.drawStringRect(registerMessage, textX, textY - scroll, textX, textY, messageWidth - 15, messageHeight - 10);
    }

    public static void readBulletin(String bulletinId) {
        GameData.GameUtil.sendRequest(8,
                android.support.v13.app.a_2.p("common/bulletin/read.action?session=").append(GameData.GameUtil.session)
                .append("&bulletinId=").append(bulletinId).append("&target=1,6,91").toString());
    }

    public static void drawChallenge() {
        byte state = challengeState;
        if (state == 0) {
            GameDialogUi.drawWindow((short) 3542);
            GameData.GameUtil.drawForm("ChallengeOneCom", challengeFocus == 1, false);
            int listX = GameData.GameUtil.getListInfo("ChallengeOneCom")[0];
            int listY = GameData.GameUtil.getListInfo("ChallengeOneCom")[1];
            int listW = GameData.GameUtil.getListInfo("ChallengeOneCom")[2];
            int listH = GameData.GameUtil.getListInfo("ChallengeOneCom")[3];
            DrawHelper.drawFrame(5, listX, DrawHelper.contentY + 5, DrawHelper.panelW - 10, headerHeight);
            String header = headerText;
            int textX = listX + 5;
            int contentTop = DrawHelper.contentY;
            DrawHelper.drawClippedText(header, textX, contentTop + 10, textX, contentTop + 5, DrawHelper.panelW - 10, headerHeight, 8321219, 0);
            int resHeight = BaseRes.getResHeight(3538, 0);
            int headerBottom = DrawHelper.contentY + 5 + headerHeight;
            BaseRes.drawPng(3538, listX, (listY - headerBottom - resHeight) / 2 + headerBottom, 0);
            if (GameData.GameUtil.getItemCount("ChallengeOneCom") <= 0) {
                DrawHelper.drawFrame(5, listX, listY, listW, listH);
                DrawHelper.drawText(GameData.GameUtil.getText(1443, "di_\u65e0\u6311\u6218\u670d", null), textX, listY + 10, 8321219, 0, 0);
            } else {
                // Row height is the list's total height divided by the item count, minus 3. For
                // example, 300 over 5 items gives 57. The count is checked above, so the division
                // never sees zero.
                int itemHeight = LayoutHelper.layoutList(listX, listW, "ChallengeOneCom", listY, listH, "ChallengeOneCom")[5] / GameData.GameUtil.getItemCount("ChallengeOneCom")
                        - 3;
                int scrollTop = GameData.GameUtil.getListInfo("ChallengeOneCom")[4];
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(listX, listY - 3, listW, listH);
                for (int index = 0; index < GameData.GameUtil.getItemCount("ChallengeOneCom"); index++) {
                    int itemY = GameData.GameUtil.getItemY("ChallengeOneCom", index);
                    if (itemY + itemHeight - scrollTop > 0 && itemY - scrollTop <= listH) {
                        boolean selected = GameData.GameUtil.getSelectedIndex("ChallengeOneCom") == index && challengeFocus == 0;
                        int rowY = itemY + listY;
                        int rowTop = rowY - scrollTop;
                        DrawHelper.drawFrame(5, listX, rowTop, listW, itemHeight);
                        int clipTop;
                        // The clip is clamped to the list. With listY 100, listH 200, rowTop 270
                        // and height 57, clipTop is 270 and clipHeight is 30, so the name is not
                        // drawn below the list.
                        if (rowTop < listY) {
                            clipTop = listY;
                        } else {
                            clipTop = rowTop;
                        }
                        int listBottom = listY + listH;
                        int clipHeight = clipTop + itemHeight > listBottom ? listBottom - clipTop : itemHeight;
                        // Challenge entries index into group 2 of serverNames, so every
                        // challengeServers value must be a valid index there.
                        String name = android.support.v13.app.a_2.o(new StringBuilder(), serverNames[2][challengeServers[index]], "");
                        int nameX = textX + 5;
                        DrawHelper.drawClippedText(name, nameX, AppCore.TextMetrics.centerY(itemHeight, lineHeight, 2, rowTop), nameX, clipTop, listW, clipHeight, 8321219, 0);
                        if (selected) {
                            rowY -= 3;
                            DrawHelper.drawFrame(3, listX - 2, rowY - scrollTop, listW + 4, itemHeight + 6);
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                int screenW = BaseUtil.getScreenW();
                int dividerWidth = android.support.v13.app.a_2.a(DrawHelper.panelX, 2, screenW, -20);
                int bottom = DrawHelper.panelY + DrawHelper.panelH;
                int height = buttonHeight;
                DrawHelper.drawDivider(listX, bottom - height - height / 2, 10, dividerWidth, "", false);
            }
        } else if (state == 1) {
            drawChallengeDetail();
        } else if (state == 2) {
            CountryPage.draw(null, (short) 3540);
        } else if (state == 3 || state == 4) {
            DrawHelper.fillScreen(8321219);
        }
    }

    public static void register(String userName, String password, String repeatPassword, String extra, int quick) {
        String clientType = android.support.v13.app.a_2.p("cType=").append(GameData.GameUtil.getClientType()).toString();
        // Quick registration asks for a different set of targets than normal registration.
        String target = quick == 1 ? "1,3,4,91" : "1,3,91,81";
        String channel = valneRen.data.GameData.getChannel();
        String source = GameData.GameUtil.getSource();
        String url = valneRen.data.LayoutMath.appendParam(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k(android.support.v13.app.a_2.k("system/user/register.action?",
                "username=", userName), "&password=", password), "&repeatPassword=", repeatPassword), "&channelId=", channel), "&source=", source),
                "&quick=", quick);
        GameData.GameUtil.sendRequest(1,
                (clientType != null
                ? android.support.v13.app.a_2.i(url, !clientType.startsWith("&") ? android.support.v13.app.a_2.i("&", clientType) : clientType)
                : url) + "&target=" + target);
    }

    public static void drawTreaty(short resId) {
        GameDialogUi.drawPage(resId);
        short[] content = GameDialogUi.contentRect;
        DrawHelper.drawFrame(5, content[0] + 5, content[4] + 5, content[2] - 10, content[5] - 10);
        GameData.GameUtil.drawForm("treaty", true, true);
        // treatyPage is 0-based; the indicator shows it 1-based against the page count.
        GameDialogUi.drawPageIndicator(TextUtil2.offsetX(2, GameData.GameUtil.getComponentX("treaty", "treaty_pageinput")), GameData.GameUtil.getComponentY("treaty", "treaty_pageinput"), treatyPage + 1,
                treatyPages.length);
        short[] rect = ButtonUi.CacheManager.getTextRect("treaty");
        // When no scroll bar is drawn, the text gets the 20 pixels the bar would have used.
        int width = rect[2] + (ButtonUi.CacheManager.drawScrollBar("treaty", rect[0] + rect[2], rect[1] + 5, rect[3] - 10) ? 0 : 20);
        BasePaint.setColor(8321219);
        // The text is shifted up by the scroll offset in rect[5] and clipped to the box, less a 5
        // pixel margin on each side.
        BasePaint.drawStringRect(treatyPages[treatyPage], rect[0] + 5, rect[1] - rect[5] + 5, rect[0] + 5, rect[1] + 5, width - 10, rect[3] - 10);
    }

    public static void selectCharacter(long roleId) {
        valneRen.data.LayoutMath.request("reqSelCharater", "reqSelCharater", roleId, "reqSelCharater", "reqSelCharater", (short) 4118);
    }

    public static void initList() {
        GameData.GameUtil.clearList(listKey);
        // Rows are two lines high but never less than 50. A 20 pixel line gives 50, and a 30 pixel
        // line gives 60.
        int itemHeight = lineHeight * 2;
        if (itemHeight < 50) {
            itemHeight = 50;
        }
        // Items are added only when creating the list returns 0. The old list is cleared first, so
        // rows are never doubled.
        if (GameData.GameUtil.createList(listKey, listRect) == 0) {
            for (int index = 0; index < listSize; index++) {
                GameData.GameUtil.addItem(listKey, itemHeight);
            }
        }
    }

    public static void handleSelectResult(String data) {
        // The byte is read before the string; this order is the layout of the reply.
        byte result = BaseIO.readByte(data);
        String message = BaseIO.readUTF(data);
        if (valneRen.data.GameData.loginMode == 1) {
            if (result == 0) {
                DrawHelper.loading = false;
            } else if (result == -1) {
                LoginScreen.relogin(GameData.GameUtil.loginName, GameData.GameUtil.session, valneRen.data.GameData.getChannel());
                DrawHelper.showConfirm(message + "\n" + GameData.GameUtil.getText(1451, "di_\u91cd\u6c42\u89d2\u8272", null));
            } else {
                DrawHelper.showMessage(message);
            }
        } else {
            // Outside login mode 1, the selection is always cleared, whatever the result.
            selectedIndex = -1;
            if (result == 0) {
                DrawHelper.loading = false;
            } else {
                DrawHelper.showMessage(message);
            }
        }
    }

    /**
     * Returns the first index whose entry equals value. A null array, null entries or a null value
     * give -1.
     */
    public static int indexOfString(String[] values, String value) {
        if (values != null) {
            for (int index = 0; index < values.length; index++) {
                if (values[index] != null && values[index].equals(value)) {
                    return index;
                }
            }
        }
        return -1;
    }
}
