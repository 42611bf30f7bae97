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

    public static int tabIndex;

    public static int[] roleIds;

    public static String[] itemNames;

    public static short[] iconIds;
    public static short[] buttonIds;
    public static short[] frameIds;

    public static boolean bakLoaded = false;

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

}
