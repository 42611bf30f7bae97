package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

/**
 * All state is static, so only one such panel exists at a time, and every draw call reads these
 * shared fields.
 */
public class AttackPanel {

   public static int tabIndex;
   public static int listCount;
   public static int listOffset;
   public static int resourceIndex;
   public static int armyIndex;
   public static byte pageState;
   public static short[] buttonRect;
   public static int scrollOffset;
   public static boolean needRefresh;
   public static byte listMode;
   public static short[] listRect;
   public static long[] armyIds;
   public static String[] armyNames;
   public static short[] resourceTypes;
   public static int selectedArmy;
   public static short[] armyLevels;
   public static byte[] armyStates;
   public static short[] tabRect;
   public static int focusIndex;
   public static int pageType;
   public static byte[] armyFlags;
   public static short[] infoRect;
   public static short[] areaRectA;
   public static short[] areaRectB;
   public static int[] armyValues;
   public static short[] areaRectD;
   public static int[] troopCounts;
   public static short[] areaRectC;
   public static boolean listLoaded;
   public static int[] resourceValues;
   public static int contentHeight;
   public static byte sortMode;
   public static int bagSlot;
   public static int[] resourceAmounts;
   public static int cursorX2;
   public static int scrollTop;
   public static String titleText;
   public static int detailMode;
   public static boolean showDetail;
   public static int clickResult;
   public static String[] resourceNames;
   public static short[] detailRect;
   public static byte armyType;
   public static byte resourceType;
   public static String[] cityNames;
   public static String[] playerNames;
   public static byte cityLevel;
   public static long[] cityIds;
   public static String[] tipTexts;
   public static int[] cityLevels;
   public static int originX;
   public static int menuMode;
   public static byte[] cityFlags;
   public static int originY;
   public static short markIcon;
   public static short markWidth;
   public static short[] closeRect;
   public static short markHeight;
   public static short[] confirmRect;
   public static int timerCount;
   public static long lastRequestTime;
   public static byte[][] armyStateTable;
   public static long[] resourceIds;
   public static byte[] resourceLevels;
   public static int pageCount;
   public static long[] targetIds;
   public static String[] targetNames;
   public static short[] cancelRect;
   public static byte targetType;
   public static short[][] tabRects;
   public static int selectedTarget;
   public static String[] menuTexts;
   public static int screenWidth = BaseUtil.getScreenW();
   public static int textGap;
   public static int offset1;
   public static long requestTime;
   public static int pageIndex;
   public static int totalCount;
   public static String hintText;
   public static String statusText;
   public static String resultText;

