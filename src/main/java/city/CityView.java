package city;

import app.ui.CityBattleScreen;
import valneRen.data.CityData;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.SupportPanel;

/**
 * The view of one city: which city it shows, its pages (the city page, its info panel and its
 * notice) and the prompts it raises when a fief application lacks gold or food.
 */
public class CityView {

    /** The city shown. */
    public static long cityId;

    /**
     * Map directions the fief view's camera steps along (GameUtil.stepX/stepY): 0 along one map
     * axis, 1 along the other, 2 the diagonal between them.
     */
    public static short[] directionIds = {0, 1, 2};

    /** Prompt open: 0 gold short, 1 food short, -1 none. */
    public static int promptKind = -1;

    /** Forgets the city shown and any open prompt. */
    public static void reset() {
        cityId = 0L;
        promptKind = -1;
    }

    /** Shows city {@code id}: it becomes the selected city of the city data and of the city panel. */
    public static void setCity(long id) {
        cityId = id;
        SupportPanel.selectCity(id);
    }

    /**
     * Asks the server for the city shown (reply kind {@code kind}), if any: the role page's callers
     * (the office's Info, 28; the role page's button, 32) draw the ministries and read no city
     * record, so with no city shown or opened in this run nothing is asked (city 0 is none: its
     * answer was the tip 提示没有城池 over the page).
     */
    public static void loadCityDetails(int kind) {
        long id = cityId != 0L ? cityId : SupportPanel.cityId;
        if (id != 0L) {
            SupportPanel.requestCityInfo(kind, id, null);
        }
    }

    /**
     * Draws the list of cities and their lords: SupportPanel.paint draws the city menu's two list
     * sub pages with it (the fief list, the troops), whose update is CityListPage.updateList.
     */
    public static void drawCity() {
        SupportPanel.drawListPage();
    }

    /** Draws the city's info panel. */
    public static void drawInfo() {
        SupportPanel.drawCityPanel2();
    }

    /** Draws the city's notice in the dialog panel. */
    public static void drawNotice() {
        DrawHelper.drawPagePanel(8321219);
        short[] panel = GameDialogUi.panelRect;
        String notice = CityData.getNotice(cityId != 0L ? cityId : SupportPanel.cityId);
        if (panel != null && notice != null) {
            DrawHelper.drawWrappedText(notice, panel[0] + 10, panel[4] + 10, 16777215, 0, 0);
        }
    }

    /** Opens the prompt that the application lacks gold (0) or food (1). */
    public static void showPrompt(int kind) {
        promptKind = kind;
        String text = kind == 0 ? CityBattleScreen.localize(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null)
                : CityBattleScreen.localize(2124, "di_\u7cae\u98df\u4e0d\u8db3", null);
        DrawHelper.showPrompt(text, 1);
        // the world map's panel draws no box of its own: CityMap.render draws it as a popup
        DrawHelper.openPopup();
    }

    /** Runs the prompt: 0 once it is answered (and closed), -1 while it is open. */
    public static int updatePrompt() {
        if (promptKind < 0) {
            return 0;
        }
        if (DrawHelper.pollDialog() >= 0) {
            promptKind = -1;
            DrawHelper.closePopup();
            return 0;
        }
        return -1;
    }
}
