package valneRen.data;

/**
 * The population of the fief the city page shows (its people building's 人口占用): the room its
 * soldiers take and the room there is for them. The server counts that room for the role (the
 * role's state, 4426: RoleData.capA and capB, the HUD's soldiers figures), so load takes those for a
 * fief of the role.
 */
public class CityInfo {

    public static int usedPopulation;

    public static int populationLimit;

    /** Takes the population of the role's fief id from the role's state ({0, 0} for a fief he does not hold). */
    public static void load(long id) {
        boolean own = app.ui.CityBattleScreen.indexOfSlot(id) >= 0;
        usedPopulation = own ? (int) RoleData.capA : 0;
        populationLimit = own ? (int) RoleData.capB : 0;
    }
}
