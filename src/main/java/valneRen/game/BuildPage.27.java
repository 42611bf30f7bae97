package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.SharedData;

// This file holds one section of the BuildPage class: the state and update
// routines for the build, removal and recruitment screens. Members it uses
// that are declared in other sections of the class:
//   public static int gapSmall
//   public static void layoutInfoPanel()
//   public static void saveSoldierRecruit(long selected, int a, int b, int c, int d)
//   public static void showResourceShortage(int kind)
//   public static void sendRecruitRequest(long selected, int a, int b, int c, int d)
//   public static void sendItemAction(int itemCode, int mode)
//   public static void sendFiefMove(int op, long selected, int a, int b)
//   public static void showRemoveConfirm(int choice)
//   public static int readDataTableState()
//   public static String checkBuildAffordability(int level, int target)
//   public static void resetFlipState()
public class BuildPage {
	public static int menuPhase;
	public static int buyAmount;
	public static boolean busy;
	public static boolean actionPending;
	public static int maxRecruitCap;
	public static int selectedIndex;
	public static int averageMode; // 平均招募方式：-1 全部平均；-2 空闲平均
	public static byte[] stateBytes;
	public static int buildNeeds[];
	public static byte armyLevel;
	public static int buildCosts[];
	public static int buildTimes[];
	public static int icons[];
	public static short goldPrices2[];
	public static byte flagBytes[];
	public static byte armyType;
	public static short[][][] buildDataTable;
	public static int cachedIndex;
	public static short[]buildCosts2B;
	public static int pageOffset;
	public static int selectOp;
	public static int pendingCount2;
	public static long buildIds[];
	public static boolean lockedState;
	public static int []remainTimes;
	public static int scrollOffset;
	public static short goldPrices[];
	public static int actionCode;
	public static short alternatePrices[];
	public static int promptTime;
	public static int amountArray[];
	public static byte colorIndex;
	public static int cellIndex;
	public static int buildAllowed;
	public static byte pending2;
	public static byte selectedType;
	public static int fiefIndex;
	public static byte checkState;
	public static int buildTab;
	public static int pageOffset2;
	public static boolean refreshPending;
	public static int scrollOffset3;
	public static int rowCount;
	public static int rowOffset;
	public static byte tabState;
	public static short[] buildCosts2;
	public static byte actionType;
	public static byte flipState;
	public static String pendingText;
	public static byte mallState;
	public static byte buildState;
	public static int[]buildTimes2;
	public static int selectedProp;
	public static short []buildCosts2A;
	public static int dialogId;
	public static short[] altCosts;
	public static int pointerY;
	public static int historyIndex;
	public static int buildCost;
	public static byte curFief;
	public static int columnCount;
	public static int cacheValue;
	public static int buildCap;
	public static int screenWidth=BaseUtil.getScreenW();
	public static final int lineHeight=BasePaint.getFontHeight();
	public static int panelWidth=0;
	public static int panelHeight=0;
	public static int listHeight=0;
	public static int margin=DrawHelper.getButtonHeight(8);
	/**
	 * This is computed once when the class initializes, so later changes to gapSmall do not affect
	 * it.
	 */
	public static int rowHeight=gapSmall*2+60;
	public static long selectedId=-1;
	public static final short iconPairs[][]={
			{2200,2201},{2162,2161},{2197,2196},{2183,2182},{2283,2282},{2253,2252}
	};
	public static int scrollStep=0;
	public static int buildChoice=0;
	public static final int resHeight=BaseRes.getResHeight(1876,0);
	public static int buildCursor=0;
	public static int activeTech = -1;
	public static int dialogState = 0;
	public static int activeFlag=1;
	public static int confirmIndex=1;
	public static byte lastKey=-1;
	public static boolean dirty=false;
	public static byte noneCode=-7;
	public static int unitSlotMask=-1;
	public static int modeCount=3;
	public static byte adjustMode = (byte)0;
	public static boolean inBuyFlow = false;
	public static int autoMode=0;

