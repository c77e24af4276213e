/*
 * A race checkpoint with a wide collision radius of 150 and an ordinal num. setGoal swaps its
 * sprite for the goal marker, which Player.draw calls when one checkpoint remains.
 */
package entities;

import engine.Point3D;
import engine.Sprite;

import game.Game;

public class Checkpoint extends Entity {

    public int num;

    public Checkpoint(Game g, Point3D po, int num) {
        super(g, po);
        sprite = new Sprite(this, Sprite.CHECK_POINT);
        radius = 150;
        this.num = num;
    }

    public void setGoal() {
        sprite = new Sprite(this, Sprite.GOAL);
    }
    
    

}
