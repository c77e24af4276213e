/*
 * Draws the ground by casting a ray from the camera through each screen pixel onto the plane y =
 * 0, adds optional snow and rain speckles, and maps world points back to screen pixels for
 * sprites. Both directions use getScreenPoint, which puts a pixel on a plane one unit ahead of the
 * shared Camera, turned by its rotations.
 */
package engine;

import game.Game;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class GraphicsEngine {

    private final double V_FOV = Math.PI / 2.0, H_FOV = Math.PI / 2.0;//grader av kameran
    private final double TAN_VFOV = FastMath.tan(V_FOV / 2);
    private final double TAN_HFOV = FastMath.tan(H_FOV / 2);
    private int SCREEN_W = 0, SCREEN_H = 0;
    private final double HALF_SCREEN_H, HALF_SCREEN_W;
    public int player;
    private Game game;

    public GraphicsEngine(int SCREEN_W, int SCREEN_H, int player, Game g) {
        this.player = player;
        this.game = g;
        this.SCREEN_W = SCREEN_W;
        this.SCREEN_H = SCREEN_H;
        HALF_SCREEN_H = SCREEN_H / 2.0;
        HALF_SCREEN_W = SCREEN_W / 2.0;
    }
    /**
     * Field initializers run before the constructor body, while SCREEN_W and SCREEN_H are still 0,
     * so these arrays start empty until renderMap replaces them.
     */
    Point3D p2 = new Point3D(0, 0, 0);
    public Camera cam = new Camera(500, 50, 500);
    int[] pixels = new int[SCREEN_W * SCREEN_H];
    Point3D p = new Point3D(0, 0, 0);
    boolean[] pixallow = new boolean[SCREEN_W * SCREEN_H];
    boolean pixelsInitialize = false;

    public void renderMap(int[][] mapImg, BufferedImage screen, boolean snow, boolean rain) {
        if (!pixelsInitialize) {
            // pixels becomes the screen image's own int buffer, so writes land directly in the
            // image; the first screen passed stays in use for all later calls.
            pixels = ((DataBufferInt) screen.getRaster().getDataBuffer()).getData();
            pixelsInitialize = true;
        }
        pixallow = new boolean[SCREEN_W * SCREEN_H];
        for (int x = 0; x < SCREEN_W; x++) {
            for (int y = 0; y < SCREEN_H; y++) {
                if (!pixallow[x + y * SCREEN_W]) {
                    p = getScreenPoint(x, y);
                    // t is where the ray through p reaches y = 0: camera at y 50 and p at y 49
                    // give t 50, while a p above the camera gives a negative t, drawn as sky.
                    double t = -cam.pos.y / (p.y - cam.pos.y);
                    int px = (int) (cam.pos.x + t * (p.x - cam.pos.x));
                    int pz = (int) (cam.pos.z + t * (p.z - cam.pos.z));
                    if (t < 0 || px < 0 || pz < 0 || px >= mapImg.length || pz >= mapImg[0].length) {
                        if (t < 0) {
                            pixels[x + y * SCREEN_W] = game.map.skyColor;
                        } else {
                            pixels[x + y * SCREEN_W] = game.map.groundColor;
                        }
                    } else {
                        pixels[x + y * SCREEN_W] = mapImg[px][pz];
                    }
                    if (snow) {
                        if (Math.random() > 0.95) {
                            pixels[x + y * SCREEN_W] = 255 * 256 * 256 + 255 * 256 + 255;
                        }
                    }
                    if (rain) {
                        if (Math.random() > 0.95) {
                            // The lower streak pixel is marked in pixallow so the loop skips it
                            // later; this check keeps y + 1 inside the screen.
                            if ((y + 1) * SCREEN_W < SCREEN_H * SCREEN_W) {
                                pixels[x + y * SCREEN_W] = 73 * 256 * 256 + 147 * 256 + 255;
                                pixels[x + (y + 1) * SCREEN_W] = 79 * 256 * 256 + 155 * 256 + 255;
                                pixallow[x + (y + 1) * SCREEN_W] = true;
                            }
                        }
                    }
                }
            }
        }
    }

    public Point pointOnScreen(Point3D lo) {
        Point3D po = getScreenPoint(0, 0);
        Point3D n1 = Point3D.sub(getScreenPoint(0, 0), getScreenPoint(0, 1));
        Point3D n2 = Point3D.sub(getScreenPoint(0, 0), getScreenPoint(1, 0));
        Point3D n = Point3D.cross(n1, n2);
        Point3D l = Point3D.sub(cam.pos, lo);
        l = Point3D.mult(1.0 / Point3D.len(l), l);
        double d = Point3D.dot(Point3D.sub(po, lo), n) / Point3D.dot(l, n);
        Point3D ip = Point3D.add(lo, Point3D.mult(d, l));
        Point3D b = Point3D.sub(getScreenPoint(SCREEN_W, SCREEN_H), getScreenPoint(0, SCREEN_H));
        Point3D b2 = Point3D.sub(getScreenPoint(0, 0), getScreenPoint(0, SCREEN_H));
        Point3D v = Point3D.sub(ip, getScreenPoint(0, SCREEN_H));
        Point3D a = Point3D.proj(v, b);
        Point3D c = Point3D.sub(v, Point3D.proj(v, b));
        // The screen plane is about 2 units wide and high, so each offset length times half the
        // screen size gives pixels from the left and up from the bottom.
        int x = (int) (HALF_SCREEN_W * Point3D.len(Point3D.proj(v, b)));
        int y = SCREEN_H - (int) (HALF_SCREEN_H * Point3D.len(Point3D.sub(v, Point3D.proj(v, b))));
        double d2 = Point3D.len(Point3D.sub(lo, cam.pos));
        // Points whose offset falls outside the bottom or left edge direction, or whose distance
        // to the camera is less than d, get (-1000, -1000).
        if (!Point3D.sameSign(a, b) || !Point3D.sameSign(c, b2) || d2 < d) {
            x = -1000;
            y = -1000;
        }
        return new Point(x, y);
    }
    Point3D p3;

    public Point3D getScreenPoint(int x, int y) {//kan göras mer effektiv
        p3 = new Point3D(0, cam.pos.y - TAN_VFOV * (y - HALF_SCREEN_H) / (HALF_SCREEN_H), cam.pos.z + 1);
        p3.x = cam.pos.x - TAN_HFOV * (HALF_SCREEN_W - x) / (HALF_SCREEN_W);
        p3.rotx(cam.xrot, cam.pos);
        p3.roty(cam.yrot, cam.pos);
        return p3;
    }
}
