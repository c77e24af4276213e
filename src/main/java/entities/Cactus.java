/*
 * Scenery with a cactus sprite and no behaviour of its own.
 */
package entities;

import engine.Point3D;
import engine.Sprite;

import game.Game;

public class Cactus extends Entity{

    public Cactus(Game g, Point3D po) {
        super( g, po);
        setSprite(new Sprite(this, Sprite.CACTUS));
    }
    

}
