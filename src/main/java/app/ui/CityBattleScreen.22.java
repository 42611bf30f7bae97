package app.ui;

import app.house.AwardPanel;
import layout.LayoutUtil;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.data.LayoutMath;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.LayoutHelper;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;
import valneRen.gameHD.RolePanel;

// CLASS: app/ui/CityBattleScreen
public class CityBattleScreen {
	public static int[][] cellCoords;
	public static String[] entryTitles;
	public static String[] entryTexts;
	public static int[][] rowRects;
	public static short[] awardPanelBounds;
	public static String[] entryTags;
	public static int clipTop;
	public static short[] updateScene;
	public static int listState;
	public static short[] awardButtonRect;
	public static int activeIndex;
	public static short[] infoPanelRect;// 信息框
	public static short[] commandPanelRect;// 战法配置框
	public static int[] awardItemCounts;
	public static int errorCode;
	public static short[] hotspotRect;
	public static int[] awardItemValues;
	public static int[] backgroundRect;
	public static short[] buttonRects;
	public static int[] awardItemExtra;
	public static int[] headerRect;
	public static short[] iconIds;
	public static int[] awardItemFlags;
	public static int[] bodyRect;
	public static short[] detailLinkPos;
	public static String[] awardItemTexts;
	public static int[][] dialogRects;
	public static int selectedSlot;
	public static long lastTick;
	public static String awardTitleText;
	public static int[][][] cellRects;
	public static int lastRound;
	public static String awardNoticeText;
	public static short[][] tabBarRects;
	public static int[] buttonRect;
	public static int capacity;
	public static int awardNoticeHeight;
	public static short[][] effectIds;
	public static short[][][] slotGrid;
	public static int[] closeButtonRect;
	public static int[][][] effectLevels;
	public static String[][] hints;
	public static int[] hideRect;
	public static int columnCount;
	public static byte[] currentTabs;
	public static int[][] frameRects;
	public static short[] bonusFlags;
	public static short[] tabScrollX;
	public static String[] slotNames2;
	public static short[] commandRects;
	public static short pressedTab;
	public static short[] commandStars;
	public static short[][] tabOffsets;
	public static short[] altCodes;
	public static byte[] tabArrowStyles;
	public static short[] arrowRects;
	public static byte[] tabBarTypes;
	public static boolean[] commandOverlayFlags;
	public static boolean[] commandWarnFlags;
	public static String emptyText = "";
	public static short[][] effectIconGrid;
	public static int pageCount;
	public static byte flagByte;
	public static String[] bList;
	public static String emptyText2 = "";
	public static int[] lens;
	public static String emptyText3 = "";
	public static boolean boxInfoVisible;
	public static int lastIndex;
	public static String currentText;
	public static int[] effectIds2;
	public static short[][] bounds;
	public static String currentText2;
	public static int lastIndex2;
	public static int hoverIndex = -1;// 鼠标所在索引
	public static String[] stringSlotNames2;
	public static long lastRefreshTime;
	public static short[] iconRects;
	public static long animPaused;
	public static String[][] tipTexts;
	public static String[] skillNames;
	public static short[] buttonRects2;
	public static int lastRand;
	public static short[] rowScroll;
	public static short[] commandRects2;
	public static short[][] heightRanges;
	public static String progressText;
	public static short[][][] drumLayoutGrid;
	public static byte[] iconTypes;
	public static String limitText;
	public static short[] awardRect;
	public static boolean active;
	public static byte[] byteBuffer;
	public static int clipHeight;
	public static String titleText;
	public static int[] commandTargets;
	public static int itemStars = 1;
	public static int scrollIndex;
	public static String[] buttonLabels;
	public static int[] buttonRects3;
	public static short[] updateScene2;
	public static String descriptionText;
	public static int[] rowHeights;
	public static int itemLevel = 1;
	public static int animFrame;
	public static String[][] sNames;
	public static short[] slotIds;
	public static String effectTitle;
	public static int animCounter;
	public static int[] pageMaxItem;
	public static int[] slotCounts;
	public static short[][] offsets;
	public static byte[] selectedIndices;
	public static long[] entryIds;
	public static long[] slotTimes;
	public static short[] entryTypes;
	public static long lastSyncTime;
	public static byte[] entryStates;
	public static short[] ids2;
	public static String[] entryNames;
	public static String[] stringSlotNames;
	public static long[] entryTimes;
	public static short[] stringSlotTypes;
	public static String[] slotLabels;
	public static short[] fences;
	public static int[] commandValues;
	public static boolean[] entryFlags;
	public static short[] stringSlotFlags;
	public static short[][] initRects =   new short[][]{
			{4,1876,4},
			{40,7792,4},
			{43,-1,4},
			{44,-1,4}};
	public static final short[][] iconRes = new short[][]{
			{7970,7971},
			{7980,7981},
			{10254,10255},
			{10256,10257}};
	public static short[][] defaultRows   =   new short[][]{
			{0,-1,10},
			{1,-1,10},
			{2,-1,10},
			{3,-1,10}};

