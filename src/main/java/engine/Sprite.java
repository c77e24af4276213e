/*
 * Draws an entity as a scaled billboard image: setImage picks an Animation sheet and timing from a
 * type code, and each draw advances it, chooses the row matching the angle between heading and
 * camera for racers and missiles, sizes the image by distance to the camera, and places it at the
 * point GraphicsEngine.pointOnScreen gives, rescaled to the output resolution.
 */
package engine;

import art.Art;

import entities.Entity;
import entities.Missile;
import entities.Racer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

public class Sprite {

    /**
     * Replaced on every draw from the output resolution: 800 by 600 gives 6.65 / 692.8, about
     * 0.0096, so a 64 pixel wide image at distance 100 draws 66 pixels wide.
     */
    private double SHRINK_FACTOR = 0.012;
    /**
     * Type codes for setImage; a code with no case leaves animation unchanged, which from the
     * constructor means null.
     */
    public static final int TREE = 2, CHECK_POINT = 3, ITEM_SPAWN = 4, MISSILE = 5, MARIO = 1, USAMA = 6, ITEM_PICKUP = 7, SNOWMAN = 8, CACTUS = 9, DICTATORS = 10, EXPLOSION = 11, BIRDIE = 12, MISSILE2 = 13, ITEM_FAKE = 14;
    public static final int GABEN = 15, HAWKING = 16, DOVAHKIIN = 17, SLOTH = 18, VADER = 19, FUS = 20, GOAL = 21, GLUE = 22, SIGN = 23;
    public static final int HOUSE = 24, JET = 25, PYRAMID = 26;
    private Entity entity;
    public Animation animation;

    public Sprite(Entity e, int type) {
        entity = e;
        setImage(type);
    }

    public void racerRow(GraphicsEngine GE) {

        double yrot = GE.cam.yrot;
        // Java's % keeps the sign of the dividend, so a negative angle needs 2π added: -π/2
        // becomes 3π/2. The same normalising is applied to heading and to their difference.
        yrot %= 2.0 * Math.PI;
        if (yrot < 0) {
            yrot += 2 * Math.PI;
        }

        double heading = entity.heading;
        heading %= 2.0 * Math.PI;
        if (heading < 0) {
            heading += 2 * Math.PI;
        }

        double dir = heading - yrot;
        dir %= 2.0 * Math.PI;
        if (dir < 0) {
            dir += 2 * Math.PI;
        }
        dir = Math.toDegrees(dir);

        // Eight 45° sectors centred on multiples of 45° map the relative angle to rows 0 to 7: 0°,
        // heading the same way as the camera, gives row 0 and 90° gives row 6; a value exactly on
        // a border goes to the earlier branch.
        if (dir >= 22.5 && dir <= 67.5) {
            animation.setRow(7);
        } else if (dir >= 67.5 && dir <= 112.5) {
            animation.setRow(6);
        } else if (dir >= 112.5 && dir <= 157.5) {
            animation.setRow(5);
        } else if (dir >= 157.5 && dir <= 202.5) {
            animation.setRow(4);
        } else if (dir >= 202.5 && dir <= 247.5) {
            animation.setRow(3);
        } else if (dir >= 247.5 && dir <= 292.5) {
            animation.setRow(2);
        } else if (dir >= 292.5 && dir <= 337.5) {
            animation.setRow(1);
        } else {
            animation.setRow(0);
        }

        dir = Math.toRadians(dir);
    }

    public void missileRow(GraphicsEngine GE) {

        double yrot = GE.cam.yrot;
        yrot %= 2.0 * Math.PI;
        if (yrot < 0) {
            yrot += 2 * Math.PI;
        }

        double heading = entity.heading;
        heading %= 2.0 * Math.PI;
        if (heading < 0) {
            heading += 2 * Math.PI;
        }

        double dir = heading - yrot;
        dir %= 2.0 * Math.PI;
        if (dir < 0) {
            dir += 2 * Math.PI;
        }
        dir = Math.toDegrees(dir);

        // Four 90° sectors: 0° falls to the final branch, row 2, and a border angle such as 135
        // goes to the earlier branch.
        if (dir >= 45 && dir <= 135) {
            animation.setRow(1);//fram
        } else if (dir >= 135 && dir <= 225) {
            animation.setRow(3);//vänster
        } else if (dir >= 225 && dir <= 315) {
            animation.setRow(0);//bak
        } else {
            animation.setRow(2);//höger
        }

        dir = Math.toRadians(dir);
    }

