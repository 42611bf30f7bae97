package valneRen.gameHD;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CountryData;
import valneRen.data.GameData;
import valneRen.data.PosMath;
import valneRen.data.RoleData;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.LayoutCalc;
import valneRen.game.Platform;
import valneRen.game.TextUtil2;
import app.ui.CityBattleScreen;
import layout.LayoutUtil;
import valneRen.data.ArmyData;

/**
 * Static state for the role panel. The page layouts read panelRect2, so initPanel must set it
 * before calling them.
 */
public class RolePanel
{
    public static int activeTab;
    public static short[][] achievementLevels;
    public static boolean[] comGroupEnabled;
    public static short[] commandPanelRect;
    public static long[] comValues;
    public static boolean trendsReady;
    public static int trendSelection;
    public static int groupCount;
    public static int frameMargin;
    public static int bannerWidth;
    public static int bannerHeight;
    public static int titlePage;
    public static int offsetY;
    public static long[] itemLinkIds;
    public static int itemCount2;
    public static byte pageState;
    public static int cellY;
    public static int listTotalCount;
    public static byte currentPage;
    public static int pageIndex;
    public static short[] panelRect2;
    public static String[][] mailDescs;
    public static int pageType;
    public static int dialogState;
    public static short[][] cellRects;
    public static int panelWidth2 = 400;
    public static int panelHeight = 480;
    public static boolean initialized;
    public static int commandHeight;
    public static byte displayMode;
    public static boolean needsReload;
    public static long[][] comTimes;
    public static short[][] buttonRects;
    public static int achieveGroup;
    public static int achieveCount;
    public static short[] iconRect;
    public static int widthSmall;
    public static int spacing;
    public static int tabIndex;
    public static short[] buttonRect;
    public static short[] borderRect;
    public static long[] commandTimes;
    public static short[] buttonRect2;
    public static short[] tabRectB;
    public static byte[] byteBuffer;
    public static boolean guideShown;
    public static short[] ministryRect;
    public static boolean dirty;
    public static short[] ministryRect3;
    public static int itemCount;
    public static short[] ministryRect4;
    public static String[] achieveDescs;
    public static int pageIndex2;
    public static short[] ministryRect5;
    public static boolean[] tabsEnabled = {true, true};
    public static byte maxCount = 1;
    public static int selectedIndex;
    public static String[] ministryNames;
    public static boolean netLoading;
    public static short dragX;
    public static String currentTitle;

    public static void initPanel() {
        IndexMath.buttonHeight = IndexMath.heightOf(2);
        IndexMath.buttonWidth = IndexMath.widthOf(2);
        if (GameDialogUi.screenHeight < 400) {
            panelWidth2 = 320;
        }
        short[] layout = GameDialogUi.computeLayout();
        int x = layout[0];
        short y = layout[1];
        int width = layout[2];
        short height = layout[3];
        panelHeight = width;
        panelWidth2 = height;
        bannerWidth = BaseRes.getResWidth(7997, 0);
        bannerHeight = BaseRes.getResHeight(7997, 0);
        frameMargin = 10;
        commandHeight = IndexMath.heightOf(0);
        dialogState = BaseRes.getResHeight(7970, 0);
        short[][] tabRes = {{8115, 8115}, {8008, 8008}, {8467, 8467}, {8103, 8103}, {8102, 8102}, {12302, 12302}};
        // The extra tab makes seven tabs instead of six. Each pair uses the same resource for both
        // tab states.
        if (RoleData.hasExtraTab) {
            tabRes = new short[][]{{8115, 8115}, {8008, 8008}, {8467, 8467}, {8103, 8103}, {8102, 8102}, {12302, 12302},
                    {12673, 12673}};
        }
        short[] rect = new short[4];
        x += 25;
        rect[0] = (short) x;
        int titleBar = GameDialogUi.titleBarHeight;
        rect[1] = (short) (y + titleBar);
        // Trims 25 from each side, matching x += 25 above.
        width -= 50;
        rect[2] = (short) width;
        // leave room below the panel for the bottom command bar
        rect[3] = (short) (height - titleBar - (IndexMath.heightOf(17) + 15 + 10 - 2));
        panelRect2 = rect;
        CityBattleScreen.createPanel("roleMainlablepanel");
        CityBattleScreen.setPanelRect("roleMainlablepanel", panelRect2);
        CityBattleScreen.setPanelStyle("roleMainlablepanel", 2, 10);
        for (int i = 0; i < tabRes.length; i++) {
            CityBattleScreen.addTab("roleMainlablepanel", tabRes[i], null);
        }
        AutoSettingsStore.ButtonDrawer.resetAll();
        // Page 2 and any unlisted value add no page layout here. The page layouts run after
        // resetAll and before the base commands, and initialized is set only after all of them.
        int page = RolePanel.pageType;
        if (page == 0) {
            layoutInfoPage();
        } else if (page == 3) {
            layoutAchievePage();
        } else if (page == 4) {
            layoutCallPage();
        } else if (page != 2) {
            if (page == 1) {
                layoutTrendsPage();
            } else if (page == 5) {
                layoutOfficeMenu();
            } else if (page == 6) {
                showNetLoading();
            }
        }
        // For page 0 this runs a second time, because layoutInfoPage also calls it.
        layoutBaseCommands();
        IndexMath.resetLayout();
        initialized = true;
    }