   public static void drawPanel() {
      // For every page type except 0, the resource list is drawn before the page itself. Case 0
      // draws it inside the switch instead.
      if(pageType != 0) {
         drawResourceList();
      }
      // In bitmap mode only the background fill runs, and none of the page cases below are
      // reached.
      if(DrawHelper.useBitmap) {
         DrawHelper.fillBackground(8321219);
         return;
      }
      switch(pageType) {
      case	0://
    	  drawResourceList();
    	  break;
      case	1://
    	 TextUtil2.drawFrame(GameDialogUi.panelRect[3],GameDialogUi.innerHeight,5,24,
    			 GameDialogUi.panelRect[0]-20,GameDialogUi.panelRect[1]+GameDialogUi.innerHeight-5,GameDialogUi.panelRect[2]+40);
    	 DrawHelper.drawSelectButton(GameDialogUi.panelRect[0]-20, GameDialogUi.panelRect[1],GameDialogUi.rowHeight, GameDialogUi.panelRect[2]+40,
    			 8326, false);
         GameDialogUi.drawReturnIcon();
         GameDialogUi.drawGradientFrame(GameDialogUi.panelRect[0],GameDialogUi.panelRect[4]-5,GameDialogUi.panelRect[2],cursorX2+10);
         DrawHelper.drawRect(5,GameDialogUi.panelRect[0]+5,GameDialogUi.panelRect[4],GameDialogUi.panelRect[2]-10,cursorX2);
         int headX = 5 + GameDialogUi.panelRect[0];
         short headY = GameDialogUi.panelRect[4];
         int headIcon = SoldierData.BagConfig.itemResId(SoldierData.BagConfig.itemIds[bagSlot]);
         int headWidth = BaseRes.getResWidth(headIcon, 0);
         int headHeight = BaseRes.getResHeight(headIcon, 0);
         int nameX = headX + 5;
         StringBuilder builder = TextUtil.drawIconBuilder(cursorX2, headHeight, 2, headY, headIcon, nameX, 0);
         String title = builder.append(SoldierData.BagConfig.itemNames[bagSlot])
        		 .append(GameData.GameUtil.localize(1586, "di_\u7ea7", null))
        		 .append(SoldierData.BagConfig.itemSuffix(bagSlot)).toString();
         int textX = nameX + headWidth;
         BasePaint.setColor(16383799);
         BasePaint.drawString(title, textGap + textX, headY, 0);
         String outputLabel = GameData.GameUtil.localize(613, "di_\u4ea7\u91cf", null);
         BasePaint.setColor(3381657);
         // The header text lines sit at 0, 1/3 and 2/3 of cursorX2 below headY. For example,
         // cursorX2 = 60 gives offsets 0, 20 and 40.
         BasePaint.drawString(outputLabel, textGap + textX, cursorX2 / 3 + headY, 0);
         StringBuilder rateBuilder = new StringBuilder().append("   ");
         String rateText = StringHelper.appendLocalized(rateBuilder.append(SoldierData.BagConfig.itemCounts[bagSlot]), "/", 1785,
        		 "di_\u6807\u9898\u65f6", null);
         int troopX = LayoutCalc.advanceByLocalized(1981, "di_\u6807\u9898\u5175\u529b", null, textGap + textX);
         int rateY = cursorX2 / 3 + headY;
         String stockLabel = StringHelper.localizeWithSuffix(1787, "di_\u6807\u9898\u50a8\u91cf", null,
        		 TextUtil.drawAndBuild(GameDialogUi.colors[2], rateText, troopX, rateY, 0), "\uff1a");
         BasePaint.setColor(3381657);
         BasePaint.drawString(stockLabel, textX + textGap, cursorX2 * 2 / 3 + headY, 0);
         String emptyText = "";
         String stockText = "" + SoldierData.BagConfig.itemTotals[bagSlot];
         int stockX = headX + 2 + headWidth + textGap;
         int valueX = LayoutHelper.offsetByLabel(1787, "di_\u6807\u9898\u50a8\u91cf", null, new StringBuilder(), "\uff1a", stockX);
         int valueY = LayoutHelper.fractionY(cursorX2, 2, 3, headY);
         BasePaint.setColor(GameDialogUi.colors[2]);
         BasePaint.drawString(stockText, valueX, valueY, 0);
         GameData.GameUtil.beginSection("detail");
         // The clip is saved here because each list row below narrows it. It is put back once all
         // rows are drawn.
         int[] info1 = BasePaint.getClip();
         if(detailMode == 2) {
            DrawHelper.drawRect(5,detailRect[0],detailRect[1],detailRect[2]+20,detailRect[3]);
            BasePaint.setColor(3328089);
            StringBuilder descBuilder = new StringBuilder();
            // A negative index falls back to the empty label, so the description still draws.
            int resId = SoldierData.BagConfig.indexOfItem(SoldierData.BagConfig.itemIds[bagSlot]);
            String titleText = StringHelper.appendLocalized(descBuilder, resId >= 0 ? SoldierData.BagConfig.itemLabels[resId] : emptyText,
            		656, "di_\u8d44\u6e90\u4ea7\u51fa", null);
            //绘制文本
            BasePaint.drawStringRect(titleText,detailRect[0]+5,detailRect[1]+5,detailRect[0]+5,detailRect[1]+5,detailRect[2]+10,detailRect[3]-10);
         } else {
            // With no entries, the placeholder text is shown and the loop below runs zero times.
            if(GameData.GameUtil.countEntries("osge") <= 0) {
               DrawHelper.drawRect(5,detailRect[0],detailRect[1],detailRect[2]+20,detailRect[3]);
               String str = GameData.GameUtil.localize(657, "di_\u65e0\u519b\u961f\u9a7b", null);
               StringHelper.drawTextAt(detailRect[1], 5, 13421772, str, detailRect[0]+5, 0);
            }
            for(int j = 0; j < GameData.GameUtil.countEntries("osge"); ++j) {
               int[] rect2 = GameData.GameUtil.getEntryIndexes("osge");
               int x2 = rect2[0];
               int y2 = rect2[1];
               int w2 = rect2[2];
               int h2 = rect2[3];
               // The row widens by 20 px whenever hasSpace reports false for the strip right of
               // the list.
               int rowWidth = w2 + (GameData.GameUtil.hasSpace("osge",x2+w2,y2+5,h2 - 10)?0:20);
               BasePaint.setClip(x2,y2,rowWidth,h2);
               int scrollY2 = rect2[4];
               // Row y is the row offset plus the list top minus the scroll amount in rect2[4].
               // Every y drawn in this row uses the same origin.
               int rowY = GameData.GameUtil.getRowOffset("osge",j) + y2;
               int i1 = rowY - scrollY2;
               DrawHelper.drawRect(5,x2,i1,rowWidth,cursorX2);
               int i2 = BaseRes.getResWidth(128,0);
               int j2 = BaseRes.getResHeight(128,0);
               short type;
               byte level;
               String name;
               long value;
               short stateType;
               // Mode 0 resolves each row through its key in the long table. Other modes read the
               // per-slot tables directly at the same index.
               if(detailMode == 0) {
                  int bagIdx = SoldierData.BagConfig.findBitIndex(0,SoldierData.BagConfig.longTable[bagSlot][j]);
                  type = SoldierData.BagConfig.typeAt(0,bagIdx);
                  name = SoldierData.BagConfig.stringAt(0,bagIdx);
                  level = (byte)SoldierData.BagConfig.valueAt(0,bagIdx);
                  stateType = SoldierData.BagConfig.cellCode(0,bagIdx);
                  value = SoldierData.BagConfig.valueByKey(SoldierData.BagConfig.longTable[bagSlot][j]);
               } else {
                  type = SoldierData.BagConfig.shortTable[bagSlot][j];
                  name = SoldierData.BagConfig.stringTable[bagSlot][j];
                  level = SoldierData.BagConfig.byteTable[bagSlot][j];
                  int amount = SoldierData.BagConfig.intTable2[bagSlot][j];
                  stateType = SoldierData.BagConfig.shortTable2[bagSlot][j];
                  value = amount;
               }
               short mapId = DrawHelper.resIdOf(type,0);
               int iconX = x2 + 5;
               //显示图像
               BaseRes.drawPng(mapId,iconX,(cursorX2-j2)/2+rowY-scrollY2,0);
               if(stateType > 0) {
                  int imgId1 = GameDialogUi.resIdFor(stateType);
                  if(imgId1 > 0) {
                     int spriteX = i2/2 + iconX;
                     int spriteTop = LayoutCalc.centerY(cursorX2, j2, 2, rowY, scrollY2);
                     int spriteY = j2/2 + spriteTop;
                     // The sprite name carries the row name, so each row keeps its own sprite. Two
                     // rows with the same name would share one.
                     String spriteName = "armyGassionResourceDetail_guanhuan" + name;
                     BaseRes.newSprite(spriteName,imgId1,0,0);
                     if(1 == BaseRes.isPlaying(spriteName)) {
                        BaseRes.playSprite(spriteName,0,-1);
                     }
                     valneRen.data.LayoutMath.drawSpriteAt(spriteName,spriteX,spriteName,spriteY,spriteName,spriteName,0);
                  }
               }
               //绘制文本
               int j1 = LayoutHelper.drawStringAdvance(x2,10,i2,8321219,name,i1,0);
               String levelStr = GameData.GameUtil.localize(223, "di_\u7b49\u7ea7", null) + "\uff1a" + (int)level;
               BasePaint.setColor(13421772);
               BasePaint.drawString(levelStr,j1,offset1+rowY-scrollY2,0);
               String valueStr = GameData.GameUtil.localize(1981, "di_\u6807\u9898\u5175\u529b", null) + value;
               BasePaint.setColor(6280918);
               BasePaint.drawString(valueStr,j1,offset1*2+rowY-scrollY2,0);
               // The highlight shows only while the list has focus (clickResult 0). It is drawn 3
               // px outside the row on every side.
               if(clickResult == 0 && GameData.GameUtil.getSelectedIndex("osge") == j) {
                  x2 -= 3;
                  i1 -= 3;
                  DrawHelper.drawRect(3,x2,i1,rowWidth+6,cursorX2+6);
               }
            }
            BasePaint.setClip(info1[0],info1[1],info1[2],info1[3]);
         }
         // Each button is highlighted when clickResult equals its number, 1 to 4. A value of 0
         // leaves all of them plain.
         DrawHelper.drawSelectButton(areaRectA[0],areaRectA[1],40,areaRectA[2],2544,clickResult == 1);
         DrawHelper.drawSelectButton(areaRectB[0],areaRectB[1],40,areaRectB[2],2651,clickResult == 2);
         DrawHelper.drawSelectButton(areaRectC[0],areaRectC[1],41,areaRectC[2],2629,clickResult == 3);
         DrawHelper.drawSelectButton(areaRectD[0],areaRectD[1],40,areaRectD[2],2547,clickResult == 4);
         break;
      case	2://
         break;
      case	3://
         DrawHelper.fillBackground(8321219);
         break;
      case	4://
         drawResourceList();
         drawPanel2();
         break;
      case	5://
         DrawHelper.fillBackground(8321219);
         break;
      case	6://
         DrawHelper.fillBackground(8321219);
         break;
      }
   }