	/**
	 * Returns the joined effect texts of the entry found by indexOfShort, or "" when no entry
	 * matches. Effect codes that AwardPanel does not know are skipped.
	 */
	public static String skillNameAt(int idx)
	{
		int a=indexOfShort(idx);
		if(a>=0){
			String n="";
			for (int k = 0; k<effectIds[a].length; k++) {
				if(AwardPanel.indexOfCode(effectIds[a][k])<0)
					continue;
				int[] v0=effectLevels[a][k];
				short v1=effectIds[a][k];
				int v=AwardPanel.indexOfCode(v1);
				String s="";
				// pick the text whose placeholder count matches the number of values
				if(v>=0){
					// The chosen format is the first one whose benefitFlags count equals the
					// number of values. If none matches, s stays "" and this effect adds nothing.
					for (int l = 0; l < AwardPanel.benefitFlags[v].length; l++) {
						if(AwardPanel.benefitFlags[v][l]==v0.length){
							s=AwardPanel.effectFormats[v][l];
							break;
						}
					}
				}
				// Each value fills the first remaining "#", in order. For example, "a+#,b+#" with
				// {3,5} gives "a+3,b+5". Extra values beyond the placeholders are ignored.
				for (int l = 0; l < v0.length; l++) {
					int w=s.indexOf("#");
					if(w>=0){
						s=BaseUtil.replace(s,w,""+v0[l]);
					}
				}
				n=android.support.v13.app.a_2.i(n,s);
			}
			return n;
		}
		return "";
	}

	/**
	 * Returns {x, y, width, height} of the icon. x is shifted left by the row's scroll, and the
	 * size comes from column 0 of the icon style. Returns null for an unknown name, so callers
	 * must check.
	 */
	public static int[] skillIconRect(String configName, int skillId) {
		int v1 = indexOfSlotName(configName);
		if (v1 >= 0)
		{
			int[] v0 =
			{
				heightRanges[v1][skillId] - rowScroll[v1], bounds[v1][1],BaseRes.getResWidth(iconRes[iconTypes[v1]][0], 0),BaseRes.getResHeight(iconRes[iconTypes[v1]][0], 0) 
			};
			return v0;
		}
		return null;
	}

	public static void allocSkillGrid(int round, int present, int slotCount) {
		drumLayoutGrid = new short[round][present][slotCount];
	}

	/**
	 * activeIndex is raised to 1 only when the list is in state 0 and nothing is active yet. The
	 * request is registered either way.
	 */
	public static void resetSkillState() {
		if (listState == 0 && activeIndex == 0) {
			activeIndex = 1;
		}
		byte[] b = { 0 };
		registerPending((short) 12592, b);
	}

	/**
	 * The first matching name wins. Null names are skipped, and if nothing matches, the previous
	 * selection stays.
	 */
	public static void selectSkillSlot(String key, String value) {
		int v1 = findKeyIndex(key);
		if (v1 >= 0) {
			for (int v0 = 0; v0 < sNames[v1].length; ++v0) {
				if (sNames[v1][v0] != null && sNames[v1][v0].equals(value)) {
					selectedIndices[v1] = (byte) v0;
					return;
				}
			}
		}
	}

