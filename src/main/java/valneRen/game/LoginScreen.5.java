package valneRen.game;

import android.support.v13.app.a_2;

import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

public class LoginScreen {

	public static String accountTag;
	public static String serverAddr;
	public static int roleIndex;
	public static int pendingAction;
	public static int frameCount;
	public static int loginStep;
	public static int messageCount;
	public static int menuIndex;
	public static int gameState;
	public static int gameMode;
	public static int listTop;
	public static String noticeText;
	public static long noticeTime;
	public static String gameKey;
	public static int listIndex;
	public static String tipText;
	public static short[] tipRect;
	public static String channelId;
	public static int bakCount;
	public static String[] hostList;
	public static int serverStatus;
	public static byte dialogType;
	public static String gameChannel;
	public static int blinkTick;
	public static int lastMode;
	public static byte[] categoryFlags;
	public static int bottomState;
	public static int flowState;
	public static long lastTime;
	public static int dialogState;
	public static int pageIndex;
	public static String activeAccount;
	public static byte flowStep;
	public static int dialogButton;
	public static int[] dialogRect;
	public static int[] buttonRect;
	public static int[] closeIconPos;
	public static int selectedRole = -1;
	public static int[] confirmButtonRect;
	public static short[] iconIds;
	public static long requestTime = -1L;
	public static int[] roleIds;
	public static boolean loading;
	public static int tabIndex;
	public static boolean inputActive;
	public static int scrollY;
	public static int scrollMax;
	public static short[] frameRect;
	public static int itemCount;
	public static String[] itemNames;
	public static int[] itemValues;
	public static short[] listRect;
	public static int[] touchArea;
	public static short[] bgRect;
	public static short[] arrowRect;
	public static byte[] flagBuffer;
	public static String accountName2;
	public static int retryCount;
	public static int alignMode;
	public static int boxWidth;
	public static int panelWidth2 = 360;
	public static int panelHeight2 = 240;
	public static int selectIndex;
	public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
	public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;
	public static String infoPanelKey = "infopanelbegin";
	public static String accountText = "";
	public static String passwordText = "";
	public static String introText = "";
	public static boolean autoLogin = true;
	public static int currentPage = 1;
	public static String channelCode = "";
	public static String registerListKey = "comlistregedit";
	public static String account = "";
	public static String defaultPassword = "";
	public static String confirmPassword = "";
	public static String realName = "";
	public static String idNumber = "";
	public static boolean agreeChecked = false;
	public static boolean autoLogin2 = false;
	public static boolean loginSubmitted = false;
	public static short[] bgRects = { 7845, 7844, 7843, 7842, 12992, 12993,
			12994, 12995 };
	public static byte[] buffer = { 0, 1, 2, 3, 12, 13, 14, 15 };
	public static String createRoleListKey = "createrolelist";
	public static byte loginMode = 0;
	public static boolean exitRequested = false;
	public static String accountTokenText = "";
	public static String loginAccount;
	public static String loginPassword;
	public static String savedLogin;
	public static String bottomRoleInfo;

	public static void setPageParams(String account, String accountList,
			String roleList, int gameLevel, int reserved, int roleIdx,
			int localFlag, int mode, String bottomTag,String fallbackUrl, 
			String[] hostList, int serverStatus, String gameChannel) {
		LoginScreen.accountTag = account;
		LoginScreen.serverAddr = accountList;
		LoginScreen.bottomRoleInfo = roleList;
		LoginScreen.roleIndex = gameLevel;
		LoginScreen.gameMode = mode;
		LoginScreen.pendingAction = roleIdx;
		LoginScreen.messageCount = localFlag;
		LoginScreen.gameKey = bottomTag;
		LoginScreen.serverStatus = serverStatus;
		LoginScreen.hostList = hostList;
		LoginScreen.channelId = fallbackUrl;
		LoginScreen.gameChannel = gameChannel;
		GameUtil.setServerUrl(bottomTag);
		GameUtil.fallbackUrl = fallbackUrl;
		GameUtil.gameMode = mode;
		
		 if (LoginScreen.hostList.length >= 3) {
			 GameData.scriptPath = LoginScreen.hostList[2]+"HDScript/";
		 }

		BaseRes.addHttpResChannel(GameUtil.fallbackUrl, LoginScreen.hostList[0], 5 << 10);
		
		BaseRes.setResBufSize(GameData.configValues[GameData.configIndex[12]]);

	}

