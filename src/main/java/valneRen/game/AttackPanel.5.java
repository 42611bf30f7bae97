package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameState;
import valneRen.data.LayoutMath;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;

public class AttackPanel {
    public static int pageIndex;
    public static String[] entryDisplayNames;
    public static int bonusCount;
    public static boolean ready;
    public static byte[] bonusBuffer;
    public static boolean isVisible;
    public static byte[] unitLevels;
    public static int count;
    public static byte stateFlag;
    public static short[] entryCoordX;
    public static long[] armyIds;
    public static short[] armyIcons;
    public static long[] armyPowers;
    public static int[] troopCounts;
    public static int[] entryStorage;
    public static int selectedIndex;
    public static int[] counts2;
    public static String defaultKey;
    public static int panelWidth;
    public static boolean hoverActive;
    public static String[][] cellTexts;
    public static short[] dialogIds;
    public static short[] expedSPositions;
    public static byte[][] cellLevels;
    public static int[] cachedRect;
    public static byte[][] cellRanks;
    public static boolean commandSent;
    public static int[][] cellTotals;
    public static int cursorX2;
    public static int cursorY2;
    public static long[] expedIds;
    public static boolean pageRefresh;
    public static int scrollOffset;
    public static int scrollOffset2;
    public static int cursorY;
    public static int rowOffset;
    public static byte armyFlag;
    public static byte cityType;
    public static String[] menuLabels;
    public static String[] hintTexts;
    public static byte attackType;
    public static long[] fleetIds2;
    public static String[] tags;
    public static int[] fleetIds;
    public static short[] expedRarityList;
    public static int expedType;
    public static short[] unitAttack;
    public static int menuMode;
    public static short[] unitDefense;
    public static byte garrisonType;
    public static short iconId;
    public static short[] panelRect;
    public static short attackLevel;
    public static short[] panelRect2;
    public static String cmdName;
    public static short targetLevel;
    public static byte[][] buttonLabels;
    public static short[] listRect;
    public static short[] contentRect;
    public static byte expedState;
    public static short[] buttonRect2;
    public static int count2;
    public static long lastTick3;
    public static boolean attackActive;
    public static String[][] expedSubNameList;
    public static short[] bodyRect;
    public static int cityIndex3;
    public static short[] bottomRect;
    public static long[] candidateIds;
    public static byte pageFlag;
    public static short[][] attackSlots;
    public static long[] expedIds2;
    public static byte[][] subLevels;
    public static short[] bounds;
    public static int focusIndex;
    public static byte cachedHeight;
    public static int buttonHeight;
    public static byte[][] subTypes;
    public static long[] ends;
    public static String[] armyTitles;
    public static int[][] subTroops;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int pageIndex2;
    public static int cityIndex;
    public static long lastTick;
    public static int columnCount;
    public static short[] cache;
    public static int generalCount;
    public static boolean closing;
    public static String headerText;
    public static String lastLabel;
    public static int cityIndex2;
    public static short[][] buttonRects2;

