/*
 * A homing missile at a fixed speed of 7. On each tick it counts down its lifetime, re-aims
 * straight at its target if it has one, and moves. A hit on a racer spins it by 0.6, turns off a
 * bot's cheats, and triggers an explosion before removal.
 */
package entities;

import engine.Point3D;
import engine.Sound;
import engine.Sprite;

import game.Game;

public class Missile extends Entity {

    /**
     * The lifetime in update ticks.
     */
    private int time = 1240;
    private Racer owner;
    private Racer target;

    private double speed = 7;

    public Missile(Game g, Point3D po, Racer owner, Racer target, double heading) {
        super(g, po);
        this.owner = owner;
        this.target = target;
        this.heading = heading;
        // x = sin and z = cos match the atan2(dx, dz) heading used for re-aiming.
        vel = new Point3D(Math.sin(heading) * speed, 0, Math.cos(heading) * speed);
        sprite = new Sprite(this, Sprite.MISSILE2);
    }

    public void update() {
        time--;
        // The missile still moves on the tick it expires.
        if (time <= 0) {
            shallBeRemoved = true;
        }
        // With no target, the missile keeps flying straight along its launch heading.
        if (target != null) {
            heading = Math.atan2(target.pos.x - pos.x, target.pos.z - pos.z);
            vel = new Point3D(Math.sin(heading) * speed, 0, Math.cos(heading) * speed);
        }
        move();
    }

    public void move() {
        pos.x += vel.x;
        pos.y += vel.y;
        pos.z += vel.z;
    }

    @Override
    public void collide(Entity entity) {
        if (entity instanceof Racer) {
            entity.dRot = 0.6;
            if (entity instanceof Bot) {
                ((Bot) entity).allowCheat = false;
            }
            game.addEntity(new GFX(game, pos, GFX.TYPE_EXPLOSION, new Point3D(0,0,0)));
            game.sound.play3D(Sound.EXPLOSION, game.player1.pos, game.player2.pos, pos);
            shallBeRemoved = true;
        }
    }
}
