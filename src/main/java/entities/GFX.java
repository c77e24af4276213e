/*
 * A short-lived visual effect whose sprite is chosen by a type code. It moves at a constant
 * velocity and flags itself for removal once its one-shot animation finishes.
 */
package entities;

import engine.Point3D;
import engine.Sprite;

import game.Game;

public class GFX extends Entity {

    public static final int TYPE_ITEM_PICKUP = 1;
    public static final int TYPE_EXPLOSION = 2;
    public static final int TYPE_FUS = 3;
    public static final int TYPE_GLUE = 4;
    public static final int TYPE_JET = 5;
    private int type;

    public GFX(Game g, Point3D po, int type, Point3D vel) {
        super(g, po);
        this.type = type;
        this.vel = vel;
        // type must be one of the five TYPE_ constants, because update reads the sprite's
        // animation.
        switch (type) {
            case TYPE_ITEM_PICKUP:
                setSprite(new Sprite(this, Sprite.ITEM_PICKUP));
                break;
            case TYPE_EXPLOSION:
                setSprite(new Sprite(this, Sprite.EXPLOSION));
                break;
            case TYPE_FUS:
                setSprite(new Sprite(this, Sprite.FUS));
                break;
            case TYPE_GLUE:
                setSprite(new Sprite(this, Sprite.GLUE));
                break;
            case TYPE_JET:
                setSprite(new Sprite(this, Sprite.JET));
                break;
        }
    }

    @Override
    public void update() {
        // The velocity is never damped, so the effect glides evenly until its animation ends.
        pos.x += vel.x;
        pos.y += vel.y;
        pos.z += vel.z;
        if (sprite.animation.singleTimeAnimationFinished()) {
            shallBeRemoved = true;
        }
    }
}