	 /**
     * 打开远征选择面板
     */
    public static void openExpeditionForm(int type, int max){
    	// On platform form 3 this opens through initExpedition with -1 in place of max, so the six
    	// rarity buttons are never laid out there.
    	if(BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3){
    		initExpedition(type, -1);
    	}else{
    		// The layout and filtered records are built only on the first opening; later openings
    		// reuse panelRect2 and the loaded records.
    		if(panelRect2 == null){
        		initLayout2();
        		loadFilteredRecords(-1);
        	}
        	DrawHelper.getWidth(40);
        	DrawHelper.getHeight(40);
        	ButtonUi.CacheManager.createGroup("NewExpedionLableCmd", true);     //创建page;
            // Commands are added only while the group is empty, so reopening never duplicates
            // buttons, and positions fixed on the first opening stay in use.
            if(ButtonUi.CacheManager.getCount("NewExpedionLableCmd") == 0){
            	String[] rarityIconKey = {
            			"newexpedioncmd_all", "newexpedioncmd_one", "newexpedioncmd_two",
            			"newexpedioncmd_three", "newexpedioncmd_four", "newexpedioncmd_five"
            	};
            	short[] rarityIconId = {
            			10384, 10385, 10386,
            			10387, 10388, 10389
            	};
            	int btnWidth = HdRenderer.scaledWidth(24);
            	HdRenderer.scaledHeight(24);
            	
            	// This local is the gap between the six rarity buttons and shadows the static
            	// buttonHeight, which is left unchanged.
            	int buttonHeight = LayoutMath.computeGap(btnWidth, 6, panelWidth, 7);   
            	int startX = LayoutMath.computeStart(panelRect2[0], panelRect2[2], panelWidth, buttonHeight);
            	
            	int offsetX = startX;

            	for (int i = 0; i < 6; i++) {
            		ButtonUi.CacheManager.createCommand(rarityIconKey[i], 24, rarityIconId[i], rarityIconId[i]);
            		ButtonUi.CacheManager.addCommand("NewExpedionLableCmd", rarityIconKey[i], offsetX,
            				DrawHelper.getHeight(1) + panelRect2[1] + 2);
            		// Each button advances by gap plus width: with width 24 and gap 10 the buttons
            		// sit at startX, +34, +68 and so on.
            		offsetX += buttonHeight + btnWidth;
            	}
            	ButtonUi.CacheManager.createCommand("NewExpedionLableCmdpiliang", 18, 10393, 10393);
            	ButtonUi.CacheManager.addCommand("NewExpedionLableCmd", "NewExpedionLableCmdpiliang", LayoutMath.alignLeftOf(40, panelRect[0]+ panelRect[2] - 25, -20) - DrawHelper.getWidth(41), 
            			panelRect[1] + panelRect[3] - 15 - DrawHelper.getHeight(40));
            	
            	int rowH2 = HdRenderer.scaledHeight(29);   
            	ButtonUi.CacheManager.createCommand("NewExpedionLableCmdqiehuan", 29, 2548, 2548);
            	ButtonUi.CacheManager.addCommand("NewExpedionLableCmd", "NewExpedionLableCmdqiehuan", panelRect2[0] + panelRect2[2] -panelWidth + 5, 
            			(BaseRes.getResHeight(10454, 0) - rowH2)/2 + panelRect2[1] + 2);
            	
            	cursorY2 = 0;
            	layoutSoliderCmd(cursorY2, max);
            }
            // The five expedition id slots are reset to zero on every opening.
            expedIds = new long[5];
            	for(int i=0;i<expedIds.length;i++){
            		expedIds[i] = 0;
            	}
            expedType = type;
            	
            // Drops the positions and cached rectangle left from the previous opening.
            expedSPositions = null;
            cachedRect = null;
    	}
    	
    }
	
    /**
     * 写入出征状态
     */
    public static void writeState(final String out, final byte data) {
        // Fields are written in a fixed order (city id, city index, height, candidate ids,
        // trailing byte), and any reader must take them in the same order.
        BaseIO.writeLong(out, lastTick);
        // Only the low 8 bits of cityIndex2 are kept.
        BaseIO.writeByte(out, (byte) cityIndex2);
        BaseIO.writeByte(out, cachedHeight);
        for (int i = 0; i < candidateIds.length; i++) {
            // Negative ids are skipped and no count is written, so the number of longs depends on
            // how many candidates are non-negative.
            if (candidateIds[i] >= 0) {
                BaseIO.writeLong(out, candidateIds[i]);
            }
        }
        BaseIO.writeByte(out, data);
    }
    
