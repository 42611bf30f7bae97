package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

public class LocaleFlags {

    public static String noticeText;

    public static int focusIndex = -1;

    public static int panelY = (BaseUtil.getScreenH() - LocaleFlags.panelHeight2) / 2;

}
