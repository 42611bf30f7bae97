package valneRen.data;

import app.ui.CityBattleScreen;
import valneRen.game.CityMap;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

/**
 * The client's session store: the channel config (read from /channel.properties), the user's
 * settings (kept in the record store "king_game1.330314"), the account/login state, the agreement
 * texts, the resource-update list, and the state of the pages that keep their data here.
 */
public class GameData
{
	// ---------------------------------------------------------------- channel config

	/** The channel config file in the classpath root (java.util.Properties text, ASCII). */
	private static final String CONFIG_FILE = "/channel.properties";

	/** Keys and values of the channel config, in file order; values set later replace them. */
	private static String[] configKeys = new String[0];
	private static String[] configTexts = new String[0];

	/** The port of the local server stand-in: setting server.port, else env KING_SERVER_PORT, else 18080. */
	private static String serverPort()
	{
		String port = System.getProperty("server.port");
		if (port == null || port.trim().equals(""))
		{
			port = System.getenv("KING_SERVER_PORT");
		}
		if (port == null || port.trim().equals("") || !BaseUtil.isDigital(port.trim()))
		{
			port = "18080";
		}
		return port.trim();
	}

	/**
	 * Points an address of this machine (http://127.0.0.1[:port]/...) at the port of the setting.
	 * Other addresses stay as they are.
	 */
	private static String localAddress(String url)
	{
		String prefix = "http://127.0.0.1";
		if (!url.startsWith(prefix))
		{
			return url;
		}
		int rest = prefix.length();
		if (rest < url.length() && url.charAt(rest) == ':')
		{
			rest++;
			while (rest < url.length() && Character.isDigit(url.charAt(rest)))
			{
				rest++;
			}
		}
		return prefix + ":" + serverPort() + url.substring(rest);
	}

	/**
	 * Reads the channel config once: lines "key=value", '#' and '!' start comments. The passport
	 * list and the exit page are pointed at the port of the setting, and the passport requests
	 * use that list.
	 */
	public static void initEnvironment()
	{
		environmentReady = true;
		BaseIO.openDis(CONFIG_FILE, "channelConfig");
		byte[] data = BaseIO.dis2ByteArray("channelConfig");
		BaseIO.closeDis("channelConfig");
		configKeys = new String[0];
		configTexts = new String[0];
		String text = new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
		int start = 0;
		while (start < text.length())
		{
			int end = text.indexOf('\n', start);
			if (end < 0)
			{
				end = text.length();
			}
			String line = text.substring(start, end).trim();
			start = end + 1;
			int eq = line.indexOf('=');
			if (line.length() == 0 || line.charAt(0) == '#' || line.charAt(0) == '!' || eq < 0)
			{
				continue;
			}
			setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
		String[] hosts = ExtAPI.split(getProperty("channel.passport"), ",", true);
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < hosts.length; i++)
		{
			if (hosts[i].trim().length() > 0)
			{
				list.append(list.length() > 0 ? "," : "").append(localAddress(hosts[i].trim()));
			}
		}
		setProperty("channel.passport", list.toString());
		setProperty("channel.channelExitNet", localAddress(getProperty("channel.channelExitNet")));
		resourcePath = getResRoot() + "/res/";
		initModes();
		initPassports();
	}

	/**
	 * The passport requests go to the addresses of the config (the Flash page sets its own after
	 * this). The address that answered last (record 1 of "tempPassportUrl": channel id, index)
	 * is tried first when the channel is the same.
	 */
	private static void initPassports()
	{
		String[] passports = getServerHosts();
		if (passports.length == 0)
		{
			return;
		}
		CityBattleScreen.serverUrls = passports;
		CityBattleScreen.setArgNames(passports);
		if (BaseIO.isRmsExist("tempPassportUrl") && BaseIO.isRecordExist("tempPassportUrl", 1))
		{
			BaseIO.openDis(BaseIO.getRecord("tempPassportUrl", 1), "tempPassportUrl");
			String channel = BaseIO.readUTF("tempPassportUrl");
			int index = BaseIO.readByte("tempPassportUrl");
			BaseIO.closeDis("tempPassportUrl");
			if (channel.equals(getChannelId()) && index >= 0 && index < passports.length)
			{
				CityBattleScreen.pendingUrlIndex = index;
				CityBattleScreen.activeUrl = passports[index];
			}
		}
	}

	private static boolean environmentReady;

	/** A value of the channel config, "" when the config has none. */
	public static String getProperty(String key)
	{
		if (!environmentReady)
		{
			initEnvironment();
		}
		for (int i = 0; i < configKeys.length; i++)
		{
			if (configKeys[i].equals(key))
			{
				return configTexts[i];
			}
		}
		return "";
	}

	/** Sets a value of the channel config for this run (the Flash page passes its own). */
	public static void setProperty(String key, String value)
	{
		for (int i = 0; i < configKeys.length; i++)
		{
			if (configKeys[i].equals(key))
			{
				configTexts[i] = value;
				return;
			}
		}
		String[] keys = new String[configKeys.length + 1];
		String[] texts = new String[configKeys.length + 1];
		System.arraycopy(configKeys, 0, keys, 0, configKeys.length);
		System.arraycopy(configTexts, 0, texts, 0, configKeys.length);
		keys[configKeys.length] = key;
		texts[configKeys.length] = value == null ? "" : value;
		configKeys = keys;
		configTexts = texts;
	}

	/** Same as getProperty: a value of the channel config (gameKey, version.num ...). */
	public static String getConfig(String key)
	{
		return getProperty(key);
	}

	/** The text of a file in the classpath root (version.res), trimmed; "" when there is none. */
	public static String readResText(String name)
	{
		String path = name.startsWith("/") ? name : "/" + name;
		if (!BaseIO.isLocalExit(path))
		{
			return "";
		}
		BaseIO.openDis(path, "resText");
		byte[] data = BaseIO.dis2ByteArray("resText");
		BaseIO.closeDis("resText");
		return new String(data, java.nio.charset.StandardCharsets.UTF_8).trim();
	}

	/** The passport addresses of the channel config (channel.passport, comma separated). */
	public static String[] getServerHosts()
	{
		return ExtAPI.split(getProperty("channel.passport"), ",", true);
	}

	/** The passport addresses that a guest login tries in turn: the same list. */
	public static String[] getGuestAccounts()
	{
		return getServerHosts();
	}

	/** Channel name (channel.name), e.g. the SDK the build was made for. */
	public static String getChannel()
	{
		return getProperty("channel.name");
	}

	public static String getChannelName()
	{
		return getChannel();
	}

	/** Channel number (channel.num), the ten-digit id the passport knows the channel by. */
	public static String getChannelId()
	{
		return getProperty("channel.num");
	}

	public static String getChannelCode()
	{
		return getChannelId();
	}

	/** Channel number as the login requests and statistics send it. */
	public static String getChannelParam()
	{
		return getChannelId();
	}

	/** The version id the store build is known by: the channel number. */
	public static String getVersionId()
	{
		return getChannelId();
	}

	/** Directory of the channel's files on the resource host: /game/&lt;this&gt;/. */
	public static String getGameId()
	{
		return getChannelId();
	}

	public static String gameDirName()
	{
		return getGameId();
	}

	/** Root of the channel's files on the resource host. */
	public static String getResRoot()
	{
		return "/game/" + getGameId();
	}

	public static String rootPath()
	{
		return getResRoot();
	}

	/** Sub-channel (channel.subChannel): the store or SDK variant inside the channel. */
	public static String getSubChannel()
	{
		return getProperty("channel.subChannel");
	}

	public static String getSubChannelName()
	{
		return getSubChannel();
	}

	public static String getPlatformTag()
	{
		return getSubChannel();
	}

	/** Platform (channel.platform): j2me, PC, gamebox, tencentOpenPf ... */
	public static String getPlatform()
	{
		return getProperty("channel.platform");
	}

	public static String getPlatformId()
	{
		return getPlatform();
	}

	public static String getPlatformName()
	{
		return getPlatform();
	}

	public static String platformName()
	{
		return getPlatform();
	}

	public static String getPlatformCode()
	{
		return getPlatform();
	}

	public static String getAppCode()
	{
		return getPlatform();
	}

	public static String getAgent()
	{
		return getPlatform();
	}

	public static String getClientCode()
	{
		return getPlatform();
	}

	/** Client name of the resource requests: the platform. */
	public static String getClientName()
	{
		return getPlatform();
	}

	/** Client version of the resource requests (version.fullnum). */
	public static String getClientVersion()
	{
		return getProperty("version.fullnum");
	}

	/** Language of the build (channel.language): JianTi, FanTi, GBL, YueNan ... */
	public static String getLanguage()
	{
		return getProperty("channel.language");
	}

	public static String getCountryCode()
	{
		return getLanguage();
	}

	public static String getChannelType()
	{
		return getLanguage();
	}

	/** The device system the build was made for (channel.system): windowsPhone ... */
	public static String getSystemName()
	{
		return getProperty("channel.system");
	}

	/** Publisher code of the build (channel.publisher). */
	public static String getPublisherId()
	{
		return getProperty("channel.publisher");
	}

	public static String getRegionCode()
	{
		return getPublisherId();
	}

	/** Domain appended to account names ("name@domain") of the channel (channel.accountDomain). */
	public static String getAccountDomain()
	{
		return getProperty("channel.accountDomain");
	}

	/** Suffix of the payment gateway identity "com.gbc.ruby.&lt;suffix&gt;": the channel name. */
	public static String getChannelSuffix()
	{
		return getChannel();
	}

	/** The page opened for the official site: the channel's exit page. */
	public static String getOfficialSiteUrl()
	{
		return getProperty("channel.channelExitNet");
	}

	/** The share link of the channel (packetGame.shareLink); "" when the build has none. */
	public static String getShareLink()
	{
		return getProperty("packetGame.shareLink");
	}

	/** The channel number sent with the login info. */
	public static String getServerId()
	{
		return getChannelId();
	}

	public static String getClientInfo()
	{
		return getChannelId();
	}

	public static String getLoginParam()
	{
		return getChannelId();
	}

