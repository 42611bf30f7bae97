package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import engine.GameCore;
import valneRen.data.IconLayout;

/**
 * Holds the shared static state and drawing for the building dialogs. Every field is static, so
 * all callers see and change the same values.
 */
public class BuildPage {

	public static int actionCode;
	public static boolean busy;
	public static int[] cityIndexes;
	public static byte dataFlag;
	public static int[] buildingCounts;
	public static short[] wideButtonRect;
	public static short[] leftButtonRect;
	public static long[] itemTimers;
	public static short[] middleButtonRect;
	public static byte[] buildBytes;
	public static byte barFlag;
	public static byte[][][] cityFlags;
	public static int[] availableUnits;
	public static short[] buildingIds;
	public static short[][][] cityTiles;
	public static int[] buildNeeds;
	public static boolean pendingRefresh;
	public static int cityIndex;
	public static int activeTab;
	public static long[] costValues;
	public static int activeCityMode;
	public static int[] buildTimes2;
	public static byte[] byteFlags;
	public static int scrollOffset;
	public static int bannerY;
	public static int[] unitCounts;
	public static byte dismissIndex;
	public static int[] unitLevels;
	public static short buildIconId;
	public static int fiefIndex;
	public static int cacheCounter;
	public static byte lastKey;
	public static byte menuFlag;
	public static byte tipFlag;
	public static int buildCursor;
	public static long lastTick;
	public static byte checkState;
	public static int buildTab;
	public static byte buildSubTab;
	public static byte militaryState;
	public static int pageOffset2;
	public static long lastFrameTime;
	public static boolean isLoaded;
	public static int scrollOffset2;
	public static int scrollOffset3;
	public static String[] itemNames;
	public static byte[] flagBytes;
	public static short[] buildCosts2;
	public static byte militaryFocus;
	public static byte[] unitTypes;
	public static byte actionMode;
	public static short[] upgradeCosts;
	public static short[] resourceIds;
	public static short[] resourceValues;
	public static short[] layoutRect;
	public static int zoneIndex;
	public static int buildTab2;

	public static final int fontHeight = BasePaint.getFontHeight();
	public static int screenHeight = BaseUtil.getScreenH();
	public static final int lineHeight = BasePaint.getFontHeight();
	/**
	 * Integer math multiplies before dividing. A 640-pixel-high screen gives 640*5/320 = 10.
	 */
	public static int screenGap = screenHeight * 5 / 320;
	public static int panelWidth = 0;
	public static int panelHeight = 0;
	public static int listHeight = 0;
	public static int margin = PaintUtil.scale(8);
	public static int panelWidth2 = gapSmall * 2 + 60;
	public static long selectedId = -1L;
	public static final short[][] iconPairs = {
		{2200, 2201}, {2162, 2161},
		{2197, 2196}, {2183, 2182},
		{2283, 2282}, {2253, 2252}
	};
	public static int scrollY = 0;
	public static int cellIndex = 0;
	public static byte clickState = 0;
	public static short[] cancelCosts = {1, 2, 3, 4, 5, 6, 8};
	public static int housePage = 0;
	public static int dialogState = 0;
	public static byte cancelIndex = 0;
	public static int employMode = -1;
	public static byte actionType = -1;
	public static byte keyNone = -1;
	public static byte cancelCode = -2;
	public static byte noneCode = -7;
	public static byte buyCode = -8;