	public static void handleState() {
		switch (LoginScreen.bottomState) {
		case 0:
			drawRealnameAuth();
			break;
		case 1:
			DrawHelper.fillScreen(8321219);
			break;
		case 2:
			DrawHelper.fillScreen(8321219);
			break;
		case 3:
			DrawHelper.fillScreen(8321219);
			break;

		case 4:
			DrawHelper.fillScreen(8321219);
			break;
			
		default:
			return;
		}
	}

	public static void submitLogin(){
		
		loginSubmitted = true;
		String[] parts = null;
		
		parts = ExtAPI.split(savedLogin, "`");
		
		GameUtil.userName = parts[0];
		loginAccount = parts[1];
		loginPassword = defaultPassword;
		
		DrawHelper.blocking = false;
		LoginScreen.accountText = loginAccount;
		LoginScreen.passwordText = loginPassword;
		GameUtil.saveAccount(accountText, autoLogin?passwordText:"", accountTokenText, autoLogin);
		DrawHelper.showWaiting(GameUtil.localize(1505, "di_提示通行证登", (String[])null));
		DrawHelper.waitTimeout = (GameUtil.argNames.length + 1) * 30 * 1000;
		requestActivityList();
		
	}

	public static void setPendingSession(String accountName, int code, int index, int mode) {
		LoginScreen.accountName2 = accountName;
		LoginScreen.lastMode = mode;

	}