	/** 1 when the server list comes as the paged HD list (channel.listType). */
	public static int getListType()
	{
		return BaseUtil.intValue(getProperty("channel.listType"));
	}

	// ---------------------------------------------------------------- user settings

	/** The game's record store; record 1 holds the settings, 2-4 the agreements, 5 the update info. */
	private static final String STORE = "king_game1.330314";

	/**
	 * The user's settings, one byte each (the "gameset" rows of LoginScreen): 2 music on/off,
	 * 4 the hint level and 9 the HUD detail level of the fief map, 10 the chat receive style,
	 * 12 the image cache level, 13 the account-link hint off, 15 the volume level.
	 */
	public static byte[] settings = new byte[18];

	/** The settings as the login screens index them (the same array). */
	public static byte[] configIndexes = settings;
	public static byte[] configIndex = settings;
	public static byte[] configFlags = settings;
	public static byte[] optionFlags = settings;

	/** Images the engine keeps decoded, by image cache level (setting 12: low, middle, high). */
	public static int[] resBufSizes = {30, 60, 120};
	public static int[] configValues = resBufSizes;

	/**
	 * How the client logs in and lays out its pages, set with the channel config: 1 = the HD client
	 * (login screen status 71, the HD city page and map), 0 = the small-screen client (status 4).
	 * The build is the HD one when the channel config says so (client.hd=1) or the screen is at
	 * least 800 px wide. roleListMode and channelType are set again by the login page that asks for
	 * the move data (LoginFlow's server pick 0, LoginScreen.enterGame 1): whose readers take the
	 * replies 101 to 103.
	 */
	public static int loginMode;
	public static int uiMode;
	public static byte layoutMode;
	public static int mapState;
	public static int serverMode;
	public static int clientMode;
	public static int roleListMode;
	public static int loginType;
	public static int loginKeyMode;
	public static int channelType;
	public static int platformType;
	public static int mapEnabled;
	public static int nightMode;
	public static boolean portraitMode;

	/** The build's version code as the update records were saved with (version.num of that run). */
	public static int savedVersion;
	public static int resVersion;
	/** When the "new version" prompt was last shown (ms). */
	public static long lastUpdatePrompt;
	public static long lastUpdateCheck;
	/** Date (yyyymmdd) of the last resource update. */
	public static int updateDate;

	/** Reads the settings (record 1) and the update info (record 5). */
	public static void loadSettings()
	{
		if (!environmentReady)
		{
			initEnvironment();
		}
		BaseIO.openRms(STORE);
		if (BaseIO.isRecordExist(STORE, 1))
		{
			byte[] data = BaseIO.getRecord(STORE, 1);
			for (int i = 0; i < settings.length && i < data.length; i++)
			{
				settings[i] = data[i];
			}
		}
		if (BaseIO.isRecordExist(STORE, 5))
		{
			BaseIO.openDis(BaseIO.getRecord(STORE, 5), "updateInfo");
			savedVersion = BaseIO.readInt("updateInfo");
			updateDate = BaseIO.readInt("updateInfo");
			lastUpdatePrompt = BaseIO.readLong("updateInfo");
			BaseIO.closeDis("updateInfo");
			resVersion = savedVersion;
			lastUpdateCheck = lastUpdatePrompt;
		}
		BaseIO.closeRms(STORE);
	}

	/** Sets the modes from the channel config and the screen. */
	private static void initModes()
	{
		int hd = getProperty("client.hd").equals("") ? (BaseUtil.getScreenW() >= 800 ? 1 : 0)
				: BaseUtil.intValue(getProperty("client.hd"));
		loginMode = hd;
		uiMode = hd;
		layoutMode = (byte) hd;
		mapState = hd;
		serverMode = hd;
		clientMode = hd;
		roleListMode = hd;
		loginKeyMode = hd;
		loginType = hd;
		channelType = hd;
		portraitMode = BaseUtil.getScreenH() > BaseUtil.getScreenW();
		mapEnabled = BaseIO.isLocalExit("/script/scriptResMapping.sc") ? 1 : 0;
		platformType = BaseUtil.intValue(getProperty("channel.platformType"));
		// night from 18:00 to 6:00 local time (field 11: the hour of the day)
		int hour = BaseUtil.getField(BaseUtil.getCurTime(), 11);
		nightMode = hour >= 18 || hour < 6 ? 1 : 0;
	}

	/**
	 * The login mode as the status-4 pages ask for it: the server list's kind (channel.listType),
	 * 1 keeping only the trial rows as LoginScreen.bakMode does on the HD list (inferred), not the
	 * HD flag loginMode.
	 */
	public static int getLoginMode()
	{
		return getListType();
	}

	/** Sets one setting; saveSettings writes them. */
	public static void setSetting(int index, int value)
	{
		settings[index] = (byte) value;
	}

	/** The value of setting index (12 = the image cache level). */
	public static int getBufIndex(int index)
	{
		return settings[index];
	}

	public static void saveSettings()
	{
		BaseIO.openRms(STORE);
		BaseIO.setRecord(STORE, 1, settings);
		BaseIO.closeRms(STORE);
	}

	private static void saveUpdateInfo()
	{
		BaseIO.openDos("updateInfo");
		BaseIO.writeInt("updateInfo", savedVersion);
		BaseIO.writeInt("updateInfo", updateDate);
		BaseIO.writeLong("updateInfo", lastUpdatePrompt);
		byte[] data = BaseIO.dos2DataArray("updateInfo");
		BaseIO.closeDos("updateInfo");
		BaseIO.openRms(STORE);
		BaseIO.setRecord(STORE, 5, data);
		BaseIO.closeRms(STORE);
	}

	public static void setLastUpdatePrompt(long time)
	{
		lastUpdatePrompt = time;
		lastUpdateCheck = time;
		saveUpdateInfo();
	}

	public static void setLastUpdateCheck(long time)
	{
		setLastUpdatePrompt(time);
	}

	// ---------------------------------------------------------------- sound

	/** Music (channel 0) and effect (channel 1) volume in percent. */
	private static int[] volumes = {100, 100};
	/** Set while the music is held (the Flash page lost the focus). */
	public static boolean soundPaused;

	/** Music is on when setting 2 says so. */
	public static boolean isSoundEnabled()
	{
		return settings[2] == 1;
	}

	public static void setVolume(int channel, int percent)
	{
		volumes[channel] = percent;
	}

	/**
	 * Plays a sound: channel 0 is the music (loops -1 = until stopped), channel 1 an effect.
	 * Nothing plays while music is off, or at volume 0.
	 */
	public static void playSound(int channel, int priority, String name, int loops)
	{
		if (!isSoundEnabled() || volumes[channel] <= 0)
		{
			return;
		}
		if (channel == 0)
		{
			BaseRes.playSound(name, (byte) loops);
		}
		else
		{
			BaseRes.playEffectSound(name);
		}
	}

	public static void playMusic(int channel, int priority, String name, int loops)
	{
		playSound(channel, priority, name, loops);
	}

	/** Plays the sound of a panel action (TaskPage's choose sound) the same way. */
	public static void showPanel(int channel, int priority, String name, int loops)
	{
		playSound(channel, priority, name, loops);
	}

	// ---------------------------------------------------------------- resource updates

	/** Files listed by the last resource-list reply (kind 91), until a page takes them. */
	private static String[] updateFiles;
	/** Store of the updated resource files: record 1 the names, records 2.. the files. */
	private static final String UPDATE_STORE = "king_update1.34";
	/** Resource directory of the channel on the resource host (request kind 91). */
	public static String resourcePath = "";

	/**
	 * The resource-list reply (kind 91): one file per line, the path in the first field
	 * ("path`..."); an error ("-n...") or an empty reply lists no file. A paging line ("_`...")
	 * is skipped.
	 */
	public static void handleNoticeReply(String reply)
	{
		String[] lines = ExtAPI.split(reply == null || reply.startsWith("-") ? "" : reply, "\n", true);
		int count = 0;
		String[] names = new String[lines.length];
		for (int i = 0; i < lines.length; i++)
		{
			String name = ExtAPI.split(lines[i].trim(), "`")[0];
			if (name.length() > 0 && !name.equals("_"))
			{
				names[count++] = name;
			}
		}
		updateFiles = new String[count];
		System.arraycopy(names, 0, updateFiles, 0, count);
	}

	/** Takes the listed files once the list reply has come; null until then. */
	public static String[] listUpdateFiles()
	{
		String[] files = updateFiles;
		updateFiles = null;
		return files;
	}

	public static String[] getUpdateFileList()
	{
		return listUpdateFiles();
	}

	/** Forgets the saved updates (a newer build brings its own files). */
	public static void clearUpdates()
	{
		BaseIO.openRms(UPDATE_STORE);
		BaseIO.setRecord(UPDATE_STORE, 1, new byte[0]);
		BaseIO.closeRms(UPDATE_STORE);
		savedVersion = BaseUtil.intValue(getProperty("version.num"));
		resVersion = savedVersion;
		saveUpdateInfo();
	}

	public static void clearResources()
	{
		clearUpdates();
	}

	public static void setUpdateDate(int date)
	{
		updateDate = date;
		saveUpdateInfo();
	}

	public static void setResDate(int date)
	{
		setUpdateDate(date);
	}

	/** Saves an updated file: replaces the record of that name, or appends one. */
	public static void saveUpdateFile(String name, byte[] data)
	{
		BaseIO.openRms(UPDATE_STORE);
		String[] names = new String[0];
		if (BaseIO.isRecordExist(UPDATE_STORE, 1))
		{
			BaseIO.openDis(BaseIO.getRecord(UPDATE_STORE, 1), "updateNames");
			names = new String[BaseIO.readShort("updateNames")];
			for (int i = 0; i < names.length; i++)
			{
				names[i] = BaseIO.readUTF("updateNames");
			}
			BaseIO.closeDis("updateNames");
		}
		int slot = 0;
		while (slot < names.length && !names[slot].equals(name))
		{
			slot++;
		}
		if (slot == names.length)
		{
			String[] grown = new String[names.length + 1];
			System.arraycopy(names, 0, grown, 0, names.length);
			grown[slot] = name;
			names = grown;
		}
		BaseIO.setRecord(UPDATE_STORE, slot + 2, data);
		BaseIO.openDos("updateNames");
		BaseIO.writeShort("updateNames", (short) names.length);
		for (int i = 0; i < names.length; i++)
		{
			BaseIO.writeUTF("updateNames", names[i]);
		}
		BaseIO.setRecord(UPDATE_STORE, 1, BaseIO.dos2DataArray("updateNames"));
		BaseIO.closeDos("updateNames");
		BaseIO.closeRms(UPDATE_STORE);
	}