	/**
	 * The field order must match the stream exactly. A count of 0 gives empty arrays, and a
	 * negative count throws NegativeArraySizeException.
	 */
	public static void loadStringSlots(String data) {
		short a = BaseIO.readShort(data);
		ids2 = new short[a];
		stringSlotNames = new String[a];
		stringSlotTypes = new short[a];
		stringSlotFlags = new short[a];
		for (int b = 0; b < a; b++) {
			ids2[b] = BaseIO.readShort(data);
			stringSlotNames[b] = BaseIO.readUTF(data);
			stringSlotTypes[b] = (short) BaseIO.readByte(data);
			// This short is read and discarded. It must still be consumed to keep the following
			// fields aligned.
			BaseIO.readShort(data);
			stringSlotFlags[b] = BaseIO.readShort(data);
		}
	}

	public static void drawSkillPanel()
	{
		int a4 = BasePaint.getFontHeight();
		GameDialogUi.drawMessageFrameIcon((short) 12678);
		DrawHelper.drawTabButton(buttonRects[0], buttonRects[1], buttonRects[4], buttonRects[2], 2547, selectedSlot == 1);
		DrawHelper.drawTabButton(iconIds[0], iconIds[1], iconIds[4], iconIds[2], 2570, selectedSlot == 2);
		DrawHelper.drawFrame(5, hotspotRect[0], hotspotRect[1], hotspotRect[2], hotspotRect[3]);
		String v1 = localize(3183, "di_选择战法配置将领", null);
		int v0 = BasePaint.getStringWidth(v1);
		int v3 = BasePaint.getStringWidth(android.support.v13.app.a_2.p("(").append(emptyText).append(")")
				.toString());
		// Centers the title and the bracketed count as one pair. The count is then drawn at v2 +
		// v0, right after the title.
		int v2 = TextUtil.centerPairX(hotspotRect[2], v0, v3, 2, hotspotRect[0]);
		int v1_1 = (hotspotRect[3] - a4) / 2 + hotspotRect[1];
		BasePaint.setColor(13879753);
		BasePaint.drawString(v1, v2, v1_1, 0);
		String effectText = "";
		if ((emptyText != null) && (!emptyText
				.equals("")))
		{
			BasePaint.drawString(android.support.v13.app.a_2.o(LayoutUtil.joinIntText(pageCount, "("), emptyText, ")"), v2 + v0,
					v1_1, 0);
		}
		
		BasePaint.setColor(13879753);
		int v6 = bonusFlags == null ? 0 : bonusFlags.length;
		if (v6 == 0)
		{
			BasePaint.setColor(13879753);
			v1 = localize(3184, "di_暂未习得战法", null);
			int v5 = LayoutUtil.centerTextX(v1,
							commandPanelRect[2], 2,
							commandPanelRect[0]);
			LayoutUtil.drawTextInBox(
					commandPanelRect[3], a4, 2, commandPanelRect[1], v1, v5, 0);
		}else
		{

			DrawHelper.drawFrame(5, infoPanelRect[0], infoPanelRect[1],
					infoPanelRect[2], infoPanelRect[3]);
			int[] v9 = BasePaint.getClip();
			BasePaint.setClip(commandPanelRect[0] + 1,
					commandPanelRect[1] + 1,
					commandPanelRect[2] - 2,
					commandPanelRect[3] - 2);
			short v17 = ButtonDrawer.getPanelInfo("SKILLConfig_INFOPANEL")[5];
			// v10 cells are drawn, so bonusFlags, commandRects, arrowRects, the overlay and warn
			// flags, commandStars, altCodes and slotNames2 must each hold at least v10 entries.
			int v10 = findFreeSlot("SKILLConfig_COMMMAND");
			BasePaint.setClip(commandPanelRect[0],
					commandPanelRect[1],
					commandPanelRect[2],
					commandPanelRect[3]);
			int v15 = 0;
			for (int v4 = 0; v4 < v10; v4++)
			{
				// The row advances at every multiple of columnCount. With columnCount 4, cell 5 is
				// on row 1 at y = 96 + top + 20 - scroll.
				if ((v4 > 0) && (v4 % columnCount == 0))
					v15 = v4 / columnCount;
				String v7 = android.support.v13.app.a_2.e("SKILLConfig_command", v4);
				int v13 = lookupValue("SKILLConfig_COMMMAND", v7);
				int v14 = v15 * 96 + (commandPanelRect[1] + 20) - v17;
				setSlotPosition("SKILLConfig_COMMMAND", v7,
						v13, v14);
				DrawHelper.drawFrame(31, v13, v14, 56, 56);
				// A negative flag marks a slot with nothing configured. It draws the placeholder
				// text and image instead of an icon.
				if (bonusFlags[v4] < 0)
				{
					v1 = localize(3242, "di_不配置", null);
					BasePaint.drawString(v1, LayoutUtil.centerTextX(v1, 56, 2, v13), v14 + 56 - 3, 0);
					int v19 = BaseRes.getResWidth(8577, 0);
					LayoutMath.drawPngMidY(56, BaseRes.getResHeight(8577, 0), 2, v14, 8577, LayoutUtil.centerX(56, v19, 2, v13), 0);
					// The selected cell gets a 60x60 frame, 2 px outside the 56x56 cell.
					if (capacity == v4) {
						DrawHelper.drawFrame(3, v13 - 2, v14 - 2, 60, 60);
					}
				}else
				{

					short v1_2 = commandRects[v4];
					int v8 = BaseRes.getResWidth(v1_2, 0);
					int v5 = BaseRes.getResHeight(v1_2, 0);
					int v18 = LayoutUtil.centerX(56, v8, 2, v13);
					int v3_2 = TextUtil.drawIconCentered(56, v5, 2, v14, v1_2, v18, 0);

					if (capacity == v4) {
						DrawHelper.drawFrame(3, v13 - 2, v14 - 2, 60, 60);
					}

					int v11 = DrawHelper.numberWidth(6);
					int v12 = DrawHelper.numberHeight(6);
					DrawHelper.drawNumber(6, arrowRects[v4], -1, v18 + v8 - v11, v3_2 + v5 - v12, true);
					
					if (commandOverlayFlags[v4]) {
						BasePaint.fillAlphaRect(0, 50, v18, v3_2, v8, v5);
						int v16 = BaseRes.getResWidth(12681, 0);
						LayoutMath.drawPngMidY(v5, BaseRes.getResHeight(12681, 0), 2, v3_2, 12681, LayoutUtil.centerX(v8, v16, 2, v18), 0);
					}
					if (commandWarnFlags[v4]) {
						TextUtil2.drawPngInRow(BaseRes.getResHeight(12652, 0), 2, v3_2, 12652, LayoutMath.anchorX(12652, 0, 2, v18), 0);
					}


					short v2_1 = commandStars[v4];
					int v4_1 = BaseRes.getResWidth(931, 0);
					int v5_1 = BaseRes.getResHeight(931, 0);
					int v6_2 = TextUtil.centerRowX(v2_1, v4_1, 56, 2, v13);
					int v7_1 = v14 - v5_1 + 2;
					int v1_5 = 0;
					// Draws commandStars[v4] stars. The first altCodes[v4] use image 930 and the
					// rest use 931.
					while (v1_5 < v2_1)
					{
						BaseRes.drawPng(v1_5 < altCodes[v4] ? 930 : 931, v6_2, v7_1, 0);
						v6_2 += v4_1;
						v1_5++;
					}
					BasePaint.setColor(13879753);
					String v2_2 = slotNames2[v4];

					LayoutHelper.drawStringBelow(v14, v5, 4, v2_2,
							LayoutUtil.centerTextX(v2_2, 56, 2, v13),
							0);
				}
			}
			// Restores the clip saved before the grid, so the info panel below is not cut to the
			// command panel.
			BasePaint.setClip(v9[0], v9[1], v9[2], v9[3]);
			// The capacity < length check guards the array read when capacity is past the
			// configured slots.
			if ((capacity < bonusFlags.length)
					&& (bonusFlags[capacity] < 0))
			{
				BasePaint.setColor(16711680);
				v1 = localize(3240, "di_帅位不配置战法", null);
				int v5 = LayoutUtil.centerTextX(v1, infoPanelRect[2],
								2, infoPanelRect[0]);
				LayoutUtil.drawTextInRow(infoPanelRect[3], 2,
								infoPanelRect[1], v1, v5, 0);
			}else
			{

				BasePaint.setColor(16773120);
				v1 = localize(3158, "di_战法效果", null);
				int v8_1 = infoPanelRect[0] + 5;
				int v9_1 = infoPanelRect[1] + 5;
				int v13_1 = BasePaint.getStringWidth(v1);
				BasePaint.drawString(v1, v8_1, v9_1, 0);
				BasePaint.setColor(13879753);
				v2 = 0;
				// An out-of-range capacity shows cost 0 and an empty effect text, rather than
				// indexing lens and bList.
				if (capacity >= 0 && capacity < lens.length)
				{
					v2 = lens[capacity];
					effectText = bList[capacity];
				}
				short v17_1 = ButtonDrawer.getPanelInfo("SKILLConfig_EFFECTINFOPANEL")[5];
				v1 = android.support.v13.app.a_2.p("（")
						.append(localize(3159,
								"di_每次释放谋略值", null))
						.append(":")
						.append(v2).append("）")
						.toString();
				BasePaint.drawString(v1, v13_1 + v8_1 + 10,
						v9_1, 0);
				int v10_1 = v8_1 + 15;
				int v11_1 = v9_1 + a4;
				int v12_1 = infoPanelRect[2] - 15;
				int v14_1 = infoPanelRect[3] - 10 - a4;
				BasePaint.setColor(13879753);
				BasePaint.drawStringRect(effectText, v10_1,
						v11_1 - v17_1, v10_1,
						v11_1, v12_1, v14_1);
				BasePaint.setColor(65280);
				short v8_2 = detailLinkPos[0];
				short v9_2 = detailLinkPos[1];
				v1 = localize(3241, "di_详情", null);
				int v12 = BasePaint.getStringWidth(v1);
				BasePaint.drawString(v1, v8_2, v9_2, 0);
				int v15_1 = BasePaint.getFontHeight() + v9_2 - 2;
				BasePaint.drawLine(v8_2, v15_1,
						v12 + v8_2, v15_1);
			}
		}
	}

