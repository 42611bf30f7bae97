package valneRen.game;

/**
 * The battle course (report) asked for last: BattleInfoPage.reqCheckCourseOfCombat keeps the
 * combat id here before request 6422 is sent.
 */
public class CombatCourse {

    public static long requestedId;
}