    public static void drawMain() {
		HdRenderer.drawBackground(panelRect[0], panelRect[1], panelRect[2], panelRect[3], 9230);
		long cityId = lastTick;
		// A negative lastTick means no city is set, and the title is not drawn.
		if (cityId >= 0) {
			int regionId = GameData.GameUtil.getRegionIndex(cityId);
			String area = GameData.GameUtil.regionNames[regionId];
			String chuZhengTitle = AppCore.TextMetrics.joinText(658,
					"di_出征封地", null, new StringBuilder(), area);
			int textX = buttonRect2[0] + buttonRect2[2] + 10;
			TextUtil.drawTitle(panelRect[1], GameDialogUi.topOffset,
					10, chuZhengTitle, textX, 1125928, 10452794, 0);
		}
		int contentX = panelRect[0] + 25;
		int contentY = panelRect[1] + GameDialogUi.contentOffset;
		int contentWidth = panelRect[2] - 50;
		// The frame leaves 25 pixels on each side and keeps the bottom button row plus a 25 pixel
		// margin free.
		int contentHeight = panelRect[3] - GameDialogUi.contentOffset
				- (DrawHelper.getHeight(40) + 25);
		GameDialogUi.drawClippedFrame(contentX, contentY, contentWidth, contentHeight);
		// Slot i is focused at focusIndex i+1, and 8, 9 and 10 belong to the three buttons below,
		// so cache may hold at most 7 slots; attackSlots needs a row for each entry of cache.
		for (int i = 0; i < cache.length; i++) {
			DrawHelper.drawButton(attackSlots[i][0], attackSlots[i][1], 22,
					attackSlots[i][2], cache[i], focusIndex == (i + 1));
		}
		int unionAttack = attackActive ? 874 : 873;
		BaseRes.drawPng(unionAttack, buttonRect2[0], buttonRect2[1], 0);
		
		DrawHelper.drawButton(bodyRect[0], bodyRect[1], 41, bodyRect[2], 2680,
				focusIndex == 8);
		DrawHelper.drawButton(bounds[0], bounds[1], 41, bounds[2], 3503,
				focusIndex == 9);
		
		// The hint marker is drawn only on platform form 0 while hintFlag is 0, aligned to the
		// bottom of bodyRect.
		if (BaseExt.getCurPatForm() == 0 && GameState.hintFlag == 0) {
			DrawHelper.drawMarker(9, 1, -1, bodyRect[0], bodyRect[1] + bodyRect[3] - DrawHelper.getMarkerHeight(9), true);
		}
		
		DrawHelper.drawButton(bottomRect[0], bottomRect[1], 40, bottomRect[2], 2547,
				focusIndex == 10);
		
	}
	
	public static void updateMsgPanel() {
		// With no generals, troopCounts is never read and the panel keeps its old size.
		if(generalCount <= 0){
			return ;
		}
		int pageIdx = troopCounts[selectedIndex];
		ButtonUi.CacheManager.resetPanel("ExpeditonMsgPanel");
		
		int h = 2;
		short itemH = 25;
		int subCount = 0;
		int subCount2 = 1;
		
		short[] bounds = new short[4];
		
        // The scroll area starts 15 pixels to the right of the enemy-strength label in the right
        // column, and its width at 241 is whatever remains of panelWidth.
        bounds[0] = (short) (BasePaint.getStringWidth(GameData.GameUtil.getText(2595,
      			"di_敌军兵力", null)) + 15 + (panelRect2[0] + panelRect2[2] - panelWidth));
		 bounds[1] = (short) LayoutHelper.fontHeightOffset(h, itemH, TextUtil2.addOffset(1, panelRect2[1], 20) + BaseRes.getResHeight(9005, 0));
		 bounds[2] = (short) (panelWidth - (BasePaint.getStringWidth(GameData.GameUtil.getText(2595,
		 	      	  			"di_敌军兵力", null)) + 15));
		 bounds[3] = (short) (LayoutMath.subtractFrom(1, BaseRes.getResHeight(9005, 0) + 20, panelRect2[3]) - (BasePaint.getFontHeight() * 2 + itemH));
		 ButtonUi.CacheManager.setPanelRect("ExpeditonMsgPanel", bounds);
		
		if(bonusCount == 0 ){
			// When bonusCount is neither 0 nor 1, a single line is assumed.
			subCount2 = cellTexts[pageIdx].length;
		}else if(bonusCount == 1 ){
			subCount2 = expedSubNameList[pageIdx].length;
		}
		for(int i=0; i< subCount2; i++){
			subCount = TextUtil.addLine(7, subCount);
		}
		// One extra line beyond the entries, so n entries give a content height of n+1 lines.
		subCount = TextUtil.addLine(7, subCount);
		
		ButtonUi.CacheManager.setPanelContentSize("ExpeditonMsgPanel", bounds[2], subCount );
	}
    