	// 按现有资源计算可购买数量上限，最多100
	public static void refreshBuildLimits(){
		// Either currency alone can pay, so the cap is the larger count. For example, 250 primary
		// at price 10 gives 25 and 30 secondary at price 5 gives 6, so the cap is 25. A positive
		// remainTimes[0] of 12 would lower it to 12.
		long v10=goldPrices[0]!=0?(GameData.GameUtil.primaryResource/goldPrices[0]):0;
		long v11=0;
		if(alternatePrices[0]>0){
			v11=GameData.GameUtil.secondaryResource/alternatePrices[0];
		}
		buildCap=(int)(v10>v11?v10:v11);
		if(remainTimes[0]>0&&remainTimes[0]<buildCap){
			buildCap=remainTimes[0];
		}
		adjustMode=(byte)1;
		if(buildCap>=1){
			if(buildCap>=100){
				buildCap=100;
			}
			if(maxRecruitCap>0){
				buyAmount=maxRecruitCap;
			}else{
				buyAmount=1;
			}
		}else{
			buyAmount=0;
		}
	}
	// 建筑升级确认
	public static int updateBuildLevel() {
		if(dialogState==0){
			int v7;
			if(GameDialogUi.checkNewsReturn()!=0){
				byte existingBuild=GameData.GameUtil.getBuildType(pageOffset2, buildCursor);
				if(GameData.GameUtil.getMaxLevel(selectedId,existingBuild)!=GameData.GameUtil.getBuildLevel(pageOffset2,buildCursor)){
					int menuLevelHeight=ButtonUi.CacheManager.getProps("levelbuild1")[7]-ButtonUi.CacheManager.getProps("levelbuild1")[3];
					int v402=ButtonUi.CacheManager.getProps("levelbuild")[7]-ButtonUi.CacheManager.getProps("levelbuild")[3];
					int upState=ButtonUi.CacheManager.updateButton("levelbuild1",(pendingCount2==0)?3:2);
					int downState=ButtonUi.CacheManager.updateButton("levelbuild",(pendingCount2==1)?3:2);
					{
						// pendingCount2 tracks focus: 0 is the levelbuild1 area, 1 is the
						// levelbuild area and 2 is the dialog buttons. An area takes focus only
						// when its props[7] exceeds props[3]. Otherwise focus skips past it.
						if(pendingCount2==0&&upState==2){
							if(v402>0){
								pendingCount2=1;
							}else{
								pendingCount2=2;
								// Input is cleared as focus lands on the dialog, so the same press
								// is not also read by its buttons.
								BaseInput.clearState();
							}
						}else if(pendingCount2==1){
							if(downState==2){
								pendingCount2=2;
								BaseInput.clearState();
							}else if(downState==1){
								if(menuLevelHeight>0){
									pendingCount2=0;
								}
							}
						}else if(pendingCount2==2){
							if(GameData.GameUtil.getSelectedIndex("buildlevel")==0){
								if(BaseInput.isSingleKeyPressed(1)){
									if(v402>0){
										pendingCount2=1;
									}else{
										if(menuLevelHeight>0){
											pendingCount2=0;
										}
									}
								}
							}
						}
					}
					if ((BaseInput.isSingleKeyPressed(131072))) {
						TextUtil2.onLeftKey("buildlevel",0);
					}
					else
					if ((BaseInput.isSingleKeyPressed(262144))) {
						LayoutMath.onRightKey("buildlevel",1,"buildlevel");
					}
					String v3811 = GameData.GameUtil.updateDialog("buildlevel", pendingCount2==2?3:2);

					if ((v3811.endsWith("2")) ) {
						byte v4=GameData.GameUtil.getSelectedIndex("buildlevel");
						if(v4==((int)0)){
							buildAllowed=1;
							// The target level is one above the current level, clamped to the
							// maximum. At level 4 with a maximum of 5 the target is 5.
							int levelBuild4=GameData.GameUtil.getBuildLevel(pageOffset2,buildCursor)+1;
							int currentLevel=GameData.GameUtil.getMaxLevel(selectedId,existingBuild);
							if(levelBuild4>currentLevel){
								levelBuild4=currentLevel;
							}
							String v323=checkBuildAffordability(GameData.GameUtil.getBuildType(pageOffset2,buildCursor),levelBuild4);
							if(!(v323.equals("yes"))){
								String v1878_1= ResLayout.buildLocalizedPair(302,"di_提示粮食不够",null,new StringBuilder(),814,"di_提示升级失败",null);
								String v1876=GameData.GameUtil.getText(201,"di_提示铜钱不足",null);
								String v1877=GameData.GameUtil.getText(814,"di_提示升级失败",null);
								String v1878=v1876+v1877;
								// A failed check returns a message rather than "yes". The two
								// resource shortages are told apart by matching the same localized
								// text pairs: copper gives 2 and grain gives 3. Both open the
								// shortage view instead of returning, and any other message is
								// shown as a tip and closes with 0.
								if(v323.equals(v1878)){
									v7=2;
								}else if(v323.equals(v1878_1)){
									v7=3;
								}else{
									ButtonUi.CacheManager.reset("levelbuild");
									ButtonUi.CacheManager.reset("levelbuild1");
									DrawHelper.showTip(v323);
									v7=0;
								}
							}else if (GameData.GameUtil.getQueueCount(pageOffset2)<GameData.GameUtil.getQueueCapacity(pageOffset2)) {
								GameData.GameUtil.resetDialog("buildlevel",true);
								String v444=GameData.GameUtil.getText(807,"di_升级",null);
								DrawHelper.showWaiting(v444);
								sendFiefMove(0,selectedId,GameData.GameUtil.getBuildPos(pageOffset2,buildCursor),
										GameData.GameUtil.getBuildType(pageOffset2,buildCursor));
								v7=1;
							}else{
								if (GameData.GameUtil.getQueueSlotTime(pageOffset2,
										0) > 0L) {
									DrawHelper.showTip(GameData.GameUtil.getText(738,"di_提示5个队列",null));
								}
								else
								{
									colorIndex=(byte)1;
									String v4432=GameData.GameUtil.getText(2101,"di_使用徭役",null);
									promptTime = 20;
									DrawHelper.showConfirm(v4432,0);
								}
								v7 = -1;
							}
						}else if(v4==((int)1)){
							GameData.GameUtil.resetDialog("buildlevel",true);
							ButtonUi.CacheManager.reset("levelbuild");
							ButtonUi.CacheManager.reset("levelbuild1");
							v7=0;
						}else{
							v7=-1;
						}
					}else{
						if ((v3811.endsWith("1"))) {
							pendingCount2=2;
						}
						v7=-1;
					}
				}else{
					DrawHelper.showMessage(GameData.GameUtil.getText(812,"di_提示建筑满级",null),1);
					v7=0;
				}
			}else{
				v7=0;
			}
			// Codes 2 and 3 switch to dialogState 1 and return -1. Every other code is returned
			// directly: 0 closed, 1 upgrade sent, -1 still open.
			if(v7==2){
				dialogState=1;
				showResourceShortage(0);
			}else
			{
				if(v7!=3){
					return v7;
				}
				dialogState=1;
				showResourceShortage(1);
			}
		}else if(dialogState==1){
			// The shortage view holds the screen until readDataTableState() reports 0. After that
			// the level dialog takes input again.
			if(readDataTableState()==0){
				dialogState=0;
			}
		}
		return -1;
	}
	public static void drawRemoveConfirm() {
		if(actionCode==0){
			GameDialogUi.drawMessageFrameIcon((short)8850);
		}else{
			GameDialogUi.drawMessageFrameIcon(((short) (8854)));
		}
		String []texts={GameData.GameUtil.getText(824,"di_说明拆除",null),
				GameData.GameUtil.getText(2072,"di_确认彻底",null),
				GameData.GameUtil.getText(2152,"di_缺少火药桶",null)};
		DrawHelper.drawFrame(5,GameDialogUi.panelRect[0]+5,GameDialogUi.panelRect[4]+5,GameDialogUi.panelRect[2]-10,GameDialogUi.panelRect[5]-10);
		BasePaint.setColor(5242587);
		{
			// actionCode indexes texts, so it must stay within 0 to 2.
			BasePaint.drawStringRect(texts[actionCode],GameDialogUi.panelRect[0]+10,GameDialogUi.panelRect[4]+10,
					GameDialogUi.panelRect[0]+10,GameDialogUi.panelRect[4]+10,
					GameDialogUi.panelRect[2]-20,GameDialogUi.panelRect[5]-20
			);
		}
		GameData.GameUtil.drawDialog("removesure",true,true);
	}
	/**
	 * Each array holds exactly one entry for the single item being bought.
	 */
	public static void setupFief(int type,long id,int count,short perCost4,short perCost5){
		selectedProp = type;
		buildIds = new long[]{id};
		remainTimes = new int[]{count};
		goldPrices = new short[]{perCost4};
		alternatePrices = new short[]{perCost5};
		inBuyFlow=false;
		mallState=(byte)2;
		resetFlipState();
		// This reads index 0 of the arrays set above, so it must come after them.
		refreshBuildLimits();
	}

