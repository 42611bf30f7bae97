package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import app.dialog.DialogHelper;
import text.TextHelper;
import ui.UiManager;
import valneRen.data.PlayerData;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

/**
 * Static state and network handlers for the build page. Every field is shared, so a handler that
 * changes one also changes what the next draw reads.
 */
public class BuildPage {

    public static int[] buildBytes;

    public static int confirmIndex;

    public static int focusIndex;

    public static int[][] gridCells;

    public static short selectedType;
    public static int buildIconId;

    public static short[] propIds;

    public static short[] itemIds;

    public static int eventIndex = 0;

}