	/**
	 * 出征配置面板
	 */
	public static void drawDetails(){
		if(commandSent){
			// dirtyFlag is set only for this one draw and cleared again right after.
			GeneralManagerPage.dirtyFlag = true;
			GeneralManagerPage.drawScreen();	
			GeneralManagerPage.dirtyFlag = false;
		}else{
			GameDialogUi.drawClippedFrame(panelRect2[0], panelRect2[1] , panelWidth + 5, panelRect2[3]);
			int[] clip = BasePaint.getClip();
			int h = BaseRes.getResHeight(10454, 0);
			TextUtil.drawBar(panelWidth, 5, 2, panelRect2[0], panelRect2[1] + 2, h);
			BaseRes.drawPng(10454, panelRect2[0] + 2, panelRect2[1] + 2, 0);

			// 右半边镜像绘制标题底图
			int clipW = (panelWidth + 5 )/2;
			BasePaint.setClip(panelRect2[0] + clipW, panelRect2[1] + 2, clipW, h);
			int x2 = TextUtil2.rightAlignedX(10454, 0, panelWidth + 5 + panelRect2[0], 2);
			BaseRes.drawPng(10454, x2, panelRect2[1] + 2, 2);
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

			int stringColor = (bonusCount == 1 ? 10390 : 10477);
			TextUtil2.drawTitleIcon(10390, 0, h, 2, panelRect2[1], 2, stringColor,
					LayoutMath.centerRes(10390, 0, panelWidth+5, 2, panelRect2[0]), 0);
			
			// Type 0 takes its icon from the entry's bag type, type 1 from the troop's rarity.
			short iconId = DrawHelper.getIconId(bonusCount == 0 ? SoldierData.BagConfig.getTypeIcon(bonusBuffer[selectedIndex])
					: (int) expedRarityList[troopCounts[selectedIndex]], 0);
			int picWidth = BaseRes.getResWidth(iconId, 0);
			int picHeight = BaseRes.getResHeight(iconId, 0);
			
			int nextX = panelRect2[0]+5;
			int infoY = DrawHelper.getHeight(1) + panelRect2[1];
			String levelView = "";
			String cost1;
			String formationValue;
			String formationValue2;
			int generalAllValue;
			if(bonusCount == 0 ){
				levelView = android.support.v13.app.a_2.m(android.support.v13.app.a_2.q((int) unitLevels[selectedIndex]
						+ GameData.GameUtil.getText(1586, "di_级", null) + entryDisplayNames[selectedIndex], "  (")
						.append(entryCoordX[selectedIndex]).append(","), armyIcons[selectedIndex], ")");
				cost1 = AppCore.TextMetrics.concatText(new StringBuilder().append(GameData.GameUtil.getText(613, "di_产量", null))
						.append(counts2[selectedIndex]), "/", 614, "di_小时", null);
				StringBuilder builder = new StringBuilder();
				AppCore.TextMetrics.appendText(1787, "di_标题储量", null, builder, "：");
				formationValue = builder.append(entryStorage[selectedIndex]).toString();
				generalAllValue = 0;
			}else if(bonusCount == 1 ){
				int indexTroop = troopCounts[selectedIndex];
				levelView = android.support.v13.app.a_2.m(android.support.v13.app.a_2.q(menuLabels[indexTroop], "  (")
						.append(unitAttack[indexTroop]).append(","), unitDefense[indexTroop], ")");
				generalAllValue = 0;
				// The strength shown is the sum of all sub-troops of this troop.
				for(int i=0; i<subTroops[indexTroop].length; i++){
					generalAllValue += subTroops[indexTroop][i];
				}
				
				int giftFlag = getRewardFlags(indexTroop);
				cost1 = GameData.GameUtil.getText(2425, "di_奖励", null) + buildRewardDesc(giftFlag);
				formationValue = "";
			}else{
				cost1 = "";
				formationValue = "";
				generalAllValue = 0;
			}
			
			int textX = nextX + 15;
			DrawHelper.drawDivider(AppCore.TextMetrics.drawIcon(infoY, 15, iconId, textX, 0, nextX, 2),
					infoY + 30 + picHeight, 10, panelWidth - 4, "", false);
			picHeight += 30;
			// The three text lines split the leftover icon height into four equal gaps: an icon 60
			// high plus 30, with font 20, gives (90-60)/4 = 7, so lines start at 7, 34 and 61.
			int textHeightI = (picHeight - BasePaint.getFontHeight()*3)/4;
			BasePaint.setColor(0xCCCCCC);
			nextX += 30;
			int infoX = nextX + picWidth;
			BasePaint.drawString(levelView, infoX, infoY + textHeightI, 0);
			BasePaint.setColor(0x32C859);
			if(bonusCount == 0 ){
				BasePaint.drawString(formationValue, infoX, BasePaint.getFontHeight() + (textHeightI*2 + infoY), 0);
			}else if(bonusCount == 1 ){
				BasePaint.drawString(GameData.GameUtil.getText(1981, "di_标题兵力", null) + ": " + generalAllValue, infoX,
						BasePaint.getFontHeight() + (textHeightI*2 + infoY), 0);
			}
			BasePaint.drawString(cost1, infoX, BasePaint.getFontHeight() * 2 + (textHeightI*3 + infoY), 0);
			int textStartY = infoY + picHeight;
			
			String[] buttonArray;
			int elementCount;
			int elementHeight;
			if(bonusCount == 0 ){
				elementCount = cellTexts[selectedIndex].length;
				buttonArray = new String[elementCount];
				elementHeight = 0;
				for(int i = 0; i < elementCount; i++){
					elementHeight += cellLevels[selectedIndex][i];
					buttonArray[i] = SoldierData.BagConfig.getTypeName(cellRanks[selectedIndex][i]) + "  " + cellTotals[selectedIndex][i];
				}
			}else if(bonusCount == 1 ){
				int j = troopCounts[selectedIndex];
				elementCount = expedSubNameList[j].length;
				buttonArray = new String[elementCount];
				elementHeight = 0;
				for(int i = 0; i< elementCount; i++){
					elementHeight += subLevels[j][i];
					buttonArray[i] = SoldierData.BagConfig.getTypeName(subTypes[j][i]) + "  " + subTroops[j][i];
				}
			}else{
				elementHeight = 0;
				// A count of 1 keeps the division below from dividing by zero when there is no
				// list.
				elementCount = 1;
				buttonArray = null;
			}
			// Average enemy level, truncated: levels 3, 4 and 6 give 13/3 = 4. Rows must hold at
			// least one entry, because with zero entries this integer division throws
			// ArithmeticException.
			elementHeight /= elementCount;
			
			formationValue = 
					GameData.GameUtil.getText(2593, "di_敌军规模", null) + elementCount + GameData.GameUtil.getText(2596, "di_单字名", null);
			formationValue2 = 
					GameData.GameUtil.getText(2594, "di_敌军等级", null) + elementHeight + GameData.GameUtil.getText(2597, "di_单字级", null);
			levelView = GameData.GameUtil.getText(2595, "di_敌军兵力", null);
			
			int nextY = AppCore.TextMetrics.drawTextLine(textStartY, 10, 0xCCCCCC, formationValue2, textX, 0);
			textStartY = BasePaint.getFontHeight() + 10 + nextY;
			BasePaint.drawString(formationValue, textX, textStartY, 0);
			textStartY = BasePaint.getFontHeight() + 10 + textStartY;
			BasePaint.drawString( levelView, textX, textStartY, 0);

			short[] size = 		ButtonUi.CacheManager.getPanelRect("NewExpeditionMsg");
			ButtonUi.CacheManager.drawScrollBar("NewExpeditionMsg", size[0]+ size[2] - 10, size[1], size[3]);
			clip = BasePaint.getClip();
			// On special channels the list is drawn without clipping, starting at the label line.
			// Otherwise it is clipped to the panel inset 5 pixels top and bottom and starts to the
			// right of the label. In both cases index 5 of the panel rect moves the list up by
			// that many pixels.
			if(LoginScreen.isSpecialChannel() ){
				nextY = textStartY - (size[5] - BasePaint.getFontHeight() - 10);
				BasePaint.setColor(0x32C859);
				if(buttonArray != null){
					for(int i = 0; i< elementCount; i++){
						BasePaint.drawString(buttonArray[i], textX, nextY , 0);
						nextY = BasePaint.getFontHeight() + 7 + nextY;
					}
				}
			}else{
				BasePaint.setClip(size[0], size[1]+5, size[2] , size[3]-10);
				textStartY = textStartY - size[5];
				nextY = BasePaint.getStringWidth(levelView) + textX;
				BasePaint.setColor(0x32C859);
				if(buttonArray != null){
					for(int i = 0; i< elementCount; i++){
						BasePaint.drawString(buttonArray[i], nextY, textStartY , 0);
						textStartY = BasePaint.getFontHeight() + 7 + textStartY;
					}
				}
				BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			}
			
			drawMsgPanel();
			
			ButtonUi.CacheManager.drawCommands("NewExpedionCmd");
					
		}
		
	}
	