	//绘制建筑界面
	public static void drawBuildPage() {
		// The mask is drawn first so every panel appears above it. It is skipped only when
		// maskMode is non-zero and the page status is 9.
		if(WindowFrame.maskEnabled){
		 if(WindowFrame.maskMode==0||PageMain.getStatus()!=9){
			 BasePaint.fillAlphaRect(WindowFrame.maskColors[WindowFrame.maskIndex()][0],
					 WindowFrame.maskColors[WindowFrame.maskIndex()][1] , 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
		 }
		}
		
		// bannerY picks the dialog. Values other than 1, 3, 4, 5, 6 and 20 draw nothing after the
		// mask.
		switch (bannerY) {
		case (byte) 1: {
			// The panel is 10 pixels wider than the buildPop rect on each side.
			PaintUtil.drawPanel(4, GameCore.current.getRect("buildPop")[0]-10,GameCore.current.getRect("buildPop")[1], GameCore.current.getRect("buildPop")[2]+20, GameCore.current.getRect("buildPop")[3]);
			GameCore.current.drawButton("buildPop",true,true);
			
			break; 
		}
		case (byte) 3: {
		// buildTab 0..2 indexes three-element arrays (frame ids, arrayA). 3 has its own states,
		// and 4..8 go to the military branch.
		if (buildTab < 3) {
		switch(buildSubTab){
		case (byte) 0: {
			String A;
			WindowFrame.openFrame(new short[] { 8283, 8857, 8862 }[buildTab]);
			
			PaintUtil.drawPanel(5, WindowFrame.frameRect[0] + 5, WindowFrame.frameRect[4] + 5, WindowFrame.frameRect[2] - 10, WindowFrame.frameRect[5] - 10);
			GameCore.current.drawButton("checkhouse",checkState==1,true);
			
			String str;
			byte lvl;
			int y2,x2;
			// Index 5 of the scroll state is the scroll distance. It is subtracted from the text y
			// so the description moves up as the list scrolls.
			short height = ListScroller.scroller.getScrollState("buildcheck")[5]; 

			y2=WindowFrame.frameRect[4] + 5+10;
			x2=5 + WindowFrame.frameRect[0];	
			lvl= GameCore.current.getBuildingLevel(pageOffset2,cellIndex);
			String[] arrayA={GameCore.current.getText(750, "di_\u589e\u94dc\u91cf", null),
					GameCore.current.getText(751, "di_\u589e\u4eba\u9650", null),
					GameCore.current.getText(752, "di_\u589e\u7cae\u91cf", null)};
			byte buildIndex=GameCore.current.getBuildingType(pageOffset2,cellIndex);
			short icon = PaintUtil.iconRes(GameCore.current.getBuildingIcon(buildIndex,lvl), 0);
			int width=BaseRes.getResWidth(icon, 0);
			int iconHeight=BaseRes.getResHeight(icon, 0);
			BaseRes.drawPng(icon, x2, y2, 0);
			int x3=DrawHelper.drawIconLabel(width, x2, 5, 0xF9FF37, 
					GameCore.current.getBuildingName(buildIndex)+	lvl	
					+GameCore.current.getText(1586, "di_\u7ea7", null)
					,y2, 0);
			str=arrayA[buildTab];
			y2=y2+iconHeight;
			BasePaint.setColor(0xcccccc);
			BasePaint.drawString(str, x3, y2-lineHeight, 0);

			y2=y2+5;
			PaintUtil.drawBar(WindowFrame.frameRect[0]+5, y2-3, 10, WindowFrame.frameRect[2] - 10, -1,false);
			ListScroller.scroller.drawScrollBar("buildcheck",WindowFrame.frameRect[0]+WindowFrame.frameRect[2]-10, y2, listHeight);
			
			//这一级别的建筑说明
			int[] clip = BasePaint.getClip();
			BasePaint.setClip(x2, y2, WindowFrame.frameRect[2] - 10, listHeight);
			BasePaint.setColor(0x32C859);
			String reward= GameCore.current.getBuildingDesc(buildIndex);
			// The result is used as the y where the effect lines start, so they follow the
			// description however long it wraps.
			int drawStringRect = BasePaint.drawStringRect(reward, x2, y2-height, x2, y2, WindowFrame.frameRect[2] - 10, panelHeight-20-iconHeight);
			// Tabs 0, 1 and 2 show copper, population and grain, in the same order as arrayA.
			if(buildTab==0){
				y2=DrawHelper.drawTitleLine(753, "di_\u5efa\u7b51\u6548\u679c", null, 0x32C859, x2, drawStringRect, 0, drawStringRect, lineHeight);
				StringBuilder builder = new StringBuilder();
				LayoutHelper.helper.appendText(1919, "di_标题铜钱", null, builder, "+");
				// This builds "+" plus the hourly output, a slash and the hour text, for example
				// "+120/" followed by text 614.
				A = builder
	            .append(GameCore.current.getCopperOutput(buildTab,lvl)).append("/")
	            .append(GameCore.current.getText(614, "di_\u5c0f\u65f6", null)).toString();
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A, x2,y2, 0);
				y2+=lineHeight;

				y2=DrawHelper.drawTitleLine(754, "di_\u5c01\u5730\u4ea7\u94b1", null, 0x32C859, x2, y2, 0, y2, lineHeight);
				// fiefCopper is indexed by pageOffset2, the same index used to read the building
				// level above.
				A = (new StringBuilder()).append("").append(GameCore.current.fiefCopper[pageOffset2])
				.append("/").append(GameCore.current.getText(614, "di_\u5c0f\u65f6", null)).toString(); 
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A, x2,y2, 0);
				y2+=lineHeight;
				
				y2=DrawHelper.drawTitleLine(2198, "di_\u603b\u4ea7\u94b1", null, 0x32C859, x2, y2, 0, y2, lineHeight);
				A = (new StringBuilder()).append("").append(valneRen.data.CityInfo.totalCopper).append("/").append(GameCore.current.getText(614, "di_\u5c0f\u65f6", null)).toString(); 
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A, x2,y2, 0);
				
			}
			else if(buildTab==1){
				
				y2= DrawHelper.drawTitleLine(753,"di_\u5efa\u7b51\u6548\u679c", null , 0x32C859,x2, drawStringRect, 0, drawStringRect, lineHeight);
				StringBuilder builder = new StringBuilder();
				LayoutHelper.helper.appendText(2158,"di_人口上限", null ,builder,"+");
				A=builder.append(GameCore.current.getPopulationBonus(buildTab,lvl)).toString();
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A,x2,y2,0);
				y2+=lineHeight;
				
				y2=DrawHelper.drawTitleLine(755,"di_\u4eba\u53e3\u5360\u7528",null,0x32C859,x2,y2,0,y2,lineHeight);
				A=(valneRen.data.CityInfo.usedPopulation)+"/"+valneRen.data.CityInfo.populationLimit;
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A,x2,y2,0);
			}
			else if(buildTab==2){
				y2=DrawHelper.drawTitleLine(753,"di_\u5efa\u7b51\u6548\u679c", null , 0x32C859,x2, drawStringRect, 0, drawStringRect, lineHeight);
				A=GameCore.current.getText(613,"di_\u4ea7\u91cf",null)+ GameCore.current.getGrainOutput(buildTab,lvl)+"/"+GameCore.current.getText(614,"di_\u5c0f\u65f6",null);
						
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A,x2,y2,0);
				y2+=lineHeight;
				
				y2=DrawHelper.drawTitleLine(756,"di_\u5c01\u5730\u4ea7\u7cae",null,0x32C859,x2,y2,0,y2,lineHeight);
				A=(new StringBuilder()).append("").append(GameCore.current.fiefGrain[pageOffset2]).append("/").append(GameCore.current.getText(614,"di_\u5c0f\u65f6",null)).toString();
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A,x2,y2,0);
				y2+=lineHeight;
				A=("【")+GameCore.current.getText(1786,"di_\u6807\u9898\u603b\u4ea7\u7cae", null)+("】");		
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A,x2,y2,0);
				y2+=lineHeight;
				
