package valneRen.gameHD;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.game.GameDialogUi;
import valneRen.game.DrawHelper;
import valneRen.game.BuildPage;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;

public class RolePanel {

	public static String[] ministryNames;

	public static byte currentPage = (byte) 1;

    public static int panelWidth;

	public static short groupId;
	public static String currentTitle;
    public static long selectedId;

}
