package hero;

/**
 * The generals' values BuildPage reads by table and row (AwardPanel's general tables).
 */
public class HeroData {

    /** As AwardPanel.getGroupFlagA: the growth of general row i of table t. */
    public static int getEntryValue(int t, int i) {
        return app.house.AwardPanel.getGroupFlagA(t, i);
    }
}
