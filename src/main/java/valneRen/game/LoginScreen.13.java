package valneRen.game;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;

public class LoginScreen {

	public static int lastResult;

	public static String[] announceTexts;

	public static int pageIndex;

	public static int pageCount;

	public static short[] altCodeTable;

	public static boolean agreed;

	public static short bgRect[];

	public static int alignMode;

	public static String[] accountNames;

	public static int rowHeight;

	public static short[] bgPositions;

	public static short bgRect2[];

	public static short[] altIconIds;

	public static int contentX;

	public static int panelX2;

	public static int panelY2;

	public static int panelWidth2 = 360;
	public static int panelHeight2 = 240;
	/**
	 * This is computed once when the class loads, from the default size. showHelp recomputes it
	 * from the resource size.
	 */
	public static int panelX = (BaseUtil.getScreenW() - panelWidth2) / 2;
	public static int panelY = (BaseUtil.getScreenH() - panelHeight2) / 2;

	public static String infoPanelKey = "infopanelbegin";

	public static short[] panelResIds = {7143, 7144, 7145, 7146, 7147, 7148, 7149, 7150};

	public static int currentPage = 1;
	public static int totalPages = 1;
	public static String channelCode = "";

	public static String registerListKey = "comlistregedit";

	public static boolean debugMode = false;

	public static byte buttonFlags[] = {0, 1, 2, 3, 12, 13, 14, 15};

	public static short bannerIds[] = {7846, 7849, 7848, 7847, 12996, 12997, 12998, 12999};

	public static String realNameListKey = "comlistpasswordrealname";