	/**
	 * 初始化出征状态面板
	 */
	public static void initExpedition(int type, int max){
		
		if(panelRect2 == null){
			initLayout2();
    		loadFilteredRecords(-1);
    	}
    	// Same setup as openExpeditionForm, but without rarity buttons, and expedSPositions and
    	// cachedRect are left as they are.
    	ButtonUi.CacheManager.createGroup("NewExpedionLableCmd", true);     //创建page;
		DrawHelper.getWidth(40);
		DrawHelper.getHeight(40);
        if(ButtonUi.CacheManager.getCount("NewExpedionLableCmd") == 0){
        	HdRenderer.scaledWidth(24);
        	HdRenderer.scaledHeight(24);
        	ButtonUi.CacheManager.createCommand("NewExpedionLableCmdpiliang", 18, 10393, 10393);
        	ButtonUi.CacheManager.addCommand("NewExpedionLableCmd", "NewExpedionLableCmdpiliang", LayoutMath.alignLeftOf(40, panelRect[0]+ panelRect[2] - 25, -20) - DrawHelper.getWidth(41),
        			panelRect[1] + panelRect[3] - 15 - DrawHelper.getHeight(40));
        	
        	int rowH2 = HdRenderer.scaledHeight(29);   
        	ButtonUi.CacheManager.createCommand("NewExpedionLableCmdqiehuan", 29, 2548, 2548);
        	ButtonUi.CacheManager.addCommand("NewExpedionLableCmd", "NewExpedionLableCmdqiehuan", panelRect2[0] + panelRect2[2] -panelWidth + 5, 
        			(BaseRes.getResHeight(10454, 0) - rowH2)/2 + panelRect2[1] + 2);
        	
        	cursorY2 = 0;
        	layoutSoliderCmd(cursorY2, max);
        }
        expedIds = new long[5];
        	for(int i=0;i<expedIds.length;i++){
        		expedIds[i] = 0;
        	}
        expedType = type;
        	
        // Clears closing so the panel is treated as open again.
        closing = false;
	}

}
