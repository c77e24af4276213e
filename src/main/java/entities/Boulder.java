/*
 * A thrown projectile that drifts with friction. When it hits a racer, it stops that racer,
 * lengthens its slowdown, plays a splash, leaves a glue effect and marks itself for removal.
 */
package entities;

import engine.Point3D;
import engine.Sound;
import engine.Sprite;

import game.Game;

public class Boulder extends Entity {

    private int life = 100;

    public Boulder(Game g, Point3D po, Point3D vel) {
        super(g, po);
        this.pos = po;
        this.vel = vel;
        sprite = new Sprite(this, Sprite.MISSILE);
        radius = 7;
    }

    @Override
    public void update() {
        move();
    }

    private void move() {
        pos.x += vel.x;
        pos.y += vel.y;
        pos.z += vel.z;

        // Only the horizontal components lose 2% per tick; vertical speed stays constant.
        vel.x *= 0.98;
        vel.z *= 0.98;
    }

    @Override
    public void collide(Entity entity) {
        if (entity instanceof Racer) {
            Racer r = (Racer) entity;
            
            entity.vel = new Point3D(0,0,0);
            // A negative counter restarts at 500; otherwise hits stack, so 200 becomes 700.
            if(r.slowcounter < 0){
                r.slowcounter = 500;
            }else{
                r.slowcounter += 500;
            }
            game.sound.play3D(Sound.SPLASH, game.player1.pos, game.player2.pos, pos);
            game.addEntity(new GFX(game, pos.clone(), GFX.TYPE_GLUE, new Point3D(0,0,0)));
            shallBeRemoved = true;
        }
    }
}