    public void draw(Graphics g, int dy, GraphicsEngine GE, Dimension ingres, Dimension res) {
        // The frame advances before the row is chosen and the image read, so each draw call is one
        // animation tick.
        animation.next();
        if (entity instanceof Racer) {
            racerRow(GE);
        } else if (entity instanceof Missile) {
            missileRow(GE);
        }
        SHRINK_FACTOR = (1.0 / Math.sqrt(res.width * res.height)) * 6.65;
        int w = animation.image().getWidth();
        int h = animation.image().getHeight();
        double d = entity.disToCam(GE.cam);
        int sx = (int) (w / (d * SHRINK_FACTOR));
        int sy = (int) (h / (d * SHRINK_FACTOR));
        Point p = GE.pointOnScreen(entity.pos);
        // pointOnScreen works in the engine's internal resolution ingres; the ratio converts to
        // the output res, so x 160 of 320 becomes 320 of 640.
        int py = (int) ((double) p.y / (double) ingres.height * res.height);
        int px = (int) ((double) p.x / (double) ingres.width * res.width);
        // The image is centred horizontally on the point, with its bottom edge at py plus dy.
        g.drawImage(animation.image(), px - sx / 2, py - sy + dy, sx, sy, null);
    }

    public void setImage(int i) {
        switch (i) {
            case MARIO:
                animation = new Animation(Art.mario, 0, 5, 1);
                break;
            case TREE:
                animation = new Animation(Art.tree, 0, 5, 1);
                break;
            case CHECK_POINT:
                animation = new Animation(Art.checkpoint, 0, 5, 1);
                break;
            case ITEM_SPAWN:
                animation = new Animation(Art.itemSpawn, 0, 5, 1);
                break;
            case MISSILE:
                animation = new Animation(Art.missile, 0, 5, 1);
                break;
            case USAMA:
                animation = new Animation(Art.usama, 0, 5, 1);
                break;
            case ITEM_PICKUP:
                // Eleven frames at one step per 5 draws repeat every 55 draws; a frame count of 1
                // gives a still image.
                animation = new Animation(Art.itemPickup, 0, 5, 11);
                break;
            case SNOWMAN:
                animation = new Animation(Art.snowman, 0, 10, 1);
                break;
            case CACTUS:
                animation = new Animation(Art.cactus, 0, 10, 1);
                break;
            case DICTATORS:
                animation = new Animation(Art.dictators, 0, 5, 1);
                break;
            case EXPLOSION:
                animation = new Animation(Art.explosion, 0, 5, 19);
                break;
            case BIRDIE:
                animation = new Animation(Art.birdie, 0, 5, 1);
                break;
            case MISSILE2:
                animation = new Animation(Art.missile2, 0, 5, 1);
                break;
            case ITEM_FAKE:
                animation = new Animation(Art.itemFake, 0, 5, 1);
                break;
            case GABEN:
                animation = new Animation(Art.gaben, 0, 5, 1);
                break;
            case HAWKING:
                animation = new Animation(Art.hawking, 0, 5, 1);
                break;
            case DOVAHKIIN:
                animation = new Animation(Art.dovahkiin, 0, 5, 1);
                break;
            case SLOTH:
                animation = new Animation(Art.sloth, 0, 5, 1);
                break;
            case VADER:
                animation = new Animation(Art.vader, 0, 5, 1);
                break;
            case FUS:
                animation = new Animation(Art.fusGFX, 0, 3, 12);
                break;
            case GOAL:
                animation = new Animation(Art.goal, 0, 5, 1);
                break;
            case GLUE:
                animation = new Animation(Art.glueGFX, 0, 3, 12);
                break;
            case SIGN:
                animation = new Animation(Art.sign, 0, 5, 1);
                break;
            case HOUSE:
                animation = new Animation(Art.house, 0, 15, 4);
                break;
            case JET:
                animation = new Animation(Art.jetGFX, 0, 3, 7);
                break;
            case PYRAMID:
                animation = new Animation(Art.pyramid, 0, 5, 1);
                break;
        }
    }
}