	public static void saveResource(String name, byte[] data)
	{
		saveUpdateFile(name, data);
	}

	// ---------------------------------------------------------------- account and login state

	/** Which activation page the 4101 reply answers (LoginFlow.handleActivation): 1 the HD panel (LoginScreen.showActivationPanel), 0 page 61. */
	public static int activateState;
	/** Set while an account cancellation waits to be withdrawn. */
	public static boolean logoffPending;
	/** Set once the HD intro notice was opened. */
	public static boolean introShown;
	/** Script base address from the server list (third host + "HDScript/"). */
	public static String hostUrl = "";
	/** Payment state of the Alipay page: order id, amount, gateway address. */
	public static String alipayOrder = "";
	public static int alipayAmount;
	public static String alipayUrl = "";
	/** Recharge features by id, and whether each is offered. */
	public static short[] featureIds = new short[0];
	public static boolean[] featureFlags = new boolean[0];
	/** Last activity and event texts from the passport (kinds 31, 32). */
	public static String activityInfo = "";
	public static String eventInfo = "";

	// ---------------------------------------------------------------- SMS login form

	/** Form rects {x, y, w, h[, image w]}, laid out by layoutSmsForm. */
	public static int[] smsPanelRect;
	public static int[] smsTitleRect;
	public static int[] smsAccountRect;
	public static int[] smsPhoneRect;
	public static int[] smsCaptchaRect;
	public static int[] smsCodeRect;
	public static int[] smsResendRect;
	public static int[] smsOkRect;
	public static int[] smsBackRect;
	/** Focused control (3 resend, 4 OK, 5 back, 6 captcha) and the action to run (1 send, 2 OK, 3 back). */
	public static int smsFocus;
	public static int smsAction;
	public static String smsAccount = "";
	public static String smsPhone = "";
	public static String smsCaptcha = "";
	public static String smsCode = "";
	/** Until when the resend button counts down (ms). */
	public static long smsResendTime;

	// ---------------------------------------------------------------- agreements

	public static String protocolText;
	public static String privacyText;
	public static String deleteProtocolText;
	public static boolean protocolAgreed;
	public static boolean privacyAgreed;
	public static boolean deleteProtocolAgreed;
	private static int[] agreementVersions = new int[3];

	// ---------------------------------------------------------------- city and map

	/** The role's city, and the city the HD city page (status 9) shows. */
	public static long cityId;
	public static long mainCityId;
	/** Scroll of the HD city map ("newfiefmap") and its guide points. */
	public static short mapOffsetX;
	public static short mapOffsetY;
	public static short[][] mapPoints = new short[0][];
	public static byte selectedMapIdx;
	public static long selectedMapId;
	/** Menu row the building menu opens at, and the guide arrow position. */
	public static int buildMenuIndex;
	public static short guideX;
	public static short guideY;
	public static String curPageName = "";
	public static String sceneName = "";
	public static String[] pendingArgs = new String[0];
	public static int pendingIndex;
	public static int pendingValue;
	public static int statusCityId;
	public static int statusValue;
	public static int mapInputState;
	/** The city the host page's steps 4 and 12 go to; -1 (none chosen) is the role's first city. */
	public static long selectedRoleKey = -1L;
	public static byte[] techIds = new byte[0];
	public static String[] techNames;

	// ---------------------------------------------------------------- tables

	/**
	 * Id table (loadGameData fills ids and idValues): per row an id with its value, name, type and
	 * state; the row tables below (codes, values, columns, attributes) are indexed by the same row.
	 */
	public static int[] ids = new int[0];
	public static int[] idValues = new int[0];
	public static String[] names = new String[0];
	public static int[] typeValues = new int[0];
	public static byte[] stateBytes = new byte[0];
	public static long[] longValues = new long[0];
	public static int[][] codesA = new int[0][];
	public static int[][] values = new int[0][];
	public static int[][] valuesO = new int[0][];
	public static int[][] valuesP = new int[0][];
	public static short[][][] entriesB = new short[0][][];
	public static int[][] firstColumn = new int[0][];
	public static int[][] secondColumn = new int[0][];
	public static int[][] thirdColumn = new int[0][];
	public static int[][] attrValues = new int[0][];
	public static int[] entryValues = new int[0];
	public static long[] eventTimes = new long[0];
	public static String[] expireTimes = new String[0];
	public static String[] rankNames = new String[0];
	public static byte[] hintCodes = new byte[0];
	public static String[][] hintTemplates = new String[0][];
	public static String[][] groupTexts;
	public static byte[] groupTypes;
	public static int headerFlags;
	public static int salary;
	/** Research timers: per slot the state, end time, run count, keys and the tech in research. */
	public static int[] keys;
	public static int[] keys2;
	public static int[] states;
	public static long[] times;
	public static int[] counts;
	public static byte[] pendingBytes;
	public static boolean[] dirtyFlags;

	// ---------------------------------------------------------------- page state

	public static int eventState;
	public static int activityState;
	public static boolean needsRefresh;
	public static int pendingPage;
	public static long lastResponseTime;
	public static byte lastResultCode;
	public static String lastResultText = "";
	public static long[] onceAwardIds = new long[0];
	public static String[] onceAwardNames = new String[0];
	public static long[][] taskIdsCache;
	public static String[][] taskNamesCache;
	public static byte[][] taskProgressCache;
	public static String[][][] subTaskCache;
	public static String[][] taskDescCache;
	public static String[][] taskGuideCache;
	public static int[][][][] rewardCache;
	public static String[][] rewardTextCache;
	public static int stageCode;
	public static int stageFlag;
	public static int treasureState;
	public static long treasureTime;
	public static long treasureId;
	public static long treasureOwnerId;
	public static String treasureOwnerName = "";
	public static int treasureKind;
	public static int treasureType;
	public static int treasureLevel;
	public static int treasureCount;
	public static int treasureReward;
	public static int treasureItem;
	public static int treasureItemCount;
	public static int treasureBonus;
	public static int treasureExtra;
	public static boolean achieveGuide;
	public static boolean achieveTabHint;
	public static boolean titleTabHint;
	public static boolean callGuide;
	public static boolean guideActive;
	public static boolean pendingCheck;
	public static boolean titleChanged;
	public static boolean roleRefresh;
	public static boolean spriteReload;
	public static boolean effectsEnabled = true;
	public static boolean ioReady;
	public static long ackToken;
	public static long bingbuTime;
	public static String playerName = "";
	public static short playerIconId;
	public static int nameStyle;
	public static String scriptName = "";
	public static long scriptTime;
	public static long scriptVersion;
	public static int resourcePage;
	public static long requestTime;
	public static int dimBackground;
	public static int skinFocus;
	public static int skinScroll;
	public static int[] skinInfoRect;
	public static short[] skinListRect;
	public static int[] skinRowRect;
	public static short[] applyButton;
	public static short[] closeButton;
	public static int[] okRect;
	/** General extend page: step, hover/selection, reply, and the offered items. */
	public static int extendState;
	public static int extendStep;
	public static int extendSubStep;
	public static int[] extendRect;
	public static int hoverItem = -1;
	public static int selectedItem;
	public static int selectedOption;
	public static int promptState;
	public static int responseId;
	public static int responseResult;
	public static String responseText = "";
	public static String[] extendTitles = new String[0];
	public static short[] extendIcons = new short[0];
	public static String[] extendDescs = new String[0];
	public static int[] extendCosts = new int[0];
	public static byte[] extendLevels = new byte[0];
	public static boolean[] extendFlags = new boolean[0];
	public static long[] extendTimes = new long[0];
	public static int[] itemIds = new int[0];
	public static short[][] itemRects = new short[0][];
	public static short[][] optionRects = new short[0][];
	public static byte[] optionTypes = new byte[0];
	public static byte requiredGrade;
	public static int usedCount;
	public static int maxCount;
	public static int currentLimit;
	public static int maxLimit;
	public static int costItemId;
	public static int costCount;
	public static int costGold;
	public static String illusionId = "";
	public static int managerPageId;

	// ---------------------------------------------------------------- tables

	private static int find(int[] table, int key)
	{
		for (int i = 0; table != null && i < table.length; i++)
		{
			if (table[i] == key)
			{
				return i;
			}
		}
		return -1;
	}

	/** Row of key in the id table, -1 when absent. */
	public static int indexOf(int key)
	{
		return indexOfId(key);
	}

	public static int indexOfType(int key)
	{
		return indexOf(key);
	}

	/** Row of id in the id table, -1 when absent. */
	public static int indexOfId(int id)
	{
		return find(ids, id);
	}

	public static int findIndex(int id)
	{
		return indexOfId(id);
	}

	/** Row of an item in the id table, -1 when absent. */
	public static int findItem(int itemId)
	{
		return indexOfId(itemId);
	}

	public static int findEntry(int itemId)
	{
		return findItem(itemId);
	}

	/** Position of code in the code row of row, -1 when absent. */
	public static int findPosition(int row, int code)
	{
		return row >= 0 && row < codesA.length ? find(codesA[row], code) : -1;
	}

	public static int entryIndexOf(int row, int code)
	{
		return findPosition(row, code);
	}

	public static int indexOfColumn(int row, int code)
	{
		return findPosition(row, code);
	}

	public static int findAttrSlot(int row, int code)
	{
		return findPosition(row, code);
	}

	public static int findColumnSlot(int row, int code)
	{
		return findPosition(row, code);
	}