	public static short[] effectIconRow(int row) {
		return effectIconGrid[row];
	}

	public static int skillIconWidth(int skillId) {
		// Only indexes 0 to 14 with a valid icon style give a width; anything else returns 0.
		if (skillId >= 0 && skillId < 15) {
			byte v = iconTypes[skillId];
			if (v >= 0 && v < iconRes.length)
				return BaseRes.getResWidth(iconRes[v][0], 0);
		}
		return 0;
	}

	public static void setAwardPanel(String title, String subTitle,int[] itemCodes,int[] itime,int[] adds, int[] flag, String[] alttext) {
		awardTitleText=title;
		awardItemCounts=itemCodes;
		awardItemValues=itime;
		awardItemExtra=adds;
		awardItemFlags=flag;
		// Rewrites the caller's alttext array in place. Each line keeps the part after the first
		// "<#>", or the whole line if there is none, and text after a second "<#>" is dropped.
		if (alttext!=null) {
			for (int a = 0; a<alttext.length; a++) {
				String ss=alttext[a];
				if(ss!=null){
					String[] v=ExtAPI.split(ss,"\n");
					int v1=v.length;
					if(v1>0){
						ss="";
						for (int b = 0; b<v1; b++) {
							String[] v2=ExtAPI.split(v[b],"<#>");
							ss=android.support.v13.app.a_2.k(ss,v2.length>1?v2[1]:v2[0],"\n");
						}
					}
					alttext[a]=ss;
				}
			}	
		}

		awardItemTexts=alttext;
		awardNoticeText=subTitle;
		// A null or empty subtitle falls back to the localized default notice.
		if(subTitle==null||subTitle.equals("")){
			awardNoticeText=localize(3356,"di_概率温馨提示",null);
		}
		awardRect=null;
		short[] v=GameDialogUi.panelRect;
		int w=v[2]-20;
		int h=v[5]-10;
		int cx=v[0]+10;
		int top=v[4]+5;
		// The panel is inset 10 px horizontally and 5 px from the top of the dialog's content
		// area.
		awardPanelBounds=new short[]{(short)cx,(short)top,(short)w,(short)h};
		ButtonDrawer.initPanel("awardProbabilityPanelName");
		// Strips one trailing "，" so the title does not end with a comma.
		if (awardTitleText.endsWith("，")) {
			int a5 = awardTitleText.length();
			awardTitleText = BaseUtil.replace(awardTitleText, a5 - 1, "");
		}
		w-=10;
		int iw=w-30;
		int hTitle=DrawHelper.textHeight(awardTitleText,iw);
		awardNoticeHeight=DrawHelper.textHeight(awardNoticeText,iw);
		int l1=cx+5;
		int ih=top+hTitle+10;
		// Items per row: one per 60 px, less one when more than one fits. For example, iw 400
		// gives 6, then 5. panelRect[2] must be at least 120, or itemGap is 0 and the division
		// below throws.
		int itemGap=iw/60;
		if (itemGap > 1) {
			itemGap--;
			int spacing=(w-itemGap*55)/(itemGap+1);
		}
		int len=(awardItemCounts==null)?0:awardItemCounts.length;
		short[] list=new short[]{(short)l1,(short)ih,(short)w,
				(short)LayoutMath.gridHeight(len/itemGap,len%itemGap == 0 ? 0 : 1,80,10)};
		updateScene=list;
		short listX=list[0];
		short listY=list[1];
		short rowY=list[1];
		int[][] itemRects=new int[len][];
		for (int b = 0; b < len; b++) {
			if (b % itemGap == 0) {
				short rowX=updateScene[0];
			}
		}
		short listTop=updateScene[1];
		ButtonDrawer.setPanelRect("awardProbabilityPanelName",awardPanelBounds);
		// Scroll height is title plus item grid plus notice, plus 30 px of spacing.
		ButtonDrawer.setContentSize("awardProbabilityPanelName",iw,hTitle+updateScene[3]+awardNoticeHeight+30);
		int awPWid=DrawHelper.buttonWidth(40);
		int awPHig=DrawHelper.buttonHeight(40);
		awardButtonRect=new short[]{(short)LayoutMath.alignFar(v[0],v[2],awPWid,-20),(short)LayoutMath.alignFar(v[1],v[3],awPHig,-15),(short)awPWid,(short)awPHig};
	}

