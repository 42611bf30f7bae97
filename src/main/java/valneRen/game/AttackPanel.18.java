package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;

public class AttackPanel
{
    public static int viewMode;

    public static byte cityType;

}
