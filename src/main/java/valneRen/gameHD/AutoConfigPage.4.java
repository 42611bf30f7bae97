package valneRen.gameHD;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;

public class AutoConfigPage {

    public static int pageMode;

    public static short[] itemIds;
    public static int focusIndex;

}