	/**
	 * Returns -1 while open, 0 on cancel, 1 when handed to the item flow and 2 when a removal
	 * request was sent.
	 */
	public static int updateRemoveConfirm(){
		int v7=0;
		if(GameDialogUi.checkNewsReturn()==0){
			return v7;
		}
		{
			if ((BaseInput.isSingleKeyPressed(131072))) {
				TextUtil2.onLeftKey("removesure",0);
			}
			else
			if ((BaseInput.isSingleKeyPressed(262144))) {
				LayoutMath.onRightKey("removesure",1,"removesure");
			}
		}
		String sel = GameData.GameUtil.updateDialog("removesure",3);
		if ((sel.endsWith("2")) ) {
			byte v4=GameData.GameUtil.getSelectedIndex("removesure");
			if(v4==0){ // 确定
				if(actionCode==0){
					GameData.GameUtil.resetDialog("removesure",true);
					sendFiefMove(1,selectedId,GameData.GameUtil.getBuildPos(pageOffset2,buildCursor),
							GameData.GameUtil.getBuildType(pageOffset2,buildCursor));
					DrawHelper.showWaiting(GameData.GameUtil.getText(822,"di_联网尝试拆除",null));
					return 2;
				}else{
					if(actionCode==1){
						// 联网拆除全部
						short[]firecannoN=GameData.GameUtil.getItemIds(1);

						// With no item ids, the item flow is started and 1 is returned without
						// closing the dialog.
						if(firecannoN==null){
							sendItemAction(1,4621);
							return 1;
						}
						int has=SoldierData.BagConfig.getItemCount(firecannoN[0]);
						if(has>0){
							GameData.GameUtil.resetDialog("removesure",true);
							long bigId = selectedId;
							long id=GameData.GameUtil.getBuildId(pageOffset2,buildCursor);
							BaseIO.openDos("buildQueueAdd");
							// The two longs are written in this order, first selectedId and then
							// the building id. The 4621 packet carries these two values.
							BaseIO.writeLong("buildQueueAdd",bigId);
							BaseIO.writeLong("buildQueueAdd",id);
							byte data[] = BaseIO.dos2DataArray("buildQueueAdd");
							BaseIO.closeDos("buildQueueAdd");
							GameData.GameUtil.sendPacket((short)4621,data);
							DrawHelper.showWaiting(GameData.GameUtil.getText(823,"di_联网拆除全部",null));
							return 2;
						}else{
							// 缺少火药桶
							actionCode=2;
						}
					}else{
						if(actionCode==2){
							GameData.GameUtil.resetDialog("removesure",true);
							sendItemAction(1,4621);
							return 1;
						}
					}
				}
			}else if(v4==1){ // 取消
				GameData.GameUtil.resetDialog("removesure",true);
				return 0;
			}
		}
		return -1;
	}