   /**
    * 返回可用条目数；为负时表示不可用的原因
    */
   public static int countReadyItems(long labelCode,int anim) {
	   // The -100 code is checked before anything else and is kept apart from the smaller negative
	   // codes, so callers can tell an unknown label from a label whose entries are all unusable.
	   if(GameData.GameUtil.findLabelIndex(labelCode) < 0) return -100;
       long[] indexes = SoldierData.BagConfig.findValues(labelCode,0);
       // An empty result returns 0 rather than a negative code. So "no entries at all" reads as
       // zero available, not as a failure reason.
       if(indexes.length == 0) {
           return 0;
        }
       int countAll = 0;
       int countBuilding = 0;
       int countResource = 0;
       // Each entry falls into one bucket. Status nonzero counts as busy. Status 0 and ready
       // counts as usable. Status 0 and ready but with value 0 or less is counted apart, unless
       // anim is 1, which accepts such entries as usable. Status 0 entries that are not ready are
       // counted nowhere.
       for(int i = 0; i < indexes.length; ++i) {
          if(SoldierData.BagConfig.statusAt(0,SoldierData.BagConfig.findBitIndex(0,indexes[i])) == 0) {
             if(SoldierData.BagConfig.isReady(indexes[i])) {
                if(SoldierData.BagConfig.valueByKey(indexes[i]) <= 0 && anim != 1) {
                   ++countResource;
                } else {
                   ++countAll;
                }
             }
          } else {
             ++countBuilding;
          }
       }
       // The order sets the priority: any usable entry wins. Otherwise busy entries give -2,
       // empty-value entries give -3, and -1 means only not-ready entries were found.
       if(countAll > 0) {
          return countAll;
       } else if(countBuilding > 0) {
          return -2;
       } else if(countResource > 0) {
          return -3;
       }
       return -1;
   }

