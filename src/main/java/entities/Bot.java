/*
 * A computer-driven racer that picks its own key states on each tick instead of reading the
 * keyboard. update first advances the item-hold counter and the cheat timer. setKeys then aims at
 * a waypoint or the next checkpoint and sets the five flags, which are exposed through the same
 * kUse..kDown accessor names that Player answers from the keyboard. The inherited item, input,
 * move and updateCheckpoints steps run after that. allowCheat is shared with FakeItem and Missile:
 * their hits clear it, and update turns it back on every 200 ticks.
 */
package entities;

import engine.GraphicsEngine;
import engine.Point3D;

import game.Game;
import game.MapCity;
import game.MapDesert;
import game.MapIcy;
import game.MapWood;

import items.ItemBoulder;
import items.ItemFakeItem;
import items.ItemFusRoDah;
import items.ItemMissile;
import items.ItemTrollMagnet;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Stack;

public class Bot extends Racer {

    /**
     * These flags are reset to false at the start of every setKeys call, so only this tick's
     * decision counts.
     */
    private boolean kUse;
    private boolean kUp;
    private boolean kLeft;
    private boolean kRight;
    private boolean kDown;
    private ArrayList<Point3D> botPoints;
    /**
     * This is package-visible so that FakeItem and Missile can clear it on a hit. While it is
     * true, setKeys snaps the heading onto the target and may redirect the velocity.
     */
    boolean allowCheat = true;
    private int cheatCounter = 0;
    /**
     * This counts the ticks the current item has been held. update increments it before setKeys
     * runs, so it reads 1 on the first update that sees a new item.
     */
    private int currentItemCounter = 0;
    private long last;
    private long current;

    public Bot(Game g, Point3D po, int type, Stack<Checkpoint> checkpoints, double startheading, ArrayList<Point3D> botPoints, int totalCheckpoints, String name) {
        super(g, po, type, startheading, totalCheckpoints, name);
        this.checkpoints = checkpoints;
        this.botPoints = botPoints;
    }

    @Override
    public void update() {
        if (item != null) {
            currentItemCounter++;
        }else{
            currentItemCounter = 0;
        }

        cheatCounter++;
        // The re-enable falls on multiples of 200 whenever the hit happened, so a bot that was hit
        // gets cheats back after anywhere from 1 to 200 ticks.
        if (cheatCounter % 200 == 0) {
            allowCheat = true;
        }
        // setKeys runs before item and input so those steps see this tick's flags.
        setKeys();
        item();
        input();
        move();
        updateCheckpoints();
    }

    /**
     * The result starts as the checkpoint. Only waypoints nearer to the checkpoint than the bot
     * itself are candidates, and among them the one nearest the bot wins. Example: the bot is 100
     * from the checkpoint and waypoint A is 40 from it and 70 from the bot, so A is chosen. peek
     * throws on an empty stack, so callers must check first, as setKeys does.
     */
    public Point3D bestBotPoint() {
        Point3D closest = checkpoints.peek().pos;
        double disToCheck = disTo(checkpoints.peek());
        for (int i = 0; i < botPoints.size(); i++) {
            double d = Point3D.len(Point3D.sub(botPoints.get(i), checkpoints.peek().pos));
            if (d < disToCheck) {
                closest = pointClosest(botPoints.get(i), closest);
            }
        }
        return closest;
    }

    /**
     * On a tie, p2 is returned.
     */
    public Point3D pointClosest(Point3D p1, Point3D p2) {
        double d1 = Point3D.len(Point3D.sub(p1, pos));
        double d2 = Point3D.len(Point3D.sub(p2, pos));

        if (d1 < d2) {
            return p1;
        } else {
            return p2;
        }
    }

    /**
     * Java's % keeps the sign of the dividend, so negative results are shifted up, giving a value
     * in [0, 2π). Example: -π/2 becomes 3π/2.
     */
    public double normalizeAngel(double a) {
        a = a % (Math.PI * 2);
        if (a < 0) {
            a += Math.PI * 2;
        }
        return a;
    }

