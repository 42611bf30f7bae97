package valneRen.game;

/** Whole-number arithmetic the page layouts call by name. */
public final class IntMath {
    /**
     * value scaled by factor, i.e. factor * value: scale(4, 30) gives 120. Inferred from the name
     * and its one caller (CityPageFlow's mall layout, the y of the page-count label); the tree
     * shows no other form of it.
     */
    public static int scale(int factor, int value) {
        return factor * value;
    }
}
