/*
 * Scenery with a house sprite and no behaviour of its own.
 */
package entities;

import engine.Point3D;
import engine.Sprite;

import game.Game;

public class House extends Entity {

    public House(Game g, Point3D po) {
        super(g, po);
        setSprite(new Sprite(this, Sprite.HOUSE));
    }
}