	/** Text of a table cell: "\n" written as the two characters \ and n becomes a line break. */
	public static String formatText(String text)
	{
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'n')
			{
				out.append('\n');
				i++;
			}
			else
			{
				out.append(c);
			}
		}
		return out.toString();
	}

	// ---------------------------------------------------------------- agreements

	private static void loadAgreement(int index)
	{
		String text = "";
		boolean agreed = false;
		agreementVersions[index] = 0;
		BaseIO.openRms(STORE);
		if (BaseIO.isRecordExist(STORE, 2 + index))
		{
			BaseIO.openDis(BaseIO.getRecord(STORE, 2 + index), "agreement");
			text = BaseIO.readUTF("agreement");
			agreementVersions[index] = BaseIO.readInt("agreement");
			agreed = BaseIO.readBoolean("agreement");
			BaseIO.closeDis("agreement");
		}
		BaseIO.closeRms(STORE);
		if (index == 0)
		{
			protocolText = text;
			protocolAgreed = agreed;
		}
		else if (index == 1)
		{
			privacyText = text;
			privacyAgreed = agreed;
		}
		else
		{
			deleteProtocolText = text;
			deleteProtocolAgreed = agreed;
		}
	}

	/** Keeps an agreement text (0 user agreement, 1 privacy, 2 account cancellation) with its version. */
	private static void saveAgreement(int index, String content, int version, boolean agreed)
	{
		BaseIO.openDos("agreement");
		BaseIO.writeUTF("agreement", content == null ? "" : content);
		BaseIO.writeInt("agreement", version);
		BaseIO.writeBoolean("agreement", agreed);
		byte[] data = BaseIO.dos2DataArray("agreement");
		BaseIO.closeDos("agreement");
		BaseIO.openRms(STORE);
		BaseIO.setRecord(STORE, 2 + index, data);
		BaseIO.closeRms(STORE);
		loadAgreement(index);
	}

	public static void loadProtocolText()
	{
		loadAgreement(0);
	}

	public static void loadPrivacyText()
	{
		loadAgreement(1);
	}

	public static void loadDeleteProtocolText()
	{
		loadAgreement(2);
	}

	public static int getProtocolVersion()
	{
		if (protocolText == null)
		{
			loadProtocolText();
		}
		return agreementVersions[0];
	}

	public static int getPrivacyVersion()
	{
		if (privacyText == null)
		{
			loadPrivacyText();
		}
		return agreementVersions[1];
	}

	public static int getDeleteProtocolVersion()
	{
		if (deleteProtocolText == null)
		{
			loadDeleteProtocolText();
		}
		return agreementVersions[2];
	}

	public static String getProtocolContent()
	{
		if (protocolText == null)
		{
			loadProtocolText();
		}
		return protocolText;
	}

	/** The privacy text; args, when given, are {name, value} pairs put in for "#name#". */
	public static String getPrivacyContent(String[][] args)
	{
		if (privacyText == null)
		{
			loadPrivacyText();
		}
		return fillIn(privacyText, args);
	}

	public static String getDeleteProtocolContent(String[][] args)
	{
		if (deleteProtocolText == null)
		{
			loadDeleteProtocolText();
		}
		return fillIn(deleteProtocolText, args);
	}

	private static String fillIn(String text, String[][] args)
	{
		for (int i = 0; args != null && i < args.length; i++)
		{
			String key = "#" + args[i][0] + "#";
			for (int at = text.indexOf(key); at >= 0; at = text.indexOf(key, at + args[i][1].length()))
			{
				text = text.substring(0, at) + args[i][1] + text.substring(at + key.length());
			}
		}
		return text;
	}

	public static void saveProtocol(String content, int version, boolean agreed)
	{
		saveAgreement(0, content, version, agreed);
	}

	public static void savePrivacy(String content, int version, boolean agreed)
	{
		saveAgreement(1, content, version, agreed);
	}

	public static void saveDeleteProtocol(String content, int version, boolean agreed)
	{
		saveAgreement(2, content, version, agreed);
	}

	// ---------------------------------------------------------------- notice overlay

	/** The notice shown over the page (age tip ...), and whether it is up. */
	private static String noticeText = "";
	private static boolean noticeShown;

	public static void showNotice(String text)
	{
		noticeText = text == null ? "" : text;
		noticeShown = true;
	}

	public static void showTip(String text)
	{
		showNotice(text);
	}

	/** -1 while the notice is up; a tap or a soft key closes it and gives 0. */
	public static int updateNoticePage()
	{
		if (!noticeShown)
		{
			return 0;
		}
		if (scriptAPI.baseAPI.BaseInput.isPointerAction(1, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())
				|| scriptAPI.baseAPI.BaseInput.isSingleKeyPressed(131072)
				|| scriptAPI.baseAPI.BaseInput.isSingleKeyPressed(262144))
		{
			scriptAPI.baseAPI.BaseInput.clearState();
			noticeShown = false;
			return 0;
		}
		return -1;
	}

	public static int getLogoState()
	{
		return updateNoticePage();
	}

	/** Draws the notice: a box in the middle of the screen with the text wrapped in it. */
	public static void drawOverlayPage()
	{
		if (!noticeShown)
		{
			return;
		}
		int w = BaseUtil.getScreenW() * 3 / 4;
		int h = BaseUtil.getScreenH() / 2;
		int x = (BaseUtil.getScreenW() - w) / 2;
		int y = (BaseUtil.getScreenH() - h) / 2;
		BasePaint.setColor(0x202020);
		BasePaint.fillRect(x, y, w, h);
		BasePaint.setColor(0xC8A050);
		BasePaint.drawRect(x, y, w, h);
		BasePaint.setColor(0xFFFFFF);
		BasePaint.drawStringRect(noticeText, x + 10, y + 10, x + 10, y + 10, w - 20, h - 20);
	}

	public static void drawOverlay()
	{
		drawOverlayPage();
	}

	// ---------------------------------------------------------------- stored data

	/** Empties a record of a store that exists (an empty record reads as no data). */
	private static void clearRecord(String store, int record)
	{
		if (BaseIO.isRmsExist(store) && BaseIO.isRecordExist(store, record))
		{
			BaseIO.openRms(store);
			BaseIO.setRecord(store, record, new byte[0]);
			BaseIO.closeRms(store);
		}
	}

	/** The saved account (king_account136). */
	public static void clearAccountData()
	{
		clearRecord("king_account136", 1);
	}

	/** The passport chosen last (tempPassportUrl). */
	public static void clearLoginData()
	{
		clearRecord("tempPassportUrl", 1);
	}

	/** The time of the last resource check (checkUpdateResource). */
	public static void clearServerData()
	{
		clearRecord("checkUpdateResource", 1);
	}

	/** The roles seen on this device (RMS_ROLES_INFO_RY). */
	public static void clearRoleData()
	{
		clearRecord("RMS_ROLES_INFO_RY", 1);
	}

	/** The index of the downloaded scripts (dynamics_scripts1.34): they are fetched again. */
	public static void clearCacheData()
	{
		clearRecord("dynamics_scripts1.34", 1);
		ScriptData.loadIndex();
	}

	/** "Clear cache" of the settings page: downloaded scripts and updated resources. */
	public static void clearCache()
	{
		clearCacheData();
		clearUpdates();
	}

	/** Keeps the settings chosen during a login that succeeded. */
	public static void saveLoginState()
	{
		saveSettings();
	}

	/** Queues a request whose body is one long under code (the same as NetRequest.sendIdRequest). */
	public static void sendRequest(String openName, String writeName, long value, String dataName, String closeName, short code)
	{
		NetRequest.sendIdRequest(openName, writeName, value, dataName, closeName, code);
	}

	/** 3 when this build (version.num) is older than the lowest version the channel allows (version.lowest), else 0. */
	public static int getVersionState()
	{
		int lowest = BaseUtil.intValue(getProperty("version.lowest"));
		return BaseUtil.intValue(getProperty("version.num")) < lowest ? 3 : 0;
	}

	// ---------------------------------------------------------------- stream loaders

	/**
	 * Game-data block of the login and item replies: B n, n x (S key, I value) into the id table.
	 * The game login reply carries it, so the role counts as logged in from here on.
	 */
	public static void loadGameData(String key)
	{
		GameSession.loginState = 1;
		// the role's name and head, which RoleData.loadFull reads just before this block in the
		// game-login reply (RoleData.loadAll), under the names the cut-scenes' '#' labels and the
		// fief page's head slot read
		playerName = RoleData.name;
		playerIconId = RoleData.flagBits;
		int n = BaseIO.readByte(key);
		for (int i = 0; i < n; i++)
		{
			setIdValue(BaseIO.readShort(key), BaseIO.readInt(key));
		}
	}

	/** Map-state block of the item-use reply, written as the game-data block. */
	public static void loadMapState(String key)
	{
		loadGameData(key);
	}

	/** The id table of a saved game-data record (syncSaveData): B n, n x (S key, I value). */
	public static void readData(String key)
	{
		loadGameData(key);
	}

	private static void setIdValue(int id, int value)
	{
		int i = indexOfId(id);
		if (i < 0)
		{
			i = ids.length;
			int[] grownIds = new int[i + 1];
			int[] grownValues = new int[i + 1];
			System.arraycopy(ids, 0, grownIds, 0, i);
			System.arraycopy(idValues, 0, grownValues, 0, Math.min(i, idValues.length));
			grownIds[i] = id;
			ids = grownIds;
			idValues = grownValues;
		}
		idValues[i] = value;
	}

	// ---------------------------------------------------------------- passport replies

	/** Kind 29: the client config, lines "key=value", kept as channel config values. */
	public static void handleConfigReply(String reply)
	{
		String[] lines = ExtAPI.split(reply, "\n", true);
		for (int i = 0; i < lines.length; i++)
		{
			int eq = lines[i].indexOf('=');
			if (eq > 0)
			{
				setProperty(lines[i].substring(0, eq).trim(), lines[i].substring(eq + 1).trim());
			}
		}
	}

	/** Kind 40 (cancellogoff): "1" withdrew the cancellation of the account. */
	public static void handleShopReply(String reply)
	{
		logoffPending = reply.trim().equals("1");
		// the answer ends the loading box LoginScreen.stepLoginFlow (state 4) waits behind
		valneRen.game.DrawHelper.waiting = false;
	}

	/** Kinds 39, 41-44: a result text "code`message"; the message is shown, the code kept. */
	public static void handleListReply(byte kind, String reply)
	{
		String[] fields = ExtAPI.split(reply, "`");
		lastResponseTime = BaseUtil.getCurTime();
		lastResultCode = (byte) BaseUtil.intValue(fields[0]);
		lastResultText = fields.length > 1 ? fields[1] : "";
		if (lastResultText.length() > 0)
		{
			valneRen.game.DrawHelper.showTip(lastResultText);
		}
	}

	public static void handleGiftReply(String reply)
	{
		handleListReply((byte) 39, reply);
	}

	public static void handleMailReply(String reply)
	{
		handleListReply((byte) 44, reply);
	}

	// ---------------------------------------------------------------- HD city page (status 9)

	/** Opens the HD city page on a city: the fief map page in HD mode. */
	public static void enterCity(long id)
	{
		cityId = id;
		mainCityId = id;
		valneRen.game.FiefMapPage.enter(id);
	}

	/** Draws the HD city page. */
	public static void drawCity()
	{
		// the guide draws the page without running its update, which lays out the bottom toolbar (FiefMapPage.update,
		// state 0): until it has run, the toolbar is laid out as it lays it out, or all its icons stood on the top left
		// corner, the last (Battle) cut to "ttle"
		if (CityMap.toolbarIconW == 0 && CityMap.menuIcons != null && CityMap.cancelRect != null) {
			valneRen.game.FiefMapPage.layoutToolbar();
		}
		valneRen.game.FiefMapPage.draw();
		// the guide's building menu (setMenu(7)) over the page, while the guide points into it
		if (buildMenuIndex == 7) {
			valneRen.game.BuildPage.drawBuildPage();
		}
	}

	/** The HD city page as a backdrop of the shop (drawn from the same map). */
	public static void drawScene()
	{
		drawCity();
	}

	/** Screen position of a map point of the city map. */
	public static short[] getScreenPos(short[] point)
	{
		return new short[]{(short) (point[0] - mapOffsetX), (short) (point[1] - mapOffsetY)};
	}

	/** Shows or hides the HUD of the city page (the guide hides it while it talks). */
	public static void setGuideVisible(boolean visible)
	{
		valneRen.game.FiefMapPage.showPanel = visible;
	}

	/**
	 * Puts the city page into the given state of its state machine (FiefMapPage.update). Menu 7 is
	 * the guide's building menu, laid out on the shared dialog geometry, until buildMenuIndex is set
	 * back to 0: the menu of the map point the guide selected (NewHandGuide.computeHotspotRect; a
	 * cell's point is its slot + 10), as a tap on that cell opens it (BuildPage.selectBuild): the
	 * house chooser on an empty cell, the building's own page (the barracks' soldier list) on a
	 * built one.
	 */
	public static void setMenu(int menu)
	{
		if (menu == 7)
		{
			buildMenuIndex = menu;
			valneRen.game.GameDialogUi.computeLayout();
			int row = app.ui.CityBattleScreen.indexOfSlot(cityId);
			valneRen.game.BuildPage.selectBuild(cityId, app.ui.CityBattleScreen.findBlobIndex(row, selectedMapIdx - 10));
			return;
		}
		valneRen.game.FiefMapPage.state = menu;
	}

	/**
	 * Rect {x, y, w, h} of button i of the city page's bottom bar: 80 px buttons from the right
	 * edge of the screen.
	 */
	public static int[] getButtonRect(int i)
	{
		int size = 80;
		return new int[]{BaseUtil.getScreenW() - (i + 1) * size, BaseUtil.getScreenH() - size, size, size};
	}

	/** Before the guide's first battle: the city page is left (its map is cleared by the battle). */
	public static void prepareBattle()
	{
		valneRen.game.FiefMapPage.exit();
	}

	/** After the guide's first battle: back on the city page. */
	public static void afterBattle()
	{
		if (cityId != 0)
		{
			enterCity(cityId);
		}
	}

	/** Back on the city page after the famous-visit popup: the city is shown again. */
	public static void showPopup(int[] rect)
	{
		okRect = rect;
		if (mainCityId != 0)
		{
			enterCity(mainCityId);
		}
	}

	// ---------------------------------------------------------------- icons

	/**
	 * Image info of an item icon at (x, y): {image id, x, y, w, h}. Ids from -1000 down are
	 * units, whose icon is the unit's (abs(id) - 1000 is their level).
	 */
	public static int[] getItemDrawInfo(int itemId, int type, int x, int y)
	{
		int res = valneRen.game.DrawHelper.getIconRes(itemId, type);
		return new int[]{res, x, y, BaseRes.getResWidth(res, 0), BaseRes.getResHeight(res, 0)};
	}

	public static int[] getIconInfo(int type, int value, int x, int y)
	{
		return getItemDrawInfo(value, type, x, y);
	}

	/** Draws an item icon at (x, y) and gives its image info as getItemDrawInfo. */
	public static int[] drawItemIcon(int itemId, int count, int x, int y)
	{
		int[] info = getItemDrawInfo(itemId, 0, x, y);
		BaseRes.drawPng(info[0], x, y, 0);
		return info;
	}

	// ---------------------------------------------------------------- login screen helpers

	/** 1 when the account of this login keeps its config (the remember flag), else 0. */
	private static int userConfigState;

	/** After the update check: the settings of this device, and whether the login is remembered. */
	public static void loadUserConfig(boolean remember)
	{
		loadSettings();
		userConfigState = remember ? 1 : 0;
	}

	public static int getUserConfigState()
	{
		return userConfigState;
	}

	/** Push messages follow setting 2; the choice is kept at once. */
	public static void enablePush()
	{
		settings[2] = 1;
		saveSettings();
	}

	public static void disablePush()
	{
		settings[2] = 0;
		saveSettings();
	}

	/** The server list came: its time is kept as the last passport answer. */
	public static void onListLoaded()
	{
		lastResponseTime = BaseUtil.getCurTime();
	}

	/** A new server list is wanted: the script base of the old one is dropped. */
	public static void resetServerList()
	{
		hostUrl = "";
		lastResponseTime = 0;
	}

	/** The channel's home page (Facebook builds log in there). */
	public static void openHomePage()
	{
		BaseUtil.browseURL(getOfficialSiteUrl());
	}

	public static void facebookLogin()
	{
		openHomePage();
	}

	/** 0 after the password page was handed to the browser, 1 when there is no passport to ask. */
	private static int findPasswordState;

	/** Opens the passport's reset-password page in the browser. */
	public static void startFindPassword()
	{
		String[] hosts = getServerHosts();
		findPasswordState = hosts.length == 0 ? 1 : 0;
		if (hosts.length > 0)
		{
			BaseUtil.browseURL(hosts[0] + "system/user/reset-password.action?channelId=" + getChannelId());
		}
	}

	public static int updateFindPassword()
	{
		return findPasswordState;
	}

	/** Draws the find-password state: a dimmed screen while the browser has the page. */
	public static void drawPageThirteen()
	{
		BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
	}

	/** Loading state of the login screen: six steps, one per 428 ms, as the start-up loader. */
	private static int loadingStep;
	private static long loadingTime;

	public static void updateLoading()
	{
		long now = BaseUtil.getCurTime();
		if (now - loadingTime >= 428L)
		{
			loadingTime = now;
			loadingStep = (loadingStep + 1) % 7;
		}
	}

	public static void drawStatePage()
	{
		int w = BaseUtil.getScreenW();
		int h = BaseUtil.getScreenH();
		BasePaint.fillAlphaRect(0, 70, 0, 0, w, h);
		BasePaint.setColor(0xFFFFFF);
		String text = loadingStep + "/" + 6;
		BasePaint.drawString(text, (w - BasePaint.getStringWidth(text)) / 2, h / 2, 0);
	}

	public static void drawPageFourteen()
	{
		drawStatePage();
	}

	// ---------------------------------------------------------------- SMS login form

	static
	{
		layoutSmsForm();
	}

	/** Lays the SMS form out in the middle of the screen: 300 x 320, rows 40 high. */
	private static void layoutSmsForm()
	{
		int w = 300;
		int x = (BaseUtil.getScreenW() - w) / 2;
		int y = (BaseUtil.getScreenH() - 320) / 2;
		smsPanelRect = new int[]{x, y, w, 320};
		smsTitleRect = new int[]{x + 10, y + 40, w - 20, 30};
		smsAccountRect = new int[]{x + 60, y + 80, w - 70, 36};
		smsPhoneRect = new int[]{x + 60, y + 124, w - 70, 36};
		smsCaptchaRect = new int[]{x + 60, y + 168, 120, 36};
		smsCodeRect = new int[]{x + 60, y + 212, w - 70, 36};
		smsResendRect = new int[]{x + 190, y + 168, w - 200, 36, 36};
		smsOkRect = new int[]{x + 30, y + 266, 100, 40, 40};
		smsBackRect = new int[]{x + w - 130, y + 266, 100, 40, 40};
	}

	/** Asks for a new code: the resend button counts down 60 s. */
	public static void requestSmsCode()
	{
		smsAction = 0;
		if (smsResendTime <= BaseUtil.getCurTime() && smsPhone.length() > 0)
		{
			smsResendTime = BaseUtil.getCurTime() + 60000L;
			smsCaptcha = "";
		}
	}

	/** OK: with a phone and a code the form is done and closes. */
	public static void confirmSmsLogin()
	{
		smsAction = 0;
		if (smsPhone.length() > 0 && smsCode.length() > 0)
		{
			closeSmsLogin();
		}
	}

	/** Back: the form closes and forgets what was typed. */
	public static void closeSmsLogin()
	{
		smsAction = 0;
		smsFocus = 0;
		smsCode = "";
		smsCaptcha = "";
		smsResendTime = 0;
	}

	// ---------------------------------------------------------------- map page helpers

	/** Status -3: the channel's site opens in the browser (PageMain then returns to the page before). */
	public static void enterPage()
	{
		BaseUtil.browseURL(getOfficialSiteUrl());
	}

	/** System -> 角色管理 (CityMap's menu action 5): back to the login (as the game's ways back to it do);
	 *  the account page opens the account's role list, a role chosen there and 进入游戏 switch to it. */
	public static void openExternalPage()
	{
		valneRen.data.RoleData.reset();
		if (loginMode == 1) {
			// the HD login's account page (status 71), where 角色切换 lists the roles
			valneRen.PageMain.setStatus(71);
			valneRen.game.LoginScreen.roleListAsked = true;
			// a new player's login is still on the role page (state 3), its role list from before the role: the login is
			// asked again as the server pick does (4099); its reply opens the account page (state 4), which asks the list
			if (valneRen.game.LoginScreen.state != 4) {
				// the role page under the wait lays its form out again: its command group went as the game was shown (PageMain)
				if (valneRen.game.LoginScreen.state == 3) {
					valneRen.game.LoginScreen.buildRolePage();
				}
				valneRen.game.DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1468, "di_\u8054\u7f51\u89d2\u8272\u4fe1\u606f", null));
				valneRen.game.LoginScreen.sendLoginBaseInfo(app.ui.CityBattleScreen.userId, app.ui.CityBattleScreen.userName, getClientInfo());
			}
		} else {
			valneRen.PageMain.setStatus(4);
			valneRen.game.LoginFlow.refreshLayout();
		}
	}

	/** Back key on the map: the exit question of the map (map mode 11 answers it). */
	public static void onBackKey()
	{
		valneRen.game.DrawHelper.showConfirm(CityBattleScreen.localize(2166, "di_\u662f\u9000\u51fa\u6e38\u620f", null), 0);
		valneRen.game.CityMap.gameMode = 11;
	}

	/** After the main city was moved: the map is built again. */
	public static void applyCastleChange()
	{
		valneRen.game.CityMap.refreshMap();
	}

	/** When the map data last came. */
	public static void recordTime(long time)
	{
		requestTime = time;
	}

	/** The screen layout changed: the forms laid out here follow it. */
	public static void refreshLayoutData()
	{
		layoutSmsForm();
	}

	/** Back from a page over the map: the map data is asked for again. */
	public static void requestUpdate()
	{
		needsRefresh = true;
	}

	/** The map is the page shown again. */
	public static void restorePage()
	{
		curPageName = "map";
	}

	public static void restoreScene()
	{
		sceneName = "map";
	}

	/** Status 81: the task the player waits for; its info is asked for. */
	public static void setPendingTaskId(long taskId)
	{
		valneRen.game.TaskPage.sendTaskInfo(0, taskId);
	}

	/** Steps the host page asked the map to run (Flash), first in first out. */
	private static int[] pendingSteps = new int[0];

	/**
	 * A command of the host page (the web form, platform form 3), which the host calls: the step for
	 * the map to run (CityMap.update: 0 the own city, 3 the country map, 4 locate a city, 5 the
	 * coordinates dialog, 6 go to the place args give (x, y: pendingArgs), 7 the arena, 8 the
	 * settings, 9 the offices ...), after those still pending. The map runs them where it browses
	 * (CityMap.runCityFrame: the map shown, no box or page over it); a command pressed where the game
	 * cannot take it (the logo page, the fief page, a box over the map) is not kept for later.
	 */
	public static void pushStep(int step, String[] args)
	{
		if (valneRen.PageMain.getStatus() != 6 || CityMap.gameMode != 0 || CityMap.dialogIndex != -1)
		{
			return;
		}
		int[] steps = new int[pendingSteps.length + 1];
		System.arraycopy(pendingSteps, 0, steps, 0, pendingSteps.length);
		steps[pendingSteps.length] = step;
		pendingSteps = steps;
		if (args != null)
		{
			pendingArgs = args;
		}
	}

	/** Takes the pending step at slot, -1 when there is none. */
	public static int getStepType(int slot)
	{
		if (slot < 0 || slot >= pendingSteps.length)
		{
			return -1;
		}
		int step = pendingSteps[slot];
		int[] rest = new int[pendingSteps.length - 1];
		System.arraycopy(pendingSteps, 0, rest, 0, slot);
		System.arraycopy(pendingSteps, slot + 1, rest, slot, rest.length - slot);
		pendingSteps = rest;
		return step;
	}

	// ---------------------------------------------------------------- role page helpers

	/** Requests still queued for the server (RolePanel waits for 0). */
	public static int getPendingCount()
	{
		return CityBattleScreen.registeredCount;
	}

	// ---------------------------------------------------------------- recharge

	/** The recharge page needs a login first: a question to log in, answered by updateLossPage. */
	public static void showLossPage(boolean retry)
	{
		valneRen.game.DrawHelper.showConfirmDialog("\u8bf7\u5148\u767b\u5f55\u8d26\u53f7", retry ? 0 : 1);
	}

	/** 1 = try again (OK), 0 = leave (cancel), -1 = no answer yet. */
	public static int updateLossPage()
	{
		int answer = valneRen.game.DrawHelper.getDialogResult();
		if (answer == 0)
		{
			return 1;
		}
		return answer == 1 ? 0 : -1;
	}

	public static void drawLossPage()
	{
		valneRen.game.DrawHelper.drawDialog(8321219);
	}

	// ---------------------------------------------------------------- system page (status 80) and tasks

	/** Opens the system page: its task caches are dropped and the task list is asked for. */
	public static void initSystemPage()
	{
		taskIdsCache = null;
		taskNamesCache = null;
		taskProgressCache = null;
		subTaskCache = null;
		taskDescCache = null;
		taskGuideCache = null;
		rewardCache = null;
		rewardTextCache = null;
		eventState = 0;
		activityState = 0;
		valneRen.game.TaskPage.requestTaskList();
	}

	/** The task caches were filled again: the system page redraws them. */
	public static void reloadTaskData()
	{
		needsRefresh = true;
	}

	/** Status 80: the tab shown, the task list's rectangle, the four tab rectangles and the return button's. */
	private static int systemTab;
	private static short[] systemListRect;
	private static short[][] systemTabRects;
	private static short[] systemBackRect;

	/**
	 * Status 80, the system page that the fief page's side icon and task drop-down open (after
	 * initSystemPage): the task list by tab from the task caches, which TaskPage.readTaskData fills
	 * under this status (eventState 0 until they come, 1 the list); a chosen task's detail as
	 * TaskPage lays out the event view (eventState 2 while its info is asked for; rewardType 3: its
	 * info reply sets eventState 3, its return button 1, an award's reply 5 after the list came
	 * again); the return button or the right soft key goes back to the page that opened it.
	 * Returns 0 to leave, -1 to stay.
	 */
	public static int runSystemPage()
	{
		if (systemListRect == null) {
			layoutSystemPage();
		}
		if (eventState == 3) {
			// the detail: TaskPage's award (sendGainAward) and return buttons
			valneRen.game.TaskPage.handleInput();
			return -1;
		}
		if (needsRefresh || eventState == 5) {
			needsRefresh = false;
			if (taskIdsCache != null) {
				// as TaskPage.refreshTaskList: the rows are made again only when their count changed
				int n = taskIdsCache[systemTab] == null ? 0 : taskIdsCache[systemTab].length;
				if (n != valneRen.game.GameData.GameUtil.listCount("systask")) {
					fillSystemList();
				}
				eventState = 1;
			}
		}
		short[] back = systemBackRect;
		if (BaseInput.isPointerAction(1, back[0], back[1], back[2], back[3]) || BaseInput.isSingleKeyPressed(0x40000)) {
			BaseInput.clearState();
			CityBattleScreen.removeEntryByName("systask");
			systemListRect = null;
			return 0;
		}
		if (eventState != 1) {
			return -1;
		}
		int tab = systemTab;
		for (int t = 0; t < 4; t++) {
			short[] r = systemTabRects[t];
			if (BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3])) {
				tab = t;
				BaseInput.clearState();
			}
		}
		if (BaseInput.isSingleKeyPressed(4) && tab > 0) {
			tab--;
			BaseInput.clearState();
		} else if (BaseInput.isSingleKeyPressed(8) && tab < 3) {
			tab++;
			BaseInput.clearState();
		}
		if (tab != systemTab) {
			systemTab = tab;
			fillSystemList();
			return -1;
		}
		int code = CityBattleScreen.handleListInput("systask", 3);
		if (code >= 10000 && code - 10000 < taskIdsCache[tab].length) {
			// the task's detail, asked for when its description has not come yet
			valneRen.game.TaskPage.rewardType = 3;
			valneRen.game.TaskPage.selectTask(tab, taskIdsCache[tab][code - 10000]);
			if (taskDescCache[tab][code - 10000] == null) {
				valneRen.game.TaskPage.sendTaskInfo(tab, taskIdsCache[tab][code - 10000]);
				eventState = 2;
			} else {
				eventState = 3;
			}
		}
		return -1;
	}

	/** The page's rectangles in the drawing area: the tab row on top, the list under it, the return button in the bottom-right corner. */
	private static void layoutSystemPage()
	{
		// the shared dialog geometry that TaskPage's detail (its close icon) reads
		valneRen.game.GameDialogUi.computeLayout();
		int x = valneRen.game.DrawHelper.areaX + 5;
		int y = valneRen.game.DrawHelper.areaY + 5;
		int w = valneRen.game.DrawHelper.areaW - 10;
		int tabH = BaseRes.getResHeight(valneRen.game.TaskPage.tabIconIds[0][0], 0);
		systemTabRects = new short[4][];
		for (int t = 0; t < 4; t++) {
			systemTabRects[t] = new short[] { (short) (x + t * w / 4), (short) y, (short) (w / 4), (short) tabH };
		}
		int btnH = valneRen.game.TaskPage.gap;
		int btnW = valneRen.game.TaskPage.buttonWidth;
		int btnY = valneRen.game.DrawHelper.areaTop + valneRen.game.DrawHelper.areaH - 3 - btnH;
		systemBackRect = new short[] { (short) (x + w - btnW), (short) btnY, (short) btnW, (short) btnH };
		systemListRect = new short[] { (short) x, (short) (y + tabH + 5), (short) w, (short) (btnY - y - tabH - 15) };
		if (taskIdsCache != null) {
			fillSystemList();
		}
	}

	/** The list's rows: one a task of the tab shown, as TaskPage's list rows are high. */
	private static void fillSystemList()
	{
		CityBattleScreen.removeEntry("systask");
		// removeEntry only empties the rows: the list is dropped for addList to make it anew
		CityBattleScreen.removeEntryByName("systask");
		int rowH = BaseRes.getResHeight(1992, 0) + 3;
		if (CityBattleScreen.addList("systask", systemListRect) == 0 && taskIdsCache[systemTab] != null) {
			for (int i = 0; i < taskIdsCache[systemTab].length; i++) {
				valneRen.game.GameData.GameUtil.addRow("systask", rowH);
			}
		}
	}

	/**
	 * Draws status 80: the detail as TaskPage draws it (eventState 3); else the tabs, the task
	 * names of the tab shown (a finished one marked as TaskPage marks it, the chosen row framed),
	 * a loading text until the caches come, and the return button.
	 */
	public static void drawSystemPage()
	{
		valneRen.game.TaskPage.redrawUnder(80);
		valneRen.game.DrawHelper.drawPagePanel(8321219);
		if (eventState == 3) {
			valneRen.game.TaskPage.drawTaskDetail();
			return;
		}
		if (systemListRect == null) {
			return;
		}
		for (int t = 0; t < 4; t++) {
			short[] r = systemTabRects[t];
			// as the game's tab bars draw a pair (CityBattleScreen.drawTabs): the first image for a tab
			// not shown, the second, mirrored, for the one shown
			BaseRes.drawPng(valneRen.game.TaskPage.tabIconIds[t][t == systemTab ? 1 : 0], r[0], r[1], t == systemTab ? 2 : 0);
		}
		short[] list = systemListRect;
		int[] rows = CityBattleScreen.getTabIndexArray("systask");
		int n = taskIdsCache == null || taskIdsCache[systemTab] == null ? 0 : taskIdsCache[systemTab].length;
		if (n == 0 || rows == null) {
			valneRen.game.DrawHelper.drawFrame(5, list[0], list[1], list[2], list[3]);
			String hint = taskIdsCache == null ? CityBattleScreen.localize(1909, "di_\u63d0\u793a\u4efb\u52a1\u8f7d\u5165", null)
					: CityBattleScreen.localize(1910, "di_\u63d0\u793a\u6ca1\u6709\u4efb\u52a1", null);
			valneRen.game.DrawHelper.drawTextLine(hint, list[0] + 5, list[1] + 10, 8321219, 0, 0);
		} else {
			int rowH = BaseRes.getResHeight(1992, 0) + 3;
			int[] clip = BasePaint.getClip();
			BasePaint.setClip(list[0], list[1], list[2], list[3]);
			for (int i = 0; i < n; i++) {
				int y = list[1] + CityBattleScreen.getSlotOffset("systask", i) - rows[4];
				boolean chosen = i == CityBattleScreen.getDataIndex("systask");
				valneRen.game.DrawHelper.drawFrame(chosen ? 3 : 5, list[0], y, list[2] - 10, rowH);
				String mark = CityBattleScreen.localize(2019, "di_\u9644\u52a0\u672a\u5b8c\u6210", null);
				if (taskProgressCache[systemTab][i] == 1) {
					BaseRes.drawPng(1992, list[0] + list[2] - 10 - BaseRes.getResWidth(1992, 0), y, 0);
					mark = "";
				}
				BasePaint.setColor(8321219);
				BasePaint.drawString(taskNamesCache[systemTab][i] + mark, list[0] + 5, y + (rowH - BasePaint.getFontHeight()) / 2, 0);
			}
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
		}
		short[] back = systemBackRect;
		valneRen.game.DrawHelper.drawTab(back[0], back[1], 1, back[2], 2547, false);
	}

	public static void onDataChanged()
	{
		needsRefresh = true;
	}

	/** The activity view goes back to its list, which is drawn again. */
	public static void refreshActivity()
	{
		activityState = 0;
		needsRefresh = true;
	}

	/** A once-award that was taken leaves the list of once-awards. */
	public static void markOnceAward(long awardId, boolean available)
	{
		if (available)
		{
			return;
		}
		int index = -1;
		for (int i = 0; i < onceAwardIds.length; i++)
		{
			if (onceAwardIds[i] == awardId)
			{
				index = i;
			}
		}
		if (index >= 0)
		{
			long[] ids = new long[onceAwardIds.length - 1];
			String[] names = new String[ids.length];
			System.arraycopy(onceAwardIds, 0, ids, 0, index);
			System.arraycopy(onceAwardIds, index + 1, ids, index, ids.length - index);
			System.arraycopy(onceAwardNames, 0, names, 0, index);
			System.arraycopy(onceAwardNames, index + 1, names, index, ids.length - index);
			onceAwardIds = ids;
			onceAwardNames = names;
		}
	}

	/** The page of the city page to open when it is shown next. */
	public static void navigateTo(int page)
	{
		pendingPage = page;
	}

	public static void rememberPage(int page)
	{
		navigateTo(page);
	}

	/** The award caches of the task page are dropped with the screen. */
	public static void resetAwards()
	{
		rewardCache = null;
		rewardTextCache = null;
	}

	// ---------------------------------------------------------------- panels over a page

	/** Title and lines of the panel shown over the page (equipment, treasure, info pages). */
	static String panelTitle = "";
	private static String[] panelLines = new String[0];

	private static void openPanel(String title, String[] lines)
	{
		panelTitle = title == null ? "" : title;
		panelLines = lines;
	}

	/** -1 while the panel is up; a tap or a soft key closes it and gives 0. */
	private static int updatePanel()
	{
		if (scriptAPI.baseAPI.BaseInput.isPointerAction(1, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())
				|| scriptAPI.baseAPI.BaseInput.isSingleKeyPressed(131072)
				|| scriptAPI.baseAPI.BaseInput.isSingleKeyPressed(262144))
		{
			scriptAPI.baseAPI.BaseInput.clearState();
			return 0;
		}
		return -1;
	}

	/** Draws the panel: a framed box in the middle of the screen, the title over its lines; the refine view while it is open (showEquip). */
	public static void drawPanel()
	{
		if (SoulRefine.state != 0)
		{
			SoulRefine.showDetail();
			return;
		}
		int fh = BasePaint.getFontHeight();
		int w = BaseUtil.getScreenW() * 2 / 3;
		int h = (panelLines.length + 2) * (fh + 4) + 20;
		int x = (BaseUtil.getScreenW() - w) / 2;
		int y = (BaseUtil.getScreenH() - h) / 2;
		BasePaint.fillAlphaRect(0, 70, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
		BasePaint.setColor(0x202020);
		BasePaint.fillRect(x, y, w, h);
		BasePaint.setColor(0xC8A050);
		BasePaint.drawRect(x, y, w, h);
		BasePaint.setColor(0xFFFF00);
		BasePaint.drawString(panelTitle, x + (w - BasePaint.getStringWidth(panelTitle)) / 2, y + 10, 0);
		BasePaint.setColor(0xFFFFFF);
		for (int i = 0; i < panelLines.length; i++)
		{
			BasePaint.drawString(panelLines[i], x + 15, y + 10 + (i + 1) * (fh + 4) + 6, 0);
		}
	}

	public static void drawListPanel()
	{
		drawPanel();
	}

	public static void drawPage()
	{
		drawPanel();
	}

	/**
	 * The full page (AttackPanel's mode 17, the expedition page's Missions: MissionPage): the dialog
	 * frame with its title and return icon (as the expedition's other pages draw theirs), the lines
	 * in its panel.
	 */
	public static void drawFullPage()
	{
		valneRen.game.GameDialogUi.drawMessageFrame(panelTitle);
		short[] panel = valneRen.game.GameDialogUi.panelRect;
		int fh = BasePaint.getFontHeight();
		BasePaint.setColor(0xFFFFFF);
		for (int i = 0; i < panelLines.length; i++)
		{
			BasePaint.drawString(panelLines[i], panel[0] + 15, panel[4] + 10 + i * (fh + 6), 0);
		}
	}

	/** Opens the full page (drawFullPage) with its title and lines. */
	public static void openFullPage(String title, String[] lines)
	{
		openPanel(title, lines);
	}

	/** The equipment detail (general page state 18, its Refine): the piece's refine view, as the depot's Refine opens it. */
	public static void showEquip(long equipId, int type)
	{
		SoulRefine.openEquipDetail(equipId, UnitTable.getKeyForSlot(equipId));
	}

	/** 0 once the refine view's return closed it. */
	public static int updateGeneralDetail()
	{
		return SoulRefine.getEquipState();
	}

	public static int updateExtraPage()
	{
		return updatePanel();
	}

	public static int updateCityInfo()
	{
		return updatePanel();
	}

	/** The role's detail page for id (0 = the own role). */
	public static void openDetail(long id)
	{
		openPanel(id == 0 ? RoleData.name : String.valueOf(id), new String[0]);
	}

	/** Opens tab of the page kind. */
	public static void openTab(int kind, int tab)
	{
		openPage(kind, tab);
	}

	/** Opens a page of the given kind over the current one. */
	public static void openPage(int kind, int arg)
	{
		openPanel(String.valueOf(kind), new String[]{String.valueOf(arg)});
	}

	public static int updatePage()
	{
		return updatePanel();
	}

	/** The treasure found by a role: owner, kind, level, count and rewards. */
	public static void showTreasure(boolean open, long id, int kind, long ownerId, String ownerName, int type, int level,
			int count, int reward, int item, int itemCount, int bonus, int extra)
	{
		treasureId = id;
		treasureKind = kind;
		treasureOwnerId = ownerId;
		treasureOwnerName = ownerName;
		treasureType = type;
		treasureLevel = level;
		treasureCount = count;
		treasureReward = reward;
		treasureItem = item;
		treasureItemCount = itemCount;
		treasureBonus = bonus;
		treasureExtra = extra;
		if (open)
		{
			openPanel(ownerName, new String[]{
					CityBattleScreen.getItemName(item) + " x" + itemCount,
					CityBattleScreen.localize(223, "di_\u7b49\u7ea7", null) + ": " + level,
					CityBattleScreen.localize(349, "di_\u6570\u91cf", null) + ": " + count,
					CityBattleScreen.localize(2347, "di_\u94dc\u94b1", null) + ": " + (reward + bonus + extra)});
		}
	}

	public static int updateTreasure()
	{
		int result = updatePanel();
		if (result == 0)
		{
			treasureState = 0;
			treasureTime = 0;
		}
		return result;
	}

	// ---------------------------------------------------------------- general extend page

	/** What the last extend request asked: 0 the extend info, 1 an extend with the item given. */
	public static int extendKind;
	public static int extendItemId;

	/** The general extend request (the tree names no code for it): B kind, I item. */
	public static final short REQ_GENERAL_EXTEND = 6660;

	/**
	 * Asks for the general extend info (kind 0) or extends with an item (kind 1, the item row's id);
	 * readGeneralExtend sets responseId when the answer is in.
	 */
	public static void requestGeneralExtend(int kind, int itemId)
	{
		extendKind = kind;
		extendItemId = itemId;
		responseId = 0;
		BaseIO.openDos("reqGeneralExtend");
		BaseIO.writeByte("reqGeneralExtend", (byte) kind);
		BaseIO.writeInt("reqGeneralExtend", itemId);
		valneRen.game.RequestSender.send("reqGeneralExtend", "reqGeneralExtend", REQ_GENERAL_EXTEND);
	}

	/**
	 * The extend answer: B result (1 done, 0 refused), U text, I the general cap now, I the most it
	 * can reach, B the grade it needs, I extends used, I extends allowed, I cost item, I its count,
	 * I gold cost, B n, n x (I item, B way (0 the cost item, 1 gold), U title, S icon, U desc,
	 * I cost, B level, Z flag, L time), U the help text. The page's state 19 waits on responseId.
	 */
	public static void readGeneralExtend(String s)
	{
		responseResult = BaseIO.readByte(s);
		responseText = BaseIO.readUTF(s);
		currentLimit = BaseIO.readInt(s);
		maxLimit = BaseIO.readInt(s);
		requiredGrade = BaseIO.readByte(s);
		usedCount = BaseIO.readInt(s);
		maxCount = BaseIO.readInt(s);
		costItemId = BaseIO.readInt(s);
		costCount = BaseIO.readInt(s);
		costGold = BaseIO.readInt(s);
		int n = BaseIO.readByte(s);
		itemIds = new int[n];
		optionTypes = new byte[n];
		extendTitles = new String[n];
		extendIcons = new short[n];
		extendDescs = new String[n];
		extendCosts = new int[n];
		extendLevels = new byte[n];
		extendFlags = new boolean[n];
		extendTimes = new long[n];
		for (int i = 0; i < n; i++)
		{
			itemIds[i] = BaseIO.readInt(s);
			optionTypes[i] = BaseIO.readByte(s);
			extendTitles[i] = BaseIO.readUTF(s);
			extendIcons[i] = BaseIO.readShort(s);
			extendDescs[i] = BaseIO.readUTF(s);
			extendCosts[i] = BaseIO.readInt(s);
			extendLevels[i] = BaseIO.readByte(s);
			extendFlags[i] = BaseIO.readBoolean(s);
			extendTimes[i] = BaseIO.readLong(s);
		}
		// the extend's rule, the page's help (its ? button: buildIlluPage)
		illusionId = BaseIO.readUTF(s);
		// the cap the generals page counts against (将领数, read from the login before)
		RoleData.mode = currentLimit;
		responseId = 1;
		valneRen.game.DrawHelper.disableLoadingFlag();
	}

	/**
	 * Lays the extend page out for the items offered: one row per item (50 high) in the panel,
	 * and one option row per payment way under them.
	 */
	public static void setExtendInfo(String[] titles, short[] icons, String[] descs, int[] costs, byte[] levels,
			boolean[] flags, long[] times)
	{
		short[] panel = valneRen.game.GameDialogUi.panelRect;
		extendRect = new int[]{panel[0], panel[4], panel[2], panel[5]};
		// one payment way a row: the page draws a way's option row (optionRects) and takes the tap on it
		// as the item row chosen (itemRects, its hit area 10 px taller above and below)
		optionRects = new short[optionTypes.length][];
		for (int i = 0; i < optionTypes.length; i++)
		{
			optionRects[i] = new short[]{(short) (panel[0] + 20), (short) (panel[4] + 140 + i * 40), (short) (panel[2] - 40), 36};
		}
		itemRects = new short[titles.length][];
		for (int i = 0; i < titles.length; i++)
		{
			itemRects[i] = i < optionRects.length ? new short[]{optionRects[i][0], (short) (optionRects[i][1] + 10), optionRects[i][2], 16}
					: new short[]{(short) (panel[0] + 10), (short) (panel[4] + 60 + i * 50), (short) (panel[2] - 20), 40};
		}
		if (selectedItem >= titles.length)
		{
			selectedItem = 0;
		}
		selectedOption = selectedItem;
		// the page's commands (GeneralManagerPage state 19: pollCommand 0 extend, 1 its help, 2 return)
		valneRen.game.ButtonUi.CacheManager.createGroup("generalExtend", true);
		valneRen.game.ButtonUi.CacheManager.clearList("generalExtend");
		String[] names = {"generalExtend_ok", "generalExtend_help", "generalExtend_return"};
		String[] texts = {CityBattleScreen.localize(2004, "di_\u6309\u94ae\u786e\u5b9a", null), "?",
				CityBattleScreen.localize(167, "di_\u6309\u94ae\u8fd4\u56de", null)};
		int w = (panel[2] - 40) / 3;
		for (int i = 0; i < names.length; i++)
		{
			valneRen.game.ButtonUi.CacheManager.addButton(names[i], 2, -1, -1, texts[i], w);
			valneRen.game.ButtonUi.CacheManager.placeButton("generalExtend", names[i], panel[0] + 10 + i * (w + 10), valneRen.game.GameDialogUi.bottomY);
		}
		hoverItem = -1;
		extendState = 1;
	}

	// ---------------------------------------------------------------- skins

	/** The skin detail starts at the first skin, scrolled to the top. */
	public static void initSkinInfo()
	{
		skinFocus = 0;
		skinScroll = 0;
	}

	/** 0 once the close button is tapped or the back key pressed, else -1. */
	public static int updateSkinPanel()
	{
		if (closeButton != null && scriptAPI.baseAPI.BaseInput.isPointerAction(1, closeButton[0], closeButton[1], closeButton[2], closeButton[3])
				|| scriptAPI.baseAPI.BaseInput.isSingleKeyPressed(262144))
		{
			scriptAPI.baseAPI.BaseInput.clearState();
			return 0;
		}
		return -1;
	}

	// ---------------------------------------------------------------- role page

	/** Whether the achievement tab has a reward to take. */
	public static boolean hasAchieveReward()
	{
		return achieveTabHint;
	}

	/**
	 * The salary activation of a role as its last status reply left it: the role, when the reply
	 * came, whether the activation is open and whether it is shown. Nothing in the tree reads
	 * these back yet.
	 */
	public static long activationRoleId;
	public static long activationTime;
	public static boolean activationOpen;
	public static boolean activationShown;

	/**
	 * Keeps the salary activation state that RolePanel.handleActivationReply read for a role
	 * (inferred from its name and that caller: it records, it sends nothing).
	 */
	public static void recordActivation(long roleId, long time, boolean open, boolean shown)
	{
		activationRoleId = roleId;
		activationTime = time;
		activationOpen = open;
		activationShown = shown;
	}

	/** What the last sync request asked: the role, its time and its flag. */
	public static long syncRoleId;
	public static long syncTime;
	public static boolean syncFlag;

	/**
	 * Asks the server to sync the role's salary activation after a claim (role, time, the
	 * acknowledge token). The tree has no request code or reply layout for this request, so
	 * nothing is sent; nothing on the page waits for it (the claim's own loading box waits for
	 * the subsidy reply), so only what it asked is kept.
	 */
	public static void requestSync(long roleId, long time, long token, boolean flag)
	{
		syncRoleId = roleId;
		syncTime = time;
		syncFlag = flag;
	}

	/** What the last role page request asked (RolePanel's title tab asks kind 31, 0). */
	public static int roleRequestKind;
	public static int roleRequestArg;

	/**
	 * A passport text request of the role page's title tab (kind 31, its rules: RolePanel's callRule),
	 * common/rule/text.action with the type arg: the reply is kept in activityInfo as the first
	 * commit keeps kind 31's, and shown (showActivityInfo). Nothing is queued on the game connection,
	 * so the tab's wait for no pending requests ends at once.
	 */
	public static void requestRole(int kind, int arg)
	{
		roleRequestKind = kind;
		roleRequestArg = arg;
		valneRen.game.GameData.GameUtil.sendRequest(kind, "common/rule/text.action?session="
				+ valneRen.game.LoginFlow.sessionId + "&type=" + arg);
	}

	/** The text of a kind 31 reply (activityInfo) in a box, when the role page asked for it (requestRole). */
	public static void showActivityInfo()
	{
		if (roleRequestKind == 31)
		{
			roleRequestKind = 0;
			valneRen.game.DrawHelper.showMessage(activityInfo, 1);
		}
	}

	/** The ministry of works' row (the tree names no code for it): no body, AwardPanel.readBingbuInfo's layout. */
	public static final short REQ_GONGBU_INFO = 6661;

	/**
	 * Asks for the ministry of works' row of the office page (RolePanel.requestInfo type 4, under its
	 * loading box, beside the war ministry's 25424): its answer is read as the war ministry's is.
	 */
	public static void requestRankInfo()
	{
		CityBattleScreen.registerPending(REQ_GONGBU_INFO, new byte[0]);
	}

	// ---------------------------------------------------------------- reloads

	/** The point list of the expedition page is to be drawn from fresh data. */
	public static void requestReload()
	{
		valneRen.game.AttackPanel.reloadPending = false;
		needsRefresh = true;
	}

	/** The dungeon page reads its copy index again from the script store. */
	public static void reloadData()
	{
		ScriptData.loadIndex();
	}

	/** Shows the map's sub-page (map mode 4) of the given sub-state. */
	public static void applyChannel(int subState)
	{
		valneRen.game.CityMap.gameMode = 4;
		valneRen.game.CityMap.subState = subState;
	}
}
