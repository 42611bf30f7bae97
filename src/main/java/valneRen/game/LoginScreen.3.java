package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.PageMath;

/**
 * 登录界面：按 pageId 绘制各子页面（登录面板、选角列表、公告详情等），并检查资源更新。
 */
public class LoginScreen {
    public static int updateState;
    public static int roleFocus;
    public static String[] cachedNames;
    public static byte[][] cachedData;
    public static int listIndex;
    public static int listCount;
    public static long updateTime;
    public static int listOffset;
    public static boolean needRedraw;
    public static int pagerWidth;
    public static String noticeTitle;
    public static int pagerHeight;
    public static String noticeText;
    public static short[] prevPageRect;
    public static short[] nextPageRect;
    public static byte pageId;
    public static int cursorTick;
    public static boolean fullRedraw;
    public static int roleCount;
    public static int pageCount;
    public static byte resourceState;
    public static byte inputType;
    public static byte loginType;
    public static int selectedServer = -1;
    public static int[] serverIds;
    public static boolean connecting;
    public static boolean loggedIn;
    public static int tick;
    public static boolean initialized;
    public static int scrollY;
    public static int scrollX;
    public static short[] buttonRect;
    public static int timerCount;
    public static String[] serverNames;
    public static int[] serverStates;
    public static boolean firstShow = true;
    public static int[] roleIds;
    public static short[] roleIcons;
    public static short[] loginRect;
    public static short[] guestRect;
    public static String[] roleNames;
    public static short[] registerRect;
    public static short[] settingRect;
    public static short[] helpRect;
    public static long lastTime;
    public static String serverName;
    public static byte[] roleLevels;
    public static int noticeWidth;
    public static int keyCode;
    public static int noticeHeight;
    public static int offsetX;
    public static int noticeX;
    public static int inputHeight;
    public static int noticeY;
    public static int inputWidth;
    public static int panelWidth = 360;
    public static int panelHeight = 240;
    public static int offsetY;
    /**
     * Computed once when the class loads. On an 800x480 screen this gives panelX 220 and panelY
     * 120.
     */
    public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight) / 2;
    public static String loginListKey = "comlistbeginnewlogin";
    public static String infoPanelKey = "infopanelbegin";
    public static String account = "";
    public static String password = "";
    public static String statusText = "";
    public static boolean rememberPassword = true;
    public static String tipText = "";
    public static int serverPage = 1;
    public static int serverPageCount = 1;
    public static String areaName = "";
    public static byte[] serverTypes = {4, 5, 6, 7, 8, 9, 10, 11};
    public static String roleName = "";
    public static String roleListKey = "comlistchooseRole";
    public static int currentPage = 1;
    public static int listColumns = 2;
    public static String inviteCode = "";
    public static String accountSuffix = "";

    /** 按当前 pageId 绘制对应子页面，最后叠加等待/提示对话框。 */
    public static void paint() {
        // Page 16 is drawn entirely by ExtraPage. Layout, backdrop and the waiting dialog are all
        // skipped for it.
        if (pageId == 16) {
            ExtraPage.paint();
        } else {
            updateLayout();
            boolean redraw = fullRedraw;
            int i = 0;
            // Without fullRedraw, pages 1, 2, 3, 4 and 11 paint their own backdrop. Every other
            // page gets the main page plus a dimming layer with alpha 60. fullRedraw forces that
            // backdrop for one frame on any page, and it is cleared so it applies only once.
            if (!redraw) {
                byte page = pageId;
                if (page != 1 && page != 4 && page != 2 && page != 11 && page != 3) {
                    fullRedraw = false;
                    drawMainPage();
                    BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }
            } else {
                fullRedraw = false;
                drawMainPage();
                BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }
            byte page = pageId;
            if (page == 1) {
                drawMainPage();
            } else if (page == 2) {
                drawPageTwo();
            } else if (page == 11) {
                drawPageEleven();
            } else if (page == 3) {
                // 选角页：背景、翻页条、角色列表
                BaseRes.drawPng(10406, panelX, panelY, 0);
                BaseRes.drawPng(10468, AppCore.TextMetrics.alignRes(10468, 0, BaseUtil.getScreenW(), 2),
                        (BaseUtil.getScreenH() - BaseRes.getResHeight(10468, 0)) / 2, 0);
                BaseRes.drawPng(10471, AppCore.TextMetrics.alignRes(10471, 0, BaseUtil.getScreenW(), 2),
                        ScreenAlign.alignRes(10471, 0, ScreenAlign.alignRes(10468, 0, BaseUtil.getScreenH(), 2) - panelY, 2)
                                + panelY, 0);
                GameData.GameUtil.drawPanelFrame(roleListKey, roleFocus == 1, false);
                int softBtnHeight = BaseRes.getResHeight(10251, 0);
                int softBtnWidth = BaseRes.getResWidth(10251, 0);
                int softBtnY = valneRen.game.ResLayout.placeInSpan(panelY, panelHeight, softBtnHeight, -10);
                // The pager is centred and the left arrow sits just left of it. With screen 800,
                // pagerWidth 200 and arrow 30, the arrow is at 270, the pager spans 300 to 500,
                // and the right arrow starts at 500.
                int softBtnX = (BaseUtil.getScreenW() - pagerWidth) / 2 - softBtnWidth;
                short[] rect;
                int softIdA;
                // The pressed image is used only while a pointer is down inside the rect. When
                // getPointX() is -1 the rect is not read.
                if (BaseInput.getPointX() != -1
                        && valneRen.gameHD.HdRenderer.isPointerIn((rect = prevPageRect)[0], rect[1], rect[2], rect[3])) {
                    softIdA = 10251;
                } else {
                    softIdA = 10250;
                }
                BaseRes.drawPng(softIdA, softBtnX, softBtnY, 2);
                short[] rect2;
                int softIdB;
                if (BaseInput.getPointX() != -1
                        && valneRen.gameHD.HdRenderer.isPointerIn((rect2 = nextPageRect)[0], rect2[1], rect2[2], rect2[3])) {
                    softIdB = 10251;
                } else {
                    softIdB = 10250;
                }
                BaseRes.drawPng(softIdB, pagerWidth + softBtnX + softBtnWidth, softBtnY, 0);
                int barX = softBtnX + softBtnWidth;
                // The bar is built from end caps of 10288 at both edges and two 10289 pieces after
                // the left cap.
                BaseRes.drawPng(10288, barX, softBtnY, 0);
                BaseRes.drawPng(10288, pagerWidth + barX - BaseRes.getResWidth(10288, 0), softBtnY, 2);
                BaseRes.drawPng(10289, BaseRes.getResWidth(10288, 0) + barX, softBtnY, 0);
                int midX = BaseRes.getResWidth(10288, 0) + barX;
                BaseRes.drawPng(10289, BaseRes.getResWidth(10289, 0) + midX, softBtnY, 0);
                // For example, "2/3" on the second of three pages.
                String pageText = currentPage + "/" + pageCount;
                BasePaint.setFont(-1, GameDialogUi.fontSize);
                int textX = AppCore.TextMetrics.alignString(pageText, pagerWidth, 2, barX);
                int boxHeight = pagerHeight;
                int boxY = AppCore.TextMetrics.alignSpan(softBtnHeight, boxHeight, 2, softBtnY);
                BasePaint.drawString(pageText, textX, (boxHeight - GameDialogUi.fontHeight) / 2 + boxY, 0);
                // Both variants are positioned with the width of 10352, so they share the same
                // right edge.
                BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266,
                        panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
                ButtonUi.CacheManager.layout(roleListKey);
                int count = roleCount;
                // The array length and every slot below come from the same pagedIndex mapping, so
                // the length must exceed every index mapped from 0 to roleCount - 1.
                String[] keys = new String[PageMath.pagedIndex(currentPage, 1, 6, count)];
                // 每页 6 个角色，按当前页计算下标
                for (int index = 0; index < roleCount; index++) {
                    // The key is built by string concatenation, not addition: index 2 on page 2
                    // gives roleListKey + "role26", because "role" + 2 + 6 appends both digits.
                    keys[PageMath.pagedIndex(currentPage, 1, 6, index)] = roleListKey + "role" + index + (currentPage - 1) * 6;
                    int itemX = ButtonUi.CacheManager.itemX(roleListKey, keys[PageMath.pagedIndex(currentPage, 1, 6, index)]);
                    int itemY = ButtonUi.CacheManager.itemY(roleListKey, keys[PageMath.pagedIndex(currentPage, 1, 6, index)]);
                    int itemW = ButtonUi.CacheManager.itemWidth(keys[PageMath.pagedIndex(currentPage, 1, 6, index)]);
                    int itemH = ButtonUi.CacheManager.itemHeight(keys[PageMath.pagedIndex(currentPage, 1, 6, index)]);
                    // Highlighted only while the list has focus (roleFocus 0) and its selected
                    // index equals the unpaged loop index.
                    if (GameData.GameUtil.getSelectedIndex(roleListKey) == index && roleFocus == 0) {
                        DrawHelper.drawFrame(16, itemX, itemY, itemW, itemH);
                    }
                    valneRen.gameHD.HdRenderer.drawFrame(6, itemX, itemY, itemW, itemH);
                    BasePaint.setColor(14403488);
                    short[] icons = roleIcons;
                    int iconPage = currentPage;
                    short icon = icons[valneRen.game.ResLayout.pagedOffset(iconPage, -1, 6, index)];
                    int iconWidth = BaseRes.getResWidth(icons[PageMath.pagedIndex(iconPage, 1, 6, index)], 0);
                    valneRen.game.ResLayout.drawIconAligned(itemH,
                            BaseRes.getResHeight(roleIcons[PageMath.pagedIndex(currentPage, 1, 6, index)], 0), 2, itemY,
                            icon, itemX + 5, 0);
                    String[] names = roleNames;
                    int namePage = currentPage;
                    String name = names[valneRen.game.ResLayout.pagedOffset(namePage, -1, 6, index)];
                    String nameKey = names[PageMath.pagedIndex(namePage, 1, 6, index)];
                    // With icon width 40 and itemX 100, the text starts at 175.
                    int textLeft = iconWidth * 3 / 2 + itemX + 15;
                    // The level sits on the item's vertical centre, and the name one font height
                    // above it.
                    int levelY = itemH / 2 + itemY;
                    int nameY = levelY - BasePaint.getFontHeight();
                    int halfWidth = itemW / 2;
                    // Scrolling is enabled when the name is wider than half the item minus 20, and
                    // the visible box is half the item minus 10.
                    ButtonUi.CacheManager.drawScrollText(name, nameKey, textLeft, nameY, halfWidth - 10,
                            BasePaint.getStringWidth(roleNames[PageMath.pagedIndex(currentPage, 1, 6, index)]) > halfWidth - 20,
                            16753920);
                    BasePaint.drawString(roleLevels[PageMath.pagedIndex(currentPage, 1, 6, index)]
                            + GameData.GameUtil.localizeText(1586, "di_\u7ea7", null), textLeft, levelY, 0);
                }
            } else if (page == 4) {
                GameDialogUi.paintPage();
            } else if (page == 13) {
                valneRen.data.GameData.drawPageThirteen();
            } else if (page == 14) {
                valneRen.data.GameData.drawPageFourteen();
            } else if (page == 5) {
                DrawHelper.drawDialog(8321219);
            } else if (page == 6) {
                // Page 6 clears needRedraw before drawing its dialog.
                if (needRedraw) {
                    needRedraw = false;
                }
                DrawHelper.drawDialog(8321219);
            } else if (page == 7) {
                DrawHelper.drawDialog(8321219);
            } else if (page == 12) {
                DrawHelper.drawDialog(8321219);
            } else if (page == 8) {
                DrawHelper.drawDialog(8321219);
            } else if (page == 9) {
                drawPageNine();
            } else if (page == 10) {
                // 公告详情：标题栏 + 可滚动正文
                DrawHelper.drawFrame(27, noticeX, noticeY, noticeWidth, noticeHeight);
                // The inner frame is inset 10 on each side, 50 at the top and 10 at the bottom.
                int innerX = noticeX + 10;
                int innerY = noticeY + 50;
                int innerW = noticeWidth - 20;
                int innerH = noticeHeight - 60;
                DrawHelper.drawFrame(28, innerX, innerY, innerW, innerH);
                BaseRes.drawPng(10470, AppCore.TextMetrics.alignRes(10467, 0, BaseUtil.getScreenW(), 2), noticeY + 15, 0);
                BaseRes.drawPng(getTouchedButton() >= 0 ? 10352 : 10266,
                        noticeX + noticeWidth - BaseRes.getResWidth(10352, 0), noticeY, 0);
                // The title frame is centred using innerW before it shrinks by 20. With screen 800
                // and innerW 500, it sits at x 160 and is 480 wide.
                int titleX = (BaseUtil.getScreenW() - innerW) / 2 + 10;
                int titleY = (BaseUtil.getScreenH() - innerH) / 2 + 25;
                innerW -= 20;
                DrawHelper.drawFrame(5, titleX, titleY, innerW, 40);
                String title = noticeTitle;
                int titleTextY = valneRen.game.ResLayout.alignHeight(40, 2, titleY);
                int titleWidth = innerW - 30 - 20;
                ButtonUi.CacheManager.drawScrollText("AcnoiceDetailTitle", title, titleX + 30, titleTextY, titleWidth,
                        titleWidth < BasePaint.getStringWidth(noticeTitle), 14403488);
                short[] listRect = ButtonUi.CacheManager.getRect("acnoicedetaillist");
                // Rect slots 0 to 3 are x, y, width and height, and slot 5 is the scroll offset.
                short listX = listRect[0];
                short listY = listRect[1];
                short listW = listRect[2];
                short listH = listRect[3];
                short scroll = listRect[5];
                // The frame is widened by 20 to include the scroll bar column.
                DrawHelper.drawFrame(5, listX, listY, listW + 20, listH);
                int textTop = listY + 5;
                int textHeight = listH - 10;
                // Without a scroll bar the text gains those 20 pixels. Otherwise `i` adds 0.
                int textWidth = listW + (!ButtonUi.CacheManager.drawScrollBar("acnoicedetaillist", listX + listW, textTop,
                        textHeight) ? 20 : i);
                if (!noticeText.equals("")) {
                    BasePaint.setColor(14403488);
                    String text = noticeText;
                    int textX = listX + 5;
                    // Text is moved up by the scroll offset and limited to the inner box.
                    BasePaint.drawStringRect(text, textX, textTop - scroll, textX, textTop, textWidth - 10, textHeight);
                }
            }
            if (DrawHelper.showWaiting) {
                // A lighter layer (alpha 30) than the page backdrop.
                BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                // While the timeout text is shown, it is kept if timeoutFlag is set. Otherwise it
                // is replaced with text 1619.
                if (DrawHelper.message.equals(GameData.GameUtil.localizeText(1129, "di_\u8054\u7f51\u8d85\u65f6", null))) {
                    if (ButtonUi.CacheManager.timeoutFlag) {
                        DrawHelper.message = GameData.GameUtil.localizeText(1129, "di_\u8054\u7f51\u8d85\u65f6", null);
                    } else {
                        DrawHelper.message = GameData.GameUtil.localizeText(1619, "di_\u63d0\u793a\u670d\u5f02\u91cd\u8bd5", null);
                    }
                }
                DrawHelper.drawDialog(8321219);
            }
        }
    }

    /** 判断当前渠道号或版本是否属于特定渠道。 */
    public static boolean isSpecialChannel() {
        // True for the listed channel-id prefixes, or when the platform or system name starts with
        // "YueNan".
        return valneRen.data.GameData.getChannelId().startsWith("020001")
                || valneRen.data.GameData.getChannelId().startsWith("020015")
                || valneRen.data.GameData.getChannelId().startsWith("020016")
                || valneRen.data.GameData.getChannelId().startsWith("020017")
                || valneRen.data.GameData.getChannelId().startsWith("020023")
                || valneRen.data.GameData.getPlatform().startsWith("YueNan")
                || valneRen.data.GameData.getSystemName().startsWith("YueNan");
    }

    /** 分步检查并下载需要更新的资源文件，每次调用推进一步，始终返回 -1。 */
    public static int checkUpdateResources() {
        // This is a state machine: 0 fetches the list, 1 waits for the prompt choice, 2 downloads,
        // and 3 waits after a failure. The caller must keep calling it every frame.
        int state = updateState;
        if (state == 0) {
            // The list is fetched only while cachedNames is null, so it is retried on each call.
            // The 60-second timeout is measured from updateTime, which state 0 does not set.
            if (cachedNames == null) {
                // 获取需要更新的资源文件列表
                if ((cachedNames = valneRen.data.GameData.getUpdateFileList()) != null) {
                    // 去掉路径，只保留文件名
                    for (int i = 0; i < cachedNames.length; i++) {
                        int slashPos = 0;
                        int firstPos = 0;
                        // This finds the last '/' and keeps only what follows it. For example
                        // "a/b/c.png" becomes "c.png", and a name with no slash is kept whole.
                        while (slashPos >= 0) {
                            slashPos = cachedNames[i].indexOf("/", firstPos);
                            if (slashPos >= 0) {
                                firstPos = slashPos + 1;
                            }
                        }
                        cachedNames[i] = cachedNames[i].substring(firstPos, cachedNames[i].length());
                    }
                    // This array runs parallel to cachedNames, and a null slot means that file has
                    // not been downloaded yet.
                    cachedData = new byte[cachedNames.length][];
                    // An empty list skips the prompt and goes to state 2. There `complete` stays
                    // true, so login continues without saving any file or setting a date.
                    if (cachedNames.length > 0) {
                        String tip = GameData.GameUtil.localizeText(1482, "di_\u63d0\u793a\u6e38\u620f\u5bb9\u66f4", null);
                        String[] texts = {DrawHelper.okText, "\u8fdb\u5165\u6e38\u620f", DrawHelper.backText};
                        String[] defaultTexts = {"\u786e\u5b9a", "\u8fdb\u5165\u6e38\u620f", "\u8fd4\u56de"};
                        // The button order matches state 1: 0 starts the download, 1 enters the
                        // game without updating, and 2 cancels.
                        DrawHelper.showChoice(tip, texts, new short[]{2570, 325, 2547}, defaultTexts, 0);
                        DrawHelper.showWaiting = false;
                        DrawHelper.showConfirm = true;
                        needRedraw = true;
                        updateState = 1;  // 等待用户选择
                        return -1;
                    }
                    updateState = 2;  // 开始下载
                    return -1;
                }
                if (PageMain.getCurTime() - updateTime >= 60000L) {
                    DrawHelper.showAlert(GameData.GameUtil.localizeText(1483, "di_\u63d0\u793a\u8d44\u65b0\u5931\u8d25", null), 0);
                    GameData.GameUtil.setStatusValue(DrawHelper.alertKey, 1);
                    DrawHelper.showWaiting = false;
                    needRedraw = true;
                    updateState = 3;  // 超时，等待用户选择
                }
            }
        } else if (state == 1) {
            int PressOkOrcancel = DrawHelper.getChoice();
            if (PressOkOrcancel == 0) {
                // 确定 → 开始下载
                updateState = 2;
                DrawHelper.setTip("");
                DrawHelper.showWaiting = false;
                needRedraw = true;
                updateTime = PageMain.getCurTime();
            } else if (PressOkOrcancel == 2) {
                // 返回
                cancelUpdate();
            } else if (PressOkOrcancel == 1) {
                // 进入游戏 → 记录本次检查时间，跳过下载
                {
                    // Writes the current time as a long into record 1 of the "checkUpdateResource"
                    // store.
                    BaseIO.openDos("checkUpdateResource");
                    BaseIO.writeLong("checkUpdateResource", BaseUtil.getCurTime());
                    byte[] b = BaseIO.dos2DataArray("checkUpdateResource");
                    BaseIO.closeDos("checkUpdateResource");
                    BaseIO.openRms("checkUpdateResource");
                    BaseIO.setRecord("checkUpdateResource", 1, b);
                    BaseIO.closeRms("checkUpdateResource");
                }
                // Continues login. Clearing both arrays makes the next check fetch the list again.
                resourceState = 1;
                onLoginTick();
                cachedNames = null;
                cachedData = null;
            }
        } else if (state == 2) {
            if (cachedNames != null) {
                // 逐个下载尚未取得的文件，统计已完成数量
                boolean complete = true;
                int m = 0;
                // Each call retries only the slots that are still null. A successful file resets
                // updateTime, so the 60-second timeout counts from the last file that arrived, not
                // from the start.
                for (int i = 0; i < cachedNames.length; i++) {
                    if (cachedData[i] == null) {
                        cachedData[i] = BaseRes.getData(GameData.GameUtil.netUrl, null, cachedNames[i], false);
                        if (cachedData[i] != null) {
                            updateTime = PageMain.getCurTime();
                        }
                    }
                    if (cachedData[i] == null) {
                        complete = false;
                    } else {
                        m++;
                    }
                }
                // Shows progress as "[done/total]", for example "[3/5]".
                DrawHelper.message = android.support.v13.app.a_2.m(new StringBuilder()
                        .append(GameData.GameUtil.localizeText(1457, "di_\u8054\u7f51\u6e38\u620f\u66f4\u65b0", null))
                        .append("[").append(m).append("/"), cachedData.length, "]");
                DrawHelper.messageTimeout = 30000;
                if (complete) {
                    // 全部下载完成 → 保存文件、记录更新日期
                    if (cachedNames.length > 0) {
                        // Old resources are cleared only when the app version code is newer than
                        // the stored resVersion, and this happens before the new files are saved.
                        if (GameData.GameUtil.getVersionCode() > valneRen.data.GameData.resVersion) {
                            valneRen.data.GameData.clearResources();
                        }
                        long l = PageMain.getCurTime();
                        // Packs field 1 into ten-thousands, field 2 into hundreds and field 5 into
                        // units. This gives distinct decimal digits only while fields 2 and 5 stay
                        // below 100.
                        valneRen.data.GameData.setResDate(
                                BaseUtil.getField(l, 1)
                                        * 10000 + BaseUtil.getField(l, 2)
                                        * 100 + BaseUtil.getField(l, 5));
                    }
                    // Files are saved only after every slot is filled, so a partial set is never
                    // written.
                    for (int i = 0; i < cachedNames.length; i++) {
                        valneRen.data.GameData.saveResource(
                                cachedNames[i],
                                cachedData[i]);
                    }
                    resourceState = 1;
                    onLoginTick();
                    cachedNames = null;
                    cachedData = null;
                } else if (PageMain.getCurTime() - updateTime >= 60000L) {
                    DrawHelper.showAlert(GameData.GameUtil.localizeText(1483, "di_\u63d0\u793a\u8d44\u65b0\u5931\u8d25", null), 0);
                    GameData.GameUtil.setStatusValue(DrawHelper.alertKey, 1);
                    DrawHelper.showWaiting = false;
                    updateState = 3;
                }
                return -1;
            }
        } else if (state == 3) {
            // 0 continues login without the update, and 1 cancels.
            int PressOkOrcancel = DrawHelper.getChoice();
            if (PressOkOrcancel == 0) {
                resourceState = 1;
                onLoginTick();
                cachedNames = null;
                cachedData = null;
            } else if (PressOkOrcancel == 1) {
                cancelUpdate();
            }
        }
        return -1;
    }

    /** 绘制登录面板：账号/密码/后缀输入框、光标、记住密码勾选框和底部按钮。 */
    public static void drawLoginPanel() {
        BaseRes.getResHeight(4466, 0);
        int checkWidth = BaseRes.getResWidth(4466, 0);
        DrawHelper.drawFrame(13, panelX, panelY, panelWidth, panelHeight);
        GameData.GameUtil.drawPanelFrame(loginListKey, true, false);
        int iconWidth = BaseRes.getResWidth(4420, 0);
        // Icon, 5-pixel gap and input are centred as one group. With panel 360, input 250 and icon
        // 30, the offset is 37.
        BaseRes.drawPng(4420, (panelWidth - inputWidth - iconWidth - 5) / 2 + panelX,
                GameData.GameUtil.getFieldY(loginListKey, "beginAccountInput") + 3, 0);
        BaseRes.drawPng(4416, (panelWidth - inputWidth - iconWidth - 5) / 2 + panelX,
                GameData.GameUtil.getFieldY(loginListKey, "beginpasswordInput") + 3, 0);
        // The suffix image ends where the suffix field begins.
        int suffixX = GameData.GameUtil.getFieldX(loginListKey, "beginAccountSuffix") - BaseRes.getResWidth(6303, 0);
        int suffixY = GameData.GameUtil.getFieldY(loginListKey, "beginAccountSuffix");
        AppCore.TextMetrics.drawPngAligned(6303, 0, inputHeight, 2, suffixY, 6303, suffixX, 0);
        BasePaint.setColor(GameDialogUi.colors[0]);
        cursorTick++;
        byte mode = GameData.GameUtil.getInputMode(loginListKey);
        String mask = "******";
        // 账号或密码输入时绘制闪烁光标
        if (mode == 0 || GameData.GameUtil.getInputMode(loginListKey) == 1) {
            int blink = cursorTick;
            // The cursor shows for 20 of every 40 ticks. The counter resets past 300, but only
            // during a visible phase.
            if (blink % 40 < 20) {
                if (blink > 300) {
                    cursorTick = 0;
                }
                // x always comes from the account field while y follows the active field, so both
                // fields share the same left edge.
                int inputX = GameData.GameUtil.getFieldX(loginListKey, "beginAccountInput") + 5;
                // In password mode the cursor follows the six-star mask, not the real password
                // length. An empty password puts it at the field start.
                int cursorX = BasePaint.getStringWidth(GameData.GameUtil.getInputMode(loginListKey) == 0
                        ? account : password.length() == 0 ? "" : "******") + inputX;
                String key = loginListKey;
                int cursorY = GameData.GameUtil.getFieldY(key,
                        GameData.GameUtil.getInputMode(key) == 0 ? "beginAccountInput" : "beginpasswordInput");
                AppCore.TextMetrics.drawStringAligned(BaseRes.getResHeight(4434, 0), 2, cursorY, "|", cursorX, 0);
            }
        }
        String accountText = account;
        int accountX = GameData.GameUtil.getFieldX(loginListKey, "beginAccountInput") + 5;
        int accountTop = GameData.GameUtil.getFieldY(loginListKey, "beginAccountInput");
        int accountY = AppCore.TextMetrics.alignSpan(inputHeight, GameDialogUi.fontHeight, 2, accountTop);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(accountText, accountX, accountY, 0);
        // A non-empty password is always shown as six stars, hiding its length.
        String passwordText = password.length() <= 0 ? password : mask;
        int passwordX = GameData.GameUtil.getFieldX(loginListKey, "beginpasswordInput") + 5;
        int passwordTop = GameData.GameUtil.getFieldY(loginListKey, "beginpasswordInput");
        int passwordY = AppCore.TextMetrics.alignSpan(inputHeight, GameDialogUi.fontHeight, 2, passwordTop);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(passwordText, passwordX, passwordY, 0);
        String suffixText = accountSuffix;
        int suffixTextX = GameData.GameUtil.getFieldX(loginListKey, "beginAccountSuffix") + 5;
        int suffixTop = GameData.GameUtil.getFieldY(loginListKey, "beginAccountSuffix");
        int suffixTextY = AppCore.TextMetrics.alignSpan(inputHeight, GameDialogUi.fontHeight, 2, suffixTop);
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawString(suffixText, suffixTextX, suffixTextY, 0);
        BaseRes.drawPng(4466, GameData.GameUtil.getFieldX(loginListKey, "beginRemenberPassword"),
                GameData.GameUtil.getFieldY(loginListKey, "beginRemenberPassword"), 0);
        String rememberText = GameData.GameUtil.localizeText(1555, "di_\u8bb0\u4f4f\u5bc6\u7801", null);
        int rememberX = GameData.GameUtil.getFieldX(loginListKey, "beginRemenberPassword") + checkWidth + 3;
        int rememberY = GameData.GameUtil.getFieldY(loginListKey, "beginRemenberPassword") - 2;
        // Red while input mode is 2.
        BasePaint.setColor(GameData.GameUtil.getInputMode(loginListKey) == 2 ? 16711680 : GameDialogUi.colors[0]);
        BasePaint.drawString(rememberText, rememberX, rememberY, 0);
        if (rememberPassword) {
            BaseRes.drawPng(4465,
                    GameData.GameUtil.getFieldX(loginListKey, "beginRemenberPassword"),
                    GameData.GameUtil.getFieldY(loginListKey, "beginRemenberPassword"), 0);
        }
        // 底部按钮（设置/找回密码/退出游戏）
        short[] buttonIcons = {-1, -1, -1, 4398, 4412, 4410, 6077, 6079, 6078};
        String[] buttonKeys = {"beginAccountInput", "beginpasswordInput", "beginRemenberPassword", "beginlogin",
                "beginRegedit", "beginGuest", "beginSetting", "beginFindPassword", "beginQuitGame"};
        // Only slots 6 to 8 are drawn here. Slots 0 to 2 have no image (-1).
        for (int i = 6; i < 9; i++) {
            BaseRes.drawPng(buttonIcons[i], GameData.GameUtil.getFieldX(loginListKey, buttonKeys[i]),
                    GameData.GameUtil.getFieldY(loginListKey, buttonKeys[i]), 0);
        }
        GameData.GameUtil.getInputMode("suffixlist");
        throw null;
    }

    /** 判断当前是否为 Windows Phone 平台的指定版本。 */
    public static boolean isWindowsPhone() {
        // A system name starting with "windowsPhoneStore" also starts with "windowsPhone". The
        // result is therefore true whenever the platform starts with gamebox, g139, FanTi or
        // YueNan and the system name starts with "windowsPhone".
        return valneRen.data.GameData.getPlatform().startsWith("gamebox") && valneRen.data.GameData.getSystemName().startsWith("windowsPhone")
                || valneRen.data.GameData.getPlatform().startsWith("g139") && valneRen.data.GameData.getSystemName().startsWith("windowsPhone")
                || valneRen.data.GameData.getPlatform().startsWith("gamebox")
                && valneRen.data.GameData.getSystemName().startsWith("windowsPhoneStore") || valneRen.data.GameData.getPlatform()
                .startsWith("g139") && valneRen.data.GameData.getSystemName().startsWith("windowsPhoneStore")
                || valneRen.data.GameData.getPlatform().startsWith("FanTi")
                && valneRen.data.GameData.getSystemName().startsWith("windowsPhoneStore")
                || valneRen.data.GameData.getPlatform().startsWith("FanTi") && valneRen.data.GameData.getSystemName().startsWith("windowsPhone")
                || valneRen.data.GameData.getPlatform().startsWith("YueNan")
                && valneRen.data.GameData.getSystemName().startsWith("windowsPhoneStore") || valneRen.data.GameData.getPlatform()
                .startsWith("YueNan") && valneRen.data.GameData.getSystemName().startsWith("windowsPhone");
    }
}
