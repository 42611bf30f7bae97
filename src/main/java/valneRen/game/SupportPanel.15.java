package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

/**
 * Static state and handlers for the support panel: its menu tick, drawing, input and the collect
 * request and reply. Every field is shared, so one instance of the panel is live at a time.
 */
public class SupportPanel {

   public static byte byteData;

   public static int actionCode;

   public static int lastTick;

}