	public static void drawRemoveType(){
		GameDialogUi.drawMessageFrameIcon((short)8850);
		{
			DrawHelper.drawFrame(5,GameDialogUi.panelRect[0]+5,GameDialogUi.panelRect[4]+5,GameDialogUi.panelRect[2]-10,
					GameDialogUi.panelRect[5]-15-DrawHelper.getButtonHeight(8)*3);
		}
		GameData.GameUtil.drawDialog("removetype",true,true);
		BasePaint.setColor(16383799);
		String txt=GameData.GameUtil.getText(821,"di_拆除类型",null);

		int ww = BasePaint.getStringWidth(txt);

		int wxInterval=(screenWidth-ww)/2;
		{
			// The caption is centered across the full screen width. Vertically it sits in the
			// middle of the frame, which leaves room for three button heights below it.
			BasePaint.drawString(txt,wxInterval,GameDialogUi.panelRect[4]+(GameDialogUi.panelRect[5]-15-DrawHelper.getButtonHeight(8)*3)/2,0);
		}
	}

	public static void resetSelection(){
		flagBytes = SharedData.flags;
		activeTech = -1;
		layoutInfoPanel();
	}

	/**
	 * 拆除方式
	 */
	public static int updateRemoveType() {
		if (GameDialogUi.checkNewsReturn() == 0) {
			return 0;
		}
		{
			if ((BaseInput.isSingleKeyPressed(262144))) {
				LayoutMath.onRightKey("removetype", 1, "removetype");
			}
		}
		String sel = GameData.GameUtil.updateDialog("removetype", ((int) (3)));
		if ((sel.endsWith("2"))) {
			byte v4 = GameData.GameUtil.getSelectedIndex("removetype");
			if (v4 == ((int) (0))) {
				showRemoveConfirm(0);
				return 1;
			} else {
				if (v4 == ((int) (1))) {
					showRemoveConfirm(1);
					return 1;
				} else {
					if (v4 == ((int) (2))) {
						return 0;
					}
				}
			}
		}
		return -1;
	}

