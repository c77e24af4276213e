/*
 * Scenery with a pyramid sprite and no behaviour of its own.
 */
package entities;

import engine.Point3D;
import engine.Sprite;

import game.Game;

public class Pyramid extends Entity{

    public Pyramid(Game g, Point3D po) {
        super( g, po);
        setSprite(new Sprite(this, Sprite.PYRAMID));
    }
    

}
