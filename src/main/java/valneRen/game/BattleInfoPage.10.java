package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.gameHD.HdRenderer;
import panels.PanelLayout;

public class BattleInfoPage
{

    public static int[] levelRectA;
    public static int[] columnIndices;

    public static int layerType;

}
