package valneRen.game;

import scriptAPI.baseAPI.BaseInput;

/**
 * The step of the city page's menu flow (a command chosen from the menu, its dialog, the wait for
 * the reply). A reply that ends the command puts the flow back to a step.
 */
public class MenuFlow {

    /** The step the flow is in; 0 is the menu itself. */
    public static byte step;

    /** Puts the flow back to the given step and drops this frame's input. */
    public static void resetFlow(byte to) {
        step = to;
        BaseInput.clearState();
    }
}