				A=(new StringBuilder()).append("").append(valneRen.data.CityInfo.totalGrain).append("/").append(GameCore.current.getText(614,"di_\u5c0f\u65f6",null)).toString();
				BasePaint.setColor(0x32C859);
				BasePaint.drawString(A,x2,y2,0);
				
			}
			
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

			break; 
		}

		case (byte) 1: {
			 drawGeneralPanel();
			break; 
		}
		case (byte) 2: {
			drawTrainPanel();
			break; 
		}
		case (byte) 3: {
			drawRecruitPanel();
			break; 
		}
		case (byte) 4: {
			 drawHirePanel();
			break; 
		}
		}
		} else if (buildTab == 3) {
			// States 6, 7 and 8 reuse the overview or queue panel and draw the hint on top. State
			// 9 draws the move panel over the queue. The hint and overlays must come after the
			// panel or the panel would cover them.
			byte byteMatrix5 = dataFlag;
			if (byteMatrix5 == 0) {
				drawOverviewPanel();
			}  else if (byteMatrix5 == 1) {
				drawGeneralPanel();
			} else if (byteMatrix5 == 2) {
				drawTrainPanel();
			} else if (byteMatrix5 == 3) {
				drawRecruitPanel();
			} else if (byteMatrix5 == 4) {
				drawHirePanel();
			} else if (byteMatrix5 == 5) {
				drawQueuePanel();
			}else if (byteMatrix5 == 6) {
				drawOverviewPanel();
				PaintUtil.drawHint(0x7EF8C3);
			}else if (byteMatrix5 == 7) {
				drawQueuePanel();
				PaintUtil.drawHint(0x7EF8C3);
			}else if (byteMatrix5 == 8) {
				drawQueuePanel();
				PaintUtil.drawHint(0x7EF8C3);
			}else if (byteMatrix5 == 9) {
				drawQueuePanel();
				drawMovePanel();
			}
		} else {
			byte state = militaryState;
			if (state == 0) {
				// buildTab - 4 must be 0..4. The last two tabs share frame 8863.
				WindowFrame.openFrame(new short[] { 8849, 8858, 8875, 8863, 8863 }[buildTab - 4]);
				int x = WindowFrame.frameRect[0] + 5;
				int y = WindowFrame.frameRect[4] + 5;
				PaintUtil.drawPanel(5, WindowFrame.frameRect[0] + 5, y, WindowFrame.frameRect[2] - 10, panelHeight);
				byte lvl = GameCore.current.getBuildingLevel(pageOffset2, cellIndex);
				short icon = PaintUtil.iconRes(GameCore.current.getBuildingIcon(GameCore.current.getBuildingType(pageOffset2, cellIndex), lvl), 0);
				int iconHeight = BaseRes.getResHeight(icon, 0);
				int iconWidth = BaseRes.getResWidth(icon, 0);
				String title = IconHelper.drawCenteredIcon(panelHeight, iconHeight, 2, y, icon, x + 5, 0)
						.append(GameCore.current.getBuildingName(buildTab)).append("(")
						.append(GameCore.current.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
								new String[][] { { "\u7b49\u7ea7", lvl + "" } }))
						.append(")").toString();
				int textX = iconWidth + x + 10;
				PaintUtil.drawShadowText(title, textX, (panelHeight - WindowFrame.textHeight * 2) / 2 + y, 0xF9FF37, 0, 0);
				String subtitle = GameCore.current.getText(766, "di_\u9020\u5175\u5de5\u5382", null);
				PaintUtil.drawShadowText(subtitle, textX, IconHelper.centerY(WindowFrame.textHeight, 2, panelHeight, 2, y) + lineHeight, 0x5FD6D6, 0, 0);
				BaseRes.drawPng(2477, x, panelHeight + 2 + y, 0);
				BaseRes.getResHeight(2477, 0);
				// Bars 0, 1 and 3 light up when militaryFocus matches their value.
				PaintUtil.drawBar(leftButtonRect[0], leftButtonRect[1], 8, leftButtonRect[2], 2573, militaryFocus == 0);
				PaintUtil.drawBar(middleButtonRect[0], middleButtonRect[1], 8, middleButtonRect[2], 2552, militaryFocus == 1);
				PaintUtil.drawBar(wideButtonRect[0], wideButtonRect[1], 40, wideButtonRect[2], 2547, militaryFocus == 3);
				
				//兵种列表
				int listX = GameCore.current.getListRect("militay")[0];
				int listY = GameCore.current.getListRect("militay")[1];
				int listW = GameCore.current.getListRect("militay")[2];
				int listH = GameCore.current.getListRect("militay")[3];
				// The view gets 20 extra pixels of width whenever isScrollable returns false.
				int viewW = listW + (GameCore.current.isScrollable("militay", listX + listW, listY, listH) ? 0 : 20);
				int rowH = LayoutHelper.helper.getRowHeight("militay", GameCore.current.getListRect("militay")[5], 3);
				int scroll = GameCore.current.getListRect("militay")[4];
				// The clip is saved here and restored after the loop so rows outside the list
				// window are cut off.
				int[] clip = BasePaint.getClip();
				BasePaint.setClip(listX, listY, viewW, listH);
				for (int k = 0; k < GameCore.current.getListSize("militay"); k++) {
					int itemY = GameCore.current.getItemY("militay", k);
					//只绘制可见的行
					if (itemY + rowH - scroll > 0 && itemY - scroll <= listH) {
						// The row highlight shows only when militaryFocus is 2. Values 0, 1 and 3
						// highlight the three bars above the list instead.
						boolean selected = GameCore.current.getSelectedIndex("militay") == k && militaryFocus == 2;
						int top = itemY + listY;
						int rowY = top - scroll;
						PaintUtil.drawPanel(5, listX, rowY, viewW, rowH);
						if (selected) {
							// The highlight frame grows 2 pixels left and right and 3 above and
							// below (top-3, rowH+6). Only top changes; rowY was taken before, so
							// the row contents keep their place.
							top -= 3;
							PaintUtil.drawPanel(3, listX - 2, top - scroll, viewW + 4, rowH + 6);
						}
						// unitTypes is indexed by list position k, so it needs at least
						// getListSize("militay") entries.
						short unitIcon = PaintUtil.iconRes(UnitData.table.getIconId(unitTypes[k]), 0);
						int unitIconHeight = BaseRes.getResHeight(unitIcon, 0);
						int unitIconWidth = BaseRes.getResWidth(unitIcon, 0);
						int count = GameCore.current.getUnitCount(pageOffset2, unitTypes[k]);
						int attack = UnitData.table.getAttack(unitTypes[k]);
						int defense = UnitData.table.getDefense(unitTypes[k]);
						int health = UnitData.table.getHealth(unitTypes[k]);
						int speed = UnitData.table.getSpeed(unitTypes[k]);
						int range = UnitData.table.getRange(unitTypes[k]);
						int load = UnitData.table.getLoad(unitTypes[k]);
						int needLevel = UnitData.table.getRequiredLevel(unitTypes[k]);
						String name = UnitData.table.getName(unitTypes[k]);
						valneRen.data.DrawUtil.drawCenteredPng(rowH, unitIconHeight, 2, rowY, unitIcon, listX + 5, 0);
						// A unit whose required level is above the building's current level shows
						// its name plus a requirement in red. An unlocked unit shows its count
						// instead.
						if (needLevel > GameCore.current.getBuildingLevel(pageOffset2, cellIndex)) {
							int nameX = listX + 10 + unitIconWidth;
							BasePaint.setColor(WindowFrame.textColors[2]);
							BasePaint.drawString(name, nameX, rowY, 0);
							valneRen.data.DrawUtil.drawAfter(name, nameX, 0xFF0000,
									GameCore.current.getText(767, "re_\u9700\u8981\u5175\u8425",
											new String[][] { { "\u7b49\u7ea7", needLevel + "" } }), rowY, 0);
						} else {
							String label = (new StringBuilder()).append(name).append("(")
									.append(GameCore.current.getText(349, "di_\u6570\u91cf", null)).append(count).append(")")
									.toString();
							BasePaint.setColor(0xCCCCCC);
							BasePaint.drawString(label, listX + 10 + unitIconWidth, rowY, 0);
						}
						// The stats form a 3-by-2 grid. Rows are 16 pixels apart, and columns step
						// by one stat icon width plus the width of "1000". Values up to four
						// digits therefore fit before the next icon.
						int statX = listX + 10 + unitIconWidth;
						int statY = rowY + 16;
						int statIconWidth = BaseRes.getResWidth(2007, 0);
						int statIconHeight = BaseRes.getResHeight(2007, 0);
						int numberWidth = BasePaint.getStringWidth("1000");
						// Stat icons are centred on a text line. With lineHeight 20 and an icon 12
						// high, the offset is 4.
						int iconOffset = (lineHeight - statIconHeight) / 2;
						int iconY = statY + iconOffset;
						BaseRes.drawPng(2009, statX, iconY, 0);
						int valueX = DrawHelper.drawValue(statX, statIconWidth, 0x32C859, "" + attack, statY, 0);
						int icon2X = valueX + numberWidth;
						BaseRes.drawPng(2016, icon2X, iconY, 0);
						String text = "" + defense;
						int value2X = statIconWidth * 2 + statX + numberWidth;
						BasePaint.setColor(0x32C859);
						BasePaint.drawString(text, value2X, statY, 0);
						int icon3X = (statIconWidth + numberWidth) * 2 + statX;
						BaseRes.drawPng(2007, icon3X, iconY, 0);
						text = health + "";
						int value3X = numberWidth * 2 + (statIconWidth * 3 + statX);
						BasePaint.setColor(0x32C859);
						BasePaint.drawString(text, value3X, statY, 0);
						int statY2 = statY + 16;
						int iconY2 = iconOffset + statY2;
						BaseRes.drawPng(2011, statX, iconY2, 0);
						text = "" + speed;
						BasePaint.setColor(0x32C859);
						BasePaint.drawString(text, valueX, statY2, 0);
						BaseRes.drawPng(2015, icon2X, iconY2, 0);
						text = "" + range;
						BasePaint.setColor(0x32C859);
						BasePaint.drawString(text, value2X, statY2, 0);
						BaseRes.drawPng(2008, icon3X, iconY2, 0);
						text = "" + load;
						BasePaint.setColor(0x32C859);
						BasePaint.drawString(text, value3X, statY2, 0);
					}
				}
				BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			} else if (state == 5) {
				drawBarracksPanel();
			} else if (state == 1) {
				drawGeneralPanel();
			} else if (state == 2) {
				drawTrainPanel();
			} else if (state == 3) {
				drawRecruitPanel();
			} else if (state == 4) {
				drawHirePanel();
			} else if (state == 6) {
				drawDismissPanel();
			} else if (state == 7) {
				drawReinforcePanel();
			} else if (state == 8) {
				drawBarracksPanel();
				PaintUtil.drawHint(0x7EF8C3);
			} else if (state == 9) {
				PaintUtil.drawHint(0x7EF8C3);
			}
		}
		break;
		
		}
		case (byte) 4: {
	
			// housePage 0 shows the level 1 info for the chosen building; 1 shows the move panel.
			if (housePage == 0) {
				
				// The title bar reaches 20 pixels past the frame on both sides (x-20, width+40).
				int a=WindowFrame.frameRect[0]-20;
				int b=WindowFrame.frameRect[1]+WindowFrame.titleHeight-5;
				int w=WindowFrame.frameRect[2]+40;
				TitleBar.drawTitleBar(WindowFrame.frameRect[3],WindowFrame.titleHeight,5,24,a,b,w);

				a=WindowFrame.frameRect[0]-20;
				short top= WindowFrame.frameRect[1];
				int barHeight= WindowFrame.tabHeight;
				DrawHelper.drawTabBar(WindowFrame.frameRect[2], 40, a, top, barHeight, 0x2907, false, "choosehouse");
			
				// Content starts below the tab bar, so tabOffset is added to the frame's inner
				// top.
				int height = WindowFrame.frameRect[4] + 5
						+ WindowFrame.tabOffset;
				
				PaintUtil.drawPanel(5, WindowFrame.frameRect[0] + 5, height, WindowFrame.frameRect[2] - 10, panelHeight);

				ListScroller.scroller.drawScrollBar("choosehouse", PaintUtil.offsetX
						+panelWidth- 5, height+5, panelHeight-10);
				
				GameCore.current.drawButton("buildHouse",clickState==1,true);
				
				short scroll = ListScroller.scroller.getScrollState("choosehouse")[5];
				int initX = WindowFrame.frameRect[0] + 10;
				
				int[] clip = BasePaint.getClip();
				BasePaint.setClip(WindowFrame.frameRect[0] + 5, height
						, WindowFrame.frameRect[2] - 10,
						panelHeight - 10);
				
				// Content starts 10 pixels into the panel and moves up by the scroll distance.
				int y2 = 5 - scroll + 5 + height;
				// cancelCosts is read here as a building type id, indexed by fiefIndex, which must
				// stay within 0..6. This page always shows level 1 data.
				short icon = PaintUtil.iconRes(GameCore.current.getBuildingIcon(cancelCosts[fiefIndex], 1), 0); 
				
				BaseRes.drawPng(icon,initX,y2,0);
				BasePaint.setColor(WindowFrame.textColors[2]);
				
				short cost = cancelCosts[fiefIndex];
				String reward= GameCore.current.getBuildingDesc(cost);
				
				BasePaint.drawStringRect(reward, IconLayout.rightOf(icon,0,initX,10), 
				y2,	IconLayout.rightOf(icon,0,initX,10),
					WindowFrame.frameRect[4] + WindowFrame.tabOffset + 5
						, IconLayout.widthBeside(icon,0,WindowFrame.frameRect[2] - 20, -10),BaseRes.getResHeight(icon, 0)+10 );
	
				// The separator bar sits 5 pixels below the building icon.
				int levelHeight=LayoutHelper.helper.belowIcon(icon,0,5,y2);
				
				PaintUtil.drawTextBar(WindowFrame.frameRect[0] + 10, levelHeight, 10, WindowFrame.frameRect[2] - 20, "", false);
				
				levelHeight=levelHeight+10;
				BaseRes.drawPng(2485, initX, levelHeight,0);
				levelHeight=levelHeight+BaseRes.getResHeight(2485, 0);

				String[] array0 = new String[] { 
						GameCore.current.getText(739, "di_\u9700\u8981\u7cae\u98df", null),
						GameCore.current.getText(740, "di_\u9700\u8981\u94dc\u94b1", null),
						GameCore.current.getText(741, "di_\u524d\u63d0\u5efa\u7b51", null),
						GameCore.current.getText(742, "di_\u5efa\u9020\u65f6\u95f4", null)
				};
				String ff = GameCore.current.getText(2043, "di_\u6807\u9898\u65e0", null);
				// -1 means no prerequisite building, and the default text 2043 stays in place.
				if (GameCore.current.getRequiredBuilding(cost, 1) != -1) {
					 ff = GameCore.current.getBuildingName(GameCore.current.getRequiredBuilding(cost, 1));
				}
				
				String[] array1 = new String[] {
						GameCore.current.getGrainCost(cost,1)+"",
						GameCore.current.getCopperCost(cost, 1)+"",
						GameCore.current.getRequiredLevel(cost, 1)+GameCore.current.getText(1586, "di_\u7ea7", null)+ff,
						PaintUtil.formatTime(GameCore.current.getBuildTime(cost,1))
				};
				//已绘制的产出行数
				int lineCount;
				 if(GameCore.current.getGrainOutput(cost,1)>0){
					 BasePaint.setColor(0x7EF8C3);
				BasePaint.drawString(GameCore.current.getText(743,"di_\u7cae\u98df\u4ea7\u91cf",null),initX,levelHeight,0);
				BasePaint.setColor(0xF9FF37);
				BasePaint.drawString(GameCore.current.getGrainOutput(cost,1)+"",BasePaint.getStringWidth(GameCore.current.getText(743,"di_\u7cae\u98df\u4ea7\u91cf",null))+initX+15,levelHeight,0);
				lineCount = 1;
				 } else {
				lineCount = 0;
				 }
				 if(GameCore.current.getCopperOutput(cost,1)>0){
					 BasePaint.setColor(0x7EF8C3);
				BasePaint.drawString(GameCore.current.getText(744,"di_\u94dc\u94b1\u4ea7\u91cf",null),initX,BasePaint.getFontHeight()*lineCount+levelHeight,0);
				BasePaint.setColor(0xF9FF37);
				BasePaint.drawString(GameCore.current.getCopperOutput(cost,1)+"",BasePaint.getStringWidth(GameCore.current.getText(744,"di_\u94dc\u94b1\u4ea7\u91cf",null))+initX+15,BasePaint.getFontHeight()*lineCount+levelHeight,0);
				lineCount++;
				 }
				 if(GameCore.current.getPopulationBonus(cost,1)>0){
					 BasePaint.setColor(0x7EF8C3);
				BasePaint.drawString(GameCore.current.getText(729,"di_\u4eba\u53e3\u52a0\u6210",null),initX,BasePaint.getFontHeight()*lineCount+levelHeight,0);
				BasePaint.setColor(0xF9FF37);
				BasePaint.drawString(GameCore.current.getPopulationBonus(cost,1)+"",BasePaint.getStringWidth(GameCore.current.getText(744,"di_\u94dc\u94b1\u4ea7\u91cf",null))+initX+15,BasePaint.getFontHeight()*lineCount+levelHeight,0);
				lineCount++;
				 }
				 BasePaint.setColor(0x7EF8C3);					 
				// Only fiefIndex values 2 to 6 add one extra line. For 0 and 1, lineCount stays at
				// the number of output lines.
				int     TechType=fiefIndex;			

				if (TechType==2){
					DrawHelper.drawLine(lineCount,levelHeight,GameCore.current.getText(745,"di_\u63d0\u5347\u79d1\u6280",null), initX, 0);
					lineCount++;
				}
				else if (TechType==3){
					DrawHelper.drawLine(lineCount, levelHeight,GameCore.current.getText(746, "di_\u53ef\u62db\u6c11\u5175", null), initX, 0);
					lineCount++;
				}
				else if (TechType==4){
					DrawHelper.drawLine(lineCount,levelHeight, GameCore.current.getText(747, "di_\u53ef\u62db\u5f13\u5175",null), initX,0);
					lineCount++;
				}
				else if (TechType==5){
					DrawHelper.drawLine(lineCount,levelHeight,GameCore.current.getText(748, "di_\u53ef\u62db\u5f29\u8f66",null), initX,0);
					lineCount++;
				}
				else if (TechType==6){
					DrawHelper.drawLine(lineCount,levelHeight,GameCore.current.getText(749, "di_\u53ef\u62db\u8f7b\u9a91",null), initX,0);
					lineCount++;
				}
				
			
				BasePaint.setColor(0x7EF8C3);	
				// This icon is placed 5 pixels below the last drawn output or extra line.
				BaseRes.drawPng(2484, initX,BasePaint.getFontHeight()*lineCount+levelHeight+5, 0);
				
				// The cost list starts below the output lines, so its y moves down with lineCount.
				int listY=DrawHelper.lineOffset(lineCount,BaseRes.getResHeight(2485, 0)+10,levelHeight);

				for (int i = 0; i < 4; i++) {
					BasePaint.drawString(array0[i],initX,BasePaint.getFontHeight()*i+listY,0);
				}
				BasePaint.setColor(0xF9FF37);
				for(int i=0;i<4;i++){
					// All four values share one x: the width of text 744 plus 25 pixels. They line
					// up even though the labels have different widths.
					BasePaint.drawString(array1[i],BasePaint.getStringWidth(GameCore.current.getText(744,"di_\u94dc\u94b1\u4ea7\u91cf", null))+initX+5+20,BasePaint.getFontHeight()*i+listY,0);
				}
				
			
				BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

					
			} else if (housePage == 1) {
				drawMovePanel();
			}
			break;
		}


		case (byte) 5: {
			drawHirePanel();
			break;
		}
		case (byte) 6: {
			WindowFrame.openFrame((short) 321);
			String[] buildingOptions = {
					 	GameCore.current.getText(2229,"di_\u53d6\u6d88\u5347\u7ea7\u5efa\u7b51", null),
					 	GameCore.current.getText(2154,"di_\u53d6\u6d88\u62c6\u9664", null)
					 };
			int x=WindowFrame.frameRect[0]+5;
			int y=WindowFrame.frameRect[4]+5;
			int w=WindowFrame.frameRect[2]-10;
			LayoutHelper.helper.fillFrame(WindowFrame.frameRect[5],-10,5,x,y,w,0x4FFEDB);
			
			// cancelIndex must be 0 or 1 to pick one of the two texts, 2229 or 2154.
			String check =  buildingOptions[ cancelIndex];
			BasePaint.drawStringRect(check,WindowFrame.frameRect[0]+10,WindowFrame.frameRect[4]+10,WindowFrame.frameRect[0]+10,WindowFrame.frameRect[4]+10,WindowFrame.frameRect[2]-20,WindowFrame.frameRect[5]-20);
			GameCore.current.drawButton("cancelbuild", true,  true);
			break;
		}
		
		// State 20 draws only the hint over whatever is already on screen.
		case (byte) 20: {
			PaintUtil.drawHint(0x7EF8C3);
			break;
		}
		}
		
	}
}
