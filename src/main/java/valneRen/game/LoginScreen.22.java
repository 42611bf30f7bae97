package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

// One part of the class LoginScreen; its other members are declared in the other parts.
// Used here, declared in other parts:
//   public static void drawChallengeList()
//   public static void loadDialogSize()
//   public static void layoutRealNamePage()
//   public static void drawLogo()
//   public static int getTouchedButton()
//   public static void sendCountryInfoRequest(long id, String key, int index)
public class LoginScreen
{
	public static short[][] iconTableA;
	public static int[] pageLevels;
	public static byte[] cachedBytesB;
	public static long lastTickTime2;
	public static int frameCount;
	public static String promptText;
	public static int bottomGap;
	public static int buttonSpacing;
	public static byte gameMode;
	public static String extraText;
	public static int buttonHeight;
	public static int buttonWidth;
	public static String inputText;
	public static short[] itemIconIds2;
	public static int bakCount;
	public static short[] cancelButtonRect;
	public static int blinkTick;
	public static int bottomState;
	public static int countryIndex2;
	public static boolean autoAdvance;
	public static long requestTime;
	public static int itemCount;
	public static int timeoutState;
	public static int totalPages;
	public static int pageIndex;
	public static long[] countryCosts;
	public static int selectedIndex = -1;
	public static int[] fieldPositions;
	public static boolean needRefresh;
	public static String[] countryNames2;
	public static boolean editing;
	public static int alignMode;
	public static byte dataType;
	public static boolean initialized;
	public static int buttonHeight2;
	public static int scrollOffset;
	public static short[] itemRect;
	public static int selectedRow;
	public static String[] optionTexts;
	public static int[] entryFlags;
	public static boolean active;
	public static int anchorPos;
	public static int[] itemValues;
	public static int loginMode2;
	public static String[] menuTexts;
	public static int menuIndex;
	public static short[] titleRect;
	public static short[] contentRect;
	public static short[] leftRect;
	public static short[] rightRect;
	public static short[] footerRect;
	public static long lastSendTime;
	public static int tabIndex;
	public static int scrollY;
	public static int scrollMax;
	public static int visibleRows;
	public static String statusText;
	public static int retryCount;
	public static int boxWidth;
	public static int cursorX;
	public static int panelWidth2 = 360;
	public static int panelHeight2 = 240;
	public static int cursorY;
	public static String[] pageTokens;
	public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
	public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;
	public static String infoPanelKey = "infopanelbegin";
	public static String resultText = "";
	public static short[] tipTextIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};
	public static String accountName = "";
	public static int pageNumber = 1;
	public static String lengthTip = "";
	public static String registerListKey = "comlistregedit";
	public static boolean autoLogin2 = false;
	public static short[] iconIds = {7845, 7844, 7843, 7842, 12992, 12993, 12994, 12995};
	public static byte[] iconIndices = {0, 1, 2, 3, 12, 13, 14, 15};
	public static byte selectMode = 0;
	public static String noticeText = "";
	public static int currentPage2 = 1;
	public static int columnCount = 2;
	public static String countryLabelId = "lablecountrychoose";
	public static String chargeListKey = "comlistcountrychoose";
	public static String realNameListKey = "comlistpasswordrealname";
	public static String challengeChooseKey = "challengelistchoose";
	public static String passwordText3 = "";
	
	/**
	 * Draws the view chosen by dataType each frame. The UiPanel prompt is drawn last so that it
	 * always sits on top of every view.
	 */
	public static void drawScreen2()
	{
		if(active)
		{
			if((dataType!=2)&&(dataType!=4))
			{
				drawChallengeList();
				// This full-screen alpha fill comes after the list, so the list appears dimmed
				// under whatever this frame draws next. dataTypes 2 and 4 skip it.
				BasePaint.fillAlphaRect(0, 60, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			}
		}
	
		if(dataType==2)
		{
			drawChallengeList();
		}
		else if(dataType==4)
		{
			// Type 4 reads the panel size from the resource and re-centres it every frame. Type 5
			// reuses panelX and panelY without recomputing them, so it relies on values set here
			// or in layoutPanel.
			panelWidth2=BaseRes.getResWidth(10406, 0);
			panelHeight2=BaseRes.getResHeight(10406, 0);
			panelX=(BaseUtil.getScreenW() - panelWidth2 ) /2;
			panelY=(BaseUtil.getScreenH() - panelHeight2) / 2;
			
			BaseRes.drawPng(10406, panelX, panelY, 0);
			
			BaseRes.drawPng(10468, AppCore.TextMetrics.alignResX(10468, 0, BaseUtil.getScreenW(), 2),(BaseUtil.getScreenH() -BaseRes.getResHeight(10468, 0))/2, 0);
			BaseRes.drawPng(10548, AppCore.TextMetrics.alignResX(10467, 0, BaseUtil.getScreenW(), 2), TextUtil2.alignResY(10467, 0, TextUtil2.alignResY(10468, 0, BaseUtil.getScreenH(), 2)-panelY, 2)+panelY, 0);
			
			// The image swaps while any button is touched. Both images are placed using the width
			// of 10352, at the panel's top-right corner.
			BaseRes.drawPng((getTouchedButton() >= 0) ? 10352 : 10266, (panelX + panelWidth2) - BaseRes.getResWidth(10352, 0), panelY, 0);

			short[] infoDatas = ButtonUi.CacheManager.getRect("transferredinstr");//获取信息区域

			// Indices 0 to 3 hold x, y, width and height, and index 5 holds the row interval.
			// Index 4 is not read here.
			int infoX=infoDatas[0];
			int infoY=infoDatas[1];
			int infoWidth=infoDatas[2];
			int infoHeight=infoDatas[3];
			int rowInterval=infoDatas[5];

			// The frame is 20 wider than the info area, which leaves room for the scroll bar.
			UiPanel.drawFrame(5, infoX, infoY, infoWidth+20, infoHeight);//draw info area

			infoY=infoY+5;
			infoHeight=infoHeight-10;
			// The text area is inset by 5 at top and bottom. If no scroll bar is drawn, the text
			// takes the spare 20 as well (300 becomes 320).
			infoWidth=infoWidth + (ButtonUi.CacheManager.drawScrollBar("transferredinstr",infoX+infoWidth, infoY, infoHeight)?0:20);

			if(!passwordText3.equals(""))
			{
				BasePaint.setColor(14403488);
				BasePaint.drawStringRect(passwordText3, infoX +5,infoY -rowInterval , infoX+5, infoY, infoWidth-10, infoHeight);

			}
		}
		else if(dataType==5)
		{
			BaseRes.drawPng(10406, panelX, panelY, 0);
			BaseRes.drawPng(10468, AppCore.TextMetrics.alignResX(10468, 0, BaseUtil.getScreenW(), 2),(BaseUtil.getScreenH() -BaseRes.getResHeight(10468, 0))/2, 0);
			BaseRes.drawPng(10545, AppCore.TextMetrics.alignResX(10471, 0, BaseUtil.getScreenW(), 2), TextUtil2.alignResY(10471, 0, TextUtil2.alignResY(10468, 0, BaseUtil.getScreenH(), 2)-panelY, 2)+panelY, 0);

			GameDialog.Forms.drawText(challengeChooseKey, (loginMode2==1), false);

			int cellHeight=BaseRes.getResHeight(10251, 0);

			int cellWidth=BaseRes.getResWidth(10251, 0);
			int cellY = valneRen.data.LayoutMath.alignBottom(panelY, panelHeight2, cellHeight, -10);

			// A point X of -1 means there is no pointer, so the hover image is never shown then.
			// itemIconIds2 and cancelButtonRect are the hit areas of the left and right page
			// buttons.
			int leftImgId = ((BaseInput.getPointX() != -1) && valneRen.gameHD.HdRenderer.isPointerIn(itemIconIds2[0], itemIconIds2[1], itemIconIds2[2], itemIconIds2[3])) ? 10251 : 10250;
			// The centre strip is buttonSpacing wide and starts at (screenW - buttonSpacing) / 2.
			// With screenW 800, spacing 200 and cellWidth 40, the strip spans 300 to 500, the left
			// button is at 260 and the right one is at 500.
			BaseRes.drawPng(leftImgId, (((BaseUtil.getScreenW() - buttonSpacing) / 2) - cellWidth), cellY, 2);//左翻页按钮

			int rightImgId = ((BaseInput.getPointX() != -1) && valneRen.gameHD.HdRenderer.isPointerIn(cancelButtonRect[0], cancelButtonRect[1], cancelButtonRect[2], cancelButtonRect[3])) ? 10251 : 10250;
			BaseRes.drawPng(rightImgId, ((((BaseUtil.getScreenW() - buttonSpacing) / 2) - cellWidth) + buttonSpacing) + cellWidth, cellY, 0);//右翻页按钮

			BaseRes.drawPng(10288, ((BaseUtil.getScreenW() - buttonSpacing) / 2), cellY, 0);//中间滑条背景
			// The second background piece ends at the strip's right edge.
			BaseRes.drawPng(10288, (((BaseUtil.getScreenW() - buttonSpacing) / 2) + buttonSpacing) - BaseRes.getResWidth(10288, 0), cellY, 2);//中间滑条背景
			BaseRes.drawPng(10289, ((BaseUtil.getScreenW() - buttonSpacing) / 2) + BaseRes.getResWidth(10288, 0), cellY, 0);//中间滑条格挡
			BaseRes.drawPng(10289, (((BaseUtil.getScreenW() - buttonSpacing) / 2) + BaseRes.getResWidth(10288, 0)) + BaseRes.getResWidth(10289, 0), cellY, 0);

			// Shows the page as text, for example "2/5".
			String pageStr = currentPage2+"/"+totalPages;//具体页数
			BasePaint.setFont(-1, GameDialogUi.marginSmall);
			BasePaint.drawString(pageStr,
					AppCore.TextMetrics.alignStringX(pageStr, buttonSpacing,  2, ((BaseUtil.getScreenW() - buttonSpacing) / 2)),
					AppCore.TextMetrics.alignIn(cellHeight, buttonHeight,  2, cellY)+((buttonHeight-GameDialogUi.fontHeight)/2),
							0);// 设置分页页数文字
			BaseRes.drawPng((getTouchedButton() >= 0) ? 10352 : 10266, (panelX + panelWidth2) - BaseRes.getResWidth(10352, 0), panelY, 0);

			//画选择区域的边框线
			ButtonUi.CacheManager.drawFrames(challengeChooseKey);

			// Every index that scaledDiff gives for i below itemCount must be below validCount, or
			// the array store throws.
			int validCount=ResLayout.scaledDiff(currentPage2, 1, 6, itemCount);
			String[] listEntryKeys=new String[validCount];
			for(int i=0; i<itemCount;i++)
			{
				// This is string concatenation, so the page offset is appended as text, not added.
				// For example, i=1 on page 2 gives "...role16". These keys must match the ones
				// registered under the same formula.
				listEntryKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]=challengeChooseKey+"role"+i+(currentPage2-1)*6;
				int entryX = ButtonUi.CacheManager.getX(challengeChooseKey, listEntryKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);//获取起始x坐标
				int entryY = ButtonUi.CacheManager.getY(challengeChooseKey, listEntryKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);//获取起始y坐标
				int entryWidth = ButtonUi.CacheManager.getWidth(listEntryKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);//获取宽度
				int entryHeight = ButtonUi.CacheManager.getHeight(listEntryKeys[ResLayout.scaledDiff(currentPage2, 1, 6, i)]);//获取高度

				boolean isSelect=(GameDialog.Forms.getSelected(challengeChooseKey)==i);

				// The selection frame is shown only when loginMode2 is 0. Mode 1 is instead passed
				// to drawText above.
				isSelect=isSelect&&(loginMode2==0);
				if(isSelect)
				{
					UiPanel.drawFrame(16, entryX, entryY,entryWidth,entryHeight);
				}
				valneRen.gameHD.HdRenderer.fillArea(6, entryX, entryY,entryWidth,entryHeight);//画选择区域背景色

				//以下为所画字体
				BasePaint.setColor(14403488);

				// pageLevels and pageTokens are indexed through pageSlot, while widths and
				// cachedBytesB use scaledDiff. All of these must stay inside their arrays.
				BaseRes.drawPng(pageLevels[valneRen.data.LayoutMath.pageSlot(currentPage2, -1, 6, i)],
						(entryX+(BaseRes.getResWidth(pageLevels[ResLayout.scaledDiff(currentPage2, 1, 6, i)],0)/2)),
						(entryY+((entryHeight-BaseRes.getResWidth(pageLevels[ResLayout.scaledDiff(currentPage2, 1, 6, i)],0))/2))
						,0);

				String levName=pageTokens[valneRen.data.LayoutMath.pageSlot(currentPage2, -1, 6, i)];
				// The name and level text share x = entryX + 1.5 × icon width + 20 (icon 40 gives
				// entryX + 80). The name sits one font height above the vertical middle, and the
				// level text starts at the middle.
				BasePaint.drawString(levName,
						entryX + (BaseRes.getResWidth(pageLevels[ResLayout.scaledDiff(currentPage2, 1, 6, i)],0)) *3/2+20,
						(entryY + (entryHeight / 2)-BasePaint.getFontHeight()), 0);

				BasePaint.drawString(
						AppCore.TextMetrics.appendText(new StringBuilder(),cachedBytesB[ResLayout.scaledDiff(currentPage2, 1, 6, i)],1586,"di_级", null),
						entryX + (BaseRes.getResWidth(pageLevels[ResLayout.scaledDiff(currentPage2, 1, 6, i)],0)) *3/2+20,
						(entryY + (entryHeight / 2)), 0);
			}
		}
		else if(dataType==8 || dataType==3)
		{
			UiPanel.drawPrompt(8321219);
		}
		else if(dataType==6)
		{
			UiPanel.drawPrompt(8321219);
		}

		// This prompt pass uses a lighter full-screen dim than the one at the top.
		if(UiPanel.showing)
		{
			BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			UiPanel.drawPrompt(8321219);
		}
	}
	
	public static void resetState2()
	{
		loadDialogSize();
		layoutRealNamePage();
		bottomState = 0;
	}
		
	/**
	 * Returns the country list result once the list confirms, and -1 otherwise. While a prompt is
	 * showing, only the prompt is updated, and it closes when updatePrompt returns 0 or more.
	 */
	public static int updateState()
	{
		if(UiPanel.showing)
		{
			if(UiPanel.updatePrompt()>=0)
			{
				UiPanel.showing=false;
			}
		}
		else
		{
			if(gameMode==1)//国家选择
			{
				// Once names exist for the selected index, requestTime is cleared so the timeout
				// stops. countryIndex2 must be a valid index into countryNames2.
				if(countryNames2!=null&&countryNames2[countryIndex2]!=null)
				{
					requestTime=0;
				}
				// timeoutState is recomputed on every call. It becomes 1 when more than 10000 ms
				// have passed since a request without the names arriving.
				if(requestTime!=0 && (PageMain.getCurTime()-requestTime)>10000)
				{
					timeoutState=1;
				}
				else
				{
					timeoutState=0;
				}
				int status = UiPanel.pollAction();

				if(status==0)
				{

					int oldCountryIndex=countryIndex2;//获取旧点中国家索引

					GameDialog.Forms.updateLabel(countryLabelId,3);
					countryIndex2=GameDialog.Forms.getLabelIndex(countryLabelId);
					String result=GameDialog.Forms.updateList(chargeListKey, 3);//获取返回的代号
					// A list code ending in "2" is treated as confirmation.
					if(result.endsWith("2"))
					{
						status=2;
					}

					// A request goes out only when the selected index changed and its names are
					// missing. requestTime is stamped first, so the timeout counts from the send.
					if((countryIndex2!=oldCountryIndex))
					{
						if(countryNames2==null||countryNames2[countryIndex2]==null)
						{
							requestTime=PageMain.getCurTime();
							long selectedCountry = countryCosts[GameDialog.Forms.getLabelIndex(countryLabelId)];
							sendCountryInfoRequest(selectedCountry, null, 1);
						}
					}
				}

				if(status==2)
				{
					return GameDialog.Forms.getListResult(chargeListKey);
				}
				else if(timeoutState==0 && autoAdvance== true)
				{
					UiPanel.confirmPending = true;
				}
			}
		}
		
		return -1;
	}
	
	public static void drawLogos() {
		drawLogo();
		BaseRes.drawPng(6077, iconTableA[1][0], iconTableA[1][1], 0);
		BaseRes.drawPng(6079, iconTableA[2][0], iconTableA[2][1], 0);
		// Image 6078 is skipped for the listed channels. Rows 1 to 3 of iconTableA must exist.
		if(valneRen.data.ChannelInfo.getChannel().startsWith("appstoreTX") || valneRen.data.ChannelInfo.getSubChannel().equals("appstoreUCZBIOS") || valneRen.data.ChannelInfo.getSubChannel().startsWith("appstoreAppFame") || valneRen.data.ChannelInfo.getSubChannel().startsWith("facebookios") ){
		}else{
			BaseRes.drawPng(6078, iconTableA[3][0], iconTableA[3][1], 0);
		}
			      
	}

	/**
	 * With autoLogin2 the panel uses the taller height of 10636, which fits the two real-name
	 * rows.
	 */
	public static void layoutPanel() {

			panelWidth2=BaseRes.getResWidth(8505, 0);
			panelHeight2=BaseRes.getResHeight(8505, 0);
			if(autoLogin2){
				panelHeight2=BaseRes.getResHeight(10636, 0);
			}
								
			panelX=(BaseUtil.getScreenW() - panelWidth2) / 2;//账号密码面板屏幕位置
			panelY=(BaseUtil.getScreenH() - panelHeight2) / 2;
			blinkTick = 0;
			String[] regEditTexts;
			
			int level = GameDialogUi.fontHeight;
			
			int height4463 = BaseRes.getResHeight(4463, 0);
			int height4464 = BaseRes.getResHeight(4466, 0);
			int width6060 = BaseRes.getResWidth(4466, 0);
			int height6026 = BaseRes.getResWidth(8655, 0);
			retryCount = BaseRes.getResHeight(8550, 0);
			boxWidth = BaseRes.getResWidth(8550, 0);
			
			// This is the gap between rows: the leftover height divided across 3 rows, or 6 with
			// autoLogin2. For example, (400-60-40*3-30-20-10)/3 = 53.
			pageIndex=(((((panelHeight2-height4463)-(retryCount*3))-height4464)-bottomGap)-frameCount)/3;	//实际高度-原始数据高度*个数-底部预留-边框高度
			if(autoLogin2){
				pageIndex=(((((panelHeight2-height4463)-(retryCount*6))-height4464)-bottomGap)-frameCount)/6;
			}
			
			// refEditKeys, regEditTexts, backIds and foreIds are parallel by index and must all
			// hold numRefItems (12) entries.
			String[] refEditKeys = new String[]{
					"regeditAccountInput", 
					"regeditpasswordInput", 
					"regeditpasswordagain", 
					"regeditchoosebox", 
					"regeditmoremsg", 
					"yonghuxieyi",
					"regeditrealname",
					"regeditidnum",
					"regediting", 
					"regeditreturn", 
					"yinsizhengce", 
					"regiditCadpa"};
					
			regEditTexts = new String[]{
				"",
				"", 
				"", 
				"", 
				"更多信息", 
				GameDialog.Forms.getText(1626, "di_提示同意内容", null),
				"真实姓名",
				"身份证号",
				"注册", 
				"返回", 
				GameDialog.Forms.getText(3051, "di_隐私政策", null),
				""
			};
			short[] backIds = new short[]{
				-1,
				-1,
				-1,
				-1,
				-1,
				10626,
				-1,
				-1,
				4400,
				4415,
				-1,
				-1
				
			};
			
			short[] foreIds = new short[]{
				-1,
				-1,
				-1,
				-1,
				-1,		
				10625,
				-1,
				-1,
				4400,
				4415,
				-1,
				-1
			
				};
			
			// The list is removed and re-created before its entries are added again.
			GameDialog.Forms.removeEntry(registerListKey, true);
			GameDialog.Forms.addCommand(registerListKey);
			int listY = AppCore.TextMetrics.stackStart(pageIndex, 3, panelY, height4463);
			
			int userLength = BasePaint.getStringWidth(GameDialog.Forms.getText(1374, "di_用户协议", null));
			int sameLength = BasePaint.getStringWidth(GameDialog.Forms.getText(1376, "di_同意", null));
			String pDetail = GameDialog.Forms.getText(3055, "di_及", null);
			String pPolicy = GameDialog.Forms.getText(3051, "di_隐私政策", null);
			
			
			int pDetailLength = BasePaint.getStringWidth(pDetail);
			int pPolicyLength = BasePaint.getStringWidth(pPolicy);
			
			boolean megrin = false;
		
			// megrin is false only for "1" or "-1". It moves the checkbox row to a left margin of
			// 10 instead of 50, and only then is entry 5 set up as a button.
			if(!(ArrayUtil.isNoCheckGoogleV.equals("1") || ArrayUtil.isNoCheckGoogleV.equals("-1"))) {
				megrin = true;
			}
			
			
			final int numRefItems = 12;
			for(int i = 0 ; i < numRefItems; i++)//账号和密码输入框设置
			{
				if(i<3)
				{
					ButtonUi.CacheManager.setSize(refEditKeys[i], boxWidth, retryCount);
					// The first three entries are input boxes, stacked with a gap of pageIndex
					// rows.
					GameDialog.Forms.addEntryWithValues(registerListKey, refEditKeys[i], panelX+(((panelWidth2-height6026)-boxWidth)/2)+height6026, listY);
					listY += retryCount+pageIndex;
				}
				else if(i==3) // 勾选框
				{
					// The checkbox and the agreement text share one row. listY advances only at
					// entry 5.
					ButtonUi.CacheManager.setSize(refEditKeys[i], width6060, height4464);
					if(megrin) {
						GameDialog.Forms.addEntryWithValues(registerListKey, refEditKeys[i], panelX+10, listY);
					}
					else {
						GameDialog.Forms.addEntryWithValues(registerListKey, refEditKeys[i], panelX+50, listY);
					}
				}
				else if(i == 4)
				{
					ButtonUi.CacheManager.setSize(refEditKeys[i], userLength, level + 2);
					if(megrin) {
						// The agreement text starts right after the checkbox and the width of the
						// "agree" text.
						GameDialog.Forms.addEntryWithValues(registerListKey, refEditKeys[i], panelX+10+width6060+sameLength, listY);
					}
					else {
						GameDialog.Forms.addEntryWithValues(registerListKey, refEditKeys[i], panelX+50+width6060+sameLength, listY);
					}
				}
				else if(i==5)//按钮位置
				{
					if(megrin) {
						ButtonUi.CacheManager.setButton(refEditKeys[i],  28, autoLogin2?foreIds[i]:backIds[i], autoLogin2?foreIds[i]:backIds[i], regEditTexts[i], buttonWidth);
					}
					GameDialog.Forms.addEntryWithValues(registerListKey, refEditKeys[i], (panelX+panelWidth2)-buttonWidth-10, listY);					
					// Moves below the checkbox row, adding a further 15.
					listY += pageIndex+height4464+15;
				}
				else if(i>5 && i<8)
				{
					ButtonUi.CacheManager.setSize(refEditKeys[i], boxWidth, retryCount);
					if(autoLogin2){
						GameDialog.Forms.addEntryWithValues(registerListKey, refEditKeys[i], valneRen.data.LayoutMath.alignBetween(panelWidth2-height6026,boxWidth,2,panelX, height6026), listY+35);
						listY += retryCount+pageIndex;
					}else{
						// Without autoLogin2 the real-name boxes are parked at the screen's
						// bottom-right corner, and listY does not move.
						GameDialog.Forms.addEntryWithValues(registerListKey, refEditKeys[i], BaseUtil.getScreenW(),  BaseUtil.getScreenH());
					}
				}
				else if(i==8) { // 注册 
					ButtonUi.CacheManager.setButton(refEditKeys[i], 29,  backIds[i], foreIds[i], regEditTexts[i], bakCount);
					// The register button is centred, and sits 40 lower when the real-name rows
					// are present.
					GameDialog.Forms.addEntryWithValues(registerListKey, refEditKeys[i], AppCore.TextMetrics.alignIn(panelWidth2, bakCount, 2, panelX),  autoLogin2?listY+40:listY);
				}
				else if(i==9) // 返回
				{
					ButtonUi.CacheManager.setSize(refEditKeys[i], BaseRes.getResWidth(10352, 0) , BaseRes.getResHeight(10352, 0));
					
					// The return entry matches the close image drawn at the panel's top-right.
					GameDialog.Forms.addEntryWithValues(registerListKey, refEditKeys[i], panelX+panelWidth2-BaseRes.getResWidth(10352, 0), panelY);
	
				}
				else if(i == 10)//隐私政策
				{
					ButtonUi.CacheManager.setSize(refEditKeys[i], pPolicyLength,
							level + 2);
					// Entry 4 must already be added, so this entry must come after it in the loop.
					// The privacy link follows the agreement text and the connector text on the
					// same row.
					int drawX = GameDialog.Forms.getEntryX(registerListKey,
							refEditKeys[4])
							+ userLength + pDetailLength;
					int drawY = (GameDialog.Forms.getEntryY(registerListKey,
							refEditKeys[4]));
					GameDialog.Forms.addEntryWithValues(registerListKey,
							refEditKeys[i], drawX, drawY);

					
				}
				else if(i == 11)
				{
					int height12547 = BaseRes.getResWidth(12547, 0);
					int width12547= BaseRes.getResHeight(12547, 0);
					ButtonUi.CacheManager.setSize(refEditKeys[i],height12547,width12547);

					
					GameDialog.Forms.addEntryWithValues(registerListKey,
							refEditKeys[i], 10, 10);
				}
			}
			
			//账号长度提示
			if(valneRen.data.ChannelInfo.getSubChannel().startsWith("zhangqu"))
			{
				lengthTip = "\u8d26\u53f7\u603b\u5b57\u7b26\u6570\u57286-20\u4e4b\u95f4,\u53ea\u80fd\u7531\u6570\u5b57\u548c\u5b57\u6bcd\u7ec4\u6210\u3002\u5bc6\u7801\u603b\u5b57\u7b26\u6570\u57286-20\u4e4b\u95f4,\u53ea\u80fd\u7531\u6570\u5b57\u548c\u5b57\u6bcd\u7ec4\u6210";
			}
			else if(valneRen.data.ChannelInfo.getChannel().equals("baiduy"))
			{
				lengthTip = "\u6ce8\uff1a\u8d26\u53f7\u7684\u957f\u5ea6\u8bf7\u57284\uff0d10\u4f4d\u4e4b\u95f4\uff0c\u5bc6\u7801\u957f\u5ea6\u8bf7\u57286\uff0d16\u4f4d\u4e4b\u95f4";
			}
			else
			{
				lengthTip = GameDialog.Forms.getText(1572, "di_账号长度", null);
			}
	}
}
