package valneRen.data;

import scriptAPI.baseAPI.BaseRes;

/**
 * Plays the page's sound effects.
 */
public class SoundPlayer {

    /** Plays sound file {@code name} {@code times} times; kind 1 is an effect sound on channel {@code channel}. */
    public static void play(int kind, int channel, String name, int times) {
        BaseRes.playSound(name, (byte) times);
    }
}
