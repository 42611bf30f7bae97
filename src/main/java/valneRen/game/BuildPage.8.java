package valneRen.game;

import valneRen.game.SoldierData.BagConfig;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.PositionCalc;

/**
 * Static state for a page that draws list rows in several modes, handles the prompt dialog and
 * builds the state pop-up menu. Every field is shared, so all callers see the same selection and
 * mode.
 */
public class BuildPage {
    public static int cursorIndex;

    public static int selectMode;

    public static int[] actionRects;

    public static int[] buttonRects;

    public static short[] buttonRects2;

    public static int gapSmall = BuildPage.screenWidth * 5 / 240;

    public static int margin = DrawHelper.scaledSize(8);

    public static int maxRows = 5;

}