	public static void layoutBaseCommands() {
		short[] rect = GameDialogUi.computeLayout();
		AutoSettingsStore.ButtonDrawer.createList("Role_Base_Cmd", true);
		AutoSettingsStore.ButtonDrawer.listState("Role_Base_Cmd");
		AutoSettingsStore.ButtonDrawer.addIconButton("Role_Base_Cmdreturn", 17, 2547,
				2547);
		AutoSettingsStore.ButtonDrawer.addIconButton("Role_Base_Cmdpaihang", 18, 10360,
				10360);
		// The return button is right-aligned 25 in from the layout edge and the ranking button
		// sits 25 in from the left. Both are placed 15 above the layout bottom.
		int x = rect[0] + rect[2] - IndexMath.widthOf(17) - 25;
		TextUtil2.placeCommand(17, rect[1] + rect[3] - 15, "Role_Base_Cmd",
				"Role_Base_Cmdreturn", x);
		int x2 = rect[0] + 25;
		TextUtil2.placeCommand(17, rect[1] + rect[3] - 15, "Role_Base_Cmd",
				"Role_Base_Cmdpaihang", x2);
	}

    public static void layoutInfoPage() {
		displayMode = 1;
		if (panelWidth2 == 320) {
			widthSmall = 1;
		} else {
			widthSmall = 5;
		}
		spacing = 10;
		int rect1 = RolePanel.panelRect2[3]-widthSmall*6;
		int c = (BaseRes.getResHeight(9213, 0)
				+ 2) + widthSmall+5;
		// With a 20-pixel icon and widthSmall 5: c = 32 and tabIndex = 70. A 300-tall panel then
		// leaves buttonRect a height of 300-30-140 = 130.
		tabIndex = c*2+6;
		buttonRect = new short[] {
	            (short)(panelRect2[0] + 5), (short)(panelRect2[1] + widthSmall),
	            (short)(panelRect2[2]-10), (short)( rect1 - tabIndex*2) };
		buttonRect2 = new short[] {(short)(panelRect2[0] + 5), (short)(panelRect2[1] + dialogState+widthSmall + panelRect2[3] - dialogState -widthSmall*7- tabIndex-(BaseRes.getResHeight(9213, 0)
				+ 2)*2-6),
	                (short)PosMath.cellWidth(spacing,
							4, panelRect2[2], 3),
	               (short) ( LayoutUtil.rowHeight(9213, 0, 4, 4))};

		String[] cmds = new String[] { "infocall", "infooffice",
				"selfcity", "inforesource", "receiveSalary","changehead" };

		AutoSettingsStore.ButtonDrawer.createList("roleInfoPanelCommandList",
				true);
		// When the list reports state 2, everything in this block is skipped, including the avatar
		// frame and name drawing as well as button placement.
		if (AutoSettingsStore.ButtonDrawer.listState(
				"roleInfoPanelCommandList") != 2) {
			String[] cmdStr = new String[] {
			"称号", "官职", "自有城池", "资源点", "领取俸禄", "更换头像" };
			short[] cmdRes = new short[] { -1, -1, -1,
					-1, 8107, 13020};
			short[] cmdRes2 = new short[] { -1, -1, -1,
					-1, 8107, 13020 };
		
			int cmdX = panelRect2[0] + 5;
			int cmdY = panelRect2[1] + dialogState + widthSmall;
			int infoW = panelRect2[2]-10;
			// Reads buttonRect2[3], so buttonRect2 must be built before this point.
			int infoH = panelRect2[3] - dialogState
					- widthSmall * 7 - tabIndex - buttonRect2[3]*2;
			int avatarRes = CityBattleScreen.headResId(RoleData.flagBits);

			// some heads are drawn with a replacement image
			for (int i = 0; i < CityBattleScreen.healthItemNames.length; i++) {
				// The first matching head wins.
				if (RoleData.flagBits == CityBattleScreen.healthItemNames[i]) {
					avatarRes = CityBattleScreen.healthItemValues[i];
					break;
				}
			}

			int avatarH = BaseRes.getResHeight(avatarRes,
					0);
			int avatarW = BaseRes.getResWidth(avatarRes, 0);
			// Spreads the leftover height over six gaps. With infoH 200, nameplate 30 and font 16:
			// (200-30-96)/6 = 12. The result is clamped to at least 8, but on screens under 400
			// tall it is forced to 1, overriding the clamp.
			int lineGap = (infoH
					- BaseRes.getResHeight(8094, 0)
					- (GameDialogUi.fontHeight + 8) * 4) / 6;
			if (lineGap < 8) {
				lineGap = 8;
			}
			if (GameDialogUi.screenHeight < 400) {
				lineGap = 1;
			}
			cmdX+=5;
			// Centres the avatar box vertically within infoH. The offset goes negative if the
			// avatar is taller than infoH.
			int avatarOffset = (infoH - (avatarH + 4)) / 2;
			int avatarBoxW = avatarW + 10;
			IndexMath.drawFrame(0, cmdX, cmdY + avatarOffset, avatarBoxW,
					avatarH + 10);
			int avatarX = cmdX + 5;
			int avatarY = cmdY + 5 + avatarOffset;
			BaseRes.drawPng(avatarRes, avatarX,
					avatarY, 0);

			int[] infoStrRes = { 9210, 9209, 9214, 9212, 9211, 9216, 9215 };
			byte grade = RoleData.grade;
			String addInfo = CityBattleScreen
					.localize(1586, "di_级",
							null);
			// currentTitle must not be null here, because equals is called on it.
			if (RolePanel.currentTitle.equals("")) {
				CityBattleScreen
						.localize(2274, "di_无", null);
			}
			int power = RoleData.power;
			String nicknameStr = CityBattleScreen
			.localize(1584, "di_名",						null);
			long fief = RoleData.bonusB;

			CountryData.lookupCity(RoleData.cityId);
			long credit = RoleData.limitA;
			long startTime = RoleData.expireTime;

			int infoX = avatarBoxW + avatarX + 10;
			// BaseMath.abs turns a negative slack into a downward offset, so the info block never
			// starts above cmdY even when the rows overflow infoH.
			int infoStartY = BaseMath.abs((infoH - BaseRes.getResHeight(8094, 0)
					- (BaseRes.getResHeight(9213, 0) + 2 + lineGap) * 4) / 2) + cmdY;
			BaseRes.drawPng(8094, infoX +10, infoStartY, 0);
			String nameStr = RoleData.name;
			BasePaint.drawString(
					nameStr,
					  LayoutUtil.centerTextX(RoleData.name,BaseRes.getResWidth(8094,0),2,infoX),
					(BaseRes.getResHeight(8094, 0) - GameDialogUi.fontHeight) / 2 + infoStartY , 0);

			int setAxJ = BaseRes.getResHeight(
					8094, 0) + infoStartY + 5;
			int infoBtnW = BaseRes.getResWidth(infoStrRes[0], 0);
			int infoBtnH = BaseRes.getResHeight(infoStrRes[0], 0);
		
			int setAxI = infoX;
			// info rows are laid out two per line
			for (int i4 = 0; i4 < 7; i4++) {
				// Slot 1 is the second column of the first row and slot 4 is the first column of
				// the third row. The button width is three info icons plus the label width plus 5.
				if (i4 == 1) {
					AutoSettingsStore.ButtonDrawer.setButtonSize(cmds[0], infoBtnW
							* 3 + (BasePaint.getStringWidth(cmdStr[0]) + 5),RolePanel.buttonRect2[3]-4);
					AutoSettingsStore.ButtonDrawer.placeButton("roleInfoPanelCommandList", cmds[0], setAxI,
							setAxJ - 4);

				} else if (i4 == 4) {
					AutoSettingsStore.ButtonDrawer.setButtonSize(cmds[1], infoBtnW
							* 3 + (BasePaint.getStringWidth(cmdStr[1]) + 5),RolePanel.buttonRect2[3]-4);
					AutoSettingsStore.ButtonDrawer.placeButton("roleInfoPanelCommandList", cmds[1], setAxI,
							setAxJ + lineGap);

				}
				// An odd slot ends a row: y moves down by one icon height plus lineGap and x
				// returns to infoX. An even slot moves x right by a third of infoW. The seven
				// slots fill rows (0,1), (2,3), (4,5), (6).
				if (i4 % 2 == 1) {
					setAxJ = infoBtnH + lineGap + setAxJ;
					setAxI = infoX;
				} else {
					setAxI = infoW/3 + setAxI;
				}
			}

			int setAxI3 = PosMath.cellX(buttonRect2[2], spacing, 2, buttonRect2[0]);
			int setAxJ2 = buttonRect2[3] + widthSmall + buttonRect2[1];

			AutoSettingsStore.ButtonDrawer.setButtonSize(cmds[2],
					buttonRect2[2], buttonRect2[3]);
			// The owned-cities button sits one row above the resource button: setAxJ2 minus (h +
			// widthSmall) equals buttonRect2[1].
			AutoSettingsStore.ButtonDrawer.placeButton("roleInfoPanelCommandList", cmds[2], setAxI3,
					setAxJ2-(buttonRect2[3]+widthSmall));
			AutoSettingsStore.ButtonDrawer.setButtonSize(cmds[3],
					buttonRect2[2], buttonRect2[3]);
			AutoSettingsStore.ButtonDrawer.placeButton("roleInfoPanelCommandList", cmds[3], setAxI3,
					setAxJ2 );
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[4],
			22, cmdRes[4], cmdRes2[4]);
			// Right-aligns the salary button one and a half button widths in from buttonRect's
			// right edge.
			int salaryX = buttonRect[0] + buttonRect[2] - IndexMath.widthOf(22) * 3 / 2;
			int panelBottom = panelRect2[1] + panelRect2[3] - widthSmall;
			AutoSettingsStore.ButtonDrawer.placeButton("roleInfoPanelCommandList", cmds[4], salaryX,
			(tabIndex - IndexMath.buttonHeight) / 2 + (panelBottom - tabIndex) - 10);

			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[5],
					22, cmdRes[5], cmdRes2[5]);
			AutoSettingsStore.ButtonDrawer.placeButton("roleInfoPanelCommandList", cmds[5], avatarX+20, avatarY+avatarH-15);
		}

		// guideShown is set before showGuide, so the guide opens only while guideShown is still
		// false.
		if (GameDialogUi.flagQ
				&& guideShown == false) {
			guideShown = true;
			RolePanel.showGuide(0);
		
		}

		titlePage = 0;
		RolePanel.requestNicknameList(-100L, null);
		// 加载按钮条
		layoutBaseCommands();
		BaseRes.clearSprite("chenhaozhuanhuan",
		true);
	
		if (GameData.titleChanged
				) {
			GameData.titleChanged = false;
		}
		// The label is shown only from grade 99 upward.
		if (RoleData.grade >= 99) {
			int labelState = ArmyData.ButtonPanel.state;
			ArmyData.ButtonPanel.setLabel("等级");
		} else {
			ArmyData.ButtonPanel.setLabel("");
		}
	}

	public static void openListPage() {
		// The list loads only the first time; needsReload is raised after the load call.
		if (itemLinkIds == null) {
			RolePanel.loadListData();
			
			RolePanel.needsReload = true;
		}
		RolePanel.drawRoleStatus();
		BaseRes.clearSprite("chenhaozhuanhuan", true);
	}

	public static void showNetLoading() {
		// Clip area inset 10 on the sides, 45 at the top and 10 at the bottom.
		int cx = panelRect2[0] + 10;
		int cy = panelRect2[1] + 45;
		int cw = panelRect2[2] - 20;
		int ch = panelRect2[3] - 45 - 10;
		short[] layout = GameDialogUi.computeLayout();
		int barW = DrawHelper.frameWidth(41);
		int barH = DrawHelper.frameHeight(41);
		int barX = LayoutUtil.alignX(layout[2], barW, 2, layout[0]);
		int barY = PosMath.centerY(layout[1], layout[3], -15, barH);
		// The fifth element keeps the frame resource id beside the rectangle.
		commandPanelRect = new short[]{(short)barX, (short)barY, (short)barW, (short)barH, (short)41};
		CityBattleScreen.clipX = cx;
		CityBattleScreen.busyCount = cy;
		CityBattleScreen.clipWidth = cw;
		CityBattleScreen.clipHeight = ch;
		CityBattleScreen.requestShuaifuInfo();
		DrawHelper.showLoading(CityBattleScreen.localize(2808, "di_联网数据载入中", null));
		DrawHelper.readyFlag = false;
		DrawHelper.waitFlag = false;
		CityBattleScreen.accountName2 = 1;
	}

	public static void layoutOfficeMenu() {
		String s = CityBattleScreen.localize(2985, "di_吏部", null);
		// The array order sets each ministry's index; the 2985 string is placed second even though
		// it is fetched first.
		ministryNames = new String[]{
				CityBattleScreen.localize(2986, "di_户部", null),
				s,
				CityBattleScreen.localize(2987, "di_礼部", null),
				CityBattleScreen.localize(2988, "di_兵部", null),
				CityBattleScreen.localize(2989, "di_工部", null),
				CityBattleScreen.localize(2990, "di_刑部", null),
		};
		short resId = 12337;
		int imgW = BaseRes.getResWidth(resId, 0);
		int imgH = BaseRes.getResHeight(resId, 0);
		int gap = 30;
		int startX = panelRect2[0];
		int startY = panelRect2[1];
		int panelW = panelRect2[2];
		int panelH = panelRect2[3];
		// Centres a three-wide grid. With imgW 100 and gap 30, totalW is 360, so a 400-wide panel
		// gives ox = 20. The two rows are 40 apart.
		int totalW = imgW * 3 + gap * 2;
		int ox = (panelW - totalW) / 2;
		int totalH = imgH * 2 + 40;
		int oy = (panelH - totalH) / 2;
		int itemX = startX + ox;
		int itemY = startY + oy;
		int thirdX = PosMath.cellX(imgW, gap, 2, itemX);
		// two rows of three ministry buttons
		achievementLevels = new short[][]{
			tabRectB = new short[]{(short)itemX, (short)itemY, (short)imgW, (short)imgH},
			borderRect = new short[]{(short)(itemX + imgW + gap), (short)itemY, (short)imgW, (short)imgH},
			ministryRect = new short[]{(short)thirdX, (short)itemY, (short)imgW, (short)imgH},
			ministryRect3 = new short[]{(short)itemX, (short)(itemY + imgH + 40), (short)imgW, (short)imgH},
			ministryRect4 = new short[]{(short)(itemX + imgW + gap), (short)(itemY + imgH + 40), (short)imgW, (short)imgH},
			ministryRect5 = new short[]{(short)thirdX, (short)(itemY + imgH + 40), (short)imgW, (short)imgH},};
		int commandBarResId = 41;
		short[] layout = GameDialogUi.computeLayout();
		int barW = DrawHelper.frameWidth(commandBarResId);
		int barH = DrawHelper.frameHeight(commandBarResId);
		int barX = LayoutUtil.alignX(layout[2], barW, 2, layout[0]);
		int barY = PosMath.centerY(layout[1], layout[3], -15, barH);
		commandPanelRect = new short[]{(short)barX, (short)barY, (short)barW, (short)barH, (short)commandBarResId};
		// -1 means no ministry is selected.
		selectedIndex = -1;
		// Root data is requested only when no pending ids are held yet.
		if (RootUi.RootData.pendingIds == null) {
			netLoading = true;
			RootUi.RootData.refreshRootInfo();
		}
	}

	public static void layoutTrendsPage() {
		// Built only if the info page has not already made it, using the same formula.
		if (buttonRect == null) {
			if (panelWidth2 == 320) {
				widthSmall = 1;
			} else {
				widthSmall = 5;
			}
			spacing = 10;
			int rect1 = RolePanel.panelRect2[3] - widthSmall * 6;
			int c = (BaseRes.getResHeight(9213, 0) + 2) + widthSmall + 5;
			tabIndex = c * 2 + 6;
			buttonRect = new short[] {
					(short)(panelRect2[0] + 5), (short)(panelRect2[1] + widthSmall),
					(short)(panelRect2[2] - 10), (short)(rect1 - tabIndex * 2) };
		}
		trendsReady = false;
		String[] cmds = { "check_duilie", "check_zhengbing", "check_yanjie", "check_jiangling", "check_rulu",
				"check_bingli", "check_shangbing" };
		int btnH = IndexMath.heightOf(2);
		int btnW = IndexMath.widthOf(2);
		// Four rows share five gaps, less 5. With panel height 400, header 40 and btnH 60:
		// (400-10-40-240)/5-5 = 17. Each row is rowGap + btnH below the previous one.
		int rowGap = (panelRect2[3] - 10 - GameDialogUi.headerHeight - btnH * 4) / 5 - 5;
		AutoSettingsStore.ButtonDrawer.createList("CmdList_Trends", true);
		// Buttons are created and placed only while the list state is 0. trendSelection is still
		// reset on every call.
		if (AutoSettingsStore.ButtonDrawer.listState("CmdList_Trends") == 0) {
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[0], 2, 2545, 2545);
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[1], 2, 2545, 2545);
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[2], 2, 2545, 2545);
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[3], 2, 2545, 2545);
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[4], 2, 2545, 2545);
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[5], 2, 2545, 2545);
			AutoSettingsStore.ButtonDrawer.addIconButton(cmds[6], 2, 2545, 2545);
			int row1Y = LayoutCalc.offset(buttonRect[1], GameDialogUi.headerHeight, 5, rowGap);
			int row2Y = row1Y + rowGap + btnH;
			int row3Y = btnH * 2 + (rowGap * 2 + row1Y);
			int row4Y = btnH * 3 + (rowGap * 3 + row1Y);
			// left column holds three buttons, right column four
			if (Platform.isWideScreen()) {
				// Wide screens shift both columns 75 to the right.
				int leftX = panelRect2[2] / 2 + panelRect2[0] - btnW - 90 + 75;
				int rightX = panelRect2[0] + panelRect2[2] - btnW - 90 + 75;
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[0], leftX, row1Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[1], leftX, row2Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[2], leftX, row3Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[3], rightX, row1Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[4], rightX, row2Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[5], rightX, row3Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[6], rightX, row4Y);
			} else {
				int leftX = panelRect2[2] / 2 + panelRect2[0] - btnW - 90;
				int rightX = panelRect2[0] + panelRect2[2] - btnW - 90;
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[0], leftX, row1Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[1], leftX, row2Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[2], leftX, row3Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[3], rightX, row1Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[4], rightX, row2Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[5], rightX, row3Y);
				AutoSettingsStore.ButtonDrawer.placeButton("CmdList_Trends", cmds[6],
						PosMath.alignRight(panelRect2[0], panelRect2[2], btnW, -90), row4Y);
			}
		}
		trendSelection = -1;
	}
}