	public static void drawRecruit() {
		CountryPage.drawInputPanel();
		// The popup is drawn over the input panel only while a confirmation is pending.
		if (actionPending) {
			{
				DrawHelper.drawPopup(8321219);
			}
		}
	}


	public static void layoutCheckHouse() {
		checkState = 1;
		panelWidth = GameDialogUi.panelRect[2] - 10;
		panelHeight = GameDialogUi.panelRect[5] - 10;
		DrawHelper.getButtonHeight(40);
		int v41 = DrawHelper.getButtonWidth(40);
		int v42 = DrawHelper.getButtonWidth(41);
		int v46 = GameData.GameUtil.getBuildLevel(pageOffset2, buildCursor);
		int v48 = GameData.GameUtil.getMaxLevel(selectedId,
				GameData.GameUtil.getBuildType(pageOffset2, buildCursor));
		int v50 = DrawHelper
				.getImageRes(GameData.GameUtil.getBuildIcon(buildTab, 1), 0);
		int v501 = BaseRes.getResHeight(v50, 0);
		listHeight = panelHeight - v501 - 10;
		GameData.GameUtil.resetDialog("checkhouse", true);
		{

			ButtonUi.CacheManager.createButton("checkhouse_intoFiefinfo", 41, 2871, 2871, "管理封地", v42);
			ButtonUi.CacheManager.createButton("checkhouse_level", 40, 2573, 2573, "", v41);
			ButtonUi.CacheManager.createButton("checkhouse_remove", 40, 2552, 2552, "", v41);
			ButtonUi.CacheManager.createButton("checkhouse_return", 40, 2547, 2547, "", v41);
		}
		// Buttons are added only while the dialog has none, so a repeated layout does not
		// duplicate them. The level button appears only below the maximum level.
		if (GameData.GameUtil.getButtonCount("checkhouse") == 0) {
			if (v46 < v48) {
				GameData
						.GameUtil
						.addButton("checkhouse", "checkhouse_level", GameDialogUi.panelRect[0], GameDialogUi.bottomY);
			}
			// Tab 0 offers fief management in the middle slot. Every other tab offers removal
			// there.
			if (buildTab == 0) {
				GameData
						.GameUtil
						.addButton("checkhouse", "checkhouse_intoFiefinfo", (screenWidth - v42) / 2, GameDialogUi.bottomY);
			} else {

					GameData
							.GameUtil
							.addButton("checkhouse", "checkhouse_remove", (screenWidth - v41) / 2, GameDialogUi.bottomY);
			}
			GameData
					.GameUtil
					.addButton("checkhouse", "checkhouse_return", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - v41, GameDialogUi.bottomY);
		}

		ButtonUi.CacheManager.reset("buildcheck");
		short button_1[] = new short[4];
		button_1[0] = ((short) (GameDialogUi.panelRect[0] + 5));
		button_1[1] = ((short) (GameDialogUi.panelRect[4] + 15 + v501));
		button_1[2] = ((short) (GameDialogUi.panelRect[2] - 10));
		button_1[3] = ((short) (listHeight));
		ButtonUi.CacheManager.setRect("buildcheck", button_1);
		int v55 = DrawHelper.getTextHeight(
				GameData.GameUtil.getBuildDescription(buildTab), GameDialogUi.panelRect[2] - 10);
		// The scroll content is six text lines plus the wrapped description height.
		ButtonUi.CacheManager.setContentSize("buildcheck",
				GameDialogUi.panelRect[2] - 10, (6 * lineHeight) + v55);
		ButtonUi.CacheManager.getProps("buildcheck")[5] = ((int) (0));
	}


