/*
 * Decides, for each of three agreement texts (user agreement, privacy policy, account deletion
 * agreement), whether it must be fetched, shown or is already accepted, and runs the page that
 * shows one. open() either shows the stored text at once (state 1) or asks the gateway for the
 * text's URL and version and enters state 0. parseRecord() stores the gateway's reply in the res*
 * arrays. update(), called each frame, waits on those arrays, downloads a newer text when the
 * server version is above the local one, then builds the page through showContent(). drawPage()
 * paints the state that update() left, using the rectangles showContent() computed. All state is
 * static, so one page is open at a time, and open() must run before update() or drawPage().
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.WeiXinWFTAPI;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;

public class UserAgreement {

	/**
	 * Gateway identities of the three texts, indexed like protocolTitles and the res* arrays.
	 */
	public static final String[] protocolPaths = {
		"com.game.user.protocol",
		"com.game.user.privacyProtocol",
		"com.game.user.deleteProtocol"
	};
	/**
	 * Request codes sent with each identity; parseRecord() finds its slot by looking its type up
	 * in this array, so 35 fills slot 0, 36 slot 1 and 38 slot 2.
	 */
	public static final int[] protocolCodes  = { 35, 36, 38 };
	public static final String[] protocolTitles = {
		app.ui.CityBattleScreen.localize(1374, "di_\u7528\u6237\u534f\u8bae", null),
		app.ui.CityBattleScreen.localize(3051, "di_\u9690\u79c1\u653f\u7b56", null),
		app.ui.CityBattleScreen.localize(3059, "di_\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u534f\u8bae", null)
	};

	/**
	 * Set to true only when the agree button is released on a checked page.
	 */
	public static boolean agreed = false;
	/** Set once the channel SDK setup of the HD login screen has run (LoginScreen.updateFrame). */
	public static boolean sdkInitialized;

	public static String contentText = "";

	/**
	 * 0 while the text is being fetched or downloaded, 1 while the page is shown and takes input.
	 */
	public static int state;

	/**
	 * Which text is open, 0 to 2; it indexes every per-protocol array.
	 */
	public static int selectedIndex;

	public static int mode;

	public static boolean requireChecked;

	public static boolean autoAccept;

	/**
	 * Text split on newlines by showContent(); lineWidths holds each line's width measured against
	 * the text area width.
	 */
	public static String[] lines;

	public static int[] lineWidths;

	/**
	 * Box as {x, y, width, height}, centered on screen.
	 */
	public static int[] agreeBoxRect;

	/**
	 * {x, y, width, height, button style 28}; the disagree rectangle uses the same layout.
	 */
	public static int[] agreeButtonRect;

	public static int[] disagreeButtonRect;

	/**
	 * {x, y, width, height, normal image, pressed image}; textRect uses the same shape, with the
	 * checkbox image and the tick image.
	 */
	public static int[] iconRect;

	public static int[] textRect;

	public static boolean showAgreeButtons;

	public static boolean checkedState;

	public static boolean showIconButton;

	/**
	 * Control under the last press: 0 agree, 1 close icon, 2 checkbox, 3 disagree, -1 none.
	 */
	public static int pressedIndex;

	/**
	 * 0 while waiting for the gateway record, 1 while downloading the text file.
	 */
	public static int downloadStage;

	public static boolean fetchStarted;

	public static long fetchStartTime;

	/**
	 * -1 while no reply is parsed, 0 when the reply had fewer than four fields, 1 when it was
	 * stored.
	 */
	public static int parseResult = -1;

	public static String downloadUrl;

	public static int downloadMinVersion;

	public static String downloadChannel;

	public static String downloadKey;

	public static long downloadStartTime;

	public static boolean downloadNotifyOnFail;

	/**
	 * One slot per protocol, filled by parseRecord(); null until the first record arrives.
	 */
	public static String[] resUrls;
	public static String[] resChannels;
	public static String[] resKeys;
	public static int[] resMinVersions;

	// 检查协议是否已同意
	// @param index 协议种类 0用户协议 1隐私政策 2游戏账号注销协议
	// @return 0已同意 1需联网获取 2未同意
	public static int getAgreeStatus(int index) {
		// Each of the three cases reads the local version, loads the text when it is not in
		// memory, then compares against the server record. For example, a recorded minimum of 4
		// with local version 3 gives 1, while local version 4 with the agreed flag false gives 2.
		switch (index) {
		case 0:
			int i0 = GameData.getProtocolVersion();
			if (GameData.protocolText == null) {
				GameData.loadProtocolText();
			}
			boolean z0 = GameData.protocolAgreed;

			String download0 = null;
			int minVersion0 = 0;
			if (UserAgreement.resUrls != null) {
				download0 = UserAgreement.resUrls[index];
				minVersion0 = UserAgreement.resMinVersions[index];
			}
			// A missing URL means no gateway record exists for this text yet, so the caller has to
			// go online.
			if (download0 == null || minVersion0 > i0) {
				return 1;
			}
			if (!z0) {
				return 2;
			}
			return 0;
		case 1:
			int i1 = GameData.getPrivacyVersion();
			if (GameData.privacyText == null) {
				GameData.loadPrivacyText();
			}
			boolean z1 = GameData.privacyAgreed;

			String download1 = null;
			int minVersion1 = 0;
			if (UserAgreement.resUrls != null) {
				download1 = UserAgreement.resUrls[index];
				minVersion1 = UserAgreement.resMinVersions[index];
			}
			if (download1 == null || minVersion1 > i1) {
				return 1;
			}
			if (!z1) {
				return 2;
			}
			return 0;
		case 2:
			int i2 = GameData.getDeleteProtocolVersion();
			if (GameData.deleteProtocolText == null) {
				GameData.loadDeleteProtocolText();
			}
			boolean z2 = GameData.deleteProtocolAgreed;

			String download2 = null;
			int minVersion2 = 0;
			if (UserAgreement.resUrls != null) {
				download2 = UserAgreement.resUrls[index];
				minVersion2 = UserAgreement.resMinVersions[index];
			}
			if (download2 == null || minVersion2 > i2) {
				return 1;
			}
			if (!z2) {
				return 2;
			}
			return 0;
		// Any other index has no local version, so it can report 1 or 2 but never 0.
		default:
			String download3 = null;
			int minVersion3 = 0;
			if (UserAgreement.resUrls != null) {
				download3 = UserAgreement.resUrls[index];
				minVersion3 = UserAgreement.resMinVersions[index];
			}
			if (download3 == null || minVersion3 > 0) {
				return 1;
			}
			return 2;
		}
	}

	// 打开协议页面 读取本地数据或联网下载
	// @param index 协议种类 0用户协议 1隐私政策 2游戏账号注销协议
	// @param mode 0未同意则显示 1无论同意与否都显示
	// @param requireChecked 是否必须勾选协议
	// @param autoAccept 是否显示关闭按钮
	public static void open(int index, int mode, boolean requireChecked, boolean autoAccept) {
		// the game's name the user agreement puts in for ${游戏名}, as LoginFlow's notice (gameName)
		LoginFlow.kingdomLabel = app.ui.CityBattleScreen.localize(1380, "di_\u5e1d\u738b\u4e09\u56fd", null);
		// Kept in statics because update() reads them frames later, once the fetch ends.
		UserAgreement.selectedIndex = index;
		UserAgreement.mode = mode;
		UserAgreement.requireChecked = requireChecked;
		UserAgreement.autoAccept = autoAccept;

		int i = 0;
		if (index == 0) {
			i = GameData.getProtocolVersion();
		} else if (index == 1) {
			i = GameData.getPrivacyVersion();
		} else if (index == 2) {
			i = GameData.getDeleteProtocolVersion();
		}
		String download = null;
		int minVersion = 0;
		if (UserAgreement.resUrls != null) {
			download = UserAgreement.resUrls[index];
			minVersion = UserAgreement.resMinVersions[index];
		}
		// For example, local version 2 with a recorded minimum of 3 takes this branch, as does any
		// text whose record has not arrived.
		if (download == null || minVersion > i) {
			// 本地无数据或版本较旧，联网查询
			UserAgreement.fetchStarted = false;
			// The code sent with the request is the one parseRecord() looks up to choose this
			// index's slot.
			valneRen.game.GameData.GameUtil.requestGateway(protocolCodes[index], "system/gateway/access-url.action?identity=" + protocolPaths[index]);
			// Cleared so update() cannot act on a parse result left by an earlier request.
			UserAgreement.parseResult = -1;
			DrawHelper.showLoading(app.ui.CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
			// update() treats a closed loading box as failure, so the user cannot dismiss it.
			DrawHelper.loadingCancelable = false;
			// Start of the 20 second window update() allows for the gateway reply.
			UserAgreement.fetchStartTime = BaseUtil.getCurTime();
			UserAgreement.downloadStage = 0;
			UserAgreement.state = 0;
			return;
		}
		if (requireChecked) {
			DrawHelper.showMessage(app.ui.CityBattleScreen.localize(3054, "di_\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u5e76\u52fe\u9009\u540c\u610f", null) + protocolTitles[index], 0);
		}
		// The privacy text is the default. Index 0 replaces it with the user agreement after
		// putting the game name in, and index 2 replaces it with the deletion text.
		String msg = GameData.getPrivacyContent(null);
		if (index == 0) {
			msg = app.ui.CityBattleScreen.getTextAndRecord(1543, "re_\u8bf4\u660e\u7528\u6237\u534f\u8bae", GameData.protocolText, new String[][]{ {"游戏名", LoginFlow.kingdomLabel} });
		} else if (index == 1) {
			msg = GameData.getPrivacyContent(null);
		} else if (index == 2) {
			msg = GameData.getDeleteProtocolContent(null);
		}
		// The checkbox and the agree and disagree buttons appear only with requireChecked, and the
		// close icon only with autoAccept.
		showContent(msg, requireChecked, autoAccept);
		UserAgreement.state = 1;
	}

	// 设置协议正文并计算页面布局
	public static void showContent(String text, boolean showAgreeButtons, boolean showIconButton) {
		// Every rectangle is recomputed from the current screen size each time a page opens.
		UserAgreement.lines = ExtAPI.split(text, "\n");
		UserAgreement.contentText = text;
		UserAgreement.showAgreeButtons = showAgreeButtons;
		UserAgreement.showIconButton = showIconButton;
		int sw = BaseUtil.getScreenW();
		int sh = BaseUtil.getScreenH();

		int bw = BaseRes.getResWidth(10406, 0);
		int bh = BaseRes.getResHeight(10406, 0);
		// For example, a 1280x720 screen and an 800x500 box image give a box at 240,110.
		int bx = (sw - bw) / 2;
		int by = (sh - bh) / 2;

		UserAgreement.agreeBoxRect = new int[] {bx, by, bw, bh};

		int bw1 = DrawHelper.getButtonWidth(28);
		int bh1 = DrawHelper.getButtonHeight(28);
		int bx1 = AppCore.TextMetrics.alignX(bw, bw1, 2, bx);
		// The buttons sit 20 px above the box bottom; the disagree button has the same size, 150
		// px to the right.
		int by1 = by + bh - 20 - bh1;
		UserAgreement.agreeButtonRect = new int[] {bx1, by1, bw1, bh1, 28};
		UserAgreement.disagreeButtonRect = new int[] {bx1 + 150, by1, bw1, bh1, 28};

		int iconImg = 10266;
		int iconSel = 10352;
		int iw = BaseRes.getResWidth(iconImg, 0);
		int ih = BaseRes.getResHeight(iconImg, 0);
		// The close icon sits in the box's top-right corner.
		UserAgreement.iconRect = new int[] {bx + bw - iw, by, iw, ih, iconImg, iconSel};

		String tbStr = app.ui.CityBattleScreen.localize(1376, "di_\u540c\u610f", null) + protocolTitles[UserAgreement.selectedIndex];
		// The checkbox area is as wide as its label needs.
		int tmpW = LayoutMath.textBoxWidth(tbStr, BaseRes.getResWidth(8551, 0), 2);
		int tmpH = BaseRes.getResHeight(8551, 0);
		UserAgreement.textRect = new int[] {bx + 30, by + bh - tmpH - 25, tmpW, tmpH, 8551, 8552};

		int ty = by + 50;
		int tw = bw - 60;
		// The text area is 40 px shorter when buttons are shown, to leave room for them; a 500 px
		// box gives 410 without buttons and 370 with them.
		int th = !UserAgreement.showAgreeButtons ? bh - 90 : bh - 130;
		// Reset before the new rectangle is set, so the cache entry starts afresh for this text.
		ButtonUi.CacheManager.reset("agreementInfo");
		int tx = AppCore.TextMetrics.alignX(bw, tw, 2, bx);
		// 20 px is kept at the right for the scroll bar; drawPage() gives it back when no bar is
		// drawn.
		tw -= 20;
		ButtonUi.CacheManager.setRect("agreementInfo", new short[] {(short) tx, (short) ty, (short) tw, (short) th});

		if (UserAgreement.lines != null) {
			int len = UserAgreement.lines.length;
			UserAgreement.lineWidths = new int[len];
			for (int i = 0; i < len; ++i) {
				int w = DrawHelper.measureLine(UserAgreement.lines[i], tw);
				UserAgreement.lineWidths[i] = w;
			}
		}
		BaseExt.getCurPatForm();
		// The text is wrapped at origin 0,0 only to learn its height, with false as the last
		// argument where drawPage() passes true. The scroll content is that height plus 50.
		int h = HdRenderer.drawWrappedText(text, 0, 0, tw, 2, 0xDBC7A0, false);
		int ty2 = h + 50;
		ButtonUi.CacheManager.setContentSize("agreementInfo", (tw), ty2);
		// A new page always starts unchecked and with nothing pressed.
		UserAgreement.checkedState = false;
		UserAgreement.pressedIndex = -1;
	}

	// 解析协议信息记录，type为协议代码
	public static void parseRecord(int type, String s) {
		// Slots are created on the first record, one per protocol.
		if (UserAgreement.resUrls == null) {
			UserAgreement.resUrls = new String[3];
			UserAgreement.resChannels = new String[3];
			UserAgreement.resKeys = new String[3];
			UserAgreement.resMinVersions = new int[3];
		}
		// Fields are backtick-separated: r[1] URL, r[2] channel, r[3] key=version, and optionally
		// a cid field.
		String[] r = ExtAPI.split(s, "`");
		int count = r.length;
		// A short reply marks the fetch failed (parseResult 0); update() then ends the wait.
		if (count < 4) {
			UserAgreement.parseResult = 0;
			return ;
		}
		UserAgreement.parseResult = 1;
		String download = r[1];
		String channel = r[2];
		int minVersion = 0;
		String key = "";
		// For example, "k=3" gives key k and minimum version 3. A version that is not numeric
		// leaves 0.
		String[] info = ExtAPI.split(r[3], "=");
		if (info.length > 0) {
			key = info[0];
			String vs = info[1];
			if (BaseUtil.isDigital(vs)) {
				minVersion = BaseUtil.intValue(vs);
			}
		}
		int tmpMinVersion = minVersion;
		boolean validCid = true;
		// 只检查第一个cid项
		for (int i = 0; i < count; ++i) {
			String cidPfx = r[i];
			if (!cidPfx.startsWith("cid")) {
				continue;
			}
			String cid = GameData.getChannelId();
			// Drops "cid" and the character after it; "cid:ab&cd" yields the prefixes ab and cd,
			// matched against the start of this device's channel ID.
			cidPfx = cidPfx.substring(4);
			String[] cids = ExtAPI.split(cidPfx, "&");
			boolean match = false;
			if (cids != null) {
				for (int j = 0; j < cids.length; ++j) {
					cidPfx = cids[j];
					if (cidPfx != null && cid.startsWith(cidPfx)) {
						match = true;
						break;
					}
				}
			}
			if (!match) {
				validCid = false;
			}
			break;
		}
		// When this device's channel is not listed, the minimum is stored as 0, so no local
		// version counts as outdated. URL, channel and key are still stored.
		if (!validCid) {
			tmpMinVersion = 0;
		}
		// A type missing from protocolCodes gives a negative index, and the record is dropped.
		int idx = BaseMath.isContains(type, protocolCodes);
		if (idx >= 0) {
			UserAgreement.resUrls[idx] = download;
			UserAgreement.resChannels[idx] = channel;
			UserAgreement.resKeys[idx] = key;
			UserAgreement.resMinVersions[idx] = tmpMinVersion;
		}
	}

	// return -1进行中 0关闭 1已同意
	public static int update() {
		// 查询当前协议的url和版本，若版本较新则下载
		if (UserAgreement.state == 0) {
			// 联网下载协议信息
			int retCode = -1;
			// Stage 0 waits for the gateway record; getLoadingResult() below 0 means the loading
			// box is still up.
			if (UserAgreement.downloadStage == 0) {
				if (DrawHelper.getLoadingResult() < 0) {
					String download = null;
					String channel = null;
					String key = null;
					int minVersion = 0;
					if (UserAgreement.resUrls != null) {
						download = UserAgreement.resUrls[UserAgreement.selectedIndex];
						channel = UserAgreement.resChannels[UserAgreement.selectedIndex];
						key = UserAgreement.resKeys[UserAgreement.selectedIndex];
						minVersion = UserAgreement.resMinVersions[UserAgreement.selectedIndex];
					}

					if (download != null) {
						int i = UserAgreement.selectedIndex;
						int v;
						if (i == 0) {
							v = GameData.getProtocolVersion();
						} else if (i == 1) {
							v = GameData.getPrivacyVersion();
						} else if (i == 2) {
							v = GameData.getDeleteProtocolVersion();
						} else {
							v = 0;
						}
						// The server copy is newer, so the HTTP channel is registered with 100 *
						// 1024 as its size argument and the fetch is started. getData() is called
						// again each frame in stage 1 to collect the bytes.
						if (v < minVersion) {
							// 协议已更新，下载数据文件
							boolean notifyOnFail = UserAgreement.fetchStarted;
							UserAgreement.downloadUrl = download;
							UserAgreement.downloadChannel = channel;
							UserAgreement.downloadKey = key;
							UserAgreement.downloadMinVersion = minVersion;
							BaseRes.addHttpResChannel(download, channel, 100 * 1024);
							BaseRes.getData(UserAgreement.downloadUrl, UserAgreement.downloadChannel, UserAgreement.downloadKey, false);
							DrawHelper.showLoading(app.ui.CityBattleScreen.localize(2808, "di_\u8054\u7f51\u6570\u636e\u8f7d\u5165\u4e2d", null));
							DrawHelper.loadingBlocking = false;
							// 30000 ms here, while update() gives up on the download itself after
							// 20 s.
							DrawHelper.loadingTimeout = 30000;
							DrawHelper.loadingCancelable = false;
							UserAgreement.downloadStartTime = BaseUtil.getCurTime();
							UserAgreement.downloadNotifyOnFail = notifyOnFail;
							UserAgreement.downloadStage = 1;
						} else {
							// 协议已最新
							retCode = 1;
						}
					} else {
						// No URL recorded yet for this text.
						String errMsg = app.ui.CityBattleScreen.localize(3053, "di_\u83b7\u53d6\u534f\u8bae\u5931\u8d25\u63d0\u793a", null);
						long dt = BaseUtil.getCurTime() - UserAgreement.fetchStartTime;
						// Within 20 s, only a failed parse ends the wait; otherwise the next frame
						// checks again.
						if (dt < 20000L) {
							if (UserAgreement.parseResult == 0) {
								UserAgreement.parseResult = -1;
								if (UserAgreement.fetchStarted) {
									DrawHelper.showMessage(errMsg, 1);
								}
							    // 查询失败
								retCode = 0;
							}
						} else {
						    // 查询超时
						    if (UserAgreement.fetchStarted) {
						        DrawHelper.showMessage(errMsg, 1);
						    }
						    retCode = 0;
						}
					}
				} else {
					// 载入框已关闭
					retCode = 0;
				}
			} else if (UserAgreement.downloadStage == 1) {
				if (DrawHelper.getLoadingResult() < 0) {
					// 获取下载数据
					byte[] data = BaseRes.getData(UserAgreement.downloadUrl, UserAgreement.downloadChannel, UserAgreement.downloadKey, false);
					if (data != null) {
						// 下载成功，协议正文赋给content变量
						String content = BaseUtil.toString(data);
						int version = UserAgreement.downloadMinVersion;
						// 判断是否有版本号
						String[] info = ExtAPI.split(content, "&&");
						// A file "version=7&&text" is saved as text with version 7. Without "&&"
						// the whole file is the text, saved with the recorded minimum version.
						if (info.length > 1) {
							// 解析版本号
							content = info[1];
							String[] v = ExtAPI.split(info[0], "=");
							if (v.length > 0 && v[0].equals("version")) {
								String vstr = v[1];
								if (BaseUtil.isDigital(vstr)) {
									version = BaseUtil.intValue(vstr);
								}
							}
						}
						int i = UserAgreement.selectedIndex;
						if (i == 0) {
							GameData.saveProtocol(content, version, false);
						} else if (i == 1) {
							GameData.savePrivacy(content, version, false);
						} else if (i == 2) {
							GameData.saveDeleteProtocol(content, version, false);
						}
						retCode = 1;
					} else {
						// 下载失败
						String errMsg = app.ui.CityBattleScreen.localize(3053, "di_\u83b7\u53d6\u534f\u8bae\u5931\u8d25\u63d0\u793a", null);
						long dt = BaseUtil.getCurTime() - UserAgreement.downloadStartTime;
						// A null result within 20 s keeps waiting for the next frame.
						if (dt < 20000L) {
							retCode = -1;
						} else {
							if (UserAgreement.downloadNotifyOnFail) {
								DrawHelper.showMessage(errMsg, 1);
							}
							// 下载超时
							retCode = 0;
						}
					}
				} else {
					// 载入框已关闭
					retCode = 0;
				}
			}
			// Failure and success both fall through to the stored text, so a failed fetch still
			// shows whatever copy the device has.
			switch (retCode) {
			case -1:
				// 进行中
				break;
			case 0:
				// 获取失败
			case 1:
				// 数据已最新
				// 读取协议数据并显示
				boolean checked = false;
				if (UserAgreement.selectedIndex == 0) {
					if (GameData.protocolText == null) {
						GameData.loadProtocolText();
					}
					checked = GameData.protocolAgreed;
				} else if (UserAgreement.selectedIndex == 1) {
				    if (GameData.privacyText == null) {
				        GameData.loadPrivacyText();
				    }
				    checked = GameData.privacyAgreed;
				} else if (UserAgreement.selectedIndex == 2) {
				    if (GameData.deleteProtocolText == null) {
				        GameData.loadDeleteProtocolText();
				    }
				    checked = GameData.deleteProtocolAgreed;
				}
				// With mode 0, an already agreed text ends the flow here with 1. The agreed field
				// keeps its value, since only the agree button sets it.
				if (checked && UserAgreement.mode == 0) {
					// the loading box open() put up goes with it (no page or message takes its place)
					DrawHelper.waiting = false;
					return 1;
				}
				if (!checked && UserAgreement.requireChecked) {
					DrawHelper.showMessage(app.ui.CityBattleScreen.localize(3054, "di_\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u5e76\u52fe\u9009\u540c\u610f", null) + protocolTitles[UserAgreement.selectedIndex], 0);
				}
				String msg = GameData.getPrivacyContent(null);
				if (UserAgreement.selectedIndex == 0) {
					msg = app.ui.CityBattleScreen.getTextAndRecord(1543, "re_\u8bf4\u660e\u7528\u6237\u534f\u8bae", GameData.protocolText, new String[][]{ {"游戏名", LoginFlow.kingdomLabel} });
				} else if (UserAgreement.selectedIndex == 1) {
					msg = GameData.getPrivacyContent(null);
				} else if (UserAgreement.selectedIndex == 2) {
					msg = GameData.getDeleteProtocolContent(null);
				}
				// Same page build as open() uses when no fetch is needed.
				showContent(msg, UserAgreement.requireChecked, UserAgreement.autoAccept);
				UserAgreement.state = 1;
				break;
			}
		} else if (UserAgreement.state == 1) {
			// 同意或不同意
			int action = -1;
			// Pointer state 0 records the control under the pointer, and state 2 acts on the
			// recorded one. Hit tests run in the order agree, close icon, checkbox, disagree, and
			// the first hit wins.
			int pointer = DrawHelper.getPointerState();
			if (pointer == 0) {
				if (UserAgreement.showAgreeButtons && BaseInput.isPointerAction(1, UserAgreement.agreeButtonRect[0], UserAgreement.agreeButtonRect[1], UserAgreement.agreeButtonRect[2], UserAgreement.agreeButtonRect[3])) {
					DrawHelper.markPressed(UserAgreement.agreeButtonRect[0], UserAgreement.agreeButtonRect[1], UserAgreement.agreeButtonRect[2], UserAgreement.agreeButtonRect[3]);
					UserAgreement.pressedIndex = 0;
				} else if (UserAgreement.showIconButton && BaseInput.isPointerAction(1, UserAgreement.iconRect[0], UserAgreement.iconRect[1], UserAgreement.iconRect[2], UserAgreement.iconRect[3])) {
					DrawHelper.markPressed(UserAgreement.iconRect[0], UserAgreement.iconRect[1], UserAgreement.iconRect[2], UserAgreement.iconRect[3]);
					UserAgreement.pressedIndex = 1;
				} else if (UserAgreement.showAgreeButtons && BaseInput.isPointerAction(1, UserAgreement.textRect[0], UserAgreement.textRect[1], UserAgreement.textRect[2], UserAgreement.textRect[3])) {
					DrawHelper.markPressed(UserAgreement.textRect[0], UserAgreement.textRect[1], UserAgreement.textRect[2], UserAgreement.textRect[3]);
					UserAgreement.pressedIndex = 2;
				} else if (UserAgreement.showAgreeButtons && BaseInput.isPointerAction(1, UserAgreement.disagreeButtonRect[0], UserAgreement.disagreeButtonRect[1], UserAgreement.disagreeButtonRect[2], UserAgreement.disagreeButtonRect[3])) {
					DrawHelper.markPressed(UserAgreement.disagreeButtonRect[0], UserAgreement.disagreeButtonRect[1], UserAgreement.disagreeButtonRect[2], UserAgreement.disagreeButtonRect[3]);
					UserAgreement.pressedIndex = 3;
				} else {
					// A press on none of the controls scrolls the text instead.
					UserAgreement.pressedIndex = -1;
					ButtonUi.CacheManager.handleScroll("agreementInfo", 3);
				}
			} else if (pointer == 2) {
				// Agreeing needs the checkbox ticked; otherwise the read-and-tick message is shown
				// and nothing is saved.
				if (UserAgreement.pressedIndex == 0) {
					if (UserAgreement.checkedState) {
						if(UserAgreement.selectedIndex == 0) {
							// Saves the text and version again with true as the third argument,
							// where the download path passes false. Indexes 1 and 2 first load
							// their text if it is not in memory.
							GameData.saveProtocol(GameData.getProtocolContent(), GameData.getProtocolVersion(), true);
						} else if(UserAgreement.selectedIndex == 1) {
						    if (GameData.privacyText == null) {
						        GameData.loadPrivacyText();
						    }
						    GameData.savePrivacy(GameData.privacyText, GameData.getPrivacyVersion(), true);
						} else if(UserAgreement.selectedIndex == 2) {
						    if (GameData.deleteProtocolText == null) {
						        GameData.loadDeleteProtocolText();
						    }
						    GameData.saveDeleteProtocol(GameData.deleteProtocolText, GameData.getDeleteProtocolVersion(), true);
						}
						action = 1;
						// Input state is cleared so this release does not act again on the next
						// frame.
						BaseInput.clearState();
					} else {
						DrawHelper.showMessage(app.ui.CityBattleScreen.localize(3054, "di_\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u5e76\u52fe\u9009\u540c\u610f", null) + protocolTitles[UserAgreement.selectedIndex], 1);
						BaseInput.clearState();
					}
				} else if (UserAgreement.pressedIndex == 1) {
					action = 0;
					BaseInput.clearState();
				} else if (UserAgreement.pressedIndex == 2) {
					// Each release on the checkbox flips it.
					UserAgreement.checkedState = !UserAgreement.checkedState;
				} else if (UserAgreement.pressedIndex == 3) {
					// Disagreeing exits the application rather than returning.
					BaseUtil.exit();
				}
			}
			switch (action) {
			case 0:
				// 取消
				return 0;
			case 1:
				// 同意
				WeiXinWFTAPI.init(BaseExt.GetContext());
				BaseExt.setIMEI();
				UserAgreement.agreed = true;
				return 1;
			}
		}
		// -1 tells the caller the page is still running.
		return -1;
	}

	public static void drawPage() {
		// Both download stages show the same loading animation.
		if (UserAgreement.state == 0) {
			if (UserAgreement.downloadStage == 0) {
				DrawHelper.drawLoading(8321219);
			} else if (UserAgreement.downloadStage == 1) {
				DrawHelper.drawLoading(8321219);
			}
		} else if (UserAgreement.state == 1) {
			// Dims the whole screen behind the box.
			BasePaint.fillAlphaRect(0, 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			String title = protocolTitles[UserAgreement.selectedIndex];
			int h0 = BasePaint.getFontHeight();
			short[] r = ButtonUi.CacheManager.getRect("agreementInfo");
			short x = r[0];
			short y = r[1];
			short w = r[2];
			short h = r[3];
			// r[5] is subtracted from the text's y, scrolling the content up by that many pixels.
			short h3 = r[5];
			BaseRes.drawPng(10406, UserAgreement.agreeBoxRect[0], UserAgreement.agreeBoxRect[1], 0);

			int ww = BasePaint.getStringWidth(title);
			int hh = h0;
			int xx = AppCore.TextMetrics.alignX(UserAgreement.agreeBoxRect[2], ww, 2, UserAgreement.agreeBoxRect[0]);
			// Centers the title in the gap between the box top and the text area; box top 110,
			// text top 160 and font height 20 give yy 125.
			int yy = UserAgreement.agreeBoxRect[1] + (y - UserAgreement.agreeBoxRect[1] - hh) / 2;
			BasePaint.setColor(0xFFFF00);
			DrawHelper.drawString(title, xx, yy, 0xFFFF00, 0, 0);

			DrawHelper.drawFrame(5, x - 5, y - 5, w + 20 + 10, h + 10);
			// When no scroll bar is drawn, the 20 px kept by showContent() goes back to the text.
			int scrollW = ButtonUi.CacheManager.drawScrollBar("agreementInfo", x + w, y + 5, h - 10) ? 0 : 20;

			// The clip is saved and restored, so only the wrapped text is confined to the text
			// area.
			int[] clip = BasePaint.getClip();
			BasePaint.setClip(x, y, w + scrollW, h);
			HdRenderer.drawWrappedText(UserAgreement.contentText, x, y - h3, w + scrollW, 2, 0xDBC7A0, true);
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);

			if (UserAgreement.showAgreeButtons) {
				DrawHelper.drawButton(UserAgreement.agreeButtonRect[0], UserAgreement.agreeButtonRect[1], UserAgreement.agreeButtonRect[4], UserAgreement.agreeButtonRect[2], 10461, UserAgreement.pressedIndex == 0);
				// its image (10461) has no word, as the buttons that share it draw their label over it (the
				// password and real-name pages' 确定): the word it accepts with, as those buttons draw theirs
				BasePaint.setColor(UserAgreement.pressedIndex == 0 ? 0xFFFF00 : 0xFFFFFF);
				BasePaint.drawString(app.ui.CityBattleScreen.localize(1376, "di_\u540c\u610f", null), UserAgreement.agreeButtonRect[0] + UserAgreement.agreeButtonRect[2] / 2, UserAgreement.agreeButtonRect[1] + (UserAgreement.agreeButtonRect[3] - BasePaint.getFontHeight()) / 2, 1);
				// The disagree button image is drawn with no label over it.
				DrawHelper.drawButton(UserAgreement.disagreeButtonRect[0], UserAgreement.disagreeButtonRect[1], UserAgreement.disagreeButtonRect[4], UserAgreement.disagreeButtonRect[2], 0x3108, UserAgreement.pressedIndex == 3);
			}
			if (UserAgreement.showIconButton) {
				BaseRes.drawPng(UserAgreement.pressedIndex == 1 ? UserAgreement.iconRect[5] : UserAgreement.iconRect[4], UserAgreement.iconRect[0], UserAgreement.iconRect[1], 0);
			}
			if (UserAgreement.showAgreeButtons) {
				BaseRes.drawPng(UserAgreement.textRect[4], UserAgreement.textRect[0], UserAgreement.textRect[1], 0);
				if (UserAgreement.checkedState) {
					// The tick is drawn 5 px above the checkbox image.
					BaseRes.drawPng(UserAgreement.textRect[5], UserAgreement.textRect[0], UserAgreement.textRect[1] - 5, 0);
				}

				String t = app.ui.CityBattleScreen.localize(1376, "di_\u540c\u610f", null) + protocolTitles[UserAgreement.selectedIndex];
				BasePaint.setColor(0xFF7F50);
				// The label is placed so its right edge meets the right edge of the checkbox area.
				AppCore.TextMetrics.drawStringCenteredY(UserAgreement.textRect[3], 2, UserAgreement.textRect[1], t, UserAgreement.textRect[0] + UserAgreement.textRect[2] - BasePaint.getStringWidth(t), 0);
			}
		}
	}

}
