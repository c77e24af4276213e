package engine;

/**
 * The trigonometry used by the rotations, the field of view and the speed gauge. Each value is
 * the exact one that java.lang.Math gives.
 */
public class FastMath {

    public static double sin(double a) {
        return Math.sin(a);
    }

    public static double cos(double a) {
        return Math.cos(a);
    }

    public static double tan(double a) {
        return Math.tan(a);
    }
}