   public static void drawResourceList() {
	      boolean flag = ResourcePage.pageFlag;
	      GameDialogUi.drawMessageFrameIcon((short)8327);
          // A null slot array means the data has not arrived yet. That state selects the
          // "requesting" text further down instead of the empty-list hint.
          if(ResourcePage.chajiSlot == null) {
             ResourcePage.dirty2 = true;
          } else {
        	  ResourcePage.dirty2 = false;
          }
          // listDirty always mirrors dirty2 after this point.
          ResourcePage.listDirty = ResourcePage.dirty2;
          int imgWidth = DrawHelper.measureSpacing(5);
          // Six icon widths are reserved from the right edge, minus a 5 px margin, for the
          // icon/text row. For example, panel x 10, width 300 and spacing 20 give a start of 185.
          // Slots 0 to 4 are then filled left to right.
          int startX = GameDialogUi.panelRect[0]+GameDialogUi.panelRect[2] - 5 - imgWidth * 6;
          int resHeight2 = BaseRes.getResHeight(2474,0);
          int topY = GameDialogUi.panelRect[4] + 5;
          // This centres the icon row on the header image. A 40 px image with 20 px text puts the
          // row 10 px below topY.
          int startY = (resHeight2 - DrawHelper.measureHeight(5)) / 2 + topY;
          BaseRes.drawPng(2474, GameDialogUi.panelRect[0]+5, GameDialogUi.panelRect[4]+5, 0);
          DrawHelper.drawIcon(14,5,startX,startY);
          DrawHelper.drawTextButton(5, valneRen.data.RoleData.tier, -1, startX + imgWidth, startY, true);
          DrawHelper.drawIcon(11,5,imgWidth * 2 + startX,startY);
          DrawHelper.drawTextButton(5, valneRen.data.RoleData.rank, -1, imgWidth * 3 + startX,startY, true);
          DrawHelper.drawIcon(15,5,imgWidth * 4 + startX,startY);

          int[] pageRect = ResourcePage.pageRect;
          DrawHelper.drawSelectButton(pageRect[0],pageRect[1],40,pageRect[2],2547,ResourcePage.pageIndex2 == 1);
          int hintX = GameDialogUi.panelRect[0] + 5;
          int paddingHeight = ResourcePage.rowHeight;
          // The list is drawn only when entries exist and slot data has arrived. Otherwise the
          // panel shows a single hint text in its place.
          if(GameData.GameUtil.countEntries("resourcelist") > 0 && !ResourcePage.dirty2) {
        	  int[] startPos = GameData.GameUtil.getEntryIndexes("resourcelist");
              int listX = startPos[0];
              int listY = startPos[1];
              int listWidth = startPos[2];
              int listHeight1 = startPos[3];
              int listWidth1 = listWidth + (GameData.GameUtil.hasSpace("resourcelist",listX + listWidth,listY + 5,listHeight1 - 10)?0:20);
              int[] clip = BasePaint.getClip();
              BasePaint.setClip(listX,listY,listWidth1,listHeight1);
              for(int j = 0;j < GameData.GameUtil.countEntries("resourcelist"); ++j) {
                int rowHeight1 = GameData.GameUtil.getRowOffset("resourcelist",j) - startPos[4];
                // A row is drawn only if its top is above the list bottom and it is not scrolled
                // fully past the top. startPos[5] is split evenly over the entries for that test.
                // For example, 400 over 5 entries gives 80, so a row at offset -70 still draws and
                // one at -80 is skipped.
                if(rowHeight1 < startPos[3] && startPos[5] / GameData.GameUtil.countEntries("resourcelist") + rowHeight1 - 3 > 0) {
                   int yPos = listY + rowHeight1;
                   DrawHelper.drawRect(5, listX, yPos, listWidth1, paddingHeight);
                   if(ResourcePage.selectedIndex3 == j && ResourcePage.pageIndex2 == 0) {
                      DrawHelper.drawRect(3, listX - 2, listY - 3 + rowHeight1, listWidth1 + 4, paddingHeight + 6);
                   }
                   int textX = listX + 5;
                   boolean selected = ResourcePage.focused == 0 && ResourcePage.preIndex3 == j;
                   // The slot array must hold at least as many keys as the list has entries, since
                   // each row index is used on it directly.
                   int stockIndex = SoldierData.BagConfig.indexOfKey(ResourcePage.chajiSlot[j]);
                   int pLevel = SoldierData.BagConfig.itemTotals[stockIndex];
                   short iconId = DrawHelper.resIdOf(SoldierData.BagConfig.itemResId(SoldierData.BagConfig.itemIds[stockIndex]),0);
                   int iconHeight1 = BaseRes.getResHeight(iconId,0);
                   int iconWidth = BaseRes.getResWidth(iconId,0);
                   int nameX = TextUtil.computeX(paddingHeight,iconHeight1,2,yPos,iconId,textX,0,textX, 5);
                   String str2 = GameData.GameUtil.localize(613, "di_\u4ea7\u91cf", null);
                   String levelText = GameData.GameUtil.localize(1586, "di_\u7ea7", null);
                   String hourText = GameData.GameUtil.localize(1785, "di_\u6807\u9898\u65f6", null);
                   String str4 = StringHelper.localizeWithSuffix(1787, "di_\u6807\u9898\u50a8\u91cf", null, new StringBuilder(), "\uff1a");
                   String str1 = (int)SoldierData.BagConfig.itemNames[stockIndex] + levelText + SoldierData.BagConfig.itemSuffix(stockIndex);
                   int textLeft = nameX + iconWidth;
                   //item名字
                   BasePaint.setColor(selected ? 8321219 : GameDialogUi.colors[2]);
                   BasePaint.drawString(str1,ResourcePage.textGapX+textLeft,yPos,0);
                   String str3 = TextUtil.drawAndBuild(selected ? 3381657 : GameDialogUi.colors[2], str2, ResourcePage.textGapX+textLeft,
                		   BasePaint.getFontHeight()+yPos, 0).append(SoldierData.BagConfig.itemCounts[stockIndex]).append("/")
                		   .append(hourText).toString();
                   int rateX = BasePaint.getStringWidth(str2) + ResourcePage.textGapX + textLeft;
                   int rateY = BasePaint.getFontHeight() + yPos;
                   BasePaint.setColor(selected ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
                   BasePaint.drawString(str3,rateX,rateY,0);
                   //数量
                   String str5 = TextUtil.drawAndBuildWith(selected ? 3381657 : GameDialogUi.colors[2], str4, ResourcePage.textGapX+textLeft,
                		   StringHelper.lineY(2,yPos), 0, "").append(SoldierData.BagConfig.itemTotals[stockIndex]).toString();
                   int stockX = BasePaint.getStringWidth(str4) + textLeft + ResourcePage.textGapX;
                   int stockY = StringHelper.lineY(2,yPos);
                   BasePaint.setColor(selected ? GameDialogUi.colors[0] : GameDialogUi.colors[2]);
                   BasePaint.drawString(str5,stockX,stockY,0);
                }
              }
              // The clip saved before the rows is restored so later drawing is not cut to the list
              // area.
              BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
	      } else {
	    	  DrawHelper.drawRect(5, GameDialogUi.panelRect[0]+5, OffsetCalc.offset(GameDialogUi.panelRect[4],5,resHeight2,5),
	    			  GameDialogUi.panelRect[2]-10, GameDialogUi.panelRect[5]-10-resHeight2-5);
	    	  int textId;
	    	  String textKey;
	    	  if(ResourcePage.dirty2) {
	    		  textId = 219;
	    		  textKey = "di_\u8bf7\u6c42\u4e2d";
	    	  } else {
	    		  textId = 1856;
	    		  textKey = "di_\u63d0\u793a\u672a\u5360\u9886\u8d44\u6e90\u70b9";
	    	  }
	    	  String comIds = GameData.GameUtil.localize(textId, textKey, null);
	    	  TextUtil.drawHintText(GameDialogUi.panelRect[4], 15, resHeight2, comIds, hintX, 13421772, 0, 0);
	      }
   }

   public static boolean containsId(long id) {
      // A linear scan, so an empty id table always gives false.
      for(int i = 0;i < GameData.GameUtil.knownIds.length; ++i) {
            if(id == GameData.GameUtil.knownIds[i]) {
               return true;
            }
      }
     return false;
   }

   public static void dispatchMode() {
      // Modes 0 and 1 share one panel. Mode 12 draws nothing, and any unlisted mode, such as 4,
      // falls back to the main view.
      switch(menuMode) {
      case	0://
         drawExpeditionPanel();
         break;
      case	1://
         drawExpeditionPanel();
         break;
      case	2://
         drawCapturePanel();
         break;
      case	3://
         updateAttack();
         break;
      case	5://
         drawGarrison();
         break;
      case	12://
         break;
      default
         : drawMain();
         break;
      }
   }


   public static void sendAddArmyRequest(long[] idList) {
      BaseIO.openDos("reqBathAddArmy");
      // The count goes out as one signed byte before the ids. A list of 127 or fewer is sent as
      // is; 200 entries would be written as -56 while all 200 longs still follow.
      BaseIO.writeByte("reqBathAddArmy",(byte)idList.length);
      for(int i = 0;i < idList.length; ++i) {
         BaseIO.writeLong("reqBathAddArmy",idList[i]);
      }
      // The buffer name is used both to open the stream and to send it, so the two must match.
      TextUtil2.sendRequest("reqBathAddArmy","reqBathAddArmy",(short)4649);
   }
}