	/**
	 * 招募、急招与解散士兵的数量输入及确认
	 */
	public static int countWounded() {
		if (actionPending) {
			String v11 = DrawHelper.getTopDialog();
			String v1251 = DrawHelper.getDialogResult(v11);
			if (v1251.equals(DrawHelper.KEY_OK)) { // 确定
				if (curFief == 0) {
					sendRecruitRequest(
							selectedId, GameData.GameUtil.getBuildPos(pageOffset2, buildCursor),
							menuPhase, pointerY, 0);
					DrawHelper.showWaiting(GameData.GameUtil.getText(757, "di_联网正在招募", null));
					return 1;
				} else if (curFief == 1) {
					long id = selectedId;
					// This local armyType hides the static field of the same name.
					int armyType = menuPhase;
					int count = pointerY;
					// The disband packet 4651 is a long id, a short unit type and an int count,
					// written in that order.
					BaseIO.openDos("generalWithSoldier");
					BaseIO.writeLong("generalWithSoldier",id);
					BaseIO.writeShort("generalWithSoldier",(short)armyType);
					BaseIO.writeInt("generalWithSoldier",count);

					byte data[] = BaseIO.dos2DataArray("generalWithSoldier");
					BaseIO.closeDos("generalWithSoldier");

					GameData.GameUtil.sendPacket((short)4651,data);
					DrawHelper.showWaiting(GameData.GameUtil.getText(790, "di_联网正在解散", null));
					return 1;
				} else if (curFief == 2) { // 急招
					sendRecruitRequest(
							selectedId, GameData.GameUtil.getBuildPos(pageOffset2, buildCursor),
							menuPhase, pointerY, 1);
					DrawHelper.showWaiting(GameData.GameUtil.getText(757, "di_联网正在招募", null));
					return 1;
				} else if (curFief == 3) {
					return 1;
				}
			} else if (v1251.equals(DrawHelper.KEY_CANCEL)) { // 取消
				// Cancel returns to amount input without leaving the screen.
				actionPending = false;
			} else if (v1251.equals("allaverage")) {
				averageMode = -1;
				// The fourth argument is 1 for the all-average mode and 0 for the idle-average
				// mode. The last one is 0 for recruiting and 1 otherwise.
				saveSoldierRecruit(
						selectedId, menuPhase, pointerY, 1, (byte) (curFief == 0 ? 0 : 1));
				actionPending = false;
				DrawHelper.showWaiting(GameData.GameUtil.getText(791, "di_联网平均招募", null));
			} else if (v1251.equals("idleaverge")) {
				averageMode = -2;
				saveSoldierRecruit(
						selectedId, menuPhase, pointerY, 0, (byte) (curFief == 0 ? 0 : 1));
				actionPending = false;
				DrawHelper.showWaiting(GameData.GameUtil.getText(791, "di_联网平均招募", null));
			}
		} else {
			long v3 = CountryPage.inputAdjustValue();
			// A result of -100 leaves the screen with 0. Other negative results keep waiting with
			// -1.
			if (v3 == -100) {
				return 0;
			} else if (v3 >= 0) {
				actionPending = true;
				pointerY = (int) v3;

				if (curFief == 0) {
					DrawHelper
							.showChoice(GameData.GameUtil.getText(792, "re_提示招募兵种", new String[][]{
											{"数量", pointerY + ""}, {"兵种名", SoldierData.BagConfig.getSoldierName(menuPhase)}
									}),
							new String[]{DrawHelper.KEY_OK, "allaverage", "idleaverge", DrawHelper.KEY_CANCEL},
							new short[]{3265, 3270, 3263, DrawHelper.buttonIcons[0]},
							new String[]{GameData.GameUtil.getText(793, "di_提示普通招募", null),
									GameData.GameUtil.getText(794, "di_提示全部平均", null),
									GameData.GameUtil.getText(795, "di_提示空闲平均", null),
									GameData.GameUtil.getText(167, "di_按钮返回", null), },
							0);
				} else if (curFief == 1) {
					// A disband amount is clamped to dialogId.
					if (pointerY > dialogId) {
						pointerY = dialogId;
					}
					String v18 = (GameData.GameUtil.getText(796, "re_提示确定解散",
							new String[][]{{"数量", pointerY + ""},
								{"兵种名", SoldierData.BagConfig.getSoldierName(menuPhase)}}));
					DrawHelper.showConfirm(v18, 0);
					GameData.GameUtil.setButtonState(DrawHelper.currentDialog,1);
				} else if (curFief == 2) {
					String v18 = GameData.GameUtil.getText(797, "re_提示确定急招",
							new String[][]{
									{"数量", pointerY + ""}, {"兵种名", "" + SoldierData.BagConfig.getSoldierName(menuPhase)}}
					);
					DrawHelper.showChoice(v18, new String[]{DrawHelper.KEY_OK, "allaverage", "idleaverge", DrawHelper.KEY_CANCEL},
							new short[]{3265, 3270, 3263, DrawHelper.buttonIcons[0]},
							new String[]{GameData.GameUtil.getText(798, "di_普通急招", null),
									GameData.GameUtil.getText(794, "di_提示全部平均", null),
									GameData.GameUtil.getText(795, "di_提示空闲平均", null),
									GameData.GameUtil.getText(167, "di_按钮返回", null), }, 0);
				} else {
					if (curFief == 3) {
						return 1;
					}
				}
			}
		}
		return -1;
	}
}
