/*
 * Mutable 3D vector: the rot methods turn the point in place about a pivot, while the static
 * helpers build new points and leave their arguments unchanged.
 */
package engine;

public class Point3D {

    public double x, y, z;

    public Point3D(double xo, double yo, double zo) {
        x = xo;
        y = yo;
        z = zo;
    }

    public void rotz(double angle, Point3D po) {
        double cosa = FastMath.cos(angle), sina = FastMath.sin(angle), tx = x;
        x = (x - po.x) * cosa - (y - po.y) * sina;
        y = (tx - po.x) * sina + (y - po.y) * cosa;
        x += po.x;
        y += po.y;
    }

    /**
     * Each rotation moves the pivot to the origin, turns, and moves back; the saved old coordinate
     * is needed because the first assignment overwrites it.
     */
    public void rotx(double angle, Point3D po) {
        double ty = y, cosa = FastMath.cos(angle), sina = FastMath.sin(angle);
        y = (y - po.y) * (cosa) - (z - po.z) * sina;
        z = (ty - po.y) * (sina) + (z - po.z) * cosa;
        y += po.y;
        z += po.z;
    }

    /**
     * Turning (1, 0, 0) by π/2 about the origin gives (0, 0, -1).
     */
    public void roty(double angle, Point3D po) {
        double tx = x, cosa = FastMath.cos(angle), sina = FastMath.sin(angle);
        x = (x - po.x) * (cosa) + (z - po.z) * sina;
        z = -(tx - po.x) * (sina) + (z - po.z) * cosa;
        x += po.x;
        z += po.z;
    }

    public static int sign(double d) {
        // Values within 0.0001 of zero count as 0, so sameSign also requires near-zero components
        // to match.
        if (Math.abs(d) < 0.0001) {
            return 0;
        }
        if (d < 0) {
            return -1;
        }
        return 1;
    }

    public static boolean sameSign(Point3D p1, Point3D p2) {
        if (sign(p1.x) != sign(p2.x) || sign(p1.y) != sign(p2.y) || sign(p1.z) != sign(p2.z)) {
            return false;
        }
        return true;
    }

    public static double len(Point3D p) {
        return Math.sqrt(dot(p, p));
    }

    public static Point3D mult(double s, Point3D p) {
        return new Point3D(s * p.x, s * p.y, s * p.z);
    }

    public static Point3D cross(Point3D p1, Point3D p2) {
        return new Point3D(p1.y * p2.z - p1.z * p2.y, p1.z * p2.x - p1.x * p2.z, p1.x * p2.y - p1.y * p2.x);
    }

    public static double dot(Point3D p1, Point3D p2) {
        return p1.x * p2.x + p1.y * p2.y + p1.z * p2.z;
    }

    public static Point3D sub(Point3D p1, Point3D p2) {
        return new Point3D(p1.x - p2.x, p1.y - p2.y, p1.z - p2.z);
    }

    public static Point3D add(Point3D p1, Point3D p2) {
        return new Point3D(p1.x + p2.x, p1.y + p2.y, p1.z + p2.z);
    }

    /**
     * Projection of p1 onto n2; n2 must be nonzero.
     */
    public static Point3D proj(Point3D p1, Point3D n2) {
        return mult(dot(p1, n2) / dot(n2, n2), n2);
    }

    @Override
    public Point3D clone() {
        return new Point3D(x, y, z);
    }
}
