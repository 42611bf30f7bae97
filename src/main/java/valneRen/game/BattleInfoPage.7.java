package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;

public class BattleInfoPage {

    public static boolean autoFightFlag;

}