	public static void showHelp()
	{
		// Resource 8505 sets the help panel size and replaces the 360x240 default. The panel is
		// then recentered on the screen.
		panelWidth2 = BaseRes.getResWidth(8505, 0);
		panelHeight2 = BaseRes.getResHeight(8505, 0);
		panelX = ((BaseUtil.getScreenW() - panelWidth2) / 2);
		panelY = ((BaseUtil.getScreenH() - panelHeight2) / 2);
		// bgRect holds the panel as x, y, width, height, and the button layout below reads it.
		bgRect = new short[4];
		bgRect[0] = (short)panelX;
		bgRect[1] = (short)panelY;
		bgRect[2] = (short)panelWidth2;
		bgRect[3] = (short)panelHeight2;
		
		
		String[] helpBgStr = new String[1];
		helpBgStr[0] = "HelpReturn";
		// The help list is removed and added again on each call, so the return entry is registered
		// fresh every time.
		valneRen.game.GameData.GameUtil.removeEntry("comlisthelp", false);
		valneRen.game.GameData.GameUtil.addCommand("comlisthelp");
		ButtonUi.CacheManager.setCommandSize(helpBgStr[0], BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
		// The return button's right edge is aligned with the panel's right edge, and its top with
		// the panel's top.
		valneRen.game.GameData.GameUtil.addEntryWithValues("comlisthelp", helpBgStr[0],
				panelX + panelWidth2 - BaseRes.getResWidth(10352, 0),
				panelY);
		
		// Help entries depend on the distribution channel
		if(GameData.getChannelName().startsWith("FanTi"))
		{
			// accountNames, bgRect2 and bgPositions are read together by index, so each branch
			// sets all three.
			accountNames = (new String[] {
					"helpconnectguesthelp", "helpfindpassword"
			});
			bgRect2 = (new short[] {
					8635, 8647
			});
			bgPositions = (new short[] {
				3264, 5977
			});
		}else if(GameData.getChannelId().equals("0170050001") || GameData.getChannelId().equals("0170060002") || GameData.getChannelId().equals("0000500600"))
		{
			accountNames = (new String[] {
					"helpconnectguesthelp", "help_net"
			});
			bgRect2 = (new short[] {
					8635, 8600
			});
			bgPositions = (new short[] {
				3264, 6300
			});
		}else if(GameData.getChannelId().equals("0000500500"))
		{
			accountNames = (new String[] {
					"helpconnectguesthelp", "updatePasswordhelp", "help_net"
			});
			bgRect2 = (new short[] {
					8635, 8647, 8600
			});
			bgPositions = (new short[] {
				3264, 10608, 6300
			});
		}else if(GameData.getChannelId().equals("0170190001"))
		{
			accountNames = (new String[] {
					"helpconnectguesthelp", "updatePasswordhelp"
			});
			bgRect2 = (new short[] {
					8635, 8647
			});
			bgPositions = (new short[] {
				3264, 10608
			});
		}else if(GameData.getChannelId().equals("0000480501") || GameData.getChannelId().equals("0000480502"))
		{
			accountNames = (new String[] {
					"helpconnectguesthelp", "helpfindpassword"
			});
			bgRect2 = (new short[] {
					8635, 8647
			});
			bgPositions = (new short[] {
				3264, 5977
			});
		}else if(isSpecialChannel())
		{
			accountNames = (new String[] {
					"helpconnectguesthelp", "help_net"
			});
			bgRect2 = (new short[] {
					8635, 8600
			});
			bgPositions = (new short[] {
				3264, 6300
			});
		}
		else
		{
			accountNames = (new String[] {
					"helpconnectguesthelp", "helpfindpassword", "help_net"
			});
			bgRect2 = (new short[] {
					8635, 8647, 8600
			});
			bgPositions = (new short[] {
				3264, 5977, 6300
			});
		}
		
		// Any channel or platform matching this list gets only the guest help entry. Harmony
		// channels are excluded only when isHarmonyLogin() is false.
		if(!GameData.getChannelName().startsWith("Nine1") && !GameData.getChannelName().startsWith("duoku") && !GameData.getChannelName().startsWith("jifengy") && !GameData.getPlatformTag().startsWith("FCM")
					&& !GameData.getChannelName().startsWith("rxbaoruan") && !GameData.getChannelName().startsWith("chinashouyou") && !GameData.getChannelName().startsWith("rx360") && !GameData.getChannelName().startsWith("lenovo")
					&& !GameData.getChannelName().startsWith("sogou") && !GameData.getPlatformTag().startsWith("nine1IOS") && !GameData.getChannelName().startsWith("pps") && !GameData.getChannelName().startsWith("baiduy")
					&& (!isWindowsPhoneChannel() || !GameData.getChannelId().equals("0000500400")) && !GameData.getChannelName().startsWith("zhihuiyun") && !GameData.getChannelName().startsWith("xiaomi")
					&& !GameData.getChannelName().startsWith("youxitang") && !GameData.getChannelName().startsWith("m360") && !GameData.getChannelName().startsWith("honor")
					&& (!GameData.getChannelName().startsWith("harmony") || ButtonUi.CacheManager.isHarmonyLogin()) 
					&& !"0200060000".equals(GameData.getChannelId())
					)
			
			{
				// tencent and txdt keep a single help entry. The button loop sizes itself from
				// accountNames alone.
				if(!GameData.getChannelName().startsWith("tencent") && !GameData.getChannelName().startsWith("txdt"))
				{
					// These branches replace the lists chosen by the channel chain above. When
					// none of them match, the earlier choice stays in effect.
					if(GameData.getChannelName().startsWith("appstoreTX") || GameData.getChannelName().startsWith("tiantian") || GameData.getChannelName().startsWith("Qzone") 
							|| GameData.getChannelName().equals("YueNan") || GameData.getChannelName().equals("ydjd") || GameData.getChannelName().startsWith("djgame")
							||GameData.getPlatformTag().startsWith("UCZBIOS") || GameData.getPlatformTag().startsWith("UCDWSGIOS") || GameData.getPlatformTag().startsWith("appstoreUCZBIOS") 
							|| isWindowsPhoneChannel())
					{
						accountNames = (new String[] {
								"helpconnectguesthelp", "help_net"
						});
						bgRect2 = (new short[] {
								8635, 8600
						});
						bgPositions = (new short[] {
								3264, 6300
						});
					}else if(GameData.getChannelName().startsWith("zhihuiyun") || GameData.getChannelName().startsWith("aigame") || GameData.getPlatformTag().startsWith("TXPS")
							|| (GameData.getChannelName().startsWith("harmony") && ButtonUi.CacheManager.isHarmonyLogin()))
					{
						accountNames = (new String[] {
								"helpconnectguesthelp", "helpfindpassword"
						});
						bgRect2 = (new short[] {
								8647, 8600
						});
						bgPositions = (new short[] {
								3264, 5977
						});
					}else if(GameData.getChannelId().startsWith("000164"))
					{
						accountNames = (new String[] {
								"helpconnectguesthelp", "helpfindpassword"
						});
						bgRect2 = (new short[] {
								8647, 8600
						});
						bgPositions = (new short[] {
								3264, 5977
						});
					}
				}else
				{
					accountNames = new String[] 
					{
							"helpconnectguesthelp"
					};
					bgRect2 = new short[] 
					{
							8635, 8600
					};
					bgPositions = new short[] 
					{
							3264, 7752
					};
				}
					
			}else
			{
				accountNames = new String[] 
				{
						"helpconnectguesthelp"
				};
				bgRect2 = new short[] 
				{
						8635
				};
				bgPositions = new short[] 
				{
						3264
				};
		
			}
		
		int lineWidth = BaseRes.getResWidth(10174, 0);
		int lineHeight = BaseRes.getResHeight(10174, 0);
		
		
		ButtonUi.CacheManager.initButtonGroup("NewHelpCmd", true);
		// Buttons are created and placed only while the "NewHelpCmd" group is empty, so the layout
		// below runs only when the group holds no buttons after initButtonGroup.
		if(ButtonUi.CacheManager.getButtonCount("NewHelpCmd") == 0)
		{
			// Spread the help buttons evenly across the panel and center them vertically
			int marginX = (bgRect[2] - accountNames.length * lineWidth) / (accountNames.length + 1);
			// Every button sits on the same row, centered vertically in the panel.
			int marginY = (bgRect[3] - lineHeight) / 2;
		
			for(int i = 0; i < accountNames.length; i++)
			{
				{
					ButtonUi.CacheManager.createButton(accountNames[i], lineWidth, lineHeight);
					ButtonUi.CacheManager.placeButton("NewHelpCmd", accountNames[i], LayoutMath.slotPosition(marginX, lineWidth, i, bgRect[0] + marginX),
							bgRect[1] + marginY);
				}
	
			}
		}
		
	}

}
