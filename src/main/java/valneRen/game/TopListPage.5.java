package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.game.DrawHelper;
import ui.UiManager;
import valneRen.data.DrawUtil;

public class TopListPage {

    public static int[] cityCounts;

}