	public static void drawRegisterScreen() {

	
		panelWidth2 = BaseRes.getResWidth(8505, 0);
		panelHeight2 = BaseRes.getResHeight(8505, 0);
		if (autoLogin2)
			panelHeight2 = BaseRes.getResHeight(10636, 0);
		
		panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;
		panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;

		if (autoLogin2)
			BaseRes.drawPng(10636, panelX, panelY, 0);
		else
			BaseRes.drawPng(8505, panelX, panelY, 0);

		int button = getTouchedButton();
		int iconId=10266;
		
		if(button >= 0)
			iconId=10352;
		BaseRes.drawPng(iconId, panelX + panelWidth2 - BaseRes.getResWidth(10352, 0), panelY, 0);
				
	
		String[] regeditClassName = new String[] { "regeditAccountInput",
				"regeditpasswordInput", "regeditpasswordagain",
				"regeditchoosebox", "regeditmoremsg", "regeditrealname",
				"regeditidnum", "regediting", "regeditreturn",
				"regeditGuest", "regeditIntrodution" };
		GameUtil.drawText(registerListKey, true, false);
		

		BaseRes.drawPng(8550, GameUtil.lookupValue(registerListKey, regeditClassName[0]), GameUtil.findIdByPair(registerListKey,
				regeditClassName[0]), 0);
		BaseRes.drawPng(8550, GameUtil.lookupValue(registerListKey, regeditClassName[1]), GameUtil.findIdByPair(registerListKey,
				regeditClassName[1]), 0);
		BaseRes.drawPng(8550, GameUtil.lookupValue(registerListKey, regeditClassName[2]), GameUtil.findIdByPair(registerListKey,
				regeditClassName[2]), 0);
	
		int tmpBoxWidth = BaseRes.getResWidth(8655, 0);

		int tmpLongBoxWidth = BaseRes.getResWidth(10632, 0);
		//真实信息
		if(autoLogin2){
			BaseRes.drawPng(8550, 10+GameUtil.lookupValue(registerListKey, regeditClassName[5]), GameUtil.findIdByPair(registerListKey,
				regeditClassName[5]), 0);
			BaseRes.drawPng(8550, 10+GameUtil.lookupValue(registerListKey, regeditClassName[6]), GameUtil.findIdByPair(registerListKey,
				regeditClassName[6]), 0);
			//加提示
			String tmpStr31=GameUtil.localize(3076, "di_国家实名认证提示_注册", (String[])null);
			
			DrawHelper.drawOutlinedString(tmpStr31,TextMetrics.centerText(tmpStr31, panelWidth2, 2, panelX), GameUtil.findIdByPair(registerListKey, regeditClassName[5])-35, 0x84DFD6, 0x4D18, 0);

			
		}
		
		BaseRes.drawPng(8655, OffsetUtil.diffOffset(panelWidth2 - tmpBoxWidth, boxWidth, 2, panelX, 10), GameUtil.findIdByPair(registerListKey,
				regeditClassName[0]) + 3, 0);
		if (!isSpecialChannel2())
			BaseRes.drawPng(8652, OffsetUtil.diffOffset(panelWidth2 - tmpBoxWidth, boxWidth, 2, panelX, 10), GameUtil.findIdByPair(registerListKey,
					regeditClassName[1]) + 3, 0);
		else
			BaseRes.drawPng(8652, LayoutMath.shiftedOffset(panelWidth2 - tmpBoxWidth, boxWidth, 2, panelX, -40), GameUtil.findIdByPair(registerListKey,
					regeditClassName[1]) + 3, 0);
		BaseRes.drawPng(8657, OffsetUtil.diffOffset(panelWidth2 - tmpBoxWidth, boxWidth, 2, panelX, 10), GameUtil.findIdByPair(registerListKey,
				regeditClassName[2]) + 3, 0);
	
		
		if(autoLogin2){
			BaseRes.drawPng(10632, OffsetUtil.diffOffset(panelWidth2 - tmpLongBoxWidth, boxWidth, 2, panelX, 10), GameUtil.findIdByPair(registerListKey,
				regeditClassName[5]) + 3, 0);
			BaseRes.drawPng(10633, OffsetUtil.diffOffset(panelWidth2 - tmpLongBoxWidth, boxWidth, 2, panelX, 10), GameUtil.findIdByPair(registerListKey,
				regeditClassName[6]) + 3, 0);
		}
		CacheManager.drawTextBox("regeditStrTip",
				TextMetrics.appendLocalized(new StringBuilder(), channelCode, 2614, "di_避免玩家不必要的损失", (String[])null),
				panelX+20,
				panelY + pageIndex+5,
				(panelWidth2-40 )-BaseRes.getResWidth(10352, 0),
				BasePaint.getStringWidth(channelCode+ GameUtil.localize(2614, "di_避免玩家不必要的损失", (String[])null)) > panelWidth2 - 40 - 8,
				0xDEB887);
			BasePaint.setColor(GameDialogUi.colors[0]);
			
			int tmpState1, tmpState2;
			long curTime = lastTime == 0 ? PageMain.getCurTime() : lastTime;
			boolean pauseFlag = PageMain.getCurTime() - curTime >= 2;
			int itemId = CacheManager.indexOf(infoPanelKey);
			if(itemId < 0)
				tmpState1 = -1;
			else {
				tmpState2 = (CacheManager.states[itemId][7]) - (CacheManager.states[itemId][3]);
				if(pauseFlag){
					if(tmpState2 > 0){
						if((CacheManager.states[itemId][5]) - (CacheManager.states[itemId][3]) == tmpState2){
							(CacheManager.states[itemId][5]) = 0;
						}
						else{
							(CacheManager.states[itemId][5])++;
							if((CacheManager.states[itemId][5]) - (CacheManager.states[itemId][3]) > tmpState2){
								(CacheManager.states[itemId][5]) = 0;
							}
					  }
						tmpState1 = 3;
					} else {
						tmpState1 = 2;
					}
				}
				else
					tmpState1 = 0;
				}
		
		if(tmpState1==3)lastTime = PageMain.getCurTime();
		short reg_color = CacheManager.getInfo(infoPanelKey)[5];
		BasePaint.drawStringRect(introText, TextMetrics.center(panelWidth2, bakCount, 2, panelX), GameUtil.findIdByPair(registerListKey,
				regeditClassName[10]) +frameCount+ pageIndex - reg_color, TextMetrics.center(panelWidth2, bakCount, 2, panelX),GameUtil.findIdByPair(registerListKey,
				regeditClassName[10])+frameCount+pageIndex,
				bakCount,GameDialogUi.fontHeight*4);	
		
		String tmpAcount = defaultPassword;
		String tmpAcount2 = confirmPassword;

		if (tmpAcount.length() > 0) {
			tmpAcount = "******";
		}
		if (tmpAcount2.length() > 0) {
			tmpAcount2 = "******";
		}

		if (BaseExt.getCurPatForm() == 3) {
			tmpAcount = "";
			for (int i = 0; i < defaultPassword.length(); i++) {
				tmpAcount += "*";
			}
			tmpAcount2 = "";
			for (int i = 0; i < confirmPassword.length(); i++) {
				tmpAcount2 += "*";
			}
		}
		// 闪烁光标
		blinkTick++;

		if (GameUtil.getByteAttr(registerListKey) == 0 || GameUtil.getByteAttr(registerListKey) == 1
				|| GameUtil.getByteAttr(registerListKey) == 2 || GameUtil.getByteAttr(registerListKey) == 6
				|| GameUtil.getByteAttr(registerListKey) == 7 || GameUtil.getByteAttr(registerListKey) == 3) {

			if (blinkTick % 40 < 20) {
				if (blinkTick > 300)
					blinkTick = 0;
				for (int i = 0; i < 10; i++) {
					if (i == GameUtil.getByteAttr(registerListKey)) {
						int stringWidth;
						if (i == 1) {
							stringWidth = BasePaint.getStringWidth(tmpAcount);
						} else if (i == 2) {
							stringWidth = BasePaint.getStringWidth(tmpAcount2);
						} else if (i == 0) {
							stringWidth = BasePaint.getStringWidth(account);
						} else {
							if(autoLogin2&&i == 6)stringWidth = BasePaint.getStringWidth(realName);
							else
							if(autoLogin2&&i == 7)stringWidth = BasePaint.getStringWidth(idNumber);
							else
							stringWidth = 0;

						}
						int h = (i > 5) ? 10 : 0;
						int x = GameUtil.lookupValue(registerListKey, regeditClassName[(i > 5) ? i - 1 : i ]) + h + 5
								+ ((stringWidth > BaseRes.getResWidth(8550, 0) - 15) ? BaseRes.getResWidth(8550, 0) - 15
										: stringWidth);
						int y = GameUtil.findIdByPair(registerListKey, regeditClassName[(i > 5) ? i - 1 : i]);
						BasePaint.drawString("|",
								x,
								y + (BaseRes.getResHeight(4434, 0) - BasePaint.getFontHeight()) / 2 + 5, 0);
					}
				}

			}
		}
		
		DrawHelper.drawClippedString(account,
				GameUtil.lookupValue(registerListKey, regeditClassName[0]) + 5,
				TextMetrics.center(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[0])),BaseRes.getResWidth(8550, 0) - 15,
				GameDialogUi.colors[0]);
		BasePaint.setColor(GameDialogUi.colors[0]);
		BasePaint.drawString(tmpAcount,
				GameUtil.lookupValue(registerListKey, regeditClassName[1]) + 5,
				TextMetrics.center(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[1])), 0);
		BasePaint.setColor(GameDialogUi.colors[0]);
		BasePaint.drawString(tmpAcount2,
				GameUtil.lookupValue(registerListKey, regeditClassName[2]) + 5,
				TextMetrics.center(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[2])), 0);
		if(autoLogin2){
			if(realName.equals(""))
			{
				BasePaint.setColor(0x303030);
				String stringA1=GameUtil.localize(3077, "di_请填写真实姓名", (String[])null);
				BasePaint.drawString(stringA1,
				GameUtil.lookupValue(registerListKey, regeditClassName[5]) + 15+ (boxWidth-BasePaint.getStringWidth(stringA1))/2,
				TextMetrics.center(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[5])), 0);

			}else{
			DrawHelper.drawClippedString(realName,
				GameUtil.lookupValue(registerListKey, regeditClassName[5]) + 15,
				TextMetrics.center(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[5])),BaseRes.getResWidth(8550, 0) - 15,
				GameDialogUi.colors[0]);
				}
			if(idNumber.equals(""))
			{
				BasePaint.setColor(0x303030);
				String stringB1=GameUtil.localize(3078, "di_请填写真实有效的身份证号", (String[])null);
				BasePaint.drawString(stringB1,
				GameUtil.lookupValue(registerListKey, regeditClassName[6]) + 15+ (boxWidth-BasePaint.getStringWidth(stringB1))/2,
				TextMetrics.center(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[6])), 0);

			}else{
			DrawHelper.drawClippedString(idNumber,
				GameUtil.lookupValue(registerListKey, regeditClassName[6]) + 15,
				TextMetrics.center(retryCount, GameDialogUi.fontHeight, 2, GameUtil.findIdByPair(
						registerListKey, regeditClassName[6])),BaseRes.getResWidth(8550, 0) - 15,
				GameDialogUi.colors[0]);
				}
		}
		

		BaseRes.drawPng(8551, GameUtil.lookupValue(registerListKey, regeditClassName[3]), GameUtil.findIdByPair(registerListKey,
				regeditClassName[3]), 0);
	
		String stringA1=GameUtil.localize(1376, "di_同意", (String[])null);
		String stringA2=GameUtil.localize(1374, "di_用户协议", (String[])null);
		String stringA3=GameUtil.localize(3055, "di_及", (String[])null);
		String stringA4=GameUtil.localize(3051, "di_隐私政策", (String[])null);
		int stringA1_width = BasePaint.getStringWidth(stringA1);
		int stringA2_width = BasePaint.getStringWidth(stringA2);
		int stringA3_width = BasePaint.getStringWidth(stringA3);
		int stringA4_width = BasePaint.getStringWidth(stringA4);
		int no_select_icon_width=BaseRes.getResWidth(4466, 0);
		int no_select_icon_height=BaseRes.getResHeight(4466, 0);
			BasePaint.setColor(0xFF7F50);
			//画用户协议
			BasePaint.drawString( stringA1,
				GameUtil.lookupValue(registerListKey, regeditClassName[3]) + no_select_icon_width+10,
				GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2, 0);
			BasePaint.setColor(GameDialogUi.colors[0]);
			BasePaint.drawString( stringA2,
				GameUtil.lookupValue(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width,
				GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2, 0);
			BasePaint.setColor(GameDialogUi.colors[0]);
			BasePaint.drawLine(GameUtil.lookupValue(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width,
				 GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2+GameDialogUi.fontHeight,
				 GameUtil.lookupValue(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width+stringA2_width,							
				 GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2+GameDialogUi.fontHeight);
			//隐私协议
			BasePaint.setColor(0xFF7F50);
			BasePaint.drawString( stringA3,
				GameUtil.lookupValue(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width+stringA2_width,
				GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2, 0);
				BasePaint.setColor(GameDialogUi.colors[0]);
			BasePaint.drawString( stringA4,
				GameUtil.lookupValue(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width+stringA2_width+stringA3_width,
				GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2, 0);
			BasePaint.setColor(GameDialogUi.colors[0]);
			BasePaint.drawLine(GameUtil.lookupValue(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width+stringA2_width+stringA3_width,
				 GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2+GameDialogUi.fontHeight,
				 GameUtil.lookupValue(registerListKey, regeditClassName[3]) + no_select_icon_width+10+stringA1_width+stringA2_width+stringA3_width+stringA4_width,							
				 GameUtil.findIdByPair(registerListKey,regeditClassName[3])+2 + (no_select_icon_height - BasePaint.getFontHeight())/2+GameDialogUi.fontHeight);
			
			
	
		BaseRes.drawPng(12547, GameUtil.lookupValue(registerListKey, "regiditCadpa"), GameUtil.findIdByPair(registerListKey,
					"regiditCadpa"), 0);
		
		if (agreeChecked)
			BaseRes.drawPng(8552, GameUtil.lookupValue(registerListKey, regeditClassName[3]), GameUtil.findIdByPair(registerListKey,
					regeditClassName[3]), 0);
	}

	public static void onRegisterResult(String result) {
		if (result.equals("-1"))
			DrawHelper.showTip(GameUtil.localize(1526, "di_提示获取失败", (String[])null));
		else {
			DrawHelper.blocking = false;
			dialogType = 4;
			loadDialogSize();
			GameDialogUi.showIlluPanel(result, 0);
		}

	}

	public static void setMode(byte mode) {
		flowStep = mode;
	}

	public static void drawDialogState() {
		switch (flowState) {
		case 0:
			DrawHelper.fillScreen(8321219);
			break;
		case 1:
			DrawHelper.fillScreen(8321219);
			break;
		case 2:
			switch (dialogState) {
			case 0:
				BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());	
				BaseRes.drawPng(8505, dialogRect[0], dialogRect[1], 0);	
				DrawHelper.drawFrame(5, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]);
				BasePaint.setColor(0xFFFFFF);	
				BasePaint.drawStringRect(activeAccount, buttonRect[0]+10, buttonRect[1]+10, buttonRect[0]+10, buttonRect[1]+10, buttonRect[2]-20, buttonRect[3]-20);	
				BaseRes.drawPng(dialogButton==0?10352:10266, closeIconPos[0], closeIconPos[1], 0);
				DrawHelper.drawButton(confirmButtonRect[0], confirmButtonRect[1], confirmButtonRect[4], confirmButtonRect[2], 12269, dialogButton==1);
				break;
			case 1:
				handleMenuAction();
				break;
			}
			break;
		case 3:
			DrawHelper.fillScreen(8321219);
			break;
		case 4:
			DrawHelper.fillScreen(8321219);
			break;
		case 5:
			DrawHelper.fillScreen(8321219);
			break;

		}
	}

	public static void sendCountryInfoRequest(long id, String name, int channel) {
		
		BaseIO.openDos("reqCountryInfo");
		BaseIO.writeByte("reqCountryInfo", (byte) 0);
		BaseIO.writeLong("reqCountryInfo", id);
		LayoutMath.sendRequest("reqCountryInfo", (byte)channel,
					"reqCountryInfo", "reqCountryInfo", (short)4106);

	}

	public static void fillByteBuffer(int val) {
		for (int i = 3; i < categoryFlags.length; i++) {
			categoryFlags[i] = (byte) val;
		}
	}
	
	public static String buildQueryParams(String session, String username, String domain,
			String password, String channel, String source,
			String extraParams, String key, int pageSize,
			int page, int pageTarget, String target) {
		String finalStr = "common/area/list.action?";
		String encoded = BaseUtil.urlEncode(username);

		if ((session != null) && !session.equals("")) {
			finalStr = a_2.l(finalStr, "session=",session, "&");
		}
		if (!encoded.equals("")) {
			finalStr = a_2.k(finalStr, "username=",encoded);
		}
		if ((domain != null) && !domain.equals(""))
			finalStr = a_2.k(finalStr,"@",domain);

		if (!encoded.equals(""))
			finalStr = a_2.k(finalStr,"&password=",BaseUtil.urlEncode(password));
		finalStr = a_2.k(finalStr,"&channelId=",channel);
		finalStr = a_2.q(finalStr,"&imei=").append(BaseExt.getIMEI()).append(
				"&macId=").append(BaseExt.getMacId()).toString();
		finalStr = a_2.k(finalStr,"&source=",source);

		if (extraParams != null) {
			finalStr = a_2.i(finalStr,(!extraParams.startsWith("&")?a_2.i("&", extraParams):extraParams));
		}

		finalStr = a_2.k(finalStr, "&gameKey=", key);
		finalStr = LayoutMath.concatInt(finalStr,"&pageSize=", pageSize);
		finalStr = LayoutMath.concatInt(finalStr,"&currentPage=", page);
		if (pageTarget != -1) {
			finalStr = LayoutMath.concatInt(finalStr,"&pageTarget=",pageTarget);
		}
		finalStr = a_2.k(finalStr,"&target=", target);
		return finalStr;
	}

}
