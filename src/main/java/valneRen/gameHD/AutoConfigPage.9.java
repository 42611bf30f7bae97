package valneRen.gameHD;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.GameCommon;
import valneRen.game.LayoutCalc;
import valneRen.game.PanelFrame;
import valneRen.game.RecordPanel;
import valneRen.game.ScreenState;
import valneRen.data.LayoutMath;

/**
 * Holds the shared static state for the auto-setting pages. Each server reply overwrites the
 * fields for its own page kind.
 */
public class AutoConfigPage {

    public static int focusIndex;

}
