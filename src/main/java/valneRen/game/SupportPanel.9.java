package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameState;
import valneRen.gameHD.AutoSettingsStore;

/**
 * City management page: the "citymenu" tabs, their sub pages and the manage actions.
 */
public class SupportPanel {

	public static short[] backRect;
	public static byte menuMode;

	public static short[] columnWidths;

	public static short cityLevel;

	public static byte[] memberLevels;

}
