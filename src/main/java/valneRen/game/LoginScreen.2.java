package valneRen.game;

import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import widget.cacheManager;

/**
 * Holds the login and registration screen state in static fields. bodyState selects which
 * sub-screen updateLoginState handles on each call.
 */
public class LoginScreen {

    public static int pageIndex;
    public static int margin;
    public static byte bodyState;
    public static int tabIndex;
    public static boolean inputActive;
    public static byte loginType;
    public static byte state;
    public static int selectedIndex = -1;
    public static boolean hasCardNumber;
    public static int[] itemOffsets;
    public static boolean needsRefresh;
    public static boolean loaded;
    public static String[] announceTexts;
    public static boolean initialized;
    public static int rowHeight;
    public static int[] roleIds;
    public static int footerY;
    public static int contentY2;
    public static String[] itemNames;
    public static String[] authorNames;
    public static boolean active2 = true;
    public static short[] iconIds;
    public static short[] buttonIds;
    public static short[] frameIds;
    public static short[] titleIds;
    public static long lastTickTime2;
    public static int listWidth;
    public static int listHeight;
    public static long timeoutAt;
    public static short[] contentBounds;
    public static int panelHeight = 240;
    public static int focusIndex;

    /**
     * Static fields are initialised in textual order, so panelHeight (240) is already set when
     * panelY is computed. Both positions are fixed once, at class load, from the screen size then;
     * for example, a 480 px high screen gives panelY = (480 - 240) / 2 = 120.
     */
    public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight) / 2;

    public static int  gridCols = 5;

    public static String statusText = "";
    public static String registerListKey = "comlistregedit";
    public static String account = "";
    public static String defaultPassword = "";
    public static String passwordAgain = "";
    public static String realName = "";
    public static String idNumber = "";
    public static boolean agreeChecked = false;
    public static boolean autoLogin2 = false;
    public static boolean bakLoaded = false;
    public static String fcmListKey = "commonlistFCMMain";
    public static short[] tabImageIds = {7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999};
    public static String loginListKey2 = "comlistLogin";
    public static long lastLoginTime = 0L;
    public static String emptyText = "";
    public static byte loginMode3 = 0;
    public static String currentBindCode = "";
    public static String loginItemListKey = "loginitemlist";
    public static String accountTokenText = "";
    public static String cardNumberText;
    public static long countryCost;
    public static String bottomRoleInfo;

    /**
     * Draws the panel, the avatar in its frame, four label rows and the scrolling info list, in
     * that order.
     */
    public static void drawLoginPanel() {
        BaseRes.drawPng(10406, panelX, panelY, 0);
        BaseRes.drawPng(10497, panelX + margin, panelY + contentY2 + rowHeight, 0);
        String accountText = GameUtil.getString(2138, "di_\u60a8\u597d", null);
        // The long value is cast to int, which keeps only its low 32 bits.
        int avatarId = (int) lastTickTime2;
        boolean hasCustomAvatar = false;
        // 头像编号在映射表中时换成对应的资源
        for (int i = 0; i < GameUtil.avatarArray.length; i++) {
            if (avatarId == GameUtil.avatarArray[i]) {
                avatarId = GameUtil.avatarMission[i];
                hasCustomAvatar = true;
                break;
            }
        }
        int sp = BaseRes.getResWidth(avatarId, 0);
        int lVc =BaseRes.getResHeight(avatarId, 0);
        
        int avatarFrameW = BaseRes.getResWidth(8228, 0);
        BaseRes.getResHeight(8228, 0);
        
        
        int x10 = panelX + margin +27;
        int y10 = panelY + contentY2 + rowHeight +22;
        
        int i10 = TextUtil.layoutFrameY(footerY, lVc, 4, y10, 8228, x10, 0);
       
        // Mapped avatars sit 5 px above the frame position, and the rest sit 10 px below it.
        if(hasCustomAvatar)
        {
             BaseRes.drawPng(avatarId, AppCore.TextMetrics.center(avatarFrameW, sp,2, x10), i10-5, 0); 
        }
        else
        {
             BaseRes.drawPng(avatarId,  AppCore.TextMetrics.center(avatarFrameW, sp,2, x10), i10+10, 0);
        }

        GameUtil.getString(1582, "di_\u541b", null);
        GameUtil.getString(1583, "di_\u4e3b", null);
        GameUtil.getString(1584, "di_\u540d", null);
        GameUtil.getString(1585, "di_\u7b49", null);
        GameUtil.getString(1586, "di_\u7ea7", null);
        GameUtil.getString(1589, "di_\u56fd", null);
        GameUtil.getString(1590, "di_\u5bb6", null);
        GameUtil.getString(1587, "di_\u533a", null);
        GameUtil.getString(1588, "di_\u670d", null);

        int y = panelY + contentY2 + rowHeight +20;

        short[] labelIds = { 8531,8659,8529,8535 };
        
        String[] labelValues = new String[labelIds.length];
        labelValues[0] = emptyText;
        labelValues[1] = AppCore.TextMetrics.appendLocalized(new StringBuilder(), loginMode3, 1586, "di_\u7ea7", null);
        labelValues[2] = currentBindCode.equals("") 
                ? GameUtil.getString(2043, "di_\u6807\u9898\u65e0", null) : currentBindCode;

        labelValues[3] = bottomRoleInfo;
        
        BasePaint.getStringWidth(GameUtil.getString(2043, "di_\u6807\u9898\u65e0", null));

        for (int i = 0; i < labelIds.length; i++) {}
        for (int i = 0; i < labelIds.length; i++)
        {
            int drawX = TextUtil2.labelX(panelX, margin, 20, sp, 50);
            // Rows 2 and 3 are shifted 3 px right of rows 0 and 1.
            if (i > 1)
                drawX += 3;

            BaseRes.drawPng(labelIds[i], drawX, y, 0);

            int cellX = ResLayout.resWidthSum(labelIds[i], 0, 5, drawX );
            
            DrawHelper.drawProgressBar(33, cellX, y-4, 240, 0xFFFFFFFF);
            int textX = cellX + 10;
            int fontV = 220;
            // 过长的文字用滚动方式显示
            if (BasePaint.getStringWidth(labelValues[i]) > fontV)
            {
                cacheManager.drawMarquee(android.support.v13.app.a_2.e("rolestatevalue",i), 
                        labelValues[i], textX, AppCore.TextMetrics.center(BaseRes.getResHeight(labelIds[i], 0), GameDialogUi.fontHeight, 2, y), fontV,true,0xFFA500 );
                    
            }
            else
            {
                TextUtil2.drawCenteredString(BaseRes.getResHeight(labelIds[i], 0), GameDialogUi.fontHeight, 2, y, 0xFFA500, labelValues[i], textX, 0);
            
            }
            
            
            // Each row advances by its own label height plus an equal share of the space left in
            // footerY. For example, footerY 160 with four 30 px labels gives 30 + (160 - 120) / 4
            // = 40. Integer division drops any remainder. If footerY is smaller than four label
            // heights, the share goes negative and the rows overlap.
            y += (BaseRes.getResHeight(labelIds[i], 0) + (footerY - BaseRes.getResHeight(labelIds[i], 0)*labelIds.length)/labelIds.length );

        }
        GameUtil.drawList(loginListKey2, true, false); 

        // When the list update returns 3, the timeout is moved to 5000 ms after the current time.
        if (GameUtil.updateList(loginItemListKey, 50L, timeoutAt) == 3)
            timeoutAt = PageMain.getCurTime() + 5000L;
        if (GameUtil.getItemCount(loginItemListKey) <= 0)
        {
            // An empty list draws at 5 px right and 10 px below the content origin.
            int ofX = contentBounds[0] + 5, ofY = contentBounds[1] + 10;
            BasePaint.setColor(GameDialogUi.colors[0]);

            BasePaint.drawString("", ofX, ofY, 0);
           
        }
        else
        {
            int[] oldClip = BasePaint.getClip();

            // The clip is narrowed by 20 px in width and 2 px in height around the content area.
            // The previous clip is restored at the end of this branch.
            BasePaint.setClip(contentBounds[0], contentBounds[1], contentBounds[2] - 20, contentBounds[3] - 2);

            // Metric 4 is subtracted from every item's Y as the list offset, and metric 5 feeds
            // the item spacing.
            int totalHeight = GameUtil.getListMetrics(loginItemListKey)[4];
            int textHeight = GameUtil.getListMetrics(loginItemListKey)[5];
            int startY = AppCore.TextMetrics.itemSpacing(loginItemListKey, textHeight, 3);

            short initX = contentBounds[0];
            int startStrY = contentBounds[1];
            for (int i = 0; i < GameUtil.getItemCount(loginItemListKey); i++)
            {
                int curY = GameUtil.getItemY(loginItemListKey, i) - totalHeight;

                // Items wholly above the top or below the bottom of the content area are not
                // drawn.
                if (curY + startY > 0 && curY <= contentBounds[1] + contentBounds[3])
                {
                    // 只有两项时逐项下移
                    if(GameUtil.getItemCount(loginItemListKey)==2)
                        startStrY+=startY*3;
                    final int[] COLORS = { 0x16ED16, 0xEDEA16, 0xFF6347, 0x48D1CC };
                    if (0 == i)
                    {
                        int x1 = TextUtil2.drawGreeting(COLORS[0], accountText, initX, startStrY + curY, 0, accountText, initX);
                        BasePaint.setColor(COLORS[2]);
                        BasePaint.drawString("", x1, startStrY + curY, 0);
                    }
                    else if (hasCardNumber)
                    {
                        if (1 == i)
                        {
                            BasePaint.setColor(COLORS[0]);
                            BasePaint.drawStringRect(cardNumberText, contentBounds[0], startStrY + curY, contentBounds[0], startStrY, contentBounds[2]-5, contentBounds[3]);
                        }

                        else if (2 == i)
                        {
                            String lastLoginText = GameUtil.getString(1591, "di_\u4e0a\u6b21\u767b\u5f55", null);
                            int textY = startStrY + curY;
                            BasePaint.setColor(COLORS[0]);
                            BasePaint.drawString(lastLoginText, initX, textY, 0);
                            String lastLogVal = DrawHelper.formatTime(lastLoginTime);
                            int valX = initX + BasePaint.getStringWidth(lastLoginText);
                            BasePaint.setColor(COLORS[0]);
                            BasePaint.drawString(lastLogVal, valX, textY, 0);
                            
                        }

                        else if (3 == i)
                        {
                            String announceTitle = GameUtil.getString(1592, "di_\u6d3b\u52a8\u516c\u544a", null);
                            BasePaint.setColor(COLORS[1]);
                            BasePaint.drawString(announceTitle, initX, startStrY + curY, 0);
                        }
                        if (announceTexts != null && announceTexts.length > 0 && i > 3)
                        {
                            String itemText = null, authorText = null;
                            // When itemNames or authorNames is not null, it must be at least as
                            // long as announceTexts, because it is indexed with the same i - 4.
                            if (itemNames != null)
                                itemText = itemNames[i - 4];
                            if (authorNames != null)
                                authorText = authorNames[i - 4];
                            String announceItem = null;
                            
                            if (announceTexts == null)
                            {
                                announceItem = GameUtil.getString(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                            }
                            else
                            {
                                StringBuilder idxStr = new StringBuilder();
                                TextUtil2.appendIndex(i, -3, idxStr, "\u3001");
                                idxStr.append(announceTexts[i - 4]);
                                announceItem = idxStr.toString();
                            }
                            int textY = startStrY + curY;
                            BasePaint.setColor(COLORS[3]);
                            BasePaint.drawString(announceItem, initX, textY, 0);
                            if (announceTexts != null)
                            {
                                // The underline starts after the width of the numbering prefix and
                                // runs for the width of the announcement text.
                                int startPos = initX + BasePaint.getStringWidth(i - 2 + "、");
                                int lineY = textY + GameDialogUi.fontHeight;
                                int endPos = initX + BasePaint.getStringWidth(announceTexts[i - 4]) + BasePaint.getStringWidth(i - 2 + "、");
                                BasePaint.drawLine(startPos, lineY, endPos, lineY);
                            }
                        }
                    }
                    else
                    {
                        if (1 == i)
                        {
                            String lastLoginText = GameUtil.getString(1591, "di_\u4e0a\u6b21\u767b\u5f55", null);
                            int textY = startStrY + curY;
                            BasePaint.setColor(COLORS[0]);
                            BasePaint.drawString(lastLoginText, initX, textY, 0);
                            String lastLogVal = DrawHelper.formatTime(lastLoginTime);
                            int valX = initX + BasePaint.getStringWidth(lastLoginText);
                            BasePaint.setColor(COLORS[0]);
                            BasePaint.drawString(lastLogVal, valX, textY, 0);
                        }
                        else if (2 == i)
                        {
                            String announceTitle = GameUtil.getString(1592, "di_\u6d3b\u52a8\u516c\u544a", null);
                            BasePaint.setColor(COLORS[1]);
                            BasePaint.drawString(announceTitle, initX, startStrY + curY, 0); 
                        }
                        if (announceTexts != null && announceTexts.length > 0 && i > 2)
                        {
                            String announceItem = null;
                            
                            if (announceTexts == null)
                            {
                                announceItem = GameUtil.getString(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                            }
                            else
                            {
                                StringBuilder idxStr = new StringBuilder();
                                TextUtil2.appendIndex(i, -2, idxStr, "、");
                                idxStr.append(announceTexts[i - 3]);
                                announceItem = idxStr.toString();
                            }
                            int textY = startStrY + curY;
                            DrawHelper.drawColorString(announceItem, initX, textY, 0xCADC06, 0, 0);
                            if (announceTexts != null)
                            {
                                int startPos = initX + BasePaint.getStringWidth(i - 2 + "、");
                                // In this layout the underline sits one item spacing below the
                                // text, while the card-number layout above uses one font height.
                                int lineY = textY + startY;
                                int endPos = initX + BasePaint.getStringWidth(announceTexts[i - 3]) + BasePaint.getStringWidth(i - 2 + "、");
                                BasePaint.drawLine(startPos, lineY, endPos, lineY);
                            }

                        }
                    }
                }
            }
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);

        }
      
    }

    /**
     * 消息处理-创建角色结果
     */
    public static void handleCreatePlayerReply(byte data[])
    {
        BaseIO.openDis(data, "createPlayer");
        
        // The reply is read in a fixed order: a result byte, then a UTF string. The string is read
        // even for the known codes, so the stream is always consumed the same way before closing.
        byte type = BaseIO.readByte("createPlayer");
        String errorMsg = BaseIO.readUTF("createPlayer");
        if (type == 0) //成功
        {
            DrawHelper.showWaiting(GameUtil.getString(2075, "di_\u767b\u5f55\u56fd\u5bb6", null));
            // On success the follow-up request carries countryCost and message id 4107 while the
            // waiting box is shown.
            valneRen.data.GameData.sendRequest("data", "data", countryCost, "data", "data", (short)4107);
            
        }
        else if (type == 1) //创角名字不可用
        {
            DrawHelper.showMessage(GameUtil.getString(1496, "di_\u63d0\u793a\u521b\u8d25\u540d\u4e0d", null));
        }
        else if (type == 2) //创角帐号存在
        {
            DrawHelper.showMessage(GameUtil.getString(1497, "di_\u63d0\u793a\u521b\u8d25\u5df2\u5728", null));
        }
        else if (type == 3) //创角数目超过上限
        {
            DrawHelper.showMessage("角色数已达上限");
        }
        else if (type == 4) //创角未知错误
        {
            DrawHelper.showMessage(GameUtil.getString(1499, "di_\u63d0\u793a\u521b\u8d25\u672a\u77e5", null));
        }
        else //显示服务器返回的信息
        {
            DrawHelper.showMessage(errorMsg);
        }
        // Every branch falls through to here, so the "createPlayer" stream is closed whatever the
        // result code.
        BaseIO.closeDis("createPlayer");
    }

    /**
     * Returns -1 when there is nothing to report. Otherwise it returns 9 from state 8, 6 from the
     * suffix check, 12 or 13 for register rows 10 and 11, or the selected row index.
     */
    public static int updateLoginState()
    {
        // State 8 is checked before the modal flag. While its modal box is still open the method
        // returns 9, and otherwise it waits for autoLoginSetting to become non-empty.
        if (bodyState == 8)
        {
            if (DrawHelper.updateModal() >= 0)
            {
                return 9;
            }
            else
            {
                String tPwd = LoginFlow.autoLoginSetting;
                
                if (!tPwd.equals(""))
                {
                    // Only the exact text "1" turns auto-login on; any other non-empty value turns
                    // it off. Either way the form is laid out again with the agreement unchecked.
                    if (tPwd.equals("1"))
                    {
                        autoLogin2 = true;
                    }
                    else
                    {
                        autoLogin2 = false;
                    }
                    layoutPanel();
                    agreeChecked = false;
                    bodyState = 1;
                }
            }
        }
        else if (DrawHelper.modalShowing)
        {
            int modal = DrawHelper.updateModal();
            // With bakLoaded set, answer 0 sends the full registration, including real name and ID
            // number, and answer 1 just closes the box. Clearing bakLoaded afterwards keeps a
            // single answer from sending twice, and other answers leave it set.
            if (bakLoaded)
            {
                if (modal == 0)
                {
                    DrawHelper.showWaiting(GameUtil.getString(1458, "di_\u8054\u7f51\u8d26\u53f7\u6ce8\u518c", null));
                    sendRegister(account, defaultPassword, passwordAgain, realName, idNumber, 0);
                    valneRen.data.AccountData.connect(valneRen.data.AccountData.getHost(),valneRen.data.AccountData.getPort(),true);
                    bakLoaded = false;
                }
                else if (modal == 1)
                {
                    DrawHelper.modalShowing = false;
                    bakLoaded = false;
                }
            }
            else
            {
                // Without bakLoaded, any non-negative answer simply closes the modal box.
                if (modal >= 0)
                {
                    DrawHelper.modalShowing = false;
                }
            }
        }
        else
        {
            if (bodyState == 1)
            {

                // An empty input box never overwrites the stored value, so clearing a field keeps
                // the previous text.
                String account_Input = BaseInput.getText("regeditAccountInput");
                if (!account_Input.equals(""))
                {
                    account = account_Input;
                }
                String passInput = BaseInput.getText("regeditpasswordInput");
                if (!passInput.equals(""))
                {
                    defaultPassword = passInput;
                }
                String passAgainInput = BaseInput.getText("regeditpasswordagain");
                if (!passAgainInput.equals(""))
                {
                    passwordAgain = passAgainInput;
                }
                String realNameInput = BaseInput.getText("regeditrealname");
                if (!realNameInput.equals(""))
                {
                    realName = realNameInput;
                }
                String idNumInput = BaseInput.getText("regeditidnum");
                if (!idNumInput.equals(""))
                {
                    idNumber = idNumInput;
                }

                // On platform 3 the values are re-read with the stored text as fallback. For rows
                // 0 to 2, the input box is reopened on every update with different numeric
                // arguments than the key-activated calls below.
                if (BaseExt.getCurPatForm() == 3)
                {
                    account = BaseInput.getText("regeditAccountInput", account);
                    defaultPassword = BaseInput.getText("regeditpasswordInput", defaultPassword);
                    passwordAgain = BaseInput.getText("regeditpasswordagain", passwordAgain);
                    if (GameUtil.getSelectedIndex(registerListKey) == 0)
                    {
                        BaseInput.showText(1, "regeditAccountInput", GameUtil.getString(1366, "di_\u8d26\u53f7", null), account, 0, 3, 16, 3, false);
                    }

                    else if (GameUtil.getSelectedIndex(registerListKey) == 1)
                    {
                        BaseInput.showText(1, "regeditpasswordInput", GameUtil.getString(1367, "di_\u5bc6\u7801", null), defaultPassword, 0, 6, 12, 3, false);

                    }

                    else if (GameUtil.getSelectedIndex(registerListKey) == 2)
                    {
                        BaseInput.showText(1, "regeditpasswordagain", GameUtil.getString(2193, "di_\u91cd\u590d", null), passwordAgain, 0, 6, 12, 3, false);
                    }
                }

                // A key action of 0 falls back to the register list's state string. A trailing "2"
                // is handled as action 2, while a trailing "1" changes nothing.
                int clip = DrawHelper.getKeyAction();
                if (clip == 0)
                {
                    String verifyName = GameUtil.getListState(registerListKey, 3);

                    if (verifyName.endsWith("2"))
                    {
                        clip = 2;
                    }
                    else if (verifyName.endsWith("1"))
                    {
                    }
                }
                if (clip == 2)
                {

                    if (GameUtil.getSelectedIndex(registerListKey) == 0)
                    {

                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditAccountInput", GameUtil.getString(1366, "di_\u8d26\u53f7", null), account, 0, 6, 19, 3, false);

                    }
                    else if (GameUtil.getSelectedIndex(registerListKey) == 1)
                    {

                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditpasswordInput", GameUtil.getString(1367, "di_\u5bc6\u7801", null), defaultPassword, 0, 6, 19, 3, false);

                    }
                    else if (GameUtil.getSelectedIndex(registerListKey) == 2)
                    {

                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditpasswordagain", GameUtil.getString(2193, "di_\u91cd\u590d", null), passwordAgain, 0, 6, 19, 3, false);
                    }
                    else if (GameUtil.getSelectedIndex(registerListKey) == 3)
                    {
                        // Row 3 only toggles the agreement flag and then returns -1.
                        agreeChecked = !agreeChecked;
                    }
                    else if (GameUtil.getSelectedIndex(registerListKey) == 6)
                    {
                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditrealname", GameUtil.getString(2562, "di_\u771f\u5b9e\u7684\u59d3\u540d", null), realName, 0, 6, 8, 0, false);
                    }
                    else if (GameUtil.getSelectedIndex(registerListKey) == 7)
                    {
                        BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0, "regeditidnum", GameUtil.getString(2563, "di_\u8eab\u4efd\u8bc1\u53f7", null), idNumber, 0, 6, 25, 3, false);
                    }
                    else if (GameUtil.getSelectedIndex(registerListKey) == 10)
                    {
                        return 12;
                    }
                    else if (GameUtil.getSelectedIndex(registerListKey) == 11)
                    {
                        return 13;
                    }
                    else
                    {
                        // Rows 4, 5, 8, 9 and any index above 11 are reported to the caller as
                        // their own index.
                        return (int) GameUtil.getSelectedIndex(registerListKey);
                    }
                }
            }
            else if (bodyState == 2)
            {

                int initEventVal = GameDialogUi.handleInput();

                if (initEventVal == 0)
                {
                    bodyState = 1;
                }
                else if (initEventVal == 1)
                {

                    DrawHelper.showWaiting(GameUtil.getString(1505, "di_\u63d0\u793a\u901a\u884c\u8bc1\u767b", null));
                    // The wait allows 30000 ms for each queued request plus one more. For example,
                    // 3 queued requests give (3 + 1) * 30000 = 120000 ms.
                    DrawHelper.waitTimeout =
                            (GameUtil.requestQueue.length + 1) * 30000;
                    // The activity list is requested before the login state is reset and the outer
                    // state is set to 1.
                    requestActivityList();
                    initLoginState();
                    state = 1;

                }
            }
            else if (bodyState == 4)
            {

                int initEventVal = GameDialogUi.handleInput();
                if (initEventVal == 0)
                {
                    bodyState = 1;
                    layoutPanel();
                }
            }
            else if (bodyState == 5)
            {

                int initEventVal = UserAgreement.update();
                if (initEventVal == 0 || initEventVal == 1)
                {
                    bodyState = 1;
                }
            }
            else if (bodyState == 6)
            {
                int checkresult = checkSuffixList();
                // Result 1 returns to the form with -1 only when accountTokenText equals that
                // exact text. Otherwise a message is shown and 6 is returned, as it also is for
                // result 0.
                if (checkresult == 1)
                {
                    if (accountTokenText != null)
                    {
                        if (accountTokenText.equals("\u5e1d\u738b\u53f7"))
                        {
                            layoutPanel();
                            bodyState = 1;
                            return -1;
                        }
                        DrawHelper.showMessage(GameUtil.getString(1624, "di_\u63d0\u793a\u8be5\u8d26\u53f7\u7c7b", null));
                    }
                    return 6;
                }
                else if (checkresult == 0)
                {
                    return 6;
                }
            }
            else if (bodyState == 7)
            {
                int checkresult = checkFcmInput();
                if (checkresult == 3)
                {
                    bodyState = 1;
                    layoutPanel();
                }
                else if (checkresult == 2)
                {
                    DrawHelper.showWaiting(GameUtil.getString(1458, "di_\u8054\u7f51\u8d26\u53f7\u6ce8\u518c", null));
                    sendRegister(account, defaultPassword, passwordAgain, "", "", 0);
                    valneRen.data.AccountData.connect(valneRen.data.AccountData.getHost(),valneRen.data.AccountData.getPort(),true);
                }
            }
            else if (bodyState == 9)
            {

                int initEventVal = UserAgreement.update();
                if (initEventVal == 0 || initEventVal == 1)
                {
                    bodyState = 1;
                }
            }
            else if (bodyState == 10)
            {
                // State 10 goes back to the form only when the account data update returns 0.
                if (valneRen.data.AccountData.updateState() == 0)
                    bodyState = 1;

            }
        }
        return -1;
    }
}