	/**
	 * State 0 clears the active index, and state 1 publishes the parsed lists to RolePanel. Any
	 * other state only parses.
	 */
	public static void handleListResponse(String data) {
		parseListResponse(data);
		int state = listState;
		if (state == 0) {
			activeIndex = 0;
		} else if (state == 1) {
			// These assignments share the array references, so RolePanel sees later changes made
			// to them here.
			RolePanel.entryIds = entryIds;
			RolePanel.entryTypes = entryTypes;
			RolePanel.entryStates = entryStates;
			RolePanel.entryNames = entryNames;
			RolePanel.entryTimes = entryTimes;
			RolePanel.entryFlags = entryFlags;
			RolePanel.entryTitles = entryTitles;
			RolePanel.entryTexts = entryTexts;
			RolePanel.entryTags = entryTags;
			RolePanel.refresh();
			RolePanel.pending = false;
		}
	}

	public static void scrollToTab(String name, int tab) {
		int v1 = indexOfTabList(name);
		if (v1 >= 0) {
			// Layout runs first so that tabOffsets are current before the scroll is computed.
			layoutTabs(name);
			int width = tabWidth(v1, tab);
			short left = tabBarRects[v1][0];
			int barWidth = tabBarRects[v1][2];
			int arrowWidth = BaseRes.getResWidth(initRects[tabArrowStyles[v1]][1], 0);
			BaseRes.getResHeight(initRects[tabArrowStyles[v1]][1], 0);
			// Bar type 37 sizes its arrows from image 8527 instead of the style's arrow image.
			if (tabBarTypes[v1] == 37) {
				arrowWidth = BaseRes.getResWidth(8527, 0);
				BaseRes.getResHeight(8527, 0);
			}
			boolean arrows = hasTabArrows(v1);
			// 2 px of padding on each side; start below adds the left 2 px back.
			barWidth -= 4;
			int visible = barWidth - (arrows ? arrowWidth * 2 : 0);
			int start = left + (!arrows ? 0 : arrowWidth) + 2;
			// The tab index is stored as a byte, so it must stay below 128.
			currentTabs[v1] = (byte) tab;
			// keep the selected tab inside the visible part of the bar
			if (tabOffsets[v1][tab] + width - tabScrollX[v1] > start + visible) {
				tabScrollX[v1] = (short) (tabOffsets[v1][tab] + width - start - visible);
			} else if (tabOffsets[v1][tab] - tabScrollX[v1] < start) {
				tabScrollX[v1] = (short) (tabOffsets[v1][tab] - start);
			}
			// Scrolling never goes left of the first tab.
			if (tabScrollX[v1] < 0) {
				tabScrollX[v1] = 0;
			}
			// Clears any pressed tab, so a scroll does not leave a press highlight behind.
			pressedTab = -1;
		}
	}
}
