package valneRen.data;

/** Start and end of the running event, as the role info reply gives them. */
public class EventTimes {
    public static long startTime;
    public static long endTime;
}