    public void setKeys() {
        kUse = false;
        kUp = false;
        kLeft = false;
        kRight = false;
        kDown = false;

        if (!checkpoints.empty() && game.startCounter <= 0) {
            Point3D bp = bestBotPoint();

            // atan2(dx, dz) measures the angle from +z toward +x, the same convention the velocity
            // uses (x = sin, z = cos).
            double a = Math.atan2(bp.x - pos.x, bp.z - pos.z);
            a = normalizeAngel(a);
            double h = normalizeAngel(heading);

            // d is the target angle minus the heading, wrapped into [0, 2π). Example: heading 0.1
            // and target 0.5 give d = 0.4, so kRight is set. Heading 0.5 and target 0.1 give 2π -
            // 0.4, so kLeft is set.
            double d = normalizeAngel(a - h);
            // How far the heading is off the target, the shorter way around the circle.
            double off = Math.min(d, 2 * Math.PI - d);

            kUse = checkItemUse();

            if (d < Math.PI) {
                kRight = true;
            } else {
                kLeft = true;
            }

            // Within π/20 of the target only the throttle is pressed; otherwise up and down are
            // pressed together.
            if (off < Math.PI / 20) {
                kUp = true;
            } else {
                kUp = true;
                kDown = true;
            }

            //Cheats
            if (game.map instanceof MapIcy) {
                // On about 2.5% of ticks while cheating is allowed, the velocity is turned
                // straight at the target and keeps its current length in the x-z plane. Example:
                // speed 4 with a = π/2 gives (4, 0, 0). The same roll appears in the three map
                // branches below; other maps get none.
                if (Math.random() > 0.975 && allowCheat) {
                    vel = new Point3D(getSpeed() * Math.sin(a), 0, getSpeed() * Math.cos(a));
                }
                if (off < Math.PI / 10) {
                    kUp = true;
                } else if (off < Math.PI / 5) {
                    kUp = true;
                    kDown = true;
                } else {
                    kDown = true;
                }
            } else if (game.map instanceof MapWood) {
                if (Math.random() > 0.975 && allowCheat) {
                    vel = new Point3D(getSpeed() * Math.sin(a), 0, getSpeed() * Math.cos(a));
                }
                if (off < Math.PI / 10) {
                    kUp = true;
                } else if (off < Math.PI / 5) {
                    kUp = true;
                    kDown = true;
                } else {
                    kDown = true;
                }
            } else if (game.map instanceof MapDesert) {
                if (Math.random() > 0.975 && allowCheat) {
                    vel = new Point3D(getSpeed() * Math.sin(a), 0, getSpeed() * Math.cos(a));
                }
                if (off < Math.PI / 10) {
                    kUp = true;
                } else if (off < Math.PI / 5) {
                    kUp = true;
                    kDown = true;
                } else {
                    kDown = true;
                }
            } else if (game.map instanceof MapCity) {
                if (Math.random() > 0.975 && allowCheat) {
                    vel = new Point3D(getSpeed() * Math.sin(a), 0, getSpeed() * Math.cos(a));
                }
                if (off < Math.PI / 10) {
                    kUp = true;
                } else if (off < Math.PI / 5) {
                    kUp = true;
                    kDown = true;
                } else {
                    kDown = true;
                }
            }
            // This runs after the steering flags are chosen, so a bot that has not been hit
            // recently always ends the tick facing its target exactly.
            if (allowCheat) {
                heading = a;
            }
        }
    }

    public boolean kUse() {
        return kUse;
    }

    public boolean kUp() {
        return kUp;
    }

    public boolean kLeft() {
        return kLeft;
    }

    public boolean kRight() {
        return kRight;
    }

    public boolean kDown() {
        return kDown;
    }

    /**
     * This is rolled on every tick, so each probability is per tick. For example, > 0.9995 fires
     * about once in 2000 ticks.
     */
    public boolean checkItemUse() {
        if (item instanceof ItemFakeItem) {
            // On the first tick of holding a fake item there is a 50% chance to drop it at once.
            if (currentItemCounter == 1 && Math.random() > 0.5) {
                return true;
            }
            if (Math.random() > 0.9995) {
                return true;
            }
        } else if (item instanceof ItemFusRoDah) {
            // Fires if any other racer is within ItemFusRoDah.range, in any direction.
            for (int i = 0; i < game.racers.size(); i++) {
                Racer r = game.racers.get(i);
                if (r != this) {
                    double d = disTo(r);
                    if (d < ItemFusRoDah.range) {
                        return true;
                    }
                }
            }
            return false;
        } else if (item instanceof ItemTrollMagnet) {
            if (Math.random() > 0.999) {
                return true;
            }
        } else if (item instanceof ItemBoulder) {
            if (Math.random() > 0.9995) {
                return true;
            }
            //check for opponent
            //calculate angel
            double fireAngle = Math.PI / 3;
            double range = 150;
            for (int i = 0; i < game.racers.size(); i++) {
                Racer r = game.racers.get(i);
                if (r != this) {
                    double a = Math.atan2(r.pos.x - pos.x, r.pos.z - pos.z);
                    double h = heading;

                    a = normalizeAngel(a);
                    h = normalizeAngel(h);

                    if (Math.min(normalizeAngel(a - h), normalizeAngel(h - a)) < fireAngle) {
                        double d = disTo(r);
                        if (d < range) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else if (item instanceof ItemMissile) {
            // The firing decision for missiles is left to the item itself.
            return ((ItemMissile) item).botFire();
        }
        // A troll magnet or fake item that lost its roll, and the no-item case, end here.
        return false;
    }

    @Override
    public void draw(Graphics g, int dy, GraphicsEngine GE, Dimension ingres, Dimension res) {
        super.draw(g, dy, GE, ingres, res);
    }
}
